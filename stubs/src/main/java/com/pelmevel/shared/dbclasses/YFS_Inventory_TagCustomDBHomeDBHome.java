/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_TagCustomDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Inventory_TagCustomDBHomeDBHome extends YFCEntityDBHome<YFS_Inventory_TagCustomDBHome> {
    private static final YFS_Inventory_TagCustomDBHomeDBHome instance = new YFS_Inventory_TagCustomDBHomeDBHome();

    protected YFS_Inventory_TagCustomDBHomeDBHome() {
        super(YFS_Inventory_TagCustomDBHome.class, "YFS_INVENTORY_TAGCUSTOMDBHOME");
    }

    public static YFS_Inventory_TagCustomDBHomeDBHome getInstance() {
        return instance;
    }
}
