package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Suggests putaway tasks.
 */
public class WMSPutawayManager {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);
	private YFCElement _inpElement;
	private List _inventoryToPutaway;
	private WMSPutawayInventoryManager oPutInvMgr;

	public List suggestPutawayTasks() {
		cat.beginTimer("<<<---1. suggestPutawayTasks--->>>");
		try {
			// Null zones leave the target groups unrestricted at the next level.
			return suggestPutawayTasks(null);
		} finally {
			cat.endTimer("<<<---1. suggestPutawayTasks--->>>");
		}
	}

	public List suggestPutawayTasks(String[] zoneKey) {
		cat.beginTimer("<<<---1.1. suggestPutawayTasks--->>>");
		try {
			// An empty storage code is stored on every location group built from these zones.
			return suggestPutawayTasks(zoneKey, "");
		} finally {
			cat.endTimer("<<<---1.1. suggestPutawayTasks--->>>");
		}
	}

	public List suggestPutawayTasks(String[] zoneKey, String sStorageCode) {
		cat.beginTimer("<<<---2. suggestPutawayTasks--->>>");
		try {
			List suggestions = new ArrayList();
			suggestPutawayTasks(zoneKey, sStorageCode, null, suggestions);
			return suggestions;
		} finally {
			cat.endTimer("<<<---2. suggestPutawayTasks--->>>");
		}
	}

	/**
	 * Suggests tasks for the given inventory, or for all inventory to put away
	 * when none is given.
	 * 
	 * @param zoneKey
	 *            the zones to put away to, grouped together as one target
	 *            group.
	 */
	public void suggestPutawayTasks(String[] zoneKey, String sStorageCode, WMSInventoryStruct oInvStruct,
			List suggestions) {
		cat.beginTimer("<<<---2.1 suggestPutawayTasks--->>>");
		try {
			List colTargetGroup = null;
			// Null or empty zones leave the target group list null. Otherwise every zone is placed
			// in one group with rank 1, the first zone starting the group.
			if (zoneKey != null && zoneKey.length > 0) {
				colTargetGroup = new ArrayList();
				WMSGroup oGroup = new WMSGroup(new Integer(1), new LocationGroup(zoneKey[0], sStorageCode));
				for (int i = 1; i < zoneKey.length; i++) {
					oGroup.addInList(new LocationGroup(zoneKey[i], sStorageCode));
				}
				colTargetGroup.add(oGroup);
			}
			if (oInvStruct != null) {
				cat.debug(" Putting away |" + oInvStruct.sLocationId + "|" + oInvStruct.sLPN + "|" + oInvStruct.sItemId
						+ "|");
				suggestPutawayTasks(colTargetGroup, oInvStruct, suggestions);
			} else {
				// Every inventory struct appends to the same suggestions list, so tasks from
				// earlier structs stay in it.
				Iterator i = getInventoryForPutaway().iterator();
				while (i.hasNext()) {
					WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) i.next();
					cat.debug(" Putting away |" + oInventoryStruct.sLocationId + "|" + oInventoryStruct.sLPN + "|"
							+ oInventoryStruct.sItemId + "|");
					suggestPutawayTasks(colTargetGroup, oInventoryStruct, suggestions);
				}
			}
		} finally {
			cat.endTimer("<<<---2.1 suggestPutawayTasks--->>>");
		}
	}

	public void suggestPutawayTasks(WMSInventoryStruct oInventoryStruct, List tasks) {
		cat.beginTimer("<<<---3. suggestPutawayTasks--->>>");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Doing putaway for: " + oInventoryStruct.sItemId + "|" + oInventoryStruct.sProductClass + "|"
						+ oInventoryStruct.sUOM + "|" + oInventoryStruct.sLocationId + "|"
						+ (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty) + "|" + oInventoryStruct.sLPN
						+ "|" + oInventoryStruct.sLPNType);
			}
			// Passes no target groups, the same as calling with null zones.
			suggestPutawayTasks(null, oInventoryStruct, tasks);
		} finally {
			cat.endTimer("<<<---3. suggestPutawayTasks--->>>");
		}
	}

	/*************************************************
	 * Puts away the inventory as a whole package, or detail by detail when it
	 * is loose or a multi SKU pallet that may be split.
	 * 
	 * @param colTargetGroup
	 * @param oInventoryStruct
	 * @param tasks
	 */
	public void suggestPutawayTasks(List colTargetGroup, WMSInventoryStruct oInventoryStruct, List tasks) {
		cat.beginTimer("<<<---4. suggestPutawayTasks--->>>");
		String sInventoryType = getInventoryType(oInventoryStruct);
		// Set only at this level; the detail-by-detail calls below use the five-argument overload
		// and leave it unchanged.
		if (_inpElement != null) {
			cat.debug("Setting OriginalInventoryType in input as :" + sInventoryType);
			_inpElement.setAttribute("OriginalInventoryType", sInventoryType);
		}
		// A void LPN means loose stock. An LPN of type "Pallet" is a pallet and any other LPN type
		// is a case. A pallet whose type is neither MultiSku nor SingleSku counts as unknown.
		boolean isLPN = !YFCObject.isVoid(oInventoryStruct.sLPN);
		boolean isLoose = !isLPN;
		boolean isPallet = isLPN && YFCObject.equals(oInventoryStruct.sLPNType, "Pallet");
		boolean isCase = isLPN && !isPallet;
		boolean isMultiSKUPallet = isPallet && YFCObject.equals(sInventoryType, "MultiSku");
		boolean isSingleSKUPallet = isPallet && YFCObject.equals(sInventoryType, "SingleSku");
		boolean isMultiSKUCase = isCase && YFCObject.equals(sInventoryType, "MultiSku");
		boolean isSingleSKUCase = isCase && YFCObject.equals(sInventoryType, "SingleSku");
		boolean isUnknownSKUPallet = isPallet && !isMultiSKUPallet && !isSingleSKUPallet;
		boolean splitMultiSKUPallet = false;
		boolean splitSingleSKUPallet = false;
		try {
			List colActivityDemands = new ArrayList();
			// Non-pallets never hand this fresh instance on, because the branches below replace it
			// with null. For pallets, getSplit_Pallet may return null.
			YFS_Activity_Constraint oActivityConstraint = YFS_Activity_Constraint.newInstance(getContext());
			if (isSingleSKUPallet || isMultiSKUPallet) {
				// A pallet with no demand or one demand gets its constraint from that demand, or
				// from none. A single SKU pallet with several demands uses only the first one.
				colActivityDemands = getActivityDemands(oInventoryStruct, getFromActivityGroup());
				cat.debug("Num of activity demand records = " + colActivityDemands.size());
				if (colActivityDemands.size() == 0) {
					oActivityConstraint = getSplit_Pallet(oInventoryStruct, null);
				} else if (colActivityDemands.size() == 1) {
					oActivityConstraint = getSplit_Pallet(oInventoryStruct,
							(YFS_Activity_Demand) colActivityDemands.get(0));
				} else {
					// a multi SKU pallet may not serve more than one demand
					if (isMultiSKUPallet) {
						// Aborts the whole call; the finally block below still writes the trace.
						throw new YFCException("WMS00107");
					}
					if (isSingleSKUPallet) {
						oActivityConstraint = getSplit_Pallet(oInventoryStruct,
								(YFS_Activity_Demand) colActivityDemands.get(0));
					}
				}
				if (oActivityConstraint != null) {
					if (YFCObject.equals(sInventoryType, "SingleSku")) {
						cat.debug("Single SKU Pallet putaway condition: "
								+ oActivityConstraint.getActivity_Constraint_Key());
					} else {
						cat.debug("Multi SKU Pallet putaway condition: "
								+ oActivityConstraint.getActivity_Constraint_Key());
					}
					// outbound containers are never split
					if (isOutboundContainer(oInventoryStruct)) {
						oActivityConstraint.setSplit_Pallet("N");
					}
				}
			}
			// Split is decided only for pallets. A multi SKU pallet reads the Split_Pallet flag,
			// while a single SKU pallet asks canSplitSingleSKUPallet; cases and loose stock stay
			// false.
			splitMultiSKUPallet = isMultiSKUPallet && oActivityConstraint != null
					&& YFCObject.equals(oActivityConstraint.getSplit_Pallet(), "Y");
			cat.debug(" splitMultiSKUPallet : " + splitMultiSKUPallet);
			splitSingleSKUPallet = isSingleSKUPallet && oActivityConstraint != null
					&& canSplitSingleSKUPallet(oInventoryStruct, oActivityConstraint);
			cat.debug(" splitSingleSKUPallet : " + splitSingleSKUPallet);
			// Only a loose struct or a multi SKU pallet that may be split is broken into details;
			// everything else, including a single SKU pallet that may be split, is passed on as
			// one struct.
			if (!isLoose && !splitMultiSKUPallet) {
				// Only a known-type pallet that is not split keeps its constraint, marked
				// PackagePutaway=Y. Cases, unknown pallets and splittable single SKU pallets go on
				// with a null constraint, so the next overload fetches the demands again itself.
				if (!isUnknownSKUPallet && !isCase && !splitSingleSKUPallet) {
					if (oActivityConstraint != null) {
						cat.debug("Setting package putaway to Y when pallet is not split");
						oActivityConstraint.setAttribute("PackagePutaway", "Y");
					}
				} else {
					cat.debug("Unknown sku pallet or case or single sku pallet can be broken");
					oActivityConstraint = null;
				}
				suggestPutawayTasks(colTargetGroup, oInventoryStruct, tasks, oActivityConstraint, colActivityDemands);
			} else {
				// Each detail goes on with no constraint and no demands, so demands are looked up
				// per detail. The details list must be non-null here.
				List looseSKUList = oInventoryStruct.oDetailsList;
				cat.debug(" Size of List " + looseSKUList.size());
				Iterator skuIterator = looseSKUList.iterator();
				while (skuIterator.hasNext()) {
					suggestPutawayTasks(colTargetGroup, (WMSInventoryStruct) skuIterator.next(), tasks, null, null);
				}
			}
		} finally {
			// Exactly one category is traced, chosen in this order. A case whose type is neither
			// SingleSku nor MultiSku gets only the common details.
			if (isLoose) {
				cat.xmltrace("Message_Perf_Single-SKU_Putaway_Loose");
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
			} else if (isSingleSKUPallet) {
				cat.xmltrace("Message_Perf_Single-SKU_Putaway_Pallet");
				cat.xmlTraceDetail("Pallet_ID", oInventoryStruct.sLPN);
				cat.xmlTraceDetail("Is_Splitting_Allowed", new Boolean(splitSingleSKUPallet).toString());
			} else if (isSingleSKUCase) {
				cat.xmltrace("Message_Perf_Single-SKU_Putaway_Case");
				cat.xmlTraceDetail("Case_ID", oInventoryStruct.sLPN);
			} else if (isMultiSKUPallet) {
				cat.xmltrace("Message_Perf_Multi-SKU_Putaway_Pallet");
				cat.xmlTraceDetail("Is_Splitting_Allowed", new Boolean(splitMultiSKUPallet).toString());
				cat.xmlTraceDetail("Pallet_ID", oInventoryStruct.sLPN);
			} else if (isMultiSKUCase) {
				cat.xmltrace("Message_Perf_Multi-SKU_Putaway_Case");
				cat.xmlTraceDetail("Case_ID", oInventoryStruct.sLPN);
			} else if (isUnknownSKUPallet) {
				cat.xmltrace("Message_Perf_Putaway_Unknown_Contents");
				cat.xmlTraceDetail("Pallet/Case_ID", oInventoryStruct.sLPN);
			}
			if (!YFCObject.isVoid(oInventoryStruct.sEnterpriseCode)) {
				cat.xmlTraceDetail("EnterpriseCode", oInventoryStruct.sEnterpriseCode);
			}
			if (!YFCObject.isVoid(oInventoryStruct.sItemId)) {
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
				cat.xmlTraceDetail("UOM", oInventoryStruct.sUOM);
				cat.xmlTraceDetail("Inventory_status", oInventoryStruct.sInventoryStatus);
				cat.xmlTraceDetail("ProductClass", oInventoryStruct.sProductClass);
				cat.xmlTraceDetail("Quantity_To_Putaway", new Double(oInventoryStruct.dQuantity).toString());
			}
			cat.endTimer("<<<---4. suggestPutawayTasks--->>>");
		}
	}


	/************************************************
	 * Comment for <code>suggestPutawayTasks</code>
	 * 
	 * @param colTargetGroup
	 *            the names of the preferred zones sorted by their ranks.
	 * @param oInventoryStruct
	 *            Information about the inventory to putaway.
	 * @param tasks
	 *            The collection of tasks for a user.
	 */
	public void suggestPutawayTasks(List colTargetGroup, WMSInventoryStruct oInventoryStruct, List tasks,
			YFS_Activity_Constraint oActivityConstraint, List colActivityDemands) {
		cat.beginTimer("<<<---5. suggestPutawayTasks--->>>");
		try {
			// Already allocated inventory gets no task at all, only a trace entry.
			if (isInventoryAlreadyAllocated(oInventoryStruct)) {
				cat.xmltrace("Message_Inventory_already_allocated");
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
				cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
				return;
			}

			List oConsiderPackages = new ArrayList();
			// With a constraint, the caller's demand list is used as given. Without one, including
			// the loose and detail paths, demands are fetched here.
			if (oActivityConstraint == null) {
				colActivityDemands = getActivityDemands(oInventoryStruct, getFromActivityGroup());
				cat.debug("Num of activity demand records = " + colActivityDemands.size());
			}

			oInventoryStruct = suggestActivityDemandTasks(colTargetGroup, oInventoryStruct, colActivityDemands,
					oConsiderPackages, tasks, oActivityConstraint);
			if (oInventoryStruct != null) {
				// Suggest tasks for the remaining inventory against a dummy
				// demand within the activity group.

				YFS_Activity oActivity = getActivity();

				if (oActivity != null) {
					// The dummy demand is built once and reused by both passes, along with the
					// same package list, so the second pass starts from what the first pass left.
					YFS_Activity_Demand oDummyActivityDemand = getDummyActivityDemandRecord(oInventoryStruct, oActivity);
					oInventoryStruct = suggestPutawayTasks(colTargetGroup, oInventoryStruct, oDummyActivityDemand,
							oConsiderPackages, tasks, oActivityConstraint, getFromActivityGroup());
					// Retry whatever is still left outside of the activity
					// group.
					if (oInventoryStruct != null && !YFCObject.isVoid(getFromActivityGroup())) {
						oInventoryStruct = suggestPutawayTasks(colTargetGroup, oInventoryStruct, oDummyActivityDemand,
								oConsiderPackages, tasks, oActivityConstraint, " ");
					}
				}
			}
		} finally {
			cat.endTimer("<<<---5. suggestPutawayTasks--->>>");
		}

	}

	///////////////////ACTIVITY DEMAND/////////////////////////

	/**
	 * @param oInventoryStruct
	 * @return the activity demand records for the inventory.
	 */
	public List getActivityDemands(WMSInventoryStruct oInventoryStruct) {
		// An empty group is passed to the inventory manager's lookup.
		return getActivityDemands(oInventoryStruct, "");
	}

	/**
	 * @param oInventoryStruct
	 *            the inventory for which activity demands are to be found.
	 * @param sFromActivityGroup
	 *            Optional activity group used to filter the activity demands.
	 * @return the activity demand records for the inventory.
	 */
	public List getActivityDemands(WMSInventoryStruct oInventoryStruct, String sFromActivityGroup) {
		return oPutInvMgr.getActivityDemands(oInventoryStruct, sFromActivityGroup);

	}

	/**
	 * @param oInventoryStruct
	 *            the inventory for which activity demands are to be found.
	 * @param sFromActivityGroup
	 *            Optional parameter
	 * @param sShipmentKey
	 *            , the inventory for which activity demands are to be found on
	 *            the basis of given shipment key.
	 * @return the activity demand records for the inventory.
	 */
	public List getActivityDemands(WMSInventoryStruct oInventoryStruct, String sFromActivityGroup, String sShipmentKey) {
		return oPutInvMgr.getActivityDemands(oInventoryStruct, sFromActivityGroup, sShipmentKey);

	}

	/**
	 * 
	 * @param colTargetGroup
	 * @param oInventoryStruct
	 * @param colActivityDemands
	 * @param tasks
	 * @return the inventory left after the demands have been served
	 */
	public WMSInventoryStruct suggestActivityDemandTasks(List colTargetGroup, WMSInventoryStruct oInventoryStruct,
			List colActivityDemands, List oConsiderPackages, List tasks, YFS_Activity_Constraint oActivityConstraint) {
		cat.beginTimer("<<<---suggestActivityDemandTasks--->>>");
		try {
			Iterator i;
			String sInventoryType = getInventoryType(oInventoryStruct);

			// Stops as soon as the struct comes back null, meaning the inventory has been fully
			// used by earlier demands.
			for (i = colActivityDemands.iterator(); i.hasNext() && oInventoryStruct != null;) {
				YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand) i.next();

				oActivityDemand = oPutInvMgr.getActivityDemandFromCache(oActivityDemand);
									
					/* if Inventory struct is Multi SKU Pallet, then only pickup the demand records whose LPN is 
					matching the current LPN. */
					
				if (YFCObject.equals(oInventoryStruct.sLPNType, "Pallet")
						&& YFCObject.equals(sInventoryType, "MultiSku") && oActivityConstraint != null 
						&& YFCObject.equals(oActivityConstraint.getSplit_Pallet(),"N")
						&& !YFCObject.equals(oInventoryStruct.sLPN, oActivityDemand.getLPN_No()))
				continue;
			
				cat.debug("Trying to Process Demand:" + oActivityDemand.getActivity_Demand_Key());
				// The locked row replaces the cached copy, so the satisfied flag checked next is
				// read under the lock. If the lock cannot be taken, only this demand is skipped
				// and the rest are still tried.
				oActivityDemand = getLockedActivityDemandObject(oActivityDemand);
				if (oActivityDemand == null) {
					cat.debug("Unable to Obtain Lock so Process the next Demand");
					continue;
				}
				if (YFCObject.equals(oActivityDemand.getDemand_Satisfied(), "Y")) {
					cat.debug("Demand has been Satisfied.");
					continue;
				}
				if (YFCObject.equals(oActivityDemand.getIs_Infinite_Demand(), "Y")) {
					// An infinite demand is sized to the quantity still free, for example 10 on
					// hand less 3 pending out gives 7.
					oActivityDemand.setDemand_Qty(oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
				}
				// Suggest tasks for this activity demand.
				oInventoryStruct = suggestPutawayTasks(colTargetGroup, oInventoryStruct, oActivityDemand,
						oConsiderPackages, tasks, oActivityConstraint, getFromActivityGroup());
			}
		} finally {
			cat.endTimer("<<<---suggestActivityDemandTasks--->>>");
		}
		// Null when the demands took everything, otherwise the part still left for the dummy
		// demand.
		return oInventoryStruct;
	}

	/**
	 * Locks an Activity Demand SO as to prevent other Tasks from accessing the
	 * same.
	 * 
	 * @param oActivityDemand
	 *            the Activity Demand Object to be locked.
	 * @return <tt>YFS_Activity_Demand</tt>Locked Activity Demand Object as the
	 *         current Transaction has Obtained Lock on the Activity Demand
	 *         Object.
	 */
	private YFS_Activity_Demand getLockedActivityDemandObject(YFS_Activity_Demand oActivityDemand) {
		cat.debug("Trying to Lock Activity Demand with Key:" + oActivityDemand.getActivity_Demand_Key());
		YFS_Activity_Demand oLockedDemand = null;
		try {
			// Any YFCDBException from the select-for-update is reported as a missing lock and
			// returns null, not only a lock conflict.
			oLockedDemand = YFS_Activity_DemandDBHome.getInstance().selectWithPKForUpd(getContext(),
					oActivityDemand.getActivity_Demand_Key());
		} catch (YFCDBException ex) {
			cat.debug("Unable to Obtain Lock on Activity Demand with Key:" + oActivityDemand.getActivity_Demand_Key());
			return null;
		}
		cat.debug("Obtained Lock on Activity Demand with Key:" + oActivityDemand.getActivity_Demand_Key());
		return oLockedDemand;
	}

	/**
	 * @param oInventoryStruct
	 *            Given inventory that needs putaway.
	 * @param oActivityDemand
	 *            Given activity demand for which inventory needs to be picked
	 *            up for this task.
	 * @param oConsiderPackages
	 *            Packages to consider for mix on this task.
	 * @param tasks
	 *            Collection for generated tasks for this inventory.
	 * @param sFromActivityGroup
	 *            Optional activity group used to filter the activity demands.
	 */
	public WMSInventoryStruct suggestPutawayTasks(WMSInventoryStruct oInventoryStruct,
			YFS_Activity_Demand oActivityDemand, List oConsiderPackages, List tasks,
			YFS_Activity_Constraint oActivityConstraint, String sFromActivityGroup) {
		cat.beginTimer("<<<---6. suggestPutawayTasks--->>>");
		try {
			return suggestPutawayTasks(null, oInventoryStruct, oActivityDemand, oConsiderPackages, tasks,
					oActivityConstraint, sFromActivityGroup);
		} finally {
			cat.endTimer("<<<---6. suggestPutawayTasks--->>>");
		}
	}

	public static class LocationGroup {
		String sKey;
		String storageCode;
		/**
		 * The constructor never sets this, so a group is not a location until setIsLocation(true)
		 * is called.
		 */
		boolean isLocn = false;

		public LocationGroup(String sKey, String storageCode) {
			this.sKey = sKey;
			this.storageCode = storageCode;
		}

		public String getStorageCode() {
			return storageCode;
		}

		public String getKey() {
			return sKey;
		}

		public void setIsLocation(boolean isLocn) {
			this.isLocn = isLocn;
		}

		public boolean getIsLocation() {
			return isLocn;
		}
	}

	/**
	 * Method getDummyActivityDemandRecord.
	 * 
	 * @param oInventoryStruct
	 *            Inventory record for which to create dummy activity demand
	 *            record
	 * @param oActivity
	 *            Activity record.
	 * @return YFS_Activity_Demand Can be used as a demand record. This record is
	 *         not saved to the database.
	 */
	public YFS_Activity_Demand getDummyActivityDemandRecord(WMSInventoryStruct oInventoryStruct, YFS_Activity oActivity) {
		cat.beginTimer("<<<---getDummyActivityDemandRecord--->>>");
		try {
			cat.debug("Demand Qty: " + (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty));
			// Compose activity demand record for the putaway process.

			YFS_Activity_Demand oDummyActivityDemand = YFS_Activity_Demand.newInstance(getContext());

			// Assign demand to an outbound shipment by setting a DemandLocation
			// of its sort loc.
			YFS_Shipment oShipment = getOutboundShipment();
			if (cat.isDebugEnabled())
				cat.debug("Is oubound shipment null?" + (oShipment == null));

			if (oShipment != null) {
				oDummyActivityDemand.setShipment_Key(oShipment.getShipment_Key());
				YFS_Shipment_Container oContainer = getShipmentContainer(oInventoryStruct);
				if (cat.isDebugEnabled()) {
					cat.debug("oShipment.getIs_Pack_Process_Complete() = %s", oShipment.getIs_Pack_Process_Complete());
					if (oContainer != null) {
						cat.debug("oContainer.getIs_Pack_Process_Complete() = %s", oContainer
								.getIs_Pack_Process_Complete());
					}
					cat.debug("oShipment.getPack_And_Hold() = %s", oShipment.getPack_And_Hold());
					cat.debug("oShipment.getShipment_Sort_Location_Id() = %s", oShipment
							.getShipment_Sort_Location_Id());
					cat.debug("oInventoryStruct.sLocationId = %s", oInventoryStruct.sLocationId);
				}
				// For the two container build groups, the sort location is always the demand
				// location. For other groups it is set only when the container is packed, the
				// shipment is not pack-and-hold, and the inventory is not already at the sort
				// location.
				if (!YFCObject.equals(oActivity.getActivity_Group_Id(), "OUTBOUND_INVENTORY_CONTAINER_BUILD")
						&& !YFCObject.equals(oActivity.getActivity_Group_Id(), "SHIPPING_CONTAINER_BUILD")) {
					if (oContainer != null
							&& YFCObject.equals(oContainer.getIs_Pack_Process_Complete(), "Y")
							&& !YFCObject.equals(oShipment.getPack_And_Hold(), "Y")
							&& !YFCObject.equals(oInventoryStruct.sLocationId, oShipment.getShipment_Sort_Location_Id())) {
						oDummyActivityDemand.setDemand_Location_Id(oShipment.getShipment_Sort_Location_Id());
					}
				} else {
					oDummyActivityDemand.setDemand_Location_Id(oShipment.getShipment_Sort_Location_Id());
				}
			}

			YFS_Work_Order oWorkOrder = getWorkOrder();
			if (oWorkOrder != null)
				oDummyActivityDemand.setWork_Order_Key(oWorkOrder.getWork_Order_Key());

			oDummyActivityDemand.setLPN_No(oInventoryStruct.sLPN);
			oDummyActivityDemand.setOrganization_Code(oInventoryStruct.sInventoryOrgCode);
			oDummyActivityDemand.setDemand_Satisfied("N");
			oDummyActivityDemand.setFor_Activity_Code(oActivity.getActivity_Code());
			oDummyActivityDemand.setNode_Key(oInventoryStruct.sShipNode);
			// Item, product class, UOM and quantity are filled in only when an inventory item key
			// is present. Otherwise the demand carries only the LPN, organization and node.
			if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {

				oDummyActivityDemand.setItem_Id(oInventoryStruct.sItemId);
				oDummyActivityDemand.setProduct_Class(oInventoryStruct.sProductClass);
				oDummyActivityDemand.setUom(oInventoryStruct.sUOM);
				oDummyActivityDemand.setDemand_Qty(oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);

			}
			// Never saved here; the record exists only in memory for task suggestion.
			return oDummyActivityDemand;
		} finally {
			cat.endTimer("<<<---getDummyActivityDemandRecord--->>>");
		}
	}

	/**
	 * Logs the inventory to put away and returns it.
	 * 
	 * @return List of Inventory List
	 */
	public List getInventoryForPutaway() {
		// The inventory list must already be set, and each struct needs a non-null details list
		// because its size is logged. Each struct is printed whatever the log level.
		Iterator oItr = _inventoryToPutaway.iterator();

		while (oItr.hasNext()) {
			WMSInventoryStruct oStruct = (WMSInventoryStruct) oItr.next();
			cat.debug("The DetailsList In getInventoryToPutAway is " + oStruct.oDetailsList.size());
			oStruct.printInventoryStruct();
		}
		return _inventoryToPutaway;
	}

}
