/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Inventory_ItemDBHome extends YFCEntityDBHome<YFS_Inventory_Item> {
    private static final YFS_Inventory_ItemDBHome instance = new YFS_Inventory_ItemDBHome();

    protected YFS_Inventory_ItemDBHome() {
        super(YFS_Inventory_Item.class, "YFS_INVENTORY_ITEM");
    }

    public static YFS_Inventory_ItemDBHome getInstance() {
        return instance;
    }
}
