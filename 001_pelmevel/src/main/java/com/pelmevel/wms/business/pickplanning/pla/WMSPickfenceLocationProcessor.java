/*
 * Moves pick demand away from dedicated locations whose requested quantity exceeds their maximum
 * quantity times a pick fence factor, and places it in dynamic locations within the given pick
 * zones. process walks a snapshot of the shared processor's location list and looks up the
 * dedication record for each dedicated entry. It takes the whole pick off that entry, then fills
 * the dynamic targets returned by WMSDynamicLocationUtils. For each target it first uses stock
 * already pending into that location through distributePendIns, then allocates the remaining room
 * through allocate. Any quantity still unplaced is logged as a warning exception rather than
 * thrown.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSPickfenceLocationProcessor
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPickfenceLocationProcessor.class);
	
	public WMSPickfenceLocationProcessor(WMSPLAProcessor oProcessor)
	{
		_oDataManager = oProcessor;
	}
	
	/**
	 * Shared processor that owns the location list and demand; every demand reduction, location
	 * addition and availability update made here is applied to it.
	 */
	private WMSPLAProcessor _oDataManager = null;
	
	/**
	 * A factor of zero or less turns pick fencing off. Example: with factor 0.5 and a dedicated
	 * maximum of 100, a pick of 60 is fenced (60 > 50) while a pick of 50 stays.
	 */
	public void process(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, List pickZones, double pickFenceFactor)
	{
		if(pickFenceFactor <= 0.0)
			return;
		
		cat.debug("*********Looking for pick fence oppurtunity*******");
		
		List locationList = _oDataManager.getLocationList();
		
		// The loop iterates a copy, so it only visits locations present when it starts, whatever
		// the data manager's calls do to the original list.
		List tempList = new ArrayList();
		tempList.addAll(locationList);
		
		Iterator i = tempList.iterator();
		while(i.hasNext())
		{
			WMSLocationBreakup oLoc = (WMSLocationBreakup)i.next();
			
			cat.debug("Processing Dedicated Location For Pick Fence:" + oLoc.oInvStruct.sLocationId);
			
			if(oLoc.bDedicated)
			{
				double dPickQty = oLoc.dQuantity;
				
				// This is null when no dedication in the rule's inventory zones matches the
				// location id, and such locations are skipped.
				YFS_SKU_Dedication oDedicatedLocation = getDedicatedLocation(oEnv, oLoc, oPLAZoneStruct);
				
				if(oDedicatedLocation == null)
					continue;
				
				double dLocationCapacity = oDedicatedLocation.getMax_Quantity(); 

				cat.debug("***********Location Cap:" + dLocationCapacity + ":Pick:" + dPickQty  + ":Location id:" + oLoc.oInvStruct.sLocationId);
				
				// Infinite capacity, or a maximum at or above Integer.MAX_VALUE, counts as
				// unlimited, so no fence applies.
				if(Double.isInfinite(dLocationCapacity))
				{
					cat.debug("Infinite location no pick fence");
					continue;
				}
				else if(dLocationCapacity >= Integer.MAX_VALUE)
				{
					cat.debug("Infinite location no pick fence");
					continue;
				}
				else
				{
					if(dPickQty <= dLocationCapacity*pickFenceFactor)
					{
						cat.debug("Within the limit no pick fence");
						continue;
					}
				}
				
				// The full pick quantity is removed before any replacement is found. If the
				// dynamic targets cannot take it all, the shortfall is only reported below and is
				// not restored.
				_oDataManager.reduceDemand(oLoc, dPickQty);
				List dynamicLocationList = assignDynamicLocation(oEnv, oPLAZoneStruct, dPickQty, pickZones);
				Iterator locItr = dynamicLocationList.iterator();
				
				// The loop stops as soon as the whole pick is placed, even if more targets remain.
				while(locItr.hasNext() && dPickQty > 0.0)
				{
					WMSPutawayManager.Task task = (WMSPutawayManager.Task)locItr.next();
					WMSInventoryStruct oInventoryStruct =  task.getOInv();
					YFS_Location oSourceLocn = task.getTarget();
					
					double dQtyThatCanFit = oInventoryStruct.dQuantity;
						
						if(oSourceLocn != null && dQtyThatCanFit > 0.0)
						{
							double dQtyToAllocate = dPickQty;
							// AvailablePendIns is a quantity cached on the location object. When
							// it is absent, the whole remaining pick is offered to
							// distributePendIns and no cached value is written back.
							Double d = (Double)oSourceLocn.getAttribute("AvailablePendIns");
							double existingPendIns = 0.0;
							
							if(d != null)
								existingPendIns = d.doubleValue();
							
							// Example: with 30 pending in and 50 to place, 30 is offered; with 80
							// pending in, the offer is capped at 50. The cached value then drops
							// by what was actually distributed, so later tasks for the same
							// location see only the rest.
							if(existingPendIns > 0.0 || d == null)
							{
								if(YFCDoubleUtils.greaterThan(existingPendIns, dQtyToAllocate))
									existingPendIns = dQtyToAllocate;
											
								if(d == null)
									existingPendIns = dQtyToAllocate;
									
								existingPendIns = distributePendIns(oEnv, oPLAZoneStruct,  oSourceLocn, existingPendIns, pickZones);
									
								if(d != null)
									oSourceLocn.setAttribute("AvailablePendIns", new Double(d.doubleValue() - existingPendIns));
							}
							
							// Pending-in stock that is used counts against both the pick and this
							// target's room. Example: fit 40, pick 50 and 10 distributed leave
							// pick 40 and fit 30, so 30 is allocated and 10 carries to the next
							// target.
							dQtyToAllocate -= existingPendIns;
							dPickQty -= existingPendIns;
							dQtyThatCanFit -= existingPendIns;
							
							if(dQtyThatCanFit > 0.0)
							{
								if(YFCDoubleUtils.greaterThanEqualTo(dQtyThatCanFit, dPickQty))
									dQtyToAllocate = dPickQty;
								else
									dQtyToAllocate = dQtyThatCanFit;
							
								allocate(oEnv, oPLAZoneStruct, oSourceLocn, dQtyToAllocate, oLoc);
								dPickQty -= dQtyToAllocate;
							}
					}
				}
				
				// Leftover quantity becomes a WMS00206 warning carrying the item, node, location
				// and UOM, and the loop moves on to the next location.
				if(dPickQty > 0.0)
				{
					YFCException ex = new YFCException("WMS00206");
					ex.setAttribute("Quantity",  String.valueOf(dPickQty));
					ex.setAttribute("LocationId",  oDedicatedLocation.getLocation_Id());
					ex.setAttribute("Node", oPLAZoneStruct._oPLAStruct.sNode);
					ex.setAttribute("ActivityGroupId", _oDataManager.getActivityGroup());
					ex.setAttribute("ItemID", oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
					ex.setAttribute("OrganizationCode", oPLAZoneStruct._oPLAStruct.sEnterpriseCode);
					ex.setAttribute("UnitOfMeasure", oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sUOM);
					cat.warn(oEnv.getProgId(), ex);
				}
			}
		}
	}
	
	/**
	 * The search is limited to the zone keys of the pick zones and is given those zones' current
	 * inventory. Each returned putaway task supplies a target location and a quantity that the
	 * caller treats as room.
	 */
	private List assignDynamicLocation(YFSContext oEnv,  WMSPLAZoneStruct oPLAZoneStruct, double dPickFenceQty, List pickZones)
	{
		String[] key = getZoneList(pickZones);
		
		cat.debug("Zones:" + key.length); 
		List ret = WMSDynamicLocationUtils.getDynamicLocation(oEnv, oPLAZoneStruct, dPickFenceQty, key, _oDataManager.getActivityGroup(), "", oPLAZoneStruct.getInventoryForZones(oEnv, pickZones), null);
		return ret;
	}
	
	/**
	 * Delegates to WMSLocationUtils with the breakup's location id, ship node and inventory
	 * struct.
	 */
	public double getLocationCapacity(YFSContext oEnv, WMSLocationBreakup oLoc)
	{
		return WMSLocationUtils.getLocationCapacity(oEnv, oLoc.oInvStruct.sLocationId, oLoc.oInvStruct.sShipNode,  oLoc.oInvStruct);
	}
	
	/**
	 * The target inventory is cloned so its item fields carry over, and only the zone and location
	 * are switched to the dynamic location before the clone is registered with the data manager.
	 */
	private void allocate(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, YFS_Location oSourceLocation, double dAllocateQty, WMSLocationBreakup oLoc)
	{
		WMSInventoryStruct oTargetInvStruct = oPLAZoneStruct._oPLAStruct.oTargetInvStruct;
		WMSInventoryStruct oSourceInvStruct = (WMSInventoryStruct)oTargetInvStruct.clone();
		oSourceInvStruct.sZoneId = oSourceLocation.getZone_Id();
		oSourceInvStruct.sLocationId = oSourceLocation.getLocation_Id();
		_oDataManager.addLocation(oEnv, oSourceInvStruct, oSourceLocation, dAllocateQty, true, true, false, false);
	}
	
	/**
	 * Zone attributes with no resolved zone are skipped, and an empty input gives an empty array.
	 */
	private String[] getZoneList(List zoneAttrList)
	{
		List keys =new ArrayList();
		
		Iterator itr = zoneAttrList.iterator();
		while(itr.hasNext())
		{
			YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr)itr.next();
			YFS_Zone oZone = oZoneAttr.getZone();
			if(oZone == null)
				continue;
			
			keys.add(oZone.getZone_Key());
			cat.debug("*********Adding zonme:" + oZone.getZone_Key());
		}
		
		return (String[])keys.toArray(new String[0]);
	}
	
	/**
	 * Each call fetches all dedications for the target item in the rule's inventory zones and
	 * returns the first whose location id equals the breakup's.
	 */
	private YFS_SKU_Dedication getDedicatedLocation(YFSContext oEnv, WMSLocationBreakup oLoc, WMSPLAZoneStruct oPLAZoneStruct)
	{
		List l = WMSLocationUtils.getDedicatedLocations(oEnv, _oDataManager.getPLAInputStruct().oTargetInvStruct, oPLAZoneStruct.getZoneList(oPLAZoneStruct.getPLARule().getInventoryZoneAttrList()));
		Iterator itr = l.iterator();
		while(itr.hasNext())
		{
			YFS_SKU_Dedication obj = (YFS_SKU_Dedication)itr.next();
			if(YFCCommon.equals(obj.getLocation_Id(), oLoc.oInvStruct.sLocationId))
				return obj;
		}
		
		return null;
	}
	
	/**
	 * Usable quantity per record is on hand minus pending out plus pending in. For example, 20, 5
	 * and 10 give 25, capped to what is left to distribute. Each portion is added to the data
	 * manager, counted as available and marked pending out. The method returns the total placed,
	 * which can be less than requested.
	 */
	private double distributePendIns(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, YFS_Location oLocation, double pendInsToDistribute, List pickZones)
	{
		List colInventory = oPLAZoneStruct.getInventoryForZones(oEnv, pickZones);
		double distributed = 0.0;

		Iterator itr = colInventory.iterator();
		while(itr.hasNext() && pendInsToDistribute > 0.0)
		{
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct)itr.next();
			
			if(YFCCommon.equals(oInvStruct.sLocationId, oLocation.getLocation_Id()))
			{
				double d = oInvStruct.dQuantity - oInvStruct.dPendOutQty + oInvStruct.dPendInQty;
				
				if(d > 0.0)
				{
					if(YFCDoubleUtils.greaterThan(d, pendInsToDistribute))
						d = pendInsToDistribute;
					
					pendInsToDistribute -= d;
					
					_oDataManager.addLocation(oEnv, oInvStruct, d);
					_oDataManager.updateAvailable(d);
					oInvStruct.dPendOutQty += d;
					distributed += d;
				}
			}
		}
		
		return distributed;
	}
	
	// Called without a factor (the zone set's two-argument pick fence path): a pick is fenced
	// once it exceeds the dedicated location's full capacity.
	public void process(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, List pickZones)
	{
		process(oEnv, oPLAZoneStruct, pickZones, 1.0);
	}
}
