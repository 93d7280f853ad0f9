/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas;

import java.util.List;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/** Entry point to the value added services (work order) services of the host. */
public class VASFactory {
    private static final VASFactory instance = new VASFactory();
    private final WorkOrderManager workOrderManager = new WorkOrderManager();

    public static VASFactory getInstance() {
        return instance;
    }

    /** The catalog / work order transaction cache of the context. */
    public com.pelmevel.shared.ydm.Cache getCache(YFSContext ctx) {
        return com.pelmevel.shared.ydm.Cache.forContext(ctx);
    }

    public WorkOrderManager getWorkOrderManager(YFSContext ctx) {
        return workOrderManager;
    }

    /**
     * Releases up to qty of the open work orders matching the WorkOrder element (NodeKey, ItemID,
     * ProductClass, Uom, Segment, SegmentType, TagNumber), highest priority first: for each work
     * order the quantity allocated but not yet released is released. The output lists the
     * released work orders (WorkOrders/WorkOrder with WorkOrderKey, WorkOrderNo, QuantityReleased,
     * LocationId). With holdRelease nothing is written, only computed.
     */
    public YFCDocument releaseWorkOrders(YFSContext ctx, YFCDocument inDoc, double qty, boolean holdRelease) {
        YFCElement in = inDoc.getDocumentElement();
        List<YFS_Work_Order> candidates = YSCEntityQuery.list(YFS_Work_OrderDBHome.getInstance(), ctx,
                "NODE_KEY", in.getAttribute("NodeKey"), "ITEM_ID", in.getAttribute("ItemID"),
                "PRODUCT_CLASS", in.getAttribute("ProductClass"), "UOM", in.getAttribute("Uom"),
                "SEGMENT", in.getAttribute("Segment"), "SEGMENT_TYPE", in.getAttribute("SegmentType"),
                "TAG_NUMBER", in.getAttribute("TagNumber"));
        candidates.sort((a, b) -> String.valueOf(a.getPriority()).compareTo(String.valueOf(b.getPriority())));
        YFCDocument out = YFCDocument.createDocument("WorkOrders");
        double remaining = qty;
        for (YFS_Work_Order wo : candidates) {
            if (remaining <= 0) {
                break;
            }
            double releasable = wo.getQuantity_Allocated() - wo.getQuantity_Released();
            if (releasable <= 0) {
                continue;
            }
            double release = Math.min(releasable, remaining);
            remaining -= release;
            if (!holdRelease) {
                YFS_Work_Order locked = getCache(ctx).getWorkOrder(ctx, wo.getWork_Order_Key(), true);
                locked.setAttrForXMLName("QUANTITY_RELEASED", Double.valueOf(locked.getQuantity_Released() + release));
                locked.update();
            }
            YFCElement e = out.getDocumentElement().createChild("WorkOrder");
            e.setAttribute("WorkOrderKey", wo.getWork_Order_Key());
            e.setAttribute("WorkOrderNo", wo.getWork_Order_No());
            e.setAttribute("QuantityReleased", release);
            e.setAttribute("LocationId", wo.getAttrForXMLName("VASLOCATION") == null ? ""
                    : String.valueOf(wo.getAttrForXMLName("VASLOCATION")));
        }
        return out;
    }
}
