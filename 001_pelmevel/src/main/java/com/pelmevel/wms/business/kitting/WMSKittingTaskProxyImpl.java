package com.pelmevel.wms.business.kitting;

import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

/**
 +------------------------------------------------------------------------------
 * <br> Use these methods to change the property of YFS_Task fields 
 * at entity level. </br>
 +------------------------------------------------------------------------------
 */
public class WMSKittingTaskProxyImpl extends WMSTaskProxyImpl {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSKittingTaskProxyImpl.class);

	/**
	 * Only the keys carry meaning here: each names a task field that is prevented at the kitting
	 * level, and every value is "Y". The map is static, so all instances share it.
	 */
	private static Map preventedFieldsMap = new HashMap();

	static {
		preventedFieldsMap.put("ItemId", "Y");
		preventedFieldsMap.put("ProductClass", "Y");
		preventedFieldsMap.put("UnitOfMeasure", "Y");
		preventedFieldsMap.put("ReceiptHeaderKey", "Y");
		preventedFieldsMap.put("SegmentType", "Y");
		preventedFieldsMap.put("WaveNo", "Y");
		preventedFieldsMap.put("ShipmentNo", "Y");
		preventedFieldsMap.put("ShipmentKey", "Y");
		preventedFieldsMap.put("ShipmentContainerKey", "Y");
		preventedFieldsMap.put("OrderHeaderKey", "Y");
		preventedFieldsMap.put("OrderNo", "Y");
		preventedFieldsMap.put("OrderReleaseKey", "Y");
		preventedFieldsMap.put("ReleaseNo", "Y");
		preventedFieldsMap.put("PrimeLineNo", "Y");
		preventedFieldsMap.put("SubLineNo", "Y");
		preventedFieldsMap.put("OrderLineKey", "Y");
	}

	/**
	 * <br>Return map of preventable Fields. Override this method at appropriate entity
	 * of Task Management hierarchy to alter the states and functionality of Fields. </br>
	 */
	@Override
	public Map getPreventedFieldMap() {
		// This returns the shared static map itself, so anything a caller puts into or removes
		// from it applies to every kitting task proxy.
		return preventedFieldsMap;
	}
}
