package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_ResultBase;

/* SKELETON */
public abstract class YFS_Count_Result extends YFS_Count_ResultBase
{
    public void setAttribute(java.lang.String p0, java.lang.Object p1) { } //gen?
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public void update() { } //gen?
    public void insert() { } //gen?
    public void delete() { } //gen?
    public java.lang.Object oEnv; //gen
    public java.lang.Object template; //gen
    public java.lang.Object retval; //gen
    public java.lang.Object templateItem; //gen
    public java.lang.Object context; //gen
    public java.lang.Object element; //gen
    public java.lang.Object templateCountRequest; //gen
    public java.lang.Object itemElement; //gen
    public java.lang.Object requestElem; //gen
    public boolean isNoVarianceCount() { return false; } //gen
    public boolean isVarianceAccepted() { return false; } //gen
    public boolean ignoreVariance() { return false; } //gen
    public void updateRecursive() { } //gen?
    public boolean isMissingFullLPNCount() { return false; } //gen
    public boolean isLPNInventoryCount() { return false; } //gen
    public boolean isMissingCount() { return false; } //gen
    public boolean isNewCount() { return false; } //gen
    public static java.lang.String getTableCode() { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Count_Result newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void readXML(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public java.lang.Object basicGetXML(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen?
    public java.util.Map getKeyValue(boolean p0, boolean p1) { return null; } //gen
}
