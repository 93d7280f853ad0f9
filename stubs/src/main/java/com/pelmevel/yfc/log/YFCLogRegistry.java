/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.log;

public class YFCLogRegistry {
    public static java.util.Stack getCurrentApiStack() { return null; } //gen
    public static void add(java.lang.String p0, java.lang.String p1) { } //gen?
    public static java.lang.Object getCurrentGroup() { return null; } //gen?
    public static void remove(java.lang.String p0, java.lang.String p1) { } //gen?
}
