/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Header;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Item_Consumption_Pattern_HeaderDBHome extends YFCEntityDBHome<YFS_Item_Consumption_Pattern_Header> {
    private static final YFS_Item_Consumption_Pattern_HeaderDBHome instance = new YFS_Item_Consumption_Pattern_HeaderDBHome();

    protected YFS_Item_Consumption_Pattern_HeaderDBHome() {
        super(YFS_Item_Consumption_Pattern_Header.class, "YFS_ITEM_CONSUMPTION_PATTERN_HEADER");
    }

    public static YFS_Item_Consumption_Pattern_HeaderDBHome getInstance() {
        return instance;
    }
}
