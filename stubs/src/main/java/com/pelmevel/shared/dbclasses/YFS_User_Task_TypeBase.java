/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_User_Task_TypeBase extends YFCEntity {
    public java.lang.Object getTask_Type() { return getValue("TASK_TYPE", java.lang.Object.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Task_Type getTaskType() { return getValue("TASKTYPE", com.pelmevel.shared.dbi.YFS_Task_Type.class); } //gen
    public java.lang.Object getTask_Type_Priority() { return getValue("TASK_TYPE_PRIORITY", java.lang.Object.class); } //gen?
    public java.lang.Object getData_Security_Group_Id() { return getValue("DATA_SECURITY_GROUP_ID", java.lang.Object.class); } //gen?
    public java.lang.Object getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.Object.class); } //gen?
}
