/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pla_Activity_Task_TypeDBHome extends YFCEntityDBHome<YFS_Pla_Activity_Task_Type> {
    private static final YFS_Pla_Activity_Task_TypeDBHome instance = new YFS_Pla_Activity_Task_TypeDBHome();

    protected YFS_Pla_Activity_Task_TypeDBHome() {
        super(YFS_Pla_Activity_Task_Type.class, "YFS_PLA_ACTIVITY_TASK_TYPE");
    }

    public static YFS_Pla_Activity_Task_TypeDBHome getInstance() {
        return instance;
    }
}
