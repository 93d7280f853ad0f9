/*
 * Location inventory record with warehouse rules wrapped around the base persistence calls. Before
 * any insert, update or delete reaches the database, it flushes pending inventory updates from the
 * WMS cache. On a new record, updateRecursive checks zone-enterprise, storage and SKU-dedication
 * constraints and an optional zone do-not-mix rule, and throws a YFCException on violation. On an
 * existing record, it resets some tracked attributes and keeps the older FIFO number while old
 * quantity remains. Two instance flags switch the constraint check and the do-not-mix check on or
 * off.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.struct.WMSLocationInventoryValidatorStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConstraintUtil;
import com.pelmevel.wms.business.inv.WMSFifoUtil;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YFS_Location_InventoryImpl extends YFS_Location_Inventory {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Location_InventoryImpl.class);
    /**
     * Constraint checks run by default; callers can turn them off with setCheckForConstraints
     * before calling updateRecursive.
     */
    private boolean checkForConstraints = true;
    /**
     * The zone do-not-mix rule is off by default and only applies after
     * setHonorDoNotMixPreferenceForZone(true).
     */
    private boolean honorDoNotMixConstraintsForZone = false;
    
    @Override
    public void setAttributes(YFCElement element) {
   	  cat.debug("Inside YFS_Location_InventoryImpl setAttributes");
   	  
   	  //Set the FIFO number if this is a new record.
   	  if(isNewRecord())
   	  {
   	  	// The FIFO number is assigned only while the record is new, and before the superclass
   	  	// copies the element's attributes.
   	  	WMSFifoUtil.setFifoNumber((YFSContext)getDBContext(), element);
   	  }	  
   	  
      super.setAttributes(element);
    }
    
    @Override
    public void update() {
    	// Queues the segment change on the cache before the flush, so it is written out together
    	// with the pending inventory updates.
    	updateSegmentOnSupplyToBeUpdated();
    	
    	WMSFactory.getInstance().getCache((YFSContext)getDBContext()).
    	persistInventoryUpdatesInDB((YFSContext)getDBContext());
    	
    	if(isNewRecord())
    	{
			cat.debug("setting all flags to true");
			// A new record gets all its flags set before it is inserted through the superclass.
			// The overridden insert here is not used for it, so the flush above is not repeated.
			setFlags(true);
			super.insert();
    	}
		else
		{
	    	super.update();
		}
		// Runs after either write, so the record's state is reset for the next change.
		reset();
    }
    
    @Override
    public void insert() {
		WMSFactory.getInstance().getCache((YFSContext)getDBContext()).
		persistInventoryUpdatesInDB((YFSContext)getDBContext());
	    super.insert();
    }	
    
    @Override
    public void delete() {
		WMSFactory.getInstance().getCache((YFSContext)getDBContext()).
		persistInventoryUpdatesInDB((YFSContext)getDBContext());
	    super.delete();
	    // Resets the record after deletion; insert has no matching reset.
	    reset();
    }
    
    @Override
    public void updateRecursive() {
    	cat.debug("Inside YFS_Location_InventoryImpl updateRecursive");
    	
    	// Reads the location and its zone first, so the location must be loadable and must have a
    	// zone even for existing records.
    	YFS_Zone oZone = getLocation().getZone();
		YFS_Location oLoc = getLocation();
		
		boolean bError=false;
		int errorVal = 0;
    	
    	if(isNewRecord())
    	{
			cat.debug("setting all flags to true");
			setFlags(true);
			
			// The checks for a new record are the zone's enterprise list, the storage constraints
			// of the matching enterprise, and the location's SKU dedications.
			if (getCheckForConstraints()) 
			{
				WMSInventoryStruct oInvStruct= new WMSInventoryStruct();
				WMSConstraintUtil oConsUtil = new WMSConstraintUtil((YFSContext)getDBContext(),oInvStruct);
				List aList = oZone.getZoneEnterpriseList();
				List aSdList = oLoc.getSKU_DedicationList();
				
				oConsUtil.fillInventoryStruct(this, oLoc.getNode_Key());
				
				boolean bSKUCheck = false;
				boolean bCheck = false;
				boolean bStorageConstraintCheck = true;
				// A zone with no enterprise entries accepts inventory of any organization.
				if (aList.size() == 0 )
					bCheck = true;
				else if(aList.size() > 0)
				{
					Iterator i = aList.iterator();
					while (i.hasNext()) 
					{
						YFS_Zone_Enterprise oZoneEnter = (YFS_Zone_Enterprise) i.next();
						// When several entries match the item's organization, the storage result
						// of the last one wins. If none match, the storage check stays true and
						// only the zone error can arise.
						if(YFCObject.equals(oZoneEnter.getEnterprise_Code(),getInventory_Item().getOrganization_Code()))
						{
							//Check the storage constraints of the matching zone enterprise
							bStorageConstraintCheck = oConsUtil.isStorageConstraintsSatisfied(oZoneEnter);
							bCheck = true;
						}
					}//end of while		
				}//end of else
					
				// A location with no SKU dedications accepts any item. Otherwise at least one
				// dedication must match the item's enterprise, item ID, product class, UOM and
				// segment.
				if (aSdList.size() == 0) 
					bSKUCheck = true;
				else if (aSdList.size() != 0) 
				{
					Iterator j = aSdList.iterator();
					while (j.hasNext()) 
					{
						YFS_SKU_Dedication oSkuDed = (YFS_SKU_Dedication) j.next();
						//SKU Dedication
						if (YFCUtils.equals(oSkuDed.getEnterprise_Code(), getInventory_Item().getOrganization_Code()) && 
							YFCUtils.equals(oSkuDed.getItem_Id(), getInventory_Item().getItem_Id()) && 
							YFCUtils.equals(oSkuDed.getProduct_Class(), getInventory_Item().getProduct_Class()) && 
							YFCUtils.equals(oSkuDed.getUom(), getInventory_Item().getUom()) && 
							doSegmentsMatch(oSkuDed,this)) 
						{
							bSKUCheck = true;
						}
					}//end of while
				}//end of else
						
				// Later checks overwrite errorVal, so a SKU failure (3) takes priority over a
				// storage failure (2), which takes priority over a zone failure (1). For example,
				// if the zone and SKU checks both fail, errorVal ends at 3 and WMS00090 is thrown.
				if(bCheck == false) 
				{
					bError = true;
					errorVal = 1;
				}
				if(bStorageConstraintCheck == false) 
				{
					bError = true;
					errorVal = 2;
				}
				if(bSKUCheck == false) 
				 {
					bError = true;
					errorVal = 3;
				 }		
						
				// Throw only if the extension point confirms the violation; it lets a change of
				// inventory ownership proceed without an exception.
				if(bError && isConstraintViolatedAfterInventoryOwnershipChange(aList, aSdList))
				{
					if(errorVal == 1)
					{		
						YFCException e = new YFCException("WMS00091");
						e.setAttribute("ZoneId", oZone.getZone_Id());
						e.setAttribute("InventoryOrganizationCode",getInventory_Item().getOrganization_Code());
						throw e;
					}			
					if(errorVal == 2)
					{		
						YFCException e = new YFCException("WMS00102");
						throw e;
					}
					if(errorVal == 3)
					{		
						YFCException e = new YFCException("WMS00090");
						e.setAttribute("LocationId", oLoc.getLocation_Id());
						e.setAttribute("ItemID", getInventory_Item().getItem_Id());	
						throw e;
					}			
				}//end of if
			}//end of if

			//Apply the "Do not mix constraints for zone"
			if(shouldDoNotMixPreferenceForZoneBeHonored())
			{
				// This check builds its own struct from the record and its location, separate from
				// the one used in the constraint check above.
				WMSInventoryStruct oStruct = new WMSInventoryStruct();
				fillStructWithValues(oStruct,oLoc);
				WMSConstraintUtil oUtil = new WMSConstraintUtil((YFSContext)getDBContext(),oStruct);
				cat.debug("Inside honorDoNotMixConstraintsForZone");
				if(oUtil.isDoNotMixConstraintsViolated(oZone))
				{
				    YFCException e = new YFCException("WMS00286");
					e.setAttribute("ZoneId", oZone.getZone_Id());
					e.setAttribute("Node",getNode_Key());
				    throw e;
				}
			}//end of if
    	}
		// Checks that apply only to existing records. Because this runs after the new-record
		// block, each record goes through only one of the two branches.
		if(!isNewRecord())
		{
			//Check for non unique/non indexed attributes
			if(shouldDoNotMixPreferenceForZoneBeHonored())
			{
				// Existing records are checked with a static helper that compares attributes not
				// covered by a unique index.
				if(WMSConstraintUtil.isDoNotMixConstraintsViolatedForNonUniqueAttrs(oZone,this))
				{
					YFCException e = new YFCException("WMS00286");
					e.setAttribute("ZoneId", oZone.getZone_Id());
					e.setAttribute("Node",oLoc.getNode_Key());
					throw e;
				}
			}
			
			//Country of origin check
			String sOldCountryOfOrigin = (String) getOldValue("CountryOfOrigin");
			// If an old country of origin was recorded, the attribute is set to empty.
			if(sOldCountryOfOrigin != null)
				setCountry_Of_Origin("");
			
			//Keep the older FIFO number while the old quantity is not zero
	    	long oldFifoNo = getFifo_No();
	    	if(getOldValue("FifoNo") != null){
	    		Number old = (Number) getOldValue("FifoNo");  
	      		oldFifoNo = old.longValue();
	    	}	
	    	Double dQty = (Double) getOldValue("Quantity");
	    	// Keeps the earlier FIFO number while old quantity remains. Example: old FifoNo 5, new
	    	// 9, old Quantity 3 gives 5. With old Quantity 0, the 9 is kept.
	    	if(!isVoid(dQty) && dQty != 0 && getFifo_No() > oldFifoNo)
	    		setFifo_No(oldFifoNo);
	    	
			//Receipt header key check
	    	String sOldReceiptHeaderKey = (String) getOldValue("ReceiptHeaderKey");
			// Same handling as country of origin: if an old receipt header key was recorded, it is
			// set to empty.
			if(sOldReceiptHeaderKey != null)
				setReceipt_Header_Key("");
		}
		
		// Same order as in update: queue the segment change, flush the cache, then write.
		updateSegmentOnSupplyToBeUpdated();
    	
    	WMSFactory.getInstance().getCache((YFSContext)getDBContext()).
    	persistInventoryUpdatesInDB((YFSContext)getDBContext());
		super.updateRecursive();
    }
    
    private void updateSegmentOnSupplyToBeUpdated()
   	{
		// Calls the cache only when a segment or segment type is set.
		if(!YFCObject.isVoid(getSegment()) || !YFCObject.isVoid(getSegment_Type()))
		{
			WMSFactory.getInstance().getCache((YFSContext)getDBContext()).
			updateSegmentOnSupplyToBeUpdated((YFSContext)getDBContext(),getInventory_Item_Key(),getSegment(),getSegment_Type());
		}
   	}
   
    /**
     * Passes the record and both dedication lists to the ownership-change extension point, and
     * returns the result the extensions leave on the struct. updateRecursive throws only when this
     * returns true.
     */
    private boolean isConstraintViolatedAfterInventoryOwnershipChange(List zoneList, 
                                                                      List skuList)
    {
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
                WMSLocationInventoryValidatorStruct o = new WMSLocationInventoryValidatorStruct();
                o.setLocnInv(this);
                o.setSkuDedList(skuList);
                o.setZoneDedList(zoneList);
		
				epr.invokeExtensions((YFSContext)getDBContext(), "com.pelmevel.wms.ep.validateConstraintsForOwnershipChange", o);
                
                cat.debug("Inside isConstraintViolatedAfterInventoryOwnershipChange : returning " 
                                + o.getResult());
                
        return o.getResult();
    }

    //Support for segment in SKU dedication
    private boolean doSegmentsMatch(YFS_SKU_Dedication oDed, YFS_Location_Inventory oInv)
    {
    	// An empty segment type or segment on the dedication acts as a wildcard. Each non-empty
    	// one requires a non-empty, equal value on the inventory. Example: dedication type set and
    	// segment empty, inventory with the same type gives a match.
    	if(YFCObject.isVoid(oDed.getSegment_Type()) && YFCObject.isVoid(oDed.getSegment()))
    		return true;
    	if(!YFCObject.isVoid(oDed.getSegment_Type()))
    	{
    		if(YFCObject.isVoid(oInv.getSegment_Type()))
    			return false;
    		if(!YFCObject.equals(oDed.getSegment_Type(), oInv.getSegment_Type()))
    			return false;
    	}
    	if(!YFCObject.isVoid(oDed.getSegment()))
    	{    		 
    		if(YFCObject.isVoid(oInv.getSegment()))
    			return false;
    		if(!YFCObject.equals(oDed.getSegment(), oInv.getSegment()))
    			return false;
    	}
		return true;
    }
    
    /**
	 * checks for constraint violation.
	 * 
	 * @return <code>boolean</code>
	 */
	@Override
	public boolean getCheckForConstraints() 
	{
		return checkForConstraints;
	} 
	
	/**
	 * sets check for constraint
	 * 
	 * @param check
	 */
	@Override
	public void setCheckForConstraints(boolean check) 
	{
		checkForConstraints = check;
	} 
	
	/**
	 * To check if DoNotMixConstraint is to be applied on Zone.
	 * 
	 * @return <code>boolean</code>
	 */
	@Override
	public boolean shouldDoNotMixPreferenceForZoneBeHonored()
	{
		return honorDoNotMixConstraintsForZone;
	}

	/**
	 * Sets whether DoNotMixConstraint is to be applied on Zone.
	 * 
	 * @param honor boolean
	 */
	@Override
	public void setHonorDoNotMixPreferenceForZone(boolean honor)
	{
		this.honorDoNotMixConstraintsForZone = honor;
	}
	
    /**
     * Copies the inventory's identifying attributes, and its location's node and ID, into the
     * struct that the do-not-mix check compares.
     */
    private void fillStructWithValues(WMSInventoryStruct oStruct,YFS_Location oLoc)
	{
		YFS_Inventory_Item oInvItem = getInventory_Item();
		
		oStruct.sInventoryStatus = getInventory_Status();
		oStruct.sCountryOfOrigin = getCountry_Of_Origin();
		oStruct.sInventoryTagKey = getInventory_Tag_Key();
		oStruct.sShipNode = oLoc.getNode_Key();
		oStruct.sLocationId = oLoc.getLocation_Id();
		// The struct holds the FIFO number as a string.
		oStruct.lFifoNo = Long.toString(getFifo_No()) ; 
		oStruct.oShipByDate = getShip_By_Date();  
		oStruct.sSegment = getSegment();   
		oStruct.sReceiptHeaderKey = getReceipt_Header_Key();
		oStruct.sEnterpriseCode = oInvItem.getOrganization_Code();  
		oStruct.sItemId = oInvItem.getItem_Id();
		oStruct.sProductClass = oInvItem.getProduct_Class();  
		
		cat.debug("Created Struct For Inv");
		cat.debug("Created Struct :" + oStruct.sSegment);
		cat.debug("Created Struct :" + oStruct.sInventoryTagKey);
		cat.debug("Created Struct :" + oStruct.sShipNode);
		cat.debug("Created Struct :" + oStruct.lFifoNo);
		cat.debug("Created Struct :" + oStruct.sReceiptHeaderKey);
		cat.debug("Created Struct :" + oStruct.oShipByDate);
    }
    
    protected void loadlocation() {
		// When both location ID and node key are empty, the location is set to null. Otherwise it
		// is resolved through the WMS cache.
		if(YFCCommon.isVoid(getLocation_Id()) && YFCCommon.isVoid(getNode_Key()))
			setLocation(null);
		else
		{
			setLocation(WMSFactory.getInstance().getCache((YFSContext)getDBContext()).getLocation(
							(YFSContext)getDBContext(), "", getLocation_Id(), getNode_Key(), true,false,false));
		}
    }
    
   	@Override
   	public YFS_Inventory_Item getInventory_Item() 
	{
		// Returns null when no item key is set. Otherwise it loads the item from the inventory
		// cache on first access and reuses it after that.
		if (isVoid(super.getInventory_Item_Key()))
			return null;
		YFSContext oEnv = (YFSContext) getDBContext();
		if (! super.isInventory_ItemLoaded())
			super.setInventory_Item(INVFactory.getCache(oEnv).getInventoryItem(oEnv, getInventory_Item_Key()));
		return super.getInventory_Item();
	}
}
