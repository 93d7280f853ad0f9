/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_StrategyBase extends YFCEntity {
    public java.lang.Object getCount_Location_Even_If_No_Inventory() { return getValue("COUNT_LOCATION_EVEN_IF_NO_INVENTORY", java.lang.Object.class); } //gen?
    public java.lang.Object getCount_Strategy_Key() { return getValue("COUNT_STRATEGY_KEY", java.lang.Object.class); } //gen?
    public com.pelmevel.shared.dbclasses.Organization_Code getOrganization_Code() { return getValue("ORGANIZATION_CODE", com.pelmevel.shared.dbclasses.Organization_Code.class); } //gen
    public com.pelmevel.shared.dbclasses.Location_Size_Code getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", com.pelmevel.shared.dbclasses.Location_Size_Code.class); } //gen
    public com.pelmevel.shared.dbclasses.Request_Type getRequest_Type() { return getValue("REQUEST_TYPE", com.pelmevel.shared.dbclasses.Request_Type.class); } //gen
    public com.pelmevel.shared.dbclasses.Activity_Group_Id getActivity_Group_Id() { return getValue("ACTIVITY_GROUP_ID", com.pelmevel.shared.dbclasses.Activity_Group_Id.class); } //gen
    public com.pelmevel.shared.dbclasses.Enterprise_Key getEnterprise_Key() { return getValue("ENTERPRISE_KEY", com.pelmevel.shared.dbclasses.Enterprise_Key.class); } //gen
    public com.pelmevel.shared.dbclasses.Transaction_Id getTransaction_Id() { return getValue("TRANSACTION_ID", com.pelmevel.shared.dbclasses.Transaction_Id.class); } //gen
    public com.pelmevel.shared.dbclasses.Task_Granularity getTask_Granularity() { return getValue("TASK_GRANULARITY", com.pelmevel.shared.dbclasses.Task_Granularity.class); } //gen
    public java.lang.String getTask_Type_Item_Classification1() { return getValue("TASK_TYPE_ITEM_CLASSIFICATION1", java.lang.String.class); } //gen
    public java.lang.String getTask_Type_Item_Classification2() { return getValue("TASK_TYPE_ITEM_CLASSIFICATION2", java.lang.String.class); } //gen
    public java.lang.String getTask_Type_Item_Classification3() { return getValue("TASK_TYPE_ITEM_CLASSIFICATION3", java.lang.String.class); } //gen
    public java.lang.Object getZone_Id() { return getValue("ZONE_ID", java.lang.Object.class); } //gen?
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); } //gen
}
