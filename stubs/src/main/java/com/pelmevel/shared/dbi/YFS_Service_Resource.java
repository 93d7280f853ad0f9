/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Service_ResourceBase;

public class YFS_Service_Resource extends YFS_Service_ResourceBase {
    /** Adds the assignment to the resource's assignments (written with the resource). */
    public void addServiceResourceAssignment(com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment assignment) { getServiceResourceAssignmentList().add(assignment); }
    /** The calendar of the resource (its CALENDAR_KEY). */
    public com.pelmevel.shared.dbi.YFS_Calendar getServiceResourceCalendar() {
        return getDBContext() == null || getCalendar_Key() == null ? null
            : com.pelmevel.shared.dbclasses.YFS_CalendarDBHome.getInstance().selectWithPK(getDBContext(), getCalendar_Key());
    }
}
