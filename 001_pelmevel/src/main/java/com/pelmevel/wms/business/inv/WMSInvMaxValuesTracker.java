/*
 * Keeps the lexicographically largest location ID, inventory item key and LPN seen across calls to
 * setMaxValues. Each field starts as the empty string, so the first non-empty value replaces it.
 * After that, a value replaces the stored one only when String.compareTo ranks it strictly
 * greater, and null values cannot be passed in.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.wms.business.common.WMSInventoryStruct;

public class WMSInvMaxValuesTracker
{
	private String sCurrLocationMaxValue = "";
	private String sCurrInventoryItemMaxValue = "";
	private String sCurrLPNMaxValue = "";
		
	public WMSInvMaxValuesTracker()
	{
	}

	public void setMaxValues(WMSInventoryStruct oInv)
	{
		setMaxLocationValue(oInv.sLocationId);
		setMaxInventoryValue(oInv.sInventoryItemKey);
		setMaxLPNValue(oInv.sLPN);
	}
	
	public String getMaxLocationValue() { return sCurrLocationMaxValue; }
		
	public String getMaxInventoryValue() { return sCurrInventoryItemMaxValue; }
	
	public String getMaxLPNValue() { return sCurrLPNMaxValue; }

	public void setMaxLocationValue(String sLocationValue)
	{
		// Ordering is by string, not by number: with "B" stored, "A10" is ignored and "C" replaces
		// it.
		if (sLocationValue.compareTo(sCurrLocationMaxValue) > 0)
		{
			sCurrLocationMaxValue = sLocationValue;
		}
	}
	
	public void setMaxInventoryValue(String sInventoryItemValue)
	{
		if (sInventoryItemValue.compareTo(sCurrInventoryItemMaxValue) > 0)
		{
			sCurrInventoryItemMaxValue = sInventoryItemValue;
		}
	}
	
	public void setMaxLPNValue(String sLPNValue)
	{
		if (sLPNValue.compareTo(sCurrLPNMaxValue) > 0)
		{
			sCurrLPNMaxValue = sLPNValue;
		}
	}
	
}
