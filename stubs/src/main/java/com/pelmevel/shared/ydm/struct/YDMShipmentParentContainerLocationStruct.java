/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentParentContainerLocationStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer;
    private java.lang.String node;
    private java.lang.String locationId;
    private com.pelmevel.yfc.dom.YFCElement containerElement;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getParentContainer() { return parentContainer; }
    public void setParentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer) { this.parentContainer = parentContainer; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
    public java.lang.String getLocationId() { return locationId; }
    public void setLocationId(java.lang.String locationId) { this.locationId = locationId; }
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return containerElement; }
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement containerElement) { this.containerElement = containerElement; }
}
