/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Last_Transact_Locn;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Last_Transact_LocnDBHome extends YFCEntityDBHome<YFS_Last_Transact_Locn> {
    private static final YFS_Last_Transact_LocnDBHome instance = new YFS_Last_Transact_LocnDBHome();

    protected YFS_Last_Transact_LocnDBHome() {
        super(YFS_Last_Transact_Locn.class, "YFS_LAST_TRANSACT_LOCN");
    }

    public static YFS_Last_Transact_LocnDBHome getInstance() {
        return instance;
    }
}
