/*
 * Selects due task-queue rows for the current transaction and returns at most iMaxRecs of them.
 * The rows can be narrowed to those whose wave lies at one node, or at any ship node of an agent
 * criteria group. The protected override reads Node and AgentCriteriaGroup from the criteria
 * document and passes them to the static builder, which adds clauses in a fixed order and ends
 * with an ORDER BY. Paging works through sLastQKey: each later call resumes after the last
 * task-queue key it was given.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This is a subclass of YCPTaskQueueAgent
 *
 */
public abstract class WMSTaskQueueAgentForWave extends YCPTaskQueueAgent {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSTaskQueueAgentForWave.class.getName());

	/***********************************************************************************************
	 * This method overrides YCPTaskQueueAgent.getTaskQueueDataList()
	 *
	 * @see YCPTaskQueueAgent#getTaskQueueDataList(YFSContext,String,int,String,Set,YFCDocument,Document)
	 **************************************************************************************************/
	protected List getTaskQueueDataList(YFSContext oEnv, String sCurrentTransaction, int iMaxRecs,
			String sLastQKey, Set columnsToFetch, YFCDocument criteria, Document lastExecutionMessage) {

		try
		{
			cat.beginTimer("getTaskQueueDataList");

			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sCurrentTransaction + ":"
						+ iMaxRecs + ":" + sLastQKey + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastExecutionMessage));

			// When both attributes are set, Node wins and AgentCriteriaGroup is ignored (see the
			// if/else-if in the static builder).
			YFCElement inpCritElem = criteria.getDocumentElement();
			String sNode = inpCritElem.getAttribute("Node");
			String sAgentCriteriaGroup = inpCritElem.getAttribute("AgentCriteriaGroup");

			// The sysdate literal is joined into the SQL text as it is, so it must already be in
			// the database's own date syntax.
			PLTQueryBuilder builder = getTaskQueueDataList(oEnv, new PLTQueryBuilder(),
					oEnv.getSysdateLiteral(), sCurrentTransaction, sLastQKey, sNode, sAgentCriteriaGroup);

			return YFS_Task_QueueDBHome.getInstance().listWithWhere(oEnv, builder,
					iMaxRecs, columnsToFetch);
		}finally
		{
			cat.endTimer("getTaskQueueDataList");
		}
	}

	static PLTQueryBuilder getTaskQueueDataList( YFSContext oEnv, PLTQueryBuilder builder,
				String sysdate , String sCurrentTransaction , String sLastQKey
				,String sNode, String sAgentCriteriaGroup )
	{
		builder.appendString( "TRANSACTION_KEY" , "="  , sCurrentTransaction);
		builder.appendAND().append("AVAILABLE_DATE <= " + sysdate );
		
		// On a first run sLastQKey is empty and there is no lower bound. Later runs keep only keys
		// above the last one seen, and ordering by TASK_Q_KEY keeps that cut-off consistent.
		if (!YFCCommon.isVoid(sLastQKey))
			builder.appendAND().appendString( "TASK_Q_KEY"  , ">" , sLastQKey );

		if (!YFCCommon.isVoid(sNode) || !YFCCommon.isVoid(sAgentCriteriaGroup))
		{
			// This opens an EXISTS subquery over YFS_WAVE joined on DATA_KEY. The closing
			// parenthesis added after the if/else must run on every path inside this block, or the
			// SQL is left unbalanced.
			builder.appendAND().append(" EXISTS ( SELECT '1' FROM YFS_WAVE YFS_WAVE WHERE YFS_WAVE.WAVE_KEY = YFS_TASK_Q.DATA_KEY ");
			
			if (!YFCCommon.isVoid(sNode))
			{
				builder.appendAND().appendString("YFS_WAVE.NODE_KEY" , "=" , sNode);
			}
			else if (!YFCCommon.isVoid(sAgentCriteriaGroup))
			{
				PLTQueryBuilder shipNodeQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
				shipNodeQryBuilder.appendString("YFS_SHIP_NODE.AGENT_CRITERIA_GROUP" , "=" , sAgentCriteriaGroup);
				Set<String> columnSet = new HashSet<String>();
				columnSet.add("ShipnodeKey");
				// Only the ship node key column is fetched, and at most 1000 nodes of the group
				// are read.
				List<YFS_Ship_Node> oShipNodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, shipNodeQryBuilder, 1000, columnSet);
				if(oShipNodeList.size() > 0) {
					List<String> oShipNodeKeys = new ArrayList<String>();
					Iterator<YFS_Ship_Node> iter = oShipNodeList.iterator();
					while (iter.hasNext()) {
						oShipNodeKeys.add(iter.next().getShipnode_Key());
					}
					// The wave must sit at one of the group's ship nodes.
					builder.appendAND().appendStringForIN("YFS_WAVE.NODE_KEY " , oShipNodeKeys.toArray(new String[oShipNodeKeys.size()]));
				} else {
					/* If no Shipnode exist for the given ACG, no need to trigger the PLT query. Append the where clause with (1=2) to make it false */
					builder.appendAND().append(" (1=2) ");
				}				
			}			
			builder.appendCloseParenthesis();
		}

		// TRANSACTION_KEY is fixed by the equality clause, so rows come back in effect ordered by
		// TASK_Q_KEY, which matches the paging bound.
		builder.appendOrderBy("TRANSACTION_KEY, TASK_Q_KEY, AVAILABLE_DATE");
		
		return builder;
	}

	/**
	 * Returns a fixed 1.0 as the default for the next task-queue interval.
	 */
	protected double getNextTaskQIntervalDefaultTime() {
		return 1.0;
	}

}
