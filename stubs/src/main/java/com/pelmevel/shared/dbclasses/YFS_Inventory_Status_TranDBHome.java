/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Inventory_Status_TranDBHome extends YFCEntityDBHome<YFS_Inventory_Status_Tran> {
    private static final YFS_Inventory_Status_TranDBHome instance = new YFS_Inventory_Status_TranDBHome();

    protected YFS_Inventory_Status_TranDBHome() {
        super(YFS_Inventory_Status_Tran.class, "YFS_INVENTORY_STATUS_TRAN");
    }

    public static YFS_Inventory_Status_TranDBHome getInstance() {
        return instance;
    }
}
