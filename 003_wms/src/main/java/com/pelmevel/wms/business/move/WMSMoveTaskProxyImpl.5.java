package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.picking.WMSOutboundPickingTaskUtils;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSMoveTaskProxyImpl.class);

	YFSContext _oEnv = null;

	WMSExecutionLockManger _oLockManager = null;

	private boolean _bTaskHasException = false;

	private YFS_Execution_Exception _oExecException = null;

	private void handleConsolidatedPicking(YFS_Task oCurrentTask,
			List consolTaskList, YFCElement root, double consolQty) {
		if (cat.isDebugEnabled()) {
			cat.debug("Same/OverPick consolidation progress");
		}

		// A full LPN pick has no item on the task but a positive quantity; the short-pick path
		// below drops the quantity test.
		boolean fullLPNPick = YFCObject.isVoid(oCurrentTask.getItem_Id())
				&& oCurrentTask.getQuantity() > 0.0;
		boolean bPackWhilePick = WMSOutboundPickingTaskUtils
				.isBeingPacked(oCurrentTask);
		if (cat.isDebugEnabled()) {
			cat.debug("FullLPNPick: " + fullLPNPick);
			cat.debug("bPackWhilePick: " + bPackWhilePick);
		}

		double pickedQty = oCurrentTask.getQuantity();
		// Example: 12 picked against a consolidated 10 gives 2 over-picked.
		double overPickedQty = pickedQty - consolQty;
		// Handle consolidate LPN pick
		if (fullLPNPick) {
			oCurrentTask.setQuantity(0.0);
			oCurrentTask.setTask_Key(" ");
			WMSTaskUtil.setTarget_Location(null, oCurrentTask);
			// Equipment ids are read before createTask so they can be set on the task it returns.
			String sEquipId = oCurrentTask.getEquipment_Id();
			String sEquipLocId = oCurrentTask.getEquipment_Location_Id();
			oCurrentTask = createTask(oCurrentTask);
			this.loadEquipmentDtls(oCurrentTask, sEquipId, sEquipLocId);
			this.registerTaskInProgress(oCurrentTask, oCurrentTask, root);
		}

		YFS_Task oLPNTaskFromLPN = null;
		Iterator i = consolTaskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			// A per-task input is built from the request, with the over-pick added to this task's
			// quantity.
			if (!fullLPNPick) {
				YFCElement inpElem = this.getInputXML(root, oTask, overPickedQty);
				if (cat.isDebugEnabled()) {
					cat.debug("cloned i/p xml: " + inpElem.toString());
					cat.debug("Picking task: " + oTask.getTask_Id());
				}
				YFS_Task oOriginalTask = oTask.readXML(inpElem);
				this.handleOverPickedQty(oTask, oOriginalTask);
				this.registerTaskExecution(oTask, oOriginalTask, inpElem);
			} else {
				cat.debug("Setting FullLPNPick to  Y for the task " + oTask.getTask_Id());
				oTask.setAttribute("FullLPNPick", "Y");
				this.deallocateLocationInventory(oTask);
				oTask.setOver_Picked_Quantity(overPickedQty);
				if (!oCurrentTask.isTaskInCompletedStatus()) {
					oTask.setPredecessor_Task_Id(oCurrentTask.getTask_Id());
				}
				cat.debug("oTask " + oTask.getTask_Id()
						+ " is child of consolidate LPN task: "
						+ oTask.getPredecessor_Task_Id());
				oTask.setAssigned_To_User_Id(" ");

				oTask.setConsolidated_Task_Id(" ");
				oTask.setSource_LPN_No(oCurrentTask.getSource_LPN_No());
				oTask.setSource_LPN_Type(oCurrentTask.getSource_LPN_Type());
				// Kept before the source may be replaced by the equipment location, so it can be
				// restored after allocation.
				String sTaskSource = oTask.getSource_Location_Id();
				// Consolidated LPN task already completed: complete the individual task too
				if (YFCObject.equals(oCurrentTask.getTask_Status(), "2000")) {
					// The predecessor LPN task is retargeted and allocated once per call, not once
					// per child.
					if (oLPNTaskFromLPN == null) {
						oLPNTaskFromLPN = oTask.getPredecessor_Task();
						if (oLPNTaskFromLPN != null) {
							WMSTaskUtil.setTarget_Location(getLocation(
											oTask.getTarget_Location_Id(),
											oLPNTaskFromLPN.getNode_Key()),
									oLPNTaskFromLPN);
							oLPNTaskFromLPN.setInternal_App("Y");
							oLPNTaskFromLPN.changeTask();
							this.allocateLocationInventory(oLPNTaskFromLPN);
						}

					}
					oTask.setInternal_App("Y");
					oTask.registerTaskCompletion();
				} else if (bPackWhilePick) {
					oTask.changeStatus("1400");
				} else {
					// Move the inventory to EQUIPMENT_LOCATION, if specified in input
					String sEquipLocnId = root.getAttribute("EquipmentLocationId");
					if (!YFCObject.isVoid(sEquipLocnId)) {
						YFS_Location oEquipLoc = getLocation(root
								.getAttribute("EquipmentLocationId"), oTask.getNode_Key());
						WMSTaskUtil.setSource_Location(oTask, oEquipLoc);
					}
					this.allocateLocationInventory(oTask);
					// Children carrying a source LPN lose their source location; the others get
					// back their original source.
					if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
						cat.debug("Blanking location from child of consolidate LPN task: " + oTask.getTask_Id());
						WMSTaskUtil.setSource_Location(oTask, null);
					} else {
						YFS_Location oSrcLoc = getLocation(sTaskSource, oTask.getNode_Key());
						WMSTaskUtil.setSource_Location(oTask, oSrcLoc);
					}
					oTask.changeStatus("1400");
				}
			}
			// Only the first task absorbs the over-pick. Example: over-pick 2 with tasks of 5 and
			// 5 gives inputs of 7 and 5.
			overPickedQty = 0.0;
		}
	}

	/**
	 * Spreads a short pick over the consolidated tasks in list order; tasks left with no picked
	 * quantity are rejected.
	 */
	private void handleConsolidatedShortPicking(YFS_Task oCurrentTask,
			List consolTaskList, YFCElement root, double consolQty) {
		boolean fullLPNPick = YFCObject.isVoid(oCurrentTask.getItem_Id());
		boolean bPackWhilePick = WMSOutboundPickingTaskUtils
				.isBeingPacked(oCurrentTask);
		if (cat.isDebugEnabled()) {
			cat.debug("fullLPNPick: " + fullLPNPick);
		}
		double pickedQty = oCurrentTask.getQuantity();

		// Tasks left without any picked quantity; rejected at the end
		List rejectTaskList = new ArrayList();

		// Handle consolidated LPN pick
		if (fullLPNPick) {
			if (cat.isDebugEnabled()) {
				cat.debug("Creating LPN task for: " + oCurrentTask.getSource_LPN_No());
				cat.debug("bPackWhilePick: " + bPackWhilePick);
			}
			oCurrentTask.setQuantity(0.0);
			oCurrentTask.setTask_Key(" ");
			WMSTaskUtil.setTarget_Location(null, oCurrentTask);
			String sEquipId = oCurrentTask.getEquipment_Id();
			String sEquipLocId = oCurrentTask.getEquipment_Location_Id();
			oCurrentTask = createTask(oCurrentTask);
			this.loadEquipmentDtls(oCurrentTask, sEquipId, sEquipLocId);
			this.registerTaskInProgress(oCurrentTask, oCurrentTask, root);
		}

		YFS_Task oLPNTaskFromLPN = null;
		Iterator i = consolTaskList.iterator();

		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			// With an execution exception set, exhausted tasks are still executed at zero quantity
			// instead of rejected.
			if (pickedQty <= 0.0 && _oExecException == null) {
				rejectTaskList.add(oTask);
				continue;
			}
			if (!fullLPNPick) {
				YFCElement inpElem = this.getInputXML(root, oTask, 0);
				YFCElement invElem = inpElem.getChildElement("Inventory", true);
				// Clamped to between zero and the task quantity. Example: 3 left on a task of 5
				// gives 3; -2 left gives 0.
				invElem.setAttribute("Quantity", Math.max(Math.min(oTask
						.getQuantity(), pickedQty), 0.0));
				// The hold reason is dropped only when the task is fully covered; at zero the LPN
				// context is removed from the inventory.
				if ((pickedQty > 0) && (pickedQty >= oTask.getQuantity())) {
					inpElem.removeAttribute("HoldReasonCode");
				} else if (pickedQty > 0) {
					cat
							.debug("If the pickedQty > o and less than the taskQty we should not remove the LPN contexts");
				} else {
					invElem.removeAttribute("SourceLPNNo");
					invElem.removeAttribute("SourceLPNType");
					invElem.removeAttribute("SourceCaseId");
					invElem.removeAttribute("SourcePalletId");
				}
				// The full task quantity is subtracted, so pickedQty can go negative. Example: 8
				// picked over 5 and 5 leaves 3, then -2.
				pickedQty -= oTask.getQuantity();
				if (cat.isDebugEnabled()) {
					cat.debug("RegisterTaskInProgress i/p for oTask: "
							+ oTask.getTask_Id() + " is: " + inpElem.toString());
				}
				YFS_Task oOriginalTask = oTask.readXML(inpElem);
				this._bTaskHasException = !YFCObject.isVoid(oTask
						.getHold_Reason_Code());
				this.handleOverPickedQty(oTask, oOriginalTask);
				this.registerTaskExecution(oTask, oOriginalTask, inpElem);
				continue;
			}

			// Split the task when only part of it is picked
			YFS_Task newTask = (YFS_Task) oTask.clone();
			if (pickedQty < oTask.getQuantity()) {
				newTask.setQuantity(pickedQty);
				newTask = this.splitTask(oTask, newTask);
				newTask.setPredecessor_Task_Id(" ");
				newTask.setDependency_Hold(" ");
				this.unassignUserForTask(newTask);
				newTask.changeTask();
			}
			cat.debug("Setting FullLPNPick to  Y for the task " + oTask.getTask_Id());
			oTask.setAttribute("FullLPNPick", "Y");
			this.deallocateLocationInventory(oTask, Math.min(pickedQty, oTask
					.getQuantity()));
			if (!oCurrentTask.isTaskInCompletedStatus()) {
				oTask.setPredecessor_Task_Id(oCurrentTask.getTask_Id());
			}
			oTask.setAssigned_To_User_Id(" ");
			oTask.setConsolidated_Task_Id(" ");
			oTask.setSource_LPN_No(oCurrentTask.getSource_LPN_No());
			oTask.setSource_LPN_Type(oCurrentTask.getSource_LPN_Type());
			oTask.setQuantity(Math.min(pickedQty, oTask.getQuantity()));
			String sTaskSource = oTask.getSource_Location_Id();
			// Consolidated LPN task already completed: complete the individual task too
			if (YFCObject.equals(oCurrentTask.getTask_Status(), "2000")) {
				if (oLPNTaskFromLPN == null) {
					oLPNTaskFromLPN = oTask.getPredecessor_Task();
					if (oLPNTaskFromLPN != null) {
						WMSTaskUtil.setTarget_Location(getLocation(oTask
								.getTarget_Location_Id(), oLPNTaskFromLPN
								.getNode_Key()), oLPNTaskFromLPN);
						oLPNTaskFromLPN.setInternal_App("Y");
						oLPNTaskFromLPN.changeTask();
						this.allocateLocationInventory(oLPNTaskFromLPN);
					}
				}
				oTask.setInternal_App("Y");
				oTask.registerTaskCompletion();
			} else if (bPackWhilePick) {
				oTask.changeStatus("1400");
			} else {
				// Move the inventory to EQUIPMENT_LOCATION, if specified in input
				String sEquipLocnId = root.getAttribute("EquipmentLocationId");
				if (!YFCObject.isVoid(sEquipLocnId)) {
					YFS_Location oEquipLoc = getLocation(root
							.getAttribute("EquipmentLocationId"), oTask.getNode_Key());
					WMSTaskUtil.setSource_Location(oTask, oEquipLoc);
				}
				this.allocateLocationInventory(oTask);
				if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
					cat.debug("Blanking location from child of consolidate LPN task: " + oTask.getTask_Id());
					WMSTaskUtil.setSource_Location(oTask, null);
				} else {
					YFS_Location oSrcLoc = getLocation(sTaskSource, oTask.getNode_Key());
					WMSTaskUtil.setSource_Location(oTask, oSrcLoc);
				}
				oTask.changeStatus("1400");
			}
			pickedQty -= oTask.getQuantity();
			// Once the pick is used up, later tasks are rejected, or with an exception, take the
			// per-task input path.
			if (pickedQty <= 0.0) {
				fullLPNPick = false;
			}
		}
		// Rejection waits until every task has been processed.
		Iterator i1 = rejectTaskList.iterator();
		while (i1.hasNext()) {
			YFS_Task oTempTask = (YFS_Task) i1.next();
			oTempTask.rejectTask(false);
		}
	}

	/**
	 * Returns the reference attributes whose value in every task equals the first task's; an empty
	 * or void list returns every reference name.
	 */
	private Set getCommonReferncesSet(List oTaskList) {
		Set oAttrSet = YFS_Task.getXMLAttributeNames("TaskReferences");
		Set outSet = new HashSet();
		outSet.addAll(oAttrSet);
		if (YFCObject.isVoid(oTaskList) || oTaskList.size() <= 0) {
			return oAttrSet;
		}
		YFS_Task oFirstTask = (YFS_Task) oTaskList.get(0);
		Iterator i = oTaskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			Iterator j = oAttrSet.iterator();
			while (j.hasNext()) {
				String sAttr = (String) j.next();
				if (!YFCObject.equals((Object) oTask.getAttrForXMLName(sAttr),
						(Object) oFirstTask.getAttrForXMLName(sAttr))) {
					outSet.remove(sAttr);
				}
			}
		}
		return outSet;
	}

	private void loadEquipmentDtls(YFS_Task oTask, String sEquipId,
			String sEquipLocId) {
		oTask.setEquipment_Id(sEquipId);
		oTask.setEquipment_Location_Id(sEquipLocId);
	}

	private YFCElement getInputXML(YFCElement root, YFS_Task oTask, double overPickedQty) {
		// Task and quantity edits go to a copy, but serials taken below are removed from the root
		// itself.
		YFCElement inpElem = this.getCopy(root);
		inpElem.setAttribute("TaskId", oTask.getTask_Id());
		inpElem.setAttribute("TaskKey", oTask.getTask_Key());
		// Per-task input must not carry the consolidated task's parent or predecessor.
		inpElem.removeAttribute("ParentTaskId");
		inpElem.removeAttribute("PredecessorTaskId");
		double pickedQty = oTask.getQuantity() + overPickedQty;
		YFCElement invElem = inpElem.getChildElement("Inventory", true);
		invElem.setAttribute("Quantity", pickedQty);
		// serial details
		YFCElement invRootElem = root.getChildElement("Inventory", true);
		YFCElement serialListRootElem = invRootElem
				.getChildElement("SerialNumberDetails", true);
		YFCNodeList eSerialListRoot = serialListRootElem
				.getElementsByTagName("SerialNumberDetail");
		int iNumOfSerials = eSerialListRoot.getLength();
		YFCElement serialListElem = invElem.getChildElement(
				"SerialNumberDetails", true);
		// When fewer units than serials are picked, the first pickedQty serials move into this
		// input and leave the root, so the next task gets the rest. Example: 5 serials, quantity 2
		// takes two and leaves three. A fractional 2.5 takes three.
		if (pickedQty < iNumOfSerials) {
			invElem.removeChild(serialListElem);
			serialListElem = invElem.getChildElement("SerialNumberDetails",
					true);
			cat.debug("pickedQty:" + pickedQty);
			for (int i = 0; i < pickedQty; i++) {
				YFCElement eSerialDetail = (YFCElement) eSerialListRoot
						.item(0);
				YFCElement eTemp = serialListElem
						.createChild("SerialNumberDetail");
				eTemp.setAttribute("SerialNo",
						eSerialDetail.getAttribute("SerialNo"));

				serialListRootElem.removeChild(eSerialDetail);
			}
		} else if (iNumOfSerials == 0) {
			invElem.removeChild(serialListElem);
		}
		cat.debug("input after removing serial:" + root);

		return inpElem;
	}

	private void skipTaskExecution(YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		// With consolidated tasks, each is skipped with the current task's hold reason; otherwise
		// the original task is.
		List consolTaskList = this.lock(oOriginalTask.getConsolTaskList());
		if ((consolTaskList == null) || (consolTaskList.size() == 0)) {
			oOriginalTask.setHold_Reason_Code(oCurrentTask
					.getHold_Reason_Code());
			oOriginalTask.setHold_Reason_Text(oCurrentTask
					.getHold_Reason_Text());
			this.skipTaskExecution(_oEnv, oOriginalTask, _oExecException);
			this.invokeFlow(_oEnv, _oExecException, oOriginalTask);
		} else {
			Iterator i = consolTaskList.iterator();
			while (i.hasNext()) {
				YFS_Task oConsolTask = (YFS_Task) i.next();
				oConsolTask.setHold_Reason_Code(oCurrentTask
						.getHold_Reason_Code());
				oConsolTask.setHold_Reason_Text(oCurrentTask
						.getHold_Reason_Text());
				this.skipTaskExecution(_oEnv, oConsolTask, _oExecException);
				this.invokeFlow(_oEnv, _oExecException, oConsolTask);
			}
		}
	}

	private void validateSourceLPN(YFS_Task oCurrentTask, YFCElement rootElement) {
		String sLPN = oCurrentTask.getSource_LPN_No();
		if (YFCObject.isVoid(sLPN)) {
			return;
		}

		YFS_LPN_Hdr oLPN = getLPN(sLPN, true, false, true);
		// The source LPN must sit at the task's source location.
		if (!YFCObject.equals(oCurrentTask.getSource_Location_Id(), oLPN
				.getLPN_Location().getLocation_Id())) {
			YFCException ex = new YFCException("WMS00014");
			ex.setAttribute("LPNNo", sLPN);
			ex.setAttribute("LPN_LocationId", oLPN.getLPN_Location()
					.getLocation_Id());
			ex.setAttribute("Task_SourceLocationId", oCurrentTask
					.getSource_Location_Id());
			throw ex;
		}
		// The source/target LPN check runs only when the input does not allow the same LPN on both
		// sides.
		if (!rootElement.getBooleanAttribute("SameSourceAndTargetLPN")) {
			this.checkIfSrcLPNEqualsOrInsideTargetLPN(oCurrentTask);
		}
	}

	private void checkIfSrcLPNEqualsOrInsideTargetLPN(YFS_Task oCurrentTask) {
		String sSrcLPN = oCurrentTask.getSource_LPN_No();
		String sTarLPN = oCurrentTask.getTarget_LPN_No();
		if (YFCObject.isVoid(sSrcLPN) || YFCObject.isVoid(sTarLPN)) {
			return;
		}
		if (YFCObject.equals(sSrcLPN, sTarLPN)) {
			YFCException ex = new YFCException("WMS00222");
			ex.setAttribute("SourceLPNNo", sSrcLPN);
			ex.setAttribute("TargetLPNNo", sTarLPN);
			throw ex;
		}

		YFS_LPN_Hdr oSrcLPNHdr = getLPN(sSrcLPN, true, false, true);
		YFS_LPN_Hdr oTarLPNHdr = getLPN(sTarLPN, true, false, true);
		// LPNs under the same outermost LPN count as one, so moving into the same container is
		// rejected.
		if (YFCObject.equals(oSrcLPNHdr.getOuter_Most_LPN_No(), oTarLPNHdr
				.getOuter_Most_LPN_No())) {
			YFCException ex = new YFCException("WMS00014");
			ex.setAttribute("SourceLPNNo", sSrcLPN);
			throw ex;
		}
	}

	/**
	 * Splits the picked quantity into quantity and over-pick against the original task's total.
	 */
	private void handleOverPickedQty(YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		double pickedQty = oCurrentTask.getQuantity();
		double taskQty = oOriginalTask.getQuantity()
				+ oOriginalTask.getOver_Picked_Quantity();

		if (cat.isDebugEnabled()) {
			cat.debug("Picked Qty: " + pickedQty);
			cat.debug("Task Qty: " + taskQty);
		}

		// A zero task total with a positive pick is left as is.
		if ((taskQty == 0.0) && (pickedQty > taskQty)) {
			cat.debug("partially depositing from LPN.");
		} else if (pickedQty > taskQty) {
			// Example: original 5 plus over-pick 1 is 6; picking 8 gives quantity 6 and over-pick
			// 2.
			oCurrentTask.setQuantity(taskQty);
			oCurrentTask.setOver_Picked_Quantity(pickedQty - taskQty);
		} else if (pickedQty == taskQty) {
			// An exact match restores the original quantity and over-pick split.
			oCurrentTask.setQuantity(oOriginalTask.getQuantity());
			oCurrentTask.setOver_Picked_Quantity(oOriginalTask
					.getOver_Picked_Quantity());
		}
		else {
			// Example: original 5, over-pick 2, picked 6 gives quantity 5 and over-pick 1.
			double currentQty = (pickedQty < oOriginalTask.getQuantity())
					? pickedQty: oOriginalTask.getQuantity();
			oCurrentTask.setQuantity(currentQty);
			oCurrentTask.setOver_Picked_Quantity(pickedQty - currentQty);
		}
	}

	private void handleSourceLocationUpdates(YFS_Task oOriginalTask, YFS_Task oTask) {
		// Source updates apply only for a non-deposit execution exception.
		if ((_oExecException == null)
				|| YFCObject.equals(_oExecException.getException_Type(),
						"DEPOSIT")) {
			return;
		}

		String sSourceLocationId = oOriginalTask.getSource_Location_Id();
		// Lock the locations before updating attributes of the source location
		_oLockManager.lockLocations(oOriginalTask);
		if (YFCObject.equals(_oExecException.getFreeze_Source_For_Move_Out(),
				"Y") && !YFCObject.isVoid(sSourceLocationId)) {
			YFS_Location oSrcLocn = getLocation(sSourceLocationId, oOriginalTask
					.getNode_Key(), true);
			YFS_Tran_Locn_Attrs oTran = oSrcLocn.getTran_Locn_Attrs();
			oTran.setFreeze_On_Variance("Y");
			oTran.update();
		}
		String sInventoryStatus = _oExecException
				.getInventory_Status_For_Unavailable_Qty();
		boolean isEquipmentUsedForPicking = !YFCObject.isVoid(oTask
				.getEquipment_Id());
		// Inventory status changes only for an equipment pick of an item with a status configured.
		if (isEquipmentUsedForPicking && !YFCObject.isVoid(sInventoryStatus)
				&& !YFCObject.isVoid(oOriginalTask.getItem_Id())) {
			this.updateSourceLocationInventoryStatus(oOriginalTask,
					sInventoryStatus, oTask);
		}
	}

}
