/*
 * Assigns a PLA demand to dedicated SKU locations within the given pick zones. It picks a single
 * zone: the first storable zone whose dedicated capacity covers the remaining demand, else the one
 * with the largest capacity, else the first storable zone. Capacity is each dedication's maximum
 * quantity, minus pend-ins already targeted at the location, plus usable inventory already there.
 * In the chosen zone, existing inventory at each location is allocated first and the rest is
 * assigned as dedicated quantity. Demand still left goes to the last usable location, and the
 * cached AvailablePendIns values are then cleared. Demand, allocations and source lookup all go
 * through the shared WMSPLAProcessor.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for picking quantity from the Dedicated SKU locations
 * 
 *
 */
public class WMSDedicatedLocationProcessor {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDedicatedLocationProcessor.class);
	
	public WMSDedicatedLocationProcessor(WMSPLAProcessor oProcessor) {
		_oDataManager = oProcessor;
	}
	
	/**
	 * Shared processor that holds the remaining demand and receives every allocation made here; it
	 * is set only by the constructor.
	 */
	private WMSPLAProcessor _oDataManager = null;


	/*
	 * Assign from Dedicated Locations
	 */
	public void process(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, List pickZones){
		
		//Find out the which of the PickZones have dedicated locations 
		WMSLocationUtils.getDedicatedLocations(oEnv, _oDataManager.getPLAInputStruct().oTargetInvStruct, oPLAZoneStruct.getZoneList(pickZones));		
		
		//Analyze the ones which have dedicated locations and assign from them 
		analyzeDedicatedLocations(oEnv, oPLAZoneStruct, pickZones);					
		
	}


	/********************************************************************************************************
	 * The below method basically tries to pick from a zone based on the following precedence order
	 * (1) The Dedicated location(s) which can take care of the entire quantity
	 * (2) Compare all the picking zones and select the one with biggest total capacity
	 * (3) Effectively follow the pendIns if required
	 * @param oEnv
	 * @param oPLAZoneStruct
	 * @param pickZones
	 */
	private void analyzeDedicatedLocations(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, List pickZones){
		
		_oDataManager.getRemainingDemand();
		boolean bFound = false;
		String sZoneId = "";
		double dMaxZoneCapacity = 0;
		String maxZoneId = "";
		
		YFS_Inventory_Item oInventoryItem = null;				
		// The target inventory struct may be absent; then no item is loaded and the
		// storage-constraint check below is skipped.
		WMSInventoryStruct oInvStruct = (oPLAZoneStruct._oPLAStruct != null)? oPLAZoneStruct._oPLAStruct.oTargetInvStruct: null;
		if(oInvStruct != null && !YFCUtils.isVoid(oInvStruct.sInventoryItemKey)){
			oInventoryItem = INVFactory.getInstance().getAvailabilityManager(oEnv,oInvStruct.sInventoryOrgCode).getInventoryItem(oEnv, oInvStruct.sInventoryItemKey);
		}
		
		// Stops at the first zone whose capacity covers the remaining demand; null zones and zones
		// that cannot store the item are skipped.
		for(Iterator i = pickZones.iterator(); i.hasNext() && !bFound;){
			
			YFS_Pla_Zone_Attr oPLAZone = (YFS_Pla_Zone_Attr) i.next();			
			YFS_Zone oZone = oPLAZone.getZone();
			if (oZone==null)
				continue;
			sZoneId = oZone.getZone_Id();
			
			//Check the storage constraint eligibility
			if (oInventoryItem != null && !oZone.canItemBeStored(oInventoryItem,false)) {
				cat.debug("Ignoring the zone : " + sZoneId + " on account of storage constriant voilation for item :" + oInventoryItem.getItem_Id());
			    continue;
			}
			// The first eligible zone is the fallback choice, so a zone is still picked when every
			// capacity is zero. For example, capacities 0 and 0 with demand 5 leave maxZoneId on
			// the first zone.
			if(YFCCommon.isVoid(maxZoneId))
				maxZoneId = sZoneId;
			
			double zoneCapacity = getMaxZoneCapacity(oEnv, sZoneId, oPLAZoneStruct);
			
			// Example: with demand 50 and zone capacities 30 then 60, the second zone is chosen
			// and the loop ends. With 30 and 40 instead, the 40 zone wins as the largest.
			if(zoneCapacity >= _oDataManager.getRemainingDemand()){
				maxZoneId = sZoneId;
				bFound = true;
				break;
			}
			else if(zoneCapacity > dMaxZoneCapacity){
				maxZoneId = sZoneId;
				dMaxZoneCapacity = zoneCapacity;
			}
		}
	
		// Empty only when no zone passed the null and storage checks.
		if(!YFCCommon.isVoid(maxZoneId)){
			assignDedicatedLocations(oEnv, maxZoneId, oPLAZoneStruct);
			// Runs after assignment so the AvailablePendIns values cached during this pass do not
			// carry into the next call.
			resetPendInAttribute(oEnv, maxZoneId, oPLAZoneStruct);
		}					   
	}
	
	/**
	 * Sums getLocationCapacity over the zone's dedicated locations that canLocationBeUsed accepts.
	 */
	private double getMaxZoneCapacity(YFSContext oEnv, String sZoneId, WMSPLAZoneStruct oPLAZoneStruct){
		
		String[] zone = {sZoneId};
		List col = WMSLocationUtils.getDedicatedLocations(oEnv, _oDataManager.getPLAInputStruct().oTargetInvStruct, zone);
		double dCapacity = 0;
		
		for(Iterator itr = col.iterator(); itr.hasNext();){
			YFS_SKU_Dedication oLoc = (YFS_SKU_Dedication) itr.next();
			if(!WMSPLAUtils.canLocationBeUsed(oEnv, oLoc.getNode_Key(), sZoneId, oLoc.getLocation_Id(),true)) {
				continue;
			}
			dCapacity = dCapacity + getLocationCapacity(oEnv, oLoc,oPLAZoneStruct);
		}
		
		return dCapacity;		
	}
	
	private List getDedicatedLocationList(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, String sZoneId){
		
		String[] zone = {sZoneId};
		return WMSLocationUtils.getDedicatedLocations(oEnv, oPLAZoneStruct._oPLAStruct.oTargetInvStruct, zone);
		
	}
	
	/**
	 * Capacity is the max quantity, minus pend-in already targeted at the location, plus existing
	 * usable inventory. For example, max 100, pend-in 30 and existing 20 give 90. The max quantity
	 * is cached on the record as MaxQuantity.
	 */
	private double getLocationCapacity(YFSContext oEnv, YFS_SKU_Dedication o,WMSPLAZoneStruct oPLAZoneStruct){
		
		Double  Qty = (Double)o.getAttribute("MaxQuantity");
		if ( Qty == null) {
			double totalCapacity = o.getMax_Quantity();
			// An infinite maximum is capped at Double.MAX_VALUE before caching.
			if(Double.isInfinite(totalCapacity))
				totalCapacity = Double.MAX_VALUE;
			Qty = new Double(totalCapacity);
			o.setAttribute("MaxQuantity",Qty );
		}
		double totalCapacity =  Qty.doubleValue();
		
		double pendIn = 0;
		// targetLocationInventoryMap is keyed by location id; a missing entry means no pending
		// inbound quantity.
		Double temp = (Double) oPLAZoneStruct._oPLAStruct.targetLocationInventoryMap.get(o.getLocation_Id());
		if(temp != null)
			pendIn = temp.doubleValue();
		
		double availableCapacity = totalCapacity - pendIn;
		
		double existingPendIns = getExistingPendIns(o,oPLAZoneStruct);
		
		return availableCapacity+existingPendIns;		
	}
	
	private void assignDedicatedLocations(YFSContext oEnv, String sZone, WMSPLAZoneStruct oPLAZoneStruct){
		
		cat.debug("<---Inside assignDedicatedLocations--->");
		List dedicatedLocationList = getDedicatedLocationList(oEnv, oPLAZoneStruct, sZone);
		if (dedicatedLocationList.size() == 0)
			return;
		
		YFS_SKU_Dedication  oSkuLoc = null;
		YFS_SKU_Dedication oValidSkuLoc = null;
		// The loop ends as soon as demand reaches zero. Unusable locations are skipped, but the
		// last usable one is remembered for the leftover step below.
		for (Iterator i = dedicatedLocationList.iterator(); i.hasNext() && _oDataManager.getRemainingDemand() > 0;) {
			oSkuLoc = (YFS_SKU_Dedication) i.next();
			if(!WMSPLAUtils.canLocationBeUsed(oEnv, oSkuLoc.getNode_Key(), sZone, 				
					oSkuLoc.getLocation_Id(),true)) {
				continue;
			} else
				oValidSkuLoc=oSkuLoc;

			
			//Check the capacity in the location first
			_oDataManager.getSourceInvStruct(sZone, oSkuLoc);
			
			double dCanFit = getLocationCapacity(oEnv, oSkuLoc,oPLAZoneStruct);
			// Caps the fit at the remaining demand, so the next check only rejects zero or
			// negative capacity.
			if(YFCDoubleUtils.greaterThan(dCanFit,_oDataManager.getRemainingDemand())) 
				dCanFit = _oDataManager.getRemainingDemand();
				
			if (dCanFit > 0 && dCanFit <= _oDataManager.getRemainingDemand()) {
				
				//Checking for PendIns
				Double d = (Double)oSkuLoc.getAttribute("AvailablePendIns");
				double existingPendIns = 0;
				if(d != null)
					existingPendIns = d.doubleValue();
				
				// Existing inventory at the location is used first, up to the fit. The cached
				// AvailablePendIns is then reduced by what was used, so a later read sees only the
				// rest. d is non-null here because existingPendIns is positive only when it was
				// read from d.
				if (existingPendIns > 0) {
					
					if (YFCDoubleUtils.greaterThan(existingPendIns,dCanFit)) existingPendIns=dCanFit;
					
					//Allocate the same amount to its children
					distributePendIns(oEnv, oPLAZoneStruct,oSkuLoc, existingPendIns);
					// Available PendIns should be decremented 
					oSkuLoc.setAttribute("AvailablePendIns",new Double(d.doubleValue()-existingPendIns));
				} 
					
				// Only the part not covered by existing inventory becomes a new dedicated
				// assignment. For example, with fit 40 and existing 15, 15 is allocated from
				// inventory and 25 is added as dedicated.
				dCanFit = dCanFit-existingPendIns;
				if (dCanFit<=0) 
					continue;
				
				_oDataManager.addDedicatedLocation(oEnv,oSkuLoc, sZone, dCanFit);
				_oDataManager.updateAvailable(dCanFit);					
			}						
		}
		
		// Any demand left after all locations is placed on the last usable location, regardless of
		// its computed capacity.
		if (_oDataManager.getRemainingDemand() > 0 && oValidSkuLoc!=null) {			
			_oDataManager.addDedicatedLocation(oEnv,oValidSkuLoc, sZone, _oDataManager.getRemainingDemand());
			_oDataManager.updateAvailable(_oDataManager.getRemainingDemand());			
		}
	}
	
	/**
	 * Cached per record as AvailablePendIns. Otherwise it sums quantity − pend-out + pend-in over
	 * the location's inventory and clamps a negative total to zero. For example, records netting 5
	 * and −3 give 2; records netting −4 and 1 give 0.
	 */
	private double getExistingPendIns(YFS_SKU_Dedication o,WMSPLAZoneStruct oPLAZoneStruct){
				
		Double temp = (Double)o.getAttribute("AvailablePendIns");
		if (temp != null) return temp.doubleValue();
		
		List locInvList = oPLAZoneStruct.getLocationInventory(o.getLocation_Id());
		double totalPendIns = 0.0;
		if(locInvList != null && locInvList.size() > 0) {
			for(Iterator itr = locInvList.iterator(); itr.hasNext();){
				WMSInventoryStruct oInvStruct = (WMSInventoryStruct) itr.next();
				double dTotalPendIns = oInvStruct.dQuantity - oInvStruct.dPendOutQty + oInvStruct.dPendInQty;
				totalPendIns = totalPendIns + dTotalPendIns;
			}
		}
		
		if(totalPendIns < 0) totalPendIns = 0;
		o.setAttribute("AvailablePendIns",new Double(totalPendIns));
		
		return totalPendIns;		
	}
	
	/**
	 * Walks the location's inventory records in list order, taking from each positive net quantity
	 * until the amount is used up; any amount no record can cover is not allocated.
	 */
	private void distributePendIns(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, YFS_SKU_Dedication oSkuLoc, 
			 double pendInsToDistribute){
		
		List pendInList = oPLAZoneStruct.getLocationInventory(oSkuLoc.getLocation_Id());		
		if (pendInList == null || pendInList.size() <=0)
			return ;
		
		for (Iterator itr = pendInList.iterator(); itr.hasNext() && pendInsToDistribute > 0;) {
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct) itr.next();
			double d = oInvStruct.dQuantity - oInvStruct.dPendOutQty + oInvStruct.dPendInQty;
			// Example: to distribute 10 across records netting 6 and 8, 6 is taken from the first
			// and 4 from the second.
			if (d > 0) {
				
				if( YFCDoubleUtils.greaterThan(d,pendInsToDistribute))
					d = pendInsToDistribute;
				
				pendInsToDistribute = pendInsToDistribute - d;
				
				//Allocate from this pendIn
				allocateChild(oEnv,oPLAZoneStruct, oInvStruct, d);
			}
		}
		
		
		
	}
	
	/**
	 * Records the allocation and raises the record's pend-out so later net computations see it. It
	 * also reduces the shared remaining demand.
	 */
	private void allocateChild(YFSContext oEnv,WMSPLAZoneStruct oPLAZoneStruct, WMSInventoryStruct oInv, double dAllocateQty){
		
		_oDataManager.addLocation(oEnv,oInv, dAllocateQty);
		updateDemand(oPLAZoneStruct,oInv, dAllocateQty);
		_oDataManager.updateAvailable(dAllocateQty);
	}
	
	private void updateDemand(WMSPLAZoneStruct oPLAZoneStruct, WMSInventoryStruct o, double dDemand) {
		o.dPendOutQty += dDemand;
	}
	
	/**
	 * Clears the cached AvailablePendIns on the zone's dedicated-location records so the next run
	 * recomputes it from inventory.
	 */
	private void resetPendInAttribute(YFSContext oEnv, String sZone, WMSPLAZoneStruct oPLAZoneStruct){
		
		List dedicatedLocationList = getDedicatedLocationList(oEnv, oPLAZoneStruct, sZone);
		if (dedicatedLocationList.size() == 0)
			return;
		
		YFS_SKU_Dedication  oSkuLoc = null;
		for (Iterator i = dedicatedLocationList.iterator(); i.hasNext();) {
			oSkuLoc = (YFS_SKU_Dedication) i.next();
			oSkuLoc.setAttribute("AvailablePendIns",null);
		}
	}
}
