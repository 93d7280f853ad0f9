/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_User_Task_TypeBase extends YFCEntity {
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Task_Type getTaskType() { return getValue("TASKTYPE", com.pelmevel.shared.dbi.YFS_Task_Type.class); } //gen
    public long getTask_Type_Priority() { return (long) getDoubleValue("TASK_TYPE_PRIORITY"); } //gen?
    public java.lang.String getData_Security_Group_Id() { return getValue("DATA_SECURITY_GROUP_ID", java.lang.String.class); } //gen?
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); } //gen?
}
