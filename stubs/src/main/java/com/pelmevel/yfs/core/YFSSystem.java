/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

public class YFSSystem {
    public static java.lang.String getString(java.lang.Object p0, java.lang.String p1) { return null; } //gen
    public static java.lang.Object getString(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen?
    public static java.lang.String getProperty(java.lang.String p0) { return null; } //gen
}
