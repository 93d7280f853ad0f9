/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp;

import java.util.HashMap;
import java.util.Map;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dblayer.YFCDBContext;

/** Receipts read in one transaction (one context), by key and by receipt number and node. */
public class Cache {
    private final Map<String, YFS_Receipt_Header> receipts = new HashMap<String, YFS_Receipt_Header>();
    private final Map<String, YFS_Receipt_Header> locked = new HashMap<String, YFS_Receipt_Header>();

    /**
     * The receipt with that key; without a key, the one with that receipt number at that node
     * (and of that shipment when given). withLock reads the row for update. null when none.
     */
    public YFS_Receipt_Header getReceiptHeader(YFCDBContext ctx, String receiptHeaderKey, String receiptNo,
            String receivingNode, String shipmentKey, boolean withLock) {
        YFS_Receipt_Header r = null;
        if (!YSCEntityQuery.isVoid(receiptHeaderKey)) {
            r = locked.get(receiptHeaderKey);
            if (r == null && !withLock) {
                r = receipts.get(receiptHeaderKey);
            }
            if (r == null) {
                YFS_Receipt_HeaderDBHome home = YFS_Receipt_HeaderDBHome.getInstance();
                r = withLock ? home.selectWithPKForUpd(ctx, receiptHeaderKey) : home.selectWithPK(ctx, receiptHeaderKey);
            }
        } else if (!YSCEntityQuery.isVoid(receiptNo)) {
            String uk = receiptNo + "|" + receivingNode + "|" + shipmentKey;
            r = receipts.get(uk);
            if (r == null || withLock) {
                r = YSCEntityQuery.first(YFS_Receipt_HeaderDBHome.getInstance(), ctx, "RECEIPT_NO", receiptNo,
                        "RECEIVINGNODE_KEY", receivingNode, "SHIPMENT_KEY", shipmentKey);
                if (r != null && withLock) {
                    r = YFS_Receipt_HeaderDBHome.getInstance().selectWithPKForUpd(ctx, r.getReceipt_Header_Key());
                }
            }
            if (r != null) {
                receipts.put(uk, r);
            }
        }
        if (r != null) {
            receipts.put(r.getReceipt_Header_Key(), r);
            if (withLock) {
                locked.put(r.getReceipt_Header_Key(), r);
            }
        }
        return r;
    }
}
