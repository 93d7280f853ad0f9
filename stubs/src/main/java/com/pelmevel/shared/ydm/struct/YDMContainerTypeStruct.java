/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMContainerTypeStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer;
    private java.lang.String containerType;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return shipmentContainer; }
    public void setShipmentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer) { this.shipmentContainer = shipmentContainer; }
    public java.lang.String getContainerType() { return containerType; }
    public void setContainerType(java.lang.String containerType) { this.containerType = containerType; }
}
