package com.pelmevel.wms.em.server;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.em.server.YCPTripManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfs.core.YFSObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Adds WMS productivity measurement to YCPTripManager; the inherited getContext() supplies the
 * context used by the database and factory calls below.
 */
public class WMSTripManager extends YCPTripManager {

    /**
     * Shared by all instances; besides logging, its beginTimer/endTimer pairs bracket getMetrics
     * and the distance and weight helpers.
     */
    private static YFCLogCategory cat = YFCLogCategory
            .instance(WMSTripManager.class);

    public WMSTripManager() {
        this(null);
    }

    public WMSTripManager(YFSContext oEnv) {
        super(oEnv);
    }

    /*
     * Marks the task as not to be considered for crediting its LPN when
     * another task in the list has the task's source LPN as target LPN and
     * the same start time stamp.
     */
    protected void checkTasks(YFS_Task task, List taskList) {
        // Scans the whole list, which may include task itself, and stops at the first match; this
        // method only ever sets the attribute to "N" and never clears it, so a task stays marked
        // across calls.
        Iterator i = taskList.iterator();
        YFS_Task oTask;
        while (i.hasNext()) {
            oTask = (YFS_Task) i.next();
            // Both the LPN link and an identical start time stamp are needed. Example: task B's
            // target LPN is P9 and task A's source LPN is P9, both started at the same stamp, so A
            // is marked; a task whose own source and target LPN match is marked too, since it is
            // compared with itself.
            if (YFCObject.equals(task.getSource_LPN_No(), oTask.getTarget_LPN_No()) &&
                    task.getStart_Time_Stamp().equals(oTask.getStart_Time_Stamp())) {
                // getMetrics reads this attribute and leaves the source LPN of a marked task out
                // of its distinct case and pallet counts.
                task.setAttribute("TO_BE_CONSIDERED_FOR_CREDITING_LPN", "N");
                break;
            }
        }
    } //end checkTasks()


    /* gets the classification code of the item for this task. Uses Factory to get this
       information */
    public String getItemClassificationCode(YFSContext ctx, YFS_Task oTask) {
        // Looks up the enterprise's classification definition for the fixed purpose, loads the
        // item as seen at the task's node and unit of measure, and returns, as text, the value of
        // the item attribute that the definition names. Each failed step yields an empty string
        // rather than null.
        if (cat.isDebugEnabled())
            cat.debug("<------------inside getItemClassification------------->");
        String sEnterpriseCode = oTask.getEnterprise_Key();
        String sItemId = oTask.getItem_Id();

        // purpose for which the item classification is looked up; it decides
        // which item attribute holds the classification code
        String purpose = "Productivity";
        if (YFCLogUtil.isVerboseEnabled())
            cat.verbose("ItemId--> " + sItemId + "EnterpriseCode-> " + sEnterpriseCode
                    + "purpose-> " + purpose + "UOM-> " + oTask.getUnit_Of_Measure());
        // The struct's sItemXMLAttributeName later selects which item attribute to read; a null
        // struct means the enterprise has no classification for this purpose.
        YCMClassificationPurposeStruct oClassStruct = YCMFactory.getInstance()
                .getItemFactory().getClassificationForPurpose(ctx,
                        sEnterpriseCode, purpose);
        // No classification for the purpose, or no item id on the task, gives an empty code
        // without loading the item.
        if (oClassStruct == null || YFCObject.isVoid(sItemId))
            return "";
        // The item is fetched for the task's node, enterprise, item id and unit of measure, with
        // the two trailing arguments passed as empty strings.
        YFS_Item oItem = YCMFactory.getInstance().getItemFactory()
                .getNodeItemDetails(ctx, oTask.getOrganization_Code(),
                        sEnterpriseCode, sItemId, oTask.getUnit_Of_Measure(), "", "");
        if (YFCObject.isVoid(oItem))
            return "";
        // The attribute is looked up by its XML name; a missing value returns "" and any other
        // object is returned in its toString() form.
        Object value = oItem
                .getAttrForXMLName(oClassStruct.sItemXMLAttributeName);
        if (value != null) {
            if (cat.isDebugEnabled())
                cat.debug("Return value -->" + value.toString());
            return value.toString();
        } else {
            return "";
        }
    }


