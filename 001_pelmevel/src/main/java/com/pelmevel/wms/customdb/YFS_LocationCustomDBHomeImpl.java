/*
 * Resolves a node's warehouse locations and groups them by aisle for task work. A single location
 * lookup goes through the WMS cache. populateAisleLocationMapFromTaskQuery gathers the source and
 * target locations of tasks in one of two ways: it runs the task query and feeds its location ids
 * into IN clauses, or it builds an OR clause from an in-memory task list. It then fills the
 * caller's location map, keyed by trimmed location id. For each distinct aisle number and suffix,
 * it reloads that aisle's locations and stores their distinct X and Y coordinates with the full
 * list in the caller's aisle map.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_AisleDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFS_LocationCustomDBHomeImpl implements YFS_LocationCustomDBHome {
    

    /**
     * Looks up a location of the node from the cache.
     *
     * @param oEnv
     * @param location 
     * @param node
     * @return YFS_Location
     */
    @Override
    public YFS_Location getLocationFromLocationId(YFSContext oEnv, String location, String node) {
     return WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", location, node, false, false, false);
    }

    /**
     * Based on the task builder (or, when it is void, the task list) passed, it will prepare
     * a hash map of AisleSuffix and the coordinate lists and Location objects of that aisle,
     * and a HashMap of LocationIds and Location objects.
     * @param oEnv 
     * @param node 
     * @param taskBuilder  Task query
     * @param taskList 
     * @param locMap  HashMap of LocationIds and Location objects.
     * @param aisleSuffixMap  HashMap of AisleSuffix and maps holding XCordList, YCordList and LocationList.
     */
    @Override
    public void populateAisleLocationMapFromTaskQuery(YFSContext oEnv, String node, PLTQueryBuilder taskBuilder, List taskList,
                                                      HashMap locMap, HashMap aisleSuffixMap) {
        Set<YFS_Location> lLocation = new HashSet<YFS_Location>();
        // Column list handed to every location listWithWhere call in this method.
        Set set = new HashSet();
        set.add("AisleNumber");
        set.add("AisleSuffix");
        set.add("XCoOrdinate");
        set.add("YCoOrdinate");
        set.add("ZCoOrdinate");
        set.add("LevelNumber");
        set.add("LocationId");
        set.add("MoveInSeqNo");
        set.add("MoveOutSeqNo");
        set.add("LocationKey");
        // With a task query, tasks are read twice, once for source ids and once for target ids,
        // each giving its own IN query; otherwise the list's ids are OR-ed into one query.
        if (! YFCObject.isVoid(taskBuilder)) {
            PLTQueryBuilder builderSrc = new PLTQueryBuilder();
            getWhereForLocation(oEnv, builderSrc, node, taskBuilder, "SourceLocationId");
            PLTQueryBuilder builderTar = new PLTQueryBuilder();
            getWhereForLocation(oEnv, builderTar, node, taskBuilder, "TargetLocationId");
            lLocation.addAll(YFS_LocationDBHome.getInstance().listWithWhere(oEnv, builderSrc, Integer.MAX_VALUE, set));
            lLocation.addAll(YFS_LocationDBHome.getInstance().listWithWhere(oEnv, builderTar, Integer.MAX_VALUE, set));
        }
        else {
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getLocationWhereClause(builder, taskList, node);
            lLocation.addAll(YFS_LocationDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE, set));
        }
       
        // Keyed by aisle number joined to suffix, so aisle 12 with suffix "A" gives "12A" and all
        // locations of one aisle collapse to one entry.
        HashMap aisleSuffMap = new HashMap();
        YFS_Location oLoc =  null;
        cat.verbose("<!----Now I will prepare the Location and Aisle maps--->");
        for (Iterator iterator = lLocation.iterator(); iterator.hasNext();) {
            oLoc = (YFS_Location) iterator.next();
            // Keys are trimmed, so callers must trim ids before looking them up.
            locMap.put(oLoc.getLocation_Id().trim(),oLoc);

            HashMap map = new HashMap();
            // Kept as a string because getWhereClauseForAisle parses it back with new Long.
            map.put("Aisle", oLoc.getAisle_Number() + "");
            map.put("Suffix", oLoc.getAisle_Suffix());
            aisleSuffMap.put(oLoc.getAisle_Number() + oLoc.getAisle_Suffix(), map);
        }
        for (Iterator iterator = aisleSuffMap.keySet().iterator(); iterator.hasNext();) {
            String aisleSuffix = (String) iterator.next();
            HashMap map = (HashMap) aisleSuffMap.get(aisleSuffix);
            String aisle = (String) map.get("Aisle");
            // A void suffix is matched as a single blank in the aisle query.
            String suffix = " ";
            if (! YFCObject.isVoid((String) map.get("Suffix"))) {
                suffix = (String) map.get("Suffix");
            }
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getWhereClauseForAisle(builder, node, aisle, suffix);

            // Loads every location of the aisle on the node, not only those the tasks reference,
            // so the coordinate lists cover the whole aisle.
            List lLoc = YFS_LocationDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE, set );
            List xCordinateList = new ArrayList();
            List yCordinateList = new ArrayList();
            HashMap cordLocMap = new HashMap();
            for (Iterator ite = lLoc.iterator(); ite.hasNext();) {
                YFS_Location oLocation = (YFS_Location) ite.next();
                // Coordinates are compared as strings and keep first-seen order, so X values 5, 5,
                // 7 give ["5", "7"]; contains is a linear scan for each location.
                if (! xCordinateList.contains(oLocation.getX_Co_Ordinate() + "")) {
                    xCordinateList.add(oLocation.getX_Co_Ordinate() + "");
                }
                if (! yCordinateList.contains(oLocation.getY_Co_Ordinate() + "")) {
                    yCordinateList.add(oLocation.getY_Co_Ordinate() + "");
                }
            }
            cordLocMap.put("XCordList", xCordinateList);
            cordLocMap.put("YCordList", yCordinateList);
            cordLocMap.put("LocationList", lLoc);
            // One entry per aisle key; an existing entry in the caller's map with the same key is
            // replaced.
            aisleSuffixMap.put(aisleSuffix, cordLocMap);
        }
    }

    /**
	 * Creates the Location WHERE clause
	 * 
	 * @param env YFSContext
	 * @param builder PLTQueryBuilder
	 * @param node String
	 * @param taskBuilder PLTQueryBuilder
	 * @param locColumn String
	 * @return PLTQueryBuilder
	 */
	private PLTQueryBuilder getWhereForLocation(YFSContext env, PLTQueryBuilder builder, String node,
			PLTQueryBuilder taskBuilder, String locColumn) {
		// Runs the task query here, so each call executes taskBuilder once.
		Set<String> taskLocationList = getTaskLocationSet(env, locColumn, taskBuilder);
		builder.appendString("NODE_KEY", "=", node);
		// The set has already removed duplicate ids before they become IN values.
		builder.appendAND().appendStringForIN("LOCATION_ID", taskLocationList.toArray(new String[taskLocationList.size()]));
		return builder;
	}

	private Set<String> getTaskLocationSet(YFSContext env, String locColumn, PLTQueryBuilder taskBuilder) {
		// Capacity 1000 and load factor 2 only tune hashing and cap nothing.
		Set<String> locationIDList = new HashSet<String>(1000, 2);
		Set<String> taskColSet = new HashSet<String>();
		taskColSet.add("TaskId");
		taskColSet.add(locColumn);
		// Fetches only the task id and the requested location column.
		List<YFS_Task> taskList = YFS_TaskDBHome.getInstance().listWithWhere(env, taskBuilder, Integer.MAX_VALUE, taskColSet);
		if (taskList.size() > 0) {
			Iterator<YFS_Task> itr = taskList.iterator();
			while (itr.hasNext()) {
				YFS_Task oTask = itr.next();
				// Reads the column by the same XML name that was put in taskColSet, for example
				// "SourceLocationId".
				String locationId = (String) oTask.getAttrForXMLName(locColumn);
				cat.verbose("Task:" + oTask.getTask_Id() + "  " + locColumn + " :" + locationId);
				locationIDList.add(locationId);
			}
		}
		return locationIDList;
	}

    /**
     * Adds node, aisle number and suffix equality tests, with column names taken from the
     * user-aisle home; new Long throws NumberFormatException when aisleNumber is not numeric.
     */
    PLTQueryBuilder getWhereClauseForAisle (PLTQueryBuilder builder, String node, String aisleNumber, String suffix) {
        builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("Node"), "=", node);
        builder.appendAND();
        builder.appendLong(YFS_User_AisleDBHome.getInstance().getColumnName("AisleNumber"), "=", new Long(aisleNumber).longValue());
        builder.appendAND();
        builder.appendString(YFS_User_AisleDBHome.getInstance().getColumnName("AisleSuffix"), "=", suffix);
        return builder;
    }


    /**
     * Builds the Where clause using the source and target locations of the
     * task list
     *
     * @param builder
     * @param taskList
     * @param node
     * @return the builder passed in
     */
    PLTQueryBuilder getLocationWhereClause(PLTQueryBuilder builder, List taskList, String node) {
        // Tasks with source A and target B, then source C, give NODE_KEY = node AND (LOCATION_ID =
        // A OR LOCATION_ID = B OR LOCATION_ID = C); if no task has an id, only the node condition
        // remains.
        builder.appendString("NODE_KEY", "=", node);
        boolean bFirst = true;
        for (Iterator i = taskList.iterator(); i.hasNext();) {
            YFS_Task oTask = (YFS_Task) i.next();
            //If sourceLocationID available
            if (! YFCObject.isVoid(oTask.getSource_Location_Id())) {
                // The AND and open parenthesis are written only before the first non-void id;
                // every later id is joined with OR.
                if (bFirst) {
                    builder.appendAND().appendOpenParenthesis();
                    bFirst = false;
                }
                else {
                    builder.appendOR();
                }
                builder.appendString("LOCATION_ID", "=", oTask.getSource_Location_Id());
            }
            //If TargetLocationID available
            if (! YFCObject.isVoid(oTask.getTarget_Location_Id())) {
                if (bFirst) {
                    builder.appendAND().appendOpenParenthesis();
                    bFirst = false;
                }
                else {
                    builder.appendOR();
                }
                builder.appendString("LOCATION_ID", "=", oTask.getTarget_Location_Id());
            }
        }
        // Closes the parenthesis only when one was opened.
        if (! bFirst) {
            builder.appendCloseParenthesis();
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Where Clause for locations: " + builder.getReadableWhereClause());
        }
        return builder;
    }

    /**
     * Shared by every method; assigned once in the static block when the class loads.
     */
    private static YFCLogCategory cat;

    static {
        cat = YFCLogCategory.instance(YFS_LocationCustomDBHomeImpl.class);
    }
}
