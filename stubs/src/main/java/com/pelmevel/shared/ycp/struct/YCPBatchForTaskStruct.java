/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPBatchForTaskStruct {
    public com.pelmevel.yfc.dom.YFCElement getInpElem() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return null; } //gen
}
