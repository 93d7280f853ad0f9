package com.pelmevel.wms.business.put;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import java.util.List;
import java.util.Map;

public class WMSPutawayManager
{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);
	private WMSItemBridge _itemBridge;
	private WMSPutawayInventoryManager oPutInvMgr;
	private WMSPutawayWareHouseManager oPutWHMgr;
	     
	public class Task
	{
	    LocationHolder targetHolder;
	    WMSInventoryStruct oInventoryStruct;
	    YFS_Activity_Demand oActivityDemand;
	    String alternateUOM;
	    YFS_Item_UOM operationalUOM;
	
	    /**
	     * With no target location, only the demand is touched. An inventory with a void item key
	     * marks the demand satisfied at once. One with an item key adds its quantity first.
	     */
	    Task(LocationHolder targetHolder,WMSInventoryStruct oInventoryStruct, Map.Entry uomEntry, YFS_Activity_Demand oActivityDemand)
	    {
	        this.targetHolder = targetHolder;
	        this.oInventoryStruct = oInventoryStruct;
	        // The entry key supplies both the UOM code and the UOM record.
	        this.alternateUOM = ((YFS_Item_UOM) uomEntry.getKey()).getUom() ;
	        this.operationalUOM = (YFS_Item_UOM) uomEntry.getKey();
	        this.oActivityDemand = oActivityDemand;
	        if(targetHolder != null)
	        	updateInMemoryAttributes(uomEntry);
	        else // no target location: only the demand is updated
	        {
	        	// A non-void item key marks single-SKU inventory.
	        	boolean isSingleSKU=! YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);
	        	if(isSingleSKU)
	        	{
	        		oActivityDemand.setSatisfied_Qty(oActivityDemand.getSatisfied_Qty()+oInventoryStruct.dQuantity);
	        		if(oActivityDemand.getSatisfied_Qty() >= oActivityDemand.getDemand_Qty())
	        			oActivityDemand.setDemand_Satisfied("Y");
	        	}
	        	else oActivityDemand.setDemand_Satisfied("Y");
	        }
	    }
	    
	    /**
	     * Constructor for Task.		
	     * @param targetHolder
	     * @param oInventoryStruct
	     */
	    public Task(LocationHolder targetHolder,WMSInventoryStruct oInventoryStruct)
	    {
	        this.targetHolder = targetHolder;
	        this.oInventoryStruct = oInventoryStruct;
	    }
	   
	    public YFS_Activity_Demand getActivityDemand()
	    {
	        return this.oActivityDemand;
	    }
	
	    public String getAltUom()
	    {
	        return this.alternateUOM;
	    }
	
	    public YFS_Item_UOM getOperationlUOM()
	    {
	        return this.operationalUOM;
	    }
	
	    public WMSItemBridge getItemBridge()
	    {
	        return WMSPutawayManager.this._itemBridge;
	    }
	
	    /**
	     * Precondition: targetHolder is non-null, the entry key is a YFS_Item_UOM and its value is
	     * a Number package count. The entry's value is overwritten with the packages still left to
	     * place. Example: 10 packages, 6 fit, demand still needs 4, so 4 are suggested and 6 are
	     * written back.
	     */
	    private void updateInMemoryAttributes(Map.Entry uomEntry)
	    {
	        // Assumption is that the function is called with valide entry
	        YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
	        YCPDimension oDim = WMSCapacityUtil.getInstance().convertDimensionToLocale(WMSPutawayManager.this.getContext(), WMSPutawayManager.this.getNodeLocale(), oItemUOM);
	        int numPackages = ((Number)uomEntry.getValue()).intValue();
	
	        boolean isSingleSKU=! YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);
	        
	        // Now we need to update the in-memory inventory values
	        YFS_Location target = getTarget();
	        // The in-memory pending-in volume and weight below accumulate across tasks for this
	        // location.
	        YFS_Tran_Locn_Attrs oTranAttrs = target.getTran_Locn_Attrs();
	
	        // put as much as can be fit in the location according to capacity not considering max sku
	        int numberSuggested = Math.min(numPackages, targetHolder.numPackagesThatFit);
	        
	        // limit to the packages still needed by this demand
	        numberSuggested = Math.min(numberSuggested, WMSPutawayManager.this.getNumPackages(oItemUOM, oActivityDemand.getDemand_Qty() - oActivityDemand.getSatisfied_Qty()));
	        
	        // Infinite-capacity locations skip pending volume, weight and fill code.
	        if(!target.getLocation_Size().getIs_Infinite_Capacity().equals("Y")) // for infinite capacity locations no use worrying about the fill code
	        {
	        	// Try and put the entire inventory in to location
	        	oTranAttrs.setPend_In_Volume(oTranAttrs.getPend_In_Volume() + (numberSuggested * oDim.getVolume()));
	        	oTranAttrs.setPend_In_Weight(oTranAttrs.getPend_In_Weight() + (numberSuggested * oDim.getWeight()));	        	
	
				// Fill code calculation logic.
	        	// Fill codes are calculated based on volume and weights.
	        	if (targetHolder.numPackagesThatFit < numberSuggested ||
					YFCDoubleUtils.equals(0.0, (oTranAttrs.getAvailable_Volume() - oTranAttrs.getPend_In_Volume())) || 
	        		YFCDoubleUtils.equals(0.0, (oTranAttrs.getAvailable_Weight() - oTranAttrs.getPend_In_Weight())))
	        	{
	        		// Marking the location as Full and not partially possible.
	        		oTranAttrs.setFill_Code("2");
	        	}
	        	// After this block a finite location is always "2" or "1", so an empty location
	        	// ("0") that receives packages becomes "1".
	        	if(!oTranAttrs.getFill_Code().equals("2")) // if it was partially filled, so it has to be 1.
	        		oTranAttrs.setFill_Code("1");
	        }
	                
	        // The caller's map sees only the packages not yet placed.
	        uomEntry.setValue(new Integer(numPackages - numberSuggested)); // remaining packages of this UOM
	       	        
	        if(isSingleSKU)
	        {
	        	// do differently if the SKU exists already.
				// if it does we will not increment the location count
	        	boolean locationAlreadyHasItem=WMSPutawayManager.this.oPutInvMgr.isLocnHavingSameSKU(target, oInventoryStruct);
	        	// The zone's location counter grows only when this location does not already hold
	        	// the same SKU, so it counts distinct locations rather than putaways.
	        	if(!locationAlreadyHasItem)
	        	{
	        		YFCCounter oCounter = WMSPutawayManager.this.oPutInvMgr.getNumLocations(target.getZone(), oInventoryStruct);
	        		oCounter.increment();
	        	}
	        	//get the inventory that this will consume
	        	oActivityDemand.setSatisfied_Qty(oActivityDemand.getSatisfied_Qty()+oInventoryStruct.dQuantity);
	        }
	        
	        // The infinite-demand check below must stay after this one so that it overrides it. An
	        // infinite demand is never left satisfied.
	        if(oActivityDemand.getSatisfied_Qty() >= oActivityDemand.getDemand_Qty())
	        	oActivityDemand.setDemand_Satisfied("Y");
	        
			//if yant_activity_demand.Is_Infinite_Demand =’Y’ (then) yant_activity_demand.Demand_Satisfied=’N’ 
	        if (YFCObject.equals(oActivityDemand.getIs_Infinite_Demand(),"Y"))
	        	oActivityDemand.setDemand_Satisfied("N");		        
		        
	        WMSPutawayManager.this.oPutInvMgr.updateInventoryMaps(target, oInventoryStruct);
	    }
	
	    public WMSInventoryStruct getOInv()
	    {
	        return this.oInventoryStruct;
	    }
	
	    /**
	     * Returns null for tasks built without a target holder.
	     */
	    public YFS_Location getTarget()
	    {
	        // may not always be non-null
	        if (targetHolder == null)
	        {
	            return null;
	        }
	
	        return targetHolder.oLocation;
	    }
	}

	/**
	 * Groups by the key passed as pzoneKey and a storage code. Starts as not a location.
	 */
	public static class LocationGroup
	{
	    String sKey;
	    String storageCode;
	    boolean isLocn = false;
	
		public LocationGroup(String pzoneKey, String pStorageCode)
		{
	        this.sKey = pzoneKey;
	        this.storageCode = pStorageCode;
	    }
	
	    public String getStorageCode()
	    {
	        return this.storageCode;
	    }
	
	    public String getKey()
	    {
	        return this.sKey;
	    }
	
	    public void setIsLocation(boolean isLocn)
	    {
	        this.isLocn = isLocn;
	    }
	
	    public boolean getIsLocation()
	    {
	        return this.isLocn;
	    }
	}
	public List getItemInventory(YFS_Location oLocation)
	{
		return oPutInvMgr.getItemInventory(oLocation);
	}
	/**
	 * Equality and hash use only the location, so a hashed set keeps one holder per location.
	 */
	public class LocationHolder implements Comparable
	{
        YFS_Location oLocation;
        int priority ;
        YFS_Item oItem; // null if void location
        int velocitydiff;
        boolean forceMode=false; // mandates the code path to suggest a location even if the location has a lower capacity than the inventory sorted set.
        YFS_Location oADedicatedLocation;
        YFS_SKU_Dedication oASKUDedication;
        int numPackagesThatFit = 0;
        int numPackagesInInventory = 0;
		boolean isInspectedOnce=false;
		boolean isOKWithForce=false; // not qualified against ideal get location clause, but is good enough with force.get loc 
		boolean isOKWithoutForce=false; // qualified against the ideal get location clause. put this first.
		boolean bPackagePutaway=false;
		/**
		 * Read from configuration for each holder. Defaults to false.
		 */
		boolean bgetOrderByDist=YFCConfigurator.getInstance().getBooleanProperty("yfs.suggest.putaway.nearDedicatedLocation", false);
        
        public void setInspectedOnce()
        {
        	isInspectedOnce=true;
        }
        
        public void setOKWithForce()
        {
        	isOKWithForce=true;
        }

        public void setOKWithoutForce()
        {
        	isOKWithoutForce=true;
        }
        
        /**
         * The item is always loaded here and the location is treated as its own dedicated
         * location, so loadPriority can grant dedicated priority and the distance is 0.
         */
        LocationHolder(YFS_Location oLocation, WMSInventoryStruct oInventoryStruct, YFS_SKU_Dedication oASKUDedication)
        {
            this.oLocation = oLocation;
			oItem = _itemBridge.getItem(oInventoryStruct);
			velocitydiff=Math.abs(oLocation.getVelocity_Code().compareTo(oItem.getVelocity_Code()));
            oADedicatedLocation = oLocation; // function call is not needed to get oADedicatedLocation
            this.oASKUDedication = oASKUDedication;
            loadPriority(oInventoryStruct);
        }  
        
        /**
         * @param oLocation
         * @param oInventoryStruct
         */
        public LocationHolder(YFS_Location oLocation,WMSInventoryStruct oInventoryStruct)
        {
			if(cat.isDebugEnabled())
			{
				cat.debug("Constructing Location Holder for the location "+oLocation.getLocation_Id()+" for the Inventory");
			}
			oInventoryStruct.printInventoryStruct();
        	
			this.oLocation = oLocation;
			if(!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey))
			{
				oItem = _itemBridge.getItem(oInventoryStruct);
				velocitydiff=Math.abs(oLocation.getVelocity_Code().compareTo(oItem.getVelocity_Code()));
				loadDedicationInfo(oInventoryStruct);
			}
			loadPriority(oInventoryStruct); 
        }  

		/**
		 * Holds only the location, with priority 0 and no item.
		 */
		public LocationHolder(YFS_Location oLocation)
		{
			this.oLocation = oLocation;
		}
         
        /**
         * Empty locations ("0") get the empty-location priority when the zone has mix constraints
         * or SKU consolidation. Partly filled ones ("1") get it only under consolidation without
         * mix constraints. Dedicated priority also needs the location to be its own dedicated
         * location.
         */
        void loadPriority( WMSInventoryStruct oInventoryStruct)
        {
            priority = 0;
            // Set the priority for the location
            // from the zone's mix constraints and dedication
            YFS_Zone oZone = WMSPutawayManager.this.oPutWHMgr.getZone(oLocation.getZone_Id());
            boolean zoneHasMixConstraints = WMSPutawayManager.this.oPutWHMgr.isMixConstraintsDefined(oZone, oInventoryStruct);
            if (zoneHasMixConstraints || YFCObject.equals("Y",oZone.getAttempt_SKU_Consolidation()))
            {
                if (YFCObject.equals(oLocation.getTran_Locn_Attrs().getFill_Code(), "0"))
                    this.setPriority("PriorityEmptyLocation");
                else if (YFCObject.equals(oLocation.getTran_Locn_Attrs().getFill_Code(),"1") && ! zoneHasMixConstraints)
                    this.setPriority("PriorityEmptyLocation");
            }
    
            if (! YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)&& oADedicatedLocation != null && oADedicatedLocation.equals(oLocation))
            {
                // A void or zero FIFO number, or no remaining inventory in the bulk zones, lets
                // the dedicated location take priority.
                if (YFCObject.isVoid(oInventoryStruct.lFifoNo))
                    this.setPriority("PriorityDedicatedLocation");
                else if (Integer.valueOf(oInventoryStruct.lFifoNo).intValue() == 0)
                    this.setPriority("PriorityDedicatedLocation");
                else if (! WMSPutawayManager.this.bulkZonesHaveInventory(oInventoryStruct))
                    // put the location in priority if the bulk zones to look for the inventory donot have remaining inventory
                    this.setPriority("PriorityDedicatedLocation");

			}
        }
        
        /**
         * A SKU dedication on this location wins. In an inactive zone a close dedicated location
         * is always looked up. Otherwise one is looked up only when the near-dedicated property is
         * on.
         */
        private void loadDedicationInfo(WMSInventoryStruct oInventoryStruct)
        {
			if(cat.isDebugEnabled()) cat.debug("<<<---loadDedicationInfo--->>>");

			YFS_SKU_Dedication oDed = WMSPutawayManager.this.oPutInvMgr.getLocnSKUDedicationObject(oLocation, oInventoryStruct);
			if (oDed != null)
			{
				oASKUDedication = oDed; // Pick the sku dedication if any
				oADedicatedLocation = oLocation;
		   	}
		   	else if(YFCObject.equals(oLocation.getZone().getIs_Active_Zone(), "N"))
		   	{
				oADedicatedLocation = WMSPutawayManager.this.oPutInvMgr.getACloseDedicatedLocation(oLocation, oInventoryStruct, true);
		   	}
			else
			{
				if(bgetOrderByDist)
					oADedicatedLocation = WMSPutawayManager.this.oPutInvMgr.getACloseDedicatedLocation(oLocation, oInventoryStruct);
			}
	   }
	    
		/**
		 * Manhattan distance over bay and level, plus aisle when the property is on. Example: bays
		 * 3 and 7, levels 1 and 2 give 5. Aisles 4 and 6 add 2, giving 7.
		 */
		int getDistToDedLocn()
		{
			// manhattan distance.
			if(oADedicatedLocation!=null)
			{
				if(bgetOrderByDist)
					return (int)(Math.abs(oADedicatedLocation.getBay_Number()-oLocation.getBay_Number()) + Math.abs(oADedicatedLocation.getLevel_Number()-oLocation.getLevel_Number()) + Math.abs(oADedicatedLocation.getAisle_Number()-oLocation.getAisle_Number()));
				else
					return (int)(Math.abs(oADedicatedLocation.getBay_Number()-oLocation.getBay_Number()) + Math.abs(oADedicatedLocation.getLevel_Number()-oLocation.getLevel_Number()));
			}
			// No dedicated location sorts last. Distances are never negative, so the subtraction
			// in compareTo cannot overflow.
			return Integer.MAX_VALUE;
		}
		
		public int compareTo(Object o)
		{
            return compareTo((LocationHolder)o);
        }
        
       /**
        * Sort order (not in force mode) is,
        * 1. Priority, higher first
        * 2. Velocity diff, lower first, then location velocity, higher first
        * 3. Packages that fit, lower first
        * 4. Available volume, then weight, lower first
        * 5. Distance to the dedicated location
        * 6. sequence number
        * 7. location id
        * In force mode, packages that fit come first, then priority,
        * capacity and velocity.
        */
		public int compareTo(LocationHolder other)
		{
			// Volume and weight differences are cast to int, so gaps under one unit count as equal
			// and fall through to the next key. Example: 10.4 against 10.0 gives 0.
			int value = 0;

			if((value == 0)&&(forceMode==false))
				value = other.priority - this.priority; // higher the priority, more the better.;
            
			if((value == 0) &&(forceMode==false))
                value = this.velocitydiff - other.velocitydiff; // lower the velocity diff the better
				
			if((value == 0) &&(forceMode==false))
				value = other.oLocation.getVelocity_Code().compareTo(this.oLocation.getVelocity_Code()); // higher the better.
                                                         
			// Fewer fitting packages sort first in both modes.
			if (value == 0)
				value = this.numPackagesThatFit - other.numPackagesThatFit; // lower the better!

			if ((value == 0) &&(forceMode==true))
				value = other.priority - this.priority; // higher the priority, more the better.;

			// Vol Sort
			if (value == 0)
				value = (int) (this.oLocation.getAvailableCapacity().getVolume() - other.oLocation.getAvailableCapacity().getVolume()); // lesser the better.

			// Weight Sort
			if (value == 0)
				value = (int) (this.oLocation.getAvailableCapacity().getMax_Weight() - other.oLocation.getAvailableCapacity().getMax_Weight()); // lesser the better

			if ((value == 0) &&(forceMode==true))
                value = this.velocitydiff - other.velocitydiff; // lesser the better

			if ((value == 0)&&(forceMode==true))
				value = other.oLocation.getVelocity_Code().compareTo(this.oLocation.getVelocity_Code()); // higher the better.

			if (value == 0)
                value= this.getDistToDedLocn()-other.getDistToDedLocn(); // lesser the better
                
			if (value == 0)
				value = (int) (this.oLocation.getMove_In_Seq_No() - other.oLocation.getMove_In_Seq_No()); // lesser the better
                
			// Location id is the final tie-break, so two holders compare equal only for the same
			// id.
			if (value == 0)
				value = this.oLocation.getLocation_Id().compareTo(other.oLocation.getLocation_Id());
				
			// Reduces the result to -1, 0 or 1.
			return sign(value);
		}
        	
		public boolean equals(Object o)
		{
			return equals((LocationHolder)o);
		}
		
		public boolean equals (LocationHolder other)
		{
			return this.oLocation.equals(other.oLocation);
		}
		
		public int hashCode()
		{
			return this.oLocation.hashCode();
		}

		public void setPriority(String sPriority)
		{
			int iPriority = WMSPutawayLocationSelectionDriver.getInstance(WMSPutawayManager.this.getContext()).getPriority(sPriority);
			// Priorities are OR-ed, so flags from several setPriority calls accumulate until
			// resetPriority clears them.
			priority |= iPriority;
			cat.debug("Location "+this.oLocation.getLocation_Id()+" is of priority "+priority);
		}

        public void resetPriority()
        {
            priority = 0;
        }
        
        public void setForceMode()
        {
        	this.forceMode=true;
        }
	}
    
    public void setPutawayHistogram(WMSPutawayHistogram oHistogram)
    {
        this.oHistogram = oHistogram;
    }
    	    
	/**
	 * Returns the sign as -1, 0 or 1.
	 */
	int sign(int value)
	{
		return (value > 0 ? 1 : (value < 0 ? -1 : 0));
    }

	int sign(double value)
	{
		return (value > 0 ? 1 : (value < 0 ? -1 : 0));
	}

	private WMSPutawayHistogram oHistogram = null;
}
