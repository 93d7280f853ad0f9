/*
 * Finds dynamic pick locations for a pick-planning quantity. getDynamicLocation builds a
 * getPutawayLocations XML request from the zone struct, loads the optional activity group and
 * activity records, and asks a WMSDynamicLocationManager for putaway tasks.
 * getDynamicLocationFromLocationMap first spreads the quantity over a caller-supplied list of
 * dynamic locations, then tops those locations up by free volume and weight, then calls
 * getDynamicLocation for whatever remains. In both paths, leftover quantity can be added to the
 * first usable suggested location. getPackagesThatMayFit reuses the same request builder to ask
 * the manager how much of an upgrade UOM fits the target location.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.common.WMSTaskInventoryStruct;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSDynamicLocationUtils {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDynamicLocationUtils.class);

	/**
	 * Overload that always allows leftover quantity to be over-allocated to the first usable
	 * location.
	 */
	public static List getDynamicLocation(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, double dPickFenceQty,
			String[] sZones, String sActivityGroup, String sActivity, List inventoryList,
			WMSPutawayHistogram oHistogram) {
		return WMSDynamicLocationUtils.getDynamicLocation(oEnv, oPLAZoneStruct, dPickFenceQty, sZones, sActivityGroup,
				sActivity, inventoryList, oHistogram, true);
	}

	/**
	 * @param sZones - Zones passed to putaway for the location suggestions.
	 * @param bOverAllocateFirstLocn - Whether quantity left unallocated is added to the first usable suggested location.
	 */
	public static List getDynamicLocation(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, double dPickFenceQty,
			String[] sZones, String sActivityGroup, String sActivity, List inventoryList,
			WMSPutawayHistogram oHistogram, boolean bOverAllocateFirstLocn) {
		// Defaults are an empty inventory status, no item-picking slotting and an empty list of
		// already considered locations.
		return WMSDynamicLocationUtils.getDynamicLocation(oEnv, oPLAZoneStruct, dPickFenceQty, sZones, sActivityGroup,
				sActivity, inventoryList, oHistogram, bOverAllocateFirstLocn, "", false, new ArrayList());
	}

	/**
	 * Asks putaway for dynamic locations that can hold the given quantity.
	 *
	 * @param sZones - Zones passed to putaway for the location suggestions.
	 * @param bOverAllocateFirstLocn - Whether quantity left unallocated is added to the first usable suggested location.
	 * @param alreadyConsideredLocs - Suggestions already made, passed on to the putaway manager.
	 */
	public static List getDynamicLocation(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, double dPickFenceQty,
			String[] sZones, String sActivityGroup, String sActivity, List inventoryList,
			WMSPutawayHistogram oHistogram, boolean bOverAllocateFirstLocn, String inventoryStatus,
			boolean isDynSlottingForItemPicking, List alreadyConsideredLocs) {
		/*
		 * If putaway is not able to find enough locations, let us allocate the extra quantity to the first suggested
		 * location.
		 */

		YFCDocument inDoc = WMSDynamicLocationUtils.prepareInputDocumentForPutaway(oPLAZoneStruct, dPickFenceQty,
				sActivityGroup, sActivity, inventoryStatus);
		if (cat.isDebugEnabled()) {
			cat.debug("Input to putaway for dynamic slotting: " + inDoc.getDocumentElement().toString());
		}
		// Status and quantity are set on a clone, so the struct handed to the manager differs from
		// the PLA struct's own target inventory object.
		WMSInventoryStruct oTempInvStruct = (WMSInventoryStruct) oPLAZoneStruct._oPLAStruct.oTargetInvStruct.clone();
		oTempInvStruct.sInventoryStatus = inventoryStatus;
		oTempInvStruct.dQuantity = dPickFenceQty;

		YFS_Base_Activity_Group oFromActivityGroup = null;
		YFS_Activity oForActivity = null;

		// Load FromActivityGroup and ForActivityCode
		if (!YFCObject.isVoid(sActivityGroup)) {

			// A missing activity group is only logged as a warning, and the null group is then
			// passed on to the manager.
			PLTQueryBuilder sWhereClauseBuilder = getActivityWhereClauseQuery(sActivityGroup);
			oFromActivityGroup = YFS_Base_Activity_GroupDBHome.getInstance()
					.selectWithWhere(oEnv, sWhereClauseBuilder);
			if (oFromActivityGroup == null) {
				YFCException e = new YFCException("YCP0045");
				e.setAttribute("TableName", YFS_Base_Activity_Group.getTableCode());
				e.setAttribute("ActivityGroupId", sActivityGroup);
				cat.warn(e);
			}
		}

		// Specify the activity code for this allocation.
		if (!YFCObject.isVoid(sActivity) && !YFCObject.isVoid(sActivity)) {

			// A missing activity is likewise only logged, and the null activity is passed on.
			PLTQueryBuilder sWhereClauseBuilder = getActivityWhereQuery(sActivity);
			oForActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(oEnv, sWhereClauseBuilder);
			if (oForActivity == null) {
				YFCException e = new YFCException("YCP0045");
				e.setAttribute("TableName", YFS_Activity.getTableCode());
				e.setAttribute("ActivityCode", sActivity);
				cat.warn(e);
			}

		}

		// The manager gets the request element, the cloned inventory and the quantity, plus the
		// group and activity, either of which may be null.
		WMSPutawayManager oPutawayManager = new WMSDynamicLocationManager(oEnv, inDoc.getDocumentElement(), null,
				oFromActivityGroup, oForActivity, null, null, oPLAZoneStruct._oPLAStruct.sEnterpriseCode,
				oTempInvStruct, dPickFenceQty, true, oPLAZoneStruct, inventoryList, false,
				isDynSlottingForItemPicking, alreadyConsideredLocs);

		oPutawayManager.setPutawayHistogram(oHistogram);

		cat.debug("*******************");
		YFS_Location oFirstLoc = null;

		// Each task pairs a target location with an inventory struct whose quantity is what the
		// task places there.
		List suggestedLocations = oPutawayManager.suggestPutawayTasks(sZones);
		cat.debug("Size of suggestions:" + suggestedLocations.size());
		cat.debug("Quantity remaining after dynamic allocation: " + dPickFenceQty);

		Iterator oIter = suggestedLocations.iterator();
		while (oIter.hasNext()) {
			WMSPutawayManager.Task task = (WMSPutawayManager.Task) oIter.next();
			WMSInventoryStruct oInventoryStruct = task.getOInv();

			YFS_Location oLocn = task.getTarget();
			if (oLocn != null) {
				// Only a location that passes canLocationBeUsed can become the over-allocation
				// target, but every task with a target reduces the remainder.
				if (WMSPLAUtils.canLocationBeUsed(oEnv, oLocn, true)) {
					if (YFCObject.isVoid(oFirstLoc)) {
						oFirstLoc = oLocn;
					}
				}
				// Request 100 and get tasks of 40 and 35, and the remainder is 25.
				dPickFenceQty -= oInventoryStruct.dQuantity;
				cat.debug("Location Id:" + oLocn.getLocation_Id() + ":Unit:" + oInventoryStruct.dQuantity);
				cat.debug("*************************** Hooray location found");
			}
		}

		// The remainder is used only when the flag allows it and a usable location was found; a
		// zero or negative remainder is left unused.
		if (((dPickFenceQty) > 0) && bOverAllocateFirstLocn && (oFirstLoc != null)) {
			WMSDynamicLocationUtils.overAllocateFirstLocation(oEnv, suggestedLocations, oFirstLoc, dPickFenceQty);
		}

		return suggestedLocations;
	}

	/**
	 * Equality filter on ACTIVITY_CODE for the activity lookup.
	 */
	static PLTQueryBuilder getActivityWhereQuery(String sActivity) {
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
		sWhereClauseBuilder.appendString("ACTIVITY_CODE", "=", sActivity);
		return sWhereClauseBuilder;
	}

	/**
	 * Equality filter on ACTIVITY_GROUP_ID for the activity group lookup.
	 */
	static PLTQueryBuilder getActivityWhereClauseQuery(String sActivityGroup) {
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
		sWhereClauseBuilder.appendString("ACTIVITY_GROUP_ID", "=", sActivityGroup);
		return sWhereClauseBuilder;
	}

	/**
	 * Each DynLocnList entry gives a location id in sSourceLocnId and the quantity recorded for it
	 * in dQuantity. The quantity is placed in three passes: each location's recorded quantity,
	 * then any extra capacity in those locations, then putaway for the rest. A final remainder
	 * goes to the first usable listed location. The returned list holds the map-based tasks first,
	 * then the putaway tasks.
	 */
	public static List getDynamicLocationFromLocationMap(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct,
			List DynLocnList, double dPickFenceQty, String[] sZones, String sActivityGroup, List inventoryList,
			WMSPutawayHistogram oHistogram, String sInvStatus, boolean isDynSlottingForItemPicking)
	{
		cat.beginTimer("getDynamicLocationFromLocationMap");
		YFS_Location oFirstSlotLoc = null;
		List suggestionList = new ArrayList();
		// Location id to recorded quantity, stored as a string and read back in the second pass; a
		// repeated id keeps the later entry's value.
		Map locnAvailQtyMap = new HashMap();

		WMSLocationUtils oUtils = new WMSLocationUtils();
		WMSPutawayManager  oPutawayManager = new WMSPutawayManager(oEnv);
		YFS_Item oItem = oPLAZoneStruct._oPLAStruct.getItem();

		cat.debug("Quantity to be allocated dynamically: " + dPickFenceQty);

		Iterator itr = DynLocnList.iterator();
		// First pass, in list order, until nothing is needed: with 10 needed and locations holding
		// 6 and 8, the tasks get 6 and 4, and later entries get no task.
		while (itr.hasNext() && (dPickFenceQty > 0)) {
			WMSTaskInventoryStruct oStruct = (WMSTaskInventoryStruct) itr.next();

			String sDynLocationId = oStruct.sSourceLocnId;
			double dAvailQty = oStruct.dQuantity;
			YFS_Location oLoc = oUtils.getLocation(oEnv, sDynLocationId, oPLAZoneStruct._oPLAStruct.sNode);

			// Stored before the cap below, so the map keeps the full recorded quantity, not the
			// allocated one.
			locnAvailQtyMap.put(sDynLocationId, Double.toString(dAvailQty));
			if (WMSPLAUtils.canLocationBeUsed(oEnv, oLoc, true)) {
				if (YFCObject.isVoid(oFirstSlotLoc)) {
					oFirstSlotLoc = oLoc;
				}
			}
			if (dAvailQty > dPickFenceQty)
				dAvailQty = dPickFenceQty;

			WMSInventoryStruct oInvStruct = (WMSInventoryStruct) oPLAZoneStruct._oPLAStruct.oTargetInvStruct.clone();
			oInvStruct.sInventoryStatus = sInvStatus; // use Inventory Status of input Inventory Struct
			// A zero or negative quantity is stored as 0 on the task.
			fillInventoryStructFromMap(oInvStruct, oLoc, dAvailQty);

			// The plain manager instance only serves as the outer object for these inner-class
			// instances.
			WMSPutawayManager.LocationHolder oLocHolder = oPutawayManager.new  LocationHolder(oLoc);
			WMSPutawayManager.Task oTask = oPutawayManager.new  Task(oLocHolder, oInvStruct);
			suggestionList.add(oTask);
			// Only a positive quantity reduces the need.
			if (dAvailQty > 0) {
				dPickFenceQty -= dAvailQty;
			}
		}

		cat.debug("Quantity remaining after dynamic allocation: " + dPickFenceQty);
		cat.debug("Size of Dynamically Slotted suggestions:" + suggestionList.size());

		// Second pass: each usable suggestion, in order, gains as many units as its free volume
		// and weight allow, capped by the remaining need.
		Iterator itr1 = suggestionList.iterator();
		while (itr1.hasNext() && (dPickFenceQty > 0)) {

			double dQtyLocnCanHold = 0;

			WMSPutawayManager.Task oSuggestion = (WMSPutawayManager.Task)itr1.next();
			WMSInventoryStruct oInventoryStruct = oSuggestion.getOInv();
			YFS_Location oLocn = oSuggestion.getTarget();

			if (!WMSPLAUtils.canLocationBeUsed(oEnv, oLocn, true)) {
				continue;
			}

			// The recorded quantity is treated as already occupying space in the capacity
			// calculation.
			double dAvailQtyInLocn = Double.valueOf((String) locnAvailQtyMap.get(oLocn.getLocation_Id()));

			// With no item on the PLA struct, capacity stays 0 and this pass adds nothing.
			if (oItem != null) {
				dQtyLocnCanHold = getQuantityThatCanFitInLocation(oEnv, oLocn, oItem, dAvailQtyInLocn);

				cat.debug("Quantity that can fit in the location: " + oLocn.getLocation_Id() + " is" + " "
					+ dQtyLocnCanHold);
			}

			if (dQtyLocnCanHold > dPickFenceQty) {
				dQtyLocnCanHold = dPickFenceQty;
			}

			oInventoryStruct.dQuantity += dQtyLocnCanHold;

			dPickFenceQty -= dQtyLocnCanHold;
		}

		// call putaway for remaining quantity
		if (dPickFenceQty > 0) {
			cat.debug("For remaining quantity " + dPickFenceQty + ".. calling PUTAWAY for dynamic slotting");

			// Third pass: the activity code is empty, and the current suggestions are passed as
			// already considered locations. The nested call may add its own leftover to its first
			// usable location. In that case, subtracting all its tasks below leaves nothing for
			// the final over-allocation.
			List putawayList = getDynamicLocation(oEnv, oPLAZoneStruct, dPickFenceQty, sZones, sActivityGroup, "",
					inventoryList, oHistogram, true, sInvStatus, isDynSlottingForItemPicking, suggestionList);

			cat.debug("Size of suggestions from putaway:" + putawayList.size());
			Iterator oIter = putawayList.iterator();
			while (oIter.hasNext()) {
				WMSPutawayManager.Task task = (WMSPutawayManager.Task) oIter.next();
				WMSInventoryStruct oInventoryStruct = task.getOInv();

				YFS_Location oLocn = task.getTarget();
				if (oLocn != null) {
					dPickFenceQty -= oInventoryStruct.dQuantity;
					cat.debug("Location Id:" + oLocn.getLocation_Id() + ":Unit:" + oInventoryStruct.dQuantity);
					cat.debug("*************************** Hooray location found");
				}
			}
			// Putaway tasks go after the map-based ones.
			suggestionList.addAll(putawayList);
		}

		// OverAllocate the first selected location with the remaining quantity
		if ((dPickFenceQty > 0) && (oFirstSlotLoc != null)) {
			WMSDynamicLocationUtils.overAllocateFirstLocation(oEnv, suggestionList, oFirstSlotLoc, dPickFenceQty);
		}
		cat.endTimer("getDynamicLocationFromLocationMap");
		return suggestionList;
	}

	/**
	 * Returns the whole units of the item that still fit, as the smaller of the volume-based and
	 * weight-based counts, never below 0. The item's unit volume and weight are first converted to
	 * the node locale's UOMs. A zero converted value returns 0, which also keeps the divisions
	 * below from dividing by zero.
	 */
	private static double getQuantityThatCanFitInLocation(YFSContext oEnv, YFS_Location oFirstSlotLoc, YFS_Item oItem,
			double dAvailQtyOfFirstLoc) {
		YFS_Tran_Locn_Attrs oTran = oFirstSlotLoc.getTran_Locn_Attrs();

		YFCLocale nodeLocale = YFCLocale.getYFCLocale(oFirstSlotLoc.getShip_Node().getLocalecode());

		double dTotalAvailQtyBasedOnVol = 0.0;
		double dTotalAvailQtyBasedOnWeight = 0.0;

		double convertedUnitVolume = getConvertedUom(oEnv, oItem.getUnit_Volume(), oItem.getUnit_Volume_Uom(),
				nodeLocale.getVolumeUOM());
		double convertedUnitWeight = getConvertedUom(oEnv, oItem.getUnit_Weight(), oItem.getUnit_Weight_Uom(),
				nodeLocale.getWeightUOM());

		cat.debug("Converted Unit VolumeUOM:" + convertedUnitVolume);
		cat.debug("Converted Unit WeightUOM:" + convertedUnitWeight);
		if (YFCDoubleUtils.equals(convertedUnitVolume, 0D) || YFCDoubleUtils.equals(convertedUnitWeight, 0D)) {
			return 0.0;
		}
		cat.debug("dAvailQtyOfFirstLoc : (" + dAvailQtyOfFirstLoc + ")");

		// With yfs.allow.reuse.previouswave.slots (default true), pending-in space counts as free,
		// less the space of the already recorded units. For example, net 50, pending 30, 5
		// recorded units of volume 4 gives floor((50+30-20)/4)=15. Without reuse it is
		// floor(50/4)=12.
		boolean bReuseSlots = YFCConfigurator.getInstance().getBooleanProperty("yfs.allow.reuse.previouswave.slots",
				true);

		cat.debug("bReuseSlots :" + bReuseSlots);
		if (bReuseSlots) {
			dTotalAvailQtyBasedOnVol = Math
					.floor(((oTran.getNet_Available_Volume()) + ((oTran.getPend_In_Volume()) - (dAvailQtyOfFirstLoc * convertedUnitVolume)))
							/ convertedUnitVolume);
			dTotalAvailQtyBasedOnWeight = Math
					.floor(((oTran.getNet_Available_Weight()) + ((oTran.getPend_In_Weight()) - (dAvailQtyOfFirstLoc * convertedUnitWeight)))
							/ convertedUnitWeight);
		}
		else {
			dTotalAvailQtyBasedOnVol = Math.floor((oTran.getNet_Available_Volume()) / convertedUnitVolume);
			dTotalAvailQtyBasedOnWeight = Math.floor((oTran.getNet_Available_Weight()) / convertedUnitWeight);
		}

		return Math.max(0, Math.min(dTotalAvailQtyBasedOnVol, dTotalAvailQtyBasedOnWeight));
	}

	/**
	 * Converts an item measure from its own UOM to the target UOM through UOMHelper.
	 */
	private static double getConvertedUom(YFSContext oEnv, double units, String fromUom, String toUom) {
		UOMHelper oUomHelper = new UOMHelper();
		double resolvedValue = oUomHelper.convertUOM(fromUom, toUom, units, oEnv);
		return resolvedValue;
	}

	/**
	 * Adds dPickFenceQty to the first task whose target has oFirstSlotLoc's location id, then
	 * stops. Nothing changes if no task matches or if oFirstSlotLoc fails canLocationBeUsed; that
	 * check is repeated for each task.
	 */
	private static void overAllocateFirstLocation(YFSContext oEnv, List suggestionList, YFS_Location oFirstSlotLoc,
			double dPickFenceQty) {
		cat.beginTimer("overAllocateFirstLocation");
		Iterator oIter = suggestionList.iterator();

		while (oIter.hasNext()) {
			WMSPutawayManager.Task task = (WMSPutawayManager.Task) oIter.next();
			WMSInventoryStruct oInventoryStruct = task.getOInv();

			YFS_Location oLocn = task.getTarget();
			if ((oLocn != null) && (oFirstSlotLoc != null)) {
				if (WMSPLAUtils.canLocationBeUsed(oEnv, oFirstSlotLoc, true)) {
					cat.debug("Location Id:" + oLocn.getLocation_Id() + ":Unit:" + oInventoryStruct.dQuantity);
					cat.debug("*************************** Hooray Dynamic location found");

					if ((dPickFenceQty > 0)
							&& YFCObject.equals(oLocn.getLocation_Id(), oFirstSlotLoc.getLocation_Id())) {
						cat.debug("Location to be over allocated: " + oFirstSlotLoc.getLocation_Id()
								+ "over allocate quantity " + dPickFenceQty);
						oInventoryStruct.dQuantity += dPickFenceQty;
						break;
					}
				}
			}
		}
		cat.endTimer("overAllocateFirstLocation");
	}

	/**
	 * Copies the location and zone ids into the struct and sets the quantity, clamped at 0.
	 */
	private static void fillInventoryStructFromMap(WMSInventoryStruct oInvStruct, YFS_Location oLoc,
			double dAllocateQty) {
		oInvStruct.sLocationId = oLoc.getLocation_Id();
		oInvStruct.sZoneId = oLoc.getZone_Id();
		if (dAllocateQty > 0) {
			oInvStruct.dQuantity = dAllocateQty;
		} else {
			oInvStruct.dQuantity = 0;
		}
	}

	/**
	 * Returns units, not packages, and the result can be negative when pending quantity exceeds
	 * the room. The request is built with zero quantity and empty group, activity and status. The
	 * target location is looked up on the inventory's ship node.
	 */
	public static int getPackagesThatMayFit(YFSContext oEnv, WMSInventoryStruct oInv,
			YFS_Pla_Upgrade_Uom oUpgradeUom, double qty, WMSPLAZoneStruct oPLAZoneStruct) {
		YFCDocument inDoc = WMSDynamicLocationUtils.prepareInputDocumentForPutaway(oPLAZoneStruct, 0D, "", "", "");
		WMSInventoryStruct oTempInvStruct = (WMSInventoryStruct) oPLAZoneStruct._oPLAStruct.oTargetInvStruct.clone();
		oTempInvStruct.dQuantity = qty;
		WMSPutawayManager oPutawayManager = new WMSDynamicLocationManager(oEnv, inDoc.getDocumentElement(), null, null,
				null, null, null, oPLAZoneStruct._oPLAStruct.sEnterpriseCode, oTempInvStruct, qty, true,
				oPLAZoneStruct, null);
		WMSLocationUtils oUtils = new WMSLocationUtils();
		YFS_Location oLocation = oUtils.getLocation(oEnv, oPLAZoneStruct._oPLAStruct.sTargetLocationId, oInv.sShipNode);

		WMSPutawayManager.LocationHolder oLoc = oPutawayManager.new LocationHolder(oLocation);
		/*
		 * Number of packages of this UOM that may be added to the target location, multiplied by the ItemUOM's
		 * quantity; the quantity already pending in for the location is subtracted.
		 */
		int numPackagesThatMayFit = oPutawayManager.getNumPackagesThatMayBeAdded(oLoc, oInv, oUpgradeUom.getItemUom());
		// 3 packages with an item UOM quantity of 12 gives 36; with 10 pending, 26 is returned.
		// Both casts drop any fraction.
		numPackagesThatMayFit = (int) (numPackagesThatMayFit * oUpgradeUom.getItemUom().getQuantity());
		Double temp = (Double) oPLAZoneStruct._oPLAStruct.targetLocationInventoryMap.get(oLocation.getLocation_Id());
		double pendIn = 0D;
		if (temp != null) {
			pendIn = temp;
		}
		return numPackagesThatMayFit - (int) pendIn;
	}

	/**
	 * Root carries Node, EnterpriseCode, ConsiderCurrentInventory=N and the activity fields. One
	 * Source/Inventory/InventoryItem child carries the status, the quantity and the target
	 * inventory's item id, product class and UOM.
	 */
	private static YFCDocument prepareInputDocumentForPutaway(WMSPLAZoneStruct oPLAZoneStruct, double dPickFenceQty,
			String sActivityGroup, String sActivity, String inventoryStatus) {
		YFCDocument inDoc = YFCDocument.createDocument("getPutawayLocations");
		YFCElement rootElement = inDoc.getDocumentElement();

		loadRootElement(rootElement, oPLAZoneStruct, dPickFenceQty, sActivityGroup, sActivity, inventoryStatus);
		return inDoc;
	}

	private static void loadRootElement(YFCElement rootElement, WMSPLAZoneStruct oPLAZoneStruct, double dPickFenceQty,
			String sActivityGroup, String sActivity, String inventoryStatus) {
		rootElement.setAttribute("Node", oPLAZoneStruct._oPLAStruct.sNode);
		rootElement.setAttribute("EnterpriseCode", oPLAZoneStruct._oPLAStruct.sEnterpriseCode);
		rootElement.setAttribute("ConsiderCurrentInventory", "N");
		rootElement.setAttribute("FromActivityGroup", sActivityGroup);
		rootElement.setAttribute("ForActivityCode", sActivity);
		YFCElement sourceElement = rootElement.createChild("Source");
		loadSourceElement(sourceElement, oPLAZoneStruct, dPickFenceQty, inventoryStatus);
	}

	private static void loadSourceElement(YFCElement sourceElement, WMSPLAZoneStruct oPLAZoneStruct, double dQty,
			String inventoryStatus) {
		YFCElement inventoryElement = sourceElement.createChild("Inventory");
		inventoryElement.setAttribute("InventoryStatus", inventoryStatus);
		inventoryElement.setDoubleAttribute("Quantity", dQty);
		YFCElement inventoryItemElement = inventoryElement.createChild("InventoryItem");
		inventoryItemElement.setAttribute("ItemID",
				oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
		inventoryItemElement.setAttribute("ProductClass",
				oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sProductClass);
		inventoryItemElement.setAttribute("UnitOfMeasure", oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sUOM);
	}
}
