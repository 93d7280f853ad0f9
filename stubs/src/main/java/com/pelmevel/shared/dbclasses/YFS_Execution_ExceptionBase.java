/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Execution_ExceptionBase extends YFCEntity {
    public java.lang.String getException_Type() { return getValue("EXCEPTION_TYPE", java.lang.String.class); } //gen
    public java.lang.Object getException_Code() { return getValue("EXCEPTION_CODE", java.lang.Object.class); } //gen?
    public java.lang.Object getUnassign_User() { return getValue("UNASSIGN_USER", java.lang.Object.class); } //gen?
    public java.lang.Object getFlow_Key() { return getValue("FLOW_KEY", java.lang.Object.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Flow getFlow() { return getValue("FLOW", com.pelmevel.shared.dbi.YFS_Flow.class); } //gen
    public java.lang.Object getHold_Task() { return getValue("HOLD_TASK", java.lang.Object.class); } //gen?
    public java.lang.Object getFreeze_Source_For_Move_Out() { return getValue("FREEZE_SOURCE_FOR_MOVE_OUT", java.lang.Object.class); } //gen?
    public java.lang.Object getSuggested_Alternate_Pick_Location() { return getValue("SUGGESTED_ALTERNATE_PICK_LOCATION", java.lang.Object.class); } //gen?
    public java.lang.Object getFreeze_Target_For_Move_In() { return getValue("FREEZE_TARGET_FOR_MOVE_IN", java.lang.Object.class); } //gen?
    public java.lang.Object getSuggested_Alternate_Deposite_Location() { return getValue("SUGGESTED_ALTERNATE_DEPOSITE_LOCATION", java.lang.Object.class); } //gen?
    public java.lang.Object getMark_Target_As_Full() { return getValue("MARK_TARGET_AS_FULL", java.lang.Object.class); } //gen?
    public java.lang.Object getAllow_Partial_Deposit() { return getValue("ALLOW_PARTIAL_DEPOSIT", java.lang.Object.class); } //gen?
    public java.lang.String getInventory_Status_For_Unavailable_Qty() { return getValue("INVENTORY_STATUS_FOR_UNAVAILABLE_QTY", java.lang.String.class); } //gen
    public java.lang.Object getAny_Zone_For_Alternate_Deposit() { return getValue("ANY_ZONE_FOR_ALTERNATE_DEPOSIT", java.lang.Object.class); } //gen?
    public void setSuggested_Alternate_Pick_Location(java.lang.String p0) { setValue("SUGGESTED_ALTERNATE_PICK_LOCATION", p0); } //gen?
    public void setSuggested_Alternate_Deposite_Location(java.lang.String p0) { setValue("SUGGESTED_ALTERNATE_DEPOSITE_LOCATION", p0); } //gen?
    public void setInventory_Status_For_Unavailable_Qty(java.lang.String p0) { setValue("INVENTORY_STATUS_FOR_UNAVAILABLE_QTY", p0); } //gen?
}
