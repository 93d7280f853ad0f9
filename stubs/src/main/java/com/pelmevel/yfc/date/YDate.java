/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.date;

import java.util.Calendar;
import java.util.Date;

import com.pelmevel.yfc.util.YFCDate;

/**
 * A date value. The high date (2500-01-01) stands for "no end"; the low date (1900-01-01) for
 * "no start" and it is also the null date written where a date column has no value.
 */
public class YDate extends YFCDate {

    private static final long serialVersionUID = 1L;

    /** Now. */
    public YDate() {
        super();
    }

    public YDate(long millis) {
        super(millis);
    }

    public YDate(Date d) {
        super(d);
    }

    public YDate(String s) {
        super(s);
    }

    public YDate(String s, String format, boolean dateOnly) {
        super(s, format, dateOnly);
    }

    /** An unchangeable date at midnight of that day. */
    public static YDate constant(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        YDate d = new YDate(c.getTimeInMillis());
        d.freeze();
        return d;
    }

    public static YDate getHighDate() {
        return HIGH_DATE;
    }

    public static YDate getLowDate() {
        return LOW_DATE;
    }

    public static YDate getNullDate() {
        return LOW_DATE;
    }

    /** Now. */
    public static YDate newDate() {
        return new YDate();
    }

    public static YDate newDate(long millis) {
        return new YDate(millis);
    }

    /** A copy of another date (null for null). */
    public static YDate newDate(Date d) {
        return d == null ? null : new YDate(d);
    }

    /** A date read from text (see YFCDate.parse); null for empty text. */
    public static YDate newDate(String s) {
        return s == null || s.trim().length() == 0 ? null : new YDate(s);
    }

    /** A date read from text; null for empty text. */
    public static YDate getYFCDate(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        return new YDate(s);
    }

    /** Whole calendar days from this date to another (positive when the other is later). */
    public int diffDays(Date other) {
        Calendar a = toCalendar();
        Calendar b = Calendar.getInstance();
        b.setTime(other);
        long da = java.time.LocalDate.of(a.get(Calendar.YEAR), a.get(Calendar.MONTH) + 1, a.get(Calendar.DAY_OF_MONTH)).toEpochDay();
        long db = java.time.LocalDate.of(b.get(Calendar.YEAR), b.get(Calendar.MONTH) + 1, b.get(Calendar.DAY_OF_MONTH)).toEpochDay();
        return (int) (db - da);
    }
}
