/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

public class YCPDataFilter {
    public static boolean filterRequired(com.pelmevel.shared.ycp.YFSContext p0) { return false; } //gen
    public static boolean requiresOrganizationFilter(com.pelmevel.shared.ycp.YFSContext p0) { return false; } //gen
    public static java.lang.String getFilterOrganizationCode(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_User getUser(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public static java.lang.String getNodeOwnerOrg(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public static void addEnterpriseElements(java.lang.String p0, com.pelmevel.yfc.dom.YFCElement p1, java.util.List p2) { } //gen?
    public static boolean exists(java.util.List p0, java.lang.String p1) { return false; } //gen
    public static com.pelmevel.yfc.dom.YFCElement getDataSecurityElement(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public static void createExpressionNode(com.pelmevel.yfc.dom.YFCElement p0, java.lang.String p1, java.lang.String p2) { } //gen?
    public static void createVoidQryTypeExpressionNode(com.pelmevel.yfc.dom.YFCElement p0, java.lang.String p1, java.lang.String p2) { } //gen?
}
