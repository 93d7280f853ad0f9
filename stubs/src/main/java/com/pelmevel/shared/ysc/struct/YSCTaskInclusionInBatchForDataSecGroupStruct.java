/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCTaskInclusionInBatchForDataSecGroupStruct {
    public java.util.List getBatchedTaskList() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getTaskReferences() { return null; } //gen
}
