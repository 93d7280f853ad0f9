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
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); }
    public void setCount_Request_Key(java.lang.Object p0) { setValue("COUNT_REQUEST_KEY", p0); }
    public void setSummary_Task_Id(java.lang.Object p0) { setValue("SUMMARY_TASK_ID", p0); }
    public void setTask_Id(java.lang.Object p0) { setValue("TASK_ID", p0); }
    public void setLocation_Id(java.lang.Object p0) { setValue("LOCATION_ID", p0); }
    public double getVariance_Quantity() { return getDoubleValue("VARIANCE_QUANTITY"); }
    public double getVariance_Value() { return getDoubleValue("VARIANCE_VALUE"); }
    public java.lang.String getIs_Resolvable() { return getValue("IS_RESOLVABLE", java.lang.String.class); }
    public java.lang.String getCount_Request_Key() { return getValue("COUNT_REQUEST_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public void setShip_By_Date(java.lang.Object p0) { setValue("SHIP_BY_DATE", p0); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public java.lang.String getOriginal_Location() { return getValue("ORIGINAL_LOCATION", java.lang.String.class); }
    public java.lang.String getVariance_Accepted() { return getValue("VARIANCE_ACCEPTED", java.lang.String.class); }
    public java.lang.String getCount_Result_Key() { return getValue("COUNT_RESULT_KEY", java.lang.String.class); }
    public void setVariance_Accepted(java.lang.String p0) { setValue("VARIANCE_ACCEPTED", p0); }
    public com.pelmevel.shared.dbi.YFS_Count_Result_Tag getCount_Result_Tag() { return getValue("COUNT_RESULT_TAG", com.pelmevel.shared.dbi.YFS_Count_Result_Tag.class); }
    public java.lang.String getTask_Id() { return getValue("TASK_ID", java.lang.String.class); }
    public java.lang.String getParent_LPN_No() { return getValue("PARENT_LPN_NO", java.lang.String.class); }
    public void setVariance_Type(java.lang.String p0) { setValue("VARIANCE_TYPE", p0); }
    public void setIs_Resolvable(java.lang.String p0) { setValue("IS_RESOLVABLE", p0); }
    public void setOrganization_Code(java.lang.String p0) { setValue("ORGANIZATION_CODE", p0); }
    public void setCount_Quantity(double p0) { setValue("COUNT_QUANTITY", p0); }
    public void setTask_Type(java.lang.Object p0) { setValue("TASK_TYPE", p0); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public void setLPN_No(java.lang.String p0) { setValue("LPN_NO", p0); }
    public void setLPN_Type(java.lang.Object p0) { setValue("LPN_TYPE", p0); }
    public void setParent_LPN_No(java.lang.Object p0) { setValue("PARENT_LPN_NO", p0); }
    public void setOriginal_Location(java.lang.Object p0) { setValue("ORIGINAL_LOCATION", p0); }
    public double getSystem_Quantity() { return getDoubleValue("SYSTEM_QUANTITY"); }
    public void setSystem_Quantity(double p0) { setValue("SYSTEM_QUANTITY", p0); }
    public void setCount_Request(java.lang.Object p0) { setValue("COUNT_REQUEST", p0); }
    public java.lang.String getCount_Request() { return getValue("COUNT_REQUEST", java.lang.String.class); }
    public void setTask_Type(java.lang.String p0) { setValue("TASK_TYPE", p0); }
    public void setVariance_Quantity(double p0) { setValue("VARIANCE_QUANTITY", p0); }
    public void setVariance_Value(double p0) { setValue("VARIANCE_VALUE", p0); }
    public void setVariance_Percentage(double p0) { setValue("VARIANCE_PERCENTAGE", p0); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_ResultBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Count_Result newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Result.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Result newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Result.class, null); }
    public com.pelmevel.yfc.dom.YFCElement basicGetXML(com.pelmevel.yfc.dom.YFCDocument doc) { return getXML(doc, null); }
    public com.pelmevel.shared.dbi.YFS_Count_Result readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Count_Result) super.readXML(p0); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_ResultBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_ResultBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_ResultBase.class); }
}
