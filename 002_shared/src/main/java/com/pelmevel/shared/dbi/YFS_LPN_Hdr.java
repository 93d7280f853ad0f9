package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LPN_HdrBase;

/* SKELETON */
public abstract class YFS_LPN_Hdr extends YFS_LPN_HdrBase
{
    public static com.pelmevel.shared.dbi.YFS_LPN_Hdr newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void update() { } //gen?
    public static java.lang.String getTableCode() { return null; } //gen
    public boolean isLPN_LocationLoaded() { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public java.lang.Object getOldValue(java.lang.String p0) { return null; } //gen?
    public static com.pelmevel.shared.dbi.YFS_LPN_Hdr newInstance() { return null; } //gen
    public boolean isNewRecord() { return false; } //gen
    public java.lang.Object getAttrForXMLName(java.lang.String p0) { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_LPN_Hdr readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public double getWeight(com.pelmevel.yfc.util.YFCLocale p0) { return 0; } //gen
    public double getVolume(com.pelmevel.yfc.util.YFCLocale p0) { return 0; } //gen
    public com.pelmevel.shared.ycp.YCPDimension getContentDimension(com.pelmevel.yfc.util.YFCLocale p0) { return null; } //gen
    public void insert() { } //gen?
    public void updateRecursive() { } //gen?
    public boolean isParentLPNLoaded() { return false; } //gen
    public void delete() { } //gen?
    public java.lang.Object oTranCache; //gen
    public java.lang.Object element; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object template; //gen
    public java.lang.Object outElem; //gen
    public boolean hasChanged() { return false; } //gen
    public java.util.List getInventoryList(java.lang.String p0) { return null; } //gen
}
