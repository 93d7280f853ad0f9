/*
 * Builds and persists ad hoc putaway (move) tasks for inventory at a source location, starting
 * from one Task input document. The entry point validates the input and strips the target and
 * equipment attributes. It resolves a tag number, then asks WMSMoveTaskManager to plan task trees
 * against a dummy move request. It then adds a filler task for quantity that got no suggested
 * location, or collapses the trees into one task for a whole-LPN move. Each tree's primary and
 * successor tasks are created and, when doInProgress allows, registered as in progress through one
 * shared progress document. Instance flags carry validation and creation results to the final
 * user-activity update, so validation must run before that check.
 */
package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Inventory_TagCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSGlobalSerialManager;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.movecommon.WMSMoveRequestUtil;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager.TaskTree;
import com.pelmevel.wms.customdb.YFS_ItemCustomDBHome;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.api.YSCApiImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Protected hooks and flags let a subclass change whether tasks are treated as ad hoc and whether
 * they are registered in progress.
 */
public class WMSAdhocMoveTaskManager {
	/**
	 * Passed as the ad hoc flag to createTask and createPutawayTasks; because it returns true
	 * here, the source-case reallocation in createAdhocPutawayTasks runs only in a subclass that
	 * returns false.
	 */
	protected boolean getIsAdhocMove(){
		return true;
	}
	/**
	 * When true, each task tree is registered in progress right after its tasks are created.
	 */
	protected boolean doInProgress(){
		return true;
	}
	/**
	 * Set by validateInputDocument: false only when the input carries FromSortingTasks="Y"; read
	 * at the end of createAdhocPutawayTasks.
	 */
	private boolean bUpdateUserActivity = false;
	/**
	 * Turned on by createTask after the manager creates a task, and together with
	 * bUpdateUserActivity gates the organization's task-availability update.
	 */
	protected boolean bTasksCreated = false;
	protected boolean isTasksCreated(){
		return bTasksCreated;
	}
	protected void setTasksCreated(boolean bCreated){
		bTasksCreated = bCreated;
	}
	/**
	 * Always returns null, so results come only from side effects: created tasks, in-progress
	 * registration and the user-activity update. Throws YFCException with a WMS code on invalid
	 * input or when a source LPN already has in-progress tasks.
	 */
	public YFCDocument createAdhocPutawayTasks(YFCDocument inDoc,YFSContext ctx){
		
		YFCObject.assertThat(inDoc != null,"WMS00029");
		
		YFCElement inpElem = inDoc.getDocumentElement();
		
		// Lets the LPN type helper adjust the input element before validation and parsing read it.
		WMSLPNTypeHelper.getInstance().massageInputElement(ctx,inpElem,false);
		
		if (cat.isDebugEnabled())
			cat.debug("i/p xml: " + inpElem.toString());
		
		// Must run before the attributes below are read: it rejects a missing source location,
		// organization or enterprise, creates the Inventory child if absent, copies the enterprise
		// into it and sets bUpdateUserActivity.
		validateInputDocument(inpElem,ctx);
		
		// These three are removed rather than read, so the task built from this element by readXML
		// in createAdhocTasks does not see them; they travel only in the progress document.
		String sEquipmentId = inpElem.removeAttribute("EquipmentId");
		String sTargetLPNNo = inpElem.removeAttribute("TargetLPNNo");
		String sTargetLPNType = inpElem.removeAttribute("TargetLPNType");
		String sNodeKey = inpElem.getAttribute("OrganizationCode");
        YFCElement invElem = inpElem.getChildElement("Inventory");
        String sConsiderCurrentInventory = "Y";
        String sSourceLPNType ="";
        String sSourceLPNNo ="";
        String sSourceCaseId ="";
        String sItemId ="";
        boolean pickingFromCase = false;
        if(invElem!=null){
			sSourceLPNType = invElem.getAttribute("SourceLPNType");
			sSourceLPNNo = invElem.getAttribute("SourceLPNNo");
			sSourceCaseId = invElem.getAttribute("SourceCaseId");
			sItemId = invElem.getAttribute("ItemId");
			// A Case source with an item means picking part of a case, so current inventory is not
			// considered during planning. For example, SourceLPNType="Case" with ItemId set gives
			// "N" and pickingFromCase=true, while a Case with no ItemId keeps "Y".
			if(!YFCObject.isVoid(sSourceLPNType) && YFCObject.equals(sSourceLPNType, "Case")&& !YFCObject.isVoid(sItemId)){
				sConsiderCurrentInventory = "N";
				pickingFromCase = true;
			}
        }
        boolean ignoreExistingAllocations = inpElem.getBooleanAttribute("IgnoreExistingAllocations", false);
        
        // Sets Node and may set TagNumber on Inventory; massageInputForTagNumber inside
        // createAdhocTasks runs later and overwrites that TagNumber when an ItemId and tag
        // attributes are present.
        massageInputXMLForTagAttributes(inpElem,ctx);
        
 		List taskList = createAdhocTasks(inpElem,ctx,sConsiderCurrentInventory,pickingFromCase,ignoreExistingAllocations);
 		// Built once and shared by every task tree; createAndProgressTasks rewrites its task
 		// identifiers for each tree.
 		YFCDocument inDocForProgress = getInputDocumentForProgress(sEquipmentId, sTargetLPNNo, sTargetLPNType,
 															sSourceLPNNo,sSourceLPNType, sSourceCaseId);
 		
 		createAndProgressTasks(taskList,inDocForProgress,ctx);
 		
 		//when picking from a case outside an adhoc move, allocate the tasks from the source case
    	if(pickingFromCase && !this.getIsAdhocMove()){
    		cat.debug("Allocating From the Case:");
			allocatetasksFromSourceLPN(taskList,ctx,sSourceLPNNo);
		}
    	
    	cat.debug("Is task created through adhoc putaway:" +this.isTasksCreated());
    	cat.debug("User Activity Update Required:" +this.bUpdateUserActivity);
    	// Requires both conditions: at least one task was created and the request did not come
    	// from sorting tasks.
    	if(this.isTasksCreated() && this.bUpdateUserActivity){
    		cat.debug("Updating user activity from createAdhocPutawayTasks");
        	YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(ctx,sNodeKey,true);
    	}

		return null;
	}
	
