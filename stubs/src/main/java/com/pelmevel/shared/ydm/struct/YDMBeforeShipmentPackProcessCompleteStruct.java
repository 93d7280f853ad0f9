/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMBeforeShipmentPackProcessCompleteStruct {
    private com.pelmevel.yfc.dom.YFCElement containerElem;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer;

    public com.pelmevel.yfc.dom.YFCElement getContainerElem() { return containerElem; }
    public void setContainerElem(com.pelmevel.yfc.dom.YFCElement containerElem) { this.containerElem = containerElem; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return shipmentContainer; }
    public void setShipmentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer) { this.shipmentContainer = shipmentContainer; }
}
