package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Move_Request_LineBase;

public abstract class YFS_Move_Request_Line extends YFS_Move_Request_LineBase {
	/**
	 * This method would update all the activity demands related to the current move request line
	 * to cancelled.
	 */
	public abstract void cancelActivityDemands();
	/**
	 * @return YFS_Inventory_Item
	 */
	public abstract YFS_Inventory_Item getInventoryItem();
	/**
	 * Each location check has two forms. One takes a node key and location ID, and the other takes
	 * a YFS_Location.
	 */
	public abstract boolean isLocationFrozenForPutaway(String nodeKey, String locnID);
	public abstract boolean isLocationFrozenForPicking(String nodeKey, String locnID);
	public abstract boolean canItemBeStoredInLocation(String nodeKey, String locnID);
	public abstract boolean isLocationFrozenForPutaway(YFS_Location consignee);
	public abstract boolean isLocationFrozenForPicking(YFS_Location consignee);
	public abstract boolean canItemBeStoredInLocation(YFS_Location location);
}
