/*
 * Plans item-pick allocation for one item and unit of measure. It first draws demand from
 * inventory zones and, when allowed, from dedicated locations. It then routes the allocated
 * quantity either to staging locations, grouped by inventory status, or to a single pack location,
 * and hands any demand still open to cross-dock processing. Each process overload builds a
 * WMSPLAProcessor from the zone struct, passes it through a processItemPick overload, and returns
 * it; that call fills in the processor's location list, staging locations, pack location and
 * remaining demand. Staging and pack targets come from WMSDynamicLocationUtils put-away tasks, and
 * only tasks that received a target location are used. The target location, zone id and zone key
 * on the processor's input struct are saved on entry, may be overwritten by a pack location, and
 * are written back at the end of processItemPick.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Pla_Zone_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.dbi.YFS_Pla_Item_Pick_Staging_Zone;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSDynamicLocationUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSLocationBreakup;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPlaExclusionRules;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Extends the item-pick zone set record with planning logic; the unqualified getters used
 * throughout (getPlaUomCondition, getInventoryZoneAttrList, getUse_Dedicated_Locations,
 * getNode_Key) supply the configuration every method reads.
 */
public class YFS_Item_Pick_Pla_Zone_SetImpl extends YFS_Item_Pick_Pla_Zone_Set
{
	/**
	 * Class-wide logger: debug traces record quantities and locations, while warn and xmltrace
	 * record staging or pack lookups that found nothing.
	 */
	private static YFCLogCategory cat = YFCLogCategory
								.instance(YFS_Item_Pick_Pla_Zone_SetImpl.class);

/**
 * Entry point when order lines arrive as a list: the Object parameters must really be a
 * WMSPLAZoneStruct, a WMSPutawayHistogram and a WMSWRTaskManager, or the casts throw
 * ClassCastException; the returned object is the processor carrying the chosen locations and
 * remaining demand.
 */
public Object process(Object oPLAStruct, Object oHistogram, List oCurrentInvList, boolean bCreateTasks, Object oWRTaskManger, 
					  YFS_Wave oWave, YFS_Item_UOM oItemUom, List lineList, List colPLAInputStruct) 
{
	WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct)oPLAStruct;
	WMSPLAProcessor currentPLAProcessor =  new WMSPLAProcessor(oPLAZoneStruct);
	currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());
	currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
	// The activity group is read from the item condition of this zone set's UOM condition, so a
	// null UOM condition or item condition fails here with NullPointerException before any
	// planning starts.
	currentPLAProcessor.setActivityGroup(getPlaUomCondition().getPlaItemCondition().getActivityGroup());
	
	WMSPutawayHistogram putawayHistogram=(WMSPutawayHistogram)oHistogram;
	// Because lineList is typed List, this resolves to the processItemPick that creates tasks once
	// after all statuses are staged and also passes the histogram to createTasks.
	processItemPick(currentPLAProcessor,putawayHistogram,oCurrentInvList, bCreateTasks, (WMSWRTaskManager)oWRTaskManger, oWave,
			        oItemUom,lineList,colPLAInputStruct);
	return currentPLAProcessor;
}

/**
 * Same setup as the list variant, but order-line quantities arrive as a Map, which selects the
 * processItemPick overload that creates tasks after each inventory status and rescans for statuses
 * that appear later.
 */
public Object process(Object oPLAStruct, Object oHistogram, List oCurrentInvList, boolean bCreateTasks, Object oWRTaskManger, 
		  YFS_Wave oWave, YFS_Item_UOM oItemUom, Map lineQtyMap, List colPLAInputStruct) {
	WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct)oPLAStruct;
	WMSPLAProcessor currentPLAProcessor =  new WMSPLAProcessor(oPLAZoneStruct);
	currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());
	currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
	currentPLAProcessor.setActivityGroup(getPlaUomCondition().getPlaItemCondition().getActivityGroup());
	
	WMSPutawayHistogram putawayHistogram=(WMSPutawayHistogram)oHistogram;
	processItemPick(currentPLAProcessor,putawayHistogram,oCurrentInvList, bCreateTasks, (WMSWRTaskManager)oWRTaskManger, oWave,
			        oItemUom,lineQtyMap,colPLAInputStruct);
	return currentPLAProcessor;
}

/**
 * Staging lookup without a wave, used by the Map path: with no staging zones it returns null;
 * otherwise it ranks locations by net available quantity when task inventory exists and falls back
 * to a plain zone search when it does not.
 */
