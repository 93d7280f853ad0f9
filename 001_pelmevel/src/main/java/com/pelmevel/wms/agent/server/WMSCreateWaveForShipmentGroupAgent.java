/*
 * Agent that either reassigns pending shipments to an effective shipment group or creates waves
 * for a shipment group taken from the task queue. getJobs reads the last message it produced to
 * decide the next phase. A task queue record becomes a group message that starts a shipment pass.
 * The pass is paged into per-shipment jobs, and the last page ends with a flag that sends the next
 * call back to the task queue after a pause. executeJob dispatches each message by its ShipmentJob
 * flag or its TaskQKey, and hands wave jobs to the inner task queue agent. The property
 * yfs.createwave.redetermine.for.selected.shipmentgroup decides whether shipment passes resume
 * after the last ShipmentKey and whether every job carries the group id.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Module_Document_Type;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.pickplanning.wavecreation.WMSShipmentGroup;
import com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCCreateWave;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ycp.wf.server.YCPDocumentTypeListManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBContext;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class WMSCreateWaveForShipmentGroupAgent extends YCPAbstractAgent
{

	/**
	 * Shared logger, also used by the inner task queue agent for its timers and messages.
	 */
	private static YFCLogCategory cat = YFCLogCategory
	.instance(WMSCreateWaveForShipmentGroupAgent.class.getName());
		
	/**
	 * Set to true on the last job of a shipment pass; getJobs reads it from the last message to
	 * leave the pass and go back to the task queue.
	 */
	private static final String SHIPMENT_JOB_CREATION_OVER = "ShipmentJobCreationOver";
	/**
	 * Boolean attribute that executeJob checks first to treat a message as a single-shipment
	 * reassignment.
	 */
	private static final String SHIPMENT_JOB = "ShipmentJob";
    public WMSCreateWaveForShipmentGroupAgent() {
        super();
    }


	/**
	 * Runs one message: a shipment job reassigns one shipment's group, a message with TaskQKey
	 * creates waves, and any other message does nothing.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
		cat.beginTimer("executeJob");
		if(cat.isDebugEnabled()){
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
					+ YFCLogUtil.toString(executionMessage));
		}
		YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
				executionMessage).getDocumentElement();
		YFSContext ctx = (YFSContext) env;
		boolean shipmentJob = oExecMessageElem.getBooleanAttribute(SHIPMENT_JOB);
		// A wave job is recognised only by a non-empty TaskQKey, and only when ShipmentJob is not
		// true.
		boolean waveJob = !YFCObject.isVoid(oExecMessageElem.getAttribute("TaskQKey"));
		try {
			// Registers this instance under the WMSCreateWaveAgent class key for the current
			// transaction, before either branch runs.
			WMSFactory.getInstance().getCache((YFSContext)env).registerTransactionSingleton(
				WMSCreateWaveAgent.class ,this);
			if(shipmentJob){
			
				String sNode = oExecMessageElem.getAttribute("Node");
				String sShipmentGroupId = oExecMessageElem.getAttribute("ShipmentGroupId");
				String sShipmentKey = oExecMessageElem.getAttribute("ShipmentKey");
				// First read uses all three flags false; if the shipment no longer exists the job
				// ends quietly.
				YFS_Shipment oShipment = YDMFactory.getCache(ctx).getShipment(ctx, sShipmentKey,false,false,false);
				if(YFCObject.isNull(oShipment))
				{
					return;
				}
				// Candidate groups come from the node in the message, narrowed to one group id
				// when the message carries one (see getJobsForShipmentGroupAssignment).
				List effectiveShipmentGroups = getEffectiveShipmentGroups(ctx, sNode, sShipmentGroupId);
				new WMSShipmentGroup(ctx).assignShipmentGroup(ctx, oShipment.getShipnode_Key(),effectiveShipmentGroups,oShipment);
				// assignShipmentGroup leaves its choice in the shipment's ShipmentGroupId
				// attribute, which is compared here with the stored column value.
				String sRevaluatedShipmentGroup = (String)oShipment.getAttribute("ShipmentGroupId");
				if(YFCObject.isVoid(sRevaluatedShipmentGroup))
				{
					return;
				}
				// No write when no group was chosen or the choice equals the current group, so
				// unchanged shipments are not updated.
				if(YFCObject.equals(sRevaluatedShipmentGroup, oShipment.getShipment_Group_Id()))
				{
					return;
				}
				// The shipment is read again with the first two flags true before it is changed,
				// and the update is made on this second copy.
				oShipment = YDMFactory.getCache(ctx).getShipment(ctx, oShipment.getShipment_Key(),true,true,false);
				if(YFCObject.isNull(oShipment)){
					return;
				}
				oShipment.setShipment_Group_Id(sRevaluatedShipmentGroup);
				// The shipment is marked as having wave creation in progress in the same update
				// that sets its new group.
				oShipment.setWaveCreationInProgress(true);
				oShipment.update();
			}else if(waveJob) {
				new WMSCreateWaveForShipmentGroupTaskQueueAgent().executeJob(env, executionMessage);
			}
		} finally {
			cat.endTimer("executeJob");
		}
		
	}
	
	/**
	 * Returns the node's shipment groups whose effective window contains the database sysdate,
	 * optionally only the one with the given id. The order is SEQ_NO and then id, and there is no
	 * row limit. If the id matches no effective group, the list is empty.
	 */
	private List getEffectiveShipmentGroups (YFSContext oEnv, String sNode, String shipmentGroupId)
	{
		PLTQueryBuilder shpmntGrpWhereBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		shpmntGrpWhereBuilder.appendString("NODE_KEY","=",sNode);
		
		if(!YFCObject.isVoid(shipmentGroupId))
		{
			shpmntGrpWhereBuilder.appendAND();
			shpmntGrpWhereBuilder.appendString("SHIPMENT_GROUP_ID","=",shipmentGroupId);
		}

		shpmntGrpWhereBuilder.appendAND();
		shpmntGrpWhereBuilder.append("EFFECTIVE_DATE_FROM <= ").append(oEnv.getSysdateLiteral());
		
		
		shpmntGrpWhereBuilder.appendAND();
		shpmntGrpWhereBuilder.append("EFFECTIVE_DATE_TO >= ").append(oEnv.getSysdateLiteral());			

		shpmntGrpWhereBuilder
		.appendOrderBy(" SEQ_NO, SHIPMENT_GROUP_ID ");
		
		List<YFS_Shipment_Group> shipmentGroupList = YFS_Shipment_GroupDBHome.getInstance().listWithWhere(oEnv, shpmntGrpWhereBuilder,Integer.MAX_VALUE);		
		return  shipmentGroupList;
	}
	
	/**
	 * Chooses the next batch from the last message. With no last message it converts a task queue
	 * record into a group message. With a group id and no end flag it pages shipment jobs. With
	 * the end flag it sleeps and returns plain task queue messages. If a shipment page comes back
	 * empty, it also falls back to task queue messages.
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception {
		String sDoNotConsiderAllShipmentGroups = YFSSystem.getProperty("yfs.createwave.redetermine.for.selected.shipmentgroup");
		cat.debug("Property "  + "yfs.createwave.redetermine.for.selected.shipmentgroup" + " :" + sDoNotConsiderAllShipmentGroups);
		// Only the exact value "Y" turns the property on; any other value or an unset property
		// leaves it off.
		boolean bDoNotConsiderAllShipmentGroups = YFCObject.equals(sDoNotConsiderAllShipmentGroups, "Y");
		// This is the document that contains the criteria that will be used
		// for creating the shipment jobs
		YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
		YFCElement elemCriteria = docCriteria.getDocumentElement();
		if(cat.isDebugEnabled()){
			cat.debug("Criteria Document--->" + docCriteria.getDocumentElement());
		}
		
		List messages = new ArrayList();
		boolean bShipmentJobCreationOver = false;
		boolean taskQJob = true;
		String shipmentGroupId = "";
		YFCElement lastMessageElem = null;
		String lastShipmentKey = "";

		if (!YFCObject.isVoid(lastMessageCreated)) {
			lastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			if(cat.isDebugEnabled()){
				cat.debug("Last message--->" + lastMessageElem);
			}
			shipmentGroupId = lastMessageElem.getAttribute("ShipmentGroupId");
			// A last message without ShipmentGroupId (a task queue message, or a shipment job
			// built while redetermining) keeps the task queue path.
			taskQJob = YFCObject.isVoid(shipmentGroupId);
			bShipmentJobCreationOver = lastMessageElem.getBooleanAttribute(SHIPMENT_JOB_CREATION_OVER, false);
			// With the property on, the last ShipmentKey is ignored, so the nested branch below
			// never resumes a shipment pass.
			if(!bDoNotConsiderAllShipmentGroups)lastShipmentKey = lastMessageElem.getAttribute("ShipmentKey");
		}
		// Finished pass on the task queue path, with the property off: wait, then fetch one task
		// queue record without converting it.
		if (bShipmentJobCreationOver && taskQJob && !bDoNotConsiderAllShipmentGroups) {
			sleep();
			messages = getTaskQueueMessages(env, criteria, lastMessageCreated, false);
		} else if (taskQJob) {
			// The task queue record is turned into a group message that starts a shipment pass.
			// With the property off and a shipment key left over, shipment jobs resume after
			// that key.
			if(!bDoNotConsiderAllShipmentGroups && YFCObject.isVoid(lastShipmentKey)) {
				 // Property off and no shipment key to resume from: the next task queue record is
				 // converted into a group message that starts a new pass.
				 messages = getTaskQueueMessages(env, criteria, lastMessageCreated, true);
			}else if (bDoNotConsiderAllShipmentGroups) {
				 messages = getTaskQueueMessages(env, criteria, lastMessageCreated, true);
			}else {
				// Only reached when the last message has a ShipmentKey, so lastMessageElem is
				// never null here.
				messages = getJobsForShipmentGroupAssignment((YFSContext)env,
					lastMessageElem, elemCriteria, shipmentGroupId, bDoNotConsiderAllShipmentGroups);
				if(messages ==null || messages.size() <= 0) {
				   messages = getTaskQueueMessages(env, criteria, lastMessageCreated, false);
				}
			}
		} else if (bShipmentJobCreationOver) {
			// Last message had a group id and closed its pass: wait, then return to the task queue
			// without converting.
			sleep();
			messages = getTaskQueueMessages(env, criteria, lastMessageCreated, false);
		} else {
			// A group message or a mid-pass shipment job: fetch the next page, which starts after
			// the last ShipmentKey when there is one.
			messages = getJobsForShipmentGroupAssignment((YFSContext)env,
				lastMessageElem, elemCriteria, shipmentGroupId, bDoNotConsiderAllShipmentGroups);
			if(messages ==null || messages.size() <= 0) {
			   messages = getTaskQueueMessages(env, criteria, lastMessageCreated, false);
			}
		}
		return messages;
	}	

	/**
	 * Builds one AssignShipmentGroup job per shipment. It fetches one row more than
	 * NumRecordsToBuffer to tell whether more remain. For example, with a buffer of 5000 and 5001
	 * rows, it returns 5000 jobs and no end flag, and the next call resumes after the 5000th key.
	 * With 30 rows, it returns 30 jobs and flags the 30th. With 0 rows, the list is empty and the
	 * caller falls back.
	 */
	private List getJobsForShipmentGroupAssignment(YFSContext ctx,
			YFCElement lastMessageElem, YFCElement elemCriteria, String shipmentGroupId, 
			boolean bDoNotConsiderAllShipmentGroups) {
		List oDocList = new ArrayList();
		boolean reDetermineShipmentGroup = elemCriteria.getBooleanAttribute(
				"RedetermineShipmentGroup", false);
		cat.debug("reDetermineShipmentGroup" + "::" + reDetermineShipmentGroup);
		int numRecordsToBuffer = elemCriteria.getIntAttribute(
				"NumRecordsToBuffer", 5000);
		// Age limit in hours, applied only when redetermining; 0 by default, which turns the limit
		// off.
		double numHoursBeforeCurrentTime = elemCriteria
				.getDoubleAttribute("ForShipmentsModifiedBefore",
						0D);
		// Node and resume key come from the last message, so every job in a pass stays on the node
		// of the group message that started it.
		String sNode = lastMessageElem.getAttribute("Node");
		String lastShipmentKey = lastMessageElem.getAttribute("ShipmentKey");
		List dbShipments = getShipmentsForShipmentGroupAssignment(ctx,
				sNode, lastShipmentKey, numRecordsToBuffer + 1,
				numHoursBeforeCurrentTime, reDetermineShipmentGroup);

		int numShipmentsFetched = dbShipments.size();
		int numShipmentJobs = Math.min(numShipmentsFetched,
				numRecordsToBuffer);

		YFCElement lastShipmentJob = null;
		for (int i = 0; i < numShipmentJobs; i++) {
			YFS_Shipment shipment = (YFS_Shipment) dbShipments
					.get(i);

			YFCDocument oDoc = YFCDocument
					.createDocument("AssignShipmentGroup");
			YFCElement root = oDoc.getDocumentElement();
			root.setAttribute("Action", "Execute");
			root.setAttribute(SHIPMENT_JOB, true);
			root.setAttribute("ShipmentKey", shipment.getShipment_Key());
			root.setAttribute("Node", sNode);
			// With the property on, each job carries the group id. With it off, a job carries the
			// id only when not redetermining, so redetermined shipments are matched against every
			// effective group of the node.
			if(bDoNotConsiderAllShipmentGroups){
				root.setAttribute("ShipmentGroupId",shipmentGroupId);
			}else{
				/* Pass the shipmentGroupId only when the "Redetermine the shipment group" flag is false */
				if (!reDetermineShipmentGroup  && !bDoNotConsiderAllShipmentGroups)
					root.setAttribute("ShipmentGroupId", shipmentGroupId);
			}

			lastShipmentJob = root;
			oDocList.add(oDoc.getDocument());
		}
		// The end flag is set only when this page held every remaining shipment and at least one
		// job was made.
		if (numShipmentsFetched <= numRecordsToBuffer
				&& !YFCObject.isVoid(lastShipmentJob)) {
			lastShipmentJob.setAttribute(SHIPMENT_JOB_CREATION_OVER, true);
		}
		return oDocList;
	}

	/**
	 * Query shipments 
	 * @param ctx
	 * @param sNode
	 * @param sLastShipmentKey
	 * @param iNumRecordsToFetch
	 * @param numHoursBeforeCurrentTime
	 * @param reDetermineShipmentGroup
	 * @return the shipments awaiting shipment group assignment
	 */
	private List getShipmentsForShipmentGroupAssignment(YFSContext ctx, String sNode,
			String sLastShipmentKey, int iNumRecordsToFetch,double numHoursBeforeCurrentTime, boolean reDetermineShipmentGroup) {

		// Where clause selects shipments on the node (built by makeEqSpaceOrIsNullQB) whose status
		// matches the LIKE pattern and that have at least one line with a blank WAVE_NO. Keys must
		// be greater than the resume key.
		PLTQueryBuilder shpmntWhereBldr = PLTQueryBuilderHelper
				.createPLTQueryBuilder();

		shpmntWhereBldr.appendQueryBuilder(YSCExecuteSqlUtil
				.makeEqSpaceOrIsNullQB(
						"YFS_SHIPMENT.SHIPNODE_KEY", sNode, (YFS_ShipmentDBHome.getInstance()),
						true));
		shpmntWhereBldr.appendAND();
		shpmntWhereBldr.appendString("YFS_SHIPMENT.STATUS","LIKE","1100.70%");
		if (!YFCObject.isVoid(sLastShipmentKey)) {
			shpmntWhereBldr.appendAND();
			// Paging works because the results are ordered by SHIPMENT_KEY below, so "greater than
			// the last key" continues exactly where the previous page stopped.
			shpmntWhereBldr.appendString("YFS_SHIPMENT.SHIPMENT_KEY", ">", sLastShipmentKey);
		}
		shpmntWhereBldr.appendAND();
		
		shpmntWhereBldr.append("EXISTS");
		shpmntWhereBldr.appendOpenParenthesis();
		shpmntWhereBldr.append(" SELECT '1' FROM YFS_SHIPMENT_LINE WHERE ");
		shpmntWhereBldr.appendString("YFS_SHIPMENT_LINE.WAVE_NO","=", " ");
		shpmntWhereBldr.appendAND();
		shpmntWhereBldr.append("YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_LINE.SHIPMENT_KEY ");
		shpmntWhereBldr.appendCloseParenthesis();
		
		// Without redetermination, only shipments with a blank group are picked, so each shipment
		// is assigned once.
		if(!reDetermineShipmentGroup){
			shpmntWhereBldr.appendAND();
			shpmntWhereBldr.appendString("YFS_SHIPMENT.SHIPMENT_GROUP_ID","=", " ");
		}
		else {
			// When redetermining with a positive age limit, a shipment qualifies if it has a blank
			// group or was last modified at least that long ago. For example, 1.5 hours gives 5400
			// seconds before the database date. The int cast truncates, so 0.0001 hours becomes 0
			// seconds.
			if (numHoursBeforeCurrentTime > 0.0D){
				YTimestamp beforeTime = YFCDateUtils.decrementSeconds(ctx.getDBDate(), (int)(numHoursBeforeCurrentTime *3600));
				shpmntWhereBldr.appendAND();
				shpmntWhereBldr.appendOpenParenthesis();
				shpmntWhereBldr.appendYTimestamp("YFS_SHIPMENT.MODIFYTS", "<=", beforeTime);
				shpmntWhereBldr.appendOR().appendString("YFS_SHIPMENT.SHIPMENT_GROUP_ID","=", " ");
				shpmntWhereBldr.appendCloseParenthesis();
			}
		}
		// Adds a document type IN list from appendDocumentTypeClause, or nothing when that list is
		// empty.
		shpmntWhereBldr.appendQueryBuilder(appendDocumentTypeClause(ctx));
		shpmntWhereBldr.appendOrderBy("YFS_SHIPMENT.SHIPMENT_KEY");
		
				
		cat.debug("Where clause executed for shipment job creation : "
				+ shpmntWhereBldr.getReadableWhereClause());


		// Read with listWithWhereUnCommited, limited to iNumRecordsToFetch rows (the buffer plus
		// one).
		return YFS_ShipmentDBHome.getInstance().listWithWhereUnCommited(ctx, shpmntWhereBldr,
				iNumRecordsToFetch);
	}
	
	/**
	 * Asks the inner task queue agent for a single record by setting NumRecordsToBuffer to 1 on
	 * the criteria element. When consumeTaskQ is true and the record resolves to a shipment group,
	 * that group message is returned. Otherwise the raw task queue messages are returned.
	 */
	private List getTaskQueueMessages(YFSEnvironment env, Document criteria, Document lastMessageCreated, boolean consumeTaskQ) {

		YFCDocument criteriaYFCDoc = YFCDocument.getDocumentFor(criteria);
		YFCElement criteriaElem = criteriaYFCDoc.getDocumentElement();
		criteriaElem.setIntAttribute("NumRecordsToBuffer", 1);
		List messages =  new WMSCreateWaveForShipmentGroupTaskQueueAgent().getJobs(env, criteria, lastMessageCreated);
		if(consumeTaskQ) {
			List tempMessages = createGetMessageForTaskQMessage(env, messages, criteriaElem);
			if(tempMessages.size() > 0) {
				return tempMessages;
			}
		}		
		return messages;
	}

	
	/**
	 * Converts only the first task queue message. The group message it builds has Node and
	 * ShipmentGroupId but no ShipmentJob or ShipmentKey, so executeJob ignores it and the next
	 * getJobs starts a pass from the first shipment. A missing task queue row or group gives an
	 * empty list.
	 */
	private List createGetMessageForTaskQMessage(YFSEnvironment env, List messages, YFCElement elemCriteria) {
		if (!YFCObject.isVoid(messages) && messages.size() > 0)
		{
			List tempList = new ArrayList();
			Document taskQMessage = (Document)messages.get(0);
			YFCDocument taskQYFCDoc = YFCDocument.getDocumentFor(taskQMessage);
			YFCElement root = taskQYFCDoc.getDocumentElement();
			YFS_Shipment_Group shipmentGroup = getShipmentGroup(env,root);
			if(!YFCObject.isVoid(shipmentGroup))
			{
				String node = shipmentGroup.getNode_Key();
				String shipmentGroupId = shipmentGroup.getShipment_Group_Id();
				YFCDocument messageDoc = YFCDocument
						.createDocument("AssignShipmentGroup");
				YFCElement messageDocElem = messageDoc.getDocumentElement();
				messageDocElem.setAttribute("Action", "Execute");
				messageDocElem.setAttribute("Node", node);
				messageDocElem.setAttribute("ShipmentGroupId", shipmentGroupId);
				tempList.add(messageDoc.getDocument());
			}
			return tempList;
		}
		return  new ArrayList();
	}

	/**
	 * Looks up the task queue row by the keys in the message root and returns its data object as a
	 * shipment group, or null if either is missing.
	 */
	private YFS_Shipment_Group getShipmentGroup(YFSEnvironment env, YFCElement root) {
		if (YFCLogManager.verboseEnabled){
			cat.verbose("Parameters:" + YFCLogUtil.toString(root));
		}
		YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance()
				.selectWithKey((YFCDBContext)env, root);
		if (oTq == null) {
			// Boolean.getBoolean reads a JVM system property, so the error is logged only when
			// yantra.agent.logmessage is set to true.
			if (Boolean.getBoolean("yantra.agent.logmessage")){
				cat.error("Task Q not found");
			}
			return null;
		}
			
		YFS_Shipment_Group shipmentGroup =(YFS_Shipment_Group) oTq.getDataObject();
		if (shipmentGroup == null) {
			return null;
		}
		return shipmentGroup;
	}



	 /**
	  * Task queue agent over shipment groups. getJobs and executeJob are inherited, and the
	  * methods below supply the record query and the per-record work.
	  */
	 private class WMSCreateWaveForShipmentGroupTaskQueueAgent extends
		YCPTaskQueueAgent {

	/**
	 * The outer agent builds a new instance on each delegation, so no state carries over between
	 * calls.
	 */
	public WMSCreateWaveForShipmentGroupTaskQueueAgent() {
		super();
	}

	/**
	 * Creates waves for the shipment group referenced by the task queue
	 * record given in the input
	 */
	public void executeTask(YFSEnvironment oEnv, Document inDoc)
			throws Exception {
		// Creates waves for the task's shipment group. When at least one wave is made, the task is
		// completed with a keep-open argument of false. When none is made, the task is handed to
		// changeAvailableDate. A missing task row ends quietly, while a task without a group
		// raises WMS00128 with both keys.
		try {
			cat.beginTimer("WMSCreateWaveForShipmentGroupAgent");
			// get the input xml
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement root = inYFCDoc.getDocumentElement();
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(root));
			}
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance()
					.selectWithKey((YFSContext)oEnv, root);
			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}
			YFS_Shipment_Group oShipmentGroup = (YFS_Shipment_Group) oTq
					.getDataObject();
			if (oShipmentGroup == null) {
				YFCException ex = new YFCException(
						"WMS00128");
				ex.setAttribute("ShipmentGroupKey", oTq.getData_Key());
				ex.setAttribute("TaskQKey", oTq
						.getTask_Q_Key());
				throw ex;
			}
			cat.debug("Shipment Group Key:"
					+ oShipmentGroup.getShipment_Group_Key() + ":Task:"
					+ oTq.getTask_Q_Key());
			WMSWCCreateWave oCreateWave = new WMSWCCreateWave();
			String sTranId = YFSWorkFlowManager
					.getTransactionIdFromTaskQueue((YFSContext)oEnv, oTq);
			
			// The transaction id passed to wave creation comes from the task queue record itself.
			List waveList = oCreateWave.createWaveForShipmentGroup((YFSContext)oEnv,oShipmentGroup,sTranId);
			if(waveList !=null && waveList.size() >0) {
				YFSWorkFlowManager.registerProcessCompletion((YFSContext)oEnv, oTq, false,
						null, null, false);
			} else {
				changeAvailableDate((YFSContext)oEnv,oTq);
			}
	}catch(Exception ex){
		// Every exception is rewrapped as a YFCException, including the WMS00128 thrown above; the
		// timer is still ended in finally.
		throw new YFCException(ex);
		
	}
		finally {
			cat.endTimer("WMSCreateWaveForShipmentGroupAgent");
		}
	}

	/**
	 * Completes the task with a new available date computed from the database date. With the
	 * property unset, one hour is passed to addHours. With the property set, its hours are passed,
	 * for example "3" gives 3. The value -1 passes no hours and sets keep-open to false.
	 */
	private void changeAvailableDate(YFSContext oEnv,YFS_Task_Queue oTaskQ) {
		YTimestamp tAvailableDate = oEnv.getDBDate();
		boolean KeepTaskQOpen =true;
		if(!YFCCommon.isVoid(YFSSystem
					.getProperty("yfs.install.createWave.delayhours"))) {
			int iDelayHrs = new Integer(YFSSystem
					.getProperty("yfs.install.createWave.delayhours"))
					.intValue();
			if(iDelayHrs !=-1) {
				YFCDateUtils.addHours(tAvailableDate, iDelayHrs);
			}
			else {
				KeepTaskQOpen=false;
			}
		} else {
			YFCDateUtils.addHours(tAvailableDate, 1);
		}
		cat.debug("Changing date........");
		YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQ, KeepTaskQOpen,
				tAvailableDate, null, false);
	}

	/**
	 * This method will define the list of task queues which this created agent
	 * is going to process.
	 * 
	 * @param oEnv
	 * @param sCurrentTransaction
	 * @param iMaxRecs
	 * @param sLastQKey
	 * @param columnsToFetch
	 * @param criteria
	 * @param lastExecutionMessage
	 * @return the task queue records to process
	 */
	protected List getTaskQueueDataList(YFSContext oEnv,
			String sCurrentTransaction, int iMaxRecs, String sLastQKey,
			Set columnsToFetch, YFCDocument criteria, Document lastExecutionMessage) {
		// Reads Node and AgentCriteriaGroup from the criteria and lists at most iMaxRecs task
		// rows, fetching only the requested columns.
		try {
			cat.beginTimer("getTaskQueueDataList");
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ sCurrentTransaction + ":" + iMaxRecs + ":" + sLastQKey + ":"
						+ YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastExecutionMessage));
			}
			YFCElement inpCritElem = criteria.getDocumentElement();
			String sNode = inpCritElem.getAttribute("Node");
			String sAgentCriteriaGroup = inpCritElem.getAttribute("AgentCriteriaGroup");
			PLTQueryBuilder builder = new PLTQueryBuilder();

			builder = getTaskQueueDataList(oEnv, builder, oEnv
					.getSysdateLiteral(), sCurrentTransaction, sLastQKey, sNode, sAgentCriteriaGroup);

			return YFS_Task_QueueDBHome.getInstance().listWithWhere(oEnv,
					builder, iMaxRecs, columnsToFetch);
		} finally {
			cat.endTimer("getTaskQueueDataList");
		}

	}

	/**
	 * This method will build the where clause selecting the task queue records
	 * pending for this agent, restricted to the shipment groups of the given
	 * node or agent criteria group
	 * 
	 * @param oEnv
	 * @param builder
	 * @param sSysdateLiteral
	 * @param sCurrentTransaction
	 * @param sLastQKey
	 * @param sNode
	 * @param sAgentCriteriaGroup
	 * @return the query builder
	 */
	PLTQueryBuilder getTaskQueueDataList(YFSContext oEnv,
			PLTQueryBuilder builder, String sSysdateLiteral,
			String sCurrentTransaction, String sLastQKey, String sNode, String sAgentCriteriaGroup) {
	/*
	 * where YFS_TASK_Q.AVAILABLE_DATE <= sysdate
	 */
		builder.appendString("TRANSACTION_KEY", "=", sCurrentTransaction);
		// Only tasks for the current transaction whose available date has been reached are
		// selected; the sysdate literal is inlined into the clause.
		builder.appendAND().append("AVAILABLE_DATE <= " + sSysdateLiteral);
		if (!YFCCommon.isVoid(sLastQKey)) {
			builder.appendAND();
			builder.appendString("TASK_Q_KEY", ">", sLastQKey);
		}
		// Restricts DATA_KEY to shipment group keys. A Node takes precedence over an
		// AgentCriteriaGroup, which selects groups on every ship node in that criteria group. At
		// most 1000 groups are read, fetching only their key column.
		if (!YFCCommon.isVoid(sNode) || !YFCCommon.isVoid(sAgentCriteriaGroup)) {
			Set<String> columnSet = new HashSet<String>();
			columnSet.add("ShipmentGroupKey");
			PLTQueryBuilder shpmntGrpQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
			if (!YFCCommon.isVoid(sNode)) {
				shpmntGrpQryBuilder.appendString("YFS_SHIPMENT_GROUP.NODE_KEY", "=", sNode);
			} else if (!YFCCommon.isVoid(sAgentCriteriaGroup)) {
				shpmntGrpQryBuilder.append("YFS_SHIPMENT_GROUP.NODE_KEY IN (SELECT SHIPNODE_KEY FROM YFS_SHIP_NODE YFS_SHIP_NODE WHERE ");
				shpmntGrpQryBuilder.appendString("YFS_SHIP_NODE.AGENT_CRITERIA_GROUP", "=", sAgentCriteriaGroup);
				shpmntGrpQryBuilder.appendCloseParenthesis();
			}
			List<YFS_Shipment_Group> oShpGrpList = YFS_Shipment_GroupDBHome.getInstance()
					.listWithWhere(oEnv, shpmntGrpQryBuilder, 1000, columnSet);
			if (oShpGrpList.size() > 0) {
				List<String> shipmentGrps = new ArrayList<String>();
				Iterator<YFS_Shipment_Group> shpGrpIter = oShpGrpList.iterator();
				while (shpGrpIter.hasNext()) {
					shipmentGrps.add(shpGrpIter.next().getShipment_Group_Key());
				}
				builder.appendAND().appendStringForIN("YFS_TASK_Q.DATA_KEY",
						shipmentGrps.toArray(new String[shipmentGrps.size()]));
			} else {
				// no shipment group matches, so no task queue record may match either
				builder.appendAND().append(" (1=2) ");
			}
		}

		// Ordering by TASK_Q_KEY under a single TRANSACTION_KEY keeps the "TASK_Q_KEY greater than
		// last key" paging consistent.
		builder.appendOrderBy("TRANSACTION_KEY, TASK_Q_KEY, AVAILABLE_DATE");
		return builder;
	}

}
/**
 * Builds an AND-prefixed IN clause on shipment document types, taken from the document type list
 * for the module code "omd". With no document types, the returned builder adds nothing.
 */
