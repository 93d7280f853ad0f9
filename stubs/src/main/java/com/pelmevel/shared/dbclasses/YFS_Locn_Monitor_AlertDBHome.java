/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Locn_Monitor_AlertDBHome extends YFCEntityDBHome<YFS_Locn_Monitor_Alert> {
    private static final YFS_Locn_Monitor_AlertDBHome instance = new YFS_Locn_Monitor_AlertDBHome();

    protected YFS_Locn_Monitor_AlertDBHome() {
        super(YFS_Locn_Monitor_Alert.class, "YFS_LOCN_MONITOR_ALERT");
    }

    public static YFS_Locn_Monitor_AlertDBHome getInstance() {
        return instance;
    }
}
