/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_CalendarBase extends YFCEntity {
    public java.lang.String getCalendar_Id() { return getValue("CALENDAR_ID", java.lang.String.class); }
    public java.lang.String getCalendar_Key() { return getValue("CALENDAR_KEY", java.lang.String.class); }
    public java.util.List getEffectivePeriodList() { return getValue("EFFECTIVEPERIODLIST", java.util.List.class); }
    public int getNoOfWorkingDays() { return (int) getDoubleValue("NOOFWORKINGDAYS"); }
    public java.lang.String getInherit_From_Calendar_Key() { return getValue("INHERIT_FROM_CALENDAR_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Calendar getInheritFromCalendar() { return getValue("INHERITFROMCALENDAR", com.pelmevel.shared.dbi.YFS_Calendar.class); }
    public static com.pelmevel.shared.dbi.YFS_Calendar newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Calendar.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Calendar newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Calendar.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_CalendarBase.class); }
    public com.pelmevel.shared.dbi.YFS_Calendar readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Calendar) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_CalendarBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_CalendarBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_CalendarBase.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
}
