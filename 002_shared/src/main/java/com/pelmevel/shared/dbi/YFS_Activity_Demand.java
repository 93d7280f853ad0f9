package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandBase;

/* SKELETON */
public abstract class YFS_Activity_Demand extends YFS_Activity_DemandBase
{
    public void modifyDemandAndRaiseEvent(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public void updateActivityDemandRecord(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public void deleteActivityDemand() { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public static com.pelmevel.shared.dbi.YFS_Activity_Demand newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void delete() { } //gen?
    public void ignoreValidation(boolean p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Activity_Demand getOldValue(java.lang.String p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Activity_Demand getValue(java.lang.String p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Activity_Demand readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public boolean isNewRecord() { return false; } //gen
    public boolean equals(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
    public void updateRecursive() { } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getLocationQuery(java.lang.Object p0, java.lang.Object p1) { return null; } //gen
    public java.lang.Object template; //gen
    public java.lang.Object outElement; //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object outElement1; //gen
    public java.lang.Object retVal; //gen
    public java.lang.Object orderElem; //gen
    public java.lang.Object child; //gen
    public java.lang.Object element; //gen
    public java.lang.Object elemShipment; //gen
    public java.lang.Object elemWorkOrder; //gen
    public java.lang.Object elemOrder; //gen
    public java.lang.Object inElem; //gen
}
