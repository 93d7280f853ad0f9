/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Category;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Phy_Cnt_CategoryDBHome extends YFCEntityDBHome<YFS_Phy_Cnt_Category> {
    private static final YFS_Phy_Cnt_CategoryDBHome instance = new YFS_Phy_Cnt_CategoryDBHome();

    protected YFS_Phy_Cnt_CategoryDBHome() {
        super(YFS_Phy_Cnt_Category.class, "YFS_PHY_CNT_CATEGORY");
    }

    public static YFS_Phy_Cnt_CategoryDBHome getInstance() {
        return instance;
    }
}
