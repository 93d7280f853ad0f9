/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_OrganizationCustomDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_OrganizationCustomDBHomeDBHome extends YFCEntityDBHome<YFS_OrganizationCustomDBHome> {
    private static final YFS_OrganizationCustomDBHomeDBHome instance = new YFS_OrganizationCustomDBHomeDBHome();

    protected YFS_OrganizationCustomDBHomeDBHome() {
        super(YFS_OrganizationCustomDBHome.class, "YFS_ORGANIZATIONCUSTOMDBHOME");
    }

    public static YFS_OrganizationCustomDBHomeDBHome getInstance() {
        return instance;
    }
}
