/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.log;

public class YFCLogUtil {
    public static boolean isTimerEnabled() { return false; } //gen
    public static boolean isDebugEnabled() { return false; } //gen
    public static boolean isVerboseEnabled() { return false; } //gen
    public static java.lang.Object toString(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen?
    public static java.lang.Object toString(com.pelmevel.yfs.japi.YFSEnvironment p0) { return null; } //gen?
    public static java.lang.Object toString(org.w3c.dom.Document p0) { return null; } //gen?
    public static java.lang.Object toString(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen?
    public static java.lang.Object toString(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen?
}
