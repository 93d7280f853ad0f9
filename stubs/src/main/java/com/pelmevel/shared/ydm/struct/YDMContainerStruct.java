/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMContainerStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer;
    private com.pelmevel.yfc.dom.YFCElement containerElement;
    private java.util.Map shipmentLineMap;
    private java.util.Map componentCountMap;
    private java.util.List deletedShipmentContainerList;
    private boolean validateModification;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return shipmentContainer; }
    public void setShipmentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer) { this.shipmentContainer = shipmentContainer; }
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return containerElement; }
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement containerElement) { this.containerElement = containerElement; }
    public java.util.Map getShipmentLineMap() { return shipmentLineMap; }
    public void setShipmentLineMap(java.util.Map shipmentLineMap) { this.shipmentLineMap = shipmentLineMap; }
    public java.util.Map getComponentCountMap() { return componentCountMap; }
    public void setComponentCountMap(java.util.Map componentCountMap) { this.componentCountMap = componentCountMap; }
    public java.util.List getDeletedShipmentContainerList() { return deletedShipmentContainerList; }
    public void setDeletedShipmentContainerList(java.util.List deletedShipmentContainerList) { this.deletedShipmentContainerList = deletedShipmentContainerList; }
    public boolean isValidateModification() { return validateModification; }
    public void setValidateModification(boolean validateModification) { this.validateModification = validateModification; }
}
