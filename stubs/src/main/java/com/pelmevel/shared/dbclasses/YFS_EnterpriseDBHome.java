/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_EnterpriseDBHome extends YFCEntityDBHome<YFS_Enterprise> {
    private static final YFS_EnterpriseDBHome instance = new YFS_EnterpriseDBHome();

    protected YFS_EnterpriseDBHome() {
        super(YFS_Enterprise.class, "YFS_ENTERPRISE");
    }

    public static YFS_EnterpriseDBHome getInstance() {
        return instance;
    }
}
