package com.pelmevel.wms.business.extensions.impl.scw;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

import java.util.Map;

/**
 * Blocks deleting a node, or offboarding an enterprise from a node, while location inventory
 * remains there.
 */
public class WMSSCWManageNodeEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {

		// The extension point name decides how the context is cast; any other point does nothing.
		if (YFCObject.equals(extensionPoint, "com.pelmevel.scw.ep.beforeDeleteNode")) {

			String node = (String) context;
			checkIfInventoryExistsForNode(oEnv, node);

		} else if (YFCObject.equals(extensionPoint,
				"com.pelmevel.scw.ep.beforeOffboardingEnterpriseFromNode")) {

			// The keys are nodes and the values are enterprises, so each node is checked against
			// one enterprise. The first node with inventory throws, and the remaining nodes are
			// not checked.
			Map<String, String> nodeEnterpriseMap = (Map<String, String>) context;
			// for all the existing node, check for inventory
			for (String nodeToDelete : nodeEnterpriseMap.keySet()) {
				String enterpriseToDelete = nodeEnterpriseMap.get(nodeToDelete);

				// once a set of enterprise have been arrived, check if
				// inventory exists
				checkIfInventoryExists(oEnv, nodeToDelete, enterpriseToDelete);

			}
		}

	}

	private void checkIfInventoryExists(YFSContext ctx, String nodeToDelete , String enterpriseToDelete) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder = getWhereClauseForLocInv(builder, nodeToDelete,enterpriseToDelete);

		// count the number of inventory entries for the provide node &
		// enterprise

		int inventory = YFS_Location_InventoryDBHome.getInstance()
				.countWithWhere(ctx, builder);

		// Any count above zero blocks the operation.
		if (inventory <= 0) {
			return;
		} else {
			throw new YFCException("WMS00268");
		}
	}

	/*
	 * this function appends the where criteria for the YFS_LOCATION_INVENTORY
	 * 
	 * select count(*) from YFS_LOCATION_INVENTORY ,
	 * YFS_INVENTORY_ITEM where YFS_LOCATION_INVENTORY.NODE_KEY= 'NYC' AND
	 * YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY =
	 * YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY AND
	 * YFS_INVENTORY_ITEM.ORGANIZATION_CODE ='EXS'
	 */

	PLTQueryBuilder getWhereClauseForLocInv(PLTQueryBuilder builder ,String nodeToDelete, String enterpriseToDelete)
	{
		
		// The table is appended before WHERE so it joins the FROM list; the builder must not
		// already hold a WHERE clause.
		builder.append(" , ").append(YFS_Inventory_ItemDBHome
				.getInstance().getTableCode()).appendSpace();
		
		builder.appendWHERE();
		builder.appendString("YFS_LOCATION_INVENTORY" + ".NODE_KEY", "=",
				nodeToDelete);
		builder.appendAND();
		// Columns are qualified by table because two tables are in the query.
		builder.append("YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY = YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY");

		builder.appendAND();
		builder.appendString("YFS_INVENTORY_ITEM.ORGANIZATION_CODE","=", enterpriseToDelete);
		
		return builder;
		
	}
	
	private void checkIfInventoryExistsForNode(YFSContext ctx,
			String nodeToDelete) {

		PLTQueryBuilder builder = new PLTQueryBuilder();

		// Only the node is filtered, so inventory of every enterprise on the node counts.
		builder.appendString("NODE_KEY", "=", nodeToDelete);

		// count the number of inventory entries for the provide node

		int inventory = YFS_Location_InventoryDBHome.getInstance()
				.countWithWhere(ctx, builder);

		if (inventory <= 0) {
			return;
		} else {
			throw new YFCException("WMS00269");

		}
	}

}
