/*
 * Before a task is registered as in progress, this extension finds the task from the input
 * document's TaskId, or from TaskKey when TaskId is void, and then loads its task type. If the
 * type's execution device is "Mobile", WMSPhysicalCountPlanUtil decides whether the task's
 * activity group can be performed. Pack-while-pick tasks must pass the check for both PACK and
 * OUTBOUND_PICKING. The verdict, the activity group and the enterprise key are then written back
 * onto the document struct.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCDocumentStruct;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Decides whether a task may be registered as in progress. For tasks
 * executed on a mobile device, checks with the physical count plan
 * whether the task's activity group may currently be performed.
 */

public class WMSSCPlatformBeforeRegisterTaskInProgressEP implements
		YCPExtension {

	/**
	 * Used here only to log the debug message when a pack-while-pick task is blocked.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSSCPlatformBeforeRegisterTaskInProgressEP.class);

	/**
	 * The context must be a YSCDocumentStruct, because the helper casts it without checking.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {

		beforeRegisterTaskInProgress(oEnv, context);

		return;

	}

	/**
	 * Looks up the task by TaskId, or by TaskKey when no TaskId is given,
	 * and sets whether it can proceed along with its activity group and
	 * enterprise on the document struct.
	 */
	private void beforeRegisterTaskInProgress(YFSContext oEnv, Object context) {

		YSCDocumentStruct docStruct = (YSCDocumentStruct) context;

		// These stay empty unless a task with a task type and a mobile device is found, but they
		// are written to the struct on every path.
		String activityGroupID = "";
		String eCode = "";

		WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
		YFCElement task = docStruct.getInDocument().getDocumentElement();
		String strTaskId = task.getAttribute("TaskId");
		String strTaskKey = "";

		// Starts as true, so a missing task, a missing task type or a non-mobile device lets
		// registration proceed.
		boolean canProceed = true;

		// TaskKey is read only when TaskId is void, so a given TaskId takes precedence and the
		// query filters on just one identifier.
		if (YFCObject.isVoid(strTaskId)) {
			strTaskKey = task.getAttribute("TaskKey");
		}

		YFS_Task oTask = null;
		// The builder is created even when both identifiers are void; the guard below keeps such
		// an empty query from being run.
		PLTQueryBuilder sWhereBuff = getQueryBuilderForTask(strTaskId,
				strTaskKey);

		// When neither TaskId nor TaskKey is present, no select happens and oTask stays null, so
		// canProceed stays true.
		if (!(YFCObject.isVoid(strTaskId) && YFCObject.isVoid(strTaskKey))) {
			oTask = YFS_TaskDBHome.getInstance()
					.selectWithWhere(oEnv, sWhereBuff);
		}
		if ((!YFCObject.isVoid(oTask))
				&& (!YFCObject.isVoid(oTask.getTask_Type()))) {


			// The task type row is matched on both the task's type and its organization code.
			PLTQueryBuilder sWhereClause = getQueryBuilderForTaskType(oTask);
			YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance()
					.selectWithWhere(oEnv, sWhereClause);

			if (oTaskType.getExecution_Device().equalsIgnoreCase("Mobile")) {

				activityGroupID = oTask.getActivity_Group_Id();
				eCode = oTask.getEnterprise_Key();

				if (oPCUtil.isPackWhilePickTask(oEnv, oTask)) {

					String sActivityGroupPack = "PACK";
					String sActivityGroupPick = "OUTBOUND_PICKING";

					// The && short-circuits, so the OUTBOUND_PICKING check runs only when the PACK
					// check has passed.
					canProceed = oPCUtil
							.canActivityBePerformed(oEnv, sActivityGroupPack,
									eCode, oTask)
							&& oPCUtil.canActivityBePerformed(oEnv,
									sActivityGroupPick, eCode, oTask);

					if (!canProceed) {
						cat.debug(" The task with activity group "
								+ activityGroupID
								+ " cannot be performed as Phy Count Plan is on...");

					}

				} else {
					// Mobile tasks that are not pack-while-pick are checked against their own
					// activity group.
					canProceed = oPCUtil.canActivityBePerformed(oEnv,
							activityGroupID, eCode, oTask);
				}
			} else {
				canProceed = true;
			}

		}

		docStruct.setCanProceed(canProceed);
		docStruct.setActivityGroupId(activityGroupID);
		docStruct.setECode(eCode);

		return;
	}

	/**
	 * Builds "TASK_TYPE = type AND <table code>.<organization column> = organization code". The
	 * organization column name is resolved through the task type DB home and qualified with the
	 * table code.
	 */
	PLTQueryBuilder getQueryBuilderForTaskType(YFS_Task oTask) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("TASK_TYPE", "=", oTask.getTask_Type());

		builder.appendAND();

		builder.appendString(YFS_Task_Type.getTableCode() + "."
				+ YFS_Task_TypeDBHome.getInstance().getColumnName(
						"OrganizationCode"), "=",
				oTask.getOrganization_Code());

		return builder;
	}

	/**
	 * Appends a TASK_ID condition and/or a TASK_KEY condition for whichever value is non-void.
	 * With the caller's inputs this yields exactly one condition, or none.
	 */
	PLTQueryBuilder getQueryBuilderForTask(String strTaskId, String strTaskKey) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		if (!YFCObject.isVoid(strTaskId)) 
		{
			builder.appendString("TASK_ID", "=", strTaskId);
		}
		if (!YFCObject.isVoid(strTaskKey)) 
		{
			builder.appendString("TASK_KEY", "=", strTaskKey);
		}
		return builder;
	}
	

}
