/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_TaskBase;

public class YFS_Task extends YFS_TaskBase {
    public boolean isTaskInOpenStatus() { return "1100".equals(status()); }
    public boolean isTaskInHeldStatus() { return "1400".equals(status()); }
    public void registerTaskCompletion(java.lang.Object p0) { } //gen?
    public boolean isSummaryTask() { return "Y".equals(getIs_Summary_Task()); }
    /** A task for an item (not a whole LPN nor an item classification). */
    public boolean isItemLevel() { return !isVoid(getItem_Id()); }
    public boolean isTaskInInProgressStatus() { return "1300".equals(status()); }
    public boolean isTaskInCompletedStatus() { return "2000".equals(status()); }
    public boolean isExecutedUsingVoice() { return false; } //gen
    public void registerTaskCompletion() { } //gen?
    public void changeStatus(java.lang.String p0) { setTask_Status(p0); changeTask(); }
    /** Writes the changes of the task (and of the child and successor tasks read with it). */
    public void changeTask() { updateRecursive(); }
    public boolean suggestTaskOnInventoryShortage() { return false; } //gen
    public void copyFrom(com.pelmevel.shared.dbi.YFS_Task p0) { super.copyFrom(p0); }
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
    public void addChildTask(com.pelmevel.shared.dbi.YFS_Task p0) {
        getChildTaskList().add(p0);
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
    public boolean cancelTaskOnInventoryShortage() { return false; } //gen
    public boolean isTaskInCanceledStatus() { return "9000".equals(status()); }
    public void cancelTask() { changeStatus("9000"); }
    public com.pelmevel.shared.dbi.YFS_Task rejectTask(boolean p0) { return null; } //gen
    public void reset() { } //gen?
    public void registerTaskInProgress() {
        setValue("START_TIME_STAMP", com.pelmevel.yfc.date.YTimestamp.newTimestamp(System.currentTimeMillis()));
        changeStatus("1300");
    }
    public com.pelmevel.shared.dbi.YFS_Task createSummaryTask() { return null; } //gen
    public void changeStatusInBatchMode(java.lang.Object p0) { } //gen?
    /** Held (1400) when on a dependency, exception or batch hold or its task type holds new tasks, else open (1100). */
    public java.lang.String determineTaskStatusExcludeDraft() {
        YFS_Task_Type type = isSummaryTask() ? null : getTaskType();
        boolean held = "Y".equals(getDependency_Hold()) || "Y".equals(getException_Hold()) || "Y".equals(getBatch_Hold())
            || (type != null && "Y".equals(type.getHold_Task_On_Creation()));
        return held ? "1400" : "1100";
    }
    public void executeBatch(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public boolean isMultiUserSubTask() { return false; } //gen
    public boolean isTaskInProgressStatus() { return false; } //gen
    public boolean isItemClassificationLevel() { return false; } //gen
    public boolean isTaskPickIntoOutboundContainer() { return false; } //gen
    /** The next number of the task id sequence. */
    public java.lang.String generateTaskId() {
        return String.valueOf(((com.pelmevel.shared.ycp.YFSContext) getDBContext()).getNextDBSeqNo("YFS_TASK_ID_SEQ", 1));
    }
    public void raiseEventIfRequired(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, com.pelmevel.shared.dbi.YFS_Shipment p3) { } //gen?
    public boolean isTaskHeldForDependency() { return "Y".equals(getDependency_Hold()); }
    public boolean isBeingPacked() { return false; } //gen
    public boolean isTaskInSuggestedStatus() { return "1200".equals(status()); }
    public boolean isTaskHeldForBatch() { return "Y".equals(getBatch_Hold()); }
    public boolean isTaskHeldForException() { return "Y".equals(getException_Hold()); }
    public boolean isInventoryDependentSuccessorTask(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public void copyReferences(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    /** The status of a new task: see determineTaskStatusExcludeDraft; draft (1050) at a node that keeps new tasks in draft. */
    public java.lang.String determineTaskStatus() {
        String st = determineTaskStatusExcludeDraft();
        YFS_Ship_Node node = isVoid(getNode_Key()) || getDBContext() == null ? null
            : com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome.getInstance().selectWithPK(getDBContext(), getNode_Key());
        return "1100".equals(st) && node != null && node.isDraftStatusSupported() ? "1050" : st;
    }
    public boolean isMultiUserParentTask() { return false; } //gen
    public void registerTaskCompletion(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Item getItemDetails() { return null; } //gen
    public void setSuccessorTaskList(java.util.List p0) { setValue("SUCCESSORTASKLIST", p0); }
    public double getHoldOnTaskForException() { return 0; } //gen
    public void setHoldOnTaskForException(java.lang.Object p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Item getItemForConsumableInventoryOrganization(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getNodeItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, boolean p4) { return null; } //gen
    public com.pelmevel.shared.ycm.YCMClassificationPurposeStruct getClassificationForPurpose(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.ycm.YCMClassificationPurposeStruct getItemClassificationValues(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Item p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public java.util.Map getItemsForInventoryOrganizations(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.util.List p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Category getCategoryObject(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public java.util.Map getItemsForInventoryOrganizations(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6) { return null; } //gen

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
