/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_OrganizationDBHome extends YFCEntityDBHome<YFS_Organization> {
    private static final YFS_OrganizationDBHome instance = new YFS_OrganizationDBHome();

    protected YFS_OrganizationDBHome() {
        super(YFS_Organization.class, "YFS_ORGANIZATION");
    }

    public static YFS_OrganizationDBHome getInstance() {
        return instance;
    }
}
