/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

public class YCPCreateAndCompleteTask {
    public void createAndCompleteTask(java.lang.String p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) { } //gen?
    public void createAndCompleteTask(java.lang.String p0, com.pelmevel.shared.dbi.YFS_Shipment_Container p1, java.lang.String p2, java.lang.Object p3) { } //gen?
    public YCPCreateAndCompleteTask() { } //gen
    public YCPCreateAndCompleteTask(com.pelmevel.shared.ycp.YFSContext p0) { } //gen
}
