/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pack_StrategyDBHome extends YFCEntityDBHome<YFS_Pack_Strategy> {
    private static final YFS_Pack_StrategyDBHome instance = new YFS_Pack_StrategyDBHome();

    protected YFS_Pack_StrategyDBHome() {
        super(YFS_Pack_Strategy.class, "YFS_PACK_STRATEGY");
    }

    public static YFS_Pack_StrategyDBHome getInstance() {
        return instance;
    }
}
