/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentContainerLoadStopStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer;
    private com.pelmevel.yfc.dom.YFCElement shipmentContainerElement;
    private com.pelmevel.shared.dbi.YFS_Load load;
    private com.pelmevel.shared.dbi.YFS_Load_Stop loadStop;
    private java.lang.String location;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return shipmentContainer; }
    public void setShipmentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer) { this.shipmentContainer = shipmentContainer; }
    public com.pelmevel.yfc.dom.YFCElement getShipmentContainerElement() { return shipmentContainerElement; }
    public void setShipmentContainerElement(com.pelmevel.yfc.dom.YFCElement shipmentContainerElement) { this.shipmentContainerElement = shipmentContainerElement; }
    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return load; }
    public void setLoad(com.pelmevel.shared.dbi.YFS_Load load) { this.load = load; }
    public com.pelmevel.shared.dbi.YFS_Load_Stop getLoadStop() { return loadStop; }
    public void setLoadStop(com.pelmevel.shared.dbi.YFS_Load_Stop loadStop) { this.loadStop = loadStop; }
    public java.lang.String getLocation() { return location; }
    public void setLocation(java.lang.String location) { this.location = location; }
}
