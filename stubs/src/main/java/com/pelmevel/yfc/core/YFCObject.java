/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCException;

/**
 * Base of host objects, with the null/void/equality helpers everybody uses. One overload per
 * helper (taking Object) so every kind of argument, primitive or not, finds exactly one method.
 */
public class YFCObject {

    /** Tolerance used when two decimal numbers are compared. */
    public static final double DOUBLE_TOLERANCE = 0.000001;

    public YFCObject() {
    }

    /** True for null. */
    public static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * True when the value carries nothing: null, a blank string, an empty collection, map, array
     * or node list, a document without root element, a query builder without condition.
     */
    public static boolean isVoid(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return o.toString().trim().length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        if (o instanceof YFCNodeList) {
            return ((YFCNodeList<?>) o).getLength() == 0;
        }
        if (o instanceof YFCIterable) {
            return ((YFCIterable<?>) o).isEmpty();
        }
        if (o instanceof YFCDocument) {
            return ((YFCDocument) o).getDocumentElement() == null;
        }
        if (o instanceof org.w3c.dom.Document) {
            return ((org.w3c.dom.Document) o).getDocumentElement() == null;
        }
        if (o instanceof com.pelmevel.yfc.dblayer.PLTQueryBuilder) {
            return !((com.pelmevel.yfc.dblayer.PLTQueryBuilder) o).hasQueryAdded();
        }
        return false;
    }

    /** True for null and for a number that is zero (within tolerance). */
    public static boolean isDoubleVoid(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof Number) {
            return isDoubleVoid(((Number) o).doubleValue());
        }
        if (o instanceof CharSequence) {
            String s = o.toString().trim();
            if (s.length() == 0) {
                return true;
            }
            try {
                return isDoubleVoid(Double.parseDouble(s));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /** True for a number that is zero (within tolerance). */
    public static boolean isDoubleVoid(double d) {
        return Math.abs(d) < DOUBLE_TOLERANCE;
    }

    /**
     * Equality as callers mean it: two void strings (null or blank) are equal; numbers compare by
     * value (decimals within tolerance); dates by instant; a string compared with a number or a
     * date is read as one; anything else with equals().
     */
    public static boolean equals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        boolean aStr = a == null || a instanceof CharSequence;
        boolean bStr = b == null || b instanceof CharSequence;
        if (aStr && bStr) {
            String sa = a == null ? "" : a.toString();
            String sb = b == null ? "" : b.toString();
            return sa.equals(sb);
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof Number || b instanceof Number) {
            Double da = toDouble(a);
            Double db = toDouble(b);
            if (da != null && db != null) {
                if (isIntegral(a) && isIntegral(b)) {
                    return ((Number) a).longValue() == ((Number) b).longValue();
                }
                return Math.abs(da - db) < DOUBLE_TOLERANCE;
            }
            return false;
        }
        if (a instanceof java.util.Date || b instanceof java.util.Date) {
            java.util.Date da = toDate(a);
            java.util.Date db = toDate(b);
            if (da != null && db != null) {
                return da.getTime() == db.getTime();
            }
            return false;
        }
        if (a instanceof Character || b instanceof Character) {
            return a.toString().equals(b.toString());
        }
        return a.equals(b);
    }

    private static boolean isIntegral(Object o) {
        return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte;
    }

    private static Double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof CharSequence) {
            try {
                return Double.valueOf(o.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static java.util.Date toDate(Object o) {
        if (o instanceof java.util.Date) {
            return (java.util.Date) o;
        }
        if (o instanceof CharSequence) {
            String s = o.toString().trim();
            if (s.length() == 0) {
                return null;
            }
            try {
                return YDate.newDate(s);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** Throws a YFCException with the given error code when the condition does not hold. */
    public static void assertThat(boolean condition, String errorCode) {
        if (!condition) {
            throw new YFCException(errorCode);
        }
    }

    /**
     * Throws a YFCException with the given error code when the value is null (a Boolean is taken
     * as the condition itself).
     */
    public static void assertThat(Object value, String errorCode) {
        if (value instanceof Boolean) {
            assertThat(((Boolean) value).booleanValue(), errorCode);
        } else if (value == null) {
            throw new YFCException(errorCode);
        }
    }
}
