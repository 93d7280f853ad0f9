/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentElementStruct {
    private com.pelmevel.yfc.dom.YFCElement shipmentElement;

    public com.pelmevel.yfc.dom.YFCElement getShipmentElement() { return shipmentElement; }
    public void setShipmentElement(com.pelmevel.yfc.dom.YFCElement shipmentElement) { this.shipmentElement = shipmentElement; }
}
