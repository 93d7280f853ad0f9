/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMAfterAddToContainerStruct {
    private boolean openContainerFlag;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container sourceContainer;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container targetContainer;
    private java.lang.String activityCode;
    private boolean addingCompleteFlag;
    private java.lang.String transactionId;
    private java.lang.String node;
    private com.pelmevel.yfc.dom.YFCElement containerElement;
    private boolean containerConvertedWhilePicking;
    private boolean wMSUpdatesOffline;
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;

    public boolean isOpenContainerFlag() { return openContainerFlag; }
    public void setOpenContainerFlag(boolean openContainerFlag) { this.openContainerFlag = openContainerFlag; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getSourceContainer() { return sourceContainer; }
    public void setSourceContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container sourceContainer) { this.sourceContainer = sourceContainer; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getTargetContainer() { return targetContainer; }
    public void setTargetContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container targetContainer) { this.targetContainer = targetContainer; }
    public java.lang.String getActivityCode() { return activityCode; }
    public void setActivityCode(java.lang.String activityCode) { this.activityCode = activityCode; }
    public boolean isAddingCompleteFlag() { return addingCompleteFlag; }
    public void setAddingCompleteFlag(boolean addingCompleteFlag) { this.addingCompleteFlag = addingCompleteFlag; }
    public java.lang.String getTransactionId() { return transactionId; }
    public void setTransactionId(java.lang.String transactionId) { this.transactionId = transactionId; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return containerElement; }
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement containerElement) { this.containerElement = containerElement; }
    public boolean getContainerConvertedWhilePicking() { return containerConvertedWhilePicking; }
    public void setContainerConvertedWhilePicking(boolean containerConvertedWhilePicking) { this.containerConvertedWhilePicking = containerConvertedWhilePicking; }
    public boolean isWMSUpdatesOffline() { return wMSUpdatesOffline; }
    public void setWMSUpdatesOffline(boolean wMSUpdatesOffline) { this.wMSUpdatesOffline = wMSUpdatesOffline; }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
}
