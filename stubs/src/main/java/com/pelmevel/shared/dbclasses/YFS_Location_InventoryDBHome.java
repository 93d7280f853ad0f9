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
}