private PLTQueryBuilder appendDocumentTypeClause(YFSContext oEnv) {
	PLTQueryBuilder docTypeQryBldr = new PLTQueryBuilder(YFS_ShipmentDBHome.getInstance(),false);
		
		
	List docTypeList = YCPDocumentTypeListManager.getInstance()
				.getDocumentTypeList(oEnv, "omd", null);
		if (docTypeList.size() > 0) {
			List<String> oDocTypes = new ArrayList<String>();
			for (Iterator i = docTypeList.iterator(); i
					.hasNext();) {
				YFS_Module_Document_Type oModDocType = (YFS_Module_Document_Type) i
						.next();
				oDocTypes.add(oModDocType.getDocument_Type());
			}
	
			docTypeQryBldr.appendAND().appendStringForIN(
					"YFS_SHIPMENT.DOCUMENT_TYPE",
					(String[]) oDocTypes
							.toArray(new String[oDocTypes.size()]));
		}
		
		return docTypeQryBldr;
	}
/**
 * Pauses for yfs.sleeptime.beforecreatewave seconds, 5 when unset, before getJobs goes back to the
 * task queue after a finished pass. An interruption ends the wait early without raising an error.
 */
private void sleep (){
	// sleep for configurable seconds - default to 5 seconds
		long sleepTime = YFCConfigurator.getInstance().getIntProperty(
				"yfs.sleeptime.beforecreatewave", 5);
		try {
			Thread.sleep(sleepTime * 1000);
		}
		catch(InterruptedException iex) {
			//ignore
		}
}


}
