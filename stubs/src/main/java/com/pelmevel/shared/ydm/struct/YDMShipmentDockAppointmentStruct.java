/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentDockAppointmentStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public void setDockAppointment(java.lang.String p0) { } //gen?
}
