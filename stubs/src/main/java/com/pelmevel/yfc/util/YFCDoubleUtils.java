/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Comparisons of decimal numbers within a small tolerance, and rounding. */
public class YFCDoubleUtils {

    /** Two numbers closer than this are equal. */
    public static final double TOLERANCE = 0.000001;

    public static boolean equals(double a, double b) {
        return Math.abs(a - b) < TOLERANCE;
    }

    public static boolean greaterThan(double a, double b) {
        return a - b >= TOLERANCE;
    }

    public static boolean greaterThanEqualTo(double a, double b) {
        return a - b > -TOLERANCE;
    }

    public static boolean lessThan(double a, double b) {
        return b - a >= TOLERANCE;
    }

    public static boolean lessThanEqualTo(double a, double b) {
        return b - a > -TOLERANCE;
    }

    public static boolean isZero(double a) {
        return equals(a, 0.0);
    }

    /** Rounds half up to that many decimal places. */
    public static double roundOff(double d, int places) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return d;
        }
        return BigDecimal.valueOf(d).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
