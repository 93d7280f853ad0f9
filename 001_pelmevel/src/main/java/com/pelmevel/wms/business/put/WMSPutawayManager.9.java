package com.pelmevel.wms.business.put;
import com.pelmevel.shared.dbclasses.YFS_Equipment_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Preference;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.japi.ue.WMSCanLocationBeSuggestedForPutawayUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class WMSPutawayManager {

	private static YFCLogCategory cat =
		YFCLogCategory.instance(WMSPutawayManager.class);
	private String _sourceLocation;

	private WMSPutawayInventoryManager oPutInvMgr;

	/**
	 * With no user exit configured every location is accepted, and a null document from the exit
	 * rejects it. User exit failures are rethrown as YFCException with code WMS00069.
	 */
	private boolean isLocationOKwithUE(
		LocationHolder oLocationHolder,
		WMSInventoryStruct oInventoryStruct) {
		try {
			String eCode = "";
			// Without inventory details the user exit is looked up with an empty enterprise code.
			if(!YFCObject.isNull(oInventoryStruct))
				eCode = oInventoryStruct.sEnterpriseCode;
			cat.debug("WMSCanLocationBeSuggestedForPutawayUE : Enterprise Code-> " + eCode);
			WMSCanLocationBeSuggestedForPutawayUE ue =
				(WMSCanLocationBeSuggestedForPutawayUE) YFSUserExitHelper
					.getUserExit(getContext(), eCode, "wms.ue.canLocationBeSuggestedForPutaway.class");
			if (ue == null)
				return true;
			cat.debug("WMSCanLocationBeSuggestedForPutawayUE");
			YFCDocument ueInDoc = createCanLocationBeSuggestedXML(oInventoryStruct, oLocationHolder);
			Document ueOutDoc =
				ue.canLocationBeSuggestedForPutaway(getContext(), ueInDoc.getDocument());
			if (ueOutDoc == null)
				return false;
			return considerLocation(YFCDocument.getDocumentFor(ueOutDoc));
		} catch (YFSUserExitException e) {
			throw new YFCException(e, "WMS00069");
		}
	}

	/**
	 * Results are cached on the holder. The first call runs every static filter and then the
	 * capacity check. Later calls skip the static filters and only reuse the stored outcome or
	 * recheck capacity.
	 */
	private boolean isLocationOKwithoutUE(
		LocationHolder oLocationHolder,
		YFS_Activity_Demand oActivityDemand,
		WMSInventoryStruct oInventoryStruct,
		Map.Entry uomEntry,
		boolean force,
		YFS_Activity_Constraint oActivityConstraint) {
		cat.beginTimer("<<<isLocationOKwithoutUE--->>>");
		try {

			// if inspected once, then look if reusable
			if (oLocationHolder.isInspectedOnce) {
				// If the location passed only in the other force mode, none of these returns
				// fires. Control falls through to canLocationFit, which rechecks capacity for the
				// current mode.
				if (oLocationHolder.isOKWithForce
					|| oLocationHolder.isOKWithoutForce) {
					if (oLocationHolder.isOKWithForce
						&& oLocationHolder.isOKWithoutForce)
						return true;
					else if (oLocationHolder.isOKWithForce && force)
						return true;
					else if (oLocationHolder.isOKWithoutForce && !force)
						return true;
				} else {
					return false;
				}
			}

			// for uninspected only
			if (!oLocationHolder.isInspectedOnce) {
				YFS_Location oLocn = oLocationHolder.oLocation;
				String sLocationType = oLocn.getLocation_Type();
				YFS_Zone oZone = oLocn.getZone();
				// A location without a resolvable zone is rejected before any other filter runs.
				if (oZone == null) {
					cat.xmltrace("Message_Rejected_Zone_Building#_Diff");
					cat.xmlTraceDetail("Zone_Id", oLocn.getZone_Id());
					cat.warn(
						"Rejecting zone: "
							+ oLocn.getZone_Id()
							+ " as it does not belong to the same building number as source zone.");
					return false;
				}
				YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
				// The size-code capacity filter runs only outside force mode and only for a known
				// item. With no registered capacity for the zone and size code, any quantity
				// passes.
				if (!force && !YFCObject.isVoid(oInventoryStruct.sItemId)) {
					// Filter out locations not of the user configured size when force = false.
					// If user doesn't register LocnCap for
					// a combination of Zone and Loc Size then any locn qty will satisfy the request but if user
					// registers Loc Cap for the combination of zone and Loc Size the algorithm should check if this
					// config cap is less than requested qty. If yes discard the location.
					cat.debug(
						"checking Location "
							+ oLocn.getLocation_Id()
							+ " for Size Code based acceptance/rejection. doesn't get called in force mode.");
					WMSPutawayConfigOptimizer confOptMgr =
						WMSPutawayConfigOptimizer.getInstance(getContext());
					boolean proceed =
						confOptMgr.isMaxLocationCapacityRegistered(
							oInventoryStruct.sEnterpriseCode,
							oInventoryStruct.sItemId,
							oInventoryStruct.sUOM,
							oItemUOM.getUom(),
							oZone.getZone_Id(),
							oLocn.getLocation_Size_Code());
					if (proceed) {
						cat.debug(
							"Max location capacity of location size "
								+ oLocn.getLocation_Size_Code()
								+ " is already registered for item "
								+ oInventoryStruct.sItemId);
						int numPackagesToPutaway =
							((Number) uomEntry.getValue()).intValue();
						int maxQtyThatCanHold =
							confOptMgr.getLocationMaxQty(
								oInventoryStruct.sEnterpriseCode,
								oInventoryStruct.sItemId,
								oInventoryStruct.sUOM,
								oItemUOM.getUom(),
								oZone.getZone_Id(),
								oLocn.getLocation_Size_Code());
						// The registered maximum is compared with the package count for this UOM.
						// For example, a maximum of 10 with 12 packages rejects the location.
						if (maxQtyThatCanHold < numPackagesToPutaway) {
							cat.warn(
								"Rejecting location: "
									+ oLocn.getLocation_Id()
									+ " as it's Location Size Code does not have enough capacity.");
							return false;
						}
					}
				}

				// Enterprise dedication check
				if (!oPutInvMgr.isEnterpriseDedicationSatisfied(oZone, oInventoryStruct)) {
					cat.debug("Reject Location " + oLocn.getLocation_Id() 
						+ " on account of zone-enterprise violation ");
					return false;
				}
				
				// The equipment lookup runs only for STAGING locations because of the
				// short-circuit. A staging location qualifies only when an equipment detail row
				// carries its location id.
				if (YFCObject.equals(sLocationType, "REGULAR")
					|| YFCObject.equals(sLocationType, "DOCK")
					|| (YFCObject.equals(
						sLocationType,
						"STAGING")
						&& isLocationModelledAsEquipment(oLocn))) {
					// accepted location type
				} else {
					if (cat.isDebugEnabled())
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " on account of location type "
								+ sLocationType);
					return false;
				}
				//Check for Freeze Move In.
				if (YFCObject.equals(
					oLocn.getFreeze_Move_In(),
					"Y")) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " as it is frozen for put away");
					}
					putTraceXMLDueToLocationException(
						oLocn.getLocation_Id(),
						oZone.getZone_Id(),
						"Y",
						"N");
					return false;
				}
				YFS_Tran_Locn_Attrs oLocnAttrs =
					oLocn.getTran_Locn_Attrs();
				//Check for Freeze on Variance.
				if (YFCObject.equals(
					oLocnAttrs.getFreeze_On_Variance(),
					"Y")) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " as it is put on hold due to variance");
					}
					putTraceXMLDueToLocationException(
						oLocn.getLocation_Id(),
						oZone.getZone_Id(),
						"N",
						"Y");
					return false;
				}
				//Check for Fill Code
				if (YFCObject.equals(oLocnAttrs.getFill_Code(), "2")) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " as it is marked as Full");
					}
					return false;
				}
				// Keeps a move from suggesting the location the inventory is leaving.
				if (_sourceLocation != null
					&& YFCObject.equals(_sourceLocation,
						oLocn.getLocation_Id())) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " as it is same as the source location");
					}
					return false;
				}
				// check for location dedication
				if (oLocationHolder.oADedicatedLocation == null
					&& oLocn.getSKU_DedicationList().size() > 0) {
					cat.debug(
						"Eliminated Location "
							+ oLocn.getLocation_Id()
							+ " on account of dedication to other SKUS");
					return false;
				}
				// The storage code constraint is checked before the SKU mix check.
				if (!isStorageCodeConstraintSatisfied(
					oLocn,
					oActivityConstraint)) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Loction: "
								+ oLocn.getLocation_Id()
								+ " on account of storage code constraint.");
					}
					return false;
				}
				// check for sku mix
				if (!isMixConstraintsSatisfied(
					oZone,
					oInventoryStruct,
					oItemUOM,
					oLocationHolder,
					oActivityConstraint)) {
					cat.debug(
						"Eliminated Location "
							+ oLocn.getLocation_Id()
							+ " on account of a resulting SKU Mix.");
					return false;
				}

				if (!YFCObject
					.isVoid(oInventoryStruct.sInventoryItemKey)) {
					long locationsPerItem =
						oZone.getLocations_Per_Item();
					// The per-item location limit applies only when the zone sets a positive
					// limit. Even then a location already holding the same SKU is allowed after
					// the limit is used up.
					if (locationsPerItem > 0
						&& getRemNumLocations(oZone, oInventoryStruct)
							<= 0
						&& !sameSKU(oLocn, oInventoryStruct)) {
						cat.debug(
							"Eliminated Location "
								+ oLocn.getLocation_Id()
								+ " on account of number of locations reserved for this sku are exhausted");
						return false;
					}
				}
			}
			// Reached on the first inspection after all filters pass, or on a later call in a mode
			// that has not yet passed. Success records the OK flag for the current mode only.
			boolean retVal =
				canLocationFit(
					oLocationHolder,
					oActivityDemand,
					oInventoryStruct,
					uomEntry,
					force,
					oActivityConstraint);
			if (retVal) {
				if (force)
					oLocationHolder.setOKWithForce();
				else
					oLocationHolder.setOKWithoutForce();
			}
			return retVal;
		} finally {
			// Marks the holder inspected even when a filter rejected it or an exception escaped. A
			// location rejected once, with neither OK flag set, is rejected again without any
			// filter rerunning.
			oLocationHolder.setInspectedOnce();
			cat.endTimer("<<<isLocationOKwithoutUE--->>>");
		}
	}

	/**
	 * Writes a trace entry for a location rejected because it is frozen for putaway or on variance.
	 */
	private void putTraceXMLDueToLocationException(
		String locationID,
		String zoneID,
		String sFreezeLocationForPutaway,
		String sFreezeLocationOnVariance) {
		cat.xmltrace("Message_Rejected_Location");
		cat.xmlTraceDetail("Location_Id", locationID);
		cat.xmlTraceDetail(
			"Location_Frozen_For_Putaway",
			sFreezeLocationForPutaway);
		cat.xmlTraceDetail(
			"Location_Frozen_Due_To_Variance",
			sFreezeLocationOnVariance);
		cat.xmlTraceDetail("Zone_Id", zoneID);
	}

	/**
	 * Returns whether the location can take the expected packages. As a side effect it records on
	 * the holder how many packages fit.
	 */
	private boolean canLocationFit(
		LocationHolder oLocationHolder,
		YFS_Activity_Demand oActivityDemand,
		WMSInventoryStruct oInventoryStruct,
		Map.Entry uomEntry,
		boolean force,
		YFS_Activity_Constraint oActivityConstraint) {
		YFS_Location oLocn = oLocationHolder.oLocation;
		YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
		cat.debug("Before Locale conversion.");
		cat.debug(
			oItemUOM.getLength()
				+ "|"
				+ oItemUOM.getWidth()
				+ "|"
				+ oItemUOM.getHeight()
				+ "|"
				+ oItemUOM.getWeight());
		YCPDimension oDim =
			WMSCapacityUtil.getInstance().convertDimensionToLocale(
				getContext(),
				getNodeLocale(),
				oItemUOM);
		cat.debug("After Locale conversion.");
		cat.debug(
			oDim.getLength()
				+ "|"
				+ oDim.getWidth()
				+ "|"
				+ oDim.getHeight()
				+ "|"
				+ oDim.getWeight());
		// check for volume/weight
		YCPCapacity oAvailableCapacity = oLocn.getAvailableCapacity();
          
		// With a demand location the single-package dimension check is skipped, because the demand
		// dictates the location.
		if (!YFCObject.isVoid(oActivityDemand)
			&& !YFCObject.isVoid(
				oActivityDemand.getDemand_Location_Id())) {
			// dimension checks are skipped when the demand names a location
		} else if (
			!WMSCapacityUtil.getInstance().canFit(oAvailableCapacity, oDim)) {
			cat.debug(
				"Eliminated Location "
					+ oLocn.getLocation_Id()
					+ " as even one package would not fit by volume/weight constraints. ");
			return false;
		}

		int numPackagesToPutaway =
			((Number) uomEntry.getValue()).intValue();

		// Infinite capacity records the whole request as fitting and returns before the trigger
		// percent and extension hook run.
		if (YFCObject
			.equals(oAvailableCapacity, WMSCapacityUtil.INFINITE_CAPACITY)) {
			cat.debug("Infinite Capacity Location");
			oLocationHolder.numPackagesThatFit = numPackagesToPutaway;
			return true;
		}
		// A holder that fit a positive count earlier reuses it when that count covers the expected
		// packages. Without a demand location a short count returns force without recalculating;
		// with one, the count is recomputed.
		int expectedNumPackagesToPutaway =
			getExpectedPackagesToPutaway(
				oInventoryStruct,
				oActivityDemand,
				uomEntry);
		//if the location has been inspected before, then we know how many packages it can SUPPOSEDLY contain
		if (oLocationHolder.numPackagesThatFit > 0) {
			// if the capacity meets the SUPPOSED capacity, then good
			if (oLocationHolder.numPackagesThatFit
				>= expectedNumPackagesToPutaway) {
				return true;
			} else {
				// without a demand location the earlier result stands
				if (YFCObject.isVoid(oActivityDemand)
					|| YFCObject.isVoid(
						oActivityDemand.getDemand_Location_Id()))
					return force;

			}

		}
		// calculate # of packages that fit by DIM
		int numPackagesThatCanFit = 0;
		//if item dimensions are 0,all checks of dimensions will be omitted.
		if (oDim.getVolume() == 0 && oDim.getWeight() == 0) {
			// Items with neither volume nor weight are unlimited by dimension. The count is still
			// capped by getNumPackagesThatMayBeAdded below.
			numPackagesThatCanFit = Integer.MAX_VALUE;
		} else {
			// Whole packages allowed by the tighter of volume and weight. For example, available
			// volume 100 and weight 50 with a package of volume 30 and weight 20 gives min(3.33,
			// 2.5), floored to 2.
			numPackagesThatCanFit =
				(int)Math.floor(
					Math.min(
						oAvailableCapacity.getVolume() / oDim.getVolume(),
						oAvailableCapacity.getMax_Weight() / oDim.getWeight()));
		}
		

		cat.debug(
			"Num Packages that can fit after Dimension checks "
				+ numPackagesThatCanFit);
		// Set on the holder before getNumPackagesThatMayBeAdded, which receives the holder.
		oLocationHolder.bPackagePutaway =
			oActivityConstraint != null
				&& YFCObject.equals(
					(String) oActivityConstraint.getAttribute(
						"PackagePutaway"),
					"Y");
		int numPackagesThatMaybeAdded = getNumPackagesThatMayBeAdded(oLocationHolder, oInventoryStruct, oItemUOM);
		numPackagesThatCanFit = Math.min(numPackagesThatCanFit, numPackagesThatMaybeAdded);
		// A named demand location overrides every computed limit, so the expected count is always
		// taken as fitting.
		if (!YFCObject.isVoid(oActivityDemand)
			&& !YFCObject.isVoid(
				oActivityDemand.getDemand_Location_Id())) {
			//If Demand_Location_ID is defined the expected number of packages is taken as the number that can fit.
			numPackagesThatCanFit = expectedNumPackagesToPutaway;
		}
		
		cat.debug(
			"Num Packages that can fit after Capacity constraint checks "
				+ numPackagesThatCanFit);
		//if number of items cannot even fit in once, just return false
		if (numPackagesThatCanFit <= 0) {
			cat.debug(
				"Eliminated Location "
					+ oLocn.getLocation_Id()
					+ " as not even one package can fit!! "
					+ numPackagesThatCanFit);
			return false;
		}

		// The extension hook is only consulted when no demand location is named.
		boolean bInvokeExtendedClass =
			YFCObject.isVoid(oActivityDemand)
				|| YFCObject.isVoid(
					oActivityDemand.getDemand_Location_Id());
		if (bInvokeExtendedClass)
			/**
			 * This is a hook-up for extending class to override
			 * and revert with no of packages that are going to
			 * fit into this location.
			 */

			numPackagesThatCanFit =
				getPackagesByExtendedClass(
					getContext(),
					oInventoryStruct,
					oLocn,
					numPackagesThatCanFit,
					expectedNumPackagesToPutaway,
					oItemUOM);

		// Stored before the trigger check because checkLocationTriggerPercentage reads
		// numPackagesThatFit to derive the trigger quantity.
		oLocationHolder.numPackagesThatFit = numPackagesThatCanFit;
		// Location Trigger Percent Check
		boolean bTriggerPercentHonored =
			checkLocationTriggerPercentage(
				oLocationHolder,
				oAvailableCapacity);
		if (!bTriggerPercentHonored) {
			cat.debug(
				"Eliminated Location "
					+ oLocn.getLocation_Id()
					+ " as location doesn't honor trigger percent. ");
			return bTriggerPercentHonored;
		}

		// A full fit always passes. A partial fit passes only with force, and the hook's result
		// must stay positive.
		if (numPackagesThatCanFit >= expectedNumPackagesToPutaway)
			return true;

		if (bInvokeExtendedClass && force)
			return numPackagesThatCanFit > 0;

		return force;
	}

	/**
	 * Only active zones with a positive trigger percent are checked; every other location passes.
	 */
	protected boolean checkLocationTriggerPercentage(
		LocationHolder oLocationHolder,
		YCPCapacity oAvailableCapacity) {
		YFS_Location oLocn = oLocationHolder.oLocation;
		YFS_Zone oZone = oLocn.getZone();
		double dTriggerPercent = oZone.getTrigger_Percent();
		boolean bComputeTriggerPercent =
			(YFCObject.equals(oZone.getIs_Active_Zone(), "Y"))
				&& dTriggerPercent > 0.0;
		if (bComputeTriggerPercent) {
			cat.debug(
				"Forward pick location :"
					+ oLocn.getLocation_Id()
					+ " is configured with trigger percent % :"
					+ dTriggerPercent);
			// Trigger percent check.
			YCPCapacity oMaxCapacity = oLocn.getTotalCapacity();
			// Percent of capacity already used. For example, total volume 200 with 50 available is
			// 75%; with a trigger of 70 the location is rejected. The larger of the volume and
			// weight figures decides.
			double dPerCapVolume =
				(oMaxCapacity.getVolume() - oAvailableCapacity.getVolume())
					* 100.0
					/ oMaxCapacity.getVolume();
			double dPerCapWeight =
				(oMaxCapacity.getMax_Weight()
					- oAvailableCapacity.getMax_Weight())
					* 100.0
					/ oMaxCapacity.getMax_Weight();
			double dTotalPerCapacity = Math.max(dPerCapVolume, dPerCapWeight);
			cat.debug(
				" Capacity Percent of location by volume :" + dPerCapVolume);
			cat.debug(
				" Capacity Percent of location by weight :" + dPerCapWeight);
			cat.debug(
				" Capacity Percent of location: " + dTotalPerCapacity);
			if (dTotalPerCapacity >= dTriggerPercent) {
				cat.debug(
					"Eliminated Location "
						+ oLocn.getLocation_Id()
						+ " as occupied location volume/weight is greater than zone trigger percent. ");
				return false;
			}
			cat.debug(
				"Available Quantity at Location :" + oLocationHolder.numPackagesInInventory);
			// Trigger quantity
			double dTriggerQty =
				(dTriggerPercent
					/ 100.0
					* (oLocationHolder.numPackagesThatFit
						+ oLocationHolder.numPackagesInInventory));
			// Trigger quantity is the trigger percent of the packages this putaway fits plus those
			// already stored. For example, 50% of (6 + 4) is 5, and 4 stored stays below it, so
			// the location passes.
			cat.debug("Trigger Quantity for Location :" + dTriggerQty);
			if ((double) oLocationHolder.numPackagesInInventory >= dTriggerQty) {
				cat.debug(
					"Eliminated Location "
						+ oLocn.getLocation_Id()
						+ " as occupied location capacity is greater than zone trigger percent. ");
				return false;
			}
		}
		return true;
	}

	/**
	 * Preferences matching the location's zone key or location key are considered, and those
	 * without a storage code are ignored. The first equal storage code accepts the location.
	 * Otherwise the result of the last comparison made decides, and with no constraint or no
	 * applicable preference the result is true.
	 */
	private boolean isStorageCodeConstraintSatisfied(
		YFS_Location oLocn,
		YFS_Activity_Constraint oActivityConstraint) {
		boolean retVal = true;
		List oLocnPrefs =
			oActivityConstraint != null
				? oActivityConstraint.getLocation_PreferenceList()
				: new ArrayList();
		Iterator i = oLocnPrefs.iterator();
		while (i.hasNext()) {
			YFS_Location_Preference oLocnPref =
				(YFS_Location_Preference) i.next();
			if (cat.isDebugEnabled()) {
				cat.debug(
					"LocationStorageCode: "
						+ oLocn.getStorage_Code()
						+ "| LocationZoneKey: "
						+ oLocn.getZone().getZone_Key());
				cat.debug(
					"LocationPrefStorageCode: "
						+ oLocnPref.getLocation_Storage_Code()
						+ "| LocationPrefZoneKey: "
						+ oLocnPref.getZone_Key());
			}
			if (YFCObject.equals(
				oLocnPref.getZone_Key(),
				oLocn.getZone().getZone_Key())
				|| YFCObject.equals(
					oLocnPref.getLocation_Key(),
					oLocn.getLocation_Key())) {
				if (!YFCObject
					.isVoid(oLocnPref.getLocation_Storage_Code()
					/* this check is important as it ensures that
                                                                                *  storage codes are not matched if not set.
                                                                                */
				)) {
					retVal =
						YFCObject.equals(
							oLocn.getStorage_Code(),
							oLocnPref.getLocation_Storage_Code());
					if (retVal)
						break;
				}
			}
		}
		return retVal;
	}

	// Hook for extending classes; by default returns numPackagesThatCanFit unchanged.
	public int getPackagesByExtendedClass(
		YFSContext oEnv,
		WMSInventoryStruct oInvStruct,
		YFS_Location oLocn,
		int numPackagesThatCanFit,
		int packagesToPutaway,
		YFS_Item_UOM oItemUom) {
		return numPackagesThatCanFit;
	}

	/**
	 * Counts equipment detail rows whose LOCATION_ID equals the location id; one row is enough.
	 */
	private boolean isLocationModelledAsEquipment(YFS_Location oLocn) {
		PLTQueryBuilder builder =
			getEquipmentQuery(oLocn.getLocation_Id());
		return (YFS_Equipment_DetailDBHome.getInstance()
			.countWithWhere(getContext(), builder)
			> 0);
	}

	PLTQueryBuilder getEquipmentQuery(String sLocationId) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("LOCATION_ID", "=", sLocationId);
		return builder;
	}

	private boolean sameSKU(
		YFS_Location oLocn,
		WMSInventoryStruct oInventoryStruct) {
		return oPutInvMgr.isLocnHavingSameSKU(oLocn, oInventoryStruct);
	}
}
