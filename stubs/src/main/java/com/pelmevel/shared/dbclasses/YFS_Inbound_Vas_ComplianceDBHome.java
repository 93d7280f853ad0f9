/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Inbound_Vas_ComplianceDBHome extends YFCEntityDBHome<YFS_Inbound_Vas_Compliance> {
    private static final YFS_Inbound_Vas_ComplianceDBHome instance = new YFS_Inbound_Vas_ComplianceDBHome();

    protected YFS_Inbound_Vas_ComplianceDBHome() {
        super(YFS_Inbound_Vas_Compliance.class, "YFS_INBOUND_VAS_COMPLIANCE");
    }

    public static YFS_Inbound_Vas_ComplianceDBHome getInstance() {
        return instance;
    }
}
