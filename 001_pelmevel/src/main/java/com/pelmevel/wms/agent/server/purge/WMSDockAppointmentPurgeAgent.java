/*
 * Picks dock appointments last modified before the purge cutoff date that have no matching
 * resource pool consumption detail row, and turns each one into a job message holding only its
 * DockAppointmentKey. purge later reloads each appointment by that key, calls PrgCallUE, hands it
 * to the inherited purge and adds one to a statistic. getPurgeJobs resumes after the key in the
 * last message it created, and every query is ordered by key, so successive calls page through the
 * table. Nodes come from the Node criteria attribute, else from the ship nodes of the
 * AgentCriteriaGroup, else no node filter is used.
 */
package com.pelmevel.wms.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Dock_AppointmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_Consmptn_DtlsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Dock_Appointment;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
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

public class WMSDockAppointmentPurgeAgent extends YCPAbstractPurgeAgent {

    private static YFCLogCategory cat = YFCLogCategory
            .instance(WMSDockAppointmentPurgeAgent.class.getName());


    /**
     * Gets the List of Dock Appointment jobs to be purged based on the given criteria.
     * 
     * @param oEnv
     *            The environment context.
     * @param criteria
     *            The criteria for selecting jobs to purge.
     * @param lastMessageCreated
     *            The last message created; selection continues after its DockAppointmentKey.
     * 
     * @return A List of job XML messages to execute, or null if no jobs were found.
     */
    public List getPurgeJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated) {

        if (YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("getPurgeJobs");
        }
        try {

            if (YFCLogManager.verboseEnabled) {
                cat
                        .verbose("Parameters:" + YFCLogUtil.toString(oEnv)
                                + ":" + YFCLogUtil.toString(criteria) + ":"
                                + YFCLogUtil.toString(lastMessageCreated));
            }
            // The helpers need a YFSContext, so an environment of another class fails here with a
            // ClassCastException.
            YFSContext oCtx = (YFSContext) oEnv;
            List oPurgeList = new ArrayList();
            List oDocList = null;
            YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
                    .getDocumentElement();
            // Caps the rows read per query, 5000 when the attribute is absent.
            int iNumTasksToBuffer = oCritElem.getIntAttribute(
                    "NumRecordsToBuffer",
                    5000);

            YFCElement oLastMessageElem = null;
            // Stays empty on the first call, and the helper adds the key lower bound only when
            // this value is not void.
            String sLastTableKey = "";
            if (!YFCObject.isNull(lastMessageCreated)) {
                oLastMessageElem = YFCDocument.getDocumentFor(
                        lastMessageCreated).getDocumentElement();
                sLastTableKey = oLastMessageElem
                        .getAttribute("DockAppointmentKey");
            }

            oPurgeList = getDockAppointmentRecords(oCtx, sLastTableKey,
                    oCritElem, iNumTasksToBuffer);

            // When no rows match, oDocList is never created and the caller gets null rather than
            // an empty list.
            if (oPurgeList.size() > 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("Number of Demands found: " + oPurgeList.size());
                }
                oDocList = new ArrayList(oPurgeList.size());
                Iterator i = oPurgeList.iterator();
                while (i.hasNext()) {
                    YFS_Dock_Appointment oDock = (YFS_Dock_Appointment) i
                            .next();
                    // The root element takes the dock appointment table's XML name and carries
                    // only the key, which is what selectWithKey in purge reads back.
                    YFCDocument oDoc = YFCDocument
                            .createDocument(YFS_Dock_AppointmentDBHome
                                    .getInstance().getXMLName());
                    YFCElement oDocElem = oDoc.getDocumentElement();
                    oDocElem
                            .setAttribute("DockAppointmentKey", oDock.getDock_Appointment_Key());
                    oDocList.add(oDoc.getDocument());
                }
            }
            return oDocList;
        } finally {
            if (YFCLogUtil.isTimerEnabled()) {
                cat.endTimer("getPurgeJobs");
            }
        }
    }

    /**
     * Fills a query document with the cutoff date, the resume key and the node, then runs one
     * query per node and returns at most iNumTasksToBuffer appointments ordered by key.
     */
    private List getDockAppointmentRecords(YFSContext oEnv, String oDockKey,
            YFCElement oCritElem, int iNumTasksToBuffer) {
       if (YFCLogUtil.isTimerEnabled())
            cat.beginTimer("getDockAppointmentRecords-1");

        // Only rows whose Modifyts is strictly less than this inherited cutoff are selected.
        YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oEnv);
        if (cat.isDebugEnabled())
            cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);

        YFCDocument purgeDoc = YFCDocument
                .createDocument(YFS_Dock_AppointmentDBHome
                        .getInstance().getXMLName());
        YFCElement purgeElem = purgeDoc.getDocumentElement();
        purgeElem.setAttribute("ModifytsQryType", "LT");
        purgeElem.setAttribute("Modifyts",purgeRecordsPriorToDate);

        // GT is strict, so the key that ended the previous batch is not returned again.
        if (!YFCUtils.isVoid(oDockKey)) {
            purgeElem.setAttribute("DockAppointmentKeyQryType", "GT");
            purgeElem.setAttribute("DockAppointmentKey", oDockKey);
        }

        String sAgentCriteria = oCritElem.getAttribute("AgentCriteriaGroup");
        String sNodeKey = oCritElem.getAttribute("Node");

        List purgeList = new ArrayList();

        // A Node value takes precedence, and AgentCriteriaGroup is then ignored.
        if (!YFCCommon.isVoid(sNodeKey)) {
            purgeElem.setAttribute("Node", sNodeKey);
            purgeList = getDockAppointmentRecords(oEnv, purgeDoc,iNumTasksToBuffer);

        } else if (!YFCCommon.isVoid(sAgentCriteria)) {
            List nodeList = getNodeList(oEnv, sAgentCriteria);
            Iterator itr = nodeList.iterator();
            while (itr.hasNext()) {
                YFS_Ship_Node oShipNode = (YFS_Ship_Node) itr.next();
                cat.debug("Calling API for shipnode:"
                        + oShipNode.getShipnode_Key());
                // purgeDoc is shared across iterations, so each pass overwrites Node before the
                // query reads it. Each node is capped separately; the combined rows are sorted by
                // key and cut to the buffer size after the loop.
                purgeElem.setAttribute("Node", oShipNode.getShipnode_Key());
                purgeList.addAll(getDockAppointmentRecords(oEnv, purgeDoc,
                        iNumTasksToBuffer));

            }
            // Each node's rows arrive sorted, but the combined list is not. Sorting and then
            // cutting keeps the lowest keys across all nodes, so the next GT resume skips nothing.
            // Example with a buffer of 2: node A gives 1 and 5, node B gives 2 and 3; the combined
            // list 1,5,2,3 sorts to 1,2,3,5 and is cut to 1,2, and the next call starts after 2.
            Collections.sort(purgeList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((YFS_Dock_Appointment) o1).getDock_Appointment_Key()
                            .compareTo(((YFS_Dock_Appointment) o2).getDock_Appointment_Key());
                }
            });
            // A buffer of zero or less never cuts the list.
            if (iNumTasksToBuffer > 0 && purgeList.size() > iNumTasksToBuffer) {
                // Copies the sublist so the returned list does not keep a view over the larger
                // one.
                purgeList = new ArrayList(purgeList.subList(0, iNumTasksToBuffer));
            }
        } else {
            purgeList = getDockAppointmentRecords(oEnv, purgeDoc,
                    iNumTasksToBuffer);
        }
        if (YFCLogUtil.isTimerEnabled()) {
            cat.endTimer("getDockAppointmentRecords-1");
        }
        return purgeList;
    }

    /**
     * Runs one query built from purgeDoc, with at most iNumTasksToBuffer rows.
     */
    private List getDockAppointmentRecords(YFSContext env, YFCDocument purgeDoc,int iNumTasksToBuffer) {
        if (YFCLogUtil.isTimerEnabled()) {
           cat.beginTimer("getDockAppointmentRecords-2");
        }
        List purgeList = new ArrayList();
            int maxRecords = iNumTasksToBuffer;
            YFCElement purgeElem = purgeDoc.getDocumentElement();

             String node = purgeElem.getAttribute("Node");
             String sResPoolConsmptnDtlsKey = purgeElem
             .getAttribute("ResPoolConsmptnDtlsKey");

            PLTQueryBuilder builder = getDockAppointmentRecords(
                    new PLTQueryBuilder(), purgeDoc);
            // Ordering by key is what makes the GT resume key and the cut to the buffer size in
            // the caller pick a contiguous range.
            builder.appendOrderBy("DOCK_APPOINTMENT_KEY");
            if (cat.isDebugEnabled())
                cat.debug("Where:" + builder.getReadableWhereClause());
            YFS_Dock_AppointmentDBHome.getInstance()
                            .listWithWhere(env,builder,purgeList,maxRecords);
        if (YFCLogUtil.isTimerEnabled()) {
          cat.endTimer("getDockAppointmentRecords-2");
        }
            return purgeList;
        }

     

   
    /**
     * Turns the attributes on purgeDoc into a where clause, then ANDs a NOT EXISTS subquery that
     * joins the consumption detail table's key column to the appointment's ResPoolConsmptnDtlsKey
     * column. Appointments that still have a consumption detail row are therefore never returned.
     */
    PLTQueryBuilder getDockAppointmentRecords(PLTQueryBuilder builder, YFCDocument purgeDoc) {

        builder.appendQueryBuilder(YFS_Dock_AppointmentDBHome.getInstance()
                .getWhereClausePS(purgeDoc.getDocumentElement()));
       
        // Only appointments without a resource pool consumption detail record
        builder.appendAND().append(" NOT EXISTS ( SELECT 'CONST' FROM ").append(
                YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().getTableName());
        builder.appendWHERE().append(
                YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().getTableName()).append(".");
        builder.append(YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().getColumnName("ResPoolConsmptnDtlsKey"));
        builder.append("=").append(YFS_Dock_AppointmentDBHome.getInstance().getTableName()).append(".");
        builder.append(YFS_Dock_AppointmentDBHome.getInstance().getColumnName("ResPoolConsmptnDtlsKey")).appendCloseParenthesis();
       
        return builder;
    }
    
    /**
     * Reads every ship node in the group, with the row limit set to Integer.MAX_VALUE.
     */
    private List getNodeList(YFSContext oEnv, String sAgentCriteria) {

        PLTQueryBuilder builder = getNodeList(new PLTQueryBuilder(),
                sAgentCriteria);
        List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv,
                builder, Integer.MAX_VALUE);
        return nodeList;

    }
    
    PLTQueryBuilder getNodeList(PLTQueryBuilder builder, String sAgentCriteria) {
        builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
        return builder;
    }
    
    /**
     * This method handles the actual purging of the dock appointment identified
     * by the executionMessage.
     * 
     * @param oEnv
     * @param executionMessage
     */
    public void purge(YFSEnvironment oEnv, Document executionMessage) {

        if (YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("purge");
        }
        try {

            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
                        + ":" + YFCLogUtil.toString(executionMessage));
            }

            YFSContext oCtx = (YFSContext) oEnv;
            YFCElement oExecMessageElem = YFCDocument
                    .getDocumentFor(executionMessage).getDocumentElement();
            cat.debug("executionelem+" + oExecMessageElem);
            // The key is read from the message element built in getPurgeJobs.
            YFS_Dock_Appointment oDock = YFS_Dock_AppointmentDBHome.getInstance().selectWithKey((YFSContext) oEnv, oExecMessageElem);
           cat.debug("oDock+" + oDock);
            
            // When no row matches the key, nothing is purged and only a debug line is written.
            if (!YFCObject.isVoid(oDock)) {
                // The user exit runs before the record is purged, with the table code and the key.
                PrgCallUE(oCtx, YFS_Dock_Appointment.getTableCode(),
                        oDock.getDock_Appointment_Key());
                purge(oCtx, oDock);
                YFCStatisticsContextFactory.getContext().addToStatistic("NumDockAppointmentsPurged", 1.0);
            } else {
                if (cat.isDebugEnabled())
                    cat.debug("Dock Appointment Object is Null ");
            }
        } finally {
            if (YFCLogUtil.isTimerEnabled()) {
                cat.endTimer("purge");
            }
        }
    }

    /**
     * Package-visible wrapper around the inherited cutoff calculation.
     */
    YFCDate getPurgeUntilDateUtil(YFSContext oCtx) {
        return getPurgeUntilDate(oCtx);
    }


}
