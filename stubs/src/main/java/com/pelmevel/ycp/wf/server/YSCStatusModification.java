/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

public class YSCStatusModification {
    public static boolean isModificationValidForStatus(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.Object p4, java.lang.String p5, java.lang.Object p6, boolean p7, com.pelmevel.shared.dbi.YFS_Count_Request p8) { return false; } //gen
    public static com.pelmevel.yfc.dom.YFCElement getAllowedModificationTypesElement(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.Object p3, java.lang.String p4, java.util.List p5, com.pelmevel.wms.customdb.YFS_Count_RequestImpl p6) { return null; } //gen
}
