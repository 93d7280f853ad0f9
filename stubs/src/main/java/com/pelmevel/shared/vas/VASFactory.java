/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas;

public class VASFactory {
    public static com.pelmevel.shared.vas.VASFactory getInstance() { return null; } //gen
    public com.pelmevel.shared.ydm.Cache getCache(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.shared.vas.WorkOrderManager getWorkOrderManager(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument releaseWorkOrders(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1, double p2, boolean p3) { return null; } //gen
}
