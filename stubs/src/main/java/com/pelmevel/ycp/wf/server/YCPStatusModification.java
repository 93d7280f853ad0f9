/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

public class YCPStatusModification {
    public static com.pelmevel.shared.dbi.YFS_Status_Modification_Type getStatusModificationType(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
}
