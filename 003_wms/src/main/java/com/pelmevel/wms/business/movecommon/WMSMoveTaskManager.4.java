package com.pelmevel.wms.business.movecommon;

import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Validates ad hoc move request lines against node inventory and, for forced moves, cancels
 * existing putaway tasks that the move would leave without stock.
 */
public class WMSMoveTaskManager {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSMoveTaskManager.class);

	/**
	 * @param inventoryList List of inventory structs. Caution: gets modified based on the actual move
	 */
	private void doProcessingForAdhocMove(WMSPutawayManager oPutawayManager,
			YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine, List inventoryList,
			boolean forceMove, YFS_Task oPutawayTaskCriteria) {
		WMSInventoryStruct matchingStruct = getMatchingStruct(
				oMoveRequest, oMoveRequestLine, inventoryList);

		// No inventory matches the line, so the move fails with the line's identifying attributes.
		if (YFCObject.isVoid(matchingStruct)) {
			YFCException ex = new YFCException("WMS79_001");
			ex.setAttribute("ItemId", oMoveRequestLine.getItem_Id());
			ex.setAttribute("UnitOfMeasure", oMoveRequestLine
					.getUnit_Of_Measure());
			ex.setAttribute("ProductClass", oMoveRequestLine
					.getProduct_Class());
			ex.setAttribute("EnterpriseCode", oMoveRequestLine
					.getEnterprise_Code());
			ex
					.setAttribute("InventoryStatus", oMoveRequestLine
							.getInventory_Status());
			// The attribute name is built from the LPN type followed by "Id".
			ex.setAttribute(oMoveRequestLine.getLPN_Type() + "Id",
					oMoveRequestLine.getLPN_No());
			ex.setAttribute("ReceiptHeaderKey", oMoveRequestLine
					.getReceipt_Header_Key());
			ex.setAttribute("Segment", oMoveRequestLine.getSegment());
			ex.setAttribute("SegmentType", oMoveRequestLine.getSegment_Type());
			ex.setAttribute("TagNumber", oMoveRequestLine.getTag_Number());
			ex.setAttribute("SourceLocationId", oMoveRequestLine
					.getSource_Location_Id());
			ex.setAttribute("Node", oMoveRequest.getNode_Key());

			throw ex;
		}

		// Only item moves are validated against quantities; for other moves both quantities stay
		// 0.
		boolean itemMove = (!YFCObject.isVoid(oMoveRequestLine.getItem_Id()));
        
		double matchingAvailableSystemQty = 0;
		double qtyBeingMoved = 0;
		double pendOutQtyToConsider = 0;

		if (itemMove) {
			// Only the part of the line not yet released is being moved.
			qtyBeingMoved = oMoveRequestLine.getRequest_Quantity()
					- oMoveRequestLine.getReleased_Quantity();
			double inProgressQty = getInprogressQuantity(oPutawayTaskCriteria);

			// Here the quantities are totalled over every inventory struct found with the task
			// criteria, not taken from the matching struct.
			if (isPickingFromCase(oMoveRequestLine) ) {
				WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
				fillInventoryCriteria(oInvStruct, oPutawayTaskCriteria);
				WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory(
						getContext(), oInvStruct);
				List oInvList = oNodeInv.getInventory();

				Iterator oIter = oInvList.iterator();

				while (oIter.hasNext()) {
					WMSInventoryStruct oSrcInv = (WMSInventoryStruct) oIter
							.next();
					matchingAvailableSystemQty += oSrcInv.dQuantity;
					pendOutQtyToConsider += oSrcInv.dPendOutQty;
				}
			} else {
				matchingAvailableSystemQty = matchingStruct.dQuantity;

				double matchingSystemPendOutQty = matchingStruct.dPendOutQty;
				double availableSystemQty = oPutawayManager
						.getAvailableSystemQuantity();
				double systemPendoutQty = oPutawayManager
						.getSystemPendoutQuantity();

				pendOutQtyToConsider = matchingSystemPendOutQty;

				// Pend-out outside the matching struct beyond the stock outside it must come out
				// of the matching struct. Example: system pend-out 30, matching pend-out 10,
				// available 50, matching 40 gives (30-10)-(50-40) = 10, so 20 is considered.
				double overAllocatedQty = (systemPendoutQty - matchingSystemPendOutQty)
						- (availableSystemQty - matchingAvailableSystemQty);
				if (overAllocatedQty > 0) {
					// over-allocated quantity is in some other pend-out
					// so it would not be considered in the matching struct
					pendOutQtyToConsider += overAllocatedQty;
				}

				cat.debug("Available System Qty: " + availableSystemQty);
				cat.debug("System pendout Qty: " + systemPendoutQty);
				cat.debug("pendout Qty to consider: " + pendOutQtyToConsider);
			}

			cat.debug("Matching Available System Qty: "
					+ matchingAvailableSystemQty);
			cat.debug("Matching System pendout Qty: "
					+ pendOutQtyToConsider);
			cat.debug("Inprogress Qty: " + inProgressQty);

			// Tasks picked without equipment or container are still in the system quantity, so
			// their quantity is taken off both the available and the pend-out figures before
			// validation.
			matchingAvailableSystemQty -= inProgressQty;
			pendOutQtyToConsider -= inProgressQty;

			cat.debug("Matching Available System Qty: "
					+ matchingAvailableSystemQty);
			cat.debug("Matching System pendout Qty: " + pendOutQtyToConsider);

			doQuantityValidation(matchingAvailableSystemQty,
					pendOutQtyToConsider, qtyBeingMoved, forceMove);
		}

		// The caller's list is replaced by the single matching struct; the caller sees only this
		// struct from here on.
		inventoryList.clear();
		inventoryList.add(matchingStruct);
        
		cat.debug("Matching Struct is:");
		matchingStruct.printInventoryStruct();
		// A struct with no details gets a clone of itself as its only detail. The clone is made
		// before adjustQtyBeingMoved, so the trimming below applies to it as well.
		if ((matchingStruct.oDetailsList == null)
				|| (matchingStruct.oDetailsList.size() == 0)) {
			matchingStruct.oDetailsList = new ArrayList();
			matchingStruct.oDetailsList.add(matchingStruct.clone());
		}

		if (forceMove) {
			adjustExistingPutawayTasks(matchingAvailableSystemQty,
					pendOutQtyToConsider, oPutawayTaskCriteria,
					oMoveRequestLine);
		}

		// Runs after the task adjustment, which uses the untrimmed quantities; this step trims the
		// list to the quantity actually moved.
		adjustQtyBeingMoved(itemMove, inventoryList, qtyBeingMoved);
	}

	private void fillInventoryCriteria(WMSInventoryStruct oInvStruct,
			YFS_Task oCurrentTask) {
		oInvStruct.sShipNode = oCurrentTask.getNode_Key();
		oInvStruct.sLocationId = oCurrentTask.getSource_Location_Id();
		oInvStruct.sLPN = oCurrentTask.getSource_LPN_No();
		oInvStruct.sItemId = oCurrentTask.getItem_Id();
		oInvStruct.sUOM = oCurrentTask.getUnit_Of_Measure();
		oInvStruct.sProductClass = oCurrentTask.getProduct_Class();
		oInvStruct.sEnterpriseCode = oCurrentTask.getEnterprise_Key();
		oInvStruct.sInventoryStatus = oCurrentTask.getInventory_Status();
		oInvStruct.sSegment = oCurrentTask.getSegment();
		oInvStruct.sSegmentType = oCurrentTask.getSegment_Type();
		oInvStruct.oShipByDate = oCurrentTask.getShip_By_Date();
		// The receipt header key is a criterion only when the task has no serial number.
		if (YFCObject.isVoid(oCurrentTask.getSerial_No())) {
			oInvStruct.sReceiptHeaderKey = oCurrentTask.getReceipt_Header_Key();
		}
		if (!YFCObject.isVoid(oCurrentTask.getTag_Number())) {
			YFCDocument inDoc = YFCDocument.createDocument("TagAttributes");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("TagNumber", oCurrentTask.getTag_Number());
			oInvStruct.oTagNode = inElem;
		}
	}

	private double getInprogressQuantity(YFS_Task oPutawayTaskCriteria) {
		double inProgressQty = 0.0;
		List inProgressTasks = WMSTaskUtil
				.getTasksPickedWithoutUsingEquipmentAndContainer(
						getContext(), oPutawayTaskCriteria);

		for (Iterator iter = inProgressTasks.iterator(); iter
				.hasNext();) {
			YFS_Task inProgressTask = (YFS_Task) iter.next();
			inProgressQty += inProgressTask.getQuantity();
		}
		return inProgressQty;
	}

	/**
	 * Spreads qtyBeingMoved over the details in list order and zeroes pend-out. Example: qty 15,
	 * details of 10 and 10 keep 10 and 5, and the parent becomes 15. Entries with no quantity, or
	 * reached after the qty is used up, are removed, so the list can end up empty. For a non-item
	 * move only pend-out is zeroed.
	 */
	private void adjustQtyBeingMoved(boolean itemMove, List inventoryList,
			double qtyBeingMoved) {
		for (Iterator oIter = inventoryList.iterator(); oIter.hasNext();) {
			WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) oIter.next();
			List oDetailList = oInventoryStruct.oDetailsList;

			if (itemMove == false) {
				oInventoryStruct.dPendOutQty = 0;
				if (oDetailList != null) {
					for (Iterator iter = oDetailList.iterator(); iter
							.hasNext();) {
						WMSInventoryStruct oDtlStruct = (WMSInventoryStruct) iter
								.next();
						oDtlStruct.dPendOutQty = 0;
					}
				}
			} else {
				if ((oInventoryStruct.dQuantity <= 0)
						|| (qtyBeingMoved <= 0)) {
					oIter.remove();
					continue;
				}

				if ((oDetailList != null) && (oDetailList.size() > 0)) {
					// The parent is rebuilt as the sum of the trimmed details.
					oInventoryStruct.dQuantity = 0;

					for (Iterator iter = oDetailList.iterator(); iter
							.hasNext();) {
						WMSInventoryStruct oDtlStruct = (WMSInventoryStruct) iter
								.next();

						if ((oDtlStruct.dQuantity <= 0)
								|| (qtyBeingMoved <= 0)) {
							iter.remove();
							continue;
						}

						if (oDtlStruct.dQuantity > qtyBeingMoved) {
							oDtlStruct.dQuantity = qtyBeingMoved;
						}

						oDtlStruct.dPendOutQty = 0;
						qtyBeingMoved -= oDtlStruct.dQuantity;
						oInventoryStruct.dQuantity += oDtlStruct.dQuantity;
					}

					oInventoryStruct.dPendOutQty = 0;
				} else {
					if (oInventoryStruct.dQuantity > qtyBeingMoved) {
						oInventoryStruct.dQuantity = qtyBeingMoved;
					}

					oInventoryStruct.dPendOutQty = 0;
					qtyBeingMoved -= oInventoryStruct.dQuantity;
				}
			}
		}
	}

	/**
	 * A forced move ignores pend-out; otherwise pend-out is held back. Example: available 40,
	 * pend-out 20, moving 25 fails unforced (20 < 25) but passes forced.
	 */
	private void doQuantityValidation(double availableSystemQty,
			double systemPendoutQty, double qtyBeingMoved, boolean forceMove) {
		double systemQuantityToConsider = 0;

		if (forceMove) {
			systemQuantityToConsider = availableSystemQty;
		} else {
			systemQuantityToConsider = availableSystemQty - systemPendoutQty;
		}

		if (systemQuantityToConsider < qtyBeingMoved) {
			YFCException ex = null;

			if (forceMove) {
				ex = new YFCException("WMS00277");
			} else {
				ex = new YFCException("WMS00276");
			}

			// These attribute names carry their own label text, colon included.
			ex.setAttribute("Available Quantity in the system: ", ""
					+ systemQuantityToConsider);
			ex.setAttribute("Quantity being moved: ", "" + qtyBeingMoved);

			throw ex;
		}
	}

	private void adjustExistingPutawayTasks(double availableSystemQty,
			double pendOutQtyToConsider, YFS_Task oPutawayTaskCriteria,
			YFS_Move_Request_Line oMoveRequestLine) {

		boolean itemMove = (!YFCObject.isVoid(oMoveRequestLine.getItem_Id()));
		boolean lpnMove = (!YFCObject.isVoid(oMoveRequestLine.getLPN_No()));
		double quantityBeingMoved = oMoveRequestLine.getRequest_Quantity()
				- oMoveRequestLine.getReleased_Quantity();

		// Only putaway tasks in these four statuses are candidates for cancellation.
		List taskStatusList = new ArrayList();
		taskStatusList.add("1100");
		taskStatusList.add("1400");
		taskStatusList.add("1050");
		taskStatusList.add("1200");

		List activityGroupList = new ArrayList();
		activityGroupList.add("PUTAWAY");

		List existingPutawayTaskList = getExistingTaskList(
				oPutawayTaskCriteria, activityGroupList, taskStatusList);
		cat.debug("Number of existing putaway tasks Before Match: "
				+ existingPutawayTaskList.size());
		existingPutawayTaskList = getSortedListForBestMatchCriteria(
				existingPutawayTaskList, oPutawayTaskCriteria);
		cat.debug("Number of existing putaway tasks After Match: "
				+ existingPutawayTaskList.size());

		cancelExistingPutawayTasks(itemMove, lpnMove, availableSystemQty,
				pendOutQtyToConsider, quantityBeingMoved,
				existingPutawayTaskList, oPutawayTaskCriteria.getItem_Id(),
				oMoveRequestLine);
	}

	/**
	 * Adds a criterion only for attributes the task actually carries, in priority order serial,
	 * tag, ship-by date, segment, segment type, country of origin. Each criterion lists the task's
	 * value and then a blank, or the high date for ship-by date. With no criteria the list keeps
	 * its query order.
	 */
	private List getSortedListForBestMatchCriteria(
			List existingPutawayTaskList, YFS_Task putawayTaskCriteria) {
		List criteriaList = new ArrayList();
		YCPBestMatchCriteria oCriteria = null;

		if (!YFCObject.isVoid(putawayTaskCriteria.getSerial_No())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("SerialNo");
			oCriteria.setAttributePriority(1);
			oCriteria.appendPossibleValues(putawayTaskCriteria.getSerial_No());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		if (!YFCObject.isVoid(putawayTaskCriteria.getTag_Number())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("TagNumber");
			oCriteria.setAttributePriority(2);
			oCriteria.appendPossibleValues(putawayTaskCriteria.getTag_Number());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		// The high date counts as no ship-by date, so no criterion is added for it.
		if (!YFCCommon.equals(putawayTaskCriteria.getShip_By_Date(),YDate.getHighDate())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("ShipByDate");
			oCriteria.setAttributePriority(3);
			oCriteria.appendPossibleValues(putawayTaskCriteria
					.getShip_By_Date().getString());
			oCriteria.appendPossibleValues(YDate.getHighDate().getString());
			criteriaList.add(oCriteria);
		}

		if (!YFCObject.isVoid(putawayTaskCriteria.getSegment())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("Segment");
			oCriteria.setAttributePriority(4);
			oCriteria.appendPossibleValues(putawayTaskCriteria.getSegment());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		if (!YFCObject.isVoid(putawayTaskCriteria.getSegment_Type())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("SegmentType");
			oCriteria.setAttributePriority(5);
			oCriteria.appendPossibleValues(putawayTaskCriteria
					.getSegment_Type());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		if (!YFCObject
				.isVoid(putawayTaskCriteria.getCountry_Of_Origin())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("CountryOfOrigin");
			oCriteria.setAttributePriority(6);
			oCriteria.appendPossibleValues(putawayTaskCriteria
					.getCountry_Of_Origin());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		if (criteriaList.size() > 0) {
			YCPBestMatch oBestMatch = new YCPBestMatch();
			return (oBestMatch.getSortedListForBestMatchCriteria(
					existingPutawayTaskList, criteriaList));
		} else {
			return existingPutawayTaskList;
		}
	}

	private List getExistingTaskList(YFS_Task oTaskCriteria,
			List activityGroupList, List taskStatusList) {
		return YFS_TaskCustomDBHome.getInstance().getTaskList(
				getContext(), oTaskCriteria, activityGroupList,
				taskStatusList);
	}

	/**
	 * Item without LPN is a loose move; item with LPN is an LPN detail move; LPN without item is a
	 * pure LPN move. With neither, no task is touched.
	 */
	private void cancelExistingPutawayTasks(boolean itemMove, boolean lpnMove,
			double systemQuantityToConsider, double pendOutQtyToConsider,
			double quantityBeingMoved, List existingPutawayTaskList,
			String itemId, YFS_Move_Request_Line oMoveRequestLine) {
		if (itemMove) {
			if (!lpnMove) {
				cat.debug("Cancelling loose putaway tasks for loose move");
				cancelExistingLoosePutawayTasksForLooseMove(
						existingPutawayTaskList, systemQuantityToConsider,
						pendOutQtyToConsider, quantityBeingMoved, oMoveRequestLine);
			} else {
				cat.debug("Cancelling lpn tasks for lpn dtl move");
				cancelExistingLPNPutawayTasksForLPNDtlMove(
						existingPutawayTaskList, systemQuantityToConsider,
						pendOutQtyToConsider, quantityBeingMoved, itemId);
			}
		} else if (lpnMove) {
			cat.debug("Cancelling lpn tasks for pure lpn move");
			cancelExistingLPNPutawayTasksForLPNMove(existingPutawayTaskList);
		}
	}

	private void cancelExistingLoosePutawayTasksForLooseMove(
			List existingPutawayTaskList, double systemQuantityToConsider,
			double pendOutQtyToConsider, double quantityBeingMoved, 
			YFS_Move_Request_Line oMoveRequestLine) {

		// For a serial move, the first putaway task with the same serial is changed with quantity
		// 1 through the PUTAWAY proxy, and the quantity-based cancellation is skipped. If there is
		// no proxy, the search goes on and may fall through to the quantity check.
		if(!YFCObject.isVoid(oMoveRequestLine.getSerial_No()))
		{
			cat.debug("Force Move: moving serial no: %s",oMoveRequestLine.getSerial_No());
			YFS_Task serialPutawaytask = null;
			for(Iterator itr = existingPutawayTaskList.iterator();itr.hasNext();) {
				serialPutawaytask = (YFS_Task)itr.next();
				if(!YFCObject.isVoid(serialPutawaytask.getSerial_No()) && 
						YFCObject.equals(serialPutawaytask.getSerial_No(), oMoveRequestLine.getSerial_No())) {

					cat.debug("Cancelling serial task: " + serialPutawaytask.getTask_Id());

					YFCDocument inpDoc = getInputDocumentForChangeTask(serialPutawaytask, 1.0);
					cat.debug("Cancelling i/p xml: "+inpDoc.getDocumentElement().toString());
					YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
					YCPActivityGroupProxyInterface o = handler.getActivityGroupProxyClass("PUTAWAY");

					if(o!=null) {
						cat.debug("Calling proxy method for change task");
						o.changeTaskProxy(getContext(), serialPutawaytask, inpDoc);
						return;
					}
				}
			}
		}
		// Tasks are cancelled only for the shortfall. Example: system 50, pend-out 20, moving 40
		// cancels 10.
		if (systemQuantityToConsider >= (pendOutQtyToConsider + quantityBeingMoved)) {
			cat.debug("DO NOTHING as " + systemQuantityToConsider + " >= "
					+ pendOutQtyToConsider + "+" + quantityBeingMoved);
		} else {
			cancelExistingPutawayTasks(existingPutawayTaskList,
					(quantityBeingMoved + pendOutQtyToConsider)
							- (systemQuantityToConsider));
		}
	}

	/**
	 * A task with no item id counts as the pure LPN task, and the last one found wins. A task for
	 * another item only sets a flag. Tasks for this item are LPN detail tasks.
	 */
	private void cancelExistingLPNPutawayTasksForLPNDtlMove(
			List existingPutawayTaskList, double systemQuantityToConsider,
			double pendOutQtyToConsider, double quantityBeingMoved, String itemId) {
		YFS_Task pureLPNPutawayTask = null;
		List lpnDtlTasks = new ArrayList();
		boolean anotherItemTaskExists = false, onlyPureLPNTaskExistsForCurrentItem = false;

		for (Iterator iter = existingPutawayTaskList.iterator(); iter.hasNext();) {
			YFS_Task existingPutawayTask = (YFS_Task) iter.next();
			if (YFCObject.isVoid(existingPutawayTask.getItem_Id())) {
				pureLPNPutawayTask = existingPutawayTask;
			} else if (!YFCObject.equals(itemId,existingPutawayTask.getItem_Id())) {
				anotherItemTaskExists = true;
			} else {
				lpnDtlTasks.add(existingPutawayTask);
			}
		}

		if (lpnDtlTasks.size() <= 0) {
			if (pureLPNPutawayTask != null) {
				onlyPureLPNTaskExistsForCurrentItem = true;
			}
		}

		double qtyToCancel = (pendOutQtyToConsider + quantityBeingMoved)
				- systemQuantityToConsider;

		// When the item is covered only by a pure LPN task, that task is handled even if there is
		// no shortfall.
		if ((qtyToCancel > 0) || onlyPureLPNTaskExistsForCurrentItem) {
			cancelExistingLPNPutawayTasksForLPNDtlMove(pureLPNPutawayTask,
					lpnDtlTasks, systemQuantityToConsider, quantityBeingMoved,
					pendOutQtyToConsider, anotherItemTaskExists);
		} else {
			cat.debug("DO NOTHING as " + systemQuantityToConsider + " >= "
					+ pendOutQtyToConsider + "+" + quantityBeingMoved);
		}
	}

}