    /**
     * getMetrics - Given a list of tasks (a trip or an operator batch) and a
     * productivity type will get all metrics required for productivity
     * calculation
     *
     * @param taskList
     * @param oProdType
     * @return - a Hash map containing all metrics
     */
    public HashMap getMetrics(List taskList,
                              YFS_Productivity_Type oProdType, HashMap locMap, HashMap aisleSuffLocMap) {
        // Assigned only at the end of the try block, so if any step throws, the exception
        // propagates and nothing is returned; the finally block still stops the timer started
        // next.
        HashMap map;
        cat.beginTimer("getMetrics");
        try {
            /*
             * Determine whether the following metrics need to be considered
             * Horizontal Distance/Vertical Distance, Source Level (YES/NO),
             * Target Level (YES/NO), Weight (based on Minutes Per Unit Weight
             * or Planned Per Unit Weight (YES/NO))
             */
            boolean findHoriDist = true;
            boolean findVerDist = true;
            boolean findWeight = true;
            boolean findSrcLevel = true;
            boolean findTargetLevel = true;

            // Every flag starts true, so with no productivity type every metric is computed; with
            // a type, a metric is computed only when its applicability field is exactly "Y".
            if (oProdType != null) {
                if (!YFCObject.equals("Y", oProdType
                        .getIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl()))
                    findHoriDist = false;
                if (!YFCObject.equals("Y", oProdType
                        .getIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl()))
                    findVerDist = false;
                if (!YFCObject.equals("Y", oProdType
                        .getIs_Allowed_Mins_Per_Source_Level_Appl()))
                    findSrcLevel = false;
                if (!YFCObject.equals("Y", oProdType
                        .getIs_Allowed_Mins_Per_Target_Level_Appl()))
                    findTargetLevel = false;
                // Weight is needed when either the minutes-per-unit-weight or the
                // planned-per-unit-weight setting applies; both must be other than "Y" to skip it.
                if (!YFCObject.equals("Y", oProdType
                        .getIs_Allowed_Mins_Per_Unit_Weight_Appl())
                        && !YFCObject.equals("Y", oProdType
                        .getIs_Planned_Per_Unit_Wt_Appl()))
                    findWeight = false;
            }

			/*
             * Load the locations used by the tasks in a hash map
	 	     */
            if ((locMap == null || aisleSuffLocMap == null)
                    && (findSrcLevel || findTargetLevel || findHoriDist || findVerDist)) {
                // Reached only when at least one map is missing and a location-based metric is
                // enabled; then both maps are rebuilt, even one the caller did pass. They are new
                // local objects, so the caller's references are not updated, and passing prebuilt
                // maps is how one load is reused across several calls. The node comes from the
                // first task only, and an empty list leaves the maps as given.
                if (taskList.size() > 0) {
                    aisleSuffLocMap = new HashMap();
                    locMap = new HashMap();
                    String sNode = ((YFS_Task) taskList.get(0))
                            .getOrganization_Code();
                    // Fills locMap with location id to YFS_Location, and aisleSuffLocMap with
                    // aisle-number-plus-suffix keys to maps holding "XCordList", "YCordList" and
                    // "LocationList", the shape read back in the task loop and in
                    // calculateHorizontalDistance.
                    YFS_LocationCustomDBHome.instance
                            .populateAisleLocationMapFromTaskQuery(getContext(), sNode, null,
                                    taskList, locMap, aisleSuffLocMap);
                }
            }

            // for task metrics
            long dNoOfUnits = 0;
            long dNoOfCases = 0;
            long dNoOfPallets = 0;
            long dNoSrcLocVis = 0;
            long dNoSrcAisVis = 0;
            long dNoTrgLocVis = 0;
            long dNoTrgAisVis = 0;
            long dNoOfItems = 0;
            long dNoOfTasks = 0;
            long dNoSrcLevels = 0;
            long dNoTrgLevels = 0;
            double totalWeight = 0;

            // distance metrics
            double dHoriDist = 0;
            double dVerDist = 0;

            // Consolidated tasks count once per consolidated id, unlike the unit and LPN counts
            // below, which look at every task.
            dNoOfTasks = getNumberOfTasks(taskList);

            // Used as sets of location ids with a placeholder value; their sizes become the
            // visited-location counts, and the containsKey checks in the loop make a location's
            // level count only on the first task that reaches it.
            HashMap oSourceLocMap = new HashMap();
            HashMap oTargetLocMap = new HashMap();

            // All hash maps created while looping through tasks
            HashMap oSourceAislesMap = new HashMap();
            HashMap oTargetAislesMap = new HashMap();

            // Maps to get number of distinct items/cases/pallets
            Set caseSet = new HashSet();
            // Sets of LPN numbers and item ids, so the same case, pallet or item seen on several
            // tasks counts once.
            Set palletSet = new HashSet();
            Set itemsSet = new HashSet();

            // trip locations, sorted by time stamp or move sequence
            SortedMap oTripDistance = new TreeMap(new CompareTimeStamp(this));

            // One pass over every task: quantities are summed after a cast to long, which drops
            // any fractional part of each quantity, while distance stops are gathered into
            // oTripDistance, whose key order, not the list order, decides the travel sequence.
            for (Iterator i = taskList.iterator(); i.hasNext();) {
                YFS_Task oTask = (YFS_Task) i.next();
                // add the units per task
                dNoOfUnits += (long) oTask.getQuantity();

                // add to the set with distinct cases and pallets LPN number
                if (YFSObject.equals(oTask.getSource_LPN_Type(), "Case")
                        && !"N".equals(oTask
                        .getAttribute("TO_BE_CONSIDERED_FOR_CREDITING_LPN"))) {
                    // Only a source LPN of type "Case" or "Pallet" is counted, and a task marked
                    // "N" by checkTasks adds to neither set; any other LPN type is not counted.
                    caseSet.add(oTask.getSource_LPN_No());
                } else if (oTask.getSource_LPN_Type().equals("Pallet")
                        && !"N".equals(oTask
                        .getAttribute("TO_BE_CONSIDERED_FOR_CREDITING_LPN"))) {
                    palletSet.add(oTask.getSource_LPN_No());
                }

                // add to the location hash map
                if (!YFCObject.isVoid(oTask.getSource_Location_Id())) {
                    if (findSrcLevel) {
                        // The level is read from locMap and added only when the task has both a
                        // source and a target location and the source id has not yet been put into
                        // oSourceLocMap. Example: tasks picking from L1 (level 3) twice and L2
                        // (level 1) once sum to 4.
                        YFS_Location oSourceLocation = (YFS_Location) locMap
                                .get(oTask.getSource_Location_Id());
                        if (!YFCObject.isVoid(oTask.getSource_Location_Id())
                                && !YFCObject.isVoid(oTask.getTarget_Location_Id()))
                            if (!oSourceLocMap.containsKey(oTask.getSource_Location_Id()))
                                dNoSrcLevels += oSourceLocation.getLevel_Number();
                    }
                    // A source that is the equipment's own location is not recorded as visited, so
                    // it does not count toward the source locations and does not stop its level
                    // from being added again on a later task.
                    if (!oTask.getSource_Location_Id().equals(
                            oTask.getEquipment_Location_Id()))
                        oSourceLocMap.put(oTask.getSource_Location_Id(), "value");
                }

                // add aisles to hash map
                if (oTask.getSource_Aisle() != 0)
                    oSourceAislesMap.put(String.valueOf(oTask.getSource_Aisle()),
                            "value");
                // As for source aisles just above, aisle 0 means no aisle and is not counted;
                // aisles are keyed by number alone, so two suffixes of the same aisle number count
                // as one aisle.
                if (oTask.getTarget_Aisle() != 0)
                    oTargetAislesMap.put(String.valueOf(oTask.getTarget_Aisle()),
                            "value");

                if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {

                    if (findTargetLevel) {
                        // Target levels follow the same rules as source levels, with oTargetLocMap
                        // as the seen set.
                        YFS_Location oTargetLocation = (YFS_Location) locMap
                                .get(oTask.getTarget_Location_Id());
                        if (!YFCObject.isVoid(oTask.getSource_Location_Id())
                                && !YFCObject.isVoid(oTask.getTarget_Location_Id()))
                            if (!oTargetLocMap.containsKey(oTask
                                    .getTarget_Location_Id()))
                                dNoTrgLevels += oTargetLocation.getLevel_Number();
                    }
                    if (!oTask.getTarget_Location_Id().equals(
                            oTask.getEquipment_Location_Id()))
                        oTargetLocMap.put(oTask.getTarget_Location_Id(), "value");
                }

                // get distinct items task
                if (!YFCObject.isVoid(oTask.getItem_Id()))
                    itemsSet.add(oTask.getItem_Id());

                // metric weight
                if (findWeight)
                    totalWeight = calculateWeight(oTask, totalWeight);

                // to calculate distances
                if (findHoriDist || findVerDist) {
                    // both source and target location must be present
                    // else distance should not be calculated.

                    if (!YFCObject.isVoid(oTask.getSource_Location_Id())
                            && !YFCObject.isVoid(oTask.getTarget_Location_Id()))
                        if (!YFCObject.isNull(oTask.getStart_Time_Stamp())
                                && !YFCObject.isNull(oTask.getEnd_Time_Stamp())) {
                            cat.debug("task added-->"
                                    + oTask.getSource_Location_Id()
                                    + "/"
                                    + oTask.getTarget_Location_Id()
                                    + "............time....."
                                    + oTask.getStart_Time_Stamp() + ";;;;;"
                                    + oTask.getEnd_Time_Stamp());
                            // Only tasks with both locations and both start and end time stamps
                            // add stops, since the non-ticket keys are those stamps.
                            addToTripDistance(oTripDistance, oTask, locMap);
                        }
                }
            }// end for

            // calculate Horizontal Distance and Vertical Distance
            if (findHoriDist || findVerDist) {
                // Distances come from the stops gathered in oTripDistance; when neither distance
                // metric is enabled they stay 0.
                if (cat.isDebugEnabled())
                    cat.debug("<--------------Caculating Distance Traversed---------->");

                // log the trip sequence
                Iterator i = oTripDistance.keySet().iterator();
                // Logging pass only: it reads each key's value, which is either one YFS_Location
                // or a List of them, and changes nothing.
                while (i.hasNext()) {
                    Object oPreviousTime = i.next();
                    if (oTripDistance.get(oPreviousTime) instanceof List) {
                        List listSequence = (List) oTripDistance.get(oPreviousTime);
                        for (Iterator iter = listSequence.iterator(); iter
                                .hasNext(); ) {
                            YFS_Location location = (YFS_Location) iter.next();
                            cat.debug("iter value:::" + oPreviousTime + "------"
                                    + location.getLocation_Id());
                        }
                    } else
                        cat.debug("iter value:::"
                                + oPreviousTime
                                + "------"
                                + ((YFS_Location) oTripDistance.get(oPreviousTime))
                                .getLocation_Id());
                }
                // Walks the keys in the comparator's order. retLocation carries the last stop of a
                // multi-location key forward as the origin of the next step, and oPreviousTime
                // holds the key of the last single-location stop. Vertical distance is built by
                // adding the Z coordinate of each stop reached, the very first one as an absolute
                // value, not by taking differences between stops.
                Object oPreviousTime;

                YFS_Location retLocation = null;
                boolean bFirst = true;
                oPreviousTime = null;
                i = oTripDistance.keySet().iterator();
                while (i.hasNext()) {
                    cat.debug("for i = dHoriDist = " + dHoriDist);
                    YFS_Location oFirstLocation = null;
                    YFS_Location oNextLocation = null;
                    if (bFirst) {
                        bFirst = false;
                        // The first key only sets up the origin; no horizontal distance is added
                        // unless it holds a list of locations.
                        oPreviousTime = i.next();
                        if (oTripDistance.get(oPreviousTime) instanceof List) {

                            YFCCounter horDist = new YFCCounter(dHoriDist);
                            YFCCounter verDist = new YFCCounter(dVerDist);

                            // With no start location, getListDistance adds the absolute Z of the
                            // list's first location plus the steps inside the list, then returns
                            // the list's last location as the origin for the next key.
                            retLocation = (YFS_Location) getListDistance(null,
                                    (List) oTripDistance.get(oPreviousTime),
                                    verDist, horDist, aisleSuffLocMap);

                            dHoriDist = horDist.doubleValue();
                            dVerDist = verDist.doubleValue();

                            cat.debug("returnlocation from the list in first"
                                    + retLocation.getLocation_Id());
                            continue;
                        } else if (null == retLocation) {
                            // A single first stop adds only its absolute Z. Example: a first stop
                            // at Z = -2 makes the vertical distance 2.
                            oFirstLocation = (YFS_Location) oTripDistance
                                    .get(oPreviousTime);
                            //calculate Vertical Distance
                            dVerDist += Math.abs(oFirstLocation.getZ_Co_Ordinate());
                            cat.debug("vertical distance1 = " + dVerDist);
                            continue;
                        } else {
                            cat.debug("returnlocation in else of first location"
                                    + retLocation.getLocation_Id());
                            oFirstLocation = retLocation;
                            continue;
                        }
                    } else {
                        // Every later key is one step from the current origin to this key's stop
                        // or stops.
                        Object oCurrentTime = i.next();

                        // The origin is the last location of the list under the previous key, if
                        // it held one. Otherwise it is the single location under the previous key.
                        if (retLocation != null)
                            oFirstLocation = retLocation;
                        else
                            oFirstLocation = (YFS_Location) oTripDistance
                                    .get(oPreviousTime);
                        if (oTripDistance.get(oCurrentTime) instanceof List) {
                            YFCCounter horCount = new YFCCounter(dHoriDist);
                            YFCCounter vertiCount = new YFCCounter(dVerDist);
                            // The counters carry the running totals in and out: getListDistance
                            // adds the step from the origin to the list's first location plus the
                            // steps within the list, and the returned last location becomes the
                            // next origin.
                            retLocation = (YFS_Location) getListDistance(
                                    oFirstLocation, (List) oTripDistance
                                    .get(oCurrentTime), vertiCount,
                                    horCount, aisleSuffLocMap);

                            dHoriDist = horCount.doubleValue();
                            dVerDist = vertiCount.doubleValue();

                            cat.debug("returnlocation from the list in second"
                                    + retLocation.getLocation_Id());
                        } else {
                            oNextLocation = (YFS_Location) oTripDistance
                                    .get(oCurrentTime);
                            // Worked trip: stops S1 (Z 2), S2 (Z 5), then a key holding [A (Z 0),
                            // B (Z 3)]. Vertical is 2 after S1, 7 after S2, 7 after A and 10 after
                            // B; horizontal is d(S1,S2) + d(S2,A) + d(A,B).
                            dHoriDist += calculateHorizontalDistance(
                                    oFirstLocation, oNextLocation,
                                    aisleSuffLocMap);
                            cat.debug("dHoriDist22222222222" + dHoriDist);
                            dVerDist += oNextLocation.getZ_Co_Ordinate();
                            // Cleared so the next step starts from this single stop, found through
                            // oPreviousTime, rather than from an older list's last location.
                            retLocation = null;
                        }
                        // Updated only for later keys, so after a list key it points to that
                        // list's key while retLocation supplies the actual origin.
                        oPreviousTime = oCurrentTime;
                    }
                    cat.debug("dHoriDist last for " + dHoriDist);
                }

                if (cat.isDebugEnabled())
                    cat
                            .debug("<-------------- Horizontal Distance Traversed = "
                                    + dHoriDist
                                    + "----Vertical  Distance Traversed = "
                                    + dVerDist);
            }
            // The visited counts are the distinct entries gathered in the loop; with an empty task
            // list every count, distance and the weight stay 0.
            dNoOfCases = caseSet.size();
            dNoOfPallets = palletSet.size();
            dNoOfItems = itemsSet.size();
            dNoTrgAisVis = oTargetAislesMap.size();
            dNoTrgLocVis = oTargetLocMap.size();
            dNoSrcAisVis = oSourceAislesMap.size();
            dNoSrcLocVis = oSourceLocMap.size();

            // Callers read the values by these exact key strings, spelling included; counts are
            // boxed as Long, distances and weight as Double.
            map = new HashMap();
            map.put("NofOfCases", new Long(dNoOfCases));
            map.put("NoOfItems", new Long(dNoOfItems));
            map.put("NoOfPallets", new Long(dNoOfPallets));
            map.put("NoOfTasks", new Long(dNoOfTasks));
            map.put("NoOfUnits", new Long(dNoOfUnits));
            map.put("NoOfSourceAislesVisited", new Long(dNoSrcAisVis));
            map.put("NumSourceLevelsVisited", new Long(dNoSrcLevels));
            map.put("NoOfSourceLocationsVisited", new Long(dNoSrcLocVis));
            map.put("NoOfTargetAislesVisited", new Long(dNoTrgAisVis));
            map.put("NumTargetLevelsVisited", new Long(dNoTrgLevels));
            map.put("NoOfTargetLocationsVisited", new Long(dNoTrgLocVis));
            map.put("HorizontalDistance", new Double(dHoriDist));
            map.put("VerticalDistance", new Double(dVerDist));
            map.put("TotalWeight", new Double(totalWeight));
        } finally {
            cat.endTimer("getMetrics");
        }
        return map;

    }// end getMetrics()


