/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

import java.util.Date;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

/**
 * Currency conversion. Rates come from table YFS_CURRENCY_CONVERSION (CURRENCY, TO_CURRENCY,
 * CONVERSION_FACTOR: an amount in CURRENCY times the factor is the amount in TO_CURRENCY); the
 * reverse row is used inverted when only that one exists. The same currency (or a missing one)
 * converts 1:1; a pair without rate fails with YFC0006.
 */
public class YFCCurrencyUtils {

    public YFCCurrencyUtils() {
    }

    /** The factors converting an amount from one currency to another. */
    public YFCCurrencyConversionFactors getConversionFactors(YFSContext ctx, String fromCurrency, String toCurrency,
            double amount, Date date, String organizationCode) {
        if (isVoid(fromCurrency) || isVoid(toCurrency) || fromCurrency.trim().equals(toCurrency.trim())) {
            return new YFCCurrencyConversionFactors(1.0, 1.0, 1.0);
        }
        Double f = rate(ctx, fromCurrency.trim(), toCurrency.trim());
        if (f != null) {
            return new YFCCurrencyConversionFactors(f, 1.0, 1.0);
        }
        Double r = rate(ctx, toCurrency.trim(), fromCurrency.trim());
        if (r != null && r != 0.0) {
            return new YFCCurrencyConversionFactors(1.0, 1.0, r);
        }
        YFCException ex = new YFCException("YFC0006", "No currency conversion defined");
        ex.setAttribute("FromCurrency", fromCurrency);
        ex.setAttribute("ToCurrency", toCurrency);
        ex.setAttribute("OrganizationCode", organizationCode);
        throw ex;
    }

    /** An amount converted from one currency to another. */
    public double convertCurrency(YFSContext ctx, String fromCurrency, String toCurrency, Date date, double amount,
            String organizationCode) {
        return getConversionFactors(ctx, fromCurrency, toCurrency, amount, date, organizationCode).convert(amount);
    }

    private static boolean isVoid(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static Double rate(YFSContext ctx, String from, String to) {
        return YFCUOMUtils.conversionFactor(ctx, "YFS_CURRENCY_CONVERSION", "CURRENCY", "TO_CURRENCY", from, to);
    }
}
