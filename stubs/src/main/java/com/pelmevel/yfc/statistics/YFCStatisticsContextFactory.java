/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.statistics;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The statistics context of the running thread (one general context per thread) and named
 * contexts by type and name.
 */
public class YFCStatisticsContextFactory {

    private static final ThreadLocal<YFCStatisticsContext> CURRENT =
            ThreadLocal.withInitial(() -> new YFCStatisticsContext("THREAD", Thread.currentThread().getName()));

    private static final ConcurrentHashMap<String, YFCStatisticsContext> TYPED =
            new ConcurrentHashMap<String, YFCStatisticsContext>();

    public static YFCStatisticsContext getContext() {
        return CURRENT.get();
    }

    public static YFCStatisticsContext getTypedContext(String type, String name) {
        return TYPED.computeIfAbsent(type + "/" + name, k -> new YFCStatisticsContext(type, name));
    }
}
