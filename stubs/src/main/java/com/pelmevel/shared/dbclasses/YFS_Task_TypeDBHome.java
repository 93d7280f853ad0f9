/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Task_TypeDBHome extends YFCEntityDBHome<YFS_Task_Type> {
    private static final YFS_Task_TypeDBHome instance = new YFS_Task_TypeDBHome();

    protected YFS_Task_TypeDBHome() {
        super(YFS_Task_Type.class, "YFS_TASK_TYPE");
    }

    public static YFS_Task_TypeDBHome getInstance() {
        return instance;
    }
}
