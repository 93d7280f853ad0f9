/*
 * A polling agent that allocates inventory for tasks in status 1050, one organization at a time.
 * Called without an organization code, getJobs turns the criteria into one message per ship node
 * organization that has real-time integration and delayed allocation support set. Called with one,
 * it pages through that organization's tasks in parent-then-key order and emits one message per
 * task, flagging the last child of each parent group. executeJob allocates each task and sets its
 * next status; a flagged last child first polls a count until its siblings have left status 1050,
 * then is allocated and finishes the parent. getLockParameters keys the agent lock by organization
 * and makes sure a matching object lock row exists.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Object_LockDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Object_Lock;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.customdb.YFS_WaveCustomDBHome;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.agent.server.YCPAgentTrigger;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class WMSAllocateTaskAgent extends YCPAbstractAgent {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSAllocateTaskAgent.class);
	
	/**
	 * Read once when the agent is created, so a later change to the log level shows only where
	 * cat.isDebugEnabled() is called directly, as in executeTaskJob.
	 */
	private boolean isDebugEnabled = cat.isDebugEnabled();

	/**
	 * Message attribute that carries the last-child flag from getAllocateTaskListDocument to
	 * executeJob.
	 */
	private static final String LAST_TASK = "IsLastTask";

	/**
	 * Returns one task message per task of the organization in status 1050, at most
	 * numRecsToBuffer of them, starting after the task in lastMessageElement. When the result is
	 * empty it goes through finishUp, which marks task availability and triggers the follow-on
	 * agents.
	 */
	private List getJobsForOrganizationCode(
			YFSContext oEnv,
			String organizationCode,
			YFCElement lastMessageElement,
			int numRecsToBuffer)
	{
		List oDocList = new ArrayList();

		// Build the query for the tasks to be allocated
		PLTQueryBuilder builder = getJobsForOrganizationCode(new PLTQueryBuilder(), organizationCode, lastMessageElement);

		if (isDebugEnabled) {
			cat.debug("Number of records to buffer: " + numRecsToBuffer);
		}

		if (!YFCObject.isVoid(organizationCode)) 
		{
			List colAllocateTaskList = new ArrayList();
			//Fetch one record more than needed, to detect if
			//the next task after this last task is part of the same summary task or not.
			//If not then this task is the last task.
			YFS_Task extraTask = null;
			if (isDebugEnabled){
				cat.debug(" where clause: "+builder.getReadableWhereClause());
			}
			// The extra row is read only to decide whether the final buffered task closes its
			// parent group. Example with numRecsToBuffer 3 and rows A1, A2, B1, B2 (parent letter,
			// key digit): B2 is removed as the extra row, A2 is last because B1 has another
			// parent, and B1 is not last because B2 shares its parent, so B1's group goes on in
			// the next batch.
			YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, colAllocateTaskList, (numRecsToBuffer+1));

			int iNumTasksToAllocate = colAllocateTaskList.size();
			if (isDebugEnabled){
				cat.debug("1iNumTasksToAllocate:"+iNumTasksToAllocate);  
			}
			// Index numRecsToBuffer holds the extra row; getting no more rows than numRecsToBuffer
			// means the result set ended inside this batch.
			if(iNumTasksToAllocate > numRecsToBuffer) {
				extraTask = (YFS_Task) colAllocateTaskList.remove(numRecsToBuffer); //removing the last item
				iNumTasksToAllocate--;
			}
			if (isDebugEnabled){
				cat.debug("2iNumTasksToAllocate:"+iNumTasksToAllocate); 
				cat.debug("1numRecsToBuffer:"+numRecsToBuffer);
			}
			for(int i=0; i< iNumTasksToAllocate; i++) {
				YFS_Task oTask = (YFS_Task) colAllocateTaskList.get(i);
				if (isDebugEnabled){
					cat.debug("TASK UNDER PROCESSING:"+oTask.getTask_Key()+" : "+oTask.getTask_Id());
				}
				boolean isLast = false;
				if (i== (iNumTasksToAllocate -1 )) {
					if (isDebugEnabled){
						cat.debug("am here now i == (iNumTasksToAllocate -1)");
					}
					// Without an extra row the list reached the end of the matching tasks, so the
					// final task is taken as the last of its group.
					if (!YFCObject.isVoid(extraTask)) {
						if(isDebugEnabled) {
							cat.debug("extra task is :"+extraTask.getTask_Key()+" : "+extraTask.getTask_Id());
						}
						if (!YFCObject.equals(extraTask.getParent_Task_Id() , oTask.getParent_Task_Id())) {
							isLast = true;
						}
					} else {
						isLast = true;
					}
				} else {
					// Rows are sorted by ParentTaskId then TaskKey, so a different parent on the
					// next row means this row ends its group.
					YFS_Task oNextTask = (YFS_Task) colAllocateTaskList.get(i+1);
					if(isDebugEnabled) {
						cat.debug("oNextTask is :"+oNextTask.getTask_Key()+" : "+oNextTask.getTask_Id());
					}
					if (!YFCObject.equals(oNextTask.getParent_Task_Id(),oTask.getParent_Task_Id())) {
						isLast = true;
					} 	
				}
				if (isDebugEnabled) {
					cat.debug("ParentTaskId-" + oTask.getParent_Task_Id() + " TaskKey-"+ oTask.getTask_Key() + " IsLast-"+isLast);
				}
				YFCDocument oDoc =
					getAllocateTaskListDocument(oTask, isLast);
					oDocList.add(oDoc.getDocument());
			}
		}
		// An empty batch, whether from an empty organization code or from no remaining tasks,
		// marks the organization's task availability and triggers the follow-on agents.
		if(oDocList.size() == 0) {
			finishUp(oEnv, organizationCode, true);
		}
		return oDocList;
	}

	
	/**
	 * Filters to the organization's tasks in status 1050 and orders them by ParentTaskId then
	 * TaskKey; this order must match the continuation condition from appendLastMessageAttributes
	 * and the group-end checks in the caller.
	 */
	PLTQueryBuilder getJobsForOrganizationCode(PLTQueryBuilder builder, String organizationCode, YFCElement lastMessageElement) {
		builder.appendString("ORGANIZATION_CODE",
				"=", organizationCode);
		builder.appendAND().appendString("TASK_STATUS", "=",
				"1050")
				;
				appendLastMessageAttributes(builder, lastMessageElement);
				builder.appendOrderBy(
						 YFS_TaskDBHome.getInstance().getColumnName("ParentTaskId") +
						 "," +
						 YFS_TaskDBHome.getInstance().getColumnName("TaskKey"));
						return builder;
	}




