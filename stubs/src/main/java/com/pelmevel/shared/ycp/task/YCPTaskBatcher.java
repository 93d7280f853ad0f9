/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

/**
 * Groups tasks into batches.
 */
public interface YCPTaskBatcher {
}
