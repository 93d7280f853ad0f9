/*
 * Adapts generic warehouse task handling to count tasks by overriding the task proxy hooks for
 * change, completion, cancellation, in-progress registration, batching and create-time validation.
 * A summary task stands for a whole count request, so completing or cancelling one moves the
 * request's status through WMSCountStatusManager. Completing an ordinary count task instead
 * gathers its consolidated count records and passes them to WMSCountManager as a recorded count
 * result. Registering a task in progress first looks up the execution exception named by the
 * task's hold reason code; checkForException leaves it in two instance fields that
 * registerTaskInProgress reads right after, so those calls must stay in that order. Batching uses
 * a count-specific batcher and a dummy equipment type built around an infinite-capacity location
 * size.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbclasses.YFS_Execution_ExceptionDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.task.WMSTaskBatcherImpl;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.wms.customdb.YFS_CustomCountDBHome;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSCountTaskProxyImpl extends WMSTaskProxyImpl {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountTaskProxyImpl.class);
	/**
	 * Set to true by checkForException and read by registerTaskInProgress immediately after,
	 * together with _oExecException; the pair carries the lookup result between those two private
	 * methods.
	 */
	private boolean _bTaskHasException = false;
	/**
	 * The execution exception row matched by the hold reason code; null until checkForException
	 * finds a row.
	 */
	private YFS_Execution_Exception _oExecException;
	/**
	 * Names of task fields, each mapped to "Y", that this proxy reports through
	 * getPreventedFieldMap; they cover receipt, shipment, wave, order, count request and source
	 * location or LPN identifiers. The map is static and filled once when the class loads, so
	 * every instance returns the same map object.
	 */
	private static Map preventedFieldsMap;
	static{
		preventedFieldsMap = new HashMap();
		preventedFieldsMap.put("ReceiptHeaderKey","Y");
        preventedFieldsMap.put("SegmentType","Y");
        preventedFieldsMap.put("WaveNo","Y");
        preventedFieldsMap.put("ShipmentNo","Y");
        preventedFieldsMap.put("ShipmentKey","Y");
        preventedFieldsMap.put("ShipmentContainerKey","Y");
        preventedFieldsMap.put("OrderHeaderKey","Y");
        preventedFieldsMap.put("OrderNo","Y");
        preventedFieldsMap.put("OrderReleaseKey","Y");
        preventedFieldsMap.put("ReleaseNo","Y");
        preventedFieldsMap.put("PrimeLineNo","Y");
        preventedFieldsMap.put("SubLineNo","Y");
        preventedFieldsMap.put("OrderLineKey","Y");
        preventedFieldsMap.put("CountRequestNo","Y");
        preventedFieldsMap.put("CountRequestKey","Y");
        preventedFieldsMap.put("SourceAisle","Y");
        preventedFieldsMap.put("SourceLocationId","Y");
        preventedFieldsMap.put("SourceZoneId","Y");
        preventedFieldsMap.put("SourceLPNNo","Y");
        preventedFieldsMap.put("SourceLPNType","Y");
	}
	
	/**
	 * Returns the shared static map itself, so a caller that modifies it changes it for all
	 * instances.
	 */
	@Override
	public Map getPreventedFieldMap() {
	    return preventedFieldsMap;
	}
	/**
	 * Clears product class and unit of measure on the task according to the input before the
	 * superclass applies the change, so the superclass works with the cleared values.
	 */
	@Override
	public YFS_Task changeTaskProxy(YFSContext oEnv, YFS_Task oTask, YFCDocument inDoc) {
		massageInput(oTask, inDoc);
		return super.changeTaskProxy(oEnv, oTask, inDoc);
	}
	/**
	 * Acts only when the input root has an Inventory child. If that child has no ItemId, or a void
	 * one, both product class and unit of measure on the task are blanked; for example Inventory
	 * with ItemId "" clears both. If an ItemId is given but the task has no unit of measure, only
	 * the product class is blanked, and if both are present the task is left unchanged.
	 */
	private void massageInput(YFS_Task oTask, YFCDocument inDoc) {
		cat.beginTimer("massageInput");
		YFCElement inventoryElem = null;
		String itemId = null;
		YFCElement inpElem = inDoc.getDocumentElement();
		if (inpElem.getChildElement("Inventory") != null){
			inventoryElem = inpElem.getChildElement("Inventory");
			if (inventoryElem.hasAttribute("ItemId")) {
				itemId = inventoryElem.getAttribute("ItemId");
			}
			if(YFCObject.isVoid(itemId)){
			 	oTask.setProduct_Class("");
			 	oTask.setUnit_Of_Measure("");
			}else if(YFCObject.isVoid(oTask.getUnit_Of_Measure())){
					oTask.setProduct_Class("");
			}
		}
		cat.endTimer("massageInput");
	}
	/*
	 * If Executing a Summary Task, complete the Count Request
	 * If the task being completed is a record count task, consolidate and record the count results.
	 * 
	 */
	@Override
	public void registerTaskCompletionProxy(YFSContext oEnv, YFS_Task oTask,YFCElement root) {
		// For a summary task the count request is loaded (WMS00108 if missing) and moved with the
		// first allowed transaction based on COUNT_TASKS_COMPLETE; when no such transaction is
		// allowed from the request's current status, the request is left as is. Any other task
		// records its results unless it is a multi-user subtask, which only logs. Both paths end
		// by registering completion on the task.
		if (YFCLogUtil.isDebugEnabled()){
			cat.debug("Is this a summary task?" + oTask.getIs_Summary_Task());
		}
		if(YFCObject.equals(oTask.getIs_Summary_Task(), "Y")){
			YFS_Count_Request oCountRequest = getCountRequest(oEnv, oTask);
			String sTranId = getTransactionForCountTaskComplete(oEnv, oCountRequest);
			cat.debug("The TransactionId is:"+sTranId);
			if(!YFCObject.isVoid(sTranId)){
				// The util carries the request and transaction id to the status manager, with
				// events suppressed and pickup status validated. changeCountRequestStatus returns
				// the drop status that updateCountRequest then receives, so the two calls must
				// stay in this order.
				WMSCountUtil oCountUtil = new WMSCountUtil(oEnv);
				WMSCountStatusManager oCountStatusMgr = new WMSCountStatusManager();
				oCountUtil.oCountRequest = oCountRequest;
				oCountUtil.bDontRaiseEvents = true;
				oCountUtil.bDontValidatePickupStatus = false;
				oCountUtil.sTransactionId = sTranId;
				String sDropStatus = oCountStatusMgr.changeCountRequestStatus(oEnv, oCountUtil);
				oCountStatusMgr.updateCountRequest(oEnv, oCountUtil, sDropStatus);
			}
		}else{
			cat.debug("oTask: " + oTask.getTask_Id());
			// root is read only on this branch, so a null root is usable only for summary tasks.
			if (YFCCommon.isVoid(oTask.getAssigned_To_User_Id())){
				oTask.setAssigned_To_User_Id(root.getAttribute("AssignedToUserId"));
			}
			oTask.setInternal_App("Y");
			if(oTask.isMultiUserSubTask()){
				cat.debug("oTaskType: " + oTask.getTask_Type());
				cat.debug("oTask is parent: " + oTask.getIs_Parent());
			}else{
				processCountRecordResults(oEnv, oTask);
			}		
		}
		oTask.registerTaskCompletion();
	}
	/**
	 * Handles summary tasks only, through the full completion path with a null root, which that
	 * path does not read; for any other task this method does nothing, so no completion is
	 * registered.
	 */
	@Override
	public void registerTaskCompletionProxyNoValidations(YFSContext oEnv, YFS_Task oTask) {
		if (YFCLogUtil.isDebugEnabled()){
			cat.debug("Is this a summary task?" + oTask.getIs_Summary_Task());
		}
		if(YFCObject.equals(oTask.getIs_Summary_Task(), "Y")){
			registerTaskCompletionProxy(oEnv, oTask, null);
		}
	}
	
	/**
	 * Reads the consolidated count records for the task and hands them to WMSCountManager, after
	 * WMSCountsManager builds them into a recordCountResult input. The early return needs both an
	 * empty list and an existing count result row for this task; because of the short-circuit, the
	 * result table is queried only when the list is empty. An empty list with no prior result
	 * still goes on to record a result.
	 */
	private void processCountRecordResults(YFSContext ctx, YFS_Task oTask) {
		//Get the list of records counted.
		List consolidatedCounts = YFS_CustomCountDBHome.getInstance().getConsolidatedCountRecordsForTask(ctx, oTask);
		cat.debug("consolidatedCounts.size(): " + consolidatedCounts.size());
		//Nothing counted and count results already recorded for this task: return immediately.
		if(consolidatedCounts.size() == 0 && doesCountResultAlreadyExists(ctx, oTask)){
			return;
		}else{
			YFCDocument inDoc = WMSCountsManager.prepareInputXMLForRecordCountResult(ctx, oTask, consolidatedCounts);
			YFCElement inElem = inDoc.getDocumentElement();
			cat.debug("recordCountResult i/p: " + inElem);
			WMSCountManager oMgr = new WMSCountManager();
			oMgr.recordCountResult(ctx, inDoc);
		}
	}
	/**
	 * True when at least one count result row carries this task's TASK_ID.
	 */
	private boolean doesCountResultAlreadyExists(YFSContext ctx, YFS_Task oTask){
		PLTQueryBuilder sWhere = getWhereClauseForCountResult(oTask);
		int result = YFS_Count_ResultDBHome.getInstance().countWithWhere(ctx, sWhere);
		return (result > 0);
				
	}
	/**
	 * Builds a single TASK_ID equality condition from the task's id.
	 */
	PLTQueryBuilder getWhereClauseForCountResult(YFS_Task oTask){
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("TASK_ID", "=", oTask.getTask_Id());
		return bldr;
	}
	/**
	 * Marks the task as internal app only when it is in progress, then cancels it through
	 * cancelTask, which also cancels the count request for summary tasks.
	 */
	@Override
	public void cancelTaskProxy(YFSContext oEnv, YFS_Task oTask) {
		if (YFCLogUtil.isDebugEnabled()){
			cat.debug("******** cancelTaskProxy called for Task Id: " + oTask.getTask_Id() + " *******");
		}

		if(oTask.isTaskInProgressStatus()){oTask.setInternal_App("Y");}
        cancelTask(oTask,oEnv);
        
	}
	
	/*
	 * This method cancels the task and, if the task being canceled
	 * is a summary task, also cancels the count request.
	 */
	private void cancelTask(YFS_Task oTask, YFSContext oEnv){
        //Cancel Task
        cat.debug("Task:: "+oTask.getTask_Id()+":: isSummaryTask-->"+isSummaryTask(oTask));
        // For a summary task the count request is cancelled first; the task itself is cancelled in
        // either case.
        cat.debug("Inside cancelTask.. count.");            
        if(isSummaryTask(oTask)){
        	updateCountRequest(oTask, "CANCEL",oEnv);
        }
        oTask.cancelTask();
    }
	
	
	/**
	 * Cancel the count request of the summary task, unless its status is already 9000
	 * or it is flagged as being cancelled via cancel count request.
	 */
	private void updateCountRequest(YFS_Task oSummaryTask, String sOperation, YFSContext oEnv){
		
		String status=oSummaryTask.getTask_Status();
		cat.debug("Summary Task Status:..."+oSummaryTask.getTask_Status());
		if(YFCObject.equals(status,"9000")){
			cat.debug("Summary Task is cancelld..");
		}
		YFS_Count_Request oCountRequest = getCountRequest(oSummaryTask,oEnv);
		cat.debug("CR KEY::"+oCountRequest.getCount_Request_Key());
		
		// CANCEL_COUNT_REQUEST is read as a loose attribute on the request; a missing value, or
		// any value other than Y ignoring case, leaves the flag false.
		String cancelViaCancelCntReqFlag = (String) oCountRequest.getAttribute("CANCEL_COUNT_REQUEST");    		
        
		boolean bCancelViaCancelCntReqFlag = false;
        if (cancelViaCancelCntReqFlag != null)         
        {        	        	
        	bCancelViaCancelCntReqFlag = cancelViaCancelCntReqFlag.equalsIgnoreCase("Y");
        }

		// Nothing is sent when the request is already at 9000 or the flag is set; otherwise a
		// status change input with base drop status 9000 is built and applied.
		if(YFCObject.equals(oCountRequest.getStatus(), "9000") || bCancelViaCancelCntReqFlag)
			return;
		
		cat.debug("Canceling the Count Request: " + oCountRequest.getCount_Request_No());
		YFCDocument inpDoc = prepareDocumentForChangeCountRequestStatus(oCountRequest);
		WMSCountStatusManager oCntStatusManager = new WMSCountStatusManager();
		oCntStatusManager.changeCountRequestStatus(oEnv, inpDoc);
	}
	/*
	 *This method prepares XML for the input to changeCountRequestStatus.
	 *TODO: replace hard coded values with static constants
	 */
	private YFCDocument prepareDocumentForChangeCountRequestStatus(YFS_Count_Request oCountRequest){
		// Identifies the request by key, number, document type and node key, and asks the
		// CHANGE_COUNT_REQ_STATUS transaction to drop it to 9000 with out-of-sequence updates
		// accepted.
		YFCDocument inDoc = YFCDocument.createDocument("changeCountRequestStatus");
		YFCElement rootElement = inDoc.getDocumentElement();
		rootElement.setAttribute("CountRequestKey",oCountRequest.getCount_Request_Key());
		rootElement.setAttribute("CountRequestNo",oCountRequest.getCount_Request_No());
		rootElement.setAttribute("DocumentType",oCountRequest.getDocument_Type());
		rootElement.setAttribute("Node",oCountRequest.getNode_Key());
		rootElement.setAttribute("BaseDropStatus", "9000");
		rootElement.setAttribute("TransactionId", "CHANGE_COUNT_REQ_STATUS");
		rootElement.setAttribute("AcceptOutOfSequenceUpdates", "Y");				
		return inDoc;
	}
	
	
	/*
	 * This method gets the count request associated with the task oSummaryTask
	 */
	private YFS_Count_Request getCountRequest(YFS_Task oSummaryTask,YFSContext oEnv){
		
		// Looks the request up in the per-context transaction cache by the summary task's key,
		// number, node and document type, and returns it as is, without the null check done by the
		// other overload.
		String sCountRequestKey = oSummaryTask.getCount_Request_Key();
		String sCountRequestNo = oSummaryTask.getCount_Request_No();
		String sNode = oSummaryTask.getNode_Key();
		String sDocType = oSummaryTask.getDocument_Type();
		
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
		return cache.getCountRequest(oEnv, sCountRequestKey, sCountRequestNo, sNode, sDocType, false);
	}
	/*
	  * Return true if the task is a summary task
	  */
	 protected boolean isSummaryTask(YFS_Task oTask){
		 // Only the exact value Y counts; null or any other value means not a summary task.
		 return (YFCObject.equals(oTask.getIs_Summary_Task(), "Y"));
		 
	 }
	 /*
	  * This method wraps the registerTaskInProgress() method.
	  * It validates its input and then does exception management
	  * before registering task-in-progress.
	  * 
	  * @param oTask - The YFS_Task object wrapper around database row.
	  * @param root - Element that contains task xml. Same as oTask, except in XML format. 
	  */
	 @Override
	 public void registerTaskInProgressProxy(YFSContext oEnv, YFS_Task oTask,YFCElement root) {
		 // A null root is rejected with WMS00029 before a null task is rejected with YCP0147, so
		 // when both are null the root error is the one reported.
		 cat.debug("Inside: registerTaskInProgressProxy");
		 if(YFCObject.isNull(root)){
	            YFCException ex = new YFCException("WMS00029");
	            throw ex;
	        }

	        if(YFCObject.isNull(oTask)){
	            YFCException ex = new YFCException("YCP0147");
	            throw ex;
	        }
	        
	        registerTaskInProgress(oEnv, oTask, root);
	 }
	 /*
	  * Helper method. Registers the task in progress, unless the task has an
	  * execution exception: a SKIP exception skips the task execution, any
	  * other exception type is thrown.
	  */
	 private void registerTaskInProgress(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		 	// The task returned by readXML is passed as the original: checkForException takes the
		 	// hold reason code from oTask and the node key from that returned task.
		 	YFS_Task oOriginalTask = oTask.readXML(root);
		 	
	        checkForException(oEnv, oTask, oOriginalTask); //goes to DB.
	        
	        if(_bTaskHasException){
	        	// A SKIP exception diverts to skipTaskExecution and returns without registering in
	        	// progress. Any other type throws WMS00179 carrying the code, the type and
	        	// operation COUNT. Without an exception the task is simply registered in progress.
	        	if(YFCObject.equals(_oExecException.getException_Type(), "SKIP")){
	        		skipTaskExecution(oEnv, oTask, _oExecException);
	        		return;
	        	}else{
	        		YFCException ex = new YFCException("WMS00179");
	        		ex.setAttribute("ExceptionCode", _oExecException.getException_Code());
	        		ex.setAttribute("ExceptionType", _oExecException.getException_Type());
	        		ex.setAttribute("OPERATION", "COUNT");
	        		throw ex;
	        	}
	        }
	        oTask.registerTaskInProgress();
	    }
	 /*
	     *  Records the execution exception matching the task's hold reason code, if any.
	     */
	    private void checkForException(YFSContext oEnv, YFS_Task oCurrentTask, YFS_Task oOriginal){
	        
	        // A void hold reason code means no exception and leaves both fields untouched. A
	        // non-void code must match an execution exception row for the node, or else WMS00002
	        // is thrown naming the table, code and node.
	        String sExceptionCode = oCurrentTask.getHold_Reason_Code();
	        
	    	if(YFCObject.isVoid(sExceptionCode)){
	    		return;
	    	}
	        YFS_Execution_Exception oExecExcep = getExecutionException(oEnv, sExceptionCode, oOriginal.getNode_Key());
	        
	        if(YFCObject.isNull(oExecExcep)){
		            YFCException ex = new YFCException("WMS00002"); //DB table does not contain the given primary key.
		            ex.setAttribute("TableName", YFS_Execution_Exception.getTableCode());
		            ex.setAttribute("ExceptionCode",sExceptionCode);
		            ex.setAttribute("Node",oOriginal.getNode_Key());
		            throw ex;
        	}
	        
	        _bTaskHasException = true;
	        _oExecException = oExecExcep;
	      
		}
	    	
	    /**
	     * Selects one execution exception row by exception code and node key; null when none
	     * matches.
	     */
	    private YFS_Execution_Exception getExecutionException(YFSContext oEnv,
	    			String sExceptionCode, String sNode) {
	        PLTQueryBuilder sWhere = getWhereClauseForExecExcep(sExceptionCode,sNode);
	        return YFS_Execution_ExceptionDBHome.getInstance().selectWithWhere(oEnv, sWhere);
	     }

	     /**
	      * Both conditions are joined with AND, so a code defined only for another node does not
	      * match.
	      */
	     PLTQueryBuilder getWhereClauseForExecExcep(String sExceptionCode,String sNode){
	         PLTQueryBuilder bldr = new PLTQueryBuilder(); 
	         bldr.appendString("EXCEPTION_CODE", "=", sExceptionCode);
	         bldr.appendAND();
	         bldr.appendString("NODE_KEY", "=",sNode);
	         return bldr;
	    } 
	    
	    
	    /*
	     *   Returns the YFS_Count_Request object Containing the given count_request_key. 
	     *   TODO: This is a repetition of existing code. Try to reuse that code.
	     */
	    private YFS_Count_Request getCountRequest(YFSContext oEnv,
				YFS_Task oTask) {
	    		
	    	// Looks the request up by key alone, with number, node and document type null, and
	    	// throws WMS00108 with the key when it is not found, so summary completion never
	    	// proceeds without a request.
	    	YFS_Count_Request oCountRequest = WMSFactory.getInstance().getCache(oEnv).getCountRequest(oEnv, oTask.getCount_Request_Key(),null,null,null, false);
	    		
	        if(oCountRequest == null ){
	        	YFCException e= new YFCException("WMS00108");
	        	e.setAttribute("CountRequestKey",oTask.getCount_Request_Key());
	        	throw e;
	        }
	    
	    	return oCountRequest;
		}
	    	
	    /**
	     * Asks the workflow manager for the transactions allowed from the request's current status
	     * in its pipeline and returns the id of the first one, in list order, whose base
	     * transaction is COUNT_TASKS_COMPLETE. Returns null when none matches, which makes summary
	     * completion skip the status change.
	     */
	    private String getTransactionForCountTaskComplete(YFSContext oEnv, YFS_Count_Request oCountRequest){
	    	String sBaseTranKey = null;
	    	List allowedTransactionList = YFSWorkFlowManager.getAllowedTransactions(oEnv, oCountRequest.getPipeline_Key(), oCountRequest.getStatus());
    		for (Iterator itr = allowedTransactionList.iterator();itr.hasNext();){
    			YFS_Transaction oTran = (YFS_Transaction) itr.next();
    			if(YFCObject.equals(oTran.getBase_Transaction_Key(), "COUNT_TASKS_COMPLETE")){
    				sBaseTranKey = oTran.getTranid();
    				break;
    			}
    		}
	        return sBaseTranKey;
	    }
	    
	    /**
	     * Count tasks are batched by WMSCountTaskBatcherImpl; a new instance is made on each call.
	     */
	    @Override
	    protected WMSTaskBatcherImpl getTaskBatcherImpl() {
	    	return new WMSCountTaskBatcherImpl();
	    }
	    
	    /**
	     * Every count batch gets the same kind of dummy equipment type, sized by an
	     * infinite-capacity location size. The first such size in locationSizes is used. When none
	     * exists, a dummy one for the batch rule's organization code is made and appended to the
	     * caller's list, so the list grows by one as a side effect.
	     */
	    @Override
	    protected YFS_Equipment_Type getEquipmentType(List locationSizes, YFS_Batch_Rule oBatchRule) {
	    	YFSContext ctx=(YFSContext)oBatchRule.getDBContext();
	    	String sNode= oBatchRule.getOrganization_Code();
	    	//check if the locationSizes
	    	//contains any location size of infinite capacity.
	    	YFS_Location_Size oInfiniteSizeLocation = getInfiniteSizeLocation(locationSizes);
	    	if (oInfiniteSizeLocation == null) {
	    		// if a infinite size not found, create a dummy one.
	    		oInfiniteSizeLocation = getDummyInfiniteSizeLocation(ctx, sNode);
	    		locationSizes.add(oInfiniteSizeLocation);
	    	}
	    	// finally return a dummy equipment type containing the
	    	// infinite size location.
	    	return createDummyEquimentType(ctx, oInfiniteSizeLocation);
	    }

	      
	     /**
	      * Returns the first size flagged Y for infinite capacity in iteration order, or null,
	      * including for an empty list.
	      */
	     private YFS_Location_Size getInfiniteSizeLocation(List locationSizes) {
	    	 for (Iterator iter = locationSizes.iterator(); iter.hasNext();) {
				YFS_Location_Size size = (YFS_Location_Size) iter.next();
				if (YFCObject.equals(size.getIs_Infinite_Capacity(), "Y")) {
					return size;
				}
			}
			return null;
		}

	    /**
	     * Creates a new in-memory location size for the node, with code and description Dummy;
	     * nothing here stores it.
	     */
	    private YFS_Location_Size getDummyInfiniteSizeLocation(YFSContext ctx,String sNode) {
	    	YFS_Location_Size oInfiniteSizeLocation = YFS_Location_Size.newInstance(ctx);
			oInfiniteSizeLocation.setNode_Key(sNode);
	    	oInfiniteSizeLocation.setIs_Infinite_Capacity("Y");
	    	oInfiniteSizeLocation.setLocation_Size_Code("Dummy");
	    	oInfiniteSizeLocation.setDescription("Dummy");
	    	return oInfiniteSizeLocation;
		}
	    
	    /**
	     * Builds equipment type Dummy on the size's node, modelled as a location, regular and not
	     * a station. It gets one detail linking logical location Dummy to the size's code. The
	     * detail list is marked loaded after that detail is added.
	     */
	    private YFS_Equipment_Type createDummyEquimentType(YFSContext oEnv,
				YFS_Location_Size oInfiniteSizeLocation) {
	    	YFS_Equipment_Type oEquipmentType = YFS_Equipment_Type.newInstance(oEnv);
	    	oEquipmentType.setEquipment_Type("Dummy");
	    	oEquipmentType.setNode_Key(oInfiniteSizeLocation.getNode_Key());
	    	oEquipmentType.setDescription("Dummy");
	    	oEquipmentType.setModeled_As("Location");
	    	oEquipmentType.setEquipment_Location_Type("REGULAR");
	    	oEquipmentType.setIs_Station("N");
	    	YFS_Equipment_Type_Detail oEquipmentTypeDtl = YFS_Equipment_Type_Detail.newInstance(oEnv);
	    	oEquipmentTypeDtl.setEquipment_Type(oEquipmentType.getEquipment_Type());
	    	oEquipmentTypeDtl.setNode_Key(oEquipmentType.getNode_Key());
	    	oEquipmentTypeDtl.setLocation_Logical_Name("Dummy");
	    	oEquipmentTypeDtl.setLocation_Size_Code(oInfiniteSizeLocation.getLocation_Size_Code());
	    	oEquipmentType.getEquipment_Type_DetailList().add(oEquipmentTypeDtl);
	    	oEquipmentType.setEquipment_Type_DetailListLoaded(true);
	    	return oEquipmentType;
		}

	    /*
	     * Returns true if the task has a known type, matching source and target
	     * locations, an existing count request and an open summary task,
	     * which is set as the task's parent.
	     * 
	     */
	    @Override
	    public boolean validateTaskForCreateTask(YFSContext oEnv, YFS_Task oTask){	        
	        // Checks run in order, each throwing on failure: task type present (YCP0131) and
	        // resolvable (YCP0130), source equal to target location (WMS77_0003), source location
	        // present (WMS00215), count request key present (WMS00063), request found (WMS00108),
	        // and a summary task whose status is neither 9000 nor 2000 (WMS77_0004). The method
	        // therefore returns true whenever it returns.
	        if (YFCUtils.isVoid(oTask.getTask_Type())){
	        	  throw new YFCException("YCP0131");
	        }
	        if(oTask.getTaskType() == null ){
	            YFCException ex = new YFCException("YCP0130");
	            ex.setAttribute("TaskType", oTask.getTask_Type());
	            throw ex;
	        }
	        //From and To location must be same!
	        boolean valid = false;
	        // Equality is checked before presence, so a mismatch is reported as WMS77_0003 even
	        // when one side is empty.
	        valid = YFCObject.equals(oTask.getSource_Location_Id(),oTask.getTarget_Location_Id());
	        
	        if(!valid){
	        	YFCException exc = new YFCException("WMS77_0003");//Source Location & Target Locations should be same
	        	exc.setAttribute("SourceLocationId", oTask.getSource_Location_Id());
	        	exc.setAttribute("TargetLocationId", oTask.getTarget_Location_Id());
	        	throw exc;
	        }
	        
	        valid = valid && !YFCObject.isVoid(oTask.getSource_Location_Id());
	        if(!valid){
	        	YFCException e = new YFCException("WMS00215");
	        	throw e;
	        }
	        valid = valid && !YFCObject.isVoid(oTask.getCount_Request_Key());	        
	        if(!valid){
	        	YFCException e = new YFCException("WMS00063");//No Count Request Key passed in.
	        	e.setAttribute("CountRequestKey",oTask.getCount_Request_Key());
	        	throw e;
	        }
	        
	        //get the count request and copy its number and document type to the task
	        YFS_Count_Request oRequest = YFS_Count_RequestDBHome.getInstance().selectWithPK(oTask.getDBContext(), oTask.getCount_Request_Key());
	        // The request's number and document type are copied to the task as soon as the row is
	        // found, before the parent is checked, so they stay on the task even if a later check
	        // throws.
	        if(!YFCObject.isVoid(oRequest)){
	        	oTask.setCount_Request_No(oRequest.getCount_Request_No());
	        	oTask.setDocument_Type(oRequest.getDocument_Type());
	        }
	        valid = valid && (oRequest != null);
	        if(!valid){
	        	YFCException e = new YFCException("WMS00108");
	        	throw e;//No Count Request with this key
	        }       	        	      	        
	        
	        //Validate if the parent task is not complete!
	        YFS_Task oSummaryTask = null;
	        if(valid){
	        	oSummaryTask = oRequest.getSummaryTask();	
	        }
	        
	        // A request without a summary task leaves valid false; short-circuiting then skips the
	        // status read below, and the method throws WMS77_0004, the same error as a completed
	        // parent.
	        valid = valid && (oSummaryTask != null);	       
	        
	        if(valid){
	        	// The task's parent is set to the summary task before that task's status is
	        	// checked.
	        	oTask.setParent_Task_Id(oSummaryTask.getTask_Id());
	        }

	        valid = valid && !(YFCObject.equals(oSummaryTask.getTask_Status(), "9000") || 
	        		YFCObject.equals(oSummaryTask.getTask_Status(), "2000")
	        		);
	        
	        if(!valid){
	        	YFCException e = new YFCException("WMS77_0004");//Parent Task is already complete.
	        	throw e;
	        }
	        
	        
	        return valid;
	    }	    

}