/**
 * Adds a continuation condition: (ParentTaskId > last) OR (ParentTaskId = last AND TaskKey >
 * last), using the values of the last message sent. For a last message with parent P2 and key K5,
 * every row of P3 passes, and rows of P2 pass only with keys above K5. With no last message
 * nothing is added, so the query starts at the first task.
 */
private void appendLastMessageAttributes(PLTQueryBuilder builder,
		YFCElement lastMessageElement) {
	if( !YFCObject.isVoid(lastMessageElement)) {
		builder.appendAND().appendOpenParenthesis().appendOpenParenthesis();
		builder.appendString(YFS_TaskDBHome.getInstance().getColumnName("ParentTaskId") , ">", 
		lastMessageElement.getAttribute("ParentTaskId")).appendCloseParenthesis();
		builder.appendOR().appendOpenParenthesis().appendString(YFS_TaskDBHome.getInstance().getColumnName("ParentTaskId")  , "=", 
		lastMessageElement.getAttribute("ParentTaskId"));
		builder.appendAND().appendString(YFS_TaskDBHome.getInstance().getColumnName("TaskKey") , ">",
		lastMessageElement.getAttribute("TaskKey"));
		builder.appendCloseParenthesis().appendCloseParenthesis();
	}
}


	/**
	 * Makes one deep copy of the criteria element per matching ship node, each with
	 * OrganizationCode set to that node's organization code, so each copy later drives the
	 * organization branch of getJobs.
	 */
	private List getCriteriaMessageClonesByOrganization(YFSContext oEnv, YFCElement eCriteria) {
		List oDocList = new ArrayList();
		String criteriagroup = eCriteria.getAttribute("AgentCriteriaGroup");
		
		PLTQueryBuilder builder = getCriteriaMessage(new PLTQueryBuilder(), criteriagroup);
		
		// Integer.MAX_VALUE leaves the ship node list without a limit.
		List colOrganizations = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE );
		Iterator iter = colOrganizations.iterator();
		while(iter.hasNext()) {
			YFS_Ship_Node oShipNode = (YFS_Ship_Node) iter.next();
			YFCDocument oDoc = YFCDocument.createDocument();

			oDoc.appendChild(oDoc.importNode(eCriteria,true));
			oDoc.getDocumentElement().setAttribute("OrganizationCode", oShipNode.getNode_Org_Code());
			oDocList.add(oDoc.getDocument());
		}
		return oDocList;
	}


	/**
	 * Matches ship nodes with DcmIntegrationRealTime and DelayedInventoryAllocationSupport both
	 * 'Y', and with the given AgentCriteriaGroup when one is set; an empty group adds no group
	 * filter.
	 */
	PLTQueryBuilder getCriteriaMessage(PLTQueryBuilder builder,String criteriagroup) {
		builder.appendString(YFS_Ship_NodeDBHome.getInstance().getColumnName("DcmIntegrationRealTime"),
		"=", "Y");
		if (!YFCObject.isVoid(criteriagroup)) {
		builder.appendAND().appendString(YFS_Ship_NodeDBHome.getInstance().getColumnName("AgentCriteriaGroup"), "=",
		criteriagroup);
		}
		builder.appendAND().appendString(YFS_Ship_NodeDBHome.getInstance().getColumnName("DelayedInventoryAllocationSupport"), "=",
		"Y");
		return builder;
	}
	
	/**
	 * Waits for the configured poll interval; when interrupted it restores the thread's interrupt
	 * flag, which lets the loop in sleepTillAllWorkIsDone see it and stop.
	 */
	private void sleep() {
		try {
			Thread.sleep(getTaskSleepTime());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * With an organization code in the criteria, returns the draft tasks of that
	 * organization to be allocated. Without one, the first call returns one copy of
	 * the criteria message per matching ship node organization.
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		cat.beginTimer("getJobs");
		YFSContext oEnv = (YFSContext) env;
		// -1 marks that the isolation level was never read, so the finally block restores it only
		// after the organization branch.
		int level = -1;
		try {
			YFCElement eCriteria = YFCDocument.getDocumentFor(criteria).getDocumentElement();
			String sOrganizationCode = eCriteria.getAttribute("OrganizationCode");
			// Defaults to 5000 when the criteria has no NumRecordsToBuffer.
			int numRecsToBuffer = eCriteria.getIntAttribute("NumRecordsToBuffer", 5000);
			// Each call pauses for the poll interval before querying, in both branches.
			sleep();
			if (!YFCObject.isVoid(sOrganizationCode)) {
				YFCElement elemLastTask = null; 
				if (lastMessageCreated != null) {
					elemLastTask= YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
				}
				// The current level is saved before switching, so the finally block can put it
				// back after the task query.
				level = oEnv.getTransactionIsolation();
				setIsolationLevelCommited(oEnv);
				return getJobsForOrganizationCode(oEnv, sOrganizationCode, elemLastTask, numRecsToBuffer);
			} else {
				// Clones are built only when there is no previous message; a later call on this
				// branch returns null instead of a list.
				if (lastMessageCreated==null){
					return getCriteriaMessageClonesByOrganization(oEnv,
							eCriteria);
					}else{
						return null;
						}
			}
		} finally {
			if (level != -1) {
				resetIsolationLevel(oEnv, level);
			}
			cat.endTimer("getJobs");
		}
	}

	/**
	 * Changes the level only for database types 2 and 3; for other types the call does nothing,
	 * the same as setIsolationLevelCommited.
	 */
	private void resetIsolationLevel(YFSContext context, int isolationLevel) {
		if(context.getDBType() == 3 || context.getDBType() == 2) {
			context.setTransactionIsolation(isolationLevel);
		}
	}
	
	private void setIsolationLevelCommited(YFSContext context) {
		if(context.getDBType() == 3 || context.getDBType() == 2) {
			context.setTransactionIsolation(2);
		}
	}
	
	/**
	 * Builds the Task message that getJobs returns and executeJob reads; its TaskKey and
	 * ParentTaskId also feed the next page through appendLastMessageAttributes.
	 */
	private YFCDocument getAllocateTaskListDocument(YFS_Task oTask, boolean isLast) {

		YFCDocument oDoc = YFCDocument.createDocument("Task");
		YFCElement eElement = oDoc.getDocumentElement();

		eElement.setAttribute("TaskId",
				oTask.getTask_Id());
		eElement.setAttribute("TaskKey",
				oTask.getTask_Key());
		eElement.setAttribute("ParentTaskId",
				oTask.getParent_Task_Id());
		eElement.setAttribute("IsParent",
				oTask.getIs_Parent());
		eElement.setAttribute("Action", "Execute");
		eElement.setAttribute(LAST_TASK, isLast);

		return oDoc;
	}

	/**
	 * Allocates the task given in the message. A task that is not the last
	 * child of its parent is allocated right away. For the last child task,
	 * the agent waits until the other child tasks of the parent are allocated,
	 * then allocates it and finishes the parent task.
	 */

	public void executeJob(YFSEnvironment env, Document executionMessage)
	throws Exception {
		try {
			cat.beginTimer("executeJob");
			YFCDocument docTask = YFCDocument.getDocumentFor(executionMessage);
			YFCElement taskElem = docTask.getDocumentElement();
			// The flag comes from the message, fixed when the batch was built, not from the
			// current task row.
			boolean isLastTask = taskElem.getBooleanAttribute(LAST_TASK);

			// The select method is set on the element before that element is passed to
			// getTaskObject as the lookup input.
			taskElem.setAttribute("SelectMethod",
					"NO_WAIT");
			YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(
					(YFSContext) env,
					docTask.getDocumentElement(), false);
			// When getTaskObject returns null the job ends quietly with nothing allocated.
			if (oTask==null){
				return;
			}
			
			
			if (isDebugEnabled) {
				cat.debug("ParentTaskId-" + oTask.getParent_Task_Id() + " TaskKey-"+ oTask.getTask_Key() + " IsLast-"+isLastTask);
			}
			// A task without a parent is allocated here even when flagged last, and nothing more
			// is done for it; a last child is held back so it stays in status 1050 while its
			// siblings are counted.
			if (!isLastTask || YFCObject.isVoid(oTask.getParent_Task_Id())) {
				executeTaskJob((YFSContext) env, oTask);
			}
			if (!YFCObject.isVoid(oTask.getParent_Task_Id())) {
				//If this is the last child task, wait till all other child allocation tasks
				//have moved forward before finishing the Parent Task.
				if(isLastTask){
					// The parent is looked up by task id with an empty key; when none is returned
					// the last child is left unallocated.
					YFS_Task oParentTask = YFS_TaskCustomDBHome.getInstance().getTaskObject((YFSContext) env, "", oTask.getParent_Task_Id(),"NONE", false);
					if (oParentTask==null){
						return;
					}
					
					executeSummaryTaskJob((YFSContext) env, oParentTask, oTask);					
				}	
			}
		}finally {
			cat.endTimer("executeJob");
		}
	}



	/**
	 * Allocates location inventory for one task and moves it to its next status. The status check
	 * turns a repeated or late message for an already handled task into a no-op.
	 */
	private void executeTaskJob(YFSContext env, YFS_Task oTask) {
		
		//Do not allocate if task is not in draft status.
		if (!YFCObject.equals("1050", oTask.getTask_Status())){
			return;
		}
		
		WMSAllocationManager oAllocMgr = new WMSAllocationManager(env);
		// Both attributes are set to 'N' on the task just before it is handed to
		// allocateLocationInventory.
		oTask.setAttribute("bSourceLocationLockRequired", "N");
		oTask.setAttribute("LockShipment", "N");
		oAllocMgr.allocateLocationInventory(oTask);

		String sTaskStatus = "";

		YFS_Task_Type oTaskType = oTask.getTaskType();
		// A task type with Hold_Task_On_Creation 'R' sends the task to status 1400; otherwise,
		// including when there is no task type, determineTaskStatus picks the status.
		if (!YFCObject.isNull(oTaskType) && YFCObject.equals(oTaskType.getHold_Task_On_Creation(), "R"))
		{
			sTaskStatus = "1400";
		} else {
			sTaskStatus = oTask.determineTaskStatus();
		}

		if(cat.isDebugEnabled()) {
			cat.debug("executeJob : Moving to Task Status:" + sTaskStatus);
		}
		oTask.changeStatus(sTaskStatus);
	}

	/**
	 * Runs for the last child: once the wait succeeds it allocates that child and then finishes
	 * the parent. If the wait gives up, it throws WMS00288 carrying the task, parent, wave, move
	 * request and organization, and the last child stays in status 1050.
	 */
	private void executeSummaryTaskJob(YFSContext env, YFS_Task oParentTask, YFS_Task oTask) {

		boolean bworkDone = sleepTillAllWorkIsDone(env, oParentTask.getTask_Id(), oParentTask.getOrganization_Code());

		if (bworkDone) {
			//Now allocate the last child task as well.
			executeTaskJob(env, oTask);
			finishUp(env, oParentTask);
		} else {
			YFCException ex = new YFCException("WMS00288");
			ex.setAttribute("TaskId", oTask.getTask_Id());
			ex.setAttribute("ParentTaskId", oParentTask.getTask_Id());
			ex.setAttribute("WaveNo", oTask.getWave_No());
			ex.setAttribute("MoveRequestNo", oTask.getMove_Request_No());
			ex.setAttribute("OrganizationCode", oParentTask.getOrganization_Code());
			throw ex;
		}
	}

	/**
	 * Calls releaseWaveFromBeingReleased on the parent's wave when the parent has a wave number,
	 * raises CHILD_ALLOCATION_COMPLETE under ALLOCATE_TASK for the parent, then updates task
	 * availability without triggering agents.
	 */
	private void finishUp(YFSContext env,
			YFS_Task oParentTask) {

		// Re-enable wave processing.
		if (!YFCObject.isVoid(oParentTask.getWave_No())) {
			YFS_Wave oWave =
				YFS_WaveCustomDBHome.getInstance().getWaveObject(
						env, oParentTask.getWave_No(),
						oParentTask.getNode_Key());
						oWave.releaseWaveFromBeingReleased();
		}
		WMSEventBridge.raiseEntityEvent(env, oParentTask,
				"ALLOCATE_TASK",
				"CHILD_ALLOCATION_COMPLETE",
				oParentTask.getNode_Key()
		);

		//Set the task availability for the node, without triggering agents.
		finishUp(env, oParentTask.getNode_Key(), false);
	}
	
	/**
	 * Sets task availability to true for the given code and, only when bTriggerAgents is true,
	 * triggers each agent listed in agents for it.
	 */
	private void finishUp(YFSContext env, String sOrganizationCode, boolean bTriggerAgents) {

		YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(env, sOrganizationCode, true);
		if( bTriggerAgents == true){
			triggerRequiredAgents(env, sOrganizationCode);
		}
	}

	/**
	 * Agents triggered when an organization's batch comes back empty.
	 */
	private static final String[] agents = { "RELEASE_WAVE" };

	private void triggerRequiredAgents(YFSContext env,
			String organizationCode) {
		for(int i=0;i<agents.length;i++) {
			try {
				YCPAgentTrigger.triggerAgents(env,
						agents[i],
						"Node",
						organizationCode,
						true
				);
			} catch(Exception ex) {
				//Don't fail so that the remaining agents are still triggered.
				cat.warn("Could not trigger agent " + agents[i] + " for organization " + organizationCode + " For atleast one criteria",ex);
			}
		}


	}

	/*Get the number of Milliseconds to sleep before polling again
	 */
	private int getTaskSleepTime()
	{
		// Poll interval in milliseconds, 5000 unless configured; used before each getJobs query
		// and between checks in sleepTillAllWorkIsDone.
		return YFCConfigurator.getInstance().getIntProperty("com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.sleeptime", 5000);
	}


	/* Get the number of Iterations for which agent will wait for all the tasks to be allocated,
	 * while none of the tasks get allocated
	 */
	private int getMaxIterationsWithNoProgress()
	{
		// With both defaults, a parent whose child count stops falling is given up after 50 polls
		// about 5 seconds apart, roughly 250 seconds.
		return YFCConfigurator.getInstance().getIntProperty("com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.maxIterationWithNoProgress", 50); 
	}

	/**
	 * Polls the count of the parent's children still in status 1050 until at most one remains,
	 * that one being the last child itself, which executeJob has not yet allocated. It returns
	 * true in that case, and false after getMaxIterationsWithNoProgress polls in a row without a
	 * drop in the count, or when the thread is interrupted first.
	 */
	private boolean sleepTillAllWorkIsDone(YFSContext env, String parentTaskId, String organizationCode) {
		// Starting at Integer.MAX_VALUE makes the first count read as progress.
		int numTasksAwaitingAllocation = Integer.MAX_VALUE;
		int numAttempts = 0;

		do {
			int numTasksAwaitingAllocationNow = getChildTasksInDraftStatus(env, parentTaskId);
			// Example with the default limit 50: counts 6, 4, 4, 4 give attempts 0, 0, 1, 2; a
			// later drop to 3 resets attempts to 0, and a count of 1 ends the loop with true.
			if(numTasksAwaitingAllocationNow < numTasksAwaitingAllocation)
			{
				//Progress made reset the numAttempts.
				cat.debug("Progress made in allocating child tasks for Parent Task " + parentTaskId +", in organization " + organizationCode + ".");
				numAttempts = 0;
			} else {
				numAttempts++;
				cat.warn("No Progress made in allocating child tasks for Parent Task " + parentTaskId +", in organization " + organizationCode + ". Will try for another " + (getMaxIterationsWithNoProgress() - numAttempts) + " times.");
			}

			numTasksAwaitingAllocation = numTasksAwaitingAllocationNow;

			if(numTasksAwaitingAllocation <= 1) //Making sure that the only task left is the sentinel.
			{
				break;
			}

			//wait for some time before checking again.
			sleep();
		} while(numAttempts < getMaxIterationsWithNoProgress() && !Thread.currentThread().isInterrupted());

		// Checked again because the loop can also end on the attempt limit or on an interrupt
		// while children are still waiting.
		if(numTasksAwaitingAllocation <= 1)
			return true;
		return false;
	}

	private int getChildTasksInDraftStatus(YFSContext env, String parentTaskId) {
		PLTQueryBuilder builder = getChildTasksInDraftStatus(new PLTQueryBuilder(), parentTaskId);

		return YFS_TaskDBHome.getInstance().countWithWhere(env, builder);
	}


	/**
	 * Matches the parent's children still in status 1050; getChildTasksInDraftStatus counts them.
	 */
	PLTQueryBuilder getChildTasksInDraftStatus(PLTQueryBuilder builder, String parentTaskId) {
		builder.appendString("PARENT_TASK_ID", "=", parentTaskId);
		builder.appendAND().appendString("TASK_STATUS", "=", "1050");
		return builder;
	}

	/**
	 * Appends the message's OrganizationCode, or a single space when absent, to the base lock
	 * parameters, so each organization gets its own lock string. The locked object is the
	 * message's FlowName, or ALLOCATE_TASK when that is empty, and an object lock row is ensured
	 * for the pair before the string is returned.
	 */
	protected String getLockParameters(YFSEnvironment env,
			Document inMessage)
	{
		StringBuffer sLockParams = new StringBuffer();
		sLockParams.append(super.getLockParameters(env, inMessage));
		String sLockedObject = "";
		if (inMessage != null)
		{
			YFCElement inMessageElem =
				YFCDocument.getDocumentFor(inMessage).getDocumentElement();
			if( inMessageElem != null)
			{
				sLockParams.append(inMessageElem.getAttribute("OrganizationCode", " "));
				sLockedObject = inMessageElem.getAttribute("FlowName");
			}
		}
		//Insert object lock record for the criteria
		if(YFCObject.isVoid(sLockedObject)){
			sLockedObject = "ALLOCATE_TASK";
		}
		insertObjectLockIfNotAlreadyInDBForTheLockCriteria(env, sLockParams.toString(), sLockedObject);
		return sLockParams.toString();
	}




	private void insertObjectLockIfNotAlreadyInDBForTheLockCriteria(
			YFSEnvironment env, String sLockParam, String sLockedObject) {
		YFSContext ctx = (YFSContext)env;
		//If lock param is null we cant insert lock record yet
		if( (YFCObject.isVoid(sLockParam))){
			return;
		}
		String sLockedObjectType =
			"AGENT_CRITERIA";
		PLTQueryBuilder builder = insertObjectLock(new PLTQueryBuilder(), sLockParam, sLockedObject, sLockedObjectType);		
		boolean bRecordExists = false;

		// Looks up an AGENT_CRITERIA row with the same object and parameters; the insert below
		// runs only when none is returned.
		YFS_Object_Lock oLock = YFS_Object_LockDBHome.getInstance().selectWithWhere(ctx, builder);
		if(oLock != null)
		{
			bRecordExists = true;
		}
		//We want to insert only if same combination of values doesnt already exist
		//in the table.
		if(bRecordExists == false)
		{
			oLock = YFS_Object_Lock.newInstance(ctx);
			oLock.setLocked_Object_Type(sLockedObjectType);
			oLock.setLocked_Object(sLockedObject);
			oLock.setLocked_Parameters(sLockParam);
			try {
				YFS_Object_LockDBHome.getInstance().insert(ctx, oLock);
			} catch (YFCDBException e) {
				//eat exception, it is possible that another thread
				//inserted record at the same time we are
			}
		}
	}


	/**
	 * Matches a lock row whose type, object and parameters all equal the given values.
	 */
	PLTQueryBuilder insertObjectLock(PLTQueryBuilder builder, String sLockParam, String sLockedObject,
			String sLockedObjectType) {
		builder.appendString("LOCKED_OBJECT_TYPE", "=", sLockedObjectType);
		builder.appendAND().appendString("LOCKED_OBJECT", "=", sLockedObject);
		builder.appendAND().appendString("LOCKED_PARAMETERS", "=", sLockParam);
		return builder;
	}
}
