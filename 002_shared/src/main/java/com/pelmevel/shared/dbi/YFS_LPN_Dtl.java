package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LPN_DtlBase;
import com.pelmevel.shared.wms.WMSItemInventory;

/**
 * LPN detail rules. YFS_LPN_DtlImpl (package com.pelmevel.wms.customdb) implements them; the
 * columns come from YFS_LPN_DtlBase.
 * As a WMSItemInventory it is handled like any other inventory quantity.
 */
public abstract class YFS_LPN_Dtl extends YFS_LPN_DtlBase implements WMSItemInventory
{
	public abstract void setCheckForConstraints(boolean b);

	public abstract void setHonorDoNotMixPreferenceForZone(boolean b);
}
