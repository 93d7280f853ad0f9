package com.pelmevel.wms.business.picking;

import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSGlobalSerialManager;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.task.WMSGetNextDepositLocationManager;
import com.pelmevel.wms.customdb.YFS_User_AisleCustomDBHome;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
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

public class WMSPrepareForDepositManager {
	private java.util.List taskList = null;
	private YFCLogCategory cat = YFCLogCategory.instance(WMSPrepareForDepositManager.class);
	private com.pelmevel.shared.dbi.YFS_Location lastPickLocation = null;
	private String nodeKey;

	private YFSContext oEnv;
	private YFCElement inpElement = null;
	private String outboundContainer = null;
	private String inventoryContainer = null;
	boolean isBeingPacked = false;
	boolean isTaskPickIntoOC = false;
	boolean containerUsedForPicking = false;
	private String activityGroupId = null;

	private YCPTaskManagerInterface oTaskMgrImpl = null;
	private WMSAllocationManager oAllocationMgr = null;

	private boolean bFurtherTasksCreated = false;

	private WMSDepositUtils oDeposUtils = null;

	public WMSPrepareForDepositManager(YFSContext oCtx, YFCElement element){
		nodeKey = element.getAttribute("Node");
		oEnv = oCtx;
		inpElement = element;
		oTaskMgrImpl = YSCFactory.getInstance().getTaskManagerImpl();
		oAllocationMgr = new WMSAllocationManager(oCtx);
	
		// Drops the lock manager cached in this transaction, so this run does not start from one
		// left by an earlier caller.
		WMSFactory.getInstance().getCache(oEnv).removeTransactionSingleton(WMSExecutionLockManger.class);
		oDeposUtils = new WMSDepositUtils();
	}

