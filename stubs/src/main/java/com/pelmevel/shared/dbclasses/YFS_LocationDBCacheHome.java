/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

/** Reads of YFS_Location rows; every read goes to the table (nothing is kept between reads). */
public class YFS_LocationDBCacheHome extends YFS_LocationDBHome {
    private static final YFS_LocationDBCacheHome instance = new YFS_LocationDBCacheHome();

    protected YFS_LocationDBCacheHome() {
    }

    public static YFS_LocationDBCacheHome getInstance() {
        return instance;
    }
}
