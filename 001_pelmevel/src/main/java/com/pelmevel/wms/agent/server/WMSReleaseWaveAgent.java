/*
 * Runs a wave-release agent. When the criteria has no Node, getJobs splits it into one copy per
 * real-time ship node. When a Node is set, an inner task-queue agent lists task rows for waves,
 * grouped by shipment group in sequence order. For each task, executeTask locks the wave and
 * defers it while waves of lower-sequence shipment groups at the node are still in status 1100 or
 * 1200. It then checks the wave's status and availability date and hands it to the wave release
 * manager. Lock parameters are also kept as an object-lock row per criteria, and the inner agent's
 * instance flag decides whether the next task-queue interval comes from configuration or is zero.
 */
package com.pelmevel.wms.agent.server;

import com.ibm.icu.text.SimpleDateFormat;
import com.pelmevel.shared.dbclasses.YFS_Object_LockDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Object_Lock;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWaveReleaseManager;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Public entry points wrap a fresh inner task-queue agent per call; the package-private builder
 * methods return filled query builders without running them.
 */
public class WMSReleaseWaveAgent extends YCPAbstractAgent {
	/**
	 * Shared by the outer agent and the inner class for timers and logging.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSReleaseWaveAgent.class.getName());

	/**
	 * Processes a job message by delegating to the task queue agent.
	 * 
	 * @param env
	 *            environment
	 * @param executionMessage
	 *            job message
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
		// Each call builds a new inner agent, so its interval flag never carries over from an
		// earlier job.
		new WMSReleaseWaveTaskQueueAgent().executeJob(env, executionMessage);
	}

	/**
	 * Returns the job messages. If the criteria carries a Node, the task queue
	 * agent's jobs are returned; otherwise, on the first call, one clone of the
	 * criteria per ship node is returned.
	 * 
	 * @param criteria
	 *            the agent criteria message
	 * @return List collection of job messages
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception {
		YFCElement eCriteria = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		String sNode = eCriteria.getAttribute("Node");
		boolean bNodeExists = !YFCObject.isVoid(sNode);

		// With a Node the criteria already targets one node, so task rows are listed; without one,
		// the criteria is split into per-node messages.
		if (bNodeExists) {
			WMSReleaseWaveTaskQueueAgent oTqAgent = new WMSReleaseWaveTaskQueueAgent();
			return (oTqAgent.getJobs(env, criteria, lastMessageCreated));
		} else {
			// A non-null last message means the per-node clones were already returned on an
			// earlier call, so an empty list ends the fan-out after a single batch.
			if (!YFCObject.isNull(lastMessageCreated))
				return (new ArrayList());

			List documentList = getCriteriaMessageClonesByShipNode((YFSContext) env, eCriteria);

			return documentList;
		}
	}

	/**
	 * @see YCPAbstractAgent#getLockParameters(YFSEnvironment, Document)
	 */
	@Override
	protected String getLockParameters(YFSEnvironment env, Document inMessage) {
		StringBuffer sLockParams = new StringBuffer();
		// The lock key is the parent's parameters followed by the Node attribute, or a single
		// space when Node is absent; for example, parent text P and Node N1 give PN1.
		sLockParams.append(super.getLockParameters(env, inMessage));
		String sLockedObject = "";

		if (!YFCObject.isNull(inMessage)) {
			YFCElement inMessageElem = YFCDocument.getDocumentFor(inMessage).getDocumentElement();
			if (inMessageElem != null) {
				sLockParams.append(inMessageElem.getAttribute("Node", " "));
				// The locked object name comes from getApiName only when a message element is
				// present; otherwise, or if that name is void, RELEASE_WAVE is used.
				sLockedObject = getApiName();
			}
		}

		if (YFCObject.isVoid(sLockedObject))
			sLockedObject = "RELEASE_WAVE";

		// The lock row is ensured before the parameters are returned to the caller.
		insertObjectLockIfNotAlreadyInDBForTheLockCriteria(env, sLockParams.toString(), sLockedObject);
		return sLockParams.toString();
	}

