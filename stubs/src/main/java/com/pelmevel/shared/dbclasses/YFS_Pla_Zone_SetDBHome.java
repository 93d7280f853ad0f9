/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pla_Zone_Set;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pla_Zone_SetDBHome extends YFCEntityDBHome<YFS_Pla_Zone_Set> {
    private static final YFS_Pla_Zone_SetDBHome instance = new YFS_Pla_Zone_SetDBHome();

    protected YFS_Pla_Zone_SetDBHome() {
        super(YFS_Pla_Zone_Set.class, "YFS_PLA_ZONE_SET");
    }

    public static YFS_Pla_Zone_SetDBHome getInstance() {
        return instance;
    }
}
