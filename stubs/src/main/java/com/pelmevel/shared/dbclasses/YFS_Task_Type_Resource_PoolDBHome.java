/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Task_Type_Resource_Pool;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Task_Type_Resource_PoolDBHome extends YFCEntityDBHome<YFS_Task_Type_Resource_Pool> {
    private static final YFS_Task_Type_Resource_PoolDBHome instance = new YFS_Task_Type_Resource_PoolDBHome();

    protected YFS_Task_Type_Resource_PoolDBHome() {
        super(YFS_Task_Type_Resource_Pool.class, "YFS_TASK_TYPE_RESOURCE_POOL");
    }

    public static YFS_Task_Type_Resource_PoolDBHome getInstance() {
        return instance;
    }
}
