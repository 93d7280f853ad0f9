/*
 * Sorts inventory records by location id, then inventory org code, LPN, LPN type and item id,
 * comparing strings lexicographically and moving to the next field only on a tie.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.wms.business.common.WMSInventoryStruct;

import java.util.Comparator;

public class WMSCountComparator implements Comparator<WMSInventoryStruct> {

	@Override
	public int compare(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
		int result = 0;
		
		if (result == 0)
		{
	      // String.compareTo throws NullPointerException if either record's field is null.
	      result = oInv1.sLocationId.compareTo(oInv2.sLocationId);
	    }
	
	    if (result == 0)
	    {
	      result = oInv1.sInventoryOrgCode.compareTo(oInv2.sInventoryOrgCode);
	    }
	
	    if (result == 0)
	    {
	      result = oInv1.sLPN.compareTo(oInv2.sLPN);
	    }
	
	    if (result == 0)
	    {
	      result = oInv1.sLPNType.compareTo(oInv2.sLPNType);
	    }
	
	    if (result == 0)
	    {
	      result = oInv1.sItemId.compareTo(oInv2.sItemId);
	    } 
		
		return result;
	}

}
