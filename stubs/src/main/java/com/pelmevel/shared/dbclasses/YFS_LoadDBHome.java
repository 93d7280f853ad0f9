/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_LoadDBHome extends YFCEntityDBHome<YFS_Load> {
    private static final YFS_LoadDBHome instance = new YFS_LoadDBHome();

    protected YFS_LoadDBHome() {
        super(YFS_Load.class, "YFS_LOAD");
    }

    public static YFS_LoadDBHome getInstance() {
        return instance;
    }
}
