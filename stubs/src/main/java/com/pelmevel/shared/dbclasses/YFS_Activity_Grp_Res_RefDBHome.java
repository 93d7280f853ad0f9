/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Activity_Grp_Res_RefDBHome extends YFCEntityDBHome<YFS_Activity_Grp_Res_Ref> {
    private static final YFS_Activity_Grp_Res_RefDBHome instance = new YFS_Activity_Grp_Res_RefDBHome();

    protected YFS_Activity_Grp_Res_RefDBHome() {
        super(YFS_Activity_Grp_Res_Ref.class, "YFS_ACTIVITY_GRP_RES_REF");
    }

    public static YFS_Activity_Grp_Res_RefDBHome getInstance() {
        return instance;
    }
}
