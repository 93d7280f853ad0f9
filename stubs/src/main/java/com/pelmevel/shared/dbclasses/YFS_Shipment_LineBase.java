/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_LineBase extends YFCEntity {
    /** XML names of columns as the platform writes them (see EntityMeta). */
    static final String[] XML_NAMES = {"ITEM_ID=ItemID"};
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getOrder_No() { return getValue("ORDER_NO", java.lang.String.class); }
    public java.lang.String getWave_No() { return getValue("WAVE_NO", java.lang.String.class); }
    public long getShipment_Line_No() { return (long) getDoubleValue("SHIPMENT_LINE_NO"); }
    /** The quantity the line ships: its quantity and what is shipped over it (as the wave summary sums them). */
    public double getShipmentLineActualQuantity() { return getQuantity() + getOver_Ship_Quantity(); }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public void setWave_No(java.lang.String value) { setValue("WAVE_NO", value); }
    public java.lang.String getShipment_Line_Key() { return getValue("SHIPMENT_LINE_KEY", java.lang.String.class); }
    /** The component lines of a kit line: the lines whose PARENT_SHIPMENT_LINE_KEY is this line's key. */
    public java.util.List getComponentShipmentLineList() {
        if (getDBContext() == null || getShipment_Line_Key() == null) {
            return new java.util.ArrayList();
        }
        return YFS_Shipment_LineDBHome.getInstance().listWithWhere(getDBContext(), new com.pelmevel.yfc.dblayer.PLTQueryBuilder()
            .appendString("PARENT_SHIPMENT_LINE_KEY", "=", getShipment_Line_Key()), Integer.MAX_VALUE);
    }
    public java.lang.String getParent_Shipment_Line_Key() { return getValue("PARENT_SHIPMENT_LINE_KEY", java.lang.String.class); }
    public double getKit_Qty() { return getDoubleValue("KIT_QTY"); }
    public double getOver_Ship_Quantity() { return getDoubleValue("OVER_SHIP_QUANTITY"); }
    public void setOver_Ship_Quantity(double value) { setValue("OVER_SHIP_QUANTITY", value); }
    public void setOver_Ship_Quantity(java.lang.Object value) { setValue("OVER_SHIP_QUANTITY", value); }
    public void setQuantity(double value) { setValue("QUANTITY", value); }
    public void setOriginal_Quantity(java.lang.Object value) { setValue("ORIGINAL_QUANTITY", value); }
    public double getOriginal_Quantity() { return getDoubleValue("ORIGINAL_QUANTITY"); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public void setWave_No(java.lang.Object value) { setValue("WAVE_NO", value); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public int getPackedQuantity() { return (int) getDoubleValue("PACKEDQUANTITY"); }
    public java.util.List getContainerDetailList() { return getValue("CONTAINERDETAILLIST", java.util.List.class); }
    public void setContainerDetailList(java.util.ArrayList value) { setValue("CONTAINERDETAILLIST", value); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment value) { setValue("SHIPMENT", value); }
    public void setLockid(long value) { setValue("LOCKID", value); }
    public void setModifyts(java.lang.Object value) { setValue("MODIFYTS", value); }
    public void setModifyuserid(java.lang.String value) { setValue("MODIFYUSERID", value); }
    public void setModifyprogid(java.lang.String value) { setValue("MODIFYPROGID", value); }
    public java.lang.String getIs_Pickable() { return getValue("IS_PICKABLE", java.lang.String.class); }
    public void setAction(java.lang.String value) { setValue("ACTION", value); }
    public java.lang.String getAction() { return getValue("ACTION", java.lang.String.class); }
    public java.lang.String getRequested_Serial_No() { return getValue("REQUESTED_SERIAL_NO", java.lang.String.class); }
    public void setShortage_Qty(int value) { setValue("SHORTAGE_QTY", value); }
    public void setShortage_Qty(double value) { setValue("SHORTAGE_QTY", value); }
    public java.lang.String getKit_Code() { return getValue("KIT_CODE", java.lang.String.class); }
    public java.lang.String getOrder_Line_Key() { return getValue("ORDER_LINE_KEY", java.lang.String.class); }
    public java.lang.String getOrder_Release_Key() { return getValue("ORDER_RELEASE_KEY", java.lang.String.class); }
    public void setShipmentLineInvAttRequest(com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag value) { setValue("SHIPMENTLINEINVATTREQUEST", value); }
    public void setShipmentLineInvAttRequest(java.lang.Object value) { setValue("SHIPMENTLINEINVATTREQUEST", value); }
    public com.pelmevel.yfc.date.YDate getMin_Ship_By_Date() { return getValue("MIN_SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag getShipmentLineInvAttRequest() { return getValue("SHIPMENTLINEINVATTREQUEST", com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag.class); }
    public java.lang.String getRequested_Tag_No() { return getValue("REQUESTED_TAG_NO", java.lang.String.class); }
    public int getRelease_No() { return (int) getDoubleValue("RELEASE_NO"); }
    public long getPrime_Line_No() { return (long) getDoubleValue("PRIME_LINE_NO"); }
    public long getSub_Line_No() { return (long) getDoubleValue("SUB_LINE_NO"); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public void setShipment_Line_Key(java.lang.String value) { setValue("SHIPMENT_LINE_KEY", value); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Line newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Line.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Line newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Line.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Shipment_LineBase.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Line readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Shipment_Line) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Shipment_LineBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Shipment_LineBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Shipment_LineBase.class); }
}
