/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReceiptLocationStruct {
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public java.lang.String getParentLPNNo() { return null; } //gen
    public java.lang.String getParentLPNType() { return null; } //gen
    public java.util.List getReceivingLineList() { return null; } //gen
    public java.lang.String getLocationToUpd() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
}
