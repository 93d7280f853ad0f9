/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class VASReleaseWorkOrderStruct {
    private com.pelmevel.shared.dbi.YFS_Work_Order workOrder;
    private boolean createTasks;

    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder() { return workOrder; }
    public void setWorkOrder(com.pelmevel.shared.dbi.YFS_Work_Order workOrder) { this.workOrder = workOrder; }
    public boolean isCreateTasks() { return createTasks; }
    public void setCreateTasks(boolean createTasks) { this.createTasks = createTasks; }
}
