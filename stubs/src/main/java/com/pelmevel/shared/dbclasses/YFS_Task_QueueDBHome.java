/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Task_QueueDBHome extends YFCEntityDBHome<YFS_Task_Queue> {
    private static final YFS_Task_QueueDBHome instance = new YFS_Task_QueueDBHome();

    protected YFS_Task_QueueDBHome() {
        super(YFS_Task_Queue.class, "YFS_TASK_Q");
    }

    public static YFS_Task_QueueDBHome getInstance() {
        return instance;
    }
}
