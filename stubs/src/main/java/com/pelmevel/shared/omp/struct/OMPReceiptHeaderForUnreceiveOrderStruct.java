/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiptHeaderForUnreceiveOrderStruct {
    private boolean askForInventoryStatus;
    private java.lang.String unreceivingLocation;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private com.pelmevel.yfc.dom.YFCElement inDocElem;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;

    public boolean isAskForInventoryStatus() { return askForInventoryStatus; }
    public void setAskForInventoryStatus(boolean askForInventoryStatus) { this.askForInventoryStatus = askForInventoryStatus; }
    public java.lang.String getUnreceivingLocation() { return unreceivingLocation; }
    public void setUnreceivingLocation(java.lang.String unreceivingLocation) { this.unreceivingLocation = unreceivingLocation; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public com.pelmevel.yfc.dom.YFCElement getInDocElem() { return inDocElem; }
    public void setInDocElem(com.pelmevel.yfc.dom.YFCElement inDocElem) { this.inDocElem = inDocElem; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
}
