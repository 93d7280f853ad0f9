package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Status_TranBase;

/* SKELETON */
public abstract class YFS_Inventory_Status_Tran extends YFS_Inventory_Status_TranBase
{
    public com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran readXML(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.Object oElement; //gen
    public java.lang.Object oInventoryStatusElem; //gen
    public java.lang.Object oNewInventoryStatusElem; //gen
}
