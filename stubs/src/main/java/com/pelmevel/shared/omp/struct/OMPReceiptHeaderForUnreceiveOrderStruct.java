/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReceiptHeaderForUnreceiveOrderStruct {
    public boolean isAskForInventoryStatus() { return false; } //gen
    public java.lang.String getUnreceivingLocation() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getInDocElem() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header p0) { } //gen?
    public void setUnreceivingLocation(java.lang.String p0) { } //gen?
}
