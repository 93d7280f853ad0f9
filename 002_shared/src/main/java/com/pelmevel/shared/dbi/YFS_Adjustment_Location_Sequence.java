package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_Location_SequenceBase;

/* SKELETON */
public abstract class YFS_Adjustment_Location_Sequence extends YFS_Adjustment_Location_SequenceBase
{
    public com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence readXML(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.Object element; //gen
    public java.lang.Object oElem; //gen
    public java.lang.Object oLocation; //gen
    public java.lang.Object oZone; //gen
}
