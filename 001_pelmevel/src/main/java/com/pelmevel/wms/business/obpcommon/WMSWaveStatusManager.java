/*
 * Moves a warehouse wave to its next status under a workflow transaction and returns the wave's
 * output document. changeWaveStatus reads the input element into one shared WMSWaveStatus holder
 * and validates it. When the wave already has a status, it checks that this status is a pickup
 * status for the transaction. It then lets moveStatus resolve and write the drop status, after
 * which the task queue completion is registered. Every step reads and writes that holder, so the
 * order matters: readXML must run before validation, because validation can replace the wave and
 * transaction id with those of the task queue.
 */
package com.pelmevel.wms.business.obpcommon;

import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMSWaveStatusManager {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWaveStatusManager.class.getName());

	/**
	 * Carries the inputs and intermediate results between steps. sDropStatus stays empty until
	 * moveStatus resolves it, unless a caller presets it. colPipelineDropStatusList is filled by
	 * the drop status lookup and later supplies the workflow message.
	 */
	public class WMSWaveStatus {
        public YFS_Task_Queue oTaskQueue = null;
        public YFS_Wave oWave = null;
        public String sTaskQKey;
        public String sTransactionId;
        public String sBaseDropStatus;
        public String sDropStatus;
        public boolean acceptOutOfSequenceUpdates = false;
        public boolean bDontValidatePickupStatus = false;
        public List colPipelineDropStatusList = new ArrayList();
        public List colPipeline = new ArrayList();
        public boolean bDontExecuteWaveDBUpdate = false;
        public boolean bValidateTransactionId = false;
    }

    /**
     * Every step uses this holder, and setWaveStatusObject replaces it as a whole.
     */
    private WMSWaveStatus oWaveStatus = new WMSWaveStatus();   

	public YFCDocument changeWaveStatus(YFSContext oEnv, YFCDocument inDoc) {

		readXML(oEnv, inDoc);
		validateInputsAndSetDefaults(oEnv);

		boolean statusChangeRequired = true;
		// The pickup check is skipped when the wave has no status or either bypass flag is set.
		// When a task queue is loaded, the check can return false instead of throwing. In that
		// case the move and the ON_SUCCESS event are skipped, but the output document is still
		// built from the unchanged wave.
		if (!YFCObject.isVoid(oWaveStatus.oWave.getWave_Status())
		    && !oWaveStatus.bDontValidatePickupStatus            
				&& !oWaveStatus.acceptOutOfSequenceUpdates) {
			statusChangeRequired = checkIfWaveStatusValidInPipelinePickUpTran(oEnv);									
		}

	    if (statusChangeRequired) {
	        moveStatus(oEnv);
		}
	    
		if (statusChangeRequired ) {
			WMSWaveUtils.raiseEvent(oEnv, oWaveStatus.sTransactionId, "ON_SUCCESS", oWaveStatus.oWave);			
		}

		YFCDocument outDoc = null;
        // The output document is built on every path that gets here, using the APIName attribute
        // or the default name.
        String sAPIName = getAPIName(inDoc);
        
        outDoc = WMSWaveUtils.getWaveOutDoc(oEnv, oWaveStatus.oWave, sAPIName);
        
        return outDoc;
	}

	private String getAPIName(YFCDocument inDoc) {

		YFCElement ele = inDoc.getDocumentElement();
		String sAPIName = ele.getAttribute("APIName");
		if (YFCCommon.isVoid(sAPIName))
			sAPIName = "changeWaveStatus";
		
		return sAPIName;
	}

	/**
	 * The wave is selected only when WaveKey or WaveNo is given; otherwise oWave keeps its current
	 * value and must come from the task queue. AcceptOutOfSequenceUpdates defaults to false and
	 * ValidateTransactionId defaults to true.
	 */
	private void readXML(YFSContext oEnv, YFCDocument inDoc) {

		YFCElement inDocElem = inDoc.getDocumentElement();
		oWaveStatus.sTaskQKey = inDocElem.getAttribute("TaskQKey");
		oWaveStatus.sTransactionId = inDocElem.getAttribute("TransactionId");
		oWaveStatus.sBaseDropStatus = inDocElem.getAttribute("BaseDropStatus");
		oWaveStatus.acceptOutOfSequenceUpdates = inDocElem.getBooleanAttribute("AcceptOutOfSequenceUpdates", false);
        
		if (!YFCCommon.isVoid(inDocElem.getAttribute("WaveKey"))
			|| !YFCCommon.isVoid(inDocElem.getAttribute("WaveNo"))) {

			PLTQueryBuilder builder = getPLTQBForWave(inDocElem);
		    builder.appendWhereByDefault();
		    cat.debug("Where to get wave:" + builder.getReadableWhereClause());
		    oWaveStatus.oWave = YFS_WaveDBHome.getInstance().selectWithWhere(oEnv, builder);		    
		}
        oWaveStatus.bValidateTransactionId = inDocElem.getBooleanAttribute("ValidateTransactionId", true);
        
	   }
	   
    /**
     * @param inDocElem
     * @return the query builder locating the wave described by the element
     */
    PLTQueryBuilder getPLTQBForWave(YFCElement inDocElem)
    {
          PLTQueryBuilder builder = YFS_WaveDBHome.getInstance().getWhereClausePS(inDocElem);
		return builder;		
    }

    /**
     * A loaded task queue overrides both the wave read from the input and the transaction id. The
     * checks then run in order: the wave must exist (WMS00129), the transaction id must be
     * non-empty (YCP0046), and, unless validation is turned off, the transaction must derive from
     * CHANGE_WAVE_STATUS (YCP0063).
     */
    private void validateInputsAndSetDefaults(YFSContext oEnv) {

		if (!YFCObject.isVoid(oWaveStatus.sTaskQKey)) {			
		loadTaskQueueInfo(oEnv);
		}		
		if (!YFCObject.isNull(oWaveStatus.oTaskQueue)) {
			oWaveStatus.oWave = (YFS_Wave) oWaveStatus.oTaskQueue.getDataObject();
		}
		
        if (YFCObject.isNull(oWaveStatus.oWave))
            throwErrorForWave(oEnv, "WMS00129");           
        
	    if (YFCObject.isVoid(oWaveStatus.sTransactionId)) {
	        YFCException ex = new YFCException("YCP0046");
	        ex.setAttribute("TransactionId", "");
	        throw ex;
	    }

        if (oWaveStatus.bValidateTransactionId
          && !YFSWorkFlowManager.isBaseTransaction(oEnv, oWaveStatus.sTransactionId, "CHANGE_WAVE_STATUS")) {
          YFCException ex = new YFCException("YCP0063");
          ex.setAttribute("TransactionId", oWaveStatus.sTransactionId);
          throw ex;
        }
		  
    }

    /**
     * Asks the workflow manager whether the wave's current status is a pickup status for the
     * transaction in the wave's pipeline.
     */
    private boolean checkIfWaveStatusValidInPipelinePickUpTran(YFSContext oEnv) {

		boolean bProceedWithWaveUpdates = true;
				
		bProceedWithWaveUpdates = YFSWorkFlowManager.isStatusInPipelinePickupTran(
				oEnv,
				oWaveStatus.oWave.getPipeline_Key(),
				oWaveStatus.sTransactionId, 
				oWaveStatus.oWave.getWave_Status());

		// Without a task queue, an invalid status is an error (WMS00159). With a task queue, false
		// is returned and the caller quietly skips the move.
		if (!bProceedWithWaveUpdates && !bTaskQInfoLoaded) {
			YFCException ex = new YFCException("WMS00159");
			ex.setAttribute("TransactionId", oWaveStatus.sTransactionId);
			ex.setAttribute("WaveStatus", oWaveStatus.oWave.getWave_Status());
			throw ex;
		}
		
		return bProceedWithWaveUpdates;
	}

	/**
	 * Closes the task queue entry: the task is not kept open and no new task date is set. A
	 * workflow message is attached only when the drop status lookup produced entries.
	 */
	private void registerProcessCompletion(YFSContext oEnv) {

	    boolean bKeepTaskOpen = false;
	    YTimestamp tNewTaskDate = null;
	    oWaveStatus.colPipeline = null; //Re-init this as this is built again
	    
	    YFSWorkFlowMessageData oWFMessageData = null;
	    if (oWaveStatus.colPipelineDropStatusList != null &&
	        oWaveStatus.colPipelineDropStatusList.size() != 0)
		    oWFMessageData = buildWorkFlowMessage(oEnv, "WaveKey",
		                                          oWaveStatus.oWave.getWave_Key(), oWaveStatus.colPipelineDropStatusList);

	    cat.debug("Calling registerProcessCompletion, Size of colPipelineDropStatusList:" + oWaveStatus.colPipelineDropStatusList.size());
	    
	    YFSWorkFlowManager.registerProcessCompletion(oEnv,
		    										oWaveStatus.oTaskQueue,
													bKeepTaskOpen,
													tNewTaskDate,
													oWFMessageData,
													false);
	}

	/**
	 * This method is public, so a caller can invoke it directly after setWaveStatusObject. A
	 * preset sDropStatus skips the lookup entirely, and the wave must be present or WMS00130 is
	 * thrown.
	 */
	public void moveStatus(YFSContext oEnv)
	{
		if (YFCObject.isNull(oWaveStatus.oWave))
			throwErrorForWave(oEnv, "WMS00130");
	
		String sPickupStatus = oWaveStatus.oWave.getWave_Status();
		
		if (YFCObject.isVoid(oWaveStatus.sDropStatus)) {
			YFSPipelineStatusStruct oPipelineDropStatus = null;			
			 //prepare YFCDataBuf from wave key
			Map waveConditionDataMap = oWaveStatus.oWave.getKeyDataMap();
			YFCDataBuf oWaveConditionDatBuf = new YFCDataBuf(waveConditionDataMap);
			oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(
					oEnv,
					sPickupStatus,
					oWaveStatus.sTransactionId, 
					oWaveStatus.sBaseDropStatus, 
					oWaveConditionDatBuf, 
					oWaveStatus.oWave.getPipeline_Key(),
					oWaveStatus.colPipelineDropStatusList);
			//extract only the dropstatus to send up			
			oWaveStatus.sDropStatus = oPipelineDropStatus.sDropStatus;

			// An empty drop status means no transition was resolved for this status and
			// transaction, so WMS00160 is thrown with the wave, pipeline, transaction and status.
			if (YFCObject.isVoid(oWaveStatus.sDropStatus)) {

				YFCException ex = new YFCException("WMS00160");
				ex.setAttribute("WaveKey", oWaveStatus.oWave.getWave_Key());				
				ex.setAttribute("PipelineKey", oWaveStatus.oWave.getPipeline_Key());
				ex.setAttribute("TransactionId", oWaveStatus.sTransactionId);
                ex.setAttribute("WaveStatus", oWaveStatus.oWave.getWave_Status());
				throw ex;
			}
		}

		// The wave is written before completion is registered, so the workflow message reflects a
		// status already set.
		updateWaveStatus(oEnv);
	    registerProcessCompletion(oEnv);
	}

	private void updateWaveStatus(YFSContext oEnv) {					
		String sFromStatus = oWaveStatus.oWave.getWave_Status();				
		// Without out-of-sequence acceptance the drop status is always applied. With it, the
		// status is applied only when it compares greater as a String. For example, going from
		// "1300" to "1200" is skipped while "1400" is applied, but "900" beats "1100" because the
		// comparison is by characters.
		if (!oWaveStatus.acceptOutOfSequenceUpdates ||
			(oWaveStatus.acceptOutOfSequenceUpdates && oWaveStatus.sDropStatus.compareTo(sFromStatus) > 0)) {		    		    
			oWaveStatus.oWave.setWave_Status(oWaveStatus.sDropStatus);
			// reset BG wave pick gen status
			if (!YFCObject.isVoid(oWaveStatus.oWave.getBackground_Wave_Status()))			
				oWaveStatus.oWave.setBackground_Wave_Status(" ");
		    // The status description becomes the audit modification type; it is null when no
		    // matching status row exists.
		    String sModificationType = getNewStatusDescription(oEnv, oWaveStatus.sDropStatus);			
			WMSWaveAuditHandler.createWaveAudit(oEnv, oWaveStatus.oWave,
					YFS_Wave.getTableCode(),
					sModificationType,
					"WaveStatus", 
					sFromStatus,
					oWaveStatus.sDropStatus,
                    oWaveStatus.oWave.getReason_Code(),
                    oWaveStatus.oWave.getReason_Text());
		}

		// The row is written whether or not the status changed, unless bDontExecuteWaveDBUpdate is
		// set.
		if (!oWaveStatus.bDontExecuteWaveDBUpdate) {
			oWaveStatus.oWave.update();		}
    }

	/**
	 * Looks up the status row by code within the OUTBOUND_PICKING process type and returns its
	 * description, or null when no row matches.
	 */
	public String getNewStatusDescription(YFSContext oEnv, String status) {

		PLTQueryBuilder sWhereClause = getPLTQBForStatus(status);
		YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithWhere(oEnv, sWhereClause);
		if (oStatus != null)
			return oStatus.getDescription();
		else 
			return null;
	}
	
	PLTQueryBuilder getPLTQBForStatus(String status)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("STATUS", "=", status);
		builder.appendAND();
		builder.appendString("PROCESS_TYPE_KEY", "=", "OUTBOUND_PICKING");
		return builder;
	}

	/**
	 * Always throws. WaveKey and WaveNo are attached only when a wave is known, so this also
	 * serves for the missing-wave errors.
	 */
	private void throwErrorForWave(YFSContext oEnv, String sErrorCode) {
		YFCException oEx = new YFCException (sErrorCode);
		if (!YFCObject.isNull(oWaveStatus.oWave)) {
			oEx.setAttribute("WaveKey", oWaveStatus.oWave.getWave_Key());
			oEx.setAttribute("WaveNo", oWaveStatus.oWave.getWave_No());
		}
        throw oEx;
	}

	/**
	 * Ensures the task queue is read at most once per instance. It also tells the pickup check
	 * whether to throw or to return false.
	 */
	private boolean bTaskQInfoLoaded = false;
	private void loadTaskQueueInfo(YFSContext oEnv) {

		if (!bTaskQInfoLoaded && !YFCObject.isVoid(oWaveStatus.sTaskQKey)) {
			oWaveStatus.oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, oWaveStatus.sTaskQKey);
			if (YFCObject.isNull(oWaveStatus.oTaskQueue)) {
				YFCException ex = new YFCException("YFS10406");
	            ex.setAttribute("TaskQKey", oWaveStatus.sTaskQKey);	    
		        throw ex;
			}			
			// The task queue's transaction id replaces any TransactionId given in the input.
			oWaveStatus.sTransactionId =  YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oWaveStatus.oTaskQueue);
			bTaskQInfoLoaded = true;
		}
	}

    /**
     * @return the oWaveStatus
     */
    public WMSWaveStatus getWaveStatusObject() {
         return oWaveStatus;
    }

    /**
     * @param oWaveStatus the oWaveStatus to set
     */
    public void setWaveStatusObject(WMSWaveStatus oWaveStatus) {
          this.oWaveStatus = oWaveStatus;
    }
    
    /**
     * Uses only the first entry of the list, so callers must pass a non-empty list, as
     * registerProcessCompletion does. The single message line maps sTableKeyDataType to the key,
     * for example "WaveKey" to the wave key, and the same key becomes the entity key.
     */
    private static YFSWorkFlowMessageData buildWorkFlowMessage(YFSContext oEnv,
            String sTableKeyDataType, String sTableKey, List colPipelineStatusStruct) {

        YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
        List colWorkFlowMessageLine = new ArrayList();
        YFSPipelineStatusStruct oStruct = (YFSPipelineStatusStruct) colPipelineStatusStruct.get(0);
        YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
        oWFMessageLine.setDropStatus(oStruct.sDropStatus);
        oWFMessageLine.setPipelineKey(oStruct.sPipelineKey);
        HashMap oMap = new HashMap();
        oMap.put(sTableKeyDataType, sTableKey);
        oWFMessageLine.setKeyMap(oMap);
        colWorkFlowMessageLine.add(oWFMessageLine);
        oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
        oWFMessageData.setEntityKey(sTableKey);

        return oWFMessageData;
    }

}
