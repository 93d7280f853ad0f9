/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.inv.INVInventoryStore;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/**
 * Work order services: modification rules, and the demand and supply a work order (its item or
 * one of its components) places at its node.
 */
public class WorkOrderManager {

    /**
     * A work order that is completed or cancelled (its whole requested quantity completed or
     * removed) can no longer be modified, unless the modification rules are overridden ("Y").
     */
    public void validateModification(YFSContext ctx, String modificationType, YFS_Work_Order workOrder,
            YFS_Work_Order_Activity activity, String overrideModificationRules) {
        if (workOrder == null || "Y".equals(overrideModificationRules)) {
            return;
        }
        double requested = workOrder.getQuantity_Requested();
        boolean closed = requested > 0
                && (workOrder.getQuantity_Completed() >= requested || workOrder.getQuantity_Removed() >= requested);
        if (closed) {
            YFCException e = new YFCException("VAS00035");
            e.setAttribute("ModificationType", modificationType);
            e.setAttribute("WorkOrderNo", workOrder.getWork_Order_No());
            throw e;
        }
    }

    /** Adds qty (negative to reduce) to the demand of that type for the work order's item at its node. */
    public void adjustDemand(YFSContext ctx, YFS_Work_Order workOrder, double qty, String demandType) {
        YFS_Inventory_Item item = INVInventoryStore.findOrCreateItem(ctx, workOrder.getEnterprise_Code(),
                workOrder.getItem_ID(), workOrder.getUom(), workOrder.getProduct_Class());
        INVInventoryStore.adjustDemand(ctx, item.getInventory_Item_Key(), workOrder.getNode_Key(), demandType, qty);
    }

    /** Adds qty (negative to reduce) to the demand of that type for the component's item at the work order's node. */
    public void adjustDemand(YFSContext ctx, YFS_Work_Order workOrder, YFS_Work_Order_Component component, double qty,
            String demandType) {
        YFS_Inventory_Item item = INVInventoryStore.findOrCreateItem(ctx, workOrder.getEnterprise_Code(),
                component.getItem_ID(), component.getUom(), component.getProduct_Class());
        INVInventoryStore.adjustDemand(ctx, item.getInventory_Item_Key(), workOrder.getNode_Key(), demandType, qty);
    }

    /**
     * Adds qty (negative to reduce) to the supply of that type for the work order's item at its
     * node; the segment comes from the Inventory element when given, else from the work order.
     */
    public void adjustSupply(YFSContext ctx, YFS_Work_Order workOrder, double qty, String supplyType,
            YFCElement inventoryElem) {
        YFS_Inventory_Item item = INVInventoryStore.findOrCreateItem(ctx, workOrder.getEnterprise_Code(),
                workOrder.getItem_ID(), workOrder.getUom(), workOrder.getProduct_Class());
        INVInventoryStore.adjustSupply(ctx, item.getInventory_Item_Key(), workOrder.getNode_Key(), supplyType,
                attr(inventoryElem, "Segment", workOrder.getSegment()),
                attr(inventoryElem, "SegmentType", workOrder.getSegment_Type()), qty);
    }

    /** As adjustSupply for the component's item. */
    public void adjustSupply(YFSContext ctx, YFS_Work_Order workOrder, YFS_Work_Order_Component component, double qty,
            String supplyType, YFCElement inventoryElem) {
        YFS_Inventory_Item item = INVInventoryStore.findOrCreateItem(ctx, workOrder.getEnterprise_Code(),
                component.getItem_ID(), component.getUom(), component.getProduct_Class());
        INVInventoryStore.adjustSupply(ctx, item.getInventory_Item_Key(), workOrder.getNode_Key(), supplyType,
                attr(inventoryElem, "Segment", component.getSegment()),
                attr(inventoryElem, "SegmentType", component.getSegment_Type()), qty);
    }

    /** Template of a work order tag: the tag (lot) attributes and the Extn element. */
    public YFCElement getWorkOrderTagTemplate(YFSContext ctx) {
        YFCElement t = YFCDocument.createDocument("WorkOrderTag").getDocumentElement();
        for (String[] a : INVInventoryStore.TAG_ATTRIBUTES) {
            t.setAttribute(a[0], "");
        }
        t.createChild("Extn");
        return t;
    }

    private static String attr(YFCElement e, String name, String dflt) {
        if (e != null && e.hasAttribute(name)) {
            return e.getAttribute(name);
        }
        return dflt;
    }
}
