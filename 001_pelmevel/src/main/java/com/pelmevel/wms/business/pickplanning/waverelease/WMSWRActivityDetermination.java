/*
 * Decides which picking activity each shipment line of one item and unit of measure goes to during
 * wave release, using the wave's pick strategy. The item, order and batch entry points each drop
 * lines whose remaining demand in the shared WMSShipmentLineInventoryTracker is zero or less, then
 * pass the remaining lines to the matching activity of the WMSWRItemUomDetail. Item and order
 * picking test each line against the strategy's activity determination rules through
 * matchConditionWithoutSize, trying the rules in descending enterprise code order and taking the
 * first match. Item picking also groups lines by matched rule and applies quantity and single-unit
 * thresholds before adding them, while batch picking runs only when a batch pick item condition
 * exists.
 */
package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.dbi.YFS_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSWRActivityDetermination
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWRActivityDetermination.class);
	/**
	 * The wave supplies the shipment group, pick strategy and node that every determination uses.
	 */
	public WMSWRActivityDetermination(YFS_Wave wave){
		this.oWave = wave;
	}
	private YFS_Wave oWave = null;
	
	public void determineItemPickActivity(YFSContext oEnv, WMSWRItemUomDetail itemUomDetail){
		try{
			cat.beginTimer("determineItemPickActivity");
			processForItemPicking(oEnv, itemUomDetail);
		}finally{
			cat.endTimer("determineItemPickActivity");
		}
	}
	
	public void determineOrderPickActivity(YFSContext oEnv, WMSWRItemUomDetail itemUomDetail){
		try{
			cat.beginTimer("determineOrderPickActivity");
			processLinesForOrderPicking(oEnv, itemUomDetail);
		}finally{
			cat.endTimer("determineOrderPickActivity");
		}
	}
	
	public void determineBatchPickActivity(YFSContext oEnv, WMSWRItemUomDetail itemUomDetail){
		try{
			cat.beginTimer("determineBatchPickActivity");
			// Without a BatchPick item condition for this item, UOM, strategy and node, no lines
			// are added to the batch pick activity.
			if(batchPickItemConditionDefined(oEnv, itemUomDetail)){
				processLinesForBatchPicking(oEnv, itemUomDetail);
			}
		}finally{
			cat.endTimer("determineBatchPickActivity");
		}
	}
	
	/**
	 * Looks the condition up under the OUTBOUND_PICKING type, and returns false when the shipment
	 * group has no pick strategy.
	 */
	private boolean batchPickItemConditionDefined(YFSContext env, WMSWRItemUomDetail itemUomDetail) {
		YFS_Pick_Strategy oStrategy = oWave.getShipmentGroup().getPickStrategy();	
		if (oStrategy == null ){
		    return false;
		}
		YFS_Pla_Item_Condition  oBatchPickItemCond = WMSPLACondition.getCondition(env, itemUomDetail.getItem(), itemUomDetail.getItemUom().getUom(), oStrategy, "OUTBOUND_PICKING" , oWave.getNode_Key(), "BatchPick");
		if (oBatchPickItemCond !=null ) {
		    return true;
		}
		return false;
	}
	
	/**
	 * Works in two passes: first each open line is matched to at most one item pick rule and
	 * grouped by that rule, then the size constraints decide which groups are added.
	 */
	private void processForItemPicking(YFSContext oEnv, WMSWRItemUomDetail itemUomDetail){
		YFS_Pick_Strategy oPickStrategy = this.oWave.getShipmentGroup().getPickStrategy();



		if(YFCObject.isVoid(oPickStrategy)) return;
		List colItemPicking = oPickStrategy.getItemPickActivityList();
		// The sort puts the rules in descending enterprise code order before matching, and it
		// reorders the list the strategy returns.
		Collections.sort(colItemPicking, new PlaActivityDeterComparator());
		
        YFS_Pla_Activity_Deter oPlaActivity = null;
        
        Map activityLineMap = new HashMap();
        List lineList = itemUomDetail.getLineList();
        WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
        Iterator lineItr = lineList.iterator();
        while(lineItr.hasNext()){
        	YFS_Shipment_Line oLine = (YFS_Shipment_Line)lineItr.next();
            // Lines whose demand is already fully consumed are skipped.
            if (oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key()) <= 0.0) continue;
        	// Lines with a requested serial number are not item picked
        	if(!YFCObject.isVoid(oLine.getRequested_Serial_No())){
        		continue;
        	}
            Iterator itr = colItemPicking.iterator();
            while(itr.hasNext()){
                oPlaActivity = (YFS_Pla_Activity_Deter)itr.next();
                // The first matching rule wins, so the rule order decides which group a line
                // joins.
                if(this.matchConditionWithoutSize(oEnv, oLine, itemUomDetail.getItemUom(), oPlaActivity)){
                    updateActivityItemMap(activityLineMap, oPlaActivity, oLine);
                    break;
                }
            }
        }
        
        applyItemPickingSizeConstraints(oEnv, itemUomDetail, activityLineMap);
	}
	
	/**
	 * A blank rule field matches any line, and a filled one must equal the line's value. The
	 * checks run in this order: enterprise, ship mode, the three item classifications, UOM, single
	 * line and single unit shipment, then the profile count. The first failed check returns false.
	 */
	private boolean matchConditionWithoutSize(YFSContext oEnv, YFS_Shipment_Line oLine, YFS_Item_UOM oItemUom, YFS_Pla_Activity_Deter oPlaActivity) {
		if(!YFCCommon.isVoid(oPlaActivity.getEnterprise_Code()) 
		&& !YFCCommon.equals(oPlaActivity.getEnterprise_Code(), oLine.getShipment().getEnterprise_Code())){
		    cat.debug("Enterprise did not match:Activity|Line:"+oPlaActivity.getEnterprise_Code()+":"+oLine.getShipment().getEnterprise_Code());
		    return false;
		}
		if(!YFCCommon.isVoid(oPlaActivity.getShip_Mode()) 
		    && !YFCCommon.equals(oPlaActivity.getShip_Mode(), oLine.getShipment().getShip_Mode()) ){
		    cat.debug("Ship Mode did not match:Activity|Line:"+oPlaActivity.getShip_Mode()+":"+oLine.getShipment().getShip_Mode());
		    return false;
		}
		String sInvOrgCode=WMSWaveUtils.getInventoryOrganization(oEnv,oLine.getShipment().getEnterprise_Code());
		if( !WMSWaveUtils.doesItemClassificationMatchesConfiguredClassification(
			oEnv, oPlaActivity.getItem_Classification_1(), oLine.getRetrievalItemClassificationCode( 1 ), 1, sInvOrgCode ) )
		    return false;
		if( !WMSWaveUtils.doesItemClassificationMatchesConfiguredClassification(
			oEnv, oPlaActivity.getItem_Classification_2(), oLine.getRetrievalItemClassificationCode( 2 ), 2, sInvOrgCode ) )
		    return false;
		if( !WMSWaveUtils.doesItemClassificationMatchesConfiguredClassification(
			oEnv, oPlaActivity.getItem_Classification_3(), oLine.getRetrievalItemClassificationCode( 3 ), 3, sInvOrgCode ) )
		    return false;
		if( !YFCCommon.isVoid( oPlaActivity.getUOM() ) && 
		    !YFCCommon.equals( oPlaActivity.getUOM(), oItemUom.getUom() ) ) {
		        cat.debug("UOM did not match:Activity|Line:"+oPlaActivity.getUOM()+":"+oItemUom.getUom());
		        return false;
		    }
		// The single unit flag is checked only when the rule also requires a single line shipment.
		if(YFCCommon.equals(oPlaActivity.getSingle_Line_Shipment(), "Y")){
		    if(!YFCCommon.equals(oLine.getAttribute("SingleLineShipment"), "Y")){
		        cat.debug("SingleLineSipment did not match");
				return false;
			}
			if (YFCCommon.equals(oPlaActivity.getSingle_Unit_Shipment(), "Y")){
			    if(!YFCCommon.equals(oLine.getAttribute("SingleUnitShipment"), "Y")){
			        cat.debug("SingleUnitSipment did not match");
					return false;
				}
			}
		}
		
		// The shipment's profile id must have been counted on at least this many distinct
		// shipments through incrementShipmentProfileCounter; for example, a minimum of 3 with 2
		// counted fails, and a minimum of 0 always passes this step.
		long minShipmentsWithSameProfile = oPlaActivity.getMin_Shmnts_Same_ProfileID();
		cat.debug("min quantity"+minShipmentsWithSameProfile);
		WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
		
		int numShipmentsWithProfile = oTracker.getShipmentProfileCounter(oLine.getShipment().getProfile_Id());

		
		
		cat.debug("sdfsdfsd"+numShipmentsWithProfile + oLine.getShipment().getProfile_Id());
		if (numShipmentsWithProfile < minShipmentsWithSameProfile){
			cat.debug("Not enuf quantity for item picking");
			return false;
		}
		cat.debug("Matched Activty deter: "+oPlaActivity.getActivity_Code()+" , "+ oPlaActivity.getUOM()+" , "+ oPlaActivity.getPla_Activity_Deter_Key());
		return true;
	}
	
	/**
	 * Groups lines under their matched rule and keeps the line order within each group.
	 */
	private void updateActivityItemMap(Map activityLineMap, YFS_Pla_Activity_Deter oPlaActivity, YFS_Shipment_Line oLine){
		List lineList = (List)activityLineMap.get(oPlaActivity);
        if(lineList == null){
            lineList = new ArrayList();
        }
        lineList.add(oLine);
        activityLineMap.put(oPlaActivity, lineList);
	}
	
	
	private void applyItemPickingSizeConstraints(YFSContext oEnv, WMSWRItemUomDetail oItemUomDetail, Map activityLineMap){
		WMSWRItemUomDetail.WMSPLAActivity oItemPickActivity = oItemUomDetail.getItemPickActivity();
		cat.debug("i am always called");
		for (Iterator i = activityLineMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry)i.next();
			YFS_Pla_Activity_Deter oPlaActivity = (YFS_Pla_Activity_Deter)entry.getKey();
			List lineList = (List)entry.getValue();
			cat.debug("iter1");
			// Rules that don't consider demand take their whole group without further checks.
			if(!YFCCommon.equals(oPlaActivity.getConsider_Demand(), "Y")){
				addLinesToActivity(lineList, oPlaActivity,oItemPickActivity);
				cat.debug("################ ALRIGHT: Found Item Picking###########");
			}else{
				if (!singleUnitConstraint(lineList,oPlaActivity)) {
					cat.debug("Single Unit Constraint did not match");
					continue;
				}
				double dQty=getQuantity(lineList,oItemUomDetail,oPlaActivity);
				cat.debug("Total Qty:"+dQty+":Required for item Picking:"+oPlaActivity.getMin_No_Of_Packages());
				// The test is strictly greater, so with a minimum of 5 packages a total of 5 is
				// not enough and 5.5 is.
				if(dQty>(oPlaActivity.getMin_No_Of_Packages())){
					cat.debug("Total Quantity of the item in a wave constraint is  met:");
					addLinesToActivity(lineList, oPlaActivity, oItemPickActivity);
					cat.debug("################ ALRIGHT: Found Item Picking###########");
				}
			}
		}
	}	
	
	//calculates the quantity of the item in the wave
	private double getQuantity(List lines, WMSWRItemUomDetail oItemUomDetail, YFS_Pla_Activity_Deter oPlaActivity){
		double dQty = 0.0;
		YFS_Item oItem = oItemUomDetail.getItem();
		dQty = oItemUomDetail.getRemainingDemandQuantity(lines);
		String sUom = oPlaActivity.getMin_No_Of_Packages_UOM();
		if(YFCCommon.isVoid(sUom)) return dQty;
		if(oItem != null) {
	        // Converts units into packages of the largest package for the given UOM, so 120 units
	        // at 24 per package give 5.0; when the item is null or the conversion is not positive,
	        // the raw unit quantity is returned.
	        double iConversion = oItem.getLargestPackageForLPN_Type(sUom);
	        if (iConversion > 0.0)
	            return dQty/iConversion;
		}
		return dQty;
	}
	
	/**
	 * Collects every open line that matches any order pick rule and adds them all to the order
	 * pick activity with no rule attached.
	 */
	private void processLinesForOrderPicking(YFSContext oEnv, WMSWRItemUomDetail itemUomDetail){
		WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
		YFS_Item_UOM oItemUOM = itemUomDetail.getItemUom();
		List lineList = itemUomDetail.getLineList();
		List orderPickLines = new ArrayList();
        Iterator lineItr = lineList.iterator();
        while(lineItr.hasNext()){
        	YFS_Shipment_Line oLine = (YFS_Shipment_Line)lineItr.next();
            if (oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key()) <= 0.0) continue;
            YFS_Pick_Strategy oPickStrategy = this.oWave.getShipmentGroup().getPickStrategy();
            // With no strategy or no order pick rules, the method returns at the first open line
            // and adds nothing.
            if(YFCObject.isVoid(oPickStrategy) 
                || oPickStrategy.getOrderPickActivityList().size() == 0) return;
            List colOrderPicking = oPickStrategy.getOrderPickActivityList();
            Collections.sort(colOrderPicking, new PlaActivityDeterComparator());
            YFS_Pla_Activity_Deter oPlaActivity = null;
            Iterator itr = colOrderPicking.iterator();
            while(itr.hasNext()){
                oPlaActivity = (YFS_Pla_Activity_Deter)itr.next();
                if(matchConditionWithoutSize(oEnv, oLine, oItemUOM, oPlaActivity)){
                    cat.debug("Order Picking matched:"+oLine.getShipment_Line_Key()+":Uom:"+oItemUOM.getUom());
                    orderPickLines.add(oLine);
                    break;
                }
            }
        }
        if(orderPickLines.size() > 0) {
        	cat.debug("Adding for order pick:");
        	addLinesToActivity(orderPickLines, null, itemUomDetail.getOrderPickActivity());
        }
        else{
        	cat.debug("Found Nothing to be processed by OrderPick");
        }
	}
	
	/**
	 * Every line with remaining demand goes to batch picking, with no rule matching here.
	 */
	private void processLinesForBatchPicking(YFSContext oEnv, WMSWRItemUomDetail itemUomDetail){
        WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
        List lineList = itemUomDetail.getLineList();
        List batchPickLines = new ArrayList();
        Iterator lineItr = lineList.iterator();
        while(lineItr.hasNext()){
        	YFS_Shipment_Line oLine = (YFS_Shipment_Line)lineItr.next();
            if (oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key()) <= 0.0) continue;
            batchPickLines.add(oLine);
        }
        // Runs even when the list is empty, in which case nothing is added.
        addLinesToActivity(batchPickLines, null, itemUomDetail.getBatchPickActivity());
	}
	
    public YFS_Wave getWave() {
        return oWave;
    }
    public void setWave(YFS_Wave wave) {
        this.oWave = wave;
    }
    /**
     * Item and order picking both use this to fix the order in which rules are evaluated.
     */
    private class PlaActivityDeterComparator implements Comparator {
		public int compare(Object obj1, Object obj2) {
			return compare((YFS_Pla_Activity_Deter)obj1, (YFS_Pla_Activity_Deter)obj2);
		}
		// Orders activities by enterprise code, descending
		private int compare(YFS_Pla_Activity_Deter obj1, YFS_Pla_Activity_Deter obj2) {
		    long i = obj2.getEnterprise_Code().compareTo(obj1.getEnterprise_Code());
			return (int)i;
			
		}
	}
    
    
	/**
	 * A null rule means lines are added without one, as happens for order and batch picking.
	 */
	private void addLinesToActivity(List lineList, YFS_Pla_Activity_Deter oPLAActivity, WMSWRItemUomDetail.WMSPLAActivity oActivity){
		for(Iterator itr = lineList.iterator();itr.hasNext();){
        	YFS_Shipment_Line oLine = (YFS_Shipment_Line)itr.next();
        	if(oPLAActivity != null){
        	    cat.debug("PLA Activity for : "+ oPLAActivity.getActivity_Code()+" is "+oPLAActivity.getPla_Activity_Deter_Key());
        	    // An item pick rule with neither an order pick task type nor staging zones adds
        	    // the line with no rule; otherwise the rule is added with the line.
        	    if(YFCObject.isVoid(oPLAActivity.getOrder_Pick_Task_Type())
        	        && oPLAActivity.getPlaItemPickStagingZoneList().size() <= 0){
        	        oActivity.addLine(oLine, null);
        	        cat.debug("Item Pick with Pack location.");
        	    }else{
        	        oActivity.addLine(oLine, oPLAActivity);
        	        cat.debug("Is Item Pick with staging zones: "+ (oPLAActivity != null));
        	    }
        	}else{
        	    oActivity.addLine(oLine, null);
        	}
        }
	}
	
	/**
	 * Counts the lines flagged SingleUnitShipment=Y and requires strictly more than the rule's
	 * minimum, while a minimum of 0 or less always passes; for example, a minimum of 2 needs 3
	 * flagged lines.
	 */
	private boolean singleUnitConstraint(List lineList,YFS_Pla_Activity_Deter oPlaActivity){
		long RequiredMinNoOfSingleUnitShipment=oPlaActivity.getMin_No_Of_Single_Unit_Shipment();
		if(RequiredMinNoOfSingleUnitShipment<=0) return true;
		long ActualNoOfSingleUnitShipment=0;
		Iterator lineItr=lineList.iterator();
		while(lineItr.hasNext()){
			YFS_Shipment_Line oLine=(YFS_Shipment_Line)lineItr.next();
			if(YFCCommon.equals(oLine.getAttribute("SingleUnitShipment"),"Y")){
				ActualNoOfSingleUnitShipment +=1;
			}
		}
		
		cat.debug("actualnoofshipments"+ActualNoOfSingleUnitShipment + "requiredminnoofshipments" +RequiredMinNoOfSingleUnitShipment);
		if(ActualNoOfSingleUnitShipment > RequiredMinNoOfSingleUnitShipment ){
				return true;}
		else
			return false;
	}

}
