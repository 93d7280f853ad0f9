/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pla_Activity_DeterDBHome extends YFCEntityDBHome<YFS_Pla_Activity_Deter> {
    private static final YFS_Pla_Activity_DeterDBHome instance = new YFS_Pla_Activity_DeterDBHome();

    protected YFS_Pla_Activity_DeterDBHome() {
        super(YFS_Pla_Activity_Deter.class, "YFS_PLA_ACTIVITY_DETER");
    }

    public static YFS_Pla_Activity_DeterDBHome getInstance() {
        return instance;
    }
}
