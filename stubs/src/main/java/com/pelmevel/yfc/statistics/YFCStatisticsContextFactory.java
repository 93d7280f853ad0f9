/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.statistics;

public class YFCStatisticsContextFactory {
    public static com.pelmevel.yfc.statistics.YFCStatisticsContext getContext() { return null; } //gen
    public static com.pelmevel.yfc.statistics.YFCStatisticsContext getTypedContext(java.lang.String p0, java.lang.String p1) { return null; } //gen
}
