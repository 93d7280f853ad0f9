/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pick_StrategyDBHome extends YFCEntityDBHome<YFS_Pick_Strategy> {
    private static final YFS_Pick_StrategyDBHome instance = new YFS_Pick_StrategyDBHome();

    protected YFS_Pick_StrategyDBHome() {
        super(YFS_Pick_Strategy.class, "YFS_PICK_STRATEGY");
    }

    public static YFS_Pick_StrategyDBHome getInstance() {
        return instance;
    }
}
