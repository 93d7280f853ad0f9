/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCTaskInclusionInBatchForDataSecGroupStruct {
    private java.util.List batchedTaskList;
    private com.pelmevel.shared.dbi.YFS_Batch batch;
    private com.pelmevel.yfc.dom.YFCElement taskReferences;

    public java.util.List getBatchedTaskList() { return batchedTaskList; }
    public void setBatchedTaskList(java.util.List batchedTaskList) { this.batchedTaskList = batchedTaskList; }
    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return batch; }
    public void setBatch(com.pelmevel.shared.dbi.YFS_Batch batch) { this.batch = batch; }
    public com.pelmevel.yfc.dom.YFCElement getTaskReferences() { return taskReferences; }
    public void setTaskReferences(com.pelmevel.yfc.dom.YFCElement taskReferences) { this.taskReferences = taskReferences; }
}
