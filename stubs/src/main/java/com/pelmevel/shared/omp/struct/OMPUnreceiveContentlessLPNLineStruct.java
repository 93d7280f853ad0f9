/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPUnreceiveContentlessLPNLineStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private java.util.Map lPNNoMap;
    private boolean receivedLPNContentLess;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public java.util.Map getLPNNoMap() { return lPNNoMap; }
    public void setLPNNoMap(java.util.Map lPNNoMap) { this.lPNNoMap = lPNNoMap; }
    public boolean isReceivedLPNContentLess() { return receivedLPNContentLess; }
    public void setReceivedLPNContentLess(boolean receivedLPNContentLess) { this.receivedLPNContentLess = receivedLPNContentLess; }
}
