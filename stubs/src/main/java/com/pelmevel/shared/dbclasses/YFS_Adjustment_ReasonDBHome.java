/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Adjustment_ReasonDBHome extends YFCEntityDBHome<YFS_Adjustment_Reason> {
    private static final YFS_Adjustment_ReasonDBHome instance = new YFS_Adjustment_ReasonDBHome();

    protected YFS_Adjustment_ReasonDBHome() {
        super(YFS_Adjustment_Reason.class, "YFS_ADJUSTMENT_REASON");
    }

    public static YFS_Adjustment_ReasonDBHome getInstance() {
        return instance;
    }
}