	/**
	 * Looks up an AGENT_CRITERIA lock row matching type, object and parameters, and inserts one
	 * only when none is found; a void parameter string does nothing.
	 */
	private void insertObjectLockIfNotAlreadyInDBForTheLockCriteria(YFSEnvironment env, String sLockParam,
			String sLockedObject) {
		YFSContext ctx = (YFSContext) env;
		if (YFCObject.isVoid(sLockParam))
			return;

		String sLockedObjectType = "AGENT_CRITERIA";
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = insertObjectLock(builder, sLockParam, sLockedObject, sLockedObjectType);
		boolean bRecordExists = false;
		// A null result from the lookup is what triggers the insert below.
		YFS_Object_Lock oLock = YFS_Object_LockDBHome.getInstance().selectWithWhere(ctx, builder);
		if (oLock != null) {
			bRecordExists = true;
		}

		if (!bRecordExists) {
			oLock = YFS_Object_Lock.newInstance(ctx);
			oLock.setLocked_Object_Type(sLockedObjectType);
			oLock.setLocked_Object(sLockedObject);
			oLock.setLocked_Parameters(sLockParam);
			try {
				YFS_Object_LockDBHome.getInstance().insert(ctx, oLock);
			} catch (YFCDBException e) {
				// Just handle the exception. Dont throw
			}
		}
	}

	/**
	 * Builds the exact-match where clause on all three lock columns for the lookup above.
	 */
	PLTQueryBuilder insertObjectLock(PLTQueryBuilder builder, String sLockParam,
			String sLockedObject, String sLockedObjectType) {
		builder.appendString("LOCKED_OBJECT_TYPE", "=", sLockedObjectType);
		builder.appendAND().appendString("LOCKED_OBJECT", "=", sLockedObject);
		builder.appendAND().appendString("LOCKED_PARAMETERS", "=", sLockParam);
		return builder;
	}

	/**
	 * Lists ship nodes through the builder below with no row limit and returns one copy of the
	 * criteria element per node, with its Node attribute overwritten; no matching nodes gives an
	 * empty list.
	 */
	private List getCriteriaMessageClonesByShipNode(YFSContext ctx, YFCElement eCriteria) {
		List oDocList = new ArrayList();

		String criteriagroup = eCriteria.getAttribute("AgentCriteriaGroup");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getCriteriaMessageClonesByShipNode(builder, criteriagroup);

		List colOrganizations = YFS_Ship_NodeDBHome.getInstance().listWithWhere(ctx, builder, Integer.MAX_VALUE);
		Iterator iter = colOrganizations.iterator();
		while (iter.hasNext()) {
			YFS_Ship_Node oShipNode = ((YFS_Ship_Node) iter.next());

			YFCDocument oDoc = YFCDocument.createDocument();
			// importNode with deep set to true copies all child elements, so each message is
			// independent of eCriteria and of the others.
			oDoc.appendChild(oDoc.importNode(eCriteria, true));
			oDoc.getDocumentElement().setAttribute("Node", oShipNode.getShip_Node());
			oDocList.add(oDoc.getDocument());
		}

		return oDocList;
	}
	
	/**
	 * Only nodes flagged Y for DcmIntegrationRealTime are kept; a void AgentCriteriaGroup leaves
	 * out the group filter, so every such node matches.
	 */
	PLTQueryBuilder getCriteriaMessageClonesByShipNode(PLTQueryBuilder builder, String criteriagroup) {
		builder.appendString(YFS_Ship_NodeDBHome.getInstance().getColumnName("DcmIntegrationRealTime"), "=", "Y");
		if (!YFCObject.isVoid(criteriagroup)) {
			builder.appendAND().appendString(
					YFS_Ship_NodeDBHome.getInstance().getColumnName("AgentCriteriaGroup"), "=", criteriagroup);
		}
		return builder;
	}
	
	PLTQueryBuilder getEffectiveShipmentGroups(PLTQueryBuilder builder, String sSysDate, String sNode,
			YFS_Shipment_Group lastShipmentGroup) {
		// Delegates to a fresh inner agent, whose builder methods use no instance state.
		return new WMSReleaseWaveTaskQueueAgent().getEffectiveShipmentGroups(builder, sSysDate, sNode, lastShipmentGroup);
	}
	
