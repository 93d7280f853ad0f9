package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSGlobalSerialManager;
import com.pelmevel.wms.business.picking.WMSOutboundPickingTaskUtils;
import com.pelmevel.wms.business.task.WMSGetNextDepositLocationManager;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);

	YFSContext _oEnv = null;

	Map _oInventoryItemSerials = null;

	Map _oSerialsPassed = null;


	private void validateSerialNumber(YFS_Task oTask, YFCElement eSerial, boolean serialValidationRequired) {
		// The serial map is filled lazily and only when empty, so an item with no serials in stock
		// is reloaded on every call. Both maps must be assigned before this runs, as the fields
		// start as null.
		if (_oInventoryItemSerials.size() == 0) {
			loadSerialsForInventoryItem(oTask);
		}
		String sSerialNumber = eSerial.getAttribute("SerialNo");
		if (!YFCObject.isNull(oTask.getSerial_No()) && serialValidationRequired) {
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
}
