/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc;

import java.util.ArrayList;
import java.util.List;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The host's task services over YFS_TASK. Task statuses: 1100 open, 1200 held, 1300 in
 * progress, 2000 completed, 9000 cancelled.
 */
public class TaskManagerImpl implements YCPTaskManagerInterface {
    static final String CANCELLED = "9000";

    /** Conditions from the Task element's attributes and from its TaskReferences child. */
    PLTQueryBuilder where(YFCElement task) {
        YFS_TaskDBHome home = YFS_TaskDBHome.getInstance();
        PLTQueryBuilder qb = home.getWhereClausePS(task);
        YFCElement refs = task == null ? null : task.getChildElement("TaskReferences");
        if (refs != null) {
            PLTQueryBuilder r = home.getWhereClausePS(refs);
            if (r.hasQueryAdded()) {
                if (qb.hasQueryAdded()) {
                    qb.appendAND();
                }
                qb.appendQueryBuilder(r);
            }
        }
        return qb;
    }

    /** getTaskList: the tasks matching the Task element (all its attributes and task references). */
    public List getTaskList(YFSContext ctx, YFCDocument inDoc) {
        PLTQueryBuilder qb = where(inDoc.getDocumentElement());
        if (!qb.hasQueryAdded()) {
            return new ArrayList();
        }
        return YFS_TaskDBHome.getInstance().listWithWhere(ctx, qb, Integer.MAX_VALUE);
    }

    /**
     * getNextTaskList: the open (1100) and in-progress (1300) tasks matching the Task element,
     * highest priority (lowest number) first.
     */
    public List getNextTaskList(YFSContext ctx, YFCDocument inDoc) {
        YFCElement task = inDoc.getDocumentElement();
        PLTQueryBuilder qb = where(task);
        if (!task.hasAttribute("TaskStatus")) {
            if (qb.hasQueryAdded()) {
                qb.appendAND();
            }
            qb.appendOpenParenthesis();
            qb.appendString("TASK_STATUS", "=", "1100");
            qb.appendOR();
            qb.appendString("TASK_STATUS", "=", "1300");
            qb.appendCloseParenthesis();
        }
        List<YFS_Task> l = YFS_TaskDBHome.getInstance().listWithWhere(ctx, qb, Integer.MAX_VALUE);
        List<YFS_Task> sorted = new ArrayList<YFS_Task>(l);
        sorted.sort((a, b) -> Double.compare(num(a.getAttrForXMLName("PRIORITY")), num(b.getAttrForXMLName("PRIORITY"))));
        return sorted;
    }

    /**
     * Cancels (status 9000) the tasks not yet completed or cancelled whose references match the
     * element (a TaskReferences element, or a Task element with its TaskReferences child).
     */
    public void cancelTaskForReferences(YFSContext ctx, YFCElement references) {
        YFCElement task = references;
        if ("TaskReferences".equals(references.getTagName())) {
            task = YFCDocument.createDocument("Task").getDocumentElement();
            task.importNode(references);
        }
        PLTQueryBuilder qb = where(task);
        if (!qb.hasQueryAdded()) {
            return;
        }
        for (YFS_Task t : YFS_TaskDBHome.getInstance().listWithWhere(ctx, qb, Integer.MAX_VALUE)) {
            String status = String.valueOf(t.getAttrForXMLName("TASK_STATUS"));
            if (status.compareTo("2000") >= 0) {
                continue;
            }
            t.setAttrForXMLName("TASK_STATUS", CANCELLED);
            t.update();
        }
    }

    private static double num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? Double.MAX_VALUE : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }
}
