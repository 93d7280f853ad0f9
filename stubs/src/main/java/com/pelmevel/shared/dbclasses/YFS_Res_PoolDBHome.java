/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Res_PoolDBHome extends YFCEntityDBHome<YFS_Res_Pool> {
    private static final YFS_Res_PoolDBHome instance = new YFS_Res_PoolDBHome();

    protected YFS_Res_PoolDBHome() {
        super(YFS_Res_Pool.class, "YFS_RES_POOL");
    }

    public static YFS_Res_PoolDBHome getInstance() {
        return instance;
    }
}
