/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiveOrderLPNDiversionHandlingStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private boolean closeContainer;
    private boolean raiseLPNEvent;
    private com.pelmevel.yfc.dom.YFCElement shipmentElem;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public boolean isCloseContainer() { return closeContainer; }
    public void setCloseContainer(boolean closeContainer) { this.closeContainer = closeContainer; }
    public boolean isRaiseLPNEvent() { return raiseLPNEvent; }
    public void setRaiseLPNEvent(boolean raiseLPNEvent) { this.raiseLPNEvent = raiseLPNEvent; }
    public com.pelmevel.yfc.dom.YFCElement getShipmentElem() { return shipmentElem; }
    public void setShipmentElem(com.pelmevel.yfc.dom.YFCElement shipmentElem) { this.shipmentElem = shipmentElem; }
}
