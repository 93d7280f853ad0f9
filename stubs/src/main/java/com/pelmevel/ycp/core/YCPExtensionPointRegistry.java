/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

import com.pelmevel.host.Registration;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

/** Calls every class registered for an extension point (see com.pelmevel.host.Registration). */
public class YCPExtensionPointRegistry {
    private static final YCPExtensionPointRegistry instance = new YCPExtensionPointRegistry();

    public static YCPExtensionPointRegistry getInstance() {
        return instance;
    }

    public void invokeExtensions(YFSContext ctx, String pointName, Object context) {
        for (String cls : Registration.classesFor("ep", pointName)) {
            ((YCPExtension) Registration.newHandler(cls)).contribute(ctx, pointName, context);
        }
    }
}
