/*
 * Records one quantity per SKU key under a single identifier. Adding the same SKU key again
 * replaces its previous quantity rather than adding to it.
 */
package com.pelmevel.wms.business.obpcommon;

import java.util.HashMap;
import java.util.Map;

public class WMSShipmentContainerSKUPlacement  {

	private String sIdentifier = "";
	private Map SKUPlacementMap = new HashMap();

	public WMSShipmentContainerSKUPlacement(String sKey) {
		sIdentifier = sKey;
	}

	public void addSKUInformation(String sSKUKey, double dQty) {
		SKUPlacementMap.put(sSKUKey, new Double(dQty));
	}

	public String getIdentifier() {
		return sIdentifier;
	}

	public Map getSKUPlacement() {
		return SKUPlacementMap;
	}
}
