/*
 * Builds purge job messages for execution exception audit records modified at or before the purge
 * cutoff. Each message carries one record key and Action set to Execute. purge reloads that record
 * by primary key and hands it to the inherited purge. The organization comes from the
 * OrganizationCode criteria attribute, else from each ship node in the AgentCriteriaGroup, else no
 * node is given. getPurgeJobs does not read lastMessageCreated, adds no ordering, and returns an
 * empty list, not null, when nothing matches.
 */
package com.pelmevel.wms.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Execution_Exception_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class WMSExecutionExceptionAuditPurgeAgent extends
		YCPAbstractPurgeAgent {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSExecutionExceptionAuditPurgeAgent.class);



	/**
	 * Gets the Execution Exception Audit records to be purged and returns
	 * one execution message per record.
	 * @param oEnv
	 * @param criteria
	 * @param lastMessageCreated
	 * @return the list of execution messages
	 */
	public List getPurgeJobs(YFSEnvironment oEnv, Document criteria,
			Document lastMessageCreated) {
		cat.beginTimer("getPurgeJobs");
		try { 
			YFSContext ctx = (YFSContext) oEnv;        	
			List messageList = new ArrayList();
			YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
			// Criteria without a root element yields an empty job list.
			if(oCritElem == null) {
				return new ArrayList();
			}

			String sNode = oCritElem.getAttribute("OrganizationCode");
			String sAgentCriteriaGroup = oCritElem.getAttribute("AgentCriteriaGroup");
			// Caps each query, 5000 when the attribute is absent.
			int numTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

			// OrganizationCode takes precedence over AgentCriteriaGroup when both are set.
			if(!YFCObject.isVoid(sNode)) {
				messageList = getExecExceptionAuditJobs(ctx, sNode, numTasksToBuffer);
			} else if(!YFCObject.isVoid(sAgentCriteriaGroup)) {
				// Find the set of nodes for which we need to trigger the purge job.
				Iterator ite = getNodeList(ctx, sAgentCriteriaGroup).iterator();
				while(ite.hasNext()) {
					YFS_Ship_Node oShipNode = (YFS_Ship_Node) ite.next();
					// Each node is capped separately and the results are neither sorted nor cut,
					// so 3 nodes with a buffer of 5000 can yield up to 15000 messages.
					messageList.addAll(getExecExceptionAuditJobs(ctx, oShipNode.getShipnode_Key(), numTasksToBuffer));
				}
			} else {
				messageList = getExecExceptionAuditJobs(ctx, null, numTasksToBuffer);
			}
			return messageList;
		} finally {
			cat.endTimer("getPurgeJobs");
		}
	}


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
	 * Queries one organization, or none when sNode is null, and wraps each audit row in its own
	 * message document.
	 */
	private List getExecExceptionAuditJobs(YFSContext ctx, String sNode, int numTasksToBuffer) {
		List retList = new ArrayList();
		YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(ctx); 
		
		
		PLTQueryBuilder builder = getExecExceptionAuditJobs(
				new PLTQueryBuilder(), purgeRecordsPriorToDate, sNode);
		cat.debug("Where clause formed to fetch execution exception audit records:" + builder.getReadableWhereClause());

		List auditList = YFS_Execution_Exception_AuditDBHome.getInstance().listWithWhere(ctx, builder,numTasksToBuffer);
		// Create Execution messages

		Iterator ite = auditList.iterator();
		while(ite.hasNext()) {
			YFS_Execution_Exception_Audit oAudit = (YFS_Execution_Exception_Audit) ite.next();
			YFCDocument oMessageDoc = YFCDocument.createDocument("ExecutionExceptionAudit");
			YFCElement oMessageElem = oMessageDoc.getDocumentElement();
			oMessageElem.setAttribute("ExecutionExceptionAuditKey", oAudit.getExecution_Exception_Audit_Key());
			oMessageElem.setAttribute("Action", "Execute");
			retList.add(oMessageDoc.getDocument());
		}

		return retList;
	}

	/**
	 * LE includes records whose Modifyts equals the cutoff exactly.
	 */
	PLTQueryBuilder getExecExceptionAuditJobs(PLTQueryBuilder builder, YFCDate purgeRecordsPriorToDate, String sNode) {
		YFCElement oQueryElem = YFCDocument.createDocument("ExecutionExceptionAudit").getDocumentElement();
		oQueryElem.setAttribute("OrganizationCode", sNode);
		oQueryElem.setAttribute("ModifytsQryType", "LE");
		oQueryElem.setAttribute("Modifyts", purgeRecordsPriorToDate);

		builder.appendQueryBuilder(YFS_Execution_Exception_AuditDBHome
				.getInstance().getWhereClausePS(oQueryElem));

		return builder;

	}

	public void purge(YFSEnvironment oEnv, Document executionMessage) {
		cat.beginTimer("purge");
		try { 
			// A null message returns without any database access.
			if(executionMessage == null) {
				return;
			}

			YFSContext oCtx = (YFSContext) oEnv;
			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
					executionMessage).getDocumentElement();
			String sExeExcepAuditKey = oExecMessageElem.getAttribute("ExecutionExceptionAuditKey");
			// A void key or a missing row leaves nothing to purge.
			if (!YFCObject.isVoid(sExeExcepAuditKey)) {
				YFS_Execution_Exception_Audit oAudit = YFS_Execution_Exception_AuditDBHome.getInstance().selectWithPK(oCtx, sExeExcepAuditKey);
				if (oAudit != null) {
					cat.debug("Purging YFS_Execution_Exception_Audit record:" + sExeExcepAuditKey);
					purge(oCtx, oAudit);
				}
			} 
			
		} finally {
			cat.endTimer("purge");
		}
	}

	 /**
	  * Package-visible wrapper around the inherited cutoff calculation.
	  */
	 YFCDate getPurgeUntilDateUtil(YFSContext oCtx) {
		return getPurgeUntilDate(oCtx);
	}
	 
}
