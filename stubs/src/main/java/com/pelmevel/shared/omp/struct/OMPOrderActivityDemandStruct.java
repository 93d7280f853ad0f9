/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPOrderActivityDemandStruct {
    private com.pelmevel.shared.dbi.YFS_Order_Header orderHeader;
    private java.util.List activityDemandList;

    public com.pelmevel.shared.dbi.YFS_Order_Header getOrderHeader() { return orderHeader; }
    public void setOrderHeader(com.pelmevel.shared.dbi.YFS_Order_Header orderHeader) { this.orderHeader = orderHeader; }
    public java.util.List getActivityDemandList() { return activityDemandList; }
    public void setActivityDemandList(java.util.List activityDemandList) { this.activityDemandList = activityDemandList; }
}
