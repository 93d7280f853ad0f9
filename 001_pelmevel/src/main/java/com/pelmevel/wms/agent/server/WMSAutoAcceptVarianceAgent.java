/*
 * Processes one task-queue entry for a count request by accepting its count variance and then
 * advancing its status. It loads the task-queue row named in the execution message and registers
 * completion without further work when the row's count request is missing or already purgeable.
 * Otherwise it reads the reason code, reason text and optional node from the TransactionFilters
 * child of the message. It fetches the latest summary-task count results for that node, copies
 * them into the acceptVariance input, and then computes and saves the next count request status.
 * The environment, count util and count manager are instance fields that are reassigned on each
 * call that gets past the early returns; the status manager is created once per agent instance.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.count.WMSCountManager;
import com.pelmevel.wms.business.count.WMSCountStatusManager;
import com.pelmevel.wms.business.count.WMSCountUtil;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Iterator;

import org.w3c.dom.Document;

public class WMSAutoAcceptVarianceAgent extends YCPTaskQueueAgent {
   private static String className = WMSAutoAcceptVarianceAgent.class.getName();
   private static YFCLogCategory cat = YFCLogCategory.instance(className);
   /**
    * Built for each task; it carries the task-queue row, the count request and the status-change
    * flags into the status manager calls at the end of executeTask.
    */
   private WMSCountUtil oCountUtil = null;
   private WMSCountStatusManager oCountStatusManager = new WMSCountStatusManager();
   private WMSCountManager oCountManager = null;
   private YFSContext oEnv = null;

   public void executeTask(YFSEnvironment env, Document executionMessage) throws Exception {
      if (YFCLogUtil.isTimerEnabled()) {
         cat.beginTimer("AutoAcceptVarianceAgent-executeJob");
      }
      try {
         oEnv = (YFSContext) env;
         YFCDocument docTaskMessage = YFCDocument.getDocumentFor(executionMessage);
         YFCElement elemTaskMessage = docTaskMessage.getDocumentElement();
         // The row is selected using the keys in the message root; if none is found the method
         // returns without registering any process completion.
         YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, elemTaskMessage);
         if (oTq == null) {
            return;
         }
         // A null data object and a purgeable count request both end the task the same way:
         // completion is registered and nothing is accepted.
         YFS_Count_Request oCountRequest = (YFS_Count_Request) oTq.getDataObject();
         if (oCountRequest == null) {
            cat.debug("Looks like count request is already procesed :" + oTq.getData_Key());
            YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, false);
            return;
         }
         if (oCountRequest.canCountBePurged()) {
            cat.debug("Looks like count request is moved to purgable state:" + oCountRequest.getCount_Request_No());
            YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, false);
            return;
         }
         YFCElement elemTransactionFilters = elemTaskMessage.getChildElement("TransactionFilters");
         // Reason code and text are copied unchanged onto the acceptVariance input built below.
         String sReasonCode = elemTransactionFilters.getAttribute("ReasonCode");
         String sReasonText = elemTransactionFilters.getAttribute("ReasonText");
         String sNodeKey = elemTransactionFilters.getAttribute("Node");
         YFCDocument docAccept = YFCDocument.createDocument("CountRequest");
         YFCElement elemAccept = docAccept.getDocumentElement();
         elemAccept.setAttribute("CountRequestKey", oTq.getData_Key());
         elemAccept.setAttribute("ReasonCode", sReasonCode);
         elemAccept.setAttribute("ReasonText", sReasonText);
         oCountUtil = new WMSCountUtil(oEnv);
         oCountUtil.oTaskQueue = oTq;
         oCountUtil.setCountRequest(oCountRequest);
         String sCountRequestKey = oTq.getData_Key();
         if (cat.isDebugEnabled()) {
            cat.debug("REASON_CODE is:----------" + sReasonCode);
            cat.debug("REASON_CODE_TEXT is:----------" + sReasonText);
         }
         // An empty Node filter falls back to the count request's own node, so the result query
         // and the acceptVariance input use the same node.
         if (YFCObject.isVoid(sNodeKey)) {
            sNodeKey = oCountRequest.getNode_Key();
         }
         // Call getCountResultList API for getting the Summary Task
         YFCDocument docResListIn = YFCDocument.createDocument("CountResult");
         YFCElement elemResListIn = docResListIn.getDocumentElement();
         elemResListIn.setAttribute("LatestSummaryTask", "Y");
         elemResListIn.setAttribute("CountRequestKey", sCountRequestKey);
         elemResListIn.setAttribute("Node", sNodeKey);
         // Form the input for acceptVariance API
         elemAccept.setAttribute("Node", sNodeKey);
         // The status is not advanced through acceptVariance here; it is advanced explicitly by
         // the status manager after the call.
         elemAccept.setAttribute("ChangeStatus", "N");
         YFCElement countResultList = elemAccept.createChild("CountResultList");
         oCountManager = new WMSCountManager();
         YFCDocument docResListOut = oCountManager.getCountResultList(oEnv, docResListIn);
         YFCElement elemResListOut = docResListOut.getDocumentElement();
         if (cat.isDebugEnabled()) {
            cat.debug(" getCountResultList API  out put is:--" + elemResListOut.getString());
         }
         // The output is read two levels deep: each child of the root is a summary element, and
         // each of its children is a result imported into CountResultList. SummaryTaskId is
         // overwritten for every result, so the last result read sets it; two summaries holding
         // results from tasks A and then B leave SummaryTaskId as B's value.
         Iterator i = elemResListOut.getChildren();
         while (i.hasNext()) {
            YFCElement elemSum = (YFCElement) i.next();
            Iterator j = elemSum.getChildren();
            while (j.hasNext()) {
               YFCElement elemResult = (YFCElement) j.next();
               countResultList.importNode(elemResult);
               elemAccept.setAttribute("SummaryTaskId", elemResult.getAttribute("SummaryTaskId"));
            }
         }
         if (cat.isDebugEnabled()) {
            cat.debug(" In put to acceptvariance API is:--" + docAccept.getDocumentElement().getString());
         }
         oCountManager.acceptVariance(oEnv, docAccept);
         // Adds one to the accepted-variance statistic for each count request that reaches this
         // point.
         YFCStatisticsContextFactory.getContext().addToStatistic("NumCountRequestsForWhichVarianceAccepted",
               (double) 1);
         // Advance the count request status after accepting the variance
         oCountUtil.bDontRaiseEvents = true;
         oCountUtil.bDontValidatePickupStatus = false;
         oCountUtil.sBaseDropStatus = "2000";
         oCountUtil.sTransactionId = oTq.getTranId();
         // The status returned here is the value updateCountRequest saves, so the two calls must
         // run in this order.
         String sStatus = oCountStatusManager.changeCountRequestStatus(oEnv, oCountUtil);
         oCountStatusManager.updateCountRequest(oEnv, oCountUtil, sStatus);
      } finally {
         if (YFCLogUtil.isTimerEnabled()) {
            cat.endTimer("AutoAcceptVarianceAgent-executeJob");
         }
      }
   }
}
