/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Task_TypeBase extends YFCEntity {
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Task_TypeBase.class); }
    public java.lang.String getPack_While_Pick() { return getValue("PACK_WHILE_PICK", java.lang.String.class); }
    public java.lang.String getBatch_Rule_Key() { return getValue("BATCH_RULE_KEY", java.lang.String.class); }
    public java.lang.String getExecution_Device() { return getValue("EXECUTION_DEVICE", java.lang.String.class); }
    public void setTask_Type_Priority(java.lang.Object value) { setValue("TASK_TYPE_PRIORITY", value); }
    public java.lang.String getPerf_Task_Using_Equip_Type() { return getValue("PERF_TASK_USING_EQUIP_TYPE", java.lang.String.class); }
    public java.lang.String getPrimary_Equipment_Type() { return getValue("PRIMARY_EQUIPMENT_TYPE", java.lang.String.class); }
    public long getTask_Type_Priority() { return (long) getDoubleValue("TASK_TYPE_PRIORITY"); }
    public java.lang.String getVoice_Work_Flow_Id() { return getValue("VOICE_WORK_FLOW_ID", java.lang.String.class); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public java.lang.String getProductivity_Type() { return getValue("PRODUCTIVITY_TYPE", java.lang.String.class); }
    public java.lang.String getActivity_Group_Id() { return getValue("ACTIVITY_GROUP_ID", java.lang.String.class); }
    public java.lang.String getExec_Tasks_Thru_Dropoff() { return getValue("EXEC_TASKS_THRU_DROPOFF", java.lang.String.class); }
    public java.lang.String getSource_Task_Order_By() { return getValue("SOURCE_TASK_ORDER_BY", java.lang.String.class); }
    public java.lang.String getTask_Type_Key() { return getValue("TASK_TYPE_KEY", java.lang.String.class); }
    public java.lang.String getPrimary_Task_Reference() { return getValue("PRIMARY_TASK_REFERENCE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Batch_Rule getBatchRule() { return getValue("BATCHRULE", com.pelmevel.shared.dbi.YFS_Batch_Rule.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    /** The productivity type of the task type: its PRODUCTIVITY_TYPE at its node (ORGANIZATION_CODE). */
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProductivityType() {
        if (getDBContext() == null || getProductivity_Type() == null) {
            return null;
        }
        return YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(getDBContext(), new com.pelmevel.yfc.dblayer.PLTQueryBuilder()
            .appendString("PRODUCTIVITY_TYPE", "=", getProductivity_Type()).appendAND().appendString("ORGANIZATION_CODE", "=", getOrganization_Code()));
    }
    public java.lang.String getHold_Task_On_Creation() { return getValue("HOLD_TASK_ON_CREATION", java.lang.String.class); }
    public java.lang.String getAllow_Over_Picking() { return getValue("ALLOW_OVER_PICKING", java.lang.String.class); }
    public java.lang.String getPick_Into_Outbound_Container() { return getValue("PICK_INTO_OUTBOUND_CONTAINER", java.lang.String.class); }
    public java.lang.String getPick_Into_Inventory_Container() { return getValue("PICK_INTO_INVENTORY_CONTAINER", java.lang.String.class); }
    public java.lang.String getTask_Type_Name() { return getValue("TASK_TYPE_NAME", java.lang.String.class); }
    public java.lang.String getTarget_Task_Order_By() { return getValue("TARGET_TASK_ORDER_BY", java.lang.String.class); }
    public java.lang.String getIs_Ad_Hoc_Move() { return getValue("IS_AD_HOC_MOVE", java.lang.String.class); }
    public java.lang.String getAllow_Multiple_Users() { return getValue("ALLOW_MULTIPLE_USERS", java.lang.String.class); }
    public java.lang.String getBatch_Required() { return getValue("BATCH_REQUIRED", java.lang.String.class); }
    public java.lang.String getContainerization_Scheme() { return getValue("CONTAINERIZATION_SCHEME", java.lang.String.class); }
    public java.lang.String getActivity_Code() { return getValue("ACTIVITY_CODE", java.lang.String.class); }
    public java.lang.String getPick_Strategy() { return getValue("PICK_STRATEGY", java.lang.String.class); }
    public java.lang.String getIs_Granularity_Variance() { return getValue("IS_GRANULARITY_VARIANCE", java.lang.String.class); }
    public java.lang.String getOut_Staging_Task_Type() { return getValue("OUT_STAGING_TASK_TYPE", java.lang.String.class); }
    public java.lang.String getIn_Staging_Task_Type() { return getValue("IN_STAGING_TASK_TYPE", java.lang.String.class); }
    public long getMax_Users_Allowed() { return (long) getDoubleValue("MAX_USERS_ALLOWED"); }
    public static com.pelmevel.shared.dbi.YFS_Task_Type newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Task_Type.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Task_Type newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Task_Type.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Task_TypeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Task_Type readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Task_Type) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Task_TypeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Task_TypeBase.class, group); }
    /** What is done with a task of this type when its source is short of inventory: SUGGEST, CANCEL, else it is held. */
    public java.lang.String getInventory_Shortage_Rule() { return getValue("INVENTORY_SHORTAGE_RULE", java.lang.String.class); }
}
