/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Phy_Cnt_Plan_ActDBHome extends YFCEntityDBHome<YFS_Phy_Cnt_Plan_Act> {
    private static final YFS_Phy_Cnt_Plan_ActDBHome instance = new YFS_Phy_Cnt_Plan_ActDBHome();

    protected YFS_Phy_Cnt_Plan_ActDBHome() {
        super(YFS_Phy_Cnt_Plan_Act.class, "YFS_PHY_CNT_PLAN_ACT");
    }

    public static YFS_Phy_Cnt_Plan_ActDBHome getInstance() {
        return instance;
    }
}
