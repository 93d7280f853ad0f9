package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_LPN_Pend_Move;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSPutawayManager
{

private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);

private WMSItemBridge _itemBridge = null;
private WMSTaskCreationHelper oTaskCreationHelper;

/**
 * Answers only yes or no: 0 when the location cannot take another package of this LPN type,
 * Integer.MAX_VALUE when it can. Packages already stored, in transit or targeted by current tasks
 * all count against the limit.
 */
private int getNumPackagesThatMayBeAddedAtPackageLevel(YFS_Location oLocn,
				WMSInventoryStruct oInvStruct, Map applicableLocationCapacities)
{
		cat.beginTimer("<<<---getNumPackagesThatMayBeAddedAtPackageLevel--->>>");
		try
		{
		// With no capacity for the inventory's LPN type, package level putaway is refused (0) even
		// if other capacities exist.
		YFS_Location_Capacity oCapacity = getCapacityForPackagePutaway(oInvStruct, applicableLocationCapacities);
		if (oCapacity == null)
		{
						cat.debug("Location has capacity but is not defined for package level putaway.");
						return 0;
		}
		// The configured package count is narrowed to int here, and every later comparison uses
		// it.
		int maxPackagesInCapacity = (int) oCapacity.getNo_Of_Packages();
		int numPackagesInInventory = 0;
		/**
		 * This holds the LPN numbers of the packages targeted at or held in
		 * the location
		 */
		Set lpnSet = new HashSet();
		// check if there are pending tasks such that any other parallel threads can be identified.
		if (YFCObject.equals(oTaskCreationHelper.getShipNode(), oLocn.getNode_Key()))
		{
						// Tasks are only taken from the helper when its ship node is this
						// location's node. Otherwise only stored and pending inventory is counted.
						List taskList = oTaskCreationHelper.getAllTasksList();
						Iterator oIter = taskList.iterator();
						while (oIter.hasNext())
						{
										YFS_Task oTask = (YFS_Task) oIter.next();
										//only consider if the current tasks filters for that location
										//any consolidations that are done for non package putaway should 
										//get filtered since source lpn is present
										//*For pallet putaways, the source_lpn should be void*
										if (YFCObject.equals(oTask.getTarget_Location_Id(), oLocn.getLocation_Id())
																&& !YFCObject.isVoid(oTask.getSource_LPN_No())
																&& YFCObject.isVoid(oTask.getItem_Id())
																&& YFCObject.equals(oInvStruct.sLPNType,oTask.getSource_LPN_Type()))
										{
														lpnSet.add(oTask.getSource_LPN_No());
										}
						}
		}
		// Task LPNs were already filtered by LPN type, so if they alone reach the maximum the
		// location is full and the two queries below are skipped.
		if (lpnSet.size() >= maxPackagesInCapacity)
		{
						cat.debug(" The location " + oLocn.getLocation_Id() + " can not hold any further packages of type  " + oInvStruct.sLPNType);
						return 0;
		}
		//check LPN_Locations to determine existing inventory
		PLTQueryBuilder lpnlocnbuilder = getLPNQuery("LOCATION_ID", oLocn.getNode_Key(), oLocn.getLocation_Id());
		// Uncommitted rows are read, so changes made earlier in the same transaction are counted.
		// Integer.MAX_VALUE means the row count is not capped.
		List lpnLocnList = YFS_LPN_LocationDBHome.getInstance().listWithWhereUnCommited(getContext(),lpnlocnbuilder, Integer.MAX_VALUE);
		Iterator lpnLocnIter = lpnLocnList.iterator();
		while (lpnLocnIter.hasNext())
		{
						YFS_LPN_Location oLPNLocn = (YFS_LPN_Location) lpnLocnIter.next();
						// Nested LPNs collapse to their outermost LPN, so a pallet of cases counts
						// once. An LPN already added from a task is not counted twice.
						lpnSet.add(oLPNLocn.getOuter_Most_LPN_No());
		}
		//check LPN_Pending_Moves to determine in_transit inventory
		PLTQueryBuilder pendmovebuilder= getLPNQuery("TARGET_LOCATION_ID",oLocn.getNode_Key(),oLocn.getLocation_Id());
		List lpnPendList = YFS_LPN_Pend_MoveDBHome.getInstance().listWithWhereUnCommited(getContext(),pendmovebuilder, Integer.MAX_VALUE);
		Iterator lpnPendIter = lpnPendList.iterator();
		while (lpnPendIter.hasNext())
		{
						YFS_LPN_Pend_Move oLPNPend = (YFS_LPN_Pend_Move) lpnPendIter.next();
						// only pending moves of whole LPNs are counted
						if (!YFCObject.isVoid(oLPNPend.getLPN_No()) && YFCObject.isVoid(oLPNPend.getLPN_Dtl_Key()))
										lpnSet.add(oLPNPend.getLPN_No());
		}
		// LPNs from stored and pending inventory are not filtered by type until here. Only those
		// whose header LPN type equals the inventory's count. Example: max 4 with 3 matching gives
		// MAX_VALUE; with 4 matching it gives 0.
		Iterator lpnSetIter = lpnSet.iterator();
		while (lpnSetIter.hasNext())
		{
						String sLPNNo = (String) lpnSetIter.next();
						YFS_LPN_Hdr oLPN = WMSFactory.getInstance()
														.getCache(getContext()).getLPN(getContext(),sLPNNo,false,false,true);
						if (YFCObject.equals(oInvStruct.sLPNType,oLPN.getLPN_Type()))
										numPackagesInInventory++;
		}
		if (cat.isDebugEnabled())
		{
						cat.debug("After capacity compautations :");
						cat.debug("The MaxPackages configured in capacity: " + maxPackagesInCapacity);
						cat.debug("The Num Of Packages in Inventory: " + numPackagesInInventory);
		}
		if (numPackagesInInventory >= maxPackagesInCapacity)
		{
						cat.debug(" The location " + oLocn.getLocation_Id() + " can not hold any further packages of type  " + oInvStruct.sLPNType);
						return 0;
		}
		else
		{
						cat.debug(" The location " + oLocn.getLocation_Id() +" can hold this package " + oInvStruct.sLPN + 
														" of type  " + oInvStruct.sLPNType);
						return Integer.MAX_VALUE;
		}
}
finally
{
cat.beginTimer("<<<---getNumPackagesThatMayBeAddedAtPackageLevel--->>>");
}
}

