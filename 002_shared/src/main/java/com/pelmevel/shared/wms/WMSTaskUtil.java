package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Execution_ExceptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_ProductivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Task helpers shared by the warehouse code: task queries for productivity, deposit, packing and
 * task scheduling, the flags that decide how a task is executed, and the location fields of a
 * task. An instance also remembers the equipment a user works with and the task types that
 * equipment can perform.
 */
public class WMSTaskUtil
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSTaskUtil.class);

	private static final String STATUS_COMPLETED = YFS_TaskCustomDBHome.STATUS_COMPLETED;
	private static final String STATUS_HELD = "1400";
	private static final String STATUS_IN_PROGRESS = "1300";

	/** The equipment the user works with; null when none was given or found. */
	private YFS_Equipment _oEquipment = null;

	/**
	 * The node's task types whose primary equipment type is the equipment's type; null until
	 * populatePerformableTaskTypes runs.
	 */
	private List _taskTypesForEquipmentType = null;

	// ------------------------------------------------------------------ productivity

	/**
	 * The completed tasks credited under the productivity type (their productivity key is the
	 * type's key) at the type's organization, narrowed by the input: UserId (the user the task was
	 * assigned to), EnterpriseKey or EnterpriseCode, and FromDateOfExecution / ToDateOfExecution
	 * (the day the task ended), and by any other task attribute it names.
	 */
	public static PLTQueryBuilder getWhereClause(YFSContext oEnv, PLTQueryBuilder builder, YFCElement prodTypeInputElem,
			YFS_Productivity_Type oProdType)
	{
		YFS_TaskDBHome oHome = YFS_TaskDBHome.getInstance();
		if (prodTypeInputElem != null) {
			PLTQueryBuilder oInputWhere = oHome.getWhereClausePS(prodTypeInputElem);
			if (oInputWhere.hasQueryAdded()) {
				builder.appendQueryBuilder(oInputWhere);
				builder.appendAND();
			}
		}
		builder.appendString("ORGANIZATION_CODE", "=", oProdType.getOrganization_Code());
		builder.appendAND();
		builder.appendString("PRODUCTIVITY_KEY", "=", oProdType.getProductivity_Type_Key());
		builder.appendAND();
		builder.appendString("TASK_STATUS", "=", STATUS_COMPLETED);
		if (prodTypeInputElem != null) {
			String sUserId = prodTypeInputElem.getAttribute("UserId");
			if (!YFCObject.isVoid(sUserId)) {
				builder.appendAND();
				builder.appendString("ASSIGNED_TO_USER_ID", "=", sUserId);
			}
			String sEnterprise = prodTypeInputElem.getAttribute("EnterpriseKey");
			if (YFCObject.isVoid(sEnterprise))
				sEnterprise = prodTypeInputElem.getAttribute("EnterpriseCode");
			if (!YFCObject.isVoid(sEnterprise) && !prodTypeInputElem.hasAttribute("EnterpriseKey")) {
				builder.appendAND();
				builder.appendString("ENTERPRISE_KEY", "=", sEnterprise);
			}
			YDate oFrom = dateOf(prodTypeInputElem, "FromDateOfExecution", "DateOfExecution");
			YDate oTo = dateOf(prodTypeInputElem, "ToDateOfExecution", "DateOfExecution");
			if (oFrom != null) {
				builder.appendAND();
				builder.appendYDate("END_TIME_STAMP", ">=", oFrom);
			}
			if (oTo != null) {
				// The whole last day counts: tasks ending before the next day.
				builder.appendAND();
				builder.appendYDate("END_TIME_STAMP", "<", new YDate(oTo.getTime() + 24L * 60 * 60 * 1000));
			}
		}
		return builder;
	}

	private static YDate dateOf(YFCElement elem, String sAttr, String sFallbackAttr)
	{
		String sValue = elem.getAttribute(sAttr);
		if (!YFCObject.isVoid(sValue))
			return elem.getDateAttribute(sAttr);
		sValue = elem.getAttribute(sFallbackAttr);
		if (!YFCObject.isVoid(sValue))
			return elem.getDateAttribute(sFallbackAttr);
		return null;
	}

	/**
	 * The tasks of getWhereClause, by user and in the order they ended, so that each user's trips
	 * can be formed from consecutive tasks. The productivity references only group the tasks into
	 * trips afterwards.
	 */
	public static List getTaskList(YFSContext oEnv, YFCElement prodTypeInputElem, YFS_Productivity_Type oProdType,
			List lProdRef)
	{
		PLTQueryBuilder builder = getWhereClause(oEnv, new PLTQueryBuilder(), prodTypeInputElem, oProdType);
		builder.appendOrderBy("ASSIGNED_TO_USER_ID, END_TIME_STAMP");
		List taskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		if (cat.isDebugEnabled())
			cat.debug("Tasks for productivity type " + oProdType.getProductivity_Type() + ": " + taskList.size());
		return taskList;
	}

	/**
	 * The productivity records of the productivity type at its organization, narrowed by the
	 * productivity attributes the input names (UserId, EnterpriseKey, DateOfExecution with From/To,
	 * ...).
	 */
	public static List getProductivityList(YFSContext oEnv, YFCElement prodTypeInputElem, YFS_Productivity_Type oProdType)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		if (prodTypeInputElem != null) {
			PLTQueryBuilder oInputWhere = YFS_ProductivityDBHome.getInstance().getWhereClausePS(prodTypeInputElem);
			if (oInputWhere.hasQueryAdded()) {
				builder.appendQueryBuilder(oInputWhere);
				builder.appendAND();
			}
		}
		builder.appendString("ORGANIZATION_CODE", "=", oProdType.getOrganization_Code());
		builder.appendAND();
		builder.appendString("PRODUCTIVITY_TYPE", "=", oProdType.getProductivity_Type());
		return YFS_ProductivityDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

	// ------------------------------------------------------------------ batches

	/**
	 * A task whose task type packs while picking (and does not leave containerization to the
	 * system) puts its target container into the map, keyed by the LPN number, so that the
	 * container is closed when the batch completes.
	 */
	public static void updateLPNMapFromTask(YFS_Task oTask, Map lpnMap)
	{
		if (oTask == null || lpnMap == null)
			return;
		YFS_Task_Type oTaskType = oTask.getTaskType();
		if (oTaskType == null)
			return;
		boolean bCloseContainerRequired = YFCObject.equals(oTaskType.getPack_While_Pick(), "Y")
				&& !YFCObject.equals(oTaskType.getContainerization_Scheme(), "SYSTEM");
		if (bCloseContainerRequired && !YFCObject.isVoid(oTask.getTarget_LPN_No())) {
			cat.debug("Adding into LPN Map 1:" + oTask.getTarget_LPN_No());
			lpnMap.put(oTask.getTarget_LPN_No(), oTask);
		}
	}

	// ------------------------------------------------------------------ equipment and task types

	/**
	 * The equipment with the id at the node, or null.
	 */
	public YFS_Equipment getEquipment(YFSContext oEnv, String sEquipmentId, String sNode)
	{
		if (YFCObject.isVoid(sEquipmentId))
			return null;
		YFS_EquipmentDBHome oHome = YFS_EquipmentDBHome.getInstance();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(oHome.getColumnName("EquipmentId"), "=", sEquipmentId);
		if (!YFCObject.isVoid(sNode)) {
			builder.appendAND();
			builder.appendString(oHome.getColumnName("Node"), "=", sNode);
		}
		return oHome.selectWithWhere(oEnv, builder);
	}

	public void setEquipment(YFS_Equipment oEquipment)
	{
		_oEquipment = oEquipment;
	}

	/**
	 * Remembers the node's task types whose primary equipment type is the type of the equipment.
	 */
	public void populatePerformableTaskTypes(YFSContext oEnv, YFS_Equipment oEquipment, String sNode)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND();
		builder.appendString("PRIMARY_EQUIPMENT_TYPE", "=", oEquipment.getEquipment_Type());
		_taskTypesForEquipmentType = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

	/**
	 * The YFS_Task_Type records populatePerformableTaskTypes found, or null before it ran.
	 */
	public List getTaskTypesForEquipmentType()
	{
		return _taskTypesForEquipmentType;
	}

	/**
	 * Conditions (starting with AND) that keep the task types the equipment may perform: those
	 * that need no equipment and those whose primary equipment type is the equipment's type.
	 */
	public PLTQueryBuilder updateWhereClause(YFSContext oEnv, String sNode, YFS_Equipment oEquipment)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder.appendAND();
		builder.appendOpenParenthesis();
		appendNoEquipmentNeeded(builder);
		builder.appendOR();
		builder.appendString("PRIMARY_EQUIPMENT_TYPE", "=", oEquipment.getEquipment_Type());
		builder.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Conditions (starting with AND) that keep the task types that need no equipment.
	 */
	public PLTQueryBuilder getWhereClauseForUnConstrainedEquipmentType()
	{
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder.appendAND();
		appendNoEquipmentNeeded(builder);
		return builder;
	}

	private static void appendNoEquipmentNeeded(PLTQueryBuilder builder)
	{
		builder.appendOpenParenthesis();
		builder.append("PERF_TASK_USING_EQUIP_TYPE IS NULL");
		builder.appendOR();
		builder.appendString("PERF_TASK_USING_EQUIP_TYPE", "<>", "Y");
		builder.appendCloseParenthesis();
	}

	/**
	 * Keeps the task types that belong to no voice work flow or to the given one. With no work
	 * flow given, only task types without a voice work flow are kept.
	 */
	public static List filterTaskTypesBasedOnVoiceWorkflow(List taskTypeList, String sVoiceWorkFlowId)
	{
		List filtered = new ArrayList();
		if (taskTypeList == null)
			return filtered;
		for (Iterator i = taskTypeList.iterator(); i.hasNext();) {
			YFS_Task_Type oTaskType = (YFS_Task_Type) i.next();
			String sTaskTypeWorkFlow = oTaskType.getVoice_Work_Flow_Id();
			if (YFCObject.isVoid(sTaskTypeWorkFlow) || YFCObject.equals(sTaskTypeWorkFlow, sVoiceWorkFlowId)) {
				filtered.add(oTaskType);
			} else if (cat.isDebugEnabled()) {
				cat.debug("Task type " + oTaskType.getTask_Type() + " belongs to voice work flow " + sTaskTypeWorkFlow);
			}
		}
		return filtered;
	}

	// ------------------------------------------------------------------ single tasks

	public YFS_Task getTaskObject(YFSContext oEnv, String sTaskKey, String sTaskId, String sSelectMethod,
			boolean bThrowIfNotFound)
	{
		return YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, sTaskKey, sTaskId, sSelectMethod, bThrowIfNotFound);
	}

	public YFS_Task getTaskForTaskId(YFSContext oEnv, String sTaskId, boolean bThrowIfNotFound)
	{
		return YFS_TaskCustomDBHome.getInstance().getTaskForTaskId(oEnv, sTaskId, bThrowIfNotFound);
	}

	/**
	 * A new, unsaved task with all the values of the given one.
	 */
	public static YFS_Task getCopy(YFSContext oEnv, YFS_Task oTask)
	{
		YFS_Task oTaskCopy = YFS_Task.newInstance(oEnv);
		oTaskCopy.copyFrom(oTask);
		return oTaskCopy;
	}

	/**
	 * Sets the task's source location, zone and aisle from the location; a null location clears
	 * them.
	 */
	public static void setSource_Location(YFS_Task oTask, YFS_Location oLocation)
	{
		if (oLocation == null) {
			oTask.setSource_Location_Id("");
			oTask.setSource_Zone_Id("");
			oTask.setSource_Aisle(0L);
		} else {
			oTask.setSource_Location_Id(oLocation.getLocation_Id());
			oTask.setSource_Zone_Id(oLocation.getZone_Id());
			oTask.setSource_Aisle(oLocation.getAisle_Number());
		}
	}

	/**
	 * Sets the task's target location, zone and aisle from the location; a null location clears
	 * them.
	 */
	public static void setTarget_Location(YFS_Location oLocation, YFS_Task oTask)
	{
		if (oLocation == null) {
			oTask.setTarget_Location_Id("");
			oTask.setTarget_Zone_Id("");
			oTask.setTarget_Aisle(0L);
		} else {
			oTask.setTarget_Location_Id(oLocation.getLocation_Id());
			oTask.setTarget_Zone_Id(oLocation.getZone_Id());
			oTask.setTarget_Aisle(oLocation.getAisle_Number());
		}
	}

	// ------------------------------------------------------------------ task flags

	public static boolean isEquipmentUsed(YFS_Task oTask)
	{
		return !YFCObject.isVoid(oTask.getEquipment_Id());
	}

	public static boolean isTargetLPNUsed(YFS_Task oTask)
	{
		return !YFCObject.isVoid(oTask.getTarget_LPN_No());
	}

	/**
	 * True when the task's type allows picking more than the task asks for.
	 */
	public static boolean isOverPickingAllowed(YFS_Task oTask)
	{
		YFS_Task_Type oTaskType = oTask.getTaskType();
		return oTaskType != null && YFCObject.equals(oTaskType.getAllow_Over_Picking(), "Y");
	}

	/**
	 * True when the task is held for an execution exception (its hold reason code) that allows
	 * partial deposits at the task's node.
	 */
	public static boolean isTaskHeldForPartialDeposit(YFS_Task oTask)
	{
		if (oTask == null || !oTask.isTaskHeldForException() || YFCObject.isVoid(oTask.getHold_Reason_Code()))
			return false;
		YFS_Execution_Exception oException = getExecutionException((YFSContext) oTask.getDBContext(),
				oTask.getHold_Reason_Code(), oTask.getNode_Key());
		return oException != null && YFCObject.equals(oException.getAllow_Partial_Deposit(), "Y");
	}

	private static YFS_Execution_Exception getExecutionException(YFSContext oEnv, String sExceptionCode, String sNode)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("EXCEPTION_CODE", "=", sExceptionCode);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		return YFS_Execution_ExceptionDBHome.getInstance().selectWithWhere(oEnv, builder);
	}

	/**
	 * The tasks of the Task document (user, node, inventory) that are held for an exception
	 * allowing partial deposits.
	 */
	public static List getTasksHeldForPartialDeposit(YFSContext oEnv, YFCDocument inDoc)
	{
		YFCDocument oHeldDoc = YFCDocument.getDocumentFor(inDoc.getDocumentElement().getString());
		oHeldDoc.getDocumentElement().setAttribute("TaskStatus", STATUS_HELD);
		List heldTasks = YFS_TaskCustomDBHome.getInstance().getTaskList(oEnv, oHeldDoc, true);
		List tasks = new ArrayList();
		for (Iterator i = heldTasks.iterator(); i.hasNext();) {
			YFS_Task oTask = (YFS_Task) i.next();
			if (isTaskHeldForPartialDeposit(oTask))
				tasks.add(oTask);
		}
		return tasks;
	}

	/**
	 * True when the shipment of the task must be packed: its containers need an SCM label.
	 */
	public static boolean isPackingRequired(YFS_Task oTask)
	{
		YFS_Shipment oShipment = getShipment(oTask);
		return oShipment != null && new WMSPackUtil((YFSContext) oTask.getDBContext(), oShipment).isSCMRequired();
	}

	/**
	 * True when the containers of the task's shipment must record their contents.
	 */
	public static boolean isContentsRequired(YFS_Task oTask)
	{
		YFS_Shipment oShipment = getShipment(oTask);
		return oShipment != null
				&& new WMSPackUtil((YFSContext) oTask.getDBContext(), oShipment).isContainerContentsRequired();
	}

	/**
	 * As isContentsRequired, for the shipment of the task or, when it has none, of the first task
	 * up its predecessor chain that has one.
	 */
	public static boolean isContentsRequiredForTaskHeirarchy(YFS_Task oTask)
	{
		YFS_Task oShipmentTask = getTaskWithShipment(oTask);
		return oShipmentTask != null && isContentsRequired(oShipmentTask);
	}

	/**
	 * As isPackingRequired (an SCM label is needed), for the shipment of the task or, when it has
	 * none, of the first task up its predecessor chain that has one.
	 */
	public static boolean isScmRequiredForTaskHeirarchy(YFS_Task oTask)
	{
		YFS_Task oShipmentTask = getTaskWithShipment(oTask);
		return oShipmentTask != null && isPackingRequired(oShipmentTask);
	}

	private static YFS_Task getTaskWithShipment(YFS_Task oTask)
	{
		Set seen = new HashSet();
		YFS_Task oCurrent = oTask;
		while (oCurrent != null && seen.add(oCurrent)) {
			if (!YFCObject.isVoid(oCurrent.getShipment_Key()))
				return oCurrent;
			oCurrent = oCurrent.getPredecessor_Task();
		}
		return null;
	}

	private static YFS_Shipment getShipment(YFS_Task oTask)
	{
		if (oTask == null || YFCObject.isVoid(oTask.getShipment_Key()))
			return null;
		return YDMFactory.getInstance().getShipment((YFSContext) oTask.getDBContext(), oTask.getShipment_Key());
	}

	// ------------------------------------------------------------------ task lists

	/**
	 * The completed item picks from the task's source LPN at its node, the most recently ended
	 * first.
	 */
	public static List getRecentlyCompletedTaskForLPN(YFS_Task oTask)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code());
		builder.appendAND();
		builder.appendString("SOURCE_LPN_NO", "=", oTask.getSource_LPN_No());
		builder.appendAND();
		builder.appendString("TASK_STATUS", "=", STATUS_COMPLETED);
		builder.appendAND();
		builder.append("ITEM_ID IS NOT NULL");
		builder.appendAND();
		builder.appendString("ITEM_ID", "<>", " ");
		if (!YFCObject.isVoid(oTask.getTask_Key())) {
			builder.appendAND();
			builder.appendString("TASK_KEY", "<>", oTask.getTask_Key());
		}
		builder.appendOrderBy("END_TIME_STAMP DESC");
		return YFS_TaskDBHome.getInstance().listWithWhere(oTask.getDBContext(), builder, Integer.MAX_VALUE);
	}

	/**
	 * The other in-progress tasks at the task's source location for the same item, picked by hand
	 * (no equipment) into no container (no target LPN): their quantity has left the location's
	 * available stock in fact but not yet in the records.
	 */
	public static List getTasksPickedWithoutUsingEquipmentAndContainer(YFSContext oEnv, YFS_Task oTask)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code());
		builder.appendAND();
		builder.appendString("SOURCE_LOCATION_ID", "=", oTask.getSource_Location_Id());
		appendIfGiven(builder, "ITEM_ID", oTask.getItem_Id());
		appendIfGiven(builder, "PRODUCT_CLASS", oTask.getProduct_Class());
		appendIfGiven(builder, "UNIT_OF_MEASURE", oTask.getUnit_Of_Measure());
		builder.appendAND();
		builder.appendString("TASK_STATUS", "=", STATUS_IN_PROGRESS);
		appendVoid(builder, "EQUIPMENT_ID");
		appendVoid(builder, "TARGET_LPN_NO");
		appendVoid(builder, "SOURCE_LPN_NO");
		if (!YFCObject.isVoid(oTask.getTask_Key())) {
			builder.appendAND();
			builder.appendString("TASK_KEY", "<>", oTask.getTask_Key());
		}
		return YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

	/**
	 * The open tasks of the shipment for the item that a pack station can complete with the
	 * inventory being packed: tasks taking it from the source location (the LPN's location, or
	 * the pack location when no LPN is packed), out of the LPN when one is given, not yet put into
	 * another container, and for the packed tag and serials when those are given.
	 */
	public List getTasksToCompleteForShipment(YFSContext oEnv, String sNode, String sItemId, String sProductClass,
			String sUom, String sLPNNo, String sShipmentKey, String sContainerNo, String sLocation,
			String sSourceLocation, List serialList, String sTagNumber)
	{
		PLTQueryBuilder builder = getTasksToCompleteQuery(sNode, sLPNNo, sShipmentKey, sContainerNo, sLocation,
				sSourceLocation, serialList, sTagNumber);
		appendIfGiven(builder, "ITEM_ID", sItemId);
		appendIfGiven(builder, "PRODUCT_CLASS", sProductClass);
		appendIfGiven(builder, "UNIT_OF_MEASURE", sUom);
		return YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

	/**
	 * As the other form, for any of the inventory items (YFS_Inventory_Item) in the list; an
	 * empty list does not restrict the item.
	 */
	public List getTasksToCompleteForShipment(YFSContext oEnv, String sNode, List invItemList, String sLPNNo,
			String sShipmentKey, String sContainerNo, String sLocation, String sSourceLocation, List serialList,
			String sTagNumber)
	{
		PLTQueryBuilder builder = getTasksToCompleteQuery(sNode, sLPNNo, sShipmentKey, sContainerNo, sLocation,
				sSourceLocation, serialList, sTagNumber);
		if (invItemList != null && !invItemList.isEmpty()) {
			builder.appendAND();
			builder.appendOpenParenthesis();
			boolean bFirst = true;
			for (Iterator i = invItemList.iterator(); i.hasNext();) {
				YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) i.next();
				if (!bFirst)
					builder.appendOR();
				bFirst = false;
				builder.appendOpenParenthesis();
				builder.appendString("ITEM_ID", "=", oInvItem.getItem_Id());
				builder.appendAND();
				builder.appendString("PRODUCT_CLASS", "=", voidAsSpace(oInvItem.getProduct_Class()));
				builder.appendAND();
				builder.appendString("UNIT_OF_MEASURE", "=", oInvItem.getUom());
				builder.appendCloseParenthesis();
			}
			builder.appendCloseParenthesis();
		}
		return YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

	/**
	 * The open tasks of the wave for the item that take inventory from the location.
	 */
	public List getTasksToCompleteForWave(YFSContext oEnv, String sNode, String sItemId, String sProductClass,
			String sUom, String sWaveNo, String sLocation)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND();
		builder.appendString("WAVE_NO", "=", sWaveNo);
		builder.appendAND();
		builder.appendString("TASK_STATUS", "<", STATUS_COMPLETED);
		appendIfGiven(builder, "SOURCE_LOCATION_ID", sLocation);
		appendIfGiven(builder, "ITEM_ID", sItemId);
		appendIfGiven(builder, "PRODUCT_CLASS", sProductClass);
		appendIfGiven(builder, "UNIT_OF_MEASURE", sUom);
		return YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

	private PLTQueryBuilder getTasksToCompleteQuery(String sNode, String sLPNNo, String sShipmentKey,
			String sContainerNo, String sLocation, String sSourceLocation, List serialList, String sTagNumber)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND();
		builder.appendString("TASK_STATUS", "<", STATUS_COMPLETED);
		appendIfGiven(builder, "SHIPMENT_KEY", sShipmentKey);
		appendIfGiven(builder, "SOURCE_LPN_NO", sLPNNo);
		appendIfGiven(builder, "SOURCE_LOCATION_ID", YFCObject.isVoid(sSourceLocation) ? sLocation : sSourceLocation);
		appendIfGiven(builder, "TAG_NUMBER", sTagNumber);
		// Not yet in a container, or in the one being packed.
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.append("TARGET_LPN_NO IS NULL");
		builder.appendOR();
		builder.appendString("TARGET_LPN_NO", "=", " ");
		if (!YFCObject.isVoid(sContainerNo)) {
			builder.appendOR();
			builder.appendString("TARGET_LPN_NO", "=", sContainerNo);
		}
		builder.appendCloseParenthesis();
		if (serialList != null && !serialList.isEmpty()) {
			builder.appendAND();
			builder.appendOpenParenthesis();
			builder.append("SERIAL_NO IS NULL");
			builder.appendOR();
			builder.appendString("SERIAL_NO", "=", " ");
			builder.appendOR();
			List serials = new ArrayList();
			for (Iterator i = serialList.iterator(); i.hasNext();)
				serials.add(String.valueOf(i.next()));
			builder.appendStringForIN("SERIAL_NO", serials);
			builder.appendCloseParenthesis();
		}
		return builder;
	}

	private static void appendIfGiven(PLTQueryBuilder builder, String sColumn, String sValue)
	{
		if (!YFCObject.isVoid(sValue)) {
			builder.appendAND();
			builder.appendString(sColumn, "=", sValue);
		}
	}

	private static void appendVoid(PLTQueryBuilder builder, String sColumn)
	{
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.append(sColumn + " IS NULL");
		builder.appendOR();
		builder.appendString(sColumn, "=", " ");
		builder.appendCloseParenthesis();
	}

	private static String voidAsSpace(String sValue)
	{
		return YFCObject.isVoid(sValue) ? " " : sValue;
	}
}
