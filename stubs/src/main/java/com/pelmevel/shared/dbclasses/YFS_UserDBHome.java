/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_UserDBHome extends YFCEntityDBHome<YFS_User> {
    private static final YFS_UserDBHome instance = new YFS_UserDBHome();

    protected YFS_UserDBHome() {
        super(YFS_User.class, "YFS_USER");
    }

    public static YFS_UserDBHome getInstance() {
        return instance;
    }
}
