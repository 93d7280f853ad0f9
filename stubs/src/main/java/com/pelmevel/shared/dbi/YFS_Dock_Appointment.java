/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Dock_AppointmentBase;

public class YFS_Dock_Appointment extends YFS_Dock_AppointmentBase {
}
