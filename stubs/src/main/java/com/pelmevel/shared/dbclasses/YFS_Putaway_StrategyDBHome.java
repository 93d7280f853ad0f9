/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Putaway_Strategy;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Putaway_StrategyDBHome extends YFCEntityDBHome<YFS_Putaway_Strategy> {
    private static final YFS_Putaway_StrategyDBHome instance = new YFS_Putaway_StrategyDBHome();

    protected YFS_Putaway_StrategyDBHome() {
        super(YFS_Putaway_Strategy.class, "YFS_PUTAWAY_STRATEGY");
    }

    public static YFS_Putaway_StrategyDBHome getInstance() {
        return instance;
    }
}
