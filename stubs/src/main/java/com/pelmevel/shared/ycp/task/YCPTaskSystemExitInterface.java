/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * The application's rules for the tasks of one activity group.
 */
public interface YCPTaskSystemExitInterface {
    /** Whether the modification (an operation name) may be done on the task. */
    boolean isModificationAllowed(YFSContext ctx, String modificationType, YFS_Task task);

    /** Whether the task may join the batch, for a user working in the given zones. */
    boolean canTaskBeIncludedInBatch(YFSContext ctx, YFS_Task task, YFS_Batch batch, List userZoneList);

    /** Called for each open successor task when its predecessor task is completed (it takes the successor off its dependency hold). */
    void afterPredecessorTaskComplete(YFSContext ctx, YFS_Task predecessor, YFS_Task successor);
}
