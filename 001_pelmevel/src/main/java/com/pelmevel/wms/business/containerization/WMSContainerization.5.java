package com.pelmevel.wms.business.containerization;

import com.ibm.icu.text.DecimalFormat;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizeShipmentStruct;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds per-run state: shipment structs, task types and label tasks fill up as tasks are
 * processed, so one instance serves one containerization run.
 */
public class WMSContainerization {

	WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();
	/**
	 * Shipment key to WMSContainerizeShipmentStruct, built only from PICK_INTO_CARTON tasks and
	 * the tasks split from them.
	 */
	Map shipmentMap = new HashMap();
	Map taskTypeMap = new HashMap();
	/**
	 * Item key to a map of SKU unit size code to a Double quantity.
	 */
	Map cntrSKUUnitSizeCodeMap = new HashMap();
	/**
	 * Task key to APPLY_LABELS task; a repeated key replaces the earlier task.
	 */
	Map applyUCCLabelsMap = new HashMap();
	List shipmentList = new ArrayList ();

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSContainerization.class.getName());



	/**
	 * Method to get the quantity of Units for a SKU matching the SKUUnitSizeCode. If nothing is configured for the SKU
	 * or the size code then quantity zero is returned.
	 * @param sItemKey
	 * @param sSKUUnitSizeCode
	 * @return
	 */
	private double getSKUUnitSizeCodeQty(String sItemKey, String sSKUUnitSizeCode) {
		// Zero means "not configured"; getComputedVolume then falls back to the unit-volume ratio.
		double dSkuUnitSizeCodeQty = 0;

		if( cntrSKUUnitSizeCodeMap.containsKey(sItemKey)) {
			Map skuUnitSizeCodeMap = (Map) cntrSKUUnitSizeCodeMap.get(sItemKey);
			//look for the size code
			if( skuUnitSizeCodeMap.containsKey(sSKUUnitSizeCode) ) {
				dSkuUnitSizeCodeQty = ((Double) skuUnitSizeCodeMap.get(sSKUUnitSizeCode)).doubleValue();
			}
		}

		return dSkuUnitSizeCodeQty;
	}




	/**
	 * Method to check whether the "SKU Group Weight" is less than equal to weight limit of the Container.
	 * 
	 * @param oEnv
	 * @param oCntrItem
	 *            Item corresponding to the Carton
	 * @param oSKUGrpStruct
	 *            SKU group holding the total weight and its UOM.
	 * @return
	 */
	private boolean isWithinWeightLimitation(YFSContext oEnv, YFS_Item oCntrItem, WMSSKUGroupStruct oSKUGrpStruct) {

		cat.beginTimer("isWithinWeightLimitation");

		boolean bRetVal = false;
		String sCntrMaxWeightUOM = oCntrItem.getMax_Cntr_Weight_Uom();
		String sSKUGrpWeightUOM = oSKUGrpStruct.getTotalWeightUOM();

		double dCntrMaxWeight = oCntrItem.getMax_Cntr_Weight();
		double dSKUGrpWeight = oSKUGrpStruct.getTotalWeight();

		// True when the container's max weight is at least the group weight, with the utility
		// comparing across the two UOMs.
		bRetVal = WMSContainerizationUtils.isTargetValueGreaterOrEqual(oEnv, dCntrMaxWeight, sCntrMaxWeightUOM,
				dSKUGrpWeight, sSKUGrpWeightUOM, true);

		if (cat.isDebugEnabled()) {
			cat.debug(" Is Within Weight Limitation  - " + bRetVal);
		}

		cat.endTimer("isWithinWeightLimitation");
		return bRetVal;
	}

	/**
	 * Returns the container fill percentage after adding one unit to dConsumedVol.
	 */
	private double getComputedVolume(double dUnitSizeCodeQty, double dUnitVolume, double dTotalContainerVolCapacity, double dConsumedVol) {
		double dRetVal = 0.0D;
		DecimalFormat twoDForm = null;

		if (cat.isDebugEnabled()) {
			cat.debug("Inside getCmputedVolume:dUnitVolume" + dUnitVolume);
			cat.debug("Inside getCmputedVolume:dConsumedVol" + dConsumedVol);
			cat.debug("Inside getCmputedVolume:TotalContainerVolCapacity" + dTotalContainerVolCapacity);
		}

		// With a size code quantity, each unit takes an equal share of the container, e.g. 4 per
		// container adds 25 to the consumed percentage.
		if (dUnitSizeCodeQty > 0) {
			dRetVal = dConsumedVol + (1 / dUnitSizeCodeQty * 100);
		} else {
			// Otherwise the share comes from volume, e.g. unit volume 2 in a capacity of 10 adds
			// 20.
			dRetVal = dConsumedVol + ((dUnitVolume / dTotalContainerVolCapacity) * 100);
		}

		twoDForm = new DecimalFormat();

		if (cat.isDebugEnabled()) {
			cat.debug("Computed Volume before decimal conversion : " + dRetVal);
		}

		// The value is rounded through the formatter and parsed back, so later comparisons use the
		// rounded figure.
		dRetVal = Double.valueOf(twoDForm.format(dRetVal));

		if (cat.isDebugEnabled()) {
			cat.debug("Computed Volume after decimal conversion : " + dRetVal);
		}

		return dRetVal;
	}

	/**
	 * Fetches one page of shipments after sLastShipmentKey plus their pick tasks and shipment
	 * lines, and reports the page size and the new last key through shipmentInfoMap.
	 */
	private void fetchPickTasksForWave(YFSContext oEnv, YFS_Wave oWave, List oTaskList, List shipmentLineList,
			String sLastShipmentKey, Map shipmentInfoMap) {

		int iShipmenListSize = 0;
		int iMaxShipments = 0;

		String sMaxShipments = YFSSystem.getProperty("yfs.containerization.maxshipmentsinoneround");
		if (!YFCObject.isVoid(sMaxShipments)) {
			// A non-numeric property value makes parseInt throw.
			iMaxShipments = Integer.parseInt(sMaxShipments);
		}
		else {
			iMaxShipments = 75;
		}

		// Replaces the shipmentList field, which appendShipmentInWhereClause reads, so this fetch
		// must come first.
		shipmentList = getShipmentsAfterShipmentKey(oEnv, oWave.getNode_Key(), oWave.getWave_No(), sLastShipmentKey,
				iMaxShipments);
		// Stays null unless tasks are fetched below, so a null LastShipmentKey comes back when
		// there are no shipments or no picking task types.
		sLastShipmentKey = null;
		iShipmenListSize = shipmentList.size();

		PLTQueryBuilder sTaskWhereClause = getWhereClause(oWave);
		PLTQueryBuilder sShipmentLineClause = getShipmentLineWhereClause(oWave);

		// Cleared before appendTaskTypeInWhereClause refills it for this wave's node, so
		// processTasks never sees types from an earlier call.
		this.taskTypeMap.clear();

		List oTaskTypeList = WMSContainerizationUtils.getTaskTypesForActivityGroup(oEnv,
				"OUTBOUND_PICKING", oWave.getNode_Key());

		//first fetch all the tasks for the Wave.
		if (oTaskTypeList.size() > 0 && iShipmenListSize > 0) {
			YFS_Task_Type oTaskType = null;
			String sTaskType = "";
			String sShipmentNo = "";
			String sShipmentKey = "";

			// prepare the task WHERE clause
			appendTaskTypeInWhereClause(sTaskWhereClause, oTaskTypeList);
			// append the shipments to the where clauses
			YFS_Shipment oShipment = null;
			oShipment = appendShipmentInWhereClause(oEnv, sTaskWhereClause, sShipmentLineClause);

			// The last shipment of this page, used as the starting point of the next page.
			sLastShipmentKey = oShipment.getShipment_Key();

			// append the order by clause
			appendOrderByClause(sTaskWhereClause);

			YFS_TaskDBHome.getInstance().listWithWhere(oEnv, sTaskWhereClause, oTaskList, Integer.MAX_VALUE);
			YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, sShipmentLineClause, shipmentLineList,
					Integer.MAX_VALUE);
			oWave.setShipmentLineList(shipmentLineList);
		}

		shipmentInfoMap.put("NumberOfShipments", new Integer(iShipmenListSize));
		shipmentInfoMap.put("LastShipmentKey", sLastShipmentKey);

	}

	PLTQueryBuilder appendOrderByClause(PLTQueryBuilder sWhereClause) {
		// Sorts tasks by shipment, so each shipment's tasks are read together.
		sWhereClause.appendOrderBy("SHIPMENT_NO,TASK_TYPE,SOURCE_SORT_SEQUENCE");
		return sWhereClause;
	}

	/**
	 * Returns the last shipment in shipmentList, or null when the list is empty; the caller only
	 * calls it with shipments present.
	 */
	YFS_Shipment appendShipmentInWhereClause(YFSContext oEnv, PLTQueryBuilder sTaskWhereClause,
			PLTQueryBuilder sShipmentLineWhereClause) {
		// Both builders already hold conditions, so the IN lists must be joined with AND.
		sTaskWhereClause.appendAND();
		sShipmentLineWhereClause.appendAND();

		String[] sShipments = new String[shipmentList.size()];
		String[] sShipmentKeys = new String[shipmentList.size()];
		YFS_Shipment oShipment = null;
		for (int i = 0; i < shipmentList.size(); i++) {
			oShipment = (YFS_Shipment) shipmentList.get(i);
			String sShipmentNo = oShipment.getShipment_No();
			String sShipmentShipmentKey = oShipment.getShipment_Key();

			sShipments[i] = sShipmentNo;
			sShipmentKeys[i] = sShipmentShipmentKey;
		}

		sTaskWhereClause.appendStringForIN("SHIPMENT_NO", sShipments);
		sShipmentLineWhereClause.appendStringForIN("SHIPMENT_KEY", sShipmentKeys);

		return oShipment;

	}

	PLTQueryBuilder appendTaskTypeInWhereClause(PLTQueryBuilder sWhereClause, List oTaskTypeList) {

		sWhereClause.appendAND();
		String[] sTaskTypes = new String[oTaskTypeList.size()];

		for (int i = 0; i < oTaskTypeList.size(); i++) {
			YFS_Task_Type oTaskType = (YFS_Task_Type) oTaskTypeList.get(i);
			String sTaskType = oTaskType.getTask_Type();
			// The first task type object for a code is kept in the map; every code still goes into
			// the IN list.
			if (!taskTypeMap.containsKey(sTaskType)) {
				(taskTypeMap).put(sTaskType, oTaskType);
			}
			sTaskTypes[i] = sTaskType;
		}

		sWhereClause.appendStringForIN("TASK_TYPE", sTaskTypes);
		return sWhereClause;

	}

	private PLTQueryBuilder getWhereClause(YFS_Wave oWave) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("WAVE_NO", "=", oWave.getWave_No());
		bldr.appendAND();
		// The organization code column is matched against the wave's node key.
		bldr.appendString("ORGANIZATION_CODE", "=", oWave.getNode_Key());

		return bldr;

	}

	private PLTQueryBuilder getShipmentLineWhereClause(YFS_Wave oWave) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("WAVE_NO", "=", oWave.getWave_No());

		return bldr;
	}

	private void processTasks(YFSContext oEnv, List oTaskList, String sWaveNo) {
		YFS_Task oTask = null;
		YFS_Task_Type oTaskType = null;
		String sPickStrategy = "";
		String sContaineriztionScheme = "";
		String sTaskType = "";
		String sShipmentKey = "";

		for (int i = 0; i < oTaskList.size(); i++) {
			oTask = (YFS_Task) oTaskList.get(i);
			sTaskType = oTask.getTask_Type();
			// Every fetched task has a type in this map, because the task query filters on exactly
			// these types.
			oTaskType = (YFS_Task_Type) taskTypeMap.get(sTaskType);

			sShipmentKey = oTask.getShipment_Key();

			if (cat.isDebugEnabled()) {
				cat.debug("***** Shipment key is " + sShipmentKey);
			}

			sContaineriztionScheme = oTaskType.getContainerization_Scheme();

			if (cat.isDebugEnabled()) {
				cat.debug("***** sContaineriztionScheme is " + sContaineriztionScheme);
			}

			// Only SYSTEM containerization is handled; tasks with other schemes or pick strategies
			// are skipped.
			if (YFCUtils.equals(sContaineriztionScheme, "SYSTEM")) {
				// See what type of Picking the task involves
				sPickStrategy = oTaskType.getPick_Strategy();

				if (cat.isDebugEnabled()) {
					cat.debug("***** sPickStrategy is " + sPickStrategy);
				}

				if (YFCUtils.equals(sPickStrategy, "PICK_INTO_CARTON")) {

					//juggle with task here when reading pack strategy from buyer.
					considerForBuyerCompliance(oEnv, oTask, shipmentMap);

					// This runs after considerForBuyerCompliance, which may lower oTask's
					// quantity, so only the unsplit remainder is added here.
					if (shipmentMap.containsKey(sShipmentKey)) {
						WMSContainerizeShipmentStruct oShpStruct = (WMSContainerizeShipmentStruct) shipmentMap
								.get(sShipmentKey);
						oShpStruct.addTask(oEnv, oTask, oTask.getQuantity());

						if (cat.isDebugEnabled()) {
							cat.debug("***** Found Shipment in the map. shipment key " + sShipmentKey);
						}
					} 
					else {
						WMSContainerizeShipmentStruct oShpStruct = new WMSContainerizeShipmentStruct(oEnv,
								sShipmentKey, sWaveNo);
						oShpStruct.addTask(oEnv, oTask, oTask.getQuantity());
						(shipmentMap).put(sShipmentKey, oShpStruct);

						if (cat.isDebugEnabled()) {
							cat.debug("***** creating a new WMSContainerizeShipmentStruct for shipment key "
									+ sShipmentKey);
						}
					}
				} 
				else if (YFCUtils.equals(sPickStrategy, "APPLY_LABELS")) {
					if (cat.isDebugEnabled()) {
						cat.debug("***** adding task " + oTask.getTask_Key() + " to apply UCC Labels map");
					}

					applyUCCLabelsMap.put(oTask.getTask_Key(), oTask);

				}

			}
		}
	}
	
	/**
	 * Tasks without a shipment key are left as they are.
	 */
	private void considerForBuyerCompliance(YFSContext oEnv, YFS_Task oTask, Map shipmentMap) {
		YFS_Shipment oShipment = null;
		String sReadUomFromBuyer = "";
		String sNode 	= oTask.getOrganization_Code();
		String sShipmentKey = oTask.getShipment_Key();
		String sItemId = oTask.getItem_Id();
		String sUom = oTask.getUnit_Of_Measure();
		String sProductClass = oTask.getProduct_Class();
		
		if(!YFCCommon.isVoid(sShipmentKey)) {
			oShipment = YDMFactory.getInstance().getShipment(oEnv, sShipmentKey);
					

			// Pack constraints are read for the "Case" level; buyer handling applies only when
			// Read_Uom_From_Buyer is "Y".
			YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv, oShipment.getEnterprise_Code(), sNode, oShipment.getBuyer_Organization_Code(), "Case");
			
			if(oPackStrategy != null) {
				sReadUomFromBuyer = oPackStrategy.getRead_Uom_From_Buyer();
			}
			
			// If sReadUomFromBuyer == Y, special handling
			if(YFCCommon.equals(sReadUomFromBuyer, "Y")) {
				//Get the breakup based on buyer item, if necessary
				Map packageBreakup = specialHandlingForBuyercompliance(oEnv, oTask.getShipment_Line(),
						oShipment.getEnterprise_Code(), sNode, oShipment.getBuyer_Organization_Code(),
						sItemId, sProductClass, sUom, oTask.getQuantity());
				
				if(packageBreakup.size() >0) {
					// Create new Tasks based on the package breakup, if necessary
					createNewTasksBasedOnPackageBreakup(oEnv, oTask, packageBreakup, shipmentMap);
				}
			}
		}		
	}

	/**
	 *  Special handling when the UOM is read from the buyer.
	 *  Reads the item under the buyer and, if UOMs are configured for it, breaks the quantity
	 *  according to the package break up of those UOMs.
	 * @param oEnv
	 * @param oShipLine
	 * @param sEnterpriseCode
	 * @param sNode
	 * @param sBuyerOrgCode
	 * @param sItemId
	 * @param sProductClass
	 * @param sUOM
	 * @param dQty
	 * @return Map containing YFS_Item_Uom and # of such Uoms
	 */
	private Map specialHandlingForBuyercompliance(YFSContext oEnv, YFS_Shipment_Line oShipLine, String sEnterpriseCode,
			String sNode, String sBuyerOrgCode, String sItemId, String sProductClass, String sUOM, double dQty) {
		
		// Stays empty when the buyer item is not found or has no UOMs, and the caller then skips
		// splitting.
		Map packageBreakup = new HashMap();
		List buyerItemUomList = null;
		YFS_Item oBuyerItem;
		
	 	String sGlobalItemId = fetchGlobalItem(oEnv, sEnterpriseCode, sItemId, sProductClass, sUOM);
		oBuyerItem = WMSContainerizationUtils.readItem(oEnv, oShipLine, 
				sBuyerOrgCode, sItemId, sProductClass, sUOM, sGlobalItemId);

		WMSContainerizationUtils.readItem(oEnv, oShipLine, 
					sEnterpriseCode, sItemId, sProductClass, sUOM, sGlobalItemId);

		if (oBuyerItem != null) {
			buyerItemUomList = oBuyerItem.getItem_UOMList();
		}
		
		if(buyerItemUomList != null && buyerItemUomList.size() >0) {
			packageBreakup = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv, 
					sItemId, sUOM, sProductClass, sBuyerOrgCode, sNode, dQty, null, buyerItemUomList);
			return packageBreakup;
		}
		return packageBreakup;
		
	}

	/**
	 * Method to create new task(s) based on the package break uom.
	 * @param oEnv
	 * @param oTask
	 * @param oPackageBreakUp
	 * @param shipmentMap
	 */
	private void createNewTasksBasedOnPackageBreakup(YFSContext oEnv, YFS_Task oTask, Map oPackageBreakUp, Map shipmentMap) {
		WMSContainerizeShipmentStruct oShpStruct = null;
		WMSTaskSKUStruct oTaskStruct = null;		
		
		String sShipmentKey = oTask.getShipment_Key();
		String sWaveNo = oTask.getWave_No();
		YFS_Task oNewTask = null;

		String sBaseUom = oTask.getUnit_Of_Measure();
		double iTotalQty = 0;

		Set UomBreakupEntrySet = oPackageBreakUp.entrySet();

		Iterator i = UomBreakupEntrySet.iterator();

		// iterate through the map
		while (i.hasNext()) {

			Map.Entry e = (Map.Entry) i.next();
			YFS_Item_UOM oItemUom = (YFS_Item_UOM) e.getKey();

			int iCnt = ((Integer) e.getValue()).intValue();

			// Base UOM entries create no task; their quantity stays on the original task.
			if (!YFCUtils.equals(oItemUom.getUom(), sBaseUom)) {

				for (int j = 1; j <= iCnt; j++) {
					iTotalQty += oItemUom.getQuantity();
					//create a new Task from the base task
					oNewTask = createNewTask(oEnv, oTask, oItemUom.getQuantity());

					// Add the task(s) to the shipment Map
					if (shipmentMap.containsKey(sShipmentKey)) {
						oShpStruct = (WMSContainerizeShipmentStruct) shipmentMap.get(sShipmentKey);
						oShpStruct.addTask(oEnv, oNewTask, oNewTask.getQuantity());

					}
					else {
						oShpStruct = new WMSContainerizeShipmentStruct(oEnv, sShipmentKey, sWaveNo);
						oShpStruct.addTask(oEnv, oNewTask, oNewTask.getQuantity());
						(shipmentMap).put(sShipmentKey, oShpStruct);
					}
				
					//also set the newly created task to be placed into one container.
				    Map taskStructMap = oShpStruct.getTaskStructMap();
				    oTaskStruct = (WMSTaskSKUStruct) taskStructMap.get(oNewTask.getTask_Key());
				    // A split task holds exactly one package UOM, so it must go into a single
				    // container.
				    oTaskStruct.setPlaceIntoSingleContainer(true);
				    
				}
			}
		}

		// reduce quantity from baseUOM task
		if (iTotalQty > 0) {
			oTask.setQuantity(oTask.getQuantity()- iTotalQty);
			YFS_TaskDBHome.getInstance().update(oEnv, oTask);
		}

	}
	
	private void processApplyLabels(YFSContext oEnv, Map applyUCCLabelsMap, String sWaveKey) {
		
		cat.beginTimer("processApplyLabels");	

		YFS_Task oTask = null;

		Set taskEntrySet = applyUCCLabelsMap.entrySet();

		if (cat.isDebugEnabled()) {
			cat.debug(" Inside processApplyLabels" + applyUCCLabelsMap.size());
		}

		Iterator i = taskEntrySet.iterator();

		// iterate through the map
		while (i.hasNext()) {
			Map.Entry e = (Map.Entry) i.next();
			oTask = (YFS_Task) e.getValue();

			// Tasks without a suggested LPN are labelled by UOM; the rest follow their suggested
			// LPN.
			if (YFCObject.isVoid(oTask.getSuggested_LPN_No())) {
				processTaskBasedOnUom(oEnv, oTask, sWaveKey);
			}
			else {
				processTaskBasedOnSuggestedLPNNo(oEnv, oTask, sWaveKey);
			}

		}

		cat.endTimer("processApplyLabels");
	}

}
