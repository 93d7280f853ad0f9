/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Strategy;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_StrategyDBHome extends YFCEntityDBHome<YFS_Count_Strategy> {
    private static final YFS_Count_StrategyDBHome instance = new YFS_Count_StrategyDBHome();

    protected YFS_Count_StrategyDBHome() {
        super(YFS_Count_Strategy.class, "YFS_COUNT_STRATEGY");
    }

    public static YFS_Count_StrategyDBHome getInstance() {
        return instance;
    }
}
