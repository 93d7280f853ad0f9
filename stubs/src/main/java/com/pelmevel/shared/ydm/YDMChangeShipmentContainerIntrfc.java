/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

public class YDMChangeShipmentContainerIntrfc {
    public java.lang.Object createShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Shipment_Container p1) { return null; } //gen?
    public void changeShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1, boolean p2) { } //gen?
    public void changeShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Shipment_Container p1, com.pelmevel.yfc.dom.YFCElement p2) { } //gen?
}
