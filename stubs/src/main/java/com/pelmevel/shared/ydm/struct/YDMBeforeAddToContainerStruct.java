/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMBeforeAddToContainerStruct {
    private com.pelmevel.yfc.dom.YFCElement containerElement;
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private com.pelmevel.shared.dbi.YFS_Load load;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container sourceContainer;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container targetContainer;
    private boolean cancelTasksOnShipmentPacked;
    private boolean autoPickTaskCompleted;
    private boolean doWMSUpdatesOffline;
    private boolean canProceed;
    private java.lang.String activityGroupId;
    private java.lang.String enterpriseCode;
    private boolean isNotLPN;
    private boolean dontConsiderHierarchy;
    private boolean isAutoPickTaskComplete;
    private java.lang.String containerScm;
    private java.util.Map containerMap;
    private java.util.Map containerDetailListMap;

    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return containerElement; }
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement containerElement) { this.containerElement = containerElement; }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return load; }
    public void setLoad(com.pelmevel.shared.dbi.YFS_Load load) { this.load = load; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getSourceContainer() { return sourceContainer; }
    public void setSourceContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container sourceContainer) { this.sourceContainer = sourceContainer; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getTargetContainer() { return targetContainer; }
    public void setTargetContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container targetContainer) { this.targetContainer = targetContainer; }
    public boolean isCancelTasksOnShipmentPacked() { return cancelTasksOnShipmentPacked; }
    public void setCancelTasksOnShipmentPacked(boolean cancelTasksOnShipmentPacked) { this.cancelTasksOnShipmentPacked = cancelTasksOnShipmentPacked; }
    public boolean isAutoPickTaskCompleted() { return autoPickTaskCompleted; }
    public void setAutoPickTaskCompleted(boolean autoPickTaskCompleted) { this.autoPickTaskCompleted = autoPickTaskCompleted; }
    public boolean getDoWMSUpdatesOffline() { return doWMSUpdatesOffline; }
    public void setDoWMSUpdatesOffline(boolean doWMSUpdatesOffline) { this.doWMSUpdatesOffline = doWMSUpdatesOffline; }
    public boolean isCanProceed() { return canProceed; }
    public void setCanProceed(boolean canProceed) { this.canProceed = canProceed; }
    public java.lang.String getActivityGroupId() { return activityGroupId; }
    public void setActivityGroupId(java.lang.String activityGroupId) { this.activityGroupId = activityGroupId; }
    public java.lang.String getEnterpriseCode() { return enterpriseCode; }
    public void setEnterpriseCode(java.lang.String enterpriseCode) { this.enterpriseCode = enterpriseCode; }
    public boolean isIsNotLPN() { return isNotLPN; }
    public void setIsNotLPN(boolean isNotLPN) { this.isNotLPN = isNotLPN; }
    public boolean isDontConsiderHierarchy() { return dontConsiderHierarchy; }
    public void setDontConsiderHierarchy(boolean dontConsiderHierarchy) { this.dontConsiderHierarchy = dontConsiderHierarchy; }
    public boolean isIsAutoPickTaskComplete() { return isAutoPickTaskComplete; }
    public void setIsAutoPickTaskComplete(boolean isAutoPickTaskComplete) { this.isAutoPickTaskComplete = isAutoPickTaskComplete; }
    public java.lang.String getContainerScm() { return containerScm; }
    public void setContainerScm(java.lang.String containerScm) { this.containerScm = containerScm; }
    public java.util.Map getContainerMap() { return containerMap; }
    public void setContainerMap(java.util.Map containerMap) { this.containerMap = containerMap; }
    public java.util.Map getContainerDetailListMap() { return containerDetailListMap; }
    public void setContainerDetailListMap(java.util.Map containerDetailListMap) { this.containerDetailListMap = containerDetailListMap; }
}
