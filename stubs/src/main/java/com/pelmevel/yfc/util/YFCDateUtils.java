/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCDateUtils {
    public static double diffInMinutes(java.lang.Object p0, java.lang.Object p1) { return 0; } //gen
    public static boolean GT(com.pelmevel.yfc.util.YFCDate p0, java.lang.Object p1, boolean p2) { return false; } //gen
    public static void addMinutes(com.pelmevel.yfc.date.YTimestamp p0, int p1) { } //gen?
    public static boolean LT(com.pelmevel.yfc.util.YFCDate p0, com.pelmevel.yfc.util.YFCDate p1, boolean p2) { return false; } //gen
    public static boolean GT(com.pelmevel.yfc.util.YFCDate p0, com.pelmevel.yfc.util.YFCDate p1, boolean p2) { return false; } //gen
    public static long diffInMinutes(com.pelmevel.yfc.date.YTimestamp p0, com.pelmevel.yfc.date.YTimestamp p1) { return 0; } //gen
    public static com.pelmevel.yfc.date.YTimestamp decrementSeconds(java.lang.Object p0, int p1) { return null; } //gen
    public static void addHours(com.pelmevel.yfc.date.YTimestamp p0, int p1) { } //gen?
    public static java.lang.Object stripTime(java.lang.Object p0) { return null; } //gen?
    public static com.pelmevel.yfc.util.YFCDate getDateUptoBeginOfHour(java.lang.Object p0) { return null; } //gen
    public static boolean GT(java.lang.Object p0, com.pelmevel.yfc.util.YFCDate p1, boolean p2) { return false; } //gen
    public static boolean EQ(com.pelmevel.yfc.date.YTimestamp p0, java.lang.Object p1, boolean p2) { return false; } //gen
    public static com.pelmevel.yfc.util.YFCDate getNewDate(com.pelmevel.yfc.util.YFCDate p0, int p1) { return null; } //gen
    public static boolean LT(com.pelmevel.yfc.date.YDate p0, com.pelmevel.yfc.date.YDate p1, boolean p2) { return false; } //gen
    public static boolean EQ(com.pelmevel.yfc.util.YFCDate p0, com.pelmevel.yfc.util.YFCDate p1, boolean p2) { return false; } //gen
    public static boolean EQ(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, boolean p2) { return false; } //gen
    public static boolean EQ(java.lang.Object p0, com.pelmevel.yfc.date.YDate p1, boolean p2) { return false; } //gen
    public static boolean EQ(com.pelmevel.yfc.date.YDate p0, com.pelmevel.yfc.dom.YFCElement p1, boolean p2) { return false; } //gen
}
