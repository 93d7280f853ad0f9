/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Item_TagDBHome extends YFCEntityDBHome<YFS_Item_Tag> {
    private static final YFS_Item_TagDBHome instance = new YFS_Item_TagDBHome();

    protected YFS_Item_TagDBHome() {
        super(YFS_Item_Tag.class, "YFS_ITEM_TAG");
    }

    public static YFS_Item_TagDBHome getInstance() {
        return instance;
    }
}
