/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's task queries over YFS_TASK.
 *
 * A task is open while its TASK_STATUS is below "2000" (completed); "9000" is cancelled.
 * Task documents are read as query by example: every attribute of the Task element and of its
 * child elements (Inventory, TaskReferences, ...) that names a task column must match; an
 * attribute NAMEQryType next to it changes the comparison (EQ, NE, LIKE, FLIKE, GT, GE, LT, LE,
 * VOID for an empty column, NOTVOID for a filled one).
 */
public class YFS_TaskCustomDBHome {
    public static final String STATUS_COMPLETED = "2000";
    private static final YFS_TaskCustomDBHome instance = new YFS_TaskCustomDBHome();

    public static YFS_TaskCustomDBHome getInstance() {
        return instance;
    }

    private static YFS_TaskDBHome home() {
        return YFS_TaskDBHome.getInstance();
    }

    private static boolean isVoid(Object s) {
        return s == null || s.toString().trim().length() == 0;
    }

    private static List list(YFCDBContext ctx, PLTQueryBuilder q, int max) {
        List l = home().listWithWhere(ctx, q, max);
        return l == null ? new ArrayList() : new ArrayList(l);
    }

    private static void and(PLTQueryBuilder q) {
        if (q.hasQueryAdded())
            q.appendAND();
    }

    private static void eq(PLTQueryBuilder q, String column, Object value) {
        if (isVoid(value))
            return;
        and(q);
        q.appendString(column, "=", value.toString());
    }

    private static void open(PLTQueryBuilder q) {
        and(q);
        q.appendString("TASK_STATUS", "<", STATUS_COMPLETED);
    }

    /** The node condition: tasks keep their node in NODE_KEY and ORGANIZATION_CODE. */
    private static void node(PLTQueryBuilder q, String node) {
        if (isVoid(node))
            return;
        and(q);
        q.appendOpenParenthesis();
        q.appendString("NODE_KEY", "=", node);
        q.appendOR();
        q.appendString("ORGANIZATION_CODE", "=", node);
        q.appendCloseParenthesis();
    }

    // ------------------------------------------------------------------ query by example

    /** Adds the conditions of a Task element (and its children) to the query. */
    static void appendExample(PLTQueryBuilder q, YFCElement e) {
        Map attrs = attributes(e);
        for (Iterator i = attrs.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (name.endsWith("QryType"))
                continue;
            String column = home().getColumnName(name);
            if (column == null)
                continue;
            String value = (String) attrs.get(name);
            String type = (String) attrs.get(name + "QryType");
            condition(q, column, value, type);
        }
        // a QryType of VOID or NOTVOID may come without its attribute
        for (Iterator i = attrs.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (!name.endsWith("QryType"))
                continue;
            String base = name.substring(0, name.length() - "QryType".length());
            if (attrs.containsKey(base))
                continue;
            String type = (String) attrs.get(name);
            String column = home().getColumnName(base);
            if (column != null && ("VOID".equalsIgnoreCase(type) || "NOTVOID".equalsIgnoreCase(type)))
                condition(q, column, null, type);
        }
        for (Iterator i = e.getChildren().iterator(); i.hasNext();) {
            YFCElement child = (YFCElement) i.next();
            if ("ComplexQuery".equals(child.getTagName()))
                appendComplexQuery(q, child);
            else
                appendExample(q, child);
        }
    }

    /**
     * A ComplexQuery element: And / Or groups of Exp elements (Name, Value, QryType); the groups
     * are combined with the ComplexQuery's Operator (AND when none).
     */
    static void appendComplexQuery(PLTQueryBuilder q, YFCElement cq) {
        String outer = "OR".equalsIgnoreCase(cq.getAttribute("Operator")) ? "OR" : "AND";
        PLTQueryBuilder group = new PLTQueryBuilder(false);
        boolean first = true;
        for (Iterator i = cq.getChildren().iterator(); i.hasNext();) {
            YFCElement g = (YFCElement) i.next();
            PLTQueryBuilder part = new PLTQueryBuilder(false);
            appendGroup(part, g);
            if (!part.hasQueryAdded())
                continue;
            if (!first) {
                if (outer.equals("OR"))
                    group.appendOR();
                else
                    group.appendAND();
            }
            group.appendOpenParenthesis();
            group.appendQueryBuilder(part);
            group.appendCloseParenthesis();
            first = false;
        }
        if (!group.hasQueryAdded())
            return;
        and(q);
        q.appendOpenParenthesis();
        q.appendQueryBuilder(group);
        q.appendCloseParenthesis();
    }

