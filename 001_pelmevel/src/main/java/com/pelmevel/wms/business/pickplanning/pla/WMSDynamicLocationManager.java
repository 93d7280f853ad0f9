/*
 * Putaway manager used for dynamic pick-location assignment during PLA. It reuses
 * WMSPutawayManager's location search and overrides its package check. A location is rejected if
 * it is frozen for move-out, already targeted by a task in alreadyConsideredLocs, or due to
 * receive a different item elsewhere in the wave. Otherwise its existing usable inventory is added
 * to the fitting package count. Outside the dynamic-slotting flow, in zones whose Mix_SKU is not
 * "N", any other item present rejects the location. The trigger-percentage check is turned off,
 * and wave data comes from the zone struct's PLA input and the inventory list passed in.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSDynamicLocationManager extends WMSPutawayManager{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDynamicLocationManager.class);
    /**
     * PLA input taken from the zone struct; it supplies the pend-in map and the wave's other
     * inputs.
     */
    private WMSPLAInputStruct _oInputStruct = null;  
    /**
     * Inventory records scanned by getExistingPendIns; when null, that method yields zero.
     */
    private List colInventory = null;
    /**
     * Putaway tasks from earlier passes; any location they target is rejected.
     */
    private List alreadyConsideredLocs = null;
	
	/** 
	 * This is to indicate if dyn pick loc assignment flow. 
	 */
	boolean isDynSlottingForItemPicking = false;
	
    /**
     * the constructor method
     * @param oEnv
     * @param element
     * @param source
     * @param oFromActivityGroup
     * @param oForActivityCode
     * @param oOutboundShipment
     * @param oWorkOrder
     * @param enterprise
     * @param oSourceInvInput
     * @param putawayQuantity
     * @param simulatePutaway
     * @param zoneStruct
     * @param inventoryList
     */   
    public WMSDynamicLocationManager(YFSContext oEnv, YFCElement element,
    								WMSInventoryTarget source,
    								YFS_Base_Activity_Group oFromActivityGroup,
    								YFS_Activity oForActivityCode,    								
    								YFS_Shipment oOutboundShipment,
    								YFS_Work_Order oWorkOrder,
    								String enterprise,
    								WMSInventoryStruct oSourceInvInput,
    								double putawayQuantity,
    								boolean simulatePutaway,
    								WMSPLAZoneStruct zoneStruct,
    								List inventoryList) {
        // Defaults: inventory and SKU-dedication checks on, not the dynamic-slotting flow, and a
        // new empty list of considered locations.
        this(oEnv, element, source, oFromActivityGroup, oForActivityCode,
        		oOutboundShipment, oWorkOrder,enterprise, oSourceInvInput,
        		putawayQuantity, simulatePutaway,zoneStruct, inventoryList,
        		true, false, new ArrayList());
    }
    
    /**
     * 
     * @param oEnv
     * @param element
     * @param source
     * @param oFromActivityGroup
     * @param oForActivityCode
     * @param oOutboundShipment
     * @param oWorkOrder
     * @param enterprise
     * @param oSourceInvInput
     * @param putawayQuantity
     * @param simulatePutaway
     * @param zoneStruct
     * @param inventoryList
     * @param performInvAndSKUDedChecks
     * @param isDynSlottingForItemPicking
     * @param alreadyConsideredLocs
     */
    public WMSDynamicLocationManager(YFSContext oEnv, YFCElement element,
			WMSInventoryTarget source,
			YFS_Base_Activity_Group oFromActivityGroup,
			YFS_Activity oForActivityCode,    								
			YFS_Shipment oOutboundShipment,
			YFS_Work_Order oWorkOrder,
			String enterprise,
			WMSInventoryStruct oSourceInvInput,
			double putawayQuantity,
			boolean simulatePutaway,
			WMSPLAZoneStruct zoneStruct,
			List inventoryList, boolean performInvAndSKUDedChecks, boolean isDynSlottingForItemPicking, List alreadyConsideredLocs) {
    	super(oEnv, element, source, oFromActivityGroup, oForActivityCode,
        		oOutboundShipment, oWorkOrder, enterprise, oSourceInvInput,
        		putawayQuantity, simulatePutaway,false,performInvAndSKUDedChecks);
    	
    	this.isDynSlottingForItemPicking = isDynSlottingForItemPicking;
    	this.alreadyConsideredLocs  = alreadyConsideredLocs;    	
    	_oInputStruct = zoneStruct._oPLAStruct;
        colInventory = inventoryList;
	}
    
	@Override
	public int getPackagesByExtendedClass(YFSContext oEnv, 
											WMSInventoryStruct oInvStruct,
											YFS_Location oLocation,
                                            int numPackagesThatCanFit, 
                                            int packagesToFit, 
                                            YFS_Item_UOM oItemUom) {
        
        boolean bCanLocationBeUsed = true;
        
        cat.debug("********** can location be used:" + oLocation.getLocation_Id() + ":Zone:" + oLocation.getZone_Id());
        
        WMSLocationUtils oUtils = new WMSLocationUtils();
        // The freeze flag is read from the location fetched by id and node key, not from the
        // passed instance.
        YFS_Location oLoc = oUtils.getLocation(oEnv, oLocation.getLocation_Id(), oLocation.getNode_Key());
        
        
        if (YFCCommon.equals( (oLoc.getFreeze_Move_Out()), "Y")) {
            
            cat.debug("********* FREEZE MOVE OUT:" + oLoc.getFreeze_Move_Out());
            bCanLocationBeUsed = false;
        }
        
        if (!bCanLocationBeUsed) {
            
            cat.debug("Location " + oLocation.getLocation_Id() +  " rejected by extended class as it is on freeze move out");
            return 0;            
        }
        
		WMSPutawayManager.Task putawayTask = null;
		Iterator itr =  alreadyConsideredLocs.iterator();
		while (itr.hasNext()) {
			// Elements must be WMSPutawayManager.Task; a task whose target has the same location
			// id rejects this location.
			putawayTask = (Task)itr.next();
			YFS_Location oConsideredLocation =  putawayTask.getTarget();
			if(oConsideredLocation != null && YFCObject.equals(oConsideredLocation.getLocation_Id(),oLocation.getLocation_Id()) ) {
				cat.debug("Location %s rejected by extended class as it has been already considered.", oLocation.getLocation_Id());                       
				return 0;                       
			}
		}
		
        double pendInNotConsidered = 0;
        Double temp = (Double)  _oInputStruct.targetLocationInventoryMap.get(oLocation.getLocation_Id());
        if ( temp != null) {
    		pendInNotConsidered = temp.doubleValue();
    	}
    	    	
        if(null != oItemUom){
        	if(oItemUom.getQuantity() > 0)
        		pendInNotConsidered = (int)pendInNotConsidered / oItemUom.getQuantity(); 
        }
        
        
        if(locationAlreadyUsed(oLocation, oInvStruct))
        	return 0;
        
        double inventoryAvailable = getExistingPendIns(oEnv, oInvStruct, oLocation);
        
        // Adds the location's existing usable inventory to the package count; the compound
        // assignment truncates the double sum to int. For example, 3 packages that fit plus 2.0
        // existing give 5.
        numPackagesThatCanFit += inventoryAvailable; 
    	
        if (numPackagesThatCanFit > 0) {
            cat.debug("isDynSlottingForItemPicking: " + isDynSlottingForItemPicking);
            // In a zone whose Mix_SKU is anything other than "N", outside the dynamic-slotting
            // flow, any inventory record of a different inventory item key rejects the location.
            if (!oLocation.getZone().getMix_SKU().equals("N") && !isDynSlottingForItemPicking) {
                List oLocnSKURecordsList = getItemInventory(oLocation);
                Iterator i = oLocnSKURecordsList.iterator();
                while (i.hasNext()) {
                    WMSInventoryStruct oSKURecord = (WMSInventoryStruct) i.next();
                    boolean sameSKU = YFCObject.equals(oInvStruct.sInventoryItemKey, oSKURecord.sInventoryItemKey);
                    if (!sameSKU) {
                    	cat.debug("Location " + oLocation.getLocation_Id() + " rejected by extended class as it has other item already");
                        return 0;
                    }
                }
            }
            cat.debug("Location OK by extended class");
            return numPackagesThatCanFit;
        }
        
        cat.debug("LOcation not OK by extended class:Packages That Can Fit:" + numPackagesThatCanFit + ":PendIn:" + pendInNotConsidered);
        return 0;
    }

	/**
	 * Cached per location as AvailablePendIns. Otherwise it sums quantity − pend-out + pend-in
	 * over colInventory records at this location, counting only positive values. For example,
	 * records netting 5 and −3 give 5. A null list returns 0 without caching.
	 */
	private double getExistingPendIns(YFSContext oEnv, WMSInventoryStruct oTargetInvStruct, YFS_Location oLocation){
		
		Double temp = (Double)oLocation.getAttribute("AvailablePendIns");
		if (temp != null) return temp.doubleValue();
		
		
		double totalPendIns = 0.0;
		if(colInventory == null  )
			return totalPendIns;
		
		
		for(Iterator itr = colInventory.iterator(); itr.hasNext();){
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct) itr.next();
			if(YFCCommon.equals(oInvStruct.sLocationId, oLocation.getLocation_Id())) {
				double d = oInvStruct.dQuantity - oInvStruct.dPendOutQty + oInvStruct.dPendInQty;
				if(d > 0)
					totalPendIns = totalPendIns + d;
			}
		}
			
		oLocation.setAttribute("AvailablePendIns",new Double(totalPendIns));		
		return totalPendIns;		
	}

	/**
	 * For each PLA input in the wave, finds the first location breakup at this location. If that
	 * breakup is for another inventory item with positive quantity, the location counts as taken;
	 * same-item or zero-quantity breakups do not block it.
	 */
	private boolean locationAlreadyUsed(YFS_Location oLocation, WMSInventoryStruct oInvStruct){
		List colPLAInputForWave = _oInputStruct.getPLAInputStructListForWave();
	
		for(Iterator itr = colPLAInputForWave.iterator(); itr.hasNext();) {
			WMSPLAInputStruct obj = (WMSPLAInputStruct) itr.next();
			List locationList = obj.getLocationList();
			
			WMSLocationBreakup oLoc = null;
			for(Iterator itrLoc = locationList.iterator(); itrLoc.hasNext();) {
				oLoc = (WMSLocationBreakup)itrLoc.next();
				if(YFCCommon.equals(oLoc.oInvStruct.sLocationId, oLocation.getLocation_Id()))
					break;
				oLoc = null;
			}
			
			if(oLoc != null && !YFCCommon.equals(oLoc.oInvStruct.sInventoryItemKey, oInvStruct.sInventoryItemKey) && oLoc.dQuantity > 0) {
					cat.debug("Location " + oLocation.getLocation_Id() +  " rejected by extended class as other item is coming on this location");
					return true;
			}
		}
		return false;
	}
	
    /**
     * Always accepts, so the base class's trigger-percentage threshold never filters locations
     * here.
     */
    @Override
    protected boolean checkLocationTriggerPercentage(LocationHolder oLocationHolder,YCPCapacity oAvailableCapacity){
    	return true;
    }
}
