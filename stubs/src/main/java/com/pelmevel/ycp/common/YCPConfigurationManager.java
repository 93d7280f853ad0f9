/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.common;

public class YCPConfigurationManager {
    public static com.pelmevel.ycp.common.YCPConfigurationManager getInstance() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClauseForConfigTablesPS(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.Object p4, com.pelmevel.shared.dbclasses.YFS_Node_Receiving_PreferenceDBHome p5) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClauseForConfigTablesPS(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.Object p4, com.pelmevel.shared.dbclasses.YFS_Node_DispositionDBHome p5) { return null; } //gen
    public boolean hasEnterpriseInherited(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return false; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClauseForConfigTablesPS(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4, com.pelmevel.shared.dbclasses.YFS_Allocation_RuleDBHome p5) { return null; } //gen
}
