/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.date;

/** A time of day (hours, minutes, seconds). Text form "HH:mm:ss". */
public class YTime implements Comparable<YTime>, java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private final int hour;
    private final int minute;
    private final int second;

    public YTime(int hour, int minute, int second) {
        if (hour < 0 || hour > 24 || minute < 0 || minute > 59 || second < 0 || second > 59) {
            throw new IllegalArgumentException("Invalid time " + hour + ":" + minute + ":" + second);
        }
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /** Reads "HH:mm[:ss]" or "HHmm[ss]". */
    public YTime(String s) {
        String t = s.trim();
        int h;
        int m;
        int sec = 0;
        if (t.indexOf(':') >= 0) {
            String[] p = t.split(":");
            h = Integer.parseInt(p[0]);
            m = p.length > 1 ? Integer.parseInt(p[1]) : 0;
            sec = p.length > 2 ? (int) Double.parseDouble(p[2]) : 0;
        } else {
            h = Integer.parseInt(t.substring(0, 2));
            m = t.length() >= 4 ? Integer.parseInt(t.substring(2, 4)) : 0;
            sec = t.length() >= 6 ? Integer.parseInt(t.substring(4, 6)) : 0;
        }
        this.hour = h;
        this.minute = m;
        this.second = sec;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public long getMillisOfDay() {
        return ((hour * 60L + minute) * 60L + second) * 1000L;
    }

    public String getString() {
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    @Override
    public String toString() {
        return getString();
    }

    public int compareTo(YTime o) {
        return Long.compare(getMillisOfDay(), o.getMillisOfDay());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof YTime && ((YTime) o).getMillisOfDay() == getMillisOfDay();
    }

    @Override
    public int hashCode() {
        return (int) getMillisOfDay();
    }
}
