/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Execution_Exception_AuditBase extends YFCEntity {
    public void setException_Type(java.lang.String value) { setValue("EXCEPTION_TYPE", value); }
    public void setException_Code(java.lang.String value) { setValue("EXCEPTION_CODE", value); }
    public void setIs_Task_Held(java.lang.String value) { setValue("IS_TASK_HELD", value); }
    public void setException_Quantity(double value) { setValue("EXCEPTION_QUANTITY", value); }
    public void setUser_Id(java.lang.String value) { setValue("USER_ID", value); }
    public double getException_Quantity() { return getDoubleValue("EXCEPTION_QUANTITY"); }
    public double getOriginal_Quantity() { return getDoubleValue("ORIGINAL_QUANTITY"); }
    public void setException_Quantity(java.lang.Object value) { setValue("EXCEPTION_QUANTITY", value); }
    public java.lang.String getActivity_Group_Id() { return getValue("ACTIVITY_GROUP_ID", java.lang.String.class); }
    public void setActivity_Group_Id(java.lang.String value) { setValue("ACTIVITY_GROUP_ID", value); }
    public java.lang.String getFreeze_Source_For_Move_Out() { return getValue("FREEZE_SOURCE_FOR_MOVE_OUT", java.lang.String.class); }
    public java.lang.String getFreeze_Target_For_Move_In() { return getValue("FREEZE_TARGET_FOR_MOVE_IN", java.lang.String.class); }
    public java.lang.String getMark_Target_As_Full() { return getValue("MARK_TARGET_AS_FULL", java.lang.String.class); }
    public void setException_Type(java.lang.Object value) { setValue("EXCEPTION_TYPE", value); }
    public void setException_Code(java.lang.Object value) { setValue("EXCEPTION_CODE", value); }
    public void setIs_Task_Held(java.lang.Object value) { setValue("IS_TASK_HELD", value); }
    public void setIs_Task_Skipped(java.lang.String value) { setValue("IS_TASK_SKIPPED", value); }
    public void setFreeze_Source_For_Move_Out(java.lang.Object value) { setValue("FREEZE_SOURCE_FOR_MOVE_OUT", value); }
    public void setSuggest_Alternate_Pick_Location(java.lang.Object value) { setValue("SUGGEST_ALTERNATE_PICK_LOCATION", value); }
    public void setFreeze_Target_For_Move_In(java.lang.Object value) { setValue("FREEZE_TARGET_FOR_MOVE_IN", value); }
    public void setSuggest_Alternate_Deposit_Location(java.lang.Object value) { setValue("SUGGEST_ALTERNATE_DEPOSIT_LOCATION", value); }
    public void setMark_Target_As_Full(java.lang.Object value) { setValue("MARK_TARGET_AS_FULL", value); }
    public void setUnassign_User(java.lang.Object value) { setValue("UNASSIGN_USER", value); }
    public void setAllow_Partial_Deposit(java.lang.Object value) { setValue("ALLOW_PARTIAL_DEPOSIT", value); }
    public void setInventory_Status_For_Unavailable_Qty(java.lang.Object value) { setValue("INVENTORY_STATUS_FOR_UNAVAILABLE_QTY", value); }
    public void setOrganization_Code(java.lang.Object value) { setValue("ORGANIZATION_CODE", value); }
    public void setTask_Id(java.lang.Object value) { setValue("TASK_ID", value); }
    public void setActivity_Group_Id(java.lang.Object value) { setValue("ACTIVITY_GROUP_ID", value); }
    public void setUser_Id(java.lang.Object value) { setValue("USER_ID", value); }
    public void setOriginal_Source_Location_Id(java.lang.Object value) { setValue("ORIGINAL_SOURCE_LOCATION_ID", value); }
    public void setOriginal_Target_Location_Id(java.lang.Object value) { setValue("ORIGINAL_TARGET_LOCATION_ID", value); }
    public void setOriginal_Quantity(java.lang.Object value) { setValue("ORIGINAL_QUANTITY", value); }
    public void setTask_Type(java.lang.Object value) { setValue("TASK_TYPE", value); }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    public java.lang.String getExecution_Exception_Audit_Key() { return getValue("EXECUTION_EXCEPTION_AUDIT_KEY", java.lang.String.class); }
    public void setAlternate_Pick_Location_Id(java.lang.Object value) { setValue("ALTERNATE_PICK_LOCATION_ID", value); }
    public void setAlternate_Deposit_Location_Id(java.lang.Object value) { setValue("ALTERNATE_DEPOSIT_LOCATION_ID", value); }
    public static com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Execution_Exception_AuditBase.class); }
    public com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Execution_Exception_AuditBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Execution_Exception_AuditBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Execution_Exception_AuditBase.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
}
