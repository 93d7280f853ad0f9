package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Batch_LocationBase;

/* SKELETON */
public abstract class YFS_Batch_Location extends YFS_Batch_LocationBase
{
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Batch_Location newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void insert() { } //gen?
    public void setAttrForXMLName(java.lang.String p0, java.lang.String p1) { } //gen?
}
