/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Wave_Audit;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Wave_AuditDBHome extends YFCEntityDBHome<YFS_Wave_Audit> {
    private static final YFS_Wave_AuditDBHome instance = new YFS_Wave_AuditDBHome();

    protected YFS_Wave_AuditDBHome() {
        super(YFS_Wave_Audit.class, "YFS_WAVE_AUDIT");
    }

    public static YFS_Wave_AuditDBHome getInstance() {
        return instance;
    }
}
