/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPConsolidatedTaskStruct {
    private com.pelmevel.shared.dbi.YFS_Task consolidatedTask;
    private com.pelmevel.shared.dbi.YFS_Task currentTask;

    public com.pelmevel.shared.dbi.YFS_Task getConsolidatedTask() { return consolidatedTask; }
    public void setConsolidatedTask(com.pelmevel.shared.dbi.YFS_Task consolidatedTask) { this.consolidatedTask = consolidatedTask; }
    public com.pelmevel.shared.dbi.YFS_Task getCurrentTask() { return currentTask; }
    public void setCurrentTask(com.pelmevel.shared.dbi.YFS_Task currentTask) { this.currentTask = currentTask; }
}
