/*
 * Runs the location allocation steps for one order-pick zone set and returns the processor holding
 * the outcome. The processor gets the demand, activity and activity group first, then inventory
 * zones are always tried; dedicated, pick fence and dynamic slot zones follow only when split
 * constraints are not honoured, and cross dock zones last, each only while demand remains and the
 * exclusion rule allows it. Tasks are created from the processor only when bCreateTasks is set.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPlaExclusionRules;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom business logic overrides and extensions for the YFS_Order_Pick_Pla_Zone_Set class
 */
public class YFS_Order_Pick_Pla_Zone_SetImpl extends YFS_Order_Pick_Pla_Zone_Set {

	private static YFCLogCategory cat = YFCLogCategory
	.instance(YFS_Order_Pick_Pla_Zone_SetImpl.class);

	/**
	 * oPLAStruct must be a WMSPLAZoneStruct, and oWRTaskManger a WMSWRTaskManager when
	 * bCreateTasks is true, or the casts fail.
	 */
	public Object process(Object oPLAStruct, Object oHistogram,
			List oCurrentInvList, boolean bCreateTasks, Object oWRTaskManger,
			YFS_Wave oWave, YFS_Item_UOM oItemUom, List lineList,
			List colPLAInputStruct) {
		WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct) oPLAStruct;
		WMSPLAProcessor currentPLAProcessor =  new WMSPLAProcessor(oPLAZoneStruct);

		// In case of multiple lines same Item will come so that quantity will
		// be append to it
		currentPLAProcessor.setLineDemandMap(getContext(), lineList);

		currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());

		currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
		// Setting current Activity Group
		currentPLAProcessor.setActivityGroup(getPlaUomCondition().getPlaItemCondition().getActivityGroup());
		// Handle Inventory Zones
		
		YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

		// Inventory zones run first and unconditionally, so later strategies see only the demand
		// left after them.
		plaUomCondition.processInventoryZones(currentPLAProcessor,getInventoryZoneAttrList(), new ArrayList(),oCurrentInvList, considerPendInOfInvZone(currentPLAProcessor));

		cat.debug("Remaining demand before dedicated loc:"+ currentPLAProcessor.getRemainingDemand());
		WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();
		// When split constraints are honoured, dedicated, pick fence and dynamic slot steps are
		// skipped entirely, but cross dock below still runs.
		boolean bHonourSplitConstraint = splitConstraintsToBeHonoured();
		
		cat.debug("Split Constraints Defined:" + bHonourSplitConstraint);
		// A null exclusion rule permits every strategy; otherwise its flag for each strategy must
		// be set.
		if(!bHonourSplitConstraint) {
			
			//  Need to check other Pick Strategies if there is still a demand
			if (currentPLAProcessor.getRemainingDemand() > 0) {

				// Handle Dedicated Locations
				if ((oExclusionRule==null||(oExclusionRule != null && oExclusionRule.bOverallocateDedicatedLocation))
						&& equals(getUse_Dedicated_Locations(), "Y")) {
					plaUomCondition.processDedicatedLocations(currentPLAProcessor,getInventoryZoneAttrList());
				}

				// Handle Pick Fence Zones
				if( (oExclusionRule == null || (oExclusionRule != null && oExclusionRule.bPickfence))){                                         
					cat.debug("Calling pick fence.........");
					// A factor of zero or less skips pick fence zones even when the exclusion rule
					// allows them.
					if(getPick_Fence_Factor() > 0)
						plaUomCondition.processPickFenceZones(currentPLAProcessor,getOrderPickFenceZoneAttrList(), getPick_Fence_Factor());
				}
			}

			// Handle Dynamic Slotting
			if (currentPLAProcessor.getRemainingDemand() > 0 && (oExclusionRule == null|| (oExclusionRule != null && oExclusionRule.bDynamicSlot))) {
				if (equals(getUse_Dynamic_Locations(), "Y"))
					plaUomCondition.processDynamicSlotZones(currentPLAProcessor,getInventoryZoneAttrList(), (WMSPutawayHistogram) oHistogram, oCurrentInvList);
			}
				
		}
		// Handle Cross Dock Zones
		if ((oExclusionRule == null || (oExclusionRule != null && oExclusionRule.bCrossDock)) && currentPLAProcessor.getRemainingDemand() > 0) {
			// Cross dock is the last allocation step, only for demand still remaining after all
			// earlier steps.
			cat.debug("Calling cross dock.........");
			
			plaUomCondition.processCrossDockZones(currentPLAProcessor,getOrderCrossDockZoneAttrList());
		}
		
		// Create tasks
		if (bCreateTasks) {
			((WMSWRTaskManager) oWRTaskManger).createTasks(getContext(), oWave,oItemUom, lineList, currentPLAProcessor, colPLAInputStruct,(WMSPutawayHistogram) oHistogram);
		}
		// The processor is returned whether or not tasks were created, so callers can read the
		// remaining demand.
		return currentPLAProcessor;
	}


	/**
	 * Example: dynamic locations Y gives false; dedicated N gives true; dedicated Y with inventory
	 * zones that yield at least one dedicated location gives false.
	 */
	private boolean considerPendInOfInvZone(WMSPLAProcessor oCurrentPLAProcessor){
		// Pending inbound of inventory zones is ignored when dynamic or matching dedicated locations are used
		if(YFCObject.equals(getUse_Dynamic_Locations(), "Y"))
			return false;
		if(!YFCObject.equals(getUse_Dedicated_Locations(), "Y"))
			return true;

		WMSPLAZoneStruct oPLAZoneStruct = oCurrentPLAProcessor.getPLAZoneStruct();
		List inventoryZones = getInventoryZoneAttrList();

		// With no inventory zones configured, no dedicated location lookup is done and pending
		// inbound is considered.
		if(inventoryZones != null && inventoryZones.size() > 0){
			List dedicatedLocList = WMSLocationUtils.getDedicatedLocations(getContext(),oCurrentPLAProcessor.getPLAInputStruct().oTargetInvStruct, oPLAZoneStruct.getZoneList(inventoryZones));
			if(dedicatedLocList != null && dedicatedLocList.size() > 0)
				return false;
			return true;
		}
		return true;
	}

}
