package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.movecommon.WMSGetAlternatePickLocation;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.task.WMSApplicationProxySuperImpl;
import com.pelmevel.wms.business.task.WMSIncludeInBatch;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a move task, covering completion, short picks with task splits, execution exceptions,
 * alternate pick locations and serial capture.
 */
public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSMoveTaskProxyImpl.class);

	YFSContext _oEnv = null;

	private boolean _bTaskHasException = false;

	private YFS_Execution_Exception _oExecException = null;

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

	

}
