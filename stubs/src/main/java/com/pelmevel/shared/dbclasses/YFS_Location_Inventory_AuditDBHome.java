/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Location_Inventory_AuditDBHome extends YFCEntityDBHome<YFS_Location_Inventory_Audit> {
    private static final YFS_Location_Inventory_AuditDBHome instance = new YFS_Location_Inventory_AuditDBHome();

    protected YFS_Location_Inventory_AuditDBHome() {
        super(YFS_Location_Inventory_Audit.class, "YFS_LOCATION_INVENTORY_AUDIT");
    }

    public static YFS_Location_Inventory_AuditDBHome getInstance() {
        return instance;
    }
    public java.lang.String getOrderByClause(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.lang.String p2, java.util.List p3, int p4) { } //gen?
    public java.lang.Object getWhereClauseNodePS(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen?
}
