/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.core.accesspolicy;

public class YSCDataAccessPolicyUtil {
    public static com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil getInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public boolean validateNodeAndEnterpriseAccess(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return false; } //gen
    public boolean useOldDataAccessFunctionality(com.pelmevel.shared.ycp.YFSContext p0) { return false; } //gen
    public boolean isApiOverridenForDataAccess(com.pelmevel.shared.ycp.YFSContext p0) { return false; } //gen
    public java.util.List getUserAccessibleEnterprises(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
