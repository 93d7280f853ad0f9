package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_Inventory_AuditBase;

/* SKELETON */
public abstract class YFS_Location_Inventory_Audit extends YFS_Location_Inventory_AuditBase
{
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public void readXML(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public void insert() { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1, java.lang.String p2) { return null; } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public java.lang.Object template; //gen
    public java.lang.Object retval; //gen
    public java.lang.Object tplInventoryItem; //gen
    public java.lang.Object outInventoryItem; //gen
    public java.lang.Object tplItem; //gen
    public java.lang.Object item; //gen
}
