/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.dbi.YFS_Task;

/**
 * Records the tasks a transaction intends to update, so their locks are taken in one order.
 */
public interface YCPExecutionLockManager {
    void registerLockIntent(YFS_Task task);
}
