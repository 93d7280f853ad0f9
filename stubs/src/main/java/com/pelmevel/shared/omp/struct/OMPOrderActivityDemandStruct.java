/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPOrderActivityDemandStruct {
    public com.pelmevel.shared.dbi.YFS_Order_Header getOrderHeader() { return null; } //gen
    public void setActivityDemandList(java.util.List p0) { } //gen?
}