	/**
	 * Holds only values removed or read from the original input; TaskId and TaskKey are added per
	 * task later.
	 */
	private YFCDocument getInputDocumentForProgress(String sEquipmentId,
			String sTargetLPNNo, String sTargetLPNType, String sSourceLPNNo,
			String sSourceLPNType, String sSourceCaseId) {
		YFCDocument inDocForProgress = YFCDocument.createDocument("Task");
        YFCElement inElemForProgress = inDocForProgress.getDocumentElement();
        inElemForProgress.setAttribute("EquipmentId",sEquipmentId);
        inElemForProgress.setAttribute("TargetLPNNo",sTargetLPNNo);
        inElemForProgress.setAttribute("TargetLPNType",sTargetLPNType);
        YFCElement invElemForProgress = inElemForProgress.createChild("Inventory");
        invElemForProgress.setAttribute("SourceLPNType",sSourceLPNType);
        invElemForProgress.setAttribute("SourceLPNNo",sSourceLPNNo);
        invElemForProgress.setAttribute("SourceCaseId",sSourceCaseId);
		return inDocForProgress;
	}
	
	/**
	 * Does nothing without an Inventory child; without TagAttributes only Node is set, and a tag
	 * lookup returning null leaves TagNumber unset.
	 */
	private void massageInputXMLForTagAttributes(YFCElement inpElem,YFSContext ctx) {
		YFCElement invElem = inpElem.getChildElement("Inventory");
		if(invElem != null){
            invElem.setAttribute("Node", inpElem.getAttribute("OrganizationCode"));
            YFCElement tagElem = invElem.getChildElement("TagAttributes");
            if(tagElem!=null){
                WMSMoveRequestUtil oUtil = new WMSMoveRequestUtil();
                YFS_Inventory_Tag oInventoryTag = oUtil.getInventoryTag(ctx, invElem, tagElem);
                if(oInventoryTag!=null)
                	invElem.setAttribute("TagNumber",oInventoryTag.getTag_Number());
             }
		}
	}
	
	
	/**
	 * For each tree the primary task is created before its successor (deposit) tasks, and
	 * registration follows only after all of that tree's tasks are created.
	 */
	private void createAndProgressTasks(List taskList,YFCDocument inDocForProgress,YFSContext ctx){
		Iterator oIter = taskList.iterator();
		while(oIter.hasNext()){
			TaskTree oTaskTree = (TaskTree)oIter.next();
			YFS_Task pickTask = oTaskTree.getTask();
			createTask(pickTask, ctx);
			List successorTasks = oTaskTree.getSuccessorTasks();
			if(successorTasks!=null && successorTasks.size()>0){
				Iterator oIter1 = successorTasks.iterator();
				while(oIter1.hasNext()){
					YFS_Task depositTask = (YFS_Task)oIter1.next();
					createTask(depositTask ,ctx);
				}
			}
			if(doInProgress()){
				//load input xml to be passed to registerTaskInProgress.
				YFCElement inElem = inDocForProgress.getDocumentElement();
				// The same element is changed for every tree, so the previous tree's TaskId and
				// TaskKey are overwritten here.
				loadInputXMLForCallingRegisterTaskInProgress(pickTask,inElem);
				if (cat.isDebugEnabled())
					cat.debug("i/p xml to registerTaskInProgress: " + inElem.toString());
				registerTaskInProgress(inDocForProgress,ctx);
			}
		}
	}
	
