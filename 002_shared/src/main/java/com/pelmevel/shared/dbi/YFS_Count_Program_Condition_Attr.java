package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_Program_Condition_AttrBase;

/* SKELETON */
public abstract class YFS_Count_Program_Condition_Attr extends YFS_Count_Program_Condition_AttrBase
{
    public com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.Object element; //gen
}
