package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_InventoryBase;
import com.pelmevel.shared.wms.WMSItemInventory;

/**
 * Location inventory rules. YFS_Location_InventoryImpl (package com.pelmevel.wms.customdb)
 * implements them; the columns come from YFS_Location_InventoryBase.
 * As a WMSItemInventory it is handled like any other inventory quantity.
 */
public abstract class YFS_Location_Inventory extends YFS_Location_InventoryBase implements WMSItemInventory
{
	public abstract boolean shouldDoNotMixPreferenceForZoneBeHonored();

	public abstract boolean getCheckForConstraints();

	public abstract void setCheckForConstraints(boolean bCheck);

	public abstract void setHonorDoNotMixPreferenceForZone(boolean bCheck);
}