    private static void appendGroup(PLTQueryBuilder q, YFCElement g) {
        if ("Exp".equals(g.getTagName())) {
            String column = home().getColumnName(g.getAttribute("Name"));
            if (column != null)
                condition(q, column, g.getAttribute("Value"), g.getAttribute("QryType"));
            return;
        }
        boolean or = "Or".equalsIgnoreCase(g.getTagName());
        boolean first = true;
        for (Iterator i = g.getChildren().iterator(); i.hasNext();) {
            PLTQueryBuilder part = new PLTQueryBuilder(false);
            appendGroup(part, (YFCElement) i.next());
            if (!part.hasQueryAdded())
                continue;
            if (!first) {
                if (or)
                    q.appendOR();
                else
                    q.appendAND();
            }
            q.appendOpenParenthesis();
            q.appendQueryBuilder(part);
            q.appendCloseParenthesis();
            first = false;
        }
    }

    private static Map attributes(YFCElement e) {
        Map m = new java.util.LinkedHashMap();
        org.w3c.dom.NamedNodeMap nm = e.getDOMElement().getAttributes();
        for (int i = 0; i < nm.getLength(); i++)
            m.put(nm.item(i).getNodeName(), nm.item(i).getNodeValue());
        return m;
    }

    private static void condition(PLTQueryBuilder q, String column, String value, String type) {
        String t = type == null ? "EQ" : type.trim().toUpperCase();
        if (t.equals("VOID")) {
            and(q);
            q.append("(" + column + " IS NULL OR TRIM(" + column + ") = '')");
            return;
        }
        if (t.equals("NOTVOID")) {
            and(q);
            q.append("(" + column + " IS NOT NULL AND TRIM(" + column + ") <> '')");
            return;
        }
        if (isVoid(value))
            return;
        and(q);
        if (t.equals("NE"))
            q.appendString(column, "<>", value);
        else if (t.equals("LIKE"))
            q.appendString(column, "LIKE", "%" + value + "%");
        else if (t.equals("FLIKE"))
            q.appendString(column, "LIKE", value + "%");
        else if (t.equals("GT"))
            q.appendString(column, ">", value);
        else if (t.equals("GE"))
            q.appendString(column, ">=", value);
        else if (t.equals("LT"))
            q.appendString(column, "<", value);
        else if (t.equals("LE"))
            q.appendString(column, "<=", value);
        else
            q.appendString(column, "=", value);
    }

    // ------------------------------------------------------------------ task lists

