/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The application's proxy for the tasks of one activity group: the task manager hands the
 * changes and cancellations of such tasks to it.
 */
public interface YCPActivityGroupProxyInterface {
    /** Applies the changes of the input document (a Task element) to the task; returns the task. */
    YFS_Task changeTaskProxy(YFSContext ctx, YFS_Task task, YFCDocument inDoc);

    /** Cancels the task. */
    void cancelTaskProxy(YFSContext ctx, YFS_Task task);

    /** Records that work on the task has started; root is the input Task element. */
    void registerTaskInProgressProxy(YFSContext ctx, YFS_Task task, YFCElement root);

    /** Completes the task from the input Task element (root). */
    void registerTaskCompletionProxy(YFSContext ctx, YFS_Task task, YFCElement root);
}
