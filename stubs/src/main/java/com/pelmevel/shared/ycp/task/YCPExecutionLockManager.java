/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

public interface YCPExecutionLockManager {
    default boolean isVoid(java.lang.Object p0) { return false; } //gen
    default boolean isVoid(java.lang.String p0) { return false; } //gen
    default boolean isVoid(com.pelmevel.shared.dbi.YFS_Location_Inventory p0) { return false; } //gen
    default boolean isVoid(com.pelmevel.yfc.date.YDate p0) { return false; } //gen
    default boolean isNull(com.pelmevel.yfc.date.YDate p0) { return false; } //gen
    default boolean isNull(com.pelmevel.shared.dbi.YFS_Inventory_Item p0) { return false; } //gen
    default boolean isNull(com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct p0) { return false; } //gen
    default boolean isNull(com.pelmevel.shared.dbi.YFS_Inventory_Tag p0) { return false; } //gen
    default void registerLockIntent(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
}
