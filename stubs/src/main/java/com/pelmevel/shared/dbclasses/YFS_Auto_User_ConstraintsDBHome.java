/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Auto_User_ConstraintsDBHome extends YFCEntityDBHome<YFS_Auto_User_Constraints> {
    private static final YFS_Auto_User_ConstraintsDBHome instance = new YFS_Auto_User_ConstraintsDBHome();

    protected YFS_Auto_User_ConstraintsDBHome() {
        super(YFS_Auto_User_Constraints.class, "YFS_AUTO_USER_CONSTRAINTS");
    }

    public static YFS_Auto_User_ConstraintsDBHome getInstance() {
        return instance;
    }
}
