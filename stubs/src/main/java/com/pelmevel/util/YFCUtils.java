/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

import com.pelmevel.yfc.core.YFCObject;

/** General helpers: the void/equality checks of YFCObject plus string helpers. */
public class YFCUtils extends YFCObject {

    /** The text padded on the right with blanks to that length (cut when longer). */
    public static String RPAD(String s, int length) {
        String t = s == null ? "" : s;
        if (t.length() >= length) {
            return t.substring(0, Math.max(length, 0));
        }
        StringBuilder b = new StringBuilder(t);
        while (b.length() < length) {
            b.append(' ');
        }
        return b.toString();
    }

    /** The text padded on the left with blanks to that length (cut when longer). */
    public static String LPAD(String s, int length) {
        String t = s == null ? "" : s;
        if (t.length() >= length) {
            return t.substring(0, Math.max(length, 0));
        }
        StringBuilder b = new StringBuilder();
        while (b.length() + t.length() < length) {
            b.append(' ');
        }
        return b.append(t).toString();
    }

    /** Compares two texts; null counts as empty text. */
    public static int compareStrings(String a, String b) {
        return (a == null ? "" : a).compareTo(b == null ? "" : b);
    }
}
