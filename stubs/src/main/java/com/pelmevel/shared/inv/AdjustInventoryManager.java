/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

import java.util.List;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * adjustInventory: applies supply adjustments. For each update the quantity is taken from the
 * "from" supply and added to the "to" supply (the supply rows passed in carry node, supply type
 * and segment) of the update's inventory item (in its inventory organization).
 */
public class AdjustInventoryManager {

    public void adjustInventory(YFSContext ctx, List updates) {
        if (updates == null) {
            return;
        }
        for (Object o : updates) {
            YFS_INVENTORY_UPDATE_STRUCT u = (YFS_INVENTORY_UPDATE_STRUCT) o;
            if (u.oInv == null || u.dQuantity == 0) {
                continue;
            }
            YFS_INVENTORY_MAIN_STRUCT m = u.oInv;
            YFS_Inventory_Item item = INVInventoryStore.findOrCreateItem(ctx, m.getInvItemOrg(), m.sItemId, m.sUOM,
                    m.sProductClass);
            String itemKey = item.getInventory_Item_Key();
            if (u.oPassedFromSupply != null) {
                apply(ctx, itemKey, u.oPassedFromSupply, u.sShipNode, -u.dQuantity);
            }
            if (u.oPassedToSupply != null) {
                apply(ctx, itemKey, u.oPassedToSupply, u.sShipNode, u.dQuantity);
            }
        }
    }

    private static void apply(YFSContext ctx, String itemKey, YFS_Inventory_Supply s, String node, double qty) {
        INVInventoryStore.adjustSupply(ctx, itemKey, str(s.getAttrForXMLName("SHIPNODE_KEY"), node),
                str(s.getAttrForXMLName("SUPPLY_TYPE"), null), str(s.getAttrForXMLName("SEGMENT"), null),
                str(s.getAttrForXMLName("SEGMENT_TYPE"), null), qty);
    }

    private static String str(Object v, String dflt) {
        return v == null ? dflt : String.valueOf(v);
    }
}
