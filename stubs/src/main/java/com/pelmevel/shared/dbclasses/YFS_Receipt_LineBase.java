/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Receipt_LineBase extends YFCEntity {
    /** XML names of columns as the platform writes them (see EntityMeta). */
    static final String[] XML_NAMES = {"ITEM_ID=ItemID"};
    public void setQuantity(double value) { setValue("QUANTITY", value); }
    public void setOriginal_Quantity(double value) { setValue("ORIGINAL_QUANTITY", value); }
    public void setLPN_No(java.lang.Object value) { setValue("LPN_NO", value); }
    public void setLPN_Type(java.lang.Object value) { setValue("LPN_TYPE", value); }
    public void setReceipt_Header_Key(java.lang.Object value) { setValue("RECEIPT_HEADER_KEY", value); }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header value) { setValue("RECEIPT", value); }
    public void setIs_Inspection_Pending(java.lang.String value) { setValue("IS_INSPECTION_PENDING", value); }
    public void setLocation_Id(java.lang.String value) { setValue("LOCATION_ID", value); }
    public java.lang.String getEnterprise_Key() { return getValue("ENTERPRISE_KEY", java.lang.String.class); }
    public void setEnterprise_Key(java.lang.Object value) { setValue("ENTERPRISE_KEY", value); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public void setShip_By_Date(java.lang.Object value) { setValue("SHIP_BY_DATE", value); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public void setQuantity(int value) { setValue("QUANTITY", value); }
    public void setOriginal_Quantity(int value) { setValue("ORIGINAL_QUANTITY", value); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return getValue("RECEIPT", com.pelmevel.shared.dbi.YFS_Receipt_Header.class); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    /** The item received on the line: the item with the line's item id (of its enterprise and unit where the line has them). */
    public com.pelmevel.shared.dbi.YFS_Item getReceiptLineItem() {
        if (getDBContext() == null || getItem_Id() == null) {
            return null;
        }
        com.pelmevel.yfc.dblayer.PLTQueryBuilder q = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
        q.appendString("ITEM_ID", "=", getItem_Id());
        if (getEnterprise_Key() != null) {
            q.appendAND();
            q.appendString("ORGANIZATION_CODE", "=", getEnterprise_Key());
        }
        if (getUom() != null) {
            q.appendAND();
            q.appendString("UOM", "=", getUom());
        }
        return YFS_ItemDBHome.getInstance().selectWithWhere(getDBContext(), q);
    }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public long getFifo_No() { return (long) getDoubleValue("FIFO_NO"); }
    public com.pelmevel.shared.dbi.YFS_Order_Line getOrderLine() { return getValue("ORDERLINE", com.pelmevel.shared.dbi.YFS_Order_Line.class); }
    public java.lang.String getShipment_Line_Key() { return getValue("SHIPMENT_LINE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine() { return getValue("SHIPMENTLINE", com.pelmevel.shared.dbi.YFS_Shipment_Line.class); }
    public java.lang.String getOrder_No() { return getValue("ORDER_NO", java.lang.String.class); }
    public long getRelease_No() { return (long) getDoubleValue("RELEASE_NO"); }
    public long getPrime_Line_No() { return (long) getDoubleValue("PRIME_LINE_NO"); }
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getOrder_Line_Key() { return getValue("ORDER_LINE_KEY", java.lang.String.class); }
    public java.lang.String getDisposition_Code() { return getValue("DISPOSITION_CODE", java.lang.String.class); }
    public long getShipment_Line_No() { return (long) getDoubleValue("SHIPMENT_LINE_NO"); }
    public long getShipment_Sub_Line_No() { return (long) getDoubleValue("SHIPMENT_SUB_LINE_NO"); }
    public long getSub_Line_No() { return (long) getDoubleValue("SUB_LINE_NO"); }
    public java.lang.String getReceipt_Line_Key() { return getValue("RECEIPT_LINE_KEY", java.lang.String.class); }
    public void setReceipt_Line_Key(java.lang.Object value) { setValue("RECEIPT_LINE_KEY", value); }
    public void setQuantity(java.lang.Object value) { setValue("QUANTITY", value); }
    public java.lang.String getInventoryStatus() { return getValue("INVENTORYSTATUS", java.lang.String.class); }
    public com.pelmevel.yfc.dom.YFCElement getSerialDetailElement() { return getValue("SERIALDETAILELEMENT", com.pelmevel.yfc.dom.YFCElement.class); }
    public static com.pelmevel.shared.dbi.YFS_Receipt_Line newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Receipt_Line.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Receipt_Line newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Receipt_Line.class, null); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Receipt_LineBase.class); }
    public com.pelmevel.shared.dbi.YFS_Receipt_Line readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Receipt_Line) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Receipt_LineBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Receipt_LineBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Receipt_LineBase.class); }
}
