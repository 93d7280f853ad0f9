/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the work a user does next: the open tasks (status 1100) that match the input and are
 * assigned to the user or to nobody, most urgent first (lowest TASK_PRIORITY, then TASK_KEY).
 * With task references in the input, every such task of the references is returned; otherwise
 * the first task, together with the other open tasks of its batch.
 */
public class YCPTaskScheduler {
    public List getNextTaskList(YFSContext ctx, YFCDocument input) {
        YFCElement in = input.getDocumentElement();
        PLTQueryBuilder b = TaskQueries.where(ctx, in);
        List out = new ArrayList();
        if (b == null) {
            return out;
        }
        if (b.hasQueryAdded()) {
            b.appendAND();
        }
        b.appendString("TASK_STATUS", "=", TaskQueries.OPEN);
        String user = in.getAttribute("UserId");
        if (!TaskQueries.isVoid(user)) {
            b.appendAND().appendOpenParenthesis().appendString("ASSIGNED_TO_USER_ID", "=", user)
                .append(" OR ASSIGNED_TO_USER_ID IS NULL OR TRIM(ASSIGNED_TO_USER_ID) = '' ").appendCloseParenthesis();
        }
        b.appendOrderBy("TASK_PRIORITY, TASK_KEY");
        List tasks = YFS_TaskDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE);
        if (tasks == null || tasks.isEmpty()) {
            return out;
        }
        if (TaskQueries.hasReferences(in)) {
            out.addAll(tasks);
            return out;
        }
        YFS_Task first = (YFS_Task) tasks.get(0);
        String batch = first.getBatch_No();
        if (TaskQueries.isVoid(batch)) {
            out.add(first);
            return out;
        }
        for (Object o : tasks) {
            if (batch.equals(((YFS_Task) o).getBatch_No())) {
                out.add(o);
            }
        }
        return out;
    }
}
