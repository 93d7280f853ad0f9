/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_TransactionDBHome extends YFCEntityDBHome<YFS_Transaction> {
    private static final YFS_TransactionDBHome instance = new YFS_TransactionDBHome();

    protected YFS_TransactionDBHome() {
        super(YFS_Transaction.class, "YFS_TRANSACTION");
    }

    public static YFS_TransactionDBHome getInstance() {
        return instance;
    }
    /** The transaction with that transaction id. */
    public com.pelmevel.shared.dbi.YFS_Transaction selectWithTranID(Object ctx, String tranId) {
        return selectWithWhere(ctx, new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("TRANID", "=", tranId));
    }
}
