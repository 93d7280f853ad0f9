/*
 * Keeps per-transaction counters for wave release: for each shipment line key it holds demand,
 * consumed and shortage quantities plus a shortage flag, and separately it counts distinct
 * shipments per profile id. getInstance fetches the one tracker stored in the transaction cache,
 * or creates and registers one if none is there, so every caller in the same context shares the
 * same maps. A line's entry exists only after setDemand; until then the getters return 0.0
 * (getShortageFound returns true) and the register, release and setShortageFound calls do nothing.
 * Remaining demand is demand minus consumed, and callers use it to skip lines that are already
 * fully processed.
 */
package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is a temporary Singleton class to keep track of the quantities demand and
 * quantities processed for every shipment line. The Demand Quantity is the quantity on
 * the shipment line which needs to be processed for the wave release.
 *
 */
public class WMSShipmentLineInventoryTracker {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSShipmentLineInventoryTracker.class);
	
	/**
	 * Maps each shipment line key to its ShipmentLineQtyTracker; it is created lazily by init or
	 * getTrackerMap.
	 */
	private Map trackerMap = null;
	
	public static WMSShipmentLineInventoryTracker getInstance(YFSContext oEnv) {
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
		WMSShipmentLineInventoryTracker oTracker = (WMSShipmentLineInventoryTracker) cache.getTransactionSingleton(WMSShipmentLineInventoryTracker.class);
		if (oTracker == null)
			oTracker = new WMSShipmentLineInventoryTracker();
		// Registration runs even when the tracker was found, so the cache always holds this
		// instance under the class key.
		cache.registerTransactionSingleton(oTracker.getClass(), oTracker);
		return oTracker;
	}
	
	public void init(int numShipmentLines) {
		// Initialize the map with the number of shipment line keys as appropriate.
		int initialCapacity = Math.max(16, numShipmentLines);
		// The map is sized only if none exists yet, so a second init keeps the existing entries
		// and ignores the new size; for 5 lines the capacity is 16, and for 40 lines it is 40.
		if (trackerMap == null)
			trackerMap = new HashMap(initialCapacity);
	}
	
	private Map getTrackerMap() {
		if (trackerMap == null)
			trackerMap = new HashMap();
		return trackerMap;
	}
	
	public double getConsumedQuantity(String sShipmentLineKey) {
		ShipmentLineQtyTracker o = (ShipmentLineQtyTracker) getTrackerMap().get(sShipmentLineKey);
		if (o == null)
			return 0.0;
		else
			return o.getConsumedQuantity();
	}
	
	public double getDemandQuantity(String sShipmentLineKey) {
		ShipmentLineQtyTracker o = (ShipmentLineQtyTracker) getTrackerMap().get(sShipmentLineKey);
		if (o == null)
			return 0.0;
		else
			return o.getDemandQuantity();
	}
	
	/**
	 * Example: demand 10 and consumed 4 give 6; an unknown key gives 0.0, which the callers' <=
	 * 0.0 checks treat as nothing left to do.
	 */
	public double getRemainingDemandQuantity(String sShipmentLineKey) {
		return getDemandQuantity(sShipmentLineKey) - 
			getConsumedQuantity(sShipmentLineKey);
	}

	public double getShortageQuantity(String sShipmentLineKey) {
		ShipmentLineQtyTracker o = (ShipmentLineQtyTracker) getTrackerMap().get(sShipmentLineKey);
		if (o == null)
			return 0.0;
		else
			return o.getShortageQuantity();
	}

	/**
	 * This is the only method that creates an entry; calling it again replaces the demand but
	 * keeps the consumed and shortage totals.
	 */
	public void setDemand(String sShipmentLineKey, double dQty) {
		ShipmentLineQtyTracker o = (ShipmentLineQtyTracker) getTrackerMap().get(sShipmentLineKey);
		if (o == null) {
			o = new ShipmentLineQtyTracker(sShipmentLineKey);
			getTrackerMap().put(sShipmentLineKey, o);
		}
		o.setDemand(dQty);
	}
	
	public void setShortageFound(String sShipmentLineKey, String shortage) {
		ShipmentLineQtyTracker o = (ShipmentLineQtyTracker) getTrackerMap().get(sShipmentLineKey);
		if (o == null) 
			return;
		 o.setShortageFound(shortage);
	}
	
	/**
	 * An unknown key reports true, so a line that was never given demand reads as having a
	 * shortage.
	 */
	public boolean getShortageFound(String sShipmentLineKey) {
		ShipmentLineQtyTracker o = (ShipmentLineQtyTracker) getTrackerMap().get(sShipmentLineKey);
		if (o == null) 
			return true;
		 return o.getShortageFound();
	}
	
	/**
	 * Adds to the consumed total without comparing it to demand.
	 */
	public void registerDemandProcessed(String sShipmentLineKey, double qty) {
		ShipmentLineQtyTracker o = (ShipmentLineQtyTracker) getTrackerMap().get(sShipmentLineKey);
		if (o == null) {
			return;
		}
		o.registerDemandProcessed(qty);
	}
	
	public void registerShortageQuantity(String sShipmentLineKey, double qty) {
		ShipmentLineQtyTracker o = (ShipmentLineQtyTracker)getTrackerMap().get(sShipmentLineKey);
		if (o == null) 
			return;
		o.registerShortageQuantity( qty );
	}
	
	/**
	 * Subtracts from the running shortage total that registerShortageQuantity adds to.
	 */
	public void releaseShortageQuantity(String sShipmentLineKey, double qty) {
		ShipmentLineQtyTracker o = (ShipmentLineQtyTracker) getTrackerMap().get(sShipmentLineKey);
		if (o == null) 
			return;
		o.releaseShortageQuantity( qty );
	}
	
	
	/**
	 * Holds one line's quantities; shortageQty is a running total that the register and release
	 * calls move up and down.
	 */
	private class ShipmentLineQtyTracker {
		private String sShipmentLineKey;
		private double demandQty = 0.0;
		private double consumedQty = 0.0;
		private double shortageQty = 0.0;
		private String shortageFound = "";
		
		public ShipmentLineQtyTracker(String sShipmentLineKey) {
			this.sShipmentLineKey = sShipmentLineKey;
		}
		
		public void setDemand(double dQty) {
			demandQty = dQty;
		}
		
		public void registerDemandProcessed(double dQty) {
			consumedQty += dQty;
		}
		
		public void registerShortageQuantity(double dQty) {
			shortageQty += dQty;
		}
		
		public void releaseShortageQuantity(double dQty){
			shortageQty -= dQty;
		}
		
		public double getDemandQuantity() {
			return demandQty;
		}
		
		public double getConsumedQuantity() {
			return consumedQty;
		}
		
		public double getShortageQuantity() {
			return shortageQty;
		}
		
		public String getShipmentLineKey() {
			return sShipmentLineKey;
		}
		
		public void resetDemand() {
			this.demandQty = 0.0;
			this.consumedQty = 0.0;
		}
		public void setShortageFound(String shortage) {
			this.shortageFound = shortage;
		}
		public boolean getShortageFound() {
			// Only the exact string Y counts as a shortage, so the initial empty string reads as
			// false.
			return YFCObject.equals(this.shortageFound, "Y");
		}
		
	}  
	
	/**
	 * Maps each profile id to an Integer count of the distinct shipments seen with that profile.
	 */
	Map profileIdCounterMap = new HashMap();
	
	/**
	 * Holds the shipment keys already counted; it is shared across all profile ids.
	 */
	Set shipmentKeyList = new HashSet();

	public void incrementShipmentProfileCounter(String ProfileId, String shipmentKey) 
	{
		cat.debug("enteredcounter");
		
		// A shipment key is counted only once, so a repeat call with the same key, even under
		// another profile id, changes nothing; for example, keys A and B under P and then A again
		// leave P at 2.
		if(!shipmentKeyList.contains(shipmentKey))
		{
			if(profileIdCounterMap.containsKey(ProfileId))
			{
				int k = ((Integer)(profileIdCounterMap.get(ProfileId))).intValue();
				k++;

				profileIdCounterMap.put(ProfileId,new Integer(k));

			}
			else
			{
				profileIdCounterMap.put(ProfileId,new Integer(1));
			}
			
			shipmentKeyList.add(shipmentKey);
		}
		
		
	}
	
	
	public int getShipmentProfileCounter(String Profile_id) 
	{

		// A profile id that was never counted gives 0.
		if(profileIdCounterMap.containsKey(Profile_id) && (!YFCObject.isVoid((profileIdCounterMap.get(Profile_id)))))
		{
			return ((Integer)(profileIdCounterMap.get(Profile_id))).intValue();
		}

		return 0;

	}
	
	
}
