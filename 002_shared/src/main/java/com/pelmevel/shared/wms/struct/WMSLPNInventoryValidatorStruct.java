package com.pelmevel.shared.wms.struct;

import com.pelmevel.shared.dbi.YFS_LPN_Dtl;

import java.util.List;

/**
 * Handed to the extensions of the point com.pelmevel.wms.ep.validateConstraintsForLPNOwnershipChange
 * when an LPN detail broke a zone or SKU dedication after an ownership change. The result starts
 * as true (the constraint is violated); an extension that finds the new owner acceptable sets it
 * to false.
 */
public class WMSLPNInventoryValidatorStruct
{
	private YFS_LPN_Dtl lpnDtl = null;
	/** YFS_Zone_Enterprise dedications of the zone. */
	private List zoneDedList = null;
	/** YFS_SKU_Dedication records of the location. */
	private List skuDedList = null;
	private boolean result = true;

	public YFS_LPN_Dtl getLPNDtl() {
		return lpnDtl;
	}

	public void setLPNDtl(YFS_LPN_Dtl lpnDtl) {
		this.lpnDtl = lpnDtl;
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
