/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.backend;

public class YCPBackendUtils {
    public static void registerExtendedTable(java.lang.String p0, com.pelmevel.shared.dbclasses.YFS_LocationDBHome p1, java.lang.Object p2) { } //gen?
}
