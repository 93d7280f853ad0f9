/*
 * Selects pick locations for one order-pick item condition: it finds the UOM condition matching
 * the line's item, UOM and wave node for outbound picking, then hands the work to that condition's
 * own location search. It also returns the condition's sorted PLA rules.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRLineInventoryCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom business logic overrides and extensions for the YFS_Order_Pick_Pla_Item_Condition class
 */
public class YFS_Order_Pick_Pla_Item_ConditionImpl extends
		YFS_Order_Pick_Pla_Item_Condition {

	/**
	 * Returns the same list the UOM condition supplied, after sortPLARules has been applied to it.
	 */
	public List getPLARules(YFS_Pla_Uom_Condition oPlaUomCondition){
		List plaRules = oPlaUomCondition.getOrderPickPlaZoneSetList();
		sortPLARules(plaRules);
		return plaRules;
	}
	

	/**
	 * Fixed group, the same value this class passes when matching a UOM condition.
	 */
	public String getActivityGroup(){
		return "OUTBOUND_PICKING";
	}

    public List getPickLocations(String sActivity,Object oPLAStruct, Object oLineInv, String[] sInventoryStatuses, Object oHistogram, List oCurrentInvList, boolean bCreateTasks, Object oWRTaskManger, YFS_Wave oWave, List colPLAInputStruct) {
    	
        List oPLAProcessorList = new ArrayList();
        
        WMSWRLineInventoryCriteria lineInv = (WMSWRLineInventoryCriteria) oLineInv;      
        // oLineInv must be a WMSWRLineInventoryCriteria, or the cast throws ClassCastException;
        // the wave supplies the node key used in matching.
        YFS_Pla_Uom_Condition oPlaUomCondition = WMSPLACondition.getMatchedPlaUomCondition(getContext(), getPlaUomConditionList(), lineInv.getItemUomDetail().getItemUom().getUom(), lineInv.getItemUomDetail().getItem(), oWave.getNode_Key(), "OUTBOUND_PICKING");
        
        // No matching UOM condition means no locations, reported as an empty list rather than
        // null.
        if(oPlaUomCondition == null)
        	return oPLAProcessorList;
        
        // The null arguments are passed through unchanged; the result is whatever the matched
        // condition returns.
        oPLAProcessorList =  oPlaUomCondition.getPickLocations(oPLAStruct,null, sActivity, oHistogram, oCurrentInvList, bCreateTasks, oWRTaskManger,
				oWave, lineInv.getItemUomDetail().getItemUom(),lineInv.getLineList(), colPLAInputStruct,null);
        
      return oPLAProcessorList;  
        
    }

}
