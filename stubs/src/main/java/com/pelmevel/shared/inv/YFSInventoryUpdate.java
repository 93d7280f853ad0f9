/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

import java.util.Map;

import com.pelmevel.shared.dbi.YFS_Count_Result_Tag;
import com.pelmevel.shared.dbi.YFS_Count_Tag;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Inventory updates: inventory tags (lots) found or created from tag attributes, and transfers of
 * supply between owning organizations.
 */
public class YFSInventoryUpdate extends InventoryUpdate {

    /** The inventory tag with the criteria's tag attributes, or null (also when none is given). */
    public YFS_Inventory_Tag getTagRecordFromCriteria(YFSContext ctx, YFS_Inventory_Tag criteria, YFS_Item item,
            String inventoryItemKey) {
        return INVInventoryStore.findTag(ctx, INVInventoryStore.tagValues(criteria));
    }

    /** The inventory tag with that tag number, or null. */
    public YFS_Inventory_Tag getTagRecordFromTagNo(YFSContext ctx, String tagNumber, String inventoryItemKey) {
        if (YSCEntityQuery.isVoid(tagNumber)) {
            return null;
        }
        return YSCEntityQuery.first(com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome.getInstance(), ctx,
                "TAG_NUMBER", tagNumber);
    }

    /**
     * The inventory tag with the given tag attributes; it is created when it does not exist yet.
     * null when no tag attribute is given.
     */
    public YFS_Inventory_Tag getAndUpdateTagDetails(YFSContext ctx, YFS_Inventory_Tag tag, YFS_Item item,
            boolean unused) {
        String no = INVInventoryStore.tagNumberFor(ctx, INVInventoryStore.tagValues(tag));
        return no == null ? null : getTagRecordFromTagNo(ctx, no, null);
    }

    public String getTagNoFromCriteria(YFSContext ctx, YFS_Inventory_Tag tag, YFS_Item item) {
        return tagNo(ctx, tag);
    }

    public String getTagNoFromCriteria(YFSContext ctx, YFS_Count_Tag tag, YFS_Item item) {
        return tagNo(ctx, tag);
    }

    public String getTagNoFromCriteria(YFSContext ctx, YFS_Count_Result_Tag tag, YFS_Item item) {
        return tagNo(ctx, tag);
    }

    public String getTagNoFromCriteria(YFSContext ctx, YFS_Receipt_Line line, YFS_Item item) {
        return tagNo(ctx, line);
    }

    /** The tag number of the row's tag attributes (a tag is created when new); null without tag attributes. */
    private String tagNo(YFSContext ctx, YFCEntity row) {
        return INVInventoryStore.tagNumberFor(ctx, INVInventoryStore.tagValues(row));
    }

    public void setTagAttributesOnXML(YFSContext ctx, YFS_Inventory_Tag tag, YFCElement elem, YFS_Item item) {
        copyTag(tag, elem);
    }

    public void setTagAttributesOnXML(YFSContext ctx, YFS_Count_Tag tag, YFCElement elem, YFS_Item item) {
        copyTag(tag, elem);
    }

    public void setTagAttributesOnXML(YFSContext ctx, YFS_Receipt_Line line, YFCElement elem, YFS_Item item) {
        copyTag(line, elem);
    }

    public void setTagAttributesOnXML(YFSContext ctx, YFS_Shipment_Tag_Serial tag, YFCElement elem, YFS_Item item) {
        copyTag(tag, elem);
    }

    public void setTagAttributesOnXML(YFSContext ctx, YFS_Move_Request_Line_Tag tag, YFCElement elem, YFS_Item item) {
        copyTag(tag, elem);
    }

    /** Writes the row's tag attribute values onto the element. */
    private static void copyTag(YFCEntity row, YFCElement elem) {
        if (elem == null) {
            return;
        }
        for (Map.Entry<String, String> e : INVInventoryStore.tagValues(row).entrySet()) {
            elem.setAttribute(e.getKey(), e.getValue());
        }
    }

    /**
     * Moves supply from one owning (inventory) organization to another. Input Items/Item with
     * ItemID, UnitOfMeasure, ProductClass, FromOrganizationCode, ToOrganizationCode, ShipNode,
     * SupplyType, Segment, SegmentType and Quantity.
     */
    public void transferInventoryOwnership(YFSContext ctx, YFCDocument inDoc) {
        for (YFCElement item : inDoc.getDocumentElement().getChildren("Item")) {
            double qty = item.getDoubleAttribute("Quantity");
            if (qty == 0) {
                continue;
            }
            String itemId = item.getAttribute("ItemID");
            String uom = item.getAttribute("UnitOfMeasure");
            String pc = item.getAttribute("ProductClass");
            YFS_Inventory_Item from = INVInventoryStore.findOrCreateItem(ctx, item.getAttribute("FromOrganizationCode"),
                    itemId, uom, pc);
            YFS_Inventory_Item to = INVInventoryStore.findOrCreateItem(ctx, item.getAttribute("ToOrganizationCode"),
                    itemId, uom, pc);
            INVInventoryStore.adjustSupply(ctx, from.getInventory_Item_Key(), item.getAttribute("ShipNode"),
                    item.getAttribute("SupplyType"), item.getAttribute("Segment"), item.getAttribute("SegmentType"), -qty);
            INVInventoryStore.adjustSupply(ctx, to.getInventory_Item_Key(), item.getAttribute("ShipNode"),
                    item.getAttribute("SupplyType"), item.getAttribute("Segment"), item.getAttribute("SegmentType"), qty);
        }
    }
}
