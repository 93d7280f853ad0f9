/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Putaway_Strategy_DetailDBHome extends YFCEntityDBHome<YFS_Putaway_Strategy_Detail> {
    private static final YFS_Putaway_Strategy_DetailDBHome instance = new YFS_Putaway_Strategy_DetailDBHome();

    protected YFS_Putaway_Strategy_DetailDBHome() {
        super(YFS_Putaway_Strategy_Detail.class, "YFS_PUTAWAY_STRATEGY_DETAIL");
    }

    public static YFS_Putaway_Strategy_DetailDBHome getInstance() {
        return instance;
    }
}
