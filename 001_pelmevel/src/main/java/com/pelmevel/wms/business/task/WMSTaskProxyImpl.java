package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_Location_SizeDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Flow;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskConsolidator;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public abstract class WMSTaskProxyImpl implements YCPActivityGroupProxyInterface {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSTaskProxyImpl.class);
    private static List overridableFieldsList = new ArrayList();

    static {
        overridableFieldsList.add("ReceiptHeaderKey");
        overridableFieldsList.add("SourceLPNNo");
        overridableFieldsList.add("SourceLPNType");

    }
	/**
	 * Returns the consolidator implementation class for the task.
	 * By default the Proxy does not have a consolidator and hence it 
	 * returns null.
	 */
	public YCPTaskConsolidator getTaskConsolidator(YFS_Task oTask) {
		return null;
	}
	
	public YCPTaskConsolidator getTaskConsolidator(YFSContext oEnv, YFS_Task oTask) {
		return null;
	}
	
	/**
	 *This method is called to handle the modification of task information.
	 *@param oEnv - Context under which the service was called
	 *@param oTask - The task being modified
	 *@param inDoc - the updates that are expected to be made on the task
	 * @return the modified task
	 */

	@Override
	public YFS_Task changeTaskProxy(YFSContext oEnv, YFS_Task oTask,
			YFCDocument inDoc) {
		
		cat.debug("**************Calling do updates ***********");
		
		YFCElement root = inDoc.getDocumentElement();
		YFCElement eInventory = root.getChildElement("Inventory");

		if (ifSplitRequired(oTask, root)) {
			double qty = eInventory.getDoubleAttribute("Quantity");
			splitTask(oEnv,oTask,qty, root);
			changeTask(oEnv, oTask);
		} else {
			/*
			 * No split required, hence update the task with the XML passed.
			 */
			
			cat.debug("Split Not required");
			oTask.readXML(root);
			validatePreventedFields(oEnv, oTask, inDoc);
			changeTask(oEnv,oTask);
		}
		
		return oTask;

	}
	

	/**
	 * Registers the onset of the task in the activity group proxy.
	 */
	public void registerTaskInProgressProxy(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		
		validateTaskRegisterOperations(oEnv, oTask, root, "REGISTER_IN_PROGRESS");	

		handleRegisterInProgressForOriginalTask(oEnv, oTask, root);
	
	}
	
	/**
	 * Registers the completion of the task without any validations.
	 * @param oEnv
	 * @param oTask
	 */
	public void registerTaskCompletionProxyNoValidations(YFSContext oEnv, YFS_Task oTask) {
		
		cat.debug("********* INSIDE PROXY: registerTaskCompletionProxyNoValidations");
		oTask.registerTaskCompletion();
		
	}
	
	/**
	 * Registers the completion of the task in the activity group proxy.
	 */
	public void registerTaskCompletionProxy(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		
		cat.debug("********* INSIDE PROXY: registerTaskCompletionProxy");
		validateTaskRegisterOperations(oEnv, oTask, root, "REGISTER_COMPLETE");
		
		double taskQty = oTask.getQuantity();
		double dReqQty = 0;
		
		YFCNodeList eSerialList = null;
		
		YFCElement eInventory = root.getChildElement("Inventory");	
		
		// check at task level itself if the request is valid or not
		if (eInventory != null && eInventory.hasAttribute("Quantity")) {
			dReqQty = eInventory.getDoubleAttribute("Quantity");
		}
		
		if (eInventory != null) {
			YFCElement eSerialDetails = eInventory.getChildElement("SerialNumberDetails");
			if (eSerialDetails != null) {	
				eSerialList = eSerialDetails.getElementsByTagName("SerialNumberDetail");			
			}
		}
		
		if (eSerialList != null && eSerialList.getLength() > 0) {
			processSerialDetailsForCompletion(oEnv, oTask, root);
		} else {
			
			if (dReqQty > 0 && taskQty != dReqQty ) {			
				 //if the quantity at head level is modified then assume that the corresponding quantity should be taken 
				 // as the completed quantity
				
				// split the task into two tasks of given quantity and requested quantity
				YFS_Task oNewTask = splitTask(oEnv,oTask,dReqQty,root);
				oNewTask.setAttribute("registerBatchCompletion", oTask.getAttribute("registerBatchCompletion"));
				oNewTask.registerTaskCompletion();
				// the remaining quantity is cancelled if CancelRemainingQty="Y"
				if(!root.getBooleanAttribute("CancelRemainingQty")) {
					changeTask(oEnv, oTask);
				}else{
					cancelTaskProxy(oEnv, oTask);
				}
			} else {
				oTask.readXML(root);
				oTask.registerTaskCompletion();
			}
	
		}
	}

	@Override
	public void cancelTaskProxy(YFSContext oEnv, YFS_Task oTask) {		
		oTask.cancelTask();
	}
	
	public abstract Map getPreventedFieldMap();

	/**
	 * This method is used to handle the batching of the task based
	 * upon the task type.
	 * */
	public List createBatchForEachTaskType(YFSContext oEnv,
			YFS_Task_Type oTaskType, List taskList, Map referenceMap) {
		
		cat.beginTimer("createBatchForEachTaskType");
		
		try {
			List outputListofBatches = new ArrayList();
		
			WMSTaskBatcherImpl oTaskBatcher = getTaskBatcherImpl();
			oTaskBatcher.setListOfTasks(taskList);
			
			oTaskBatcher.setTaskType(oTaskType);
			
			// get all location sizes for the node
			String sWhere = " WHERE NODE_KEY = '" +String.valueOf(oTaskType.getOrganization_Code()).replace("'", "''")+"' ";
			List sizes = YFS_Location_SizeDBHome.getInstance().listWithWhere(oEnv,sWhere,Integer.MAX_VALUE);
			
			if(sizes != null)
				oTaskBatcher.setLocationSizeCodeList(sizes);
	
			YFS_Batch_Rule oBatchRule = oTaskType.getBatchRule();
			
			if (oBatchRule == null) {
				YFCException ex = new YFCException("YCP0217");
				ex.setAttribute("TaskType", oTaskType.getTask_Type());
				ex.setAttribute("BatchRuleKey", oTaskType.getBatch_Rule_Key());
				cat.warn(oEnv.getProgId(), ex);
				return outputListofBatches;
			}
					
			YFS_Equipment_Type oEquipmentType = getEquipmentType(sizes, oBatchRule);
			
			if (oEquipmentType != null) {
				oTaskBatcher.setEquipmentType(oEquipmentType);
			}
	
			oTaskBatcher.setReferenceMap(referenceMap);
			
			oTaskBatcher.performBatching(oEnv);
			
			outputListofBatches = oTaskBatcher.getListOfBatches();
			
			return outputListofBatches;
		}finally {
			cat.endTimer("createBatchForEachTaskType");
		}

	}
	
	protected WMSTaskBatcherImpl getTaskBatcherImpl() {
		
		return new WMSTaskBatcherImpl();	
	}
	
	protected YFS_Equipment_Type getEquipmentType(List locationSizes, YFS_Batch_Rule oBatchRule) {
		
		if (!YFCObject.isVoid(oBatchRule.getEquipment_Type())) {
			return oBatchRule.getEquipmentType();
		}
		
		
		return null;
		
	}

	/**
	 * This method is to handle consolidator specific implementation 
	 * of skipping a task execution.
	 **/

	public void skipTaskExecution(YFSContext oEnv, YFS_Task oTask,
			YFS_Execution_Exception oException) {	
		boolean bUnAssignUser = false;
		
		String sExceptionType = oException.getException_Type();
		if(!YFCObject.equals(sExceptionType,"SKIP"))
		{
			YFCException ex = new YFCException("WMS00179");
	        ex.setAttribute("Operation", "SKIP");
	        ex.setAttribute("ExceptionCode", oException.getException_Code());
	        ex.setAttribute("ExceptionType", oException.getException_Type());
			throw ex;
		}

		YFS_Task oOutTask = null;
		
		oTask.setException_Hold("Y");

		if(cat.isDebugEnabled())
		{
			cat.debug("ReasonCode: " +oTask.getHold_Reason_Code()); 		
			cat.debug("ExceptionHold: " +oTask.getException_Hold());
		}


		bUnAssignUser = YFCObject.equals(oException.getUnassign_User(), "Y") ? true : false;
		
		oOutTask = oTask.rejectTask(bUnAssignUser);


		oOutTask.setException_Hold("N");
		oOutTask.setHold_Reason_Code(" ");
		oOutTask.setHold_Reason_Text(" ");
		oOutTask.setConsolidated_Task_Id(" ");
		
		oOutTask.reset();
		
		changeTask(oEnv,oOutTask);
	}
	
	public YFCDocument invokeFlow(YFSContext oEnv, YFS_Execution_Exception oExecExcep, YFS_Task oTask){
		
		Document oDoc = null;
		
		if(!YFCObject.isNull(oExecExcep) && !YFCObject.isVoid(oExecExcep.getFlow_Key())){
			YFS_Flow oFlow = oExecExcep.getFlow();
			
			if (YFCObject.isNull(oFlow)) {
                YFCException ex = new YFCException("WMS00002");
                ex.setAttribute("FlowKey", oExecExcep.getFlow_Key());
                ex.setAttribute("TableName", YFS_Flow.getTableCode());
                throw ex;
            }
			
			boolean isConsolTask = YFCObject.equals(oTask.getIs_Consolidated_Task(), "Y") ? true : false;
			
			if(isConsolTask == false) {
				
				YFCDocument inDoc = getDocumentForExecutionExceptionFlow(oEnv, oExecExcep, oTask);
				
				// execute flow
				oDoc = YFSEventManager.executeFlowWithKey(oEnv, oFlow.getFlowKey(), inDoc.getDocument());
				
			}
			else {
				List consolTaskList = oTask.getConsolTaskList();
				Iterator i = consolTaskList.iterator();
				
				while (i.hasNext()) {
					YFS_Task oConsolTask = (YFS_Task) i.next();
					
					YFCDocument inDoc = getDocumentForExecutionExceptionFlow(oEnv, oExecExcep, oConsolTask);
					
					YFSEventManager.executeFlowWithKey(oEnv, oFlow.getFlowKey(), inDoc.getDocument());

				}
			}
			
		}
		
		return (oDoc == null) ? null : YFCDocument.getDocumentFor(oDoc);
	}
	
	private YFCDocument getDocumentForExecutionExceptionFlow(YFSContext oEnv, YFS_Execution_Exception oExecExcep, YFS_Task oTask) {
		YFCDocument tempDoc = YFCDocument.createDocument();
		Map parameters = new HashMap();
		YFCDocument taskTempDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getTaskDetails", tempDoc, parameters);
		YFCElement taskTempElem  = taskTempDoc.getDocumentElement();
		
		YFCDocument inDoc = YFCDocument.createDocument("ExecutionExceptionFlow");
		YFCElement root = inDoc.getDocumentElement();

		YFCElement taskElem = oTask.getXML(inDoc, taskTempElem);
		YFCElement execExcepElem = oExecExcep.getXML(inDoc,null);

		root.appendChild(taskElem);
		root.appendChild(execExcepElem);
		
		return inDoc;
	}
	
	private static void changeTask (YFSContext oEnv, YFS_Task oTask )
	{
		oTask.changeTask();
	}
	
	/**
	 * This is a method which can be overriden in sub class to provide the validations for task register operations like
	 *  REGISTER_IN_PROGRESS and REGISTER_COMPLETE.
	 * 
	 * @param oEnv
	 * @param oTask
	 * @param root
	 * @param sOperation
	 */
	
	public void validateTaskRegisterOperations(YFSContext oEnv, YFS_Task oTask, YFCElement root, String sOperation) {
		
		// check if the operation is allowed for the given task
		YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
		YCPTaskSystemExitInterface o = handler.getSystemExitClass(oTask.getTaskType().getActivity_Group_Id());	
		boolean bAllowed = o.isModificationAllowed(oEnv, sOperation, oTask)	;
		
		if (bAllowed == false) {
	        YFCException ex = new YFCException("YCP0139");
	        ex.setAttribute("TaskId", oTask.getTask_Id());
	        ex.setAttribute("TaskKey", oTask.getTask_Key());
	        ex.setAttribute("TaskStatus", oTask.getTask_Status());
	        ex.setAttribute("StatusDescription", oTask.getStatusDescription());
			ex.setAttribute("Operation",sOperation);
	        throw ex;
		}
		
		if (root == null) {
			return;
		}
		
		YFCElement eInventory = root.getChildElement("Inventory");
		// validate the task quantity changes
		validateTaskQuantityChanges(eInventory,oTask,sOperation);
	}
	public void validateTaskQuantityChanges(YFCElement eInventory, YFS_Task oTask, String sOperation) {
		
		// check if the quantity being passed is valid or not

		if (eInventory != null) {
			double dQty = eInventory.getDoubleAttribute("Quantity");

			if (dQty < 0) {
		        YFCException ex = new YFCException("WMS00057");
				ex.setAttribute("TaskQuantity",String.valueOf(oTask.getQuantity()));
				ex.setAttribute("RequestedQuantity",String.valueOf(dQty));
				
				ex.setAttribute("TaskId",oTask.getTask_Id());
				ex.setAttribute("TaskKey",oTask.getTask_Key());
		        throw ex;
			}
			/*
			 * Unless over picking is allowed, the requested quantity may not exceed
			 * the sum of the task quantity and the over picked quantity.
			 */
			

			double taskQty = oTask.getQuantity() + oTask.getOver_Picked_Quantity();
			if (!WMSTaskUtil.isOverPickingAllowed(oTask) && YFCDoubleUtils.greaterThan(dQty, taskQty)) {
				
		        YFCException ex = new YFCException("WMS00225");
				ex.setAttribute("TaskQuantity",String.valueOf(taskQty));
				ex.setAttribute("RequestedQuantity",String.valueOf(dQty));
				ex.setAttribute("TaskType", oTask.getTask_Type());
				ex.setAttribute("AllowOverPicking", oTask.getTaskType().getAllow_Over_Picking());
				ex.setAttribute("TaskId",oTask.getTask_Id());
				ex.setAttribute("TaskKey",oTask.getTask_Key());
		        throw ex;
			}
		}

	
	}

	private void handleRegisterInProgressForOriginalTask(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		double taskQty = oTask.getQuantity();
		double dReqQty = 0;

		YFCElement eSerialDetails = null;
		YFCElement eInventory = root.getChildElement("Inventory");		

		// check at task level itself if the request is valid or not
		if (eInventory != null && eInventory.hasAttribute("Quantity")) {
			dReqQty = eInventory.getDoubleAttribute("Quantity");
		}
		
		if (eInventory != null) {
			eSerialDetails = eInventory.getChildElement("SerialNumberDetails");
		}
		YFCNodeList eSerialList = null;
		
		if (eSerialDetails != null) {
			eSerialList = eSerialDetails.getElementsByTagName("SerialNumberDetail");			
		}	
			
		if (eSerialList != null && eSerialList.getLength() > 0) {
			processSerialDetails(oEnv, oTask, root);
		} else {
			if (dReqQty > 0 && taskQty != dReqQty ) {			
				
				// split the task into two tasks of given quantity and requested quantity
				YFS_Task oNewTask = splitTask(oEnv,oTask,dReqQty,root);
				oNewTask.registerTaskInProgress();
				
				changeTask(oEnv, oTask);
				
			} else {
				oTask.readXML(root);
				oTask.registerTaskInProgress();
			}
		}

	}
	
	/*
	 * Splits the task into tasks with one serial each and registers them as in progress.
	 */
	private void processSerialDetails(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		double taskQty = oTask.getQuantity();
		double dReqQty = 0;
		YFCElement eInventory = root.getChildElement("Inventory");

		// check at task level itself if the request is valid or not
		if (eInventory != null && eInventory.hasAttribute("Quantity")) {
			dReqQty = eInventory.getDoubleAttribute("Quantity");
		}
		
		YFCElement eSerialDetails = eInventory.getChildElement("SerialNumberDetails");
		YFCNodeList eSerialList = null;
		
		if (eSerialDetails != null) {
			eSerialList = eSerialDetails.getElementsByTagName("SerialNumberDetail");			
		}
		
		cat.debug("Serial nos:" + eSerialList.getLength() + ":ReqQty:" + dReqQty);
		
		if (dReqQty > 0 && eSerialList.getLength() > dReqQty ) {
			// Invalid information
			YFCException ex = new YFCException("Invalid information:Serial numbers are passed for more than requested qty");
			throw ex;
		}
		
		if (YFCDoubleUtils.greaterThan(eSerialList.getLength(), taskQty)) {
			YFCException ex = new YFCException("Invalid information:Serial numbers are passed for more than requested qty");
			throw ex;
		}
		if (YFCDoubleUtils.equals(dReqQty, 0d)) {
			dReqQty = eSerialList.getLength();
		}
		
		double dUnserializedQty = 0;
		
		if (dReqQty > 0) {
			dUnserializedQty = dReqQty - eSerialList.getLength();    			
		}

		YFS_Task oNewTask;
		for (int i = 0; i < eSerialList.getLength(); i++) {
			YFCElement eSerial = (YFCElement) eSerialList.item(i);
			
			eInventory.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
			
			oNewTask = splitTask(oEnv, oTask, 1, root);
			oNewTask.registerTaskInProgress();
		}
		
		eInventory.removeAttribute("SerialNo");
		
		if(dUnserializedQty > 0) {
			oNewTask = splitTask(oEnv, oTask, dUnserializedQty, root);
			oNewTask.registerTaskInProgress();
		}
		
		changeTask(oEnv, oTask);
	
	}

	// serial validation for register complete
	private void processSerialDetailsForCompletion(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		double taskQty = oTask.getQuantity();
		double dReqQty = 0;
		
		YFCElement eInventory = root.getChildElement("Inventory");

		// check at task level itself if the request is valid or not
		if (eInventory != null && eInventory.hasAttribute("Quantity")) {
			dReqQty = eInventory.getDoubleAttribute("Quantity");
		}
		
		YFCElement eSerialDetails = eInventory.getChildElement("SerialNumberDetails");
		YFCNodeList eSerialList = null;
		if (eSerialDetails != null) {
			eSerialList = eSerialDetails.getElementsByTagName("SerialNumberDetail");			
		}

		cat.debug("Serial nos:" + eSerialList.getLength() + ":ReqQty:" + dReqQty);

		if (dReqQty > 0 && eSerialList.getLength() > dReqQty) {
			// Invalid information
			YFCException ex = new YFCException("Invalid information:Serial numbers are passed for more than requested qty");
			throw ex;
		}

		if (YFCDoubleUtils.greaterThan(eSerialList.getLength(), taskQty)) {
			YFCException ex = new YFCException("Invalid information:Serial numbers are passed for more than requested qty");
			throw ex;
		}

		if (YFCDoubleUtils.equals(dReqQty, 0D)) {
			dReqQty = eSerialList.getLength();
		}

		double dUnserializedQty = 0D;
		if (dReqQty > 0) {
			dUnserializedQty = dReqQty - eSerialList.getLength();    			
		}
		YFS_Task oNewTask;
		for (int i = 0; i < eSerialList.getLength(); i++) {
			YFCElement eSerial = (YFCElement) eSerialList.item(i);
			eInventory.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
			oNewTask = splitTask(oEnv, oTask, 1, root);
			oNewTask.registerTaskCompletion();	
		}
		eInventory.removeAttribute("SerialNo");
		
		if (dUnserializedQty > 0) {
			oNewTask = splitTask(oEnv, oTask, dUnserializedQty, root);
			oNewTask.registerTaskCompletion();	
		}
		
		changeTask(oEnv, oTask);

	}

	private boolean ifSplitRequired(YFS_Task oTask, YFCElement root){
		YFCElement eInventory = root.getChildElement("Inventory");

		cat.debug("***************Task Quantity:" + oTask.getQuantity());

		if (eInventory == null) {
        	cat.debug("ifSplit Not Required:");
        	return false;
		}

		if (eInventory.hasAttribute("Quantity") == false) {
			cat.debug("ifSplit Not 2 Required:");
			return false;
		}
		
		double qty = eInventory.getDoubleAttribute("Quantity");
    	cat.debug("***************XML Quantity:" + qty);
		String sAction = root.getAttribute("Action");

		if (
				YFCDoubleUtils.greaterThan(oTask.getQuantity(), qty) 
				&& !YFCCommon.equals(sAction, "CANCEL")
			) {
				cat.debug("Returning true");
				return true; 
		} else {
			return false;
		}
	}
	
	   /**
	 * Splits a new task of the given quantity off the passed task. The new task is a copy of the
	 * passed task, updated with the passed XML, and the passed task keeps the remaining quantity.
	 * If the requested quantity equals the task quantity, the task itself is returned.
	 * 
	 * @param oEnv
	 * @param oTask
	 * @param dNewTaskQty
	 * @param root
	 * @return the new task
	 */
	public static YFS_Task splitTask (YFSContext oEnv, YFS_Task oTask , double dNewTaskQty, YFCElement root) {

		if(YFCDoubleUtils.equals(dNewTaskQty, oTask.getQuantity()))
			return oTask;
        // Check if the requested quantity is equal what the current task has. In that case it is not possible
        // to split the task.

		// Handle task structure before creating a new task
		YFS_Task summaryTask = handlePredecessorTaskSplit(oEnv, oTask);
		
		YFS_Task newTask = YFS_Task.newInstance(oEnv);
		newTask.copyFrom(oTask);
		
		if(root != null)
			newTask.readXML(root);
			
		if(summaryTask != null) {
			newTask.setParent_Task_Id(summaryTask.getTask_Id());
		}
		newTask.setTask_Id(" ");
        newTask.setTask_Key(" ");  
        newTask.setQuantity(dNewTaskQty); 
        newTask.createTask();

        oTask.setQuantity(oTask.getQuantity() - newTask.getQuantity());
		
		return newTask;

	}

	private static YFS_Task handlePredecessorTaskSplit(YFSContext oEnv,YFS_Task oTask) {
		
		List dependendentList =  oTask.getDependendentTaskList();
		
		if (dependendentList != null && dependendentList.size() > 0) {
			YFS_Task summaryTask = oTask.createSummaryTask();			
			Iterator  i = dependendentList.iterator();
			
			while (i.hasNext()) {
				YFS_Task oSuccessorTask = (YFS_Task) i.next();
				
				oSuccessorTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, oSuccessorTask.getTask_Key(), null, "NO_WAIT",true);
				oSuccessorTask.setPredecessor_Task_Id(summaryTask.getTask_Id());
				oSuccessorTask.setInternal_App("Y");
				changeTask(oEnv,oSuccessorTask);
			}
			
			oTask.setParent_Task_Id(summaryTask.getTask_Id());
			
			return summaryTask;
	 	}	
		
		return null;
		
	}

	
	public void validatePreventedFields(YFSContext oEnv, YFS_Task oTask){
		validatePreventedFields(oEnv,oTask,null);
	}
	
	public void validatePreventedFields(YFSContext oEnv, YFS_Task oTask, YFCDocument inDoc) {

		String[] changedAttrs = oTask.getChangedAttributes();
		Set extnAttrSet = getExternalOverrideSet(inDoc);
		for (int i=0;i<changedAttrs.length;i++){
			String name = changedAttrs[i];
			if(!isOverridingAllowed(oTask, name) && !extnAttrSet.contains(name))
			{
				if (YFCObject.equals("ShipByDate", name) ) {
					if(cat.isDebugEnabled()) {
						cat.debug("Inside validatePreventedFields. ShipByDate Changed");
					}
					YFCDate oShipByDate = oTask.getShip_By_Date(); 
					YFCDate oOldShipByDate = (YFCDate) oTask.getOldValue("ShipByDate");
					
					if (YFCObject.isVoid(oShipByDate) || oShipByDate.equals(YFCDate.HIGH_DATE) || oShipByDate.equals(YDate.getNullDate())
							|| YFCObject.isVoid(oOldShipByDate) || oOldShipByDate.equals(YFCDate.HIGH_DATE) || oOldShipByDate.equals(YDate.getNullDate())) {	
						if(cat.isDebugEnabled()) {
							cat.debug("ShipByDate is high/null date.");
						}
						continue;
					}
					YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(oEnv, oTask.getNode_Key(),oTask.getEnterprise_Key(),oTask.getItem_Id(),oTask.getUnit_Of_Measure(),"","");
					if(!YFCObject.isVoid(oItem) && YFCObject.equals("Y", oItem.getTime_Sensitive())) {
						 YFCException ex = new YFCException("YFS10415");			        
						 ex.setAttribute("Name", name);
						 ex.setAttribute("TaskKey", oTask.getTask_Key());
						 ex.setAttribute("TaskId", oTask.getTask_Id());
						 ex.setAttribute("TaskType", oTask.getTask_Type());
						 throw ex;
					}
					if(cat.isDebugEnabled()) {
						cat.debug("Item is null or not time sensitive.");
					}
				}				
				
				if (YFCObject.equals("TagNumber", name) ) {
					if(cat.isDebugEnabled()) {
						cat.debug("Inside validatePreventedFields. TagNumber Changed");
					}
					String oOldTagNumber = (String) oTask.getOldValue("TagNumber");
					
					if (YFCObject.isVoid(oOldTagNumber)) {	
						if(cat.isDebugEnabled()) {
							cat.debug("TagNumber was void/null earlier.");
						}
						continue;
					}
				}								
				
				if(isPreventedField(name) && !YFCCommon.equals(name,"ItemId")) {
					YFCException ex = new YFCException("YFS10415");			        
					ex.setAttribute("Name", name);
					ex.setAttribute("TaskKey", oTask.getTask_Key());
					ex.setAttribute("TaskId", oTask.getTask_Id());
					ex.setAttribute("TaskType", oTask.getTask_Type());
					throw ex;
				}
				if(isPreventedField(name) && YFCCommon.equals(name,"ItemId") && (!YFCUtils.equals((String)oTask.getAttribute("ModifiedItemId"), oTask.getItem_Id()))) {
					YFCException ex = new YFCException("YFS10415");			        
					ex.setAttribute("Name", name);
					ex.setAttribute("TaskKey", oTask.getTask_Key());
					ex.setAttribute("TaskId", oTask.getTask_Id());
					ex.setAttribute("TaskType", oTask.getTask_Type());
					throw ex;
				}				
			}
		}
	}


	// Collects the attribute names listed under AllowAttributeOverride, which
	// may be overridden regardless of the prevented fields
	private Set getExternalOverrideSet(YFCDocument inDoc) {
		Set extnAttrSet = new HashSet();
		
		if(inDoc != null) {
			YFCElement taskRoot = inDoc.getDocumentElement();
			YFCElement overrideElem = taskRoot.getChildElement("AllowAttributeOverride");
			
			if(overrideElem != null) {
				YFCNodeList overrideAttrs = overrideElem.getElementsByTagName("Attribute");
				for(int j=0; j<overrideAttrs.getLength(); j++) {
					YFCElement attrElem = (YFCElement) overrideAttrs.item(j);
					String attr = attrElem.getAttribute("Name");
					if(attr != null) 
						extnAttrSet.add(attr);	
				}
			}
		}
		return extnAttrSet;
	}	

	private boolean isPreventedField(String sXMLAttrName) {
		
		Map preventedFieldsMap = getPreventedFieldMap();
		
		String val = (String) preventedFieldsMap.get(sXMLAttrName);
		
		return YFCCommon.equals(val, "Y");
	}
	
	/*
	 * This method can be overriden by the sub classes to allow
	 * overriding of individual fields. Currently it uses a 
	 * static list of fields where overriding is allowed
	 * if the old value was void.
     */
	public boolean isOverridingAllowed(YFS_Task oTask, String sAttrName) {
        boolean bRetVal = false;
        if (overridableFieldsList.contains(sAttrName)) {
            Object oldVal = oTask.getOldValue(sAttrName);
            if (YFCObject.isVoid(oldVal)) {
                bRetVal = true;
            }
        }
        return bRetVal;
    }

    public boolean validateTaskForCreateTask(YFSContext oEnv, YFS_Task oTask) {
		if(YFCUtils.isVoid(oTask.getTask_Type()) && !YFCUtils.equals(oTask.getIs_Summary_Task(),"Y")) {
			throw new YFCException("YCP0131");
		}
		// Non summary tasks need a valid task type
		if(oTask.getTaskType()== null && !YFCUtils.equals(oTask.getIs_Summary_Task(),"Y")){
			YFCException ex = new YFCException("YCP0130");
			ex.setAttribute("TaskType",oTask.getTask_Type());
	        throw ex;
		}
		String[] validTypes = { "VAS", "RECEIPT", "PACK", "SHIP" };
		boolean valid = false;
		
		String sBaseActivityGroup = oTask.getActivity_Group_Id();
		
		for (int i=0; i<validTypes.length; i++) {
			String indexValue = validTypes[i];
			if (YFCCommon.equals(sBaseActivityGroup, indexValue)) {
				valid = true;
				break;
			}
		}

		return valid;
	}
}
