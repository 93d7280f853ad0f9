/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPInventoryAndReceiptUpdationStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public java.lang.String getParentContainerScm() { return null; } //gen
    public java.lang.String getParentContainerType() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public java.util.List getReceivingLineList() { return null; } //gen
    public void getContainersElem() { } //gen?
    public void getCloseFlag() { } //gen?
    public java.lang.String getLocationToUpd() { return null; } //gen
    public void getReceivingLpnList() { } //gen?
    public boolean isCloseContainer() { return false; } //gen?
}
