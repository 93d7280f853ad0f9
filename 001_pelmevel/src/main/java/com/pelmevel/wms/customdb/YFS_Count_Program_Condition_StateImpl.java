package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Item_Count_StateDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Strategy;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item_Count_State;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class YFS_Count_Program_Condition_StateImpl extends YFS_Count_Program_Condition_State {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Count_Program_Condition_StateImpl.class);	
	/**
	 * Used in two ways: as the share of all closed shipment lines that marks the top items as high
	 * velocity, and as the share of today's item quota kept for high-velocity items. For example,
	 * a quota of 10 gives Math.round(8.0) = 8 high and 2 low.
	 */
	private static float percentageAboveWhichHighlyTransacted = 0.8f;
	
	/**
	 * Returns the inventory items this condition may put on count at the node. An empty catalog
	 * gives a new empty list. When some item has supply and the condition is classification-level
	 * or names both item and UOM, and also for any item-level condition, only items with supply
	 * are returned. In every other case the result is the supplied items followed by unsupplied
	 * items that a zone's count strategy forces onto count.
	 */
	@Override
	public List createFinalListOfInvItemsForConsideration() {		
		
		YFS_Count_Program_Condition condition = getCount_Program_Condition();
		List totalInvItemsToPutOnCount = condition.getAllInventoryItems(getNode());

		int itemSize = totalInvItemsToPutOnCount.size();
		if(itemSize == 0){
			cat.debug("No items in catalog...");
			return new ArrayList();
		}
		
		List totalInvItemsToPutOnCountHavingInventory = condition.getInventoryItemsInSupply(getNode());
		
		int invItemSize=totalInvItemsToPutOnCountHavingInventory.size();
		
		// Both the item id and the UOM must be non-void; either one alone does not count as a
		// specific item.
		boolean itemAndUOMSpecified = (!YFCObject.isVoid(condition.getItem_Id()) && !YFCObject.isVoid(condition.getUom()));
		
		// With no supply at all, a classification-level or item-and-UOM condition does not return
		// here and goes on to the forced-count path below, unless it is also item-level.
		if(invItemSize > 0 && (condition.isItemClassificationLevelGeneration() || itemAndUOMSpecified))
			return totalInvItemsToPutOnCountHavingInventory;
		
		/*So if we have inventory for only a few items no need to consider other items which
		* have no inventory
		*/
		if(condition.isItemLevelGeneration())
			return totalInvItemsToPutOnCountHavingInventory;
		
		
		//Extract items not in inventory
		List totalItemsNotInInventory = getDifference(totalInvItemsToPutOnCount, totalInvItemsToPutOnCountHavingInventory); 
		//Find which of those have strategy to count even if they have no inventory
		List itemsToForceCount = getItemsToForceCountForNode(totalItemsNotInInventory);
		//Get sum of items from both
		List finalItems = getSum(totalInvItemsToPutOnCountHavingInventory,itemsToForceCount);
		
		// Supplied items come first and forced items after them; an item cannot be in both lists
		// because the forced list is built only from the difference.
		return finalItems;
	}

	/**
	 * Keeps those unsupplied items that at least one zone to be counted would count with no
	 * inventory. An item qualifies when the strategy found for the condition, zone and item
	 * exists, has Count_Location_Even_If_No_Inventory equal to "Y", and the zone also accepts the
	 * item. An empty input returns a new empty list before any zone lookup.
	 */
	private List getItemsToForceCountForNode(
			List totalInvItemsNotInInventory) {
		
		if(totalInvItemsNotInInventory.size() == 0)		
			return new ArrayList();
		
		Iterator oIter = totalInvItemsNotInInventory.iterator();
		// The zone list is loaded once per call and reused for every item, so the number of
		// strategy lookups is items times zones at most.
		List oZoneList = getCount_Program_Condition().getZonesToBeCounted(getNode());
		List forceCount = new ArrayList();
		YFS_Count_Program_Condition condition = getCount_Program_Condition(); 
	
		while(oIter.hasNext()){			
			YFS_Inventory_Item invItem=(YFS_Inventory_Item)oIter.next();
			
			Iterator oZoneIter = oZoneList.iterator();	
			while(oZoneIter.hasNext()){										
				YFS_Zone zone=(YFS_Zone)oZoneIter.next();
				YFS_Count_Strategy oCountStrategy = YFS_Count_StrategyCustomDBHome.getInstance().getCountStrategyForProgramCondition(getContext(),condition,zone,invItem);
				// A null strategy for a zone just moves on to the next zone; it does not exclude
				// the item.
				if(!YFCObject.isNull(oCountStrategy) && YFCObject.equals(oCountStrategy.getCount_Location_Even_If_No_Inventory(),"Y")){
					if(zone.shouldItemBePutOnCount(invItem)){
						forceCount.add(invItem);
						// Stops scanning zones after the first match, so each item is added at
						// most once.
						break;
					}
				}
			}			
		}
		return forceCount;
	}

	/**
	 * Picks today's item ids in sequence, then expands each id into all of its inventory item
	 * rows, since one item id can map to several inventory items. The result keeps the order of
	 * the chosen ids. Every chosen id comes from the same input list, so each map lookup finds a
	 * list.
	 */
	@Override
	public List createFinalListOfInvItemsForCRGenerationToday(List finalInventoryItemsForConsideration){
				
		List itemSeqList = getItemListInSequenceForToday(finalInventoryItemsForConsideration);
		// Groups inventory items by item id, keeping the input order inside each group.
		SortedMap map = convertInventoryListToInventoryItemMap(finalInventoryItemsForConsideration);
		
		List itemInventorySeqList = new ArrayList();
		Iterator oIter = itemSeqList.iterator();
		while(oIter.hasNext()){
			String sItemId = (String)oIter.next();
			itemInventorySeqList.addAll((List)map.get(sItemId));
		}
		
		return itemInventorySeqList;
	}
	
	/**
	 * Builds today's ordered list of item ids. It removes items counted in the current cycle,
	 * sorts the rest by velocity, gets today's quota, and then takes one of three routes. If
	 * enough ids are uncounted and enough remain in the cycle, the quota is split about 80/20
	 * between high and low velocity and filled by random draws. If the cycle has fewer left than
	 * uncounted ids, only that many are drawn. Otherwise every uncounted id is taken even though
	 * that is fewer than the quota.
	 */
	private List getItemListInSequenceForToday(List finalInventoryItemsForConsideration) {
	
		//Check which items have been counted in the same cycle. Remove those from consideration
		List notCountedList = new ArrayList();
		// Runs one item-count-state query per inventory item, so an item id with several inventory
		// rows is checked once for each row.
		for(int iIter = 0; iIter < finalInventoryItemsForConsideration.size(); iIter++){
			YFS_Inventory_Item oInvenItem = (YFS_Inventory_Item)finalInventoryItemsForConsideration.get(iIter);
			boolean countedInSameCycle= checkIfCountedInSameCycle(oInvenItem.getItem_Id());
			if(!countedInSameCycle)
				notCountedList.add(oInvenItem);
		}	

		// Turns the survivors into distinct ids in ascending order. The velocity sort that follows
		// is stable, so ids with equal rank stay in alphabetical order.
		List sortedItemIdList = convertItemInventoryListToItemIdList(notCountedList);

		//Sort the total Items to this based on velocity.Rank them into high and low velocity.
		List sortedBasedOnVelocityItemList = sortListForVelocityBasedCount(sortedItemIdList);
		//now take all the inventory items as per this sequence to get their count.

		int totalItemsToPutOnCountToday = getTotalItemsToPutOnCountToday(sortedBasedOnVelocityItemList,finalInventoryItemsForConsideration);
		
		// A zero quota, including the case where every cycle is already done, returns an empty
		// list before any random draw.
		if(totalItemsToPutOnCountToday == 0)
			return new ArrayList();

		List itemSeqList = new ArrayList();
		int iNumberOfItemsNotCounted = sortedBasedOnVelocityItemList.size();
		// This can be negative when more items were counted in the cycle than the percentage
		// share, and then the middle branch below is chosen.
		int iNumberOfItemsToCountInCurrentCycle = getNoOfItemsLeftToCountInCurrentCycle(finalInventoryItemsForConsideration);
		cat.debug(" iNumberOfItemsNotCounted == " + iNumberOfItemsNotCounted);
		cat.debug(" iNumberOfItemsToCountInCurrentCycle ==  " + iNumberOfItemsToCountInCurrentCycle);
		
		// Example: 12 uncounted ids, 9 left in the cycle and a quota of 5 takes the split branch.
		// With 12 uncounted, 3 left and a quota of 5, only 3 are drawn. With 4 uncounted, 10 left
		// and a quota of 5, all 4 are taken.
		if(iNumberOfItemsNotCounted >= totalItemsToPutOnCountToday && iNumberOfItemsToCountInCurrentCycle >= totalItemsToPutOnCountToday){			
			// Math.round on a float: a quota of 7 gives 5.6, so 6 high and 1 low; a quota of 1
			// gives 0.8, so 1 high and 0 low.
			int totalHighVelocityItemsToCountToday = Math.round(totalItemsToPutOnCountToday * percentageAboveWhichHighlyTransacted);
			int totalLowVelocityItemsToCountToday = totalItemsToPutOnCountToday - totalHighVelocityItemsToCountToday;
			cat.debug("totalHighVelocityItemsToCountToday = " + totalHighVelocityItemsToCountToday);
			cat.debug("totalLowVelocityItemsToCountToday = " + totalLowVelocityItemsToCountToday);
			// The percent is stored as a whole number, so 25 becomes a per-pass pick chance of
			// 0.25.
			double percentToCount = getCount_Program_Condition().getPercent_To_Count() / 100.00;			
			
			/** Before calculating by the percentage first fill up only the high velocity values
			 			 */			
			int highVelItems = 0;
			int lowVelItems = 0;
				
			// Sorts the uncounted ids into the two classes by checking the high-velocity list that
			// sortListForVelocityBasedCount filled just before this.
			for(int i=0; i < iNumberOfItemsNotCounted; i++){				
				String sItem = (String)sortedBasedOnVelocityItemList.get(i);				
				if(_itemListHighVelocity.contains(sItem)){
					highVelItems++;
				}else{
					lowVelItems++;
				}	
			}
			
			cat.debug(" # highVelItems = " + highVelItems);
			cat.debug(" # lowVelItems = " + lowVelItems);			
			/**Before finding based by the minimum times have i already crossed the # of hv and lv weh should be picking 
			 *  up todoay. 
			 */
			boolean alreadyAddedAllHighVelocityItems = false;
			// If fewer high-velocity ids remain than the high share, all of them are taken at
			// once. This relies on the velocity sort placing high-velocity ids ahead of the rest,
			// so the leading highVelItems entries are exactly those ids.
			if(highVelItems < totalHighVelocityItemsToCountToday){
				cat.debug(" Inside highVelItems<totalHighVelocityItemsToCountToday ");
				if(highVelItems > 0){
					itemSeqList.addAll(sortedBasedOnVelocityItemList.subList(0,highVelItems));
					cat.debug("Size of item list by now is == " + itemSeqList.size());
				}
				
				// Gives the shortfall to low velocity. For example, a quota of 10 split 8/2 with
				// only 3 high ids becomes 3 high (already added) and 7 low.
				totalLowVelocityItemsToCountToday = totalItemsToPutOnCountToday - highVelItems;
				totalHighVelocityItemsToCountToday = totalItemsToPutOnCountToday - totalLowVelocityItemsToCountToday;
				// Prevents the random loop below from drawing high-velocity ids again after they
				// were all added in bulk.
				alreadyAddedAllHighVelocityItems = true;				 
			}

			// Makes repeated passes over the sorted ids. In each pass every eligible id is picked
			// with chance percentToCount. The contains check stops any id from being picked twice,
			// and the passes repeat until the quota is reached.
			while(itemSeqList.size() < totalItemsToPutOnCountToday ){				
				int highVelItemsCounted = 0;
				int lowVelItemsCounted = 0;	
				
				Iterator i = sortedBasedOnVelocityItemList.iterator();
				while(i.hasNext()){
					String sItemId = (String)i.next();
					if(_itemListHighVelocity.contains(sItemId)){
						// High-velocity draws stop once this pass reaches the high share; the
						// counters restart at zero on every pass, while the contains check still
						// limits duplicates.
						if(highVelItemsCounted < totalHighVelocityItemsToCountToday && !alreadyAddedAllHighVelocityItems){
							double diceForHVitem = Math.random();
							cat.debug(" diceForHVitem for "+sItemId+" = " + diceForHVitem);
							if(diceForHVitem < percentToCount && !itemSeqList.contains(sItemId)){
								itemSeqList.add(sItemId);
								highVelItemsCounted++;
							}
						}
					}else{
						if(lowVelItemsCounted < totalLowVelocityItemsToCountToday){
							double diceForLVitem = Math.random();
							if(diceForLVitem < percentToCount && !itemSeqList.contains(sItemId)){
								cat.debug(" diceForLVitem for "+sItemId+" = " + diceForLVitem);
								itemSeqList.add(sItemId);
								lowVelItemsCounted++;
							}	
						}
					}
					// Ends the pass as soon as the quota is reached, so ids later in the sorted
					// order are not looked at in that pass.
					if(itemSeqList.size() >= totalItemsToPutOnCountToday){
						break;
					}					
				}
			}			
		}else if(iNumberOfItemsToCountInCurrentCycle < iNumberOfItemsNotCounted){
			// Only the number still owed to the current cycle is drawn, even though today's quota
			// is larger.
			List listOfItemsToCOuntInCurrentCycle = getListOfItemsToCountTodayInCurrentCycle(sortedBasedOnVelocityItemList,iNumberOfItemsToCountInCurrentCycle);
			itemSeqList.addAll(listOfItemsToCOuntInCurrentCycle);
			cat.xmltrace("Message_Putting_Items_On_Count_Cycle_Count_Ending");	
			cat.xmlTraceDetail("No_Of_Items_Being_Counted_In_Current_Cycle",String.valueOf(iNumberOfItemsToCountInCurrentCycle));
			cat.xmlTraceDetail("Total_No_Of_Items_To_Be_Counted_Today",String.valueOf(totalItemsToPutOnCountToday));  			
			cat.debug(" Putting "+iNumberOfItemsToCountInCurrentCycle+" items on count. Though "+totalItemsToPutOnCountToday+" items were to be counted. As the cycle is ending on this day");
		}else{				
			// Fewer uncounted ids exist than the quota, so all of them are taken in velocity order
			// without any random draw.
			itemSeqList.addAll(sortedBasedOnVelocityItemList);
			cat.xmltrace("Message_Putting_Items_On_Count");
			cat.xmlTraceDetail("No_Of_Items_Being_Counted",String.valueOf(iNumberOfItemsNotCounted));
            cat.xmlTraceDetail("Total_No_Of_Items_To_Be_Counted_Today",String.valueOf(totalItemsToPutOnCountToday));                            
			cat.debug(" Putting "+iNumberOfItemsNotCounted+" items on count. Though "+totalItemsToPutOnCountToday+" items were to be counted.");
		}	
		return itemSeqList;
	}
	
	/**
	 * Draws numberOfItemsToCountInCurrentCycle distinct ids at random from the eligible list. Each
	 * id in each pass is picked with the condition's percentage chance, and passes repeat until
	 * the target is met. If the target is not smaller than the list size, the result is empty.
	 */
	private List getListOfItemsToCountTodayInCurrentCycle(List eligibleItemIdList, 
			int numberOfItemsToCountInCurrentCycle) {
			
		List itemsToCountInCurrentCycle = new ArrayList();		
		if(numberOfItemsToCountInCurrentCycle < eligibleItemIdList.size()){
			double percentToCount = getCount_Program_Condition().getPercent_To_Count() / 100.00;
			while(itemsToCountInCurrentCycle.size() < numberOfItemsToCountInCurrentCycle){
				Iterator i = eligibleItemIdList.iterator();
				while(i.hasNext()){
					String sItemId = (String)i.next();					
					double diceForItemInCurrentCycle = Math.random();
					cat.debug(" diceForItemInCurrentCycle for " + sItemId + " == " + diceForItemInCurrentCycle);
					
					if(diceForItemInCurrentCycle < percentToCount && !itemsToCountInCurrentCycle.contains(sItemId)){
						itemsToCountInCurrentCycle.add(sItemId);	
						cat.debug(" itemsToCountToday is now " + itemsToCountInCurrentCycle.size());
						if(itemsToCountInCurrentCycle.size() >= numberOfItemsToCountInCurrentCycle)
							break;
					}
					// This second check ends the pass once the target is reached, even on an id
					// that was not picked just now.
					if(itemsToCountInCurrentCycle.size() >= numberOfItemsToCountInCurrentCycle)
					break;
				}
			}
		}
		return itemsToCountInCurrentCycle;
	}

	//Get the number of items that are left in the current cycle excluding today
	//as those have already been put on count
	private int getNoOfItemsLeftToCountInCurrentCycle(List finalInventoryItemListToConsiderToday) {
		// Works on distinct ids. For example, 40 ids at 25% give 10.0; with 3 counted since the
		// cycle start that leaves 7.0, which rounds to 7. A negative result is possible when more
		// were counted than the share.
		List totalItemIdList = convertItemInventoryListToItemIdList(finalInventoryItemListToConsiderToday);
		int totalItemsToConsider = totalItemIdList.size();		

		double percentToCount = getCount_Program_Condition().getPercent_To_Count() / 100.00;
		
		double actualItemsToConsiderAfterConsideringPercentage = totalItemsToConsider * percentToCount;
		cat.debug(" actualItemsToConsiderAfterConsideringPercentage == " + actualItemsToConsiderAfterConsideringPercentage);
		int iNumberOfItemsAlreadyCountedInCurrentCycle = getNumberOfItemsCountedInCurrentCycle();
		cat.debug(" iNumberOfItemsAlreadyCountedInCurrentCycle == " + iNumberOfItemsAlreadyCountedInCurrentCycle);
		
		double dNumberOfItemsLeftToCountInCurrentCycle = actualItemsToConsiderAfterConsideringPercentage - iNumberOfItemsAlreadyCountedInCurrentCycle;
		// Rounds half up through float, so 6.5 becomes 7.
		int iNumberOfItemsLeftToCountInCurrentCycle = Math.round((float)dNumberOfItemsLeftToCountInCurrentCycle);
		cat.debug(" iNumberOfItemsLeftToCountInCurrentCycle == " + iNumberOfItemsLeftToCountInCurrentCycle);
		
		return iNumberOfItemsLeftToCountInCurrentCycle;
	}
	
	/**
	 * Sorts the given id list in place and returns that same list. The rank comes from the
	 * shipment-history order that getSortedItemIdList builds for the window from one cycle ago to
	 * today. Ids with no shipments in that window get a rank equal to the history list size, so
	 * they fall after every shipped id in their existing order.
	 */
	private List sortListForVelocityBasedCount(List eligibleItemIdList){		
		cat.debug("Items in inventory before sorting..." + eligibleItemIdList);

		PLTQueryBuilder sqlQueryBuilder =  getSortSQL(getDBContext().getDBDate(), getTodayMinusOneCycle());
			
		// Besides returning the ranked ids, this call fills the high and low velocity lists that
		// getItemListInSequenceForToday reads.
		final List sortedItemIdListFromOrders = getSortedItemIdList(sqlQueryBuilder);
			
		cat.debug("Finally Sorted item id list from order ..." + sortedItemIdListFromOrders);
		//Sort them in that order
		Collections.sort(eligibleItemIdList, new Comparator() {
	        public int compare(Object o1, Object o2) {
	            return compareStringItems((String)o1, (String)o2);
	        }
	        
	        private int compareStringItems(String o1, String o2) {
	        	int o1IndexInOrderedList = 0;
	        	int o2IndexInOrderedList = 0;
	       		        	
	        	// Each comparison scans the history list with contains and indexOf, so the cost
	        	// grows with both list sizes.
	        	if(sortedItemIdListFromOrders.contains(o1))
	        		o1IndexInOrderedList = sortedItemIdListFromOrders.indexOf(o1);
	        	else 
	        		o1IndexInOrderedList = sortedItemIdListFromOrders.size();
	        	
	        	if(sortedItemIdListFromOrders.contains(o2))
	        		o2IndexInOrderedList = sortedItemIdListFromOrders.indexOf(o2);
	        	else 
	        		o2IndexInOrderedList = sortedItemIdListFromOrders.size();        		
	        				        	
	        	// Equal ranks return 0, so Collections.sort, which is stable, keeps the
	        	// alphabetical order of ids with the same rank.
	        	if(o1IndexInOrderedList == o2IndexInOrderedList)
	        		return 0;
	        	if(o1IndexInOrderedList > o2IndexInOrderedList)
	    			return 1;
	    		else 
	    			return -1;
	        }
	    });
	    if(cat.isDebugEnabled())
	    	cat.debug("Items in inventory bing sorted based on their ranks.." + eligibleItemIdList);
	    
		return eligibleItemIdList;
	}	
	
	/**
	 * Builds raw SQL that counts shipment lines per item and per SHIPMENT_CONFIRM_UPDATES_DONE
	 * value, for shipments whose requested ship date is in the window, joining lines to shipments
	 * by shipment key. Each item yields one row per distinct flag value. The head and the filter
	 * are built separately and then joined, and the result is run later as plain text.
	 */
	PLTQueryBuilder getSortSQL(YTimestamp today, YTimestamp previousComparisonDate){
		
		String sEnterpriseCode = getCount_Program_Condition().getCount_Program().getEnterprise_Code();
	    String sNodeKey = getNode_Key();

	    cat.debug("Check for shipments confirmed for enterprise " + sEnterpriseCode);
	    cat.debug("Check for shipments confirmed for node " + sNodeKey);
	    
	    PLTQueryBuilder sQueryBuilder = new PLTQueryBuilder(false);
		sQueryBuilder.append("SELECT ");
		
		String sShipmentTable = YFS_ShipmentDBHome.getInstance().getTableCode();
		String sShipmentLineTable = YFS_Shipment_LineDBHome.getInstance().getTableCode(); 	
		// The YFSEntityDBHome identifier constant is placed straight after SELECT and before the
		// selected columns.
		sQueryBuilder.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" ");
		sQueryBuilder.append("S.SHIPMENT_CONFIRM_UPDATES_DONE, SL.ITEM_ID, COUNT(*) FROM ");
		sQueryBuilder.append(sShipmentLineTable).append(" SL, ").append(sShipmentTable).append(" S");		

		PLTQueryBuilder builder4 = new PLTQueryBuilder();		
		
		// The window includes its start and excludes today's timestamp: previousComparisonDate <=
		// date < today.
		builder4.append(" S.REQUESTED_SHIPMENT_DATE < "+YFCEntityDBHome.formatTimestamp(today));
        builder4.appendAND().append("S.REQUESTED_SHIPMENT_DATE >="+YFCEntityDBHome.formatTimestamp(previousComparisonDate));
        
        // A void enterprise code or node key drops that filter, so shipments of every enterprise
        // or every node are counted.
        if(!YFCObject.isVoid(sEnterpriseCode)){
        	builder4.appendAND().appendString("ENTERPRISE_CODE","=",sEnterpriseCode);
        }
        if(!YFCObject.isVoid(sNodeKey)){
        	builder4.appendAND().appendString("SHIPNODE_KEY","=",sNodeKey);
        }
        
		//joining tables 
	    builder4.appendAND().append("SL.SHIPMENT_KEY = S.SHIPMENT_KEY ");        
	    // Grouping by item and flag splits confirmed and unconfirmed shipment lines of the same
	    // item into separate rows, which getSortedItemIdList merges again.
	    builder4.appendGroupBy("SL.ITEM_ID, S.SHIPMENT_CONFIRM_UPDATES_DONE" );
	    builder4.appendOrderBy("SL.ITEM_ID, S.SHIPMENT_CONFIRM_UPDATES_DONE" );
	    sQueryBuilder.appendQueryBuilder(builder4);
		cat.debug("Query is..." + sQueryBuilder.getReadableWhereClause());
		return sQueryBuilder;
	}
	
	/**
	 * High-velocity item ids appended by getSortedItemIdList and checked by
	 * getItemListInSequenceForToday. Nothing in this class clears it, so another sort on the same
	 * instance appends to what is already there.
	 */
	List _itemListHighVelocity = new ArrayList();
	/**
	 * Low-velocity item ids appended together with the high list in the same final loop.
	 */
	List _itemListLowVelocity = new ArrayList();
	/**
	 * Runs the shipment query and merges the rows into one ItemTransactionInfo per item, with
	 * lines from confirmed shipments as closed and other lines as open. It ranks items by closed
	 * count descending and marks items high velocity until their running closed total reaches 80%
	 * of all closed lines, together with items tied with the one that crossed. It then reorders
	 * high velocity first, with fewer open lines first inside each class, and returns the ids in
	 * that order.
	 */
	private List getSortedItemIdList(PLTQueryBuilder sQueryBuilder) {
		
		ResultSet oRs = null;
		Statement stmt = null;
		SortedMap itemTranInfoMap = new TreeMap();
		int totalClosedShipments = 0;		
		List itemIdListSorted = new ArrayList();
		
		try {
			// The Statement comes from the connection for the shipment entity and is closed in the
			// finally block on success and failure alike.
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(getContext(), YFS_ShipmentDBHome.getInstance()).createStatement();			
		
			cat.sqldebug("Executing sql [" + sQueryBuilder.getReadableWhereClause() + "]");
			// With prepared statements turned off, getWhereClause gives the full SQL text,
			// including the formatted timestamps and strings, for Statement.executeQuery.
			sQueryBuilder.disablePreparedStatement();
			oRs = stmt.executeQuery(sQueryBuilder.getWhereClause());
			while (oRs.next()) {
				ResultSetMetaData rsmd = oRs.getMetaData();
			    String sShipConfirmUpdatesDone = null;
				String sItemId = null;
				int count = 0;				
				for(int i=1;i<=rsmd.getColumnCount();i++){
					String colName = rsmd.getColumnName(i);
					// Interning the upper-cased name lets the == tests below match the interned
					// literal constants; a driver that reports a different name for COUNT(*)
					// leaves count at 0.
					colName = (colName == null)?null:colName.toUpperCase().intern();
					if("SHIPMENT_CONFIRM_UPDATES_DONE" == colName){
						sShipConfirmUpdatesDone = oRs.getString(i).trim();
						cat.debug("updateForShipment..: " + sShipConfirmUpdatesDone);
					}
					if("ITEM_ID" == colName){
						sItemId = oRs.getString(i).trim();
						cat.debug("sItmId:: " + sItemId);
					}
					if("COUNT(*)" == colName){
						count = oRs.getInt(i);
						cat.debug("count: " + count);
					}					
				}
				// The same item can arrive in two rows, one for the "Y" flag and one for other
				// values, and both update the same map entry.
				boolean isAlreadyInMap = itemTranInfoMap.containsKey(sItemId);
				ItemTransactionInfo oItemTranInfo = null;
				if(isAlreadyInMap){
					oItemTranInfo = (ItemTransactionInfo)itemTranInfoMap.get(sItemId);
				}
				else{
					oItemTranInfo = new ItemTransactionInfo(sItemId);
					oItemTranInfo.setPseudoVelocityCode(0);
				}
				// "Y" in any case means confirmed and counts as closed and toward the total; any
				// other value, including null, is recorded as open.
				if("Y".equalsIgnoreCase(sShipConfirmUpdatesDone)){
					oItemTranInfo.setICountClosedShipment(count);
					totalClosedShipments +=count;
				}
				else
						oItemTranInfo.setICountOpenShipment(count);

				itemTranInfoMap.put(sItemId, oItemTranInfo);
			}
			// Only logs, at debug level, the merged per-item counts in item-id order.
			printMap(((TreeMap) itemTranInfoMap));
			
			// Orders by closed count descending. Equal counts return -1 instead of 0, so the
			// TreeSet never treats two items as duplicates and drops one, and equal-count items
			// keep the order in which they were added.
			SortedSet sortedItemTranSet = new TreeSet(new Comparator() {
		        public int compare(Object o1, Object o2) {
		            return compareObjects((ItemTransactionInfo)o1, (ItemTransactionInfo)o2);
		        }
		        
		        private int compareObjects(ItemTransactionInfo o1, ItemTransactionInfo o2) {
		        	int o1ClosedCount = o1.getICountClosedShipment();
		        	int o2ClosedCount = o2.getICountClosedShipment();
		        	cat.debug("compareObjects : "+o1.getSItemId()+" : "+o2.getSItemId());
		        	cat.debug("compareObjects : "+o1ClosedCount);
		        	cat.debug("compareObjects : "+o2ClosedCount);
		        	if(o1ClosedCount > o2ClosedCount)
		        		return -1;
		        	else if(o1ClosedCount < o2ClosedCount)
		        		return 1;
		        	else
		        		return -1;
		        }
		    });
			cat.debug("sortedItemTranSet size............:" +sortedItemTranSet.size());
			// The values come out of the TreeMap in ascending item id order, which decides the
			// order among items with equal closed counts.
			sortedItemTranSet.addAll(itemTranInfoMap.values());	
		  
		   /*	
		    * Compute high velocity items by percentage specified
		    */
		   int iCumulativeClosedShipment = 0;
		   // For example, 100 closed lines give a threshold of 80.0. With no closed lines the
		   // threshold is 0, so the first item crosses it with a count of 0 and every item with 0
		   // closed lines is then marked high velocity.
		   float thresholdForHighTransactedItem = percentageAboveWhichHighlyTransacted*totalClosedShipments;
		   int iClosedCountForLastItemCrossingThreshold = 0;	
		   boolean crossedThreshold = false;
		
		  
		   // Example with closed counts 50, 25, 10, 10, 5 and total 100: the running sums 50 and
		   // 75 are under 80 and marked high; 85 crosses and is marked, and the last crossing
		   // count is set to 10; the next 10 ties and is marked; 5 stays low.
		   Iterator oIter = sortedItemTranSet.iterator();		   
		   while (oIter.hasNext()) {
			   
		   
			   ItemTransactionInfo oItemTranInfo = (ItemTransactionInfo)oIter.next();
			   
			   // Every item before the crossing point, and the crossing item itself, gets code 1
			   // here.
			   if (!crossedThreshold)
				   oItemTranInfo.setPseudoVelocityCode(1);
			   int iClosedShipmentCount = oItemTranInfo.getICountClosedShipment();
			   iCumulativeClosedShipment=iCumulativeClosedShipment+iClosedShipmentCount;
			   if (iCumulativeClosedShipment >= thresholdForHighTransactedItem && !crossedThreshold)
			   {
				   if (cat.isDebugEnabled()){
				   cat.debug("iCumulativeClosedShipment" + iCumulativeClosedShipment );
				   cat.debug("thresholdForHighTransactedItem"+ thresholdForHighTransactedItem);
				   cat.debug("crossedThreshold"+crossedThreshold);
				   }
				   iClosedCountForLastItemCrossingThreshold = iClosedShipmentCount ;
				   cat.debug("iClosedCountForLastItemCrossingThreshold"+iClosedCountForLastItemCrossingThreshold);
				   crossedThreshold = true;
			   }
			   // After the crossing, only items whose closed count equals the crossing item's
			   // count are still marked high velocity.
			   if(crossedThreshold && iClosedShipmentCount == iClosedCountForLastItemCrossingThreshold)
				   oItemTranInfo.setPseudoVelocityCode(1);	
		     cat.debug(" Item == "+oItemTranInfo.sItemId +" and is pseudo velociy code = " + oItemTranInfo.pseudoVelocityCode);
		   }
		
		   /**
		    * Now to allocate the order frequency.
		    */
		   
		   SortedSet itemTranInfoForOpenOrderSortSet = new TreeSet(new Comparator() {
		        public int compare(Object o1, Object o2) {
		            return compareObjectsForOpenAsc((ItemTransactionInfo)o1, (ItemTransactionInfo)o2);
		        }
		       		   
		        // Code 1 sorts before code 0; inside the same code fewer open shipment lines come
		        // first. Equal open counts return 1, so no item is lost as a TreeSet duplicate.
		        private int compareObjectsForOpenAsc(ItemTransactionInfo o1, ItemTransactionInfo o2) {
		        	int o1OpenCount = o1.getICountOpenShipment();
		        	int o2OpenCount = o2.getICountOpenShipment();
		        	if(o1.getPseudoVelocityCode() > o2.getPseudoVelocityCode())
		        		return -1;
		        	else if(o1.getPseudoVelocityCode() < o2.getPseudoVelocityCode())
		        		return 1;
		        	else if(o1.getPseudoVelocityCode() == o2.getPseudoVelocityCode() && o1OpenCount < o2OpenCount)
		        		return -1;
		        	else if(o1.getPseudoVelocityCode() == o2.getPseudoVelocityCode() && o1OpenCount > o2OpenCount)
		        		return 1;
		        	else 
		        		return 1;		        	
		        }
		    });
		   	   
		   itemTranInfoForOpenOrderSortSet.addAll(sortedItemTranSet);
		   
			// The closed-count ordering is no longer needed once the items are copied into the
			// open-count ordering.
			sortedItemTranSet.clear();
			Iterator oIte = itemTranInfoForOpenOrderSortSet.iterator();
			while(oIte.hasNext()){
				ItemTransactionInfo oItemTranObj = (ItemTransactionInfo)oIte.next();
				String sItemIdFromSortedObjList = oItemTranObj.getSItemId();
				int iPseudoVelCode = oItemTranObj.getPseudoVelocityCode();
				// Code 1 goes to the high list and everything else to the low list, while the
				// combined order is kept in the returned list.
				if(iPseudoVelCode==1)
					_itemListHighVelocity.add(sItemIdFromSortedObjList);
				else
					_itemListLowVelocity.add(sItemIdFromSortedObjList);
				itemIdListSorted.add(sItemIdFromSortedObjList);
			}
						
		} catch (SQLException ex) {
			// Wraps the SQLException in YFCDBException with the executed SQL attached. The method
			// declares no checked exception, so that type is unchecked.
			YFCDBException dbex = YFSEntityDBHome.getYFCException(getDBContext(),  ex, getDBContext().getDBType(),null);
			dbex.setSqlStatement(sQueryBuilder.getWhereClause());
			throw dbex;
		} finally {
			YFSEntityDBHome.closeStatement(stmt);
		}
		cat.debug(" Finally my sorting when done.. item id list looks like...."+itemIdListSorted);
		return itemIdListSorted;
	}
	
	/**
	 * Writes each item's id, closed count and open count to the debug log in ascending id order;
	 * the calls are made whatever the log level.
	 */
	private void printMap(TreeMap ItemTranObjMap){
		Iterator oIter = ItemTranObjMap.keySet().iterator();
		while (oIter.hasNext()) {
			String sItemId = (String)oIter.next();
			ItemTransactionInfo oItemTranInfoObj = (ItemTransactionInfo)ItemTranObjMap.get(sItemId);
			cat.debug("########");
			cat.debug("Item id:: " + oItemTranInfoObj.getSItemId());
			cat.debug("Closed Order #:: " + oItemTranInfoObj.getICountClosedShipment());
			cat.debug("Open Order #:: " + oItemTranInfoObj.getICountOpenShipment());
		}
	}
	
	/**
	 * One cycle is the program's effective span in days divided by the number of times to count,
	 * rounded. For example, 365 days counted 4 times gives 91.25, so 91, and the result is the
	 * database date moved back 91 days.
	 */
	private YTimestamp getTodayMinusOneCycle(){				
		
		YFS_Count_Program_Condition oCond = getCount_Program_Condition();
		long noOfTimes = oCond.getNo_Of_Times_To_Count();
		YDate fromDate = oCond.getCount_Program().getEffective_From_Date();		
		YDate toDate = oCond.getCount_Program().getEffective_To_Date();
		int totalNoOfDays = fromDate.diffDays(toDate);
		int noOfDaysInOneCycle = (int)Math.round((double)totalNoOfDays/noOfTimes);
		
		// changeDate works on a new mutable timestamp built from the database date, not on the
		// object getDBDate returned.
		YTimestamp oDate = YTimestamp.newMutableTimestamp(getDBContext().getDBDate());
		oDate.changeDate(-noOfDaysInOneCycle);
		YTimestamp previousComparisonDate = YTimestamp.newMutableTimestamp(oDate);			
		return previousComparisonDate;            
	}	
	
	/**
	 * Looks up the item count state row for this node, enterprise and item. With no row the item
	 * counts as not counted. Otherwise it counts as counted when its last counted timestamp is on
	 * or after the current cycle start.
	 */
	private boolean checkIfCountedInSameCycle(String sItemId) {
	
		cat.debug("Inside checkIfCountedInSameCycle ");
		YFS_Item_Count_State oItmCntState=null;		
		String sEnterpriseCode = getCount_Program_Condition().getCount_Program().getEnterprise_Code();
	    PLTQueryBuilder sWhereBuilder = getItemCountQuery(sItemId,sEnterpriseCode);
	    
		oItmCntState=YFS_Item_Count_StateDBHome.getInstance().selectWithWhere(getContext(), sWhereBuilder);
		
		if(YFCObject.isVoid(oItmCntState))
			return false;
				
		YTimestamp lastCntdDate=oItmCntState.getLast_Counted_Timestamp();
		YFCDate timestampOfStartOfCurrentCycle=getCurrent_Cycle_Start_Timestamp();
	
		int compareDates = lastCntdDate.compareTo(timestampOfStartOfCurrentCycle);
		
		//the counted timestamp is before the start of the current cycle and hence it has not been counted in this cycle
		if (compareDates < 0){
			cat.debug("Returning false ");
			return false;
		}
		
		cat.debug("Returning true ");
		return true;
	}

	/**
	 * Filters by node key always and by item id always, and adds the enterprise column, whose name
	 * the DB home resolves, only when the enterprise code is not void.
	 */
	PLTQueryBuilder getItemCountQuery(String sItemId, String sEnterpriseCode) {
		 
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY","=",getNode_Key());
		
		if (!YFCObject.isVoid(sEnterpriseCode))
			builder.appendAND().appendString(YFS_Item_Count_StateDBHome.getInstance().getColumnName("EnterpriseCode"), "=", sEnterpriseCode);
		
		builder.appendAND().appendString("ITEM_ID","=",sItemId);	
		
		return builder;
	}

	/**
	 * Returns today's item quota. With no CRs left it returns 0. After a previous CR the interval
	 * is the working days from that CR to the calendar's first effective period end divided by CRs
	 * left plus one; at 1 or more it returns 1 once that many working days have passed, else 0.
	 * Otherwise classification-level conditions get 1, and others get the CRs left divided by the
	 * calendar's total working days, rounded, which may also move the cycle end.
	 */
	private int getTotalItemsToPutOnCountToday(List sortedItemIdList, List finalInventoryItemsForConsideration) {
			
		List itemsToConsider = convertItemInventoryListToItemIdList(finalInventoryItemsForConsideration);
		int noOfItemsForConsiderationInInventory = itemsToConsider.size();
		int totalCRsToGenerateFromTodayTillEnd = getNumberOfCRsToGenerateFromTodayTillEnd(itemsToConsider);
		if(totalCRsToGenerateFromTodayTillEnd == 0)
			return 0;
		
		YFS_Count_Program_Condition condition = getCount_Program_Condition();
		YFS_Calendar calendar = condition.getCount_Program().getCalendar();
		
		YFCDate lastCRGenDate = getLastCRGeneratedDate();
		YFCDate today = getContext().getDBDate();
		// The end of generation is taken from the first effective period of the program's calendar
		// only.
		YFCDate effectiveToDate = ((YFS_Calendar_Shift_Eff_Perd) calendar.getEffectivePeriodList().get(0)).getEffective_To_Date();
		YFCDate effectiveFromDate = getCount_Program_Condition().getCount_Program().getEffective_From_Date();
		
		double intervalBetweenCRGen = 0;
		int numberOfWorkingDaysForGeneration = 0;

		cat.debug("totalCRsToGenerateFromTodayTillEnd: " + totalCRsToGenerateFromTodayTillEnd);
		
		// Without a previous CR the interval stays 0, so the rate-based path below is taken; the
		// working-day count found here is replaced before it is used for the rate.
		if (lastCRGenDate == null) {
			cat.debug("No last CR");
			numberOfWorkingDaysForGeneration = calendar.getNoOfWorkingDays(today, effectiveToDate);
			intervalBetweenCRGen = 0;
		}else {
			cat.debug("Last CR date:"+ lastCRGenDate);			
			
			numberOfWorkingDaysForGeneration = calendar.getNoOfWorkingDays(lastCRGenDate, effectiveToDate);
			// Example: 30 working days left and 9 CRs left give 30 / 10 = 3.0, so one CR is made
			// when at least 3 working days have passed since the last one.
			intervalBetweenCRGen = (double)numberOfWorkingDaysForGeneration / (double)(totalCRsToGenerateFromTodayTillEnd + 1);
		}
		
		cat.debug("numberOfWorkingDaysForGeneration: " + numberOfWorkingDaysForGeneration);
		
		double totalItemsToPutOnCountToday = 0;
		
		// Check the last CR Generation dates. If that is not available, check when was the effective from date
		// Get the number of days elapsed from then, up to the current day
		cat.debug("Last CR generation date: " + lastCRGenDate);
		cat.debug("Current Run Date: " + today);
		
		if (intervalBetweenCRGen >=1) {
			boolean isLastIntervalComplete=false;
			if(calendar.getNoOfWorkingDaysElapsed(lastCRGenDate, today) >= intervalBetweenCRGen){
				isLastIntervalComplete = true;
			}
			cat.debug("isLastIntervalComplete: " + isLastIntervalComplete);
			if (isLastIntervalComplete)
				return 1;
			return 0;
		}
		
		// Classification-level generation with an interval below one day makes one request per run
		// instead of using the rate.
		if(condition.isItemClassificationLevelGeneration())
			return 1;
		
		// This count covers the whole calendar, not just the remaining days. For example, 1200 CRs
		// left over 240 working days give 5.0 items a day.
		numberOfWorkingDaysForGeneration = calendar.getNoOfWorkingDays();
		totalItemsToPutOnCountToday = (double)totalCRsToGenerateFromTodayTillEnd / (double)numberOfWorkingDaysForGeneration;
		cat.debug("totalCRsToGenerateFromTodayTillEnd...: " + totalCRsToGenerateFromTodayTillEnd);
		cat.debug("numberOfWorkingDaysForGeneration...: " + numberOfWorkingDaysForGeneration);
		cat.debug("totalItemsToPutOnCountToday....: " + totalItemsToPutOnCountToday);
		cat.debug("totalItemsToPutOnCountToday....to be returned: " + (int)Math.round(totalItemsToPutOnCountToday));
		
		/**There are two places from where i could have been called. One place is if i have not yet created a CR 
		 * In which case the last CR counted date will be void. In this case we need to check the delta between 
		 * effectiveFrom date and today.
		 * 
		 *  Other place is from where we have already put a few items on count already from the current cycle.
		 *  In this case we need to go back to the last Gen date and check the inner gap.
		 */
		if ((!YFCObject.isVoid(lastCRGenDate) && (calendar.getNoOfWorkingDaysElapsed(lastCRGenDate, today) > 1)) ||
				(YFCObject.isVoid(lastCRGenDate) && (calendar.getNoOfWorkingDaysElapsed(effectiveFromDate, today) > 1))) {
			// More than one working day has passed since the last CR, or since the effective start
			// when there is none, so the cycle end is reset from today. Example: 40 ids minus 15
			// counted leaves 25; at 5.0 a day that rounds to 5, so the end becomes today plus 5
			// days.
			int iNumberOFItemsCountedInCurrentCycle = getNumberOfItemsCountedInCurrentCycle();
			int iNumberOfItemsLeftToCountInCurrentCycle = noOfItemsForConsiderationInInventory - iNumberOFItemsCountedInCurrentCycle;
			int iNumberOfDaysLeftInCurrentCycle = Math.round((float)iNumberOfItemsLeftToCountInCurrentCycle/(float)totalItemsToPutOnCountToday);
			
			//Now update the current cycle end time stamp			
			YTimestamp newTimestampOfEndOfCurrentCycle = YTimestamp.newMutableTimestamp(today);
			// changeDate shifts calendar days, although the days-left figure was derived from a
			// working-day rate.
			newTimestampOfEndOfCurrentCycle.changeDate(iNumberOfDaysLeftInCurrentCycle);	
			setCurrent_Cycle_End_Timestamp(newTimestampOfEndOfCurrentCycle);
			cat.debug("Resetting the current cycle end date as ====== "+newTimestampOfEndOfCurrentCycle);
		}
		
		// Rounds half up, so 4.5 items a day gives 5 and 0.4 gives 0.
		return (int)Math.round(totalItemsToPutOnCountToday);	
    }		
	
	//Get the total number of items that have been counted, in this cycle
	private int getNumberOfItemsCountedInCurrentCycle() {
		// Counts item count state rows for this node and enterprise whose last counted time is
		// between the current cycle start and the database's current time.
		YTimestamp now = getDBContext().getDBDate();
		PLTQueryBuilder sWhereBuilder = getItemCountWhereClauseQuery(now,getCurrent_Cycle_Start_Timestamp());
		int numberOfItemCondState = YFS_Item_Count_StateDBHome.getInstance().countWithWhere(getContext(), sWhereBuilder);
		return numberOfItemCondState;
	}
	
	PLTQueryBuilder getItemCountWhereClauseQuery(YTimestamp now,YTimestamp current_Cycle_Start_Timestamp) {
		
		YFS_Count_Program_Condition oCondition = getCount_Program_Condition();
		String sEnterpriseCode = oCondition.getCount_Program().getEnterprise_Code();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY","=",getNode_Key());
		
		if (!YFCObject.isVoid(sEnterpriseCode))
			builder.appendAND().appendString(YFS_Item_Count_StateDBHome.getInstance().getColumnName("EnterpriseCode"), "=", sEnterpriseCode);
				
		/**
		 * To compute the items counted in the current cycle for generation
		 * Need to consider only the item list of this state object
		 */
		Set invItemSet = (Set) oCondition.getAttribute("InventoryItemList");
		// Only a non-empty Set stored on the condition as InventoryItemList narrows the count to
		// those item ids; without it, every item at the node and enterprise is counted.
		if(invItemSet != null && invItemSet.size() > 0){			
			builder.appendAND().appendStringForIN("ITEM_ID",(String [])invItemSet.toArray(new String[invItemSet.size()]));
		}
		
		// Both bounds are inclusive, so an item counted exactly at the cycle start is included.
		builder.appendAND().appendYTimestamp("LAST_COUNTED_TS","<=",now);
		builder.appendAND().appendYTimestamp("LAST_COUNTED_TS",">=",current_Cycle_Start_Timestamp);
		
		return builder;
	}

	/**
	 * Returns how many item count requests remain until the program ends. Classification-level
	 * conditions return the cycles left. Otherwise, if every cycle is done it returns 0, and else
	 * it adds this cycle's remaining percentage share to the percentage of ids times the later
	 * cycles. Example: 4 cycles, 1 done, 40 ids at 25% and 3 counted this cycle give (10 - 3) +
	 * round(2 * 40 * 0.25) = 7 + 20 = 27.
	 */
	private int getNumberOfCRsToGenerateFromTodayTillEnd(List itemIdList) {
				
		YFS_Count_Program_Condition condition = getCount_Program_Condition();
		if(condition.isItemClassificationLevelGeneration()){
			return (int)(condition.getNo_Of_Times_To_Count() - this.getNo_Of_Times_Counted());
		}
		cat.debug("condition.getNo_Of_Times_To_Count().." +condition.getNo_Of_Times_To_Count());
		cat.debug("getNo_Of_Times_Counted().." +this.getNo_Of_Times_Counted());
		if(YFCObject.equals(condition.getNo_Of_Times_To_Count(),this.getNo_Of_Times_Counted())){
			return 0;
		}
		
		//Get number of items that have to be put on count today
		int itemsToCountInCurrentCycleConsideringPercent = getItemsToCountInCurrentCycleConsideringPercentage(itemIdList);
		//Get percentage to put on count
		double dPercentToCount = getCount_Program_Condition().getPercent_To_Count()/100.00;
		
		/**
		 * Get all the CRs for items to generate 
		 * from  cycle 2 to nth cycle and don't consider
		 * what needs to be generated for the current cycle		 
		 */
		int iTotalNoOfCRsToGenerateAfterCurrentCycle = (int)(condition.getNo_Of_Times_To_Count() - 1 - this.getNo_Of_Times_Counted()) * itemIdList.size();
		cat.debug(" iTotalNoOfCRsToGenerateAfterCurrentCycle == " + iTotalNoOfCRsToGenerateAfterCurrentCycle);
		
		/*
		 * Now apply the percentage on this value and not on the total CRs
		 * for the program condition's item list
		 */
		
		int iNumOFCRsToGenerateAfterThisCycleConsideringPercent = Math.round(Math.round(iTotalNoOfCRsToGenerateAfterCurrentCycle * dPercentToCount));
		cat.debug(" iNumOFCRsToGenerateAfterThisCycleConsideringPercent == " + iNumOFCRsToGenerateAfterThisCycleConsideringPercent);
							
		//The total CRs to generate is the sum of the above two cases
		int totalCRsToGenerate = itemsToCountInCurrentCycleConsideringPercent + iNumOFCRsToGenerateAfterThisCycleConsideringPercent;
		cat.debug("totalCRsToGenerate..afetr putting precent to count... "+totalCRsToGenerate);
		return totalCRsToGenerate;
	}

	/**
	 * Location requests left equal the locations not yet counted this cycle plus all locations for
	 * each later cycle, with no percentage applied. Example: 200 locations, 50 counted this cycle,
	 * 4 cycles and 1 done give 150 + 2 * 200 = 550.
	 */
	private int getNumberOfLocationCRsToGenerateFromTodayTillEnd(int locationsForConsideration) {
		
		YFS_Count_Program_Condition condition = getCount_Program_Condition();
		cat.debug("locationsForConsideration == " + locationsForConsideration);	
		
		cat.debug("condition.getNo_Of_Times_To_Count().." +condition.getNo_Of_Times_To_Count());
		cat.debug("getNo_Of_Times_Counted().." +this.getNo_Of_Times_Counted());
		
		int locationToCountInCurrentCycle = locationsForConsideration - getNumberOfLocationCountedInCurrentCycle();
		int totalCRsToGenerate = (int)(locationToCountInCurrentCycle + ((condition.getNo_Of_Times_To_Count() - 1 - this.getNo_Of_Times_Counted()) * locationsForConsideration));
		
		/*Here we don't need to consider the percentage of locations. If the number is less will pick up only
		 * that many.
		 */
		cat.debug("totalCRsToGenerate.." + totalCRsToGenerate);
		return totalCRsToGenerate;	
	}

	
	private int getNumberOfLocationCountedInCurrentCycle() {		
		// Counts location attribute rows counted since the cycle start, restricted to this node
		// and to the zones that the condition uses for location-level counting.
		PLTQueryBuilder sWhereBuilder = getTranLocnAttrsQuery(getCurrent_Cycle_Start_Timestamp(), 
				getNode_Key(),
				getCount_Program_Condition().getZoneInClauseForLocationLevelCounting(getNode(),YFS_Location.getTableCode()));
		int iNumberOfLocationCountedInCurrentCycle = YFS_Tran_Locn_AttrsDBHome.getInstance().countWithWhere(getDBContext(), sWhereBuilder);
		cat.debug("iNumberOfLocationCountedInCurrentCycle == " + iNumberOfLocationCountedInCurrentCycle);
		return iNumberOfLocationCountedInCurrentCycle;
	}
	
	
	PLTQueryBuilder getTranLocnAttrsQuery(YTimestamp current_Cycle_Start_Timestamp,String sNodeKey,String sZoneInClause) {
		
		// The text opens with a comma, the location table and WHERE, so it reads as a join when
		// placed after the counted table's FROM clause.
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder(false);		
		sWhereBuilder.append(",YFS_LOCATION WHERE ");
		
		String sLocationTableName = YFS_Location.getTableCode();
		String sLocnTranAttrTableName = YFS_Tran_Locn_Attrs.getTableCode();		
		// Only the lower bound on the last counted date is checked; a location counted later than
		// now would still be included.
		sWhereBuilder.appendYTimestamp(sLocnTranAttrTableName+".LAST_COUNTED_DATE",">=",current_Cycle_Start_Timestamp);
		sWhereBuilder.appendAND().append(sLocationTableName+".LOCATION_KEY = "+sLocnTranAttrTableName+".LOCATION_KEY ");
		sWhereBuilder.appendAND().append(sZoneInClause);
		sWhereBuilder.appendAND().appendString(sLocationTableName+".NODE_KEY","=",sNodeKey);
		return sWhereBuilder;
	}
	
	//Get the number of items that have to be put on count today, from this cycle considering the percentage also
	private int getItemsToCountInCurrentCycleConsideringPercentage(List itemIdList) {
		// Calls checkIfCountedInSameCycle once per id, so each call runs one query per id.
		cat.debug(" Inside getItemsToCountInCurrentCycleConsideringPercentage ");
		List itemsCountedList=new ArrayList();	
		Iterator itemItr = itemIdList.iterator();
		while(itemItr.hasNext()){
			String sItemId=(String)itemItr.next();
			if(checkIfCountedInSameCycle(sItemId))
				itemsCountedList.add(sItemId);
		}
		
		int totalItemToConsider = itemIdList.size();
		cat.debug("totalItemToConsider == " + totalItemToConsider);
		
		double percentToCount = getCount_Program_Condition().getPercent_To_Count() / 100.00;
		// Rounds the percentage share of ids half up. For example, 42 ids at 25% give 10.5, so 11.
		// Subtracting the ids already counted this cycle can leave a negative number.
		float fTotalItemsToConsiderAfterPercentage = Math.round(percentToCount * totalItemToConsider);		
		int totalItemsToConsiderAfterPercentage = Math.round(fTotalItemsToConsiderAfterPercentage);
		cat.debug("totalItemsToConsiderAfterPercentage == " + totalItemsToConsiderAfterPercentage);	
		
		int iNoOfItemsCountedInCycle = itemsCountedList.size();		
		cat.debug("iNoOfItemsCountedInCycle == " + iNoOfItemsCountedInCycle);
		int iNoOfItemsToCountAfterConsideringPercentage = totalItemsToConsiderAfterPercentage - iNoOfItemsCountedInCycle;
		cat.debug(" iNoOfItemsToCountAfterConsideringPercentage == " + iNoOfItemsToCountAfterConsideringPercentage);
		return iNoOfItemsToCountAfterConsideringPercentage;
	}
	
	/**
	 * Loads the ship node by primary key on every call; callers that use getNode() several times
	 * run that lookup each time.
	 */
	private YFS_Ship_Node getNode() {
		YFSContext orgContext = getContext();
		YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(orgContext,getNode_Key());
		return oNode;
	}
		
	/**
	 * Gives the creation time of the latest count request for this condition and node, or null
	 * when there is none, which callers treat as no request made yet.
	 */
	public YTimestamp getLastCRGeneratedDate(){
		YFS_Count_Request request = YFS_Count_RequestCustomDBHome.getInstance().getLastCountRequestForCountProgramConditionAndNode(getContext(),getCount_Program_Condition(),getNode());
		return (request != null) ? request.getCreatets() : null;
	}
	/**
	 * Gives the location id of the latest count request for the given condition at this node, or
	 * null when no request exists.
	 */
	public String getLastLocationCounted(YFS_Count_Program_Condition oCondition){
		cat.debug(" Inside getLastLocationCounted ");
		YFS_Count_Request request = YFS_Count_RequestCustomDBHome.getInstance().getLastCountRequestForCountProgramConditionAndNode(getContext(),oCondition,getNode());
		return (request != null) ? request.getLocation_Id() : null;
	}
																				
	private YFSContext getContext(){
		return ((YFSContext)getDBContext());
	}
	
	/**
	 * Returns the items of superList that list does not contain, using equals on the inventory
	 * items. Equal sizes return an empty list at once, which matches the result only when the
	 * second list is a subset of the first, as it is in this class.
	 */
	private List getDifference(List superList, List list)
    {
		List diff = new ArrayList();
		
  		if(superList.size() == list.size())
  			return diff;
		
		Iterator oIter = superList.iterator();
		while(oIter.hasNext()){
			YFS_Inventory_Item invItem=(YFS_Inventory_Item)oIter.next();
			if(!list.contains(invItem))
				diff.add(invItem);
		}
		return diff;
    }
	
	/**
	 * Joins the two lists in order into a new list and keeps duplicates.
	 */
	private List getSum(List set1, List set2)
    {
		List list = new ArrayList();
		list.addAll(set1);	
		list.addAll(set2);
		return list;
    }
	
	//converting inventory item list coming from DBi to a sorted list of distinct item ids
	private List convertItemInventoryListToItemIdList(List oList){
		// The TreeSet removes repeated ids, so the size of the result is the number of distinct
		// items, which the quota and percentage formulas use.
		SortedSet <String> set = new TreeSet<String>();
		Iterator oIter = oList.iterator();
		while(oIter.hasNext()){
			YFS_Inventory_Item oInvItem = (YFS_Inventory_Item)oIter.next();
			cat.debug("item id in for consideration List:: " + oInvItem.getItem_Id());
			set.add(oInvItem.getItem_Id());
		}
		return new ArrayList(set);
	}
	
	private SortedMap convertInventoryListToInventoryItemMap(List oInvItemList){
		SortedMap map = new TreeMap();
		Iterator oIter = oInvItemList.iterator();
		while(oIter.hasNext()){
			YFS_Inventory_Item oInvItem = (YFS_Inventory_Item)oIter.next();
			String sItemId = oInvItem.getItem_Id();
			
			if(map.containsKey(sItemId))	{
				List list = (List)map.get(sItemId);
				list.add(oInvItem);				
			}else{
				List list = new ArrayList();
				list.add(oInvItem);
				map.put(sItemId, list);
			}			
		}
		return map;
	}
	
	/**
	 * Shipment counts for one item during the last cycle. Closed counts lines from confirmed
	 * shipments and open counts all other lines. pseudoVelocityCode 1 means high velocity and 0
	 * means low.
	 */
	class ItemTransactionInfo{
		private String sItemId = "";
		private int iCountOpenShipment = 0;
		private int iCountClosedShipment = 0;
		private int pseudoVelocityCode = 0;
		
		public int getPseudoVelocityCode() {
			return pseudoVelocityCode;
		}
        
		public ItemTransactionInfo(String sItemId) {
			super();
			this.sItemId = sItemId;
			this.iCountClosedShipment = 0;
			this.iCountOpenShipment = 0;
		}
		
		public void setICountClosedShipment(int countClosedShipment) {
			iCountClosedShipment = countClosedShipment;
		}
		public void setICountOpenShipment(int countOpenShipment) {
			iCountOpenShipment = countOpenShipment;
		}
		public String getSItemId() {
			return sItemId;
		}
		public int getICountClosedShipment() {
			return iCountClosedShipment;
		}
		public int getICountOpenShipment() {
			return iCountOpenShipment;
		}
		public void setPseudoVelocityCode(int pseudoVelocityCode) {
			this.pseudoVelocityCode = pseudoVelocityCode;
		}		
	}
	
	
	/**
	 * Fills the new cycle after a roll-over. If fewer locations are eligible than requested, all
	 * of them, up to the requested number, are returned from one query. Otherwise it pages through
	 * locations of the node's zones 100 at a time by location id, skips locations already counted
	 * this cycle, already picked, or counted today before the update, and picks each of the rest
	 * with the percentage chance.
	 */
	@Override
	public List createListOfLocationsToCountInNextCycleAfterCycleUpdateToday( int iNumberOfLocationsToCount, List listOfLocationsCountedTodayBeforeUpdatingCycle ){
		
		/* Creates the list of locations to be counted in the new cycle after the cycle is updated today. 
		 * Locations which were counted today before the cycle was updated are skipped. */
		/* first check if the number of eligible locations which have not been counted in the new cycle 
		 * is greater than the number of locations to be counted in the new cycle. */
		cat.debug(" Inside createListOfLocationsToCountInNextCycleAfterCycleUpdateToday ");
		
		List listLocationsToCountInNewCycle = new ArrayList();
		
		int iNumberOfLocationsEligibleToBeCounted = YFS_LocationDBHome.getInstance().countWithWhere(getDBContext(),
				getWhereClauseForLocationsEligibleToBeCounted(getCount_Program_Condition().getZoneInClauseForLocationLevelCounting(getNode(),YFS_Location.getTableCode()), getNode_Key(),getCurrent_Cycle_Start_Timestamp()));
		// Eligible means never counted, or last counted before the current cycle start.
		if(iNumberOfLocationsEligibleToBeCounted < iNumberOfLocationsToCount){
			// return all the eligible locations even though more were supposed o be counted...
			cat.debug(" returning all th eligible locations even though more were supposed o be counted...");
			return YFS_LocationDBHome.getInstance().listWithWhere(getDBContext(),
				getWhereClauseForLocationsEligibleToBeCounted(getCount_Program_Condition().getZoneInClauseForLocationLevelCounting(getNode(),YFS_Location.getTableCode()), getNode_Key(),getCurrent_Cycle_Start_Timestamp()),
					iNumberOfLocationsToCount);
		}
		List locationListInChunks = new ArrayList();		
		int count = 0;
		String sLastLocationIdFetched = null;
		String sOrderByClause = " ORDER BY YFS_LOCATION.LOCATION_ID ";
		// Each page holds at most 100 locations, and the last id of a page becomes the exclusive
		// lower bound of the next.
		int iRowsToFetch = 100;
		// Kept as a whole-number percent and divided by 100 only when compared with the random
		// value.
		double percentToCount = getCount_Program_Condition().getPercent_To_Count();
		while(listLocationsToCountInNewCycle.size() < iNumberOfLocationsToCount){
			count++;
			// Fetches the next page into locationListInChunks; the second argument is the empty
			// string for the last-location-counted-in-last-run value.
			YFS_LocationDBHome.getInstance().listWithWhere(getDBContext(),
					getWhereClauseForFetchingLocationsInChunks(sLastLocationIdFetched,"", getNode_Key(), getCount_Program_Condition().getZoneInClauseForLocationLevelCounting(getNode())), 
					sOrderByClause,locationListInChunks, iRowsToFetch);
			
			/*If the set returned is empty means there are no more locations left to be counted, hence break from the loop.*/			
			if (locationListInChunks.size() == 0 ){
				break;
			}			
			YFS_Location oLastLocRead = (YFS_Location) locationListInChunks.get(locationListInChunks.size() - 1);
			// Paging by the last id read only works because the query orders by LOCATION_ID and
			// the where clause asks for LOCATION_ID greater than it.
			sLastLocationIdFetched = oLastLocRead.getLocation_Id();
			
			
			Iterator oLocIter = locationListInChunks.iterator();
			while(oLocIter.hasNext()) {
				YFS_Location oLocation = (YFS_Location)oLocIter.next();
				/**
				 * Before considering this location, check if the location has not already been Counted in the current cycle.
				 * If yes, then skip it.
				 */
				if (isLocationCountedInCurrentCycle(oLocation))
					continue;
				
				if(listLocationsToCountInNewCycle.contains(oLocation))
					continue;
				
				// Locations counted today under the old cycle are skipped, so one location is not
				// asked for twice in the same run.
				if(listOfLocationsCountedTodayBeforeUpdatingCycle.contains(oLocation))
					continue;
					
				double diceForLocation = Math.random();
				cat.debug("dice for " + oLocation.getLocation_Id() + " is " + diceForLocation);				
				// For example, at 20% a location is picked only when the random value is below
				// 0.2.
				if(diceForLocation < percentToCount/100.0){
					if(listLocationsToCountInNewCycle.size() < iNumberOfLocationsToCount){
						listLocationsToCountInNewCycle.add(oLocation);
					}
					else{
						break;
					}					
				}
				if(listLocationsToCountInNewCycle.size() >= iNumberOfLocationsToCount){
					break;
				}				
			}
			// More than 5000 page fetches ends the loop even when the target is not reached, which
			// can happen when few picks succeed.
			if(count > 5000){
				break;
			}
		}		
		cat.debug(" In the new cycle, creating " + listLocationsToCountInNewCycle.size() + " Count requests.. ");		
		return listLocationsToCountInNewCycle;
	}
	
	
	/**
	 * Returns a map under the keys WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY (the locations),
	 * WMS_UPDATE_CYCLE_IN_BETWEEN_ONE_RUN ("Y" when the cycle has to roll over during this run)
	 * and WMS_TOTAL_LOCNS_TO_COUNT_TODAY (today's quota as text). The quota follows the same
	 * interval-or-rate rule used for items, and locations are drawn by the percentage chance.
	 */
	@Override
	public Map createMapForLocationsForCRGenerationToday(boolean cycleIncremented) {		
		YFS_Count_Program_Condition oCondition = getCount_Program_Condition();
		
		// The number of locations the condition covers at this node, which is the base for the
		// remaining-request count and the days-left estimate.
		int iTotalNumberOfLocationsToConsider = oCondition.getNumberOfLocationsToConsiderForLocationLevel(getNode());
		
		double percentToCount = getCount_Program_Condition().getPercent_To_Count();
	
		int iNumberOfLocationsToCountToday = 0;
		int numberOfWorkingDaysForGenerationNew = 0;
		
		YFS_Calendar calendar = oCondition.getCount_Program().getCalendar();
		
		YTimestamp lastCRGenDate = getLastCRGeneratedDate();
		YTimestamp today = getContext().getDBDate();
		
	    cat.debug("Last CR generation date: " + lastCRGenDate);
		cat.debug("Current Run Date: " + today);
		
		int iNumberOfCRToGenerateTillEnd = getNumberOfLocationCRsToGenerateFromTodayTillEnd(iTotalNumberOfLocationsToConsider);
		YFCDate effectiveToDate = ((YFS_Calendar_Shift_Eff_Perd) calendar.getEffectivePeriodList().get(0)).getEffective_To_Date();
		YFCDate effectiveFromDate = getCount_Program_Condition().getCount_Program().getEffective_From_Date();
		
		double intervalBetweenCRGen = 0;
		
		if(lastCRGenDate == null){
			cat.debug("No last CR");	
			// Without a previous request the interval stays 0, so the rate path below decides the
			// quota.
			numberOfWorkingDaysForGenerationNew = getNumberOfWorkingDaysLeftForGeneration();
			
			intervalBetweenCRGen = 0;
		}else {
			cat.debug("Last CR date:"+ lastCRGenDate);
			numberOfWorkingDaysForGenerationNew = calendar.getNoOfWorkingDays(lastCRGenDate, effectiveToDate);
			// Example: 60 working days to the period end and 29 requests left give 60 / 30 = 2.0,
			// so one location is counted once 2 working days have passed since the last request.
			intervalBetweenCRGen = (double)numberOfWorkingDaysForGenerationNew/(double)(iNumberOfCRToGenerateTillEnd + 1);			
		}		
		
		if (cat.isDebugEnabled())
			cat.debug("numberOfWorkingDaysForGeneration --> " + numberOfWorkingDaysForGenerationNew);
		
		if(intervalBetweenCRGen>=1){
			boolean isLastIntervalComplete=false;
			if(calendar.getNoOfWorkingDaysElapsed(lastCRGenDate, today)>=intervalBetweenCRGen)
				isLastIntervalComplete = true;	
			
			cat.debug("isLastIntervalComplete: " + isLastIntervalComplete);
			if (isLastIntervalComplete)
				iNumberOfLocationsToCountToday=1;
			else
				iNumberOfLocationsToCountToday=0;			
		}else{	
			numberOfWorkingDaysForGenerationNew = calendar.getNoOfWorkingDays();
			double dNumberOfLocnToCOuntToday = (double) iNumberOfCRToGenerateTillEnd / numberOfWorkingDaysForGenerationNew;
			// Rounds half up. With 550 requests over 250 calendar working days, 2.2 gives 2; a
			// value of 2.5 would give 3.
			iNumberOfLocationsToCountToday = (int)Math.floor(0.5 + dNumberOfLocnToCOuntToday);	
			if (cat.isDebugEnabled())
				cat.debug("iNumberOfLocationsToCountToday --> " + iNumberOfLocationsToCountToday);
					
			// The cycle end moves only when the quota is positive and more than one working day
			// has passed since the last request, or since the effective start when there is none.
			if (iNumberOfLocationsToCountToday > 0 && ((!YFCObject.isVoid(lastCRGenDate) && (calendar.getNoOfWorkingDaysElapsed(lastCRGenDate, today) > 1)) ||
					(YFCObject.isVoid(lastCRGenDate) && (calendar.getNoOfWorkingDaysElapsed(effectiveFromDate, today) > 1)))) {

				cat.debug(" Count Program was not run for a while, hence shifting the cycle accordingly. ");
				// Uses the locations-counted figure stored on this state, not a query. For
				// example, 200 minus 120 counted leaves 80; at 2 a day that is 40 days added to
				// today.
				int iNumberOfLocnsLeftToCountInCurrentCycle = iTotalNumberOfLocationsToConsider - (int)getNo_Of_Locns_Cntd();

				cat.debug(" iNumberOfLocnsLeftToCountInCurrentCycle -- " + iNumberOfLocnsLeftToCountInCurrentCycle);

				int iNumberOfDaysLeftInCurrentCycle = Math.round((float)iNumberOfLocnsLeftToCountInCurrentCycle / (float)iNumberOfLocationsToCountToday);

				cat.debug(" iNumberOfDaysLeftInCurrentCycle -- " + iNumberOfDaysLeftInCurrentCycle );

				YTimestamp newDateOfEndOfCurrentCycle = YTimestamp.newMutableTimestamp(getDBContext().getDBDate());
				newDateOfEndOfCurrentCycle.changeDate(iNumberOfDaysLeftInCurrentCycle);
				if(cat.isDebugEnabled())
					cat.debug("Setting new end of current cycle as :: --> "+newDateOfEndOfCurrentCycle);
				setCurrent_Cycle_End_Timestamp(newDateOfEndOfCurrentCycle);				
			
			}
		}
		if(cat.isDebugEnabled())
			cat.debug("iNumberOfLocationsToCountToday --> " + iNumberOfLocationsToCountToday);
		
		//Now check if total number of Locations Counted In the current Cycle. 
		//First count the number of locations eligible to be counted in the current cycle.
		
		int iNumberOfLocationsEligibleToBeCounted = YFS_LocationDBHome.getInstance().countWithWhere(getDBContext(),
				getWhereClauseForLocationsEligibleToBeCounted(getCount_Program_Condition().getZoneInClauseForLocationLevelCounting(getNode(),YFS_Location.getTableCode()), getNode_Key(),getCurrent_Cycle_Start_Timestamp()));
		if(cat.isDebugEnabled())
			cat.debug("iNumberOfLocationsEligibleToBeCounted --> " + iNumberOfLocationsEligibleToBeCounted);
		
		Map stateMapToCountToday = new HashMap();
		List locationsToCountToday = new ArrayList();
		List listToCountInCurrentCycle= new ArrayList();
		
		String sHaveToUpdateCycle = "";
		boolean bhaveToUpdateCycle = false;
		
		cat.debug(" iTotalNumberOfLocationsToConsider == " + iTotalNumberOfLocationsToConsider);
		
		// Locations still owed in the current cycle, based on how many were counted since the
		// cycle start.
		int iNumberOfLocationsToCountInCurrentCycle = (iTotalNumberOfLocationsToConsider - getNumberOfLocationCountedInCurrentCycle());
		cat.debug("iNumberOfLocationsToCountInCurrentCycle == " + iNumberOfLocationsToCountInCurrentCycle);
		int iNumberOfLocationToPutOnCountBeforeCycleUpdate = 0;
		// Today's quota is more than the cycle still owes, so the cycle must roll over during this
		// run. The flag and the total are recorded so the rest of today's quota can be met in the
		// new cycle, and only what the current cycle owes is drawn here.
		if(iNumberOfLocationsToCountInCurrentCycle < iNumberOfLocationsToCountToday){
			cat.debug(" Am updating a cycle midway...");			
			sHaveToUpdateCycle="Y";
			bhaveToUpdateCycle = true;			
			stateMapToCountToday.put("WMS_UPDATE_CYCLE_IN_BETWEEN_ONE_RUN", sHaveToUpdateCycle);			
			iNumberOfLocationToPutOnCountBeforeCycleUpdate = iNumberOfLocationsToCountInCurrentCycle;
			cat.debug(" iNumberOfLocationToPutOnCountBeforeCycleUpdate == " +iNumberOfLocationToPutOnCountBeforeCycleUpdate);
			stateMapToCountToday.put("WMS_TOTAL_LOCNS_TO_COUNT_TODAY", ""+iNumberOfLocationsToCountToday);

			// When fewer locations are eligible than the cycle owes, up to that many eligible
			// locations are returned straight away without a random draw.
			if(iNumberOfLocationToPutOnCountBeforeCycleUpdate > 0 && 
					iNumberOfLocationsEligibleToBeCounted < iNumberOfLocationToPutOnCountBeforeCycleUpdate){
				listToCountInCurrentCycle = YFS_LocationDBHome.getInstance().listWithWhere(getDBContext(),
						getWhereClauseForLocationsEligibleToBeCounted(getCount_Program_Condition().getZoneInClauseForLocationLevelCounting(getNode(),YFS_Location.getTableCode()), 
								getNode_Key(),getCurrent_Cycle_Start_Timestamp()), iNumberOfLocationToPutOnCountBeforeCycleUpdate);
				stateMapToCountToday.put("WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY", listToCountInCurrentCycle);
				return stateMapToCountToday;
			}
		}	
		
		/**
		 * pick all the elements from the location table.
		 * THen check for a random number against the percentage and do it that way.
		 */			
		String sLastLocationIdFetched = null;
		String sOrderByClause = " ORDER BY YFS_LOCATION.LOCATION_ID ";
		int iRowsToFetch = 100;
		
		List locationListInChunks = new ArrayList();		
		int count = 0;
		
		// Normal path without a roll-over: draw up to today's quota from locations not yet counted
		// this cycle, starting from the lowest location id.
		if(!bhaveToUpdateCycle){
			while(locationsToCountToday.size() < iNumberOfLocationsToCountToday){
				count++;
				YFS_LocationDBHome.getInstance().listWithWhere(getDBContext(),
						getWhereClauseForFetchingLocationsInChunks(sLastLocationIdFetched,"", getNode_Key(), getCount_Program_Condition().getZoneInClauseForLocationLevelCounting(getNode(),YFS_Location.getTableCode())), 
						sOrderByClause,locationListInChunks, iRowsToFetch);
				
				// If the set returned is empty means there are no more locations left to be counted, hence break
				if (locationListInChunks.size() == 0 ){
					// An empty page means no uncounted location is left in the cycle, so the
					// roll-over flag and the total quota are returned along with whatever was
					// picked.
					stateMapToCountToday.put("WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY", locationsToCountToday);
					stateMapToCountToday.put("WMS_UPDATE_CYCLE_IN_BETWEEN_ONE_RUN", "Y");
					stateMapToCountToday.put("WMS_TOTAL_LOCNS_TO_COUNT_TODAY", ""+iNumberOfLocationsToCountToday);							
					return stateMapToCountToday;
				}			
				YFS_Location oLastLocRead = (YFS_Location) locationListInChunks.get(locationListInChunks.size() - 1);
				sLastLocationIdFetched = oLastLocRead.getLocation_Id();			
				Iterator oLocIter = locationListInChunks.iterator();
				while(oLocIter.hasNext()) {
					YFS_Location oLocation = (YFS_Location)oLocIter.next();
					/**
					 * Before considering this location, check if the location has not already been Counted in the current cycle.
					 * If yes, then skip it.
					 */
					if(isLocationCountedInCurrentCycle(oLocation))
						continue;
					
					if(locationsToCountToday.contains(oLocation))
						continue; // already exists				
					
					double diceForLocation = Math.random();
					cat.debug("dice for " + oLocation.getLocation_Id() + " is " + diceForLocation);				
					if(diceForLocation < percentToCount/100.0){
						if(locationsToCountToday.size() < iNumberOfLocationsToCountToday)
							locationsToCountToday.add(oLocation);
						else
							break;
					}
					if(locationsToCountToday.size() >= iNumberOfLocationsToCountToday)
						break;
				}
				if(count > 5000){
					break;
				}	
			}
			// On this path the map holds only the location list, and neither the roll-over flag
			// nor the total is set.
			stateMapToCountToday.put("WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY", locationsToCountToday);
			return stateMapToCountToday;
		}	
		//If we have to just update an existing cycle, then we need to count only the existing 
		//locations based on that cycles percentage and are yet to be counted on this cycle.
		cat.debug(" Right now only putting current cycle's locaions on count......");	
		
		// Roll-over path: draw up to the number the current cycle still owes, using the same
		// paging, skip rules and percentage chance.
		while(listToCountInCurrentCycle.size() < iNumberOfLocationsToCountInCurrentCycle){
			count++;
			YFS_LocationDBHome.getInstance().listWithWhere(getDBContext(),
					getWhereClauseForFetchingLocationsInChunks(sLastLocationIdFetched,"", getNode_Key(), getCount_Program_Condition().getZoneInClauseForLocationLevelCounting(getNode(),YFS_Location.getTableCode())), 
					sOrderByClause,locationListInChunks, iRowsToFetch);
			
			/*If the set returned is empty means there are no more locations left to be counted, hence break from the loop.*/			
			if (locationListInChunks.size() == 0 ){
				// Running out of locations returns the partial list; the flag and total were
				// already put in the map before the draw.
				stateMapToCountToday.put("WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY", listToCountInCurrentCycle);
				return stateMapToCountToday;
			}			
			YFS_Location oLastLocRead = (YFS_Location) locationListInChunks.get(locationListInChunks.size() - 1);
			sLastLocationIdFetched = oLastLocRead.getLocation_Id();
			
			
			Iterator oLocIter = locationListInChunks.iterator();
			while(oLocIter.hasNext()) {
				YFS_Location oLocation = (YFS_Location)oLocIter.next();
				/**
				 * Before considering this location, check if the location has not already been Counted in the current cycle.
				 * If yes, then skip it.
				 */
				if (isLocationCountedInCurrentCycle(oLocation))
					continue;

				if(listToCountInCurrentCycle.contains(oLocation))
					continue;

				double diceForLocation = Math.random();
				cat.debug("dice for " + oLocation.getLocation_Id() + " is " + diceForLocation);				
				if(diceForLocation < percentToCount/100.0){
					if(listToCountInCurrentCycle.size() < iNumberOfLocationsToCountInCurrentCycle){
						cat.debug(" Added " + oLocation.getLocation_Id() + " to listOfLocationsToCountInCurrentCycle");
						listToCountInCurrentCycle.add(oLocation);
					}
					else{
						break;
					}					
				}
				if(listToCountInCurrentCycle.size() >= iNumberOfLocationsToCountInCurrentCycle){
					break;
				}				
			}
			if(count > 5000){
				break;
			}
		}
		stateMapToCountToday.put("WMS_LIST_OF_LOCATIONS_TO_COUNT_TODAY", listToCountInCurrentCycle);	
		return stateMapToCountToday;
	}

 
	/**
	 * Selects locations of the node in the given zones whose attribute row shows they were never
	 * counted or were last counted before the cycle start. The opening parenthesis keeps the OR
	 * inside that one condition so it does not cancel the node and zone filters.
	 */
	PLTQueryBuilder getWhereClauseForLocationsEligibleToBeCounted(String sZoneInClause, String sNodeKey,
			YTimestamp current_Cycle_Start_Timestamp) {
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);
		sWhereClauseBuilder.append(", YFS_TRAN_LOCN_ATTRS WHERE ").append(sZoneInClause);
		sWhereClauseBuilder.appendAND().appendString("YFS_LOCATION.NODE_KEY","=",sNodeKey);
		sWhereClauseBuilder.appendAND().append("YFS_LOCATION.LOCATION_KEY = YFS_TRAN_LOCN_ATTRS.LOCATION_KEY ");	
		sWhereClauseBuilder.appendAND().appendOpenParenthesis().appendYTimestamp("YFS_TRAN_LOCN_ATTRS.LAST_COUNTED_DATE" , "<", current_Cycle_Start_Timestamp);
		sWhereClauseBuilder.appendOR().append("YFS_TRAN_LOCN_ATTRS.LAST_COUNTED_DATE is null )");
		return sWhereClauseBuilder;
	}

	/**
	 * Pages through the node's locations in the zone clause that have no attribute row counted
	 * since the cycle start. When no last location id is given, the id bound is left out and
	 * paging starts from the first location. The second parameter is not used in the built clause.
	 */
	PLTQueryBuilder getWhereClauseForFetchingLocationsInChunks(String sLastLocationRead,
			String sLastLocationCountedInLastRun, String sNodeKey,String sInClause) {		
		cat.debug("Inside getWhereClauseForFetchingLocationsInChunks ");
		
		PLTQueryBuilder builder = new PLTQueryBuilder();		
		if(!YFCObject.isVoid(sLastLocationRead)){
			builder.appendString("LOCATION_ID",">",sLastLocationRead).appendAND();			
		}
		builder.appendString("NODE_KEY","=",sNodeKey).appendAND().append(sInClause);
		builder.appendAND().append("NOT EXISTS");
		builder.appendOpenParenthesis();
		// The subquery matches the outer location by LOCATION_ID, not by LOCATION_KEY as the
		// eligibility clause does.
		builder.append("SELECT '1' FROM YFS_TRAN_LOCN_ATTRS WHERE YFS_TRAN_LOCN_ATTRS.LOCATION_ID = YFS_LOCATION.LOCATION_ID");
		builder.appendAND().appendYTimestamp("LAST_COUNTED_DATE",">=",getCurrent_Cycle_Start_Timestamp());
		builder.appendCloseParenthesis();
		cat.debug("sWhere clause returned is :: " + builder.getReadableWhereClause());
		return builder;
	}	
		
	/**
	 * This method checks if the location was already counted in the
	 * current cycle for this program
	 */
	private boolean isLocationCountedInCurrentCycle(YFS_Location oLoc) {
		// Reads the last counted date from the location's attribute record; a void date counts as
		// never counted, which is treated as not counted this cycle.
		YTimestamp lastCntdDate=oLoc.getTran_Locn_Attrs().getLast_Counted_Date();
		YTimestamp timestampOfStartOfCurrentCycle = getCurrent_Cycle_Start_Timestamp(); 		
		int compareDates = 0;
		if (!YFCObject.isVoid(lastCntdDate)){
			compareDates = lastCntdDate.compareTo(timestampOfStartOfCurrentCycle);
		}else{
			compareDates = -1;
		}
		//the counted timestamp is before the start of the current cycle and hence it has not been counted in this cycle
		if (compareDates < 0){
			return false;
		}
		return true;
	}
	
	/**
	 * Counts the calendar's working days from the database date to the end of the first effective
	 * period.
	 */
	private int getNumberOfWorkingDaysLeftForGeneration() {
		YFS_Calendar oCalendar = getCount_Program_Condition().getCount_Program().getCalendar();
		YTimestamp today = getContext().getDBDate();
		YFCDate effectiveToDate = ((YFS_Calendar_Shift_Eff_Perd) oCalendar.getEffectivePeriodList().get(0)).getEffective_To_Date();
		return oCalendar.getNoOfWorkingDays(today,effectiveToDate);
	}
}
