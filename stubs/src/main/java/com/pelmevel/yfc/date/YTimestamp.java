/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.date;

import java.util.Calendar;
import java.util.Date;

/** A date with time of day. Its text form always carries the time: "yyyy-MM-dd'T'HH:mm:ss". */
public class YTimestamp extends YDate {

    private static final long serialVersionUID = 1L;

    private static final YTimestamp HIGH_TIMESTAMP = frozen(HIGH_DATE.getTime());
    private static final YTimestamp LOW_TIMESTAMP = frozen(LOW_DATE.getTime());

    /** Now. */
    public YTimestamp() {
        super();
    }

    public YTimestamp(long millis) {
        super(millis);
    }

    public YTimestamp(Date d) {
        super(d);
    }

    public YTimestamp(String s) {
        super(s);
    }

    private static YTimestamp frozen(long millis) {
        YTimestamp t = new YTimestamp(millis);
        t.freeze();
        return t;
    }

    public static YTimestamp getHighTimestamp() {
        return HIGH_TIMESTAMP;
    }

    public static YTimestamp getLowTimestamp() {
        return LOW_TIMESTAMP;
    }

    /** Now. */
    public static YTimestamp newTimestamp() {
        return new YTimestamp();
    }

    public static YTimestamp newTimestamp(long millis) {
        return new YTimestamp(millis);
    }

    /** A copy of another date (null for null). */
    public static YTimestamp newTimestamp(Date d) {
        return d == null ? null : new YTimestamp(d);
    }

    /** A timestamp read from text (see YFCDate.parse); null for empty text. */
    public static YTimestamp newTimestamp(String s) {
        return s == null || s.trim().length() == 0 ? null : new YTimestamp(s);
    }

    /** The instant that many seconds after another (before, for a negative number); null for null. */
    public static YTimestamp newTimestamp(Date d, long offsetSeconds) {
        if (d == null) {
            return null;
        }
        return new YTimestamp(d.getTime() + offsetSeconds * 1000L);
    }

    /** A timestamp meant to be changed afterwards; now. */
    public static YTimestamp newMutableTimestamp() {
        return new YTimestamp();
    }

    /** A copy of another date meant to be changed afterwards (null for null). */
    public static YTimestamp newMutableTimestamp(Date d) {
        return d == null ? null : new YTimestamp(d);
    }

    public static YTimestamp newMutableTimestamp(long millis) {
        return new YTimestamp(millis);
    }

    /** The day of a date combined with a time of day (midnight when the time is null). */
    public static YTimestamp newMutableTimestamp(Date day, YTime time) {
        if (day == null) {
            return null;
        }
        YTimestamp t = new YTimestamp(day);
        t.removeTimeComponent();
        if (time != null) {
            t.setTime(t.getTime() + time.getMillisOfDay());
        }
        return t;
    }

    /** Always date and time. */
    @Override
    public String getString() {
        return getDateTimeString();
    }

    /** The time of day of this timestamp. */
    public YTime getYTime() {
        Calendar c = toCalendar();
        return new YTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }
}
