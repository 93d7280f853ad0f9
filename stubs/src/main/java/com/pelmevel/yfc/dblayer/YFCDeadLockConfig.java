/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

public class YFCDeadLockConfig {
    public static boolean isRetryCustomCodeEnabled() { return false; } //gen
}
