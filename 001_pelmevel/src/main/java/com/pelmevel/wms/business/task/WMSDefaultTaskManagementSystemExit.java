/*
 * Implements the default task system exit, which decides which modifications a task allows by
 * looking up its status in a map of modification type to permitted statuses that the subclass
 * supplies through getMap, with a few fixed overrides checked first. That same check drives batch
 * inclusion and removal and the AllowedModifications list added to output. verifyOutputXML
 * enriches the output from the template with item details, serialized and tag-control flags, LPN
 * attributes and inventory tag attributes. Other methods build the where and order-by clauses for
 * batch creation, cascade predecessor cancel and complete to successors, and validate the assigned
 * user through data-security zones and task types.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Task_Type;
import com.pelmevel.shared.dbi.YFS_User_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This abstract class should be extended by other task system exits.
 * This class provides standard default implementation for some of the 
 * task system exit methods.
 */
public abstract class WMSDefaultTaskManagementSystemExit  implements YCPTaskSystemExitInterface{
	/**
	 * Static so that the static doZoneConstraintsMeet can log through it as well.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDefaultTaskManagementSystemExit.class);

	/**
	 * Derived class shall implement this method to return a map of modification 
	 * types to the task statuses in which each modification is permitted.
	 */
	public abstract Map getMap(YFSContext oEnv) ;
	
	/**
	 * This method just verifies if the prescribed action can be performed 
	 * against the specified task.
	 * 
	 * @param sModificationType The modification type.
	 * @param oTask TaskObject that represents the given task
	 * @return true, is modification is allowed, false otherwise.
	 */
	@Override
	public boolean isModificationAllowed(YFSContext oEnv, String sModificationType, YFS_Task oTask) {
		// This check is here because Register Process has to be handled differently
		// For any other status we do not want to register, hence the check for the status.
		if(YFCCommon.equals(sModificationType, "REGISTER_COMPLETE") && 
				YFCCommon.equals(oTask.getTask_Status(), "1400") 
				&& !YFCCommon.equals(oTask.getException_Hold(), "Y")){
			// REGISTER_COMPLETE is granted here for status 1400 without exception hold, without
			// consulting the map; any other status falls through to the map lookup below.
			return true;
		}

		// CANCEL_QUANTITY is granted for any status and regardless of the map, as long as the
		// task's action is not CANCEL.
		if(YFCCommon.equals(sModificationType, "CANCEL_QUANTITY") 
				&& !YFCCommon.equals(oTask.getAction(),"CANCEL")){
			return true;
		}
		// For LPN, a change of SourceLPNNo whose old value was void throws at once. A change from
		// an existing value goes on to the status check like any other type.
		if(YFCCommon.equals(sModificationType, "LPN")) {
			if(oTask.hasAttributeChanged( "", "SourceLPNNo") ) {
				String sOldValue = (String)oTask.getOldValue("SourceLPNNo");
				if(YFCCommon.isVoid(sOldValue)){
					throw new YFCException("LPN can not be changed");
				}
			}
		}
		cat.debug("Class Name:"  +  this.getClass().getName());
		// getMap is called on every check, so its cost repeats for each modification type that
		// appendAllowedModificationElement tests.
		Map modificationTypeMap = this.getMap(oEnv);
		cat.debug("Map:"  + modificationTypeMap);
		Set modificationTypeSet = modificationTypeMap.keySet();
		String[] allowedStatus = null;
		// Scans every key for one equal to the requested type and casts its value to String[]; a
		// value of another type throws ClassCastException. A missing key leaves allowedStatus
		// null.
		for(Iterator i = modificationTypeSet.iterator(); i.hasNext();){
			String temp = (String)i.next();
			if(!YFCCommon.equals(temp, sModificationType)){
				continue;
			}
			else{		
				cat.debug("Modification Type:"  +  sModificationType + ":Vale:" + modificationTypeMap.get(sModificationType));
				allowedStatus =  (String [])(String [])modificationTypeMap.get(sModificationType);
			}
		}
		
		// No map entry means not allowed. Example: with map {CANCEL -> [1100, 1400]} and task
		// status 1400, type CANCEL returns true and type MOVE returns false.
		if(allowedStatus ==null) {
			return false;
		}
		if(allowedStatus !=null) {
			List allowedList = Arrays.asList(allowedStatus);
			return isAllowed(oEnv, sModificationType, oTask, allowedList);
		}
		return false;
	} 
	