	/***
	 * 
	 * Main method which will be invoked after the tasks are done with their picking of inventory lines. This will align all the tasks for deposit.
	 */
	public void prepareTasksForDeposit(){

		cat.beginTimer("<--- preparePickedTasksForDeposit --->");
		try{
			buildTaskList();
			// An empty list returns before any lock intent is registered or zero-inventory records
			// are cleaned.
			if (taskList == null || taskList.size() == 0) {
				return;
			}
			getLastPickLocation(taskList);
			setTaskTypeAttribs();
			registerIntentToLockTasks();

			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("TaskTypeAttirbs:");
				cat.debug(" _outboundContainer:" + outboundContainer);
				cat.debug(" _inventoryContainer:" + inventoryContainer);
				cat.debug(" _isBeingPacked:" + isBeingPacked);
				cat.debug(" _isTaskPickIntoOC:" + isTaskPickIntoOC);
				cat.debug(" _containerUsedForPicking:" + containerUsedForPicking);
				cat.debug(" _activityGroupId:" + activityGroupId);
			}
		 
			if (YFCLogUtil.isDebugEnabled()) {
				// Never null here, since getLastPickLocation throws when the location cannot be
				// found.
				cat.debug(" MAIN:Last Pick Location is:" + lastPickLocation.getLocation_Id() + "\n");
			}

			// Resolves target locations for successor tasks that don't have one yet, before further tasks are created.
			handleSuccessorTasks();
			// The activity group is read from the first task's type. Any other group, or a list
			// emptied by handleSuccessorTasks, skips both the availability flag and the
			// user-presence clearing below.
			if(!YFCObject.equals(activityGroupId, "OUTBOUND_PICKING") || taskList.size()==0)
			{
				// Nothing further to deposit here.
				WMSExecutionLockManger.getInstance(oEnv).cleanZeroInventoryRecords();
				return;
			}
			
			// Call processAllContainers before createFurtherTasks() to allow the tasks to deposit to outbound container.
			if (isBeingPacked) {
				if (YFCLogUtil.isDebugEnabled()) {
					cat.debug("Calling processAllContainers. isBeingPacked = true.");
				}
				processAllContainers();
			}
			createFurtherTasks();
			
			WMSExecutionLockManger.getInstance(oEnv).cleanZeroInventoryRecords();
			
			if (bFurtherTasksCreated){
				// Set only when at least one move task was created in this run.
				YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(oEnv, nodeKey, true);
				
			}
			YFS_User_AisleCustomDBHome.getInstance().clearUserPresence(oEnv, nodeKey, inpElement.getAttribute("Loginid"));
		}finally{
			cat.endTimer("<--- preparePickedTasksForDeposit --->");
		}
	}

	private void registerLockIntent(List oTaskList){
		if (oTaskList == null || oTaskList.size() == 0) return;
		List oTasksToLock = new ArrayList();
		Iterator oIter = oTaskList.iterator();
		while (oIter.hasNext()){
			YFS_Task oTask = (YFS_Task)oIter.next();
			// Successors are gathered first so their resources are registered along with the
			// picked tasks.
			oTasksToLock.addAll(getSuccessorTasks(oTask));
		}
		oTasksToLock.addAll( oTaskList);
		Iterator oIter1 = oTasksToLock.iterator();
		while(oIter1.hasNext()){
			YFS_Task oTask = (YFS_Task)oIter1.next();
			// The determined target is set on a clone, so the lock intent covers that location
			// while the listed task keeps its own target. Successor tasks get the clone only when
			// they carry the same attribute.
			if(!YFCObject.isVoid(oTask.getAttribute("LocationDeterminedAsTarget"))){
				String sTargetLocation = (String)oTask.getAttribute("LocationDeterminedAsTarget");
				oTask = (YFS_Task)oTask.clone();
				WMSTaskUtil.setTarget_Location(WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv,null,sTargetLocation,nodeKey,false,false,false),oTask);
			}
			WMSExecutionLockManger.getInstance(oEnv).registerLockIntent(oTask);
		}
	}

	/**
	 * This method will take care of loading successor tasks on the current task and determining additional tasks to be completed as
	 * part of the current execution.
	 */
	private void handleSuccessorTasks(){
		
		if (cat.isDebugEnabled()) cat.debug("Inside handleSuccessorTasks");
		
		int i = 0;
		while (i < taskList.size()) {
			// Index-based loop because line 270 may remove the current entry. An iterator would
			// fail on that removal.
			YFS_Task oTask = (YFS_Task)taskList.get(i);
			if(!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
				i++;
				continue;
			}
			
			/***
			 * Successor tasks are handled for tasks outside outbound picking, or for outbound picking when
			 * the task is not packed while picking, its source is a container and it has at least one successor task.
			 */
			boolean handleSuccessorTasks = (!YFCObject.equals(activityGroupId,"OUTBOUND_PICKING")
					||(YFCObject.equals(activityGroupId,"OUTBOUND_PICKING")&&!isBeingPacked &&
							!YFCObject.isVoid(oTask.getSource_LPN_No())&&
							oTask.getSuccessorTaskList().size()>0));			
			cat.debug("handleSuccessorTasks: "+handleSuccessorTasks);
			if(!handleSuccessorTasks) {
				i++;
				continue;
			}

			boolean bCompleteTask = false;
			List oSuccessorTasks = new ArrayList();
			
			oSuccessorTasks.addAll(getSuccessorTasks(oTask));
			YFS_Location oLocn = getLocationFromStr(oTask.getSource_Location_Id());
			boolean hasSameTargetLocation = hasCommonTargetLocation(oSuccessorTasks);
			 cat.debug("hasSameTargetLocation: "+hasSameTargetLocation);
			
			if (!hasSameTargetLocation) {
				bCompleteTask = isCurrentTaskToBeCompleted(oTask,oSuccessorTasks);	
			}
			else if (oSuccessorTasks.size() > 0) {
				YFS_Task oOneSuccTask = (YFS_Task) oSuccessorTasks.get(0);
				String sTargetLocation = oOneSuccTask.getTarget_Location_Id();
				if (YFCObject.equals(activityGroupId, "OUTBOUND_PICKING")) 
				{
					// The parent's target LPN is lent to the successor only while its target
					// location is determined, then blanked again. The successor task is not left
					// pointing at that LPN.
					if(containerUsedForPicking){
						oOneSuccTask.setTarget_LPN_No(oTask.getTarget_LPN_No());
						oOneSuccTask.setTarget_LPN_Type(oTask.getTarget_LPN_Type());
					}
					sTargetLocation = oDeposUtils.determineTargetLocationForTask(oEnv, oOneSuccTask, sTargetLocation, isBeingPacked, containerUsedForPicking,lastPickLocation);
					if(containerUsedForPicking){
						oOneSuccTask.setTarget_LPN_No("");
						oOneSuccTask.setTarget_LPN_Type("");
					}
				}
				YFS_Location oCommonTargetLocn = getLocationFromStr(sTargetLocation);
				// The current task's allocation is released before its target changes, then
				// reallocated at line 262 against the common target.
				if (oCommonTargetLocn != null){
					// de-allocate current target location and assign new location to all successor tasks.
					WMSAllocationManager oAllocMgr = new WMSAllocationManager(oEnv);
					oAllocMgr.deallocateLocationInventory(oTask);
					oTask.setTarget_Location_Id(oCommonTargetLocn.getLocation_Id());
					oTask.setTarget_Zone_Id(oCommonTargetLocn.getZone_Id());
					oTask.setTarget_Aisle(oCommonTargetLocn.getAisle_Number());
					oTask.changeTask();
					Iterator iter = oSuccessorTasks.iterator();
					while (iter.hasNext()) {
						YFS_Task oSuccTask = (YFS_Task) iter.next();
						String sSourceLocation = oSuccTask.getSource_Location_Id();
						// The source is swapped to the equipment location only for the
						// deallocation, so quantity is released where the inventory now sits. Line
						// 235 then restores the original source before the task is changed.
						if(!YFCObject.isVoid(oTask.getEquipment_Location_Id()))
						{
							if (cat.isDebugEnabled()) cat.debug("1 setting equip loc as source from parent to child"+oTask.getEquipment_Location_Id());
							oSuccTask.setSource_Location_Id(oTask.getEquipment_Location_Id());
						}
						oAllocMgr.deallocateLocationInventory(oSuccTask);
						oSuccTask.setSource_Location_Id(sSourceLocation);
						if (YFCObject.isVoid(oSuccTask.getTarget_Location_Id())) {
							WMSTaskUtil.setTarget_Location(oCommonTargetLocn, oSuccTask);
							oSuccTask.changeTask();
							// self successor task can also include successor tasks.
							List successorTasksOfSuccessorTask = YFS_TaskCustomDBHome.getInstance().getOpenSuccessorTasks(oSuccTask);
							Iterator iter2 = successorTasksOfSuccessorTask.iterator();
							while (iter2.hasNext()) {
								oSuccTask = (YFS_Task)iter2.next();
								sSourceLocation = oSuccTask.getSource_Location_Id();
								// Same swap-and-restore as for the direct successor, applied to
								// each successor of that successor.
								if(!YFCObject.isVoid(oTask.getEquipment_Location_Id()))
								{
									if (cat.isDebugEnabled()) cat.debug("2 setting equip loc as source from parent to child"+oTask.getEquipment_Location_Id());
									oSuccTask.setSource_Location_Id(oTask.getEquipment_Location_Id());
								}
								oAllocMgr.deallocateLocationInventory(oSuccTask);
								oSuccTask.setSource_Location_Id(sSourceLocation);
								// A second-level successor without a target is completed
								// internally into the parent's source LPN. No new target location
								// is assigned to it.
								if (YFCObject.isVoid(oSuccTask.getTarget_Location_Id())) {
									oSuccTask.setTarget_LPN_No(oTask.getSource_LPN_No());
									oSuccTask.setTarget_LPN_Type(oTask.getSource_LPN_Type());
									// The task is completed internally.
									oSuccTask.setInternal_App("Y");
									oSuccTask.registerTaskCompletion();
								}
							}
						}
					}
					oAllocMgr.allocateLocationInventory(oTask);
					// Writes back the same task instance now holding the common target.
					taskList.set(i, oTask);
				}
			}
			if (bCompleteTask) {
				registerSuccessorTasksInProgress(oTask,oSuccessorTasks,oLocn);
			}
			if(!containerUsedForPicking){
				// Without a container used for picking, a handled task leaves taskList and i stays
				// put, so the next task slides into this index. createFurtherTasks then sees only
				// unhandled tasks. With a container, the task stays and i advances.
				taskList.remove(i);
			}
			else{
				i++;
			}
		}
	}

	/***
	 * Completes the current task and registers its successor tasks as in-progress, sourcing them from the given location.
	 * oCurrentTask The current task for which successor tasks are to be read from.
	 * oSuccessorTasks List of successor tasks returned based on the current task
	 * oLocn The source Location for the successor tasks.
	 */
	private void registerSuccessorTasksInProgress(YFS_Task oCurrentTask, List oSuccessorTasks, YFS_Location oLocn){
		if(cat.isDebugEnabled())
			cat.debug("registerSuccessorTasksInProgress");
		deallocateLocationInventory(oCurrentTask);
		oCurrentTask.registerTaskCompletion();
		
		//Reloading Successor Tasks after calling the RTC API.
		oSuccessorTasks.clear();
		// Completion changes the successor tasks, so the cached list is marked unloaded and read
		// again rather than reused.
		oCurrentTask.setSuccessorTaskListLoaded(false);
		oSuccessorTasks.addAll(getSuccessorTasks(oCurrentTask));
		Iterator oIter = oSuccessorTasks.iterator();
		while (oIter.hasNext()) {
			YFS_Task oSuccessorTask = (YFS_Task) oIter.next();
			if (cat.isDebugEnabled()) cat.verbose("SuccessorTasksId : " + oSuccessorTask.getTask_Id());
			oSuccessorTask.setAssigned_To_User_Id(oCurrentTask.getAssigned_To_User_Id());
			oSuccessorTask.setEquipment_Id(oCurrentTask.getEquipment_Id());
			oSuccessorTask.setEquipment_Location_Id(oCurrentTask.getEquipment_Location_Id());
			// oLocn must resolve to a location; each successor dereferences it.
			oSuccessorTask.setSource_Location_Id(oLocn.getLocation_Id());
			oSuccessorTask.setSource_Zone_Id(oLocn.getZone_Id());
			oSuccessorTask.setSource_Aisle(oLocn.getAisle_Number());
			oSuccessorTask.registerTaskInProgress();
		}
	}

	/***
	 * Checks whether the current task is to be completed. It is, unless the task type executes tasks through dropoff
	 * and the successor tasks share a common target dropoff.
	 * @param oCurrentTask The input current task
	 * @param oSuccessorTasks List of successor tasks returned based on the current task
	 * @return Return value if current task is to completed
	 */
	private boolean isCurrentTaskToBeCompleted(YFS_Task oCurrentTask,List oSuccessorTasks){

	    YFCDocument inDoc	= YFCDocument.createDocument("GetNextDepositLocation");
	    YFCElement element = inDoc.getDocumentElement();
	    element.setAttribute("Node",oCurrentTask.getNode_Key());
	    YFS_Task_Type oTaskType = oCurrentTask.getTaskType();
	    // Without dropoff execution the task is always completed. With it, completion happens only
	    // when the successors lack a common target dropoff.
	    boolean bExecThruDropOff = YFCObject.equals(oTaskType.getExec_Tasks_Thru_Dropoff(),"Y");
	    WMSGetNextDepositLocationManager oMgr = new WMSGetNextDepositLocationManager(element);
	    if(cat.isDebugEnabled()) cat.debug("isCurrentTaskToBeCompleted...bExecThruDropOff : " + bExecThruDropOff);
	    if(!bExecThruDropOff){
			cat.debug("isCurrentTaskToBeCompleted: true");
		   return true;
	    }
	    boolean retVal = !oMgr.hasCommonTargetDropoff(oEnv,oSuccessorTasks);
	    cat.debug("hasCommonTargetDropOff: "+!retVal);
	    return retVal;
	}

	/***
	 * Determines whether all successor tasks in the list have a same target location
	 * @param oTaskList the List of successor tasks
	 * @return Returns true if successor tasks have a common target location
	 */
	private boolean hasCommonTargetLocation(List oTaskList){
		boolean retVal = true;
		// The first task is always compared against sPrevLoc, so the result depends on whether the
		// single space counts as void. An empty list, or one needing SKU deposit, gives true.
		String sPrevLoc = " ";
		// No common location is looked for when SKU deposit is required.
	    if (!YFS_TaskCustomDBHome.getInstance().depositSKURequired(oTaskList)) {
	    	for(Iterator oIter = oTaskList.iterator(); oIter.hasNext();){
				YFS_Task oTask = (YFS_Task)oIter.next();
				String sTargetLoc = oTask.getTarget_Location_Id();
				if (YFCObject.isVoid(sPrevLoc))
					sPrevLoc = sTargetLoc;
				// For example, targets A, A, B give false at the third task. A, A gives true.
				retVal = retVal && YFCObject.equals(sPrevLoc,sTargetLoc);
				if (!retVal) break;
			}
		}
		return retVal;
	}

	/***
	 * Gets All the successor tasks on the task passed in.
	 * @param oCurrentTask the Input Task
	 * @return Returns the list of successor tasks.
	 */
	private List getSuccessorTasks(YFS_Task oCurrentTask){
		// A task with no id has no stored successors. A fresh list is returned so callers can add
		// to it.
		if (YFCObject.isVoid(oCurrentTask.getTask_Id()))
		{
			return new ArrayList();
		}
		return YFS_TaskCustomDBHome.getInstance().getOpenSuccessorTasks(oCurrentTask);
	}
	/***
	 * This Method will use the task manager to read all the tasks in progress that are associated with the user. It will also
	 * sort the tasks list based on the target LPN values.The tasks are sorted so that they are more easily processed later on to
	 * build it into target LPNs
	 */
	private void buildTaskList() {
		if (YFCLogUtil.isDebugEnabled())
			cat.debug("Building Task Lists \n");
		YFCDocument inDoc = YFCDocument.createDocument("Task");
		YFCElement root = inDoc.getDocumentElement();
		root.setAttribute("AssignedToUserId", inpElement.getAttribute("Loginid"));

		// Only pick up the tasks for the current equipment, if one is given.
		if(!YFCObject.isVoid(inpElement.getAttribute("EquipmentId")))
			root.setAttribute("EquipmentId", inpElement.getAttribute("EquipmentId"));

		root.setAttribute("Node", inpElement.getAttribute("Node"));
		root.setAttribute("TaskStatus", "1300");
		if (YFCLogUtil.isDebugEnabled())
			cat.debug("Getting Task For" + root.getString());
		taskList = YSCFactory.getInstance().getTaskManagerImpl().getTaskList(oEnv, inDoc);

		YFS_Task oTask = null;
		for (Iterator myItr = taskList.iterator(); myItr.hasNext();) {

			oTask = (YFS_Task) myItr.next();

			// Summary tasks and COUNT tasks are never deposited here.
			if (YFCObject.equals(oTask.getIs_Summary_Task(), "Y") ||
					YFCObject.equals(oTask.getActivity_Group_Id(),"COUNT") ) {
				myItr.remove();
				taskList.remove(oTask);
			}
		}

		// Sorting must follow the filtering so that tasks sharing a target LPN end up adjacent.
		sortTaskList();

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("BUILT TASKLIST:\n");
			for (Iterator myItr1 = taskList.iterator(); myItr1.hasNext();) {

				oTask = (YFS_Task) myItr1.next();
				cat.verbose("TASK LIST: task id = " + oTask.getTask_Id() + " TARGET LPN NO:" + oTask.getTarget_LPN_No());

			}
		}

	}
	/***
	 * Reads the _outboundContainer and _inventoryContainer from the task type, with preference given to
	 * _outboundContainer field. The inventory containers are checked only if the outbound container does not
	 * already mark a container as used for picking.
	 * 
	 * The method will also set the _isBeingPacked and _isTaskPickIntoOC flags and sets the _containerUsedForPicking to
	 * true if one of the _outboundContainer or _inventoryContainer fields are set with either
	 * case or pallet.
	 */
	private void setTaskTypeAttribs(){
		cat.beginTimer("setTaskTypeAttribs");
		// Only the first task's type is read, so all listed tasks are taken to share it.
		YFS_Task oTask = (YFS_Task) taskList.get(0);
		YFS_Task_Type oTaskType = oTask.getTaskType();
		outboundContainer = oTaskType.getPick_Into_Outbound_Container();
		inventoryContainer = oTaskType.getPick_Into_Inventory_Container();
		// The task's own target LPN type is used only when the type names neither Case nor Pallet
		// and the task has both a target LPN and its type.
		if(!YFCCommon.equals(inventoryContainer,"Case") && !YFCCommon.equals(inventoryContainer,"Pallet")){
			if(!YFCObject.isVoid(oTask.getTarget_LPN_No()) && !YFCObject.isVoid(oTask.getTarget_LPN_Type()))
				inventoryContainer = oTask.getTarget_LPN_Type();
		}
		
		cat.debug("--inventoryContainer--" + inventoryContainer);
		cat.debug("--outboundContainer--" + outboundContainer);
		
		activityGroupId = oTaskType.getActivity_Group_Id();

		if (YFCObject.equals("Y", oTask.getTaskType().getPack_While_Pick())) {
			isBeingPacked = true;
		}else{
			isBeingPacked = false;
		}

		// The outbound container takes precedence; the inventory container is checked only when
		// this has not set containerUsedForPicking.
		if(YFCObject.equals("Pallet", outboundContainer) || YFCObject.equals("Case",outboundContainer)){
			isTaskPickIntoOC = true;
			containerUsedForPicking=true;
		}else{
			isTaskPickIntoOC = false;
		}
		
		cat.debug("Outbound_containerUsedForPicking: "+containerUsedForPicking);
				
		if(!containerUsedForPicking && (YFCObject.equals("Case",inventoryContainer)||YFCObject.equals("Pallet",inventoryContainer)))
		{
			containerUsedForPicking=true;
			cat.debug("Inventory_containerUsedForPicking: "+containerUsedForPicking);
		}
		
		// A task without a target LPN did not actually use a container for picking.
		if(containerUsedForPicking && YFCObject.isVoid(oTask.getTarget_LPN_No()) && 
				(oTask.isItemLevel() || YFCObject.isVoid(oTask.getSource_LPN_No()) 
				|| oTask.getSuccessorTaskList().size()<=0))
		{
			// The guard above already requires a void target LPN, so this always leaves
			// containerUsedForPicking false.
			containerUsedForPicking = containerUsedForPicking && !(YFCObject.isVoid(oTask.getTarget_LPN_No()));
			cat.debug("Invalid task execution, no container used for picking");
		}
		
		// Picking into an outbound container only counts when a container survived the checks
		// above.
		isTaskPickIntoOC = isTaskPickIntoOC&&containerUsedForPicking;
		cat.debug("_isTaskPickIntoOC" + isTaskPickIntoOC);
		cat.endTimer("setTaskTypeAttribs");

	}

	/***
	 * Iterates through the task list and checks if the LPN used for packing the task needs to be added to its shipment container.
	 * If there is a distinct LPN to be added and the container status allows it, it will proceed to do the same.
	 */
	private void processAllContainers() {

		YFS_Task oTask = null;
		String currLPN = null;

		for (Iterator myItr = taskList.iterator(); myItr.hasNext();) {

			oTask = (YFS_Task) myItr.next();
			String sTargetLPN = getLPNUsedForPacking(oTask);

			if (cat.isDebugEnabled())
				cat.debug("targetLPN : " + sTargetLPN);
			if (!YFCObject.isVoid(sTargetLPN)) {
				YFS_Shipment_Container oCont = null;
				oCont = getYDMFactoryInstance(oTask, false).getShipmentContainer(oEnv, sTargetLPN, oTask.getShipment_Key(), "");
				// Falls back to the task's container key and number when no container is found by
				// the LPN. oCont must resolve here, since its pipeline is read next.
				if (YFCObject.isVoid(oCont)) {
					oCont = getYDMFactoryInstance(oTask, false).getShipmentContainer(oEnv, oTask.getShipment_Container_Key(),
							oTask.getContainer_No(), oTask.getShipment_Key(), "");
				}
				boolean canAdd = YFSWorkFlowManager.isStatusInPipelinePickupTran(oEnv, oCont.getPipeline_Key(), "ADD_TO_CONTAINER", oCont.getStatus());
				if (cat.isDebugEnabled())
					cat.debug("canAdd : " + canAdd);
				WMSShipmentManagerImpl oShipMgr = new WMSShipmentManagerImpl();
				if (canAdd) {
					// The list is sorted by target LPN, so tasks for the same LPN are adjacent.
					// currLPN lets addToContainer run once per run of equal LPNs. For example,
					// LPNs L1, L1, L2 give two calls.
					if (currLPN == null || !YFCObject.equals(currLPN, sTargetLPN)) {
						String sAddingComplete = "Y";
						if (!YFCObject.isVoid(oTask.getContainer_No())) {
							List openTasksForContainer = oShipMgr.getOpenTasksForContainer(oEnv, oTask.getShipment_Key(), oTask.getContainer_No(), taskList);
							if (cat.isDebugEnabled())
								cat.debug("openTasksForContainer : " + openTasksForContainer.size());
							if (!YFCObject.isVoid(openTasksForContainer)) {
								// Other open tasks still feed this container, so adding is marked
								// incomplete.
								if (openTasksForContainer.size() > 0)
									sAddingComplete = "N";
							}
						}
						YFCDocument inDoc = YFCDocument.createDocument("Container");
						YFCElement cntrElem = inDoc.getDocumentElement();
						cntrElem.setAttribute("ShipmentKey", oTask.getShipment_Key());
						cntrElem.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());

						// massageOutputElement runs only when the container has an SCM.
						// ContainerScm is then set to the target LPN in either case.
						if (!YFCObject.isVoid(oCont.getContainer_Scm())) {
							WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, cntrElem);
						}else{
							cntrElem.setAttribute("ContainerScm", sTargetLPN);
						}
						cntrElem.setAttribute("ContainerScm", sTargetLPN);
						cntrElem.setAttribute("AddingComplete", sAddingComplete);
						YFCElement packLocElem = cntrElem.createChild("PackLocation");
						packLocElem.setAttribute("Node",oTask.getNode_Key());

						YFCElement auditElem = cntrElem.createChild("Audit");
						auditElem.setAttribute("TaskType", oTask.getTask_Type());
						auditElem.setAttribute("CurrentTaskId",oTask.getTask_Id());

						if (YFCLogUtil.isDebugEnabled()) {
							cat.debug("processAllContainer input to AddToContainers is: \n");
							cat.debug(cntrElem.toString());
						}
						// Passing true locks the task's resources before the container is updated.
						getYDMFactoryInstance(oTask, true).getPackingManager().addToContainer(oEnv, inDoc);
						currLPN = sTargetLPN;
					}
				}
			}
		}
	}
	
	/***
	 * Gets the LPN to be packed based on whether a container is being used for picking (common case). For tasks without an item,
	 * if the task has source LPN, then it needs to be packed.
	 * @param oTask The input task
	 * @return The LPN to be packed
	 */
	private String getLPNUsedForPacking(YFS_Task oTask){
		String sLPN = null;
		// With a container, the target LPN is packed even when void, and void entries are skipped
		// by the caller. Without one, only an item-less task with a source LPN yields an LPN.
		if(containerUsedForPicking){
			sLPN = oTask.getTarget_LPN_No();
		}else{
			if(!YFCObject.isVoid(oTask.getSource_LPN_No())){
				if(YFCObject.isVoid(oTask.getItem_Id())){
					sLPN = oTask.getSource_LPN_No();
				}
			}
		}
		return sLPN;
	}
	
	
	/***
	 * This method will determine the location that the worker last picked out of. If there is only 1 task, it will use the source location of that task. If there are more tasks that they user has been assigned,
	 * it will select the task modified most recently and use the source location of the same.
	 * 
	 *@param taskList : Input TaskList
	 *
	 */
	private void getLastPickLocation(List taskList) {
		String currLocString = null;
		if (1 == taskList.size()) {
			YFS_Task oTask = (YFS_Task) taskList.get(0);
			//Need to get the task that is most recently ended. So call getRecentCompletedTaskForLPN();
			//So process that here.
			boolean bHasCompletedChildTasks = false;
			if(YFCObject.isVoid(oTask.getItem_Id()) 
					&& !YFCObject.isVoid(oTask.getSource_LPN_No()) 
					&& (!YFCObject.isVoid(oTask.getEquipment_Id()))){
				// An LPN-level task on equipment takes the source of its most recently completed
				// child pick rather than its own source.
				List recentlyCompletedTaskList = WMSTaskUtil.getRecentlyCompletedTaskForLPN(oTask);
				if(recentlyCompletedTaskList.size() > 0){//Item pick task has finished
					bHasCompletedChildTasks = true;
					YFS_Task oRecentTask = (YFS_Task)recentlyCompletedTaskList.get(0);
					currLocString = oRecentTask.getSource_Location_Id();
				}
			}
			if(!bHasCompletedChildTasks)
				currLocString = oTask.getSource_Location_Id();
			if (YFCLogUtil.isDebugEnabled())
				cat.debug("OneTask CurrLoc:" + currLocString + "\n");
		} 
		else {
			// Starts from the first task, so it wins when no later timestamp is found.
			YFS_Task oTask = (YFS_Task) taskList.get(0);
			currLocString = oTask.getSource_Location_Id();
			YTimestamp lastModTime = oTask.getModifyts();
			if (YFCLogUtil.isVerboseEnabled())
				cat.verbose("Orig Mod TimeStamp:" + oTask.getTask_Id() + ":" + lastModTime.getString() + "\n");
			for (Iterator oItr = taskList.iterator(); oItr.hasNext();) {
				oTask = (YFS_Task) oItr.next();

				YTimestamp taskModTime = oTask.getModifyts();
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("CURRLOC Considering:" + oTask.getTask_Id() + ":" + taskModTime.getString() + "\n");

				//Need to get the task that is most recently ended. So call getRecentCompletedTaskForLPN();
				//So process that here.
				boolean bHasCompletedChildTasks = false;
								
				if(YFCObject.isVoid(oTask.getItem_Id()) 
						&& !YFCObject.isVoid(oTask.getSource_LPN_No()) 
						&& (!YFCObject.isVoid(oTask.getEquipment_Id()))){
					List recentlyCompletedTaskList = WMSTaskUtil.getRecentlyCompletedTaskForLPN(oTask);
					if(recentlyCompletedTaskList.size() > 0){//Item pick task has finished
						bHasCompletedChildTasks = true;
						YFS_Task oRecentTask = (YFS_Task)recentlyCompletedTaskList.get(0);
						if (YFCLogUtil.isVerboseEnabled())	{
							cat.verbose("Parent task is :" + oTask.getTask_Id() +" Modification time of Parent LPN task :"+ taskModTime );
							cat.verbose("Select Child task is  :" + oRecentTask.getTask_Id()+"\n" );
							cat.verbose("End time stamp of the selected task is :" + oRecentTask.getEnd_Time_Stamp() );
						}
						// A child-based candidate replaces the current one on an equal timestamp,
						// but a plain task (line 634) needs a strictly later one. For example,
						// with both at 10:00, the first task's location stays unless the second
						// has a completed child pick.
						if(lastModTime.before(taskModTime) || lastModTime.equals(taskModTime)){
							lastModTime = taskModTime;
							
							if(YFCLogUtil.isVerboseEnabled())
								cat.verbose("Changing last picked location to :" +  oRecentTask.getSource_Location_Id());
							currLocString = oRecentTask.getSource_Location_Id();
						}
					}
				}
				if(!bHasCompletedChildTasks){
					if(lastModTime.before(taskModTime)){
						lastModTime = taskModTime;
						
						currLocString = oTask.getSource_Location_Id();
						if(YFCLogUtil.isVerboseEnabled())
						cat.verbose("Replaced With(See considering):" + oTask.getTask_Id() + ":" + taskModTime.getString() + "\n");
					}
				}
			}
		}
		// Also reached with a null string when the chosen task has no source location. Any
		// unresolved location aborts the whole run with WMS00002.
		lastPickLocation = getLocationFromStr(currLocString);
		if (lastPickLocation == null) {
			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("TableName", YFS_Location.getTableCode());
			ex.setAttribute("Node", nodeKey);
			ex.setAttribute("LocationId", currLocString);
			throw ex;
		}

	}

	/**
	 * One entry per target LPN: every task built into it, plus the last one seen.
	 */
	private class TargetLPNStruct
	{
		YFS_Task prevTask = null;
		String prevTargetLocation = null;
		List tasksInLPN = new ArrayList();
	}
	
	/***
	 * Goes through the task list and cycles through all the tasks. With a container used for picking, the tasks are grouped
	 * by target LPN and completed, creating a further move task where needed. Otherwise the target location is set on each task.
	 */
	private void createFurtherTasks(){

		String targetLPN = null;
		String targetLocation = null;
		YFS_Task oTask = null;
		List lpnsWithMoveCreated = new ArrayList();
		Map targetLPNStructMap = new HashMap();
		
		cat.debug("_containerUsedForPicking: " + containerUsedForPicking);
		if(containerUsedForPicking){
			
			for (Iterator myItr = taskList.iterator(); myItr.hasNext();) {
				oTask = (YFS_Task) myItr.next();

				targetLPN = oTask.getTarget_LPN_No();
				
				// A task with no target LPN records its source LPN. A target-LPN group with that
				// same number then gets no move, as its move is taken to exist already.
				if (YFCObject.isVoid(targetLPN)) {
					if(!YFCObject.isVoid(oTask.getSource_LPN_No()))
						lpnsWithMoveCreated.add(oTask.getSource_LPN_No());
					continue;
				}
				targetLocation = oTask.getTarget_Location_Id();
				
				List succTaskList = oTask.getSuccessorTaskList();
		        // Successors are completed in place, with their target set equal to their source,
		        // after the parent's allocation is released.
		        if(succTaskList.size() > 0){
					oAllocationMgr.deallocateLocationInventory(oTask);
					// Complete the successor tasks in place.
					Iterator succIter = succTaskList.iterator();
					while (succIter.hasNext()) {
						YFS_Task succTask = (YFS_Task) succIter.next();
						succTask.setTarget_LPN_No(succTask.getSource_LPN_No());
						succTask.setTarget_LPN_Type(succTask.getSource_LPN_Type());
						succTask.setTarget_Location_Id(succTask.getSource_Location_Id());
						succTask.setTarget_Zone_Id(succTask.getSource_Zone_Id());
						succTask.setTarget_Aisle(succTask.getSource_Aisle());
						succTask.setInternal_App("Y");
						succTask.registerTaskCompletion();
					}
				}
				
				TargetLPNStruct struct = (TargetLPNStruct) targetLPNStructMap.get(targetLPN);
				if ( struct == null) {
					struct = new TargetLPNStruct();
					targetLPNStructMap.put(targetLPN, struct);
					cat.debug("Creating struct for lpn " + targetLPN);
				}
				
				// The last task added for an LPN supplies the source details and original target
				// for that LPN's move.
				struct.prevTask = oTask;
				struct.prevTargetLocation = targetLocation;
				struct.tasksInLPN.add(oTask);
				
				cat.debug("Adding task " + oTask.getTask_Id() + " for lpn " + targetLPN);
			}
			// HashMap order is unspecified, so LPN groups are completed in no fixed order.
			Iterator urItr = targetLPNStructMap.keySet().iterator();
			while (urItr.hasNext()) {
				String lpn = (String) urItr.next();
				TargetLPNStruct struct = (TargetLPNStruct) targetLPNStructMap.get(lpn);
				completeTasks(struct, !(lpnsWithMoveCreated.contains(lpn)));
			}
			
		}
		else{
			for (Iterator myItr = taskList.iterator(); myItr.hasNext();) {
				oTask = (YFS_Task) myItr.next();
				if (YFCLogUtil.isDebugEnabled()) cat.debug("Creating move for Task: " + oTask.getTask_Id());
				targetLocation = oTask.getTarget_Location_Id();
				setTargetLocForNoContents(oTask);
			}
		}
	}
	
	/**
	 * Order matters. Tasks are prepared first, the move is created while they are still open, and
	 * they are completed internally last.
	 */
	private void completeTasks(TargetLPNStruct struct, boolean bCreateFurtherTask)
	{
		Iterator itr = struct.tasksInLPN.iterator();
		while (itr.hasNext()) {
			YFS_Task oTask = (YFS_Task) itr.next();
			prepareTasksForCompletion(oTask);
		}

		cat.debug("completeTasks -->bCreateFurtherTask: " + bCreateFurtherTask);
		if (bCreateFurtherTask) {
			createMove(struct.prevTask, struct.prevTargetLocation, struct.tasksInLPN);
		}

		itr = struct.tasksInLPN.iterator();
		while (itr.hasNext()) {
			YFS_Task oTask = (YFS_Task) itr.next();
			oTask.setInternal_App("Y");
			oTask.registerTaskCompletion();
		}
	}
	
	
	private void setTargetLocForNoContents(YFS_Task oTask)
	{
		String targetLocation = " ";
		targetLocation = oDeposUtils.determineTargetLocationForTask(oEnv,oTask,oTask.getTarget_Location_Id(),isBeingPacked,containerUsedForPicking,lastPickLocation);
		YFS_Location oLoc = getLocationFromStr(targetLocation);
		if(!YFCObject.isVoid(oLoc)){
			if(cat.isDebugEnabled())
				cat.debug("oLoc is not null: " + oLoc.getLocation_Id());
			// Either targetLocation is not null or equipment loc is null
			if((!YFCObject.isVoid(oTask.getTarget_Location_Id())) || YFCObject.isVoid(oTask.getEquipment_Location_Id())){
				if (cat.isDebugEnabled())
					cat.debug("Either targetLocation is not null or equipment loc is null");
					if(!YFCObject.isVoid(oTask.getEquipment_Location_Id())){
							if(cat.isDebugEnabled())
								cat.debug("Equip loc id is not void");
							YFS_Task oEquipTask = getCopy(oTask);
							YFS_Location oEuipLoc = getLocationFromStr(oTask.getEquipment_Location_Id());
							oEquipTask.setSource_Location_Id(oTask.getEquipment_Location_Id());
							oEquipTask.setSource_Aisle(oEuipLoc.getAisle_Number());
							oEquipTask.setSource_Zone_Id(oEuipLoc.getZone_Id());

							// Item level tasks sourced from the equipment carry no source LPN.
							if(oEquipTask.isItemLevel() && !YFCObject.isVoid(oEquipTask.getSource_LPN_No())) {
								cat.debug("Blanking out %s source LPN no from the task %s", oEquipTask.getSource_LPN_No(), oEquipTask.getTask_Id());
								oEquipTask.setSource_LPN_No(" ");
								oEquipTask.setSource_LPN_Type(" ");
							}
							deallocateLocationInventory(oEquipTask);
					}
					else if(!YFCObject.isVoid(oTask.getTarget_Location_Id())){
						if (cat.isDebugEnabled())
							cat.debug("target loc is not void");
						deallocateLocationInventory(oTask);
					}
					else{
							boolean bisContainerContentsRequired = WMSTaskUtil.isContentsRequiredForTaskHeirarchy(oTask);
							if(bisContainerContentsRequired || 
									(!YFCObject.isVoid(oTask.getTarget_LPN_No()) && !isTaskPickIntoOC) ||
									(!(YFCObject.isVoid(oTask.getSource_LPN_No()))&&(YFCObject.isVoid(oTask.getItem_Id())))){
								deallocateLocationInventory(oTask);
							}

					}
			}


			// With equipment, a copy sourced at the equipment location is allocated toward the new
			// target, and only the target fields of the task itself change.
			if(!YFCObject.isVoid(oTask.getEquipment_Location_Id())){
				if(cat.isDebugEnabled())
					cat.debug("Equip loc id is not void");
				YFS_Task oEquipTask = getCopy(oTask);
				YFS_Location oEuipLoc = getLocationFromStr(oTask.getEquipment_Location_Id());			
				oEquipTask.setSource_Location_Id(oTask.getEquipment_Location_Id());	
				oEquipTask.setSource_Aisle(oEuipLoc.getAisle_Number());
				oEquipTask.setSource_Zone_Id(oEuipLoc.getZone_Id());			
				oEquipTask.setTarget_Location_Id(targetLocation);
				oEquipTask.setTarget_Aisle(oLoc.getAisle_Number());
				oEquipTask.setTarget_Zone_Id(oLoc.getZone_Id());
				// Clear the source LPN when it is no longer on the equipment location.
				if(!YFCObject.isVoid(oTask.getItem_Id()) && !YFCObject.isVoid(oTask.getSource_LPN_No()) &&
						!isLPNOnLocation(oTask.getSource_LPN_No(),oEuipLoc.getLocation_Id())){
					oEquipTask.setSource_LPN_No("");
					oEquipTask.setSource_LPN_Type("");
				}
				
				if(cat.isDebugEnabled()){
					YFCDocument templateDoc = YFCDocument.createDocument("Task");
					YFCElement templateElem = templateDoc.getDocumentElement();
					cat.debug("Equip Task " + oEquipTask.getXML(templateDoc,templateElem).getString());
				}
				allocateLocationInventory(oEquipTask);
		
				oTask.setTarget_Location_Id(targetLocation);
				oTask.setTarget_Aisle(oLoc.getAisle_Number());
				oTask.setTarget_Zone_Id(oLoc.getZone_Id());
				
			}
			else{
				if(cat.isDebugEnabled())
					cat.debug("equip loc id is void");
				// Only a task that had no target yet is deallocated before its new target is
				// allocated.
				if(YFCObject.isVoid(oTask.getTarget_Location_Id())){		
						if(!(WMSTaskUtil.isContentsRequired(oTask)) && !oTask.isTaskPickIntoOutboundContainer()){
							deallocateLocationInventory(oTask);
						}
				}

				oTask.setTarget_Location_Id(targetLocation);
				oTask.setTarget_Aisle(oLoc.getAisle_Number());
				oTask.setTarget_Zone_Id(oLoc.getZone_Id());
				allocateLocationInventory(oTask);
			}	
		}

		// Runs even when the target location could not be resolved, with the task unchanged.
		oTask.changeTask();	
	}

	/***
	 * Performs the task of creating the following move task for a particular task passed in with a target location specified that
	 * is to override the target location specified on the task.
	 * @param oTask the input task from which source details are to be taken
	 * @param originalTargetLocation the original target location on the task from which location bucket details such as the buckets affinity are to be read
	 * @param tasksInLPN the tasks built into the same LPN
	 */
	private void createMove(YFS_Task oTask, String originalTargetLocation, List tasksInLPN) {

		String targetLocationId = " ";
		targetLocationId = oDeposUtils.determineTargetLocationForTask(oEnv,oTask,originalTargetLocation,isBeingPacked,containerUsedForPicking,lastPickLocation);

		if(YFCLogUtil.isVerboseEnabled()) cat.debug("Returned target location is" + targetLocationId);

		YFS_Task newTask = null;
		Set refAttrList =	YFS_Task.getXMLAttributeNames("TaskReferences");
		
		if(containerUsedForPicking){
			// Only references equal on every task in the LPN are copied, so a shared move does not
			// carry one task's values.
			refAttrList =	getCommonReferncesSet(tasksInLPN);
			
			// The move then sources the whole target LPN from wherever the LPN currently sits, and
			// leaves its target LPN blank.
			if(!YFCObject.isVoid(oTask.getTarget_LPN_No())){
				newTask = YFS_Task.newInstance(oEnv);
				newTask.setNode_Key(oTask.getNode_Key());
				newTask.setSource_LPN_No(oTask.getTarget_LPN_No());
				newTask.setSource_LPN_Type(oTask.getTarget_LPN_Type());
				newTask.setTarget_LPN_No(" ");
				YFS_LPN_Hdr oTgtLPN = getLPNFromStr(oTask.getTarget_LPN_No());
				YFS_Location oLoc = oTgtLPN.getLPN_Location().getLocation();
				newTask.setSource_Aisle(oLoc.getAisle_Number());
				newTask.setSource_Location_Id(oLoc.getLocation_Id());
				newTask.setSource_Zone_Id(oLoc.getZone_Id());
				newTask.setTarget_LPN_No(" ");
				newTask.setTarget_LPN_Type(" ");
				newTask.setTask_Type(oTask.getTask_Type());
			}
			else{
				newTask = getCopy(oTask);
				newTask.setSource_Location_Id(oTask.getSource_Location_Id());
				newTask.setPredecessor_Task_Id(oTask.getTask_Id());
			}

		}
		else if(!(YFCObject.isVoid(oTask.getSource_LPN_No())) && 
				(YFCObject.isVoid(oTask.getItem_Id()))){
			newTask = YFS_Task.newInstance(oEnv);
			newTask.setNode_Key(oTask.getNode_Key());
			newTask.setSource_LPN_No(oTask.getSource_LPN_No());
			newTask.setSource_LPN_Type(oTask.getSource_LPN_Type());
			YFS_LPN_Hdr oSrcLPN = getLPNFromStr(oTask.getSource_LPN_No());
			YFS_Location oLoc = oSrcLPN.getLPN_Location().getLocation();
			newTask.setSource_Aisle(oLoc.getAisle_Number());
			newTask.setSource_Location_Id(oLoc.getLocation_Id());
			newTask.setSource_Zone_Id(oLoc.getZone_Id());
			newTask.setTarget_LPN_No(" ");
			newTask.setTarget_LPN_Type(" ");
			newTask.setTask_Type(oTask.getTask_Type());
		}
		else if(!YFCObject.isVoid(oTask.getEquipment_Location_Id())){
			newTask = getCopy(oTask);
			newTask.setSource_Zone_Id(getLocationFromStr(oTask.getEquipment_Location_Id()).getZone_Id());
			newTask.setSource_Location_Id(oTask.getEquipment_Location_Id());			
			newTask.setPredecessor_Task_Id(oTask.getTask_Id());
		}else {
			newTask = getCopy(oTask);
			newTask.setSource_Location_Id(oTask.getSource_Location_Id());				
			newTask.setPredecessor_Task_Id(oTask.getTask_Id());			
		}

		// Copy the reference attributes onto the new task.
		Iterator i = refAttrList.iterator(); 
		while (i.hasNext()) {
			String attrName = (String) i.next();
			newTask.setAttrForXMLName(attrName, oTask.getAttrForXMLName(attrName));
		}

		newTask.setOrganization_Code(oTask.getOrganization_Code());
		// Blanking id and key lets createTask give the move its own identity.
		newTask.setTask_Id(" ");
		newTask.setTask_Key(" ");	

		newTask.setTarget_Location_Id(targetLocationId);
		YFS_Location oLoc = getLocationFromStr(targetLocationId);
		WMSTaskUtil.setTarget_Location(oLoc, newTask);

		newTask.setIs_Summary_Task("N");
		newTask.setEnterprise_Key(oTask.getEnterprise_Key());
		newTask.setTask_Priority(oTask.getTask_Priority());
		newTask.setInventory_Org_To_Transfer(oTask.getInventory_Org_To_Transfer());

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.debug("Calling createtask with");
			cat.debug("SRC LPN:" + newTask.getSource_LPN_No());
			cat.debug("SRC LOC:" + newTask.getSource_Location_Id());
			cat.debug("TRGT LPN:" + newTask.getTarget_LPN_No());
			cat.debug("TRGT LOC:" + newTask.getTarget_Location_Id());
			cat.debug("ITEM ID:" + newTask.getItem_Id());
			cat.debug("Quantity:" + newTask.getQuantity());
			cat.debug("TaskType:" + newTask.getTask_Type());
		}

		WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(oEnv);
		oMoveTaskMgr.createTask(newTask,true,false,false);
		bFurtherTasksCreated = true;
		if(!YFCObject.isVoid(newTask.getItem_Id())) {
			// Runs after createTask, so the serial records receive the move's new task id.
			updateTaskForSerial(newTask, oTask);
		}
		// Assignment and equipment are copied after creation and before registerTaskInProgress.
		newTask.setAssigned_To_User_Id(oTask.getAssigned_To_User_Id());
		newTask.setEquipment_Id(oTask.getEquipment_Id());
		newTask.setEquipment_Location_Id(oTask.getEquipment_Location_Id());
		
		// The user exit may return another target location; that location then has to be locked and allocated instead.
		if(YFCObject.equals(newTask.getActivity_Group_Id(),"OUTBOUND_PICKING")){
		
			String sOrigLoc = newTask.getTarget_Location_Id();
			cat.debug("UE is called when TASK-TYPE is Pick into Case/Pallet");
			String ueLocation = oDeposUtils.handleBeforePrepareForDepositUserExit(oEnv, newTask);
			if(!YFCObject.isVoid(ueLocation) && !YFCObject.isVoid(sOrigLoc) && !YFCObject.equals(ueLocation, sOrigLoc)){
				// The clone keeps the pre-exit target, so its allocation can be released while the
				// new target is locked and allocated.
				YFS_Task oCloneTask = (YFS_Task) newTask.clone();
				YFS_Location oUELoc = getLocationFromStr(ueLocation);
				if(!YFCObject.isVoid(oUELoc))
				newTask.setTarget_Location_Id(oUELoc.getLocation_Id());
			  
				WMSExecutionLockManger.getInstance(oEnv).registerLockIntent(oCloneTask);
				WMSExecutionLockManger.getInstance(oEnv).registerLockIntent(newTask);
				oAllocationMgr.deallocateLocationInventory(oCloneTask);
				oAllocationMgr.allocateLocationInventory(newTask);
			}
		}
		newTask.registerTaskInProgress();
		checkAndRaiseEventForShipment(oEnv,newTask,tasksInLPN);
	}
	/**
	 * Gets the reference attributes whose values are common to all the tasks.
	 * 
	 * @param oTaskList the tasks to compare
	 * @return the common reference attribute names
	 */
	private Set getCommonReferncesSet(List oTaskList){
		Set oAttrSet = YFS_Task.getXMLAttributeNames("TaskReferences");
		Set outSet = new HashSet();
		outSet.addAll(oAttrSet);
		if(!YFCObject.isVoid(oTaskList)){
			if(oTaskList.size()>0){
				// Select the first task's references
				YFS_Task oFirstTask = (YFS_Task)oTaskList.get(0);
				for(Iterator i=oTaskList.iterator();i.hasNext();){
					YFS_Task oTask = (YFS_Task)i.next();
					for(Iterator j= oAttrSet.iterator();j.hasNext();){
						String sAttr = (String)j.next();
						if(!YFCObject.equals((Object) oTask.getAttrForXMLName(sAttr), (Object) oFirstTask.getAttrForXMLName(sAttr))){
							outSet.remove(sAttr);
						}
					}
				} 
			return outSet;
			}else{return oAttrSet;}
		}
		else{
			return oAttrSet;
		}
	}
	
	private void updateTaskForSerial(YFS_Task newTask, YFS_Task oldTask) {
		List oSerialList = WMSGlobalSerialManager.getSerialList(oEnv, oldTask.getItem_Id(), oldTask
				.getUnit_Of_Measure(), oldTask.getProduct_Class(), oldTask.getEnterprise_Key());
		if (!YFCObject.isVoid(oSerialList))
			stampTaskIdOnSerialRecords(newTask, oldTask, oSerialList);
	}

	private void stampTaskIdOnSerialRecords(YFS_Task newTask, YFS_Task oldTask, List oSerialList) {
		Iterator oIter = oSerialList.iterator();
		while (oIter.hasNext()) {
			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) oIter.next();
			// Only serials stamped with the old task id move to the new task.
			if (!YFCObject.isVoid(oSerial) && YFCObject.equals(oldTask.getTask_Id(), oSerial.getTask_Id())) {
				oSerial.setTask_Id(newTask.getTask_Id());
				oSerial.update();
			}
		}
	}
	
	/**
	 * This method is used to deallocate allocated quantity of a location at a given task
	 * 
	 * oTask
	 */
	private void deallocateLocationInventory(YFS_Task oTask){
		oAllocationMgr.deallocateLocationInventory(oTask);
	}

	/**
	 * This method is used to allocate free quantity of a location at a given task
	 * 
	 * oTask
	 */
	private void allocateLocationInventory(YFS_Task oTask){
		oAllocationMgr.allocateLocationInventory(oTask);
	}

	private void registerIntentToLockTasks(){
		List tasksToLock = new ArrayList();
		for (Iterator myItr = taskList.iterator(); myItr.hasNext();) {
			YFS_Task oTask = (YFS_Task) myItr.next();
			if (!YFCObject.isVoid(oTask.getTarget_LPN_No())) {
				WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, oTask.getTarget_LPN_No(), true, false, false);
			} else if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
				WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, oTask.getSource_LPN_No(), true, false, false);
			}
			// Runs after setTaskTypeAttribs, so isBeingPacked and containerUsedForPicking hold
			// the values read from the task type.
			String sTargetLocationId = oDeposUtils.determineTargetLocationForTask(oEnv,oTask,oTask.getTarget_Location_Id(),isBeingPacked,containerUsedForPicking,lastPickLocation);
			// The determined target is kept only as an attribute, read by registerLockIntent; the
			// task's own target is unchanged here.
			oTask.setAttribute("LocationDeterminedAsTarget", sTargetLocationId);
			tasksToLock.add(oTask);
		}
		registerLockIntent(tasksToLock);
	}

	private void prepareTasksForCompletion(YFS_Task oTask){
		
		cat.debug("Completing task: "+oTask.getTask_Id());
		// && binds tighter than ||, so an ItemPick activity always deallocates. Otherwise
		// deallocation needs all three: not picked into an outbound container, no equipment
		// location and no successor tasks.
		if(!isTaskPickIntoOC && 
				(YFCObject.isVoid(oTask.getEquipment_Location_Id())) && 
				(oTask.getSuccessorTaskList().size()==0 ) || 
				YFCCommon.equals(oTask.getTaskType().getActivity_Code(),"ItemPick") ){
			
			//Deallocate the source inventory of the SRC task and then complete the task
			YFS_Task taskFromSrc = getCopy(oTask);
			// With a known target LPN, the deallocation is sourced at that LPN and its location,
			// with target details cleared so the quantity is computed for the LPN.
			if(!YFCObject.isVoid(oTask.getTarget_LPN_No())){
				YFS_LPN_Hdr oLPN = getLPNFromStr(oTask.getTarget_LPN_No());
				if(oLPN!=null) {
					taskFromSrc.setSource_Location_Id(oLPN.getLPN_Location().getLocation_Id());
					taskFromSrc.setSource_LPN_No(oTask.getTarget_LPN_No());
					taskFromSrc.setSource_LPN_Type(oTask.getTarget_LPN_Type());
					
					//Clear te Target details so that inventory details are properly calculated for the deallocation
					taskFromSrc.setTarget_LPN_No("");
					taskFromSrc.setTarget_LPN_Type("");
				}
			}
			cat.debug("deallocating task: "+taskFromSrc.getTask_Id());
			deallocateLocationInventory(taskFromSrc);
		}
		
		//We need to handle the case where the outbound container may be at an equipment and in that case we need to set it as the target location for the task.
		if(!YFCObject.isVoid(oTask.getEquipment_Location_Id())){
			oTask.setTarget_Location_Id(oTask.getEquipment_Location_Id());
			YFS_Location oLoc = getLocationFromStr(oTask.getEquipment_Location_Id());
			if(!YFCObject.isVoid(oLoc)){
				oTask.setTarget_Zone_Id(oLoc.getZone_Id());
				oTask.setTarget_Aisle(oLoc.getAisle_Number());
			}
		}
		
	}

	private void checkAndRaiseEventForShipment(YFSContext oEnv, YFS_Task oLPNTask, List oTaskList){
		// Shipment events are raised per picked task only when the move has no shipment key.
		if (YFCObject.isVoid(oLPNTask.getShipment_Key())) 
		{
			Iterator i = oTaskList.iterator();
			while (i.hasNext()) {
				YFS_Task oTask = (YFS_Task) i.next();			
				new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(oEnv,oTask,oTaskMgrImpl);
			}	
		}
	}

	private YFS_Location getLocationFromStr(String location) {
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
		// Returns null when the location is not found; callers test for it before use.
		YFS_Location oLocation = cache.getLocation(oEnv, "", location, nodeKey, false, false, false);
		return oLocation;
	}

	private YFS_LPN_Hdr getLPNFromStr(String lpnNo) {
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
		YFS_LPN_Hdr oLPN = cache.getLPN(oEnv, lpnNo, false, false, false);
		return oLPN;

	}
	/***
	 * This method will copy the task passed in and returns a new instance of the task.
	 * @param oTask The task to be copied
	 * @return The copy instance.
	 */
	public YFS_Task getCopy(YFS_Task oTask) {
		
		if(cat.isDebugEnabled())
			cat.debug("getting copy of task");

		YFS_Task oTaskCopy = YFS_Task.newInstance(oEnv);
		oTaskCopy.copyFrom(oTask);
		return oTaskCopy;
	}

	/***
	 * Sorts the list of tasks that the user has to check off on the basis of target LPNs. Tasks that need to be built into
	 * same target LPN will be positioned adjacent to one another.
	 */
	private void sortTaskList() {
		Collections.sort(taskList, new Comparator() {

			public int compare(Object o1, Object o2) {
				return compare((YFS_Task) o1, (YFS_Task) o2);
			}

			private int compare(YFS_Task o1, YFS_Task o2) {
				String lpnNo1 = o1.getTarget_LPN_No();
				String lpnNo2 = o2.getTarget_LPN_No();
				// Tasks with no target LPN sort first, then by LPN string. For example, L2, blank,
				// L1 becomes blank, L1, L2.
				if (YFCObject.isVoid(lpnNo1) || YFCObject.isVoid(lpnNo2)) {
					if (YFCObject.isVoid(lpnNo1) && YFCObject.isVoid(lpnNo2)) {
						return 0;
					}
					if (YFCObject.isVoid(lpnNo1))
						return -1;
					else
						return 1;
				}
				if (lpnNo1.compareTo(lpnNo2) > 0)
					return 1;
				else if (lpnNo1.compareTo(lpnNo2) < 0)
					return -1;
				else
					return 0;
			}
		});

	}
	/**
	 * Method to check whether the input LPN is on the specified location
	 * @param sLPNNo
	 * @param sLocId
	 * @return
	 */
	private boolean isLPNOnLocation(String sLPNNo, String sLocId){
		YFS_LPN_Hdr oLPN = getLPNFromStr(sLPNNo);
		// An LPN that does not resolve is not on any location.
		if (oLPN == null) return false;
		return YFCObject.equals(oLPN.getLPN_Location().getLocation_Id(),sLocId);
	}
	/**
	 * Returns the YDMFactory instance. If the forUpdate is set to true then the resources on the task are locked first.
	 * @param oTask
	 * @param forUpdate
	 * @return
	 */
	private YDMFactory getYDMFactoryInstance(YFS_Task oTask, boolean forUpdate){
		cat.debug("gettting YDMFactory for update " + forUpdate);
		if(forUpdate)
		{
			// Locking happens before the factory is returned, so an update works on locked
			// resources.
			WMSExecutionLockManger.getInstance(oEnv).lockResources(oTask);
		}
		return YDMFactory.getInstance();
	}
}
