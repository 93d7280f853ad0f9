/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPContentLessStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private boolean raiseLPNEvent;
    private java.lang.String closeFlag;
    private java.lang.String locationToUpd;
    private java.util.List receivingLpnList;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private boolean closeContainer;
    private com.pelmevel.yfc.dom.YFCElement containerElement;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public boolean isRaiseLPNEvent() { return raiseLPNEvent; }
    public void setRaiseLPNEvent(boolean raiseLPNEvent) { this.raiseLPNEvent = raiseLPNEvent; }
    public java.lang.String getCloseFlag() { return closeFlag; }
    public void setCloseFlag(java.lang.String closeFlag) { this.closeFlag = closeFlag; }
    public java.lang.String getLocationToUpd() { return locationToUpd; }
    public void setLocationToUpd(java.lang.String locationToUpd) { this.locationToUpd = locationToUpd; }
    public java.util.List getReceivingLpnList() { return receivingLpnList; }
    public void setReceivingLpnList(java.util.List receivingLpnList) { this.receivingLpnList = receivingLpnList; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public boolean isCloseContainer() { return closeContainer; }
    public void setCloseContainer(boolean closeContainer) { this.closeContainer = closeContainer; }
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return containerElement; }
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement containerElement) { this.containerElement = containerElement; }
}
