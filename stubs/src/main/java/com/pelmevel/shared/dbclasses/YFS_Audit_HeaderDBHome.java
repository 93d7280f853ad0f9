/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Audit_Header;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Audit_HeaderDBHome extends YFCEntityDBHome<YFS_Audit_Header> {
    private static final YFS_Audit_HeaderDBHome instance = new YFS_Audit_HeaderDBHome();

    protected YFS_Audit_HeaderDBHome() {
        super(YFS_Audit_Header.class, "YFS_AUDIT_HEADER");
    }

    public static YFS_Audit_HeaderDBHome getInstance() {
        return instance;
    }
}
