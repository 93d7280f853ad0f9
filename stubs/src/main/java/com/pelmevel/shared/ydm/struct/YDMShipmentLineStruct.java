/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentLineStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Line shipmentLine;

    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine() { return shipmentLine; }
    public void setShipmentLine(com.pelmevel.shared.dbi.YFS_Shipment_Line shipmentLine) { this.shipmentLine = shipmentLine; }
}
