/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

public interface YCPTaskSystemExitInterface {
    default boolean isModificationAllowed(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Task p2) { return false; } //gen
    default boolean canTaskBeIncludedInBatch(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1, com.pelmevel.shared.dbi.YFS_Batch p2, java.util.List p3) { return false; } //gen
    com.pelmevel.wms.business.common.WMSInventoryStruct eInventory = null; //gen
}
