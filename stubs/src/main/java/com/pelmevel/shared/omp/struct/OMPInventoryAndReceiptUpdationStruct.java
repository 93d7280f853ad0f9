/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPInventoryAndReceiptUpdationStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private java.lang.String parentContainerScm;
    private java.lang.String parentContainerType;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private java.util.List receivingLineList;
    private com.pelmevel.yfc.dom.YFCElement containersElem;
    private java.lang.String closeFlag;
    private java.lang.String locationToUpd;
    private java.util.List receivingLpnList;
    private boolean closeContainer;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public java.lang.String getParentContainerScm() { return parentContainerScm; }
    public void setParentContainerScm(java.lang.String parentContainerScm) { this.parentContainerScm = parentContainerScm; }
    public java.lang.String getParentContainerType() { return parentContainerType; }
    public void setParentContainerType(java.lang.String parentContainerType) { this.parentContainerType = parentContainerType; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public java.util.List getReceivingLineList() { return receivingLineList; }
    public void setReceivingLineList(java.util.List receivingLineList) { this.receivingLineList = receivingLineList; }
    public com.pelmevel.yfc.dom.YFCElement getContainersElem() { return containersElem; }
    public void setContainersElem(com.pelmevel.yfc.dom.YFCElement containersElem) { this.containersElem = containersElem; }
    public java.lang.String getCloseFlag() { return closeFlag; }
    public void setCloseFlag(java.lang.String closeFlag) { this.closeFlag = closeFlag; }
    public java.lang.String getLocationToUpd() { return locationToUpd; }
    public void setLocationToUpd(java.lang.String locationToUpd) { this.locationToUpd = locationToUpd; }
    public java.util.List getReceivingLpnList() { return receivingLpnList; }
    public void setReceivingLpnList(java.util.List receivingLpnList) { this.receivingLpnList = receivingLpnList; }
    public boolean isCloseContainer() { return closeContainer; }
    public void setCloseContainer(boolean closeContainer) { this.closeContainer = closeContainer; }
}
