package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRItemUomDetail;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups item UOM details by the catalog org, item, UOM and product class of their first shipment
 * line. It locks their inventory items and orders the groups by the earliest wave line that
 * matches each group.
 */
public class WMSPLAItemDistributor {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPLAItemDistributor.class);

	private YFSContext ctx = null;
	private List lineList = new ArrayList();
	private List sortedItemUomList = new ArrayList();

	public WMSPLAItemDistributor(YFSContext oEnv, List itemUomList, YFS_Wave oWave) {
		super();
		// The lines are copied into this object's own list because prepareSortedItemUomList
		// removes entries while it walks them.
		lineList.addAll(oWave.getShipmentLineList());

		// This must be set before init, because the WMSPLAItem constructor and the lock queries
		// both read ctx.
		ctx = oEnv;
		init(itemUomList, oWave);
	}

	private void init(List itemUomList, YFS_Wave oWave) {
		// Sorting has to happen before prepareSortedItemUomList, since the line order decides the
		// order of the output groups.
		sortShipmentLines();

		Map itemMap = new HashMap();
		lockAndPrepareItemMap(itemUomList, oWave, itemMap);
		cat.debug("size of map:"+itemMap.size());
	   prepareSortedItemUomList(itemMap);
		cat.debug("size of map after:"+itemMap.size());
		cat.debug("size of list:"+sortedItemUomList.size());
	}

	public List getSortedItemUomList() {
		return sortedItemUomList;
	}

	private void prepareSortedItemUomList(Map itemMap) {
		Iterator ite = lineList.iterator();
		// The loop stops once every group has been placed. A detail whose key matches no wave line
		// never reaches sortedItemUomList.
		while(ite.hasNext() && itemMap.size() > 0) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line)ite.next();
			WMSPLAItem oPLAItem = new WMSPLAItem(oLine);
			List list = (List)itemMap.get(oPLAItem);
			if (list != null) {
				sortedItemUomList.addAll(list);
				// Removing the group means it is added only once, even when later lines share the
				// same key.
				itemMap.remove(oPLAItem);
			}
			ite.remove();
		}
	}

	private YFS_Shipment_Line getShipmentLine(WMSWRItemUomDetail oItemUomDet) {
		List colShipmentLineList = oItemUomDet.getLineList();

		if (colShipmentLineList == null || colShipmentLineList.size() == 0) {
			return null;
		}

		return (YFS_Shipment_Line) colShipmentLineList.get(0);
	}

	private void lockAndPrepareItemMap(List itemUomList, YFS_Wave oWave, Map itemMap) {
		Iterator ite = itemUomList.iterator();
		while(ite.hasNext()) {
			WMSWRItemUomDetail oItemUom = (WMSWRItemUomDetail)ite.next();
			//Get Corresponding Shipment Line Obj
			YFS_Shipment_Line oLine = getShipmentLine(oItemUom);
			// A detail with no shipment lines is neither grouped nor locked.
			if (oLine == null)
				continue;
			WMSPLAItem oPLAItem = new WMSPLAItem(oLine);
			//Populate the Map with ItemUomDetail objects with same PLAItem
			List list = (List)itemMap.get(oPLAItem);
			if (list == null) {
				list = new ArrayList();
				itemMap.put(oPLAItem, list);
			}
			list.add(oItemUom);
			// Locks are taken while the object is constructed, once per detail, so two details in
			// one group both query and lock.
			acquireLock(oWave, oItemUom);
		}
	}

	/**
	 * This method forms the Sub Query Fragment(Sub Query)
	 * to get the Inventory Organization Keys for the given Inventory Orgnization Codes.
	 *
	 * @param inventoryOrgCodeSet The Inventory Organization Codes.
	 * @return A Subquery fragment to populate into UserQuery.
	 */
	private String getInventoryOrgCodeSubQuery(Set inventoryOrgCodeSet) {
		StringBuffer subQuery = new StringBuffer(" SELECT ");
		subQuery.append(" YFS_ORGANIZATION.ORGANIZATION_KEY FROM YFS_ORGANIZATION WHERE ");
		subQuery.append("(").append(prepareClauseForIn("INVENTORY_ORGANIZATION_CODE", inventoryOrgCodeSet)).append(")");

		return subQuery.toString();
	}

	/**
	 * This method prepares the IN Clause part of the query; IN lists longer than the limit are joined with OR.
	 *
	 * @param columnName The columnName for which the IN query is to be created.
	 * @param values a Set of values for which the condition is to be done in the IN clause.
	 * @return The IN clause for the given set of values.
	 */
	private String prepareClauseForIn(String columnName, Set values) {
		//This int value denotes the maximum in list values to be added into the IN Clause.
		final int inClauseLimit = 999;

		StringBuffer inClause = new StringBuffer();
		// The counter holds the slots left in the current IN list. For example, 1000 values give
		// COL IN (999 values) OR COL IN (1 value).
		int counter = inClauseLimit;

		//Iterate through all available values and add any conditions for the queries.
		String value = null;
		Iterator iter = values.iterator();
		while (true) {
			// The set must not be empty, because the first next() call would throw
			// NoSuchElementException.
			value = (String)iter.next();
			if(counter == inClauseLimit) //when invoked for the first time for a new in clause, add the column name and the "IN ("
			{
				inClause.append(columnName);
				inClause.append(" IN (");
			}

			inClause.append(" '").append(value).append("' ");
			if(--counter > 0 && iter.hasNext())
				inClause.append(", ");
			else
			{
				//close the IN clause with ")"
				inClause.append(" ) ");
				if(!iter.hasNext()) //if end of iterator, return this In Clause
					break;
				else if(counter == 0) //if there are more Inventory_Organization_Code then add an OR after ")". possibly will never happen
				{
				   inClause.append(" OR ");
					counter=inClauseLimit;
				}
			}
		}//End loop


		return inClause.toString();
	}

	private void acquireLock(YFS_Wave oWave, WMSWRItemUomDetail obj) {
		List inventoryItemList;

		try {
			cat.beginTimer("acquireLock");

			PLTQueryBuilder sWhereBuilder = getInventoryWhereClause(obj);
			// Passing Integer.MAX_VALUE means the row count is not capped.
			inventoryItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhereUnCommited(ctx, sWhereBuilder, Integer.MAX_VALUE);
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(ctx);

			YFS_Inventory_Item oInvItem = null;
			Iterator iter = inventoryItemList.iterator();
			while (iter.hasNext()) {
				oInvItem = (YFS_Inventory_Item) iter.next();
				// One PLA lock is taken per inventory item key at the wave's node. The result is
				// only logged.
				YFS_Transaction_Lock lock = cache.getTransactionLock(ctx, oWave.getNode_Key(), oInvItem.getInventory_Item_Key(), "PLA");
				if (cat.isDebugEnabled())
					cat.debug("Lock Obtained = " + (lock != null));
			}
		}
		finally {
			cat.endTimer("acquireLock");
		}
	}

	/*
	 * Builds the where clause for the inventory item query.
	 */
	PLTQueryBuilder getInventoryWhereClause(WMSWRItemUomDetail obj) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();

		sWhereBuilder.appendString("ITEM_ID", "=", obj.getItemId());
		sWhereBuilder.appendAND().appendOpenParenthesis();
		QueryBuilderUtil.getInClauseConsideringSizeLimit("UOM", sWhereBuilder, new ArrayList(obj.getLineInventoryUOMs()));
		sWhereBuilder.appendCloseParenthesis();
		sWhereBuilder.appendAND().appendOpenParenthesis();

		PLTQueryBuilder orgQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		QueryBuilderUtil.getInClauseConsideringSizeLimit("INVENTORY_ORGANIZATION_CODE", orgQryBuilder, new ArrayList(obj.getInventoryOrgCodeSet()));

		// At most 1000 organizations are read.
		List<YFS_Organization> orgs = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, orgQryBuilder, 1000);
		if (orgs.size() > 0) {
			List<String> orgKeys = new ArrayList<String>();
			Iterator<YFS_Organization> itr = orgs.iterator();
			while (itr.hasNext()) {
  				orgKeys.add(itr.next().getOrganization_Key());
			}
			sWhereBuilder.appendStringForIN("ORGANIZATION_CODE", orgKeys.toArray(new String[orgKeys.size()]));
		}
		else {
			// org keys don't exist. nothing should be returned in the query
			sWhereBuilder.append(" (1=2) ");
		}

		sWhereBuilder.appendCloseParenthesis();
		sWhereBuilder.appendAND().appendOpenParenthesis();
		QueryBuilderUtil.getInClauseConsideringSizeLimit("PRODUCT_CLASS", sWhereBuilder, new ArrayList(obj.getLineProductClasses()));
		sWhereBuilder.appendOrderBy("ORGANIZATION_CODE, PRODUCT_CLASS, UOM").appendCloseParenthesis();

		return sWhereBuilder;
	}

	private String getCatalogOrgCode(YFSContext oEnv, String sEnterpriseCode) {
		YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, sEnterpriseCode);
		if (org != null)
			return org.getCatalog_Organization_Code();
		// An unknown enterprise gives an empty org code, so such lines still group by item, UOM
		// and class.
		return "";
	}

	/**
	 * This is the grouping key. Equality and hash both come from the cached string form, so the
	 * fields must not change after construction.
	 */
	private class WMSPLAItem {
		private String sItemId = "";
		private String sUom = "";
		private String sProductClass = "";
		private String sOrganizationCode = "";
		private StringBuffer sStringRepresentation = null;

		public String toString() {
			if (sStringRepresentation == null) {
				// The string form is the class name followed by org|item|uom|class, for example
				// C1|I1|EA|GOOD.
				sStringRepresentation = new StringBuffer(getClass().getName());
				sStringRepresentation
						.append(sOrganizationCode)
						.append("|")
						.append(sItemId)
						.append("|")
						.append(sUom)
						.append("|")
						.append(sProductClass);
			}

			return sStringRepresentation.toString();
		}

		public int hashCode() {
			return this.toString().hashCode();
		}
		public boolean equals(Object o) {
			if (o != null && o instanceof WMSPLAItem)
				return toString().equals(o.toString());

			return false;
		}

		
		public WMSPLAItem(YFS_Shipment_Line oLine) {
			super();
			sItemId = oLine.getItem_Id();
			sUom = oLine.getUom();
			sProductClass = oLine.getProduct_Class();
			sOrganizationCode = getCatalogOrgCode(ctx, oLine.getShipment().getEnterprise_Code());
		}

	}

	private void sortShipmentLines() {
		Collections.sort(lineList, new Comparator() {
			/**
			 * Sorts the Shipment Lines based on the Requested Shipment Date and the Shipment Key
			 * Pass the Shipment Line objects as parameter always. Only then the comparison would happen properly.
			 */
			public int compare(Object obj1, Object obj2) {
				YFS_Shipment_Line oLine1 = (YFS_Shipment_Line) obj1;
				YFS_Shipment_Line oLine2 = (YFS_Shipment_Line) obj2;
				// A missing requested shipment date or shipment key throws NullPointerException.
				// Equal dates fall back to the shipment key, which gives a stable order.
				int i = oLine1.getShipment().getRequested_Shipment_Date().compareTo(oLine2.getShipment().getRequested_Shipment_Date());
				if (i == 0) {
					i = oLine1.getShipment_Key().compareTo(oLine2.getShipment_Key());
				}
				return i;
			}
		}
		);
	}
}
