/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Activity_DemandDBHome extends YFCEntityDBHome<YFS_Activity_Demand> {
    private static final YFS_Activity_DemandDBHome instance = new YFS_Activity_DemandDBHome();

    protected YFS_Activity_DemandDBHome() {
        super(YFS_Activity_Demand.class, "YFS_ACTIVITY_DEMAND");
    }

    public static YFS_Activity_DemandDBHome getInstance() {
        return instance;
    }
}
