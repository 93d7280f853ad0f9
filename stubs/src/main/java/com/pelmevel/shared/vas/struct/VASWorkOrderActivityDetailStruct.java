/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class VASWorkOrderActivityDetailStruct {
    private com.pelmevel.shared.dbi.YFS_Work_Order_Activity workOrderActivity;

    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity getWorkOrderActivity() { return workOrderActivity; }
    public void setWorkOrderActivity(com.pelmevel.shared.dbi.YFS_Work_Order_Activity workOrderActivity) { this.workOrderActivity = workOrderActivity; }
}
