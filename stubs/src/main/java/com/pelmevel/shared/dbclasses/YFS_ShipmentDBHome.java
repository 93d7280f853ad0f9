/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ShipmentDBHome extends YFCEntityDBHome<YFS_Shipment> {
    private static final YFS_ShipmentDBHome instance = new YFS_ShipmentDBHome();

    protected YFS_ShipmentDBHome() {
        super(YFS_Shipment.class, "YFS_SHIPMENT");
    }

    public static YFS_ShipmentDBHome getInstance() {
        return instance;
    }
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment selectWithKey(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public java.lang.Object getObjectFromRS(java.lang.Object p0, java.sql.ResultSet p1) { return null; } //gen?
    public java.util.List listWithWhere(java.lang.Object p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public void sqlLog(java.lang.String p0) { } //gen?
    public void resetLockTimeout(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public java.lang.Object getObjectFromRS(com.pelmevel.shared.ycp.YFSContext p0, java.sql.ResultSet p1) { return null; } //gen?
    public com.pelmevel.shared.dbi.YFS_Shipment selectWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, boolean p2, boolean p3, java.util.Set p4) { return null; } //gen
    public java.lang.String getOrderByClause(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.lang.String p2, java.util.List p3, int p4) { } //gen?
    public static boolean formatTimestamp(java.lang.Object p0) { return false; } //gen
    public java.lang.Object getWhereClauseNodePS(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen?
    public java.util.List listWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.Set p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment selectWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, boolean p2, boolean p3, java.lang.Object p4) { return null; } //gen
}
