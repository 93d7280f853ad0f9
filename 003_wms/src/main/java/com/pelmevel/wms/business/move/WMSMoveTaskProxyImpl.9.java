package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.task.WMSExecutionExceptionAuditHandler;
import com.pelmevel.wms.business.task.WMSTaskExecutionHelper;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.Iterator;
import java.util.Map;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);
	

	YFSContext _oEnv = null;

	Map _oInventoryItemSerials = null;

	Map _oSerialsPassed = null;

	private boolean _bTaskCreated = false;

	private boolean _HasOverrides = false;

	/**
	 * Serial records get this task's id only when the item needs serials for this operation. Every
	 * serial number used must already be a key in _oInventoryItemSerials, because the looked-up
	 * record is updated directly.
	 */
	private void stampTaskIdOnSerialRecords(YFS_Task oTask, YFCElement root) {

		boolean bIsTransfer = false;
		YFS_Shipment oShipment = oTask.getShipment();
		if (!YFCObject.isVoid(oShipment)) {
			bIsTransfer = oShipment.isTransfer();
		}
		boolean serialsRequired = WMSItemUtils.isSerialRequired(_oEnv, oTask.getNode_Key(), oTask.getEnterprise_Key(),
				oTask.getItem_Id(), oTask.getUnit_Of_Measure(), "", "", getOperationForSerialCapture(oTask),
				oTask.getBuyer(), bIsTransfer);
		if (!serialsRequired) {
			return;
		}

		// Each check runs only if the previous one passed, so getChildElement is never called on a
		// missing parent.
		boolean bUseFromInput = (!YFCObject.isVoid(root));
		bUseFromInput = bUseFromInput && !YFCObject.isVoid(root.getChildElement("Inventory"));
		bUseFromInput = bUseFromInput
				&& !YFCObject.isVoid(root.getChildElement("Inventory").getChildElement("SerialNumberDetails"));
		if (bUseFromInput) {
			YFCElement oSerialDetailsListElement = root.getChildElement("Inventory").getChildElement(
					"SerialNumberDetails");

			Iterator oIter = oSerialDetailsListElement.getChildren();
			while (oIter.hasNext()) {
				YFCElement oSerialDetailElement = (YFCElement) oIter.next();
				String sSerialNum = oSerialDetailElement.getAttribute("SerialNo");
				YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) _oInventoryItemSerials.get(sSerialNum);
				oSerial.setTask_Id(oTask.getTask_Id());
				oSerial.update();
			}
		} else {
			Iterator oIter = _oSerialsPassed.keySet().iterator();
			while (oIter.hasNext()) {
				String sSerialNum = (String) oIter.next();
				YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) _oInventoryItemSerials.get(sSerialNum);
				oSerial.setTask_Id(oTask.getTask_Id());
				oSerial.update();
			}
		}
	}

	protected void handleForwardTasks(YFS_Task oCurrentTask, YFS_Task oTaskFromCarrierToTar, YFS_LPN_Hdr oTargetLPN) {
		if (cat.isDebugEnabled()) {
			cat.debug("Inside handleForwardTasks");
		}

		// With no target LPN, no container or loose task is made. Stock is allocated forward from
		// the carrier task, and the current task stays in progress instead of completing.
		if (YFCObject.isNull(oTargetLPN)) {
			doForwardAllocation(oTaskFromCarrierToTar, oCurrentTask);
			oCurrentTask.setInternal_App("Y");
			oCurrentTask.registerTaskInProgress();
			return;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("creating container task");
		}
		YFS_Task oContainerTask = WMSTaskExecutionHelper.createContainerTask(_oEnv, oCurrentTask, oTargetLPN, null);
		if (cat.isDebugEnabled()) {
			cat.debug("creating loose task");
		}

		YFS_Task oLooseTask = null;
		// A non-PUTAWAY loose task takes its type from the current task type. A PUTAWAY loose task
		// gets a blank task type.
		if (!YFCObject.equals(oCurrentTask.getActivity_Group_Id(), "PUTAWAY")) {
			oLooseTask = createLooseTask(oContainerTask, oCurrentTask, oCurrentTask.getTaskType());
		} else {
			oLooseTask = createLooseTask(oContainerTask, oCurrentTask);
		}

		if (!YFCObject.isVoid(oLooseTask.getItem_Id())) {
			loadSerialsForInventoryItem(oLooseTask); // serials are then stamped with the loose task's id
			stampTaskIdOnSerialRecords(oLooseTask, null);
			// Emptied so a later stamp in this proxy does not reuse this item's serials.
			_oInventoryItemSerials.clear();
		}

		// Consolidated children now wait on the new loose task rather than on the current one.
		if (YFCObject.equals(oCurrentTask.getIs_Consolidated_Task(), "Y")) {
			for (Iterator i = oCurrentTask.getConsolTaskList().iterator(); i.hasNext();) {
				YFS_Task oChildTask = (YFS_Task) i.next();
				oChildTask.setPredecessor_Task(oLooseTask);
				oChildTask.setPredecessor_Task_Id(oLooseTask.getTask_Id());
				oChildTask.update();
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("registering task completion");
		}

		// The target and consolidated id are cleared before completion is registered.
		WMSTaskUtil.setTarget_Location(null, oCurrentTask);
		oCurrentTask.setConsolidated_Task_Id("");
		oCurrentTask.registerTaskCompletion();

	}

	private YFS_Task createLooseTask(YFS_Task oPredecessorTask, YFS_Task oCurrentTask) {
		return createLooseTask(oPredecessorTask, oCurrentTask, null);
	}

	/**
	 * Builds a new task from a copy of the current one. Its key, id and consolidated id are
	 * blanked so it gets its own identity. If the type runs through dropoff, the task type is the
	 * out-staging type, then the in-staging type, then blank; otherwise it is the same type. The
	 * result is moved to status "1400" after creation.
	 */
	private YFS_Task createLooseTask(YFS_Task oPredecessorTask, YFS_Task oCurrentTask, YFS_Task_Type oTaskType) {
		YFS_Task oNewTask = getCopy(oCurrentTask);
		oNewTask.setTask_Key(" ");
		oNewTask.setTask_Id(" ");
		oNewTask.setConsolidated_Task_Id(" ");

		if (YFCObject.isVoid(oTaskType)) {
			oNewTask.setTask_Type(" ");
		} else {
			String sTaskType = "";
			if (YFCObject.equals("Y", oTaskType.getExec_Tasks_Thru_Dropoff())) {
				sTaskType = oTaskType.getOut_Staging_Task_Type();

				if (YFCObject.isVoid(sTaskType)) {
					sTaskType = oTaskType.getIn_Staging_Task_Type();
				}
				if (YFCObject.isVoid(sTaskType)) {
					sTaskType = " ";
				}
				oNewTask.setTask_Type(sTaskType);
			} else {
				oNewTask.setTask_Type(oTaskType.getTask_Type());
			}
		}

		oNewTask.setPredecessor_Task_Id(oPredecessorTask.getTask_Id());
		// Only item tasks inherit the predecessor's source LPN.
		if (!YFCObject.isVoid(oCurrentTask.getItem_Id())) {
			oNewTask.setSource_LPN_No(oPredecessorTask.getSource_LPN_No());
			oNewTask.setSource_LPN_Type(oPredecessorTask.getSource_LPN_Type());
		}

		oNewTask.setTarget_LPN_No(" ");
		oNewTask.setTarget_LPN_Type(" ");

		// Src locn has to be blank for allocation

		WMSTaskUtil.setSource_Location(oNewTask, null);
		// A blank source location is accepted only with this flag set.
		oNewTask.setAttribute("AllowBlankSource", "Y");
		YFS_Task retval = createTask(oNewTask);
		retval.changeStatus("1400");
		return retval;
	}

	private YFS_Task createTask(YFS_Task oTask) {
		return createTask(oTask, null);
	}

	/**
	 * This overload clears the status before creating, and it always allocates.
	 */
	private YFS_Task createTask(YFS_Task oTask, YFS_Task oOriginalTask) {
		oTask.setTask_Status("");
		return createTask(oTask, oOriginalTask, true);
	}

	private YFS_Task createTask(YFS_Task oTask, boolean allocate) {
		return createTask(oTask, null, allocate);
	}

	/**
	 * Equipment is always cleared. Task-type processing runs only when a type is set.
	 */
	private YFS_Task createTask(YFS_Task oTask, YFS_Task oOriginalTask, boolean allocate) {
		WMSMoveTaskManager oMgr = new WMSMoveTaskManager(_oEnv);
		oTask.setEquipment_Id(" ");
		oTask.setEquipment_Location_Id(" ");
		if (!YFCObject.isVoid(oTask.getTask_Type())) {
			oMgr.doTaskTypeProcessing(oTask);
		}

		String sOldInventoryStatus = oTask.getInventory_Status();
		String sSourceLocationId = oTask.getSource_Location_Id();
		cat.debug("Current inventory status on task " + oTask.getTask_Id() + " is " + sOldInventoryStatus);
		// The inventory status is re-derived from the source location only when a location, an
		// item and a status are all present. It is changed only if the derived status differs.
		if ((!YFCObject.isVoid(sSourceLocationId)) && (!YFCObject.isVoid(oTask.getItem_Id()))
				&& (!YFCObject.isVoid(sOldInventoryStatus))) {
			// If here means new task is created over a specific location, that too
			// for a particular inventory

			// Override Inventory Status and check in the Target Inventory Holder.
			YFS_Location oLocation = getLocation(sSourceLocationId, oTask.getNode_Key());

			WMSInventoryTarget oTarget = new WMSInventoryTarget(_oEnv, null, oLocation);
			String sNewInventoryStatus = oTarget.getTargetInventoryStatus(sOldInventoryStatus);

			if (!YFCObject.equals(sNewInventoryStatus, sOldInventoryStatus)) {
				cat.debug("Setting inventory status " + sNewInventoryStatus + "  derived from location "
						+ sSourceLocationId);
				oTask.setInventory_Status(sNewInventoryStatus);
			}
		}
		// A missing ship-by date becomes HIGH_DATE.
		if (oTask.getShip_By_Date() == null)
			oTask.setShip_By_Date(YFCDate.HIGH_DATE);
		// The batch is carried over only when the task type is unchanged and the original task has
		// a batch key.
		if (!YFCObject.isVoid(oOriginalTask) && YFCObject.equals(oTask.getTask_Type(), oOriginalTask.getTask_Type())
				&& !YFCObject.isVoid(oOriginalTask.getBatch_Key())) {
			oTask.setBatch_No(oOriginalTask.getBatch_No());
			oTask.setBatch_Key(oOriginalTask.getBatch_Key());
		}

		if (YFCObject.equals(oTask.getHoldOnTaskForException(), "Y")) {
			oTask.setException_Hold("Y");
		}
		// This flag is set before the manager call, so it is true even if creation throws.
		_bTaskCreated = true;
		return oMgr.createTask(oTask, allocate, false, false);
	}

	protected void doForwardAllocation(YFS_Task oTaskFromCarrierToTar, YFS_Task oCurrentTask) {
		if (cat.isDebugEnabled()) {
			cat.debug("Allocate from carrier");
		}
		allocateLocationInventory(oTaskFromCarrierToTar);
	}

	protected YFS_Task getCopy(YFS_Task oTask) {
		YFS_Task oNewTask = WMSTaskUtil.getCopy(_oEnv, oTask);
		// Set here so createTask's exception-hold check reads the source task's flag.
		oNewTask.setHoldOnTaskForException(oTask.getHoldOnTaskForException());
		return oNewTask;
	}

	/**
	 * The LPN must have a location, or WMS00175 is thrown. If it already sits at the target,
	 * nothing changes. Otherwise a task from its current location to the target is built, and its
	 * inventory is moved.
	 */
	protected void moveLPNToLocation(YFS_Task oCurrentTask, YFS_LPN_Hdr myLPN, String location) {
		if (YFCObject.isVoid(myLPN.getLPN_Location())) {
			YFCException ex = new YFCException("WMS00175"); // Invalid LPN to move into empty
			ex.setAttribute("TargetLPNNo", myLPN.getLPN_No());
			ex.setAttribute("TargetLPNType", myLPN.getLPN_Type());
			throw ex;
		}

		if (YFCObject.equals(myLPN.getLPN_Location().getLocation_Id(), location)) {
			cat.debug("LPN location is same as the new move location: No Updates");
			return;
		}

		YFS_Task oLPNTask = YFS_Task.newInstance(_oEnv);

		oLPNTask.setNode_Key(oCurrentTask.getNode_Key());
		oLPNTask.setEnterprise_Key(oCurrentTask.getEnterprise_Key());
		oLPNTask.setSource_LPN_No(myLPN.getLPN_No());
		oLPNTask.setSource_LPN_Type(myLPN.getLPN_Type());
		WMSTaskUtil.setSource_Location(oLPNTask,
				getLocation(myLPN.getLPN_Location().getLocation_Id(), oCurrentTask.getNode_Key()));

		WMSTaskUtil.setTarget_Location(getLocation(location, oCurrentTask.getNode_Key()), oLPNTask);

		YFCDocument inDoc = YFCDocument.createDocument("Task");

		YFCElement element = inDoc.getDocumentElement();

		element.setAttribute("TargetLocationId", location);
		element.setAttribute("SourceLPNNo", myLPN.getLPN_No());
		if (cat.isDebugEnabled()) {
			cat.debug("move target pallet to source location with" + element.toString());
		}
		moveLocationInventory(oLPNTask, element);
	}

	/**
	 * For REGISTER_IN_PROGRESS, paper-based execution skips all checks. A scanned LPN that does
	 * not exist is created at the equipment location, or at the task source location if there is
	 * none. For REGISTER_COMPLETE, either a target LPN or a deposit location is required.
	 */
	private void mandatoryAttributesPassed(YFS_Task oTask, YFCElement root, String sOperation) {

		YFS_Task_Type oTaskType = oTask.getTaskType();
		YFS_LPN_Hdr oLPNHdr = null;
		String sPickToInv = oTaskType.getPick_Into_Inventory_Container();

		if (YFCObject.equals(sOperation, "REGISTER_IN_PROGRESS")) {
			if (YFCObject.equals((String) oTask.getAttribute("PaperBasedExecution"), "Y"))
				return;

			String sTargetLPN = root.getAttribute("TargetLPNNo");

			// User has scanned an LPN which does not exist: If sLPN does not exists create one.
			if (!YFCObject.isVoid(sTargetLPN)) {
				// Because the last flag is false, a missing LPN comes back as null instead of
				// failing. The second lookup after creation uses true.
				oLPNHdr = getLPN(sTargetLPN, true, false, false);
				if (oLPNHdr == null) {
					String sEquipmentLocation = getEquipmentLocation(_oEnv, root, null);
					String sLPNLocation = (!YFCObject.isVoid(sEquipmentLocation) ? sEquipmentLocation : oTask
							.getSource_Location_Id());
					createLpn(sTargetLPN, root.getAttribute("TargetLPNType"), sLPNLocation, oTask);
					oLPNHdr = getLPN(sTargetLPN, true, false, true);
				}
			}
			// When a pick-into container type is set, a target LPN is mandatory.
			if (!YFCObject.isVoid(sPickToInv)) {
				if (YFCObject.isVoid(sTargetLPN)) {
					YFCException ex = new YFCException("WMS0080_307");
					ex.setAttribute("Operation", sOperation);
					ex.setAttribute("PickIntoInventoryContainer", sPickToInv);
					ex.setAttribute("TargetLPNNo", sTargetLPN);
					throw ex;
				}

				if (!YFCObject.isVoid(oLPNHdr)) {
					// A match on either the LPN's own type or its outermost LPN's type is
					// accepted.
					boolean containerMisMatch = !YFCObject.equals(oLPNHdr.getOuterMostLPN().getLPN_Type(), sPickToInv)
							&& !YFCObject.equals(oLPNHdr.getLPN_Type(), sPickToInv);

					if (containerMisMatch) {
						YFCException ex = new YFCException("WMS00162"); // Criteria Pick to Inventory container :
																		// <Attribute name="Description"
																		// value="desc"/> not matching the Pick to
																		// Container attribute on LPN
						ex.setAttribute("PickIntoInventoryContainer", sPickToInv);
						throw ex;
					}
				}

				return; // mandatory TargetLPNNo is taken care of
			}
		}

		if (YFCObject.equals(sOperation, "REGISTER_COMPLETE")) {
			String sTargetLPN = root.getAttribute("TargetLPNNo");
			String sDepositLocation = "";

			// If the attribute is present, even empty, it wins over the task's target. An empty
			// value then fails the check below unless a target LPN was given.
			if (root.hasAttribute("TargetLocationId")) {
				sDepositLocation = root.getAttribute("TargetLocationId");
			} else {
				sDepositLocation = oTask.getTarget_Location_Id();
				if (cat.isDebugEnabled())
					cat.debug("Target Loc not passed. Read it from Task - " + sDepositLocation);
			}

			if (YFCObject.isVoid(sTargetLPN) && YFCObject.isVoid(sDepositLocation)) {
				YFCException ex = new YFCException("WMS0080_306");
				ex.setAttribute("Operation", sOperation);
				ex.setAttribute("TargetLPNNo", sTargetLPN);
				ex.setAttribute("TargetLocationId", sDepositLocation);

				if (!YFCObject.isVoid(oTask.getBatch_No())) {
					ex.setAttribute("BatchNo", oTask.getBatch_No());
				}

				throw ex;
			}
		}
	}

	protected YFS_LPN_Hdr getLPN(String sLPN, boolean forUpdate, boolean withWait, boolean bThrowErrorIfNotExists) {
		return WMSFactory.getInstance().getCache(_oEnv).getLPN(_oEnv, sLPN, forUpdate, withWait, bThrowErrorIfNotExists);

	}

	/**
	 * Does nothing here.
	 */
	protected void validateTargetLocation(YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		cat.debug("Doing Nothing");
	}

	/**
	 * While a retrieval, picking, replenishment or putaway task is in progress, a scanned source
	 * LPN that cannot stand in for the original raises WMS00153. On completion, the audit load
	 * always runs, whether or not an override was flagged.
	 */
	private void checkForOverrides(YFSContext ctx, YFS_Task oCurrentTask, YFS_Task oOriginalTask, String sOperation,
			YFCElement root) {

		YFS_Task_Type oTaskType = oCurrentTask.getTaskType();
		String sActivityGroup = oTaskType.getActivity_Group_Id();

		if (YFCObject.equals(sOperation, "REGISTER_IN_PROGRESS")
				&& (YFCObject.equals(sActivityGroup, "RETRIEVAL")
						|| YFCObject.equals(sActivityGroup, "OUTBOUND_PICKING")
						|| YFCObject.equals(sActivityGroup, "REPLENISHMENT") || YFCObject.equals(sActivityGroup,
							"PUTAWAY"))) {
			if (!YFCObject.isVoid(oCurrentTask.getSource_LPN_No())
					&& !canCurrentLPNSubstituteOriginalInventory(oCurrentTask, oOriginalTask, root)) {
				YFCException ex = new YFCException("WMS00153");
				ex.setAttribute("ExpectedSourceLPNNo", oOriginalTask.getSource_LPN_No());
				ex.setAttribute("ActualSourceLPNNo", oCurrentTask.getSource_LPN_No());
				ex.setAttribute("TaskId", oCurrentTask.getTask_Id());
				throw ex;
			}

			validateTargetLocation(oCurrentTask, oOriginalTask);
		}

		if (YFCObject.equals(sOperation, "REGISTER_COMPLETE")) {
			// A target that cannot stand in for the original target location is an override
			if ((!YFCObject.isVoid(oCurrentTask.getTarget_Location_Id()) || !YFCObject.isVoid(oCurrentTask
					.getTarget_LPN_No()))
					&& !canCurrentTaskLocationSubstituteOriginalTargetLocation(oCurrentTask, oOriginalTask)) {

				_HasOverrides = true;
			}
			loadAuditObjectIfTargetIsOverridden(ctx, oCurrentTask, oOriginalTask);
		}
	}

	/**
	 * An audit is needed only when the effective target location differs and checkIfReplacable
	 * allows it. The audit is created once and reused. Its quantity and deposit location are
	 * refreshed on each call.
	 */
	private void loadAuditObjectIfTargetIsOverridden(YFSContext ctx, YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		boolean bAuditReq = false;

		String sOriginalLocation = oOriginalTask.getTarget_Location_Id();
		String sCurrentLocation = oCurrentTask.getTarget_Location_Id();

		// An overridden target LPN gives the current location
		if (!YFCObject.isVoid(oCurrentTask.getTarget_LPN_No())) {
			YFS_LPN_Hdr oTargetLPN = getTargetLPN(oCurrentTask);
			YFS_Location oLocn = oTargetLPN.getLPN_Location().getLocation();

			sCurrentLocation = oLocn.getLocation_Id();
		}

		if (!YFCObject.equals(sOriginalLocation, sCurrentLocation)) {
			if (checkIfReplacable(oCurrentTask, oOriginalTask)) {
				cat.debug("Audit is required since target location is overridden.");
				bAuditReq = true;
			} else {
				cat.debug("Audit is not req. since a new task is created from the current location.");
				bAuditReq = false;
			}
		}

		if (bAuditReq) {
			if (getExecExcepAudit() == null) {
				setExecExcepAudit(WMSExecutionExceptionAuditHandler.registerExceptionAudit(ctx, oOriginalTask, null));
			}
			getExecExcepAudit().setException_Quantity(oCurrentTask.getQuantity());
			// Set Deposit Location on Audit object to the one scanned by user.
			getExecExcepAudit().setAlternate_Deposit_Location_Id(sCurrentLocation);
		}
	}

}
