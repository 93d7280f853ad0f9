/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_RequestDBHome extends YFCEntityDBHome<YFS_Count_Request> {
    private static final YFS_Count_RequestDBHome instance = new YFS_Count_RequestDBHome();

    protected YFS_Count_RequestDBHome() {
        super(YFS_Count_Request.class, "YFS_COUNT_REQUEST");
    }

    public static YFS_Count_RequestDBHome getInstance() {
        return instance;
    }
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.lang.String p2, java.util.List p3, int p4) { } //gen?
    public java.lang.Object getWhereClausePS(java.lang.Object p0) { return null; } //gen?
    public java.lang.Object getUniqueKey(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen?
    public com.pelmevel.shared.dbi.YFS_Count_Request selectWithKey(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
}
