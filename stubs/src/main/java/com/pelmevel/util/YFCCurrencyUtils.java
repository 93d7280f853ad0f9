/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

public class YFCCurrencyUtils {
    public com.pelmevel.util.YFCCurrencyConversionFactors getConversionFactors(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4, java.lang.Object p5) { return null; } //gen
    public double convertCurrency(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, com.pelmevel.yfc.date.YTimestamp p3, double p4, java.lang.String p5) { return 0; } //gen
}
