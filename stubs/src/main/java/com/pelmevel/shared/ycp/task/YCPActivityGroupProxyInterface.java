/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

public interface YCPActivityGroupProxyInterface {
    default com.pelmevel.shared.dbi.YFS_Task changeTaskProxy(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1, com.pelmevel.yfc.dom.YFCDocument p2) { return null; } //gen
    default void cancelTaskProxy(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    default void validateTargetLocation(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    default int getOperationForTagCapture(com.pelmevel.shared.dbi.YFS_Task p0) { return 0; } //gen
    default void handleEventsForConsolidatedTasks(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    default void registerTaskDeposition(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1, com.pelmevel.yfc.dom.YFCElement p2) { } //gen?
    default void registerTaskInProgress(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1, com.pelmevel.yfc.dom.YFCElement p2) { } //gen?
    default void updateInventory(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1, com.pelmevel.yfc.dom.YFCElement p2) { } //gen?
    default void handleForwardTasks(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1, com.pelmevel.shared.dbi.YFS_LPN_Hdr p2) { } //gen?
    default void doForwardAllocation(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    default java.lang.String getOperationForSerialCapture(com.pelmevel.shared.dbi.YFS_Task p0) { return null; } //gen
    default void handleLocationOverrides(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    default void deallocateLocationInventory(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    default boolean validatePartailDepositException(com.pelmevel.shared.dbi.YFS_Execution_Exception p0, java.lang.String p1) { return false; } //gen
    default boolean checkIfReplacable(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1) { return false; } //gen
    default com.pelmevel.shared.dbi.YFS_Location getLocation(java.lang.Object p0, java.lang.Object p1) { return null; } //gen
    default void obtainLockOnSourceLPNandTargetLPN(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1, com.pelmevel.yfc.dom.YFCElement p2) { } //gen?
    default java.lang.Object getEquipmentLocation(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.Object p2) { return null; } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPNFromLpnNo(java.lang.String p0) { return null; } //gen
    default boolean isPaperBased(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    default void deallocateLocationInventory(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Task getCopy(com.pelmevel.shared.dbi.YFS_Task p0) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Location getLocation(java.lang.String p0, java.lang.Object p1) { return null; } //gen
    default boolean isLPNOnLocation(java.lang.Object p0, java.lang.String p1) { return false; } //gen
    default void allocateLocationInventory(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    default void moveTargetLPNToTargetLocation(com.pelmevel.shared.dbi.YFS_Task p0, java.lang.Object p1) { } //gen?
    default boolean isLPNOnLocation(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
    default boolean isLPNOnLocation(java.lang.String p0, java.lang.Object p1) { return false; } //gen
    default void removeExceptionIfTaskHasNoOverrrides(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { } //gen?
    default void moveLPNToTarget(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.String p3, java.lang.String p4, java.lang.Object p5) { } //gen?
    default void moveLPNToTarget(java.lang.Object p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.Object p5) { } //gen?
    default void moveLocationInventory(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.yfc.dom.YFCElement p1) { } //gen?
    default com.pelmevel.shared.ydm.YDMFactory getYDMFactoryInstance(com.pelmevel.shared.dbi.YFS_Task p0, boolean p1) { return null; } //gen
    default void createLpn(java.lang.String p0, java.lang.String p1, java.lang.Object p2, com.pelmevel.shared.dbi.YFS_Task p3) { } //gen?
    default void updateShipmentTagSerial(com.pelmevel.shared.dbi.YFS_Task p0, java.lang.Object p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPNFromLpnNo(java.lang.Object p0) { return null; } //gen
    default boolean isLPNOnLocation(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0, java.lang.Object p1) { return false; } //gen
    default void moveLPNToLocation(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_LPN_Hdr p1, java.lang.Object p2) { } //gen?
    default void moveLPNToLocation(com.pelmevel.shared.dbi.YFS_Task p0, java.lang.Object p1, java.lang.Object p2) { } //gen?
    default void checkForEquipAndAllocate(com.pelmevel.shared.dbi.YFS_Task p0, boolean p1) { } //gen?
    default java.lang.String getEquipmentLocation(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, com.pelmevel.shared.dbi.YFS_Task p2) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getTargetLPN(com.pelmevel.shared.dbi.YFS_Task p0) { return null; } //gen
    default void moveLPNToLocation(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_LPN_Hdr p1, java.lang.String p2) { } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(java.lang.String p0, boolean p1, boolean p2, boolean p3) { return null; } //gen
    default boolean isLPNOnLocation(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0, java.lang.String p1) { return false; } //gen
    default java.util.List getLastPickedLocations(com.pelmevel.shared.dbi.YFS_Task p0) { return null; } //gen
    default void setContext(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    default java.lang.String determineNextStepTaskType(com.pelmevel.shared.dbi.YFS_Task p0) { return null; } //gen
    default boolean isSummaryTask(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    default com.pelmevel.shared.dbi.YFS_Task splitTask(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1) { return null; } //gen
    default void deallocateLocationInventory(com.pelmevel.shared.dbi.YFS_Task p0, double p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Execution_Exception getExecutionException(java.lang.String p0, java.lang.String p1) { return null; } //gen
    default void handleSourceLocationUpdates(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    default void cancelTask(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    default java.util.List getAllSummaryTasks(com.pelmevel.shared.dbi.YFS_Task p0) { return null; } //gen
    default void updateMoveRequest(java.util.List p0, java.lang.String p1) { } //gen?
    default com.pelmevel.shared.ycp.YFSContext getContext() { return null; } //gen
    default void validateTargetOverride(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1, com.pelmevel.yfc.dom.YFCElement p2) { } //gen?
    default void registerTaskCompletionLoop(com.pelmevel.shared.ycp.YFSContext p0, java.util.Map p1) { } //gen?
    default void massageInputXMLForDepositing(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.yfc.dom.YFCElement p1) { } //gen?
    default void resetPickExecutionAttributes(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.yfc.dom.YFCElement p1) { } //gen?
    default void checkForException(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1, java.lang.String p2, com.pelmevel.yfc.dom.YFCElement p3) { } //gen?
    default com.pelmevel.yfc.dom.YFCElement getInputXMLForPicking(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    default java.util.Map doTaskInProgress(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1, com.pelmevel.yfc.dom.YFCElement p2) { return null; } //gen
    com.pelmevel.shared.dbi.YFS_Task oEnv = null; //gen
    default boolean areEnterprisesTheSame(java.lang.String p0, java.lang.Object p1) { return false; } //gen
}
