/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

/** Reads of YFS_Organization rows; every read goes to the table (nothing is kept between reads). */
public class YFS_OrganizationDBCacheHome extends YFS_OrganizationDBHome {
    private static final YFS_OrganizationDBCacheHome instance = new YFS_OrganizationDBCacheHome();

    protected YFS_OrganizationDBCacheHome() {
    }

    public static YFS_OrganizationDBCacheHome getInstance() {
        return instance;
    }
}