    /*
     * Adds the distances travelled through a list of locations sharing the
     * same sequence key, starting from startLocation when given, and returns
     * the last location reached
     */
    private Object getListDistance(YFS_Location startLocation, List lSequenceList,
                                   YFCCounter verDist, YFCCounter horiDist,
                                   HashMap aisleSuffLocMap) {
        // calculate the distance between the first and the second and from including
        // the second to the third
        // the distances are added to the counters passed in
        double dHoriDist = horiDist.doubleValue();
        // Every addition goes through increment on the counters passed in, so the caller must copy
        // the counters back after the call; the local copies serve only as step sizes and for
        // logging.
        double dVerDist = verDist.doubleValue();

        cat.debug("in the getlistdistance method");
        cat.debug("lSequenceList.size()" + lSequenceList.size());
        // A one-element list returns that element, so it becomes the next origin even though no
        // step inside the list is added.
        Object retLocation = lSequenceList.get(0);
        int indexOfLastLocation = 0;
        int count = lSequenceList.size();
        boolean bFirstList = true;
        cat.debug("dhoridistance in the loop while entering ::" + dHoriDist);
        // With a start location, the step from it to the list's first element is added, and that
        // element's Z is added as is, not as an absolute value.
        if (!YFCObject.isNull(startLocation)) {
            dHoriDist = calculateHorizontalDistance(startLocation
                    , (YFS_Location) lSequenceList.get(0)
                    , aisleSuffLocMap);
            dVerDist = ((YFS_Location) lSequenceList.get(0)).getZ_Co_Ordinate();
            horiDist.increment(dHoriDist);
            verDist.increment(dVerDist);
            cat.debug("vertical distance2 = " + verDist.doubleValue());
            cat.debug("dhorizontal distance before entering the list" + dHoriDist);
            // With a start location count becomes size - 1, otherwise it stays size; in both cases
            // the loop below measures each consecutive pair once, so a list of n locations adds n
            // - 1 inner steps.
            count--;
        }
        for (int iter = 0; iter < lSequenceList.size(); iter++) {
            if (bFirstList) {
                bFirstList = false;
                YFS_Location oLocation = (YFS_Location) lSequenceList
                        .get(iter);
                cat.debug("location inside the bfirstlist"
                        + oLocation.getLocation_Id());
                indexOfLastLocation = iter;
                cat.debug("indexOfLastLocation" + indexOfLastLocation);
                // Only without a start location does the first element's absolute Z count,
                // matching how getMetrics starts the vertical total on a trip's first stop.
                if (null == startLocation)
                    //calculate Vertical Distance
                    verDist.increment(Math.abs(oLocation.getZ_Co_Ordinate()));
                cat.debug("vertical distance3 = " + verDist.doubleValue());
            } else {
                if (indexOfLastLocation >= count)
                    return retLocation;
                else {
                    YFS_Location oListLocation = (YFS_Location) lSequenceList.get(indexOfLastLocation);
                    cat.debug("location outside the bfirstlist" + oListLocation.getLocation_Id() + "---------" + indexOfLastLocation);
                    cat.debug("indexOfLastLocation----" + indexOfLastLocation);
                    // indexOfLastLocation lags iter by one, so this is the step from the previous
                    // element to the current one; the current element's Z is added and it becomes
                    // the value returned.
                    YFS_Location oSecondListLocation = (YFS_Location) lSequenceList.get(indexOfLastLocation + 1);
                    cat.debug("indexOfLastLocation + 1;;;;;;;;" + (indexOfLastLocation + 1) + "------" + oSecondListLocation.getLocation_Id());
                    dHoriDist = calculateHorizontalDistance(oListLocation, oSecondListLocation, aisleSuffLocMap);
                    horiDist.increment(dHoriDist);
                    cat.debug("dhoridistance in the loop ::" + dHoriDist);
                    dVerDist = oSecondListLocation.getZ_Co_Ordinate();
                    verDist.increment(dVerDist);
                    cat.debug("vertical distance4 = " + verDist.doubleValue());
                    indexOfLastLocation++;
                    retLocation = oSecondListLocation;
                    cat.debug("returnlocation" + ((YFS_Location) retLocation).getLocation_Id());
                }
            }
        }
        return retLocation;

    }


