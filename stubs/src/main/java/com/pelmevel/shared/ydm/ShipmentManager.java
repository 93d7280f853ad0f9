/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

public class ShipmentManager {
    public void changeShipment(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
}
