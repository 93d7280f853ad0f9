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
    /** The node with that ship node code. */
    public com.pelmevel.shared.dbi.YFS_Ship_Node selectWithShipNode(Object ctx, String shipNode) {
        return selectWithWhere(ctx, new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("SHIP_NODE", "=", shipNode));
    }
}
