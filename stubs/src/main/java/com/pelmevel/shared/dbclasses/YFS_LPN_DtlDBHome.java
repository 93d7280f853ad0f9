/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_LPN_DtlDBHome extends YFCEntityDBHome<YFS_LPN_Dtl> {
    private static final YFS_LPN_DtlDBHome instance = new YFS_LPN_DtlDBHome();

    protected YFS_LPN_DtlDBHome() {
        super(YFS_LPN_Dtl.class, "YFS_LPN_DTL");
    }

    public static YFS_LPN_DtlDBHome getInstance() {
        return instance;
    }
}
