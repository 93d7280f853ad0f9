/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_StrategyBase extends YFCEntity {
    public java.lang.String getCount_Location_Even_If_No_Inventory() { return getValue("COUNT_LOCATION_EVEN_IF_NO_INVENTORY", java.lang.String.class); }
    public java.lang.String getCount_Strategy_Key() { return getValue("COUNT_STRATEGY_KEY", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); }
    public java.lang.String getRequest_Type() { return getValue("REQUEST_TYPE", java.lang.String.class); }
    public java.lang.String getActivity_Group_Id() { return getValue("ACTIVITY_GROUP_ID", java.lang.String.class); }
    public java.lang.String getEnterprise_Key() { return getValue("ENTERPRISE_KEY", java.lang.String.class); }
    public java.lang.String getTransaction_Id() { return getValue("TRANSACTION_ID", java.lang.String.class); }
    public java.lang.String getTask_Granularity() { return getValue("TASK_GRANULARITY", java.lang.String.class); }
    public java.lang.String getTask_Type_Item_Classification1() { return getValue("TASK_TYPE_ITEM_CLASSIFICATION1", java.lang.String.class); }
    public java.lang.String getTask_Type_Item_Classification2() { return getValue("TASK_TYPE_ITEM_CLASSIFICATION2", java.lang.String.class); }
    public java.lang.String getTask_Type_Item_Classification3() { return getValue("TASK_TYPE_ITEM_CLASSIFICATION3", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Count_Strategy readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count_Strategy) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Count_Strategy newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Strategy.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Strategy newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Strategy.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_StrategyBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_StrategyBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_StrategyBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_StrategyBase.class); }
}
