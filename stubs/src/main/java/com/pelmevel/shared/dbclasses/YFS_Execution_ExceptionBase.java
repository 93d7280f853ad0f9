/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Execution_ExceptionBase extends YFCEntity {
    public java.lang.String getException_Type() { return getValue("EXCEPTION_TYPE", java.lang.String.class); }
    public java.lang.String getException_Code() { return getValue("EXCEPTION_CODE", java.lang.String.class); }
    public java.lang.String getUnassign_User() { return getValue("UNASSIGN_USER", java.lang.String.class); }
    public java.lang.String getFlow_Key() { return getValue("FLOW_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Flow getFlow() { return getValue("FLOW", com.pelmevel.shared.dbi.YFS_Flow.class); }
    public java.lang.String getHold_Task() { return getValue("HOLD_TASK", java.lang.String.class); }
    public java.lang.String getFreeze_Source_For_Move_Out() { return getValue("FREEZE_SOURCE_FOR_MOVE_OUT", java.lang.String.class); }
    public java.lang.String getSuggested_Alternate_Pick_Location() { return getValue("SUGGESTED_ALTERNATE_PICK_LOCATION", java.lang.String.class); }
    public java.lang.String getFreeze_Target_For_Move_In() { return getValue("FREEZE_TARGET_FOR_MOVE_IN", java.lang.String.class); }
    public java.lang.String getSuggested_Alternate_Deposite_Location() { return getValue("SUGGESTED_ALTERNATE_DEPOSITE_LOCATION", java.lang.String.class); }
    public java.lang.String getMark_Target_As_Full() { return getValue("MARK_TARGET_AS_FULL", java.lang.String.class); }
    public java.lang.String getAllow_Partial_Deposit() { return getValue("ALLOW_PARTIAL_DEPOSIT", java.lang.String.class); }
    public java.lang.String getInventory_Status_For_Unavailable_Qty() { return getValue("INVENTORY_STATUS_FOR_UNAVAILABLE_QTY", java.lang.String.class); }
    public java.lang.String getAny_Zone_For_Alternate_Deposit() { return getValue("ANY_ZONE_FOR_ALTERNATE_DEPOSIT", java.lang.String.class); }
    public void setSuggested_Alternate_Pick_Location(java.lang.String value) { setValue("SUGGESTED_ALTERNATE_PICK_LOCATION", value); }
    public void setSuggested_Alternate_Deposite_Location(java.lang.String value) { setValue("SUGGESTED_ALTERNATE_DEPOSITE_LOCATION", value); }
    public void setInventory_Status_For_Unavailable_Qty(java.lang.String value) { setValue("INVENTORY_STATUS_FOR_UNAVAILABLE_QTY", value); }
    public com.pelmevel.shared.dbi.YFS_Execution_Exception readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Execution_Exception) super.readXML(element); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Execution_ExceptionBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Execution_Exception newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Execution_Exception.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Execution_Exception newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Execution_Exception.class, null); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Execution_ExceptionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Execution_ExceptionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Execution_ExceptionBase.class); }
}
