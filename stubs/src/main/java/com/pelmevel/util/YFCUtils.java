/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

public class YFCUtils {
    public static java.lang.String RPAD(java.lang.String p0, int p1) { return null; } //gen
    public static int compareStrings(java.lang.String p0, java.lang.String p1) { return 0; } //gen
    public static boolean isVoid(java.lang.String p0) { return false; } //gen
    public static boolean equals(java.lang.String p0, java.lang.Object p1) { return false; } //gen
    public static boolean isVoid(java.lang.Object p0) { return false; } //gen
    public static boolean equals(java.lang.Object p0, java.lang.String p1) { return false; } //gen
    public static boolean equals(java.lang.String p0, java.lang.String p1) { return false; } //gen
    public static boolean equals(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
}
