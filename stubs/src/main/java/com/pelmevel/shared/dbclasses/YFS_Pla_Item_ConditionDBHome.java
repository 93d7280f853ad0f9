/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pla_Item_Condition;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pla_Item_ConditionDBHome extends YFCEntityDBHome<YFS_Pla_Item_Condition> {
    private static final YFS_Pla_Item_ConditionDBHome instance = new YFS_Pla_Item_ConditionDBHome();

    protected YFS_Pla_Item_ConditionDBHome() {
        super(YFS_Pla_Item_Condition.class, "YFS_PLA_ITEM_CONDITION");
    }

    public static YFS_Pla_Item_ConditionDBHome getInstance() {
        return instance;
    }
}
