/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_ResultBase extends YFCEntity {
    /** XML names of the count result columns as the count code reads them. */
    static final String[] XML_NAMES = {"ITEM_ID=ItemID", "NODE_KEY=Node"};
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    public java.lang.String getVariance_Type() { return getValue("VARIANCE_TYPE", java.lang.String.class); }
    public double getCount_Quantity() { return getDoubleValue("COUNT_QUANTITY"); }
    public java.lang.String getSummary_Task_Id() { return getValue("SUMMARY_TASK_ID", java.lang.String.class); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setCount_Request_Key(java.lang.Object value) { setValue("COUNT_REQUEST_KEY", value); }
    public void setSummary_Task_Id(java.lang.Object value) { setValue("SUMMARY_TASK_ID", value); }
    public void setTask_Id(java.lang.Object value) { setValue("TASK_ID", value); }
    public void setLocation_Id(java.lang.Object value) { setValue("LOCATION_ID", value); }
    public double getVariance_Quantity() { return getDoubleValue("VARIANCE_QUANTITY"); }
    public double getVariance_Value() { return getDoubleValue("VARIANCE_VALUE"); }
    public java.lang.String getIs_Resolvable() { return getValue("IS_RESOLVABLE", java.lang.String.class); }
    public java.lang.String getCount_Request_Key() { return getValue("COUNT_REQUEST_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public void setShip_By_Date(java.lang.Object value) { setValue("SHIP_BY_DATE", value); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public java.lang.String getOriginal_Location() { return getValue("ORIGINAL_LOCATION", java.lang.String.class); }
    public java.lang.String getVariance_Accepted() { return getValue("VARIANCE_ACCEPTED", java.lang.String.class); }
    public java.lang.String getCount_Result_Key() { return getValue("COUNT_RESULT_KEY", java.lang.String.class); }
    public void setVariance_Accepted(java.lang.String value) { setValue("VARIANCE_ACCEPTED", value); }
    public com.pelmevel.shared.dbi.YFS_Count_Result_Tag getCount_Result_Tag() { return getValue("COUNT_RESULT_TAG", com.pelmevel.shared.dbi.YFS_Count_Result_Tag.class); }
    public java.lang.String getTask_Id() { return getValue("TASK_ID", java.lang.String.class); }
    public java.lang.String getParent_LPN_No() { return getValue("PARENT_LPN_NO", java.lang.String.class); }
    public void setVariance_Type(java.lang.String value) { setValue("VARIANCE_TYPE", value); }
    public void setIs_Resolvable(java.lang.String value) { setValue("IS_RESOLVABLE", value); }
    public void setOrganization_Code(java.lang.String value) { setValue("ORGANIZATION_CODE", value); }
    public void setCount_Quantity(double value) { setValue("COUNT_QUANTITY", value); }
    public void setTask_Type(java.lang.Object value) { setValue("TASK_TYPE", value); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public void setLPN_No(java.lang.String value) { setValue("LPN_NO", value); }
    public void setLPN_Type(java.lang.Object value) { setValue("LPN_TYPE", value); }
    public void setParent_LPN_No(java.lang.Object value) { setValue("PARENT_LPN_NO", value); }
    public void setOriginal_Location(java.lang.Object value) { setValue("ORIGINAL_LOCATION", value); }
    public double getSystem_Quantity() { return getDoubleValue("SYSTEM_QUANTITY"); }
    public void setSystem_Quantity(double value) { setValue("SYSTEM_QUANTITY", value); }
    public void setCount_Request(java.lang.Object value) { setValue("COUNT_REQUEST", value); }
    public java.lang.String getCount_Request() { return getValue("COUNT_REQUEST", java.lang.String.class); }
    public void setTask_Type(java.lang.String value) { setValue("TASK_TYPE", value); }
    public void setVariance_Quantity(double value) { setValue("VARIANCE_QUANTITY", value); }
    public void setVariance_Value(double value) { setValue("VARIANCE_VALUE", value); }
    public void setVariance_Percentage(double value) { setValue("VARIANCE_PERCENTAGE", value); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_ResultBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Count_Result newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Result.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Result newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Result.class, null); }
    public com.pelmevel.yfc.dom.YFCElement basicGetXML(com.pelmevel.yfc.dom.YFCDocument doc) { return getXML(doc, null); }
    public com.pelmevel.shared.dbi.YFS_Count_Result readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count_Result) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_ResultBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_ResultBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_ResultBase.class); }
}
