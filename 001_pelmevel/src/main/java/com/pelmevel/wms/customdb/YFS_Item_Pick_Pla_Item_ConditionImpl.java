/*
 * Finds outbound pick locations for a wave line by trying the item's units of measure one after
 * another. getPickLocations gets the UOM list from getItemUomList. For each UOM it finds the
 * matching PLA UOM condition for the item, the wave's node and OUTBOUND_PICKING. It then calls
 * that condition's getPickLocations with the line's remaining demand and gathers every result into
 * one list. A condition is called at most once per call, and the loop stops once remaining demand
 * is zero or less. getPLARules returns a condition's zone set list after sortPLARules has been
 * applied to it.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRLineInventoryCriteria;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Item_Pick_Pla_Item_ConditionImpl extends
		YFS_Item_Pick_Pla_Item_Condition {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Item_Pick_Pla_Item_ConditionImpl.class);

	/**
	 * @return sorted item pick PLA zone set list of the given UOM condition
	 */
	public List getPLARules(YFS_Pla_Uom_Condition oPlaUomCondition) {
		List plaRules = oPlaUomCondition.getItemPickPlaZoneSetList();
		sortPLARules(plaRules);
		return plaRules;
	}

	public String getActivityGroup() {
		return "OUTBOUND_PICKING";
	}

	/**
	 * oPLAStruct and oLineInv must be a WMSPLAInputStruct and a WMSWRLineInventoryCriteria, or the
	 * casts below throw ClassCastException; oWave supplies the node key and must not be null.
	 */
	public List getPickLocations(String sActivity, Object oPLAStruct, Object oLineInv,
			String[] sInventoryStatuses, Object _oHistogram,
			List oCurrentInvList, boolean bCreateTasks,
			Object _oWRTaskManger, YFS_Wave oWave,
			List colPLAInputStruct) {
		List oPLAProcessorList = new ArrayList();
		WMSWRLineInventoryCriteria lineInv = (WMSWRLineInventoryCriteria) oLineInv;
		WMSPLAInputStruct plaInpStruct = (WMSPLAInputStruct) oPLAStruct;
		
		// UOM conditions already processed
		Map plaUomCondMap = new HashMap();
		
		List itemUOMs = getItemUomList(getContext(), plaInpStruct);
		for(Iterator iter=itemUOMs.iterator(); iter.hasNext();) {
		    // Checked before each UOM, so a line whose remaining demand is 0 on entry returns an
		    // empty list without calling any condition.
		    if(lineInv.getRemainingDemandQuantity() <=0.0){
		        break;
		    }
			YFS_Item_UOM packageTypeForPla = (YFS_Item_UOM)iter.next();
			YFS_Pla_Uom_Condition oPlaUomCondition = WMSPLACondition.getMatchedPlaUomCondition(getContext(), getPlaUomConditionList(), packageTypeForPla.getUom(), lineInv.getItemUomDetail().getItem(), oWave.getNode_Key(), "OUTBOUND_PICKING");
			// The map serves as a set of condition keys: if two UOMs such as CASE and PALLET match
			// the same condition, only the first triggers a call.
			if(oPlaUomCondition != null && !plaUomCondMap.containsKey(oPlaUomCondition.getPla_Uom_Condition_Key())) {
				plaUomCondMap.put(oPlaUomCondition.getPla_Uom_Condition_Key(), "");
				// Demand is refreshed from the line before each call, so each condition is asked
				// only for what the line still needs at that point.
				plaInpStruct.setDemand(lineInv.getRemainingDemandQuantity());
				cat.debug("Calling Item Pick PLA for: " + packageTypeForPla.getUom() + " for quantity: " + plaInpStruct.getDemand() + " eaches.");
				oPLAProcessorList.addAll(oPlaUomCondition.getPickLocations(plaInpStruct, null,  sActivity, _oHistogram, oCurrentInvList, bCreateTasks, _oWRTaskManger, oWave, lineInv.getItemUomDetail().getItemUom(), lineInv.getLineList(), colPLAInputStruct, lineInv.getPlaActivity()));
			}
		}
		
		return oPLAProcessorList;
	}

	/**
	 * Returns the item UOMs for the item of the target inventory, for which the PLA would be called in succession.
	 * @param oEnv
	 * @param oPLAStruct
	 */
	private List getItemUomList(YFSContext oEnv, WMSPLAInputStruct oPLAStruct) {
		// The UOM list is keyed by the target inventory's item ID, UOM, enterprise code and ship
		// node.
		WMSInventoryStruct oInvStruct = oPLAStruct.oTargetInvStruct;
		return YCMFactory.getInstance().getUomFactory().getItemUOMList(oEnv, oInvStruct.sItemId, oInvStruct.sUOM, oInvStruct.sEnterpriseCode, oInvStruct.sShipNode);
	}

}
