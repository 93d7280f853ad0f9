/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReceiveOrderLPNDiversionHandlingStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public boolean isCloseContainer() { return false; } //gen
    public boolean isRaiseLPNEvent() { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement getShipmentElem() { return null; } //gen
    public void setRaiseLPNEvent(boolean p0) { } //gen?
}
