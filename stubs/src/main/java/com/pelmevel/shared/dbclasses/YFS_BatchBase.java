/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_BatchBase extends YFCEntity {
    public java.lang.String getEquipment_Type() { return getValue("EQUIPMENT_TYPE", java.lang.String.class); }
    /** The task type of the batch: its TASK_TYPE at its node (ORGANIZATION_CODE). */
    public com.pelmevel.shared.dbi.YFS_Task_Type getTaskType() {
        com.pelmevel.shared.dbi.YFS_Task_Type t = getValue("TASKTYPE", com.pelmevel.shared.dbi.YFS_Task_Type.class);
        if (t == null && getDBContext() != null && getTask_Type() != null) {
            t = YFS_Task_TypeDBHome.getInstance().selectWithWhere(getDBContext(), new com.pelmevel.yfc.dblayer.PLTQueryBuilder()
                .appendString("TASK_TYPE", "=", getTask_Type()).appendAND().appendString("ORGANIZATION_CODE", "=", getOrganization_Code()));
            if (t != null) {
                setValue("TASKTYPE", t);
            }
        }
        return t;
    }
    /** The tasks of the batch (BATCH_KEY), read as they stand in this transaction. */
    public java.util.List getTaskListUnCommited() {
        if (getDBContext() == null || getBatch_Key() == null) {
            return new java.util.ArrayList();
        }
        return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(getDBContext(),
            new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("BATCH_KEY", "=", getBatch_Key()), Integer.MAX_VALUE);
    }
    public void setEquipment_Type(java.lang.Object value) { setValue("EQUIPMENT_TYPE", value); }
    public void setWave_No(java.lang.Object value) { setValue("WAVE_NO", value); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public java.lang.String getBatch_No() { return getValue("BATCH_NO", java.lang.String.class); }
    public java.lang.String getBatch_Key() { return getValue("BATCH_KEY", java.lang.String.class); }
    public java.util.List getBatch_LocationList() { return getValue("BATCH_LOCATIONLIST", java.util.List.class); }
    public void setTaskListLoaded(boolean value) { setValue("TASKLISTLOADED", value); }
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); }
    public java.util.List getTaskList() { return getValue("TASKLIST", java.util.List.class); }
    public void setStatus(java.lang.String value) { setValue("STATUS", value); }
    public void setManually_Created(java.lang.String value) { setValue("MANUALLY_CREATED", value); }
    public void setManually_Created(java.lang.Object value) { setValue("MANUALLY_CREATED", value); }
    public void setOrganization_Code(java.lang.String value) { setValue("ORGANIZATION_CODE", value); }
    public void setTask_Type(java.lang.Object value) { setValue("TASK_TYPE", value); }
    public java.lang.String getManually_Created() { return getValue("MANUALLY_CREATED", java.lang.String.class); }
    public void setBatch_No(java.lang.String value) { setValue("BATCH_NO", value); }
    public java.lang.String getWave_No() { return getValue("WAVE_NO", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public void setOrganization_Code(java.lang.Object value) { setValue("ORGANIZATION_CODE", value); }
    public java.lang.String getContainerization_Complete() { return getValue("CONTAINERIZATION_COMPLETE", java.lang.String.class); }
    public void setContainerization_Complete(java.lang.String value) { setValue("CONTAINERIZATION_COMPLETE", value); }
    public static com.pelmevel.shared.dbi.YFS_Batch newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Batch newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_BatchBase.class); }
    public com.pelmevel.shared.dbi.YFS_Batch readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Batch) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_BatchBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_BatchBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_BatchBase.class); }
}
