/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

/**
 * Factors of a currency conversion: amount * factor1 * factor2 / divisor gives the amount in the
 * target currency.
 */
public class YFCCurrencyConversionFactors {

    private final double multiplicationFactor1;
    private final double multiplicationFactor2;
    private final double divisionFactor;

    public YFCCurrencyConversionFactors(double multiplicationFactor1, double multiplicationFactor2, double divisionFactor) {
        this.multiplicationFactor1 = multiplicationFactor1;
        this.multiplicationFactor2 = multiplicationFactor2;
        this.divisionFactor = divisionFactor;
    }

    public double getMultiplicationFactor1() {
        return multiplicationFactor1;
    }

    public double getMultiplicationFactor2() {
        return multiplicationFactor2;
    }

    public double getDivisionFactor() {
        return divisionFactor;
    }

    /** Converts an amount with these factors. */
    public double convert(double amount) {
        return amount * multiplicationFactor1 * multiplicationFactor2 / divisionFactor;
    }
}
