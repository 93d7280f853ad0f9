/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Receipt_LineBase extends YFCEntity {
    public void setQuantity(double p0) { setValue("QUANTITY", p0); } //gen?
    public void setOriginal_Quantity(double p0) { setValue("ORIGINAL_QUANTITY", p0); } //gen?
    public void setLPN_No(java.lang.Object p0) { setValue("LPN_NO", p0); } //gen?
    public void setLPN_Type(java.lang.Object p0) { setValue("LPN_TYPE", p0); } //gen?
    public void setReceipt_Header_Key(java.lang.Object p0) { setValue("RECEIPT_HEADER_KEY", p0); } //gen?
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header p0) { setValue("RECEIPT", p0); } //gen?
    public void setIs_Inspection_Pending(java.lang.String p0) { setValue("IS_INSPECTION_PENDING", p0); } //gen?
    public void setLocation_Id(java.lang.String p0) { setValue("LOCATION_ID", p0); } //gen?
    public boolean getEnterprise_Key() { return getBooleanValue("ENTERPRISE_KEY"); } //gen
    public void setEnterprise_Key(java.lang.Object p0) { setValue("ENTERPRISE_KEY", p0); } //gen?
    public boolean getShip_By_Date() { return getBooleanValue("SHIP_BY_DATE"); } //gen
    public void setShip_By_Date(java.lang.Object p0) { setValue("SHIP_BY_DATE", p0); } //gen?
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); } //gen
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); } //gen
    public void setQuantity(int p0) { setValue("QUANTITY", p0); } //gen?
    public void setOriginal_Quantity(int p0) { setValue("ORIGINAL_QUANTITY", p0); } //gen?
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); } //gen?
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); } //gen
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); } //gen?
    public boolean getUom() { return getBooleanValue("UOM"); } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return getValue("RECEIPT", com.pelmevel.shared.dbi.YFS_Receipt_Header.class); } //gen
    public double getQuantity() { return getDoubleValue("QUANTITY"); } //gen
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Item getReceiptLineItem() { return getValue("RECEIPTLINEITEM", com.pelmevel.shared.dbi.YFS_Item.class); } //gen
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); } //gen
    public boolean getCountry_Of_Origin() { return getBooleanValue("COUNTRY_OF_ORIGIN"); } //gen
    public boolean getFifo_No() { return getBooleanValue("FIFO_NO"); } //gen
    public com.pelmevel.shared.dbi.YFS_Order_Line getOrderLine() { return getValue("ORDERLINE", com.pelmevel.shared.dbi.YFS_Order_Line.class); }
    public java.lang.String getShipment_Line_Key() { return getValue("SHIPMENT_LINE_KEY", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine() { return getValue("SHIPMENTLINE", com.pelmevel.shared.dbi.YFS_Shipment_Line.class); }
    public boolean getOrder_No() { return getBooleanValue("ORDER_NO"); } //gen
    public long getRelease_No() { return (long) getDoubleValue("RELEASE_NO"); } //gen
    public long getPrime_Line_No() { return (long) getDoubleValue("PRIME_LINE_NO"); } //gen
    public boolean getOrder_Header_Key() { return getBooleanValue("ORDER_HEADER_KEY"); } //gen
    public boolean getOrder_Line_Key() { return getBooleanValue("ORDER_LINE_KEY"); } //gen
    public java.lang.String getDisposition_Code() { return getValue("DISPOSITION_CODE", java.lang.String.class); } //gen?
    public long getShipment_Line_No() { return (long) getDoubleValue("SHIPMENT_LINE_NO"); } //gen
    public long getShipment_Sub_Line_No() { return (long) getDoubleValue("SHIPMENT_SUB_LINE_NO"); } //gen
    public long getSub_Line_No() { return (long) getDoubleValue("SUB_LINE_NO"); } //gen
    public java.lang.String getReceipt_Line_Key() { return getValue("RECEIPT_LINE_KEY", java.lang.String.class); } //gen?
    public void setReceipt_Line_Key(java.lang.Object p0) { setValue("RECEIPT_LINE_KEY", p0); } //gen?
    public void setQuantity(java.lang.Object p0) { setValue("QUANTITY", p0); } //gen?
    public java.lang.Object getInventoryStatus() { return getValue("INVENTORYSTATUS", java.lang.Object.class); } //gen?
    public com.pelmevel.yfc.dom.YFCElement getSerialDetailElement() { return getValue("SERIALDETAILELEMENT", com.pelmevel.yfc.dom.YFCElement.class); } //gen
}