    /*
     * Add to the trip distance, based on the time stamp or, for ticket tasks,
     * on the move sequence of the locations
     */
    private void addToTripDistance(SortedMap tripDistance, YFS_Task oTask,
                                   HashMap locMap) {
        // Each call adds the task's source and target stops to tripDistance under keys that set
        // their visiting order; a value is a single YFS_Location or, for ticket tasks, a List when
        // different locations share a key.
        cat.beginTimer("addToTripDistance");
        YFS_Task_Type oTaskType = oTask.getTaskType();
        YFS_Location location = null;
        cat.debug("oTaskType.getExecution_Device():::"
                + oTaskType.getExecution_Device());

        // Ticket tasks are ordered by the locations' move sequence numbers instead of by time
        // stamps.
        if ("Ticket".equals(oTaskType.getExecution_Device())) {
            cat.debug("in the ticket execution device loop");
            // Location ids are trimmed before the locMap lookup here, but not in the time-stamp
            // branch below.
            YFS_Location slocation = (YFS_Location) locMap.get(oTask
                    .getSource_Location_Id().trim());
            cat.debug("slocation:::::::::::::" + slocation.getLocation_Id());
            YFS_Location tlocation = (YFS_Location) locMap.get(oTask
                    .getTarget_Location_Id().trim());
            cat.debug("oTask.getTarget_Location_Id():::::::::::::"
                        + oTask.getTarget_Location_Id());
            String sourceTaskOrderBy = oTaskType.getSource_Task_Order_By();
            String targetTaskOrderBy = oTaskType.getTarget_Task_Order_By();
            String sourceSeqno = "0";
            String targetSeqno = "0";
            cat.debug("sourceTaskOrderBy:::" + sourceTaskOrderBy);
            cat.debug("slocation.getMove_In_Seq_No():::"
                        + slocation.getMove_In_Seq_No());
            cat.debug("tlocation.getMove_In_Seq_No():::"
                        + tlocation.getMove_In_Seq_No());
            cat.debug("tlocation.getMove_Out_Seq_No():::"
                        + tlocation.getMove_Out_Seq_No());
            cat.debug("slocation.getMove_Out_Seq_No():::"
                        + slocation.getMove_Out_Seq_No());
            // Keys are text: "1" before the source sequence and "2" before the target sequence,
            // with the order-by code "01" selecting the move-in number and "02" the move-out
            // number. Example: source move-in 15 and target move-out 3 give "115" and "23"; any
            // other code leaves the key at "0", which source and target then share.
            if ("01".equals(sourceTaskOrderBy)) {
                sourceSeqno = "1" + slocation.getMove_In_Seq_No();
            } else if ("02".equals(sourceTaskOrderBy)) {
                sourceSeqno = "1" + slocation.getMove_Out_Seq_No();
            }
            if ("01".equals(targetTaskOrderBy)) {
                targetSeqno = "2" + tlocation.getMove_In_Seq_No();
            } else if ("02".equals(targetTaskOrderBy)) {
                targetSeqno = "2" + tlocation.getMove_Out_Seq_No();
            }
            // A new key stores the location itself. On an existing key holding a list, the
            // location is appended unless the list already contains it; putting the same list
            // object back keeps the mapping unchanged.
            if (!tripDistance.containsKey(sourceSeqno))
                tripDistance.put(sourceSeqno, slocation);
            else {
                if (tripDistance.get(sourceSeqno) instanceof List) {
                    List locationWithSameMoveSequence = (List) tripDistance.get(sourceSeqno);
                    if (!locationWithSameMoveSequence.contains(slocation)) {
                        locationWithSameMoveSequence.add(slocation);
                        tripDistance.put(sourceSeqno, locationWithSameMoveSequence);
                    }
                } else {
                    // An existing single location with a different id is replaced by a two-element
                    // list of both; the same id leaves the entry as it is.
                    if (!((YFS_Location) tripDistance.get(sourceSeqno))
                            .getLocation_Id().equals(slocation.getLocation_Id())) {
                        List newList = new ArrayList();
                        newList.add((YFS_Location) tripDistance.get(sourceSeqno));
                        newList.add(slocation);
                        tripDistance.put(sourceSeqno, newList);
                    }
                }
            }//end else
            // The target stop is merged by the same rules under targetSeqno.
            if (!tripDistance.containsKey(targetSeqno)) {
                cat.debug("targetSeqno,(tlocation)------>" + targetSeqno + "-----------" + tlocation.getLocation_Id());
                tripDistance.put(targetSeqno, tlocation);
            } else {
                if (tripDistance.get(targetSeqno) instanceof List) {
                    cat.debug("enter the target");
                    List locationWithSameMoveSequence = (List) tripDistance.get(targetSeqno);
                    if (!locationWithSameMoveSequence.contains(tlocation)) {
                        locationWithSameMoveSequence.add(tlocation);
                        tripDistance.put(targetSeqno, locationWithSameMoveSequence);
                    }
                    cat.debug("enter the target");
                } else {
                    if (!((YFS_Location) tripDistance.get(targetSeqno)).getLocation_Id().equals(tlocation.getLocation_Id())) {
                        List newList = new ArrayList();
                        newList.add((YFS_Location) tripDistance.get(targetSeqno));
                        newList.add(tlocation);
                        tripDistance.put(targetSeqno, newList);
                    }
                }
            }

        } else {

            // put the source and target locations keyed by the task's time
            // stamps so that they are sorted by time
            boolean bEnter = true;
            // Non-ticket source stop keyed by the task's start time stamp; a location equal to the
            // task's equipment location adds no stop.
            location = (YFS_Location) locMap.get(oTask.getSource_Location_Id());
            if (!location.getLocation_Id().equals(oTask.getEquipment_Location_Id()))
                if (tripDistance.containsKey(oTask.getStart_Time_Stamp())) {
                    // When the stamp is already a key the map is non-empty, and the first pass of
                    // this loop sets bEnter to false and breaks, since it compares a location id
                    // with itself; so the location already under that stamp is kept and this one
                    // is dropped.
                    Iterator iter = tripDistance.keySet().iterator();
                    while (iter.hasNext()) {
                        Object oCheck = iter.next();
                        String oLocation = ((YFS_Location) tripDistance.get(oCheck))
                                .getLocation_Id();
                        bEnter = false;
                        if (oLocation.equals(((YFS_Location) tripDistance
                                .get(oCheck)).getLocation_Id()))
                            break;
                    }
                    if (bEnter)
                        tripDistance.put(oTask.getStart_Time_Stamp(), location);
                } else
                    tripDistance.put(oTask.getStart_Time_Stamp(), location);

            bEnter = true;
            // Target stop keyed by the end time stamp, with the same equipment and existing-stamp
            // rules as the source.
            location = (YFS_Location) locMap.get(oTask.getTarget_Location_Id());
            if (!location.getLocation_Id().equals(oTask.getEquipment_Location_Id()))
                if (tripDistance.containsKey(oTask.getEnd_Time_Stamp())) {
                    Iterator iter = tripDistance.keySet().iterator();
                    while (iter.hasNext()) {
                        Object oCheck = iter.next();
                        String oLocation = ((YFS_Location) tripDistance.get(oCheck))
                                .getLocation_Id();
                        bEnter = false;
                        if (oLocation.equals(((YFS_Location) tripDistance
                                .get(oCheck)).getLocation_Id()))
                            break;
                    }
                    if (bEnter)
                        tripDistance.put(oTask.getEnd_Time_Stamp(), location);
                } else
                    tripDistance.put(oTask.getEnd_Time_Stamp(), location);

        }
        cat.endTimer("addToTripDistance");
    }

