/*
 * Looks up count strategy rows for counting work. Each public entry point builds one
 * PLTQueryBuilder where clause from a count program condition, a count request, a zone list or a
 * task, then narrows it by up to three item classification levels and reads the matching strategy
 * rows. Most column filters pair the real value with a blank ' ' alternative, so a blank column
 * acts as a wildcard row. Single-result paths fetch up to 1000 rows and rank them with
 * CountStrategyComparator, while the zone-list path returns every matching row. A builder is
 * filled in a fixed order (base conditions, then classification IN filters, then ORDER BY), so
 * each builder serves exactly one lookup.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Count_StrategyDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Strategy;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Used as one shared instance obtained through getInstance; it keeps no per-lookup state, because
 * every lookup creates its own query builder.
 */
public class YFS_Count_StrategyCustomDBHome extends YFCObject
{

	/**
	 * Created on the first getInstance call; the private constructor stops other classes from
	 * making more instances.
	 */
	private static YFS_Count_StrategyCustomDBHome _instance = null;
	/**
	 * Logger used by the lookups and by the nested comparator.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Count_StrategyCustomDBHome.class);

	public static YFS_Count_StrategyCustomDBHome getInstance()
	{
		if (_instance == null)
		{
			_instance = new YFS_Count_StrategyCustomDBHome();
		}
		return _instance;
	}

	private YFS_Count_StrategyCustomDBHome()
	{
	}

	/**
	 * Finds the single best strategy for a program condition in a zone. The transaction filter
	 * accepts both create-count-task ids and blank. If the condition names any of its three
	 * classifications, those drive the match; otherwise the inventory item's organization, id and
	 * unit of measure are resolved to classification codes, using the zone's node. Returns null
	 * when no row matches.
	 */
	public YFS_Count_Strategy getCountStrategyForProgramCondition(YFSContext ctx,
			YFS_Count_Program_Condition condition, YFS_Zone oZone,
			YFS_Inventory_Item oInvItem)
	{
		List <String> colCreateCountTasksTranId = new ArrayList <String> ();
		colCreateCountTasksTranId.add("CREATE_COUNT_TASKS_79");
		colCreateCountTasksTranId.add("CREATE_COUNT_TASKS");
		// The blank entry lets strategy rows that have no transaction id match as a wildcard.
		colCreateCountTasksTranId.add(" ");

		// Example: the three entries become 'CREATE_COUNT_TASKS_79','CREATE_COUNT_TASKS',' '.
		String sTranIdInClause = getInClause(colCreateCountTasksTranId);

		cat.debug("InClauseForTransactionId: [" + sTranIdInClause + " ]");

		String sEnterpriseCode = condition.getCount_Program().getEnterprise_Code();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// The base conditions must be written first, because the classification lookups below
		// append AND filters and an ORDER BY after them.
		getWhereForCount(builder, condition.getCount_Program()
				.getRequest_Type(), oZone, sTranIdInClause, sEnterpriseCode);

		// One non-void classification is enough to take the classification path, and the inventory
		// item is then not consulted.
		boolean isClassificationLevel = !isVoid(condition.getItem_Classification1())
				|| !isVoid(condition.getItem_Classification2())
				|| !isVoid(condition.getItem_Classification3());

		if (isClassificationLevel)
		{
			return getCountStrategyForClassifications(ctx, builder, sEnterpriseCode,
					condition.getItem_Classification1(), condition
							.getItem_Classification2(), condition
							.getItem_Classification3());
		}
		else
		{
			return getCountStrategyForItem(ctx, builder, oZone.getNode_Key(),
					oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem
							.getUom());
		}
	}

