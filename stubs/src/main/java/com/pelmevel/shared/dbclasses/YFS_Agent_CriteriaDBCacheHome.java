/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

/** Reads of YFS_Agent_Criteria rows; every read goes to the table (nothing is kept between reads). */
public class YFS_Agent_CriteriaDBCacheHome extends YFS_Agent_CriteriaDBHome {
    private static final YFS_Agent_CriteriaDBCacheHome instance = new YFS_Agent_CriteriaDBCacheHome();

    protected YFS_Agent_CriteriaDBCacheHome() {
    }

    public static YFS_Agent_CriteriaDBCacheHome getInstance() {
        return instance;
    }
}
