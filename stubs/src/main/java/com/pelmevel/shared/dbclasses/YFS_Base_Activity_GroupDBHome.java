/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Base_Activity_GroupDBHome extends YFCEntityDBHome<YFS_Base_Activity_Group> {
    private static final YFS_Base_Activity_GroupDBHome instance = new YFS_Base_Activity_GroupDBHome();

    protected YFS_Base_Activity_GroupDBHome() {
        super(YFS_Base_Activity_Group.class, "YFS_BASE_ACTIVITY_GROUP");
    }

    public static YFS_Base_Activity_GroupDBHome getInstance() {
        return instance;
    }
}
