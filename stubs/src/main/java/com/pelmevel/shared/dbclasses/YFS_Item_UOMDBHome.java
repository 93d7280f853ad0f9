/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Item_UOMDBHome extends YFCEntityDBHome<YFS_Item_UOM> {
    private static final YFS_Item_UOMDBHome instance = new YFS_Item_UOMDBHome();

    protected YFS_Item_UOMDBHome() {
        super(YFS_Item_UOM.class, "YFS_ITEM_UOM");
    }

    public static YFS_Item_UOMDBHome getInstance() {
        return instance;
    }
}
