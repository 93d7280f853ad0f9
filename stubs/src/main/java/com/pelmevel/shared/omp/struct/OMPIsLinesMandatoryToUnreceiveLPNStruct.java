/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPIsLinesMandatoryToUnreceiveLPNStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private boolean linesMandatory;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public boolean isLinesMandatory() { return linesMandatory; }
    public void setLinesMandatory(boolean linesMandatory) { this.linesMandatory = linesMandatory; }
}
