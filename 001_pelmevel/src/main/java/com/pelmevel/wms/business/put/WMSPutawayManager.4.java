package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSPutawayManager
{	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);	
	private WMSItemBridge _itemBridge;
	private String _sourceLocation;
	private WMSPutawayInventoryManager oPutInvMgr ;
	private WMSPutawayWareHouseManager oPutWHMgr ;

	private WMSTaskCreationHelper oTaskCreationHelper;
	
	/**
	 * sKey holds a location key when isLocn is true and a zone key otherwise. Readers branch on
	 * getIsLocation before resolving it.
	 */
	public static class LocationGroup
	{
		String sKey;
		String storageCode;
		boolean isLocn = false;
        public LocationGroup(String sKey, String storageCode)
		{
			this.sKey = sKey;
            this.storageCode = storageCode;
		}
        public String getStorageCode()
        {
        	return storageCode;
        }
	    public String getKey()
	    {
	    	return sKey;
	    }
	    public void setIsLocation(boolean isLocn)
	    {
	    	this.isLocn = isLocn;
	    }
	    public boolean getIsLocation()
	    {
	    	return isLocn;
	    }
	}
	
	protected WMSInventoryStruct suggestPutawayTasks(List colTargetGroup, WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand, List oConsiderPackages, List tasks, YFS_Activity_Constraint oActivityConstraint, String sFromActivityGroup)
	{
		cat.beginTimer("<<<---7. suggestPutawayTasks--->>>");
		try {
			// Returns before the selection driver is cleared, so nothing is suggested for
			// allocated inventory.
			if(isInventoryAlreadyAllocated(oInventoryStruct))
			{
				cat.xmltrace("Message_Inventory_already_allocated");
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
				cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
				return oInventoryStruct;
			}
			WMSPutawayLocationSelectionDriver.clear(getContext());
			getLocationPriorityScheme(oInventoryStruct);
		
			List oPackageBreakUp = new ArrayList();
		
			cat.debug("1. oConsiderPackages.size: " + oConsiderPackages.size());
		
			if (oActivityConstraint == null)
			{_itemBridge.getPackageBreakup(oInventoryStruct, oConsiderPackages, new ArrayList(),null, oPackageBreakUp, "Y");
			cat.debug("1. Package breakup returned " + oPackageBreakUp.size() + " Packages. ");
			}
			else
			{_itemBridge.getPackageBreakup(oInventoryStruct, oConsiderPackages, new ArrayList(), null, oPackageBreakUp, "N");
			cat.debug("2. Package breakup returned " + oPackageBreakUp.size() + " Packages. ");
			}
			if(oPackageBreakUp.size() == 0)
			{
				cat.xmltrace("Message_Alternate_Uom_Not_Defined");
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
				cat.xmlTraceDetail("Inventory_Organization_Code", oInventoryStruct.sInventoryOrgCode);
				return oInventoryStruct;
			}
			// Fills the caller's list in place when it arrives empty, so the caller later sees the
			// UOMs that the breakup chose.
			if (oConsiderPackages.size() == 0)
			{
				Iterator i = oPackageBreakUp.iterator();
				while (i.hasNext())
				{
					oConsiderPackages.add((YFS_Item_UOM) ((Map.Entry) i.next()).getKey());
				}
			}
			cat.debug("2. oConsiderPackages.size: " + oConsiderPackages.size());
			cat.debug("Quantity: " + oActivityDemand.getDemand_Qty());
			Map.Entry entry = null;
			YFS_Item_UOM oItemUOM = null;
			if(cat.isDebugEnabled())
			{
				Iterator i = oPackageBreakUp.iterator();
				while(i.hasNext())
				{
					Map.Entry temp = (Map.Entry)i.next();
					cat.debug("PackageType: " + ((YFS_Item_UOM)temp.getKey()).getUom() + " UOMQuantity: " + ((YFS_Item_UOM)temp.getKey()).getQuantity() + " Number: " + ((Integer)temp.getValue()).intValue());
				}
			}
			boolean colTargetGroupPassed = true;
			if (colTargetGroup == null || colTargetGroup.size() == 0)
			{
				colTargetGroupPassed = false;			
			}
			int size = oPackageBreakUp.size();
			upgradeDemandQuantityToCaseQuantity(oInventoryStruct,oActivityDemand,oActivityConstraint);
			for (int i = 0; (i < size) && ! isOver(oInventoryStruct, oActivityDemand); i++)
			{
				
				double qtyDowngraded = 0.0;
				int numPackagesDownGraded =0;
				if (entry != null)
				{
					// Leftovers of the previous package type are pushed down into this smaller
					// type. A case, or a pallet that may not be split, cannot be broken up, so the
					// loop stops instead.
					if (YFCObject.isVoid(oInventoryStruct.sLPN) || (!YFCObject.equals(oInventoryStruct.sLPNType, "Case") && canSplitSingleSKUPallet(oInventoryStruct,oActivityConstraint))) {
						qtyDowngraded = quantityToDownGrade(oPackageBreakUp, i, oInventoryStruct, entry);
						cat.debug("qtyDowngraded: " + qtyDowngraded);								
					}
					else
						break;
				}

				entry = (Map.Entry) oPackageBreakUp.get(i);
				oItemUOM = (YFS_Item_UOM) entry.getKey();
				if (qtyDowngraded > 0.0) 
				{
					numPackagesDownGraded = getNumPackages(oItemUOM, qtyDowngraded);
					// Mutates the breakup entry in place, so later reads of this entry, including
					// quantityToDownGrade on the next pass, see the raised count.
					entry.setValue(new Integer(((Number) entry.getValue()).intValue() + numPackagesDownGraded));
				}
				int numPackages = ((Integer) entry.getValue()).intValue();
				if (numPackages == 0) {
					continue;
				}

			
				// When no targets were passed, they are resolved again for each package type,
				// because the constraint and preferences can depend on the UOM.
				if (!colTargetGroupPassed)
				{
					if (YFCObject.isVoid(oActivityDemand.getDemand_Location_Id()))
					{
						if (oActivityConstraint == null)
						{
						oActivityConstraint = getActivityConstraint(oInventoryStruct, oActivityDemand, oItemUOM, sFromActivityGroup);
							if(oActivityConstraint == null && !YFCObject.isVoid(sFromActivityGroup))
							{
								// When no constraint exists for the given activity group, retry
								// with an empty group before giving up.
								oActivityConstraint = getActivityConstraint(oInventoryStruct, oActivityDemand, oItemUOM, "");
							}
						}
						colTargetGroup = getPutawayPreferences(oActivityConstraint);
					}
					else
					{
						colTargetGroup = new ArrayList();
						YFS_Location oLocation = oPutWHMgr.getLocation(oActivityDemand.getDemand_Location_Id());
						if (oLocation != null)
						{
							oPutWHMgr.updateLocationCapacityFromMemory(oLocation, null);
							// An explicit demand location becomes a single group at priority 0
							// built from its zone.
							Long priority = new Long(0);
							YFS_Zone oZone = (YFS_Zone)oLocation.getZone();
							if (oZone != null)
							{
								LocationGroup locationGroup = new LocationGroup(oZone.getZone_Key(), oLocation.getStorage_Code()); 
								WMSGroup oGroup = new WMSGroup(priority, locationGroup);
								colTargetGroup.add(oGroup);
							}
							else if(!YFCObject.isNull(oLocation))
							{
								cat.xmltrace("Message_AD_Rejected_Location_Building#_Diff");
								cat.xmlTraceDetail("Target_Location", oLocation.getLocation_Id());
								if (!YFCObject.isVoid(_sourceLocation))
								{
									cat.xmlTraceDetail("Source_Location", _sourceLocation);
									cat.xmlTraceDetail("Source_Location_Building_#", "" + oPutWHMgr.getSourceLocation().getZone().getBuilding_Number());
								}
								if (!YFCObject.isNull(oActivityDemand))
								{
									if (!YFCObject.isVoid(oActivityDemand.getShipment_Key()))
									{
										cat.xmlTraceDetail("Activity_Demand_Shipment_Key", oActivityDemand.getShipment_Key());
									}
									if (!YFCObject.isVoid(oActivityDemand.getLPN_No()))
									{
										cat.xmlTraceDetail("Activity_Demand_Pallet/Case_ID", oActivityDemand.getLPN_No());
									}
									if (!YFCObject.isVoid(oActivityDemand.getItem_Id()))
									{
										cat.xmlTraceDetail("Activity_Demand_Item_Id", oActivityDemand.getItem_Id());
										cat.xmlTraceDetail("Activity_Demand_UOM", oActivityDemand.getUom());
										cat.xmlTraceDetail("Activity_Demand_Product_Class", oActivityDemand.getProduct_Class());
										cat.xmlTraceDetail("Activity_Demand_Inventory_Status", oActivityDemand.getInventory_Status());
										cat.xmlTraceDetail("Activity_Demand_Qty", "" + oActivityDemand.getDemand_Qty());
										cat.xmlTraceDetail("Activity_Demand_Satisfied_Quantity", "" + oActivityDemand.getSatisfied_Qty());													
									}
								}
							}
						}
					}

				}
				// hasMorePackages is true for every package type except the last in the breakup.
				oInventoryStruct = suggestPutawayTasks(oInventoryStruct, oActivityDemand, entry, colTargetGroup, tasks, (i < (size - 1)), oActivityConstraint);
				// The passed constraint applies only to the first package type handled
				oActivityConstraint = null;
			}
			// Any quantity still open is added as a suggestion without target groups. This happens
			// only when there is no activity group or the demand already exists.
			if ((YFCObject.isVoid(sFromActivityGroup) || !oActivityDemand.isNewRecord()) && oInventoryStruct != null && !isOver(oInventoryStruct, oActivityDemand))
			{
				oInventoryStruct = addSuggestion(oInventoryStruct, oActivityDemand, oActivityConstraint, entry, null, tasks, false);
			}
			// The considered zones and locations are traced only when targets existed and demand
			// is still open.
			if (!isOver(oInventoryStruct, oActivityDemand) && colTargetGroup.size() > 0)
			{
				StringBuffer loc = new StringBuffer();
				StringBuffer zone = new StringBuffer();
				cat.xmltrace("Message_No_Location_With_Enough_Capacity_To_Putaway");
				Iterator i = colTargetGroup.iterator();
				while (i.hasNext())
				{
					WMSGroup oGroup = (WMSGroup) i.next();
					Iterator j = oGroup.getList().iterator();
					while (j.hasNext())
					{
						LocationGroup oLocGroup = (LocationGroup)j.next();
						if (oLocGroup.getIsLocation())
						{
							if (loc.length() > 0)
							{
								loc.append(", ");
							}
							loc.append(getLocationId(oLocGroup.sKey));
						}
						else
						{
							if (zone.length() > 0)
							{
								zone.append(", ");
							}
							zone.append(getZoneId(oLocGroup.sKey));
						}
					}
				}
				if (zone.length() > 0)
				{
					cat.xmlTraceDetail("Zones_Considered", zone.toString());
				}
				if (loc.length() > 0)
				{
					cat.xmlTraceDetail("Locations_Considered", loc.toString());
				}
			}
		}
		finally
		{
			cat.endTimer("<<<---7. suggestPutawayTasks--->>>");
		}
		return oInventoryStruct;
	}
	
	/**
	 * Falls back to the raw key when no zone matches, so the trace still names something.
	 */
	private String getZoneId(String sZoneKey)
	{
		PLTQueryBuilder builder = getZoneIdQuery(sZoneKey);
		YFS_Zone oZone = YFS_ZoneDBHome.getInstance().selectWithWhere(getContext(), builder);
		if (YFCObject.isNull(oZone))
		{
			return sZoneKey;
		}
		else
		{
			return oZone.getZone_Id();
		}
	}

	PLTQueryBuilder getZoneIdQuery(String sZoneKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ZONE_KEY", "=", sZoneKey);
		return builder;
	}

	/**
	 * Falls back to the raw key when no location matches.
	 */
	private String getLocationId(String sLocationKey)
	{
		PLTQueryBuilder builder = getLocationIdQuery(sLocationKey);
		YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(getContext(), builder);
		if (YFCObject.isNull(oLoc))
		{
			return sLocationKey;
		}
		else
		{
			return oLoc.getLocation_Id();
		}
	}

	PLTQueryBuilder getLocationIdQuery(String sLocationKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("LOCATION_KEY", "=", sLocationKey);
		return builder;
	}
 

