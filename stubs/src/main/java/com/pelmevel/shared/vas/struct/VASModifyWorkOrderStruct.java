/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class VASModifyWorkOrderStruct {
    private com.pelmevel.shared.dbi.YFS_Work_Order workOrder;
    private com.pelmevel.shared.dbi.YFS_Work_Order_Activity workOrderActivity;

    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder() { return workOrder; }
    public void setWorkOrder(com.pelmevel.shared.dbi.YFS_Work_Order workOrder) { this.workOrder = workOrder; }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity getWorkOrderActivity() { return workOrderActivity; }
    public void setWorkOrderActivity(com.pelmevel.shared.dbi.YFS_Work_Order_Activity workOrderActivity) { this.workOrderActivity = workOrderActivity; }
}
