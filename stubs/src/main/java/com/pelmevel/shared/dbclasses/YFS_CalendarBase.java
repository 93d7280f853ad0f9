/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_CalendarBase extends YFCEntity {
    public java.lang.String getCalendar_Id() { return getValue("CALENDAR_ID", java.lang.String.class); } //gen?
    public java.lang.String getCalendar_Key() { return getValue("CALENDAR_KEY", java.lang.String.class); } //gen?
    public java.util.List getEffectivePeriodList() { return getValue("EFFECTIVEPERIODLIST", java.util.List.class); } //gen
    public int getNoOfWorkingDays() { return (int) getDoubleValue("NOOFWORKINGDAYS"); } //gen
    public java.lang.String getInherit_From_Calendar_Key() { return getValue("INHERIT_FROM_CALENDAR_KEY", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Calendar getInheritFromCalendar() { return getValue("INHERITFROMCALENDAR", com.pelmevel.shared.dbi.YFS_Calendar.class); } //gen
}
