/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_RequestBase extends YFCEntity {
    public java.util.Map getCountRequestDataMap() { return getValue("COUNTREQUESTDATAMAP", java.util.Map.class); }
    public java.lang.String getPrimaryEnterprise() { return getValue("PRIMARYENTERPRISE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Task getSummaryTask() { return getValue("SUMMARYTASK", com.pelmevel.shared.dbi.YFS_Task.class); }
    public com.pelmevel.shared.dbi.YFS_Task getSummaryTaskObject() { return getValue("SUMMARYTASKOBJECT", com.pelmevel.shared.dbi.YFS_Task.class); }
    public void setTransactionId(java.lang.String value) { setValue("TRANSACTIONID", value); }
    public java.lang.String getTransactionId() { return getValue("TRANSACTIONID", java.lang.String.class); }
    public void setTaskQueue(com.pelmevel.shared.dbi.YFS_Task_Queue value) { setValue("TASKQUEUE", value); }
    public void setTaskGenerationLevel(java.lang.String value) { setValue("TASKGENERATIONLEVEL", value); }
    public void setTaskGranularity(java.lang.String value) { setValue("TASKGRANULARITY", value); }
    public java.lang.String getRequest_Type() { return getValue("REQUEST_TYPE", java.lang.String.class); }
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getPipeline_Key() { return getValue("PIPELINE_KEY", java.lang.String.class); }
    public java.lang.String getCount_Request_Key() { return getValue("COUNT_REQUEST_KEY", java.lang.String.class); }
    public void setStatus(java.lang.String value) { setValue("STATUS", value); }
    public java.lang.String getCount_Request_No() { return getValue("COUNT_REQUEST_NO", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public double getMin_Unit_Value() { return getDoubleValue("MIN_UNIT_VALUE"); }
    public double getMax_Unit_Value() { return getDoubleValue("MAX_UNIT_VALUE"); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public void setCancellation_Reason_Code(java.lang.Object value) { setValue("CANCELLATION_REASON_CODE", value); }
    public void setReason_Text(java.lang.Object value) { setValue("REASON_TEXT", value); }
    public com.pelmevel.yfc.date.YTimestamp getCreatets() { return getValue("CREATETS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getItem_Classification1() { return getValue("ITEM_CLASSIFICATION1", java.lang.String.class); }
    public java.lang.String getItem_Classification2() { return getValue("ITEM_CLASSIFICATION2", java.lang.String.class); }
    public java.lang.String getItem_Classification3() { return getValue("ITEM_CLASSIFICATION3", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public void setPipeline_Key(java.lang.String value) { setValue("PIPELINE_KEY", value); }
    public void setDocument_Type(java.lang.String value) { setValue("DOCUMENT_TYPE", value); }
    public void setCount_Request_Key(java.lang.Object value) { setValue("COUNT_REQUEST_KEY", value); }
    public void setRequest_Type(java.lang.String value) { setValue("REQUEST_TYPE", value); }
    public java.lang.String getCancellation_Reason_Code() { return getValue("CANCELLATION_REASON_CODE", java.lang.String.class); }
    public void setCancellation_Reason_Code(java.lang.String value) { setValue("CANCELLATION_REASON_CODE", value); }
    public void setCount_At_Item_Classification_Level(java.lang.String value) { setValue("COUNT_AT_ITEM_CLASSIFICATION_LEVEL", value); }
    public com.pelmevel.yfc.util.YFCDate getStart_No_Earlier_Than() { return getValue("START_NO_EARLIER_THAN", com.pelmevel.yfc.util.YFCDate.class); }
    public void setStart_No_Earlier_Than(java.lang.Object value) { setValue("START_NO_EARLIER_THAN", value); }
    public com.pelmevel.yfc.util.YFCDate getFinish_No_Later_Than() { return getValue("FINISH_NO_LATER_THAN", com.pelmevel.yfc.util.YFCDate.class); }
    public void setFinish_No_Later_Than(java.lang.Object value) { setValue("FINISH_NO_LATER_THAN", value); }
    public void setCount_Request_No(java.lang.String value) { setValue("COUNT_REQUEST_NO", value); }
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getRequesting_User_Id() { return getValue("REQUESTING_USER_ID", java.lang.String.class); }
    public java.lang.String getCount_Program_Name() { return getValue("COUNT_PROGRAM_NAME", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.util.List getCount_ResultList() { return getValue("COUNT_RESULTLIST", java.util.List.class); }
    public java.lang.String getFrom_Location() { return getValue("FROM_LOCATION", java.lang.String.class); }
    public java.lang.String getTo_Location() { return getValue("TO_LOCATION", java.lang.String.class); }
    /** Aisle, bay and level narrow a request only when given: null (void) when the request has none. */
    public java.lang.Long getAisle_Number() { return getValue("AISLE_NUMBER", java.lang.Long.class); }
    public java.lang.Long getBay_Number() { return getValue("BAY_NUMBER", java.lang.Long.class); }
    public java.lang.Long getLevel_Number() { return getValue("LEVEL_NUMBER", java.lang.Long.class); }
    public com.pelmevel.shared.dbi.YFS_Count_Request readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count_Request) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Count_Request newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Request.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Request newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Request.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_RequestBase.class); }
    public java.lang.String status;
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_RequestBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_RequestBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_RequestBase.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getCount_Program_Owner_Key() { return getValue("COUNT_PROGRAM_OWNER_KEY", java.lang.String.class); }
    /** The physical count plan a request was made for (YFS_PHY_CNT_PLAN.PHY_CNT_PLAN_NAME); in XML PhysicalCountPlanName. */
    public java.lang.String getPhy_Cnt_Plan_Name() { return getValue("PHY_CNT_PLAN_NAME", java.lang.String.class); }
    static final String[] XML_NAMES = {"PHY_CNT_PLAN_NAME=PhysicalCountPlanName"};
}
