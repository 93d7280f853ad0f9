/*
 * Orders inventory structs by LPN, then inventory organization, item, unit of measure and product
 * class, so entries for one LPN sort together.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.wms.business.common.WMSInventoryStruct;

import java.util.Comparator;

/**
 * This class is used to compare two LPNs provided as WMSInventoryStructs.
 *
 */
public class WMSLPNComparator implements Comparator 
{
	@Override
	public int compare(Object o1, Object o2)
	{
		// Arguments that are not WMSInventoryStructs fail here with a ClassCastException.
		WMSInventoryStruct oInv1 = (WMSInventoryStruct)o1;
		WMSInventoryStruct oInv2 = (WMSInventoryStruct)o2;
		
		return compare(oInv1, oInv2);
	}
	public int compare(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2)
	{
		// Each later field breaks a tie only when all earlier ones are equal, so LPN "A1" sorts
		// before "B1" whatever the item.
		int result = oInv1.sLPN.compareTo(oInv2.sLPN);
		if (result == 0)
			result = oInv1.sInventoryOrgCode.compareTo(oInv2.sInventoryOrgCode);
		if (result == 0)
			result = oInv1.sItemId.compareTo(oInv2.sItemId);
		if (result == 0)
			result = oInv1.sUOM.compareTo(oInv2.sUOM);
		if (result == 0)
			result = oInv1.sProductClass.compareTo(oInv2.sProductClass);
		return result;
	}
}
