/*
 * Returns the selector's shipment select attributes ordered by attribute name, sorting the list
 * from the superclass in place.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment_Select_Attr;
import com.pelmevel.shared.dbi.YFS_Shipment_Selector;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YFS_Shipment_SelectorImpl extends YFS_Shipment_Selector{

	@Override
	// Returns the attributes sorted by attribute name
	public List getShipmentSelectAttrList() {
		List attrList = super.getShipmentSelectAttrList();
		Collections.sort(attrList, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				String i1 = ((YFS_Shipment_Select_Attr) o1).getAttr_Name();
				String i2 = ((YFS_Shipment_Select_Attr) o2).getAttr_Name();
				// Attribute names must be non-null; String.compareTo is case-sensitive, so "Zone"
				// sorts ahead of "carrier".
				return i1.compareTo(i2);
			}
		});
		return attrList;
	}

	
}
