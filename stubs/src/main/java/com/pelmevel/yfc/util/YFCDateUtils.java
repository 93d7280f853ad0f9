/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.util.Calendar;
import java.util.Date;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

/** Date helpers. Comparisons take a flag: with considerTime the instant counts, else the day. */
public class YFCDateUtils {

    public static boolean GT(Date a, Date b, boolean considerTime) {
        return YFCDate.compare(a, b, considerTime) > 0;
    }

    public static boolean GTE(Date a, Date b, boolean considerTime) {
        return YFCDate.compare(a, b, considerTime) >= 0;
    }

    public static boolean LT(Date a, Date b, boolean considerTime) {
        return YFCDate.compare(a, b, considerTime) < 0;
    }

    public static boolean LTE(Date a, Date b, boolean considerTime) {
        return YFCDate.compare(a, b, considerTime) <= 0;
    }

    /** Equal; two null dates are equal, a null and a non-null date are not. */
    public static boolean EQ(Date a, Date b, boolean considerTime) {
        if (a == null || b == null) {
            return a == b;
        }
        return YFCDate.compare(a, b, considerTime) == 0;
    }

    /** Whole minutes from the first to the second date (negative when the second is earlier). */
    public static long diffInMinutes(Date from, Date to) {
        if (from == null || to == null) {
            return 0;
        }
        return (to.getTime() - from.getTime()) / 60000L;
    }

    /** Moves a date by that many minutes (in place). */
    public static void addMinutes(YFCDate d, int minutes) {
        if (d != null) {
            d.addMinutes(minutes);
        }
    }

    /** Moves a date by that many hours (in place). */
    public static void addHours(YFCDate d, int hours) {
        if (d != null) {
            d.addHours(hours);
        }
    }

    /** A new timestamp that many seconds before the given date. */
    public static YTimestamp decrementSeconds(Date d, int seconds) {
        return YTimestamp.newTimestamp(d, -1L * seconds);
    }

    /** A new date: the day of the given date at midnight. */
    public static YDate stripTime(Date d) {
        if (d == null) {
            return null;
        }
        YDate r = YDate.newDate(d);
        r.removeTimeComponent();
        return r;
    }

    /** A new timestamp: the given date with minutes and seconds cut off. */
    public static YTimestamp getDateUptoBeginOfHour(Date d) {
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return YTimestamp.newTimestamp(c.getTimeInMillis());
    }

    /** A new date that many days after the given one (before, for a negative number). */
    public static YDate getNewDate(Date d, int days) {
        if (d == null) {
            return null;
        }
        YDate r = YDate.newDate(d);
        r.changeDate(days);
        return r;
    }
}
