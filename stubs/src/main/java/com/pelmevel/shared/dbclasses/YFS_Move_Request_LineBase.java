/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Move_Request_LineBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Move_Request_Line readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Move_Request_Line) super.readXML(element); }
    public java.lang.String getMove_Request_Line_Key() { return getValue("MOVE_REQUEST_LINE_KEY", java.lang.String.class); }
    public void setHas_Exceptions(java.lang.String value) { setValue("HAS_EXCEPTIONS", value); }
    public int getReleased_Quantity() { return (int) getDoubleValue("RELEASED_QUANTITY"); }
    public double getRequest_Quantity() { return getDoubleValue("REQUEST_QUANTITY"); }
    public void setReleased_Flag(java.lang.String value) { setValue("RELEASED_FLAG", value); }
    public java.lang.String getHas_Exceptions() { return getValue("HAS_EXCEPTIONS", java.lang.String.class); }
    public void setReleased_Quantity(java.lang.Object value) { setValue("RELEASED_QUANTITY", value); }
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
    public void setCancelled_Flag(java.lang.String value) { setValue("CANCELLED_FLAG", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Move_Request_LineBase.class); }
    public void setShip_By_Date(java.lang.Object value) { setValue("SHIP_BY_DATE", value); }
    public void setRequest_Quantity(double value) { setValue("REQUEST_QUANTITY", value); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    public void setReleased_Quantity(double value) { setValue("RELEASED_QUANTITY", value); }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    public void setSource_Location_Id(java.lang.Object value) { setValue("SOURCE_LOCATION_ID", value); }
    public void setSegment_Type(java.lang.Object value) { setValue("SEGMENT_TYPE", value); }
    public void setSegment(java.lang.Object value) { setValue("SEGMENT", value); }
    public void setMove_Request(com.pelmevel.wms.customdb.YFS_Move_RequestImpl value) { setValue("MOVE_REQUEST", value); }
    public java.lang.String getReleased_Flag() { return getValue("RELEASED_FLAG", java.lang.String.class); }
    public void setMove_Request(com.pelmevel.shared.dbi.YFS_Move_Request value) { setValue("MOVE_REQUEST", value); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public java.lang.String getMove_Request_Key() { return getValue("MOVE_REQUEST_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Move_Request_Line newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request_Line.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Move_Request_Line newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request_Line.class, null); }
    public void setMove_Request_Line_Key(java.lang.String value) { setValue("MOVE_REQUEST_LINE_KEY", value); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public java.lang.String getShipment_Line_Key() { return getValue("SHIPMENT_LINE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return getValue("RECEIPT", com.pelmevel.shared.dbi.YFS_Receipt_Header.class); }
    public com.pelmevel.yfc.date.YDate getMin_Ship_By_Date() { return getValue("MIN_SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public void setTarget_Location_Id(java.lang.String value) { setValue("TARGET_LOCATION_ID", value); }
    public void setReceipt_Header_Key(java.lang.String value) { setValue("RECEIPT_HEADER_KEY", value); }
    public void setLPN_No(java.lang.String value) { setValue("LPN_NO", value); }
    public void setLPN_Type(java.lang.String value) { setValue("LPN_TYPE", value); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setProduct_Class(java.lang.String value) { setValue("PRODUCT_CLASS", value); }
    public void setUnit_Of_Measure(java.lang.String value) { setValue("UNIT_OF_MEASURE", value); }
    public void setInventory_Status(java.lang.String value) { setValue("INVENTORY_STATUS", value); }
    public void setTag_Number(java.lang.String value) { setValue("TAG_NUMBER", value); }
    public void setSerial_No(java.lang.Object value) { setValue("SERIAL_NO", value); }
    public void setCountry_Of_Origin(java.lang.String value) { setValue("COUNTRY_OF_ORIGIN", value); }
    public java.lang.String getString() { return getValue("STRING", java.lang.String.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Move_Request_LineBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Move_Request_LineBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Move_Request_LineBase.class); }
}
