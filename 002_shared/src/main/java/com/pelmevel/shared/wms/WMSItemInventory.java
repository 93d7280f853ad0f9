package com.pelmevel.shared.wms;

/* SKELETON */
public class WMSItemInventory {
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventory_Item() { return null; } //gen
    public com.pelmevel.shared.wms.WMSItemInventory getOldValue(java.lang.String p0) { return null; } //gen
    public java.lang.String getCountry_Of_Origin() { return null; } //gen
    public long getFifo_No() { return 0; } //gen
    public java.lang.String getReceipt_Header_Key() { return null; } //gen
    public java.lang.String getSegment() { return null; } //gen
    public java.lang.String getSegment_Type() { return null; } //gen
    public java.lang.String getInventory_Item_Key() { return null; } //gen
    public java.lang.String getInventory_Tag_Key() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Inventory_Tag getInventory_Tag() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getInventory_Status() { return null; } //gen
    public com.pelmevel.yfc.util.YFCDate getShip_By_Date() { return null; } //gen
    public void setCountry_Of_Origin(java.lang.Object p0) { } //gen?
    public void setFifo_No(java.lang.Object p0) { } //gen?
    public void setInventory_Item_Key(java.lang.Object p0) { } //gen?
    public void setInventory_Status(java.lang.Object p0) { } //gen?
    public void setInventory_Tag_Key(java.lang.Object p0) { } //gen?
    public void setQuantity(java.lang.Object p0) { } //gen?
    public double getQuantity() { return 0; } //gen
    public void setReceipt_Header_Key(java.lang.Object p0) { } //gen?
    public void setSegment(java.lang.Object p0) { } //gen?
    public void setSegment_Type(java.lang.Object p0) { } //gen?
    public void setShip_By_Date(java.lang.Object p0) { } //gen?
}
