/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Adjustment_Reason_DetailDBHome extends YFCEntityDBHome<YFS_Adjustment_Reason_Detail> {
    private static final YFS_Adjustment_Reason_DetailDBHome instance = new YFS_Adjustment_Reason_DetailDBHome();

    protected YFS_Adjustment_Reason_DetailDBHome() {
        super(YFS_Adjustment_Reason_Detail.class, "YFS_ADJUSTMENT_REASON_DETAIL");
    }

    public static YFS_Adjustment_Reason_DetailDBHome getInstance() {
        return instance;
    }
}
