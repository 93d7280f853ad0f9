/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Zone_EnterpriseDBHome extends YFCEntityDBHome<YFS_Zone_Enterprise> {
    private static final YFS_Zone_EnterpriseDBHome instance = new YFS_Zone_EnterpriseDBHome();

    protected YFS_Zone_EnterpriseDBHome() {
        super(YFS_Zone_Enterprise.class, "YFS_ZONE_ENTERPRISE");
    }

    public static YFS_Zone_EnterpriseDBHome getInstance() {
        return instance;
    }
}
