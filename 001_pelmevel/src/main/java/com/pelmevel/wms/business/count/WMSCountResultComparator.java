package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compares Count Results with one another and with System Inventory keys
 */
public class WMSCountResultComparator implements Comparator {

	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountResultComparator.class); 
	
	public WMSCountResultComparator() {}
	 /**
	  * Compare two Count Results by location, LPN, organization, item,
	  * product class and UOM
	  */
	public int compare(Object o1, Object o2) {
		YFS_Count_Result oCountResult1 = (YFS_Count_Result)o1; 	 
	    YFS_Count_Result oCountResult2 = (YFS_Count_Result)o2;     
		return compare(oCountResult1, oCountResult2);
	}

	/**
	 * Orders by location, LPN, organization, item, product class and UOM, each compared only on a
	 * tie in the previous one. Every field must be non-null, or compareTo throws
	 * NullPointerException.
	 */
	private int compare(YFS_Count_Result oCountResult,
						YFS_Count_Result oOtherCountResult) {
		int result = 0;
		if (result == 0) {
			result = oCountResult.getLocation_Id().compareTo(oOtherCountResult.getLocation_Id());
		}
		if (result == 0) {
			result = oCountResult.getLPN_No().compareTo(oOtherCountResult.getLPN_No());
		}		
		if (result == 0) {
			result = oCountResult.getOrganization_Code().compareTo(
								oOtherCountResult.getOrganization_Code());
		}								
		if (result == 0) {
			result = oCountResult.getItem_Id().compareTo(oOtherCountResult.getItem_Id());
		}
		if (result == 0) {
			result = oCountResult.getProduct_Class().compareTo(oOtherCountResult.getProduct_Class());
		}	
		if (result == 0) {
			result = oCountResult.getUom().compareTo(oOtherCountResult.getUom());
		}
		return result;
	}

	public boolean contains(Map sysCountKey, Map invCountKey) {
		return true;
	}
	
	/*
	 * Given 2 hashmaps with key and value as Strings, compare the key values...
	 * Return true if the data matches
	 */
	public boolean compareKeys(Map sysInvKey, Map countedInvKey) {
		
		//loop through each of the keys in the system inventory and see if they have the same value
		//in the counted inventory as well..

		cat.debug("Inside compareKeys");
		
		Set sysKeyValSet = sysInvKey.keySet();
		Iterator sysKeyValIter = sysKeyValSet.iterator();
		
		while (sysKeyValIter.hasNext())
		{
			String key = (String)sysKeyValIter.next();
			cat.debug("Value that we are comparing is...."+key);
			//Get the corresponding value if present in the counted inventory as well..
			if (countedInvKey.containsKey(key))
			{
				if (!YFCObject.isVoid(countedInvKey.get(key)))
				{	
					cat.debug( "Trying to match " +(String)countedInvKey.get(key)+" and " +sysInvKey.get(key) );
					if (!YFCObject.equals((String)countedInvKey.get(key),sysInvKey.get(key)))
					{
						cat.debug( "Tried to match " +(String)countedInvKey.get(key)+" and " +sysInvKey.get(key) );
						return false;
					}
				}
				else if (!YFCObject.isVoid(sysInvKey.get(key))) {
					return false;
				}
			
			}
		}
		cat.debug("Returning true for " +sysInvKey + " and " + countedInvKey );
		return true;
	}
	
	public void remove(List missingList, Map cntKeyValue )
	{
		return;		
	}

	
	}
