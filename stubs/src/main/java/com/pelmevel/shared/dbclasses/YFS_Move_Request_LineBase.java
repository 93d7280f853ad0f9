/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Move_Request_LineBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Move_Request_Line readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Move_Request_Line) super.readXML(p0); }
    public java.lang.String getMove_Request_Line_Key() { return getValue("MOVE_REQUEST_LINE_KEY", java.lang.String.class); }
    public void setHas_Exceptions(java.lang.String p0) { setValue("HAS_EXCEPTIONS", p0); }
    public int getReleased_Quantity() { return (int) getDoubleValue("RELEASED_QUANTITY"); }
    public double getRequest_Quantity() { return getDoubleValue("REQUEST_QUANTITY"); }
    public void setReleased_Flag(java.lang.String p0) { setValue("RELEASED_FLAG", p0); }
    public java.lang.String getHas_Exceptions() { return getValue("HAS_EXCEPTIONS", java.lang.String.class); }
    public void setReleased_Quantity(java.lang.Object p0) { setValue("RELEASED_QUANTITY", p0); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getUnit_Of_Measure() { return getValue("UNIT_OF_MEASURE", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getSource_Location_Id() { return getValue("SOURCE_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getTarget_Location_Id() { return getValue("TARGET_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag getMove_Request_Line_Tag() { return getValue("MOVE_REQUEST_LINE_TAG", com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public com.pelmevel.shared.dbi.YFS_Move_Request getMove_Request() { return getValue("MOVE_REQUEST", com.pelmevel.shared.dbi.YFS_Move_Request.class); }
    public java.lang.String getCancelled_Flag() { return getValue("CANCELLED_FLAG", java.lang.String.class); }
    public java.lang.String getReason_Code() { return getValue("REASON_CODE", java.lang.String.class); }
    public void setCancelled_Flag(java.lang.String p0) { setValue("CANCELLED_FLAG", p0); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Move_Request_LineBase.class); }
    public void setShip_By_Date(java.lang.Object p0) { setValue("SHIP_BY_DATE", p0); }
    public void setRequest_Quantity(double p0) { setValue("REQUEST_QUANTITY", p0); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    public void setReleased_Quantity(double p0) { setValue("RELEASED_QUANTITY", p0); }
    public void setEnterprise_Code(java.lang.Object p0) { setValue("ENTERPRISE_CODE", p0); }
    public void setSource_Location_Id(java.lang.Object p0) { setValue("SOURCE_LOCATION_ID", p0); }
    public void setSegment_Type(java.lang.Object p0) { setValue("SEGMENT_TYPE", p0); }
    public void setSegment(java.lang.Object p0) { setValue("SEGMENT", p0); }
    public void setMove_Request(com.pelmevel.wms.customdb.YFS_Move_RequestImpl p0) { setValue("MOVE_REQUEST", p0); }
    public java.lang.String getReleased_Flag() { return getValue("RELEASED_FLAG", java.lang.String.class); }
    public void setMove_Request(com.pelmevel.shared.dbi.YFS_Move_Request p0) { setValue("MOVE_REQUEST", p0); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public java.lang.String getMove_Request_Key() { return getValue("MOVE_REQUEST_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Move_Request_Line newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request_Line.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Move_Request_Line newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request_Line.class, null); }
    public void setMove_Request_Line_Key(java.lang.String p0) { setValue("MOVE_REQUEST_LINE_KEY", p0); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public java.lang.String getShipment_Line_Key() { return getValue("SHIPMENT_LINE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return getValue("RECEIPT", com.pelmevel.shared.dbi.YFS_Receipt_Header.class); }
    public com.pelmevel.yfc.date.YDate getMin_Ship_By_Date() { return getValue("MIN_SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public void setTarget_Location_Id(java.lang.String p0) { setValue("TARGET_LOCATION_ID", p0); }
    public void setReceipt_Header_Key(java.lang.String p0) { setValue("RECEIPT_HEADER_KEY", p0); }
    public void setLPN_No(java.lang.String p0) { setValue("LPN_NO", p0); }
    public void setLPN_Type(java.lang.String p0) { setValue("LPN_TYPE", p0); }
    public void setItem_Id(java.lang.String p0) { setValue("ITEM_ID", p0); }
    public void setProduct_Class(java.lang.String p0) { setValue("PRODUCT_CLASS", p0); }
    public void setUnit_Of_Measure(java.lang.String p0) { setValue("UNIT_OF_MEASURE", p0); }
    public void setInventory_Status(java.lang.String p0) { setValue("INVENTORY_STATUS", p0); }
    public void setTag_Number(java.lang.String p0) { setValue("TAG_NUMBER", p0); }
    public void setSerial_No(java.lang.Object p0) { setValue("SERIAL_NO", p0); }
    public void setCountry_Of_Origin(java.lang.String p0) { setValue("COUNTRY_OF_ORIGIN", p0); }
    public java.lang.String getString() { return getValue("STRING", java.lang.String.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Move_Request_LineBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Move_Request_LineBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Move_Request_LineBase.class); }
}
