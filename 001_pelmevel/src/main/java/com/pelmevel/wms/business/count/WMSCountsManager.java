package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Count;
import com.pelmevel.shared.dbi.YFS_Count_Program;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Tag;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.customdb.YFS_Count_ProgramCustomDBHome;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * This class can be used to manage any counting functionalities and depends on
 * the WMSCountManager class.

 */
public class WMSCountsManager {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSCountsManager.class);

	/**
	 * 
	 * This method is used to cancel a corporate count request.
	 * The difference between this API and cancelCountRequest is that the cancelCountRequest
	 * is used to mark the individual ICM Request as cancelled whereas this is used to mark
	 * the entire ICM Program as cancelled and trigger the individual ICM cancellations.
	 * 
	 * @param ctx
	 * @param inDoc
	 *            <CountProgram>, identifying the YFS_Count_Program for which
	 *            the corporate request has to be canceled
	 */
	public static void cancelCorporateCountRequest(YFSContext ctx,
			YFCDocument inDoc) {
		
		YFCObject.assertThat(!YFCObject.isNull(inDoc), "YCP0073");
		
		YFCElement inElem = inDoc.getDocumentElement();
		
		YFCObject.assertThat(!YFCObject.isNull(inElem), "YCP0073");
		
		YFS_Count_Program countProgram = YFS_Count_ProgramCustomDBHome
				.getInstance().getCountProgram(ctx, inElem);
		
		YFCObject.assertThat(countProgram != null, "WMS00002");
		// Recurring programs and programs already cancelled are rejected before any request is
		// touched.
		YFCObject.assertThat(!countProgram.isRecurringCountProgram(),
				"WMS00273");
		YFCObject.assertThat(!countProgram.isInCanceledStatus(), "WMS00266");
		YFCDocument cntInpDoc = YFCDocument.createDocument("cancelCountRequest");
		YFCElement cntInpElem = cntInpDoc.getDocumentElement();
		List countRequestList = countProgram.getAllCountRequest();
		
		/*
		 * Iterate through each countrequest linked to the corporate
		 * request and invoke the cancellation
		 */
		Iterator oIter = countRequestList.iterator();
		while (oIter.hasNext()) {
			YFS_Count_Request countRequest = (YFS_Count_Request) oIter.next();
			// The request document is reused across iterations. This works only because every
			// attribute is set again on each pass.
			cntInpElem.setAttribute("CountRequestKey", countRequest
					.getCount_Request_Key());
			cntInpElem.setAttribute("CancellationReasonCode", inElem
					.getAttribute("CancellationReasonCode"));
			cntInpElem.setAttribute("ReasonText", inElem
					.getAttribute("ReasonText"));
			WMSCountManager oMgr = new WMSCountManager();
			// A request whose status does not allow CANCEL is skipped without an error, and the
			// program is still marked CANCELLED below.
			if (isModificationAllowedForStatus(ctx, countRequest))
				oMgr.cancelCountRequest(ctx, cntInpDoc);
		}

		// Mark the count program as cancelled
		countProgram.setStatus("CANCELLED");
		countProgram.update();
	}
	
	private static boolean isModificationAllowedForStatus(YFSContext ctx,
			YFS_Count_Request countRequest) {
		boolean modificationAllowed;
		modificationAllowed = YSCStatusModification.isModificationValidForStatus(
				ctx, "CANCEL", 
				"COUNT_REQUEST", countRequest.getPrimaryEnterprise(), 
				countRequest.getDocument_Type(), "COUNT_EXECUTION", 
				countRequest.getStatus(), false, countRequest);
		return modificationAllowed;
	}
	
	/**
	 * This method is used to check whether the item provided in the input
	 * matches the details of the countTask
	 * 
	 * @param ctx
	 * @param inDoc
	 *            <DoesItemMatchCountTask ItemID="" UnitOfMeasure="" LPNNo=""
	 *            ParentLPNNo="" TaskId="" Node="" OrganizationCode="" />
	 * @return YFCDocument <DoesItemMatchCountTask> carrying all the input
	 * 			attributes and IsMatching="Y/N"
	 */
	
	public static YFCDocument doesItemMatchCountTask(YFSContext ctx,
			YFCDocument inDoc) {
		YFCObject.assertThat(!YFCObject.isNull(inDoc), "YCP0073");
		YFCElement inElem = inDoc.getDocumentElement();
		YFCObject.assertThat(!YFCObject.isNull(inElem), "YCP0073");
		
		/*
		 * Invoking the main method
		 */
		boolean isItemMatching = doesItemMatchCountTask(ctx, inElem, true);
		// The attributes are read after the match call, so the output echoes anything it wrote
		// back: a defaulted Node, IsSoftMatch, and changes made by massageInputElement.
		Map oMap = inElem.getAttributes();
		YFCDocument outDoc = YFCDocument.createDocument("DoesItemMatchCountTask");
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttributes(oMap);
		String isMatching = isItemMatching ? "Y" : "N";
		outElem.setAttribute("IsMatching", isMatching);
		return outDoc;
	}
	
	/**
	 * This method checks the given item against each of the task elements
	 * passed as children of the input and returns the first matching task.
	 * 
	 * @param ctx
	 * @param inDoc
	 *            <GetCountTaskForItem ItemID="" UnitOfMeasure="" LPNNo=""
	 *            ParentLPNNo="" Node="" OrganizationCode="" >
	 *            with child elements carrying TaskId
	 * @return YFCDocument <GetCountTaskForItem TaskId="" ItemID=""
	 * 			UnitOfMeasure="" OrganizationCode="" />, or null if no task matches
	 */
	public static YFCDocument getCountTaskForItem(YFSContext ctx,
			YFCDocument inDoc) {
		YFCObject.assertThat(!YFCObject.isNull(inDoc), "YCP0073");
		YFCElement inElem = inDoc.getDocumentElement();
		YFCObject.assertThat(!YFCObject.isNull(inElem), "YCP0073");
		// This runs before the validations so they see the adjusted element.
		WMSLPNTypeHelper.getInstance().massageInputElement(ctx, inElem, false);
		checkForItemDetails(inElem);
		Iterator oIter = inElem.getChildren();
		String sTaskId = "";
		boolean foundTaskForItem = false;
		/*
		 * iterates through the given tasks and stops at the first task
		 * matching the given item
		 */
		while (oIter.hasNext() && !foundTaskForItem) {
			YFCElement taskElem = (YFCElement) oIter.next();
			checkForTaskDetails(taskElem);
			sTaskId = taskElem.getAttribute("TaskId");
			// The same input element is reused for every task. A Node defaulted from the first
			// task tried stays on it for the later tasks, and so does IsSoftMatch.
			inElem.setAttribute("TaskId", sTaskId);
			foundTaskForItem = doesItemMatchCountTask(ctx, inElem, true);
		}
		if (!foundTaskForItem) {
			return null;
		}
		/*
		 * if a matching task is found, then prepare the output.
		 */
		YFCDocument outDoc = YFCDocument.createDocument("GetCountTaskForItem");
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttribute("TaskId", sTaskId);
		outElem.setAttribute("ItemID", inElem.getAttribute("ItemID"));
		outElem.setAttribute("UnitOfMeasure", inElem
				.getAttribute("UnitOfMeasure"));
		outElem.setAttribute("OrganizationCode", inElem
				.getAttribute("OrganizationCode"));
		return outDoc;
	}
	
	private static void checkForTaskDetails(YFCElement inElem) {
		String sTaskId = inElem.getAttribute("TaskId");
		YFCObject.assertThat(!YFCObject.isVoid(sTaskId), "WMS00117");
	}
	
	/*
	 * Either the item details or the LPN must be passed
	 */
	private static void checkForItemDetails(YFCElement inElem) {
		boolean itemPassed = isItemDetailsPassed(inElem);
		boolean lpnPassed = isLPNPassed(inElem);
		YFCObject.assertThat(itemPassed || lpnPassed, "WMS00178");
	}
	
	private static boolean isItemDetailsPassed(YFCElement inElem) {
		String sItemId = inElem.getAttribute("ItemID");
		String sUom = inElem.getAttribute("UnitOfMeasure");
		String sEnterpriseCode = inElem.getAttribute("OrganizationCode");
		return !YFCObject.isVoid(sItemId) && !YFCObject.isVoid(sUom)
				&& !YFCObject.isVoid(sEnterpriseCode);	
	}
	
	private static boolean isLPNPassed(YFCElement inElem) {
		String sLPN = inElem.getAttribute("LPNNo");
		return !YFCObject.isVoid(sLPN);
	}
	
	/**
	 * 
	 * Input
	 * 
	 * <DoesItemMatchCountTask ItemID="XS1" UnitOfMeasure="EACH" LPNNo=""
	 * ParentLPNNo="" TaskId="" Node="DDC" OrganizationCode="DefaultCompany" />
	 * 
	 * 
	 * This method is used to check whether the item provided in the input
	 * matches the details of the countTask
	 * 
	 * Case1 : task generated based upon Item/ Classification level: - the
	 * given item has to match the task. If only the LPN is given, the LPN is
	 * checked for a matching item when checkSystemInventory is true.
	 * Case2: LPN level Task: - the LPN or the ParentLPN has to be present in
	 * the system; for a pallet the pallet has to be the task's LPN. On a match
	 * IsSoftMatch is set to Y on the input.
	 * 
	 * @param ctx
	 * @param inElem
	 * @param checkSystemInventory
	 *            whether an LPN passed without item details has to be checked
	 *            for a matching item in the system inventory
	 * 
	 * 
	 * @return
	 */
	public static boolean doesItemMatchCountTask(YFSContext ctx, YFCElement inElem,
			boolean checkSystemInventory) {
		WMSLPNTypeHelper.getInstance().massageInputElement(ctx, inElem, false);
		checkForTaskDetails(inElem);
		checkForItemDetails(inElem);
		String sTaskId = inElem.getAttribute("TaskId");
		String sNode = inElem.getAttribute("Node");
		YFS_Task oTask = YFS_TaskCustomDBHome.getInstance()
				.getTaskForTaskId(ctx, sTaskId, true);
		
		// With no Node passed, the task's node is used. It is written back so the item lookups and
		// the echoed output use the same node.
		if(YFCObject.isVoid(sNode)){
			sNode = oTask.getNode_Key();
			inElem.setAttribute("Node",sNode);
		}
		
		boolean itemPassed = isItemDetailsPassed(inElem);
		boolean lpnPassed = isLPNPassed(inElem);
		cat.debug("lpnPassed|itemPassed: " + lpnPassed + "" + itemPassed);
		// The LPN-level and item/classification-level checks are independent. A task may need both
		// to pass, and a task that is neither matches any input.
		boolean taskAtLPNLevel = !YFCObject.isVoid(oTask.getSource_LPN_No());
		boolean taskAtItemOrClassifLevel = oTask.isItemClassificationLevel() || oTask.isItemLevel();
		
        /*
         * If this task is LPN level task, then validate the LPN or its
         * ParentLPN and, if valid, set the Soft Match attribute as Y
         */	
		if(taskAtLPNLevel){
			boolean valid = validateLPNLevelTask(ctx, oTask, inElem);
			if(valid == false) return false;
			// This is set before the item or classification check runs. A task that is both LPN
			// level and item level can therefore leave IsSoftMatch=Y on the element even when the
			// method returns false.
			inElem.setAttribute("IsSoftMatch", "Y");
		}
		if(taskAtItemOrClassifLevel){
			boolean valid = validateItemOrClassificTask(ctx, oTask, sNode, inElem, checkSystemInventory);
			if(valid == false) return false;
		}
		
		return true;
	}
	
	private static boolean validateItemOrClassificTask(YFSContext ctx, YFS_Task task,String sNode, YFCElement inElem, boolean checkSystemInventory) {
		boolean itemPassed = isItemDetailsPassed(inElem);
        if(itemPassed){
    		YFS_Item oItemCounted = getItem(ctx, sNode,  inElem.getAttribute("ItemID"),
    				inElem.getAttribute("UnitOfMeasure"), inElem.getAttribute("OrganizationCode"));
            /*
             * Validating if the item matches the task details. If not then
             * return false..
			 */
    		boolean itemMatched = doesItemMatchTask(ctx, oItemCounted, task);
            if (itemMatched == false) {
                return false;
            }
            /*
             * if the task has a productclass and one is passed, it has to match
             */
            if(!YFCObject.isVoid(task.getProduct_Class())){
            	String productClass = inElem.getAttribute("ProductClass");
            	if((!YFCObject.isVoid(productClass)) &&
            	    !YFCObject.equals(productClass, task.getProduct_Class()))
            	    return false;
            }
        }
        boolean lpnPassed = isLPNPassed(inElem);
        // When both item details and an LPN are passed, the item check alone decides and the LPN
        // contents are not read.
        if(itemPassed && lpnPassed){
			return true;
        }

        /*
         * Only the lpn is passed: when asked to, check that the LPN
         * contains an item matching the task in the system
         */
        String sLPN = inElem.getAttribute("LPNNo");
        // An LPN passed without item details is accepted as is when checkSystemInventory is false.
        if(checkSystemInventory && lpnPassed	
        		&& !doesLPNContainMatchingItemForItemOrClassifTask(ctx, sLPN, task)){
			return false;
        }
		return true;
	}
	
	public static boolean doesLPNContainMatchingItemForItemOrClassifTask(YFSContext ctx,String sLPN, YFS_Task oTask){
		/*
		 * An LPN that is new in the system is not validated
		 */
		if(checkIfLPNIsNewInSystem(ctx, sLPN))
			return true;
		
        String sItemId = "";
        // For an item level task the inventory read is narrowed to the task's item. A
        // classification task reads everything in the LPN and tests each item.
        if(oTask.isItemLevel())
        	sItemId = oTask.getItem_Id();
		List oLPNInvList = getLPNInventoryList(ctx, sLPN, sItemId, 
				oTask.getNode_Key());
		
		Iterator oIter = oLPNInvList.iterator();
		while(oIter.hasNext()){
			WMSInventoryStruct oStruct = (WMSInventoryStruct)oIter.next();
			YFS_Item oItem = getItem(ctx, oStruct.sShipNode, oStruct.sItemId, oStruct.sUOM, 
					oStruct.sInventoryOrgCode);
			/*
			 * if this inventory matches the task, then return immediately
			 * we dont need to continue further...
			 */
			if(doesItemMatchTask(ctx, oItem, oTask) == true)
				return true;
		}
		// An LPN with no inventory at the task's node, or none that matches, gives false.
		return false;
	}
	
	public static boolean doesLPNContainOtherItems(YFSContext ctx,String sLPN, YFS_Task oTask){
        String sItemId = "";
		List oLPNInvList = getLPNInventoryList(ctx, sLPN, sItemId, 
				oTask.getNode_Key());
		if(oTask.isItemLevel())
        	sItemId = oTask.getItem_Id();
		
		Iterator oIter = oLPNInvList.iterator();
		while(oIter.hasNext()){
			WMSInventoryStruct oStruct = (WMSInventoryStruct)oIter.next();
			if(!YFCObject.isVoid(sItemId) && 
					!YFCObject.isVoid(oStruct.sItemId) && 
					!YFCObject.equals(oStruct.sItemId, sItemId))
				return true;
		}
		return false;
	}
	
	/**
	 * This method is used to check whether the LPN is new in the system,
	 * ie no LPN header exists for the given LPN number.
	 * 
	 * @param ctx
	 * @param sLPNNo
	 * @return true if the LPN is not present in the system
	 */
	private static boolean checkIfLPNIsNewInSystem(YFSContext ctx,String sLPNNo){
		PLTQueryBuilder sWhere = getWhereClauseForLPNHdr(sLPNNo);
		// The lookup is by LPN number alone, with no node condition.
		YFS_LPN_Hdr oLPNHdr = YFS_LPN_HdrDBHome.getInstance().selectWithWhere(ctx, sWhere);
		if(YFCObject.isVoid(oLPNHdr)){
			cat.debug("returning true.. ie new in system..");
			return true;
		}
		cat.debug("returning false.. ie not new in system..");
		return false;
	}
	
	static PLTQueryBuilder getWhereClauseForLPNHdr(String sLPNNo){
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("LPN_NO", "=", sLPNNo);
		return bldr;
	}
	
	private static List getLPNInventoryList(YFSContext ctx, String sLPN, String sItemId, String sNode){
		WMSInventoryStruct oInpStruct = new WMSInventoryStruct();
		oInpStruct.sLPN = sLPN;
		oInpStruct.sItemId = sItemId;
		oInpStruct.sShipNode = sNode;
		WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory(ctx, oInpStruct);		
		List oLPNInvList = oNodeInv.getInventory();
		return oLPNInvList;
	}
	
	private static boolean validateLPNLevelTask(YFSContext ctx, YFS_Task task,
			YFCElement inElem) {
        boolean lpnPassed = isLPNPassed(inElem);
        if(lpnPassed == false)
        	return false;
		/*
		 * LPN level task.. so check with LPNNo or with ParentLPN
		 */
        String sLPN = inElem.getAttribute("LPNNo");
        YFS_LPN_Hdr lpn = WMSFactory.getInstance().getCache(ctx).getLPN(ctx, sLPN, false, false, false);
        //if the LPN is not found, fall back to the parent LPN
        if(YFCObject.isVoid(lpn)){
            String sParentLPN = inElem.getAttribute("ParentLPNNo");
            sLPN = sParentLPN;
            if(!YFCObject.isVoid(sParentLPN)){
                lpn = WMSFactory.getInstance().getCache(ctx).getLPN(ctx, sParentLPN, false, false, false);                	
            }
            if(YFCObject.isVoid(lpn)){
    			//LPN not in system... return false.
    			return false;        	
            }
        }
        /*
         * For a pallet, the pallet has to be the task's LPN
         */
        boolean isPallet = false;
        // Only a Pallet has to be the task's own LPN. Any other LPN type found in the system
        // passes, whatever LPN the task names.
        if(YFCObject.equals(lpn.getLPN_Type(), "Pallet")){
        	isPallet = true;
        }
        
        boolean itemPassed = isItemDetailsPassed(inElem);
    	if(isPallet){
    		boolean palletMatch = YFCObject.equals(sLPN, task.getSource_LPN_No());
    		if(palletMatch == false)
    			return false;
    	}
        
        if(itemPassed == false && isPallet == false){
			return true;
        }
        if(itemPassed){
			return true;        	
        }
		return true;            
	}

	public static boolean doesItemMatchTask(YFSContext ctx, YFS_Item oItem, YFS_Task oTask){
		boolean retVal = true;
		// A task that is neither classification nor item level accepts any item.
		if(oTask.isItemClassificationLevel()){
			retVal = doesItemMatchUnitValueRange(ctx, oItem, oTask) && 
					doesItemMatchItemClassifications(ctx, oItem, oTask);
		}
		else if(oTask.isItemLevel()){
            retVal = YFCObject.equals(oItem.getItem_Id(), oTask.getItem_Id());
            // The unit of measure is compared only when the task carries one.
            if (retVal && !YFCObject.isVoid(oTask.getUnit_Of_Measure())) {
            	retVal = YFCObject.equals(oItem.getUom(), oTask.getUnit_Of_Measure());
            }
		}
		
		return retVal;
	}
	
	private static YFS_Item getItem(YFSContext ctx, String sNode,
			String sItemId, String sUom, String sEnterpriseCode) {
		return WMSFactory.getInstance().getNodeItemDetails(ctx, sNode,
				sEnterpriseCode, sItemId, sUom, "", "");
	}
	/*
	 * for the given count request both min and max values of the unit are stored...
	 */
    private static boolean doesItemMatchUnitValueRange(YFSContext ctx, YFS_Item oItem, YFS_Task oTask){
        YFS_Count_Request oCountRequest = WMSFactory.getInstance().getCache(ctx).getCountRequest(ctx, 
        		oTask.getCount_Request_Key(), null, null , null, true);
        boolean retVal = true;
        double minValue = oCountRequest.getMin_Unit_Value();
        double maxValue = oCountRequest.getMax_Unit_Value();
        double itemCost = oItem.getUnit_Cost();
        // The range applies only when min is zero or more and max is above zero. For example, min
        // 0 and max 50 accepts a unit cost of 49.99 and rejects 50.01. A max of 0 skips the whole
        // check, min included, whereas the query in getWhereClauseForItem always applies the min.
        if(minValue >= 0 && maxValue > 0){
        	retVal = itemCost >= minValue && itemCost <= maxValue; 
        }
        return retVal;
    }
    
    private static boolean doesItemMatchItemClassifications(YFSContext ctx,
            YFS_Item oItem, YFS_Task oTask) {
        Map oMap = new HashMap();
        // The keys are classification purpose codes, the same ones used to build the query in
        // getWhereClauseForClassifications.
        oMap.put("COUNT_STRATEGY_1", oTask.getItem_Classification1());
        oMap.put("COUNT_STRATEGY_2", oTask.getItem_Classification2());
        oMap.put("COUNT_STRATEGY_3", oTask.getItem_Classification3());
        return new WMSItemClassificationBridge(ctx).isItemBelongsToClassification(oItem, oMap);
    }

    /**
     * 
     * @param oEnv
     * @param oTask
     * @param countRecords
     * @return
     *
    <RecordCountResult CountRequestKey="" LocationId="" Node=""
    PersistResults="Y" TaskId="" SummaryTaskId="" >
     <CountResult (attributes of the count record) >
       <CountResultTag (tag attributes) />
     </CountResult>
   </RecordCountResult>
          
     */
    public static YFCDocument prepareInputXMLForRecordCountResult(YFSContext oEnv, YFS_Task oTask, List countRecords){
        YFCDocument oDoc = YFCDocument.createDocument("RecordCountResult");
        YFCElement oRoot = oDoc.getDocumentElement();
        fillRecordCountResultElement(oRoot, oTask);
        fillCountRecordDetails(oEnv, oRoot, countRecords);
        return oDoc;
    }
    
    private static void fillRecordCountResultElement(YFCElement oRoot,
            YFS_Task oTask) {
    	oRoot.setAttribute("CountRequestKey", oTask.getCount_Request_Key());
        oRoot.setAttribute("LocationId", oTask.getSource_Location_Id());
        oRoot.setAttribute("Node", oTask.getNode_Key());
        oRoot.setAttribute("PersistResults", "Y");
        oRoot.setAttribute("TaskId", oTask.getTask_Id());
        // The parent task id is passed as SummaryTaskId.
        oRoot.setAttribute("SummaryTaskId", oTask.getParent_Task_Id());
    }

    private static void fillCountRecordDetails(YFSContext oEnv, YFCElement oRoot, List countRecords) {
        /*
         * iterate through the count records and construct input xml
         */
        Iterator oIter = countRecords.iterator();
        while(oIter.hasNext()){
            YFS_Count oCountRecord = (YFS_Count)oIter.next();
            // There is one CountResult per count record. An empty list gives a root with no
            // children.
            YFCElement countResultElem = oRoot.createChild("CountResult");
            fillCountResultElement(oEnv, countResultElem, oCountRecord);
        }        
    }
    
    private static void fillCountResultElement(YFSContext oEnv, YFCElement countResultElem, YFS_Count oCountRecord) {
        /*
         * copy all the attributes of the count record
         */
        Set xmlAttributes = YFS_Count.getXMLAttributeNames();
        Map oMap = new HashMap();
        Iterator oIter = xmlAttributes.iterator();
        while(oIter.hasNext()){
            String xmlAttribute = (String)oIter.next();
            oMap.put(xmlAttribute, oCountRecord.getAttrForXMLName(xmlAttribute));
        }
        countResultElem.setAttributes(oMap);
        /*
         * fill the count tag element..if there any present
         */
        fillCountResultTagElement(oEnv, countResultElem, oCountRecord);
    }

    private static void fillCountResultTagElement(YFSContext oEnv, YFCElement countResultElem,
            YFS_Count oCountRecord) {
        YFS_Count_Tag oCountRecordTag = oCountRecord.getCount_Tag();
        // A record without a tag gets no CountResultTag child.
        if(YFCObject.isNull(oCountRecordTag))
            return;
        
        YFS_Item oItem = getItem(oEnv, oCountRecord.getNode_Key(), countResultElem.getAttribute("ItemID"), 
                countResultElem.getAttribute("UnitOfMeasure"), oCountRecord.getOrganization_Code());
        YFCElement countResultTagElem = countResultElem.createChild("CountResultTag");
        INVFactory.getInstance().getInventoryUpdate(oEnv, oItem.getOrganization_Code()).
           setTagAttributesOnXML(oEnv, oCountRecordTag, countResultTagElem, oItem);
    }

    /**
     * if the task is item classification level 
     * then return the list of all item_inventories that satisfy this 
     * count task at the task's node, otherwise an empty list.
     * @param ctx
     * @param oTask
     * @return
     */
    public List getInventoryItemsSatisfyingCountClassifications(YFSContext ctx, YFS_Task oTask) {
        // Non-classification tasks get an empty list without any query.
        if(!oTask.isItemClassificationLevel()){
            return new ArrayList();
        }
        return getInventoryItemListForInventoryItemsInSupply(ctx,oTask);
    }

    private List getInventoryItemListForInventoryItemsInSupply(
            YFSContext ctx,YFS_Task oTask) {
        PLTQueryBuilder sWhereClause = formWhereClauseForInventoryItemsInSuppy(ctx,oTask);
        cat.debug("The WhereClause formed is:" +sWhereClause.getReadableWhereClause());
        List invItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhere(ctx,
        		sWhereClause,
                Integer.MAX_VALUE);
        cat.debug("Total No Inventory obtained: " + invItemList.size());
        return invItemList;
    }
    
    PLTQueryBuilder formWhereClauseForInventoryItemsInSuppy(YFSContext ctx,
            YFS_Task oTask) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        // Only inventory items owned by the task's enterprise are considered.
        bldr.appendString("ORGANIZATION_CODE","=", oTask.getEnterprise_Key());
        /* Query for condition 1 */
        bldr.appendQueryBuilder(getWhereClauseForItem(ctx, oTask));
        /* Query for condition 2 */
        bldr.appendQueryBuilder(getWhereClauseForInventorySupply(ctx,oTask));
        bldr.appendOrderBy("ORGANIZATION_CODE , ITEM_ID");
        return bldr;
    }

    PLTQueryBuilder getWhereClauseForItem(YFSContext ctx, YFS_Task oTask) {
        YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, oTask.getEnterprise_Key());
        
        YFCObject.assertThat(oOrg != null, "YFS10395");
        
        // These fragments open with AND so they can follow the ORGANIZATION_CODE condition of the
        // outer builder.
        PLTQueryBuilder bldr = new PLTQueryBuilder(false);
        bldr.appendAND();
        // This is a correlated subquery on the item table in the enterprise's catalog
        // organization, joined to the outer inventory item row on ITEM_ID and UOM. It stays open
        // until appendCloseParenthesis, so everything appended before that filters item columns.
        bldr.append("EXISTS ( SELECT '1' FROM ").append(YFS_ItemDBHome.getInstance().getTableCode());
        bldr.appendWHERE();
        bldr.appendString("ORGANIZATION_CODE", "=", oOrg.getCatalog_Organization_Code());
        bldr.appendAND();
        bldr.append("ITEM_ID=").append(YFS_Inventory_ItemDBHome.getInstance().getTableCode()).append(".ITEM_ID ");
        bldr.appendAND();
        bldr.append("UOM=").append(YFS_Inventory_ItemDBHome.getInstance().getTableCode()).append(".UOM ");
        
        YFS_Count_Request oCountRequest = WMSFactory.getInstance().getCache(ctx).getCountRequest(ctx, oTask.getCount_Request_Key(), null , null, null, false);
        
        YFCObject.assertThat(oCountRequest != null, "WMS00108");
        
        bldr.appendAND();
        bldr.appendDouble("UNIT_COST", ">=", oCountRequest.getMin_Unit_Value());
        // A max unit value of zero or less adds no upper bound, but the min bound above is always
        // applied. For example, min 10 and max 0 give only UNIT_COST >= 10.
        if (oCountRequest.getMax_Unit_Value() > 0) {
             bldr.appendAND();
             bldr.appendDouble("UNIT_COST", "<=", oCountRequest.getMax_Unit_Value());
        }
        // The classification conditions go inside the item subquery because they test item table
        // columns.
        bldr.appendQueryBuilder(getWhereClauseForClassifications(ctx,oOrg,oTask));
        bldr.appendCloseParenthesis();
        return bldr;
    }

    PLTQueryBuilder getWhereClauseForClassifications(YFSContext ctx,YFS_Organization oOrg, YFS_Task oTask) {
        PLTQueryBuilder bldr = new PLTQueryBuilder(false);
        
        PLTQueryBuilder classificationBldr = new PLTQueryBuilder(false);
        classificationBldr = getWhereClauseForClassification(ctx,oOrg,"COUNT_STRATEGY_1", oTask.getItem_Classification1());
        // A null builder means the classification is unset or has no item attribute, and it adds
        // no condition. Each one that is set adds an AND, so all of them must hold.
        if(!YFCObject.isVoid(classificationBldr)){
            bldr.appendAND();
            bldr.appendQueryBuilder(classificationBldr);
        }
        
        classificationBldr = getWhereClauseForClassification(ctx,oOrg,"COUNT_STRATEGY_2", oTask.getItem_Classification2());
        if(!YFCObject.isVoid(classificationBldr)){
            bldr.appendAND();
            bldr.appendQueryBuilder(classificationBldr);
        }
        classificationBldr = getWhereClauseForClassification(ctx,oOrg,"COUNT_STRATEGY_3", oTask.getItem_Classification3());
        if(!YFCObject.isVoid(classificationBldr)){
            bldr.appendAND();
            bldr.appendQueryBuilder(classificationBldr);
        }
        return bldr;
    }

    
    PLTQueryBuilder getWhereClauseForClassification(YFSContext ctx,YFS_Organization oOrg,String sPurpose, String sValue){
        // No value for this purpose means no condition.
        if(YFCObject.isVoid(sValue))
            return null;
        /*
         * Call the sub classification manager and get the all the sub classifications for it
         */
        WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(ctx);
        String itemAttributeCol = getItemAttributeForClassification(ctx,oOrg, sPurpose);
        if(YFCObject.isVoid(itemAttributeCol)){
            return null;
        }
        Set oAllSubCategories = oBridge.getAllSubClassifications(sValue, sPurpose, oOrg.getCatalog_Organization_Code());
        
        return getINClauseForClassification(sValue, itemAttributeCol,
                oAllSubCategories);
    }

    PLTQueryBuilder getINClauseForClassification(String sValue,
            String itemAttributeCol, Set oAllSubCategories) {
        PLTQueryBuilder bldr = new PLTQueryBuilder(false);
        // The extra slot holds the requested classification itself, so the IN list always contains
        // it. For example, value A with two sub classifications gives three entries, with A at
        // index 0.
        String sCat[] = new String[oAllSubCategories.size() + 1];
        sCat[0] = sValue;
        int i = 1;
        Iterator oIter = oAllSubCategories.iterator();
        while(oIter.hasNext()){
            String sSubCategory = (String)oIter.next();
            sCat[i] = sSubCategory;
            i++;
        }
        bldr.appendStringForIN(itemAttributeCol, sCat);
        return bldr;
    }

    private String getItemAttributeForClassification(YFSContext ctx, YFS_Organization oOrg, String sClassificationCode) {
        PLTQueryBuilder sWhere = getWhereClauseForItemAttributeForClassification(oOrg,sClassificationCode);
        cat.debug("Classification Where Clause:" + sWhere.getReadableWhereClause());
        YFS_Classification_Purpose oClassPrps = YFS_Classification_PurposeDBHome
                .getInstance().
                selectWithWhere(ctx, sWhere);
        if(oClassPrps == null)
            return " ";
        return YFS_ItemDBHome.getInstance().getColumnName(
                oClassPrps.getAttribute_Name());
    }
    
    PLTQueryBuilder getWhereClauseForItemAttributeForClassification(YFS_Organization oOrg, String sClassificationCode) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("CLASSIFICATION_PURPOSE_CODE","=",sClassificationCode);
        bldr.appendAND();
        bldr.appendString("ORGANIZATION_CODE","=", oOrg.getCatalog_Organization_Code());
        return bldr;
    }

    PLTQueryBuilder getWhereClauseForInventorySupply(YFSContext ctx, YFS_Task oTask) {
        PLTQueryBuilder bldr = new PLTQueryBuilder(false);
        bldr.appendAND();
        bldr.append("EXISTS ( SELECT '1' FROM ").append(YFS_Inventory_SupplyDBHome.getInstance().getTableCode());
        bldr.appendWHERE();
        // An inventory item qualifies only if it has supply at the task's node.
        bldr.appendString("SHIPNODE_KEY","=", oTask.getNode_Key());
        bldr.appendAND();
        bldr.append("INVENTORY_ITEM_KEY=").append(YFS_Inventory_ItemDBHome.getInstance().getTableCode()).append(".INVENTORY_ITEM_KEY");
        bldr.appendCloseParenthesis();
        return bldr;
    }
    
    PLTQueryBuilder getOrderByClause() {
        PLTQueryBuilder bldr = new PLTQueryBuilder(false);
        bldr.appendOrderBy("ORGANIZATION_CODE , ITEM_ID");
        return bldr;
    }
    /**
     * Records the count, expanding any serial ranges passed in the
     * SerialRangeList into one count per serial number.
     * 
     * @param ctx
     * @param inDoc
     */
    public static void recordCount(YFSContext ctx, YFCDocument inDoc)
    {
    	YFCElement inElem = inDoc.getDocumentElement();
    	WMSLPNTypeHelper.getInstance().massageInputElement(ctx, inElem, false);
    	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "recordCount", inDoc, "createCount");
    	
    	String sShipNode, sFromSerial,sToSerial;
    	// Without a SerialRangeList the input is passed to manageCount once, unchanged.
    	if(YFCObject.isVoid(inElem.getChildElement("SerialRangeList"))){
    		//CreateCount for the items without SerialRangeList
    		YCPEntityApi.getInstance().invoke(ctx, "manageCount", inElem.getOwnerDocument());
    	}
    	else {
    		if(inElem.getChildElement("SerialRangeList").hasChildNodes()){
    		    YFCElement serialRangeList = inElem.getChildElement("SerialRangeList");
    		    // A SerialNo on the root is counted once before the ranges are expanded.
    		    if(!YFCObject.isVoid(inElem.getAttribute("SerialNo")))
    		        YCPEntityApi.getInstance().invoke(ctx, "manageCount", inElem.getOwnerDocument());
        		
    		    Iterator rangeIter = serialRangeList.getChildren();
    		    while(rangeIter.hasNext()){
    			    YFCElement tempElem = (YFCElement)rangeIter.next();
    			    // A range missing either bound is counted once using the root element as it
    			    // stands.
    			    if(YFCObject.isVoid(tempElem.getAttribute("FromSerialNo")) || YFCObject.isVoid(tempElem.getAttribute("ToSerialNo"))){
    				    //CreateCount on the items without SerialRange
    			    	YCPEntityApi.getInstance().invoke(ctx, "manageCount", inElem.getOwnerDocument());
    			    }
    			    else{
    				    sFromSerial = tempElem.getAttribute("FromSerialNo");
    				    sToSerial = tempElem.getAttribute("ToSerialNo");
    				    sShipNode = INVFactory.getInstance().getINVSerialSequenceManager().getShipNodeKey(ctx, inElem.getAttribute("Node"));
    				    YFS_Inventory_Item oInvItem = INVFactory.getCache(ctx).getInventoryItem(ctx, inElem.getAttribute("ItemID"), inElem.getAttribute("UnitOfMeasure"), inElem.getAttribute("ProductClass"), inElem.getAttribute("OrganizationCode"));
    				
    				    String sInventoryItemKey="";
    				    YFCElement eSerialElem = null;
    				    // Existing serials are looked up only when an inventory item exists for
    				    // the item, UOM, product class and organization. Otherwise the range is
    				    // generated below.
    				    if(!YFCObject.isVoid(oInvItem)){
    					    sInventoryItemKey = oInvItem.getInventory_Item_Key();
    					    eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().getSerialNumbers(ctx, inElem, tempElem, sShipNode, sInventoryItemKey, false);
    				    }
    				    inElem.setAttribute("throwerror", false);
    				    // The range is taken out of the input so the per-serial manageCount calls
    				    // below do not carry it.
    				    serialRangeList.removeChild(tempElem);
    				    Set SerialList = new HashSet();
    		            if(eSerialElem!=null && eSerialElem.hasChildNodes())
    				    {
    					    Iterator i = eSerialElem.getChildren();
    				        while(i.hasNext()){
    					        YFCElement eSerial = (YFCElement)i.next();
    					        SerialList.add(eSerial.getAttribute("SerialNo"));
    					        // SerialNo is overwritten on each pass, so each call counts one
    					        // serial.
    					        inElem.setAttribute("SerialNo",eSerial.getAttribute("SerialNo"));
    					        inElem.removeAttribute("CountKey");
    					        YCPEntityApi.getInstance().invoke(ctx, "manageCount", inElem.getOwnerDocument());
        				    }
    				        // Both range ends must be among the serials found. This check runs
    				        // after the counts for the found serials have already been invoked.
    				        if(!(SerialList.contains(sFromSerial) && SerialList.contains(sToSerial)))
    				        {
    				            YFCException ex = new YFCException("WMS80_008");
    	                        ex.setAttribute("FromSerialNo",sFromSerial );
    	                        ex.setAttribute("ToSerialNo", sToSerial);
    	                        throw ex;
    				        }
    				    }
    		            else {
    				        String sTaskId = inElem.getAttribute("TaskId");
    				        PLTQueryBuilder sWhere = getWhereClauseForTask(sTaskId);
    				        YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithWhere(ctx, sWhere);
    				        String sTaskType = oTask.getTask_Type();
    				        sShipNode = inElem.getAttribute("Node");
    				
    				        eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(ctx,inElem,tempElem,"","","");
    				        if(!YFCObject.isVoid(eSerialElem)){
    				            Iterator i = eSerialElem.getChildren();
    				            while(i.hasNext()){
    					            YFCElement eSerial = (YFCElement)i.next();
    					            inElem.setAttribute("SerialNo",eSerial.getAttribute("SerialNo"));
    					            // CountKey is dropped so that each generated serial makes its
    					            // own count instead of reusing the previous call's key.
    					            inElem.removeAttribute("CountKey");
    					            YCPEntityApi.getInstance().invoke(ctx, "manageCount", inElem.getOwnerDocument());
    				            }
    				        }
    		            }
    			    }
    		    }
    		}
    		else
    		{
    			//CreateCount on the items without SerialRangeList
    			YCPEntityApi.getInstance().invoke(ctx, "manageCount", inElem.getOwnerDocument());
    		}
    	}
    }

    static PLTQueryBuilder getWhereClauseForTask(String sTaskId)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("TASK_ID","=",sTaskId);
		return bldr;
	}
}
