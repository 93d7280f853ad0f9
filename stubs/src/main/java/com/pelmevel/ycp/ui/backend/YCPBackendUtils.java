/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.backend;

import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Tables whose extension (EXTN_) attributes the UI back ends show, registered by name. */
public class YCPBackendUtils {
    private static final Map<String, YFCEntityDBHome<?>> EXTENDED_HOMES = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> EXTENDED_ATTRIBUTES = new ConcurrentHashMap<>();

    public static void registerExtendedTable(String name, YFCEntityDBHome<?> home, Object extendedAttributeNames) {
        EXTENDED_HOMES.put(name, home);
        Set<String> s = new LinkedHashSet<>();
        if (extendedAttributeNames instanceof Collection) {
            for (Object o : (Collection<?>) extendedAttributeNames) {
                s.add(String.valueOf(o));
            }
        }
        EXTENDED_ATTRIBUTES.put(name, s);
    }

    public static YFCEntityDBHome<?> getExtendedTableHome(String name) {
        return EXTENDED_HOMES.get(name);
    }

    public static Set<String> getExtendedAttributeNames(String name) {
        Set<String> s = EXTENDED_ATTRIBUTES.get(name);
        return s == null ? Collections.emptySet() : Collections.unmodifiableSet(s);
    }
}
