package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSDynamicLocationProcessor {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDynamicLocationProcessor.class);
	
	public WMSDynamicLocationProcessor (WMSPLAProcessor oProcessor) {
		_oDataManager = oProcessor;
	}
	
	private WMSPLAProcessor _oDataManager=null;
	
	public void process(final YFSContext oEnv, final WMSPLAZoneStruct oPLAZoneStruct,final List pickZones,WMSPutawayHistogram oHistogram)
	{
		// An empty zone list returns at once, without the unmet-demand warning.
		if(pickZones.size() <=0)
			return;
		List dynamicLocationList = assignDynamicLocation(oEnv,oPLAZoneStruct,_oDataManager.getRemainingDemand(),pickZones,oHistogram);
		int index =0;

		Iterator locItr = dynamicLocationList.iterator();

		// Stops when tasks run out or demand reaches zero, so later suggestions are never used
		// once demand is met.
		while (locItr.hasNext() && _oDataManager.getRemainingDemand()>0) {
			
			WMSPutawayManager.Task task =
				(WMSPutawayManager.Task) locItr.next();
			WMSInventoryStruct oInventoryStruct = task.getOInv();
			YFS_Location oLocn = task.getTarget();
			double dQtyThatCanFit = oInventoryStruct.dQuantity;
			index++;
			printInventoryDetails("Dynamic slotted Suggestion "+index+":",oInventoryStruct);
			// A task without a target is skipped but still counted in the debug index.
			if(oLocn == null )
				continue;
			
			if (dQtyThatCanFit<=0)
			{
				continue; 
			}
			
			// first make sure we cross suggest any pendins we can
			double dQtyToAllocate = _oDataManager.getRemainingDemand();
			// pendins can be distributed to multiple record we take pendins\inventory from one record at a time
			// there might be scenario where need to get pendins for multiple iterations.
			
			// the pend in reservation will be the least of demand and whats available for pendins
			Double d = (Double)oLocn.getAttribute("AvailablePendIns");
			double existingPendIns = 0.0;
			if ( d!= null )
				existingPendIns = d.doubleValue();
							
			// Distribution runs when the location records positive pend-ins, or records none at
			// all; a recorded value of zero skips it.
			if ( existingPendIns > 0 || d==null )
			{
				if ( YFCDoubleUtils.greaterThan(existingPendIns, dQtyToAllocate) )
					existingPendIns = dQtyToAllocate;
				
				// With no recorded availability, the whole remaining demand is offered and
				// distributePendIns limits it to what the records hold.
				if ( d==null ) // no pend-in availability recorded on the location
					existingPendIns = dQtyToAllocate; 
				// there are certain pendins that can match the demand from multiple records
				existingPendIns = distributePendIns(oEnv,oPLAZoneStruct,oLocn,existingPendIns);
				
				if ( d!= null )
				{
					// reduce the location's available pend ins by what was actually distributed
					oLocn.setAttribute("AvailablePendIns",new Double(d.doubleValue()-existingPendIns));
				}
			}
			
			// existingPendIns now holds what was actually distributed, which may be less than
			// requested, so demand and space shrink by that amount.
			dQtyToAllocate -= existingPendIns;
			dQtyThatCanFit -= existingPendIns;
			if ( dQtyThatCanFit > 0.0 )
			{
				// The amount is the lesser of the space left and the demand read again from the
				// data manager. Example: fit 10, 4 distributed, 6 left; with demand 8, allocate 6.
				if ( YFCDoubleUtils.greaterThanEqualTo(dQtyThatCanFit, _oDataManager.getRemainingDemand()) )
					dQtyToAllocate = _oDataManager.getRemainingDemand();
				else 
					dQtyToAllocate = dQtyThatCanFit;
				
				allocate(oEnv,oPLAZoneStruct,oLocn,dQtyToAllocate);
			}
		}
		// there can be cases where we couldn't satisfy demand by dynamic slotting as there is no 
		// enough space and may be because of pending ins
		if ( YFCDoubleUtils.greaterThan(_oDataManager.getRemainingDemand(), 0) )
		{
			YFCException ex = new YFCException("WMS00205");
			ex.setAttribute("Quantity",String.valueOf(_oDataManager.getRemainingDemand()));
			ex.setAttribute("Node",oPLAZoneStruct._oPLAStruct.sNode);
			ex.setAttribute("ActivityGroupId",_oDataManager.getActivityGroup());
			ex.setAttribute("ItemID",oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sItemId);
			ex.setAttribute("OrganizationCode",oPLAZoneStruct._oPLAStruct.sEnterpriseCode);
			ex.setAttribute("UnitOfMeasure",oPLAZoneStruct._oPLAStruct.oTargetInvStruct.sUOM);
			cat.warn(oEnv.getProgId(),ex);
			if ( cat.isDebugEnabled() )
				cat.error(ex);

		}
	}

	private void printInventoryDetails(String headerMessage,WMSInventoryStruct oInvStruct) {
		if (!cat.isDebugEnabled())
			return;
		cat.debug(headerMessage);
		oInvStruct.printInventoryStruct();
	}
	
	private List assignDynamicLocation(
		YFSContext oEnv,
		WMSPLAZoneStruct oPLAZoneStruct,
		double dPickFenceQty,
		List pickZones,
		WMSPutawayHistogram oHistogram) {

		String zones[] = getZoneList(pickZones);
		cat.debug("Zones:"+zones.length);
		// A non-empty preloaded dynamic location list is used in preference to a fresh lookup.
		if ( _oDataManager.getDynamicLocationList() != null &&
			 _oDataManager.getDynamicLocationList().size() > 0 )
		{ 
			return WMSDynamicLocationUtils.getDynamicLocationFromLocationMap(
					 oEnv,oPLAZoneStruct,_oDataManager.getDynamicLocationList(),dPickFenceQty,zones,_oDataManager.getActivityGroup(),
					 oPLAZoneStruct.getAllInventory(),
					 oHistogram,"",false);
		}
		else 
			return WMSDynamicLocationUtils.getDynamicLocation(oEnv,oPLAZoneStruct,dPickFenceQty,zones,_oDataManager.getActivityGroup(),"",
					oPLAZoneStruct.getAllInventory(),oHistogram);
		}

	/* allocate the dqty to the location  */
	private void allocate (YFSContext oEnv,
		WMSPLAZoneStruct oPLAZoneStruct,
		YFS_Location oDynamicLocation,
		double dAllocateQty )
	{
		WMSInventoryStruct oTargetInvStruct = oPLAZoneStruct._oPLAStruct.oTargetInvStruct;
			// Make a copy of the target  
			WMSInventoryStruct oSourceInvStruct = (WMSInventoryStruct) oTargetInvStruct.clone(); 
			oSourceInvStruct.sZoneId= oDynamicLocation.getZone_Id();
			oSourceInvStruct.sLocationId = oDynamicLocation.getLocation_Id();
			_oDataManager.addLocation(oEnv,oSourceInvStruct,oDynamicLocation,dAllocateQty,
										true,true, false,false);

			_oDataManager.updateAvailable(dAllocateQty );
	
			// The copy is recorded as a pend-out with no on-hand quantity.
			oSourceInvStruct.dPendOutQty= dAllocateQty;
			oSourceInvStruct.dQuantity = 0.0;			
			oPLAZoneStruct._oPLAStruct.addOverAllocatedInventoryRecord(oEnv,oSourceInvStruct);
	}
	/* Get the zones to pass to the dynamic slotting process */
	private String[] getZoneList(List zoneAttrList) {
		List keys = new ArrayList();
		Iterator itr = zoneAttrList.iterator();
		while (itr.hasNext()) {
			YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr) itr.next();
			YFS_Zone oZone = oZoneAttr.getZone();
			// Zone attributes without a zone add no key.
			if (oZone == null)
				continue;
			keys.add(oZone.getZone_Key());
			cat.debug("*********Adding zonme:"+oZone.getZone_Key());
		}
		return (String[]) keys.toArray(new String[] {});

	}
	
	// distribute pend ins over one or more inventory records of the location,
	// returns the quantity actually distributed
	private double distributePendIns(YFSContext oEnv,WMSPLAZoneStruct oPLAZoneStruct,YFS_Location oLocation,double pendInsToDistribute)
	{
		double distributed = 0;
		List pendInList = oPLAZoneStruct.getLocationInventory(oLocation.getLocation_Id());
		if(pendInList != null && pendInList.size() > 0) {
			Iterator itr = pendInList.iterator();
			// Records are taken in list order, one at a time, until the requested pend-ins are
			// used up.
			while( itr.hasNext() && pendInsToDistribute > 0 ) {
				WMSInventoryStruct oInvStruct = (WMSInventoryStruct) itr.next();
				// Available on a record is quantity minus pend-outs plus pend-ins. Example: 10 - 3
				// + 2 = 9, capped at what is still to distribute.
				double d = oInvStruct.dQuantity- oInvStruct.dPendOutQty + oInvStruct.dPendInQty ;			
				if (d > 0) {
					if ( YFCDoubleUtils.greaterThan(d,pendInsToDistribute) )
						d = pendInsToDistribute;
					pendInsToDistribute -= d ;
					allocateChild(oEnv,oPLAZoneStruct,oInvStruct,d);
					distributed += d;
				}
			}

		}
		return distributed;
	}
	
	
	private void allocateChild(YFSContext oEnv,WMSPLAZoneStruct oPLAZoneStruct, WMSInventoryStruct oInv, double dAllocateQty) {
		_oDataManager.addLocation( oEnv, oInv, dAllocateQty);
		updateDemand(oPLAZoneStruct,oInv,dAllocateQty);
		_oDataManager.updateAvailable(dAllocateQty);
	}
	
	private void updateDemand(WMSPLAZoneStruct oPLAZoneStruct,
	WMSInventoryStruct o,double dDemand) {
			// Increment the pendout qty
			o.dPendOutQty += dDemand;
	}
	
}
