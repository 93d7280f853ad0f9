/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPInspectReceiptStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getOReceipt() { return null; } //gen
    public void setCanProceed(boolean p0) { } //gen?
}
