/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task selection shared by the task scheduler, task manager and batch creator. A task element
 * names YFS_TASK columns by their XML names (OrganizationCode, TaskKey, ...), and so does its
 * TaskReferences child (WaveNo, ShipmentNo, MoveRequestNo, ...); UserId is the assigned user and
 * ActivityGroupId limits the tasks to the task types of that activity group at the node (whatever
 * the ACTIVITY_GROUP_ID of the task row holds).
 */
final class TaskQueries {
    /** Task status of an open task, of a held task, and the first status of a closed task. */
    static final String OPEN = "1100";
    static final String HELD = "1400";
    static final String COMPLETED = "2000";
    static final String CANCELLED = "9000";

    private TaskQueries() {
    }

    /** Conditions of the task element and its TaskReferences child; null when the activity group has no task type. */
    static PLTQueryBuilder where(YFSContext ctx, YFCElement task) {
        PLTQueryBuilder b = new PLTQueryBuilder();
        Map attrs = new HashMap(task.getAttributes(true));
        attrs.remove("ActivityGroupId");
        YFCElement columns = YFCDocument.createDocument("Task").getDocumentElement();
        columns.setAttributes(attrs);
        and(b, YFS_TaskDBHome.getInstance().getWhereClausePS(columns));
        YFCElement refs = task.getChildElement("TaskReferences");
        if (refs != null) {
            and(b, YFS_TaskDBHome.getInstance().getWhereClausePS(refs));
        }
        String group = task.getAttribute("ActivityGroupId");
        if (group != null && !group.isEmpty()) {
            List types = taskTypes(ctx, task.getAttribute("OrganizationCode"), group);
            if (types.isEmpty()) {
                return null;
            }
            if (b.hasQueryAdded()) {
                b.appendAND();
            }
            b.appendStringForIN("TASK_TYPE", (String[]) types.toArray(new String[types.size()]));
        }
        return b;
    }

    static boolean hasReferences(YFCElement task) {
        YFCElement refs = task.getChildElement("TaskReferences");
        return refs != null && !refs.getAttributes(true).isEmpty();
    }

    /** ANDs cond (in parentheses) to b; nothing when cond is empty. */
    static void and(PLTQueryBuilder b, PLTQueryBuilder cond) {
        if (cond == null || !cond.hasQueryAdded()) {
            return;
        }
        if (b.hasQueryAdded()) {
            b.appendAND();
        }
        b.appendOpenParenthesis().appendQueryBuilder(cond).appendCloseParenthesis();
    }

    /** The task types of the activity group, at the node when one is given. */
    static List taskTypes(YFSContext ctx, String node, String activityGroup) {
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("ACTIVITY_GROUP_ID", "=", activityGroup);
        if (node != null && !node.isEmpty()) {
            b.appendAND().appendString("ORGANIZATION_CODE", "=", node);
        }
        List out = new ArrayList();
        List rows = YFS_Task_TypeDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE);
        if (rows != null) {
            for (Object o : rows) {
                String type = ((YFS_Task_Type) o).getTask_Type();
                if (type != null && !out.contains(type)) {
                    out.add(type);
                }
            }
        }
        return out;
    }

    /** column = id, and ORGANIZATION_CODE = org when an organization is given. */
    static PLTQueryBuilder byIdAtOrg(String column, String id, String org) {
        PLTQueryBuilder b = new PLTQueryBuilder().appendString(column, "=", id);
        if (!isVoid(org)) {
            b.appendAND().appendString("ORGANIZATION_CODE", "=", org);
        }
        return b;
    }

    static boolean isVoid(Object o) {
        return o == null || String.valueOf(o).trim().isEmpty();
    }
}
