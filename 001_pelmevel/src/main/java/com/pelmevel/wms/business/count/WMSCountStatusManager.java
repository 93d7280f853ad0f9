/*
 * Moves a count request from its current (pickup) status to a drop status worked out by the
 * workflow pipeline, saves it and returns it shaped by an output template. The document entry
 * point builds a WMSCountUtil from the input. The status method then fills defaults from the task
 * queue, checks the current status against the transaction's pickup statuses where needed,
 * resolves the drop status, closes the task through the workflow manager and may raise an event.
 * The entry point then saves the status and builds the output. Whether the task queue is loaded is
 * kept in an instance flag, so one manager instance loads it only once.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMSCountStatusManager {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountStatusManager.class);

    /**
     * Entry point for an XML request. The count request is saved, and its event raised, only when
     * a non-void status comes back, which happens only when the pickup-status check lets the
     * change go ahead. appendTemplate is called on inDoc before its Template child is read, so
     * getOutputDocument sees the template as it stands after that call.
     */
    public YFCDocument changeCountRequestStatus(YFSContext oEnv, YFCDocument inDoc) {
        WMSCountUtil oCountUtil = loadStatusUtilitiesFromInputDoc(oEnv, inDoc);
        String sStatus = changeCountRequestStatus(oEnv, oCountUtil);
        if (!YFCObject.isVoid(sStatus)) {
            updateCountRequest(oEnv, oCountUtil, sStatus);
        }
        YCPTemplateManager.getInstance().appendTemplate(oEnv, "changeCountRequestStatus", inDoc);
        YFCElement templateRootElem = inDoc.getDocumentElement().getChildElement("Template");
        YFCDocument outDoc = getOutputDocument(oCountUtil.getCountRequest(), templateRootElem, oCountUtil.sTransactionId);
        return outDoc;
    }

    /**
     * Returns the drop status, or an empty string when the pickup-status check says no change is
     * due. In that case the task is still closed, but no event is raised here.
     */
    public String changeCountRequestStatus(YFSContext oEnv, WMSCountUtil oCountUtil) {
        boolean statusChangeRequired = true;
        String sStatus = "";

        setDefaultsForCountRequest(oEnv, oCountUtil);
        YFS_Count_Request oCountRequest = (YFS_Count_Request) oCountUtil.getCountRequest();
        // The pipeline check runs only when the request already has a status and neither
        // bDontValidatePickupStatus nor acceptOutOfSequenceUpdates is set; otherwise the change
        // always proceeds.
        if (
                (!YFCObject.isVoid(((String) oCountRequest.getStatus()))) &&
                (!oCountUtil.bDontValidatePickupStatus) &&
                (!oCountUtil.acceptOutOfSequenceUpdates)
           ) {

                statusChangeRequired = checkIfCountRequestStatusValidInPipelinePickUpTran(oEnv, oCountUtil);
        } 

        //Changing Count Request Status 
        if (statusChangeRequired) {
            sStatus = changeStatus(oEnv, oCountUtil);
        } 

        //To ensure that the Task is closed at the end of the Process 
        registerProcessCompletion(oEnv, oCountUtil);

        // loadStatusUtilitiesFromInputDoc sets bDontRaiseEvents to true, so on the XML path this
        // event is skipped and updateCountRequest raises it instead; callers passing their own
        // WMSCountUtil control it through that flag.
        if ((!oCountUtil.bDontRaiseEvents) && statusChangeRequired) {
             WMSEventBridge.raiseEntityEvent(oEnv, oCountRequest, oCountUtil.sTransactionId, "ON_SUCCESS", oCountRequest.getNode_Key());
        }
        return sStatus;
    }

    /**
     * Builds the WMSCountUtil from the root element's attributes. Without a TaskQKey, the count
     * request is looked up from the element itself, and a missing one raises WMS00002 carrying the
     * input attributes. With a TaskQKey, the task queue row is loaded and the request is taken
     * from it later, in setDefaultsForCountRequest.
     */
    private WMSCountUtil loadStatusUtilitiesFromInputDoc(YFSContext oEnv, YFCDocument inDoc) {
        WMSCountUtil oCountUtil = new WMSCountUtil(oEnv);
        YFCElement inDocElem = inDoc.getDocumentElement();
        oCountUtil.sTaskQKey = inDocElem.getAttribute("TaskQKey");
        oCountUtil.sTransactionId = inDocElem.getAttribute("TransactionId");
        oCountUtil.sBaseDropStatus = inDocElem.getAttribute("BaseDropStatus");
        oCountUtil.acceptOutOfSequenceUpdates = inDocElem.getBooleanAttribute("AcceptOutOfSequenceUpdates", false);

        oCountUtil.bDontRaiseEvents = true;
        if (YFCObject.isNull(oCountUtil.sTaskQKey)) {
            oCountUtil.setCountRequest(oEnv, inDocElem);
            if (YFCObject.isNull(oCountUtil.getCountRequest())) {
                YFCException ex = new YFCException("WMS00002");
                ex.setAttribute("Table", YFS_Count_RequestDBHome.getInstance().getTableName());
                ex.setAttributes(inDocElem.getAttributes());
                throw ex;
            }
        } else {
            loadTaskQueueInfo(oEnv, oCountUtil.sTaskQKey, oCountUtil);
        }

        // A supplied TransactionId must be derived from the CHANGE_COUNT_REQ_STATUS base
        // transaction, otherwise WMS00125 is thrown. An empty one passes here but is later filled
        // from the task queue or rejected in setDefaultsForCountRequest.
        if (!YFCObject.isVoid(oCountUtil.sTransactionId) && (!YFSWorkFlowManager.isBaseTransaction(oEnv, oCountUtil.sTransactionId, "CHANGE_COUNT_REQ_STATUS"))) {
            YFCException ex = new YFCException("WMS00125");
            ex.setAttribute("TransactionId", oCountUtil.sTransactionId);
            throw ex;
        }
        return oCountUtil;
    }

    /**
     * Set once a task queue row has been loaded. It stops reloads on later calls to the same
     * instance, and it tells checkIfCountRequestStatusValidInPipelinePickUpTran that the call came
     * from a task, where a status outside the pipeline is not an error.
     */
    private boolean bTaskQInfoLoaded = false;

    /**
     * Loads the task queue row by primary key and throws YDM00032 when none exists. The argument
     * only guards the load; the key actually used is oCountUtil.sTaskQKey, which holds the same
     * value at both shown call sites.
     */
    private void loadTaskQueueInfo(YFSContext oEnv, String sTaskQueueKey, WMSCountUtil oCountUtil) {
        if (!bTaskQInfoLoaded && !YFCObject.isVoid(sTaskQueueKey)) {
            oCountUtil.oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, oCountUtil.sTaskQKey);
            if (YFCObject.isNull(oCountUtil.oTaskQueue)) {
                YFCException ex = new YFCException("YDM00032");
                ex.setAttribute("TaskQKey", oCountUtil.sTaskQKey);
                throw ex;
            }
            bTaskQInfoLoaded = true;
        }
    }

    /**
     * This second call to loadTaskQueueInfo does nothing when the first already ran. With a task
     * queue, the transaction id always comes from the task queue, replacing any input value, and
     * the count request is taken from the task's data object only if none is set yet. Afterwards a
     * count request and a non-void transaction id are required, otherwise WMS00002 or WMS00063 is
     * thrown.
     */
    private void setDefaultsForCountRequest(YFSContext oEnv, WMSCountUtil oCountUtil) {
        loadTaskQueueInfo(oEnv, oCountUtil.sTaskQKey, oCountUtil);
        if (oCountUtil.oTaskQueue != null) {
            oCountUtil.sTransactionId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oCountUtil.oTaskQueue);
            if (YFCObject.isNull(oCountUtil.oCountRequest)) {
                oCountUtil.oCountRequest = (YFS_Count_Request) oCountUtil.oTaskQueue.getDataObject();
            }
        }

        if (YFCObject.isNull(oCountUtil.getCountRequest())) {
            YFCException ex = new YFCException("WMS00002");
            ex.setAttribute("Table", YFS_Count_RequestDBHome.getInstance().getTableName());
            throw ex;
        }

        if (YFCObject.isVoid(oCountUtil.sTransactionId)) {
            YFCException ex = new YFCException("WMS00063");
            ex.setAttribute("TransactionId", "");
            throw ex;
        }
    }

    private boolean checkIfCountRequestStatusValidInPipelinePickUpTran(YFSContext oEnv, WMSCountUtil oCountUtil) {
        YFS_Count_Request oCountRequest = (YFS_Count_Request) oCountUtil.getCountRequest();
        boolean bProceedWithCountStatusUpdates = true;
        // Asks the workflow manager whether the current status is a pickup status of this
        // transaction in the request's pipeline.
        bProceedWithCountStatusUpdates = YFSWorkFlowManager.isStatusInPipelinePickupTran(oEnv, oCountRequest.getPipeline_Key(), oCountUtil.sTransactionId, oCountRequest.getStatus());
        // A mismatch throws YDM00005 only for direct calls. When running from a task queue, the
        // method just returns false, so the caller skips the status change but still closes the
        // task.
        if ((!bProceedWithCountStatusUpdates) && (!bTaskQInfoLoaded)) {
            YFCException ex = new YFCException("YDM00005");
            ex.setAttribute("TransactionId", oCountUtil.getTransactionId());
            ex.setAttribute("Status", oCountRequest.getStatus());
            throw ex;
        }
        return bProceedWithCountStatusUpdates;
    }

    /**
     * Closes the task with bKeepTaskOpen false and no new task date. When changeStatus filled a
     * drop-status list, a workflow message built from it is passed along; otherwise the message is
     * null.
     */
    private void registerProcessCompletion(YFSContext oEnv, WMSCountUtil oCountUtil) {
        boolean bKeepTaskOpen = false;
        YTimestamp tNewTaskDate = null;
        YFSWorkFlowMessageData oWFMessageData = null;
        cat.debug("The Count Request Key is: " + oCountUtil.oCountRequest.getCount_Request_Key());
        // The list stays null when changeStatus was skipped or sDropStatus was preset, and it may
        // also be empty, so no message is built in those cases.
        if ((oCountUtil.colPipelineDropStatusList != null) && (oCountUtil.colPipelineDropStatusList.size() != 0)) {
            oWFMessageData = buildWorkFlowMessage(oEnv, "CountRequestKey", oCountUtil.oCountRequest.getCount_Request_Key(), oCountUtil.colPipelineDropStatusList);
        }
        YFSWorkFlowManager.registerProcessCompletion(oEnv, oCountUtil.oTaskQueue, bKeepTaskOpen, tNewTaskDate, oWFMessageData, false);
    }

    /**
     * Resolves the drop status without saving it. A preset sDropStatus is returned as is and no
     * drop-status list is built. Otherwise the workflow manager is asked for the drop status of
     * the current pickup status, using the base drop status and the request's data map as
     * condition data.
     */
    public String changeStatus(YFSContext oEnv, WMSCountUtil oCountUtil) {
        YFS_Count_Request oCountRequest = (YFS_Count_Request) oCountUtil.getCountRequest();
        if (YFCObject.isNull(oCountRequest)) {
            YFCException ex = new YFCException("WMS00002");
            ex.setAttribute("Table", YFS_Count_RequestDBHome.getInstance().getTableName());
            throw ex;
        }
        String sPickupStatus = oCountRequest.getStatus();
        /*
         * Reference is taken to the below String Object
         * as it is used later
        */
        String sDropStatus = oCountUtil.sDropStatus;
        if (YFCObject.isVoid(sDropStatus)) {
            YFSPipelineStatusStruct oPipelineDropStatus = null;
            // A fresh list is created before getDropStatus, which is given it through
            // getColPipelineDropStatusList(); registerProcessCompletion builds its message only if
            // this list is non-empty afterwards.
            oCountUtil.colPipelineDropStatusList = new ArrayList<YFSPipelineStatusStruct>();
            List colPipeline = null;
            Map CountRequestDataMap = oCountRequest.getCountRequestDataMap();
            YFCDataBuf oCountConditionDatBuf = new YFCDataBuf(CountRequestDataMap);
            //Gets the Dropstatus for the given Pick-up Status 
            oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(oEnv, sPickupStatus, oCountUtil.getTransactionId(), oCountUtil.getBaseDropStatus(), oCountConditionDatBuf, oCountRequest.getPipeline_Key(), oCountUtil.getColPipelineDropStatusList());
            sDropStatus = oPipelineDropStatus.sDropStatus;
            //Checking if the Drop Status is Void
            if (YFCObject.isVoid(sDropStatus)) {
                YFCException ex = new YFCException("YDM00031");
                ex.setAttribute("CountRequestKey", oCountRequest.getCount_Request_Key());
                ex.setAttribute("PipelineKey", oCountRequest.getPipeline_Key());
                ex.setAttribute("TransactionId", oCountUtil.sTransactionId);
                ex.setAttribute("Status", oCountRequest.getStatus());
                throw ex;
            }
        }
        return sDropStatus;
    }

    /*
     * The following Function updates the Count Request Table
     * And also raises the Entity Event
    */
    public void updateCountRequest(YFSContext oEnv, WMSCountUtil oCountUtil, String sStatus) {
        // The status is set on the in-memory request and saved with updateRecursive before the
        // freeze check and the event. This method raises the event regardless of bDontRaiseEvents.
        YFS_Count_Request oCountRequest = (YFS_Count_Request) oCountUtil.getCountRequest();
        oCountRequest.setStatus(sStatus);
        oCountRequest.updateRecursive();
        /*
         * Removing freeze on variances for status 2000 or 9000
        */
        if (YFCObject.equals(sStatus, "2000") || YFCObject.equals(sStatus, "9000")) {
            oCountRequest.removeFreezeOnVariances();
        }

        WMSEventBridge.raiseEntityEvent(oEnv, oCountRequest, oCountUtil.sTransactionId, "ON_SUCCESS", oCountRequest.getNode_Key());
    }

    /**
     * Wraps one drop status into workflow message data keyed by the given key name and value. Only
     * element 0 of the list is used, so the list must be non-empty. For example, key name
     * CountRequestKey and request key K give one line whose key map is {CountRequestKey=K}, with
     * entity key K.
     */
    public static YFSWorkFlowMessageData buildWorkFlowMessage(YFSContext oEnv, String sTableKeyDataType, String sTableKey, List colPipelineStatusStruct) {
        YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
        List colWorkFlowMessageLine = new ArrayList();
        YFSPipelineStatusStruct oStruct = null;
             oStruct = (YFSPipelineStatusStruct) colPipelineStatusStruct.get(0);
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

    /**
     * Serializes the request into a new document using the CountRequest child of the template.
     * CountVerified is set to Y only when the template asks for that attribute and the transaction
     * is COUNT_VERIFICATION_COMPLETE.
     */
    private YFCDocument getOutputDocument(YFS_Count_Request oCountRequest, YFCElement templateRootElem, String sTransactionId) {
        YFCDocument outDoc = YFCDocument.createDocument();
        YFCElement outElement = templateRootElem.getChildElement("CountRequest");
        YFCElement retelement = oCountRequest.getXML(outDoc, outElement, "CountRequest");
        if(outElement.hasAttribute("CountVerified") && YFCObject.equals(sTransactionId, "COUNT_VERIFICATION_COMPLETE")){
            retelement.setAttribute("CountVerified", "Y");
        }
        // The debug guard avoids building the element's string when debug logging is off.
        if (cat.isDebugEnabled()) cat.debug("Output of changeCountRequestStatus ---> " + retelement);
        outDoc.appendChild(retelement);
        return outDoc;
    }
}
