package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_StrategyBase;

/* SKELETON */
public abstract class YFS_Count_Strategy extends YFS_Count_StrategyBase
{
    public com.pelmevel.shared.dbi.YFS_Count_Strategy readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public boolean isVoid(java.lang.Object p0) { return false; } //gen
    public boolean equals(java.lang.Object p0, java.lang.String p1) { return false; } //gen
    public java.lang.Object element; //gen
}