	PLTQueryBuilder getTaskQueueDataListForShipmentGroupId(PLTQueryBuilder builder,
			String sSysDate, String sCurrentTransaction, String sLastQKey,
			String sNode, String sShipmentGroupId, YFS_Shipment_Group lastShipmentGroup) {
		return new WMSReleaseWaveTaskQueueAgent().getTaskQueueDataListForShipmentGroupId(builder, sSysDate,
				sCurrentTransaction, sLastQKey, sNode, sShipmentGroupId, lastShipmentGroup);
	}
	
	/**
	 * Task-queue side of the agent: lists task rows shipment group by shipment group, tags the
	 * last message with its group, and processes one wave per task. Its one field is the interval
	 * flag read by getNextTaskQIntervalDefaultTime.
	 */
	private class WMSReleaseWaveTaskQueueAgent extends WMSTaskQueueAgentForWave {
		public WMSReleaseWaveTaskQueueAgent() {

		}

		/**
		 * Walks the effective shipment groups in SEQ_NO, SHIPMENT_GROUP_ID order and returns the
		 * task rows of the first group that has any, capped at iMaxRecs. A group whose wave
		 * creation is busy stops the walk with an empty list, since the list is always empty by
		 * the time that check runs.
		 */
		protected List getTaskQueueDataList(YFSContext oEnv, String sCurrentTransaction, int iMaxRecs,
				String sLastQKey, Set columnsToFetch, YFCDocument criteria, Document lastExecutionMessage) {

			try {
				cat.beginTimer("getTaskQueueDataList");

				YFCElement inpCritElem = criteria.getDocumentElement();
				String sNode = inpCritElem.getAttribute("Node");

				if (YFCLogManager.verboseEnabled) {
					cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sCurrentTransaction + ":" + iMaxRecs
							+ ":" + sLastQKey + ":" + YFCLogUtil.toString(criteria) + ":"
							+ YFCLogUtil.toString(lastExecutionMessage));
				}

				YFSContext newCtx = null;
				Object[] pair = null;
				String classMethodName = "WMSReleaseWaveAgent.getTaskQueueDataList";
				List taskQueueList;

				try {
					taskQueueList = new ArrayList();

					YFS_Shipment_Group shipmentGroup = null;

					YFS_Shipment_Group lastShipmentGroup = null;

					// The ShipmentGroupId written by massageDocumentList on the previous batch's
					// last message tells where to resume.
					if (!YFCObject.isNull(lastExecutionMessage)) {
						String lastShipmentGroupId = YFCDocument.getDocumentFor(lastExecutionMessage)
								.getDocumentElement().getAttribute("ShipmentGroupId");
						lastShipmentGroup = WMSWaveUtils.getShipmentGroup(oEnv, sNode, lastShipmentGroupId);
					}

					// With a last group, the list starts at its SEQ_NO, so that group is revisited
					// and paged past sLastQKey.
					List effectiveShipmentGroups = getEffectiveShipmentGroups(oEnv, sNode, lastShipmentGroup);
					Iterator iter = effectiveShipmentGroups.iterator();

					while (iter.hasNext()) {
						shipmentGroup = (YFS_Shipment_Group) iter.next();

						// Without a resume point, each group's rows are read once before the busy
						// check, so rows already present are returned even while wave creation
						// runs.
						if (YFCObject.isNull(lastShipmentGroup)) {
							taskQueueList = getTaskQueueDataListForShipmentGroupId(oEnv, sCurrentTransaction, iMaxRecs,
									sLastQKey, sNode, shipmentGroup.getShipment_Group_Id(), columnsToFetch,
									lastShipmentGroup);

							if (cat.isDebugEnabled())
								cat.debug(taskQueueList.size() + " old task queues are available for shipment group: "
										+ shipmentGroup.getShipment_Group_Id());
						}

						if (taskQueueList.size() > 0) {
							break;
						}

						// The second context is opened lazily, at most once per call, and is used
						// only for the busy check.
						if (newCtx == null) {
							pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv, classMethodName);
							newCtx = (YFSContext) pair[0];
						}

						// Skip the shipment group while a wave is being created for it.
						if (WMSWaveUtils.isCreateWaveBusy(newCtx, sNode, shipmentGroup.getShipment_Group_Id())) {
							cat.info("Create Wave Is Busy for shipment group: "
									+ shipmentGroup.getShipment_Group_Id());
							break;
						}

						// Example: with groups A (seq 10) and B (seq 20), resuming from A reads
						// A's rows with TASK_Q_KEY above sLastQKey; if there are none, B is
						// checked for busy, then all of B's available rows are read.
						taskQueueList = getTaskQueueDataListForShipmentGroupId(oEnv, sCurrentTransaction, iMaxRecs,
								sLastQKey, sNode, shipmentGroup.getShipment_Group_Id(), columnsToFetch,
								lastShipmentGroup);

						if (cat.isDebugEnabled())
							cat.debug(taskQueueList.size() + " task queues are available for shipment group: "
									+ shipmentGroup.getShipment_Group_Id());

						if (taskQueueList.size() > 0) {
							break;
						}
					}
				} finally {
					// Runs even on an exception: the partition pair is removed, and a separately
					// opened context is rolled back and closed, with rollback errors ignored; the
					// caller's context is never closed here.
					YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
					if ((newCtx != null) && (newCtx != oEnv)) {
						try {
							newCtx.rollback();
						} catch (SQLException e1) {
						} finally {
							newCtx.close();
						}
					}
				}

