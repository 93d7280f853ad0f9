/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCDoubleUtils {
    public static boolean equals(double p0, double p1) { return false; } //gen
    public static boolean equals(int p0, java.lang.Object p1) { return false; } //gen
    public static boolean greaterThanEqualTo(double p0, double p1) { return false; } //gen
    public static boolean equals(java.lang.Object p0, int p1) { return false; } //gen
    public static boolean greaterThan(double p0, double p1) { return false; } //gen
    public static boolean greaterThan(double p0, java.lang.Object p1) { return false; } //gen
    public static boolean lessThanEqualTo(java.lang.Object p0, double p1) { return false; } //gen
    public static boolean lessThan(java.lang.Object p0, double p1) { return false; } //gen
    public static double roundOff(java.lang.Double p0, int p1) { return 0; } //gen
    public static boolean greaterThan(java.lang.Object p0, double p1) { return false; } //gen
    public static boolean equals(double p0, java.lang.Object p1) { return false; } //gen
    public static double roundOff(java.lang.Object p0, int p1) { return 0; } //gen
    public static double roundOff(double p0, int p1) { return 0; } //gen
    public static boolean equals(double p0, int p1) { return false; } //gen
    public static boolean greaterThan(double p0, int p1) { return false; } //gen
    public static boolean lessThan(double p0, double p1) { return false; } //gen
    public static boolean lessThan(double p0, int p1) { return false; } //gen
    public static boolean equals(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
    public static boolean lessThanEqualTo(double p0, double p1) { return false; } //gen
}
