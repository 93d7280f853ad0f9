/*
 * Cancels a wave in task-driven picking by splitting the work into jobs that the agent framework
 * hands back to executeJob. getJobs fans out in levels: an agent criteria group yields one job per
 * ship node, a node yields one job per wave whose background wave status is "00" or "01", and a
 * wave plus node yields task jobs, then shipment jobs, then one final wave job. executeJob routes
 * each message by its TaskJob, ShipmentJob or WaveJob flag. A task job cancels one task and a
 * shipment job removes one shipment from the wave. A wave job waits while open picking tasks keep
 * shrinking, then records success or failure in the wave's background status. Every level pages
 * through key-ordered queries, continuing after the key held in the last message created.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.customdb.YFS_WaveCustomDBHome;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/** 
 * Agent to handle cancellation of a wave in case of a task-driven picking.
 * 
 */
public class WMSCancelWaveAgent extends YCPAbstractAgent {

    /**
     * Logger shared by all instances; it times executeJob and getJobs and prints the criteria and
     * last message at debug level.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCancelWaveAgent.class);

    
    /**
     * The checks run in a fixed order: the task flag wins over the shipment flag, which wins over
     * the wave flag. A message with none of the three flags true does nothing here.
     */
    public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
        try {
        cat.beginTimer("executeJob");
        YFCElement eJob = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
        boolean isTaskJob = eJob.getBooleanAttribute(TASK_JOB);
        boolean isShipmenteJob = eJob.getBooleanAttribute(SHIPMENT_JOB);
        boolean isWaveJob = eJob.getBooleanAttribute(WAVE_JOB);
        // The environment passed in must be a YFSContext, or this cast throws ClassCastException.
        YFSContext ctx = (YFSContext)env;
        if (isTaskJob) {
            executeTaskJob(ctx, eJob);
        } else if (isShipmenteJob) {
            executeShipmentJob(ctx, eJob);
        } else if (isWaveJob) {
            executeWaveJob(ctx, eJob);
        }
        } finally {
        cat.endTimer("executeJob");
        }
    }
    
    /**
     * The count here includes status 1300 tasks, unlike the task-job query, so in-progress tasks
     * still hold the wave back. On failure the background status becomes "01", one of the two
     * statuses the node-level query selects, so the wave is listed again on a later node run. On
     * success it becomes " ", which that query does not select.
     */
    private void executeWaveJob(YFSContext ctx, YFCElement eWave)
    {
        String sNode = eWave.getAttribute("Node");
        String sWaveNo = eWave.getAttribute("WaveNo");
        // The attempt counter starts at 1 and is reset to 1 by proceedWithWaveCancellation
        // whenever the open count drops.
        int numAttempt = 1;
        // count the open picking tasks of the wave
        int numOfWaveTasksOpen = getNumOfOpenTasksForWave(ctx, sWaveNo, sNode);
        boolean cancelWave = proceedWithWaveCancellation(ctx, sWaveNo, sNode, numAttempt, numOfWaveTasksOpen);
        
        YFS_Wave oWave = YFS_WaveCustomDBHome.getInstance().getWaveObject(ctx, sWaveNo, sNode);
        if (!cancelWave) {
            oWave.setBackground_Wave_Status("01");
            String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(ctx, oWave.getDocument_Type(), "OUTBOUND_PICKING", "CANCEL_WAVE");
            WMSWaveUtils.raiseEvent(ctx, sTranId, "WAVE_CANCELLATION_FAILED", oWave);
        } else {
            // Background Wave status is set to " " in case of success.
            oWave.setBackground_Wave_Status(" ");
        }
        // Update the wave with Background Wave status.
        oWave.update();
    }
    
    /**
     * Recurses once per wait until the open count reaches zero or the attempts run out. With the
     * defaults of 10 tries and 30 seconds, a count stuck at 5 goes through attempts 1 to 10,
     * sleeping before each recount, and the call with attempt 11 returns false, so about 300
     * seconds pass with no progress. A count that falls, say from 5 to 3, restarts at attempt 1,
     * so the total wait is unbounded while tasks keep closing.
     */
    private boolean proceedWithWaveCancellation(YFSContext ctx, String sWaveNo, String sNode, int numAttemp, int numOfWaveTasksOpen)
    {
        // one the wave has no open tasks, we would go ahead with cancellation
        if (numOfWaveTasksOpen <= 0) {
            return true;
        }
        
        if (numAttemp > NUM_TIMES_TO_TRY) {
            return false;
        }
        
        // The wait is in seconds and comes before the recount, so each attempt costs one full
        // wait.
        sleep(WAIT_TIME_BETWEEN_TWO_TRIES);
        
        int numOfWaveTasksOpenAfterRecounting = getNumOfOpenTasksForWave(ctx, sWaveNo, sNode);
        // this means some progress has been made as number tasks that are pending has reduced.
        // So reset the counter.
        if (numOfWaveTasksOpenAfterRecounting < numOfWaveTasksOpen) {
            return proceedWithWaveCancellation(ctx, sWaveNo, sNode, 1, numOfWaveTasksOpenAfterRecounting);
        } else {
            // this means no progress is happening, so increment the numAttemp counter
            return proceedWithWaveCancellation(ctx, sWaveNo, sNode, numAttemp+1, numOfWaveTasksOpenAfterRecounting);
        }
    }
    
    /**
     * Takes seconds and converts them to milliseconds.
     */
    private void sleep(int waitTime)
    {
        try {
            // An interrupt ends the wait early and is swallowed, so the caller carries on and
            // recounts at once.
            Thread.sleep(waitTime*1000);
        } catch (InterruptedException ignore) {}
    }

    
    /**
     * SelectMethod is set to WAIT on the job element before the element is passed to the task
     * lookup. If no task is found, the job ends quietly.
     */
    private void executeTaskJob(YFSContext ctx, YFCElement eTask) {
        eTask.setAttribute("SelectMethod", "WAIT");
        
        YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(ctx, eTask, false);
        if (YFCObject.isNull(oTask))
            return;
        
        oTask.cancelTaskWithProxy();
    }
    
    /**
     * All job attributes, including the SelectMethod just set, are copied onto a new Shipment root
     * element, and that document is passed to the wave utility with false.
     */
    private void executeShipmentJob(YFSContext ctx, YFCElement eShipment) {
        eShipment.setAttribute("SelectMethod", "WAIT");
        
        YFCDocument oInDoc = YFCDocument.createDocument("Shipment");
        YFCElement rootElem = oInDoc.getDocumentElement();
        rootElem.setAttributes(eShipment.getAttributes());
        
        WMSWaveUtils.removeShipmentFromWave(ctx, oInDoc, false);
    }

    /**
     * Each call returns one batch of job documents. lastMessageCreated carries the last document
     * of the previous batch, and the paging queries continue after its key.
     */
    public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception {
        try {
        cat.beginTimer("Inside getJobs");
        List oDocList = new ArrayList();
        YFCElement eCriteria = YFCDocument.getDocumentFor(criteria).getDocumentElement();
        cat.debug("Message Criteria: " + eCriteria.toString());
        String sAgentCriteriaGroup = eCriteria.getAttribute("AgentCriteriaGroup");
        String sNode = eCriteria.getAttribute("Node");
        String sWaveNo = eCriteria.getAttribute("WaveNo");
        // With none of the three criteria set there is nothing to select, so no jobs are returned.
        if (YFCObject.isVoid(sAgentCriteriaGroup) && YFCObject.isVoid(sNode) && YFCObject.isVoid(sWaveNo))
            return (oDocList);
        
        // Caps how many rows each query fetches; the default is 5000.
        int numRecsToBuffer = eCriteria.getIntAttribute("NumRecordsToBuffer", 5000);
        // On the first call, wait so that the triggering transaction
        // has committed before the records are fetched.
        YFCElement lastMessageElement = null;
        // The sleep runs only on the first call of a run, since later calls receive the previous
        // batch's last message.
        if (lastMessageCreated == null) {
            cat.debug("Last Message was null");
            cat.debug("Wait for " + INITIAL_WAIT_TIME + " seconds so that triggering class can commit.");
            sleep(INITIAL_WAIT_TIME);
        } else {
            lastMessageElement = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            cat.debug("Last Message was: " + lastMessageElement.toString());
        }    

        YFSContext ctx = (YFSContext)env;
        Document oDoc = null;

        // When attributes {WaveNo + Node} are populated, task or shipment jobs
        // are created for the wave, followed by the wave cancellation job.
        // When only {Node} is populated, a job is created for each wave of the
        // node whose cancellation was requested or failed.
        // When only {AgentCriteriaGroup} is populated, a job is created for
        // each node of the agent criteria group.
        
        if (!YFCCommon.isVoid(sWaveNo) && !YFCCommon.isVoid(sNode)) {
            // Task jobs are created first; shipment jobs only when no tasks are left.
            // In either case, the wave cancellation job is created only after the
            // list of tasks or shipments is exhausted.
            List taskList = getTaskListForWave(ctx, sWaveNo, sNode, lastMessageElement, numRecsToBuffer+1);
            // The list was fetched with one row more than the buffer, so its size shows whether
            // more rows remain. For example, with a buffer of 5000, 5001 rows give 5000 task jobs
            // and no wave job, and the next call resumes after the last TaskId.
            int numTaskJobs = taskList.size();
            // Shipments are listed only once no listed tasks remain. If both lists are empty, only
            // the wave job is returned, unless it was the last message already.
            if (numTaskJobs == 0) {
                List shipmentList = getShipmentListForWave(ctx, sWaveNo, sNode, lastMessageElement, numRecsToBuffer+1);
                // The wave job is added only if the previous batch did not already end with a wave
                // job. This stops the agent from emitting the wave job again when both lists are
                // empty.
                if (shipmentList.isEmpty() && (lastMessageElement == null || !lastMessageElement.getBooleanAttribute(WAVE_JOB))) {
                    // The wave document keeps WaveNo and Node from the criteria and is flagged for
                    // execution.
                    oDocList.add(getWaveJobDocument(null, eCriteria, true));
                    return oDocList;
                }
                return getListOfDocumentsForShipment(ctx, shipmentList, numRecsToBuffer, eCriteria, oDocList);
            }
            return getListOfDocumentsForTask(ctx, taskList, numRecsToBuffer, eCriteria, oDocList);


        } else {

            if (!YFCCommon.isVoid(sNode)) {

                // Unlike the wave branch, the buffer size is used as is, with no extra row.
                List waveList = getWavesInCancelRequestedOrFailedStatusForNode(ctx, sNode, lastMessageElement, numRecsToBuffer); 
                Iterator iter = waveList.iterator();
                while (iter.hasNext()) {
                    YFS_Wave oWave = (YFS_Wave)iter.next();
                    oDoc = getWaveJobDocument(oWave, eCriteria, false);                                        
                    oDocList.add(oDoc);
                }

            } else if (!YFCCommon.isVoid(sAgentCriteriaGroup)) {

                List nodeList = getNodeListForAgentCriteria(ctx, sAgentCriteriaGroup, lastMessageElement, numRecsToBuffer);
                Iterator iter = nodeList.iterator();
                while (iter.hasNext()) {
                    YFS_Ship_Node oShipNode = (YFS_Ship_Node)iter.next();
                    oDoc = getNodeJobDocument(oShipNode, eCriteria);                
                    oDocList.add(oDoc);
                }            
            }
        }
    
        return (oDocList);    
        } finally {
        cat.endTimer("Inside getJobs");
        }
    }
    
    /*
     * A important point to note here is that, if for a wave, there are shipments 
     * to be canceled and also message for wave cancellation then this method should 
     * return the documents in the following order: 
     * 1/ shipment_1 
     * 2/ shipment_2 
     * 3/ wave_cancellation_msg <-- important, as otherwise wave cancellation would fail
     * 
     */
    private List getListOfDocumentsForShipment(YFSContext ctx, List shipmentList, int numRecsToBuffer, 
            YFCElement eCriteria, List oDocList) 
    {
        // The list may hold one row beyond the buffer. For example, with a buffer of 3, four rows
        // give three shipment jobs and no wave job, while two rows give two jobs followed by the
        // wave job. This keeps the wave job after every shipment job, as the ordering above
        // requires.
        int numShipmentJobs = shipmentList.size();
        Document oDoc = null;
        // An empty list returns the caller's list unchanged, with no wave job added.
        if (numShipmentJobs == 0)
            return oDocList;
        boolean hasMoreShipmentJobs = false;
        if (numShipmentJobs > numRecsToBuffer) {
            numShipmentJobs = numRecsToBuffer;
            hasMoreShipmentJobs = true;
        }

        for (int i=0; i<numShipmentJobs; i++) {
            YFS_Shipment oShipment = (YFS_Shipment)shipmentList.get(i);
            oDoc = getShipmentJobDocument(oShipment, eCriteria);
            oDocList.add(oDoc);
        }
        
        if (!hasMoreShipmentJobs) {
            oDoc = getWaveJobDocument(null, eCriteria, true);                                        
            oDocList.add(oDoc);
        }
        return oDocList;
    }
    
    /**
     * Follows the same trimming rule as the shipment version. It has no empty check, so an empty
     * list would yield just the wave job; getJobs calls it only with a non-empty list.
     */
    private List getListOfDocumentsForTask(YFSContext ctx, List taskList, int numRecsToBuffer, 
            YFCElement eCriteria, List oDocList) 
    {
        int numTaskJobs = taskList.size();
        boolean hasMoreTaskJobs = false;
        Document oDoc = null;
        if (numTaskJobs > numRecsToBuffer) {
            numTaskJobs = numRecsToBuffer;
            hasMoreTaskJobs = true;
        }

        for (int i=0; i<numTaskJobs; i++) {
            YFS_Task oTask = (YFS_Task)taskList.get(i);
            oDoc = getTaskJobDocument(oTask, eCriteria);
            oDocList.add(oDoc);
        }
        
        if (!hasMoreTaskJobs) {
            oDoc = getWaveJobDocument(null, eCriteria, true);                                        
            oDocList.add(oDoc);
        }
        return oDocList;
    }
    
    /**
     * Copies all criteria attributes, then overrides Node with the ship node key. The node query
     * reads that Node as its paging key when this document comes back as the last message.
     */
    private Document getNodeJobDocument(YFS_Ship_Node oShipNode, YFCElement eCriteria)
    {
        YFCDocument nodeJob = YFCDocument.createDocument("Node");
        YFCElement nodeElement = nodeJob.getDocumentElement();
        nodeElement.setAttributes(eCriteria.getAttributes());
        nodeElement.setAttribute("Node", oShipNode.getShipnode_Key());
        return nodeJob.getDocument();
    }
    
    /**
     * A null wave keeps the WaveNo copied from the criteria. When bExecuteJob is false, no Action
     * or flags are set, so the document only names the wave.
     */
    private Document getWaveJobDocument(YFS_Wave oWave, YFCElement eCriteria, boolean bExecuteJob)
    {
        YFCDocument waveJob = YFCDocument.createDocument("Wave");
        YFCElement waveElement = waveJob.getDocumentElement();
        waveElement.setAttributes(eCriteria.getAttributes());
        if (oWave != null)
            waveElement.setAttribute("WaveNo", oWave.getWave_No());
        if (bExecuteJob) {
            waveElement.setAttribute("Action", "Execute");
            // Only WaveJob and TaskJob are set explicitly; any ShipmentJob value comes from the
            // copied criteria attributes.
            waveElement.setAttribute(WAVE_JOB, true);
            waveElement.setAttribute(TASK_JOB, false);
        }
        return waveJob.getDocument();
    }
    
    /**
     * Copies the criteria and adds TaskId, which getTaskListForWave reads to continue the next
     * batch after this task.
     */
    private Document getTaskJobDocument(YFS_Task oTask, YFCElement eCriteria)
    {
        YFCDocument taskJob = YFCDocument.createDocument("Task");
        YFCElement taskElement = taskJob.getDocumentElement();
        taskElement.setAttributes(eCriteria.getAttributes());
        taskElement.setAttribute("TaskId", oTask.getTask_Id());
        taskElement.setAttribute("Action", "Execute");
        taskElement.setAttribute(TASK_JOB, true);
        taskElement.setAttribute(WAVE_JOB, false);
        return taskJob.getDocument();
    }
    
    /**
     * Copies the criteria and adds ShipmentKey, with the shipment flag set and the wave flag
     * cleared.
     */
    private Document getShipmentJobDocument(YFS_Shipment oShipment, YFCElement eCriteria)
    {
        YFCDocument shipmentJob = YFCDocument.createDocument("Shipment");
        YFCElement shipmentElement = shipmentJob.getDocumentElement();
        shipmentElement.setAttributes(eCriteria.getAttributes());
        shipmentElement.setAttribute("ShipmentKey", oShipment.getShipment_Key());
        shipmentElement.setAttribute("Action", "Execute");
        shipmentElement.setAttribute(SHIPMENT_JOB, true);
        shipmentElement.setAttribute(WAVE_JOB, false);
        return shipmentJob.getDocument();
    }
    
    /**
     * Passes true so that status 1300 counts as open alongside the listing statuses.
     */
    private int getNumOfOpenTasksForWave(YFSContext ctx, String sWaveNo, String sNode) 
    {
        PLTQueryBuilder builder = getWhereClauseForWaveTasks(ctx, new PLTQueryBuilder(), sWaveNo, sNode, true);
        return YFS_TaskDBHome.getInstance().countWithWhere(ctx, builder);
    }

    private List getTaskListForWave(YFSContext ctx, String sWaveNo, String sNode, 
            YFCElement lastMessageElement, int numRecsToBuffer)
    {
        PLTQueryBuilder builder = getTaskListForWave(ctx, new PLTQueryBuilder(), sWaveNo, sNode, lastMessageElement);
        // Reads uncommitted rows, capped at the row count passed in.
        return YFS_TaskDBHome.getInstance().listWithWhereUnCommited(ctx, builder, numRecsToBuffer);
    }

    /**
     * Ordering by TASK_ID together with the strict greater-than on the last TaskId makes each
     * batch start after the previous one without repeating rows.
     */
    PLTQueryBuilder getTaskListForWave(YFSContext ctx, PLTQueryBuilder builder, 
            String sWaveNo, String sNode, YFCElement lastMessageElement)
    {
        builder = getWhereClauseForWaveTasks(ctx, builder, sWaveNo, sNode, false);

        // continue after the task of the last message
        if (lastMessageElement != null) {
            String sTaskId = lastMessageElement.getAttribute("TaskId");
            if (!YFCObject.isVoid(sTaskId))
                builder.appendAND().appendString("TASK_ID", ">", sTaskId);
        }
        builder.appendOrderBy("TASK_ID");
        return builder;
    }

    /**
     * Builds the shared task filter: the node as organization, the wave, non-summary tasks, a
     * status list and the node's outbound picking task types.
     */
    PLTQueryBuilder getWhereClauseForWaveTasks(YFSContext ctx, PLTQueryBuilder builder, 
            String sWaveNo, String sNode, boolean considerInProgressStatus) 
    {
        builder.appendString("ORGANIZATION_CODE", "=", sNode);
        builder.appendAND().appendString("WAVE_NO", "=", sWaveNo);
        
        // exclude summary tasks
        builder.appendAND().appendString("IS_SUMMARY_TASK", "=", "N");

        // These four statuses are used for listing; 1300 is appended only when counting open
        // tasks.
        ArrayList list = new ArrayList(Arrays.asList(new String[] {"1100","1400","1200","1050"}));
        if (considerInProgressStatus) {
            list.add("1300");
        }

        builder.appendAND().appendStringForIN("TASK_STATUS", (String[])list.toArray(new String[list.size()]));
        // only consider task types of the outbound picking activity group
        Map<String, String> oCriteriaMap = new HashMap<String, String>();
        oCriteriaMap.put("ACTIVITY_GROUP_ID", "OUTBOUND_PICKING");
        oCriteriaMap.put("ORGANIZATION_CODE", sNode);
        List<String> oTaskTypes = QueryBuilderUtil.getConfigData(ctx, "TaskType", oCriteriaMap, YFS_Task_TypeDBHome.getInstance());
        builder.appendAND();
        // With no configured task types, an always-false predicate is used instead of an empty IN
        // list, so no tasks match.
        if (oTaskTypes.size() > 0) {
            builder.appendStringForIN("TASK_TYPE", oTaskTypes.toArray(new String[oTaskTypes.size()]));
        } else {
            builder.append(" (1=2) ");
        }

        return builder;
    }
    
    private List getShipmentListForWave(YFSContext ctx, String sWaveNo, String sNode, 
            YFCElement lastMessageElement, int numRecsToBuffer)
    {
        // Only the ShipmentKey column is fetched, which is all the shipment job document needs.
        PLTQueryBuilder builder = getShipmentListForWave(new PLTQueryBuilder(), sWaveNo, sNode, lastMessageElement);
        Set colSet = new HashSet();
        colSet.add("ShipmentKey");
        return listWithWhereUnCommited(ctx, builder, numRecsToBuffer, colSet);
    }
    
    PLTQueryBuilder getShipmentListForWave(PLTQueryBuilder builder, String sWaveNo, String sNode, YFCElement lastMessageElement)
    {
        builder = WMSWaveUtils.getShipmentWhereClauseForWave(builder, sWaveNo, sNode, lastMessageElement);
        builder.appendOrderBy("SHIPMENT_KEY");
        return builder;
    }
    
    /**
     * Saves the current isolation level, switches to uncommitted for the shipment list, and
     * restores the saved level in finally. The restore is skipped only if reading the level failed
     * and left it at -1.
     */
    private List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder builder, int aMaxRows, Set colSet) {
        List shipList = new ArrayList();
        int level = -1;
        try {
            level = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
            YFCEntityDBHome.setIsolationLevelUncommited(ctx);
            shipList = YFS_ShipmentDBHome.getInstance().listWithWhere(ctx, builder, aMaxRows, colSet);
        } finally {
            if (level != -1) {
                YFCEntityDBHome.resetIsolationLevel(ctx, level);
            }
        }
        return shipList;
    }
    
    private List getWavesInCancelRequestedOrFailedStatusForNode(YFSContext ctx, String sNode, YFCElement lastMessageElement, 
            int numRecsToBuffer)
    {
        PLTQueryBuilder builder = getWavesInCancelRequestedOrFailedStatusForNode(new PLTQueryBuilder(), sNode, lastMessageElement);
        return YFS_WaveDBHome.getInstance().listWithWhereUnCommited(ctx, builder, numRecsToBuffer);
    }

    /**
     * Selects the node's waves in background status "00" or "01", the latter being what
     * executeWaveJob sets on failure. Paging continues after the last message's WaveNo, in WAVE_NO
     * order.
     */
    PLTQueryBuilder getWavesInCancelRequestedOrFailedStatusForNode(PLTQueryBuilder builder, String sNode, YFCElement lastMessageElement)
    {
        builder.appendString("NODE_KEY", "=", sNode);
        builder.appendAND().appendStringForIN("BG_WAVE_STATUS", 
                new String[] {"00", "01"});
        if (lastMessageElement != null) {
            String sWaveNo = lastMessageElement.getAttribute("WaveNo");
            builder.appendAND().appendString("WAVE_NO", ">", sWaveNo);
        }
        builder.appendOrderBy("WAVE_NO");
        return builder;        
    }
    
    private List getNodeListForAgentCriteria(YFSContext ctx, String sAgentCriteria, YFCElement lastMessageElement,
            int numRecsToBuffer)
    {
        PLTQueryBuilder builder = getNodeListForAgentCriteria(new PLTQueryBuilder(), sAgentCriteria, lastMessageElement);
        List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhereUnCommited(ctx, builder, numRecsToBuffer);
        return nodeList;        
    }
    
    /**
     * Lists the ship nodes of the group in SHIPNODE_KEY order, continuing after the Node of the
     * last message.
     */
    PLTQueryBuilder getNodeListForAgentCriteria(PLTQueryBuilder builder, String sAgentCriteria, YFCElement lastMessageElement)
    {
        builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
        if (lastMessageElement != null) {
            String sNode = lastMessageElement.getAttribute("Node");
            builder.appendAND().appendString("SHIPNODE_KEY", ">", sNode);
        }
        builder.appendOrderBy("SHIPNODE_KEY");
        return builder;
    }

    /**
     * Extends the parent lock key with Node and WaveNo, each defaulting to a single space.
     * Messages for the same wave therefore share a lock key.
     */
    @Override
    protected String getLockParameters(Document inMessage) {
        StringBuffer sLockParams = new StringBuffer();
        sLockParams.append(super.getLockParameters(inMessage));
        
        // Append Wave No and Node to lock on
        if (inMessage != null) {
            YFCElement inMessageElem = YFCDocument.getDocumentFor(inMessage).getDocumentElement();
            if (inMessageElem != null) {
                sLockParams.append(inMessageElem.getAttribute("Node", " "));
                sLockParams.append(inMessageElem.getAttribute("WaveNo", " "));
            }
        }
        return sLockParams.toString();
    }
        
    /*
     * Agent settings read from configuration properties, with defaults.
     */
    
    private static final int NUM_TIMES_TO_TRY = YFCConfigurator.getInstance().getIntProperty(
            "com.pelmevel.wms.agent.server.WMSCancelWaveAgent.maxIterationWithNoProgress", 10);
    
    /**
     * Seconds slept before each recount of open tasks; the default is 30. Combined with the
     * default of 10 tries, this gives about 300 seconds without progress before a wave
     * cancellation fails.
     */
    private static final int WAIT_TIME_BETWEEN_TWO_TRIES = YFCConfigurator.getInstance().getIntProperty(
            "com.pelmevel.wms.agent.server.WMSCancelWaveAgent.sleepTimeBetweenTwoTries", 30);
    
    /**
     * Seconds slept before the first fetch of a run; the default is 5.
     */
    private static final int INITIAL_WAIT_TIME = YFCConfigurator.getInstance().getIntProperty(
            "com.pelmevel.wms.agent.server.WMSCancelWaveAgent.sleepTimeBeforeGetJob", 5);

    /**
     * This and the next two attribute names are written as booleans on job documents and read by
     * executeJob to route each message.
     */
    private static final String WAVE_JOB = "WaveJob";
    
    private static final String TASK_JOB = "TaskJob";
    
    private static final String SHIPMENT_JOB = "ShipmentJob";
}
