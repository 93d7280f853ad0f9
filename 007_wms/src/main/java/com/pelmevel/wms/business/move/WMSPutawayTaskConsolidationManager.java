/*
 * Gathers put-away tasks one at a time into a group that can act as a single consolidated task.
 * The first accepted task seeds the list, and its clone becomes the merge target. Each later task
 * is tested against that target; on a match its quantity is added and differing ignored attributes
 * are blanked on the target. Once two or more tasks are accepted, performConsolidation gives the
 * target an id and key, flags it and stamps that id on every member.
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

public class WMSPutawayTaskConsolidationManager extends WMSTaskConsolidator implements YCPTaskConsolidator {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayTaskConsolidationManager.class);

    /**
     * Static and filled once at class load, so every instance shares the same names; this class
     * only tests its keys.
     */
    private static Map ignoreFields         = null;

    private YFS_Task oConsolidatedTask;
    private List oTaskList;
    
    private int iPriority                   = 0;

    
    //task attributes ignored when comparing tasks for consolidation
    static {
    	// Only attributes named here can be changed by the merge loop; all others keep the
    	// target's value.
    	ignoreFields = new HashMap();
    	ignoreFields.put("RootTaskId","Y");
    	ignoreFields.put("TaskKey","Y");
    	ignoreFields.put("TaskId","Y");
    	ignoreFields.put("AssignedToUserId","Y");
    	ignoreFields.put("Quantity","Y");
    	ignoreFields.put("CountProgramName","Y");
    	ignoreFields.put("CountRequestKey","Y");
    	ignoreFields.put("ShipmentContainerKey","Y");
    	ignoreFields.put("ContainerNo","Y");
    	ignoreFields.put("CountRequestNo","Y");
    	ignoreFields.put("FifoNo","Y");
    	ignoreFields.put("FinishNoLaterThan","Y");
    	ignoreFields.put("BolNo","Y");
    	ignoreFields.put("LoadNo","Y");
    	ignoreFields.put("ManifestNo","Y");
    	ignoreFields.put("TrailerNo","Y");
    	ignoreFields.put("Scac","Y");
    	ignoreFields.put("MoveRequestKey","Y");
    	ignoreFields.put("MoveRequestNo","Y");
    	ignoreFields.put("MoveRequestLineKey","Y");
    	ignoreFields.put("OrderHeaderKey","Y");
    	ignoreFields.put("OrderLineKey","Y");
    	ignoreFields.put("OrderNo","Y");
    	ignoreFields.put("OrderReleaseKey","Y");
    	ignoreFields.put("ParentTaskId","Y");
    	ignoreFields.put("PredecessorTaskId","Y");
    	ignoreFields.put("PrimeLineNo","Y");
    	ignoreFields.put("ProductivityKey","Y");
    	ignoreFields.put("ReceiptHeaderKey","Y");
    	ignoreFields.put("ReceiptNo","Y");
    	ignoreFields.put("ReferenceSortSequence","Y");
    	ignoreFields.put("ReleaseNo","Y");
    	ignoreFields.put("ShipmentKey","Y");
    	ignoreFields.put("ShipmentLineKey","Y");
    	ignoreFields.put("ShipmentNo","Y");
    	ignoreFields.put("StartNoEarlierThan","Y");
    	ignoreFields.put("TargetLPNNo","Y");
    	ignoreFields.put("TaskPriority","Y");
    	ignoreFields.put("WaveNo","Y");
    	ignoreFields.put("WorkOrderKey","Y");
    	ignoreFields.put("WorkOrderNo","Y");
    	ignoreFields.put("SubLineNo","Y");
    	ignoreFields.put("StartTimeStamp","Y");   	
    	ignoreFields.put("Createprogid", "Y");
        ignoreFields.put("Createts", "Y");
        ignoreFields.put("Createuserid", "Y");
        ignoreFields.put("Lockid", "Y");
        ignoreFields.put("Modifyprogid", "Y");
        ignoreFields.put("Modifyts", "Y");
        ignoreFields.put("Modifyuserid", "Y");

    }

    public int getPriority() {
    return iPriority;
    }

    public void setPriority(int priority) {
    iPriority = priority;
    }

    /**
     * Returns the shared static map itself, so changes made through it reach every instance.
     */
    public Map getIgnoreFieldsMap(){
    	return ignoreFields;
    }
    
    
    public WMSPutawayTaskConsolidationManager() {
        super();
        // Start with an empty task list
        oTaskList = new ArrayList();
        
        if(cat.isDebugEnabled()){
        cat.debug("Getting WMSPutawayTaskConsolidationManager "); 
        cat.debug("oTaskList.size(): " + oTaskList.size()); 
        }
    }

    public YFS_Task getConsolidatedTask() {
        return oConsolidatedTask;
    }

    // As private! We don't want anyone to monkey with this!
    private void setConsolidatedTask(YFS_Task oTask) {
        // Called only when the first task is accepted, with the clone made there; every later
        // merge writes into this object.
        oConsolidatedTask = oTask;
        oConsolidatedTask.setAvailableQuantity(oTask.getAvailableQuantity());

    }

    public List getTaskList() {
        return oTaskList;
    }


    public boolean performConsolidation() {
        // With zero or one accepted task nothing changes, yet the method still returns true.
        List consolTaskList = getTaskList(); 
		if (consolTaskList.size() > 1) {
			// If the first task already carries a consolidated id, the group reuses it; only a
			// void id leads to a freshly generated one.
			String sId = ((YFS_Task)consolTaskList.get(0)).getConsolidated_Task_Id();
			if (YFCObject.isVoid(sId)) {
				sId = oConsolidatedTask.generateTaskId();
			}
			oConsolidatedTask.setTask_Id(sId);
			oConsolidatedTask.setTask_Key(sId);
			oConsolidatedTask.setIs_Consolidated_Task("Y");
			
			// Every member, including the first, is stamped with the shared id, linking it to the
			// consolidated task.
			for (Iterator i=consolTaskList.iterator(); i.hasNext();) {
				YFS_Task o = (YFS_Task)i.next();
				o.setConsolidated_Task_Id(sId);
			}
		} 
		
        return true;
    }

    // Returns true will consolidate - false, will not consolidate what
    // was just supplied.
    public boolean consolidateTask(YFS_Task oTask) {
        // Returns true if consolidated - else false!
        List oTaskList = getTaskList();
        //If the task already exists in the list which should be consolidated we will return false immediately.

        if(consolListHasTask(oTask)){
            // A task whose key is already listed is refused before any other check, so offering it
            // twice neither re-adds it nor doubles its quantity.
            return false;
            }

        if(cat.isDebugEnabled()){
        cat.debug("consolidateTask: " + oTask.getTask_Id()); 
        cat.debug("oTaskList.size(): " + oTaskList.size()); 
        }
        
        // The first task needs no comparison: it seeds the list, and its clone becomes the target
        // that later tasks are matched against.
        if (oTaskList.size() == 0) {

            if(cat.isDebugEnabled())
                cat.debug("Just adding task "  + oTask.getTask_Id() + " to the consol task list");
            
            oTaskList.add(oTask);
            setConsolidatedTask((YFS_Task)oTask.clone());
            return true;
        }

        // The list is nonempty - retrieve the consolid task
        YFS_Task oConsolTask = getConsolidatedTask();

        // Test to see if the new task can be consolidated
        if (this.canBeConsolidated(oConsolTask, oTask)) {
        	// The merge runs before the add, and a false result leaves both the list and the
        	// target unchanged.
        	if(cat.isDebugEnabled()) 
        		cat.debug("Consolidating oTask " + oTask.getTask_Id());
            // Merge the 2
            consolidateTask(oConsolTask, oTask);
            // Add it to the list
            oTaskList.add(oTask);
            return true;
        }
        
        if(cat.isDebugEnabled()){
        cat.debug("Cannot consolidate oTask " + oTask.getTask_Id());
        }
        return false;
    }
    
    //Returns true if a task with the same task key is already in the consolidation list.
    private boolean consolListHasTask(YFS_Task oTask){
        // Duplicates are found by task key with YFCObject.equals; on an empty list the loop never
        // runs and the result is false.
        List taskList = getTaskList();
        for(Iterator i = taskList.iterator(); i.hasNext();){
            YFS_Task task = (YFS_Task)i.next();
            if(YFCObject.equals(oTask.getTask_Key(), task.getTask_Key()))
                return true;
            }
        return false;
        }
    
  
    // Checks if the 2 given tasks can be consolidated
    private boolean canBeConsolidated(YFS_Task oTask1, YFS_Task oTask2) {
    	//Voice based tasks are never consolidated.
    	if(YFCObject.isVoid(oTask1.getTaskType().getVoice_Work_Flow_Id()) && YFCObject.isVoid(oTask2.getTaskType().getVoice_Work_Flow_Id())){
    		// The field test, the inherited two-argument equals, runs only when neither task type
    		// names a voice work flow.
    		return equals(oTask1,oTask2);
    	}else{
    		cat.debug("Voice Based Tasks are not consolidated.");
    		return false;
    	}
    }

    /**
     * oTask1 is the target and is changed in place; oTask2 is only read.
     */
    private void consolidateTask(YFS_Task oTask1, YFS_Task oTask2) {

        Set xmlAttributes = YFS_Task.getXMLAttributeNames();
        Set refAttributes = YFS_Task.getXMLAttributeNames("TaskReferences");

        for (Iterator oIter= xmlAttributes.iterator(); oIter.hasNext();) {
            String xmlAttribute = (String)oIter.next();
            if(cat.isDebugEnabled()){
        	cat.debug("xmlAttribute: " + xmlAttribute); 
            cat.debug("Task1: " + oTask1.getAttrForXMLName(xmlAttribute) + "| Task2: " + oTask2.getAttrForXMLName(xmlAttribute)); 
            }
            // Inside the ignore set there are four outcomes: Quantity is summed, the five time
            // attributes keep the target's value, a TaskReferences attribute equal on both tasks
            // is kept, and anything else becomes a single space.
            if(getIgnoreFieldsMap().containsKey(xmlAttribute)){
            if(YFCObject.equals(xmlAttribute, "Quantity")){
                    // Quantities accumulate on the target: first task 5 and second 3 give 8, and a
                    // third with 2 gives 10.
                    oTask1.setQuantity(oTask1.getQuantity() + oTask2.getQuantity());
            }else if(YFCObject.equals(xmlAttribute, "Createts") || 
                    YFCObject.equals(xmlAttribute, "Modifyts") ||
                    YFCObject.equals(xmlAttribute, "StartNoEarlierThan") ||
                    YFCObject.equals(xmlAttribute, "FinishNoLaterThan") ||
                    YFCObject.equals(xmlAttribute, "StartTimeStamp")){
                  //Ignore these attributes which have to be retained from actual task.
            }else if(refAttributes.contains(xmlAttribute) && equals(oTask1, oTask2, xmlAttribute)){
                //The reference fields which are same in both tasks are retained.
            }else{
            // Later tasks are compared with this space, so a reference attribute blanked once
            // stays blank unless a later task also holds a space.
            oTask1.setAttrForXMLName(xmlAttribute, " ");
            }
            }
        }

    }

    private boolean equals(YFS_Task oTask1, YFS_Task oTask2, String sXmlAttribute) {
        return YFCObject.equals((Object) oTask1.getAttrForXMLName(sXmlAttribute), (Object) oTask2.getAttrForXMLName(sXmlAttribute));
    }

}
