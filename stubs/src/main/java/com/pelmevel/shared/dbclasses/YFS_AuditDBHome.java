/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Audit;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_AuditDBHome extends YFCEntityDBHome<YFS_Audit> {
    private static final YFS_AuditDBHome instance = new YFS_AuditDBHome();

    protected YFS_AuditDBHome() {
        super(YFS_Audit.class, "YFS_AUDIT");
    }

    public static YFS_AuditDBHome getInstance() {
        return instance;
    }
}
