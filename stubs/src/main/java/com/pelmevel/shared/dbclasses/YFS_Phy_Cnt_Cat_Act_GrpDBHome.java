/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Cat_Act_Grp;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Phy_Cnt_Cat_Act_GrpDBHome extends YFCEntityDBHome<YFS_Phy_Cnt_Cat_Act_Grp> {
    private static final YFS_Phy_Cnt_Cat_Act_GrpDBHome instance = new YFS_Phy_Cnt_Cat_Act_GrpDBHome();

    protected YFS_Phy_Cnt_Cat_Act_GrpDBHome() {
        super(YFS_Phy_Cnt_Cat_Act_Grp.class, "YFS_PHY_CNT_CAT_ACT_GRP");
    }

    public static YFS_Phy_Cnt_Cat_Act_GrpDBHome getInstance() {
        return instance;
    }
}
