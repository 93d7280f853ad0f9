/*
 * Checks a requested change to a move task against a fixed table that maps each modification type
 * to task status codes, and reacts when a predecessor task is cancelled or completed.
 * isModificationAllowed reads the table through getMap, so an override of getMap replaces the
 * rules. When a predecessor completes, a successor that depends on its inventory is handled in one
 * of two ways. If shouldSuccesorTaskBeCompleted agrees, the successor is completed at the
 * predecessor's drop location. Otherwise its source location and allocation are moved there before
 * the inherited default handling runs.
 */
package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.task.WMSDefaultTaskManagementSystemExit;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * This class implements Yantra System Exit Interface for Task Management
 * 
 */

public class WMSMoveTaskSystemExitImpl extends WMSDefaultTaskManagementSystemExit{

	private static YFCLogCategory cat=YFCLogCategory.instance(WMSMoveTaskSystemExitImpl.class);
	/**
	 * Built once in the static block and shared by every instance. Keys are modification type
	 * names and values are arrays of task status codes, which are only ever tested for membership.
	 */
	private static Map modTypeMap = null;

	static {
		modTypeMap = new HashMap();
		
		modTypeMap.put(
			"INVENTORY_STATUS",
			new String[] {
				"1100",
				"1400",
				"1200" });
		modTypeMap.put(
			"LPN",
			new String[] {
				"1100",
				"1400",
				"1200" });
		modTypeMap.put(
			"TAG_NO",
			new String[] {
				"1100",
				"1400",
				"1200" });
		modTypeMap.put(
			"SOURCE_LOCATION",
			new String[] {
				"1100",
				"1400",
				"1200",
				"1300"});
		modTypeMap.put(
			"TARGET_LOCATION",
			new String[] {
				"1100",
				"1400",
				"1200",
				"1300"});
		modTypeMap.put(
			"EQUIPMENT_ID",
			new String[] {
				"1100",
				"1400",
				"1200" });
		modTypeMap.put(
			"SERIAL_NO",
			new String[] {
				"1100",
				"1400",
				"1200" });
		modTypeMap.put(
			"USER",
			new String[] {
				"1050",
				"1100",
				"1400",
				"1200"});
		modTypeMap.put(
			"PRIORITY",
			new String[] {
				"1050",
				"1100",
				"1400",
				"1200"});
		modTypeMap.put(
			"HOLD",
			new String[] {
				"1100",
				"1200" });
		// RELEASE_HOLD and RELEASE_DEPENDENCY_HOLD list a single status, so isModificationAllowed
		// returns true for them only when the task status is 1400.
		modTypeMap.put(
			"RELEASE_HOLD",
			new String[] { "1400" });
		modTypeMap.put(
			"CANCEL",
			new String[] {
				"1050",
				"1100",
				"1200",
				"1400" });
		modTypeMap.put(
			"CANCEL_QUANTITY",
			new String[] {
				"1050",
				"1100",
				"1200",
				"1300",
				"1400" });
		modTypeMap.put(
			"OTHERS",
			new String[] {
				"1100",
				"1400",
				"1200",
			    "1300"});
		modTypeMap.put(
			"REGISTER_IN_PROGRESS",
			new String[] {
				"1100",
				"1200",
				"1400" });
		modTypeMap.put(
			"REGISTER_COMPLETE",
			new String[] {
				"1100",
				"1200",
				"1300",
				"1400"});
		modTypeMap.put(
			"CREATE_BATCH",
			new String[] {
				"1100",
				"1400" });
		modTypeMap.put(
			"ACCEPT_TASK",
			new String[] {
				"1100" });
		modTypeMap.put(
			"REJECT_TASK",
			new String[] {
				"1100",
				"1200" });
		modTypeMap.put(
			"DEPENDENCY_HOLD",
			new String[] {
				"1100",
				"1400" });
		modTypeMap.put(
			"RELEASE_DEPENDENCY_HOLD",
			new String[] { "1400" });
	}
	

