/*
 * Plans pick locations for one item UOM condition. getPickLocations walks the condition's PLA
 * rules in order, giving each rule a fresh zone struct seeded with the demand still unmet, and
 * collects the processor each rule returns until demand reaches zero or the rules run out. The
 * process* hooks each take a rule's processor and pass its zone struct to a location processor for
 * on-hand, dedicated, pick-fence, dynamic-slot or cross-dock zones. For on-hand and dynamic zones,
 * pending task quantities are first netted per location and ranked by quantity. A shortage is
 * traced afterwards, and an optional override user exit may replace the whole processor list
 * before it is returned.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusDBHome;
import com.pelmevel.shared.dbi.WMSPLARule;
import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.common.WMSTaskInventoryStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSCrossDockLocationProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSDedicatedLocationProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSDynamicLocationProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSOnhandLocationProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPickLocationAssignmentOutput;
import com.pelmevel.wms.business.pickplanning.pla.WMSPickfenceLocationProcessor;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSShipmentLineInventoryTracker;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.wms.japi.ue.WMSOverridePickLocationAssignmentUE;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Implements the UOM-level condition hooks of its base type. The Object and raw List parameters
 * are cast to the concrete PLA types inside each method, so callers must pass those types or the
 * casts throw ClassCastException.
 */
