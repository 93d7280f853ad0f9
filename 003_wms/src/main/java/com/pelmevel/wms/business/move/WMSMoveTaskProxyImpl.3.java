package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbclasses.YFS_Wave_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.obpcommon.WMSWaveAuditHandler;
import com.pelmevel.wms.business.picking.WMSShipmentManagerImpl;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.wms.business.task.WMSExecutionExceptionAuditHandler;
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
import java.util.List;
import java.util.Map;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);
	private static Map exceptionFieldsMap = new HashMap();
	private static Map preventedFieldsMap;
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

	YCPTaskManagerInterface oTaskMgrImpl = null;
	YFSContext _oEnv = null;
	WMSExecutionLockManger _oLockManager = null;

	private YFS_Execution_Exception _oExecException = null;
	private boolean ignoreInventoryCheckAtSource = false;
	private boolean _HasOverrides = false;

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

}
