/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Calendar_Shift_Eff_PerdBase extends YFCEntity {
    public java.lang.String getCalendar_Key() { return getValue("CALENDAR_KEY", java.lang.String.class); } //gen?
    public com.pelmevel.yfc.util.YFCDate getEffective_From_Date() { return getValue("EFFECTIVE_FROM_DATE", com.pelmevel.yfc.util.YFCDate.class); } //gen?
    public com.pelmevel.yfc.util.YFCDate getEffective_To_Date() { return getValue("EFFECTIVE_TO_DATE", com.pelmevel.yfc.util.YFCDate.class); } //gen
}