private List getStagingLocations(WMSPLAZoneStruct oPLAZoneStruct, List oTaskInventoryList, double dPutawayQty, List plaStagingZones, WMSPutawayHistogram oHistogram, String sInvStatus)
{
	if (plaStagingZones == null || plaStagingZones.size() == 0)
		return null;
	
	List sortedList = new ArrayList();
	if (oTaskInventoryList != null && oTaskInventoryList.size() > 0)
	{
		// No inventory status is passed here, so availability across all statuses feeds the
		// ranking; an empty map leaves sortedList empty and assignDynamicLocation takes its
		// zone-key branch instead of the location-map branch.
		SortedMap netAvailQtyMap = ((YFS_Pla_Uom_ConditionImpl)getPlaUomCondition()).getNetAvailableDemandMap(plaStagingZones, oTaskInventoryList, true);
		
		if(netAvailQtyMap.size() > 0)
		{
			sortedList = ((YFS_Pla_Uom_ConditionImpl)getPlaUomCondition()).getListOfLocationsStructWithAvailQty(netAvailQtyMap);
			
			cat.debug("The SortedSet size is: "+sortedList.size());
		}
	}
	
	List putTasks = assignDynamicLocation(oPLAZoneStruct, dPutawayQty, plaStagingZones, oHistogram, sortedList, sInvStatus);
	
	List stagingLocations = new ArrayList();
	
	// Tasks that received no target location are dropped, so the returned list can be empty but is
	// not null once staging zones exist.
	Iterator iter = putTasks.iterator();
	while(iter.hasNext())
	{
		WMSPutawayManager.Task putTask = (WMSPutawayManager.Task)iter.next();
		if (putTask.getTarget() != null)
				stagingLocations.add(putTask);
	}		
	
	if (stagingLocations.size() > 0)
		cat.debug("Hurray: Staging locations found: "+stagingLocations.size());
	else
		cat.debug("Alas: Staging location not found.");

	return stagingLocations;
}

/**
 * This function identifies the staging location for the passed in quantity.
 * If it has found the staging location for the quantity, it returns true or else it returns false.
 * @param plaStagingZones (YFS_PLA_Zone_SetAttr)
 * @param currentPLAProcessor (contains already identified pickup locations)
 * @param oCurrentInvList
 * @param oHistogram
 * @param sInvStatus
 * @param dPutawayQty
 * @return true or false
 */
private boolean processStagingLocations(List plaStagingZones, WMSPLAProcessor currentPLAProcessor, List oCurrentInvList, 
										WMSPutawayHistogram oHistogram, String sInvStatus, double dPutawayQty) {
	WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
	List stagingLocations = null;
	// A zero or negative quantity skips the lookup and reports success, so a status with nothing
	// to stage never counts as a failure.
	if (dPutawayQty > 0)
	{
		stagingLocations = getStagingLocations(oPLAZoneStruct, oCurrentInvList, dPutawayQty, plaStagingZones, oHistogram, sInvStatus);
		if(stagingLocations == null || stagingLocations.size() <= 0)
		{
			cat.warn("Inside processStagingLocations: Staging Location could not be determined.");
			return false;
		}
		
		double qtySuggested = 0;
		Iterator iter = stagingLocations.iterator();
		while(iter.hasNext())
		{
			WMSPutawayManager.Task putTask = (WMSPutawayManager.Task)iter.next();	
			cat.debug("Staging Location found: "+putTask.getTarget().getLocation_Id());
			// Each location is recorded on the processor as soon as it is read, so the recorded
			// locations stay on the processor even if the total later falls short and false is
			// returned.
			currentPLAProcessor.addStagingLocation(putTask.getTarget(), putTask.getOInv());
			// For now below parameter is of not much use as, we are suggesting over allocated staging location 
			// if we were not able to find location with requested available qty
			qtySuggested += putTask.getOInv().dQuantity;
		}
		
		cat.debug("For item pick with staging location: availableQty = "+dPutawayQty+"; qtySuggested = "+qtySuggested);

		// Example: demand 10 with tasks of 4 and 3 gives qtySuggested 7, so false is returned
		// while both staging locations remain added.
		if (qtySuggested < dPutawayQty)
		{
			cat.warn("Should not have reached here as we are over allocating the first location if enough locations are not found.");
			cat.warn("For the demand "+dPutawayQty+" Putaway could suggest locations only for qty: "+qtySuggested);
			return false;
		}
	}
	return true;
}

/**
 * Planner for the Map path: allocates from inventory and dedicated locations, then stages by
 * inventory status when an activity determination exists, or looks for a pack location when it
 * does not, runs cross-dock for leftover demand, optionally creates tasks, and restores the saved
 * target.
 */
