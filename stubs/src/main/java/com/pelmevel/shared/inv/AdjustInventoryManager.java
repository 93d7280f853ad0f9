/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

public class AdjustInventoryManager {
    public void adjustInventory(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1) { } //gen?
}
