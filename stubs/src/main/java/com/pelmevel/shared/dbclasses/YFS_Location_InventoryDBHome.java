/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Location_InventoryDBHome extends YFCEntityDBHome<YFS_Location_Inventory> {
    private static final YFS_Location_InventoryDBHome instance = new YFS_Location_InventoryDBHome();

    protected YFS_Location_InventoryDBHome() {
        super(YFS_Location_Inventory.class, "YFS_LOCATION_INVENTORY");
    }

    public static YFS_Location_InventoryDBHome getInstance() {
        return instance;
    }
    public com.pelmevel.shared.dbi.YFS_Location_Inventory selectWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, boolean p2, boolean p3) { return null; } //gen
    public java.util.List listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public java.lang.Object getWhereClauseNodePS(java.lang.Object p0, java.lang.Object p1) { return null; } //gen?
}
