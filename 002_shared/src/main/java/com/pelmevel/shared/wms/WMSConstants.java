package com.pelmevel.shared.wms;

/**
 * Constant values of the warehouse module.
 */
public interface WMSConstants
{
	/**
	 * Entity name of the planned tasks of a shipment. WMSShipmentManagerImpl finds those tasks by
	 * the shipment's table name, so this is that table name.
	 */
	public static final String WMS_SHIPMENT_PLANNED_TASK = "YFS_SHIPMENT";
}
