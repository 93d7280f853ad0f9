/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

public class YFCCurrencyConversionFactors {
    public double getMultiplicationFactor1() { return 0; } //gen
    public double getMultiplicationFactor2() { return 0; } //gen
    public double getDivisionFactor() { return 0; } //gen
}
