/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

public class YFSAvailabilityManager {
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventoryItem(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventoryItem(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Inventory_Tag getInventoryTag(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventoryItem(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num getGlobalSerialNum(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public void addGlobalSerialNumToCache(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Global_Serial_Num p1) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num getGlobalSerialNum(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num getGlobalSerialNumFromCache(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Inventory_Item readInventoryItem(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventoryItem(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Count p1) { return null; } //gen
}
