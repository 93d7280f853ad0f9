/*
 * Cancels the open tasks of moves in CANCELLATION_REQUESTED status through jobs built at three
 * levels. getJobs fans out from its criteria. An AgentCriteriaGroup alone yields a Node job for
 * each ship node in the group. A Node without a move number yields a MoveRequest job for each
 * cancel-requested move on that node. A Node with a MoveRequestNo yields a TaskJob for each open,
 * not-in-progress task, plus a final MoveJob once a batch holds all remaining tasks. executeJob
 * dispatches on the TaskJob and MoveJob flags: a task job cancels one task, while a move job polls
 * the open-task count and marks the move CANCELLATION_FAILED when the count stops falling. Each
 * list pages by taking the previous message's key as a strictly-greater bound and ordering by that
 * key.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Move_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * On cancellation of a move request, this agent cancels the open tasks of the
 * move.
 */
public class WMSCancelMoveAgent extends YCPAbstractAgent {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSCancelMoveAgent.class);

	/**
	 * If a move is being cancelled, then it will try a few times to see if
	 * tasks can be completed. If it still can not, it will end up in
	 * CANCELLATION_FAILED state.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage)
			throws Exception {
		try {
			cat.beginTimer("executeJob");
			YFCElement eJob = YFCDocument.getDocumentFor(executionMessage)
					.getDocumentElement();
			// TaskJob is checked first; a message carrying neither flag, such as the Node and
			// per-move documents built without bExecuteJob, does nothing here.
			boolean isTaskJob = eJob.getBooleanAttribute(TASK_JOB);
			boolean isMoveJob = eJob.getBooleanAttribute(MOVE_JOB);
			YFSContext ctx = (YFSContext) env;
			if (isTaskJob)
				executeTaskJob(ctx, eJob);
			else if (isMoveJob)
				executeMoveJob(ctx, eJob);
		} finally {
			cat.endTimer("executeJob");
		}
	}

	private void executeMoveJob(YFSContext ctx, YFCElement eMove) {
		String sNode = eMove.getAttribute("Node");
		String sMoveRequestNo = eMove.getAttribute("MoveRequestNo");
		int numAttempt = 1;
		int numOfMoveTasksOpen = getNumOfOpenTasksForMove(ctx, sMoveRequestNo,
				sNode);
		boolean cancelMove = proceedWithMoveCancellation(ctx, sMoveRequestNo,
				sNode, numAttempt, numOfMoveTasksOpen);
		// When polling gives up, the move is loaded from the cache by number and node, set to
		// CANCELLATION_FAILED and its audit record is loaded. The event is raised before update
		// saves the row.
		if (!cancelMove) {
			YFS_Move_Request oMoveRequest = WMSFactory.getInstance().getCache(
					ctx)
					.getMoveRequest(ctx, "", sMoveRequestNo, sNode);
			oMoveRequest.setStatus("CANCELLATION_FAILED");
			oMoveRequest.loadMoveRequestStatusAuditRecord();
			WMSEventBridge.raiseEntityEvent(ctx, oMoveRequest,
					"CANCEL_MOVE_REQUEST", "MOVE_CANCELLATION_FAILED",
					oMoveRequest.getNode_Key(), oMoveRequest
							.getMoveRequestKeyDataTable());
			oMoveRequest.update();
		}
	}

	/**
	 * Returns true as soon as the open count reaches zero; otherwise it sleeps and recounts. Any
	 * drop in the count resets the attempt to 1, and no drop adds one. Once the attempt exceeds
	 * NUM_TIMES_TO_TRY it returns false. With defaults of 10 tries and 30 seconds and three tasks
	 * that never close, attempts 1 to 10 each sleep, so attempt 11 returns false after about 300
	 * seconds. Each step is a recursive call, so the stack grows with every recount.
	 */
	private boolean proceedWithMoveCancellation(YFSContext ctx,
			String sMoveRequestNo, String sNode, int numAttemp,
			int numOfMoveTasksOpen) {
		if (numOfMoveTasksOpen <= 0) {
			cat.debug("All move tasks are closed.");
			return true;
		}
		if (numAttemp > NUM_TIMES_TO_TRY)
			return false;
		cat.debug("Waiting for " + WAIT_TIME_BETWEEN_TWO_TRIES
				+ "seconds before next attempt.");
		sleep(WAIT_TIME_BETWEEN_TWO_TRIES);
		int numOfMoveTasksOpenAfterRecounting = getNumOfOpenTasksForMove(ctx,
				sMoveRequestNo, sNode);
		if (numOfMoveTasksOpenAfterRecounting < numOfMoveTasksOpen)
			return proceedWithMoveCancellation(ctx, sMoveRequestNo, sNode, 1,
					numOfMoveTasksOpenAfterRecounting);
		else
			return proceedWithMoveCancellation(ctx, sMoveRequestNo, sNode,
					numAttemp + 1, numOfMoveTasksOpenAfterRecounting);
	}

	private void sleep(int waitTime) {
		try {
			// The wait is given in seconds and converted to milliseconds; an interrupt ends the
			// wait early and is otherwise ignored.
			Thread.sleep(waitTime * 1000);
		} catch (InterruptedException e) {
		}
	}

	private void executeTaskJob(YFSContext ctx, YFCElement eTask) {
		// The task lookup receives the message with SelectMethod=WAIT added; if no task comes back
		// the job ends without cancelling anything.
		eTask.setAttribute("SelectMethod", "WAIT");
		YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(ctx,
				eTask, false);
		if (YFCObject.isNull(oTask))
			return;
		oTask.cancelTaskWithProxy();
	}

	public List getJobs(YFSEnvironment env, Document criteria,
			Document lastMessageCreated) throws Exception {
		try {
			cat.beginTimer("getJobs");
			List oDocList = new ArrayList();
			YFCElement eCriteria = YFCDocument.getDocumentFor(criteria)
					.getDocumentElement();
			cat.debug("Message Criteria: " + eCriteria.toString());
			String sAgentCriteriaGroup = eCriteria
					.getAttribute("AgentCriteriaGroup");
			String sNode = eCriteria.getAttribute("Node");
			String sMoveRequestNo = eCriteria.getAttribute("MoveRequestNo");
			// With all three criteria empty, no jobs are produced at all.
			if (YFCObject.isVoid(sAgentCriteriaGroup)
					&& YFCObject.isVoid(sNode)
					&& YFCObject.isVoid(sMoveRequestNo))
				return oDocList;
			int numRecsToBuffer = eCriteria.getIntAttribute(
					"NumRecordsToBuffer", 5000);
			YFCElement lastMessageElement = null;
			// The first call of a run, which has no previous message, waits INITIAL_WAIT_TIME
			// seconds before querying. Later calls use the last message as the paging cursor
			// instead.
			if (lastMessageCreated == null) {
				cat.debug("Last Message was null");
				cat
						.debug("Wait for "
								+ INITIAL_WAIT_TIME
								+ " seconds so that triggering class can commit.");
				sleep(INITIAL_WAIT_TIME);
			} else {
				lastMessageElement = YFCDocument.getDocumentFor(
						lastMessageCreated).getDocumentElement();
				cat.debug("Last Message was: "
						+ lastMessageElement.toString());
			}
			YFSContext ctx = (YFSContext) env;
			Document oDoc = null;
			if (!YFCCommon.isVoid(sMoveRequestNo)
					&& !YFCCommon.isVoid(sNode)) {
				// One more row than the buffer size is requested in order to tell whether more
				// tasks remain. With a buffer of 5000 and 5001 open tasks, 5000 task jobs are
				// returned and no move job. With 3 open tasks, 3 task jobs are returned followed
				// by the closing move job.
				List taskList = getTaskListForMove(ctx, sMoveRequestNo, sNode,
						lastMessageElement, numRecsToBuffer + 1);
				int numTaskJobs = taskList.size();
				// When no cancellable task is left, the list stays empty and no closing move job
				// is added.
				if (numTaskJobs == 0)
					return oDocList;
				boolean hasMoreTaskJobs = false;
				if (numTaskJobs > numRecsToBuffer) {
					numTaskJobs = numRecsToBuffer;
					hasMoreTaskJobs = true;
				}
				for (int i = 0; i < numTaskJobs; i++) {
					YFS_Task oTask = (YFS_Task) taskList.get(i);
					oDoc = getTaskJobDocument(oTask, eCriteria);
					oDocList.add(oDoc);
				}
				if (!hasMoreTaskJobs) {// means that there are no more tasks and
					// hence it is time to close move
					oDoc = getMoveJobDocument(null, eCriteria, true);
					oDocList.add(oDoc);
				}
			} else if (!YFCCommon.isVoid(sNode)) {
				List moveList = getMovesInCancelRequestedStatusForNode(ctx,
						sNode, lastMessageElement, numRecsToBuffer);
				for (Iterator iter = moveList.iterator(); iter.hasNext();) {
					YFS_Move_Request oMoveRequest = (YFS_Move_Request) iter
							.next();
					oDoc = getMoveJobDocument(oMoveRequest, eCriteria, false);
					oDocList.add(oDoc);
				}
			} else if (!YFCCommon.isVoid(sAgentCriteriaGroup)) {
				List nodeList = getNodeListForAgentCriteria(ctx,
						sAgentCriteriaGroup, lastMessageElement,
						numRecsToBuffer);
				for (Iterator iter = nodeList.iterator(); iter.hasNext();) {
					YFS_Ship_Node oShipNode = (YFS_Ship_Node) iter.next();
					oDoc = getNodeJobDocument(oShipNode, eCriteria);
					oDocList.add(oDoc);
				}
			}
			return oDocList;
		} finally {
			cat.endTimer("getJobs");
		}
	}

	private Document getNodeJobDocument(YFS_Ship_Node oShipNode,
			YFCElement eCriteria) {
		YFCDocument nodeJob = YFCDocument.createDocument("Node");
		YFCElement nodeElement = nodeJob.getDocumentElement();
		// All criteria attributes are copied first, then Node is overwritten with this ship node's
		// key.
		nodeElement.setAttributes(eCriteria.getAttributes());
		nodeElement.setAttribute("Node", oShipNode.getShipnode_Key());
		return nodeJob.getDocument();
	}

	private Document getMoveJobDocument(YFS_Move_Request oMoveRequest,
			YFCElement eCriteria, boolean bExecuteJob) {
		YFCDocument moveJob = YFCDocument.createDocument("MoveRequest");
		YFCElement moveElement = moveJob.getDocumentElement();
		moveElement.setAttributes(eCriteria.getAttributes());
		if (oMoveRequest != null)
			moveElement.setAttribute("MoveRequestNo", oMoveRequest
					.getMove_Request_No());
		// Only the closing move job gets Action=Execute with MoveJob true and TaskJob false; the
		// per-move documents from the Node branch carry neither flag.
		if (bExecuteJob) {
			moveElement.setAttribute("Action", "Execute");
			moveElement.setAttribute(MOVE_JOB, true);
			moveElement.setAttribute(TASK_JOB, false);
		}
		return moveJob.getDocument();
	}

	private Document getTaskJobDocument(YFS_Task oTask, YFCElement eCriteria) {
		YFCDocument taskJob = YFCDocument.createDocument("Task");
		YFCElement taskElement = taskJob.getDocumentElement();
		taskElement.setAttributes(eCriteria.getAttributes());
		taskElement.setAttribute("TaskId", oTask.getTask_Id());
		taskElement.setAttribute("Action", "Execute");
		taskElement.setAttribute(TASK_JOB, true);
		taskElement.setAttribute(MOVE_JOB, false);
		return taskJob.getDocument();
	}

	/**
	 * Counts the non-summary tasks of a move that are still open, including
	 * the ones in progress.
	 */
	private int getNumOfOpenTasksForMove(YFSContext ctx,
			String sMoveRequestNo, String sNode) {
		// Passing true adds the in-progress status, so this count is larger than the task list
		// used for cancellation whenever tasks are in progress.
		PLTQueryBuilder builder = getWhereClauseForMoveTasks(
				new PLTQueryBuilder(), sMoveRequestNo, sNode, true);
		return YFS_TaskDBHome.getInstance().countWithWhere(ctx, builder);
	}

	/**
	 * Lists the open non-summary tasks of a move, excluding the ones in
	 * progress, in order of task id.
	 */
	private List getTaskListForMove(YFSContext ctx, String sMoveRequestNo,
			String sNode, YFCElement lastMessageElement, int numRecsToBuffer) {
		PLTQueryBuilder builder = getTaskListForMove(new PLTQueryBuilder(),
				sMoveRequestNo, sNode, lastMessageElement);
		return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(ctx,
				builder, numRecsToBuffer);
	}

	PLTQueryBuilder getTaskListForMove(PLTQueryBuilder builder,
			String sMoveRequestNo, String sNode, YFCElement lastMessageElement) {
		builder = getWhereClauseForMoveTasks(builder, sMoveRequestNo, sNode,
				false);
		if (lastMessageElement != null) {
			String sTaskId = lastMessageElement.getAttribute("TaskId");
			// Resumes strictly after the last TaskId sent; because the results are ordered by
			// TASK_ID, no task is listed twice across batches.
			builder.appendAND().appendString("TASK_ID", ">", sTaskId);
		}
		builder.appendOrderBy("TASK_ID");
		return builder;
	}

	PLTQueryBuilder getWhereClauseForMoveTasks(PLTQueryBuilder builder,
			String sMoveRequestNo, String sNode, boolean considerInProgressStatus) {
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND().appendString("MOVE_REQUEST_NO", "=",
				sMoveRequestNo);
		builder.appendAND().appendString("IS_SUMMARY_TASK", "=", "N")
				.appendAND();
		// These four statuses are always treated as open; 1300 is added only for the count, so
		// listing for cancellation leaves those tasks out.
		ArrayList list = new ArrayList(Arrays.asList(new String[] {
				"1100", "1400", "1200", "1050" }));
		if (considerInProgressStatus)
			list.add("1300");
		builder.appendStringForIN("TASK_STATUS", (String[]) list
				.toArray(new String[list.size()]));
		return builder;
	}

	/**
	 * Lists the moves of a node in CANCELLATION_REQUESTED status.
	 */
	private List getMovesInCancelRequestedStatusForNode(YFSContext ctx,
			String sNode, YFCElement lastMessageElement, int numRecsToBuffer) {
		PLTQueryBuilder builder = getMovesInCancelRequestedStatusForNode(
				new PLTQueryBuilder(), sNode, lastMessageElement);
		return YFS_Move_RequestDBHome.getInstance().listWithWhereUnCommited(
				ctx, builder, numRecsToBuffer);
	}

	PLTQueryBuilder getMovesInCancelRequestedStatusForNode(
			PLTQueryBuilder builder, String sNode,
			YFCElement lastMessageElement) {
		// Node is matched against NODE_KEY, and paging continues after the last MoveRequestNo
		// using a string comparison.
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND().appendString("STATUS", "=",
				"CANCELLATION_REQUESTED");
		if (lastMessageElement != null) {
			String sMoveRequestNo = lastMessageElement
					.getAttribute("MoveRequestNo");
			builder.appendAND().appendString("MOVE_REQUEST_NO", ">",
					sMoveRequestNo);
		}
		builder.appendOrderBy("MOVE_REQUEST_NO");
		return builder;
	}

	/**
	 * Lists the nodes of an agent criteria group.
	 */
	private List getNodeListForAgentCriteria(YFSContext ctx,
			String sAgentCriteria, YFCElement lastMessageElement,
			int numRecsToBuffer) {
		PLTQueryBuilder builder = getNodeListForAgentCriteria(
				new PLTQueryBuilder(), sAgentCriteria, lastMessageElement);
		List nodeList = YFS_Ship_NodeDBHome.getInstance()
				.listWithWhereUnCommited(ctx, builder, numRecsToBuffer);
		return nodeList;
	}

	PLTQueryBuilder getNodeListForAgentCriteria(PLTQueryBuilder builder,
			String sAgentCriteria, YFCElement lastMessageElement) {
		builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
		if (lastMessageElement != null) {
			String sNode = lastMessageElement.getAttribute("Node");
			// Paging continues after the last Node value sent, ordered by SHIPNODE_KEY.
			builder.appendAND().appendString("SHIPNODE_KEY", ">", sNode);
		}
		builder.appendOrderBy("SHIPNODE_KEY");
		return builder;
	}

	@Override
	protected String getLockParameters(Document inMessage) {
		// The lock key extends the base parameters with Node and MoveRequestNo, each defaulting to
		// a single space when absent, so jobs for different moves on one node get different keys.
		StringBuffer sLockParams = new StringBuffer();
		sLockParams.append(super.getLockParameters(inMessage));
		if (inMessage != null) {
			YFCElement inMessageElem = YFCDocument.getDocumentFor(inMessage)
					.getDocumentElement();
			if (inMessageElem != null) {
				sLockParams.append(inMessageElem.getAttribute("Node", " "));
				sLockParams.append(inMessageElem.getAttribute(
						"MoveRequestNo", " "));
			}
		}
		return sLockParams.toString();
	}

	/**
	 * The number of consecutive recounts with no drop allowed before a move is failed; the default
	 * is 10.
	 */
	private static final int NUM_TIMES_TO_TRY = YFCConfigurator.getInstance()
			.getIntProperty(
					"com.pelmevel.wms.agent.server.WMSCancelMoveAgent.maxIterationWithNoProgress",
					10);
	/**
	 * Seconds to sleep between two recounts of open tasks; the default is 30.
	 */
	private static final int WAIT_TIME_BETWEEN_TWO_TRIES = YFCConfigurator
			.getInstance().getIntProperty(
					"com.pelmevel.wms.agent.server.WMSCancelMoveAgent.sleepTimeBetweenTwoTries",
					30);
	/**
	 * Seconds getJobs waits before its first query of a run; the default is 5.
	 */
	private static final int INITIAL_WAIT_TIME = YFCConfigurator.getInstance()
			.getIntProperty(
					"com.pelmevel.wms.agent.server.WMSCancelMoveAgent.sleepTimeBeforeGetJob",
					5);
	private static final String MOVE_JOB = "MoveJob";
	private static final String TASK_JOB = "TaskJob";
}
