/*
 * Turns the reserved pick locations of a wave release into in-memory task objects, plus a move
 * request document for replenishment from other locations. A createTasks overload runs per item
 * and UOM. It may first send over-allocated or under-stocked locations to PLA retrieval, which
 * adds move request lines and new location breakups. It then spreads each location's quantity over
 * the shipment lines and builds or reuses tasks under a wave summary task. The tasks gather in
 * colTask and mapColTask and the move lines in moveRequestDoc across calls. Only addTasks filters,
 * completes and hands them on, so it must come after every createTasks call.
 */
package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.picking.WMSDepositUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSCrossDockShipments;
import com.pelmevel.wms.business.pickplanning.pla.WMSLocationBreakup;
import com.pelmevel.wms.business.pickplanning.pla.WMSMoveReqestLinePLA;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAUtils;
import com.pelmevel.wms.business.put.WMSActivityDemandManager;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.wms.business.put.WMSPutawayInventoryManager;
import com.pelmevel.wms.business.task.WMSTaskConsolidator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance keeps its task, move request and cross-dock state across many createTasks calls for
 * the same wave. Its own compare method orders tasks with summary tasks first, then by source
 * location and item.
 */
public class WMSWRTaskManager implements Comparator
{
	private static YFCLogCategory 	cat						= YFCLogCategory.instance(WMSWRTaskManager.class);
	/**
	 * Read once when the instance is built. Blocks guarded by this field ignore a later change of
	 * log level, while blocks that call cat.isDebugEnabled() directly follow it.
	 */
	private boolean					isDebugEnabled			= cat.isDebugEnabled();
	
	// Class global members required to manage Task Creation
	private YFS_Task				waveSummaryTask			= null;				
	/**
	 * Built lazily by createPickTask only when the PLA zone has an activity determination (item
	 * pick with staging). It is the parent of item pick tasks and the predecessor of the order
	 * pick tasks that later move the goods from staging or cross-dock.
	 */
	private YFS_Task				itemPickSummaryTask		= null;	
	/**
	 * Every task built by getTaskObject, summary tasks included, in creation order. addTasks
	 * filters this list; getTaskCollection exposes it unchanged.
	 */
	private List 					colTask					= new ArrayList();	
	/**
	 * Index from getTaskIdentifier's key to the non-summary tasks with that key. getExistingTask
	 * searches it so that more quantity for the same line, source and task type is added to one
	 * task instead of creating another.
	 */
	private Map						mapColTask				= new HashMap();	
	
	// Objects needed to process a Location browsed from Pick Locations Per Consolidation
	private WMSLocationUtils		oLocUtils				= new WMSLocationUtils();
	
	//Objects needed to process Dynamic Slotting
	private List 					overAllocateList		= new ArrayList();				
	/**
	 * Created by setHeader on the first addMoveRequestLine call and then only extended; it stays
	 * null when no retrieval source was ever returned. getMoveRequestDocument hands it to the
	 * caller.
	 */
	private YFCDocument				moveRequestDoc			= null;						
	/**
	 * WMSCrossDockShipments taken from each PLA processor that has not yet considered cross
	 * docking. adjustCrossDock and createInputDocumentForActivityDemand reduce their dQuantity,
	 * and createActivityDemand turns what is left into activity demands.
	 */
	private List					crossDockShipments		= new ArrayList();			
	/**
	 * Each entry is a whole YFCNodeList of ActivityDemand elements from one retrieval output.
	 * createActivityDemand walks them all after the tasks are filtered.
	 */
	private List					crossDockNodeList		= new ArrayList();			
	
	//Attribute that keeps the original shipment line of a task whose shipment reference was blanked out
	private static String 			SHIPMENT_LINE_OLD_VALUE	= "ShipmentLineOldValue";
	
	/**
	 * Maps a suggested LPN number to the shipment lines of the item pick tasks created for it.
	 * canRemoveItemPickTask uses it to keep an LPN task while any shipment still relies on it.
	 */
	private Map suggestedLPNInfoOfItemPickTasks = new HashMap();
	
	/**
	 * Maps a YFS_Shipment_Line to an Integer of quantity already given to tasks in the map-based
	 * path. setLinePickQty adds to it and getPickQty subtracts it from the line's package
	 * quantity.
	 */
	private Map lineConsumedQtyMap = new HashMap();
	
	/**
	 * Without this reset, amounts recorded by earlier map-based calls keep lowering what
	 * getPickQty allows later calls to pick for the same line objects.
	 */
	public void resetLineConsumedQtyMap() {
		lineConsumedQtyMap.clear();
	}

	private Map getLineConsumedMap() {
		return lineConsumedQtyMap;
	}

	/**
	 * List-based entry point. It first marks the replenishment needs of the locations. It then
	 * scans them: over-allocated locations are queued for retrieval and not registered.
	 * Replenish-to-max locations are queued and also registered as available. All other locations
	 * are only registered. Queued locations go to callPla, whose new source breakups are merged
	 * into the refreshed list. Finally the private createTasks turns the list into tasks.
	 */
	public void createTasks(YFSContext oEnv, YFS_Wave oWave, YFS_Item_UOM oUom, List lineList, WMSPLAProcessor oPLAProcessor, List colPLAInputStruct, WMSPutawayHistogram oHistogram)
	{
		List 		overAllocatedLocations	= new ArrayList(); 	// Stores locations that are overallocated
		List locationList = oPLAProcessor.getLocationList();	// Array of reserved locations
		
		if(isDebugEnabled){
			cat.debug("@@@@@@@@@@Size of location list:"+locationList.size()+":ID:"+System.identityHashCode(this));
		}
		
			
		// Loop through reserved locations and identify locations that are overallocated
		WMSMoveRequestLineTracker mrlTracker = WMSMoveRequestLineTracker.getInstance(oEnv);
		// updateShortagesFoundFlag only sets the flag on lines that do not have one yet, so a
		// value set earlier by this or another manager is kept.
		if(!oPLAProcessor.isDynamicSlottingConfigured())
		{
			// If Dynamic Slotting was not configured, flag shortages as found
			// for the lines that do not have a shortage flag yet.
			updateShortagesFoundFlag(oEnv, lineList, "Y");
		}
		
		// process the locations to find the ones to be
		// replenished and for which quantities
		processLocationsForReplenishment(oEnv, locationList, oPLAProcessor);
		
		Iterator j = locationList.iterator();
		while(j.hasNext())
		{
			//Get the location.
			WMSLocationBreakup  oLoc = (WMSLocationBreakup) j.next();
			
			if(isDebugEnabled){
			cat.debug("!!!!!!!!LocationID: "+oLoc.oInvStruct.sLocationId);
			}
			
			//print the location.
			oLoc.printLocationBreakUp(false);
			
			//If the location is already considered, this would mean that custom
			//dynamic slotting logic may be used and has provided the suggestions.
			if(oLoc.bConsideredForReplenishment)
			{
				// Clearing also drops locations queued earlier in this same pass, so no PLA
				// retrieval runs. Locations after this one are not registered with the tracker
				// either.
				overAllocatedLocations.clear();
				break;
			}
			
			// check if location is over allocated; such locations are not registered as available inventory
			if(oLoc.bOverAllocated && oLoc.dOverAllocatedQuantity>0){
				// Once set, a later scan of the same list stops here through the check above, so
				// retrieval for this location is never requested twice.
				oLoc.bConsideredForReplenishment = true;
				overAllocatedLocations.add(oLoc);
				// The skip means an over-allocated location's quantity is not registered as
				// available inventory below. A replenish-to-max location falls through and is
				// registered.
				continue;
			}
			// check if locations are to be replenished to capacity and 
			// if the locations have quantities required for replenishment
			// add locations to be considered for replenishment
			if(oLoc.bReplenishedToMaxQty && oLoc.dReplenishQuantity > 0)
			{
				// Such a location is queued for retrieval even when it is not over-allocated,
				// because dReplenishQuantity covers the top-up to the dedication maximum.
				oLoc.bConsideredForReplenishment = true;
				overAllocatedLocations.add(oLoc);
			}
			
			// register reserved locations
			WMSInventoryStruct invStruct = oLoc.oInvStruct;
			// Registers the net quantity under the PLA input struct's hash plus the inventory
			// identity; for example, dQuantity 50 with 10 over-allocated registers 40.
			mrlTracker.registerAvailableInventory(
				oPLAProcessor.getPLAInputStruct().hashCode(),
				invStruct.sLocationId,
				invStruct.sItemId,
				invStruct.sInventoryOrgCode,
				invStruct.sProductClass,
				invStruct.sUOM,
				oLoc.dQuantity-oLoc.dOverAllocatedQuantity);
		}
		
		// if overallocated locations, call pla for retrieval
		if(isDebugEnabled)
			cat.debug("Size of overallocated locations: " + overAllocatedLocations.size());
		// Stays empty when nothing was queued, so updateDynamicList is not called in that case.
		List 	addedLocationList 	= new ArrayList();
		if(overAllocatedLocations.size()>0)
		{
			if(isDebugEnabled)
				cat.debug("Calling PLA for retrieval");
			// callPla removes each processed location from overAllocatedLocations. It returns one
			// new breakup per Source element that retrieval produced.
			addedLocationList = callPla(oEnv,
										oWave,
										overAllocatedLocations,
										colPLAInputStruct,
										oPLAProcessor,
										oHistogram,
										lineList);
			
			//REFRESH THE LOCATION LIST. NOTE THAT THE BELOW LIST WILL HAVE LOCATIONS THAT
			//ARE ALREADY OVER CONSUMED FOR SOME QTY AND ARE BEING CONSUMED AGAIN
			//CAUSING OVERALLOCATION. WE NEED TO HANDLE THIS.
			locationList	= oPLAProcessor.getLocationList();
			// Nets the over-allocated part off every location and appends only those added
			// breakups that match an over-allocated location by location id and inventory item
			// key.
			updateDynamicList(locationList, addedLocationList);
			// Applied after retrieval whether or not dynamic slotting is configured, again only to
			// lines without a flag yet.
			updateShortagesFoundFlag(oEnv, lineList, "Y");
		}
		
		// Shipments are copied only from a processor that has not yet considered cross docking.
		// They are held until addTasks builds activity demands from them.
		if(!oPLAProcessor.is_crossDockingConsidered())
			crossDockShipments.addAll(oPLAProcessor.getCrossDockShipments());
		
		if(isDebugEnabled){
			cat.debug("crossDockShipments: "+crossDockShipments.size());
			cat.debug("%%%%%%%%%%%%%%%% PLA PROCESSOR:ACTIVITY:"+oPLAProcessor.getActivity());
			cat.debug("%%%%%%%%%%%%%%%% PLA PROCESSOR:ACTIVITY GROUP:"+oPLAProcessor.getActivityGroup());
			cat.debug("@@@@@@@@@@Size of location list after calling PLA for retrieval:"+locationList.size()+":ID:"+System.identityHashCode(this));
		}
		// locationList here may be the refreshed list from the processor, with added breakups
		// appended, rather than the one read at the top.
		createTasks(oEnv,oWave,oPLAProcessor,locationList,lineList,oUom);
	}
	
	//process the locations to see if they are to be replenished and if so
	//for what quantity.
	private void processLocationsForReplenishment(YFSContext oEnv, 
												  List locationList, 
												  WMSPLAProcessor oPLAProcessor)
	{
		// Decides, per reserved location, whether to top it up to its SKU dedication maximum.
		// Available stock is on hand plus pending in minus pending out. For example, max 100 with
		// on hand 30, pending in 10 and pending out 15 gives 25 available and 75 to request. If
		// the location is also 5 over-allocated, or is below a minimum of 40 with that rule on,
		// dReplenishQuantity becomes 80.
		cat.beginTimer("processLocationsForReplenishment");
		
		// step #1. check if replenishment rules are enabled at PLA level.
		//			if neither rule (replenish below min, replenish up to max) is enabled, return
		boolean 	bReplenishBelowMin = 
			YFCObject.equals("Y",
				oPLAProcessor.getPLAZoneStruct().getPLARule().getReplenish_Below_Min_Qty());
		// Both rules are read from the zone's PLA rule, and each counts as enabled only for the
		// exact value "Y".
		boolean		bReplenishUpToMax =
			YFCObject.equals("Y",
				oPLAProcessor.getPLAZoneStruct().getPLARule().getReplenish_To_Max_Qty());			
		if(cat.isDebugEnabled()){
			cat.debug("Replenish the locations up to max quantity for dedicated items :-" + 
					bReplenishUpToMax);
			cat.debug("Replenish when inventory goes below minimum quantity for " +
					"dedicated items :-" +	bReplenishBelowMin);		
		}
		// Returning here also leaves locationList in its original order, because the sort below is
		// skipped.
		if(!bReplenishBelowMin && !bReplenishUpToMax)
			return;

		// step #2. to proceed with replenishment rules, obtain the reserved locations on
		// the basis of over allocated quantity, most over allocated locations first
		sortLocationsByQuantity(locationList);		
		
		// step #3. determine whether the reserved location is allowed to be replenished
		// going by SKU dedication repository
		Set replenLocnSet = new HashSet();
		for(Iterator j = locationList.iterator(); j.hasNext();)
		{
			// obtain the location
			WMSLocationBreakup oLoc = (WMSLocationBreakup)j.next();
			
			// step #3a. obtain SKU dedication details
			WMSInventoryStruct 		oStruct = oLoc.oInvStruct;
			// A dedication stored on the breakup wins. Otherwise one is looked up by the breakup's
			// zone and used only when exactly one is returned; none or several leave the location
			// without replenishment.
			YFS_SKU_Dedication		oSKUDed = oLoc.oSkuDedLocn;
			if(oSKUDed == null && !YFCObject.isVoid(oStruct.sZoneId))
			{
				String[] zone = {oStruct.sZoneId};
				List skuDedList = 
					WMSLocationUtils.getDedicatedLocations(oEnv, oStruct, zone);
				if(skuDedList != null && skuDedList.size()==1)
					oSKUDed = (YFS_SKU_Dedication)skuDedList.get(0);
			}
			
			// step #3b. compute whether replenishment is needed on the basis of current
			// quantity against minimum quantity configured as SKU dedication details
			// also ensure that the location is considered only once for
			// replenishment...
			if(oSKUDed == null || oStruct == null)
				continue;
			else if(replenLocnSet.contains(oSKUDed.getLocation_Id())){
				// The set is keyed by the dedication's location id. A second breakup of the same
				// dedicated location in this pass is skipped, so the top-up is requested once.
				continue;
			}
			double minQuantity =	oSKUDed.getMin_Qty();
			double maxQuantity =	oSKUDed.getMax_Qty();
			
			// available quantity: onhand plus pending in, less pending out
			double currentQty = oStruct.dQuantity + oStruct.dPendInQty - oStruct.dPendOutQty;
						
			// Clamped at zero. A location already above its maximum, say 120 against 100, asks for
			// no top-up, but its over-allocated quantity can still be requested.
			double replReqQty = Math.max(0, maxQuantity - currentQty);
			if(cat.isDebugEnabled())
			{
				cat.debug("Onhand Quantity:-" + oStruct.dQuantity);
				cat.debug("Pend-In Quantity:-" + oStruct.dPendInQty);
				cat.debug("Pend-Out Quantity:-" + oStruct.dPendOutQty);
				cat.debug("Available Quantity:-" + currentQty);
				cat.debug("SKUDed Max_Qty:-" + maxQuantity);
				cat.debug("SKUDed Min_Qty:-" + minQuantity);
				cat.debug("Request Quantity:-" + replReqQty);
			}
			// Replenish-to-max and a positive maximum are both required. The trigger is either
			// falling below the minimum, which only counts when that rule is on, or
			// over-allocation. The below-min rule alone never marks a location.
			if(bReplenishUpToMax && maxQuantity>0 && (
				(bReplenishBelowMin && currentQty<minQuantity)
					|| (oLoc.bOverAllocated && oLoc.dOverAllocatedQuantity>0)
				))
			{
				//decide on quantity to be replenished, the over allocated quantity
				//for location needs to be pulled in as well - in short meaning
				//this is a replenishment and slotting allocation together
				oLoc.bReplenishedToMaxQty 	= true;
				// The request covers the order shortfall (over-allocated part) plus the top-up to
				// maximum, so one move serves both.
				oLoc.dReplenishQuantity 	= oLoc.dOverAllocatedQuantity + replReqQty;
				replenLocnSet.add(oSKUDed.getLocation_Id());
			}
			if(cat.isDebugEnabled()){
				cat.debug("Replenishment Request LocationId " + oStruct.sLocationId);
				cat.debug("Replenishment Request Quantity " + oLoc.dReplenishQuantity);
			}
		}
		cat.endTimer("processLocationsForReplenishment");
	}

