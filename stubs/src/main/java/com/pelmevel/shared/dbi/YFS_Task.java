/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_TaskBase;

public class YFS_Task extends YFS_TaskBase {
    public boolean isTaskInOpenStatus() { return false; } //gen
    public boolean isTaskInHeldStatus() { return false; } //gen
    public void registerTaskCompletion(java.lang.Object p0) { } //gen?
    public boolean isSummaryTask() { return false; } //gen
    public boolean isItemLevel() { return false; } //gen
    public boolean isTaskInInProgressStatus() { return false; } //gen
    public boolean isTaskInCompletedStatus() { return false; } //gen
    public boolean isExecutedUsingVoice() { return false; } //gen
    public void registerTaskCompletion() { } //gen?
    public void changeStatus(java.lang.String p0) { } //gen?
    public void changeTask() { } //gen?
    public boolean suggestTaskOnInventoryShortage() { return false; } //gen
    public void copyFrom(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    public void createTask() { } //gen?
    public void addChildTask(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    public void cancelTaskWithProxy() { } //gen?
    public boolean cancelTaskOnInventoryShortage() { return false; } //gen
    public boolean isTaskInCanceledStatus() { return false; } //gen
    public void cancelTask() { } //gen?
    public com.pelmevel.shared.dbi.YFS_Task rejectTask(boolean p0) { return null; } //gen
    public void reset() { } //gen?
    public void registerTaskInProgress() { } //gen?
    public com.pelmevel.shared.dbi.YFS_Task createSummaryTask() { return null; } //gen
    public void changeStatusInBatchMode(java.lang.Object p0) { } //gen?
    public java.lang.String determineTaskStatusExcludeDraft() { return null; } //gen
    public void executeBatch(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public boolean isMultiUserSubTask() { return false; } //gen
    public boolean isTaskInProgressStatus() { return false; } //gen
    public boolean isItemClassificationLevel() { return false; } //gen
    public boolean isTaskPickIntoOutboundContainer() { return false; } //gen
    public java.lang.String generateTaskId() { return null; } //gen
    public void raiseEventIfRequired(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, com.pelmevel.shared.dbi.YFS_Shipment p3) { } //gen?
    public boolean isTaskHeldForDependency() { return false; } //gen
    public boolean isBeingPacked() { return false; } //gen
    public boolean isTaskInSuggestedStatus() { return false; } //gen
    public boolean isTaskHeldForBatch() { return false; } //gen
    public boolean isTaskHeldForException() { return false; } //gen
    public boolean isInventoryDependentSuccessorTask(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public void copyReferences(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    public java.lang.String determineTaskStatus() { return null; } //gen
    public boolean isMultiUserParentTask() { return false; } //gen
    public void registerTaskCompletion(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Item getItemDetails() { return null; } //gen
    public void setSuccessorTaskList(java.util.List p0) { } //gen?
    public double getHoldOnTaskForException() { return 0; } //gen
    public void setHoldOnTaskForException(java.lang.Object p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Item getItemForConsumableInventoryOrganization(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getNodeItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, boolean p4) { return null; } //gen
    public com.pelmevel.shared.ycm.YCMClassificationPurposeStruct getClassificationForPurpose(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.ycm.YCMClassificationPurposeStruct getItemClassificationValues(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Item p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public java.util.Map getItemsForInventoryOrganizations(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.util.List p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Category getCategoryObject(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public java.util.Map getItemsForInventoryOrganizations(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6) { return null; } //gen
}
