package com.pelmevel.wms.business.put;
import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSPutawayManager
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);
	private WMSItemBridge _itemBridge;
	private WMSPutawayInventoryManager oPutInvMgr;
	private WMSPutawayWareHouseManager oPutWHMgr;

	/**
	 * For the location passed in, this function updates the capacity of the
	 * location first from memory. Then it checks if the item
	 * can be putaway in the location. If the location is OK, it adds the
	 * location to the passed list.
	 */
	protected boolean addLocation(List outList, String sLocation, YFS_Activity_Demand oActivityDemand, WMSInventoryStruct oInventoryStruct, Map.Entry uomEntry)
	{
		return addLocation(outList, sLocation, oActivityDemand, oInventoryStruct, uomEntry, null);
	}
	
	/**
	 * The holder is added when the check with the flag set passes. The result is the check with
	 * the flag cleared for that same location, and it is false when the location is not found.
	 */
	protected boolean addLocation(List outList, String sLocation, YFS_Activity_Demand oActivityDemand, WMSInventoryStruct oInventoryStruct, Map.Entry uomEntry, YFS_Activity_Constraint oActivityConstraint)
	{
		boolean hasAtleastOneBigLocation = false; 
		cat.beginTimer("<<<---addLocation--->>>");
		try {
			YFS_Location oLocation = oPutWHMgr.getLocation(sLocation);
			if (oLocation != null)
			{
				//Update Location Capacity From Memory
				oPutWHMgr.updateLocationCapacityFromMemory(oLocation, null);
				LocationHolder holder = new LocationHolder(oLocation, oInventoryStruct);
				if (isLocationOK(holder, oActivityDemand, oInventoryStruct, uomEntry
						, true, oActivityConstraint))
				{
					hasAtleastOneBigLocation = isLocationOK(holder, oActivityDemand, oInventoryStruct, uomEntry
							, false, oActivityConstraint);
					outList.add(holder);
				}
			}
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---addLocation--->>>");
		}
	}

	private long getRemNumLocations(YFS_Zone oZone, WMSInventoryStruct oInventoryStruct)
	{
		long locationsPerItem = oZone.getLocations_Per_Item();
		YFCCounter numLocationsAlready = oPutInvMgr.getNumLocations(oZone,oInventoryStruct);
		if(cat.isDebugEnabled())
		{
			cat.debug("Defined Locations per Item: " + locationsPerItem);
			cat.debug("Num Locations having this inventory: " + numLocationsAlready.longValue());
		}
		// Negative when more locations already hold this inventory than the zone allows per item.
		return locationsPerItem - numLocationsAlready.longValue();
	}
	
	private boolean getLocationsHavingThisInventory(WMSInventoryStruct oInventoryStruct, YFS_Zone oZone, YFS_Activity_Demand oActivityDemand,
		Map.Entry uomEntry, List outList, YFS_Activity_Constraint oActivityConstraint)
	{
		cat.beginTimer("<<<---getLocationsHavingThisInventory--->>>");
		try {
			List oZoneInv = oPutInvMgr.getZoneItemInventory(oInventoryStruct,oZone);
			// A set, so each location is checked once even when it holds several inventory
			// records.
			HashSet locations = new HashSet();
			Iterator i;
			boolean hasAtleastOneBigLocation = false;

			if(cat.isDebugEnabled())
				cat.debug("Locations Having this Inventory");
			i = oZoneInv.iterator();
			while(i.hasNext())
			{
				WMSInventoryStruct oStruct = (WMSInventoryStruct)i.next();
				locations.add(oStruct.sLocationId);
			}
			i = locations.iterator();
			while(i.hasNext())
			{
				YFS_Location oLocn = oPutWHMgr.getLocation((String)i.next());
				// Update Location Capacity From Memory
				oPutWHMgr.updateLocationCapacityFromMemory(oLocn, null);
				LocationHolder oLocnHolder = new LocationHolder(oLocn, oInventoryStruct);
				StringBuffer sCatStmt = new StringBuffer();
				if(cat.isDebugEnabled()) {
					sCatStmt.append("LocationId: ").append(oLocn.getLocation_Id());
				}
				if(isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, true, oActivityConstraint))
				{
					if(cat.isDebugEnabled())
					{
						sCatStmt.append(" is OK");
						cat.debug(sCatStmt);
					}
					// Once one location passes the second check, that check is skipped for the
					// later locations.
					hasAtleastOneBigLocation = hasAtleastOneBigLocation || 
							isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, false, oActivityConstraint);
					outList.add(oLocnHolder);
				} else if(cat.isDebugEnabled())
				{
					sCatStmt.append(" is not OK");
					cat.debug(sCatStmt);
				}
			}
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---getLocationsHavingThisInventory--->>>");
		}
	}

	/**
	 * A void item classification matches exactly when a subclassification is given. A void
	 * subclassification never matches a set classification. Otherwise the classification bridge
	 * decides.
	 */
	private boolean isSubclassification(String itemClassification,
			String subClassification, String purpose, String enterpriseCode) {
		if(YFCObject.isVoid(itemClassification))
		{
			return(!YFCObject.isVoid(subClassification));
		}
		if(YFCObject.isVoid(subClassification))
		{
			return(false);
		}
		
		return _itemBridge.getClassificationBridge().isSubclassification(itemClassification, subClassification, purpose, enterpriseCode);
	}

	public int getNumPackagesThatMayBeAdded(LocationHolder oLocationHolder, WMSInventoryStruct oInventoryStruct, YFS_Item_UOM oItemUOM) {
		cat.beginTimer("<<<---getNumPackagesThatMayBeAdded--->>>");
		try {
			int maxPackagesInDedicationSetup = Integer.MAX_VALUE;
			int maxPackagesInCapacitySetup = Integer.MAX_VALUE;
			// Held as a long so that maxLpns times the capacity UOM quantity below is multiplied
			// in long arithmetic and cannot wrap around before the division.
			long maxLpns = maxPackagesInCapacitySetup; //to avoid overflow in illegal multiplication
			YFS_Location oLocation = oLocationHolder.oLocation;
			boolean isSingleSKU = !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);
			boolean bPackageLevelPutaway = !isSingleSKU || oLocationHolder.bPackagePutaway;
			if (cat.isDebugEnabled()) {
				cat.debug("The LocationId under consideration :"
						+ oLocation.getLocation_Id());
				cat.debug("bPackageLevelPutaway :" + bPackageLevelPutaway);
			}
			Map applicableLocationCapacities = getApplicableLocationCapacityDefinitions(
					oInventoryStruct, oLocation);

			YFS_Item_UOM oCapacityUOM = oItemUOM;
			// Package-level putaway applies to inventory without an inventory item key, or when
			// the holder asks for it. Without capacity definitions such a location is unlimited.
			if (bPackageLevelPutaway && applicableLocationCapacities.size() > 0) {
				return getNumPackagesThatMayBeAddedAtPackageLevel(oLocation, oInventoryStruct,
						applicableLocationCapacities);
			}
			else if (bPackageLevelPutaway) {
				return Integer.MAX_VALUE;
			}
			YFS_Location_Capacity oCapacity = null;
			YFS_Item oItem = this._itemBridge.getItem(oInventoryStruct);

			if (cat.isDebugEnabled()) {

				cat.debug("The ItemID: " + oInventoryStruct.sItemId
						+ " InventoryItemKey :"
						+ oInventoryStruct.sInventoryItemKey + " Item UOM: "
						+ oItemUOM.getUom());
			}
			boolean isItemUomDefinedForCapacityUom = false; // some one out
															// there thinks its
															// alternate uom and
															// another says its
															// item uom
			boolean capacityConstraintDefinedForPutawayUom = false; // the
																	// putaway
																	// uom and
																	// location
																	// alternate
																	// uom are
																	// the
																	// same
			boolean capacityDefinedForBaseUom = false; // the item base uom and
														// location alternate
														// uom are the same
			if (applicableLocationCapacities.size() > 0) {
				capacityConstraintDefinedForPutawayUom = applicableLocationCapacities
						.containsKey(oItemUOM.getUom());
				capacityDefinedForBaseUom = applicableLocationCapacities
						.containsKey(oItem.getUom());
				// If no definition matches and there is no base UOM capacity, the limit stays at
				// Integer.MAX_VALUE while oCapacity is left holding the last definition examined.
				if (!capacityConstraintDefinedForPutawayUom) {
					for (Iterator i = applicableLocationCapacities.keySet()
							.iterator(); i.hasNext();) {
						oCapacity = (YFS_Location_Capacity) applicableLocationCapacities
								.get(i.next());
						// oCapacity is an alternate uom definition of the
						// location
						PLTQueryBuilder builder = getItemQuery(
								oCapacity.getPackaging_Type(), oItem.getItem_Key());
						oCapacityUOM = (YFS_Item_UOM) YFS_Item_UOMDBHome
								.getInstance().selectWithWhere(getContext(), builder);
						isItemUomDefinedForCapacityUom = oCapacityUOM != null;
						if (isItemUomDefinedForCapacityUom) {
							double numpacksByQuantity = oCapacityUOM
									.getQuantity() / oItemUOM.getQuantity();
							// A zero volume in the capacity UOM falls back to the quantity ratio,
							// and a zero weight falls back to the smaller of the other two. A zero
							// in the putaway UOM alone gives infinity, not NaN, and casting
							// infinity to int gives Integer.MAX_VALUE.
							double numpacksByVolume = YFCDoubleUtils.equals(oCapacityUOM.getVolume(), 0d)?numpacksByQuantity:oCapacityUOM
									.getVolume()
									/ oItemUOM.getVolume();
							double numpacksByWeight = YFCDoubleUtils.equals(oCapacityUOM.getWeight(), 0d)?
									Math.min(numpacksByQuantity, numpacksByVolume):oCapacityUOM
									.getWeight()
									/ oItemUOM.getWeight();

							// Only 0/0 yields NaN, and such a ratio is treated as unlimited.
							numpacksByQuantity = Double.isNaN(numpacksByQuantity) ? maxPackagesInCapacitySetup
									: numpacksByQuantity;
							numpacksByVolume = Double.isNaN(numpacksByVolume) ? maxPackagesInCapacitySetup
									: numpacksByVolume;
							numpacksByWeight = Double.isNaN(numpacksByWeight) ? maxPackagesInCapacitySetup
									: numpacksByWeight;
							if (cat.isDebugEnabled()) {
								cat.debug("numpack1: " + numpacksByQuantity);
								cat.debug("numpack2: " + numpacksByVolume);
								cat.debug("numpack3: " + numpacksByWeight);
							}

							// For example, a capacity UOM of 12 units, a putaway UOM of 1 unit and
							// a definition of 10 packages give 12 * 10 = 120 putaway packages. The
							// first definition with a matching item UOM wins, and maxLpns keeps
							// the 10.
							maxPackagesInCapacitySetup = (int) (Math.min(
									numpacksByQuantity, Math.min(numpacksByVolume,
											numpacksByWeight)) * oCapacity
									.getNo_Of_Packages());
							maxLpns = oCapacity.getNo_Of_Packages();
							if (cat.isDebugEnabled()) {

								cat.debug("Packaging Type is configured as Alternate UOM: "
										+ oCapacity.getPackaging_Type());
								cat.debug("The MaxPackeges for after convertion to item UOM:"
										+ maxPackagesInCapacitySetup);
							}

							break;
						}
						// This is reached on the first definition that has no matching item UOM.
						// When a base UOM capacity exists, the loop stops here without trying the
						// remaining definitions, and oCapacityUOM stays null.
						if (capacityDefinedForBaseUom) {
							oCapacity = (YFS_Location_Capacity) applicableLocationCapacities
									.get(oItem.getUom());
							// For example, 100 base units per location with a putaway UOM of 12
							// gives 8 packages after truncation.
							double numPack1 = oCapacity.getNo_Of_Packages()
									/ oItemUOM.getQuantity();
							numPack1 = Double.isNaN(numPack1) ? maxPackagesInCapacitySetup
									: numPack1;
							maxPackagesInCapacitySetup = (int) numPack1;
							maxLpns = oCapacity.getNo_Of_Packages();
							if (cat.isDebugEnabled()) {
								cat
										.debug("Packaging Type is configured as Base/Inventory UOM: "
												+ oCapacity.getPackaging_Type());
								cat
										.debug("The MaxPackeges for Packaging Type:"
												+ maxPackagesInCapacitySetup);
							}

							break;
						}
					}
				} else {
					oCapacity = (YFS_Location_Capacity) applicableLocationCapacities
							.get(oItemUOM.getUom());
					maxPackagesInCapacitySetup = (int) oCapacity
							.getNo_Of_Packages();
					maxLpns = maxPackagesInCapacitySetup;
				}
			} else {
				oCapacity = null;
			}
			// The dedication limit applies only when the holder's dedicated location is this
			// location.
			if (oLocationHolder.oADedicatedLocation != null
					&& oLocation.equals(oLocationHolder.oADedicatedLocation)) {
				maxPackagesInDedicationSetup = getNumPackages(oItemUOM,
						oLocationHolder.oASKUDedication.getMax_Quantity());
			}
			if (cat.isDebugEnabled()) {
				cat.debug("Before Location Inventory Checks:");
				cat.debug("The MaxPackeges after Capacity checks :"
						+ maxPackagesInCapacitySetup);
				cat.debug("The MaxPackeges after Dedication checks :"
						+ maxPackagesInDedicationSetup);
			}
			int max = (Math.min(maxPackagesInDedicationSetup,
					maxPackagesInCapacitySetup));
			// With no capacity definition, a zero or unlimited result is registered and returned
			// as is, without subtracting existing inventory. Any other value comes from dedication
			// and goes through the inventory checks.
			if (oCapacity == null) {
				if(max == 0 || max == Integer.MAX_VALUE)
				{
					WMSPutawayConfigOptimizer confOptMgr = WMSPutawayConfigOptimizer.getInstance(getContext());
					// this location has less inventory from constraints point of view or 
					// there is no constraint for the location. 
					if(!YFCObject.isVoid(oInventoryStruct.sItemId))
					{
						confOptMgr.registerMaxLocationCapacity(oInventoryStruct.sEnterpriseCode,
							oInventoryStruct.sItemId, oInventoryStruct.sUOM, oItemUOM.getUom(), 
							oLocation.getZone_Id(), oLocation.getLocation_Size_Code(), max);
					}
					return(max);
				}
			}
			String sPackageLPNType = "";
			String sCurrentLPNType = "";
			if (oCapacity != null) {
				if (cat.isDebugEnabled()) {
					cat
							.debug("Location capacity is defined..but alternate UOMs/dimensions are NOT configured.");
				}
				sPackageLPNType = getLPNType(oItem.getOrganization_Code(), oCapacity
						.getPackaging_Type());
				// The inventory's own LPN type is preferred; otherwise it is derived from the
				// putaway UOM.
				sCurrentLPNType = !YFCObject.isVoid(oInventoryStruct.sLPNType) ? oInventoryStruct.sLPNType
						: getLPNType(oItem.getOrganization_Code(), oItemUOM.getUom());

				// maxLpns takes the definition's package count only when the incoming stock has
				// the same LPN type as the capacity packaging type.
				if (YFCObject.equals(sCurrentLPNType, sPackageLPNType)) {
					maxLpns = oCapacity.getNo_Of_Packages();
				}
			}
			YFS_Tran_Locn_Attrs oTranLocnAttrs = oLocation.getTran_Locn_Attrs();
			// Fill code "0" marks an empty location. Pending inbound volume or weight still
			// requires reading its inventory.
			boolean isEmptyLocn = YFCObject.equals(oTranLocnAttrs
					.getFill_Code(), "0");
			boolean isPending = oTranLocnAttrs.getPend_In_Volume() > 0d
					|| oTranLocnAttrs.getPend_In_Weight() > 0d;

			List consolList = new ArrayList();
			if (!isEmptyLocn || isPending) { // not an empty location or have
												// pending in but with no
												// physical inventory
				boolean isLocnHavingTheSameSKU = (oPutInvMgr
						.isLocnHavingSameSKU(oLocation, oInventoryStruct));
				cat.debug("isLocnHavingTheSameSKU :" + isLocnHavingTheSameSKU);
				if (isLocnHavingTheSameSKU) {
					consolList = (oPutInvMgr.getLocnSameSKU(oLocation,
							oInventoryStruct));
				} else {
					List oSKUList = oPutInvMgr.getItemInventory(oLocation);
					List oLPNList = oPutInvMgr.getLPNInventory(oLocation);
					if (cat.isDebugEnabled() && oSKUList != null) {
						cat.debug("Inventory at location: "
								+ oLocation.getLocation_Id() + " is of size "
								+ oSKUList.size());
					}
					consolList = consolidateInventoryList(oSKUList, oLPNList, null);
					if (cat.isDebugEnabled() && oSKUList != null) {
						cat.debug("Inventory at location: "
								+ oLocation.getLocation_Id() + " is of size "
								+ oSKUList.size());
					}
				}
			}
			cat.debug("The consolList for the Item: " + consolList.size());
			int numPackagesInInventory = 0;
			int numPackagesAsLooseInventory = 0;
			Set lpnSet = new HashSet();
			int numLpnsInInventory = 0;
			// Stops early once other SKUs have reduced the capacity limit to zero.
			for (Iterator i = consolList.iterator(); i.hasNext()
					&& maxPackagesInCapacitySetup > 0;) {
				WMSInventoryStruct consolStruct = (WMSInventoryStruct) i.next();
				if (YFCObject.equals(consolStruct.sInventoryItemKey,
						oInventoryStruct.sInventoryItemKey)) {
					// Pending inbound quantity counts as occupying the location. Stock with no LPN
					// type, or any stock when capacity is defined for the base UOM, counts as
					// loose packages of the capacity UOM.
					if (oCapacityUOM != null
							&& (YFCObject.isVoid(consolStruct.sLPNType) || capacityDefinedForBaseUom)) {
						numPackagesAsLooseInventory += getNumPackages(
								oCapacityUOM, consolStruct.dQuantity
										+ consolStruct.dPendInQty);
					}
					// The set counts each LPN once, however many inventory records it has.
					trackNumLpnsInInventory(consolStruct, sPackageLPNType, lpnSet);
				} else if (oCapacity != null
						&& !YFCObject.isVoid(consolStruct.sInventoryItemKey)) {

					YCPCapacity oAvailableCapacity = oLocation
							.getAvailableCapacity();
					YCPCapacity oTotalCapacity = oLocation
							.getTotalCapacity();
					if (!YFCObject.equals(oTotalCapacity,
							WMSCapacityUtil.INFINITE_CAPACITY)) {
						// For example, 40 of 100 available volume and 50 of 100 available weight
						// with 120 packages give min(48, 60) = 48. This runs for each record of
						// another SKU, each time on the already reduced value.
						double maxPackagesInCapacitySetupbyVolume = oAvailableCapacity
								.getVolume()
								/ oTotalCapacity.getVolume()
								* maxPackagesInCapacitySetup;

						double maxPackagesInCapacitySetupbyWeight = oAvailableCapacity
								.getMax_Weight()
								/ oTotalCapacity.getMax_Weight()
								* maxPackagesInCapacitySetup;
						maxPackagesInCapacitySetup = Math
								.min(
										(int) maxPackagesInCapacitySetupbyVolume,
										(int) maxPackagesInCapacitySetupbyWeight);
					}

				}
			}
			
			numLpnsInInventory = lpnSet.size();
			numPackagesInInventory = numPackagesAsLooseInventory
					+ numLpnsInInventory;
			if (cat.isDebugEnabled()) {
				cat.debug("After Location Inventory Checks:");
				cat
						.debug("Num Of Packages in Inventory in terms of capacity uom: "
								+ numPackagesInInventory);
				cat
						.debug("Num Of LPNs in Inventory: in terms of capacity uom: "
								+ numLpnsInInventory);
				cat
						.debug("The MaxPackeges after Capacity checks in terms of item uom:"
								+ maxPackagesInCapacitySetup);
				cat
						.debug("The MaxPackeges after Dedication checks in terms of item uom:"
								+ maxPackagesInDedicationSetup);
			}
			max = (Math.min(maxPackagesInDedicationSetup,
					maxPackagesInCapacitySetup));
			if (oCapacityUOM != null) {

				max = Math
						.min(
								max,
								(int) (maxLpns * oCapacityUOM.getQuantity() / oItemUOM
										.getQuantity()));
				// Converts from capacity UOM to putaway UOM, so 3 packages of 12 with a putaway
				// UOM of 1 become 36.
				numPackagesInInventory = (int) (numPackagesInInventory
						* oCapacityUOM.getQuantity() / oItemUOM.getQuantity());
			} else if (YFCObject.equals(sCurrentLPNType, sPackageLPNType)) {
				max = Math.min(max, (int) maxLpns);
			}

			if (cat.isDebugEnabled()) {
				cat.debug("After capacity uom conversions :");
				cat.debug("Num Of Packages in Inventory: "
						+ numPackagesInInventory);
				cat.debug("The MaxPackages configured: " + max);
			}

			// Callers read the inventory count, in putaway UOM, from the holder.
			oLocationHolder.numPackagesInInventory = numPackagesInInventory;
			WMSPutawayConfigOptimizer confOptMgr = WMSPutawayConfigOptimizer.getInstance(getContext());
			if(!YFCObject.isVoid(oInventoryStruct.sItemId))
			{
				cat.debug("Registering max location capacity of location size :" + oLocation.getLocation_Size_Code() + " for item " + oInventoryStruct.sItemId);
				// Registers the limit before existing inventory is subtracted, and only when an
				// item id is present.
				confOptMgr.registerMaxLocationCapacity(oInventoryStruct.sEnterpriseCode, oInventoryStruct.sItemId, 
					oInventoryStruct.sUOM, oItemUOM.getUom(), 
						oLocation.getZone_Id(),oLocation.getLocation_Size_Code(), max);
			}
			// Never negative, even when inventory already exceeds the limit.
			return Math.max(max - numPackagesInInventory, 0);
		} finally {
			cat.endTimer("<<<---getNumPackagesThatMayBeAdded--->>>");
		}
	}
}
