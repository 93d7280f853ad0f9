/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Item_UOM_MasterDBHome extends YFCEntityDBHome<YFS_Item_UOM_Master> {
    private static final YFS_Item_UOM_MasterDBHome instance = new YFS_Item_UOM_MasterDBHome();

    protected YFS_Item_UOM_MasterDBHome() {
        super(YFS_Item_UOM_Master.class, "YFS_ITEM_UOM_MASTER");
    }

    public static YFS_Item_UOM_MasterDBHome getInstance() {
        return instance;
    }
}
