/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The transaction cache of catalog and value added services rows of one context: items and
 * UOM masters (see YCMTransactionCache) and work orders.
 */
public class Cache extends com.pelmevel.shared.ycm.YCMTransactionCache {
    private static final Map<YFCDBContext, Cache> caches = new WeakHashMap<YFCDBContext, Cache>();

    private final Map<String, YFS_Work_Order> workOrders = new HashMap<String, YFS_Work_Order>();
    private final Map<String, YFS_Work_Order> lockedWorkOrders = new HashMap<String, YFS_Work_Order>();

    /** The cache of the context (one per context). */
    public static synchronized Cache forContext(YFCDBContext ctx) {
        Cache c = caches.get(ctx);
        if (c == null) {
            c = new Cache();
            caches.put(ctx, c);
        }
        return c;
    }

    /**
     * The work order named by the element: WorkOrderKey, or WorkOrderNo with NodeKey (and
     * EnterpriseCode when given). null when none.
     */
    public YFS_Work_Order getWorkOrder(YFCDBContext ctx, YFCElement workOrderElem, boolean withLock) {
        if (workOrderElem == null) {
            return null;
        }
        String key = workOrderElem.getAttribute("WorkOrderKey");
        if (YSCEntityQuery.isVoid(key)) {
            if (YSCEntityQuery.isVoid(workOrderElem.getAttribute("WorkOrderNo"))) {
                return null;
            }
            YFS_Work_Order wo = YSCEntityQuery.first(YFS_Work_OrderDBHome.getInstance(), ctx, "WORK_ORDER_NO",
                    workOrderElem.getAttribute("WorkOrderNo"), "NODE_KEY", workOrderElem.getAttribute("NodeKey"),
                    "ENTERPRISE_CODE", workOrderElem.getAttribute("EnterpriseCode"));
            if (wo == null) {
                return null;
            }
            key = wo.getWork_Order_Key();
        }
        return getWorkOrder(ctx, key, withLock);
    }

    /** The work order with that key (read for update when withLock), or null. */
    public YFS_Work_Order getWorkOrder(YFCDBContext ctx, String workOrderKey, boolean withLock) {
        if (YSCEntityQuery.isVoid(workOrderKey)) {
            return null;
        }
        YFS_Work_Order wo = lockedWorkOrders.get(workOrderKey);
        if (wo == null && !withLock) {
            wo = workOrders.get(workOrderKey);
        }
        if (wo == null) {
            YFS_Work_OrderDBHome home = YFS_Work_OrderDBHome.getInstance();
            wo = withLock ? home.selectWithPKForUpd(ctx, workOrderKey) : home.selectWithPK(ctx, workOrderKey);
            if (wo != null) {
                workOrders.put(workOrderKey, wo);
                if (withLock) {
                    lockedWorkOrders.put(workOrderKey, wo);
                }
            }
        }
        return wo;
    }
}