	/**
	 * Returns the shared static map itself, not a copy, so a caller that changes it changes the
	 * rules for every instance.
	 */
	@Override
	public Map getMap(YFSContext oEnv) {
		return modTypeMap;
	}

	/**
	 * This method is used to determine if the type of modification being done is
	 * allowed on the passed task's current status. If the passed in 
	 * modification type is not one of the known modification types, for which
	 * restriction rules exist, the method will return false.
	 * The instance of the task has been chosen as a parameter, rather than just
	 * the status, so that any additional check on the modification type can be
	 * made based on the current state of the task. 
	 * 
	 */
	@Override
	public boolean isModificationAllowed(
		YFSContext oEnv,
		String sModificationType,
		YFS_Task oTask) {
		boolean notAllowed = false;
		String sTaskStatus = oTask.getTask_Status();
		if (cat.isDebugEnabled() ) {
			cat.debug("TaskId: " + oTask.getTask_Id());
			cat.debug("TaskStatus: " + sTaskStatus);
		}
		Map oMap = getMap(oEnv);
		// The result is true exactly when the task status equals one entry in the array for the
		// type, and the loop stops at the first match. For example, CANCEL with status 1200 gives
		// true, while ACCEPT_TASK with status 1200 gives false.
		if (oMap.containsKey(sModificationType)) {
			String[] temp = (String[])oMap.get(sModificationType);
			for (int i = 0; i < temp.length; i++) {
				notAllowed = notAllowed || YFCObject.equals(sTaskStatus, temp[i]);
				if (notAllowed) {
					break;
				}
			}
			return notAllowed;
		} else {
			return notAllowed;
		}
	}

	@Override
	public void afterPredecessorTaskCancel(YFSContext oEnv, YFS_Task oPreTask,
			YFS_Task oSuccessorTask) {
				// The successor is cancelled without any check on either task.
				oSuccessorTask.cancelTaskWithProxy();
	}


	@Override
	public void afterPredecessorTaskComplete(YFSContext oEnv, YFS_Task oPreTask,
			YFS_Task oSuccessorTask) {
		
		// Successors that do not depend on the predecessor's inventory get only the inherited
		// default handling.
		if(!oPreTask.isInventoryDependentSuccessorTask(oSuccessorTask)) {
			super.afterPredecessorTaskComplete(oEnv, oPreTask, oSuccessorTask);
			return;
		}

		boolean bCompleteSuccessorTask = shouldSuccesorTaskBeCompleted(oEnv, oPreTask, oSuccessorTask);
		if(bCompleteSuccessorTask) { 

			// This is the same lookup as in the else branch except for the first boolean flag, and
			// its result goes straight into the successor's target location.
			YFS_Location oCurrentDepositLocation = WMSFactory.getInstance(
					).getCache(oEnv).getLocation(oEnv,"", oPreTask.getTarget_Location_Id(), 
					oPreTask.getNode_Key(), true, false, false);
					
			
			
			// The hold is cleared and the target reset to where the predecessor actually dropped
			// the inventory before completion is registered.
			oSuccessorTask.setDependency_Hold("N");
			
		    /* the successor takes over the user assigned to the predecessor */
			oSuccessorTask.setAssigned_To_User_Id(oPreTask.getAssigned_To_User_Id());
			WMSTaskUtil.setTarget_Location(oCurrentDepositLocation, oSuccessorTask);
		
			oSuccessorTask.setInternal_App("Y");
			/* completing the task */
			oSuccessorTask.registerTaskCompletion();

		} else {
			YFS_Location oCurrentDepositLocation = WMSFactory.getInstance(
					).getCache(oEnv).getLocation(oEnv,"", oPreTask.getTarget_Location_Id(), 
					oPreTask.getNode_Key(), false, false, false);


			// Inventory moves only when a drop location was found and it differs from the
			// successor's current source. A null lookup or the same location leaves the successor
			// as it was before the default handling.
			if(oCurrentDepositLocation != null && !YFCObject.equals(oCurrentDepositLocation.getLocation_Id(),
					oSuccessorTask.getSource_Location_Id())) {
						
				WMSAllocationManager oMgr = new WMSAllocationManager(oEnv);
				// Reallocation happens when the successor has no source LPN, or when the
				// predecessor's equipment location differs from its target. Deallocation must run
				// before the source change and allocation after it, so inventory is released at
				// the old location and reserved at the new one.
				if(YFCObject.isVoid(oSuccessorTask.getSource_LPN_No()) || !YFCObject.equals(oPreTask.getEquipment_Location_Id(),
						oPreTask.getTarget_Location_Id())) {
					oMgr.deallocateLocationInventory(oSuccessorTask);
				    WMSTaskUtil.setSource_Location(oSuccessorTask, oCurrentDepositLocation);
				    oMgr.allocateLocationInventory(oSuccessorTask);
				}
	
			}
			super.afterPredecessorTaskComplete(oEnv, oPreTask, oSuccessorTask);
		}
		
	}

