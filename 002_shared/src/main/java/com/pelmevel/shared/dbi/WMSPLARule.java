package com.pelmevel.shared.dbi;

import java.util.List;

/**
 * A pick location assignment rule: a zone set (YFS_Pla_Zone_Set and its item, order, batch and
 * retrieval kinds) with its priority, the zones and attributes it draws inventory from, and the
 * processing that assigns pick locations. Rules are sorted by ascending priority
 * (YFS_Pla_Item_Condition.sortPLARules) and tried in that order.
 */
public interface WMSPLARule
{
	public String getPla_Zone_Set_Key();

	public String getNode_Key();

	/**
	 * Rules with a lower value are tried first.
	 */
	public double getPriority();

	public String getPick_Algorithm_Code();

	/**
	 * "Y" when only locations dedicated to the item are used.
	 */
	public String getUse_Dedicated_Locations();

	/**
	 * "Y" when dedicated locations are replenished once they fall below their minimum quantity.
	 */
	public String getReplenish_Below_Min_Qty();

	/**
	 * "Y" when dedicated locations are replenished up to their maximum quantity.
	 */
	public String getReplenish_To_Max_Qty();

	public String getDo_Not_Split_LPN_Type();

	/**
	 * True when an LPN type may not be split or a zone of the rule has a split unit of measure.
	 */
	public boolean splitConstraintsToBeHonoured();

	/** YFS_Pla_Zone_Attr records of the zones inventory is taken from. */
	public List getInventoryZoneAttrList();

	/** YFS_Pla_Zone_Attr records whose values are the inventory statuses the rule allows. */
	public List getInventoryStatusAttrList();

	/** YFS_Pla_Zone_Attr records of the shipment statuses the rule takes inventory from. */
	public List getShipmentStatusAttrList();

	/** YFS_Pla_Activity_Task_Type records of the rule. */
	public List getPlaActivityTaskTypeList();

	/**
	 * Assigns pick locations for the demand in the PLA zone struct (a WMSPLAZoneStruct), by line
	 * quantities keyed by line.
	 */
	public Object process(Object oPLAStruct, Object oHistogram, List oCurrentInvList, boolean bCreateTasks,
			Object oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom, java.util.Map lineQtyMap,
			List colPLAInputStruct);

	/**
	 * Assigns pick locations for the demand in the PLA zone struct (a WMSPLAZoneStruct), for the
	 * given lines.
	 */
	public Object process(Object oPLAStruct, Object oHistogram, List oCurrentInvList, boolean bCreateTasks,
			Object oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom, List oLineList,
			List colPLAInputStruct);
}
