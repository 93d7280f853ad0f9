/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_User_Activity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_User_ActivityDBHome extends YFCEntityDBHome<YFS_User_Activity> {
    private static final YFS_User_ActivityDBHome instance = new YFS_User_ActivityDBHome();

    protected YFS_User_ActivityDBHome() {
        super(YFS_User_Activity.class, "YFS_USER_ACTIVITY");
    }

    public static YFS_User_ActivityDBHome getInstance() {
        return instance;
    }
}
