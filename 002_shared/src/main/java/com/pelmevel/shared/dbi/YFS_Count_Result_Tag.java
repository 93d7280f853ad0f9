package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_Result_TagBase;

/* SKELETON */
public abstract class YFS_Count_Result_Tag extends YFS_Count_Result_TagBase
{
    public void delete() { } //gen?
    public static com.pelmevel.shared.dbi.YFS_Count_Result_Tag newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void readXML(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
}
