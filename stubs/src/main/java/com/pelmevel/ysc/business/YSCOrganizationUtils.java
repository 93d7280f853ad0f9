/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.business;

public class YSCOrganizationUtils {
    public java.lang.String getInventoryOrganizationCode(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public java.lang.String getInventoryOrganizationCode(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public java.util.List getEnterpriseListForInventoryOrg(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Organization getInventoryOrganization(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Organization getInventoryOrganization(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
}
