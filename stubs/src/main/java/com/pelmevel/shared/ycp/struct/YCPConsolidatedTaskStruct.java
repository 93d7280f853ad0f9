/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPConsolidatedTaskStruct {
    public com.pelmevel.shared.dbi.YFS_Task getConsolidatedTask() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getCurrentTask() { return null; } //gen
    public void setConsolidatedTask(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
}
