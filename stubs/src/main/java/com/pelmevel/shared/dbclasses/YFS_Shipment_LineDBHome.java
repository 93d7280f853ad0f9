/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Shipment_LineDBHome extends YFCEntityDBHome<YFS_Shipment_Line> {
    private static final YFS_Shipment_LineDBHome instance = new YFS_Shipment_LineDBHome();

    protected YFS_Shipment_LineDBHome() {
        super(YFS_Shipment_Line.class, "YFS_SHIPMENT_LINE");
    }

    public static YFS_Shipment_LineDBHome getInstance() {
        return instance;
    }
    public java.util.List listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public java.lang.Object getObjectFromRS(com.pelmevel.shared.ycp.YFSContext p0, java.sql.ResultSet p1) { return null; } //gen?
    public com.pelmevel.shared.dbi.YFS_Shipment_Line selectWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, boolean p2, boolean p3, java.util.Set p4) { return null; } //gen
    public java.lang.Object getWhereClauseNodePS(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen?
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.List p2, int p3) { } //gen?
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
}
