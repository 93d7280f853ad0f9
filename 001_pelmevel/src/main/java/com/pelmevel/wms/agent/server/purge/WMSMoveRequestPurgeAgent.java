/*
 * Finds move requests in status CLOSED whose Modifyts is on or before the purge date, and hands
 * each one out as a small message holding only its MoveRequestKey; purge then deletes each such
 * request with its dependent rows. getPurgeJobs pages through the candidates in ascending key
 * order, asking each time only for keys greater than the last key sent. Each batch is capped by
 * NumRecordsToBuffer and can be narrowed to one node or to every ship node in an agent criteria
 * group. purge reloads the request by key and calls PrgCallUE before any delete. It then deletes
 * activity demands, line tags, lines and status audits, and the header last. getPendingJobCount
 * reuses the same query with no cap.
 */
package com.pelmevel.wms.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Relies on the base purge agent for getPurgeUntilDate, getMasterClausePS, PrgCallUE and the purge
 * overloads that delete a single row or a list.
 */
public class WMSMoveRequestPurgeAgent extends YCPAbstractPurgeAgent {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveRequestPurgeAgent.class.getName());

    /* Purge a move request including all its detail data.
     *
     * @param oEnv the environment object
     * @param executionMessage std agent message with a move request key in it indicating which move request to purge
     */
    public void purge(YFSEnvironment oEnv, Document executionMessage) {
        // The timer started here is closed in the finally block, so it ends even when a lookup or
        // a delete throws.
        if (YFCLogUtil.isTimerEnabled())
            cat.beginTimer("purge");
        try {
            if (YFCLogManager.verboseEnabled)
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(executionMessage));

            YFSContext oCtx = (YFSContext) oEnv;

            YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
            String sMoveRequestKey = oExecMessageElem.getAttribute("MoveRequestKey");

            YFS_Move_Request oMoveRequest = null;

            // A blank key skips the lookup, so oMoveRequest stays null and the method returns
            // before any delete or statistic.
            if (!YFCObject.isVoid(sMoveRequestKey))
                oMoveRequest = YFS_Move_RequestDBHome.getInstance().selectWithPK(oCtx, sMoveRequestKey);

            if (YFCObject.isNull(oMoveRequest)) {
                if (cat.isDebugEnabled()) {
                    cat.debug("Move Request Key: " + sMoveRequestKey);
                    cat.debug("Move Request Object is Null: " + oMoveRequest);
                }
                return;
            }
            // Activity demands and line tags are reached through the request's lines, so they are
            // handled before the lines. All children are deleted before the header row.
            PrgCallUE(oCtx, "YFS_MOVE_REQUEST", sMoveRequestKey);

            purgeActivityDemands(oCtx, "Move_Request_Key", oMoveRequest);

            purgeMoveRequestLineTags(oCtx, "Move_Request_Key", oMoveRequest);

            purgeMoveRequestLines(oCtx, "Move_Request_Key", oMoveRequest);

            purgeMoveRequestStatusAudits(oCtx, "Move_Request_Key", oMoveRequest);

            // This two-argument overload deletes the header row itself; it is not a recursive call
            // to this method.
            purge(oCtx, oMoveRequest);

            // Counted once per request, and only after every delete above has returned without
            // throwing.
            YFCStatisticsContextFactory.getContext().addToStatistic("NumMoveRequestsPurged", 1);
        } finally {
            if (YFCLogUtil.isTimerEnabled())
                cat.endTimer("purge");
        }
    }

    /**
     * oDocList is created only when the query finds rows, so this returns null rather than an
     * empty list when nothing is left to purge.
     */
    public List getPurgeJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated) {
        if (YFCLogUtil.isTimerEnabled())
            cat.beginTimer("getPurgeJobs");
        try {
            if (YFCLogManager.verboseEnabled)
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));

            YFSContext oCtx = (YFSContext) oEnv;

            List oPurgeList = new ArrayList();
            List oDocList = null;

            YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();

            YFCElement oLastMessageElem = null;
            // An empty key on the first call means no lower bound; after that, the key from the
            // last message makes the next query start just after it.
            String sLastTableKey = "";

            // last message created refers to execution message
            // which has MoveRequestKey in it.
            if (lastMessageCreated != null) {
                oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
                sLastTableKey = oLastMessageElem.getAttribute("MoveRequestKey");
            }

            oPurgeList = getMoveRequestList(oCtx, oCritElem, sLastTableKey);
            if (oPurgeList.size() > 0) {
                if (cat.isDebugEnabled())
                    cat.debug("Move Requests found: " + oPurgeList.size());
                oDocList = new ArrayList(oPurgeList.size());
                Iterator i = oPurgeList.iterator();

                YFS_Move_Request oMoveRequest;
                YFCDocument oDoc;
                YFCElement oDocElem;
                while (i.hasNext()) {
                    oMoveRequest = (YFS_Move_Request) i.next();
                    oDoc = YFCDocument.createDocument(YFS_Move_RequestDBHome.getInstance().getXMLName());
                    oDocElem = oDoc.getDocumentElement();
                    oDocElem.setAttribute("MoveRequestKey", oMoveRequest.getMove_Request_Key());
                    oDocList.add(oDoc.getDocument());
                }
            }

            return oDocList;
        } finally {
            if (YFCLogUtil.isTimerEnabled())
                cat.endTimer("getPurgeJobs");
        }
    }

    /**
     * Query Move Requests for purge.
     */
    private List getMoveRequestList(YFSContext oCtx, YFCElement oCritElem, String sLastTableKey) {
        if (YFCLogUtil.isTimerEnabled())
            cat.beginTimer("getMoveRequestList");

        List oPurgeList = new ArrayList();

        // Caps each batch at 5000 rows when the criteria carry no NumRecordsToBuffer.
        int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) + ":" + sLastTableKey);

        YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oCtx);
        if (cat.isDebugEnabled())
            cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);

        YFCDocument moveRequestDoc = YFCDocument.createDocument(YFS_Move_RequestDBHome.getInstance().getXMLName());
        YFCElement element = moveRequestDoc.getDocumentElement();

        // LE makes the bound inclusive: with purge date D, a closed request modified exactly at D
        // qualifies, while one modified after D waits for a later run.
        element.setAttribute("ModifytsQryType", "LE");
        element.setAttribute("Modifyts", purgeRecordsPriorToDate);
        element.setAttribute("Status", "CLOSED");
        if (!YFCObject.isVoid(sLastTableKey)) {
            element.setAttribute("MoveRequestKeyQryType", "GT");
            element.setAttribute("MoveRequestKey", sLastTableKey);
        }

        String sAgentCriteria = oCritElem.getAttribute("AgentCriteriaGroup");
        String sNodeKey = oCritElem.getAttribute("Node");

        // A Node on the criteria wins over AgentCriteriaGroup when both are set; with neither, the
        // query is not filtered by node.
        if (!YFCCommon.isVoid(sNodeKey)) {
            // Single node based purge is requested.
            element.setAttribute("Node", oCritElem.getAttribute("Node"));
            oPurgeList = getMoveRequestsForCriteria(oCtx, element, iNumTasksToBuffer);
        } else if (!YFCCommon.isVoid(sAgentCriteria)) {
            // Group based purge is requested here.
            List nodeList = getNodeList(oCtx, sAgentCriteria);

            Iterator itr = nodeList.iterator();
            // The same element is reused for each node, with Node overwritten on every pass. The
            // limit is applied per node; the combined rows are sorted by key and cut to the limit
            // after the loop.
            while (itr.hasNext()) {
                YFS_Ship_Node oShipNode = (YFS_Ship_Node) itr.next();
                cat.debug("Calling API for shipnode:" + oShipNode.getShipnode_Key());
                element.setAttribute("Node", oShipNode.getShipnode_Key());
                oPurgeList.addAll(getMoveRequestsForCriteria(oCtx, element, iNumTasksToBuffer));
            }
            // Each per-node list is sorted only within itself, so the merged list is re-sorted by
            // key. The cut then keeps the smallest keys, which the GT paging on the last key
            // depends on. Example: two nodes return 5000 rows each at the default cap; the 10000
            // are sorted and the first 5000 kept. The dropped rows have higher keys than the last
            // kept one, so a later batch picks them up.
            Collections.sort(oPurgeList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((YFS_Move_Request) o1).getMove_Request_Key()
                            .compareTo(((YFS_Move_Request) o2).getMove_Request_Key());
                }
            });
            if (oPurgeList.size() > iNumTasksToBuffer) {
                // Copying the subList gives an independent list instead of a view over the larger
                // merged list.
                oPurgeList = new ArrayList(oPurgeList.subList(0, iNumTasksToBuffer));
            }
        } else {
            // Enterprise level purge is requested here.
            oPurgeList = getMoveRequestsForCriteria(oCtx, element, iNumTasksToBuffer);
        }

        if (YFCLogUtil.isTimerEnabled())
            cat.endTimer("getMoveRequestList");

        return oPurgeList;
    }

    /**
     * Ordering by MOVE_REQUEST_KEY before the row cap makes each batch hold the lowest qualifying
     * keys. The caller's paging needs this, so no key is skipped between batches.
     */
    private List getMoveRequestsForCriteria(YFSContext oCtx, YFCElement element, int iNumTasksToBuffer) {
        List oPurgeList = new ArrayList();

        PLTQueryBuilder builder = getSpecificSQL(new PLTQueryBuilder(), element);
        builder.appendOrderBy("MOVE_REQUEST_KEY");

        if (cat.isDebugEnabled())
            cat.debug("Where:" + builder.getReadableWhereClause());

        YFS_Move_RequestDBHome.getInstance().listWithWhere(oCtx, builder, oPurgeList, iNumTasksToBuffer);
        return oPurgeList;
    }

    /**
     * Turns the attributes set on the element (Status, Modifyts with its LE type, optional key and
     * Node bounds) into a where clause.
     */
    PLTQueryBuilder getSpecificSQL(PLTQueryBuilder builder, YFCElement element) {
        cat.beginTimer("getSpecificSQL");

        builder.appendQueryBuilder(YFS_Move_RequestDBHome.getInstance().getWhereClausePS(element));

        if (cat.isDebugEnabled())
            cat.debug(" Move Request purge whereclause is: " + builder.getReadableWhereClause());

        if (YFCLogUtil.isTimerEnabled())
            cat.endTimer("getSpecificSQL");

        return builder;
    }

    /**
     * Delete YFS_Activity_Demand rows associated with move request lines of this
     * move request.
     */
    private void purgeActivityDemands(YFSContext oCtx, String sColumnName, YFS_Move_Request oMoveRequest) {

        // Activity demands are queried one line at a time by FOR_MOVE_REQUEST_LINE_KEY with no row
        // limit, then deleted together in one purge call. sColumnName is used only for the debug
        // log. A request with no lines passes an empty list to purge.
        List moveRequestLineList = oMoveRequest.getMove_Request_LineList();
        List activityDemandList = new ArrayList();

        if (moveRequestLineList.size() > 0) {
            Iterator oIter = moveRequestLineList.iterator();
            while (oIter.hasNext()) {
                YFS_Move_Request_Line oMoveRequestLine = (YFS_Move_Request_Line) oIter.next();
                List oActivityDemandList = YFS_Activity_DemandDBHome.getInstance().listWithWhere(oCtx, getMasterClausePS("FOR_MOVE_REQUEST_LINE_KEY", oMoveRequestLine.getMove_Request_Line_Key()), Integer.MAX_VALUE);
                if (oActivityDemandList.size() > 0) {
                    Iterator oItr = oActivityDemandList.iterator();
                    while (oItr.hasNext()) {
                        YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand) oItr.next();
                        activityDemandList.add(oActivityDemand);
                    }
                }
            }
        }

        if (cat.isDebugEnabled())
            cat.debug("Where:" + getMasterClausePS(sColumnName, oMoveRequest.getMove_Request_Key()).getReadableWhereClause());
        purge(oCtx, activityDemandList);
    }

    /** Delete Move Request Line Tag rows of this
     * move request.
     */
    private void purgeMoveRequestLineTags(YFSContext oCtx, String sColumnName, YFS_Move_Request oMoveRequest) {

        // Each line yields at most one tag; lines whose tag is null add nothing, so the list can
        // be shorter than the line list.
        List moveRequestLineList = oMoveRequest.getMove_Request_LineList();
        List moveRequestLineTag = new ArrayList();

        if (moveRequestLineList.size() > 0) {

            Iterator oIter = moveRequestLineList.iterator();
            while (oIter.hasNext()) {
                YFS_Move_Request_Line oMoveRequestLine = (YFS_Move_Request_Line) oIter.next();
                YFS_Move_Request_Line_Tag oMoveRequestLineTag = oMoveRequestLine.getMove_Request_Line_Tag();
                if (!YFCObject.isNull(oMoveRequestLineTag)) {
                    moveRequestLineTag.add(oMoveRequestLineTag);
                }
            }
        }
        if (cat.isDebugEnabled())
            cat.debug("Where:" + getMasterClausePS(sColumnName, oMoveRequest.getMove_Request_Key()).getReadableWhereClause());

        purge(oCtx, moveRequestLineTag);
    }

    /**
     * Delete move request lines rows related to move request being purged.
     */
    private void purgeMoveRequestLines(YFSContext oCtx, String sColumnName, YFS_Move_Request oMoveRequest) {

        List moveRequestLine = oMoveRequest.getMove_Request_LineList();

        if (cat.isDebugEnabled())
            cat.debug("Where:" + getMasterClausePS(sColumnName, oMoveRequest.getMove_Request_Key()).getReadableWhereClause());
        purge(oCtx, moveRequestLine);
        // The statistic adds the size of the line list, so a request without lines adds zero.
        YFCStatisticsContextFactory.getContext().addToStatistic("NumMoveRequestLinesPurged", moveRequestLine.size());
    }

    /**
     * Delete status audit rows for this move request.
     */
    private void purgeMoveRequestStatusAudits(YFSContext oCtx, String sColumnName, YFS_Move_Request oMoveRequest) {

        // Audits come from the request's own list, not from a separate query.
        List moveRequestStatusAudit = oMoveRequest.getMove_Request_Status_AuditList();
        if (cat.isDebugEnabled())
            cat.debug("Where:" + getMasterClausePS(sColumnName, oMoveRequest.getMove_Request_Key()).getReadableWhereClause());
        purge(oCtx, moveRequestStatusAudit);
    }

    /**
     * A blank group returns an empty list without querying. Otherwise it returns every ship node
     * whose AGENT_CRITERIA_GROUP equals the value, with no row cap. An empty result leaves the
     * group branch with an empty purge list.
     */
    private List getNodeList(YFSContext oEnv, String sAgentCriteria) {
        List nodeList = new ArrayList();
        if (YFCObject.isVoid(sAgentCriteria)) {
            return nodeList;
        }
        PLTQueryBuilder builder = getNodeList(new PLTQueryBuilder(), sAgentCriteria);
        nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        return nodeList;
    }

    /**
     * Adds only an equality condition on AGENT_CRITERIA_GROUP to the builder it is given and
     * returns the same builder.
     */
    PLTQueryBuilder getNodeList(PLTQueryBuilder builder, String sAgentCriteria) {
        builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
        return builder;
    }

    public boolean isPurgeForNetMarket() {
        return true;
    }

    /**
     * Return the number of move requests pending purge.
     */
    public long getPendingJobCount(YFSContext oCtx, YFCElement elemCriteria) {
        cat.beginTimer("getPendingJobCount");

        long lRetVal = 0;
        List oPurgeList = null;

        // This writes into the caller's criteria element, so the raised cap stays on it after this
        // call. The count loads every matching row into memory rather than counting in the
        // database.
        elemCriteria.setAttribute("NumRecordsToBuffer", (long) Integer.MAX_VALUE);
        oPurgeList = getMoveRequestList(oCtx, elemCriteria, null);

        if (oPurgeList != null)
            lRetVal = oPurgeList.size();

        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }

    /**
     * Gives classes in this package access to the base class's purge-until date.
     */
    YFCDate getPurgeUntilDateUtil(YFSContext oCtx) {
        return getPurgeUntilDate(oCtx);
    }

}
