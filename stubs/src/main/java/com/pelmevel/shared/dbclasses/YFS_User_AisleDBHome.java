/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_User_Aisle;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_User_AisleDBHome extends YFCEntityDBHome<YFS_User_Aisle> {
    private static final YFS_User_AisleDBHome instance = new YFS_User_AisleDBHome();

    protected YFS_User_AisleDBHome() {
        super(YFS_User_Aisle.class, "YFS_USER_AISLE");
    }

    public static YFS_User_AisleDBHome getInstance() {
        return instance;
    }
}
