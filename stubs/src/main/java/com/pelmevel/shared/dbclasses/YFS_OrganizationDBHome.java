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
    public java.util.List listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Organization selectWithKey(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
}
