/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Load_StopDBHome extends YFCEntityDBHome<YFS_Load_Stop> {
    private static final YFS_Load_StopDBHome instance = new YFS_Load_StopDBHome();

    protected YFS_Load_StopDBHome() {
        super(YFS_Load_Stop.class, "YFS_LOAD_STOP");
    }

    public static YFS_Load_StopDBHome getInstance() {
        return instance;
    }
}
