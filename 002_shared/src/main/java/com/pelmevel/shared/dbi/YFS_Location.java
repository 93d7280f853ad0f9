package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LocationBase;
import com.pelmevel.shared.wms.WMSGetProceedingParametersForTask;
import com.pelmevel.shared.ycp.YCPCapacity;

/**
 * Location rules. YFS_LocationImpl (package com.pelmevel.wms.customdb) implements them; the
 * columns come from YFS_LocationBase.
 */
public abstract class YFS_Location extends YFS_LocationBase
{
	public abstract boolean hasInventory();

	/**
	 * A Location is suggestable for pick if and only if FreezeMoveOut is not set and the
	 * Transactional-Location attributes's FreezeOnVariance is not set.
	 */
	public abstract boolean isLocationSuggestableForPick();

	/**
	 * Fetches the inventory requested by the Task at this location and computes the proceeding
	 * parameters from the available, pending-in and requested quantities.
	 */
	public abstract WMSGetProceedingParametersForTask getProceedingParametersForTask(YFS_Task oTask);

	/**
	 * Capacity check is required for replenishment unless the Location's Size is of Infinite
	 * Capacity or the zone does not replenish up to capacity.
	 */
	public abstract boolean doesCapacityCheckRequiredForReplenishment();

	/**
	 * Returns the maximum quantity of the item that this location can hold.
	 */
	public abstract double getMax_Quantity(String sItemId, String sUom, String sProductClass, String sInvOrg);

	public abstract boolean hasReachedCapacityConstraints(YFS_Inventory_Item oInvItem, String lpnType);

	public abstract boolean hasInventory(boolean bConsiderPendQty);

	/**
	 * Infinite locations cannot be locked for inventory updates
	 */
	public abstract boolean isLocationLockableForInventoryUpdates();

	public abstract boolean isEnoughQuantityForTaskAtLocation(YFS_Task oTask, String sLPNNo);

	public abstract boolean doesLocationTracksLPN(String sLPNType);

	public abstract YFS_Equipment_Type getEquipmentTypeForLocation();

	public abstract String getEquipmentIdForLocation();

	/**
	 * Location_Size Object and the values currently populated in the Transactional available
	 * Volume/Weight.
	 */
	public abstract YCPCapacity getTotalCapacity();

	public abstract YCPCapacity getAvailableCapacity();

	public abstract YCPCapacity getCurrentCapacity();
}
