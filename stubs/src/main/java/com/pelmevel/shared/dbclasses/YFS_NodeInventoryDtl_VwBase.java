/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_NodeInventoryDtl_VwBase extends YFCEntity {
    /** The node of a row is queried as Node (the input of getNodeInventory). */
    static final String[] XML_NAMES = {"SHIPNODE_KEY=Node", "ITEM_ID=ItemID"};
    public static com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw.class, null); }
    public void setLocation_Id(java.lang.String value) { setValue("LOCATION_ID", value); }
    public void setInventory_Item_Key(java.lang.String value) { setValue("INVENTORY_ITEM_KEY", value); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getInventory_Item_Key() { return getValue("INVENTORY_ITEM_KEY", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public java.lang.String getLPN_Location_Key() { return getValue("LPN_LOCATION_KEY", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getInventory_Tag_Key() { return getValue("INVENTORY_TAG_KEY", java.lang.String.class); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public long getFifo_No() { return (long) getDoubleValue("FIFO_NO"); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getLPN_Hdr_Key() { return getValue("LPN_HDR_KEY", java.lang.String.class); }
    public java.lang.String getLpn_Dtl_Key() { return getValue("LPN_DTL_KEY", java.lang.String.class); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getReceipt_No() { return getValue("RECEIPT_NO", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getReceipt_Date() { return getValue("RECEIPT_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public double getPend_In_Qty() { return getDoubleValue("PEND_IN_QTY"); }
    public double getPend_Out_Qty() { return getDoubleValue("PEND_OUT_QTY"); }
    public java.lang.String getParent_LPN_No() { return getValue("PARENT_LPN_NO", java.lang.String.class); }
    public java.lang.String getOuter_Most_LPN_No() { return getValue("OUTER_MOST_LPN_NO", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_NodeInventoryDtl_VwBase.class); }
    public com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_NodeInventoryDtl_VwBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_NodeInventoryDtl_VwBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_NodeInventoryDtl_VwBase.class); }
}
