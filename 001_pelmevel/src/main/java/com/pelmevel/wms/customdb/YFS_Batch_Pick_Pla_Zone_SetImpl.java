/*
 * Runs one pass of a pick location search for a single zone set, filling the demand carried by the
 * zone struct from successive kinds of location and optionally turning the result into tasks.
 * process builds a WMSPLAProcessor from the struct and the line list. It then asks the parent UOM
 * condition to fill demand from inventory zones, dedicated locations, pick fence zones, dynamic
 * slot zones and cross dock zones, in that order. Each step is gated by the remaining demand, the
 * struct's exclusion rule and this record's flags.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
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
 * Yantra WMS Object specifies the name of the PLA to be used for the 
 * outbound picking, replenishment and Put Away and its associated rules. 
 * 
*/ 

public class YFS_Batch_Pick_Pla_Zone_SetImpl extends YFS_Batch_Pick_Pla_Zone_Set {


	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Batch_Pick_Pla_Zone_SetImpl.class); 


	public Object process(Object oPLAStruct, Object oHistogram, List oCurrentInvList, boolean bCreateTasks,
			Object oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom, List lineList, List colPLAInputStruct){

		WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct)oPLAStruct;
		WMSPLAProcessor currentPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);
		currentPLAProcessor.setLineDemandMap(getContext(), lineList);
		currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());
		currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
		currentPLAProcessor.setActivityGroup(getPlaUomCondition().getPlaItemCondition().getActivityGroup());

		YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();
		// Inventory zones run first and without conditions; the last argument comes from
		// considerPendInOfInvZone, which depends on the dedicated and dynamic flags.
		plaUomCondition.processInventoryZones(currentPLAProcessor,getInventoryZoneAttrList(), new ArrayList(), oCurrentInvList, considerPendInOfInvZone(currentPLAProcessor));
		
	    WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();

		boolean bHonourSplitConstraint = splitConstraintsToBeHonoured();cat.debug("Split Constraints Defined:" + bHonourSplitConstraint);
		// When split constraints are honoured, the dedicated, pick fence and dynamic slot steps
		// are all skipped, and only cross dock may still fill demand.
		if(!bHonourSplitConstraint)
		{

		cat.debug("Remaining demand before dedicated loc:" + currentPLAProcessor.getRemainingDemand());
		
		if(currentPLAProcessor.getRemainingDemand()>0.0)
		{
			// A null exclusion rule allows every step; otherwise each step needs its own flag on
			// the rule, here bOverallocateDedicatedLocation, together with Use_Dedicated_Locations
			// of Y.
			if ((oExclusionRule==null || (oExclusionRule != null && oExclusionRule.bOverallocateDedicatedLocation))
					&& equals(getUse_Dedicated_Locations(), "Y") )
			{	
				plaUomCondition.processDedicatedLocations(currentPLAProcessor, getInventoryZoneAttrList());
			}


			if ((oExclusionRule==null || (oExclusionRule != null && oExclusionRule.bPickfence)) ) 
			{
				cat.debug("Calling pick fence.........");
				// A pick fence factor of zero or less turns this step off even when the exclusion
				// rule allows it.
				if (getPick_Fence_Factor() > 0){
						plaUomCondition.processPickFenceZones(currentPLAProcessor, getBatchPickFenceZoneAttrList(), getPick_Fence_Factor());
				}
			}
		}

		if(currentPLAProcessor.getRemainingDemand()>0.0 
				&& (oExclusionRule==null || (oExclusionRule != null && oExclusionRule.bDynamicSlot))
				&& equals(getUse_Dynamic_Locations(), "Y") )
		{
			plaUomCondition.processDynamicSlotZones(currentPLAProcessor, getInventoryZoneAttrList(), (WMSPutawayHistogram)oHistogram, oCurrentInvList);
		}

		}

		// Cross dock sits outside the split constraint check, so it runs whenever demand remains
		// and the rule allows it.
		if ((oExclusionRule==null || (oExclusionRule != null && oExclusionRule.bCrossDock)) 
				&& currentPLAProcessor.getRemainingDemand()>0.0){
			cat.debug("Calling cross dock.........");
			plaUomCondition.processCrossDockZones(currentPLAProcessor, getBatchCrossDockZoneAttrList());
		}

        if ( true == bCreateTasks )
        {
              ((WMSWRTaskManager)oWRTaskManger).createTasks(getContext(),oWave,oItemUom,lineList,currentPLAProcessor ,colPLAInputStruct ,(WMSPutawayHistogram)oHistogram );
        }

		// The processor is returned whether or not tasks were created, so callers can read its
		// state, such as the remaining demand.
		return currentPLAProcessor;
	}
	
	private boolean considerPendInOfInvZone(WMSPLAProcessor oCurrentPLAProcessor)
	{

		//If dynamic is to be considered, then overpick should not qualify for dynamic
		if(YFCObject.equals(getUse_Dynamic_Locations(), "Y"))
		{
			// Example: Use_Dynamic_Locations of Y returns false here whatever the dedicated flag
			// is; dynamic N with dedicated N gives true; dynamic N, dedicated Y and no inventory
			// zones also gives true.
			return false;
		}
		
		if(!YFCObject.equals(getUse_Dedicated_Locations(), "Y"))
		{
			return true;
		}
		
		WMSPLAZoneStruct oPLAZoneStruct = oCurrentPLAProcessor.getPLAZoneStruct();
		List inventoryZones= getInventoryZoneAttrList();
		if(inventoryZones!=null && inventoryZones.size()>0)
		{
	     	List dedicatedLocList =  WMSLocationUtils.getDedicatedLocations(getContext(), oCurrentPLAProcessor.getPLAInputStruct().oTargetInvStruct, oPLAZoneStruct.getZoneList(inventoryZones));
	    	//If item has dedicated locations then overpick_usage shall apply
	     	if(dedicatedLocList!=null && dedicatedLocList.size()>0)
	     	{
				return false;
	     	}       	
		}


		return true;
	}

}
