/*
 * Releases count requests from task-queue messages and then groups the resulting count tasks into
 * batches. massageDocumentList runs over the fetched messages first and sets createBatch="Y" on
 * the last one only. executeTask loads the task queue record and drops it if its count request is
 * gone or purgeable, or if the count request's node fails the Node/AgentCriteriaGroup filters.
 * Otherwise it builds a CountRequest document and hands it to WMSCountReleaseManager. When the
 * flagged message is reached, createBatchForCountTasks makes one COUNT batch per real-time ship
 * node that has unbatched count tasks of a batch-required task type.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.count.WMSCountReleaseManager;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.em.server.YCPBatchCreator;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class WMSCreateCountTaskAgent extends YCPTaskQueueAgent {

	private static String className = WMSCreateCountTaskAgent.class.getName();

	private static YFCLogCategory cat = YFCLogCategory
			.instance(className);

	
	/**
	 * Null or empty input returns at once. Only the last element is changed, so in a list of 5
	 * messages only the fifth carries createBatch="Y", and executeTask creates batches once per
	 * fetched list rather than once per message.
	 */
	public void massageDocumentList(List messagesList) {
		if (messagesList == null || messagesList.size() <= 0) {
			return;
		}
		// Flags the last message so that batches are created after it is processed
		Document taskQDoc = (Document) messagesList.get(messagesList.size() - 1);
		YFCDocument inpCrit = YFCDocument.getDocumentFor(taskQDoc);
		YFCElement lastTaskQElem = inpCrit.getDocumentElement();
		lastTaskQElem.setAttribute("createBatch", "Y");

	}

	/**
	 * Process the task
	 *
	 * @param env
	 *            The environment, used as a YFSContext
	 * @param executionMessage
	 *            Task message identifying the task queue record
	 */
	@SuppressWarnings("unchecked")
	public void executeTask(YFSEnvironment env, Document executionMessage)
			throws Exception {
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("CreateCountTaskAgent-executeTask");
		}
		try {
			YFSContext oEnv = (YFSContext) env;
			YFCDocument docTaskMessage = YFCDocument.getDocumentFor(executionMessage);
			YFCElement elemTaskMessage = docTaskMessage.getDocumentElement();
			// The task message root is used as the key to read the task queue record; a missing
			// record ends processing with no further calls.
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(
					(YFSContext) env, elemTaskMessage);
			if (oTq == null) {
				return;
			}

			YFS_Count_Request oCountRequest = (YFS_Count_Request) oTq
					.getDataObject();
			// A null data object and a purgeable count request both lead to
			// registerProcessCompletion with false and no date, then return, so no release is
			// attempted.
			if (oCountRequest == null) {
				cat.debug("Looks like count request is already procesed :"
						+ oTq.getData_Key());
				YFSWorkFlowManager.registerProcessCompletion(
						oEnv, oTq, false, null, null,
						false);
				return;
			}

			if (oCountRequest.canCountBePurged()) {
				cat.debug("Looks like count request is moved to purgable state:"
						+ oCountRequest.getCount_Request_No());
				YFSWorkFlowManager.registerProcessCompletion(
						oEnv, oTq, false, null, null,
						false);
				return;
			}

			YFCElement elemTransactionFilters = elemTaskMessage.getChildElement("TransactionFilters");
			// A non-matching node returns without calling registerProcessCompletion, unlike the
			// two exits above.
			boolean isNodeMatched = checkForNode(oEnv, oCountRequest, elemTransactionFilters);
			if (!isNodeMatched) {
				return;
			}

			String sTaskGranularity = elemTransactionFilters.getAttribute("TaskGranularity");
			String sTaskGenLev = elemTransactionFilters.getAttribute("TaskGenerationLevel");

			YFCDocument docMessage = YFCDocument.createDocument("CountRequest");
			YFCElement elemMessage = docMessage.getDocumentElement();
			// Copies createBatch from the task message, so it is "Y" only on the message flagged
			// by massageDocumentList and empty otherwise.
			elemMessage.setAttribute("createBatch", elemTaskMessage.getAttribute("createBatch"));

			elemMessage.setAttribute("CountRequestKey", oTq.getData_Key());
			elemMessage.setAttribute("TaskGranularity", sTaskGranularity);
			elemMessage.setAttribute("TaskGenerationLevel", sTaskGenLev);

			String sTranId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oTq);
			elemMessage.setAttribute("TransactionId", sTranId);

			YFS_Transaction oTransaction = YFSWorkFlowManager.getTransaction(oEnv, sTranId);
			// Stays null when no transaction is found, and then the equality test below is false.
			String sBaseTransaction = null;
			if (!YFCObject.isVoid(oTransaction)) {
				sBaseTransaction = oTransaction.getBase_Transaction_Key();
			}
			// Only under the base transaction key CREATE_RECOUNT_TASKS_79 is the variance-only
			// flag passed on, and it defaults to "N" when the filters lack it.
			if (YFCObject.equals(sBaseTransaction, "CREATE_RECOUNT_TASKS_79")) {
				elemMessage.setAttribute("CreateTasksForLocationsWithVarianceOnly",
						elemTransactionFilters.getAttribute("CreateTasksForLocationsWithVarianceOnly", "N"));
			}

			WMSCountReleaseManager oManager = new WMSCountReleaseManager();
			oManager.releaseCountRequest((YFSContext) env,
					docMessage,
					oTq);

			// ---- Entire Functionality of createBatch attribute in the
			// task_queue

			YFCElement inDocElem = docMessage.getDocumentElement();
			// The flag is read back from docMessage after releaseCountRequest has received that
			// document, so it reflects the document's state after the release call.
			if (YFCObject.equals(inDocElem.getAttribute("createBatch"), "Y")) {

				createBatchForCountTasks((YFSContext) env);
			}

		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("CreateCountTaskAgent-executeTask");
			}
		}
	}

	/**
	 * Lists every ship node that matches the real-time integration filter (Integer.MAX_VALUE
	 * leaves the row count uncapped). It then runs one count query per node and calls
	 * YCPBatchCreator only for nodes whose count is above zero.
	 */
	private void createBatchForCountTasks(YFSContext ctx) {
		PLTQueryBuilder builder = createBatchForCountTasks(new PLTQueryBuilder());
		List shipNodeList = YFS_Ship_NodeDBHome.getInstance()
				.listWithWhere(ctx, builder, Integer.MAX_VALUE);

		// Iterates through the list of nodes and creates batches for each node.
		Iterator nodeItr = shipNodeList.iterator();
		while (nodeItr.hasNext()) {
			YFS_Ship_Node oShipNode = (YFS_Ship_Node) nodeItr.next();

			cat.debug(" For Node == " + oShipNode.getShipnode_Key());

			boolean bNodeHasCountTasksForBatching = nodeHasCountTasksForBatching(ctx, oShipNode);

			if (bNodeHasCountTasksForBatching) {
				YFCDocument inDocForBatch = YFCDocument.createDocument("Batch");
				YFCElement inElemForBatch = inDocForBatch.getDocumentElement();
				// The organization code is set to the ship node key, so batches are created per
				// node for the COUNT activity group.
				inElemForBatch.setAttribute("ActivityGroupId", "COUNT");
				inElemForBatch.setAttribute("OrganizationCode", oShipNode.getShipnode_Key());
				if (cat.isDebugEnabled()) {
					cat.debug("The Input To createBatchForReferences:"
							+ inElemForBatch);
				}
				YCPBatchCreator oCreator = new YCPBatchCreator();
				oCreator.createBatchForReferences(ctx, inDocForBatch);
			}
		}
	}

	/**
	 * Package-private overload that only appends the DCM_INTEGRATION_REAL_TIME = 'Y' condition and
	 * returns the same builder, keeping the where clause separate from the query that runs it.
	 */
	PLTQueryBuilder createBatchForCountTasks(PLTQueryBuilder builder) {
		builder.appendString("DCM_INTEGRATION_REAL_TIME", "=", "Y");
		return builder;
	}

	/**
	 * Checks to see if a node has any tasks for which the system may have to
	 * perform batching, given the task types for which batching is required
	 */
	private boolean nodeHasCountTasksForBatching(YFSContext ctx, YFS_Ship_Node oShipNode) {
		boolean bNodeHasCountTasksForBatching = false;

		PLTQueryBuilder builder = nodeHasCountTasksForBatching(ctx, new PLTQueryBuilder(), oShipNode.getShipnode_Key());
		int iTaskList = YFS_TaskDBHome.getInstance().countWithWhere(ctx, builder);
		cat.debug(" iTaskList == " +  iTaskList);
		if (iTaskList > 0) {
			bNodeHasCountTasksForBatching = true;
		}
		return bNodeHasCountTasksForBatching;
	}

	/**
	 * Builds the where clause selecting unbatched count tasks of a node;
	 * matches nothing when the node has no task types requiring batching
	 */
	PLTQueryBuilder nodeHasCountTasksForBatching(YFSContext ctx, PLTQueryBuilder builder, String shipNodeKey) {
		// Gets all the task types for which the batching should be done
		Map<String, String> oCriteria = new HashMap<String, String>();
		oCriteria.put("YFS_TASK_TYPE.ORGANIZATION_CODE", shipNodeKey);
		oCriteria.put("YFS_TASK_TYPE.BATCH_REQUIRED", "Y");
		// Reads the task type codes configured for this node with BATCH_REQUIRED = 'Y'; these feed
		// the IN list below.
		List<String> sTaskTypes = QueryBuilderUtil.getConfigData(ctx, "TaskType", oCriteria, YFS_Task_TypeDBHome.getInstance());

		if (sTaskTypes.size() > 0) {
			// Inserts the building block into the where clause
			builder.appendStringForIN("YFS_TASK.TASK_TYPE", sTaskTypes.toArray(new String[sTaskTypes.size()]));
			builder.appendAND().appendString("YFS_TASK.ORGANIZATION_CODE", "=", shipNodeKey);
			builder.appendAND().appendString("YFS_TASK.IS_SUMMARY_TASK ", "=", "N");
			builder.appendAND().appendStringForIN("YFS_TASK.TASK_STATUS", new String[] { "1100", "1400" });
			// Requires COUNT_REQUEST_KEY or COUNT_REQUEST_NO to compare greater than a single
			// space, so tasks with both columns blank are excluded.
			builder.append(" AND ( YFS_TASK.COUNT_REQUEST_KEY > ' ' OR YFS_TASK.COUNT_REQUEST_NO > ' ') ");
			// BATCH_NO equal to a single space is the condition for a task not yet in a batch.
			builder.appendAND().appendString("YFS_TASK.BATCH_NO", "=", " ");
			return builder;
		}
		// The always-false condition keeps the query valid while matching no rows.
		return builder.append(" 1=2 ");
	}


	/**
	 * Four cases decide the result. Both Node and AgentCriteriaGroup blank gives true. A Node
	 * equal to the count request's node gives true. A Node that is set but different gives false
	 * even when a group is also set, because the group branch needs Node to be blank. With a blank
	 * Node and a set group, the result is true only if some ship node in that group has a
	 * Ship_Node equal to the count request's Node_Key. Example: Node="N1", request node "N2",
	 * group "G" gives false.
	 */
	private boolean checkForNode(YFSContext oEnv, YFS_Count_Request oCountRequest,
			YFCElement elemTransactionFilters) {
		String sNode = elemTransactionFilters.getAttribute("Node");
		String sAgentCriteria = elemTransactionFilters.getAttribute("AgentCriteriaGroup");
		boolean isValidNode = false;
		if (YFCObject.isVoid(sNode)
				&& YFCObject.isVoid(sAgentCriteria)) {
			cat.debug("Neither AgentCriteriaGroup not Node is specified. Creating Tasks for all Nodes count requests");
			// Both AgentCriteriaGroup and Node is Null, create Task for all
			// count requests
			isValidNode = true;
		} else {
			// if node is specified and it matches node on count request then is valid
			if (!YFCObject.isVoid(sNode)
					&& YFCObject.equals(sNode, oCountRequest.getNode_Key())) {
				isValidNode = true;
			// If Node is specified and it does not match with the node on
			// CountRequest then isValidNode = false
			} else if (YFCObject.isVoid(sNode)
					&& !YFCObject.isVoid(sAgentCriteria)) {
				// AgentCriteriaGroup specified: create Task only for count
				// requests of nodes in the specified AgentCriteriaGroup
				List shipNodeList = getNodeList(oEnv, sAgentCriteria);
				// Stops at the first match; an empty list leaves the result false.
				Iterator nodeItr = shipNodeList.iterator();
				while (nodeItr.hasNext()) {
					YFS_Ship_Node oShipNode = (YFS_Ship_Node) nodeItr.next();
					if (YFCObject.equals(oShipNode.getShip_Node(), oCountRequest.getNode_Key())) {
						isValidNode = true;
						break;
					}
				}

			}
		}
		return isValidNode;
	}

	private List getNodeList(YFSContext oEnv, String sAgentCriteria) {
		PLTQueryBuilder builder = getNodeList(new PLTQueryBuilder(), sAgentCriteria);
		List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		return nodeList;
	}

	/**
	 * Package-private overload that appends only the AGENT_CRITERIA_GROUP equality and returns the
	 * same builder.
	 */
	PLTQueryBuilder getNodeList(PLTQueryBuilder builder, String sAgentCriteria) {
		builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
		return builder;
	}
}
