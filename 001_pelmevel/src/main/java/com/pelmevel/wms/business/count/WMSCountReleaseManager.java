/*
 * Releases a count request by validating and defaulting its input XML, loading the request through
 * the WMS cache, generating its count tasks under one summary task, and then moving its status
 * through WMSCountStatusManager. Both releaseCountRequest overloads go through
 * processReleaseCountRequest; only the two-argument one builds an output document, through
 * getCountRequestOutDoc. Validation must run first, because it writes TransactionId,
 * TaskGranularity and TaskGenerationLevel back onto the input root element, and every later step
 * reads them from there. XML tracing is started only when a NO_TASKS_CREATED event is configured,
 * and it is ended in a finally block.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class WMSCountReleaseManager {

	
	/**
	 * Shared logger used for the processReleaseCountRequest timer, XML trace details and debug
	 * output.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountReleaseManager.class.getName());
	
 
 public WMSCountReleaseManager() {}
	
	/**
	 * Sets createBatch="Y" on the root element of the last document in the list only; a null or
	 * empty list is left untouched.
	 */
	public void massageDocumentList(List messagesList) {
		
		if( messagesList != null  && messagesList.size() > 0 ) {
			
			// For a list of three documents this reads index 2.
			Document taskQDoc = (Document)messagesList.get(messagesList.size() - 1); //last message in list.
			YFCDocument inpCrit = YFCDocument.getDocumentFor(taskQDoc);
			YFCElement lastTaskQElem = inpCrit.getDocumentElement();
			lastTaskQElem.setAttribute("createBatch" , "Y");
			
		} 
		
		
	}
	/**
	 * For an input count request, generate all the count tasks and move
	 * the status using the Workflow...
	 * 
	 * @param oCtx
	 * @param inDoc
	 */
	public YFCDocument releaseCountRequest(YFSContext oCtx, YFCDocument inDoc) {
		// Passes a null task queue, so the count request gets no queue and the
		// NumCountTasksCreated statistic is skipped.
		YFS_Count_Request oCountRequest = 
			processReleaseCountRequest(oCtx, inDoc, null);
		// inDoc here already carries the defaults written during validation, and it is used to
		// pick the output template for this API name.
		return getCountRequestOutDoc(oCtx, "releaseCountRequest", oCountRequest, inDoc);
	}
	
	/**
	 * For an input count request, generate all the count tasks and move
	 * the status using the Workflow...
	 * 
	 * @param oCtx
	 * @param inDoc
	 */
	public void releaseCountRequest(YFSContext oCtx, YFCDocument inDoc, YFS_Task_Queue oTq) {
		// The task-queue variant returns nothing; oTq is handed to the count request and to
		// WMSCountUtil, and it turns on the task-count statistic.
		processReleaseCountRequest(oCtx, inDoc, oTq);
	}


	/**
	 * Form the outDoc
	 * 
	 * @param oEnv The Environment object
	 * @param sAPIName The API name 
	 * @param oCountRequest The Count_Request object that is to be populated
	 * 						using the template retrieval...
	 * @return The outDoc for the given API..
	 */
	public static YFCDocument getCountRequestOutDoc(YFSContext oEnv, String sAPIName,
													YFS_Count_Request oCountRequest, YFCDocument inDoc)
	{
		 // Create a new api_document for the outDoc...
	     YFCDocument outDoc = YFCDocument.createDocument(oEnv.getYFCLocale());
	     // Stays null until one of the branches below builds the CountRequest element.
	     YFCElement outDocElem = null;
	     // Replaced with the count request's data map only in the branch without an input
	     // document.
	     Map sCountRequestDataBuf = new HashMap();

	     // If an input document is specified then append it to the template and get the template...
	     if (null != inDoc) 
	     {
	     	 // Appends this API's template to the input document so that a Template child can be
	     	 // read from it just below.
	     	 YCPTemplateManager.getInstance().appendTemplate
	     	 	(oEnv, sAPIName, inDoc);
	     	 
			 // A Template element without a CountRequest child passes null to getXML, the same as
			 // when there is no template at all.
			 YFCElement oTemplate = inDoc.getDocumentElement().getChildElement("Template");	     	 
			 if (null != oTemplate) 
			 {
			 	outDocElem = oCountRequest.getXML(outDoc, 
			 									  oTemplate.getChildElement("CountRequest"));
			 } 
			 else 
			 {
			 	outDocElem = oCountRequest.getXML(outDoc, null);			 	
			 }             
	     }
	     else 
	     {
	     	// Without an input document, the count request's own data map is passed when fetching
	     	// the API template.
	     	sCountRequestDataBuf = oCountRequest.getCountRequestDataMap();
	     	YFCDocument oTemplate = 
	     		YCPTemplateManager.getInstance().getAPITemplate
	     			(oEnv, sAPIName, null, sCountRequestDataBuf);
			outDocElem = getCountRequestXML(oEnv, oCountRequest, outDoc, oTemplate);
	     }
	         
	     // Once we have the element append it to the document...
	     outDoc.appendChild(outDocElem);	
         
         return outDoc;
	}

	/**
	 * Uses the template's root element when a template was found, otherwise asks getXML with a
	 * null template.
	 */
	private static YFCElement getCountRequestXML(YFSContext oEnv, YFS_Count_Request oCountRequest, YFCDocument outDoc, YFCDocument oTemplate) {
		YFCElement outDocElem = null;
		if (null != oTemplate) {
			outDocElem = oCountRequest.getXML(outDoc, oTemplate.getDocumentElement());
		}
		else {
			outDocElem = oCountRequest.getXML(outDoc, null);
		}
		return outDocElem;
	}

	/**
	 * Validate the input and set the defaults
	 * 
	 * @param oCtx
	 * @param inDoc
	 */
	private void validateInputsAndSetDefaults(YFSContext oCtx, YFCDocument inDoc) {

		// A null input fails with WMS00029 before any lookup is made.
		if( inDoc == null  ) {
			throw new YFCException("WMS00029");
		}
		YFCElement inDocElem = inDoc.getDocumentElement();
		// The request must be identified either by CountRequestKey or by both CountRequestNo and
		// Node.
		String countReqKey = inDocElem.getAttribute("CountRequestKey");
		
		// Either the CountRequestKey or both the Node and the CountRequestNo must be populated...
		if (YFCObject.isVoid(countReqKey)) {
			String countReqNumber = inDocElem.getAttribute("CountRequestNo");
			String nodeKey = inDocElem.getAttribute("Node");

			// The exception carries both values, and at least one of them is void.
			if (YFCObject.isVoid(countReqNumber) || YFCObject.isVoid(nodeKey)) {
				YFCException e = new YFCException("WMS00063");
				e.setAttribute("ContextNodeKey", nodeKey);
				e.setAttribute("CountRequestNo", countReqNumber);
				throw e;
			}
			
			// The document type is also an attribute that should be populated..
			// If none is specified then we find it to be a category 3..
			String docType = inDocElem.getAttribute("DocumentType");
			if (YFCObject.isVoid(docType)) {
				// The "3001" default is written back onto the element so that the later cache
				// lookup by number and node uses it.
				docType = "3001";
				inDocElem.setAttribute("DocumentType", docType);
			}
		}

		
		// Read before defaulting; granularity and generation level are overwritten below whenever
		// validation or a default sets them.
		String sTranId = inDocElem.getAttribute("TransactionId");
		String sTaskGranularity = inDocElem.getAttribute("TaskGranularity");
		String sTaskGenLev =  inDocElem.getAttribute("TaskGenerationLevel");
		
		// If TransactionId is not passed, it is determined from Count Request Status
		if (YFCObject.isVoid(sTranId)) {
			// countReqKey may be void when the request is identified by number and node; the cache
			// lookup below then falls back to CountRequestNo, Node and DocumentType.
			YFS_Count_Request oCountReq = 
				YFS_Count_RequestDBHome.getInstance().selectWithPK(oCtx, countReqKey);
			if (YFCObject.isVoid(oCountReq)) {
				String sCountReqNo= inDocElem.getAttribute("CountRequestNo");
				String sCountReqNode	= inDocElem.getAttribute("Node");
				String sDocType			= inDocElem.getAttribute("DocumentType");
				oCountReq = WMSFactory.getInstance().getCache(oCtx).
									getCountRequest(oCtx, countReqKey, 
													 sCountReqNo, sCountReqNode,
													 sDocType, true);
													 
				if(YFCObject.isVoid(oCountReq)) {
					YFCException e = new YFCException("WMS00002");
					e.setAttribute("CountRequestKey", countReqKey);
					throw e;
				}
			}
			String sPipelineKey = oCountReq.getPipeline_Key();
			// The allowed transactions come from the request's pipeline and current status; the
			// first one whose base key is one of the four task-creation transactions wins. If none
			// matches, sTranId stays void and is still written back.
			List tranList = YFSWorkFlowManager.getAllowedTransactions(oCtx,sPipelineKey,oCountReq.getStatus());
			List validTranList = new ArrayList();
			Iterator oIter = tranList.iterator();
			while(oIter.hasNext()) {
				YFS_Transaction oTran = (YFS_Transaction) oIter.next();
				String sBaseTransactionKey = oTran.getBase_Transaction_Key();
				if (	YFCObject.equals(sBaseTransactionKey,
						 				"CREATE_COUNT_TASKS_79") || 
						 				YFCObject.equals(sBaseTransactionKey,
										"CREATE_RECOUNT_TASKS_79") ||
						 				YFCObject.equals(sBaseTransactionKey,
						 				"CREATE_VARIANCE_TASKS_79") || 
						 				YFCObject.equals(sBaseTransactionKey,
										"CREATE_COUNT_TASKS") ){
					validTranList.add(oTran);
				}
			}
			if(validTranList.size() > 0 ) {
				YFS_Transaction oTran = (YFS_Transaction) validTranList.get(0);
				sTranId = oTran.getTranid();
			}
			inDocElem.setAttribute("TransactionId",sTranId);
		}
		// Validate transaction ID
		String sBaseTranKey = getBaseTransactionForTransaction(oCtx, sTranId);
		// The transaction must derive from one of these four base transactions, otherwise the
		// release fails with WMS00245.
		boolean bTruthValue = (YFSWorkFlowManager.isBaseTransaction(	oCtx, sTranId,
												"CREATE_COUNT_TASKS_79") ||
							YFSWorkFlowManager.isBaseTransaction(	oCtx, sTranId,
												"CREATE_RECOUNT_TASKS_79") ||
							YFSWorkFlowManager.isBaseTransaction(	oCtx, sTranId,
												"CREATE_VARIANCE_TASKS_79")||
							YFSWorkFlowManager.isBaseTransaction(	oCtx, sTranId,
												"CREATE_COUNT_TASKS"));							
		if (!bTruthValue) {
			YFCException e = new YFCException("WMS00245");
			e.setAttribute("TransactionId", sTranId);
			e.setAttribute("BaseTransactionKey", sBaseTranKey);
			throw e;
		}
		// Validate TaskGranularity and defaulting
		
		if(!YFCObject.isVoid(inDocElem.getAttribute("TaskGranularity")))
		{
			// May throw WMS00180; the value is read again afterwards for the check below.
			validateGranularity(oCtx,inDocElem,sBaseTranKey);
			sTaskGranularity = inDocElem.getAttribute("TaskGranularity");
		}
		else if(YFCObject.equals(sBaseTranKey, "CREATE_COUNT_TASKS_79"))
		{
			// Example: base CREATE_COUNT_TASKS_79 with no TaskGranularity defaults to REQUEST;
			// base CREATE_COUNT_TASKS gets no default here and fails just below.
			inDocElem.setAttribute("TaskGranularity", "REQUEST");
			sTaskGranularity="REQUEST";
		}
		else if(YFCObject.equals(sBaseTranKey, "CREATE_VARIANCE_TASKS_79"))
		{
			inDocElem.setAttribute("TaskGranularity", "VARIANCE");
			sTaskGranularity="VARIANCE";
		}
		else if(YFCObject.equals(sBaseTranKey, "CREATE_RECOUNT_TASKS_79"))
		{
			inDocElem.setAttribute("TaskGranularity", "REQUEST");
			sTaskGranularity="REQUEST";
		}
		
		// Reached with a void value only when no granularity was given and the base key has no
		// default.
		if (YFCObject.isVoid(sTaskGranularity) ) {
			YFCException e = new YFCException("WMS00180");
			e.setAttribute("TransactionId", sTranId);
			e.setAttribute("TaskGranularity", sTaskGranularity);
			e.setAttribute("CountRequestKey", countReqKey);
			throw e;
		}
		
		// Validate Task GenerationLevel and defaulting
		
		if(!YFCObject.isVoid(inDocElem.getAttribute("TaskGenerationLevel")))
		{
			// May throw WMS00181; the validated value is read back.
			validateGeneration(oCtx,inDocElem,sBaseTranKey);
			sTaskGenLev =  inDocElem.getAttribute("TaskGenerationLevel");
		}
		else if(YFCObject.equals(sBaseTranKey, "CREATE_COUNT_TASKS_79"))
		{
		    inDocElem.setAttribute("TaskGenerationLevel","ALL_LOCATIONS");
		    sTaskGenLev = "ALL_LOCATIONS";
		}
		else if(YFCObject.equals(sBaseTranKey, "CREATE_VARIANCE_TASKS_79"))
		{
		    inDocElem.setAttribute("TaskGenerationLevel","LOCATIONS_WITH_VARIANCE");
		    sTaskGenLev =  "LOCATIONS_WITH_VARIANCE";
		}
		else if(YFCObject.equals(sBaseTranKey, "CREATE_RECOUNT_TASKS_79"))
		{
			// A recount needs CreateTasksForLocationsWithVarianceOnly: "Y" gives
			// LOCATIONS_WITH_VARIANCE, and any other non-void value gives ALL_LOCATIONS.
			if (YFCObject.isVoid(inDocElem.getAttribute("CreateTasksForLocationsWithVarianceOnly"))) {
				YFCException e = new YFCException("WMS00063");
				e.setAttribute("CreateTasksForLocationsWithVarianceOnly", 
									null);
				e.setAttribute("CountRequestKey", countReqKey);
				e.setAttribute("TransactionId", "CREATE_RECOUNT_TASKS_79");
				throw e;
			}
			if (YFCObject.equals(inDocElem.getAttribute
				("CreateTasksForLocationsWithVarianceOnly"),
				"Y"))
			{
		    	inDocElem.setAttribute("TaskGenerationLevel","LOCATIONS_WITH_VARIANCE");
		    	sTaskGenLev = "LOCATIONS_WITH_VARIANCE";
			}
			else
			{
		    	inDocElem.setAttribute("TaskGenerationLevel","ALL_LOCATIONS");
		    	sTaskGenLev = "ALL_LOCATIONS";
			}
		}
		
		// Base CREATE_COUNT_TASKS with no TaskGenerationLevel ends here, since it has no default.
		if (YFCObject.isVoid(sTaskGenLev)) {
			YFCException e = new YFCException("WMS00181");
			e.setAttribute("TransactionId", sTranId);
			e.setAttribute("CountRequestKey", countReqKey);
			e.setAttribute("CreateTasksForLocationsWithVarianceOnly", 
						   inDocElem.getAttribute("CreateTasksForLocationsWithVarianceOnly"));
			e.setAttribute("TaskGenerationLevel", sTaskGenLev);
			throw e;
		}
		
		// Final range check; it is the only bound on levels given under CREATE_COUNT_TASKS, which
		// validateGeneration accepts without checking.
		if(	!YFCObject.equals(sTaskGenLev,"LOCATIONS_WITH_VARIANCE") &&
			!YFCObject.equals(sTaskGenLev,"ALL_LOCATIONS") )
		{
			YFCException e = new YFCException("WMS00181");
			e.setAttribute("TaskGenerationLevel", sTaskGenLev);
			throw e;
		}
	}

	/**
	 * Returns null when no transaction has this id, or when the id is void and the lookup returns
	 * nothing.
	 */
	private String getBaseTransactionForTransaction(YFSContext oCtx, String sTransaction) {
		YFS_Transaction oTransaction = 
			YFS_TransactionDBHome.getInstance().selectWithTranID(oCtx, sTransaction);
		String sBaseTransactionKey=null;
		if (!YFCObject.isVoid(oTransaction))
		{
			sBaseTransactionKey = oTransaction.getBase_Transaction_Key();
		}
		return sBaseTransactionKey;
	}

	/**
	 * Set the transaction id of the Count Request to the value passed in.
	 * Get the Count Request object. 
	 * 
	 * @param oCtx
	 * @param inDoc  Release Count Request Input Document
	 * @throws YFCException
	 * @return the count request object for which tasks have been generated
	 */
	private YFS_Count_Request processReleaseCountRequest(
			YFSContext oCtx,
			YFCDocument inDoc, 
			YFS_Task_Queue oTq) {
		
		// The matching endTimer is in the finally block, so the timer is closed on early returns
		// and on exceptions.
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("processReleaseCountRequest");
		}
		try 
		{
			// for tracing..
			YFCDocument traceDoc = YFCDocument.createDocument("Trace");
			// Collects the thread's trace messages through loadTraceXML; it is used only in debug
			// logging.
			YFCElement traceElem = traceDoc.getDocumentElement();
	
			// Validate inputs..
			validateInputsAndSetDefaults(oCtx, inDoc);

			// Get the transaction ID
			YFCElement inDocElem = inDoc.getDocumentElement();
			String sTranId = inDocElem.getAttribute("TransactionId");
			String sBaseTranKey = getBaseTransactionForTransaction(oCtx, sTranId);
			String sTranEvent = null;
			
			// Maps the base transaction to the event transaction; both CREATE_COUNT_TASKS and
			// CREATE_VARIANCE_TASKS map to CREATE_COUNT_TASKS, and any other key leaves it null.
			if (YFCObject.equals(sBaseTranKey, "CREATE_COUNT_TASKS_79"))	
			{
				sTranEvent = "CREATE_COUNT_TASKS_79";
			}
			
			if (YFCObject.equals(sBaseTranKey, "CREATE_VARIANCE_TASKS_79"))
			{
				sTranEvent = "CREATE_VARIANCE_TASKS_79";
			}
			
			if (YFCObject.equals(sBaseTranKey, "CREATE_RECOUNT_TASKS_79"))
			{
				sTranEvent = "CREATE_RECOUNT_TASKS_79";				
			}
			if (YFCObject.equals(sBaseTranKey, "CREATE_COUNT_TASKS") || 
				YFCObject.equals(sBaseTranKey,	"CREATE_VARIANCE_TASKS") ){
				sTranEvent = "CREATE_COUNT_TASKS";
			}
			YFSEventManager oEventManager = new YFSEventManager();
			// XML tracing starts only if a NO_TASKS_CREATED event must be raised for this
			// transaction.
			boolean bTruthValue = oEventManager.isRaiseEventReqd(oCtx, sTranEvent,
								"NO_TASKS_CREATED");
			if (bTruthValue) {
				YFCLogCategory.startXMLTrace();
			}
	
			// Get the Count Request object from the cache
			YFS_Count_Request oCountRequest = 
				WMSFactory.getInstance().getCache(oCtx).getCountRequest(oCtx, inDocElem
						.getAttribute("CountRequestKey"), 
						inDocElem.getAttribute("CountRequestNo"), 
						inDocElem.getAttribute("Node"), 
						inDocElem.getAttribute("DocumentType"), true);
						
			// The validated values are pushed onto the count request before tasks are generated,
			// since generation runs from the request object.
			oCountRequest.setTransactionId(inDocElem.getAttribute("TransactionId"));
			oCountRequest.setTaskGranularity(inDocElem.getAttribute("TaskGranularity"));
			oCountRequest.setTaskGenerationLevel(inDocElem.getAttribute("TaskGenerationLevel"));
			
			oCountRequest.setTaskQueue(oTq);
			
			// A request that is not in a pick-up status is returned without creating tasks or
			// changing its status; only its status is traced.
			if (!oCountRequest.isValidPickUpStatus()) {
				cat.xmltrace("Count_Request" + oCountRequest.getStatus());
				cat.xmlTraceDetail("Status", oCountRequest.getStatus());
				return oCountRequest;
			}
	
			// Get the summary task..
			YFS_Task oSummaryTask = oCountRequest.getSummaryTaskObject();
			cat.xmltrace("Count_Request");
			cat.xmlTraceDetail("Count_Request_Key", oCountRequest.getCount_Request_Key());
			
	
			// Generate Count Tasks...
			List taskList = oCountRequest.generateTasks();
			cat.debug("Trace Elment:: " + traceElem);
				
			// The summary task is created first, then each child task in list order.
			if (taskList.size() > 0) {
				// Create a summary task
				oSummaryTask.createTask();
				Iterator itr = taskList.iterator();
				while (itr.hasNext()) {
					YFS_Task oChildTask = (YFS_Task)itr.next();
					oChildTask.createTask();				
				}
				// Counted only for task-queue-driven releases.
				if (oTq != null) {
					YFCStatisticsContextFactory.getContext().
												addToStatistic("NumCountTasksCreated", 
															   taskList.size());
				}
				// Marks tasks as available for the request's node once any task exists.
				YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization
									(oCtx, oCountRequest.getNode_Key(), true);
			}
			// Configures the status change: events are suppressed, pick-up status is still
			// validated, and the transaction and task queue are passed through.
			WMSCountUtil oCountUtil = new WMSCountUtil(oCtx);
			oCountUtil.setCountRequest(oCountRequest);
			oCountUtil.bDontRaiseEvents = true;
			oCountUtil.bDontValidatePickupStatus = false;
			oCountUtil.sTransactionId = inDocElem.getAttribute("TransactionId");
			oCountUtil.oTaskQueue = oTq;			
			WMSCountStatusManager oCountStatusManager = new WMSCountStatusManager();
			// The new status is computed first and then persisted to the request.
			String sStatus = oCountStatusManager.changeCountRequestStatus(oCtx, oCountUtil);
			oCountStatusManager.updateCountRequest(oCtx, oCountUtil, sStatus);
			// The entity event is raised only when generation produced no tasks.
			if (taskList.size() == 0){
				oCountRequest.raiseEntityEvent();
			}
			loadTraceXML(traceElem);
			cat.debug("Trace Elment 11:: " + traceElem);
			
			return oCountRequest;
		}
		finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("processReleaseCountRequest");
			}
			// Called on every path, including when startXMLTrace was not called.
			YFCLogCategory.endXMLTrace();
		}		
	}

	/**
	 * Copies every child of the thread's trace XML into traceElem; does nothing when no trace
	 * exists.
	 */
	private void loadTraceXML(YFCElement traceElem) {
		YFCElement countTraceElem = YFCLogCategory.getTraceXML();
		if (countTraceElem != null) {
			Iterator i = countTraceElem.getChildren();
			while (i.hasNext())
			{
				YFCElement logMsgElem = (YFCElement)i.next();
				traceElem.importNode(logMsgElem);
			}
		}
	}

	/**
	 * Rules for an explicit granularity: CREATE_COUNT_TASKS_79 needs REQUEST,
	 * CREATE_VARIANCE_TASKS_79 needs VARIANCE, and CREATE_RECOUNT_TASKS_79 accepts REQUEST or
	 * VARIANCE. CREATE_COUNT_TASKS and any other base key accept any value. Example: a recount
	 * with VARIANCE passes, while COUNT_79 with VARIANCE throws WMS00180.
	 */
	private void validateGranularity(YFSContext oCtx, YFCElement inDocElem, String sBaseTranKey) {
		boolean valid = true;
		String sInputTaskGranularity = inDocElem.getAttribute("TaskGranularity");
		if (!YFCObject.isVoid((inDocElem.getAttribute("TaskGranularity")))){
			if(YFCObject.equals(sBaseTranKey,"CREATE_COUNT_TASKS_79") 
					 && !YFCObject.equals(sInputTaskGranularity,"REQUEST") )
			{
				valid = false;
			}						
			if(YFCObject.equals(sBaseTranKey,"CREATE_VARIANCE_TASKS_79") 
					 && !YFCObject.equals(sInputTaskGranularity,"VARIANCE") ) 
			{
				valid = false;
			}
			if(YFCObject.equals(sBaseTranKey,"CREATE_RECOUNT_TASKS_79") 
					 && ( !YFCObject.equals(sInputTaskGranularity,"REQUEST")	&&		
						  !YFCObject.equals(sInputTaskGranularity,"VARIANCE") ) ) 
			{
				valid = false;
			}
			// Overrides any earlier failure, although the base key can only match one branch.
			if(YFCObject.equals(sBaseTranKey, "CREATE_COUNT_TASKS")){
				valid = true;	
			}
		}
		if( valid == false) {
			YFCException e = new YFCException("WMS00180");
			e.setAttribute("TaskGranularity", sInputTaskGranularity);
			e.setAttribute("CountRequestKey", inDocElem.getAttribute("CountRequestKey"));
			throw e;
		}
	}

	/**
	 * Rules for an explicit generation level: CREATE_COUNT_TASKS_79 needs ALL_LOCATIONS,
	 * CREATE_VARIANCE_TASKS_79 needs LOCATIONS_WITH_VARIANCE, and a recount accepts either.
	 * CREATE_COUNT_TASKS and other base keys accept anything, leaving the later range check as the
	 * only bound.
	 */
	private void validateGeneration(YFSContext oCtx, YFCElement inDocElem, String sBaseTranKey) 
	{
		boolean valid = true;
		String sInputTaskGenerationLevel = inDocElem.getAttribute("TaskGenerationLevel");
		if (!YFCObject.isVoid((inDocElem.getAttribute("TaskGenerationLevel")))){
			if( YFCObject.equals(sBaseTranKey,"CREATE_COUNT_TASKS_79") 
				&& !YFCObject.equals( sInputTaskGenerationLevel,"ALL_LOCATIONS" ))
			{
				valid = false;
			}						
			if( YFCObject.equals(sBaseTranKey,"CREATE_VARIANCE_TASKS_79") && 
				!YFCObject.equals(sInputTaskGenerationLevel,"LOCATIONS_WITH_VARIANCE" ) )
			{
				valid = false;
			}
			if(YFCObject.equals(sBaseTranKey,"CREATE_RECOUNT_TASKS_79") && 
			  (!YFCObject.equals(sInputTaskGenerationLevel,"ALL_LOCATIONS") && 			
			   !YFCObject.equals(sInputTaskGenerationLevel,"LOCATIONS_WITH_VARIANCE") )) 
			{
				valid=false;
			}
			if(YFCObject.equals(sBaseTranKey, "CREATE_COUNT_TASKS")){
				valid = true;	
			}
		}
		// Example: base CREATE_VARIANCE_TASKS_79 with ALL_LOCATIONS reaches here with valid false
		// and throws WMS00181.
		if( valid == false) {
			YFCException e = new YFCException("WMS00181");
			e.setAttribute("TaskGenerationLevel", sInputTaskGenerationLevel);
			e.setAttribute("CountRequestKey", inDocElem.getAttribute("CountRequestKey"));
			throw e;
		}
	}

	}