public class YFS_Pla_Uom_ConditionImpl extends
		com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition {
	
	/**
	 * Shared log category. Besides debug lines, it writes the xml traces for missing rules,
	 * inventory shortages and dynamic slotting failures.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Pla_Uom_ConditionImpl.class);

	/**
	 * Entry point. Only the input struct's type is asserted; the histogram and task manager are
	 * cast without checks and handed to corePLAForUomCondition. The returned list holds one
	 * processor per rule tried, unless the user exit replaced it.
	 */
	@Override
	public List getPickLocations(Object oPLAStruct, String[] sInventoryStatuses,
			String sActivity, Object oHistogram, List sCurrentInvList,
			boolean bCreateTasks, Object oWRTaskManger, YFS_Wave oWave,
			YFS_Item_UOM oItemUom, List lineList, List colPLAInputStruct,
			YFS_Pla_Activity_Deter oPlaActivity) {

		assertThat(oPLAStruct instanceof com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct,
				"Expected instance of WMSPLAInputStruct");

		com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct oPLAInputStruct = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct) oPLAStruct;

		List colPLAProcessor = corePLAForUomCondition(oPLAInputStruct,
				sInventoryStatuses, sActivity, (WMSPutawayHistogram) oHistogram, sCurrentInvList,
				bCreateTasks, (com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager) oWRTaskManger,
				oWave, oItemUom, lineList, colPLAInputStruct, oPlaActivity);

		return colPLAProcessor;
	}

	/**
	 * Runs on-hand placement for the processor's zone struct. The candidate list is built with
	 * pending-out ignored, so each entry carries the pending-in quantity summed per location,
	 * largest first. With no task inventory the list is empty, but the on-hand processor still
	 * runs; null or empty zones skip all work.
	 */
	@Override
	public void processInventoryZones(Object oCurrentPLAProcessor,
			List inventoryZones, List plaUpgradeUomList,
			List oTaskInventoryList, boolean considerPendIn) {

		com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor currentPLAProcessor = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor) oCurrentPLAProcessor;
		com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct oPLAZoneStruct = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct) currentPLAProcessor
				.getPLAZoneStruct();

		cat.debug("Inside processInventoryZones:" + (inventoryZones == null ? 0 : inventoryZones.size()));
		
		if (inventoryZones != null && inventoryZones.size() > 0) {

			cat.debug("Remaining demand:" + currentPLAProcessor.getRemainingDemand());
			List sortedList = getAvailableDemandList(inventoryZones, oTaskInventoryList,false);

			WMSOnhandLocationProcessor oOnhandLocationProcessor = new WMSOnhandLocationProcessor(
					currentPLAProcessor);
			oOnhandLocationProcessor.process(getContext(), oPLAZoneStruct,
					inventoryZones, plaUpgradeUomList, sortedList, considerPendIn);
		}

	}

	/**
	 * Turns task inventory into location structs ranked by net quantity. It returns an empty list,
	 * never null, when there are no tasks or no task touches the given zones. includePendOut
	 * decides whether quantities leaving a zone are subtracted.
	 */
	private List getAvailableDemandList(List inventoryZones,
			List oTaskInventoryList,boolean includePendOut) {
		
		List sortedList=new ArrayList();
		if(oTaskInventoryList != null && oTaskInventoryList.size()>0)
		{
			SortedMap netAvailQtyMap = getNetAvailableDemandMap(inventoryZones, oTaskInventoryList,includePendOut);
			if(netAvailQtyMap.size() > 0){
			sortedList = getListOfLocationsStructWithAvailQty(netAvailQtyMap);
			cat.debug("The SortedSet size is: " + sortedList.size());
			}
		}
		return sortedList;
	}
	
	/**
	 * Dedicated locations are processed only when the zone list is non-empty and the processor's
	 * rule has Use_Dedicated_Locations equal to "Y". Any other value, including null, returns
	 * without work.
	 */
	@Override
	public void processDedicatedLocations(Object oCurrentPLAProcessor,
			List inventoryZones) {

		com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor currentPLAProcessor = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor) oCurrentPLAProcessor;
		com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct oPLAZoneStruct = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct) currentPLAProcessor
				.getPLAZoneStruct();

		if (inventoryZones != null && inventoryZones.size() > 0) {
			cat.debug("Inside processDedicatedLocations");
			if (!YFCCommon.equals(oPLAZoneStruct.getPLARule().getUse_Dedicated_Locations(), "Y"))
				return;
			WMSDedicatedLocationProcessor oDedicatedLocationProcessor = new WMSDedicatedLocationProcessor(
					currentPLAProcessor);
			oDedicatedLocationProcessor.process(getContext(), oPLAZoneStruct,
					inventoryZones);
		}
	}

	/**
	 * Runs pick-fence placement with the caller's factor; a null or empty zone list does nothing.
	 */
	@Override
	public void processPickFenceZones(Object oCurrentPLAProcessor,
			List pickfenceZones, double dPickFenceFactor) {

		com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor currentPLAProcessor = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor) oCurrentPLAProcessor;
		com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct oPLAZoneStruct = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct) currentPLAProcessor
				.getPLAZoneStruct();

		if (pickfenceZones != null && pickfenceZones.size() > 0) {

			WMSPickfenceLocationProcessor oPickfenceLocationProcessor = new WMSPickfenceLocationProcessor(
					currentPLAProcessor);
			oPickfenceLocationProcessor.process(getContext(), oPLAZoneStruct,
					pickfenceZones, dPickFenceFactor);
		}

	}

	/**
	 * Marks the processor as having dynamic slotting and stores its candidate dynamic locations
	 * before processing. isShortageDueToDynamicSlottingFalure reads both settings later, so they
	 * are set even if the dynamic processor then finds nothing. Pending-out is subtracted here: a
	 * location with 5 coming in and 2 going out is listed with 3.
	 */
	@Override
	public void processDynamicSlotZones(Object oCurrentPLAProcessor,
			List dynamicZones, Object oHistogram, List oTaskInventoryList) {

		com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor currentPLAProcessor = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor) oCurrentPLAProcessor;
		com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct oPLAZoneStruct = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct) currentPLAProcessor
				.getPLAZoneStruct();

		if (dynamicZones != null && dynamicZones.size() > 0) {
			
			currentPLAProcessor.setDynamicSlottingConfigured(true);
			
			currentPLAProcessor.setDynamicLocationList(getAvailableDemandList(dynamicZones, oTaskInventoryList,true));
			
			WMSDynamicLocationProcessor oDynamicLocationProcessor = new WMSDynamicLocationProcessor(
					currentPLAProcessor);
			oDynamicLocationProcessor.process(getContext(), oPLAZoneStruct,
					dynamicZones, (WMSPutawayHistogram) oHistogram);
		}

	}

	/**
	 * Unlike the other hooks, no emptiness check guards the cross-dock processor, so it runs even
	 * for an empty list. The size log reads the list first, so crossDockZones must not be null.
	 */
	@Override
	public void processCrossDockZones(Object oCurrentPLAProcessor,
			List crossDockZones) {

		com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor currentPLAProcessor = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor) oCurrentPLAProcessor;
		com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct oPLAZoneStruct = (com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct) currentPLAProcessor
				.getPLAZoneStruct();

		cat.debug("Size of cross dock zones:" + crossDockZones.size());
		
		WMSCrossDockLocationProcessor oCrossDockLocationProcessor = new WMSCrossDockLocationProcessor(
				currentPLAProcessor);
		
		oCrossDockLocationProcessor.process(getContext(), oPLAZoneStruct,
				crossDockZones);
	}

	/**
	 * Tries the item condition's rules in order while demand remains. Each rule gets a new zone
	 * struct, so nothing from an earlier rule's struct carries over except the lowered demand.
	 */
	private List corePLAForUomCondition(WMSPLAInputStruct oPLAStruct,
			String[] sInventoryStatuses, String sActivity,
			WMSPutawayHistogram oHistogram, List oCurrentInvList,
			boolean bCreateTasks, WMSWRTaskManager oWRTaskManger,
			YFS_Wave oWave, YFS_Item_UOM oItemUom, List lineList,
			List colPLAInputStruct, YFS_Pla_Activity_Deter oPlaActivity) {

		double dDemand = oPLAStruct.getDemand();
		WMSPLAProcessor currentPLAProcessor;
		List oPLAProcessorList = new ArrayList();

		List plaRules = getPlaItemCondition().getPLARules(this);

		// With no rules, the message is traced and the loop below never runs, leaving the full
		// demand as a shortage.
		if (plaRules == null || plaRules.size() == 0) {
			cat.xmltrace("Message_Pla_Rules_Not_Defined");
			cat.xmlTraceDetail("ITEM_Description", getDescription());
		}

		// Worked case: with demand 10, if the first rule processes 6, the second rule is called
		// with 4. If that rule processes 4, the loop stops and later rules are not tried.
		double dRemainingDemand = dDemand;
		Iterator i = plaRules == null ? Collections.emptyList().iterator() : plaRules.iterator();

		while (i.hasNext() && dRemainingDemand > 0) {
			WMSPLARule oPLARule = (WMSPLARule) i.next();
			WMSPLAZoneStruct oPLAZoneStruct = new WMSPLAZoneStruct(oPLAStruct);
			oPLAZoneStruct.setPLARule(oPLARule);
			oPLAZoneStruct.setPlaActivityDeter(oPlaActivity);
			oPLAZoneStruct.setDemand(dRemainingDemand);
			oPLAZoneStruct.setActivity(sActivity);
			// Uses the overlap of the caller's statuses with those configured for this rule (its
			// attribute list, else its node). When either side is empty, the other side is used as
			// is.
			oPLAZoneStruct.setInventoryStatuses(getIntersectionInventoryStatus(sInventoryStatuses,
		    		getConfiguredInventoryStatus(oPLARule)));

			// The flag depends only on the caller's statuses, so it is set even when the overlap
			// with the configured statuses is empty.
			if (sInventoryStatuses != null && sInventoryStatuses.length > 0)
			  oPLAZoneStruct.setInventoryStatusRequested(true);
			
			cat
					.debug("#############Calling CORE PLA for Zone Set:"
							+ oPLARule.getPla_Zone_Set_Key() + ":Demand:"
							+ dRemainingDemand);
			// The processor the rule returns is added without any check, even if it placed
			// nothing, so the list has one entry for each rule tried.
			currentPLAProcessor = (WMSPLAProcessor) oPLARule.process(
					oPLAZoneStruct, oHistogram, oCurrentInvList, bCreateTasks,
					oWRTaskManger, oWave, oItemUom, lineList, colPLAInputStruct);
			oPLAProcessorList.add(currentPLAProcessor);

			// The amount placed is measured against shipment lines when a task manager is present,
			// and otherwise taken from the processor; see getDemandProcessed.
			double demandProcessed = getDemandProcessed(dRemainingDemand,
					lineList, oWRTaskManger, currentPLAProcessor);
			
			cat.debug("^^^^^^^^^^^^^^Demand processed:" + demandProcessed);
			dRemainingDemand -= demandProcessed;

		}

		// Trace the shortage if Remaining Demand is > 0.
		// Trace only if there is an item.
		if (dRemainingDemand > 0 && !YFCObject.isVoid(oItemUom)
				&& !YFCObject.isVoid(oItemUom.getItem())) {
			
			
			// With demand still short, the failure is put down to dynamic slotting only when every
			// processor had dynamic slotting set yet found no dynamic location. Otherwise a plain
			// inventory shortage is traced.
			if(isShortageDueToDynamicSlottingFalure(oPLAProcessorList))
			{
				cat.xmltrace("Message_Dynamic_Slotting_Failure");
			    cat.xmlTraceDetail("Activity", sActivity);
			    cat.xmlTraceDetail("Item_Id", oItemUom.getItem().getItem_Id());
			    cat.xmlTraceDetail("UOM", oItemUom.getUom());
			}
			else
			{
			
			    cat.xmltrace("Message_Inventory_Shortage");
			    cat.xmlTraceDetail("Activity", sActivity);
			    cat.xmlTraceDetail("Item_Id", oItemUom.getItem().getItem_Id());
			    cat.xmlTraceDetail("UOM", oItemUom.getUom());
			    
			}

		}

		// Called even when demand was fully met. The list the user exit path returns replaces the
		// computed one.
		oPLAProcessorList = callUserExit(oPLAStruct, dDemand,
				oPLAProcessorList, sActivity);

		return oPLAProcessorList;
	}

	
	/**
	 * Returns false at the first processor that lacks dynamic slotting or has any dynamic
	 * location, and true otherwise. An empty list yields true, so when no rule ran, a short demand
	 * is traced as a dynamic slotting failure.
	 */
	private boolean isShortageDueToDynamicSlottingFalure(List oPLAProcessorList) {
		
		Iterator iter = oPLAProcessorList.iterator();
		while(iter.hasNext())
		{
			WMSPLAProcessor plaProc = (WMSPLAProcessor) iter.next();
			if(!plaProc.isDynamicSlottingConfigured())
			{	
				return false;
			}
			if(plaProc.getDynamicLocationList().size() > 0)
			{	
				return false;
			}
			// if we are here, we could not find any dynamic locations.
		}
		
		return true;
	}

	/**
	 * With a task manager and at least one shipment line, the amount is the drop in the lines'
	 * remaining demand: 10 remaining before this rule and 3 still needed by the lines afterwards
	 * gives 7. Otherwise the processor's available quantity is used. lineList must be non-null
	 * whenever a task manager is passed.
	 */
	private double getDemandProcessed(double dRemainingDemand, List lineList,
			WMSWRTaskManager taskManger, WMSPLAProcessor currentPLAProcessor) {

		if (taskManger != null && lineList.size() > 0)
			return dRemainingDemand - getRemainingDemand(lineList);

		return currentPLAProcessor.getAvailable();
	}

	/**
	 * Sums, over every line, the quantity the tracker instance for this context still records as
	 * unmet for that shipment line key. Each list entry is cast to YFS_Shipment_Line.
	 */
	private double getRemainingDemand(List lineList) {

		double demand = 0;
		WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance((YFSContext) getDBContext());

		for (Iterator ite = lineList.iterator(); ite.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) ite.next();
			demand += oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key());
		}
		return demand;
	}

	/**
	 * Retrieves a list of configured inventory status from 
	 * inv status rule attribute, else from the node and 
	 * returns the configured inventory statuses as 
	 * a string array
	 * @param oPLARule
	 */
	private String[] getConfiguredInventoryStatus( WMSPLARule oPLARule )
	{
	    // where to look for configured inventory status...
	    // inv status rule attribute or node?
	    List plaRuleInventoryStatusList = oPLARule.getInventoryStatusAttrList();

	    // if there is anything configured in the inventory
	    // status rule attribute, use it without looking at the node
	    if (plaRuleInventoryStatusList != null && 
	    	plaRuleInventoryStatusList.size() > 0 )
	    {
	    	return WMSPLAUtils.getInventoryStatusArrayList( plaRuleInventoryStatusList );
	    }
	    
	    // use the node attribute
    	String sNode = oPLARule.getNode_Key();
	    // No node means no configured statuses. The empty array makes the intersection fall back
	    // to the caller's statuses unchanged.
	    if (isVoid(sNode))
	    {
	    	return new String[]{};
	    }

        // Reads every inventory status defined for the rule's node, with no row limit, and returns
        // their status codes in query order.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder = getWhereForLocInv (builder, sNode);        
        
        // get all the configured inventory status on node
        List nodeInvStatusList = YFS_Inventory_StatusDBHome.getInstance().listWithWhere(
 		    getContext(),
 		    builder,
 		    Integer.MAX_VALUE );
        
        // copy the entries in the list onto a string array
        List keys = new ArrayList();
        for ( Iterator iter = nodeInvStatusList.iterator(); iter.hasNext(); ) {
            String key = ((YFS_Inventory_Status)iter.next()).getInventory_Status();
            keys.add(key);
        }
        return (String[])keys.toArray(new String[0]);
	}

    /**
     * Adds an equality filter on NODE_KEY to the given builder and returns the same builder. The
     * value passed in by getConfiguredInventoryStatus is the rule's node key.
     */
    PLTQueryBuilder getWhereForLocInv(PLTQueryBuilder builder, String sInvStatus ) {
        builder.appendString ("NODE_KEY", "=", sInvStatus);
        return builder;
    }
    
    /**
     * returns the intersection set of the inventory statuses passed
     * and the configured statuses. if one of them is not passed,
     * the other set is returned as the result
     * @param passedInvStatus
     * @param configuredInvStatus
     */
    private String[] getIntersectionInventoryStatus(
    	String[] passedInvStatus,
    	String[] configuredInvStatus )
    {
    	// Both checks run before any loop, so when both sides are empty the configured array is
    	// returned as given, which may be null.
    	if (passedInvStatus == null || passedInvStatus.length == 0)
    		return configuredInvStatus;
    	if (configuredInvStatus == null || configuredInvStatus.length == 0)
    		return passedInvStatus;

    	// Sized to the passed input, then trimmed to the matched entries. For example, passed
    	// {A,B,C} and configured {B,D} give {B}. With no match, the array holds only nulls, so no
    	// inventory status matches.
    	String[] commonSet =
            new String[passedInvStatus.length];
    	int k = 0;
    	// Keeps the passed order and any repeats: passed {A,A,B} against configured {A} gives
    	// {A,A}. The break stops one passed entry from being added twice when the configured array
    	// has duplicates.
    	for (int i=0; i<passedInvStatus.length; i++)
    	{
    		for (int j=0; j<configuredInvStatus.length; j++)
    		{
    			if (equals(passedInvStatus[i], configuredInvStatus[j]))
    			{
    				commonSet[k++] = passedInvStatus[i];
    				break;
    			}
    		}
    	}
    	if (k == 0)
    		return commonSet;
    	String[] matched = new String[k];
    	System.arraycopy(commonSet, 0, matched, 0, k);
    	return matched;
    }

	/**
	 * Read from the item condition and written into the user exit's input document.
	 */
	private String getActivityGroup() {
		return this.getPlaItemCondition().getActivityGroup();
	}
	
	/**
	 * Nets task quantities per location in the given zones, keyed by location id in ascending
	 * string order. Zones are matched by each zone attribute's value against a task's target and
	 * source zone ids. Quantities are stored as strings and reparsed on each update. Example:
	 * tasks moving 5 into L1 and 2 out of L1 give L1 "5.0" without pending-out and "3.0" with it.
	 */
	SortedMap getNetAvailableDemandMap(List dynamicZones,
			List oTaskInventoryList, boolean includePendOut) {
		SortedMap netAvailQtyMap = new TreeMap(new WMSLocationComparator());
		Map dynZoneMap = new HashMap();

		Iterator itr = null;
		Iterator itr1 = null;
		itr = dynamicZones.iterator();
		while (itr.hasNext()) {
			YFS_Pla_Zone_Attr oPlaAttr = (YFS_Pla_Zone_Attr) itr.next();
			// put the Dynamic Zones in the Map.
			dynZoneMap.put(oPlaAttr.getValue(), oPlaAttr);
		}

		// Look at the Pending in and Pending out
		itr1 = oTaskInventoryList.iterator();
		// A task whose target and source zones are both in the set updates both its target and its
		// source location.
		while (itr1.hasNext()) {

			WMSTaskInventoryStruct oStruct = (WMSTaskInventoryStruct) itr1
					.next();

			// if pending in, should be added. If pending out, should be
			// subtracted.
			if (dynZoneMap.containsKey(oStruct.sTargetZoneId)) {
				cat.debug("Pending in..Zone " + oStruct.sTargetZoneId
						+ " Location " + oStruct.sTargetLocnId + " Quantity : "
						+ oStruct.dQuantity);
				double dPendInQty = oStruct.dQuantity;

				// If Location is not available yet..add to Map.
				if (!netAvailQtyMap.containsKey(oStruct.sTargetLocnId)) {
					double dNetAvalQty = 0;
					dNetAvalQty += dPendInQty;
					netAvailQtyMap.put(oStruct.sTargetLocnId, Double
							.toString(dNetAvalQty));
				} else {
					// if Location is already there in the Map..get the original
					// available Qty
					// Add the Pendin Qty..This is available Qty.
					double dNetAvalQty = Double
							.valueOf((String) netAvailQtyMap
									.get(oStruct.sTargetLocnId));
					dNetAvalQty += dPendInQty;
					netAvailQtyMap.put(oStruct.sTargetLocnId, Double
							.toString(dNetAvalQty));
				}
			}
            // Pending out is considered only when includePendOut is set.
			if (dynZoneMap.containsKey(oStruct.sSourceZoneId)&&includePendOut) {
				cat.debug("Pending Out..Zone " + oStruct.sSourceZoneId + " Location "
						+ oStruct.sSourceLocnId + " Quantity :"
						+ oStruct.dQuantity);
				double dPendOutQty = oStruct.dQuantity;

				// If Location is not available yet..add to Map.
				if (!netAvailQtyMap.containsKey(oStruct.sSourceLocnId)) {
					double dNetAvalQty = 0;
					dNetAvalQty -= dPendOutQty;
					netAvailQtyMap.put(oStruct.sSourceLocnId, Double
							.toString(dNetAvalQty));
				} else {
					// if Location is already there in the Map..get the original
					// available Qty
					// Subtract the pend out Quantity
					double dNetAvalQty = Double
							.valueOf((String) netAvailQtyMap
									.get(oStruct.sSourceLocnId));
					dNetAvalQty -= dPendOutQty;
					netAvailQtyMap.put(oStruct.sSourceLocnId, Double
							.toString(dNetAvalQty));
				}
			}

		}
		cat.debug("Net Available Quantity in each Location for Item: ");

		// This pass only logs the netted values; the map is returned unchanged.
		itr1 = netAvailQtyMap.keySet().iterator();
		while (itr1.hasNext()) {
			String sDynLocationId = (String) itr1.next();

			// get the actual inventory available qty
			double dAvailQty = Double.valueOf(
					(String) netAvailQtyMap.get(sDynLocationId)).doubleValue();

			cat.debug(" LocationId : " + sDynLocationId + " dAllocateQty : "
					+ dAvailQty);

		}

		dynZoneMap = null;

		return netAvailQtyMap;
	}

	/**
	 * Same netting as the overload above, but any task whose inventory status differs from
	 * sInvStatus, by YFCObject.equals, is skipped before the zone checks.
	 */
	SortedMap getNetAvailableDemandMap(List dynamicZones,
			List oTaskInventoryList, boolean includePendOut, String sInvStatus) {
		SortedMap netAvailQtyMap = new TreeMap(new WMSLocationComparator());
		Map dynZoneMap = new HashMap();

		Iterator itr = null;
		Iterator itr1 = null;
		itr = dynamicZones.iterator();
		while (itr.hasNext()) {
			YFS_Pla_Zone_Attr oPlaAttr = (YFS_Pla_Zone_Attr) itr.next();
			// put the Dynamic Zones in the Map.
			dynZoneMap.put(oPlaAttr.getValue(), oPlaAttr);
		}

		// Look at the Pending in and Pending out of the given inventory status only
		itr1 = oTaskInventoryList.iterator();
		while (itr1.hasNext()) {

			WMSTaskInventoryStruct oStruct = (WMSTaskInventoryStruct) itr1
					.next();

			if (!YFCObject.equals(oStruct.sInvStatus, sInvStatus))
				continue;

			// if pending in, should be added. If pending out, should be
			// subtracted.
			if (dynZoneMap.containsKey(oStruct.sTargetZoneId)) {
				cat.debug("Pending in..Zone " + oStruct.sTargetZoneId
						+ " Location " + oStruct.sTargetLocnId + " Quantity : "
						+ oStruct.dQuantity);
				double dPendInQty = oStruct.dQuantity;

				// If Location is not available yet..add to Map.
				if (!netAvailQtyMap.containsKey(oStruct.sTargetLocnId)) {
					double dNetAvalQty = 0;
					dNetAvalQty += dPendInQty;
					netAvailQtyMap.put(oStruct.sTargetLocnId, Double
							.toString(dNetAvalQty));
				} else {
					double dNetAvalQty = Double
							.valueOf((String) netAvailQtyMap
									.get(oStruct.sTargetLocnId));
					dNetAvalQty += dPendInQty;
					netAvailQtyMap.put(oStruct.sTargetLocnId, Double
							.toString(dNetAvalQty));
				}
			}
            // Pending out is considered only when includePendOut is set.
			if (dynZoneMap.containsKey(oStruct.sSourceZoneId)&&includePendOut) {
				cat.debug("Pending Out..Zone " + oStruct.sSourceZoneId + " Location "
						+ oStruct.sSourceLocnId + " Quantity :"
						+ oStruct.dQuantity);
				double dPendOutQty = oStruct.dQuantity;

				// If Location is not available yet..add to Map.
				if (!netAvailQtyMap.containsKey(oStruct.sSourceLocnId)) {
					double dNetAvalQty = 0;
					dNetAvalQty -= dPendOutQty;
					netAvailQtyMap.put(oStruct.sSourceLocnId, Double
							.toString(dNetAvalQty));
				} else {
					double dNetAvalQty = Double
							.valueOf((String) netAvailQtyMap
									.get(oStruct.sSourceLocnId));
					dNetAvalQty -= dPendOutQty;
					netAvailQtyMap.put(oStruct.sSourceLocnId, Double
							.toString(dNetAvalQty));
				}
			}

		}
		cat.debug("Net Available Quantity in each Location for Item: ");

		itr1 = netAvailQtyMap.keySet().iterator();
		while (itr1.hasNext()) {
			String sDynLocationId = (String) itr1.next();

			double dAvailQty = Double.valueOf(
					(String) netAvailQtyMap.get(sDynLocationId)).doubleValue();

			cat.debug(" LocationId : " + sDynLocationId + " dAllocateQty : "
					+ dAvailQty);

		}

		dynZoneMap = null;

		return netAvailQtyMap;
	}

	/**
	 * Orders location ids by String.compareTo, so the map iterates them lexicographically; for
	 * example "L10" comes before "L2".
	 */
	protected class WMSLocationComparator implements Comparator {
		@Override
		public int compare(Object x, Object y) {

			String s1 = (String) x;
			String s2 = (String) y;

			return compare(s1, s2);

		}

		public int compare(String s1, String s2) {
			int result = 0;
			if (result == 0) {
				result = s1.compareTo(s2);
			}
			return result;
		}
	}

	/**
	 * Sorts structs by quantity, largest first; equal quantities compare as 0.
	 */
	protected class WMSLocationQuantityComparator implements Comparator {
		@Override
		public int compare(Object x, Object y) {

			WMSTaskInventoryStruct s1 = (WMSTaskInventoryStruct) x;
			WMSTaskInventoryStruct s2 = (WMSTaskInventoryStruct) y;

			return compare(s1, s2);
		}

		public int compare(WMSTaskInventoryStruct s1, WMSTaskInventoryStruct s2) {

			if (s1.dQuantity == s2.dQuantity)
				return 0;
			else if (s1.dQuantity > s2.dQuantity)
				return -1;
			else
				return 1;
		}
	}

	/**
	 * Builds one struct per map entry, with the location in sSourceLocnId and the net quantity in
	 * dQuantity, then sorts largest quantity first. Collections.sort is stable, so ties keep the
	 * map's ascending id order: L1=3, L2=5, L3=3 becomes L2, L1, L3.
	 */
	List getListOfLocationsStructWithAvailQty(SortedMap netAvailQtyMap) {

		List sortedList = new ArrayList();
		WMSLocationQuantityComparator oCompare = new WMSLocationQuantityComparator();

		Iterator itr = netAvailQtyMap.keySet().iterator();
		while (itr.hasNext()) {
			String sDynLocationId = (String) itr.next();

			// get the actual inventory available qty
			double dAvailQty = Double.valueOf(
					(String) netAvailQtyMap.get(sDynLocationId)).doubleValue();

			WMSTaskInventoryStruct oStruct = new WMSTaskInventoryStruct();
			oStruct.sSourceLocnId = sDynLocationId;
			oStruct.dQuantity = dAvailQty;

			if(cat.isDebugEnabled()){
				cat.debug("sDynLocationId: %s dAvailQty: %s", sDynLocationId, Double.toString(dAvailQty));
			}

			sortedList.add(oStruct);
		}

		Collections.sort(sortedList, oCompare);

		return sortedList;
	}
	
	/**
	 * Looks up the override user exit for the struct's enterprise code, using null when the struct
	 * is null. If no exit is found, the list is returned unchanged. Otherwise demand, activity
	 * group, activity and the current processors are written into a document shaped by the exit's
	 * template, the exit is called, and its output is read back into a new processor list.
	 */
	private List callUserExit(
			WMSPLAInputStruct oPLAStruct,
			double dDemand,
			List colPLAProcessor,
			String sActivity) {

		WMSOverridePickLocationAssignmentUE oUe = null;
		try
		{    
	        String eCode = null;
	        if(!YFCObject.isNull(oPLAStruct))
	            eCode = oPLAStruct.sEnterpriseCode;
			cat.debug("WMSOverridePickLocationAssignmentUE: Enterprise Code->" + eCode);
			oUe = (WMSOverridePickLocationAssignmentUE)
		   				YFSUserExitHelper.getUserExit
		   			(
		   				getContext(),
		   				eCode,
		   				"wms.ue.overridePickLocationAssignment.class"
		   			);
					
			if(oUe != null)
			{
			    ((WMSUserExitProxy)oUe).setDefaultErrorCode("wms.ue.overridePickLocationAssignment.class");
				YFCDocument ueDoc = null;
				
				// A registered exit needs a template; without one, getUserExitTemplate throws
				// before the exit is called.
				ueDoc = getUserExitTemplate();
			
				
				YFCDocument inDoc = WMSPickLocationAssignmentOutput.getOutputDocument(getContext(), dDemand,
																								getActivityGroup(), 
																								sActivity, 
																								oPLAStruct, 
																								colPLAProcessor, 
																								ueDoc,
																								false);

		    
				// Guarding the call means the input document is turned into a string only when
				// debug logging is on.
				if(cat.isDebugEnabled()) //This is for optimization
				{
					cat.debug(inDoc.getString());
				}
				
				YFCDocument oExtDoc = (YFCDocument.getDocumentFor(	oUe.overridePickLocationAssignment(
																					getContext().getEnvironment(),
                																	inDoc.getDocument()
                																				)
																)
								);
				
                // The returned list comes from reading the exit's output document, not from the
                // list passed in.
                colPLAProcessor = WMSPickLocationAssignmentOutput.readFromOutput(getContext(), oExtDoc, oPLAStruct);
				return colPLAProcessor; 
			}
			else
			{
				cat.debug("************* USER EXIT NOT IMPLEMENTED******");
				return colPLAProcessor;
			}
		}
		catch(YFSUserExitException e)
		{
			// Exit failures are rethrown as a YFCException that carries the exit key under
			// UserExit. Unchecked exceptions pass through unwrapped.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "wms.ue.overridePickLocationAssignment.class");
			throw ex;
		}

	}


	/**
	 * Fetches the input template registered for the override exit. A missing template raises
	 * YFS10430 with the exit name attached.
	 */
	private YFCDocument getUserExitTemplate()
	{
	    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(getContext(), "wms.ue.overridePickLocationAssignment.class");
	    if(sInTemplateXML == null)
	    {
	        YFCException ex = new YFCException("YFS10430");
	        ex.setAttribute("UserExitName", "wms.ue.overridePickLocationAssignment.class");
	        throw ex;
	    }
	    else
	    {
	        return sInTemplateXML;
	    }
	}
}
