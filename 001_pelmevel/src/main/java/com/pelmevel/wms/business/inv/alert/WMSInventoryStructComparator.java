/*
 * Orders inventory structs by ship node, location, inventory org code, item, UOM, product class,
 * inventory status, segment type and then segment, and the first field that differs decides. The
 * untyped compare casts both arguments and delegates, so an argument that is not a struct raises
 * ClassCastException.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.wms.business.common.WMSInventoryStruct;

import java.util.Comparator;

public class WMSInventoryStructComparator implements Comparator
{
	public int compare(Object arg0, Object arg1) {
		return compare((WMSInventoryStruct) arg0, (WMSInventoryStruct) arg1);
	}

	/**
	 * Every compared field must be non-null, because each one is dereferenced with compareTo.
	 */
	public int compare(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
		int value = 0;
		if(value == 0) {
			value = oInv1.sShipNode.compareTo(oInv2.sShipNode);
		}
		if(value == 0) {
			value = oInv1.sLocationId.compareTo( oInv2.sLocationId );
		}
		if(value == 0) {
			value = oInv1.sInventoryOrgCode.compareTo( oInv2.sInventoryOrgCode);
		}
		if(value == 0) {
			value = oInv1.sItemId.compareTo( oInv2.sItemId);
		}
		if(value == 0) {
			value = oInv1.sUOM.compareTo( oInv2.sUOM);
		}
		if(value == 0) {
			value = oInv1.sProductClass.compareTo( oInv2.sProductClass);
		}
		if(value == 0) {
			value = oInv1.sInventoryStatus.compareTo( oInv2.sInventoryStatus);
		}
		if(value == 0) {
			value = oInv1.sSegmentType.compareTo( oInv2.sSegmentType);
		}
		if(value == 0) {
			value = oInv1.sSegment.compareTo( oInv2.sSegment);
		}
		return value;
	}

}
