/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPUnreceiveOrderLocInvReductionStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getInDocElem() { return null; } //gen
    public java.util.Map getInventoryStatusMap() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public java.lang.String getUnreceivingLocation() { return null; } //gen
    public boolean isCallDestroyLPN() { return false; } //gen
}
