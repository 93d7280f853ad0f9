/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_CalendarBase extends YFCEntity {
    public java.lang.Object getCalendar_Id() { return getValue("CALENDAR_ID", java.lang.Object.class); } //gen?
    public java.lang.Object getCalendar_Key() { return getValue("CALENDAR_KEY", java.lang.Object.class); } //gen?
    public java.util.List getEffectivePeriodList() { return getValue("EFFECTIVEPERIODLIST", java.util.List.class); } //gen
    public int getNoOfWorkingDays() { return (int) getDoubleValue("NOOFWORKINGDAYS"); } //gen
    public java.lang.Object getInherit_From_Calendar_Key() { return getValue("INHERIT_FROM_CALENDAR_KEY", java.lang.Object.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Calendar getInheritFromCalendar() { return getValue("INHERITFROMCALENDAR", com.pelmevel.shared.dbi.YFS_Calendar.class); } //gen
}
