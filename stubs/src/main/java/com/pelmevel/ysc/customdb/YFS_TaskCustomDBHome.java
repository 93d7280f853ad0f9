/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.customdb;

public class YFS_TaskCustomDBHome {
    public static com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome getInstance() { return null; } //gen
    public java.util.List getTaskList(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1, boolean p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTaskObject(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, boolean p4) { return null; } //gen
    public java.util.List getTaskListForMultiLocnActivityGrp(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    public boolean depositSKURequired(java.util.List p0) { return false; } //gen
    public java.util.List getOpenSuccessorTasks(com.pelmevel.shared.dbi.YFS_Task p0) { return null; } //gen
    public boolean hasCommonTarget(java.util.List p0) { return false; } //gen
    public boolean isContinuousReplenishmentPerformed(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTaskForTaskId(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTaskObject(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.String p3, boolean p4) { return null; } //gen
    public java.util.List getTaskToBeCanceledForSKU(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, boolean p3, java.lang.String p4) { return null; } //gen
    public java.util.List getTaskToBeCanceledForContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public java.util.List getUncompletedTasksForLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTaskObject(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, boolean p2) { return null; } //gen
    public java.util.List getOpenTaskListForCriteria(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, int p7) { return null; } //gen
    public boolean isOpenTasksExistForLPNExcludingTaskType(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1, java.lang.String p2) { return false; } //gen
    public boolean successorTaskCreationRequiredForDepositSKU(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public java.util.List getTaskList(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1, java.util.List p2, java.util.List p3) { return null; } //gen
}
