/*
 * Two inventory structs share a consolidation key when location, organization, item, unit and
 * product class all match.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.wms.business.common.WMSInventoryStruct;

public class WMSInventoryConsolidator implements WMSConsolidator
{
	@Override
	public boolean equalsKey(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2)
	{
		// Every field of oInv1 must be non-null, since equals is called on it.
		return (oInv1.sLocationId.equals(oInv2.sLocationId) &&	
				oInv1.sInventoryOrgCode.equals(oInv2.sInventoryOrgCode) &&
				oInv1.sItemId.equals(oInv2.sItemId) &&
				oInv1.sUOM.equals(oInv2.sUOM) &&
				oInv1.sProductClass.equals(oInv2.sProductClass));
			
	}
}
