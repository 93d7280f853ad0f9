/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentContainerInventoryUpdateStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer;
    private com.pelmevel.yfc.dom.YFCElement containerElement;
    private java.lang.String node;
    private java.lang.String location;
    private java.lang.String enterpriseCode;
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private boolean hasContainerDetails;
    private boolean retainAsContainer;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getParentContainer() { return parentContainer; }
    public void setParentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer) { this.parentContainer = parentContainer; }
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return containerElement; }
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement containerElement) { this.containerElement = containerElement; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
    public java.lang.String getLocation() { return location; }
    public void setLocation(java.lang.String location) { this.location = location; }
    public java.lang.String getEnterpriseCode() { return enterpriseCode; }
    public void setEnterpriseCode(java.lang.String enterpriseCode) { this.enterpriseCode = enterpriseCode; }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public boolean isHasContainerDetails() { return hasContainerDetails; }
    public void setHasContainerDetails(boolean hasContainerDetails) { this.hasContainerDetails = hasContainerDetails; }
    public boolean isRetainAsContainer() { return retainAsContainer; }
    public void setRetainAsContainer(boolean retainAsContainer) { this.retainAsContainer = retainAsContainer; }
}
