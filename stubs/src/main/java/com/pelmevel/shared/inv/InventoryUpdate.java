/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

public class InventoryUpdate {
    public com.pelmevel.shared.dbi.YFS_Inventory_Item insertInventoryItem(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, com.pelmevel.shared.dbi.YFS_Count p2, java.lang.Object p3, java.lang.Object p4) { return null; } //gen
}