    /**
     * The template is adjusted before use and the output after all appenders have run. The three
     * appenders run in this order and only when a template is given.
     */
    public void verifyOutputXML(YFSContext oEnv,YFS_Task oTask,YFCElement eRoot,YFCElement eTemplate){
    	WMSLPNTypeHelper.getInstance().massageTemplateElement(oEnv, eTemplate);
    	if(eTemplate != null) {
    		appendAllowedModificationElement(oEnv, oTask, eRoot, eTemplate);
    		appendItemDetails(oEnv, oTask, eRoot, eTemplate);
    		appendInventoryTagDetails(oEnv, oTask, eRoot, eTemplate);
    	}
    	WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, eRoot);
    }
    
	/**
	 * Reason code and text are copied only when the predecessor has them, so the successor keeps
	 * its own values otherwise; the successor is cancelled afterwards in either case.
	 */
	public void afterPredecessorTaskCancel(YFSContext oEnv,YFS_Task oPreTask,YFS_Task oSuccessorTask){
		if(!YFCUtils.isVoid(oPreTask.getReason_Code()))
			oSuccessorTask.setReason_Code(oPreTask.getReason_Code());
		if(!YFCUtils.isVoid(oPreTask.getReason_Text()))
			oSuccessorTask.setReason_Text(oPreTask.getReason_Text());
		oSuccessorTask.cancelTaskWithProxy();
	}

	/**
	 * Clears the dependency hold so the successor can become active, and marks the change as
	 * internal before the status is recomputed.
	 */
	public void afterPredecessorTaskComplete(YFSContext oEnv,YFS_Task oPreTask,YFS_Task oSuccessorTask){
		/** Activate this task, if needed **/
		oSuccessorTask.setDependency_Hold("N");
		oSuccessorTask.setInternal_App("Y");		
		
		YFS_Task_Type taskType = oSuccessorTask.getTaskType();

        String sTaskStatus="";
        // A task type whose Hold_Task_On_Creation is R forces the successor into status 1400. Any
        // other value leaves sTaskStatus empty, so the status is derived by
        // determineTaskStatusExcludeDraft.
        if ( YFCObject.equals(taskType.getHold_Task_On_Creation(),"R")) {
        	if (cat.isDebugEnabled() ) cat.debug ("Holding next step task: " + oSuccessorTask.getTask_Id() + " as location "+ oSuccessorTask.getTarget_Location_Id() + " is capacity tracked");
        	sTaskStatus="1400";
        	}
        if (YFCObject.isVoid(sTaskStatus))
          	    sTaskStatus=oSuccessorTask.determineTaskStatusExcludeDraft();
        oSuccessorTask.changeStatus(sTaskStatus);	
	}	
	
	/**
	 * Purge is refused only when all three hold: no productivity key, the task type has a
	 * productivity type, and the task is not cancelled. A cancelled task is purgeable even without
	 * a productivity key.
	 */
	public boolean verifyTaskCanBePurged(YFSContext oEnv,YFS_Task oTask){
        if (YFCUtils.isVoid(oTask.getProductivity_Key()) 
        		&& !YFCUtils.isVoid(oTask.getTaskType().getProductivity_Type()) 
        		&& !oTask.isTaskInCanceledStatus())
           return false;
        return true;
	}

	/**
	 * Empty hook, so by default every task passes creation validation; subclasses override it to
	 * add checks.
	 */
	public void validateCreateTask(YFSContext oEnv,YFS_Task oTask){
	}
	
	
	
	@Override
	public boolean canTaskBeIncludedInBatch(YFSContext oEnv,YFS_Task otask,YFS_Batch oBatch, List userZoneList){
		// The task must first allow CREATE_BATCH. In status 1400, a dependency hold, or an
		// exception hold on a type without Hold_Task_On_Creation Y, returns false at once;
		// otherwise only a batch hold makes it eligible. Example: status 1400, exception hold Y,
		// hold on creation Y, batch hold Y gives true.
		boolean bStatusCheck = false;
		if(this.isModificationAllowed(oEnv, "CREATE_BATCH", otask)) {
			if(YFCCommon.equals(otask.getTask_Status(), "1400")) {
				YFS_Task_Type oTaskType = otask.getTaskType();
				boolean bHoldTaskOnCreation = false;
				if(!YFCObject.isVoid(oTaskType) && YFCObject.equals(oTaskType.getHold_Task_On_Creation(),"Y")) {
					bHoldTaskOnCreation = true;
				}
				if((YFCCommon.equals(otask.getException_Hold(), "Y")&& !bHoldTaskOnCreation)
						   || YFCCommon.equals(otask.getDependency_Hold(), "Y")) {
				   return false;
				}
				else if(YFCCommon.equals(otask.getBatch_Hold(), "Y")){
					bStatusCheck= true;
				}
			}
			else{
				bStatusCheck =  true;
			}
		}
		else {
			bStatusCheck  = false;
		}
		// When a non-empty zone list is passed, the result is the zone check alone and
		// bStatusCheck is not consulted.
		if(userZoneList !=null && userZoneList.size() > 0){
			if(!doZoneConstraintsMeet(oEnv,otask,userZoneList)){
				return false;
			}
			else return true;
		}
		cat.debug("UserZoneList NULL. Returning...:"   + bStatusCheck);
		return bStatusCheck;
	
	
	}
	

	/**
	 * Mirrors the inclusion rule but without the hold-on-creation exemption and without zone
	 * checks. A 1400 task with no hold of any kind reaches the final false.
	 */
	public boolean canTaskBeRemovedFromBatch(YFSContext oEnv,YFS_Task oTask,YFS_Batch oBatch){
		if(this.isModificationAllowed(oEnv, "CREATE_BATCH", oTask)) {
			if(!YFCCommon.equals(oTask.getTask_Status(), "1400")) {
				return true;
			}
			else if(YFCCommon.equals(oTask.getException_Hold(), "Y")
				   || YFCCommon.equals(oTask.getDependency_Hold(), "Y")) {
					return false;
			}
			else if(YFCCommon.equals(oTask.getBatch_Hold(), "Y")){ 
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a Task element from the optional reference element, task type, organization,
	 * IsSummaryTask N and a blank BatchNo, then turns it into a where clause with the batch order
	 * appended.
	 */
	public  String  getWhereClauseToCreateBatch(YFSContext oEnv ,YFS_Task_Type oTaskType ,YFS_Batch_Rule oBatchRule,YFCElement eReference){
		YFCDocument whereDoc  =  YFCDocument.createDocument("Task");
		YFCElement eWhere = whereDoc.getDocumentElement();
		if(eReference!=null) eWhere.importNode(eReference);
		String sTaskType=oTaskType.getTask_Type();
		eWhere.getChildElement("TaskReferences");
		eWhere.setAttribute("TaskType",sTaskType);
		eWhere.setAttribute("OrganizationCode", oTaskType.getOrganization_Code());
		eWhere.setAttribute("IsSummaryTask", "N");
		// A single space is the BatchNo value the batch query treats as unbatched, matching the
		// BATCH_NO=' ' condition in getBatchQuery.
		eWhere.setAttribute("BatchNo"," ");
		PLTQueryBuilder sWhereBuilder =  getBatchQuery(eWhere);		
		String sOrderBy = getOrderByClauseToCreateBatch(oBatchRule);
		if(! YFCCommon.isVoid(sOrderBy)) {
			sWhereBuilder.appendOrderBy(sOrderBy);
		}
		sWhereBuilder.disablePreparedStatement();
		return  sWhereBuilder.getWhereClause();			
	}
		
	
	/**
	 * Adds fixed conditions to the clause derived from the element: status 1100 or 1400, the
	 * default where conditions, and a blank batch number.
	 */
	PLTQueryBuilder getBatchQuery(YFCElement eWhere){
		PLTQueryBuilder sWhereBuilder = YFS_TaskDBHome.getInstance().getWhereClausePS(eWhere);	
		sWhereBuilder.appendAND().append("YFS_TASK.TASK_STATUS in ('1100','1400')");
		sWhereBuilder.appendWhereByDefault();
		sWhereBuilder.appendAND().append("YFS_TASK.BATCH_NO=' '");
		return sWhereBuilder;
		
	}
	
	/**
	 * Example: with do-not-split column A and batch reference column B, the result is "
	 * YFS_TASK.A,YFS_TASK.B, YFS_TASK.SOURCE_SORT_SEQUENCE , YFS_TASK.QUANTITY DESC". When B
	 * equals A it is listed once, and with neither it starts at SOURCE_SORT_SEQUENCE.
	 */
	public String getOrderByClauseToCreateBatch(YFS_Batch_Rule oBatchRule){
		StringBuffer sOrderBy = new StringBuffer();
		sOrderBy.append(" ");
    	String doNotSplit="";
    	String batchReference="";

    	if(oBatchRule!=null){
    		// An attribute name the task DB home does not know is ignored rather than failing, so
    		// a misconfigured rule falls back to the default order.
    		if(!YFCCommon.isVoid(oBatchRule.getDo_Not_Split_Attribute ()) && YFS_TaskDBHome.getInstance().getAttribute(oBatchRule.getDo_Not_Split_Attribute ()) != null) {
    		    String doNotSplitAttribute = oBatchRule.getDo_Not_Split_Attribute ();
    			doNotSplit = YFS_TaskDBHome.getInstance().getAttribute(doNotSplitAttribute).getColumnName();
    		}	
    		if(!YFCCommon.isVoid(oBatchRule.getPrimary_Batch_Reference()) && YFS_TaskDBHome.getInstance().getAttribute(oBatchRule.getPrimary_Batch_Reference()) != null) {
    			batchReference  = YFS_TaskDBHome.getInstance().getAttribute(oBatchRule.getPrimary_Batch_Reference()).getColumnName();
    		}
    	}
		if(!YFCCommon.isVoid(doNotSplit)) {
			sOrderBy.append(" YFS_TASK.").append(doNotSplit);
		}
		if(!YFCCommon.isVoid(batchReference) && !YFCCommon.equals(batchReference,doNotSplit)) {
			if(!YFCCommon.isVoid(doNotSplit)) {
			   sOrderBy.append(",YFS_TASK.");
			   sOrderBy.append(batchReference);
			}
			else {
				sOrderBy.append(" YFS_TASK."); 
				sOrderBy.append(batchReference);
			}
		}
		// The trailing comma is needed only when a rule column was written, so that
		// SOURCE_SORT_SEQUENCE follows it as a separate sort key.
		if(!YFCCommon.isVoid(doNotSplit) || !YFCCommon.isVoid(batchReference)) {
			sOrderBy.append(",");
		}

		sOrderBy.append(" YFS_TASK.SOURCE_SORT_SEQUENCE ");
		sOrderBy.append(", YFS_TASK.QUANTITY DESC");
		cat.debug("OrderBy:"  +  sOrderBy); 
		return sOrderBy.toString();
	}
	

    
	/**
	 * Adds one Modification child per map key that isModificationAllowed accepts for this task,
	 * and only when the template asks for AllowedModifications. Because it calls
	 * isModificationAllowed, the LPN check there can throw during output building too.
	 */
	private void appendAllowedModificationElement(YFSContext oEnv,YFS_Task oTask,YFCElement eRoot,YFCElement eTemplate) {

		YFCElement eAllowed = eTemplate.getChildElement("AllowedModifications");
		if(eAllowed == null){
			return;
		}
		Map modificationTypeMap = this.getMap(oEnv);
		Set modificationTypeSet = modificationTypeMap.keySet();
		YFCElement ele = eRoot.createChild("AllowedModifications");
		for(Iterator i  = modificationTypeSet.iterator();i.hasNext();) {
			String sModificationType = (String)i.next();
			if(sModificationType!=null) {
        		if(isModificationAllowed(oEnv, sModificationType, oTask)) {
        			YFCElement eMod = ele.createChild("Modification");
        			eMod.setAttribute("ModificationType", sModificationType);
        		}
			}
		}
	
	}
	
	/**
	 * Linear search of the allowed statuses for the task's current status; an empty list yields
	 * false.
	 */
	private boolean isAllowed(YFSContext oEnv,String sModificationType,YFS_Task oTask, List allowedList) {
		for( Iterator j = allowedList.iterator(); j.hasNext(); ) {
			String sStatus =(String)j.next();
			if(YFCCommon.equals(sStatus, oTask.getTask_Status())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Expects root to already carry an Inventory child whenever the template has one. Item details
	 * are fetched when the template wants the Item element or either flag, but imported into the
	 * output only when the Item element is requested.
	 */
	public void appendItemDetails(YFSContext oEnv,YFS_Task oTask,YFCElement root,YFCElement template){
		YFCElement itemDetails = null;
		if(template!=null){
			YFCElement eTemplateInventory = template.getChildElement("Inventory");
			YFCElement eInventory = root.getChildElement("Inventory");
			if(eTemplateInventory!=null){
				YFCElement eTemplateItem = eTemplateInventory.getChildElement("Item");
				if(eTemplateItem!=null || eTemplateInventory.hasAttribute("SerializedFlag") || eTemplateInventory.hasAttribute("TagControlFlag") ) {
					itemDetails = getNodeItemDetails(oEnv, oTask, eTemplateItem);
					if(itemDetails!=null){
						if(eTemplateItem!=null){
							eInventory.importNode(itemDetails);
						}
					}
					else{
						cat.debug("$$$$$$$$$ ITEM MANAGER Returned NULLLLLLLLLLLLLL");
					}
				}
				// Runs even when no item details were fetched, in which case the flags fall back
				// to their defaults in the helpers below.
				setItemAttributeFlags(oEnv, oTask, eTemplateInventory, eInventory, itemDetails);
				if(eTemplateInventory.hasAttribute("SourceLPNNo")) {
					eInventory.setAttribute("SourceLPNNo", oTask.getSource_LPN_No());
				}
				if(eTemplateInventory.hasAttribute("SourceLPNType")) {
					eInventory.setAttribute("SourceLPNType", oTask.getSource_LPN_Type());
				}
				if(eTemplateInventory.hasAttribute("TargetLPNNo")) {
					eInventory.setAttribute("TargetLPNNo", oTask.getTarget_LPN_No());
				}
				if(eTemplateInventory.hasAttribute("TargetLPNType")) {
					eInventory.setAttribute("TargetLPNType", oTask.getTarget_LPN_Type());
				}
			}
		}
	}
	

	
    /**
     * Returns null without any lookup when the task has no item id or enterprise key; callers
     * treat null as no item details.
     */
    public YFCElement getNodeItemDetails(YFSContext oEnv,YFS_Task oTask,YFCElement eTemplateItem)
    {
        if (YFCCommon.isVoid(oTask.getItem_Id()))
            return null;
        if (YFCCommon.isVoid(oTask.getEnterprise_Key()))
            return null;
        YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory(); 
        if(oItemMgr==null) { 
        	cat.debug("Could not create Item Manager");
        }
        YFCDocument inDoc = YFCDocument.createDocument("Item");
        YFCElement root = inDoc.getDocumentElement();
        root.setAttribute("Node",oTask.getNode_Key());
        root.setAttribute("ItemID",oTask.getItem_Id());
        root.setAttribute("UnitOfMeasure",oTask.getUnit_Of_Measure());
        root.setAttribute("OrganizationCode",oTask.getEnterprise_Key());
        root.setAttribute("LocationId",oTask.getSource_Location_Id());
        
        // Registering the item template under the API name shapes the item lookup output, so only
        // the requested Item attributes come back.
        if(!YFCObject.isVoid(eTemplateItem)){
        YFCDocument templateDoc = YCPUtils.getNewDocumentFor(eTemplateItem);
		oEnv.setApiTemplate("getNodeItemDetails",templateDoc.getDocument());
        }
		
	    // Call Factory to fetch Item Details
	    YFCDocument oOutDoc = oItemMgr.getNodeItemDetails(oEnv, inDoc);       
	    return oOutDoc.getDocumentElement();

    }
   
    /**
     * Adds TagAttributes under Inventory only when the template asks for them, creating the
     * Inventory child if it is missing. A task without tag number or item id gets an empty
     * TagAttributes element.
     */
    public void appendInventoryTagDetails(YFSContext oEnv,YFS_Task oTask,YFCElement root,YFCElement template)
    {
    	if(template!=null){
			YFCElement eTemplateInventory = template.getChildElement("Inventory");
			if(eTemplateInventory!=null){
				YFCElement eTemplateTag = eTemplateInventory.getChildElement("TagAttributes");
				if(eTemplateTag!=null){
					YFCElement eInventory = root.getChildElement("Inventory",true);

        			if(YFCCommon.isVoid(oTask.getTag_Number()) || YFCCommon.isVoid(oTask.getItem_Id()))
            			{
						eInventory.createChild("TagAttributes");
            				return;
            			}        	
                
            			// Values already on the output take precedence over the task's own values
            			// and are written back onto Inventory, because that element is the input
            			// to the inventory item lookup below.
            			String sEnterpriseCode = (!YFCObject.isVoid(root.getAttribute("EnterpriseKey")))?root.getAttribute("EnterpriseKey"):oTask.getEnterprise_Key();        
            			String sItemID = (!YFCObject.isVoid(eInventory.getAttribute("ItemId")))?eInventory.getAttribute("ItemId"):oTask.getItem_Id();        
            			String sUOM= (!YFCObject.isVoid(eInventory.getAttribute("UnitOfMeasure")))?eInventory.getAttribute("UnitOfMeasure"):oTask.getUnit_Of_Measure();
            			String sProductClass= (!YFCObject.isVoid(eInventory.getAttribute("ProductClass")))?eInventory.getAttribute("ProductClass"):oTask.getProduct_Class();
            			WMSInventoryBridge oBridge = new WMSInventoryBridge();        
            
            			eInventory.setAttribute("EnterpriseCode", sEnterpriseCode);
            			eInventory.setAttribute("ItemID", sItemID);
            			eInventory.setAttribute("UnitOfMeasure",sUOM);
            			eInventory.setAttribute("ProductClass", sProductClass); 
            			if(cat.isDebugEnabled())cat.debug("eInventory : "+eInventory.toString());
            			YFS_Inventory_Item oInvItem = oBridge.getInventoryItem(oEnv, eInventory);
            			if(oInvItem != null)
            			{
                			// Get the list of consumable item keys and find tag number based on those keys
                			List oInvItemKeys = WMSItemUtils.deriveInvItemKeyConsideringConsumables(oEnv,oInvItem.getOrganization_Code(), oInvItem.getInventory_Item_Key(),sProductClass);
                
                			YFS_Inventory_Tag oInventoryTag = null;
                
                			// Exactly one key allows a direct tag lookup by item key. A list of
                			// any other size, including an empty one, goes to the list-based
                			// lookup.
                			if(oInvItemKeys.size() == 1)
                			{		
                				oInventoryTag = 
                                    INVFactory.getInstance().getInventoryUpdate(oEnv, oInvItem.getOrganization_Code()).getTagRecordFromTagNo(oEnv, oTask.getTag_Number(), oInvItem.getInventory_Item_Key());
                			}       		
                			else // consumables try with a list
                			{      
                				oInventoryTag = WMSItemUtils.getInventoryTag(oEnv, oTask.getTag_Number(),oInvItemKeys);
                			}                
                			if(oInventoryTag != null) {
                        		// Builds the tag XML in root's document, shaped by the template's
                        		// TagAttributes element, so it can be appended directly.
                        		YFCElement eInventoryTag = oInventoryTag.getXML(
                        											root.getOwnerDocument() ,
                        											eTemplateTag,
                        											"TagAttributes"
                                								);
                				eInventory.appendChild(eInventoryTag);
                			}
                
            			}
				}        	
			}
    	}
		
    }
    
		/**
		 * SerializedFlag is Y only when the item says Y; the node's serial tracking value is then
		 * written, so the node can still turn it off. TagControlFlag is copied from the item's
		 * InventoryParameters.
		 */
		private void setItemAttributeFlags(YFSContext oEnv,
			YFS_Task oTask,
			YFCElement eTemplateInventory,
			YFCElement eInventory,
			YFCElement eItem) {
		cat.debug("Template:" + eTemplateInventory.getString());
		cat.debug("SerializedFlag literal:SerializedFlag:Value:" + eTemplateInventory.hasAttribute("SerializedFlag"));
		cat.debug("Tag literal:TagControlFlag:Value:" + eTemplateInventory.hasAttribute("TagControlFlag"));
		if(eTemplateInventory.hasAttribute("SerializedFlag")) {
			String sItemSerializedFlag = getItemSerializedFlag(eTemplateInventory, eInventory, eItem);
			if(!YFCCommon.equals(sItemSerializedFlag,"Y")) {
				eInventory.setAttribute("SerializedFlag", "N");
			}
			else {
				String sNodeFlag = YCPFactory.getInstance().getShipNode(oEnv, oTask.getNode_Key()).getSerial_Tracking();
				eInventory.setAttribute("SerializedFlag", sNodeFlag);
			}
		}
		if(eTemplateInventory.hasAttribute("TagControlFlag")) {
			String sItemTagFlag = getItemTagControlFlag(eTemplateInventory, eInventory, eItem);
			eInventory.setAttribute("TagControlFlag", sItemTagFlag);
		}

	}

	/**
	 * Null here, either with no item details or no PrimaryInformation, makes the caller write N.
	 */
	private String getItemSerializedFlag(YFCElement eTemplateInventory, YFCElement eInventory, YFCElement eItem) {
		String sItemFlag = null;
		if(eItem == null){
			return null;
		}
		YFCElement ePrimary = eItem.getChildElement("PrimaryInformation");
		if(ePrimary!=null) {
			sItemFlag = ePrimary.getAttribute("SerializedFlag");
		}
		return sItemFlag;
	}

	/**
	 * N is the default only when there are no item details. With an InventoryParameters child, its
	 * attribute is returned as is, even when empty.
	 */
	private String getItemTagControlFlag(YFCElement eTemplateInventory, YFCElement eInventory, YFCElement eItem) {
		String sItemFlag = "N";
		if(eItem == null){
			return sItemFlag ;
		}
		YFCElement ePrimary = eItem.getChildElement("InventoryParameters");
		if(ePrimary!=null) {
			sItemFlag = ePrimary.getAttribute("TagControlFlag");
		}
		return sItemFlag;
	}	
    
	/**
	 * Summary and unassigned tasks are skipped. A changed assignee must pass the security check
	 * (YCP0171) even when it is the caller. Any other assignee must exist (YCP0084) and must not
	 * be logged in (YCP0142).
	 */
	public  void validateUser(YFSContext oEnv,YFS_Task oTask){
		cat.debug("Assigned:"  + oTask.getAssigned_To_User_Id());
		cat.debug("Context:"   + oEnv.getUserId());
		if(isSummaryTask(oTask)) {
			return;
		}
		if(YFCCommon.isVoid(oTask.getAssigned_To_User_Id())) {
			return;
		} 
		if(oTask.hasAttributeChanged( "", "AssignedToUserId")&&(!canUserPerformTask(oEnv, oTask))){
			throw new YFCException("YCP0171");
		}
		if(YFCCommon.equals(oTask.getAssigned_To_User_Id(),oEnv.getUserId())) {
			return;
		}
		YFS_User oUser = YCPFactory.getInstance().getUser(oEnv,oTask.getAssigned_To_User_Id(), null);
		if(oUser==null) {
			YFCException ex  =  new YFCException("YCP0084");
			ex.setAttribute("AssignedToUserId", oTask.getAssigned_To_User_Id());
			throw ex;
		}
		if(oUser.isLoggedIn()) {
			YFCException ex  =  new YFCException("YCP0142");
			ex.setAttribute("AssignedToUserId", oTask.getAssigned_To_User_Id());
			ex.setAttribute("UserRegisteringTheTask", oEnv.getUserId());
			throw ex;
		}
		
	}

	private boolean isSummaryTask(YFS_Task oTask) {
		return (YFCCommon.equals(oTask.getIs_Summary_Task(), "Y"));
	}
	/**
	 * A user without a data security group may perform any task. Otherwise the zone constraints
	 * must hold, and a non-empty task type list must contain the task's type.
	 */
	private boolean canUserPerformTask(YFSContext oEnv,YFS_Task oTask){
		YFS_User oUser =YCPFactory.getInstance().getUser(oEnv,oTask.getAssigned_To_User_Id(), null);
		YFS_Data_Security_Group oDataSecurityGroup = YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, oUser);
		if(oDataSecurityGroup==null) {
			return true;
		}
		List userZoneList =  oDataSecurityGroup.getUserZoneList();
		if(!doZoneConstraintsMeet(oEnv, oTask, userZoneList)) {
			return false;
		}
		List taskTypeList =  oDataSecurityGroup.getUserTaskTypeList();
		if(taskTypeList.size() <=0 ) {
			return true;
		}
		for(Iterator i =  taskTypeList.iterator();i.hasNext();) {
			YFS_User_Task_Type o =  (YFS_User_Task_Type)i.next();
			//decided to check only for the task type
			if(YFCCommon.equals(o.getTask_Type(), oTask.getTask_Type())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Record type 01 rows constrain the source and 02 rows the target; rows of other types are
	 * ignored. A void zone or an aisle of zero or less acts as a wildcard. Each side that has rows
	 * needs at least one matching row, and an empty list returns true.
	 */
	public static boolean doZoneConstraintsMeet(YFSContext oEnv,YFS_Task oTask, List userZoneList) {
		boolean bUserZoneSourceConstraint = false;
		boolean bUserZoneTargetConstraint = false;
		boolean bSourceSpecified =false;
		boolean bTargetSpecified = false;
		cat.debug("Size of User Zone:"  + userZoneList.size());
		for(Iterator i = userZoneList.iterator();i.hasNext();) {
			YFS_User_Zone o = (YFS_User_Zone)i.next();
			if(YFCCommon.equals(o.getRecord_Type(), "01")) {
				bSourceSpecified = true;
				cat.debug("Source constraints specified");
				if(!(YFCCommon.isVoid(o.getZone_Id())) && !YFCCommon.equals(o.getZone_Id(),oTask.getSource_Zone_Id()))
					continue;
				if(!(o.getAisle() <= 0) && !(o.getAisle()==oTask.getSource_Aisle()))
					continue;
				bUserZoneSourceConstraint = true;	
			}
			if(YFCCommon.equals(o.getRecord_Type(), "02")) {
				bTargetSpecified = true;
				cat.debug("Target constraints specified");
				if(!(YFCCommon.isVoid(o.getZone_Id())) && !YFCCommon.equals(o.getZone_Id(),oTask.getTarget_Zone_Id()))
					continue;
				if(!(o.getAisle() <= 0) && !(o.getAisle()==oTask.getTarget_Aisle()))
					continue;
				bUserZoneTargetConstraint = true;	
			}
			// The loop can stop early, because once both sides have matched, later rows cannot
			// change the result.
			if(bUserZoneSourceConstraint && bUserZoneTargetConstraint) {
				break;
			}
		}
		// Example: rows [01 zone Z1 aisle 0, 02 zone Z2 aisle 3] against a task from Z1 to Z2
		// aisle 5. The source side matches, the target side does not, so the result is false.
		if(bSourceSpecified && !bUserZoneSourceConstraint)
			return false;
		if(bTargetSpecified && !bUserZoneTargetConstraint)
			return false;
		else return true;
	}


}
