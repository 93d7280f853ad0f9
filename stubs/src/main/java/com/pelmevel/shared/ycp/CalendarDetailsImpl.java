/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/** Calendar look-up by the input's CalendarKey, else by CalendarId and OrganizationCode. */
public class CalendarDetailsImpl {
    public YFS_Calendar getCalendar(YFSContext ctx, YFCDocument input) {
        if (input == null || input.getDocumentElement() == null) {
            return null;
        }
        YFCElement e = input.getDocumentElement();
        String key = e.getAttribute("CalendarKey");
        if (key != null && !key.trim().isEmpty()) {
            return YFS_CalendarDBHome.getInstance().selectWithPK(ctx, key);
        }
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("CALENDAR_ID", "=", e.getAttribute("CalendarId"));
        String org = e.getAttribute("OrganizationCode");
        if (org != null && !org.trim().isEmpty()) {
            b.appendAND().appendString("ORGANIZATION_CODE", "=", org);
        }
        return YFS_CalendarDBHome.getInstance().selectWithWhere(ctx, b);
    }
}
