package com.pelmevel.wms.business.containerization;
import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizeShipmentStruct;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds per-run state (the shipment map, the new container list and the label-requirement cache),
 * so one instance serves one containerization run and the cached answers last as long as the
 * instance.
 */
public class WMSContainerization {
		
	/**
	 * oWMSCntrManager - Used to fetch pack constraints
	 */
	WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();
	
	/**
	 * shipmentMap - Map of shipment key to containerize shipment struct
	 */
	Map shipmentMap = new HashMap();
	
	/**
	 * newContainerList - List to hold containers
	 */
	List newContainerList = new ArrayList(); 
	
	/**
	 * oSCMLabelRequirementMap - Map used to store SCM label
	 * generation requirement. On first request, label requirement is determined based on
	 * available attributes and the result is stored in this map. Future requests for 
	 * same item and configuration details would directly fetch from the map.
	 * 
	 */
	private SortedMap oSCMLabelRequirementMap = new TreeMap();
	
	
	/**
	 * bRememberContainers - when false, containers are read for the wave
	 * before raising the on success event
	 */
	private boolean bRememberContainers = true;

	
	/**
	 * logger category
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(
			WMSContainerization.class.getName());

	/**
	 * Containerizes all shipments held in the shipment map: forms SKU groups
	 * for each shipment and performs loose containerization on them.
	 * @param oEnv
	 */
	
