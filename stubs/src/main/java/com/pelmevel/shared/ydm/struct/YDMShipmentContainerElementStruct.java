/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentContainerElementStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer;
    private com.pelmevel.yfc.dom.YFCElement shipmentContainerElement;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return shipmentContainer; }
    public void setShipmentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer) { this.shipmentContainer = shipmentContainer; }
    public com.pelmevel.yfc.dom.YFCElement getShipmentContainerElement() { return shipmentContainerElement; }
    public void setShipmentContainerElement(com.pelmevel.yfc.dom.YFCElement shipmentContainerElement) { this.shipmentContainerElement = shipmentContainerElement; }
}
