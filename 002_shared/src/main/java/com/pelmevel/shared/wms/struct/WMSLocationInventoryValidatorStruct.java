package com.pelmevel.shared.wms.struct;

import com.pelmevel.shared.dbi.YFS_Location_Inventory;

import java.util.List;

/**
 * Handed to the extensions of the point com.pelmevel.wms.ep.validateConstraintsForOwnershipChange
 * when location inventory broke a zone or SKU dedication after an ownership change. The result
 * starts as true (the constraint is violated); an extension that finds the new owner acceptable
 * sets it to false.
 */
public class WMSLocationInventoryValidatorStruct
{
	private YFS_Location_Inventory locnInv = null;
	/** YFS_Zone_Enterprise dedications of the zone. */
	private List zoneDedList = null;
	/** YFS_SKU_Dedication records of the location. */
	private List skuDedList = null;
	private boolean result = true;

	public YFS_Location_Inventory getLocnInv() {
		return locnInv;
	}

	public void setLocnInv(YFS_Location_Inventory locnInv) {
		this.locnInv = locnInv;
	}

	public List getZoneDedList() {
		return zoneDedList;
	}

	public void setZoneDedList(List zoneDedList) {
		this.zoneDedList = zoneDedList;
	}

	public List getSkuDedList() {
		return skuDedList;
	}

	public void setSkuDedList(List skuDedList) {
		this.skuDedList = skuDedList;
	}

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
