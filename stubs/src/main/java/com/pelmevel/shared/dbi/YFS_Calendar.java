/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CalendarBase;

public class YFS_Calendar extends YFS_CalendarBase {
    // A calendar's working days here are Monday to Friday, all day; days are counted by date.

    private static java.time.LocalDate day(Object d) {
        Long m = millisOf(d);
        return m == null ? null : java.time.Instant.ofEpochMilli(m).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    private static Long millisOf(Object d) {
        if (d == null) {
            return null;
        }
        if (d instanceof java.util.Date) {
            return ((java.util.Date) d).getTime();
        }
        try {
            Object t = d.getClass().getMethod("getTime").invoke(d);
            return t instanceof Number ? ((Number) t).longValue() : t instanceof java.util.Date ? ((java.util.Date) t).getTime() : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static boolean working(java.time.LocalDate d) {
        return d.getDayOfWeek() != java.time.DayOfWeek.SATURDAY && d.getDayOfWeek() != java.time.DayOfWeek.SUNDAY;
    }

    /** Working days from the first date up to (not including) the second. */
    public int getNoOfWorkingDays(com.pelmevel.yfc.util.YFCDate from, com.pelmevel.yfc.util.YFCDate to) {
        java.time.LocalDate a = day(from);
        java.time.LocalDate b = day(to);
        if (a == null || b == null) {
            return 0;
        }
        int n = 0;
        for (java.time.LocalDate d = a; d.isBefore(b); d = d.plusDays(1)) {
            if (working(d)) {
                n++;
            }
        }
        return n;
    }

    public double getNoOfWorkingDaysElapsed(com.pelmevel.yfc.util.YFCDate from, com.pelmevel.yfc.util.YFCDate to) {
        return getNoOfWorkingDays(from, to);
    }

    public boolean isTodayWorking() {
        return working(java.time.LocalDate.now());
    }

    public boolean isDayWorking(Object date) {
        java.time.LocalDate d = day(date);
        return d != null && working(d);
    }

    public boolean isDateTimeWorking(Object date, Object time) {
        return isDayWorking(date);
    }

    private static com.pelmevel.yfc.date.YTimestamp ts(java.time.LocalDate d, Long keepTimeOf) {
        java.time.ZonedDateTime z = d.atStartOfDay(java.time.ZoneId.systemDefault());
        long m = z.toInstant().toEpochMilli();
        if (keepTimeOf != null) {
            java.time.ZonedDateTime o = java.time.Instant.ofEpochMilli(keepTimeOf).atZone(java.time.ZoneId.systemDefault());
            m += o.toLocalTime().toNanoOfDay() / 1_000_000L;
        }
        return com.pelmevel.yfc.date.YTimestamp.newTimestamp(m);
    }

    /** The given time when it is on a working day, else the start of the next working day. */
    public com.pelmevel.yfc.date.YTimestamp getNextWorkingTS(Object from, boolean includeGiven) {
        java.time.LocalDate d = day(from);
        if (d == null) {
            return null;
        }
        if (includeGiven && working(d)) {
            return ts(d, millisOf(from));
        }
        d = d.plusDays(1);
        while (!working(d)) {
            d = d.plusDays(1);
        }
        return ts(d, null);
    }

    /** The given time when it is on a working day, else the end of the previous working day. */
    public com.pelmevel.yfc.date.YTimestamp getPrevWorkingTS(Object from, boolean includeGiven) {
        java.time.LocalDate d = day(from);
        if (d == null) {
            return null;
        }
        if (includeGiven && working(d)) {
            return ts(d, millisOf(from));
        }
        d = d.minusDays(1);
        while (!working(d)) {
            d = d.minusDays(1);
        }
        return com.pelmevel.yfc.date.YTimestamp.newTimestamp(
            d.plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() - 1000L);
    }

    /** End of the working day: the last second of the day. */
    public com.pelmevel.yfc.date.YTime getLastWorkingTime(Object date) {
        return new com.pelmevel.yfc.date.YTime(23, 59, 59);
    }

    /** Adds hours counted on working days only. */
    public com.pelmevel.yfc.date.YTimestamp getTSAddingBusinessHours(com.pelmevel.yfc.date.YTimestamp from, long hours, boolean forward) {
        Long m = millisOf(from);
        if (m == null) {
            return null;
        }
        java.time.ZonedDateTime z = java.time.Instant.ofEpochMilli(m).atZone(java.time.ZoneId.systemDefault());
        long left = Math.abs(hours);
        while (left > 0) {
            z = forward ? z.plusHours(1) : z.minusHours(1);
            if (working(z.toLocalDate())) {
                left--;
            }
        }
        return com.pelmevel.yfc.date.YTimestamp.newTimestamp(z.toInstant().toEpochMilli());
    }
}
