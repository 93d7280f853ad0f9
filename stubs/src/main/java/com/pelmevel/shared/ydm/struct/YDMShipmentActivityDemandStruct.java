/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentActivityDemandStruct {
    private java.lang.String columnName;
    private java.lang.String masterKey;
    private java.util.List activityDemandList;

    public java.lang.String getColumnName() { return columnName; }
    public void setColumnName(java.lang.String columnName) { this.columnName = columnName; }
    public java.lang.String getMasterKey() { return masterKey; }
    public void setMasterKey(java.lang.String masterKey) { this.masterKey = masterKey; }
    public java.util.List getActivityDemandList() { return activityDemandList; }
    public void setActivityDemandList(java.util.List activityDemandList) { this.activityDemandList = activityDemandList; }
}
