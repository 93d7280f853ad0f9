/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Inventory_TagDBHome extends YFCEntityDBHome<YFS_Inventory_Tag> {
    private static final YFS_Inventory_TagDBHome instance = new YFS_Inventory_TagDBHome();

    protected YFS_Inventory_TagDBHome() {
        super(YFS_Inventory_Tag.class, "YFS_INVENTORY_TAG");
    }

    public static YFS_Inventory_TagDBHome getInstance() {
        return instance;
    }
}
