/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Planned_TaskDBHome extends YFCEntityDBHome<YFS_Planned_Task> {
    private static final YFS_Planned_TaskDBHome instance = new YFS_Planned_TaskDBHome();

    protected YFS_Planned_TaskDBHome() {
        super(YFS_Planned_Task.class, "YFS_PLANNED_TASK");
    }

    public static YFS_Planned_TaskDBHome getInstance() {
        return instance;
    }
}
