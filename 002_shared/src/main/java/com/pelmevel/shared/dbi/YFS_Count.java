package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CountBase;

/* SKELETON */
public abstract class YFS_Count extends YFS_CountBase
{
    public static java.util.Set getXMLAttributeNames() { return null; } //gen
    public java.lang.Object getAttrForXMLName(java.lang.String p0) { return null; } //gen?
    public boolean equals(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Count readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public boolean isVoid(com.pelmevel.shared.dbi.YFS_Count_Request p0) { return false; } //gen
    public static com.pelmevel.shared.dbi.YFS_Count newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public void updateRecursive() { } //gen?
    public boolean hasSameInventoryAttributes(com.pelmevel.shared.dbi.YFS_Count p0) { return false; } //gen
    public void delete() { } //gen?
    public java.lang.Object oTranCache; //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object template; //gen
    public java.lang.Object retval; //gen
    public java.lang.String element; //gen
    public java.lang.Object elem; //gen
    public java.lang.Object tagElement; //gen
    public java.lang.Object countTagElem; //gen
    public java.lang.Object sOrganizationCode; //gen
    public int compareTo(com.pelmevel.shared.dbi.YFS_Count p0) { return 0; } //gen
    public boolean contains(com.pelmevel.shared.dbi.YFS_Task_Type p0) { return false; } //gen
}
