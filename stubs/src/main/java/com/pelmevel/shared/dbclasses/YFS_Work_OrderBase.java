/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Work_OrderBase extends YFCEntity {
    public java.lang.String getWork_Order_Key() { return getValue("WORK_ORDER_KEY", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public int getQuantity_Requested() { return (int) getDoubleValue("QUANTITY_REQUESTED"); }
    public double getQuantity_Completed() { return getDoubleValue("QUANTITY_COMPLETED"); }
    public double getQuantity_Removed() { return getDoubleValue("QUANTITY_REMOVED"); }
    public double getQuantity_Allocated() { return getDoubleValue("QUANTITY_ALLOCATED"); }
    public double getQuantity_Released() { return getDoubleValue("QUANTITY_RELEASED"); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getItem_ID() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getWork_Order_No() { return getValue("WORK_ORDER_NO", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getService_Item_Group_Code() { return getValue("SERVICE_ITEM_GROUP_CODE", java.lang.String.class); }
    public java.lang.String getInv_Upd_Activity_Code() { return getValue("INV_UPD_ACTIVITY_CODE", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Tag getWorkOrderTag() { return getValue("WORKORDERTAG", com.pelmevel.shared.dbi.YFS_Work_Order_Tag.class); }
    public java.util.List getWorkOrderComponentList() { return getValue("WORKORDERCOMPONENTLIST", java.util.List.class); }
    public java.util.List getWorkOrderActivityList() { return getValue("WORKORDERACTIVITYLIST", java.util.List.class); }
    public java.lang.String getVASLocation() { return getValue("VASLOCATION", java.lang.String.class); }
    public void setQuantity_Released(java.lang.Object value) { setValue("QUANTITY_RELEASED", value); }
    public com.pelmevel.yfc.date.YTimestamp getStart_No_Earlier_Than() { return getValue("START_NO_EARLIER_THAN", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.yfc.util.YFCDate getFinish_No_Later_Than() { return getValue("FINISH_NO_LATER_THAN", com.pelmevel.yfc.util.YFCDate.class); }
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Work_OrderBase.class); }
    public com.pelmevel.shared.dbi.YFS_Work_Order readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Work_Order) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Work_OrderBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Work_OrderBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Work_OrderBase.class); }
    public java.lang.String getOrder_Line_Key() { return getValue("ORDER_LINE_KEY", java.lang.String.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
}
