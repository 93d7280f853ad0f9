/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

public class CalendarDetailsImpl {
    public com.pelmevel.shared.dbi.YFS_Calendar getCalendar(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
}
