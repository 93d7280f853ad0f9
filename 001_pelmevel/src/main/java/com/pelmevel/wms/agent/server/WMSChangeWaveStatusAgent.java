package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.api.WMSApiImpl;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * The agent changes the wave status given wave keys to the task queue configured
 * for the agent.
 */

public class WMSChangeWaveStatusAgent extends WMSTaskQueueAgentForWave {

	/**
	 * An instance of YFCLogCategory for logging.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSChangeWaveStatusAgent.class);

	/**
	 * Loads the task queue row named by the input, locks its wave, and changes the wave status
	 * only when the wave is in a pickup status of the task's transaction. A missing task row
	 * returns with nothing registered.
	 */
	public void executeTask(YFSEnvironment env, Document inDoc) {
		YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inYFCDocElem = inYFCDoc.getDocumentElement();

		YFSContext oEnv = (YFSContext)env;

		YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);

		if (oTq == null) {
			if (Boolean.getBoolean("yantra.agent.logmessage")) {
				cat.error("Task Q not found");
			}
			return;
		}

		// If the wave no longer exists or cannot be locked, the task is completed
		// or rescheduled and nothing more is done here.
		YFS_Wave oWave = getWaveObject(oEnv, oTq);
		if (oWave == null) {
			return;
		}

		cat.debug("Wave Key:"+oWave.getWave_Key()+":Task:"+oTq.getTask_Q_Key());
		
		
		String sTranId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oTq);
		// The transaction id comes from the task queue row, so the same wave can pass for one
		// transaction and be skipped for another.
		boolean bProceedWithWaveUpdates = YFSWorkFlowManager.isStatusInPipelinePickupTran((YFSContext)env, oWave.getPipeline_Key(), sTranId, oWave.getWave_Status());
		if(!bProceedWithWaveUpdates){
			cat.debug("Wave is not in pickup status :" + oTq.getData_Key());
			// The wave is not in a pickup status for this transaction, so the task is completed without changes
			YFSWorkFlowManager.registerProcessCompletion((YFSContext)env, oTq, false,
					null, null, false);
			return;

		}


		WMSApiImpl wmsapi = new WMSApiImpl();
		// The wave row read for update in getWaveObject is still held while the status changes.
		wmsapi.changeWaveStatus(env,inDoc);
		YFCStatisticsContextFactory.getContext().addToStatistic("NumWavesChanged", 1.0 /* value */);
	}

	/**
	 * Returns the wave read for update, or null once the task has already been registered. A null
	 * means the caller must return without registering again.
	 */
	private YFS_Wave getWaveObject(YFSContext oEnv, YFS_Task_Queue oTq) {
		YFS_Wave oWave = (YFS_Wave)oTq.getDataObject();
		if (oWave != null) {
			cat.debug("Wave Key:"+oWave.getWave_Key()+":Task:"+oTq.getTask_Q_Key());
			try {
				oWave = YFS_WaveDBHome.getInstance().selectWithPKForUpd(oEnv, oWave.getWave_Key());
			} catch (YFCException ex) {
				cat.warn(oEnv.getProgId(), ex);
				YTimestamp availDate = addDefaultMinutes(oEnv);
				// We could not lock the Wave. Lets push out from the current time
				// 15 minutes by default
				cat.debug("Changing date..due to could not lock wave......");
				// Passes the later available date so the task is picked up again after the delay
				// rather than dropped.
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, true, availDate, null, false);
				return null;
			}
		} // Wave exists
		else {
			cat.debug("wave does not exist :" + oTq.getData_Key());
			YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, false);
			return null;
		}
		return oWave;
	}

	/**
	 * Gives database time plus the configured delay. A missing, zero or negative property falls
	 * back to 15 minutes. For example, "30" gives now + 30 and "0" gives now + 15. A non-numeric
	 * value throws NumberFormatException.
	 */
	private YTimestamp addDefaultMinutes(YFSContext oEnv) {
		YTimestamp availDateOnTaskQ = oEnv.getDBDate();

		String sprop = YFSSystem.getProperty("wms.install.errorr.reprocess.interval.delayminutes");
		int iDelayMinutes = 0;
		if (!YFCCommon.isVoid(sprop)) {
			iDelayMinutes = new Integer(sprop).intValue();
		}
		if (iDelayMinutes <= 0) {
			iDelayMinutes = 15;
		}

		YFCDateUtils.addMinutes(availDateOnTaskQ, iDelayMinutes);
		return availDateOnTaskQ;
	}
}
