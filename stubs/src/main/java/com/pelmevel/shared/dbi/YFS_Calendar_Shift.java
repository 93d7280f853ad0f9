/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Calendar_ShiftBase;

public class YFS_Calendar_Shift extends YFS_Calendar_ShiftBase {
}
