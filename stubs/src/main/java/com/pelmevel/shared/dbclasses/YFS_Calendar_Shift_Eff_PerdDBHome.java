/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Calendar_Shift_Eff_PerdDBHome extends YFCEntityDBHome<YFS_Calendar_Shift_Eff_Perd> {
    private static final YFS_Calendar_Shift_Eff_PerdDBHome instance = new YFS_Calendar_Shift_Eff_PerdDBHome();

    protected YFS_Calendar_Shift_Eff_PerdDBHome() {
        super(YFS_Calendar_Shift_Eff_Perd.class, "YFS_CALENDAR_SHIFT_EFF_PERD");
    }

    public static YFS_Calendar_Shift_Eff_PerdDBHome getInstance() {
        return instance;
    }
}
