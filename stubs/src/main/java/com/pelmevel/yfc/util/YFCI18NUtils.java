/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/** Numbers written and read in a locale's notation. */
public class YFCI18NUtils {

    private static Locale javaLocale(YFCLocale l) {
        return l == null ? Locale.getDefault() : l.getJavaLocale();
    }

    /** A number in the locale's notation (grouping, decimal sign; up to 4 decimals). */
    public static String getFormattedDouble(YFCLocale locale, double d) {
        NumberFormat f = NumberFormat.getNumberInstance(javaLocale(locale));
        f.setMaximumFractionDigits(4);
        return f.format(d);
    }

    /** Reads a number written in the locale's notation; YFCException when it is not one. */
    public static double getDeFormattedDouble(YFCLocale locale, String s) {
        if (s == null || s.trim().length() == 0) {
            return 0.0;
        }
        try {
            return NumberFormat.getNumberInstance(javaLocale(locale)).parse(s.trim()).doubleValue();
        } catch (ParseException e) {
            YFCException ex = new YFCException("YFC0008", "Value is not a number");
            ex.setAttribute("Value", s);
            throw ex;
        }
    }
}
