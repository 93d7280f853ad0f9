/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmenValidateLocationStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private java.lang.String checkPointId;

    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public java.lang.String getCheckPointId() { return checkPointId; }
    public void setCheckPointId(java.lang.String checkPointId) { this.checkPointId = checkPointId; }
}
