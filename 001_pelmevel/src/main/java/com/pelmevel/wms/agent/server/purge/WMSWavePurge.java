/*
 * Purges waves whose task queue records have come due. The constructor swaps in an inner task
 * queue agent whose only active override, getTaskQueueDataList, reads due records through
 * getTaskQueueData. That query takes records for the current transaction that are available by the
 * database's current time, continues after the last queue key, and can be limited to waves at one
 * node or at the nodes of an agent criteria group. purge then handles one record per message. It
 * either locks and deletes the wave with its audits and completes the task, or re-registers the
 * task for a later date derived from the wave's modify timestamp.
 */
package com.pelmevel.wms.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Wave_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ycp.agent.server.purge.YCPTaskQueuePurgeAgent;
import com.pelmevel.ycp.wf.server.YFSDataKeyStruct;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class WMSWavePurge extends YCPTaskQueuePurgeAgent
{
	/**
	 * Logger shared by the outer class and the inner agent, which reaches it as WMSWavePurge.cat,
	 * for timers and verbose logging.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWavePurge.class
			.getName());

	/**
	 * Appends the filter to the given builder and returns that same builder. criteria must be
	 * non-null, because its document element is read unconditionally.
	 */
	PLTQueryBuilder getTaskQueueData(YFSContext oEnv, PLTQueryBuilder builder,
			String sysdate, String sCurrentTransaction, String sLastQKey,
			YFCDocument criteria) {

		builder.appendString("TRANSACTION_KEY", "=", sCurrentTransaction);
		// sysdate is a database literal from the context, so it is concatenated as SQL text rather
		// than quoted like the string values.
		builder.appendAND().append(" AVAILABLE_DATE<=" + sysdate + " ");
		// On the first batch there is no last key, so every due record qualifies. Later batches
		// start strictly after the highest key already read.
		if (!YFCCommon.isVoid(sLastQKey)){
			builder.appendAND().appendString(
				"TASK_Q_KEY", ">", sLastQKey);
		}
		
		YFCElement inpCritElem = criteria.getDocumentElement();
		String sNode = inpCritElem.getAttribute("Node");
		String sAgentCriteriaGroup = inpCritElem.getAttribute("AgentCriteriaGroup");
		
		// Opens an EXISTS subquery tying the wave to the task's DATA_KEY. Every branch below
		// appends inside it, and it is closed after the branch, so nothing may be appended after
		// the close without ending up outside the subquery.
		if (!YFCCommon.isVoid(sNode) || !YFCCommon.isVoid(sAgentCriteriaGroup)){
			builder.appendAND().append(" EXISTS ( SELECT '1' FROM YFS_WAVE YFS_WAVE WHERE YFS_WAVE.WAVE_KEY = YFS_TASK_Q.DATA_KEY  ");
			
			// When both Node and AgentCriteriaGroup are given, only Node is used.
			if (!YFCCommon.isVoid(sNode)) {
				builder.appendAND().appendString("YFS_WAVE.NODE_KEY", "=", sNode);
			} else if (!YFCCommon.isVoid(sAgentCriteriaGroup)) {
				{
					// Looks up the group's ship nodes, selecting only ShipnodeKey and fetching at
					// most 1000 rows.
					PLTQueryBuilder shipNodeQryBuilder = PLTQueryBuilderHelper
					.createPLTQueryBuilder();
				shipNodeQryBuilder.appendString(
						"YFS_SHIP_NODE.AGENT_CRITERIA_GROUP", "=",
						sAgentCriteriaGroup);
				Set<String> columnSet = new HashSet<String>();
				columnSet.add("ShipnodeKey");
				List<YFS_Ship_Node> oShipNodeList = YFS_Ship_NodeDBHome
						.getInstance().listWithWhere(oEnv, shipNodeQryBuilder,
								1000, columnSet);
				if (oShipNodeList.size() > 0) {
					List<String> oShipNodeKeys = new ArrayList<String>();
					Iterator<YFS_Ship_Node> iter = oShipNodeList.iterator();
					while (iter.hasNext()) {
						YFS_Ship_Node oShipNode = iter.next();
						oShipNodeKeys.add(oShipNode.getShipnode_Key());
					}
					// For example, a group containing nodes N1 and N2 yields YFS_WAVE.NODE_KEY IN
					// (N1, N2).
					builder.appendAND().appendStringForIN("YFS_WAVE.NODE_KEY ", oShipNodeKeys.toArray(new String[oShipNodeKeys.size()] ));
					}
				else {
					// no node in the criteria group: match nothing
					builder.appendAND().append(" (1=2) " ); 
				}
				}
			}
			// Closes the EXISTS subquery opened above.
			builder.appendCloseParenthesis();
		}
		
		// Ordering by TASK_Q_KEY makes the last record of a batch the highest key, which the
		// TASK_Q_KEY > sLastQKey paging condition relies on.
		builder.appendOrderBy("TASK_Q_KEY, AVAILABLE_DATE");
		return builder;
	}

	/**
	 * Constructor for WMSWavePurge.
	 */
	public WMSWavePurge() {
		super();
		// The inner agent's executeTask does nothing; it contributes the task list query, while
		// the deletion work happens in purge.
		tqAgent = new YCPTaskQueueAgent() {

			public void executeTask(YFSEnvironment env, Document executionMessage)
			{
			}

			// Builds a fresh builder on each call and returns up to iMaxRecs task queue records
			// with the requested columns. The finally block ends the timer even if the query
			// throws.
			protected List getTaskQueueDataList(YFSContext oEnv, String sCurrentTransaction, int iMaxRecs,
			String sLastQueueKey, Set columnsSelected, YFCDocument criteria, Document lastExecutionMessage) {

				try {
					WMSWavePurge.cat.beginTimer("getTaskQueueDataList");
					if (YFCLogManager.verboseEnabled) {
						WMSWavePurge.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
								+ ":" + sCurrentTransaction + ":" + iMaxRecs
								+ ":" + sLastQueueKey + ":"
								+ YFCLogUtil.toString(criteria) + ":"
								+ YFCLogUtil.toString(lastExecutionMessage));
					}

					PLTQueryBuilder builder = new PLTQueryBuilder();

					String sysdate = oEnv.getSysdateLiteral();

					builder = WMSWavePurge.this.getTaskQueueData(oEnv, builder, sysdate,
							sCurrentTransaction, sLastQueueKey, criteria);

					return (YFS_Task_QueueDBHome.getInstance().listWithWhere(
							oEnv, builder, iMaxRecs, columnsSelected));
				} finally {
					WMSWavePurge.cat.endTimer("getTaskQueueDataList");
				}

			}

		};

	}

	/**
	 * The message element serves as the key for selecting the task queue record. The method
	 * returns without any action when the record, its wave or its transaction is void.
	 */
	public void purge(YFSEnvironment env, Document doc) {
		cat.beginTimer("purge");

		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Environment: " + YFCLogUtil.toString(env)
						+ "\nDocument: " + YFCLogUtil.toString(doc));
			}
			YFSContext ctx = (YFSContext) env;

			YFCElement messageElement = YFCDocument.getDocumentFor(doc)
					.getDocumentElement();
			YFS_Task_Queue taskQueue = (YFS_Task_Queue) YFS_Task_QueueDBHome
					.getInstance().selectWithKey(ctx, messageElement);

			if (YFCObject.isVoid(taskQueue))
				return;

			// The wave is the task queue record's data object.
			YFS_Wave wave = (YFS_Wave) taskQueue.getDataObject();

			if (YFCObject.isVoid(wave))
				return;

			String tKey = taskQueue.getTransaction_Key();
			YFS_Transaction trans = YFS_TransactionDBHome.getInstance()
					.selectWithPK(ctx, tKey);
			if (YFCObject.isVoid(trans))
			{
				cat.verbose( "Wave transaction key: " + tKey + " is void");
				return;
			}

			if (isWavePurge(ctx, wave)) {
				cat.debug("Wave is eligible for purge");
				// Re-reads the wave with an update lock, so the row that is purged is the locked
				// current row rather than the copy obtained through the task.
				wave = (YFS_Wave) YFS_WaveDBHome.getInstance().selectWithPKForUpd(
						ctx, wave.getWave_Key());
				// PrgCallUE receives the wave table code and key before any row is removed.
				PrgCallUE(ctx,YFS_Wave.getTableCode(),wave.getWave_Key());
				// Audits are purged before the wave itself; their list is read from the locked
				// wave object.
				purgeWaveAudit(ctx,wave);
				
				purge(ctx,wave);
				// Completes the task without rescheduling and counts one purged wave in the
				// statistics.
				YFSWorkFlowManager.registerProcessCompletion(ctx, taskQueue,
						false, null, null, false);

				YFCStatisticsContextFactory.getContext().addToStatistic(
						"NumWavesPurged", 1.0);

			} else {
				if (!YFCObject.isVoid(taskQueue)) {
					getKeyList(taskQueue);
					// The next available date is derived from the modify timestamp and
					// getLeadDays() + 1. With 30 lead days, for example, 31 is passed to
					// getNewDate.
					YFCDate taskDate = wave.getModifyts().getNewDate(
							getLeadDays() + 1);
					// Passing true with that timestamp re-registers the task, so it becomes due
					// again later instead of being completed.
					YFSWorkFlowManager.registerProcessCompletion(ctx, taskQueue, true, taskDate
							.getYTimestamp(), null, false);
				}
			}
		} finally {
			cat.endTimer("purge");
		}
	}
	
	/**
	 * Iterates the audit rows loaded through the wave and purges each one with the inherited
	 * purge(ctx, object).
	 */
	private void purgeWaveAudit(YFSContext ctx, YFS_Wave wave )
	{   
		Iterator ite = wave.getWave_AuditList().iterator();
		while(ite.hasNext())
		{
			YFS_Wave_Audit oAudit = (YFS_Wave_Audit)ite.next();
			purge(ctx,oAudit);
		}           	
	}

	/**
	 * Returns a one-element list whose key struct carries the wave table code and the task's data
	 * key.
	 */
	private List getKeyList(YFS_Task_Queue taskQueue) {
		List aList = new ArrayList();
		YFSDataKeyStruct keyStruct = new YFSDataKeyStruct();
		keyStruct.sKeyType = YFS_Wave.getTableCode();
		keyStruct.sKeyData = taskQueue.getData_Key();
		aList.add(keyStruct);
		return aList;
	}

	/**
	 * This will check whether we can purge the specified wave.
	 * @param	ctx the context.
	 * @param	wave the wave object to be tested.
	 * 
	 * @return	boolean true if this is a purgeable wave.
	 * 
	 */
	private boolean isWavePurge(YFSContext ctx, YFS_Wave wave) {

		cat.debug("Testing to see if wave can be purged...");

		// The only test is canBePurgedBasedOnLeadDays applied to the wave's modify timestamp.
		if (canBePurgedBasedOnLeadDays(ctx, wave.getModifyts()))
			return true;

		return false;
	}
	
	public boolean isPurgeForNetMarket(){
		return true;
	}	
}
