/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Task_Type_Resource_PoolBase extends YFCEntity {
    public java.lang.String getTask_Type_Resource_Pool_Key() { return getValue("TASK_TYPE_RESOURCE_POOL_KEY", java.lang.String.class); }
    public java.lang.String getTask_Type_Key() { return getValue("TASK_TYPE_KEY", java.lang.String.class); }
    public java.lang.String getResource_Pool_Key() { return getValue("RESOURCE_POOL_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Res_Pool getResource_Pool() { return getValue("RESOURCE_POOL", com.pelmevel.shared.dbi.YFS_Res_Pool.class); }
}