	public void containerizeShipment(YFSContext oEnv) {
		
		// Start timer
		cat.beginTimer("containerizeShipment");
		
		// Initialize shipment key 
		String sShipmentKey = "";
		
		// Initialize shipment
		YFS_Shipment oShipment = null;
		
		
		// The debug guard avoids building the message string when debug logging is off.
		if (cat.isDebugEnabled()) {
			cat.debug("Isnide containerizeShipment:shipmentMap.size()" + shipmentMap.size());
		}

		
		// Process if map is not empty
		if (!shipmentMap.isEmpty()) {
			
			// Create entry set for shipments
			Set shipmentEntrySet = shipmentMap.entrySet();
			// Shipments are processed in HashMap order, which is not defined.
			Iterator i = shipmentEntrySet.iterator();
			
			// Loop for all shipment entries
			while (i.hasNext()) {
				
				Map.Entry e = (Map.Entry) i.next();
				
				// Get shipment key
				sShipmentKey = (String) e.getKey();
				
				if(cat.isDebugEnabled())
				{
					cat.debug("*************Processign Shipment Key "+ sShipmentKey);
				}
				
				// Get details of containerized shipment
				WMSContainerizeShipmentStruct oWMSShipmentStruct = (WMSContainerizeShipmentStruct) e
						.getValue();
				
				// Get shipment from shipment struct
				oShipment = oWMSShipmentStruct.getShipment();

				// Process Kit parent items during containerization.
				List shpLineList = processShipmentLinesForLogicalKitHandling(
						oEnv, oShipment.getShipmentLineList());

				// Store details of all shipment lines
				Map shipmentLineMap = populateShipmentLineMap(shpLineList);

				// Group tasks based on SKU for shipment lines
				formSKUGroupsForShipment(oEnv, shipmentLineMap,
						oWMSShipmentStruct, null);

				//do loose containerization
				performLooseContainerization(oEnv, oWMSShipmentStruct
						.getShipmentSKUGroupMap(), oShipment.getShipnode_Key(), false);

			}
		}
		// Stop timer
		cat.endTimer("containerizeShipment");

	}
	
		
	/**
	 * This method is used to identify whether SCM label generation is required
	 * for a particular item. The following details are important
	 * - if pack strategy is not configured, label generation is not required
	 * - if pack strategy is configured and SCM label details say
	 * 		- do not generate label during containerization, then label is not required
	 * 		- generate label only on pack completion, then label is not required 
	 * - if pack strategy is configured and SCM label details say
	 * 		- generate label during containerization
	 * 			- if no container categories are configured, then label is required
	 * 			- if container category is configured and item belongs to the 
	 * 				specified category, then label is required
	 * 			- if container category is configured and item does not belong to
	 * 				the specified category, then label is not required
	 * @param oEnv
	 * @param oShipment
	 * @param oShpLine
	 * @param sItemId
	 * @param sProductClass
	 * @param sUom
	 * @return
	 */
	public boolean isLabelRequired(YFSContext oEnv, YFS_Pack_Strategy oPackStrategy, YFS_Shipment oShipment,
			YFS_Shipment_Line oShpLine, String sItemId, String sProductClass,
			String sUom, boolean bInvokedDuringWaveRelease) {

		// The key includes the wave-release flag, so the same item can be cached with different
		// answers for wave release and post-pick calls.
		String sLabelGenMapKey = getLabelGenMapKey(oPackStrategy, oShipment, sItemId, 
				sProductClass, sUom, bInvokedDuringWaveRelease);
		
		// A cache hit skips all preference and item reads. The map is never cleared here, so an
		// answer stays fixed for the lifetime of this instance.
		if (oSCMLabelRequirementMap.containsKey(sLabelGenMapKey)) {
			
			if(cat.isDebugEnabled())
				cat.debug("Inside isLabelRequired:Getting from Map");
			
			Boolean bTemp = (Boolean) oSCMLabelRequirementMap.get(sLabelGenMapKey);
			return bTemp.booleanValue();
		}

		boolean bReqd = false;
		HashSet labellingSpecificCntrCategories = null;
		// Created on every cache miss, including paths that never read item categories.
		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(
				oEnv);
		String sCntrCategory = "";
		String sCarrierType = oShipment.getCarrier_Type();

		
		// When this is false, control drops to the end of the method, which caches and returns
		// false.
		bReqd = !skipLabelGenerationReqdForPackPostPick(oEnv, oPackStrategy,
					sCarrierType, bInvokedDuringWaveRelease);

		if (bReqd) {
			
			// Attribute to specify the categories for which label generation is required
			// Get pack strategy details

			if (oPackStrategy != null) {
			
				// Pack constraint is configured for the data passed in.
				// Get cateogories for which Label generation is required during
				// containerization (if any)
				 
				labellingSpecificCntrCategories = populatePackStrategyAttrSet(oEnv,
						oPackStrategy, "CntrCategory",
						oShipment.getCarrier_Type());
				
				
				// Check if containers are configured
				if (labellingSpecificCntrCategories.size() > 0) {

					// Labels are required only for specified categories. Check
					// against item class
			
					if(cat.isDebugEnabled())
						cat.debug("Inside isLabelRequired:Genreate labels only for specific container categories");

					// Read item details
					YFS_Item oItem = WMSContainerizationUtils.readItem(oEnv,
							oShpLine, oShipment.getEnterprise_Code(), sItemId,
							sProductClass, sUom, "");

					// Get category for item class
					List oContCatList = getCntrCatListForItem(oItemClassBridge,
							oItem);

					
					// The cached result depends on the item's category. This is sound only because
					// item id, product class and uom are part of the key.
					if (doesItemBelongToConfiguredCategories(oContCatList,
							labellingSpecificCntrCategories)) {

						oSCMLabelRequirementMap.put(sLabelGenMapKey, new Boolean(true));

						return true;

					} else {

						oSCMLabelRequirementMap.put(sLabelGenMapKey, new Boolean(false));
						
						return false;

					}

				} else {

					
					if(cat.isDebugEnabled())
						cat.debug("Inside isLabelRequired:Genreate labels only for ALL categories");
					
					oSCMLabelRequirementMap.put(sLabelGenMapKey, new Boolean(true));
					return true;
				}
				
			} else {

				// No pack strategy configured, label is not required
				oSCMLabelRequirementMap.put(sLabelGenMapKey, new Boolean(false));
				
				return false;

			}
		}
		
		if(cat.isDebugEnabled())
			cat.debug("Inside isLabelRequired:SCM Generation Reqd -" + bReqd);
		
		// Reached only when the skip check said skip, so false is cached and returned here.
		oSCMLabelRequirementMap.put(sLabelGenMapKey, new Boolean(bReqd));
		
		return bReqd;
	}
	
	
	
		
	/**
	 * This method is used to do post pick containerization for tasks which are
	 * linked to a batch/target container id.
	 * @param oEnv
	 * @param sBatchNo
	 * @param sNode
	 * @param sInvPalletId
	 */
	public void postPickContainerizationForBatchOrPallet(YFSContext oEnv, String sBatchNo, 
			String sNode, String sInvPalletId) {

		//Start Timer
		cat.beginTimer("containerizeBatch");
		
		// If batch no is available, then process batch
		if (!YFCUtils.isVoid(sBatchNo) && !YFCUtils.isVoid(sNode)) {

			// When both a batch number and a pallet id are given, the batch wins and the pallet is
			// ignored.
			processTasksForBatch(oEnv, sBatchNo, sNode);
			
		} else if (!YFCUtils.isVoid(sInvPalletId) && !YFCUtils.isVoid(sNode)) {

			//Process inventory pallet			
			processTasksForInvPallet(oEnv, sInvPalletId, sNode);
			
		} else {
			
			
			//Raise exception
			YFCException ex = new YFCException("WMS00063");
			// Raised when the node is void, or when both the batch number and the pallet id are
			// void.
			ex.setAttribute("BatchNo", sBatchNo);
			ex.setAttribute("TargetLPNNo", sInvPalletId);
			ex.setAttribute("ShipNode", sNode);
			throw ex;

		}

		//End timer
		cat.endTimer("containerizeBatch");
	}

