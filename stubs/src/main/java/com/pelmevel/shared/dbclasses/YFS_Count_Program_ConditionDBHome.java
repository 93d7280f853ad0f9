/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Program_Condition;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_Program_ConditionDBHome extends YFCEntityDBHome<YFS_Count_Program_Condition> {
    private static final YFS_Count_Program_ConditionDBHome instance = new YFS_Count_Program_ConditionDBHome();

    protected YFS_Count_Program_ConditionDBHome() {
        super(YFS_Count_Program_Condition.class, "YFS_COUNT_PROGRAM_CONDITION");
    }

    public static YFS_Count_Program_ConditionDBHome getInstance() {
        return instance;
    }
}
