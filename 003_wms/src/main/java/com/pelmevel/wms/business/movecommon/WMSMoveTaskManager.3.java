package com.pelmevel.wms.business.movecommon;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.put.WMSItemBridge;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.ycp.agent.server.YCPAgentTrigger;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSMoveTaskManager {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSMoveTaskManager.class);

	private WMSAllocationManager oAllocMgr;

	/**
	 * Draft status support on the ship node is read as delayed allocation mode. For any other node
	 * this returns at once without waiting.
	 */
	private void waitForPendingAllocationsToBeCompleted(
			YFS_Move_Request oMoveRequest) {
		boolean isDelayedAllocationMode = YCPFactory.getCache(getContext())
				.getShipNode(getContext(), oMoveRequest.getNode_Key())
				.isDraftStatusSupported();
		cat.debug("isDelayedAllocationMode :" + isDelayedAllocationMode);

		if (isDelayedAllocationMode) {
			// The agent is triggered for the node before the wait, so the draft allocations being
			// waited on are taken up by the agent.
			String sNode = oMoveRequest.getNode_Key();
			WMSAllocationManager oAllocMgr = new WMSAllocationManager(
					getContext());

			/*
			 * Trigger the allocate task agent for the node.
			 */
			YCPAgentTrigger.triggerAgents(getContext(), "ALLOCATE_TASK", "OrganizationCode", sNode, true);

			/*
			 * Wait for the draft allocation transactions to be completed.
			 */
			oAllocMgr.arePendingAllocationsComplete(getContext(),
					getPLTQBForDraftTasks(sNode), true);
		}
	}

	/**
	 * The value is in milliseconds and defaults to 5000 when the allocate task agent property is
	 * unset.
	 */
	private int getTaskSleepTime() {
		/*
		 * Default to 5 seconds
		 */
		int iSleepTime = YFCConfigurator.getInstance().getIntProperty(
				"com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.sleeptime",
				5000);
		return iSleepTime;
	}

	/**
	 * Defaults to 50 when the allocate task agent property is unset.
	 */
	private int getMaxIterationsWithNoProgress() {
		int iMaxIterations = YFCConfigurator
				.getInstance()
				.getIntProperty(
						"com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.maxIterationWithNoProgress",
						50);
		return iMaxIterations;
	}

	/**
	 * Returns null when no struct matches. When ConsiderCurrentInventory is "N", the first struct
	 * is taken without any matching, so the list must not be empty in that case.
	 */
	private WMSInventoryStruct getMatchingStruct(YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine, List inventoryList) {
		Object oConsiderCurrentInventory = oMoveRequest
				.getAttribute("ConsiderCurrentInventory");
		if (!YFCObject.isVoid(oConsiderCurrentInventory)
				&& YFCObject.equals(oConsiderCurrentInventory.toString(),
						"N")) {
			return (WMSInventoryStruct) inventoryList.get(0);
		} else {
			WMSInventoryStruct matchingInventoryStruct = null;
			for (Iterator iter = inventoryList.iterator(); iter.hasNext();) {
				WMSInventoryStruct inventoryStruct = (WMSInventoryStruct) iter
						.next();
				// A summary struct is used directly only when the line has no ship-by date, or has
				// HIGH_DATE. A line with a real date is only tried against the detail structs
				// below.
				if ((YFCObject.isVoid(oMoveRequestLine.getShip_By_Date()) || oMoveRequestLine
						.getShip_By_Date().compareTo(YFCDate.HIGH_DATE) == 0)
						&& isMatchingInventory(oMoveRequest,
								oMoveRequestLine, inventoryStruct)) {
					/*
					 * We don't need to visit the details, exit from here
					 */
					cat.debug("Summary inventory struct can be used.");
					matchingInventoryStruct = inventoryStruct;
					break;
				}

				// oDetailsList must be non-null here. This break leaves only the inner loop.
				List dtlList = inventoryStruct.oDetailsList;
				for (Iterator innerIter = dtlList.iterator(); innerIter
						.hasNext();) {
					WMSInventoryStruct dtlStruct = (WMSInventoryStruct) innerIter
							.next();
					if (isMatchingInventory(oMoveRequest,
							oMoveRequestLine, dtlStruct)) {
						matchingInventoryStruct = dtlStruct;
						break;
					}
				}
			}

			return matchingInventoryStruct;
		}
	}

	/**
	 * A serial number on the line switches matching to the attributes of the serial record instead
	 * of the line's own attributes.
	 */
	private boolean isMatchingInventory(YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine,
			WMSInventoryStruct inventoryStruct) {
		if (!YFCObject.isVoid(oMoveRequestLine.getSerial_No()))
			return isMatchingInventoryForSerial(oMoveRequest,
					oMoveRequestLine, inventoryStruct);
		else
			return isMatchingInventoryForItem(oMoveRequestLine,
					inventoryStruct);
	}

	/**
	 * Each attribute is compared only when the serial record has a value for it, and only while
	 * the earlier checks still hold. A blank attribute on the record accepts any inventory value.
	 */
	private boolean isMatchingInventoryForSerial(
			YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine,
			WMSInventoryStruct inventoryStruct) {
		boolean retVal = false;

		YFCDocument inDoc = getInputXMLForSerial(oMoveRequest,
				oMoveRequestLine);
		YFCElement eSerialElem = inDoc.getDocumentElement();
		if (cat.isDebugEnabled()) {
			cat.debug("Input XML getSerialNum: " + eSerialElem.toString());
		}
		/*
		 * Condition 1:- LPN Number MUST match always
		 */
		YFS_Global_Serial_Num oSerialRecord = INVFactory.getInstance()
				.getGlobalSerialManager().getSerialNum(getContext(), eSerialElem);
		// An unknown serial both fails the match and records a WMS exception for the line.
		if (oSerialRecord == null) {
			cat.xmltrace("Serial_Record_doesn't_exist");
			cat.xmlTraceDetail("SerialNo", oMoveRequestLine.getSerial_No());
			if (cat.isDebugEnabled()) {
				cat.debug("Serial Record doesn't exist: "
						+ oMoveRequestLine.getSerial_No());
			}
			loadException(oMoveRequest, oMoveRequestLine);
			return false;
		} else {
			retVal = YFCObject.equals(oSerialRecord.getLPN_No(),
					inventoryStruct.sLPN);

			if (!retVal) {
				cat.debug("LPN No mis-match: " + oSerialRecord.getLPN_No()
						+ "|" + inventoryStruct.sLPN);
			}
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getInventory_Status())) {
			retVal = YFCObject.equals(oSerialRecord.getInventory_Status(),
					inventoryStruct.sInventoryStatus);
			if (!retVal) {
				cat.debug("Inventory status mis-match: "
						+ oSerialRecord.getInventory_Status()
						+ "|" + inventoryStruct.sInventoryStatus);
			}
		} else {
			cat.debug("No inventory status match required.");
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getSegment_Type())) {
			retVal = YFCObject.equals(oSerialRecord.getSegment_Type(),
					inventoryStruct.sSegmentType);
		} else {
			cat.debug("No segment type match required.");
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getSegment())) {
			retVal = YFCObject.equals(oSerialRecord.getSegment(),
					inventoryStruct.sSegment);
		} else {
			cat.debug("No segment match required");
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getShip_By_Date())) {
			cat.debug("Serial Num ShipByDate: "
					+ oSerialRecord.getShip_By_Date().toString());
			// HIGH_DATE on the serial record means no ship-by constraint, so the match result is
			// left as it was.
			if (oSerialRecord.getShip_By_Date().compareTo(YFCDate.HIGH_DATE) != 0) {
				retVal = YFCDateUtils.EQ(oSerialRecord.getShip_By_Date(),
						inventoryStruct.oShipByDate, false);
			}
		} else {
			cat.debug("No ship by date match required.");
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getTag_Number())) {
			cat.debug("Serial Num tag number : "
					+ oSerialRecord.getTag_Number());
			// The tag node attribute is preferred. Otherwise the tag is read by its key. With
			// neither, a serial that carries a tag number cannot match.
			YFCElement tagElem = inventoryStruct.oTagNode;
			if (tagElem != null) {
				String tagNo = tagElem
						.getAttribute("TagNumber");
				cat.debug("Tag Element tag number: " + tagNo);
				retVal = YFCObject.equals(tagNo, oSerialRecord.getTag_Number());
			} else if (!YFCObject.isVoid(inventoryStruct.sInventoryTagKey)){
				YFS_Inventory_Tag oTag = YFS_Inventory_TagDBHome.getInstance().selectWithPK(getContext(), inventoryStruct.sInventoryTagKey);
				// A tag key with no tag row fails the match outright instead of leaving retVal
				// unchanged.
				if ( YFCObject.isNull(oTag)) {
					cat.debug("Invalid tag: " + inventoryStruct.sInventoryTagKey);
					return false;
				}
				retVal = YFCObject.equals(oSerialRecord.getTag_Number(), oTag.getTag_Number());
			} else {
				cat.debug("Tag number element not passed");
				retVal = false;
			}
		} else {
			cat.debug("No tag number match required.");
		}

		cat.debug("isMatchingInventoryForSerial ? " + retVal);
		return retVal;
	}

	/**
	 * Same order of checks as the serial variant, with country of origin and receipt header added,
	 * all taken from the line. A blank line attribute accepts any inventory value.
	 */
	private boolean isMatchingInventoryForItem(
			YFS_Move_Request_Line oMoveRequestLine,
			WMSInventoryStruct inventoryStruct) {
		boolean retVal = false;

		/*
		 * Condition 1:- LPN Number MUST match always.
		 */
		retVal = YFCObject.equals(oMoveRequestLine.getLPN_No(),
				inventoryStruct.sLPN);
		if (!retVal) {
			cat.debug("LPN No mis-match: " + oMoveRequestLine.getLPN_No()
					+ "|" + inventoryStruct.sLPN);
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getInventory_Status())) {
			retVal = YFCObject.equals(oMoveRequestLine.getInventory_Status(),
					inventoryStruct.sInventoryStatus);
			if (!retVal) {
				cat.debug("Inventory status mis-match: "
						+ oMoveRequestLine.getInventory_Status()
						+ "|" + inventoryStruct.sInventoryStatus);
			}
		} else {
			cat.debug("No inventory status match required.");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSegment_Type())) {
			retVal = YFCObject.equals(oMoveRequestLine.getSegment_Type(),
					inventoryStruct.sSegmentType);
		} else {
			cat.debug("No segment type match required.");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSegment())) {
			retVal = YFCObject.equals(oMoveRequestLine.getSegment(),
					inventoryStruct.sSegment);
		} else {
			cat.debug("No segment match required");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getCountry_Of_Origin())) {
			retVal = YFCObject.equals(oMoveRequestLine.getCountry_Of_Origin(),
					inventoryStruct.sCountryOfOrigin);
		} else {
			cat.debug("No coo match required.");
		}

		if (retVal
				&& !YFCObject.isVoid(oMoveRequestLine.getReceipt_Header_Key())) {
			retVal = YFCObject.equals(oMoveRequestLine.getReceipt_Header_Key(),
					inventoryStruct.sReceiptHeaderKey);
		} else {
			cat.debug("No receipt header match required.");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getShip_By_Date())) {
			cat.debug("MoveRequestLine ShipByDate: "
					+ oMoveRequestLine.getShip_By_Date().toString());

			// HIGH_DATE on the line means no ship-by constraint.
			if (oMoveRequestLine.getShip_By_Date().compareTo(YFCDate.HIGH_DATE) != 0) {
				retVal = YFCDateUtils.EQ(oMoveRequestLine.getShip_By_Date(),
						inventoryStruct.oShipByDate, false);
			}
		} else {
			cat.debug("No ship by date match required.");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getTag_Number())) {
			cat.debug("Move Request Line tag number : "
					+ oMoveRequestLine.getTag_Number());

			YFCElement tagElem = inventoryStruct.oTagNode;
			if (tagElem != null) {
				String tagNo = tagElem
						.getAttribute("TagNumber");
				cat.debug("Tag Element tag number: " + tagNo);
				retVal = YFCObject.equals(tagNo, oMoveRequestLine.getTag_Number());
			} else if (!YFCObject.isVoid((inventoryStruct.sInventoryTagKey))){
				YFS_Inventory_Tag oTag = YFS_Inventory_TagDBHome.getInstance().selectWithPK(getContext(), inventoryStruct.sInventoryTagKey);
				
				if ( YFCObject.isNull (oTag)) {
					cat.debug("Invalid tag: " + inventoryStruct.sInventoryTagKey);
					return false;
				}
				retVal = YFCObject.equals(oMoveRequestLine.getTag_Number(), oTag.getTag_Number());
			} else {
				cat.debug("Tag number element not passed");
				retVal = false;
			}
		} else {
			cat.debug("No tag number match required.");
		}

		cat.debug("isMatchingInventoryForItem ? " + retVal);
		return retVal;

	}

	private boolean isSerialAllocatable(YFS_Task oTaskCriteria,
			boolean bForceMove) {

		cat.debug("Looking for item %s serial %s at %s location in %s node",
				oTaskCriteria.getItem_Id(), oTaskCriteria.getSerial_No(),
				oTaskCriteria.getSource_Location_Id(), oTaskCriteria
						.getNode_Key());

		// Putaway allocations always block the serial, even on a force move.
		List activityGroupList = new ArrayList();
		activityGroupList.add("PUTAWAY");

		if (!bForceMove) {

			// Without a force move, allocations for picking, retrieval and
			// replenishment also block the serial
			activityGroupList.add("OUTBOUND_PICKING");
			activityGroupList.add("RETRIEVAL");
			activityGroupList.add("REPLENISHMENT");
		}

		WMSAllocationManager oMgr = new WMSAllocationManager(getContext());
		// True only when no allocation in the listed activity groups holds the serial.
		return !oMgr.isSerialAllocated(oTaskCriteria, activityGroupList);

	}

	private List createPutawayTasks(WMSPutawayManager oPutawayManager,
			YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask,
			boolean isAdhocMove, boolean forceMove) {

		List inventoryList = oPutawayManager.getInventoryForPutaway();

		// The criteria are built first because both the ad hoc processing and the serial check
		// below use them.
		YFS_Task oTaskCriteria = getCriteriaForExistingPutawayTasks(
				oMoveRequest, oMoveRequestLine);

		if (isAdhocMove) {
			this.doProcessingForAdhocMove(oPutawayManager, oMoveRequest,
					oMoveRequestLine, inventoryList, forceMove, oTaskCriteria);
		}

		// An allocated serial throws and fails the whole line instead of skipping inventory.
		if (!YFCObject.isVoid(oMoveRequestLine.getSerial_No())
				&& !this.isSerialAllocatable(oTaskCriteria, forceMove)) {
			YFCException ex = new YFCException("WMS00289");
			ex.setAttribute("SerialNo", oMoveRequestLine.getSerial_No());
			ex.setAttribute("ItemId", oMoveRequestLine.getItem_Id());
			ex.setAttribute("Node", oMoveRequest.getNode_Key());
			throw ex;

		}

		String sTargetZoneId = (String) oMoveRequestLine
				.getAttribute("TargetZoneId");

		List oTaskList = new ArrayList();
		WMSItemBridge oItemBridge = oPutawayManager.getItemBridge();

		for (Iterator oIter = inventoryList.iterator(); oIter.hasNext();) {

			WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) oIter
					.next();

			// A force move ignores existing allocations on the inventory.
			if (!forceMove
					&& oPutawayManager.isInventoryAlreadyAllocated(oInventoryStruct)) {
				cat.xmltrace("Inventory_is_already_allocated");
				cat.xmlTraceDetail("ITEM_ID",
						oInventoryStruct.sItemId);
				cat.xmlTraceDetail("UOM",
						oInventoryStruct.sUOM);
				cat.xmlTraceDetail("Product_Class",
						oInventoryStruct.sProductClass);
				cat.xmlTraceDetail(
						"Inventory_Organization_Code",
						oInventoryStruct.sInventoryOrgCode);
				cat.xmlTraceDetail("LPN_No",
						oInventoryStruct.sLPN);
				continue;
			}

			/*
			 * Attempt to create putaway tasks for this inventory. If a
			 * TargetLocationId has been specified, attempt to put to that
			 * specific TargetLocationId. If not, find putaway locations based
			 * on putaway strategy.
			 */
			List oPutList = new ArrayList();

			// A target location takes precedence. The target zone is consulted only when no
			// location is given, and putaway strategy is used only when neither is given.
			if (YFCObject.isVoid(oMoveRequestLine.getTarget_Location_Id())) {
				/*
				 * Put away to the target zone when one is specified.
				 */

				if (!YFCObject.isVoid(sTargetZoneId)) {
					// The single zone is passed as a one-element array.
					String sZone[] = {sTargetZoneId};
					oPutawayManager.suggestPutawayTasks(sZone, "", oInventoryStruct, oPutList);
				}
				else {
					oPutawayManager.suggestPutawayTasks(oInventoryStruct,
						oPutList);
				}
			} else {
				YFS_Activity oActivity = oPutawayManager.getActivity();
				// With no activity, oPutList stays empty and this struct falls through to the
				// exception below.
				if (!YFCObject.isNull(oActivity)) {
					YFS_Activity_Demand oDummyActivityDemand = oPutawayManager
							.getDummyActivityDemandRecord(oInventoryStruct,
									oActivity);

					oDummyActivityDemand
							.setDemand_Location_Id(oMoveRequestLine
									.getTarget_Location_Id());

					oPutawayManager.suggestPutawayTasks(oInventoryStruct,
							oDummyActivityDemand, new ArrayList(), oPutList,
							null, oMoveRequest.getFrom_Activity_Group());
				}
			}

			// A struct with no feasible location records an exception for the line but does not
			// stop the other structs. The returned list may therefore cover only part of the
			// inventory.
			if (oPutList.size() == 0) {
				// cannot find any feasible locations. Generate WMS exception.
				loadException(oMoveRequest, oMoveRequestLine);
				continue;
			}

			// Tasks from every placed struct are appended. The list is empty when nothing could be
			// placed.
			oTaskList.addAll(createPutawayTasks(oInventoryStruct, oPutList,
					oMoveRequest, oMoveRequestLine, oSummaryTask, oItemBridge, isAdhocMove));

		}

		return oTaskList;
	}
}
