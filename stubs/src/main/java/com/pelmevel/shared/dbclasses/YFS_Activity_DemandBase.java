/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Activity_DemandBase extends YFCEntity {
    public java.lang.String getActivity_Demand_Key() { return getValue("ACTIVITY_DEMAND_KEY", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getFrom_Activity_Group() { return getValue("FROM_ACTIVITY_GROUP", java.lang.String.class); }
    public java.lang.String getFor_Activity_Code() { return getValue("FOR_ACTIVITY_CODE", java.lang.String.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public java.lang.String getWork_Order_Key() { return getValue("WORK_ORDER_KEY", java.lang.String.class); }
    public java.lang.String getFor_Shipment_Line_Key() { return getValue("FOR_SHIPMENT_LINE_KEY", java.lang.String.class); }
    public java.lang.String getFor_Work_Order_Key() { return getValue("FOR_WORK_ORDER_KEY", java.lang.String.class); }
    public java.lang.String getFor_Move_Request_Line_Key() { return getValue("FOR_MOVE_REQUEST_LINE_KEY", java.lang.String.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getDemand_Location_Id() { return getValue("DEMAND_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getIs_Infinite_Demand() { return getValue("IS_INFINITE_DEMAND", java.lang.String.class); }
    public java.lang.String getDemand_Satisfied() { return getValue("DEMAND_SATISFIED", java.lang.String.class); }
    public double getSatisfied_Qty() { return getDoubleValue("SATISFIED_QTY"); }
    public double getDemand_Qty() { return getDoubleValue("DEMAND_QTY"); }
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); }
    public com.pelmevel.shared.dbi.YFS_Order_Header getOrder_Header() { return getValue("ORDER_HEADER", com.pelmevel.shared.dbi.YFS_Order_Header.class); }
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getOrder_No() { return getValue("ORDER_NO", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public void setDemand_Satisfied(java.lang.String value) { setValue("DEMAND_SATISFIED", value); }
    public void setSatisfied_Qty(double value) { setValue("SATISFIED_QTY", value); }
    public void setDemand_Qty(double value) { setValue("DEMAND_QTY", value); }
    public void setSatisfied_Qty(java.lang.Object value) { setValue("SATISFIED_QTY", value); }
    public void setUniqueAttributes(com.pelmevel.yfc.dom.YFCElement value) { setValue("UNIQUEATTRIBUTES", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setFrom_Activity_Group(java.lang.String value) { setValue("FROM_ACTIVITY_GROUP", value); }
    public void setFor_Activity_Code(java.lang.String value) { setValue("FOR_ACTIVITY_CODE", value); }
    public void setShipment_Key(java.lang.String value) { setValue("SHIPMENT_KEY", value); }
    public void setFor_Shipment_Line_Key(java.lang.String value) { setValue("FOR_SHIPMENT_LINE_KEY", value); }
    public void setWork_Order_Key(java.lang.String value) { setValue("WORK_ORDER_KEY", value); }
    public void setFor_Work_Order_Key(java.lang.String value) { setValue("FOR_WORK_ORDER_KEY", value); }
    public void setLPN_No(java.lang.String value) { setValue("LPN_NO", value); }
    public void setFor_Move_Request_Line_Key(java.lang.String value) { setValue("FOR_MOVE_REQUEST_LINE_KEY", value); }
    public void setLPN_Type(java.lang.String value) { setValue("LPN_TYPE", value); }
    public void setOrganization_Code(java.lang.String value) { setValue("ORGANIZATION_CODE", value); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setUom(java.lang.String value) { setValue("UOM", value); }
    public void setProduct_Class(java.lang.String value) { setValue("PRODUCT_CLASS", value); }
    public void setInventory_Status(java.lang.String value) { setValue("INVENTORY_STATUS", value); }
    public void setSegment_Type(java.lang.String value) { setValue("SEGMENT_TYPE", value); }
    public void setSegment(java.lang.String value) { setValue("SEGMENT", value); }
    public void setDemand_Location_Id(java.lang.String value) { setValue("DEMAND_LOCATION_ID", value); }
    public void setDemand_Qty(java.lang.Object value) { setValue("DEMAND_QTY", value); }
    public void setWork_Order_Key(java.lang.Object value) { setValue("WORK_ORDER_KEY", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Activity_DemandBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Activity_Demand newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Activity_Demand.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Activity_Demand newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Activity_Demand.class, null); }
    public com.pelmevel.shared.dbi.YFS_Activity_Demand readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Activity_Demand) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Activity_DemandBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Activity_DemandBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Activity_DemandBase.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
}
