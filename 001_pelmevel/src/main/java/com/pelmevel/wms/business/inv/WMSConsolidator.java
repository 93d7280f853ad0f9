package com.pelmevel.wms.business.inv;

import com.pelmevel.wms.business.common.WMSInventoryStruct;

/**
 * 
 * Used in deciding whether two inventory records can be consolidated 
 *
 */
public interface WMSConsolidator 
{
	/**
	 * Whether one inventory structure can be consolidated to another  
	 * 
	 * @param o1 the first inventory structure
	 * @param o2 the second inventory structure
	 * @return true if the two structures can be consolidated
	 */
	boolean equalsKey(WMSInventoryStruct o1, WMSInventoryStruct o2);
}
