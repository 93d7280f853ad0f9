package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Transaction-scoped tracker that temporarily stores inventory supply update records
 * so that their quantity can later be replaced with a given supply quantity.
 * 
 *
 */
public class WMSAdjustSeqInventorySupplyTracker 
{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSAdjustSeqInventorySupplyTracker.class);

	/**
	 * One tracker per transaction cache. With initialise false this returns null when none is
	 * registered yet, so callers must check.
	 */
	public static WMSAdjustSeqInventorySupplyTracker getInstance(YFSContext ctx, boolean initialise) {
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(ctx);
		WMSAdjustSeqInventorySupplyTracker tracker = (WMSAdjustSeqInventorySupplyTracker) cache.getTransactionSingleton(WMSAdjustSeqInventorySupplyTracker.class);
		if (tracker == null && initialise){
			tracker = new WMSAdjustSeqInventorySupplyTracker();
			cache.registerTransactionSingleton(WMSAdjustSeqInventorySupplyTracker.class, tracker);
		}

		return tracker;
	}

	/**
	 * Private so that instances come only from getInstance and stay tied to the transaction.
	 */
	private WMSAdjustSeqInventorySupplyTracker() {
	}


	//the list of sequence number records marked for update for recording supply quantity
	List inventorySupplyUpdateList = new ArrayList();

	/**
	 * Duplicates are not filtered; adding the same struct twice only means its quantity is set
	 * twice.
	 */
	public void addInventoryUpdateStruct(YFS_INVENTORY_UPDATE_STRUCT stUpd) {
		inventorySupplyUpdateList.add(stUpd);
	}

	/**
	 * reset the Sequence number records quantity value with the desired value as input
	 * 
	 * @param supplyQty
	 * 				the desired supply quantity value for computation
	 * @param clear
	 * 				whether or not to clear and reset the Sequence number records list after the update
	 */
	public void resetSupplyQuantity(double supplyQty, boolean clear) {
		// Overwrites dQuantity on the stored structs themselves, so holders of those objects see
		// the new value. Example: two records of 4 and 7 with supplyQty 10 both become 10. Without
		// clear, the list is kept and a later call overwrites them again.
		for (int i = 0 ; i < inventorySupplyUpdateList.size(); i++) {
			YFS_INVENTORY_UPDATE_STRUCT oStUpd = (YFS_INVENTORY_UPDATE_STRUCT) inventorySupplyUpdateList.get(i);
			//reset the in-memory quantity for supply record
			oStUpd.dQuantity = supplyQty; 
		}
		//clear and reset the tracker list
		if (clear) {
			this.resetInventorySupplyUpdateList();
		}
	}

	/**
	 * clear and reset the Sequence number records list
	 */
	public void resetInventorySupplyUpdateList() {
		inventorySupplyUpdateList.clear();
	}
}
