/*
 * Remembers location capacity lookups for one transaction, keeping one instance per transaction in
 * the transaction cache. Callers check an is...Registered method, compute and register a value on
 * a miss, then read it back with the matching get method. The max-quantity map keys on six values
 * and the capacity-list map keys on four.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches putaway location capacity configuration for a transaction.
 */
public class WMSPutawayConfigOptimizer {

	/*
	 * Returns one instance per transaction
	 */
	public static WMSPutawayConfigOptimizer getInstance(YFSContext ctx) {
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(ctx);
		WMSPutawayConfigOptimizer instance = (WMSPutawayConfigOptimizer)cache.getTransactionSingleton(WMSPutawayConfigOptimizer.class);
		// On a miss, a new instance is created and registered, so later calls in the same
		// transaction share the same maps.
		if (instance == null) {
			instance = new WMSPutawayConfigOptimizer();
			cache.registerTransactionSingleton(WMSPutawayConfigOptimizer.class, instance);
		}
		return instance;
	}
	
	/*
	 * Prevent Instantiation
	 */
	private WMSPutawayConfigOptimizer() {
		
	}
	
	public boolean isMaxLocationCapacityRegistered(String entCode, String itemId, String uom, String packageType, String zone,String sizeCode){
		String key = getKey(entCode,itemId,uom,packageType,zone,sizeCode);
		return maxLocationCapacityMap.containsKey(key);
	}
	
	public void registerMaxLocationCapacity(String entCode, String itemId, String uom, String packageType, String zone,String sizeCode, int maxQty){
		String key = getKey(entCode,itemId,uom,packageType,zone,sizeCode);
		boolean evaluated = maxLocationCapacityMap.containsKey(key);
		// Only the first quantity registered for a key is kept; later calls with other values are
		// ignored.
		if(!evaluated){
			maxLocationCapacityMap.put(key, new Integer(maxQty));
		}
	}
	
	public int getLocationMaxQty(String entCode, String itemId, String uom, String packageType, String zone,String sizeCode){
		String key = getKey(entCode,itemId,uom,packageType,zone,sizeCode);
		Integer maxQtyObj = maxLocationCapacityMap.get(key);
		// An unregistered key yields 0, the same as a registered 0, so
		// isMaxLocationCapacityRegistered is needed to tell them apart.
		return maxQtyObj!=null? maxQtyObj.intValue():0;
	}
	
	public boolean isLocationCapacityRegistered(String entCode, String itemId, String uom, String sizeCode){
		String key = getKey(entCode,itemId,uom,sizeCode);
		return itemLocationCapacity.containsKey(key);
	}
	
	public List<YFS_Location_Capacity> getApplicableLocationCapacities(String entCode, String itemId, String uom,String sizeCode){
		String key = getKey(entCode,itemId,uom,sizeCode);
		List<YFS_Location_Capacity> retVal = itemLocationCapacity.get(key);
		// A stored list is returned itself, so changes a caller makes reach the cache; the empty
		// list returned for a miss is not stored.
		return retVal!=null?retVal : new ArrayList<YFS_Location_Capacity>(); 
	}
	
	public void registerApplicableLocationCapacity(String entCode, String itemId, String uom, String sizeCode, YFS_Location_Capacity locationCapacity){
		String key = getKey(entCode,itemId,uom,sizeCode);
		List<YFS_Location_Capacity> list = itemLocationCapacity.get(key);
		// Registering null still creates the empty list, which marks the key as evaluated with no
		// applicable capacity.
		if(list==null){
			list = new ArrayList<YFS_Location_Capacity>();
			itemLocationCapacity.put(key, list);
		}
		if(locationCapacity!=null){
			list.add(locationCapacity);
		}
	}
	
	/**
	 * The key concatenates each parameter prefixed by its length, so distinct parameter lists
	 * never share a key. The two maps build their keys from six and four parameters.
	 */
	private String getKey(String... params){
		StringBuilder key = new StringBuilder();
		for(int i=0; i<params.length; i++){
			String param = params[i];
			// For example, ("A", null, "EA") yields "1:A-2:EA".
			key.append(param==null ? "-" : param.length()+":"+param);
		}
		return key.toString();
	}

	
	private Map<String,Integer> maxLocationCapacityMap = new HashMap<String, Integer>();
	private Map<String,List<YFS_Location_Capacity>> itemLocationCapacity = new HashMap<String,List<YFS_Location_Capacity>>();
	
}
