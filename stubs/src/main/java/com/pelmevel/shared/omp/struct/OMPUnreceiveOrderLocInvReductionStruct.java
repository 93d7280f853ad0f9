/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPUnreceiveOrderLocInvReductionStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private com.pelmevel.yfc.dom.YFCElement inDocElem;
    private java.util.Map inventoryStatusMap;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private java.lang.String unreceivingLocation;
    private boolean callDestroyLPN;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public com.pelmevel.yfc.dom.YFCElement getInDocElem() { return inDocElem; }
    public void setInDocElem(com.pelmevel.yfc.dom.YFCElement inDocElem) { this.inDocElem = inDocElem; }
    public java.util.Map getInventoryStatusMap() { return inventoryStatusMap; }
    public void setInventoryStatusMap(java.util.Map inventoryStatusMap) { this.inventoryStatusMap = inventoryStatusMap; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public java.lang.String getUnreceivingLocation() { return unreceivingLocation; }
    public void setUnreceivingLocation(java.lang.String unreceivingLocation) { this.unreceivingLocation = unreceivingLocation; }
    public boolean isCallDestroyLPN() { return callDestroyLPN; }
    public void setCallDestroyLPN(boolean callDestroyLPN) { this.callDestroyLPN = callDestroyLPN; }
}
