/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCBatchLocationInputStruct {
    public com.pelmevel.yfc.dom.YFCElement getRootElem() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task_Type getTaskType() { return null; } //gen
    public java.lang.String getPrimaryBatchReference() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Batch_Rule getBatchRule() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getTemplateElem() { return null; } //gen
}
