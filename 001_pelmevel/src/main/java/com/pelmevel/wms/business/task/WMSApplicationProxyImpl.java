/*
 * Supplies the warehouse-specific parts of next-task suggestion: extra SQL where-clause
 * conditions, an order-by element for the task list, and a cap on picked quantities.
 * getApplicationClause is driven by an iteration number and returns null once that number passes
 * its limit, so each pass widens or shifts the search window. It narrows the window either to
 * tasks after the user's current task or to tasks at or after a location, then adds target-zone,
 * priority and user-zone filters. The order-by element is built once per task type key and kept in
 * an instance map. After the list is fetched, task quantities can be lowered to the available
 * quantity.
 */
package com.pelmevel.wms.business.task;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPExecutionLockManager;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSApplicationProxyImpl extends WMSApplicationProxySuperImpl
        implements YCPApplicationProxyInterface {

    /**
     * Logger shared by every instance of this class.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSApplicationProxyImpl.class);
    /**
     * Read once when the class loads, so a later change to the log level does not affect the
     * blocks guarded by this flag.
     */
    private static boolean bIsDebugEnabled = cat.isDebugEnabled();

    /* caches the order by element per task type key */
    private Map<String, YFCElement> taskTypeOrderByElemMap = new HashMap();

    /**
     * Lets the shared task manager build the list, then adjusts the quantities of those same task
     * objects in place before returning the list.
     */
    public List getNextTaskList(YFSContext oEnv, YFCDocument inXML) {
        List taskList = YSCFactory.getInstance().getTaskManagerImpl().getNextTaskList(oEnv, inXML);
        setSystemAvailableQuantity(oEnv, taskList, inXML);
        return taskList;
    }

    /**
     * Activity groups whose tasks may have their quantity capped by setSystemAvailableQuantity; a
     * task list in any other group is left as fetched.
     */
    private static Set outboundActivityGroups = new HashSet();

    static {
        outboundActivityGroups.add("OUTBOUND_PICKING");
        outboundActivityGroups.add("REPLENISHMENT");
        outboundActivityGroups.add("RETRIEVAL");
    }

    /**
     * Does nothing unless all four hold: the input names an EquipmentId, the list is non-empty,
     * continuous replenishment is on for the first task's node, and the first task's activity
     * group is outbound.
     */
    private void setSystemAvailableQuantity(YFSContext oEnv, List taskList,
                                            YFCDocument inXML) {
        YFCElement inElem = inXML.getDocumentElement();
        String equipmentId = inElem.getAttribute("EquipmentId");
        if (YFCObject.isVoid(equipmentId))
            return;
        if (taskList.size() <= 0)
            return;
        // Only the first task is checked for node and activity group, and that result then applies
        // to every task in the list.
        YFS_Task oTask = (YFS_Task) taskList.get(0);
        if (!YFS_TaskCustomDBHome.getInstance().isContinuousReplenishmentPerformed(oEnv,
                oTask.getNode_Key())) {
            cat.debug("continuous replenishment not configured returning....");
            return;
        }
        String activityGroup = oTask.getActivity_Group_Id();
        if (!outboundActivityGroups.contains(activityGroup)) {
            cat.debug("tasks are for a non-outbound activity group returning....");
            return;
        }
        for (Iterator iter = taskList.iterator(); iter.hasNext();) {
            oTask = (YFS_Task) iter.next();
            // A zero or negative available quantity leaves the task's quantity unchanged.
            if (YFCDoubleUtils.greaterThan(oTask.getAvailableQuantity(), 0.0)) {
                cat.debug("Quantity changed for task id :" + oTask.getTask_Id()
                        + ": from :" + oTask.getQuantity() + ": to :"
                        + oTask.getAvailableQuantity());
                // Takes the smaller of the two quantities. For example, quantity 10 and available
                // 6 gives 6, while quantity 10 and available 12 stays at 10.
                oTask.setQuantity(Math.min(
                        oTask.getAvailableQuantity(),
                        oTask.getQuantity()));
            }
        }
    }

    /**
     * Builds the window for one pass. With AheadOfCurrentTaskOnly and a CurrentTaskId, passes 1 to
     * 3 run the task-based window; otherwise passes 1 and 2 run the location-based window. The
     * target-zone and priority filters are added only when the builder already holds a condition,
     * because both begin with AND.
     */
    public PLTQueryBuilder getApplicationClause(YFSContext oEnv, YFS_Task_Type oTaskType,
                                                PLTQueryBuilder sWhere, int iterationNo, int queryType,
                                                YFCElement eRoot) {
        // supports snake-n-rip for serial pick
        boolean bAheadOfCurrentTaskOnly =
                eRoot.getBooleanAttribute("AheadOfCurrentTaskOnly");
        String sCurrentTaskId = eRoot.getAttribute("CurrentTaskId");

        // restricts the suggested tasks to the requested target zone
        String sTargetZoneId = eRoot.getAttribute("TargetZoneId");

        // The default of 0 means no priority filter, since only values above zero are appended.
        long lTaskPriority = eRoot.getLongAttribute("TaskPriority", 0);
        if (bAheadOfCurrentTaskOnly && !YFCObject.isVoid(sCurrentTaskId)) {
            // Past pass 3 there is no further window, and the null return stops the search.
            if (iterationNo > 3)
                return null;
            sWhere = getApplicationClauseAheadOfCurrentTask(oEnv, oTaskType, sWhere,
                    iterationNo, queryType, eRoot);
        }
        else {
            // The location-based search has only two windows, so pass 3 and later return null.
            if (iterationNo > 2)
                return null;
            sWhere = getApplicationClauseAheadOfCurrentLocation(oEnv, oTaskType, sWhere,
                    iterationNo, queryType, eRoot);
        }

        if (!YFCObject.isVoid(sWhere) && sWhere.hasQueryAdded() && !YFCObject.isVoid(
                sTargetZoneId)) {
            sWhere.appendAND().appendOpenParenthesis();
            sWhere.appendString("TARGET_ZONE_ID", "=", sTargetZoneId);
            sWhere.appendCloseParenthesis();
        }

        // This condition is used to get records based on task priority.
        if (!YFCObject.isVoid(sWhere) && sWhere.hasQueryAdded() && lTaskPriority > 0) {
            sWhere.appendAND().appendOpenParenthesis();
            sWhere.appendLong("TASK_PRIORITY", "=", lTaskPriority);
            sWhere.appendCloseParenthesis();
        }
        // Query types 0 through 3 get the user-zone constraint; any other query type leaves it
        // out.
        if (queryType == 3
                || queryType == 0
                || queryType == 1
                || queryType == 2
                ) {
            if (bIsDebugEnabled) {
                cat.debug("Object 3333333333333:" + System.identityHashCode(sWhere));
            }
            sWhere = appendZoneConstraint(oEnv, oTaskType, sWhere, eRoot);
            if (bIsDebugEnabled) {
                cat.debug("Where clause inside WMSApplication:" + sWhere + ":Object:" + System.identityHashCode(sWhere));
            }
        }
        return sWhere;

    }

    /**
     * Pass 1 searches from the current location. When no current location is given, it starts from
     * the first location of StartZoneId. Pass 2 wraps back to the start location using ">=". Any
     * other pass number returns the builder unchanged.
     */
    public PLTQueryBuilder getApplicationClauseAheadOfCurrentLocation(YFSContext oEnv,
                                                                      YFS_Task_Type oTaskType, PLTQueryBuilder where, int iterationNo,
                                                                      int queryType, YFCElement eRoot) {
        boolean bAheadOfCurrentLocationOnly =
                eRoot.getBooleanAttribute("AheadOfCurrentLocationOnly");
        String sStartZoneId = eRoot.getAttribute("StartZoneId");
        String sStartLocationId = eRoot.getAttribute("StartLocationId");
        long lStartSortSequence = eRoot.getLongAttribute("StartSourceSortSequenceNo",
                0);
        String sCurrentLocationId = eRoot.getAttribute("CurrentLocationId");
        long lCurrentSortSequence = eRoot.getLongAttribute("CurrentSourceSortSequenceNo",
                0);
        String sNode = eRoot.getAttribute("OrganizationCode");

        // On pass 1, a missing current location is filled from the start zone. On other passes, a
        // missing start location is filled from the start zone instead.
        if (iterationNo == 1 && YFCObject.isVoid(sCurrentLocationId) && !YFCObject.isVoid(
                sStartZoneId)) {
            sCurrentLocationId = getStartLocationIdFromZone(oEnv, sNode, sStartZoneId,
                    oTaskType);
        }
        else if (YFCObject.isVoid(sStartLocationId) && !YFCObject.isVoid(sStartZoneId)) {
            sStartLocationId = getStartLocationIdFromZone(oEnv, sNode, sStartZoneId,
                    oTaskType);

        }

        cat.debug("Object 44444444:" + System.identityHashCode(where));

        if (bIsDebugEnabled) {
            cat.debug("Node|CurrentLocation|StartLocation:=>" + sNode + "|" +
                    sCurrentLocationId + "|" + sStartLocationId);

            cat.debug("Before sort sequence:=>" + where.getReadableWhereClause());
        }

        if (iterationNo == 1) {
            // The sort sequence itself is always compared with ">" on pass 1. This operator only
            // decides whether tasks at the current location with the same sequence are included
            // (">=") or skipped (">").
            String op = bAheadOfCurrentLocationOnly ? " > " : " >= ";
            where = appendWhereClauseForSortSequence(oEnv, where, op,
                    lCurrentSortSequence, sCurrentLocationId, sNode, iterationNo, oTaskType);
        }
        else if (iterationNo == 2) {
            String op = " >= ";
            where = appendWhereClauseForSortSequence(oEnv, where, op,
                    lStartSortSequence, sStartLocationId, sNode, iterationNo,
                    oTaskType);
        }
        if (bIsDebugEnabled) {
            cat.debug("IterationNo=" + iterationNo);
            cat.debug("after sort sequence:=>" + where.getReadableWhereClause());
        }
        return where;
    }

    /**
     * Pass 1 keeps tasks that sort strictly after the current task on the full sort key. Pass 2
     * keeps tasks strictly after the current location. Pass 3 restarts from the start location
     * with ">=". Other pass numbers return the builder unchanged.
     */
    private PLTQueryBuilder getApplicationClauseAheadOfCurrentTask(YFSContext oEnv,
                                                                   YFS_Task_Type oTaskType, PLTQueryBuilder where, int iterationNo,
                                                                   int queryType, YFCElement eRoot) {
        String sCurrentTaskId = eRoot.getAttribute("CurrentTaskId");
        String sStartLocationId = eRoot.getAttribute("StartLocationId");
        long lStartSortSequence = eRoot.getLongAttribute("StartSourceSortSequenceNo",
                0);
        String sCurrentLocationId = eRoot.getAttribute("CurrentLocationId");
        long lCurrentSortSequence = eRoot.getLongAttribute("CurrentSourceSortSequenceNo",
                0);
        String sNode = eRoot.getAttribute("OrganizationCode");

        if (bIsDebugEnabled) {
            cat.debug("Adding CurrentTaskId to the Application Where Clause");
            cat.debug("IterationNo=" + iterationNo);
            cat.debug("Node|CurrentTaskId|CurrentLocation|StartLocation| :=> " + sNode +
                    "|" + sCurrentTaskId + "|" + sCurrentLocationId + "|" + sStartLocationId);

        }

        // The initial "=" is never passed on, because pass 1 does not use a location operator.
        String locnOp = " = ";
        if (iterationNo == 1) {
            where = appendWhereClauseForTaskIdUsingSNR(oEnv, where, sCurrentTaskId);
        }
        else if (iterationNo == 2) {
            locnOp = " > ";
            where = appendWhereClauseForSortSequence(oEnv, where, locnOp,
                    lCurrentSortSequence, sCurrentLocationId, sNode, iterationNo, oTaskType);
        }
        else if (iterationNo == 3) {
            locnOp = " >= ";
            where = appendWhereClauseForSortSequence(oEnv, where, locnOp,
                    lStartSortSequence, sStartLocationId, sNode, iterationNo,
                    oTaskType);
        }
        if (bIsDebugEnabled) {
            cat.debug("after current task sequence:=>" + where.getReadableWhereClause());
        }
        return where;
    }

    private PLTQueryBuilder appendWhereClauseForTaskIdUsingSNR(YFSContext oEnv, PLTQueryBuilder where, String sCurrentTaskId) {
        // Loads the current task by its id so that its sort values can be used as the comparison
        // point.
        YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskForTaskId(oEnv, sCurrentTaskId, true);
        List pairList = getColumnValuePairListForCurrentTask(oEnv, oTask);
        if (pairList.size() < 0)
            return where;
        where = getWhereClauseForCurrentTask(oEnv, where, pairList);
        return where;

    }

    /**
     * Collects the current task's sort values as column/value pairs. The order matters because
     * appendWhereClauseRecursively compares them in sequence: priority, reference sort sequence,
     * finish date, source sort sequence, source location, primary reference column, item, and task
     * id.
     */
    private List getColumnValuePairListForCurrentTask(YFSContext oEnv, YFS_Task oTask) {
        List pairList = new ArrayList();
        WMSPair oTaskPriorityPair = new WMSPair("TASK_PRIORITY", new Long(oTask.getTask_Priority()));
        pairList.add(oTaskPriorityPair);
        WMSPair oRefSortPair = new WMSPair("REFERENCE_SORT_SEQUENCE", new Long(oTask.getReference_Sort_Sequence()));
        pairList.add(oRefSortPair);
        YTimestamp oFinishDate = oTask.getFinish_No_Later_Than();
        // A finish date equal to the high-date sentinel is left out of the comparison entirely
        // instead of being compared as a value.
        if (!oFinishDate.equals(YTimestamp.HIGH_DATE)) {
            WMSPair oFinishDatePair = new WMSPair("FINISH_NO_LATER_THAN", oFinishDate);
            pairList.add(oFinishDatePair);
        }
        WMSPair oSourceSortPair = new WMSPair("SOURCE_SORT_SEQUENCE", new Long(oTask.getSource_Sort_Sequence()));
        pairList.add(oSourceSortPair);
        WMSPair oLocnPair = new WMSPair("SOURCE_LOCATION_ID", oTask.getSource_Location_Id());
        pairList.add(oLocnPair);
        String sPrimaryReference = oTask.getTaskType().getPrimary_Task_Reference();
        if (bIsDebugEnabled) {
            cat.debug("The Primary Reference is: " + sPrimaryReference);
        }

        if (!YFCCommon.isVoid(sPrimaryReference)) {
            // The task type stores the primary reference as an XML attribute name. Its column name
            // is looked up for the SQL, and its value is read by that XML name and cast to String.
            String sColNameInTask = YFS_TaskDBHome.getInstance().getAttribute(
                    sPrimaryReference).getColumnName();
            String sPrimeRefValue = (String) oTask.getAttrForXMLName(sPrimaryReference);
            if (bIsDebugEnabled) {
                cat.debug("The Primary Reference Value is: " + sPrimeRefValue);
            }
            WMSPair oPrimePair = new WMSPair(sColNameInTask, sPrimeRefValue);
            pairList.add(oPrimePair);

        }
        WMSPair oItemPair = new WMSPair("ITEM_ID", oTask.getItem_Id());
        pairList.add(oItemPair);
        WMSPair oTaskPair = new WMSPair("TASK_ID", oTask.getTask_Id());
        pairList.add(oTaskPair);

        return pairList;
    }

    /**
     * Wraps the whole ordered comparison in a single "AND ( ... )" so it combines with the
     * existing conditions as one term.
     */
    private PLTQueryBuilder getWhereClauseForCurrentTask(YFSContext oEnv, PLTQueryBuilder where, List pairList) {

        int size = pairList.size();

        where.appendAND().appendOpenParenthesis();
        appendWhereClauseRecursively(oEnv, where, size, pairList, false);
        where.appendCloseParenthesis();
        return where;
    }

    // does a recursive where clause generation. Needed to force the sequence of pairs
    // for multiple sorts.
    private void appendWhereClauseRecursively(YFSContext oEnv, PLTQueryBuilder where, int size, List pairList, boolean appendOr) {
        if (size <= 0) return;

        for (int i = 0; i < size; i++) {
            boolean bIsLastRecord = (i == (size - 1)) ? true : false;
            boolean bIsFirstRecord = (i == 0) ? true : false;
            WMSPair oObjPair = (WMSPair) pairList.get(i);
            // Only the last pair in each group uses the strict comparison; the pairs before it
            // must match exactly.
            String objOp = bIsLastRecord ? " > " : " = ";

            if (bIsFirstRecord) {
                if (appendOr)
                    where.appendOR().appendOpenParenthesis();
                else
                    where.appendOpenParenthesis();
            }

            Object columnValue = oObjPair.getColumnValue();
            // Numeric and Timestamp values are compared directly. Any other value, such as a
            // String, becomes "(col IS NULL OR col op value)", so a null column also passes that
            // test.
            if (columnValue instanceof Double) {
                where.appendOpenParenthesis();
                where.appendDouble(oObjPair.getColumnName(), objOp,
                        ((Double) columnValue).doubleValue());
                where.appendCloseParenthesis();
            }
            else if (columnValue instanceof Long) {
                where.appendOpenParenthesis();
                where.appendLong(oObjPair.getColumnName(), objOp,
                        ((Long) columnValue).longValue());
                where.appendCloseParenthesis();
            }
            else if (columnValue instanceof Integer) {
                where.appendOpenParenthesis();
                where.appendInteger(oObjPair.getColumnName(), objOp,
                        ((Integer) columnValue).intValue());
                where.appendCloseParenthesis();
            }
            else if (columnValue instanceof Timestamp) {
                where.appendOpenParenthesis();
                where.appendYTimestamp(oObjPair.getColumnName(), objOp,
                        (YTimestamp) oObjPair.getColumnValue());
                where.appendCloseParenthesis();

            }
            else {
                where.appendOpenParenthesis();
                where.append(new StringBuffer(oObjPair.getColumnName()).append(
                        " IS NULL "));
                where.appendOR();
                where.appendString(oObjPair.getColumnName(), objOp,
                        String.valueOf(oObjPair.getColumnValue()));
                where.appendCloseParenthesis();
            }

            // The last pair closes the group opened for the first pair; every other pair is joined
            // to the next one with AND.
            if (bIsLastRecord)
                where.appendCloseParenthesis();
            else
                where.appendAND();
        }
        // Each call after the first begins with OR, so the shorter groups become alternatives to
        // the longer ones.
        appendWhereClauseRecursively(oEnv, where, size - 1, pairList, true);
    }

    /**
     * A mutable holder for one column name and its comparison value, used to carry the sort key
     * from getColumnValuePairListForCurrentTask to the clause builder.
     */
    class WMSPair {
        String sColumnName = "";
        Object sColumnValue = "";

        WMSPair(String sName, Object sValue) {
            sColumnName = sName;
            sColumnValue = sValue;

        }

        private void setColumnName(String sName) {
            sColumnName = sName;
        }

        private void setColumnValue(Object sValue) {
            sColumnValue = sValue;
        }

        private String getColumnName() {
            return sColumnName;
        }

        private Object getColumnValue() {
            return sColumnValue;
        }
    }

    private PLTQueryBuilder appendWhereClauseForSortSequence(
            YFSContext oEnv, PLTQueryBuilder where, String locnOp,
            long lSeqNo, String sLocationId, String sNode, int iterationNo,
            YFS_Task_Type oTaskType) {
        // With no location id, or with a location the cache cannot find, the builder is returned
        // with no condition added.
        if (YFCObject.isVoid(sLocationId))
            return where;
        YFS_Location oLocation =
                WMSFactory.getInstance().getCache(oEnv).getLocation(
                        oEnv, "", sLocationId, sNode, false, false, false);

        if (oLocation == null)
            return where;
        // without a sequence number passed in, use the location's move in/out sequence
        lSeqNo =
                lSeqNo > 0 ? lSeqNo
                        : YFCObject.equals(oTaskType.getSource_Task_Order_By(),
                        "01") ? oLocation.getMove_In_Seq_No()
                        : oLocation.getMove_Out_Seq_No();
        where.appendAND().appendOpenParenthesis();

        // On pass 1 the sequence is always compared strictly. The result is "(SEQ > n OR (SEQ = n
        // AND SOURCE_LOCATION_ID op L))". For example, with n=500, L="A-01" and op ">=", tasks at
        // sequence 501, or at 500 with location "A-01" or later, are kept.
        if (iterationNo == 1)
            where.appendLong("SOURCE_SORT_SEQUENCE", ">", lSeqNo);
        else
            where.appendLong("SOURCE_SORT_SEQUENCE", locnOp, lSeqNo);

        where.appendOR();
        where.appendOpenParenthesis();
        where.appendLong("SOURCE_SORT_SEQUENCE", "=", lSeqNo);
        where.appendAND().appendString("SOURCE_LOCATION_ID", locnOp, sLocationId);
        where.appendCloseParenthesis();

        where.appendCloseParenthesis();
        return where;
    }

    /**
     * Limits tasks to the user's zones. Record type "01" rows restrict the source zone and aisle,
     * and record type "02" rows restrict the target zone and aisle. Rows of the same type are
     * joined with OR, and the two groups are joined with AND. For example, source rows (Z1, aisle
     * 0) and (Z2, aisle 3) give AND ((SOURCE_ZONE_ID='Z1') OR (SOURCE_ZONE_ID='Z2' AND
     * SOURCE_AISLE=3)).
     */
    private PLTQueryBuilder appendZoneConstraint(YFSContext oEnv,
                                                 YFS_Task_Type oTaskType, PLTQueryBuilder where, YFCElement eRoot) {
        if (bIsDebugEnabled) {
            cat.debug("Object 1111111:" + System.identityHashCode(where));
        }
        List userZoneList = getUserZoneList(oEnv, eRoot.getAttribute("UserId"));
        // A user with no zone rows gets no zone restriction at all.
        if (userZoneList.size() <= 0)
            return where;
        boolean isFirstTime = true;
        for (Iterator i = userZoneList.iterator(); i.hasNext();) {
            YFS_User_Zone o = (YFS_User_Zone) i.next();
            if (YFCCommon.equals(o.getRecord_Type(), "01")) {
                boolean bSourceZone = false;
                if (isFirstTime) {
                    where.appendAND().appendOpenParenthesis();
                    isFirstTime = false;
                }
                else
                    where.appendOR();

                if (!YFCCommon.isVoid(o.getZone_Id())) {
                    where.appendOpenParenthesis().appendString("SOURCE_ZONE_ID",
                            "=", o.getZone_Id());
                    bSourceZone = true;
                }
                long lAisle = o.getAisle();
                // An aisle of 0 or less means the whole zone, so no aisle condition is written.
                if (lAisle > 0) {
                    if (bSourceZone)
                        where.appendAND();
                    else
                        where.appendOpenParenthesis();
                    where.appendLong("SOURCE_AISLE", "=", o.getAisle());
                }
                where.appendCloseParenthesis();
            }

        }
        if (!isFirstTime)
            where.appendCloseParenthesis();
        // The flag is reset so that the target group opens its own "AND (" independent of the
        // source group.
        isFirstTime = true;

        for (Iterator i = userZoneList.iterator(); i.hasNext();) {
            YFS_User_Zone o = (YFS_User_Zone) i.next();
            if (YFCCommon.equals(o.getRecord_Type(), "02")) {
                boolean bTargetZone = false;
                if (isFirstTime) {
                    where.appendAND().appendOpenParenthesis().appendOpenParenthesis();
                    where.appendString("TARGET_ZONE_ID", "=", " ");
                    where.appendCloseParenthesis().appendOR();
                    isFirstTime = false;
                }
                else
                    where.appendOR();

                if (!YFCCommon.isVoid(o.getZone_Id())) {
                    where.appendOpenParenthesis().appendString("TARGET_ZONE_ID",
                            "=", o.getZone_Id());
                    bTargetZone = true;
                }
                long lAisle = o.getAisle();
                if (lAisle > 0) {
                    if (bTargetZone)
                        where.appendAND();
                    else
                        where.appendOpenParenthesis();
                    where.appendLong("TARGET_AISLE", "=", o.getAisle());
                }
                where.appendCloseParenthesis();
            }
        }
        if (!isFirstTime)
            where.appendCloseParenthesis();
        if (bIsDebugEnabled) {
            cat.debug("Where clause inside appendZoneConstraint:" + where.getReadableWhereClause());
        }
        return where;
    }

    /**
     * Finds the user's zone rows through the user's data security group. When there is no group,
     * it returns a new empty list, which turns the zone constraint off.
     */
    private List getUserZoneList(YFSContext oEnv, String sUserId) {
        YFS_User oUser = YCPFactory.getInstance().getUser(oEnv, sUserId, null);
        YFS_Data_Security_Group oDataSecGroup =
                YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv,
                        oUser);
        if (oDataSecGroup == null)
            return new ArrayList();
        List userZoneList = oDataSecGroup.getUserZoneList();
        if (userZoneList.size() <= 0) {
            if (bIsDebugEnabled)
                cat.debug("No User Zone constraints");
        }
        return userZoneList;

    }

    @Override
    public boolean canTaskBeSuggested(YFSContext oEnv,
                                      YFS_Task oTask,
                                      String sUserId) {
        // Keeps the inherited rule unchanged.
        return super.canTaskBeSuggested(oEnv, oTask, sUserId);
    }

    @Override
    public synchronized YCPExecutionLockManager getExecutionLockManager(
            YFSContext oEnv) {
        // Returns the warehouse lock manager for the given context.
        return WMSExecutionLockManger.getInstance(oEnv);
    }

    /**
     * Prepares a orderby clause XML element for the list command.
     * Appends the attributes from the input xml, the application's order by attributes,
     * the task type's primary references and a unique attribute.
     * The result is cached per task type key.
     * Each Application can override this function to provide its own orderby clause.
     *
     * @param taskTypeList - The task types which we are getting the tasks for.
     * @param inputElement - The xml element which contains the order by clause.
     * @return YFCElement  - The dom element containing the orderBy clause.
     */

    public YFCElement getOrderByClauseElement(List taskTypeList, YFCElement inputElement) {
        // All calls without task types share the single entry stored under "".
        String key = "";
        if (taskTypeList != null && taskTypeList.size() > 0) {
            key = ((YFS_Task_Type) taskTypeList.get(0)).getTask_Type_Key();
        }
        // A cached element is returned regardless of inputElement, so the input order-by only
        // affects the first build for a given key.
        YFCElement mapElem = taskTypeOrderByElemMap.get(key);
        if (mapElem != null) {
            return mapElem;
        }
        YFCDocument orderByDocument = YFCDocument.createDocument("GetNextTask");
        YFCElement rootElem = orderByDocument.getDocumentElement();
        YFCElement orderByElem = rootElem.getChildElement("OrderBy", true);
        Set<String> orderByAttrSet = new HashSet<String>();
        // The order of the four steps sets the sort priority. Input attributes come first, and
        // each later step skips any name already in orderByAttrSet, so no attribute appears twice.
        appendInputOrderByAttributes(inputElement, orderByElem, orderByAttrSet);
        appendApplicationOrderByAttributes(orderByElem, orderByAttrSet);
        appendTaskTypeOrderByAttributes(taskTypeList, orderByElem, orderByAttrSet);
        appendUniqueAttributeForSNR(orderByElem, orderByAttrSet);
        // The root GetNextTask element is cached and returned, not the OrderBy child.
        taskTypeOrderByElemMap.put(key, rootElem);
        if (cat.isDebugEnabled()) {
            cat.debug("OrderBy clause Element #### " + rootElem);
        }
        return rootElem;
    }

    /**
     * Copies each input order-by entry that names a known task attribute, including any other
     * attributes such as Desc. Names the task table does not know are dropped.
     */
    private void appendInputOrderByAttributes(YFCElement inputElement, YFCElement orderByElem, Set orderByAttrSet) {
        YFCElement inputOrderByElem =
                inputElement.getChildElement("OrderBy");
        if (!YFCObject.isVoid(inputOrderByElem)) {
            Iterator inputIter = inputOrderByElem.getChildren();
            while (inputIter.hasNext()) {
                YFCElement inputOrderByAttr =
                        (YFCElement) inputIter.next();
                String xmlName =
                        (String) inputOrderByAttr.getAttribute("Name");
                xmlName = xmlName.trim();
                if (YFS_TaskDBHome.getInstance().getAttribute(
                        xmlName) == null) {
                    continue;
                }
                orderByAttrSet.add(xmlName);
                orderByElem.importNode(inputOrderByAttr);
            }
        }
    }

    /**
     * Adds the default sort attributes after the input ones. SerialNo is the only attribute set to
     * descending order.
     */
    private void appendApplicationOrderByAttributes(YFCElement orderByElem, Set orderByAttrSet) {
        String orderByAttributes = getOrderByAttributes();
        StringTokenizer st = new StringTokenizer(orderByAttributes, ",");
        while (st.hasMoreTokens()) {
            String sXMLName = st.nextToken().trim();
            if (orderByAttrSet.contains(sXMLName))
                continue;
            YFCElement attrElem =
                    orderByElem.createChild("Attribute");
            attrElem.setAttribute("Name", sXMLName);
            if (YFCObject.equals("SerialNo", sXMLName))
                attrElem.setAttribute("Desc", true);
            orderByAttrSet.add(sXMLName);
        }
    }

    /**
     * Adds the task type's primary task reference. When that reference is BatchNo, it also adds
     * the batch rule's primary batch reference as a second attribute.
     */
    public void appendTaskTypeOrderByAttributes(List taskTypeList, YFCElement orderByElem, Set orderByAttrSet) {

        String sTaskTypeOrderBy = "";
        if (taskTypeList != null && taskTypeList.size() > 0) {
            YFS_Task_Type oTaskType = (YFS_Task_Type) taskTypeList.get(0);
            if (!YFCObject.isVoid(oTaskType) && !YFCObject.isVoid(oTaskType.getPrimary_Task_Reference())) {
                sTaskTypeOrderBy = sTaskTypeOrderBy + oTaskType.getPrimary_Task_Reference();
                if (YFCObject.equals(oTaskType.getPrimary_Task_Reference(), "BatchNo")) {
                    YFS_Batch_Rule oBatchRule = oTaskType.getBatchRule();
                    if (oBatchRule != null && !YFCObject.isVoid(oBatchRule.getPrimary_Batch_Reference())) {
                        sTaskTypeOrderBy = sTaskTypeOrderBy + ",";
                        sTaskTypeOrderBy = sTaskTypeOrderBy + oBatchRule.getPrimary_Batch_Reference();
                    }
                }
            }
        }
        // The comma-joined string is split back into names, so an empty string adds nothing.
        StringTokenizer st = new StringTokenizer(sTaskTypeOrderBy, ",");
        while (st.hasMoreTokens()) {
            String sXMLName = st.nextToken().trim();
            if (orderByAttrSet.contains(sXMLName))
                continue;
            YFCElement attrElem =
                    orderByElem.createChild("Attribute");
            attrElem.setAttribute("Name", sXMLName);
            orderByAttrSet.add(sXMLName);
        }
    }

    /**
     * Makes sure the last sort key is unique by adding TaskId unless TaskId or TaskKey is already
     * present. With the default list from getOrderByAttributes, TaskId is already in the set by
     * this point.
     */
    private void appendUniqueAttributeForSNR(YFCElement orderByElem, Set<String> orderByAttrSet) {
        if (orderByAttrSet.contains("TaskId") || orderByAttrSet.contains("TaskKey"))
            return;
        YFCElement attrElem =
                orderByElem.createChild("Attribute");
        attrElem.setAttribute("Name", "TaskId");
        orderByAttrSet.add("TaskId");
        orderByElem.importNode(attrElem);

    }

    /**
     * The default sort order is public and can be overridden. It matches the order of the pairs
     * built for the current-task comparison, except for SerialNo and the primary reference.
     */
    public String getOrderByAttributes() {
        return "TaskPriority,ReferenceSortSequence,FinishNoLaterThan,SourceSortSequence,SourceLocationId,ItemId,SerialNo,TaskId";
    }

    @Override
    public void clearAutoUserConstraints(YFSContext oEnv, String sOrganizationCode, String sUserID) {

    }

    /**
     * Returns the first location in the zone when locations are ordered by move-in sequence (task
     * order by "01") or by move-out sequence, with location id breaking ties. Returns null when
     * the zone has no locations.
     */
    private String getStartLocationIdFromZone(YFSContext oEnv, String sNode, String sZoneId, YFS_Task_Type oTaskType) {
        String sColumName = YFCObject.equals(oTaskType.getSource_Task_Order_By(),
                "01") ? YFS_LocationDBHome.getInstance().getColumnName("MoveInSeqNo") :
                (YFS_LocationDBHome.getInstance().getColumnName("MoveOutSeqNo"));

        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("Node"), "=", sNode);
        builder.appendAND();
        builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("ZoneId"), "=", sZoneId);
        builder.appendOrderBy(sColumName + ", " + YFS_LocationDBHome.getInstance().getColumnName("LocationId"));
        List locationList = YFS_LocationDBHome.getInstance().listWithWhere(oEnv, builder, 1);
        // Only the first row returned is used.
        if (locationList.size() > 0) {
            return ((YFS_Location) locationList.get(0)).getLocation_Id();
        }
        return null;

    }

}