	/**
	 * Always tells the registration to skip the inventory check at the source. With a task serial
	 * number a serial detail is added; otherwise the Inventory child is removed unless its
	 * SourceLPNType is Case, so source data is sent only for serial or case moves.
	 */
	private void loadInputXMLForCallingRegisterTaskInProgress(YFS_Task oTask,YFCElement inElem){
		//load input xml to be passed to registerTaskInProgress.
		inElem.setAttribute("TaskId",oTask.getTask_Id());
		inElem.setAttribute("TaskKey",oTask.getTask_Key());
		inElem.setAttribute("IgnoreInventoryCheckAtSource","Y");
		// Creates an empty Inventory child if an earlier call removed it.
		YFCElement invElem = inElem.getChildElement("Inventory",true);
		if(!YFCObject.isVoid(oTask.getSerial_No())){
			YFCElement serialList = invElem.createChild("SerialNumberDetails");
			YFCElement serialDtl = serialList.createChild("SerialNumberDetail");
			serialDtl.setAttribute("SerialNo",oTask.getSerial_No());
		}else{
			String sSourceLPNType = invElem.getAttribute("SourceLPNType");
			if(YFCObject.isVoid(sSourceLPNType) || !YFCObject.equals(sSourceLPNType, "Case")){
				inElem.removeChild(invElem);
			}
		}
	}
	private void registerTaskInProgress(YFCDocument inDoc,YFSContext ctx){
		YSCApiImpl oImpl = new YSCApiImpl();
		Document oDoc = inDoc.getDocument();
		oImpl.registerTaskInProgress(ctx,oDoc);
	}
	
	/**
	 * Uses a fresh WMSMoveTaskManager for each task; the created flag is set only after the
	 * manager's createTask returns without throwing.
	 */
	private YFS_Task createTask(YFS_Task oTask,YFSContext ctx){
		WMSMoveTaskManager oMoveTaskManager = new WMSMoveTaskManager(ctx);
		YFS_Task oNewTask = oMoveTaskManager.createTask(oTask,true, this.getIsAdhocMove(), false);
		this.setTasksCreated(true);
		return oNewTask;
	}
	
	/**
	 * Leaves an existing ship-by date unchanged; only a null one becomes YDate.HIGH_DATE.
	 */
	private void setDefaultAttributes(YFS_Task oTask){
		if(YFCObject.isNull(oTask.getShip_By_Date())){
			oTask.setShip_By_Date(YDate.HIGH_DATE);
		}
	}
	
