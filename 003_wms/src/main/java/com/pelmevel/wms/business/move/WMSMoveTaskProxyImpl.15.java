package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbclasses.YFS_Execution_ExceptionDBHome;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Map;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);

	// Maps an operation to the exception types it allows
	private static Map exceptionFieldsMap = new HashMap();

	WMSAllocationManager oAllocationMgr = null;
	YFSContext _oEnv = null;

	private boolean _bTaskHasException = false;

	private YFS_Execution_Exception _oExecException = null;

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

}
