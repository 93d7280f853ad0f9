/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp;

import java.util.Map;
import java.util.WeakHashMap;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dblayer.YFCDBContext;

/** Entry point to the order and receipt services of the host. */
public class OMPFactory {
    private static final OMPFactory instance = new OMPFactory();
    private static final Map<YFCDBContext, Cache> caches = new WeakHashMap<YFCDBContext, Cache>();

    private final TransferScheduleDateCalculator transferScheduleDateCalculator = new TransferScheduleDateCalculator();
    private final TransitTimeAndDateCalculator transitTimeAndDateCalculator = new TransitTimeAndDateCalculator();

    public static OMPFactory getInstance() {
        return instance;
    }

    /** The order/receipt transaction cache of the context (one per context). */
    public static synchronized Cache getCache(YFCDBContext ctx) {
        Cache c = caches.get(ctx);
        if (c == null) {
            c = new Cache();
            caches.put(ctx, c);
        }
        return c;
    }

    /** See {@link Cache#getReceiptHeader}. */
    public YFS_Receipt_Header getReceiptHeader(YFCDBContext ctx, String receiptHeaderKey, String receiptNo,
            String receivingNode, String shipmentKey, boolean withLock) {
        return getCache(ctx).getReceiptHeader(ctx, receiptHeaderKey, receiptNo, receivingNode, shipmentKey, withLock);
    }

    /**
     * The order with that key; without a key, the order with that number of that enterprise
     * (and document type when given). null when none.
     */
    public YFS_Order_Header getOrderHeader(YFCDBContext ctx, String orderHeaderKey, String orderNo,
            String enterpriseCode, String buyerOrganizationCode, String documentType) {
        if (!YSCEntityQuery.isVoid(orderHeaderKey)) {
            return YFS_Order_HeaderDBHome.getInstance().selectWithPK(ctx, orderHeaderKey);
        }
        return YSCEntityQuery.first(YFS_Order_HeaderDBHome.getInstance(), ctx, "ORDER_NO", orderNo,
                "ENTERPRISE_KEY", enterpriseCode, "BUYER_ORGANIZATION_CODE", buyerOrganizationCode,
                "DOCUMENT_TYPE", documentType);
    }

    /**
     * The release with that key; without a key, the release with that number of the order
     * (at that ship node when given). null when none.
     */
    public YFS_Order_Release getOrderRelease(YFCDBContext ctx, String orderReleaseKey, String orderHeaderKey,
            long releaseNo, String shipNode) {
        if (!YSCEntityQuery.isVoid(orderReleaseKey)) {
            return YFS_Order_ReleaseDBHome.getInstance().selectWithPK(ctx, orderReleaseKey);
        }
        if (YSCEntityQuery.isVoid(orderHeaderKey) || releaseNo <= 0) {
            return null;
        }
        return YSCEntityQuery.first(YFS_Order_ReleaseDBHome.getInstance(), ctx, "ORDER_HEADER_KEY", orderHeaderKey,
                "RELEASE_NO", String.valueOf(releaseNo), "SHIPNODE_KEY", shipNode);
    }

    /**
     * The order line with that key; without a key, the line of the order with that prime line
     * and sub line number. null when none.
     */
    public YFS_Order_Line findLineInReadOrders(YFCDBContext ctx, String orderLineKey, long primeLineNo, long subLineNo,
            String orderHeaderKey) {
        if (!YSCEntityQuery.isVoid(orderLineKey)) {
            return YFS_Order_LineDBHome.getInstance().selectWithPK(ctx, orderLineKey);
        }
        if (YSCEntityQuery.isVoid(orderHeaderKey) || primeLineNo <= 0) {
            return null;
        }
        return YSCEntityQuery.first(YFS_Order_LineDBHome.getInstance(), ctx, "ORDER_HEADER_KEY", orderHeaderKey,
                "PRIME_LINE_NO", String.valueOf(primeLineNo), "SUB_LINE_NO", String.valueOf(subLineNo <= 0 ? 1 : subLineNo));
    }

    public TransferScheduleDateCalculator getTransferScheduleDateCalculator() {
        return transferScheduleDateCalculator;
    }

    public TransitTimeAndDateCalculator getTransitTimeAndDateCalculator() {
        return transitTimeAndDateCalculator;
    }
}
