/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Dock_Appointment;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Dock_AppointmentDBHome extends YFCEntityDBHome<YFS_Dock_Appointment> {
    private static final YFS_Dock_AppointmentDBHome instance = new YFS_Dock_AppointmentDBHome();

    protected YFS_Dock_AppointmentDBHome() {
        super(YFS_Dock_Appointment.class, "YFS_DOCK_APPOINTMENT");
    }

    public static YFS_Dock_AppointmentDBHome getInstance() {
        return instance;
    }
}
