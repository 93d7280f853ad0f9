/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

public class YCPFactory {
    public static com.pelmevel.shared.ycp.YCPFactory getInstance() { return null; } //gen
    public static com.pelmevel.shared.ycp.YCPFactory getCache(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShipNode(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Organization getOrganization(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_User getUser(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Document_Params getDocument(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Organization getOrganization(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public com.pelmevel.shared.ycp.CalendarDetailsImpl getCalendarDetailsImpl() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_User getUser(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShipNode(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
}
