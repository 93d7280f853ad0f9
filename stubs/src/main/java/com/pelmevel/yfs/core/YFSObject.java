/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

public class YFSObject {
    public static boolean isNull(com.pelmevel.yfc.dom.YFCElement p0) { return false; } //gen
    public static boolean isVoid(java.lang.String p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Base_Activity_Group p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Activity p0) { return false; } //gen
    public static boolean equals(java.lang.Object p0, java.lang.String p1) { return false; } //gen
    public static boolean isVoid(java.lang.Object p0) { return false; } //gen
    public static boolean equals(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
}