	/**
	 * This method is used to process tasks for the batch being passed in.
	 * In step 1, the method reads the batch details and checks if the batch 
	 * has already been containerized. If it has not been containerized, then
	 * tasks are read for the batch and package uom breakup will be done on the
	 * tasks. If the tasks are already containerized, then this method will just
	 * return. 
	 * 
	 * This check is required such that containerization work is not repeated.
	 * 
	 */
	public void processTasksForBatch(YFSContext oEnv, String sBatchNo, String sNode) {

		// Get select statement for batch
		PLTQueryBuilder sWhereClause = getQueryBuilderForBatch(sBatchNo, sNode);

		// Read batch
		YFS_Batch oBatch = YFS_BatchDBHome.getInstance()
				.selectWithWhere(oEnv, sWhereClause);

		// Raise exception if batch is not found
		if (oBatch == null) {

			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("BatchNo", sBatchNo);
			ex.setAttribute("BatchNo", sBatchNo);
			throw ex;

		}

		// If containerization is not complete, process the tasks.
		// If containerization is complete, then do nothing.
		if (YFCUtils.isVoid(oBatch.getContainerization_Complete())) {

			// Get query builder for tasks in the batch
			sWhereClause = getQueryBuilderForTaskList(sBatchNo, sNode);

			// Get task list for the batch
			List oTaskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv,
					sWhereClause, Integer.MAX_VALUE);

			// Process task list for containerization
			processPackageUomBreakUpForTasks(oEnv,oTaskList);
	
			// Update the batch to indicate completion of containerization
			oBatch.setContainerization_Complete("SYSTEM");
			// The batch is marked only after break-up, containerization and labelling have
			// returned. If any of them throws, the flag stays void and a later call redoes the
			// whole batch. Once it is set, later calls do nothing.
			YFS_BatchDBHome.getInstance().update(oEnv, oBatch);

		}
	}

	/**
	 * Get query builder for task list for the given batch. Tasks are ordered by
	 * shipment key and shipment line key.
	 * @param sBatchNo
	 * @param sNode
	 * @return
	 */
	PLTQueryBuilder getQueryBuilderForTaskList(String sBatchNo, String sNode) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("BATCH_NO", "=", sBatchNo);
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		// Tasks come back grouped by shipment and then by shipment line.
		builder.appendOrderBy("SHIPMENT_KEY,SHIPMENT_LINE_KEY");		
		
		return builder;
	}
	
	/**
	 * Get query builder to read the batch record for the given batch no and node.
	 * @param sBatchNo
	 * @param sNode
	 * @return
	 */
	PLTQueryBuilder getQueryBuilderForBatch(String sBatchNo, String sNode) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("BATCH_NO", "=", sBatchNo);
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		return builder;
	}
	
	/**
	 * Method used to break down each of the tasks based on Item UOM, perform Case UOM
	 * break up and then containerize the shipments and apply labels post pick.
	 * @param oEnv
	 * @param oTaskList
	 */
	private void processPackageUomBreakUpForTasks(YFSContext oEnv, List oTaskList){
		
		// Overwritten for every task before it is read, so this initial value is never used.
		boolean bSkipCurrentIteration = true;

		// Map (Shipment Line Key -> Map of task -> consolidated task quantity)
		Map shipmentLineMap = consolidateShipmentLinesAcrossTasks(oEnv, oTaskList);

		// Variables to hold shipment details
		String sShipNode = "";
		String sEnterpriseCode = "";
		String sBuyerOrgCode = "";
		String sItemId = "";
		String sUom = "";
		String sProductClass = "";
		String sCarrierType = "";
		String sDocumentType = ""; 
		String sTaskKey = "";

		Map packageUomBreakup = null;

		Map applyLabelsPostPick = new HashMap();
		
		Map taskMap = null;
		
		YFS_Task oTask = null;

		// Pointer variable for shipment and pack strategy
		YFS_Shipment oShipment = null;
		YFS_Pack_Strategy oPackStrategy = null;

		double dTaskQty = 0;
		
		// Lock manager used to lock all shipments in the task list.
		WMSExecutionLockManger oLockManager = WMSExecutionLockManger
				.getInstance(oEnv);

		// Loop for all entries in shipment map
		Set shipmentLineMapEntrySet = shipmentLineMap.entrySet();
		Iterator i = shipmentLineMapEntrySet.iterator();
		while (i.hasNext()) {

			// Get shipment entry
			Map.Entry e = (Map.Entry) i.next();
			
			//Get Task
			taskMap = (Map)e.getValue();
			
			Set taskMapEntrySet = taskMap.entrySet();
			Iterator j = taskMapEntrySet.iterator();
			while(j.hasNext()){
				
				Map.Entry ent = (Map.Entry)j.next();
				
				//Set task and quantity
				oTask = (YFS_Task)ent.getKey();
				
				// This is the quantity summed over all tasks of the shipment line, not the task's
				// own quantity.
				dTaskQty = ((Double)ent.getValue()).doubleValue();

				
				// Got to next iteration if task shipment key is void
				if (YFCObject.isVoid(oTask.getShipment_Key())) {

					// Tasks with no shipment key are left out of break-up, containerization and
					// labelling.
					continue;
				}

				// The shipment is locked before it is fetched and before its line is linked to the
				// task.
				if (!YFCObject.isVoid(oTask.getShipment_Key())) {
					
					//Lock Shipments using the oLockManager
					oLockManager.lockShipments(oTask, true);

				}

				// Fetch shipment for the task
				oShipment = fetchShipment(oEnv, oShipment, oTask
						.getShipment_Key());
				
				//Associate shipment line for the task
				associateShipmentLineForTask(oShipment, oTask);

				// Get shipment,item and other details from shipment
				sShipNode = oShipment.getShipnode_Key();
				sEnterpriseCode = oShipment.getEnterprise_Code();
				sBuyerOrgCode = oShipment.getBuyer_Organization_Code();
				sItemId = oTask.getItem_Id();
				sUom = oTask.getUnit_Of_Measure();
				sProductClass = oTask.getProduct_Class();
				sCarrierType = oShipment.getCarrier_Type();
				sDocumentType = oShipment.getDocument_Type(); 

				if(cat.isDebugEnabled())
					cat
							.debug("Inside processPackageUomBreakUpForTasks: Processing  Shipment Task - " 
									+ sTaskKey + " Total Task Qty is - "
									+ dTaskQty);

				// Fetch pack constraints
				oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv,
						sEnterpriseCode, sShipNode, sBuyerOrgCode, "Case");

				// Determine if package uom break-up is required.
				bSkipCurrentIteration = skipLabelGenerationReqdForPackPostPick(
						oEnv, oPackStrategy, sCarrierType, false);

				if (cat.isDebugEnabled())
					cat
							.debug("Inside processPackageUomBreakUpForTasks: bSkipCurrentIteration - "
									+ bSkipCurrentIteration);

				// Package uom break up not enabled. Continue
				if (bSkipCurrentIteration) {

					continue;

				}

				packageUomBreakup = 
					splitQtyBasedOnUom(oEnv, oTask.getShipment_Line(), sEnterpriseCode, sBuyerOrgCode,
							sItemId, sUom, sProductClass, sShipNode, dTaskQty,
							oPackStrategy,sDocumentType);
				
				//Invoke WMS Containerize SHipment Struct
				formWMSContainerizeShipmentStructs(oEnv,null,oTask,packageUomBreakup);

				// Keyed by task; labels are applied only after every shipment collected above has
				// been containerized.
				applyLabelsPostPick.put(oTask,packageUomBreakup);
							
			}
			
		}
		
		//Now Containerize Shipments
		containerizeShipment(oEnv);
		
		//Apply Lables for the Tasks based on the list stored
		processApplyLabelsPostPick(oEnv, applyLabelsPostPick, true);
	
	}
		
	/**
	 * Method to link the shipment line of the shipment to the task, matched
	 * by the task's shipment line key.
	 * @param oShipment
	 * @param oTask
	 */
	private void associateShipmentLineForTask(YFS_Shipment oShipment, YFS_Task oTask){

		// A task with no shipment line key keeps whatever shipment line it already had.
		if(!YFCObject.isVoid(oTask.getShipment_Line_Key())){
			
			List shipmentLineList = oShipment.getShipmentLineList();
			
			if(!YFCObject.isVoid(shipmentLineList) || shipmentLineList.size() > 0){
		
				// indexOf matches using the list elements' equals; the probe carries only the
				// shipment line key.
				YFS_Shipment_Line tempLine = YFS_Shipment_Line.newInstance();
				tempLine.setShipment_Line_Key(oTask.getShipment_Line_Key());
				
				int index = shipmentLineList.indexOf(tempLine);
				// When no line matches, the task is left unchanged.
				if(index >= 0){
					tempLine = (YFS_Shipment_Line)shipmentLineList.get(index);
					cat.debug("Successfully associated shipment line  " + tempLine.getShipment_Line_Key() + " for task in post pick containerization ...");
					oTask.setShipment_Line(tempLine);
				}
				
			}

		}
		
	}
	
	/**
	 * Method to create map of all shipment lines passed in and the task and quantity details
	 * for the tasks. The task quantities are consolidated per shipment line.
	 * @param oEnv
	 * @param oTaskList
	 * @return
	 */
	public Map consolidateShipmentLinesAcrossTasks(YFSContext oEnv, List oTaskList){
		
		// Maps shipment line key to a map of one task and the total quantity for that line.
		Map shipmentLineMap = new HashMap();

		//Create hash map for holding tasks in a shipment line
		Map taskMap = null;

		String sShipmentLineKey = "";

		YFS_Task oCurrTask = null;		
		
		WMSExecutionLockManger oLockManager = WMSExecutionLockManger.getInstance(oEnv);		
		
		for (int i = 0; i < oTaskList.size(); i++) {
			double dSummedUpQty = 0.0;
			
			
			oCurrTask = (YFS_Task)oTaskList.get(i);
			
			if(cat.isDebugEnabled()){
				
				cat.debug("task key : " + oCurrTask.getTask_Key());
				
			}
			
			
			// Tasks with no item or no shipment line key never enter the map, so they are never
			// broken up or labelled.
			if(YFCObject.isVoid(oCurrTask.getItem_Id()) || YFCObject.isVoid(oCurrTask.getShipment_Line_Key())){
				continue;
			}
			
			sShipmentLineKey = oCurrTask.getShipment_Line_Key();
			

			// Collapses every task seen so far for this line into the current task. Earlier
			// entries are removed and the current task is stored with the running total, so each
			// inner map always holds exactly one entry. For example, tasks of 4, 6 and 5 on one
			// line leave only the third task, mapped to 15.
			if (shipmentLineMap.containsKey(sShipmentLineKey)) {

				//Get task hash map
				taskMap = (Map)shipmentLineMap.get(sShipmentLineKey);
				
				Set taskMapEntrySet = taskMap.entrySet();
				Iterator j = taskMapEntrySet.iterator();
				while(j.hasNext()){
					
					Map.Entry e = (Map.Entry)j.next();
					
					dSummedUpQty = dSummedUpQty + ((Double)e.getValue()).doubleValue();
					// Removal goes through the iterator; removing through the map while iterating
					// would fail on the next call to next().
					j.remove();
				}

				//Add together the tow tasks
				dSummedUpQty = dSummedUpQty + oCurrTask.getQuantity();
				
				//Add these tasks to the finalq taskmap
				
				taskMap.put(oCurrTask, new Double(dSummedUpQty));
				

			} else {
				// First task for this shipment line. The lock intent is taken only here, once per
				// line, and only when the task has a shipment key.
				taskMap = new HashMap();
				taskMap.put(oCurrTask, new Double(oCurrTask.getQuantity()));
				shipmentLineMap.put(sShipmentLineKey, taskMap);
				
				if (!YFCObject.isVoid(oCurrTask.getShipment_Key())) {
					oLockManager.doLockIntentForShipment(oCurrTask, true);
				}	
				
			}

		}
				
		if(cat.isDebugEnabled())
			cat.debug("size of shipment lines : " + shipmentLineMap.size());
		
		return(shipmentLineMap);
	}
	
	/**
	 * Method to process tasks for Inventory pallet
	 * @param oEnv
	 * @param sNode
	 */
	public void processTasksForInvPallet(YFSContext oEnv, String sPalletId, String sNode){
		
		cat.beginTimer("processTasksForInvPallet");
		
		//create final list with no duplicates
		Set oFinalList = new HashSet();

		// Get select statement for inv pallet
		PLTQueryBuilder sWhereClause = getQueryBuilderForInvPalletTasks(sPalletId, sNode);

		if(cat.isDebugEnabled())
			cat.debug("whereclause for getting tasks for Inv pallet is : " + sWhereClause);
		

		// Get task list for Inv pallet
		List oTaskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv,
				sWhereClause, Integer.MAX_VALUE);
		
		//Add to final list
		oFinalList.addAll(oTaskList);
		
		//now get tasks in which predecessor is any of the tasks in the task list
		sWhereClause = getQueryBuilderForChildInvPalletTasks(oTaskList);

		if(cat.isDebugEnabled())
			cat.debug("whereclause for getting child tasks for Inv pallet is : " + sWhereClause);
		
		// Get task list for Inv pallet
		if(!YFCObject.isVoid(sWhereClause) && sWhereClause.hasQueryAdded()){
			
			List oChildTaskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv,
				sWhereClause, Integer.MAX_VALUE);
		
			// Adding to the set keeps a task that is both a pallet task and a child task from
			// being processed twice.
			oFinalList.addAll(oChildTaskList);
					
		}		

		if(cat.isDebugEnabled())
			cat.debug("No of tasks to containerize for the LPN : " + oFinalList.size());
		
		// Set iteration order is not defined, so the SHIPMENT_KEY, TASK_TYPE ordering from the
		// queries is not carried into processing.
		processPackageUomBreakUpForTasks(oEnv,new ArrayList(oFinalList));

		cat.endTimer("processTasksForInvPallet");
		
	}

	/**
	 * Builds "(PREDECESSOR_TASK_ID = t1 OR PREDECESSOR_TASK_ID = t2 ...) AND CONTAINER_NO = ' '"
	 * ordered by SHIPMENT_KEY, TASK_TYPE. For two tasks T1 and T2 this gives "(PREDECESSOR_TASK_ID
	 * = T1 OR PREDECESSOR_TASK_ID = T2) AND CONTAINER_NO = ' '". An empty list returns an empty
	 * builder.
	 */
	PLTQueryBuilder getQueryBuilderForChildInvPalletTasks(List oTaskList) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder();

		int iCount = 0;

		Iterator i = oTaskList.iterator();
		while(i.hasNext()){
						
			YFS_Task oTask = (YFS_Task)i.next();

			if(iCount <= 0){
				
				builder.appendOpenParenthesis();
				
				builder.appendString("PREDECESSOR_TASK_ID", "=", oTask
						.getTask_Id());
				
			}else{
			
				builder.appendOR();
	
				builder.appendString("PREDECESSOR_TASK_ID", "=", oTask
						.getTask_Id());
				
			}

			// The closing parenthesis, container filter and ordering are appended once, after the
			// last task.
			if(!i.hasNext()){
				
				builder.appendCloseParenthesis();
				builder.appendAND();
				
				builder.appendString("CONTAINER_NO", "=", " ");
				builder.appendOrderBy("SHIPMENT_KEY,TASK_TYPE");				
				
			}
			
			iCount = iCount + 1;
			
		}
		
		return builder;
	}
	
	
	
	/**
	 * Build query for getting containerization tasks for the given inventory pallet
	 * @param sPalletId
	 * @param sNode
	 * @return
	 */
	PLTQueryBuilder getQueryBuilderForInvPalletTasks(String sPalletId, String sNode) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		// The parentheses keep the OR between target and source LPN from binding across the node
		// and container conditions.
		builder.appendOpenParenthesis();
		builder.appendString("TARGET_LPN_NO", "=", sPalletId);
		builder.appendOR();
		builder.appendString("SOURCE_LPN_NO", "=", sPalletId);
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND();
		builder.appendString("CONTAINER_NO", "=", " ");
		builder.appendOrderBy("SHIPMENT_KEY,TASK_TYPE");
		
		return builder;
	}

	
	/**
	 * This method is used to skip label or container information generation after pick 
	 * completion for pack processes. 
	 * @param oEnv
	 * @param oPackStrategy
	 * @return
	 */
	public boolean skipLabelGenerationReqdForPackPostPick(YFSContext oEnv, YFS_Pack_Strategy oPackStrategy, String sCarrierType, boolean bInvokedDuringWaveRelease) {

		// Returns false (do not skip) only when GENERATE_CONTAINER_INFO is "Y", SCM_LABEL_REQD is
		// "REQUIRED_WITH_CONTENTS", and either the call is not from wave release or
		// SCM_GENERATED_AT is "WAVE_RELEASE". Every other combination, including unset
		// preferences, returns true.
		String sGenerateCntrInfo = "";
		String sGenerateSCMInfoForPackAfterPicking = "";
		String sSCMLabelReqd = "";

		// Fetch value for container information required during containerization
		sGenerateCntrInfo = readSCMGenerationPreferences(oEnv, oPackStrategy,
				sCarrierType, "GENERATE_CONTAINER_INFO");

		if (cat.isDebugEnabled())
			cat.debug("Inside skipLabelGenerationReqdForPackPostPick: sGenerateCntrInfo - "
							+ sGenerateCntrInfo);

		if (YFCUtils.equals(sGenerateCntrInfo, "Y")) {

			// Read SCM label reqd preference
			sSCMLabelReqd = readSCMGenerationPreferences(oEnv, oPackStrategy, sCarrierType,"SCM_LABEL_REQD");

			// Check if label is required
			if (YFCUtils.equals(sSCMLabelReqd, "REQUIRED_WITH_CONTENTS")) {

				// If invoked from wave release, check at which stage the SCM
				// information is generated
				if (bInvokedDuringWaveRelease) {

					// Check if packing is required for Wave Release
					sGenerateSCMInfoForPackAfterPicking = readSCMGenerationPreferences(
							oEnv, oPackStrategy, sCarrierType, "SCM_GENERATED_AT");

					// Check if label reqd at wave release stage
					if (!YFCUtils.equals(sGenerateSCMInfoForPackAfterPicking,
							"WAVE_RELEASE")) {

						// Label generation or Container information generation
						// would not happen at wave release stage. Skip label
						// generation
						return true;
					}

					// Allow the processing to continue for Wave release case
					return false;

				} else {

					return false;

				}

			}

		}
		return true;
	}

	public YFS_Shipment readShipment(YFSContext oEnv, String sShipmentKey) {

		YFS_Shipment oShipment = null;

		// Read shipment
		oShipment = YDMFactory.getInstance().getShipment(oEnv, sShipmentKey);

		return oShipment;
	}

	/**
	 * Sort the Task struct based on source sort sequence
	 * @param oSKUGrpStruct
	 */
	public void sortSKUGropuStructBasedOnSourceSortSequence(
			WMSSKUGroupStruct oSKUGrpStruct) {

		List oList = oSKUGrpStruct.getTaskStructList();

		// Sorts the list returned by getTaskStructList in place, in ascending source sort
		// sequence.
		Collections.sort(oList, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {

				// Both arguments are cast to WMSTaskSKUStruct, so this call resolves to the typed
				// overload below rather than recursing into this method.
				return this.compare((WMSTaskSKUStruct) o1,
						(WMSTaskSKUStruct) o2);

			}

			public int compare(WMSTaskSKUStruct o1, WMSTaskSKUStruct o2) {

				double dSourceSortSeq1 = o1.getSourceSortSequence();
				double dSourceSortSeq2 = o2.getSourceSortSequence();

				// Explicit comparisons keep fractional sequences apart; subtracting and casting to
				// int would turn a difference of 0.5 into 0. If either value is NaN, both tests
				// fail and the pair compares equal.
				if (dSourceSortSeq1 > dSourceSortSeq2)
					return 1;
				if (dSourceSortSeq1 < dSourceSortSeq2)
					return -1;
				return 0;

			}

		});

	}
		
	/**
	 * To raise event API for WaveContainerization
	 * 
	 * @param oEnv
	 * @param oWave
	 * @param oTaskQ
	 */
	public void raiseEvent(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTaskQ) {

		// Declare a temporary buffer map for raise event
		Map bufParams = new HashMap();

		// Instantiate YFSEventManager
		YFSEventManager oEventManager = new YFSEventManager();

		// Check if an event is required to be raised for
		// CONTAINERIZE_WAVE trans_id and ON_SUCCESS event
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,
				"CONTAINERIZE_WAVE", "ON_SUCCESS");

		// If an event is required to be raised for CONTAINERIZE_WAVE trans_id
		// AND ON_SUCCESS event
		if (bEventRequired == true) {

			// Put WaveKey that raises the event into the buffer
			bufParams.put("WaveKey", oWave.getWave_Key());

			// Put WaveNo that raises the event into the buffer
			bufParams.put("WaveNo", oWave.getWave_No());

			// Put Node that raises the event into the buffer
			bufParams.put("Node", oWave.getNode_Key());

			// Get Template to form the input to setproperties
			YFCDocument oTemplate = YCPTemplateManager.getInstance()
					.getEventTemplate(oEnv, "CONTAINERIZE_WAVE", "ON_SUCCESS",
							bufParams);

			// If the template is null then we would throw template not found
			// exception
			if (oTemplate == null) {

				// Thrown before any event is raised, when no ON_SUCCESS template exists for
				// CONTAINERIZE_WAVE.
				YFCException ex = new YFCException(
						"YFS10379");
				ex.setAttribute("Tranid", "CONTAINERIZE_WAVE");
				ex.setAttribute("Eventid", "ON_SUCCESS");
				throw ex;
			}

			// When set, this replaces the containers collected during the run with those read for
			// the wave, before the event XML is generated.
			if (!bRememberContainers) {
				newContainerList = getContainersForWave(oEnv, oWave);
			}

			// modify the template to add all the containers for wave
			YFCDocument outDoc = generateOnSuccessEventXML(oEnv, oTemplate);

			oEventManager.raiseEvent(oEnv, bufParams, outDoc,
					"CONTAINERIZE_WAVE", "ON_SUCCESS", oWave.getNode_Key());

		}
	}
	
}
