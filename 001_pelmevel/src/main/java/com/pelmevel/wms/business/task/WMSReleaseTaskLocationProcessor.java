/*
 * Selects, for one source location at a ship node, the outbound-picking tasks that are held for
 * inventory shortage and may be released, and the tasks at the same locations that compete with
 * them for that inventory. The constructor loads the location, notes whether it holds inventory
 * and takes a map of reference names to allowed values before pending jobs are loaded.
 * getOutGoingPendingTasks queries held tasks at this location, filters them through
 * considerForSolving and priority, then widens the result to held tasks elsewhere that share their
 * primary references. getOutGoingCompetingTasks does the same widening for tasks belonging to
 * other references. The private clause builders assemble the SQL fragments these queries share.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.em.server.YCPReleaseTaskUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * This class is responsible for doing the allocations for each location.
 * This class will validate that a pending task satisfies the pending task criteria.    
 */

public class WMSReleaseTaskLocationProcessor extends WMSReleaseTaskProcessor {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSReleaseTaskLocationProcessor.class);

	public WMSReleaseTaskLocationProcessor(YFSContext ctx, String sNode,
			String sLocationId, Map referencesToConsider) {
		// The ship node must be set first because the location lookup on the next line passes
		// getShipNode().
		super.setShipNode(sNode);
		// Maps each primary reference name to a Set of reference values; considerForSolving
		// narrows pending tasks to these when the map is non-empty.
		this.heldReferencesToConsider = referencesToConsider;
		this.oLocation = WMSFactory.getInstance().getCache(ctx).getLocation(ctx, "", sLocationId, getShipNode(), true, false, false);
		// Snapshot taken once: if the location gains inventory later, this processor still treats
		// it as empty.
		this.bLocationIsEmpty = !oLocation.hasInventory();
		super.addLocationInConsideration(ctx, sLocationId);
		// Called last, after the ship node, location and held references are all assigned.
		loadPendingJobs(ctx);
	}
	
	/**
	 * Leaves oLocation null and loads nothing, so methods that read the location cannot be used on
	 * an instance built this way.
	 */
	public WMSReleaseTaskLocationProcessor() {
	}

	
	protected List getOutGoingPendingTasks(YFSContext ctx) {
		// An empty location has no stock to release, so the database is not queried at all.
		if(isEmptyLocation()) {
			cat.debug("Not processing outbound pick tasks from location " + getLocationInConsideration() + " as it is empty.");
			return new ArrayList();
		}
		PLTQueryBuilder sWhereBuilder = getFromLocationWhereClause(ctx,
				getShipNode(), getLocationInConsideration());
		List dbTaskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(ctx, sWhereBuilder, Integer.MAX_VALUE);
		if (cat.isDebugEnabled()) {
			cat.debug("# pending tasks from location '"
					+ getLocationInConsideration() + "' is " + dbTaskList.size());
		}

		// Filters the held tasks and caps the fallback tasks by priority, as in
		// getTasksToConsider.
		List tasksInConsideration = getTasksToConsider(ctx, dbTaskList);
		if (cat.isDebugEnabled()) {
			cat.debug("# pending tasks from location '"
					+ getLocationInConsideration()
					+ "' going to be considered is "
					+ tasksInConsideration.size());
		}
		
		if (tasksInConsideration.size() > 0) {
			// Null when no considered task has both a primary reference name and a value, in which
			// case only this location's tasks are returned.
			PLTQueryBuilder inReferenceClause = getInReferencesClause(tasksInConsideration);
			if(!YFCObject.isNull(inReferenceClause)) {
				sWhereBuilder = getForReferencesWhereClause(ctx, inReferenceClause, getLocationInConsideration(), getShipNode());
				if(!YFCObject.isVoid(sWhereBuilder)) {
					dbTaskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(ctx, sWhereBuilder, Integer.MAX_VALUE);
					if (cat.isDebugEnabled()) {
						cat.debug("# pending tasks from location other than '"
								+ getLocationInConsideration() + "' for same "
								+ "references is "
								+ dbTaskList.size());
					}
					// Tasks from other locations are appended unfiltered: they skip
					// considerForSolving and the priority cap applied to this location's tasks.
					tasksInConsideration.addAll(dbTaskList);
				}
			}
		}

		return tasksInConsideration;
	}

	/**
	 * Two passes. The first keeps tasks that pass considerForSolving with the reference map and
	 * records the largest Task_Priority among them. The second re-checks the rejected tasks
	 * without the map and keeps those whose priority does not exceed that maximum. Example: kept
	 * priorities 3 and 7 give a cap of 7, so a rejected task of priority 5 is added and one of
	 * priority 9 is not. If the first pass keeps nothing, the cap stays 0.
	 */
	private List getTasksToConsider(YFSContext ctx, List dbTaskList) {
		YFS_Task task = null;
		List tasksInConsideration = new ArrayList();
		List tasksIgnored = new ArrayList();
		long lowestPriority = 0;
		for (Iterator iter = dbTaskList.iterator(); iter.hasNext();) {
			task = (YFS_Task) iter.next();
			if (!considerForSolving(ctx, task, true)) {
				tasksIgnored.add(task);
			} else {
				if (task.getTask_Priority() > lowestPriority) {
					lowestPriority = task.getTask_Priority();
				}

				tasksInConsideration.add(task);
			}
		}
		//Adding tasks from ignored list to tasks in consideration list, 		
		//for which the priority is not above the priority threshold.
		for (Iterator iter = tasksIgnored.iterator(); iter.hasNext();) {
			task = (YFS_Task) iter.next();
			// Only tasks rejected solely by the reference map pass here; a task with no reference
			// value still fails.
			if (considerForSolving(ctx, task, false)) {
				//Skip if the priority is above the priority threshold
				if(task.getTask_Priority() > lowestPriority){
					continue;
				}
				tasksInConsideration.add(task);
			} 
		}
		return tasksInConsideration;
	}

	/**
	 * First finds tasks at every location in consideration whose references differ from those
	 * already considered, then adds tasks at all other locations that share references with them.
	 */
	protected List getOutGoingCompetingTasks(YFSContext ctx) {
		// Null when no references are in consideration yet, which makes
		// getOtherReferencesWhereClause take its branch split by task type.
		PLTQueryBuilder otherRef = getNotInReferencesWhereClause();
		PLTQueryBuilder sWhereBuilder = getOtherReferencesWhereClause(ctx, otherRef, getLocationsInConsideration(), getShipNode());
		List competingTaskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(ctx, sWhereBuilder, Integer.MAX_VALUE);
		if (cat.isDebugEnabled()) {
			cat.debug("# competing tasks for other references from same locations is "
							+ competingTaskList.size());
		}
		if (competingTaskList.size() > 0) {
			PLTQueryBuilder inReferenceClause = getInReferencesClause(competingTaskList);
			if(!YFCObject.isNull(inReferenceClause)) {
				// SOURCE_LOCATION_ID NOT IN the considered locations, so tasks from the first
				// query are not fetched twice.
				sWhereBuilder = getOtherTaskForOtherReferencesWhereClause(ctx, inReferenceClause, getNotInClause("SOURCE_LOCATION_ID", getLocationsInConsideration()), getShipNode());
				if(!YFCObject.isVoid(sWhereBuilder)) {
					List dbTaskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(ctx, sWhereBuilder, Integer.MAX_VALUE);
					if (cat.isDebugEnabled()) {
						cat.debug("# competing tasks for other references from others locations is "
								+ dbTaskList.size());
					}
					competingTaskList.addAll(dbTaskList);
				}
			}
		}
		return competingTaskList;
	}

	/**
	 * Unlike getOtherReferencesWhereClause, a status-1400 task must also be free of
	 * HELD_FOR_INVENTORY_SHORTAGE to match here, as well as the exception, dependency and batch
	 * holds.
	 */
	PLTQueryBuilder getOtherTaskForOtherReferencesWhereClause(YFSContext ctx, PLTQueryBuilder inReferenceClase, PLTQueryBuilder sNotInClause, String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sNode)
		.appendAND()
		.appendString("IS_SUMMARY_TASK", "=", "N");
			builder.appendAND()
			.appendOpenParenthesis()
				.append("TASK_STATUS IN ('").append("1100").append("', '").append("1200").append("', '").append("1300").append("')")
				.appendOR()
				.appendOpenParenthesis()
					.appendString("TASK_STATUS", "=", "1400")
					.appendAND()
					.appendOpenParenthesis()
					.appendString("HELD_FOR_INVENTORY_SHORTAGE", "<>", "Y")
					.appendCloseParenthesis()
					.appendAND()
					.appendOpenParenthesis()
					.appendString("EXCEPTION_HOLD", "<>", "Y")
					.appendCloseParenthesis()
					.appendAND()
					.appendOpenParenthesis()
					.appendString("DEPENDENCY_HOLD", "<>", "Y")
					.appendCloseParenthesis()
					.appendAND()
					.appendOpenParenthesis()
					.appendString("BATCH_HOLD", "<>", "Y")
					.appendCloseParenthesis()
				.appendCloseParenthesis()
			.appendCloseParenthesis()
			.appendAND()
			.appendOpenParenthesis()
			.appendQueryBuilder(sNotInClause)
			.appendCloseParenthesis()
			.appendAND()
			.appendOpenParenthesis()
			.appendQueryBuilder(inReferenceClase)
			.appendCloseParenthesis()
			.appendAND()
			.appendQueryBuilder(getOBPTaskTypeClause(ctx, sNode));
		return builder;
	}

	PLTQueryBuilder getOtherReferencesWhereClause(YFSContext ctx, PLTQueryBuilder otherRef, Set locationsInConsideration, String sNode) {

		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", sNode)
		.appendAND()
		.appendString("IS_SUMMARY_TASK", "=", "N")
		.appendAND()
		.appendOpenParenthesis();
		// Adds an IN list over the locations in consideration; the size limit handling is left to
		// QueryBuilderUtil.
		QueryBuilderUtil.getInClauseConsideringSizeLimit("SOURCE_LOCATION_ID", sWhereBuilder, new ArrayList(locationsInConsideration));
		sWhereBuilder.appendCloseParenthesis();
		
		// With references to exclude, any outbound-picking task type matches: status 1100, 1200 or
		// 1300, or 1400 without exception, dependency or batch hold.
		if(!YFCObject.isVoid(otherRef)) {
			PLTQueryBuilder taskTypeClause = getOBPTaskTypeClause(ctx, sNode);
			sWhereBuilder
			.appendAND()
			.appendOpenParenthesis()
				.append("TASK_STATUS IN ('").append("1100").append("', '").append("1200").append("', '").append("1300").append("')")
				.appendOR()
				.appendOpenParenthesis()
					.appendString("TASK_STATUS", "=", "1400")
					.appendAND()
					.appendOpenParenthesis()
					.appendString("EXCEPTION_HOLD", "<>", "Y")
					.appendCloseParenthesis()
					.appendAND()
					.appendOpenParenthesis()
					.appendString("DEPENDENCY_HOLD", "<>", "Y")
					.appendCloseParenthesis()
					.appendAND()
					.appendOpenParenthesis()
					.appendString("BATCH_HOLD", "<>", "Y")
					.appendCloseParenthesis()
				.appendCloseParenthesis()
			.appendCloseParenthesis()
			.appendAND()
			.appendOpenParenthesis()
			.appendQueryBuilder(otherRef)
			.appendCloseParenthesis()
			.appendAND()
			.appendQueryBuilder(taskTypeClause);		
		}
		else
		//no references already in consideration
		{			
			// Task types are split by whether their primary reference is set, because the two
			// groups accept different statuses below.
			List<String> blankRefTaskType=getOBPTaskTypeClauseForBlankTaskReference(ctx,sNode);
			List<String> nonBlankRefTaskType=getOBPTaskTypeClauseForNonBlankTaskReference(ctx,sNode); 
			sWhereBuilder
				.appendAND()
				.appendOpenParenthesis();
				//Handling tasks with primary references
				sWhereBuilder.appendOpenParenthesis()
				.appendOpenParenthesis()
					.append("TASK_STATUS IN ('").append("1100").append("', '").append("1200").append("', '").append("1300").append("')")
					.appendOR()
					.appendOpenParenthesis()
						.appendString("TASK_STATUS", "=", "1400")
						.appendAND()
						.appendOpenParenthesis()
							.appendString("EXCEPTION_HOLD", "<>", "Y")
						.appendCloseParenthesis()
						.appendAND()
						.appendOpenParenthesis()
							.appendString("DEPENDENCY_HOLD", "<>", "Y")
						.appendCloseParenthesis()
						.appendAND()
						.appendOpenParenthesis()
							.appendString("BATCH_HOLD", "<>", "Y")
						.appendCloseParenthesis()
					.appendCloseParenthesis()
				.appendCloseParenthesis()
				.appendAND();
				// An empty type list yields " 1=2 ", which makes this OR branch false instead of
				// leaving an empty IN list.
				if(nonBlankRefTaskType.size()>0)
					sWhereBuilder.appendStringForIN("TASK_TYPE",nonBlankRefTaskType.toArray(new String[nonBlankRefTaskType.size()]));
				else
					sWhereBuilder.append(" 1=2 ");

				sWhereBuilder.appendCloseParenthesis();
				//Handling tasks with no primary references
				sWhereBuilder.appendOR()
				   .appendOpenParenthesis();
				   // Task types without a primary reference match only statuses 1100, 1200 and
				   // 1300; status 1400 is never selected for them here.
				   sWhereBuilder.append(" TASK_STATUS IN ('").append("1100").append("', '").append("1200").append("', '").append("1300").append("')");
				   if(blankRefTaskType.size()>0)
					    sWhereBuilder.appendAND().appendStringForIN("TASK_TYPE",blankRefTaskType.toArray(new String[blankRefTaskType.size()]));
				   else
					    sWhereBuilder.appendAND().append(" 1=2 ");
				sWhereBuilder.appendCloseParenthesis()
				  .appendCloseParenthesis();
		
		}
		return sWhereBuilder;
	}
	
	
	/**
	 * Lists outbound-picking task types at the node whose PRIMARY_TASK_REFERENCE compares greater
	 * than a single space, meaning a non-blank value; at most 1000 rows are read.
	 */
	private List<String> getOBPTaskTypeClauseForNonBlankTaskReference(YFSContext ctx,String node) {
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", node);
		builder.appendAND().appendString("ACTIVITY_GROUP_ID", "=", "OUTBOUND_PICKING");
		builder.appendAND().append("(PRIMARY_TASK_REFERENCE > ' ')");
		List<YFS_Task_Type> oTaskTypes = YFS_Task_TypeDBHome.getInstance().listWithWhere(ctx,builder,1000);
		List<String> taskTypes = new ArrayList<String>();
		Iterator<YFS_Task_Type> itr = oTaskTypes.iterator();
		while(itr.hasNext()) {
			taskTypes.add((itr.next().getTask_Type()));
		}
		return taskTypes;
	}

	/**
	 * Counterpart of the method above: matches a reference that is a single space or the empty
	 * string, with the same 1000-row cap.
	 */
	private List<String> getOBPTaskTypeClauseForBlankTaskReference(YFSContext ctx,String node) {
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", node);
		builder.appendAND().appendString("ACTIVITY_GROUP_ID", "=", "OUTBOUND_PICKING");
		builder.appendAND().append("(PRIMARY_TASK_REFERENCE = ' ' OR PRIMARY_TASK_REFERENCE = '')");
		List<YFS_Task_Type> oTaskTypes = YFS_Task_TypeDBHome.getInstance().listWithWhere(ctx,builder,1000);
		List<String> taskTypes = new ArrayList<String>();
		Iterator<YFS_Task_Type> itr = oTaskTypes.iterator();
		while(itr.hasNext()) {
			taskTypes.add((itr.next().getTask_Type()));
		}
		return taskTypes;
	}

	/**
	 * Builds one NOT IN clause per reference name and joins them with OR, so a task matches when
	 * it falls outside the excluded values of at least one reference column. Returns null when
	 * nothing is in consideration.
	 */
	private PLTQueryBuilder getNotInReferencesWhereClause() {
		
		Map referencesAlreadyConsidered = getReferencesInConsideration();
		if (null == referencesAlreadyConsidered
				|| referencesAlreadyConsidered.size() == 0) {
			return null;
		}
		String sPrimaryRefKey = null;
		PLTQueryBuilder notInReferenceClause = new PLTQueryBuilder(false);
		Set referenceValues = null;
		for (Iterator iter = referencesAlreadyConsidered.keySet().iterator(); iter
				.hasNext();) {
			sPrimaryRefKey = (String) iter.next();
			referenceValues = (Set) referencesAlreadyConsidered
					.get(sPrimaryRefKey);
			// Map keys are attribute names; they are turned into task table column names before
			// going into SQL.
			sPrimaryRefKey = YFS_TaskDBHome.getInstance().getColumnName(
					sPrimaryRefKey);
			notInReferenceClause.appendOpenParenthesis().appendQueryBuilder(
					getNotInClause(sPrimaryRefKey, referenceValues))
					.appendCloseParenthesis();
			if (iter.hasNext()) {
				notInReferenceClause.appendOR();
			} else {
				break;
			}
		}
		return notInReferenceClause;
	}

	/**
	 * Selects this location's status-1400 tasks held for inventory shortage, limited to
	 * outbound-picking task types at the node.
	 */
	PLTQueryBuilder getFromLocationWhereClause(YFSContext ctx, String sShipNode, String sLocationId) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", sShipNode)
		.appendAND()
		.appendString("IS_SUMMARY_TASK", "=", "N")
		.appendAND()
		.appendString("SOURCE_LOCATION_ID", "=", sLocationId)
		.appendAND()
		.appendString("TASK_STATUS", "=", "1400")
		.appendAND()
		.appendString("HELD_FOR_INVENTORY_SHORTAGE", "=", "Y")
		.appendAND()
		.appendQueryBuilder(getOBPTaskTypeClause(ctx, sShipNode));
		return sWhereBuilder;
	}

	/**
	 * Same held-task filter as getFromLocationWhereClause, but for every other source location and
	 * limited to the given reference clause.
	 */
	PLTQueryBuilder getForReferencesWhereClause(YFSContext ctx, PLTQueryBuilder sInReferenceClause, String locationInConsideration, String sNode) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", sNode)
		.appendAND()
		.appendString("IS_SUMMARY_TASK", "=", "N")
		.appendAND()
		.appendString("SOURCE_LOCATION_ID", "<>", locationInConsideration)
		.appendAND()
		.appendString("TASK_STATUS", "=", "1400")
		.appendAND()
		.appendString("HELD_FOR_INVENTORY_SHORTAGE", "=", "Y")
		.appendAND()
		.appendOpenParenthesis()
		.appendQueryBuilder(sInReferenceClause)
		.appendCloseParenthesis()
		.appendAND()
		.appendQueryBuilder(getOBPTaskTypeClause(ctx, sNode));
		return sWhereBuilder;
	}

	/**
	 * Groups the tasks' primary reference values under their reference names, then ORs one IN
	 * clause per name. Example: name K1 with values A and B plus name K2 with value C gives
	 * "(K1col IN ( 'A' , 'B' )) OR (K2col IN ( 'C' ))". The order of names follows HashMap
	 * iteration. Returns null when no task supplies both a name and a value.
	 */
	private PLTQueryBuilder getInReferencesClause(List taskList) {
		PLTQueryBuilder inReferenceClause = new PLTQueryBuilder(false);
		YFS_Task task = null;
		String sPrimaryRefKey = null;
		String sPrimaryRefValue = null;
		Map referencesGroupedByPrimaryReference = new HashMap();
		Set referenceValues = null;
		for (Iterator iter = taskList.iterator(); iter.hasNext();) {
			task = (YFS_Task) iter.next();
			sPrimaryRefKey = task.getTaskType().getPrimary_Task_Reference();
			if (!YFCObject.isVoid(sPrimaryRefKey)) {
				sPrimaryRefValue = (String) task
						.getAttrForXMLName(sPrimaryRefKey);
			}
			// Tasks whose type has no primary reference, or whose reference attribute is void, add
			// nothing to the clause.
			if (YFCObject.isVoid(sPrimaryRefKey)
					|| YFCObject.isVoid(sPrimaryRefValue)) {
				continue;
			}
			referenceValues = (Set) referencesGroupedByPrimaryReference
					.get(sPrimaryRefKey);
			if (YFCObject.isNull(referenceValues)) {
				referenceValues = new HashSet();
				referencesGroupedByPrimaryReference.put(sPrimaryRefKey,
						referenceValues);
			}
			referenceValues.add(sPrimaryRefValue);
		}
		if (referencesGroupedByPrimaryReference.size() == 0) {
			return null;
		}
		
		for (Iterator iter = referencesGroupedByPrimaryReference.keySet()
				.iterator(); iter.hasNext();) {
			sPrimaryRefKey = (String) iter.next();
			referenceValues = (Set) referencesGroupedByPrimaryReference
					.get(sPrimaryRefKey);
			//get the column name field
			sPrimaryRefKey = YFS_TaskDBHome.getInstance().getColumnName(
					sPrimaryRefKey);
			inReferenceClause.appendOpenParenthesis().appendQueryBuilder(
					getInClause(sPrimaryRefKey, referenceValues))
					.appendCloseParenthesis();
			if (iter.hasNext()) {
				inReferenceClause.appendOR();
			} else {
				break;
			}
		}
		return inReferenceClause;
	}

	private Map getHeldReferencesToConsider() {
		return this.heldReferencesToConsider;
	}

	/**
	 * Open-status tasks always qualify. A task type without a primary reference is treated as the
	 * dummy reference with value "0". A void value disqualifies the task. When considerRefMap is
	 * false or the map is null or empty, the task qualifies; otherwise both its reference name and
	 * its value must be in the map.
	 */
	private boolean considerForSolving(YFSContext ctx, YFS_Task task, boolean considerRefMap) {
		if(task.isTaskInOpenStatus()) return true;
		String refKey = task.getTaskType().getPrimary_Task_Reference();
		String refVal = null;
		if(YFCObject.isVoid(refKey)) {
			refKey = YCPReleaseTaskUtil.DUMMY_PRIMARY_REFERCENCE;
			refVal = "0";
		} else {
			refVal = (String) task.getAttrForXMLName(refKey);
		}
		if(YFCObject.isVoid(refVal)) {
			return false;
		}
		if(!considerRefMap) {
			return true;
		}
		Map map = getHeldReferencesToConsider();
		if(null == map || map.size() ==0) {
			return true;
		}
		if(!map.containsKey(refKey)) {
			return false;
		}
		Set refvalues = (Set) map.get(refKey);
		// The map's values are assumed to be Sets; a key mapped to null would throw here.
		if(!refvalues.contains(refVal)) {
			return false;
		}
		return true;
	}

	private String getLocationInConsideration() {
		return oLocation.getLocation_Id();
	}

	private boolean isEmptyLocation() {
		return bLocationIsEmpty;
	}

	/**
	 * Restricts queries to task types of the OUTBOUND_PICKING activity group at the node; when
	 * none are configured it writes " (1=2) " so the whole query matches nothing.
	 */
	PLTQueryBuilder getOBPTaskTypeClause(YFSContext ctx, String sShipNode) {
		PLTQueryBuilder taskTypeClauseBuilder = new PLTQueryBuilder(false);

		Map<String, String> oCriteriaMap = new HashMap<String, String>();
		oCriteriaMap.put("ORGANIZATION_CODE", sShipNode);
		oCriteriaMap.put("ACTIVITY_GROUP_ID", "OUTBOUND_PICKING");
		List<String> oTaskTypes = QueryBuilderUtil
				.getConfigData(ctx, "TaskType", oCriteriaMap,
						YFS_Task_TypeDBHome.getInstance());
		if (oTaskTypes.size() > 0) {
			taskTypeClauseBuilder.appendStringForIN("TASK_TYPE", oTaskTypes
					.toArray(new String[oTaskTypes.size()]));
		} else {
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
	 * Writes "COLUMN IN ( 'a' , 'b' )" or "NOT IN" in chunks of at most 999 values, and chunks are
	 * joined with OR for IN and with AND for NOT IN. For example, 1500 values give one list of 999,
	 * " OR " (or " AND "), then one list of 501.
	 * values must hold at least one element, because the first next() call runs without a
	 * hasNext() check.
	 */
	private PLTQueryBuilder prepareClauseForIn(String columnName, Set values,
			boolean IN_CLAUSE) {
		PLTQueryBuilder inClause = new PLTQueryBuilder(false);
		// counter counts down the free slots in the current list; starting it at the limit makes
		// the first value open a new "IN (" list.
		int inClauseLimit = 999, counter = inClauseLimit;
		String value = null;
		Iterator iter = values.iterator();
		while (true) {
			value = (String) iter.next();
			if (counter == inClauseLimit) {
				inClause.append(columnName);
				if (IN_CLAUSE) {
					inClause.append(" IN (");
				} else {
					inClause.append(" NOT IN (");
				}
			}
			// quotes inside the value are doubled so it stays a literal
			inClause.append(" '").append(value == null ? value : value.replace("'", "''")).append("' ");
			// After the 999th value of a list, counter reaches 0, so the list is closed even if
			// more values remain.
			if (--counter > 0 && iter.hasNext()) {
				inClause.append(", ");
				continue;
			}
			inClause.append(" ) ");
			if (iter.hasNext()) {
				// Only a list that ended full (counter 0) with values left reopens, with OR for IN
				// or AND for NOT IN. With 1000 values, values 1 to 999 fill the first list and
				// value 1000 starts a second list.
				if (counter == 0) {
					counter = inClauseLimit;
					inClause.append(IN_CLAUSE ? " OR " : " AND ");
				}
			} else {
				break;
			}
		}
		return inClause;
	}

	/**
	 * Loaded in the constructor; supplies the location id and the inventory check.
	 */
	private YFS_Location oLocation = null;
	/**
	 * True when the location had no inventory at construction; makes getOutGoingPendingTasks
	 * return an empty list.
	 */
	private boolean bLocationIsEmpty = false;
	/**
	 * Reference name to Set of values, supplied by the constructor's caller and read only through
	 * getHeldReferencesToConsider.
	 */
	private Map heldReferencesToConsider = null;
}
