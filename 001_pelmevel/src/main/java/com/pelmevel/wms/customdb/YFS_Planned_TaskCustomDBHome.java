package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.Iterator;
import java.util.List;

/**
 * Home class for entity YFS_Planned_Task , contains custom
 * methods to access this entity.
 *
 */
public class YFS_Planned_TaskCustomDBHome extends YFCObject {
	public static YFS_Planned_TaskCustomDBHome getInstance() {
		if(instance == null) {
				instance = new YFS_Planned_TaskCustomDBHome();
		}
		return instance;
	}

	private YFS_Planned_TaskCustomDBHome() {
		//Constructor
	}

	public long getRequiredCapacity(YFSContext ctx, String entityName, List entities) {

		// A null or empty list returns 0 without a query. The where-clause builder reads the first
		// entity unconditionally, so it must never get an empty list.
		if (isVoid(entities) || entities.size() == 0) {
			return 0;
		}

		//building the Where clause with conditions like
		//Entity_Key in values(given list) and
		//Completed <> 'Y' and
		//Entity_Name ='ENTITY_NAME'(given)
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereClauseForOpenPlannedTasks(builder, entityName, entities);

		//Get the Sum of Required Capacity from Planned_Task where
		//Entity_Key refers to the Key in the given entities list and the task is not completed
		List plannedTasks = YFS_Planned_TaskDBHome.getInstance().
	        listWithWhere(ctx, builder, Integer.MAX_VALUE);

		// Required_Capacity is summed in hours and returned in whole minutes, truncated. For
		// example, 1.25 + 0.5 hours gives 105 minutes.
		double remainingHours = 0.0;

		YFS_Planned_Task plannedTask = null;

		Iterator iter = plannedTasks.iterator();
		while (iter.hasNext()) {
			plannedTask = (YFS_Planned_Task)iter.next();
			remainingHours += plannedTask.getRequired_Capacity();
		}
		// hours converted to minutes
		return (long) (remainingHours * 60);
	}

	PLTQueryBuilder getWhereClauseForOpenPlannedTasks(PLTQueryBuilder builder, String entityName, List entities) {

		builder.appendString("COMPLETED", "<>", "Y"); //Completed != Y
		builder.appendAND();
		builder.appendString("ENTITY_NAME", "=", entityName); //'entityName'

		if (entities.size() > 0)
			builder.appendAND(); //AND

		if (entities.size() > 0)
			builder.appendOpenParenthesis(); //(

		//Assuming, this list will have atleast one item
		YFCEntity entity = null;

		// Keys are split into IN lists of at most 1000, joined by OR inside one outer pair of
		// parentheses. For example, 2500 keys give IN lists of 1000, 1000 and 500.
		int inClauseLimit = 1000; //maximum number of keys in one IN list
		int counter = inClauseLimit;
		Iterator iter = entities.iterator();
		while (true) {
			entity = (YFCEntity)iter.next();
			if (counter == inClauseLimit) {
				builder.append("ENTITY_KEY IN"); //Entity_Key IN (
				builder.appendOpenParenthesis(); //(
			}
			builder.append("'" + entity.getPrimaryKey() + "'"); //'ENTITY_KEY'
			if (--counter > 0 && iter.hasNext())
				builder.append(","); //'ENTITY_KEY',... the counter keeps the number of keys per IN list within the limit
			else {
				builder.appendCloseParenthesis(); //')'
				if (iter.hasNext()) {
					// The counter reaches 0 only after a full list of 1000, and only then is a new
					// IN list opened.
					if (counter == 0) {
						counter = inClauseLimit;
						builder.appendOR(); // OR
					}
				}
				else {
					if (entities.size() > 0)
						builder.appendCloseParenthesis(); //)
					return builder;
				}
			}
		}
	}

	private static YFS_Planned_TaskCustomDBHome instance= null;
}
