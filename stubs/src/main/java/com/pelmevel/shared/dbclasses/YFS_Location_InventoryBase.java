/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_InventoryBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventory_Item() { return getValue("INVENTORY_ITEM", com.pelmevel.shared.dbi.YFS_Inventory_Item.class); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public double getPend_In_Qty() { return getDoubleValue("PEND_IN_QTY"); }
    public double getHard_Alloc_Qty() { return getDoubleValue("HARD_ALLOC_QTY"); }
    public double getSoft_Alloc_Qty() { return getDoubleValue("SOFT_ALLOC_QTY"); }
    public java.lang.String getInventory_Item_Key() { return getValue("INVENTORY_ITEM_KEY", java.lang.String.class); }
    public void setFlags(boolean value) { setValue("FLAGS", value); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public void setShip_By_Date(java.lang.Object value) { setValue("SHIP_BY_DATE", value); }
    public void setLocation_Id(java.lang.String value) { setValue("LOCATION_ID", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setQuantity(double value) { setValue("QUANTITY", value); }
    public void setPend_In_Qty(double value) { setValue("PEND_IN_QTY", value); }
    public void setHard_Alloc_Qty(double value) { setValue("HARD_ALLOC_QTY", value); }
    public void setSoft_Alloc_Qty(double value) { setValue("SOFT_ALLOC_QTY", value); }
    public void setZone_Id(java.lang.String value) { setValue("ZONE_ID", value); }
    public void setInventory_Item_Key(java.lang.String value) { setValue("INVENTORY_ITEM_KEY", value); }
    public void setInventory_Tag_Key(java.lang.String value) { setValue("INVENTORY_TAG_KEY", value); }
    public void setInventory_Status(java.lang.String value) { setValue("INVENTORY_STATUS", value); }
    public void setShip_By_Date(com.pelmevel.yfc.date.YDate value) { setValue("SHIP_BY_DATE", value); }
    public void setSegment_Type(java.lang.String value) { setValue("SEGMENT_TYPE", value); }
    public void setSegment(java.lang.String value) { setValue("SEGMENT", value); }
    public void setFifo_No(java.lang.Object value) { setValue("FIFO_NO", value); }
    public void setReceipt_Header_Key(java.lang.Object value) { setValue("RECEIPT_HEADER_KEY", value); }
    public void setCountry_Of_Origin(java.lang.Object value) { setValue("COUNTRY_OF_ORIGIN", value); }
    public boolean getCheckForConstraints() { return getBooleanValue("CHECKFORCONSTRAINTS"); }
    public void setCheckForConstraints(boolean value) { setValue("CHECKFORCONSTRAINTS", value); }
    public void setHonorDoNotMixPreferenceForZone(boolean value) { setValue("HONORDONOTMIXPREFERENCEFORZONE", value); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Tag getInventory_Tag() { return getValue("INVENTORY_TAG", com.pelmevel.shared.dbi.YFS_Inventory_Tag.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getLocation_Inventory_Key() { return getValue("LOCATION_INVENTORY_KEY", java.lang.String.class); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setLocation_Id(java.lang.Object value) { setValue("LOCATION_ID", value); }
    public void setQuantity(java.lang.Object value) { setValue("QUANTITY", value); }
    public void setInventory_Item_Key(java.lang.Object value) { setValue("INVENTORY_ITEM_KEY", value); }
    public void setInventory_Item(com.pelmevel.shared.dbi.YFS_Inventory_Item value) { setValue("INVENTORY_ITEM", value); }
    public com.pelmevel.shared.dbi.YFS_Location getLocation() { return getValue("LOCATION", com.pelmevel.shared.dbi.YFS_Location.class); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public long getFifo_No() { return (long) getDoubleValue("FIFO_NO"); }
    public java.lang.String getInventory_Tag_Key() { return getValue("INVENTORY_TAG_KEY", java.lang.String.class); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public void setCountry_Of_Origin(java.lang.String value) { setValue("COUNTRY_OF_ORIGIN", value); }
    public void setFifo_No(long value) { setValue("FIFO_NO", value); }
    public void setReceipt_Header_Key(java.lang.String value) { setValue("RECEIPT_HEADER_KEY", value); }
    public void setLocation(java.lang.Object value) { setValue("LOCATION", value); }
    public void setInventory_Item(java.lang.Object value) { setValue("INVENTORY_ITEM", value); }
    public static com.pelmevel.shared.dbi.YFS_Location_Inventory newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Inventory.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Location_Inventory newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Inventory.class, null); }
    public boolean isInventory_ItemLoaded() { return isRelatedLoaded("INVENTORY_ITEM"); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Location_InventoryBase.class); }
    public com.pelmevel.shared.dbi.YFS_Location_Inventory readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Location_Inventory) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Location_InventoryBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Location_InventoryBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Location_InventoryBase.class); }
}
