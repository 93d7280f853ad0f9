package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.picking.WMSShipmentManagerImpl;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.YSCOrganizationUtils;
import java.util.Iterator;
import java.util.List;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSMoveTaskProxyImpl.class);
	YCPTaskManagerInterface oTaskMgrImpl = null;
	YFSContext _oEnv = null;
	YSCOrganizationUtils _orgUtil = null;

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
}
