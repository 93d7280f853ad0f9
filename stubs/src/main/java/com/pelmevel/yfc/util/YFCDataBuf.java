/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.util.HashMap;
import java.util.Map;

/** Named values a condition or template lookup is evaluated against. */
public class YFCDataBuf extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public YFCDataBuf() {
        super();
    }

    /** A buffer holding the entries of a map (keys by their text). */
    public YFCDataBuf(Map<?, ?> values) {
        super();
        if (values != null) {
            for (Map.Entry<?, ?> e : values.entrySet()) {
                if (e.getKey() != null) {
                    put(e.getKey().toString(), e.getValue());
                }
            }
        }
    }

    /** The text of a value, null when missing. */
    public String getString(String name) {
        Object v = get(name);
        return v == null ? null : v.toString();
    }

    public void setString(String name, String value) {
        put(name, value);
    }
}
