/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDate;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Conversions between column values (Java side) and JDBC values. */
final class DBValues {
    private DBValues() {
    }

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS",
        "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd", "yyyyMMdd"};

    /** Milliseconds of a date of any kind the callers use, or null. */
    static Long millis(Object d) {
        if (d == null) {
            return null;
        }
        if (d instanceof Date) {
            return ((Date) d).getTime();
        }
        if (d instanceof Number) {
            return ((Number) d).longValue();
        }
        if (d instanceof String) {
            return parse((String) d);
        }
        try {
            Method m = d.getClass().getMethod("getTime");
            Object t = m.invoke(d);
            if (t instanceof Number) {
                return ((Number) t).longValue();
            }
            if (t instanceof Date) {
                return ((Date) t).getTime();
            }
        } catch (ReflectiveOperationException e) {
            // no getTime: try its text
        }
        return parse(String.valueOf(d));
    }

    static Long parse(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String t = s.trim();
        // drop a zone suffix such as +05:30 or Z
        t = t.replaceAll("(Z|[+-]\\d\\d:?\\d\\d)$", "");
        for (String p : DATE_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setLenient(false);
            try {
                if (t.length() == p.replace("'", "").length()) {
                    return f.parse(t).getTime();
                }
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    static Timestamp toTimestamp(Object d) {
        if (d instanceof Timestamp) {
            return (Timestamp) d;
        }
        Long m = millis(d);
        return m == null ? null : new Timestamp(m);
    }

    /** A date value of the given Java type for the milliseconds. */
    static Object toDate(long millis, Class<?> type) {
        if (type == YDate.class) {
            return YDate.newDate(millis);
        }
        if (type == Timestamp.class) {
            return new Timestamp(millis);
        }
        if (type == Date.class) {
            return new Date(millis);
        }
        return YTimestamp.newTimestamp(millis);
    }

    static boolean isDateType(Class<?> t) {
        return YFCDate.class.isAssignableFrom(t) || Date.class.isAssignableFrom(t);
    }

    static boolean isNumberType(Class<?> t) {
        return t == double.class || t == int.class || t == long.class || t == float.class || t == short.class
            || Number.class.isAssignableFrom(t);
    }

    /** Brings any value to the Java type of its column (String, number, boolean, date). */
    static Object convert(Object v, Class<?> type) {
        if (v == null || type == null || type == Object.class && !(v instanceof Date)) {
            return v;
        }
        if (type == String.class) {
            if (v instanceof Boolean) {
                return (Boolean) v ? "Y" : "N";
            }
            if (v instanceof Timestamp || v instanceof YFCDate) {
                return format(millis(v), true);
            }
            if (v instanceof Number) {
                Number n = (Number) v;
                return n.doubleValue() == Math.rint(n.doubleValue()) && !(v instanceof Double || v instanceof Float)
                    ? String.valueOf(n.longValue()) : String.valueOf(v);
            }
            return String.valueOf(v);
        }
        if (isNumberType(type)) {
            Number n;
            if (v instanceof Number) {
                n = (Number) v;
            } else if (v instanceof Boolean) {
                n = (Boolean) v ? 1 : 0;
            } else {
                String s = String.valueOf(v).trim();
                if (s.isEmpty()) {
                    return null;
                }
                try {
                    n = new BigDecimal(s);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            }
            if (type == long.class || type == Long.class) {
                return n.longValue();
            }
            if (type == BigDecimal.class) {
                return n instanceof BigDecimal ? n : new BigDecimal(n.toString());
            }
            return n.doubleValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            if (v instanceof Boolean) {
                return v;
            }
            String s = String.valueOf(v).trim();
            return "Y".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        if (isDateType(type) || type == Object.class) {
            if (type.isInstance(v) && !(v instanceof Timestamp && type != Timestamp.class)) {
                return v;
            }
            Long m = millis(v);
            return m == null ? null : toDate(m, type == Object.class ? YTimestamp.class : type);
        }
        return type.isInstance(v) ? v : null;
    }

    /** Text of a date for XML: date and time, or the date alone. */
    static String format(Long millis, boolean withTime) {
        if (millis == null) {
            return null;
        }
        return new SimpleDateFormat(withTime ? YFCDate.DATE_TIME_FORMAT : YFCDate.DATE_FORMAT).format(new Date(millis));
    }

    /** The JDBC value of a column value. */
    static Object toJdbc(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof YFCDate || v instanceof Date && !(v instanceof Timestamp)) {
            return toTimestamp(v);
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? "Y" : "N";
        }
        return v;
    }

    static void bind(PreparedStatement ps, int index, Object v) throws SQLException {
        Object j = toJdbc(v);
        if (j == null) {
            ps.setNull(index, Types.NULL);
        } else {
            ps.setObject(index, j);
        }
    }

    /** Reads a column as the given Java type. */
    static Object read(ResultSet rs, int index, Class<?> type) throws SQLException {
        Object v = rs.getObject(index);
        if (v == null) {
            return null;
        }
        if (v instanceof java.sql.Clob) {
            v = rs.getString(index);
        }
        if (type == null || type == Object.class) {
            if (v instanceof Timestamp || v instanceof java.sql.Date || v instanceof java.time.temporal.Temporal) {
                Timestamp ts = rs.getTimestamp(index);
                return ts == null ? null : YTimestamp.newTimestamp(ts.getTime());
            }
            if (v instanceof BigDecimal) {
                return ((BigDecimal) v).doubleValue();
            }
            return v;
        }
        if (isDateType(type)) {
            Timestamp ts = rs.getTimestamp(index);
            return ts == null ? null : toDate(ts.getTime(), type);
        }
        return convert(v, type);
    }
}
