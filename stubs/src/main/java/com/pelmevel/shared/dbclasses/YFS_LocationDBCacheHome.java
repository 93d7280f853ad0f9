/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class YFS_LocationDBCacheHome {
    private static final YFS_LocationDBCacheHome instance = new YFS_LocationDBCacheHome();

    public static YFS_LocationDBCacheHome getInstance() {
        return instance;
    }
    public java.util.List listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2) { return null; } //gen
}
