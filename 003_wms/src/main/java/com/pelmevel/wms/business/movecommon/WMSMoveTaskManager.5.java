package com.pelmevel.wms.business.movecommon;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.put.WMSItemBridge;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WMSMoveTaskManager {

  private YFSContext _oEnv;
  private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskManager.class);
  
  private void cancelExistingLPNPutawayTasksForLPNMove(List results) {
    final String sActGrpName = "PUTAWAY";
    YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
    YCPActivityGroupProxyInterface o = handler.getActivityGroupProxyClass(sActGrpName);

    List pureLPNPutawayTasks = new ArrayList();
    List lpnDtlTasks = new ArrayList();

    // Tasks with no item are pure LPN putaways. They are all cancelled whole before any detail
    // task is.
    for (Iterator iter = results.iterator(); iter.hasNext();) {
      YFS_Task existingPutawayTask = (YFS_Task) iter.next();
      if (YFCObject.isVoid(existingPutawayTask.getItem_Id()))
        pureLPNPutawayTasks.add(existingPutawayTask);
      else
        lpnDtlTasks.add(existingPutawayTask);
    }

    if (pureLPNPutawayTasks.size() > 0) {
      for (Iterator Itr = pureLPNPutawayTasks.iterator(); Itr.hasNext();) {
        YFS_Task pureLPNPutawayTask = (YFS_Task) Itr.next();
        cat.debug("Cancelling pure LPN putaway task: " + pureLPNPutawayTask.getTask_Id());
        o.cancelTaskProxy(getContext(), pureLPNPutawayTask);
      }
    }
    if (lpnDtlTasks.size() >  0) {
      for (Iterator iter = lpnDtlTasks.iterator(); iter.hasNext();) {
        YFS_Task lpnDtlTask = (YFS_Task) iter.next();
        cat.debug("Cancelling LPN detail task: " + lpnDtlTask.getTask_Id());
        o.cancelTaskProxy(getContext(), lpnDtlTask);
      }
    }
  }

  //no quantity check done for the pure LPN putaway task
  private void cancelExistingLPNPutawayTasksForLPNDtlMove(YFS_Task pureLPNPutawayTask, List lpnDtlTasks, 
      double systemQuantityToConsider, double quantityBeingMoved, double pendOutQtyToConsider, boolean anotherItemTaskExists) {
    final String sActGrpName = "PUTAWAY";
    YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
    YCPActivityGroupProxyInterface o = handler.getActivityGroupProxyClass(sActGrpName);

    if (lpnDtlTasks.size() > 0) {
      //LPN has another item, cancel putaway tasks of quantity = pendingout qty to be considered + quantity being moved - system qty
      if (anotherItemTaskExists) {
        // Cancels only the excess. Example: system 10, pending out 3, moved 9 cancels 2. A result
        // of zero or less cancels nothing.
        cancelExistingPutawayTasks(lpnDtlTasks, (pendOutQtyToConsider + quantityBeingMoved - systemQuantityToConsider));
      } else {
        // The whole system quantity is moving. The pure LPN task is cancelled outright if there is
        // one; otherwise only the pending out quantity is cancelled from the detail tasks.
        if (systemQuantityToConsider <= quantityBeingMoved) {
          if (pureLPNPutawayTask != null) {
            o.cancelTaskProxy(getContext(), pureLPNPutawayTask);
          } else {
            cancelExistingPutawayTasks(lpnDtlTasks, pendOutQtyToConsider);
          }
        } else { //cancel putaway tasks of quantity = pendingout qty to be considered + quantity being moved - system qty
          cancelExistingPutawayTasks(lpnDtlTasks, (pendOutQtyToConsider + quantityBeingMoved - systemQuantityToConsider));
        }
      }
    } else { //pure LPN task exists
      // No detail tasks exist, so the pure LPN task, when given, is cancelled without any quantity
      // check.
      if (pureLPNPutawayTask != null) {
        o.cancelTaskProxy(getContext(), pureLPNPutawayTask);
      }
    }
  }

  private YFS_Task getCriteriaForExistingPutawayTasks(YFS_Move_Request oMoveRequest,
      YFS_Move_Request_Line oMoveRequestLine) {
    YFS_Task oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, false, null);
    return oTask;
  }

  private void cancelExistingPutawayTasks(List existingPutawayTaskList, 
      double totalQuantityToCancel) {
    final String sActGrpName = "PUTAWAY";
    YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
    YCPActivityGroupProxyInterface o = handler.getActivityGroupProxyClass(sActGrpName);
    Iterator iter = existingPutawayTaskList.iterator();
    double quantityToCancel = 0;

    cat.debug("Total qty to cancel: " + totalQuantityToCancel + " for " + existingPutawayTaskList.size() + " putaway tasks");

    // Cancels greedily in list order, taking up to each task's full quantity. Example: 7 to cancel
    // over tasks of 5 and 4 cancels 5 from the first and 2 from the second, and leaves later tasks
    // untouched. A zero or negative total cancels nothing.
    while (iter.hasNext()) {
      if (totalQuantityToCancel <= 0)
        break;
      YFS_Task existingPutawayTask = (YFS_Task) iter.next();
      double existingPutawayTaskQuantity = existingPutawayTask.getQuantity();
      if (totalQuantityToCancel > existingPutawayTaskQuantity) {
        quantityToCancel = existingPutawayTaskQuantity;
      } else quantityToCancel = totalQuantityToCancel;
      totalQuantityToCancel -= quantityToCancel;
      cat.debug("Cancelling task: " + existingPutawayTask.getTask_Id() + " with quantity: " + quantityToCancel);
      YFCDocument inpDoc = getInputDocumentForChangeTask(existingPutawayTask, quantityToCancel);
      cat.debug("Cancelling i/p xml: " + inpDoc.getDocumentElement().toString());
      // The remaining total is reduced even when no PUTAWAY proxy is found, so in that case no
      // change is sent.
      if (o != null) {
      	cat.debug("Calling proxy method for change task");
        o.changeTaskProxy(getContext(), existingPutawayTask, inpDoc);
      }
    }
  }

  /**
   * The CANCEL action carries a quantity, so a task can be reduced partly rather than dropped.
   */
  private YFCDocument getInputDocumentForChangeTask(YFS_Task putawayTask, double quantityToCancel) {
    YFCDocument doc = getTaskDocument();
    YFCElement elem = doc.getDocumentElement();
    elem.setAttribute("TaskId", putawayTask.getTask_Id());
    elem.setAttribute("Action", "CANCEL");
    YFCElement invElem = elem.getChildElement("Inventory", true);
    invElem.setAttribute("Quantity", quantityToCancel);
    return doc;
  }

  private List createPutawayTasks(WMSInventoryStruct oInventoryStruct,
      List oPutList, YFS_Move_Request oMoveRequest,
      YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask, WMSItemBridge oItemBridge, 
      boolean isAdhocMove) {
    List oTaskList = new ArrayList();
    WMSPutawayManager.Task oPutTask = null;
    boolean isLPN = !YFCObject.isVoid(oInventoryStruct.sLPN);
    if (isLPN) {
      YFS_Task oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);
      oTask.setSource_LPN_No(oInventoryStruct.sLPN);
      oTask.setSource_LPN_Type(oInventoryStruct.sLPNType);
      // For an LPN, more than one suggestion means a split. Exactly one must be present, because
      // get(0) fails on an empty list.
      if (oPutList.size() > 1) {
        oTaskList.addAll(handlePalletSpliting(oTask, oSummaryTask, oPutList, oMoveRequest, oMoveRequestLine, oInventoryStruct, oItemBridge, isAdhocMove));
      } else {
        oPutTask = (WMSPutawayManager.Task) oPutList.get(0);
        oTaskList.addAll(createLPNPutawayTask(oPutTask, oTask, oSummaryTask, oMoveRequest,
            oMoveRequestLine, isAdhocMove));
      }
    } else {
      // Loose inventory gets one independent task tree per suggestion.
      for (Iterator oIter = oPutList.iterator(); oIter.hasNext(); ) {
        oPutTask = (WMSPutawayManager.Task) oIter.next();
        oTaskList.addAll(createLoosePutawayTask(oPutTask, oSummaryTask, oMoveRequest,
            oMoveRequestLine, isAdhocMove));
      }
    }
    
    return oTaskList;
  }

  /*
   * Invoked when the putaway of an LPN is split across several
   * suggestions. There are two cases:
   * 1) Full LPN is suggested and the task is not paper based:
   * 		Only build one Parent Task with the suggested tasks as children.
   * 	 	The Parent Task keeps the FROM Loc of the Move.
   * 2) Otherwise:
   * 		Build one independent Task tree for each suggested task,
   * 		each starting at the FROM Loc of the Move.
   */
  private List handlePalletSpliting(YFS_Task oTask, YFS_Task oSummaryTask, List oPutList, YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine, WMSInventoryStruct oInventoryStruct, WMSItemBridge oItemBridge, 
  		boolean isAdhocMove) {
  	
		
  	List oTaskList = new ArrayList();
  	boolean isFullLPNSuggested = detectIfFullLPNInventoryGotSuggested(oInventoryStruct, oPutList);
  	if (cat.isDebugEnabled()) {
  	  cat.debug("isFullLPNSuggested: " + isFullLPNSuggested);
  	}
  	YFS_Task_Type oTaskType = null;
  	TaskTree oTaskTree = null;
  	List oSuccessorTasks = null;
  	WMSPutawayManager.Task oPutTask = null;
		YFS_Task oSuccessorTask = null;
		YFS_Activity_Demand oActivityDemand = null;
  	// The parent carries no target of its own; each successor carries the target of its
  	// suggestion.
  	oTask.setTarget_Location_Id(" ");
  	oTask.setTarget_Zone_Id(" ");
  	oTask.setTarget_Aisle(0);
  	YFS_LPN_Hdr oLPN = null;
  	boolean bPaperBasedTask = false;
  	
  	oSuccessorTasks = new ArrayList();
		
		for (Iterator oIter = oPutList.iterator(); oIter.hasNext(); ) {
		  oPutTask = (WMSPutawayManager.Task) oIter.next();
		  oActivityDemand = oPutTask.getActivityDemand();
		  oSuccessorTask = getTaskObject(oPutTask, true, oMoveRequest, oMoveRequestLine, false, null);
		  if (!YFCObject.isNull(oSuccessorTask)) {
			  // A Case successor moves the case as a whole, so its item fields are blanked and its
			  // segment is taken from the case LPN.
			  if (YFCObject.equals(oSuccessorTask.getSource_LPN_Type(), "Case")) {
				  oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), oSuccessorTask.getSource_LPN_No(), false, false, true);
				  oSuccessorTask.setItem_Id(" ");
				  oSuccessorTask.setUnit_Of_Measure(" ");
				  oSuccessorTask.setProduct_Class(" ");
				  oSuccessorTask.setInventory_Status(" ");
				  oSuccessorTask.setTag_Number(" ");
				  oSuccessorTask.setQuantity(0);
				  oSuccessorTask.setSegment(oLPN.getSegment());
				  oSuccessorTask.setSegment_Type(oLPN.getSegment_Type());
			  }
			  oTaskType = determinePutawayTaskType(oPutTask, oMoveRequestLine.getSource_Location_Id(), isAdhocMove);
			  doTaskTypeProcessing(oSuccessorTask, oTaskType);
			  if (!YFCObject.isNull(oActivityDemand) && !YFCObject.isVoid(oActivityDemand.getActivity_Demand_Key())) {
			  	// Gets a clone rather than the put task's own struct.
			  	registerActivityDemandCompletion(oActivityDemand, (WMSInventoryStruct) oPutTask.getOInv().clone());
			  }
			  if (YFCObject.equals(oTaskType.getExecution_Device(), "Ticket")) {
			  	bPaperBasedTask = true;
			  }
			  oSuccessorTasks.add(oSuccessorTask);
		  }
		}
		if (cat.isDebugEnabled()) {
		  cat.debug("oSuccessorTasks.size(): " + oSuccessorTasks.size());
		}
		// If no successor task could be built, an empty list is returned and oTask is dropped.
		if (oSuccessorTasks.size() > 0) {
			YFS_Item_UOM oUOM = null;
			// An alternate UOM is looked up only for a single detail line. Otherwise a blank UOM
			// is used so the task type can still be determined.
			if (oInventoryStruct.oDetailsList.size() == 1)
				oUOM = getAltUom(oInventoryStruct, oItemBridge);
			if (oUOM == null) {
			  oUOM = YFS_Item_UOM.newInstance(getContext());
			  oUOM.setUom("");
			}
			oTaskType = determinePutawayTaskType(oInventoryStruct, oUOM, oItemBridge, null, isAdhocMove);
			doTaskTypeProcessing(oTask, oTaskType);
			// Paper based stays true only when some successor type and the parent's own type both
			// use the Ticket device. With no Ticket successor it stays false.
			if (bPaperBasedTask) {
				if (YFCObject.equals(oTaskType.getExecution_Device(), "Ticket"))
					bPaperBasedTask = true;
				else
					bPaperBasedTask = false;  
			}
			if (cat.isDebugEnabled()) {
			  cat.debug("PaperBased|isFullLPNSuggested: " + bPaperBasedTask + "|" + isFullLPNSuggested);
			}
			if (bPaperBasedTask || !isFullLPNSuggested) {
			  //Build one task tree per successor task, each starting at the source of the move
				for (Iterator i = oSuccessorTasks.iterator(); i.hasNext(); ) {
					oSuccessorTask = (YFS_Task) i.next();
					oSuccessorTask.setPredecessor_Task_Id(" ");
					oSuccessorTask.setSource_Location_Id(oTask.getSource_Location_Id());
					oSuccessorTask.setSource_Zone_Id	(oTask.getSource_Zone_Id());
					oSuccessorTask.setSource_Aisle(oTask.getSource_Aisle());
				  oTaskTree = new TaskTree(oSuccessorTask, null, oSummaryTask);
				  oTaskList.add(oTaskTree);
				}
			} else {
				
				//2)One parent and n children. 
				//child fields (and not parent fields) to be used for LPN processing...
				oTask.setItem_Id(" ");
				oTask.setUnit_Of_Measure(" ");
				oTask.setProduct_Class(" ");
				oTask.setInventory_Status(" ");
				oTask.setTag_Number(" ");
				oTask.setQuantity(0);
				oTask.setSegment(" ");
				oTask.setSegment_Type(" ");
				oTaskTree = new TaskTree(oTask, oSuccessorTasks, oSummaryTask);
				oTaskList.add(oTaskTree);
			}
		}
  	return oTaskList;
		
	}

  /**
   * The LPN counts as fully suggested only if every LPN found at the location appears in a
   * suggestion that has a target, and no available quantity is left over. Example: detail rows of
   * 10 with 2 pending out and 5 with 0 give 13; targeted suggestions of 8 and 5 bring it to 0, so
   * the result is true.
   */
  private boolean detectIfFullLPNInventoryGotSuggested(WMSInventoryStruct oInventoryStruct, List oPutList) {
  	
  	boolean retVal = true;
  	Set suggestedLPNs = new HashSet(), consideredLPNs = new HashSet();
  	double invQty = 0;
    WMSInventoryStruct oLPNInvStruct = new WMSInventoryStruct();
    WMSPutawayManager.Task oPutTask = null;
    YFS_Location oTarLocn = null;
    
    oLPNInvStruct.sShipNode = oInventoryStruct.sShipNode;
    oLPNInvStruct.sLPN = oInventoryStruct.sLPN;
    oLPNInvStruct.sLocationId = oInventoryStruct.sLocationId;
    List oDtlList = new WMSGetNodeInventory(_oEnv, oLPNInvStruct).getInventory();
    if (oDtlList == null) {
      oDtlList = new ArrayList();
    }
  	if (cat.isDebugEnabled()) { 
  	  cat.debug("InventoryDtlList.size: " + oDtlList.size());
  	  cat.debug("oPutList.size: " + oPutList.size());
  	}
  	for (Iterator i = oDtlList.iterator(); i.hasNext(); ) {
  		oLPNInvStruct = (WMSInventoryStruct) i.next();
  		if (!YFCObject.isVoid(oLPNInvStruct.sLPN)) {
  			consideredLPNs.add(oLPNInvStruct.sLPN);
  		}
  		
  		if (!YFCObject.isVoid(oLPNInvStruct.sItemId))
  			invQty += (oLPNInvStruct.dQuantity - oLPNInvStruct.dPendOutQty);
  	}
  	// Definately we will not have the LPN in the inventory detail list if it is 
  	//  a totally empty LPN but the LPN handling should still be considered and so...
  	if (oDtlList.size() == 0) {
  	  if (!YFCObject.isVoid(oInventoryStruct.sLPN)) {
  	    consideredLPNs.add(oInventoryStruct.sLPN);
  	  }
  		
  		if (!YFCObject.isVoid(oInventoryStruct.sItemId))
  			invQty += (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
  	}
  	if (cat.isDebugEnabled()) {
  	  cat.debug("Total Inventory Quantity : " + invQty);
  	  cat.debug("Total number of LPNs to be considered: " + consideredLPNs.size());
  	}
  	for (Iterator i = oPutList.iterator(); i.hasNext(); ) {
  		oPutTask = (WMSPutawayManager.Task) i.next();
  		oTarLocn = oPutTask.getTarget();
  		// Suggestions without a target location are skipped, so their quantity stays counted as
  		// not suggested.
  		if (oTarLocn == null) {
  			continue;
  		}
  		oLPNInvStruct = oPutTask.getOInv();
  		if (!YFCObject.isVoid(oLPNInvStruct.sLPN)) {
  			suggestedLPNs.add(oLPNInvStruct.sLPN);
  		}
  		
  		if (!YFCObject.isVoid(oLPNInvStruct.sItemId))
  			invQty -= (oLPNInvStruct.dQuantity - oLPNInvStruct.dPendOutQty);
  	}
  	if (cat.isDebugEnabled()) {
  	  cat.debug("Total Inventory Quantity that could not be suggested : " + invQty);
  	  cat.debug("Total number of LPNs suggested: " + suggestedLPNs.size());
  	}
  	
  	// Any leftover above zero, even a fraction, makes this false, and so does a single considered
  	// LPN that was never suggested.
  	if (suggestedLPNs.size() < consideredLPNs.size() || invQty > 0)
  		retVal = false;
  	
  	return retVal;
  }
  
  private List createLoosePutawayTask(WMSPutawayManager.Task oPutTask, YFS_Task oSummaryTask, YFS_Move_Request oMoveRequest, 
      YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
    List oTaskList = new ArrayList();
    YFS_Activity_Demand oActivityDemand = oPutTask.getActivityDemand();
    YFS_Task oTask = getTaskObject(oPutTask, false, oMoveRequest, oMoveRequestLine, false, null);
    if (!YFCObject.isNull(oTask)) {
      YFS_Task_Type oTaskType = determinePutawayTaskType(oPutTask, 
          oMoveRequestLine.getSource_Location_Id(), isAdhocMove);
      doTaskTypeProcessing(oTask, oTaskType);
      if (!YFCObject.isNull(oActivityDemand) && !YFCObject.isVoid(oActivityDemand.getActivity_Demand_Key())) {
        registerActivityDemandCompletion(oActivityDemand, (WMSInventoryStruct) oPutTask.getOInv().clone());
      }
      TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
      oTaskList.add(oTaskTree);
    }
    return oTaskList;
  }

  private List createLPNPutawayTask(WMSPutawayManager.Task oPutTask, YFS_Task oTask, YFS_Task oSummaryTask, 
      YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
    YFS_Activity_Demand oActivityDemand = oPutTask.getActivityDemand();
    YFS_Location oTargetLocation = getTargetLocation(oPutTask, oMoveRequest, oMoveRequestLine);
    TaskTree oTaskTree = null;
    List oTaskList  = new ArrayList();
    // With no target location no task is built and the activity demand is not registered; the list
    // comes back empty.
    if (!YFCObject.isNull(oTargetLocation)) {
      loadTaskObject(oTask, oPutTask);
      loadOnlyRequestedAttributes(oTask, oMoveRequestLine);
      oTask.setTarget_Location_Id(oTargetLocation.getLocation_Id());
      oTask.setTarget_Zone_Id(oTargetLocation.getZone_Id());
      oTask.setTarget_Aisle(oTargetLocation.getAisle_Number());
      // A move line without an item moves the whole LPN, so the task carries no item fields or
      // quantity.
      if (YFCObject.isVoid(oMoveRequestLine.getItem_Id())) {
        oTask.setItem_Id(" ");
        oTask.setProduct_Class(" ");
        oTask.setUnit_Of_Measure(" ");
        oTask.setInventory_Status(" ");
        oTask.setTag_Number(" ");
        oTask.setQuantity(0);
      }
      YFS_Task_Type oTaskType = determinePutawayTaskType(oPutTask, 
          oMoveRequestLine.getSource_Location_Id(), isAdhocMove);
      doTaskTypeProcessing(oTask, oTaskType);
      if (!YFCObject.isNull(oActivityDemand) && !YFCObject.isVoid(oActivityDemand.getActivity_Demand_Key())) {
        registerActivityDemandCompletion(oActivityDemand, (WMSInventoryStruct) oPutTask.getOInv().clone());
      }
      oTaskTree = new TaskTree(oTask, null, oSummaryTask);
      oTaskList.add(oTaskTree);
    }
    return oTaskList;
  }

  public void doTaskTypeProcessing(YFS_Task oTask) {
      init();
      
      // The type is looked up by task type, using the task's node key as organization code.
      // WMS00002 is thrown when there is no match.
      YFS_Task_Type oTaskType = validateTaskType(oTask);
      doTaskTypeProcessing(oTask, oTaskType);
  }
  
  private YFS_Task_Type validateTaskType(YFS_Task oTask) {
      String sTaskType = oTask.getTask_Type();
      String sOrganizationCode = oTask.getNode_Key();
      PLTQueryBuilder builder = getPLTQBForTaskType(sTaskType, sOrganizationCode);
      YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(getContext(), builder);
      if (YFCObject.isNull(oTaskType)) {
        YFCException ex = new YFCException("WMS00002");
        ex.setAttribute("TableName", YFS_Task_Type.getTableCode());
        ex.setAttribute("TaskType", sTaskType);
        ex.setAttribute("OrganizationCode", sOrganizationCode);
        throw ex;
      }
      return oTaskType;
  }
  
  PLTQueryBuilder getPLTQBForTaskType(String sTaskType, String sOrganizationCode) {
      PLTQueryBuilder builder = new PLTQueryBuilder();      
      // Both conditions are equality matches joined by AND.
      builder.appendString("TASK_TYPE", "=", sTaskType);
      builder.appendAND();
      builder.appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
      return builder;
  }
  
  public void doTaskTypeProcessing(YFS_Task oTask, YFS_Task_Type oTaskType) {
      init();
      
      // Both the type code and the type object are set, so the task stays consistent with the type
      // passed in.
      oTask.setTask_Type(oTaskType.getTask_Type());
      oTask.setTaskType(oTaskType);
      YFS_Batch oBatch = oTask.getBatch();
      if (!YFCObject.isNull(oBatch)) { 
        // The batch is kept only if it was created manually or the task type requires batching.
        if (!YFCObject.equals("Y", oBatch.getManually_Created()) && 
            !(YFCObject.equals(oTaskType.getBatch_Required(), "Y"))) {
              //If the Batch is not created manually and if the task type does not require batching...
          oTask.setBatch_Key(" ");
          oTask.setBatch_No(" ");
        }
          
      }

      // Sort sequence is loaded separately for source and target, and only for ids that are not
      // blank.
      if (!YFCObject.isVoid(oTask.getSource_Location_Id())) {
          loadTaskSortSequence(oTask, oTaskType, true);
      }
      
      if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
          loadTaskSortSequence(oTask, oTaskType, false);
      }
  }

}