				return taskQueueList;
			} finally {
				cat.endTimer("getTaskQueueDataList");
			}
		}

		private List getTaskQueueDataListForShipmentGroupId(YFSContext oEnv, String sCurrentTransaction, int iMaxRecs,
				String sLastQKey, String sNode, String sShipmentGroupId, Set columnsToFetch, 
				YFS_Shipment_Group lastShipmentGroup) {

			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder = getTaskQueueDataListForShipmentGroupId(builder, oEnv.getSysdateLiteral(), sCurrentTransaction, sLastQKey,
					sNode, sShipmentGroupId, lastShipmentGroup);

			// Runs the built where clause against the task queue, limited to iMaxRecs rows and the
			// requested columns.
			return YFS_Task_QueueDBHome.getInstance().listWithWhere(oEnv, builder, iMaxRecs, columnsToFetch);

		}
		
		/**
		 * Filters by transaction and by AVAILABLE_DATE up to the database sysdate literal, and
		 * restricts DATA_KEY to wave keys of this node and shipment group.
		 */
		PLTQueryBuilder getTaskQueueDataListForShipmentGroupId(PLTQueryBuilder builder,
				String sysdate, String sCurrentTransaction, String sLastQKey,
				String sNode, String sShipmentGroupId, YFS_Shipment_Group lastShipmentGroup) {

			builder.appendString("TRANSACTION_KEY", "=", sCurrentTransaction);
			builder.appendAND().append("AVAILABLE_DATE ").append("<=").append(" " + sysdate);
			// The TASK_Q_KEY floor applies only when resuming inside the same group as the last
			// message; other groups are read from their first row.
			if (!YFCCommon.isVoid(sLastQKey) && !YFCObject.isNull(lastShipmentGroup)
					&& YFCObject.equals(lastShipmentGroup.getShipment_Group_Id(), sShipmentGroupId)) {
				builder.appendAND().appendString("TASK_Q_KEY", ">", sLastQKey);
			}
			builder.appendAND().append(" DATA_KEY IN ( SELECT YFS_WAVE.WAVE_KEY FROM YFS_WAVE YFS_WAVE WHERE ");
			builder.appendString("YFS_WAVE.NODE_KEY", "=", sNode);
			builder.appendAND().appendString("YFS_WAVE.SHIPMENT_GROUP_ID", "=", sShipmentGroupId).appendCloseParenthesis();
			// Ordering by TASK_Q_KEY within the transaction keeps the key floor meaningful for the
			// next page.
			builder.appendOrderBy("TRANSACTION_KEY, TASK_Q_KEY, AVAILABLE_DATE");
			return builder;
		}

		private List getEffectiveShipmentGroups(YFSContext oEnv, String sNode, YFS_Shipment_Group oLastShipmentGroup) {

			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder = getEffectiveShipmentGroups(builder, oEnv.getSysdateLiteral(), sNode, oLastShipmentGroup);
			// Lists the effective groups of the node with no row limit.
			return YFS_Shipment_GroupDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		}
		
		/**
		 * Both effective-date bounds are inclusive. With a last group, SEQ_NO >= its sequence
		 * keeps that group and later ones; for example, last seq 20 yields groups 20 and 30 but
		 * not 10.
		 */
		PLTQueryBuilder getEffectiveShipmentGroups(PLTQueryBuilder builder,
				String sysdate, String sNode, YFS_Shipment_Group oLastShipmentGroup) {

			builder.appendString("NODE_KEY", "=", sNode);
			builder.appendAND().append("EFFECTIVE_DATE_FROM ").append("<=").append(" " + sysdate);
			builder.appendAND().append("EFFECTIVE_DATE_TO ").append(">=").append(" " + sysdate);
			if (!YFCObject.isNull(oLastShipmentGroup)) {
				builder.appendAND().appendOpenParenthesis();
				builder.append("SEQ_NO >= " + oLastShipmentGroup.getSeq_No()).appendCloseParenthesis();
			}
			builder.appendOrderBy("SEQ_NO, SHIPMENT_GROUP_ID");
			return builder;
		}

		/**
		 * Appends to builder a SHIPMENT_GROUP_ID IN filter for the node's effective groups whose
		 * SEQ_NO is below the current group's. It reads at most 1000 groups and only their id and
		 * key columns.
		 */
		private void getHigherSequenceShipmentGroupQuery(YFSContext oEnv, PLTQueryBuilder builder,
				String sSysdateLit, String sNode, YFS_Shipment_Group oCurrentShipmentGroup) {
			Set<String> columnSet = new HashSet<String>();

			columnSet.add("ShipmentGroupId");
			columnSet.add("ShipmentGroupKey");

			PLTQueryBuilder shpGrpQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();

			shpGrpQryBuilder.appendString("NODE_KEY", "=", sNode);
			shpGrpQryBuilder.appendAND().append("EFFECTIVE_DATE_FROM ").append("<=").append(" " + sSysdateLit);
			shpGrpQryBuilder.appendAND().append("EFFECTIVE_DATE_TO ").append(">=").append(" " + sSysdateLit);
			// A null current group drops the sequence filter, so all effective groups of the node
			// are listed.
			if (!YFCObject.isNull(oCurrentShipmentGroup)) {
				shpGrpQryBuilder.appendAND().appendOpenParenthesis();
				shpGrpQryBuilder.append("SEQ_NO < " + oCurrentShipmentGroup.getSeq_No()).appendCloseParenthesis();
			}

			List<YFS_Shipment_Group> oShipGrpList = YFS_Shipment_GroupDBHome.getInstance().listWithWhere(oEnv, shpGrpQryBuilder, 1000,
					columnSet);

			if (oShipGrpList.size() > 0) {
				List<String> shipGrpIds = new ArrayList<String>();

				Iterator<YFS_Shipment_Group> shipGrpIter = oShipGrpList.iterator();
				while (shipGrpIter.hasNext()) {
					shipGrpIds.add(shipGrpIter.next().getShipment_Group_Id());
				}
				builder.appendAND().appendStringForIN("SHIPMENT_GROUP_ID",
						shipGrpIds.toArray(new String[shipGrpIds.size()]));
			} else {
				// With no lower groups, the always-false 1=2 keeps the SQL valid and makes the
				// wave subquery match nothing, so the sequence check passes.
				builder.appendAND().append(" (1=2) ");
			}
		}


		/**
		 * Adds the shipment group id of the last message's wave to that message;
		 * getTaskQueueDataList reads it back on the next batch to resume.
		 */
		protected void massageDocumentList(YFSContext oEnv, List messages) {

			int numMessages = YFCObject.isNull(messages) ? 0 : messages.size();
			if (0 >= numMessages)
				return;

			// Getting the last executed Message.
			Document lastMessage = (Document) messages.get(numMessages - 1);

			// The shipment group id of the message's wave is added to the
			// last message.
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(lastMessage);
			YFCElement root = inYFCDoc.getDocumentElement();

			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(root));
			}

			// The message root serves as the key for the task-queue lookup; a missing row or a
			// missing wave leaves the message unchanged.
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, root);
			if (oTq == null) {
				// Boolean.getBoolean reads a JVM system property, so this error is logged only
				// when that property is set to true.
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}

			YFS_Wave wave = (YFS_Wave) oTq.getDataObject();
			if (wave == null) {
				return;
			}
			YFS_Shipment_Group shipmentGroup = wave.getShipmentGroup();
			root.setAttribute("ShipmentGroupId", shipmentGroup.getShipment_Group_Id());
		}

		/**
		 * Handles one task row. Each check below may call registerProcessCompletion on the task
		 * and return early; only a task that passes all checks with no later available date
		 * reaches the final release step.
		 */
		public void executeTask(YFSEnvironment env, Document inDoc) {
			try {
				cat.beginTimer("WMSReleaseWaveAgent");
				// Resets the flag that a YCP0139 error on an earlier task may have cleared, so the
				// configured interval applies again.
				setNeededToChangeTaskQInterval(true);

				YFSContext oEnv = (YFSContext) env;
				YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
				YFCElement root = inYFCDoc.getDocumentElement();

				if (YFCLogManager.verboseEnabled) {
					cat.verbose("Parameters:" + YFCLogUtil.toString(root));
				}

				YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, root);
				if (oTq == null) {
					if (Boolean.getBoolean("yantra.agent.logmessage")) {
						cat.error("Task Q not found");
					}
					return;
				}

				boolean bProceedWithWaveUpdates = true;
				YTimestamp availDate = null;

				// 1. Check if the wave Object exists and is valid
				YFS_Wave oWave = getWaveObject(oEnv, oTq);
				// getWaveObject has already called registerProcessCompletion on the task whenever
				// it returns null.
				if (oWave == null) {
					return;
				}

				YFS_Shipment_Group shipmentGrp = oWave.getShipmentGroup();
				if (cat.isDebugEnabled())
					cat.debug(new SimpleDateFormat().format(oEnv.getDBDate()) + "=> Shipment Group: "
							+ shipmentGrp.getShipment_Group_Id() + "|| Sequence: " + shipmentGrp.getSeq_No()
							+ "|| Wave: " + oWave.getWave_No());

				// 2. Check that no waves of shipment groups with a lower
				// sequence are still pending
				bProceedWithWaveUpdates = taskQueueSequenceCheck(oEnv, oWave, oTq);
				// The task has already been given a delayed date inside taskQueueSequenceCheck.
				if (!bProceedWithWaveUpdates) {
					cat.info("Cannot proceed with wave: " + oWave.getWave_No()
							+ " as there are other waves to be processed before current wave");
					return;
				}

				// 3. Check if the wave can be picked up for release
				bProceedWithWaveUpdates = statusCheck(oEnv, oWave, oTq);
				if (!bProceedWithWaveUpdates) {
					return;
				}

				// 4. Availability dates check for rules implemented at Wave
				// Release
				availDate = dateCheck(oEnv, oWave, oTq);
				// A null date means no release rule defers the wave; a non-null one was already
				// stored on the task by dateCheck.
				if (availDate == null) {
					String sWaveStatus = oWave.getWave_Status();

					// A status starting with 1200 takes the releaseWaveFromBeingReleased path
					// instead of a new release.
					if (!YFCObject.isVoid(sWaveStatus) && sWaveStatus.startsWith("1200")) {
						oWave.releaseWaveFromBeingReleased();
					}

					// 5. Process the wave and its orders currently under the
					// wave
					else {
						try {
							WMSWaveReleaseManager oRelManager = new WMSWaveReleaseManager();
							oRelManager.releaseWave(oEnv, oWave, oTq);
						} catch (YFCException ex) {
							// Records whether the failure's error code should zero the next
							// interval before the exception propagates.
							setNeededToChangeTaskQInterval(ex);
							throw ex;
						}
					}
				}
			}

			catch (Exception ex) {
				// Every exception, including the YFCException rethrown above, leaves wrapped in a
				// new YFCException.
				throw new YFCException(ex);
			}

			finally {
				cat.endTimer("WMSReleaseWaveAgent");
			}
		}

		/**
		 * Queries for at most one blocking task row; any row found blocks this wave, and the task
		 * gets the database date plus the default delay.
		 */
		private boolean taskQueueSequenceCheck(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTq) {

			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder = taskQueueSequenceCheck(oEnv, builder, oEnv.getSysdateLiteral(), oWave,
					oTq);
			List taskQueueList = YFS_Task_QueueDBHome.getInstance().listWithWhere(oEnv, builder, 1);

			boolean bProceedWithWaveUpdates = taskQueueList.size() <= 0;

			if (!bProceedWithWaveUpdates) {
				YTimestamp availDate;

				availDate = addDefaultMinutes(oEnv);
				cat.debug("Changing date.. Cannot process this wave " + oWave.getWave_No()
						+ " as there are other waves to be processed before current wave.");
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, true, availDate, null, false);

			}
			cat.debug("Can wave " + oWave.getWave_No() + " be processed : " + bProceedWithWaveUpdates);
			return bProceedWithWaveUpdates;
		}

		/**
		 * This method returns a task queue query builder for the waves of the
		 * same node whose shipment groups have a lower sequence than the
		 * wave's shipment group and whose status is 1100 or 1200.
		 * 
		 * @param oEnv
		 * @param builder
		 * @param sSysDate
		 * @param oWave
		 * @param oTq
		 * @return the builder
		 */
		PLTQueryBuilder taskQueueSequenceCheck(YFSContext oEnv,
				PLTQueryBuilder builder, String sSysDate, YFS_Wave oWave, YFS_Task_Queue oTq) {
			builder.appendString("TRANSACTION_KEY", "=", oTq.getTransaction_Key());
			// Matching transaction and data type limits the check to tasks of the same kind as
			// this one.
			builder.appendAND().appendString("DATA_TYPE", "=", oTq.getData_Type());
			// The subquery opens here and is closed by the second close parenthesis at the end,
			// after the group and status filters are appended inside it.
			builder.appendAND().append(" DATA_KEY IN ( SELECT WAVE_KEY FROM YFS_WAVE WHERE ");
			builder.appendString("NODE_KEY", "=", oWave.getNode_Key());

			getHigherSequenceShipmentGroupQuery(oEnv, builder, sSysDate, oWave.getNode_Key(), oWave
					.getShipmentGroup());

			// The two status prefixes are wrapped in parentheses so the OR does not escape the
			// other conditions.
			builder.appendAND().appendOpenParenthesis().appendString("WAVE_STATUS", "LIKE", "1100%");
			builder.appendOR().appendString("WAVE_STATUS", "LIKE", "1200%").appendCloseParenthesis()
					.appendCloseParenthesis();
			return builder;
		}

		/**
		 * This method returns a wavekey DO for the datakey/wavekey in
		 * the task queue after putting a lock on the wave DO.
		 * 
		 * If the wave is already processed or cannot be locked it returns
		 * null, else returns the wavekey DO with a lock
		 * 
		 * @param oEnv
		 * @param oTq
		 * @return the locked wave, or null
		 */
		private YFS_Wave getWaveObject(YFSContext oEnv, YFS_Task_Queue oTq) {
			YFS_Wave oWave = (YFS_Wave) oTq.getDataObject();

			// A null data object is treated as already processed, and completion is registered
			// without a new date.
			if (oWave != null) {
				cat.debug("Wave Key:" + oWave.getWave_Key() + ":Task:" + oTq.getTask_Q_Key());

				// This will lock the wave record.
				try {
					// Re-reads the wave by key for update, replacing the object taken from the
					// task; a failure to lock is handled below.
					oWave = YFS_WaveDBHome.getInstance().selectWithPKForUpd(oEnv, oWave
							.getWave_Key());
					return oWave;
				}

				catch (YFCException ex) {
					cat.warn(oEnv.getProgId(), ex);
					ex.printStackTrace();

					YTimestamp availDate;

					// A lock failure defers the task by the default delay instead of failing the
					// job.
					availDate = addDefaultMinutes(oEnv);
					cat.debug("Changing date..due to could not lock wave......");
					YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, true, availDate, null, false);

					return null;
				}
			} else {
				cat.debug("Looks like wave is already procesed :" + oTq.getData_Key());
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, false);

				return null;
			}
		}

		/**
		 * Resolves the transaction id for the wave's document type in the outbound picking
		 * process, then asks the wave whether it can be picked up for that transaction. If not,
		 * completion is registered without a new date.
		 */
		private boolean statusCheck(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTq) {
			String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave
					.getDocument_Type(), "OUTBOUND_PICKING",
					"RELEASE_WAVE");

			boolean bProceedWithWaveUpdates = oWave.canWaveBePickedUp(oEnv, sTranId);

			if (!bProceedWithWaveUpdates) {
				cat.debug("Looks like wave is already procesed :" + oTq.getData_Key());
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, false);
			}
			return bProceedWithWaveUpdates;
		}

		/**
		 * A non-null date from the release manager means the wave cannot be released yet: the wave
		 * is saved and the task gets that date as its next available time.
		 */
		private YTimestamp dateCheck(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTq) {
			WMSWaveReleaseManager oRelManager = new WMSWaveReleaseManager();
			YTimestamp availDate = oRelManager.canWaveBeProcessed(oEnv, oWave, false);

			if (availDate != null) {
				cat.debug("Changing date....due to wave can not be procesed....");
				oWave.update();
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, true, availDate, null, false);
			}

			return availDate;
		}

		/**
		 * Returns the database date plus the configured delay minutes. An unset, zero or negative
		 * value falls back to 15, so unset gives now+15 and 30 gives now+30; a non-numeric value
		 * throws NumberFormatException. addMinutes changes the timestamp in place, since its
		 * result is not assigned.
		 */
		private YTimestamp addDefaultMinutes(YFSContext oEnv) {
			YTimestamp availDateOnTaskQ;
			availDateOnTaskQ = oEnv.getDBDate();
			String sprop = YFSSystem.getProperty("wms.install.errorr.reprocess.interval.delayminutes");
			int iDelayMinutes = 0;
			if (!YFCCommon.isVoid(sprop))
				iDelayMinutes = new Integer(sprop).intValue();
			if (iDelayMinutes <= 0)
				iDelayMinutes = 15;
			YFCDateUtils.addMinutes(availDateOnTaskQ, iDelayMinutes);
			return availDateOnTaskQ;
		}

		/**
		 * Returns zero when the flag is cleared; otherwise it returns the configured minutes
		 * divided by 60, so the default 15 gives 0.25 and 90 gives 1.5.
		 */
		protected double getNextTaskQIntervalDefaultTime() {
			if (!this.isNeededToChangeTaskQInterval()) {
				return 0.0;
			}

			int sleepTime = YFCConfigurator.getInstance().getIntProperty(
					"com.pelmevel.wms.agent.server.WMSWaveReleaseAgent.sleepTimeInMinutes", 15);

			return sleepTime / 60.0;
		}

		private boolean isNeededToChangeTaskQInterval() {
			return this.neededToChangeTaskQInterval;
		}

		/**
		 * True by default; only a YCP0139 error in executeTask clears it.
		 */
		private boolean neededToChangeTaskQInterval = true;

		private void setNeededToChangeTaskQInterval(boolean bNeededToChangeTaskQInterval) {
			this.neededToChangeTaskQInterval = bNeededToChangeTaskQInterval;
		}

		/**
		 * Error code YCP0139 clears the flag, and any other code sets it.
		 */
		private void setNeededToChangeTaskQInterval(YFCException ex) {
			if (YFCObject.equals(ex.getLastErrorCode(), "YCP0139")) {
				this.setNeededToChangeTaskQInterval(false);
			} else {
				this.setNeededToChangeTaskQInterval(true);
			}
		}
	}
}
