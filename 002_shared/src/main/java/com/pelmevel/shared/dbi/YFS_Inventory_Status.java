package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusBase;

/* SKELETON */
public abstract class YFS_Inventory_Status extends YFS_Inventory_StatusBase
{
    public com.pelmevel.shared.dbi.YFS_Inventory_Status readXML(java.lang.Object p0) { return null; } //gen
    public void deleteRecursive() { } //gen?
    public com.pelmevel.shared.dbi.YFS_Inventory_Status readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public boolean isNewRecord() { return false; } //gen
    public java.lang.Object oElement; //gen
    public static java.lang.String getTableCode() { return null; } //gen
}
