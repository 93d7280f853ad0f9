/*
 * Builds SQL where-clauses with PLTQueryBuilder to list non-summary outbound-picking tasks at one
 * ship node, split by a primary reference attribute and value. getOutGoingPendingTasks lists tasks
 * that carry the same reference value and are held for inventory shortage.
 * getOutGoingCompetingTasks runs up to two queries: first tasks with a different reference value
 * in the superclass's locations in consideration, then the other workable tasks of those
 * references outside those locations. The shared state is the reference attribute and value stored
 * here, plus the ship node and locations kept by the superclass. The four-argument constructor
 * stores these before it calls loadPendingJobs.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds pending and competing outbound picking tasks for a primary task reference
 * and its source locations.
 */
public class WMSReleaseTaskReferenceProcessor extends WMSReleaseTaskProcessor {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSReleaseTaskReferenceProcessor.class);
	
	/********************************************************************************************
	 * CTR start
	 ********************************************************************************************/
	
	public WMSReleaseTaskReferenceProcessor(YFSContext ctx, 
			String sNode, String sPrimaryReferenceAttr, String sPrimaryReferenceValue) {
		
		super();
		super.setShipNode(sNode);
		// Both reference fields are assigned before loadPendingJobs runs, so any getter that call
		// reaches already returns the constructor's values.
		sReferenceAttribute = sPrimaryReferenceAttr;
		sReferenceValue = sPrimaryReferenceValue;
		loadPendingJobs(ctx);		
	}
	
	/**
	 * Leaves the reference attribute and value null, so any query built from them gets null for
	 * the column and the value.
	 */
	public WMSReleaseTaskReferenceProcessor() {
		super();
	}
		
	/********************************************************************************************
	 * Query builders start
	 ********************************************************************************************/

	/**
	 * Returns pending jobs from the given node that match the reference value, sorted
	 * by source location. Only OBP task types are considered here.
	 */
	@Override
	protected List getOutGoingPendingTasks(YFSContext ctx) {
		// The stored reference is an attribute name, so it is mapped to its database column before
		// it goes into the SQL.
		final String REF_COLUMN = YFS_TaskDBHome.getInstance().getColumnName(getPrimaryReferenceAttribute());
		PLTQueryBuilder sWhereBuilder = getForReferenceWhereClause(ctx, REF_COLUMN, getShipNode(),
				getPrimaryReferenceValue());
		// Integer.MAX_VALUE is passed as the row limit, so the number of rows returned is not
		// capped.
		List tasksInConsideration = YFS_TaskDBHome.getInstance().listWithWhere(ctx, sWhereBuilder, Integer.MAX_VALUE);
		if(cat.isDebugEnabled()) {
			cat.debug("# pending tasks for the reference "+ getPrimaryReferenceAttribute()
					+" '" + getPrimaryReferenceValue() +"' is "+ tasksInConsideration.size());
		}
		return tasksInConsideration;
	}

	PLTQueryBuilder getForReferenceWhereClause(YFSContext ctx, String sREF_COLUMN,
								String sNode, String sPrimaryReferenceValue) {

		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", sNode);
		// Only detail tasks ('N') are considered and summary tasks are left out.
		sWhereBuilder.appendAND().append("IS_SUMMARY_TASK = '").
					append("N").append("' ");
		sWhereBuilder.appendAND().appendString(sREF_COLUMN, "=", sPrimaryReferenceValue);
		
		// only tasks held for inventory shortage
		sWhereBuilder.append(" AND ( TASK_STATUS = '").append("1400").append("' ");
		// This closing parenthesis ends the group opened above, so the clause reads (TASK_STATUS =
		// '1400' AND HELD_FOR_INVENTORY_SHORTAGE = 'Y').
		sWhereBuilder.append(" AND HELD_FOR_INVENTORY_SHORTAGE = '").append("Y").append("') ");
		
		// If the node has no outbound-picking task types configured, this clause is (1=2) and the
		// query returns no rows.
		sWhereBuilder.appendAND().appendQueryBuilder(getOBPTaskTypeClause(ctx, sNode));

		// Rows come back grouped by source location because of this ordering.
		sWhereBuilder.appendOrderBy("SOURCE_LOCATION_ID");
		return sWhereBuilder;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.wms.business.task.WMSReleaseTaskProcessor#getOutGoingCompetingTasks(com.pelmevel.shared.ycp.YFSContext)
	 */
	@Override
	protected List getOutGoingCompetingTasks(YFSContext ctx) {

		// get all other references with tasks in the locations
		PLTQueryBuilder builder = null;

		builder = getOtherReferencesWhereClause(ctx);
		// A null builder means there are no locations in consideration, and an empty list is
		// returned without a database call.
		if (YFCObject.isVoid(builder)) {
			return new ArrayList();
		}
		List competingTaskList = YFS_TaskDBHome.getInstance().listWithWhere(ctx, builder, Integer.MAX_VALUE);

		// get further extended list
		builder = getOtherTaskForOtherReferencesWhereClause(ctx, competingTaskList);
		// The builder is null when the first query found nothing or none of its tasks had a usable
		// primary reference value.
		if (!YFCObject.isVoid(builder)) {
			List dbTaskList = YFS_TaskDBHome.getInstance().listWithWhere(ctx, builder, Integer.MAX_VALUE);
			// The second query excludes the locations in consideration, while the first query only
			// covers them, so the two result sets never share a location.
			competingTaskList.addAll(dbTaskList);
		}

		return competingTaskList;
	}

	private PLTQueryBuilder getOtherReferencesWhereClause(YFSContext ctx) {

		if (getLocationsInConsideration().size() == 0) {
			return null;
		}
		final String REF_COLUMN = YFS_TaskDBHome.getInstance().getColumnName(getPrimaryReferenceAttribute());
		PLTQueryBuilder sWhereBuilder = getOtherReferenceWhereClauseQuery(ctx, REF_COLUMN,
								getShipNode(), getPrimaryReferenceValue(), getLocationsInConsideration());
		return sWhereBuilder;
	}

	/**
	 * Builds ORGANIZATION_CODE = node AND IS_SUMMARY_TASK = 'N' AND ref <> value AND (status in
	 * 1100/1200/1300 OR (status 1400 with no exception, dependency or batch hold)) AND (source
	 * location in the set) AND the outbound-picking type clause.
	 */
	PLTQueryBuilder getOtherReferenceWhereClauseQuery(YFSContext ctx, String REF_COLUMN, String sNode,
			String sPrimaryReferenceValue, Set locationsInConsideration) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();

		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", sNode);
		// In SQL, a task whose reference column is NULL fails the <> test appended next, so such
		// tasks are not returned.
		sWhereBuilder.append(" AND IS_SUMMARY_TASK = '").append("N").append("' ");

		// dissimilar reference
		sWhereBuilder.appendAND().appendString(REF_COLUMN, "<>", sPrimaryReferenceValue);

		// pending and released jobs
		sWhereBuilder.append(" AND (TASK_STATUS IN ('").append("1100").append("', '");
		sWhereBuilder.append("1200").append("', '");
		sWhereBuilder.append("1300").append("')");

		// none of the other holds should be present
		sWhereBuilder.append(" OR (TASK_STATUS = '").append("1400").append("'");
		sWhereBuilder.append(" AND (EXCEPTION_HOLD <> 'Y')");
		sWhereBuilder.append(" AND (DEPENDENCY_HOLD <> 'Y')");
		sWhereBuilder.append(" AND (BATCH_HOLD <> 'Y')");
		sWhereBuilder.append(" )");
		// Unlike the second query, a 1400 task held for inventory shortage still qualifies here,
		// as long as none of the other three holds is set.
		sWhereBuilder.append(")");

		sWhereBuilder.append(" AND (");
		QueryBuilderUtil.getInClauseConsideringSizeLimit("SOURCE_LOCATION_ID", sWhereBuilder,
				new ArrayList(locationsInConsideration));
		sWhereBuilder.appendCloseParenthesis();

		sWhereBuilder.appendAND().appendQueryBuilder(getOBPTaskTypeClause(ctx, sNode));
		return sWhereBuilder;
	}

	private PLTQueryBuilder getOtherTaskForOtherReferencesWhereClause(YFSContext ctx, List competingTaskList) {

		if (competingTaskList.size() <= 0) {
			return null;
		}
		PLTQueryBuilder inReferenceClase = getInReferencesClause(competingTaskList);
		PLTQueryBuilder sWhereBuilder = getOtherTaskForOtherReferencesWhereClauseQuery(ctx, inReferenceClase,
				getLocationsInConsideration(), getShipNode());

		return sWhereBuilder;
	}

	/**
	 * Returns null when no reference clause was supplied, and the caller then skips the second
	 * query.
	 */
	PLTQueryBuilder getOtherTaskForOtherReferencesWhereClauseQuery(
			YFSContext ctx, PLTQueryBuilder inReferenceClase, Set locationsInConsideration, String sNode) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();

		// obtain other tasks not in the locations under consideration, but sharing the same references
		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", sNode);
		sWhereBuilder.append(" AND IS_SUMMARY_TASK = '").append("N").append("' ");
		
		// pending and released jobs
		sWhereBuilder.append(" AND (TASK_STATUS IN ('").append("1100").append("', '");
		sWhereBuilder.append("1200").append("', '");
		sWhereBuilder.append("1300").append("')");
		// none of the holds should be present
		sWhereBuilder.append(" OR (TASK_STATUS = '").append("1400").append("'");
		sWhereBuilder.append(" AND (HELD_FOR_INVENTORY_SHORTAGE <> 'Y')");
		sWhereBuilder.append(" AND (EXCEPTION_HOLD <> 'Y')");
		sWhereBuilder.append(" AND (DEPENDENCY_HOLD <> 'Y')");
		sWhereBuilder.append(" AND (BATCH_HOLD <> 'Y')");
		sWhereBuilder.append(" )");
		sWhereBuilder.append(")");
		
		// prepareClauseForIn calls next() on the iterator before checking hasNext, so an empty
		// location set throws NoSuchElementException; the caller only gets here with at least one
		// location.
		sWhereBuilder.append(" AND (")
					 .appendQueryBuilder(getNotInClause("SOURCE_LOCATION_ID",
								locationsInConsideration)).append(")");

		// The null check runs only after the status and location parts are built, and then they
		// are discarded.
		if (YFCObject.isNull(inReferenceClase)) {
			return null;
		}
		sWhereBuilder.append(" AND (").appendQueryBuilder(inReferenceClase).append(")");

		sWhereBuilder.appendAND().appendQueryBuilder(getOBPTaskTypeClause(ctx, sNode));
		return sWhereBuilder;
	}

	/**
	 * Returns IN clause for the primary references in the task list
	 */
	private PLTQueryBuilder getInReferencesClause(List taskList) {

		PLTQueryBuilder inReferenceClause = new PLTQueryBuilder(false);
		YFS_Task task = null;
		String sPrimaryRefKey = null;
		String sPrimaryRefValue = null;
		Map referencesGroupedByPrimaryReference = new HashMap();
		Set referenceValues = null;

		// group reference values by primary reference attribute
		for (Iterator iter = taskList.iterator(); iter.hasNext();) {

			task = (YFS_Task) iter.next();
			// Each task's type names its own primary reference attribute, so tasks in one list can
			// group under different attributes.
			sPrimaryRefKey = task.getTaskType().getPrimary_Task_Reference();

			if (!YFCObject.isVoid(sPrimaryRefKey)) {
				sPrimaryRefValue = (String) task.getAttrForXMLName(sPrimaryRefKey);
			}
			// Tasks with no reference attribute or an empty value are skipped and add nothing to
			// the IN clause.
			if (YFCObject.isVoid(sPrimaryRefKey) || YFCObject.isVoid(sPrimaryRefValue)) {
				continue;
			}
			// Values are grouped per attribute in sets, so duplicate values appear only once. For
			// example, tasks with values A, B and A on one attribute and S on another give (col1
			// IN ('A','B')) OR (col2 IN ('S')).
			referenceValues = (Set) referencesGroupedByPrimaryReference.get(sPrimaryRefKey);
			if (YFCObject.isNull(referenceValues)) {
				referenceValues = new HashSet();
				referencesGroupedByPrimaryReference.put(sPrimaryRefKey, referenceValues);
			}
			referenceValues.add(sPrimaryRefValue);
		}

		// A null result tells the caller there is no reference to filter on.
		if (referencesGroupedByPrimaryReference.size() == 0) {
			return null;
		}
		// The map is known to be non-empty here, so the first next() succeeds, and the loop ends
		// at the check below.
		for (Iterator iter = referencesGroupedByPrimaryReference.keySet().iterator();;) {

			sPrimaryRefKey = (String) iter.next();
			referenceValues = (Set) referencesGroupedByPrimaryReference.get(sPrimaryRefKey);
			// The column name replaces the key only after the map lookup, because the map is keyed
			// by attribute name.
			sPrimaryRefKey = YFS_TaskDBHome.getInstance().getColumnName(sPrimaryRefKey);

			inReferenceClause.appendOpenParenthesis().appendQueryBuilder(getInClause(sPrimaryRefKey, referenceValues))
					.appendCloseParenthesis();

			// OR is appended only between groups, never after the last one.
			if (!iter.hasNext()) {
				break;
			}
			inReferenceClause.appendOR();
		}
		return inReferenceClause;
	}
	
	private PLTQueryBuilder getOBPTaskTypeClause(YFSContext ctx, String sNode) {
		PLTQueryBuilder taskTypeClauseBuilder = new PLTQueryBuilder(false);
		
		Map<String, String> oCriteriaMap = new HashMap<String, String>();
		oCriteriaMap.put("ORGANIZATION_CODE", sNode);
		// The allowed task types are those configured for this node under activity group
		// OUTBOUND_PICKING.
		oCriteriaMap.put("ACTIVITY_GROUP_ID", "OUTBOUND_PICKING");
		List<String> oTaskTypes = QueryBuilderUtil.getConfigData(ctx, 
				"TaskType", oCriteriaMap, YFS_Task_TypeDBHome.getInstance());
		if(oTaskTypes.size()>0) {
			taskTypeClauseBuilder.appendStringForIN(
					"TASK_TYPE", (String[]) oTaskTypes.toArray(new String[oTaskTypes.size()]));
		} else {
			// configuration for task type may not be set.
			taskTypeClauseBuilder.append(" (1=2) ");
		}
		return taskTypeClauseBuilder;
	}
	
	private PLTQueryBuilder getInClause(String columnName, Set values) {
		return prepareClauseForIn(columnName, values, true);
	}

	private PLTQueryBuilder getNotInClause(String columnName, Set values) {
		return prepareClauseForIn(columnName, values, false);
	}

	/**
	 * Returns an IN or NOT IN clause to be appended to the where clause
	 */
	private PLTQueryBuilder prepareClauseForIn(String columnName, Set values, boolean IN_CLAUSE) {

		PLTQueryBuilder inClause = new PLTQueryBuilder(false);
		String value = null;

		// counter counts the slots left in the current list, and each list is opened when counter
		// equals the limit.
		int inClauseLimit = 999;
		int counter = inClauseLimit;
		for (Iterator iter = values.iterator();;) {

			value = (String) iter.next();

			// Each list holds at most 999 values and the lists are joined with OR (AND for NOT IN). For example,
			// 2000 values become lists of 999, 999 and 2.
			if (counter == inClauseLimit) {
				// starting of in clause
				inClause.append(columnName);
				if (IN_CLAUSE) {
					inClause.append(" IN (");
				} else {
					inClause.append(" NOT IN (");
				}
			}
			// quotes inside the value are doubled so they stay within the literal
			inClause.append(" '").append(value == null ? value : value.replace("'", "''")).append("' ");
			// Traced for 3 values: the counter goes 999, 998, 997, commas separate the values, and
			// after the third value hasNext is false, so " ) " closes the list and the loop ends.
			if ((--counter > 0) && iter.hasNext()) {
				inClause.append(", ");
			} else {
				// end of in clause
				inClause.append(" ) ");
				if (!iter.hasNext()) {
					break;
				}
				// This branch is reached with more values left only when counter has hit 0, so a
				// new list is started.
				if (counter == 0) {
					// end of fixed number of keys in the in clause,
					// append new clause with OR condition (AND for NOT IN)
					counter = inClauseLimit;
					// NOT IN lists are joined with AND, so a value is excluded only if it is
					// absent from every list, while IN lists use OR.
					inClause.append(IN_CLAUSE ? " OR " : " AND ");
				}
			}
		}
		return inClause;
	}

	/********************************************************************************************
	 * Getters to original data srt
	 ********************************************************************************************/
	
	private String getPrimaryReferenceAttribute() {
		return sReferenceAttribute;
	}
	
	private String getPrimaryReferenceValue() {
		return sReferenceValue;
	}
	
	/********************************************************************************************
	 * Data start
	 ********************************************************************************************/

	private String sReferenceAttribute = null;
	/**
	 * Set only by the four-argument constructor and read through the private getters above.
	 */
	private String sReferenceValue = null;
	
}
