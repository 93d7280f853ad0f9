/*
 * Serves warehouse work that needs item data: it decides whether serial capture applies to an item
 * at a node, bulk-loads the items referenced by tasks into the transaction cache, widens an
 * inventory item key to its equivalents across inventory organizations, and finds an inventory tag
 * among a set of item keys. The caching path first builds one EXISTS subquery over YFS_TASK and
 * then reuses it inside two more subqueries, so that the UOM rows and node definitions are loaded
 * for the same items. The loaded rows are linked in memory before each item goes into the cache.
 * The query helpers append to a builder they are given and return that same builder.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSItemUtils {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSItemUtils.class.getName());

	/**
	 * Returns false without any lookup when itemId is void. Otherwise the item's own
	 * serial-capture rule decides, using the node-specific item details loaded through WMSFactory
	 * for the given operation, node and buyer organization.
	 */
	public static boolean isSerialRequired(YFSContext oEnv,
			String node, String enterpriseCode, String itemId, String uom,
			String globalItemId, String transactionalUOM, String operation,
			String buyerOrgCode) {

		if (YFCObject.isVoid(itemId))
			return false;
		YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(oEnv,
				node, enterpriseCode, itemId, uom, globalItemId,
				transactionalUOM);

		return oItem.isSerialCaptureRequired(operation, node, buyerOrgCode);

	}

	/**
	 * Puts a ship-node check in front of the other overload. For a transfer, a node whose
	 * Serial_Tracked_On_Transfer is exactly "N" turns serial capture off. Any other value,
	 * including null, falls through to the item rule. For example, bIsTransfer true with flag "N"
	 * gives false without reading the item, while flag "Y" defers to the item.
	 */
	public static boolean isSerialRequired(YFSContext oEnv,
			String node, String enterpriseCode, String itemId, String uom,
			String globalItemId, String transactionalUOM, String operation,
			String buyerOrgCode, boolean bIsTransfer) {

		if (YFCObject.isVoid(itemId))
			return false;
		// The node is loaded before bIsTransfer is looked at, so an unknown node throws even for a
		// non-transfer call.
		YFS_Ship_Node oNode = getShipNode(oEnv, node);
		boolean bShipNodeTracksSerialForTransfer = !YFCObject.equals(oNode.getSerial_Tracked_On_Transfer(), "N");
		if(bIsTransfer && !bShipNodeTracksSerialForTransfer)
		{
			return false;
		}
		return isSerialRequired(oEnv, node, enterpriseCode, itemId, uom,
				globalItemId, transactionalUOM, operation, buyerOrgCode);
	}
	/**
	 * Selects the ship node row by SHIP_NODE. When no row matches it throws WMS00042 with the node
	 * as the ShipNode attribute, so the caller never receives null.
	 */
	private static YFS_Ship_Node getShipNode(YFSContext oEnv, String sNode) {
		PLTQueryBuilder builder = getShipNode(new PLTQueryBuilder(), sNode);
        YFS_Ship_Node oNode = 
			YFS_Ship_NodeDBHome.getInstance().selectWithWhere(oEnv,
			                                                  builder);
		if (oNode == null) {
			YFCException ex = new YFCException("WMS00042");
			ex.setAttribute("ShipNode", sNode);
			throw ex;
		}
		return oNode;
	}
	/**
	 * Appends the SHIP_NODE equality to the caller's builder and returns that same builder, so it
	 * can be chained or tested on its own.
	 */
	static PLTQueryBuilder getShipNode(PLTQueryBuilder builder, String sNode) {
		builder.appendString("SHIP_NODE", "=", sNode);
		return builder;
	}

	/**
	 * The target changes only when the source has an Extn child. Otherwise nothing is imported.
	 */
	public static void setExtnTagAttributes(YFCElement source, YFCElement target) {
		if (!YFCObject.isVoid(source.getChildElement("Extn"))){
			target.importNode(source.getChildElement("Extn"));
		}
			
	}

	public static void doItemCaching(YFSContext oEnv, PLTQueryBuilder builder,
			YFS_Productivity_Type oProdType) {
		// check to see whether Minutes per Unit Weight set as an applicable activity for this Productivity type.
		boolean findWeight = YFCObject.equals("Y", oProdType
				.getIs_Allowed_Mins_Per_Unit_Weight_Appl());

		// If so, we need to cache items
		if (findWeight) {
			// The productivity type's organization code is passed as the node, and the builder is
			// expected to hold the YFS_TASK filter.
			cacheItems(oEnv, builder, oProdType.getOrganization_Code());
		}
	}


	/**
	 * Runs three queries in a fixed order: items, then UOM rows, then node definitions. The second
	 * and third queries embed builder1 from the first, so they cannot run before it is built. The
	 * results are joined in memory by item key and by an org|node|item|uom key, and each item is
	 * handed to the transaction cache. The timer is closed in finally, even when a query fails.
	 */
	public static void cacheItems(YFSContext oEnv, PLTQueryBuilder builder,
			String sNode) {
		cat.beginTimer("cacheItems");

		try {

			// Cache all Item objects in this map.
			PLTQueryBuilder builder1 = null;
			builder1 = cacheItems(oEnv, new PLTQueryBuilder(), builder, sNode);
			cat.debug("Where clause for items: " + builder.getReadableWhereClause());
			HashMap itemMap = new HashMap();
		
			// The item query is limited to the fixed column set from getItemColumnSet.
			Set itemset = getItemColumnSet();
			List itemList = 
				YFS_ItemDBHome.getInstance().listWithWhere(oEnv, builder1,
				                                           Integer.MAX_VALUE,
				                                           itemset);

			Iterator itemIte = itemList.iterator();
			while (itemIte.hasNext()) {
				YFS_Item oItem = (YFS_Item) itemIte.next();
				// Keyed by Item_Key so the UOM rows below can be attached by key. If a key came
				// back twice, the later row would replace the earlier one.
				itemMap.put(oItem.getItem_Key(),oItem);
			}

			// Cache all Item UOM objects in this map.
			PLTQueryBuilder builder2 = null;
			builder2 = cacheItems2(new PLTQueryBuilder(), builder1);
			cat.debug("Where clause for item uom list: " + builder2.getReadableWhereClause());
			HashMap uomMap = new HashMap();
			List uomList = 
				YFS_Item_UOMDBHome.getInstance().listWithWhere(oEnv, builder2,
				                                               Integer.MAX_VALUE);
			Iterator itemUomIte = uomList.iterator();
			while (itemUomIte.hasNext()) {
				YFS_Item_UOM oItemUom = (YFS_Item_UOM) itemUomIte.next();
				// Groups the UOM rows into one list per item key. Each UOM also gets its owning
				// item from itemMap, which is null if that key was not loaded.
				if (uomMap.containsKey(oItemUom.getItem_Key())) {
					List list = (List) uomMap.get(oItemUom.getItem_Key());
					list.add(oItemUom);
				} else {
					List list = new ArrayList();
					list.add(oItemUom);
					uomMap.put(oItemUom.getItem_Key(), list);
				}
				oItemUom.setItem((YFS_Item) itemMap.get(oItemUom.getItem_Key()));
			}

			// Load the Item Node Defn objects for the cached items.
			PLTQueryBuilder builder3 = null;
			builder3 = cacheItems3(new PLTQueryBuilder(), builder1,sNode);
			cat.debug("Where clause for item node def: " + builder3.getReadableWhereClause());
			List itemNodeDefList = 
				YFS_Item_Node_DefnDBHome.getInstance().listWithWhere(oEnv, builder3,
				                                                     Integer.MAX_VALUE);

			// Associate item node defn objects with itemkeys
			HashMap itemNodeDefMap = new HashMap();
			Iterator nodeDefIte = itemNodeDefList.iterator();
			while (nodeDefIte.hasNext()) {
				YFS_Item_Node_Defn oNodeDef =
					(YFS_Item_Node_Defn) nodeDefIte.next();
				// The key has the form org|node|item|uom, for example "ORG1|N1|ITEM1|EACH". The
				// lookup below rebuilds it from each item and sNode, so both must use the same
				// field order and separator. If two definitions share a key, the last one wins.
				String sKey =
					oNodeDef.getOrganization_Code() + "|" + oNodeDef.getNode() +
					"|" + oNodeDef.getItem_Id() + "|" + oNodeDef.getUom();
				itemNodeDefMap.put(sKey, oNodeDef);
			}

			// Put the items into transaction cache
			YCMTransactionCache oTranCache =
				YCMFactory.getInstance().getCache(oEnv);
			Iterator i = itemMap.keySet().iterator();
			while (i.hasNext()) {
				String sItemKey = (String) i.next();
				YFS_Item oItem = (YFS_Item) itemMap.get(sItemKey);

				// Assign UOM objects
				List itemUomList = (List) uomMap.get(sItemKey);
				// An item with no UOM rows gets an empty list rather than null.
				if (itemUomList == null) {
					itemUomList = new ArrayList();
				}
				oItem.setItem_UOMList(itemUomList);

				// Assign Node defn objects
				String sKey =
					oItem.getOrganization_Code() + "|" + sNode + "|" +
					oItem.getItem_Id() + "|" + oItem.getUom();
				// The node part of the key comes from sNode, so only definitions for the requested
				// node match, and at most one is attached to each item.
				YFS_Item_Node_Defn oItemNodeDef =
					(YFS_Item_Node_Defn) itemNodeDefMap.get(sKey);
				List list = new ArrayList();
				if (oItemNodeDef != null) {
					list.add(oItemNodeDef);
				}
				oItem.setItem_Node_DefnList(list);

				// Each item is flagged to inherit classification attributes before it goes into
				// the cache.
				oItem.setInherit_Attrs_From_Classification("Y");
				oTranCache.addItemToMaps(oItem);
			}

		} finally {
			cat.endTimer("cacheItems");
		}

	}


	/**
	 * Produces WHERE EXISTS (SELECT 'A' FROM YFS_TASK ...). The caller's builder is appended
	 * directly after FROM YFS_TASK and is expected to carry the task filter. The subquery is
	 * correlated on item ID and UOM, then restricted to the participating enterprises'
	 * organizations.
	 */
	static PLTQueryBuilder cacheItems(YFSContext oEnv,
			PLTQueryBuilder builder1, PLTQueryBuilder builder, String sNode) {
		// create where clause to get all items that are in tasks for this node
		builder1.append(" WHERE EXISTS ( SELECT 'A' FROM YFS_TASK ").appendQueryBuilder(builder);
		builder1.append(" AND YFS_ITEM.ITEM_ID = YFS_TASK.ITEM_ID");
		builder1.append(" AND YFS_ITEM.UOM = YFS_TASK.UNIT_OF_MEASURE");
		// Restrict the item organizations to those of the participating enterprises
		WMSItemUtils.getOrganizationsForTaskItem(oEnv, builder1, sNode);	
		// Closes the EXISTS. The organization condition has to be appended before this point
		// because it refers to YFS_TASK columns.
		builder1.appendCloseParenthesis();

		return builder1;
	}


	/**
	 * Appends a condition pairing each participating enterprise's catalog
	 * organization (YFS_ITEM) with its enterprise key on YFS_TASK.
	 */
	private static void getOrganizationsForTaskItem(YFSContext oEnv,
			PLTQueryBuilder builder, String sNode) {
		PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
		List<YFS_Organization> orgList = getAllParticipatingEnterprises(oEnv,
				sNode);

		// The AND is always appended, so both branches must follow it with a predicate. For
		// example, enterprises E1 with catalog C1 and E2 with catalog C2 give AND
		// ((ORGANIZATION_CODE=C1 AND ENTERPRISE_KEY=E1) OR (ORGANIZATION_CODE=C2 AND
		// ENTERPRISE_KEY=E2)).
		builder.appendAND();
		if (orgList.size() > 0) {
			cat.debug("orgList size is " + orgList.size());
			boolean isQuery = false;
			builder.appendOpenParenthesis();
			Iterator<YFS_Organization> iter = orgList.iterator();
			while (iter.hasNext()) {
				YFS_Organization oOrg = iter.next();

				// isQuery puts OR between the pairs but not before the first one.
				if (isQuery)
					builder.appendOR();

				// Open parenthesis .
				builder.appendOpenParenthesis();
				builder.appendString(
						"YFS_ITEM.ORGANIZATION_CODE", "=", (oOrg
								.getCatalog_Organization_Code()));

				builder.appendAND();

				builder.appendString("YFS_TASK.ENTERPRISE_KEY ", "=", (oOrg
						.getOrganization_Code())).appendCloseParenthesis();

				isQuery = true;
			}
			builder.appendCloseParenthesis();
		} else {
			// With no participating enterprise, 1=2 makes the EXISTS false, so no items are loaded
			// or cached.
			builder.append(" (1=2) ");
		}
	}

	/**
	 * This method returns the all the organizations which publishes inventory
	 * information to this organization
	 */
	public static List<YFS_Organization> getAllParticipatingEnterprises(
			YFSContext oEnv, String sNode) {
		List<YFS_Organization> oOrgList = new ArrayList<YFS_Organization>();

		PLTQueryBuilder builder = new PLTQueryBuilder();
		// The node is matched as ORGANIZATION_KEY on the enterprise rows. Only enterprises whose
		// Inventory_Published is exactly "Y" are kept, and the result may be empty but is never
		// null.
		builder.appendString("ORGANIZATION_KEY", "=", sNode);

		List oOrgEntList = YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(
				oEnv, builder, Integer.MAX_VALUE);

		Iterator iter = oOrgEntList.iterator();

		while (iter.hasNext()) {
			YFS_Org_Enterprise oOrgEnt = (YFS_Org_Enterprise) iter.next();
			YFS_Organization oOrg = oOrgEnt.getEnterpriseOrganization();
			if (YFCObject.equals(oOrg
					.getInventory_Published(), "Y")) {
				oOrgList.add(oOrg);
			}
		}
		return oOrgList;
	}

	/**
	 * Selects UOM rows through an EXISTS over YFS_ITEM filtered by builder1 and correlated on
	 * ITEM_KEY. The method closes the parenthesis it opens.
	 */
	static PLTQueryBuilder cacheItems2(PLTQueryBuilder builder2,
			PLTQueryBuilder builder1) {
		builder2.append(" WHERE EXISTS ( SELECT 'B' FROM YFS_ITEM "
			).appendQueryBuilder(builder1);
		builder2.append(" AND YFS_ITEM_UOM.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");
		return builder2;
	}

	
	/**
	 * Follows the same pattern for node definitions, correlated on organization, item ID and UOM,
	 * and adds an equality on NODE so only the requested node's rows return.
	 */
	static PLTQueryBuilder cacheItems3(PLTQueryBuilder builder3,
			PLTQueryBuilder builder1, String sNode) {

		builder3.append(" WHERE EXISTS (SELECT 'B' FROM YFS_ITEM "
			).appendQueryBuilder(builder1);
		builder3
				.append(" AND YFS_ITEM_NODE_DEFN.ORGANIZATION_CODE = YFS_ITEM.ORGANIZATION_CODE ");
		builder3.append(" AND YFS_ITEM_NODE_DEFN.ITEM_ID = YFS_ITEM.ITEM_ID");
		builder3.append(" AND YFS_ITEM_NODE_DEFN.UOM = YFS_ITEM.UOM");
		builder3.append(" AND ");
		builder3.appendString("YFS_ITEM_NODE_DEFN.NODE", "=", sNode);
		builder3.append(" )");
		return builder3;
	}

	private static Set getItemColumnSet() {
		Set set = new HashSet();
		set.add("ItemKey");
		set.add("ItemID");
		set.add("OrganizationCode");
		set.add("UnitOfMeasure");
		set.add("GlobalItemID");
		set.add("IsSerialTracked");
		set.add("UnitLength");
		set.add("UnitHeight");
		set.add("UnitWeight");
		set.add("UnitWidth");
		set.add("UnitLengthUOM");
		set.add("UnitHeightUOM");
		set.add("UnitWeightUOM");
		set.add("UnitWidthUOM");
		set.add("ItemGroupCode");
		return set;
	}

	/**
	 * The input key is always in the result. The item behind it is looked up across inventory
	 * organizations, and each organization's inventory item, with the given product class, adds
	 * its key when found. Collecting the keys in a set drops duplicates, so the order of the
	 * returned list is not defined. For example, entries for ORG_A and ORG_B, where only ORG_B has
	 * inventory item K2, yield K and K2.
	 */
	public static List<String> deriveInvItemKeyConsideringConsumables(YFSContext oEnv,
			String orgCode, String sInventoryItemKey, String sProductClass) {
		YFS_Inventory_Item invItem = INVFactory.getInstance().getAvailabilityManager(oEnv,
				orgCode).getInventoryItem(oEnv, sInventoryItemKey);
		Map<String, YFS_Item> oInvOrgItemMap = YCMFactory.getInstance().getItemFactory()
				.getItemsForInventoryOrganizations(oEnv, invItem.getOrganization_Code(),
						invItem.getItem_Id(), invItem.getUom());
		
		Set<String> invItemKeys = new HashSet<String>();
		invItemKeys.add(sInventoryItemKey);
		// With zero or one entry no further lookups are made, and only the input key is returned.
		if (oInvOrgItemMap.size() > 1) {
			for (Map.Entry<String, YFS_Item> me : oInvOrgItemMap.entrySet()) {
				YFS_Item value = me.getValue();
				YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
				oInv.sItemId = value.getItem_Id();
				oInv.sUOM = value.getUom();
				oInv.sProductClass = sProductClass;
				oInv.sOrganizationCode = me.getKey();
				YFS_Inventory_Item oInventoryItem = INVFactory.getInstance().getAvailabilityManager(
						oEnv, oInv.sOrganizationCode).getInventoryItem(oEnv, oInv);
				if (!YFCObject.isVoid(oInventoryItem)) {
					invItemKeys.add(oInventoryItem.getInventory_Item_Key());
				}
			}
		}
		return new ArrayList<String>(invItemKeys);
	}

	/**
	 * Returns null without querying when the tag number is void or the key list is empty.
	 * Otherwise it matches the tag number among the given item keys and throws WMS00002 with
	 * TagNumber when no row is found.
	 */
	public static YFS_Inventory_Tag getInventoryTag(YFSContext oEnv, String tag_Number,
			List<String> inventoryItemKeys) {
		YFS_Inventory_Tag oInventoryTag = null;
		if (!YFCObject.isVoid(tag_Number) && inventoryItemKeys.size() > 0) {
			
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendStringForIN("INVENTORY_ITEM_KEY", inventoryItemKeys.toArray(new String[inventoryItemKeys.size()]));
			builder.appendAND();
			builder.appendString("TAG_NUMBER", "=", tag_Number);
			oInventoryTag = YFS_Inventory_TagDBHome.getInstance()
					.selectWithWhere(oEnv, builder);
	
			if (YFCObject.isNull(oInventoryTag)) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TagNumber", tag_Number);
				throw ex;
			}
		}
		return oInventoryTag;
	}
	
	/**
	 * Queries whenever tagElement is non-void, taking the tag conditions from the element through
	 * getWhereClausePS. It returns null rather than throwing when no row matches.
	 */
	public static YFS_Inventory_Tag getInventoryTag(YFSContext oEnv, YFCElement tagElement,
			List<String> inventoryItemKeys) {
		YFS_Inventory_Tag oInventoryTag = null;
		if (!YFCObject.isVoid(tagElement)) {
			
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendStringForIN("INVENTORY_ITEM_KEY", inventoryItemKeys.toArray(new String[inventoryItemKeys.size()]));
			builder.appendAND();
			builder.appendQueryBuilder(YFS_Inventory_TagDBHome.getInstance()
					.getWhereClausePS(tagElement));
			oInventoryTag = YFS_Inventory_TagDBHome.getInstance()
					.selectWithWhere(oEnv, builder);
			
		}
		return oInventoryTag;
	}
	
}
