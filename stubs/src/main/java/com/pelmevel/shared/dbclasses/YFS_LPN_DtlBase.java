/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_LPN_DtlBase extends YFCEntity {
    public void setCheckForConstraints(boolean value) { setValue("CHECKFORCONSTRAINTS", value); }
    public void setHonorDoNotMixPreferenceForZone(boolean value) { setValue("HONORDONOTMIXPREFERENCEFORZONE", value); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventory_Item() { return getValue("INVENTORY_ITEM", com.pelmevel.shared.dbi.YFS_Inventory_Item.class); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getInventory_Item_Key() { return getValue("INVENTORY_ITEM_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Tag getInventory_Tag() { return getValue("INVENTORY_TAG", com.pelmevel.shared.dbi.YFS_Inventory_Tag.class); }
    public long getFifo_No() { return (long) getDoubleValue("FIFO_NO"); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public java.lang.String getOuter_Most_LPN_No() { return getValue("OUTER_MOST_LPN_NO", java.lang.String.class); }
    /** The LPN this row is the content of (by LPN_NO), read on first use. */
    public com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN_Hdr() {
        if (!isRelatedLoaded("LPN_HDR") && getDBContext() != null && !isVoid(getLPN_No())) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("LPN_NO", "=", getLPN_No());
            com.pelmevel.shared.dbi.YFS_LPN_Hdr h = YFS_LPN_HdrDBHome.getInstance().selectWithWhere(getDBContext(), b);
            if (h != null) {
                setValue("LPN_HDR", h);
            }
        }
        return getValue("LPN_HDR", com.pelmevel.shared.dbi.YFS_LPN_Hdr.class);
    }
    public void setCountry_Of_Origin(java.lang.String value) { setValue("COUNTRY_OF_ORIGIN", value); }
    public void setFifo_No(long value) { setValue("FIFO_NO", value); }
    public void setReceipt_Header_Key(java.lang.String value) { setValue("RECEIPT_HEADER_KEY", value); }
    public java.lang.String getInventory_Tag_Key() { return getValue("INVENTORY_TAG_KEY", java.lang.String.class); }
    public void setInventory_Item(java.lang.Object value) { setValue("INVENTORY_ITEM", value); }
    public static com.pelmevel.shared.dbi.YFS_LPN_Dtl newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_LPN_Dtl.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_LPN_Dtl newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_LPN_Dtl.class, null); }
    public void setOuter_Most_LPN_No(java.lang.String value) { setValue("OUTER_MOST_LPN_NO", value); }
    public void setInventory_Status(java.lang.String value) { setValue("INVENTORY_STATUS", value); }
    public java.lang.String getLPN_Dtl_Key() { return getValue("LPN_DTL_KEY", java.lang.String.class); }
    public void setQuantity(double value) { setValue("QUANTITY", value); }
    public void setLPN_Hdr(com.pelmevel.shared.dbi.YFS_LPN_Hdr value) { setValue("LPN_HDR", value); }
    public com.pelmevel.shared.dbi.YFS_LPN_Location getLPN_Location() { return getValue("LPN_LOCATION", com.pelmevel.shared.dbi.YFS_LPN_Location.class); }
    public java.util.List getInventoryList() { return getValue("INVENTORYLIST", java.util.List.class); }
    public void setOrganization_Code(java.lang.String value) { setValue("ORGANIZATION_CODE", value); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public void setReceipt(java.lang.Object value) { setValue("RECEIPT", value); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_LPN_DtlBase.class); }
    public boolean isInventory_ItemLoaded() { return isRelatedLoaded("INVENTORY_ITEM"); }
    public void setInventory_Item_Key(java.lang.String value) { setValue("INVENTORY_ITEM_KEY", value); }
    public void setInventory_Tag_Key(java.lang.String value) { setValue("INVENTORY_TAG_KEY", value); }
    public void setSegment(java.lang.String value) { setValue("SEGMENT", value); }
    public void setSegment_Type(java.lang.String value) { setValue("SEGMENT_TYPE", value); }
    public void setShip_By_Date(com.pelmevel.yfc.date.YDate value) { setValue("SHIP_BY_DATE", value); }
    public com.pelmevel.shared.dbi.YFS_LPN_Dtl readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_LPN_Dtl) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_LPN_DtlBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_LPN_DtlBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_LPN_DtlBase.class); }
}
