package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Execution_ExceptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Wave_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Tote;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSGetProceedingParametersForTask;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.wms.WMSTaskCollectionAttributeHolder;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskConsolidator;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSGlobalSerialManager;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.movecommon.WMSGetAlternatePickLocation;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.obpcommon.WMSWaveAuditHandler;
import com.pelmevel.wms.business.picking.WMSOutboundPickingTaskUtils;
import com.pelmevel.wms.business.picking.WMSShipmentManagerImpl;
import com.pelmevel.wms.business.pickplanning.WMSInductToteManager;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.wms.business.task.WMSApplicationProxySuperImpl;
import com.pelmevel.wms.business.task.WMSExecutionExceptionAuditHandler;
import com.pelmevel.wms.business.task.WMSGetNextDepositLocationManager;
import com.pelmevel.wms.business.task.WMSIncludeInBatch;
import com.pelmevel.wms.business.task.WMSTaskExecutionHelper;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.wms.customdb.YFS_User_AisleCustomDBHome;
import com.pelmevel.wms.em.server.WMSTripManager;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.ycp.em.server.YCPTripManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.YSCOrganizationUtils;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    /**
     * Drops HoldReasonCode when the registration matches the task. For progress, that means the
     * same source and the full quantity. For completion, it means the same target. An omitted
     * location or quantity falls back to the task's value and so counts as a match.
     */
    protected void removeExceptionIfTaskHasNoOverrrides(YFS_Task oTask,
            YFCElement element, String operation) {
        String sExceptionCode = element.getAttribute("HoldReasonCode");

        if (YFCObject.isVoid(sExceptionCode))
            return;

        boolean noOverrides = false;

        if (YFCObject.equals(operation, "REGISTER_IN_PROGRESS")) {
            // Handling for tasks registered with progress reported

            YFS_Execution_Exception oExecExcep = getExecutionException(
                    sExceptionCode, oTask.getNode_Key());

            // If the exception is not defined, or if it is a deposit
            // exception, the following logic is not applicable.
            if (oExecExcep == null
                    || YFCObject.equals(oExecExcep.getException_Type(),
                            "DEPOSIT")) {
                // A deposit exception is kept while picking, so it still applies when the task is
                // deposited.
                return;
            }

            String sourceLocation = element.getAttribute("SourceLocationId");

            if (YFCObject.isVoid(sourceLocation))
                sourceLocation = oTask.getSource_Location_Id();

            // Get the quantity that has been picked
            double pickedQty = 0;
            YFCElement invElem = element.getChildElement("Inventory");

            if (!YFCObject.isNull(invElem)) {
                if (invElem.hasAttribute("Quantity")) {
                    pickedQty = invElem.getDoubleAttribute("Quantity");
                } else {
                    pickedQty = oTask.getQuantity();
                }
            } else {
                pickedQty = oTask.getQuantity();
            }

            // Exact comparison. For example, a task of 10 picked as 10 from its own source
            // location counts as no override and the hold reason is dropped. Picking 8 keeps it.
            noOverrides = (YFCObject.equals(
                    oTask.getSource_Location_Id(),
                    sourceLocation))
                    && (pickedQty == oTask
                            .getQuantity());
        } else {
            // Handling for tasks registered with complete/deposited
            String depositLocation = element.getAttribute("TargetLocationId");
            if (YFCObject.isVoid(depositLocation))
                depositLocation = oTask.getTarget_Location_Id();

            noOverrides = YFCObject.equals(oTask.getTarget_Location_Id(),
                    depositLocation);
        }

        if (noOverrides) {
            // Remove the exceptions from the input as it is not applicable
            // anymore.
            element.removeAttribute("HoldReasonCode");
        }
    }

    /**
     * Paper-based execution turns off alternate pick and deposit suggestions. A deposit exception
     * is also cleared from the task entirely.
     */
    private void overrideExceptionBehaviourForBatchCompletion(YFS_Task oTask) {
        if ( _oExecException!=null ){
        	if ( YFCObject.equals(  (String)oTask.getAttribute("PaperBasedExecution"), "Y")){
        		_oExecException.setSuggested_Alternate_Pick_Location("N");
        		_oExecException.setSuggested_Alternate_Deposite_Location("N");
        		_oExecException.setInventory_Status_For_Unavailable_Qty(" ");
        	}
        	if ( YFCObject.equals( _oExecException.getException_Type(), "DEPOSIT")){
        		_bTaskHasException = false;
        		oTask.setHold_Reason_Code(" ");
        	}
        }
        return;
    }

    /**
     * Works on a deep copy so root keeps its target attributes for the deposit step.
     */
    private YFCElement getInputXMLForPicking(YFS_Task oTask, YFCElement root) {
        YFCElement inpElem = (YFCElement) root.cloneNode(true);

        inpElem.removeAttribute("TargetLocationId");
        inpElem.removeAttribute("TargetZoneId");
        inpElem.removeAttribute("TargetAisle");
        inpElem.removeAttribute("TargetLPNNo");
        inpElem.removeAttribute("TargetPalletId");
        inpElem.removeAttribute("TargetCaseId");
        inpElem.removeAttribute("TargetLPNType");

        return inpElem;
    }

    /**
     * Unlike picking, this changes root in place. A task with no item loses its Inventory child.
     */
    private void massageInputXMLForDepositing(YFS_Task oTask, YFCElement root) {
        root.removeAttribute("SourceLocationId");
        root.removeAttribute("SourceZoneId");
        root.removeAttribute("SourceAisle");

        if (YFCObject.isVoid(oTask.getItem_Id())) {
            YFCElement invElem = root
                    .getChildElement("Inventory", true);
            root.removeChild(invElem);
        }
    }

    /**
     * Only a non-deposit exception is cleared here, since the deposit exception is still needed
     * for the deposit step. The serial caches are replaced, not cleared.
     */
    private void resetPickExecutionAttributes(YFS_Task oTask, YFCElement root) {
        if (_oExecException != null
                && !YFCObject.equals(_oExecException.getException_Type(),
                        "DEPOSIT")) {

            // Remove the exceptions that we had handled.
            root.removeAttribute("HoldReasonCode");
            _oExecException = null;
            _bTaskHasException = false;
            setExecExcepAudit(null);
        }

        _HasOverrides = false;

        // Reset these caches.
        _oInventoryItemSerials = new HashMap();
        _oSerialsPassed = new HashMap();

        oTask.reset();
    }

    /**
     * Spreads the consolidated task's quantity over the child tasks in list order. Each child gets
     * the smaller of what remains and its own quantity plus over-picked quantity, and children
     * after the remainder runs out get zero. For example, depositing 15 over children of 10 and 8
     * gives 10, then 5, then 0 for any later child.
     */
    private void handleConsolidatedTaskDeposit(YFS_Task oCurrentTask,
            List consolTaskList, YFCElement root) {
        double depositQty = oCurrentTask.getQuantity();
        Iterator i = consolTaskList.iterator();
        while (i.hasNext()) {
            YFS_Task oTask = (YFS_Task) i.next();
            validateTaskRegisterOperations(_oEnv, oTask, null,
                    "REGISTER_COMPLETE");
            YFCElement inpElem = getInputXML(root, oTask, 0);
            YFCElement invElem = inpElem.getChildElement(
                    "Inventory", true);
            
        	double taskQty = oTask.getQuantity() + oTask.getOver_Picked_Quantity();
            if ( depositQty>0.0 ){
                
                // Only a child still getting quantity inherits the consolidated task's target
                // location, aisle and zone, and only when it has no target of its own.
                if ( YFCObject.isVoid(oTask.getTarget_Location_Id()) ){
                	oTask.setTarget_Location_Id(oCurrentTask.getTarget_Location_Id());
                	oTask.setTarget_Aisle(oCurrentTask.getTarget_Aisle());
                	oTask.setTarget_Zone_Id(oCurrentTask.getTarget_Zone_Id());
                }
                	
                invElem.setAttribute("Quantity", Math.min(depositQty, taskQty) );
            } else {
            	invElem.setAttribute("Quantity", 0L);
            }
            
            // This can go negative once the quantity is used up, which is what sends every later
            // child down the zero-quantity branch.
            depositQty -= taskQty;
            YFS_Task oOriginalTask = oTask.readXML(inpElem);
            if (cat.isDebugEnabled()) {
                cat.debug("Depositing Task: " + oTask.getTask_Id());
                cat.debug("Input xml: " + inpElem.toString());
            }
            handleOverPickedQty(oTask, oOriginalTask);
            registerTaskDeposition(oTask, oOriginalTask, inpElem);
            handleEventsForConsolidatedTasks(oCurrentTask, oTask);
        }
    }
    /**
     * Called once for each child after its deposit is registered.
     */
    protected void handleEventsForConsolidatedTasks (YFS_Task consolidatedTask,
            YFS_Task oChildTask ){
    	// Hook for subclasses; nothing to do here.
    }

    protected void registerTaskDeposition(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFCElement root) {

        boolean bIsTransfer = false;
        YFS_Shipment oShipment = oCurrentTask.getShipment();

        if (!YFCObject.isVoid(oShipment))
            bIsTransfer = oShipment.isTransfer();

        boolean serialsRequired = WMSItemUtils.isSerialRequired(_oEnv,
                oCurrentTask.getNode_Key(), oCurrentTask.getEnterprise_Key(),
                oCurrentTask.getItem_Id(), oCurrentTask.getUnit_Of_Measure(),
                "", "", getOperationForSerialCapture(oCurrentTask),
                oCurrentTask.getBuyer(), bIsTransfer);

        YFCElement eSerialDetails = null;
        YFCElement eInventory = root
                .getChildElement("Inventory");

        if (!YFCObject.isNull(eInventory))
            eSerialDetails = eInventory
                    .getChildElement("SerialNumberDetails");

        YFCNodeList eSerialList = null;

        if (!YFCObject.isNull(eSerialDetails)) {
            eSerialList = eSerialDetails
                    .getElementsByTagName("SerialNumberDetail");
        }

        // When serials are required but none were sent, they are loaded from the database. If the
        // list is still empty, WMS00013 is thrown.
        if (serialsRequired
                && (YFCObject.isNull(eSerialList) || eSerialList.getLength() <= 0)) {
            loadSerialListFromDB(oCurrentTask, oOriginalTask, root);
            // The loaded serials were appended under root's Inventory, so the list is read again
            // from there.
            eInventory = root.getChildElement("Inventory");
            eSerialDetails = eInventory
                    .getChildElement("SerialNumberDetails");
            eSerialList = eSerialDetails
                    .getElementsByTagName("SerialNumberDetail");

            if (YFCObject.isNull(eSerialList)
                    || eSerialList.getLength() <= 0) {
                YFCException ex = new YFCException("WMS00013");
                throw ex;
            }
        }

        // The following is true when we are just depositing the LPN as is and
        // the LPN does not have a specific item on it.
        boolean bFullLPNPick = YFCObject.isVoid(oCurrentTask.getItem_Id())
                && !YFCObject.isVoid(oCurrentTask.getSource_LPN_No());
        // Serials are not processed for a full LPN pick.
        if (!bFullLPNPick && !YFCObject.isNull(eSerialList)
                && eSerialList.getLength() > 0) {
            int numSerials = eSerialList.getLength();

            if (cat.isDebugEnabled()) {
                cat.debug("Serial list passed is:" + eSerialList.toString());
                cat.debug("Number of serials: " + numSerials);
            }

            // A task quantity of zero skips this check. Otherwise the count must match exactly, so
            // a quantity of 3 with 2 serials throws WMS00009.
            if (oCurrentTask.getQuantity() > 0
                    && oCurrentTask.getQuantity() != numSerials) {
                YFCException ex = new YFCException("WMS00009");
                ex.setAttribute("Quantity", Double.toString(oCurrentTask
                        .getQuantity()));
                ex.setAttribute("NUM OF SERIALS", Integer.toString(numSerials));

                throw ex;
            }

            registerTaskCompletion(oCurrentTask, oOriginalTask, root, eSerialList);
        } else {
            double dOriginalQty = oOriginalTask.getQuantity() + oOriginalTask.getOver_Picked_Quantity();
            double dCurrentQty = oCurrentTask.getQuantity() + oCurrentTask.getOver_Picked_Quantity();

            if (cat.isDebugEnabled()) {
                cat.debug("Calling registerTaskCompletion from registerTaskDeposition");
            }

            // Goes straight to completion only with no exception and an unchanged total of
            // quantity plus over-picked quantity. Any shortage or exception goes through deposit
            // execution.
            if ( !_bTaskHasException && _oExecException == null
                    && dOriginalQty == dCurrentQty)
            	registerTaskCompletion(oCurrentTask, oOriginalTask, root);
            else{
            	depositTaskExecution(oCurrentTask, oOriginalTask, root );
            }
        }
    }

    /**
     * Serials are looked up by the original task's id. Every attribute of each returned child is
     * copied into a new SerialNumberDetail. A missing document or one with no children throws
     * WMS00013.
     */
    private void loadSerialListFromDB(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFCElement root) {
        YFCException ex = new YFCException("WMS00013");
        YFCElement eInventory = root
                .getChildElement("Inventory", true);
        YFCElement eSerialDetails = eInventory
                .getChildElement("SerialNumberDetails", true);

        YFCDocument outDoc = getSerialsForTask(oOriginalTask.getTask_Id());

        if (YFCObject.isNull(outDoc)) {
            throw ex;
        } else {
            YFCElement outElem = outDoc.getDocumentElement();

            if (YFCObject.isNull(outElem)
                    || outElem.getChildNodes().getLength() <= 0) {
                throw ex;
            } else {
                Iterator oIter = outElem.getChildren();
                while (oIter.hasNext()) {
                    YFCElement serialElem = (YFCElement) oIter.next();
                    Map oMap = serialElem.getAttributes();
                    YFCElement serialDetail = eSerialDetails
                            .createChild("SerialNumberDetail");
                    serialDetail.setAttributes(oMap);

                }
            }
        }
    }

    private void handleTargetLocationUpdates(YFS_Task oOriginalTask) {
        cat.debug("handleTargetLocationUpdates- Begin");
        // Acts only on a deposit exception that is still flagged on the task. The flag is cleared
        // first, so the target updates and the flow run at most once.
        if (!_bTaskHasException || _oExecException == null
                || !YFCObject.equals(_oExecException.getException_Type(),
                        "DEPOSIT")) {
            cat.debug("returning from handleTargetLocationUpdates without doing anything");
            return;
        }

        _bTaskHasException = false;
        // Locations are locked before the target is read and updated.
        _oLockManager.lockLocations(oOriginalTask);
        String sTargetLocation = oOriginalTask.getTarget_Location_Id();
        if (!YFCObject.isVoid(sTargetLocation)) {
            YFS_Location oTarLocn = getLocation(sTargetLocation,
                    oOriginalTask.getNode_Key(), true);

            boolean markLocationFull = YFCObject.equals(_oExecException
                    .getMark_Target_As_Full(), "Y");
            boolean freezeLocationForPutaway = YFCObject.equals(_oExecException
                    .getFreeze_Target_For_Move_In(), "Y");

            YFS_Tran_Locn_Attrs oTranLocnAttrs = oTarLocn
                    .getTran_Locn_Attrs();
            YFS_Location_Size oSize = oTarLocn.getLocation_Size();

            boolean bIsLocationInfinite = (oSize != null) && YFCObject.equals(
                    oSize.getIs_Infinite_Capacity(), "Y");

            // A location with infinite capacity is never marked full, even when the exception asks
            // for it.
            markLocationFull = markLocationFull && !bIsLocationInfinite;

            if (markLocationFull) {
                oTranLocnAttrs.setFill_Code("2");
            }

            if (freezeLocationForPutaway) {
                oTranLocnAttrs.setFreeze_Move_In("Y");
                oTarLocn.setFreeze_Move_In("Y");
            }

            if (markLocationFull || freezeLocationForPutaway) {
                cat.debug("Freeze Target For Move In :"
                        + oTarLocn.getLocation_Id());
                oTranLocnAttrs.update();

                // Persist the freeze flag on the target location itself
                if (freezeLocationForPutaway) {
                    // The location record is written only when freezing, because only the freeze
                    // flag is set on it.
                    oTarLocn.update();
                }
            }

            cat.debug("Invoking Service for deposit exception :");
            // The exception flow runs only when the task has a target location.
            invokeFlow(_oEnv, _oExecException, oOriginalTask);

        }
    }

    /**
     * The quantity is recounted from serial entries that have a non-void SerialNo. Both the input
     * Inventory and the current task are overwritten with that count. For example, 4 entries with
     * one blank SerialNo gives 3.
     */
    private void registerTaskCompletion(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFCElement root, YFCNodeList eSerialList) {
        if (cat.isDebugEnabled())
            cat.debug("Inside: registerTaskCompletion");
        double taskQty = oOriginalTask.getQuantity();

        double dReqQty = 0;
        if (!YFCObject.isNull(eSerialList)) {
            for (int i = 0; i < eSerialList.getLength(); i++) {
                YFCElement eSerial = (YFCElement) eSerialList.item(i);
                if (!YFCObject.isVoid(eSerial.getAttribute("SerialNo")))
                    dReqQty++;
            }
        }

        YFCElement eInventory = root
                .getChildElement("Inventory");
        eInventory.setAttribute("Quantity", dReqQty);
        oCurrentTask.setQuantity(dReqQty);

        // Completes directly only when there is no exception and the serial count equals the
        // original task quantity. Anything else goes through deposit execution.
        if (!_bTaskHasException && taskQty == dReqQty) {
            if (cat.isDebugEnabled()) {
                cat.debug("Same Quantity: taskQty=" + taskQty + "|"
                        + "dReqQty=" + dReqQty);
                cat.debug("Calling registerTaskCompletion");
            }

            registerTaskCompletion(oCurrentTask, oOriginalTask, root);
        } else {
            depositTaskExecution(oCurrentTask, oOriginalTask, root);
        }
    }

    /**
     * When the exception allows partial deposits, the split is handled there. Otherwise the task
     * is split when the deposited total is positive but short of the original, or always for
     * paper-based execution.
     */
    private void depositTaskExecution(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
        boolean bExecutedThroProgress = YFCObject.equals(
                (Object) oOriginalTask.getAttribute("PaperBasedExecution"),  "Y");
        double dCurrentQty = oCurrentTask.getQuantity() + oCurrentTask.getOver_Picked_Quantity();
        double dOriginalQty = oOriginalTask.getQuantity() + oOriginalTask.getOver_Picked_Quantity();
        // The deposit counts as complete unless MoreDepositsPending is set.
        boolean bDepositComplete = !root.getBooleanAttribute("MoreDepositsPending");
        YFS_Task oNewTask = oOriginalTask;
        
        boolean paperBased = YFCObject.equals( (String)oCurrentTask.getAttribute("PaperBasedExecution"),  "Y");

        		
        // When the exception allows partial deposits, the split is handled there
        if(!YFCObject.isVoid(_oExecException) && YFCObject.equals(_oExecException.getAllow_Partial_Deposit(), "Y"))
        	oNewTask = handlePartialDepositUpdates(oCurrentTask, oOriginalTask, root);
        else if ((dCurrentQty > 0.0 && dCurrentQty < dOriginalQty) || paperBased) {
            if (cat.isDebugEnabled()){
            	cat.debug("split task progress");
            }
            oNewTask = splitTask(oOriginalTask, oCurrentTask);
            oNewTask.changeStatus("1300");
            registerTaskCompletion(oCurrentTask, oNewTask, root);
        } 

        if (bDepositComplete) {
            handleTargetLocationUpdates(oOriginalTask);

            if (_oExecException != null && oNewTask != null) {
                double dExceptionQty = 0;

                // For progress-based execution, the exception quantity is the shortfall against
                // the quantity before progress. For example, 10 before progress with 7 reported
                // adds 3. Otherwise it is the whole quantity of the new task. The amount is added
                // to what the audit already holds.
                if (bExecutedThroProgress)
                    dExceptionQty = root
                            .getDoubleAttribute("QuantityBeforeProgress")
                            - oCurrentTask.getQuantity();
                else
                    dExceptionQty = oNewTask.getQuantity();

                getExecExcepAudit().setException_Quantity(
                        getExecExcepAudit().getException_Quantity()
                                + dExceptionQty);
            }

            YFS_Location oAlterLocn = null;
            // Alternate deposit locations are never suggested for paper-based execution.
            if (_oExecException != null && !paperBased && !YFCObject.isVoid(oNewTask)) { 
                cat.debug("_oExecException is not null");
                if (YFCObject.equals(_oExecException
                        .getSuggested_Alternate_Deposite_Location(), "Y")) {
                	cat.debug("trying to get alternate deposit location");
                    // Order matters here. Inventory is deallocated before an alternate is
                    // suggested and allocated again against it afterwards. On this first call the
                    // alternate is still null and is not used.
                    handleInventoryUpdates(oCurrentTask, oNewTask, oAlterLocn, false);
                    oAlterLocn = suggestAlternateDepositLocation(oCurrentTask, oNewTask);

                    if (!YFCObject.isVoid(oAlterLocn)) {
                    	cat.debug( "oAlterLocn:" + oAlterLocn.getLocation_Id());
                        getExecExcepAudit().setAlternate_Deposit_Location_Id(
                                oAlterLocn.getLocation_Id());
                    }

                    processAlternateDepositTask(oCurrentTask, oNewTask, oAlterLocn);
                    handleInventoryUpdates(oCurrentTask, oNewTask, oAlterLocn, true);
                }
            }
        }
    }

    private void processAlternateDepositTask(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFS_Location oAlterLocn) {

        // Clear the consolidated task id when the target location changes

        if (!YFCObject.isNull(oAlterLocn)
                && !YFCObject.equals(oOriginalTask.getTarget_Location_Id(),
                        oAlterLocn.getLocation_Id())) {
            // A changed target takes the task out of its consolidation.
            oOriginalTask.setConsolidated_Task_Id(" ");
        }

        WMSTaskUtil.setTarget_Location(oAlterLocn, oOriginalTask);
        changeTask(_oEnv, oOriginalTask);
    }

    /**
     * Works on a copy so the task itself is not changed. The source is the equipment location when
     * one is set, otherwise the task's source location.
     */
    private void handleInventoryUpdates(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFS_Location oAlterLocn, boolean allocate) {

        YFS_Task oTempTask = getCopy(oOriginalTask);

        String sOriginLoc = oCurrentTask.getSource_Location_Id();
        String sCurrentLoc = !YFCObject.isVoid(oCurrentTask
                .getEquipment_Location_Id()) ? oCurrentTask
                .getEquipment_Location_Id() : sOriginLoc;

        YFS_Location oLoc = getLocation(sCurrentLoc,
                oTempTask.getNode_Key());

        WMSTaskUtil.setSource_Location(oTempTask, oLoc);

        if (!allocate) {
            deallocateLocationInventory(oTempTask);
        } else {
            if (!YFCObject.isNull(oAlterLocn)) {
                WMSTaskUtil.setTarget_Location(oAlterLocn, oTempTask);
            }

            allocateLocationInventory(oTempTask);
        }
    }
	static {
		exceptionFieldsMap.put("REGISTER_IN_PROGRESS",new String[] {"PICK","SKIP"});
		exceptionFieldsMap.put("REGISTER_COMPLETE",new String[] {"DEPOSIT"});
		// Every value is "Y", so the map serves as a set of attribute names.
		preventedFieldsMap = new HashMap();
		preventedFieldsMap.put("ItemId", "Y");
		preventedFieldsMap.put("ProductClass", "Y");
		preventedFieldsMap.put("UnitOfMeasure", "Y");
		preventedFieldsMap.put("EnterpriseKey", "Y");
		preventedFieldsMap.put("TagNumber", "Y");
		preventedFieldsMap.put("ReceiptHeaderKey", "Y");
		preventedFieldsMap.put("Segment", "Y");
		preventedFieldsMap.put("SegmentType", "Y");
		preventedFieldsMap.put("WaveNo", "Y");

		preventedFieldsMap.put("ShipmentNo", "Y");
		preventedFieldsMap.put("ShipmentKey", "Y");
		preventedFieldsMap.put("ShipmentContainerKey", "Y");

		preventedFieldsMap.put("OrderHeaderKey", "Y");
		preventedFieldsMap.put("OrderNo", "Y");
		preventedFieldsMap.put("OrderReleaseKey", "Y");
		preventedFieldsMap.put("ReleaseNo", "Y");
		preventedFieldsMap.put("PrimeLineNo", "Y");
		preventedFieldsMap.put("SubLineNo", "Y");
		preventedFieldsMap.put("OrderLineKey", "Y");

		preventedFieldsMap.put("MoveRequestNo", "Y");
		preventedFieldsMap.put("MoveRequestKey", "Y");
		preventedFieldsMap.put("MoveRequestLineKey", "Y");
		preventedFieldsMap.put("SourceLPNNo", "Y");
		preventedFieldsMap.put("SourceLPNType", "Y");
	}

	private YFS_Location suggestAlternateDepositLocation(YFS_Task oCurrentTask, YFS_Task oOriginalTask){
		YFS_Location oLoc = null;
		WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(_oEnv);

		YFCDocument inDoc = oMoveTaskMgr.prepareInputDocumentForPutaway(oOriginalTask, _oEnv);
		WMSGetPutawayLocations oPutLocns = new WMSGetPutawayLocations(_oEnv, inDoc);
		WMSPutawayManager oPutMgr = oPutLocns.getPutawayManager();
		YFS_Zone oCurrentZone = getZone(oCurrentTask.getTarget_Zone_Id(),oCurrentTask.getNode_Key());
		String sTargetLocation = oOriginalTask.getTarget_Location_Id();
		YFS_Location oTarLocn = null;
		String sStorageCode = null;
		if(!YFCObject.isVoid(sTargetLocation)) {
			oTarLocn = getLocation(sTargetLocation,oOriginalTask.getNode_Key());
		}
		if(!YFCObject.isVoid(oTarLocn)) {
			sStorageCode = oTarLocn.getStorage_Code();
		}
		List oPutSuggestions = new ArrayList();
		// The storage code of the original target narrows the search. If the original target or
		// its storage code is missing, suggestions ignore storage code.
		if (!YFCObject.isVoid(sStorageCode)) {
			// With the any-zone flag, null zones leave the search unrestricted by zone. Otherwise
			// only the current task's target zone is searched, so oCurrentZone must be non-null
			// there. _oExecException must be set before this method runs.
			if(_oExecException.isAnyZoneForAlternateDeposit())
				oPutSuggestions = oPutMgr.suggestPutawayTasks(null, sStorageCode);
			else
				oPutSuggestions = oPutMgr.suggestPutawayTasks(new String[]{oCurrentZone.getZone_Key()}, sStorageCode);
		}
		else {
			if(_oExecException.isAnyZoneForAlternateDeposit())
				oPutSuggestions = oPutMgr.suggestPutawayTasks();
			else
				oPutSuggestions = oPutMgr.suggestPutawayTasks(new String[]{oCurrentZone.getZone_Key()});
		}
		Iterator oIter = oPutSuggestions.iterator();
		// Only the first putaway suggestion is considered; the rest are ignored.
		if(oIter.hasNext()){
			WMSPutawayManager.Task oPutTask = (WMSPutawayManager.Task)oIter.next();
			YFS_Location oTargetLocn = oPutTask.getTarget();
			if (!YFCObject.isNull(oTargetLocn)) {
				oLoc = oTargetLocn;
			}
		}
		// A location is returned only when the first suggestion has a target that differs from the
		// original task's target. Null means there is no alternate, either because nothing was
		// suggested or because the suggestion points back at the original target.
		if(!YFCObject.isNull(oLoc) && !YFCObject.equals(oLoc.getLocation_Id(),sTargetLocation)) {
			cat.debug("Either Location is null or old location and New Location are not same");
			return oLoc;
		}
		else {
			cat.debug("Location is Not null and old location and New Location are same");
			return null;
		}

	}

	private void registerTaskCompletion(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {

		// Over-picked quantity counts as completed quantity, e.g. 10 picked plus 2 over-picked
		// gives 12.
		double qty =  oCurrentTask.getQuantity() + oCurrentTask.getOver_Picked_Quantity();

		// Only tasks with an item return early on a non-positive quantity. Tasks without an item
		// go on even at zero.
		if (!YFCObject.isVoid(oCurrentTask.getItem_Id()) && qty <= 0) {
			return;
		}
		checkIfLocationIsOK(oCurrentTask, false);

		if(cat.isDebugEnabled()){
			cat.debug("Deallocating Original Task");
		}
		String sEquipLoc = " ";
		YFS_Location oEquipLoc = null;
		YFS_Task oTaskFromCarrierToTarget = getCopy(oOriginalTask);
		if(cat.isDebugEnabled()){
			cat.debug("oTaskFromCarrierToTarget.getSource_LPN_No(): "+oTaskFromCarrierToTarget.getSource_LPN_No() );
		}

		// When the original task used equipment, inventory is taken from the equipment location
		// rather than the task's source. The location comes from the task, or else is derived from
		// the input element.
		if(!YFCObject.isVoid(oOriginalTask.getEquipment_Id())){
			sEquipLoc = oOriginalTask.getEquipment_Location_Id();
			if(YFCObject.isVoid(sEquipLoc)){
				sEquipLoc = getEquipmentLocation(_oEnv, root, oOriginalTask);
			}
			if(!YFCObject.isVoid(sEquipLoc)) {
				oEquipLoc = getLocation(sEquipLoc, oOriginalTask.getNode_Key());
				WMSTaskUtil.setSource_Location(oTaskFromCarrierToTarget,oEquipLoc);
			}
			String sSrcLPN = oTaskFromCarrierToTarget.getSource_LPN_No();
			if (!YFCObject.isVoid(oOriginalTask.getItem_Id()) && !YFCObject.isVoid(sSrcLPN)) {
				// Validation stays on for any value other than exactly "N", including when the
				// attribute is absent.
				boolean bThrowError = !YFCObject.equals(oCurrentTask.getAttribute("ValidateSourceLPN"), "N");
				YFS_LPN_Hdr oLPN = getLPN(sSrcLPN,true,false,bThrowError);
				// The source LPN is kept only when the LPN is either on the equipment location or
				// not found, and the original source location equals the equipment location.
				// Otherwise LPN number and type are blanked so inventory is taken loose from the
				// equipment location.
				if (oLPN != null && !isLPNOnLocation(sSrcLPN, sEquipLoc)) {
					oTaskFromCarrierToTarget.setSource_LPN_No("");
					oTaskFromCarrierToTarget.setSource_LPN_Type("");
				} else if (!YFCObject
						.equals(oOriginalTask.getSource_Location_Id(),
								sEquipLoc)) {
					oTaskFromCarrierToTarget.setSource_LPN_No("");
					oTaskFromCarrierToTarget.setSource_LPN_Type("");
				}
			}
		}

		if(cat.isDebugEnabled()){
			cat.debug("oTaskFromCarrierToTarget.getSource_LPN_No(): "+oTaskFromCarrierToTarget.getSource_LPN_No() );
		}

		// Deallocates against the original task's copy, but by the quantity actually completed
		// (including over-pick), not the original task quantity.
		deallocateLocationInventory(oTaskFromCarrierToTarget, oCurrentTask.getQuantity() + oCurrentTask.getOver_Picked_Quantity());

		if(cat.isDebugEnabled()){
			cat.debug("Moving current task");
		}

		// Second copy, from the current task, uses the same equipment source and LPN rule as the
		// first.
		oTaskFromCarrierToTarget = getCopy(oCurrentTask);
		if(!YFCObject.isVoid(sEquipLoc)) {
			String sSrcLPN = oTaskFromCarrierToTarget.getSource_LPN_No();
			WMSTaskUtil.setSource_Location(oTaskFromCarrierToTarget,oEquipLoc);
			if (!YFCObject.isVoid(oOriginalTask.getItem_Id()) && !YFCObject.isVoid(sSrcLPN)) {
				boolean bThrowError = !YFCObject.equals(oCurrentTask.getAttribute("ValidateSourceLPN"), "N");
				YFS_LPN_Hdr oLPN = getLPN(sSrcLPN,true,false,bThrowError);
				if (oLPN != null && !isLPNOnLocation(sSrcLPN, sEquipLoc)) {
					oTaskFromCarrierToTarget.setSource_LPN_No("");
					oTaskFromCarrierToTarget.setSource_LPN_Type("");
				} else if (!YFCObject
						.equals(oOriginalTask.getSource_Location_Id(),
								sEquipLoc)) {
					oTaskFromCarrierToTarget.setSource_LPN_No("");
					oTaskFromCarrierToTarget.setSource_LPN_Type("");
				}
			}
		}
		// A null successor list becomes empty so the checks below need no null handling.
		List oSuccessorTasks = getOpenSuccessorTasks(oOriginalTask);
		if(oSuccessorTasks==null) {
			oSuccessorTasks = new ArrayList();
		}
		boolean succTasksHaveSameTargetLocation = succTasksHaveSameTargetLocation(oSuccessorTasks);
		YFS_Location oCurrentDepositLocation = null;
		// Successors are completed when completeSuccessorTasks agrees, or whenever there are no
		// overrides. They are skipped only when overrides exist and it returns false.
		if (succTasksHaveSameTargetLocation) {
			oCurrentDepositLocation = getLocation(oCurrentTask.getTarget_Location_Id(),oOriginalTask.getNode_Key());

			if (completeSuccessorTasks(oSuccessorTasks,oCurrentDepositLocation)) {
				doCompleteSuccessorTasks(oSuccessorTasks,oCurrentTask, oCurrentDepositLocation);

			}else if(!_HasOverrides){
				doCompleteSuccessorTasks(oSuccessorTasks,oCurrentTask, oCurrentDepositLocation);
			}
		}
		// With overrides, inventory is not moved to the current target. A new task is created from
		// the current location to the original target instead.
		if (_HasOverrides) {
			createNewTaskFromCurrentLocationToOriginalTarget(oCurrentTask,oOriginalTask,oSuccessorTasks,succTasksHaveSameTargetLocation,oTaskFromCarrierToTarget,root);

		}  else {

			YFS_Shipment oShipment = oTaskFromCarrierToTarget.getShipment();
			WMSPackUtil util = new WMSPackUtil(getContext(),oShipment);
			if(!YFCObject.isVoid(oShipment) && util.isSCMRequired()&& !util.isContainerContentsRequired()) { //if SCM is required for the facility, then the shipment sort location is needed for target
				WMSTaskUtil.setTarget_Location(getLocation(oShipment.getShipment_Sort_Location_Id(),oTaskFromCarrierToTarget.getNode_Key()),oTaskFromCarrierToTarget);
			}
			moveLocationInventory(oTaskFromCarrierToTarget,root);
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Calling Task Manager Impl registerTaskCompletion");
		}

		// Set on the task before registerTaskCompletion is called so that call sees it.
		oCurrentTask.setInternal_App("Y");
		oCurrentTask.registerTaskCompletion();

		// Shipment events are raised here only for tasks with a shipment outside OUTBOUND_PICKING.
		if(!YFCObject.isVoid(oCurrentTask.getShipment_Key()) &&
				!YFCObject.equals("OUTBOUND_PICKING",oCurrentTask.getActivity_Group_Id())) {
			new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(_oEnv, oCurrentTask, oTaskMgrImpl);
		}
	}

	protected boolean isLPNOnLocation(String sLPNNo, String sLocId){
		YFS_LPN_Hdr oLPN = getLPN(sLPNNo,true,false,true);
		return isLPNOnLocation(oLPN,sLocId);
	}

	protected boolean isLPNOnLocation(YFS_LPN_Hdr oLPN, String sLocId){
		// oLPN and its location must be non-null.
		return YFCObject.equals(oLPN.getLPN_Location().getLocation_Id(), sLocId);
	}

	@Override
	public void registerTaskInProgressProxy(YFSContext oEnv,
			YFS_Task oTask,
			YFCElement root) {

		cat.beginTimer("registerTaskInProgressProxy");

		if(cat.isDebugEnabled())
			cat.debug( "Inside: 1. registerTaskInProgressProxy" );

		// Root is checked before the task, so WMS00029 wins when both are null.
		if ( YFCObject.isNull(root) ) {
			YFCException ex = new YFCException("WMS00029");
			throw ex;
		}

		if (YFCObject.isNull(oTask)) {
			YFCException ex = new YFCException("YCP0147");
			throw ex;
		}
		doTaskInProgress(oEnv, oTask, root);

		// Zero-quantity records are cleaned after all child tasks are registered, then the wave
		// audit is written.
		_oLockManager.cleanZeroInventoryRecords();
		writeWaveAuditForFirstPickTask(oEnv, oTask);
		cat.endTimer("registerTaskInProgressProxy");
	}

	private void writeWaveAuditForFirstPickTask(YFSContext oEnv, YFS_Task oTask){
		if(!YFCObject.isVoid(oTask.getWave_No())){
			YFS_Wave oWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, null, oTask.getWave_No(), oTask.getOrganization_Code());
			if(oWave != null){
				PLTQueryBuilder builder = getPLTQBForWaveAuditCount(oWave);
				int count = YFS_Wave_AuditDBHome.getInstance().countWithWhere(oEnv, builder);
				// Zero existing "Pick Process Started" audits for the wave marks this as the
				// wave's first pick task.
				if(count == 0){
					//Its the first Pick task for the wave write the audit.
					cat.debug("This is the first Pick task for the Wave:"+oWave.getWave_No()+"::TaskId:"+oTask.getTask_Id());
					WMSWaveAuditHandler.createWaveAudit(oEnv, oWave, YFS_Wave.getTableCode(), "Pick Process Started", "Execution Status", null,null,null,null);					}
				else{
					cat.debug("This is not the first Pick task for the Wave:"+oWave.getWave_No()+"::TaskId:"+oTask.getTask_Id());
				}
			}
		}
	}

	PLTQueryBuilder getPLTQBForWaveAuditCount(YFS_Wave oWave) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("WAVE_KEY", "=",oWave.getWave_Key());
		builder.appendAND();
		builder.appendString("MODIFICATION_LEVEL", "=",YFS_Wave.getTableCode());
		builder.appendAND();
		// Must match the modification type and level written in writeWaveAuditForFirstPickTask.
		// Otherwise the count stays zero and the audit is written for every pick task.
		builder.appendString("MODIFICATION_TYPE", "=", "Pick Process Started");

		return builder;
	}

	private Map doTaskInProgress(YFSContext oEnv, YFS_Task oTask,
			YFCElement root) {
		cat.beginTimer("doTaskInProgress");

		init(oEnv);
		String ignoreInvCheckAtSrc = root.getAttribute("IgnoreInventoryCheckAtSource");
		// Only "Y", in any case, turns this on. Nothing here sets it back to false, so it stays on
		// for later calls on this instance.
		if(!YFCObject.isVoid(ignoreInvCheckAtSrc)&& "Y".equalsIgnoreCase(ignoreInvCheckAtSrc)){
			setIgnoreInventoryCheckAtSource(true);
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Calling WMSLPNTypeHelper");
		}
		// Root is massaged before child task elements are derived from it.
		WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, root, false);

		Map colTaskObjectElement = populateInventoryAttrForTaskFromSerial(oEnv, oTask,root);
		// A null map means no child task is registered and null is returned.
		if(colTaskObjectElement != null){
			Iterator iTask = colTaskObjectElement.keySet().iterator();
			while(iTask.hasNext()){

				YFS_Task childTask = (YFS_Task)iTask.next();
				YFCElement taskElement = (YFCElement)colTaskObjectElement.get(childTask);
				massageInputElementForTag(oEnv,taskElement,childTask);
				cat.debug("root element after tag massage: "+ taskElement);
				registerTaskInProgress(oEnv, childTask, taskElement);

				//Start - Execution Exception Audit
				WMSExecutionExceptionAuditHandler.recordExceptionAudit(oEnv,
						getExecExcepAudit(), childTask);
				//End - Execution Exception Audit
				resetPickExecutionAttributes(childTask, root);

			}
		}

		cat.endTimer("doTaskInProgress");
		return colTaskObjectElement;
	}

	private void setIgnoreInventoryCheckAtSource(boolean b) {
		ignoreInventoryCheckAtSource = b;
	}

	private boolean ignoreInventoryCheckAtSource(){
		return ignoreInventoryCheckAtSource;
	}
	private static final String LOCKED = "Locked";
	private static Map partialDepositOverrideMap;
	static{
		// Same form as preventedFieldsMap, holding a subset of its names.
		partialDepositOverrideMap=new HashMap();
		partialDepositOverrideMap.put("ItemId", "Y");
		partialDepositOverrideMap.put("ProductClass", "Y");
		partialDepositOverrideMap.put("UnitOfMeasure", "Y");
		partialDepositOverrideMap.put("SourceLPNNo", "Y");
		partialDepositOverrideMap.put("SourceLPNType", "Y");
	}
	
	
	/**
	 * Rewrites TagNumber in the Inventory input from its TagAttributes before validation. It
	 * throws WMS00070 when the task already carries a different tag. It throws WMS00022 when no
	 * tag is given but the item needs one and is not only sometimes tag controlled.
	 */
	private void massageInputElementForTag(YFSContext oEnv, YFCElement root, YFS_Task oTask) {

		// Check if InventoryElement is sent
		YFCElement invElement = root.getChildElement("Inventory");
		if (!YFCObject.isVoid(invElement)) {
			double dQty = invElement.getDoubleAttribute("Quantity");
			// An item-level task with a quantity of zero or less leaves the input untouched.
			if (oTask.isItemLevel() && dQty <= 0)
				return;
			
			YFCElement invTagElement = invElement.getChildElement("TagAttributes");
			// A TagAttributes element with no attributes is treated like a missing one.
			if (!YFCObject.isVoid(invTagElement) && invTagElement.getAttributes(true).size() > 0) {
				YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(oEnv);
				oTag.readXML(invTagElement);

				String sNode = root.getAttribute("OrganizationCode");
				if (YFCObject.isVoid(sNode))
					sNode = oTask.getOrganization_Code();

				String sEnterpriseCode = root.getAttribute("EnterpriseKey");
				if (YFCObject.isVoid(sEnterpriseCode))
					sEnterpriseCode = oTask.getEnterprise_Key();

				String sItemId = invElement.getAttribute("ItemId");
				if (YFCObject.isVoid(sItemId))
					sItemId = oTask.getItem_Id();

				String sUOM = invElement.getAttribute("UnitOfMeasure");
				if (YFCObject.isVoid(sUOM))
					sUOM = oTask.getUnit_Of_Measure();

				YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(oEnv, sNode, sEnterpriseCode, sItemId, sUOM,
						"", "");
				
				int iOperation = getOperationForTagCapture(oTask);

				// If the enterprise's item is not tag controlled, the buyer's item is used instead.
				boolean bEnterpriseItemIstagCtrled=true;
				if (!item.isTagCaptureRequired(getOperationForTagCapture(oTask), sNode, oTask.getBuyer()))
					return;
				
				if(item.isItemAlwaysTagControlled() || item.isItemSometimesTagControlled()){
					  bEnterpriseItemIstagCtrled=true;
				}
				else{
					bEnterpriseItemIstagCtrled=false;
					// From here on the tag number is resolved against the buyer's item, not the
					// enterprise's.
					item=item.getBuyerItem(oTask.getBuyer());
				}
				if (cat.isDebugEnabled()) {
					cat.debug("TAG Attributes : " + oTag.getLot_Number() + "|" + oTag.getBatch_No());
					cat.debug("Item Attributes : " + item.getItem_Id() + "|" + item.getOrganization_Code() + "|" + item.getUom());
				}

				String sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv, oTag, item);
				// A task with no tag of its own accepts whatever tag the criteria resolve to.
				if (!YFCObject.isVoid(oTask.getTag_Number()) && !YFCObject.equals(sTagNo, oTask.getTag_Number())) 
				{							
					YFCException ex = new YFCException("WMS00070");
					ex.setAttribute("Old Tag Number", oTask.getTag_Number());
					ex.setAttribute("New Tag Number", sTagNo);
					throw ex;
				}				

				// Overwrite the TagNumber in the input element, based on the
				// information found above
				YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, sNode);

				if (YFCObject.equals(7L, iOperation))
					invElement.setAttribute("TagNumber", sTagNo);
				else if (oNode.isTagCaptureRequired(7) && bEnterpriseItemIstagCtrled) {
					invElement.setAttribute("TagNumber", sTagNo);
				}
				else if (!YFCObject.isVoid(sTagNo))
					invTagElement.setAttribute("TagNumber", sTagNo);
			} else if (YFCObject.isVoid(oTask.getTag_Number()))
			{	
				if (oTask.isItemLevel() && YFCObject.isVoid(invElement.getAttribute("SourceLPNNo"))) {
					YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(oEnv, oTask.getNode_Key(),
							oTask.getEnterprise_Key(), oTask.getItem_Id(), oTask.getUnit_Of_Measure(), "", "");

					if (item.isTagCaptureRequired(getOperationForTagCapture(oTask), oTask.getNode_Key(),oTask.getBuyer())
							&& !item.isItemSometimesTagControlled()) 
					{
						YFCException ex = new YFCException("WMS00022");
						throw ex;
					}
				} else if (oTask.isItemLevel() && !YFCObject.isVoid(invElement.getAttribute("SourceLPNNo"))) {
					// Check node level tag capture first, then item level tag control.
					YFS_Ship_Node oShipNode=YCPFactory.getCache(oEnv)
											.getShipNode(oEnv,oTask.getNode_Key());
					// With a source LPN given, the item-level check runs only when the node itself
					// does not require tag capture.
					if(!oShipNode.isTagCaptureRequired(7)){  
						YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(oEnv, oTask.getNode_Key(),
								oTask.getEnterprise_Key(), oTask.getItem_Id(), oTask.getUnit_Of_Measure(), "", "");
						
						if (item.isTagCaptureRequired(getOperationForTagCapture(oTask), oTask.getNode_Key(),oTask.getBuyer())
								&& !item.isItemSometimesTagControlled()) 
						{
							YFCException ex = new YFCException("WMS00022");
							throw ex;
							
						}
					}
				}
			}
		}
	}

	/**
	 * Subclasses may override this to use a different operation for the tag capture checks above.
	 */
	protected int getOperationForTagCapture(YFS_Task oTask) {
		return 7;
	}

	protected String getOperationForSerialCapture(YFS_Task oTask) {		
		return "INVENTORY";
	}

	/**
	 * Register a task as being "In Progress" -- This can be called to update
	 * the System on a periodic basis to show that a task is still being worked
	 * on.
	 * 
	 * @param ctx
	 *            Context to be used in this Transaction
	 * @param oTask
	 *            Task which is being worked on and is to be registered as such
	 * @param root
	 *            XML Input sent by the External Process. This contains the
	 *            information regarding recommended Locations, etc.
	 */

	private void registerTaskInProgress(YFSContext ctx, YFS_Task oTask, YFCElement root) 
	{
		if (cat.isDebugEnabled()) 
		{
			cat.debug("Inside: 1. registerTaskInProgress");
			cat.debug("Read XML oTask progress");
		}

		YFS_Task oOriginalTask = oTask.readXML(root);
		String sInvOrg = YCPFactory.getInstance().getOrganization(getContext(), oOriginalTask.getEnterprise_Key())
				.getInventory_Organization_Code();
		List consumableOrgList = new ArrayList();
		if (isVMIOn(sInvOrg, consumableOrgList))

		{
			// When the input changes the item, the task is reset to the original item.
			// ModifiedItemId is set only if some consumable inventory organization carries that
			// item, and the search stops at the first match.
			if (!YFCObject.equals(oOriginalTask.getItem_Id(), oTask.getItem_Id())) {
				YFS_Item oItem = null;
				oTask.setItem_Id(oOriginalTask.getItem_Id());
				oItem = oTask.getItemDetails();
				if (!YFCCommon.isVoid(oItem) && !YFCCommon.isVoid(consumableOrgList) && consumableOrgList.size() > 0) {
					for (int i = 0; i < consumableOrgList.size(); i++) {
						String sConsumableOrg = (String) consumableOrgList.get(i);
						YFS_Item item = YCMFactory.getInstance().getItemFactory()
								.getItemForConsumableInventoryOrganization(ctx, sConsumableOrg, sInvOrg,
										oItem.getItem_Id(), "", oItem.getUom());
						if (!YFCCommon.isVoid(item)) {
							oTask.setAttribute("ModifiedItemId", oTask.getItem_Id());
							break;
						}
					}
				}
			}
		}
		// Copied on every call, so an absent input value also overwrites the task's value.
		oTask.setAttribute("DetectFullLPNPick",root.getAttribute("DetectFullLPNPick"));

		
		// Carry the paper based execution flag over to the original task.
		if(YFCObject.equals((String) oTask.getAttribute("PaperBasedExecution"), "Y"))
		{
			oOriginalTask.setAttribute("PaperBasedExecution","Y");
		}
		cat.debug("oTask.getTag_Number"+oTask.getTag_Number());
		cat.debug("oOriginalTask.getTag_Number"+oOriginalTask.getTag_Number());
		// Lock intent is registered for both task objects before the LPN locks are taken and
		// before exceptions are checked.
		_oLockManager.registerLockIntent(oTask);
		_oLockManager.registerLockIntent(oOriginalTask);
	
		// Obtain locks on the source and target LPNs
		obtainLockOnSourceLPNandTargetLPN(_oEnv, oOriginalTask, root);
		
		
		checkForException(oTask, oOriginalTask, "REGISTER_IN_PROGRESS", root);

		if (cat.isDebugEnabled()) 
		{
			cat.debug("_bTaskHasException: " + _bTaskHasException);
			if (_oExecException != null)
				cat.debug("_oException: " + _oExecException.getException_Code());
			else
				cat.debug("_oException: is NULL");
		}

		// A SKIP exception records an audit with the whole original quantity and returns before
		// any validation or registration. PICK also records an audit but continues. Every type
		// except SKIP continues with the overridden exception behaviour.
		if (_bTaskHasException)
		{
			if (YFCObject.equals(_oExecException.getException_Type(), "PICK")
					|| YFCObject.equals(_oExecException.getException_Type(), "SKIP")) 
			{
				setExecExcepAudit(WMSExecutionExceptionAuditHandler.registerExceptionAudit(ctx, oOriginalTask,
						_oExecException));
			}
			if (YFCObject.equals(_oExecException.getException_Type(), "SKIP"))
			{
				getExecExcepAudit().setException_Quantity(oOriginalTask.getQuantity());
				skipTaskExecution(oTask, oOriginalTask);
				return;
			} 
			else 
			{
				overrideExceptionBehaviourForBatchCompletion(oTask);
			}
		}

		
		if (cat.isDebugEnabled()) 
		{
			cat.debug("Mandating Progress");
			
		}
		// Mandatory attributes are checked only when the input names a source LPN or an item with
		// a positive quantity.
		if(isValidationRequired(root))
			mandatoryAttributesPassed(oOriginalTask, root, "REGISTER_IN_PROGRESS");

		if (cat.isDebugEnabled()) 
		{
			cat.debug("validate progress");
		}
		validateTaskRegisterOperations(_oEnv, oOriginalTask, root, "REGISTER_IN_PROGRESS");
	
		if (cat.isDebugEnabled()) 
		{
			cat.debug("Prevented Fields progress");
		}

		validatePreventedFields(_oEnv, oTask);
		
		validateSourceLPN(oTask, root);
 
		if (cat.isDebugEnabled()) 
		{
			cat.debug("Check for overrides progress");			
		}

		checkForOverrides(ctx, oTask, oOriginalTask, "REGISTER_IN_PROGRESS", root);
		 // Consolidated tasks skip over-pick handling and per-task registration, and their status
		 // is set directly. Source location updates below run on both paths.
		 if (!YFCObject.equals(oOriginalTask.getIs_Consolidated_Task(),"Y")) 
		 {
			handleOverPickedQty(oTask, oOriginalTask);
			registerTaskExecution(oTask, oOriginalTask, root);
		}

		else 
		{
			handleConsolidatedTaskPicking(oTask, oOriginalTask, root);
			oTask.setTask_Status("1300");
		}
		handleSourceLocationUpdates(oOriginalTask, oTask);
	}

	
	/**
	 * True only when an Inventory element is present and has a source LPN, or has an item id with
	 * a quantity above zero.
	 */
	private boolean isValidationRequired(YFCElement root){
		boolean bValidate = false;
		YFCElement invElem = root.getChildElement("Inventory");
		if(invElem != null){
			String sSourceLPN = invElem.getAttribute("SourceLPNNo");
			String sItemId = invElem.getAttribute("ItemId");
			double dQty = invElem.getDoubleAttribute("Quantity");
			if(!YFCObject.isVoid(sSourceLPN) || ( !YFCObject.isVoid(sItemId) && dQty > 0))
				bValidate = true; 
		}
		cat.debug("Mandating Required:"+bValidate);
		return bValidate;
	}
	
	/**
	 * Returns false only when the task is completed or cancelled, or when the input completes the
	 * task (TaskCompletion Y), the task is not paper based, item and quantity are present, and
	 * equipment is used. When it returns false it also marks ValidateSourceLPN N on the task. Item
	 * and quantity fall back to the task when the input leaves them out or sends a quantity of
	 * zero or less. Equipment prefers the task's value over the input's.
	 */
	private boolean isValidationRequired(YFSContext ctx, YFS_Task oTask, YFCElement inpElem){
		String sItemId = null;
		double dQty = 0;
		String sEquipmentId=null;
		
		/** Source LPN do not need to be validated in following scenarios:
		 * 1. Task is Completed or Canceled.
		 * 2. Completion flag is true(which is for user to complete the task after scanning source LPN. However, source LPN validation as been performed in first call)
		 * 3. Task us picked from physical case or pallet by using equipment(e.g., cherry picker). In such cases, if condition 1 or 2 are not met, and source LPN is still scanned/passed, user may be doing it by mistake.
		 */
		
		YFCElement invElem = inpElem.getChildElement("Inventory");
		if(invElem != null && !YFCObject.isVoid(invElem.getAttribute("ItemId")))
		{
			sItemId = invElem.getAttribute("ItemId");
		}
		else // If item id is not passed by device, get it from task
			sItemId = oTask.getItem_Id();
		
		if(invElem != null && invElem.getDoubleAttribute("Quantity")>0)
		{
			dQty =	invElem.getDoubleAttribute("Quantity");
		}
		else{
			dQty = oTask.getQuantity();
		}
		if(!YFCObject.isVoid(oTask.getEquipment_Id()))
			sEquipmentId=oTask.getEquipment_Id();
		else
			sEquipmentId=inpElem.getAttribute("EquipmentId");
		
		boolean bTaskProcessed = oTask.isTaskInCompletedStatus() || oTask.isTaskInCanceledStatus();
		boolean bItemTask = !YFCObject.isVoid(sItemId) && dQty > 0;
		boolean bEquipmentUsed = !YFCObject.isVoid(sEquipmentId);
		boolean bPaperBased = YFCObject.equals((String)oTask.getAttribute("PaperBasedExecution"), "Y");
		boolean bTaskCompletion = YFCObject.equals(inpElem.getAttribute("TaskCompletion"), "Y");
		
		cat.debug("Is task paper based? " + bPaperBased);
		cat.debug("Is task being completed? " + bTaskCompletion);
		cat.debug("Is task item level? " + bItemTask);
		cat.debug("Is task picked by using equipment? " + bEquipmentUsed);
		cat.debug("Is task completed or cancelled? " + bTaskProcessed);

		if(!bTaskProcessed && (!bTaskCompletion || bPaperBased || !bItemTask || !bEquipmentUsed))
		{
			cat.debug("Source LPN validation is required");
			return true;	
		}
		else
		{
			cat.debug("Source LPN validation is NOT required as task " + oTask.getTask_Id() +" is either completed or being completed by mobile user by picking item from case/pallet using equipment.");
			oTask.setAttribute("ValidateSourceLPN","N");
			return false;
		}
	}
	
	

	
	/**
	 * LPNs are locked in sorted order so that two calls locking the same pair always take them in
	 * the same sequence and cannot deadlock each other. The source LPN must exist only when
	 * isValidationRequired says so. The target LPN never needs to exist, and any other LPN must.
	 * If source and target are the same LPN, the source rule applies.
	 */
	protected void obtainLockOnSourceLPNandTargetLPN(YFSContext ctx, YFS_Task oTask, YFCElement inpElem) {
		List lpnList = new ArrayList();

		String sTargetLPN = inpElem.getAttribute("TargetLPNNo");
		if (YFCObject.isVoid(sTargetLPN))
			sTargetLPN = oTask.getTarget_LPN_No();

		if (!YFCObject.isVoid(sTargetLPN))
			lpnList.add(sTargetLPN);

		YFCElement invElem = inpElem.getChildElement("Inventory");
		String sSourceLPN = "";
		if (!YFCObject.isNull(invElem))
			sSourceLPN = invElem.getAttribute("SourceLPNNo");
		if (YFCObject.isVoid(sSourceLPN))
			sSourceLPN = oTask.getSource_LPN_No();
	
		// Decides whether the source LPN must exist when it is locked
		boolean bValidate = true;
		
		if (!YFCObject.isVoid(sSourceLPN)) 
		{
			bValidate = isValidationRequired(ctx, oTask, inpElem);
			lpnList.add(sSourceLPN);
		}

		// Lock the LPNs in a fixed order
		if (lpnList.size() > 1)
			Collections.sort(lpnList);

		cat.debug("NumLPNs: " + lpnList.size());
		for (Iterator iter = lpnList.iterator(); iter.hasNext();) {
			String sLPN = (String) iter.next();
			if (!YFCObject.isVoid(sSourceLPN) && YFCObject.equals(sLPN, sSourceLPN))
				getLPN(sLPN, true, true, bValidate);
			else {
				getLPN(sLPN, true, true, (YFCObject.equals(sLPN, sTargetLPN) ? false : true));
			}
		}
	}
	/**
	 * Each task not yet marked Locked is replaced in place by a freshly read copy obtained with a
	 * WAIT lock. The copy is flagged so a later call does not lock it again. A null list returns
	 * null without doing anything.
	 */
	private List lock( List taskList) {
		for (int i = 0, len = (taskList == null ? 0 : taskList.size()); i < len; i++) {
			YFS_Task oTask = (YFS_Task)taskList.get(i);			
			if (!YFCObject.equals(oTask.getAttribute("Locked"), "Y")) {
				YFS_Task oLockedTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(_oEnv,oTask.getTask_Key(),oTask.getTask_Id(),"WAIT",true);
				oLockedTask.setAttribute("Locked", "Y");
				taskList.set(i, oLockedTask);
			}
		}
		return taskList;
	}
	
	
	
	private void handleConsolidatedTaskPicking(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, YFCElement root) {

		// Lock the original tasks in the consolidation list.
		List consolTaskList = lock(oOriginalTask.getConsolTaskList());
		
		if (cat.isDebugEnabled()) 		
			cat.debug("consolTaskList.size(): " + consolTaskList.size());
		
		
		// The picked quantity is compared with the sum of the consolidated tasks. For example,
		// tasks of 5 and 3 give consolQty 8. Picking 6 goes to short picking, and picking 8 or
		// more goes to normal picking.
		double pickedQty = oCurrentTask.getQuantity();
		double consolQty = 0.0;		
		for (Iterator i = consolTaskList.iterator(); i.hasNext();) {
			YFS_Task o = (YFS_Task) i.next();
			validateTaskRegisterOperations(_oEnv, o, null, "REGISTER_IN_PROGRESS");
			consolQty+=o.getQuantity();
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("consolQty: " + consolQty);
			cat.debug("pickedQty: " + pickedQty);
		}
		
		String sEquip = root.getAttribute("EquipmentId");
		String sTargetLPN = root.getAttribute("TargetLPNNo");
		
		// Source location quantity is checked only when neither equipment nor a target LPN is
		// given on the input.
		if( YFCObject.isVoid(sEquip) && YFCObject.isVoid(sTargetLPN)){
			
			checkIfEnoughQuantityAtSourceLocation(oCurrentTask, root);
		}		
		
		Set refAttrList = YFS_Task.getXMLAttributeNames("TaskReferences");
		refAttrList = getCommonReferncesSet(oCurrentTask.getConsolTaskList());
		// Copy the common reference attributes from the first consolidated task
		for (Iterator i = refAttrList.iterator(); i.hasNext();) {
			String attrName = (String) i.next();
				oCurrentTask.setAttrForXMLName(attrName, ((YFS_Task) oCurrentTask.getConsolTaskList().get(0)).getAttrForXMLName(attrName));
		}
		
		if (pickedQty < consolQty)
			handleConsolidatedShortPicking(oCurrentTask, consolTaskList, root, consolQty);			
		else
			handleConsolidatedPicking(oCurrentTask, consolTaskList, root, consolQty);		
	}

	private void handleConsolidatedPicking(YFS_Task oCurrentTask,
			List consolTaskList, YFCElement root, double consolQty) {
		if (cat.isDebugEnabled()) {
			cat.debug("Same/OverPick consolidation progress");
		}

		// A full LPN pick has no item on the task but a positive quantity; the short-pick path
		// below drops the quantity test.
		boolean fullLPNPick = YFCObject.isVoid(oCurrentTask.getItem_Id())
				&& oCurrentTask.getQuantity() > 0.0;
		boolean bPackWhilePick = WMSOutboundPickingTaskUtils
				.isBeingPacked(oCurrentTask);
		if (cat.isDebugEnabled()) {
			cat.debug("FullLPNPick: " + fullLPNPick);
			cat.debug("bPackWhilePick: " + bPackWhilePick);
		}

		double pickedQty = oCurrentTask.getQuantity();
		// Example: 12 picked against a consolidated 10 gives 2 over-picked.
		double overPickedQty = pickedQty - consolQty;
		// Handle consolidate LPN pick
		if (fullLPNPick) {
			oCurrentTask.setQuantity(0.0);
			oCurrentTask.setTask_Key(" ");
			WMSTaskUtil.setTarget_Location(null, oCurrentTask);
			// Equipment ids are read before createTask so they can be set on the task it returns.
			String sEquipId = oCurrentTask.getEquipment_Id();
			String sEquipLocId = oCurrentTask.getEquipment_Location_Id();
			oCurrentTask = createTask(oCurrentTask);
			this.loadEquipmentDtls(oCurrentTask, sEquipId, sEquipLocId);
			this.registerTaskInProgress(oCurrentTask, oCurrentTask, root);
		}

		YFS_Task oLPNTaskFromLPN = null;
		Iterator i = consolTaskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			// A per-task input is built from the request, with the over-pick added to this task's
			// quantity.
			if (!fullLPNPick) {
				YFCElement inpElem = this.getInputXML(root, oTask, overPickedQty);
				if (cat.isDebugEnabled()) {
					cat.debug("cloned i/p xml: " + inpElem.toString());
					cat.debug("Picking task: " + oTask.getTask_Id());
				}
				YFS_Task oOriginalTask = oTask.readXML(inpElem);
				this.handleOverPickedQty(oTask, oOriginalTask);
				this.registerTaskExecution(oTask, oOriginalTask, inpElem);
			} else {
				cat.debug("Setting FullLPNPick to  Y for the task " + oTask.getTask_Id());
				oTask.setAttribute("FullLPNPick", "Y");
				this.deallocateLocationInventory(oTask);
				oTask.setOver_Picked_Quantity(overPickedQty);
				if (!oCurrentTask.isTaskInCompletedStatus()) {
					oTask.setPredecessor_Task_Id(oCurrentTask.getTask_Id());
				}
				cat.debug("oTask " + oTask.getTask_Id()
						+ " is child of consolidate LPN task: "
						+ oTask.getPredecessor_Task_Id());
				oTask.setAssigned_To_User_Id(" ");

				oTask.setConsolidated_Task_Id(" ");
				oTask.setSource_LPN_No(oCurrentTask.getSource_LPN_No());
				oTask.setSource_LPN_Type(oCurrentTask.getSource_LPN_Type());
				// Kept before the source may be replaced by the equipment location, so it can be
				// restored after allocation.
				String sTaskSource = oTask.getSource_Location_Id();
				// Consolidated LPN task already completed: complete the individual task too
				if (YFCObject.equals(oCurrentTask.getTask_Status(), "2000")) {
					// The predecessor LPN task is retargeted and allocated once per call, not once
					// per child.
					if (oLPNTaskFromLPN == null) {
						oLPNTaskFromLPN = oTask.getPredecessor_Task();
						if (oLPNTaskFromLPN != null) {
							WMSTaskUtil.setTarget_Location(getLocation(
											oTask.getTarget_Location_Id(),
											oLPNTaskFromLPN.getNode_Key()),
									oLPNTaskFromLPN);
							oLPNTaskFromLPN.setInternal_App("Y");
							oLPNTaskFromLPN.changeTask();
							this.allocateLocationInventory(oLPNTaskFromLPN);
						}

					}
					oTask.setInternal_App("Y");
					oTask.registerTaskCompletion();
				} else if (bPackWhilePick) {
					oTask.changeStatus("1400");
				} else {
					// Move the inventory to EQUIPMENT_LOCATION, if specified in input
					String sEquipLocnId = root.getAttribute("EquipmentLocationId");
					if (!YFCObject.isVoid(sEquipLocnId)) {
						YFS_Location oEquipLoc = getLocation(root
								.getAttribute("EquipmentLocationId"), oTask.getNode_Key());
						WMSTaskUtil.setSource_Location(oTask, oEquipLoc);
					}
					this.allocateLocationInventory(oTask);
					// Children carrying a source LPN lose their source location; the others get
					// back their original source.
					if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
						cat.debug("Blanking location from child of consolidate LPN task: " + oTask.getTask_Id());
						WMSTaskUtil.setSource_Location(oTask, null);
					} else {
						YFS_Location oSrcLoc = getLocation(sTaskSource, oTask.getNode_Key());
						WMSTaskUtil.setSource_Location(oTask, oSrcLoc);
					}
					oTask.changeStatus("1400");
				}
			}
			// Only the first task absorbs the over-pick. Example: over-pick 2 with tasks of 5 and
			// 5 gives inputs of 7 and 5.
			overPickedQty = 0.0;
		}
	}

	/**
	 * Spreads a short pick over the consolidated tasks in list order; tasks left with no picked
	 * quantity are rejected.
	 */
	private void handleConsolidatedShortPicking(YFS_Task oCurrentTask,
			List consolTaskList, YFCElement root, double consolQty) {
		boolean fullLPNPick = YFCObject.isVoid(oCurrentTask.getItem_Id());
		boolean bPackWhilePick = WMSOutboundPickingTaskUtils
				.isBeingPacked(oCurrentTask);
		if (cat.isDebugEnabled()) {
			cat.debug("fullLPNPick: " + fullLPNPick);
		}
		double pickedQty = oCurrentTask.getQuantity();

		// Tasks left without any picked quantity; rejected at the end
		List rejectTaskList = new ArrayList();

		// Handle consolidated LPN pick
		if (fullLPNPick) {
			if (cat.isDebugEnabled()) {
				cat.debug("Creating LPN task for: " + oCurrentTask.getSource_LPN_No());
				cat.debug("bPackWhilePick: " + bPackWhilePick);
			}
			oCurrentTask.setQuantity(0.0);
			oCurrentTask.setTask_Key(" ");
			WMSTaskUtil.setTarget_Location(null, oCurrentTask);
			String sEquipId = oCurrentTask.getEquipment_Id();
			String sEquipLocId = oCurrentTask.getEquipment_Location_Id();
			oCurrentTask = createTask(oCurrentTask);
			this.loadEquipmentDtls(oCurrentTask, sEquipId, sEquipLocId);
			this.registerTaskInProgress(oCurrentTask, oCurrentTask, root);
		}

		YFS_Task oLPNTaskFromLPN = null;
		Iterator i = consolTaskList.iterator();

		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			// With an execution exception set, exhausted tasks are still executed at zero quantity
			// instead of rejected.
			if (pickedQty <= 0.0 && _oExecException == null) {
				rejectTaskList.add(oTask);
				continue;
			}
			if (!fullLPNPick) {
				YFCElement inpElem = this.getInputXML(root, oTask, 0);
				YFCElement invElem = inpElem.getChildElement("Inventory", true);
				// Clamped to between zero and the task quantity. Example: 3 left on a task of 5
				// gives 3; -2 left gives 0.
				invElem.setAttribute("Quantity", Math.max(Math.min(oTask
						.getQuantity(), pickedQty), 0.0));
				// The hold reason is dropped only when the task is fully covered; at zero the LPN
				// context is removed from the inventory.
				if ((pickedQty > 0) && (pickedQty >= oTask.getQuantity())) {
					inpElem.removeAttribute("HoldReasonCode");
				} else if (pickedQty > 0) {
					cat
							.debug("If the pickedQty > o and less than the taskQty we should not remove the LPN contexts");
				} else {
					invElem.removeAttribute("SourceLPNNo");
					invElem.removeAttribute("SourceLPNType");
					invElem.removeAttribute("SourceCaseId");
					invElem.removeAttribute("SourcePalletId");
				}
				// The full task quantity is subtracted, so pickedQty can go negative. Example: 8
				// picked over 5 and 5 leaves 3, then -2.
				pickedQty -= oTask.getQuantity();
				if (cat.isDebugEnabled()) {
					cat.debug("RegisterTaskInProgress i/p for oTask: "
							+ oTask.getTask_Id() + " is: " + inpElem.toString());
				}
				YFS_Task oOriginalTask = oTask.readXML(inpElem);
				this._bTaskHasException = !YFCObject.isVoid(oTask
						.getHold_Reason_Code());
				this.handleOverPickedQty(oTask, oOriginalTask);
				this.registerTaskExecution(oTask, oOriginalTask, inpElem);
				continue;
			}

			// Split the task when only part of it is picked
			YFS_Task newTask = (YFS_Task) oTask.clone();
			if (pickedQty < oTask.getQuantity()) {
				newTask.setQuantity(pickedQty);
				newTask = this.splitTask(oTask, newTask);
				newTask.setPredecessor_Task_Id(" ");
				newTask.setDependency_Hold(" ");
				this.unassignUserForTask(newTask);
				newTask.changeTask();
			}
			cat.debug("Setting FullLPNPick to  Y for the task " + oTask.getTask_Id());
			oTask.setAttribute("FullLPNPick", "Y");
			this.deallocateLocationInventory(oTask, Math.min(pickedQty, oTask
					.getQuantity()));
			if (!oCurrentTask.isTaskInCompletedStatus()) {
				oTask.setPredecessor_Task_Id(oCurrentTask.getTask_Id());
			}
			oTask.setAssigned_To_User_Id(" ");
			oTask.setConsolidated_Task_Id(" ");
			oTask.setSource_LPN_No(oCurrentTask.getSource_LPN_No());
			oTask.setSource_LPN_Type(oCurrentTask.getSource_LPN_Type());
			oTask.setQuantity(Math.min(pickedQty, oTask.getQuantity()));
			String sTaskSource = oTask.getSource_Location_Id();
			// Consolidated LPN task already completed: complete the individual task too
			if (YFCObject.equals(oCurrentTask.getTask_Status(), "2000")) {
				if (oLPNTaskFromLPN == null) {
					oLPNTaskFromLPN = oTask.getPredecessor_Task();
					if (oLPNTaskFromLPN != null) {
						WMSTaskUtil.setTarget_Location(getLocation(oTask
								.getTarget_Location_Id(), oLPNTaskFromLPN
								.getNode_Key()), oLPNTaskFromLPN);
						oLPNTaskFromLPN.setInternal_App("Y");
						oLPNTaskFromLPN.changeTask();
						this.allocateLocationInventory(oLPNTaskFromLPN);
					}
				}
				oTask.setInternal_App("Y");
				oTask.registerTaskCompletion();
			} else if (bPackWhilePick) {
				oTask.changeStatus("1400");
			} else {
				// Move the inventory to EQUIPMENT_LOCATION, if specified in input
				String sEquipLocnId = root.getAttribute("EquipmentLocationId");
				if (!YFCObject.isVoid(sEquipLocnId)) {
					YFS_Location oEquipLoc = getLocation(root
							.getAttribute("EquipmentLocationId"), oTask.getNode_Key());
					WMSTaskUtil.setSource_Location(oTask, oEquipLoc);
				}
				this.allocateLocationInventory(oTask);
				if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
					cat.debug("Blanking location from child of consolidate LPN task: " + oTask.getTask_Id());
					WMSTaskUtil.setSource_Location(oTask, null);
				} else {
					YFS_Location oSrcLoc = getLocation(sTaskSource, oTask.getNode_Key());
					WMSTaskUtil.setSource_Location(oTask, oSrcLoc);
				}
				oTask.changeStatus("1400");
			}
			pickedQty -= oTask.getQuantity();
			// Once the pick is used up, later tasks are rejected, or with an exception, take the
			// per-task input path.
			if (pickedQty <= 0.0) {
				fullLPNPick = false;
			}
		}
		// Rejection waits until every task has been processed.
		Iterator i1 = rejectTaskList.iterator();
		while (i1.hasNext()) {
			YFS_Task oTempTask = (YFS_Task) i1.next();
			oTempTask.rejectTask(false);
		}
	}

	/**
	 * Returns the reference attributes whose value in every task equals the first task's; an empty
	 * or void list returns every reference name.
	 */
	private Set getCommonReferncesSet(List oTaskList) {
		Set oAttrSet = YFS_Task.getXMLAttributeNames("TaskReferences");
		Set outSet = new HashSet();
		outSet.addAll(oAttrSet);
		if (YFCObject.isVoid(oTaskList) || oTaskList.size() <= 0) {
			return oAttrSet;
		}
		YFS_Task oFirstTask = (YFS_Task) oTaskList.get(0);
		Iterator i = oTaskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			Iterator j = oAttrSet.iterator();
			while (j.hasNext()) {
				String sAttr = (String) j.next();
				if (!YFCObject.equals((Object) oTask.getAttrForXMLName(sAttr),
						(Object) oFirstTask.getAttrForXMLName(sAttr))) {
					outSet.remove(sAttr);
				}
			}
		}
		return outSet;
	}

	private void loadEquipmentDtls(YFS_Task oTask, String sEquipId,
			String sEquipLocId) {
		oTask.setEquipment_Id(sEquipId);
		oTask.setEquipment_Location_Id(sEquipLocId);
	}

	private YFCElement getInputXML(YFCElement root, YFS_Task oTask, double overPickedQty) {
		// Task and quantity edits go to a copy, but serials taken below are removed from the root
		// itself.
		YFCElement inpElem = this.getCopy(root);
		inpElem.setAttribute("TaskId", oTask.getTask_Id());
		inpElem.setAttribute("TaskKey", oTask.getTask_Key());
		// Per-task input must not carry the consolidated task's parent or predecessor.
		inpElem.removeAttribute("ParentTaskId");
		inpElem.removeAttribute("PredecessorTaskId");
		double pickedQty = oTask.getQuantity() + overPickedQty;
		YFCElement invElem = inpElem.getChildElement("Inventory", true);
		invElem.setAttribute("Quantity", pickedQty);
		// serial details
		YFCElement invRootElem = root.getChildElement("Inventory", true);
		YFCElement serialListRootElem = invRootElem
				.getChildElement("SerialNumberDetails", true);
		YFCNodeList eSerialListRoot = serialListRootElem
				.getElementsByTagName("SerialNumberDetail");
		int iNumOfSerials = eSerialListRoot.getLength();
		YFCElement serialListElem = invElem.getChildElement(
				"SerialNumberDetails", true);
		// When fewer units than serials are picked, the first pickedQty serials move into this
		// input and leave the root, so the next task gets the rest. Example: 5 serials, quantity 2
		// takes two and leaves three. A fractional 2.5 takes three.
		if (pickedQty < iNumOfSerials) {
			invElem.removeChild(serialListElem);
			serialListElem = invElem.getChildElement("SerialNumberDetails",
					true);
			cat.debug("pickedQty:" + pickedQty);
			for (int i = 0; i < pickedQty; i++) {
				YFCElement eSerialDetail = (YFCElement) eSerialListRoot
						.item(0);
				YFCElement eTemp = serialListElem
						.createChild("SerialNumberDetail");
				eTemp.setAttribute("SerialNo",
						eSerialDetail.getAttribute("SerialNo"));

				serialListRootElem.removeChild(eSerialDetail);
			}
		} else if (iNumOfSerials == 0) {
			invElem.removeChild(serialListElem);
		}
		cat.debug("input after removing serial:" + root);

		return inpElem;
	}

	private void skipTaskExecution(YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		// With consolidated tasks, each is skipped with the current task's hold reason; otherwise
		// the original task is.
		List consolTaskList = this.lock(oOriginalTask.getConsolTaskList());
		if ((consolTaskList == null) || (consolTaskList.size() == 0)) {
			oOriginalTask.setHold_Reason_Code(oCurrentTask
					.getHold_Reason_Code());
			oOriginalTask.setHold_Reason_Text(oCurrentTask
					.getHold_Reason_Text());
			this.skipTaskExecution(_oEnv, oOriginalTask, _oExecException);
			this.invokeFlow(_oEnv, _oExecException, oOriginalTask);
		} else {
			Iterator i = consolTaskList.iterator();
			while (i.hasNext()) {
				YFS_Task oConsolTask = (YFS_Task) i.next();
				oConsolTask.setHold_Reason_Code(oCurrentTask
						.getHold_Reason_Code());
				oConsolTask.setHold_Reason_Text(oCurrentTask
						.getHold_Reason_Text());
				this.skipTaskExecution(_oEnv, oConsolTask, _oExecException);
				this.invokeFlow(_oEnv, _oExecException, oConsolTask);
			}
		}
	}

	private void validateSourceLPN(YFS_Task oCurrentTask, YFCElement rootElement) {
		String sLPN = oCurrentTask.getSource_LPN_No();
		if (YFCObject.isVoid(sLPN)) {
			return;
		}

		YFS_LPN_Hdr oLPN = getLPN(sLPN, true, false, true);
		// The source LPN must sit at the task's source location.
		if (!YFCObject.equals(oCurrentTask.getSource_Location_Id(), oLPN
				.getLPN_Location().getLocation_Id())) {
			YFCException ex = new YFCException("WMS00014");
			ex.setAttribute("LPNNo", sLPN);
			ex.setAttribute("LPN_LocationId", oLPN.getLPN_Location()
					.getLocation_Id());
			ex.setAttribute("Task_SourceLocationId", oCurrentTask
					.getSource_Location_Id());
			throw ex;
		}
		// The source/target LPN check runs only when the input does not allow the same LPN on both
		// sides.
		if (!rootElement.getBooleanAttribute("SameSourceAndTargetLPN")) {
			this.checkIfSrcLPNEqualsOrInsideTargetLPN(oCurrentTask);
		}
	}

	private void checkIfSrcLPNEqualsOrInsideTargetLPN(YFS_Task oCurrentTask) {
		String sSrcLPN = oCurrentTask.getSource_LPN_No();
		String sTarLPN = oCurrentTask.getTarget_LPN_No();
		if (YFCObject.isVoid(sSrcLPN) || YFCObject.isVoid(sTarLPN)) {
			return;
		}
		if (YFCObject.equals(sSrcLPN, sTarLPN)) {
			YFCException ex = new YFCException("WMS00222");
			ex.setAttribute("SourceLPNNo", sSrcLPN);
			ex.setAttribute("TargetLPNNo", sTarLPN);
			throw ex;
		}

		YFS_LPN_Hdr oSrcLPNHdr = getLPN(sSrcLPN, true, false, true);
		YFS_LPN_Hdr oTarLPNHdr = getLPN(sTarLPN, true, false, true);
		// LPNs under the same outermost LPN count as one, so moving into the same container is
		// rejected.
		if (YFCObject.equals(oSrcLPNHdr.getOuter_Most_LPN_No(), oTarLPNHdr
				.getOuter_Most_LPN_No())) {
			YFCException ex = new YFCException("WMS00014");
			ex.setAttribute("SourceLPNNo", sSrcLPN);
			throw ex;
		}
	}

	/**
	 * Splits the picked quantity into quantity and over-pick against the original task's total.
	 */
	private void handleOverPickedQty(YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		double pickedQty = oCurrentTask.getQuantity();
		double taskQty = oOriginalTask.getQuantity()
				+ oOriginalTask.getOver_Picked_Quantity();

		if (cat.isDebugEnabled()) {
			cat.debug("Picked Qty: " + pickedQty);
			cat.debug("Task Qty: " + taskQty);
		}

		// A zero task total with a positive pick is left as is.
		if ((taskQty == 0.0) && (pickedQty > taskQty)) {
			cat.debug("partially depositing from LPN.");
		} else if (pickedQty > taskQty) {
			// Example: original 5 plus over-pick 1 is 6; picking 8 gives quantity 6 and over-pick
			// 2.
			oCurrentTask.setQuantity(taskQty);
			oCurrentTask.setOver_Picked_Quantity(pickedQty - taskQty);
		} else if (pickedQty == taskQty) {
			// An exact match restores the original quantity and over-pick split.
			oCurrentTask.setQuantity(oOriginalTask.getQuantity());
			oCurrentTask.setOver_Picked_Quantity(oOriginalTask
					.getOver_Picked_Quantity());
		}
		else {
			// Example: original 5, over-pick 2, picked 6 gives quantity 5 and over-pick 1.
			double currentQty = (pickedQty < oOriginalTask.getQuantity())
					? pickedQty: oOriginalTask.getQuantity();
			oCurrentTask.setQuantity(currentQty);
			oCurrentTask.setOver_Picked_Quantity(pickedQty - currentQty);
		}
	}

	private void handleSourceLocationUpdates(YFS_Task oOriginalTask, YFS_Task oTask) {
		// Source updates apply only for a non-deposit execution exception.
		if ((_oExecException == null)
				|| YFCObject.equals(_oExecException.getException_Type(),
						"DEPOSIT")) {
			return;
		}

		String sSourceLocationId = oOriginalTask.getSource_Location_Id();
		// Lock the locations before updating attributes of the source location
		_oLockManager.lockLocations(oOriginalTask);
		if (YFCObject.equals(_oExecException.getFreeze_Source_For_Move_Out(),
				"Y") && !YFCObject.isVoid(sSourceLocationId)) {
			YFS_Location oSrcLocn = getLocation(sSourceLocationId, oOriginalTask
					.getNode_Key(), true);
			YFS_Tran_Locn_Attrs oTran = oSrcLocn.getTran_Locn_Attrs();
			oTran.setFreeze_On_Variance("Y");
			oTran.update();
		}
		String sInventoryStatus = _oExecException
				.getInventory_Status_For_Unavailable_Qty();
		boolean isEquipmentUsedForPicking = !YFCObject.isVoid(oTask
				.getEquipment_Id());
		// Inventory status changes only for an equipment pick of an item with a status configured.
		if (isEquipmentUsedForPicking && !YFCObject.isVoid(sInventoryStatus)
				&& !YFCObject.isVoid(oOriginalTask.getItem_Id())) {
			this.updateSourceLocationInventoryStatus(oOriginalTask,
					sInventoryStatus, oTask);
		}
	}

	private void updateSourceLocationInventoryStatus(YFS_Task oOriginalTask,
			String sInventoryStatus, YFS_Task oTask) {
		WMSInventoryUpdateImpl oInvUpdateImpl = new WMSInventoryUpdateImpl();
		// prepare input document for change inventory attributes.
		YFCDocument inpDoc = prepareInputDocumentForChangeLocationInventoryAtrributes(
				oOriginalTask, sInventoryStatus, oTask);

		if (cat.isDebugEnabled()) {
			cat
					.debug("i/p XML for changeLocationInventoryAttributes: "
							+ inpDoc.getString());
		}
		// update source location to new inventory status.
		oInvUpdateImpl.setReasonCodeMandatory(false);
		// Turned off so the status change is not refused while tasks are still open at the source
		// location.
		oInvUpdateImpl.setChangeAttrsNotAllowedWithOpenTasks(false);
		oInvUpdateImpl
				.changeLocationInventoryAttributes(_oEnv, inpDoc, false, true);
	}

	private YFCDocument prepareInputDocumentForChangeLocationInventoryAtrributes(
			YFS_Task oOriginalTask, String sInventoryStatus, YFS_Task oTask) {
		// prepare input document for change inventory attributes.
		YFCDocument inpDoc = YFCDocument
				.createDocument("ChangeLocationInventoryAttributes");
		YFCElement rootElem = inpDoc.getDocumentElement();
		loadRootElem(rootElem, oOriginalTask, sInventoryStatus, oTask);
		return inpDoc;
	}

	private void loadRootElem(YFCElement rootElement, YFS_Task oOriginalTask,
			String sInventoryStatus, YFS_Task oTask) {
		rootElement.setAttribute("Node", oOriginalTask.getNode_Key());
		rootElement.setAttribute("EnterpriseCode", oOriginalTask
				.getEnterprise_Key());
		YFCElement sourceElement = rootElement
				.createChild("Source");
		loadSourceElement(sourceElement, oOriginalTask, sInventoryStatus, oTask);
	}

	private void loadSourceElement(YFCElement sourceElement,
			YFS_Task oOriginalTask, String sInventoryStatus, YFS_Task oTask) {
		sourceElement.setAttribute("LocationId", oOriginalTask
				.getSource_Location_Id());
		sourceElement.setAttribute("LPNNo", oOriginalTask
				.getSource_LPN_No());
		sourceElement.setAttribute("LPNType", oOriginalTask
				.getSource_LPN_Type());
		YFCElement fromElement = sourceElement
				.createChild("FromInventory");
		loadInventoryElement(fromElement, oOriginalTask, oTask,
				sInventoryStatus, true);
		YFCElement toElement = sourceElement
				.createChild("ToInventory");
		loadInventoryElement(toElement, oOriginalTask, oTask,
				sInventoryStatus, false);
	}

	private void loadInventoryElement(YFCElement invElement,
			YFS_Task oOriginalTask, YFS_Task oTask,
			String sInventoryStatus, boolean from) {
		// The From side copies the original task's inventory attributes and the To side sets only
		// the status, so the status is the only attribute that changes.
		if (!from) {
			invElement.setAttribute("InventoryStatus",
					sInventoryStatus);
		} else
			loadInventoryElement(invElement, oOriginalTask, null);
		return;
	}

	private void registerTaskExecution(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, YFCElement root) {
		// The exception flow runs before any quantity or serial checks, so it runs even when a
		// later check throws.
		if (_bTaskHasException == true) {
			invokeFlow(_oEnv, _oExecException, oOriginalTask);
		}

		boolean serialsRequired;

		// A successor is created only when the source LPN holds exactly one inventory line; with
		// zero or several lines nothing is created.
		if(YFS_TaskCustomDBHome.getInstance().successorTaskCreationRequiredForDepositSKU(oCurrentTask))
		{
			YFS_LPN_Hdr oSrcLPN = this.getLPN(oCurrentTask.getSource_LPN_No(),false,false,true);
			List invList = oSrcLPN.getInventoryList();
			if(invList.size() == 1)
			{
				this.createLooseSKUSuccessorTask(oCurrentTask, oOriginalTask, invList);
			}
		}

			boolean bIsTransfer=false;

			YFS_Shipment oShipment = oCurrentTask.getShipment();
			if(!YFCObject.isVoid(oShipment)){
				bIsTransfer = oShipment.isTransfer();
			}

			// This check uses the task's own operation and decides whether serials must be
			// captured.
			serialsRequired = WMSItemUtils.isSerialRequired( _oEnv,
					oCurrentTask.getNode_Key(),oCurrentTask.getEnterprise_Key(),
					oCurrentTask.getItem_Id(),oCurrentTask.getUnit_Of_Measure(),
					"","",getOperationForSerialCapture(oCurrentTask),oCurrentTask.getBuyer(),bIsTransfer);

			// This check uses the INVENTORY operation and only decides whether the captured
			// serials are validated.
			boolean bValidateSerialRequired = WMSItemUtils.isSerialRequired( _oEnv,
					oCurrentTask.getNode_Key(),oCurrentTask.getEnterprise_Key(),
					oCurrentTask.getItem_Id(),oCurrentTask.getUnit_Of_Measure(),
					"","","INVENTORY",oCurrentTask.getBuyer(),bIsTransfer);

			double dReqQty = oOriginalTask.getQuantity();
			// Includes the over-picked quantity. For example, required 5 with 5 picked and 1
			// over-picked gives 6, which is rejected for serial-tracked items.
			double dTaskQty = (oCurrentTask.getQuantity() + oCurrentTask
					.getOver_Picked_Quantity());

			if ((serialsRequired) && (dTaskQty > dReqQty))
				throw new YFCException("Over Picking is not allowed for serial tracked items.");

			YFCElement eSerialDetails = null;
			YFCElement eInventory = root.getChildElement("Inventory");

			if(!YFCObject.isNull(eInventory))
			{
				eSerialDetails = eInventory.getChildElement(
						"SerialNumberDetails");
			}
			YFCNodeList eSerialList = null;
			if(!YFCObject.isNull(eSerialDetails))
			{
				eSerialList = eSerialDetails.getElementsByTagName(
						"SerialNumberDetail");
			}

			// Serials are demanded only when something was picked; a zero-quantity report passes
			// without them.
			if ((dTaskQty > 0) && (serialsRequired)&&((YFCObject.isNull(eSerialList))||(eSerialList.getLength()<=0)))
			{
				YFCException ex = new YFCException("WMS00013");
				ex.setAttribute("ItemId", oCurrentTask.getItem_Id());
				throw ex;
			}

			if ((serialsRequired)&&(!YFCObject.isNull(eSerialList))&&(eSerialList.getLength()>0))
			{
				int numSerials = eSerialList.getLength();

				if(cat.isDebugEnabled())
				{
					cat.debug("Number of serials passed: " + numSerials);
				}

				// The count must match the quantity, over-pick included. For example, a quantity
				// of 3 with 2 serials throws WMS00009. A zero quantity skips this check.
				if ( (dTaskQty > 0)&&(dTaskQty != numSerials) )
				{
					YFCException ex = new YFCException("WMS00009");
					ex.setAttribute("Quantity",Double.toString(dTaskQty));
					ex.setAttribute("NUM OF SERIALS",Integer.toString(numSerials));
					throw ex;
				}

				if(cat.isDebugEnabled()) {
					cat.debug("Calling registerTaskInProgress");
				}

				this.registerTaskInProgress(oCurrentTask, oOriginalTask, root,
						eSerialList,bValidateSerialRequired);
			}
			else 
			{

				if(cat.isDebugEnabled())
				{
					cat.debug("Required quantity: " + dReqQty);
					cat.debug("Picked quantity: " + dTaskQty);
				}

				// A quantity at or above the requirement completes the task; anything less goes to
				// the split path.
				if (dTaskQty >= dReqQty) {

					// Nothing was required but an exception was raised: hold the task.
					if (dReqQty == 0 && _bTaskHasException) {
						oOriginalTask.setException_Hold("Y");
						oOriginalTask.setHold_Reason_Code(oCurrentTask
								.getHold_Reason_Code());
						oOriginalTask.setHold_Reason_Text(oCurrentTask
								.getHold_Reason_Text());
						// Returns without registering progress, so nothing is recorded against the
						// held task.
						oOriginalTask.changeStatus( "1400" );
						return;
					}

					// Task is being completed
					if(cat.isDebugEnabled()) {
						cat.debug("Same quantity progress");
						cat.debug("Calling registerTaskInProgress");
					}

					registerTaskInProgress(oCurrentTask, oOriginalTask, root);
				} 
				else 
					pickTaskExecution(oCurrentTask, oOriginalTask, root);

			}	

	}
	
	/**
	 * Builds a successor task for the single inventory line of the source LPN, using that line's
	 * item, product class, UOM and quantity. If the line or its item is void, nothing is created.
	 */
	private void createLooseSKUSuccessorTask(YFS_Task oCurrentTask,YFS_Task oOriginalTask,List invList)
	{
		String sItemId = null; String sProdClass = null; String sUOM = null;
		double dQty = 0 ;

		WMSMoveTaskManager oMgr = new WMSMoveTaskManager(_oEnv);

		List oSuccTaskList = new ArrayList();


		YFS_Task oNewTask = getCopy(oCurrentTask);

		YFS_LPN_Dtl oSrcLPNDtl = (YFS_LPN_Dtl) invList.get(0);
		if(!YFCObject.isVoid(oSrcLPNDtl))
		{		
			YFS_Inventory_Item oInvItem = oSrcLPNDtl.getInventory_Item();

			if(!YFCObject.isVoid(oInvItem))
			{
				sItemId = oInvItem.getItem_Id();
				sProdClass = oInvItem.getProduct_Class();
				sUOM = oInvItem.getUom();
				dQty = oSrcLPNDtl.getQuantity();

				cat.debug("Item Id --->" + sItemId + " Product Class ---> " + sProdClass + " UOM ---> " + sUOM + " Quantity ---> " + dQty);

				oNewTask.setTask_Id(oNewTask.generateTaskId());

				oNewTask.setTask_Key(" ");

				oNewTask.setItem_Id(sItemId);
				oNewTask.setProduct_Class(sProdClass);
				oNewTask.setUnit_Of_Measure(sUOM);
				oNewTask.setQuantity(dQty);

				oNewTask.setPredecessor_Task(oCurrentTask);
				oNewTask.setPredecessor_Task_Id(oCurrentTask.getTask_Id());

				WMSTaskUtil.setSource_Location(oNewTask, null);

				oMgr.createTask(oNewTask,false,false,false);

				oSuccTaskList.add(oNewTask);

				// The target moves to the successor. The original's allocation is released and
				// both tasks lose their target before the successor allocates.
				this.deallocateLocationInventory(oOriginalTask);
				WMSTaskUtil.setTarget_Location(null, oCurrentTask);
				WMSTaskUtil.setTarget_Location(null, oOriginalTask);
				this.allocateLocationInventory(oNewTask);

				oCurrentTask.setSuccessorTaskList(oSuccTaskList);
			}	
		}
	}

	/**
	 * Handles a short pick. Unlike the caller, the quantity here excludes the over-picked
	 * quantity. When it is above zero, the remainder is split off into a new task; otherwise the
	 * original task itself is the remainder.
	 */
	private void pickTaskExecution(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, YFCElement root) {
		// Task is not being completed -- so split Task
		double dTaskQty = ( oCurrentTask.getQuantity() );
		YFS_Task oNewTask = oOriginalTask;

		String sHoldReasonCode = oCurrentTask.getHold_Reason_Code();
		String sHoldReasonText = oCurrentTask.getHold_Reason_Text();

		if(dTaskQty > 0)
		{
			if(cat.isDebugEnabled())
				cat.debug("split task progress");
			oNewTask = splitTask( oOriginalTask, oCurrentTask );
			oNewTask.setException_Hold("N");
			// If the task was assigned with a suggested location then the same needs to
			// be set for the new task .
			handleLocationOverrides(oOriginalTask,oNewTask);
			oCurrentTask.setHold_Reason_Code(" ");
			oCurrentTask.setHold_Reason_Text(" ");
		}

		YFS_Location oAlterLocn = null;
		boolean bCancelTask = false;
		// Save this so that this can be set to the cancelled task
		String oldSuggestedLPNNo = oNewTask.getSuggested_LPN_No();

		// Saved before progress is registered and before the alternate-location task is created,
		// so the remainder's quantity can be restored later.
		double dOldQty = oNewTask.getQuantity();	
		
		// The whole remaining quantity counts as exception quantity on the audit.
		if(_bTaskHasException == true){
			// This is the case of an Execution Exception
        // add the task quantity to the exception quantity of the audit
        if(getExecExcepAudit() != null)
			getExecExcepAudit().setException_Quantity(getExecExcepAudit().getException_Quantity() + oNewTask.getQuantity());

        oNewTask.setAssigned_To_User_Id(" ");
			
			if(YFCObject.equals(_oExecException.getHold_Task(), "Y")){
				//Captured Exception Hold Reason 
				oNewTask.setException_Hold( "Y" );	// Hold this task entirely
				oNewTask.setHold_Reason_Code(sHoldReasonCode);
				oNewTask.setHold_Reason_Text(sHoldReasonText); 

			} else if (YFCObject.equals(
					_oExecException.getSuggested_Alternate_Pick_Location(), "Y"))
			{
				if(cat.isDebugEnabled()) {
					cat.debug("Triyng to suggest alternate pick location");
				}
				oAlterLocn = suggestAlternatePickLocation(oNewTask);
				if(YFCObject.isNull(oAlterLocn)){
					WMSApplicationProxySuperImpl wmsAppSuperProxy
                            = new WMSApplicationProxySuperImpl();
					bCancelTask = wmsAppSuperProxy.handleAlternatePickLocationException(oNewTask);
				}else{
          if(getExecExcepAudit() != null)
					getExecExcepAudit().setAlternate_Pick_Location_Id(oAlterLocn.getLocation_Id());

					YFS_Batch oCurrentBatch = oOriginalTask.getBatch();
					if(oCurrentBatch != null){
						if(YFCObject.equals("Y", oCurrentBatch.getManually_Created()))
						{
							// Keep the task type of the current task on the new task.
							oNewTask.setTask_Type(oCurrentTask.getTask_Type());
							oNewTask.setTaskType(oCurrentTask.getTaskType());
						}	
					}
				}
			}
		}else if(dTaskQty == 0){
			oNewTask.setAssigned_To_User_Id(" ");
			oNewTask.changeStatus("1100");
			return;
		}

		if(dTaskQty > 0)
		{
			registerTaskInProgress( oCurrentTask, oNewTask,root);
		} 

		if(!YFCObject.isNull(oAlterLocn)){
			oNewTask.setConsolidated_Task_Id(" ");
			// The copy gets a blank id and key and the alternate source. createTask may allocate
			// less than was asked for, so the quantity is read back afterwards.
			YFS_Task oTaskFromAlterLocn = getCopy(oNewTask);
				oTaskFromAlterLocn.setTask_Id(" ");
				oTaskFromAlterLocn.setTask_Key(" ");
			WMSTaskUtil.setSource_Location(oTaskFromAlterLocn, oAlterLocn);
				oTaskFromAlterLocn.setAssigned_To_User_Id(" ");
			// Create the task from the alternate location
			createTask(oTaskFromAlterLocn,oOriginalTask);
			// Check how much was allocated at the alternate location
			double dAllocQty = oTaskFromAlterLocn.getQuantity();
			double qty = oNewTask.getQuantity();
			oNewTask.setTask_Type(oCurrentTask.getTask_Type());

			// Revert the quantity and suggested lpn to their original values
			// before we hand off to the cancelTask routine
			oNewTask.setSuggested_LPN_No(oldSuggestedLPNNo);
			oNewTask.setQuantity(dOldQty);

			// The exception handler runs only when the alternate location did not cover the whole
			// remainder. For example, if 10 remain and 10 are allocated, the task is cancelled. If
			// 6 are allocated, the task is either cancelled by the handler or kept with 4 held.
			if(YFCDoubleUtils.equals(dAllocQty, dOldQty) 
                || new WMSApplicationProxySuperImpl().handleAlternatePickLocationException(oNewTask))
			{
				cancelTask(oNewTask);	
				// Let us set the original quantity back on the task
				oNewTask.setQuantity(qty);
			} else {
					oNewTask.setInternal_App("Y");
					oNewTask.setQuantity(dOldQty - dAllocQty);
					// The 6 (in the example) now come from the alternate location, so that much is
					// released at the original source.
					deallocateLocationInventory(oNewTask, dAllocQty);
				oNewTask.setTask_Status("1400");
				oNewTask.setHeld_For_Inventory_Shortage("Y");
					oNewTask.setReason_Text("Source Location is freezed for Pick "
							+ "and Alternate Pick Location Failed.");
					oNewTask.setHold_Reason_Text("Source Location is freezed for Pick"
							+ " and Alternate Pick Location Failed.");
				oNewTask.setAssigned_To_User_Id(" ");
				oNewTask.changeTask();
			}

      // For a manually created batch, when the alternate location lies in another zone,
      // include the new task in the wave batch.
			YFS_Batch oCurrentBatch = oOriginalTask.getBatch();
			if(!YFCObject.isNull(oCurrentBatch)){
				String sManuallyCreated = oCurrentBatch.getManually_Created();
				if(YFCObject.equals("Y", sManuallyCreated))
				{
					// The wave batch is involved only when the alternate location lies in a zone
					// other than the original source zone.
					if(!YFCObject.equals(
							oAlterLocn.getZone_Id(), oOriginalTask.getSource_Zone_Id()))
					{
						YFS_Batch oWaveBatch = getWaveBatchDetails(getContext(), oOriginalTask);
						if(!YFCObject.isNull(oWaveBatch)){
							// The wave batch is set back to 1100 before the new task is included
							// in it.
							if(!YFCObject.equals(oWaveBatch.getStatus(), "1100")){
								oWaveBatch.setStatus("1100");
								oWaveBatch.update();
							}
							
							List taskList = new ArrayList(1);
							taskList.add(oTaskFromAlterLocn);
							WMSIncludeInBatch oIncldInBatch = new WMSIncludeInBatch();
							oIncldInBatch.includeTaskListInBatch(getContext(), null,taskList,oTaskFromAlterLocn.getOrganization_Code(),oWaveBatch);	
							
						}

					}
				}
			}

		}else if (bCancelTask){ // oAlterLocn was null
            //Cancel the task
            cat.debug("Could not find alternate pick location. So cancelling the "
                + "original task as required by configuration/yfs.property");
            cancelTask(oNewTask);
        }else {
			if(cat.isDebugEnabled())
				cat.debug("Calling changeStatus");
			oNewTask.setConsolidated_Task_Id(" ");
			// Held tasks keep their status and are only saved; all other tasks return to 1100.
			if(!oNewTask.isTaskHeldForException() && !oNewTask.isTaskHeldForBatch()){
				oNewTask.changeStatus("1100");
			}else{
				oNewTask.changeTask();
			}
		}
	}
	
	/**
	 * Unassigns the user unless an alternate pick location was found. In that case the user stays
	 * assigned for the new location.
	 */
	private void unassignUserForTask(YFS_Task oNewTask){
		
		
		YFS_Location oAlterLocn = null;
		
		if(_bTaskHasException == true){
			// This is the case of an Execution Exception
			// add the task quantity to the exception quantity of the audit
			if(getExecExcepAudit() != null)
			getExecExcepAudit().setException_Quantity(getExecExcepAudit().getException_Quantity() + oNewTask.getQuantity());
			
			if(YFCObject.equals(_oExecException.getHold_Task(), "Y")){
				oNewTask.setAssigned_To_User_Id(" ");

			} else if (YFCObject.equals(
					_oExecException.getSuggested_Alternate_Pick_Location(), "Y"))
			{
				oAlterLocn = suggestAlternatePickLocation(oNewTask);
				if(YFCObject.isNull(oAlterLocn)){
					oNewTask.setAssigned_To_User_Id(" ");
				}
			}
			else
			{
				//Handles the exception
				oNewTask.setAssigned_To_User_Id(" ");	
			}
		} else if (oNewTask.getQuantity() == 0.0) {
			oNewTask.setAssigned_To_User_Id(" ");
		}
		
		// A task held neither for an exception nor for a batch goes back to status 1100.
		if(!oNewTask.isTaskHeldForException() && !oNewTask.isTaskHeldForBatch() )
		{
			
			oNewTask.setTask_Status("1100");
		}
	}
	private YFS_Location suggestAlternatePickLocation(YFS_Task oOriginalTask){
		WMSGetAlternatePickLocation oAlterPickLoc = new WMSGetAlternatePickLocation(_oEnv);
		return oAlterPickLoc.suggestAlternatePickLocation(oOriginalTask);
	}
	
	/**
	 * The quantity is recomputed as the number of serials, and each serial is validated on the
	 * way. The Inventory element exists here because callers only pass serials read from it.
	 */
	private void registerTaskInProgress(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, YFCElement root, YFCNodeList eSerialList, boolean serialValidationRequired) {
		if ( cat.isDebugEnabled() )
			cat.debug("Inside: 2. registerTaskInProgress");

		double dReqQty = oOriginalTask.getQuantity();
		double dTaskQty = 0.0d;

		if ( !YFCObject.isNull(eSerialList) ) {
			for(int i=0;i<eSerialList.getLength();i++) {
				YFCElement eSerial = (YFCElement)eSerialList.item(i); 
				this.validateSerialNumber( oCurrentTask, eSerial, serialValidationRequired );
				dTaskQty += 1.0d;
			}
		}

		YFCElement eInventory = root.getChildElement("Inventory");
		// Both the input document and the current task now carry the serial count in place of the
		// reported quantity.
		eInventory.setAttribute("Quantity", dTaskQty); // Set task quantity
		oCurrentTask.setQuantity(dTaskQty); // Set task quantity
		
		// An exact match completes the task; any other count goes to the split path.
		if (dTaskQty == dReqQty) {
			if ( cat.isDebugEnabled() ) {
				cat.debug( "Same Quantity: " +
						"taskQty=" + dTaskQty + "|" +
						"dReqQty=" + dReqQty);
				cat.debug("Calling registerTaskInProgress");
			}

			registerTaskInProgress(oCurrentTask, oOriginalTask, root);

		} else {
			pickTaskExecution(oCurrentTask, oOriginalTask, root);
		}
	}


	private void validateSerialNumber(YFS_Task oTask, YFCElement eSerial, boolean serialValidationRequired) {
		// The serial map is filled lazily and only when empty, so an item with no serials in stock
		// is reloaded on every call. Both maps must be assigned before this runs, as the fields
		// start as null.
		if (_oInventoryItemSerials.size() == 0) {
			loadSerialsForInventoryItem(oTask);
		}
		String sSerialNumber = eSerial.getAttribute("SerialNo");
		if (!YFCObject.isVoid(oTask.getSerial_No()) && serialValidationRequired) {
			if (!oTask.getSerial_No().equals(sSerialNumber)) {
				YFCException ex = new YFCException("WMS00010");
				ex.setAttribute("Original Serial Number: ", oTask.getSerial_No());
				ex.setAttribute("Serial Number passed: ", sSerialNumber);
				throw ex;
			}
		}
		if (!_oInventoryItemSerials.containsKey(sSerialNumber)) {
			// if the serial number is to be validated throw an error.
			if (serialValidationRequired == true) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName", YFS_Global_Serial_Num.getTableCode());
				ex.setAttribute("SerialNo", sSerialNumber);
				ex.setAttribute("ItemID", oTask.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
				ex.setAttribute("ProductClass", oTask.getProduct_Class());
				ex.setAttribute("InventoryOrganizationCode", oTask.getEnterprise_Key());
				throw ex;
			} else {
				// Without validation, an unknown serial is recorded only for a serialized item;
				// otherwise it is ignored. A newly recorded serial goes into the inventory map but
				// not into _oSerialsPassed.
				YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails( _oEnv,
					 oTask.getNode_Key(),  oTask.getEnterprise_Key(), oTask.getItem_Id(),
					 oTask.getUnit_Of_Measure(), "", "");

				if (YFCObject.equals(oItem.getSerialized_Flag(), "Y")) {
					// Populate Common attributes
					eSerial.setAttribute("ItemId", oTask.getItem_Id());
					eSerial.setAttribute("ItemID", oTask.getItem_Id());
					eSerial.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
					eSerial.setAttribute("ProductClass", oTask.getProduct_Class());
					eSerial.setAttribute("OrganizationCode", oTask.getEnterprise_Key());
					eSerial.setAttribute("LocationId", oTask.getSource_Location_Id());
					eSerial.setAttribute("Segment", oTask.getSegment());
					eSerial.setAttribute("SegmentType", oTask.getSegment_Type());
					eSerial.setAttribute("ShipNode", oTask.getNode_Key());
					eSerial.setAttribute("TagNumber", oTask.getTag_Number());
					eSerial.setAttribute("TaskId", oTask.getTask_Id());

					YFS_Global_Serial_Num oSerial = INVFactory.getInstance().getGlobalSerialManager()
							.recordSerialInventory(_oEnv, eSerial);
					_oInventoryItemSerials.put(oSerial.getSerial_No(), oSerial);
				}
			}
		} else {// if the Serial Number is already loaded for the item
			// Only serials already known in inventory, by primary or secondary number, are marked
			// as passed.
			_oSerialsPassed.put(sSerialNumber, (YFS_Global_Serial_Num)_oInventoryItemSerials.get(sSerialNumber));
		}
	}

	private void loadSerialsForInventoryItem(YFS_Task oTask) {
		// Cleared first, because the map is reused for successor tasks and must hold only this
		// task's inventory.
		_oInventoryItemSerials.clear();
		// With a source LPN the serials are looked up by LPN and the location is left blank;
		// without one they are looked up by source location.
		boolean isLPN = !YFCObject.isVoid(oTask.getSource_LPN_No());
		String sLocId =  isLPN? "" : oTask.getSource_Location_Id();
		String sLPN = isLPN ? oTask.getSource_LPN_No() : "";
		String sLPNType = isLPN ? oTask.getSource_LPN_Type() : "";

		List oSerialList = WMSGlobalSerialManager.getSerialList( _oEnv, oTask.getItem_Id(),
			oTask.getUnit_Of_Measure(), oTask.getProduct_Class(), oTask.getEnterprise_Key(),
			sLocId, oTask.getNode_Key(), sLPN, sLPNType);

		Iterator oIter = oSerialList.iterator();
		while (oIter.hasNext()) {
			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num)oIter.next();
			// The cached instance is preferred so that every holder of this serial sees the same
			// object; an uncached one is added to the cache for later lookups.
			YFS_Global_Serial_Num serialInCache = INVFactory.getCache(_oEnv).getGlobalSerialNumFromCache(_oEnv,
				oSerial.getGlobal_Serial_Key(), oSerial.getInventory_Item_Key(), oSerial.getSerial_No());
			if (serialInCache != null) {
				oSerial = serialInCache;
			} else {
				INVFactory.getCache( _oEnv).addGlobalSerialNumToCache(_oEnv, oSerial);
			}
			// Each serial is stored under its primary number and every non-void secondary number,
			// all pointing at one object, so a scan of any of them finds it. A later serial
			// sharing a key overwrites the earlier entry.
			_oInventoryItemSerials.put(oSerial.getSerial_No(), oSerial);
			if (!YFCObject.isVoid(oSerial.getSecondary_Serial_1()))
				_oInventoryItemSerials.put(oSerial.getSecondary_Serial_1(), oSerial);
			if (!YFCObject.isVoid(oSerial.getSecondary_Serial_2()))
				_oInventoryItemSerials.put(oSerial.getSecondary_Serial_2(), oSerial);
			if (!YFCObject.isVoid(oSerial.getSecondary_Serial_3()))
				_oInventoryItemSerials.put(oSerial.getSecondary_Serial_3(), oSerial);
			if (!YFCObject.isVoid(oSerial.getSecondary_Serial_4()))
				_oInventoryItemSerials.put(oSerial.getSecondary_Serial_4(), oSerial);
			if (!YFCObject.isVoid(oSerial.getSecondary_Serial_5()))
				_oInventoryItemSerials.put(oSerial.getSecondary_Serial_5(), oSerial);
			if (!YFCObject.isVoid(oSerial.getSecondary_Serial_6()))
				_oInventoryItemSerials.put(oSerial.getSecondary_Serial_6(), oSerial);
			if (!YFCObject.isVoid(oSerial.getSecondary_Serial_7()))
				_oInventoryItemSerials.put(oSerial.getSecondary_Serial_7(), oSerial);
			if (!YFCObject.isVoid(oSerial.getSecondary_Serial_8()))
				_oInventoryItemSerials.put(oSerial.getSecondary_Serial_8(), oSerial);
			if (!YFCObject.isVoid(oSerial.getSecondary_Serial_9()))
				_oInventoryItemSerials.put(oSerial.getSecondary_Serial_9(), oSerial);
		}
	}

	protected void registerTaskInProgress(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root)
	{
		if(cat.isDebugEnabled())
			cat.debug("Inside: 3. registerTaskInProgress");

		// An item-level task with zero quantity has nothing to move, so nothing is registered.
		if ( !YFCObject.isVoid(oCurrentTask.getItem_Id()) && (oCurrentTask.getQuantity() == (double)0)) {
			return;
		}
		// A frozen source location stops the pick before any successor or inventory work.
		checkIfLocationIsOK( oCurrentTask, true);
		//get all its successors task to see if it needs to go to common location
		//we will pass these successors to getNextDepositLocation
		List succTaskList = getOpenSuccessorTasks(oCurrentTask);
		// Successor handling runs only when the original task has no target location and open
		// successors exist.
		if (YFCObject.isVoid(oOriginalTask.getTarget_Location_Id())) {
			if (succTaskList.size() > 0)
			{
				if(cat.isDebugEnabled())
					cat.debug("Target Location is void");
				//Check whether task execution needs to happen through dropoff location
				YFS_Task_Type oTaskType = oCurrentTask.getTaskType();
				boolean bCompleteTask = false;
				List oSuccessorTasks = new ArrayList();
				boolean bExecThruDropOff = YFCObject.equals(oTaskType.getExec_Tasks_Thru_Dropoff(), "Y");
				if(cat.isDebugEnabled())
				{
					cat.debug("TaskType: "+oTaskType.getTask_Type());
					cat.debug("ExecuteThruDropOff: "+bExecThruDropOff);
				}
				oSuccessorTasks.addAll(succTaskList);
				boolean haveCommonTargetLoc = haveCommonTargetLocation(oSuccessorTasks);
				// The task is finished here only when successors neither share a drop-off nor
				// share a target location.
				if (bExecThruDropOff && hasCommonDropOff(oCurrentTask,
						oSuccessorTasks)) {
					bCompleteTask = false;
				} else if (haveCommonTargetLoc) {
					bCompleteTask = false;
				} else {
					bCompleteTask = true;
				}
				if(cat.isDebugEnabled())
					cat.debug("Current Task is to be completed here: "+bCompleteTask);
				if(cat.isDebugEnabled())
					cat.debug("Calling registerTaskInProgress");
				registerTaskInProgress(oCurrentTask, oOriginalTask, oSuccessorTasks, bCompleteTask, haveCommonTargetLoc);
				// A task completed here skips the shipment, tag, serial and inventory updates
				// below.
				if (bCompleteTask)
					return;
			}
		}
		if(!WMSOutboundPickingTaskUtils.contentsRequired(_oEnv, oOriginalTask))
		{		
			if(cat.isDebugEnabled())
				cat.debug("Calling updateShipmentTagSerial");
			updateShipmentTagSerial(oOriginalTask, root, true);
		}
		if(cat.isDebugEnabled())
			cat.debug("Calling updateInventory");
		updateInventory( oCurrentTask, oOriginalTask, root);
	}

	private void checkIfLocationIsOK(YFS_Task oCurrentTask, boolean bPickOperation)
	{
		// Paper-based tasks and putaway picks skip the freeze check.
		if (YFCObject.equals((String)oCurrentTask.getAttribute("PaperBasedExecution"), "Y"))
		{
			return;
		}
		if (bPickOperation) {
			YFS_Task_Type oTaskType = oCurrentTask.getTaskType();
			String sActivityGroup = oTaskType.getActivity_Group_Id();
			if (YFCObject.equals(sActivityGroup, "PUTAWAY")) {
				return;
			}
		}
		// A pick checks the source location for freeze-move-out; a deposit checks the target for
		// freeze-move-in. Freeze on variance blocks both.
		String sLocationId = (bPickOperation == true) ? oCurrentTask.getSource_Location_Id() : oCurrentTask.getTarget_Location_Id();
		YFS_Location oLocn = getLocation( sLocationId, oCurrentTask.getNode_Key());
		// A void location id yields null, and then no check is made.
		if (!YFCObject.isNull(oLocn)) {
			YFS_Tran_Locn_Attrs oTranLocnAttrs = oLocn.getTran_Locn_Attrs();
			boolean bIsFrozen = bPickOperation ? YFCObject.equals(oLocn.getFreeze_Move_Out(), "Y") : YFCObject.equals(oLocn.getFreeze_Move_In(), "Y");
			if (bIsFrozen || YFCObject.equals(oTranLocnAttrs.getFreeze_On_Variance(), "Y")) {
				YFCException ex = new YFCException("WMS00204");
				ex.setAttribute("Operation: ", bPickOperation ? "PICK" : "DEPOSIT");
				ex.setAttribute(bPickOperation ? "FreezeMoveOut: " : "FreezeMoveIn: ", "Y");
				ex.setAttribute("Frozen on account of variance: ", "Y");
				ex.setAttribute("LocationId: ", sLocationId);
				throw ex;
			}
		}
	}

	private void registerTaskInProgress(YFS_Task oCurrentTask, YFS_Task oOriginalTask, List oSuccessorTasks, boolean bCompleteTask, boolean haveCommonTargetLoc)
	{
		if(cat.isDebugEnabled())
        {
			cat.debug("Inside: 4. registerTaskInProgress");
        }

		if(cat.isDebugEnabled()) cat.debug("deallocating Inventory for the original task");

		// The original task's source LPN must resolve, as its location is read without a null
		// check.
		YFS_LPN_Hdr oSourceLPN = getLPNFromLpnNo(oOriginalTask.getSource_LPN_No());
		YFS_Location oLPNLocn = oSourceLPN.getLPN_Location().getLocation();

		if (bCompleteTask)
		{
			deallocateLocationInventory(oOriginalTask);
			if(cat.isDebugEnabled())
			{
				cat.debug("Completing current task");
				cat.debug("Task id: "+oCurrentTask.getTask_Id());
				cat.debug("deposit Location: "+oCurrentTask.getTarget_Location_Id());
			}

			// With an equipment location the LPN is moved onto the equipment and that becomes the
			// deposit target; otherwise the LPN's current location is used.
			String sEquipmentLocation = getEquipmentLocation( _oEnv, null, oCurrentTask);

			if(!YFCObject.isVoid(sEquipmentLocation))
			{
				//setting this locationId in task
				oCurrentTask.setEquipment_Location_Id(sEquipmentLocation);

				//update the location for the source lpn
				moveLPNToLocation( oCurrentTask, oSourceLPN, sEquipmentLocation);

				oLPNLocn = getLocation( sEquipmentLocation, oCurrentTask.getNode_Key());
			}

			// Set target location to the LPN's location
			WMSTaskUtil.setTarget_Location( oLPNLocn, oCurrentTask);
			// also, now mark this task as completed
			oCurrentTask.registerTaskCompletion();

			//by completing the task, the status of task changes in database
			//since its successors are already loaded at runtime, lets fetch the
			//successors again
			oSuccessorTasks.clear();
			oCurrentTask.setSuccessorTaskListLoaded(false);
			oSuccessorTasks.addAll(getSuccessorTasks(oCurrentTask));
		}
		
		// Mark successor tasks as in-progress, or deallocate them when they share a target location
		YFS_Location oCommonTargetLocn = null;
		Iterator oIter = oSuccessorTasks.iterator();
		while (oIter.hasNext()) {
			if(cat.isDebugEnabled())
				cat.debug("SuccessorTasks getting in Progress status");
			YFS_Task oSuccessorTask = (YFS_Task) oIter.next();
			if (bCompleteTask)
			{
				//update serial with task information
				if(oSuccessorTask.isItemLevel())
				{
					YFS_Item item = WMSFactory.getInstance().getNodeItemDetails( _oEnv,
							 oSuccessorTask.getNode_Key(),  oSuccessorTask.getEnterprise_Key(), oSuccessorTask.getItem_Id(),
							 oSuccessorTask.getUnit_Of_Measure(), "", "");

					if(!YFCObject.isVoid(item) && YFCObject.equals(item.getIs_Serial_Tracked(),"Y"))
					{
						//update the serials in inventory with task information
						loadSerialsForInventoryItem(oSuccessorTask);
						// values() holds one entry per key, so a serial with two secondary serials
						// gets its task id set and update() called three times.
						Iterator serialIter = _oInventoryItemSerials.values().iterator();
						while(serialIter.hasNext()){
							YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) serialIter.next();
							oSerial.setTask_Id(oSuccessorTask.getTask_Id());
							oSerial.update();
						}

					}
				}
				// Successors take over the pick from where the LPN now is, with the same user and
				// equipment.
				WMSTaskUtil.setSource_Location(oSuccessorTask, oLPNLocn);
				oSuccessorTask.setAssigned_To_User_Id(oCurrentTask.getAssigned_To_User_Id());
				oSuccessorTask.setEquipment_Id(oCurrentTask.getEquipment_Id());
				oSuccessorTask.setEquipment_Location_Id(oCurrentTask.getEquipment_Location_Id());
				oSuccessorTask.registerTaskInProgress();
			}
			else if(haveCommonTargetLoc)
			{
				// The target is read from the first successor only, which relies on
				// haveCommonTargetLoc meaning every successor shares it.
				if (oCommonTargetLocn == null)
				{
					oCommonTargetLocn = getLocation( oSuccessorTask.getTarget_Location_Id(), oSuccessorTask.getNode_Key());
					WMSTaskUtil.setTarget_Location(oCommonTargetLocn, oCurrentTask);// deposit locn
				}
				deallocateLocationInventory( oSuccessorTask );
			}

		}
	}

	private boolean hasCommonDropOff(YFS_Task oCurrentTask, List oSuccessorTasks)
	{
		YFS_Location oSourceLocation =
			getLocation( oCurrentTask.getSource_Location_Id(), oCurrentTask.getNode_Key());
		//if the source location has no out staging location, call
		//WMSGetNextDepositLocationManager.hasCommonTargetDropoff to see whether
		//the suggested deposit locations match
		YFCDocument inDoc = YFCDocument.createDocument("GetNextDepositLocation");
		YFCElement element = inDoc.getDocumentElement();
		element.setAttribute("Node", oCurrentTask.getNode_Key());
		if(cat.isDebugEnabled()) cat.debug("i/p element for WMSGetNextDepositLocation: "+element.toString());
		WMSGetNextDepositLocationManager oMgr = new WMSGetNextDepositLocationManager(element);
		// A source location with an out staging location counts as a common drop-off without
		// asking the manager. The source location id must be set, as the location is used without
		// a null check.
		if (YFCObject.isVoid(oSourceLocation.getOut_Staging_Location_Id()))
		{
			if(cat.isDebugEnabled())
			{
				cat.debug("SuccessorTasks for the Task, TaskId: "+oCurrentTask.getTask_Id());
				cat.debug("Calling getNextDepositLocation.hasCommonTargetDropOff()");
			}
			return oMgr.hasCommonTargetDropoff( _oEnv, oSuccessorTasks);
		}
		return true;
	}

	private boolean haveCommonTargetLocation( List oSuccessorTasks)
	{

		boolean retVal = false;
		String prevTargetLocn = "";
		Iterator i = oSuccessorTasks.iterator();
		int j = 0;
		// When a deposit SKU is required the successors never count as sharing a target.
		if(YFS_TaskCustomDBHome.getInstance().depositSKURequired(oSuccessorTasks))
		{
			return false;
		}
		// Only the first task sets the reference target. Example: targets A, A, B give false at
		// the third task; A, A give true; an empty list gives false.
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			if(YFCObject.isVoid(prevTargetLocn) && j == 0)
			{
				prevTargetLocn = oTask.getTarget_Location_Id();
			}
			j++;
			retVal = YFCObject.equals(prevTargetLocn , oTask.getTarget_Location_Id());
			if(!retVal)
				break;
		}
		return retVal;

	}

	private List getOpenSuccessorTasks(YFS_Task oCurrentTask)
	{
		List taskList = new ArrayList();
		Iterator i = getSuccessorTasks(oCurrentTask).iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			if (oCurrentTask.isInventoryDependentSuccessorTask(oTask)) {
				// Successors in status 9000 or 2000 are left out, as are those not inventory
				// dependent on this task.
				if(!YFCObject.equals("9000", oTask.getTask_Status()) && !YFCObject.equals("2000", oTask.getTask_Status()))
				{
					taskList.add(oTask);
				}
			}
		}
		return taskList;
	}

	private List getSuccessorTasks(YFS_Task oCurrentTask)
	{
		return oCurrentTask.getSuccessorTaskList();
	}

	protected YFS_Location getLocation(String sLocationId, String sNode) {
		return getLocation(sLocationId, sNode, false);
	}

	/*
	 * Fetches the location from the cache; returns null for a void location id.
	 */
	protected YFS_Location getLocation( String sLocationId, String sNode, boolean forUpdate) {
		if (YFCObject.isVoid(sLocationId)) {
			return null;
		}

    	// If the location not found, this throws exception
    	boolean throwErrorIfNotFound = true;
    	// A read for update also waits for the lock; a location that is not found throws instead
    	// of returning null.
    	boolean wait = forUpdate;
		YFS_Location oLocation = WMSFactory.getInstance().
				getCache( _oEnv).getLocation(_oEnv, "", sLocationId, sNode, 
											throwErrorIfNotFound, forUpdate, wait);
		return oLocation;
	}

	private YFS_Zone getZone(String sZoneId, String sNode) {
		PLTQueryBuilder builder = getPLTQBForZone(sZoneId, sNode);
		YFS_ZoneDBHome oZoneHome = YFS_ZoneDBHome.getInstance();
		YFS_Zone oZone = oZoneHome.selectWithWhere( _oEnv, builder);
		// A missing zone raises WMS00002 naming the zone and node.
		if (YFCObject.isNull(oZone)) {
			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("TableName", YFS_Zone.getTableCode());
			ex.setAttribute("ZoneId", sZoneId);
			ex.setAttribute("Node", sNode);
			throw ex;
		}
		return oZone;
	}

	PLTQueryBuilder getPLTQBForZone(String sZoneId, String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.appendString("ZONE_ID", "=", sZoneId);
		return builder;
	}

	public YFS_LPN_Hdr getTargetLPN( YFS_Task oTask) {
		String sLPN = oTask.getTarget_LPN_No();
		String sLPNType = oTask.getTarget_LPN_Type();
		// A task with no target LPN number has no target LPN, so null is returned.
		if(YFCObject.isVoid(sLPN))
		{
			return null;
		}
		
		WMSTransactionCache cache = WMSFactory.getInstance().getCache( _oEnv);
		YFS_LPN_Hdr oLPNHdr = cache.getLPN( _oEnv, sLPN, sLPNType, true);

		
		return oLPNHdr;
	}	

  // If true in any scenario, the inventory check as per source location
  // will be ignored
  private boolean ignoreInventoryCheckAtSource = false;

  /**
   * Returns the location of the equipment used for the task, or of the
   * equipment passed in the input when no task is given.
   *
   * @param ctx
   *            the context
   * @param inpElem
   *            input element with EquipmentId, EquipmentLocation and Node
   * @param _oTask
   *            the task, may be null
   */
  protected String getEquipmentLocation(
    YFSContext ctx,
    YFCElement inpElem,
    YFS_Task _oTask) {

    // A single space is returned when there is no task and the input has no EquipmentId.
    String equipmentLocation = " ";

    if (_oTask == null) {
      if (!YFCObject.isVoid(inpElem.getAttribute("EquipmentId"))) {
        // An EquipmentLocation given in the input takes precedence over the lookup by node and
        // equipment id.
        equipmentLocation = inpElem.getAttribute("EquipmentLocation");
        if (YFCObject.isVoid(equipmentLocation)) {

          String nodeKey = inpElem.getAttribute("Node");
          String equipmentId = inpElem.getAttribute("EquipmentId");
          equipmentLocation =
            WMSLocationUtils.getEquipmentLocation(
              ctx,
              nodeKey,
              equipmentId,
              true);
        }
      }
    } else {
      equipmentLocation =
        WMSLocationUtils.getEquipmentLocation(
          ctx,
          _oTask.getNode_Key(),
          _oTask.getEquipment_Id(),
          true);
    }

    return equipmentLocation;
  }

  /**
   * We now update inventory. Typically, this would consist of deallocating
   * inventory from the source location, moving it to the equipment/carton and
   * then allocating it to the target location.
   *
   * @param oCurrentTask
   *            com.pelmevel.shared.dbi.YFS_Task
   * @param oOriginalTask
   *            com.pelmevel.shared.dbi.YFS_Task
   */
  protected void updateInventory(
    YFS_Task oCurrentTask,
    YFS_Task oOriginalTask,
    YFCElement root) {
    if (cat.isDebugEnabled())
      {
      cat.debug("Inside update inventory");
      }

    // Get the location on which the equipment currently is ..
    String sEquipmentLocation = oCurrentTask.getEquipment_Location_Id();

    if (YFCObject.isVoid(sEquipmentLocation))
      {
      // The task is non-null here, so the lookup always uses the task's node and equipment id,
      // never the input element.
      sEquipmentLocation = getEquipmentLocation(_oEnv, root, oCurrentTask);
      }

    // Get the TargetLPN
    YFS_LPN_Hdr oTargetLPN = getTargetLPN(oCurrentTask);

    YFS_Task oTaskFromSrcToCarrier;
    YFS_Task oTaskFromCarrierToTar;

    if (YFCObject.isVoid(sEquipmentLocation))
      {
      cat.debug("Equipment not passed.");
      }

    if (YFCObject.isNull(oTargetLPN))
      {
      cat.debug("Target LPN is not passed");
      }

    if (cat
      .isDebugEnabled())
      {
      cat.debug("Deallocate original task");
      cat.debug(
        "TaskId: "
          + oOriginalTask.getTask_Id()
          + " Quantity: "
          + oCurrentTask.getQuantity());
      }

    // Deallocation runs before the quantities below are cleared, so it sees the task's original
    // quantities.
    deallocateLocationInventory(oOriginalTask, oCurrentTask);

    // Without an item, nothing is actually picked: clear the quantities.
    if ((oOriginalTask.getQuantity()) > 0.0
      && YFCObject.isVoid(oCurrentTask.getItem_Id()))
      {
      // This runs before the copies are taken, so both legs also carry zero quantities.
      oCurrentTask.setQuantity(0.0);
      oCurrentTask.setOver_Picked_Quantity(0.0);
      }

    // Create two copies of the task (one for each leg of the move) so the
    // current task stays intact.
    oTaskFromSrcToCarrier = getCopy(oCurrentTask);
    oTaskFromCarrierToTar = getCopy(oCurrentTask);

    // Carry the paper based execution flag of the original task over to the
    // second leg of the move.
    if (YFCObject.equals(
      (String) oOriginalTask.getAttribute("PaperBasedExecution"),
      "Y"))
      oTaskFromCarrierToTar.setAttribute("PaperBasedExecution", "Y");

    // Now, if we have a normal equipment move, do the following
    if (!YFCObject.isVoid(sEquipmentLocation))
      {
      // update equipment location.
      oCurrentTask.setEquipment_Location_Id(sEquipmentLocation);

      if (!YFCObject.isNull(oTargetLPN))
        {
        moveLPNToLocation(oCurrentTask, oTargetLPN, sEquipmentLocation);
        }

      // Set / persist the TargetLocation on the first movement...
      YFS_Location oEquipLocation =
        getLocation(sEquipmentLocation, oOriginalTask.getNode_Key());

      WMSTaskUtil.setTarget_Location(oEquipLocation, oTaskFromSrcToCarrier);
      // Source is equipment (move copy 2)
      WMSTaskUtil.setSource_Location(oTaskFromCarrierToTar, oEquipLocation);

      // For item based moves, clear the source LPN of the second leg when
      // that LPN is not on the equipment location.
      String sSrcLPN = oTaskFromCarrierToTar.getSource_LPN_No();
      if (!YFCObject.isVoid(oTaskFromCarrierToTar.getItem_Id())
        && !YFCObject
          .isVoid(sSrcLPN)
        && !isLPNOnLocation(sSrcLPN, sEquipmentLocation))
        {
        // A single space blanks the LPN number and type on the copy.
        oTaskFromCarrierToTar.setSource_LPN_No(" ");
        oTaskFromCarrierToTar.setSource_LPN_Type(" ");
        }

      } // If we have a equipment/carton..
    else
      {
      // No equipment/carton is involved... just simple moves.
      // Set / persist the TargetLocation on the first movement...
      WMSTaskUtil
        .setTarget_Location(
          getLocation(
            oCurrentTask.getSource_Location_Id(),
            oOriginalTask.getNode_Key()),
          oTaskFromSrcToCarrier);
      }

    if (!YFCObject.isNull(oTargetLPN))
      {
      oTaskFromSrcToCarrier.setTarget_LPN_No(oTargetLPN.getLPN_No());
      oTaskFromSrcToCarrier.setTarget_LPN_Type(oTargetLPN.getLPN_Type());

      // For forward task Source Lpn
      oTaskFromCarrierToTar.setSource_LPN_No(oTargetLPN.getLPN_No());
      oTaskFromCarrierToTar.setSource_LPN_Type(oTargetLPN.getLPN_Type());

      // For forward task Source Location
      WMSTaskUtil
        .setSource_Location(
          oTaskFromCarrierToTar,
          getLocation(
            oTargetLPN.getLPN_Location().getLocation_Id(),
            oCurrentTask
              .getNode_Key()));
      }

    /*
     * Without equipment and target LPN only the quantity at the source is
     * checked. Otherwise the inventory is moved to the carrier.
     */
    boolean stampTaskOnSerialRecord = true;
    if (YFCObject.isVoid(sEquipmentLocation)
      && YFCObject
        .isNull(oTargetLPN))
      {
      if (cat.isDebugEnabled())
        {
        cat.debug(
          "inside updateInventory oOriginalTask.getConsolidated_Task_Id(): "
            + oOriginalTask.getConsolidated_Task_Id());
        }

      if (YFCObject
        .isVoid(
          oOriginalTask.getConsolidated_Task_Id()))
        {
        // Only the source quantity is checked here. No inventory is moved to a carrier.
        checkIfEnoughQuantityAtSourceLocation(oCurrentTask, root);
        }
      }
    else
      {
      if (cat.isDebugEnabled())
        {
        cat.debug("move inventory to carrier");
        }

      checkIfEnoughQuantityAtSourceLocation(oCurrentTask, root);
      // After inventory moves to the carrier, serial records are not stamped below.
      moveLocationInventory(oTaskFromSrcToCarrier, root, false, true);
      stampTaskOnSerialRecord = false;
      }

    // Stamp the task id on serial records when no inventory was moved to
    // the carrier.
    if (stampTaskOnSerialRecord)
      stampTaskIdOnSerialRecords(oTaskFromSrcToCarrier, root);

    if (cat.isDebugEnabled())
      {
      cat.debug(
        "handling forward tasks:"
          + oTaskFromCarrierToTar.getQuantity());
      }

    handleForwardTasks(oCurrentTask, oTaskFromCarrierToTar, oTargetLPN);
  }

  /**
   * check if there is enough quantity in the source location.If not, if we
   * need to adjust the location inventory, then it should be done only if
   * the quantity is adjusted using Voice and Over allocation adjustment
   * reason code and accounting bin location id are provided at the node
   * level.
   *
   * @param oCurrentTask
   * @param root
   */
  private void checkIfEnoughQuantityAtSourceLocation(
    YFS_Task oCurrentTask,
    YFCElement root) {
    String sMethod = "checkIfEnoughQuantityAtSourceLocation";
    cat.beginTimer(sMethod);

    try {
      if (ignoreInventoryCheckAtSource())
        return;

      // A zero quantity skips every check. This includes item-less tasks whose quantities
      // updateInventory cleared before calling.
      if (oCurrentTask.getQuantity() > 0.0)
        {
        boolean isLPN = !YFCObject
        .isVoid(
          oCurrentTask.getSource_LPN_No());
        // The source must cover the over-picked quantity as well as the task quantity.
        double dQuantityOnHand =
          oCurrentTask.getQuantity() + oCurrentTask
            .getOver_Picked_Quantity();

        WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
        fillInventoryCriteria(oInvStruct, oCurrentTask);
        oInvStruct.iMaxDBRowsPerQuery = getMaxRowsToBeRead(oCurrentTask);

        if (cat.isDebugEnabled())
          {
          printInventoryCriteria(oInvStruct);
          }

        WMSGetNodeInventory oNodeInv =
          new WMSGetNodeInventory(_oEnv, oInvStruct);
        List oInvList = oNodeInv.getInventory();
        double availableQuantity = 0.0;
        YFCException ex = null;
        Iterator oIter = oInvList.iterator();

        while (oIter.hasNext())
          {
          WMSInventoryStruct oSrcInv =
            (WMSInventoryStruct) oIter.next();

          boolean srcLPN = !YFCObject.isVoid(oSrcInv.sLPN);

          // Inventory with a ship-by date earlier than the task's minimum
          // ship-by date is not counted.
          if (!YFCObject.isVoid(oCurrentTask.getMin_Ship_By_Date())
            && !YFCObject.isVoid(oSrcInv.oShipByDate)
            && YFCDateUtils.LT(
              oSrcInv.oShipByDate,
              oCurrentTask.getMin_Ship_By_Date(),
              false))
            {
            // A too-early ship-by date only records the error and the loop keeps going. Later
            // checks then leave that error in place rather than replacing it.
            ex = new YFCException("WMS00310");
            }
          else
            // If Both Src and target have NULL LPN's OR
            if ((!isLPN && !srcLPN) ||
            // Both src and target have valid LPN's
              (isLPN && srcLPN))
              availableQuantity += oSrcInv.dQuantity;

        }

        // availableQuantity should not include quantity allocated for other picked
        // tasks when source location does not have lpn. This is a check against
        // picking different orders at same location
        double dQuantityAllocatedForPickedTasks = getQuantityAllocatedForPickedTasks(oCurrentTask);
        // adjust available quantity
        availableQuantity = availableQuantity-dQuantityAllocatedForPickedTasks;

        YFS_Ship_Node oNode = YCPFactory.getCache(_oEnv).getShipNode(_oEnv,oCurrentTask.getNode_Key());
        // Worked example: task quantity 10 plus over-picked 2 needs 12. If 8 is found at matching
        // inventory and picked tasks hold 5, available is 3 and the adjustment would be 9.
        boolean bAdjust = (availableQuantity < dQuantityOnHand );
        bAdjust = bAdjust && oCurrentTask.isExecutedUsingVoice();
        bAdjust = bAdjust && !YFCObject.isVoid(oNode.getOver_Alloc_Adj_Rsn_Code());
        bAdjust = bAdjust && !isSerialBasedTask(root,oCurrentTask);
        // An adjustment happens only for a shortfall on a voice-executed, non-serial task at a
        // node with an over-allocation reason code. It returns here, so none of the exceptions
        // below is raised, even one recorded in the loop.
        if(bAdjust)
        {
        	throwIfVoiceReasonCodeIsNotAssociatedWithBin(oNode.getShip_Node(),oNode.getOver_Alloc_Adj_Rsn_Code());
        	adjustLocationInventory(_oEnv,oCurrentTask, root,(dQuantityOnHand - availableQuantity), oNode.getOver_Alloc_Adj_Rsn_Code());
        	return;
        }

        // WMS00292 applies only to moves without a source LPN. An LPN move with nothing available
        // falls through to WMS00019 instead.
        if (ex == null && !isLPN && availableQuantity == 0.0)
          ex = new YFCException("WMS00292");

        // Subtracting picked-task quantities can drive available below zero. That case is caught
        // here, not by the zero check above.
        if (ex == null && availableQuantity < dQuantityOnHand)
          ex = new YFCException("WMS00019");

        if (ex != null)
          {
          ex.setAttribute("ItemId", oInvStruct.sItemId);
          ex.setAttribute("UOM: ", oInvStruct.sUOM);
          ex.setAttribute("ProductClass: ", oInvStruct.sProductClass);
          ex.setAttribute("EnterpriseCode: ", oInvStruct.sEnterpriseCode);
          ex.setAttribute("InvOrgCode: ", oInvStruct.sInventoryOrgCode);
          ex.setAttribute("InventoryStatus: ", oInvStruct.sInventoryStatus);
          ex.setAttribute("LPN: ", oInvStruct.sLPN);
          ex.setAttribute("LPNType: ", oInvStruct.sLPNType);
          ex.setAttribute(
            "ReceiptHeaderKey: ",
            oInvStruct.sReceiptHeaderKey);
          ex.setAttribute("ReceiptNo: ", oInvStruct.sReceiptNo);
          ex.setAttribute("SegmentType: ", oInvStruct.sSegmentType);
          ex.setAttribute("Segment: ", oInvStruct.sSegment);
          ex.setAttribute("LocationId: ", oInvStruct.sLocationId);
          ex.setAttribute(
            "Available Quantity: ",
            Double.toString(availableQuantity));
          ex.setAttribute(
            "Picked Quantity: ",
            Double.toString(dQuantityOnHand));

          throw ex;
          }
        }
      }finally
      {
          cat.endTimer(sMethod);
      }
  }

   /**
    * Throws WMS85_001 unless the reason code has an accounting bin location id and that location
    * exists at the node. getAdjustmentReason already throws WMS00071 for an unknown reason code.
    */
   private void throwIfVoiceReasonCodeIsNotAssociatedWithBin(String nodeKey,
          String voiceAdjustmentReasonCode) {
	   YFS_Adjustment_Reason oReason = getAdjustmentReason(nodeKey,voiceAdjustmentReasonCode);
	   YFS_Location oBinLocation = null;
	   if(oReason != null && !YFCObject.isVoid(oReason.getAccounting_Bin_Location_Id()))
	   {
		   PLTQueryBuilder builder = new PLTQueryBuilder();
		   builder.appendString("NODE_KEY", "=",nodeKey);
		   builder.appendAND();
		   builder.appendString("LOCATION_ID", "=",oReason.getAccounting_Bin_Location_Id());
		   // Reads uncommitted data and fetches at most one row, since only existence matters.
		   List locationList = YFS_LocationDBHome.getInstance().listWithWhereUnCommited(getContext(), builder,1);
		   if(locationList != null && locationList.size() > 0)
			   oBinLocation = (YFS_Location)locationList.get(0);
	   }
	   if(oBinLocation == null)
	   {
	   	YFCException e = new YFCException("WMS85_001");
	   	e.setAttribute("ReasonCode",voiceAdjustmentReasonCode);
	   	e.setAttribute("Node",nodeKey);
	   	throw e;
	   }

   }

   private YFS_Adjustment_Reason getAdjustmentReason(String nodeKey, String reasonCode) {
     PLTQueryBuilder builder = new PLTQueryBuilder();
     builder.appendString("NODE_KEY", "=", nodeKey);
     builder.appendAND();
     builder.appendString("REASON_CODE", "=", reasonCode);
     YFS_Adjustment_Reason oReason = YFS_Adjustment_ReasonDBHome.getInstance().selectWithWhere(getContext(), builder);
     if(oReason == null)
     {
       YFCException e = new YFCException("WMS00071");
       e.setAttribute("ReasonCode",reasonCode);
       e.setAttribute("Node", nodeKey);
       throw e;
     }
     return oReason;
   }

/**
 * A task counts as serial based if it has its own serial number or the input has at least one
 * Inventory/SerialNumberDetails/SerialNumberDetail. Any missing element along that path just means
 * not serial based.
 */
private boolean isSerialBasedTask(YFCElement root,
		YFS_Task oCurrentTask) {
	boolean bRetVal = !YFCObject.isVoid(oCurrentTask.getSerial_No());
   if(!bRetVal)
   {
   YFCElement eInventory = root.getChildElement("Inventory");
   YFCElement eSerialDetails = null;
   if(!YFCObject.isNull(eInventory))
	   eSerialDetails = eInventory.getChildElement("SerialNumberDetails");
   YFCNodeList eSerialList = null;
   if(!YFCObject.isNull(eSerialDetails))
	   eSerialList = eSerialDetails.getElementsByTagName("SerialNumberDetail");
   if(!YFCObject.isNull(eSerialList) && eSerialList.getLength() > 0)
	   bRetVal = true;
   }
	return bRetVal;
}
private void adjustLocationInventory(YFSContext oEnv,YFS_Task oCurrentTask, YFCElement root,
		double dQtyToAdjust, String sReasonCode) {
    // Input doc for adjustLocationInventory:
    // <AdjustLocationInventory EnterpriseCode="" Node="">
    //   <Source LocationId="" CaseId=""|PalletId=""><Inventory Quantity=""/></Source>
    //   <Audit ReasonCode=""/>
    // </AdjustLocationInventory>
    YFCDocument adjustInDoc =
      YFCDocument.createDocument("AdjustLocationInventory");
    YFCElement adjustInElement = adjustInDoc.getDocumentElement();
    adjustInElement.setAttribute(
      "EnterpriseCode",
      oCurrentTask.getEnterprise_Key());
    adjustInElement.setAttribute("Node", oCurrentTask.getNode_Key());

    YFCElement sourceElement = adjustInElement.createChild("Source");
    sourceElement
      .setAttribute(
        "LocationId",
        oCurrentTask.getSource_Location_Id());
    if(!YFCObject.isVoid(oCurrentTask.getSource_LPN_No()))
    {
    // Only the type "Case" maps to CaseId; any other LPN type is sent as PalletId.
    if (YFCObject.equals("Case", oCurrentTask.getSource_LPN_Type()))
      sourceElement.setAttribute(
        "CaseId",
        oCurrentTask.getSource_LPN_No());
    else
      sourceElement.setAttribute(
        "PalletId",
        oCurrentTask.getSource_LPN_No());
    }

    YFCElement invElement = sourceElement.createChild("Inventory");
    loadInventoryElement(invElement, oCurrentTask,root);
    // Set after loadInventoryElement, so the shortfall overrides any quantity that call may have
    // put on the element.
    invElement.setAttribute("Quantity", dQtyToAdjust);

    //load audit element
    YFCElement auditElement = adjustInElement.createChild("Audit");
    loadAuditElement(auditElement,oCurrentTask);
    auditElement.setAttribute("ReasonCode", sReasonCode);

    WMSInventoryUpdateImpl oInventoryUpdateImpl = new WMSInventoryUpdateImpl();
    // Capacity checks are turned off so the adjustment is not rejected for location capacity.
    oInventoryUpdateImpl.setPerformCapacityChecks(false);
    oInventoryUpdateImpl.setConsiderConsumableInventory(true);
    //lock the resources for inventory update
    WMSExecutionLockManger.getInstance(oEnv).lockResources(oCurrentTask);
    if (cat.isDebugEnabled())
      {
      cat.debug("i/p adjustLocationInventory: " + adjustInElement);
      cat.debug("calling adjustLocationInventory API");
      }
    oInventoryUpdateImpl.adjustLocationInventory(oEnv,adjustInDoc);
}

/**
 * Sums quantity plus over-picked quantity of the tasks returned as picked without equipment or
 * container. An empty list gives 0.
 */
private double getQuantityAllocatedForPickedTasks(YFS_Task oCurrentTask) {
 double dRetVal = 0.0;
 List taskList = WMSTaskUtil.getTasksPickedWithoutUsingEquipmentAndContainer(_oEnv,oCurrentTask);
 Iterator i = taskList.iterator();
 while(i.hasNext()){
	 YFS_Task oTask = (YFS_Task)i.next();
	 dRetVal += (oTask.getQuantity() + oTask.getOver_Picked_Quantity());
 }
  return dRetVal;
}

private void printInventoryCriteria(WMSInventoryStruct oInvStruct) {
  cat.debug("Printing Inventory Criteria to getNodeInventory");
  cat.debug("ItemId: " + oInvStruct.sItemId);
  cat.debug("UOM: " + oInvStruct.sUOM);
  cat.debug("ProductClass: " + oInvStruct.sProductClass);
  cat.debug("EnterpriseCode: " + oInvStruct.sEnterpriseCode);
  cat.debug("InvOrgCode: " + oInvStruct.sInventoryOrgCode);
  cat.debug("InventoryStatus: " + oInvStruct.sInventoryStatus);
  cat.debug("LPN: " + oInvStruct.sLPN);
  cat.debug("LPNType: " + oInvStruct.sLPNType);
  cat.debug("ReceiptHeaderKey: " + oInvStruct.sReceiptHeaderKey);
  cat.debug("ReceiptNo: " + oInvStruct.sReceiptNo);
  cat.debug("SegmentType: " + oInvStruct.sSegmentType);
  cat.debug("Segment: " + oInvStruct.sSegment);
  cat.debug("LocationId: " + oInvStruct.sLocationId);
  cat.debug("ShipByDate: " + oInvStruct.oShipByDate);
}

private void fillInventoryCriteria(
  WMSInventoryStruct oInvStruct,
  YFS_Task oCurrentTask) {
  oInvStruct.sShipNode = oCurrentTask.getNode_Key();
  oInvStruct.sLocationId = oCurrentTask.getSource_Location_Id();

  // LPN - For LPN based moves
  oInvStruct.sLPN = oCurrentTask.getSource_LPN_No();

  oInvStruct.sItemId = oCurrentTask.getItem_Id();
  oInvStruct.sUOM = oCurrentTask.getUnit_Of_Measure();
  oInvStruct.sProductClass = oCurrentTask.getProduct_Class();
  oInvStruct.sEnterpriseCode = oCurrentTask.getEnterprise_Key();
  oInvStruct.sInventoryStatus = oCurrentTask.getInventory_Status();
  oInvStruct.sSegment = oCurrentTask.getSegment();
  oInvStruct.sSegmentType = oCurrentTask.getSegment_Type();

  // The ship-by date filter is set only for a real date. A void, high or null date leaves it
  // unset, and then the ship-by check in checkIfEnoughQuantityAtSourceLocation is not applied.
  YFCDate oShipByDate =
    YFCObject.isVoid(oCurrentTask.getShip_By_Date())
      ? YFCDate.HIGH_DATE
      : oCurrentTask.getShip_By_Date();

  if (!oShipByDate.equals(YFCDate.HIGH_DATE)
    && !oShipByDate.equals(YDate.getNullDate()))
    {
    oInvStruct.oShipByDate = oCurrentTask.getShip_By_Date();
    }

  // Tag attributes are used only when VMI is off for the inventory
  // organization of the enterprise
  YFS_Organization org =
		  YCPFactory.getInstance().getOrganization(_oEnv,oInvStruct.sEnterpriseCode);
  boolean bIsVMI = isVMIOn(org.getInventory_Organization_Code(), new ArrayList());
  // With VMI on, tag numbers are not used as criteria and consumable inventory is counted instead.
  if (!bIsVMI && !YFCObject.isVoid(oCurrentTask.getTag_Number()))
    {
    YFCDocument inDoc =
      YFCDocument.createDocument("TagAttributes");
    YFCElement inElem = inDoc.getDocumentElement();
    inElem.setAttribute("TagNumber", oCurrentTask.getTag_Number());
    oInvStruct.oTagNode = inElem;
    }

  if (bIsVMI)
    oInvStruct.bConsiderConsumableInventory = true;
}

	/**
	 * Serial records get this task's id only when the item needs serials for this operation. Every
	 * serial number used must already be a key in _oInventoryItemSerials, because the looked-up
	 * record is updated directly.
	 */
	private void stampTaskIdOnSerialRecords(YFS_Task oTask, YFCElement root) {

		boolean bIsTransfer = false;
		YFS_Shipment oShipment = oTask.getShipment();
		if (!YFCObject.isVoid(oShipment)) {
			bIsTransfer = oShipment.isTransfer();
		}
		boolean serialsRequired = WMSItemUtils.isSerialRequired(_oEnv, oTask.getNode_Key(), oTask.getEnterprise_Key(),
				oTask.getItem_Id(), oTask.getUnit_Of_Measure(), "", "", getOperationForSerialCapture(oTask),
				oTask.getBuyer(), bIsTransfer);
		if (!serialsRequired) {
			return;
		}

		// Each check runs only if the previous one passed, so getChildElement is never called on a
		// missing parent.
		boolean bUseFromInput = (!YFCObject.isVoid(root));
		bUseFromInput = bUseFromInput && !YFCObject.isVoid(root.getChildElement("Inventory"));
		bUseFromInput = bUseFromInput
				&& !YFCObject.isVoid(root.getChildElement("Inventory").getChildElement("SerialNumberDetails"));
		if (bUseFromInput) {
			YFCElement oSerialDetailsListElement = root.getChildElement("Inventory").getChildElement(
					"SerialNumberDetails");

			Iterator oIter = oSerialDetailsListElement.getChildren();
			while (oIter.hasNext()) {
				YFCElement oSerialDetailElement = (YFCElement) oIter.next();
				String sSerialNum = oSerialDetailElement.getAttribute("SerialNo");
				YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) _oInventoryItemSerials.get(sSerialNum);
				oSerial.setTask_Id(oTask.getTask_Id());
				oSerial.update();
			}
		} else {
			Iterator oIter = _oSerialsPassed.keySet().iterator();
			while (oIter.hasNext()) {
				String sSerialNum = (String) oIter.next();
				YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) _oInventoryItemSerials.get(sSerialNum);
				oSerial.setTask_Id(oTask.getTask_Id());
				oSerial.update();
			}
		}
	}

	protected void handleForwardTasks(YFS_Task oCurrentTask, YFS_Task oTaskFromCarrierToTar, YFS_LPN_Hdr oTargetLPN) {
		if (cat.isDebugEnabled()) {
			cat.debug("Inside handleForwardTasks");
		}

		// With no target LPN, no container or loose task is made. Stock is allocated forward from
		// the carrier task, and the current task stays in progress instead of completing.
		if (YFCObject.isNull(oTargetLPN)) {
			doForwardAllocation(oTaskFromCarrierToTar, oCurrentTask);
			oCurrentTask.setInternal_App("Y");
			oCurrentTask.registerTaskInProgress();
			return;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("creating container task");
		}
		YFS_Task oContainerTask = WMSTaskExecutionHelper.createContainerTask(_oEnv, oCurrentTask, oTargetLPN, null);
		if (cat.isDebugEnabled()) {
			cat.debug("creating loose task");
		}

		YFS_Task oLooseTask = null;
		// A non-PUTAWAY loose task takes its type from the current task type. A PUTAWAY loose task
		// gets a blank task type.
		if (!YFCObject.equals(oCurrentTask.getActivity_Group_Id(), "PUTAWAY")) {
			oLooseTask = createLooseTask(oContainerTask, oCurrentTask, oCurrentTask.getTaskType());
		} else {
			oLooseTask = createLooseTask(oContainerTask, oCurrentTask);
		}

		if (!YFCObject.isVoid(oLooseTask.getItem_Id())) {
			loadSerialsForInventoryItem(oLooseTask); // serials are then stamped with the loose task's id
			stampTaskIdOnSerialRecords(oLooseTask, null);
			// Emptied so a later stamp in this proxy does not reuse this item's serials.
			_oInventoryItemSerials.clear();
		}

		// Consolidated children now wait on the new loose task rather than on the current one.
		if (YFCObject.equals(oCurrentTask.getIs_Consolidated_Task(), "Y")) {
			for (Iterator i = oCurrentTask.getConsolTaskList().iterator(); i.hasNext();) {
				YFS_Task oChildTask = (YFS_Task) i.next();
				oChildTask.setPredecessor_Task(oLooseTask);
				oChildTask.setPredecessor_Task_Id(oLooseTask.getTask_Id());
				oChildTask.update();
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("registering task completion");
		}

		// The target and consolidated id are cleared before completion is registered.
		WMSTaskUtil.setTarget_Location(null, oCurrentTask);
		oCurrentTask.setConsolidated_Task_Id("");
		oCurrentTask.registerTaskCompletion();

	}

	private YFS_Task createLooseTask(YFS_Task oPredecessorTask, YFS_Task oCurrentTask) {
		return createLooseTask(oPredecessorTask, oCurrentTask, null);
	}

	/**
	 * Builds a new task from a copy of the current one. Its key, id and consolidated id are
	 * blanked so it gets its own identity. If the type runs through dropoff, the task type is the
	 * out-staging type, then the in-staging type, then blank; otherwise it is the same type. The
	 * result is moved to status "1400" after creation.
	 */
	private YFS_Task createLooseTask(YFS_Task oPredecessorTask, YFS_Task oCurrentTask, YFS_Task_Type oTaskType) {
		YFS_Task oNewTask = getCopy(oCurrentTask);
		oNewTask.setTask_Key(" ");
		oNewTask.setTask_Id(" ");
		oNewTask.setConsolidated_Task_Id(" ");

		if (YFCObject.isVoid(oTaskType)) {
			oNewTask.setTask_Type(" ");
		} else {
			String sTaskType = "";
			if (YFCObject.equals("Y", oTaskType.getExec_Tasks_Thru_Dropoff())) {
				sTaskType = oTaskType.getOut_Staging_Task_Type();

				if (YFCObject.isVoid(sTaskType)) {
					sTaskType = oTaskType.getIn_Staging_Task_Type();
				}
				if (YFCObject.isVoid(sTaskType)) {
					sTaskType = " ";
				}
				oNewTask.setTask_Type(sTaskType);
			} else {
				oNewTask.setTask_Type(oTaskType.getTask_Type());
			}
		}

		oNewTask.setPredecessor_Task_Id(oPredecessorTask.getTask_Id());
		// Only item tasks inherit the predecessor's source LPN.
		if (!YFCObject.isVoid(oCurrentTask.getItem_Id())) {
			oNewTask.setSource_LPN_No(oPredecessorTask.getSource_LPN_No());
			oNewTask.setSource_LPN_Type(oPredecessorTask.getSource_LPN_Type());
		}

		oNewTask.setTarget_LPN_No(" ");
		oNewTask.setTarget_LPN_Type(" ");

		// Src locn has to be blank for allocation

		WMSTaskUtil.setSource_Location(oNewTask, null);
		// A blank source location is accepted only with this flag set.
		oNewTask.setAttribute("AllowBlankSource", "Y");
		YFS_Task retval = createTask(oNewTask);
		retval.changeStatus("1400");
		return retval;
	}

	private YFS_Task createTask(YFS_Task oTask) {
		return createTask(oTask, null);
	}

	/**
	 * This overload clears the status before creating, and it always allocates.
	 */
	private YFS_Task createTask(YFS_Task oTask, YFS_Task oOriginalTask) {
		oTask.setTask_Status("");
		return createTask(oTask, oOriginalTask, true);
	}

	private YFS_Task createTask(YFS_Task oTask, boolean allocate) {
		return createTask(oTask, null, allocate);
	}

	/**
	 * Equipment is always cleared. Task-type processing runs only when a type is set.
	 */
	private YFS_Task createTask(YFS_Task oTask, YFS_Task oOriginalTask, boolean allocate) {
		WMSMoveTaskManager oMgr = new WMSMoveTaskManager(_oEnv);
		oTask.setEquipment_Id(" ");
		oTask.setEquipment_Location_Id(" ");
		if (!YFCObject.isVoid(oTask.getTask_Type())) {
			oMgr.doTaskTypeProcessing(oTask);
		}

		String sOldInventoryStatus = oTask.getInventory_Status();
		String sSourceLocationId = oTask.getSource_Location_Id();
		cat.debug("Current inventory status on task " + oTask.getTask_Id() + " is " + sOldInventoryStatus);
		// The inventory status is re-derived from the source location only when a location, an
		// item and a status are all present. It is changed only if the derived status differs.
		if ((!YFCObject.isVoid(sSourceLocationId)) && (!YFCObject.isVoid(oTask.getItem_Id()))
				&& (!YFCObject.isVoid(sOldInventoryStatus))) {
			// If here means new task is created over a specific location, that too
			// for a particular inventory

			// Override Inventory Status and check in the Target Inventory Holder.
			YFS_Location oLocation = getLocation(sSourceLocationId, oTask.getNode_Key());

			WMSInventoryTarget oTarget = new WMSInventoryTarget(_oEnv, null, oLocation);
			String sNewInventoryStatus = oTarget.getTargetInventoryStatus(sOldInventoryStatus);

			if (!YFCObject.equals(sNewInventoryStatus, sOldInventoryStatus)) {
				cat.debug("Setting inventory status " + sNewInventoryStatus + "  derived from location "
						+ sSourceLocationId);
				oTask.setInventory_Status(sNewInventoryStatus);
			}
		}
		// A missing ship-by date becomes HIGH_DATE.
		if (oTask.getShip_By_Date() == null)
			oTask.setShip_By_Date(YFCDate.HIGH_DATE);
		// The batch is carried over only when the task type is unchanged and the original task has
		// a batch key.
		if (!YFCObject.isVoid(oOriginalTask) && YFCObject.equals(oTask.getTask_Type(), oOriginalTask.getTask_Type())
				&& !YFCObject.isVoid(oOriginalTask.getBatch_Key())) {
			oTask.setBatch_No(oOriginalTask.getBatch_No());
			oTask.setBatch_Key(oOriginalTask.getBatch_Key());
		}

		if (YFCObject.equals(oTask.getHoldOnTaskForException(), "Y")) {
			oTask.setException_Hold("Y");
		}
		// This flag is set before the manager call, so it is true even if creation throws.
		_bTaskCreated = true;
		return oMgr.createTask(oTask, allocate, false, false);
	}

	protected void doForwardAllocation(YFS_Task oTaskFromCarrierToTar, YFS_Task oCurrentTask) {
		if (cat.isDebugEnabled()) {
			cat.debug("Allocate from carrier");
		}
		allocateLocationInventory(oTaskFromCarrierToTar);
	}

	protected YFS_Task getCopy(YFS_Task oTask) {
		YFS_Task oNewTask = WMSTaskUtil.getCopy(_oEnv, oTask);
		// Set here so createTask's exception-hold check reads the source task's flag.
		oNewTask.setHoldOnTaskForException(oTask.getHoldOnTaskForException());
		return oNewTask;
	}

	/**
	 * The LPN must have a location, or WMS00175 is thrown. If it already sits at the target,
	 * nothing changes. Otherwise a task from its current location to the target is built, and its
	 * inventory is moved.
	 */
	protected void moveLPNToLocation(YFS_Task oCurrentTask, YFS_LPN_Hdr myLPN, String location) {
		if (YFCObject.isVoid(myLPN.getLPN_Location())) {
			YFCException ex = new YFCException("WMS00175"); // Invalid LPN to move into empty
			ex.setAttribute("TargetLPNNo", myLPN.getLPN_No());
			ex.setAttribute("TargetLPNType", myLPN.getLPN_Type());
			throw ex;
		}

		if (YFCObject.equals(myLPN.getLPN_Location().getLocation_Id(), location)) {
			cat.debug("LPN location is same as the new move location: No Updates");
			return;
		}

		YFS_Task oLPNTask = YFS_Task.newInstance(_oEnv);

		oLPNTask.setNode_Key(oCurrentTask.getNode_Key());
		oLPNTask.setEnterprise_Key(oCurrentTask.getEnterprise_Key());
		oLPNTask.setSource_LPN_No(myLPN.getLPN_No());
		oLPNTask.setSource_LPN_Type(myLPN.getLPN_Type());
		WMSTaskUtil.setSource_Location(oLPNTask,
				getLocation(myLPN.getLPN_Location().getLocation_Id(), oCurrentTask.getNode_Key()));

		WMSTaskUtil.setTarget_Location(getLocation(location, oCurrentTask.getNode_Key()), oLPNTask);

		YFCDocument inDoc = YFCDocument.createDocument("Task");

		YFCElement element = inDoc.getDocumentElement();

		element.setAttribute("TargetLocationId", location);
		element.setAttribute("SourceLPNNo", myLPN.getLPN_No());
		if (cat.isDebugEnabled()) {
			cat.debug("move target pallet to source location with" + element.toString());
		}
		moveLocationInventory(oLPNTask, element);
	}

	/**
	 * For REGISTER_IN_PROGRESS, paper-based execution skips all checks. A scanned LPN that does
	 * not exist is created at the equipment location, or at the task source location if there is
	 * none. For REGISTER_COMPLETE, either a target LPN or a deposit location is required.
	 */
	private void mandatoryAttributesPassed(YFS_Task oTask, YFCElement root, String sOperation) {

		YFS_Task_Type oTaskType = oTask.getTaskType();
		YFS_LPN_Hdr oLPNHdr = null;
		String sPickToInv = oTaskType.getPick_Into_Inventory_Container();

		if (YFCObject.equals(sOperation, "REGISTER_IN_PROGRESS")) {
			if (YFCObject.equals((String) oTask.getAttribute("PaperBasedExecution"), "Y"))
				return;

			String sTargetLPN = root.getAttribute("TargetLPNNo");

			// User has scanned an LPN which does not exist: If sLPN does not exists create one.
			if (!YFCObject.isVoid(sTargetLPN)) {
				// Because the last flag is false, a missing LPN comes back as null instead of
				// failing. The second lookup after creation uses true.
				oLPNHdr = getLPN(sTargetLPN, true, false, false);
				if (oLPNHdr == null) {
					String sEquipmentLocation = getEquipmentLocation(_oEnv, root, null);
					String sLPNLocation = (!YFCObject.isVoid(sEquipmentLocation) ? sEquipmentLocation : oTask
							.getSource_Location_Id());
					createLpn(sTargetLPN, root.getAttribute("TargetLPNType"), sLPNLocation, oTask);
					oLPNHdr = getLPN(sTargetLPN, true, false, true);
				}
			}
			// When a pick-into container type is set, a target LPN is mandatory.
			if (!YFCObject.isVoid(sPickToInv)) {
				if (YFCObject.isVoid(sTargetLPN)) {
					YFCException ex = new YFCException("WMS0080_307");
					ex.setAttribute("Operation", sOperation);
					ex.setAttribute("PickIntoInventoryContainer", sPickToInv);
					ex.setAttribute("TargetLPNNo", sTargetLPN);
					throw ex;
				}

				if (!YFCObject.isVoid(oLPNHdr)) {
					// A match on either the LPN's own type or its outermost LPN's type is
					// accepted.
					boolean containerMisMatch = !YFCObject.equals(oLPNHdr.getOuterMostLPN().getLPN_Type(), sPickToInv)
							&& !YFCObject.equals(oLPNHdr.getLPN_Type(), sPickToInv);

					if (containerMisMatch) {
						YFCException ex = new YFCException("WMS00162"); // Criteria Pick to Inventory container :
																		// <Attribute name="Description"
																		// value="desc"/> not matching the Pick to
																		// Container attribute on LPN
						ex.setAttribute("PickIntoInventoryContainer", sPickToInv);
						throw ex;
					}
				}

				return; // mandatory TargetLPNNo is taken care of
			}
		}

		if (YFCObject.equals(sOperation, "REGISTER_COMPLETE")) {
			String sTargetLPN = root.getAttribute("TargetLPNNo");
			String sDepositLocation = "";

			// If the attribute is present, even empty, it wins over the task's target. An empty
			// value then fails the check below unless a target LPN was given.
			if (root.hasAttribute("TargetLocationId")) {
				sDepositLocation = root.getAttribute("TargetLocationId");
			} else {
				sDepositLocation = oTask.getTarget_Location_Id();
				if (cat.isDebugEnabled())
					cat.debug("Target Loc not passed. Read it from Task - " + sDepositLocation);
			}

			if (YFCObject.isVoid(sTargetLPN) && YFCObject.isVoid(sDepositLocation)) {
				YFCException ex = new YFCException("WMS0080_306");
				ex.setAttribute("Operation", sOperation);
				ex.setAttribute("TargetLPNNo", sTargetLPN);
				ex.setAttribute("TargetLocationId", sDepositLocation);

				if (!YFCObject.isVoid(oTask.getBatch_No())) {
					ex.setAttribute("BatchNo", oTask.getBatch_No());
				}

				throw ex;
			}
		}
	}

	protected YFS_LPN_Hdr getLPN(String sLPN, boolean forUpdate, boolean withWait, boolean bThrowErrorIfNotExists) {
		return WMSFactory.getInstance().getCache(_oEnv).getLPN(_oEnv, sLPN, forUpdate, withWait, bThrowErrorIfNotExists);

	}

	/**
	 * Does nothing here.
	 */
	protected void validateTargetLocation(YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		cat.debug("Doing Nothing");
	}

	/**
	 * While a retrieval, picking, replenishment or putaway task is in progress, a scanned source
	 * LPN that cannot stand in for the original raises WMS00153. On completion, the audit load
	 * always runs, whether or not an override was flagged.
	 */
	private void checkForOverrides(YFSContext ctx, YFS_Task oCurrentTask, YFS_Task oOriginalTask, String sOperation,
			YFCElement root) {

		YFS_Task_Type oTaskType = oCurrentTask.getTaskType();
		String sActivityGroup = oTaskType.getActivity_Group_Id();

		if (YFCObject.equals(sOperation, "REGISTER_IN_PROGRESS")
				&& (YFCObject.equals(sActivityGroup, "RETRIEVAL")
						|| YFCObject.equals(sActivityGroup, "OUTBOUND_PICKING")
						|| YFCObject.equals(sActivityGroup, "REPLENISHMENT") || YFCObject.equals(sActivityGroup,
							"PUTAWAY"))) {
			if (!YFCObject.isVoid(oCurrentTask.getSource_LPN_No())
					&& !canCurrentLPNSubstituteOriginalInventory(oCurrentTask, oOriginalTask, root)) {
				YFCException ex = new YFCException("WMS00153");
				ex.setAttribute("ExpectedSourceLPNNo", oOriginalTask.getSource_LPN_No());
				ex.setAttribute("ActualSourceLPNNo", oCurrentTask.getSource_LPN_No());
				ex.setAttribute("TaskId", oCurrentTask.getTask_Id());
				throw ex;
			}

			validateTargetLocation(oCurrentTask, oOriginalTask);
		}

		if (YFCObject.equals(sOperation, "REGISTER_COMPLETE")) {
			// A target that cannot stand in for the original target location is an override
			if ((!YFCObject.isVoid(oCurrentTask.getTarget_Location_Id()) || !YFCObject.isVoid(oCurrentTask
					.getTarget_LPN_No()))
					&& !canCurrentTaskLocationSubstituteOriginalTargetLocation(oCurrentTask, oOriginalTask)) {

				_HasOverrides = true;
			}
			loadAuditObjectIfTargetIsOverridden(ctx, oCurrentTask, oOriginalTask);
		}
	}

	/**
	 * An audit is needed only when the effective target location differs and checkIfReplacable
	 * allows it. The audit is created once and reused. Its quantity and deposit location are
	 * refreshed on each call.
	 */
	private void loadAuditObjectIfTargetIsOverridden(YFSContext ctx, YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		boolean bAuditReq = false;

		String sOriginalLocation = oOriginalTask.getTarget_Location_Id();
		String sCurrentLocation = oCurrentTask.getTarget_Location_Id();

		// An overridden target LPN gives the current location
		if (!YFCObject.isVoid(oCurrentTask.getTarget_LPN_No())) {
			YFS_LPN_Hdr oTargetLPN = getTargetLPN(oCurrentTask);
			YFS_Location oLocn = oTargetLPN.getLPN_Location().getLocation();

			sCurrentLocation = oLocn.getLocation_Id();
		}

		if (!YFCObject.equals(sOriginalLocation, sCurrentLocation)) {
			if (checkIfReplacable(oCurrentTask, oOriginalTask)) {
				cat.debug("Audit is required since target location is overridden.");
				bAuditReq = true;
			} else {
				cat.debug("Audit is not req. since a new task is created from the current location.");
				bAuditReq = false;
			}
		}

		if (bAuditReq) {
			if (getExecExcepAudit() == null) {
				setExecExcepAudit(WMSExecutionExceptionAuditHandler.registerExceptionAudit(ctx, oOriginalTask, null));
			}
			getExecExcepAudit().setException_Quantity(oCurrentTask.getQuantity());
			// Set Deposit Location on Audit object to the one scanned by user.
			getExecExcepAudit().setAlternate_Deposit_Location_Id(sCurrentLocation);
		}
	}

	private void createNewTaskFromCurrentLocationToOriginalTarget(
			YFS_Task oCurrentTask, YFS_Task oOriginalTask,
			List oSuccessorTasks, boolean alreadyDeallocated,
			YFS_Task oTaskFromCarrierToTarget, YFCElement root) {
		try {
			cat.beginTimer("createNewTaskFromCurrentLocationToOriginalTarget");
			String sNode = oOriginalTask.getNode_Key();
			YFS_Location oOriginalTargetLocation = getLocation(oOriginalTask
					.getTarget_Location_Id(), sNode);
			YFS_Location oCurrentDepositLocation = getLocation(oCurrentTask
					.getTarget_Location_Id(), sNode);
			WMSTaskUtil.setTarget_Location(oCurrentDepositLocation,
					oCurrentTask);
			YFS_Zone oDepositZone = oCurrentDepositLocation.getZone();
			// An LPN-level task carries a source LPN and no item. Item-level tasks are treated as
			// if the zone tracks LPNs.
			boolean isLPNTask = !YFCObject
					.isVoid(oCurrentTask.getSource_LPN_No())
					&& YFCObject.isVoid(oCurrentTask.getItem_Id());
			boolean zoneTracksLPN = isLPNTask ? oDepositZone
					.tracksLPN(oCurrentTask.getSource_LPN_Type()) : true;

			String sNextStepTaskType = getNextStepTaskType(oCurrentTask,
					oOriginalTask, oSuccessorTasks);
			
			boolean breakPallet = false;
			// Pallet breaking is considered only when the deposit zone tracks the LPN.
			if (zoneTracksLPN)
				breakPallet = breakPalletIfNextStepIsCapacityTracked(oCurrentTask.getSource_LPN_No(), oCurrentTask.getSource_LPN_Type(), oSuccessorTasks, sNextStepTaskType);

			// Untracked or broken pallets are split into per-detail tasks. Otherwise one next-step
			// task moves the whole unit.
			if (!zoneTracksLPN || breakPallet) {
				createLPNDtlTasks(oCurrentTask, oOriginalTask,
						oSuccessorTasks, oCurrentDepositLocation,
						alreadyDeallocated, sNextStepTaskType);
				
				// In this branch inventory moves after the detail tasks are built. In the other
				// branch it moves before the next-step tasks are handled.
				moveLocationInventory(oTaskFromCarrierToTarget, root, breakPallet, false);
			} else {
				moveLocationInventory(oTaskFromCarrierToTarget, root);
				handleNextStepTasks(oCurrentTask, oOriginalTask,
						oCurrentDepositLocation, oOriginalTargetLocation,
						oSuccessorTasks, sNextStepTaskType);
			}
		} finally {
			cat.endTimer("createNewTaskFromCurrentLocationToOriginalTarget");
		}
	}

	/**
	 * Returns true only when the LPN type is "Pallet", successors exist, a next step type is
	 * known, and that type's Hold_Task_On_Creation is "R". The task type is looked up by the first
	 * successor's organization code.
	 */
	private boolean breakPalletIfNextStepIsCapacityTracked(String sLPN, String sLpnType, List oSuccessorTasks,
			String sNextStepTaskType) {
		
		// this method only makes sense when it is a pallet
		if (!YFCObject.equals(sLpnType, "Pallet"))
			return false;
		
		if (oSuccessorTasks.size() == 0)
			return false;
		
		if (YFCObject.isVoid(sNextStepTaskType))
			return false;
		
		// check second step task type
		String node = ((YFS_Task)oSuccessorTasks.get(0)).getOrganization_Code();
		YFS_Task_Type oNextStepTaskType = getTaskType(node, sNextStepTaskType);
		if (!YFCObject.equals(oNextStepTaskType.getHold_Task_On_Creation(), "R")) 
			return false;
		
		return true;
	}

	/**
	 * Selects the task type by organization code and task type.
	 */
	private YFS_Task_Type getTaskType(String sNode, String sTaskType) {
		PLTQueryBuilder builder = getPLTQBForTaskType(sNode, sTaskType);
		YFS_Task_TypeDBHome home = YFS_Task_TypeDBHome.getInstance();
		return home.selectWithWhere(getContext(), builder);
	}

	PLTQueryBuilder getPLTQBForTaskType(String sNode, String sTaskType)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND();
		builder.appendString("TASK_TYPE", "=", sTaskType);
		
		return builder;
	}
	
	private void handleNextStepTasks(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, YFS_Location oCurrentDepositLocation,
			YFS_Location oOriginalTargetLocation, List oSuccessorTasks, String sNextStepTaskType) {

		boolean bPaperBasedTask = false;
		Iterator i = oSuccessorTasks.iterator();
		while (i.hasNext()) {
			YFS_Task oSuccessorTask = (YFS_Task) i.next();
			YFS_Task_Type oTaskType = oSuccessorTask.getTaskType();
			if (YFCObject.equals(oTaskType.getExecution_Device(),
					"Ticket")) {
				bPaperBasedTask = true;
				break;
			}
		}
		YFS_Task newTask = getCopy(oCurrentTask);

		// Reset and populate the attributes.
		newTask.setTask_Id(newTask.generateTaskId());
		newTask.setTask_Key(" ");
		newTask.setBatch_No(" ");
		newTask.setBatch_Key(" ");
		newTask.setConsolidated_Task_Id(" ");
		// An item-level move drops the source LPN copied from the current task. An LPN move keeps
		// it.
		if (!YFCObject.isVoid(oCurrentTask.getItem_Id()))
		{
			newTask.setSource_LPN_No(" ");
			newTask.setSource_LPN_Type(" ");
		}
		WMSTaskUtil
		.setSource_Location(newTask, oCurrentDepositLocation);
		WMSTaskUtil.setTarget_Location(oOriginalTargetLocation, newTask);
		// If the current task packed into a target LPN, that LPN becomes the source when the
		// original task was item-level. The target LPN is cleared either way.
		if (!YFCObject.isVoid(oCurrentTask.getTarget_LPN_No())) {
			YFS_LPN_Hdr oLPN = getLPN(oCurrentTask.getTarget_LPN_No(), true,
					false, true);
			if (!YFCObject.isVoid(oOriginalTask.getItem_Id()))
			{
				newTask.setSource_LPN_No(oLPN.getLPN_No());
				newTask.setSource_LPN_Type(oLPN.getLPN_Type());
			}
			newTask.setTarget_LPN_No(" ");
			newTask.setTarget_LPN_Type(" ");
		}
		// Chains the new task to the original task, not to the current one.
		newTask.setPredecessor_Task_Id(oOriginalTask.getTask_Id());
		newTask.setAssigned_To_User_Id(" ");

		// if no nextStep task type given determine the nextStep task type
		if (YFCObject.isVoid(sNextStepTaskType)) 
			sNextStepTaskType = determineNextStepTaskType(newTask);


		newTask.setTask_Type(sNextStepTaskType);
		// Stays paper based only if a successor ran on "Ticket" and the next step type is also
		// "Ticket".
		if (bPaperBasedTask) {
			YFS_Task_Type oNextStepTaskType = newTask.getTaskType();
			if (YFCObject.equals(oNextStepTaskType.getExecution_Device(), 
					"Ticket")) {
				bPaperBasedTask = true;
			} else {
				bPaperBasedTask = false;
			}
		}
		
		
		// A paper-based flow creates no new task. The existing successors are re-sourced and
		// reused instead.
		if (bPaperBasedTask == false) {
			if(cat.isDebugEnabled()){
			cat.debug("newTask.getSource_LPN_No() : "
					+ newTask.getSource_LPN_No());
			}
			newTask.setTask_Status("");
			newTask.setHold_Reason_Code("");


			// createTask gets false only when successors exist and the original task had no target
			// location.
			if (oSuccessorTasks.size() > 0 &&
					YFCObject.isVoid(oOriginalTask.getTarget_Location_Id()))
			{
				createTask(newTask, false);
			}
			else
			{
				createTask(newTask, true);
			}
		}
		

		// iterate through all the successor tasks
		// update their predecessors and set the nextStep task
		boolean hasSameTargetLocation = haveCommonTargetLocation(oSuccessorTasks);
		
		Iterator oIter = oSuccessorTasks.iterator();
		while (oIter.hasNext()) {
			YFS_Task oSuccessorTask = (YFS_Task) oIter.next();

			oSuccessorTask.setTask_Type(sNextStepTaskType);
			if (!bPaperBasedTask) {
				// Successors now wait on the newly created task.
				oSuccessorTask.setPredecessor_Task_Id(newTask.getTask_Id());
			} else {
				WMSTaskUtil.setSource_Location(oSuccessorTask, getLocation(
						newTask.getSource_Location_Id(), newTask
						.getNode_Key()));
				// Inventory is allocated for a successor only for outbound picking, for a single
				// successor, or when all successors share one target location.
				if (YFCObject.equals("OUTBOUND_PICKING", 
						oOriginalTask.getActivity_Group_Id())
						|| oSuccessorTasks.size() == 1 || hasSameTargetLocation)
					allocateLocationInventory(oSuccessorTask);
				oSuccessorTask.setAssigned_To_User_Id(" ");
			}
			oSuccessorTask.setInternal_App("Y");
			changeTask(_oEnv, oSuccessorTask);
		}
	}

	private void createLPNDtlTasks(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, List oSuccessorTasks,
			YFS_Location oCurrentDepositLocation, boolean alreadyDeallocated, String sNextStepTaskType) {
		// If there are successor tasks, they will be changed to use the new
		// location as the source.
		// If there are no successor tasks, tasks are created from the new
		// location to the original target location
		if (oSuccessorTasks.size() > 0)
			changeSuccessorTasks(oCurrentTask, oOriginalTask, oSuccessorTasks,
					oCurrentDepositLocation, alreadyDeallocated, sNextStepTaskType);
		else
		{
			YFS_Location oOriginalDepositLocation = getLocation(oOriginalTask
					.getTarget_Location_Id(), oOriginalTask.getNode_Key());
			createLPNDtlTasks(oCurrentTask, oOriginalTask,
					oCurrentDepositLocation, oOriginalDepositLocation, sNextStepTaskType);
		}
	}

	private void changeSuccessorTasks(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, List oSuccessorTasks,
			YFS_Location oCurrentDepositLocation, boolean alreadyDeallocated, String sSecondStepTaskType) {
		YFS_LPN_Hdr oCurrentLPN = getLPN(oCurrentTask.getSource_LPN_No(),
				true, false, true);
		YFS_Zone oCurrentDepositZone = oCurrentDepositLocation.getZone();

		// iterate through all the successor tasks
		// update their predecessors and set them to point to the new location
		cat.debug("sSecondStepTaskType:" + sSecondStepTaskType);
		boolean bDetermineTaskType = false;
		if (YFCObject.isVoid(sSecondStepTaskType))
			bDetermineTaskType = true;
		
		List childLPNTaskList = new ArrayList();
		Iterator i = oSuccessorTasks.iterator();
		while (i.hasNext()) {
			YFS_Task oChildLPNTask = (YFS_Task) i.next();
			// Successors that move the current LPN itself become loose-item tasks from the deposit
			// location. Tasks for other LPNs are handled in the second pass.
			if (!YFCObject.equals(oCurrentLPN.getLPN_No(), oChildLPNTask
					.getSource_LPN_No())) {
				childLPNTaskList.add(oChildLPNTask);
				continue;
			}
			if (!alreadyDeallocated)
				setEquipLocFromParentAndAllocate(oChildLPNTask, oCurrentTask,
					false);
			// Clears LPN, receipt, origin and FIFO values so they no longer describe the LPN being
			// broken up.
			oChildLPNTask.setSource_LPN_No(" ");
			oChildLPNTask.setSource_LPN_Type(" ");
			oChildLPNTask.setAssigned_To_User_Id(" ");
			oChildLPNTask.setReceipt_No(" ");
			oChildLPNTask.setReceipt_Header_Key(" ");
			oChildLPNTask.setCountry_Of_Origin(" ");
			oChildLPNTask.setFifo_No(0);
			WMSTaskUtil
					.setSource_Location(oChildLPNTask, oCurrentDepositLocation);
			allocateLocationInventory(oChildLPNTask);
			changeTask(_oEnv, oChildLPNTask, bDetermineTaskType);
		}

		/*
		 * if the zone does not track the sub-lpns also move it.This time if the
		 * sub-lpns dont track LPNs and go further deep down creating tasks for
		 * the leaf levels for the moves.
		 */
		Iterator i1 = childLPNTaskList.iterator();
		while (i1.hasNext()) {
			YFS_Task oChildLPNTask = (YFS_Task) i1.next();
			// If the deposit zone tracks the child LPN, only the source is repointed. Otherwise
			// the child task is ended at the deposit location and detail tasks carry its contents
			// onward.
			if (oCurrentDepositZone.tracksLPN(oChildLPNTask
					.getSource_LPN_Type())) {
				if (!alreadyDeallocated)
					setEquipLocFromParentAndAllocate(oChildLPNTask,
						oCurrentTask, false);
				oChildLPNTask.setAssigned_To_User_Id(" ");
				allocateLocationInventory(oChildLPNTask);
				WMSTaskUtil.setSource_Location(oChildLPNTask,
						oCurrentDepositLocation);
				changeTask(_oEnv, oChildLPNTask, bDetermineTaskType);
			} else {
				if (!alreadyDeallocated)
					setEquipLocFromParentAndAllocate(oChildLPNTask,
						oCurrentTask, false);

				// Read the child's original target before line 312 overwrites it with the deposit
				// location; the detail tasks created below still go to this original target.
				YFS_Location oChildLPNDepositLocation = getLocation(
						oChildLPNTask.getTarget_Location_Id(), 
						oChildLPNTask.getNode_Key());
				WMSTaskUtil.setTarget_Location(oCurrentDepositLocation,
						oChildLPNTask);
				// Recomputed for every untracked child while no type was passed in, because the
				// flag is never cleared.
				if (bDetermineTaskType)
					sSecondStepTaskType = determineNextStepTaskType(oCurrentTask);
				
				createLPNDtlTasks(oChildLPNTask, oOriginalTask,
						oCurrentDepositLocation, oChildLPNDepositLocation, sSecondStepTaskType);
				oChildLPNTask.setAssigned_To_User_Id(oCurrentTask
						.getAssigned_To_User_Id());
				// The child task keeps the current task's user and is registered as completed,
				// since its move ends at this deposit.
				oChildLPNTask.registerTaskCompletion();
			}
		}
	}

	/**
	 * Returns null when the move task manager finds no matching task type.
	 */
	private String determineNextStepTaskType(YFS_Task oCurrentTask) {
		cat.debug("inside determineNextStepTaskType for Task : "+oCurrentTask.getTask_Id());
		WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(_oEnv); 
		YFS_Task_Type oTaskType = oMoveTaskMgr.determineTaskType(oCurrentTask);
		if(oTaskType!=null){
			cat.debug("Task type selected for current task is : "+oTaskType.getTask_Type());
			return oTaskType.getTask_Type();
		}
		return null;
	}

	private void createLPNDtlTasks(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, YFS_Location oCurrentDepositLocation,
			YFS_Location oOriginalDepositLocation, String sNextStepTaskType) {

		cat.beginTimer("createLPNDtlTasks");
		YFS_LPN_Hdr oLPN = getLPN(oCurrentTask.getSource_LPN_No(), true,
				false, true);

		// Fill the hash map of LPN and its details
		// An LPN tracked by the deposit zone maps to an empty list
		Map oLPNTasksMap = new HashMap();
		fillLPNTasksMap(oLPNTasksMap, oLPN, oCurrentDepositLocation
				.getZone());
		Iterator i = oLPNTasksMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			List oLPNDtlList = (List) entry.getValue();
			String sLPN = (String) entry.getKey();
			createTasks(sLPN, oLPNDtlList, oCurrentTask, oOriginalTask,
					oCurrentDepositLocation, oOriginalDepositLocation, sNextStepTaskType);
		}
		cat.endTimer("createLPNDtlTasks");
	}

	/**
	 * Recursion stops at the first LPN the zone tracks. An untracked LPN is added only if it holds
	 * inventory directly, and its children are always visited. Example: an untracked pallet with
	 * no loose items and two tracked cases gives two entries, each with an empty list. An
	 * untracked LPN with no inventory and no children adds nothing.
	 */
	private void fillLPNTasksMap(Map oLPNTasksMap, YFS_LPN_Hdr oLPN,
			YFS_Zone oDepositZone) {
		boolean zoneTracksLPN = oDepositZone.tracksLPN(oLPN.getLPN_Type());
		if (zoneTracksLPN)
			oLPNTasksMap.put(oLPN.getLPN_No(), new ArrayList());
		else {
			List oLPNInventory = oLPN.getInventoryList();
			if (oLPNInventory.size() > 0)
				oLPNTasksMap.put(oLPN.getLPN_No(), oLPNInventory);
			List oChildLPNs = oLPN.getChildLPNList();
			Iterator i = oChildLPNs.iterator();
			while (i.hasNext()) {
				YFS_LPN_Hdr oChildLPN = (YFS_LPN_Hdr) i.next();
				fillLPNTasksMap(oLPNTasksMap, oChildLPN,
						oDepositZone);
			}
		}
	}

	/**
	 * Builds one task per LPN detail, or a single LPN-level task when the list is empty. All tasks
	 * are built first and inserted afterwards.
	 */
	private void createTasks(String sLPN, List oLPNDtlList,
			YFS_Task oCurrentTask, YFS_Task oOriginalTask,
			YFS_Location oCurrentDepositLocation,
			YFS_Location oOriginalDepositLocation, String sNextStepTaskType) {
		cat.debug("inside createTasks nextStepTaskType: "+sNextStepTaskType);
		// Create the tasks that would be used, but don't insert them yet
		List taskList = new ArrayList();
		Iterator i = oLPNDtlList.iterator();
		while (i.hasNext()) {
			YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) i.next();
			YFS_Task oTask = getCopy(oOriginalTask);
			resetTaskObject(oTask, oOriginalTask, oCurrentDepositLocation, sNextStepTaskType);
			oTask.setSource_LPN_No(" ");
			oTask.setSource_LPN_Type(" ");
			fillTaskObjectFromLPNDtl(oTask, oLPNDtl);
			taskList.add(oTask);
		}

		// If there are no details under the LPN - this is probably a empty LPN
		// just create a LPN level task
		if (taskList.size() == 0) {
			YFS_LPN_Hdr oLPN = getLPN(sLPN, true, false, true);
			YFS_Task oTask = getCopy(oOriginalTask);
			resetTaskObject(oTask, oOriginalTask, oCurrentDepositLocation, sNextStepTaskType);
			oTask.setSource_LPN_No(oLPN.getLPN_No());
			oTask.setSource_LPN_Type(oLPN.getLPN_Type());
			oTask.setEnterprise_Key(oLPN.getOrganization_Code());
			oTask.setSegment(oLPN.getSegment());
			oTask.setSegment_Type(oLPN.getSegment_Type());
			taskList.add(oTask);
		}

		// Add the tasks
		Iterator i1 = taskList.iterator();
		while (i1.hasNext()) {
			YFS_Task oTask = (YFS_Task) i1.next();
			WMSTaskUtil.setTarget_Location(oOriginalDepositLocation, oTask);
			oTask.setTask_Status("");
			oTask.setReceipt_No(" ");
			oTask.setReceipt_Header_Key(" ");
			oTask.setCountry_Of_Origin(" ");
			oTask.setFifo_No(0);
			createTask(oTask, false);
			// The task is inserted with the deposit location as source. LPN-level tasks then have
			// their source cleared before inventory is allocated.
			if (!oTask.isItemLevel())
				WMSTaskUtil.setSource_Location(oTask, null);
			allocateLocationInventory(oTask);
		}
	}

	/**
	 * Blanks keys, ids, batch, user and equipment so the copy is created as a separate task
	 * chained to the original task. The source location is set last, so it always ends as the
	 * deposit location.
	 */
	private void resetTaskObject(YFS_Task oTask, YFS_Task oOriginalTask,
			YFS_Location oCurrentDepositLocation, String sTaskType) {
		oTask.setTask_Key(" ");
		oTask.setTask_Id(" ");
		oTask.setBatch_No(" ");
		oTask.setBatch_Key(" ");
		oTask.setPredecessor_Task_Id(oOriginalTask.getTask_Id());
		oTask.setAssigned_To_User_Id(" ");
		oTask.setEquipment_Id(" ");
		oTask.setEquipment_Location_Id(" ");
		oTask.setTask_Type(sTaskType);
		if (!YFCObject.isVoid(sTaskType)) // might be null if no task type was found
		{
			WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(_oEnv);
			oMoveTaskMgr.doTaskTypeProcessing(oTask);
		}
		oTask.setTarget_LPN_No(" ");
		oTask.setTarget_LPN_Type(" ");
		WMSTaskUtil.setSource_Location(oTask, oCurrentDepositLocation);
	}

	private void fillTaskObjectFromLPNDtl(YFS_Task oTask, YFS_LPN_Dtl oLPNDtl) {
		YFSAvailabilityManager oInvMgr = INVFactory.getInstance()
		.getAvailabilityManager();
		YFS_Inventory_Item oInvItem = oInvMgr.getInventoryItem(_oEnv, oLPNDtl
				.getInventory_Item_Key());
		oTask.setItem_Id(oInvItem.getItem_Id());
		oTask.setUnit_Of_Measure(oInvItem.getUom());
		oTask.setEnterprise_Key(oInvItem.getOrganization_Code());
		oTask.setProduct_Class(oInvItem.getProduct_Class());
		// Only a detail with a tag key sets the tag number. Otherwise whatever tag number the task
		// already holds is left unchanged.
		if (!YFCObject.isVoid(oLPNDtl.getInventory_Tag_Key())) {
			YFS_Inventory_Tag oInvTag = oInvMgr.getInventoryTag(_oEnv,
					oLPNDtl.getInventory_Tag_Key());
			oTask.setTag_Number(oInvTag.getTag_Number());
		}
		oTask.setQuantity(oLPNDtl.getQuantity());
		oTask.setInventory_Status(oLPNDtl.getInventory_Status());
		oTask.setSegment(oLPNDtl.getSegment());
		oTask.setSegment_Type(oLPNDtl.getSegment_Type());
		oTask.setShip_By_Date(oLPNDtl.getShip_By_Date());
		oTask.setFifo_No(oLPNDtl.getFifo_No());
		oTask.setCountry_Of_Origin(oLPNDtl.getCountry_Of_Origin());
	}

    private String getNextStepTaskType(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, List oSuccessorTaskList) {
        // Returned as is when no rule below applies, including when the current task's target
        // resolves to no location.
        String sTaskType = " ";
        String sNode = oOriginalTask.getNode_Key();
        String sActivityGroup = oOriginalTask.getActivity_Group_Id();
        YFS_Task_Type oTaskType = oOriginalTask.getTaskType();
        YFS_Location oCurrentDepositLocation = this.getLocation(oCurrentTask.getTarget_Location_Id(), sNode);
        YFS_Location oOriginalTargetLocation = this.getLocation(oOriginalTask.getTarget_Location_Id(), sNode);
        // For shipment picking, the original task may have no
        // target location.
        // Therefore take a look at the list of successor tasks and pick one
        if (YFCObject.isVoid(oOriginalTask.getTarget_Location_Id())) {
            for (Iterator oIter = oSuccessorTaskList.iterator(); oIter
                    .hasNext();) {
                YFS_Task oTask = (YFS_Task) oIter.next();
                if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
                    oOriginalTargetLocation = this.getLocation(oTask.getTarget_Location_Id(), sNode);
                    break;
                }
            }
        }
        // Still can't get a target location!! Simply take the location in the
        // first successor task
        if (YFCObject.isVoid(oOriginalTargetLocation)
                && oSuccessorTaskList.size() > 0) {
            oOriginalTargetLocation = this.getLocation(((YFS_Task) oSuccessorTaskList
                    .get(0)).getTarget_Location_Id(), sNode);
        }
        // If no current location, return right away
        if (YFCObject.isNull(oCurrentDepositLocation))
            return sTaskType;
        // In staging location of the target location
        String tarInStagLocn = !YFCObject.isNull(oOriginalTargetLocation) ? oOriginalTargetLocation
                .getIn_Staging_Location_Id()
                : "";
        // For retrieval, replenishment and outbound picking:
        // If the current deposit location is the target in staging location,
        // then the next step task would be an in staging task.
        // Otherwise, if it is the out staging location of a last picked
        // location, the next step task would be an out staging task.
        if (YFCObject.equals(sActivityGroup,
                "RETRIEVAL")
                || YFCObject.equals(sActivityGroup,
                        "REPLENISHMENT")
                || YFCObject
                        .equals(sActivityGroup,
                                "OUTBOUND_PICKING")) {
            // Reaching the target's in-staging location gives the in-staging task type. Only if
            // that leaves the type void are the out-staging locations of the last picked locations
            // tried, and the first match wins.
            if (YFCObject.equals(tarInStagLocn, oCurrentDepositLocation
                    .getLocation_Id())) {
                cat.debug("Going inside equals");
                sTaskType = oTaskType.getIn_Staging_Task_Type();
            }
            if (YFCObject.isVoid(sTaskType)) {
                cat.debug("Going inside void task type............");
            	List lastPickedLocations = getLastPickedLocations(oOriginalTask);
                for (Iterator oIter = lastPickedLocations.iterator(); oIter
                        .hasNext();) {
                    YFS_Location oSourceLocation = (YFS_Location) oIter.next();
                    String srcOutStagLocn = !YFCObject.isNull(oSourceLocation) ? oSourceLocation
                            .getOut_Staging_Location_Id() : "";
                    if (YFCObject.equals(srcOutStagLocn,
                            oCurrentDepositLocation.getLocation_Id())) {
                        sTaskType = oTaskType.getOut_Staging_Task_Type();
                        break;
                    }

                }
            }
        }else if (YFCObject.equals(sActivityGroup,
                "PUTAWAY")) {
            // check if target in-stag location is same as current location;
            // if the current task is the out staging task of the root
            // predecessor's task type, the next step is its in staging task
            boolean bIsSameLocnTypeAsPred = YFCObject.equals(
                    tarInStagLocn,
                    oCurrentDepositLocation.getLocation_Id());
            // Only the out-staging task of the root predecessor's type leads on. For example, if
            // root type X has out-staging type Y, a Y task dropped at the target's in-staging
            // location is followed by X's in-staging type.
            if (bIsSameLocnTypeAsPred) {
            	YFS_Task_Type oTT = this.determineTaskTypeFromPredTask(oCurrentTask); 
                if(!YFCObject.isVoid(oTT)
                		&& YFCObject.equals(oCurrentTask.getTask_Type(), oTT.getOut_Staging_Task_Type())){
                	cat.debug("Parent task type for current putaway task is" + oTT.getTask_Type());
                	sTaskType = oTT.getIn_Staging_Task_Type();
                }
            }
        }
        return sTaskType;
    }

/**
 * Walks the predecessor chain to the first task that has no predecessor and returns that task's
 * type. A task without a predecessor yields its own type.
 */
private YFS_Task_Type determineTaskTypeFromPredTask(YFS_Task oCurrentTask) {
	YFS_Task predTask = oCurrentTask.getPredecessor_Task();
    if (!YFCObject.isVoid(predTask)){ 
    	return determineTaskTypeFromPredTask(predTask);
    }
	YFS_Task_Type oTT = oCurrentTask.getTaskType();
	return oTT;
}

    /**
     * Returns the locations from which the inventory of the original task
     * was last picked.
     * 
     * @param oOriginalTask
     * @return list of locations
     */
    protected List getLastPickedLocations(YFS_Task oOriginalTask) {
        List locationList = new ArrayList();
        String sSrcLoc = oOriginalTask.getSource_Location_Id();
        // If it is void, source is a location, so add it to the list and return
        if (YFCObject.isVoid(oOriginalTask.getSource_LPN_No())) {
            locationList.add(this.getLocation(sSrcLoc, oOriginalTask.getNode_Key()));
            return locationList;
        }
        // fetch the last performed tasks
        List lastPerformedTasks = getLastPerformedTasks(oOriginalTask);
        // no tasks found. Try source location as last resort
        if (lastPerformedTasks == null || lastPerformedTasks.size() == 0) {
            locationList.add(this.getLocation(sSrcLoc, oOriginalTask.getNode_Key()));
            return locationList;
        }
        // There is one entry per performed task, in trip order, so the same location may appear
        // more than once.
        for (Iterator oIter = lastPerformedTasks.iterator(); oIter.hasNext();) {
            YFS_Task oPerformedTask = (YFS_Task) oIter.next();
            locationList.add(this.getLocation(oPerformedTask.getSource_Location_Id(), oPerformedTask.getNode_Key()));
        }
        return locationList;
    }

    /**
     * Uses _oEnv, which must be set before this runs.
     */
    private List getLastPerformedTasks(YFS_Task oTask) {
        YFCDocument inDoc = getInputXMLForLastTrip(oTask);
        if (cat.isDebugEnabled()) {
            cat.debug("i/p XML for trip manager: "
                    + inDoc.getDocumentElement().toString());
        }
        WMSTripManager oTripMgr = new WMSTripManager(_oEnv);
        YCPTripManager.Trip oLastTrip = oTripMgr.getLastTrip(inDoc);
        // No last trip yields an empty list, which the caller treats the same as no tasks.
        List taskList = oLastTrip != null ? oLastTrip.getTasks() : new ArrayList();
        return taskList;
    }

    /**
     * The original task's source LPN is looked up as the target LPN of a trip by the same assigned
     * user, that is, the trip that last dropped that LPN.
     */
    private YFCDocument getInputXMLForLastTrip(YFS_Task oTask) {
        YFCDocument inDoc = YFCDocument.createDocument("Task");
        YFCElement root = inDoc.getDocumentElement();
        root.setAttribute("TargetLPNNo", oTask.getSource_LPN_No());
        root.setAttribute("TargetLPNType", oTask.getSource_LPN_Type());
        root.setAttribute("AssignedToUserId", oTask.getAssigned_To_User_Id());
        return inDoc;
    }

    /**
     * A null or empty list counts as complete. Only the first successor's target is compared,
     * which relies on all successors sharing one target. The deposit location must be non-null
     * when the list has entries.
     */
    private boolean completeSuccessorTasks(List oSuccessorTasks,
            YFS_Location oCurrentDepositLocation) {
        boolean retVal = true;
        if (!YFCObject.isNull(oSuccessorTasks) && oSuccessorTasks.size() > 0) {
            YFS_Task oTmpTask = (YFS_Task) oSuccessorTasks.get(0);
            retVal = YFCObject.equals(oTmpTask.getTarget_Location_Id(),
                    oCurrentDepositLocation.getLocation_Id());
        }
        return retVal;
    }

    private void doCompleteSuccessorTasks(List oSuccessorTasks,
            YFS_Task oCurrentTask, YFS_Location oCurrentDepositLocation) {
        for (Iterator oIter = oSuccessorTasks.iterator(); oIter.hasNext();) {
            YFS_Task oSuccessorTask = (YFS_Task) oIter.next();
            // change target
            WMSTaskUtil.setTarget_Location(oCurrentDepositLocation,
                    oSuccessorTask);
            // set assigned to user id
            oSuccessorTask.setAssigned_To_User_Id(oCurrentTask
                    .getAssigned_To_User_Id());
            oSuccessorTask.registerTaskCompletion();
            // The shipment event check runs once per successor, and only when the current task
            // carries no shipment key. It uses the _oEnv and oTaskMgrImpl held by this proxy.
            if (YFCObject.isVoid(oCurrentTask.getShipment_Key())) {
            	new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(this._oEnv,
            			oSuccessorTask, this.oTaskMgrImpl);
            }
        }
    }

    /**
     * An empty list counts as the same. Each target is compared only with the previous one, and
     * the loop stops at the first mismatch. A void target is not compared, so the successor after
     * it passes unchecked.
     */
    private boolean succTasksHaveSameTargetLocation(List oSuccessorTasks) {
        boolean same = true;
        String sLastLocation = " ";
        for (Iterator oIter = oSuccessorTasks.iterator(); oIter.hasNext()
                && same;) {
            YFS_Task oSuccessorTask = (YFS_Task) oIter.next();
            String sCurrentLocation = oSuccessorTask.getTarget_Location_Id();
            same = same
                    && (YFCObject.isVoid(sLastLocation) || YFCObject.equals(
                            sLastLocation, sCurrentLocation));
            sLastLocation = sCurrentLocation;
        }
        return same;
    }

    private boolean canCurrentTaskLocationSubstituteOriginalTargetLocation(
            YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
        String sCurrentLocation = oCurrentTask.getTarget_Location_Id();
        // Captured before the target may be rewritten below, so that it can be restored.
        YFS_Location oCurrentLoc = this.getLocation(sCurrentLocation, oCurrentTask.getNode_Key());
        String sOriginalLocation = oOriginalTask.getTarget_Location_Id();
        // current task can have target LPN instead of location
        if (!YFCObject.isVoid(oCurrentTask.getTarget_LPN_No())) {
            YFS_LPN_Hdr oTargetLPN = this.getTargetLPN(oCurrentTask);
            YFS_Location oLocn = oTargetLPN.getLPN_Location().getLocation();
            sCurrentLocation = oLocn.getLocation_Id();
            // set target for checkIfReplacable
            WMSTaskUtil.setTarget_Location(oLocn, oCurrentTask);
        }
        // if locations are same, ask no questions...
        boolean bReplacable = true;
        if (!YFCObject.equals(sCurrentLocation, sOriginalLocation)) {
            cat.debug("Calling checkIfReplacable "	+ "from canCurrentTaskLocationSubstituteOriginalTargetLocation");
            bReplacable = this.checkIfReplacable(oCurrentTask, oOriginalTask);
            WMSTaskUtil.setTarget_Location(oCurrentLoc, oCurrentTask);
        }
        return bReplacable;
    }

    /******************************************************************************
     * This method returns true if the first task can substitute the original task for execution
     * @param oCurrentTask
     * @param oOriginalTask
     * @return true if the current task can replace the original task
     */
    protected boolean checkIfReplacable(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask) {
        cat.debug("checkIfReplacable of parent");
        // original destination is void; check with successor tasks
        if (YFCObject.isVoid(oOriginalTask.getTarget_Location_Id())) {
            if (!YFCObject.isNull(oOriginalTask
                    .getSuccessorTaskList())) {
                if (oOriginalTask.getSuccessorTaskList().size() > 0) {
                	/**The original task has a list of successors tasks but no target_Location_Id. So return false**/
                	return false;
                }	
                /**The original task does not have a list of successors tasks but no target_Location_Id. So return true**/
                return true;
            }
            return true;

        }
        // Now check for locations validity
        YFS_Location oCurrentLocation = this.getLocation(oCurrentTask.getTarget_Location_Id(),
                                                    oCurrentTask.getNode_Key());
       	YFS_Location oOriginalLocation = this.getLocation(oOriginalTask.getTarget_Location_Id(), oOriginalTask.getNode_Key());
        // if there is no original location, it's
        // safe to replace
        if (YFCObject.isVoid(oOriginalLocation))
            return true;


        // Check if the locations are of same station type or both locations of the same location type.
        if(areLocationsOfSameStationType(oCurrentLocation, oOriginalLocation))
            return true;

        if (YFCObject.equals(oCurrentLocation.getLocation_Type(),     oOriginalLocation.getLocation_Type())) {
            // Put check for zone only if the location is a staging location
            if (YFCObject.equals(oOriginalLocation.getLocation_Type(),
                    "STAGING")) {
                if (!YFCObject.equals(oCurrentLocation.getZone_Id(),
                        oOriginalLocation.getZone_Id()))
                    return false;
            }
            return true;
        }
        return false;
    }

    private boolean areLocationsOfSameStationType(
                    YFS_Location oCurrentLocation,
                    YFS_Location oOriginalLocation) {
            YFS_Equipment_Type oCurrentEquipmentType = oCurrentLocation.getEquipmentTypeForLocation();
            YFS_Equipment_Type oOriginalEquipmentType= oOriginalLocation.getEquipmentTypeForLocation();

            // A location without an equipment type is never treated as a station.
            if (YFCObject.isVoid(oCurrentEquipmentType) || YFCObject.isVoid(oOriginalEquipmentType)) return false;
            if (YFCObject.equals(oCurrentEquipmentType.getIs_Station(),"Y")
                          && YFCObject.equals(oOriginalEquipmentType.getIs_Station(),"Y")
                          && YFCObject.equals(oCurrentEquipmentType.getEquipment_Type(),oOriginalEquipmentType.getEquipment_Type()))
                        return true;
            return false;
    }

    private boolean canCurrentLPNSubstituteOriginalInventory(YFS_Task oCurrentTask,YFS_Task oOriginalTask, YFCElement root) {
        String sSourceLPNPassed = oCurrentTask.getSource_LPN_No();
        String sTaskLPN = oOriginalTask.getSource_LPN_No();
        // only when a current source lpn is passed do we have to
        // check the inventory
        if (!YFCObject.isVoid(sSourceLPNPassed)) {
            // if source LPN is same, we are good
            if (YFCObject.equals(sTaskLPN, sSourceLPNPassed)
                    && YFCObject.isVoid(oOriginalTask.getItem_Id()))
                return true;
            // call the more complex checkIfSameInventory
            this.checkIfSameInventory(oCurrentTask, oOriginalTask, root);
        }
        // This method returns true on every path.
        return true;
    }

    /**
     * Compares inventory based on the criteria of a
     * move task
     */
    protected class TaskInventoryConsolidator implements WMSConsolidator {
        YFS_Task oTask;
        boolean bConsiderConsumableInventory = false;

        public TaskInventoryConsolidator(YFS_Task oTask) {
            this.oTask = oTask;
        }

        public TaskInventoryConsolidator(YFS_Task oTask, boolean b) {
            this.oTask = oTask;
            this.bConsiderConsumableInventory = b;
        }

        /**
         * Only attributes that the task itself sets are compared. An attribute that is void on the
         * task matches any pair. The result is accumulated rather than returned at the first
         * mismatch, so the later checks still run and log.
         */
        @Override
        public boolean equalsKey(WMSInventoryStruct obj1,
                WMSInventoryStruct obj2) {
            boolean equal = true;
            // first check the node
            if (!YFCObject.isVoid(this.oTask.getNode_Key())) {
                equal = equal && YFCObject.equals(obj1.sShipNode, obj2.sShipNode);
                if (cat.isDebugEnabled()) {
                    cat.debug("same node: " + obj1.sShipNode + "|" + obj2.sShipNode);
                }
            }
            // then the LPN type
            if (!YFCObject.isVoid(this.oTask.getSource_LPN_Type())) {
                equal = equal && YFCObject.equals(obj1.sLPNType, obj2.sLPNType);
                if (cat.isDebugEnabled()) {
                    cat.debug("same lpn type: " + obj1.sLPNType + "|"
                                    + obj2.sLPNType);
                }
            }
            // then the LPN
            if (!YFCObject.isVoid(this.oTask.getSource_LPN_No())) {
                equal = equal && YFCObject.equals(obj1.sLPN, obj2.sLPN);
                if (cat.isDebugEnabled()) {
                    cat.debug("same lpn : " + obj1.sLPN + "|" + obj2.sLPN);
                }
            }
            // then the item, or the global item for consumable inventory
            if (!YFCObject.isVoid(this.oTask.getItem_Id())) {
                equal = equal
                        && (this.bConsiderConsumableInventory ? YFCObject
                                .equals(obj1.sGlobalItemId, obj2.sGlobalItemId)
                                : YFCObject.equals(obj1.sItemId, obj2.sItemId));
                if (cat.isDebugEnabled()) {
                    cat.debug("same item : " + obj1.sItemId + "|"
                                    + obj2.sItemId);
                }
            }
            // then product class
            if (!YFCObject.isVoid(this.oTask.getProduct_Class())) {
                equal = equal
                        && YFCObject.equals(obj1.sProductClass,
                                obj2.sProductClass);
                if (cat.isDebugEnabled()) {
                    cat.debug("same product class : " + obj1.sProductClass
                                    + "|" + obj2.sProductClass);
                }
            }
            // then the UOM
            if (!YFCObject.isVoid(this.oTask.getUnit_Of_Measure())) {
                equal = equal && YFCObject.equals(obj1.sUOM, obj2.sUOM);
                if (cat.isDebugEnabled()) {
                    cat.debug("same uom : " + obj1.sUOM + "|" + obj2.sUOM);
                }
            }
            // then consider inventory attributes
            if (!YFCObject.isVoid(this.oTask.getTag_Number())) {
                equal = equal
                        && YFCObject.equals(obj1.sInventoryTagKey,
                                obj2.sInventoryTagKey);
                if (cat.isDebugEnabled()) {
                    cat.debug("same tag : " + obj1.sInventoryTagKey + "|"
                                    + obj2.sInventoryTagKey);
                }
            }
            // inventory status
            if (!YFCObject.isVoid(this.oTask.getInventory_Status())) {
                equal = equal
                        && YFCObject.equals(obj1.sInventoryStatus,
                                obj2.sInventoryStatus);
                if (cat.isDebugEnabled()) {
                    cat.debug("same inventory status : "
                                    + obj1.sInventoryStatus + "|"
                                    + obj2.sInventoryStatus);
                }
            }
            // inventory segment
            if (!YFCObject.isVoid(this.oTask.getSegment())) {
                equal = equal
                        && YFCObject.equals(obj1.sSegment,obj2.sSegment);
                if (cat.isDebugEnabled()) {
                    cat.debug("same segment : " + obj1.sSegment + "|"
                                    + obj2.sSegment);
                }
            }
            // segment type
            if (!YFCObject.isVoid(this.oTask.getSegment_Type())) {
                equal = equal
                        && YFCObject.equals(obj1.sSegmentType,
                                obj2.sSegmentType);
                if (cat.isDebugEnabled()) {
                    cat.debug("same segment type : " + obj1.sSegmentType
                                    + "|" + obj2.sSegmentType);
                }
            }
            // ship by date
            if (!YFCObject.isVoid(this.oTask.getShip_By_Date())
                    && !YFCCommon.equals(this.oTask.getShip_By_Date(),
                            YDate.getHighDate())
                    && !YFCCommon.equals(this.oTask.getShip_By_Date(),
                                    YDate.getLowDate())
                    && !YFCCommon.equals(this.oTask.getShip_By_Date(),
                            YDate.getNullDate())) {
                equal = equal
                        && YFCObject.equals(obj1.oShipByDate,
                                obj2.oShipByDate);
                if (cat.isDebugEnabled()) {
                    cat.debug("same ship by date : "
                                    + obj1.oShipByDate.toLocaleString() + "|"
                                    + obj2.oShipByDate.toLocaleString());
                }
            }
            // serial number: no further checks
            if (!YFCObject.isVoid(this.oTask.getSerial_No())) {
                return equal;
            }
            // Country of origin
            if (!YFCObject.isVoid(this.oTask.getCountry_Of_Origin())) {
                equal = equal
                        && YFCObject.equals(obj1.sCountryOfOrigin,
                                obj2.sCountryOfOrigin);
                if (cat.isDebugEnabled()) {
                    cat.debug("same country of origin : "
                                    + obj1.sCountryOfOrigin + "|"
                                    + obj2.sCountryOfOrigin);
                }
            }
            // Is receipt header key or receipt no is not null
            if (!YFCObject.isVoid(this.oTask.getReceipt_Header_Key())
                    || !YFCObject.isVoid(this.oTask.getReceipt_No())) {
                equal = equal
                        && (YFCObject.equals(obj1.sReceiptHeaderKey,
                                obj2.sReceiptHeaderKey) || YFCObject.equals(
                                obj1.sReceiptNo, obj2.sReceiptNo));
                if (cat.isDebugEnabled()) {
                    cat.debug("same receipt header key : "
                                    + obj1.sReceiptHeaderKey + "|"
                                    + obj2.sReceiptHeaderKey);
                }
                if (cat.isDebugEnabled()) {
                    cat.debug("same receipt no : "
                                    + obj1.sReceiptNo + "|"
                                    + obj2.sReceiptNo);
                }
            }

            // FIFO No
            if ((this.oTask.getFifo_No() != 0)) {
                equal = equal && YFCObject.equals(obj1.lFifoNo, obj2.lFifoNo);
                if (cat.isDebugEnabled()) {
                    cat.debug("same fifo : " + obj1.lFifoNo + "|"
                                    + obj2.lFifoNo);
                }
            }
            return equal;
        }
    }

    /**
     * A new consolidator is built per call, keyed on the original task.
     */
    private boolean isSameItemInventory(WMSInventoryStruct obj1,
            WMSInventoryStruct obj2, YFS_Task oOriginalTask,
            boolean bConsiderConsumableInventory) {
        return new TaskInventoryConsolidator(oOriginalTask,
                bConsiderConsumableInventory).equalsKey(obj1, obj2);
    }
			
	/**
	 * Rejects a pick whose inventory differs from the original task's with WMS00153. On a full LPN
	 * pick it also validates serial, dates and tag, and completes the original task.
	 */
	private void checkIfSameInventory(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
	
		if (cat.isDebugEnabled()) {
			cat.debug("Inside checkIfSameInventory");
		}
		
		YFCException ex = new YFCException("WMS00153");
		ex.setAttribute("TaskId",oOriginalTask.getTask_Id());


		String sCurrentLPN = oCurrentTask.getSource_LPN_No();

		// The attribute checks run only when no source LPN was scanned or it is the original one.
		// A different LPN is compared item by item inside isFullLPNPick instead.
		if(YFCObject.isVoid(sCurrentLPN) || YFCObject.equals(oOriginalTask.getSource_LPN_No(),sCurrentLPN)) {

			if (cat.isDebugEnabled()) {
				cat.debug("Inside If Cond");
			}
			
			boolean same=true;											
			same = same && YFCObject.equals(oOriginalTask.getItem_Id(),oCurrentTask.getItem_Id());
			same = same && YFCObject.equals(oOriginalTask.getUnit_Of_Measure(),oCurrentTask.getUnit_Of_Measure());
			same = same && YFCObject.equals(oOriginalTask.getProduct_Class(),oCurrentTask.getProduct_Class());					
			
			if (cat.isDebugEnabled()) {
				cat.debug("same :"+ same);
			}
			
			//This check will perform only if InventoryStatus is not void
			if(!YFCObject.isVoid(oOriginalTask.getInventory_Status()))
			{
				same = same && YFCObject.equals(oOriginalTask.getInventory_Status(), oCurrentTask.getInventory_Status());
			}

			// The ship-by date is compared only when the original holds a real date, not the high,
			// low or null sentinel dates.
			if (!YFCObject.isVoid(oOriginalTask.getShip_By_Date())
					&& !YFCCommon.equals(oOriginalTask.getShip_By_Date(), YDate.getHighDate())
						&& !YFCCommon.equals(oOriginalTask.getShip_By_Date(), YDate.getLowDate())
							&& !YFCCommon.equals(oOriginalTask.getShip_By_Date(), YDate.getNullDate())) {
				same = same && YFCObject.equals(oOriginalTask.getShip_By_Date(),oCurrentTask.getShip_By_Date());
			}

			if (!YFCObject.isVoid(oOriginalTask.getSegment_Type())) {
				same = same && YFCObject.equals(oOriginalTask.getSegment_Type(),oCurrentTask.getSegment_Type());
			}
			if (!YFCObject.isVoid(oOriginalTask.getSegment())) {
				same = same && YFCObject.equals(oOriginalTask.getSegment(),oCurrentTask.getSegment());
			}
			// Picking less than the original is allowed; picking more is a mismatch.
			same = same && (oCurrentTask.getQuantity() <= oOriginalTask.getQuantity());

			if(!same) {
				if (cat.isDebugEnabled()) {
					cat.debug("Inventory mismatch, as result of " +
					"inventory being picked is not same as original inventory");
				}
				throw ex;
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Outside If Cond");
		}
		
		if(oCurrentTask.getQuantity() < oOriginalTask.getQuantity()) 
		{
			//Clear the suggested LPN
			//if the quantity is less than the original task quantity. 
			oCurrentTask.setSuggested_LPN_No(" ");
		}
		
		// This call may lower the current task quantity to what the LPN holds. That happens before
		// the in-progress check, which depends on its result.
		boolean bFullLPNPick = isFullLPNPick(oCurrentTask, oOriginalTask, false, root);
		checkIfSourceLPNAlreadyPicked(oCurrentTask, bFullLPNPick);

		if (bFullLPNPick) {
			if (cat.isDebugEnabled()) {
				cat.debug("Is Full LPN picked: " + bFullLPNPick);
			}
			// These validations can throw, and they run before completeLooseTask. A failed check
			// therefore leaves the original task uncompleted.
			validateSerialPicked(oCurrentTask, oOriginalTask);
			validateShipByDate(oCurrentTask, oOriginalTask);
			validateTagPicked(oCurrentTask, oOriginalTask);

			// If full LPN pick, complete original task
			// along with current task
			completeLooseTask(oCurrentTask, oOriginalTask);
			defaultValuesForFullLPNPick(oCurrentTask);
		}
	}
	
	/**
	 * Checks in-progress tasks on the source LPN only when no equipment is set. A hit throws
	 * WMS00169 with the LPN number.
	 */
	private void checkIfSourceLPNAlreadyPicked(YFS_Task oCurrentTask, boolean bFullLPNPick) {

		boolean bEquipmentUsed = !YFCObject.isVoid(oCurrentTask.getEquipment_Id());
		boolean bIsLPNAlreadyPicked = false;
		String sSourceLPNNo = oCurrentTask.getSource_LPN_No();
		YFS_LPN_Hdr oSrcLPN = getLPN(sSourceLPNNo, true, false, true);

		cat.debug("bEquipmentUsed :" + bEquipmentUsed);
		
		
		if(!bEquipmentUsed )
		{
			// if partial LPN Pick , then dont unlock LPN.
			// if full LPN Pick	, then unlock the LPN, 
			// clearly we have already worked on source LPN.
			
			cat.debug("Full LPN picked without using equipment...." + bFullLPNPick);

			bIsLPNAlreadyPicked = oAllocationMgr.checkInProgressTasksForLPN(oSrcLPN, !bFullLPNPick);
			
		}
		
		cat.debug("bIsLPNAlreadyPicked :" + bIsLPNAlreadyPicked);

		if(bIsLPNAlreadyPicked)
		{
			YFCException yex = new YFCException("WMS00169");
			yex.setAttribute("SourceLPNNo", sSourceLPNNo);
			throw yex;
		}
	}
	
	/**
	 * Returns false for a pallet moved into a target LPN, or when DetectFullLPNPick is "N".
	 * Otherwise the LPN must hold exactly one consolidated record matching the original task, and
	 * the LPN quantity must not exceed the task quantity.
	 */
	private boolean isFullLPNPick(YFS_Task oCurrentTask, YFS_Task oOriginalTask,
			boolean bCheckForEquipment, YFCElement root) {

		// Handle when pallet is picked
		// and moved to a new LPN
		if (YFCObject.equals(oCurrentTask.getSource_LPN_Type(), "Pallet")) {
			// Move pallet to a box.
			if (!YFCObject.isVoid(oCurrentTask.getTarget_LPN_No())) {
				cat.debug("Source is pallet, Target is an LPN: Can't be a full LPN Pick");
				return false;
			}
		}

		if (YFCObject.equals((Object)oCurrentTask.getAttribute("DetectFullLPNPick"), "N"))
			return false;
		
		YFCException ex = new YFCException("WMS00153");
		ex.setAttribute("TaskId", oOriginalTask.getTask_Id());

		List requiredInvDtlList = new ArrayList();
		
		WMSInventoryStruct taskInvStruct = new WMSInventoryStruct();
		WMSTaskExecutionHelper.loadInventoryStruct(taskInvStruct, oOriginalTask, bCheckForEquipment);
		fillInventoryTagKey(_oEnv, taskInvStruct, oOriginalTask);

		requiredInvDtlList.add(taskInvStruct);

		if (requiredInvDtlList.size() == 0) {
			if (cat.isDebugEnabled()) {
				cat.debug("Inventory mismatch, as a result of "
						+ "required inventory being unknown license plate");
			}
			throw ex;
		}
		
		List requiredInvList = new WMSInventoryUtil().consolidate(
				requiredInvDtlList, new TaskInventoryConsolidator(oOriginalTask));

		// More than one required record throws WMS00093 when the original has no source LPN.
		// Otherwise it throws WMS00153.
		if (requiredInvList.size() > 1) {

			if (YFCObject.isVoid(oOriginalTask.getSource_LPN_No()))
				ex = new YFCException("WMS00093");

			ex.setAttribute("TaskId", oOriginalTask.getTask_Id());
			throw ex;
		}
		if (requiredInvList.size() == 0)
			throw ex;

		// Get the record from the source
		WMSInventoryStruct oReqInvStruct = (WMSInventoryStruct) requiredInvList.get(0);

		WMSInventoryStruct oLPNInvStruct = new WMSInventoryStruct();
		oLPNInvStruct.sShipNode = oCurrentTask.getNode_Key();
		oLPNInvStruct.sLPN = oCurrentTask.getSource_LPN_No();

		String sLocationId = oCurrentTask.getSource_Location_Id();
		// The row cap scales with task quantity, for example 3 units read at most 30 rows. A
		// zero-quantity LPN task reads 5 rows.
		oLPNInvStruct.iMaxDBRowsPerQuery = getMaxRowsToBeRead(oCurrentTask);

		// With equipment, the equipment location is read, falling back to the source location when
		// it is void.
		if (bCheckForEquipment){
			sLocationId = (YFCObject.isVoid(oCurrentTask.getEquipment_Location_Id()))
				? oCurrentTask.getSource_Location_Id()
				: oCurrentTask.getEquipment_Location_Id();
		}

		oLPNInvStruct.sLocationId = sLocationId;

		List lpnDtlInventory = new WMSGetNodeInventory(_oEnv, oLPNInvStruct).getInventory();

		if (cat.isDebugEnabled()) {
			cat.debug("lpnDtlInventory.size : " + lpnDtlInventory.size());
			cat.debug("lpnDtlInventory : " + lpnDtlInventory);
		}
		
		if (lpnDtlInventory.size() == 0) {
			if (cat.isDebugEnabled()) {
				cat.debug("Inventory mismatch, as a result of "
						+ "LPN being picked is unknown license plate");
			}
			throw ex;
		}
		
		// Inventory required for the current Task, either a Pallet or a Case
		// could have one or more Child Containers. So need to ensure all the
		// child is compared against correctly.
		
		List lpnInventory = new WMSInventoryUtil().consolidate(lpnDtlInventory,
				new TaskInventoryConsolidator(oOriginalTask));

		boolean bFullLPNPick = true;
		WMSInventoryStruct oCurrInvStruct = null;
		// A zero-quantity task skips matching entirely and is reported as a full LPN pick.
		if (oCurrentTask.getQuantity() > 0.00) {
			if (cat.isDebugEnabled()) {
				cat.debug("after consolidate lpnInventory.size : " + lpnInventory.size());
			}
			
			// location inventory has multiple items in it, hence has to be
			// partial pick.
			if (lpnInventory.size() > 1) {
				// required inventory could match with any one items in the Qty
				// specified
				bFullLPNPick = false;
			}
			
			boolean inventoryMatched = false; 
			boolean bConsumableInventory = false;
			String sInvOrg = YCPFactory.getInstance().getOrganization(getContext(), oOriginalTask.getEnterprise_Key()).getInventory_Organization_Code();
			
			cat.debug("InvOrg task is" + sInvOrg);
		
			List consumableOrgList = new ArrayList();
			// When the inventory org has consumable orgs, the global item id is filled on both the
			// required and the LPN records before matching.
			if(isVMIOn(sInvOrg, consumableOrgList))
			{
				bConsumableInventory = true;
				YFS_Item item;
				item = oOriginalTask.getItemDetails();
				oReqInvStruct.sGlobalItemId = item.getGlobal_Item_Id();
			}
			
			for(Iterator i = lpnInventory.iterator(); i.hasNext(); /*Nothing*/){
				
				oCurrInvStruct = (WMSInventoryStruct)i.next();
				if(bConsumableInventory)
				{
					// The enterprise code is preferred, and the inventory org code is used only
					// when it is void.
					String sOrganization = (YFCCommon.isVoid(oCurrInvStruct.sEnterpriseCode))? oCurrInvStruct.sInventoryOrgCode : oCurrInvStruct.sEnterpriseCode;
					YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(getContext(), sOrganization, oCurrInvStruct.sItemId, "", oCurrInvStruct.sUOM);
					oCurrInvStruct.sGlobalItemId = oItem.getGlobal_Item_Id();
				}

				inventoryMatched = isSameItemInventory(oCurrInvStruct, oReqInvStruct, oOriginalTask, bConsumableInventory);
				if(inventoryMatched) {
					if (cat.isDebugEnabled()) {
						cat.debug("Breaking as a result of same inventory");
					}
					// The first matching record wins, and oCurrInvStruct keeps it for the quantity
					// checks below.
					break;
				}
			}

			if (inventoryMatched) {
				
				if (cat.isDebugEnabled()) {
					cat.debug("oCurrInvStruct.dQuantity : "
							+ oCurrInvStruct.dQuantity);
					cat.debug("oCurrentTask.getQuantity : "
							+ oCurrentTask.getQuantity());
				}

				//If the inventory in location is less than the task qty,
				// adjust the location inventory for voice picks
				if(oCurrInvStruct.dQuantity < oCurrentTask.getQuantity()){		
					YFS_Ship_Node oNode = YCPFactory.getCache(_oEnv).getShipNode(_oEnv, oCurrentTask.getNode_Key()); 
					// Adjusting needs an input element, a voice execution, an over-allocation
					// reason code on the node, and a task that is not serial based.
					boolean bAdjust = root != null;
					bAdjust = bAdjust && oCurrentTask.isExecutedUsingVoice();
					bAdjust = bAdjust && !YFCObject.isVoid(oNode.getOver_Alloc_Adj_Rsn_Code())
										&& !isSerialBasedTask(root, oCurrentTask);
					if (bAdjust) {
						// The reason code is checked against the bin before any inventory is
						// adjusted.
						throwIfVoiceReasonCodeIsNotAssociatedWithBin(oNode.getShip_Node(), oNode.getOver_Alloc_Adj_Rsn_Code());
						adjustLocationInventory(_oEnv, oCurrentTask, root, 
								(oCurrentTask.getQuantity() - oCurrInvStruct.dQuantity), 
								oNode.getOver_Alloc_Adj_Rsn_Code());
						oCurrInvStruct.dQuantity = oCurrentTask.getQuantity();
					}
				}

				
				// Without an adjustment the task shrinks to the available quantity. With 7
				// available and a task of 10, the task becomes 7 and still counts as a full pick.
				if (oCurrInvStruct.dQuantity < oCurrentTask.getQuantity()) {
					// Pick no more than the available quantity
					oCurrentTask.setQuantity(oCurrInvStruct.dQuantity);
				}

				// The LPN holding more than the task picks means units stay behind, so the pick is
				// partial.
				if (oCurrInvStruct.dQuantity > oCurrentTask.getQuantity())
					bFullLPNPick = false;

				if (cat.isDebugEnabled()) {
					cat.debug("2 bFullLPNPick : " + bFullLPNPick);
				}
				
				// Set only when the LPN inventory matched, before returning.
				setIgnoreInventoryCheckAtSource(true);
				return bFullLPNPick;
			} else
				throw ex;
		}
		
		return bFullLPNPick;

	}	
	
	/**
	 * True only when the direct relationships list at least one consumable org. Those orgs are
	 * also appended to consumableOrgList.
	 */
	private boolean isVMIOn(String sInvOrg, List consumableOrgList)
	{
		YFS_Inventory_Org_Relationship inventoryOrgRelationship = YFS_Inventory_Org_Relationship.newInstance();
		YSCInventoryOrgRelationshipStruct oRelStruct = inventoryOrgRelationship.getDirectInventoryOrganizationRelationShips(getContext(), sInvOrg);
		
		if(!YFCCommon.isVoid(oRelStruct))
		{
			consumableOrgList.addAll(oRelStruct.consumableOrgList);
			return (!YFCCommon.isVoid(oRelStruct.consumableOrgList) && oRelStruct.consumableOrgList.size() > 0);
		}		
		return false;
	}
	
	/**
	 * A quantity too large for an int is capped at Integer.MAX_VALUE by the cast. A fractional
	 * quantity truncates, so 2.5 gives 25 rows.
	 */
	private int getMaxRowsToBeRead(YFS_Task oTask) {
		double taskQty = oTask.getQuantity();
		// (assume 10 items/case/lp - at least) * task quantity;
		// LPN tasks without quantity read at most 5 rows
		int iMaxRecords = Integer.MAX_VALUE;
		if (taskQty > 0.0 ) {
			iMaxRecords = (int)(10 * taskQty);
		} else if ( !YFCObject.isVoid(oTask.getSource_LPN_No()) ) { 
			iMaxRecords = 5; 
		}
		return iMaxRecords;
	}

	/**
	 * The tag key is filled only when the task has a tag number plus item, UOM, product class and
	 * enterprise. It stays unset when no tag record is found.
	 */
	private void fillInventoryTagKey(YFSContext ctx, WMSInventoryStruct oInventoryStruct, YFS_Task oTask) {

		if(YFCObject.isVoid(oTask.getTag_Number())) return;

		if(YFCObject.isVoid(oTask.getItem_Id())      ||
		   YFCObject.isVoid(oTask.getUnit_Of_Measure()) ||
		   YFCObject.isVoid(oTask.getProduct_Class()) ||
		   YFCObject.isVoid(oTask.getEnterprise_Key()) )
			return;

		YFCDocument inDoc = YFCDocument.createDocument("InventoryItem");
		YFCElement elem = inDoc.getDocumentElement();
		elem.setAttribute("ItemID",oTask.getItem_Id());
		elem.setAttribute("EnterpriseCode",oTask.getEnterprise_Key());
		elem.setAttribute("ProductClass",oTask.getProduct_Class());
		elem.setAttribute("UnitOfMeasure",oTask.getUnit_Of_Measure());
		YFS_Inventory_Item oInvItem = WMSInventoryBridge.getInventoryItem(ctx, elem, true);
		
		YFS_Inventory_Tag invTag = INVFactory.getInstance().
			getInventoryUpdate().
			getTagRecordFromTagNo(ctx, oTask.getTag_Number(), oInvItem.getInventory_Item_Key());
		
		if(!YFCObject.isNull(invTag))
			oInventoryStruct.sInventoryTagKey = invTag.getInventory_Tag_Key();

	}
	
	
	/**
	 * The serial must exist at the original task's node, or WMS00085 is thrown. It must also sit
	 * at the original source location when it has a location, and in the scanned LPN when one was
	 * scanned, or WMS00221 is thrown.
	 */
	private void validateSerialPicked(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask) {

		// Nothing to validate
		if (YFCObject.isVoid(oOriginalTask.getSerial_No()))
			return;

		String sSerialNo = oOriginalTask.getSerial_No();

		YFCDocument inDoc = YFCDocument.createDocument("SerialDetail");
		YFCElement root = inDoc.getDocumentElement();
		root.setAttribute("SerialNo", sSerialNo);
		root.setAttribute("ItemID", oOriginalTask.getItem_Id());
		root.setAttribute("UnitOfMeasure", oOriginalTask.getUnit_Of_Measure());
		root.setAttribute("ProductClass", oOriginalTask.getProduct_Class());
		root.setAttribute("OrganizationCode", oOriginalTask.getEnterprise_Key());

		YFS_Global_Serial_Num oSerial = INVFactory.getInstance()
				.getGlobalSerialManager().getSerialNum(_oEnv, root);

		if (oSerial == null || oSerial.isNewRecord()
				|| !YFCObject.equals(oSerial.getShipnode_Key(), oOriginalTask.getNode_Key())) {
			YFCException ex = new YFCException("WMS00085");
			ex.setAttribute("SerialNo", sSerialNo);
			ex.setAttribute("ShipNode", oOriginalTask.getNode_Key());
			throw ex;
		}

		if ((!YFCObject.isVoid(oSerial.getLocation_Id())
				&& !YFCObject.equals(oSerial.getLocation_Id(), oOriginalTask.getSource_Location_Id()))
			|| (!YFCObject.isVoid(oCurrentTask.getSource_LPN_No())
				&& !YFCObject.equals(oSerial.getLPN_No(), oCurrentTask.getSource_LPN_No()))) {

			YFCException ex = new YFCException("WMS00221");
			ex.setAttribute("SerialNo", sSerialNo);
			ex.setAttribute("LocationId", oOriginalTask.getSource_Location_Id());
			ex.setAttribute("LPNNo", oCurrentTask.getSource_LPN_No());
			throw ex;
		}
	}

	/**
	 * A ship-by date earlier than the minimum ship-by date throws WMS00310. Nothing is checked
	 * unless both dates are present.
	 */
	private void validateShipByDate(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask) {

		// Fall back to the original task's dates when the picked task
		// does not carry them.
		YFCDate oMinShipDate = !YFCObject.isVoid(oCurrentTask.getMin_Ship_By_Date()) ? oCurrentTask.getMin_Ship_By_Date():oOriginalTask.getMin_Ship_By_Date();
		YFCDate oShipByDate = !YFCObject.isVoid(oCurrentTask.getShip_By_Date()) ? oCurrentTask.getShip_By_Date() : oOriginalTask.getShip_By_Date();

		
		cat.debug("MinShipByDate from Task :" + oMinShipDate);
		cat.debug("ShipByDate from Task :" + oShipByDate);
		
		if (!YFCObject.isVoid(oShipByDate) && !YFCObject.isVoid(oMinShipDate)) {

			if( YFCDateUtils.LT(oShipByDate, oMinShipDate, false) ) {
					YFCException ex = new YFCException("WMS00310");
					ex.setAttribute("TaskId", oCurrentTask.getTask_Id());
					ex.setAttribute("ShipByDate", oShipByDate.toString());
					ex.setAttribute("MinShipByDate", oMinShipDate.toString());
					throw ex;
			}

		}
	}

	/**
	 * Consolidated tasks are left untouched. Otherwise a copy of the current task is created and
	 * completed on the spot, with its target set to its own source so nothing moves.
	 */
	private void completeLooseTask(YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		if(YFCObject.equals(oOriginalTask.getIs_Consolidated_Task(), "Y")) {
			return;
		}
		YFS_Task oDummyDBTask = (YFS_Task) getCopy(oCurrentTask);
		// Key and id are blanked so createTask stores a new record instead of touching the current
		// task.
		oDummyDBTask.setTask_Key(" ");
		oDummyDBTask.setTask_Id(" ");
		oDummyDBTask.setTarget_Location_Id(oCurrentTask.getSource_Location_Id());
		oDummyDBTask.setTarget_Zone_Id(oCurrentTask.getSource_Zone_Id());
		oDummyDBTask.setTarget_Aisle(oCurrentTask.getSource_Aisle());
		// Only a pick above the original quantity is split off. For example, 12 picked against 10
		// ordered records 2 as over-picked and keeps the quantity at 10; 10 or fewer leaves the
		// copy as it is.
		double overPickQty = oCurrentTask.getQuantity() - oOriginalTask.getQuantity();
		if(overPickQty > 0) {
			oDummyDBTask.setOver_Picked_Quantity(overPickQty);
			oDummyDBTask.setQuantity(oOriginalTask.getQuantity());
		}
		WMSMoveTaskManager oMgr = new WMSMoveTaskManager(_oEnv);
		oMgr.createTask(oDummyDBTask, false, false, false);
		
		// The copy is flagged as not being the last task before its completion is registered.
		oDummyDBTask.setAttribute("ThisMayBeLastTask", "N");
		
		oDummyDBTask.registerTaskCompletion();
	}

	private void validateTagPicked(YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		if (YFCObject.isVoid(oOriginalTask.getTag_Number())) {
			// Not a Tagged Move Task ignore
			return;
		}

		if(oCurrentTask.getQuantity() <= 0) {
			// Picking quantity zero which means complete the task simply
			return;
		}
		
		// The tag must cover the over-picked part too. For example, quantity 8 plus 2 over-picked
		// needs 10, so 9 found in the tag raises WMS00153.
		double pickedQuantity = oCurrentTask.getQuantity() + oCurrentTask.getOver_Picked_Quantity();
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
		fillInventoryCriteria(oInvStruct, oCurrentTask);
		if(!YFCObject.isVoid(oOriginalTask.getTag_Number()) ) {
			YFCDocument inDoc = YFCDocument.createDocument("TagAttributes");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("TagNumber", oOriginalTask.getTag_Number());
			oInvStruct.oTagNode = inElem;
		}
		if(cat.isDebugEnabled()) {
			printInventoryCriteria(oInvStruct);
		}
		
		// The row limit bounds how many inventory records are summed. Availability is the total of
		// dQuantity over the returned rows, and no rows gives 0.
		oInvStruct.iMaxDBRowsPerQuery = getMaxRowsToBeRead(oCurrentTask);
		
		WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory(_oEnv, oInvStruct);
		List oInvList = oNodeInv.getInventory();
		double availableQuantity = 0; 
		Iterator oIter = oInvList.iterator();
		while(oIter.hasNext()) {
			WMSInventoryStruct oSrcInv = (WMSInventoryStruct) oIter.next();
			availableQuantity += oSrcInv.dQuantity;
		}
		
		YFCException ex = null;
		
		/* Quantity left in Source Location is less than quantity being moved
		throw exception */
		if(null == ex) {
			if (availableQuantity < pickedQuantity) {
				ex = new YFCException("WMS00153");
				ex.setAttribute("Required Tag: ", oOriginalTask.getTag_Number());
				throw ex;
			}
		}
		
	}
	
	@Override
	public void cancelTaskProxy(YFSContext oEnv, YFS_Task oTask){

		if(cat.isDebugEnabled()) {
			cat.debug("Inside: cancelTaskProxy");
		}	
		
		// The environment is set up before the null check, so init runs even when the call then
		// fails with YCP0147.
		init(oEnv);
		if (YFCObject.isNull(oTask)) {
			// Throw exception
			YFCException ex = new YFCException("YCP0147");
			throw ex;
		}
		
		cancelTask(oTask);
		
		// Auto user constraints are checked only after the cancel has gone through.
		checkAndRemoveAutoUserConstraints(oEnv, oTask);
	}
	
	private void cancelTask(YFS_Task oTask) {
		
		if(cat.isDebugEnabled()){
			cat.debug("Inside: cancelTask");
		}
		if(isSummaryTask(oTask)) {
			if(cat.isDebugEnabled()){
				cat.debug("Task is SummaryTask");
			}	
			// Without a move request key, only the task itself is cancelled.
			if (!YFCObject
					.isVoid(oTask.getMove_Request_Key())) {
				//get all the summary tasks
				List summaryTasks=getAllSummaryTasks(oTask);
				if (!YFCObject.isNull(summaryTasks)){
					if(cat.isDebugEnabled()){
						cat.debug("No of Summary Tasks:"+summaryTasks.size());
					}	
					//update the MoveRequest
					updateMoveRequest(summaryTasks,"CANCEL");
				}
			}

		}else {
			if(cat.isDebugEnabled()) {
				cat.debug("Deallocate location inventory");
			}
			// Only non-summary tasks are validated and deallocated. A summary task instead settles
			// its move request.
			validateTaskRegisterOperations(_oEnv, oTask, null, "CANCEL");
			
			// Tasks in status 1050 skip deallocation. Open or held tasks skip the source LPN check
			// while deallocating.
			if (!YFCObject.equals(oTask.getTask_Status(),"1050")){
				if(oTask.isTaskInOpenStatus() || oTask.isTaskInHeldStatus()){
					oTask.setAttribute("ValidateSourceLPN", "N");
				}
				deallocateLocationInventory(oTask);
			}
		}
		if(cat.isDebugEnabled()){
			cat.debug("Calling Task Manager Impl CancelTask");
		}	
		oTask.cancelTask();
		
		// Outbound picking tasks are excluded from the last-task check for the shipment.
		if(!YFCObject.isVoid(oTask.getShipment_Key()) && !YFCObject.equals("OUTBOUND_PICKING", oTask.getActivity_Group_Id())) {
			// check shipment for last task if not an "outbound_picking" task
			WMSShipmentManagerImpl oShipMgrImpl = new WMSShipmentManagerImpl();
			oShipMgrImpl.checkAndRaiseEventForShipment(_oEnv,oTask,oTaskMgrImpl);
			
		}
	
		
	}
	
	/**
	 * This method returns all the summary tasks of the move request of the given task
	 * @param oTask
	 * @return
	 */
	private List getAllSummaryTasks(YFS_Task oTask){
		WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(_oEnv);
		YFCDocument oDoc = oMoveTaskMgr.getTaskDocument();
		YFCElement element = oDoc.getDocumentElement();
		// Summary tasks are looked up by move request number, not by move request key.
		element.setAttribute("IsSummaryTask", "Y");
		YFCElement refElement = element.getChildElement("TaskReferences", true);
		refElement.setAttribute("MoveRequestNo", oTask.getMove_Request_No());
		if(cat.isDebugEnabled()){
			cat.debug("i/p to getTaskList API: "+element.toString());
		}
		
		return oTaskMgrImpl.getTaskList(_oEnv, oDoc);
		
	}
	protected boolean isSummaryTask(YFS_Task oTask){
		return YFCObject.equals(oTask.getIs_Summary_Task(),
				"Y");
	}
	/**
	 * Counts the move request's summary tasks by status: 2000 as completed, 9000 as cancelled,
	 * anything else as other.
	 */
	private void updateMoveRequest(List summaryTasks,String sOperation){
		int completedTasks=0;
		int cancelledTasks=0;
		int otherTasks=0;
		
		YFS_Task oSummaryTask=null;
		YFS_Task oTempSummaryTask=null;
		Iterator oIter = summaryTasks.iterator();
		while (oIter.hasNext()) {
			oSummaryTask = (YFS_Task) oIter.next();
			String status=oSummaryTask.getTask_Status();
			if(YFCObject.equals(status,"2000"))
				completedTasks++;
			else if (YFCObject.equals(status,"9000"))
				cancelledTasks++;
			else
				otherTasks++;
			oTempSummaryTask=oSummaryTask;
		}
		if(cat.isDebugEnabled()){
			cat.debug("Completed Summary Tasks: "+completedTasks);
			cat.debug("Cancelled Summary Tasks: "+cancelledTasks);
			cat.debug("Other Summary Tasks: "+otherTasks);
		}
		
		// One "other" task is tolerated. During a cancel, the task being cancelled still has its
		// old status, because cancelTask updates it only after this call.
		if (otherTasks > 1)
			return;
		
		if(cat.isDebugEnabled()){
			cat.debug("Getting Move Request for the Summary Task: "+oTempSummaryTask.getTask_Id());
		}
		
		// Any task of the list serves to look up the move request; the last one iterated is used.
		YFS_Move_Request oMoveRequest = getMoveRequest(oTempSummaryTask);
		
		boolean bCanCloseMoveRequest = canCloseMoveRequest(oMoveRequest);
		
		if(cat.isDebugEnabled()){
			cat.debug("Can close Move Request: "+bCanCloseMoveRequest);
		}
		
		// An already CLOSED request is neither closed again nor raises a second event.
		if (!YFCObject.equals(oMoveRequest.getStatus(), "CLOSED") && bCanCloseMoveRequest) {
			closeMoveRequest(oMoveRequest,sOperation);
			raiseEvent(oMoveRequest,sOperation);
		}
	}
	
	private void closeMoveRequest(YFS_Move_Request oMoveRequest,String sOperation){
		WMSExecutionLockManger _oLockManager = WMSExecutionLockManger.getInstance(getContext());

		if(cat.isDebugEnabled()){
			cat.debug("Move Request is: "+oMoveRequest.getMove_Request_No()+"|"+oMoveRequest.getNode_Key());
			cat.debug("Current Move Request Status: "+oMoveRequest.getStatus());
		}	
		// The status and the line cancel flags are set before the audit record is loaded, and all
		// of them are saved together by updateRecursive.
		oMoveRequest.setStatus("CLOSED");
		
		if(cat.isDebugEnabled()){
			cat.debug("Changing Move Request Status to: "+oMoveRequest.getStatus());
		}							
		
		if (YFCObject.equals(sOperation,"CANCEL") )
			markAllLinesAsCancelled(oMoveRequest);
		loadMoveRequestStatusAudit(oMoveRequest);
		if(cat.isDebugEnabled()){
			cat.debug("Updating Move Request");
		}
		oMoveRequest.updateRecursive();
		
		cat.debug("cleaning zero inventory records");
		// Zero-quantity inventory records are cleaned only after the request is saved.
		_oLockManager.cleanZeroInventoryRecords();
	}
	
	private void markAllLinesAsCancelled(YFS_Move_Request oMoveRequest){

		if(cat.isDebugEnabled()){
			cat.debug("Cancelling Move Request");
		}
		List oMoveRequestLines = oMoveRequest.getMove_Request_LineList();
		Iterator oIter = oMoveRequestLines.iterator();
		
		while (oIter.hasNext()) {
			
			YFS_Move_Request_Line oMoveRequestLine = (YFS_Move_Request_Line) oIter.next();
			
			// mark all the lines with cancel flag irrespective of their state
			oMoveRequestLine.setCancelled_Flag("Y");
			
		}
	}
	
	/**
	 * Only CANCEL and REGISTER_COMPLETE raise an event; any other operation raises none.
	 */
	private void raiseEvent(YFS_Move_Request oMoveRequest,String sOperation){
		if (YFCObject.equals(sOperation,"CANCEL") ){
			if(cat.isDebugEnabled()){
				cat.debug("Raising Event: WMS_TRAN_CANCEL_MOVE_REQUEST");
			}
			WMSEventBridge.raiseEntityEvent(_oEnv, oMoveRequest,
					"CANCEL_MOVE_REQUEST", "ON_SUCCESS", oMoveRequest
							.getNode_Key());
		}
		if (YFCObject.equals(sOperation,"REGISTER_COMPLETE") ) {
			if(cat.isDebugEnabled()){
				cat.debug("Raising Event: WMS_TRAN_COMPLETE_MOVE_REQUEST");
			}
			WMSEventBridge.raiseEntityEvent(_oEnv, oMoveRequest,
					"COMPLETE_MOVE_REQUEST", "ON_SUCCESS", oMoveRequest
					.getNode_Key());
		}

	}
	private void loadMoveRequestStatusAudit(
			YFS_Move_Request oMoveRequest) {
		if(cat.isDebugEnabled()){
			cat.debug("Loading Status Audit for the Move Request");
		}
		oMoveRequest.loadMoveRequestStatusAuditRecord();
	}
	/**
	 * A line counts as settled when it is released or cancelled, and released is checked first.
	 * The request can close only with no unsettled line, so an empty line list also allows
	 * closing.
	 */
	private boolean canCloseMoveRequest(YFS_Move_Request oMoveRequest) {
		

		int releasedLines = 0;
		int cancelledLines = 0;
		int otherLines = 0;
		List oMoveRequestLines = oMoveRequest.getMove_Request_LineList();
		Iterator oIter = oMoveRequestLines.iterator();
		while (oIter.hasNext()){
			YFS_Move_Request_Line oMoveRequestLine = (YFS_Move_Request_Line) oIter.next();
			if (YFCObject.equals(oMoveRequestLine.getReleased_Flag(),"Y")){
				releasedLines++;
				continue;
			}
			if (YFCObject.equals(oMoveRequestLine.getCancelled_Flag(),"Y")){
				cancelledLines++;
				continue;
			}
			otherLines++;
		}
		
		return (otherLines == 0 ? true : false);
	}
	private YFS_Move_Request getMoveRequest(YFS_Task oSummaryTask){
		String sMoveRequestKey=oSummaryTask.getMove_Request_Key();
		String sMoveRequestNo=oSummaryTask.getMove_Request_No();
		String sNode=oSummaryTask.getNode_Key();
		
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
		return cache.getMoveRequest(_oEnv, sMoveRequestKey,
							sMoveRequestNo, sNode);
	}
	
	/**
	 * LPNs are compared when both are set, locations when neither is. When only one side has an
	 * LPN, the result is false and the move goes ahead.
	 */
	private boolean IsSameSourceAndTarget(YFS_Task oTask){
		
		boolean isSame = false;
		String sSourceLPNNo = oTask.getSource_LPN_No();
		String sTargetLPNNo = oTask.getTarget_LPN_No();
		String sSourceLocation = oTask.getSource_Location_Id();
		String sTargetLocation = oTask.getTarget_Location_Id();
		if(!YFCObject.isVoid(sSourceLPNNo) && !YFCObject.isVoid(sTargetLPNNo)){
			isSame = YFCObject.equals(sSourceLPNNo,sTargetLPNNo);
		}
		else if(YFCObject.isVoid(sSourceLPNNo) && YFCObject.isVoid(sTargetLPNNo)){
			isSame = YFCObject.equals(sSourceLocation,sTargetLocation);
		}
		return isSame;
	}

	/**
	 * This method will call the inventory manager for moving the location inventory of the task.
	 * @param oTask
	 * @param root
	 */
	protected void moveLocationInventory(YFS_Task oTask, YFCElement root) {
		moveLocationInventory(oTask, root, false, false);
	}
	
	private void moveLocationInventory(YFS_Task oTask, YFCElement root,  boolean breakPallet, boolean movingToCarrier) {

		if(IsSameSourceAndTarget(oTask)){
			return;
		}
		
		WMSInventoryUpdateImpl oInventoryUpdateImpl = new WMSInventoryUpdateImpl();
		// Capacity checks and task auto-completion are switched off for this inventory move.
		oInventoryUpdateImpl.setPerformCapacityChecks(false);
		oInventoryUpdateImpl.setBreakPalletForcefully(breakPallet);
		oInventoryUpdateImpl.setAutoCompleteTasks(false);
		oInventoryUpdateImpl.setConsiderConsumableInventory(true);
		
		// Task without item details moving a source LPN: change ownership before the move
		if(YFCObject.isVoid(oTask.getItem_Id()) && !YFCObject.isVoid(oTask.getSource_LPN_No())) {
			changeOwnership(oTask, root);
		}
		YFCDocument inDoc = prepareInDocForMoveLocationInventory(oTask, root); 
		
		// Resources of the task are locked before the inventory call.
		WMSExecutionLockManger.getInstance(getContext()).lockResources(oTask);
		
		if(cat.isDebugEnabled()){
			cat.debug("i/p moveLocationInventory: "+inDoc.getDocumentElement().toString());
			cat.debug("calling moveLocationInventory API");
		}
		
		if(shouldEnterpriseConstraintCheckBeReset(oTask, root)) {
			oInventoryUpdateImpl.setCheckForConstraints(false);
		}
		
		oInventoryUpdateImpl.moveLocationInventory(_oEnv, inDoc);
		
		// if the transfer attribute is not set then call change ownership
		if(YFCObject.isVoid(root.removeAttribute("TransferToEnterprise")) && !movingToCarrier) {
			changeOwnership(oTask, root);
			
			root.removeAttribute("TransferToEnterprise");
		}
	}

	/**
	 * forms the indoc for InventoryUpdateApi for moveLocationInventory
	 * @param oTask
	 * @param root
	 * @return
	 */
	private YFCDocument prepareInDocForMoveLocationInventory(YFS_Task oTask, YFCElement root) {

		YFCDocument inDoc = YFCDocument
				.createDocument("MoveLocationInventory");
		YFCElement element = inDoc.getDocumentElement();
		
		loadElement(element,oTask,root);
		return inDoc;
	}
	// Identifies whether the enterprise constraint check of the inventory manager
	// can be switched off for this move.
	private boolean shouldEnterpriseConstraintCheckBeReset(YFS_Task oTask,
			YFCElement root) {
		// The check is reset when the target zone is dedicated to the organization the
		// inventory is transferred to and that organization is a vendor of the task's
		// inventory organization, or, without transfer, when the zone is dedicated to a vendor.
		
		String targetLoc = oTask.getTarget_Location_Id();
		// Without a target location, the target LPN's current location decides the zone.
		if(YFCObject.isVoid(targetLoc)) { // use the location of the target LPN
			YFS_LPN_Hdr oLPN = getTargetLPN(oTask);
			targetLoc = oLPN.getLPN_Location().getLocation_Id();
		}
		
		String sNode = oTask.getNode_Key();
		YFS_Location oTargetLocation = getLocation(targetLoc, sNode);
		YFS_Zone oZone = oTargetLocation.getZone();

		String taskEnterprise = oTask.getEnterprise_Key();
		String orgToTransfer = oTask.getInventory_Org_To_Transfer();
		String taskInvOrg = _orgUtil.getInventoryOrganizationCode(_oEnv, taskEnterprise);
		if(!YFCObject.isVoid(orgToTransfer)) {
			String invOrgToTransfer = _orgUtil.getInventoryOrganizationCode(_oEnv, orgToTransfer);
			// A transfer within the same inventory organization never resets the check.
			if(!YFCObject.equals(taskInvOrg, invOrgToTransfer)){
				if(isZoneDedicatedToPickForEnterprise(oZone, invOrgToTransfer)) {
					if(YFS_Inventory_Org_Relationship.newInstance().isVendorOrg(_oEnv, taskInvOrg, invOrgToTransfer)){
						return true;
					}
				}
			}
		} else if(isZoneDedicatedToVendorEnterprise(oZone, taskInvOrg)){
			return true;
		}
		
		return false;
	}
	

	private boolean isLocationDedicatedToEnterpriseItem(YFS_Location oLoc, YFS_Task oTask, String taskInvOrg){

		String item = oTask.getItem_Id();
		String prodClass = oTask.getProduct_Class();
		String uom = oTask.getUnit_Of_Measure();
		String segment = oTask.getSegment();
		String segmentType = oTask.getSegment_Type();
		
		// Without an item id the location is never treated as dedicated. Otherwise the first
		// matching dedication wins. A match needs a vendor enterprise, an item mapping that exists
		// for it, and equal product class, unit of measure and segments.
		if(!YFCObject.isVoid(item)){
			List sdList = oLoc.getSKU_DedicationList();
			int i=0;
			while(i < sdList.size()){
				YFS_SKU_Dedication o  = (YFS_SKU_Dedication) sdList.get(i);
				
				String dedEnterprise = o.getEnterprise_Code();
				if(YFS_Inventory_Org_Relationship.newInstance().isVendorOrg(_oEnv, taskInvOrg, dedEnterprise)) {
					YFS_Item entrItem = YCMFactory.getInstance().getItemFactory().getItemForConsumableInventoryOrganization(_oEnv, dedEnterprise, taskInvOrg, item, prodClass, uom);
					if(!YFCObject.isNull(entrItem) && YFCObject.equals(o.getItem_Id(),entrItem.getItem_Id()) && YFCObject.equals(o.getProduct_Class(), prodClass) && 
							YFCObject.equals(o.getUom(), uom) && segmentsMatch(o,segment,segmentType))
						return true;
				}
				i++;
			}
		}
		return false;
	}

	private boolean segmentsMatch(YFS_SKU_Dedication oDed, String segment,
			String segmentType) {
		// A dedication with neither segment type nor segment matches every task. Each field it
		// does set must equal the task's value, and an empty task value fails.
		if (YFCObject.isVoid(oDed.getSegment_Type())
				&& YFCObject.isVoid(oDed.getSegment()))
			return true;
		
		if (!YFCObject.isVoid(oDed.getSegment_Type())) {
			// if the task's segment type does not match the segment type
			// of this dedication, return false
			if (YFCObject.isVoid(segmentType))
				return false;

			if (!YFCObject.equals(oDed.getSegment_Type(), segmentType))
				return false;
		}

		if (!YFCObject.isVoid(oDed.getSegment())) {
			// if the task's segment does not match the segment
			// of this dedication, return false
			if (YFCObject.isVoid(segment))
				return false;

			if (!YFCObject.equals(oDed.getSegment(), segment))
				return false;
		}
		return true;
	}
	
	private boolean isZoneDedicatedToPickForEnterprise(YFS_Zone oZone, String pickForOrg){
		List dedicatedEntrList = oZone.getZoneEnterpriseList();
		// Match is by exact enterprise code, and an empty zone enterprise list gives false.
		for (int i = 0; i < dedicatedEntrList.size(); i++) {
			YFS_Zone_Enterprise o = (YFS_Zone_Enterprise) dedicatedEntrList.get(i);
			String entrCode = o.getEnterprise_Code();
			if (YFCObject.equals(pickForOrg, entrCode)){
				if (cat.isDebugEnabled())
					cat.debug("isZoneDedicatedToVendorEnterprise: "+ true + "..adding count for :" + entrCode);
				return true;// this zone is dedicated to the given organization
			}
		}
		return false;
	}

	
	
	/**
	 * True only when exactly one of the zone's dedicated enterprises, other than taskInvOrg, is a
	 * vendor org of taskInvOrg. Zero or several matches give false.
	 */
	private boolean isZoneDedicatedToVendorEnterprise(YFS_Zone oZone, String taskInvOrg)
	{
		List dedicatedEntrList = oZone.getZoneEnterpriseList();
		int cnt = 0;
		for(Iterator i = dedicatedEntrList.iterator(); i.hasNext();)
		{
			YFS_Zone_Enterprise o = (YFS_Zone_Enterprise)i.next();			
			String entrCode = o.getEnterprise_Code();
			// The task's own inventory org is skipped, so a zone dedicated to it is not counted.
			if(YFCObject.equals( taskInvOrg, entrCode))
				continue;
			if(YFS_Inventory_Org_Relationship.newInstance().isVendorOrg(_oEnv, taskInvOrg, entrCode))
			{
				if (cat.isDebugEnabled()) cat.debug("isZoneDedicatedToVendorEnterprise: true..adding count for :" + entrCode);
				cnt++;
			}
		}
		
		if ( cnt == 1)
			return true;
		
		return false;
	}
	
	/**
	 * Transfers inventory at the target location to another inventory org, chosen from the task or
	 * from dedications. On success it records the chosen org on root as TransferToEnterprise.
	 */
	private void changeOwnership(YFS_Task oTask,YFCElement root) {

		boolean doTransfer = false;
		// A requested transfer org that resolves to the task enterprise's inventory org needs no
		// transfer.
		if (   !YFCObject.isVoid(oTask.getInventory_Org_To_Transfer())
			 && areEnterprisesTheSame(oTask.getEnterprise_Key(), oTask.getInventory_Org_To_Transfer()))
		{
			if (cat.isDebugEnabled()) cat.debug("changeOwnership: not called..returning..");
			return;
		}	
		String targetLoc = oTask.getTarget_Location_Id();
		// Without a target location, the target LPN's current location is used instead.
		if (YFCObject.isVoid(targetLoc)) {
			YFS_LPN_Hdr oLPN = getTargetLPN(oTask);
			targetLoc = oLPN.getLPN_Location().getLocation_Id();
		}

		String sNode = oTask.getNode_Key();
		YFS_Location oTargetLocation = getLocation(targetLoc, sNode);
		YFS_Zone oZone = oTargetLocation.getZone();
		String transferToEnterprise = "";
		//	Check Zone allocation rules: use the zone's dedicated enterprises, else the location's SKU dedications
		if ( YFCObject.equals( oZone.getTransfer_Ownership_To_Inventory_Org(), "Y"))
		{
			if (cat.isDebugEnabled()) cat.debug("changeOwnership: Pick For :" + oTask.getInventory_Org_To_Transfer());
			if ( YFCObject.isVoid( oTask.getInventory_Org_To_Transfer()) )
			{	
				// Only orgs that consume the task enterprise's inventory can receive ownership
				// when the task names no transfer org.
				Set<String> oConsumingEnterprises = new HashSet<String>();
				List<YSCInventoryOrgRelationshipStruct> oTransferStructs = YFS_Inventory_Org_Relationship.newInstance().getInventoryOrganizationRelationships(_oEnv, oTask.getEnterprise_Key());
				Iterator<YSCInventoryOrgRelationshipStruct> itr = oTransferStructs.iterator();			
				while( itr.hasNext()){
					YSCInventoryOrgRelationshipStruct transferStruct = itr.next();
					oConsumingEnterprises.add(transferStruct.sConsumingInventoryOrg);							
				}

				// The zone's dedicated enterprises are checked first, in list order, and the first
				// consuming org wins. If the zone has dedications but none match,
				// transferToEnterprise stays empty and nothing is transferred.
				List dedEntrList = oZone.getZoneEnterpriseList();
				if ( dedEntrList.size() > 0)
				{
					for(Iterator<YFS_Zone_Enterprise> oItr = dedEntrList.iterator(); oItr.hasNext(); )
					{
						YFS_Zone_Enterprise o = oItr.next();
						if ( oConsumingEnterprises.contains(o.getEnterprise_Code()))
						{
							transferToEnterprise = o.getEnterprise_Code();
							doTransfer = true;							
							break;
						}			
					}
				}
				else
				{
					// Location SKU dedications are consulted only when the zone has no dedicated
					// enterprises.
					List sdList = oTargetLocation.getSKU_DedicationList();
					if ( sdList.size() > 0)
					{
						for(Iterator<YFS_SKU_Dedication> oItr = sdList.iterator(); oItr.hasNext(); )
						{
							YFS_SKU_Dedication skuded = oItr.next();
							if ( oConsumingEnterprises.contains(skuded.getEnterprise_Code()))
							{
								transferToEnterprise = skuded.getEnterprise_Code();
								doTransfer = true;							
								break;
							}			
						}
					}
					else
					{
						if ( cat.isDebugEnabled()) cat.debug("changeOwnership: no dedications or more than one dedication for zone..cannot transfer ownership..returning");
						// With no zone or location dedications there is no candidate, so ownership
						// stays unchanged.
						return;
					}						
				}
			}
			else
			{
				// An explicit transfer org is used as given when the zone transfers ownership to
				// inventory orgs.
				transferToEnterprise = oTask.getInventory_Org_To_Transfer();
				doTransfer =true;		
			}
		}
		else
		{
			if ( YFCObject.isVoid( oTask.getInventory_Org_To_Transfer()) )
			{	
				Set<String> oConsumingEnterprises = new HashSet<String>();
				List<YSCInventoryOrgRelationshipStruct> oTransferStructs = YFS_Inventory_Org_Relationship.newInstance().getInventoryOrganizationRelationships(_oEnv, oTask.getEnterprise_Key());
				Iterator<YSCInventoryOrgRelationshipStruct> itr = oTransferStructs.iterator();			
				while( itr.hasNext()){
					YSCInventoryOrgRelationshipStruct transferStruct = itr.next();
					oConsumingEnterprises.add(transferStruct.sConsumingInventoryOrg);							
				}

				List dedEntrList = oZone.getZoneEnterpriseList();
				if ( dedEntrList.size() > 0)
				{
					for(Iterator<YFS_Zone_Enterprise> oItr = dedEntrList.iterator(); oItr.hasNext(); )
					{
						YFS_Zone_Enterprise o = oItr.next();
						if ( oConsumingEnterprises.contains(o.getEnterprise_Code()))
						{
							transferToEnterprise = o.getEnterprise_Code();
							doTransfer = true;							
							break;
						}			
					}
				}
				else
				{
					List sdList = oTargetLocation.getSKU_DedicationList();
					if ( sdList.size() > 0)
					{
						for(Iterator<YFS_SKU_Dedication> oItr = sdList.iterator(); oItr.hasNext(); )
						{
							YFS_SKU_Dedication skuded = oItr.next();
							if ( oConsumingEnterprises.contains(skuded.getEnterprise_Code()))
							{
								transferToEnterprise = skuded.getEnterprise_Code();
								doTransfer = true;							
								break;
							}			
						}
					}
					else
					{
						if ( cat.isDebugEnabled()) cat.debug("changeOwnership: no dedications or more than one dedication for zone..cannot transfer ownership..returning");
						return;
					}						
				}								
			}
			else
			{
				transferToEnterprise = oTask.getInventory_Org_To_Transfer();			
				//	Check single dedication. Only if dedicated to the same enterprise, the transfer goes ahead
				List dedEntrList = oZone.getZoneEnterpriseList();
				String dedicatedToEnterprise = "";
				if ( dedEntrList.size() == 1)
				{
					YFS_Zone_Enterprise o = (YFS_Zone_Enterprise)dedEntrList.get(0);
					dedicatedToEnterprise = o.getEnterprise_Code();
				}
				else
				{
					List sdList = oTargetLocation.getSKU_DedicationList();
					if ( sdList.size() == 1)
					{
						YFS_SKU_Dedication skuded = (YFS_SKU_Dedication)sdList.get(0);					
						dedicatedToEnterprise = skuded.getEnterprise_Code();
					}
				}
				// The explicit transfer org must resolve to the same inventory org as that single
				// dedication, or the transfer is abandoned.
				if (!areEnterprisesTheSame(dedicatedToEnterprise , transferToEnterprise))
				{
					if ( cat.isDebugEnabled()) cat.debug("changeOwnership: pick for enterprise and dedcation is for different enterprises");
					return;
				}
				doTransfer =true;		
			}
		}
			
		if ( cat.isDebugEnabled()) cat.debug("changeOwnership: transfer to :" + transferToEnterprise);
		// A target that resolves to the task enterprise's own inventory org needs no transfer.
		if ( !YFCObject.isVoid(transferToEnterprise) && areEnterprisesTheSame(oTask.getEnterprise_Key(),transferToEnterprise))
		{
			if ( cat.isDebugEnabled()) cat.debug("changeOwnership: transfer : From and To Same");
			return;
		}
		if ( !YFCObject.isVoid(transferToEnterprise) && doTransfer)
		{
			WMSInventoryUpdateImpl oInvUpdateImpl = new WMSInventoryUpdateImpl();
			YFCDocument transferDoc = createInputForTransferApi(oTask,root, transferToEnterprise);
			if ( cat.isDebugEnabled()) cat.debug("changeOwnership i/p :" + transferDoc.getDocumentElement().toString());
			oInvUpdateImpl.transferLocationInventoryOwnership(_oEnv, transferDoc);
			// loadElement reads this attribute to set EnterpriseCode, so this must run before the
			// move document is built for the move to use the new owner.
			root.setAttribute("TransferToEnterprise", transferToEnterprise);
		}
		
	}
	
	/**
	 * Returns null when the organization is not found. Otherwise it lists the relationships where
	 * that org's inventory org is the consumable org.
	 */
	private List getOrgRelationList(String sConsumableOrg) {
		YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(getContext(), sConsumableOrg);
		List listInvOrgRelations = null;
		if(!YFCCommon.isVoid(oOrganization))
		{
		String sInvOrg = oOrganization.getInventory_Organization_Code();
		
		    PLTQueryBuilder builder = getPLTQBForInvOrgRelatnship(sInvOrg);
		    // Integer.MAX_VALUE leaves the result count unbounded.
		    listInvOrgRelations = YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		}
		return listInvOrgRelations;
	}
	
	PLTQueryBuilder getPLTQBForInvOrgRelatnship(String sInvOrg) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("CONSUMABLE_INVENTORY_ORG", "=", sInvOrg);
		return builder;
	}
	
	/**
	 * Two codes count as the same when equal, or when both map to the same inventory organization
	 * code. A void code maps to an empty code without a lookup.
	 */
	private boolean areEnterprisesTheSame(String enterpriseKey, String transferToEnterprise)
	{
		if ( YFCObject.equals(enterpriseKey,transferToEnterprise))
			return true;
		String invOrgForEnterprise = !YFCCommon.isVoid(enterpriseKey) ? _orgUtil.getInventoryOrganizationCode(_oEnv, enterpriseKey) : "";
		String invOrgForTransferToEnterprise = !YFCCommon.isVoid(transferToEnterprise) ?_orgUtil.getInventoryOrganizationCode(_oEnv, transferToEnterprise) : "";
		if (YFCObject.equals(invOrgForEnterprise,invOrgForTransferToEnterprise ))
			return true;
		return false;
	}
	private YFCDocument createInputForTransferApi(YFS_Task oTask,YFCElement root, String transferToEnterprise) {		
		YFCDocument inDoc = YFCDocument.createDocument("TransferOwnership");
		YFCElement element = inDoc.getDocumentElement();
		loadTransferElement(element, oTask, root,transferToEnterprise);		
		
		return inDoc;
	}

	private void loadTransferElement(YFCElement element, YFS_Task oTask,	YFCElement root, String transferToEnterprise) {
		element.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());
		element.setAttribute("Node", oTask.getNode_Key());
		YFCElement sourceElement = element.createChild("Source");
		loadTransferSourceElement(sourceElement, oTask, root);
		YFCElement fromInvElement = sourceElement.createChild("FromInventory");
		YFCElement toInvElement = sourceElement.createChild("ToInventory");
		loadInventoryElement(fromInvElement, oTask, root);
		fromInvElement.setAttribute("Quantity", oTask.getQuantity());
		toInvElement.setAttribute("TransferType", "Automatic");
		loadToInventoryElement(toInvElement, oTask, root, transferToEnterprise);
		YFCElement auditElement = element.createChild("Audit");
		loadAuditElement(auditElement, oTask);
	}

	private void loadTransferSourceElement(YFCElement sourceElement, YFS_Task oTask, YFCElement root) {
		// With an item, the inventory is addressed by the target location. Otherwise the LPN
		// attribute name comes from its type, so type "Case" gives "CaseId".
		if (!YFCObject.isVoid(oTask.getItem_Id())) {
			sourceElement.setAttribute("LocationId", oTask.getTarget_Location_Id());
		} else {
			sourceElement.setAttribute(oTask.getSource_LPN_Type() + "Id", oTask.getSource_LPN_No());
		}
	}

	/**
	 * Only the receiving inventory organization is set. Other inventory attributes come from
	 * FromInventory.
	 */
	private void loadToInventoryElement(YFCElement toInvElement, YFS_Task oTask, YFCElement root, String transferToEnterprise) {		
        YFCElement toInvItemElement = toInvElement.createChild("InventoryItem");
		toInvItemElement.setAttribute("InventoryOrganizationCode", transferToEnterprise);
	}
	
	private void loadElement(YFCElement element, YFS_Task oTask,YFCElement root){		
		// Once ownership has been transferred, the move is issued under the receiving enterprise
		// rather than the task's.
		String sEnterprise = YFCObject.isVoid(root.getAttribute("TransferToEnterprise")) ? oTask.getEnterprise_Key() : root.getAttribute("TransferToEnterprise");
		element.setAttribute("EnterpriseCode", sEnterprise);
		element.setAttribute("Node", oTask.getNode_Key());
		YFCElement sourceElement = element.createChild("Source");
		loadSourceElement(sourceElement, oTask, root);
		YFCElement destinationElement = element.createChild("Destination");
		loadDestinationElement(destinationElement, oTask, root);
		YFCElement auditElement = element.createChild("Audit");
		loadAuditElement(auditElement, oTask);
	}

	private void loadAuditElement(YFCElement auditElement, YFS_Task oTask) {
		auditElement.setAttribute("TaskType", oTask.getTask_Type());
		auditElement.setAttribute("ShipmentNo", oTask.getShipment_No());
		auditElement.setAttribute("BolNo", oTask.getBol_No());
		auditElement.setAttribute("PrimeLineNo", oTask.getPrime_Line_No());
		auditElement.setAttribute("OrderNo", oTask.getOrder_No());
		auditElement.setAttribute("ReleaseNo", oTask.getRelease_No());
		auditElement.setAttribute("BatchNo", oTask.getBatch_No());
		auditElement.setAttribute("WaveNo", oTask.getWave_No());
		auditElement.setAttribute("CurrentTaskId", oTask.getTask_Id());
	}

	private void loadSourceElement(YFCElement sourceElement, YFS_Task oTask, YFCElement root) {
		if (YFCObject.isVoid(oTask.getSource_LPN_No()))
		{
			sourceElement.setAttribute("LocationId", oTask.getSource_Location_Id());
		} else
		{
			sourceElement.setAttribute(oTask.getSource_LPN_Type()+ "Id", oTask.getSource_LPN_No());
		}
		if (!YFCObject.isVoid(oTask.getItem_Id())) {
			YFCElement inventoryElement = sourceElement.createChild("Inventory");
			loadInventoryElement(inventoryElement, oTask, root);
			// The over-picked amount is moved along with the task quantity: 10 plus 2 over-picked
			// gives 12.
			inventoryElement.setAttribute("Quantity", oTask.getQuantity()+ oTask.getOver_Picked_Quantity());
		}
	}

	private void loadInventoryElement(YFCElement inventoryElement, YFS_Task oTask, YFCElement root){
		
		cat.debug("oTask.getTag_Number()"+oTask.getTag_Number());
		
		if (!YFCObject.isVoid(oTask.getCountry_Of_Origin()))
		{
			inventoryElement.setAttribute("CountryOfOrigin", oTask.getCountry_Of_Origin());
		}
		// FifoNo is sent only when positive.
		if (oTask.getFifo_No() > 0L) {
			inventoryElement.setAttribute("FifoNo", Long.toString(oTask.getFifo_No()));
		}
		YFCElement eInventory = null;
		 // root may be null here, so every lookup under its Inventory child is guarded.
		 if(!YFCObject.isNull(root)) {
				eInventory= root.getChildElement("Inventory");
		}
		if (!YFCObject.isVoid(oTask.getInventory_Status())) {
			inventoryElement.setAttribute("InventoryStatus", oTask.getInventory_Status());
		}
		if (!YFCObject.isVoid(oTask.getSegment_Type())) {
			inventoryElement.setAttribute("SegmentType", oTask.getSegment_Type());
		}
		if (!YFCObject.isVoid(oTask.getSegment())) {
			inventoryElement.setAttribute("Segment", oTask.getSegment());
		}
		// A void ship-by date is treated as the high date, so it and the null date are both left
		// out.
		YFCDate oShipByDate = YFCObject.isVoid(oTask.getShip_By_Date()) ? YFCDate.HIGH_DATE : oTask.getShip_By_Date();
		if (!oShipByDate.equals(YFCDate.HIGH_DATE) && !oShipByDate.equals(YDate.getNullDate())) {
			inventoryElement.setAttribute("ShipByDate", oTask.getShip_By_Date());
		}
		if (!YFCObject.isVoid(oTask.getReceipt_Header_Key())) {
			inventoryElement.setAttribute("ReceiptHeaderKey", oTask.getReceipt_Header_Key());
		}
		if(!YFCObject.isVoid(oTask.getReceipt_No())) {
			YFCElement receiptElement = inventoryElement.createChild("Receipt");
			loadReceiptElement(receiptElement, oTask, root);
		}
		YFCElement inventoryItemElement = inventoryElement.createChild("InventoryItem");
		loadInventoryItemElement(inventoryItemElement, oTask, root);
		YFCElement tagAttrElem = null;
	    if(!YFCObject.isNull(eInventory)) {
			tagAttrElem = eInventory.getChildElement(
					"TagAttributes");
		}
		// Tag detail is added when either the caller supplied TagAttributes or the task carries a
		// tag number.
		if (!YFCObject.isVoid(tagAttrElem) || !YFCObject.isVoid(oTask.getTag_Number())) {
			YFCElement tagElement = inventoryElement.createChild("TagDetail");
			loadTagElement(tagElement, oTask,root);
		}
		// The task's own serial number takes precedence. The caller's SerialNumberDetail list is
		// used only when the task has none and the list is non-empty.
		if (!YFCObject.isVoid(oTask.getSerial_No())) {
			YFCElement serialListElement = inventoryElement.createChild("SerialList");
			YFCElement serialDetailElement = serialListElement.createChild("SerialDetail");
			serialDetailElement.setAttribute("SerialNo", oTask.getSerial_No());
			serialDetailElement.setAttribute("TaskId", oTask.getTask_Id());
		} else
		{
			YFCElement eSerialDetails = null;
			 if(!YFCObject.isNull(eInventory)) {
					eSerialDetails= eInventory.getChildElement("SerialNumberDetails");
			}
			YFCNodeList eSerialList = null;
			 if(!YFCObject.isNull(eSerialDetails)) {
					eSerialList= eSerialDetails.getElementsByTagName("SerialNumberDetail");
			}
			if(!YFCObject.isNull(eSerialList) && eSerialList.getLength()> 0){
				loadSerialDetails(inventoryElement,oTask,eSerialList);
			}
			
		}
	}

	private void loadReceiptElement(YFCElement receiptElement, YFS_Task oTask,	YFCElement root) {
		receiptElement.setAttribute("ReceiptNo", oTask.getReceipt_No());			
	}
	
	private void loadInventoryItemElement(YFCElement inventoryItemElement,YFS_Task oTask, YFCElement root) {
		inventoryItemElement.setAttribute("ItemID", oTask.getItem_Id());
		inventoryItemElement.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
		inventoryItemElement.setAttribute("ProductClass", oTask.getProduct_Class());
	}

	private void loadTagElement(YFCElement tagElement, YFS_Task oTask, YFCElement root) {


		// Blank defaults are written out whenever the input has no Inventory/TagAttributes
		// element.
		java.lang.String sBatchNo = " ";
		java.lang.String sLotAttribute1 = " ";
		java.lang.String sLotAttribute2 = " ";
		java.lang.String sLotAttribute3 = " ";
		java.lang.String sLotKeyReference = " ";
		java.lang.String sLotNumber = " ";
		java.lang.String sRevisionNo = " ";
		java.lang.String sTagNumber = " ";
		YFCDate ManufacturingDate = null;
		YFCElement child = null;
		if (!YFCObject.isNull(root)){
			 child = root.getChildElement("Inventory");
		}
		if (!YFCObject.isNull(child))
		{
			YFCElement tagChild = child.getChildElement("TagAttributes");
			if (!YFCObject.isNull(tagChild))
			{
				sBatchNo = tagChild.getAttribute("BatchNo");
				sLotAttribute1 = tagChild.getAttribute("LotAttribute1");
				sLotAttribute2 = tagChild.getAttribute("LotAttribute2");
				sLotAttribute3 = tagChild.getAttribute("LotAttribute3");
				sLotKeyReference = tagChild.getAttribute("LotKeyReference");
				sLotNumber = tagChild.getAttribute("LotNumber");
				sRevisionNo = tagChild.getAttribute("RevisionNo");
				sTagNumber = tagChild.getAttribute("TagNumber");
				ManufacturingDate = tagChild.getDateAttribute("ManufacturingDate");
				WMSItemUtils.setExtnTagAttributes(tagChild, tagElement);
			}
		}

		// Tag number falls back from the input tag attributes to the task's tag number, then to a
		// single blank.
		sTagNumber = !YFCObject.isVoid(sTagNumber) ? sTagNumber
				: !YFCObject.isVoid(oTask.getTag_Number()) ? oTask.getTag_Number() : " ";

		tagElement.setAttribute("BatchNo", sBatchNo);
		tagElement.setAttribute("LotAttribute1", sLotAttribute1);
		tagElement.setAttribute("LotAttribute2", sLotAttribute2);
		tagElement.setAttribute("LotAttribute3", sLotAttribute3);
		tagElement.setAttribute("LotKeyReference", sLotKeyReference);
		tagElement.setAttribute("LotNumber", sLotNumber);
		tagElement.setAttribute("RevisionNo", sRevisionNo);
		tagElement.setAttribute("TagNumber", sTagNumber);
		tagElement.setDateAttribute("ManufacturingDate", ManufacturingDate);

	}

	private void loadSerialDetails(YFCElement inventoryElement, YFS_Task oTask,
			YFCNodeList eSerialList) {

		YFCElement serialListElement = inventoryElement.createChild("SerialList");
		for (int i = 0; i < eSerialList.getLength(); i++) {
			YFCElement eSerial = (YFCElement) eSerialList.item(i);
			// Serials without a SerialNo are dropped. Secondary serials are written only when
			// non-void.
			if(YFCObject.isVoid(eSerial.getAttribute("SerialNo"))) continue;
			YFCElement serialDetailElement = serialListElement.createChild("SerialDetail");
			serialDetailElement.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
			if(checkIfSecSerialAttrShouldBePopulated(eSerial, "SecondarySerial1"))
				serialDetailElement.setAttribute("SecondarySerial1", eSerial.getAttribute("SecondarySerial1"));
			if(checkIfSecSerialAttrShouldBePopulated(eSerial, "SecondarySerial2"))
				serialDetailElement.setAttribute("SecondarySerial2", eSerial.getAttribute("SecondarySerial2"));
			if(checkIfSecSerialAttrShouldBePopulated(eSerial, "SecondarySerial3"))
				serialDetailElement.setAttribute("SecondarySerial3", eSerial.getAttribute("SecondarySerial3"));
			if(checkIfSecSerialAttrShouldBePopulated(eSerial, "SecondarySerial4"))
				serialDetailElement.setAttribute("SecondarySerial4", eSerial.getAttribute("SecondarySerial4"));
			if(checkIfSecSerialAttrShouldBePopulated(eSerial, "SecondarySerial5"))
				serialDetailElement.setAttribute("SecondarySerial5", eSerial.getAttribute("SecondarySerial5"));
			if(checkIfSecSerialAttrShouldBePopulated(eSerial, "SecondarySerial6"))
				serialDetailElement.setAttribute("SecondarySerial6", eSerial.getAttribute("SecondarySerial6"));
			if(checkIfSecSerialAttrShouldBePopulated(eSerial, "SecondarySerial7"))
				serialDetailElement.setAttribute("SecondarySerial7", eSerial.getAttribute("SecondarySerial7"));
			if(checkIfSecSerialAttrShouldBePopulated(eSerial, "SecondarySerial8"))
				serialDetailElement.setAttribute("SecondarySerial8", eSerial.getAttribute("SecondarySerial8"));
			if(checkIfSecSerialAttrShouldBePopulated(eSerial, "SecondarySerial9"))
				serialDetailElement.setAttribute("SecondarySerial9", eSerial.getAttribute("SecondarySerial9"));
			serialDetailElement.setAttribute("TaskId", oTask.getTask_Id());
			
			// Ship-by date is taken only from the last serial. If that serial has no SerialNo, the
			// loop has already skipped past this point and no date is set. An existing non-default
			// header date is never overwritten.
			if(i == eSerialList.getLength() - 1) {
				//we will set the shipby date at header if it is non default date and not void
				if(!YFCObject.equals(YFCDate.HIGH_DATE, eSerial.getDateAttribute("ShipByDate"))
						&& (YFCObject.isVoid(inventoryElement.getDateAttribute("ShipByDate")) || YFCObject.equals(YFCDate.HIGH_DATE, inventoryElement.getDateAttribute("ShipByDate"))))
					inventoryElement.setAttribute("ShipByDate", eSerial.getDateAttribute("ShipByDate"));
			}
		}
	}

	private boolean checkIfSecSerialAttrShouldBePopulated(
			YFCElement eSerial, String sReqAttribute) {
		return !YFCObject.isVoid(eSerial.getAttribute(sReqAttribute));
	}

	private void loadDestinationElement(YFCElement destinationElement, YFS_Task oTask, YFCElement root) {
		// The attribute name comes from the LPN type. Example: type "Case" gives "CaseId". The
		// location is used only when there is no target LPN.
		if (YFCObject.isVoid(oTask.getTarget_LPN_No()))
			destinationElement.setAttribute("LocationId", oTask.getTarget_Location_Id());
		else
			destinationElement.setAttribute(oTask.getTarget_LPN_Type() + "Id", oTask.getTarget_LPN_No());

	}

	protected void allocateLocationInventory(YFS_Task oTask) {
		oAllocationMgr.allocateLocationInventory(oTask);
	}

	protected void deallocateLocationInventory(YFS_Task oOriginalTask, YFS_Task oCurrentTask) {
		deallocateLocationInventory(oOriginalTask, oCurrentTask.getQuantity());
	}

	/**
	 * Temporarily puts the given quantity on the task so the allocation manager deallocates only
	 * that much, then restores the task's own quantity.
	 */
	protected void deallocateLocationInventory(YFS_Task oTask, double dQuantity) {
		double oTaskQuantity = oTask.getQuantity();
		oTask.setQuantity(dQuantity);
		deallocateLocationInventory(oTask);
		oTask.setQuantity(oTaskQuantity);
	}

	protected void deallocateLocationInventory(YFS_Task oTask) {
		oAllocationMgr.deallocateLocationInventory(oTask);
	}

	private YFS_Execution_Exception getExecutionException(String sExceptionCode, String sNode) {

		PLTQueryBuilder builder = getPLTQBForExecutionException(sExceptionCode, sNode);
		YFS_Execution_ExceptionDBHome oExecExcepHome = YFS_Execution_ExceptionDBHome.getInstance();
		YFS_Execution_Exception oExecException = oExecExcepHome.selectWithWhere(_oEnv, builder);

		return oExecException;
	}

	 /**
	  * Selects the exception by code within the given node only.
	  */
	 PLTQueryBuilder getPLTQBForExecutionException(String sExceptionCode, String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("EXCEPTION_CODE", "=", sExceptionCode);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);

		return builder;
	}

	/**
	 * Once an execution exception has been recorded on this instance, later calls only flag the
	 * task and skip the lookup and validation.
	 */
	private void checkForException(YFS_Task oCurrentTask, YFS_Task oOriginalTask, String sOperation, YFCElement root) {

		if (_oExecException != null) {
			_bTaskHasException = true;
			return;
		}

		String sExceptionCode = oCurrentTask.getHold_Reason_Code();
		// For REGISTER_COMPLETE the hold reason comes from the input root, not from the task.
		if (YFCObject.equals("REGISTER_COMPLETE", sOperation)) {
			sExceptionCode = root.getAttribute("HoldReasonCode");
		}

		if (YFCObject.isVoid(sExceptionCode))
			return;

		// Paper-based tasks skip the operation check entirely, so they never raise WMS00177. A
		// code that does not exist for the node still raises WMS00002 for them.
		boolean bThrowForExecutionException = !YFCObject.equals((String) oCurrentTask.getAttribute("PaperBasedExecution"),
				"Y");

		YFS_Execution_Exception oExecExcep = this.getExecutionException(sExceptionCode, oOriginalTask.getNode_Key());

		if (YFCObject.isNull(oExecExcep)) {
			// The execution exception does not exist for the node.
			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("TableName", YFS_Execution_Exception.getTableCode());
			ex.setAttribute("ExceptionCode", sExceptionCode);
			ex.setAttribute("Node", oOriginalTask.getNode_Key());
			throw ex;
		}

		boolean bAllowed = false;

		// An operation with no entry in the map allows no exception type, so it throws unless the
		// task is paper-based.
		if (bThrowForExecutionException == true && exceptionFieldsMap.containsKey(sOperation)) {
			String[] temp = (String[]) exceptionFieldsMap.get(sOperation);

			for (int i = 0; i < temp.length && !bAllowed; i++) {

				bAllowed = bAllowed || YFCObject.equals(oExecExcep.getException_Type(), temp[i]);
			}
		}

		// A type allowed by the map can still be refused by the partial-deposit check.
		if (bAllowed) {
			bAllowed = validatePartailDepositException(oExecExcep, sOperation);
		}


		// Execution Type %1 and Application %2 does not allow this exception.
		if (!bAllowed && bThrowForExecutionException) {
			YFCException ex = new YFCException("WMS00177");
			ex.setAttribute("Operation", sOperation);
			ex.setAttribute("ExceptionType", oExecExcep.getException_Type());
			throw ex;
		}

		
		_bTaskHasException = true;
		_oExecException = (YFS_Execution_Exception) oExecExcep.clone();
	}

	public YFS_Task splitTask(YFS_Task oOriginalTask, YFS_Task oCurrentTask) {

		return splitTask(oOriginalTask, oCurrentTask, true);
	}

	/**
	 * Splits off the untouched remainder of a task. Both sides count over-picked quantity, and no
	 * split happens when the totals match or when nothing was done (current total 0); the original
	 * task is returned then. Example: original 10 + 0 over-picked, current 6 gives a new task of
	 * 4. A current total of 12 gives 0, never a negative quantity.
	 */
	private YFS_Task splitTask(YFS_Task oOriginalTask, YFS_Task oCurrentTask, boolean bCreateTask) {

		double taskQty = oOriginalTask.getQuantity() + oOriginalTask.getOver_Picked_Quantity();
		double currentQty = oCurrentTask.getQuantity() + oCurrentTask.getOver_Picked_Quantity();
				
		if ((taskQty != currentQty) && currentQty != 0) {
			double dQty = (taskQty - currentQty) < 0 ? 0.0 : taskQty - currentQty;

			YFS_Task newTask = YFS_Task.newInstance(_oEnv);
			newTask.copyFrom(oOriginalTask);

			// Identity fields are blanked so the copy gets its own ids instead of sharing the
			// original's; over-picked quantity stays with the original.
			newTask.setTask_Id( " ");
			newTask.setTask_Key( " ");
			newTask.setConsolidated_Task_Id( " ");
			newTask.setSuggested_LPN_No( " ");
			newTask.setQuantity(dQty);
			newTask.setOver_Picked_Quantity(0);
			newTask.setInternal_App("Y");
			// Paper-based execution carries over if either the original or the current task has
			// it, so the new task is not held to stricter exception checks.
			if(YFCObject.equals(oCurrentTask.getAttribute("PaperBasedExecution"), "Y")
					|| YFCObject.equals(oOriginalTask.getAttribute("PaperBasedExecution"), "Y"))
					{
						cat.debug("setting attribute paper based on new task.");
						newTask.setAttribute("PaperBasedExecution", "Y");
					}
			
			if (bCreateTask) {
				
					// The user exit may return a different task object, so ShortPick is set after
					// it runs, on the task that is actually created.
					newTask = callBeforeCreateTaskUE(getContext(), newTask);
				
				newTask.setAttribute("ShortPick", "Y");
				newTask.createTask();
			}

			return newTask;
		} else
			return oOriginalTask;

	}

	private YFS_Task callBeforeCreateTaskUE(YFSContext env, YFS_Task newTask) {
		
		WMSTaskCreationHelper oTCHelper = WMSTaskCreationHelper.getInstance(env, newTask.getNode_Key());
		return	oTCHelper.callBeforeCreateTaskUE(env, newTask);
	
		
	}

	protected void moveTargetLPNToTargetLocation(YFS_Task oTask) {
		//By default the target lpn should move to target location.
		moveTargetLPNToTargetLocation(oTask,true);
	}
	
	protected void moveTargetLPNToTargetLocation(YFS_Task oTask, boolean move) {
		
		if(cat.isDebugEnabled()){
			cat.debug("moveTargetLPNToTargetLocation called:"+oTask.getTarget_LPN_No()+":"+oTask.getTarget_LPN_Type());
		}
		// Needs both a target LPN and a target location. An LPN not found in the cache is created
		// at the location even when move is false.
		if (YFCObject.isVoid(oTask.getTarget_LPN_No()) || YFCObject.isVoid(oTask.getTarget_Location_Id())) {
			return;
		}
		YFS_LPN_Hdr oLPN = (YFS_LPN_Hdr) WMSFactory.getInstance().getCache(_oEnv)
				.getLPN(_oEnv, oTask.getTarget_LPN_No(), false);

		if (oLPN == null) {
			if(cat.isDebugEnabled()){
				cat.debug("Creating LPN "+oTask.getTarget_LPN_No()+" at:"+oTask.getTarget_Location_Id());
			}
			createLpn(oTask.getTarget_LPN_No(), oTask.getTarget_LPN_Type(), oTask.getTarget_Location_Id(), oTask);
		} else if(move){
		
			if(cat.isDebugEnabled()){
				cat.debug("Moving LPN "+oTask.getTarget_LPN_No()+" to:"+oTask.getTarget_Location_Id());
			}
			moveLPNToTarget(oTask.getNode_Key(), oTask.getEnterprise_Key(), oTask.getTarget_LPN_No(),
					oTask.getTarget_Location_Id(), "", oTask.getTask_Id());
		}
	}

	protected void moveLPNToTarget(String sNodeKey, String sEnterpriseCode, String sLPNNo,
			String sTargetLocation, String sTargetLPNNo) {
		moveLPNToTarget(sNodeKey, sEnterpriseCode, sLPNNo, sTargetLocation, sTargetLPNNo, "");
	}

	protected void moveLPNToTarget(String sNodeKey, String sEnterpriseCode, String sLPNNo,
			String sTargetLocation, String sTargetLPNNo, String sCurrentTaskId) {

		if(cat.isDebugEnabled()){
			cat.debug("moveLPNToTarget:   Node:"+sNodeKey+",EtrpCode:"+sEnterpriseCode+",sLPN"+sLPNNo+",Tgtloc:"+sTargetLocation+",TGTLPN:"+sTargetLPNNo);
		}
		YFS_LPN_Hdr oSourceLPN = null;

		if (!YFCObject.isVoid(sLPNNo)) {

			oSourceLPN = getLPNFromLpnNo(sLPNNo);

		}

		if (YFCObject.isVoid(oSourceLPN)) {
			if(cat.isDebugEnabled()){
				cat.debug("Source LPN is void. Returning");
			}
			return;
		}
		
		// An LPN already at the target location is left alone, so no inventory move is issued.
		if(YFCObject.equals(oSourceLPN.getLPN_Location().getLocation_Id(),sTargetLocation))
			return;

		YFCDocument inDoc = YFCDocument.createDocument("MoveLocationInventory");

		YFCElement inRoot = inDoc.getDocumentElement();
		inRoot.setAttribute("EnterpriseCode", sEnterpriseCode);
		inRoot.setAttribute("Node", sNodeKey);

		YFCElement source = inRoot.createChild("Source");
		source.setAttribute("LPNNo", oSourceLPN.getLPN_No());
		source.setAttribute("LPNType", oSourceLPN.getLPN_Type());
		YFCElement destination = inRoot.createChild("Destination");
		// The audit element is added only when a task id is given. The five-argument overload
		// passes an empty id.
		if (!YFCObject.isVoid(sCurrentTaskId)) {
			// Set the audit element for the current task.
			YFCElement auditElement = inRoot.createChild("Audit");
			auditElement.setAttribute("CurrentTaskId", sCurrentTaskId);
		}

		YFS_LPN_Hdr oTargetLPN = null;
		// A target LPN number that is not found in the cache is ignored, and the source LPN moves
		// to the location only.
		if (!YFCObject.isVoid(sTargetLPNNo)) {
			oTargetLPN = (YFS_LPN_Hdr) WMSFactory.getInstance().getCache(_oEnv)
					.getLPN(_oEnv, sTargetLPNNo, false);
			if (!YFCObject.isVoid(oTargetLPN)) {
				destination.setAttribute("LPNNo", oTargetLPN.getLPN_No());
				destination.setAttribute("LPNType", oTargetLPN.getLPN_Type());
			}
		}
		
		destination.setAttribute("LocationId", sTargetLocation);

		if(cat.isDebugEnabled()){
			cat.debug("moveLPNToTarget:   LPNLOC:"+oSourceLPN.getLPN_Location().getLocation_Id()+",Tgtloc:"+sTargetLocation);
		}
		
		WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, inRoot );
		
		if(cat.isDebugEnabled()){
			cat.debug("moveLPNToTarget:   moveLocatioInventory called with"+inDoc.getDocumentElement().getString());
		}
		
		
		WMSInventoryUpdateImpl oInventoryUpdateImpl = new WMSInventoryUpdateImpl();

		// The move is made without auto-completing tasks.
		oInventoryUpdateImpl.setAutoCompleteTasks(false);
		oInventoryUpdateImpl.moveLocationInventory(_oEnv, inDoc);
	}

	protected void createLpn(String lpnNo, String lpnType, String lpnLocation, YFS_Task oTask) {
		YFCDocument invDoc = YFCDocument.createDocument("CreateLPN", _oEnv.getYFCLocale());

		YFCElement createLpnElem = invDoc.getDocumentElement();
		YFCElement lpnElem = createLpnElem.createChild("LPN");
		YFCElement lpnLocationElem = lpnElem.createChild("LPNLocation");
		lpnLocationElem.setAttribute("LocationId", lpnLocation);
		
		createLpnElem.setAttribute("EnterpriseCode", oTask.getEnterprise_Key() );
		// Node is taken from the task's organization code.
		createLpnElem.setAttribute("Node", oTask.getOrganization_Code() );
		// Any type other than "Case" is created as a pallet.
		if(YFCObject.equals(lpnType, "Case"))
			lpnElem.setAttribute("CaseId", lpnNo);
		else
			lpnElem.setAttribute("PalletId", lpnNo);
		
		//Make this LPN as non outbound....
		setIsOutboundContainer(lpnElem );
		
		YFCElement auditElement = createLpnElem.getChildElement("Audit", true);
		loadAuditElement(auditElement, oTask);
		if(cat.isDebugEnabled()){
			cat.debug("Calling Create LPN with "+createLpnElem.toString());
		}
		
		new WMSInventoryUpdateImpl().createLPN(_oEnv, invDoc);
	}
	protected void setIsOutboundContainer(YFCElement lpnElem) {
		lpnElem.setAttribute("IsOutboundContainer", "N" );
	}

	protected YFS_LPN_Hdr getLPNFromLpnNo(String lpnNo) {
		if (YFCCommon.isVoid(lpnNo)) {
			return null;
		}
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
		
		YFS_LPN_Hdr oLPN = (YFS_LPN_Hdr) cache.getLPN(_oEnv, lpnNo, false);
	
		return oLPN;
	}
	/**
	 * While this is null, partial deposit handling in quantity validation and attribute overriding
	 * stays off.
	 */
	private YFS_Execution_Exception     _oExecException         = null;
 

	
	 
	/**
	 * Serial or tag details sent on the Inventory element take priority. Otherwise, only a serial
	 * task gets an Inventory element rebuilt from its own fields. A task with neither leaves the
	 * shipment unchanged.
	 */
	protected void updateShipmentTagSerial(YFS_Task oTask, YFCElement root, boolean bDummy) {
		cat.debug("Element for updating tag serials :"+root);
		YFCElement eInvOutElement = null;
		YFCElement eInvElem = root.getChildElement("Inventory");
		if(!YFCObject.isVoid(eInvElem)){
			//check if Inventory Element has Inventory level serial and tag element, if so
			//pass it to updateShipmentTagSerial
			YFCElement inpSerialListElem = eInvElem.getChildElement("SerialNumberDetails");
			YFCElement inpTagAttribsElem = eInvElem.getChildElement("TagAttributes");
			// Return here so the rebuild from task fields below does not update the same details a
			// second time.
			if(!YFCObject.isVoid(inpSerialListElem) || !YFCObject.isVoid(inpTagAttribsElem)){
				updateShipmentTagSerial(oTask, eInvElem); 
				cat.debug("Returning after serial update from element:");
				return;
			}
		
		}
		if(YFCObject.isVoid(oTask.getSerial_No())){
			cat.debug("Returning as task is not for serial:");
			return;
		}
		eInvOutElement = YFCDocument.createDocument("Inventory").getDocumentElement();				 
		eInvOutElement.setAttribute("CountryOfOrigin", oTask.getCountry_Of_Origin()); 
		eInvOutElement.setAttribute("FifoNo", oTask.getFifo_No());
		eInvOutElement.setAttribute("InventoryStatus", oTask.getInventory_Status());
		eInvOutElement.setAttribute("ItemId", oTask.getItem_Id());
		eInvOutElement.setAttribute("ProductClass", oTask.getProduct_Class());
		eInvOutElement.setAttribute("Quantity", oTask.getQuantity());
		eInvOutElement.setAttribute("SerialNo", oTask.getSerial_No());
		eInvOutElement.setAttribute("ShipByDate", oTask.getShip_By_Date()); 
		eInvOutElement.setAttribute("SourceLPNNo", oTask.getSource_LPN_No()); 
		eInvOutElement.setAttribute("SourceLPNType", oTask.getSource_LPN_Type());  
		eInvOutElement.setAttribute("TagNumber", oTask.getTag_Number());
		eInvOutElement.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
		
		// The rebuilt element always holds exactly one serial, the task's own, so the serial
		// branch below writes one tag serial with quantity 1.
		YFCElement eSerialDetailsElem = eInvOutElement.createChild("SerialNumberDetails");
		YFCElement eSerialDtlElem = eSerialDetailsElem.createChild("SerialNumberDetail");
		eSerialDtlElem.setAttribute("SerialNo", oTask.getSerial_No());
		
		//final call to shipment tag serial
		updateShipmentTagSerial(oTask, eInvOutElement);
	}
	protected void updateShipmentTagSerial(YFS_Task oTask, YFCElement invElem) {
		  
		// Without a shipment line key and shipment key there is no shipment to change, so nothing
		// is written.
		if ((invElem == null) || (YFCObject.isVoid(oTask.getShipment_Line_Key())) || (YFCObject.isVoid(oTask.getShipment_Key()))) {
		    return;
		}
		cat.beginTimer("updateShipmentTagSerial");
		boolean isItemTimeSensitive = false;
	    boolean isTagControlledFlag = false;
	    YFS_Item oItem = null;
	    
	    // With no item id, the item is treated as neither time sensitive nor tag controlled.
	    if (!YFCObject.isVoid(oTask.getItem_Id()))
	    {
	      
	      oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, oTask.getNode_Key(), oTask.getEnterprise_Key(), oTask.getItem_Id(), oTask.getUnit_Of_Measure(), "", "");
	      if(!YFCObject.isVoid(oItem)){
	    	  isItemTimeSensitive = YFCObject.equals("Y", oItem.getTime_Sensitive());
	    	  isTagControlledFlag = YFCObject.equals("Y", oItem.getTag_Control_Flag());
	      }
	    }
	    
	    YFCDocument chgShpInDoc = YFCDocument.createDocument("Shipment");
	    YFCElement chgShpElem = chgShpInDoc.getDocumentElement();

	    YFCElement shpLinesElem = null;
	    YFCElement shpLineElem = null;
	    YFCElement shpTagSerialsElem = null;
	    YFCElement shpTagSerialElem = null;

	    chgShpElem.setAttribute("ShipmentKey", oTask.getShipment_Key());
		//Except for time sensitive items, the tag serial update is done only if
		//tag attributes or serial details are in the input
		if((!YFCObject.isVoid(invElem.getChildElement("TagAttributes")) || 
				  !YFCObject.isVoid(invElem.getChildElement("SerialNumberDetails")) ||
				  isItemTimeSensitive)
				 ){
			shpLinesElem = chgShpElem.createChild("ShipmentLines");
			shpLinesElem.setAttribute("Replace", "N");
			shpLineElem = shpLinesElem.createChild("ShipmentLine"); 
			setShipmentLineAttribs(shpLineElem, invElem, oTask);
			shpTagSerialsElem = shpLineElem.createChild("ShipmentTagSerials");
			shpTagSerialsElem.setAttribute("Replace", "N");
			shpTagSerialsElem.setAttribute("Action", "Add");

			//merge tag attributes and inventory details to update ship/pack 
			YFCElement inpSerialListElem = invElem.getChildElement("SerialNumberDetails");
			YFCElement inpTagAttribsElem = invElem.getChildElement("TagAttributes");
			// Only tag controlled items get their tag attributes completed from the stored
			// inventory tag. For other items the input attributes are copied as they are.
			if (inpTagAttribsElem != null && isTagControlledFlag) {
				inpTagAttribsElem = getUpdatedTagDetailsElement(oTask, oItem, invElem);  
			}

			YFCElement inpSerialNumDtlElem = null;

			// There is one tag serial per input serial. Tag attributes are set first, then the
			// serial's own attributes overwrite any with the same name, then quantity is forced to
			// 1. Three serials give three rows of quantity 1.
			if (inpSerialListElem != null && inpSerialListElem.getChildNodes().getLength() > 0) {
			  Iterator itr = inpSerialListElem.getChildren();

			  while (itr.hasNext())
			  {
				  inpSerialNumDtlElem = (YFCElement)itr.next();
				  if (cat.isDebugEnabled()) {
					  cat.debug("Adding SerialNumber " + inpSerialNumDtlElem.toString());
				  }
				  shpTagSerialElem = shpTagSerialsElem.createChild("ShipmentTagSerial");
				  if(inpTagAttribsElem!=null){
					  shpTagSerialElem.setAttributes(inpTagAttribsElem.getAttributes());
					  WMSItemUtils.setExtnTagAttributes(inpTagAttribsElem, shpTagSerialElem);
				  } else {
					  // With no tag attributes in the input, each serial's tag is looked up
					  // separately.
					  YFCElement inElemToSerial = getSerialInputFromTask(oTask,inpSerialNumDtlElem);		
					  YFCElement tagElemFromSerial = INVFactory.getInstance().getGlobalSerialManager().getTagDetailsForSerial(_oEnv, inElemToSerial, false);		
					  if(tagElemFromSerial!=null){
						  shpTagSerialElem.setAttributes(tagElemFromSerial.getAttributes());
						  WMSItemUtils.setExtnTagAttributes(tagElemFromSerial, shpTagSerialElem);
					  }
				  }
				  if(inpSerialNumDtlElem!=null) {
					  shpTagSerialElem.setAttributes(inpSerialNumDtlElem.getAttributes());
					  shpTagSerialElem.setAttribute("Quantity","1");
				  }
				  shpTagSerialElem.setAttribute("ShipByDate",invElem.getAttribute("ShipByDate"));
			  }
		  
			} else {			 
				// Without serials, a single tag serial carries the whole inventory quantity.
				shpTagSerialElem = shpTagSerialsElem.createChild("ShipmentTagSerial");
				shpTagSerialElem.setAttribute("Quantity", invElem.getAttribute("Quantity"));
				shpTagSerialElem.setAttribute("ShipByDate", invElem.getAttribute("ShipByDate"));
					if (inpTagAttribsElem != null) {
							shpTagSerialElem.setAttributes(inpTagAttribsElem.getAttributes());
							WMSItemUtils.setExtnTagAttributes(inpTagAttribsElem, shpTagSerialElem);
					}
				shpTagSerialElem.setAttribute("ShipmentLineKey", oTask.getShipment_Line_Key());
				// The ship by date default and the tag number are filled before the lookup below,
				// so the lookup sees the same values that will be sent.
				if (YFCObject.isVoid(shpTagSerialElem.getAttribute("ShipByDate"))) {
							shpTagSerialElem.setAttribute("ShipByDate", YFCDate.HIGH_DATE);
						}
						//Tag capture is evaluated again for this element
							if (YFCObject.isVoid(shpTagSerialElem.getAttribute("TagNumber"))) {
								if (oItem != null && oItem.isTagCaptureRequired(7, oTask.getNode_Key(), "")) {
									populateTagNumberOnTagSerialElement(_oEnv, oItem, shpTagSerialElem);
								}
							}
					//add the quantity already on the existing shipment tag serial
					cat.debug("looking fo shpTagSerialElem"+shpTagSerialElem);
							// An existing tag serial keeps its quantity and the new quantity is
							// added to it. For example, 4 already recorded plus 3 moved sends 7.
							YFS_Shipment_Tag_Serial oTagSerial = YFS_Shipment_Tag_SerialDBHome.getInstance().selectWithKey(_oEnv, shpTagSerialElem);
							if((!YFCObject.isVoid(oTagSerial))){
								shpTagSerialElem.setAttribute("Quantity", oTagSerial.getQuantity()+invElem.getDoubleAttribute("Quantity"));		
							}
				

			}
			  if (cat.isDebugEnabled())
			  {
			    cat.debug("Input to ChangeShipment : " + chgShpElem.toString());
			  }
				
			
			// Passing true locks the task's resources before the shipment is changed.
			YDMFactory ydmFactory = getYDMFactoryInstance(oTask, true);
			ydmFactory.getShipmentManager().changeShipment(_oEnv, chgShpInDoc);

		}
		cat.endTimer("updateShipmentTagSerial");
	}
	
	protected YDMFactory getYDMFactoryInstance(YFS_Task oTask, boolean forUpdate) {
		cat.debug("gettting YDMFactory for update " + forUpdate);
		if(forUpdate)
			// lock the task's resources before the shipment is updated
			WMSExecutionLockManger.getInstance(getContext()).lockResources(oTask);
		return YDMFactory.getInstance();
	}
	
	/**
	 * Without a task, the lookup input holds only the serial number.
	 */
	private YFCElement getSerialInputFromTask(YFS_Task oTask, YFCElement inSerialElem) {
		YFCElement inElemForSerial = YFCDocument.createDocument("Serial").getDocumentElement();
		inElemForSerial.setAttribute("SerialNo", inSerialElem.getAttribute("SerialNo"));
		if (oTask != null) {
			inElemForSerial.setAttribute("ShipNode", oTask.getNode_Key());
			inElemForSerial.setAttribute("CallingOrganizationCode", oTask.getEnterprise_Key());
			inElemForSerial.setAttribute("ItemID", oTask.getItem_Id());
			inElemForSerial.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
			inElemForSerial.setAttribute("ProductClass", oTask.getProduct_Class());
		}
		return inElemForSerial;
	}
	
	/**
	 * This writes into the input's own TagAttributes element and returns that same element. The
	 * InventoryItemKey from the input is used when present. Otherwise it is resolved from the
	 * task's item, enterprise, product class and unit.
	 */
	private YFCElement getUpdatedTagDetailsElement(YFS_Task oTask, YFS_Item oItem, YFCElement invElem) {

	    YFCElement eTagElem = invElem.getChildElement("TagAttributes");
	    if ((eTagElem != null) && (oItem != null)) {
	      YFS_Inventory_Item oInventoryItem = null;
	      String sInvItemKey = invElem.getAttribute("InventoryItemKey");
	      if (!YFCObject.isVoid(sInvItemKey))
	        eTagElem.setAttribute("InventoryItemKey", sInvItemKey);
	      else if ((!YFCObject.isVoid(oTask)) && (!YFCObject.isVoid(oTask.getItem_Id())))
	      {
	        eTagElem.setAttribute("ItemID", oTask.getItem_Id());
	        eTagElem.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());
	        eTagElem.setAttribute("ProductClass", oTask.getProduct_Class());
	        eTagElem.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
	      
	        oInventoryItem = WMSInventoryBridge.getInventoryItem(_oEnv, eTagElem);
	        if (oInventoryItem != null)
	          eTagElem.setAttribute("InventoryItemKey", oInventoryItem.getInventory_Item_Key());
	      }
	      PLTQueryBuilder sWhere = getPLTQBForInventoryTag(eTagElem);
	      // The stored tag is read only when a where clause could be built. If no tag is found,
	      // the element keeps only what was set above.
	      if (!YFCObject.isVoid(sWhere))
	      {
	        sWhere.appendWhereByDefault();
	        YFS_Inventory_Tag oInvTag = YFS_Inventory_TagDBHome.getInstance().selectWithWhere(_oEnv, sWhere);
	        if (oInvTag != null) {
	          INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnXML(_oEnv, oInvTag, eTagElem, oItem);
	        } 
	    }
	  }
	    
	    return eTagElem;
	  }
	
	PLTQueryBuilder getPLTQBForInventoryTag(YFCElement eTagElem) {
		PLTQueryBuilder builder = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(eTagElem);
		return builder;
	}
	/**
	 * Each value from the inventory element wins over the task's value, and empty values are left
	 * off the line. This needs the task's shipment line to be loaded.
	 */
	protected void setShipmentLineAttribs(YFCElement shpLineElem, YFCElement invElem, YFS_Task oTask){
		shpLineElem.setAttribute("ShipmentLineNo", oTask.getShipment_Line().getShipment_Line_No());
		String inpItem = !YFCObject.isVoid(invElem.getAttribute("ItemId")) ? invElem.getAttribute("ItemId") : oTask.getItem_Id();
		String inpProdClass = !YFCObject.isVoid(invElem.getAttribute("ProductClass")) ? invElem.getAttribute("ProductClass") : oTask.getProduct_Class();
		String inpUom = !YFCObject.isVoid(invElem.getAttribute("UnitOfMeasure")) ? invElem.getAttribute("UnitOfMeasure") : oTask.getUnit_Of_Measure();
		String countryOfOrigin = !YFCObject.isVoid(invElem.getAttribute("CountryOfOrigin")) ? invElem.getAttribute("CountryOfOrigin") : oTask.getCountry_Of_Origin();
		String segment = !YFCObject.isVoid(invElem.getAttribute("Segment")) ? invElem.getAttribute("Segment") : oTask.getSegment();
		String segmentType = !YFCObject.isVoid(invElem.getAttribute("SegmentType")) ? invElem.getAttribute("SegmentType") : oTask.getSegment_Type();
		if(!YFCObject.isVoid(inpItem))shpLineElem.setAttribute("ItemID", inpItem);
		if(!YFCObject.isVoid(inpProdClass))shpLineElem.setAttribute("ProductClass", inpProdClass);
		if(!YFCObject.isVoid(inpUom))shpLineElem.setAttribute("UnitOfMeasure", inpUom);
		if(!YFCObject.isVoid(countryOfOrigin))shpLineElem.setAttribute("CountryOfOrigin", countryOfOrigin);
		if(!YFCObject.isVoid(segment))shpLineElem.setAttribute("Segment", segment);
		if(!YFCObject.isVoid(segmentType))shpLineElem.setAttribute("SegmentType", segmentType);
		
	}
	
	private YFCElement getCopy(YFCElement inEle){
		YFCDocument doc = YFCDocument.createDocument();
		doc.appendChild(doc.importNode(inEle, true));
		return doc.getDocumentElement();
	}

	@Override
	public void validateTaskQuantityChanges(YFCElement eInventory, YFS_Task oTask, String sOperation) {

		if (eInventory != null) {
			// A negative quantity is always rejected, before the over quantity check.
			double dQty = eInventory.getDoubleAttribute("Quantity");

			if (dQty < 0) {
				YFCException ex = new YFCException("WMS00057");
				ex.setAttribute("TaskQuantity", String.valueOf(oTask.getQuantity()));
				ex.setAttribute("RequestedQuantity", String.valueOf(dQty));
				ex.setAttribute("TaskId", oTask.getTask_Id());
				ex.setAttribute("TaskKey", oTask.getTask_Key());
				throw ex;
			}

			// Over picked quantity adds to the limit. A task of 10 with 2 over picked accepts up
			// to 12; 13 fails when over picking is not allowed, while 12 passes.
			double taskQty = oTask.getQuantity() + oTask.getOver_Picked_Quantity();
			boolean bThrowErrorForQty = (!WMSTaskUtil.isOverPickingAllowed(oTask)) && (YFCDoubleUtils.greaterThan(dQty, taskQty));
			// The check is skipped only on REGISTER_COMPLETE, with an execution exception that
			// allows partial deposits, and with a source LPN on the input.
			if(YFCObject.equals("REGISTER_COMPLETE",sOperation) && 
					(!YFCObject.isVoid(_oExecException))  &&
						YFCObject.equals("Y",_oExecException.getAllow_Partial_Deposit())){
				//With partial deposits allowed on the execution exception, a deposit with a
				//source LPN skips the over quantity check
				if(bThrowErrorForQty && !YFCObject.isVoid(eInventory.getAttribute("SourceLPNNo"))){
					bThrowErrorForQty = false;
				}
			}
			if (bThrowErrorForQty) {
				YFCException ex = new YFCException("WMS00225");
				ex.setAttribute("TaskQuantity",String.valueOf(taskQty));
				ex.setAttribute("RequestedQuantity", String.valueOf(dQty));
				ex.setAttribute("TaskType", oTask.getTask_Type());
				ex.setAttribute("AllowOverPicking", oTask.getTaskType().getAllow_Over_Picking());
				ex.setAttribute("TaskId", oTask.getTask_Id());
				ex.setAttribute("TaskKey", oTask.getTask_Key());
				throw ex;
			}
			
		}
	}
	
	@Override
	public boolean isOverridingAllowed(YFS_Task oTask, String sAttrName){
		boolean bRetVal = super.isOverridingAllowed(oTask, sAttrName);
		boolean isPartialDeposit = !YFCObject.isVoid(_oExecException) && 
									(YFCObject.equals("Y",_oExecException.getAllow_Partial_Deposit()));
		if(!bRetVal && 
				isPartialDeposit  && 
				partialDepositOverrideMap.containsKey(sAttrName)){
			Object oldVal = oTask.getOldValue(sAttrName);
			// Filling a value that was empty is allowed.
			if(YFCObject.isVoid(oldVal) && !YFCObject.isVoid(oTask.getSource_LPN_No())){
				bRetVal = true;
			}
			if(!bRetVal && !YFCObject.isVoid(oldVal) && !YFCObject.isVoid(oTask.getSource_LPN_No())){
				//check if oldval is the parent of new value
				if(YFCObject.equals("SourceLPNNo",sAttrName)){
					YFS_LPN_Hdr oLPN = getLPN(oTask.getSource_LPN_No(), true, false, true);
					if(!YFCObject.isVoid(oLPN)){
						bRetVal = YFCObject.equals(oLPN.getParent_LPN_No(), (String)oldVal);
						cat.debug("is source lpn overridding allowed:"+bRetVal);
					}
				}else if(YFCObject.equals("SourceLPNType",sAttrName)){
						bRetVal = true;
				}
			}
		}
		return bRetVal;
	}
	
	protected void checkForEquipAndAllocate(YFS_Task oTask, boolean bAllocate) {
		YFS_Task oTaskFromCarrierToTarget = getCopy(oTask);
		oAllocationMgr.checkForEquipAndAllocate(oTaskFromCarrierToTarget, bAllocate);
	}
	
	/**
	 * Returns the task that still has work left, or null when nothing remains. The branch order
	 * matters: exception-only updates win over every quantity check, and the LPN-change branch
	 * runs only when no quantity or hold rule applied.
	 */
	private YFS_Task handlePartialDepositUpdates(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
		// Over-picked quantity counts toward the total. For example, 8 picked plus 2 over-picked
		// gives 10, and against an original 12 that is a partial deposit.
		double dCurrentQty = oCurrentTask.getQuantity() + oCurrentTask.getOver_Picked_Quantity();
		double dOriginalQty = oOriginalTask.getQuantity() + oOriginalTask.getOver_Picked_Quantity();
		boolean bDepositComplete = !root.getBooleanAttribute("MoreDepositsPending");
		boolean bOnlyExecutionUpdates = root.getBooleanAttribute("DoOnlyExceptionUpdates");
 		boolean paperBased = YFCObject.equals((String)oCurrentTask.getAttribute("PaperBasedExecution"),"Y");
		String sOriginalLPN = oOriginalTask.getSource_LPN_No();
		String sCurrentLPN = oCurrentTask.getSource_LPN_No();
		YFS_Task oNewTask = oOriginalTask;
		// No split is done here; only the original task's status and exception details change.
		if(bOnlyExecutionUpdates) {
			//Only the exception details are updated on the original task
			oNewTask = oOriginalTask;
			oNewTask.setInternal_App("Y");
			updateTaskStatusForPartialDeposit(oNewTask, oOriginalTask.getConsolidated_Task_Id(), bDepositComplete, false);
		}
		else if((dCurrentQty > 0 && dCurrentQty < dOriginalQty) ||
		    paperBased){
			
			//-----we have a partial deposit ---
			//--- split the task -----
			if(oOriginalTask.isTaskHeldForDependency() && oOriginalTask.isTaskInHeldStatus()) {
				cat.debug("on condition - 1 for LPN in handlePartialDepositUpdates");
				YFS_Task predTask = oOriginalTask.getPredecessor_Task();
				/*
				 * The processed task is held on its predecessor: split off the deposited
				 * quantity into a held task and release the predecessor's inventory.
				 */
			 if(predTask.isItemLevel() || !YFCObject.isVoid(predTask.getTarget_Location_Id())) {
				 deallocateLocationInventory(predTask);
				 //successor task gets allocated
				 checkForEquipAndAllocate(oOriginalTask, true);
			 }//if

			 oNewTask = splitTask(oOriginalTask, oCurrentTask);
			 //blank out equip location, move this complete original task
	 		 //to next deposit, to accept new equipment
			 oNewTask.setEquipment_Id(" ");
			 oNewTask.setEquipment_Location_Id(" ");
			 updateTaskStatusForPartialDeposit(oNewTask, oOriginalTask.getConsolidated_Task_Id(), bDepositComplete, true);
			 // Completion is registered after the split, so the original task carries only the
			 // deposited quantity.
			 registerTaskCompletion(oCurrentTask, oOriginalTask, root);
			// Same test as above: after the split, the split task's inventory is released as well
			// and the predecessor becomes the returned task.
			if(predTask.isItemLevel() || !YFCObject.isVoid(predTask.getTarget_Location_Id())) {
				deallocateLocationInventory(oNewTask);
				//if a parent LPN exists, it must be allocated
				checkForParentLPNExistanceAndProcess(predTask, oOriginalTask);
				handleSerialSplit(oNewTask, oOriginalTask, root);
				oNewTask = predTask;
		   }
			}
			else {
				if (cat.isDebugEnabled()) {
					cat.debug("split task progress");
				}
				oNewTask = splitTask(oOriginalTask, oCurrentTask);
				updateTaskStatusForPartialDeposit(oNewTask, oOriginalTask.getConsolidated_Task_Id(), bDepositComplete, false);
				registerTaskCompletion(oCurrentTask, oOriginalTask, root);
				handleSerialSplit(oNewTask, oOriginalTask, root);
			}
		}
		else if(dOriginalQty == 0 && dCurrentQty > 0) {
			//No original quantity was given: whatever is there has been picked
			cat.debug("on condition - 1 in handlePartialDepositUpdates");
			//---check whether the whole LPN was picked
			boolean bIsFullLPNPick = isWholeLPNPicked(oCurrentTask, oOriginalTask,true);
			// For a partial LPN pick the remainder is split off; for a full LPN pick nothing
			// remains, so null is returned.
			if(!bIsFullLPNPick) {
				//A partial LPN pick - split the task
				oNewTask = splitTask(oOriginalTask, oCurrentTask);
				registerTaskCompletion(oCurrentTask, oOriginalTask, root);
				checkForEquipAndAllocate(oNewTask, true);
				updateTaskStatusForPartialDeposit(oNewTask, oOriginalTask.getConsolidated_Task_Id(), bDepositComplete, false);
			}
			else {
				//Blank out the item attributes, so the task is identified as part of the LPN
				defaultValuesForFullLPNPick(oCurrentTask);
				registerTaskCompletion(oCurrentTask,oOriginalTask,root);
				oNewTask = null;
			}
		}

		else if(oOriginalTask.isTaskHeldForDependency() && oOriginalTask.isTaskInHeldStatus()) {
			cat.debug("on condition - 2 in handlePartialDepositUpdates");
			/** 	the processed task is held on its predecessor:
			* 	deallocate its predecessor, and make this allocated
			*/
			YFS_Task predTask = oOriginalTask.getPredecessor_Task();
			deallocateLocationInventory(predTask);
			checkForEquipAndAllocate(oOriginalTask, true);

			registerTaskCompletion(oCurrentTask, oOriginalTask, root);
			//process the predecessor's parent LPN, if any
			checkForParentLPNExistanceAndProcess(predTask, oOriginalTask);
			oNewTask = null;
		}
		else if((!oCurrentTask.isItemLevel() || dCurrentQty > 0)
			&& WMSTaskUtil.isTaskHeldForPartialDeposit(oOriginalTask)) {
			cat.debug("on condition - 3 in handlePartialDepositUpdates");
			/*
			 * The task was held for partial deposit: the deposited quantity is completed
			 * and the remaining quantity is split off into a new task.
			 */
			if(dOriginalQty != dCurrentQty)
				oNewTask = splitTask(oOriginalTask, oCurrentTask, true);

			registerTaskCompletion(oCurrentTask, oOriginalTask, root);

			//nothing remains when the entire quantity is deposited
			if(dOriginalQty != dCurrentQty) {
				checkForEquipAndAllocate(oNewTask, true);
				updateTaskStatusForPartialDeposit(oNewTask, oOriginalTask.getConsolidated_Task_Id(), bDepositComplete, false);
			}
			else
				oNewTask = null;
		}
 		else if(!YFCObject.isVoid(sOriginalLPN) && !YFCObject.isVoid(sCurrentLPN)
                 && !YFCObject.equals(sOriginalLPN,sCurrentLPN)) {

			 // Task_Id and Task_Key are blanked so the copy is created as a separate task from the
			 // original.
			 oNewTask=getCopy(oOriginalTask);
			 oNewTask.setTask_Id(" ");
			 oNewTask.setTask_Key(" ");
			 oNewTask.setInternal_App("Y");
			 oNewTask.createTask();

			 registerTaskCompletion(oCurrentTask,oOriginalTask,root);

			 updateTaskStatusForPartialDeposit(oNewTask, oOriginalTask.getConsolidated_Task_Id(), bDepositComplete, false);

			 //check for parent LPN possibility
			 oNewTask = checkForParentLPNExistanceAndProcess(oNewTask,oCurrentTask);
		 }
		else{
		   //complete the task, nothing is left to process
		   registerTaskCompletion(oCurrentTask,oOriginalTask,root);
		   oNewTask = null;
		}
		return oNewTask;
	}

	private void defaultValuesForFullLPNPick(YFS_Task oTask) {
		// A single space blanks each attribute, and FIFO is reset to 0.
		oTask.setItem_Id(" ");
		oTask.setProduct_Class(" ");
		oTask.setUnit_Of_Measure(" ");
		oTask.setInventory_Status(" ");
		oTask.setTag_Number(" ");
		oTask.setSerial_No(" ");
		oTask.setFifo_No( 0 );
		oTask.setCountry_Of_Origin(" ");

	}

	private boolean isWholeLPNPicked(YFS_Task oCurrentTask,
			YFS_Task oOriginalTask, boolean bCheckEquipment) {

		// The copy has its LPN cleared so it can be compared as loose inventory against the
		// current task.
		YFS_Task looseTask = getCopy(oCurrentTask);
		looseTask.setSource_LPN_No("");
		looseTask.setSource_LPN_Type("");

		boolean retVal = isFullLPNPick(oCurrentTask, looseTask, bCheckEquipment, null);
		return retVal;
	}

	/**
	 * Returns oOriginalTask unchanged when there is no source LPN or the LPN still exists. Returns
	 * null when the LPN is gone, after the predecessor is completed.
	 */
	private YFS_Task checkForParentLPNExistanceAndProcess(YFS_Task predTask, YFS_Task oOriginalTask) {
		cat.beginTimer("checkForParentLPNExistanceAndProcess");
		YFS_Task retVal = oOriginalTask;
		if(!YFCObject.isVoid(predTask.getSource_LPN_No())) {
			PLTQueryBuilder sWhere = getPLTQBForLPN(predTask);
		 	cat.debug("I want to go to db:" + sWhere.getReadableWhereClause());
			YFS_LPN_Hdr oLPN = YFS_LPN_HdrDBHome.getInstance().selectWithWhere(_oEnv, sWhere );
			if(!YFCObject.isVoid(oLPN)) {
				checkForEquipAndAllocate(predTask, true);
			}
			else {
				/** -- The parent LPN no longer exists,
				 *  so the predecessor task is complete
				 */
				predTask.registerTaskCompletion();
				// The shipment event is not raised for tasks in the OUTBOUND_PICKING group.
				if(!YFCObject.isVoid(predTask.getShipment_Key()) && !YFCObject.equals("OUTBOUND_PICKING",predTask.getActivity_Group_Id())) {
					new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(_oEnv, predTask, oTaskMgrImpl);
				}//shipment if
				retVal = null;
			}//else
		}//if parent LPN exists

		cat.endTimer("checkForParentLPNExistanceAndProcess");
		return retVal;
	}//checkForParentLPNExistanceAndProcess


	PLTQueryBuilder getPLTQBForLPN(YFS_Task predTask) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Matches on LPN number only.
		builder.appendString("LPN_NO", "=", predTask.getSource_LPN_No() );
		return builder;
	}//getPLTQBForLPN

	protected void handleLocationOverrides(YFS_Task oOriginalTask, YFS_Task oNewTask) {}
	
	private void updateTaskStatusForPartialDeposit(YFS_Task oTask, String sConsolTaskId, boolean bDepositComplete,
			boolean bHoldTask){
		// Holding for a dependency takes precedence over the deposit-complete check.
		if (bHoldTask) {
			oTask.setConsolidated_Task_Id(sConsolTaskId);
			oTask.changeStatus("1400");
		}	
		else if(bDepositComplete && !YFCObject.equals(oTask.getActivity_Group_Id(), "PUTAWAY")) {
			//Deposit complete on a non-putaway task: hold the task with the execution exception
			oTask.setConsolidated_Task_Id(sConsolTaskId);
			// _oExecException starts null and must be set before a completed non-putaway deposit
			// reaches this branch.
			oTask.setHold_Reason_Code(_oExecException.getException_Code());
			oTask.setReason_Code(_oExecException.getException_Code());
			oTask.setException_Hold("Y");
			oTask.changeStatus("1400");
		}
		else {	
			oTask.setConsolidated_Task_Id(sConsolTaskId);
			oTask.changeStatus("1300");
		}
		
		
	}
	
	protected boolean validatePartailDepositException(YFS_Execution_Exception oExecExcep, String sOperation) {
		
		
		return true;
		
	}

	/*
	 * Moves the serials of the original task that were not deposited
	 * over to the split task.
	 */
	private void handleSerialSplit(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
		// Serials still on the original task that are absent from the posted SerialNumberDetails
		// move to oCurrentTask. When serials are required, root must carry
		// Inventory/SerialNumberDetails.
		boolean bIsTransfer = false;
		YFS_Shipment oShipment = oCurrentTask.getShipment();
		if (!YFCObject.isVoid(oShipment)) {
			bIsTransfer = oShipment.isTransfer();
		}
		boolean serialsRequired = WMSItemUtils.isSerialRequired(_oEnv,
			oCurrentTask.getNode_Key(),	oCurrentTask.getEnterprise_Key(), oCurrentTask
		.getItem_Id(), oCurrentTask.getUnit_Of_Measure(), "", "",
				getOperationForSerialCapture(oCurrentTask), oCurrentTask
		.getBuyer(), bIsTransfer);

		if (! serialsRequired) {
			//Serials are not required, nothing to split
			return;
		}

		YFCElement eInventory = root.getChildElement("Inventory");
		YFCElement eSerialDetails = eInventory
				.getChildElement("SerialNumberDetails");

		List serialList = new ArrayList();

		Iterator i = eSerialDetails.getChildren();
		while (i.hasNext()) {
			YFCElement eSerialDetail = (YFCElement) i.next();
			serialList.add(eSerialDetail.getAttribute("SerialNo"));
		}
		
		// Serials are looked up at the equipment location when the original task has one, since
		// the picked inventory sits there.
		YFS_Task oEquipTask = getCopy(oOriginalTask);
		if(! YFCObject.isVoid(oOriginalTask.getEquipment_Location_Id())){
		    WMSTaskUtil.setSource_Location(oEquipTask, getLocation(oOriginalTask.getEquipment_Location_Id(), oOriginalTask.getNode_Key()));
        }
		// Fills _oInventoryItemSerials, read below as serial number to YFS_Global_Serial_Num.
		loadSerialsForInventoryItem(oEquipTask);
		
		Iterator oIter = _oInventoryItemSerials.keySet().iterator();
	   while(oIter.hasNext()){
	       String sSerialNo = (String)oIter.next();
	       if(! serialList.contains(sSerialNo)){
	           YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num)_oInventoryItemSerials.get(sSerialNo);
	           // Only serials still assigned to the original task are reassigned, so serials
	           // already moved elsewhere are left alone.
	           if(YFCObject.equals(oSerial.getTask_Id(), oOriginalTask.getTask_Id())){
	               oSerial.setTask_Id(oCurrentTask.getTask_Id());
					oSerial.update();						
			  }
		}
    
	    }

        

	}

	private YFCDocument getSerialsForTask(String sTaskId){
		YFCDocument inDoc = YFCDocument.createDocument("Serial");
		YFCElement inElem = inDoc.getDocumentElement();

		inElem.setAttribute("TaskId", sTaskId);

		return INVFactory.getInstance().getGlobalSerialManager().getSerialList(_oEnv, inDoc);
	}

	private YFS_Global_Serial_Num getInventoryDetailsFromSerial(
			YFSContext oEnv, YFS_Task oTask, YFCElement serialElem, boolean bCreateSerial) {
		return INVFactory.getInstance().getGlobalSerialManager().getSerialNum(oEnv, serialElem, bCreateSerial);


	}

	/**
	 * Groups the posted serials into buckets by getKeyFromSerial. Every bucket except the last is
	 * split off into a new task, and the last bucket rewrites oTask and root in place. The map
	 * links each task to its input element; without inventory serial details it holds only oTask
	 * to root.
	 */
	private Map populateInventoryAttrForTaskFromSerial(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
		boolean bIsSerialized = false;		
		if (oTask.getItemDetails() != null) {
			bIsSerialized = YFCObject.equals(oTask.getItemDetails().getSerialized_Flag(),"Y");
		}
		Map taskObjectMap = new HashMap();
		taskObjectMap.put(oTask, root);
		YFCElement invElem = root.getChildElement("Inventory");
		if (YFCObject.isVoid(invElem)) {
			return taskObjectMap;
		}
		YFCElement serialDtlListElem = invElem.getChildElement("SerialNumberDetails");
		if (YFCObject.isVoid(serialDtlListElem)) {
			return taskObjectMap;
		}

		YFCElement oneSerialDtlElem = null;
		Iterator iSerialDtlList = serialDtlListElem.getChildren();
		YFS_Global_Serial_Num oSerial = null;
		String sKey = null;
		// LinkedHashMap keeps the order in which keys first appear, so the bucket that stays on
		// oTask is always the last new key in the input.
		Map serialObjectMap = new LinkedHashMap();
		List serialList = null;
		while (iSerialDtlList.hasNext()) {
			oneSerialDtlElem = (YFCElement)iSerialDtlList.next();
			if (YFCObject.isVoid(oneSerialDtlElem)) {
				continue;
			}
			if (YFCObject.isVoid(oneSerialDtlElem.getAttribute("SerialNo"))) {
				continue;
			}
			//Since we don't have organization code available in task itself,
			//adding it from here
			oneSerialDtlElem.setAttribute("OrganizationCode", oTask.getEnterprise_Key());
			oneSerialDtlElem.setAttribute("ItemID", oTask.getItem_Id());
			oneSerialDtlElem.setAttribute("ProductClass", oTask.getProduct_Class());
			oneSerialDtlElem.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
			// For serialized items the serial may be created; for non-serialized items an unknown
			// serial stops the whole call with WMS00085.
			oSerial= getInventoryDetailsFromSerial(oEnv, oTask, oneSerialDtlElem, bIsSerialized);
			if (YFCObject.isVoid(oSerial) && !bIsSerialized) {
				YFCException ex = new YFCException("WMS00085");
				ex.setAttribute("SerialNo", oneSerialDtlElem.getAttribute("SerialNo"));
				throw ex;
			}
			if(!YFCObject.isVoid(oSerial)) {
				sKey = getKeyFromSerial(oSerial);
				if (serialObjectMap.containsKey(sKey)) {
					serialList = (ArrayList)serialObjectMap.get(sKey);
					serialList.add(oSerial);
				}
				else {
					serialList = new ArrayList();
					serialList.add(oSerial);
					serialObjectMap.put(sKey, serialList);
				}
			}
		}
		YFCElement serialDtlElem = null;

		Iterator iSerialMap = serialObjectMap.keySet().iterator();
		while (iSerialMap.hasNext()) {

			//Creating new task/ updating current task for each of the key from serial
			//object map.
			serialList = (ArrayList)serialObjectMap.get(iSerialMap.next());
			// One unit per serial, so the bucket quantity is its serial count.
			int iQuantity = serialList.size();
			YFCElement newTaskElement = (YFCElement)root.cloneNode(true);
			YFCElement newTaskInvElement = newTaskElement.getChildElement("Inventory");
			serialDtlListElem = newTaskInvElement.getChildElement("SerialNumberDetails");

			//Removing serial details that are not in this bucket
			boolean bMatchingSerialFound = false;
			Iterator i = serialDtlListElem.getChildren();
			while (i.hasNext()) {
				serialDtlElem  = (YFCElement)i.next();
				Iterator j = serialList.iterator();
				while(j.hasNext()) {
					oSerial = (YFS_Global_Serial_Num)j.next();
					if (YFCObject.equals(oSerial.getSerial_No(), serialDtlElem.getAttribute("SerialNo"))) {
						bMatchingSerialFound = true;
						break;
					}
					else {
						bMatchingSerialFound = false;
					}
				}
				if (!bMatchingSerialFound) {
					i.remove();
					serialDtlListElem.removeChild(serialDtlElem);
				}
			}
			// The first serial stands for the whole bucket, since all of its serials share the
			// same key.
			oSerial = (YFS_Global_Serial_Num)serialList.get(0);
			if (!YFCObject.isVoid(oSerial.getTag_Number())) {
				YFS_Inventory_Tag oTag = INVFactory.getInstance().getInventoryUpdate().getTagRecordFromTagNo(
					oEnv, oSerial.getTag_Number(), oSerial.getInventory_Item_Key());
				YFCElement tagElem = oTag.basicGetXML(YFCDocument.createDocument());
				YFCElement invTagElem = newTaskInvElement.getChildElement("TagAttributes", true);
				invTagElem.setAttributes(tagElem.getAttributes());
				if (!YFCObject.isVoid(tagElem.getChildElement("Extn"))) {
					invTagElem.getChildElement("Extn", true).setAttributes(tagElem.getChildElement("Extn").getAttributes());
				}
			}
			if (!YFCObject.isVoid(oSerial.getShip_By_Date())) {
				newTaskInvElement.setAttribute("ShipByDate", oSerial.getShip_By_Date());
			}
			if(!YFCObject.isVoid(oSerial.getSegment())){
				newTaskInvElement.setAttribute("Segment", oSerial.getSegment());
			}
			if(!YFCObject.isVoid(oSerial.getSegment_Type())){
				newTaskInvElement.setAttribute("SegmentType", oSerial.getSegment_Type());
			}
			if(!YFCObject.isVoid(oSerial.getInventory_Status())){
				newTaskInvElement.setAttribute("InventoryStatus", oSerial.getInventory_Status());
			}
			if(!YFCObject.isVoid(oSerial.getTag_Number())){
				newTaskInvElement.setAttribute("TagNumber",oSerial.getTag_Number());
			}
			newTaskInvElement.setAttribute("Quantity", iQuantity);
			
			
			
			if (iSerialMap.hasNext()) {

				YFS_Task newTask = getCopy(oTask);
				// Over-picked quantity is folded in, e.g. 8 plus 2 over-picked gives 10. With a
				// 3-serial bucket, the copy is given 7 before the split.
				double taskQty = oTask.getQuantity() + oTask.getOver_Picked_Quantity();
				newTask.setQuantity(taskQty - iQuantity);
				
				newTask = splitTask(oTask, newTask, true);
				
				// Voice-executed split tasks are registered with their own element so they are
				// processed with it.
				if (newTask.isExecutedUsingVoice()) {
					WMSTaskCreationHelper.getInstance(_oEnv, newTask.getOrganization_Code()).addIntermediateTask(new WMSTaskCollectionAttributeHolder(newTask, newTaskElement));
				}
				
				newTaskElement.setAttribute("TaskKey", newTask.getTask_Key());
				newTaskElement.setAttribute("TaskId", newTask.getTask_Id());
				// oTask keeps the total less whatever quantity the split task ends up with.
				oTask.setQuantity(taskQty - newTask.getQuantity());				
				taskObjectMap.put(newTask, newTaskElement);
				cat.debug("newTask in if : " + newTask.getTask_Id() + "|" + newTaskElement);
				
			}
			else {
				// The last bucket overwrites the caller's root: attributes are merged and
				// inventory children are replaced, so root lists only this bucket's serials.
				invElem.setAttributes(newTaskInvElement.getAttributes());
				cat.debug("element inside populateInventoryAttrForTaskFromSerial" + invElem ) ;
				Iterator i1 = invElem.getChildren();
				while (i1.hasNext()) {
					YFCElement invChild = (YFCElement)i1.next();
					i1.remove();
					invElem.removeChild(invChild);
				}
				Iterator i2 = newTaskInvElement.getChildren();
				while (i2.hasNext()) {
					YFCElement invChild = (YFCElement)i2.next();
					invElem.importNode(invChild);
				}
				taskObjectMap.put(oTask, root);
				cat.debug("oTask in else : " + oTask.getTask_Id() + "|" + root);
			}
		}
		cat.debug("root element after populateInventoryAttrForTaskFromSerial : " + oTask.getTask_Id() + "|" + root);
		
	    return taskObjectMap;
	}

  /**
   * Nine inventory fields joined by pipes, with a trailing pipe. A null field becomes the text
   * "null" through string concatenation.
   */
  private String getKeyFromSerial(YFS_Global_Serial_Num oSerial) {

    return (oSerial.getInventory_Item_Key() + "|" + oSerial.getShipnode_Key() + "|"
        + oSerial.getLocation_Id() + "|" + oSerial.getLPN_No() + "|" + oSerial.getTag_Number()
        + "|" + oSerial.getInventory_Status() + "|" + oSerial.getSegment() + "|"
        + oSerial.getSegment_Type() + "|" + oSerial.getShip_By_Date() + "|");
  }

  /**
   * Runs the completion steps for each task in the map, using the XML element mapped to it as the
   * input. A SKIP exception records an audit against the current task's quantity and then returns
   * from the whole method, so later entries in the map are not processed.
   */
  private void registerTaskCompletionLoop(YFSContext oEnv, Map taskMap) {
    Iterator iTaskMap = taskMap.keySet().iterator();
    while (iTaskMap.hasNext()) {
      YFS_Task oTask = (YFS_Task) iTaskMap.next();
      YFCElement root = (YFCElement) taskMap.get(oTask);
      cat.debug("input to completion registerTaskCompletionLoop: " + root);
      if (_oExecException != null
          && YFCObject.equals(_oExecException.getException_Type(), "SKIP")) {
        setExecExcepAudit(WMSExecutionExceptionAuditHandler
            .registerExceptionAudit(oEnv, oTask, _oExecException));
        getExecExcepAudit().setException_Quantity(oTask.getQuantity());
        return;
      }
      // Locks on the source and target LPNs are taken before the input is read into the task, so
      // the validations below see locked LPNs.
      obtainLockOnSourceLPNandTargetLPN(oEnv, oTask, root);
      validateTargetLPN(oTask, root);

      prepareForDepositAfterPicking(oEnv, oTask, root);
      if (cat.isDebugEnabled()) {
        cat.debug("Read XML Complete");
      }

      // After this call oTask carries the input values, and the returned task is treated as the
      // state before the input; the comparisons below depend on that split.
      YFS_Task oOriginalTask = oTask.readXML(root);
      oTask.setAttribute("DetectFullLPNPick", root.getAttribute("DetectFullLPNPick"));
      if (YFCObject.equals((String) oTask.getAttribute("PaperBasedExecution"), "Y")) {
        oOriginalTask.setAttribute("PaperBasedExecution", "Y");
      }
      // The target location is reloaded only when the input changed it. The node key comes from
      // the pre-input task, so the location fields on oTask match the new id.
      if ((!YFCObject.isVoid(oTask.getTarget_Location_Id()))
          && (!YFCObject.equals(oTask.getTarget_Location_Id(), oOriginalTask
              .getTarget_Location_Id()))) {
        String sNode = oOriginalTask.getNode_Key();
        YFS_Location oCurrentDepositLocation = this.getLocation(oTask.getTarget_Location_Id(),
            sNode);
        WMSTaskUtil.setTarget_Location(oCurrentDepositLocation, oTask);
      }

      // Lock intent is registered for both versions, so the locks cover the target before and
      // after the input.
      _oLockManager.registerLockIntent(oTask);

      _oLockManager.registerLockIntent(oOriginalTask);
      checkForException(oTask, oOriginalTask, "REGISTER_COMPLETE", root);

      // An audit row starts only when checkForException set an execution exception for this task.
      if (_oExecException != null) {
        setExecExcepAudit(WMSExecutionExceptionAuditHandler.registerExceptionAudit(oEnv,
            oOriginalTask, _oExecException));
      }
      if (cat.isDebugEnabled()) {
        cat.debug("Validating Complete");
      }
      this.validateTaskRegisterOperations(oEnv, oOriginalTask, root, "REGISTER_COMPLETE");
      if (cat.isDebugEnabled()) {
        cat.debug("Mandating Complete");
      }
      this.mandatoryAttributesPassed(oOriginalTask, root, "REGISTER_COMPLETE");
      if (cat.isDebugEnabled()) {
        cat.debug("Prevent Field Complete");
      }
      this.validatePreventedFields(oEnv, oTask);
      if (cat.isDebugEnabled()) {
        cat.debug("moveTargetLPNToTargetLocation Complete");
      }
      this.moveTargetLPNToTargetLocation(oTask, false);

      if (cat.isDebugEnabled()) {
        cat.debug("Check For Override Complete");
      }

      this.checkForOverrides(oEnv, oTask, oOriginalTask, "REGISTER_COMPLETE", root);

      // HANDLING FOR SERIAL NUMBERS
      this.massageInputElementForSerials(oEnv, root, oTask);

      // Consolidated tasks deposit through their locked child task list and are forced to status
      // 2000. Other tasks settle any over-picked quantity before the deposition is registered.
      if (!YFCObject.equals(oOriginalTask.getIs_Consolidated_Task(), "Y")) {
        this.handleOverPickedQty(oTask, oOriginalTask);
        this.registerTaskDeposition(oTask, oOriginalTask, root);
      } else {
        this.handleConsolidatedTaskDeposit(oTask, lock(oOriginalTask.getConsolTaskList()), root);
        oTask.setTask_Status("2000");
      }
      // For paper-based execution, the audited original quantity comes from the input's
      // QuantityBeforeProgress attribute.
      if (this.getExecExcepAudit() != null
          && YFCObject.equals((Object) oTask.getAttribute("PaperBasedExecution"), "Y")) {
        this.getExecExcepAudit()
            .setOriginal_Quantity(root.getDoubleAttribute("QuantityBeforeProgress"));
      }
      WMSExecutionExceptionAuditHandler.recordExceptionAudit(oEnv, getExecExcepAudit(), oTask);
      // The audit is cleared after recording, so the next task in the loop cannot reuse it.
      setExecExcepAudit(null);
    }
  }

  /**
   * Nothing is checked when no target LPN is given or the task is being packed. Otherwise picking
   * into an outbound container fails with WMS00300.
   */
  private void validateTargetLPN(YFS_Task oTask, YFCElement root) {

    String sLPNNo = root.getAttribute("TargetLPNNo");
    String sLPNType = root.getAttribute("TargetLPNType");
    if (YFCObject.isVoid(sLPNNo)) {
      return;
    }
    if (WMSOutboundPickingTaskUtils.isBeingPacked(oTask)) {
      return;
    }

    if (isOutboundContainer(sLPNNo, sLPNType)) {
      YFCException ex = new YFCException("WMS00300");
      ex.setErrorDescription("Cannot Pick Inventory Into An Outbound Container");
      throw ex;
    }
  }

  /**
   * Reads the LPN through the context held in _oEnv, not one passed in. An LPN that is not found
   * counts as not outbound.
   */
  private boolean isOutboundContainer(String sLPNNo, String sLPNType) {
    YFS_LPN_Hdr oLPNHdr = WMSFactory.getInstance().getCache(_oEnv).getLPN(_oEnv, sLPNNo, sLPNType,
        false);
    if (oLPNHdr != null) {
      if (YFCObject.equals(oLPNHdr.getIs_Outbound_Container(), "Y")) {
        return true;
      }
    }
    return false;
  }

  private void populateTagNumberOnTagSerialElement(YFSContext oEnv, YFS_Item oItem,
      YFCElement tagSerialElem) {
    YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(oEnv);
    oTag.readXML(tagSerialElem);
    // The tag number is derived from the tag criteria read from the element and written back onto
    // the same element.
    String sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv, oTag,
        oItem);
    tagSerialElem.setAttribute("TagNumber", sTagNo);
  }

  /**
   * The location override is marked on a clone, so oTask keeps its own target. The user comes from
   * the input's AssignedToUserId, or else from the task.
   */
  private void validateTargetOverride(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
    if(YFCObject.isVoid(this.getContext())) {
      this.setContext(oEnv);
    }
    String sCurrentTarget = root.getAttribute("TargetLocationId");
    if ((!YFCObject.isVoid(sCurrentTarget))
        && (!YFCObject.equals(sCurrentTarget, oTask.getTarget_Location_Id()))) {

      YFS_Location oModTarLocn = getLocation(sCurrentTarget, oTask.getNode_Key());
      YFS_Task oNewTask = (YFS_Task) oTask.clone();
      String sUserId = !YFCObject.isVoid(root.getAttribute("AssignedToUserId")) ? root
          .getAttribute("AssignedToUserId") : oNewTask.getAssigned_To_User_Id();
      WMSTaskUtil.setTarget_Location(oModTarLocn, oNewTask);
      cat.debug("The user " + sUserId + " is being marked for the location override.");
      YFS_User_AisleCustomDBHome.getInstance().markUserPresence(oEnv, oNewTask, sUserId, "DEPOSIT",
          false);
    }
  }

  /**
   * Returns null when there is no target LPN or no matching tote, or when the tote's reference is
   * not a BatchNo.
   */
  public YFS_Batch getWaveBatchDetails(YFSContext oEnv, YFS_Task oTask) {
    String sTargetLPN = oTask.getTarget_LPN_No();
    if (YFCObject.isVoid(sTargetLPN)) {
      return null;
    }
    WMSInductToteManager oToteMngr = new WMSInductToteManager();
    YFS_Tote oTote = oToteMngr
        .getToteObjectFromToteId(oEnv, sTargetLPN, oTask.getOrganization_Code());
    YFS_Batch oBatch = null;
    if (!YFCObject.isNull(oTote)) {
      if (YFCObject.equals(oTote.getReference_Name(), "BatchNo")) {
        oBatch = YFS_BatchDBHome.getInstance().selectWithPK(oEnv,
            oTote.getReference_Key());
      }
    }
    return oBatch;
  }

  /**
   * Uses the parent's equipment location as the source only while inventory is allocated or
   * deallocated. The child's own source location is then always restored, even when the parent had
   * no equipment location.
   */
  protected void setEquipLocFromParentAndAllocate(YFS_Task oChildLPNTask,
      YFS_Task oCurrentParentTask, boolean bAllocate) {
    String sSourceLocation = oChildLPNTask.getSource_Location_Id();
    if (!YFCObject.isVoid(oCurrentParentTask.getEquipment_Location_Id())) {
      if (cat.isDebugEnabled()) {
        cat.debug("setting equip loc as source from parent to child"
            + oCurrentParentTask.getEquipment_Location_Id());
      }
      WMSTaskUtil.setSource_Location(oChildLPNTask, this.getLocation(
          oCurrentParentTask.getEquipment_Location_Id(), oChildLPNTask.getNode_Key()));
    }
    if (bAllocate) {
      allocateLocationInventory(oChildLPNTask);
    } else {
      deallocateLocationInventory(oChildLPNTask);
    }
    WMSTaskUtil.setSource_Location(oChildLPNTask,
        this.getLocation(sSourceLocation, oChildLPNTask.getNode_Key()));
  }

  private YFSContext getContext() {
    return _oEnv;
  }

  private void setContext(YFSContext env) {
    _oEnv = env;
  }

  /**
   * Attaches the task's serials to the input only for item-level tasks with a positive quantity,
   * and only when the input has no SerialNumberDetails yet. The task's organization code is passed
   * as the node for the item lookup.
   */
  private void massageInputElementForSerials(YFSContext oEnv, YFCElement root, YFS_Task oTask) {
    double dQty = oTask.getQuantity();
    if (!oTask.isItemLevel()) {
      return;
    }
    if (oTask.isItemLevel() && dQty <= 0) {
      return;
    }
    YFCElement invElement = root.getChildElement("Inventory");
    if (!(YFCObject.isVoid(invElement))) {
      if(!(YFCObject.isVoid(invElement.getChildElement("SerialNumberDetails")))){
        return;
      }
    }
    String sNode = oTask.getOrganization_Code();
    String sEnterpriseCode = oTask.getEnterprise_Key();
    String sItemId = oTask.getItem_Id();
    String sUOM = oTask.getUnit_Of_Measure();
    YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(oEnv, sNode, sEnterpriseCode,
        sItemId, sUOM, "", "");

    if (YFCObject.equals("Y", oItem.getSerialized_Flag())
        && (!YFCObject.equals("Y", oItem.getIs_Serial_Tracked()))) {
      // serialized but not serial tracked: attach the task's serials to the input
      YFCDocument serialListDoc = this.getSerialsForTask(oTask.getTask_Id());
      if (!YFCObject.isVoid(serialListDoc)) {
        // With no Inventory element in the input, one is built from the task's inventory
        // attributes, and void values are left off.
        if (YFCObject.isVoid(invElement)) {
          invElement = root.getChildElement("Inventory", true);
          Set invAttrNames = YFS_Task.getXMLAttributeNames("Inventory");
          Iterator i = invAttrNames.iterator();
          while (i.hasNext()) {
            String attrName = (String) i.next();
            Object ob = oTask.getAttrForXMLName(attrName);
            if (YFCObject.isVoid(ob))
              continue;
            if (ob instanceof YDate) {
              invElement.setAttribute(attrName, (YDate) ob);
            } else if (ob instanceof YTimestamp) {
              invElement.setAttribute(attrName, (YTimestamp) ob);
            } else if (ob instanceof YTime) {
              invElement.setAttribute(attrName, (YTime) ob);
            } else if (ob instanceof String) {
              invElement.setAttribute(attrName, (String) ob);
            } else if (ob instanceof Integer) {
              invElement.setAttribute(attrName, ((Integer) ob).intValue());
            } else if (ob instanceof Double) {
              invElement.setAttribute(attrName, ((Double) ob).doubleValue());
            } else if (ob instanceof Long) {
              invElement.setAttribute(attrName, ((Long) ob).longValue());
            } else if (ob instanceof YFCDate) {
              invElement.setAttribute(attrName, (YFCDate) ob);
            } else {
              invElement.setAttribute(attrName, (String) ob);
            }
          }
        }
        YFCElement serialListElem = invElement.getChildElement(
            "SerialNumberDetails", true);
        Iterator i = serialListDoc.getDocumentElement().getChildren();
        while (i.hasNext()) {
          YFCElement serialElem = (YFCElement) i.next();
          YFCElement taskSerialElem = serialListElem.createChild("SerialNumberDetail");
          // Each serial's attributes are copied as they are into a new SerialNumberDetail element.
          taskSerialElem.setAttributes(serialElem.getAttributes());
        }
        cat.debug("after appending serial list: "+ root);
      }
    }
  }

  /**
   * Constraints are removed only when the task type has a primary task reference and no task with
   * the same reference value is still in status 1100 or 1200. The count is limited to the task's
   * organization only when one is set.
   */
  public void checkAndRemoveAutoUserConstraints(YFSContext ctx, YFS_Task oTask) {
    YFS_Task_Type oTaskType = oTask.getTaskType();
    String primaryTaskReference, sColName, sColValue;
    if ((!YFCObject.isVoid(oTaskType)
        && (!YFCObject.isVoid(oTaskType.getPrimary_Task_Reference())))) {
      primaryTaskReference = oTaskType.getPrimary_Task_Reference();
      sColName = YFS_Auto_User_ConstraintsDBHome.getInstance()
          .getAttribute(primaryTaskReference).getColumnName();
      sColValue = (String) oTask.getValue(primaryTaskReference);
      cat.debug("Constraints found for primaryTaskReference $$ " + sColName
          + " and reference value $$ " + sColValue);
    } else {
      cat.debug("No auto constraints for task id $$" + oTask.getTask_Id());
      return;
    }
    PLTQueryBuilder builder = new PLTQueryBuilder();
    if (!YFCCommon.isVoid(oTask.getOrganization_Code())) {
      builder.appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code())
          .appendAND();
    }
    builder.appendString(sColName, "=", sColValue).appendAND();
    builder.appendStringForIN("TASK_STATUS", new String[] { "1100", "1200" });
    cat.debug("checkAndRemoveAutoUserConstraints whereClause : "
        + builder.getReadableWhereClause());
    int taskListSize = (YFS_TaskDBHome.getInstance()).countWithWhere(ctx, builder);
    if (taskListSize == 0) {
      String key = sColName + "|" + sColValue;
      this.deleteAutoUserConstraintsForPrimaryRef(ctx, oTask, key);
    }
  }

  /**
   * The key is split at the first pipe, so the column name must not contain one, while the value
   * may. Every active constraint for that value, task type and organization is deleted.
   */
  private void deleteAutoUserConstraintsForPrimaryRef(YFSContext env, YFS_Task oTask, String key) {
    cat.beginTimer("deleteAutoUserConstraints");
    String sColName;
    String sColValue;
    int indexOfSeperator = key.indexOf("|");
    sColName = key.substring(0, indexOfSeperator);
    sColValue = key.substring(indexOfSeperator + 1);
    cat.debug("sColName is: " + sColName + " and sColValue is: " + sColValue);
    PLTQueryBuilder builder = new PLTQueryBuilder();
    builder.appendString(sColName, "=", sColValue);
    builder.appendAND().appendString("ACTIVE_FLAG", "=", "Y");
    builder.appendAND().appendString("TASK_TYPE", "=",
        oTask.getTask_Type());
    builder.appendAND().appendString("ORGANIZATION_CODE", "=",
        oTask.getOrganization_Code());
    cat.debug("Query for auto user: $$ " + builder.getReadableWhereClause());
    List constList = YFS_Auto_User_ConstraintsDBHome.getInstance().listWithWhere(env, builder,
        Integer.MAX_VALUE);
    Iterator j = constList.iterator();
    while (j.hasNext()) {
      YFS_Auto_User_Constraints oConstraint = (YFS_Auto_User_Constraints) j.next();
      oConstraint.delete();
    }
    cat.endTimer("deleteAutoUserConstraints");
  }

  /**
   * True for task statuses 1100, 1200 and 1400 only.
   */
  public boolean isPaperBased(YFS_Task oTask) {
    boolean isPaperBased = YFCObject.equals(oTask.getTask_Status(), "1100")
        || YFCObject.equals(oTask.getTask_Status(), "1400")
        || YFCObject.equals(oTask.getTask_Status(), "1200");
    return isPaperBased;
  }
	
	 
}
