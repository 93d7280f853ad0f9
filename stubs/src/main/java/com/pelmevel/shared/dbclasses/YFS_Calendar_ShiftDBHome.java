/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Calendar_ShiftDBHome extends YFCEntityDBHome<YFS_Calendar_Shift> {
    private static final YFS_Calendar_ShiftDBHome instance = new YFS_Calendar_ShiftDBHome();

    protected YFS_Calendar_ShiftDBHome() {
        super(YFS_Calendar_Shift.class, "YFS_CALENDAR_SHIFT");
    }

    public static YFS_Calendar_ShiftDBHome getInstance() {
        return instance;
    }
}