/**
 * If the inventory is a case, or a single-SKU pallet that may not be split,
 * raise the demand quantity so that the whole available quantity is put away.
 */	
	private void upgradeDemandQuantityToCaseQuantity(WMSInventoryStruct oInventoryStruct,
			YFS_Activity_Demand oActivityDemand, YFS_Activity_Constraint oActivityConstraint) {
		if (YFCObject.equals(oInventoryStruct.sLPNType, "Case") || !canSplitSingleSKUPallet(oInventoryStruct,oActivityConstraint)) {
			//Case-OK as is, SingleSku-OK  as is
		}
		else
			return;
		// Example: demand 10, satisfied 2, available 15 gives remaining 8 < 15, so demand becomes
		// 17 and the whole 15 can be put away.
		double dRemainingQty = oActivityDemand.getDemand_Qty() - oActivityDemand.getSatisfied_Qty();
		double dAvailableQty = oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty;
		if (dRemainingQty < dAvailableQty)
		{
			oActivityDemand.setDemand_Qty(dAvailableQty + oActivityDemand.getSatisfied_Qty());
		}
	}

	/**
	 * Scans from index for the first package type that still has packages. If one exists, only the
	 * previous entry's leftover packages are converted (for example, 1 left of a 100 UOM gives
	 * 100). Otherwise all available quantity is handed down.
	 */
	private double quantityToDownGrade(List oPackageBreakUp, int index, WMSInventoryStruct oInventoryStruct, Map.Entry entry)
	{
		double retVal  = 0.0;
		int i = index;
		boolean temp = true;
		while (i < oPackageBreakUp.size() && temp)
		{
			Map.Entry nextEntry = (Map.Entry) oPackageBreakUp.get(i);
			temp = ((Number) nextEntry.getValue()).intValue() == 0;
			i++;
		}
		int numPackagesLeft = ((Number) entry.getValue()).intValue();
		// A later package type still has packages: only the leftover packages are downgraded
		if (!temp)
		{
			retVal = (numPackagesLeft) * (((YFS_Item_UOM) entry.getKey()).getQuantity());
		}
		else
		{
			// No later package type has packages: downgrade the whole available quantity
			retVal = (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
		}
		return retVal;
	}


// Inventory counts as allocated when nothing is left after pending outbound quantity,
// or, for an LPN, when the LPN cannot be allocated or already has open tasks
	public boolean isInventoryAlreadyAllocated(WMSInventoryStruct oInventoryStruct)
	{
		boolean retVal = false;
		// This applies only when there is quantity or pending inbound. It is overwritten below for
		// an LPN.
		if (((oInventoryStruct.dQuantity > 0) || (oInventoryStruct.dPendInQty > 0)) && ((oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty) <= 0))
		{
			retVal = true;
		}
		//For an LPN, the LPN checks below decide
		if (!YFCObject.isVoid(oInventoryStruct.sLPN) && ! simulatePutaway())
		{
			YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(),oInventoryStruct.sLPN, false, false, true);
			WMSAllocationManager oMgr = new WMSAllocationManager(getContext());
			retVal = !oMgr.isLPNAllocatable(oLPN, oInventoryStruct.sLpnDtlKey, oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
			if (!retVal)
			{
				retVal = !oTaskCreationHelper.isLPNAllocatable(oInventoryStruct);
				if (!retVal)
				{
					PLTQueryBuilder builder = getTaskListQuery(oInventoryStruct);
					// Fetches at most one row, because only the existence of a matching task
					// matters.
					List taskList = YFS_TaskDBHome.getInstance().listWithWhere(getContext(), builder, 1);
					if (taskList.size() > 0)
					{
						retVal = true;
					}
				}
			}
		}
		return retVal;
	}

	PLTQueryBuilder getTaskListQuery(WMSInventoryStruct oInventoryStruct) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Matches non-summary tasks that suggest this LPN on this node and have one of the listed
		// statuses.
		builder.appendString("ORGANIZATION_CODE", "=", oInventoryStruct.sShipNode);
		builder.appendAND().appendString("IS_SUMMARY_TASK", "=", "N");
		builder.appendAND().appendString("SUGGESTED_LPN_NO", "=", oInventoryStruct.sLPN);
		builder.appendAND().appendStringForIN("TASK_STATUS", new String[] {"1050", "1100", "1400", "1300", "1200"});
		return builder;
	}

	private boolean isOver(WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand)
	{
		if (oInventoryStruct == null || YFCObject.equals(oActivityDemand.getDemand_Satisfied(), "Y"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
		
	/**
	 * Besides the plain checks, this stops when this UOM has no packages left, or when the
	 * remaining demand is below the available quantity and not even one package of this type fits
	 * while smaller types follow. For example, UOM 100 with 30 remaining and 250 available leaves
	 * the 30 to a later type.
	 */
	private boolean isOver(WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand, Map.Entry uomEntry, boolean hasMorePackages)
	{
		double putawayQuantity = 0.0;
		if (oInventoryStruct != null)
		{
			putawayQuantity = (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
		}
		double remainingDemandQty = oActivityDemand.getDemand_Qty() - oActivityDemand.getSatisfied_Qty();
		cat.debug("Inside isOver: remainingDemandQty " + remainingDemandQty);
		YFS_Item_UOM oUOM = (YFS_Item_UOM)uomEntry.getKey();
		int numPackagesToDivert = getNumPackages(oUOM, remainingDemandQty);
		if(oInventoryStruct == null 
				|| YFCObject.equals(oActivityDemand.getDemand_Satisfied(), "Y") 
				|| ((Number) uomEntry.getValue()).intValue() == 0 
				|| (remainingDemandQty > 0 && remainingDemandQty < putawayQuantity && hasMorePackages && numPackagesToDivert == 0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
	/**
	 * Returns false only for a single-SKU pallet under a pallet constraint with Split_Pallet "N".
	 * A null constraint always allows the split.
	 */
	private boolean canSplitSingleSKUPallet(WMSInventoryStruct oInventoryStruct, YFS_Activity_Constraint oActivityConstraint) {
		if(YFCObject.equals(getInventoryType(oInventoryStruct), "SingleSku") 
				&& YFCObject.equals(oInventoryStruct.sLPNType, "Pallet") 
				&& (oActivityConstraint != null && YFCObject.equals(oActivityConstraint.getLPN_Type(), "Pallet"))
				&& YFCObject.equals(oActivityConstraint.getSplit_Pallet(), "N")) {
			return false;
		}
		else {
			return true;
		}
	}

	protected WMSInventoryStruct suggestPutawayTasks(WMSInventoryStruct oInventoryStruct, 
			YFS_Activity_Demand oActivityDemand, Map.Entry uomEntry, List colTargetGroup, 
			List tasks, boolean hasMorePackages, YFS_Activity_Constraint oActivityConstraint)
	{
		cat.beginTimer("<<<---8. suggestPutawayTasks--->>>");
		try {
			Iterator i = colTargetGroup.iterator();
			// Each group is tried in order, first normally and then, if demand is still open,
			// again on the same holders in force mode.
			while(i.hasNext() && !isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages))
			{
					WMSGroup oGroup = (WMSGroup)i.next();
					List colLocationHolder = getPossibleLocations(colTargetGroup, oInventoryStruct, oActivityDemand, uomEntry, oGroup.getList(), oActivityConstraint);
					oInventoryStruct = suggestPutawayTasks(oInventoryStruct, oActivityDemand, uomEntry, colLocationHolder, tasks, hasMorePackages, false, oActivityConstraint);
					
					if (!isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages))
					{
						Iterator oHolderIterator;
						cat.debug("Resetting Priorities");
						oHolderIterator = colLocationHolder.iterator();
						while (oHolderIterator.hasNext())
						{
							LocationHolder holder = (LocationHolder)(oHolderIterator.next());
							holder.setForceMode();
						}
						oInventoryStruct = suggestPutawayTasks(oInventoryStruct, oActivityDemand, uomEntry, colLocationHolder, tasks, hasMorePackages, true, oActivityConstraint);							
					}				
			}
			return oInventoryStruct;
		}
		finally
		{
			cat.endTimer("<<<---8. suggestPutawayTasks--->>>");
		}
	}

	/**
	 * Loads inventory only for zone groups. Location entries and zone keys that resolve to no zone
	 * are skipped.
	 */
	private void loadInventoryDetailsForColTargetGroup(List colTargetGroup,
			WMSInventoryStruct oInventoryStruct) {
		List zones = new ArrayList();
		Iterator i = colTargetGroup.iterator();
		while(i.hasNext()) {
			WMSGroup oGroup = (WMSGroup)i.next();
			List groupList = oGroup.getList();
			Iterator j = groupList.iterator();
			while(j.hasNext()) {
				LocationGroup oGrp = (LocationGroup)j.next();
				if(oGrp.getIsLocation())
				{continue;}
				YFS_Zone oZone = oPutWHMgr.getZone(oGrp.getKey());
				if(oZone==null)
				{continue;}
				zones.add(oZone);
			}
		}
		oPutInvMgr.loadInventoryDetails(zones, oInventoryStruct);
	}


	/**
	 * Tolerances are per package and scale with the count. With UOM quantity 10 and both
	 * tolerances 1, a quantity of 21 gives 2 (remainder 1 <= 2), 28 gives 3 (shortfall 2 <= 3) and
	 * 25 gives 2. An infinite quantity yields Integer.MAX_VALUE.
	 */
	public int getNumPackages(YFS_Item_UOM oItemUOM, double quantity) {
		int numPacks = 0;

		if(!Double.isInfinite(quantity))
		{
			numPacks = (int)(quantity / oItemUOM.getQuantity());
		
			double remainder = (quantity) - (numPacks * oItemUOM.getQuantity());
			// With numPacks 0 the allowed remainder is 0, so a quantity below one package only
			// counts as one if the shortfall fits the negative tolerance.
			if(remainder <= (oItemUOM.getPositive_Package_Tolerance_Qty() * numPacks))
			{
			//Divides evenly within the positive tolerance
			}
			else
			{
				//Shortfall to one more package
				remainder = ((numPacks + 1) * (oItemUOM.getQuantity()))-(quantity);
			
				
				if(remainder <= (oItemUOM.getNegative_Package_Tolerance_Qty() * (numPacks + 1)))
				{
				//Does not Divide Evenly. But Roundoff is low
					numPacks++;
				}
			}
		}
		else
		{
			numPacks = Integer.MAX_VALUE;
		}
		cat.debug("getNumPackages: Quantity " + quantity + " | oItemUOM " + oItemUOM.getUom() + " | UOMQuantity " + oItemUOM.getQuantity() + " | numPacks " + numPacks);
		return numPacks; 
	}
}
