/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Inventory_StatusDBHome extends YFCEntityDBHome<YFS_Inventory_Status> {
    private static final YFS_Inventory_StatusDBHome instance = new YFS_Inventory_StatusDBHome();

    protected YFS_Inventory_StatusDBHome() {
        super(YFS_Inventory_Status.class, "YFS_INVENTORY_STATUS");
    }

    public static YFS_Inventory_StatusDBHome getInstance() {
        return instance;
    }
}
