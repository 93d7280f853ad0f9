package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Activity_ConstraintBase;

/* SKELETON */
public abstract class YFS_Activity_Constraint extends YFS_Activity_ConstraintBase
{
    public com.pelmevel.shared.dbi.YFS_Activity_Constraint readXML(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Activity_Constraint readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.Object oElem; //gen
    public java.lang.Object eElem; //gen
    public java.lang.Object elemPutawayPreference; //gen
    public static com.pelmevel.shared.dbi.YFS_Activity_Constraint newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public static java.lang.String getTableCode() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Count getUOM() { return null; } //gen
}
