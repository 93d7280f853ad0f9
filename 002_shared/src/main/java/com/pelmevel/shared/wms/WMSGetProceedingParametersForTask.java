package com.pelmevel.shared.wms;

/**
 * How a task may proceed at its location, given the inventory there: be suggested to a user,
 * be held, or have another pick location suggested.
 */
public interface WMSGetProceedingParametersForTask
{
	public boolean suggestTask();

	public boolean holdTask();

	public boolean suggestAlternatePickLocation();

	public boolean isHasUniqueShipByDateInventory();
}
