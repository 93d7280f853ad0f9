/*
 * Chooses how outbound picking locations are found for an item. The item's unit of measure, the
 * item and the wave's node are matched against this record's UOM conditions, and the search is
 * handed to the matched YFS_Pla_Uom_Condition. When no condition matches, no locations are
 * returned. readXML builds a copy of this record from an XML element.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase;
import com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRLineInventoryCriteria;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

/** 
 * Yantra WMS Object definies the PLA to be used baseed on the UOM of 
 * item being processed for outbound picking. 
*/ 

@SuppressWarnings("all")
public class YFS_Batch_Pick_Pla_Item_ConditionImpl extends YFS_Batch_Pick_Pla_Item_Condition {

	/**
	 * Sorts the condition's zone set list in place before returning it, so callers receive the
	 * rules in the order sortPLARules defines.
	 */
	public List getPLARules(YFS_Pla_Uom_Condition oPlaUomCondition){
		List plaRules = oPlaUomCondition.getBatchPickPlaZoneSetList();
		sortPLARules(plaRules);
		return plaRules;
	}

	public String getActivityGroup() {
		return "OUTBOUND_PICKING";
	}

	public List getPickLocations(String sActivity, Object oPLAStruct, 
			Object oLineInv, String[] sInventoryStatuses,
			Object oHistogram, List oCurrentInvList, boolean bCreateTasks, 
			Object oWRTaskManger, YFS_Wave oWave, List colPLAInputStruct){
		List oPLAProcessorList = new ArrayList();
		WMSWRLineInventoryCriteria lineInv = (WMSWRLineInventoryCriteria)oLineInv;
		// Matching uses the UOM and item from the line's item UOM detail, the wave's node key and
		// the fixed OUTBOUND_PICKING group, which is the same value getActivityGroup returns.
		YFS_Pla_Uom_Condition oPlaUomCondition = WMSPLACondition.getMatchedPlaUomCondition(getContext(), getPlaUomConditionList(), 
				lineInv.getItemUomDetail().getItemUom().getUom(), lineInv.getItemUomDetail().getItem(), oWave.getNode_Key(),"OUTBOUND_PICKING");

		// When no condition matches, the result is an empty list, not null.
		if(null == oPlaUomCondition){
			return oPLAProcessorList;
		}

		oPLAProcessorList = oPlaUomCondition.getPickLocations(oPLAStruct, null,  sActivity, oHistogram, oCurrentInvList,
				bCreateTasks, oWRTaskManger, oWave, lineInv.getItemUomDetail().getItemUom(),lineInv.getLineList(),colPLAInputStruct, null);

		return oPLAProcessorList;
	}

	public YFS_Batch_Pick_Pla_Item_Condition  readXML(YFCElement element){
		try{
			YFS_Batch_Pick_Pla_Item_ConditionBase retVal = (YFS_Batch_Pick_Pla_Item_ConditionBase)this.clone();
			setAttributes(element);
			readPickStrategyXML(element, retVal);
			readPlaUomConditionListXML(element, retVal);
			readShipNodeXML(element, retVal);
			return (YFS_Batch_Pick_Pla_Item_Condition)retVal;
		}
		// rethrow any failure unchanged, including checked exceptions
		catch(Throwable exp){
			throw rethrow(exp);
		}
	}	

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
