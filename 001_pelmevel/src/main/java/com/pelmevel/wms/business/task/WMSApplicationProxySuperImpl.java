package com.pelmevel.wms.business.task;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_CartDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ToteDBHome;
import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Cart;
import com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Tote;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSGetProceedingParametersForTask;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.movecommon.WMSGetAlternatePickLocation;
import com.pelmevel.wms.business.pickplanning.WMSInductToteManager;
import com.pelmevel.wms.customdb.YFS_User_AisleCustomDBHome;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WMSApplicationProxySuperImpl {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSApplicationProxySuperImpl.class);

	/**
	 * Method to check whether a task can be suggested for execution to operator
	 * 
	 * @param oEnv
	 * @param oTask
	 * @return
	 */
	public boolean canTaskBeSuggested(YFSContext oEnv, YFS_Task oTask) {
		return canTaskBeSuggested(oEnv, oTask, "");
	}

	/**
	 * Method to check whether a task can be suggested for execution to operator
	 * 
	 * @param oEnv
	 * @param oTask
	 * @param sUserId
	 * @return
	 */
	public boolean canTaskBeSuggested(final YFSContext oEnv, final YFS_Task oTask, final String sUserId) {

		/*
		 * These rules apply for checking if tasks which require inventory can be
		 * suggested 0. Check if Aisle user constraints is accepting the task
		 * 1. Check if the inventory status of the location is suggestable (
		 * only for replenishment tasks) 2. Check if inventory exists in buffer
		 * locations ( if is_proceeding is set that means it has reserved )
		 */
		boolean rVal = true;

		String sActivityGroup = oTask.getActivity_Group_Id();
		WMSGetProceedingParametersForTask proceedingParams = null;
		// Only these four activity groups go through the location and inventory checks. COUNT has
		// its own branch below, and every other group goes straight to canTaskBeAccepted.
		if (YFCObject.equals(sActivityGroup, "PUTAWAY") || YFCObject.equals(sActivityGroup, "RETRIEVAL")
				|| YFCObject.equals(sActivityGroup, "REPLENISHMENT") || YFCObject.equals(sActivityGroup, "OUTBOUND_PICKING")) {

			String sSrcLoc = oTask.getSource_Location_Id();

			// getLocation throws YFCException WMS00038 when the source location is not found, so
			// an unknown location aborts the whole check instead of returning false.
			YFS_Location oLocn = getLocation(oEnv, sSrcLoc, oTask.getNode_Key());

			// check if inventory existing in source location is suggestable or
			// not
			if (!YFCObject.equals(sActivityGroup, "PUTAWAY")) {

				if (oTask.isExecutedUsingVoice()) {
					// isUnsupportedVoicePickScenario always overwrites the task's reason and hold
					// reason text, with an empty string when the scenario is supported. The hold
					// below reuses the hold reason text it just set.
					if (isUnsupportedVoicePickScenario(oEnv, oTask)) {
						holdTaskDueToException(oEnv, oTask, oTask.getHold_Reason_Text());
						return false;
					}

					// This is non-null only for time-sensitive items without serial capture. It is
					// kept so the location's proceeding parameters are fetched once and reused
					// further down.
					proceedingParams = canBeSuggestedInVoiceUnit(oEnv, oTask, oLocn);
					if (proceedingParams != null && !proceedingParams.isHasUniqueShipByDateInventory()) {
						holdTaskDueToException(oEnv, oTask,
								"Task is held as location has multiple ShipByDate inventory. This is not supported in Voice Unit.");
						return false;
					}

				}

				if (isTaskForSorting(oTask)) {
					if (cat.isDebugEnabled()) {
						cat.debug("TaskId: " + oTask.getTask_Id() + " is a pick task and should not be suggested to sorting user.");
					}
					return false;
				}

				// For Induct Tote function filter tasks having tote in picks
				if (!canTaskBeSuggestedForInductTote(oEnv, oTask)) {
					return false;
				}
				
				// For Induct Cart Tasks reject the task if the batch is
				// already associated with a cart.
				if (!canTaskBeSuggestedForInductCart(oEnv, oTask)) {
					return false;
				}

				/*
				 * Pick, Retrieval Task: Here we are checking the frozen for
				 * pick flag of the source location only and not the re-stocking
				 * location
				 */
				rVal = oLocn.isLocationSuggestableForPick();
				if (cat.isDebugEnabled() && !rVal) {
					cat.debug("TaskId: " + oTask.getTask_Id() + " is not getting suggested to the user since source location "
							+ oLocn.getLocation_Id() + " is frozen for pick");
				}
				if (!rVal) {
					// getAlternatePickLocation may cancel this task and create a replacement at
					// another location. It then returns false, so the original is never suggested.
					rVal = getAlternatePickLocation(oEnv, oTask);
				}

			} else {
				if (isTaskForSorting(oTask)) {
					// A putaway task for a sorting user returns true at once and skips the
					// proceeding-parameter and aisle-user checks.
					return true;
				}
			}

			// An outbound pick is suggested only if the picked goods have somewhere to go. That
			// means a shipment sort location, a carrier sort location, pick into outbound
			// container, or required container contents. Without a shipment, a target location on
			// the task is enough.
			if (rVal && YFCObject.equals(sActivityGroup, "OUTBOUND_PICKING")) {
				// if no shipment location defined on the shipment, check
				// if container contents needs to be maintained. If no
				// then do not suggest the task to the user.
				rVal = false;
				YFS_Shipment oShipment = null;
				YFS_Shipment_Line oShipmentLine = oTask.getShipment_Line();
				if (!YFCObject.isVoid(oShipmentLine)) {
					oShipment = oShipmentLine.getShipment();

				}
				if (!YFCObject.isVoid(oShipment)) {
					if (!YFCObject.isVoid(oShipment.getShipment_Sort_Location_Id())) {
						rVal = true;
					} else if (!YFCObject.isVoid(oShipment.getCarrier_Sort_Location_Id())) {
						rVal = true;
					} else if (!YFCObject.isVoid(oTask.getTaskType().getPick_Into_Outbound_Container())
							&& !YFCObject.equals(oTask.getTaskType().getPick_Into_Outbound_Container(), "N")) {
						rVal = true;
					} else if (new WMSPackUtil(oEnv, oShipment).isContainerContentsRequired()) {
						rVal = true;
					} else {
						if (cat.isDebugEnabled()) {
							cat.debug("TaskId: " + oTask.getTask_Id()
									+ " is not getting suggested to the user since no Shipment sort location defined, task is not pick into outbound container and container contents are not required.");
						}
					}
				} else {
					if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
						rVal = true;
					}
				}
			}

			// if location is suggestable and, none of the pick that it
			// can cater
			// may potentially and ultimately fail, if such a scenario can
			// occur,
			// the task will be suggested but will be hidden
			if (!rVal) {
				return rVal;

			}

			// proceedingParams is still null here for PUTAWAY tasks and for all non-voice tasks,
			// so they are fetched from the location now.
			if (proceedingParams == null) {
				proceedingParams = oLocn.getProceedingParametersForTask(oTask);
			}

			// The outcomes are checked in this order. If none of the three applies, rVal keeps its
			// value, which is true because a false value has already returned above.
			if (proceedingParams.suggestTask()) {
				rVal = true;
			} else if (proceedingParams.holdTask()) {
				if (oTask.suggestTaskOnInventoryShortage()) {
					rVal = true;
				} else {
					holdTaskDueToInventoryShortage(oEnv, oTask);
					rVal = false;
				}
			} else if (proceedingParams.suggestAlternatePickLocation()) {
				rVal = getAlternatePickLocation(oEnv, oTask);
			}
		}

		if (YFCObject.equals(sActivityGroup, "COUNT")) {
			cat.debug("inside canTaskBeSuggested check for count.................");
			if (isTaskForSorting(oTask)) {
				if (cat.isDebugEnabled()) {
					cat.debug("TaskId: " + oTask.getTask_Id() + " is a count task and should not be suggested to sorting user.");
				}
				return false;
			}
			// Location can be assumed to be suggestable for inventory count
			// tasks
			// Now, check if multi location activity groups are open for this
			// item for the location
			rVal = !existOpenMultiLocTasks(oEnv, oTask);

		}

		// The aisle user constraint runs last, and only when every earlier check passed.
		if (rVal) {
			rVal = canTaskBeAccepted(oEnv, oTask, sUserId);
		}

		cat.debug("Can Task Be suggested to user:" + rVal);
		return rVal;

	}

	/**
	 * Returns null when the task has no item id, the item is not found, the item is not time
	 * sensitive, or serial capture is required. The caller then skips the ship-by-date check.
	 */
	private WMSGetProceedingParametersForTask canBeSuggestedInVoiceUnit(YFSContext oEnv, YFS_Task oTask, YFS_Location oLocn) {
		WMSGetProceedingParametersForTask o = null;
		if (!YFCObject.isVoid(oTask.getItem_Id())) {
			YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(oEnv, oTask.getOrganization_Code(), oTask.getEnterprise_Key(),
					oTask.getItem_Id(), oTask.getUnit_Of_Measure(), "", "");
			boolean isTimeSensitive = false;
			boolean isSerialCaptureRequired = false;
			if (!YFCObject.isNull(item)) {
				isTimeSensitive = YFCObject.equals("Y", item.getTime_Sensitive());
				isSerialCaptureRequired = item.isSerialCaptureRequired("INVENTORY", oTask.getOrganization_Code(), "");
				// For time sensitive items without serial capture, fetch the
				// proceeding parameters so the ship by date inventory can be
				// checked by the caller.
				if (isTimeSensitive && !isSerialCaptureRequired) {
					o = oLocn.getProceedingParametersForTask(oTask);
				}
			}
		}
		return o;
	}

	private boolean isUnsupportedVoicePickScenario(YFSContext oEnv, YFS_Task oTask) {
		boolean isUnsupported = false;
		String holdReasonText = "";

		// Serial is checked before tag and tag before target location, so a task with both a
		// serial and a tag gets the serial message.
		if (!YFCObject.isVoid(oTask.getSerial_No())) {
			isUnsupported = true;
			holdReasonText = "Task with requested serial is not supported in Voice unit.";
		} else if (!YFCObject.isVoid(oTask.getTag_Number())) {
			isUnsupported = true;
			holdReasonText = "Task with requested tag is not supported in Voice unit.";
		} else if (YFCObject.isVoid(oTask.getTarget_Location_Id())) {
			isUnsupported = true;
			holdReasonText = "Task without target location is not supported in Voice unit.";
		}

		oTask.setReason_Text(holdReasonText);
		oTask.setHold_Reason_Text(holdReasonText);

		return isUnsupported;
	}

	/**
	 * Method to invoke custom business logic to find out if a task can be
	 * selected for execution
	 * 
	 * @param oEnv
	 * @param oTask
	 * @return
	 */
	public boolean canTaskBeAccepted(YFSContext oEnv, YFS_Task oTask, String sUserId) {

		boolean rVal = true;

		// Check if the task can be assigned to the aisle user

		YFS_User_AisleCustomDBHome oAisleUser = YFS_User_AisleCustomDBHome.getInstance();

		if (!oAisleUser.canTaskBeAccepted(oEnv, oTask, sUserId)) {
			rVal = false;
		}

		return rVal;
	}

	/**
	 * Method to invoke custom business logic to mark user presence for a
	 * location or inventory
	 * 
	 * @param oEnv
	 * @param oTask
	 */
	public void markUserPresence(YFSContext oEnv, YFS_Task oTask, String sUserId, String workType) {
		YFS_User_AisleCustomDBHome.getInstance().markUserPresence(oEnv, oTask, sUserId, workType);
	}

	/**
	 * Method to reset any user specific constraints which may have been defined
	 * by auto resolution of user constraints.
	 * 
	 * @param oEnv
	 * @param sOrganizationCode
	 * @param sUserID
	 */
	public void clearAutoUserConstraints(YFSContext oEnv, String sOrganizationCode, String sUserID) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE();
		oPLT.appendString("ASSIGNED_TO_USER_ID", "=", sUserID);
		oPLT.appendAND();
		oPLT.appendString("ACTIVE_FLAG", "=", "Y");
		oPLT.appendAND();
		oPLT.appendString("ORGANIZATION_CODE", "=", sOrganizationCode);

		if (cat.isDebugEnabled()) {
			cat.debug("whereclause to delete auto constraint: " + oPLT.getReadableWhereClause());
		}

		// Deletes the one record returned by selectWithWhere. Nothing happens when no active
		// constraint matches.
		YFS_Auto_User_Constraints oConstraint = YFS_Auto_User_ConstraintsDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		if (!YFCObject.isVoid(oConstraint)) {
			oConstraint.delete();
		}

	}

	public void clearUserPresence(YFSContext oEnv, String node, String userId) {
		YFS_User_AisleCustomDBHome.getInstance().clearUserPresence(oEnv, node, userId);
	}

	private void holdTaskDueToException(YFSContext oEnv, YFS_Task oTask, String reasonText) {
		cat.debug("Task Held Due To Inventory Shortage");

		// This sets the exception hold flag rather than the inventory shortage flag. The status
		// and the audit code UNSUPPORTED_VOICE_PICK tell it apart from
		// holdTaskDueToInventoryShortage.
		oTask.setException_Hold("Y");
		oTask.setReason_Text(reasonText);
		oTask.setHold_Reason_Text(reasonText);
		oTask.setTask_Status("1400");
		oTask.setInternal_App("Y");
		oTask.changeTask();

		logExecutionExceptionAudit(oEnv, oTask, "PICK", "UNSUPPORTED_VOICE_PICK", oTask.getQuantity());
	}

	/* Method to set Hold status to task for inventory shortage */
	private void holdTaskDueToInventoryShortage(YFSContext oEnv, YFS_Task oTask) {
		cat.debug("Task Held Due To Inventory Shortage");

		oTask.setHeld_For_Inventory_Shortage("Y");
		oTask.setTask_Status("1400");
		oTask.setInternal_App("Y");
		oTask.changeTask();

		logExecutionExceptionAuditForInvShortage(oEnv, oTask);
	}

	/*
	 * Method to log Execution Exception Audit for Inventory Shortage Exception
	 */
	private void logExecutionExceptionAuditForInvShortage(YFSContext oEnv, YFS_Task oTask) {
		logExecutionExceptionAudit(oEnv, oTask, "PICK", "INVENTORY_SHORTAGE", oTask.getQuantity());
	}

	private void logExecutionExceptionAudit(YFSContext oEnv, YFS_Task oTask, String exceptionType, String exceptionCode,
			double exceptionQty) {
		// Every audit logged here is marked as a held task and recorded under user SYSTEM.
		YFS_Execution_Exception_Audit oAudit = WMSExecutionExceptionAuditHandler.registerExceptionAudit(oEnv, oTask, null);
		oAudit.setException_Type(exceptionType);
		oAudit.setException_Code(exceptionCode);
		oAudit.setIs_Task_Held("Y");
		oAudit.setException_Quantity(exceptionQty);
		oAudit.setUser_Id("SYSTEM");
		WMSExecutionExceptionAuditHandler.recordExceptionAudit(oEnv, oAudit, oTask);
	}

	private boolean existOpenMultiLocTasks(YFSContext oEnv, YFS_Task oTask) {

		cat.debug("inside existOpenMultiLocTasks............");
		List enterpriseList = null;
		// The enterprise list is loaded only when the task has an item id. getTaskWhereQuery reads
		// it only in that same case, so null is passed otherwise.
		if (!YFCObject.isVoid(oTask.getItem_Id())) {
			YSCOrganizationUtils orgUtils = new YSCOrganizationUtils();
			enterpriseList = orgUtils.getEnterpriseListForInventoryOrg(oEnv, oTask.getEnterprise_Key());
		}

		PLTQueryBuilder sWhereBuilder = getTaskWhereQuery(oEnv, oTask, enterpriseList);

		// At most one row is fetched, because only the existence of a matching task matters.
		List taskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, sWhereBuilder, 1);
		if (taskList.size() > 0) {
			return true;
		} else {
			return false;
		}

	}

	PLTQueryBuilder getTaskWhereQuery(YFSContext oEnv, YFS_Task oTask, List enterpriseList) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();

		PLTQueryBuilder builder = new PLTQueryBuilder();

		// The node key is matched against the task table's ORGANIZATION_CODE. The location matches
		// when it is either the source or the target of another task.
		builder.appendString(YFS_TaskDBHome.getInstance().getTableCode() + ".ORGANIZATION_CODE", "=", oTask.getNode_Key());

		builder.appendAND().appendOpenParenthesis().appendString("SOURCE_LOCATION_ID", "=", oTask.getSource_Location_Id())
				.appendOR();

		builder.appendString("TARGET_LOCATION_ID", "=", oTask.getSource_Location_Id()).appendCloseParenthesis();

		// appending PLT query builder for where clause in TaskDBHome
		sWhereBuilder.appendQueryBuilder(builder);

		// Tasks are narrowed by item, UOM and enterprises when an item id exists, otherwise by
		// source LPN. With neither, any task at the location matches.
		if (!YFCObject.isVoid(oTask.getItem_Id())) {
			sWhereBuilder.appendAND().appendOpenParenthesis().appendString("ITEM_ID", "=", oTask.getItem_Id());
			sWhereBuilder.appendAND().appendString("UNIT_OF_MEASURE", "=", oTask.getUnit_Of_Measure()).appendAND();

			PLTQueryBuilder enterpriseWhereBuilder = getINClauseForEnterprises(enterpriseList);
			if (enterpriseWhereBuilder.hasQueryAdded()) {
				sWhereBuilder.appendQueryBuilder(enterpriseWhereBuilder);
			}

			sWhereBuilder.appendCloseParenthesis();
		} else if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
			sWhereBuilder.appendAND().appendOpenParenthesis()
					.appendString("SOURCE_LPN_NO", "=", oTask.getSource_LPN_No())
					.appendCloseParenthesis();
		}

		Set colsSet = new HashSet();
		colsSet.add("TaskType");
		colsSet.add("TaskTypeKey");

		// Joins task types to base activity groups and keeps those executed by Ticket or
		// ExternalMHE in multi-location groups, reading at most 1000 of them.
		PLTQueryBuilder taskTypeQueryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
		taskTypeQueryBuilder.append(", YFS_BASE_ACTIVITY_GROUP");
		taskTypeQueryBuilder.appendWHERE();
		taskTypeQueryBuilder.append(
				YFS_Task_TypeDBHome.getInstance().getTableCode() + ".EXECUTION_DEVICE IN ('Ticket', 'ExternalMHE')");
		taskTypeQueryBuilder.appendAND().append(YFS_Task_TypeDBHome.getInstance().getTableCode() + ".ACTIVITY_GROUP_ID="
				+ YFS_Base_Activity_GroupDBHome.getInstance().getTableCode() + ".ACTIVITY_GROUP_ID");
		taskTypeQueryBuilder.appendAND().append(
				YFS_Base_Activity_GroupDBHome.getInstance().getTableCode() + ".MULTI_LOCATION='Y'");
		List<YFS_Task_Type> oTaskTypes = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv, taskTypeQueryBuilder, 1000,
				colsSet);

		sWhereBuilder.appendAND();
		if (oTaskTypes.size() > 0) {
			List<String> sTaskTypes = new ArrayList<String>();

			Iterator<YFS_Task_Type> itr = oTaskTypes.iterator();

			while (itr.hasNext()) {
				sTaskTypes.add(itr.next().getTask_Type());
			}
			sWhereBuilder.appendStringForIN("TASK_TYPE", sTaskTypes.toArray(new String[sTaskTypes.size()]));
		} else {
			// (1=2) is always false, so with no such task types no task matches and the count is
			// not blocked.
			sWhereBuilder.append(" (1=2) ");
		}

		// Shape of the clause: (TASK_STATUS = 1100 OR TASK_STATUS = 1200 OR (TASK_STATUS = 1300
		// AND EQUIPMENT_ID = '')).
		sWhereBuilder.appendAND().appendOpenParenthesis().appendString("TASK_STATUS", "=", "1100").appendOR();
		sWhereBuilder.appendString("TASK_STATUS", "=", "1200").appendOR().appendOpenParenthesis();
		sWhereBuilder.appendString("TASK_STATUS", "=", "1300").appendAND().appendString("EQUIPMENT_ID", "=", "")
				.appendCloseParenthesis().appendCloseParenthesis();

		cat.debug("task where clause:" + sWhereBuilder.getReadableWhereClause());

		return sWhereBuilder;
	}

	public PLTQueryBuilder getINClauseForEnterprises(List enterpriseList) {

		PLTQueryBuilder builder = new PLTQueryBuilder(false);

		ArrayList orgCodeList = new ArrayList();
		StringBuffer logicalGroupCodes = new StringBuffer("");
		// enterpriseList must be non-null. Organization codes of the listed enterprises are
		// compared with the ENTERPRISE_KEY column.
		int arrLength = enterpriseList.size();

		if (arrLength > 0) {
			for (int i = 0; i < arrLength; i++) {
				String sEntCode = ((YFS_Organization) enterpriseList.get(i)).getOrganization_Code();
				orgCodeList.add(sEntCode);
			}
		}

		QueryBuilderUtil.getInClauseConsideringSizeLimit("ENTERPRISE_KEY", builder, orgCodeList);
		return builder;
	}

	/**
	 * Never returns null. A missing location raises WMS00038 with the location id and node as
	 * attributes.
	 */
	private YFS_Location getLocation(YFSContext oEnv, String sLocationId, String sNode) {
		YFS_Location oLocn = YFS_LocationCustomDBHome.instance.getLocationFromLocationId(oEnv, sLocationId, sNode);
		if (oLocn == null) {
			YFCException ex = new YFCException("WMS00038");
			ex.setAttribute("LocationId: ", sLocationId);
			ex.setAttribute("Node: ", sNode);
			throw ex;
		}
		return oLocn;

	}

	private void printInventoryCriteria(WMSInventoryStruct oInvStruct) {
		cat.debug("Printing Inventory Criteria to getNodeInventory");
		cat.debug("ItemId: " + oInvStruct.sItemId);
		cat.debug("UOM: " + oInvStruct.sUOM);
		cat.debug("ProductClass: " + oInvStruct.sProductClass);
		cat.debug("EnterpriseCode: " + oInvStruct.sEnterpriseCode);
		cat.debug("InvOrgCode: " + oInvStruct.sInventoryOrgCode);
		cat.debug("InventoryStatus: " + oInvStruct.sInventoryStatus);
		cat.debug("LPN: " + oInvStruct.sLPN);
		cat.debug("LPNType: " + oInvStruct.sLPNType);
		cat.debug("ReceiptHeaderKey: " + oInvStruct.sReceiptHeaderKey);
		cat.debug("ReceiptNo: " + oInvStruct.sReceiptNo);
		cat.debug("SegmentType: " + oInvStruct.sSegmentType);
		cat.debug("Segment: " + oInvStruct.sSegment);
		cat.debug("LocationId: " + oInvStruct.sLocationId);
		cat.debug("PendOut Qty: " + oInvStruct.dPendOutQty);
	}

	private void fillInventoryCriteria(WMSInventoryStruct oInvStruct, YFS_Task oTask) {
		oInvStruct.sShipNode = oTask.getNode_Key();
		oInvStruct.sLocationId = oTask.getSource_Location_Id();
		oInvStruct.sLPN = oTask.getSource_LPN_No();
		oInvStruct.sItemId = oTask.getItem_Id();
		oInvStruct.sUOM = oTask.getUnit_Of_Measure();
		oInvStruct.sProductClass = oTask.getProduct_Class();
		oInvStruct.sEnterpriseCode = oTask.getEnterprise_Key();
		oInvStruct.sInventoryStatus = oTask.getInventory_Status();
		oInvStruct.sSegment = oTask.getSegment();
		oInvStruct.sSegmentType = oTask.getSegment_Type();
		oInvStruct.oShipByDate = oTask.getShip_By_Date();
		oInvStruct.sReceiptHeaderKey = oTask.getReceipt_Header_Key();
		// A tag number is passed on as a TagAttributes element. Without one, oTagNode is left
		// untouched.
		if (!YFCObject.isVoid(oTask.getTag_Number())) {
			YFCDocument inDoc = YFCDocument.createDocument("TagAttributes");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("TagNumber", oTask.getTag_Number());
			oInvStruct.oTagNode = inElem;
		}
	}

	/**
	 * Method which will be hit if the user has fixed the Picking from Location
	 * that is freezed for pick and you are alternate Location is notavaialable
	 * for pick. This Method will Try to get Alternate pick Location If
	 * alternate pick location is not available then What to do. This will be
	 * guided by Configuration variable. Following are the possible actions
	 * 1. suggest Task        ( bo not do anything )
	 * 2. don't suggestTask   ( Put in Hold )
	 * 3. cancel              ( canelTask Un allocate stuff )
	 * @param oEnv
	 * @param oTask
	 * @return
	 */
	private boolean getAlternatePickLocation(YFSContext oEnv, YFS_Task oTask) {

		// The alternate location search is on by default. Only an explicit "N" turns it off, and
		// the induct tote and cart checks set exactly that.
		boolean bSuggestAlternateLocation = true;
		if (YFCObject.equals(oTask.getAttribute("SuggestAlternateLocation"), "N")) {
			bSuggestAlternateLocation = false;
		}
		if (cat.isDebugEnabled()) {
			cat.debug("bSuggestAlternateLocation: " + bSuggestAlternateLocation);
		}
		if (!bSuggestAlternateLocation) {
			return bSuggestAlternateLocation;
		}
		// check if any draft task exists for the item,
		if (doesDraftTaskExistsForItem(oEnv, oTask)) {
			cat.debug("Draft task exists for item : " + oTask.getItem_Id() + " hence " + "task won't be suggested to user:");
			cat.debug("Please run AllocateTask agent. ");
			return false;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Getting alternate Pick Location for TaskId: " + oTask.getTask_Id());
		}
		YFS_Location oLoc = null;
		String sOldSuggestedLpnNo = "";
		String sOldTaskType = "";
		double dOldQty = 0.0;
		if (!YFCObject.equals(oTask.getActivity_Group_Id(), "PUTAWAY")) {
			// as the suggested source location is freezed for pick we should
			// again find trace the location
			WMSGetAlternatePickLocation oAltPickLoc = new WMSGetAlternatePickLocation(oEnv);
			// as I am going to create 2 tasks out of it as original Task will
			// be cancelled and Similar will be created
			sOldSuggestedLpnNo = oTask.getSuggested_LPN_No();
			dOldQty = oTask.getQuantity();
			sOldTaskType = oTask.getTask_Type();
			oLoc = oAltPickLoc.suggestAlternatePickLocation(oTask);
		} else {
			cat.debug("Putaway Task - so not calling Suggest Alternate Pick Location.");

		}

		// When no alternate location is found, and always for PUTAWAY, the configured shortage
		// rule decides the outcome.
		if (!YFCObject.isVoid(oLoc)) {
			if (cat.isDebugEnabled()) {
				cat.debug("Got alternate Pick Location for TaskId: " + oTask.getTask_Id() + " Location : " + oLoc.getLocation_Id());
			}
			// so I will cancel the old task and create a similar task with diff
			// suggested location.
			createNewTaskFromAlternatePickLocation(oEnv, oTask, sOldSuggestedLpnNo, dOldQty, sOldTaskType, oLoc);
			// The original is cancelled inside the call above. Only the replacement task can be
			// suggested from now on.
			return false;
		} else {
			return processTaskForInventoryShortage(oEnv, oTask);
		}

	}

	/**
	 * This method will create a New Task from Alternative Pick Location as the
	 * Original Task was Suggested For Freezed Location
	 * @param oEnv
	 * @param oTask
	 * @param sOldSuggestedLpnNo
	 * @param dOldQty
	 * @param sOldTaskType
	 * @param oAlternatePickLocation
	 */
	private void createNewTaskFromAlternatePickLocation(YFSContext oEnv, YFS_Task oTask, String sOldSuggestedLpnNo, double dOldQty,
			String sOldTaskType, YFS_Location oAlternatePickLocation) {

		if (cat.isDebugEnabled()) {
			cat.debug("Cancelling Original Task and Creating New Task With Alternate Pick Location.");
		}

		YFS_Task newTask = YFS_Task.newInstance(oEnv);
		newTask.copyFrom(oTask);

		// The identity fields are blanked to a single space so the copy does not keep the
		// original's id, key or consolidated id.
		newTask.setTask_Id(" ");
		newTask.setTask_Key(" ");
		newTask.setConsolidated_Task_Id(" ");

		newTask.setSource_Aisle(oAlternatePickLocation.getAisle_Number());
		newTask.setSource_Location_Id(oAlternatePickLocation.getLocation_Id());
		newTask.setSource_Zone_Id(oAlternatePickLocation.getZone_Id());

		// Maintain Execution Audits
		newTask.setInternal_App("Y");
		newTask.setAssigned_To_User_Id(" ");

		// Internally Allocate This New Task
		WMSAllocationManager oAllocMgr = new WMSAllocationManager(oEnv);

		// we will Register Lock two different locations serial Lock Register
		WMSExecutionLockManger.getInstance(oEnv).registerLockIntent(newTask);
		WMSExecutionLockManger.getInstance(oEnv).registerLockIntent(oTask);
		oAllocMgr.allocateLocationInventory(newTask);
		// invoke the before create task UE before creating the new task
		newTask = callBeforeCreateTaskUE(oEnv, newTask);
		newTask.createTask();

		// The child link and the attribute let callers reach the replacement from the cancelled
		// original.
		oTask.addChildTask(newTask);
		// keep a reference to the new task on the cancelled task
		oTask.setAttribute("NewTaskCreatedWhenOriginalGotCancelled", newTask);

		// modify the old task attributes again to cancel the task
		oTask.setQuantity(dOldQty);
		oTask.setSuggested_LPN_No(sOldSuggestedLpnNo);
		oTask.setTask_Type(sOldTaskType);
		oTask.setReason_Text("TASK_CANCELED_BY_SYSTEM");
		oTask.cancelTaskWithProxy();

	}

	private YFS_Task callBeforeCreateTaskUE(YFSContext env, YFS_Task newTask) {
		WMSTaskCreationHelper oTCHelper = WMSTaskCreationHelper.getInstance(env, newTask.getNode_Key());
		return oTCHelper.callBeforeCreateTaskUE(env, newTask);
	}

	/**
	 * This method can be used to process the task based on the task execution
	 * rule which is fired when the source location is freezed for pick
	 * @param oEnv
	 * @param oTask
	 * @return
	 */
	private boolean processTaskForInventoryShortage(YFSContext oEnv, YFS_Task oTask) {
		// The order is cancel first, then suggest, then hold. Only the hold path writes an
		// exception audit.
		if (oTask.cancelTaskOnInventoryShortage()) {
			// set the new Reason Code
			cat.debug("Cancelling task for inventory shortage : " + oTask.getTask_Id());

			oTask.setReason_Text("Source Location is freezed for Pick and Alternate Pick Location Failed.");
			oTask.setHold_Reason_Text("Source Location is freezed for Pick and Alternate Pick Location Failed.");
			oTask.setAssigned_To_User_Id(" ");

			oTask.cancelTaskWithProxy();
			return false; // Task should not be suggested to any body.....
		} else if (oTask.suggestTaskOnInventoryShortage()) {
			cat.debug("Suggest task for inventory shortage : " + oTask.getTask_Id());
			return true; // let user Execute such task
		} else {
			// whatever is the case we hold the task by changing the status of
			// the task.
			cat.debug("Holding task for inventory shortage : " + oTask.getTask_Id());
			oTask.setTask_Status("1400");
			oTask.setHeld_For_Inventory_Shortage("Y");
			// make sure the reason code is as follows
			oTask.setReason_Text("Source Location is freezed for Pick and Alternate Pick Location Failed.");
			oTask.setHold_Reason_Text("Source Location is freezed for Pick and Alternate Pick Location Failed.");
			oTask.setAssigned_To_User_Id(" ");

			// Maintain Execution Audits
			oTask.setInternal_App("Y");
			oTask.changeTask();
			logExecutionExceptionAuditForInvShortage(oEnv, oTask);

			return false; // Task should not be suggested to any body.....
		}

	}

	/**
	 * Decides whether the task is cancelled on short pick, based on the
	 * configured task type list; otherwise the task is held.
	 * @param oNewTask
	 */
	public boolean handleAlternatePickLocationException(YFS_Task oNewTask) {
		// The property is a comma-separated list of task types, matched exactly and without
		// trimming, so "A, B" yields " B". For example, with "P1,P2", type P2 returns true and
		// keeps its status, while type P3 gets status 1400 and the shortage flag. Reason text and
		// unassignment are set in both cases. Nothing is saved here, so the caller must persist
		// the task.
		boolean bCancelTask = false;
		String taskType = oNewTask.getTask_Type();
		Set configuredTaskTypeSet = new HashSet();
		String sTaskTypeList = YFSSystem.getProperty("yfs.canceltask.onshortpick.tasktypelist");
		if (!YFCObject.isVoid(sTaskTypeList)) {
			StringTokenizer st = new StringTokenizer(sTaskTypeList, ",");
			while (st.hasMoreTokens()) {
				configuredTaskTypeSet.add(st.nextToken());
				bCancelTask = configuredTaskTypeSet.contains(taskType);
				if (bCancelTask) {
					break;
				}
			}
		}

		if (!bCancelTask) {
			// hold the task for inventory shortage
			oNewTask.setTask_Status("1400");
			oNewTask.setHeld_For_Inventory_Shortage("Y");
		}
		oNewTask.setReason_Text("Source Location is freezed for Pick and Alternate Pick Location Failed.");
		oNewTask.setHold_Reason_Text("Source Location is freezed for Pick and Alternate Pick Location Failed.");
		oNewTask.setAssigned_To_User_Id(" ");

		return bCancelTask;
	}

	/**
	 * This method is to check if draft tasks exists for the item. No task
	 * should be suggested if it exists.
	 * 
	 * @param oEnv
	 * @param oTask
	 * @return
	 */
	private boolean doesDraftTaskExistsForItem(YFSContext oEnv, YFS_Task oTask) {

		boolean bDraftTaskExists = false;
		// check if draft Status is supported

		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oTask.getOrganization_Code());
		// Draft tasks are looked for only when the ship node, looked up by the task's organization
		// code, exists and supports draft status.
		if (!(oShipNode == null) && (oShipNode.isDraftStatusSupported())) {
			PLTQueryBuilder aWhereBuilder = getTaskQuery(oTask);
			int numDraftTasks = YFS_TaskDBHome.getInstance().countWithWhere(oEnv, aWhereBuilder);
			if (numDraftTasks > 0) {
				bDraftTaskExists = true;
			}

		}
		if (cat.isDebugEnabled()) {
			cat.debug("bDraftTaskExists: " + bDraftTaskExists);
		}
		return bDraftTaskExists;

	}

	PLTQueryBuilder getTaskQuery(YFS_Task oTask) {
		PLTQueryBuilder aWhereBuilder = new PLTQueryBuilder();
		aWhereBuilder.appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code());
		aWhereBuilder.appendAND().appendString("ENTERPRISE_KEY", "=", oTask.getEnterprise_Key());
		aWhereBuilder.appendAND().appendString("ITEM_ID", "=", oTask.getItem_Id());
		aWhereBuilder.appendAND().appendString("UNIT_OF_MEASURE", "=", oTask.getUnit_Of_Measure());
		aWhereBuilder.appendAND().appendString("PRODUCT_CLASS", "=", oTask.getProduct_Class());
		// Counts tasks in status 1050 for the same organization, enterprise, item, UOM and product
		// class.
		aWhereBuilder.appendAND().appendString("TASK_STATUS", "=", "1050");
		return aWhereBuilder;
	}

	private boolean isTaskForSorting(YFS_Task oTask) {
		return YFCObject.equals(oTask.getAttribute("ForSorting"), "Y");
	}

	private boolean canTaskBeSuggestedForInductTote(YFSContext oEnv, YFS_Task oTask) {

		boolean bFromInductTote = YFCObject.equals("Y", oTask.getAttribute("FromInductTote"));
		if (bFromInductTote) {
			oTask.setAttribute("SuggestAlternateLocation", "N");
			YFS_Batch oBatch = oTask.getBatch();
			// A task from a manually created batch is always filtered out when FromInductTote is
			// Y.
			if (!YFCObject.isVoid(oBatch) && "Y".equals(oTask.getBatch().getManually_Created())) {
				// Manual waves are not supported while this flag is on
				return false;

			}

			// The reference named by the task type's primary task reference identifies the tote.
			// An existing tote for it filters the task out.
			String sRefName = oTask.getTaskType().getPrimary_Task_Reference();

			String sRefVal = (String) oTask.getAttrForXMLName(sRefName);
			WMSInductToteManager oToteMngr = new WMSInductToteManager();
			String sRefKey = oToteMngr.getReferenceKey(oTask, sRefName);

			PLTQueryBuilder whereBuilder = getToteQuery(sRefName, sRefVal, sRefKey);

			YFS_Tote oTote = YFS_ToteDBHome.getInstance().selectWithWhere(oEnv, whereBuilder);
			if (!YFCObject.isVoid(oTote)) {
				return false;
			}

			return true;
		}
		return true;
	}

	PLTQueryBuilder getToteQuery(String sRefName, String sRefVal, String sRefKey) {
		PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
		whereBuilder.appendString(YFS_ToteDBHome.getInstance().getColumnName("ReferenceName"), "=", sRefName);
		whereBuilder.appendAND().appendString(YFS_ToteDBHome.getInstance().getColumnName("ReferenceValue"), "=", sRefVal);
		whereBuilder.appendAND().appendString(YFS_ToteDBHome.getInstance().getColumnName("ReferenceKey"), "=", sRefKey);

		return whereBuilder;
	}

	private boolean canTaskBeSuggestedForInductCart(YFSContext ctx, YFS_Task oTask) {
		boolean bFilterTasksAssociatedWithCart = YFCObject.equals("Y", oTask.getAttribute("FilterTasksAssociatedWithCart"));
		
		if (bFilterTasksAssociatedWithCart) {
			oTask.setAttribute("SuggestAlternateLocation", "N");
			String sBatchNo = oTask.getBatch_No();
			// With the cart filter on, a task without a batch number is never suggested, and
			// neither is one whose batch already has a cart.
			if(!YFCObject.isVoid(sBatchNo)) {
				WMSInductCart oInductCart = new WMSInductCart();
				YFS_Cart oCart = YFS_CartDBHome.getInstance().selectWithWhere(ctx, oInductCart.getWhereClauseWithBatchNo(sBatchNo, oTask.getOrganization_Code()));
				if (!YFCObject.isNull(oCart)) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
		return true;
	}

}