    /*
     * Get number of tasks from a task list. All the tasks associated with the
     * same consolidated task id are considered as a single task. The other
     * tasks are considered as separate tasks.
     */
    private long getNumberOfTasks(List taskList) {
        // Example: five tasks, three with consolidated id C1, one with C2 and one with none, give
        // 1 + 2 = 3.
        Set consolTaskIds = new HashSet();

        long numTasks = 0;

        for (Iterator i = taskList.iterator(); i.hasNext();) {
            YFS_Task oTask = (YFS_Task) i.next();

            if (!YFCObject.isVoid(oTask.getConsolidated_Task_Id()))
                consolTaskIds.add(oTask.getConsolidated_Task_Id());
            else
                numTasks++;

        } // end for
        numTasks += consolTaskIds.size();
        return numTasks;
    }


    //Calculate Horizontal distance between two locations
    private double calculateHorizontalDistance(YFS_Location firstLoc
            , YFS_Location secondLoc, HashMap aisleSuffLocMap) {
        // Within one aisle number the distance is a straight line. Between aisles it works out the
        // two end points of each aisle and takes the shortest route that leaves the source aisle
        // by one end, crosses to an end of the target aisle and walks in to the target.
        cat.beginTimer("calculateHorizontalDistance");
        cat.debug("Source location = " + firstLoc.getLocation_Id());
        cat.debug("Target location = " + secondLoc.getLocation_Id());
        double distance = 0.0;
        try {
            List xSourceCordinateList = new ArrayList();
            List ySourceCordinateList = new ArrayList();
            List xTargetCordinateList = new ArrayList();
            List yTargetCordinateList = new ArrayList();
            long sSourceAisleNumber = firstLoc.getAisle_Number();
            String sSourceAisleSuffix = firstLoc.getAisle_Suffix();
            long sTargetAisleNumber = secondLoc.getAisle_Number();
            String sTargetAisleSuffix = secondLoc.getAisle_Suffix();
            double sSourceX = firstLoc.getX_Co_Ordinate();
            double sSourceY = firstLoc.getY_Co_Ordinate();
            double sTargetX = secondLoc.getX_Co_Ordinate();
            double sTargetY = secondLoc.getY_Co_Ordinate();
            double minSourceX = 0, maxSourceX = 0;
            double minSourceXY = 0, maxSourceXY = 0;
            double minTargetX = 0, maxTargetX = 0;
            double minTargetXY = 0, maxTargetXY = 0;

            List lSourceLocation;
            // The cache key is the source aisle number followed by its aisle suffix as text,
            // e.g. 12 and "A" give "12A". On a miss the locations are read from the database on
            // every call, and the result is not stored in aisleSuffLocMap.
            if (!aisleSuffLocMap.containsKey(sSourceAisleNumber + sSourceAisleSuffix)) {
                // not cached: read the locations of the aisle with the suffix,
                // else those of the whole aisle
                PLTQueryBuilder builder = new PLTQueryBuilder();
				builder = getWhereForLocation(builder, sSourceAisleNumber, sSourceAisleSuffix);
                lSourceLocation = YFS_LocationDBHome.getInstance()
                        .listWithWhere(getContext(), builder, Integer.MAX_VALUE);
                // Locations of the aisle with its suffix are queried first; when none match, the
                // query is repeated for the whole aisle number.
                if (lSourceLocation.size() > 0) {
                    Iterator iterLoc = lSourceLocation.iterator();
                            while (iterLoc.hasNext()) {
                                YFS_Location oLoc = (YFS_Location) iterLoc.next();
                                // Coordinates are kept as distinct strings ("5.0" for 5), the form
                                // that calculateMinima and calculateMaxima parse back.
                                if (!xSourceCordinateList.contains(oLoc.getX_Co_Ordinate() + ""))
                                    xSourceCordinateList.add(oLoc.getX_Co_Ordinate() + "");
                                if (!ySourceCordinateList.contains(oLoc.getY_Co_Ordinate() + ""))
                                    ySourceCordinateList.add(oLoc.getY_Co_Ordinate() + "");
                            } 
                        
                } else {
                    PLTQueryBuilder builderInner = new PLTQueryBuilder();
                    builderInner = getWhereForLocation(builderInner, sSourceAisleNumber);
                    lSourceLocation = YFS_LocationDBHome.getInstance()
                            .listWithWhere(getContext(), builderInner, Integer.MAX_VALUE);
                        Iterator iterLoc = lSourceLocation.iterator();
                        while (iterLoc.hasNext()) {
                            YFS_Location oLoc = (YFS_Location) iterLoc.next();
                            if (!xSourceCordinateList.contains(oLoc.getX_Co_Ordinate() + ""))
                                xSourceCordinateList.add(oLoc.getX_Co_Ordinate() + "");
                            if (!ySourceCordinateList.contains(oLoc.getY_Co_Ordinate() + ""))
                                ySourceCordinateList.add(oLoc.getY_Co_Ordinate() + "");
                        } 
                }

            } else {
                // A cache hit takes the X and Y lists and the location list prepared in
                // aisleSuffLocMap.
                HashMap sourceMap = (HashMap) aisleSuffLocMap.get(sSourceAisleNumber + sSourceAisleSuffix);
                xSourceCordinateList = (List) sourceMap.get("XCordList");
                ySourceCordinateList = (List) sourceMap.get("YCordList");
                lSourceLocation = (List) sourceMap.get("LocationList");
            }

            // The target aisle is read only from aisleSuffLocMap, with no database query.
            HashMap targetMap = (HashMap) aisleSuffLocMap.get(sTargetAisleNumber + sTargetAisleSuffix);
            xTargetCordinateList = (List) targetMap.get("XCordList");
            yTargetCordinateList = (List) targetMap.get("YCordList");
            List lTargetLocation = (List) targetMap.get("LocationList");


            // Same aisle number, whatever the suffixes: straight line, e.g. (0,0) to (3,4) gives
            // 5.
            if (sSourceAisleNumber == sTargetAisleNumber) {
                distance = Math.sqrt(square(sSourceX - sTargetX) + square(sSourceY - sTargetY));
            } else {
                int countSourceX = 0;
                // Exactly two distinct X values in the source aisle is one of the two conditions
                // for the parallel-to-Y handling further down.
                countSourceX = xSourceCordinateList.size();
                if (countSourceX == 2)
                    cat.debug("parallel to Y axis");

                int countTargetX = 0;
                countTargetX = xTargetCordinateList.size();

                //no aisle: the location's own coordinates are the aisle ends
                if (sSourceAisleNumber == 0) {
                    minSourceX = maxSourceX = firstLoc.getX_Co_Ordinate();
                    minSourceXY = maxSourceXY = firstLoc.getY_Co_Ordinate();
                } else {
                    // The min end is the lowest X with the lowest Y found at that X; the max end
                    // is the highest X with the highest Y at that X. Aisle 0 collapses both ends
                    // onto the location itself.
                    minSourceX = calculateMinima(xSourceCordinateList);
                    maxSourceX = calculateMaxima(xSourceCordinateList);
                    minSourceXY = calculateMinima(getYCoordinate(minSourceX, firstLoc, lSourceLocation));
                    maxSourceXY = calculateMaxima(getYCoordinate(maxSourceX, firstLoc, lSourceLocation));
                }
                cat.debug("minSourceX::" + minSourceX);
                cat.debug("maxSourceX::" + maxSourceX);
                cat.debug("minSourceXY::" + minSourceXY);
                cat.debug("maxSourceXY::" + maxSourceXY);

                // Target ends are derived the same way from the target aisle's lists.
                if (sTargetAisleNumber == 0) {
                    minTargetX = maxTargetX = secondLoc.getX_Co_Ordinate();
                    minTargetXY = maxTargetXY = secondLoc.getY_Co_Ordinate();
                } else {
                    minTargetX = calculateMinima(xTargetCordinateList);
                    maxTargetX = calculateMaxima(xTargetCordinateList);
                    minTargetXY = calculateMinima(getYCoordinate(minTargetX ,secondLoc, lTargetLocation));
                    maxTargetXY = calculateMaxima(getYCoordinate(maxTargetX , secondLoc, lTargetLocation));
                }

                // aisle parallel to the Y axis: the aisle ends are taken from
                // the extremes of the Y coordinates at the minimum X
                if (minSourceXY == maxSourceXY && countSourceX == 2) {
                    cat.debug("The aisle is parallel to y-Axis");
                    // When both ends got the same Y and the aisle has two X values, the ends are
                    // rebuilt as (minX, lowest Y) and (minX, highest Y) over all of the aisle's Y
                    // values.
                    minSourceXY = calculateMinima(ySourceCordinateList);
                    maxSourceXY = calculateMaxima(ySourceCordinateList);
                    maxSourceX = minSourceX;

                }
                cat.debug("min x Coordinate " + minSourceX + "max x Coordinate" + maxSourceX);
                cat.debug(" y for min x Coordinate " + minSourceXY + "y for max x Coordinate" + maxSourceXY);

                cat.debug("minTargetX::" + minTargetX);
                cat.debug("maxTargetX::" + maxTargetX);
                cat.debug("minTargetXY::" + minTargetXY);
                cat.debug("maxTargetXY::" + maxTargetXY);

                if (minTargetXY == maxTargetXY && countTargetX == 2) {
                    cat.debug("The aisle is parallel to Y-Axis");
                    minTargetXY = calculateMinima(yTargetCordinateList);
                    maxTargetXY = calculateMaxima(yTargetCordinateList);
                    maxTargetX = minTargetX;
                }

                // d1/d2: source to its aisle's min/max end; d3/d4: target to its aisle's min/max
                // end; d5 to d8: end-to-end links, min to min, target max to source min, max to
                // max, and target min to source max.
                double d1 = Math.sqrt(square(sSourceX - minSourceX) + square(sSourceY - minSourceXY));
                double d2 = Math.sqrt(square(maxSourceX - sSourceX) + square(maxSourceXY - sSourceY));
                double d3 = Math.sqrt(square(sTargetX - minTargetX) + square(sTargetY - minTargetXY));
                double d4 = Math.sqrt(square(maxTargetX - sTargetX) + square(maxTargetXY - sTargetY));
                double d5 = Math.sqrt(square(minTargetX - minSourceX) + square(minTargetXY - minSourceXY));
                double d6 = Math.sqrt(square(maxTargetX - minSourceX) + square(maxTargetXY - minSourceXY));
                double d7 = Math.sqrt(square(maxTargetX - maxSourceX) + square(maxTargetXY - maxSourceXY));
                double d8 = Math.sqrt(square(minTargetX - maxSourceX) + square(minTargetXY - maxSourceXY));

                cat.debug(" d1, d2, d3, d4, d5, d6, d7, d8 " + d1 + "::" + d2 + "::" + d3 + "::" + d4 + "::" + d5 + "::" + d6 + "::" + d7 + "::" + d8);
                // If the min ends are closer than target max to source min, routes pair like ends,
                // else crossed ends. Example: source aisle ends (0,0),(0,10) with source (0,2);
                // target ends (5,0),(5,10) with target (5,3): d1 2, d2 8, d3 3, d4 7, d5 5, d6
                // about 11.18, d7 5, so the distance is min(2+3+5, 8+7+5) = 10.
                if (d5 < d6) {
                    distance = Math.min(d1 + d3 + d5, d2 + d4 + d7);
                    cat.debug("inside if of else distance :: " + distance);
                } else {
                    distance = Math.min(d1 + d4 + d6, d2 + d3 + d8);
                    cat.debug("inside else of else distance :: " + distance);
                }
            }
        } finally {	        cat.endTimer("calculateHorizontalDistance");}
        return distance;

    }
    PLTQueryBuilder getWhereForLocation(PLTQueryBuilder builder, long	sSourceAisleNumber) {
        // Adds an AISLE_NUMBER equality condition to the builder it is given and returns that same
        // builder.
        builder.appendString("AISLE_NUMBER", "=", Long.toString(sSourceAisleNumber));
        return builder;
    }

