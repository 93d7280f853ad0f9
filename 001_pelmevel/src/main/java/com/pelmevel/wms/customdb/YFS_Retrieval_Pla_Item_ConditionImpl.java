package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Retrieval_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRLineInventoryCriteria;

import java.util.ArrayList;
import java.util.List;

public class YFS_Retrieval_Pla_Item_ConditionImpl extends YFS_Retrieval_Pla_Item_Condition {
	/*
 * Method overridden to fetch and sort the PLA rules from the UOM Conditions
    */
	public List getPLARules(YFS_Pla_Uom_Condition oPlaUomCondition) {
		// fetches the PLA rules from the supplied UOM Condition.
		List plaRules = oPlaUomCondition.getRetrievalPlaZoneSetList();
		// sorts the list of PLA Rules.
		sortPLARules(plaRules);
		return plaRules;
	}
		/*
     * Method overridden to get the retrieval activity group.
     */	
	public String getActivityGroup() {
		// The activity group comes from the owning retrieval strategy.
		return this.getRetrievalStrategy().getActivity_Group();
	}
	
	public List getPickLocations(String sActivity, Object oPLAStruct,
			Object oLineInv, String[] sInventoryStatuses, Object oHistogram,
			List oCurrentInvList, boolean bCreateTasks,
			Object oWRTaskManger, YFS_Wave oWave, List colPLAInputStruct)
	{
		// gets the PLA UOM Condition to be picked
		List oPLAProcessorList = new ArrayList();
		WMSWRLineInventoryCriteria lineInv=(WMSWRLineInventoryCriteria)oLineInv;
		// The UOM condition is matched on the line's UOM, item and the wave's node for
		// OUTBOUND_PICKING. With no match an empty list is returned and nothing is picked.
		YFS_Pla_Uom_Condition oPlaUomCondition=WMSPLACondition.getMatchedPlaUomCondition(this.getContext(),this.getPlaUomConditionList(),lineInv.getItemUomDetail().getItemUom().getUom(),lineInv.getItemUomDetail().getItem(),oWave.getNode_Key(),"OUTBOUND_PICKING");
		if(oPlaUomCondition==null){
			return oPLAProcessorList;
		}
		// calls the getPickLocations in the UOM Conditions to process pick locations
		oPLAProcessorList=oPlaUomCondition.getPickLocations(oPLAStruct,null,sActivity,oHistogram,oCurrentInvList,bCreateTasks,oWRTaskManger,oWave,lineInv.getItemUomDetail().getItemUom(),lineInv.getLineList(), colPLAInputStruct, null);
		// Returns the processor list received from the UOM condition
		return oPLAProcessorList;
	}
}
