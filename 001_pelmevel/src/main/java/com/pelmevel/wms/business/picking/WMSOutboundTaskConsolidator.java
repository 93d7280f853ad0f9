/*
 * Groups outbound tasks into one consolidated task. Each task offered to consolidateTask is either
 * rejected or appended to a shared list, and the first accepted task is cloned to become the
 * consolidated task that later tasks are merged into. Later tasks are compared against that
 * accumulated clone, not against the first original, and tasks with a voice workflow are never
 * merged. After all tasks are offered, performConsolidation assigns one id to the clone and stamps
 * it on every listed task, so it must run after the last consolidateTask call and before the clone
 * is read through getConsolidatedTask.
 */
package com.pelmevel.wms.business.picking;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.task.YCPTaskConsolidator;
import com.pelmevel.wms.business.task.WMSTaskConsolidator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSOutboundTaskConsolidator
    extends WMSTaskConsolidator
    implements YCPTaskConsolidator {

    private static YFCLogCategory cat = null;
    static {
        cat = YFCLogCategory.instance(WMSOutboundTaskConsolidator.class);
    }

    /**
     * Attribute names mapped to a fixed "Y"; only the keys matter, since lookups use containsKey.
     * Besides the rule noted below, these are the only attributes consolidateTask changes on the
     * consolidated task: Quantity is summed and the others are either kept or blanked.
     */
    private static Map ignoreFields = new HashMap();
    static {
        // these fields are not used to determine if 2 tasks can be consolidated.
        ignoreFields.put("TaskKey", "Y");
        ignoreFields.put("TaskId", "Y");
        ignoreFields.put("AssignedToUserId", "Y");
        ignoreFields.put("Quantity", "Y");
        ignoreFields.put("CountProgramName", "Y");
        ignoreFields.put("CountRequestKey", "Y");

        ignoreFields.put("ShipmentContainerKey", "Y");
        ignoreFields.put("ContainerNo", "Y");
        ignoreFields.put("CountRequestNo", "Y");
        ignoreFields.put("FifoNo", "Y");
        ignoreFields.put("FinishNoLaterThan", "Y");
        ignoreFields.put("BolNo", "Y");
        ignoreFields.put("LoadNo", "Y");
        ignoreFields.put("ManifestNo", "Y");
        ignoreFields.put("TrailerNo", "Y");
        ignoreFields.put("Scac", "Y");
        ignoreFields.put("MoveRequestKey", "Y");
        ignoreFields.put("MoveRequestNo", "Y");
        ignoreFields.put("MoveRequestLineKey", "Y");
        ignoreFields.put("OrderHeaderKey", "Y");
        ignoreFields.put("OrderLineKey", "Y");
        ignoreFields.put("OrderNo", "Y");
        ignoreFields.put("OrderReleaseKey", "Y");
        ignoreFields.put("ParentTaskId", "Y");
        ignoreFields.put("PredecessorTaskId", "Y");
        ignoreFields.put("PrimeLineNo", "Y");
        ignoreFields.put("ProductivityKey", "Y");

        ignoreFields.put("ReceiptHeaderKey", "Y");
        ignoreFields.put("ReceiptNo", "Y");
        ignoreFields.put("ReferenceSortSequence", "Y");
        ignoreFields.put("ReleaseNo", "Y");
        ignoreFields.put("ShipmentKey", "Y");
        ignoreFields.put("ShipmentLineKey", "Y");
        ignoreFields.put("ShipmentNo", "Y");
        ignoreFields.put("StartNoEarlierThan", "Y");
        ignoreFields.put("TargetLPNNo", "Y");
        ignoreFields.put("TaskPriority", "Y");
        ignoreFields.put("WaveNo", "Y");
        ignoreFields.put("WorkOrderKey", "Y");
        ignoreFields.put("WorkOrderNo", "Y");
        ignoreFields.put("SubLineNo", "Y");
        ignoreFields.put("Createprogid", "Y");
        ignoreFields.put("Createts", "Y");
        ignoreFields.put("Createuserid", "Y");
        ignoreFields.put("Lockid", "Y");
        ignoreFields.put("Modifyprogid", "Y");
        ignoreFields.put("Modifyts", "Y");
        ignoreFields.put("Modifyuserid", "Y");

    }

    /**
     * Supplies the ignore set to the inherited comparison logic and to consolidateTask below; the
     * returned map is the shared static one, so a change made through it affects every instance.
     */
    @Override
    public Map getIgnoreFieldsMap() {
        return ignoreFields;
    }

    /**
     * Clone of the first accepted task with later tasks merged into it; null until a task is
     * accepted.
     */
    private YFS_Task oConsolidatedTask;
    /**
     * Accepted tasks in the order they were accepted; the first entry decides whether an existing
     * consolidated id is reused.
     */
    private java.util.List oTaskList;

    public WMSOutboundTaskConsolidator() {
        oTaskList = new ArrayList();
        if (cat.isDebugEnabled()) {
            cat.debug("Getting outbound task consolidator");
            cat.debug("oTaskList.size(): " + oTaskList.size());
        }
    }

    public YFS_Task getConsolidatedTask() {
        return oConsolidatedTask;
    }

    private void setConsolidatedTask(YFS_Task oTask) {
        this.oConsolidatedTask = oTask;
        oConsolidatedTask.setAvailableQuantity(oTask.getAvailableQuantity());
    }

    public java.util.List getTaskList() {
        return this.oTaskList;
    }

    /**
     * Does nothing unless at least two tasks were accepted, so a lone task keeps its own id and is
     * not marked consolidated. Otherwise the first task's Consolidated_Task_Id is reused when
     * present, else a new id is generated. That id becomes both the task id and the task key of
     * the clone, and it is written back to each listed task. Returns true in every case.
     */
    public boolean performConsolidation() {
        java.util.List consolTaskList = getTaskList();
        if (consolTaskList.size() > 1) {
            String sId = ((YFS_Task) consolTaskList.get(0)).getConsolidated_Task_Id();
            // if Consolidated_Task_Id is not set, generate a new one
            if (YFCObject.isVoid(sId)) {
                sId = oConsolidatedTask.generateTaskId();
            }
            oConsolidatedTask.setTask_Id(sId);
            oConsolidatedTask.setTask_Key(sId);
            oConsolidatedTask.setIs_Consolidated_Task("Y");
            Iterator i = consolTaskList.iterator();
            while (i.hasNext()) {
                YFS_Task o = (YFS_Task) i.next();
                o.setConsolidated_Task_Id(sId);
            }

        }

        return true;

    }

    /**
     * Returns false for a task whose Task_Key is already listed, so offering the same task twice
     * cannot add its quantity twice. The first task is stored and cloned without any checks. Each
     * later task must pass canBeConsolidated against the clone; when it does, it is merged into
     * the clone before being appended.
     */
    public boolean consolidateTask(YFS_Task oTask) {
        java.util.List oTaskList = getTaskList();
        if (consolListHasTask(oTask)) {
            return false;
        }

        if (cat.isDebugEnabled()) {
            cat.debug("consolidateTask: " + oTask.getTask_Id());
            cat.debug("oTaskList.size(): " + oTaskList.size());
        }
        // first time just add it to the list
        if (oTaskList.size() == 0) {
            if (cat.isDebugEnabled())
                cat.debug("Just adding task " + oTask.getTask_Id() + " to the consol task list");

            oTaskList.add(oTask);
            // Working on a clone leaves the caller's first task unchanged while its quantity is
            // summed and its fields are blanked.
            setConsolidatedTask((YFS_Task) oTask.clone());
            return true;
        }

        YFS_Task oConsolTask = this.getConsolidatedTask();
        if (this.canBeConsolidated(oConsolTask, oTask)) {
            if (cat.isDebugEnabled())
                cat.debug("Consolidating oTask " + oTask.getTask_Id());
            consolidateTask(oConsolTask, oTask);
            oTaskList.add(oTask);
            return true;
        } else {
            if (cat.isDebugEnabled())
                cat.debug("Cannot consolidate oTask " + oTask.getTask_Id());
            return false;
        }

    }

    /**
     * Linear scan comparing Task_Key values; the cost grows with the size of the list.
     */
    private boolean consolListHasTask(YFS_Task oTask) {

        java.util.List taskList = getTaskList();

        Iterator i = taskList.iterator();
        while (i.hasNext()) {
            YFS_Task task = (YFS_Task) i.next();
            if (YFCObject.equals(oTask.getTask_Key(), task.getTask_Key())) {
                return true;
            }
        }
        return false;
    }

    // ASSUMPTION: oTask1 holds the consolidated Task
    private boolean canBeConsolidated(YFS_Task oTask1, YFS_Task oTask2) {

        if (YFCObject.isVoid(oTask1.getTaskType().getVoice_Work_Flow_Id())
            && YFCObject.isVoid(oTask2.getTaskType().getVoice_Work_Flow_Id()))
            return equals(oTask1, oTask2);
        else {
            cat.debug("Voice Based Tasks are not consolidated.");
            return false;
        }
    }

    // ASSUMPTION: oTask1 holds the consolidated Task
    private void consolidateTask(YFS_Task oTask1, YFS_Task oTask2) {

        Set xmlAttributes = YFS_Task.getXMLAttributeNames();
        Set refAttributes = YFS_Task.getXMLAttributeNames("TaskReferences");
        for (Iterator oIter = xmlAttributes.iterator(); oIter.hasNext();) {
            String xmlAttribute = (String) oIter.next();
            if (cat.isDebugEnabled())
                cat.debug("xmlAttribute: " + xmlAttribute);

            if (cat.isDebugEnabled())
                cat.debug("Task1: " + oTask1.getAttrForXMLName(xmlAttribute) + "| Task2: " + oTask2.getAttrForXMLName(xmlAttribute));

            if (this.getIgnoreFieldsMap().containsKey(xmlAttribute)) {
                // we need to do a summation of Quantity
                if (YFCObject.equals(xmlAttribute, "Quantity"))
                    oTask1.setQuantity(oTask1.getQuantity() + oTask2.getQuantity());

                // we need to do nothing for Createts, Modifyts, StartNoEarlierThan, FinishNoLaterThan.
                // OR task reference fields that are equal.
                else if (YFCObject.equals(xmlAttribute, "Createts")
                    || YFCObject.equals(xmlAttribute, "Modifyts")
                    || YFCObject.equals(xmlAttribute, "StartNoEarlierThan")
                    || YFCObject.equals(xmlAttribute, "FinishNoLaterThan")
                    || (refAttributes.contains(xmlAttribute) && equals(oTask1, oTask2, xmlAttribute)))
                    ;

                // blank out the field
                else
                    oTask1.setAttrForXMLName(xmlAttribute, " ");
            }

        }

    }

    /**
     * Compares one named attribute's value on the two tasks using YFCObject.equals.
     */
    private boolean equals(YFS_Task oTask1, YFS_Task oTask2, String sXmlAttribute) {

        return YFCObject.equals((Object) oTask1.getAttrForXMLName(sXmlAttribute), (Object) oTask2.getAttrForXMLName(sXmlAttribute));

    }

    /**
     * Starts at 0 and changes only through setPriority.
     */
    private int iPriority = 0;

    public int getPriority() {
        return iPriority;
    }

    public void setPriority(int priority) {
        iPriority = priority;

    }
}
