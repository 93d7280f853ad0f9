/*
 * Raises location-empty alerts for one node. getAlertableObjects builds a where clause from the
 * monitor rule's location filters and lists the node's matching locations that have no SKU
 * dedication. It then asks WMSGetNodeInventory for each location's inventory, narrowed to the
 * rule's enterprise and product class when the rule sets them. A location whose inventory list
 * comes back empty becomes an alert object that carries only its location id and node key.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSLocationEmptyAlert extends WMSInventoryAlert
{
	private static YFCLogCategory cat = 
	    YFCLogCategory.instance(WMSLocnBelowMinAlert.class);

	public WMSLocationEmptyAlert(YFSContext oEnv, String nodeKey,  String monitorRuleId)
	{
		super(oEnv, nodeKey, monitorRuleId, "LOCATION_EMPTY");
	}
	/* (non-Javadoc)
	 * @see com.pelmevel.wms.business.inv.alert.WMSInventoryAlert#getAlertableObjects()
	 */
	protected WMSAlertableObject[] getAlertableObjects() 
	{
		List filterList = getMonitorFilters();
		//Form the where clause for non dedicated locations for the given node.
		PLTQueryBuilder sBigWhere = getPLTQBForNonDedicatedLocations(filterList);
		
		if (cat.isDebugEnabled()) {
			 cat.debug("sBigWhere formed is:--"+sBigWhere.getReadableWhereClause());
		}
		//For all non-dedicated locations, find out the inventory for the given node whose enterprise code
		//matches with the enterprise code mentioned for the monitor rule containing this alert.
		List nonDedicatedLocns = YFS_LocationDBHome.
                         getInstance().listWithWhere(getContext(), sBigWhere, Integer.MAX_VALUE);
		if (cat.isDebugEnabled()) {
			 cat.debug("No of nonDedicatedLocns:-- "+nonDedicatedLocns.size());
		}
	    
		List objectsRequiringAlert = new ArrayList();
		Iterator i = nonDedicatedLocns.iterator();
		while (i.hasNext()) 
		{
			YFS_Location oLocation = (YFS_Location)i.next();
			
			WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
			oInvStruct.sLocationId = oLocation.getLocation_Id();
			oInvStruct.sShipNode = oLocation.getNode_Key();
			// Enterprise and product class are copied only when the rule sets them; otherwise the
			// struct keeps whatever a new struct holds for those fields.
			if(!YFCObject.isVoid(getMonitorRule().getEnterprise_Code()))
			{
				oInvStruct.sEnterpriseCode = getMonitorRule().getEnterprise_Code();
			}
			if(!YFCObject.isVoid(getMonitorRule().getProduct_Class()))
			{
				oInvStruct.sProductClass = getMonitorRule().getProduct_Class();
			}
		/*-------------------------------------------------------------------
		 * Get the inventory of the node with minimum attributes set. 
			-----------------------------------------------------------------*/
			WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(getContext(), oInvStruct);
			List invStructList = oInvtMgr.getInventory();
			if (cat.isDebugEnabled()) {
				 cat.debug("invStructList:-"+invStructList.size());
			}
			
			WMSAlertableObject oAlertObject = new WMSAlertableObject();
			// Only a location with no inventory rows at all is alerted; any row, whatever its
			// quantity, keeps the location out of the result.
			if(invStructList.size() == 0)
			{
				oAlertObject = setValuesOnAlertObject(oLocation);
				objectsRequiringAlert.add(oAlertObject);
			}
		}
		if (cat.isDebugEnabled()) {
			 cat.debug("objectsRequiringAlert:-"+objectsRequiringAlert.size());
		}
		// Returns null, not an empty array, when no location qualifies, so callers must check for
		// null.
		if (objectsRequiringAlert.size() > 0)
		{
			return (WMSAlertableObject[])(WMSAlertableObject[])objectsRequiringAlert.toArray(new WMSAlertableObject[0]);
		}
		else
		{
			return null;
		}
		
	
	}
	
	
	
	/**
	 * Form the where clause to get the list of all locations which can be there for the
	 * combinations of zone_id, Location Size Code in the Monitor Rule.
	 * Also make sure that the location is not in sku Dedication.
	 * @return builder
	 */
 
	PLTQueryBuilder getPLTQBForNonDedicatedLocations(List filterList)
	{
		// Take filters {zone Z1, size S}, {blank, blank} and {zone Z2}; they give (((ZONE_ID=Z1
		// AND LOCATION_SIZE_CODE=S) OR (ZONE_ID=Z2)) AND NODE_KEY=node) AND NOT EXISTS(...). A
		// filter with both fields blank adds nothing. If every filter is blank the result is
		// ((NODE_KEY=node) AND NOT EXISTS(...)), and with no filters it is (NODE_KEY=node AND NOT
		// EXISTS(...)).
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendOpenParenthesis(); 
			
		if (filterList.size() >0)
		{	
			builder.appendOpenParenthesis();
			boolean isBlankZoneAndLocationSize = true;
			int nonBlankRecordsCount =0;
			Iterator i = filterList.iterator();
			while (i.hasNext()) 
			{
				YFS_Locn_Monitor_Filter oLocnMontrFilter = (YFS_Locn_Monitor_Filter)i.next();
				isBlankZoneAndLocationSize = (YFCObject.isVoid(oLocnMontrFilter.getZone_Id()) && YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code()));
				
				if(!isBlankZoneAndLocationSize)
				{
					// The first non-blank filter opens the group that is closed after the loop;
					// each later one is joined with OR.
					if(nonBlankRecordsCount > 0)
					{
						builder.appendOR();
					}
					else
					{
						builder.appendOpenParenthesis();
					}
					appendZoneIdAndLocationSizeToBuilder(builder,oLocnMontrFilter);
					++nonBlankRecordsCount;
				}
			}
			// The group is closed and ANDed with the node key only if some filter was non-blank,
			// which keeps the parentheses balanced.
			if(nonBlankRecordsCount !=0)
			{ 
				builder.appendCloseParenthesis();
				builder.appendAND();
			}
			builder.appendString("NODE_KEY", "=",getNodeKey());
			builder.appendCloseParenthesis();
		}else
		{ 	
			builder.appendString("NODE_KEY", "=",getNodeKey());
		}
		builder.appendAND();
		// The last parenthesis, after the subquery's own, closes the one opened at the start of
		// the method.
		builder.append(
			" NOT EXISTS (SELECT '1' FROM YFS_SKU_DEDICATION B WHERE B.NODE_KEY = YFS_LOCATION.NODE_KEY " +
				"AND B.LOCATION_ID = YFS_LOCATION.LOCATION_ID ))");
		return builder;
	}
	
	private void appendZoneIdAndLocationSizeToBuilder(
			PLTQueryBuilder builder, YFS_Locn_Monitor_Filter oLocnMontrFilter) 
		{
		// Wraps one filter's conditions in parentheses; AND is added only when both zone and size
		// are present, so a filter with just one of them yields a single comparison.
		builder.appendOpenParenthesis(); 	
		if(!YFCObject.isVoid(oLocnMontrFilter.getZone_Id()))
		{
			builder.appendString("ZONE_ID", "=",oLocnMontrFilter.getZone_Id());
		}
		if(!YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code()))
		{	
			if(!YFCObject.isVoid(oLocnMontrFilter.getZone_Id()))
			{
				builder.appendAND();
			}
			builder.appendString("LOCATION_SIZE_CODE", "=",oLocnMontrFilter.getLocation_Size_Code());
		}
		builder.appendCloseParenthesis();
		}
	/**
	* @param oLocn the empty location
	* @return alert object holding the location id and node key
	*/
	private WMSAlertableObject setValuesOnAlertObject(YFS_Location oLocn) 
	{
		WMSAlertableObject oNewAlertObject = new WMSAlertableObject();
		oNewAlertObject.setLocationId(oLocn.getLocation_Id());
		oNewAlertObject.setNodeKey(oLocn.getNode_Key());
		return oNewAlertObject;
	}
}
