package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSGetProceedingParametersForTask;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskConsolidator;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.task.WMSExecutionExceptionAuditHandler;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.YSCOrganizationUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {

	// Initialise Log Instance
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);
		
	// Private Map for attributes that have to be preserved in Change Task and Cancel Task
	private static Map exceptionFieldsMap = new HashMap();	
	private static Map preventedFieldsMap;
		
	// Override Base class method
	@Override
	public Map getPreventedFieldMap() {
		return preventedFieldsMap;
	}

	// Instance Variables 
	YCPTaskManagerInterface oTaskMgrImpl = null;
	WMSAllocationManager 	oAllocationMgr = null;
	YFSContext 				_oEnv = null;
	Map						_oInventoryItemSerials = null;
	Map						_oSerialsPassed = null;
	WMSExecutionLockManger	_oLockManager = null;
	private boolean			_bTaskHasException = false;
    private boolean         _bTaskCreated = false;
    private YFS_Execution_Exception     _oExecException = null;
    private YFS_Execution_Exception_Audit oExecutionExcepAudit = null;

    private YFS_Execution_Exception_Audit getExecExcepAudit() {
        return oExecutionExcepAudit;
    }

    private void setExecExcepAudit(YFS_Execution_Exception_Audit execExcepAudit) {
        this.oExecutionExcepAudit = execExcepAudit;
    }

	private boolean			_HasOverrides = false;
	YSCOrganizationUtils _orgUtil = null;
	
	// Method to initialize the instance variables
	protected void init(YFSContext oEnv) {
		setContext(oEnv);
		oTaskMgrImpl = YSCFactory.getInstance().getTaskManagerImpl();
		oAllocationMgr = new WMSAllocationManager(oEnv);
		_oInventoryItemSerials = new HashMap();
		_oSerialsPassed = new HashMap();
		_oLockManager = WMSExecutionLockManger.getInstance(oEnv);
		_oExecException = null;
		_bTaskHasException = false;
		_HasOverrides = false; 
		_orgUtil = new YSCOrganizationUtils();
	}

	protected YCPTaskManagerInterface getTaskMgrImpl() {
	    return oTaskMgrImpl;
	}

	
	/***********************************
	* Change Task for Palette Move
	***********************************/
	
	// Change Task of Move Task
	private YFS_Task changeTask(YFSContext oEnv, YFS_Task oTask) {
		return changeTask(oEnv, oTask, false);
	}

	// Change Task of Move Task
	private YFS_Task changeTask(YFSContext oEnv, YFS_Task oTask, boolean bDetermineTaskType) {
		// Only with bDetermineTaskType is the task type replaced by the next step's type and
		// Internal_App set to Y. The two-argument overload never does this.
		if (bDetermineTaskType) {
			String sSecondStepTaskType = determineNextStepTaskType(oTask);
			oTask.setTask_Type(sSecondStepTaskType);
			oTask.setInternal_App("Y");
		}
		if (cat.isDebugEnabled())
			cat.debug("Calling Task Manager Impl changeTask");
		oTask.changeTask();
		return oTask;
	}
	
	
	/*****************************************************************
	* Public Method to get Consolidator for Putaway of an LPN
	******************************************************************/
	@Override
	public YCPTaskConsolidator getTaskConsolidator(YFSContext oEnv, YFS_Task oTask) {
		// Only non-voice Case tasks with an item id get a putaway consolidator. Every other task
		// gets null.
		if (!oTask.isExecutedUsingVoice() && YFCObject.equals(oTask.getSource_LPN_Type(), "Case") && !YFCObject.isVoid(oTask.getItem_Id()))
		{
			return new WMSPutawayTaskConsolidator(oEnv);
		}
		cat.debug("Returning null putaway consolidator");
		return null;
	}	


	/****************************************************************
	* Proxy Method to Change Task 
	*****************************************************************/
	@Override
	public YFS_Task changeTaskProxy(YFSContext oEnv, YFS_Task oTask, YFCDocument inDoc) {
		if (YFCObject.isNull(oTask)) {
			YFCException ex = new YFCException("YCP0147");
			throw ex;
		}
		if (YFCObject.isNull(inDoc)) {
			YFCException ex = new YFCException("WMS00029");
			throw ex;
		}
		init(oEnv);
		YFCElement root = inDoc.getDocumentElement();

		// Summary tasks are saved as they are, skipping LPN massaging, lock registration and field
		// validation.
		if (isSummaryTask(oTask))
			return changeTask(oEnv, oTask);
			
		WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, root, false);
		
		// From here on, the returned task is treated as the state before the change, and oTask
		// carries the values read from the input.
		YFS_Task oOriginalTask = oTask.readXML(root);
		// Locks are registered on both the current and original task before any validation can
		// throw.
		_oLockManager.registerLockIntent(oTask);        
		_oLockManager.registerLockIntent(oOriginalTask);

		validatePreventedFields(_oEnv, oTask, inDoc);
		
		// Check if the quantity is changing
		double dOriginalQty = oOriginalTask.getQuantity();
		double dCurrentQty = oTask.getQuantity();
		
		// If the task is being cancelled
		String sAction = root.getAttribute("Action");
		if (!YFCObject.isVoid(sAction) && YFCObject.equals(sAction, "CANCEL")) {
			// On CANCEL the input Quantity is the amount to take off, not the new total. With an
			// original of 10, an input of 4 leaves the task at 6, and an input of 10 cancels the
			// whole task.
			cancelTaskQuantity(oOriginalTask, dCurrentQty);
			return oOriginalTask;
		}
		
		// A positive original quantity with a zero or negative input returns before any attribute
		// checks or changeTask, so no other input change is saved on this path.
		if ((dOriginalQty > 0.0) && (dCurrentQty <= 0.0)) {
			// Slotting. No need to touch inv.
			return oOriginalTask;
		}
		
		boolean bRequireInventoryChanges = checkForChangedAttributes(oOriginalTask, oTask, root);
		
		YFS_Task oNewTask = oOriginalTask;
		if (bRequireInventoryChanges) {
			// If the quantity is changing, we need to need to split out the original task
			if ((dOriginalQty > 0.0) && (dOriginalQty != dCurrentQty)) 
				oNewTask = splitTask(oOriginalTask, oTask);

		// If the inventory status is changing for this task, then  modify the allocated quantity only 
		// for this task first before changing the record.
			boolean bDeAllocSuccess = true;
			// Tasks in status 1050 skip deallocation. The same status check on the changed task
			// gates allocation below.
			if (!YFCObject.equals(oNewTask.getTask_Status(), "1050")) {	
				double dTaskQty = oNewTask.getQuantity();
				try {
					deallocateLocationInventory(oNewTask, dCurrentQty);
				}
				catch (YFCException ex) {
					bDeAllocSuccess = false;
				}
				finally {
					// deallocateLocationInventory can alter the task quantity, so it is put back
					// whether or not deallocation throws. A YFCException from deallocation does
					// not stop the change.
					oNewTask.setQuantity(dTaskQty);
				}
			}
			if (!YFCObject.equals(oTask.getTask_Status(), "1050")) {
				boolean bCheckInv = root.getBooleanAttribute("ForceInventoryCheck", false);
				// This throws only when ForceInventoryCheck is Y, since the flag defaults to
				// false, and it throws before any new allocation is made.
				canTaskBeAllocated(oTask, bCheckInv);
				allocateLocationInventory(oTask);
			}
			
			// Write an execution exception if the from or to location ids are changed.
			handleExecutionException(oEnv, oOriginalTask, oTask, root);		
        }
		// oTask, which holds the input values, is the record that gets saved, not oNewTask.
		return changeTask(oEnv, oTask);
	}
	
	
	/**
	 * This does nothing unless HoldReasonCode is given and the source or target location id
	 * differs from the original.
	 */
	private void handleExecutionException(YFSContext oEnv, YFS_Task oOriginalTask, YFS_Task oCurrentTask, YFCElement root) {
		String exceptionCode = root.getAttribute("HoldReasonCode");
		if (YFCObject.isVoid(exceptionCode))
			return;

		boolean sourceChange = !YFCObject.equals(oOriginalTask.getSource_Location_Id(), oCurrentTask.getSource_Location_Id());
		cat.debug("Source location of task changed : " + sourceChange);
		boolean targetChange = !YFCObject.equals(oOriginalTask.getTarget_Location_Id(), oCurrentTask.getTarget_Location_Id());
		cat.debug("Target location of task changed : " + targetChange);

		if (sourceChange || targetChange) {
 		 	cat.debug("Writing execution exception for changeTask call.");
			// The audit is registered against the original task, but the quantity, alternate
			// locations and recording use the current task.
			YFS_Execution_Exception_Audit oAudit = WMSExecutionExceptionAuditHandler.registerExceptionAuditForTask(oEnv, oOriginalTask);
			String node = oCurrentTask.getNode_Key();
			YFS_Execution_Exception oExecExecution = getExecutionException(exceptionCode, node);
			oAudit.setException_Type(oExecExecution.getException_Type());
			oAudit.setException_Code(oExecExecution.getException_Code());
			oAudit.setException_Quantity(oCurrentTask.getQuantity());
			if (sourceChange)
				oAudit.setAlternate_Pick_Location_Id(oCurrentTask.getSource_Location_Id());
			if (targetChange)
			    oAudit.setAlternate_Deposit_Location_Id(oCurrentTask.getTarget_Location_Id());	
			WMSExecutionExceptionAuditHandler.recordExceptionAudit(oEnv, oAudit, oCurrentTask);
			invokeFlow(oEnv, oExecExecution, oCurrentTask);
			_oExecException = oExecExecution;
		    // The exception is stored and the flow invoked before source-location updates run.
		    handleSourceLocationUpdates(oOriginalTask, oCurrentTask);			
		}
	}
	

	// Throws if inventory checking is forced and the source location cannot suggest the task
    private void canTaskBeAllocated(YFS_Task oTask, boolean checkForExistenceOfInv) {
        if (!checkForExistenceOfInv)
            return;

        YFS_Location oLocn = getLocation(oTask.getSource_Location_Id(), oTask.getNode_Key());
		// A missing source location skips the check, so no exception is thrown.
		if (oLocn == null) return;
        WMSGetProceedingParametersForTask o; 
        o = oLocn.getProceedingParametersForTask(oTask);
        if (!o.suggestTask()) {
			YFCException yex = new YFCException("WMS00227");
			yex.setAttribute("SourceLocationId",oTask.getSource_Location_Id());
			yex.setAttribute("ItemId",oTask.getItem_Id());
			yex.setAttribute("UnitOfMeasure",oTask.getUnit_Of_Measure());
			yex.setAttribute("ProductClass",oTask.getProduct_Class());
			yex.setAttribute("InventoryStatus",oTask.getInventory_Status());
            throw yex;
        }        
    }
    

	/****************************
	* Palette Specific Cancel Task
	*****************************/
	
	// Cancel a Quantity from a Move Task
	private void cancelTaskQuantity(YFS_Task oOriginalTask, double dQuantity) {
		double dOriginalQty = oOriginalTask.getQuantity();
		if (dOriginalQty <= 0.0) {
			// Slotting. Nothing to do.
			return;
		}
		else if (dOriginalQty == dQuantity) {
			cancelTask(oOriginalTask);
			return;
		}
		else {
			if (!YFCObject.equals(oOriginalTask.getTask_Status(), "1050")) {
				deallocateLocationInventory(oOriginalTask, dQuantity);
			}
			oOriginalTask.setQuantity(dOriginalQty - dQuantity);
			changeTask(_oEnv, oOriginalTask);
		}
	}	


	
	// Check for any important attributes being changed on the task.
	private boolean checkForChangedAttributes(YFS_Task oOriginalTask, YFS_Task oCurrentTask, YFCElement root) {
		boolean bRequireInventoryChanges = false;
		boolean bTargetZoneChanged = false;
		if (!YFCObject.equals(oOriginalTask.getInventory_Status(), oCurrentTask.getInventory_Status())) {
			validateTaskRegisterOperations(_oEnv, oOriginalTask, root, "INVENTORY_STATUS");
			bRequireInventoryChanges = true;
		}
		if (!YFCObject.equals(oOriginalTask.getSource_LPN_No(),oCurrentTask.getSource_LPN_No())) {
			validateTaskRegisterOperations(_oEnv, oOriginalTask, root, "LPN");
			bRequireInventoryChanges = true;
		}
		
		if (oOriginalTask.getTask_Priority() != oCurrentTask.getTask_Priority()) {
			validateTaskRegisterOperations(_oEnv, oOriginalTask, root, "PRIORITY");
		}
		
		if (oOriginalTask.getQuantity() != oCurrentTask.getQuantity()) {
			validateTaskRegisterOperations(_oEnv, oOriginalTask, root, "CANCEL_QUANTITY");
			bRequireInventoryChanges = true;
		}
		
		if (oOriginalTask.getShip_By_Date().compareTo(oCurrentTask.getShip_By_Date()) != 0) {
			bRequireInventoryChanges = true;
		}
		
		// Segment and attributes
		if (!YFCObject.equals(oOriginalTask.getSegment_Type(), oCurrentTask.getSegment_Type())) {
			bRequireInventoryChanges = true;
		}
		if (!YFCObject.equals(oOriginalTask.getSegment(), oCurrentTask.getSegment())) {
			bRequireInventoryChanges = true;
		}		
		
		if ((oOriginalTask.getStart_No_Earlier_Than().compareTo(oCurrentTask.getStart_No_Earlier_Than()) != 0) || (oOriginalTask.getFinish_No_Later_Than().compareTo(oCurrentTask.getFinish_No_Later_Than()) != 0)) {
			// When either date changes, a finish that is not later than the start is rejected with
			// WMS00113.
			if (oCurrentTask.getFinish_No_Later_Than().lte(oCurrentTask.getStart_No_Earlier_Than(), false)) {
				YFCException ex = new YFCException("WMS00113");
				throw ex;
			}
		}
		
		// Location Ids of the Task
		if (!YFCObject.equals(oOriginalTask.getSource_Location_Id(), oCurrentTask.getSource_Location_Id())) {
			// The new source location is loaded and copied onto the current task before it is
			// saved.
			YFS_Location oLocn = getLocation(oCurrentTask.getSource_Location_Id(), oCurrentTask.getNode_Key());
			WMSTaskUtil.setSource_Location(oCurrentTask, oLocn);
			bRequireInventoryChanges = true;
		}
		if (!YFCObject.equals(oOriginalTask.getTarget_Location_Id(), oCurrentTask.getTarget_Location_Id())) {
			YFS_Location oLocn = getLocation(oCurrentTask.getTarget_Location_Id(), oCurrentTask.getNode_Key());
			WMSTaskUtil.setTarget_Location(oLocn, oCurrentTask);
			bRequireInventoryChanges = true;
		}	
		
		// Check whether the target zone is being changed 
	    if (! YFCObject.isVoid(oOriginalTask.getTarget_Zone_Id()))	
	    {	
		    if (! YFCObject.equals(oOriginalTask.getTarget_Zone_Id(), oCurrentTask.getTarget_Zone_Id())) 
	        {	
		        bTargetZoneChanged = true;	
			}	
	  	}	

		// Any Non-Changes	
		if (bTargetZoneChanged) {
		    // This is raised after the operation validations and location updates above have
		    // already run.
		    YFCException ex = new YFCException("WMS00191");
		    ex.setAttribute("Old SourceZoneId", oOriginalTask.getSource_Zone_Id());
		    ex.setAttribute("New SourceZoneId", oCurrentTask.getSource_Zone_Id());
		    ex.setAttribute("Old TargetZoneId", oOriginalTask.getTarget_Zone_Id());
		    ex.setAttribute("New TargetZoneId", oCurrentTask.getTarget_Zone_Id());
		    throw ex;
		}
		return bRequireInventoryChanges;
	}


	// Task Completion at a direct mode device
	@Override
	public void registerTaskCompletionProxyNoValidations(YFSContext oEnv, YFS_Task oTask) {
		cat.beginTimer("<<<---registerTaskCompletionProxyNoValidations--->>>");
		if (YFCObject.isNull(oTask)) {
			YFCException ex = new YFCException("YCP0147");
			throw ex;
		}
		
		// Initializing the member variables
		init(oEnv);
		
		if (isSummaryTask(oTask)) {
			if (cat.isDebugEnabled()) {
				cat.debug("Summary Task, TaskId: " + oTask.getTask_Id());
			}
			if (! YFCObject.isVoid(oTask.getMove_Request_Key())) {
				List summaryTasks = getAllSummaryTasks(oTask);
				if (cat.isDebugEnabled()) {
					cat.debug("Move Request: " + oTask.getMove_Request_No());
					cat.debug("Number of SummaryTasks for the MoveRequest: " + summaryTasks.size());
				}
				if (! YFCObject.isNull(summaryTasks)) {
					if (cat.isDebugEnabled()) {
						cat.debug("Calling updateMoveRequest");
					}				
					updateMoveRequest(summaryTasks, "REGISTER_COMPLETE");
				}
			}
			if (cat.isDebugEnabled()) {
				cat.debug("Calling Task Manager Impl registerTaskCompletion");
			}			
			oTask.registerTaskCompletion();
		}
		cat.endTimer("<<<---registerTaskCompletionProxyNoValidations--->>>");
	}
	


	// Task Completion using WMS Extended YFS_Task Object at a direct mode device
	// If a cube/pallet is being requested by the task completion then we first translate
	// it to a progress followed by task completion. 
	// This is done only for paper based / voice based executions.
	@Override
	public void registerTaskCompletionProxy(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		cat.beginTimer("<<<---registerTaskCompletionProxy--->>>");
		try{	
			if (YFCObject.isNull(oTask)) {
				YFCException ex = new YFCException("YCP0147");
				throw ex;
			}
	
			// Summary tasks are completed before the null check on root, so root may be null for
			// them.
			if (YFCObject.equals(oTask.getIs_Summary_Task(), "Y")) {
				registerTaskCompletionProxyNoValidations(oEnv, oTask);
				return;
			}	
			
			if (YFCObject.isNull(root)) {
				YFCException ex = new YFCException("WMS00029");
				throw ex;
			}
			
			if (cat.isDebugEnabled()) {
				cat.debug("Calling WMSLPNTypeHelper");
			}			
			WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, root, false);
			if (cat.isDebugEnabled()) {
				cat.debug("Calling registerTaskCompletion");
			}	
			registerTaskCompletion(oEnv, oTask, root);
			// Inventory records left at zero by the completion are cleaned only after the whole
			// completion loop.
			_oLockManager.cleanZeroInventoryRecords();
            if (_bTaskCreated)
                YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(getContext(), oTask.getNode_Key(), true);
		} 
		finally {
			cat.endTimer("<<<---registerTaskCompletionProxy--->>>");
		}
	}

	
	// Task Completion.
	private void registerTaskCompletion(YFSContext oEnv, YFS_Task oTask, YFCElement root)
	{
	    if (cat.isDebugEnabled())
		    cat.debug("Inside registerTaskCompletion");
		if (isPaperBased(oTask)) {
			// The quantity is recorded before routing through progress, which can replace the
			// single task with several.
			root.setDoubleAttribute("QuantityBeforeProgress", oTask.getQuantity());			
		}
		validateTargetOverride(oEnv, oTask, root);
		Map taskMap = routeExecutionThroughProgress(oEnv, oTask, root);
		registerTaskCompletionLoop(oEnv, taskMap);
	}


	// If this task is a pick task and is being done in a paper based mode then prepare it for deposit-tasks
	protected void prepareForDepositAfterPicking(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		if (YFCObject.equals((String) oTask.getAttribute("PaperBasedExecution"), "Y"))
		{
			massageInputXMLForDepositing(oTask, root);
			resetPickExecutionAttributes(oTask, root);
			removeExceptionIfTaskHasNoOverrrides(oTask, root, "REGISTER_COMPLETE");
			if (YFCObject.isVoid(root.getAttribute("TargetLocationId")))
	            root.removeAttribute("TargetLocationId");
			if (cat.isDebugEnabled())
				cat.debug("Input xml for completion: " + root.toString());
		}
	}
	
	
	// This method works ONLY for voice based and paper based task executions
	// It splits a direct mode task completion into a progress followed by a task completion.
	// Uses doTaskInProgress to handle the process.
	protected Map routeExecutionThroughProgress(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		// Each task is mapped to the element used for its completion. The early returns keep just
		// the input task and root.
		Map retMap = new HashMap();
		retMap.put(oTask, root);

		// Do not route through progress if the task is being cancelled
		if (YFCObject.equals(oTask.getTask_Status(), "1300"))
		{
			// Cancelled tasks in status 1300 go straight to completion without a progress step.
			init(oEnv);
			return retMap;
		}

		if (oTask.isTaskInHeldStatus())
		{
	        if (oTask.isTaskHeldForDependency())
	        {
	            // Initialise the context
	            init(oEnv);
	    
	            // validate the input parameters
	            YFS_Task currentTask = getCopy(oTask);
	            currentTask.setHold_Reason_Code(root.getAttribute("HoldReasonCode"));
	            checkForException(currentTask, oTask, "REGISTER_COMPLETE", root);
				// The Source Location and equipmentId is set in the predecessor Task. 
				// Now the copy the value to the HeldForDependency task.
				if (YFCObject.isVoid(oTask.getSource_Location_Id())) {
					YFS_Task predTask = oTask.getPredecessor_Task();
					if (!YFCObject.isVoid(predTask)) {
						WMSTaskUtil.setSource_Location(oTask, getLocation(predTask.getSource_Location_Id(), predTask.getNode_Key()));
						oTask.setEquipment_Id(predTask.getEquipment_Id());
						oTask.setEquipment_Location_Id(predTask.getEquipment_Location_Id());
					}
				}	

				return retMap;
	        }
	        else if (WMSTaskUtil.isTaskHeldForPartialDeposit(oTask)) 
	        {
			    // Initialise the context
			    init(oEnv);

				// No need to validate anything, directly go to task completion.
	        	return retMap;
	        }
		}

		if (cat.isDebugEnabled())
			cat.debug("Original input xml for direct completion: " + root.toString());
		
		// We are going to treat this task as direct mode due to voice based execution
		oTask.setAttribute("PaperBasedExecution", "Y");
	
		// Massage the xml for picking	
		YFCElement inpElem = getInputXMLForPicking(oTask, root);
		removeExceptionIfTaskHasNoOverrrides(oTask, inpElem, "REGISTER_IN_PROGRESS");
		if (cat.isDebugEnabled())
			cat.debug("Input xml for progress: " + inpElem.toString());
		retMap = doTaskInProgress(oEnv, oTask, inpElem);
		// The progress call does not pass Target override details. Add them in
		Iterator iTask = retMap.keySet().iterator();
		while (iTask.hasNext()) {
			YFS_Task childTask = (YFS_Task)iTask.next();
			YFCElement taskElement = (YFCElement)retMap.get(childTask);
			// Target override fields from the completion input are copied to every task returned
			// by progress, since the progress input lacks them.
			taskElement.setAttribute("TargetLocationId", root.getAttribute("TargetLocationId"));
			taskElement.setAttribute("TargetZoneId", root.getAttribute("TargetZoneId"));
			taskElement.setAttribute("TargetAisle", root.getAttribute("TargetAisle"));
			taskElement.setAttribute("TargetLPNNo", root.getAttribute("TargetLPNNo"));
			taskElement.setAttribute("TargetPalletId", root.getAttribute("TargetPalletId"));
			taskElement.setAttribute("TargetCaseId", root.getAttribute("TargetCaseId"));
			taskElement.setAttribute("TargetLPNType", root.getAttribute("TargetLPNType"));
		}
		if (cat.isDebugEnabled()) {
			cat.debug("After routing through progress:");
			cat.debug("Task id: " + oTask.getTask_Id());	
			cat.debug("Task status " + oTask.getTask_Status());
			cat.debug("Task item: " + oTask.getItem_Id());  
			cat.debug("Task source lpn: " + oTask.getSource_LPN_No());
		}
		return retMap;
	}
	
	 
}
