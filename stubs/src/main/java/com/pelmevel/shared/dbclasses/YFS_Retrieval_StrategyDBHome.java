/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Retrieval_Strategy;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Retrieval_StrategyDBHome extends YFCEntityDBHome<YFS_Retrieval_Strategy> {
    private static final YFS_Retrieval_StrategyDBHome instance = new YFS_Retrieval_StrategyDBHome();

    protected YFS_Retrieval_StrategyDBHome() {
        super(YFS_Retrieval_Strategy.class, "YFS_RETRIEVAL_STRATEGY");
    }

    public static YFS_Retrieval_StrategyDBHome getInstance() {
        return instance;
    }
}
