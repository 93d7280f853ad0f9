/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

public class INVFactory {
    public static com.pelmevel.shared.inv.INVFactory getInstance() { return null; } //gen
    public static com.pelmevel.shared.inv.YFSAvailabilityManager getCache(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.shared.inv.YFSAvailabilityManager getAvailabilityManager(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.inv.business.serial.YFSGlobalSerialManager getGlobalSerialManager() { return null; } //gen
    public com.pelmevel.shared.inv.INVSerialSequenceManager getINVSerialSequenceManager() { return null; } //gen
    public com.pelmevel.shared.inv.YFSInventoryUpdate getInventoryUpdate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.inv.YFSAvailabilityManager getAvailabilityManager(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public com.pelmevel.shared.inv.InventoryUpdate getInventoryUpdate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public com.pelmevel.shared.inv.YFSAvailabilityManager getAvailabilityManager() { return null; } //gen
    public com.pelmevel.shared.inv.YFSInventoryUpdate getInventoryUpdate(com.pelmevel.shared.ycp.YFSContext p0, boolean p1) { return null; } //gen
    public com.pelmevel.shared.inv.AdjustInventoryManager getAdjustInventoryManager() { return null; } //gen
    public com.pelmevel.shared.inv.YFSInventoryUpdate getInventoryUpdate() { return null; } //gen
}