	/**
	 * Turns the validated input into a template task and plans putaway task trees for it against a
	 * dummy move request. It then tops up or collapses the list through
	 * loadTasksForTheInventoryForWhichLocationCouldNotBeSuggested. The returned list holds
	 * TaskTree objects, not plain tasks.
	 */
	private List createAdhocTasks(YFCElement inpElem,YFSContext ctx,
			String sConsiderCurrentInventory,boolean pickingFromCase,boolean bIgnoreExistingAllocations){

		YFS_Task tempTask = YFS_Task.newInstance(ctx);
		//resolve the tag number from the tag attributes
		massageInputForTagNumber(ctx,inpElem);
		tempTask.readXML(inpElem);
		// The node key is taken from the organization code read from the input.
		tempTask.setNode_Key(tempTask.getOrganization_Code());
		setDefaultAttributes(tempTask);
		//Check for LPN availability
		if(!YFCObject.isVoid(tempTask.getSource_LPN_No()) && YFCObject.isVoid(tempTask.getItem_Id()) ){
			WMSAllocationManager allocManager = new WMSAllocationManager(ctx);
			YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(ctx).getLPN(ctx, tempTask.getSource_LPN_No(),false,false,true);
			if( allocManager.checkInProgressTasksForLPN(oLPN,true)){
				YFCException ex = new YFCException("WMS00169");
				ex.setAttribute("SourceLPNNo", tempTask.getSource_LPN_No());
				throw ex;
			}
		}
		
		//prepare the dummy move request and move request line to be passed to createPutawayTasks.
		YFS_Move_Request oDummyMoveRequest = WMSMoveTaskManager.getDummyMoveRequest(tempTask,ctx);
		YFS_Move_Request_Line oDummyMoveRequestLine = WMSMoveTaskManager.getDummyMoveRequestLine(tempTask,ctx);
		YFCElement taskTypeElem = inpElem.getChildElement("TaskType",true);
		String sForActivityCode = taskTypeElem.getAttribute("ActivityCode");
		String sFromActivityGroup = taskTypeElem.getAttribute("ActivityGroupId");
		// If either attribute is given, both are copied to the dummy request, even when only one
		// of them has a value.
		if(!YFCObject.isVoid(sForActivityCode)||!YFCObject.isVoid(sFromActivityGroup)){
			oDummyMoveRequest.setFor_Activity_Code(sForActivityCode);
			oDummyMoveRequest.setFrom_Activity_Group(sFromActivityGroup);
		}
		
		
		List taskList = new ArrayList();
		
		//when picking from a case the current inventory is not considered, so that
		//inventory not allocated to the case or any other lpn can be selected.
		oDummyMoveRequest.setAttribute("ConsiderCurrentInventory",sConsiderCurrentInventory);
		if(pickingFromCase)
			oDummyMoveRequestLine.setAttribute("pickingFromCase",pickingFromCase);
		
		WMSMoveTaskManager oMoveTaskManager = new WMSMoveTaskManager(ctx);
cat.debug("Dummy Move request Line:" + oDummyMoveRequestLine.getLPN_No());
		// The returned list replaces the empty one created above; the ad hoc and ignore-allocation
		// flags are passed straight through.
		taskList = oMoveTaskManager.createPutawayTasks(oDummyMoveRequest,oDummyMoveRequestLine,
				null, this.getIsAdhocMove(),bIgnoreExistingAllocations);
		if (cat.isDebugEnabled())
			cat.debug("Putaway Tasks created:" + taskList.size());
		printTaskList(taskList);
		// Runs after planning and may append a filler tree or replace the whole list, so the
		// second debug dump can differ from the first.
		loadTasksForTheInventoryForWhichLocationCouldNotBeSuggested(tempTask,taskList,ctx);
		if (cat.isDebugEnabled())
			cat.debug("Total Tasks created:" + taskList.size());
		printTaskList(taskList);
		return taskList;
	}
	/**
	 * Returns early unless Inventory has an ItemId and a TagAttributes child with at least one
	 * attribute. The item is resolved by ItemId, UnitOfMeasure and the input's EnterpriseKey, and
	 * the tag number found for it replaces any TagNumber set earlier.
	 */
	private void massageInputForTagNumber(YFSContext ctx,YFCElement inpElem) {
		YFCElement invElem = inpElem.getChildElement("Inventory");
		if(invElem==null)
			return;
		String sItemId = invElem.getAttribute("ItemId");
		if(YFCObject.isVoid(sItemId))
			return;
		YFCElement tagElem = invElem.getChildElement("TagAttributes");
		if(tagElem==null)
			return;
		Map tagAttribMap = tagElem.getAttributes(true);
		if(tagAttribMap.size()==0)
			return;
		String sUom = invElem.getAttribute("UnitOfMeasure");
		String sEnterpriseOrg = inpElem.getAttribute("EnterpriseKey");

        YFS_Item item = YFS_ItemCustomDBHome.getInstance().getItemForItemIdAndUOM(ctx, sItemId, sUom, sEnterpriseOrg);
        String tagNumber = YFS_Inventory_TagCustomDBHome.instance.getTagNumberFromCriteriaForItem(ctx, tagElem, item);
        invElem.setAttribute("TagNumber",tagNumber);
	}
	/**
	 * Debug-only dump of each tree's primary task followed by its successors; returns at once when
	 * debug logging is off.
	 */
	private void printTaskList(List taskList){
		if(!cat.isDebugEnabled())
			return;
		Iterator oIter = taskList.iterator();
		while(oIter.hasNext()){
			TaskTree oTaskTree = (TaskTree)oIter.next();
			YFS_Task oTask = oTaskTree.getTask();
			printTaskAttributes(oTask);
			List oSuccessorTasks = oTaskTree.getSuccessorTasks();
			if(oSuccessorTasks==null || oSuccessorTasks.size()==0)
				continue;
			Iterator oIter1 = oSuccessorTasks.iterator();
			while(oIter1.hasNext()){
				YFS_Task oSuccessorTask = (YFS_Task)oIter1.next();
				if (cat.isDebugEnabled())
					cat.debug("SuccessorTasks for task +" + oTask.getTask_Id() + ":");
				printTaskAttributes(oSuccessorTask);
			}
		}

	}
	/**
	 * Logs key, id, source LPN, source location, item and quantity of one task, only when debug is
	 * on.
	 */
	private void printTaskAttributes(YFS_Task oTask){
		if(!cat.isDebugEnabled())
			return;
		cat.debug("oTask.getTask_Key(): " + oTask.getTask_Key());
		cat.debug("oTask.getTask_Id(): " + oTask.getTask_Id());
		cat.debug("oTask.getSource_LPN_No(): " + oTask.getSource_LPN_No());
		cat.debug("oTask.getSource_Location_Id(): " + oTask.getSource_Location_Id());
		cat.debug("oTask.getItem_Id(): " + oTask.getItem_Id());
		cat.debug("oTask.getQuantity(): " + oTask.getQuantity());
	}
	
