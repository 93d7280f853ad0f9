/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;

/** The host's task manager: task lists, task details and cancelling tasks by reference. */
public class YCPTaskManagerImpl implements YCPTaskManagerInterface {

    /** The tasks that match the input task element (and its TaskReferences), in TASK_KEY order. */
    public List getTaskList(YFSContext ctx, YFCDocument input) {
        PLTQueryBuilder b = TaskQueries.where(ctx, input.getDocumentElement());
        if (b == null) {
            return new ArrayList();
        }
        if (!b.hasQueryAdded()) {
            b.append(" 1 = 1 ");
        }
        b.appendOrderBy("TASK_KEY");
        List l = YFS_TaskDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE);
        return l == null ? new ArrayList() : l;
    }

    public List getNextTaskList(YFSContext ctx, YFCDocument input) {
        return new YCPTaskScheduler().getNextTaskList(ctx, input);
    }

    /**
     * Cancels the tasks of the references that are not closed yet (status below 2000), each through
     * the proxy of its activity group (which releases what the task holds) when one is registered.
     * A summary task (PARENT_TASK_ID of the cancelled tasks) left without open tasks is closed the
     * same way: cancelled when all its tasks are cancelled, else completed. An element without any
     * condition cancels nothing.
     */
    public void cancelTaskForReferences(YFSContext ctx, YFCElement task) {
        PLTQueryBuilder b = TaskQueries.where(ctx, task);
        if (b == null || !b.hasQueryAdded()) {
            return;
        }
        b.appendAND().appendString("TASK_STATUS", "<", TaskQueries.COMPLETED);
        List tasks = YFS_TaskDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE);
        if (tasks == null) {
            return;
        }
        java.util.Map<String, String> parents = new java.util.LinkedHashMap<>();
        for (Object o : tasks) {
            YFS_Task t = (YFS_Task) o;
            cancel(ctx, t, t.getActivity_Group_Id());
            if (!TaskQueries.isVoid(t.getParent_Task_Id())) {
                parents.put(t.getParent_Task_Id() + "|" + t.getOrganization_Code(), t.getActivity_Group_Id());
            }
        }
        for (java.util.Map.Entry<String, String> p : parents.entrySet()) {
            String[] idOrg = p.getKey().split("\\|", 2);
            closeSummaryTask(ctx, idOrg[0], idOrg[1], p.getValue());
        }
    }

    /** Cancels a task through the proxy of the activity group, else directly. */
    private static void cancel(YFSContext ctx, YFS_Task t, String activityGroup) {
        com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface proxy = TaskQueries.isVoid(activityGroup) ? null
            : new com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler().getActivityGroupProxyClass(activityGroup);
        if (proxy != null) {
            proxy.cancelTaskProxy(ctx, t);
        }
        if (!TaskQueries.CANCELLED.equals(t.getTask_Status())) {
            t.cancelTask();
        }
    }

    /** Closes the summary task when none of its tasks is open any more. */
    private static void closeSummaryTask(YFSContext ctx, String taskId, String org, String activityGroup) {
        YFS_Task summary = YFS_TaskDBHome.getInstance().selectWithWhere(ctx, TaskQueries.byIdAtOrg("TASK_ID", taskId, org));
        if (summary == null || !"Y".equals(summary.getIs_Summary_Task())
            || summary.getTask_Status().compareTo(TaskQueries.COMPLETED) >= 0) {
            return;
        }
        List children = YFS_TaskDBHome.getInstance().listWithWhere(ctx, TaskQueries.byIdAtOrg("PARENT_TASK_ID", taskId, org),
            Integer.MAX_VALUE);
        boolean allCancelled = true;
        for (Object o : children) {
            String st = ((YFS_Task) o).getTask_Status();
            if (st.compareTo(TaskQueries.COMPLETED) < 0) {
                return;
            }
            allCancelled &= TaskQueries.CANCELLED.equals(st);
        }
        if (allCancelled) {
            cancel(ctx, summary, activityGroup);
        } else {
            summary.changeStatus(TaskQueries.COMPLETED);
        }
    }

    /**
     * The task named by TaskKey (or TaskId and OrganizationCode) as XML, shaped by the template set
     * on the context for apiName when there is one.
     */
    public YFCDocument getTaskDetails(YFSContext ctx, YFCElement task, String apiName) {
        YFS_TaskDBHome home = YFS_TaskDBHome.getInstance();
        YFS_Task found;
        if (!TaskQueries.isVoid(task.getAttribute("TaskKey"))) {
            found = home.selectWithPK(ctx, task.getAttribute("TaskKey"));
        } else {
            found = home.selectWithWhere(ctx, TaskQueries.byIdAtOrg("TASK_ID", task.getAttribute("TaskId"),
                task.getAttribute("OrganizationCode")));
        }
        if (found == null) {
            YFCException e = new YFCException("Task not found");
            e.setAttribute("TaskKey", task.getAttribute("TaskKey"));
            e.setAttribute("TaskId", task.getAttribute("TaskId"));
            throw e;
        }
        YFCDocument out = YFCDocument.createDocument(home.getXMLName());
        YFCElement template = templateElement(ctx.getApiTemplate(apiName));
        YFCElement xml = found.getXML(out, template);
        out.getDocumentElement().setAttributes(xml.getAttributes());
        for (java.util.Iterator i = xml.getChildren(); i.hasNext();) {
            out.getDocumentElement().importNode((YFCElement) i.next());
        }
        return out;
    }

    static YFCElement templateElement(Object template) {
        if (template instanceof YFCDocument) {
            return ((YFCDocument) template).getDocumentElement();
        }
        if (template instanceof YFCElement) {
            return (YFCElement) template;
        }
        if (template instanceof org.w3c.dom.Document) {
            return YFCDocument.getDocumentFor((org.w3c.dom.Document) template).getDocumentElement();
        }
        return null;
    }
}
