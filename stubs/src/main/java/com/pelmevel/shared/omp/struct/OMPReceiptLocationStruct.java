/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiptLocationStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private java.lang.String parentLPNNo;
    private java.lang.String parentLPNType;
    private java.util.List receivingLineList;
    private java.lang.String locationToUpd;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public java.lang.String getParentLPNNo() { return parentLPNNo; }
    public void setParentLPNNo(java.lang.String parentLPNNo) { this.parentLPNNo = parentLPNNo; }
    public java.lang.String getParentLPNType() { return parentLPNType; }
    public void setParentLPNType(java.lang.String parentLPNType) { this.parentLPNType = parentLPNType; }
    public java.util.List getReceivingLineList() { return receivingLineList; }
    public void setReceivingLineList(java.util.List receivingLineList) { this.receivingLineList = receivingLineList; }
    public java.lang.String getLocationToUpd() { return locationToUpd; }
    public void setLocationToUpd(java.lang.String locationToUpd) { this.locationToUpd = locationToUpd; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
}
