/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCLPNMapFromTaskStruct {
    private com.pelmevel.shared.dbi.YFS_Task task;
    private java.util.Map lpnMap;

    public com.pelmevel.shared.dbi.YFS_Task getTask() { return task; }
    public void setTask(com.pelmevel.shared.dbi.YFS_Task task) { this.task = task; }
    public java.util.Map getLpnMap() { return lpnMap; }
    public void setLpnMap(java.util.Map lpnMap) { this.lpnMap = lpnMap; }
}