private void processItemPick(WMSPLAProcessor currentPLAProcessor, WMSPutawayHistogram oHistogram, List oCurrentInvList, boolean bCreateTasks, 
		WMSWRTaskManager oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom, Map lineQtyMap, List colPLAInputStruct) {
	
	YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

	WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
	
	YFS_Pla_Activity_Deter oPLAActivity = oPLAZoneStruct.getPlaActivityDeter();
	
	String sOldTargetLocationId = "";
	String sOldTargetZoneId = "";
	String sOldTargetZoneKey = "";
	// The current target is copied because a found pack location overwrites these three fields
	// below; the copies are written back at the end so callers see the original target.
	sOldTargetLocationId = currentPLAProcessor.getPLAInputStruct().sTargetLocationId;
	sOldTargetZoneId = currentPLAProcessor.getPLAInputStruct().sTargetZoneId;
	sOldTargetZoneKey = currentPLAProcessor.getPLAInputStruct().sTargetZoneKey;
	
	// Remaining demand before allocation; its drop after processInventoryAndDedicatedLocations is
	// the quantity just allocated.
	double totalDemandQty = currentPLAProcessor.getRemainingDemand();
	
	WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();
	
	// choose inventory from current inventory first and 
	//then from dedicated (prime/reserve pick location)
	processInventoryAndDedicatedLocations(currentPLAProcessor, oExclusionRule, oCurrentInvList);
	
	cat.debug("Remaining demand after dedicated loc:"+currentPLAProcessor.getRemainingDemand());
	cat.debug("Locations added after processing inventory and dedicated locations: "+currentPLAProcessor.getLocationList().size());
	
	boolean crossDockOppurtunity = false;

	// Cross-dock is allowed when there is no exclusion rule at all, or when the rule's bCrossDock
	// is set.
	if (oExclusionRule == null) {
		crossDockOppurtunity = true;
	} 
	else if (oExclusionRule != null && oExclusionRule.bCrossDock) {
		crossDockOppurtunity =  true;
	} 
	
	// Example: remaining demand 10 before and 4 after the inventory and dedicated pass gives
	// availableQty 6, the quantity that now needs a staging or pack destination.
	double availableQty = totalDemandQty - currentPLAProcessor.getRemainingDemand();

	// Stays empty when there is no activity determination, so cross-dock then receives an empty
	// staging zone list.
	List plaStagingZones = new ArrayList();
	
	if (oPLAActivity != null) {
		plaStagingZones = convertItemPickPlaStagZonesToPlaZoneSetAttrs(oPLAActivity.getPlaItemPickStagingZoneList());
		
		if (availableQty > 0) {

			// Totals the unconsidered located quantity by inventory status; building the map also
			// marks those locations considered, so a later call returns only locations added
			// since.
			Map distinctInvStatusMap = getDistinctInvStatusMap(currentPLAProcessor);
			
			List invStatusList = new ArrayList(distinctInvStatusMap.keySet());
			
			if (invStatusList.size() > 0) {
				// The bound is re-read on each pass, so keys appended at the last index extend the
				// loop; it stops once a rescan finds no unconsidered location with positive
				// quantity.
				for(int i=0; i<invStatusList.size(); i++) {
					String sInvStatus = (String) invStatusList.get(i);					
					// For appended keys the quantity is read from the latest map, the same one
					// those keys came from.
					double dQty = ((Double)distinctInvStatusMap.get(sInvStatus)).doubleValue();  

					boolean stagingLocationsFound = processStagingLocations(plaStagingZones, currentPLAProcessor, oCurrentInvList, oHistogram, sInvStatus, dQty);
					
					// A failed lookup is only logged; planning continues with task creation and
					// the next status.
					if(!stagingLocationsFound) {
						cat.xmltrace("ItemPick: Staging Locations could not be determined for: "+
								oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
						
						cat.warn("Inside if: Staging Location could not be determined.");
					}
					
					// In this path tasks are created after each status, and the processor is
					// flagged with crossDockingConsidered true; the flag is set back to false just
					// before cross-dock runs below.
					if(bCreateTasks){
						cat.debug("Inside if: Creating tasks before cross dock.");
					    oWRTaskManger.createTasks(getContext(), oWave, oItemUom, lineQtyMap, currentPLAProcessor, colPLAInputStruct);
					    currentPLAProcessor.set_crossDockingConsidered(true);
					}
					
					//Give a chance to process any new status inventory.
					if(i == invStatusList.size()-1) {
						// Rescanning after the last status gives any location added to the
						// processor's list since the previous scan its own staging pass; keys are
						// appended, so a status seen earlier can be processed again for the new
						// quantity.
						distinctInvStatusMap = getDistinctInvStatusMap(currentPLAProcessor);
						invStatusList.addAll(new ArrayList(distinctInvStatusMap.keySet()));
					}
					
				}
			} else {
				// With no unconsidered located quantity, the whole availableQty is staged under an
				// empty inventory status.
				boolean stagingLocationsFound = processStagingLocations(plaStagingZones, currentPLAProcessor, oCurrentInvList, oHistogram, "", availableQty);
				if(!stagingLocationsFound) {
					cat.warn("Inside else: Staging Location could not be determined.");
					cat.xmltrace("ItemPick: Staging Locations could not be determined for: "+
							oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
				}
				
				if(bCreateTasks){
					cat.debug("Inside else: Creating tasks before cross dock.");
				    oWRTaskManger.createTasks(getContext(), oWave, oItemUom, lineQtyMap, currentPLAProcessor, colPLAInputStruct);
				    currentPLAProcessor.set_crossDockingConsidered(true);
				}
			}
		}
	} else {
		// Without an activity determination, a pack location is sought when something was
		// allocated or when cross-dock is allowed, even if nothing was allocated.
		if (availableQty > 0 || crossDockOppurtunity) {
			if (crossDockOppurtunity) {
				// When cross-dock is allowed the pack location is sized for the full original
				// demand instead of the allocated part, for example 10 instead of 6.
				availableQty = totalDemandQty;
			}

			cat.debug("crossDockOppurtunity: "+crossDockOppurtunity+" , Looking for pack location for qty = "+availableQty);
			currentPLAProcessor.setPackLocationRequired(true);

			YFS_Location packLocation = getPackLocation(oPLAZoneStruct, availableQty, currentPLAProcessor, oHistogram);
			// The result is stored on the processor even when it is null, after
			// setPackLocationRequired has already been set.
			currentPLAProcessor.setPackLocation(packLocation);
			if(packLocation != null)
			{
				cat.debug("Pack Location found: "+packLocation.getLocation_Id());
				
				// The pack location temporarily becomes the input struct's target; cross-dock and
				// createTasks receive the processor and can read it through getPLAInputStruct
				// until the saved target is restored.
				overrideTargetDetailsOnInputStruct(currentPLAProcessor.getPLAInputStruct(),					
						packLocation.getLocation_Id(),
						packLocation.getZone().getZone_Id(),
						packLocation.getZone().getZone_Key()
				);
			}
			else
			{
				cat.xmltrace("ItemPick: Pack Location could not be determined for: "+
						oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
				cat.warn("Pack Location could not be determined.");
			}
		}
	}

	// Cross-dock runs only for demand still open after inventory, dedicated locations and staging;
	// crossDockingConsidered is cleared first.
	if (crossDockOppurtunity && currentPLAProcessor.getRemainingDemand() > 0) {
		cat.debug("Item Pick Calling cross dock.........");
		currentPLAProcessor.set_crossDockingConsidered(false);
		// Pass the already determined plaStagingZones along.
		plaUomCondition.processCrossDockZones(currentPLAProcessor, plaStagingZones);
	}
	
	// This final call covers anything cross-dock added; in the staging branch createTasks may
	// therefore run several times on the same processor.
	if(bCreateTasks){
		cat.debug("Creating tasks after cross dock.");
		oWRTaskManger.createTasks(getContext(), oWave, oItemUom, lineQtyMap, currentPLAProcessor, colPLAInputStruct);
	}
	
	// Writes back the target values saved on entry, undoing any pack-location override.
	overrideTargetDetailsOnInputStruct(currentPLAProcessor.getPLAInputStruct(),					
			sOldTargetLocationId,
			sOldTargetZoneId,
			sOldTargetZoneKey
	);
	
}

/**
 * Planner for the list path: same sequence as the Map path, except staging lookups receive the
 * wave, tasks before cross-dock are created once after all statuses instead of per status, the
 * status list is not rescanned, and createTasks also receives the histogram.
 */
private void processItemPick(WMSPLAProcessor currentPLAProcessor, WMSPutawayHistogram oHistogram, List oCurrentInvList, boolean bCreateTasks, 
		WMSWRTaskManager oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom, List lineList, List colPLAInputStruct) 
{	
	YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

	WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
	
	YFS_Pla_Activity_Deter oPLAActivity = oPLAZoneStruct.getPlaActivityDeter();
	
	String sOldTargetLocationId = "";
	String sOldTargetZoneId = "";
	String sOldTargetZoneKey = "";
	// Saved for the same reason as in the Map path: a pack location below replaces these fields
	// until the end of the method.
	sOldTargetLocationId = currentPLAProcessor.getPLAInputStruct().sTargetLocationId;
	sOldTargetZoneId = currentPLAProcessor.getPLAInputStruct().sTargetZoneId;
	sOldTargetZoneKey = currentPLAProcessor.getPLAInputStruct().sTargetZoneKey;
	
	double totalDemandQty = currentPLAProcessor.getRemainingDemand();
	
	WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();
	
	processInventoryAndDedicatedLocations(currentPLAProcessor, oExclusionRule, oCurrentInvList);
	
	cat.debug("Remaining demand after dedicated loc:"+currentPLAProcessor.getRemainingDemand());
	cat.debug("Locations added after processing inventory and dedicated locations: "+currentPLAProcessor.getLocationList().size());
	
	boolean crossDockOppurtunity = false;

	if (oExclusionRule == null) {
		crossDockOppurtunity = true;
	} 
	else if (oExclusionRule != null && oExclusionRule.bCrossDock) {
		crossDockOppurtunity =  true;
	} 
	
	// Quantity allocated by the inventory and dedicated pass, measured as the drop in remaining
	// demand.
	double availableQty = totalDemandQty - currentPLAProcessor.getRemainingDemand();

	List plaStagingZones = new ArrayList();
	
	if (oPLAActivity != null) {
		plaStagingZones = convertItemPickPlaStagZonesToPlaZoneSetAttrs(oPLAActivity.getPlaItemPickStagingZoneList());
		
		if (availableQty > 0) {
			Map distinctInvStatusMap = getDistinctInvStatusMap(currentPLAProcessor);
			List invStatusList = new ArrayList(distinctInvStatusMap.keySet());
			cat.debug("Size of invStatusList:"+invStatusList.size());
			if (invStatusList.size() > 0) {
				for(int i=0; i<invStatusList.size(); i++) {
					String sInvStatus = (String) invStatusList.get(i);					
					double dQty = ((Double)distinctInvStatusMap.get(sInvStatus)).doubleValue();  
					
					cat.debug("Processing Inventory Status:"+sInvStatus + " Quantity:"+dQty);
					// Passing the wave selects the lookup that can load task inventory itself when
					// none was supplied.
					boolean stagingLocationsFound = processStagingLocations(plaStagingZones, currentPLAProcessor, oCurrentInvList, oHistogram, sInvStatus, dQty,oWave);
					
					if(!stagingLocationsFound) {
						// Trace entries here are message keys, with the item id attached as a
						// separate trace detail.
						cat.xmltrace("Message_ItemPick_Staging_Locn_not_Found_For_Item");
						cat.warn("Inside if: Staging Location could not be determined.");
						cat.xmlTraceDetail("Item_Id",oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
					}
					
				}
				// Runs once, after every status has been staged, and flags crossDockingConsidered
				// as in the Map path.
				if(bCreateTasks){
					cat.debug("Inside if: Creating tasks before cross dock.");
				    oWRTaskManger.createTasks(getContext(), oWave, oItemUom, lineList, currentPLAProcessor, colPLAInputStruct, oHistogram);
				    currentPLAProcessor.set_crossDockingConsidered(true);
				}
			} else {
				// With no unconsidered located quantity, the whole allocated quantity is staged
				// under an empty inventory status.
				boolean stagingLocationsFound = processStagingLocations(plaStagingZones, currentPLAProcessor, oCurrentInvList, oHistogram, "", availableQty,oWave);
				if(!stagingLocationsFound) {
					cat.warn("Inside else: Staging Location could not be determined.");
					cat.xmltrace("Message_ItemPick_Staging_Locn_not_Found_For_Item");
					cat.xmlTraceDetail("Item_Id",oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
				}
				
				if(bCreateTasks){
					cat.debug("Inside else: Creating tasks before cross dock.");
				    oWRTaskManger.createTasks(getContext(), oWave, oItemUom, lineList, currentPLAProcessor, colPLAInputStruct, oHistogram);
				    currentPLAProcessor.set_crossDockingConsidered(true);
				}
			}
		}
	} else {
		// Same pack-location rule as the Map path: the full demand is used when cross-dock is
		// allowed.
		if (availableQty > 0 || crossDockOppurtunity) {
			if (crossDockOppurtunity) {
				availableQty = totalDemandQty;
			}

			cat.debug("crossDockOppurtunity: "+crossDockOppurtunity+" , Looking for pack location for qty = "+availableQty);
			currentPLAProcessor.setPackLocationRequired(true);

			YFS_Location packLocation = getPackLocation(oPLAZoneStruct, availableQty, currentPLAProcessor, oHistogram);
			currentPLAProcessor.setPackLocation(packLocation);
			if(packLocation != null)
			{
				cat.debug("Pack Location found: "+packLocation.getLocation_Id());
				
				// The found pack location stands in as the target for cross-dock and task creation
				// until the restore at the end.
				overrideTargetDetailsOnInputStruct(currentPLAProcessor.getPLAInputStruct(),					
						packLocation.getLocation_Id(),
						packLocation.getZone().getZone_Id(),
						packLocation.getZone().getZone_Key()
				);
			}
			else
			{
				cat.xmltrace("Message_ItemPick_Pack_Locn_not_Found_For_Item");
				cat.warn("Pack Location could not be determined.");
				cat.xmlTraceDetail("Item_Id",oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
			}
		}
	}

	// Leftover demand goes to cross-dock with whatever staging zones were derived, possibly none.
	if (crossDockOppurtunity && currentPLAProcessor.getRemainingDemand() > 0) {
		cat.debug("Item Pick Calling cross dock.........");
		currentPLAProcessor.set_crossDockingConsidered(false);
		// Pass the already determined plaStagingZones along.
		plaUomCondition.processCrossDockZones(currentPLAProcessor, plaStagingZones);
	}
	
	if(bCreateTasks){
		cat.debug("Creating tasks after cross dock.");
		oWRTaskManger.createTasks(getContext(), oWave, oItemUom, lineList, currentPLAProcessor, colPLAInputStruct, oHistogram);
	}
	
	// Restores the original target saved on entry.
	overrideTargetDetailsOnInputStruct(currentPLAProcessor.getPLAInputStruct(),					
			sOldTargetLocationId,
			sOldTargetZoneId,
			sOldTargetZoneKey
	);
			
}

/**
 * Sets all three target fields together so that location, zone id and zone key always describe the
 * same place; passing the saved values restores the earlier target.
 */
private void overrideTargetDetailsOnInputStruct(WMSPLAInputStruct oPlaInputStruct, String sLocationId, String sZoneId, String sZoneKey)
{
	oPlaInputStruct.sTargetLocationId = sLocationId;
	oPlaInputStruct.sTargetZoneId = sZoneId;
	oPlaInputStruct.sTargetZoneKey = sZoneKey;
}

/**
 * Decides whether pending inbound counts for inventory zones: true when Use_Dedicated_Locations is
 * not "Y"; when it is "Y", false only if inventory zones exist and the target inventory has
 * dedicated locations in them.
 */
private boolean considerPendInOfInvZone(WMSPLAProcessor oCurrentPLAProcessor)
{
	//If Use_Dedicated_Locations flag is "N" then pending inbound is considered for the inventory zones
	if(!YFCObject.equals(getUse_Dedicated_Locations(),"Y"))
		return true;
	
	//Pending Inbound need to be considered for prime pick locations only if the dedicated prime location is not available for this item 
	WMSPLAZoneStruct oPLAZoneStruct = oCurrentPLAProcessor.getPLAZoneStruct();
	
	List inventoryZones = getInventoryZoneAttrList();
	if(inventoryZones != null && inventoryZones.size() > 0)
	{
		List dedicatedLocList = WMSLocationUtils.getDedicatedLocations(				// get dedicated prime/reserve locations if any for this inventory
				getContext(), 
				oCurrentPLAProcessor.getPLAInputStruct().oTargetInvStruct,
				oPLAZoneStruct.getZoneList(inventoryZones));
		
		//If dedicated locations found for this inventory then pending inbound is not considered
		if(dedicatedLocList != null && dedicatedLocList.size() > 0)
			return false;
		else
			return true;
	}
	
	// With no inventory zones configured there is nothing to check for dedicated locations, so
	// pending inbound is considered.
	return true;
}

/**
 * Allocates first from inventory zones and then from dedicated locations; dedicated locations are
 * only tried for demand the inventory zones left open.
 */
private void processInventoryAndDedicatedLocations(WMSPLAProcessor currentPLAProcessor, WMSPlaExclusionRules oExclusionRule, List oTaskInventoryList)
{
	YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

	// The pending inbound flag is computed before the inventory zones are processed and is passed
	// along with the supplied task inventory and a new empty list.
	plaUomCondition.processInventoryZones(currentPLAProcessor, getInventoryZoneAttrList(), new ArrayList(), oTaskInventoryList, considerPendInOfInvZone(currentPLAProcessor));

	// When split constraints are honoured the dedicated pass is skipped, whatever the exclusion
	// rule or dedicated flag says.
	boolean bHonourSplitConstraint = splitConstraintsToBeHonoured();
	cat.debug("Split Constraints Defined:"+bHonourSplitConstraint);
	//No need to process dedicated locations if honour split constraints is turned on
	  if(!bHonourSplitConstraint)
		{
			cat.debug("Item Pick Remaining demand before dedicated loc:"+currentPLAProcessor.getRemainingDemand());
			// Dedicated locations need open demand, an exclusion rule that is absent or allows
			// overallocating dedicated locations, and Use_Dedicated_Locations equal to "Y".
			if (	currentPLAProcessor.getRemainingDemand() > 0 
					&& (oExclusionRule == null || (oExclusionRule != null 	&& oExclusionRule.bOverallocateDedicatedLocation))
					&& equals(getUse_Dedicated_Locations(), "Y") ) {
				plaUomCondition.processDedicatedLocations(currentPLAProcessor, getInventoryZoneAttrList());
			}
		}
}

/**
 * This function identifies the staging location for the passed in available Qty.
 * If it has found the staging location for available qty, it returns true or else it returns false.
 * @param plaStagingZones (YFS_PLA_Zone_SetAttr)
 * @param currentPLAProcessor (contains already identified pickup locations)
 * @param oCurrentInvList
 * @param oHistogram
 * @param sInvStatus
 * @param dPutawayQty
 * @param fWave
 * @return true or false
 */
private boolean processStagingLocations(List plaStagingZones, WMSPLAProcessor currentPLAProcessor, List oCurrentInvList, WMSPutawayHistogram oHistogram, String sInvStatus, double dPutawayQty, YFS_Wave fWave) 
{
	WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
	List stagingLocations = null;
	
	// Same rules as the lookup without a wave: a non-positive quantity returns true untouched, an
	// empty lookup returns false, and a short total returns false after the found locations were
	// already added.
	if (dPutawayQty > 0)
	{
		stagingLocations = getStagingLocations(oPLAZoneStruct, oCurrentInvList, dPutawayQty, plaStagingZones, oHistogram, sInvStatus, fWave);
		if(stagingLocations == null || stagingLocations.size() <= 0)
		{
			cat.warn("Inside processStagingLocations: Staging Location could not be determined.");
			return false;
		}
		
		double qtySuggested = 0;
		Iterator iter = stagingLocations.iterator();
		while(iter.hasNext())
		{
			WMSPutawayManager.Task putTask = (WMSPutawayManager.Task)iter.next();	
			cat.debug("Staging Location found: "+putTask.getTarget().getLocation_Id());
			currentPLAProcessor.addStagingLocation(putTask.getTarget(), putTask.getOInv());
			// For now below parameter is of not much use as, we are suggesting over allocated staging location 
			// if we were not able to find location with requested available qty
			qtySuggested += putTask.getOInv().dQuantity;
		}
		
		cat.debug("For item pick with staging location: availableQty = "+dPutawayQty+"; qtySuggested = "+qtySuggested);

		// Example: requested 8 and suggested 8 passes; suggested 7.5 returns false.
		if (qtySuggested < dPutawayQty)
		{
			cat.warn("Should not have reached here as we are over allocating the first location if enough locations are not found.");
			cat.warn("For the demand "+dPutawayQty+" Putaway could suggest locations only for qty: "+qtySuggested);
			return false;
		}
	}

	return true;
}

/**
 * Builds status-to-quantity totals from the processor's location breakups that are neither
 * considered nor task-created, in first-seen order because of the LinkedHashMap; for example A "G"
 * 3, B "G" 2 and C "H" 5 give {G=5.0, H=5.0}, and A, B and C become considered.
 */
private Map getDistinctInvStatusMap(WMSPLAProcessor currentPLAProcessor) {
	Map map = new LinkedHashMap();
	
	List locationList = currentPLAProcessor.getLocationList();
	String sInvStatus = "";
	double dQty = 0;
	
	Iterator iter = locationList.iterator();
	while(iter.hasNext())
	{
		WMSLocationBreakup oLoc = (WMSLocationBreakup)iter.next();
		// Task-created or already counted breakups are skipped, which is what lets a rescan return
		// only new quantity.
		if (!oLoc.bConsidered && !oLoc.bTaskCreated)
		{	
			sInvStatus = oLoc.oInvStruct.sInventoryStatus;
			dQty = oLoc.dQuantity;
			
			cat.debug("Inventory Status :"+sInvStatus+" having quantity: "+dQty);
			
			populateInvStatutMap(map, sInvStatus, dQty, oLoc);
		}
	}
	return map;
}

/**
 * Adds dQty to the running total for its status; a zero or negative quantity is skipped without
 * marking the location, so that location is counted by a later scan if its quantity becomes
 * positive.
 */
private void populateInvStatutMap(Map map, String sInvStatus, double dQty, WMSLocationBreakup oLoc) {
	if(dQty <= 0)
		return;
	
	if(map.containsKey(sInvStatus))
	{
		dQty += ((Double)map.get(sInvStatus)).doubleValue();
	}	
	
	map.put(sInvStatus, new Double(dQty));
	
	// Marking the location prevents the next getDistinctInvStatusMap call from counting it again.
	oLoc.bConsidered = true;
}

/**
 * Turns staging zone attributes into zone keys and asks WMSDynamicLocationUtils for put-away
 * tasks: the ranked location list is used when it has entries, otherwise a search over the zone
 * keys.
 */
private List assignDynamicLocation(WMSPLAZoneStruct oPLAZoneStruct, double dPutawayQty, List plaStagingZones, WMSPutawayHistogram oHistogram, List sortedList, String sInvStatus) {
	String[] key = getZoneList(plaStagingZones);
	
	cat.debug("Zones:"+key.length);
	if (sortedList != null && sortedList.size() > 0) {
		return WMSDynamicLocationUtils.getDynamicLocationFromLocationMap(getContext(), oPLAZoneStruct, sortedList, dPutawayQty,
				key, "", oPLAZoneStruct.getAllInventory(), oHistogram, sInvStatus, true);
	} else {
		return WMSDynamicLocationUtils.getDynamicLocation(getContext(), oPLAZoneStruct, dPutawayQty, key, "",
				"", oPLAZoneStruct.getAllInventory(),  oHistogram, true, sInvStatus, true, new ArrayList());
	}
}

/**
 * Identify staging location for a given quantity
 * @param oPLAZoneStruct
 * @param oTaskInventoryList
 * @param dPutawayQty
 * @param plaStagingZones
 * @param oHistogram
 * @param sInvStatus
 * @param wave
 * @return the put tasks with a target location, or null if there are no staging zones
 */
private List getStagingLocations(WMSPLAZoneStruct oPLAZoneStruct, List oTaskInventoryList, 
		double dPutawayQty, List plaStagingZones, WMSPutawayHistogram oHistogram, String sInvStatus, YFS_Wave wave){
	
	if (plaStagingZones == null || plaStagingZones.size() == 0){
		return null;
	}
	
	List sortedList = new ArrayList();
	// Task inventory is loaded here only when none was passed in and no zone set at this node uses
	// dedicated or dynamic locations; the across-wave list is filled for the wave first if it is
	// empty, and the current inventory for the target inventory then replaces the empty input.
	if (YFCObject.isVoid(oTaskInventoryList) || oTaskInventoryList.size() <= 0) {
		cat.debug("oTaskInventoryList is void.");
		// do not execute the below two lines if dedicated/dynamic loc flags are checked in any zone set, this is
		// because in this case, the system would have loaded the task inventory already
		if(!isPLAWithDedicatedOrDynamicLogic()) {
			if(oPLAZoneStruct._oPLAStruct.getWRPLA().getTaskInventoryAcrossWaveList().size() <= 0) {
				cat.debug("oTaskInventoryList is not loaded as there is no pla zone set with dedicated/dynamic flag turned on. Load it now");
				WMSWaveUtils.checkExistingInventoryForShipmentLines(getContext(), wave, oPLAZoneStruct._oPLAStruct.getWRPLA());
			}
			oTaskInventoryList = oPLAZoneStruct._oPLAStruct.getWRPLA().getCurrentInventoryList(getContext(), oPLAZoneStruct._oPLAStruct.oTargetInvStruct);
		}
	}
	
	if(oTaskInventoryList != null && oTaskInventoryList.size() > 0){
		// Unlike the lookup without a wave, availability is filtered by the inventory status being
		// staged.
		SortedMap netAvailQtyMap = ((YFS_Pla_Uom_ConditionImpl)getPlaUomCondition()).getNetAvailableDemandMap(plaStagingZones, oTaskInventoryList, true, sInvStatus);
		if(netAvailQtyMap.size() > 0){
			sortedList = ((YFS_Pla_Uom_ConditionImpl)getPlaUomCondition()).getListOfLocationsStructWithAvailQty(netAvailQtyMap);
			cat.debug("The SortedSet size is: "+sortedList.size());
		}
	}
	
	List putTasks = assignDynamicLocation(oPLAZoneStruct, dPutawayQty, plaStagingZones, oHistogram, sortedList, sInvStatus);
	
	List stagingLocations = new ArrayList();
	
	// Only tasks with a target are returned; the list may be empty.
	Iterator iter = putTasks.iterator();
	while(iter.hasNext()){
		WMSPutawayManager.Task putTask = (WMSPutawayManager.Task)iter.next();
		if (putTask.getTarget() != null){
			stagingLocations.add(putTask);
		}
	}		
	
	if (stagingLocations.size() > 0){
		cat.debug("Hurray: Staging locations found: "+stagingLocations.size());
	} else{
		cat.debug("Alas: Staging location not found.");
	}
	
	return stagingLocations;
}

/**
 * Wraps each staging zone as a zone attribute named "StagingZone" whose value is the zone id and
 * whose zone set is this one, so staging zones can go through the same zone-attribute helpers
 * (getZoneList, getNetAvailableDemandMap) as configured attributes; order follows the input list.
 */
private List convertItemPickPlaStagZonesToPlaZoneSetAttrs(List plaStagingZones) {
	List plaZoneSetAttrs = new ArrayList();
	
	Iterator iter = plaStagingZones.iterator();
	while(iter.hasNext())
	{
		YFS_Pla_Item_Pick_Staging_Zone plaStagingZone = (YFS_Pla_Item_Pick_Staging_Zone)iter.next();
		YFS_Pla_Zone_Attr plaZoneAttr = YFS_Pla_Zone_Attr.newInstance((YFSContext) getDBContext());
		plaZoneAttr.setPlaZoneSet(this);
		plaZoneAttr.setAttr_Name("StagingZone");
		plaZoneAttr.setValue(plaStagingZone.getZone_Id());
		plaZoneSetAttrs.add(plaZoneAttr);
	}
	
	return plaZoneSetAttrs;
}

private YFS_Location getPackLocation(WMSPLAZoneStruct oPLAZoneStruct, double dDemantQty, WMSPLAProcessor currentPLAProcessor, WMSPutawayHistogram oHistogram) 
{
	YFS_Location packLocation = null;
		
	// No zone keys are given and "PACK" is passed for both string arguments; the demand quantity
	// sizes the search.
	List putTasks = WMSDynamicLocationUtils.getDynamicLocation((YFSContext) getDBContext(), oPLAZoneStruct, dDemantQty, null, "PACK", "PACK", 
									oPLAZoneStruct.getAllInventory(),  oHistogram, true, "", true, new ArrayList());
	
	// The first task with a target wins; null is returned when no task has one.
	Iterator iter = putTasks.iterator();
	while(iter.hasNext())
	{
		WMSPutawayManager.Task putTask = (WMSPutawayManager.Task)iter.next();
		if (putTask.getTarget() != null)
		{								
			packLocation = putTask.getTarget();
			break;
		}
	}
	
	return packLocation;
}


/**
 * @param zoneAttrList
 * @return the zone keys of the zone attributes that have a zone
 */
private String[] getZoneList(List zoneAttrList) {
	// Attributes without a resolved zone are skipped, so the array can be shorter than the list;
	// an empty list yields an empty array, logged as zero zones by assignDynamicLocation.
	List keys = new ArrayList();
	
	YFS_Zone oZone = null;
	YFS_Pla_Zone_Attr oZoneAttr = null;
	Iterator itr = zoneAttrList.iterator();
	while(itr.hasNext())
	{
		oZoneAttr = (YFS_Pla_Zone_Attr)itr.next();
		oZone = oZoneAttr.getZone();

		if (oZone == null)
			continue;
		keys.add(oZone.getZone_Key());
		cat.debug("*********Adding zonme:"+oZone.getZone_Key());
	}
	
	return (String[])keys.toArray(new String[0]);
}

/**
 * Reports whether any matching zone set row exists for this node; every call runs a database
 * query, and getStagingLocations makes this call each time it receives empty task inventory.
 */
private boolean isPLAWithDedicatedOrDynamicLogic() {
	boolean bPLAWithDedicatedOrDynamicLogic = false;
	
	PLTQueryBuilder builder = getPLAZoneForNodeQuery();
	List zoneList = YFS_Pla_Zone_SetDBHome.getInstance().listWithWhere(getDBContext(),builder, 1);
	if(zoneList.size() > 0){
		bPLAWithDedicatedOrDynamicLogic = true;
	}
	
	if (cat.isDebugEnabled()) {
		cat.debug("ITEM_PICK_ZONE_SET Node has PLA with dediceted/dynamic logic:"+bPLAWithDedicatedOrDynamicLogic);
	}					
	return bPLAWithDedicatedOrDynamicLogic;
}

/**
 * Matches zone sets on this node's key, with an entity name among the order, batch and item pick
 * kinds, and with dedicated or dynamic locations set to "Y"; the parentheses keep the OR from
 * loosening the node and entity filters.
 */
PLTQueryBuilder getPLAZoneForNodeQuery() {
	PLTQueryBuilder builder = new PLTQueryBuilder();
	
	builder.appendString("YFS_PLA_ZONE_SET.NODE_KEY", "=", this.getNode_Key());
	String[] entityName={"Order_Pick_Pla_Zone_Set", "Batch_Pick_Pla_Zone_Set", "Item_Pick_Pla_Zone_Set"};
	builder.appendAND().appendStringForIN("YFS_PLA_ZONE_SET.ENTITY_NAME", entityName);
	builder.appendAND().appendOpenParenthesis()
	.appendString("YFS_PLA_ZONE_SET.USE_DEDICATED_LOCATIONS", "=", "Y").appendOR()
	.appendString("YFS_PLA_ZONE_SET.USE_DYNAMIC_LOCATIONS", "=", "Y")
	.appendCloseParenthesis();
	
	return builder;
}
}
