/*
 * Merges retrieval tasks into one consolidated task. consolidateTask is called once for each
 * candidate task. The first task is stored in a list and cloned to become the consolidated task.
 * Each later task joins only if its task key is not already listed, neither task has a voice
 * workflow, and the inherited two-argument equals accepts it; its attributes are then folded into
 * the clone. performConsolidation comes after these calls and gives the clone and every listed
 * task one shared id.
 */
package com.pelmevel.wms.business.move;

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

public class WMSRetrievalTaskConsolidator
        extends WMSTaskConsolidator implements YCPTaskConsolidator {
    private static YFCLogCategory cat =
            YFCLogCategory.instance(WMSRetrievalTaskConsolidator.class);

    /**
     * Clone of the first accepted task, and null until one is accepted, which is why
     * performConsolidation touches it only when the list has more than one entry.
     */
    private YFS_Task oConsolidatedTask;
    /**
     * Accepted tasks in call order; index 0 is the task whose clone became oConsolidatedTask.
     */
    private List oTaskList;

    /**
     * Keyed by XML attribute name and filled by the static block below; only key presence is
     * checked, so the "Y" values are markers.
     */
    private static Map ignoreFields = new HashMap();

    /**
     * Returns the static map itself, so a change made through it applies to every instance.
     */
    public Map getIgnoreFieldsMap() {
        return ignoreFields;
    }

    public WMSRetrievalTaskConsolidator() {
        oTaskList = new ArrayList();
        if (cat.isDebugEnabled()) {
            cat.debug("Getting retrieval task consolidator");
            cat.debug("oTaskList.size(): " + oTaskList.size());
        }
    }

    public YFS_Task getConsolidatedTask() {
        return oConsolidatedTask;
    }

    /**
     * Called only from consolidateTask with a fresh clone of the first task.
     */
    private void setConsolidatedTask(YFS_Task oTask) {
        oConsolidatedTask = oTask;
        oConsolidatedTask.setAvailableQuantity(oTask.getAvailableQuantity());
    }

    public List getTaskList() {
        return oTaskList;
    }

    ;

    /**
     * With zero or one task nothing changes, and it still returns true. Example: for three tasks
     * whose first has no consolidated id, one id is generated, written as task id and key on the
     * clone, and as consolidated id on all three.
     */
    public boolean performConsolidation() {
        List consolTaskList = getTaskList();

        /* Set the consolidation task id for all tasks in the consolidated
        task list
        */
        // Only consolidate if there is more than one task to do so.
        if (consolTaskList.size() > 1) {
            String sId =
                    ((YFS_Task) consolTaskList.get(0)).getConsolidated_Task_Id();
            // An existing consolidated id on the first task wins; a new id is generated only when
            // it is void.
            if (YFCObject.isVoid(sId)) {
                sId = oConsolidatedTask.generateTaskId();
            }

            // Overwrites the TaskId and TaskKey values that merging may have set to a single
            // space.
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
     * Returns true when the task was added to the list, and false when it was a duplicate or did
     * not match the consolidated task.
     */
    public boolean consolidateTask(YFS_Task oTask) {
        List oTaskList = getTaskList();

        // The duplicate check runs first, so offering the same task key twice leaves both the list
        // and the clone unchanged.
        if (consolListHasTask(oTask))
            return false;
        if (cat.isDebugEnabled()) {
            cat.debug("consolidateTask: " + oTask.getTask_Id());
            cat.debug("oTaskList.size(): " + oTaskList.size());
        }

        // First task is automatically consolidated into list
        if (oTaskList.size() == 0) {
            if (cat.isDebugEnabled())
                cat.debug("Just adding task " + oTask.getTask_Id() +
                        " to the consol task list");
            oTaskList.add(oTask);

            // Merging works on this clone, so the setters in the private consolidateTask act on
            // the copy rather than on the list's first entry.
            setConsolidatedTask((YFS_Task) oTask.clone());
            return true;
        }

        // check if we can consolidate into existing list
        YFS_Task oConsolTask = getConsolidatedTask();
        // The candidate is compared against the merged clone rather than against the first list
        // entry.
        if (canBeConsolidated(oConsolTask, oTask)) {
            if (cat.isDebugEnabled())
                cat.debug("Consolidating oTask " + oTask.getTask_Id());

            // consolidate the attributes in the consolidated task
            consolidateTask(oConsolTask, oTask);

            // Add this task to the consolidation list to be held until
            // the consolidated attributes are set and are to be execute.
            oTaskList.add(oTask);
            return true;
        }

        if (cat.isDebugEnabled())
            cat.debug("Cannot consolidate oTask " + oTask.getTask_Id());
        return false;
    }

    /**
     * Linear scan that matches on task key alone.
     */
    private boolean consolListHasTask(YFS_Task oTask) {
        List taskList = getTaskList();
        Iterator i = taskList.iterator();
        while (i.hasNext()) {
            YFS_Task task = (YFS_Task) i.next();
            if (YFCObject.equals(oTask.getTask_Key(), task.getTask_Key()))
                return true;
        }
        return false;
    }

    /**
     * Consolidate only if task is not voice based.
     */
    private boolean canBeConsolidated(YFS_Task oTask1,
                                      YFS_Task oTask2) {
        //Task not a voice task
        if (YFCObject.isVoid(oTask1.getTaskType().getVoice_Work_Flow_Id())
                && YFCObject.isVoid(oTask2.getTaskType().getVoice_Work_Flow_Id())) {
            return equals(oTask1, oTask2);
        } else {
            cat.debug("Voice Based Tasks are not consolidated.");
            return false;
        }
    }

    /**
     * Folds oTask2 into oTask1 one XML attribute at a time, and only names in the ignore map
     * change. Quantity becomes the sum, so 5 and 3 give 8. Createts, Modifyts, StartNoEarlierThan
     * and FinishNoLaterThan keep oTask1's value. A TaskReferences attribute keeps its value when
     * both tasks agree. Every other ignored name is set to a single space. Attributes outside the
     * map keep oTask1's value.
     */
    private void consolidateTask(YFS_Task oTask1, YFS_Task oTask2) {
        Set xmlAttributes = YFS_Task.getXMLAttributeNames();
        // Attribute names of the TaskReferences group, used only to decide whether an ignored
        // attribute may be kept because both tasks hold the same value.
        Set refAttributes =
                YFS_Task.getXMLAttributeNames("TaskReferences");

        Iterator oIter = xmlAttributes.iterator();

        while (oIter.hasNext()) {
            String xmlAttribute = (String) oIter.next();
            if (cat.isDebugEnabled()) {
                cat.debug("xmlAttribute: " + xmlAttribute);
                cat.debug("Task1: " + oTask1.getAttrForXMLName(xmlAttribute) +
                        "| Task2: " + oTask2.getAttrForXMLName(xmlAttribute));
            }
            // If in default ignore Map, blank it out
            if (getIgnoreFieldsMap().containsKey(xmlAttribute)) {
                // Set quantity to sum of the 2 tasks
                if (YFCObject.equals(xmlAttribute, "Quantity")) {
                    oTask1.setQuantity(oTask1.getQuantity() +
                            oTask2.getQuantity());
                } else if (YFCObject.equals(xmlAttribute, "Createts")
                        || YFCObject.equals(xmlAttribute, "Modifyts")
                        || YFCObject.equals(xmlAttribute, "StartNoEarlierThan")
                        || YFCObject.equals(xmlAttribute, "FinishNoLaterThan")
                        // Can compare references
                        || (refAttributes.contains(xmlAttribute)
                        && equals(oTask1, oTask2, xmlAttribute))) {
                    // Keep these fields as they are
                } else {
                    oTask1.setAttrForXMLName(xmlAttribute, " ");
                }
            }
        }
    }

    /**
     * Compares the value of one XML attribute on both tasks; this is separate from the
     * two-argument equals used in canBeConsolidated.
     */
    private boolean equals(YFS_Task oTask1,
                           YFS_Task oTask2,
                           String sXmlAttribute) {
        return YFCObject.equals((Object) oTask1.getAttrForXMLName(sXmlAttribute),
                (Object) oTask2.getAttrForXMLName(sXmlAttribute));
    }

    static {
        // Each key here goes through the merge rules in the private consolidateTask. Removing a
        // key makes the merged task keep the first task's value for it. Adding one makes it a
        // single space unless it is Quantity, one of the four kept names, or an equal
        // TaskReferences attribute.
        ignoreFields.put("TaskKey", "Y");
        ignoreFields.put("TaskId", "Y");
        ignoreFields.put("AssignedToUserId", "Y");
        ignoreFields.put("Quantity", "Y");
        ignoreFields.put("CountProgramName", "Y");
        ignoreFields.put("CountRequestKey", "Y");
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
        ignoreFields.put("TaskPriority", "Y");
        ignoreFields.put("WaveNo", "Y");
        ignoreFields.put("WorkOrderKey", "Y");
        ignoreFields.put("WorkOrderNo", "Y");
        ignoreFields.put("SubLineNo", "Y");

        // System-related Attributes
        ignoreFields.put("Createprogid", "Y");
        ignoreFields.put("Createts", "Y");
        ignoreFields.put("Createuserid", "Y");
        ignoreFields.put("Lockid", "Y");
        ignoreFields.put("Modifyprogid", "Y");
        ignoreFields.put("Modifyts", "Y");
        ignoreFields.put("Modifyuserid", "Y");

    }

    /**
     * Starts at 0 and changes only through setPriority.
     */
    private int iPriority = 0;

    public int getPriority() {
        return iPriority;
    }

    public void setPriority(int priority) {
        this.iPriority = priority;
    }

    /**
     * Starts as true and changes only through its setter.
     */
    private boolean bConsolidateAcrossBatchReference = true;

    public boolean isConsolidateAcrossBatchReference() {
        return bConsolidateAcrossBatchReference;
    }

    public void setConsolidateAcrossBatchReference(boolean consolidateAcrossBatchReference) {
        this.bConsolidateAcrossBatchReference = consolidateAcrossBatchReference;
    }
}
