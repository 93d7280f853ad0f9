/*
 * Works out where an operator should deposit the tasks they hold in status 1300 and returns those
 * tasks with the suggested locations in a TaskLocationList. getTaskLocationList drives the flow:
 * buildTaskList queries and lock-registers the tasks, rewrites full-LPN putaway tasks into LPN or
 * container moves, replaces consolidated members by their consolidated task and re-validates each
 * target. The operator's current location is then resolved, sources and targets go into
 * per-location task-count maps, and the staging chains are walked to build drop-off counts. The
 * result is either every drop-off that serves all tasks, or the staging chain around the first
 * sorted task's target. All maps, flags, counts and the location cache are instance state filled
 * by these calls, so one instance serves one request and the constructor must run first.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Pend_Move;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.wms.customdb.YFS_User_AisleCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSGetNextDepositLocationManager {
    /**
     * Result holder returned to callers; buildTaskList and hasCommonTargetDropoff append tasks to
     * it, and createListFromObjMap or populateLocationsForOneTask append locations.
     */
    private TaskLocationList oTaskLocationList;
    private YFCLogCategory _cat = YFCLogCategory.instance(WMSGetNextDepositLocationManager.class);
    
    /**
     * Becomes true in buildTaskList before any per-task check, and getExecuteThroughDropOff only
     * ORs into it, so in the getTaskLocationList flow it stays true once tasks are built.
     */
    private boolean executeThroughDropOff = false;
    /**
     * Set by getCurrentLocation, which throws rather than leave it null; other methods still test
     * it for void because hasCommonTargetDropoff can run without it.
     */
    private YFS_Location currentLocation = null;
    
    /**
     * Source location id to YFS_Location for every task source; getTargetDropOffMap uses it to
     * keep a task's own source from being offered as an in-staging drop-off.
     */
    private Map sourceLocationsMap;
    /**
     * Target location id to an Integer count of the tasks, or successor tasks, that deposit there;
     * for example two tasks to A and one to B give A=2 and B=1.
     */
    private Map targetLocationsMap;
    /**
     * Same keys as targetLocationsMap, mapping each target id to its location object, which may be
     * null when the id is void or not found.
     */
    private Map targetLocObjMap;
    /**
     * Drop-off location id to an Integer count of tasks it can serve; a drop-off is suggested only
     * when its count reaches totalTasks.
     */
    private Map dropOffLocationsMap;
    /**
     * Same keys as dropOffLocationsMap, holding the location objects to return and to test
     * predecessor sources in hasDropOff.
     */
    private Map dropOffLocObjMap;
    
    /**
     * Task id to the target location validated in checkIfDepositLocationIsOK, written before any
     * alternate location is chosen.
     */
    private Map taskTargetLocnMap;
    /**
     * Lookup cache for getLocationFromStr, keyed by a where-clause string of node key and location
     * id; misses are stored as null values, so containsKey rather than get decides a hit.
     */
    private Map locationObjectMap;
    /**
     * Source LPN number to the list of tasks that take inventory from that LPN, filled and
     * consumed by checkForFullLPNDeposits and its helpers.
     */
    private Map taskSrcLPNMap;
    
    /**
     * Number of tasks to deposit; buildTaskList sets it to -1 as an empty-list marker, otherwise
     * getTaskLocationList sets it to the task list size and drop-off counts are compared with it.
     */
    private int totalTasks;
    /**
     * Node key taken from the request's Node attribute and used for location and pending-move
     * lookups, rather than each task's own node.
     */
    private String nodeKey;
    /**
     * dropToFinalTargetLocation chooses target-based output over drop-off output;
     * singleTargetForAllTasks is set when every task shares one target.
     */
    private boolean dropToFinalTargetLocation = false, singleTargetForAllTasks = false;
    
    /**
     * Constructor.
     * Intializes lists, maps.
     *
     * @param element
     */
    public WMSGetNextDepositLocationManager(YFCElement element) {
    	// The Node attribute is read once here; every map starts empty, so the cache and counts
    	// only ever hold data from this instance's own calls.
    	nodeKey = element.getAttribute("Node");
    	oTaskLocationList = new TaskLocationList();
        sourceLocationsMap = new HashMap();
        targetLocationsMap = new HashMap();
        targetLocObjMap = new HashMap();
        dropOffLocationsMap = new HashMap();
        dropOffLocObjMap = new HashMap();
        taskTargetLocnMap = new HashMap();
        locationObjectMap = new HashMap();
        taskSrcLPNMap = new HashMap();
    }
    
    /**
     * Returns flag <code>single-target-for-all-tasks</code>.
     *
     * @return
     */
    public boolean getSingleTargetForAllTasks() {
    	return singleTargetForAllTasks;
    }
    /**
     * Sets flag <code>single-target-for-all-tasks</code>.
     *
     * @param value
     */
    public void setSingleTargetForAllTasks(boolean value) {
    	singleTargetForAllTasks = value;
    }
    
    /**
     * Returns flag <code>drop-to-final-target-location</code>.
     *
     * @return
     */
    public boolean getDropToFinalTargetLocation() {
    	return dropToFinalTargetLocation;
    }
    /**
     * Sets flag <code>drop-to-final-target-location</code>.
     *
     * @param value
     */
    public void setDropToFinalTargetLocation(boolean value) {
    	dropToFinalTargetLocation = value;
    }
    
    /**
     * This method determines which locations an operator could go to deposit
     * the tasks he occupies. The method decides which is the best location
     * to suggest back to the RF/API.
     *
     * @param oEnv
     * @param element
     * @return
     */
    public TaskLocationList getTaskLocationList(YFSContext oEnv, YFCElement element) {

    	// The timer is ended in the finally block so it closes on both normal return and
    	// exception.
    	_cat.beginTimer("<--- getTaskLocationList --->");
    	
    	try {
	        boolean hasAllTargetLocations = true;
	        
	        // Create master task list of all tasks a user occupies
	        buildTaskList(oEnv, element);
	
	        // buildTaskList found no tasks at all; the -1 marker is reset to 0 and the empty
	        // result is returned before any location work, so later steps may assume at least one
	        // task.
	        if (totalTasks == -1) {
	            totalTasks = 0;
	
	            if (YFCLogUtil.isDebugEnabled()) {
	                _cat.debug(" MAIN:Total Tasks in Task List:" + totalTasks + "\n");
	            }
	
	            return oTaskLocationList;
	        }
	
	        List myTaskList = oTaskLocationList.getTaskList();
	        // Counted after buildTaskList, so consolidated members count once, summary tasks not
	        // at all, and container or predecessor tasks added by the LPN rewriting are included.
	        totalTasks = oTaskLocationList.getTaskList().size();
	
	        if (YFCLogUtil.isDebugEnabled()) {
	            _cat.debug(" MAIN:Total Tasks in Task List:" + totalTasks + "\n");
	        }
	
	        // The flag which determines whether we're executing through a 
	        // given drop off or not.
	        getExecuteThroughDropOff((YFS_Task) myTaskList.get(0));
	
	        if (YFCLogUtil.isDebugEnabled()) {
	            _cat.debug(" MAIN:Execute through Drop off is:" + executeThroughDropOff + "\n");
	        }
	
	        // Obtain the current location of the operator
	        getCurrentLocation(oEnv, element, myTaskList);
	
	        // getCurrentLocation throws WMS00002 when the location cannot be found, so
	        // currentLocation is non-null from here on.
	        if (YFCLogUtil.isDebugEnabled()) {
	            _cat.debug(" MAIN:Current Location is:" + currentLocation.getLocation_Id() + "\n");
	        }
	
	        // Compute and create an object map for all target locations so that
	        // dropoff locations can be added subsequently.
	        if (getTargetLocations(oEnv, myTaskList, element)) {
	            // All tasks, directly or through successors, have a target, so target-side
	            // drop-offs may also be computed.
	            getDropOffLocationMap(oEnv, hasAllTargetLocations);
	        } else {
	            // There is no target location for one or more task so go only to drop off
	            hasAllTargetLocations = false;
	            // At least one task has no resolvable target, so only the out-staging chain from
	            // the current location can supply drop-offs.
	            getDropOffLocationMap(oEnv, hasAllTargetLocations);
	        }
	
	        if (YFCLogUtil.isDebugEnabled()) {
	            _cat.debug(" MAIN:hasAllTargetLocations : " + hasAllTargetLocations+"\n");
	            _cat.debug(" MAIN:dropToFinalTargetLocation BEFORE truncate : " + dropToFinalTargetLocation +"\n");
	        }
	
	        // hasDropOff is false when no drop-off reaches totalTasks or when a predecessor's
	        // source is itself a drop-off; either way the operator is routed to final targets
	        // instead.
	        if (!hasDropOff()) {
	            if (YFCLogUtil.isVerboseEnabled()) {
	                _cat.verbose("hasDropOff is False");
	            }
	
	            setDropToFinalTargetLocation(true);
	        } else {
	            _cat.verbose("hasDropOff is True");
	        }
	
	        if (YFCLogUtil.isDebugEnabled()) {
	            _cat.debug(" MAIN:dropToFinalTargetLocation AFTER truncate : " + dropToFinalTargetLocation+"\n");
	            _cat.debug("SIZE OF dropOffObj:" + dropOffLocObjMap.size());
	            _cat.debug("SIZE OF locationObj:" + targetLocObjMap.size());
	        }
	
	        // Before you convert to XML, sort the tasks on the basis of target location
	        sortTaskList(oEnv, element.getAttribute("Node"), oTaskLocationList.getTaskList());  
	        
	        // With drop-offs, only those whose count reaches totalTasks are listed; for example
	        // with 3 tasks, a drop-off counting 3 is listed and one counting 2 is not.
	        if (!getDropToFinalTargetLocation()) // has drop offs
	        {
	            if (YFCLogUtil.isDebugEnabled()) {
	                _cat.debug("Building Loc List from dropOff");
	            }
	
	            // isFromTarget is false, so locations come from dropOffLocObjMap after the count
	            // filter.
	            createListFromObjMap(dropOffLocationsMap, oTaskLocationList, false);
	        } else // no drop offs
	        {
	            if (YFCLogUtil.isDebugEnabled()) {
	                _cat.debug("Building Loc List from Target");
	            }
	
	            // The comparator puts tasks without a target first, so if any task lacks one, this
	            // first task has no target and only the current location's out-staging chain is
	            // listed.
	            YFS_Task oTask = (YFS_Task) oTaskLocationList.getTaskList().get(0);
	                
	            // Walks the first task's target in-staging chain back toward the current location,
	            // then the current location's out-staging chain, and sorts the union.
	            populateLocationsForOneTask(oEnv, targetLocationsMap, oTaskLocationList, oTask, oTask.getNode_Key(), currentLocation);            
	        }
	
	        if (YFCLogUtil.isDebugEnabled()) {
	            _cat.debug("GETTING TaskList Size:" + oTaskLocationList.getTaskList().size());
	            _cat.debug("GETTING LocList Size:" + oTaskLocationList.getLocationList().size());
	
	            YFS_Task oTask = null;
	
	            for (Iterator i = oTaskLocationList.getTaskList().iterator(); i.hasNext();) {
	                oTask = (YFS_Task) i.next();
	
	                _cat.debug("Task in Task List :" + oTask.getTask_Id());
	            }
	
	            YFS_Location oLoc = null;
	
	            for (Iterator i = oTaskLocationList.getLocationList().iterator(); i.hasNext();) {
	                oLoc = (YFS_Location) i.next();
	
	                if (!YFCObject.isVoid(oLoc)) {
	                    _cat.debug("Location in Location List :" + oLoc.getLocation_Id());
	                } else {
	                    _cat.debug("Location in the Location List is void");
	                }
	            }
	        }
	
	        // The same list object is returned that all helpers wrote into during this call.
	        return oTaskLocationList;
    	} finally {
        	_cat.endTimer("<--- getTaskLocationList --->");        		
    	}
    }

    /**
     * Retrieves all the tasks that an operator occupies, registers lock intent
     * for them, groups them by consolidated task and checks their deposit
     * locations.
     *
     * @param oEnv
     * @param element
     */
    private void buildTaskList(YFSContext oEnv, YFCElement element) {
        // Collects the tasks passing the per-task checks; it replaces the full list in the result
        // whenever it is non-empty.
        List noDropOffTaskList = new ArrayList();

        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("Building Task Lists \n");
        }
        
        
        // Create a Task input XML
        YFCDocument inDoc = createInputDocumentForRetrievingTasks(oEnv, element);
        
        // Query db for tasks for multi loc activities
        List taskList = YFS_TaskCustomDBHome.getInstance().getTaskListForMultiLocnActivityGrp(oEnv, inDoc);
        // When the multi-location query finds nothing, tasks held for partial deposit are used
        // instead, with the same input document.
        if(taskList.size() <= 0) {
        	taskList = WMSTaskUtil.getTasksHeldForPartialDeposit(oEnv, inDoc);
        }
        
        // Lock intent is registered for every retrieved task before any of them is rewritten or
        // re-targeted below.
        WMSExecutionLockManger mngr = WMSExecutionLockManger.getInstance(oEnv);
	    for (Iterator i = taskList.iterator(); i.hasNext();) {
	    	YFS_Task oTask = (YFS_Task) i.next();
	    	mngr.registerLockIntent(oTask);
	    }
        
	    // Treat all tasks as if they go through drop off.
        setExecuteThroughDropOff(true);
        
        
        // Full-LPN rewriting only runs when the task list does not require a deposit SKU; it may
        // remove, complete and add tasks in taskList.
        if(!YFS_TaskCustomDBHome.getInstance().depositSKURequired(taskList)) {
        	checkForFullLPNDeposits(oEnv, taskList);
        }
        
        YFS_Task oTask = null;
        
        // Group by Consolidation Task Id 
        consolidateTaskList(oEnv, taskList);

        // Get the list of tasks which have no dropoff and add to list
        Iterator myItr = taskList.iterator();
        
        // consolidateTaskList has already swapped consolidated members for their consolidated
        // task, so each element here is either a plain task or a consolidated one.
        while (myItr.hasNext()) {
            oTask = (YFS_Task) myItr.next();
            
            // Summary tasks are removed from the master list without being validated and are never
            // returned.
            if(YFCObject.equals(oTask.getIs_Summary_Task(), "Y")) {
                myItr.remove();
                continue;
            }

            // May change the task's target to an alternate location, or clear it, and persist that
            // before the task is collected.
            checkIfDepositLocationIsOK(oEnv, oTask);
        	// executeThroughDropOff was set true a few lines above, so this test lets every
        	// remaining task through to the collected list.
        	if (getExeThruDropOff(oTask) && !executeThroughDropOff) {
                continue;
            }

            noDropOffTaskList.add(oTask);
        }

        if (YFCLogUtil.isVerboseEnabled()) {
            oTask = null;

            _cat.verbose("BUILT MASTER TASKLIST:\n");

            for (Iterator myItr1 = taskList.iterator(); myItr1.hasNext();) {
                oTask = (YFS_Task) myItr1.next();

                _cat.verbose("TASK LIST: task id = " + oTask.getTask_Id());
            }

            _cat.verbose("BUILT NODROPOFF TASKLIST:\n");

            for (Iterator myItr2 = noDropOffTaskList.iterator();
                    myItr2.hasNext();) {
                oTask = (YFS_Task) myItr2.next();

                _cat.verbose("TASK LIST: task id = " + oTask.getTask_Id());
            }
        }

        // An empty list after all rewriting sets the -1 marker that getTaskLocationList turns into
        // an empty result.
        if (taskList.size() != 0) {
            // If no task was collected the full list is used instead, so the result is never empty
            // while taskList has tasks.
            if (noDropOffTaskList.size() != 0) {
                oTaskLocationList.addTaskList(noDropOffTaskList);
            } else {
                oTaskLocationList.addTaskList(taskList);
            }
        } else {
            totalTasks = -1;
        }
    }

    /**
     * Create an input XML for retrieving the tasks.
     * Since different activity group Id's could be passed, the activity group
     * Id is only set when it is passed in.
     *
     * @param oEnv
     * @param element
     * @return
     */
    public YFCDocument createInputDocumentForRetrievingTasks(YFSContext oEnv,
    		YFCElement element) {
        // Builds a Task query document from the RF request attributes; an Inventory child is made
        // only when LPNNo, LPNType or ItemId is given, which is why invElem is non-null in each
        // later branch that writes to it.
        YFCDocument inDoc = YFCDocument.createDocument("Task");
        YFCElement root = inDoc.getDocumentElement();
        YFCElement invElem = null;

        // Provide LoginId
        root.setAttribute("AssignedToUserId",
        	    element.getAttribute("Loginid"));

        // Set the inventory attributes
        if (!YFCObject.isVoid(element.getAttribute("LPNNo")) ||
                !YFCObject.isVoid(element.getAttribute("LPNType")) ||
                !YFCObject.isVoid(element.getAttribute("ItemId"))) {
            invElem = root.createChild("Inventory");
        }

        // Do not consider the ones which have equipment in them
        if (!YFCObject.isVoid(element.getAttribute("EquipmentId"))) {
            // A given EquipmentId restricts the query to that equipment; otherwise
            // EquipmentIdQryType VOID is sent instead.
            root.setAttribute("EquipmentId",
            		element.getAttribute("EquipmentId"));
        } else {
            root.setAttribute("EquipmentIdQryType",
            			"VOID");
        } 

        // Node
        if (!YFCObject.isVoid(element.getAttribute("Node"))) {
            // OrganizationCode is only set for a non-void Node, while the Node attribute below is
            // copied unconditionally.
            root.setAttribute("OrganizationCode",
            		element.getAttribute("Node"));
        }
        
        // LPN Number
        if (!YFCObject.isVoid(element.getAttribute("LPNNo"))) {
            // Safe to dereference invElem here because a non-void LPNNo forced its creation above;
            // the same holds for LPNType and ItemId.
            invElem.setAttribute("SourceLPNNo",
            		element.getAttribute("LPNNo"));
        }
        
        // LPN Type
        if (!YFCObject.isVoid(element.getAttribute("LPNType"))) {
            invElem.setAttribute("SourceLPNType",
            		element.getAttribute("LPNType"));
        }
        
        // Item Id
        if (!YFCObject.isVoid(element.getAttribute("ItemId"))) {
            invElem.setAttribute("ItemId",
            		element.getAttribute("ItemId"));
        }

        // Activity Group Id
        if (!YFCObject.isVoid(element.getAttribute("ActivityGroupId"))) {
            // ActivityGroupId is optional, so without it tasks of any activity group for the user
            // can match.
            root.setAttribute("ActivityGroupId",
            		element.getAttribute("ActivityGroupId"));
        }

        // If there are other attributes, add them to the xpathable attributes 
        if (invElem != null) {
        	// Only run when inventory filters were given, so the helper adjusts the Inventory
        	// element's attributes before the query.
        	WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, invElem);
        }
        
        // Node
        root.setAttribute("Node",
        		element.getAttribute("Node"));

        // Set the task status
        root.setAttribute("TaskStatus", "1300");

        // For example, Loginid u1 and Node N1 with nothing else produce a Task element with
        // AssignedToUserId u1, EquipmentIdQryType VOID, OrganizationCode N1, Node N1 and
        // TaskStatus 1300.
        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("Getting Task For" + root.getString());
        }

        // The returned document drives both the multi-location query and the partial-deposit
        // fallback in buildTaskList.
        return inDoc;
    }
   

    /**
     * Hashes the tasks that have a source LPN by that LPN.
     * Identifies the LPN tasks that have a single corresponding target dropoff.
     * 
     * Scenario 1. Task for full LPN : Task will get converted into a Container Task containinng the full LPN.
     *             Task for partial LPN : If it is a child to container task, Make the Child Tasks child to
     *             the Task for container pointing to full LPN. 
     *    
     * @param oEnv
     * @param taskList
     * 
     */
	private void checkForFullLPNDeposits(YFSContext oEnv, List taskList) {
        // Nothing to rewrite for an empty list; the LPN map is left untouched.
        if (taskList.size() == 0) {
            return;        	
        }

        _cat.verbose("checking for full LPN deposits");

        YFS_Task oTask = null;
        
        oTask = (YFS_Task) taskList.get(0);
        
        // Only the first task's activity group is checked, and any group other than PUTAWAY ends
        // the method with no change to the list.
        YFS_Task_Type oTaskType = oTask.getTaskType();
        String activityGroup = oTaskType.getActivity_Group_Id();
        // The comparison is exact, so the activity group id must equal PUTAWAY as written.
        if(!YFCCommon.equals(activityGroup, "PUTAWAY")) {
        	return;
        }
        
        _cat.verbose("Hashing tasks by LPN");
        // Get hashmap of tasks keyed by LPN for all the tasks
        for (Iterator myItr = taskList.iterator(); myItr.hasNext();) {
            // Every task with a source LPN is hashed; tasks without one stay in taskList untouched
            // by the LPN logic.
            oTask = (YFS_Task) myItr.next();
            _cat.verbose("checking task:" + oTask.getTask_Id());

            String sLPN = oTask.getSource_LPN_No();
            if (!YFCCommon.isVoid(sLPN)) {
                // Hash the task into a list which stores all the tasks for a particular LPN
                List lpnTaskList = (List) taskSrcLPNMap.get(sLPN);

                // The map accumulates across calls on this instance, so an LPN's existing list is
                // extended rather than replaced.
                if (YFCObject.isNull(lpnTaskList)) {
                     lpnTaskList = new ArrayList();
                }

                lpnTaskList.add(oTask);
                _cat.verbose("Hashing task for LPN" + sLPN);
                // Re-putting the same list is harmless for an existing key and needed for a newly
                // created one.
                taskSrcLPNMap.put(sLPN, lpnTaskList);
            }
        }
        _cat.verbose("Hashed tasks by LPN");
        
        // No task has a source LPN, so there is nothing to rewrite.
        if(taskSrcLPNMap.size() == 0) {
        	return;
        }
        
        // Lock intent is registered again per LPN group; the same tasks were already registered in
        // buildTaskList.
        Iterator iter = taskSrcLPNMap.entrySet().iterator(); 
		while(iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next(); 
			String sKey = (String) entry.getKey(); 
			List tasks = (List) taskSrcLPNMap.get(sKey);
			// Keys removed by earlier processing are not present, and a null list is skipped
			// rather than locked.
			if(tasks != null) {
				doLockIntent(oEnv, tasks);
			}
		}
		
        // If you have multiple tasks for a single parent LPN, then consolidate
        // the child tasks by removing them from the taskList passed in
        handleChildLPNTasksForSingleParentLPN(oEnv, taskSrcLPNMap, taskList);
        
        // Iterate the tasks based on the LPN number. If full LPN is complete
        // set the LPN # on the task and complete the task.
        Iterator oItr = taskSrcLPNMap.keySet().iterator();
        // By now handleChildLPNTasksForSingleParentLPN has removed the LPNs it turned into parent
        // moves, so only the remaining LPNs are examined.
        while (oItr.hasNext()) {
            String sLPN = (String) oItr.next();
            List lpnTaskList = (List) taskSrcLPNMap.get(sLPN);
            
            // Guards against a key whose list is null; such an LPN is skipped.
            if(lpnTaskList == null) {
            	continue;
            }
            
            // Several tasks draw from one LPN, so processMultiTaskLPNs decides whether they become
            // a single container move for the whole LPN.
            if (lpnTaskList.size() > 1) {

                // We have to check whether there are any tasks 
                // being targeted to multiple dropoff or No dropoff
                processMultiTaskLPNs(oEnv, lpnTaskList, taskList);

                // Multi-task LPNs never reach the single-task handling below.
                continue;
            }

            // Exactly one task remains for this LPN.
            oTask = (YFS_Task) lpnTaskList.get(0);
            // A new allocation manager per LPN, shared by every allocation and deallocation step
            // below.
            WMSAllocationManager oAllocationMgr = new WMSAllocationManager(oEnv);

            // If it is a child outbound pallet task or a parent PA Rack task
            // check for its completion, if it is single put on same pallet then need to
            // write allocation records
            if (!YFCObject.isVoid(oTask.getPredecessor_Task()) && !oTask.isItemLevel()) {
                // The task has a predecessor and is not item level, so the predecessor's source
                // LPN is treated as the parent pallet.
                YFS_Task predTask = oTask.getPredecessor_Task();
                String sParentLPN = predTask.getSource_LPN_No();
                // Open successors decide the case: only when the parent LPN exists and exactly one
                // open successor remains is the pair rewritten.
                List succTaskList = YFS_TaskCustomDBHome.getInstance().getOpenSuccessorTasks(predTask);
                // The parent LPN is looked up from the cache; a void result sends the task to the
                // allocation-only branch below.
                YFS_LPN_Hdr oParentLPN = WMSFactory.getInstance().getCache(oEnv).
                							getLPN(oEnv, sParentLPN, false, false, false);
                _cat.debug("found parent LPN is :"+sParentLPN);
                // if parent lpn and only one child to be put
                if (!YFCObject.isVoid(oParentLPN) && succTaskList.size() == 1) {
                	// Debug trace of the predecessor task id and its source LPN on entry to the
                	// parent-pallet case.
                	_cat.debug("inside checkForFullLPNDeposits:"+predTask.getTask_Id()+":"+predTask.getSource_LPN_No());
                    // The only open successor, not necessarily the task being iterated.
                    YFS_Task succTask = (YFS_Task) succTaskList.get(0);
                    // Allocation is run on a copy taken before the successor is changed, so it
                    // still carries the original target.
                    YFS_Task oAllocTask = WMSTaskUtil.getCopy(oEnv, succTask);
                    // The false argument here and true in the branches below distinguish the two
                    // allocation calls; their meaning is inside WMSAllocationManager.
                    oAllocationMgr.checkForEquipAndAllocate(oAllocTask, false);
                	// put on predecessor task too
                	if(!predTask.isTaskInCompletedStatus()) {
	                    // Predecessor still open: the successor is put into the parent LPN, loses
	                    // its target, is completed and dropped from the list, and the predecessor
	                    // is allocated, set to status 1300 and added, so the operator deposits the
	                    // parent LPN instead.
	                    succTask.setTarget_LPN_No(sParentLPN);
	                    WMSTaskUtil.setTarget_Location(null, succTask);
	                    succTask.registerTaskCompletion();
	                    taskList.remove(succTask);
	                    oAllocTask = WMSTaskUtil.getCopy(oEnv, predTask);
	                    oAllocationMgr.checkForEquipAndAllocate(oAllocTask, true);
	                    predTask.setInternal_App("Y");
	    				predTask.changeStatus("1300");
		                taskList.add(predTask);	                    
                	}
                	// predecessor task is completed, change the source LPN of existing task and leave target location untouched
                	else
                	{
	                    // Predecessor already completed: the successor takes over the
	                    // predecessor's source LPN and type and keeps its target, so it now moves
	                    // the parent LPN.
	                    succTask.setSource_LPN_No(predTask.getSource_LPN_No());
	                    succTask.setSource_LPN_Type(predTask.getSource_LPN_Type());
	                    oAllocTask = WMSTaskUtil.getCopy(oEnv, succTask);
	                    oAllocationMgr.checkForEquipAndAllocate(oAllocTask, true);
	                	_cat.debug("inside checkForFullLPNDeposits:"+succTask.getTask_Id()+":"+succTask.getSource_LPN_No());
	                    succTask.setInternal_App("Y");
	                    succTask.changeTask();
                	}
                }
                else // write allocation records for the tasks as no container
                {
	                // No usable parent LPN or more than one open successor, so the task is only
	                // re-allocated at LPN level when it is a full-LPN deposit.
	                _cat.debug("GetNextDepositLocation Task Quantity "+oTask.getTask_Id()+"|"+oTask.getQuantity());
	                // Deallocation runs while the item attributes are still on the task, then they
	                // are cleared and allocation runs again, so the new allocation is made for the
	                // cleared, LPN-level task before it is saved.
	                if(oTask.getQuantity() > 0 && isFullLpnDeposit(oEnv, oTask)) {
	                	oAllocationMgr.deallocateLocationInventory(oTask);
	                	updateInventoryAttributes(oTask);
	                	oAllocationMgr.allocateLocationInventory(oTask);
	                	oTask.update();
	                }                	
                }
            } else {
                // Tasks without a predecessor, or item-level ones, take the same full-LPN path.
                _cat.debug("GetNextDepositLocation Task Quantity "+oTask.getTask_Id()+"|"+oTask.getQuantity());
                // A zero or negative quantity skips the rewrite even if the LPN would otherwise
                // qualify.
                if(oTask.getQuantity() > 0 && isFullLpnDeposit(oEnv, oTask)) {
                	oAllocationMgr.deallocateLocationInventory(oTask);
                	updateInventoryAttributes(oTask);
                	oAllocationMgr.allocateLocationInventory(oTask);
                	oTask.update();
                }
            }
        }
    }
    
    /**
     * Determines if the LPN Details and Pending Moves contain only one record
     * and, then further check whether their Quantities match to that of Task.
     * In that case return true else return false.
     * 
     * @param oEnv
     * @param oTask
     */
    private boolean isFullLpnDeposit(YFSContext oEnv, YFS_Task oTask) {
        
        // The timer is ended in the finally block on every return path.
        _cat.beginTimer("isFullLpnDeposit");
        
    	try {
            // A task with no source LPN can never be a full-LPN deposit.
            String sLPN = oTask.getSource_LPN_No();
    		if(YFCCommon.isVoid(sLPN)) {
    			return false;
    		}
    		
    		// Looked up with the task's LPN type; a missing header returns false.
    		YFS_LPN_Hdr lpnHdr = WMSFactory.getInstance().getCache(oEnv).getLPN(
    				oEnv, oTask.getSource_LPN_No(), oTask.getSource_LPN_Type() , false , false, false);
    		
    		if(YFCObject.isNull(lpnHdr)) {
    			return false;
    		}
    		
            // Each element is an LPN detail row, one per inventory line in the LPN.
            List lpnDtlList = lpnHdr.getInventoryList();
            
            _cat.debug("#LPN Details for LPNNo " + lpnHdr.getLPN_No() + " is " + lpnDtlList.size());
            
            // More than one inventory line means a mixed LPN, so a single task cannot cover all of
            // it.
            if(lpnDtlList.size() != 1) {
             	return false;
            }
            
            YFS_LPN_Dtl lpnDtl = (YFS_LPN_Dtl) lpnDtlList.get(0);
            _cat.debug("LPN Dtl Quantity|Task Quantity is " + lpnDtl.getQuantity() + "|" +
            		oTask.getQuantity());
            
            // Exact double comparison; for example a detail of 10 with a task of 10 passes, while
            // a task of 6 returns false here.
            if(lpnDtl.getQuantity() != oTask.getQuantity())  {
            	return false;
            }
            
            // Pending moves are read for the instance's nodeKey, not the task's node key.
            List lpnPendMoveList = getLPNPendMovesForLPN(oEnv, nodeKey, lpnHdr);
            
            _cat.debug("#LPN Pend Moves for LPNNo " + lpnHdr.getLPN_No() + " is " + 
            		lpnPendMoveList.size());
            
            // Exactly one pending move is required, so the LPN is not also committed to another
            // move.
            if(lpnPendMoveList.size() != 1) {
               	return false;
            }
            
            YFS_LPN_Pend_Move lpnPendMove = (YFS_LPN_Pend_Move) lpnPendMoveList.get(0);
            _cat.debug("LPN Pend Move Quantity|Task Quantity is " + lpnPendMove.getAlloc_Qty() + 
            		"|" + oTask.getQuantity());
            
            // The single move's allocated quantity must also equal the task quantity; with detail
            // 10, move 10 and task 10 the method returns true.
            if(lpnPendMove.getAlloc_Qty() != oTask.getQuantity()) {
               	return false;                	
            }

            return true;
    	} finally {
            _cat.endTimer("isFullLpnDeposit");        		
    	}
    }
    
    /**
     * Gets LPN Pending Moves for the given LPN.
     * 
     * @param oEnv
     * @param sNodeKey
     * @param lpnHdr
     * @return
     */
    private List getLPNPendMovesForLPN(YFSContext oEnv, String sNodeKey, YFS_LPN_Hdr lpnHdr) {
        // Builds NODE_KEY = node AND LPN_NO = number and lists matching rows without a row limit,
        // reading uncommitted data.
        PLTQueryBuilder builder = new PLTQueryBuilder();
    	
        builder.appendString("NODE_KEY", "=", sNodeKey);
        builder.appendAND();
        builder.appendString("LPN_NO", "=", 
        		lpnHdr.getLPN_No());
    	
        // Integer.MAX_VALUE as the count means every matching row is returned.
        return YFS_LPN_Pend_MoveDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);      
    	
    }
    
    /**
     * Registers lock intent for all the tasks.
     * @param oEnv
     * @param taskList
     */
    private void doLockIntent(YFSContext oEnv, List taskList) {
		// The lock manager comes from the context, so intents registered here join those from
		// buildTaskList.
		WMSExecutionLockManger oExecLockMgr = WMSExecutionLockManger.getInstance(oEnv);
	    for (Iterator i = taskList.iterator(); i.hasNext();) {
	    	YFS_Task oTask = (YFS_Task) i.next();
		    // Void entries are skipped rather than registered.
		    if (!YFCObject.isVoid(oTask)) {
		    	oExecLockMgr.registerLockIntent(oTask);
		    }
	    }
		    
    }
    
    /**
     * Nullifies the Inventory attributes of a Task.
     * 
     * @param oTask
     */
    private void updateInventoryAttributes(YFS_Task oTask) {
        // Blanks the item-level fields so the task describes the LPN as a whole rather than one
        // SKU; quantity and FIFO number become 0.
        oTask.setItem_Id("");
        oTask.setUnit_Of_Measure("");
        oTask.setProduct_Class("");
        oTask.setFifo_No(0L);
        oTask.setInventory_Status("");
        oTask.setSegment("");
        oTask.setSegment_Type("");
        oTask.setCountry_Of_Origin("");
        oTask.setTag_Number("");
        oTask.setSerial_No("");
        oTask.setQuantity(0.0);
        oTask.setReceipt_Header_Key("");
        oTask.setSerial_No("");
        // Ship-by date is set to the high date rather than cleared.
        oTask.setShip_By_Date(YDate.getHighDate());    	
    }
    
    private void consolidateTaskList(YFSContext oEnv, List taskList) {
    	// The set records consolidated ids already expanded, so each consolidated group
    	// contributes exactly one task.
    	Set consolTasksSet = new HashSet();
    	List consolTaskList = new ArrayList();
    	Iterator i=taskList.iterator();
        while (i.hasNext()) {
            YFS_Task oTask = (YFS_Task) i.next();
            
            // Tasks without a consolidated id stay as they are, in their original order.
            if(YFCObject.isVoid(oTask.getConsolidated_Task_Id())) {
            	consolTaskList.add(oTask);
            } else {
            	// For example T1 and T2 in group C1 and T3 ungrouped become [consolidated C1, T3];
            	// T2 is dropped because C1 was already added.
            	if(!consolTasksSet.contains(oTask.getConsolidated_Task_Id())) {
            		consolTasksSet.add(oTask.getConsolidated_Task_Id());
            		// The consolidated task object replaces the first member seen at that member's
            		// position.
            		YFS_Task consolTask = getConsolidatedTask(oEnv, oTask);
            		consolTaskList.add(consolTask);
            	}
            }                                	
		}  
        // The caller's list is cleared and refilled in place, so buildTaskList sees the
        // consolidated list through the same reference.
        taskList.clear();
        taskList.addAll(consolTaskList);
        return;
    }
    
    private YFS_Task getConsolidatedTask(YFSContext oEnv, YFS_Task oTask) {
    	// A transient task keyed by the consolidated id is flagged as consolidated and
    	// non-summary, and asked for its consolidated task object.
    	YFS_Task oDummyTask = YFS_Task.newInstance(oEnv);
        oDummyTask.setTask_Key(oTask.getConsolidated_Task_Id());
        oDummyTask.setTask_Id(oTask.getConsolidated_Task_Id());
        oDummyTask.setIs_Summary_Task("N");
        oDummyTask.setIs_Consolidated_Task("Y");
        // The returned object, not the transient one, is what enters the task list.
        return oDummyTask.getConsolidatedTaskObject();
    }

    /**
     * Sets the flag if at least one task is ought to go the drop off first.
     *
     * @param oTask
     */
    private void getExecuteThroughDropOff(YFS_Task oTask) {
        // ORing keeps the flag true once any task, or buildTaskList, has set it.
        executeThroughDropOff = executeThroughDropOff || getExeThruDropOff(oTask);
    }

    /**
     * Determine the flag for a task.
     *
     * @param oTask
     * @return
     */
    private boolean getExeThruDropOff(YFS_Task oTask) {
        // Reads the task type's execute-through-drop-off setting; void means false.
        boolean retVal = false;
        YFS_Task_Type oTaskType = oTask.getTaskType();

        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("INExecThruDropOff: TaskType is :" +
                oTaskType.getTask_Type() + "\n");
        }

        String execThruDropOff = oTaskType.getExec_Tasks_Thru_Dropoff();

        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("INExecThruDropOff: Execute Through Drop Off is :" +
                execThruDropOff + "\n");
        }

        // A void setting is treated as not executing through drop-off.
        if (YFCObject.isVoid(execThruDropOff)) {
            return retVal;
        }

        // Both upper and lower case Y count as yes; any other value is no.
        retVal = YFCObject.equals("Y", execThruDropOff) ||
            YFCObject.equals("y", execThruDropOff);

        return retVal;
    }

    /**
     * Get the current location of the operator, from the list of tasks he occupies.
     *
     * @param oEnv
     * @param element
     * @param taskList
     */
    private void getCurrentLocation(YFSContext oEnv, YFCElement element,
        List taskList) {
        // Resolves the operator's current location from the request or from the tasks, and writes
        // it back to the request element.
        String currLocString = null;

        // A LocationId in the request wins; otherwise it is derived from the tasks.
        if (YFCObject.isVoid(element.getAttribute("LocationId"))) {
            // With one task the operator is taken to be at that task's source.
            if (1 == taskList.size()) {
                // If only one task the picking location = source location of task
                YFS_Task oTask = (YFS_Task) taskList.get(0);
                // The value may be void, which makes the later lookup return null and raise
                // WMS00002.
                currLocString = oTask.getSource_Location_Id();

                if (YFCLogUtil.isDebugEnabled()) {
                    _cat.debug("OneTask CurrLoc:" + currLocString + "\n");
                }
            } else {
                // The source location with the most recently modified assignment
                // is the task that is currently being picked
                YFS_Task oTask = (YFS_Task) taskList.get(0);

                // A consolidated task is represented by its first child, whose source and modify
                // time are used.
                if (YFCObject.equals(oTask.getIs_Consolidated_Task(),
                            "Y")) {
                    oTask = (YFS_Task) oTask.getConsolTaskList().get(0);
                }

                currLocString = oTask.getSource_Location_Id();

                // The starting candidate is the first task; later tasks replace it only if
                // modified strictly later.
                YTimestamp lastModTime = oTask.getModifyts();

                if (YFCLogUtil.isVerboseEnabled()) {
                    _cat.verbose("Orig Mod TimeStamp:" + oTask.getTask_Id() +
                        ":" + lastModTime.getString() + "\n");
                }

                // The loop includes the first task again, which never replaces itself because
                // before is strict.
                for (Iterator oItr = taskList.iterator(); oItr.hasNext();) {
                    oTask = (YFS_Task) oItr.next();

                    if (YFCObject.equals(oTask.getIs_Consolidated_Task(),
                                "Y")) {
                        oTask = (YFS_Task) oTask.getConsolTaskList().get(0);
                    }

                    YTimestamp taskModTime = oTask.getModifyts();

                    if (YFCLogUtil.isVerboseEnabled()) {
                        _cat.verbose("CURRLOC Considering:" +
                            oTask.getTask_Id() + ":" + taskModTime.getString() +
                            "\n");
                    }

                    // For example T1 modified at 10:00 from source A and T2 at 10:05 from source B
                    // give B; equal times keep the earlier candidate.
                    if (lastModTime.before(taskModTime)) {
                        lastModTime = taskModTime;
                        currLocString = oTask.getSource_Location_Id();

                        if (YFCLogUtil.isVerboseEnabled()) {
                            _cat.verbose("Replaced With(See considering):" +
                                oTask.getTask_Id() + ":" +
                                taskModTime.getString() + "\n");
                        }
                    }
                }
            }

            // Written back so the exception below and later callers of the element see the derived
            // location.
            element.setAttribute("LocationId", currLocString);

            if (YFCLogUtil.isDebugEnabled()) {
                _cat.debug("MultipleTask CurrLoc:" + currLocString + "\n");
            }
        } else {
            // The current location was passed in
            currLocString = element.getAttribute("LocationId");

            if (YFCLogUtil.isDebugEnabled()) {
                _cat.debug("CurrLoc Passed, CurrLoc:" + currLocString + "\n");
            }
        }

        // Goes through the cache keyed by nodeKey and location id.
        currentLocation = getLocationFromStr(oEnv, currLocString);

        // An unknown or void location aborts the whole request with WMS00002.
        if (currentLocation == null) {
            YFCException ex = new YFCException("WMS00002");
            ex.setAttribute("TableName", YFS_Location.getTableCode());
            ex.setAttribute("Node", element.getAttribute("Node"));
            ex.setAttribute("LocationId",
                element.getAttribute("LocationId"));
            throw ex;
        }
    }

    /**
     * Returns all the locations to be put.
     * The flag returns whether all the tasks have a target location specified
     *
     * @param oEnv
     * @param myTaskList
     * @param element
     * @return
     */
    private boolean getTargetLocations(YFSContext oEnv, List myTaskList,
        YFCElement element) {
        // Returns false when any task lacks a target that its successors cannot fully supply,
        // which tells getTaskLocationList to skip target drop-offs.
        boolean retVal = true;
        Iterator oItr = myTaskList.iterator();

        while (oItr.hasNext()) {
            YFS_Task oTask = (YFS_Task) oItr.next();

            // No own target: successor tasks' targets stand in for it.
            if (YFCObject.isVoid(oTask.getTarget_Location_Id())) {
                if (YFCLogUtil.isVerboseEnabled()) {
                    _cat.verbose("Getting child tasks for task_id:" +
                        oTask.getTask_Id() + "\n");
                }

                // Successor targets that exist are already counted inside getSuccessorLocs even
                // when it returns false.
                boolean gotAllTargets = getSuccessorLocs(oEnv, oTask, element);

                // With incomplete successors the task's own void target is counted under a void
                // key, whose object is null; getTargetDropOffMap never walks it because a false
                // return skips that method.
                if (!gotAllTargets) {
                    putInTargetMap(oEnv, oTask.getTarget_Location_Id());
                    retVal = false;
                }
            } else { // Target specified.
                // The task's own target is counted once.
                putInTargetMap(oEnv, oTask.getTarget_Location_Id());
            }

            // Every task's source is recorded whether or not it has a target.
            putInSourceMap(oEnv, oTask.getSource_Location_Id());
        }

        return retVal;
    }

    /**
     * Based on the predecessor task, the successor tasks are obtained.
     *
     * @param oEnv
     * @param oTask
     * @param element
     * @return
     */
    private boolean getSuccessorLocs(YFSContext oEnv, YFS_Task oTask,
        YFCElement element) {
        // Returns true only when at least one successor exists and all of them carry a target.
        boolean retVal = true;
        List successorTaskList = null;
        YFS_Task oSuccessorTask = null;

        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("Building Successor Task List for TaskId" +
                oTask.getTask_Id() + "\n");
        }

        // Create an input document
        YFCDocument inDoc = YFCDocument.createDocument("Task");
        // Successors are queried by the predecessor's task id within the request's node.
        YFCElement root = inDoc.getDocumentElement();
        root.setAttribute("Node", element.getAttribute(
                "Node"));
        root.setAttribute("PredecessorTaskId", oTask.getTask_Id());

        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.verbose("Getting Succesor Tasks For" + root.getString());
        }

        // Goes through the task manager's general task list API rather than the custom query used
        // for the operator's tasks.
        successorTaskList = YSCFactory.getInstance().getTaskManagerImpl().getTaskList(oEnv,
                inDoc);

        // No successors means no target can be derived for this task.
        if (successorTaskList.size() == 0) {
            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose("No Succesor Tasks Found. \n");
            }

            retVal = false;

            return retVal;
        }

        // All successors are visited even after one lacks a target, so every known target is still
        // counted.
        for (Iterator oItr = successorTaskList.iterator(); oItr.hasNext();) {
            oSuccessorTask = (YFS_Task) oItr.next();

            // A successor without a target makes the result false but adds nothing to the target
            // map.
            if (YFCObject.isVoid(oSuccessorTask.getTarget_Location_Id())) {
                if (YFCLogUtil.isVerboseEnabled()) {
                    _cat.verbose("No target Loc Found for Succ Task:" +
                        oSuccessorTask.getTask_Id() + "\n");
                }

                retVal = false;
            } else { // location specified.putting into map
                // Each successor target raises that location's task count by one.
                putInTargetMap(oEnv, oSuccessorTask.getTarget_Location_Id());
            }
        }

        return retVal;
    }

    /**
     * Returns a Location based on the name of the Location.
     * Locations are cached in a map keyed by node and location id.
     *
     * @param oEnv
     * @param location
     * @return
     */
    private YFS_Location getLocationFromStr(YFSContext oEnv, String location) {
    	// Returns null for a void id or an unknown location; both outcomes are cached.
    	YFS_Location oLoc = null;
        
    	// The key is a where-clause string combining nodeKey and the id, so the same id always
    	// maps to the same entry for this instance.
    	StringBuffer sLocationWhereClause = new StringBuffer();
    	sLocationWhereClause.append(" WHERE NODE_KEY ='").append(nodeKey).append("'");
    	sLocationWhereClause.append(" AND LOCATION_ID ='").append(location).append("'");
    	
    	// containsKey rather than get, so a cached null is returned without querying again.
    	if (locationObjectMap.containsKey(sLocationWhereClause.toString())) {
            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose("found Location object in map :" + location);
            }
            
            oLoc = getlocationFromMap(sLocationWhereClause.toString());
        } else {
            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose(
                    "Did not find Location object in map. Querying DB... :" +
                    location);
            }
            
            // A void id is not queried; null is cached under its key.
            if (!YFCObject.isVoid(location)) {
            	oLoc = WMSFactory.getInstance().getCache(oEnv).getLocation(
	                    oEnv, "",  location, nodeKey, true, false, false);
            }

            // The result is cached even when null.
            addLocationToMap(sLocationWhereClause.toString(), oLoc);
        }

        return oLoc;
    }

    /**
     * This is a utility method that fetches the Location from map.
     * @param sWhereClause
     * @return
     */
    private YFS_Location getlocationFromMap(String sWhereClause) {
    	// May return null for a cached miss.
    	return (YFS_Location) locationObjectMap.get(sWhereClause);
    }

    /**
     * Utility method that adds a Location to the map.
     * @param sWhereClause
     * @param oLoc
     */
    private void addLocationToMap(String sWhereClause, YFS_Location oLoc) {
    	// Overwrites any earlier entry for the same key.
    	locationObjectMap.put(sWhereClause, oLoc);
    }


    /**
     * Add a location to the source map, if not present already
     *
     * @param sourceLocation
     */
    private void putInSourceMap(YFSContext oEnv, String sourceLocation) {
        // Only the first occurrence of a source id is looked up and stored; repeated sources are
        // ignored.
        if (sourceLocationsMap.get(sourceLocation) == null) {
            sourceLocationsMap.put(sourceLocation,
                getLocationFromStr(oEnv, sourceLocation));

            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose("SOURCEMAP: Added Location:" + sourceLocation);
            }
        }
    }

    /**
     * Reports whether the map holds a non-null value for the id; a key stored with null counts as
     * absent.
     */
    private boolean existsInLocationMap(YFSContext oEnv, String location, Map locationMap) {
        boolean retVal = true;

        // A null value is treated the same as a missing key.
        if (locationMap.get(location) == null) {
            retVal = false;
        }

        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.verbose("SOURCEMAP: Check Location " + location +
                " returning:" + retVal);
        }

        return retVal;
    }

    /**
     * Add a location to the target map, if not present already
     * Also increment the number of tasks the location services.
     *
     * @param targetLocation
     */
    public void putInTargetMap(YFSContext oEnv, String targetLocation) {
        // First sighting stores a count of 1 and caches the location object; later sightings only
        // increment the count, so three tasks to A end with A=3.
        if (targetLocationsMap.get(targetLocation) == null) {
            int num = 1;

            // The location object is looked up once per distinct target id.
            targetLocationsMap.put(targetLocation, new Integer(num));
            targetLocObjMap.put(targetLocation, getLocationFromStr(oEnv, targetLocation));

            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose("TARGETMAP: Added Location:" + targetLocation +
                    " Tsks: " + num);
            }
        } else {
        	// Count increases by one per task or successor that targets this location.
        	int num = ((Integer) targetLocationsMap.get(targetLocation)).intValue();
            num++;
            targetLocationsMap.put(targetLocation, new Integer(num));

            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose("TARGETMAP: Updated Location:" + targetLocation +
                    " Tsks: " + num);
            }
        }
    }

    /**
     * Finds "lowest common" drop offs from all the locations and stores them in map.
     *
     * @param oEnv
     */
    private void getDropOffLocationMap(YFSContext oEnv, boolean hasAllTargets) {
    	// Timer ended in the finally block.
    	_cat.beginTimer("<--- getDropOffLocationMap --->");
    	try {
            // Without all targets, only out-staging drop-offs from the current location can be
            // suggested.
            if (!hasAllTargets) {
                if (YFCLogUtil.isDebugEnabled()) {
                    _cat.debug("Adding source Drop off Loc. AllTrgtLocsKnow=false");
                }
    
                // Source drop-offs receive totalTasks as their count, since the operator carries
                // every task past them.
                getSourceDropOffMap(oEnv);
            } else if (executeThroughDropOff) {
                if (YFCLogUtil.isDebugEnabled()) {
                    _cat.debug(
                        "Adding source and Target Drop off Loc. EXECTHRUDROPOFF=true, AllTrgtLocsKnow=true");
                }
    
                // All targets known and executing through drop-off: both the out-staging chain
                // from the current location and the in-staging chains of the targets are
                // considered.
                getSourceDropOffMap(oEnv);
                getTargetDropOffMap(oEnv);
            }
    
            boolean bExecThruDropOff = true;
            YFS_Task oTask = null;
    
            // The first task's type decides, using an exact uppercase Y check, unlike
            // getExeThruDropOff which also accepts lowercase.
            if (!YFCObject.isVoid(oTaskLocationList.getTaskList()) &&
                    (oTaskLocationList.getTaskList().size() > 0)) {
                oTask = (YFS_Task) oTaskLocationList.getTaskList().get(0);
    
                // Stays true when the task list is empty, which prevents the final-target switch
                // below.
                bExecThruDropOff = YFCObject.equals("Y",
                        oTask.getTaskType().getExec_Tasks_Thru_Dropoff());
            }
    
            // All targets known and the task type does not go through drop-off: deposit straight
            // at final targets, flagging whether they are all one location.
            if (hasAllTargets && !bExecThruDropOff) {
                if (YFCLogUtil.isDebugEnabled()) {
                    _cat.debug("EXECTHRUDROPOFF=false");
                }
    
                setDropToFinalTargetLocation(true);
                // True only when exactly one distinct, non-void target exists.
                setSingleTargetForAllTasks(isAllTaskForSingleTarget());
            }
    	} finally {
            _cat.endTimer("<--- getDropOffLocationMap --->");
    	}
    }

    /**
     * Gets the source drop offs by following the out staging locations,
     * starting from the current location.
     *
     * @param oEnv
     */
    private void getSourceDropOffMap(YFSContext oEnv) {
    	
    	// Timer ended in the finally block.
    	_cat.beginTimer("<--- getSourceDropOffMap --->");
    	
    	// Walks the out-staging chain from the starting location, adding each staging location as
    	// a drop-off for all tasks.
    	try {
            // Starting point
            YFS_Location movingLocation = YFS_Location.newInstance(oEnv);
    
            // Use the source of a predecessor task if there is no current location
            if (YFCObject.isVoid(currentLocation)) {
                // With no current location, the first predecessor source that resolves to a
                // location becomes the starting point.
                Iterator i = oTaskLocationList.getTaskList().iterator();
    
                while (i.hasNext()) {
                    YFS_Task oTask = (YFS_Task) i.next();
    
                    // Tasks without a predecessor give no starting point and are skipped.
                    if (!YFCObject.isVoid(oTask.getPredecessor_Task())) {
                        movingLocation = getLocationFromStr(oEnv,
                                oTask.getPredecessor_Task()
                                     .getSource_Location_Id());
    
                        if (!YFCObject.isVoid(movingLocation)) {
                            break;
                        }
                    }
                }
            } else {
                movingLocation = currentLocation;
            }
    
            // No starting location: no source drop-offs are added.
            if (YFCObject.isVoid(movingLocation)) {
                return;
            }
    
            // The current location counts as a drop-off for all tasks only if it is not any task's
            // source or target and lies on every source's or every target's staging chain.
            if (currentLocationIsNeitherSourceNorTarget(oEnv) && 
            		currentLocationIsCommonDropOff(oEnv)) {
                // Added with totalTasks, so it always qualifies as serving every task.
                putInDropOffMap(currentLocation, totalTasks);
            }
    
            if(_cat.isDebugEnabled()) {
            	_cat.debug("movingLocation" + movingLocation.getLocation_Id());
            }
            
            // Obtain a list of all drop off's found.
            Set outStag = new HashSet();
    
            // Seeding the visited set with the start location and stopping on a repeat keeps a
            // looping chain finite; A to S1 to S2 back to S1 adds S1 and S2 and stops.
            outStag.add(movingLocation.getLocation_Id());
    
            // Each step requires a non-null next staging location whose id has not been visited.
            while ((movingLocation.getOutStagingLocation() != null) &&
                    !outStag.contains(
                        movingLocation.getOut_Staging_Location_Id())) {
                outStag.add(movingLocation.getOut_Staging_Location_Id());
    
                // Putting in the map for dropoff
                putInDropOffMap(movingLocation.getOutStagingLocation(), totalTasks);
                // The walk continues from the staging location just added.
                movingLocation = movingLocation.getOutStagingLocation();
            }
            
            if(_cat.isDebugEnabled()) {
            	_cat.debug("dropOffLocationsMap.size" + dropOffLocationsMap.size());
            }
    	} finally {
            _cat.endTimer("<--- getSourceDropOffMap --->");        		
    	}
    }

    /**
     * checks if current location is common drop off for source and target locations of the
     * tasks that an operator occupies.
     * @param oEnv
     * @return
     */
    private boolean currentLocationIsCommonDropOff(YFSContext oEnv) {
        // True only when the current location is on the common out-staging chain of all sources or
        // the common in-staging chain of all targets.
        boolean retVal = true;

        // Without a current location there is nothing to compare.
        if (YFCObject.isVoid(currentLocation)) {
            return !retVal;
        }

        List currentTaskList = oTaskLocationList.getTaskList();

        if ((currentTaskList == null) || (currentTaskList.size() == 0)) {
            return !retVal;
        }

        // Sets remove duplicate ids so each distinct location is walked once.
        Set sourceLocationSet = new HashSet();
        Set targetLocationSet = new HashSet();

        Iterator oIter = currentTaskList.iterator();

        while (oIter.hasNext()) {
            YFS_Task oTask = (YFS_Task) oIter.next();

            if (!YFCObject.isVoid(oTask.getSource_Location_Id())) {
                sourceLocationSet.add(oTask.getSource_Location_Id());
            }

            if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
                targetLocationSet.add(oTask.getTarget_Location_Id());
            }
        }

        // Each set holds the staging ids shared by every location's chain in that direction.
        Set sourceDropOffSet = getDropOffSet(oEnv, sourceLocationSet, true);
        Set targetDropOffSet = getDropOffSet(oEnv, targetLocationSet, false);

        // Being common on either side is enough.
        return sourceDropOffSet.contains(currentLocation.getLocation_Id()) ||
        targetDropOffSet.contains(currentLocation.getLocation_Id());
    }

    /**
     * Returns the staging ids reached from every location in the set, walking out-staging links
     * when source is true and in-staging links otherwise.
     */
    private Set getDropOffSet(YFSContext oEnv, Set locationSet, boolean source) {
        Set dropOffSet = new HashSet();

        // The first location's chain seeds the result; each later chain is intersected with it.
        boolean firstIteration = true;
        Iterator oIter = locationSet.iterator();

        while (oIter.hasNext()) {
            // Location ids are resolved through the cache.
            YFS_Location oLocn = getLocationFromStr(oEnv, (String) oIter.next());
            Set tempSet = new HashSet();

            // Continues while the next staging location in the chosen direction exists and has not
            // already been seen on this location's chain.
            while (((source && (oLocn.getOutStagingLocation() != null)) ||
                    (!source && (oLocn.getInStagingLocation() != null))) &&
                    (!source ||
                    !tempSet.contains(oLocn.getOut_Staging_Location_Id())) &&
                    (source ||
                    !tempSet.contains(oLocn.getIn_Staging_Location_Id()))) {
                tempSet.add(source
                    ? oLocn.getOut_Staging_Location_Id()
                    : oLocn.getIn_Staging_Location_Id());

                // Only the first location's chain is copied straight into the result.
                if (firstIteration) {
                    dropOffSet.add(source
                        ? oLocn.getOut_Staging_Location_Id()
                        : oLocn.getIn_Staging_Location_Id());
                }

                // Steps to the next staging location in the chosen direction.
                oLocn = source
                    ? oLocn.getOutStagingLocation()
                    : oLocn.getInStagingLocation();
            }

            // For example sources A (A to S1 to S2) and B (B to S2) give {S1,S2} after A and {S2}
            // after B; a location with no staging at all empties the result.
            commonSet(dropOffSet, tempSet);

            firstIteration = false;
        }

        return dropOffSet;
    }

    /**
     * Leaves s1 holding only the elements also in s2; if either set is empty or null, s1 ends up
     * empty.
     */
    private void commonSet(Set s1, Set s2) {
        Set tempSet = new HashSet();

        // An empty side means nothing can be common, so s1 is cleared.
        if ((s1 == null) || (s1.size() == 0) || (s2 == null) ||
                (s2.size() == 0)) {
            if (s1 != null) {
                s1.clear();
            }

            return;
        }

        // Matches are gathered in a separate set because s1 is being iterated.
        for (Iterator oIter = s1.iterator(); oIter.hasNext();) {
            String e = (String) oIter.next();

            if (s2.contains(e)) {
                tempSet.add(e);
            }
        }

        // s1 is replaced in place so the caller's reference sees the intersection.
        s1.clear();
        s1.addAll(tempSet);
    }

    /**
     * True when the current location equals no task's source and no task's target; false without a
     * current location.
     */
    private boolean currentLocationIsNeitherSourceNorTarget(YFSContext oEnv) {
        boolean retVal = true;

        if (YFCObject.isVoid(currentLocation)) {
            return !retVal;
        }

        List currentTaskList = oTaskLocationList.getTaskList();

        // The loop stops at the first task whose source or target is the current location.
        for (Iterator oIter = currentTaskList.iterator();
                oIter.hasNext() && retVal;) {
            YFS_Task oTask = (YFS_Task) oIter.next();

            // Compares ids, so a task with a void target can only match on its source.
            retVal = !YFCObject.equals(currentLocation.getLocation_Id(),
                    oTask.getSource_Location_Id()) &&
                !YFCObject.equals(currentLocation.getLocation_Id(),
                    oTask.getTarget_Location_Id());
        }

        return retVal;
    }

    /**
     * Drop off for all the target locations.
     *
     * @param oEnv
     */
    private void getTargetDropOffMap(YFSContext oEnv) {
    	// Timer started here is ended at the bottom of the method on normal return.
    	_cat.beginTimer("<--- getTargetDropOffMap --->");
        // Counts distinct target ids, so a single target is treated as the drop-off itself.
        int totalLocations = 0;
        YFS_Location singleTarget = null;
        int numOfTasks = 0;

        YFS_Location movingLocation = null;

        for (Iterator oItr = targetLocationsMap.entrySet().iterator();
                oItr.hasNext();) {
            // Incremented before use, so the first entry sees 1.
            totalLocations += 1;
            
            Map.Entry entry = (Map.Entry) oItr.next();
            String locationKey = (String) entry.getKey();

            movingLocation = getTargetLocationObj(locationKey);

            // Only the first target is remembered; it is used only when the map has exactly one
            // entry.
            if (totalLocations == 1) {
                singleTarget = movingLocation;
            }

            // Each in-staging location on this target's chain is credited with this target's task
            // count.
            numOfTasks = ((Integer) targetLocationsMap.get(locationKey)).intValue();

            // The visited set starts with the target itself, so a chain leading back to it stops.
            Set inStag = new HashSet();
            inStag.add(movingLocation.getLocation_Id());

            // Traverse to last in-bound staging
            // As we walk up the hierarchy, if one of the staging locations are repeated, don't duplicate
            // the inbound staging locations
            while ((movingLocation.getInStagingLocation() != null) &&
                    !inStag.contains(
                        movingLocation.getIn_Staging_Location_Id())) {
                inStag.add(movingLocation.getIn_Staging_Location_Id());

                // Reaching the current location ends the walk without adding it, since the
                // operator is already there.
                if ((currentLocation != null) &&
                        currentLocation.getLocation_Id()
                                           .equals(movingLocation.getInStagingLocation()
                                                                 .getLocation_Id())) {
                    break;
                }

                // An in-staging location that is also a task source is not offered, but the walk
                // continues past it.
                if (!existsInLocationMap(oEnv,
                            movingLocation.getInStagingLocation()
                                          .getLocation_Id(), sourceLocationsMap)) {
                    putInDropOffMap(movingLocation.getInStagingLocation(),
                        numOfTasks);
                }

                // Moves one step further up the in-staging chain.
                movingLocation = movingLocation.getInStagingLocation();
            }
        }

        // If only 1 target is obtained then add the target itself
        // to the dropoff map
        if (totalLocations == 1) { // go directly to target
            // One distinct target: it is added as its own drop-off with its task count.
            numOfTasks = ((Integer) targetLocationsMap.get(
                        singleTarget.getLocation_Id())).intValue();
            // For example one target counting 3 with totalTasks 3 qualifies, so the operator goes
            // straight there.
            putInDropOffMap(singleTarget, numOfTasks);
            // Flag set here only from the target-drop-off path; getDropOffLocationMap may also set
            // it.
            setSingleTargetForAllTasks(true);
            if (YFCLogUtil.isDebugEnabled()) {
                _cat.debug("EXECTHRUDROPOFF=true -> singleTargetForAllTasks = true");
            }
        }

        if(_cat.isDebugEnabled()) {
        	_cat.debug("dropOffLocationsMap.size" + dropOffLocationsMap.size());        	
        }

        _cat.endTimer("<--- getTargetDropOffMap --->");
    }

    private void putInDropOffMap(YFS_Location dropLocation, int noOfTasks) {
        // First addition stores the count and object; later additions for the same id add to the
        // count, so S reached from T1 with 2 tasks and T2 with 1 task ends at 3.
        if (dropOffLocationsMap.get(dropLocation.getLocation_Id()) == null) {
            dropOffLocationsMap.put(dropLocation.getLocation_Id(),
                new Integer(noOfTasks));
            dropOffLocObjMap.put(dropLocation.getLocation_Id(), dropLocation);

            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose("DROPOFFMAP: Added Location:" +
                    dropLocation.getLocation_Id() + "Tsks" + noOfTasks);
            }
        } else {
            // Counts are summed, so a location on both the source and target chains can exceed
            // totalTasks, which still passes the greater-or-equal test.
            int num = ((Integer) dropOffLocationsMap.get(
                        dropLocation.getLocation_Id())).intValue();
            num += noOfTasks;
            dropOffLocationsMap.put(dropLocation.getLocation_Id(),
                new Integer(num));

            if (YFCLogUtil.isVerboseEnabled()) {
                _cat.verbose("DROPOFFMAP: Update Location:" +
                    dropLocation.getLocation_Id() + "Tsks" + num);
            }
        }
    }

    /**
     * Checks if all the target location is same.
     *
     * @return
     */
    private boolean isAllTaskForSingleTarget() {
        // True only when exactly one target id exists and it is not void; a single void key gives
        // false.
        boolean hasSingleTarget = false;

        // Zero or several distinct targets give false immediately.
        if (targetLocationsMap.size() == 1) {
            for (Iterator oItr = targetLocationsMap.entrySet().iterator();
                    oItr.hasNext();) {
                Map.Entry entry = (java.util.Map.Entry) oItr.next();
                String locationKey = (String) entry.getKey();

                if (YFCLogUtil.isDebugEnabled()) {
                    _cat.debug(" isAllTaskForSingleTarget: locationKey :" +
                        locationKey + ":");
                }

                // A void key comes from tasks whose target could not be derived.
                if (!YFCObject.isVoid(locationKey)) {
                    if (YFCLogUtil.isDebugEnabled()) {
                        _cat.debug(" isAllTaskForSingleTarget: has Single Target " +
                            locationKey);
                    }

                    hasSingleTarget = true;
                }
            }
        }

        return hasSingleTarget;
    }

    /**
     * Return whether a drop off found for common locations.
     *
     * @return
     */
    public boolean hasDropOff() {
        // Returns true at the first drop-off whose count reaches totalTasks, unless a
        // predecessor's source is itself one of the drop-offs.
        boolean retVal = false;
        Iterator oItr = dropOffLocationsMap.entrySet().iterator();

        while (oItr.hasNext()) {
            Map.Entry entry = (java.util.Map.Entry) oItr.next();
            String locationKey = (String) entry.getKey();

            if (YFCLogUtil.isDebugEnabled()) {
                _cat.debug("dropOffLocationsMap.get(locationKey).intValue : " +
                ((Integer) dropOffLocationsMap.get(locationKey)).intValue());
                _cat.debug("totalTasks : " + totalTasks);
            }

            // For example with totalTasks 3, a drop-off counting 3 qualifies and one counting 2
            // does not.
            if (((Integer) dropOffLocationsMap.get(locationKey)).intValue() >= totalTasks) {
                // If the source of a predecessor task is itself a drop off, there is no drop off to go to
                Iterator i = oTaskLocationList.getTaskList().iterator();

                // The predecessor check does not depend on which drop-off qualified, so its
                // outcome is the same for all of them.
                while (i.hasNext()) {
                    YFS_Task oTask = (YFS_Task) i.next();

                    if (!YFCObject.isVoid(oTask.getPredecessor_Task())) {
                        String sSourceOfPredTask = oTask.getPredecessor_Task()
                                                        .getSource_Location_Id();

                        if (!YFCObject.isVoid(sSourceOfPredTask)) {
                            YFS_Location oLocation = (YFS_Location) dropOffLocObjMap.get(sSourceOfPredTask);

                            if (!YFCObject.isVoid(oLocation)) {
                                // A predecessor source that is itself a drop-off means the
                                // inventory already sits at a drop-off, so the result is false.
                                return false;
                            }
                        }
                    }
                }

                // First qualifying drop-off with no predecessor conflict decides the result.
                return true;
            }
        }

        return retVal;
    }

    /**
     * Walk through the list of dropoffs and create a list of YFS_Location objects
     * to be converted into XML.
     *
     * @param LocationMap
     * @param oTaskLocationList
     * @param isFromTarget
     */
    public void createListFromObjMap(Map LocationMap,
        TaskLocationList oTaskLocationList, boolean isFromTarget) {
        // Appends locations from the given map's keys to the result list and sorts it; the key set
        // decides which locations are considered.
        YFS_Location suggestedLoc = null;

        if (YFCLogUtil.isVerboseEnabled()) {
            _cat.verbose("Size of Loc Obj Passed is " + LocationMap.size() +
                " isFromTarget:" + isFromTarget);
        }

        for (Iterator oItr = LocationMap.entrySet().iterator();
                oItr.hasNext();) {
            Map.Entry entry = (java.util.Map.Entry) oItr.next();
            String locationKey = (String) entry.getKey();

            // Target mode lists every key's object, including null for a void target id.
            if (isFromTarget) {
                suggestedLoc = (YFS_Location) targetLocObjMap.get(locationKey);

                if (YFCLogUtil.isVerboseEnabled()) {
                    if (suggestedLoc != null) {
                        _cat.verbose("CREATEFROMTRGTOBJMAP:AddingLocationTo List" +
                            suggestedLoc.getLocation_Id());
                    } else {
                        _cat.verbose("CREATEFROMTRGTOBJMAP:AddingLocationTo List: ");
                    }
                }

                oTaskLocationList.addLocation(suggestedLoc);
            } else {
                // Drop-off mode reads counts from the drop-off map, not from the map passed in.
                int taskCount = ((Integer) dropOffLocationsMap.get(locationKey)).intValue();

                // Only drop offs serving all the tasks are suggested
                if (taskCount < totalTasks) {
                    // Drop-offs that do not serve every task are left out.
                    continue;
                }

                suggestedLoc = (YFS_Location) dropOffLocObjMap.get(locationKey);

                if (YFCLogUtil.isVerboseEnabled()) {
                    _cat.verbose("CREATEFROMDRPOFFOBJMAP:AddingLocationTo List" +
                        suggestedLoc.getLocation_Id());
                }

                oTaskLocationList.addLocation(suggestedLoc);
            }
        }

        // Sorted so staging locations come first, then by move-in sequence and id.
        oTaskLocationList.sortLocationList();
    }

    /**
     * This is a utility method that fetches the Location based on locationName.
     * @param locationId
     * @return
     */
    private YFS_Location getTargetLocationObj(String locationId) {
        // Returns null for an id that was not counted as a target.
        return (YFS_Location) targetLocObjMap.get(locationId);
    }

    /**
     * Utility API for operator to decide if he wishes to drop off all the tasks
     * in certain location or disaggregate them.
     *
     * @param oEnv
     * @param oTaskList
     * @return
     */
    public boolean hasCommonTargetDropoff(YFSContext oEnv, List oTaskList) {
        // No tasks means no common drop-off.
        if ((oTaskList == null) || (oTaskList.size() == 0)) {
            return false;
        }

        // Tasks are appended to the result holder and counted by target, ignoring tasks without
        // one.
        oTaskLocationList.addTaskList(oTaskList);
        // Uses the two-argument overload, which neither follows successors nor records sources.
        getTargetLocations(oEnv, oTaskList);

        // One distinct target: the answer is whether that location has an in-staging location.
        if (targetLocObjMap.size() == 1) {
            Iterator oItr = targetLocObjMap.entrySet().iterator();

            if (oItr.hasNext()) {
                java.util.Map.Entry entry = (java.util.Map.Entry) oItr.next();
                String locationKey = (String) entry.getKey();
                
                // A target without in-staging gives false, since there is nothing to drop off at
                // before it.
                if(YFCObject.isVoid(((YFS_Location)targetLocObjMap.get(locationKey)).getIn_Staging_Location_Id())) {
                	return false;
                } else {
                	return true;
                }
            }
        } else {
            // Two or more distinct targets, or none: drop-offs are computed as if all targets were
            // known and execution went through drop-off.
            totalTasks = oTaskList.size();
            executeThroughDropOff = true;

            // With executeThroughDropOff forced true, both source and target drop-offs are
            // computed.
            getDropOffLocationMap(oEnv, true);

            if (!hasDropOff()) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Process target locations from the task list passed in.
     *
     * @param oEnv
     * @param myTaskList
     */
    private void getTargetLocations(YFSContext oEnv, List myTaskList) {
        // Counts only tasks that carry a target; tasks without one are not represented.
        Iterator oItr = myTaskList.iterator();

        while (oItr.hasNext()) {
            YFS_Task oTask = (YFS_Task) oItr.next();

            // Each task with a target raises that location's count by one.
            if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
                putInTargetMap(oEnv, oTask.getTarget_Location_Id());
            }
        }
    }
    
    /**
     * Checks whether the deposit location is OK or not. If it is not OK,
     * this method will attempt to obtain an alternate deposit location.
     * 
     * @param oEnv
     * @param oTask
     */
    private void checkIfDepositLocationIsOK(YFSContext oEnv, YFS_Task oTask) {
    	// Re-checks a task's target and, when that location cannot take stock, re-targets the task
    	// to the first putaway suggestion or clears its target, moving the allocation with it.
    	String sTargetLocation = oTask.getTarget_Location_Id();
    	
    	// A task without a target has nothing to check.
    	if (YFCObject.isVoid(sTargetLocation)) {
    		return;
    	}
    	
    	String sSourceLocation = oTask.getSource_Location_Id();
    	
        // Lookup through the cache with the instance's node key.
        YFS_Location oLocn = getLocationFromStr(oEnv, sTargetLocation);
        
        // An unknown target aborts the whole request with WMS00038.
        if (null == oLocn) {
        	YFCException ex = new YFCException("WMS00038"); 
        	ex.setAttribute("LocationId: ", sTargetLocation);
        	ex.setAttribute("Node: ", oTask.getNode_Key());
        	throw ex;
        }
        
        // Records the validated, original target for this task id.
        this.taskTargetLocnMap.put(oTask.getTask_Id(), oLocn);
        
        // Transaction attributes of the location supply the variance freeze flag and fill code.
        YFS_Tran_Locn_Attrs oTranLocnAttrs = (YFS_Tran_Locn_Attrs) oLocn.getTran_Locn_Attrs();
        
        // An alternate is needed when move-in is frozen, when the location freezes on variance, or
        // when the fill code is 2.
        boolean reqAltDepLocn = YFCObject.equals(oLocn.getFreeze_Move_In(), "Y")   ||
								YFCObject.equals(oTranLocnAttrs.getFreeze_On_Variance(), "Y") ||
								YFCObject.equals(oTranLocnAttrs.getFill_Code(), "2");
        			
        if (_cat.isDebugEnabled()) {
	        _cat.debug("TaskId: " + oTask.getTask_Id());
	        _cat.debug("LocationId: " + oLocn.getLocation_Id());
	        _cat.debug("reqAltDepLocn: " + reqAltDepLocn);
	        _cat.debug("FreezeMoveIn: " + oLocn.getFreeze_Move_In());
	        _cat.debug("FreezeOnVariance: " + oTranLocnAttrs.getFreeze_On_Variance());
        }
        
        // The current target is fine; no allocation is touched.
        if (!reqAltDepLocn) {
        	return;
        }
        
        // A fresh allocation manager handles both the deallocation and the re-allocation below.
        WMSAllocationManager oAllocMgr = new WMSAllocationManager(oEnv);
        // When the task has an equipment location, the source is swapped to it around the
        // allocation calls and restored to the original source in between and at the end.
        String sEquipLocId = oTask.getEquipment_Location_Id();
        
        // The equipment location becomes the source only for the deallocation and putaway
        // suggestion that follow.
        if (!YFCObject.isVoid(sEquipLocId)) {
            oTask.setSource_Location_Id(sEquipLocId);
        }
                
        // Deallocation runs against the old target before any new target is set.
        oAllocMgr.deallocateLocationInventory(oTask);
        
        // Returns null when putaway suggests nothing or only the current target.
        YFS_Location oAlterDepLocn = suggestAlternateDepositLocation(oEnv, oTask);
        
        if(!YFCObject.isNull(oAlterDepLocn)) {
        	
        	if (_cat.isDebugEnabled()) {
        		_cat.debug("AlternateLocation: " + oAlterDepLocn.getLocation_Id());        		
        	}

	        // Target id, zone and aisle are all taken from the alternate location.
	        oTask.setTarget_Location_Id(oAlterDepLocn.getLocation_Id());
	        oTask.setTarget_Zone_Id(oAlterDepLocn.getZone_Id());
	        oTask.setTarget_Aisle(oAlterDepLocn.getAisle_Number());
	        
	        // The original source is restored before saving, so the saved task keeps its own
	        // source.
	        if(!YFCObject.isVoid(sEquipLocId)) {
	            oTask.setSource_Location_Id(sSourceLocation);
	        }

	        // A plain task is saved directly; for a consolidated task each child gets the new
	        // target and is saved instead.
	        if(!YFCObject.equals(oTask.getIs_Consolidated_Task(), "Y")) {
            	oTask.update();
            } else {
            	// The consolidated task itself is not saved here, only its children.
            	for(Iterator i=oTask.getConsolTaskList().iterator(); i.hasNext(); ) {
            		YFS_Task childTask = (YFS_Task) i.next();
                    WMSTaskUtil.setTarget_Location(oAlterDepLocn, childTask);
            		childTask.update();
            	}
            }   
        
        } else {
            // No alternate found: the target is cleared, so later target resolution treats this
            // task as having none.
            oTask.setTarget_Location_Id("");
            oTask.setTarget_Zone_Id("");
            oTask.setTarget_Aisle(0L);
	        
	        if(!YFCObject.isVoid(sEquipLocId)) {
	            oTask.setSource_Location_Id(sSourceLocation);
	        }

	        // Same save rule as above; children receive a null target location through
	        // setTarget_Location.
	        if(!YFCObject.equals(oTask.getIs_Consolidated_Task(), "Y")) {
            	oTask.update();
            } else {
            	for(Iterator i=oTask.getConsolTaskList().iterator(); i.hasNext(); ) {
            		YFS_Task childTask = (YFS_Task) i.next();
                    WMSTaskUtil.setTarget_Location(oAlterDepLocn, childTask);
            		childTask.update();
            	}
            }   
        }
        
        // The equipment location is used as source again for the allocation call only.
        if(!YFCObject.isVoid(sEquipLocId)) {
        	oTask.setSource_Location_Id(sEquipLocId);
        }
        
        // Allocation runs after the target has changed or been cleared, so it reflects the new
        // target.
        oAllocMgr.allocateLocationInventory(oTask);
        
        // Restores the original source once more, leaving the task's source as it was on entry.
        if(!YFCObject.isVoid(sEquipLocId)) {
            oTask.setSource_Location_Id(sSourceLocation);
        }
    }
    
    /**
     * Obtains an alternate deposit location from the first putaway suggestion
     * if requested deposit location is not OK.
     * Returns null if
     * 		i) the new location is same as old location
     * 		ii) no other location is available
     * 
     * @param oEnv
     * @param oTask
     */
    private YFS_Location suggestAlternateDepositLocation(YFSContext oEnv, YFS_Task oTask) {
    	// Returns only a location that differs from the task's current target; otherwise null.
    	YFS_Location oLoc = null;
    	
    	// The move-task manager builds the putaway request from the task.
    	WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(oEnv);
    	YFCDocument inDoc = oMoveTaskMgr.prepareInputDocumentForPutaway(oTask, oEnv);
    	
    	// The putaway manager comes from the putaway-locations object built on that request.
    	WMSGetPutawayLocations oPutLocns = new WMSGetPutawayLocations(oEnv, inDoc);
    	WMSPutawayManager oPutMgr = oPutLocns.getPutawayManager();
    	
    	YFS_Location oTarLocn = null;
    	String sStorageCode = "";
    	
    	// The current target is looked up with the task's node key to supply the storage code
    	// filter.
    	if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
    		oTarLocn = WMSFactory.getInstance().getCache(oEnv).getLocation(
	                    oEnv, "",  oTask.getTarget_Location_Id(), oTask.getNode_Key(), true, false, false);
    	}
    	
    	if (!YFCObject.isVoid(oTarLocn)) {
    		sStorageCode = oTarLocn.getStorage_Code();
    	}
    	
    	_cat.debug("Storage Code: " + sStorageCode);
    	
    	// The zone comes from the task's target zone id; a missing zone throws WMS00002.
    	YFS_Zone oZone = getZone(oEnv, oTask.getTarget_Zone_Id(), oTask.getNode_Key());
    	
        // Putaway suggestions are limited to that one zone and the current storage code, which
        // stays empty when the target cannot be resolved.
        List oPutSuggestions = oPutMgr.suggestPutawayTasks(new String[] { oZone.getZone_Key() }, sStorageCode);
        
        // Only the first suggestion is examined; the loop breaks after one pass.
        for(Iterator oIter = oPutSuggestions.iterator(); oIter.hasNext(); ) {
        	WMSPutawayManager.Task oPutTask = (WMSPutawayManager.Task) oIter.next();
        	
        	YFS_Location oTargetLocn = oPutTask.getTarget();
        	
        	if (!YFCObject.isNull(oTargetLocn)) {
        		oLoc = oTargetLocn;
        	}
        	
        	// Breaks after the first suggestion whether or not it had a target.
        	break;
        }
        
        // A first suggestion equal to the current target is rejected, because moving to the same
        // location fixes nothing.
        if (!YFCObject.isNull(oLoc) && !YFCObject.equals(oLoc.getLocation_Id(), oTask.getTarget_Location_Id())) {
        	_cat.debug("Either Location is null or old location and New Location are different");
        	return oLoc;
        }

        _cat.debug("Location is Not null and old location and New Location are same");
        return null;
    }
    
    /**
     * Gets the Zone object for the passed Zone Id. This method throws an exception if 
     * Zone could not be found.
     *  
     * @param oEnv
     * @param sZoneId
     * @param sNode 
     * 
     * @return
     */
    private YFS_Zone getZone(YFSContext oEnv, String sZoneId, String sNode) {
        // Selects the zone by node key and zone id.
        PLTQueryBuilder sWhereBuilder = getZoneWhereClauseBuilder(sZoneId, sNode);
        YFS_Zone oZone = YFS_ZoneDBHome.getInstance().selectWithWhere(oEnv, sWhereBuilder);

        // A missing zone raises WMS00002 naming the zone table, zone id and node.
        if (YFCObject.isNull(oZone)) {
            YFCException ex = new YFCException("WMS00002");
            ex.setAttribute("TableName", YFS_Zone.getTableCode());
            ex.setAttribute("ZoneId", sZoneId);
            ex.setAttribute("Node", sNode);
            throw ex;
        }
        
        return oZone;
    }
    
    /**
     * Returns PLTQueryBuilder object after forming WHERE clause.
     * 
     * @param sZoneId Zone Id.
     * @param sNode Node.
     * 
     * @return PLTQueryBuilder.
     */
    PLTQueryBuilder getZoneWhereClauseBuilder(String sZoneId, String sNode) {
    	// Builds NODE_KEY = node AND ZONE_ID = zone id.
    	PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
    	sWhereBuilder.appendString("NODE_KEY", "=", sNode);
    	sWhereBuilder.appendAND().appendString("ZONE_ID", "=", sZoneId);
    	
    	return sWhereBuilder;
    }

    /**
     * Sort the elements in the list / map so that subsequently
     * we're able to iterate and display / sort the results accordingly
     */
    private void sortTaskList(YFSContext oEnv, 
    		String node,
            List taskList) {

    	// Tasks are sorted first so that mitigateCongestion receives them in move-in sequence
    	// order.
    	TaskComparator oTaskComparator = new TaskComparator(oEnv);		    	
    	Collections.sort(taskList, oTaskComparator);
    	
        // Receives the node and the sorted list for congestion handling across aisles.
        YFS_User_AisleCustomDBHome.getInstance().mitigateCongestion(oEnv, node, taskList);
    }

    /**
     * Orders null tasks first, then tasks without a target, then by target move-in sequence
     * ascending, and finally by target id text.
     */
    private class TaskComparator implements Comparator {
    	/**
    	 * The context is kept for location lookups during comparison.
    	 */
    	private YFSContext oEnv;
    	
    	/**
    	 * The constructor for the comparator is passed an environment
    	 * variable.
    	 *
    	 * @param oCtx The YFSContext for communicating with the rest of
    	 * 			the system.
    	 */
		public TaskComparator(YFSContext oCtx) {
			oEnv = oCtx;
		}
		
		/**
		 * Performs the comparison between two objects being compared, in this
		 * case we are comparing two YFS_Tasks.
		 *
		 * @param o1 The first object being compared.
		 * @param o2 The second object being compared.
		 *
		 * @return See compare(YFS_Task, YFS_Task).
		 */
		public int compare(Object o1, Object o2) {
			// Casts and delegates; a non-task element throws ClassCastException.
			return compare((YFS_Task)o1, (YFS_Task)o2);
		}
		
		/**
		 * Performs the comparison between two YFS_Task objects by the move-in
		 * sequence number of their target locations. Tasks without a target
		 * location come first.
		 *
		 * @param o1 The first YFS_Task being compared.
		 * @param o2 The second YFS_Task being compared.
		 *
		 * @return A negative value, zero or a positive value as o1 is ordered
		 * 		   before, together with or after o2.
		 */
		private int compare(YFS_Task o1, YFS_Task o2) {
			// Null tasks sort before non-null ones, and two nulls are equal.
			if (o1 == null && o2 != null) {
				return -1;
			} else if (o2 == null && o1 != null) {
				return 1;
			} else if (o1 == null && o2 == null) {
				return 0;
			}
			
			// Target ids decide every later step.
			String sTargetLocation1 = o1.getTarget_Location_Id();
			String sTargetLocation2 = o2.getTarget_Location_Id();
			
			// Tasks without a target sort before tasks with one, which is why
			// getTaskLocationList's first task lacks a target whenever any task does.
			if (YFCObject.isVoid(sTargetLocation1) && !YFCObject.isVoid(sTargetLocation2)) {
				return -1;
			} else if (YFCObject.isVoid(sTargetLocation2) && !YFCObject.isVoid(sTargetLocation1)) {
				return 1;
			} else if (YFCObject.isVoid(sTargetLocation1) && YFCObject.isVoid(sTargetLocation2)) {
				return 0;
			}
			
			// Target objects come from the outer class's location cache, so repeated comparisons
			// do not query again.
			long inSeqNo1 = getLocationFromStr(oEnv, sTargetLocation1).getMove_In_Seq_No();

			long inSeqNo2 = getLocationFromStr(oEnv, sTargetLocation2).getMove_In_Seq_No();
			
			// For example sequences 5 and 2 put the second task first; equal sequences fall back
			// to comparing the target id strings.
			if (inSeqNo1 > inSeqNo2) {
				return 1;
			} else if (inSeqNo1 < inSeqNo2) {
				return -1;
			} else {
				/*
				 * Just in case these two are the same, we break the tie by comparing
				 * the target locations.
				 */
				return o1.getTarget_Location_Id().compareTo(o2.getTarget_Location_Id());
			}			
		}
	}

    /**
     * Utility class to return two lists
     */
    public class TaskLocationList {
        /**
         * The tasks to deposit, in the order set by sortTaskList.
         */
        private List taskList;
        /**
         * Suggested locations without duplicates, reordered by sortLocationList.
         */
        private List locationList;

        public TaskLocationList() {
            taskList = new ArrayList();
            locationList = new ArrayList();
        }

        public void addTask(YFS_Task oTask) {
            taskList.add(oTask);
        }

        public void addLocation(YFS_Location oLocation) {
        	// Duplicates are detected with equals over the whole list, so adding the same location
        	// twice keeps one entry.
        	if(!locationList.contains(oLocation)) {
        		locationList.add(oLocation);
        	}
        }

        public List getTaskList() {
            return taskList;
        }

        public void addTaskList(List l) {
            // Appends all tasks without removing duplicates.
            taskList.addAll(l);
        }

        public void sortLocationList() {
        	// Orders null locations first, then STAGING locations before others, then by move-in
        	// sequence, then by location id.
        	Collections.sort(locationList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compare((YFS_Location) o1,
                        (YFS_Location) o2);
                }

                private int compare(YFS_Location o1, YFS_Location o2) {
                    if ((o1 == null) && (o2 != null)) {
                        return -1;
                    } else if ((o2 == null) && (o1 != null)) {
                        return 1;
                    } else if ((o1 == null) && (o2 == null)) {
                        return 0;
                    }

                    // The location type is trimmed before comparison, so padded values still match
                    // STAGING.
                    int val1 = (YFCObject.equals(o1.getLocation_Type().trim(), "STAGING")) ? 0
                                                                                            : 1;
                    int val2 = (YFCObject.equals(o2.getLocation_Type().trim(), "STAGING")) ? 0
                                                                                            : 1;
                    
                    if(_cat.isDebugEnabled()) {
                	_cat.debug("val1||val2 => " + o1.getLocation_Id() + ":"
                			+ o1.getLocation_Type().trim() + ":" + val1 + "||" + o2.getLocation_Id()
							+ ":" + o2.getLocation_Type().trim() + ":" + val2);                    	
                    }

                    // Both values are 0 or 1, so the difference is -1 or 1; for example staging S
                    // with sequence 5 sorts before storage A with sequence 1.
                    if (val1 != val2) {
                        return val1 - val2;
                    }

                    // Within the same type class the lower move-in sequence comes first.
                    long inSeqNo1 = o1.getMove_In_Seq_No();

                    long inSeqNo2 = o2.getMove_In_Seq_No();

                    if (inSeqNo1 > inSeqNo2) {
                        return 1;
                    } else if (inSeqNo1 < inSeqNo2) {
                        return -1;
                    } else {
                        return o1.getLocation_Id()
                                 .compareTo(o2.getLocation_Id());
                    }
                }
            });
        }

        public List getLocationList() {
            return locationList;
        }
    }

    public boolean isExecuteThroughDropOff() {
        // Exposes the flag after getTaskLocationList has run.
        return executeThroughDropOff;
    }

    /**
     * Used by buildTaskList to force drop-off handling for all tasks.
     */
    private void setExecuteThroughDropOff(boolean b) {
    	executeThroughDropOff = b;
    }
    
    /**
     * When there are no drop off locations, the deposit locations are built
     * from the in staging chain of the task's target location and the out
     * staging chain of the current location, and then sorted.
     * 
     * @param oEnv
     * @param targetLocationsMap
     * @param oTaskLocationList
     * @param oTask
     * @param sNode
     * @param currentLocation
     */
	private void populateLocationsForOneTask(YFSContext oEnv, Map targetLocationsMap,
    		TaskLocationList oTaskLocationList, YFS_Task oTask, String sNode,
    		YFS_Location currentLocation) {
        // A void task adds no locations, but the list is still sorted.
        if(!YFCObject.isVoid(oTask)) {
        	String tempLocation = null;
        	
        	// Without a target only the current location's out-staging chain is added.
        	if(!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
        		
        		tempLocation = oTask.getTarget_Location_Id();
        		
        		// The visited set stops the walk if the in-staging chain loops back on itself.
        		Set inStag = new HashSet();
        		// The walk ends at a void id or a repeat; for example target T with in-staging S1,
        		// S1 with S2, and current location S2 add T, S1 and S2 then stop.
        		while(!YFCObject.isVoid(tempLocation) && inStag.add(tempLocation)) {
	    			YFS_Location oLocation = WMSFactory.getInstance().getCache(oEnv).getLocation(
		                    oEnv, "",  tempLocation, sNode, true, false, false);
	    			
	    			// Reaching the current location adds it and stops, since the operator is
	    			// already there.
	    			if(YFCObject.equals(currentLocation, oLocation)) {
	    				oTaskLocationList.addLocation(oLocation);
	    				break;
	    			}
	    			
	    			oTaskLocationList.addLocation(oLocation);    			
	    			// Moves up to the next in-staging location.
	    			tempLocation = oLocation.getIn_Staging_Location_Id();
        		} 
        	}
        	
        	// The current location's out-staging chain is appended; the current location itself is
        	// not added here.
        	tempLocation = currentLocation.getOut_Staging_Location_Id();
        	Set outStag = new HashSet();
        	
        	// The separate visited set stops loops on the out-staging side.
        	while(!YFCObject.isVoid(tempLocation) && outStag.add(tempLocation)) {
    			YFS_Location oLocation = WMSFactory.getInstance().getCache(oEnv).getLocation(
	                    oEnv, "",  tempLocation, sNode, true, false, false);
	   			
    			oTaskLocationList.addLocation(oLocation);
    			tempLocation = oLocation.getOut_Staging_Location_Id();
        	}
        }
    	
    	// Sorting means the returned order is staging first and then by sequence, not walk order.
    	oTaskLocationList.sortLocationList();
    }

    private void processMultiTaskLPNs(YFSContext oEnv, List lpnTaskList , List masterTaskList) {
    	
        // The first task supplies the LPN, target, node and source used for the whole group.
        YFS_Task oSampleTask = (YFS_Task) lpnTaskList.get(0);
        String sLPN = oSampleTask.getSource_LPN_No();
        // The LPN header is needed for its outermost LPN number.
        YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(
        			oEnv, sLPN, false, false, true);
        
        // Only an outermost LPN qualifies; a nested LPN is left to
        // handleChildLPNTasksForSingleParentLPN.
        if (!YFCObject.equals(sLPN, oLPN.getOuter_Most_LPN_No())) {
        	return;
        }
        
        	// If the full LPN cannot be deposited then this LPN is referred to some other loc
 		if (!canFullLPNBeDepositedForTaskList(oEnv, oLPN, lpnTaskList)) {
 			// Returns without change when some SKU in the LPN is not fully covered by the tasks.
 			return;			
 		}
        
 		// Tasks with different targets cannot be merged into one LPN move.
 		boolean bHasCommonTarget = YFS_TaskCustomDBHome.getInstance().hasCommonTarget(lpnTaskList);
 		
 		if (!bHasCommonTarget) {
 			return;			
 		}

 		// One allocation manager serves all the tasks of this LPN.
 		WMSAllocationManager oAllocationMgr = new WMSAllocationManager(oEnv);
 		
 		// The shared target taken from the first task becomes the container task's destination.
 		YFS_Location oTargetLocation = getLocationFromStr(oEnv, 
        		oSampleTask.getTarget_Location_Id());

 		for (Iterator i=lpnTaskList.iterator(); i.hasNext(); ) {
 			YFS_Task oTask = (YFS_Task) i.next();
            // Allocation runs on a copy taken before the target is cleared, so it still sees the
            // original target.
            YFS_Task oTaskFromCarrierToTarget = WMSTaskUtil.getCopy(oEnv, oTask);
            oAllocationMgr.checkForEquipAndAllocate(oTaskFromCarrierToTarget, false);
 			
			// Each task loses its target and is deposited into its own source LPN, then registered
			// complete.
			WMSTaskUtil.setTarget_Location(null, oTask);
			oTask.setTarget_LPN_No(sLPN);
			oTask.registerTaskCompletion();
			
			// Completed tasks leave the master list so they are not suggested again.
			masterTaskList.remove(oTask);
		}

 		// One container task moving the whole LPN to the common target replaces the removed tasks.
 		YFS_Task containerTask = WMSTaskExecutionHelper.createContainerTask(oEnv, oSampleTask, oLPN, oTargetLocation);
 		masterTaskList.add(containerTask);
    }
    
    /**
     * Re-creates the result holder and every map as the constructor does; flags, totalTasks and
     * nodeKey keep their values.
     */
    private void resetMaps() {
        oTaskLocationList = new TaskLocationList();
        sourceLocationsMap = new HashMap();
        targetLocationsMap = new HashMap();
        targetLocObjMap = new HashMap();
        dropOffLocationsMap = new HashMap();
        dropOffLocObjMap = new HashMap();
        taskTargetLocnMap = new HashMap();
        locationObjectMap = new HashMap();
        taskSrcLPNMap = new HashMap();
    }
    
    /**
     * Handles Consolidation of multiple lpn tasks from same Parent LPN based on the 
     * the targetdropoff.
     * 
     * @param oEnv
     * @param taskSrcLPNMap
     * @param taskList
     */
    private void handleChildLPNTasksForSingleParentLPN(YFSContext oEnv, Map taskSrcLPNMap,
    		List taskList) {
    	
    	// Timer ended at the end of the method on normal return.
    	_cat.beginTimer("handleChildLPNTasksForSingleParentLPN");
        // Outermost LPN number to the tasks of the nested LPNs inside it, plus other open
        // successors of the same predecessor.
        Map outerMostLPNMap = new HashMap();
        
        // identify the tasks which are having same parent (outermost lpn)
        for(Iterator i=taskSrcLPNMap.keySet().iterator(); i.hasNext(); ) {
        	// Each source LPN is looked up to find its outermost LPN.
        	String sLPN = (String) i.next();
            YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(
        			oEnv, sLPN, false, false, true);
            // The outermost number groups nested LPNs that sit on the same parent.
            String sOuterMostLPN = oLPN.getOuter_Most_LPN_No();
            // LPNs that are themselves outermost are left for the caller's later loop.
            if(YFCObject.equals(sOuterMostLPN, sLPN)) {
            	continue;
            }
            
            // A later child LPN under the same parent adds its tasks, skipping any already
            // present.
            if(outerMostLPNMap.containsKey(sOuterMostLPN)) {
            	List outerLPNTasks = (List) outerMostLPNMap.get(sOuterMostLPN);
            	// Tasks are read from the same map whose key set is being iterated; only list
            	// contents change here, not the map.
            	List childLPNTasks = (List) taskSrcLPNMap.get(sLPN);
            	for(Iterator j=childLPNTasks.iterator(); j.hasNext(); ) {
            		YFS_Task childLPNTask = (YFS_Task) j.next();
            		if(!outerLPNTasks.contains(childLPNTask)) {
            			outerLPNTasks.add(childLPNTask);
            		}
            	}
            } else {
            	// First child LPN seen for this parent: its task list object, shared with
            	// taskSrcLPNMap, becomes the group list.
            	List childLPNTasks = (List) taskSrcLPNMap.get(sLPN);
            	
            	YFS_Task oSampleTask = (YFS_Task) childLPNTasks.get(0);
            	// The first task's predecessor supplies the other open successors to add.
            	YFS_Task predTask = oSampleTask.getPredecessor_Task();
            	if(!YFCObject.isVoid(predTask)) {
            		// Open successors already in the list are removed from the query result before
            		// adding, so none is listed twice.
            		List succTaskList = YFS_TaskCustomDBHome.getInstance().getOpenSuccessorTasks(predTask);
            		for(Iterator j=childLPNTasks.iterator(); j.hasNext(); ) {
            			YFS_Task childLPNTask = (YFS_Task) j.next();
            			succTaskList.remove(childLPNTask);
            		}
                	// This changes the list held in taskSrcLPNMap too, because it is the same
                	// object.
                	childLPNTasks.addAll(succTaskList);
            	}
            	// The group is stored under the outermost LPN number.
            	outerMostLPNMap.put(sOuterMostLPN, childLPNTasks);
            }
        }

        // Lock intent covers every grouped task, including successors added from the predecessor.
        Iterator iter = outerMostLPNMap.entrySet().iterator(); 
		while(iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next(); 
			String sKey = (String) entry.getKey(); 
			List tasks = (List) outerMostLPNMap.get(sKey);
			if(tasks != null) {
				doLockIntent(oEnv, tasks);
			}
		}

		// Each parent group is rewritten only when all its tasks share a target and the first task
		// has a predecessor.
		for(Iterator i=outerMostLPNMap.keySet().iterator(); i.hasNext(); ) {
        	String sLPN = (String) i.next();
            List childLPNTasks = (List) outerMostLPNMap.get(sLPN);
            YFS_Task oSampleTask = (YFS_Task) childLPNTasks.get(0);
        	// Checked on the whole group, including successors added above.
        	boolean bHasCommonTarget = YFS_TaskCustomDBHome.getInstance().hasCommonTarget(childLPNTasks);
        	
        	if(bHasCommonTarget && !YFCObject.isVoid(oSampleTask.getPredecessor_Task())) {
        		// The common target comes from the first task of the group.
        		YFS_Location oTargetLocation = getLocationFromStr(oEnv, 
                		oSampleTask.getTarget_Location_Id());
        		_cat.debug("has common target for all tasks from LPN "+sLPN);
                YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(
            			oEnv, sLPN, false, false, true);
                WMSAllocationManager oAllocationMgr = new WMSAllocationManager(oEnv);
                
                // Each grouped task is allocated from a copy, loses its target, is deposited into
                // the parent LPN and is removed from both the LPN map and the master list.
                for (Iterator j=childLPNTasks.iterator(); j.hasNext(); ) {
         			YFS_Task oTask = (YFS_Task) j.next();
                    YFS_Task oAllocTask = WMSTaskUtil.getCopy(oEnv, oTask);
                    oAllocationMgr.checkForEquipAndAllocate(oAllocTask, false);
        			
        			// Clearing the target comes after the copy is taken, so the allocation still
        			// sees the old target.
        			WMSTaskUtil.setTarget_Location(null, oTask);
        			oTask.setTarget_LPN_No(sLPN);
        			// Removing the key keeps checkForFullLPNDeposits from handling this child LPN
        			// again.
        			taskSrcLPNMap.remove(oTask.getSource_LPN_No());
        			taskList.remove(oTask);
        		}
                // The predecessor's state decides how the parent LPN reaches the target.
                YFS_Task predTask = oSampleTask.getPredecessor_Task();
                // Predecessor completed: a new container task moves the parent LPN to the common
                // target.
                if(predTask.isTaskInCompletedStatus()) {
		    		YFS_Task oContainerTask = WMSTaskExecutionHelper.createContainerTask(oEnv, 
		    				oSampleTask, oLPN, oTargetLocation);
		    		taskList.add(oContainerTask);		    		
                }
                else
                {
                	// Predecessor still open: it is given the common target, allocated, set to
                	// status 1300 and added, so it carries the parent LPN there.
                	WMSTaskUtil.setTarget_Location(oTargetLocation, predTask);
                    YFS_Task oAllocTask = WMSTaskUtil.getCopy(oEnv, predTask);
                    oAllocationMgr.checkForEquipAndAllocate(oAllocTask, true);
            		predTask.setInternal_App("Y");
    				// 1300 is the status the retrieval query in
    				// createInputDocumentForRetrievingTasks filters on.
    				predTask.changeStatus("1300");
		            taskList.add(predTask);
                }
        		// Child completions are registered only after the container or predecessor task
        		// has been set up.
        		for (Iterator j=childLPNTasks.iterator(); j.hasNext(); ) {
         			YFS_Task oTask = (YFS_Task) j.next();
         			oTask.registerTaskCompletion();
        		}
        	}
        }	
        _cat.endTimer("handleChildLPNTasksForSingleParentLPN");
    }
    
    private boolean canFullLPNBeDepositedForTaskList(YFSContext oEnv, YFS_LPN_Hdr oLPN, List lpnTaskList) {
    	// Returns false as soon as an LPN SKU has no matching task demand or holds more than the
    	// tasks cover.
    	boolean bRetVal = true;
    	
    	// The empty map is replaced at once by the grouped task quantities.
    	Map inventoryItemMap = new HashMap();
    	YFS_Task oSampleTask = (YFS_Task) lpnTaskList.get(0);
    	
    	// Task demand per SKU key, summing quantity and over-picked quantity.
    	inventoryItemMap = groupLPNTasksBySku(oEnv, lpnTaskList);
    	
 		// Inventory is queried for the sample task's node and source LPN.
 		WMSInventoryStruct oLPNInvStruct = new WMSInventoryStruct();
 		oLPNInvStruct.sShipNode 	= oSampleTask.getNode_Key();
 		oLPNInvStruct.sLPN      	= oSampleTask.getSource_LPN_No();
 		
 		// This first value is overwritten on the next line.
 		String sLocationId      = oSampleTask.getSource_Location_Id();
        // The equipment location is used when present, otherwise the task's source location.
        sLocationId = YFCObject.isVoid(oSampleTask.getEquipment_Location_Id()) ?
                oSampleTask.getSource_Location_Id() : oSampleTask.getEquipment_Location_Id();
        oLPNInvStruct.sLocationId = sLocationId;
 		
 		List lpnDtlInventory = new WMSGetNodeInventory(oEnv, oLPNInvStruct).getInventory();
        // Inventory lines are consolidated with the task's consolidator so their keys line up with
        // the task keys.
        List lpnInventory = new WMSInventoryUtil().consolidate(lpnDtlInventory,
    			new WMSTaskExecutionHelper().getTaskInventoryConsolidator(oSampleTask));
    	
        double dInvItemQtyFromLPN = 0;
        String sInvItemKey = "";
 		// Each consolidated inventory line must be covered by task demand for the same key.
 		for(Iterator i=lpnInventory.iterator(); i.hasNext(); ) {
 			oLPNInvStruct = (WMSInventoryStruct) i.next();
 			
 			// Built from the inventory struct, in the same field order as the task key.
 			sInvItemKey = getKeyForTaskInvMap(oEnv, null, oLPNInvStruct);
 			dInvItemQtyFromLPN = oLPNInvStruct.dQuantity;
 			Double oInvItemQty = (Double) inventoryItemMap.get(sInvItemKey);
 			
 			_cat.debug("Inventory Item key in LPN Struct is :"+sInvItemKey);
 			_cat.debug("Quantity for the SKU From LPN is : "+dInvItemQtyFromLPN);
 			
 			// A SKU in the LPN that no task covers means the full LPN cannot go.
 			if(YFCObject.isNull(oInvItemQty)) {
 				bRetVal = false;
 				break;
 			}
 			
 			_cat.debug("Quantity for the SKU From inventory Item Map : "+oInvItemQty.doubleValue());
 			
 			// Task demand may equal or exceed the LPN quantity; for example LPN 10 against demand
 			// 10 or 12 passes, against demand 8 fails.
 			if(!(dInvItemQtyFromLPN > oInvItemQty)) {
 				continue;
 			} else {
 				bRetVal = false;
 				break;
 			}
 		} 
 		
 		if(_cat.isDebugEnabled())
 			_cat.debug("canFullLPNBeDepositedForTaskList : "+bRetVal);
 		
 		return bRetVal;
 	}
    
    private Map groupLPNTasksBySku(YFSContext oEnv, List lpnTaskList) {
    	
 		// Builds SKU key to total task quantity for the tasks of one LPN.
 		double dTaskQtyForInvItem = 0;
    	Map inventoryItemMap = new HashMap();
    	String sInvItemKey = "";
    	        
        // Every task contributes, and tasks with equal keys are summed.
        for(Iterator i=lpnTaskList.iterator(); i.hasNext(); ) {
 			YFS_Task oTask = (YFS_Task) i.next();
 			
 			_cat.debug("Task being considered in LPN task list is :"+oTask.getTask_Id());
 			
 			sInvItemKey = getKeyForTaskInvMap(oEnv, 
 							oTask, null);
 			
 			_cat.debug("Inventory Item key formed for SKU in the task is : "+sInvItemKey);
 			
 			// Over-picked quantity counts as demand; for example 4 plus 1 over-picked gives 5.
 			dTaskQtyForInvItem = oTask.getQuantity() + oTask.getOver_Picked_Quantity();
 			
 			_cat.debug("Total quantity in the task is : "+dTaskQtyForInvItem);
 			
 			// First task for a key stores its total directly.
 			if(!inventoryItemMap.containsKey(sInvItemKey)) {      				
	            inventoryItemMap.put(sInvItemKey, new Double(dTaskQtyForInvItem));
 			} else {
 				// Later tasks add to the stored total, so 5 and 5 under the same key give 10.
 				Double oInvItemQty = (Double) inventoryItemMap.get(sInvItemKey);
 				dTaskQtyForInvItem += oInvItemQty.doubleValue();
 				oInvItemQty = new Double(dTaskQtyForInvItem);
 				inventoryItemMap.put(sInvItemKey, oInvItemQty);
 			}
 		} 

    	return inventoryItemMap;
    }
    
    private String getKeyForTaskInvMap(YFSContext oEnv, YFS_Task oTask, WMSInventoryStruct oLPNInvStruct) {
 		// Builds a pipe-separated SKU key from either a task or an inventory struct; the task
 		// argument takes precedence and both void gives the empty string.
 		String sKey = "";
 		
 		// Task key order: item, product class, UOM, enterprise, inventory status, tag number,
 		// ship-by time in milliseconds, segment, segment type.
 		if(!YFCObject.isVoid(oTask)) {
 			// The ship-by date is included as milliseconds, so the dates must match exactly for
 			// keys to match.
 			sKey = oTask.getItem_Id()+
 				"|"+oTask.getProduct_Class()+
 				"|"+oTask.getUnit_Of_Measure()+
 				"|"+oTask.getEnterprise_Key()+
 				"|"+oTask.getInventory_Status()+
 				"|"+oTask.getTag_Number()+
 				"|"+oTask.getShip_By_Date().getTime()+
 				"|"+oTask.getSegment()+
 				"|"+oTask.getSegment_Type();
 		} else if(!YFCObject.isVoid(oLPNInvStruct)){
 			// The struct key uses the inventory organization code in the enterprise position and
 			// ends after status with a separator so the tag number lines up.
 			sKey = oLPNInvStruct.sItemId+
 			"|"+oLPNInvStruct.sProductClass+
 			"|"+oLPNInvStruct.sUOM+
 			"|"+oLPNInvStruct.sInventoryOrgCode+
 			"|"+oLPNInvStruct.sInventoryStatus+"|";
 			// The tag number is read through the inventory tag key; with no tag key or no tag row
 			// the position stays empty.
 			if(!YFCObject.isVoid(oLPNInvStruct.sInventoryTagKey)) {
 		        YFS_Inventory_Tag oInvTag = YFS_Inventory_TagDBHome.getInstance().
 		        		selectWithPK(oEnv, oLPNInvStruct.sInventoryTagKey);
 		        if (!YFCObject.isNull(oInvTag)) { 		
 		        	sKey += oInvTag.getTag_Number();
 		        }
 			}
 			// Ship-by time, segment and segment type complete the key in the same order as the
 			// task key.
 			sKey +=
 				"|"+oLPNInvStruct.oShipByDate.getTime()+
 				"|"+oLPNInvStruct.sSegment+
 				"|"+oLPNInvStruct.sSegmentType;
 		}
 		
		return sKey;
 	}
}
