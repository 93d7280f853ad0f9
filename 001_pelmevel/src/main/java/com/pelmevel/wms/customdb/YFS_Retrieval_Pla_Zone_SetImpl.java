/*
 * Runs one retrieval rule against a demand. process wraps the zone struct in a processor and lets
 * the UOM condition allocate from inventory zones first. It then tries dedicated and dynamic-slot
 * zones, unless split constraints apply, and cross-dock zones after that. Each later pass runs
 * only while demand remains and the exclusion rule allows it. Tasks are created through the wave
 * task manager only when requested, and the processor is returned either way.
 * considerPendInOfInvZone computes the flag handed to the inventory-zone pass from the dynamic and
 * dedicated location settings.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Retrieval_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPlaExclusionRules;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class YFS_Retrieval_Pla_Zone_SetImpl extends
		YFS_Retrieval_Pla_Zone_Set {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Retrieval_Pla_Zone_SetImpl.class);

	/**
	 * This method is overridden to process the Retrieval Rule.
	 */

	public Object process(Object oPLAStruct, Object oHistogram,
			List oCurrentInvList, boolean bCreateTasks, Object oWRTaskManger,
			YFS_Wave oWave, YFS_Item_UOM oItemUom, List lineList,
			List colPLAInputStruct) {

		// getting pla zone structure.
		WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct) oPLAStruct;

		// getting pla processor.
		WMSPLAProcessor currentPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);

		// sets the demand to be allocated in pla processor
		currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());
		// Demand and activity are copied from the struct before any zone pass, because every later
		// pass reads the remaining demand from this processor.
		currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());

		// sets the activity group.
		currentPLAProcessor.setActivityGroup(getPlaUomCondition()
				.getPlaItemCondition().getActivityGroup());

		// All zone passes below share this one processor, so each pass is gated on whatever demand
		// the earlier passes left.
		YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

		// processing inventory zones.(Pick from the associated zone)
		plaUomCondition.processInventoryZones(currentPLAProcessor,
				getInventoryZoneAttrList(), getPlaUpgradeUomList(),
				oCurrentInvList, considerPendInOfInvZone(currentPLAProcessor));

		cat.debug("Retrieval Remaining demand before dedicated loc:"
						+ currentPLAProcessor.getRemainingDemand());

		// Check for the exclusion rules,
		WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct
				.getExclusionRule();

		// When split constraints are honoured, the dedicated and dynamic-slot passes are skipped
		// entirely, but the cross-dock pass further down still runs.
		boolean bHonourSplitConstraint = splitConstraintsToBeHonoured();

		// A null exclusion rule allows every pass; otherwise its bOverallocateDedicatedLocation,
		// bDynamicSlot and bCrossDock flags gate the dedicated, dynamic and cross-dock passes
		// respectively.
		if (!bHonourSplitConstraint) {
			// process dedicated zones.
			if (currentPLAProcessor.getRemainingDemand() > 0
					&& (oExclusionRule == null || (oExclusionRule != null && oExclusionRule.bOverallocateDedicatedLocation))
					&& equals(this.getUse_Dedicated_Locations(), "Y")) {

				// getting dedicated location from the above mentioned zones.
				plaUomCondition.processDedicatedLocations(currentPLAProcessor,
						getInventoryZoneAttrList());
			}

			// process dynamic zones.
			if (currentPLAProcessor.getRemainingDemand() > 0
					&& (oExclusionRule == null || (oExclusionRule != null && oExclusionRule.bDynamicSlot))
					&& equals(this.getUse_Dynamic_Locations(), "Y")) {

				plaUomCondition.processDynamicSlotZones(currentPLAProcessor,
						getInventoryZoneAttrList(),
						(WMSPutawayHistogram) oHistogram, oCurrentInvList);
			}
		}

		// process cross dock zones if the exclusion rules allow it.
		if ((oExclusionRule == null || (oExclusionRule != null && oExclusionRule.bCrossDock))
				&& currentPLAProcessor.getRemainingDemand() > 0) {
			cat.debug("Retrieval Calling cross dock.........");

			// Cross-dock is the last allocation pass and runs whatever the split-constraint
			// setting.
			plaUomCondition.processCrossDockZones(currentPLAProcessor,
					getInventoryZoneAttrList());
		}

		// creating the tasks for the inventory allocated by the processor.
		if (bCreateTasks) {
			((WMSWRTaskManager) oWRTaskManger).createTasks(getContext(), oWave, oItemUom,
					lineList, currentPLAProcessor, colPLAInputStruct, (WMSPutawayHistogram) oHistogram);
		} else {
			// Without task creation, the processor's allocations are handed back unchanged for the
			// caller to act on.
			cat
					.debug("Move Request Line creates tasks for replenishment");

		}
		// returning the pla processor.
		return currentPLAProcessor;
	}

	/**
	 * Returns false whenever dynamic locations are used, and true when dedicated locations are
	 * off. With dedicated on, it returns false only if the inventory zones are non-empty and hold
	 * at least one dedicated location for the target inventory; otherwise it returns true.
	 * Example: dynamic N, dedicated Y, and two zones containing one dedicated location give false.
	 */
	private boolean considerPendInOfInvZone(WMSPLAProcessor oCurrentPLAProcessor) {
		if (YFCObject.equals(this.getUse_Dynamic_Locations(), "Y")) {
			return false;
		} else if (!YFCObject.equals(this.getUse_Dedicated_Locations(), "Y")) {
			return true;
		} else {
			WMSPLAZoneStruct oPLAZoneStruct = oCurrentPLAProcessor.getPLAZoneStruct();
			List inventoryZones = this.getInventoryZoneAttrList();
			// A null or empty zone list returns true without any dedicated-location lookup.
			if (inventoryZones != null && inventoryZones.size() > 0) {
				List dedicatedLocList = WMSLocationUtils.getDedicatedLocations(
						this.getContext(), oCurrentPLAProcessor
								.getPLAInputStruct().oTargetInvStruct,
						oPLAZoneStruct.getZoneList(inventoryZones));
				if (dedicatedLocList != null && dedicatedLocList.size() > 0) {
					return false;
				}
			} else {
				return true;
			}
		}
		// Reached when zones exist but no dedicated location was found in them.
		return true;
	}

}
