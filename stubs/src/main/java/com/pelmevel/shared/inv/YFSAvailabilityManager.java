/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

import java.util.HashMap;
import java.util.Map;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Count;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dblayer.YFCDBContext;

/**
 * Inventory items, tags and serials of one transaction (context): read from the database once,
 * then served from memory.
 */
public class YFSAvailabilityManager {
    private final Map<String, YFS_Inventory_Item> items = new HashMap<String, YFS_Inventory_Item>();
    private final Map<String, YFS_Inventory_Tag> tags = new HashMap<String, YFS_Inventory_Tag>();
    private final Map<String, YFS_Global_Serial_Num> serials = new HashMap<String, YFS_Global_Serial_Num>();

    /** The organization keeping the inventory of orgCode (its inventory organization, else itself). */
    static String inventoryOrg(YFCDBContext ctx, String orgCode) {
        if (YSCEntityQuery.isVoid(orgCode)) {
            return orgCode;
        }
        YFS_Organization o = YSCEntityQuery.first(YFS_OrganizationDBHome.getInstance(), ctx, "ORGANIZATION_CODE", orgCode);
        Object inv = o == null ? null : o.getInventory_Organization_Code();
        return YSCEntityQuery.isVoid(inv) ? orgCode : String.valueOf(inv);
    }

    /**
     * The inventory item of the struct's item in the inventory organization of its organization;
     * the struct's oInventoryOrgItemXref is set to the item as seen from that organization. null
     * when the inventory item does not exist yet.
     */
    public YFS_Inventory_Item getInventoryItem(YFSContext ctx, YFS_INVENTORY_MAIN_STRUCT main) {
        String invOrg = inventoryOrg(ctx, main.sOrganizationCode);
        YFS_INVENTORY_MAIN_STRUCT xref = new YFS_INVENTORY_MAIN_STRUCT();
        xref.sItemId = main.sItemId;
        xref.sUOM = main.sUOM;
        xref.sProductClass = main.sProductClass;
        xref.sOrganizationCode = invOrg;
        xref.sShipNode = main.sShipNode;
        xref.sItemOrganizationCode = main.sItemOrganizationCode;
        main.oInventoryOrgItemXref = xref;
        return readInventoryItem(ctx, main.sItemId, main.sUOM, main.sProductClass, invOrg);
    }

    /** The inventory item with that key, or null. */
    public YFS_Inventory_Item getInventoryItem(YFSContext ctx, String inventoryItemKey) {
        if (YSCEntityQuery.isVoid(inventoryItemKey)) {
            return null;
        }
        YFS_Inventory_Item i = items.get(inventoryItemKey);
        if (i == null) {
            i = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(ctx, inventoryItemKey);
            remember(i);
        }
        return i;
    }

    /** The inventory item of that item, UOM and product class in the organization's inventory organization. */
    public YFS_Inventory_Item getInventoryItem(YFSContext ctx, String itemId, String uom, String productClass,
            String orgCode) {
        return readInventoryItem(ctx, itemId, uom, productClass, inventoryOrg(ctx, orgCode));
    }

    /** The inventory item counted by a count record. */
    public YFS_Inventory_Item getInventoryItem(YFSContext ctx, YFS_Count count) {
        if (count == null) {
            return null;
        }
        Object key = count.getAttrForXMLName("InventoryItemKey");
        if (!YSCEntityQuery.isVoid(key)) {
            return getInventoryItem(ctx, String.valueOf(key));
        }
        return getInventoryItem(ctx, str(count.getAttrForXMLName("ItemID")), str(count.getAttrForXMLName("UnitOfMeasure")),
                str(count.getAttrForXMLName("ProductClass")), str(count.getAttrForXMLName("OrganizationCode")));
    }

    /** The inventory item of that item, UOM and product class of exactly that organization, or null. */
    public YFS_Inventory_Item readInventoryItem(YFSContext ctx, String itemId, String uom, String productClass,
            String orgCode) {
        String k = orgCode + "|" + itemId + "|" + uom + "|" + productClass;
        YFS_Inventory_Item i = items.get(k);
        if (i == null) {
            i = INVInventoryStore.findItem(ctx, orgCode, itemId, uom, productClass);
            if (i != null) {
                items.put(k, i);
                remember(i);
            }
        }
        return i;
    }

    private void remember(YFS_Inventory_Item i) {
        if (i != null) {
            items.put(String.valueOf(i.getInventory_Item_Key()), i);
        }
    }

    /** The inventory tag with that key, or null. */
    public YFS_Inventory_Tag getInventoryTag(YFSContext ctx, String inventoryTagKey) {
        if (YSCEntityQuery.isVoid(inventoryTagKey)) {
            return null;
        }
        YFS_Inventory_Tag t = tags.get(inventoryTagKey);
        if (t == null) {
            t = YFS_Inventory_TagDBHome.getInstance().selectWithPK(ctx, inventoryTagKey);
            if (t != null) {
                tags.put(inventoryTagKey, t);
            }
        }
        return t;
    }

    static String serialKey(String inventoryItemKey, String serialNo) {
        return inventoryItemKey + "|" + serialNo;
    }

    /** Keeps a serial for later reads in the transaction (by key and by item and serial number). */
    public void addGlobalSerialNumToCache(YFSContext ctx, YFS_Global_Serial_Num serial) {
        if (serial == null) {
            return;
        }
        serials.put(String.valueOf(serial.getGlobal_Serial_Key()), serial);
        serials.put(serialKey(serial.getInventory_Item_Key(), serial.getSerial_No()), serial);
    }

    /** A cached serial by key, or by inventory item and serial number; null when not cached. */
    public YFS_Global_Serial_Num getGlobalSerialNumFromCache(YFSContext ctx, String globalSerialKey,
            String inventoryItemKey, String serialNo) {
        YFS_Global_Serial_Num s = globalSerialKey == null ? null : serials.get(globalSerialKey);
        if (s == null && serialNo != null) {
            s = serials.get(serialKey(inventoryItemKey, serialNo));
        }
        return s;
    }

    /** The serial by key, or by inventory item and serial number (cached first, then read). */
    public YFS_Global_Serial_Num getGlobalSerialNum(YFSContext ctx, String globalSerialKey, String inventoryItemKey,
            String serialNo) {
        YFS_Global_Serial_Num s = getGlobalSerialNumFromCache(ctx, globalSerialKey, inventoryItemKey, serialNo);
        if (s != null) {
            return s;
        }
        if (!YSCEntityQuery.isVoid(globalSerialKey)) {
            s = YFS_Global_Serial_NumDBHome.getInstance().selectWithPK(ctx, globalSerialKey);
        } else if (!YSCEntityQuery.isVoid(serialNo)) {
            s = YSCEntityQuery.first(YFS_Global_Serial_NumDBHome.getInstance(), ctx, "SERIAL_NO", serialNo,
                    "INVENTORY_ITEM_KEY", inventoryItemKey);
        }
        addGlobalSerialNumToCache(ctx, s);
        return s;
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}
