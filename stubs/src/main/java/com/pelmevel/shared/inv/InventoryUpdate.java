/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.ycp.YFSContext;

/** Basic inventory updates: creating inventory items. */
public class InventoryUpdate {

    /** The inventory item (organization, item, UOM, product class), created when it does not exist. */
    public YFS_Inventory_Item insertInventoryItem(YFSContext ctx, String orgCode, String itemId, String uom,
            String productClass) {
        return INVInventoryStore.findOrCreateItem(ctx, orgCode, itemId, uom, productClass);
    }
}
