/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Calendar_ShiftBase extends YFCEntity {
    /** The host names the rows shifts, keyed by ShiftKey, each of the effective period it names. */
    static final String[] XML_NAMES = {"YFS_CALENDAR_SHIFT=Shift", "CALENDAR_SHIFT_KEY=ShiftKey", "CALENDAR_SHIFT_EFF_PERD_KEY=ShiftEffectivePeriodKey"};
    public java.lang.String getCalendar_Shift_Eff_Perd_Key() { return getValue("CALENDAR_SHIFT_EFF_PERD_KEY", java.lang.String.class); }
}
