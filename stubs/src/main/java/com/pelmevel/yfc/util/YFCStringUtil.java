/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

/** String helpers. */
public class YFCStringUtil {

    /** Equality of texts, null counting as empty text. */
    public static boolean equals(Object a, Object b) {
        String sa = a == null ? "" : a.toString();
        String sb = b == null ? "" : b.toString();
        return sa.equals(sb);
    }

    public static boolean isVoid(String s) {
        return s == null || s.trim().length() == 0;
    }
}
