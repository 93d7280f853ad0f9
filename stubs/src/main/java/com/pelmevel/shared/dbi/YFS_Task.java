/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_TaskBase;

public class YFS_Task extends YFS_TaskBase {
    public boolean isTaskInOpenStatus() { return "1100".equals(status()); }
    public boolean isTaskInHeldStatus() { return "1400".equals(status()); }
    public boolean isSummaryTask() { return "Y".equals(getIs_Summary_Task()); }
    /** A task for an item (not a whole LPN nor an item classification). */
    public boolean isItemLevel() { return !isVoid(getItem_Id()); }
    public boolean isTaskInInProgressStatus() { return "1300".equals(status()); }
    public boolean isTaskInCompletedStatus() { return "2000".equals(status()); }
    /** A task of a task type worked through a voice work flow. */
    public boolean isExecutedUsingVoice() { YFS_Task_Type t = getTaskType(); return t != null && !isVoid(t.getVoice_Work_Flow_Id()); }
    /**
     * Completes the task (status 2000, end time now) and hands each of its open successor tasks
     * (PREDECESSOR_TASK_ID) to the task system exit of the successor's activity group, which
     * takes it off its dependency hold; without a system exit the hold is lifted here.
     */
    public void registerTaskCompletion() {
        setValue("END_TIME_STAMP", com.pelmevel.yfc.date.YTimestamp.newTimestamp(System.currentTimeMillis()));
        changeStatus("2000");
        if (getDBContext() == null || isVoid(getTask_Id())) {
            return;
        }
        java.util.List next = com.pelmevel.shared.dbclasses.YFS_TaskDBHome.getInstance().listWithWhere(getDBContext(),
            new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("PREDECESSOR_TASK_ID", "=", getTask_Id())
                .appendAND().appendString("TASK_STATUS", "<", "2000"), Integer.MAX_VALUE);
        for (Object o : next) {
            YFS_Task succ = (YFS_Task) o;
            com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface exit = isVoid(succ.getActivity_Group_Id()) ? null
                : new com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler().getSystemExitClass(succ.getActivity_Group_Id());
            if (exit != null) {
                exit.afterPredecessorTaskComplete((com.pelmevel.shared.ycp.YFSContext) getDBContext(), this, succ);
            } else {
                succ.setDependency_Hold("N");
                succ.changeStatus(succ.determineTaskStatusExcludeDraft());
            }
        }
    }
    public void changeStatus(java.lang.String status) { setTask_Status(status); changeTask(); }
    /** Writes the changes of the task (and of the child and successor tasks read with it). */
    public void changeTask() { updateRecursive(); }
    /** The task type's rule on inventory shortage at the source says: suggest the task all the same. */
    public boolean suggestTaskOnInventoryShortage() { return "SUGGEST".equals(shortageRule()); }
    public void copyFrom(com.pelmevel.shared.dbi.YFS_Task task) { super.copyFrom(task); }
    /**
     * Creates the task: a task id and status are given when it has none (organization: its node;
     * activity group and code: those of its task type), the row is inserted, then its child tasks
     * (PARENT_TASK_ID) and successor tasks (PREDECESSOR_TASK_ID) are created.
     */
    public void createTask() {
        if (isVoid(getTask_Id())) {
            setTask_Id(generateTaskId());
        }
        if (isVoid(getOrganization_Code())) {
            setOrganization_Code(getNode_Key());
        }
        if (isVoid(getValue("NODE_KEY", String.class))) {
            setNode_Key(getOrganization_Code());
        }
        YFS_Task_Type type = isSummaryTask() ? null : getTaskType();
        if (type != null && isVoid(getActivity_Group_Id())) {
            setValue("ACTIVITY_GROUP_ID", type.getActivity_Group_Id());
        }
        if (type != null && isVoid(getActivity_Code())) {
            setValue("ACTIVITY_CODE", type.getActivity_Code());
        }
        if (isVoid(getTask_Status())) {
            setTask_Status(determineTaskStatus());
        }
        if (getTask_Type() == null) {
            // a task without a type (a summary task) is stored with a blank type, as the module reads it
            setTask_Type(" ");
        }
        if (isNewRecord()) {
            insert();
        } else {
            update();
        }
        for (Object o : new java.util.ArrayList<Object>(getChildTaskList() == null ? java.util.List.of() : getChildTaskList())) {
            YFS_Task child = (YFS_Task) o;
            child.setParent_Task_Id(getTask_Id());
            if (child.getDBContext() == null) {
                child.setDBContext(getDBContext());
            }
            child.createTask();
        }
        for (Object o : new java.util.ArrayList<Object>(getSuccessorTaskList() == null ? java.util.List.of() : getSuccessorTaskList())) {
            YFS_Task next = (YFS_Task) o;
            if (next.isNewRecord()) {
                next.setPredecessor_Task_Id(getTask_Id());
                if (next.getDBContext() == null) {
                    next.setDBContext(getDBContext());
                }
                next.createTask();
            }
        }
    }
    public void addChildTask(com.pelmevel.shared.dbi.YFS_Task child) {
        getChildTaskList().add(child);
        setIs_Parent("Y");
    }
    /** Cancels the task through the proxy of its activity group (which cancels it), else directly. */
    public void cancelTaskWithProxy() {
        com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface proxy = new com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler()
            .getActivityGroupProxyClass(getActivity_Group_Id());
        if (proxy != null) {
            proxy.cancelTaskProxy((com.pelmevel.shared.ycp.YFSContext) getDBContext(), this);
        }
        if (!isTaskInCanceledStatus()) {
            cancelTask();
        }
    }
    /** The task type's rule on inventory shortage at the source says: cancel the task (else it is held). */
    public boolean cancelTaskOnInventoryShortage() { return "CANCEL".equals(shortageRule()); }
    public boolean isTaskInCanceledStatus() { return "9000".equals(status()); }
    public void cancelTask() { changeStatus("9000"); }
    /**
     * Gives the task back undone: it leaves the user when asked (unassignUser), takes the status its holds
     * give it (held 1400 or open 1100) and is written. Returns the task.
     */
    public com.pelmevel.shared.dbi.YFS_Task rejectTask(boolean unassignUser) {
        if (unassignUser) {
            setAssigned_To_User_Id(" ");
        }
        changeStatus(determineTaskStatusExcludeDraft());
        return this;
    }
    /** Forgets what was gathered while the task was worked (related rows read); its column values stay, to be written. */
    @Override
    public void reset() { clearRelated(); }
    public void registerTaskInProgress() {
        setValue("START_TIME_STAMP", com.pelmevel.yfc.date.YTimestamp.newTimestamp(System.currentTimeMillis()));
        changeStatus("1300");
    }
    /** Creates a summary task (IS_SUMMARY_TASK Y, IS_PARENT Y) of the task's kind, status and references, with its own key and id; returns it. */
    public com.pelmevel.shared.dbi.YFS_Task createSummaryTask() {
        YFS_Task s = newInstance(getDBContext());
        s.copyFrom(this);
        for (String c : new String[] {"TASK_KEY", "TASK_ID", "PARENT_TASK_ID", "PREDECESSOR_TASK_ID", "CREATETS", "MODIFYTS", "LOCKID"}) {
            s.getValues().remove(c);
        }
        s.setIs_Summary_Task("Y");
        s.setIs_Parent("Y");
        s.createTask();
        return s;
    }
    /** Sets the status and keeps the task to be written by executeBatch of the same context. */
    @SuppressWarnings("unchecked")
    public void changeStatusInBatchMode(java.lang.String status) {
        setTask_Status(status);
        com.pelmevel.shared.ycp.YFSContext ctx = (com.pelmevel.shared.ycp.YFSContext) getDBContext();
        java.util.List<YFS_Task> pending = (java.util.List<YFS_Task>) ctx.getTxnObject(BATCH_MODE_TASKS);
        if (pending == null) {
            pending = new java.util.ArrayList<>();
            ctx.setTxnObject(BATCH_MODE_TASKS, pending);
        }
        if (!pending.contains(this)) {
            pending.add(this);
        }
    }
    private static final String BATCH_MODE_TASKS = "YFS_Task.changeStatusInBatchMode";
    /** Held (1400) when on a dependency, exception or batch hold or its task type holds new tasks, else open (1100). */
    public java.lang.String determineTaskStatusExcludeDraft() {
        YFS_Task_Type type = isSummaryTask() ? null : getTaskType();
        boolean held = "Y".equals(getDependency_Hold()) || "Y".equals(getException_Hold()) || "Y".equals(getBatch_Hold())
            || (type != null && "Y".equals(type.getHold_Task_On_Creation()));
        return held ? "1400" : "1100";
    }
    /** Writes the tasks whose status was changed in batch mode in the context. */
    @SuppressWarnings("unchecked")
    public void executeBatch(com.pelmevel.shared.ycp.YFSContext ctx) {
        java.util.List<YFS_Task> pending = (java.util.List<YFS_Task>) ctx.getTxnObject(BATCH_MODE_TASKS);
        ctx.setTxnObject(BATCH_MODE_TASKS, null);
        for (YFS_Task t : pending == null ? java.util.List.<YFS_Task>of() : pending) {
            t.changeTask();
        }
    }
    /** A task of a multi-user task: its parent (PARENT_TASK_ID) is a task of its own, not a summary task. */
    public boolean isMultiUserSubTask() {
        if (isVoid(getParent_Task_Id()) || getDBContext() == null) {
            return false;
        }
        YFS_Task parent = com.pelmevel.shared.dbclasses.YFS_TaskDBHome.getInstance().selectWithWhere(getDBContext(),
            new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("TASK_ID", "=", getParent_Task_Id()));
        return parent != null && !parent.isSummaryTask();
    }
    public boolean isTaskInProgressStatus() { return "1300".equals(status()); }
    /** A task for the items of some classifications (no item id, a classification given). */
    public boolean isItemClassificationLevel() {
        return isVoid(getItem_Id()) && !(isVoid(getItem_Classification1()) && isVoid(getItem_Classification2()) && isVoid(getItem_Classification3()));
    }
    public boolean isTaskPickIntoOutboundContainer() { YFS_Task_Type t = getTaskType(); return t != null && "Y".equals(t.getPick_Into_Outbound_Container()); }
    /** The next number of the task id sequence. */
    public java.lang.String generateTaskId() {
        return String.valueOf(((com.pelmevel.shared.ycp.YFSContext) getDBContext()).getNextDBSeqNo("YFS_TASK_ID_SEQ", 1));
    }
    /** Raises event eventId of transaction transactionId for the shipment (its keys and XML, at its ship node), unless the event is switched off. */
    public void raiseEventIfRequired(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String transactionId, java.lang.String eventId, com.pelmevel.shared.dbi.YFS_Shipment shipment) {
        if (shipment == null) {
            return;
        }
        com.pelmevel.yfc.dom.YFCDocument d = com.pelmevel.yfc.dom.YFCDocument.createDocument("Shipment");
        d.getDocumentElement().setAttributes(shipment.getXML(d, null, "Shipment"));
        new com.pelmevel.yfs.core.YFSEventManager().raiseEvent(ctx, shipment.getShipmentKeyDataMap(), d, transactionId, eventId, shipment.getShipnode_Key());
    }
    public boolean isTaskHeldForDependency() { return "Y".equals(getDependency_Hold()); }
    /** A task whose picked goods are packed as they are picked (its task type packs while picking). */
    public boolean isBeingPacked() { YFS_Task_Type t = getTaskType(); return t != null && "Y".equals(t.getPack_While_Pick()); }
    public boolean isTaskInSuggestedStatus() { return "1200".equals(status()); }
    public boolean isTaskHeldForBatch() { return "Y".equals(getBatch_Hold()); }
    public boolean isTaskHeldForException() { return "Y".equals(getException_Hold()); }
    /** True when successor follows this task (PREDECESSOR_TASK_ID) and moves on the inventory this task brings: from its target location or target LPN. */
    public boolean isInventoryDependentSuccessorTask(com.pelmevel.shared.dbi.YFS_Task successor) {
        if (successor == null || isVoid(getTask_Id()) || !getTask_Id().equals(successor.getPredecessor_Task_Id())) {
            return false;
        }
        return (!isVoid(getTarget_Location_Id()) && getTarget_Location_Id().equals(successor.getSource_Location_Id()))
            || (!isVoid(getTarget_LPN_No()) && getTarget_LPN_No().equals(successor.getSource_LPN_No()));
    }
    /** Copies the task's references to documents (shipment, order, receipt, work order, move or count request, wave...) from the given task. */
    public void copyReferences(com.pelmevel.shared.dbi.YFS_Task task) {
        for (Object a : getXMLAttributeNames("TaskReferences")) {
            String n = String.valueOf(a);
            if (!n.matches(".*(LPN|Serial|Tag|Batch|Productivity|Enterprise|Node|Organization|Task).*")) {
                setAttrForXMLName(n, task.getAttrForXMLName(n));
            }
        }
    }
    /** The status of a new task: see determineTaskStatusExcludeDraft; draft (1050) at a node that keeps new tasks in draft. */
    public java.lang.String determineTaskStatus() {
        String st = determineTaskStatusExcludeDraft();
        YFS_Ship_Node node = isVoid(getNode_Key()) || getDBContext() == null ? null
            : com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome.getInstance().selectWithPK(getDBContext(), getNode_Key());
        return "1100".equals(st) && node != null && node.isDraftStatusSupported() ? "1050" : st;
    }
    /** The task of a multi-user task that the users' tasks hang from: a parent that is no summary task. */
    public boolean isMultiUserParentTask() { return "Y".equals(getIs_Parent()) && !isSummaryTask(); }
    /**
     * Completes the task from a Task input element, as the API does: through the proxy of its
     * activity group (which moves the inventory and completes the task); without a proxy the
     * element's attributes are taken and the task is completed.
     */
    public void registerTaskCompletion(com.pelmevel.yfc.dom.YFCElement taskElement) {
        String group = getActivity_Group_Id();
        if (isVoid(group) && getTaskType() != null) {
            group = getTaskType().getActivity_Group_Id();
        }
        com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface proxy = isVoid(group) ? null
            : new com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler().getActivityGroupProxyClass(group);
        if (proxy != null) {
            proxy.registerTaskCompletionProxy((com.pelmevel.shared.ycp.YFSContext) getDBContext(), this, taskElement);
        } else {
            setAttributes(taskElement);
            registerTaskCompletion();
        }
    }
    /** The task's item (enterprise, item id, unit of measure) as seen at its node, or null. */
    public com.pelmevel.shared.dbi.YFS_Item getItemDetails() {
        return isVoid(getItem_Id()) || getDBContext() == null ? null : com.pelmevel.shared.ycm.YCMFactory.getInstance().getItemFactory()
            .getNodeItemDetails(getDBContext(), getNode_Key(), getEnterprise_Key(), getItem_Id(), getUnit_Of_Measure(), null, null);
    }
    public void setSuccessorTaskList(java.util.List value) { setValue("SUCCESSORTASKLIST", value); }
    /** "Y" when tasks made from this one are to be held for an exception (carried from task to task, not stored). */
    public java.lang.String getHoldOnTaskForException() { return getValue("HOLDONTASKFOREXCEPTION", java.lang.String.class); }
    public void setHoldOnTaskForException(java.lang.String value) { setValue("HOLDONTASKFOREXCEPTION", value); }

    private String shortageRule() {
        YFS_Task_Type t = getTaskType();
        return t == null || t.getInventory_Shortage_Rule() == null ? null : t.getInventory_Shortage_Rule().trim();
    }

    /** A task element carries its inventory and its references in the child elements Inventory and TaskReferences. */
    @Override
    public YFS_Task readXML(com.pelmevel.yfc.dom.YFCElement elem) {
        YFS_Task old = super.readXML(elem);
        if (elem != null) {
            for (String group : new String[] {"Inventory", "TaskReferences"}) {
                com.pelmevel.yfc.dom.YFCElement c = elem.getChildElement(group);
                if (c != null) {
                    setAttributes(c);
                }
            }
        }
        return old;
    }

    private String status() {
        return getTask_Status() == null ? null : getTask_Status().trim();
    }

    private static boolean isVoid(String v) {
        return v == null || v.trim().isEmpty();
    }
}
