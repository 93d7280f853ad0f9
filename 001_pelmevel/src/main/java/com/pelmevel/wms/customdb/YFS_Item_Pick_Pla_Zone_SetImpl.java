/*
 * Plans pick locations for one item's demand under an item-pick zone set and, when asked, creates
 * the wave tasks for them. process wraps the zone struct in a WMSPLAProcessor and hands it to
 * processItemPick. That method first allocates from inventory zones and dedicated locations. It
 * then puts the quantity so allocated onto the staging zones of the activity determination, or,
 * when there is no activity determination, picks one pack location and temporarily points the
 * input struct's target at it. Any demand still unmet may then go to cross-dock zones, with tasks
 * created before and after that step when bCreateTasks is set. The processor is the shared state:
 * the steps read and change its location list, remaining demand and input-struct target fields in
 * turn, and the original target is written back at the end.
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
 * Extends the zone set record with pick-location logic; its getters (getPlaUomCondition,
 * getUse_Dedicated_Locations, getInventoryZoneAttrList, getNode_Key) supply the rule data that the
 * methods below read.
 */
public class YFS_Item_Pick_Pla_Zone_SetImpl extends YFS_Item_Pick_Pla_Zone_Set {

	  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Item_Pick_Pla_Zone_SetImpl.class); 

	  

	  /**
	   * Business Logic for Item Pick PLA RULE SET Processes Inventory, dedicated and Staging Locations
	   * @param oPLAStruct
	   * @param oHistogram
	   */
	  public Object process(Object oPLAStruct, Object oHistogram,
			  				List oCurrentInvList, boolean bCreateTasks,
							Object oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom,
							List lineList, List colPLAInputStruct) {
		// The caller must pass a WMSPLAZoneStruct, a WMSPutawayHistogram and a WMSWRTaskManager in
		// the Object parameters; other types fail the casts here and in the call below.
		WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct)oPLAStruct;
		
		WMSPLAProcessor currentPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);
		
		currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());
		currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
		// The activity group is read through this zone set's UOM condition and its item condition,
		// so both must be present before process is called.
		currentPLAProcessor.setActivityGroup((this.getPlaUomCondition().getPlaItemCondition().getActivityGroup()));
		processItemPick(currentPLAProcessor,(WMSPutawayHistogram)oHistogram,oCurrentInvList, bCreateTasks, (WMSWRTaskManager)oWRTaskManger, oWave, oItemUom, lineList, colPLAInputStruct);
		// The returned processor carries the location breakups, the staging or pack locations and
		// the remaining demand that processItemPick left in it.
		return currentPLAProcessor;
	  }
	  
	  /* 
	  * Method processes the input passed to it.
	  * Step 1 process inventory Zones/ Dedicated Location
	  * Step 2 if demand is not met, get dynamic locations.
	  */
	  private void processItemPick(WMSPLAProcessor currentPLAProcessor, WMSPutawayHistogram oHistogram, List oCurrentInvList, 
              						  boolean bCreateTasks, WMSWRTaskManager oWRTaskManger, YFS_Wave oWave, 
              						  YFS_Item_UOM oItemUom, List lineList, List colPLAInputStruct) {
		 YFS_Pla_Uom_Condition plaUomCondition = this.getPlaUomCondition();
		 WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
		 
		 YFS_Pla_Activity_Deter oPLAActivity = oPLAZoneStruct.getPlaActivityDeter();
		 
		 
		 //keep backup of target location/zone etc
		 String sOldTargetLocationId = currentPLAProcessor.getPLAInputStruct().sTargetLocationId;
		 String sOldTargetZoneId = currentPLAProcessor.getPLAInputStruct().sTargetZoneId;
		 String sOldTargetZoneKey = currentPLAProcessor.getPLAInputStruct().sTargetZoneKey;
		 
		 // Total demand is captured before step 1 so that the quantity allocated by inventory and
		 // dedicated locations can later be derived as a difference.
		 double totalDemandQty = currentPLAProcessor.getRemainingDemand();
		 WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule(); 
		 
		 //Step 1 process inventory Zones/ Dedicated Location 
		 processInventoryAndDedicatedLocations(currentPLAProcessor, oExclusionRule,oCurrentInvList);
		 
		 cat.debug("Remaining demand after dedicated loc:" + currentPLAProcessor.getRemainingDemand());		 
		 cat.debug("Locations added after processing inventory and dedicated locations: " + currentPLAProcessor.getLocationList().size());
		 
		 boolean crossDockOppurtunity = false; 
		 
		 // With no exclusion rule, cross-dock is allowed by default; with one, it is allowed only
		 // when its bCrossDock flag is set.
		 if((oExclusionRule == null) || ((oExclusionRule != null) &&  oExclusionRule.bCrossDock))
		 { 
			 crossDockOppurtunity = true;
		 }
		 
		 // availableQty is the quantity already allocated in step 1: with a total of 10 and 4
		 // still unmet afterwards, it is 6, and that is what goes to staging or pack.
		 double availableQty = totalDemandQty - currentPLAProcessor.getRemainingDemand();
		 
		 //A List to hold picked staging Zones.
		 List plaStagingZones = new ArrayList();
		 // A non-null activity determination selects the staging branch; without one, the
		 // pack-location branch may run instead, and plaStagingZones stays an empty list for the
		 // cross-dock call.
		 if (oPLAActivity!=null) {
			 //Convert the pla Staging Zones to list of PLAZoneSetAttrs
			 plaStagingZones = this.convertItemPickPlaStagZonesToPlaZoneSetAttrs(oPLAActivity.getPlaItemPickStagingZoneList());
			 
			 if(availableQty > 0.0)
			 {
				 
				 // The map covers only breakups not yet considered or tasked, so each inventory
				 // status gets its own staging search with its summed quantity.
				 Map distinctInvStatusMap = getDistinctInvStatusMap(currentPLAProcessor);
				 
				 List invStatusList = new ArrayList(distinctInvStatusMap.keySet());
				 
				 cat.debug("Size of invStatusList:" + invStatusList.size());
				 
				 if (invStatusList.size() > 0)
				 {
					 
					 for(int i=0; i < invStatusList.size(); i++)
					 {
						 String sInvStatus = (String)invStatusList.get(i);
						 double dQty = ((Double)distinctInvStatusMap.get(sInvStatus)).doubleValue();
						 
						 cat.debug("Processing Inventory Status:" + sInvStatus + " Quantity:" + dQty);
						 
						 boolean stagingLocationsFound = this.processStagingLocations(plaStagingZones, 
								 										 currentPLAProcessor,
								 										 oCurrentInvList,
								 										 oHistogram,
								 										 sInvStatus,
								 										 dQty,
								 										 oWave);
						 
						 if(!stagingLocationsFound)
						 {
							  cat.xmltrace("Message_ItemPick_Staging_Locn_not_Found_For_Item"); 					  					
							  cat.warn("Inside if: Staging Location could not be determined.");  
							  cat.xmlTraceDetail("Item_Id", oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId); 
						 }
						 
					 }
					 
					 // Tasks for the staging allocations are created here, before cross-dock; the
					 // flag set to true afterwards is set back to false at the cross-dock step if
					 // that step runs.
					 if(bCreateTasks)
					 {
						 cat.debug("Inside if: Creating tasks before cross dock.");
						 oWRTaskManger.createTasks(getContext(), oWave, oItemUom, lineList, currentPLAProcessor, colPLAInputStruct, oHistogram);
						 //after cross dock consider, shud be reset
		                 currentPLAProcessor.set_crossDockingConsidered(true);
					 }
				 }
				 else  
				 {
					 // When no unconsidered breakup has a positive quantity the map is empty, so
					 // staging is searched once with an empty status and the whole availableQty.
					 boolean stagingLocationsFound = this.processStagingLocations(plaStagingZones, 
																				  currentPLAProcessor,
																				  oCurrentInvList,
																				  oHistogram,
																				  "",
																				  availableQty,
																				  oWave);
					  
					 if(!stagingLocationsFound)
					 {
						  cat.warn("Inside else: Staging Location could not be determined.");
						  cat.xmltrace("Message_ItemPick_Staging_Locn_not_Found_For_Item");
						  cat.xmlTraceDetail("Item_Id", oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
					 }
					 				 	
					 if(bCreateTasks)
					 {
						 cat.debug("Inside else: Creating tasks before cross dock.");
						 oWRTaskManger.createTasks(getContext(), oWave, oItemUom, lineList, currentPLAProcessor, colPLAInputStruct, oHistogram);
						 //after cross dock consider, shud be reset
		                 currentPLAProcessor.set_crossDockingConsidered(true);
					 }
				 }
			 }
			 
		 } else if(availableQty > 0.0 || crossDockOppurtunity)
		 {
			 //in case  available qty == 0 and xdock needs to happen, we will consume demand with any pack location.
			 if (crossDockOppurtunity)
				 availableQty = totalDemandQty;
			 
			 // Example: a total of 10 with 4 unmet gives 6, but with cross-dock allowed the pack
			 // search uses 10, so a pack location is sought even when step 1 allocated nothing.
			 cat.debug("crossDockOppurtunity: " + crossDockOppurtunity + " , Looking for pack location for qty = " + availableQty);
			 			 			 
			 // The processor is flagged before the search, so it records that a pack location is
			 // required even when none is found.
			 currentPLAProcessor.setPackLocationRequired(true);			 
			 //Find a dynamic location if pla staging zone do not exist.
			 YFS_Location packLocation = this.getPackLocation(oPLAZoneStruct, availableQty, currentPLAProcessor, oHistogram);
			 currentPLAProcessor.setPackLocation(packLocation);
			 
			 if(packLocation != null)
			 {
				 cat.debug("Pack Location found: " + packLocation.getLocation_Id());
				 
				 // This overwrite stays in force through cross-dock and task creation below; the
				 // values saved at the start are written back only after the last createTasks
				 // call.
				 overrideTargetDetailsOnInputStruct(currentPLAProcessor.getPLAInputStruct(), 
						 						    packLocation.getLocation_Id(), 
						 						    packLocation.getZone().getZone_Id(),
						 						    packLocation.getZone().getZone_Key());
			 }
			 else
			 {
				  cat.xmltrace("Message_ItemPick_Pack_Locn_not_Found_For_Item");  
				  cat.warn("Pack Location could not be determined.");  
				  cat.xmlTraceDetail("Item_Id", oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);

			 }						
		 }
		 
		 // Cross-dock runs only for demand still unmet after the steps above; the flag is cleared
		 // first, undoing the true value set after any earlier task creation.
		 if(crossDockOppurtunity && currentPLAProcessor.getRemainingDemand() > 0.0)
		 {
			 cat.debug("Item Pick Calling cross dock.........");
			 currentPLAProcessor.set_crossDockingConsidered(false);
			 plaUomCondition.processCrossDockZones(currentPLAProcessor,plaStagingZones);	

		 }
		 
		 // This call runs whether or not cross-dock happened, so with bCreateTasks set and a
		 // staging branch taken, createTasks is called twice on the same processor.
		 if(bCreateTasks)
		 {			 
			 cat.debug("Creating tasks after cross dock.");
			 oWRTaskManger.createTasks(getContext(), oWave, oItemUom, lineList, currentPLAProcessor, colPLAInputStruct, oHistogram);
		 }
		 
		//restore the original target location/zone
		overrideTargetDetailsOnInputStruct(currentPLAProcessor.getPLAInputStruct(), 
				    			sOldTargetLocationId, 
				    			sOldTargetZoneId,
				    			sOldTargetZoneKey);
		
	  }

	/**
	 * Sets all three target fields together; it is used both to point the input struct at the pack
	 * location and to restore the saved values.
	 */
	private void overrideTargetDetailsOnInputStruct(
			WMSPLAInputStruct oPlaInputStruct, String sLocationId,
			String sZoneId, String sZoneKey) {
		
		oPlaInputStruct.sTargetLocationId = sLocationId;
		oPlaInputStruct.sTargetZoneId = sZoneId;
		oPlaInputStruct.sTargetZoneKey = sZoneKey;
		
	}      	
  
  	/**
  	 * Returns false only when dedicated locations are enabled on this zone set and at least one
  	 * dedicated location exists for the target inventory in its inventory zones; the result
  	 * becomes the last argument of processInventoryZones.
  	 */
  	private boolean considerPendInOfInvZone(WMSPLAProcessor oCurrentPLAProcessor)
    {
    
   	 if(!YFCObject.equals(this.getUse_Dedicated_Locations(),"Y")){
   		 return true;
   	 }
    	    	
   	 WMSPLAZoneStruct oPLAZoneStruct = oCurrentPLAProcessor.getPLAZoneStruct();
   	
       List inventoryZones = getInventoryZoneAttrList();
   
       if(inventoryZones != null && inventoryZones.size() > 0)	
       {
       	 List dedicatedLocList =  WMSLocationUtils.getDedicatedLocations(getContext(), 
       			 										oCurrentPLAProcessor.getPLAInputStruct().oTargetInvStruct,
       			 										oPLAZoneStruct.getZoneList(inventoryZones));
       	 
       	 if (dedicatedLocList!= null && 
       			 dedicatedLocList.size() > 0 )
       	 {
       		 return false;
       	 }
       }
       
   
       return true; 
    	
    }
  
  	/**
	 * Process Inventory Zones and Dedicated Locations. We fill the location breakups and
	 * adjust the remaining quantity for this location.	 
	 * @param currentPLAProcessor
	 */
	private void processInventoryAndDedicatedLocations(WMSPLAProcessor currentPLAProcessor, WMSPlaExclusionRules oExclusionRule, List oTaskInventoryList){
		YFS_Pla_Uom_Condition plaUomCondition = this.getPlaUomCondition();
        //Process Inventory Zones to get Location Breakups
        //Process Dedicated Locations if the split constraints are not defined. 
		plaUomCondition.processInventoryZones(currentPLAProcessor,this.getInventoryZoneAttrList(),new ArrayList() ,oTaskInventoryList,considerPendInOfInvZone(currentPLAProcessor));
		// Inventory zones have already reduced the remaining demand at this point, so dedicated
		// locations can only take what is left.
		boolean bHonourSplitConstraint = splitConstraintsToBeHonoured();
		cat.debug("Split Constraints Defined:" + bHonourSplitConstraint);
		
		//If the split constraints are not to be honoured then we process Dedicated Locations here.
		if(!bHonourSplitConstraint){
			cat.debug("Item Pick Remaining demand before dedicated loc:" + currentPLAProcessor.getRemainingDemand());			
			// Dedicated locations need three things: unmet demand, either no exclusion rule or one
			// that allows overallocating dedicated locations, and Use_Dedicated_Locations equal to
			// Y.
			if((currentPLAProcessor.getRemainingDemand() > 0.0) 
											&& ((oExclusionRule == null) || ((oExclusionRule != null) &&  oExclusionRule.bOverallocateDedicatedLocation))
											 && (YFCObject.equals(this.getUse_Dedicated_Locations(),"Y")))
			{
				plaUomCondition.processDedicatedLocations(currentPLAProcessor, this.getInventoryZoneAttrList());
			}
		}	
	}
	  
	/**
	 * Put away demand quanity on to staging locations. If we have a location for this quantity 
	 * then we add this location to the locations list for the pla processor.	 
	 * @param currentPLAProcessor
	 */
	private boolean processStagingLocations(List plaStagingZones, 
											WMSPLAProcessor currentPLAProcessor
												, List oCurrentInvList, WMSPutawayHistogram oHistogram, String sInvStatus, double dPutawayQty, YFS_Wave oWave){
		
		  WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();		  
		  double qtySuggested = 0.0;
		  
		  // A zero or negative quantity skips the search, and because qtySuggested stays 0 the
		  // method then returns true.
		  if(dPutawayQty > 0.0)
		  {
			  List stagingLocations = this.getStagingLocations(oPLAZoneStruct, 
					  				oCurrentInvList, dPutawayQty, plaStagingZones, oHistogram, sInvStatus, oWave);
			  if(stagingLocations == null || stagingLocations.size() <= 0)
			  {
				  cat.warn("Inside processStagingLocations: Staging Location could not be determined.");
				  return false;
				  
			  }

			  Iterator iter = stagingLocations.iterator();
			  
			  while(iter.hasNext())  
			  {
				   WMSPutawayManager.Task putTask = (WMSPutawayManager.Task)iter.next();
				   cat.debug("Staging Location found: " + putTask.getTarget().getLocation_Id());
				   // Each target is added with its task's inventory struct before the total is
				   // checked, so a shortfall still leaves the found locations on the processor.
				   currentPLAProcessor.addStagingLocation(putTask.getTarget(), putTask.getOInv());

				   qtySuggested +=putTask.getOInv().dQuantity;
			  }
			  
			  cat.debug("For item pick with staging location: availableQty = " + dPutawayQty + "; qtySuggested = " + qtySuggested);
		  } 
		  
		  // Example: a request of 6 met by tasks of 4 and 2 sums to 6 and returns true; tasks
		  // totalling only 4 return false.
		  if(qtySuggested < dPutawayQty)
		  {
			  cat.warn("Should not have reached here as we are over allocating the first location if enough locations are not found.");
			  cat.warn("For the demand " + dPutawayQty + " Putaway could suggest locations only for qty: " + qtySuggested);
			  
			  return false;			  
		  }	
		  
		  return true;
	}
		
	private Map getDistinctInvStatusMap(WMSPLAProcessor currentPLAProcessor)
	{
		// Insertion order is kept, so statuses are processed in the order their first breakup
		// appears in the location list.
		Map map = new LinkedHashMap();
		
		List locationList = currentPLAProcessor.getLocationList();
		
		String sInvStatus = "";
		
		double dQty = 0.0;
		
		
		
		Iterator iter = locationList.iterator();
		
		while(iter.hasNext())
		{
			WMSLocationBreakup oLoc = (WMSLocationBreakup)iter.next();

			// Breakups already grouped by an earlier call or already turned into tasks are
			// skipped, so a repeated call counts only new breakups.
			if(!oLoc.bConsidered && !oLoc.bTaskCreated)
			{
				sInvStatus = oLoc.oInvStruct.sInventoryStatus;
				dQty = oLoc.dQuantity;
				
				cat.debug("Inventory Status :" + sInvStatus + " having quantity: " + dQty);
				
				populateInvStatutMap(map,sInvStatus,dQty, oLoc);				
			}
		}	
				
		return map;
		
	}
	
	private void populateInvStatutMap(Map map, String sInvStatus, double dQty, WMSLocationBreakup oLoc) {
		
		// Non-positive quantities are neither summed nor marked considered, so such a breakup
		// stays eligible on a later pass.
		if(dQty <= 0)
			return;
		
		// Example: breakups of status A with 3 and 2 and one of status B with 1 give A=5 and B=1.
		if(map.containsKey(sInvStatus))
		{
			dQty += ((Double)map.get(sInvStatus)).doubleValue();
		}

		map.put(sInvStatus, new Double(dQty));
		// The breakup is marked only after being counted, which keeps a later call from adding its
		// quantity twice.
		oLoc.bConsidered = true;
	}

	private List assignDynamicLocation(WMSPLAZoneStruct oPLAZoneStruct,
													double dPutawayQty,
													List plaStagingZones,	
													WMSPutawayHistogram oHistogram, List sortedList, String sInvStatus) {
		
			// Keys come only from the staging attributes whose zone resolves.
			String[] key = getZoneList(plaStagingZones);
			cat.debug("Zones:" + key.length);
			List availableDynamicLocations = new ArrayList();
			// A non-empty sorted list means locations with net available quantity were found in
			// the staging zones, so the search works from those; otherwise a general
			// dynamic-location search over the same zone keys is made.
			if(sortedList != null && sortedList.size() > 0){
				availableDynamicLocations = WMSDynamicLocationUtils.getDynamicLocationFromLocationMap(getContext(), oPLAZoneStruct,
						sortedList, dPutawayQty, key, "",oPLAZoneStruct.getAllInventory(), oHistogram, sInvStatus, true);
			}else{
				availableDynamicLocations = WMSDynamicLocationUtils.getDynamicLocation(getContext(), oPLAZoneStruct,
						dPutawayQty, key, "", "",oPLAZoneStruct.getAllInventory(), oHistogram, true, sInvStatus, true, new ArrayList());
			}
			return availableDynamicLocations;
		}
	/**
	 * Get staging locations for item putaway. Find dynamic locations in the staging zones.
	 * @param oPLAZoneStruct
	 * @param oTaskInventoryList
	 * @param dPutawayQty
	 * @param plaStagingZones
	 * @param oHistogram
	 * @param sInvStatus
	 * @param wave
	 * @return
	 */
	private List getStagingLocations(WMSPLAZoneStruct oPLAZoneStruct, List oTaskInventoryList,
									double dPutawayQty, List plaStagingZones, WMSPutawayHistogram oHistogram, String sInvStatus, YFS_Wave wave){
		
		// Null means there are no staging zones to search, while an empty list returned at the end
		// means the search ran and found nothing; the caller treats both as failure.
		if(plaStagingZones == null || plaStagingZones.size() == 0)
			return null;
		
		List sortedList = new ArrayList();

		if(YFCObject.isVoid(oTaskInventoryList) || oTaskInventoryList.size() <= 0)
		{
			cat.debug("oTaskInventoryList is void.");
			
			// Inventory is loaded here only when no zone set of the node uses dedicated or dynamic
			// locations; otherwise the empty list is left as it is.
			if(!isPLAWithDedicatedOrDynamicLogic())
			{
				
				// The wave-level list is filled only while it is empty, so later calls reuse it
				// before reading the current inventory for the target.
				if(oPLAZoneStruct._oPLAStruct.getWRPLA().getTaskInventoryAcrossWaveList().size() <= 0)
				{
					cat.debug("oTaskInventoryList is not loaded as there is no pla zone set with dedicated/dynamic flag turned on. Load it now");
					WMSWaveUtils.checkExistingInventoryForShipmentLines(getContext(),
																				 wave, 
																				 oPLAZoneStruct._oPLAStruct.getWRPLA());
				}
				oTaskInventoryList = oPLAZoneStruct._oPLAStruct.getWRPLA().getCurrentInventoryList(getContext(),oPLAZoneStruct._oPLAStruct.oTargetInvStruct);
			}
		}
		

		if (oTaskInventoryList != null && oTaskInventoryList.size() > 0)
		{			
			// The cast requires the UOM condition to be a YFS_Pla_Uom_ConditionImpl; the map is
			// built from the staging zones, the task inventory and sInvStatus.
			SortedMap netAvailQtyMap = ((YFS_Pla_Uom_ConditionImpl)this.getPlaUomCondition()).getNetAvailableDemandMap(plaStagingZones, oTaskInventoryList,true, sInvStatus);
			
			if(netAvailQtyMap.size() > 0)
			{								
				sortedList = ((YFS_Pla_Uom_ConditionImpl)this.getPlaUomCondition()).getListOfLocationsStructWithAvailQty(netAvailQtyMap);									    
				
				cat.debug("The SortedSet size is: " +sortedList.size());
			}	
		}
		List putTasks = assignDynamicLocation( oPLAZoneStruct,dPutawayQty,plaStagingZones,oHistogram, sortedList, sInvStatus);
		List stagingLocations = new ArrayList();
		// Tasks without a target location are dropped, so the list returned holds only tasks with
		// a staging target.
		Iterator iter = putTasks.iterator();		
		while (iter.hasNext()) {
			WMSPutawayManager.Task putTask = (WMSPutawayManager.Task) iter.next();
			if (putTask.getTarget() != null) {
				stagingLocations.add(putTask);
			}
		}
if(stagingLocations.size()>0)
			cat.debug("Hurray: Staging locations found: " + stagingLocations.size());
		else
			cat.debug("Alas: Staging location not found.");	
		
		return stagingLocations;
	}
	

	/**
	 * Staging zone is stored in a different table for ITEM pick.
	 * we just create temporary YFS_Pla_zone_Attr objects without persisting them.
	 * @param plaStagingZones
	 * @return List
	 */
	private List convertItemPickPlaStagZonesToPlaZoneSetAttrs(List plaStagingZones){
		//List of zone set attrs
		List plaZoneSetAttrs = new ArrayList();		
		
		Iterator iter = plaStagingZones.iterator();
		
		while(iter.hasNext()){   
			
			YFS_Pla_Item_Pick_Staging_Zone plaStagingZone =  
					(YFS_Pla_Item_Pick_Staging_Zone)iter.next();					
		    //Convert the YFS_Pla_Staging_Zone object to YFS_Pla_Zone_Attr object.
			final YFS_Pla_Zone_Attr plaZoneAttr = YFS_Pla_Zone_Attr.newInstance((YFSContext)this.getDBContext());
			// Each attribute points back to this zone set and carries the zone's Zone_Id under the
			// name StagingZone, so the list can go wherever zone set attributes are expected, such
			// as getZoneList and processCrossDockZones.
			plaZoneAttr.setPlaZoneSet(this);
			plaZoneAttr.setAttr_Name("StagingZone");
			plaZoneAttr.setValue(plaStagingZone.getZone_Id());
			
			//Construct a list filled with YFS_Pla_zone_Attr obejcts
		    plaZoneSetAttrs.add(plaZoneAttr);					
		}
		
		return plaZoneSetAttrs;		
	}
	
	private YFS_Location getPackLocation(WMSPLAZoneStruct oPLAZoneStruct, double dDemantQty, WMSPLAProcessor currentPLAProcessor, WMSPutawayHistogram oHistogram) {
		YFS_Location packLocation =null;
		
		// The search passes no zone keys, PACK for both string criteria and the full quantity
		// given by the caller.
		List putTasks = WMSDynamicLocationUtils.getDynamicLocation( 
																(YFSContext)getDBContext(),
																oPLAZoneStruct,
																dDemantQty,
																null,
																"PACK",
																"PACK",									
																oPLAZoneStruct.getAllInventory(),									
																oHistogram, true, "", true,new ArrayList());
		// Only the first task with a target is used; null is returned when no task has one.
		Iterator iter = putTasks.iterator();		
		while (iter.hasNext()) {
			WMSPutawayManager.Task putTask = (WMSPutawayManager.Task) iter.next();
			if (putTask.getTarget() != null) {
				packLocation = putTask.getTarget();
				break; 
			}
		}
		
		return packLocation;
	}
	
	private String[] getZoneList(List zoneAttrList){
		List keys = new ArrayList();
		Iterator	itr = zoneAttrList.iterator();
		while(itr.hasNext())
		{
			YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr)itr.next();
			
			YFS_Zone oZone = oZoneAttr.getZone();
			
			// Attributes whose zone does not resolve are skipped, so the array can be shorter than
			// the list, and it is empty for an empty list.
			if(oZone == null)
				continue;

			keys.add(oZone.getZone_Key());
			cat.debug("*********Adding zonme:" + oZone.getZone_Key());
		}
		return (String[])keys.toArray(new String[0]);		
	}

    private boolean isPLAWithDedicatedOrDynamicLogic()
    {
        boolean bPLAWithDedicatedOrDynamicLogic = false;

        //Check whether any order/batch/item pick PLA zone set of the node uses dedicated or dynamic locations
        PLTQueryBuilder builder = this.getPLAZoneForNodeQuery();
        // Only whether any row comes back matters here; the count argument passed is 1.
        List zoneList = YFS_Pla_Zone_SetDBHome.getInstance().listWithWhere(getDBContext(), builder, 1);
        if(zoneList.size()>0)
        	bPLAWithDedicatedOrDynamicLogic = true;    
        
        if(cat.isDebugEnabled())
        	cat.debug("ITEM_PICK_ZONE_SET Node has PLA with dediceted/dynamic logic:" + bPLAWithDedicatedOrDynamicLogic);
        	
        return bPLAWithDedicatedOrDynamicLogic;
    }	

    //Query for the pick PLA zone sets of this node that use dedicated or dynamic locations.
    PLTQueryBuilder getPLAZoneForNodeQuery() {
        
    	PLTQueryBuilder builder = new PLTQueryBuilder();        
    	builder.appendString("YFS_PLA_ZONE_SET.NODE_KEY","=",this.getNode_Key());
    	String[] entityName = new String[]{ "Order_Pick_Pla_Zone_Set", "Batch_Pick_Pla_Zone_Set", "Item_Pick_Pla_Zone_Set"};
    	builder.appendAND().appendStringForIN("YFS_PLA_ZONE_SET.ENTITY_NAME",entityName);
    	// The parentheses group the OR of the two Y flags, so the node and entity-name conditions
    	// apply to both.
    	builder.appendAND().appendOpenParenthesis().appendString("YFS_PLA_ZONE_SET.USE_DEDICATED_LOCATIONS","=","Y").appendOR().appendString("YFS_PLA_ZONE_SET.USE_DYNAMIC_LOCATIONS","=","Y").appendCloseParenthesis();
    	return builder;
    } 

}
