/*
 * Gathers the inventory sources, cross-dock shipments, staging locations and per-line demand for
 * one pick-planning zone. It also tracks total demand against available quantity. The constructor
 * binds a zone struct and its shared WMSPLAInputStruct, and both must be set before addLocation,
 * the dedicated and cross-dock adders or the source-struct helpers are called. Every addLocation
 * overload funnels into the eight-argument form. That form merges quantity into a matching
 * WMSLocationBreakup found by locationAlreadyConsidered or creates a new one, and it reports each
 * addition to the input struct. Cross-dock shipments follow the same find-or-create pattern, and
 * the line demand map holds one counter per shipment line that updateLineDemand decrements.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSShipmentLineInventoryTracker;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WMSPLAProcessor {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPLAProcessor.class);
	/**
	 * Total quantity requested, set only through setDemand and compared with _dTotalAvailable in
	 * getRemainingDemand.
	 */
	private double _dTotalDemand = 0.0;
	/**
	 * Running sum of the quantities passed to updateAvailable; no addLocation overload changes it,
	 * so callers report availability separately.
	 */
	private double _dTotalAvailable = 0.0;

	public WMSPLAProcessor()
	{
	}

	/**
	 * Binds the zone and that zone's input struct, which the adders and source-struct helpers
	 * dereference; the no-argument constructor leaves both null.
	 */
	public WMSPLAProcessor(WMSPLAZoneStruct oPLAIp)
	{
		_oPLAZoneStruct = oPLAIp;
		setPLAInputStruct(_oPLAZoneStruct._oPLAStruct);
	}

	public WMSPLAZoneStruct getPLAZoneStruct()
	{
		return _oPLAZoneStruct;
	}

	public WMSPLAInputStruct getPLAInputStruct()
	{
		return _oPLAInputStruct;
	}

	public void setPLAInputStruct(WMSPLAInputStruct oPLAInputStruct)
	{
		_oPLAInputStruct = oPLAInputStruct;
	}

	/**
	 * Stored and returned for callers; no method in this class reads it.
	 */
	private List _dynamicLocationList = null;
	private WMSPLAZoneStruct _oPLAZoneStruct = null;
	private WMSPLAInputStruct _oPLAInputStruct = null;
	public void setDynamicLocationList(List dynLocList)
	{
		_dynamicLocationList = dynLocList;
	}

	public List getDynamicLocationList()
	{
		return _dynamicLocationList;
	}

	/**
	 * Explicit task type; when void, getTaskType falls back to the zone rule's activity mapping.
	 */
	private String _sTaskType = null;

	public void setTaskType(String sTaskType)
	{
		_sTaskType = sTaskType;
	}

	private YFS_Location _packLocation = null;

	public YFS_Location getPackLocation()
	{
		return _packLocation;
	}

	public void setPackLocation(YFS_Location oLocation)
	{
		_packLocation = oLocation;
	}

	private boolean _packLocationRequired = false;

	public void setPackLocationRequired(boolean bPackLocationRequired)
	{
		_packLocationRequired = bPackLocationRequired;
	}

	public boolean isPackLocationRequired()
	{
		return _packLocationRequired;
	}

	private boolean _crossDockingConsidered = false;
	
	public boolean is_crossDockingConsidered() 
	{
		return _crossDockingConsidered;
	}

	public void set_crossDockingConsidered(boolean dockingConsidered) 
	{
		_crossDockingConsidered = dockingConsidered;
	}

	/**
	 * Returns the explicit task type if set, otherwise the task type of the first
	 * activity-task-type entry in the zone's PLA rule whose activity equals getActivity().
	 */
	public String getTaskType()
	{
		if(!YFCCommon.isVoid(_sTaskType))
		{
			return _sTaskType;
		}
		else
		{
			if(_oPLAZoneStruct!=null)
			{
				List colTaskType = _oPLAZoneStruct.getPLARule().getPlaActivityTaskTypeList();
				String sActivity = getActivity();
				Iterator i = colTaskType.iterator();
				while(i.hasNext())
				{
					YFS_Pla_Activity_Task_Type oTaskType = (YFS_Pla_Activity_Task_Type)i.next();
					cat.debug("#######Activity:" + sActivity + ":Tasktype activity:" + oTaskType.getActivity());
					if(YFCCommon.equals(oTaskType.getActivity(), sActivity))
					{
						return oTaskType.getTask_Type();
					}
				}
			}
		}
		// Reached when no explicit type is set and no rule entry matched, including when no zone
		// is bound; the zone set key is attached only when a zone exists.
		YFCException ex = new YFCException("YCP0134");
		if(_oPLAZoneStruct!=null)
		{
			ex.setAttribute("PlaZoneSetKey", _oPLAZoneStruct.getPLARule().getPla_Zone_Set_Key());
		}
		ex.setAttribute("Activity", sActivity);
		throw ex;
	}

	public void setDemand(double dDemand)
	{
		_dTotalDemand = dDemand;
	}

	public double getAvailable()
	{
		return _dTotalAvailable;
	}

	/**
	 * Clamped at zero: demand 10 with 12 available gives 0 rather than -2, while demand 10 with 4
	 * available gives 6.
	 */
	public double getRemainingDemand()
	{
		double dRemainingDemand = _dTotalDemand - _dTotalAvailable;
		if(dRemainingDemand>0.0) return dRemainingDemand;
		return 0.0;
	}

	/**
	 * The line is looked up as a map key in the counters seeded by setLineDemandMap; a line that
	 * was never seeded is ignored without error.
	 */
	public void updateLineDemand(double dQty, YFS_Shipment_Line oLine)
	{
		YFCCounter counter = (YFCCounter)lineDemandMap.get(oLine);
		if(counter!=null)
        {
			counter.decrement(dQty);
        }
	}
	
	public void updateAvailable(double dQty)
	{
		_dTotalAvailable +=dQty;
	}

	private List locationList = new ArrayList();

	public List getLocationList()
	{
		return locationList;
	}

	/**
	 * Convenience form: not dynamic, not over-allocated, not cross-dock, and allowed to merge with
	 * an existing breakup.
	 */
	public WMSLocationBreakup addLocation(YFSContext oEnv, WMSInventoryStruct oInv,
								double dQty)
	{
		//Not a suggested LPN by default
		WMSLocationBreakup oLoc = addLocation(oEnv, oInv, dQty, false, false, false);
		return oLoc;
	}

	/**
	 * When suggestLPN is true the merge lookup is skipped, so a fresh breakup is created; the
	 * quantity is then also recorded against the shipment line on that breakup.
	 */
	public WMSLocationBreakup addLocation(YFSContext env, WMSInventoryStruct inv, double dQty, YFS_Shipment_Line line, boolean suggestLPN)
	{
		WMSLocationBreakup oLoc = addLocation(env, inv, null, dQty, false, false, false, suggestLPN);
		oLoc.addLine(line, dQty);
		return oLoc;
	}
	
	private List stagingLocations = new ArrayList();

	/**
	 * Works on a clone of the supplied struct, whose quantity becomes the breakup quantity; the
	 * breakup joins both the general and staging lists, but unlike addLocation it is not reported
	 * to the input struct.
	 */
	public WMSLocationBreakup addStagingLocation(YFS_Location stagingLocation, WMSInventoryStruct oInvStruct)
	{
		cat.debug("Adding staging location:" + stagingLocation.getLocation_Id());
		oInvStruct = (WMSInventoryStruct)oInvStruct.clone();
		WMSLocationBreakup oLoc = new WMSLocationBreakup(oInvStruct);
		oLoc.dQuantity = oInvStruct.dQuantity;
		
		oLoc.bStaging = true;
		locationList.add(oLoc);
		stagingLocations.add(oLoc);
		return oLoc;
	}

	public List getStagingLocations()
	{
		return stagingLocations;
	}

	/**
	 * Delegates with no location record and with the suggested-LPN flag off, so merging stays
	 * enabled.
	 */
	public WMSLocationBreakup addLocation(YFSContext oEnv, WMSInventoryStruct oInv, double dQty,
				boolean bDynamic, boolean bOverAllocated,boolean bCrossDock)
	{
		return addLocation(oEnv, oInv, null, dQty, bDynamic, bOverAllocated,bCrossDock, false);
	} 

	/**
	 * Merges into an existing breakup only when it also has the same dynamic and cross-dock flags,
	 * and suggested-LPN additions always get a new breakup. Quantity accumulates, while the
	 * location, over-allocated and dynamic fields take this call's values.
	 */
	public WMSLocationBreakup addLocation(YFSContext oEnv, WMSInventoryStruct oInv, YFS_Location oLocn, double dQty,
					boolean bDynamic, boolean bOverAllocated,boolean bCrossDock, boolean bIsSuggestedLPN)
	{
		cat.debug("Adding location:" + oInv.sLocationId);
		WMSLocationBreakup oLoc = null;
		if(!bIsSuggestedLPN)
		{
			oLoc = locationAlreadyConsidered(oInv);
		}
		if(oLoc!=null)
		{
			//A location with different dynamic or crossdock flags gets a new breakup
			if((oLoc.bDynamic==bDynamic)&&(oLoc.bCrossDock==bCrossDock)) {
				//do nothing
			} else {
				oLoc = null;
			}
		}
		if(oLoc==null)
		{
			oLoc = new WMSLocationBreakup(oInv);
			locationList.add(oLoc);
			// A new breakup keeps the struct's own allowed statuses, or takes the zone's statuses
			// when the struct has none.
			if(oInv.sInventoryStatuses != null)
				oLoc.oInvStruct.sInventoryStatuses = oInv.sInventoryStatuses;
			else
				oLoc.oInvStruct.sInventoryStatuses = _oPLAZoneStruct.getInventoryStatuses();

		}
		
		// Example: adding 5 over-allocated and then 3 not over-allocated to one breakup leaves
		// dQuantity 8, dOverAllocatedQuantity 5 and bOverAllocated false.
		if(bOverAllocated) {
			oLoc.dOverAllocatedQuantity += dQty;
		}
		oLoc.oLocn = oLocn;
		oLoc.bOverAllocated = bOverAllocated;
		oLoc.bDynamic = bDynamic;
		oLoc.dQuantity += dQty;
		//Setting bIsSuggestedLPN flag so it can be used throughout
		//the rest of the processing.
		oLoc.setIsSuggestedLPN(bIsSuggestedLPN);
		
		// Each call, merged or new, reports only this call's quantity to the input struct, not the
		// breakup's running total.
		_oPLAInputStruct.addLocation(oEnv, oLoc, dQty);
		// When the input names a target location, the same quantity is also recorded as an
		// over-allocated record at that target, using a clone of the source struct with its
		// location and quantity replaced.
		if(!YFCCommon.isVoid(_oPLAInputStruct.sTargetLocationId))
		{
			WMSInventoryStruct oTargetInvStruct = (WMSInventoryStruct)oInv.clone();
			oTargetInvStruct.sLocationId = _oPLAInputStruct.sTargetLocationId;
			oTargetInvStruct.dQuantity = dQty;
			_oPLAZoneStruct._oPLAStruct.addOverAllocatedInventoryRecord(oEnv, oTargetInvStruct);
		}
		return oLoc;
	}

	/**
	 * Adds an over-allocated breakup at the SKU dedication's location, built from the target
	 * struct. The source struct is then set to pending-out dQty with quantity zero and recorded
	 * with the input struct as an over-allocated inventory record.
	 */
	public void addDedicatedLocation(YFSContext oEnv, YFS_SKU_Dedication oSkuDedication, String sZoneId, double dQty)
	{
		cat.debug("Adding dedicated location:" + oSkuDedication.getLocation_Id() + ":Qty:" + dQty);
		YFS_Location oLocn = oSkuDedication.getLocation();
		WMSInventoryStruct oInv = getSourceInvStruct(sZoneId, oSkuDedication);
		WMSLocationBreakup oLoc = addLocation(oEnv, oInv, oLocn, dQty, false,true,false, false);
		oLoc.bDedicated = true;
		oLoc.oSkuDedLocn = oSkuDedication;
		oInv.dPendOutQty = dQty;
		oInv.dQuantity = 0;
		_oPLAInputStruct.addOverAllocatedInventoryRecord(oEnv, oInv);
		oLoc.bOverAllocated = true;
	}

	/*
	 * Create a WMSLocationBreakup object for a crossdock
	 */
	 public void addCrossDockLocation(YFSContext oEnv, YFS_Location oLoc, double dAvailableQtyForCrossDock, String sInventoryStatus)
	 {
		 // The source is a clone of the target struct placed at the cross-dock location's zone and
		 // location and given the supplied status; it is then added as a non-dynamic cross-dock
		 // breakup.
		 cat.debug("Adding crossdock location:" + oLoc.getLocation_Id() + ":Qty:" + dAvailableQtyForCrossDock);
		 WMSInventoryStruct oSourceInv = getSourceInvStructForCrossDock(oLoc);
		 oSourceInv.sInventoryStatus = sInventoryStatus;
		 WMSLocationBreakup oLocBreakup = addLocation(oEnv, oSourceInv,dAvailableQtyForCrossDock,false,false,true);
		 oLocBreakup.bCrossDock = true;
	 }

	/**
	 * Linear scan returning the first breakup whose zone, segment, segment type, location, LPN and
	 * inventory item key all equal the struct's and that passes the status and tag checks; returns
	 * null if none does.
	 */
	private WMSLocationBreakup locationAlreadyConsidered(WMSInventoryStruct oInv)
	{
		cat.debug("Checking if location:" + oInv.sLocationId + ":Zone:" + oInv.sZoneId + " exists");
		WMSLocationBreakup oLoc = null;
		Iterator i = locationList.iterator();
		while(i.hasNext())
		{
			oLoc = (WMSLocationBreakup)i.next();
			if(YFCCommon.equals(oLoc.oInvStruct.sZoneId, oInv.sZoneId)&&
					YFCCommon.equals(oLoc.oInvStruct.sSegment, oInv.sSegment)&&
					YFCCommon.equals(oLoc.oInvStruct.sSegmentType,oInv.sSegmentType)&&
					YFCCommon.equals(oLoc.oInvStruct.sLocationId,oInv.sLocationId)&&
					YFCCommon.equals(oLoc.oInvStruct.sLPN,oInv.sLPN)&&
					YFCCommon.equals(oLoc.oInvStruct.sInventoryItemKey,oInv.sInventoryItemKey))
			{
				// Example: a breakup with status A matches a struct with status A, and if it is
				// over-allocated or dedicated it also matches a struct with void status, but never
				// one with status B.
				if(YFCCommon.equals(oLoc.oInvStruct.sInventoryStatus,oInv.sInventoryStatus))
				{
					//Tags are compared only when the target has a tag
					if(_oPLAInputStruct!=null && _oPLAInputStruct.oTargetInvStruct!=null && _oPLAInputStruct.oTargetInvStruct.oTagNode!=null)
					{
						if(YFCCommon.equals(oLoc.oInvStruct.sInventoryTagKey,oInv.sInventoryTagKey))
						{
							cat.debug("Returning true");
							return oLoc;
						}
					}
					else
					{
						cat.debug("Returning true");
						return oLoc;
					}
				}
				//An empty inventory status matches an over allocated or dedicated location
				if(YFCCommon.isVoid(oInv.sInventoryStatus) && (oLoc.bOverAllocated || oLoc.bDedicated))
					return oLoc;
			}
		} //while ends
		cat.debug("Returning false");
		return null;
	}

    /**
     * Option number held for callers; nothing in this class reads it.
     */
    private int iOptionNo = 0;
    public int getOptionNo()
    {
        return iOptionNo;
    }
    public void setOptionNo(int iOptionNo)
    {
        this.iOptionNo = iOptionNo;
    }

    /**
     * Source for a dedicated location: a clone of the input's target struct with the zone and
     * location replaced, so the input struct and its target struct must already be set.
     */
    public WMSInventoryStruct getSourceInvStruct(String sZoneId, YFS_SKU_Dedication oSkuDed)
    {
    	WMSInventoryStruct oTargetInvStruct = _oPLAInputStruct.oTargetInvStruct;
    	WMSInventoryStruct oSourceInvStruct = (WMSInventoryStruct)(oTargetInvStruct.clone());
    	oSourceInvStruct.sZoneId = sZoneId;
    	oSourceInvStruct.sLocationId = oSkuDed.getLocation_Id();
    	return oSourceInvStruct;
    }
    
    /**
     * Same approach as getSourceInvStruct, but the zone and location both come from the location
     * record.
     */
    public WMSInventoryStruct getSourceInvStructForCrossDock(YFS_Location oLoc)
    {
    	WMSInventoryStruct oTargetInvStruct = _oPLAInputStruct.oTargetInvStruct;
    	WMSInventoryStruct oSourceInvStruct = (WMSInventoryStruct)(oTargetInvStruct.clone());
    	oSourceInvStruct.sZoneId = oLoc.getZone_Id();
    	oSourceInvStruct.sLocationId = oLoc.getLocation_Id();
    	return oSourceInvStruct;
    }
 
    /**
     * Drops the breakup from this processor's list and from the input struct's list, then has the
     * input struct reverse its over-allocation for it.
     */
    public void reduceDemand(WMSLocationBreakup oLoc, double dAllocateQty)
    {
    	getLocationList().remove(oLoc);
    	_oPLAInputStruct.getLocationList().remove(oLoc);    	
    	_oPLAInputStruct.reduceOverAllocated(oLoc);
    }


    /**
     * One entry per shipment, item, location, zone, activity group and activity, holding the
     * quantity accumulated across calls.
     */
    private List _crossDockShipments = new ArrayList();


    /**
     * Adds dQty to the matching entry or to a new one; the struct and status are captured only
     * when the entry is created. The entry is passed to the input struct on every call, whether it
     * was merged or new.
     */
    public void addCrossDockShipment(YFSContext oEnv, YFS_Shipment oShipment, WMSInventoryStruct oInv, double dQty
    		, YFS_Location oLoc, String sInventoryStatus)
    {
    	if(cat.isDebugEnabled())
    		cat.debug("Adding cross dock shipment:" + oLoc.getLocation_Id());
    	WMSCrossDockShipments obj = getCrossDockShipmentIfAlreadyConsidered(oShipment, oInv,oLoc);
    	if(obj==null)
    	{
    		obj = new WMSCrossDockShipments();
    		obj.oShipment = oShipment;
    		obj.oInvStruct = oInv;
    		obj.sLocationId = oLoc.getLocation_Id();
    		obj.sZoneId = oLoc.getZone_Id();
    		obj.fromActivityGroup = getCrossDockActivityGroup();
    		obj.forActivity = getActivity();
    		obj.sInventoryStatus = sInventoryStatus;
    		_crossDockShipments.add(obj);
    	}
    	obj.dQuantity +=   dQty;
    	this._oPLAInputStruct.addCrossDockShipment(obj);
    }

    /**
     * Shipments are compared by shipment key, and the activity is the current getActivity(), so
     * changing the activity between calls starts new entries instead of merging.
     */
    private WMSCrossDockShipments getCrossDockShipmentIfAlreadyConsidered(YFS_Shipment oShipment, WMSInventoryStruct oInv,YFS_Location oLoc)
    {
    	Iterator itr = getCrossDockShipments().iterator();
    	while(itr.hasNext())
    	{
    		WMSCrossDockShipments obj = (WMSCrossDockShipments)itr.next();
    		if(YFCCommon.equals(obj.oShipment.getShipment_Key(),oShipment.getShipment_Key())&&
    				YFCCommon.equals(obj.oInvStruct.sInventoryItemKey,oInv.sInventoryItemKey)&&
    				YFCCommon.equals(obj.sLocationId,oLoc.getLocation_Id())&&
    				YFCCommon.equals(obj.sZoneId,oLoc.getZone_Id())&&
    				YFCCommon.equals(obj.fromActivityGroup,getCrossDockActivityGroup())&&
    				YFCCommon.equals(obj.forActivity,getActivity()))
    		{
    			return obj;
    		}
    	}
    	return null;
    }


	/**
	 * @return the _crossDockShipments
	 */
	public List getCrossDockShipments() {
		return _crossDockShipments;
	}


	/**
	 * @param list the _crossDockShipments to set
	 * 
	 */
	public void setCrossDockShipments(List list) {
		// Replaces the list outright, so entries gathered earlier no longer take part in matching
		// or accumulation.
		if(cat.isDebugEnabled())
			cat.debug("setting x-dock shipment list size: " + list.size());
		this._crossDockShipments = list;
	}



	/**
	 * Both default to the empty string rather than null, so the getters return an empty string
	 * when nothing is set.
	 */
	private String sActivityGroup="";
	private String sActivity="";
	public void setActivityGroup(String sActivityGroup)
	{
		this.sActivityGroup = sActivityGroup;
	}

	public void setActivity(String sActivity)
	{
		this.sActivity = sActivity;
	}


	public String getActivityGroup()
	{
		if(!YFCCommon.isVoid(sActivityGroup))
			return sActivityGroup;
		return sActivityGroup;
	}

	public String getActivity()
	{
		if(!YFCCommon.isVoid(sActivity))
			return sActivity;
		return sActivity;
	}

	/**
	 * Method getCrossDockActivityGroup.
	 * @return String
	 */
	public String getCrossDockActivityGroup()
	{
	    // Fixed group written as fromActivityGroup on every cross-dock entry and used when
	    // matching entries.
	    return "RECEIPT";
	}

		/**
		 * Insertion-ordered, so iteration follows the order of the lines given to
		 * setLineDemandMap.
		 */
		private Map lineDemandMap = new LinkedHashMap();		
		
		public Map getLineDemandMap() {
			return lineDemandMap;
		}

		public void setLineDemandMap(YFSContext oEnv, List lineList) 
		{
			// Seeds one counter per line with the tracker's remaining demand for its line key; a
			// line already in the map gets a fresh counter, discarding earlier decrements.
			WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);			
			Iterator ite = lineList.iterator();
			while(ite.hasNext())
	        {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line)ite.next();
				double lineDemand = oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key());
				cat.debug("Processing the line:" + oLine.getShipment_Line_Key() + "for quantity:" + lineDemand);
				lineDemandMap.put(oLine, new YFCCounter(lineDemand));
			}
		}
		
		/**
		 * Keyed by shipment line key, holding consumed quantities that accumulate across calls.
		 */
		private Map firstSegmentItemPickConsumedMap = new HashMap();
		
		public double getFirstSegmentItemPickConsumedQuantity(String sShipmentLineKey)
		{	
			// Unknown keys read as 0.0 instead of failing.
			if(firstSegmentItemPickConsumedMap.get(sShipmentLineKey) != null){
				YFCCounter oCounter = (YFCCounter)firstSegmentItemPickConsumedMap.get(sShipmentLineKey);	
				return oCounter.doubleValue();
			}				
			else
				return 0.0;
		}
		
		public void setFirstSegmentItemPickConsumedQuantity(String sShipmentLineKey, double dQty){
			// Adds to any existing total rather than replacing it: setting 2 and then 3 for one
			// key leaves 5.
			if(firstSegmentItemPickConsumedMap.get(sShipmentLineKey) != null){
				YFCCounter oCounter = (YFCCounter)firstSegmentItemPickConsumedMap.get(sShipmentLineKey);								
				oCounter.increment(dQty);
			}else{
				YFCCounter oCounter = new YFCCounter(dQty);					
				firstSegmentItemPickConsumedMap.put(sShipmentLineKey, oCounter);
			}
		}
		
		/**
		 * Flag stored for callers; no method in this class reads it.
		 */
		private boolean _dynamicSlottingConfigured = false;
		
		public boolean isDynamicSlottingConfigured() {
			return _dynamicSlottingConfigured;
		}

		public void setDynamicSlottingConfigured(boolean bDynamicSlottingConfigured) {
			this._dynamicSlottingConfigured = bDynamicSlottingConfigured;
		}
		
}
