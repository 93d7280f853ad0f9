package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.task.WMSExecutionExceptionAuditHandler;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);

	YFSContext _oEnv = null;

	WMSExecutionLockManger _oLockManager = null;

	private boolean _bTaskHasException = false;

	private YFS_Execution_Exception _oExecException = null;
	
	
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
}
