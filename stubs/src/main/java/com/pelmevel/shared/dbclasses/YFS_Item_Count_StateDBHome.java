/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Count_State;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Item_Count_StateDBHome extends YFCEntityDBHome<YFS_Item_Count_State> {
    private static final YFS_Item_Count_StateDBHome instance = new YFS_Item_Count_StateDBHome();

    protected YFS_Item_Count_StateDBHome() {
        super(YFS_Item_Count_State.class, "YFS_ITEM_COUNT_STATE");
    }

    public static YFS_Item_Count_StateDBHome getInstance() {
        return instance;
    }
}
