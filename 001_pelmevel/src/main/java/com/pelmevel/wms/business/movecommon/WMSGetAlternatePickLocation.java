/*
 * Finds another location to pick a move task from and, when the suggestion has a location,
 * rewrites the task's type, suggested LPN and quantity from it. A serialized task or an LPN task
 * returns straight away with the location where that serial or LPN now sits, and the task is not
 * changed. Other outbound item picks go through the wave's pick strategy and WMSMoveReqestLinePLA,
 * and the rest of outbound picking goes through WMSSuggestAlternateLocation. All other tasks use
 * WMSMoveTaskManager retrieval. Each of these three requests carries the task's current source
 * location as ExcludeLocationId, and every lookup runs against the context given to the
 * constructor.
 */
package com.pelmevel.wms.business.movecommon;

import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Global_Serial_NumCustomDBHome;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.pickplanning.pla.WMSMoveReqestLinePLA;
import com.pelmevel.wms.business.pickplanning.waverelease.alternate.WMSSuggestAlternateLocation;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;

/**
 * This class will provide an alternate location from which move task can be
 * picked
 */
public class WMSGetAlternatePickLocation {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSGetAlternatePickLocation.class);

	/**
	 * Context passed to every cache lookup, document builder and suggestion engine in this class.
	 */
	private YFSContext oEnv;

	public WMSGetAlternatePickLocation(YFSContext oEnv) {
		this.oEnv = oEnv;
	}

	/**
	 * 
	 * This method will return an alternate location from which the inventory
	 * can be picked. It will also update the originalTask with the attributes
	 * of the alternate move task e.g. quantity.
	 * 
	 * TODO - Single Alternate Location. Modify to return a list of alternate
	 * locations.
	 * 
	 * @param oOriginalTask
	 */
	public YFS_Location suggestAlternatePickLocation(YFS_Task oOriginalTask) {

		// Stays null unless the first suggested source has a non-void LocationId, so a null return
		// means no alternate was found and the task was left as it was.
		YFS_Location oLoc = null;

		YFCDocument outDoc = null;
		YFCDocument inDoc = null;

		// The serial check runs before the LPN check, so a task with both a serial number and a
		// source LPN resolves by serial.
		if (!YFCObject.isVoid(oOriginalTask.getSerial_No()))
			return getSerialLocation(oOriginalTask);

		if (!YFCObject.isVoid(oOriginalTask.getSource_LPN_No()))
			return getLPNLocation(oOriginalTask);

		// The activity group picks the suggestion engine: outbound picking splits further by
		// activity code, and every other group is treated as a retrieval.
		if (YFCObject.equals(oOriginalTask.getActivity_Group_Id(),
				"OUTBOUND_PICKING")) {

			// Only ItemPick tasks use the wave's pick strategy; other outbound picks send just the
			// shipment line, quantity and excluded location.
			if (YFCObject.equals(oOriginalTask.getTaskType().getActivity_Code(), "ItemPick")) {

				WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(oEnv);

				inDoc = oMoveTaskMgr.prepareInputDocumentForItemPick(
						oOriginalTask, oEnv);

				// Excluding the task's current source keeps the engine from suggesting the same
				// location again.
				inDoc.getDocumentElement().setAttribute(
						"ExcludeLocationId",
						oOriginalTask.getSource_Location_Id());

				cat.debug(
						"Suggest Alternate Pick Location: OutboundPick Task: %s | Task Type: %s ",
						oOriginalTask.getTask_Id(), oOriginalTask
								.getTaskType().getActivity_Code());
				cat.debug("Suggest Alternate Pick location i/p xml %s",
						inDoc.getDocumentElement(), null);

				// Needs the task's wave, which getPickStrategy reads from the cache by wave number
				// and organization code.
				YFS_Pick_Strategy oPickStrategy = getPickStrategy(oOriginalTask);
				WMSMoveReqestLinePLA oMoveRequestLinePLA = new WMSMoveReqestLinePLA();
				outDoc = oMoveRequestLinePLA.getPickLocations(oEnv, inDoc,
						oPickStrategy);

				cat.debug("Suggest Alternate Pick location o/p xml %s",
						outDoc == null ? null : outDoc.getDocumentElement(), null);
			}

			else {

				WMSSuggestAlternateLocation oAltMgr = new WMSSuggestAlternateLocation();
				inDoc = prepareInputDocumentForOBPAlterPickLoc(oOriginalTask);

				cat.debug("OutboundPick Task "
						+ oOriginalTask.getTask_Id());
				cat.debug("Suggest Alternate Pick location i/p xml %s",
						inDoc.getDocumentElement(), null);
				outDoc = oAltMgr.suggestAlternateLocations(oEnv, inDoc);

				cat.debug("Suggest Alternate Pick location o/p xml %s",
						outDoc == null ? null : outDoc.getDocumentElement(), null);
			}
		}

		else {

			WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(oEnv);

			inDoc = oMoveTaskMgr.prepareInputDocumentForRetrieval(
					oOriginalTask, oEnv);

			YFCElement root = inDoc.getDocumentElement();

			// Same exclusion as the outbound paths, set on the retrieval input built by
			// WMSMoveTaskManager.
			root.setAttribute("ExcludeLocationId",
					oOriginalTask.getSource_Location_Id());

			cat.debug("Move Task %s", oOriginalTask.getTask_Id());
			cat.debug("Suggest Alternate Pick location i/p xml %s", root
					.toString(), null);

			outDoc = oMoveTaskMgr.getPickLocations(inDoc);

			cat.debug("Suggest Alternate Pick location o/p xml %s", outDoc == null ? null : outDoc
					.getDocumentElement().toString(), null);
		}

		// With no output document nothing is copied onto the task and null is returned.
		if (YFCObject.isNull(outDoc)) {

			if (cat.isDebugEnabled()) {
				cat.debug("Alternate Pick location failed");
			}
		} else {
			YFCElement element = outDoc.getDocumentElement();

			// Expected o/p of form <Suggestion><SourceList>
			// <Source LocationId="" TaskType="" SuggestedLPNNo=""
			// PickQuantity=""/>

			YFCElement suggestionElement = element.getChildElement(
					"Suggestion", true);

			// SourceList may be missing or empty; either case leaves the task unchanged and
			// returns null.
			YFCElement sourceListElement = suggestionElement
					.getChildElement("SourceList");

			if (!YFCObject.isNull(sourceListElement)
					&& sourceListElement.getChildren().hasNext()) {

				// Task type of a cart-batched task should not be updated.
				boolean bIsCartBatchTask = false;

				// A batch flagged as manually created is treated as a cart batch, and its task
				// type is kept while LPN and quantity are still overwritten.
				if ((oOriginalTask.getBatch() != null)
						&& YFCObject.equals("Y", oOriginalTask
								.getBatch().getManually_Created())) {
					bIsCartBatchTask = true;
				}

				Iterator oIter = sourceListElement.getChildren();
				// Only the first Source element is read; any later sources in the list are
				// ignored.
				if (oIter.hasNext()) {
					YFCElement sourceElement = (YFCElement) oIter.next();
					String sSourceLocation = sourceElement
							.getAttribute("LocationId");
					String sTaskType = sourceElement
							.getAttribute("TaskType");
					String sSuggestedLPNNo = sourceElement
							.getAttribute("SuggestedLPNNo");
					double dPickQty = sourceElement
							.getDoubleAttribute("PickQuantity");

					// assuming at this point only one source node is known
					if (!YFCObject.isVoid(sSourceLocation)) {

						// The location is resolved within the task's own node, not one taken from
						// the suggestion.
						oLoc = getLocation(sSourceLocation, oOriginalTask
								.getNode_Key());
						if (!bIsCartBatchTask) {
							oOriginalTask.setTask_Type(sTaskType);
						}
						oOriginalTask.setSuggested_LPN_No(sSuggestedLPNNo);
						// The task's quantity becomes the suggested pick quantity, for example a
						// task for 10 with a suggestion of PickQuantity 6 now asks for 6.
						oOriginalTask.setQuantity(dPickQty);
					}
				}
			}
		}

		return oLoc;
	}

	/**
	 * 
	 * This method returns the pick strategy of the task's wave from the cache
	 * 
	 * @param oOriginalTask
	 */

	private YFS_Pick_Strategy getPickStrategy(YFS_Task oOriginalTask) {

		// Looks up the task's wave in the transaction cache and takes the pick strategy from the
		// wave's shipment group.
		YFS_Wave oWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, null, oOriginalTask.getWave_No(), oOriginalTask.getOrganization_Code(), false);
		return oWave.getShipmentGroup().getPickStrategy();
	}

	/**
	 * 
	 * This method finds the location for a SERIALIZED task
	 * 
	 * @param oOriginalTask
	 */
	private YFS_Location getSerialLocation(YFS_Task oOriginalTask) {
		// The serial record is keyed by serial number together with item, unit of measure,
		// enterprise key and product class. If no record is found the method returns null.
		YFS_Global_Serial_Num serialRecord = YFS_Global_Serial_NumCustomDBHome.instance.getSerialRecordForInventoryItemAndSerial(oEnv, oOriginalTask.getSerial_No(),
				oOriginalTask.getItem_Id(), oOriginalTask.getUnit_Of_Measure(), oOriginalTask.getEnterprise_Key(), oOriginalTask.getProduct_Class());

		YFS_Location location = null;

		if (serialRecord != null) {

			String locationId = serialRecord.getLocation_Id();

			// When the serial record has no location of its own, the location of the LPN holding
			// the serial is used instead.
			if (YFCObject.isVoid(locationId)) {

				String sLPNNo = serialRecord.getLPN_No();
				if (!YFCObject.isVoid(sLPNNo)) {
					YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, sLPNNo, false, false, true);
					locationId = oLPN.getLPN_Location().getLocation_Id();
				}
			}// location void
			// The node comes from the serial record, not from the task.
			String node = serialRecord.getShipnode_Key();

			location = WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv,
					"", locationId, node, true, false, false);
			
		}// serialRecord

		return location;
	}

	/**
	 * 
	 * This method returns the source location corresponding to the LPN
	 * 
	 * @param oOriginalTask
	 */
	private YFS_Location getLPNLocation(YFS_Task oOriginalTask) {

		// Reads the task's source LPN from the cache and returns the location it currently sits
		// in.
		YFS_LPN_Hdr lpn = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv,
				oOriginalTask.getSource_LPN_No(), false, false, true);

		return lpn.getLPN_Location().getLocation();
	}

	/**
	 * This method prepares the input document for alternate location from the
	 * move task
	 */
	private YFCDocument prepareInputDocumentForOBPAlterPickLoc(YFS_Task oTask) {

		// Builds the AlternateLocation input for WMSSuggestAlternateLocation from the task's
		// shipment line key, current source location and quantity.
		YFCDocument oDoc = YFCDocument.createDocument("AlternateLocation");

		YFCElement root = oDoc.getDocumentElement();

		root.setAttribute("ShipmentLineKey", oTask
				.getShipment_Line_Key());
		root.setAttribute("ExcludeLocationId", oTask
				.getSource_Location_Id());
		root.setAttribute("Quantity", oTask.getQuantity());

		return oDoc;
	}

	/**
	 * Resolves a suggested location id in the given node through the cache, and returns null for a
	 * void id.
	 */
	private YFS_Location getLocation(String sLocationId, String sNode) {

		// Check for void Location id; incase lpn/serial pick we don't
		// have location
		if (YFCObject.isVoid(sLocationId))
			return null;

		YFS_Location oLocation = WMSFactory.getInstance().getCache(oEnv)
				.getLocation(oEnv, "", sLocationId, sNode, true, false, false);

		return oLocation;
	}
}
