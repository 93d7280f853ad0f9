package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.containerization.WMSContainerization;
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
 * An agent mechanism to containerize the shipments for the given wave key.
 * It performs error handling and wave locking before calling the containerization logic
 * for wave.
 * Note that before starting to containerize wave, the agent locks the wave key to avoid
 * conflict with other operations on the wave while containerization is in progress
 * <p>
 * Error Handling
 *<ul>
 * <li> <I>Case - I : Unable to lock the wave:</I>
 * <li>	If the agent can't lock the wave record, the process will be pushed out by 15 minutes by default.
 * </ul>
 */

public class WMSContainerizeWaveAgent extends WMSTaskQueueAgentForWave
{
	/**
	 * An instance of YFCLogCategory for logging.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSContainerizeWaveAgent.class.getName());

	/**
	 * This method does the functionality of wave containerization.
	 * (i) It makes sure the task queue record is available for containerization precessing.
	 * (ii) It looks to see if wave locking is possible and if its possible it locks the wave.
	 * (iii) It delegates the task of containerization to WMSContainerization.containerizeWave method
	 */
	public void executeTask(YFSEnvironment env, Document inDoc)
	{
		// The timer is ended in finally, so the early returns below still close it.
		try {
			cat.beginTimer("Containerize Wave");

			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inYFCDocElem = null;

			if (inDoc == null) {
				throw new YFCException("WMS00029", ""); //I18n.WMS00029
			} else {
				inYFCDocElem = inYFCDoc.getDocumentElement();
			}

			if (inYFCDocElem == null) {
				throw new YFCException("WMS00029", ""); //I18n.WMS00029
			}

			if (cat.isDebugEnabled()) {
				cat.debug(inYFCDoc.getString());
			}

			YFSContext oEnv = (YFSContext)env;

			// With no task row there is nothing to register, so the method returns quietly. The
			// error is logged only when the yantra.agent.logmessage system property is true.
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);

			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");
				}
				return;
			}

			// If wave is already processed, then delete queue record, if not, then go ahead and process
			// the wave.
			YFS_Wave oWave = getWaveObject(oEnv, oTq);
			if (oWave == null) {
				return;
			}

			// OK, now wave is locked, lets call containerizeWave.
			// Note that the wave record is still locked.
			WMSContainerization oCntrWave = new WMSContainerization();
			oCntrWave.containerizeWave(oEnv, oWave, oTq);

			YFCStatisticsContextFactory.getContext().addToStatistic("NumWavesContainerized", 1.0 /* value */);

		} catch (Exception ex) {
			// Every exception, checked or not, reaches the caller as a YFCException.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("Containerize Wave");
		}
	}

	/**
	 * Returns the wave read for update, or null after the task has been registered. On a failed
	 * lock the task is given a later available date. With no wave the task is completed without a
	 * retry.
	 */
	private YFS_Wave getWaveObject(YFSContext oEnv, YFS_Task_Queue oTq) {
		YFS_Wave oWave = (YFS_Wave)oTq.getDataObject();
		if (oWave != null) {
			if (cat.isDebugEnabled()) {
				cat.debug("Wave Key:"+oWave.getWave_Key()+":Task:"+oTq.getTask_Q_Key());
			}
			try {
				oWave = YFS_WaveDBHome.getInstance().selectWithPKForUpd(oEnv, oWave.getWave_Key());
			} catch (YFCException ex) {
				cat.warn(oEnv.getProgId(), ex);
				YTimestamp availDate = addDefaultMinutes(oEnv);
				// We could not lock the Wave. Lets push out from the current time
				// 15 minutes by default
				if (cat.isDebugEnabled()) {
					cat.debug("Changing date..due to could not lock wave......");
				}
				// The true flag together with availDate moves the task out instead of finishing
				// it.
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, true, availDate, null, false);
				return null;
			}
		} // Wave exists
		else {
			if (cat.isDebugEnabled()) {
				cat.debug("Looks like wave is already procesed :" + oTq.getData_Key());
			}
			YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, false);
			return null;
		}
		return oWave;
	}

	/**
	 * Database time plus the delay property. An empty, zero or negative value gives 15 minutes;
	 * for example, "45" gives now + 45. A non-numeric value makes the Integer constructor throw
	 * NumberFormatException.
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
