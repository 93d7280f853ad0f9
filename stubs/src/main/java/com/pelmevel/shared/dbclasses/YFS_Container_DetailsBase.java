/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Container_DetailsBase extends YFCEntity {
    /** XML names of columns as the platform writes them (see EntityMeta). */
    static final String[] XML_NAMES = {"ITEM_ID=ItemID"};
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public java.lang.String getShipment_Container_Key() { return getValue("SHIPMENT_CONTAINER_KEY", java.lang.String.class); }
    public int getQuantity_Placed() { return (int) getDoubleValue("QUANTITY_PLACED"); }
    public java.lang.String getContainer_Details_Key() { return getValue("CONTAINER_DETAILS_KEY", java.lang.String.class); }
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getOrder_Release_Key() { return getValue("ORDER_RELEASE_KEY", java.lang.String.class); }
    public java.lang.String getOrder_Line_Key() { return getValue("ORDER_LINE_KEY", java.lang.String.class); }
    public java.lang.String getShipment_Line_Key() { return getValue("SHIPMENT_LINE_KEY", java.lang.String.class); }
    public int getTagSerialQty() { return (int) getDoubleValue("TAGSERIALQTY"); }
    public java.util.List getShipmentTagSerialList() { return getValue("SHIPMENTTAGSERIALLIST", java.util.List.class); }
    public void setShipment_Line_Key(java.lang.String value) { setValue("SHIPMENT_LINE_KEY", value); }
    public void setShipmentLine(com.pelmevel.shared.dbi.YFS_Shipment_Line value) { setValue("SHIPMENTLINE", value); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine() { return getValue("SHIPMENTLINE", com.pelmevel.shared.dbi.YFS_Shipment_Line.class); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setUom(java.lang.String value) { setValue("UOM", value); }
    public void setProduct_Class(java.lang.String value) { setValue("PRODUCT_CLASS", value); }
    public void setQuantity(double value) { setValue("QUANTITY", value); }
    public void setShipment_Key(java.lang.String value) { setValue("SHIPMENT_KEY", value); }
    public void setCountry_Of_Origin(java.lang.String value) { setValue("COUNTRY_OF_ORIGIN", value); }
    public void setCountry_Of_Origin(java.lang.Object value) { setValue("COUNTRY_OF_ORIGIN", value); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Container_Details newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Container_Details.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Container_Details newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Container_Details.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Container_DetailsBase.class); }
    public com.pelmevel.shared.dbi.YFS_Container_Details readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Container_Details) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Container_DetailsBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Container_DetailsBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Container_DetailsBase.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
}
