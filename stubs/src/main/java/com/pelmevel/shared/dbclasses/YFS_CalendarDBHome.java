/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_CalendarDBHome extends YFCEntityDBHome<YFS_Calendar> {
    private static final YFS_CalendarDBHome instance = new YFS_CalendarDBHome();

    protected YFS_CalendarDBHome() {
        super(YFS_Calendar.class, "YFS_CALENDAR");
    }

    public static YFS_CalendarDBHome getInstance() {
        return instance;
    }
}