	/**
	 * Sorts in descending order of dOverAllocatedQuantity whenever either side has a positive
	 * value. Pairs that are both zero or equal compare as equal, and Collections.sort is stable,
	 * so those keep their relative order.
	 */
	private void sortLocationsByQuantity(List locationList)
	{
		Collections.sort(locationList, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				WMSLocationBreakup i1 = (WMSLocationBreakup) o1;
				WMSLocationBreakup i2 = (WMSLocationBreakup) o2;
				
				if(i1.dOverAllocatedQuantity>0 || i2.dOverAllocatedQuantity>0){
					if(i1.dOverAllocatedQuantity > i2.dOverAllocatedQuantity){
						return -1;
					}
					if(i1.dOverAllocatedQuantity < i2.dOverAllocatedQuantity){
						return 1;
					}
					return 0;
				}
				return 0;
			}
		});
	}
	
	/**
	 * Only lines whose tracker flag is still unset receive the given value. A line already flagged
	 * keeps its flag.
	 */
	private void updateShortagesFoundFlag(YFSContext oEnv, List lineList, String shortage){
		WMSShipmentLineInventoryTracker tracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
		for (Iterator iter = lineList.iterator(); iter.hasNext();) {
			YFS_Shipment_Line line = (YFS_Shipment_Line) iter.next();
			String sShipmentLineKey = line.getShipment_Line_Key();
			if(!tracker.getShortageFound(sShipmentLineKey))
				tracker.setShortageFound(sShipmentLineKey, shortage);
		}
	}
	
	/**
	 * Creates Task Objects that are then held in the global member colTask and which get persisted when addTasks() is invoked
	 * 
	 * @param oEnv
	 * @param oWave
	 * @param oPLAProcessor
	 * @param locationList All Locations meant for Consolidation. Note that Locations are reduced progressively in each invocation
	 * @param lineList Shipment lines to create tasks for
	 * @param oUom
	 */
	private void createTasks(YFSContext oEnv, 
			YFS_Wave oWave, 
			WMSPLAProcessor oPLAProcessor, 
			List locationList,
			List lineList,
			YFS_Item_UOM oUom)
	{

		// List-based task builder. Without an activity determination it uses the pack location
		// when one is required, and returns without any task if that location is missing. With
		// one, it sends each plain location's quantity to staging locations in chunks that fit
		// their free capacity. It then passes each chunk to processShipmentLinesForTasks.
		YFS_Pla_Activity_Deter oItemPlaActivity	= oPLAProcessor.getPLAZoneStruct().getPlaActivityDeter();
		YFS_Location	 	   oPackLocation		= oPLAProcessor.getPackLocation();
		List stagingLocations 					= oPLAProcessor.getStagingLocations();
		String taskTypeFromStagingLocation		= "";
		WMSLocationBreakup oLoc; 
		int size;
		if(oItemPlaActivity != null)
		{
			// For item picks, this task type is used later for the order pick from staging or
			// cross-dock. Clearing the pack location makes item picks target staging instead of
			// pack.
			taskTypeFromStagingLocation = oItemPlaActivity.getOrder_Pick_Task_Type();
			oPackLocation = null;
		}
		else if(oPLAProcessor.isPackLocationRequired())
		{
			if(isDebugEnabled)
				cat.debug("Pack Location is Required");
			
			if(oPackLocation==null)
			{
				cat.warn("Exceptions as pack location for item pick tasks could not be determined.");
				return;
			}
		}
		
		double dQty;
		YFS_Location oStagingLocation = null;
		WMSLocationBreakup oBreakUpStagLoc = null;
		
		// WMSLocationBreakupComparator puts locations that already have reserved shipment lines
		// ahead of those without, so reserved demand is served first.
		Collections.sort(locationList,new WMSLocationBreakupComparator());
		if(isDebugEnabled)
			cat.debug("Location list size: "+locationList.size());
		
		//Loop thru all locations.
		size = locationList.size();
		for (int j=0; j < size;j++)
		{
			//Get the location.
			oLoc = (WMSLocationBreakup) locationList.get(j);
			
			if(isDebugEnabled){
			cat.debug("!!!!!!!!LocationID: "+oLoc.oInvStruct.sLocationId);
			}
			
			//print the location.
			oLoc.printLocationBreakUp(false); 
			
			//If the Task for the location has already been created or the location has no more quantity to be picked, move on.
			if(oLoc.bTaskCreated || oLoc.dQuantity==0)  
				continue;
			
			//Set TaskCreated to true; it doesnt really matter if we fail even before we get to creating the task object.
			oLoc.bTaskCreated = true;
			
			// Reset for every location, so a staging breakup chosen for an earlier location is not
			// reused by accident.
			oBreakUpStagLoc = null;
			
			//Initialize local variable to hold the Quantity of being picked from the location.
			dQty 			= oLoc.dQuantity; 
			
			//If this is an Item Pick
			//AND IT IS NOT A CASE OF STAGING OR CROSS DOCKING AT A LOCATION HOLDING SEGMENTED INVENTORY
			if(oItemPlaActivity!=null && !oLoc.bStaging && !oLoc.bCrossDock)
			{
				// With no staging locations the location is left marked as created, so it is
				// neither tasked nor retried in this list.
				if(stagingLocations.size()==0){
					continue;
				}
				// Returns the first staging breakup without a task whose status is empty or equal
				// to this location's status and whose free room, dQuantity minus dPendInQty, is
				// positive.
				oBreakUpStagLoc =getStagingLocThatCanHoldInventory(stagingLocations, oLoc.oInvStruct.sInventoryStatus);
				if(isDebugEnabled)
					cat.debug("Quantity from inventory location: "+dQty);
				if(oBreakUpStagLoc == null)
				{
					cat.warn("No staging location has capacity.");
					// Clearing the flag leaves the location open for a later pass over the same
					// list, although this loop moves on.
					oLoc.bTaskCreated=false;
					continue;
				}
				
				if(oLoc.oInvStruct != null && oBreakUpStagLoc.oInvStruct != null && 
						!YFCObject.isVoid(oLoc.oInvStruct.sInventoryStatus) && !YFCObject.isVoid(oBreakUpStagLoc.oInvStruct.sInventoryStatus) && !YFCObject.equals(oLoc.oInvStruct.sInventoryStatus,oBreakUpStagLoc.oInvStruct.sInventoryStatus)){
					if(isDebugEnabled)
						cat.debug("Staging location %s can not be used.", oBreakUpStagLoc.oInvStruct.sLocationId);
					oLoc.bTaskCreated=false;
					continue;
				}
				
				// Free room is the staging capacity less what earlier chunks already reserved; for
				// example, 20 capacity with 5 pending in leaves 15.
				double qtyThatLocationCanHold = 	oBreakUpStagLoc.oInvStruct.dQuantity - oBreakUpStagLoc.oInvStruct.dPendInQty;
				if(isDebugEnabled)
					cat.debug("Qty that staging location can hold: "+qtyThatLocationCanHold);
				// Suggested-LPN locations are never split, so the whole LPN goes to one staging
				// location even past its free room. For example, 40 against room 15 gives a 15
				// chunk now. dQuantity becomes 25 and j-- revisits the location so the rest goes
				// to the next staging location.
				if(dQty > qtyThatLocationCanHold && !oLoc.isSuggestedLPN()){
					//If the Quantity from the Inventory location is more than what the Staging location can hold, 
					//keep the extra Quantity on the location so that it goes thru the SAME processing again
					if(isDebugEnabled)
						cat.debug("Cloning oLoc with Qty: "+(dQty - qtyThatLocationCanHold));
					
					oLoc.dQuantity 	= dQty - qtyThatLocationCanHold;
					
					// Set the location breakup quantity to the quantity that the Staging location can hold
					dQty 			= qtyThatLocationCanHold;
					if(isDebugEnabled)
						cat.debug("After spliting WMSLocationBreakUp with quantity: " + oLoc.dQuantity);
					
					// process the same location again for the remaining quantity
					j--;
					// set bTaskCreated to false, to signify there is additional quantity to process
					oLoc.bTaskCreated=false;
				}

				
				// Reserving the chunk as pending in makes the next capacity lookup see less room,
				// so the staging locations fill in order.
				oBreakUpStagLoc.oInvStruct.dPendInQty += dQty;
				// The cached location object becomes the task's target location in createPickTask.
				oStagingLocation = WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", oBreakUpStagLoc.oInvStruct.sLocationId, oWave.getNode_Key(),true, false, false);
				
			}
			
			/**********ADDING TASK FOR ACTUAL ITEM PICK/STOCK MOVES/ITEM CONSOLIDATIONS BEGIN *******************/
			//Store the FIXED X Quantity FOR A GIVEN TASK (note that X can be limited by the amount that Staging Location can hold in case of Item Pick)
			processShipmentLinesForTasks(oEnv,
										 oWave,
										 oLoc,
										 lineList,
										 dQty, 
										 oPLAProcessor,
										 oItemPlaActivity,
										 oStagingLocation,
										 oPackLocation,
										 taskTypeFromStagingLocation);
			

		}//End Of For
		
		cat.debug("!!!!!!!!!!!!!Tasks created:"+colTask.size());
		
	}
	
	/**
	 * Creates Task Objects that are then held in the global member colTask and which get persisted when addTasks() is invoked
	 * 
	 * @param oEnv
	 * @param oWave
	 * @param oUom
	 * @param mapShipmentLineQty Map that holds shipment line pick quantity
	 * @param oPLAProcessor
	 * @param colPLAInputStruct
	 */
	public void createTasks(YFSContext oEnv, YFS_Wave oWave, YFS_Item_UOM oUom, Map mapShipmentLineQty,WMSPLAProcessor oPLAProcessor, List colPLAInputStruct)
	{
		// Map-based entry point, for shipment lines given as WMSLineQtyMapKey with package counts.
		// Only over-allocated locations go to retrieval. It does no replenish-to-max marking,
		// registers no tracker inventory, sets no shortage flags and rolls back no histogram. The
		// private map-based createTasks then spreads the quantities.
		List 		overAllocatedLocations	= new ArrayList(); 	// Stores locations that are overallocated
		List locationList =  oPLAProcessor.getLocationList();	// Array of reserved locations
		
		cat.debug("@@@@@@@@@@Size of location list:"+locationList.size()+":ID:"+System.identityHashCode(this));
		
		
		// check if locations are over allocated then get more locations 
		// for retrieval from browse based on over allocated quantity
		Iterator j = locationList.iterator();
		while(j.hasNext())
		{
			//Get the location.
			WMSLocationBreakup  oLoc = (WMSLocationBreakup) j.next();
			
			cat.debug("!!!!!!!!LocationID: "+oLoc.oInvStruct.sLocationId);
			
			//print the location.
			oLoc.printLocationBreakUp(false);
			
			//If the location is already considered, this would mean that custom
			//dynamic slotting logic may be used and has provided the suggestions.
			if(oLoc.bConsideredForReplenishment)
			{
				overAllocatedLocations.clear();
				break;
			}
			
			// check if location is over allocated 
			if(oLoc.bOverAllocated && oLoc.dOverAllocatedQuantity>0){
				oLoc.bConsideredForReplenishment = true;
				overAllocatedLocations.add(oLoc);
			}
		}
		
		//Array to hold locations returned on account of dynamic slotting.
		List 		addedLocationList 			= new ArrayList();
		cat.debug("Size of overallocated locations: " + overAllocatedLocations.size());
		if(overAllocatedLocations.size()>0)
		{
			cat.debug("Calling PLA for retrieval");
			// The five-argument callPla neither stamps an enterprise on the sources nor registers
			// move request lines with the tracker.
			addedLocationList = callPla(oEnv, oWave, overAllocatedLocations, colPLAInputStruct, oPLAProcessor);
			
			//REFRESH THE LOCATION LIST. NOTE THAT THE BELOW LIST WILL HAVE LOCATIONS THAT
			//ARE ALREADY OVER CONSUMED FOR SOME QTY AND ARE BEING CONSUMED AGAIN
			//CAUSING OVERALLOCATION. WE NEED TO HANDLE THIS.
			locationList	= oPLAProcessor.getLocationList();
			updateDynamicList(locationList, addedLocationList);
		}
		
		if(!oPLAProcessor.is_crossDockingConsidered())
			crossDockShipments.addAll(oPLAProcessor.getCrossDockShipments());
			
		cat.debug("crossDockShipments: "+crossDockShipments.size());
		cat.debug("%%%%%%%%%%%%%%%% PLA PROCESSOR:ACTIVITY:"+oPLAProcessor.getActivity());
		cat.debug("%%%%%%%%%%%%%%%% PLA PROCESSOR:ACTIVITY GROUP:"+oPLAProcessor.getActivityGroup());
				
		cat.debug("@@@@@@@@@@Size of location list after calling PLA for retrieval:"+locationList.size()+":ID:"+System.identityHashCode(this));
		createTasks(oEnv,oWave,oPLAProcessor,locationList,mapShipmentLineQty,oUom);
	}
		

	/**
	 * Returns the first staging location without a task that still has free capacity.
	 */
	private WMSLocationBreakup getStagingLocThatCanHoldInventory(List stagingLocations)
	{
		// Used by the map-based path. It ignores inventory status, so the status check in the
		// caller can still reject the breakup it returns.
		WMSLocationBreakup oLoc;
		Iterator iter = stagingLocations.iterator();
		while(iter.hasNext()){
			oLoc = (WMSLocationBreakup) iter.next();
			if(!oLoc.bTaskCreated && (oLoc.oInvStruct.dQuantity-oLoc.oInvStruct.dPendInQty)>0){
				return oLoc;
			}
		}
		return null;
	}
	
	/**
	 * Orders lines by their shipment's requested ship date and then by shipment key. Earlier
	 * shipments take location quantity first, and lines of one shipment stay next to each other.
	 */
	private class LineMapComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			YFS_Shipment_Line s1 = ((WMSWRLineInventoryCriteria.WMSLineQtyMapKey)o1).getLine();
			YFS_Shipment_Line s2 = ((WMSWRLineInventoryCriteria.WMSLineQtyMapKey)o2).getLine();
			
			//sort by requested shipment date and shipment key.
			int dateComparisonValue = 
				s1.getShipment().getRequested_Shipment_Date().compareTo(
						s2.getShipment().getRequested_Shipment_Date());
			if(dateComparisonValue != 0)
				return dateComparisonValue;
			
			return s1.getShipment_Key().compareTo(s2.getShipment_Key());
		}		
	}
		
	/**
	 * Map-based task builder. It splits quantity into staging chunks like the list path, but it
	 * also splits suggested-LPN locations and picks staging without checking status. Each line's
	 * claim is its package count times the UOM quantity, capped by what getPickQty finds still
	 * open. On-hand quantity is used first and the over-allocated part, which is due by move
	 * request, after it.
	 */
	private void createTasks(YFSContext oEnv, YFS_Wave oWave, WMSPLAProcessor oPLAProcessor, List locationList, Map mapLineQty, YFS_Item_UOM oUom)
	{

		YFS_Pla_Activity_Deter oItemPlaActivity	= oPLAProcessor.getPLAZoneStruct().getPlaActivityDeter();
		YFS_Location	 	   oPackLocation		= oPLAProcessor.getPackLocation();
		List stagingLocations 					= oPLAProcessor.getStagingLocations();
		String taskTypeFromStagingLocation		= "";
		WMSLocationBreakup oLoc; 
		int size;
		if(oItemPlaActivity!=null)
		{
			taskTypeFromStagingLocation = oItemPlaActivity.getOrder_Pick_Task_Type();
			oPackLocation = null;
		}
		else if(oPLAProcessor.isPackLocationRequired())
		{
			if(oPackLocation==null)
			{
				cat.warn("Exceptions as pack location for item pick tasks could not be determined.");
				return;
			}
		}
		
		double dQty;
		YFS_Location oStagingLocation = null;
		WMSLocationBreakup oBreakUpStagLoc = null;
		
		Collections.sort(locationList,new WMSLocationBreakupComparator());
		cat.debug("Location list size: "+locationList.size());
		//Loop thru all locations.
		size = locationList.size();
		for (int j=0; j < size;j++)
		{
			//Get the location.
			oLoc = (WMSLocationBreakup) locationList.get(j);
			
			cat.debug("!!!!!!!!LocationID: "+oLoc.oInvStruct.sLocationId);
			
			//print the location.
			oLoc.printLocationBreakUp(false);
			
			//If the Task for the location has already been created or the location has no more quantity to be picked, move on.
			if(oLoc.bTaskCreated || oLoc.dQuantity==0) 
				continue;
			
			//Set TaskCreated to true; it doesnt really matter if we fail even before we get to creating the task object.
			oLoc.bTaskCreated = true;
			
			oBreakUpStagLoc = null;
			
			//Initialize local variable to hold the Quantity of being picked from the location.
			dQty 			= oLoc.dQuantity; 
			
			//If this is an Item Pick
			//AND IT IS NOT A CASE OF STAGING OR CROSS DOCKING AT A LOCATION HOLDING SEGMENTED INVENTORY
			if(oItemPlaActivity!=null && !oLoc.bStaging && !oLoc.bCrossDock)
			{
				if(stagingLocations.size()==0){
					continue;
				}
				oBreakUpStagLoc =getStagingLocThatCanHoldInventory(stagingLocations);
				cat.debug("Quantity from inventory location: "+dQty);
				if(oBreakUpStagLoc == null)
				{
					cat.warn("No staging location has capacity.");
					oLoc.bTaskCreated=false;
					continue;
				}

				if(oLoc.oInvStruct != null && oBreakUpStagLoc.oInvStruct != null && 
						!YFCObject.isVoid(oLoc.oInvStruct.sInventoryStatus) && !YFCObject.isVoid(oBreakUpStagLoc.oInvStruct.sInventoryStatus) && !YFCObject.equals(oLoc.oInvStruct.sInventoryStatus,oBreakUpStagLoc.oInvStruct.sInventoryStatus)){
					cat.debug("Staging location %s can not be used.", oBreakUpStagLoc.oInvStruct.sLocationId);
					oLoc.bTaskCreated=false;
					continue;
				}

				double qtyThatLocationCanHold = 	oBreakUpStagLoc.oInvStruct.dQuantity - oBreakUpStagLoc.oInvStruct.dPendInQty;
				cat.debug("Qty that staging location can hold: "+qtyThatLocationCanHold);
				if(dQty > qtyThatLocationCanHold){
					//If the Quantity from the Inventory location is more than what the Staging location can hold, 
					//keep the extra Quantity on the location so that it goes thru the SAME processing again
					cat.debug("Cloning oLoc with Qty: "+(dQty - qtyThatLocationCanHold));
					
					oLoc.dQuantity 	= dQty - qtyThatLocationCanHold;
					// Set the location breakup quantity to the quantity that the Staging location can hold
					dQty 			= qtyThatLocationCanHold;
					cat.debug("After spliting WMSLocationBreakUp with quantity: " + oLoc.dQuantity);
					
					j--;
					// set bTaskCreated to false, to signify there is additional quantity to process
					oLoc.bTaskCreated=false;
				}
				
				oBreakUpStagLoc.oInvStruct.dPendInQty += dQty;
				oStagingLocation = WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", oBreakUpStagLoc.oInvStruct.sLocationId, oWave.getNode_Key(),true, false, false);
			}
			
			/**********ADDING TASK FOR ACTUAL ITEM PICK/STOCK MOVES/ITEM CONSOLIDATIONS BEGIN *******************/
			//Store the FIXED X Quantity FOR A GIVEN TASK (note that X can be limited by the amount that Staging Location can hold in case of Item Pick)
			
			double availableQty	= dQty-oLoc.dOverAllocatedQuantity;
			cat.debug("Location Qty:"+dQty+":Onhand:"+availableQty+":Lines processing:"+mapLineQty.size());
			cat.debug("Location break: Staging|crossDock|"+oLoc.bStaging+"|"+oLoc.bCrossDock);
			
			boolean overAllocatedFromLocation		= false;
			List	overAllocatedForLines			= new ArrayList();
			double dOverAllOverAllocated			= 0;
			// Unless the property below asks for a sort, lines are served in the map's iteration
			// order.
			List sortedShipmentLines				= new ArrayList();
			for(Iterator lineItr = mapLineQty.entrySet().iterator(); lineItr.hasNext();)
			{
				Map.Entry oEntry = (Map.Entry)lineItr.next();
				WMSWRLineInventoryCriteria.WMSLineQtyMapKey tempKey = (WMSWRLineInventoryCriteria.WMSLineQtyMapKey)oEntry.getKey();
				sortedShipmentLines.add(tempKey);
			}
			
			// Starting at 2 gives one pass, in which every line may take a partial quantity.
			int iteration =2;
			
			//Optionally sort the lines by requested shipment date and shipment key; the first iteration
			//then only considers lines that fit entirely into the available quantity.
			if(!YFCCommon.isVoid(YFSSystem.getProperty("yfs.releaseWave.SortShipmentsByDateAndKey"))){
				String sortRequired = new String(YFSSystem.getProperty("yfs.releaseWave.SortShipmentsByDateAndKey"));
				if("Y".equals(sortRequired)){
					Collections.sort(sortedShipmentLines, new LineMapComparator());
					iteration = 1;
				}
			}
			
			for(; iteration<=2; iteration++){
				cat.debug("iterating.... "+iteration);
				
				// The pass stops once the chunk's quantity dQty is used up, even if lines remain.
				for(Iterator lineItr = sortedShipmentLines.iterator(); lineItr.hasNext() && dQty > 0;)
				{		
					WMSWRLineInventoryCriteria.WMSLineQtyMapKey tempKey = (WMSWRLineInventoryCriteria.WMSLineQtyMapKey)lineItr.next();
					YFS_Shipment_Line oLine = tempKey.getLine();
					cat.debug("Shipment to be processed   "+oLine.getShipment_Key());
					
					Integer temp = (Integer)mapLineQty.get(tempKey);
					cat.debug("Line:"+oLine.getShipment_Line_Key()+":PackageQty:"+temp.intValue());
					// Lines with a zero package count get nothing from this location.
					if(temp ==null || temp.intValue()==0){
						continue;
					}
					
					// The claim is package count times UOM quantity, limited by what is already
					// consumed in this run and by what the line has left to pick.
					double lineQty 		= getPickQty(oLine, oUom.getQuantity(), temp.intValue(), getLineConsumedMap());
					
					cat.debug("%%%%%%%ShipmentLineQty:"+oLine.getShipment_Line_Key()+":Remaining Line Pick Qty:"+lineQty+":Location:"+dQty);
					if(lineQty <=0 )
						continue;
					
					double dTaskQty	= 0;
					
					//If the quantity that needs to be picked is lesser than or equal to the qty we have on hand for a location
					cat.debug("Available Qty: "+availableQty);
					// The whole claim fits into on-hand stock, so no over-allocated quantity is
					// touched.
					if(lineQty <= availableQty){
						
						cat.debug("I am here in if");
						
						// For a plain item pick into staging, PickQty and the consumed map are not
						// updated here. Only staging, cross-dock or non-item-pick locations record
						// the quantity against the line.
						dTaskQty	= lineQty;
						
						//set the pickable quantity for the line.
						if(oItemPlaActivity==null || oLoc.bStaging || oLoc.bCrossDock)
							setLinePickQty(oLine, lineQty, getLineConsumedMap());// Update the Shipment Line fetched qty
						 
						//subtract the local variable holding the qty for this location from the quantitiy needed for this task.
						dQty	-= lineQty;
						
						availableQty -= lineQty;
					}
					//If the quantity that needs to be picked is greater than the quantity available on hand
					else
					{
						//In the first iteration only lines that fit are considered.
						if(iteration == 1)
							continue;
						
						cat.debug("I am here in else");
						
						// All on-hand stock goes to this line, then the rest comes from the
						// over-allocated part of the chunk. For example, with dQty 30, 20 on hand
						// and a line needing 25, the task takes 20, then 5 more, leaving dQty 5
						// and 5 over-allocated.
						dTaskQty	= availableQty;
						dQty		-= availableQty;
						availableQty	= 0;
						
						//The remaining demand of the line is taken from the over allocated quantity of the location.
						double dOverAllocated 	= 0;
						double dRemaingDemand	= lineQty-dTaskQty;
						if(dRemaingDemand>0 && dQty>0)
						{
							if(dQty>dRemaingDemand)
							{
								dQty		-= dRemaingDemand;
								dTaskQty	= lineQty;
								dOverAllocated = dRemaingDemand;
							}
							else
							{
								dTaskQty	+= dQty;
								dOverAllocated = dQty;
								dQty	= 0;
							}
						}
						
						//set the pickable quantity for the line.
						if(oItemPlaActivity==null || oLoc.bStaging || oLoc.bCrossDock)
							setLinePickQty(oLine, dTaskQty, getLineConsumedMap());// Update the Shipment Line fetched qty
						
						cat.debug("dOverAllocated: " + dOverAllocated );
						cat.debug("dTaskQty: " + dTaskQty);
						
						// Once set for this location, the flag stays set. Every later line of the
						// same location then also adds an OverAllocationInfo entry that holds all
						// lines tracked so far and the running total.
						if(dOverAllocated>0){
							overAllocatedFromLocation = true;
							dOverAllOverAllocated += dOverAllocated;
						}
					}
					//track the line so that quantities can be recalculated later.
					overAllocatedForLines.add(oLine);

					//update overallocated information
					if(overAllocatedFromLocation)
						updateOverAllocateInfo(oEnv, overAllocatedForLines, oLoc, dOverAllOverAllocated);

					//CREATING THE ACTUAL PICK TASK NOW
					createPickTask(oEnv, 
							oWave, 
							oLine, 
							dTaskQty, 
							oLoc, oPLAProcessor,
							oItemPlaActivity, 
							oStagingLocation,
							oPackLocation, 
							taskTypeFromStagingLocation);
				}
			}		
		}//End Of For
		
		cat.debug("!!!!!!!!!!!!!Tasks created:"+colTask.size());
		
	}
	
	/**
	 * Adds to the line's PickQty attribute, kept as a decimal string, and to the consumed map,
	 * kept as a truncated int. For example, PickQty "3.0" plus 2 gives "5.0", and an amount of 2.5
	 * adds only 2 to the map.
	 */
	private void setLinePickQty(YFS_Shipment_Line oLine, double lineQty, Map consumedLineMap)
	{
		String temp	= (String)oLine.getAttribute("PickQty");
		double dPickedQty	= 0;
		if(temp!=null)
			dPickedQty = Double.parseDouble(temp);
		dPickedQty += lineQty;
		cat.debug("seting line pick qty:"+oLine.getShipment_Line_Key()+":Qty:"+dPickedQty);
		oLine.setAttribute("PickQty", String.valueOf(dPickedQty));
		
		Integer consumed = (Integer) consumedLineMap.get(oLine);
		if(consumed == null) { 
			consumedLineMap.put(oLine, new Integer((int)lineQty));
		} else {
			consumedLineMap.put(oLine, new Integer((int)(consumed.intValue()+lineQty)));
		}
	}
	
	/**
	 * Returns the smaller of two limits. One is package count times UOM quantity less what the map
	 * says was consumed. The other is the line's actual quantity less PickQty. For example, 4
	 * times 6 is 24 less 10 consumed, which gives 14; actual 30 less 10 picked gives 20; the
	 * result is 14. A line without PickQty gets the full 24 without consulting the map.
	 */
	private double getPickQty(YFS_Shipment_Line oLine, double dUomQty, double dPackageQty, Map lineConsumedQtyMap)
	{
		double lineQty 		= dPackageQty*dUomQty;
		double dMax			= lineQty;
		cat.debug("*charu1:LineQty to be picked:"+oLine.getShipment_Line_Key()+":"+lineQty);
		String temp			= (String)oLine.getAttribute("PickQty");
		if(temp==null)
			return lineQty;

		Integer consumed = null;
		
		if(lineConsumedQtyMap != null) {
			consumed = (Integer) lineConsumedQtyMap.get(oLine);
		}
	

		if(consumed != null) {
			double x = consumed.doubleValue();
			dMax = dMax - x; 
		}

		
		double dPickedQty	= Double.parseDouble(temp);
		cat.debug("*charu1:lready picked:"+oLine.getShipment_Line_Key()+":"+dPickedQty+":Line quantity:"+oLine.getShipmentLineActualQuantity());
		double dRemaining	= oLine.getShipmentLineActualQuantity()-dPickedQty;
		
		if(dRemaining>dMax) {
			return dMax;
		}
	
		return dRemaining;
	}
	
	/**
	 * Retrieval for the map-based path. For each queued location it finds or creates the PLA input
	 * struct. It points the struct at this location for the over-allocated quantity and asks PLA
	 * for replenishment sources. It turns each Source into a move request line and a new breakup.
	 * Any shortfall is taken off the location and its staging breakups.
	 */
	private List callPla(YFSContext oEnv, YFS_Wave oWave, List colLocations, List colPLAStruct, WMSPLAProcessor oPLAProcessor)
	{
		List addedLocationList = new ArrayList();
		
		// loop thru locations
		for(Iterator itr = colLocations.iterator(); itr.hasNext();)
		{
			// obtain the pla input objects, provide that to Pla, obtain the locations or error.
			WMSLocationBreakup oLoc = (WMSLocationBreakup)itr.next();

			WMSPLAInputStruct oPLAStruct = getPLAInputStruct(oEnv, oWave, oLoc, colPLAStruct);
			
			// change PLATargetZone to that of location
			String sOldZoneId = oPLAStruct.sTargetZoneId;
			String sOldLoc		= oPLAStruct.sTargetLocationId;
			
			// Only the over-allocated quantity is requested here. The seven-argument callPla also
			// adds any replenish-to-max top-up.
			double reqQty		= oLoc.dOverAllocatedQuantity;
			oPLAStruct.sTargetZoneId		= oLoc.oInvStruct.sZoneId;
			oPLAStruct.sTargetLocationId		= oLoc.oInvStruct.sLocationId;
			// The target zone and location are restored at the end of the loop, but this quantity
			// is left set on the shared struct.
			oPLAStruct.oTargetInvStruct.dQuantity	= reqQty;
			
			// Call PLA retrieval
			WMSMoveReqestLinePLA oMoveRequestLinePLA = new WMSMoveReqestLinePLA();
			cat.debug("********* calling getPickLocations:"+oLoc.dOverAllocatedQuantity);
			if(cat.isDebugEnabled())
			{
				String[] invStatuses = oLoc.oInvStruct.sInventoryStatuses;
				for (int i = 0; i < invStatuses.length; i++)
				{
					String sInvStatus = invStatuses[i];
					cat.debug("InvStatus_" + i + " " + sInvStatus);
				}
			}
			cat.debug("Calling PLA for inventory statuses :"+oLoc.oInvStruct.sInventoryStatuses);
			YFCDocument oDoc	= null;
			
			try
			{
				oDoc= oMoveRequestLinePLA.getPickLocations(oEnv, oPLAStruct, 
								"REPLENISHMENT", 
								"Replenishment", 
								oLoc.oInvStruct.sInventoryStatuses, 
								colPLAStruct, true);		
			}
			catch(YFCException ex)
			{
				// check if the exception is no bulk location, ignore the exception in case
				// if that the case
				String sErrorCode = ex.getAttribute("ErrorCode");
				// Only this one error code is tolerated. An empty document then means no sources
				// and a full shortfall, and any other YFCException propagates.
				if(!YFCObject.equals(sErrorCode, "WMS00189"))
					throw ex;
				else	// creates a dummy document
					oDoc = YFCDocument.createDocument("getPickLocationsForMoves");
			}
			// process the document
			YFCElement ele = oDoc.getDocumentElement();
			cat.debug("Output of calling PLA for Replenishment: " + ele.toString());
			
			
			//Process the list of Source received as an output from the request to PLA.
			YFCNodeList sourceList = ele.getElementsByTagName("Source");
			double dAvailable = 0;
			for(int i=0; i<sourceList.getLength(); i++)
			{
				
				YFCElement eSource = (YFCElement) sourceList.item(i);
				addMoveRequestLine(oEnv, oWave, oLoc, eSource, oPLAStruct); 
				// Sum of all source quantities, compared below with what was over-allocated.
				dAvailable += eSource.getDoubleAttribute("PickQuantity");
				WMSLocationBreakup oAddedLoc=createLocation(oEnv, oLoc, eSource);
				addedLocationList.add(oAddedLoc);
				updateOrderPickTasksFromStagingLocations(oEnv,oLoc,oAddedLoc,oPLAProcessor);
			
				
			}
			
			// The ActivityDemand elements of the output are kept for createActivityDemand in
			// addTasks.
			if(!oPLAProcessor.is_crossDockingConsidered()){
				YFCNodeList activityDemandList = 
					ele.getElementsByTagName("ActivityDemand");
				if(activityDemandList!=null)
					crossDockNodeList.add(activityDemandList);
			}
			
			// For example, 10 over-allocated and sources for 6 give a shortfall of 4. The
			// over-allocated part becomes 6 and the location quantity falls by 4, never below
			// zero.
			double dNotAvailableQty = oLoc.dOverAllocatedQuantity-dAvailable;
			if(dNotAvailableQty>0)
			{
				cat.debug("****** CHANGING Numbers by:"+dNotAvailableQty);
				oLoc.dOverAllocatedQuantity = dAvailable;
				oLoc.dQuantity -= dNotAvailableQty;
				if(oLoc.dQuantity<0)
					oLoc.dQuantity=0;
				adjustQuantityForOrderPickTasksFromStagingLocations(oLoc, dNotAvailableQty, oPLAProcessor);
			}
			
			oLoc.printLocationBreakUp(false);
			cat.debug("********* after calling getPickLocations:"+oLoc.dOverAllocatedQuantity);
			
			oPLAStruct.sTargetZoneId		= sOldZoneId;
			oPLAStruct.sTargetLocationId	= sOldLoc;
			
			// Removing as it goes leaves the caller's overAllocatedLocations list empty when this
			// returns.
			itr.remove();
		}
		return addedLocationList;
	}
	
	/**
	 * Adds one move request line per source, or adds to a matching existing line. A new line takes
	 * the item, class and UOM from the target breakup, and the status, tag and upgrade UOMs from
	 * the source and the breakup.
	 */
	private void addMoveRequestLine(YFSContext oEnv, YFS_Wave oWave, WMSLocationBreakup oLoc, YFCElement eSource, WMSPLAInputStruct oPLAStruct)
	{	
		if(moveRequestDoc==null)
			setHeader(oEnv, oWave);

		YFCElement eMoves = moveRequestDoc.getDocumentElement().getChildElement("MoveRequestLines");
		YFCElement eMoveReqLine = getLineIfExists(eMoves,oLoc,eSource);
		
		if(eMoveReqLine == null)
		{
			String sSourceLocationId	= eSource.getAttribute("LocationId");
			String sTargetLocationId		= oLoc.oInvStruct.sLocationId;
			
			// No move is requested when the source is the target location itself, so such a source
			// adds quantity in callPla but no line here.
			if(YFCCommon.equals(sSourceLocationId, sTargetLocationId)){
				return;
			}
			
			eMoveReqLine			= eMoves.createChild("MoveRequestLine");
			
			// The breakup's enterprise is preferred, with its inventory organization as the
			// fallback when the enterprise is empty.
			String sEnterpriseCode 	= oLoc.oInvStruct.sEnterpriseCode;
			if(YFCCommon.isVoid(sEnterpriseCode))
				sEnterpriseCode = oLoc.oInvStruct.sInventoryOrgCode;
			cat.debug("Move Request Line enterprise code: " + sEnterpriseCode);
			
			eMoveReqLine.setAttribute("EnterpriseCode", sEnterpriseCode);
			eMoveReqLine.setAttribute("ItemId", oLoc.oInvStruct.sItemId);
			eMoveReqLine.setAttribute("ProductClass", oLoc.oInvStruct.sProductClass);
			eMoveReqLine.setAttribute("UnitOfMeasure", oLoc.oInvStruct.sUOM);
			eMoveReqLine.setAttribute("RequestQuantity", eSource.getDoubleAttribute("PickQuantity"));
			eMoveReqLine.setAttribute("TargetLocationId", oLoc.oInvStruct.sLocationId);
			eMoveReqLine.setAttribute("SourceLocationId", eSource.getAttribute("LocationId"));
			eMoveReqLine.setAttribute("SourceZoneId", eSource.getAttribute("ZoneId"));
			eMoveReqLine.setAttribute("TaskType", eSource.getAttribute("TaskType"));
			eMoveReqLine.setAttribute("Segment", oPLAStruct.oTargetInvStruct.sSegment);
			eMoveReqLine.setAttribute("SegmentType", oPLAStruct.oTargetInvStruct.sSegmentType);
			
			YFCElement eInv 		= eSource.getChildElement("Inventory");
			if(eInv != null){
				eMoveReqLine.setAttribute("InventoryStatus", eInv.getAttribute("InventoryStatus"));	
			}
			
			//Setting any Tag Attributes of the shipment line requirements
			if(oLoc.oInvStruct.oTagNode!=null)
			{
				YFCElement eTag	= eMoveReqLine.createChild("MoveRequestLineTag");
				eTag.setAttributes(oLoc.oInvStruct.oTagNode.getAttributes());
			}
			
			// adding the plaupgradeuom as children..
			YFCNodeList plaUpgradeUomList = eSource.getElementsByTagName("PlaUpgradeUom");
			// The upgrade UOMs are copied under a PlaUpgradeUomList child.
			// updateMoveRequestToConsiderRoundUpQty rounds request quantities against them.
			if(plaUpgradeUomList != null && plaUpgradeUomList.getLength() > 0) {
				eMoveReqLine.createChild("PlaUpgradeUomList");
				for(int i=0; i<plaUpgradeUomList.getLength(); i++) {
					YFCElement plaUpgradeUom = (YFCElement) plaUpgradeUomList.item(i);
					YFCElement ePlaUpgradeUom = 
						eMoveReqLine.getChildElement("PlaUpgradeUomList").
							createChild("PlaUpgradeUom");
					ePlaUpgradeUom.setAttributes(plaUpgradeUom.getAttributes());
				}
			}
		}
		else
		{
			// A matching line only grows; for example, 10 already requested plus a source of 5
			// gives 15.
			double dQty	= eMoveReqLine.getDoubleAttribute("RequestQuantity");
			dQty		+= eSource.getDoubleAttribute("PickQuantity");
			eMoveReqLine.setDoubleAttribute("RequestQuantity", dQty);
		}
	}
	
	/**
	 * Spends one location chunk over shipment lines. The lines this breakup was reserved for come
	 * first, at their reserved quantity. Then every line in lineList comes in list order, at its
	 * remaining demand from the tracker. totalQty is the chunk budget and availableQty its on-hand
	 * part, and both shrink by each task's quantity.
	 */
	private void processShipmentLinesForTasks(YFSContext oEnv, YFS_Wave oWave, WMSLocationBreakup oLoc, List lineList,
			double totalQty, WMSPLAProcessor oPLAProcessor, YFS_Pla_Activity_Deter oItemPlaActivity,
			YFS_Location oStagingLocation, YFS_Location oPackLocation, String taskTypeFromStagingLocation)
	{
		try
		{
			cat.beginTimer("processShipmentLinesForTasks");
			double availableQty = totalQty - oLoc.dOverAllocatedQuantity;
			if(isDebugEnabled){
				cat.debug("Location Qty:"+totalQty+":Onhand:"+availableQty+":Lines processing:"+lineList.size());
				cat.debug("Location break: Staging|crossDock|"+oLoc.bStaging+"|"+oLoc.bCrossDock);
			}
			if(cat.isDebugEnabled())
			{
				for(Iterator ite = oLoc.getShipmentLineQty().keySet().iterator(); ite.hasNext();)
				{
					YFS_Shipment_Line oLine = (YFS_Shipment_Line)ite.next();
					if(isDebugEnabled)
						cat.debug("This object has been reserved for this line:"+oLine.getShipment_Line_Key()
								+": for Qty:"+((Double)oLoc.getShipmentLineQty().get(oLine)).doubleValue());
				}
			}
			
			//First consume the lines for which this location was reserved.
			for(Iterator ite = oLoc.getShipmentLineQty().keySet().iterator(); ite.hasNext() && totalQty > 0;)
			{
				// The reserved amount is stored as a Double per line in the breakup's map and is
				// used as this line's claim on the chunk.
				YFS_Shipment_Line oLine = (YFS_Shipment_Line)ite.next();
				double lineQty = ((Double)oLoc.getShipmentLineQty().get(oLine)).doubleValue();
				if(isDebugEnabled)
					cat.debug("******ShipmentLineQty:"+oLine.getShipment_Line_Key()+":Line Pick Qty:"+lineQty+":LocationQty:"+totalQty);
				double taskQty = setTaskQuantityForLine(oEnv, oPLAProcessor, oLoc, oLine, oItemPlaActivity, lineQty, totalQty, availableQty);
				if(isDebugEnabled)
					cat.debug("******ShipmentLineQty:"+oLine.getShipment_Line_Key()+":Line Task Qty:"+taskQty);
				createPickTask(oEnv, oWave, oLine, taskQty, oLoc, oPLAProcessor, oItemPlaActivity, oStagingLocation,
						oPackLocation, taskTypeFromStagingLocation);
				totalQty 		-= taskQty;
				availableQty 	-= taskQty;
				// The task may dip into the over-allocated part, so on-hand quantity is floored at
				// zero instead of going negative.
				if(availableQty < 0)
					availableQty = 0;
			}
			
			//Then consume the remaining demand of all the lines.
			WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
			for(Iterator lineItr = lineList.iterator(); lineItr.hasNext() && totalQty > 0;)
			{
				YFS_Shipment_Line oLine = (YFS_Shipment_Line)lineItr.next();
				// Reserved lines served above also come through here. Their remaining demand is
				// lower once the tracker has recorded the quantity above.
				double lineQty = oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key());
				if(oItemPlaActivity!=null && !oLoc.bStaging && !oLoc.bCrossDock)
				{
					if(isDebugEnabled)
						cat.debug("Item Pick with Staging - first segment - Tracker is not updated here -so special handling");
					// The first segment of an item pick to staging does not update the tracker, so
					// its quantity is taken off separately; for example, 20 remaining less 8
					// already item-picked leaves 12.
					lineQty -= oPLAProcessor.getFirstSegmentItemPickConsumedQuantity(oLine.getShipment_Line_Key());
				}
				if(isDebugEnabled)
					cat.debug("%%%%%%%ShipmentLineQty:"+oLine.getShipment_Line_Key()+":Line Pick Qty:"+lineQty+":LocationQty:"+totalQty);
				double taskQty = setTaskQuantityForLine(oEnv, oPLAProcessor, oLoc, oLine, oItemPlaActivity, lineQty, totalQty, availableQty);
				if(isDebugEnabled)
					cat.debug("%%%%%%%ShipmentLineQty:"+oLine.getShipment_Line_Key()+":Line Task Qty:"+taskQty);
				createPickTask(oEnv, oWave, oLine, taskQty, oLoc, oPLAProcessor, oItemPlaActivity, oStagingLocation,
						oPackLocation, taskTypeFromStagingLocation);
				totalQty 		-= taskQty;
				availableQty 	-= taskQty;
				if(availableQty < 0)
					availableQty = 0;
			}
		}
		finally
		{
			cat.endTimer("processShipmentLinesForTasks");
		}
	}
	
	/**
	 * Works out one line's task quantity from copies of the budgets, and the caller subtracts the
	 * result from its own. On-hand quantity is used first and the over-allocated part after it.
	 * For example, a line of 25 with 20 on hand and a budget of 30 returns 25 and records 5 as
	 * over-allocated.
	 */
	private double setTaskQuantityForLine(YFSContext oEnv, WMSPLAProcessor oPLAProcessor, WMSLocationBreakup oLoc,
			YFS_Shipment_Line oLine, YFS_Pla_Activity_Deter oItemPlaActivity, double lineQty, double totalQty,
			double availableQty)
	{
		if(lineQty <= 0)
			return 0;
		
		boolean overAllocatedFromLocation	= false;
		List	overAllocatedForLines		= new ArrayList();
		double dOverAllOverAllocated		= 0;
		overAllocatedForLines.add(oLine);
		double dTaskQty	= 0;
		if(isDebugEnabled)
			cat.debug("Available Qty: "+availableQty);
		
		//The tracker is not updated for the first segment of an item pick with staging.
		boolean bUpdateTracker = oItemPlaActivity==null || oLoc.bStaging || oLoc.bCrossDock;
		// bUpdateTracker decides where the quantity is recorded: the shipment line tracker, or the
		// processor's first-segment map for item picks into staging.
		if(lineQty <= availableQty)
		{
			cat.debug("I am here in if");
			dTaskQty	= lineQty;
			setLinePickQty(oEnv, oLine, lineQty, oPLAProcessor, bUpdateTracker);
			totalQty	-= lineQty;
			availableQty -= lineQty;
		}
		else
		{
			cat.debug("I am here in else");
			dTaskQty	= availableQty;
			totalQty	-= availableQty;
			availableQty	= 0;
			
			//The remaining demand of the line is taken from the over allocated quantity of the location.
			double dOverAllocated 	= 0;
			double dRemaingDemand	= lineQty-dTaskQty;
			if(dRemaingDemand>0 && totalQty>0)
			{
				if(totalQty>dRemaingDemand)
				{
					totalQty	-= dRemaingDemand;
					dTaskQty	= lineQty;
					dOverAllocated = dRemaingDemand;
				}
				else
				{
					dTaskQty	+= totalQty;
					dOverAllocated = totalQty;
					totalQty	= 0;
				}
			}
			setLinePickQty(oEnv, oLine, dTaskQty, oPLAProcessor, bUpdateTracker);
			if(isDebugEnabled){
				cat.debug("dOverAllocated: " + dOverAllocated );
				cat.debug("dTaskQty: " + dTaskQty);
			}
			if(dOverAllocated>0){
				overAllocatedFromLocation = true;
				dOverAllOverAllocated += dOverAllocated;
			}
		}
		// Each over-allocating line adds its own OverAllocationInfo entry, naming only that line.
		if(overAllocatedFromLocation)
			updateOverAllocateInfo(oEnv, overAllocatedForLines, oLoc, dOverAllOverAllocated);
		return dTaskQty;
	}
	
	/**
	 * Builds or extends one task for a line and quantity. It creates the summary tasks on first
	 * use, then picks the source location, which cross-dock may redirect. It then sets the task
	 * type and its links: an item pick goes under the item pick summary task, its order pick after
	 * it, and pack or item pick tasks lose their line reference. The quantity is added because
	 * getTaskObject may return an existing task.
	 */
	private void createPickTask(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oLine, double dTaskQty,
			WMSLocationBreakup oLoc, WMSPLAProcessor oPLAProcessor, YFS_Pla_Activity_Deter oItemPlaActivity,
			YFS_Location oStagingLocation, YFS_Location oPackLocation, String taskTypeFromStagingLocation)
	{
		if(dTaskQty <= 0)
			return;
		
		//Every task is created against a wave level summary task.
		WMSInventoryStruct dummyStruct = null;
		// Every later task gets this as its parent, so it must exist before the first non-summary
		// task is built.
		if(waveSummaryTask == null)
			waveSummaryTask = getTaskObject(oEnv, oWave, null, dummyStruct, null, true);
		
		//Item picks are grouped under an item pick summary task.
		if(oItemPlaActivity!=null && itemPickSummaryTask == null)
		{
			itemPickSummaryTask = getTaskObject(oEnv, oWave, null, dummyStruct, null, true);
			itemPickSummaryTask.setParent_Task_Id(waveSummaryTask.getTask_Id());
			itemPickSummaryTask.setParentTask(waveSummaryTask);
		}
		
		String sourceLocationId = null;
		String sourceZoneId		= oLoc.oInvStruct.sZoneId;
		// A cross-dock location may be sourced from staging, the pack location or a sort lane
		// location; an empty result falls back below.
		if(oLoc.bCrossDock)
			sourceLocationId = getCrossDockLocation(oEnv, oLine, oLoc, oItemPlaActivity!=null, oPackLocation);
		if(YFCCommon.isVoid(sourceLocationId))
		{
			sourceLocationId = oLoc.oInvStruct.sLocationId;
			sourceZoneId	 = oLoc.oInvStruct.sZoneId;
		}
		
		String sTaskType 							= "";
		boolean considerLineReference 				= true;
		boolean childOfItemPickSummaryTask 			= false;
		boolean isItemPickDependentOrderPickTask 	= false;
		// Staging or cross-dock quantity under an item pick activity is the order pick that
		// follows the item pick, so it uses the activity's order pick task type.
		if(oItemPlaActivity!=null && (oLoc.bStaging || oLoc.bCrossDock))
		{
			sTaskType = taskTypeFromStagingLocation;
			isItemPickDependentOrderPickTask = true;
		}
		else
		{
			sTaskType = oPLAProcessor.getTaskType();
			if(oItemPlaActivity!=null && !oLoc.bStaging && !oLoc.bCrossDock)
			{
				considerLineReference = false;
				childOfItemPickSummaryTask = true;
			}
			else if(oPackLocation != null)
			{
				considerLineReference = false;
			}
		}
		
		YFS_Task oTask = getTaskObject(oEnv, oWave, oLine, sourceLocationId, sourceZoneId, sTaskType,
				oLoc.oInvStruct, false, null, null, childOfItemPickSummaryTask, oLoc.isSuggestedLPN());
		// Summary tasks may be returned when reused tasks are involved, so they are kept without a
		// zone set key.
		if(!YFCObject.equals(oTask.getIs_Summary_Task(), "Y"))
			oTask.setPla_Zone_Set_Key(oPLAProcessor.getPLAZoneStruct().getPLARule().getPla_Zone_Set_Key());
		
		// The suggested-LPN record is stored first, while the task still carries its line. After
		// blanking, the task stays filed in mapColTask under the key of its original line, so
		// later quantity for that line and source still lands on this task.
		if(!considerLineReference)
		{
			storeSuggestedLPNInformation(oTask);
			blankOutShipmentReference(oTask);
			// The staging location wins over the pack location when both are present.
			if(oStagingLocation != null)
				WMSTaskUtil.setTarget_Location(oStagingLocation, oTask);
			else if(oPackLocation != null)
				WMSTaskUtil.setTarget_Location(oPackLocation, oTask);
		}
		
		if(isItemPickDependentOrderPickTask)
		{
			// An activity without an order pick task type still builds the task, but marks it so
			// removeOrderPickTasksIfNotRequired drops it in addTasks.
			if(YFCObject.isVoid(sTaskType))
				oTask.setAttribute("OrderPickTaskNotRequired", "Y");
			// The order pick waits for the whole item pick summary task, not for one item pick
			// task.
			oTask.setPredecessor_Task_Id(itemPickSummaryTask.getTask_Id());
			oTask.setPredecessor_Task(itemPickSummaryTask);
		}
		
		// Added rather than set, because a reused task already holds quantity from earlier calls.
		oTask.setQuantity(oTask.getQuantity()+dTaskQty);
		if(oLoc.bCrossDock)
		{
			oTask.setAttribute("CrossDock", "Y");
			if(oPackLocation != null)
				oTask.setAttribute("CrossDockToPack", "Y");
		}
		
		YFS_Task_Type oTaskType = oTask.getTaskType();
		// Tasks whose task type has hold-on-creation value "Z" are flagged as held for inventory
		// shortage.
		if(!YFCObject.isVoid(oTaskType) && YFCObject.equals("Z", oTaskType.getHold_Task_On_Creation()))
			oTask.setHeld_For_Inventory_Shortage("Y");
	}
	
	/**
	 * Groups the shipment lines of item pick tasks by their suggested LPN. Tasks without one are
	 * ignored, and the first line for an LPN creates its list.
	 */
	private void storeSuggestedLPNInformation(YFS_Task task)
	{
		if(YFCObject.isVoid(task.getSuggested_LPN_No()))
			return;
		
		String sSuggLPN = task.getSuggested_LPN_No();
		if(suggestedLPNInfoOfItemPickTasks.get(sSuggLPN) == null)
		{
			List list = new ArrayList();
			list.add(task.getShipment_Line());
			suggestedLPNInfoOfItemPickTasks.put(sSuggLPN, list);
		}
		else
		{
			List list = (List)suggestedLPNInfoOfItemPickTasks.get(sSuggLPN);
			list.add(task.getShipment_Line());
		}
		if(isDebugEnabled)
			cat.debug("Added SuggestedLPN:"+sSuggLPN+" for Line:"+task.getShipment_Line_Key());
	}
	
	/**
	 * Status-aware variant used by the list path. A staging breakup with an empty status accepts
	 * any inventory status, and one with a set status needs an exact match.
	 */
	private WMSLocationBreakup getStagingLocThatCanHoldInventory(List stagingLocations, String sInvStatus)
	{
		Iterator iter = stagingLocations.iterator();
		while(iter.hasNext())
		{
			WMSLocationBreakup oLoc = (WMSLocationBreakup) iter.next();
			if(!oLoc.bTaskCreated && 
					(YFCObject.isVoid(oLoc.oInvStruct.sInventoryStatus) || YFCObject.equals(oLoc.oInvStruct.sInventoryStatus, sInvStatus)) &&
					(oLoc.oInvStruct.dQuantity-oLoc.oInvStruct.dPendInQty)>0)
			{
				return oLoc;
			}
		}
		return null;
	}
	
	/**
	 * Clears the shipment and order references with a single space and zeroes the line numbers.
	 * The original line object is first saved under SHIPMENT_LINE_OLD_VALUE when a line key is
	 * set, so exception handling can still trace it.
	 */
	private void blankOutShipmentReference(YFS_Task oTask)
	{
		if(oTask.getShipment_Line_Key() != null)
			oTask.setAttribute(SHIPMENT_LINE_OLD_VALUE, oTask.getShipment_Line());
		oTask.setShipment_Line_Key(" ");
		oTask.setShipment_Key(" ");
		oTask.setShipment_No(" ");
		oTask.setOrder_Header_Key(" ");
		oTask.setOrder_No(" ");
		oTask.setOrder_Line_Key(" ");
		oTask.setOrder_Release_Key(" ");
		oTask.setRelease_No(0L);
		oTask.setDocument_Type(" ");
		oTask.setPrime_Line_No(0L);
		oTask.setSub_Line_No(0L);
	}
	
	/**
	 * Picks the cross-dock source location in this order: with an item pick activity, the
	 * breakup's own location; else the pack location; else a sort lane location in the breakup's
	 * zone. The carrier sort location is tried only when the shipment sort location has no zone.
	 * An empty string means no match, and the caller then uses the breakup's location.
	 */
	private String getCrossDockLocation(YFSContext oEnv, YFS_Shipment_Line oLine, WMSLocationBreakup oLoc,
			boolean stagingLocationsSpecified, YFS_Location oPackLocation)
	{
		String sourceLocationId = "";
		if(stagingLocationsSpecified)
		{
			sourceLocationId = oLoc.oInvStruct.sLocationId;
		}
		else if(oPackLocation != null)
		{
			sourceLocationId = oPackLocation.getLocation_Id();
		}
		else if(!YFCCommon.isVoid(oLine.getShipment().getShipment_Sort_Location_Id()) ||
				!YFCCommon.isVoid(oLine.getShipment().getCarrier_Sort_Location_Id()))
		{
			String sortZoneId 		= getLaneAssignedZone(oEnv, oLine.getShipment().getShipment_Sort_Location_Id(),
					oLine.getShipment().getShipnode_Key());
			String carrierZoneId 	= getLaneAssignedZone(oEnv, oLine.getShipment().getCarrier_Sort_Location_Id(),
					oLine.getShipment().getShipnode_Key());
			if(!YFCCommon.isVoid(sortZoneId))
			{
				if(YFCCommon.equals(sortZoneId, oLoc.oInvStruct.sZoneId))
					sourceLocationId = oLine.getShipment().getShipment_Sort_Location_Id();
			}
			else if(!YFCCommon.isVoid(carrierZoneId) && YFCCommon.equals(carrierZoneId, oLoc.oInvStruct.sZoneId))
			{
				sourceLocationId = oLine.getShipment().getCarrier_Sort_Location_Id();
			}
		}
		return sourceLocationId;
	}
	
	/**
	 * Convenience form that takes the source location and zone from the inventory struct, both
	 * null when it is null. createPickTask uses it for summary tasks.
	 */
	private YFS_Task getTaskObject(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oLine,
			WMSInventoryStruct oInvStruct, String sTaskType, boolean isSummaryTask)
	{
		String sLocationId 	= null;
		String sZoneId 		= null;
		if(oInvStruct != null)
		{
			sLocationId = oInvStruct.sLocationId;
			sZoneId 	= oInvStruct.sZoneId;
		}
		YFS_Task oTask = getTaskObject(oEnv, oWave, oLine, sLocationId, sZoneId, sTaskType, oInvStruct, isSummaryTask,
				null, null, false, false);
		return oTask;
	}
	
	/**
	 * Work order form: the source location comes from the work order, the zone is empty, and the
	 * inventory status comes from the work order after the task is built.
	 */
	private YFS_Task getTaskObject(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oLine, YFCElement eWorkOrder,
			String sTaskType, boolean isSummaryTask)
	{
		String sourceLocationId = "";
		if(eWorkOrder != null)
			sourceLocationId = eWorkOrder.getAttribute("LocationId");
		String workOrderNo 	= null;
		String workOrderKey = null;
		if(eWorkOrder != null)
		{
			workOrderNo 	= eWorkOrder.getAttribute("WorkOrderNo");
			workOrderKey 	= eWorkOrder.getAttribute("WorkOrderKey");
		}
		YFS_Task oTask = getTaskObject(oEnv, oWave, oLine, sourceLocationId, "", sTaskType, null, isSummaryTask,
				workOrderNo, workOrderKey, false, false);
		if(eWorkOrder != null)
			oTask.setInventory_Status(eWorkOrder.getAttribute("InventoryStatus"));
		return oTask;
	}
	
	/**
	 * Returns a task for the arguments, reusing one from mapColTask when it is not a summary and
	 * not a suggested-LPN task. A new task gets wave defaults and parent links. With a line it
	 * also gets line, shipment, item, tag and due-date details. Every new task is then recorded by
	 * storeTaskInformation.
	 */
	private YFS_Task getTaskObject(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oLine, String sourceLocationId,
			String sourceZoneId, String sTaskType, WMSInventoryStruct oInvStruct, boolean isSummaryTask,
			String workOrderNo, String workOrderKey, boolean childOfItemPickSummaryTask, boolean isSuggestedLPN)
	{
		YFS_Task oTask = null;
		//Reuse an existing task for the same line and source if possible.
		if(!isSummaryTask && !isSuggestedLPN)
			oTask = getExistingTask(oEnv, oWave, oLine, sourceLocationId, sourceZoneId, sTaskType, oInvStruct, null, null);
		// A reused task is returned as it stands; the caller adds the quantity and updates the
		// other fields.
		if(oTask != null)
		{
			if(isDebugEnabled)
				cat.debug("*********Found a task"+oTask.getTask_Id());
			return oTask;
		}
		
		oTask = YFS_Task.newInstance(oEnv);
		cat.debug("*********Creating New Task Object");
		oTask.setInternal_App("Y");
		// The ship-by and finish dates start at their highest values; a task with a line gets a
		// real finish date below.
		oTask.setShip_By_Date(YTimestamp.getHighTimestamp());
		if(!isSummaryTask)
		{
			loadInventoryAttributes(oEnv, oTask, oInvStruct);
			// Set before the summary or child branch below, which may replace it with the item
			// pick summary task.
			oTask.setParentTask(waveSummaryTask);
		}
		oTask.setReference_Sort_Sequence(oWave.getSeq_No());
		oTask.setWave_No(oWave.getWave_No());
		oTask.setNode_Key(oWave.getNode_Key());
		oTask.setTask_Type(sTaskType);
		oTask.setOrganization_Code(oWave.getNode_Key());
		oTask.setTask_Priority(oWave.getPriority());
		oTask.setFinish_No_Later_Than(YFCDate.HIGH_DATE);
		if(isSummaryTask)
		{
			oTask.setIs_Summary_Task("Y");
			// Summary tasks get their id at once because children copy it as parent or predecessor
			// id. Other tasks get theirs in getValidTaskList.
			oTask.setTask_Id(oTask.generateTaskId());
			if(isDebugEnabled)
				cat.debug("****Task Id:"+oTask.getTask_Id());
		}
		else
		{
			if(childOfItemPickSummaryTask)
			{
				// Without an item pick summary task the child gets no parent id, and its parent
				// object stays the wave summary task set above.
				if(itemPickSummaryTask != null)
				{
					oTask.setParent_Task_Id(itemPickSummaryTask.getTask_Id());
					oTask.setParentTask(itemPickSummaryTask);
				}
			}
			else if(waveSummaryTask != null)
			{
				oTask.setParent_Task_Id(waveSummaryTask.getTask_Id());
				oTask.setParentTask(waveSummaryTask);
			}
			oTask.setIs_Summary_Task("N");
		}
		
		// Set only on new tasks, because suggested-LPN tasks skip reuse, so each LPN task keeps
		// its own number.
		if(isSuggestedLPN && oInvStruct != null && !YFCObject.isVoid(oInvStruct.sLPN))
			oTask.setSuggested_LPN_No(oInvStruct.sLPN);
		
		if(oLine != null && !isSummaryTask)
		{
			oTask.setSource_Location_Id(sourceLocationId);
			oTask.setSource_Zone_Id(sourceZoneId);
			// Stock owned by a consumable inventory organization makes that organization the
			// task's enterprise and records the shipment's enterprise as the organization to
			// transfer to.
			if(oInvStruct != null && isVendorOrg(oEnv, oInvStruct.sInventoryOrgCode))
			{
				oTask.setEnterprise_Key(oInvStruct.sInventoryOrgCode);
				oTask.setInventory_Org_To_Transfer(oLine.getShipment().getEnterprise_Code());
			}
			else
			{
				oTask.setEnterprise_Key(oLine.getShipment().getEnterprise_Code());
			}
			if(isDebugEnabled && oInvStruct != null)
			{
				cat.debug("Task Enterprise Code: "+oInvStruct.sInventoryOrgCode);
				cat.debug("Task Enterprise Code: "+oTask.getEnterprise_Key());
				cat.debug("Task item details: "+oInvStruct.sItemId+":"+oInvStruct.sProductClass+":"+oInvStruct.sUOM);
			}
			oTask.setShipment_Line_Key(oLine.getShipment_Line_Key());
			oTask.setShipment_Key(oLine.getShipment_Key());
			oTask.setShipment_Line(oLine);
			oTask.setShipment_No(oLine.getShipment().getShipment_No());
			oTask.setShipment(oLine.getShipment());
			oTask.setOrder_Header_Key(oLine.getOrder_Header_Key());
			oTask.setOrder_No(oLine.getOrder_No());
			oTask.setOrder_Line_Key(oLine.getOrder_Line_Key());
			oTask.setOrder_Release_Key(oLine.getOrder_Release_Key());
			oTask.setRelease_No(oLine.getRelease_No());
			oTask.setDocument_Type(oLine.getShipment().getDocument_Type());
			oTask.setPrime_Line_No(oLine.getPrime_Line_No());
			oTask.setSub_Line_No(oLine.getSub_Line_No());
			oTask.setScac(oLine.getShipment().getScac());
			oTask.setBol_No(oLine.getShipment().getBol_No());
			oTask.setLoad_No(oLine.getShipment().getLoad_No());
			oTask.setTrailer_No(oLine.getShipment().getTrailer_No());
			oTask.setManifest_No(oLine.getShipment().getManifest_No());
			if(oInvStruct != null)
			{
				oTask.setItem_Id(oInvStruct.sItemId);
				oTask.setProduct_Class(oInvStruct.sProductClass);
				oTask.setUnit_Of_Measure(oInvStruct.sUOM);
			}
			else
			{
				oTask.setItem_Id(oLine.getItem_Id());
				oTask.setProduct_Class(oLine.getProduct_Class());
				oTask.setUnit_Of_Measure(oLine.getUom());
			}
			oTask.setCountry_Of_Origin(oLine.getCountry_Of_Origin());
			// A requested tag number on the line wins. Otherwise, when the line is flagged for
			// requested tag attributes, the tag number is read from the inventory tag of the
			// struct.
			if(!YFCObject.isVoid(oLine.getRequested_Tag_No()))
			{
				oTask.setTag_Number(oLine.getRequested_Tag_No());
			}
			else if(oInvStruct != null && YFCObject.equals((String)oLine.getAttribute("RequestedTagAttrs"), "Y") &&
					!YFCObject.isVoid(oInvStruct.sInventoryTagKey))
			{
				YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager()
						.getInventoryTag(oEnv, oInvStruct.sInventoryTagKey);
				if(oInvTag != null)
					oTask.setTag_Number(oInvTag.getTag_Number());
			}
			oTask.setSegment_Type(oLine.getSegment_Type());
			oTask.setSegment(oLine.getSegment());
			oTask.setSerial_No(oLine.getRequested_Serial_No());
			// Runs before createPickTask sets any target location, so for these tasks it only
			// loads the source sort sequence, zone and aisle.
			doTaskTypeProcessing(oEnv, oTask, oTask.getTaskType());
			// A must-ship-before date already past is replaced by today's database date, so the
			// finish date never lies in the past.
			if(oLine.getShipment().getMust_Ship_Before_Date().before(oEnv.getDBDate()))
				oTask.setFinish_No_Later_Than(oEnv.getDBDate().getYDate());
			else
				oTask.setFinish_No_Later_Than(oLine.getShipment().getMust_Ship_Before_Date().getYDate());
			oTask.setWork_Order_Key(workOrderKey);
			oTask.setWork_Order_No(workOrderNo);
		}
		storeTaskInformation(oTask);
		return oTask;
	}
	
	/**
	 * Every task goes into colTask, and non-summary ones are also indexed for reuse. The key uses
	 * the task's enterprise key, which getTaskObject set before this call.
	 */
	private void storeTaskInformation(YFS_Task oTask)
	{
		colTask.add(oTask);
		if(oTask.isSummaryTask())
			return;
		String identifier = getTaskIdentifier(oTask.getShipment_Line(), oTask.getEnterprise_Key(),
				oTask.getSource_Location_Id(), oTask.getSource_Zone_Id(), oTask.getTask_Type(),
				oTask.getWork_Order_Key());
		List taskList = (List)mapColTask.get(identifier);
		if(taskList == null)
		{
			taskList = new ArrayList();
			mapColTask.put(identifier, taskList);
		}
		taskList.add(oTask);
	}
	
	/**
	 * Returns the first non-summary task under the key that matches. A task with a different
	 * suggested LPN is rejected. The inventory status must match, and when tag attributes are
	 * requested and the struct has a tag key, so must the tag number. Returns null when nothing
	 * matches.
	 */
	private YFS_Task getExistingTask(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oLine, String sourceLocationId,
			String sourceZoneId, String sTaskType, WMSInventoryStruct oInvStruct, String workOrderNo,
			String workOrderKey)
	{
		String identifer = getTaskIdentifier(oLine, oLine.getShipment().getEnterprise_Code(), sourceLocationId,
				sourceZoneId, sTaskType, workOrderKey);
		List taskList = (List)mapColTask.get(identifer);
		if(taskList == null)
			return null;
		
		YFS_Task oTask = null;
		for(Iterator itr = taskList.iterator(); itr.hasNext();)
		{
			oTask = (YFS_Task)itr.next();
			if(YFCCommon.equals(oTask.getIs_Summary_Task(), "Y"))
			{
				oTask = null;
				continue;
			}
			if(!YFCObject.isVoid(oTask.getSuggested_LPN_No()) &&
					!YFCObject.equals(oTask.getSuggested_LPN_No(), oInvStruct.sLPN))
			{
				cat.debug("Cannot use this task as it got created for another LPN");
				oTask = null;
				continue;
			}
			if(oInvStruct == null)
				return oTask;
			if(YFCCommon.equals(oTask.getInventory_Status(), oInvStruct.sInventoryStatus))
			{
				if(!YFCObject.equals((String)oLine.getAttribute("RequestedTagAttrs"), "Y") ||
						YFCObject.isVoid(oInvStruct.sInventoryTagKey))
					return oTask;
				YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager()
						.getInventoryTag(oEnv, oInvStruct.sInventoryTagKey);
				if(oInvTag != null && YFCCommon.equals(oTask.getTag_Number(), oInvTag.getTag_Number()))
					return oTask;
			}
			oTask = null;
		}
		return oTask;
	}
	
	/**
	 * Plain concatenation of task type, work order key, source location, zone, enterprise and,
	 * when there is a line, shipment and line keys. StringBuffer appends a null value as the text
	 * "null".
	 */
	private String getTaskIdentifier(YFS_Shipment_Line oLine, String enterpriseCode, String sourceLocationId,
			String sourceZoneId, String sTaskType, String workOrderKey)
	{
		StringBuffer identifier = new StringBuffer();
		identifier.append(sTaskType);
		identifier.append(workOrderKey);
		identifier.append(sourceLocationId);
		identifier.append(sourceZoneId);
		identifier.append(enterpriseCode);
		if(oLine != null)
		{
			identifier.append(oLine.getShipment_Key());
			identifier.append(oLine.getShipment_Line_Key());
		}
		return identifier.toString();
	}
	
	/**
	 * Loads sort data for whichever of the source and target locations the task already has.
	 */
	public void doTaskTypeProcessing(YFSContext oEnv, YFS_Task oTask, YFS_Task_Type oTaskType)
	{
		if(!YFCObject.isVoid(oTask.getSource_Location_Id()))
			loadTaskSortSequence(oEnv, oTask, oTaskType, true);
		if(!YFCObject.isVoid(oTask.getTarget_Location_Id()))
			loadTaskSortSequence(oEnv, oTask, oTaskType, false);
	}
	
	/**
	 * Order-by value "01" uses the location's move-in sequence and any other value the move-out
	 * sequence. The zone and aisle are also overwritten from the location record.
	 */
	private void loadTaskSortSequence(YFSContext oEnv, YFS_Task oTask, YFS_Task_Type oTaskType, boolean bSource)
	{
		if(oTaskType == null)
			return;
		String sLocation 		= bSource ? oTask.getSource_Location_Id() : oTask.getTarget_Location_Id();
		YFS_Location oLocation 	= oLocUtils.getLocation(oEnv, sLocation, oTask.getNode_Key());
		String sTaskOrderBy 	= bSource ? oTaskType.getSource_Task_Order_By() : oTaskType.getTarget_Task_Order_By();
		long lSequenceNo 		= YFCObject.equals(sTaskOrderBy, "01") ? oLocation.getMove_In_Seq_No()
				: oLocation.getMove_Out_Seq_No();
		if(bSource)
		{
			oTask.setSource_Sort_Sequence(lSequenceNo);
			oTask.setSource_Zone_Id(oLocation.getZone_Id());
			oTask.setSource_Aisle(oLocation.getAisle_Number());
		}
		else
		{
			oTask.setTarget_Sort_Sequence(lSequenceNo);
			oTask.setTarget_Zone_Id(oLocation.getZone_Id());
			oTask.setTarget_Aisle(oLocation.getAisle_Number());
		}
	}
	
	/**
	 * Only a non-empty status is copied, so an empty struct status leaves the task's status
	 * untouched.
	 */
	private void loadInventoryAttributes(YFSContext oEnv, YFS_Task oTask, WMSInventoryStruct oInvStruct)
	{
		if(oInvStruct == null)
			return;
		String sInventoryStatus = oInvStruct.sInventoryStatus;
		if(!YFCObject.isVoid(sInventoryStatus))
			oTask.setInventory_Status(sInventoryStatus);
	}
	
	/**
	 * Finalizes the collected tasks in a fixed order. It drops tasks of shipments in exception and
	 * assigns ids. It creates cross-dock activity demands, which may split tasks. It removes
	 * cross-dock-to-pack tasks and unneeded order picks, then consolidates. With one task or none
	 * nothing is added; otherwise voice targets are set and the tasks are handed to the helper.
	 */
	public void addTasks(YFSContext oEnv, YFS_Wave oWave, Map exceptionList)
	{
		List validTaskList = getValidTaskList(oEnv, colTask, exceptionList);
		createActivityDemand(oEnv, oWave, validTaskList);
		removeTasksFromPackLocation(validTaskList);
		removeOrderPickTasksIfNotRequired(validTaskList);
		WMSTaskCreationHelper.getInstance(oEnv, oWave.getNode_Key()).consolidateTasks(validTaskList, new WMSTaskConsolidator());
		if(validTaskList.size() <= 1)
		{
			cat.debug("No Task will be created.");
			return;
		}
		int numberOfTasks = validTaskList.size();
		if(isDebugEnabled)
			cat.debug("###########Task added before handling shipments in exception:"+numberOfTasks);
		setTargetLocationForVoiceBasedTasks(oEnv, validTaskList);
		WMSTaskCreationHelper.getInstance(oEnv, oWave.getNode_Key()).addTasks(validTaskList);
		
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		if(oCtx != null)
		{
			oCtx.addToStatistic("NumberOfTasksCreated", numberOfTasks);
			// The wave's handleShortages value selects which statistic records the size of the
			// exception map: "1" for shipments, "2" for shipment lines.
			if(YFCObject.equals((Object)oWave.getAttribute("handleShortages"), "1"))
				oCtx.addToStatistic("NumberOfShipmentsInException", exceptionList.size());
			else if(YFCObject.equals((Object)oWave.getAttribute("handleShortages"), "2"))
				oCtx.addToStatistic("NumberOfShipmentsLinesInException", exceptionList.size());
		}
	}
	
	/**
	 * Only non-summary tasks without a target whose task type has a voice workflow get a target
	 * from WMSDepositUtils; an empty result leaves the target unset.
	 */
	private void setTargetLocationForVoiceBasedTasks(YFSContext env, List<YFS_Task> taskList)
	{
		try
		{
			cat.beginTimer("setTargetLocationForVoiceBasedTasks");
			WMSDepositUtils oDeposUtils = new WMSDepositUtils();
			for(Iterator<YFS_Task> ite = taskList.iterator(); ite.hasNext();)
			{
				YFS_Task oTask = ite.next();
				if(!YFCObject.equals(oTask.getIs_Summary_Task(), "Y") &&
						YFCObject.isVoid(oTask.getTarget_Location_Id()) &&
						!YFCObject.isVoid(oTask.getTaskType().getVoice_Work_Flow_Id()))
				{
					YFS_Task_Type oTaskType = oTask.getTaskType();
					boolean packWhilePick 	= YFCObject.equals("Y", oTaskType.getPack_While_Pick());
					String sTargetLoc 		= oDeposUtils.determineTargetLocationForTask(env, oTask,
							oTask.getTarget_Location_Id(), packWhilePick, false, null);
					cat.debug("Target Location For Voice Task Type "+oTask.getTask_Type()+" is :"+sTargetLoc);
					if(!YFCObject.isVoid(sTargetLoc))
					{
						YFS_Location oLocation = WMSFactory.getInstance().getCache(env)
								.getLocation(env, "", sTargetLoc, oTask.getNode_Key(), true, false, false);
						WMSTaskUtil.setTarget_Location(oLocation, oTask);
					}
				}
			}
		}
		finally
		{
			cat.endTimer("setTargetLocationForVoiceBasedTasks");
		}
	}
	
	/**
	 * Removes tasks that createPickTask marked because their activity had no order pick task type.
	 */
	private void removeOrderPickTasksIfNotRequired(List taskList)
	{
		for(Iterator iter = taskList.iterator(); iter.hasNext();)
		{
			YFS_Task task = (YFS_Task)iter.next();
			if(YFCObject.equals((Object)task.getAttribute("OrderPickTaskNotRequired"), "Y"))
				iter.remove();
		}
	}
	
	/**
	 * Removes cross-dock tasks flagged as going to a pack location after activity demands have
	 * been built from them.
	 */
	private void removeTasksFromPackLocation(List taskList)
	{
		for(Iterator iter = taskList.iterator(); iter.hasNext();)
		{
			YFS_Task task = (YFS_Task)iter.next();
			if(YFCObject.equals((Object)task.getAttribute("CrossDockToPack"), "Y"))
				iter.remove();
		}
	}
	
	/**
	 * Keeps tasks whose shipment and line keys are both absent from the exception map, and gives
	 * each kept task an id if it lacks one. A blanked item pick task is checked through its saved
	 * original line, and it is dropped only if no other shipment depends on its LPN. A dropped
	 * cross-dock task gives its quantity back to the cross-dock shipments.
	 */
	private List getValidTaskList(YFSContext oEnv, List colTask, Map exceptionList)
	{
		List validTaskList = new ArrayList();
		for(Iterator itr = colTask.iterator(); itr.hasNext();)
		{
			YFS_Task oTask = (YFS_Task)itr.next();
			if(exceptionList.get(oTask.getShipment_Key()) == null &&
					exceptionList.get(oTask.getShipment_Line_Key()) == null)
			{
				//Item pick tasks carry their original shipment line in an attribute.
				if(!YFCCommon.isVoid((Object)oTask.getAttribute(SHIPMENT_LINE_OLD_VALUE)))
				{
					YFS_Shipment_Line oShipLine = (YFS_Shipment_Line)oTask.getAttribute(SHIPMENT_LINE_OLD_VALUE);
					if((exceptionList.get(oShipLine.getShipment_Key()) != null ||
							exceptionList.get(oShipLine.getShipment_Line_Key()) != null) &&
							canRemoveItemPickTask(exceptionList, oTask))
					{
						if(isDebugEnabled)
							cat.debug("******** REMOVING ITEM PICK TASK as SHIPMENT LINE:"+oTask.getShipment_Line_Key()
									+": IN EXCEPTION:"+oTask.getTask_Id());
						continue;
					}
				}
				if(YFCCommon.isVoid(oTask.getTask_Id()))
					oTask.setTask_Id(oTask.generateTaskId());
				validTaskList.add(oTask);
				continue;
			}
			if(isDebugEnabled)
				cat.debug("******** REMOVING TASK as SHIPMENT LINE:"+oTask.getShipment_Line_Key()+": IN EXCEPTION:"
						+oTask.getTask_Id());
			if(YFCCommon.equals(oTask.getAttribute("CrossDock"), "Y"))
				adjustCrossDock(oTask);
		}
		return validTaskList;
	}
	
	/**
	 * A task without a suggested LPN, or with an LPN not recorded, may be removed. A recorded LPN
	 * keeps its task as long as any line in its list belongs to a shipment outside the exception
	 * map.
	 */
	private boolean canRemoveItemPickTask(Map exceptionList, YFS_Task task)
	{
		if(YFCObject.isVoid(task.getSuggested_LPN_No()))
			return true;
		List list = (List)suggestedLPNInfoOfItemPickTasks.get(task.getSuggested_LPN_No());
		if(list == null)
			return true;
		//The task cannot be removed if another shipment depends on the same suggested LPN.
		for(Iterator ite = list.iterator(); ite.hasNext();)
		{
			YFS_Shipment_Line oLine = (YFS_Shipment_Line)ite.next();
			if(!exceptionList.containsKey(oLine.getShipment_Key()))
			{
				if(isDebugEnabled)
					cat.debug("Other Shipment:"+oLine.getShipment_Key()+" is dependent on this SuggestedLPN:"
							+task.getSuggested_LPN_No());
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Records processed quantity in the shipment line tracker, or, for the first segment of an
	 * item pick, in the processor. The work order path passes a null processor together with true,
	 * so only the tracker branch runs there.
	 */
	private void setLinePickQty(YFSContext oEnv, YFS_Shipment_Line oLine, double lineQty, WMSPLAProcessor oPLAProcessor,
			boolean bUpdateTracker)
	{
		if(bUpdateTracker)
		{
			WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
			oTracker.registerDemandProcessed(oLine.getShipment_Line_Key(), lineQty);
		}
		else
		{
			oPLAProcessor.setFirstSegmentItemPickConsumedQuantity(oLine.getShipment_Line_Key(), lineQty);
		}
	}
	
	/**
	 * Retrieval for the list path. The differences from the five-argument form: the demand
	 * includes any replenish-to-max top-up, each source gets an enterprise code before merging,
	 * move lines are registered with the tracker, and a shortfall rolls back the putaway
	 * suggestion in the histogram.
	 */
	private List callPla(YFSContext oEnv, YFS_Wave oWave, List colLocations, List colPLAStruct,
			WMSPLAProcessor oPLAProcessor, WMSPutawayHistogram oHistogram, List lineList)
	{
		List addedLocationList = new ArrayList();
		
		// loop thru locations
		for(Iterator itr = colLocations.iterator(); itr.hasNext();)
		{
			WMSLocationBreakup oLoc = (WMSLocationBreakup)itr.next();
			WMSPLAInputStruct oPLAStruct = getPLAInputStruct(oEnv, oWave, oLoc, colPLAStruct);
			
			// change PLATargetZone to that of location
			String sOldZoneId 	= oPLAStruct.sTargetZoneId;
			String sOldLoc		= oPLAStruct.sTargetLocationId;
			
			double reqQty		= oLoc.dOverAllocatedQuantity;
			// For example, 10 over-allocated with dReplenishQuantity 80 asks PLA for 80. Without
			// the replenish flag it asks for 10.
			double demandQty	= oLoc.bReplenishedToMaxQty ? oLoc.dReplenishQuantity : reqQty;
			cat.debug("Quantity required to fulfill order (demand) :" + reqQty);
			cat.debug("Quantity required to fulfill replenishment (demand + max quantity):" + demandQty);
			oPLAStruct.sTargetZoneId		= oLoc.oInvStruct.sZoneId;
			oPLAStruct.sTargetLocationId	= oLoc.oInvStruct.sLocationId;
			// Unlike the five-argument form, the demand is set through setDemand rather than
			// written into the target struct's quantity.
			oPLAStruct.setDemand(demandQty);
			
			// Call PLA retrieval
			WMSMoveReqestLinePLA oMoveRequestLinePLA = new WMSMoveReqestLinePLA();
			if(isDebugEnabled)
			{
				cat.debug("********* calling getPickLocations:"+oLoc.dOverAllocatedQuantity);
				cat.debug("Inventory Status:"+oLoc.oInvStruct.sInventoryStatus);
			}
			if(isDebugEnabled)
			{
				String[] invStatuses = oLoc.oInvStruct.sInventoryStatuses;
				for (int i = 0; i < invStatuses.length; i++)
				{
					String sInvStatus = invStatuses[i];
					cat.debug("InvStatus_" + i + " " + sInvStatus);
				}
			}
			if(isDebugEnabled)
				cat.debug("Calling PLA for inventory statuses :"+oLoc.oInvStruct.sInventoryStatuses);
			YFCDocument oDoc	= null;
			
			try
			{
				oDoc= oMoveRequestLinePLA.getPickLocations(oEnv, oPLAStruct, 
								"REPLENISHMENT", 
								"Replenishment", 
								oLoc.oInvStruct.sInventoryStatuses, 
								colPLAStruct, true);		
			}
			catch(YFCException ex)
			{
				// check if the exception is no bulk location, ignore the exception in case
				// if that the case
				String sErrorCode = ex.getAttribute("ErrorCode");
				if(!YFCObject.equals(sErrorCode, "WMS00189"))
					throw ex;
				else	// creates a dummy document
					oDoc = YFCDocument.createDocument("getPickLocationsForMoves");
			}
			// process the document
			YFCElement ele = oDoc.getDocumentElement();
			if(isDebugEnabled)
				cat.debug("Output of calling PLA for Replenishment: " + ele.toString());
			
			//Process the list of Source received as an output from the request to PLA.
			YFCNodeList sourceList = ele.getElementsByTagName("Source");
			double dAvailable = 0;
			for(int i=0; i<sourceList.getLength(); i++)
			{
				YFCElement eSource = (YFCElement) sourceList.item(i);
				// Stamped before addMoveRequestLine because getLineIfExists matches existing lines
				// on this attribute.
				eSource.setAttribute("EnterpriseCode", getInvOrgForSourceItem(oEnv, eSource, oLoc));
				addMoveRequestLine(oEnv, oWave, oLoc, eSource, oPLAStruct, lineList); 
				dAvailable += eSource.getDoubleAttribute("PickQuantity");
				WMSLocationBreakup oAddedLoc=createLocation(oEnv, oLoc, eSource);
				addedLocationList.add(oAddedLoc);
				updateOrderPickTasksFromStagingLocations(oEnv,oLoc,oAddedLoc,oPLAProcessor);
			}
			
			if(!oPLAProcessor.is_crossDockingConsidered()){
				YFCNodeList activityDemandList = 
					ele.getElementsByTagName("ActivityDemand");
				if(activityDemandList!=null)
					crossDockNodeList.add(activityDemandList);
			}
			
			// The rollback compares sources with the order shortfall only, not with the top-up;
			// for example, 10 over-allocated with sources for 4 rolls back 6 as partial.
			if(YFCDoubleUtils.greaterThan(reqQty, dAvailable))
				rollbackSuggestion(oEnv, oHistogram, dAvailable, reqQty, oLoc);
			
			double dNotAvailableQty = oLoc.dOverAllocatedQuantity-dAvailable;
			if(dNotAvailableQty>0)
			{
				if(isDebugEnabled)
					cat.debug("****** CHANGING Numbers by:"+dNotAvailableQty);
				oLoc.dOverAllocatedQuantity = dAvailable;
				oLoc.dQuantity -= dNotAvailableQty;
				if(oLoc.dQuantity<0)
					oLoc.dQuantity=0;
				adjustQuantityForOrderPickTasksFromStagingLocations(oLoc, dNotAvailableQty, oPLAProcessor);
			}
			
			oLoc.printLocationBreakUp(false);
			if(isDebugEnabled)
				cat.debug("********* after calling getPickLocations:"+oLoc.dOverAllocatedQuantity);
			
			oPLAStruct.sTargetZoneId		= sOldZoneId;
			oPLAStruct.sTargetLocationId	= sOldLoc;
			
			itr.remove();
		}
		return addedLocationList;
	}
	
	/**
	 * Rolls back the unmet quantity through the transaction's putaway inventory manager, and marks
	 * the rollback partial unless nothing at all was found. Without a manager in the cache nothing
	 * is rolled back.
	 */
	private void rollbackSuggestion(YFSContext oEnv, WMSPutawayHistogram oHistogram, double dAvailable, double reqQty,
			WMSLocationBreakup oLoc)
	{
		cat.debug("Replenishment failed");
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
		WMSPutawayInventoryManager oPutInvMgr = (WMSPutawayInventoryManager)cache.getTransactionSingleton(WMSPutawayInventoryManager.class);
		if(!YFCObject.isVoid(oPutInvMgr))
		{
			boolean bPartial = true;
			if(YFCDoubleUtils.equals(0.0, dAvailable))
				bPartial = false;
			double failQty = reqQty - dAvailable;
			cat.debug("Quantity for which replenishment failed is " + failQty);
			oPutInvMgr.rollbackSuggestion(oLoc, failQty, oHistogram, bPartial);
		}
		else
		{
			cat.debug("oPutInvMgr is null");
		}
	}
	
	/**
	 * Takes a retrieval shortfall off the staging breakups whose status matches the location, in
	 * order, and syncs each one's struct quantity; for example, a shortfall of 7 over breakups of
	 * 5 and 10 leaves 0 and 8. Nothing happens without an activity determination or staging
	 * locations.
	 */
	private void adjustQuantityForOrderPickTasksFromStagingLocations(WMSLocationBreakup oLoc, double dNotAvailableQty, 
			WMSPLAProcessor oPLAProcessor) {
		YFS_Pla_Activity_Deter oPLAActivity = oPLAProcessor.getPLAZoneStruct().getPlaActivityDeter();
		
		if(oPLAActivity == null) return;
		
		List stagingLocations 					= oPLAProcessor.getStagingLocations();
		if(stagingLocations.size() <= 0) return;
		
		List correspondingStagingLocations = getCorrespondingStagingLocations(stagingLocations, oLoc);
		
		Iterator iter = correspondingStagingLocations.iterator();
		while(iter.hasNext() && dNotAvailableQty > 0) {
			WMSLocationBreakup ob = (WMSLocationBreakup) iter.next();
			
			if(ob.dQuantity>=dNotAvailableQty)
			{
				ob.dQuantity 		-= dNotAvailableQty;
				dNotAvailableQty 	= 0;
			}
			else
			{
				dNotAvailableQty 	-= ob.dQuantity;
				ob.dQuantity	 	= 0;
			}
			ob.oInvStruct.dQuantity = ob.dQuantity;
			
			if(isDebugEnabled){
			cat.debug("Change in quantity due to non-availability of qty in bulk zones: " +ob.oInvStruct.sLocationId);
			cat.debug("Available after this loop:"+dNotAvailableQty);
			}
			ob.printLocationBreakUp(false);
		}
	}
	
	/**
	 * A location without a status matches only staging breakups without a status; otherwise the
	 * statuses must be equal.
	 */
	private List getCorrespondingStagingLocations(List stagingLocations, WMSLocationBreakup oLoc) {
		List oList = new ArrayList();
		
		Iterator iter = stagingLocations.iterator();
		while(iter.hasNext()) {
			WMSLocationBreakup stagingLoc = (WMSLocationBreakup) iter.next();
			
			if(YFCObject.isVoid(oLoc.oInvStruct.sInventoryStatus)) {
				if(YFCObject.isVoid(stagingLoc.oInvStruct.sInventoryStatus)) {
					oList.add(stagingLoc);
				}
			}
			else {
				if(YFCObject.equals(oLoc.oInvStruct.sInventoryStatus, stagingLoc.oInvStruct.sInventoryStatus)) {
					oList.add(stagingLoc);
				}
			}
		}
		
		if(cat.isDebugEnabled()) {
		
			if(isDebugEnabled){
			cat.debug("Original List:" + stagingLocations.size());
			}
			
			for(Iterator ite = stagingLocations.iterator(); ite.hasNext();) {
				WMSLocationBreakup stagingLoc = (WMSLocationBreakup) ite.next();
				stagingLoc.printLocationBreakUp(false);
			}
			
			if(isDebugEnabled){
			cat.debug("Returning the below list:" + oList.size());
			}
			for(Iterator ite = oList.iterator(); ite.hasNext();) {
				WMSLocationBreakup stagingLoc = (WMSLocationBreakup) ite.next();
				stagingLoc.printLocationBreakUp(false);
			}
			
		}
		
		return oList;
	}

	/**
	 * For each retrieved source, moves staging capacity into new staging breakups that carry the
	 * source's inventory status. For example, a source of 12 over matching breakups of 8 and 10
	 * makes breakups of 8 and 4 and leaves 0 and 6.
	 */
	private void updateOrderPickTasksFromStagingLocations(YFSContext oEnv, WMSLocationBreakup oLoc, WMSLocationBreakup oAddedLoc,
			WMSPLAProcessor oPLAProcessor) {
		YFS_Pla_Activity_Deter oPLAActivity = oPLAProcessor.getPLAZoneStruct().getPlaActivityDeter();
		
		if(oPLAActivity == null) return;
		
		List stagingLocations 					= oPLAProcessor.getStagingLocations();
		if(stagingLocations.size() <= 0) return;
		
		List correspondingStagingLocations = getCorrespondingStagingLocations(stagingLocations, oLoc);
		
		double dAvailableQty = oAddedLoc.dQuantity;
		WMSLocationBreakup ob = null;
		Iterator iter = correspondingStagingLocations.iterator();
		while(iter.hasNext() && dAvailableQty > 0) {
				ob = (WMSLocationBreakup) iter.next();
				
				double quantityForNewStaging = 0;
				if(ob.dQuantity>=dAvailableQty)
				{
					quantityForNewStaging = dAvailableQty;
					ob.dQuantity -= dAvailableQty;
					dAvailableQty = 0;
				}
				else
				{
					dAvailableQty 	-= ob.dQuantity;
					quantityForNewStaging = ob.dQuantity;
					ob.dQuantity 	= 0;
				}
				ob.oInvStruct.dQuantity = ob.dQuantity;
				
				// The struct is cloned so the new breakup can take the source's status and
				// quantity while the original staging breakup keeps its own.
				WMSInventoryStruct oInvStruct = (WMSInventoryStruct)ob.oInvStruct.clone();
				oInvStruct.sInventoryStatus = oAddedLoc.oInvStruct.sInventoryStatus;
				oInvStruct.dQuantity = quantityForNewStaging;
				
				YFS_Location oStagLoc=WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", ob.oInvStruct.sLocationId, ob.oInvStruct.sShipNode, true, false, false);
				if(isDebugEnabled)
					cat.debug("Adding staging location: ");
				WMSLocationBreakup oLocBreakup = oPLAProcessor.addStagingLocation(oStagLoc, oInvStruct);
				oLocBreakup.printLocationBreakUp(false);
				
				if(isDebugEnabled)
					cat.debug("Staging locations modified: ");
				//Since there might be multiple entries now added.
				ob.printLocationBreakUp(false);
				
		}
	}
	
	/**
	 * Returns the first input struct whose target inventory struct matches the location. Otherwise
	 * it builds one for the wave's node with a clone of the location's struct and appends it to
	 * the shared list, so later lookups find it.
	 */
	private static WMSPLAInputStruct getPLAInputStruct(YFSContext oEnv, YFS_Wave oWave, WMSLocationBreakup oLoc,
			List colPLAInputStruct)
	{
		WMSPLAInputStruct oPLAInputStruct = null;
		boolean bFound = false;
		if(cat.isDebugEnabled())
			cat.debug("Size of i/p:"+colPLAInputStruct.size());
		for(Iterator itr = colPLAInputStruct.iterator(); itr.hasNext();)
		{
			oPLAInputStruct = (WMSPLAInputStruct)itr.next();
			WMSInventoryStruct oInvStruct = oPLAInputStruct.oTargetInvStruct;
			if(WMSPLAUtils.sameInvStruct(oInvStruct, oLoc.oInvStruct))
			{
				cat.debug("********** PLA INPUT STRUCT FOUND FOR RETRIEVAL************");
				bFound = true;
				break;
			}
		}
		if(bFound)
			return oPLAInputStruct;
		
		cat.debug("********** PLA INPUT STRUCT NOT FOUND CREATING NEW ONE************");
		oPLAInputStruct = new WMSPLAInputStruct(oEnv);
		oPLAInputStruct.sEnterpriseCode 	= oLoc.oInvStruct.sEnterpriseCode;
		oPLAInputStruct.sNode 				= oWave.getNode_Key();
		oPLAInputStruct.oTargetInvStruct 	= (WMSInventoryStruct)oLoc.oInvStruct.clone();
		colPLAInputStruct.add(oPLAInputStruct);
		oPLAInputStruct.setPLAInputStructForWave(colPLAInputStruct);
		cat.debug("Returning PLAInput Struct");
		return oPLAInputStruct;
	}
	
	/**
	 * Records which line keys took quantity from the location's over-allocated part, and how much.
	 * adjustMoveRequest later matches these entries by location id and line key.
	 */
	private void updateOverAllocateInfo(YFSContext oEnv, List overAllocatedForLines, WMSLocationBreakup oLoc,
			double dQty)
	{
		Map oMap = new HashMap();
		for(Iterator iter = overAllocatedForLines.iterator(); iter.hasNext();)
		{
			YFS_Shipment_Line oLine = (YFS_Shipment_Line)iter.next();
			oMap.put(oLine.getShipment_Line_Key(), oLine);
		}
		OverAllocationInfo obj 	= new OverAllocationInfo();
		obj.lineKeyMap 			= oMap;
		obj.sLocId 				= oLoc.oInvStruct.sLocationId;
		obj.dOverAllocatedQty 	= dQty;
		overAllocateList.add(obj);
	}

	/**
	 * List-path version of addMoveRequestLine. Item, class and UOM come from the source's
	 * inventory item when present. A new line is registered with WMSMoveRequestLineTracker and a
	 * merged one raises its tracked quantity. Either way the current lineList is added as
	 * candidate lines for the move.
	 */
	private void addMoveRequestLine(YFSContext oEnv, YFS_Wave oWave, WMSLocationBreakup oLoc, YFCElement eSource, WMSPLAInputStruct oPLAStruct, List lineList)
	{	
		if(moveRequestDoc==null)
			setHeader(oEnv, oWave);

		WMSMoveRequestLineTracker tracker =
			WMSMoveRequestLineTracker.getInstance(oEnv);
		
		YFCElement eMoves = moveRequestDoc.getDocumentElement().getChildElement("MoveRequestLines");
		YFCElement eMoveReqLine = getLineIfExists(eMoves,oLoc,eSource);
		
		if(eMoveReqLine == null)
		{
			String sSourceLocationId	= eSource.getAttribute("LocationId");
			String sTargetLocationId		= oLoc.oInvStruct.sLocationId;
			
			if(YFCCommon.equals(sSourceLocationId, sTargetLocationId)){
				return;
			}
			
			YFCElement eInv 		= eSource.getChildElement("Inventory");
			YFCElement eInvItem	= null;
			
			if(eInv != null){
				eInvItem = eInv.getChildElement("InventoryItem");
			}
			eMoveReqLine			= eMoves.createChild("MoveRequestLine");
			
			
			// The enterprise code comes from the source, which callPla stamped through
			// getInvOrgForSourceItem.
			String sEnterpriseCode 	= eSource.getAttribute("EnterpriseCode");
			
			if(isDebugEnabled)
			cat.debug("Move Request Line enterprise code: " + sEnterpriseCode);
			
			// A line with a suggested LPN is never merged into, because getLineIfExists returns
			// null for such sources, so each LPN gets its own line.
			if(!YFCObject.isVoid(eSource.getAttribute("SuggestedLPNNo"))){
				eMoveReqLine.setAttribute("SuggestedLPNNo", eSource.getAttribute("SuggestedLPNNo"));
			}
			
			eMoveReqLine.setAttribute("PlaZoneSetKey", eSource.getAttribute("PlaZoneSetKey"));
			eMoveReqLine.setAttribute("EnterpriseCode", sEnterpriseCode);
			// The owner is the inventory organization of the PLA target struct, which can differ
			// from the enterprise code above.
			eMoveReqLine.setAttribute("OwnerEnterpriseCode", oPLAStruct.oTargetInvStruct.sInventoryOrgCode);
			
			
			if(!YFCObject.isNull(eInvItem)){
				
				eMoveReqLine.setAttribute("ItemId", eInvItem.getAttribute("ItemID"));
				eMoveReqLine.setAttribute("ProductClass", eInvItem.getAttribute("ProductClass"));
				eMoveReqLine.setAttribute("UnitOfMeasure", eInvItem.getAttribute("UnitOfMeasure"));
				
			}else{
				eMoveReqLine.setAttribute("ItemId", oLoc.oInvStruct.sItemId);
				eMoveReqLine.setAttribute("ProductClass", oLoc.oInvStruct.sProductClass);
				eMoveReqLine.setAttribute("UnitOfMeasure", oLoc.oInvStruct.sUOM);
			}
			
			
			eMoveReqLine.setAttribute("RequestQuantity", eSource.getDoubleAttribute("PickQuantity"));
			eMoveReqLine.setAttribute("TargetLocationId", oLoc.oInvStruct.sLocationId);
			eMoveReqLine.setAttribute("SourceLocationId", eSource.getAttribute("LocationId"));
			eMoveReqLine.setAttribute("SourceZoneId", eSource.getAttribute("ZoneId"));
			
			eMoveReqLine.setAttribute("TaskType", eSource.getAttribute("TaskType"));
			
			//Load-up inventory attributes
			eMoveReqLine.setAttribute("Segment", oPLAStruct.oTargetInvStruct.sSegment);
			eMoveReqLine.setAttribute("SegmentType", oPLAStruct.oTargetInvStruct.sSegmentType);
			if(!YFCCommon.isVoid(oPLAStruct.oTargetInvStruct.oSerialElement)){
				String sSerialNo	= oPLAStruct.oTargetInvStruct.oSerialElement.getAttribute("SerialNo");
				eMoveReqLine.setAttribute("SerialNo", sSerialNo);
			}
			if(eInv != null){
				eMoveReqLine.setAttribute("InventoryStatus",  eInv.getAttribute("InventoryStatus"));	
			}
			
			//Setting any Tag Attributes of the shipment line requirements
			if(oLoc.oInvStruct.oTagNode!=null)
			{
				YFCElement eTag	= eMoveReqLine.createChild("MoveRequestLineTag");
				eTag.setAttributes(oLoc.oInvStruct.oTagNode.getAttributes());
			}
			
			// adding the plaupgradeuom as children..
			YFCNodeList plaUpgradeUomList = eSource.getElementsByTagName("PlaUpgradeUom");
			if(plaUpgradeUomList != null && plaUpgradeUomList.getLength() > 0) {
				eMoveReqLine.createChild("PlaUpgradeUomList");
				for(int i=0; i<plaUpgradeUomList.getLength(); i++) {
					YFCElement plaUpgradeUom = (YFCElement) plaUpgradeUomList.item(i);
					YFCElement ePlaUpgradeUom = 
						eMoveReqLine.getChildElement("PlaUpgradeUomList").
							createChild("PlaUpgradeUom");
					ePlaUpgradeUom.setAttributes(plaUpgradeUom.getAttributes());
				}
			}
				
			// The tracker records whether the breakup was dynamic, dedicated or replenished to
			// max, next to the new line.
			tracker.registerMoveRequestLine(oLoc.bDynamic, oLoc.bDedicated,
				oLoc.bReplenishedToMaxQty, eMoveReqLine);
			
			// for the move request line register the shipment line list that we are considering...
			String moveRequestLineNo = tracker.getMoveRequestLineNo(eMoveReqLine);
			tracker.addCandidateShipmentLines(moveRequestLineNo, lineList);
		}
		else
		{
			double dQty	= eMoveReqLine.getDoubleAttribute("RequestQuantity");
			dQty		+= eSource.getDoubleAttribute("PickQuantity");
			eMoveReqLine.setDoubleAttribute("RequestQuantity", dQty);
			String moveRequestLineNo = tracker.getMoveRequestLineNo(eMoveReqLine);
			tracker.incrementMoveRequestLineQty(moveRequestLineNo,
				eSource.getDoubleAttribute("PickQuantity"));
			tracker.addCandidateShipmentLines(moveRequestLineNo, lineList);			
		}
	}
	
	/**
	 * The enterprise comes from the source's inventory item organization, then the breakup's
	 * enterprise, then its inventory organization, taking the first non-empty value.
	 */
	private String getInvOrgForSourceItem(YFSContext oEnv, YFCElement eSource, WMSLocationBreakup oLoc)
	{
		YFCElement eInv 		= eSource.getChildElement("Inventory");
		YFS_Inventory_Item oInvItem	= null;
		
		if(eInv != null){
			oInvItem = WMSInventoryBridge.getInventoryItem(oEnv,eInv.getAttribute("InventoryItemKey"));
		}
		String	sEnterpriseCode		= "";
		if(!YFCObject.isNull(oInvItem)){
			sEnterpriseCode 	= oInvItem.getOrganization_Code();								
		}
		if(YFCCommon.isVoid(sEnterpriseCode))
			sEnterpriseCode 	= oLoc.oInvStruct.sEnterpriseCode;		
		if(YFCCommon.isVoid(sEnterpriseCode))
			sEnterpriseCode = oLoc.oInvStruct.sInventoryOrgCode;
		return sEnterpriseCode;
	}
	
	/**
	 * Header for all move lines of this wave, released at the wave's node and priority. Its
	 * MoveRequestLines child must exist because both addMoveRequestLine forms look it up without a
	 * check.
	 */
	private void setHeader(YFSContext oEnv, YFS_Wave oWave)
	{		
		moveRequestDoc		= YFCDocument.createDocument("MoveRequest");
		YFCElement ele		= moveRequestDoc.getDocumentElement();
		ele.setAttribute("FromActivityGroup", "REPLENISHMENT");		
		ele.setAttribute("Node", oWave.getNode_Key());		
		ele.setAttribute("Release", "Y");	
		ele.setAttribute("WaveKey", oWave.getWave_Key());
		ele.setAttribute("Priority", oWave.getPriority());
		ele.createChild("MoveRequestLines");
	}
	
	/**
	 * Finds an existing line to merge into. Enterprise, item, class, UOM, task type, source and
	 * target must match, and the line must have no suggested LPN. Inventory status, serial number
	 * and tag number must then agree as well. Returns null for any source with a suggested LPN.
	 */
	private YFCElement getLineIfExists(YFCElement eMoves, WMSLocationBreakup oLoc, YFCElement eSource)
	{
		if(!YFCObject.isVoid(eSource.getAttribute("SuggestedLPNNo"))){
			return null;
		}
		
		
		cat.debug("Inside getLineIfExists");
		YFCNodeList eList = eMoves.getElementsByTagName("MoveRequestLine");		
		if(eList != null && eList.getLength() > 0){
			for(int i=0; i<eList.getLength(); i++){
				YFCElement eChild = (YFCElement) eList.item(i);
				cat.debug("EnterpriseCode MoveRequestLines -> " + eChild.getAttribute("EnterpriseCode"));
				cat.debug("EnterpriseCode Source -> " + eSource.getAttribute("EnterpriseCode"));
				
				if(YFCCommon.equals(eChild.getAttribute("EnterpriseCode"), eSource.getAttribute("EnterpriseCode")) &&
						YFCCommon.equals(eChild.getAttribute("ItemId"), oLoc.oInvStruct.sItemId) &&
						YFCCommon.equals(eChild.getAttribute("ProductClass"), oLoc.oInvStruct.sProductClass) &&
						YFCCommon.equals(eChild.getAttribute("UnitOfMeasure"), oLoc.oInvStruct.sUOM) &&
						YFCCommon.equals(eChild.getAttribute("TaskType"), eSource.getAttribute("TaskType")) &&
						YFCCommon.equals(eChild.getAttribute("SourceLocationId"), eSource.getAttribute("LocationId")) &&
						YFCCommon.equals(eChild.getAttribute("TargetLocationId"), oLoc.oInvStruct.sLocationId) &&
						YFCObject.isVoid(eChild.getAttribute("SuggestedLPNNo"))
					)
				{	// modified to precise match on InventoryAttributes...
					
					// A matching line with a different status ends the search with null, so a new
					// line is created instead of looking further.
					YFCElement eInv 	= eSource.getChildElement("Inventory");					
					if(eInv != null){
						if(!YFCCommon.equals(eChild.getAttribute("InventoryStatus"),
							eInv.getAttribute("InventoryStatus"))){
							return null;
						}
					}
					
					YFCElement eSerial = oLoc.oInvStruct.oSerialElement;
					if(!YFCCommon.isVoid(eSerial)){
						if(!YFCCommon.equals(eChild.getAttribute("SerialNo"),
							eSerial.getAttribute("SerialNo")))
							return null;
					}
					
					// An untagged line matches only an untagged requirement, and a tagged line
					// only the same tag number.
					YFCElement eTag = eChild.getChildElement("MoveRequestLineTag");
					if(eTag==null){
						if(oLoc.oInvStruct.oTagNode==null)
							return eChild;
						
						cat.debug("Returning getLineIfExists null 1");
						
						return null;
					}
					else
					{
						if(oLoc.oInvStruct.oTagNode==null)
						{
							if(isDebugEnabled)
								cat.debug("Returning getLineIfExists null 2:"+eTag.getAttributes());
							
							return null;
						}
						else if(YFCCommon.equals(eTag.getAttribute("TagNumber"),
							oLoc.oInvStruct.oTagNode.getAttribute("TagNumber")))
							return eChild;
					}
				}
			}
			cat.debug("Returning getLineIfExists null 3");
			return null;
		}		
		return null;
	}
		
	/**
	 * Null when no retrieval source was processed.
	 */
	public YFCDocument getMoveRequestDocument()
	{
		return moveRequestDoc;
	}
	
	/**
	 * Takes a task's quantity back out of the move request when an OverAllocationInfo entry names
	 * the task's source location and line key. Otherwise, with the handleShortages property set to
	 * RemoveShipmentLinesFromWave, it removes move request lines for the task's item, class and
	 * UOM that target the task's source location.
	 */
	private void adjustMoveRequest(YFSContext oEnv, YFS_Task oTask, Map exceptionList)
	{
		if(isDebugEnabled)
			cat.debug("overAllocateList size is: " + overAllocateList.size());
		boolean quantityAdjusted = false;
		for(Iterator itr = overAllocateList.iterator(); itr.hasNext();)
		{
			OverAllocationInfo obj = (OverAllocationInfo)itr.next();
			obj.printOverAllocationInfo(oTask);
			if(YFCObject.equals(obj.sLocId, oTask.getSource_Location_Id()))
			{
				Map oMap = obj.lineKeyMap;
				for(Iterator iter = oMap.keySet().iterator(); iter.hasNext();)
				{
					String sLineKey = (String)iter.next();
					if(YFCObject.equals(sLineKey, oTask.getShipment_Line_Key()))
					{
						if(isDebugEnabled)
							cat.debug("Removing move request for:"+oTask.getShipment_Line_Key()+":Item:"+oTask.getItem_Id());
						removeQtyFromMoveRequest(oTask);
						quantityAdjusted = true;
					}
				}
			}
		}
		// A property that is not set leaves the move request unchanged when no over-allocation
		// entry matched.
		if(!quantityAdjusted && !YFCCommon.isVoid(YFSSystem.getProperty("yfs.releaseWave.handleShortages")))
		{
			String sHandleShortages = new String(YFSSystem.getProperty("yfs.releaseWave.handleShortages"));
			if(YFCObject.equals(sHandleShortages, "RemoveShipmentLinesFromWave"))
			{
				if(moveRequestDoc == null)
					return;
				YFCElement oMoveDoc = moveRequestDoc.getDocumentElement();
				if(!YFCObject.isVoid(oMoveDoc))
				{
					YFCElement oMoveRequestLines = oMoveDoc.getChildElement("MoveRequestLines");
					Iterator oItr = oMoveRequestLines.getChildren();
					while(oItr.hasNext())
					{
						YFCElement eChild = (YFCElement)oItr.next();
						if(YFCCommon.equals(eChild.getAttribute("ItemId"), oTask.getItem_Id()) &&
								YFCCommon.equals(eChild.getAttribute("ProductClass"), oTask.getProduct_Class()) &&
								YFCCommon.equals(eChild.getAttribute("UnitOfMeasure"), oTask.getUnit_Of_Measure()) &&
								YFCCommon.equals(eChild.getAttribute("TargetLocationId"), oTask.getSource_Location_Id()))
						{
							String sRequestedQuantity = eChild.getAttribute("RequestQuantity");
							double dRequestedQuantity = 0.0;
							if(sRequestedQuantity != null)
								dRequestedQuantity = Double.valueOf(sRequestedQuantity);
							if(YFCObject.equals(getPickableQuantityForTaskShipmentLine(oEnv, oTask, exceptionList),
									dRequestedQuantity))
							{
							}
							oMoveRequestLines.removeChild(eChild);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reduces the first move line that matches the task's enterprise, item, class, UOM, segment
	 * and target location, provided the tags agree. A line reduced to zero or below is removed;
	 * for example, 15 less a task of 6 leaves 9.
	 */
	private void removeQtyFromMoveRequest(YFS_Task oTask)
	{
		if(moveRequestDoc == null)
			return;
		YFCElement ele = moveRequestDoc.getDocumentElement();
		if(cat.isDebugEnabled())
			cat.debug("Before removing Lines: " + ele);
		YFCNodeList eList = ele.getElementsByTagName("MoveRequestLine");
		if(eList != null && eList.getLength() > 0)
		{
			for(int i=0; i<eList.getLength(); i++)
			{
				YFCElement eChild = (YFCElement)eList.item(i);
				if(YFCCommon.equals(eChild.getAttribute("EnterpriseCode"), oTask.getEnterprise_Key()) &&
						YFCCommon.equals(eChild.getAttribute("ItemId"), oTask.getItem_Id()) &&
						YFCCommon.equals(eChild.getAttribute("ProductClass"), oTask.getProduct_Class()) &&
						YFCCommon.equals(eChild.getAttribute("UnitOfMeasure"), oTask.getUnit_Of_Measure()) &&
						YFCCommon.equals(eChild.getAttribute("Segment"), oTask.getSegment()) &&
						YFCCommon.equals(eChild.getAttribute("SegmentType"), oTask.getSegment_Type()) &&
						YFCCommon.equals(eChild.getAttribute("UnitOfMeasure"), oTask.getUnit_Of_Measure()) &&
						YFCCommon.equals(eChild.getAttribute("TargetLocationId"), oTask.getSource_Location_Id()))
				{
					YFCElement eTag = eChild.getChildElement("MoveRequestLineTag");
					// An untagged task only reduces an untagged line, and a tagged task only the
					// line with the same tag number.
					if(YFCCommon.isVoid(oTask.getTag_Number()) && eTag == null)
					{
						double dMoveReqQty = eChild.getDoubleAttribute("RequestQuantity");
						dMoveReqQty -= oTask.getQuantity();
						eChild.setAttribute("RequestQuantity", dMoveReqQty);
						if(dMoveReqQty <= 0)
							eChild.getParentElement().removeChild(eChild);
						return;
					}
					if(eTag != null && YFCCommon.equals(eTag.getAttribute("TagNumber"), oTask.getTag_Number()))
					{
						double dMoveReqQty = eChild.getDoubleAttribute("RequestQuantity");
						dMoveReqQty -= oTask.getQuantity();
						eChild.setAttribute("RequestQuantity", dMoveReqQty);
						if(dMoveReqQty <= 0)
							eChild.getParentElement().removeChild(eChild);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Raises each move line's requested quantity to the nearest multiple of any of its upgrade UOM
	 * quantities.
	 */
	private void updateMoveRequestToConsiderRoundUpQty()
	{
		if(moveRequestDoc == null)
			return;
		YFCElement ele = moveRequestDoc.getDocumentElement();
		if(cat.isDebugEnabled())
			cat.debug("Before Updating to roundup: " + ele);
		YFCNodeList eList = ele.getElementsByTagName("MoveRequestLine");
		if(eList != null && eList.getLength() > 0)
		{
			for(int i=0; i<eList.getLength(); i++)
			{
				YFCElement eChild = (YFCElement)eList.item(i);
				YFCNodeList ePlaUpgradeUomList = eChild.getElementsByTagName("PlaUpgradeUom");
				if(ePlaUpgradeUomList != null && ePlaUpgradeUomList.getLength() > 0)
				{
					//Round the requested quantity up to the nearest multiple of an upgrade UOM.
					double minQtyToAdd = Integer.MAX_VALUE;
					// For example, 17 with upgrade quantities 6 and 10 needs 1 or 3 more, so 1 is
					// added and 18 is requested. A quantity that already divides evenly by any UOM
					// adds nothing.
					double dMoveReqQty = eChild.getDoubleAttribute("RequestQuantity");
					for(int j=0; j<ePlaUpgradeUomList.getLength(); j++)
					{
						YFCElement ePlaUpgradeUom = (YFCElement)ePlaUpgradeUomList.item(j);
						double dUomQty = ePlaUpgradeUom.getDoubleAttribute("Quantity");
						double rem = dMoveReqQty % dUomQty;
						// A zero UOM quantity gives a NaN remainder, which this test treats as an
						// exact fit, so nothing is added.
						if(!(rem > 0))
						{
							minQtyToAdd = 0;
							break;
						}
						rem = dUomQty - rem;
						if(minQtyToAdd > rem)
							minQtyToAdd = rem;
					}
					eChild.setDoubleAttribute("RequestQuantity", dMoveReqQty + minQtyToAdd);
				}
			}
		}
	}
		
	/**
	 * A class that holds details required to resolve overallocation quantity
	 */
	private class OverAllocationInfo
	{
		/**
		 * Keyed by shipment line key, with the YFS_Shipment_Line as value. sLocId is the location
		 * whose over-allocated quantity the lines used.
		 */
		public Map lineKeyMap 		= new HashMap();
		public double dOverAllocatedQty 	= 0;
		public String sLocId  		= "";
		
		/**
		 * Writes to the debug log only, including the task being matched against this entry.
		 */
		public void printOverAllocationInfo(YFS_Task oTask)
		{
			if(cat.isDebugEnabled())
			{
				for(Iterator iter = lineKeyMap.keySet().iterator(); iter.hasNext();)
				{
					String sLineKey 		= (String)iter.next();
					YFS_Shipment_Line oLine = (YFS_Shipment_Line)lineKeyMap.get(sLineKey);
					cat.debug("sLineKey: " + sLineKey);
					cat.debug("Shipment Line: " + (oLine!=null?oLine.getShipment().getShipment_No():"null"));
				}
				cat.debug("dOverAllocatedQty: " + dOverAllocatedQty);	
				cat.debug("sLocId: " + sLocId);
				cat.debug("oTask.getShipmentLineKey: " + oTask.getShipment_Line_Key());
				cat.debug("oTask.getSourceLocationId: " + oTask.getSource_Location_Id());
			}
		}
	}

	/**
	 * Spreads each work order's released quantity over the shipment lines in list order, up to
	 * each line's remaining demand in the tracker, which is updated as it goes. Each share becomes
	 * a task sourced at the work order location. Returns false without a document or work orders,
	 * and otherwise true as soon as any line is visited.
	 */
	public boolean createTasks(YFSContext oEnv, YFS_Wave oWave, List lineList, YFCDocument workOrderDoc, String sTaskType){
		if(workOrderDoc==null)
			return false;
		
		YFCNodeList eWorkOrderList = workOrderDoc.getElementsByTagName("WorkOrder");
		
		if(eWorkOrderList!=null && eWorkOrderList.getLength()>0){
			boolean bProcessed = false;
			WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
			for(int i=0; i<eWorkOrderList.getLength(); i++){
				YFCElement eWorkOrder = (YFCElement) eWorkOrderList.item(i);
				double dQty = eWorkOrder.getDoubleAttribute("QuantityReleased");
				
				for(Iterator lineItr = lineList.iterator(); lineItr.hasNext() && dQty > 0;)
				{
					// Set on entering the loop, even if every line then turns out to have no
					// remaining demand.
					bProcessed = true;
					
					YFS_Shipment_Line oLine = (YFS_Shipment_Line)lineItr.next();
					double lineQty 		= oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key());
					
					if(isDebugEnabled){
					cat.debug("%%%%%%%ShipmentLineQty:"+oLine.getShipment_Line_Key()+":Remaining Line Pick Qty:"+lineQty+":Location:"+dQty);
					}
					
					if(lineQty <=0 )
						continue;
					
					double dTaskQty	= 0;
					// For example, 10 released over lines needing 6 and 8 gives tasks of 6 and 4.
					if(lineQty <= dQty){
						dTaskQty	= lineQty;
						setLinePickQty(oEnv, oLine, lineQty, null, true);
						dQty	-= lineQty;
					}else{
						dTaskQty 	= dQty;
						dQty		-= dTaskQty;
						setLinePickQty(oEnv, oLine, dTaskQty, null, true);
					}
					
					//create the task
					if(dTaskQty >0){
						
						//This logic is required because we need a summary task as the Task is created against a Parent task.
						if(waveSummaryTask == null)
						{
							//Create a Wave level parent summary task
							YFS_Shipment_Line dummyLine = null;
							YFCElement dummyEle = null;
							waveSummaryTask = getTaskObject(oEnv, oWave, dummyLine, dummyEle, null, true);
						}
						
						YFS_Task oTask = getTaskObject(oEnv, oWave, oLine, eWorkOrder, sTaskType, false);
						oTask.setQuantity(dTaskQty);
					}
				}
				
			}
			return bProcessed;
		}
		
		return false;
	}

	/**
	 * Takes an excluded cross-dock task's quantity off matching cross-dock shipments in order, so
	 * no activity demand is built for it; for example, 12 over entries of 5 and 10 leaves 0 and 3.
	 */
	private void adjustCrossDock(YFS_Task oTask)
	{
		double dQuantity	= oTask.getQuantity();
		for(Iterator itr=crossDockShipments.iterator(); itr.hasNext() && dQuantity>0;)
		{
			WMSCrossDockShipments obj	= (WMSCrossDockShipments)itr.next();
			if(	YFCCommon.equals(obj.oInvStruct.sItemId, oTask.getItem_Id()) &&
				YFCCommon.equals(obj.oInvStruct.sProductClass, oTask.getProduct_Class()) &&
				YFCCommon.equals(obj.oInvStruct.sUOM, oTask.getUnit_Of_Measure()) &&
				YFCCommon.equals(obj.oInvStruct.sEnterpriseCode, oTask.getEnterprise_Key())
			  )
			{
				//adjust quantity
				if(obj.dQuantity <= dQuantity)
				{
					dQuantity -= obj.dQuantity;
					obj.dQuantity = 0;
				}
				else
				{
					obj.dQuantity -= dQuantity ;
					dQuantity	= 0;
				}
			}
		}
	}
	
	/**
	 * Creates activity demands from two sources: cross-dock shipments that still have quantity,
	 * matched against cross-dock tasks, and the ActivityDemand elements returned by retrieval.
	 * When a matching demand already exists, its quantity is added to the new one and the record
	 * is modified instead of created.
	 */
	private void createActivityDemand(YFSContext oEnv, YFS_Wave oWave, List taskList)
	{
		cat.beginTimer("createActivityDemand");
		WMSActivityDemandManager oMgr = new WMSActivityDemandManager();
		for(Iterator itr = crossDockShipments.iterator(); itr.hasNext();)
		{
			WMSCrossDockShipments obj	= (WMSCrossDockShipments)itr.next();
			if(cat.isDebugEnabled())
			{
				cat.debug("obj.oShipment.getShipment_No: " + obj.oShipment.getShipment_No() + ":" + obj.dQuantity);
			}
			if(obj.dQuantity>0)
			{
				List docList 		= createInputDocumentForActivityDemand(oEnv, obj, oWave, taskList);
				if(cat.isDebugEnabled()){
					cat.debug("inside createActivityDemand docList :" + docList.size());
				}
				for(Iterator docItr = docList.iterator(); docItr.hasNext();)
				{
					YFCDocument inDoc = (YFCDocument)docItr.next();
					
					//modify demand qty when there was already activity_demands for the shipment line
					YFS_Activity_Demand oActivityDemand = getActivityDemand(oEnv, inDoc.getDocumentElement());
					if(oActivityDemand == null){
						oMgr.createActivityDemand(oEnv, inDoc);
					}else{
						YFCElement e = inDoc.getDocumentElement();
						// For example, an existing demand of 4 plus a new 6 is written back as 10.
						e.setAttribute("DemandQty", e.getDoubleAttribute("DemandQty")+oActivityDemand.getDemand_Qty());
						oMgr.modifyActivityDemand(oEnv, inDoc);
					}
				}
			}
		}

		for(Iterator itr = crossDockNodeList.iterator(); itr.hasNext();)
		{
			YFCNodeList nodeList = (YFCNodeList)itr.next();
			for(int i=0; i<nodeList.getLength(); i++)
			{
				YFCElement ele = (YFCElement)nodeList.item(i);
				if(ele.getDoubleAttribute("DemandQty")>0)
				{
					YFCDocument inDoc	= YFCDocument.createDocument();
					// The element is imported into a new document so the retrieval output is not
					// moved. Its priority is then raised to 1.
					YFCElement e		= inDoc.importNode(ele, true);
					
					//Increase the priority of these activity demands...
					e.setAttribute("Priority", 1L);
					
					inDoc.appendChild(e);
					if(cat.isDebugEnabled())
						cat.debug("Input to cross dock due to move request:" + inDoc.getString());
					
					//modify demand qty when there was already activity_demands for the shipment line
					YFS_Activity_Demand oActivityDemand = getActivityDemand(oEnv, ele);
					YFCDocument indocLocal = inDoc;
					if(oActivityDemand == null){
						oMgr.createActivityDemand(oEnv, indocLocal);
					}else{
						e.setAttribute("DemandQty", e.getDoubleAttribute("DemandQty")+oActivityDemand.getDemand_Qty());
						oMgr.modifyActivityDemand(oEnv, indocLocal);
						
					}
				}
			}
		}
		cat.endTimer("createActivityDemand");
	}
	
	private YFS_Activity_Demand getActivityDemand(YFSContext oEnv, YFCElement elem){
		// The three quantity and priority attributes are removed so that the where clause is built
		// only from the attributes that identify the demand. The non-empty ones are put back
		// before returning.
		String sPriority = elem.removeAttribute("Priority");
		String sDemandQty = elem.removeAttribute("DemandQty");
		String sSatisfiedQty = elem.removeAttribute("SatisfiedQty");
		
		PLTQueryBuilder builder = 
			YFS_Activity_DemandDBHome.getInstance().getWhereClausePS(elem);
		builder.appendWhereByDefault();
		
		YFS_Activity_Demand oActivityDemand = 
			YFS_Activity_DemandDBHome.getInstance().selectWithWhere(oEnv, builder);
		
		if(!YFCObject.isVoid(sPriority))
			elem.setAttribute("Priority", sPriority);
		
		if(!YFCObject.isVoid(sDemandQty)){
			elem.setAttribute("DemandQty", sDemandQty);
		}
		
		if(!YFCObject.isVoid(sSatisfiedQty)){
			elem.setAttribute("SatisfiedQty", sSatisfiedQty);
		}
		
		return oActivityDemand;
	}

	
	/**
	 * Builds one ActivityDemand document per applicable task, located at the task's source and
	 * sized at its quantity. When the inventory organization consumes another organization's
	 * stock, the item and UOM are mapped to the consuming organization. Each document lowers the
	 * cross-dock shipment's remaining quantity by the task quantity.
	 */
	private List createInputDocumentForActivityDemand(YFSContext oEnv, WMSCrossDockShipments oCrossDock, 
														YFS_Wave oWave, List taskList)
	{
		List 	applicableTaskList 	= getApplicableTaskList(oEnv, oCrossDock, taskList);
		if(cat.isDebugEnabled()){
			cat.debug("applicableTaskList :" + applicableTaskList.size());
		}
		List 	docList 			= new ArrayList();
		for(Iterator itr=applicableTaskList.iterator(); itr.hasNext() && oCrossDock.dQuantity>0;)
		{
			YFS_Task oTask 			= (YFS_Task)itr.next();
			YFCDocument inDoc 			= YFCDocument.createDocument("ActivityDemand");
			YFCElement eActivityDemand	= inDoc.getDocumentElement();
			eActivityDemand.setAttribute("Node", oWave.getNode_Key());
			eActivityDemand.setAttribute("FromActivityGroup", oCrossDock.fromActivityGroup);
			eActivityDemand.setAttribute("ForActivityCode", oCrossDock.forActivity);
			eActivityDemand.setAttribute("EnterpriseCode", oCrossDock.oShipment.getEnterprise_Code());
			
			//Get the inventory org for the enterprise
			String sInventoryOrg = WMSLocationUtils.getInventoryOrgCode(oEnv, oCrossDock.oShipment.getEnterprise_Code());
			// These defaults are replaced only when the item mapping below finds an item.
			String sItemId = oCrossDock.oInvStruct.sItemId;
			String sUOM = oCrossDock.oInvStruct.sUOM;
			String sProductClass = oCrossDock.oInvStruct.sProductClass;
						
			eActivityDemand.setAttribute("OrganizationCode", sInventoryOrg);
			if(!YFCCommon.isVoid(sInventoryOrg)){
				
				YFS_Inventory_Org_Relationship inventoryOrgRelationship = YFS_Inventory_Org_Relationship.newInstance();
				YSCInventoryOrgRelationshipStruct orgRelStruct = inventoryOrgRelationship.getDirectInventoryOrganizationRelationShips(oEnv, sInventoryOrg);
				
				if(!YFCCommon.isVoid(orgRelStruct)){
					// The mapping applies only when the organization is in the consumable list and
					// is not itself the consuming organization.
					if(!YFCUtils.equals(orgRelStruct.sConsumingInventoryOrg, sInventoryOrg) && orgRelStruct.consumableOrgList.contains(sInventoryOrg)){
	
						YFS_Item oItem = 
							YCMFactory.getInstance().getItemFactory().getItemForConsumableInventoryOrganization(oEnv, sInventoryOrg, 
									orgRelStruct.sConsumingInventoryOrg, sItemId, sProductClass, sUOM);
						
						if(!YFCCommon.isVoid(oItem)){
							sItemId = oItem.getItem_Id();
							sUOM = oItem.getUom();
						}
					}
				}
			}
			
			eActivityDemand.setAttribute("Priority", 1L);
			eActivityDemand.setAttribute("DemandLocationId", oTask.getSource_Location_Id());
			eActivityDemand.setAttribute("InventoryStatus", oCrossDock.sInventoryStatus);
			eActivityDemand.setAttribute("DemandQty", oTask.getQuantity());
			eActivityDemand.setAttribute("ForShipmentLineKey", oTask.getShipment_Line_Key());
			eActivityDemand.setAttribute("ItemId", sItemId);
			eActivityDemand.setAttribute("ProductClass", sProductClass);
			eActivityDemand.setAttribute("UnitOfMeasure", sUOM);
			
			eActivityDemand.setAttribute("Segment", oCrossDock.oInvStruct.sSegment);
			eActivityDemand.setAttribute("SegmentType", oCrossDock.oInvStruct.sSegmentType);
			
			eActivityDemand.setAttribute("ShipmentKey", oCrossDock.oShipment.getShipment_Key());
			
			YFCElement eShipment = eActivityDemand.createChild("Shipment");
			eShipment.setAttribute("ShipNode", oCrossDock.oShipment.getShipnode_Key());
			eShipment.setAttribute("SellerOrganizationCode", oCrossDock.oShipment.getSeller_Organization_Code());
			eShipment.setAttribute("ShipmentNo", oCrossDock.oShipment.getShipment_No());
			docList.add(inDoc);
			oCrossDock.dQuantity 	-= oTask.getQuantity();
		}		
		return docList;
	}
	
	/**
	 * Selects cross-dock tasks with the same item, class, UOM and enterprise until the shipment's
	 * quantity is covered. AlreadyConsideredCrossDockQty tracks how much of each task earlier
	 * demands used. A task larger than what is left is split; for example, 8 left against a task
	 * of 20 makes a new task of 8 and leaves 12 on the original.
	 */
	private List getApplicableTaskList(YFSContext oEnv, WMSCrossDockShipments oCrossDock, List taskList)
	{
		List applicableTaskList = new ArrayList();
		double dAvailableQuantity	= oCrossDock.dQuantity; 
		for(Iterator itr=taskList.iterator(); itr.hasNext() && dAvailableQuantity>0;)
		{
			YFS_Task oTask = (YFS_Task)itr.next();
			if(	!(YFCCommon.equals(oTask.getAttribute("CrossDock"), "Y")	) ||
				!YFCCommon.equals(oCrossDock.oInvStruct.sItemId, oTask.getItem_Id()) ||
				!YFCCommon.equals(oCrossDock.oInvStruct.sProductClass, oTask.getProduct_Class()) ||
				!YFCCommon.equals(oCrossDock.oInvStruct.sUOM, oTask.getUnit_Of_Measure()) ||
				!YFCCommon.equals(oCrossDock.oInvStruct.sEnterpriseCode, oTask.getEnterprise_Key())
			  )
			{
				continue;
			}
										
			double taskQty		= oTask.getQuantity();
			
			//quantity of this task already used for other cross dock demands
			Double temp = (Double) oTask.getAttribute("AlreadyConsideredCrossDockQty");
			
			// Absent on a task no earlier cross-dock shipment has used, which counts as zero.
			double dAlreadyConsidered = 0;
			if(temp!=null) {
				dAlreadyConsidered = temp.doubleValue();
			}
			
			if(cat.isDebugEnabled()){
			cat.debug("inside getApplicableTaskList dAlreadyConsidered : " + dAlreadyConsidered);
			cat.debug("inside getApplicableTaskList TASK: " + oTask.getTask_Id());	
			cat.debug("inside getApplicableTaskList taskQty: " + taskQty);
			}
			taskQty				-= dAlreadyConsidered;
			
			if(taskQty <= 0)
				continue;
			
			if(taskQty <= dAvailableQuantity)
			{
				dAvailableQuantity	-= taskQty;
				dAlreadyConsidered += taskQty;
				if(dAlreadyConsidered>0){
					applicableTaskList.add(oTask);
					oTask.setAttribute("AlreadyConsideredCrossDockQty", new Double(dAlreadyConsidered));
				}
			}
			else
			{
				if(cat.isDebugEnabled()){
				cat.debug("inside getApplicableTaskList splitting Task : " + oTask.getTask_Id());	
				cat.debug("inside getApplicableTaskList taskQty: " + taskQty);
				cat.debug("inside getApplicableTaskList dAvailableQuantity: " + dAvailableQuantity);
				}
				dAlreadyConsidered += dAvailableQuantity;
				YFS_Task splitTask = YFS_Task.newInstance(oEnv);
				splitTask.copyFrom(oTask);
				splitTask.setTask_Id(splitTask.generateTaskId());
				splitTask.setQuantity(dAvailableQuantity);
				// The split task is handed to the task creation helper directly, because
				// validTaskList, already built, does not contain it.
				oTask.setQuantity(oTask.getQuantity()-dAvailableQuantity);
				if(dAlreadyConsidered>0){
					splitTask.setAttribute("AlreadyConsideredCrossDockQty", new Double(dAvailableQuantity));
					applicableTaskList.add(splitTask);
					WMSTaskCreationHelper.getInstance(oEnv, oTask.getOrganization_Code()).addTask(splitTask);
				}
				dAvailableQuantity	= 0;				
			}
		}
		return applicableTaskList;
	}
	
	/**
	 * New breakup for one retrieved source. It copies the original's struct and flags, takes the
	 * source's pick quantity, records the original over-allocated quantity as dReqQty, and uses
	 * the source's inventory status when one is given.
	 */
	private WMSLocationBreakup createLocation(YFSContext oEnv, WMSLocationBreakup oLoc, YFCElement eSource)
	{
		 WMSInventoryStruct clonedInvStruct = (WMSInventoryStruct)oLoc.oInvStruct.clone();
		 WMSLocationBreakup oNewLoc		 = new WMSLocationBreakup(clonedInvStruct);
		 double dPickQty				 = eSource.getDoubleAttribute("PickQuantity");
		 oNewLoc.dReqQty				 = oLoc.dOverAllocatedQuantity;	
		 oNewLoc.dQuantity				 = dPickQty;
		 oNewLoc.bDedicated				 = oLoc.bDedicated;
		 oNewLoc.bOverAllocated	 		 = oLoc.bOverAllocated;
		 oNewLoc.bCrossDock				 = oLoc.bCrossDock;
		 oNewLoc.bConsidered			 = oLoc.bConsidered;
		 
		 YFCElement ele					 = eSource.getChildElement("Inventory");
		 if(ele!=null)
		 {
		 	oNewLoc.oInvStruct.sInventoryStatus	= ele.getAttribute("InventoryStatus");
		 }
		 if(cat.isDebugEnabled())
			cat.debug("Overallocated Location is: " + oNewLoc.oInvStruct.sLocationId);
		 oNewLoc.printLocationBreakUp(false);
		 return oNewLoc;		  		
	}
	
	/**
	 * For each over-allocated location, collects added breakups with the same location id and
	 * inventory item key. It then nets the over-allocated part off every location and clears the
	 * flag, and appends the collected breakups. For example, 30 with 10 over-allocated becomes 20,
	 * plus a matching added breakup of 10. Added breakups that match no location are left out.
	 */
	void updateDynamicList(List locationList, 
							List addedLocationList)
	{
		List dynamicLocationList = new ArrayList();
		for(Iterator itr = locationList.iterator(); itr.hasNext();)
		{
			WMSLocationBreakup oLoc = (WMSLocationBreakup)itr.next();
			for(Iterator dynamicItr = addedLocationList.iterator(); dynamicItr.hasNext();)
			{
				WMSLocationBreakup oDynamicLoc = (WMSLocationBreakup)dynamicItr.next();
				if(oLoc.bOverAllocated && 
				  YFCCommon.equals(oLoc.oInvStruct.sLocationId,
   					               oDynamicLoc.oInvStruct.sLocationId) &&
				  YFCCommon.equals(oLoc.oInvStruct.sInventoryItemKey,
				      			   oDynamicLoc.oInvStruct.sInventoryItemKey))
				{
				  dynamicLocationList.add(oDynamicLoc);
				  if(isDebugEnabled){
				  cat.debug("Dynamic Location:"+oLoc.oInvStruct.sLocationId+" Qty:"+oLoc.dQuantity);
				  }
				}
			}
			oLoc.dQuantity 					-= oLoc.dOverAllocatedQuantity;
			oLoc.dOverAllocatedQuantity 	= 0;
			oLoc.bOverAllocated				= false;
			if(isDebugEnabled){
			cat.debug("Updated Location after considering dynamic location: " + oLoc.oInvStruct.sLocationId);
			}
			oLoc.printLocationBreakUp(false);
		}
		locationList.addAll(dynamicLocationList);
	}

	/**
	 * Summary tasks sort first. Other tasks sort by source location and then by item id, and equal
	 * location and item compare as 0.
	 */
	public int compare(Object arg1, Object arg2) 
	{
		YFS_Task task1 = (YFS_Task)arg1;
		YFS_Task task2 = (YFS_Task)arg2;
		if(YFCCommon.equals(task1.getIs_Summary_Task(), "Y"))
			return -1;
		if(YFCCommon.equals(task2.getIs_Summary_Task(), "Y"))
			return 1;
		if(task1.getSource_Location_Id().compareTo(task2.getSource_Location_Id()) < 0)	
			return -1;
		else if(YFCCommon.equals(task1.getSource_Location_Id(), task2.getSource_Location_Id()))
		{
			if(task1.getItem_Id().compareTo(task2.getItem_Id()) < 0)
				return -1;
			else if(YFCCommon.equals(task1.getItem_Id(), task2.getItem_Id()))
			{
				return 0;
			}
			else
				return 1;
		}
		return 	1;
	}
	
	/**
	 * Puts a breakup that has reserved shipment lines before one that has none. When that rule
	 * does not apply, a staging breakup sorts after an over-allocated one; all other pairs compare
	 * equal.
	 */
	private class WMSLocationBreakupComparator implements Comparator{
		public int compare(Object obj1, Object obj2){
			return compare((WMSLocationBreakup) obj1, (WMSLocationBreakup) obj2);
		}
		
		private int compare(WMSLocationBreakup obj1, WMSLocationBreakup obj2){
			int lineSize1 = obj1.getShipmentLineQty().size();
			int lineSize2 = obj2.getShipmentLineQty().size();
			int i = 0;
			
			if(0 < lineSize1 & lineSize2 == 0)
				i =  -1;
			
			if(i == 0 && obj1.bStaging && obj2.bOverAllocated)
				return 1;

			return i;
		}
	}

	/**
	 * Returns the zone of the given location at the node, or null when the id is empty or no
	 * location is found.
	 */
	private String getLaneAssignedZone(YFSContext oEnv, String sLocationId, String sShipnode) 
	{
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
		String sortZoneId=null;
		YFS_Location oSortLocation=null;
		
		if(!YFCCommon.isVoid(sLocationId)){
			oSortLocation = cache.getLocation(oEnv, null, sLocationId, sShipnode,
					true, false, false);
			if(oSortLocation!=null)
			{
				sortZoneId=oSortLocation.getZone_Id();
			}								
		}		
		return sortZoneId;
	}
		
	/**
	 * The live list: tasks built after this call show up in it, and changes to it affect what
	 * addTasks processes.
	 */
	public List getTaskCollection()
	{
		return colTask;
	}
	
	/**
	 * Sums the quantities of collected tasks with the same item, class and UOM as the given task
	 * whose shipment line key is in the exception map.
	 */
	private double getPickableQuantityForTaskShipmentLine(YFSContext oEnv, YFS_Task oTask, Map exceptionList)
	{
		double pickQuantity = 0.0;
		Iterator oItr = colTask.iterator();
		while(oItr.hasNext()){
			YFS_Task taskCol = (YFS_Task)oItr.next();
			if(YFCObject.equals(oTask.getItem_Id(),taskCol.getItem_Id()) &&
					YFCObject.equals(oTask.getProduct_Class(),taskCol.getProduct_Class()) &&
					YFCObject.equals(oTask.getUnit_Of_Measure(),taskCol.getUnit_Of_Measure()))
			{
				if(exceptionList.containsKey(taskCol.getShipment_Line_Key()))
					pickQuantity += taskCol.getQuantity();
			}
		}
		return pickQuantity;
	}
	
	/**
	 * True when the organization appears in its own direct relationship's consumable organization
	 * list. Vendor-owned stock is detected this way in getTaskObject.
	 */
	private boolean isVendorOrg(YFSContext oEnv,String invOrg){
		YSCInventoryOrgRelationshipStruct oStruct = YFS_Inventory_Org_Relationship.newInstance().getDirectInventoryOrganizationRelationShips(oEnv, invOrg);
		if(oStruct!=null){
			List orgList = oStruct.consumableOrgList;
			if(orgList!=null && orgList.size()>0){
				if(orgList.contains(invOrg)){
					return true;
				}
			}			
		}
		return false;
	}
}
