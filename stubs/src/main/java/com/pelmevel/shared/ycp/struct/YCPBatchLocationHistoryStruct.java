/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPBatchLocationHistoryStruct {
    public java.util.List getLocationList() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Batch getOBatch() { return null; } //gen
    public void setLocationList(java.util.List p0) { } //gen?
    public void setLocationList(java.util.ArrayList p0) { } //gen?
}
