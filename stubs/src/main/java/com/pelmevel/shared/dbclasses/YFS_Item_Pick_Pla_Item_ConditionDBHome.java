/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Item_Condition;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Item_Pick_Pla_Item_ConditionDBHome extends YFCEntityDBHome<YFS_Item_Pick_Pla_Item_Condition> {
    private static final YFS_Item_Pick_Pla_Item_ConditionDBHome instance = new YFS_Item_Pick_Pla_Item_ConditionDBHome();

    protected YFS_Item_Pick_Pla_Item_ConditionDBHome() {
        super(YFS_Item_Pick_Pla_Item_Condition.class, "YFS_ITEM_PICK_PLA_ITEM_CONDITION");
    }

    public static YFS_Item_Pick_Pla_Item_ConditionDBHome getInstance() {
        return instance;
    }
}