    PLTQueryBuilder getWhereForLocation(PLTQueryBuilder builder, long	sSourceAisleNumber, String sTargetAisleSuffix) {
        // Narrows the aisle-number condition with AND on the aisle suffix.
        builder = getWhereForLocation(builder, sSourceAisleNumber);
        builder.appendAND();
        builder.appendString("AISLE_SUFFIX", "=", sTargetAisleSuffix);
        return builder;
    }

    //Square of the given number
    private double square (double n) {
        return (n * n);
    }

    //Get Minima of the given list
    private double calculateMinima(List list) {
        // The list holds numbers as strings; the first element seeds the minimum, so the list must
        // not be empty, as get(0) would throw.
        cat.beginTimer("calculateMinima");
        cat.debug("size of the list:::" + list.size());
        double minValue = 0;
        minValue = Double.parseDouble((String) list.get(0));
        cat.debug("initial min value  = " + minValue);
        try {
            for (int i = 0; i < list.size(); i++) {
                if (Double.parseDouble((String) list.get(i)) < minValue) {
                    minValue = Double.parseDouble((String) list.get(i));
                }
            }
        } finally { cat.endTimer("calculateMinima");}
        cat.debug("min value  = " + minValue);
        return minValue;
    }

    //Get Maxima of the given list
    private double calculateMaxima(List list) {
        // Mirror of calculateMinima for the largest value, with the same non-empty requirement.
        cat.beginTimer("calculateMaxima");
        cat.debug("size of the list:::" + list.size());
        double maxValue = 0;
        maxValue = Double.parseDouble((String) list.get(0));
        try {
            for (int i = 0; i < list.size(); i++) {
                if (Double.parseDouble((String) list.get(i)) > maxValue) {
                    maxValue = Double.parseDouble((String) list.get(i));
                }
            }
        } finally { cat.endTimer("calculateMaxima");}
        cat.debug("max value  = " + maxValue);
        return maxValue;
    }


