/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.common;

public class YFSUserExitHelper {
    public static java.lang.Object getUserExit(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen?
}
