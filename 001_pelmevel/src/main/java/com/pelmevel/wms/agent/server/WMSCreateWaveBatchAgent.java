/*
 * Creates task batches for a wave taken from a task-queue record and then advances the wave.
 * executeTask reads the transaction id first, then locks the wave through getWaveObject. It checks
 * that the wave can be picked up under the BATCH_WAVE transaction and batches the wave's tasks for
 * the OUTBOUND_PICKING, REPLENISHMENT and VAS activity groups, in that order. Next it moves the
 * wave to base drop status 1300, raises ON_SUCCESS, and marks tasks available for the wave's node.
 * A failed wave lock re-registers the task with a delayed date instead of failing. Any exception
 * is rethrown wrapped in YFCException.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.ycp.em.server.YCPBatchCreator;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class WMSCreateWaveBatchAgent extends WMSTaskQueueAgentForWave {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSReleaseWaveAgent.class.getName());

	/**
	 * Process the task
	 * 
	 * @param oEnv
	 *            The environment, used as a YFSContext
	 * @param inDoc
	 *            Task message identifying the task queue record
	 */
	public void executeTask(YFSEnvironment oEnv, Document inDoc) throws Exception {
		try {
			cat.beginTimer("WMSCreateWaveBatchAgent");
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement root = inYFCDoc.getDocumentElement();
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(root));
			}
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance()
					.selectWithKey((YFSContext) oEnv, root);
			if (oTq == null) {
                if (Boolean.getBoolean("yantra.agent.logmessage")) {
                    // Logged only if the property yantra.agent.logmessage is set to true
                    cat.error("Task Q not found");
                }
				return;
			}
			// Read before any updates. This is the id the batch requests and the ON_SUCCESS event
			// below use.
			String sTranId = YFSWorkFlowManager.getTransactionIdFromTaskQueue((YFSContext) oEnv, oTq);

			// A null return means getWaveObject has already registered completion for this task,
			// so nothing more is done here.
			YFS_Wave oWave = getWaveObject((YFSContext) oEnv, oTq);
			if (oWave == null) {
				return;
			}
			cat.debug("Wave Key:" + oWave.getWave_Key() + ":Task:" + oTq.getTask_Q_Key());

			// A wave that cannot be picked up is completed with false and no date, and is not
			// batched.
			if (!canWaveBeProcessed((YFSContext) oEnv, oWave)) {
				cat.debug("Returning ... wave cannot be processed by createBatchWave");
				YFSWorkFlowManager.registerProcessCompletion((YFSContext) oEnv, oTq, false, null, null, false);
				return;
			}
			// Every call uses the transaction id read before any update, so each batch request
			// carries the same id as the ON_SUCCESS event.
			batchTasksForActivityGroup((YFSContext) oEnv, oWave, "OUTBOUND_PICKING", sTranId);
			batchTasksForActivityGroup((YFSContext) oEnv, oWave, "REPLENISHMENT", sTranId);
			batchTasksForActivityGroup((YFSContext) oEnv, oWave, "VAS", sTranId);
			
	        // Status is moved only after all three batch calls, so the wave advances only after
	        // batching ran for every activity group.
	        moveStatus((YFSContext) oEnv, oWave, "1300", "BATCH_WAVE", oTq);
			// Fills in the task queue's transaction id only when it is blank. The event below
			// still uses sTranId captured earlier.
			if(YFCObject.isVoid(oTq.getTranId()))
			{
				oTq.setTranId(YFSWorkFlowManager.getTransactionIdFromTaskQueue((YFSContext) oEnv, oTq));
				
			}
			cat.debug("Transaction Id::::+"+oTq.getTranId());
            WMSWaveUtils.raiseEvent((YFSContext) oEnv, sTranId, "ON_SUCCESS", oWave);

            //Making the task to be available.
            YFS_User_ActivityCustomDBHome.getInstance()
                   .setTaskAvailabilityForOrganization((YFSContext) oEnv, oWave.getNode_Key(), true);
		} catch (Exception ex) {
			// Every exception, including a YFCException, is wrapped again; the timer in finally
			// still ends on both paths.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("WMSCreateWaveBatchAgent");
		}
	}

	@SuppressWarnings("unchecked")
	private void batchTasksForActivityGroup(YFSContext oEnv, YFS_Wave oWave, String activityGroupId, String sTranId) {
		cat.beginTimer("batchTasksForActivityGroup");
		YFCDocument inpDoc = YFCDocument.createDocument("Batch");
		inpDoc.getDocumentElement().setAttribute("OrganizationCode", oWave.getNode_Key());
		inpDoc.getDocumentElement().setAttribute("ActivityGroupId", activityGroupId);
		inpDoc.getDocumentElement().setAttribute("TransactionId", sTranId);
		YFCElement ref = inpDoc.getDocumentElement().createChild("TaskReferences");
		ref.setAttribute("WaveNo", oWave.getWave_No());
		YCPBatchCreator oCreator = new YCPBatchCreator();
		oCreator.createBatchForReferences(oEnv, inpDoc);
		cat.endTimer("batchTasksForActivityGroup");
	}

	private boolean canWaveBeProcessed(YFSContext oEnv, YFS_Wave oWave) {
		// Looks up the transaction id for the wave's document type under the OUTBOUND_PICKING
		// process and the BATCH_WAVE base transaction, and asks the wave whether it can be picked
		// up under that id.
		String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave.getDocument_Type(), "OUTBOUND_PICKING", "BATCH_WAVE");
		// Check to see if wave can be picked up by executor
		boolean bProceedWithWaveUpdates = oWave.canWaveBePickedUp(oEnv, sTranId);
		return bProceedWithWaveUpdates;
	}

    /**
     * Fills a WMSWaveStatus holder with the wave, target base drop status, transaction id and task
     * queue, with DB updates enabled. WMSWaveStatusManager.moveStatus then reads that holder, so
     * each field must be set before the call.
     */
    private void moveStatus(YFSContext oEnv, YFS_Wave oWave, String sBaseDropStatus, String sBaseTranId, YFS_Task_Queue oTaskQ)
    {
        
        String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave.getDocument_Type(), "OUTBOUND_PICKING", sBaseTranId);
        WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
        WMSWaveStatusManager.WMSWaveStatus oWaveStatusObject = oWaveStatusManager.getWaveStatusObject();
        oWaveStatusObject.oWave = oWave;
        oWaveStatusObject.bDontExecuteWaveDBUpdate= false;
        oWaveStatusObject.sBaseDropStatus = sBaseDropStatus;    // Note this is
                                                                // baseDropStatus
        // of the wave
        oWaveStatusObject.sTransactionId = sTranId;
        cat.debug("Calling moveStatus:"+sBaseDropStatus);
        oWaveStatusObject.oTaskQueue = oTaskQ;
        oWaveStatusManager.moveStatus(oEnv);
    
    }	
	
    private YFS_Wave getWaveObject(YFSContext oEnv, YFS_Task_Queue oTq) {
		// The task's data object only supplies the wave key. The wave is then read again with
		// selectWithPKForUpd so that later updates work on the locked row.
		YFS_Wave oWave = (YFS_Wave) oTq.getDataObject();
		if (oWave != null) {
			cat.debug("Wave Key:" + oWave.getWave_Key() + ":Task:" + oTq.getTask_Q_Key());
			try {
				oWave = YFS_WaveDBHome.getInstance()
						.selectWithPKForUpd((YFSContext) oEnv, oWave.getWave_Key());
			} catch (YFCException ex) {
				cat.warn(oEnv.getProgId(), ex);
				YTimestamp availDate = addDefaultMinutes(oEnv);
				cat.debug("Changing date..due to could not lock wave......");
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, true, availDate, null, false);
				return null;
			}
		} else {
			// A task whose wave no longer exists is completed with false and no date.
			cat.debug("Looks like wave is already procesed :" + oTq.getData_Key());
			YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, false);
			return null;
		}
		return oWave;
	}

    /**
     * Returns the database time plus a delay taken from the reprocess-interval property. A value
     * of "30" gives now + 30 minutes, while a blank, "0" or "-5" falls back to 15. A non-numeric
     * value throws from the Integer constructor.
     */
    private YTimestamp addDefaultMinutes(YFSContext oEnv)
    {
        YTimestamp availDateOnTaskQ = oEnv.getDBDate();
        String sprop = YFSSystem.getProperty("wms.install.errorr.reprocess.interval.delayminutes");
        
        // If no delay has been specified then default to 15 minutes.
        int iDelayMinutes = 0;
        if (!YFCCommon.isVoid(sprop))
        {
            iDelayMinutes = new Integer(sprop).intValue();
        }
        if (iDelayMinutes <= 0)
        {
            iDelayMinutes = 15;
        }
        YFCDateUtils.addMinutes(availDateOnTaskQ, iDelayMinutes);
        return availDateOnTaskQ;
    }	
}
