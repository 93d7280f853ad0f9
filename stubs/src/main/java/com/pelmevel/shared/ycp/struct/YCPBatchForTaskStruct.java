/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPBatchForTaskStruct {
    private com.pelmevel.yfc.dom.YFCElement inpElem;
    private com.pelmevel.shared.dbi.YFS_Task task;
    private com.pelmevel.shared.dbi.YFS_Batch batch;

    public com.pelmevel.yfc.dom.YFCElement getInpElem() { return inpElem; }
    public void setInpElem(com.pelmevel.yfc.dom.YFCElement inpElem) { this.inpElem = inpElem; }
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return task; }
    public void setTask(com.pelmevel.shared.dbi.YFS_Task task) { this.task = task; }
    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return batch; }
    public void setBatch(com.pelmevel.shared.dbi.YFS_Batch batch) { this.batch = batch; }
}