    //Get the Y coordinates of the locations whose X coordinate equals the given value
    private List getYCoordinate(double val, YFS_Location loc, List locList) {
        // Collects the locations of locList whose X matches val, then returns their Y values as
        // strings ready for calculateMinima or calculateMaxima.
        cat.beginTimer("getYCoordinate");
        try {
            List lEndLocation = new ArrayList();
            List lEndLocationParallel = new ArrayList();
            for (Iterator locIter = locList.iterator(); locIter.hasNext(); ) {
                YFS_Location oLoc = (YFS_Location) locIter.next();
                if (YFCObject.equals(val, oLoc.getX_Co_Ordinate()))
                    lEndLocation.add(oLoc);
            }
            Iterator i = lEndLocation.iterator();
            YFS_Location oEndLocation;
            while (i.hasNext()) {
                oEndLocation = (YFS_Location) i.next();
                lEndLocationParallel.add((oEndLocation.getY_Co_Ordinate() + ""));
            }
            return lEndLocationParallel;
        } finally { cat.endTimer("getYCoordinate");}
    }

    /**
     * Adds the weight of the task's quantity to the given total weight
     *
     * @param oTask
     * @return the new total weight
     */
    private double calculateWeight (YFS_Task oTask, double totalWeight) {
        // Uses the UOM factory to split the task quantity into package units, then adds each
        // unit's weight times its count to the total passed in and returns the new total.
        cat.beginTimer("calculateWeight");
        try{
        // No item id, or a quantity of zero or less, returns the total unchanged.
        if (!YFSObject.isVoid(oTask.getItem_Id())) {
            if (oTask.getQuantity() > 0) {
                // The sorted map goes from YFS_Item_UOM to an Integer count of that unit for the
                // quantity.
                SortedMap uomMap = YCMFactory.getInstance().getUomFactory()
                        .getPackageBreakUp(getContext(), oTask.getItem_Id(),
                                oTask.getUnit_Of_Measure(), oTask
                                .getProduct_Class(), oTask
                                .getEnterprise_Key(), oTask
                                .getOrganization_Code(), oTask
                                .getQuantity());
                for (Iterator uomIterator = uomMap.keySet().iterator(); uomIterator
                        .hasNext(); ) {
                    YFS_Item_UOM itemUom = (YFS_Item_UOM) uomIterator.next();
                    int qty = ((Integer) uomMap.get(itemUom)).intValue();
                    // Example: a break-up of 2 units weighing 12 and 5 weighing 1.1 adds 2×12 +
                    // 5×1.1 = 29.5.
                    totalWeight += (itemUom.getWeight() * qty);
                }// end for
            }
        }
        }finally { cat.endTimer("calculateWeight");}
        return totalWeight;
    }//end CalculateWeight


} // End of Class
