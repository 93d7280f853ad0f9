/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class YFS_Agent_CriteriaDBCacheHome {
    private static final YFS_Agent_CriteriaDBCacheHome instance = new YFS_Agent_CriteriaDBCacheHome();

    public static YFS_Agent_CriteriaDBCacheHome getInstance() {
        return instance;
    }
    public com.pelmevel.shared.dbi.YFS_Agent_Criteria selectWithWhere(com.pelmevel.yfc.dblayer.YFCDBContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1) { return null; } //gen
}