private YFS_Location_Capacity getCapacityForPackagePutaway(WMSInventoryStruct oStruct, Map applicableLocationCapacities)
{
		// Returns the first capacity whose packaging type maps to the inventory's LPN type.
		// HashMap iteration order is not fixed, so if several match, which one is returned is not
		// fixed either.
		Iterator keyIter = applicableLocationCapacities.keySet().iterator();
		while (keyIter.hasNext())
		{
						YFS_Location_Capacity oCapacity = (YFS_Location_Capacity) applicableLocationCapacities.get(keyIter.next());
						String sPackageLPNType = getLPNType(oStruct.sEnterpriseCode, oCapacity.getPackaging_Type());
						// If the LPN type of the capacity's packaging type matches the inventory's LPN type, treat this as package putaway capacity definition
						if (!YFCObject.isVoid(oStruct.sLPNType) && !YFCObject.isVoid(sPackageLPNType)
														&& oStruct.sLPNType.equalsIgnoreCase(sPackageLPNType))
						{
										cat.debug("Capacity defined for non standard LPN type : " + oStruct.sLPNType);
										return oCapacity;
						}
		}
		return null;
}


  /**
   * The caller picks the column: LOCATION_ID for stored inventory, TARGET_LOCATION_ID for pending
   * moves. Both are restricted to the node.
   */
  PLTQueryBuilder getLPNQuery(String column,String Node,String LocationId)
  {

		PLTQueryBuilder builder   = new PLTQueryBuilder();
		builder.appendString("NODE_KEY","=",Node); 
		builder.appendAND().appendString(column,"=",LocationId);
		return builder;
  }

  PLTQueryBuilder getItemQuery(String sPackagingType,String sItemKey)
  {

		PLTQueryBuilder builder   = new PLTQueryBuilder();
		builder.appendString("ITEM_KEY","=",sItemKey);
		builder.appendAND().appendString("UOM","=",sPackagingType);
		return builder;
  }

  /**
   * Returns capacities keyed by packaging type; a later capacity with the same packaging type
   * replaces an earlier one. Results are cached per org, item, UOM and location size code. When
   * the cache has an entry, its list is used without re-matching.
   */
  private Map getApplicableLocationCapacityDefinitions(WMSInventoryStruct oInventoryStruct, YFS_Location oLocation) 
  {
		try
		{
		cat.beginTimer("getApplicableLocationCapacityDefinitions");
		WMSPutawayConfigOptimizer confOptimizer = WMSPutawayConfigOptimizer.getInstance(getContext());
		boolean useConfOptimizer = false; 
		List locationCapacities = null;
		String itemClassification = null;
		if(confOptimizer.isLocationCapacityRegistered(oInventoryStruct.sInventoryOrgCode, oInventoryStruct.sItemId, 
                                                            oInventoryStruct.sUOM , oLocation.getLocation_Size_Code()))
		{
		    cat.debug("Capacity of location size "+oLocation.getLocation_Size_Code()+" is already registered for item " +  oInventoryStruct.sItemId );
		    useConfOptimizer = true;
		    locationCapacities = confOptimizer.getApplicableLocationCapacities(oInventoryStruct.sInventoryOrgCode, 
                                                                                        oInventoryStruct.sItemId, 
                                                                                        oInventoryStruct.sUOM , 
                                                                                        oLocation.getLocation_Size_Code());
		}
		else
		{
		    itemClassification = _itemBridge.getCapacityClassificationCode(oInventoryStruct);
		    locationCapacities =  (List)oLocation.getLocation_Size().getLocation_CapacityList();
		}    
		Map retVal = new HashMap();
		boolean atleastOneMatched = false;
		Iterator capacityIter = locationCapacities.iterator();
		while (capacityIter.hasNext())
		{
						YFS_Location_Capacity oCapacity = (YFS_Location_Capacity) capacityIter
														.next();
						if(useConfOptimizer)
						{
						    retVal.put(oCapacity.getPackaging_Type(),oCapacity);
						}
						else
						{
						    if (cat.isDebugEnabled()) {
                                                        cat.debug("Location Capacity Defined: " + oCapacity.getLocation_Size_Code() + "|"
                                                                                        + oCapacity.getPackaging_Type() + "|" + oCapacity.getNo_Of_Packages() + "|" + oCapacity.getItem_Classification_Code());
                                                        cat.debug("itemClassification :"+itemClassification);
                                                    }
						    // A capacity applies only when its enterprise is the inventory org and
						    // its classification equals the item's or is a subclassification of it
						    // under "CAPACITY".
						    boolean match = YFCObject.equals(oInventoryStruct.sInventoryOrgCode,oCapacity.getEnterprise_Code());
						    match = match && (YFCObject.equals(itemClassification, oCapacity.getItem_Classification_Code()) || 
                                                                                                              isSubclassification(oCapacity.getItem_Classification_Code(), itemClassification, 
                                                                                                                                                  "CAPACITY", oInventoryStruct.sInventoryOrgCode));
						    if (match)
						    {
                                                        atleastOneMatched = true;
                                                        cat.debug("Registering capacity of location size "+oLocation.getLocation_Size_Code()+" for an item " +  oInventoryStruct.sItemId );
                                                        confOptimizer.registerApplicableLocationCapacity(oInventoryStruct.sInventoryOrgCode, 
                                                                                                            oInventoryStruct.sItemId, 
                                                                                                            oInventoryStruct.sUOM, oLocation.getLocation_Size_Code(), oCapacity);
                                                        retVal.put(oCapacity.getPackaging_Type(),oCapacity);
						    }
						}
		}
		if(!useConfOptimizer)
		{
		    // Registering null records that nothing applied, so the next lookup for this key takes
		    // the cached path and gets no capacities.
		    if(!atleastOneMatched)
		    {
		        // none of the capacities are applicable - so, register the fact that none of them are applicable 
                        confOptimizer.registerApplicableLocationCapacity(oInventoryStruct.sInventoryOrgCode, 
                                                                            oInventoryStruct.sItemId, 
                                                                            oInventoryStruct.sUOM, oLocation.getLocation_Size_Code(), null);
		    }
		}
		return retVal;

    }
    finally
    {
      cat.beginTimer("getApplicableLocationCapacityDefinitions");
    }
  }
  

