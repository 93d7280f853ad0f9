/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.common;

public class QueryBuilderUtil {
    public static java.util.List getConfigDataForMixedTypeCriteria(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.util.Map p2, com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome p3) { return null; } //gen
    public static void getInClauseConsideringSizeLimit(java.lang.String p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.ArrayList p2) { } //gen?
    public static java.util.List getConfigData(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.util.Map p2, com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome p3) { return null; } //gen
    public static java.util.List getConfigDataForMixedTypeCriteria(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.util.Map p2, com.pelmevel.yfc.dblayer.YFCEntityDBHome p3) { return null; } //gen
    public static void getInClauseConsideringSizeLimit(java.lang.String p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.List p2) { } //gen?
    public static void getInClauseConsideringSizeLimit(java.lang.String p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.lang.String[] p2) { } //gen?
    public static java.util.Collection getConfigData(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.util.Map p2, com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome p3) { return null; } //gen
}
