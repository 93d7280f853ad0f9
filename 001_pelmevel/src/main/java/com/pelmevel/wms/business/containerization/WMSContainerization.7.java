package com.pelmevel.wms.business.containerization;
import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMChangeShipmentContainerIntrfc;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizeShipmentStruct;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSShipmentContainerSKUPlacement;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSContainerization {

	Map shipmentMap = new HashMap();
	Map applyUCCLabelsMap = new HashMap();
	List newContainerList = new ArrayList();
	List shipmentList = new ArrayList();
	private boolean bRememberContainers = true;
	private List ExceptionList = new ArrayList();

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSContainerization.class.getName());


	/**
	 * Method to create a shipment container
	 * 
	 * @param oEnv
	 * @param oShpCntr
	 * @return
	 */
	private YFS_Shipment_Container createShipmentContainer(YFSContext oEnv,
			YFS_Shipment_Container oShpCntr) {

		oShpCntr.setSystem_Suggested("Y");
		if (YFCObject.isVoid(oShpCntr.getWave_Key())) {
			oShpCntr.setWave_Key(getWaveKey());
		}
		consolidateContainerDetails(oShpCntr);
		YDMChangeShipmentContainerIntrfc oChangeShpCntrIntrfc = YDMFactory
		.getInstance().getChangeShipmentContainer();
		YFS_Shipment_Container oShipmentCntr = null;

		oShpCntr.setPackLocation(this.getPackLocation());
		oShpCntr.setPackStation(this.getPackStation());

		if (YFCObject.isVoid(oShpCntr.getContainer_Type())) {
			oShpCntr.setContainer_Type("Case");
		}
		oShpCntr.setRequiredNumberOfReturnLabels(oEnv);
		oShipmentCntr = (YFS_Shipment_Container) oChangeShpCntrIntrfc
		.createShipmentContainer(oEnv, oShpCntr);

		oShipmentCntr.setPackLocation(this.getPackLocation());
		oShipmentCntr.setPackStation(this.getPackStation());
		oShipmentCntr.setPackStationType(this.getPackStationType());

		if (bRememberContainers)
			newContainerList.add(oShipmentCntr);
		YFCStatisticsContextFactory.getContext().addToStatistic(
				"NumContainersCreated", 1.0);
		if (cat.isDebugEnabled())
			cat.debug("Updated WaveKey : " + oShpCntr.getWave_Key()
					+ " on the container :" + oShpCntr.getContainer_No());
		return oShipmentCntr;
	}



	/**
	 * This method is used to update original task
	 * 
	 * @param oEnv
	 * @param oTask
	 * @param dUOMQty
	 */
	private void updateOriginalTask(YFSContext oEnv, YFS_Task oTask,
			double dUOMQty) {
		oTask.setQuantity(dUOMQty);
		oTask.setSuggested_LPN_No(" ");
		YFS_TaskDBHome.getInstance().update(oEnv, oTask);
	}


	/**
	 * This method is used to create a hash map of shipment line key vs the
	 * corresponding shipment line.
	 * 
	 * @param shipmentLineList
	 * @return
	 */
	private Map populateShipmentLineMap(List shipmentLineList) {
		YFS_Shipment_Line oShpLine = null;
		Map oMap = new HashMap();

		for (int i = 0; i < shipmentLineList.size(); i++) {
			oShpLine = (YFS_Shipment_Line) shipmentLineList.get(i);
			if (!oMap.containsKey(oShpLine.getShipment_Line_Key())) {
				oMap.put(oShpLine.getShipment_Line_Key(), oShpLine);
			}
		}

		return oMap;
	}


	/**
	 * This method is used to populate shipment container map based on
	 * Containerization results.
	 * 
	 * @param oEnv
	 * @param oSuggestedCntrList
	 * @param SKUPlacementList
	 * @param oSKUGrpStruct
	 */
	public void populateShipmentContainerMapBasedOnContainerizationResults(
			YFSContext oEnv, List oSuggestedCntrList, List SKUPlacementList,
			WMSSKUGroupStruct oSKUGrpStruct) {
		double dQtyPlaced = 0.00;
		YFS_Task oTask = null;

		YFS_Shipment oShipment = null;
		YFS_Shipment_Container oShpCntr = null;
		YFS_Container_Details oCntrDtls = null;
		String sCntrIdentifier = "";
		String sTaskKey = "";
		String sWaveKey = oSKUGrpStruct.getWaveKey();
		WMSShipmentContainerSKUPlacement oSKUPlacement = null;
		WMSTaskSKUStruct oTaskStruct = null;
		Map taskStructMap = oSKUGrpStruct.getTaskStructMap();
		Map cntrMap = populateContainerMap(oSuggestedCntrList);
		Map skuPlacementMap = null;

		if (cat.isDebugEnabled()) {
			cat.debug("Inside populateShipmentContainerMapBasedOnContainerizationResults:SKUPlacementList.size()"
					+ SKUPlacementList.size());
		}
		for (int i = 0; i < SKUPlacementList.size(); i++) {
			oSKUPlacement = (WMSShipmentContainerSKUPlacement) SKUPlacementList
			.get(i);
			sCntrIdentifier = oSKUPlacement.getIdentifier();
			if (cat.isDebugEnabled()) {
				cat.debug("Inside populateShipmentContainerMapBasedOnContainerizationResults:cntrMap.containsKey(sCntrIdentifier)"
						+ cntrMap.containsKey(sCntrIdentifier));
			}
			oShpCntr = YFS_Shipment_Container.newInstance(oEnv);

			if (cat
					.isDebugEnabled())
				cat
				.debug("Inside populateShipmentContainerMapBasedOnContainerizationResults:sCntrIdentifier"
						+ sCntrIdentifier);
			if (cntrMap.containsKey(sCntrIdentifier)) {
				populateShipmentContainer(oShpCntr, (YFS_Item) cntrMap
						.get(sCntrIdentifier));
			} else {
				populateShipmentContainer(oShpCntr, null);
			}

			skuPlacementMap = oSKUPlacement.getSKUPlacement();
			Set skuPlacementEntrySet = skuPlacementMap.entrySet();
			Iterator j = skuPlacementEntrySet.iterator();
			while (j.hasNext()) {
				Map.Entry e = (Map.Entry) j.next();
				sTaskKey = (String) e.getKey();
				if (cat.isDebugEnabled()) {
					cat.debug("Inside populateShipmentContainerMapBasedOnContainerizationResults:Task Key is "
							+ sTaskKey);
				}
				dQtyPlaced = ((Double) e.getValue()).doubleValue();
				if (cat.isDebugEnabled()) {
					cat.debug("Inside populateShipmentContainerMapBasedOnContainerizationResults:dQtyPlaced "
							+ dQtyPlaced);
				}

				if (dQtyPlaced == 0) {
					cat
					.debug("dQtyPlaced == 0. so not splitting task.");
					continue;
				}

				oTaskStruct = (WMSTaskSKUStruct) taskStructMap.get(sTaskKey);
				oCntrDtls = YFS_Container_Details.newInstance(oEnv);
				populateContainerDetails(oCntrDtls, oTaskStruct, dQtyPlaced);
				oShpCntr.addContainerDetail(oCntrDtls);
			}

			oShpCntr.setService_Item_ID(oTaskStruct
					.getServiceItemId());
			oShpCntr.setShipment_Key(oTaskStruct.getShipmentKey());
			oShpCntr.setCorrugation_Item_Key(sCntrIdentifier);
			oShipment = readShipment(oEnv, oTaskStruct.getShipmentKey());
			if (YFCObject.equals((Object) oShpCntr.getAttribute("IsDummyContainer"),
			"Y")) {
				if (!ExceptionList.contains(oShipment))
					ExceptionList.add(oShipment);
			}
			oShpCntr.setShipment(oShipment);
			oShpCntr.setTask_Type(oTaskStruct.getTaskType());
			oShpCntr.setWave_Key(sWaveKey);
			oShpCntr = createShipmentContainer(oEnv, oShpCntr);

			/*
			 * Move tasks into the created container for post pick
			 * containerized orders.
			 */
			if ((taskStructMap != null) && (!taskStructMap.isEmpty())) {

				Iterator k = skuPlacementEntrySet.iterator();

				while (k.hasNext()) {
					Map.Entry e = (Map.Entry) k.next();
					sTaskKey = (String) e.getKey();
					oTaskStruct = (WMSTaskSKUStruct) taskStructMap
					.get(sTaskKey);
					oTask=oTaskStruct.getTask();
					if(oTask!=null){
						dQtyPlaced = ((Double) e.getValue()).doubleValue();

						if (dQtyPlaced == 0) {
							cat
							.debug("dQtyPlaced == 0. so not splitting task.");
							continue;
						}
						splitTasksForPostPickContainerization(oTask, oShpCntr.getContainer_No(), oShpCntr.getShipment_Container_Key(), dQtyPlaced);
						
						oTask.setShipment_Container_Key(oShpCntr.getShipment_Container_Key());
						oTask.setContainer_No(oShpCntr.getContainer_No());									
						YFS_TaskDBHome.getInstance().update(oEnv, oTask);						
												
					}
				}
			}
		}
	}

	private void splitTasksForPostPickContainerization(YFS_Task oTask, String sContainerNo, String sShipmentContainerKey, 
			double dQty) {
		
		if(cat.isDebugEnabled()){
			cat.debug("Task considered for splitting is :" + oTask.getTask_Key());
			cat.debug("Task status is :" + oTask.getTask_Status());
		}
		double dTaskQty;
		String sTaskStatus = oTask.getTask_Status();
		if(!YFCObject.equals(sTaskStatus, "9000")){
			dTaskQty = oTask.getQuantity();
			if(dTaskQty > 0 && !YFCObject.isVoid(oTask.getItem_Id())  
					&& dTaskQty > dQty){
				YFS_Task oNewTask = (YFS_Task) oTask.clone();
				oNewTask.setTask_Key(" ");
				oNewTask.setTask_Id(oNewTask.generateTaskId());
				oNewTask.setQuantity(dQty);
				oNewTask.setContainer_No(sContainerNo);
				oNewTask.setShipment_Container_Key(sShipmentContainerKey);
				oNewTask.insert();
				oTask.setQuantity(dTaskQty-dQty);
				oTask.update();				
			}
		}

	}

	/**
	 * This method is used to create the hash map of container identifier vs
	 * suggested container object.
	 * 
	 * @param oSuggestedCntrList
	 * @return
	 */
	private Map populateContainerMap(List oSuggestedCntrList) {
		YFS_Item oCntrItem = null;
		Map oMap = new HashMap();

		if ((oSuggestedCntrList != null) && (oSuggestedCntrList.size() > 0)) {

			for (int i = 0; i < oSuggestedCntrList.size(); i++) {
				oCntrItem = (YFS_Item) oSuggestedCntrList.get(i);
				oMap.put(oCntrItem.getItem_Key(), oCntrItem);
			}
			return oMap;
		} else {
			return oMap;
		}
	}


	/**
	 * This method is used to split the tasks. The quantity of the new line is
	 * equal to the quantity placed into a shipment container and quantity of
	 * the original task is reduced by same amount.
	 * 
	 * @param oEnv
	 * @param oSKUGrpStruct
	 * @param SKUPlacementList
	 */
	private void splitTasks(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct,
			List SKUPlacementList) {
		WMSShipmentContainerSKUPlacement oSKUPlacement = null;
		WMSTaskSKUStruct oTaskStruct = null;
		String sTaskKey = "";
		double dOriginalTaskQty = 0.00;
		double dQtyPlacedIntoCurrentCntr = 0.00;
		YFS_Task oTask = null;
		YFS_Task oNewTask = null;
		Map taskStructMap = oSKUGrpStruct.getTaskStructMap();

		if (cat.isDebugEnabled()) {
			cat.debug("Inside split tasks:SKUPlacementList.size()"
					+ SKUPlacementList.size());
		}
		for (int i = 0; i < SKUPlacementList.size(); i++) {
			oSKUPlacement = (WMSShipmentContainerSKUPlacement) SKUPlacementList
			.get(i);
			Map skuPlacementMap = oSKUPlacement.getSKUPlacement();
			Map newTaskMap = new HashMap();
			Set skuPlacementKeySet = skuPlacementMap.keySet();
			if (cat.isDebugEnabled()) {
				cat.debug("Inside split tasks:Before splitting skuPlacementMap.size()"
						+ skuPlacementMap.size());
			}
			Iterator j = skuPlacementKeySet.iterator();
			while (j.hasNext()) {
				sTaskKey = (String) j.next();
				dQtyPlacedIntoCurrentCntr = ((Double) skuPlacementMap
						.get(sTaskKey)).doubleValue();
				oTaskStruct = (WMSTaskSKUStruct) taskStructMap.get(sTaskKey);
				oTask = oTaskStruct.getTask();
				dOriginalTaskQty = oTaskStruct.getTotalLineQty();

				if (cat.isDebugEnabled()) {
					cat.debug("****Inside split tasks:Task Key is " + sTaskKey);
					cat
							.debug("****Inside split tasks: dQtyPlacedIntoCurrentCntr-"
							+ dQtyPlacedIntoCurrentCntr);
					cat.debug("****Inside split tasks: dOriginalTaskQty-"
							+ dOriginalTaskQty);
				}

				if (dQtyPlacedIntoCurrentCntr <= 0) {
					j.remove();
					continue;
				}
				if ((dQtyPlacedIntoCurrentCntr < dOriginalTaskQty)
						&& (dQtyPlacedIntoCurrentCntr > 0)) {
					/*
					 * Quantity placed is less than total line quantity, so
					 * split the task.
					 */
					updateOriginalTask(oEnv, oTask, dOriginalTaskQty
							- dQtyPlacedIntoCurrentCntr);
					oTaskStruct.setTotalLineQty(dOriginalTaskQty
							- dQtyPlacedIntoCurrentCntr);
					oNewTask = createNewTask(oEnv, oTask,
							dQtyPlacedIntoCurrentCntr);
					if (cat.isDebugEnabled()) {
						cat
								.debug("****Inside split tasks:NEW Task Key is "
								+ oNewTask.getTask_Key());
					}

					WMSTaskSKUStruct oNewLineSKUStruct = new WMSTaskSKUStruct(
							oEnv, oNewTask.getEnterprise_Key(), oNewTask,
							oNewTask.getQuantity());
					oSKUGrpStruct.addTaskStruct(oEnv, oNewLineSKUStruct, false);
					/*
					 * Replace the previous entry in allocated SKU placement
					 * list with a new entry for split task of quantity equal to
					 * the qty placed into current container.
					 */
					j.remove();
					newTaskMap.put(oNewTask.getTask_Key(), new Double(
							dQtyPlacedIntoCurrentCntr));
				}
			}
			/*
			 * Replace the previous entry in allocated SKU placement list with a
			 * new entry for split task of quantity equal to the qty placed into
			 * current container.
			 */
			skuPlacementMap.putAll(newTaskMap);
			if (cat.isDebugEnabled()) {
				cat
						.debug("Inside split tasks:After splitting skuPlacementMap.size()"
						+ skuPlacementMap.size());
			}

		}
	}

	
	/**
	 * Containerizes the shipment identified by the input or, when the input
	 * identifies a wave, each shipment in the shipment list.
	 * 
	 * @param oEnv
	 * @param sWaveNo
	 * @param sNode
	 * @param sShipmentNo
	 * @param sShipmentKey
	 * @param sSellerOrgCode
	 * @param bInvokedDuringWaveRelease
	 */
	public void containerizeShipmentLines(YFSContext oEnv, String sWaveNo,
			String sNode, String sShipmentNo, String sShipmentKey,
			String sSellerOrgCode, boolean bInvokedDuringWaveRelease) {

		cat.beginTimer("containerizeShipmentLines");
		shipmentMap.clear();
		applyUCCLabelsMap.clear();
		YFS_Shipment oShipment = null;
		YFS_Wave oWave = null;
		YFCEntity oEntity = validateInput(oEnv, sWaveNo, sNode, sShipmentNo,
				sShipmentKey, sSellerOrgCode);

		if (oEntity instanceof YFS_Shipment) {
			oShipment = (YFS_Shipment) oEntity;
		} else if (oEntity instanceof YFS_Wave) {
			oWave = (YFS_Wave) oEntity;
		}

		if (oShipment != null) {
			invokeContainerizeShipment(oEnv, oShipment, bInvokedDuringWaveRelease);
		} else if (oWave != null) {
			Iterator i = shipmentList.iterator();
			while (i.hasNext()) {
				oShipment = (YFS_Shipment) i.next();
				if (oShipment != null) {
					invokeContainerizeShipment(oEnv, oShipment, bInvokedDuringWaveRelease);
					shipmentMap.clear();
					applyUCCLabelsMap.clear();
				}
			}
		}
		cat.endTimer("containerizeShipmentLines");
	}

	/**
	 * This method is used to form one WMSContainerizeShipmentStruct Object for
	 * all shipment lines/task corresponding to a Shipment key for which they
	 * are pending to be consolidated. If there are already shipment lines for
	 * the corresponding shipment,the corresponding struct Object already exists
	 * in the map. If this is a new entry, then a new WMSContainerizeShipment
	 * Object must be instantiated and the shipment line/task with the loose
	 * quantity is added to the struct Object.
	 * 
	 * @param oEnv
	 * @param oShpLine
	 * @param oTask
	 * @param oPackageBreakUp
	 */

	public void formWMSContainerizeShipmentStructs(YFSContext oEnv,
			YFS_Shipment_Line oShpLine, YFS_Task oTask, Map oPackageBreakUp) {
		cat.beginTimer("formWMSContainerizeShipmentStructs");
		try {

			if (cat.isDebugEnabled()) {
				cat.debug("****Inside formWMSContainerizeShipmentStructs:oPackageBreakUp.size"
						+ oPackageBreakUp.size());
			}
			boolean bTaskBased = false;
			Iterator i;
			Map.Entry e;
			YFS_Item_UOM oItemUom = null;
			double dLooseQty = 0.00;
			String sBaseUom = "";
			String sShipmentKey = "";

			if (oShpLine != null) {
				sBaseUom = oShpLine.getUom();
				sShipmentKey = oShpLine.getShipment_Key();
			} else {
				if (oTask == null) {
					return;
				}
				sBaseUom = oTask.getUnit_Of_Measure();
				sShipmentKey = oTask.getShipment_Key();
				bTaskBased = true;
			}

			if (cat.isDebugEnabled()) {
				cat.debug("****Inside formWMSContainerizeShipmentStructs:sBaseUom is"
						+ sBaseUom);
			}
			Set UomBreakupEntrySet = oPackageBreakUp.entrySet();
			i = UomBreakupEntrySet.iterator();

			while (i.hasNext()) {
				e = (Map.Entry) i.next();
				oItemUom = (YFS_Item_UOM) e.getKey();
				if (!YFCUtils.equals(oItemUom.getUom(), sBaseUom)) {
					continue;
				}
				dLooseQty = ((Integer) e.getValue()).doubleValue();
				if (cat.isDebugEnabled()) {
					cat
							.debug(" Inside formWMSContainerizeShipmentStructs - Loose quantity is -"
							+ dLooseQty);
				}

				i.remove();
				break;
			}

			if (dLooseQty > 0) {
				if (shipmentMap.containsKey(sShipmentKey)) {
					/*
					 * Retrieve the WMSContainerizeShipmentStruct corresponding
					 * to shipmentKey from the shipmentMap and add the shipment
					 * line or task with its loose quantity to it.
					 */
					WMSContainerizeShipmentStruct oShpStruct = (WMSContainerizeShipmentStruct) shipmentMap
					.get(sShipmentKey);

					if (bTaskBased) {
						oShpStruct.addTask(oEnv, oTask, dLooseQty);
					} else {
						oShpStruct.addShipmentLine(oEnv, oShpLine, dLooseQty);
					}
				} else {
					/*
					 * Create a struct object and then add the object to the
					 * shipmentMap with shipmentKey as key
					 */
					if (cat.isDebugEnabled()) {
						cat
								.debug("*Creating new WMSContainerizeShipmentStruct Struct");
						cat.debug("*Loose Qty is :dLooseQty" + dLooseQty);
					}
					WMSContainerizeShipmentStruct oShpStruct = new WMSContainerizeShipmentStruct(
							oEnv, sShipmentKey, "");

					if (bTaskBased) {
						oShpStruct.addTask(oEnv, oTask, dLooseQty);
					} else {
						oShpStruct.addShipmentLine(oEnv, oShpLine, dLooseQty);
					}

					shipmentMap.put(sShipmentKey, oShpStruct);
				}
			}

			if (cat.isDebugEnabled()) {
				cat.debug("Inside formWMSContainerizeShipmentStructs: "
						+ "Number of shipments to be processed "
						+ shipmentMap.size());
			}
		} finally {
			cat.endTimer("formWMSContainerizeShipmentStructs");

		}
	}


	/**
	 * This method is used to form a hash map of shipmentLineKey as key and
	 * quantity of the container as value.
	 * 
	 * @param oEnv
	 * @param sWaveNo
	 * @param sNode
	 * @param sShipmentKey
	 * @return
	 */
	public Map populateContainerizedShipmentLinesMap(YFSContext oEnv,
			String sWaveNo, String sNode, String sShipmentKey) {
		double dQty = 0.00;
		Map oMap = new HashMap();
		Statement Stmnt = null;
		ResultSet oRS = null;
		String sShipmentLineKey = "";
		String sSqlStmnt = null;

		sSqlStmnt = getWhereClauseForContShipmentLines(sWaveNo, sNode,
				sShipmentKey);

		try {
			Stmnt = ((YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
					YFS_Container_DetailsDBHome.getInstance()))
					.createStatement());

			cat.sqldebug("Executing sql [" + sSqlStmnt + "]");
			cat.beginTimer("populateContainerizedShipmentLinesMap() SQL");
			oRS = Stmnt.executeQuery(sSqlStmnt);
			while (oRS.next()) {
				sShipmentLineKey = oRS.getString("SHIPMENT_LINE_KEY").trim();
				dQty = oRS.getDouble("QTY");

				oMap.put(sShipmentLineKey, new Double(dQty));
			}
			oRS.close();
		} catch (SQLException sqlex) {
			YFCException.throwException(new YFCException(sqlex));
		} finally {
			cat.endTimer("populateContainerizedShipmentLinesMap() SQL");
			YFSEntityDBHome.closeStatement(Stmnt);
		}
		return oMap;
	}

}
