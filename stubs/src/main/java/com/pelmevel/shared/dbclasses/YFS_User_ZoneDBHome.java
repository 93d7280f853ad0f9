/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_User_Zone;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_User_ZoneDBHome extends YFCEntityDBHome<YFS_User_Zone> {
    private static final YFS_User_ZoneDBHome instance = new YFS_User_ZoneDBHome();

    protected YFS_User_ZoneDBHome() {
        super(YFS_User_Zone.class, "YFS_USER_ZONE");
    }

    public static YFS_User_ZoneDBHome getInstance() {
        return instance;
    }
}
