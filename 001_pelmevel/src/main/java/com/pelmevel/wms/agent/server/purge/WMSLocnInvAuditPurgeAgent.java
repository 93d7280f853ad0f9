/*
 * Purges location inventory audit rows last modified before a cutoff date for one enterprise,
 * limited to a single node or to the nodes of an agent criteria group. getPurgeJobs runs first. It
 * checks for one matching row and, if there is one, returns a single message carrying
 * EnterpriseCode, PurgeUntilDate, NumRecordsToBuffer and the agent criteria element. purge then
 * reads that message and rebuilds the same where clause. In live mode it deletes the matching
 * rows; in test mode it lists and logs them. Either way it adds the count to the statistics
 * context. Both paths build their filters the same way and share getNodeList.
 */
package com.pelmevel.wms.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Location_Inventory_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * This class is for purging YFS_Location_Inventory_Audit table.
 */

public class WMSLocnInvAuditPurgeAgent extends YCPAbstractPurgeAgent {
	/**
	 * Static so that the static isInventoryOrg can log and time through the same category as the
	 * instance methods.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSLocnInvAuditPurgeAgent.class.getName());

    /**
     * Runs once for each message produced by getPurgeJobs; a message without PurgeUntilDate does
     * nothing beyond starting and ending the timer.
     */
    public void purge(YFSEnvironment oEnv, Document executionMessage) {
        if(YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("purge");
        }
        try {
            if(YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)+ ":" + YFCLogUtil.toString(executionMessage));
            }
            YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
            cat.debug("oExecMessageElem is "+oExecMessageElem);
            // The node key and criteria group are read from the MessageXml child, while the date,
            // buffer size and enterprise are read from the root element.
            YFCElement oCritElement = oExecMessageElem.getChildElement("MessageXml");
            String sNodeKey = oCritElement.getAttribute("Node");
            String sAgentCriteria = oCritElement.getAttribute("AgentCriteriaGroup");
            if (oExecMessageElem.hasAttribute("PurgeUntilDate")) {
                YTimestamp tsPurgeTillDate = oExecMessageElem.getYTimestampAttribute("PurgeUntilDate");
                // NumRecordsToBuffer caps the rows deleted per call, but only on DB type 1; zero
                // or a negative value means no cap.
                int iNumTasksToBuffer = oExecMessageElem.getIntAttribute("NumRecordsToBuffer");
                String sOrgCode = oExecMessageElem.getAttribute("EnterpriseCode");

                PLTQueryBuilder builder = new PLTQueryBuilder();

                // The returned builder holds only the where-clause conditions; the delete or
                // select statement is chosen below.
                builder = purge(oEnv,builder,sOrgCode,sNodeKey,sAgentCriteria,tsPurgeTillDate);

                YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();

                if (isLiveMode()) {
                    performDelete((YFSContext)oEnv, builder, oCtx, iNumTasksToBuffer);
                } else {
                    performTestMode((YFSContext)oEnv, builder, oCtx, iNumTasksToBuffer);
                }
            }
        }  finally{
            if(YFCLogUtil.isTimerEnabled()) {
                cat.endTimer("purge");
            }
        }
    }

    /**
     * Takes the org code, sNodeKey,sAgentCriteria and tsPurgeTillDate as input and builds the
     * where clause needed to fetch purged data
     * @param oEnv
     * @param builder
     * @param sOrgCode
     * @param sNodeKey
     * @param sAgentCriteria
     * @param tsPurgeTillDate
     * @return
     */

   PLTQueryBuilder purge(YFSEnvironment oEnv,
                                 PLTQueryBuilder builder,
                                 String sOrgCode,
                                 String sNodeKey,
                                 String sAgentCriteria,
                                 YTimestamp tsPurgeTillDate){
        // Conditions are joined with AND in this order: enterprise match, MODIFYTS strictly before
        // the cutoff, then an optional node filter. A row modified exactly at the cutoff is
        // therefore kept.
        builder.appendString("ENTERPRISE_CODE", "=", sOrgCode);
        builder.appendAND().appendYTimestamp("MODIFYTS","<", tsPurgeTillDate);
        // An explicit node key takes priority over the criteria group. If the group is empty or
        // matches no ship node, no node condition is added, so every node of the enterprise is
        // covered.
        if (!YFCObject.isVoid(sNodeKey)) {
            builder.appendAND().appendString("NODE_KEY", "=", sNodeKey);
        } else {
            List nodeList = getNodeList((YFSContext)oEnv, sAgentCriteria);
            ArrayList list = new ArrayList();
            if (nodeList.size() > 0) {
                for(Iterator i = nodeList.iterator(); i.hasNext(); ) {
                    YFS_Ship_Node oNode = (YFS_Ship_Node)i.next();
                    list.add(oNode.getShip_Node());
                }

                // For example, a group with nodes N1 and N2 adds NODE_KEY IN ('N1','N2').
                builder.appendAND().appendStringForIN(
                        "NODE_KEY", (String[])(String[])list.toArray(new String[list.size()]));
            }
        }
        return builder;

    }

   /**
    * Deletes every matching row in one call. The optional ROWNUM cap limits how many rows one run
    * removes: with a buffer of 5000, at most 5000 rows.
    */
   private void performDelete(YFSContext oEnv, PLTQueryBuilder builder, YFCStatisticsContext oCtx, int iNumTasksToBuffer) {
        cat.beginTimer("performDelete");

        if (iNumTasksToBuffer > 0) {
            if (oEnv.getDBType() == 1) {
                builder.appendAND().appendInteger("ROWNUM", "<=", iNumTasksToBuffer);
            }
        }

        int iNumRecPurged = 0;
        // Both branches run the same delete with the same builder; the DB type 1 branch only adds
        // a debug log of the readable where clause.
        if (oEnv.getDBType() == 1) {
           String sWhereClause = builder.getReadableWhereClause();

           cat.debug("Performing deletion with readable where clause : " + sWhereClause);
            iNumRecPurged = YFS_Location_Inventory_AuditDBHome.getInstance().deleteWithWhere(oEnv, builder);
        } else {
            // For non-oracle stores the build part of WHERE clause is still valid.
            iNumRecPurged = YFS_Location_Inventory_AuditDBHome.getInstance().deleteWithWhere(oEnv, builder);
        }
        // When no statistics context is available, the purge still happens but the count is not
        // recorded.
        if (oCtx != null) {
            oCtx.addToStatistic("NumLocationInventoryAuditsPurged_Live", iNumRecPurged);
        }
        cat.endTimer("performDelete");
    }

    /**
     * Builds the full DELETE statement text around the given where-clause builder, with the same
     * optional ROWNUM cap, and returns it without running it.
     */
    PLTQueryBuilder performDelete(YFSContext oEnv, PLTQueryBuilder builder, int iNumTasksToBuffer) {

        PLTQueryBuilder builder2 = new PLTQueryBuilder(false);

        builder2.append(" DELETE FROM YFS_LOCN_INVENTORY_AUDIT ");
        builder2.appendQueryBuilder(builder);

        if (iNumTasksToBuffer > 0) {
            if (oEnv.getDBType() == 1) {
                builder2.appendAND().appendInteger("ROWNUM", "<=", iNumTasksToBuffer);
            }
        }

        return builder2;

    }

    /**
     * Test mode deletes nothing. It reads every matching row, with no limit and ignoring
     * iNumTasksToBuffer, and logs them as a preview.
     */
    private void performTestMode(YFSContext oEnv, PLTQueryBuilder builder, YFCStatisticsContext oCtx, int iNumTasksToBuffer) {

        cat.beginTimer("performTestMode");

        List colAuditList = null;

        if (oEnv.getDBType() == 1) {
           String sWhereClause = builder.getReadableWhereClause();

           cat.debug("TestMode: Performing selection with readable where clause : " + sWhereClause);
            colAuditList = YFS_Location_Inventory_AuditDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        } else {
            colAuditList = YFS_Location_Inventory_AuditDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        }

        // An empty result logs nothing and adds no statistic.
        if (colAuditList != null && colAuditList.size() > 0) {

            YFCElement oMsgToLog = getMessageToLog(colAuditList);
            logPurgeData(oMsgToLog);

            if (oCtx != null) {
                oCtx.addToStatistic("NumLocationInventoryAuditsPurged_Test", colAuditList.size());
            }
        }

        cat.endTimer("performTestMode");

    }

   /**
    * Wraps each audit row as a Purge child under a Purges root and tags it with the table code, so
    * the purge log shows which table each record came from.
    */
   private YFCElement getMessageToLog(List colAuditList) {
        YFCDocument oDoc = YFCDocument.createDocument("Purges");
        YFCElement eRoot = oDoc.getDocumentElement();
        for(Iterator i = colAuditList.iterator(); i.hasNext(); ) {
            YFS_Location_Inventory_Audit oLocnInvAudit = (YFS_Location_Inventory_Audit)i.next();
            YFCElement oXML = oLocnInvAudit.getXML(oDoc, null, "Purge");
            oXML.setAttribute("TableName", YFS_Location_Inventory_Audit.getTableCode());
            eRoot.appendChild(oXML);
        }
        return eRoot;
    }


    /**
     * This is where the multi-instancing   happnes. Note that the returning structure is a collection. This method needs to construct a message for each
     * Instance to be purged
     * @param oEnv
     * @param criteria
     * @param lastMessageCreated
     * @return
     */
    public List getPurgeJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated) {
        if(YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("getPurgeJobs");
        }
        try {
            if(YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)+ ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));
            }
            YFSContext oCtx = (YFSContext)oEnv;
            List oDocList = null;
            YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
            // The buffer size defaults to 5000 when the criteria give no NumRecordsToBuffer.
            int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);
            YFCElement oLastMessageElem = null;
            // On the first call, an enterprise that is not its own inventory organization gets no
            // jobs, and null is returned.
            if(lastMessageCreated == null && !isInventoryOrg(oCtx,getEnterpriseCode())) {
                return null;
            } else if(lastMessageCreated != null) {
                oLastMessageElem =  YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            }
            // After the first message, another is produced only if the previous one had
            // PurgeUntilDate and the agent is in live mode. Test mode deletes nothing, so a second
            // probe would find the same rows again.
            if((lastMessageCreated == null) || (oLastMessageElem.hasAttribute("PurgeUntilDate") && isLiveMode())) {
                String sNodeKey = oCritElem.getAttribute("Node");
                String sAgentCriteria = oCritElem.getAttribute("AgentCriteriaGroup");
                // The cutoff comes from the base class and is written into the message, so purge
                // uses exactly the date the probe used.
                YTimestamp tsPurgeTillDate = getPurgeUntilDate(oCtx).getYTimestamp();

                PLTQueryBuilder builder = new PLTQueryBuilder();

                builder = getPurgeJobs(oCtx,builder, getEnterpriseCode(), sNodeKey, sAgentCriteria, tsPurgeTillDate);

                List colAuditList = null;

                // DB type 1 passes the readable where-clause string and other types pass the
                // builder. The limit of 1 is enough because only the existence of a row matters
                // here.
                if (oCtx.getDBType() == 1) {

                    String sWhereClause = builder.getReadableWhereClause();
                    cat.debug("Performing selection with readable where clause : " + sWhereClause);
                    colAuditList = YFS_Location_Inventory_AuditDBHome.getInstance().listWithWhere(oCtx, sWhereClause, 1);
                } else {
                    colAuditList = YFS_Location_Inventory_AuditDBHome.getInstance().listWithWhere(oCtx, builder, 1);
                }

                // With no matching row, oDocList stays null and null is returned, which ends job
                // creation for this run.
                if (colAuditList != null && colAuditList.size() > 0) {
                    oDocList = new ArrayList(1);
                    YFCDocument oDoc = YFCDocument.createDocument(YFS_Location_Inventory_AuditDBHome.getInstance().getXMLName());
                    YFCElement root = oDoc.getDocumentElement();
                    root.setAttribute("EnterpriseCode", getEnterpriseCode());
                    root.setAttribute("PurgeUntilDate", tsPurgeTillDate);
                    root.setAttribute("NumRecordsToBuffer", iNumTasksToBuffer);
                    // The criteria element is copied into the message so that purge can read Node
                    // and AgentCriteriaGroup from it.
                    YFCNode oCriteriaNode = root.importNode(oCritElem);
                    root.appendChild(oCriteriaNode);
                    oDocList.add(oDoc.getDocument());
                    cat.debug("purge message formed: " + root);
                }
            }

            return oDocList;
        } finally{
            if(YFCLogUtil.isTimerEnabled()) {
                cat.endTimer("getPurgeJobs");
            }
        }
    }

    //  Looks highly similar to purge...
     PLTQueryBuilder getPurgeJobs(YFSContext oCtx,
                                        PLTQueryBuilder builder,
                                        String sEnterpriseCode,
                                        String sNodeKey,
                                        String sAgentCriteria,
                                        YTimestamp tsPurgeTillDate) {

         // Builds the same conditions as the purge builder method. The two must stay identical, or
         // the existence probe and the delete would select different rows.
         builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
         builder.appendAND().appendYTimestamp("MODIFYTS","<", tsPurgeTillDate);
        if (!YFCObject.isVoid(sNodeKey)) {
            builder.appendAND().appendString("NODE_KEY", "=", sNodeKey);
        } else {
            List nodeList = getNodeList(oCtx, sAgentCriteria);
            ArrayList list = new ArrayList();
            if (nodeList.size() > 0) {
                for(Iterator i = nodeList.iterator(); i.hasNext(); ) {
                    YFS_Ship_Node oNode = (YFS_Ship_Node)i.next();
                  list.add(oNode.getShip_Node());
              }

                builder.appendAND().appendStringForIN(
                        "NODE_KEY", (String[])(String[])list.toArray(new String[list.size()]));
            }
        }

         return builder;
     }

    /**
     * An empty criteria group returns an empty list without querying, which leaves the caller
     * without any node filter.
     */
    private List getNodeList(YFSContext oEnv, String sAgentCriteria) {
        List nodeList = new ArrayList();
        if (YFCObject.isVoid(sAgentCriteria)) {
            return nodeList;
        }
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder = getNodeList(builder, sAgentCriteria);
        nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        return nodeList;
    }

    PLTQueryBuilder getNodeList(PLTQueryBuilder builder, String sAgentCriteria) {
        // Ship nodes are matched by exact equality on AGENT_CRITERIA_GROUP.
        builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
        return builder;
    }

    /**
     * True only when the organization's inventory organization code equals its own code; the
     * organization is looked up by its primary key.
     */
    private static boolean isInventoryOrg(YFSContext oEnv, String sOrgCode) {
        cat.beginTimer("isInventoryOrg");
        if(YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)+ ":" + sOrgCode);
        }
        YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sOrgCode);
        boolean bRet = false;
        if(YFCUtils.equals(sOrgCode, oOrg.getInventory_Organization_Code())) {
            bRet = true;
        }

        cat.endTimer("isInventoryOrg");
        return bRet;
    }

}
