package com.pelmevel.wms.business.common;

/**
 * This is a bare field holder with no checks. Callers read and write the public fields directly,
 * so any value may be assigned, including null.
 */
public class WMSTaskInventoryStruct {
	public WMSTaskInventoryStruct() {
		super();
	}
	
/*The variable declarations are initialized so that in case it is not set , the trigger should not fail it should simulate it not being there*/
	/* these variables declared below are the minimum required for diff tasks to use this struct*/
	public String sEnterpriseCode = "";
	public String sItemId = "";
	public String sUOM = "";
	public String sProductClass = "";
	public String sNode = "";
	public String sSourceZoneId = "";
	public String sSourceLocnId = "";
	public String sTargetZoneId = "";
	public String sTargetLocnId = "";
	public double dQuantity = 0.0;
	public String sInvStatus = "";

}
