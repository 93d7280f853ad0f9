/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Inventory_SupplyDBHome extends YFCEntityDBHome<YFS_Inventory_Supply> {
    private static final YFS_Inventory_SupplyDBHome instance = new YFS_Inventory_SupplyDBHome();

    protected YFS_Inventory_SupplyDBHome() {
        super(YFS_Inventory_Supply.class, "YFS_INVENTORY_SUPPLY");
    }

    public static YFS_Inventory_SupplyDBHome getInstance() {
        return instance;
    }
}
