/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmenValidateLocationStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public java.lang.String getCheckPointId() { return null; } //gen
}
