/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

public interface YCPApplicationProxyInterface {
    default com.pelmevel.shared.ycp.task.YCPExecutionLockManager getExecutionLockManager(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
