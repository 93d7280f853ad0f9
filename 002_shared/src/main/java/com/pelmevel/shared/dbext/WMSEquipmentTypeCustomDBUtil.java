package com.pelmevel.shared.dbext;

import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.ycp.YCPCapacity;

/**
 * Warehouse computations the platform asks for on an equipment type record.
 */
public interface WMSEquipmentTypeCustomDBUtil
{
	/**
	 * The largest capacity among the node's location sizes that the equipment type may use
	 * (infinite capacity when one of them is infinite), or null when it lists no size.
	 */
	public YCPCapacity getLargestLocationCapacity(YFS_Equipment_Type obj);
}
