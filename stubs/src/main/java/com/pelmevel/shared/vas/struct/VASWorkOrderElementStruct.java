/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class VASWorkOrderElementStruct {
    private com.pelmevel.shared.dbi.YFS_Work_Order workOrder;

    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder() { return workOrder; }
    public void setWorkOrder(com.pelmevel.shared.dbi.YFS_Work_Order workOrder) { this.workOrder = workOrder; }
}