	//When no locations can be suggested for (part of) the picked inventory,
	//still create an inventory move task for the remaining quantity.
	private void loadTasksForTheInventoryForWhichLocationCouldNotBeSuggested(YFS_Task oTask,List oList,YFSContext ctx){
		// oTask is the template task read from the input, and oList holds the planned trees, which
		// are changed in place. The else branch handles a non-positive quantity by reducing a
		// source-LPN move to a single task. Either branch can throw WMS00169 for a source LPN that
		// is busy or not allocatable.
		double pickedQty = oTask.getQuantity();
		YFS_Task oneTask = null;
		WMSAllocationManager allocManager = new WMSAllocationManager(ctx);
		// Positive quantity: add up what the planned trees cover. For example, input 10 with
		// primary quantities 4 and 2 gives 6 covered, so a task for 4 is added below.
		if(pickedQty > 0){
			double qtyForWhichLocationsSuggested = 0.0;
			Iterator oIter = oList.iterator();
			while(oIter.hasNext()){
				TaskTree oTaskTree = (TaskTree)oIter.next();
				YFS_Task task = oTaskTree.getTask();
				//if the quantity is greater than zero, then its obvious
				//its the primary task and not the deposit task.
				//so add it to the quantityforwhichlocationssuggested.
				//otherwise its the deposit task.
				if(task.getQuantity()>0){
					// The first contributing task is cloned as the template for a possible
					// remainder task.
					if(oneTask==null){
						oneTask = (YFS_Task)task.clone();
					}
					qtyForWhichLocationsSuggested += task.getQuantity();
				}
				else{
					// A primary task with no positive quantity contributes nothing itself; its
					// successors' quantities are counted instead, and trees without successors are
					// skipped.
					List oSuccessorTasks = oTaskTree.getSuccessorTasks();
					if(oSuccessorTasks==null || oSuccessorTasks.size()==0)
						continue;
					Iterator oIter1 = oSuccessorTasks.iterator();
					while(oIter1.hasNext()){
						task=(YFS_Task)oIter1.next();
						if(oneTask==null){
							oneTask = (YFS_Task)task.clone();
						}
						qtyForWhichLocationsSuggested += task.getQuantity();
					}
				}
			}
			if (cat.isDebugEnabled()){
				cat.debug("pickedQty:" + pickedQty);
				cat.debug("qtyForWhichLocationsSuggested:" + qtyForWhichLocationsSuggested);
			}
			// Quantity that is fully covered, or more than covered, needs no extra task.
			if(pickedQty<=qtyForWhichLocationsSuggested)
				return;
			// A source LPN that is not an outbound container must have no in-progress tasks before
			// the remainder is picked from it.
			if(!YFCObject.isVoid(oTask.getSource_LPN_No())){
				YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(ctx).getLPN(ctx, oTask.getSource_LPN_No());
				if(!YFCObject.equals(oLPN.getIs_Outbound_Container(),"Y") &&
								allocManager.checkInProgressTasksForLPN(oLPN,true)){
					YFCException ex = new YFCException("WMS00169");
					ex.setAttribute("SourceLPNNo", oTask.getSource_LPN_No());
					throw ex;
				}
			}
			//this is the case where the qty which can be picked for this inventory 
			//does not have enough location to which that entire qty can be put to.
			//hence pick the difference.
			if(oneTask==null){
				if (cat.isDebugEnabled()){
					cat.debug("Cloning read XML task object");
				}
				oneTask = (YFS_Task)oTask.clone();
			}
			if (cat.isDebugEnabled()){
				cat.debug("oneTask.getTaskType(): " + oneTask.getTask_Type() );
				cat.debug("oneTask.getIs_Summary_Task(): " + oneTask.getIs_Summary_Task());
			}
			// Identity and target are cleared, and the remainder task gets picked minus covered
			// quantity, e.g. 10 - 6 = 4, with no target location, zone or aisle.
			oneTask.setTask_Id(" ");
			oneTask.setTask_Key(" ");
			oneTask.setIs_Summary_Task("N");
			oneTask.setQuantity(pickedQty - qtyForWhichLocationsSuggested);
			oneTask.setTarget_Location_Id(" ");
			oneTask.setTarget_Zone_Id(" ");
			oneTask.setTarget_Aisle(0);
			WMSMoveTaskManager oMoveTaskManager = new WMSMoveTaskManager(ctx);
			// Added as a tree with no successors, so createAndProgressTasks creates just this one
			// task for it.
			TaskTree oTaskTree = oMoveTaskManager.new TaskTree(oneTask,null,null);
			oList.add(oTaskTree);
			if (cat.isDebugEnabled()){
				cat.debug("list size now:" + oList.size());
			}
		}else{
			// With no positive quantity, only a source-LPN move is handled; without a source LPN
			// the planned list is returned unchanged.
			if(!YFCObject.isVoid(oTask.getSource_LPN_No())){
				//unless exactly one task was created, replace the tasks with a single
				//task for the whole source LPN.
				if(oList.size()!=1){
					YFS_LPN_Hdr oLPN=WMSFactory.getInstance().getCache(ctx).getLPN(ctx, oTask.getSource_LPN_No());
					// Outbound containers skip the allocation check. Other LPNs must be
					// allocatable for the detail matched to the template task, using that detail's
					// quantity, or 0.0 when no detail key is found.
					if(!YFCObject.equals(oLPN.getIs_Outbound_Container(),"Y")){
						if (cat.isDebugEnabled()){
							cat.debug("checking for existing allocations");
						}
						printTaskAttributes(oTask);
						WMSInventoryStruct oStruct = new WMSInventoryStruct();
						allocManager.loadInventoryStruct(oStruct, oTask);
						String sLPNDtlKey = null;
						YFS_LPN_Dtl oDtl = null;
						double lpndtlqty =0.0;
						sLPNDtlKey = allocManager.getLPNDetailKey(oLPN,oStruct,oTask,true,false);
						if(!YFCObject.isVoid(sLPNDtlKey)){
							oDtl = YFS_LPN_DtlDBHome.getInstance().selectWithPK(ctx, sLPNDtlKey);
							lpndtlqty=oDtl.getQuantity();
						}
						if(!allocManager.isLPNAllocatable(oLPN,sLPNDtlKey,lpndtlqty)){
							YFCException ex = new YFCException("WMS00169");
							ex.setAttribute("SourceLPNNo", oTask.getSource_LPN_No());
							throw ex;
						}
					}
					// Example: three planned trees become one task for the whole LPN, aimed at the
					// first tree's target; with no trees the task keeps the template's own target
					// attributes.
					oneTask = (YFS_Task)oTask.clone();
					oneTask.setTask_Id(" ");
					oneTask.setTask_Key(" ");
					if(oList.size()>0){
						TaskTree oTaskTree = (TaskTree)oList.get(0);
						YFS_Task task = oTaskTree.getTask();
						//set the target
						oneTask.setTarget_Location_Id(task.getTarget_Location_Id());
						oneTask.setTarget_Zone_Id(task.getTarget_Zone_Id());
						oneTask.setTarget_Aisle(task.getTarget_Aisle());
					}
					oList.clear();
					WMSMoveTaskManager oMoveTaskManager = new WMSMoveTaskManager(ctx);
					TaskTree oTaskTree = oMoveTaskManager.new TaskTree(oneTask,null,null);
					oList.add(oTaskTree);
				}
				// Checked on every source-LPN path here, including when exactly one tree was
				// planned and the list was kept as is.
				YFS_LPN_Hdr oLPN=WMSFactory.getInstance().getCache(ctx).getLPN(ctx, oTask.getSource_LPN_No());
				if(allocManager.checkInProgressTasksForLPN(oLPN,true)){
					YFCException ex = new YFCException("WMS00169");
					ex.setAttribute("SourceLPNNo", oTask.getSource_LPN_No());
					throw ex;
				}
			}
		}
	}
	
