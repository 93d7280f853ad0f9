package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ZoneBase;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.Map;

/**
 * Zone rules. This two-argument canItemBeStored is a different method from the one-argument form
 * declared on YFS_Zone_Enterprise.
 */
public abstract class YFS_Zone extends YFS_ZoneBase
{
	

	/**
	 * The LPN type arrives as a plain string, and the implementation decides which values count as
	 * tracked.
	 */
	public abstract boolean tracksLPN(String sLPNType);
	
	/**
	 * Unlike the wave key map, this one needs a context to build.
	 */
	public abstract Map getZoneKeyDataMap (YFSContext oContext);

	/**
	 * Returns the target inventory status for the given VAS process code
	 * @param sVasProcessCode
	 */
	public abstract String getTargetInventoryStatus(String sVasProcessCode); 
	
	
	/**
	 * The zone's type could conflict what's specified in the inventory item. 
	 * Other business rules may be added in the implemented class and this method is therefore central, 
	 * a delegate 
	 * @param oInvItem
	 */
	public abstract boolean shouldItemBePutOnCount(YFS_Inventory_Item oInvItem);
	
	/**
	 * If the inventory is right for the zone and location. The zone specific implementation will be 
	 * called here 
	 * @param oItem
	 * @param validateVolume
	 */
	public abstract boolean canItemBeStored(YFS_Inventory_Item oItem, boolean validateVolume);
	
	
}
