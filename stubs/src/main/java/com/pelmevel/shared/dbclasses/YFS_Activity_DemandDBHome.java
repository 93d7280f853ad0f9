/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Activity_DemandDBHome extends YFCEntityDBHome<YFS_Activity_Demand> {
    private static final YFS_Activity_DemandDBHome instance = new YFS_Activity_DemandDBHome();

    protected YFS_Activity_DemandDBHome() {
        super(YFS_Activity_Demand.class, "YFS_ACTIVITY_DEMAND");
    }

    public static YFS_Activity_DemandDBHome getInstance() {
        return instance;
    }
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.List p2, int p3) { } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Activity_Demand selectWithPKForUpdWait(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
}
