package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_InventoryBase;

/* SKELETON */
public abstract class YFS_Location_Inventory extends YFS_Location_InventoryBase
{
    public boolean isNewRecord() { return false; } //gen
    public void deleteRecursive() { } //gen?
    public void delete() { } //gen?
    public void updateRecursive() { } //gen?
    public void update() { } //gen?
    public static com.pelmevel.shared.dbi.YFS_Location_Inventory newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public boolean shouldDoNotMixPreferenceForZoneBeHonored() { return false; } //gen
    public void insert() { } //gen?
    public void reset() { } //gen?
    public java.lang.Object getOldValue(java.lang.String p0) { return null; } //gen?
    public boolean isVoid(java.lang.Object p0) { return false; } //gen
    public boolean isInventory_ItemLoaded() { return false; } //gen
    public java.lang.Object o; //gen
    public com.pelmevel.wms.business.common.WMSInventoryStruct element; //gen
    public java.lang.Object oEnv; //gen
    public void copyFrom(com.pelmevel.shared.dbi.YFS_Location_Inventory p0) { } //gen?
    public static java.lang.String getTableCode() { return null; } //gen
}