	/**
	 * Appends the base conditions: activity group COUNT and organization equal to the zone's node.
	 * Enterprise, zone, granularity REQUEST and request type each match either the exact value or
	 * blank, so generic rows also qualify. The transaction id is matched against the literal list
	 * from getInClause. It writes no leading AND, so it has to be the first content in the
	 * builder.
	 */
	PLTQueryBuilder getWhereForCount(PLTQueryBuilder builder,
			String sRequestType, YFS_Zone oZone, String sTranIdInClause,
			String sEnterpriseCode)
	{
		builder.appendString("ACTIVITY_GROUP_ID", "=", "COUNT");
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", oZone.getNode_Key());
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
		builder.appendOR();
		builder.appendString("ENTERPRISE_KEY", "=", " ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ZONE_ID", "=", oZone.getZone_Id());
		builder.appendOR();
		builder.appendString("ZONE_ID", "=", " ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		// Raw text is used here instead of appendString because getInClause has already quoted the
		// list.
		builder.append("TRANSACTION_ID IN");
		builder.appendOpenParenthesis();
		builder.append(sTranIdInClause);
		builder.appendCloseParenthesis();
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("TASK_GRANULARITY", "=", "REQUEST");
		builder.appendOR();
		builder.appendString("TASK_GRANULARITY", "=", " ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("REQUEST_TYPE", "=", sRequestType);
		builder.appendOR();
		builder.appendString("REQUEST_TYPE", "=", " ");
		builder.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Turns transaction ids into a quoted, comma-separated SQL list. A void id becomes ' ' (quote,
	 * space, quote). Any other id has each single quote doubled. No comma follows the last entry,
	 * and an empty collection yields an empty list.
	 */
	private String getInClause(Collection colCreateCountTasksTranId)
	{
		PLTQueryBuilder inBuilder = new PLTQueryBuilder(false);
		Iterator i = colCreateCountTasksTranId.iterator();
		while (i.hasNext())
		{
			String sTranId = (String) i.next();
			if (isVoid(sTranId))
			{
				inBuilder.append("'").appendSpace().append("'");
			}
			else
			{
				// quotes are doubled so the value stays a single SQL literal
				inBuilder.append("'").append(sTranId.replace("'", "''")).append("'");
			}
			if (i.hasNext())
			{
				inBuilder.append(",");
			}
		}
		return inBuilder.getReadableWhereClause();
	}

	/**
	 * Works like the program-condition lookup but is driven by a count request. The request's own
	 * transaction id, when set, replaces the two default ids, and blank is added in every case. On
	 * the item path the node comes from the request rather than the zone; the zone supplies only
	 * the organization and zone filters.
	 */
	public YFS_Count_Strategy getCountStrategyForCountRequest(YFSContext ctx,
			YFS_Count_Request request, YFS_Zone oZone, YFS_Inventory_Item oInvItem)
	{
		List colCreateCountTasksTranId = new ArrayList();
		if (!isVoid(request.getTransactionId()))
		{
			colCreateCountTasksTranId.add(request.getTransactionId());
		}
		else
		{
			colCreateCountTasksTranId.add("CREATE_COUNT_TASKS_79");
			colCreateCountTasksTranId.add("CREATE_COUNT_TASKS");
		}
		colCreateCountTasksTranId.add(" ");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		String sTranIdInClause = getInClause(colCreateCountTasksTranId);
		cat.debug("InClauseForTransactionId: [" + sTranIdInClause + " ]");

		String sEnterpriseCode = request.getEnterprise_Code();
		getWhereForCount(builder, request.getRequest_Type(), oZone,
				sTranIdInClause, sEnterpriseCode);

		boolean isClassificationLevel = !isVoid(request.getItem_Classification1())
				|| !isVoid(request.getItem_Classification2())
				|| !isVoid(request.getItem_Classification3());

		if (isClassificationLevel)
		{
			return getCountStrategyForClassifications(ctx, builder, sEnterpriseCode,
					request.getItem_Classification1(), request
							.getItem_Classification2(), request
							.getItem_Classification3());
		}
		else
		{
			return getCountStrategyForItem(ctx, builder, request.getNode_Key(),
					oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem
							.getUom());
		}
	}

	/**
	 * Returns every matching strategy row for all zones in zoneList instead of one best match. The
	 * rows keep the database ORDER BY order and are never re-sorted by CountStrategyComparator.
	 * Each zoneList entry must be a YFS_Zone.
	 */
	public List getCountStrategyForCountRequestZoneList(YFSContext ctx,
			YFS_Count_Request request, List zoneList, YFS_Inventory_Item oInvItem)
	{

		List <String> colCreateCountTasksTranId = new ArrayList <String> ();
		if (!isVoid(request.getTransactionId()))
		{
			colCreateCountTasksTranId.add(request.getTransactionId());
		}
		else
		{
			colCreateCountTasksTranId.add("CREATE_COUNT_TASKS_79");
			colCreateCountTasksTranId.add("CREATE_COUNT_TASKS");
		}
		colCreateCountTasksTranId.add(" ");

		String sTranIdInClause = getInClause(colCreateCountTasksTranId);

		cat.debug("InClauseForTransactionId: [" + sTranIdInClause + " ]");

		String sEnterpriseCode = request.getEnterprise_Code();

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForCountInZone(builder, request, zoneList, sTranIdInClause,
				sEnterpriseCode);

		boolean isClassificationLevel = !isVoid(request.getItem_Classification1())
				|| !isVoid(request.getItem_Classification2())
				|| !isVoid(request.getItem_Classification3());

		if (isClassificationLevel)
		{
			return getCountStrategyListForClassifications(ctx, builder,
					sEnterpriseCode, request.getItem_Classification1(), request
							.getItem_Classification2(), request
							.getItem_Classification3());

		}
		else
		{
			return getCountStrategyListForItem(ctx, builder,
					request.getNode_Key(), oInvItem.getOrganization_Code(),
					oInvItem.getItem_Id(), oInvItem.getUom());
		}
	}

	/**
	 * Writes the same conditions as getWhereForCount, except that the organization comes from the
	 * request's node and the zone filter covers the whole zone list.
	 */
	PLTQueryBuilder getWhereForCountInZone(PLTQueryBuilder builder,
			YFS_Count_Request request, List zoneList, String sTranIdInClause,
			String sEnterpriseCode)
	{
		builder.appendString("ACTIVITY_GROUP_ID", "=", "COUNT");
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", request.getNode_Key());
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
		builder.appendOR();
		builder.appendString("ENTERPRISE_KEY", "=", " ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		getZoneListWhereClause(builder, zoneList);
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.append("TRANSACTION_ID IN");
		builder.appendOpenParenthesis();
		builder.append(sTranIdInClause);
		builder.appendCloseParenthesis();
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("TASK_GRANULARITY", "=", "REQUEST");
		builder.appendOR();
		builder.appendString("TASK_GRANULARITY", "=", " ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("REQUEST_TYPE", "=", request.getRequest_Type());
		builder.appendOR();
		builder.appendString("REQUEST_TYPE", "=", " ");
		builder.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Writes (ZONE_ID IN (...) OR ZONE_ID IN (...) ... OR ZONE_ID = ' '), quoting each zone id and
	 * doubling any single quotes. The ids are split into several IN groups so that no group
	 * exceeds 1000 entries. Example: 2500 zones give the groups 1–999, 1000–1999 and 2000–2500. An
	 * empty list writes nothing.
	 */
	private PLTQueryBuilder getZoneListWhereClause(PLTQueryBuilder builder,
			List zoneList)
	{
		if (zoneList.size() > 0)
		{
			int counter = 0;
			Iterator oIter = zoneList.iterator();
			builder.appendOpenParenthesis();
			builder.append("ZONE_ID IN");
			builder.appendOpenParenthesis();
			System.out.println("Iterating the Zone");
			while (oIter.hasNext())
			{
				counter++;
				// counter is 1-based and counts the zone about to be written. At each multiple of
				// 1000 the current group is closed and a new OR'd group is opened before that zone
				// is added.
				if (counter % 1000 == 0)
				{
					builder.appendCloseParenthesis();
					builder.appendOR();
					builder.append("ZONE_ID IN");
					builder.appendOpenParenthesis();
				}
				YFS_Zone oZone = (YFS_Zone) oIter.next();
				builder.append("'" + String.valueOf(oZone.getZone_Id()).replace("'", "''") + "'");
				// No comma is written after the last zone, or after the 999th zone of each
				// thousand (counter % 1000 == 999), because the next zone opens a new group.
				if (oIter.hasNext() && ((1000 - (counter % 1000)) != 1))
				{
					builder.append(",");
				}
			}

			// Closes the last group and also admits strategy rows that have a blank zone.
			builder.appendCloseParenthesis();
			builder.appendOR();
			builder.appendString("ZONE_ID", "=", " ");
			builder.appendCloseParenthesis();
		}
		return builder;
	}

	/**
	 * Resolves the item's codes for the purposes COUNT_STRATEGY_1 to 3 through the classification
	 * bridge, then runs the list lookup. If the organization, item id or unit of measure is void,
	 * all three codes stay empty, and each level's filter gets only blank and the empty code.
	 */
	private List getCountStrategyListForItem(YFSContext ctx,
			PLTQueryBuilder builder, String sNode, String sEnterpriseCode,
			String sItemId, String sUOM)
	{

		String sIC1 = "";
		String sIC2 = "";
		String sIC3 = "";

		if (!isVoid(sEnterpriseCode) && !isVoid(sItemId) && !isVoid(sUOM))
		{
			WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
			oInvStruct.sShipNode = sNode;
			oInvStruct.sItemId = sItemId;
			oInvStruct.sUOM = sUOM;
			oInvStruct.sInventoryOrgCode = sEnterpriseCode;
			WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(
					ctx);
			sIC1 = oBridge.getItemClassificationCode(oInvStruct,
					"COUNT_STRATEGY_1");
			sIC2 = oBridge.getItemClassificationCode(oInvStruct,
					"COUNT_STRATEGY_2");
			sIC3 = oBridge.getItemClassificationCode(oInvStruct,
					"COUNT_STRATEGY_3");
		}
		return getCountStrategyListForClassifications(ctx, builder,
				sEnterpriseCode, sIC1, sIC2, sIC3);
	}

	/**
	 * For each level, builds the accepted values (blank, the code, its parents) and appends them
	 * with the ordering. It then reads every matching row, with Integer.MAX_VALUE as the row
	 * limit. Example: IC1 'CHILD' with parent 'TOP' gives TASK_TYPE_ITEM_CLASSIFICATION1 IN ('
	 * ','CHILD','TOP').
	 */
	private List getCountStrategyListForClassifications(YFSContext ctx,
			PLTQueryBuilder builder, String sEnterpriseCode, String sIC1,
			String sIC2, String sIC3)
	{

		getCountStrategy(
				builder,
				getWhereClauseForStorageClassification(ctx,
						"COUNT_STRATEGY_1", sIC1, sEnterpriseCode),
				getWhereClauseForStorageClassification(ctx,
						"COUNT_STRATEGY_2", sIC2, sEnterpriseCode),
				getWhereClauseForStorageClassification(ctx,
						"COUNT_STRATEGY_3", sIC3, sEnterpriseCode));

		if (cat.isDebugEnabled())
		{
			cat.debug("Where clause for count strategy: "
					+ builder.getReadableWhereClause());
		}

		return YFS_Count_StrategyDBHome.getInstance().listWithWhere(
				ctx, builder, Integer.MAX_VALUE);

	}

	/**
	 * Appends the three classification IN filters, each preceded by AND, so the base where clause
	 * must already be in the builder; the ordering comes after them. Every sort key is descending,
	 * which places a blank ' ' after any value that sorts above a space.
	 */
	PLTQueryBuilder getCountStrategy(PLTQueryBuilder builder, String[] sIC1,
			String[] sIC2, String[] sIC3)
	{
		builder.appendAND();
		builder.appendStringForIN(
				"TASK_TYPE_ITEM_CLASSIFICATION1", sIC1);
		builder.appendAND();
		builder.appendStringForIN(
				"TASK_TYPE_ITEM_CLASSIFICATION2", sIC2);
		builder.appendAND();
		builder.appendStringForIN(
				"TASK_TYPE_ITEM_CLASSIFICATION3", sIC3);

		builder
				.appendOrderBy("ENTERPRISE_KEY DESC, ZONE_ID DESC, TASK_GRANULARITY DESC, REQUEST_TYPE DESC, LOCATION_SIZE_CODE DESC, TRANSACTION_ID DESC, TASK_TYPE_ITEM_CLASSIFICATION1 DESC, TASK_TYPE_ITEM_CLASSIFICATION2 DESC, TASK_TYPE_ITEM_CLASSIFICATION3 DESC");

		return builder;
	}

	/**
	 * Finds the best strategy for one task. The count request is read through the WMS cache by the
	 * task's count request key and supplies the request type. The node comes from the task, and
	 * the zone and location size come from the location when one is given. Item and classification
	 * data come from the task.
	 */
	public YFS_Count_Strategy getCountStrategyForTask(YFSContext ctx,
			YFS_Task oTask, YFS_Location oLocation, String sTranId,
			String sTaskGranularity, String sEnterpriseCode)
	{
		YFS_Count_Request oCountRequest = WMSFactory.getInstance().getCache(
				ctx).getCountRequest(ctx, oTask.getCount_Request_Key(), null,
				null, null, true);
		String sCountRequestType = oCountRequest.getRequest_Type();

		String sNode = oTask.getNode_Key();
		String sZone = "";
		String sLocationSizeCode = "";
		String sActivityGroupID = "COUNT";
		// With no location, the zone and location size stay empty, and getWhereForCountStrategy
		// then leaves those filters out entirely.
		if (oLocation != null)
		{
			sZone = oLocation.getZone_Id();
			sLocationSizeCode = oLocation.getLocation_Size_Code();
		}

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereForCountStrategy(builder, sTranId, sTaskGranularity,
				sEnterpriseCode, sCountRequestType, sNode, sZone,
				sLocationSizeCode, sActivityGroupID);

		String sItemId = oTask.getItem_Id();
		String sUOM = oTask.getUnit_Of_Measure();

		String sIC1 = oTask.getItem_Classification1();
		String sIC2 = oTask.getItem_Classification2();
		String sIC3 = oTask.getItem_Classification3();

		boolean isClassificationLevel = !isVoid(sIC1) || !isVoid(sIC2)
				|| !isVoid(sIC3);
		boolean isItemLevel = !isVoid(sItemId);
		// Falls back to the count request only when the task has neither an item id nor any
		// classification. Example: a task with only a classification keeps it and skips the
		// request; a task with nothing takes the request's item, unit of measure and
		// classifications.
		if (!isItemLevel && !isClassificationLevel)
		{
			sItemId = oCountRequest.getItem_Id();
			sUOM = oCountRequest.getUom();

			sIC1 = oCountRequest.getItem_Classification1();
			sIC2 = oCountRequest.getItem_Classification2();
			sIC3 = oCountRequest.getItem_Classification3();
		}

		// An item id takes precedence over classifications. When both exist, the classifications
		// are not used, and the item is resolved to its own codes instead.
		if (!isVoid(sItemId))
		{
			return getCountStrategyForItem(ctx, builder, oTask.getNode_Key(),
					sEnterpriseCode, sItemId, sUOM);

		}
		else
		{
			return getCountStrategyForClassifications(ctx, builder,
					sEnterpriseCode, sIC1, sIC2, sIC3);
		}
	}

	/**
	 * Unlike getWhereForCount, the enterprise, zone and location size conditions are added only
	 * when non-void. An empty value therefore puts no limit on that column, instead of requiring a
	 * blank. Transaction id, granularity and request type are always filtered, each as the given
	 * value or blank. No leading AND is written, so this must come first in the builder.
	 */
	PLTQueryBuilder getWhereForCountStrategy(PLTQueryBuilder builder,
			String sTranId, String sTaskGranularity, String sEnterpriseCode,
			String sCountRequestType, String sNode, String sZone,
			String sLocationSizeCode, String sActivityGroupID)
	{
		builder.appendString("ACTIVITY_GROUP_ID", "=", sActivityGroupID);
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		if (!isVoid(sEnterpriseCode))
		{
			builder.appendAND();
			builder.appendOpenParenthesis();
			builder.appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
			builder.appendOR();
			builder.appendString("ENTERPRISE_KEY", "=", " ");
			builder.appendCloseParenthesis();
		}
		if (!isVoid(sZone))
		{

			builder.appendAND();
			builder.appendOpenParenthesis();
			builder.appendString("ZONE_ID", "=", sZone);
			builder.appendOR();
			builder.appendString("ZONE_ID", "=", " ");
			builder.appendCloseParenthesis();
		}
		if (!isVoid(sLocationSizeCode))
		{
			builder.appendAND();
			builder.appendOpenParenthesis();
			builder.appendString("LOCATION_SIZE_CODE", "=",
					sLocationSizeCode);
			builder.appendOR();
			builder.appendString("LOCATION_SIZE_CODE", "=", " ");
			builder.appendCloseParenthesis();
		}
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("TRANSACTION_ID", "=", sTranId);
		builder.appendOR();
		builder.appendString("TRANSACTION_ID", "=", " ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("TASK_GRANULARITY", "=", sTaskGranularity);
		builder.appendOR();
		builder.appendString("TASK_GRANULARITY", "=", " ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("REQUEST_TYPE", "=", sCountRequestType);
		builder.appendOR();
		builder.appendString("REQUEST_TYPE", "=", " ");
		builder.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Single-result counterpart of getCountStrategyListForItem. When organization, item id and
	 * unit of measure are all present, the item's COUNT_STRATEGY_1 to 3 codes are read through the
	 * bridge; otherwise they stay empty. The best match is then chosen by
	 * getCountStrategyForClassifications.
	 */
	private YFS_Count_Strategy getCountStrategyForItem(YFSContext ctx,
			PLTQueryBuilder builder, String sNode, String sEnterpriseCode,
			String sItemId, String sUOM)
	{
		String sIC1 = "";
		String sIC2 = "";
		String sIC3 = "";

		if (!isVoid(sEnterpriseCode) && !isVoid(sItemId) && !isVoid(sUOM))
		{
			WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
			oInvStruct.sShipNode = sNode;
			oInvStruct.sItemId = sItemId;
			oInvStruct.sUOM = sUOM;
			oInvStruct.sInventoryOrgCode = sEnterpriseCode;
			WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(
					ctx);
			sIC1 = oBridge.getItemClassificationCode(oInvStruct,
					"COUNT_STRATEGY_1");
			sIC2 = oBridge.getItemClassificationCode(oInvStruct,
					"COUNT_STRATEGY_2");
			sIC3 = oBridge.getItemClassificationCode(oInvStruct,
					"COUNT_STRATEGY_3");
		}
		return getCountStrategyForClassifications(ctx, builder,
				sEnterpriseCode, sIC1, sIC2, sIC3);
	}

	/**
	 * Collects, for each level, an ordered list of acceptable codes (blank first, then the
	 * parents, then the code itself) and filters on each level that resolves. Reads at most 1000
	 * rows, sorts them with CountStrategyComparator and returns the first, or null when no row
	 * matches. A level whose purpose or category is not found adds no filter, so rows with any
	 * classification at that level stay candidates.
	 */
	private YFS_Count_Strategy getCountStrategyForClassifications(
			YFSContext ctx, PLTQueryBuilder builder, String sEnterpriseCode,
			String sIC1, String sIC2, String sIC3)
	{

		List <String> class1Set = new ArrayList <String> ();
		List <String> class2Set = new ArrayList <String> ();
		List <String> class3Set = new ArrayList <String> ();

		// Blank goes in first so that its index, 0, ranks it below every real code in the
		// comparator.
		class1Set.add(" ");
		class2Set.add(" ");
		class3Set.add(" ");

		WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(ctx);
		// The three calls share one bridge, and each may append an AND filter and the ORDER BY to
		// the builder.
		populateCountStrategyList(ctx, builder, sEnterpriseCode, sIC1, class1Set, oBridge, 1);
		populateCountStrategyList(ctx, builder, sEnterpriseCode, sIC2, class2Set, oBridge, 2);
		populateCountStrategyList(ctx, builder, sEnterpriseCode, sIC3, class3Set, oBridge, 3);

		if (cat.isDebugEnabled())
		{
			for (String oClass : class1Set)
			{
				cat.debug("Classification Type 1:" + oClass);
			}
			for (String oClass : class2Set)
			{
				cat.debug("Classification Type 2:" + oClass);
			}
			for (String oClass : class3Set)
			{
				cat.debug("Classification Type 3:" + oClass);
			}
		}
		YFS_Count_Strategy oBestMatch = null;
		List <YFS_Count_Strategy> colCountStrategy = YFS_Count_StrategyDBHome
				.getInstance().listWithWhere(ctx, builder, 1000);
		if (colCountStrategy.size() > 0)
		{
			// The in-memory sort picks the winner by position in the class lists, not by the
			// database's text ordering.
			Collections.sort(colCountStrategy, new CountStrategyComparator(class1Set, class2Set, class3Set));
			if (cat.isDebugEnabled())
			{
				for (YFS_Count_Strategy oCountStrategy: colCountStrategy)
				{
					cat.debug("Count Strategy Key: " + oCountStrategy.getCount_Strategy_Key());
				}
			}
			oBestMatch = colCountStrategy.get(0);
		}
		if (YFCObject.isVoid(oBestMatch))
		{
			cat.debug("Not able to determine CountStrategy");
			return oBestMatch;
		}
		return oBestMatch;
	}

	/**
	 * For level i, looks up the classification purpose COUNT_STRATEGY_i for the enterprise, then
	 * the category for sIC in that purpose's category domain. Only when both exist are the parents
	 * and then sIC appended to classSet and the IN filter for that level added. Otherwise classSet
	 * keeps just blank and the query is unchanged. The parents keep the iteration order of the set
	 * that getParentClassifications returns.
	 */
	private void populateCountStrategyList(YFSContext ctx,
			PLTQueryBuilder builder, String sEnterpriseCode, String sIC,
			List classSet, WMSItemClassificationBridge oBridge, int i)
	{
		YCMClassificationPurposeStruct oClassStruct = oBridge.getClassificationPurpose(sEnterpriseCode, "COUNT_STRATEGY_" + i);
		if (!YFCCommon.isVoid(oClassStruct))
		{
			YFS_Category oCategory = YCMFactory.getInstance().getItemFactory().getCategoryObject(ctx, sEnterpriseCode, oClassStruct.sCategoryDomainKey, sIC);
			if (!YFCCommon.isVoid(oCategory))
			{
				classSet.addAll(oBridge.getParentClassifications(sIC, "COUNT_STRATEGY_" + i, sEnterpriseCode));
				classSet.add(sIC);
				addTaskTypeItemClassification(builder, classSet, i);

			}
		}
	}

	/**
	 * Appends TASK_TYPE_ITEM_CLASSIFICATIONi IN (the classSet values) followed by the ordering; i
	 * supplies the column suffix, 1 to 3 as called from populateCountStrategyList.
	 */
	private PLTQueryBuilder addTaskTypeItemClassification(
			PLTQueryBuilder builder, List classSet, int i)
	{
		builder.appendAND();
		builder.appendStringForIN("TASK_TYPE_ITEM_CLASSIFICATION" + i,
			(String[]) (String[]) classSet.toArray(new String[classSet.size()]));

		builder.appendOrderBy("ENTERPRISE_KEY DESC, ZONE_ID DESC, TASK_GRANULARITY DESC, REQUEST_TYPE DESC, LOCATION_SIZE_CODE DESC, TRANSACTION_ID DESC, TASK_TYPE_ITEM_CLASSIFICATION1 DESC, TASK_TYPE_ITEM_CLASSIFICATION2 DESC, TASK_TYPE_ITEM_CLASSIFICATION3 DESC");
		return builder;
	}

	private String getWhereClause(List set)
	{
		StringBuffer buff = new StringBuffer();
		buff.append("(");
		Iterator i = set.iterator();
		while (i.hasNext())
		{
			buff.append("'").append(i.next()).append("'");
			if (i.hasNext())
			{
				buff.append(",");
			}
		}
		buff.append(")");
		return buff.toString();
	}

	/**
	 * Orders count strategies so the most specific one comes first, using the three class lists
	 * built by getCountStrategyForClassifications. The lists are held by reference, not copied.
	 */
	public static class CountStrategyComparator implements Comparator
	{

		List class1Set;
		List class2Set;
		List class3Set;

		CountStrategyComparator(List class1Set, List class2Set, List class3Set)
		{
			this.class1Set = class1Set;
			this.class2Set = class2Set;
			this.class3Set = class3Set;
		}

		public int compare(Object o1, Object o2)
		{
			return compare((YFS_Count_Strategy) o1, (YFS_Count_Strategy) o2);
		}

		/**
		 * Linear search that returns the 0-based position of classification in set, or -1 when it
		 * is absent. Example: in [' ', 'TOP', 'CHILD'], 'CHILD' gives 2, ' ' gives 0 and 'OTHER'
		 * gives -1.
		 */
		private int getObjectIndex(List set, String classification)
		{
			boolean found = false;
			int index = -1;
			Iterator i = set.iterator();
			while (i.hasNext())
			{
				index++;
				if (classification.equals((String) i.next()))
				{
					found = true;
					break;
				}
			}
			if (!found)
			{
				index = -1;
			}
			return index;
		}

		/**
		 * Compares c2 against c1 on each field, so larger values sort first, in descending order.
		 * The keys are tried in a fixed order (organization, location size, request type, activity
		 * group, enterprise, zone, transaction, granularity), and the first difference decides.
		 */
		public int compare(YFS_Count_Strategy c1, YFS_Count_Strategy c2)
		{
			int ret = 0;

			// global Order Matching the criteria

			ret = (ret != 0) ? ret : c2.getOrganization_Code().compareTo(
					c1.getOrganization_Code());
			ret = (ret != 0) ? ret : c2.getLocation_Size_Code().compareTo(
					c1.getLocation_Size_Code());
			ret = (ret != 0) ? ret : c2.getRequest_Type().compareTo(
					c1.getRequest_Type());
			ret = (ret != 0) ? ret : c2.getActivity_Group_Id().compareTo(
					c1.getActivity_Group_Id());
			ret = (ret != 0) ? ret : c2.getEnterprise_Key().compareTo(
					c1.getEnterprise_Key());
			ret = (ret != 0) ? ret : c2.getZone_Id().compareTo(
					c1.getZone_Id());
			ret = (ret != 0) ? ret : c2.getTransaction_Id().compareTo(
					c1.getTransaction_Id());

			ret = (ret != 0) ? ret : c2.getTask_Granularity().compareTo(
					c1.getTask_Granularity());

			// A classification level is examined only when the two values differ, and its result
			// counts only if every earlier key tied. The rank is index(c2) - index(c1), so the
			// code later in the class list, meaning the item's own code after its parents and
			// blank, sorts first; a code absent from the list (-1) sorts after blank. Example:
			// with [' ', 'TOP', 'CHILD'], a CHILD row c1 against a blank row c2 gives 0 - 2 = -2,
			// so CHILD comes first.
			if (!YFCObject.equals(c2.getTask_Type_Item_Classification1(), c1.getTask_Type_Item_Classification1()))
			{
				int indexOfCount2 = getObjectIndex(class1Set, c2.getTask_Type_Item_Classification1());
				int indexOfCount1 = getObjectIndex(class1Set, c1.getTask_Type_Item_Classification1());
				if (cat.isDebugEnabled())
				{
					cat.debug("C2:Index of classification: classset1 :" + indexOfCount2 + "C2: count Strategy Key: " + c2.getCount_Strategy_Key());
					cat.debug("C1:Index of classification: classset1 :" + indexOfCount1 + "C1: count Strategy Key: " + c1.getCount_Strategy_Key());
				}

				ret = (ret != 0) ? ret : indexOfCount2 - indexOfCount1;
			}
			// Level 2 decides only when level 1 and every earlier key tied; level 3 follows the
			// same rule after level 2.
			if (!YFCObject.equals(c2.getTask_Type_Item_Classification2(), c1.getTask_Type_Item_Classification2()))
			{
				int indexOfCount2 = getObjectIndex(class2Set, c2.getTask_Type_Item_Classification2());
				int indexOfCount1 = getObjectIndex(class2Set, c1.getTask_Type_Item_Classification2());
				if (cat.isDebugEnabled())
				{
					cat.debug("C2:Index of classification: class2set :" + indexOfCount2 + "C2: count Strategy Key: " + c2.getCount_Strategy_Key());
					cat.debug("C1:Index of classification: class2set :" + indexOfCount1 + "C1: count Strategy Key: " + c1.getCount_Strategy_Key());
				}

				ret = (ret != 0) ? ret : indexOfCount2 - indexOfCount1;
			}
			if (!YFCObject.equals(c2.getTask_Type_Item_Classification3(), c1.getTask_Type_Item_Classification3()))
			{
				int indexOfCount2 = getObjectIndex(class3Set, c2.getTask_Type_Item_Classification3());
				int indexOfCount1 = getObjectIndex(class3Set, c1.getTask_Type_Item_Classification3());
				if (cat.isDebugEnabled())
				{
					cat.debug("C2:Index of classification: class3set :" + indexOfCount2 + "C2: count Strategy Key: " + c2.getCount_Strategy_Key());
					cat.debug("C1:Index of classification: class3set :" + indexOfCount1 + "C1: count Strategy Key: " + c1.getCount_Strategy_Key());
				}

				ret = (ret != 0) ? ret : indexOfCount2 - indexOfCount1;
			}
			cat.debug("\nReturn of tha comparator:"+ret+"\n");
			return ret;

		}
	}

	/**
	 * Returns the values accepted for one classification level: blank, the value itself, then its
	 * parents for the given purpose and enterprise. A void value returns just blank and that
	 * value, with no parent lookup. Example: 'CHILD' with parent 'TOP' gives [' ', 'CHILD',
	 * 'TOP']. Unlike populateCountStrategyList, it does not check that a category exists for the
	 * value.
	 */
	private String[] getWhereClauseForStorageClassification(YFSContext ctx,
			String sClassPurpose, String sClassValue, String sEnterpriseCode)
	{
		List classList = new ArrayList();
		WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(
			ctx);
		classList.add(" ");
		classList.add(sClassValue);
		if (YFCObject.isVoid(sClassValue))
		{
			return (String[]) (String[]) classList.toArray(new String[0]);
		}
		Set parentCategories = oBridge.getParentClassifications(sClassValue,
			sClassPurpose, sEnterpriseCode);
		Iterator oIter = parentCategories.iterator();
		while (oIter.hasNext())
		{
			String sSubClassValue = (String) oIter.next();
			classList.add(sSubClassValue);
		}
		return (String[]) (String[]) classList.toArray(new String[0]);
	}
}
