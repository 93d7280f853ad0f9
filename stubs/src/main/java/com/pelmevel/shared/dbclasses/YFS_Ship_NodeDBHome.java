/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Ship_NodeDBHome extends YFCEntityDBHome<YFS_Ship_Node> {
    private static final YFS_Ship_NodeDBHome instance = new YFS_Ship_NodeDBHome();

    protected YFS_Ship_NodeDBHome() {
        super(YFS_Ship_Node.class, "YFS_SHIP_NODE");
    }

    public static YFS_Ship_NodeDBHome getInstance() {
        return instance;
    }
    public java.lang.Object selectEntityWithPK(java.lang.Object p0, java.lang.String p1) { return null; } //gen?
    public com.pelmevel.shared.dbi.YFS_Ship_Node selectWithShipNode(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public java.lang.Object selectEntityWithPK(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen?
    public java.util.List listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.List p2, int p3) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Ship_Node selectWithPK(com.pelmevel.yfc.dblayer.YFCDBContext p0, java.lang.Object p1) { return null; } //gen
}
