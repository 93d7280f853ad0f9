/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas;

public class WorkOrderManager {
    public void validateModification(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Work_Order p2, com.pelmevel.shared.dbi.YFS_Work_Order_Activity p3, java.lang.String p4) { } //gen?
    public void adjustDemand(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, double p2, java.lang.String p3) { } //gen?
    public void adjustDemand(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, com.pelmevel.shared.dbi.YFS_Work_Order_Component p2, double p3, java.lang.String p4) { } //gen?
    public void adjustSupply(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, double p2, java.lang.String p3, com.pelmevel.yfc.dom.YFCElement p4) { } //gen?
    public void adjustSupply(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, com.pelmevel.shared.dbi.YFS_Work_Order_Component p2, double p3, java.lang.String p4, com.pelmevel.yfc.dom.YFCElement p5) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getWorkOrderTagTemplate(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
