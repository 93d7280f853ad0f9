/*
 * Holds the task field names marked prevented for semi-directed tasks, each mapped to "Y", and
 * returns them through getPreventedFieldMap. The map is built once in a static initializer and
 * shared by every instance. It matches the replenish proxy's map with Quantity added.
 */
package com.pelmevel.wms.business.semidirected;

import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

public class WMSSemiDirectedTaskProxyImpl extends WMSTaskProxyImpl {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSSemiDirectedTaskProxyImpl.class);
	private static Map	preventedFieldsMap = new HashMap();
		
	static{
		preventedFieldsMap.put("ItemId", "Y");
		preventedFieldsMap.put("ProductClass", "Y");
		preventedFieldsMap.put("UnitOfMeasure", "Y");
		preventedFieldsMap.put("ReceiptHeaderKey","Y");
		preventedFieldsMap.put("SegmentType","Y");
		preventedFieldsMap.put("WaveNo","Y");
		preventedFieldsMap.put("ShipmentNo","Y");
		preventedFieldsMap.put("ShipmentKey","Y");
		preventedFieldsMap.put("ShipmentContainerKey","Y");
		preventedFieldsMap.put("OrderHeaderKey","Y");
		preventedFieldsMap.put("OrderNo","Y");
		preventedFieldsMap.put("OrderReleaseKey","Y");
		preventedFieldsMap.put("ReleaseNo","Y");
		preventedFieldsMap.put("PrimeLineNo","Y");
		preventedFieldsMap.put("SubLineNo","Y");
		preventedFieldsMap.put("OrderLineKey","Y");
		// Quantity appears only in this map, not in the replenish proxy's.
		preventedFieldsMap.put("Quantity", "Y");
	}
	/**
	 * Returns the shared map itself, not a copy, so changes reach every instance.
	 */
	public Map getPreventedFieldMap() {
		return preventedFieldsMap;
	}
}
