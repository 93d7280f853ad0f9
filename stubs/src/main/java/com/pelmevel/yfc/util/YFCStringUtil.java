/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCStringUtil {
    public static boolean equals(java.lang.Object p0, java.lang.String p1) { return false; } //gen
}
