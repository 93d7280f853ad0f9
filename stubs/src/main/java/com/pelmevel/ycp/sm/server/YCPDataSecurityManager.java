/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.sm.server;

public class YCPDataSecurityManager {
    public static com.pelmevel.ycp.sm.server.YCPDataSecurityManager getInstance() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Data_Security_Group getDataSecurityGroup(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_User p1) { return null; } //gen
    public java.util.List getDataSecurityEnterprises(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public java.util.List getDataSecurityEnterprises(com.pelmevel.shared.ycp.YFSContext p0, int p1) { return null; } //gen
}
