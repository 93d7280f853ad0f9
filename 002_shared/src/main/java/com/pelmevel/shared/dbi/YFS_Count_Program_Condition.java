/*
 * Abstract contract for one count program condition: it turns a list of ship nodes into count
 * requests and, for a given YFS_Ship_Node, answers which zones, inventory items and how many
 * locations to consider, while three boolean checks name the generation level (item
 * classification, item or location).
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_Program_ConditionBase;

import java.util.List;

/**
 * Count program condition rules. YFS_Count_Program_ConditionImpl (package
 * com.pelmevel.wms.customdb) implements them; the columns come from
 * YFS_Count_Program_ConditionBase.
 */
public abstract class YFS_Count_Program_Condition extends YFS_Count_Program_ConditionBase
{
	public abstract List generateCountRequests(List oShipNodeList);

	public abstract List getZonesToBeCounted(YFS_Ship_Node oNode);

	public abstract boolean isItemClassificationLevelGeneration();

	public abstract List getAllInventoryItems(YFS_Ship_Node oNode);

	public abstract List getInventoryItemsInSupply(YFS_Ship_Node oNode);

	public abstract boolean isLocationLevelGeneration();

	public abstract boolean isItemLevelGeneration();

	public abstract int getNumberOfLocationsToConsiderForLocationLevel(YFS_Ship_Node oNode);

	public abstract String getZoneInClauseForLocationLevelCounting(YFS_Ship_Node shipNode);

	/**
	 * This overload takes a table name in addition to the node, so the zone in-clause can be built
	 * for a table other than the default one.
	 */
	public abstract String getZoneInClauseForLocationLevelCounting(YFS_Ship_Node shipNode, String sTableName);
}
