/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_TaskDBHome extends YFCEntityDBHome<YFS_Task> {
    private static final YFS_TaskDBHome instance = new YFS_TaskDBHome();

    protected YFS_TaskDBHome() {
        super(YFS_Task.class, "YFS_TASK");
    }

    public static YFS_TaskDBHome getInstance() {
        return instance;
    }
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public com.pelmevel.shared.dbclasses.YFS_TaskDBHome getAttribute(java.lang.String p0) { return null; } //gen
    public java.lang.Object getAttribute(java.lang.Object p0) { return null; } //gen?
    public com.pelmevel.shared.dbi.YFS_Task selectWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.Set p2) { return null; } //gen
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.List p2, int p3) { } //gen?
    public java.util.List listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public java.lang.Object getWhereClauseNodePS(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen?
    public java.lang.String getUniqueKey(java.lang.Object p0, java.lang.String p1) { return null; } //gen
    public java.lang.String getWhereClause(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.String getColumnName() { return null; } //gen
}
