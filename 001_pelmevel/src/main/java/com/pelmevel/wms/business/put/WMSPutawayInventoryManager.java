/*
 * Keeps per-transaction, in-memory maps of inventory, SKU dedications and activity demands, which
 * putaway suggestion logic queries instead of reading the database each time. getInstance gives
 * each transaction one shared instance and rebinds its context and the two collaborating managers
 * on every call. Lookups such as getZoneItemInventory or isLocnSKUDedicated first run a load step:
 * it filters the given zones through fillZoneList, queries only zones not yet loaded for that item
 * combination, and files each inventory struct under string keys built by the prep*Key methods.
 * updateInventoryMaps adds a suggested struct to those maps, and rollbackSuggestion takes it out
 * again, then restores the location's location counter, pending volume, weight and fill code. The
 * zones field is scratch state rewritten by every fillZoneList call, so each load builds its query
 * from it right after filling it.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_SKU_DedicationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.pickplanning.pla.WMSLocationBreakup;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * WMSPutawayInventoryManager for the inventory maps 
 * which store the associated inventory keys 
 * These maps are used by the Key Rules
 */


public class WMSPutawayInventoryManager
{  
  private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayInventoryManager.class);

  /**
   * Zone ids chosen by the latest fillZoneList call. It is cleared and refilled on every load, so
   * it holds only the zones of the load in progress.
   */
  private java.util.List zones;	  
  private YFSContext ctx;

  /*
   *  These maps are used only by the Key Rules
   *  Do not use these maps
   *
   * Use getZoneItemInventory, getLocationInventory, 
   * getItemInventory or getLPNInventory methods
   * for the zone/location/item info
   */

  private Map _mapZonesReceiptInventory; 
  /**
   * Key from prepZoneItemKey (zone|item|uom|product class|org); the value is a list of
   * WMSInventoryStruct, like every inventory map here.
   */
  private Map _mapZonesItemInventory;
  /**
   * Key from prepLocnReceiptKey (location|receipt header key).
   */
  private Map _mapLocnReceiptInventory; 
  /**
   * Key from prepLocnItemKey (location|item|uom|product class|org). rollbackSuggestion compares
   * this list's size before and after a reset to decide whether to decrement the location counter.
   */
  private Map _mapLocnItemInventory;
  /**
   * Key from prepLocnInventoryKey: the location-item key extended with status, segment, segment
   * type, ship-by date and tag key.
   */
  private Map _mapLocnInventory;
  /**
   * Keyed by the bare location id. Filled by loadLocationInventoryMaps from a location-wide
   * inventory read, and by updateInventoryMaps for suggestions.
   */
  private Map _mapItemLocationInventory;
  /**
   * Keyed by the bare location id and holds LPN entries. updateInventoryMaps adds only structs
   * that have an LPN and no item id.
   */
  private Map _mapLPNLocationInventory;
  
  /*
   * Maintains a map for dedicated locations
   * either zone/item (NODE|ENT||ITEM|UOM|PRDCLASS)
   * is the key
   * OR
   * the zone id is key
   * OR
   * the location id is key
   */

  private Map _mapDedicatedLocations;
  /**
   * Key is prepCloseDedicationKeyInSameAisle. The value is the first YFS_Location recorded for it,
   * because every put is guarded by containsKey.
   */
  private Map _mapCloseDedicatedLocationsInSameAisle;
  /**
   * Key is prepCloseDedicationKey (zone id followed by the dedication attributes). The value is
   * the first YFS_Location recorded for that key.
   */
  private Map _mapCloseDedicatedLocations;
  /**
   * Zone id mapped to a list of YFS_SKU_Dedication. The key holds no item data, so dedications
   * loaded for different items pile up in the same zone list.
   */
  private Map _mapZoneDedicatedLocations;

  /*
   * maintains the number of locations for an item/zoneid combination
   */

  private Map _mapNumLocations;
  
  /*
   * maintains the list of activity demands in a putaway transaction
   * to avoid DB calls
   */

   
  private Map _activityDemands;
  /**
   * Activity demand key mapped to the first YFS_Activity_Demand object loaded for it.
   * getActivityDemandFromCache uses it so callers share one instance per demand.
   */
  private Map _activityDemandMap;
  /**
   * When true, the next getActivityDemands call bypasses its result cache. That call then resets
   * the flag to false, so one refresh covers one query.
   */
  private boolean refreshActivityDemands; 
  
  /**
   * Zone|item|uom|product class|org strings already queried for item inventory. fillZoneList skips
   * them, so each combination is read from the database at most once per instance.
   */
  private HashSet _zoneItemSet;  // Optimization
  /**
   * Zone|node|org|item|uom|product class|segment type|segment strings already queried for
   * dedications, filled by fillZoneList and by the close-dedication loop in
   * loadDedicatedLocations.
   */
  private HashSet _zoneSKUDedicationSet;  // Optimization

  /**
   * Supplies zones and locations by id and loads location maps. getInstance replaces it on every
   * call.
   */
  private WMSPutawayWareHouseManager oPutWHMgr;
  /**
   * Supplies the node key, shipment key, work order, activity code and storage-constraint checks.
   * getInstance replaces it on every call.
   */
  private WMSPutawayManager oPutMgr;

  
  /**
   * Constructor private
   */

  private WMSPutawayInventoryManager(YFSContext ctx, 
                                    WMSPutawayWareHouseManager oPutWHMgr,
				    WMSPutawayManager oPutMgr)
  {
      this.ctx = ctx;
      this.oPutWHMgr = oPutWHMgr;
      this.oPutMgr = oPutMgr;
      // init must run here: the public no-arg constructor skips it, and then every map except
      // zoneStorageConstraintMap stays null.
      init();
  }

  /**
   * Leaves ctx, both managers and all maps except zoneStorageConstraintMap null. Instances made
   * through getInstance go through the private constructor instead.
   */
  public WMSPutawayInventoryManager()
  {
      // do nothing
  }

  /**
   * Returns the Inventory Manager
   * Creates one if not found in the TransactionSingleton 
   */

  public static WMSPutawayInventoryManager getInstance(YFSContext ctx,
                                     WMSPutawayWareHouseManager oPutWHMgr,
				     WMSPutawayManager oPutMgr)

  {
      // The cache is obtained per context, so the singleton below lives as long as that
      // transaction cache.
      WMSTransactionCache cache = 
	  WMSFactory.getInstance().getCache(ctx);

      WMSPutawayInventoryManager oPutInvMgr =
	(WMSPutawayInventoryManager) cache.getTransactionSingleton(WMSPutawayInventoryManager.class);
      
      // Only the first call in a transaction builds the maps. Later calls reuse everything loaded
      // so far.
      if (oPutInvMgr == null)
      {
	// If no WMSPutawayInventoryManager is available, create a new one

	oPutInvMgr = new WMSPutawayInventoryManager(ctx, oPutWHMgr, oPutMgr);
	// Registering the instance lets later getInstance calls in the same transaction find the same
	// maps and caches.
	cache.registerTransactionSingleton(WMSPutawayInventoryManager.class, oPutInvMgr);
      }
      else
      {
	/* If an WMSPutawayInventory Manager is found in the Transaction,
	 * refresh the YFSContext, PutawayManager and PutWHMgr
	 * of the manager.
	 */

	oPutInvMgr.ctx = ctx;
	// A reused instance keeps its maps but takes the caller's context and managers, so later
	// queries and lookups go through the latest ones.
	oPutInvMgr.oPutMgr = oPutMgr;
	oPutInvMgr.oPutWHMgr = oPutWHMgr;
      }
      
      return oPutInvMgr;
  }

  
  /**
   * Creates every map and set empty and clears the refresh flag. Field initializers separately set
   * _callDBForInv to true and create zoneStorageConstraintMap.
   */
  private void init()
  {
    zones = new ArrayList();	  

    _zoneItemSet = new HashSet();
    _zoneSKUDedicationSet = new HashSet();

    _mapZonesReceiptInventory = new HashMap();
    _mapZonesItemInventory = new HashMap();
    _mapLocnReceiptInventory = new HashMap();
    _mapLocnItemInventory = new HashMap();
    _mapLocnInventory = new HashMap();
    _mapLPNLocationInventory = new HashMap();
    _mapItemLocationInventory = new HashMap();
    _mapDedicatedLocations = new HashMap();
    _mapCloseDedicatedLocationsInSameAisle = new HashMap();	  
    _mapCloseDedicatedLocations = new HashMap();	  
    _mapZoneDedicatedLocations = new HashMap();	  
    _mapNumLocations = new HashMap();

    _activityDemands = new HashMap();
    _activityDemandMap = new HashMap();
    refreshActivityDemands = false;
  }

  /**
   * Loads the dedicated locations and the item inventory
   * for the given zones into memory for <b>quick</b> access
   * <ol>
   * <li><b>zoneList:</b> List of zones where inventory is searched for</li>
   * </ol>
   */

  public void loadInventoryDetails(java.util.List zoneList, WMSInventoryStruct oInventoryStruct)
  {
    // Zone ids are logged before and after the dedication load, only when debug logging is on.
    if (cat.isDebugEnabled())
    {
        cat.debug ("1. zoneList is");
        Iterator i = zoneList.iterator();
        while (i.hasNext())
        {
	    YFS_Zone oZone = (YFS_Zone) i.next();
	    cat.debug("ZoneId: " + oZone.getZone_Id());
	}
    }
      
    // Dedications load first. fillZoneList clears the shared zones list on each call, so the item
    // load that follows computes its own zone selection from zoneList.
    loadDedicatedLocations(zoneList, oInventoryStruct);	
    
    if (cat.isDebugEnabled())
    {
        cat.debug ("2. zoneList is");
        Iterator i = zoneList.iterator();
        while (i.hasNext())
        {
	    YFS_Zone oZone = (YFS_Zone) i.next();
	    cat.debug("ZoneId: " + oZone.getZone_Id());
         }
     }

    // Loads item inventory only for zones that pass the enterprise check, need item data and were
    // not queried before for this item combination.
    loadItemInventoryDetails(zoneList, oInventoryStruct);
  }

  
  /**
   * Records a suggested struct at oLocn in the maps. The location id, zone id and zone key are
   * written into the struct first, so it is filed under keys that match this location.
   */
  public void updateInventoryMaps(YFS_Location oLocn, WMSInventoryStruct oInventoryStruct)
  {
      if (cat.isDebugEnabled())
        cat.debug ("Updating Inventory Maps for Location: "
                   + oLocn.getLocation_Id());
      
      // set the location id and zone id

      oInventoryStruct.sLocationId = oLocn.getLocation_Id();

      YFS_Zone oZone = oPutWHMgr.getZone(oLocn.getZone_Id());
      oInventoryStruct.sZoneId = oZone.getZone_Id();
      oInventoryStruct.sZoneKey = oZone.getZone_Key();
      
      // The item-keyed maps get the struct only when it carries an item id. The receipt and
      // location maps below get it in every case.
      if (!YFCObject.isVoid(oInventoryStruct.sItemId))
      {
	updateMap(_mapZonesItemInventory,  
	  prepZoneItemKey(oLocn.getZone_Id(), oInventoryStruct), oInventoryStruct);

	updateMap(_mapLocnItemInventory,  
	  prepLocnItemKey(oLocn.getLocation_Id(), oInventoryStruct), oInventoryStruct);
	
	updateMap(_mapLocnInventory,  
	  prepLocnInventoryKey(oLocn.getLocation_Id(), oInventoryStruct), oInventoryStruct);
      }      

      updateMap(_mapZonesReceiptInventory, 
        prepZoneReceiptKey(oLocn.getZone_Id(), oInventoryStruct), oInventoryStruct);

      updateMap(_mapLocnReceiptInventory, 
        prepLocnReceiptKey(oLocn.getLocation_Id(), oInventoryStruct), oInventoryStruct);

      // Keyed by the bare location id, so getItemInventory sees the suggestion without another
      // inventory read.
      updateMap(_mapItemLocationInventory, oLocn.getLocation_Id(), oInventoryStruct);

      // update the LPN specific map if it has LPN
      
      if ((!YFCObject.isVoid(oInventoryStruct.sLPN)) &&
          (YFCObject.isVoid(oInventoryStruct.sItemId)))
      {
	// Only whole-LPN suggestions (an LPN and no item id) go into the LPN map.
	updateMap(_mapLPNLocationInventory, oLocn.getLocation_Id(), oInventoryStruct);
      }
      
      // Dumps all maps, but only with debug logging on.
      printInventoryMaps();
  }

  /**
   * Reverses a suggestion. It removes or reduces the struct in each map, decrements the zone's
   * location counter when the location-item list shrank, then lowers the location's pending volume
   * and weight and may mark it empty.
   */
  public void rollbackSuggestion(WMSLocationBreakup oLoc, double dQtyToReduce,
                                 WMSPutawayHistogram oHistogram, 
                                 boolean bPartial)
  {
      WMSInventoryStruct oInventoryStruct = oLoc.oInvStruct;
      String sLocId = oInventoryStruct.sLocationId;
      String sZoneId = oInventoryStruct.sZoneId;

      if (cat.isDebugEnabled())
      {
        cat.debug ("Reseting Inventory Maps for Location: "
                 + sLocId);
	cat.debug ("Zone Id for Inv Struct is " + sZoneId);
	cat.debug ("dQtyToReduce is " + dQtyToReduce);
      }

      // The location-item key is built before any reset so the list size can be compared before
      // and after.
      String locItemKey = prepLocnItemKey(oInventoryStruct.sLocationId,oInventoryStruct);
      
      List oList = (List)_mapLocnItemInventory.get(locItemKey);

      double dSize = 0;
      double dSizeAfterReset = 0;
      
      // A missing list counts as size 0.
      if (oList != null)
      {
	dSize = oList.size();
      }
      
      if (!YFCObject.isVoid(oInventoryStruct.sItemId))
      {
	// Only this map receives dQtyToReduce; the later calls pass 0. With 0, resetMap removes a
	// matching entry only if its quantity already reads 0. That happens when the entry is the same
	// struct object just reduced to 0 here. Example: a struct of 5 added by updateInventoryMaps to
	// every map, reduced by 5, drops to 0 and is removed here; the zone and receipt lists hold
	// that same object, so their zero-quantity calls remove it too. This call must therefore stay
	// first.
	resetMap(_mapLocnItemInventory,         		      
	  prepLocnItemKey(sLocId, oInventoryStruct), oInventoryStruct,dQtyToReduce);

	// Reset with 0: removes the zone-item entry only if the matching struct's quantity is now 0.
	resetMap(_mapZonesItemInventory, 
	  prepZoneItemKey(sZoneId, oInventoryStruct), oInventoryStruct,0);

	
	// Same zero-quantity reset for the location-inventory list.
	resetMap(_mapLocnInventory,  
	  prepLocnInventoryKey(sLocId, oInventoryStruct), oInventoryStruct,0);
	
      }      

      // Receipt maps are reset whether or not the struct has an item id, matching how
      // updateInventoryMaps added to them.
      resetMap(_mapZonesReceiptInventory,         
               prepZoneReceiptKey(sZoneId, oInventoryStruct), oInventoryStruct,0);

      resetMap(_mapLocnReceiptInventory, 
               prepLocnReceiptKey(sLocId, oInventoryStruct), oInventoryStruct,0);

      // Location-level list keyed by the bare location id, reset with 0 like the others.
      resetMap(_mapItemLocationInventory, sLocId, oInventoryStruct,0);
      
      if ((!YFCObject.isVoid(oInventoryStruct.sLPN)) &&
	  (YFCObject.isVoid(oInventoryStruct.sItemId)))
      {
	// Mirrors the LPN-only condition used when the struct was added.
	resetMap(_mapLPNLocationInventory, sLocId, oInventoryStruct,0);
      }

      // After a removal that emptied the list, resetMap has dropped the key, so get returns null
      // and the size stays 0.
      List oListAfterReset = (List)_mapLocnItemInventory.get(locItemKey);

      if (oListAfterReset != null)
      {
	dSizeAfterReset = oListAfterReset.size();
      }

      // Reduce the count by one for the number of locations 
      // if entire Quantity is reduced, means empty location.
      if (!YFCDoubleUtils.equals(dSize, dSizeAfterReset)) 
      {	
	// A changed size means resetMap removed an entry from the location-item list, so one location
	// fewer is counted for this zone and SKU. Example: sizes 1 before and 0 after, with the key
	// removed, decrement the counter; sizes 2 and 2 leave it alone.
	String zoneItemKey = prepZoneItemKey(oInventoryStruct.sZoneId, oInventoryStruct);

	// The counter exists only if getNumLocations or getZoneItemInventory ran for this key;
	// otherwise nothing is counted.
	YFCCounter oCounter = (YFCCounter)_mapNumLocations.get(zoneItemKey);
	
	if (oCounter != null)
	{
	  oCounter.decrement();
	}
	
      }
      
      printInventoryMaps();
      
      // Runs after the map updates and receives the same quantity and the partial flag.
      resetTranAttrsForLocn(oLoc, dQtyToReduce, oHistogram, bPartial);

  }

  /**
   * Reads the ship node by primary key to get its locale code. Item dimensions are converted to
   * that locale before volume and weight are subtracted.
   */
  private YFCLocale getNodeLocale (String sNode) {
    YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(getContext(),sNode);
    return YFCLocale.getYFCLocale (oShipNode.getLocalecode());
  }
  
  /**
   * Subtracts the rolled-back quantity's volume and weight from the location's pending-in totals
   * and sets fill code "0" when the location counts as empty again. When it does, the histogram
   * forgets the location's usage.
   */
  private void resetTranAttrsForLocn(WMSLocationBreakup oLoc, double dQtyToReduce, 
                                     WMSPutawayHistogram oHistogram, boolean bPartial) {
    
    // check if Tran Locn Attrs available for Location
    YFS_Location oLocn = oLoc.oLocn;
    // Without a location object there are no transaction attributes to adjust, so the histogram is
    // also left alone.
    if (oLocn == null) {
      return;
    }
    YFS_Tran_Locn_Attrs oTranAttrs = oLocn.getTran_Locn_Attrs();
    
    String sItemId = oLoc.oInvStruct.sItemId;
    String sUom = oLoc.oInvStruct.sUOM;
    String sProductClass = oLoc.oInvStruct.sProductClass;
    String sEntCode = oLoc.oInvStruct.sEnterpriseCode;
    String sNodeKey = oLocn.getNode_Key();

    // Splits dQtyToReduce into package levels: each YFS_Item_UOM key maps to an Integer count for
    // that level.
    Map oItemUomMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp
      (ctx, sItemId, sUom, sProductClass, sEntCode, sNodeKey, dQtyToReduce);
    Iterator itr = (oItemUomMap.entrySet()).iterator();
    
    while(itr.hasNext()) {    
      Map.Entry o = (Map.Entry)itr.next();
      YFS_Item_UOM oItemUom = (YFS_Item_UOM)o.getKey();
      Integer qty = (Integer)o.getValue();
      // skip package levels without quantity
      if (qty == null || qty.doubleValue() == 0) {
        // Levels with a null or zero count add no volume or weight and are skipped.
        continue;
      }
      double dQty = qty.doubleValue();
      cat.debug( "Inside resetInMemoryAttributes:" + oItemUom.getUom() +
                 ":Qty:" + dQty + ":Using:" + o.getValue());
      // The UOM's dimensions are converted to the node's locale so they match the units of the
      // location's pending totals.
      YCPDimension oDim = WMSCapacityUtil.getInstance().convertDimensionToLocale(getContext(), getNodeLocale (sNodeKey), oItemUom);
      // Infinite-capacity locations do not track pending volume or weight, so only finite ones are
      // reduced. Example: 3 units of a level with volume 2.0 and weight 1.5 lower pending volume
      // by 6.0 and pending weight by 4.5.
      if (!oLocn.getLocation_Size().getIs_Infinite_Capacity().equals("Y")) {
        oTranAttrs.setPend_In_Volume(oTranAttrs.getPend_In_Volume() - 
                                 (dQty * oDim.getVolume())); 

        oTranAttrs.setPend_In_Weight(oTranAttrs.getPend_In_Weight() - 
                                 (dQty * oDim.getWeight())); 
      
      }
    }
      
    // check if pend In volume and weight is zero
    cat.debug( "---------------Pend In Volume-----------" + 
               oTranAttrs.getPend_In_Volume());
    cat.debug( "---------------Pend In Weight-----------" + 
               oTranAttrs.getPend_In_Weight());

    // A finite location is marked empty ("0") only when both pending totals are back to zero
    // within YFCDoubleUtils' comparison. An infinite location is marked empty whenever the
    // rollback is not partial.
    if (!oLocn.getLocation_Size().getIs_Infinite_Capacity().equals("Y")) {
      if (YFCDoubleUtils.equals(0, oTranAttrs.getPend_In_Volume()) &&
          YFCDoubleUtils.equals(0, oTranAttrs.getPend_In_Weight())) {
        cat.debug( "Setting the Location fill code empty for " + 
                   oLocn.getLocation_Id());
        oTranAttrs.setFill_Code("0");
      }
    } else {
      if (!bPartial) 
      {
        cat.debug( "Setting the Location fill code empty for Infinite Location " + 
                   oLocn.getLocation_Id());
        oTranAttrs.setFill_Code("0");
      }
    }

    // The histogram rolls back the location's usage and clears its result-set map only when the
    // fill code is now "0", whether set above or already "0".
    if (YFCCommon.equals("0",oTranAttrs.getFill_Code()))
    {
        // rollback the location usage on histogram , if any
	
        oHistogram.rollbackSuggestionOnHistogram(oLocn);
	oHistogram.clearResultSetMap();
    }
    
  }

  /**
   * The early return skips walking every map when debug logging is off.
   */
  private void printInventoryMaps()
  {
      if (!cat.isDebugEnabled())
         return;
    
      printInventoryMap("ZoneItemInventoryMap", _mapZonesItemInventory);
      printInventoryMap("LocnItemInventoryMap", _mapLocnItemInventory);	
      printInventoryMap("LocnInventoryMap", _mapLocnInventory);	      
      printInventoryMap("ZoneReceiptInventoryMap", _mapZonesReceiptInventory);
      printInventoryMap("LocnReceiptInventoryMap", _mapLocnReceiptInventory);	
      printInventoryMap("ItemLocationInventoryMap", _mapItemLocationInventory);
      printInventoryMap("LPNLocationInventoryMap", _mapLPNLocationInventory);
  }

  /**
   * Each key is cast to String and each value to List of WMSInventoryStruct. Every map passed here
   * is filled only through updateMap or with lists from the inventory reads.
   */
  private void printInventoryMap(String sMap, Map oMap)
  {
      if (!cat.isDebugEnabled())
         return;
    
      cat.debug("Printing the map: " + sMap);
      
      Set oSet = oMap.entrySet();
      
      Iterator i = oSet.iterator();
      
      while (i.hasNext())
      {
	Map.Entry oEntry = (Map.Entry) i.next();

	String key = (String)oEntry.getKey();

	cat.debug("\n" + key);
	
	List oList = (List) oEntry.getValue();
	
	for (int j = 0; j < oList.size(); j++)
	{
	  WMSInventoryStruct oStruct = (WMSInventoryStruct) oList.get(j);
	  
	  printInventory(oStruct);
	}
      }
      
  }

  /**
   * Logs the fields of one inventory struct, one debug line each.
   */
  private void printInventory(WMSInventoryStruct oInvStruct)
  {
      if (!cat.isDebugEnabled())
         return;

      cat.debug("Printing Inventory");
      
      cat.debug("ItemId: " + oInvStruct.sItemId);
      
      cat.debug("UOM: " + oInvStruct.sUOM);
      
      cat.debug("ProductClass: " + oInvStruct.sProductClass);
      
      cat.debug("EnterpriseCode: " + oInvStruct.sEnterpriseCode);
      
      cat.debug("InvOrgCode: " + oInvStruct.sInventoryOrgCode);
      
      cat.debug("InventoryStatus: " + oInvStruct.sInventoryStatus);
      
      cat.debug("LPN: " + oInvStruct.sLPN);

      cat.debug("LPNType: " + oInvStruct.sLPNType);
      
      cat.debug("ReceiptHeaderKey: " + oInvStruct.sReceiptHeaderKey);

      cat.debug("ReceiptNo: " + oInvStruct.sReceiptNo); 
      
      cat.debug("SegmentType: " + oInvStruct.sSegmentType);
      
      cat.debug("Segment: " + oInvStruct.sSegment);
      
      cat.debug("LocationId: " + oInvStruct.sLocationId);
      
      cat.debug("InventoryItemKey: " + oInvStruct.sInventoryItemKey);
      
      cat.debug("InventoryTagKey: " + oInvStruct.sInventoryTagKey);      
            
      cat.debug("InventoryQuantity: " + oInvStruct.dQuantity);
      
      cat.debug("InventoryPendQuantity: " + oInvStruct.dPendOutQty);

  }

  /**
   * Appends the struct to the list under key, creating the list on first use. Nothing checks for
   * duplicates, so adding the same struct twice makes two entries.
   */
  private void updateMap(Map oMap, String key, WMSInventoryStruct oInventoryStruct)
  {
      if (cat.isDebugEnabled())
        cat.debug("key: " + key);
      
      List oList = null;

      if (!oMap.containsKey(key))
      {
	if (cat.isDebugEnabled())
          cat.debug("Map does not contain: " + key);
	
	oList = new ArrayList();
	oList.add(oInventoryStruct);
	oMap.put(key, oList);
	
	if (cat.isDebugEnabled())
          cat.debug("Inventory List size: " + oList.size());
      }
      else
      {
	if (cat.isDebugEnabled())
          cat.debug("Map contains: " + key);
	
	oList = (List) oMap.get(key);
	oList.add(oInventoryStruct);
	
	if (cat.isDebugEnabled())
          cat.debug("Inventory List size: " + oList.size());
      }
  }

  /**
   * Reduces the first suitable struct in the list under key and removes it when its quantity hits
   * zero. A key that is absent is ignored.
   */
  private void resetMap(Map oMap, String key, WMSInventoryStruct oInventoryStruct,
                        double dQtyToReduce)
  {
      if (cat.isDebugEnabled())
        cat.debug("key: " + key);
    
      List oList = null;

      if (oMap.containsKey(key))
      {
	if (cat.isDebugEnabled())
          cat.debug("Map contains: " + key);
	
	oList = (List) oMap.get(key);
	
	Iterator i = oList.iterator();
	
	while (i.hasNext())
	{
	    WMSInventoryStruct oListInvStruct = (WMSInventoryStruct)i.next();
	    
	    // Matching goes through sameInvStruct, so an entry that differs only in status, segment,
	    // LPN or receipt still counts as the same.
	    if (sameInvStruct(oListInvStruct, oInventoryStruct))
	    {
		// A matching entry that covers the reduction is reduced, and the loop stops there. A
		// matching entry smaller than the reduction and not zero is skipped, and the search moves
		// on. Example: matching entries of 2 and 7 reduced by 5 leave 2 and 2.
		if (YFCDoubleUtils.greaterThanEqualTo(oListInvStruct.dQuantity, dQtyToReduce))
		{
		    oListInvStruct.dQuantity = oListInvStruct.dQuantity - dQtyToReduce;

		    // Exact == is used here, not YFCDoubleUtils, so only an exact zero removes the entry.
		    if (oListInvStruct.dQuantity == 0)
		    	i.remove();

		    break;
		}
		else
		{
		    // A matching entry already at zero is removed, and the loop stops there, even though
		    // no quantity was subtracted.
		    if (oListInvStruct.dQuantity == 0)
		    {
		      i.remove();
		      break;
		    }    
		}    
	    }	    	    
	}

	// An emptied list drops its key, so containsKey lookups such as isLocnHavingSameSKU and
	// isLocnHavingSameReceipt report the location as lacking it.
	if (oList.size() == 0)
	{
	    oMap.remove(key);
	}
	
	if (cat.isDebugEnabled())
        cat.debug("Inventory List size: " + oList.size());
      }
  }

  /**
   * Structs are equal here when location, inventory org, item, product class and UOM match.
   * Status, segment, LPN, receipt and quantity are not compared.
   */
  private boolean sameInvStruct(WMSInventoryStruct oInvStruct1, WMSInventoryStruct oInvStruct2)
  {
      if ((YFCCommon.equals(oInvStruct1.sLocationId, oInvStruct2.sLocationId)) &&
	  (YFCCommon.equals(oInvStruct1.sInventoryOrgCode, oInvStruct2.sInventoryOrgCode)) &&
	  (YFCCommon.equals(oInvStruct1.sItemId, oInvStruct2.sItemId)) &&
	  (YFCCommon.equals(oInvStruct1.sProductClass, oInvStruct2.sProductClass)) &&
	  (YFCCommon.equals(oInvStruct1.sUOM, oInvStruct2.sUOM)) )
      {
	  return true;
      }
      else
      {
	  return false;
      }
  }
  /**
   * Checks if the Location passed in is SKU dedicated
   */

  public boolean isLocnSKUDedicated(YFS_Location oLocn, WMSInventoryStruct oInventoryStruct)
  {
    // Dedications for the location's zone are loaded first; a zone already loaded for this
    // dedication combination costs no new query.
    java.util.List zoneList = new ArrayList();

    YFS_Zone oZone = oPutWHMgr.getZone(oLocn.getZone_Id());
    
    zoneList.add(oZone);
    
    // this call ensures the dedicated locations are loaded in the 
    // the memory maps

    loadDedicatedLocations(zoneList, oInventoryStruct);
    
    // The stored key combines the dedication's location id with the query struct's node, org,
    // item, UOM, product class, status, segment type and segment. A match therefore needs a load
    // made with the same struct attributes.
    String key = prepSKUDedicationKey(oLocn.getLocation_Id(), oInventoryStruct);
    
    if (_mapDedicatedLocations.containsKey(key))
    {
      return true;
    }
    
    return false;
  }

  /**
   * Returns the cached dedication for this location and struct attributes, or null when
   * isLocnSKUDedicated finds none.
   */
  public YFS_SKU_Dedication getLocnSKUDedicationObject(YFS_Location oLocn, WMSInventoryStruct oInventoryStruct)
  {
      YFS_SKU_Dedication oSKUDed = null;
      
      String key = prepSKUDedicationKey(oLocn.getLocation_Id(), oInventoryStruct);
      
      if (isLocnSKUDedicated(oLocn, oInventoryStruct))
      {
	  oSKUDed = (YFS_SKU_Dedication)_mapDedicatedLocations.get(key);
      }

      return oSKUDed;
  }

  /**
   * Loads dedications for the zone, then returns that zone's dedication list. That list holds
   * every dedication in the zone loaded so far for any item, and it is the map's own list, not a
   * copy. Zones with none get a new empty list.
   */
  public List getZoneSKUDedicationLocations(YFS_Zone oZone, WMSInventoryStruct oInventoryStruct)
  {
      java.util.List zoneList = new ArrayList();

      zoneList.add(oZone);
      
      // this call ensures the dedicated locations are loaded in the 
      // the memory maps

      loadDedicatedLocations(zoneList, oInventoryStruct);

      List outList;

      if (_mapZoneDedicatedLocations.containsKey(oZone.getZone_Id()))
      {
	  outList = (List)_mapZoneDedicatedLocations.get(oZone.getZone_Id());
      }      
      else
      {
	  outList = new ArrayList();
      }

      return outList;
  }

  /**
   * Returns the location itself when it is dedicated to the struct's SKU. Otherwise it returns the
   * first dedicated location recorded under the zone's close-dedication key, or null. No load runs
   * for that key beyond the one isLocnSKUDedicated does for the location's zone.
   */
  public YFS_Location  getACloseDedicatedLocation(YFS_Location oLocn, WMSInventoryStruct oInventoryStruct)
  {
    try
    {
      cat.beginTimer("<<<---getACloseDedicatedLocation--->>>");
      YFS_Location retVal = null;
      boolean isLocnSKUDedicated = false;
      isLocnSKUDedicated = isLocnSKUDedicated(oLocn, oInventoryStruct);
      String sKey = "";
      if (isLocnSKUDedicated) {
        retVal = oLocn;
      }
      else
      {
        // The close key is zone id plus node and SKU attributes, with no location part, so it
        // finds any recorded location for that SKU and zone.
        sKey = prepCloseDedicationKey(oLocn.getZone_Id(), oInventoryStruct);
        if (cat.isDebugEnabled())
          cat.debug("getting Locn for prepCloseDedicationKey: " + sKey );
        
        if (_mapCloseDedicatedLocations.containsKey(sKey))
        {
          retVal = (YFS_Location) _mapCloseDedicatedLocations.get(sKey);
        }
      }
      return retVal;
    }
    finally
    {
      cat.endTimer("<<<---getACloseDedicatedLocation--->>>");
    }
  }
  
  /**
   * Same as the two-argument form, except that searchInSameAisle switches to the map keyed by
   * zone, SKU attributes and the location's aisle number.
   */
  public YFS_Location getACloseDedicatedLocation(YFS_Location oLocn, WMSInventoryStruct oInventoryStruct, boolean searchInSameAisle)
  {
    try
    {
      cat.beginTimer("<<<---getACloseDedicatedLocation--->>>");
      YFS_Location retVal = null;
      boolean isLocnSKUDedicated = false;
      isLocnSKUDedicated = isLocnSKUDedicated(oLocn, oInventoryStruct);
      String sKey = "";
      if (isLocnSKUDedicated) {
        retVal = oLocn;
      }
      else
      {
        if (searchInSameAisle) {
          // The aisle map is filled only from close dedications: those in zones whose primary bulk
          // zone is one of the loaded zones.
          sKey = prepCloseDedicationKeyInSameAisle(oLocn.getZone_Id(), oLocn, oInventoryStruct);
          if (cat.isDebugEnabled())
              cat.debug("getting Locn for prepCloseDedicationKeyInSameAisle: " + sKey );
            
          if (_mapCloseDedicatedLocationsInSameAisle.containsKey(sKey))
          {
            retVal = (YFS_Location) _mapCloseDedicatedLocationsInSameAisle.get(sKey);
          }
        }
        else
        {
          sKey = prepCloseDedicationKey(oLocn.getZone_Id(), oInventoryStruct);
        
          if (cat.isDebugEnabled())
            cat.debug("getting Locn for prepCloseDedicationKey: " + sKey );
            
          if (_mapCloseDedicatedLocations.containsKey(sKey))
          {
            retVal = (YFS_Location) _mapCloseDedicatedLocations.get(sKey);
          }
        }
      }
      return retVal;
    }
    finally
    {
      cat.endTimer("<<<---getACloseDedicatedLocation--->>>");
    }
  }

  /**
   * Returns the live counter of distinct locations holding the SKU in the zone, computing it
   * through getZoneItemInventory on first use. rollbackSuggestion decrements this same object.
   */
  public YFCCounter getNumLocations(YFS_Zone oZone, WMSInventoryStruct oInventoryStruct)
  {
      String key = prepZoneItemKey(oZone.getZone_Id(), oInventoryStruct);
      
      if (!_mapNumLocations.containsKey(key))
      {
	  getZoneItemInventory(oInventoryStruct, oZone);
      }

      return (YFCCounter)_mapNumLocations.get(key);
  }
    
  /**
   * Returns a list of same sku items in a zone
   */

  public List getZoneItemInventory(WMSInventoryStruct oInventoryStruct, YFS_Zone oZone)
  {
    try
    {
      cat.beginTimer("<<<---getZoneItemInventory--->>>");
      
      java.util.List zoneList = new ArrayList();	  

      zoneList.add(oZone);
    
      // Queries inventory only for this zone, and only when the zone needs item data and was not
      // queried before for this item combination.
      loadItemInventoryDetails(zoneList, oInventoryStruct);
      
      String zoneItemKey = prepZoneItemKey(oZone.getZone_Id(), oInventoryStruct);

      if (cat.isDebugEnabled())
        cat.debug("zoneItemKey: " + zoneItemKey);
      
      // No entry, for example in a zone that needs no item query, gives an empty list rather than
      // null.
      List outList = (List)_mapZonesItemInventory.get(zoneItemKey);

      if (outList == null)
      {
	outList = new ArrayList();
      }
      if (cat.isDebugEnabled())
        cat.debug("getZoneItemInventory.size(): " + outList.size());
      
      // Counts distinct location ids among the structs. Example: structs at A, A and B give a
      // counter of 2.
      HashSet locations = new HashSet();

      Iterator i = outList.iterator();
      
      while (i.hasNext())
      {
	WMSInventoryStruct oStruct = (WMSInventoryStruct) i.next();
	
	locations.add(oStruct.sLocationId);
      }

      // A fresh counter replaces the old one on every call, so earlier rollbackSuggestion
      // decrements are replaced by a recount.
      _mapNumLocations.put(zoneItemKey, new YFCCounter(locations.size()));
      
      return outList;  
    }
    finally
    {
      cat.endTimer("<<<---getZoneItemInventory--->>>");
    }
  }	

  /**
   * Returns a list of same receipts in a zone
   */

  public List getZoneReceiptInventory(WMSInventoryStruct oInventoryStruct, YFS_Zone oZone)
  {
    // Receipt lists come from the same item load: loadItemInventoryDetails files each loaded
    // struct under its receipt keys too. A zone skipped by the item-query filter therefore has no
    // receipt entries.
    java.util.List zoneList = new ArrayList();	  

    zoneList.add(oZone);
    
    loadItemInventoryDetails(zoneList, oInventoryStruct);

    // Key is zone id|receipt header key. A null receipt key becomes the text "null".
    String zoneReceiptKey = prepZoneReceiptKey(oZone.getZone_Id(), oInventoryStruct);
    
    List outList = (List)_mapZonesReceiptInventory.get(zoneReceiptKey);

    if (outList == null)
    {
      outList = new ArrayList();
    }

    return outList;  
  }	
  
  /**
   * Checks for location having same SKU
   */

  public boolean isLocnHavingSameSKU(YFS_Location oLocn, WMSInventoryStruct oInventoryStruct)
  {
      try
      {
        cat.beginTimer("<<<---isLocnHavingSameSKU--->>>");
        // Loads item inventory for the location's zone before checking whether the location-item
        // key exists.
        YFS_Zone oZone = oPutWHMgr.getZone(oLocn.getZone_Id());

	java.util.List zoneList = new ArrayList();	  

	zoneList.add(oZone);

	loadItemInventoryDetails(zoneList, oInventoryStruct);

	String key = prepLocnItemKey(oLocn.getLocation_Id(), oInventoryStruct);
     
        if (cat.isDebugEnabled())
          cat.debug("locnItemKey: " + key);
          
	// A key exists only while its list is non-empty, because resetMap drops emptied keys.
	if (!_mapLocnItemInventory.containsKey(key))
	{
	  return false;
	}

	return true;
      }
      finally
      {
        cat.endTimer("<<<---isLocnHavingSameSKU--->>>");
      }
  }	
  
  /**
   * Returns the same items in a location
   */

  public List getLocnSameSKU(YFS_Location oLocn, WMSInventoryStruct oInventoryStruct)
  {

    // Returns the map's own list when the location holds the SKU, or a new empty list otherwise.
    List outList = new ArrayList();
    
    String key = prepLocnItemKey(oLocn.getLocation_Id(), oInventoryStruct);
	
    if (isLocnHavingSameSKU(oLocn, oInventoryStruct))
    {
        outList = (List)_mapLocnItemInventory.get(key);	
    }
    return outList;
  }	
			
  /**
   * Checks for location having same receipt
   */

  public boolean isLocnHavingSameReceipt(YFS_Location oLocn, WMSInventoryStruct oInventoryStruct)
  {
    // True when some loaded or suggested struct in this location carries the struct's receipt
    // header key.
    YFS_Zone oZone = oPutWHMgr.getZone(oLocn.getZone_Id());
	  
    java.util.List zoneList = new ArrayList();	  

    zoneList.add(oZone);
    
    loadItemInventoryDetails(zoneList, oInventoryStruct);

    String key = prepLocnReceiptKey(oLocn.getLocation_Id(), oInventoryStruct);

    if (_mapLocnReceiptInventory.containsKey(key))
    {
        return true;
    }
    return false;
  }
  
  /**
   * Unlike the other getters, this returns null rather than an empty list when nothing matches the
   * full location-inventory key.
   */
  public List getLocationInventory(YFS_Location  oLocn, WMSInventoryStruct oInventoryStruct)
  {
    YFS_Zone oZone = oPutWHMgr.getZone(oLocn.getZone_Id());

    java.util.List zoneList = new ArrayList();	  

    zoneList.add(oZone);
    
    loadItemInventoryDetails(zoneList, oInventoryStruct);

    String key = prepLocnInventoryKey(oLocn.getLocation_Id(), oInventoryStruct);

    if (_mapLocnInventory.containsKey(key))
    {
	return (List) _mapLocnInventory.get(key);
    }    

    return null;
  }
  
  /**
   * Reads the location's inventory from the location-keyed map. On a miss it runs
   * loadLocationInventoryMaps and reads again. The result can still be null when the location is
   * not empty and _callDBForInv is false.
   */
  public List getItemInventory(YFS_Location location)
  {
    try
    {
      cat.beginTimer("<<<---getItemInventory--->>>");
      
      if (cat.isDebugEnabled())
      {
	 cat.debug("_mapItemLocationInventory.size(): " + _mapItemLocationInventory.size());	
	 cat.debug("Searching for key: |" + location.getLocation_Id() + "|"); 
	 cat.debug("_mapItemLocationInventory contains keys:");
	 
	 Iterator i = _mapItemLocationInventory.keySet().iterator();
	 
	 while (i.hasNext())
	 {
	   cat.debug("|" + (String)i.next() + "|");
	 }	 
      }
      
      // Entries may come from updateInventoryMaps as well as from an earlier load.
      List inventory = (List)_mapItemLocationInventory.get(location.getLocation_Id());      
      
      if (cat.isDebugEnabled() && inventory != null)
        cat.debug("inventory.size(): " + inventory.size());
      
      
      if (inventory == null)
      {
	  loadLocationInventoryMaps(location);
	  inventory = (List)_mapItemLocationInventory.get(location.getLocation_Id());
      }    
      
      return inventory;
    }
    finally
    {
      cat.endTimer("<<<---getItemInventory--->>>");
    }
    
  }

  /**
   * Same lazy load as getItemInventory, but returns the LPN list for the location.
   */
  public List getLPNInventory(YFS_Location location)
  {
    
    try
    {
      cat.beginTimer("<<<---getLPNInventory--->>>");
    
      List inventory = (List)_mapLPNLocationInventory.get(location.getLocation_Id());
      
      if (inventory == null)
      {
	  loadLocationInventoryMaps(location);
	  inventory = (List)_mapLPNLocationInventory.get(location.getLocation_Id());
      }    
      
      return inventory;
    }
    finally
    {
      cat.endTimer("<<<---getLPNInventory--->>>");
    }
    
    
  }

  /**
   * Decides whether the zone accepts the struct's inventory organization, and caches the answer
   * per zone, org and item for the rest of this instance's life.
   */
  public boolean isEnterpriseDedicationSatisfied(YFS_Zone oZone, WMSInventoryStruct oInventoryStruct)
  { 
    boolean bZoneOKForEnterprise = true;
    String zoneEnt="";
    try
    {
      cat.beginTimer("<<<---isEnterpriseDedicationSatisfied--->>>");
      // The cache key joins zone id, org code and item id with no separators.
      String key = oZone.getZone_Id() + oInventoryStruct.sInventoryOrgCode +  oInventoryStruct.sItemId ;
      Boolean isSatisfied =(Boolean) zoneStorageConstraintMap.get(key);
      if(isSatisfied != null)
      {
        // A cached answer returns before bZoneOKForEnterprise changes, so the finally block logs
        // no rejection trace for it.
        return isSatisfied.booleanValue();
      }
      if(oZone != null)
      {
        List colZoneEnterpriseList = oZone.getZoneEnterpriseList();

        // A zone with no enterprise list accepts any organization. Otherwise the result starts
        // false, and only the first entry whose enterprise code equals the struct's org code
        // decides, through the putaway manager's storage-constraint check.
        if(colZoneEnterpriseList.size() > 0)
        {
          bZoneOKForEnterprise = false;
          for(Iterator i = colZoneEnterpriseList.iterator(); i.hasNext();)
          {
            YFS_Zone_Enterprise oZoneEnterprise = (YFS_Zone_Enterprise)i.next();
            cat.debug(oZoneEnterprise.getEnterprise_Code() + "|" + oInventoryStruct.sInventoryOrgCode);
            if(YFCObject.equals(oZoneEnterprise.getEnterprise_Code(), oInventoryStruct.sInventoryOrgCode))
            {
              bZoneOKForEnterprise = oPutMgr.isStorageConstraintsSatisfied(oZoneEnterprise, oInventoryStruct);		      
              // Breaking from the loop, though validation for other enterprises may succeed.	   
              break;
            }    
          }    
        }     
      }
      // Put the value in the cache so the same zone, enterprise and item
      // combination is not evaluated again
      isSatisfied = new Boolean(bZoneOKForEnterprise);      
      // The stored answer is reused for later calls with the same zone, org and item, so storage
      // constraints are not evaluated again in this transaction.
      zoneStorageConstraintMap.put(key, isSatisfied);
      return bZoneOKForEnterprise;
    }
    finally
    {
      // Rejections are written to the XML trace with the zone and the current organization.
      if(!bZoneOKForEnterprise)
      {
          cat.xmltrace("Rejected_zone_due_to_zone-enterprise_dedication_violation");
          cat.xmlTraceDetail("Zone_Id", oZone.getZone_Id());
          cat.xmlTraceDetail("Enterprise_Dedications", zoneEnt);
          cat.xmlTraceDetail("Current_Enterprise", oInventoryStruct.sInventoryOrgCode);
      }
      cat.endTimer("<<<---isEnterpriseDedicationSatisfied--->>>");       
    }
   
  }

  /**
   * Returns the instance loaded earlier for the same demand key, so changes made to it are seen by
   * other callers. Unknown demands are returned unchanged.
   */
  public YFS_Activity_Demand getActivityDemandFromCache(YFS_Activity_Demand oActivityDemand)
  {
    String key = oActivityDemand.getActivity_Demand_Key();
    if (_activityDemandMap.containsKey(key))
    {
      return (YFS_Activity_Demand)_activityDemandMap.get(key);
    }
    
    return oActivityDemand;
  } 
   
  public List getActivityDemands(WMSInventoryStruct oInventoryStruct)
  {    
    
    // An empty activity group becomes a single space inside the three-argument method.
    return getActivityDemands(oInventoryStruct, "");
    
  }

  public List getActivityDemands(WMSInventoryStruct oInventoryStruct, String sFromActivityGroup)
  {
    // The shipment key comes from the putaway manager for this struct.
    String sShipmentKey = oPutMgr.getShipmentKey(oInventoryStruct);
    
    return getActivityDemands(oInventoryStruct, sFromActivityGroup, sShipmentKey);
  }
  
  /**
   * Returns the Activity Demands for a
   * 1. ShipNode
   * 2. Work Order
   * 3. LPN
   * 4. Item/UOM/PC/Status
   * 5. Priority
   * Other info used is used from the oInventoryStruct
   * oInventoryStruct.sShipNode
   * oInventoryStruct.sInventoryOrgCode
   * oInventoryStruct.sLPN
   * oInventoryStruct.sItemId
   * oInventoryStruct.sUOM
   * oInventoryStruct.sInventoryStatus
   * <ol>
   * <li><b>oInventoryStruct:</b> Inventory being suggested</li>
   * <li><b>sShipmentKey:</b> The shipment key to which the activity demand may be linked, if any</li>
   * <li><b>sFromActivityGroup:</b> The from activity group of the demand or the empty string</li>
   * </ol>
   */

  public List getActivityDemands(WMSInventoryStruct oInventoryStruct, 
                                 String sFromActivityGroup, String sShipmentKey)
  {
     // Builds a WHERE clause for unsatisfied activity demands that match the struct. The clause's
     // readable form is used as a cache key, so repeated calls skip the database unless a refresh
     // was requested.
     try
     {
       cat.beginTimer("<<<---getActivityDemands--->>>");

       YFS_Activity oActivity = oPutMgr.getForActivityCode();
	
       // Void group, segment type, segment and status are replaced by a single space. A single
       // space is also the value the query uses for "not set" on SHIPMENT_KEY, LPN_NO,
       // PRODUCT_CLASS and INVENTORY_STATUS.
       if (YFCObject.isVoid(sFromActivityGroup))
       {
	   sFromActivityGroup = " ";
       }

       String sSegmentType = oInventoryStruct.sSegmentType;
       
       if (YFCObject.isVoid(sSegmentType))
       {
	   sSegmentType = " ";
       }

       String sSegment = oInventoryStruct.sSegment;

       if (YFCObject.isVoid(sSegment))
       {
	   sSegment = " ";
       }
       
       String sInventoryStatus = oInventoryStruct.sInventoryStatus;
       if(YFCObject.isVoid(sInventoryStatus))
       {
           sInventoryStatus = " ";
       }
       
     PLTQueryBuilder sADBuilder = new PLTQueryBuilder();
     // The struct's ship node is used when set; otherwise the putaway manager's node key.
     String sNode = ((YFCObject.isVoid(oInventoryStruct.sShipNode)) ? oPutMgr.getNodeKey() : oInventoryStruct.sShipNode);


     sADBuilder.appendString( YFS_Activity_Demand.getTableCode() + ".NODE_KEY" , "=" , sNode);
     sADBuilder.appendAND();
     sADBuilder.appendString( YFS_Activity_Demand.getTableCode() + ".FROM_ACTIVITY_GROUP" , "=" , sFromActivityGroup);
     boolean bLPNDemand = false;
     boolean bItemDemand = false;
      if(!YFCObject.isVoid(oInventoryStruct.sLPN))
         bLPNDemand = true;
      // The item flag depends on the inventory item key, not the item id, so a struct with only an
      // item id adds no item conditions.
      if(!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey))
         bItemDemand = true;
       
     sADBuilder.appendAND();
     sADBuilder.appendString( YFS_Activity_Demand.getTableCode() + ".ORGANIZATION_CODE", "=" , oInventoryStruct.sInventoryOrgCode);
     // Keeps demands for this shipment and demands with no shipment.
     sADBuilder.appendAND().appendOpenParenthesis();
     sADBuilder.appendString( YFS_Activity_Demand.getTableCode() + ".SHIPMENT_KEY", "=" , sShipmentKey);
     sADBuilder.appendOR();
     sADBuilder.appendString( YFS_Activity_Demand.getTableCode() + ".SHIPMENT_KEY", "=" , " ");
     sADBuilder.appendCloseParenthesis();
     
     // Adds order and document-type conditions taken from the struct's receipt. The fragment is
     // empty when there is no receipt or shipment.
     sADBuilder.appendQueryBuilder(appendOrderAttributesToWhereClause(oInventoryStruct,bItemDemand));

      String sWorkOrderKey = " ";

       // The work order key is a single space when the putaway manager has no work order. The
       // condition itself is built by YSCExecuteSqlUtil.
       sWorkOrderKey = ((oPutMgr.getWorkOrder() != null) ? 
                          oPutMgr.getWorkOrder().getWork_Order_Key() : " ");

       sADBuilder.appendAND().appendQueryBuilder(
       	YSCExecuteSqlUtil.makeEqSpaceOrIsNullQB(YFS_Activity_Demand.getTableCode()+ ".WORK_ORDER_KEY", sWorkOrderKey, YFS_Activity_DemandDBHome.getInstance(),true)); 

       // LPN inventory matches demands for that LPN. If the struct is also item inventory, demands
       // with no LPN match too.
       if(bLPNDemand)
       {
         sADBuilder.appendAND().appendOpenParenthesis();
         sADBuilder.appendString(YFS_Activity_Demand.getTableCode() + ".LPN_NO", "=", oInventoryStruct.sLPN);      
         if(bItemDemand)
         sADBuilder.appendOR().appendString( YFS_Activity_Demand.getTableCode() + ".LPN_NO" , "=" , " ");
         sADBuilder.appendCloseParenthesis();
       }
       
      
       // The item group matches demands for this item and UOM whose product class and status
       // either match or are blank. For LPN inventory it also matches demands whose item fields
       // are all blank. The result is AND ((item match) OR (all blank)).
       if(bItemDemand)
       {
         sADBuilder.appendAND().appendOpenParenthesis().appendOpenParenthesis(); 
         sADBuilder.appendString(YFS_Activity_Demand.getTableCode() + ".ITEM_ID", "=", oInventoryStruct.sItemId);
         sADBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".UOM", "=", oInventoryStruct.sUOM);
         sADBuilder.appendAND().appendOpenParenthesis();
         sADBuilder.appendString(YFS_Activity_Demand.getTableCode() + ".PRODUCT_CLASS", "=", oInventoryStruct.sProductClass);
         sADBuilder.appendOR().appendString(YFS_Activity_Demand.getTableCode() + ".PRODUCT_CLASS", "=", " ").appendCloseParenthesis();
         sADBuilder.appendAND().appendOpenParenthesis();
         sADBuilder.appendString(YFS_Activity_Demand.getTableCode() + ".INVENTORY_STATUS", "=", sInventoryStatus);
         sADBuilder.appendOR().appendString(YFS_Activity_Demand.getTableCode() + ".INVENTORY_STATUS", "=", " ").appendCloseParenthesis();
         sADBuilder.appendCloseParenthesis();

         if(bLPNDemand)
         {
           sADBuilder.appendOR().appendOpenParenthesis().appendString(
                     YFS_Activity_Demand.getTableCode() + ".ITEM_ID" , "=" , " ");
           sADBuilder.appendAND().appendString(
                     YFS_Activity_Demand.getTableCode() + ".UOM" , "=" , " ");
           sADBuilder.appendAND().appendString(
                     YFS_Activity_Demand.getTableCode() + ".PRODUCT_CLASS" , "=" , " ");
           sADBuilder.appendAND().appendString(
                     YFS_Activity_Demand.getTableCode() + ".INVENTORY_STATUS" , "=" , " ");
           sADBuilder.appendCloseParenthesis();
         }
         sADBuilder.appendCloseParenthesis(); 
       }
      
     // Segment, segment type and satisfaction columns are not prefixed with the table code.
     sADBuilder.appendAND().appendString("SEGMENT_TYPE", "=", sSegmentType);
     sADBuilder.appendAND().appendString("SEGMENT", "=", sSegment);
     sADBuilder.appendAND().appendString("DEMAND_SATISFIED", "=", "N");
      
     // When the putaway manager has an activity, only demands for that activity code are returned.
     if (oActivity != null)
     {
      sADBuilder.appendAND().appendString(YFS_Activity_Demand.getTableCode() + ".FOR_ACTIVITY_CODE", 
                                          "=",oActivity.getActivity_Code());
     }
      

     // Lowest PRIORITY value first; ties go to the highest shipment key, order number, order
     // header key, LPN and status.
     sADBuilder.appendOrderBy("PRIORITY, SHIPMENT_KEY DESC, ORDER_NO DESC, ORDER_HEADER_KEY DESC, LPN_NO DESC , INVENTORY_STATUS DESC");

      List outList = new ArrayList();

      // Calls that build the same condition share one cached result list, and callers receive that
      // list itself.
      String key = sADBuilder.getReadableWhereClause();


      if (_activityDemands.containsKey(key) && !refreshActivityDemands)
      {
        outList = (List)_activityDemands.get(key);
      }
      else
      {
        // Read uncommitted, with no row limit.
        outList = YFS_Activity_DemandDBHome.getInstance().listWithWhereUnCommited(getContext(),
                                                                        sADBuilder,
									Integer.MAX_VALUE);
	_activityDemands.put(key, outList);

        // Clearing the flag here makes a refresh request cover just one query.
        refreshActivityDemands = false;        
        
        Iterator oIter = outList.iterator();
        
        while (oIter.hasNext())
        {
          YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand)oIter.next();
          // A demand key already in the map keeps its earlier object, even after a refreshed query
          // returns new objects.
          if (!_activityDemandMap.containsKey(oActivityDemand.getActivity_Demand_Key()))
          {
            _activityDemandMap.put(oActivityDemand.getActivity_Demand_Key(), oActivityDemand);  
          }            
        }
        
      }

      return outList;  
    }
    finally
    {
      cat.endTimer("<<<---getActivityDemands--->>>");
    }
  }

  
  
  /**
   * PRIVATE METHODS
   */

  /**
   * Loads the Dedicated Locations for the put away ship node
   * Same Item and UOM zones are used to load the dedicated locations
   * each item is set on the corresponding location and kept in 
   * a map to avoid db calls.
   */

  private void loadDedicatedLocations(List zoneList, WMSInventoryStruct oInventoryStruct)
  {
    // fillZoneList leaves only zones that pass the enterprise check and were not loaded for this
    // dedication combination. A struct without an item id gets no zones at all.
    fillZoneList(zoneList, oInventoryStruct, DEDICATION);

    if (zones.size() == 0)
    {
        return;
    }
   

    // Only these columns are read for each dedication.
    String[] columnArray = { "SKUDedicationKey", "LocationId", "Node",
			     "EnterpriseCode", "ItemId", "UnitOfMeasure",
			     "ProductClass", "SegmentType", "Segment"
    };

     Set columnSet = new HashSet(Arrays.asList(columnArray));

    List skuDedicationList = new ArrayList();
    List skuCloseDedicationList = new ArrayList();
    
    int level = -1;
    
    try
    {
      // The current isolation level is saved and the two queries run uncommitted. The finally
      // block restores the level only if it was read, which the -1 marker tracks.
      level = YFCEntityDBHome.getTransactionIsolationLevel(getContext());  
      YFCEntityDBHome.setIsolationLevelUncommited(getContext());

      // Dedications whose location lies in one of the selected zones.
      PLTQueryBuilder sWhereBuilder = getDedicationWhereClauseForZones(oInventoryStruct,zones);
      skuDedicationList = YFS_SKU_DedicationDBHome.getInstance().listWithWhere(getContext(),
                                                                               sWhereBuilder,
								               Integer.MAX_VALUE,
								               columnSet);

      // Dedications in zones of this node whose primary bulk zone is one of the selected zones,
      // ordered by SKU dedication key.
      sWhereBuilder = getACloseDedicationWhereClause(oInventoryStruct, zones);
      skuCloseDedicationList = YFS_SKU_DedicationDBHome.getInstance().listWithWhere(getContext(),
                                                                                    sWhereBuilder,
                                                                                    Integer.MAX_VALUE,
                                                                                    columnSet);
      
    }
    finally
    {
      if (level != -1)
      {
        YFCEntityDBHome.resetIsolationLevel(getContext(),level);  
      }
    }

    List locationList = new ArrayList();
    // Both result lists are merged. List.contains relies on the dedication objects' equals to skip
    // duplicates.
    locationList.addAll(skuDedicationList);
    
    Iterator itr = skuCloseDedicationList.iterator();
    
    while (itr.hasNext())
    {
      YFS_SKU_Dedication oDed = (YFS_SKU_Dedication)itr.next();
      
      if (!locationList.contains(oDed))
      	locationList.add(oDed);
    }

    
    
    if (cat.isDebugEnabled())
    {    
      cat.debug("skuDedicationList.size(): " + skuDedicationList.size());
      cat.debug("skuCloseDedicationList.size(): " + skuCloseDedicationList.size());
      cat.debug("locationList.size(): " + locationList.size());
    }
    
    // The warehouse manager loads these dedications' locations before getLocation is called on
    // each below.
    oPutWHMgr.loadLocationMapForDedications(locationList, oInventoryStruct.sShipNode);

    Iterator i = locationList.iterator();
    
    while (i.hasNext())	    
    {
	YFS_SKU_Dedication oSKUDedication  = (YFS_SKU_Dedication) i.next();
	
	// The key pairs the dedication's location id with the query struct's other attributes, which
	// is the form isLocnSKUDedicated looks up.
	String sKey = prepSKUDedicationKey(oSKUDedication.getLocation_Id(), oInventoryStruct);
	
	_mapDedicatedLocations.put(sKey, oSKUDedication);
	
	YFS_Location oLocn =  oPutWHMgr.getLocation(oSKUDedication.getLocation_Id());

	String sZoneId = oLocn.getZone_Id();
          
        // Dedications are added to their location's zone list, creating the list on first use.
        if (!_mapZoneDedicatedLocations.containsKey(sZoneId))
        {
          List skuDedList = new ArrayList();
          skuDedList.add(oSKUDedication);
          _mapZoneDedicatedLocations.put(sZoneId, skuDedList);
        }
        else
        {
          List skuDedList = (List)_mapZoneDedicatedLocations.get(sZoneId);
          skuDedList.add(oSKUDedication);
        }

        
        // The property is read once per dedication. When true, the first dedicated location found
        // in each zone is recorded as that zone's close location for this SKU.
        boolean bgetOrderByDist = YFCConfigurator.getInstance().getBooleanProperty("yfs.suggest.putaway.nearDedicatedLocation", false);
        
	if (bgetOrderByDist)
	{	
          String sKeyCloseDedication = prepCloseDedicationKey(sZoneId, oInventoryStruct);
	  
	  if (!_mapCloseDedicatedLocations.containsKey(sKeyCloseDedication))
	  {
	    _mapCloseDedicatedLocations.put(sKeyCloseDedication, oLocn);
	  }
	}	
	
    }    

          // Put the data in different memory maps

    i = skuCloseDedicationList.iterator();

    while (i.hasNext())
    {
      YFS_SKU_Dedication oSKUDedication  = (YFS_SKU_Dedication) i.next();
      
      YFS_Location oLocn = oPutWHMgr.getLocation(oSKUDedication.getLocation_Id());

      // Marking the dedication's own zone as loaded keeps fillZoneList from querying that zone
      // again for this SKU, since its dedications are already in the maps.
      String zoneSKUDedicationKey = oLocn.getZone_Id()+"|" + oLocn.getNode_Key() + "|" +
      oInventoryStruct.sInventoryOrgCode + "|" + oInventoryStruct.sItemId + 
      "|" + oInventoryStruct.sUOM + "|" + oInventoryStruct.sProductClass 
      + "|" + oInventoryStruct.sSegmentType
      + "|" + oInventoryStruct.sSegment;

      if (!_zoneSKUDedicationSet.contains(zoneSKUDedicationKey))
      {
        if (cat.isDebugEnabled())
          cat.debug("zoneSKUDedicationKey: " + zoneSKUDedicationKey);
	
        _zoneSKUDedicationSet.add(zoneSKUDedicationKey);
      }     
	
      // Every selected zone records the first close location found, by dedication key order, for
      // this SKU and for each aisle. Example: selected zone Z1 and dedications at L1 (aisle 3)
      // then L2 (aisle 5) in a zone whose primary bulk zone is Z1. Z1's close key maps to L1, Z1's
      // key with aisle 3 to L1, and with aisle 5 to L2.
      Iterator j = zones.iterator();

      while (j.hasNext())	    
      {
        String sZoneId = (String)j.next();

        String sKey = prepCloseDedicationKeyInSameAisle(sZoneId, oLocn, oInventoryStruct);

        if (cat.isDebugEnabled())
            cat.debug("prepCloseDedicationKeyInSameAisle: " + sKey);
        if (!_mapCloseDedicatedLocationsInSameAisle.containsKey(sKey))
        {
          _mapCloseDedicatedLocationsInSameAisle.put(sKey, oLocn);
        }

        sKey = prepCloseDedicationKey(sZoneId, oInventoryStruct);
        
        if (cat.isDebugEnabled())
            cat.debug("prepCloseDedicationKey: " + sKey);
          
        if (!_mapCloseDedicatedLocations.containsKey(sKey))
        {
          _mapCloseDedicatedLocations.put(sKey, oLocn);
        }

      }
    }
      
  }

    /**
     * Adds to the base dedication clause an EXISTS test requiring the dedication's location to lie
     * in one of the zones. The zones are OR'ed inside one parenthesis group.
     * loadDedicatedLocations calls this only with a non-empty zone list.
     */
    PLTQueryBuilder getDedicationWhereClauseForZones(WMSInventoryStruct oInventoryStruct,List zones){
      PLTQueryBuilder sWhereBuilder = getDedicationWhereClause(oInventoryStruct);
      sWhereBuilder.appendAND().append("EXISTS ( SELECT '1' FROM YFS_LOCATION ");

    PLTQueryBuilder builder1 = new PLTQueryBuilder();
    builder1.append("NODE_KEY = "+YFS_SKU_Dedication.getTableCode()+".NODE_KEY");
    builder1.appendAND().append("LOCATION_ID = "+
    YFS_SKU_Dedication.getTableCode()+".LOCATION_ID");
    builder1.appendAND().appendOpenParenthesis();
    for(Iterator i = zones.iterator();i.hasNext();){
      String sZoneId = (String)i.next();
    builder1.appendString("ZONE_ID", "=", sZoneId);
    // Stopping at the last zone keeps a trailing OR out of the group.
    if(!i.hasNext())
      break;
    else
      builder1.appendOR();
    }
    // The first close parenthesis ends the zone group; the second ends the EXISTS subquery.
    builder1.appendCloseParenthesis().appendCloseParenthesis();
    sWhereBuilder.appendQueryBuilder(builder1);
    return sWhereBuilder;
  }
   /**
    * Adds an EXISTS test requiring the dedication's location to lie in a zone of the struct's ship
    * node whose PRIMARY_BULK_ZONE_ID is one of the zones.
    */
   PLTQueryBuilder getACloseDedicationWhereClause(WMSInventoryStruct oInventoryStruct,List zones)
  {
    PLTQueryBuilder sWhereBuilder = getDedicationWhereClause(oInventoryStruct);

    sWhereBuilder.appendAND().append(" EXISTS ( SELECT '1' FROM YFS_LOCATION ");

    PLTQueryBuilder builder1 = new PLTQueryBuilder();
    builder1.append("NODE_KEY = " + YFS_SKU_Dedication.getTableCode() + ".NODE_KEY");
    builder1.appendAND().append("LOCATION_ID = " + YFS_SKU_Dedication.getTableCode() + ".LOCATION_ID");
    builder1.appendAND().append("ZONE_ID in (SELECT ZONE_ID FROM YFS_ZONE WHERE ");
    builder1.appendString("NODE_KEY", "=", oInventoryStruct.sShipNode);
    builder1.appendAND().appendOpenParenthesis();

    for(Iterator i = zones.iterator();i.hasNext();){
      String sZoneId = (String)i.next();
    builder1.appendString("PRIMARY_BULK_ZONE_ID", "=", sZoneId);
    if(!i.hasNext())
      break;
    else
      builder1.appendOR();
    }
    // Three closings: the OR group, the IN subquery and the EXISTS subquery.
    builder1.appendCloseParenthesis().appendCloseParenthesis();
    builder1.appendCloseParenthesis();
    // Ordering by dedication key fixes which location the first-wins close-dedication maps keep.
    builder1.appendOrderBy(YFS_SKU_Dedication.getTableCode() + ".SKU_DEDICATION_KEY");
    sWhereBuilder.appendQueryBuilder(builder1);
    return sWhereBuilder;
  }
    
  /**
   * Loads the map histogram for RECEIPTS for the Put Away ShipNode
   * along with the inventory information for the SKU
   * <ol>
   * <li><b>oInventoryStruct:</b> Structure to store inventory memory information from DB</li>
   * </ol>
   */
  private void loadReceiptInventoryDetails(WMSInventoryStruct oInventoryStruct) 
  {
      // Files one loaded struct under its own zone and location receipt keys.
      String zoneKey = prepZoneReceiptKey(oInventoryStruct.sZoneId, oInventoryStruct);
      
      String locnKey = prepLocnReceiptKey(oInventoryStruct.sLocationId,  oInventoryStruct);	
      
      updateMap(_mapZonesReceiptInventory, zoneKey, oInventoryStruct);
      
      updateMap(_mapLocnReceiptInventory, locnKey, oInventoryStruct);      
  }	
  
    /**
     * Loads the map histogram for ITEMS for the Put Away ShipNode
     * along with the inventory information for the SKU
     * <ol>
     * <li><b>oInventoryStruct:</b> Input Parms</li>
     * <li><b>zoneList:</b> List of zones for loading inventory</li>
     * </ol>
     *
     * Input Invstruct to the inventory details of put ship node
     *
     * Run the query to populate the histogram
     * 1. ZoneReceipt Map
     * 2. LocnReceipt Map
     * 3. ZonesItem Map
     * 4. LocnItem Map
     * 5. Locn Inventory Map
     * Maps( String , InvStruct )
     * 
     */
  private void loadItemInventoryDetails(List zoneList, WMSInventoryStruct oInventoryStruct )
  {    
    try
    {
      cat.beginTimer("<<<---loadItemInventoryDetails--->>>");

      // With loading turned off, lookups see only what updateInventoryMaps has added.
      if(!_callDBForInv)
      {
         cat.debug("Do not pre load inv data");
         return;
      }

      // ITEM purpose keeps zones that pass the enterprise check, need item data and were not
      // queried before for this item combination.
      fillZoneList(zoneList, oInventoryStruct, ITEM);

     if (zones.size() == 0)
     {
         return;
     }
    
      
      // Must follow fillZoneList, because the query struct copies the current zones list.
      WMSInventoryStruct oInputInvStruct = getInputInventoryStruct(oInventoryStruct, ITEM);

      WMSGetNodeInventory oInvMgr = new WMSGetNodeInventory(getContext(), oInputInvStruct);
      
      List sInventoryList = oInvMgr.getInventory();

      // With no rows at all, each queried zone gets an empty zone-item list. When some rows exist,
      // zones that returned none get no entry.
      if (sInventoryList.size() == 0)
      {
	  // No inventory at the zones
	  // Instantiate blank arrays so that these zones are not
	  // considered again, saves DB hit.
	  Iterator i  = zones.iterator();

	  while (i.hasNext())
	  {
	    String sZoneId = (String)i.next();
	    String zoneItemKey = prepZoneItemKey(sZoneId, oInventoryStruct);	
              
	    _mapZonesItemInventory.put(zoneItemKey, new ArrayList());
	  }
      }


      Set locSet = new HashSet();
      
      // The helper sets the pending quantity on each loaded struct before it is filed.
      WMSTaskCreationHelper tch = WMSTaskCreationHelper.getInstance(getContext(), oInputInvStruct.sShipNode);
            
      Iterator i = sInventoryList.iterator();
      
      while (i.hasNext())
      {
        WMSInventoryStruct oZoneItem =  (WMSInventoryStruct) i.next();
	
	tch.setPendQty(oZoneItem);
        
	// We need the following kind of Maps for creating good 
	// Key Rules

	// For RunSum Key Rule
	// Zone/ItemId->List( InvStruct -> InvStruct * )
        // _mapZonesItemInventory
	
	String zoneItemKey = prepZoneItemKey(oZoneItem.sZoneId, oZoneItem);
	
	// For Same Item for same location
	// Location/Item/UOM/ProdClass->List( InvStruct-> InvStruct*)
	// _mapLocnItemInventory

	String locnItemKey = prepLocnItemKey(oZoneItem.sLocationId,  oZoneItem);	
	
	// For Same Item for same location and attributes
	// Location/InventoryStatus/Segment/Segmenttype/ShipByDate/Tag->List( InvStruct-> InvStruct*)
	// _mapLocnInventory
	String locnInventoryKey = prepLocnInventoryKey(oZoneItem.sLocationId,  oZoneItem);		

	//For Receipt Key Rule
	//Zone/ReceiptHeaderKey -> List( InvStruct -> InvStruct *)
	// _mapZonesReceiptInventory

	//For Same Receipt for same location
	//Location/ReceiptHeaderKey->List ( InvStruct-> InvStruct*)
	// _mapLocnReceiptInventory

	if(cat.isDebugEnabled())
	{
            cat.debug("zoneItemKey: " + zoneItemKey);
        
    	    cat.debug("locnItemKey: " + locnItemKey);
        
	    cat.debug("locnInventoryKey: " + locnInventoryKey);
	}
        
        YFS_Location oLocn = oPutWHMgr.getLocation(oZoneItem.sLocationId);
        
        // Collects the ids of locations the warehouse manager has not loaded yet, so they can be
        // loaded together afterwards.
        if (!locSet.contains(oZoneItem.sLocationId) && oLocn == null)
        {
          locSet.add(oZoneItem.sLocationId);
        }
        
	
	// Loads the maps used by the key rules
	updateMap(_mapZonesItemInventory, zoneItemKey, oZoneItem);
	
	updateMap(_mapLocnItemInventory, locnItemKey, oZoneItem);
	
	updateMap(_mapLocnInventory,  locnInventoryKey, oZoneItem);
        
	loadReceiptInventoryDetails(oZoneItem);
      }

      // Loads the collected locations for the caller's ship node.
      oPutWHMgr.loadLocationMapForSet(locSet, oInventoryStruct.sShipNode);
      
      Iterator i1 = locSet.iterator();
      
      while (i1.hasNext())
      {
        String sLocId = (String)i1.next();
        
        YFS_Location oLocn = oPutWHMgr.getLocation(sLocId);
        
        if (oLocn != null)
        {
          // A newly loaded location without a loaded SKU dedication list gets an empty one.
          if (!oLocn.isSKU_DedicationListLoaded())
          {
            oLocn.setSKU_DedicationList(new ArrayList());
          }
        }
      }
      
    }
    finally
    {
      cat.endTimer("<<<---loadItemInventoryDetails--->>>");
    }    
  }	

  /**
   * Loads the Inventory Map for the put away location
   * Maps the inventory to the LPN and Item respectively
   * Avoids the db call.
   * <ol>
   * <li><b>location:</b> Location whose inventory is known</li>
   * </ol>
   */
  private void loadLocationInventoryMaps(YFS_Location  location)
  {    
      try
      {        
        cat.beginTimer("<<<---loadLocationInventoryMaps--->>>");

	YFS_Tran_Locn_Attrs oTranLocnAttrs  = 
                 location.getTran_Locn_Attrs();

        // A location with fill code "0" and no pending volume or weight counts as empty. It gets
        // empty item and LPN lists, and no inventory read runs.
        boolean isEmptyLocn=YFCObject.equals(oTranLocnAttrs.getFill_Code(),"0");
        boolean isPendingInv=((oTranLocnAttrs.getPend_In_Volume() > 0.0) ||
			   (oTranLocnAttrs.getPend_In_Weight() > 0.0));

        if (isEmptyLocn && !isPendingInv)
        {
          // Load the blank arrays
          if (!_mapItemLocationInventory.containsKey(location.getLocation_Id()))
          {
               _mapItemLocationInventory.put(location.getLocation_Id(), new ArrayList() );
          }
          if (!_mapLPNLocationInventory.containsKey(location.getLocation_Id()))
          {
               _mapLPNLocationInventory.put(location.getLocation_Id(), new ArrayList() );        
          }
          return;
        } 
        else 
        {

	// With loading turned off, a non-empty location's maps stay unchanged, so the getters return
	// null for it.
	if (!_callDBForInv) return;

	// The query struct sets only location and node, so every item and LPN in the location is read.
	WMSInventoryStruct oInvSource = new WMSInventoryStruct();

        oInvSource.sLocationId = location.getLocation_Id();
        oInvSource.sShipNode = location.getNode_Key();
        
        WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(getContext(),oInvSource);
	
	WMSTaskCreationHelper tch = WMSTaskCreationHelper.getInstance(getContext(), location.getNode_Key());
        
	Iterator i = oInvtMgr.getInventory().iterator();
	while (i.hasNext())
	{
	  WMSInventoryStruct oStruct = (WMSInventoryStruct) i.next();
	  // Pending quantity is set on each struct returned by getInventory.
	  tch.setPendQty(oStruct);
	}
        
        List oSKUList = oInvtMgr.getInventory();
          
        List oLPNList = oInvtMgr.getLPNs();
          
        if (!_mapItemLocationInventory.containsKey(location.getLocation_Id()))
        {
           _mapItemLocationInventory.put(location.getLocation_Id(), oSKUList );
        }
        else
        {
          // An existing list keeps its earlier entries, such as suggestions added by
          // updateInventoryMaps, and the read results are appended after them.
          List oList = (List)_mapItemLocationInventory.get(location.getLocation_Id());
          oList.addAll(oSKUList);
        }
          
        if (!_mapLPNLocationInventory.containsKey(location.getLocation_Id()))
        {
           _mapLPNLocationInventory.put(location.getLocation_Id(), oLPNList );        
        }
        else
        {
          List oList = (List)_mapLPNLocationInventory.get(location.getLocation_Id());
          oList.addAll(oLPNList);
        }
      }
      }
      finally
      {
        cat.endTimer("<<<---loadLocationInventoryMaps--->>>");
      }      
  }
   
  /**
   * StringBuffer appends null as the text "null". Example: zone Z1 with no receipt key gives
   * "Z1|null".
   */
  private String prepZoneReceiptKey(String sZoneId, WMSInventoryStruct oZoneReceipt)
  {
      StringBuffer key = new StringBuffer();	  
      key.append(sZoneId);
      key.append("|");
      key.append(oZoneReceipt.sReceiptHeaderKey);
      
      return key.toString();
  }

  private String prepLocnReceiptKey(String sLocnId, WMSInventoryStruct oLocnReceipt)	
  {
      StringBuffer key = new StringBuffer();
      key.append(sLocnId);
      key.append("|");
      key.append(oLocnReceipt.sReceiptHeaderKey);
      
      return key.toString();
  }

  /**
   * Produces the same text as the zoneItemKey built in fillZoneList, so the item set and this map
   * agree on a combination.
   */
  private String prepZoneItemKey(String sZoneId, WMSInventoryStruct oZoneItem)
  {
      StringBuffer key = new StringBuffer();
      key.append(sZoneId);
      key.append("|");      
      key.append(oZoneItem.sItemId);
      key.append("|");
      key.append(oZoneItem.sUOM);
      key.append("|");
      key.append(oZoneItem.sProductClass);
      key.append("|");
      key.append(oZoneItem.sInventoryOrgCode);
      
      return key.toString();
  }	

  private String prepLocnItemKey(String sLocnId, WMSInventoryStruct oLocnItem)
  {
      StringBuffer key = new StringBuffer();
      key.append(sLocnId);
      key.append("|");      
      key.append(oLocnItem.sItemId);
      key.append("|");
      key.append(oLocnItem.sUOM);
      key.append("|");
      key.append(oLocnItem.sProductClass);
      key.append("|");      
      key.append(oLocnItem.sInventoryOrgCode);
      return key.toString();
  }	

  /**
   * Adds status, segment, segment type, ship-by date (through its toString) and tag key to the
   * location-item key.
   */
  private String prepLocnInventoryKey(String sLocnId, WMSInventoryStruct oLocnItem)
  {
      StringBuffer key = new StringBuffer();
      key.append(prepLocnItemKey(sLocnId, oLocnItem));
      key.append("|");      
      key.append(oLocnItem.sInventoryStatus);
      key.append("|");
      key.append(oLocnItem.sSegment);
      key.append("|");
      key.append(oLocnItem.sSegmentType);
      key.append("|");
      key.append(oLocnItem.oShipByDate);
      key.append("|");
      key.append(oLocnItem.sInventoryTagKey);
      return key.toString();
  }	

  /**
   * Nine parts: node, location, org, item, UOM, product class, status, segment type and segment,
   * joined by "|".
   */
  private String prepSKUDedicationKey(String sLocnId, WMSInventoryStruct oInventoryStruct)
  {
      StringBuffer key = new StringBuffer();
      key.append(oInventoryStruct.sShipNode);
      key.append("|");      
      key.append(sLocnId);
      key.append("|");      
      key.append(oInventoryStruct.sInventoryOrgCode);
      key.append("|");      	    
      key.append(oInventoryStruct.sItemId);
      key.append("|");      
      key.append(oInventoryStruct.sUOM);
      key.append("|");      
      key.append(oInventoryStruct.sProductClass);
      key.append("|");      	    
      key.append(oInventoryStruct.sInventoryStatus);
      key.append("|");      
      key.append(oInventoryStruct.sSegmentType);
      key.append("|");      	    
      key.append(oInventoryStruct.sSegment);
      return key.toString();
  }	

  private String prepCloseDedicationKeyInSameAisle(String sZoneId, YFS_Location oLocn, WMSInventoryStruct oInventoryStruct)
  {
      // The aisle number is appended with no separator. Example: close key K and aisle 12 give K
      // followed by "12".
      return prepCloseDedicationKey(sZoneId, oInventoryStruct) + Long.toString(oLocn.getAisle_Number());
  }
  
  private String prepCloseDedicationKey(String sZoneId, WMSInventoryStruct oInventoryStruct)
  {
      // The zone id is joined to the dedication key directly, with an empty location part.
      // Example: zone Z1, node N1 and org ORG give "Z1N1||ORG|" followed by the remaining
      // attributes.
      return sZoneId + prepSKUDedicationKey("", oInventoryStruct);
  }
  
  /**
   * Populates other inventory structure w.r.t. to put away ship node
   * <ol>
   * <li><b>oInventoryStruct:</b> Inventory struct to which inputs are added</li>
   * <li><b>sPurpose:</b> Can be RECEIPT or ITEM</li>
   * </ol>
   */

  private WMSInventoryStruct getInputInventoryStruct(WMSInventoryStruct oInventoryStruct,
                                                      String sPurpose)
  {
      // Builds the inventory query from the current zones list, with the caller's org code as
      // enterprise code. Item queries also copy item, product class and UOM and set the flag to
      // ignore full locations.
      WMSInventoryStruct oInputInvStruct = new WMSInventoryStruct();
      
      oInputInvStruct.sShipNode = oInventoryStruct.sShipNode;	    
      oInputInvStruct.sZones = (String[]) zones.toArray(new String[0]);
      oInputInvStruct.sEnterpriseCode = oInventoryStruct.sInventoryOrgCode;
      
      if (RECEIPT.equals(sPurpose))
      {
	// set pre criteria relevant to RECEIPT
	  
	  oInputInvStruct.sReceiptHeaderKey = oInventoryStruct.sReceiptHeaderKey;
      }
      else if (ITEM.equals(sPurpose))
      {
	// set criteria relevant to ITEM
	  oInputInvStruct.sItemId = oInventoryStruct.sItemId;
	  oInputInvStruct.sProductClass = oInventoryStruct.sProductClass;
	  oInputInvStruct.sUOM = oInventoryStruct.sUOM;	  
	  oInputInvStruct.bIgnoreFullLocations = true;
      }

      return oInputInvStruct;
  }

  /**
   * Fills the zone list with the Zones
   * Identified by criteria passed in
   * <ol>
   * <li><b>zoneList:</b> List of zones to be loaded into memory</li>
   * <li><b>oInventoryStruct:</b> Inventory being suggested for put away</li>
   * <li><b>sPurpose:</b> ITEM or DEDICATION</li>
   * </ol>
   */

  private void fillZoneList(List zoneList, WMSInventoryStruct oInventoryStruct, String sPurpose)
  {
    // The shared zones list is cleared before any check, so a void item id leaves it empty and
    // callers return without querying.
    zones.clear();

    if(YFCObject.isVoid(oInventoryStruct.sItemId)) {
      return; // no inventory
    }

      Iterator j = zoneList.iterator();

      while (j.hasNext())
      {
        YFS_Zone oZone = (YFS_Zone)j.next();

        // Zones the organization may not use are skipped first, whatever the purpose.
        if (!isEnterpriseDedicationSatisfied(oZone, oInventoryStruct))
        {
          cat.debug( "Rejected Zone" + oZone.getZone_Id() + 
		     " on account of Enterprise dedication checks.");	
          continue;
        }	

	String sZoneId = oZone.getZone_Id();
	
	if (cat.isDebugEnabled())
                cat.debug("Adding zones for the purpose: " + sPurpose);

	if (ITEM.equals(sPurpose))
	{
	  // An item query is needed when the zone attempts SKU consolidation, forbids mixed SKUs, or
	  // limits locations per item. Other zones are skipped, and their item maps stay empty.
	  boolean requireZoneItemQuery = 
	        YFCObject.equals(oZone.getAttempt_SKU_Consolidation(), "Y")  ||
		YFCObject.equals(oZone.getMix_SKU(), "N") ||
		oZone.getLocations_Per_Item() > 0;

	  if (cat.isDebugEnabled()) {
		  cat.debug("Zone "+sZoneId+" requires item query=> "+requireZoneItemQuery);
	  }

	  if (!requireZoneItemQuery)
	    continue;
	      
        
          String zoneItemKey = sZoneId + "|" + oInventoryStruct.sItemId + 
	    "|" + oInventoryStruct.sUOM + "|" + oInventoryStruct.sProductClass
	    + "|" + oInventoryStruct.sInventoryOrgCode;
        
          // The combination is marked as seen when the zone is chosen, before the query runs, so a
          // later call never queries it again.
          if (!_zoneItemSet.contains(zoneItemKey))
          {
            if (cat.isDebugEnabled())
              cat.debug("zoneItemKey: " + zoneItemKey);
	        
            zones.add(sZoneId);
          
            _zoneItemSet.add(zoneItemKey);      
          }
	}
	else if (DEDICATION.equals(sPurpose))
	{
	  // Dedication zones are tracked with the zone's node, the org, the SKU attributes and the
	  // segment values.
	  String zoneSKUDedicationKey = sZoneId+"|" + oZone.getNode_Key() + "|" +
	  oInventoryStruct.sInventoryOrgCode + "|" + oInventoryStruct.sItemId + 
	  "|" + oInventoryStruct.sUOM + "|" + oInventoryStruct.sProductClass 
	  + "|" + oInventoryStruct.sSegmentType
	  + "|" + oInventoryStruct.sSegment;

          if (!_zoneSKUDedicationSet.contains(zoneSKUDedicationKey))
	  {
            if (cat.isDebugEnabled())
              cat.debug("zoneSKUDedicationKey: " + zoneSKUDedicationKey);
                
            zones.add(sZoneId);

	    _zoneSKUDedicationSet.add(zoneSKUDedicationKey);
	  }		  
	}			
      }
  }
  
  /**
   * Matches dedications by node, by an enterprise code equal to either the struct's enterprise or
   * its org code, and by exact item, UOM and product class. A void segment type or segment becomes
   * a single space. Inventory status is not part of the condition.
   */
  PLTQueryBuilder getDedicationWhereClause(WMSInventoryStruct oInventoryStruct)
  {
      PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();

      sWhereBuilder.appendString("NODE_KEY", "=", oInventoryStruct.sShipNode);
      
      sWhereBuilder.appendAND().appendOpenParenthesis().appendString
	("ENTERPRISE_CODE", "=", oInventoryStruct.sEnterpriseCode);

      sWhereBuilder.appendOR().appendString
      	("ENTERPRISE_CODE", "=", oInventoryStruct.sInventoryOrgCode).appendCloseParenthesis();      
      
      sWhereBuilder.appendAND();
      sWhereBuilder.appendString("ITEM_ID", "=", oInventoryStruct.sItemId);

      sWhereBuilder.appendAND();
      sWhereBuilder.appendString("UOM", "=", oInventoryStruct.sUOM);

      sWhereBuilder.appendAND();
      sWhereBuilder.appendString("PRODUCT_CLASS", "=", oInventoryStruct.sProductClass);
      String sSegmentType = oInventoryStruct.sSegmentType;

      if (YFCObject.isVoid(sSegmentType))
      {
	sSegmentType = " ";	  
      }
      
      sWhereBuilder.appendAND();
      sWhereBuilder.appendString("SEGMENT_TYPE", "=", sSegmentType);
      String sSegment = oInventoryStruct.sSegment;

      if (YFCObject.isVoid(sSegment))
      {
	sSegment = " ";
      }

      sWhereBuilder.appendAND();
      sWhereBuilder.appendString("SEGMENT", "=", sSegment);
      
      return sWhereBuilder;

  }

  /**
   * Builds AND-prefixed order and document-type conditions from the shipment of the struct's
   * receipt. Without a receipt key, receipt or shipment, the returned builder is empty and adds no
   * condition.
   */
  private PLTQueryBuilder appendOrderAttributesToWhereClause(WMSInventoryStruct oInventoryStruct,boolean bItemDemand)
  {
    if(YFCLogUtil.isTimerEnabled())
      cat.beginTimer("appendOrderAttributesToWhereClause");

    PLTQueryBuilder builder = new PLTQueryBuilder(false);

    PLTQueryBuilder orderBuilder = new PLTQueryBuilder(false);

    PLTQueryBuilder docTypeBuilder = new PLTQueryBuilder(false);

    boolean bFirstLine = true;

    if (!YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey))
    {
      YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(getContext(),oInventoryStruct.sReceiptHeaderKey,"","","",false);    
      if (!YFCObject.isVoid(oReceipt) && !YFCObject.isVoid(oReceipt.getShipment()))
      {
        YFS_Shipment oShipment = oReceipt.getShipment(); 
        
        // Demands match when their document type is blank or equals the shipment's.
        docTypeBuilder.appendAND().appendOpenParenthesis().appendString( YFS_Activity_Demand.getTableCode() + ".DOCUMENT_TYPE" , "=" , " ");
        docTypeBuilder.appendOR().appendString( YFS_Activity_Demand.getTableCode() + ".DOCUMENT_TYPE" , "=" , oShipment.getDocument_Type()).appendCloseParenthesis();
        // A shipment without lines limits order header key and order number to blank or the
        // shipment's own values.
        if(oShipment.getShipmentLineList().size() == 0)
        {
          builder.appendAND().appendOpenParenthesis().appendQueryBuilder(
                  YSCExecuteSqlUtil.makeEqSpaceOrIsNullQB(YFS_Activity_Demand.getTableCode() + ".ORDER_HEADER_KEY"));
          builder.appendOR().appendString( YFS_Activity_Demand.getTableCode() + ".ORDER_HEADER_KEY" , "=" , oShipment.getOrder_Header_Key()).appendCloseParenthesis();
          orderBuilder.appendAND().appendOpenParenthesis().appendQueryBuilder(
                            YSCExecuteSqlUtil.makeEqSpaceOrIsNullQB(YFS_Activity_Demand.getTableCode() + ".ORDER_NO"));
          orderBuilder.appendOR().appendString( YFS_Activity_Demand.getTableCode() + ".ORDER_NO" , "=" , oShipment.getOrder_No()).appendCloseParenthesis();
        }
        for (Iterator i = oShipment.getShipmentLineList().iterator(); i.hasNext();)
        {
          YFS_Shipment_Line oLine = (YFS_Shipment_Line)i.next();
        if(bItemDemand)
        {
          // Item demands ignore lines for a different item, product class or UOM.
          if(!YFCObject.equals(oInventoryStruct.sItemId,oLine.getItem_Id()) ||
                               !YFCObject.equals(oInventoryStruct.sProductClass,oLine.getProduct_Class()) ||
                               !YFCObject.equals(oInventoryStruct.sUOM,oLine.getUom()))
          {          
            // When a skipped line is the last one and a group was opened, both groups still have
            // to be closed here.
            if (!i.hasNext() && !bFirstLine)
            {
              builder.appendCloseParenthesis();
              orderBuilder.appendCloseParenthesis();
            }
            continue;
          }
        }

        if(!YFCObject.isVoid(oLine.getOrder_Header_Key()))
        {
            // The first line with an order opens both groups with a blank-or-null alternative.
            // Each such line then adds its order header key and order number.
            if (bFirstLine)
            {
              bFirstLine = false;
              builder.appendAND().appendOpenParenthesis().appendQueryBuilder(
                      YSCExecuteSqlUtil.makeEqSpaceOrIsNullQB(YFS_Activity_Demand.getTableCode() + ".ORDER_HEADER_KEY"));
              orderBuilder.appendAND().appendOpenParenthesis().appendQueryBuilder(
                                YSCExecuteSqlUtil.makeEqSpaceOrIsNullQB(YFS_Activity_Demand.getTableCode() + ".ORDER_NO"));
            }
            builder.appendOR().appendString( YFS_Activity_Demand.getTableCode() + ".ORDER_HEADER_KEY" , "=" , oLine.getOrder_Header_Key());
            orderBuilder.appendOR().appendString( YFS_Activity_Demand.getTableCode() + ".ORDER_NO" , "=" , oLine.getOrder_No());
        }
          // Closes both groups after the last line once they were opened. Example: matching lines
          // for orders H1 and H2 give AND (blank-or-null OR ORDER_HEADER_KEY = H1 OR
          // ORDER_HEADER_KEY = H2).
          if (!i.hasNext() && !bFirstLine)
          {
            builder.appendCloseParenthesis();
            orderBuilder.appendCloseParenthesis();
          }
        }
      }
    }
    // The order-header group comes first, then the order-number group, then the document-type
    // group; each begins with its own AND.
    builder.appendQueryBuilder(orderBuilder).appendQueryBuilder(docTypeBuilder);
    if (cat.isDebugEnabled())
    {
         cat.debug("inside appendOrderAttributesToWhereClause : " + builder.getReadableWhereClause());
    }

    if(YFCLogUtil.isTimerEnabled())
      cat.endTimer("appendOrderAttributesToWhereClause");
    return builder;
  }

  /**
   * Returns the context set by the constructor or the latest getInstance call.
   */
  private YFSContext getContext()
  {
      return ctx;
  }
  
   /**
    * Passing true makes the next getActivityDemands call query again instead of using its cached
    * list.
    */
   public void refreshActivityDemandsMap(boolean flag)
   {
     refreshActivityDemands = flag;
   }
     /**
     * set to true to do db call 
     *
     */
   public void setCallDBForInvIfNotLoaded(boolean o)
   {
      // Passing false stops loadItemInventoryDetails, and the non-empty branch of
      // loadLocationInventoryMaps, from reading inventory.
      _callDBForInv = o;
   }
   /**
    * Reads are on by default, including for instances built with the no-arg constructor.
    */
   private boolean _callDBForInv = true;
   /**
    * Caches isEnterpriseDedicationSatisfied answers by zone id, org code and item id.
    */
   private Map zoneStorageConstraintMap = new HashMap();
   
   /**
    * Purpose tags compared by fillZoneList and getInputInventoryStruct.
    */
   private static final String ITEM = "ITEM";

  private static final String RECEIPT = "RECEIPT";

  private static final String DEDICATION = "DEDICATION";
}
