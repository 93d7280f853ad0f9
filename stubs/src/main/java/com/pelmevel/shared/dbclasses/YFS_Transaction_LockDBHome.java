/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Transaction_LockDBHome extends YFCEntityDBHome<YFS_Transaction_Lock> {
    private static final YFS_Transaction_LockDBHome instance = new YFS_Transaction_LockDBHome();

    protected YFS_Transaction_LockDBHome() {
        super(YFS_Transaction_Lock.class, "YFS_TRANSACTION_LOCK");
    }

    public static YFS_Transaction_LockDBHome getInstance() {
        return instance;
    }
}
