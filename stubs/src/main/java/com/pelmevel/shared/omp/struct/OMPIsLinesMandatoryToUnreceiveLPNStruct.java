/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPIsLinesMandatoryToUnreceiveLPNStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public void setLinesMandatory(boolean p0) { } //gen?
}
