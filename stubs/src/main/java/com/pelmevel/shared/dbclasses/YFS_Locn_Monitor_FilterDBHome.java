/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Locn_Monitor_FilterDBHome extends YFCEntityDBHome<YFS_Locn_Monitor_Filter> {
    private static final YFS_Locn_Monitor_FilterDBHome instance = new YFS_Locn_Monitor_FilterDBHome();

    protected YFS_Locn_Monitor_FilterDBHome() {
        super(YFS_Locn_Monitor_Filter.class, "YFS_LOCN_MONITOR_FILTER");
    }

    public static YFS_Locn_Monitor_FilterDBHome getInstance() {
        return instance;
    }
}
