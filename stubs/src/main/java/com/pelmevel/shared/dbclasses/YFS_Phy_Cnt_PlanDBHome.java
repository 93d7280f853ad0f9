/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Phy_Cnt_PlanDBHome extends YFCEntityDBHome<YFS_Phy_Cnt_Plan> {
    private static final YFS_Phy_Cnt_PlanDBHome instance = new YFS_Phy_Cnt_PlanDBHome();

    protected YFS_Phy_Cnt_PlanDBHome() {
        super(YFS_Phy_Cnt_Plan.class, "YFS_PHY_CNT_PLAN");
    }

    public static YFS_Phy_Cnt_PlanDBHome getInstance() {
        return instance;
    }
}