/**
 * Reads the "PROD" UOM master. Returns null when it is not defined, which callers treat as no LPN
 * type.
 */
private String getLPNType(String organizationCode, String uom)
{
		YFS_Item_UOM_Master ouomMaster = YCMFactory.getInstance().getCache(
														getContext()).getItemUomMasterList(getContext(),organizationCode, uom, "PROD");
		if (YFCObject.isVoid(ouomMaster))
		{
						cat.debug("Uom Master is not defined");
						return null;
		}
		else
		{
						return ouomMaster.getLPN_Type();

		}
}	
         
  /**
   * The LPN is added only when its type matches the packaging LPN type (ignoring case). The set
   * keeps each LPN once.
   */
  private void trackNumLpnsInInventory(WMSInventoryStruct consolStruct,String sLPNType, Set lpnSet)
  {
		cat.debug("Packaging LPN Type: " + sLPNType + " LPNNo : " + consolStruct.sLPN + " LPNType : " + consolStruct.sLPNType);
		if (!YFCObject.isVoid(sLPNType) && !YFCObject.isVoid(consolStruct.sLPNType) && 
                             consolStruct.sLPNType.equalsIgnoreCase(sLPNType) && !lpnSet.contains(consolStruct.sLPN))
		{
	          lpnSet.add(consolStruct.sLPN);
		}
  }
      
  
  private boolean isOutboundContainer(WMSInventoryStruct oInventoryStruct)
  {
		// A simulated putaway never treats inventory as an outbound container.
		if(simulatePutaway()){
          return false;
        }
		// Inventory without an LPN is never an outbound container.
		if (!YFCObject.isVoid(oInventoryStruct.sLPN))
		{
						YFS_LPN_Hdr oLPN = getLPN(oInventoryStruct);
						if (YFCObject.equals(oLPN.getIs_Outbound_Container(), "Y"))
						{
										return true;
						}
		}
		return false;
  }
  
}
