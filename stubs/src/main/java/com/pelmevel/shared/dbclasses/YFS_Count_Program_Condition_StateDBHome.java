/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_Program_Condition_StateDBHome extends YFCEntityDBHome<YFS_Count_Program_Condition_State> {
    private static final YFS_Count_Program_Condition_StateDBHome instance = new YFS_Count_Program_Condition_StateDBHome();

    protected YFS_Count_Program_Condition_StateDBHome() {
        super(YFS_Count_Program_Condition_State.class, "YFS_COUNT_PROGRAM_CONDITION_STATE");
    }

    public static YFS_Count_Program_Condition_StateDBHome getInstance() {
        return instance;
    }
}
