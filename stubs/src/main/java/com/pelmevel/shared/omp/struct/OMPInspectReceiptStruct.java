/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPInspectReceiptStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header oReceipt;
    private boolean canProceed;

    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getOReceipt() { return oReceipt; }
    public void setOReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header oReceipt) { this.oReceipt = oReceipt; }
    public boolean isCanProceed() { return canProceed; }
    public void setCanProceed(boolean canProceed) { this.canProceed = canProceed; }
}
