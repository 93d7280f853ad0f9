/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentLineStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine() { return null; } //gen
}
