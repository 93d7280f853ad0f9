/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.customdb;

public class YFS_CustomPerson_InfoDBHome {
    public static com.pelmevel.ycp.customdb.YFS_CustomPerson_InfoDBHome getInstance() { return null; } //gen
    public java.util.Map getPersonInfoForNodes(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1) { return null; } //gen
}