	/**
	 * Checks run in order, so the first missing value decides the error: source location WMS00034,
	 * organization WMS00077, enterprise WMS00030.
	 */
	protected void validateInputDocument(YFCElement inpElem,YFSContext ctx){
			YFCException ex = null;
			
			String sSourceLocationId = inpElem.getAttribute("SourceLocationId");
			
			String sOrganizationCode = inpElem.getAttribute("OrganizationCode");
			String sEnterpriseCode = inpElem.getAttribute("EnterpriseKey");
			
			if (YFCObject.isVoid(sSourceLocationId)){
		    	ex = new YFCException("WMS00034");
		    	throw ex;
			}
			if (YFCObject.isVoid(sOrganizationCode)){
				ex = new YFCException("WMS00077");
				throw ex;
			}
			
			if (YFCObject.isVoid(sEnterpriseCode)){
				ex = new YFCException("WMS00030");
				throw ex;
			} //if
			
			
			String sEquipmentId = inpElem.getAttribute("EquipmentId");
			// Equipment is optional and is validated against the organization only when given.
			if(!YFCObject.isVoid(sEquipmentId)){
				WMSLocationUtils.validateEquipment(ctx,sEquipmentId,sOrganizationCode,true);
			}
			
			// Creates the Inventory child if absent and copies the enterprise into it, because
			// validateInventoryElement reads EnterpriseCode from that element.
			YFCElement invElement = inpElem.getChildElement("Inventory",true);
			invElement.setAttribute("EnterpriseCode",sEnterpriseCode);
			validateInventoryElement(invElement,ctx,sOrganizationCode);
			//user activity is updated unless the request comes from sorting tasks
			bUpdateUserActivity = !YFCObject.equals(inpElem.getAttribute("FromSortingTasks"),"Y");
	}	
	
