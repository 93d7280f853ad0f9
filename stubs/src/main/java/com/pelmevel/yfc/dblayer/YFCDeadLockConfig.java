/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

/** Dead lock handling settings: retrying custom code after a dead lock is on when wms.deadlock.retry is true. */
public class YFCDeadLockConfig {
    public static boolean isRetryCustomCodeEnabled() {
        return Boolean.getBoolean("wms.deadlock.retry");
    }
}
