/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPTaskWorkOrderActivityDetailStruct {
    private com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl workOrderActivityDetail;
    private com.pelmevel.shared.dbi.YFS_Task task;

    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl getWorkOrderActivityDetail() { return workOrderActivityDetail; }
    public void setWorkOrderActivityDetail(com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl workOrderActivityDetail) { this.workOrderActivityDetail = workOrderActivityDetail; }
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return task; }
    public void setTask(com.pelmevel.shared.dbi.YFS_Task task) { this.task = task; }
}
