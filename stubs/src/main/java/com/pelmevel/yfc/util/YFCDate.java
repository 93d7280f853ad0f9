/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * A point in time (milliseconds, default time zone) with the date helpers callers use. Text form:
 * "yyyy-MM-dd" when there is no time of day, "yyyy-MM-dd'T'HH:mm:ss" otherwise. Shared constants
 * (high, low and null date) cannot be changed.
 */
public class YFCDate extends Date {

    private static final long serialVersionUID = 1L;

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** Highest date used for "no limit" (2500-01-01). */
    public static final YDate HIGH_DATE = YDate.constant(2500, 1, 1);
    /** Lowest date used for "no limit" (1900-01-01). */
    public static final YDate LOW_DATE = YDate.constant(1900, 1, 1);

    private transient boolean frozen;

    /** Now. */
    public YFCDate() {
        super();
    }

    public YFCDate(long millis) {
        super(millis);
    }

    public YFCDate(Date d) {
        super(d == null ? System.currentTimeMillis() : d.getTime());
    }

    /** A date read from text in any of the usual forms (see {@link #parse(String)}). */
    public YFCDate(String s) {
        super(parse(s));
    }

    /** A date read from text in the given format; with dateOnly the time of day is dropped. */
    public YFCDate(String s, String format, boolean dateOnly) {
        super(parse(s, format));
        if (dateOnly) {
            removeTimeComponent();
        }
    }

    /** Makes this object unchangeable (shared constants). */
    protected void freeze() {
        frozen = true;
    }

    @Override
    public void setTime(long time) {
        if (frozen) {
            throw new UnsupportedOperationException("A shared date constant cannot be changed");
        }
        super.setTime(time);
    }

    @Override
    public Object clone() {
        YFCDate c = (YFCDate) super.clone();
        c.frozen = false;
        return c;
    }

    // ------------------------------------------------------------------ parsing

    private static final String[] PATTERNS = {
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm", "yyyyMMddHHmmssSSS", "yyyyMMddHHmmss", "yyyyMMddHHmm", "yyyyMMdd",
        "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"
    };

