/*
 * Decides whether two inventory records belong to the same alert group, comparing their fields one
 * by one. Null-safe equality is used for each field, and the first mismatch stops further
 * comparisons.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.yfc.core.YFCObject;

public class WMSInventoryAlertConsolidator implements WMSConsolidator
{
	/**
	 * Key is ship node, location, inventory organization, item, UOM,
	 * product class and inventory status.
	 */
	public boolean equalsKey(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2)
	{
		// All seven fields must match; two records that differ only in ship-by date, pallet or
		// quantities count as one key.
		boolean equal = true;
		equal = equal && YFCObject.equals(oInv1.sShipNode, oInv2.sShipNode);
		equal = equal && YFCObject.equals(oInv1.sLocationId, oInv2.sLocationId);
		equal = equal && YFCObject.equals(oInv1.sInventoryOrgCode, oInv2.sInventoryOrgCode);
		equal = equal && YFCObject.equals(oInv1.sItemId, oInv2.sItemId);
		equal = equal && YFCObject.equals(oInv1.sUOM, oInv2.sUOM);
		equal = equal && YFCObject.equals(oInv1.sProductClass, oInv2.sProductClass);
		equal = equal && YFCObject.equals(oInv1.sInventoryStatus, oInv2.sInventoryStatus);
		return equal;
	}
}
