/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.customdb;

public class YFS_User_ActivityCustomDBHome {
    public static com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome getInstance() { return null; } //gen
    public void setTaskAvailabilityForOrganization(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2) { } //gen?
}