    /** Milliseconds of a date written in one of the usual forms; YFCException when none fits. */
    public static long parse(String s) {
        if (s == null || s.trim().length() == 0) {
            throw new YFCException("YFC0004", "Date value is empty");
        }
        String t = s.trim();
        if (t.endsWith("Z") && t.contains("T")) {
            t = t.substring(0, t.length() - 1) + "+00:00";
        }
        for (String p : PATTERNS) {
            if (!fits(t, p)) {
                continue;
            }
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = f.parse(t, pos);
                if (d != null && pos.getIndex() == t.length()) {
                    return d.getTime();
                }
            } catch (IllegalArgumentException e) {
                // next pattern
            }
        }
        YFCException ex = new YFCException("YFC0004", "Invalid date value");
        ex.setAttribute("Value", s);
        throw ex;
    }

    private static boolean fits(String t, String pattern) {
        boolean dashes = t.length() > 4 && t.charAt(4) == '-';
        boolean slashes = t.indexOf('/') > 0;
        if (pattern.startsWith("MM/")) {
            return slashes;
        }
        if (pattern.startsWith("yyyy-")) {
            return dashes;
        }
        return !dashes && !slashes;
    }

    /** Milliseconds of a date written in the given format (or any usual form when it has none). */
    public static long parse(String s, String format) {
        if (format == null || format.length() == 0) {
            return parse(s);
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(format);
            f.setLenient(false);
            return f.parse(s.trim()).getTime();
        } catch (ParseException e) {
            return parse(s);
        } catch (RuntimeException e) {
            return parse(s);
        }
    }

    // ------------------------------------------------------------------ text

    public boolean hasTimeComponent() {
        Calendar c = toCalendar();
        return c.get(Calendar.HOUR_OF_DAY) != 0 || c.get(Calendar.MINUTE) != 0 || c.get(Calendar.SECOND) != 0
                || c.get(Calendar.MILLISECOND) != 0;
    }

    /** "yyyy-MM-dd" without time of day, "yyyy-MM-dd'T'HH:mm:ss" with. */
    public String getString() {
        return hasTimeComponent() ? getDateTimeString() : getDateString();
    }

    /** The date in a SimpleDateFormat pattern. */
    public String getString(String format) {
        return new SimpleDateFormat(format == null ? DATE_TIME_FORMAT : format).format(this);
    }

    public String getString(YFCLocale locale) {
        return getString();
    }

    public String getDateString() {
        return getString(DATE_FORMAT);
    }

    public String getDateString(YFCLocale locale) {
        return locale == null ? getDateString() : getString(locale.getDateFormat());
    }

    public String getDateTimeString() {
        return getString(DATE_TIME_FORMAT);
    }

    public String getDateTimeString(YFCLocale locale) {
        return locale == null ? getDateTimeString() : getString(locale.getDateTimeFormat());
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Readable form for messages. */
    @SuppressWarnings("deprecation")
    @Override
    public String toLocaleString() {
        return getString("yyyy-MM-dd HH:mm:ss");
    }

    // ------------------------------------------------------------------ changes

    protected Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getTime());
        return c;
    }

    /** Drops the time of day (midnight). */
    public void removeTimeComponent() {
        setBeginOfDay();
    }

    public void setBeginOfDay() {
        Calendar c = toCalendar();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        setTime(c.getTimeInMillis());
    }

    /** Last second of the day (23:59:59). */
    public void setEndOfDay() {
        Calendar c = toCalendar();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 0);
        setTime(c.getTimeInMillis());
    }

    /** Sets this to the same instant as another date. */
    public void setDate(Date other) {
        if (other != null) {
            setTime(other.getTime());
        }
    }

    protected void add(int field, int amount) {
        Calendar c = toCalendar();
        c.add(field, amount);
        setTime(c.getTimeInMillis());
    }

    public void changeDate(int days) {
        add(Calendar.DATE, days);
    }

    public void addDays(int days) {
        add(Calendar.DATE, days);
    }

    public void addHours(int hours) {
        add(Calendar.HOUR_OF_DAY, hours);
    }

    public void addMinutes(int minutes) {
        add(Calendar.MINUTE, minutes);
    }

    public void addSeconds(int seconds) {
        add(Calendar.SECOND, seconds);
    }

    /** A new date that many days after this one (before, for a negative number). */
    public YDate getNewDate(int days) {
        YDate d = YDate.newDate(getTime());
        d.changeDate(days);
        return d;
    }

    // ------------------------------------------------------------------ views

    /** This date as a YDate (a new object). */
    public YDate getYDate() {
        return YDate.newDate(getTime());
    }

    /** This date as a YTimestamp (a new object). */
    public YTimestamp getYTimestamp() {
        return YTimestamp.newTimestamp(getTime());
    }

    /** True when this is the null date (see YDate.getNullDate()). */
    public boolean isNullDate() {
        return getTime() == YDate.getNullDate().getTime();
    }

    // ------------------------------------------------------------------ comparison

    private static long dayOf(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Compares with another date; with considerTime the full instant counts, otherwise only the
     * calendar day. A null date is before every date.
     */
    public static int compare(Date a, Date b, boolean considerTime) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (considerTime) {
            return Long.compare(a.getTime(), b.getTime());
        }
        return Long.compare(dayOf(a), dayOf(b));
    }

    public int compareTo(Date other, boolean considerTime) {
        return compare(this, other, considerTime);
    }

    public boolean gt(Date other, boolean considerTime) {
        return compare(this, other, considerTime) > 0;
    }

    public boolean gte(Date other, boolean considerTime) {
        return compare(this, other, considerTime) >= 0;
    }

    public boolean lt(Date other, boolean considerTime) {
        return compare(this, other, considerTime) < 0;
    }

    public boolean lte(Date other, boolean considerTime) {
        return compare(this, other, considerTime) <= 0;
    }

    public boolean gt(Date other) {
        return gt(other, true);
    }

    public boolean gte(Date other) {
        return gte(other, true);
    }

    public boolean lt(Date other) {
        return lt(other, true);
    }

    public boolean lte(Date other) {
        return lte(other, true);
    }

    /** Same instant. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Date && ((Date) o).getTime() == getTime();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
