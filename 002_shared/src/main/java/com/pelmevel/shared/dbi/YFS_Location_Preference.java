package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_PreferenceBase;

/* SKELETON */
public abstract class YFS_Location_Preference extends YFS_Location_PreferenceBase
{
    public com.pelmevel.shared.dbi.YFS_Location_Preference readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public void insert() { } //gen?
    public void delete() { } //gen?
    public java.lang.Object element; //gen
    public java.lang.Object locElem; //gen
    public static java.lang.String getTableCode() { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Location_Preference newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
