package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSMoveTaskProxyImpl.class);
	
	YFSContext _oEnv = null;

	private void createNewTaskFromCurrentLocationToOriginalTarget(
			YFS_Task oCurrentTask, YFS_Task oOriginalTask,
			List oSuccessorTasks, boolean alreadyDeallocated,
			YFS_Task oTaskFromCarrierToTarget, YFCElement root) {
		try {
			cat.beginTimer("createNewTaskFromCurrentLocationToOriginalTarget");
			String sNode = oOriginalTask.getNode_Key();
			YFS_Location oOriginalTargetLocation = getLocation(oOriginalTask
					.getTarget_Location_Id(), sNode);
			YFS_Location oCurrentDepositLocation = getLocation(oCurrentTask
					.getTarget_Location_Id(), sNode);
			WMSTaskUtil.setTarget_Location(oCurrentDepositLocation,
					oCurrentTask);
			YFS_Zone oDepositZone = oCurrentDepositLocation.getZone();
			// An LPN-level task carries a source LPN and no item. Item-level tasks are treated as
			// if the zone tracks LPNs.
			boolean isLPNTask = !YFCObject
					.isVoid(oCurrentTask.getSource_LPN_No())
					&& YFCObject.isVoid(oCurrentTask.getItem_Id());
			boolean zoneTracksLPN = isLPNTask ? oDepositZone
					.tracksLPN(oCurrentTask.getSource_LPN_Type()) : true;

			String sNextStepTaskType = getNextStepTaskType(oCurrentTask,
					oOriginalTask, oSuccessorTasks);
			
			boolean breakPallet = false;
			// Pallet breaking is considered only when the deposit zone tracks the LPN.
			if (zoneTracksLPN)
				breakPallet = breakPalletIfNextStepIsCapacityTracked(oCurrentTask.getSource_LPN_No(), oCurrentTask.getSource_LPN_Type(), oSuccessorTasks, sNextStepTaskType);

			// Untracked or broken pallets are split into per-detail tasks. Otherwise one next-step
			// task moves the whole unit.
			if (!zoneTracksLPN || breakPallet) {
				createLPNDtlTasks(oCurrentTask, oOriginalTask,
						oSuccessorTasks, oCurrentDepositLocation,
						alreadyDeallocated, sNextStepTaskType);
				
				// In this branch inventory moves after the detail tasks are built. In the other
				// branch it moves before the next-step tasks are handled.
				moveLocationInventory(oTaskFromCarrierToTarget, root, breakPallet, false);
			} else {
				moveLocationInventory(oTaskFromCarrierToTarget, root);
				handleNextStepTasks(oCurrentTask, oOriginalTask,
						oCurrentDepositLocation, oOriginalTargetLocation,
						oSuccessorTasks, sNextStepTaskType);
			}
		} finally {
			cat.endTimer("createNewTaskFromCurrentLocationToOriginalTarget");
		}
	}

	/**
	 * Returns true only when the LPN type is "Pallet", successors exist, a next step type is
	 * known, and that type's Hold_Task_On_Creation is "R". The task type is looked up by the first
	 * successor's organization code.
	 */
	private boolean breakPalletIfNextStepIsCapacityTracked(String sLPN, String sLpnType, List oSuccessorTasks,
			String sNextStepTaskType) {
		
		// this method only makes sense when it is a pallet
		if (!YFCObject.equals(sLpnType, "Pallet"))
			return false;
		
		if (oSuccessorTasks.size() == 0)
			return false;
		
		if (YFCObject.isVoid(sNextStepTaskType))
			return false;
		
		// check second step task type
		String node = ((YFS_Task)oSuccessorTasks.get(0)).getOrganization_Code();
		YFS_Task_Type oNextStepTaskType = getTaskType(node, sNextStepTaskType);
		if (!YFCObject.equals(oNextStepTaskType.getHold_Task_On_Creation(), "R")) 
			return false;
		
		return true;
	}

	/**
	 * Selects the task type by organization code and task type.
	 */
	private YFS_Task_Type getTaskType(String sNode, String sTaskType) {
		PLTQueryBuilder builder = getPLTQBForTaskType(sNode, sTaskType);
		YFS_Task_TypeDBHome home = YFS_Task_TypeDBHome.getInstance();
		return home.selectWithWhere(getContext(), builder);
	}

	PLTQueryBuilder getPLTQBForTaskType(String sNode, String sTaskType)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND();
		builder.appendString("TASK_TYPE", "=", sTaskType);
		
		return builder;
	}
	
	private void handleNextStepTasks(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, YFS_Location oCurrentDepositLocation,
			YFS_Location oOriginalTargetLocation, List oSuccessorTasks, String sNextStepTaskType) {

		boolean bPaperBasedTask = false;
		Iterator i = oSuccessorTasks.iterator();
		while (i.hasNext()) {
			YFS_Task oSuccessorTask = (YFS_Task) i.next();
			YFS_Task_Type oTaskType = oSuccessorTask.getTaskType();
			if (YFCObject.equals(oTaskType.getExecution_Device(),
					"Ticket")) {
				bPaperBasedTask = true;
				break;
			}
		}
		YFS_Task newTask = getCopy(oCurrentTask);

		// Reset and populate the attributes.
		newTask.setTask_Id(newTask.generateTaskId());
		newTask.setTask_Key(" ");
		newTask.setBatch_No(" ");
		newTask.setBatch_Key(" ");
		newTask.setConsolidated_Task_Id(" ");
		// An item-level move drops the source LPN copied from the current task. An LPN move keeps
		// it.
		if (!YFCObject.isVoid(oCurrentTask.getItem_Id()))
		{
			newTask.setSource_LPN_No(" ");
			newTask.setSource_LPN_Type(" ");
		}
		WMSTaskUtil
		.setSource_Location(newTask, oCurrentDepositLocation);
		WMSTaskUtil.setTarget_Location(oOriginalTargetLocation, newTask);
		// If the current task packed into a target LPN, that LPN becomes the source when the
		// original task was item-level. The target LPN is cleared either way.
		if (!YFCObject.isVoid(oCurrentTask.getTarget_LPN_No())) {
			YFS_LPN_Hdr oLPN = getLPN(oCurrentTask.getTarget_LPN_No(), true,
					false, true);
			if (!YFCObject.isVoid(oOriginalTask.getItem_Id()))
			{
				newTask.setSource_LPN_No(oLPN.getLPN_No());
				newTask.setSource_LPN_Type(oLPN.getLPN_Type());
			}
			newTask.setTarget_LPN_No(" ");
			newTask.setTarget_LPN_Type(" ");
		}
		// Chains the new task to the original task, not to the current one.
		newTask.setPredecessor_Task_Id(oOriginalTask.getTask_Id());
		newTask.setAssigned_To_User_Id(" ");

		// if no nextStep task type given determine the nextStep task type
		if (YFCObject.isVoid(sNextStepTaskType)) 
			sNextStepTaskType = determineNextStepTaskType(newTask);


		newTask.setTask_Type(sNextStepTaskType);
		// Stays paper based only if a successor ran on "Ticket" and the next step type is also
		// "Ticket".
		if (bPaperBasedTask) {
			YFS_Task_Type oNextStepTaskType = newTask.getTaskType();
			if (YFCObject.equals(oNextStepTaskType.getExecution_Device(), 
					"Ticket")) {
				bPaperBasedTask = true;
			} else {
				bPaperBasedTask = false;
			}
		}
		
		
		// A paper-based flow creates no new task. The existing successors are re-sourced and
		// reused instead.
		if (bPaperBasedTask == false) {
			if(cat.isDebugEnabled()){
			cat.debug("newTask.getSource_LPN_No() : "
					+ newTask.getSource_LPN_No());
			}
			newTask.setTask_Status("");
			newTask.setHold_Reason_Code("");


			// createTask gets false only when successors exist and the original task had no target
			// location.
			if (oSuccessorTasks.size() > 0 &&
					YFCObject.isVoid(oOriginalTask.getTarget_Location_Id()))
			{
				createTask(newTask, false);
			}
			else
			{
				createTask(newTask, true);
			}
		}
		

		// iterate through all the successor tasks
		// update their predecessors and set the nextStep task
		boolean hasSameTargetLocation = haveCommonTargetLocation(oSuccessorTasks);
		
		Iterator oIter = oSuccessorTasks.iterator();
		while (oIter.hasNext()) {
			YFS_Task oSuccessorTask = (YFS_Task) oIter.next();

			oSuccessorTask.setTask_Type(sNextStepTaskType);
			if (!bPaperBasedTask) {
				// Successors now wait on the newly created task.
				oSuccessorTask.setPredecessor_Task_Id(newTask.getTask_Id());
			} else {
				WMSTaskUtil.setSource_Location(oSuccessorTask, getLocation(
						newTask.getSource_Location_Id(), newTask
						.getNode_Key()));
				// Inventory is allocated for a successor only for outbound picking, for a single
				// successor, or when all successors share one target location.
				if (YFCObject.equals("OUTBOUND_PICKING", 
						oOriginalTask.getActivity_Group_Id())
						|| oSuccessorTasks.size() == 1 || hasSameTargetLocation)
					allocateLocationInventory(oSuccessorTask);
				oSuccessorTask.setAssigned_To_User_Id(" ");
			}
			oSuccessorTask.setInternal_App("Y");
			changeTask(_oEnv, oSuccessorTask);
		}
	}

	private void createLPNDtlTasks(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, List oSuccessorTasks,
			YFS_Location oCurrentDepositLocation, boolean alreadyDeallocated, String sNextStepTaskType) {
		// If there are successor tasks, they will be changed to use the new
		// location as the source.
		// If there are no successor tasks, tasks are created from the new
		// location to the original target location
		if (oSuccessorTasks.size() > 0)
			changeSuccessorTasks(oCurrentTask, oOriginalTask, oSuccessorTasks,
					oCurrentDepositLocation, alreadyDeallocated, sNextStepTaskType);
		else
		{
			YFS_Location oOriginalDepositLocation = getLocation(oOriginalTask
					.getTarget_Location_Id(), oOriginalTask.getNode_Key());
			createLPNDtlTasks(oCurrentTask, oOriginalTask,
					oCurrentDepositLocation, oOriginalDepositLocation, sNextStepTaskType);
		}
	}

	private void changeSuccessorTasks(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, List oSuccessorTasks,
			YFS_Location oCurrentDepositLocation, boolean alreadyDeallocated, String sSecondStepTaskType) {
		YFS_LPN_Hdr oCurrentLPN = getLPN(oCurrentTask.getSource_LPN_No(),
				true, false, true);
		YFS_Zone oCurrentDepositZone = oCurrentDepositLocation.getZone();

		// iterate through all the successor tasks
		// update their predecessors and set them to point to the new location
		cat.debug("sSecondStepTaskType:" + sSecondStepTaskType);
		boolean bDetermineTaskType = false;
		if (YFCObject.isVoid(sSecondStepTaskType))
			bDetermineTaskType = true;
		
		List childLPNTaskList = new ArrayList();
		Iterator i = oSuccessorTasks.iterator();
		while (i.hasNext()) {
			YFS_Task oChildLPNTask = (YFS_Task) i.next();
			// Successors that move the current LPN itself become loose-item tasks from the deposit
			// location. Tasks for other LPNs are handled in the second pass.
			if (!YFCObject.equals(oCurrentLPN.getLPN_No(), oChildLPNTask
					.getSource_LPN_No())) {
				childLPNTaskList.add(oChildLPNTask);
				continue;
			}
			if (!alreadyDeallocated)
				setEquipLocFromParentAndAllocate(oChildLPNTask, oCurrentTask,
					false);
			// Clears LPN, receipt, origin and FIFO values so they no longer describe the LPN being
			// broken up.
			oChildLPNTask.setSource_LPN_No(" ");
			oChildLPNTask.setSource_LPN_Type(" ");
			oChildLPNTask.setAssigned_To_User_Id(" ");
			oChildLPNTask.setReceipt_No(" ");
			oChildLPNTask.setReceipt_Header_Key(" ");
			oChildLPNTask.setCountry_Of_Origin(" ");
			oChildLPNTask.setFifo_No(0);
			WMSTaskUtil
					.setSource_Location(oChildLPNTask, oCurrentDepositLocation);
			allocateLocationInventory(oChildLPNTask);
			changeTask(_oEnv, oChildLPNTask, bDetermineTaskType);
		}

		/*
		 * if the zone does not track the sub-lpns also move it.This time if the
		 * sub-lpns dont track LPNs and go further deep down creating tasks for
		 * the leaf levels for the moves.
		 */
		Iterator i1 = childLPNTaskList.iterator();
		while (i1.hasNext()) {
			YFS_Task oChildLPNTask = (YFS_Task) i1.next();
			// If the deposit zone tracks the child LPN, only the source is repointed. Otherwise
			// the child task is ended at the deposit location and detail tasks carry its contents
			// onward.
			if (oCurrentDepositZone.tracksLPN(oChildLPNTask
					.getSource_LPN_Type())) {
				if (!alreadyDeallocated)
					setEquipLocFromParentAndAllocate(oChildLPNTask,
						oCurrentTask, false);
				oChildLPNTask.setAssigned_To_User_Id(" ");
				allocateLocationInventory(oChildLPNTask);
				WMSTaskUtil.setSource_Location(oChildLPNTask,
						oCurrentDepositLocation);
				changeTask(_oEnv, oChildLPNTask, bDetermineTaskType);
			} else {
				if (!alreadyDeallocated)
					setEquipLocFromParentAndAllocate(oChildLPNTask,
						oCurrentTask, false);

				// Read the child's original target before line 312 overwrites it with the deposit
				// location; the detail tasks created below still go to this original target.
				YFS_Location oChildLPNDepositLocation = getLocation(
						oChildLPNTask.getTarget_Location_Id(), 
						oChildLPNTask.getNode_Key());
				WMSTaskUtil.setTarget_Location(oCurrentDepositLocation,
						oChildLPNTask);
				// Recomputed for every untracked child while no type was passed in, because the
				// flag is never cleared.
				if (bDetermineTaskType)
					sSecondStepTaskType = determineNextStepTaskType(oCurrentTask);
				
				createLPNDtlTasks(oChildLPNTask, oOriginalTask,
						oCurrentDepositLocation, oChildLPNDepositLocation, sSecondStepTaskType);
				oChildLPNTask.setAssigned_To_User_Id(oCurrentTask
						.getAssigned_To_User_Id());
				// The child task keeps the current task's user and is registered as completed,
				// since its move ends at this deposit.
				oChildLPNTask.registerTaskCompletion();
			}
		}
	}

	/**
	 * Returns null when the move task manager finds no matching task type.
	 */
	private String determineNextStepTaskType(YFS_Task oCurrentTask) {
		cat.debug("inside determineNextStepTaskType for Task : "+oCurrentTask.getTask_Id());
		WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(_oEnv); 
		YFS_Task_Type oTaskType = oMoveTaskMgr.determineTaskType(oCurrentTask);
		if(oTaskType!=null){
			cat.debug("Task type selected for current task is : "+oTaskType.getTask_Type());
			return oTaskType.getTask_Type();
		}
		return null;
	}

	private void createLPNDtlTasks(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, YFS_Location oCurrentDepositLocation,
			YFS_Location oOriginalDepositLocation, String sNextStepTaskType) {

		cat.beginTimer("createLPNDtlTasks");
		YFS_LPN_Hdr oLPN = getLPN(oCurrentTask.getSource_LPN_No(), true,
				false, true);

		// Fill the hash map of LPN and its details
		// An LPN tracked by the deposit zone maps to an empty list
		Map oLPNTasksMap = new HashMap();
		fillLPNTasksMap(oLPNTasksMap, oLPN, oCurrentDepositLocation
				.getZone());
		Iterator i = oLPNTasksMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			List oLPNDtlList = (List) entry.getValue();
			String sLPN = (String) entry.getKey();
			createTasks(sLPN, oLPNDtlList, oCurrentTask, oOriginalTask,
					oCurrentDepositLocation, oOriginalDepositLocation, sNextStepTaskType);
		}
		cat.endTimer("createLPNDtlTasks");
	}

	/**
	 * Recursion stops at the first LPN the zone tracks. An untracked LPN is added only if it holds
	 * inventory directly, and its children are always visited. Example: an untracked pallet with
	 * no loose items and two tracked cases gives two entries, each with an empty list. An
	 * untracked LPN with no inventory and no children adds nothing.
	 */
	private void fillLPNTasksMap(Map oLPNTasksMap, YFS_LPN_Hdr oLPN,
			YFS_Zone oDepositZone) {
		boolean zoneTracksLPN = oDepositZone.tracksLPN(oLPN.getLPN_Type());
		if (zoneTracksLPN)
			oLPNTasksMap.put(oLPN.getLPN_No(), new ArrayList());
		else {
			List oLPNInventory = oLPN.getInventoryList();
			if (oLPNInventory.size() > 0)
				oLPNTasksMap.put(oLPN.getLPN_No(), oLPNInventory);
			List oChildLPNs = oLPN.getChildLPNList();
			Iterator i = oChildLPNs.iterator();
			while (i.hasNext()) {
				YFS_LPN_Hdr oChildLPN = (YFS_LPN_Hdr) i.next();
				fillLPNTasksMap(oLPNTasksMap, oChildLPN,
						oDepositZone);
			}
		}
	}

	/**
	 * Builds one task per LPN detail, or a single LPN-level task when the list is empty. All tasks
	 * are built first and inserted afterwards.
	 */
	private void createTasks(String sLPN, List oLPNDtlList,
			YFS_Task oCurrentTask, YFS_Task oOriginalTask,
			YFS_Location oCurrentDepositLocation,
			YFS_Location oOriginalDepositLocation, String sNextStepTaskType) {
		cat.debug("inside createTasks nextStepTaskType: "+sNextStepTaskType);
		// Create the tasks that would be used, but don't insert them yet
		List taskList = new ArrayList();
		Iterator i = oLPNDtlList.iterator();
		while (i.hasNext()) {
			YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) i.next();
			YFS_Task oTask = getCopy(oOriginalTask);
			resetTaskObject(oTask, oOriginalTask, oCurrentDepositLocation, sNextStepTaskType);
			oTask.setSource_LPN_No(" ");
			oTask.setSource_LPN_Type(" ");
			fillTaskObjectFromLPNDtl(oTask, oLPNDtl);
			taskList.add(oTask);
		}

		// If there are no details under the LPN - this is probably a empty LPN
		// just create a LPN level task
		if (taskList.size() == 0) {
			YFS_LPN_Hdr oLPN = getLPN(sLPN, true, false, true);
			YFS_Task oTask = getCopy(oOriginalTask);
			resetTaskObject(oTask, oOriginalTask, oCurrentDepositLocation, sNextStepTaskType);
			oTask.setSource_LPN_No(oLPN.getLPN_No());
			oTask.setSource_LPN_Type(oLPN.getLPN_Type());
			oTask.setEnterprise_Key(oLPN.getOrganization_Code());
			oTask.setSegment(oLPN.getSegment());
			oTask.setSegment_Type(oLPN.getSegment_Type());
			taskList.add(oTask);
		}

		// Add the tasks
		Iterator i1 = taskList.iterator();
		while (i1.hasNext()) {
			YFS_Task oTask = (YFS_Task) i1.next();
			WMSTaskUtil.setTarget_Location(oOriginalDepositLocation, oTask);
			oTask.setTask_Status("");
			oTask.setReceipt_No(" ");
			oTask.setReceipt_Header_Key(" ");
			oTask.setCountry_Of_Origin(" ");
			oTask.setFifo_No(0);
			createTask(oTask, false);
			// The task is inserted with the deposit location as source. LPN-level tasks then have
			// their source cleared before inventory is allocated.
			if (!oTask.isItemLevel())
				WMSTaskUtil.setSource_Location(oTask, null);
			allocateLocationInventory(oTask);
		}
	}

	/**
	 * Blanks keys, ids, batch, user and equipment so the copy is created as a separate task
	 * chained to the original task. The source location is set last, so it always ends as the
	 * deposit location.
	 */
	private void resetTaskObject(YFS_Task oTask, YFS_Task oOriginalTask,
			YFS_Location oCurrentDepositLocation, String sTaskType) {
		oTask.setTask_Key(" ");
		oTask.setTask_Id(" ");
		oTask.setBatch_No(" ");
		oTask.setBatch_Key(" ");
		oTask.setPredecessor_Task_Id(oOriginalTask.getTask_Id());
		oTask.setAssigned_To_User_Id(" ");
		oTask.setEquipment_Id(" ");
		oTask.setEquipment_Location_Id(" ");
		oTask.setTask_Type(sTaskType);
		if (!YFCObject.isVoid(sTaskType)) // might be null if no task type was found
		{
			WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(_oEnv);
			oMoveTaskMgr.doTaskTypeProcessing(oTask);
		}
		oTask.setTarget_LPN_No(" ");
		oTask.setTarget_LPN_Type(" ");
		WMSTaskUtil.setSource_Location(oTask, oCurrentDepositLocation);
	}

	private void fillTaskObjectFromLPNDtl(YFS_Task oTask, YFS_LPN_Dtl oLPNDtl) {
		YFSAvailabilityManager oInvMgr = INVFactory.getInstance()
		.getAvailabilityManager();
		YFS_Inventory_Item oInvItem = oInvMgr.getInventoryItem(_oEnv, oLPNDtl
				.getInventory_Item_Key());
		oTask.setItem_Id(oInvItem.getItem_Id());
		oTask.setUnit_Of_Measure(oInvItem.getUom());
		oTask.setEnterprise_Key(oInvItem.getOrganization_Code());
		oTask.setProduct_Class(oInvItem.getProduct_Class());
		// Only a detail with a tag key sets the tag number. Otherwise whatever tag number the task
		// already holds is left unchanged.
		if (!YFCObject.isVoid(oLPNDtl.getInventory_Tag_Key())) {
			YFS_Inventory_Tag oInvTag = oInvMgr.getInventoryTag(_oEnv,
					oLPNDtl.getInventory_Tag_Key());
			oTask.setTag_Number(oInvTag.getTag_Number());
		}
		oTask.setQuantity(oLPNDtl.getQuantity());
		oTask.setInventory_Status(oLPNDtl.getInventory_Status());
		oTask.setSegment(oLPNDtl.getSegment());
		oTask.setSegment_Type(oLPNDtl.getSegment_Type());
		oTask.setShip_By_Date(oLPNDtl.getShip_By_Date());
		oTask.setFifo_No(oLPNDtl.getFifo_No());
		oTask.setCountry_Of_Origin(oLPNDtl.getCountry_Of_Origin());
	}
}
