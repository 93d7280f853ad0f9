/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.api;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import org.w3c.dom.Document;

/**
 * The host's task APIs. Each takes a Task document naming the task (TaskKey or TaskId), finds
 * the proxy of the task's activity group and lets it do the work; the output is a Task document
 * with the task's key, id and status afterwards.
 */
public class YSCApiImpl {

    public Document changeTask(YFSEnvironment env, Document inDoc) {
        YFSContext ctx = context(env);
        YFCDocument in = YFCDocument.getDocumentFor(inDoc);
        YFS_Task task = task(ctx, in.getDocumentElement());
        YFS_Task changed = proxy(task).changeTaskProxy(ctx, task, in);
        return output(changed != null ? changed : task);
    }

    public Document registerTaskInProgress(YFSEnvironment env, Document inDoc) {
        YFSContext ctx = context(env);
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        YFS_Task task = task(ctx, root);
        proxy(task).registerTaskInProgressProxy(ctx, task, root);
        return output(task);
    }

    private static YFSContext context(YFSEnvironment env) {
        if (env instanceof YFSContext)
            return (YFSContext) env;
        throw new YFCException("YCP0001", "The environment is not a host context");
    }

    private static YFS_Task task(YFSContext ctx, YFCElement root) {
        return YFS_TaskCustomDBHome.getInstance().getTaskObject(ctx, root, true);
    }

    private static YCPActivityGroupProxyInterface proxy(YFS_Task task) {
        String group = task.getActivity_Group_Id();
        if ((group == null || group.trim().length() == 0) && task.getTaskType() != null)
            group = task.getTaskType().getActivity_Group_Id();
        YCPActivityGroupProxyInterface proxy = new YCPTaskInterfaceHandler().getActivityGroupProxyClass(group);
        if (proxy == null) {
            YFCException e = new YFCException("YCP0002", "No task proxy registered for the activity group");
            e.setAttribute("ActivityGroupId", group);
            e.setAttribute("TaskKey", task.getTask_Key());
            throw e;
        }
        return proxy;
    }

    private static Document output(YFS_Task task) {
        YFCDocument out = YFCDocument.createDocument("Task");
        YFCElement e = out.getDocumentElement();
        e.setAttribute("TaskKey", task.getTask_Key());
        e.setAttribute("TaskId", task.getTask_Id());
        e.setAttribute("TaskStatus", task.getTask_Status());
        return out.getDocument();
    }
}
