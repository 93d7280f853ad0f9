/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * Records work that was done without a task (packing a container, ...) as a completed task
 * (status 2000) of the user, so that it counts in the productivity of the user: the task is done
 * at the location, on the container, for the transaction, now.
 */
public class YCPCreateAndCompleteTask {
    private YFSContext ctx;

    public YCPCreateAndCompleteTask() {
    }

    public YCPCreateAndCompleteTask(YFSContext ctx) {
        this.ctx = ctx;
    }

    public YFS_Task createAndCompleteTask(String transactionId, YFS_Shipment_Container container, String locationId,
        String node) {
        YFS_Task task = YFS_TaskDBHome.getInstance().newEntity(ctx);
        YTimestamp now = YTimestamp.newTimestamp(System.currentTimeMillis());
        task.setAttrForXMLName("OrganizationCode", node);
        task.setAttrForXMLName("TranId", transactionId);
        task.setAttrForXMLName("TaskStatus", TaskQueries.COMPLETED);
        task.setAttrForXMLName("SourceLocationId", locationId);
        task.setAttrForXMLName("TargetLocationId", locationId);
        task.setAttrForXMLName("AssignedToUserId", ctx.getUserId());
        task.setAttrForXMLName("StartTimeStamp", now);
        task.setAttrForXMLName("EndTimeStamp", now);
        if (container != null) {
            task.setAttrForXMLName("ShipmentContainerKey", container.getAttrForXMLName("ShipmentContainerKey"));
            task.setAttrForXMLName("ShipmentKey", container.getAttrForXMLName("ShipmentKey"));
            task.setAttrForXMLName("ContainerNo", container.getAttrForXMLName("ContainerNo"));
            task.setAttrForXMLName("TargetLPNNo", container.getAttrForXMLName("ContainerScm"));
        }
        YFS_TaskDBHome.getInstance().insert(ctx, task);
        return task;
    }
}
