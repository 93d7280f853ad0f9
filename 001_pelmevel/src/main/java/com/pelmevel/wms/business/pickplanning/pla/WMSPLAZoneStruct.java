/*
 * Loads an item's inventory in the given pick zones through the PLA input struct and filters it by
 * the allowed inventory statuses. It then nets allocated records against matching available ones
 * into a map keyed by location id. Finally it groups the records by ship-by date and fifo number
 * in a sorted map and orders each group with this class's compare. getNodeInventoryMap runs these
 * steps in a fixed order and fills the shared fields that getLocationInventoryMap,
 * getLocationInventory and compare read. Setting the inventory statuses before that call decides
 * whether filtering happens. A second cache keeps each zone's split LPN type.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.WMSPLARule;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Retrieval_Strategy;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This manages the PLA Zones. 
 */
public class WMSPLAZoneStruct implements Comparator {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPLAZoneStruct.class);

	/**
	 * Source of the PLA rule, node, target inventory struct and the inventory queries used
	 * throughout the class.
	 */
	public WMSPLAInputStruct _oPLAStruct = null;

	public WMSPLAZoneStruct(WMSPLAInputStruct oPLAStruct) {
		_oPLAStruct = oPLAStruct;
		// The rule comes from the input struct at construction; a later setPLARule call replaces
		// it for every method that reads getPLARule.
		this.setPLARule(oPLAStruct.getPLARule());
	}

	private WMSPLARule oPLARule = null;

	public void setPLARule(WMSPLARule o) {
		oPLARule = o;
	}

	private YFS_Pla_Activity_Deter oPlaActivityDeter = null;

	public void setPlaActivityDeter(YFS_Pla_Activity_Deter o) {
		oPlaActivityDeter = o;
	}
	
	public YFS_Pla_Activity_Deter getPlaActivityDeter() {
		return oPlaActivityDeter;
	}
	
	public WMSPLARule getPLARule() {
		return oPLARule;
	}

	private String sActivity = null;

	public void setActivity(String activity) {
		sActivity = activity;
	}
	

	public String getActivity() {
		return sActivity;
	}

	private YFS_Retrieval_Strategy oRetrievalStrategy = null;

	public void setRetrievalStrategy(YFS_Retrieval_Strategy o) {
		oRetrievalStrategy = o;
	}

	public YFS_Retrieval_Strategy getRetrievalStrategy() {
		return oRetrievalStrategy;
	}

	private double dDemand = 0;

	public double getDemand() {
		return dDemand;
	}

	public void setDemand(double d) {
		dDemand = d;
	}

	/**
	 * Holds the status-filtered records of the single load; a non-empty list is what stops
	 * getNodeInventoryMap from querying again.
	 */
	private List _colAllInventory = new ArrayList();

	/**
	 * Keyed by WMSZoneStructKey, so iteration yields the earliest ship-by date first and, within a
	 * date, the lowest fifo number first.
	 */
	private SortedMap _mapFifoInventory = new TreeMap();

	/**
	 * Inventory org codes in priority order; while empty, compare skips its org tier entirely.
	 */
	private List _colConsumableOrganization = new ArrayList();

	/**
	 * Repeat calls return the already built map and ignore the pickZones argument, but only once
	 * the first load kept at least one record; an empty load is queried again on the next call.
	 */
	public Map getNodeInventoryMap(YFSContext oEnv, List pickZones) {
		// If already loaded, do not re-load
		if (_colAllInventory.size() > 0)
			return _mapFifoInventory;

		// Order matters: the location map is built from _colAllInventory, and the grouping step
		// reads that location map.
		loadZoneItemInventory(oEnv, _oPLAStruct.oTargetInvStruct, pickZones);

		// Prepare the location-inventory map
		locationInventoryMap = prepareLocationInventoryMap(_colAllInventory);
		
		// Runs before sorting because compare reads _colConsumableOrganization when it orders each
		// group.
		setVendorPreferenceList(oEnv,_oPLAStruct.oTargetInvStruct);

		// sort the inv in locations in sequence of shipby date, fifo number and
		// location order
		sortLocationInventoryList(oEnv);

		return _mapFifoInventory;
	}

	private void loadZoneItemInventory(YFSContext oEnv,
			WMSInventoryStruct oInputInvStruct, List pickZones) {
		// Get Item Balance for each zone
		WMSInventoryStruct oNewInventoryStruct = (WMSInventoryStruct) oInputInvStruct
				.clone();
		// The query uses an edited clone of the target struct with ship node falling back to the
		// PLA node, and zone and location ids blanked so that pickZones decides the zones.
		if (YFCCommon.isVoid(oNewInventoryStruct.sShipNode))
			oNewInventoryStruct.sShipNode = _oPLAStruct.sNode;

		// Get balance for this item.
		oNewInventoryStruct.sZoneId = "";
		oNewInventoryStruct.sLocationId = "";

		List zoneInventory = _oPLAStruct.getZoneItemInventory(oEnv, oNewInventoryStruct,
				pickZones);
		List filteredList = filterOutInventoryWithInvalidInventoryStatus(zoneInventory);
		_colAllInventory.addAll(filteredList);
	}

	/**
	 * With no statuses set, or an empty array, the input list itself is returned; otherwise a new
	 * list keeps only records whose status is in the set, e.g. statuses {"GOOD"} drop a record
	 * with status "HELD".
	 */
	private List filterOutInventoryWithInvalidInventoryStatus(
			List zoneInventory) {
		if( getInventoryStatuses() == null || getInventoryStatuses().length == 0){
			//If Inventory Status is not specified then no need to filter.
			cat.debug("Inventory Status not specified so no need to filter out.");
			return zoneInventory;
		}
		
		List filteredList = new ArrayList();
		Map validInvStatusMap = getValidInventoryStatuses();
		//Iterate the inventory List and remove the inventory with invalid status.
		Iterator ite = zoneInventory.iterator();
		while( ite.hasNext() ){
			WMSInventoryStruct oStruct = (WMSInventoryStruct) ite.next();
			
			cat.debug("Checking for the Inventory Status:"+oStruct.sInventoryStatus);
			
			if( validInvStatusMap.containsKey(oStruct.sInventoryStatus) ){
				cat.debug("Inventory Status matched");
				filteredList.add(oStruct);
			}else{
				cat.debug("Inventory Status did not match");
			}
		}
		
		return filteredList;
	}

	/**
	 * The map serves as a set of allowed statuses; values are empty strings and duplicate statuses
	 * collapse into one key.
	 */
	private Map getValidInventoryStatuses() {
		Map map = new HashMap();
		for (int i = 0; i < getInventoryStatuses().length; i++) {
			map.put(getInventoryStatuses()[i], "");
		}
		return map;
	}

	/**
	 * Groups the inventory of all locations by ship by date and fifo number,
	 * and sorts the inventory of each group.
	 */
	private void sortLocationInventoryList(YFSContext oEnv) {
		// Every record in the location map gets a group key: the ship-by date defaults to the
		// current database date and the fifo number to "0", so an item that is neither time
		// sensitive nor fifo tracked ends up with its records sharing a single fifo value.
		Set locations = locationInventoryMap.keySet();
		Iterator i = locations.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();

			List locInvList = (List) locationInventoryMap.get(key);

			Iterator j = locInvList.iterator();
			while (j.hasNext()) {
				WMSInventoryStruct oInv = (WMSInventoryStruct) j.next();

				YDate shipByDate = oEnv.getDBDate().getYDate();
				String fifoNo = "0";

				// A record's own ship-by date is used only when the item is time sensitive and the
				// record carries a date.
				if (YFCCommon.equals(_oPLAStruct.getItem().getTime_Sensitive(),
						"Y") && oInv.oShipByDate != null)
					shipByDate = oInv.oShipByDate;

				// The fifo number is used, trimmed, only when the item is fifo tracked and the
				// record has one; it must parse as a long for the key's compareTo.
				if (YFCCommon.equals(_oPLAStruct.getItem().getIs_Fifo_Tracked(),
						"Y")) {
					if (!YFCCommon.isVoid(oInv.lFifoNo)) {
						fifoNo = oInv.lFifoNo;
						fifoNo = fifoNo.trim();
					}
				}

				// Create a map with ShipByDate and Fifo number as key,
				// and the inventory records as a collection.

				WMSZoneStructKey oKey = new WMSZoneStructKey(shipByDate, fifoNo);
				if (_mapFifoInventory.containsKey(oKey)) {
					List fifoList = (List) _mapFifoInventory.get(oKey);
					fifoList.add(oInv);
					_mapFifoInventory.put(oKey, fifoList);
				} else {
					List fifoList = new ArrayList();
					fifoList.add(oInv);
					_mapFifoInventory.put(oKey, fifoList);
				}
			}
		}

		// iterate the groups and sort the inventory of each of them
		Set fifos = _mapFifoInventory.keySet();
		Iterator fifoIte = fifos.iterator();
		while (fifoIte.hasNext()) {
			WMSZoneStructKey key = (WMSZoneStructKey) fifoIte.next();
			List invList = (List) _mapFifoInventory.get(key);
			// Without split constraints the inventory is consolidated to one
			// entry per location before sorting
			boolean bSplitConstraintsDefined = getPLARule().splitConstraintsToBeHonoured();
			if (!bSplitConstraintsDefined) {
				invList = consolidateInventoryListByLocation(invList);
			}
			cat.debug("invList :" + invList);
			// Sorts with this class's compare, i.e. org priority, then net quantity, then location
			// move-out sequence, then location id.
			Collections.sort(invList, this);
			cat.debug("invList :" + invList);
			_mapFifoInventory.put(key, invList);
		}
	}

	/**
	 * Method to consolidate the inventory list such that there is only one
	 * entry per location.
	 * @return List
	 */
	private List consolidateInventoryListByLocation(List invList) {
		// This sorts based on Location Id and on Qty
		Collections.sort(invList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compare((WMSInventoryStruct) o1, (WMSInventoryStruct) o2);
			}

			private int compare(WMSInventoryStruct oInv1,
					WMSInventoryStruct oInv2) {
				int i = 0;
				i = oInv1.sLocationId.compareTo(oInv2.sLocationId);
				if (i == 0) {
					if (YFCDoubleUtils.equals((oInv1.dQuantity - oInv1.dPendOutQty),
							(oInv2.dQuantity - oInv2.dPendOutQty)))
						i = 0;
					else if ((oInv1.dQuantity - oInv1.dPendOutQty) > (oInv2.dQuantity - oInv2.dPendOutQty))
						i = 1;
					else
						i = -1;
				}

				return i;
			}
		});

		// The consolidator treats records with equal location ids as the same key, so the sorted
		// list is handed over grouped by location.
		List locInvList = (new WMSInventoryUtil()).consolidate(invList,
				new WMSConsolidator() {
					public boolean equalsKey(WMSInventoryStruct obj1,
							WMSInventoryStruct obj2) {
						boolean ret = true;
						ret = YFCObject.equals(obj1.sLocationId,
								obj2.sLocationId);
						return ret;
					}
				}, false);
		return locInvList;
	}

	/**
	 * Orders two records in up to four tiers, moving on only while the result is still zero:
	 * inventory org priority, net available quantity ascending unless the rule's algorithm is
	 * PICK_SEQUENCE, the location's Move_Out_Seq_No, and finally the location id as text.
	 */
	public int compare(Object arg1, Object arg2) {

		WMSInventoryStruct oInv1 = (WMSInventoryStruct) arg1;
		WMSInventoryStruct oInv2 = (WMSInventoryStruct) arg2;

		int result = 0;

		// If Pick_Algorithm == WMSPickPlanningConstants.PICK_SEQUENCE, then
		// pick the inventory
		// based on only the location sequence. The location is already sorted
		// in the desired sequence.

		String PLAAlgorithmCode = " ";

		PLAAlgorithmCode = this.getPLARule().getPick_Algorithm_Code();
		{
			// The loop finds the first listed org matching either record and puts that record
			// first; with list [V1, V2], an org V2 record sorts before one whose org is not
			// listed, and when neither org is listed both indexes are -1 and the tier ties.
			if (result == 0 && _colConsumableOrganization.size() > 0) {
				cat.debug("_colConsumableOrganization :" + _colConsumableOrganization);
				String invOrgCode1 = oInv1.sInventoryOrgCode;
				String invOrgCode2 = oInv2.sInventoryOrgCode;
				cat.debug("inside ordering 1 :" + invOrgCode1 + "|" + invOrgCode2);
				int index1 = _colConsumableOrganization.indexOf(invOrgCode1);
				int index2 = _colConsumableOrganization.indexOf(invOrgCode2);
				cat.debug("_colConsumableOrganization :" + index1 + ":" + index2);
				if ((index1 != index2)) {
					for (int i = 0; i < _colConsumableOrganization.size(); i++) {
						if (invOrgCode1.equals(_colConsumableOrganization
								.get(i))) {
							result = -1;
							cat.debug("inside ordering 11 :"
									+ result);
							break;
						} else if (invOrgCode2.equals(_colConsumableOrganization
								.get(i))) {
							result = 1;
							cat.debug("inside ordering 111 :"
									+ result);
							break;
						}
					}
				} else
					result = 0;

			}
		}
		cat.debug("result after first pass :" + result);
		// Smaller net available quantity sorts first, e.g. net 5 (10 minus pending out 5) before
		// net 12; PICK_SEQUENCE skips this tier so location sequence decides.
		if (!PLAAlgorithmCode.equals("PICK_SEQUENCE")	&& result == 0) {
			if (YFCDoubleUtils.equals((oInv1.dQuantity - oInv1.dPendOutQty),
					(oInv2.dQuantity - oInv2.dPendOutQty)))
				result = 0;
			else if ((oInv1.dQuantity - oInv1.dPendOutQty) > (oInv2.dQuantity - oInv2.dPendOutQty))
				result = 1;
			else
				result = -1;
		}
		cat.debug("result after second pass :" + result);
		if (result == 0) {

			// Each comparison that reaches this tier looks up both locations by id and ship node
			// through WMSLocationUtils; the lower move-out sequence number goes first.
			WMSLocationUtils oUtils = new WMSLocationUtils();

			YFS_Location loc1 = oUtils.getLocation(_oPLAStruct.getContext(),
					(String) oInv1.sLocationId, oInv1.sShipNode);

			YFS_Location loc2 = oUtils.getLocation(_oPLAStruct.getContext(),
					oInv2.sLocationId, oInv2.sShipNode);

			if (loc1.getMove_Out_Seq_No() < loc2.getMove_Out_Seq_No())
				result = -1;
			else if (loc1.getMove_Out_Seq_No() > loc2.getMove_Out_Seq_No())
				result = 1;
			else
				result = 0;

		}
		
		// Location id text is the last tie breaker, so two records only compare equal when every
		// tier and the location id tie.
		if (result == 0)
			return oInv1.sLocationId.compareTo(oInv2.sLocationId);
		else
			return result;
	}
	
	/**
	 * Group key of ship-by date and fifo number; equals and hashCode both use these two values,
	 * and the ship-by date must not be null because hashCode formats it.
	 */
	public static class WMSZoneStructKey implements Comparable {
		private YDate shipByDate;

		private String fifoNo;

		public WMSZoneStructKey(YDate shipByDate, String fifoNo) {
			this.shipByDate = shipByDate;
			this.fifoNo = fifoNo;
		}

		public String getFifoNo() {
			return fifoNo;
		}

		public YDate getShipByDate() {
			return shipByDate;
		}

		public boolean equals(Object obj) {
			if (obj instanceof WMSZoneStructKey) {
				if (obj == null)
					return false;
				WMSZoneStructKey oth = (WMSZoneStructKey) obj;
				if (YFCCommon.equals(oth.getShipByDate(), shipByDate)
						&& YFCCommon.equals(oth.getFifoNo(), fifoNo))
					return true;
				else
					return false;
			} else
				return false;
		}

		public int hashCode() {
			// The hash uses only the yyyyMMdd form of the date plus the fifo string, so keys of
			// one day with the same fifo share a hash.
			return (shipByDate.getString("yyyyMMdd") + fifoNo).hashCode();
		}

		public int compareTo(Object o) {
			return compareTo((WMSZoneStructKey) o);
		}

		/**
		 * Compares dates first, then fifo numbers as longs, so "10" sorts after "9" unlike plain
		 * string order; Long.valueOf throws NumberFormatException for a non-numeric fifo string.
		 */
		public int compareTo(WMSZoneStructKey other) {
			if (this.getShipByDate().before(other.getShipByDate()))
				return -1;
			else if (this.getShipByDate().after(other.getShipByDate()))
				return 1;
			else {
				Long o1 = Long.valueOf(this.getFifoNo());
				Long o2 = Long.valueOf(other.getFifoNo());

				long f1 = 0, f2 = 0 ;
				if (o1 != null ) f1 = o1.longValue();
				if (o2!= null ) f2 = o2.longValue();
				
				if ( f1 > f2 )
					return 1;
				else if ( f1 < f2 )
					return -1;
				else
					return 0;
			}
		}
	}

	/**
	 * Allowed inventory statuses; null or empty means no status filtering.
	 */
	private String[] sInventoryStatuses = null;

	public String[] getInventoryStatuses() {
		return sInventoryStatuses;
	}

	public void setInventoryStatuses(String[] s) {
		sInventoryStatuses = s;
	}

	public List getAllInventory() {
		return _colAllInventory;
	}

	/**
	 * Runs the same query and status filter as loadZoneItemInventory but only returns the result,
	 * leaving the reload guard and both maps untouched.
	 */
	public List getInventoryForZones(YFSContext oEnv, List pickZones){
		// Get Item Balance for each zone
		WMSInventoryStruct oNewInventoryStruct = (WMSInventoryStruct) _oPLAStruct.oTargetInvStruct.clone();
		if (YFCCommon.isVoid(oNewInventoryStruct.sShipNode))
			oNewInventoryStruct.sShipNode = _oPLAStruct.sNode;

		// Get balance for this item.
		oNewInventoryStruct.sZoneId = "";
		oNewInventoryStruct.sLocationId = "";

		List zoneInventory = _oPLAStruct.getZoneItemInventory(oEnv, oNewInventoryStruct,
				pickZones);
		List filteredList = filterOutInventoryWithInvalidInventoryStatus(zoneInventory);
		return filteredList;
	}	
	
	/**
	 * Get all the over allocated inventory from its pool that belongs to the
	 * inventory zones of the rule, grouped by LocationId.
	 */
	public List getOverAllocatedInventoryList() {
		// Keeps only over-allocated records whose zone id equals a value in the rule's inventory
		// zone attributes.
		List invList = _oPLAStruct.getOverAllocatedInventoryList();

		// Assume that the inventory list is already ordered on the sequence
		// that is needed.
		List overAllocateList = new ArrayList();
		Iterator itr = invList.iterator();
		while (itr.hasNext()) {
			WMSInventoryStruct oInv = (WMSInventoryStruct) itr.next();

			if (belongsToZoneStruct(oInv)) {
				overAllocateList.add(oInv);
			}
		}

		// Prepare the location-inventory map for the orphaned inventory
		Map map = prepareLocationInventoryMap(overAllocateList);
		
		// The result is flattened location by location in the HashMap's iteration order of
		// location ids.
		Set locations = map.keySet();
		List parentInventoryList = new ArrayList();
		Iterator i = locations.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			List locInvList = (List) map.get(key);
			parentInventoryList.addAll(locInvList);
		}
		
		return parentInventoryList;
	}

	private boolean belongsToZoneStruct(WMSInventoryStruct oInv) {
		// A record belongs when its zone id equals the value of any inventory zone attribute of
		// the rule; an empty attribute list matches nothing.
		List inventoryZones = getPLARule().getInventoryZoneAttrList();

		Iterator itr = inventoryZones.iterator();
		while (itr.hasNext()) {
			YFS_Pla_Zone_Attr oAttr = (YFS_Pla_Zone_Attr) itr.next();
			if (YFCCommon.equals(oAttr.getValue(), oInv.sZoneId))
				return true;
		}

		return false;
	}
	
	/**
	 * This is a map of "location id" to <List> This
	 * list must only contain "available inventory" by definition of the phrase
	 * "available inventory".
	 */
	private Map locationInventoryMap = new HashMap();

	/**
	 * Method to prepare the location map.
	 */
	private Map prepareLocationInventoryMap(List inventoryList) {
		Map map = new HashMap();
		
		List allocatedInvList = new ArrayList();
		List availableInvList = new ArrayList();
		Iterator i = inventoryList.iterator();
		while (i.hasNext()) {
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct) i.next();
			// Check for all inventory that has a quantity or is inbounding or is outbounding
			if((oInvStruct.dQuantity > 0) || (oInvStruct.dPendInQty > 0) || (oInvStruct.dPendOutQty > 0)){
				if( oInvStruct.dQuantity <= 0 )
					allocatedInvList.add(oInvStruct);
				else
					availableInvList.add(oInvStruct);
			}
		}
		
		cat.debug("The allocated inventory list: " + allocatedInvList.size());
		cat.debug("The available inventory list: " + availableInvList.size());
			
		// If we have multiple allocations against available inventories then
		// sort the available inventory based on shipby/fifo date in ascending order
		if( allocatedInvList.size() > 0 && availableInvList.size() > 0 ){
			// Available records are ordered by ship-by date and fifo number only when there is
			// something to net, so the earliest stock takes the pending out first.
			Collections.sort(availableInvList, new Comparator(){

				public int compare(Object arg1, Object arg2) {
					WMSInventoryStruct oInv1 = (WMSInventoryStruct) arg1;
					WMSInventoryStruct oInv2 = (WMSInventoryStruct) arg2;
					
					// Dates decide only when both records have one, and fifo numbers only when
					// both are present, else the pair ties; fifo strings must parse as longs.
					if( oInv1.oShipByDate != null && oInv2.oShipByDate != null ){
						YDate shipDate1 = oInv1.oShipByDate;
						YDate shipDate2 = oInv2.oShipByDate;
						
						if( shipDate1.before(shipDate2) )
							return -1;
						else if( shipDate1.after(shipDate2) )
							return 1;
					}
					
					if( YFCObject.isVoid(oInv1.lFifoNo) || YFCObject.isVoid(oInv2.lFifoNo) )
						return 0;
					else{
						String fifoNo1 = oInv1.lFifoNo;
						String fifoNo2 = oInv2.lFifoNo;
						
						Long o1 = Long.valueOf(fifoNo1);
						Long o2 = Long.valueOf(fifoNo2);
						
						long f1 = 0, f2 = 0 ;
						
						if (o1 != null ) f1 = o1.longValue();
						if (o2!= null ) f2 = o2.longValue();
						
						if ( f1 > f2 )
							return 1;
						else if ( f1 < f2 )
							return -1;
						else
							return 0;						
					}					
				}
				
			});
		}
		
		Iterator allocatedIte = allocatedInvList.iterator();
		while( allocatedIte.hasNext() ){
			WMSInventoryStruct oAllocatedStruct = (WMSInventoryStruct) allocatedIte.next();
			//Check if with same criteria available inventory is present.
			Iterator j = availableInvList.iterator();
			// Stops as soon as the allocated record's pending out has been placed in full.
			while(j.hasNext() && oAllocatedStruct.dPendOutQty > 0){
				WMSInventoryStruct oAvailableStruct = (WMSInventoryStruct) j.next();
				//Check for similar inventory record which has same attributes(even the location) as matching to get the actual 
				//Pending out Quantity.
				if(equals(oAllocatedStruct,oAvailableStruct)){
					cat.debug("Inventory against allocation found:");
					// Free capacity is pending in plus quantity minus pending out, floored at zero
					// and capped by what is still to place; e.g. pending out 8 against a record
					// with quantity 5 moves 5, leaving 3 for the next match.
					double dExistingPendOut = oAvailableStruct.dPendInQty + oAvailableStruct.dQuantity - oAvailableStruct.dPendOutQty;
					double dActualPendOut = Math.min(Math.max(0, dExistingPendOut), oAllocatedStruct.dPendOutQty);
					cat.debug("dActualPendOut: " + dActualPendOut);
					if( dActualPendOut > 0 ){
						oAvailableStruct.dPendOutQty += dActualPendOut;
						oAllocatedStruct.dPendOutQty -= dActualPendOut;
					}
				}
			}
		}
		
		//Now check for any left over allocations and any in pending out and add it to available inventory pool so that it could
		//shown in the pallet list.
		Iterator remainingAllocatedIte = allocatedInvList.iterator();
		while(remainingAllocatedIte.hasNext()){
			WMSInventoryStruct oAllocatedStruct = (WMSInventoryStruct) remainingAllocatedIte.next();
			// Allocations not fully placed, or with pending in, still enter the map so they can
			// appear in the pallet list.
			if( (oAllocatedStruct.dPendOutQty > 0) || 
					(oAllocatedStruct.dPendInQty > 0) )
				availableInvList.add(oAllocatedStruct);
		}
		
		Iterator availableIte = availableInvList.iterator();
		while (availableIte.hasNext()) {
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct) availableIte.next();
			
			//Check if location Inventory List exists or not
			if (map.containsKey(oInvStruct.sLocationId)) {
				List locInvList = (List) map.get(oInvStruct.sLocationId);
				locInvList.add(oInvStruct);
				map.put(oInvStruct.sLocationId, locInvList);
			} else {
				List locInvList = new ArrayList();
				locInvList.add(oInvStruct);
				map.put(oInvStruct.sLocationId, locInvList);
			}
		}

		if (cat.isDebugEnabled())
			printLocationInventoryMap(map);

		return map;
	}

	/**
	 * Every non-blank attribute of the first record must equal the second's, while blank ones are
	 * skipped; the fifo number is compared only when it parses to a value above zero, so "0"
	 * matches any fifo.
	 */
	private boolean equals(WMSInventoryStruct oCurInvStruct, WMSInventoryStruct oOtherInvStruct){
		if (!YFCObject.isVoid(oCurInvStruct.sShipNode) && !YFCObject.equals(oCurInvStruct.sShipNode, oOtherInvStruct.sShipNode))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.sZoneId) && !YFCObject.equals(oCurInvStruct.sZoneId, oOtherInvStruct.sZoneId))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.sLocationId) && !YFCObject.equals(oCurInvStruct.sLocationId, oOtherInvStruct.sLocationId))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.sInventoryItemKey) && !YFCObject.equals(oCurInvStruct.sInventoryItemKey, oOtherInvStruct.sInventoryItemKey))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.sInventoryTagKey) && !YFCObject.equals(oCurInvStruct.sInventoryTagKey, oOtherInvStruct.sInventoryTagKey))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.sInventoryStatus) && !YFCObject.equals(oCurInvStruct.sInventoryStatus, oOtherInvStruct.sInventoryStatus))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.sSegment) && !YFCObject.equals(oCurInvStruct.sSegment, oOtherInvStruct.sSegment))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.sSegmentType) && !YFCObject.equals(oCurInvStruct.sSegmentType, oOtherInvStruct.sSegmentType))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.oShipByDate) && !YFCObject.equals(oCurInvStruct.oShipByDate, oOtherInvStruct.oShipByDate))
			return false;
		// A fifo number is only compared when it is greater than zero
		if (!YFCObject.isVoid(oCurInvStruct.lFifoNo) && Double.parseDouble(oCurInvStruct.lFifoNo) > 0 && !YFCObject.equals(oCurInvStruct.lFifoNo, oOtherInvStruct.lFifoNo))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.sCountryOfOrigin) && !YFCObject.equals(oCurInvStruct.sCountryOfOrigin, oOtherInvStruct.sCountryOfOrigin))
			return false;
		if (!YFCObject.isVoid(oCurInvStruct.sReceiptHeaderKey) && !YFCObject.equals(oCurInvStruct.sReceiptHeaderKey, oOtherInvStruct.sReceiptHeaderKey))
			return false;
		return true;
	}
    
    
	/**
	 * Method to print the location map for debugging
	 */
	private void printLocationInventoryMap(Map map) {
		// Logs each location's record count and the key fields of every record; only called when
		// debug logging is on.
		Set locationSet = map.keySet();

		cat.debug("The LocationInventoryMap.size :" + map.size());

		Iterator i = locationSet.iterator();
		
		while (i.hasNext()) {
			String sLocationId = (String) i.next();
			List invList = (List) map.get(sLocationId);
			cat.debug("The sLocationId from locationSet :" + sLocationId + " inventory size: " + invList.size());
			Iterator itr = invList.iterator();
			while (itr.hasNext()) {
				WMSInventoryStruct oInv = (WMSInventoryStruct) itr.next();
			    cat.debug("LocId:"+oInv.sLocationId + " LPN:" + oInv.sLPN + "ItemId :" + oInv.sItemId + " Tag# :"
	                    + oInv.sInventoryTagKey + " Fifo#: " + oInv.lFifoNo + " Quantity: "
	                    + oInv.dQuantity + " PendOutQty:" + oInv.dPendOutQty + " PendInQty:" + oInv.dPendInQty);
			}
		}
	}

	/**
	 * Return reference to location map
	 */
	public Map getLocationInventoryMap() {
		// Filled only by getNodeInventoryMap, so it stays empty until that call succeeds.
		return locationInventoryMap;
	}

	/**
	 * Return inventory list against location id
	 */
	public List getLocationInventory(String sLocationId) {
		// Returns null for a location id with no inventory in the map.
		return (List) locationInventoryMap.get(sLocationId);
	}	
    
    /**
     * Get the zone values of the zone attributes
     */
    public String[] getZoneList(List zoneAttrList) {
        // Collects the attribute values in list order; an empty list gives an empty array.
        List keys = new ArrayList();
        Iterator itr = zoneAttrList.iterator();
        while (itr.hasNext()) {
            YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr) itr.next();
            keys.add(oZoneAttr.getValue());
        }
        return (String[]) keys.toArray(new String[] {});
    }
    
	private boolean bInventoryStatusRequested = false;

	public void setInventoryStatusRequested(boolean b) {
		bInventoryStatusRequested = b;
	}

	public boolean isInventoryStatusRequested() {
		return bInventoryStatusRequested;
	}

	/**
	 * Method to return split constraint
	 */
	public String getPLASplitConstraint() {
		return getPLARule().getDo_Not_Split_LPN_Type();
	}

	/**
	 * Dont allow split within package for the item on this zone. Get the
	 * inventory under this item and then check for its uom configuration
	 */
	private Map zoneSplitLPNTypeConstraint = new HashMap();

	/**
	 * Holds, per zone id, the item UOM quantity of the zone's split UOM when a matching item UOM
	 * is found.
	 */
	private Map zoneSplitPackageQty = new HashMap();

	/**
	 * A cached value, even an empty one, is returned at once; without a split UOM the empty type
	 * is cached, otherwise the first item UOM of the target item whose UOM equals the split UOM
	 * gives the LPN type and package quantity.
	 */
	public String getZoneSplitLPNTypeConstraint(YFSContext env,
			WMSInventoryStruct o) {
		if (zoneSplitLPNTypeConstraint.get(o.sZoneId) != null) {
			return (String) zoneSplitLPNTypeConstraint.get(o.sZoneId);
		}

		String splitUom = getSplitUom(env, o);
		String sLPNType = "";
		if (YFCObject.isVoid(splitUom)) {
			zoneSplitLPNTypeConstraint.put(o.sZoneId, sLPNType);
			return sLPNType;
		} else {
			// Get the item uom list and then get the value of the type
			WMSInventoryStruct oInput = _oPLAStruct.oTargetInvStruct;
			List itemUomList = YCMFactory.getInstance().getUomFactory()
					.getItemUOMList(env, oInput.sItemId, oInput.sUOM,
							oInput.sEnterpriseCode, oInput.sShipNode);
			Iterator ite = itemUomList.iterator();
			while (ite.hasNext()) {
				YFS_Item_UOM oItemUom = (YFS_Item_UOM) ite.next();
				if (YFCObject.equals(oItemUom.getUom(),splitUom)) {
					sLPNType = oItemUom.getLPN_Type();
					zoneSplitPackageQty.put(o.sZoneId, new Double(oItemUom
							.getQuantity()));
					break;
				}
			}
		}

		zoneSplitLPNTypeConstraint.put(o.sZoneId, sLPNType);
		return sLPNType;
	}

	private String getSplitUom(YFSContext oEnv, WMSInventoryStruct oInv) {
		// The zone is read by its key when the record has one, else by node and zone id; when no
		// zone is found a YFCException "Invalid Zone" carrying ZoneId and Node is thrown.
		YFS_Zone oZone = null;
		if(!YFCCommon.isVoid(oInv.sZoneKey)){
			oZone = YFS_ZoneDBHome.getInstance().selectWithPK(oEnv, oInv.sZoneKey);
		}else{
			PLTQueryBuilder sWhereBuilder = getZoneWhereClauseQuery(oInv);			
			oZone = YFS_ZoneDBHome.getInstance().selectWithWhere(
					oEnv, sWhereBuilder);
		}
		//If no Zone found, throw exception
		if (oZone == null) {
			YFCException ex = new YFCException("Invalid Zone");
			ex.setAttribute("ZoneId",oInv.sZoneId);
			ex.setAttribute("Node",oInv.sShipNode);
			throw ex;
		}

		if (oZone == null)
			return "";
		return oZone.getSplit_Uom();
	}
	
	
	PLTQueryBuilder getZoneWhereClauseQuery(WMSInventoryStruct oInv) {
		// Matches NODE_KEY to the record's ship node and ZONE_ID to its zone id.
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("NODE_KEY", "=", oInv.sShipNode);
		sWhereBuilder.appendAND().appendString("ZONE_ID", "=", oInv.sZoneId);
		return sWhereBuilder;
	}
	
	/**
	 * Replaces the org priority list only when the lookup returns entries, so an empty result
	 * leaves the earlier list and, on first use, keeps compare's org tier off.
	 */
	private void setVendorPreferenceList(YFSContext oEnv, WMSInventoryStruct oTargetInvStruct){
		cat.debug("inside setVendorPreferenceList");
		List consumableInventoryOrgList = 
			WMSWaveUtils.getConsumableInventoryOrgsListInOrderOfPriority(oEnv, oTargetInvStruct.sShipNode,
					oTargetInvStruct.sInventoryOrgCode, oTargetInvStruct.sItemId, oTargetInvStruct.sUOM,oTargetInvStruct.dQuantity);
		if(consumableInventoryOrgList.size()>0){
			_colConsumableOrganization= consumableInventoryOrgList;
			cat.debug("setting setVendorPreferenceList.." + _colConsumableOrganization);
		}
	}
}
