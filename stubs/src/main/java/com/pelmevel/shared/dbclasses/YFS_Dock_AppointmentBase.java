/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Dock_AppointmentBase extends YFCEntity {
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); } //gen?
    public java.lang.String getDock_Appointment_Key() { return getValue("DOCK_APPOINTMENT_KEY", java.lang.String.class); } //gen?
}
