package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LPN_DtlBase;

/* SKELETON */
public abstract class YFS_LPN_Dtl extends YFS_LPN_DtlBase
{
    public void updateRecursive() { } //gen?
    public void insert() { } //gen?
    public void update() { } //gen?
    public void delete() { } //gen?
    public static java.lang.Object getTableCode() { return null; } //gen?
    public boolean isNewRecord() { return false; } //gen
    public java.lang.Object getOldValue(java.lang.String p0) { return null; } //gen?
    public void reset() { } //gen?
    public boolean isVoid(java.lang.Object p0) { return false; } //gen
    public boolean isInventory_ItemLoaded() { return false; } //gen
    public java.lang.Object o; //gen
    public com.pelmevel.wms.business.common.WMSInventoryStruct element; //gen
    public java.lang.Object oEnv; //gen
    public void deleteRecursive() { } //gen?
}
