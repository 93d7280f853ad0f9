package com.pelmevel.shared.wms;

/* SKELETON */
public interface WMSTransactionCache {
    default java.lang.Object getTransactionSingleton(java.lang.Class p0) { return null; } //gen?
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.put.WMSPutawayLocationSelectionDriver p1) { } //gen?
    default void removeTransactionSingleton(java.lang.Class p0) { } //gen?
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.put.WMSPutawayConfigOptimizer p1) { } //gen?
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.put.WMSPutawayInventoryManager p1) { } //gen?
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.put.WMSPutawayLocationCacheManager p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Location getLocation(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, boolean p4) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Transaction_Lock getTransactionLock(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Transaction_Lock getTransactionLock(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6) { return null; } //gen
    default void addLocationToCache(com.pelmevel.shared.dbi.YFS_Location p0, boolean p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Location getLocation(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, boolean p4, boolean p5, boolean p6) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Count_Request getCountRequest(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, boolean p5) { return null; } //gen
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.count.WMSCountInventoryHolder p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2, boolean p3, boolean p4) { return null; } //gen
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.inv.WMSExecutionLockManger p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2) { return null; } //gen
    default void addLPNToCache(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0, boolean p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Location getLocation(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, boolean p4) { return null; } //gen
    default void clear(java.lang.String p0, java.lang.String p1) { } //gen?
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.inv.WMSAdjustSeqInventorySupplyTracker p1) { } //gen?
    default java.util.List getListOfSkuDedicatedLocations(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String[] p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, java.lang.String p7, java.lang.String p8, java.lang.String p9, java.lang.String p10) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Location getLocation(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, boolean p4, boolean p5, boolean p6, boolean p7) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Location getLocation(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, boolean p4, boolean p5, boolean p6) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Transaction_Lock getTransactionLockNoWait(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6) { return null; } //gen
    default void addMoveRequestToCache(com.pelmevel.shared.dbi.YFS_Move_Request p0) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Move_Request getMoveRequest(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, boolean p4) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Transaction_Lock getTransactionLock(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.pickplanning.waverelease.WMSMoveRequestLineTracker p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Location getLocation(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, boolean p4, boolean p5, boolean p6) { return null; } //gen
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.pickplanning.waverelease.WMSShipmentLineInventoryTracker p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, boolean p3, boolean p4, boolean p5) { return null; } //gen
    default void addLPNToCache(com.pelmevel.wms.customdb.YFS_LPN_HdrImpl p0, boolean p1) { } //gen?
    default void persistInventoryUpdatesInCache(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT p1) { } //gen?
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.business.inv.WMSTaskCreationHelper p1) { } //gen?
    default void removeTransactionSingletons() { } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, boolean p3) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Move_Request getMoveRequest(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    default void registerTransactionSingleton(java.lang.Class p0, java.util.Map p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Move_Request_Line getMoveRequestLine(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Wave getWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, boolean p4) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Wave getWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Wave getWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.Object p3, boolean p4, boolean p5, boolean p6) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Wave getWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, boolean p4, boolean p5, boolean p6) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Wave getWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, boolean p4) { return null; } //gen
    default void registerTransactionSingleton(java.lang.Class p0, java.util.Set p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Wave getWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, boolean p4) { return null; } //gen
    default void addCountRequestToCache(com.pelmevel.shared.dbi.YFS_Count_Request p0) { } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, boolean p3) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, boolean p3, boolean p4, boolean p5) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Location getLocation(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Wave getWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, boolean p4, boolean p5, boolean p6) { return null; } //gen
    default com.pelmevel.shared.dbi.YFS_Wave getWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, boolean p4, boolean p5, boolean p6) { return null; } //gen
    default void persistInventoryUpdatesInDB(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    default com.pelmevel.shared.dbi.YFS_Wave getWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.agent.server.WMSCreateWaveAgent p1) { } //gen?
    default void registerTransactionSingleton(java.lang.Class p0, com.pelmevel.wms.agent.server.WMSCreateWaveForShipmentGroupAgent p1) { } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    default void updateSegmentOnSupplyToBeUpdated(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { } //gen?
    default com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, boolean p2, boolean p3, boolean p4) { return null; } //gen
    default void removeLastInvSupplyCachedAsNoLocInvUpdated() { } //gen?
    default void updateAdjustmentQuantityInCache(com.pelmevel.shared.ycp.YFSContext p0, double p1) { } //gen?
}
