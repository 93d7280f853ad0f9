/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Detail;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Item_Consumption_Pattern_DetailDBHome extends YFCEntityDBHome<YFS_Item_Consumption_Pattern_Detail> {
    private static final YFS_Item_Consumption_Pattern_DetailDBHome instance = new YFS_Item_Consumption_Pattern_DetailDBHome();

    protected YFS_Item_Consumption_Pattern_DetailDBHome() {
        super(YFS_Item_Consumption_Pattern_Detail.class, "YFS_ITEM_CONSUMPTION_PATTERN_DETAIL");
    }

    public static YFS_Item_Consumption_Pattern_DetailDBHome getInstance() {
        return instance;
    }
}
