package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Central class for all Putaway functionality
 *
 */

public class WMSPutawayManager {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);
	private YFSContext _ctx;

	private boolean _performInvAndSKUDedCheck = true;
	private WMSPutawayInventoryManager oPutInvMgr;
	private WMSPutawayWareHouseManager oPutWHMgr;

	/**
	 * Groups the locations of one zone, keyed by the zone key, optionally narrowed to one storage
	 * code. A blank storage code accepts locations of any code.
	 */
	public static class LocationGroup {
		String sKey;
		String storageCode;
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

		public void setIsLocation(boolean b) {
			isLocn = b;
		}

		public boolean getIsLocation() {
			return isLocn;
		}

	}

	private WMSPutawayHistogram oHistogram = null;

	/**
	 * Adds a holder to outList for every acceptable location in tranLocationAttrs that is not
	 * already there.
	 *
	 * @return true if at least one added location can take the full quantity of the UOM entry
	 */
	private boolean loadLocationsFromTranAttributes(WMSInventoryStruct oInventoryStruct,
			YFS_Activity_Demand oActivityDemand, final Map.Entry uomEntry, List tranLocationAttrs, List outList,
			YFS_Activity_Constraint oActivityConstraint) {
		cat.beginTimer("<<<---loadLocationsFromTranAttributes--->>>");
		try {
			boolean hasAtleastOneBigLocation = false;
			HashMap maplocationHolder = new HashMap();
			if (cat.isDebugEnabled())
				cat.debug("Size of outList: " + outList.size());
			for (Iterator outIter = outList.iterator(); outIter.hasNext();) {
				LocationHolder locationHolder = (LocationHolder) outIter.next();
				maplocationHolder.put(locationHolder.oLocation.getLocation_Id(), locationHolder);
			}
			cat.debug("Size of tranLocationAttrs: " + tranLocationAttrs.size());
			for (Iterator attrIter = tranLocationAttrs.iterator(); attrIter.hasNext();) {
				YFS_Tran_Locn_Attrs oLocationTranAttrs = (YFS_Tran_Locn_Attrs) attrIter.next();
				YFS_Location oLocation = oPutWHMgr.getLocation(oLocationTranAttrs.getLocation_Key());
				if (cat.isDebugEnabled())
					cat.debug("Before TranLocn for Locn " + oLocation.getLocation_Id() + " is loaded:"
							+ oLocation.isTran_Locn_AttrsLoaded());
				// Capacity is brought up to date from memory before the holder is built, so
				// isLocationOK sees quantities already planned in this run.
				oPutWHMgr.updateLocationCapacityFromMemory(oLocation, oLocationTranAttrs);
				if (cat.isDebugEnabled())
					cat.debug("After loading TranLocn for Locn " + oLocation.getLocation_Id() + " is loaded:"
							+ oLocation.isTran_Locn_AttrsLoaded());
				// The map was seeded from outList, so a location already in the list is neither
				// re-checked nor added twice.
				LocationHolder locationHolder = (LocationHolder) maplocationHolder.get(oLocation.getLocation_Id());
				if (locationHolder == null) {
					locationHolder = new LocationHolder(oLocation, oInventoryStruct);
					if (cat.isDebugEnabled()) {
						cat.debug("location" + oLocation);
						cat.debug("locationHolder" + locationHolder.oLocation);
					}
					if (isLocationOK(locationHolder, oActivityDemand, oInventoryStruct, uomEntry, true,
							oActivityConstraint)) {
						maplocationHolder.put(oLocation.getLocation_Id(), locationHolder);
						outList.add(locationHolder);
						// The full-quantity check runs only for locations that pass the first
						// check. Because of the short-circuit, it is skipped once one big location
						// has been found.
						hasAtleastOneBigLocation = hasAtleastOneBigLocation
								|| isLocationOK(locationHolder, oActivityDemand, oInventoryStruct, uomEntry, false,
										oActivityConstraint);
					}
				}
			}
			maplocationHolder = null;
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---loadLocationsFromTranAttributes--->>>");
		}
	}

	/**
	 * Looks for locations in the location groups, first for the full remaining demand, then for the
	 * UOM quantity, and finally with the alternate search of the warehouse manager.
	 */
	private boolean getAnyLocations(WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand,
			final Map.Entry uomEntry, List colLocationGroup, List outList, YFS_Activity_Constraint oActivityConstraint) {
		cat.beginTimer("<<<---getAnyLocations--->>>");
		try {
			List oZoneIdList = new ArrayList();
			loadIfHistogramUsable(colLocationGroup, oZoneIdList);
			List tranLocationAttrs;
			YFS_Item_UOM oItemUom = (YFS_Item_UOM) uomEntry.getKey();
			int numberOfUomPackages = ((Number) uomEntry.getValue()).intValue();
			int numberOfDemandPackages = getNumPackages(oItemUom,
					oActivityDemand.getDemand_Qty() - oActivityDemand.getSatisfied_Qty());
			boolean tryFindingLocationForFullDemand = false;
			if (numberOfDemandPackages > numberOfUomPackages)
				tryFindingLocationForFullDemand = true;
			// For the first search only, the entry's value is raised to the package count of the
			// remaining demand. For example, if the entry holds 2 packages and the remaining
			// demand converts to 5, locations are sought for 5.
			if (tryFindingLocationForFullDemand)
				uomEntry.setValue(new Integer(numberOfDemandPackages));
			tranLocationAttrs = oPutWHMgr.getTranLocationAttributes(colLocationGroup, uomEntry, false, oInventoryStruct,
					oActivityDemand, oActivityConstraint, oHistogram, oZoneIdList);
			// The entry must be set back to the UOM quantity here, because the loading below and
			// every later search judge locations against it. Leaving it at the demand quantity
			// would make the fallback searches ask for the full demand again.
			uomEntry.setValue(new Integer(numberOfUomPackages));
			boolean hasAtleastOneBigLocation = loadLocationsFromTranAttributes(oInventoryStruct, oActivityDemand,
					uomEntry, tranLocationAttrs, outList, oActivityConstraint);
			if (!hasAtleastOneBigLocation) {
				cat.debug("tryFindingLocationForFullDemand: " + tryFindingLocationForFullDemand);
				// A second search with the UOM quantity runs only when the first one asked for the
				// full demand. Otherwise it would repeat the same request.
				if (tryFindingLocationForFullDemand) {
					tranLocationAttrs = oPutWHMgr.getTranLocationAttributes(colLocationGroup, uomEntry, false,
							oInventoryStruct, oActivityDemand, oActivityConstraint, oHistogram, oZoneIdList);
					hasAtleastOneBigLocation = loadLocationsFromTranAttributes(oInventoryStruct, oActivityDemand,
							uomEntry, tranLocationAttrs, outList, oActivityConstraint);
				}
			}
			if (!hasAtleastOneBigLocation) {
				// Last resort: the search runs again with the alternate flag set, and only if no
				// earlier pass found a location for the full quantity.
				tranLocationAttrs = oPutWHMgr.getTranLocationAttributes(colLocationGroup, uomEntry, true, oInventoryStruct,
						oActivityDemand, oActivityConstraint, oHistogram, oZoneIdList);
				hasAtleastOneBigLocation = loadLocationsFromTranAttributes(oInventoryStruct, oActivityDemand, uomEntry,
						tranLocationAttrs, outList, oActivityConstraint);
			}
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---getAnyLocations--->>>");
		}
	}

	/**
	 * Collects the zone ids of the groups and loads the histogram data when every zone allows
	 * only one SKU per location.
	 *
	 * @return true if the histogram data was loaded
	 */
	private boolean loadIfHistogramUsable(List colLocationGroup, List oZoneIdList) {
		// A histogram created here is marked temporary, and a temporary one returns false at once.
		// On this path no histogram data is loaded and the zone id list stays empty.
		if (oHistogram == null) {
			oHistogram = new WMSPutawayHistogram();
			oHistogram.setHistogramDataUseable(false);
			oHistogram.setTemporaryObject(true);
		}
		if (oHistogram.isTemporaryObject()) {
			return false;
		}
		// Reset first, so that usability set by an earlier call does not carry over when a zone
		// below allows mixed SKUs.
		oHistogram.setHistogramDataUseable(false);
		if (colLocationGroup != null && colLocationGroup.size() > 0) {
			for (Iterator groupIter = colLocationGroup.iterator(); groupIter.hasNext();) {
				LocationGroup oGroup = (LocationGroup) groupIter.next();
				YFS_Zone oZone = oPutWHMgr.getZone(oGroup.sKey);
				// The id is added before the Mix_SKU test. On an early return, the list holds the
				// ids up to and including the zone that was rejected.
				oZoneIdList.add(oZone.getZone_Id());
				boolean considerOnlyEmptyLocations = YFCObject.equals(oZone.getMix_SKU(), "N");
				if (!considerOnlyEmptyLocations)
					return false;
			}
			oHistogram.setHistogramDataUseable(true);
			oHistogram.loadHistogramData(getContext(), getNodeKey());
		} else
			return false;
		return true;
	}

	/**
	 * Adds to outList the dedicated locations of the group's zone and, where the zone consolidates
	 * SKUs, the locations that already hold the item.
	 */
	private boolean fillLocationsForLocationGroup(List outList, WMSInventoryStruct oInventoryStruct,
			YFS_Activity_Demand oActivityDemand, final Map.Entry uomEntry, LocationGroup oGroup,
			YFS_Activity_Constraint oActivityConstraint) {
		cat.beginTimer("<<<---fillLocationsForLocationGroup--->>>");
		try {
			cat.debug("Entering fillLocationsForLocationGroup");
			YFS_Zone oZone = oPutWHMgr.getZone(oGroup.getKey());
			boolean hasAtleastOneBigLocation = false;
			HashMap mapLocationHolders = new HashMap();
			LocationHolder oLocnHolder = null;
			cat.debug("Inventory Item key " + oInventoryStruct.sInventoryItemKey);
			cat.debug("Inventory Item id " + oInventoryStruct.sItemId);
			if (_performInvAndSKUDedCheck && !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
				long locationsPerItem = oZone.getLocations_Per_Item();
				cat.debug(oZone.getZone_Id() + " : Locations per Item " + locationsPerItem);
				long numRemNumLocations = getRemNumLocations(oZone, oInventoryStruct);
				// The zone is rejected only when it limits locations per item and the remaining
				// count has gone below zero.
				if ((locationsPerItem > 0) && (numRemNumLocations < 0)) {
					cat.xmltrace("Message_Rejected_Zone_No_Of_Locn_Per_Sku");
					cat.xmlTraceDetail("Zone_Id", oZone.getZone_Id());
					cat.xmlTraceDetail("No_of_Locations_Reserved", "" + oZone.getLocations_Per_Item());
					cat.xmlTraceDetail("No_of_Locations_Utilized", "" + numRemNumLocations);
					cat.debug("Rejected Zone on account of number of locations per item");
					return false;
				}
				// A void FIFO number is stored back as "0" so that Integer.valueOf below can parse
				// it. This changes the caller's struct.
				if (YFCObject.isVoid(oInventoryStruct.lFifoNo))
					oInventoryStruct.lFifoNo = "0";
				// Dedicated locations are considered when the FIFO number is 0, or unless this is
				// an active zone while inactive zones hold the item in REGULAR locations.
				if (((Integer.valueOf(oInventoryStruct.lFifoNo)).intValue() == 0)
						|| !(YFCObject.equals(oZone.getIs_Active_Zone(), "Y") && bulkZonesHaveInventory(oInventoryStruct))) {
					cat.debug(oZone.getZone_Id() + " Checking Dedicated locations ");
					List skuDedications = oPutInvMgr.getZoneSKUDedicationLocations(oZone, oInventoryStruct);
					for (Iterator dedIter = skuDedications.iterator(); dedIter.hasNext();) {
						YFS_SKU_Dedication oDed = (YFS_SKU_Dedication) dedIter.next();
						YFS_Location oLocation = oPutWHMgr.getLocation(oDed.getLocation_Id());
						oPutWHMgr.updateLocationCapacityFromMemory(oLocation, null);
						if (!oDed.isLocationLoaded())
							oDed.setLocation(oLocation);
						if (oLocation != null) {
							// Dedications of this zone whose location is dedicated to other SKUs
							// are skipped.
							if (!oPutInvMgr.isLocnSKUDedicated(oLocation, oInventoryStruct)) {
								if (cat.isDebugEnabled())
									cat.debug("Rejected location " + oLocation.getLocation_Id()
											+ " on account of dedicated to other SKUs.");
								continue;
							}
							oLocnHolder = (LocationHolder) mapLocationHolders.get(oLocation.getLocation_Id());
							if (oLocnHolder == null) {
								// A dedicated location is kept with its dedication. If the
								// inventory pass below meets it again, the holder from the map is
								// reused and not replaced.
								oLocnHolder = new LocationHolder(oLocation, oInventoryStruct, oDed);
								if (isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, true,
										oActivityConstraint)) {
									hasAtleastOneBigLocation = hasAtleastOneBigLocation
											|| isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, false,
													oActivityConstraint);
									mapLocationHolders.put(oLocation.getLocation_Id(), oLocnHolder);
								}
							}
						}
					}
					cat.debug("Found dedicated locations: " + (skuDedications.size() > 0));
				}
			}
			if (cat.isDebugEnabled())
				cat.debug("AttemptSKUConsolidation= " + oZone.getAttempt_SKU_Consolidation());
			// Locations already holding the item are sought when the zone consolidates SKUs,
			// limits locations per item, or forbids mixed SKUs.
			boolean minimiseNumberOfLocations = YFCObject.equals(oZone.getAttempt_SKU_Consolidation(), "Y")
				|| oZone.getLocations_Per_Item() > 0 || YFCObject.equals(oZone.getMix_SKU(), "N");
			if (minimiseNumberOfLocations) {
				// With the checks turned off, zone inventory is taken only from what is already
				// loaded, without a database call. The flag is switched back on right after the
				// read.
				if (!_performInvAndSKUDedCheck)
					oPutInvMgr.setCallDBForInvIfNotLoaded(false);
				List zoneInventory = oPutInvMgr.getZoneItemInventory(oInventoryStruct, oZone);
				if (!_performInvAndSKUDedCheck)
					oPutInvMgr.setCallDBForInvIfNotLoaded(true);
				if (cat.isDebugEnabled())
					cat.debug("ZoneInventory.size() for Zone " + oZone.getZone_Id() + "=" + zoneInventory.size());
				// Sort ZoneInventory
				Collections.sort(zoneInventory, new Comparator() {
					public int compare(Object o1, Object o2) {
						WMSInventoryStruct record1 = (WMSInventoryStruct) o1;
						WMSInventoryStruct record2 = (WMSInventoryStruct) o2;

						int result = record1.sLocationId.compareTo(record2.sLocationId);
						if (result == 0)
							result = record1.sReceiptHeaderKey.compareTo(record2.sReceiptHeaderKey);
						if (result == 0)
							result = record1.sInventoryItemKey.compareTo(record2.sInventoryItemKey);
						return result;
					}
				});
				if (cat.isDebugEnabled())
					cat.debug(
						"After Sorting: ZoneInventory.size() for Zone " + oZone.getZone_Id() + "=" + zoneInventory.size());
				WMSInventoryStruct tmpPrevRecord = null;
				for (Iterator invIter = zoneInventory.iterator(); invIter.hasNext();) {
					WMSInventoryStruct skuRecord = (WMSInventoryStruct) invIter.next();
					// Only the first record of each location is processed; the rest of that
					// location's records are skipped.
					if ((tmpPrevRecord == null) || !YFCObject.equals(skuRecord.sLocationId, tmpPrevRecord.sLocationId)) {
						tmpPrevRecord = skuRecord;
						YFS_Location oLocation = oPutWHMgr.getLocation(skuRecord.sLocationId);
						oPutWHMgr.updateLocationCapacityFromMemory(oLocation, null);
						// Inventory records can point to locations outside this zone; these are
						// ignored.
						if (YFCObject.equals(oLocation.getZone_Id(), oZone.getZone_Id())) {
							cat.debug("Storage Code:" + oGroup.storageCode + " | " + oLocation.getStorage_Code());
							// A blank storage code on either the group or the location matches any
							// code.
							if (YFCObject.isVoid(oGroup.storageCode) || YFCObject.isVoid(oLocation.getStorage_Code())
									|| YFCObject.equals(oGroup.storageCode, oLocation.getStorage_Code())) {
								oLocnHolder = (LocationHolder) mapLocationHolders.get(oLocation.getLocation_Id());

								if (oLocnHolder == null) {
									cat.debug("Location not found in map.");
									oLocnHolder = new LocationHolder(oLocation, oInventoryStruct);
									if (isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, true,
											oActivityConstraint)) {
										hasAtleastOneBigLocation = hasAtleastOneBigLocation
												|| isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry,
														false, oActivityConstraint);
										mapLocationHolders.put(oLocation.getLocation_Id(), oLocnHolder);
										cat.debug("Location added to map.");
									} else
										cat.debug("Location not added to map.");
								} else
									cat.debug("Location already in map.");
							}
						}
					}
				}
			}
			// Holders are added in the map's iteration order, not in location order. Unlike the
			// tran-attribute loading, outList is not checked for duplicates here.
			for (Iterator keyIter = mapLocationHolders.keySet().iterator(); keyIter.hasNext();) {
				outList.add(mapLocationHolders.get(keyIter.next()));
			}
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---fillLocationsForLocationGroup--->>>");
		}
	}

	/**
	 * @return true if a zone that is not active holds inventory of the item in a REGULAR location
	 */
	public boolean bulkZonesHaveInventory(WMSInventoryStruct oInventoryStruct) {
		cat.beginTimer("<<<---bulkZonesHaveInventory--->>>");
		try {
			List zones = oPutWHMgr.getZones();
			for (Iterator zoneIter = zones.iterator(); zoneIter.hasNext();) {
				YFS_Zone oZone = (YFS_Zone) zoneIter.next();
				if (!YFCObject.equals(oZone.getIs_Active_Zone(), "Y")) {
					List zoneInventory = oPutInvMgr.getZoneItemInventory(oInventoryStruct, oZone);
					if (zoneInventory.size() > 0) {
						for (Iterator zoneinvIterator = zoneInventory.iterator(); zoneinvIterator.hasNext();) {
							WMSInventoryStruct oLocnInv = (WMSInventoryStruct) zoneinvIterator.next();
							YFS_Location oLocn = oPutWHMgr.getLocation(oLocnInv.sLocationId);
							oPutWHMgr.updateLocationCapacityFromMemory(oLocn, null);
							// Only REGULAR locations count. Inventory of the item in other
							// location types of inactive zones is ignored.
							if (YFCObject.equals(oLocn.getLocation_Type(), "REGULAR")) {
								cat.debug("Bulk Zones have inventory.");
								return true;
							}
						}
					}
				}
			}
			cat.debug("Bulk Zones do not have inventory.");
			return false;
		} finally {
			cat.endTimer("<<<---bulkZonesHaveInventory--->>>");
		}
	}

	/**
	 * Takes the shipment key from the outbound shipment, else from the outbound container, else
	 * from the receipt of the inventory.
	 */
	public String getShipmentKey(WMSInventoryStruct oInventoryStruct) {
		// A single space is returned when no outbound shipment exists and neither the container
		// nor the receipt lookup supplies a key.
		String sShipmentKey = " ";
		YFS_Shipment oOutboundShipment = getOutboundShipment();
		if (oOutboundShipment != null)
			sShipmentKey = oOutboundShipment.getShipment_Key();
		else {
			// getShipmentContainer throws when the LPN has no shipment container. An outbound
			// container without one therefore ends in an exception rather than falling through to
			// the receipt.
			if (isOutboundContainer(oInventoryStruct)) {
				YFS_Shipment_Container oShipmentContainer = getShipmentContainer(oInventoryStruct);
				if (oShipmentContainer != null)
					sShipmentKey = oShipmentContainer.getShipment_Key();
			}
			if (YFCObject.isVoid(sShipmentKey) && !YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey)) {
				YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(_ctx,
					oInventoryStruct.sReceiptHeaderKey, "", "", "", false);
				if (!YFCObject.isVoid(oReceipt))
					sShipmentKey = oReceipt.getShipment_Key();
			}
		}
		return sShipmentKey;
	}

	/**
	 * @throws YFCException if no shipment container exists for the LPN
	 */
	private YFS_Shipment_Container getShipmentContainer(WMSInventoryStruct oInventoryStruct) {
		// Looks up the container by the inventory's LPN in the transaction cache and never returns
		// null.
		YFSContext ctx = getContext();
		YDMTransactionCache oCache = YDMFactory.getCache(ctx);
		YFS_Shipment_Container oContainer = oCache.getShipmentContainer(ctx, oInventoryStruct.sLPN);
		if (oContainer == null) {
			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("TableName", YFS_Shipment_Container.getTableCode());
			ex.setAttribute("ContainerScm", oInventoryStruct.sLPN);
			throw ex;
		}
		return oContainer;
	}

	private YFS_LPN_Hdr getLPN(WMSInventoryStruct oInventoryStruct) {
		YFSContext oEnv = getContext();
		return WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, oInventoryStruct.sLPN, false, false, true);
	}

	// ///////////////////////////////////////////////////////////
	// Utility methods
	// ///////////////////////////////////////////////////////////
	private YFCDocument getZoneListXML(YFS_Activity_Constraint oBestMatch) {
		// Builds a document whose root is the constraint's XML, shaped by the activity-constraint
		// template.
		YFCDocument inDoc = YFCDocument.createDocument();
		YFCElement tempElem = getTemplateForActivityConstraint();
		YFCElement condElem = oBestMatch.getXML(inDoc, tempElem);
		inDoc.appendChild(condElem);
		return inDoc;
	}

}
