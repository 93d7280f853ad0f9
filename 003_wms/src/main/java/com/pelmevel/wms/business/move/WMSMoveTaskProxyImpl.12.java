package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.task.WMSTaskExecutionHelper;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSMoveTaskProxyImpl  extends WMSTaskProxyImpl  {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);
	
	WMSAllocationManager oAllocationMgr = null;
	
	YFSContext _oEnv = null;
			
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
		
}
