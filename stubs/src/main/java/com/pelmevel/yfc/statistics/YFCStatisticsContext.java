/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.statistics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/** Named totals collected while a job runs; notifyCollector hands them over (logs them). */
public class YFCStatisticsContext {

    private static final Logger LOG = Logger.getLogger(YFCStatisticsContext.class.getName());

    private final String type;
    private final String name;
    private final Map<String, Double> statistics = new LinkedHashMap<String, Double>();

    public YFCStatisticsContext(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /** Adds a value to a named total. */
    public synchronized void addToStatistic(String statistic, double value) {
        Double old = statistics.get(statistic);
        statistics.put(statistic, (old == null ? 0.0 : old.doubleValue()) + value);
    }

    public synchronized double getStatistic(String statistic) {
        Double v = statistics.get(statistic);
        return v == null ? 0.0 : v.doubleValue();
    }

    public synchronized Map<String, Double> getStatistics() {
        return new LinkedHashMap<String, Double>(statistics);
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** Hands the totals to the collector (the log) and starts again from zero. */
    public synchronized void notifyCollector() {
        if (!statistics.isEmpty()) {
            LOG.info("Statistics " + type + "/" + name + ": " + statistics);
        }
        statistics.clear();
    }
}
