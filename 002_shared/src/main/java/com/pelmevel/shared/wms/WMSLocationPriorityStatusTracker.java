package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, for each location and inventory item pair, a sticky failure flag and the smallest rank
 * reported. A lower rank means a more important option.
 */
public class WMSLocationPriorityStatusTracker {
	private static YFCLogCategory cat=YFCLogCategory.instance(WMSLocationPriorityStatusTracker.class);
	/**
	 * Constructor
	 */
	public WMSLocationPriorityStatusTracker() {
		super();
		rankingMap = new HashMap();
		statusMap = new HashMap();
	}
	
	/**
	 * Evaluate if the option has to be proceeded
	 * @param oLocation
	 * @param oInventoryItem
	 * @param priority
	 * @param sequence
	 */
	public boolean proceed (YFS_Location oLocation, YFS_Inventory_Item oInventoryItem, long priority, long sequence) {
		// Example: priority 2 with sequence 15 gives rank 20015. A sequence of 10000 or more
		// spills into the next priority's range.
		long currentRankVal = getRank(priority, sequence); 
		String key = getKey(oLocation, oInventoryItem); 
		Long previousRank =  (Long) rankingMap.get(key); 
		if (previousRank == null) previousRank = new Long(currentRankVal); 
		Boolean previousResult = (Boolean) statusMap.get(key); 
		
		boolean retVal = false; 
		// Proceeds if nothing is recorded, if no failure is recorded, or if this rank is no worse
		// than the stored one. When no rank is stored, the current rank stands in, so the
		// comparison passes.
		if (previousResult == null) retVal = true; 
		else if (previousResult) retVal = true; 
		else if (currentRankVal <= previousRank) retVal = true; 
			
		if(cat.isDebugEnabled())
			cat.debug("Evaluate Location~InventoryItem~Priority~Sequence: " + oLocation.getLocation_Id() + "~" + oInventoryItem.getItem_Id() + "~" + priority + "~" + sequence + "=> " + retVal); 
		
		return retVal; 	
	}
	
	/**
	 * Intimate the tracker of the status of a failure 
	 * @param oLocation
	 * @param oInventoryItem
	 * @param priority
	 * @param sequence
	 * @param currentResultVal
	 */
	public void intimateStatus (YFS_Location oLocation, YFS_Inventory_Item oInventoryItem, long priority, long sequence, boolean currentResultVal) {
		String key = getKey(oLocation, oInventoryItem); 
		Boolean previousResult = (Boolean) statusMap.get(key); 
		// Once false has been recorded it stays false, and a later success does not clear it.
		if (previousResult == null || previousResult == true) previousResult = new Boolean(currentResultVal); 
		statusMap.put(key, previousResult); 
		
		long currentRankVal = getRank(priority, sequence); 
		Long previousRank = (Long) rankingMap.get(key); 
		// Keeps the minimum rank ever reported for the key, whether the report was a success or a
		// failure.
		if (previousRank == null || previousRank > currentRankVal) previousRank = new Long(currentRankVal); 
		rankingMap.put(key, previousRank); 
		
		if(cat.isDebugEnabled())
			cat.debug("Location~Item~Priority~Sequence: " + oLocation.getLocation_Id() + "~" + oInventoryItem.getItem_Id() + "~" + priority + "~" + sequence + " has failure=> " + (! previousResult)); 
		
		// Overwritten by every report, including worse-ranked ones, so it holds the latest rank
		// rather than the best. It starts at 0.
		lastSolvedRank = currentRankVal; 
	}
	
	/**
	 * Look into the past and decide for action
	 * @param priority
	 * @param sequence
	 */
	public boolean lookBack (long priority, long sequence) {
		long currentRank = getRank(priority, sequence); 
		cat.debug("Last solved rank is " +  lastSolvedRank);
		cat.debug("Current Rank is " +  currentRank);
		// True when the current rank is no greater than the last reported rank. Before any report,
		// this holds only for ranks of 0 or less.
		return lastSolvedRank >= currentRank; 
	}
	

	/**
	 * Get the rank of the ranking /status. Bigger the number lesser the importance
	 * @param priority
	 * @param sequence
	 */
	private long getRank (long priority, long sequence) {
		return 10000 * priority + sequence; 
	}
	
	/**
	 * Get the key for the ranking or status
	 * @param oLocation
	 * @param oInventoryItem
	 */
	private String getKey (YFS_Location oLocation, YFS_Inventory_Item oInventoryItem) {
		// The key has the form Location_Key|Inventory_Item_Key, so the same item at two locations
		// is tracked separately.
		StringBuffer key = new StringBuffer(); 
		key.append(oLocation.getLocation_Key())
			.append("|")
			.append(oInventoryItem.getInventory_Item_Key()); 
		
		return key.toString(); 
	}

	/**
	 * Keep track of the failures encountered 
	 */
	Map statusMap = null; 
	/**
	 * Keep track of the ranking of the failures found. Only applied for failed records. Bigger the number, lesser the importance
	 */
	Map rankingMap = null; 
	
	/**
	 * Last Location+Item solved with point in time info 
	 */
	long lastSolvedRank; 
}
