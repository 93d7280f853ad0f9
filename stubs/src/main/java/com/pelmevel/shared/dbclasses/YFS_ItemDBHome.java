/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ItemDBHome extends YFCEntityDBHome<YFS_Item> {
    private static final YFS_ItemDBHome instance = new YFS_ItemDBHome();

    protected YFS_ItemDBHome() {
        super(YFS_Item.class, "YFS_ITEM");
    }

    public static YFS_ItemDBHome getInstance() {
        return instance;
    }
}
