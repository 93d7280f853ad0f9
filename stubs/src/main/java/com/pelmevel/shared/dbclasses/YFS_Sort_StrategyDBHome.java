/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Sort_Strategy;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Sort_StrategyDBHome extends YFCEntityDBHome<YFS_Sort_Strategy> {
    private static final YFS_Sort_StrategyDBHome instance = new YFS_Sort_StrategyDBHome();

    protected YFS_Sort_StrategyDBHome() {
        super(YFS_Sort_Strategy.class, "YFS_SORT_STRATEGY");
    }

    public static YFS_Sort_StrategyDBHome getInstance() {
        return instance;
    }
}
