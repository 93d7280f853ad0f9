/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Execution_Exception_AuditDBHome extends YFCEntityDBHome<YFS_Execution_Exception_Audit> {
    private static final YFS_Execution_Exception_AuditDBHome instance = new YFS_Execution_Exception_AuditDBHome();

    protected YFS_Execution_Exception_AuditDBHome() {
        super(YFS_Execution_Exception_Audit.class, "YFS_EXECUTION_EXCEPTION_AUDIT");
    }

    public static YFS_Execution_Exception_AuditDBHome getInstance() {
        return instance;
    }
}
