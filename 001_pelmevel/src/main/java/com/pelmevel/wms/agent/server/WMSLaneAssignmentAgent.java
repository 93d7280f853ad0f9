/*
 * Runs lane assignment for the wave behind one task-queue entry. executeTask loads the task row
 * from the key in the input document and passes it to getWaveObject, which locks the wave with a
 * select-for-update. If the lock fails, the task is rescheduled after the delay from
 * addDefaultMinutes, and if the task holds no wave it is completed. A locked wave goes to
 * WMSLaneAssignment, after which ON_SUCCESS is raised for the task's transaction.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.laneassignment.WMSLaneAssignment;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class WMSLaneAssignmentAgent extends WMSTaskQueueAgentForWave {
    private static YFCLogCategory cat =YFCLogCategory.instance(WMSLaneAssignmentAgent.class.getName());
	public WMSLaneAssignmentAgent() {
	}
	
	/**
	 * A null document or null root element raises WMS00029, and every exception is then rewrapped
	 * by the catch below.
	 */
	public void executeTask(YFSEnvironment env, Document inDoc) {
		try {
			cat.beginTimer("Lane Assignment");
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inYFCDocElem = null;
			if (inDoc == null) {
				throw new YFCException("WMS00029", "");
			}

			inYFCDocElem = inYFCDoc.getDocumentElement();
			if (inYFCDocElem == null) {
				throw new YFCException("WMS00029", "");
			}
			cat.debug(inYFCDoc.getString());
			YFSContext oEnv = (YFSContext) env;
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance()
					.selectWithKey(oEnv, inYFCDocElem);

			// A missing task row ends the call quietly; an error is logged only when system
			// property yantra.agent.logmessage is true.
			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage"))
					cat.error("Task Q not found");
				return;
			}
			
			YFS_Wave oWave = getWaveObject(oEnv, oTq);
			if (oWave == null) {
				return;
			}
			
			
			WMSLaneAssignment oLaneAssignment = new WMSLaneAssignment();
			oLaneAssignment.performLaneAssignment(oEnv, oWave, oTq);
			WMSWaveUtils.raiseEvent(oEnv, oTq.getTranId(),"ON_SUCCESS", oWave);
			
			
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			cat.endTimer("Lane Assignment");
		}
	}

	private YFS_Wave getWaveObject(YFSContext oEnv, YFS_Task_Queue oTq) {
		// A null data object is treated as a wave already processed, and the task is completed
		// with no new available date.
		YFS_Wave oWave = (YFS_Wave) oTq.getDataObject();
		if (oWave != null) {
			cat.debug("Wave Key:" + oWave.getWave_Key() + ":Task:"
					+ oTq.getTask_Q_Key());
			try {
				// lock wave here for processing
				oWave = YFS_WaveDBHome.getInstance().selectWithPKForUpd(oEnv,
						oWave.getWave_Key());
				return oWave;
			} catch (YFCException ex) {
				cat.warn(oEnv.getProgId(), ex);
				YTimestamp availDate = addDefaultMinutes(oEnv);
				cat
						.debug("Changing date..due to could not lock wave......");
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, true,
						availDate, null, false);
				return null;
			}
		} else {
			cat.debug("Looks like wave is already procesed :"
					+ oTq.getData_Key());
			YFSWorkFlowManager
					.registerProcessCompletion(oEnv, oTq, false, null, null,
							false);
			return null;
		}
	}
	
	/**
	 * Example: the property is unset, "0" or "-5" gives 15 minutes, and "30" gives 30 minutes
	 * after the database time; a non-numeric value throws NumberFormatException.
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
		// The result of addMinutes is discarded, and the same timestamp object passed in is
		// returned.
		YFCDateUtils.addMinutes(availDateOnTaskQ, iDelayMinutes);
		return availDateOnTaskQ;
	}
	
}
