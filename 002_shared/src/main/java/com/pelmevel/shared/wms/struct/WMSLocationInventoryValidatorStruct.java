package com.pelmevel.shared.wms.struct;

/* SKELETON */
public class WMSLocationInventoryValidatorStruct {
    public java.util.List getZoneDedList() { return null; } //gen
    public java.util.List getSkuDedList() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Location_Inventory getLocnInv() { return null; } //gen
    public void setResult(boolean p0) { } //gen?
    public boolean getResult() { return false; } //gen
    public void setLocnInv(com.pelmevel.wms.customdb.YFS_Location_InventoryImpl p0) { } //gen?
    public void setSkuDedList(java.util.List p0) { } //gen?
    public void setZoneDedList(java.util.List p0) { } //gen?
}
