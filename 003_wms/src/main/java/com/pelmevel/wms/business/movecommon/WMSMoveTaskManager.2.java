package com.pelmevel.wms.business.movecommon;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.pickplanning.task.WMSTaskTypeDetermination;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates move and putaway tasks for move requests.
 */


public class WMSMoveTaskManager {


 private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskManager.class);

 /**
	 * Creates the move tasks for a move request line from the inventory returned by getNodeInventory.
	 * Without a node inventory lookup, the line's own inventory structure is used with an unlimited quantity.
	 */
	private void createMoveTasks(WMSGetNodeInventory oNodeInv, WMSInventoryStruct oLineInvStruct, 
																														YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
																														List oTaskList, YFS_Task oSummaryTask) {

	    YFS_Task oTask = null;
			
	    // An LPN without an item is moved as a single task.

	    boolean isLPNPassed = !YFCObject.isVoid(oMoveRequestLine.getLPN_No());
	    boolean isItemIdPassed = !YFCObject.isVoid(oMoveRequestLine.getItem_Id());

	    // This path returns before the node inventory is examined, so an empty or missing oNodeInv
	    // raises no exception here.
	    if (isLPNPassed && !isItemIdPassed) {
	      oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);

		  // if task type is specified then that is used to create tasks. Otherwise delegate to Task Type Determination mechanism 
		  YFS_Task_Type oTaskType = null;
		  if (YFCObject.isVoid(oTask.getTask_Type())) {
			oTaskType = determineTaskType (oTask);
		  }else {
			oTaskType = oTask.getTaskType();
		  }
		  
	      doTaskTypeProcessing(oTask, oTaskType);
	      
	      TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
	      oTaskList.add(oTaskTree);
	      return;
	    }

	    List oLPNList = new ArrayList();
	    List oSKUList = new ArrayList();
	    
	    // We store the list of LPNs and SKUs returned in different lists
	    if (oNodeInv != null) {
	      oLPNList = oNodeInv.getLPNs();
	      oSKUList = oNodeInv.getInventory();
	    } else {
	    		// With no node inventory, the line's own structure stands in with quantity
	    		// Integer.MAX_VALUE. Only a requested quantity trims it later in
	    		// createLooseSKUMoveTasks; otherwise it is not reduced.
	    		oLineInvStruct.dQuantity = Integer.MAX_VALUE;
	    		oSKUList.add(oLineInvStruct);

	    }
	    if (cat.isDebugEnabled()) {
	      cat.debug("oLPNList.size(): " + oLPNList.size());
	      cat.debug("oSKUList.size(): " + oSKUList.size());
	    }
	    
	    // Raise an exception if there is no inventory suggestion found for the passed in criteria
	    if (oLPNList.size() == 0 && oSKUList.size() == 0) {

	      cat.xmltrace("No_inventory_for_the_passed_criteria");

	      if (cat.isDebugEnabled()) {
	        cat.debug("getNodeInventory did not return anything. Hence Exception in move request.");
	      }
	      loadException(oMoveRequest, oMoveRequestLine);
	      return;
	    }
	    
			// Filtering runs after the first empty check, so the two traces tell "nothing found"
			// apart from "everything found is already allocated".
			filterOutInventoryThatIsAlreadyAllocated(oMoveRequest.getNode_Key(), oLPNList, oSKUList);
	    if (cat.isDebugEnabled()) {
	      cat.debug("After filtering out already allocated inventory.");
	      cat.debug("oLPNList.size(): " + oLPNList.size());
	      cat.debug("oSKUList.size(): " + oSKUList.size());
	    }   
	    // Raise an exception if all inventory found is already allocated
	    if (oLPNList.size() == 0 && oSKUList.size() == 0) {

	      cat.xmltrace("Inventory_found_for_the_passed_criteria_is_already_allocated");

	      if (cat.isDebugEnabled()) {
	        cat.debug("getNodeInventory returned already allocated inventory. Hence Exception in move request.");
	      }
	      loadException(oMoveRequest, oMoveRequestLine);
	      return;
	    }
      // createLPNMoveTasks creates nothing while a quantity is still requested. In that case the
      // SKUs held in LPNs stay in the SKU list and are moved as loose quantities.
      if (!YFCObject.isVoid(oMoveRequestLine.getLPN_No())) {
       createLPNMoveTasks(oLPNList, oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask);

       double requestedQty = oMoveRequestLine.getRequest_Quantity() - oMoveRequestLine.getReleased_Quantity();
       boolean qtyPassed = false;
       if (requestedQty > 0) {
         qtyPassed = true;
       }
       
       // without a requested quantity the LPN tasks cover the SKUs held in LPNs
       if (!qtyPassed && oLPNList.size() > 0) {
         // An LPN is named and no quantity is requested, so every LPN already has its own task.
         // SKUs inside LPNs are dropped so they do not get a second, loose task. SKUs without an
         // LPN still get loose tasks.
         Iterator oIter = oSKUList.iterator();
         while (oIter.hasNext()) {
           WMSInventoryStruct oInvStruct = (WMSInventoryStruct)oIter.next();
           if (!YFCObject.isVoid(oInvStruct.sLPN )) {
             oIter.remove();
           }
         }
       }
      }

	    
	    //Loose SKU move tasks based on the consolidated inventory.
      createLooseSKUMoveTasks(oSKUList, oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask);    
	}
	
	/**
	 * getNodeInventory() does not exclude inventory that has already been allocated, so this removes
	 * LPNs that cannot be allocated along with the SKUs held in them, and sets the pending quantities
	 * on the remaining SKUs.
	 */
	private void filterOutInventoryThatIsAlreadyAllocated(String sShipNode, List oLPNList, List oSKUList) {
		WMSTaskCreationHelper tch = WMSTaskCreationHelper.getInstance(getContext(), sShipNode);
		
		WMSAllocationManager oAllocMgr = new WMSAllocationManager(getContext());
		Set oLPNSet = new HashSet();
		Iterator i = oLPNList.iterator();
		while(i.hasNext()) {
			WMSInventoryStruct oStruct  = (WMSInventoryStruct)i.next();
			
			 YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), oStruct.sLPN, false, false, true);
			 
			 // The LPN is dropped if either check fails. The quantity offered is dQuantity minus
			 // dPendOutQty.
			 if (!oAllocMgr.isLPNAllocatable(oLPN, oStruct.sLpnDtlKey, oStruct.dQuantity - oStruct.dPendOutQty) || !tch.isLPNAllocatable(oStruct)  ){
				 // The LPN must be recorded here, before the SKU pass below, because that pass
				 // removes every SKU held in a dropped LPN.
				 oLPNSet.add(oStruct.sLPN);
				 i.remove();
			 }
		}
		Iterator i1 = oSKUList.iterator();
		while(i1.hasNext()) {
			WMSInventoryStruct oStruct  = (WMSInventoryStruct)i1.next();
			if (!YFCObject.isVoid(oStruct.sLPN) && oLPNSet.contains(oStruct.sLPN) ) {
				i1.remove();
			} else {
				// Pending quantities are set only on kept SKUs. createLooseSKUMoveTasks subtracts
				// dPendOutQty from them to get what can still be moved.
				tch.setPendInQty(oStruct);
				tch.setPendOutQty(oStruct);
			}
			 
			
		}
	}

 /**
   * Will prepare tasks for all passed-in lpns by using the task template
   * @param oLPNList
   * @param oMoveRequest
   * @param oMoveRequestLine
   * @param oTaskList
   * @param oSummaryTask
   */
  private void createLPNMoveTasks(List oLPNList, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, List oTaskList, YFS_Task oSummaryTask) {
    
      // Outstanding quantity is request minus released. Whole LPN tasks are made only when it is
      // zero or less.
      double requestedQty = oMoveRequestLine.getRequest_Quantity() - oMoveRequestLine.getReleased_Quantity();
      if(requestedQty >0){
        return; //no tasks will be created when the request qty is still there
      }

    YFS_Task oTask = null;
    
    boolean isItemIdPassed = !YFCObject.isVoid(oMoveRequestLine.getItem_Id());
    
    String sActivityGroup = oMoveRequest.getFrom_Activity_Group();
    String sActivityCode = (YFCObject.equals(sActivityGroup, "REPLENISHMENT")) ? "Replenishment" : "RETRIEVAL";

    for (Iterator oIter = oLPNList.iterator(); oIter.hasNext();) {

      WMSInventoryStruct oInvStruct = (WMSInventoryStruct) oIter.next();

      //move tasks are created per inventory suggestion
      oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);

      loadTaskObject(oTask, oInvStruct);
      

      loadOnlyRequestedAttributes(oTask, oMoveRequestLine);

      YFS_Task_Type oTaskType = null;
      if (YFCObject.isVoid(oTask.getTask_Type())) {

        // Without an item, the generic determination is used. With an item, the retrieval type is
        // looked up for the alternate UOM, falling back to the putaway type.
        if (!isItemIdPassed) {
          oTaskType = determineTaskType(oTask);
        }else {
          
          YFS_Item_UOM oAlternateUom = getAlternateUom(oTask);      
          oTaskType = determineRetrievalTaskType(oTask, sActivityGroup, sActivityCode, oAlternateUom.getUom(), true);
        }
        
      }else {
        oTaskType = oTask.getTaskType();
      }
      
      
      doTaskTypeProcessing(oTask,oTaskType);

      TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
      
      oTaskList.add(oTaskTree);
    }
  }
 

  private void createLooseSKUMoveTasks(List oSKUList, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, List oTaskList, YFS_Task oSummaryTask) {
        
      WMSInventoryUtil oInvUtil = new WMSInventoryUtil();

      // Entries that InventoryConsolidator treats as having the same key are grouped before tasks
      // are made.
      List oConsolList = oInvUtil.consolidate(oSKUList, new InventoryConsolidator(oMoveRequest, oMoveRequestLine));
      
      if (cat.isDebugEnabled()) {
        cat.debug("oConsolList.size(): " + oConsolList.size());  
      }
      
      WMSMoveRequestUtil oUtil = new WMSMoveRequestUtil(); 
      if (oConsolList.size() > 0) {
        // sort the entries by item
        Collections.sort(oConsolList, oUtil.getInvStructItemComparator());
      }
      // the requested quantity is spread over the tasks created below
      
      double requestedQty = oMoveRequestLine.getRequest_Quantity() - oMoveRequestLine.getReleased_Quantity();
      boolean qtyPassed = false;
      if (requestedQty > 0) {
        qtyPassed = true;
      }

       YFS_Task oTask = null;
    
       String sActivityGroup = oMoveRequest.getFrom_Activity_Group();
       String sActivityCode = (YFCObject.equals(sActivityGroup, "REPLENISHMENT")) ? "Replenishment" : "RETRIEVAL";
       
       double consumedQty  = 0D;
       int numInventoryAllocated = 0;
      // Without a requested quantity every consolidated entry gets a task. With one, the loop
      // stops as soon as consumedQty reaches requestedQty.
      for (Iterator oIter = oConsolList.iterator();oIter.hasNext() && ( (qtyPassed && requestedQty - consumedQty > 0) || !qtyPassed) ;) {
        
        WMSInventoryStruct oInvStruct = (WMSInventoryStruct) oIter.next();
        // The lock on ship node and inventory item is taken before the available quantity is read
        // from the entry.
        oUtil.acquireTransactionLock(getContext(), oInvStruct.sShipNode, oInvStruct.sInventoryItemKey);
        double currentQty = (oInvStruct.dQuantity -  oInvStruct.dPendOutQty);
        
        // nothing left that is not already pending out
        if (currentQty <=0 ){
          // Each entry with nothing left raises the move request exception. The loop still goes on
          // to the remaining entries.
          ++numInventoryAllocated;
          loadException(oMoveRequest, oMoveRequestLine);
         
          continue;
          
        }
        
        if (qtyPassed ){
          // With a requested quantity, each entry is taken whole until the remainder fits in it.
          // For example, with 10 requested and entries of 6 and 8 available, the first task keeps
          // its quantity and consumedQty becomes 6. The second entry is cut to 4.
          if ((requestedQty - consumedQty) >currentQty ){
            consumedQty +=  currentQty;
          }else{
            // After this branch consumedQty is at least requestedQty, so the loop condition ends
            // the loop.
            oInvStruct.dQuantity = requestedQty - consumedQty;
            oInvStruct.dPendOutQty = 0D;
            consumedQty = consumedQty +  requestedQty;            
          }
        }
    
        //move tasks are created per inventory suggestion;
        oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);
        
        loadTaskObject(oTask, oInvStruct);

        // keep the source LPN so that it can be restored for putaway tasks
        String sSourceLPNNo = oTask.getSource_LPN_No();
        String sSourceLPNType = oTask.getSource_LPN_Type();
         
        // The source LPN is blanked with a single space when the line names no LPN, so loose tasks
        // are not tied to the LPN the inventory came from.
        if (YFCObject.isVoid(oMoveRequestLine.getLPN_No())) {
          oTask.setSource_LPN_No( " ");
          oTask.setSource_LPN_Type( " " );
        }
        
        loadOnlyRequestedAttributes(oTask, oMoveRequestLine);

        YFS_Task_Type oTaskType = null;
        // This is computed even when the task already has a type. It is used only for retrieval
        // type determination.
        YFS_Item_UOM oAlternateUom = getAlternateUom(oTask); 
 
        if (YFCObject.isVoid(oTask.getTask_Type())) {
          oTaskType = determineRetrievalTaskType(oTask, sActivityGroup, sActivityCode, oAlternateUom.getUom(), true);
        }else {
          oTaskType = oTask.getTaskType();          
        }
        
        // The source LPN is restored only for task types in the PUTAWAY activity group. This
        // relies on the values saved before blanking.
        if (YFCObject.equals(oTaskType.getActivity_Group_Id(),"PUTAWAY") && !YFCObject.isVoid(sSourceLPNNo) ) {
          oTask.setSource_LPN_No( sSourceLPNNo );
          oTask.setSource_LPN_Type( sSourceLPNType );
        }
         
        doTaskTypeProcessing(oTask,oTaskType);        

        TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);

        oTaskList.add(oTaskTree);
      }
    
      if (cat.isDebugEnabled()) {
        cat.debug("numInventoryAllocated: " + numInventoryAllocated);
       }
      
      // The trace is logged only when every entry had nothing left. An empty consolidated list,
      // where 0 equals 0, also logs it. Nothing is thrown here.
      if (numInventoryAllocated == oConsolList.size()) {

        cat.xmltrace("Inventory_found_for_the_passed_criteria_is_already_allocated");

        if (cat.isDebugEnabled()) {
          cat.debug("getNodeInventory returned already allocated inventory. Hence Exception in move request.");
        }
        
      }

  }


    
  // Returns the first UOM of the package break-up with a positive count, otherwise the task's own UOM
  private YFS_Item_UOM getAlternateUom(YFS_Task oTask) {
     
    Map oMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(getContext(), 
        oTask.getItem_Id(), 
        oTask.getUnit_Of_Measure(), 
        oTask.getProduct_Class(), 
        oTask.getEnterprise_Key(), 
        oTask.getNode_Key(), 
        oTask.getQuantity());
     
    YFS_Item_UOM oUOM = null;
    Iterator i = oMap.entrySet().iterator();
    
    // The first entry in the map's iteration order with a positive count wins. The values must be
    // Integer, or the cast fails.
    while (i.hasNext()) {
      Map.Entry oEntry = (Map.Entry) i.next();
      int num = ((Integer) oEntry.getValue()).intValue();
      if (num > 0) {
        oUOM = (YFS_Item_UOM) oEntry.getKey();
        break;
      }
    }    
    // When no break-up unit has a positive count, a new UOM object carrying the task's own unit is
    // returned, so callers never get null.
    if (oUOM == null ) {
      oUOM = YFS_Item_UOM.newInstance(getContext());
      oUOM.setUom( oTask.getUnit_Of_Measure());
    }
    
    return oUOM;

  }
  
  /**
   * Groups inventory by location and item attributes, plus the attributes
   * that the move request line specifies.
   */
   
    private class InventoryConsolidator implements WMSConsolidator {
      
      private YFS_Move_Request_Line oMoveRequestLine;
      
      InventoryConsolidator(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        this.oMoveRequestLine = oMoveRequestLine;
      }

      @Override
      public boolean equalsKey(WMSInventoryStruct obj1, WMSInventoryStruct obj2) {

        boolean retVal = true;
        // Location, item, organization, product class and UOM always form the key. The other
        // attributes join the key only when the move request line specifies them, so unspecified
        // attributes do not keep records apart.
        retVal = YFCObject.equals(obj1.sLocationId, obj2.sLocationId) && 
                      YFCObject.equals(obj1.sItemId, obj2.sItemId) && 
                      YFCObject.equals(obj1.sInventoryOrgCode, obj2.sInventoryOrgCode) && 
                      YFCObject.equals(obj1.sProductClass, obj2.sProductClass) &&                       
                      YFCObject.equals(obj1.sUOM, obj2.sUOM);

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getCountry_Of_Origin())) {
          retVal = retVal && YFCObject.equals(obj1.sCountryOfOrigin, obj2.sCountryOfOrigin);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getInventory_Status())) {
          retVal = retVal && YFCObject.equals(obj1.sInventoryStatus, obj2.sInventoryStatus);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getReceipt_Header_Key())) {
          retVal = retVal && YFCObject.equals(obj1.sReceiptHeaderKey, obj2.sReceiptHeaderKey);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSegment())) {
          retVal = retVal && YFCObject.equals(obj1.sSegment, obj2.sSegment);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSegment_Type())) {
          retVal = retVal && YFCObject.equals(obj1.sSegmentType, obj2.sSegmentType);
        }

        // HIGH_DATE on the line means no ship-by date was requested.
        if (retVal && !YFCDateUtils.EQ(oMoveRequestLine.getShip_By_Date(), YFCDate.HIGH_DATE, false)) {
          retVal = retVal && YFCDateUtils.EQ(obj1.oShipByDate, obj2.oShipByDate, true);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getTag_Number())) {
          retVal = retVal && YFCObject.equals(obj1.oTagNode, obj2.oTagNode);
        }
        
        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSerial_No())) {
          retVal = retVal && YFCObject.equals(obj1.oSerialElement, obj2.oSerialElement);
        }

        // Without an LPN on the line, records from different LPNs with the same location and item
        // attributes share a key.
        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getLPN_No())) {
          retVal = retVal && YFCObject.equals(obj1.sLPN, obj2.sLPN);
        }

        
        return retVal;
      }
    }
  
  
  // Determines the retrieval task type; if none is found it can fall back to the putaway task type
  private YFS_Task_Type determineRetrievalTaskType(YFS_Task oTask, String sActivityGroup, String sActivityCode, String sAlternateUom, boolean ifNotFoundGetPtwyTaskType) {
    
    YFCDocument inDoc = YFCDocument.createDocument("getPickLocationsForMoves");
    YFCElement root = inDoc.getDocumentElement();
    root.setAttribute("Node", oTask.getNode_Key());
    root.setAttribute("ActivityGroup", sActivityGroup);
    root.setAttribute("Activity", sActivityCode);
    
    root.setAttribute("EnterpriseCode",oTask.getEnterprise_Key());
    root.setAttribute("SourceZoneId",oTask.getSource_Zone_Id());

    YFCElement target = root.createChild("Target");
    target.setAttribute("LocationId", oTask.getTarget_Location_Id());
    target.setAttribute("ZoneId", oTask.getTarget_Zone_Id());
    target.setAttribute("AlternateUom", sAlternateUom);

    YFCElement inventory = target.createChild("Inventory");
    YFCElement inventoryItem = inventory.createChild("InventoryItem");
    inventoryItem.setAttribute("ItemID", oTask.getItem_Id());
    inventoryItem.setAttribute("ProductClass", oTask.getProduct_Class());
    inventoryItem.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
    
        
    if (cat.isDebugEnabled()){
      cat.debug("Input to determine retrieval task type: " + root.toString());
    }
    
    String sTaskType = "";
 
    
    try{
      sTaskType = WMSTaskTypeDetermination.determineTaskType(getContext(), inDoc);
    }catch(YFCException e){
      // only WMS00189 is tolerated here; every other error is rethrown
      if (!YFCObject.equals(e.getLastErrorCode(), "WMS00189")){
        throw e;
      }
      
      if (cat.isDebugEnabled()) {
        cat.debug(e.toString());
      }
      
    }
    
    if ( YFCObject.isVoid(sTaskType) && ifNotFoundGetPtwyTaskType) {
      YFS_Task_Type oTaskType = determineTaskType(oTask);      

      if (!YFCObject.isNull(oTaskType)) {
        return oTaskType;
      }
      sTaskType = "";
    }

    if (YFCObject.isVoid(sTaskType)) {
      YFCException ex = new YFCException("YCP0134");
      throw ex;

    }     
     
    // The type is set on the task before validateTaskType, which works from the task.
    oTask.setTask_Type(sTaskType);

    return validateTaskType(oTask);
  }

 
  
  public List createPutawayTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask) {
    
    // Defaults to a non ad hoc move.
    return createPutawayTasks (oMoveRequest,  oMoveRequestLine,  oSummaryTask, false);    
  }

  public List createPutawayTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask, boolean isAdhocMove) {

    // Defaults to forceMove false.
    return createPutawayTasks (oMoveRequest,  oMoveRequestLine,  oSummaryTask,  isAdhocMove, false) ;
  }
  
  

  public List createPutawayTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask, boolean isAdhocMove, boolean forceMove) {

    YFCDocument inDoc = prepareInputDocumentForPutaway(oMoveRequest, oMoveRequestLine, isAdhocMove);

    cat.debug("Input to getPutawayLocations %s", inDoc.getDocumentElement(), null);    

    // Quantity adjustment is requested only for moves that are not ad hoc.
    boolean doQuantityAdjustment = !(isAdhocMove);
    boolean bOverride = isPendingAllocationForAdhocMoveOverridden(isAdhocMove);

    boolean isDelayedAllocationMode = YCPFactory.getCache(getContext()).getShipNode(getContext(), oMoveRequest.getNode_Key()).isDraftStatusSupported();

    cat.debug("isDelayedAllocationMode :" +  isDelayedAllocationMode);
    
    // Waiting happens only when the node supports draft status. The property override can skip it,
    // but only for ad hoc moves.
    if (isDelayedAllocationMode && !bOverride) {
    waitForPendingAllocationsToBeCompleted(oMoveRequest);
    }
    
    WMSGetPutawayLocations oGetPutawayLocations = new WMSGetPutawayLocations(getContext(), inDoc, false, doQuantityAdjustment);

    
    WMSPutawayManager oPutawayManager = oGetPutawayLocations.getPutawayManager();
    
    List oTaskList = createPutawayTasks(oPutawayManager, oMoveRequest, oMoveRequestLine, oSummaryTask, isAdhocMove, forceMove);
    
    return oTaskList;
  }

  private boolean isPendingAllocationForAdhocMoveOverridden(boolean isAdhocMove) {
    
    boolean retVal = false;
    
    // Only the exact value "Y" enables the override, and it applies only to ad hoc moves. Any
    // other value, including the default "N", leaves it off.
    String sProp = YFCConfigurator.getInstance().getProperty("yfs.override.pendingallocations.for.adhocmoves", "N");
    
    retVal = (isAdhocMove && YFCObject.equals(sProp, "Y")) ;
    
    cat.debug("isPendingAllocationForAdhocMoveOverridden ---> " + retVal);
    
    return retVal;
  }


  // Query for the draft tasks (status 1050) of the node
  PLTQueryBuilder getPLTQBForDraftTasks(String sNodeKey) {
    PLTQueryBuilder sWhere = new PLTQueryBuilder();

    sWhere.appendString("TASK_STATUS","=","1050");
      sWhere.appendAND();

      sWhere.appendString("ORGANIZATION_CODE","=",sNodeKey);

      return sWhere;
  }

}
