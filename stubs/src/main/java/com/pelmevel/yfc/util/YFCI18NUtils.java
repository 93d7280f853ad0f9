/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCI18NUtils {
    public static java.lang.String getFormattedDouble(java.lang.Object p0, double p1) { return null; } //gen
    public static boolean getDeFormattedDouble(java.lang.Object p0, java.lang.String p1) { return false; } //gen
}
