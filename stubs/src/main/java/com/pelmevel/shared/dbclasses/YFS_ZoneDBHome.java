/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ZoneDBHome extends YFCEntityDBHome<YFS_Zone> {
    private static final YFS_ZoneDBHome instance = new YFS_ZoneDBHome();

    protected YFS_ZoneDBHome() {
        super(YFS_Zone.class, "YFS_ZONE");
    }

    public static YFS_ZoneDBHome getInstance() {
        return instance;
    }
}
