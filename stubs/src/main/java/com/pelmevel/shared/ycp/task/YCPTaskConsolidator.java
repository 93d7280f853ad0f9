/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

/**
 * Combines tasks into one consolidated task.
 */
public interface YCPTaskConsolidator {
    /**
     * Whether tasks of different batch references may be combined. A consolidator that does not
     * look at batch references ignores it.
     */
    default void setConsolidateAcrossBatchReference(boolean consolidateAcrossBatchReference) {
    }
}
