/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class YFS_OrganizationDBCacheHome {
    private static final YFS_OrganizationDBCacheHome instance = new YFS_OrganizationDBCacheHome();

    public static YFS_OrganizationDBCacheHome getInstance() {
        return instance;
    }
    public com.pelmevel.shared.dbi.YFS_Organization selectWithPK(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
}
