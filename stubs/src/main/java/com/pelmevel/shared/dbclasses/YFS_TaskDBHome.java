/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_TaskDBHome extends YFCEntityDBHome<YFS_Task> {
    private static final YFS_TaskDBHome instance = new YFS_TaskDBHome();

    protected YFS_TaskDBHome() {
        super(YFS_Task.class, "YFS_TASK");
    }

    public static YFS_TaskDBHome getInstance() {
        return instance;
    }
}
