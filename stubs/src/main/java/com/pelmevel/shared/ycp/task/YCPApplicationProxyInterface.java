/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * The proxy of an application (such as WMS) towards the task manager.
 */
public interface YCPApplicationProxyInterface {
    /** The lock manager that records which tasks a transaction is about to update. */
    YCPExecutionLockManager getExecutionLockManager(YFSContext ctx);
}
