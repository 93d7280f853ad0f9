/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.statistics;

public class YFCStatisticsContext {
    public void addToStatistic(java.lang.String p0, int p1) { } //gen?
    public void addToStatistic(java.lang.String p0, long p1) { } //gen?
    public void notifyCollector() { } //gen?
    public void addToStatistic(java.lang.String p0, double p1) { } //gen?
}
