/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPTaskFromContainerStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private com.pelmevel.shared.dbi.YFS_Task task;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return task; }
    public void setTask(com.pelmevel.shared.dbi.YFS_Task task) { this.task = task; }
}
