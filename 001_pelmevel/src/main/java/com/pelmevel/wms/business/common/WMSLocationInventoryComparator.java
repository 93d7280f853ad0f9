/*
 * Gives location inventory records a total order for sorting. Keys are compared one after another,
 * and the first key that differs decides the result. The untyped compare casts both arguments and
 * delegates to the typed one.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Comparator;

/**
 * WMSLocationInventoryComparator 			<br> <br> 
 * 
 * Orders location inventory records by node, location, inventory organization,
 * item ID, UOM, product class, segment type, segment, ship by date, tag number
 * and inventory status.
 */

public class WMSLocationInventoryComparator implements Comparator 
{
	/**
	 * Every debug line is guarded by isDebugEnabled, so the message strings are built only when
	 * debugging is on.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSLocationInventoryComparator.class);

	@Override
	public int compare(Object obj1, Object obj2) 
	{
		// Passing anything other than YFS_Location_Inventory raises ClassCastException.
		YFS_Location_Inventory o1 = (YFS_Location_Inventory)obj1;
		YFS_Location_Inventory o2 = (YFS_Location_Inventory)obj2;
		
		return compare(o1, o2);
	}
	
	/**
	 * Each key except the tag is compared with compareTo directly, so it must be non-null on both
	 * records and both must have an inventory item. For example, with the same node and location
	 * but organizations "A" and "B", the result is negative and later keys are not examined.
	 */
	private int compare(YFS_Location_Inventory o1, YFS_Location_Inventory o2)
	{
		int value = 0;
		YFS_Inventory_Item oItem1 = o1.getInventory_Item();
		YFS_Inventory_Item oItem2 = o2.getInventory_Item();
		YFS_Inventory_Tag oTag1 = o1.getInventory_Tag();
		YFS_Inventory_Tag oTag2 = o2.getInventory_Tag();
		
		if( value == 0 )
		{
		    if (cat.isDebugEnabled())
			cat.debug("o1.getNode_Key()|o2.getNode_Key(): " +o1.getNode_Key()+ "|" + o2.getNode_Key());
			value = o1.getNode_Key().compareTo(o2.getNode_Key());
		}
		if( value == 0 )
		{
		    if (cat.isDebugEnabled())
			cat.debug("o1.getLocation_Id()|o2.getLocation_Id(): " +o1.getLocation_Id()+ "|" + o2.getLocation_Id());
			value = o1.getLocation_Id().compareTo(o2.getLocation_Id());
		}
		if( value == 0 )
		{
		    if (cat.isDebugEnabled())
			cat.debug("oItem1.getOrganization_Code()|oItem2.getOrganization_Code(): " + oItem1.getOrganization_Code() +"|"+ oItem2.getOrganization_Code());
			value = oItem1.getOrganization_Code().compareTo(oItem2.getOrganization_Code());
		}
		if( value == 0 )
		{
		    if (cat.isDebugEnabled())
			cat.debug("oItem1.getItem_Id()|oItem2.getItem_Id(): " +oItem1.getItem_Id()+ "|" + oItem2.getItem_Id());
			value = oItem1.getItem_Id().compareTo(oItem2.getItem_Id());
		}
		if( value == 0 )
		{
		    if (cat.isDebugEnabled())
			cat.debug("oItem1.getUnit_Of_Measure()|oItem2.getUnit_Of_Measure(): " +oItem1.getUom()+ "|" + oItem2.getUom());
			value = oItem1.getUom().compareTo(oItem2.getUom());
		}
		if( value == 0 )
        {
            if (cat.isDebugEnabled())
            cat.debug("oItem1.getProduct_Class()|oItem2.getProduct_Class(): " +oItem1.getProduct_Class()+ "|" + oItem2.getProduct_Class());
            value = oItem1.getProduct_Class().compareTo(oItem2.getProduct_Class());
        }
		if( value == 0 )
		{
		    if (cat.isDebugEnabled())
			cat.debug("o1.getSegment_Type()|o2.getSegment_Type(): " +o1.getSegment_Type()+ "|" + o2.getSegment_Type());
        	value = o1.getSegment_Type().compareTo(o2.getSegment_Type());
		}
		if( value == 0 )
		{
            if (cat.isDebugEnabled())
			cat.debug("o1.getSegment()|o2.getSegment(): " +o1.getSegment()+ "|" + o2.getSegment());
			value = o1.getSegment().compareTo(o2.getSegment());
		}
		if( value == 0 )
		{
            if (cat.isDebugEnabled())
			cat.debug("o1.getShip_By_Date()| o2.getShip_By_Date(): "+o1.getShip_By_Date().toString()+"|"+o2.getShip_By_Date().toString());
			// The debug line above calls toString on both dates, so a null ship-by date fails when
			// debugging is on as well as in the comparison.
			value = o1.getShip_By_Date().compareTo(o2.getShip_By_Date());
		}
		// The tag number takes part only when both records carry a tag. An untagged record sorts
		// before a tagged one, and when both are untagged the order falls through to inventory status.
		if( value == 0 && (oTag1 == null) != (oTag2 == null) )
		{
			value = (oTag1 == null) ? -1 : 1;
		}
		if( value == 0 && oTag1 != null && oTag2 != null)
		{
            if (cat.isDebugEnabled())
			cat.debug("o1.getTag_Number()|o2.getTag_Number(): " +oTag1.getTag_Number()+ "|" + oTag2.getTag_Number());
			value = oTag1.getTag_Number().compareTo(oTag2.getTag_Number());
		}
		if( value == 0 )
        {
		    if (cat.isDebugEnabled())
            cat.debug("o1.getInventory_Status()|o2.getInventory_Status(): " +o1.getInventory_Status()+ "|" + o2.getInventory_Status());
            // Inventory status is the last key, so zero is returned only when every compared key
            // is equal.
            value = o1.getInventory_Status().compareTo(o2.getInventory_Status());
        }
		return value;
	}
}
