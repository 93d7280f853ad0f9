package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSTaskCollectionAttributeHolder;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.picking.WMSShipmentManagerImpl;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);
 	YCPTaskManagerInterface oTaskMgrImpl = null;

	YFSContext _oEnv = null;

	Map _oInventoryItemSerials = null;
	
	private YFS_Execution_Exception _oExecException =null;
	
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
	
}
