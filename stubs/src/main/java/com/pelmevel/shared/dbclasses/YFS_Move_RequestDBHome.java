/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Move_RequestDBHome extends YFCEntityDBHome<YFS_Move_Request> {
    private static final YFS_Move_RequestDBHome instance = new YFS_Move_RequestDBHome();

    protected YFS_Move_RequestDBHome() {
        super(YFS_Move_Request.class, "YFS_MOVE_REQUEST");
    }

    public static YFS_Move_RequestDBHome getInstance() {
        return instance;
    }
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Move_Request selectWithKey(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.lang.String p2, java.util.List p3, int p4) { } //gen?
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.List p2, int p3) { } //gen?
}
