package com.pelmevel.wms.business.inv;

/* SKELETON */
public class WMSAllocationManager {
    public WMSAllocationManager() { } //gen
    public WMSAllocationManager(com.pelmevel.shared.ycp.YFSContext p0) { } //gen
    public boolean isLPNAllocatable(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0, java.lang.String p1, double p2) { return false; } //gen
    public void checkForEquipAndAllocate(com.pelmevel.shared.dbi.YFS_Task p0, boolean p1) { } //gen?
    public void deallocateLocationInventory(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    public void allocateLocationInventory(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    public boolean checkInProgressTasksForLPN(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0, boolean p1) { return false; } //gen
    public void loadInventoryStruct(com.pelmevel.wms.business.common.WMSInventoryStruct p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    public java.lang.String getLPNDetailKey(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0, com.pelmevel.wms.business.common.WMSInventoryStruct p1, com.pelmevel.shared.dbi.YFS_Task p2, boolean p3, boolean p4) { return null; } //gen
    public boolean isSerialAllocated(com.pelmevel.shared.dbi.YFS_Task p0, java.util.List p1) { return false; } //gen
    public boolean arePendingAllocationsComplete(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.util.Set p2, java.util.Set p3, java.util.Set p4, java.lang.String p5, boolean p6) { return false; } //gen
    public boolean isLPNAllocatable(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0, java.lang.Object p1, double p2) { return false; } //gen
    public void arePendingAllocationsComplete(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, boolean p2) { } //gen?
}
