/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.customdb;

public class YFS_Ship_NodeCustomDBHome {
    public static java.lang.String getOrganizationFromNode(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
}
