/*
 * Builds the "Message" document that drives the RELEASE_TASK agent. loadCriteriaAttributes first
 * enriches the caller's input element in place with wave, task and location data.
 * getAgentCriteriaXML then finds the agent criteria configured for that transaction whose message
 * XML has the same OrganizationCode, and embeds it with the input attributes copied on. Removing
 * OrganizationCode is how the enrichment step suppresses a message: getAgentCriteriaXML then
 * returns a bare Message with Defined="N". A set kept as a transaction singleton in the WMS cache
 * records location ids already seen, so a given LocationId yields at most one defined message
 * while that set lives.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_Agent_CriteriaDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Agent_Criteria;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.Document;

public class WMSReleaseTaskAgentMessageHelper {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSReleaseTaskAgentMessageHelper.class);

	/**
	 * Method createReleaseTaskAgentMessage.
	 * 
	 * @param oEnv
	 * @param oDoc
	 * @return Document
	 * 
	 *         This creates the Agent Message to release the applicable workflow
	 */
	public Document createReleaseTaskAgentMessage(YFSEnvironment oEnv,
			Document oDoc) {

		// The environment must be a YFSContext; any other implementation fails here with a
		// ClassCastException.
		YFSContext ctx = (YFSContext) oEnv;
		String tranId = "RELEASE_TASK";
		// Receives the agent criteria matched in getAgentCriteriaXML; at most one entry is ever
		// added.
		List agentCriterias = new ArrayList();
		YFCDocument inDoc = YFCDocument.getDocumentFor(oDoc);
		YFCElement inElem = null;
		// A null input document leaves inElem null, and both helpers then return early, giving a
		// Message with Defined="N".
		if (!YFCObject.isNull(inDoc)) {
			inElem = inDoc.getDocumentElement();
		}
		// Populate the required data for creating the message
		loadCriteriaAttributes(ctx, inElem);
		// Logged after enrichment, so the output shows the attributes loadCriteriaAttributes set
		// or removed.
		if (cat.isDebugEnabled()) {
			cat.debug("Sending Message to Service" + inElem);
		}
		// Create the message
		return getAgentCriteriaXML(ctx, inElem, tranId, agentCriterias)
				.getDocument();
	}

	/**
	 * Method getAgentCriteriaXML.
	 * 
	 * @param ctx
	 * @param inElem
	 * @param tranId
	 * @param agentCriterias
	 * @return YFCDocument
	 * 
	 *         This creates Messages corresponding to the agent
	 * 
	 */
	@SuppressWarnings("deprecation")
	private YFCDocument getAgentCriteriaXML(YFSContext ctx, YFCElement inElem,
			String tranId, List agentCriterias) {

		YFCDocument oAgentCriteriaDoc = YFCDocument.createDocument("Message");
		YFCElement oMsgElem = oAgentCriteriaDoc.getDocumentElement();

		// Add the Transaction Key to the Message
		oMsgElem.setAttribute("TransactionKey", tranId);
		// Defined is switched to Y only once a matching agent criteria is found, so every early
		// return below yields an undefined message.
		oMsgElem.setAttribute("Defined", "N");

		if (YFCObject.isNull(inElem)) {
			return oAgentCriteriaDoc;
		}
		// This is the value left by loadCriteriaAttributes; a void value means that step decided
		// nothing should be published.
		String node = inElem.getAttribute("OrganizationCode");
		if (YFCObject.isVoid(node)) {
			return oAgentCriteriaDoc;
		}

		YFS_Agent_Criteria oAgentCriteria = null;
		YFCElement oMessageXmlElem = null;
		// Fetch all agent corresponding to the transaction key
		PLTQueryBuilder sWhereBuilder = getAgentCriteriaQuery(tranId);
		// All criteria for the transaction are loaded with no row limit and scanned for the first
		// whose message XML carries the same OrganizationCode.
		List agentCriteriaList = YFS_Agent_CriteriaDBHome.getInstance()
				.listWithWhere(ctx, sWhereBuilder, Integer.MAX_VALUE);
		Iterator iter = agentCriteriaList.iterator();
		while (iter.hasNext()) {
			oAgentCriteria = (YFS_Agent_Criteria) iter.next();
			// The output document is passed in, and the returned element is later appended under
			// AgentDetails.
			oMessageXmlElem = oAgentCriteria
					.getMessageXMLForAgent(oAgentCriteriaDoc);
			// Check if the Node is same
			if (YFCObject.equals(node,
					oMessageXmlElem
							.getAttribute("OrganizationCode"))) {
				break;
			} else {
				// Clearing on a mismatch matters: if the loop ends without a break the variable is
				// null and the warning path runs; otherwise the last non-matching criteria would
				// be used.
				oAgentCriteria = null;
			}
		}

		// If Agent Criteria is not defined for this node, no agent
		// criteria xml is constructed
		if (YFCObject.isNull(oAgentCriteria)) {
			cat.warn("No Agent Criteria Defined for Shipnode: " + node);
			return oAgentCriteriaDoc;
		}

		// Collect the matched agent criteria
		agentCriterias.add(oAgentCriteria);

		oMsgElem.setAttribute("Defined", "Y");
		oMsgElem.setAttribute("FlowName",
				oAgentCriteria.getAgent_Criteria_Id());
		YFCElement oAgentDetailsElem = oMsgElem
				.createChild("AgentDetails");
		oAgentDetailsElem.appendChild(oMessageXmlElem);
		oMessageXmlElem.setAttribute("Action", "Get");
		// A buffer size read as 0 is replaced by a default of 5000 records.
		int numRecordsToBuffer = oMessageXmlElem
				.getIntAttribute("NumRecordsToBuffer");
		if (numRecordsToBuffer == 0) {
			numRecordsToBuffer = 5000;
		}
		oMessageXmlElem.setAttribute(
				"NumRecordsToBuffer", numRecordsToBuffer);
		// Input attributes are applied after Action and NumRecordsToBuffer are set, so an input
		// attribute of the same name is written over them.
		oMessageXmlElem.setAttributes(inElem.getAttributes());
		if (cat.isDebugEnabled()) {
			cat
					.debug("Created Agent Message: "
							+ oMsgElem.toString());
		}
		return oAgentCriteriaDoc;
	}

	/**
	 * Where clause that selects agent criteria rows by TRANSACTION_KEY; getAgentCriteriaXML uses
	 * it with the RELEASE_TASK key.
	 */
	PLTQueryBuilder getAgentCriteriaQuery(String tranId) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("TRANSACTION_KEY", "=", tranId);
		return sWhereBuilder;
	}

	/**
	 * Method loadCriteriaAttributes
	 * 
	 * @param ctx
	 * @param inElem
	 * 
	 *            This is intended to fetch all the relevant information for the
	 *            creation of Agent Criteria XML.
	 */
	@SuppressWarnings("deprecation")
	private void loadCriteriaAttributes(YFSContext ctx, YFCElement inElem) {

		if (YFCObject.isNull(inElem)) {
			return;
		}
		// This node is used only for the wave lookup below.
		String node = inElem.getAttribute("Node");
		if (YFCObject.isVoid(node)) {
			// Fall back to the organization code when no node is passed
			node = inElem.getAttribute("OrganizationCode");
		}
		YFS_Wave oWave = null;
		YFS_Task oTask = null;
		// Fetch the Wave information based on the wave key or wave no
		String waveKey = inElem.getAttribute("WaveKey");
		String waveNo = inElem.getAttribute("WaveNo");
		// Either the wave key or the wave number is enough for the cached wave lookup.
		if (!YFCObject.isVoid(waveKey) || !YFCObject.isVoid(waveNo)) {
			oWave = WMSFactory.getInstance().getCache(ctx).getWave(ctx,
					waveKey, waveNo, node, false);
		}

		// Fetch the Task information based on the Task Key or Task Id
		String taskKey = inElem.getAttribute("TaskKey");
		String taskId = inElem.getAttribute("TaskId");
		if (!YFCObject.isVoid(taskKey) || !YFCObject.isVoid(taskId)) {
			oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(ctx,
					taskKey, taskId, "", false);
		}

		// Store the wave's node in the OrganizationCode attribute along with
		// the wave identifiers.
		if (!YFCObject.isNull(oWave)) {
			// A found wave replaces OrganizationCode with its node key and writes both wave
			// identifiers back onto the input.
			inElem.setAttribute("OrganizationCode",
					oWave.getNode_Key());
			inElem.setAttribute("WaveKey", oWave
					.getWave_Key());
			inElem.setAttribute("WaveNo", oWave
					.getWave_No());
		}

		// The task branch runs after the wave branch, so when both are given the task's
		// organization code wins.
		if (!YFCObject.isNull(oTask)) {

			// A summary task never produces a message.
			if (oTask.isSummaryTask()) {
				cat.warn(oTask.getTask_Id()
						+ " is summary task.");
				inElem
						.removeAttribute("OrganizationCode");
			} else {

				String activityGroup = oTask.getActivity_Group_Id();
				inElem.setAttribute(
						"OrganizationCode", oTask
								.getOrganization_Code());
				// Tasks in neither in-progress nor completed status keep the task's
				// OrganizationCode and get no LocationId from this branch. In progress, only
				// outbound picking tasks with a source location can publish; any other in-progress
				// task is suppressed.
				if (oTask.isTaskInInProgressStatus()) {

					if (YFCObject.equals(activityGroup,
							"OUTBOUND_PICKING")
							&& !YFCObject.isVoid(oTask.getSource_Location_Id())) {

						// For example, with source and equipment location both EQ1, the location
						// published is the source of another in-progress task of the same user; if
						// none has a source, the message is suppressed.
						if (isSourceEquipmentLocation(oTask)) {
							String sOriginalSourceLoc = getOriginalSourceLocation(
									ctx, oTask);
							if (!YFCObject.isVoid(sOriginalSourceLoc))
								inElem.setAttribute(
										"LocationId",
										sOriginalSourceLoc);
							else {
								inElem.removeAttribute("OrganizationCode");
							}

						} else
							inElem.setAttribute(
									"LocationId", oTask
											.getSource_Location_Id());
					}

					else
						inElem
								.removeAttribute("OrganizationCode");

				} else if (oTask.isTaskInCompletedStatus()) {

					// Completed putaway, replenishment, retrieval and item pick
					// tasks with a target location publish the target location
					if ((YFCObject.equals(activityGroup, "PUTAWAY")
							|| YFCObject.equals(activityGroup, "REPLENISHMENT")
							|| YFCObject.equals(activityGroup, "RETRIEVAL")
							|| (YFCObject.equals(activityGroup, "OUTBOUND_PICKING")
									&& YFCObject.equals(oTask.getActivity_Code(), "ItemPick")))
							&& !YFCObject.isVoid(oTask.getTarget_Location_Id())) {
						// For example, a putaway from A to B publishes B, while one from A to A
						// removes OrganizationCode.
						if (!YFCObject.equals(oTask.getSource_Location_Id(),
								oTask.getTarget_Location_Id())) //Special Handling, don't publish message when the source and target locations are same
							inElem.setAttribute(
									"LocationId",
									oTask.getTarget_Location_Id());
						else
							inElem
									.removeAttribute("OrganizationCode");
					}
					// Don't publish the release task message if the task has an
					// equipment id or equipment location, unless it was executed using voice
					else if (YFCObject.equals(activityGroup,
							"OUTBOUND_PICKING")
							&& (YFCObject.isVoid(oTask.getEquipment_Id()) &&
							 YFCObject.isVoid(oTask.getEquipment_Location_Id()) || oTask.isExecutedUsingVoice())) {
						
						// Reached when the outbound picking task has neither equipment id nor
						// equipment location, or was executed by voice, because && binds tighter
						// than || in the condition.
						YFS_Location sourceLocation = null;
						if(!YFCObject.isVoid(oTask.getSource_Location_Id()))
						{
							sourceLocation = WMSFactory.getInstance().getCache(ctx).getLocation(ctx,
								"", oTask.getSource_Location_Id(),
								oTask.getOrganization_Code(), false, false,
								false);
						}
						// Only a source location of type REGULAR is published; a missing source id
						// or any other type suppresses the message.
						if (!YFCObject.isNull(sourceLocation)
								&& YFCObject
										.equals(
												sourceLocation
														.getLocation_Type(),
												"REGULAR")) {
							inElem
									.setAttribute(
											"LocationId",
											oTask.getSource_Location_Id());
						} else {												
							// The task has no source location of location type REGULAR
							inElem.removeAttribute("OrganizationCode");
						}
					} else
						inElem
								.removeAttribute("OrganizationCode");
				}

				
			}

		}

		// Publish a location at most once per transaction, and only when it
		// has pending held tasks.

		String locationId = inElem
				.getAttribute("LocationId");
		// Read again because the branches above may have replaced or removed it.
		node = inElem
				.getAttribute("OrganizationCode");
		// Order matters: isLocationMessageAlreadyPublished runs first and records the location
		// even when shouldMessageBePublished then returns false. A repeated location
		// short-circuits before the pending-task query. The check runs even when OrganizationCode
		// was already removed, in which case node is void.
		if (!YFCObject.isVoid(locationId)
				&& (isLocationMessageAlreadyPublished(ctx, locationId) || !shouldMessageBePublished(
						ctx, node, locationId))) {
			inElem
					.removeAttribute("OrganizationCode");
		}
	}

	/**
	 * Suppresses the message when a deposit API is on the current API stack, and otherwise
	 * publishes only for locations with pending held tasks.
	 */
	private boolean shouldMessageBePublished(YFSContext ctx, String node, String locationId) {

		// If the invocation comes from prepareForDeposit or
		// getNextDepositLocation then we don't output anything
		Stack apiStack = YFCLogRegistry.getCurrentApiStack();
		if (apiStack != null) {
			while (!apiStack.isEmpty()) {
				// Popping consumes the stack object the registry returned; the scan stops at the
				// first name starting with either deposit API prefix.
				String apiName = (String) apiStack.pop();
				if (cat.isDebugEnabled()) {
					cat.debug("ApiName in the stack "
							+ apiName);
				}
				if (apiName.startsWith("prepareForDeposit")
						|| apiName.startsWith("getNextDepositLocation")) {
					return false;
				}
			}
		}

		// No deposit API found, so the decision rests on pending tasks at the location.
		return doesLocationHavePendingJobs(ctx, node, locationId);
	}

	private boolean doesLocationHavePendingJobs(YFSContext ctx, String node,
			String locationId) {
		// When the node has no matching task types, count stays 0, no query runs and the result is
		// false.
		List taskTypeList = getContinuousReplenishmentTaskTypes(ctx, node);
		int count = 0;
		if (taskTypeList.size() > 0) {
			String taskTypeVals[] = new String[taskTypeList.size()];
			for (int i = 0; i < taskTypeList.size(); i++) {
				YFS_Task_Type taskType = (YFS_Task_Type) taskTypeList.get(i);
				taskTypeVals[i] = taskType.getTask_Type();
			}

			PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
			sWhereBuilder.appendString("ORGANIZATION_CODE", "=", node);
			sWhereBuilder.appendAND().appendStringForIN(YFS_TaskDBHome
					.getInstance(), "TASK_TYPE", taskTypeVals);
			// Counts tasks of those types in status 1400 whose source or target is the location;
			// the parentheses keep the OR from escaping the AND chain.
			sWhereBuilder.appendAND().appendString("TASK_STATUS", "=",
					"1400");
			sWhereBuilder.appendAND();
			sWhereBuilder.appendOpenParenthesis();
			sWhereBuilder.appendString("SOURCE_LOCATION_ID", "=",
					locationId);
			sWhereBuilder.appendOR().appendString(
					"TARGET_LOCATION_ID", "=", locationId);
			sWhereBuilder.appendCloseParenthesis();
			// The readable where clause is built on every call, since this debug call is not
			// guarded.
			cat.debug("task count query "
					+ sWhereBuilder.getReadableWhereClause());
			count = YFS_TaskDBHome.getInstance().countWithWhere(ctx,
					sWhereBuilder);
		}
		cat.debug("number of pending tasks from location "
				+ locationId + " is " + count);
		return count > 0;
	}

	/**
	 * Returns the node's task types whose HOLD_TASK_ON_CREATION is R or Z, read with the
	 * uncommitted listing variant.
	 */
	private List getContinuousReplenishmentTaskTypes(YFSContext ctx, String node) {
		String vals[] = new String[] { "R", "Z" };

		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", node);
		sWhereBuilder.appendAND().appendStringForIN(YFS_Task_TypeDBHome
				.getInstance(), "HOLD_TASK_ON_CREATION", vals);
		cat.debug("continuous replenishment task type query "
				+ sWhereBuilder.getReadableWhereClause());
		List taskTypeList = YFS_Task_TypeDBHome.getInstance()
				.listWithWhereUnCommited(ctx, sWhereBuilder, Integer.MAX_VALUE);
		cat.debug("number of continuous replenishment task types "
				+ taskTypeList.size());
		return taskTypeList;
	}

	private boolean isLocationMessageAlreadyPublished(YFSContext ctx,
			String locationId) {
		@SuppressWarnings("deprecation")
		Set<String> trackerSet = (Set<String>) WMSFactory.getInstance()
				.getCache(ctx).getTransactionSingleton(getClass());
		// The first call registers a new set under this class as key, and later calls share that
		// set.
		if (trackerSet == null) {
			trackerSet = new HashSet<String>();
			WMSFactory.getInstance().getCache(ctx).registerTransactionSingleton(
					getClass(), trackerSet);
		}
		// Contains-then-add returns false the first time a location is seen and true afterwards;
		// for example, L1 then L1 returns false, then true.
		boolean retVal = trackerSet.contains(locationId);
		if (!retVal) {
			trackerSet.add(locationId);
		}
		return retVal;
	}

	/**
	 * True only when the equipment location is set and equals the source location.
	 */
	private boolean isSourceEquipmentLocation(YFS_Task oTask) {
		if (YFCObject.isVoid(oTask.getEquipment_Location_Id())) {
			return false;
		} else {
			if (YFCObject.equals(oTask.getSource_Location_Id(), oTask
					.getEquipment_Location_Id())) {
				return true;
			}
		}
		return false;
	}

	// Getting original source location from tasks
	@SuppressWarnings( { "deprecation", "unchecked" })
	private String getOriginalSourceLocation(YFSContext ctx,
			YFS_Task oTask) {
		// Stays empty when no listed task has a source location, which makes the caller suppress
		// the message.
		String sOriginalLoc = "";
		PLTQueryBuilder sWhereBuilder = getTaskQuery(oTask);
		cat.debug("Where formed to fetch OriginalTaskList: " + sWhereBuilder);

		List originalTaskList = YFS_TaskDBHome.getInstance().listWithWhere(ctx,
				sWhereBuilder, Integer.MAX_VALUE);
		Iterator taskIte = originalTaskList.iterator();
		YFS_Task oDBTask;
		// The first task with a non-void source wins; given the query's ordering, that is the most
		// recently modified one.
		while (taskIte.hasNext()) {
			oDBTask = (YFS_Task) taskIte.next();
			if (!YFCObject.isVoid(oDBTask.getSource_Location_Id())) {
				cat.debug("Original Source Location is: "
						+ oDBTask.getSource_Location_Id());
				sOriginalLoc = oDBTask.getSource_Location_Id();
				break;
			}
		}
		cat.debug("Original Source Location returned:"
				+ sOriginalLoc);
		return sOriginalLoc;
	}

	// In-progress tasks of the same user and organization, newest first
	PLTQueryBuilder getTaskQuery(YFS_Task oTask) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("TASK_STATUS", "=", "1200");
		sWhereBuilder.appendAND().appendString("ASSIGNED_TO_USER_ID", "=", oTask.getAssigned_To_User_Id());
		sWhereBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code());
		// Sorting by MODIFYTS descending puts the most recently modified task first for the scan
		// in getOriginalSourceLocation.
		sWhereBuilder.appendOrderBy("MODIFYTS" + " DESC");
		return sWhereBuilder;

	}

}
