/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Org_EnterpriseDBHome extends YFCEntityDBHome<YFS_Org_Enterprise> {
    private static final YFS_Org_EnterpriseDBHome instance = new YFS_Org_EnterpriseDBHome();

    protected YFS_Org_EnterpriseDBHome() {
        super(YFS_Org_Enterprise.class, "YFS_ORG_ENTERPRISE");
    }

    public static YFS_Org_EnterpriseDBHome getInstance() {
        return instance;
    }
}
