/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

public class YCPBatchManager {
    public static com.pelmevel.yfc.dom.YFCDocument getBatchDetails(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Batch p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Batch createBatch(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Batch p1, java.util.List p2, boolean p3) { return null; } //gen
}
