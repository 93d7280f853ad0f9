package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSExecutionExceptionAuditHandler {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSExecutionExceptionAuditHandler.class);

	/**
	 * 
	 *  registers an exception with the audit framework
	 */
	public static YFS_Execution_Exception_Audit registerExceptionAudit(YFSContext oContext, YFS_Task oTask, YFS_Execution_Exception oExecExcep) {

		try {
			cat.beginTimer("registerExceptionAudit");
			//Getting a new audit object
			YFS_Execution_Exception_Audit oAudit = YFS_Execution_Exception_Audit.newInstance(oContext);

			if (oTask != null)
				copyAuditAttributesFromTask(oContext, oAudit, oTask);

			if (oExecExcep != null)
				copyAuditAttributesFromExecutionException(oAudit, oExecExcep);

			// Without an execution exception the audit is recorded as a target location override
			else {
				oAudit.setException_Type("DEPOSIT");
				oAudit.setException_Code("TARGET_LOCATION_OVERRIDE");
			}

			return oAudit;
		} finally {
			cat.endTimer("registerExceptionAudit");
		}
	}

	/**
	 * registers an exception with the audit framework
	 *
	 */
	public static YFS_Execution_Exception_Audit registerExceptionAuditForTask(YFSContext oContext, YFS_Task oTask) {

		//Getting a new audit object
		YFS_Execution_Exception_Audit oAudit = YFS_Execution_Exception_Audit.newInstance(oContext);

		// Copy whatever we know about the Task off this thing
		copyAuditAttributesFromTask(oContext, oAudit, oTask);

		// With a null task the audit comes back with no task attributes set.
		return oAudit;
	}

	/**
	 * records the audit object as exception if it needs to be audited.
	 *
	 */
	public static void recordExceptionAudit(YFSContext oContext, YFS_Execution_Exception_Audit oAudit, YFS_Task oTask) {
		if (oAudit != null && shouldBeAudited(oAudit)) {
			// Caps the recorded exception quantity at the task quantity. For example, original 5
			// and exception 8 is saved as 5.
			if (oAudit.getException_Quantity() > oAudit.getOriginal_Quantity()) {
				oAudit.setException_Quantity(oAudit.getOriginal_Quantity());
			}

			if (!YFCObject.isVoid(oTask)) {
				String sActivityGroupId = oAudit.getActivity_Group_Id();
				oAudit.setActivity_Group_Id(setActivtyCodeForAudit(oContext, sActivityGroupId, oTask));
			}

			// Only audits that pass shouldBeAudited are persisted. Otherwise nothing is written.
			oAudit.updateRecursive();
		}
	}

	/**
	 *  returns the activity group id of the first task in the predecessor chain,
	 *  or the given id if the task has no predecessor
	 */
	private static String setActivtyCodeForAudit(YFSContext oContext, String sActivityGroupId, YFS_Task oTask) {
		// Each recursive call returns the id from the last task in the chain, so the outermost call
		// returns it too. For example, if C's predecessor is B and
		// B's predecessor is A, the call for C returns A's group id.
		String sActGroupId = sActivityGroupId;
		YFS_Task oPreTask = oTask.getPredecessor_Task();
		if (!YFCObject.isNull(oPreTask)) {

			cat.debug("<!---Pred Task Id Is:" + oPreTask.getTask_Id() + "Activity Group Id is:" + sActGroupId + "--->");
			// Recursion depth equals the length of the predecessor chain, and it stops only at a
			// task without a predecessor.
			sActGroupId = setActivtyCodeForAudit(oContext, oPreTask.getActivity_Group_Id(), oPreTask);
		}
		cat.debug("<!---Wow I got Activity:" + sActGroupId + "--->");
		return sActGroupId;
	}

	/**
	 * An audit is kept if it has a positive exception quantity, any freeze or full flag of "Y", or
	 * an original quantity of exactly zero.
	 */
	private static boolean shouldBeAudited(YFS_Execution_Exception_Audit oAudit) {
		if (oAudit.getException_Quantity() > 0.0)
			return true;
		else if (YFCObject.equals(oAudit.getFreeze_Source_For_Move_Out(), "Y"))
			return true;
		else if (YFCObject.equals(oAudit.getFreeze_Target_For_Move_In(), "Y"))
			return true;
		else if (YFCObject.equals(oAudit.getMark_Target_As_Full(), "Y"))
			return true;
		else if (oAudit.getOriginal_Quantity() == 0.0)
			return true;
		else
			return false;
	}

	/*
	 * Helper API which will copy all the audit relevant attributes from the
	 * Execution Exception Record
	 */
	private static void copyAuditAttributesFromExecutionException(YFS_Execution_Exception_Audit oAudit, YFS_Execution_Exception oExecExcep) {

		if (oExecExcep != null) {
			oAudit.setException_Type(oExecExcep.getException_Type());
			oAudit.setException_Code(oExecExcep.getException_Code());
			oAudit.setIs_Task_Held(oExecExcep.getHold_Task());
			// Only SKIP sets the skipped flag. Other types leave it unset.
			if (YFCObject.equals(oExecExcep.getException_Type(), "SKIP"))
				oAudit.setIs_Task_Skipped("Y");

			oAudit.setFreeze_Source_For_Move_Out(oExecExcep.getFreeze_Source_For_Move_Out());
			oAudit.setSuggest_Alternate_Pick_Location(oExecExcep.getSuggested_Alternate_Pick_Location());

			oAudit.setFreeze_Target_For_Move_In(oExecExcep.getFreeze_Target_For_Move_In());
			oAudit.setSuggest_Alternate_Deposit_Location(oExecExcep.getSuggested_Alternate_Deposite_Location());
			oAudit.setMark_Target_As_Full(oExecExcep.getMark_Target_As_Full());
			oAudit.setUnassign_User(oExecExcep.getUnassign_User());
			oAudit.setAllow_Partial_Deposit(oExecExcep.getAllow_Partial_Deposit());
			oAudit.setInventory_Status_For_Unavailable_Qty(oExecExcep.getInventory_Status_For_Unavailable_Qty());

		}
	}

	/*
	 * This API will copy all the attributes which make for completeness of an audit record.
	 */
	private static void copyAuditAttributesFromTask(YFSContext oContext, YFS_Execution_Exception_Audit oAudit, YFS_Task oTask) {
		if (oTask != null) {
			oAudit.setOrganization_Code(oTask.getOrganization_Code());
			oAudit.setTask_Id(oTask.getTask_Id());
			// Takes the group id from the root of the predecessor chain, not from this task.
			oAudit.setActivity_Group_Id(setActivtyCodeForAudit(oContext, oTask.getActivity_Group_Id(), oTask));
			oAudit.setUser_Id(oTask.getAssigned_To_User_Id());
			oAudit.setOriginal_Source_Location_Id(oTask.getSource_Location_Id());
			oAudit.setOriginal_Target_Location_Id(oTask.getTarget_Location_Id());
			// The later quantity cap and the zero-quantity audit rule both read this value.
			oAudit.setOriginal_Quantity(oTask.getQuantity());
			oAudit.setTask_Type(oTask.getTask_Type());
			oAudit.setEnterprise_Code(oTask.getEnterprise_Key());
		}
	}
}
