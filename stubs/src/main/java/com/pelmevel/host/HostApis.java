/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.host;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's own server actions that the module's screens post to: the platform APIs the module
 * does not have (getShipmentDetails, receiveOrder, ...) and the pages of the host's web
 * application (exuipack_pack_processstart, ...). Each group of them registers its actions by name
 * here. A screen command name {@code exuireceive_NAME} or {@code exuipack_NAME} that is not a page
 * stands for the API NAME.
 */
public final class HostApis {
    /** One host action: takes what the screen posts, returns what it reads. */
    public interface HostApi {
        YFCDocument call(YFSContext ctx, YFCDocument in) throws Exception;
    }

    private static final String[] COMMAND_PREFIXES = {"exuireceive_", "exuipack_"};
    private static final Map<String, HostApi> ACTIONS = new HashMap<>();

    static {
        PlatformApis.register();
        ReceivingApis.register();
        PackingApis.register();
    }

    private HostApis() {
    }

    static void add(String name, HostApi api) {
        ACTIONS.put(name, api);
    }

    /** The API a screen command stands for: the name without its command prefix, unless it is a page. */
    public static String apiName(String command) {
        if (!ACTIONS.containsKey(command)) {
            for (String p : COMMAND_PREFIXES) {
                if (command.startsWith(p)) {
                    return command.substring(p.length());
                }
            }
        }
        return command;
    }

    /** The host action of that name, or null. */
    public static HostApi find(String name) {
        return ACTIONS.get(name);
    }
}
