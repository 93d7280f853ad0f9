/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import com.pelmevel.yfc.core.YFCObject;

/** Common helpers: the void/equality checks of YFCObject plus string helpers. */
public class YFCCommon extends YFCObject {

    /** True for null or blank text. */
    public static boolean isStringVoid(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Compares the texts of two values; null counts as empty text. */
    public static int compareStrings(Object a, Object b) {
        String sa = a == null ? "" : a.toString();
        String sb = b == null ? "" : b.toString();
        return sa.compareTo(sb);
    }
}
