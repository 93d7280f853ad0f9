/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentContainerElementStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getShipmentContainerElement() { return null; } //gen
    public void setShipmentContainerElement(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
}
