/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCBatchLocationInputStruct {
    private com.pelmevel.yfc.dom.YFCElement rootElem;
    private com.pelmevel.shared.dbi.YFS_Task_Type taskType;
    private java.lang.String primaryBatchReference;
    private com.pelmevel.shared.dbi.YFS_Batch_Rule batchRule;
    private com.pelmevel.shared.dbi.YFS_Task task;
    private com.pelmevel.yfc.dom.YFCElement templateElem;

    public com.pelmevel.yfc.dom.YFCElement getRootElem() { return rootElem; }
    public void setRootElem(com.pelmevel.yfc.dom.YFCElement rootElem) { this.rootElem = rootElem; }
    public com.pelmevel.shared.dbi.YFS_Task_Type getTaskType() { return taskType; }
    public void setTaskType(com.pelmevel.shared.dbi.YFS_Task_Type taskType) { this.taskType = taskType; }
    public java.lang.String getPrimaryBatchReference() { return primaryBatchReference; }
    public void setPrimaryBatchReference(java.lang.String primaryBatchReference) { this.primaryBatchReference = primaryBatchReference; }
    public com.pelmevel.shared.dbi.YFS_Batch_Rule getBatchRule() { return batchRule; }
    public void setBatchRule(com.pelmevel.shared.dbi.YFS_Batch_Rule batchRule) { this.batchRule = batchRule; }
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return task; }
    public void setTask(com.pelmevel.shared.dbi.YFS_Task task) { this.task = task; }
    public com.pelmevel.yfc.dom.YFCElement getTemplateElem() { return templateElem; }
    public void setTemplateElem(com.pelmevel.yfc.dom.YFCElement templateElem) { this.templateElem = templateElem; }
}
