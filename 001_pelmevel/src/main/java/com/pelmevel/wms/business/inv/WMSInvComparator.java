package com.pelmevel.wms.business.inv;

import com.pelmevel.wms.business.common.WMSInventoryStruct;

import java.util.Comparator;

public class WMSInvComparator implements Comparator {


	public int compare(Object o1, Object o2) {
		
		WMSInventoryStruct oInv1 = (WMSInventoryStruct)o1;
		WMSInventoryStruct oInv2 = (WMSInventoryStruct)o2;
		
		return compare(oInv1,oInv2);
	}
	
	/**
	 * Orders by location ID, then inventory item key. The LPN is not compared. A null field throws
	 * NullPointerException.
	 */
	public int compare(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
		
		//
		// Perform the comparison based on Location and InvItemKey, so that
		// items are always returned in a specific order.
		//
		
		int result = 0;
		
		if (result == 0)
		{
			result = oInv1.sLocationId.compareTo(oInv2.sLocationId);
		}
		
		if (result == 0)
		{
			result = oInv1.sInventoryItemKey.compareTo(oInv2.sInventoryItemKey);
		}
		
		return result;
		
	}
	
}
