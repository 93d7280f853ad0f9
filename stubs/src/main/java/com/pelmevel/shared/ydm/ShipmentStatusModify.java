/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

public class ShipmentStatusModify {
    public boolean validateShipmentModification(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Shipment p2, java.lang.String p3) { return false; } //gen
}