	/**
	 * Checks run in a fixed order and the first decisive one wins. No predecessor target gives
	 * false. A successor without a target gives false if it has open successors of its own, and
	 * true otherwise. Equal targets give true. A predecessor that ended at its own source or
	 * equipment location gives false. Otherwise the location types decide.
	 */
	private boolean shouldSuccesorTaskBeCompleted(YFSContext oEnv, 
			YFS_Task oPreTask, YFS_Task oSuccessorTask) {
		
		if(YFCObject.isVoid(oPreTask.getTarget_Location_Id())) {
			return false;
		}
		
		if(YFCObject.isVoid(oSuccessorTask.getTarget_Location_Id()) 
			&&	YFS_TaskCustomDBHome.getInstance().getOpenSuccessorTasks(
				oSuccessorTask).size() >0) {
			return false;
		}
		
		if(YFCObject.isVoid(oSuccessorTask.getTarget_Location_Id())){
			return true;
		}
		
		
		boolean predTaskGetttingCompletedAtFinalDestination 
				= YFCObject.equals(oPreTask.getTarget_Location_Id(),oSuccessorTask.getTarget_Location_Id());
		if(predTaskGetttingCompletedAtFinalDestination){
			return true;
		}
		
		boolean predTaskGettingCompletedAtSourceItself 
			= YFCObject.equals(oPreTask.getSource_Location_Id(), oPreTask.getTarget_Location_Id()) 
			|| YFCObject.equals(oPreTask.getEquipment_Location_Id(), oPreTask.getTarget_Location_Id());
		
		if(predTaskGettingCompletedAtSourceItself){
			return false;
		}

		WMSTransactionCache oCache = WMSFactory.getInstance().getCache(oEnv);

		YFS_Location oCurrentDepositLocation = oCache.getLocation(oEnv,"", 
					oPreTask.getTarget_Location_Id(), 
					oPreTask.getNode_Key(), true, false, false);
		
		YFS_Location oFinalDestinationLocation = oCache.getLocation(oEnv,"", 
						oSuccessorTask.getTarget_Location_Id(), 
						oSuccessorTask.getNode_Key(), true, false, false);
		
		return isLocationOverridable(oCurrentDepositLocation, oFinalDestinationLocation);
		 
	}

	/**
	 * The two locations must have the same type, and STAGING locations must also share a zone. For
	 * example, two STAGING locations in zones Z1 and Z2 give false, two locations of another
	 * shared type give true whatever their zones, and any type mismatch gives false.
	 */
	private boolean isLocationOverridable(YFS_Location oCurrentDepositLocation,
		YFS_Location oFinalDestinationLocation) {
		
		if(YFCObject.equals(oCurrentDepositLocation.getLocation_Type(), 
				oFinalDestinationLocation.getLocation_Type())) {
			
			if(YFCObject.equals(oCurrentDepositLocation.getLocation_Type(), "STAGING")
				&& !YFCObject.equals(oCurrentDepositLocation.getZone_Id(),
					oFinalDestinationLocation.getZone_Id())){
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
