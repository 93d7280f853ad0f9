/*
 * Supplies a fixed set of task field names, each mapped to "Y", through getPreventedFieldMap. A
 * static initializer fills the set once when the class loads, and every instance shares it. The
 * semi-directed proxy holds the same names plus Quantity.
 */
package com.pelmevel.wms.business.replenish;

import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

public class WMSReplenishTaskProxyImpl extends WMSTaskProxyImpl {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSReplenishTaskProxyImpl.class);
	/**
	 * Static, so every instance reads this one map.
	 */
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
		

	}
	public WMSReplenishTaskProxyImpl() {
		super();
	}
	
	/**
	 * Returns the shared map itself, not a copy, so a caller that changes it changes it for every
	 * instance.
	 */
	public Map getPreventedFieldMap() {
		return preventedFieldsMap;
	}
}