    /**
     * The tasks matching the Task document. With bOpenOnly only the open tasks, unless the document
     * asks for a TaskStatus itself.
     */
    public List getTaskList(YFSContext ctx, YFCDocument doc, boolean bOpenOnly) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        YFCElement root = doc.getDocumentElement();
        appendExample(q, root);
        if (bOpenOnly && isVoid(root.getAttribute("TaskStatus")))
            open(q);
        return list(ctx, q, Integer.MAX_VALUE);
    }

    /**
     * Tasks like the criteria task (same node, enterprise, item, unit of measure, product class,
     * source location and source LPN, where the criteria has them) of the given activity groups
     * and statuses; an empty list of groups or statuses does not restrict.
     */
    public List getTaskList(YFSContext ctx, YFS_Task criteria, List activityGroupList, List taskStatusList) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        node(q, isVoid(criteria.getNode_Key()) ? criteria.getOrganization_Code() : criteria.getNode_Key());
        eq(q, "ENTERPRISE_KEY", criteria.getEnterprise_Key());
        eq(q, "ITEM_ID", criteria.getItem_Id());
        eq(q, "UNIT_OF_MEASURE", criteria.getUnit_Of_Measure());
        eq(q, "PRODUCT_CLASS", criteria.getProduct_Class());
        eq(q, "SOURCE_LOCATION_ID", criteria.getSource_Location_Id());
        eq(q, "SOURCE_LPN_NO", criteria.getSource_LPN_No());
        if (taskStatusList != null && !taskStatusList.isEmpty()) {
            and(q);
            q.appendStringForIN("TASK_STATUS", taskStatusList);
        }
        List result = new ArrayList();
        for (Iterator i = list(ctx, q, Integer.MAX_VALUE).iterator(); i.hasNext();) {
            YFS_Task t = (YFS_Task) i.next();
            if (activityGroupList == null || activityGroupList.isEmpty()
                    || activityGroupList.contains(activityGroup(t)))
                result.add(t);
        }
        return result;
    }

    private static String activityGroup(YFS_Task t) {
        String g = t.getActivity_Group_Id();
        if (isVoid(g) && t.getTaskType() != null)
            g = t.getTaskType().getActivity_Group_Id();
        return g;
    }

    /**
     * The tasks of the Task document whose work spans locations (picked, waiting to be
     * deposited): the document names the user, node, status and inventory.
     */
    public List getTaskListForMultiLocnActivityGrp(YFSContext ctx, YFCDocument doc) {
        return getTaskList(ctx, doc, true);
    }

    // ------------------------------------------------------------------ single tasks

    /**
     * The task with the key (or, without key, the id). selectMethod WAIT locks the row waiting for
     * it, NO_WAIT locks it if it is free; anything else reads without lock. When no task is found:
     * an exception if bThrowIfNotFound, else null.
     */
    public YFS_Task getTaskObject(YFSContext ctx, String taskKey, String taskId, String selectMethod,
            boolean bThrowIfNotFound) {
        YFS_Task task = null;
        if (isVoid(taskKey) && !isVoid(taskId)) {
            PLTQueryBuilder q = new PLTQueryBuilder();
            q.appendString("TASK_ID", "=", taskId);
            YFS_Task t = home().selectWithWhere(ctx, q);
            if (t != null)
                taskKey = t.getTask_Key();
        }
        if (!isVoid(taskKey)) {
            if ("WAIT".equalsIgnoreCase(selectMethod))
                task = home().selectWithPKForUpdWait(ctx, taskKey);
            else if ("NO_WAIT".equalsIgnoreCase(selectMethod))
                task = home().selectWithPKForUpd(ctx, taskKey);
            else
                task = home().selectWithPK(ctx, taskKey);
        }
        if (task == null && bThrowIfNotFound) {
            YFCException e = new YFCException("YFS10003", "Task not found");
            e.setAttribute("TaskKey", taskKey);
            e.setAttribute("TaskId", taskId);
            throw e;
        }
        return task;
    }

    /** The task of a Task element (TaskKey or TaskId, lock from SelectMethod). */
    public YFS_Task getTaskObject(YFSContext ctx, YFCElement taskElem, boolean bThrowIfNotFound) {
        return getTaskObject(ctx, taskElem.getAttribute("TaskKey"), taskElem.getAttribute("TaskId"),
                taskElem.getAttribute("SelectMethod"), bThrowIfNotFound);
    }

    public YFS_Task getTaskForTaskId(YFSContext ctx, String taskId, boolean bThrowIfNotFound) {
        return getTaskObject(ctx, null, taskId, null, bThrowIfNotFound);
    }

    // ------------------------------------------------------------------ related tasks

    /** The open tasks whose predecessor is the given task. */
    public List getOpenSuccessorTasks(YFS_Task predecessor) {
        if (predecessor == null || isVoid(predecessor.getTask_Id()))
            return new ArrayList();
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("PREDECESSOR_TASK_ID", "=", predecessor.getTask_Id());
        open(q);
        return list(predecessor.getDBContext(), q, Integer.MAX_VALUE);
    }

    /** Whether all the tasks go to the same target location. */
    public boolean hasCommonTarget(List tasks) {
        Set targets = new HashSet();
        if (tasks != null)
            for (Iterator i = tasks.iterator(); i.hasNext();) {
                String t = ((YFS_Task) i.next()).getTarget_Location_Id();
                targets.add(t == null ? "" : t.trim());
            }
        return targets.size() <= 1;
    }

    /**
     * Whether the SKUs of the tasks must be deposited one by one. No task type of the stand-in
     * host asks for that, so it is never required.
     */
    public boolean depositSKURequired(List tasks) {
        return false;
    }

    /** Whether depositing SKU by SKU needs a successor task; never, see depositSKURequired. */
    public boolean successorTaskCreationRequiredForDepositSKU(YFS_Task task) {
        return false;
    }

    /**
     * Whether the node replenishes continuously: it has a replenishment task type whose tasks are
     * held on creation for replenishment (HOLD_TASK_ON_CREATION "R").
     */
    public boolean isContinuousReplenishmentPerformed(YFSContext ctx, String node) {
        if (isVoid(node))
            return false;
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("ORGANIZATION_CODE", "=", node);
        q.appendAND();
        q.appendString("ACTIVITY_GROUP_ID", "=", "REPLENISHMENT");
        q.appendAND();
        q.appendString("HOLD_TASK_ON_CREATION", "=", "R");
        return YFS_Task_TypeDBHome.getInstance().countWithWhere(ctx, q) > 0;
    }

    /** The open tasks of the item (product class, unit of measure) at the node. */
    public List getTaskToBeCanceledForSKU(YFSContext ctx, String itemId, String productClass, String uom,
            String node) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        node(q, node);
        eq(q, "ITEM_ID", itemId);
        eq(q, "PRODUCT_CLASS", productClass);
        eq(q, "UNIT_OF_MEASURE", uom);
        open(q);
        return list(ctx, q, Integer.MAX_VALUE);
    }

    /** The open tasks at the node that move the LPN (of the receipt, when the task has one). */
    public List getTaskToBeCanceledForContainer(YFSContext ctx, String receiptHeaderKey, String lpnNo,
            String node) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        node(q, node);
        eq(q, "SOURCE_LPN_NO", lpnNo);
        open(q);
        List result = new ArrayList();
        for (Iterator i = list(ctx, q, Integer.MAX_VALUE).iterator(); i.hasNext();) {
            YFS_Task t = (YFS_Task) i.next();
            if (isVoid(receiptHeaderKey) || isVoid(t.getReceipt_Header_Key())
                    || receiptHeaderKey.equals(t.getReceipt_Header_Key()))
                result.add(t);
        }
        return result;
    }

    /** The open tasks at the node from or into the LPN. */
    public List getUncompletedTasksForLPN(YFSContext ctx, String lpnNo, String node) {
        if (isVoid(lpnNo))
            return new ArrayList();
        PLTQueryBuilder q = new PLTQueryBuilder();
        node(q, node);
        and(q);
        q.appendOpenParenthesis();
        q.appendString("SOURCE_LPN_NO", "=", lpnNo);
        q.appendOR();
        q.appendString("TARGET_LPN_NO", "=", lpnNo);
        q.appendCloseParenthesis();
        open(q);
        return list(ctx, q, Integer.MAX_VALUE);
    }

    /** Up to maxRecords open tasks of the item from the source location at the node. */
    public List getOpenTaskListForCriteria(YFSContext ctx, String itemId, String uom, String productClass,
            String locationId, String node, String enterprise, int maxRecords) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        node(q, node);
        eq(q, "ITEM_ID", itemId);
        eq(q, "UNIT_OF_MEASURE", uom);
        eq(q, "PRODUCT_CLASS", productClass);
        eq(q, "SOURCE_LOCATION_ID", locationId);
        eq(q, "ENTERPRISE_KEY", enterprise);
        open(q);
        return list(ctx, q, maxRecords <= 0 ? Integer.MAX_VALUE : maxRecords);
    }

    /**
     * Whether another open task at the task's node, of another task type, works from or into the
     * LPN.
     */
    public boolean isOpenTasksExistForLPNExcludingTaskType(YFSContext ctx, YFS_Task task, String lpnNo) {
        if (isVoid(lpnNo))
            return false;
        for (Iterator i = getUncompletedTasksForLPN(ctx, lpnNo,
                isVoid(task.getNode_Key()) ? task.getOrganization_Code() : task.getNode_Key()).iterator(); i.hasNext();) {
            YFS_Task t = (YFS_Task) i.next();
            if (t.getTask_Key() != null && t.getTask_Key().equals(task.getTask_Key()))
                continue;
            if (task.getTask_Type() == null || !task.getTask_Type().equals(t.getTask_Type()))
                return true;
        }
        return false;
    }
}
