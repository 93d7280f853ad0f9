/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * The host's task manager, as the application sees it.
 */
public interface YCPTaskManagerInterface {
    /** The tasks matching the Task document. */
    List getTaskList(YFSContext ctx, YFCDocument input);

    /** The tasks a user should work on next, for the Task document naming user and criteria. */
    List getNextTaskList(YFSContext ctx, YFCDocument input);

    /** Cancels the open tasks of the references the element names. */
    void cancelTaskForReferences(YFSContext ctx, YFCElement taskReferences);
}
