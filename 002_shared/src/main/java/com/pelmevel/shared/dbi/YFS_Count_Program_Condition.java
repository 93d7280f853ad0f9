package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_Program_ConditionBase;

/* SKELETON */
public abstract class YFS_Count_Program_Condition extends YFS_Count_Program_ConditionBase
{
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, java.lang.Object p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Count_Program_Condition readXML(java.lang.Object p0) { return null; } //gen
    public java.util.List generateCountRequests(java.util.List p0) { return null; } //gen
    public java.util.List getZonesToBeCounted(com.pelmevel.shared.dbi.YFS_Ship_Node p0) { return null; } //gen
    public boolean isItemClassificationLevelGeneration() { return false; } //gen
    public java.util.List getAllInventoryItems(com.pelmevel.shared.dbi.YFS_Ship_Node p0) { return null; } //gen
    public java.util.List getInventoryItemsInSupply(com.pelmevel.shared.dbi.YFS_Ship_Node p0) { return null; } //gen
    public boolean isLocationLevelGeneration() { return false; } //gen
    public boolean isItemLevelGeneration() { return false; } //gen
    public int getNumberOfLocationsToConsiderForLocationLevel(com.pelmevel.shared.dbi.YFS_Ship_Node p0) { return 0; } //gen
    public java.lang.String getZoneInClauseForLocationLevelCounting(com.pelmevel.shared.dbi.YFS_Ship_Node p0) { return null; } //gen
    public java.lang.String getZoneInClauseForLocationLevelCounting(com.pelmevel.shared.dbi.YFS_Ship_Node p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Count_Program_Condition readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public boolean isVoid(com.pelmevel.shared.dbi.YFS_Item p0) { return false; } //gen
    public boolean equals(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
    public void assertThat(boolean p0, java.lang.String p1) { } //gen?
    public void setAttribute(java.lang.String p0, java.util.List p1) { } //gen?
    public boolean isVoid(java.lang.Object p0) { return false; } //gen
    public void setAttribute(java.lang.String p0, java.util.Set p1) { } //gen?
    public java.lang.Object template; //gen
    public java.lang.Object elem; //gen
    public java.lang.Object element; //gen
    public java.lang.Object primaryInfoElem; //gen
    public java.lang.Object inElem; //gen
    public java.lang.Object queryElem; //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object root; //gen
}
