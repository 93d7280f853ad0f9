/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPBatchLocationHistoryStruct {
    private java.util.List locationList;
    private com.pelmevel.shared.dbi.YFS_Batch oBatch;

    public java.util.List getLocationList() { return locationList; }
    public void setLocationList(java.util.List locationList) { this.locationList = locationList; }
    public com.pelmevel.shared.dbi.YFS_Batch getOBatch() { return oBatch; }
    public void setOBatch(com.pelmevel.shared.dbi.YFS_Batch oBatch) { this.oBatch = oBatch; }
}