	/**
	 * sNode is the organization code, used only in the tag-capture check.
	 */
	private void validateInventoryElement(YFCElement invElement,YFSContext ctx,String sNode){
		YFCException ex=null;
		String sSourceLPN = invElement.getAttribute("SourceLPNNo");
		String sItemId = invElement.getAttribute("ItemId");
		String sProductClass = invElement.getAttribute("ProductClass");
		String sUom = invElement.getAttribute("UnitOfMeasure");
		String sEnterpriseCode= invElement.getAttribute("EnterpriseCode");
		
		// Leaving all three item attributes empty is allowed only with a source LPN, which returns
		// before the quantity, tag and serial checks; with no source LPN either, the error is
		// WMS00178.
		if(YFCObject.isVoid(sItemId) && YFCObject.isVoid(sProductClass) && YFCObject.isVoid(sUom)){
			if(!YFCObject.isVoid(sSourceLPN))
				return;
			
			ex = new YFCException("WMS00178");
			throw ex;
		}
		
		//if any one of the 3 not provided then throw an error
		if (YFCObject.isVoid(sItemId) || YFCObject.isVoid(sProductClass) ||
			YFCObject.isVoid(sUom)){
				
				ex = new YFCException("WMS00020");
				ex.setAttribute("ItemId",sItemId);
				ex.setAttribute("ProductClass",sProductClass);
				ex.setAttribute("UnitOfMeasure",sUom);
				throw ex;
			}
		// Quantity must be positive once an item is given; 0 or -2, for example, gives WMS00021.
		double quantity = invElement.getDoubleAttribute("Quantity");
		// check if quantity <= 0 error
		if(quantity <=  0){
			ex = new YFCException("WMS00021");
			throw ex;
		}
		//check if this is a tag controlled item, if so
		//check if tag attributes are provided.
		YFS_Item oItem = YFS_ItemCustomDBHome.getInstance().getItemForItemIdAndUOM(ctx,sItemId,sUom,sEnterpriseCode);
		
		// Stays a single space unless a tag is found from the tag attributes; it is also the tag
		// compared against a serial's tag below.
		String sTagNo = " ";															
		YFCElement eTagElem = invElement.getChildElement("TagAttributes");
		boolean tagException = false;
		// Tag attributes that produce no where clause count as absent, so an item that is always
		// tag controlled and needs tag capture fails with WMS00022 in both cases. Attributes that
		// match no tag leave sTagNo blank without an error.
		if(!YFCObject.isVoid(eTagElem)){
			PLTQueryBuilder builder = this.getPLTQBForInventoryTag(eTagElem);
			if (!YFCObject.isVoid(builder.getReadableWhereClause())) {
				builder.appendWhereByDefault();
				YFS_Inventory_Tag oInvTag = YFS_Inventory_TagDBHome.getInstance().selectWithWhere(ctx,builder);	
				if (oInvTag != null) {
					sTagNo=oInvTag.getTag_Number();
				}
			}else if(oItem.isItemAlwaysTagControlled() && 
					 oItem.isTagCaptureRequired(7,sNode,null)){
				tagException=true;
			}
		}else if(oItem.isItemAlwaysTagControlled() &&
				  oItem.isTagCaptureRequired(7, sNode,null)){
			tagException=true;
		}
		if (tagException){
			ex = new YFCException("WMS00022");
			ex.setAttribute("ItemId",sItemId);
			ex.setAttribute("ProductClass",sProductClass);
			ex.setAttribute("UnitOfMeasure",sUom);
			ex.setAttribute("EnterpriseCode",sEnterpriseCode);
			ex.setAttribute("SerialNo",sTagNo);
			throw ex;
		}
		String sSerialNo = invElement.getAttribute("SerialNo");
		if(!YFCObject.isVoid(sSerialNo)){
			
			// A serial number stands for a single unit, so a quantity above 1 fails with WMS00009.
			if(quantity > 1){
				ex = new YFCException("WMS00009");
				throw ex;
			}
			
			//user provided a serial number, so check if it is valid
			//for the item and tag
			WMSInventoryBridge.getInventoryItem(ctx,invElement,true);
			// A serial is valid only if it appears in the item's serial list and its tag is empty
			// or equals sTagNo. For example, a listed serial with a different tag, or a serial not
			// in the list, both end in WMS00010.
			List oSerialList = WMSGlobalSerialManager.getSerialList(ctx,sItemId,sUom,sProductClass,sEnterpriseCode);
			Iterator oIter = oSerialList.iterator();
			boolean isValidSerial = false;
			while(oIter.hasNext()){
				YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) oIter.next();
				if (YFCObject.equals(oSerial.getSerial_No(),sSerialNo)){
					isValidSerial=true;
					if (YFCObject.isVoid(oSerial.getTag_Number()) || YFCObject.equals(oSerial.getTag_Number(),sTagNo)){
						break;
					}else{
						isValidSerial=false;
						break;
					}
				} 
			}
			if(isValidSerial == false){
				//throw error (WMS00010)
				ex = new YFCException("WMS00010");
				ex.setAttribute("ItemId",sItemId);
				ex.setAttribute("ProductClass",sProductClass);
				ex.setAttribute("UnitOfMeasure",sUom);
				ex.setAttribute("EnterpriseCode",sEnterpriseCode);
				ex.setAttribute("SerialNo",sSerialNo);
				throw ex;
			}
		}
	}
	/**
	 * validateInventoryElement uses this builder and treats an empty readable where clause as no
	 * tag criteria.
	 */
	PLTQueryBuilder getPLTQBForInventoryTag(YFCElement eTagElem) {
		PLTQueryBuilder builder =
			YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(eTagElem);
		return builder;
	}
	/**
	 * Moves each primary task's allocation to the source case. It deallocates under the old
	 * source, sets the case as source LPN and type, allocates again, then saves; successor tasks
	 * are not touched.
	 */
	private void allocatetasksFromSourceLPN(List taskList,YFSContext ctx,String sSourceLPNNo){
		WMSAllocationManager oAllocMngr = new WMSAllocationManager(ctx);
		Iterator oIter = taskList.iterator();
		while(oIter.hasNext()){
			TaskTree oTaskTree = (TaskTree)oIter.next();
			YFS_Task oTask = oTaskTree.getTask();
			oAllocMngr.deallocateLocationInventory(oTask);
			oTask.setSource_LPN_No(sSourceLPNNo);
			oTask.setSource_LPN_Type("Case");
			oAllocMngr.allocateLocationInventory(oTask);
			oTask.update();
		}
	}
	/**
	 * Logger for all debug output in this class, shared by every instance.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSAdhocMoveTaskManager.class);
}
