/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Move_Request_Status_AuditDBHome extends YFCEntityDBHome<YFS_Move_Request_Status_Audit> {
    private static final YFS_Move_Request_Status_AuditDBHome instance = new YFS_Move_Request_Status_AuditDBHome();

    protected YFS_Move_Request_Status_AuditDBHome() {
        super(YFS_Move_Request_Status_Audit.class, "YFS_MOVE_REQUEST_STATUS_AUDIT");
    }

    public static YFS_Move_Request_Status_AuditDBHome getInstance() {
        return instance;
    }
}
