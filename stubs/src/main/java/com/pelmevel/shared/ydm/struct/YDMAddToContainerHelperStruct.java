/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMAddToContainerHelperStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private com.pelmevel.shared.dbi.YFS_Load load;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container sourceContainer;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container targetContainer;
    private boolean isParentLPN;
    private boolean dontConsiderHierarchy;
    private boolean isAutoPickTaskComplete;
    private java.lang.String location;
    private java.lang.String station;
    private java.lang.String stationType;
    private java.lang.String containerScm;
    private java.util.Map containerMap;
    private java.util.Map containerDetailListMap;
    private com.pelmevel.yfc.dom.YFCDocument getNodeInvXML;
    private java.lang.String node;

    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return load; }
    public void setLoad(com.pelmevel.shared.dbi.YFS_Load load) { this.load = load; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getSourceContainer() { return sourceContainer; }
    public void setSourceContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container sourceContainer) { this.sourceContainer = sourceContainer; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getTargetContainer() { return targetContainer; }
    public void setTargetContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container targetContainer) { this.targetContainer = targetContainer; }
    public boolean getIsParentLPN() { return isParentLPN; }
    public void setIsParentLPN(boolean isParentLPN) { this.isParentLPN = isParentLPN; }
    public boolean getDontConsiderHierarchy() { return dontConsiderHierarchy; }
    public void setDontConsiderHierarchy(boolean dontConsiderHierarchy) { this.dontConsiderHierarchy = dontConsiderHierarchy; }
    public boolean getIsAutoPickTaskComplete() { return isAutoPickTaskComplete; }
    public void setIsAutoPickTaskComplete(boolean isAutoPickTaskComplete) { this.isAutoPickTaskComplete = isAutoPickTaskComplete; }
    public java.lang.String getLocation() { return location; }
    public void setLocation(java.lang.String location) { this.location = location; }
    public java.lang.String getStation() { return station; }
    public void setStation(java.lang.String station) { this.station = station; }
    public java.lang.String getStationType() { return stationType; }
    public void setStationType(java.lang.String stationType) { this.stationType = stationType; }
    public java.lang.String getContainerScm() { return containerScm; }
    public void setContainerScm(java.lang.String containerScm) { this.containerScm = containerScm; }
    public java.util.Map getContainerMap() { return containerMap; }
    public void setContainerMap(java.util.Map containerMap) { this.containerMap = containerMap; }
    public java.util.Map getContainerDetailListMap() { return containerDetailListMap; }
    public void setContainerDetailListMap(java.util.Map containerDetailListMap) { this.containerDetailListMap = containerDetailListMap; }
    public com.pelmevel.yfc.dom.YFCDocument getGetNodeInvXML() { return getNodeInvXML; }
    public void setGetNodeInvXML(com.pelmevel.yfc.dom.YFCDocument getNodeInvXML) { this.getNodeInvXML = getNodeInvXML; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
}
