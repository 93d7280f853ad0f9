/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_WaveDBHome extends YFCEntityDBHome<YFS_Wave> {
    private static final YFS_WaveDBHome instance = new YFS_WaveDBHome();

    protected YFS_WaveDBHome() {
        super(YFS_Wave.class, "YFS_WAVE");
    }

    public static YFS_WaveDBHome getInstance() {
        return instance;
    }
    public java.lang.Object selectWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, boolean p2, boolean p3) { return null; } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.lang.Object getWhereClauseNodePS(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen?
    public java.lang.Object getUniqueKey(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen?
    public com.pelmevel.shared.dbclasses.Attribute getAttribute(java.lang.String p0) { return null; } //gen
    public static int getTransactionIsolationLevel(com.pelmevel.shared.ycp.YFSContext p0) { return 0; } //gen
    public static void setIsolationLevelUncommited(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Wave selectWithKey(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static void resetIsolationLevel(com.pelmevel.shared.ycp.YFSContext p0, int p1) { } //gen?
}
