package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbclasses.YFS_Allocation_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pla_Zone_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.containerization.WMSContainerizationManager;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.obpcommon.WMSWaveAuditHandler;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.pickplanning.WMSManageWave;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAItemDistributor;
import com.pelmevel.wms.business.pickplanning.task.WMSTaskTypeDetermination;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.wms.util.WMSEventStruct;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSWaveReleaseManager implements Comparator 
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWaveReleaseManager.class);
	private WMSWRPLA oWaveReleasePLA = new WMSWRPLA();
	
	/**
	 * Releases the wave described by the input document.
	 * @param oEnv
	 * @param inDoc Wave doc
	 */	
	public YFCDocument releaseWave(YFSContext oEnv, YFCDocument inDoc) {
		cat.debug("releaseWave ==> Start Time:" + oEnv.getDBDate());
		YFS_Wave oWave = WMSWaveUtils.getWaveObject(oEnv, inDoc);

		// Check if the wave can be processed
		canWaveBeProcessed(oEnv, oWave, true);
		
		// A null task queue is allowed here. It is only passed on to moveStatus and
		// WMSManageWave.handleChanges.
		releaseWave(oEnv, oWave, null);
		
		YFCDocument oOutDoc = WMSWaveUtils.getWaveOutDoc(oEnv, oWave, "releaseWave");
		cat.debug("releaseWave ==> End Time:" + oEnv.getDBDate());
		return oOutDoc;
	}

	/**HashMap to maintain a map of Enterprise and the Split flag for it.*/
	private HashMap mapOrgShipmentSplitRule = new HashMap();

	/*
	 * This method will load the Org-ShipmentSplit flag map.
	 */
	private void populateOrgShipmentSplitRuleMap(YFSContext oEnv, List shipments)
	{
		mapOrgShipmentSplitRule.clear();

		// Load the enterprise list.
		Set OrgSet = new HashSet();
		for (int i=0;i<shipments.size();i++)
		{
			YFS_Shipment oShipment = (YFS_Shipment)shipments.get(i);
			OrgSet.add(oShipment.getEnterprise_Code());
		}
		List orgList = new ArrayList(OrgSet);

		// Load the 'LineShipCompleteFlag' for each enterprise in the shipment
		for (int j=0;j<orgList.size();j++)
		{
			String sEnterprise = (String) orgList.get(j);

			// Build the where clause for the query.
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv, sEnterprise, null, null, null, YFS_Allocation_RuleDBHome.getInstance()));

			// Load only the shipment split flag field
			Set columnSet = new HashSet();
			YFS_Allocation_RuleDBHome oDbHome = YFS_Allocation_RuleDBHome.getInstance();
			columnSet.add("LineShipCompleteFlag");

			YFS_Allocation_Rule oAllocRule = (YFS_Allocation_Rule) oDbHome.selectWithWhere(oEnv, builder, columnSet);

			// If any rule is found add it to map.
			if (YFCObject.isVoid(oAllocRule)==false)
				mapOrgShipmentSplitRule.put(sEnterprise,oAllocRule.getLine_Ship_Complete_Flag());
		}
	}




	/**
	 * Performs the full release. It loads shipments and line attributes, runs PLA and work order
	 * release, applies the shortage handling type, creates move requests and tasks, then moves the
	 * wave status or cancels the wave.
	 */
	public void releaseWave(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTaskQ) {
		cat.beginTimer("WMSWaveReleaseManager.releaseWave");
		
		// Throw an error if Pick Strategy is not present on Shipment Group
		throwErrorIfPickStrategyNotFound(oEnv, oWave);
		
		cat.beginTimer("loadingShipmentsForWave");
		
		// populateOrgShipmentSplitRuleMap must run before isLineShipComplete is used anywhere in
		// this release. The map is an instance field that is cleared and rebuilt on each call, so
		// one instance serves one release at a time.
		List shipments = oWave.getShipmentList();

		// Populate the flag "LineShipCompleteFlag" for each orgs in the shipment.
		populateOrgShipmentSplitRuleMap(oEnv, shipments);
		
		if (cat.isDebugEnabled()) {
			if (shipments != null) {
				cat.debug("Total shipments in the wave: " + shipments.size());
			}
		}
		
		List shipmentLines = oWave.getShipmentLineList();
		
		// Load shipment line requested tags.
		oWave.loadShipmentLineRequestedTag();
		
		cat.endTimer("loadingShipmentsForWave");
		cat.beginTimer("isPLAWithDedicatedOrDynamicLogic");
		boolean bPLAWithDedicationOrDynamicLogic = isPLAWithDedicatedOrDynamicLogic(oEnv, oWave);
		cat.endTimer("isPLAWithDedicatedOrDynamicLogic");
		boolean bExceptionTracingRequired = false;
		if (bPLAWithDedicationOrDynamicLogic) {
			cat.beginTimer("loadingExistingTasks");
			// Existing tasks are loaded only when the node has a dedicated or dynamic PLA zone
			// set, which isPLAWithDedicatedOrDynamicLogic detects.
			WMSWaveUtils.checkExistingInventoryForShipmentLines(oEnv, oWave, oWaveReleasePLA);
			cat.endTimer("loadingExistingTasks");
		}
		
		
		if (cat.isDebugEnabled()) {
			cat.debug("Total shipment lines in the wave: " + shipmentLines.size());
			cat.debug("The Tasks existing for these lines: " + oWaveReleasePLA.getTaskInventoryAcrossWaveList().size());
		}

		cat.beginTimer("loadingItemRelatedInfo");
		Map shipmentNumLinesMap = computeShipmentNumLines(shipments.size(), shipmentLines);
		int initialCapacity = Math.max(16, shipmentLines.size());

		Map lineUomMap = new HashMap(initialCapacity);
		WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
		oTracker.init(shipmentLines.size());
		
		Map packStrategyMap = new HashMap();
		
		YFS_Shipment_Line oShipmentLine = null;
		Iterator itr = shipmentLines.iterator();
		while (itr.hasNext()) {
			oShipmentLine = (YFS_Shipment_Line)itr.next();
			
			//Set the orignal demand for the line in the inventory tracker
			oTracker.setDemand(oShipmentLine.getShipment_Line_Key(), oShipmentLine.getShipmentLineActualQuantity());
			
			//check for the existence and allocation status of the serial
			String sSerialNo = oShipmentLine.getRequested_Serial_No();
			if(YFCObject.isVoid(sSerialNo) == false)
			{
				//If serial doesn't exist, we mark shortage flag and skip the line
				if(!doesSerialExist(oEnv,oShipmentLine,oWave))
				{
					// The shortage flag set here makes handleException and isShipmentShort charge
					// this line a shortage quantity later.
					oTracker.setShortageFound(oShipmentLine.getShipment_Line_Key(),"Y");
					continue;
				}
				//If serial exists, we check if its already allocated to some other task, and if yes mark shortage flag and skip the line
				else if(isSerialAlreadyAllocated(oEnv,oShipmentLine,oWave))
				{
					oTracker.setShortageFound(oShipmentLine.getShipment_Line_Key(),"Y");
					continue;
				}
				else
				{
					List uomList = getValidItemUomList(oEnv, oShipmentLine, packStrategyMap);
					lineUomMap.put(oShipmentLine, uomList);
					//Set line attributes like No. of lines in the save shipment, whether its a single qunatity shipment etc
					setOtherLineAttributes(oEnv, oShipmentLine, shipmentNumLinesMap);
				}
			}
			else 
			{
				List uomList = getValidItemUomList(oEnv, oShipmentLine, packStrategyMap);
				lineUomMap.put(oShipmentLine, uomList);
				//Set line attributes like No. of lines in the save shipment, whether its a single qunatity shipment etc
				setOtherLineAttributes(oEnv, oShipmentLine, shipmentNumLinesMap);
			}
						
			cat.debug("shipno" + oShipmentLine.getShipment().getShipment_No());
			// Increment the number of lines attached to this profile.
			if(YFCObject.isVoid(oShipmentLine.getShipment().getProfile_Id())==false)
			{
				oTracker.incrementShipmentProfileCounter(oShipmentLine.getShipment().getProfile_Id(), oShipmentLine.getShipment_Key());
			}			
		}
		// Both maps are only needed while the lines are being classified. The pack strategy cache
		// is keyed per enterprise, node and buyer for this pass only.
		packStrategyMap.clear();
		shipmentNumLinesMap.clear();
		// Build a List of WMSWRItemUomDetail for processing.
		List itemUomDetailList = convertLineMapToItemUomDetailList(oEnv, lineUomMap);
		cat.endTimer("loadingItemRelatedInfo");

		cat.debug("******************* CALLING SET SEQUENCE******************");
		setSequenceNo(oEnv, oWave);
		
		try {
			// XML tracing starts only when the transaction raises SHORTAGES_DETECTED. This call
			// also stores TransactionId on the wave, which the event raised at the end of this
			// method reads.
			if (isExceptionTracingRequired(oEnv, oWave)) {
				YFCLogCategory.startXMLTrace();
				bExceptionTracingRequired = true;
			}
			
			traceReleaseWaveInformation(oWave); 
			
			// Try to assign pick locations
			assignPickLocations(oEnv, itemUomDetailList, oWave);
		
			// Build a list of items in exception. In other words, this list consists of lines
			// that do not have a task associated with them
			List exceptionLineList = buildExceptionList(oEnv, shipmentLines);
			
			// The work order release can create tasks for segmented short lines. Only then is the
			// exception list rebuilt from the tracker's remaining demand.
			if (releaseWorkOrder(oEnv, oWave, exceptionLineList) == true) {
				exceptionLineList = buildExceptionList(oEnv, shipmentLines);
			}
			
			Map exceptionList = new HashMap();
			Map shipmentsInException = new HashMap();
			boolean cancelWave = false;
			// 1 means remove whole shipments. It stays 1 when no handling type is configured or
			// the value matches neither recognised string.
			int handleShortages = 1;
			if (cat.isDebugEnabled()){
				cat.debug("Task And Shipment Line Info After PLA & Before Minimizing Exception Line List");
				printTaskAndExceptionLineList(oEnv, exceptionLineList);
			}
		
			if (cat.isDebugEnabled()){
				cat.debug("Task And Shipment Line Info After Minimizing Exception Line List");
				printTaskAndExceptionLineList(oEnv, exceptionLineList);
			}
		
			boolean raiseShortageEvent = false;
			YFS_Ship_Node oShipNode = oWave.getShip_Node();
			// The node's setting takes precedence. yfs.releaseWave.handleShortages is read only
			// when the node leaves it void.
			String sHandleShortages = oShipNode.getWave_Shortage_Handling_Type();
			if (YFCObject.isVoid(sHandleShortages))
			{
				// If we could not get the attribute set at the node level,
				// get it from the yfs.properties file
				sHandleShortages = YFSSystem.getProperty("yfs.releaseWave.handleShortages");
			}
			
			// In case the shortage handling property is set to some value
			if (!YFCCommon.isVoid(sHandleShortages)) 
			{
				// HandleShortages
				// 1: Remove Shipments from Wave
				// 2: Remove Shipment Lines from Wave
				// 3: Remove Shortage Quantities from Wave
				
				if(YFCObject.equals(sHandleShortages, "RemoveShipmentLinesFromWave"))
				{
					handleShortages = 2;
					exceptionList = getShipLinesInException(oEnv, exceptionLineList);
				}
				else if(YFCObject.equals(sHandleShortages, "RemoveShortageQuantitiesFromWave"))
				{
					handleShortages = 3;
					exceptionList = getShipLinesInException(oEnv, oWave, exceptionLineList);
				}
			
				// In mode 1 cancelWaveOnShortage counts no lines, and
				// splitShipmentsWithInventoryShortages returns at once. Shortages in that mode are
				// handled further below.
				cancelWave = cancelWaveOnShortage(oEnv, shipmentLines, exceptionLineList, handleShortages);
				
				if(cancelWave == false) 
				{
					raiseShortageEvent = raiseShortageEvent|splitShipmentsWithInventoryShortages(oEnv, oWave, exceptionLineList, handleShortages);
				}
				
				// The wave will be cancelled
				else {
					// Write wave audit for the shipments in exception
					writeWaveAuditForCancelWave(oEnv, oWave, exceptionLineList);
					// When the wave is cancelled under line or quantity removal, every shipment of
					// the wave is flagged, in the cache and on the wave's own object.
					if(YFCObject.equals(handleShortages, 2) || YFCObject.equals(handleShortages, 3))
					{
						Iterator oItr = shipments.iterator();
						while(oItr.hasNext())
						{
							YFS_Shipment oShipment = (YFS_Shipment) oItr.next();
							YFS_Shipment oCacheShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oShipment.getShipment_Key());
							if(YFCObject.isVoid(oCacheShipment) == false)
							{
								oCacheShipment.setHas_Node_Exceptions("Y");
							}
							oShipment.setHas_Node_Exceptions("Y");
						}
					}
				}
			}
			
			// This also runs when no handling type is configured, so removing whole shipments is
			// the default behaviour.
			if(YFCObject.equals(handleShortages, 1))
			{
				shipmentsInException = handleException(oEnv, exceptionLineList);
				exceptionList = shipmentsInException;
				cat.debug("Writing waveaudit for Remove shipments during wave release");
				// Audit rows are written here only when every shipment of the wave is in
				// exception. Otherwise no audit is written on this path.
				if(shipments.size() == shipmentsInException.size())
				{
					//If whole wave is cancelled then just log one audit as against multiple audits
					writeWaveAuditForCancelWave(oEnv, oWave, shipmentsInException);
				}
				
				//Remember the shortage handling type on the wave
				oWave.setAttribute("handleShortages", "1");

			}
			
			// The map keys differ by mode. Mode 1 uses shipment keys, and modes 2 and 3 use
			// shipment line keys. In modes 2 and 3 the map stays empty when no handling type is
			// configured.
			oWaveReleasePLA.addTasks(oEnv, oWave, exceptionList);
		
			// Only mode 1 fills shipmentsInException, so lines are marked REMOVE here only when
			// whole shipments are excluded.
			List linesRemoved = getLinesRemoved(oEnv, oWave, shipmentsInException);
		
			List eventList = null;
			// if none of the lines were removed
			if(linesRemoved.size() != shipmentLines.size() && cancelWave == false) 
			{
				// Call createMoveRequest
				YFCDocument moveDoc = oWaveReleasePLA.getMoveRequestDocument();
				if (moveDoc != null) {
					YFCElement oMoveRequestLinesElem = moveDoc.getDocumentElement().getChildElement("MoveRequestLines");
					adjustMoveRequestLines(oEnv, oWave, oMoveRequestLinesElem);
					// adjustMoveRequestLines may strip every line. An empty move request is never
					// created.
					boolean bHasMRLs = (oMoveRequestLinesElem.getChildNodes().getLength() > 0);
					if (bHasMRLs) {
						moveDoc.getDocumentElement().setAttribute("AssumeLargeInventory", "Y");
						// The trace is captured before the move request call and replayed into the
						// XML trace only when tracing was started above.
						YFCElement traceElem = YFCLogCategory.getTraceXML();
						eventList = WMSWRMoveRequest.createMoveRequest(oEnv, oWave, moveDoc);
						processTraceElement(traceElem, bExceptionTracingRequired);
					}
				}
			
				WMSTaskCreationHelper.getInstance(oEnv,oWave.getNode_Key()).createAllTasks();
			
				// Move the status so that tasks can be picked up for work
				if (oWave.getShip_Node().isDraftStatusSupported() == true) 
				{
					moveStatus(oEnv, oWave, "1200", oTaskQ);
				}
				else 
				{
					moveStatus(oEnv, oWave, "1300", oTaskQ);
				}
				
			}
			else
			{
				// The wave needs to be cancelled
				oWave.setAttribute("Action", "CANCEL");
				oWave.setAttribute("FromReleaseWave", "Y");
				WMSTaskCreationHelper.getInstance(oEnv,oWave.getNode_Key()).resetTaskList();				
				WMSTaskCreationHelper.getInstance(oEnv,oWave.getNode_Key()).createAllTasks();
			}
			
			cat.beginTimer("Calling manageWave");
			//Flag to indicate this call is coming from internal application.
			oWave.setAttribute("InternalApp", "Y");
			WMSManageWave.handleChanges(oEnv, oWave, oTaskQ);
			//Show number of shipments data in status audits
			updateNoOfShipmentsInWaveStatusAudit(oEnv,oWave);
			cat.debug("Status of the wave is :" + oWave.getWave_Status());
			if(oWave.getWave_Status().startsWith("1300"))
				updateShipmentPickDate(oEnv, oWave, shipmentLines);
			cat.endTimer("Calling manageWave");

		
			// The shortage event is raised when shipments were split or removed, the wave was
			// cancelled, or lines were marked REMOVE.
			raiseShortageEvent = raiseShortageEvent|cancelWave|(linesRemoved.size()>0);
			if(raiseShortageEvent||(!YFCObject.isVoid(eventList)))
			{
				// If any thing has changed, remove the shipment from the cache
				YDMFactory.getCache(oEnv).clear(YFS_Shipment.getTableCode());
				YDMFactory.getCache(oEnv).clear(YFS_Shipment.getTableCode()+"LOCK");
						
			}
			
			// Raise the events returned by the move request creation.
			if (!YFCObject.isVoid(eventList)) {
				Iterator i = eventList.iterator();
				while (i.hasNext()) {
					WMSEventStruct event = (WMSEventStruct)i.next();
					WMSEventBridge.raiseEntityEvent(oEnv, event.getEntity(), event.getTransactionId(), event.getEventId(), event.getShipNode(), event.getKeyDataTable());
				}
			}
			
			if (raiseShortageEvent) {
				WMSWaveUtils.raiseEvent(oEnv, (String)oWave.getAttribute("TransactionId"), "SHORTAGES_DETECTED", oWave);
			}
		
		} finally {
			// This runs even when tracing was never started, and also when an exception is thrown.
			YFCLogCategory.endXMLTrace();
			cat.endTimer("WMSWaveReleaseManager.releaseWave");
		}
	}
	
	private void updateShipmentPickDate(YFSContext oEnv, YFS_Wave oWave,
			List<YFS_Shipment_Line> shipmentLines) {
		HashSet<String> shipmentSet = new HashSet<String>();
		Iterator<YFS_Shipment_Line> itr = shipmentLines.iterator();
		while (itr.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) itr.next();
			String sShipmentKey = oShipmentLine.getShipment_Key();
			// Each shipment is updated once, even when it has several lines in the wave.
			if (!shipmentSet.contains(sShipmentKey)) {
				shipmentSet.add(sShipmentKey);

				YFS_Shipment oShipment = oShipmentLine.getShipment();
				cat.debug("Resetting the Expected Pick date to RELEASE_NO_LATER_THAN");
				/**
				 * Now set the attribute for shipment expected pick date. It
				 * is reset to RELEASE_NO_LATER_THAN of the wave.
				 */
				if (YFSObject.equals(oShipment.getPack_And_Hold(), "N")) {
					// The expected pick date is reset only for shipments not on pack and hold, and
					// only when the wave has a latest release time.
					if (!YFSObject.isVoid(oWave.getRelease_No_Later_Than())) {
						oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
								sShipmentKey, true, true);
						oShipment.setExpected_Pick_Date(oWave
								.getRelease_No_Later_Than());
						// The line is pointed at the reloaded shipment before the update, so later
						// reads see the new date.
						oShipmentLine.setShipment(oShipment);
						oShipment.update();
					}
				}

			}
		}
	}
	
	private void processTraceElement(YFCElement traceElem, boolean bExceptionTracingRequired) {
		if (bExceptionTracingRequired) {
			if (!YFCObject.isVoid(traceElem)) {
				Iterator i = traceElem.getChildren();
				while (i.hasNext()) {
					YFCElement logMsg = (YFCElement)i.next();
					cat.xmltrace(logMsg.getAttribute("Message"));
				}
			}
		}
	}

	private Map getShipLinesInException(YFSContext oEnv, YFS_Wave oWave, List exceptionLineList)
	{
		Map shipLinesInException = new HashMap();
		// Check if the wave has logical kits (LK) 
		// if LK then return shipment containing that shipment line
		// else return the shipment lines in exception of enterprises with line ship complete
		YFS_Shipment_Line oShipmentLine = null;
		YFS_Shipment_Line oShipmentLineInLogicalKit = null;
		Iterator oItr = exceptionLineList.iterator();
		while(oItr.hasNext()) {
			oShipmentLine = (YFS_Shipment_Line)oItr.next();
			YFS_Shipment oShipment = oShipmentLine.getShipment();
			// isLogicalKitPresent throws when the shipment has a logical kit or bundle line, and
			// otherwise returns false.
			if(isLogicalKitPresent(oEnv, oWave, oShipment) == false)
			{
				// For shipments without kit lines, only lines of enterprises whose allocation rule
				// sets LineShipCompleteFlag to Y are listed. Short lines of other enterprises are
				// left out of the map.
				if(isLineShipComplete(oShipment.getEnterprise_Code()))
				{
					shipLinesInException.put(oShipmentLine.getShipment_Line_Key(), "");
				}
			}
			else
			{
				List oShipmentLineList = oShipment.getShipmentLineList();
				Iterator iItr = oShipmentLineList.iterator();
				while(iItr.hasNext())
				{
					oShipmentLineInLogicalKit = (YFS_Shipment_Line)iItr.next();
					shipLinesInException.put(oShipmentLine.getShipment_Line_Key(), "");
				}
			}
		}
		return shipLinesInException;
	}
	
	private static void updateNoOfShipmentsInWaveStatusAudit(YFSContext ctx, YFS_Wave oWave) 
	{
		WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
		String sWaveStatus = oWaveStatusManager.getNewStatusDescription(ctx, oWave.getWave_Status());
		WMSWaveAuditHandler.updateWaveAudit(ctx, oWave, sWaveStatus);
	}

    /**
     * Prior to processing, setup the trace information.
     * 
     * @param wave
     */
    private void traceReleaseWaveInformation(YFS_Wave wave) {
        cat.xmltrace("Releasing_Wave");
        cat.xmlTraceDetail("WaveNo", wave.getWave_No());
        cat.xmlTraceDetail("Ship_Node", wave.getNode_Key());
        cat.xmlTraceDetail("ShipmentGroupId",
                                wave.getShipment_Group_Id());
        List shipments = wave.getShipmentList();
        if (shipments != null) {
            cat.xmlTraceDetail("No_of_Shipments", shipments.size() + "");
        }
        List shipmentLines = wave.getShipmentLineList();
        if (shipmentLines != null) {
            cat.xmlTraceDetail("No_of_ShipmentLines",
                                    shipmentLines.size() + "");
        }
    }
    
	/*
	 * Fine tune the move request lines created.
	 * a) Do not lower request quantity until we know the forward
	 *    pick location is satisfied. 
	 */
	private void adjustMoveRequestLines(YFSContext oEnv, YFS_Wave oWave, YFCElement moveRequestLinesElement) {
		WMSMoveRequestLineTracker mrlTracker = WMSMoveRequestLineTracker.getInstance(oEnv);
		// Pick tasks must be registered before any line is adjusted. The forward pick demand
		// consumed below comes from these tasks.
		mrlTracker.registerPickTasks(WMSTaskCreationHelper.getInstance(oEnv, oWave.getNode_Key()).getAllTasksList());

		Set allMRLs = mrlTracker.getAllMoveRequestLines();
		Iterator iter = allMRLs.iterator();
		while (iter.hasNext()) {
			String moveRequestLineNo = (String)iter.next();
			// Lines that request additional inventory attributes, and lines replenished to max
			// quantity, are left exactly as the PLA produced them.
			if (mrlTracker.isAdditionInventoryAttributeRequested(moveRequestLineNo)) {
				continue;
			}
			
			if(mrlTracker.isReplenishedToMaxQuantity(moveRequestLineNo) == true)
			{
				continue;
			}
			
			// Adjust the request quantity
			adjustMoveRequestLine(oEnv, moveRequestLineNo);

			YFCElement moveRequestLineElem = (YFCElement)mrlTracker.getMoveRequestLineElement(moveRequestLineNo);
			//We cache RequestQuantity as OriginalRequestQuantity. This value will be used in updateMoveRequestToConsiderRoundUpQty
			double originalMRLQty = moveRequestLineElem.getDoubleAttribute("RequestQuantity");
			moveRequestLineElem.setAttribute("OriginalRequestQuantity", originalMRLQty);
			
			// Get the request quantity
			double requestedQty = mrlTracker.getMoveRequestLineQty(moveRequestLineNo);
				
			// A line whose tracked quantity has dropped to zero or below is removed from the
			// document. If every line goes, releaseWave skips createMoveRequest.
			if (requestedQty <= 0) {
				if (cat.isDebugEnabled()) {
					cat.debug("removing move request line $$"+moveRequestLineElem.toString()+"since request quantity is zero");
				}
				
				moveRequestLinesElement.removeChild(moveRequestLineElem);
				continue;
			}
			/*
			 * The request quantity is updated only when
			 * a) the move request was not created while suggesting the LPN,
			 * b) the replenishment PLA rule has no split or round off constraints and
			 * c) the move request is not fulfilled to max quantity.
			 */
			boolean splitOrRoundOffConfiguredForReplenishment = replenishmentPLAHasSplitOrRoundOffConstraints(oEnv, moveRequestLineElem.getAttribute("PlaZoneSetKey"));
			
			// RequestQuantity on the element is replaced by the tracker quantity only under three
			// conditions: the line did not come from an LPN suggestion, the replenishment PLA rule
			// has no split or round-off constraints, and the line is not replenished to max.
			// Otherwise the document keeps its original request.
			if(!mrlTracker.isSuggestedLPNRequest(moveRequestLineNo) && splitOrRoundOffConfiguredForReplenishment==false && mrlTracker.isReplenishedToMaxQuantity(moveRequestLineNo) == false) {
				if (cat.isDebugEnabled()) {
					cat.debug("setting requestQty to $$"+requestedQty+"in move request line $$"+moveRequestLineElem.toString()); 
				}
				
				moveRequestLineElem.setAttribute("RequestQuantity", requestedQty);
			}
		}	}

	
	/*
	 * Checks if the split or round off modes are configured in replenishment PLA rule.
	 */
	private boolean replenishmentPLAHasSplitOrRoundOffConstraints(YFSContext oEnv, String sPlaZoneSetKey) {
		try {
			cat.beginTimer("replenishmentPLAHasSplitOrRoundOffConstraints");
			YFS_Pla_Zone_Set oReplenishmentPlaRule=  (YFS_Pla_Zone_Set) (Object) YFS_Pla_Zone_SetDBHome.getInstance().selectEntityWithPK(oEnv, sPlaZoneSetKey);
			// A missing replenishment rule counts as having no constraints.
			if(oReplenishmentPlaRule == null)
				return false;
			if(oReplenishmentPlaRule.roundOffToBeHonoured() || oReplenishmentPlaRule.splitConstraintsToBeHonoured())
			{
				cat.debug("Replenishment PLA Rule has Split or RoundOff constraints.");
				return true;
			}else{
				cat.debug("Replenishment PLA rules do not have Split or RoundOff constraints.");
				return false;
			}
		} finally {
			cat.endTimer("replenishmentPLAHasSplitOrRoundOffConstraints");
		}
	}

	/*
	 * Caps the move request line quantity at the demand from the forward pick
	 * location and consumes that demand.
	 */
	private void adjustMoveRequestLine(YFSContext oEnv, String moveRequestLineNo) 
	{
		WMSMoveRequestLineTracker mrlTracker = WMSMoveRequestLineTracker.getInstance(oEnv);

		double moveRequestLineQty = mrlTracker.getMoveRequestLineQty(moveRequestLineNo);
		double demandQtyFromForwardPickLocation = mrlTracker.getDemandQtyFromForwardPickLocation(moveRequestLineNo);
		
		// Is all the inventory captured by the pick tasks
		if (moveRequestLineQty <= demandQtyFromForwardPickLocation) {
			// Consume the inventory.
			mrlTracker.consumeDemandFromForwardPickLocation(moveRequestLineNo, moveRequestLineQty);
		} else {
			// Reduce the requested quantity. The demand from the forward pick locations is satisfied
			mrlTracker.decrementMoveRequestLineQty(moveRequestLineNo, moveRequestLineQty - demandQtyFromForwardPickLocation);
			// Consume the inventory.
			mrlTracker.consumeDemandFromForwardPickLocation(moveRequestLineNo, demandQtyFromForwardPickLocation);
		}
	}	

	private void updateMoveRequestToConsiderRoundUpQty(YFSContext oEnv, YFCDocument moveRequestDoc)
	{
		if(moveRequestDoc == null)
			return;
		
		YFCElement ele = moveRequestDoc.getDocumentElement();
		YFCNodeList eList = ele.getElementsByTagName("MoveRequestLine");
		if(eList != null && eList.getLength() > 0)
		{
			WMSMoveRequestLineTracker mrlTracker = WMSMoveRequestLineTracker.getInstance(oEnv);			
			for(int i=0;i<eList.getLength(); i++)
			{
				YFCElement eChild = (YFCElement)eList.item(i);					
				String moveRequestLineNo = mrlTracker.getMoveRequestLineNo((YFCElement)eChild);
				if(mrlTracker.isSuggestedLPNRequest(moveRequestLineNo) == false && mrlTracker.isReplenishedToMaxQuantity(moveRequestLineNo) == false)
				{
					Set plaUpgradeUomList = (Set)mrlTracker.getUpgradeUomSet(moveRequestLineNo);					
					if(plaUpgradeUomList != null && plaUpgradeUomList.size()>0)
					{
						// Starts at a sentinel so the smallest round-up over all upgrade UOMs
						// wins. Example: request 17 with upgrade UOM quantities 6 and 10 gives
						// remainders 5 and 7, so the additions are 1 and 3. The minimum, 1, lifts
						// the request to 18, capped at OriginalRequestQuantity. One UOM that
						// divides evenly sets the addition to 0 and ends the search.
						double minQtyToAdd = Integer.MAX_VALUE;
						double originalMRLQty = eChild.getDoubleAttribute("OriginalRequestQuantity");
						double dMoveReqQty = eChild.getDoubleAttribute("RequestQuantity");
												
						// Rounding applies only to lines whose quantity adjustMoveRequestLines
						// lowered. An untouched line keeps its requested quantity as is.
						if(originalMRLQty != dMoveReqQty)
						{
							for(Iterator iter = plaUpgradeUomList.iterator(); iter.hasNext();)
							{
								YFS_Pla_Upgrade_Uom upgradeUomm = (YFS_Pla_Upgrade_Uom)iter.next();
								double dUomQty = upgradeUomm.getUomQuantity();
								double rem = dMoveReqQty%dUomQty;
															
								if(rem > 0) 
								{
									rem = (dUomQty - rem);//get the amount to round off to
									if(minQtyToAdd > rem)
										minQtyToAdd = rem;
								}
								else
								{
									 minQtyToAdd = 0;
									 break;
								}								
							}
							//Round up to the nearest upgrade UOM quantity without exceeding
							//the original request quantity
							eChild.setDoubleAttribute("RequestQuantity", Math.min(originalMRLQty,dMoveReqQty+minQtyToAdd));
						}						
					}	
				}				
			}
		}
	}
	
	private boolean isPLAWithDedicatedOrDynamicLogic(YFSContext oEnv, YFS_Wave oWave)
	{
		boolean bPLAWithDedicatedOrDynamicLogic = false;
		PLTQueryBuilder builder = getPLAZoneForNodeQuery(oWave);
		// The query fetches at most one row, since any matching zone set makes the answer true.
		List zoneList = YFS_Pla_Zone_SetDBHome.getInstance().listWithWhere(oEnv, builder, 1);
		if(zoneList.size() > 0)
		{
			bPLAWithDedicatedOrDynamicLogic = true;
		}
		
		if(cat.isDebugEnabled()) {
			cat.debug("Node has PLA with dediceted/dynamic logic:"+bPLAWithDedicatedOrDynamicLogic);
		}
		return bPLAWithDedicatedOrDynamicLogic;
	}
	
	PLTQueryBuilder getPLAZoneForNodeQuery(YFS_Wave oWave)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Matches order, batch and item pick zone sets of this node that use dedicated or dynamic
		// locations.
		builder.appendString("YFS_PLA_ZONE_SET.NODE_KEY", "=", oWave.getNode_Key());
		String entityName[] = new String[3];
		entityName[0] = "Order_Pick_Pla_Zone_Set";
		entityName[1] = "Batch_Pick_Pla_Zone_Set";
		entityName[2] = "Item_Pick_Pla_Zone_Set";
		builder.appendAND().appendStringForIN("YFS_PLA_ZONE_SET.ENTITY_NAME", entityName);
		builder.appendAND().appendOpenParenthesis();
		builder.appendString("YFS_PLA_ZONE_SET.USE_DEDICATED_LOCATIONS", "=","Y");
		builder.appendOR().appendString("YFS_PLA_ZONE_SET.USE_DYNAMIC_LOCATIONS", "=","Y");
		builder.appendCloseParenthesis();
		return builder;
	}
	
	private List getValidItemUomList(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, Map packStrategyMap) {
		YFS_Shipment oShipment = oShipmentLine.getShipment();
		StringBuffer key = new StringBuffer();
		key.append(oShipment.getEnterprise_Code());
		key.append(oShipment.getShipnode_Key());
		key.append(oShipment.getBuyer_Organization_Code());
		
		YFS_Pack_Strategy oPackStrategy = null;
		// containsKey rather than a null check means a null pack strategy is cached too. That
		// lookup is never repeated.
		if (packStrategyMap.containsKey(key.toString())) {
			oPackStrategy = (YFS_Pack_Strategy)packStrategyMap.get(key.toString());
		} else {
			WMSContainerizationManager oContainerManager = new WMSContainerizationManager();
			oPackStrategy = oContainerManager.getPackConstraints(oEnv, oShipment.getEnterprise_Code(), oShipment.getShipnode_Key(),
					oShipment.getBuyer_Organization_Code(), "");
			
			packStrategyMap.put(key.toString(), oPackStrategy);
		}		
		
		WMSWaveCatalogOperations oWaveCatalogOperations = new WMSWaveCatalogOperations(oEnv, oShipmentLine);
		List uomList = oWaveCatalogOperations.getValidItemUomList(oPackStrategy);
		// Classification attributes are set after the UOM list is built, on the same catalog
		// helper.
		oWaveCatalogOperations.setItemClassificationAttributes();
		return uomList;
	}
	
	/**
	 * Throws an error if Pick Startegy is not present on the Shipment Group
	 * @param oEnv
	 * @param oWave
	 */
	private void throwErrorIfPickStrategyNotFound(YFSContext oEnv, YFS_Wave oWave) {
		YFS_Shipment_Group oShipmentGroup = oWave.getShipmentGroup();
		YFS_Pick_Strategy oPickStrategy = (YFS_Pick_Strategy)oShipmentGroup.getPickStrategy();
		if (oPickStrategy == null) {
			YFCException ex = new YFCException("WMS00183");
			ex.setAttribute("ShipmentGroupKey", oShipmentGroup.getShipment_Group_Key());
			ex.setAttribute("ShipmentGroupId", oShipmentGroup.getShipment_Group_Id());
			ex.setAttribute("Node", oShipmentGroup.getNode_Key());			
			throw ex;
		}
		
	}
	
	/**
	 * Checks whether the requested serial of the shipment line is already allocated to a task
	 * @param oEnv
	 * @param oShipmentLine
	 * @param oWave
	 */
	
	private boolean isSerialAlreadyAllocated(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Wave oWave)
	{
		boolean isSerialAllocated = false;
		YFS_Task oTask = YFS_Task.newInstance(oEnv);
		// The enterprise code goes into Enterprise_Key and the wave's node into Organization_Code
		// for the allocation lookup.
		oTask.setEnterprise_Key(oShipmentLine.getShipment().getEnterprise_Code());
		oTask.setOrganization_Code(oWave.getNode_Key());
		oTask.setItem_Id(oShipmentLine.getItem_Id());
		oTask.setProduct_Class(oShipmentLine.getProduct_Class());
		oTask.setUnit_Of_Measure(oShipmentLine.getUom());
		oTask.setSerial_No(oShipmentLine.getRequested_Serial_No());
		// The serial counts as allocated if any putaway, outbound picking, retrieval or
		// replenishment task holds it.
		List activityGroupList = new ArrayList();
		activityGroupList.add("PUTAWAY");
		activityGroupList.add("OUTBOUND_PICKING");
		activityGroupList.add("RETRIEVAL");
		activityGroupList.add("REPLENISHMENT");
		WMSAllocationManager oMgr = new WMSAllocationManager(oEnv);
		isSerialAllocated = oMgr.isSerialAllocated(oTask, activityGroupList);
		return isSerialAllocated;
	}
	
	/**
	   * Checks whether the requested serial of the shipment line exists for the item
	   * @param oEnv
	   * @param oShipmentLine the shipment line with the requested serial number
	   * @param oWave the wave whose node is used
	   * @return False if the serial is not found else true
	   */
	private boolean doesSerialExist(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Wave oWave) {
		YFCDocument oDoc = YFCDocument.createDocument("SerialDetail");
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("SerialNo", oShipmentLine.getRequested_Serial_No());
		oElem.setAttribute("ItemID", oShipmentLine.getItem_Id());
		oElem.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
		oElem.setAttribute("ProductClass", oShipmentLine.getProduct_Class());
		oElem.setAttribute("OrganizationCode", oShipmentLine.getShipment().getEnterprise_Code());
		oElem.setAttribute("ShipNode", oWave.getNode_Key());
		
		
		YFS_Global_Serial_Num oSerialRecord = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(oEnv, oElem);
	
		// The serial exists only if a record is found that is not a new, unsaved one.
		if(oSerialRecord != null && !oSerialRecord.isNewRecord())
		{
			return true;
		}
		return false;
	}
	
    protected final Map computeShipmentNumLines(int initialCapacity, List shipmentLines) 
    {
        // The capacity is never below 16, even for a tiny wave.
        initialCapacity = Math.max(16, initialCapacity);
        Map shipmentNumLinesMap = new HashMap(initialCapacity);
        YFCCounter counter = null;
        YFS_Shipment_Line oLine = null;
        Iterator itr = shipmentLines.iterator();
        while(itr.hasNext()) {
        	oLine = (YFS_Shipment_Line)itr.next();
        	// Lines are counted per shipment key over the wave's lines. Example: a shipment with 3
        	// lines in the wave maps to 3.
        	counter = (YFCCounter)shipmentNumLinesMap.get(oLine.getShipment_Key());
        	if (counter == null) {
        		counter = new YFCCounter();
        		shipmentNumLinesMap.put(oLine.getShipment_Key(), counter);
        	}
        	
        	counter.increment();
        }
        
        return shipmentNumLinesMap;        
    }	
    
    protected final void setOtherLineAttributes(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, Map shipmentNumLinesMap)
    {
	    // Only a single line in the shipment. 
	    int numberOfLines = getNumberOfLines(oShipmentLine, shipmentNumLinesMap);
	    // SingleLineShipment is set only when the shipment has exactly one line in the wave.
	    // SingleUnitShipment additionally needs an actual quantity of exactly 1.
	    if (numberOfLines == 1) {
	    	oShipmentLine.setAttribute("SingleLineShipment", "Y");
	    	if (oShipmentLine.getShipmentLineActualQuantity() == 1)
	    		oShipmentLine.setAttribute("SingleUnitShipment", "Y");
	    }    	
    }
    
    private int getNumberOfLines(YFS_Shipment_Line oShipmentLine, Map shipmentNumLinesMap) {
    	// A shipment missing from the map counts as 0 lines, so neither attribute is set.
    	int x = 0;
    	YFCCounter counter = (YFCCounter)shipmentNumLinesMap.get(oShipmentLine.getShipment_Key());
    	if (counter != null) {
    		x = counter.intValue();
    	}
    	return x;
    }
    
	private boolean isExceptionTracingRequired(YFSContext oEnv, YFS_Wave oWave) {
		String sTranId = (String)oWave.getAttribute("TransactionId");
		if (YFCCommon.isVoid(sTranId)) {
			sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave.getDocument_Type(), "OUTBOUND_PICKING", "RELEASE_WAVE");
			oWave.setAttribute("TransactionId", sTranId);
		}
		YFSEventManager oEventManager = new YFSEventManager();
		return oEventManager.isRaiseEventReqd(oEnv, sTranId, "SHORTAGES_DETECTED");
	}	
	
	private void assignPickLocations(YFSContext oEnv, List itemUomList, YFS_Wave oWave) 
	{
		cat.debug("Inside assignPickLocations:" + itemUomList.size());
		// Sort the Item UOM list on the sort criteria that includes item, uom, org, product class, etc.
		sortItemUomList(itemUomList);

		// Create an instance of the PLA Item Distributor
		WMSPLAItemDistributor oDistributor = new WMSPLAItemDistributor(oEnv, itemUomList, oWave);
		
		// Create a histogram to help optimize up selecting locations to pick from
		WMSPutawayHistogram oHistogram = new WMSPutawayHistogram();
		
		cat.debug("assignPickLocations ==> Start Time:" + oEnv.getDBDate());

		// Perform PLA
		WMSWRItemUomDetail obj = null;
		boolean isDelayedAllocationMode = (YCPFactory.getCache(oEnv).getShipNode(oEnv, oWave.getNode_Key()).isDraftStatusSupported());

		List pendingItemUomList = new ArrayList();
		boolean waitForPendingAllocations = true;
		WMSAllocationManager oAllocMgr = new WMSAllocationManager(oEnv);

		// PLA walks the distributor's sorted list, which is built from the list sorted just above.
		Iterator i = oDistributor.getSortedItemUomList().iterator();
		while(i.hasNext()) {
			obj = (WMSWRItemUomDetail)i.next();
			// Item UOMs whose lines already have their demand met are skipped.
			if (obj.getRemainingDemandQuantity() <= 0) {
				continue;
			}
			
			// In delayed allocation mode, an item UOM still waiting on pending allocations is
			// deferred rather than solved now. The first check does not wait.
			if (isDelayedAllocationMode) {
				// Solve the item uom now if no allocations are pending for it, otherwise keep it in the pending list
				if(oAllocMgr.arePendingAllocationsComplete(oEnv,obj.getItemId(), 
														   obj.getLineInventoryUOMs(), 
														   obj.getInventoryOrgCodeSet(), 
														   obj.getLineProductClasses(),
														   oWave.getNode_Key(), 
														   !waitForPendingAllocations))
				{
					if(cat.isDebugEnabled())
					{
						cat.debug("Calling PLA for:" +obj.getItem().getItem_Id()+":"+obj.getItemUom().getUom());
					}
					// One histogram is shared across every PLA call of this wave.
					oWaveReleasePLA.doPLA(oEnv, oWave, obj, true, null, oHistogram);
				}
				else
				{
					cat.debug("Adding "+obj.getItemId()+":"+obj.getItemUom().getUom()+" in pending list");
					pendingItemUomList.add(obj);
				}
			}
			else {
				if(cat.isDebugEnabled())
				{
					cat.debug("Calling PLA for:" +obj.getItem().getItem_Id()+":"+obj.getItemUom().getUom());
				}					
				oWaveReleasePLA.doPLA(oEnv, oWave, obj, true, null, oHistogram);
			}
		}
		/**
		 * Solve all pendings in delayed allocation mode
		 */
		cat.debug("Solving the pending item uoms: " +pendingItemUomList.size()); 
		Iterator i1 = pendingItemUomList.iterator();
		while(i1.hasNext()) {
			obj = (WMSWRItemUomDetail)i1.next();
			
			if(cat.isDebugEnabled())
			{
				cat.debug("Calling PLA for:" +obj.getItem().getItem_Id()+":"+obj.getItemUom().getUom());
			}					
			//Wait for the pending allocations on the item before calling PLA
			oAllocMgr.arePendingAllocationsComplete(oEnv,obj.getItemId(), 
										   obj.getLineInventoryUOMs(), 
										   obj.getInventoryOrgCodeSet(), 
										   obj.getLineProductClasses(),
										   oWave.getNode_Key(), 
										   waitForPendingAllocations);
			oWaveReleasePLA.doPLA(oEnv, oWave, obj, true, null, oHistogram);
		}
	}	
    
    /**
     * Builds the list of item uom details and attaches the shipment lines to them.
     * 
     * @param oEnv
     * @param lineUomMap map of shipment line to its list of valid item uoms
     */
    protected List convertLineMapToItemUomDetailList(YFSContext oEnv, Map lineUomMap) {

		Map itemUomDetailMap = new HashMap();
		Iterator i = lineUomMap.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry entry = (Map.Entry)i.next();
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)entry.getKey();
			if (cat.isDebugEnabled()) {
				cat.debug("Entry:" + entry + "LineKey:" + oShipmentLine.getShipment_Line_Key());
			}
			List uomList = (List)entry.getValue();
			Iterator itr = uomList.iterator(); 
			while (itr.hasNext()) {
				YFS_Item_UOM oItemUom = (YFS_Item_UOM)itr.next();
				WMSWRItemUomDetail oItemUomDetail = getItemUomDetailRecord(oEnv, oItemUom, itemUomDetailMap);
				// A line joins the detail of each of its valid UOMs, so one line can sit in
				// several details.
				oItemUomDetail.addLine(oShipmentLine);
			}
		}
		
		// The result comes out in map order, and assignPickLocations sorts it before use.
		return new ArrayList(itemUomDetailMap.values());
    }
    
	/**
	 * Orders shipment lines by enterprise, buyer, item id, product class and UOM joined into one
	 * string. Equal strings are ordered by actual quantity, ascending.
	 */
	public int compare(Object arg1, Object arg2) {
		YFS_Shipment_Line oLine1 = (YFS_Shipment_Line)arg1;
		YFS_Shipment_Line oLine2 = (YFS_Shipment_Line)arg2;
		
		String e1 = oLine1.getShipment().getEnterprise_Code();
		String b1 = oLine1.getShipment().getBuyer_Organization_Code();
		String item1 = YFCUtils.RPAD(e1, 24);
		item1 = YFCUtils.RPAD(b1, 24);
		item1 = oLine1.getItem_Id();
		YFCUtils.RPAD(item1, 40);
		String pc1 = oLine1.getProduct_Class();
		YFCUtils.RPAD(pc1, 10);
		String uom1 = oLine1.getUom();
		YFCUtils.RPAD(uom1, 40);
		
		String str1 = e1+b1+item1+pc1+uom1;

		String e2 = oLine2.getShipment().getEnterprise_Code();
		String b2 = oLine2.getShipment().getBuyer_Organization_Code();
		String item2 = YFCUtils.RPAD(e2, 24);
		item2 = YFCUtils.RPAD(b2, 24);
		item2 = oLine2.getItem_Id();
		YFCUtils.RPAD(item2, 40);
		String pc2 = oLine2.getProduct_Class();
		YFCUtils.RPAD(pc2, 10);
		String uom2 = oLine2.getUom();
		YFCUtils.RPAD(uom2, 40);
		
		String str2 = e2+b2+item2+pc2+uom2;
		
		if (str1.compareTo(str2) < 0) {
			return -1;
		} else if (YFCCommon.equals(str1, str2)) {
			// Quantities are tied through YFCDoubleUtils.equals, not ==.
			if (oLine1.getShipmentLineActualQuantity() < oLine2.getShipmentLineActualQuantity()) {
				return -1;
			} else if (YFCDoubleUtils.equals(oLine1.getShipmentLineActualQuantity(), oLine2.getShipmentLineActualQuantity())) {
				return 0;
			} else {
				return 1;
			}
		} else {
			return 1;
		}
		
	}    
	
	/** Checks if shortage is found for each shipment line
	 * @param oEnv
	 * @param shipmentLines
	 * @return List of shipment lines in exception
	 */
	private List buildExceptionList(YFSContext oEnv, List shipmentLines) {
    	WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
        List exceptionLineList = new ArrayList();
        List shipmentsNotInException = new ArrayList();
        Set shipmentKeysInException = new HashSet();
        
        YFS_Shipment_Line oShipmentLine = null;
        Iterator itr = shipmentLines.iterator();
        
		while (itr.hasNext()) {
			oShipmentLine = (YFS_Shipment_Line)itr.next();
			double remainingQty = oTracker.getRemainingDemandQuantity(oShipmentLine.getShipment_Line_Key());
			// Any remaining demand puts the line in exception. A line with none has its shortage
			// quantity reset to 0.
			if (remainingQty > 0) {
				if(cat.isDebugEnabled())
				{
					cat.debug("******** Shortage QTY:"+remainingQty+":Line Qty:"+oShipmentLine.getShipmentLineActualQuantity());
					cat.debug("******** ShipmentKey / ShipmentLineKey : " + oShipmentLine.getShipment_Key() + " / " + oShipmentLine.getShipment_Line_Key());
				}
				//Create a list of shipment lines which are in exception
				exceptionLineList.add(oShipmentLine);
				shipmentKeysInException.add(oShipmentLine.getShipment_Key());
				if(shipmentsNotInException.contains(oShipmentLine.getShipment_Key()))
				{
					shipmentsNotInException.remove(oShipmentLine.getShipment_Key());
				}
			}
			else
			{
				cat.debug("******** No shortage Qty for ShipmentKey / ShipmentLineKey : " + oShipmentLine.getShipment_Key() + " / " + oShipmentLine.getShipment_Line_Key());
				shipmentsNotInException.add(oShipmentLine.getShipment_Key());
				//If we are here it means that PLA has allocated all the requested inventory for the shipment line
				//So now reset the shortage qunatity of the shipment line to zero
				oShipmentLine.setShortage_Qty(0);
			}
		}
		
		//Now ensure that we do not have any shipments with previous Shortage, but now does not have any shortages.
    	YFS_Shipment oShipment;
		Iterator itr1 = shipmentLines.iterator();        
		while (itr1.hasNext()) {
			oShipmentLine = (YFS_Shipment_Line)itr1.next();
			String shipmentKey = oShipmentLine.getShipment_Key(); 
			//If shipment has no shortages anymore , then reset the has_node_exception flag for the shipment to N
			if(shipmentsNotInException.contains(shipmentKey) && !shipmentKeysInException.contains(shipmentKey)) {
				oShipment = oShipmentLine.getShipment();
				// The Y flag is cleared only on shipments found in shipmentsNotInException. Each
				// such line gets a freshly loaded shipment carrying N.
				if(YFCObject.equals(oShipment.getHas_Node_Exceptions(),"Y"))
				{
					// Fetch shipment from DB
					oShipment=YDMFactory.getInstance().getShipment(oEnv, shipmentKey); 
					oShipment.setHas_Node_Exceptions("N");
					oShipmentLine.setShipment(oShipment);
				}
			}	
		}
		return exceptionLineList;
	}
	
	private void moveStatus(YFSContext oEnv, YFS_Wave oWave, String sBaseDropStatus, YFS_Task_Queue oTaskQ) {
		String sTranId = (String)oWave.getAttribute("TransactionId");
		if (YFCCommon.isVoid(sTranId)) {
			sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave.getDocument_Type(), "OUTBOUND_PICKING", "RELEASE_WAVE");
			oWave.setAttribute("TransactionId", sTranId);
		}
		
    	WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
    	WMSWaveStatusManager.WMSWaveStatus oWaveStatusObject = oWaveStatusManager.getWaveStatusObject();
    	oWaveStatusObject.oWave = oWave;
    	oWaveStatusObject.bDontExecuteWaveDBUpdate = true;
    	oWaveStatusObject.sBaseDropStatus = sBaseDropStatus;
    	oWaveStatusObject.sTransactionId = sTranId;
    	cat.debug("Calling moveStatus:" + sBaseDropStatus);
    	oWaveStatusObject.oTaskQueue = oTaskQ;
    	oWaveStatusManager.moveStatus(oEnv);
	}
	
	/**
	 * In order for a wave to be operated, the following must hold true.
	 * a) Transactionid must allow wave processing
	 * b) If release date windows are specified, they should permit wave processing.
	 * c) The number of concurrently released waves must be within the shipment group limit.
	 *    
	 * @param oEnv
	 * @param oWave
	 * @param bThrowError
	 * @return the time at which the wave can be processed, or null if it can be processed now
	 */ 	
	public YTimestamp canWaveBeProcessed(YFSContext oEnv, YFS_Wave oWave, boolean bThrowError) {
		
		try {
			
			cat.beginTimer("canWaveBeProcessed");
			// Get the transactionid for the wave
			String sTranId = (String)oWave.getAttribute("TransactionId");
			if (YFCCommon.isVoid(sTranId)) {
				sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave.getDocument_Type(), "OUTBOUND_PICKING", "RELEASE_WAVE");
				oWave.setAttribute("TransactionId", sTranId);
			}
			cat.debug("^^^^^^^^^^^^^^^^^^^^TransactionId :" + oWave.getAttribute("TransactionId")+":"+System.identityHashCode(oWave));
			//check if this transaction is a candidate for processing shipmenets for the current wave
			boolean bProceedWithWaveUpdates = oWave.canWaveBePickedUp(oEnv, sTranId); 
			if(bProceedWithWaveUpdates == false) {
				YFCException ex = new YFCException("WMS00159");
				ex.setAttribute("TransactionId", sTranId);
				ex.setAttribute("WaveStatus", oWave.getWave_Status());
				ex.setAttribute("WaveNo", oWave.getWave_No());
				ex.setAttribute("WaveKey", oWave.getWave_Key());
				ex.setAttribute("Node", oWave.getNode_Key());
				throw ex;
			}
			// Check if we need to proceed with the release wave based on window. Check if override release date takes care of this
			String ignoreReleaseDate = oWave.getOverride_Release_Date();
			// The release window is checked only when OverrideReleaseDate is not Y.
			if (!YFCCommon.equals(ignoreReleaseDate, "Y")) {
				// Check if the wave is releasable based on the ReleaseNoEarlierThan attribute 
				if(oWave.getRelease_No_Earlier_Than() !=null && oWave.getRelease_No_Earlier_Than().after(oEnv.getDBDate())) {
					if(bThrowError == false)
					{
						return oWave.getRelease_No_Earlier_Than();
					}
					YFCException ex = new YFCException("WMS00159");
					ex.setAttribute("ReleaseNoEarlierThan", oWave.getRelease_No_Earlier_Than().getString());
					ex.setAttribute("OverrideReleaseDate", "N");
					ex.setAttribute("WaveNo", oWave.getWave_No());
					ex.setAttribute("WaveKey", oWave.getWave_Key());
					ex.setAttribute("Node", oWave.getNode_Key());
					throw ex;
				} else if(oWave.getRelease_No_Later_Than()!=null && oWave.getRelease_No_Later_Than().before(oEnv.getDBDate())) {
					if(bThrowError) 
					{
						YFCException ex = new YFCException("WMS00159");
						ex.setAttribute("ReleaseNoLaterThan", oWave.getRelease_No_Later_Than().getString());
						ex.setAttribute("OverrideReleaseDate", "N");
						ex.setAttribute("WaveNo", oWave.getWave_No());
						ex.setAttribute("WaveKey", oWave.getWave_Key());
						ex.setAttribute("Node", oWave.getNode_Key());
						throw ex;
					}
					setReleaseDate(oEnv, oWave);
					if (oEnv.getDBDate().lt(oWave.getRelease_No_Earlier_Than()))
						return oWave.getRelease_No_Earlier_Than();
				}
			}

			// Check for no. of concurrent waves
			String overrideConcurrentWave = oWave.getOverride_Concurrent_Wave();
			// There is no concurrency limit when OverrideConcurrentWave is Y or the group's limit
			// is zero or negative.
			if (YFCCommon.equals(overrideConcurrentWave, "Y") || oWave.getShipmentGroup().getNo_Of_Concurrent_Waves() <= 0) {
				return null;
			}
			
			PLTQueryBuilder builder = getWaveForShipmentGroupIDQuery(oWave);
			int noOfReleasedWaves = YFS_WaveDBHome.getInstance().countWithWhere(oEnv, builder);
			// Example: with a limit of 3 and 2 waves of this group and node in 1300 statuses, the
			// release proceeds. With 3 such waves, it is refused.
			if (noOfReleasedWaves < oWave.getShipmentGroup().getNo_Of_Concurrent_Waves()) { 
				return null;
			}
	
			YFCException ex = new YFCException("WMS00174");
			ex.setAttribute("NumberOfCurrentWaves", String.valueOf(noOfReleasedWaves));
			ex.setAttribute("Number Of Allowed Released Waves", String.valueOf(oWave.getShipmentGroup().getNo_Of_Concurrent_Waves()));
			ex.setAttribute("OverrideConcurrentWave", "N");
			ex.setAttribute("WaveNo", oWave.getWave_No());
			ex.setAttribute("WaveKey", oWave.getWave_Key());
			ex.setAttribute("Node", oWave.getNode_Key());
			if (bThrowError)
				throw ex;
			else {
				// Too many waves released for the shipment group on the node. Log it and return a delayed time.
				cat.warn(oEnv.getProgId(), ex);
				YTimestamp availDateOnTaskQ = oEnv.getDBDate();
				// The delay is read from this property. An empty, zero or negative value becomes
				// 15 minutes. A non-numeric value makes the Integer constructor throw
				// NumberFormatException.
				String sprop=YFSSystem.getProperty("wms.install.errorr.reprocess.interval.delayminutes");
				int iDelayMinutes=0;
				if (!YFCCommon.isVoid(sprop)) {
					iDelayMinutes = new Integer(sprop);
				}
				if(iDelayMinutes <= 0)
					iDelayMinutes=15;
				YFCDateUtils.addMinutes(availDateOnTaskQ, iDelayMinutes);
				return availDateOnTaskQ;
			}
			
		} finally {
			cat.endTimer("canWaveBeProcessed");
		}
	}
	
	PLTQueryBuilder getWaveForShipmentGroupIDQuery(YFS_Wave oWave) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIPMENT_GROUP_ID", "=", oWave.getShipment_Group_Id());
		builder.appendAND().appendString("NODE_KEY", "=", oWave.getNode_Key());
		// A wave counts toward the limit while its status starts with 1300.
		builder.appendAND().appendString("WAVE_STATUS", "LIKE", "1300%");
		return builder;		
	}
	
	/**
	 * Return the line objects that have been deleted (removed) from the original list
	 * 
	 * @param oWave
	 * @param shipmentMap shipments removed from the wave
	 * @return
	 */
    private List getLinesRemoved(YFSContext oEnv, YFS_Wave oWave, Map shipmentMap) {
    	
    	List shipmentLinesRemoved = new ArrayList();
    	if(shipmentMap.size()>0)
    	{
	    	Iterator itr = oWave.getShipmentLineList().iterator();
	    	YFS_Shipment_Line oShipmentLine = null;
	    	while (itr.hasNext()) {
	    		oShipmentLine = (YFS_Shipment_Line)itr.next();
	    		// The map is keyed by shipment key. Every wave line of an excluded shipment is
	    		// marked REMOVE.
	    		if (shipmentMap.get(oShipmentLine.getShipment_Key()) != null) {
	    			shipmentLinesRemoved.add(oShipmentLine);
	    			oShipmentLine.setAction("REMOVE");
	    		}
	    	}
    	}	
    	return shipmentLinesRemoved;
    }	
    
	private void setSequenceNo(YFSContext oEnv, YFS_Wave oWave) {
		// Every release draws a fresh sequence number for the wave from the database sequence.
		// This happens before PLA runs, on both the release and the cancel path.
		long seqNo = oEnv.getNextDBSeqNo("SEQ_YFS_WAVE_SEQ_NO", 5);
		oWave.setSeq_No(seqNo);		
	}
	
	/**
	 * For a given item uom, this method returns the object representing the same. The caller
	 * can then associate a shipment line with the object.
	 * 
	 * @param oItemUom
	 * @param itemUomDetailMap
	 * @return
	 */
	private WMSWRItemUomDetail getItemUomDetailRecord(YFSContext oEnv, YFS_Item_UOM oItemUom, Map itemUomDetailMap) 
	{
		WMSShipmentLineInventoryTracker.getInstance(oEnv);
		StringBuffer key = new StringBuffer();
		// Two UOMs share a detail only when item id, base UOM, default product class, UOM and
		// organization all match.
		key.append(oItemUom.getItem().getItem_Id());
		key.append(oItemUom.getItem().getUom());
		key.append(oItemUom.getItem().getDefault_Product_Class());
		key.append(oItemUom.getUom());
		// Include the organization code of the item in the key
		key.append(oItemUom.getItem().getOrganization_Code());
		WMSWRItemUomDetail obj = (WMSWRItemUomDetail)itemUomDetailMap.get(key.toString());
		if (YFCObject.isNull(obj)) {
			obj = new WMSWRItemUomDetail(oEnv, oItemUom);
			itemUomDetailMap.put(key.toString(), obj);
		}
		
		return obj;
	}
	
	private Map handleException(YFSContext oEnv, List exceptionLineList) 
	{
    	WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
    	
		YFS_Shipment_Line oShipmentLine = null;
		Map shipmentsAdded = new HashMap();
		Iterator itr = exceptionLineList.iterator();
		YFS_Shipment oCachedShipment = null;
		while (itr.hasNext()) {
			oShipmentLine = (YFS_Shipment_Line)itr.next(); 
           	String sShipmentLineKey = oShipmentLine.getShipment_Line_Key();
        	boolean bShortageFound = oTracker.getShortageFound(sShipmentLineKey);
        	double dShortageQty = 0;
        	// Only lines flagged short during the serial checks get a nonzero shortage here.
        	// Example: actual 10 with 6 consumed gives 4. Every other exception line is set to 0.
        	if(bShortageFound)
        	    dShortageQty = oShipmentLine.getShipmentLineActualQuantity()-oTracker.getConsumedQuantity(sShipmentLineKey);
        	
		   	cat.debug("bShortageFound : "+bShortageFound);
		   	cat.debug("dShortageQty : "+dShortageQty);
            oShipmentLine.setShortage_Qty(dShortageQty);
			// Each exception line gets its shortage quantity, but only the first line of a
			// shipment flags that shipment. The map values are placeholders, and callers test only
			// for presence.
			if (shipmentsAdded.get(oShipmentLine.getShipment_Key()) != null) {
				continue;
			}
			
			shipmentsAdded.put(oShipmentLine.getShipment_Key(), "");
		   	// Flag the cached shipment as having exceptions
			oCachedShipment =  YDMFactory.getCache(oEnv).getShipment(oEnv, oShipmentLine.getShipment().getShipment_Key()); 
			// The flag is set on both the cached shipment and the line's shipment object. The two
			// can be different instances.
			oCachedShipment.setHas_Node_Exceptions("Y");
			oShipmentLine.getShipment().setHas_Node_Exceptions("Y");
		}
	
		return shipmentsAdded;
	}
	
	private boolean releaseWorkOrder(YFSContext oEnv, YFS_Wave oWave, List exceptionLineList) {
		WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
		List itemUomDetailList = new ArrayList();
		boolean bProcessed = false;
		//Build a list of WMSWRItemUomDetail objects to process
		YFS_Shipment_Line oShipmentLine =  null;
		Iterator itr =  exceptionLineList.iterator();
		while (itr.hasNext()) {
			oShipmentLine = (YFS_Shipment_Line)itr.next();
			// Only lines that carry a segment and still have unassigned demand are offered to work
			// order release.
			if (YFCCommon.isVoid(oShipmentLine.getSegment())) {
				continue;
			}
			
        	double dRemainingQty = oTracker.getRemainingDemandQuantity(oShipmentLine.getShipment_Line_Key());
			if  (dRemainingQty > 0 ) {
				WMSWRItemUomDetail oItemUomDetail = getItemUomDetailRecord(oEnv, oShipmentLine, itemUomDetailList); 
				oItemUomDetail.addLine(oShipmentLine);
			}
		}
		
		Iterator itr1 = itemUomDetailList.iterator();
		while (itr1.hasNext()) {
			WMSWRItemUomDetail itemUomDetail = (WMSWRItemUomDetail)itr1.next();
			// Each item UOM is tried for item, order and batch pick in turn. The result is true if
			// any of the three created tasks.
			WMSWRActivityDetermination oActivityDeter = new WMSWRActivityDetermination(oWave);
			oActivityDeter.determineItemPickActivity(oEnv, itemUomDetail);
			if (processActivty(oEnv, oWave, itemUomDetail.getItemPickActivity(), "ItemPick")) {
				bProcessed = true;
			}
			
			oActivityDeter.determineOrderPickActivity(oEnv, itemUomDetail);
			if (processActivty(oEnv, oWave, itemUomDetail.getOrderPickActivity(), "OrderPick")) {
				bProcessed = true;
			}
			
			oActivityDeter.determineBatchPickActivity(oEnv, itemUomDetail);
			if (processActivty(oEnv, oWave, itemUomDetail.getBatchPickActivity(), "BatchPick")) {
				bProcessed = true;
			}			
		}
		
		return bProcessed;
	}
	
	private boolean processActivty(YFSContext oEnv, YFS_Wave oWave, WMSWRItemUomDetail.WMSPLAActivity oActivity, String sActivityCode) {
		boolean bProcessed = false;
		
		// An activity with no lines releases no work order.
		if (oActivity.getActivityLineList().size() == 0) {
			return bProcessed;
		}
		
		oActivity.groupLineByInvAttributes();
		List itemInvCriteriaList = oActivity.getInventoryCriteriaList();
				
		// The task type is determined once per activity, and all of its inventory criteria groups
		// share it.
		String sTaskType = WMSTaskTypeDetermination.getTaskType(oEnv, oActivity.getItemUomDetail().getItem(), oActivity.getItemUomDetail().getItem().getUom(), 
							sActivityCode, "", oWave.getShipmentGroup().getPickStrategy(), "OUTBOUND_PICKING", oWave.getNode_Key());
		
		Iterator itr = itemInvCriteriaList.iterator();
		while(itr.hasNext()) {
			WMSWRLineInventoryCriteria oLineInv = (WMSWRLineInventoryCriteria)itr.next();
			
			//now we need to sort the lines
			oLineInv.sortShipmentLines(oEnv);
			
			double demand = oLineInv.getRemainingDemandQuantity();
			// Each group releases work orders for its remaining demand only. The same demand is
			// never requested twice.
			YFCDocument workOrderDoc = callReleaseWorkOrder(oEnv, oWave, oLineInv, demand);
			boolean loopProcessed = oWaveReleasePLA.createTasks(oEnv, oWave, oLineInv.getLineList(), workOrderDoc, sTaskType);
			if (loopProcessed) {
				bProcessed = loopProcessed;
			}
		}
		
		return bProcessed;
	}
	
	private WMSWRItemUomDetail getItemUomDetailRecord(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, List itemUomDetailList) 
	{
		WMSShipmentLineInventoryTracker.getInstance(oEnv);
		WMSWRItemUomDetail obj = null;
		Iterator itr = itemUomDetailList.iterator();
		while (itr.hasNext()) {
			obj = (WMSWRItemUomDetail)itr.next();
			// Lines are grouped by item id, UOM and product class with a linear search, since the
			// work order path builds its own details from dummy items.
			if (YFCCommon.equals(obj.getItem().getItem_Id(), oShipmentLine.getItem_Id()) && YFCCommon.equals(obj.getItem().getUom(), oShipmentLine.getUom()) &&
					YFCCommon.equals(obj.getItem().getDefault_Product_Class(), oShipmentLine.getProduct_Class())) {
				return obj;
			}
		}

		/** No entry found in the existing list for the item-uom combo, create a new entry */
		WMSWaveCatalogOperations oWaveCatalogOperations = new WMSWaveCatalogOperations(oEnv, oShipmentLine);
		YFS_Item oItem = WMSWaveCatalogOperations.getDummyItem(oEnv, oShipmentLine);
		YFS_Item_UOM oItemUom = oWaveCatalogOperations.getDummyItemUom(oEnv, oItem, oShipmentLine.getUom(), oShipmentLine.getShipment().getShipnode_Key());
		obj = new WMSWRItemUomDetail(oEnv, oItemUom);
		itemUomDetailList.add(obj);
		return obj;
	}
	
	private YFCDocument callReleaseWorkOrder(YFSContext oEnv, YFS_Wave oWave, WMSWRLineInventoryCriteria oLineInv, double dQty) 
	{
		YFCDocument inDoc = YFCDocument.createDocument("WorkOrder");
		YFCElement root = inDoc.getDocumentElement();
		root.setAttribute("NodeKey", oWave.getNode_Key());
		root.setAttribute("ItemID", oLineInv.getItemUomDetail().getItem().getItem_Id());
		root.setAttribute("ProductClass", oLineInv.getItemUomDetail().getItem().getDefault_Product_Class());
		root.setAttribute("Uom", oLineInv.getItemUomDetail().getItem().getUom());
		root.setAttribute("Segment", oLineInv.getSegmentNo());
		root.setAttribute("SegmentType", oLineInv.getSegmentType());
		root.setAttribute("TagNumber", oLineInv.getTagNo());
		cat.debug("Releasing work order");
		if (cat.isDebugEnabled()) {
			cat.debug("Input to release work order:" + inDoc.getString() + ":Qty:" + dQty);
		}
		YFCDocument outDoc = VASFactory.getInstance().releaseWorkOrders(oEnv, inDoc, dQty, false);
		if (cat.isDebugEnabled()) {
			cat.debug("Output of workorder release:" + outDoc.getString());
		}
		return outDoc;
	}
	
	private void setReleaseDate(YFSContext oEnv, YFS_Wave oWave) {
		YFS_Shipment_Group oGroup = oWave.getShipmentGroup();
		YFS_Calendar oCalendar = oGroup.getCalendar();
		if (oCalendar == null) {
			return;
		}
		
	    cat.debug("Calender:" + oCalendar.getCalendar_Key());
	    // Both window ends come from the group calendar. Without a calendar the wave's window is
	    // left unchanged.
	    YTimestamp oTimeStamp = oCalendar.getNextWorkingTS(oEnv.getDBDate(), false);
		oWave.setRelease_No_Earlier_Than(oTimeStamp);

		oTimeStamp = oCalendar.getNextWorkingTS(oEnv.getDBDate(), true);
		oWave.setRelease_No_Later_Than(oTimeStamp);
	}	
	
	/**
	 * Sort the item uom list by item and then by uom quantity, LPN type and uom in descending order
	 * @param itemUomList
	 */
	private void sortItemUomList(List itemUomList) {
		Collections.sort(itemUomList, new Comparator() {
			public int compare(Object arg1, Object arg2) {
				WMSWRItemUomDetail oLine1 = (WMSWRItemUomDetail)arg1;
				WMSWRItemUomDetail oLine2 = (WMSWRItemUomDetail)arg2;
				int result = 0;
				
				// The primary key is organization, item id, product class and UOM, in ascending
				// order. Ties put the larger UOM quantity first.
				String e1 = oLine1.getItem().getOrganization_Code();
				e1 = YFCUtils.RPAD(e1, 24);
				String item1 = oLine1.getItem().getItem_Id();
				item1 = YFCUtils.RPAD(item1, 40);
				String pc1 = oLine1.getItem().getDefault_Product_Class();
				pc1 = YFCUtils.RPAD(pc1, 10);
				String uom1 = oLine1.getItem().getUom();
				uom1 = YFCUtils.RPAD(uom1, 40);
				
				String str1 = e1+item1+pc1+uom1;

				String e2 = oLine2.getItem().getOrganization_Code();
				e2 = YFCUtils.RPAD(e2, 24);
				String item2 = oLine2.getItem().getItem_Id();
				item2 = YFCUtils.RPAD(item2, 40);
				String pc2 = oLine2.getItem().getDefault_Product_Class();
				pc2 = YFCUtils.RPAD(pc2, 10);
				String uom2 = oLine2.getItem().getUom();
				uom2 = YFCUtils.RPAD(uom2, 40);
				
				String str2 = e2+item2+pc2+uom2;
				
				result = (str1.compareTo(str2));
				
				if (result != 0) {
					return result;
				}	

				YFS_Item_UOM o1 = (YFS_Item_UOM)oLine1.getItemUom();
				YFS_Item_UOM o2 = (YFS_Item_UOM)oLine2.getItemUom();
				if (o1.getQuantity() > o2.getQuantity()) {
					return -1;
				}
	
				if (o1.getQuantity() < o2.getQuantity()) {
					return 1;
				}
				
				// Among equal quantities, UOMs with an LPN type come first, in descending LPN type
				// order. Then UOM code descends, with a null UOM read as a blank.
				if (YFCCommon.isVoid(o1.getLPN_Type()) == false && YFCCommon.isVoid(o2.getLPN_Type()) == false) {
					if (o1.getLPN_Type().compareTo(o2.getLPN_Type()) > 0) {
						return -1;
					}
					
					if (o1.getLPN_Type().compareTo(o2.getLPN_Type()) < 0) {
						return 1;
					}
				} else if (YFCCommon.isVoid(o1.getLPN_Type()) == false) {
					return -1;
				} else if (YFCCommon.isVoid(o2.getLPN_Type()) == false) {
					return 1;
				}
				
				String string1 = o1.getUom();
				String string2 = o2.getUom();
				
				string1 = (string1 == null?" ":string1);
				string2 = (string2 == null?" ":string2);
				
				if (string1.compareTo(string2) > 0) {	
					return -1;
				}
						
				if (string1.compareTo(string2) < 0) {	
					return 1;
				}

				
				return 0;
			}
			
		});
	}	
	
	private boolean splitShipmentsWithInventoryShortages(YFSContext oEnv, YFS_Wave oWave, List exceptionLineList, int handleShortages) 
	{
		boolean raiseEvent = false;
		if(YFCObject.equals(handleShortages, 1))
			return raiseEvent;
		//Get distinct shipments with shortages from the exception list
		List<YFS_Shipment> shipmentsInException = getShipmentsInExceptionList(oEnv, exceptionLineList); 
		YFS_Shipment oShipment = null;
		
		Iterator<YFS_Shipment> oItr = shipmentsInException.iterator();
		//Now for each shipment call shipment splitter to split the shipment
		while(oItr.hasNext())
		{
			oShipment = oItr.next();
			// The shipment is reloaded before it is checked and split.
			oShipment = YDMFactory.getInstance().getShipment(oEnv, oShipment.getShipment_Key());
			// This call is made only for its check. A shipment with logical kit or bundle lines
			// stops the release under line or quantity removal.
			isLogicalKitPresent(oEnv, oWave, oShipment);
			// The event flag is set as soon as any shipment is in exception, whether it is removed
			// or split.
			raiseEvent = true;
			//Check if the shipment is completely short
			if(isShipmentShort(oEnv, oShipment, exceptionLineList, handleShortages))
			{
				YFCDocument inDoc = YFCDocument.createDocument("Shipment");
				YFCElement root = inDoc.getDocumentElement();
				root.setAttribute("ShipmentKey", oShipment.getShipment_Key());
				WMSWaveUtils.removeShipmentFromWave(oEnv, inDoc, false);
			}
			else
			{
				cat.debug("SPLITTING SHIPMENT ON INVENTORY SHORTAGES: " + oShipment.getShipment_No());
				
				// form input xml with 'Remove Shipment Lines from wave or remove quantity from wave' logic 
				YFCDocument inDoc = formInputForSplitShipment(oEnv,oShipment, exceptionLineList, handleShortages);
				
				YFCDocument outDoc = YDMFactory.getInstance().getShipmentSplitterOutputDoc(oEnv, inDoc);
				//Remove has_node_exception flag for source shipment after splitting shipment on shortages
				removeExceptionForSourceShipment(oEnv, oWave, oShipment);
				removeShipmentsFromWave(oEnv, outDoc);
			}
		}
		return raiseEvent;
	}
	
	private void removeExceptionForSourceShipment(YFSContext env, YFS_Wave wave, YFS_Shipment shipment) {
	   YFS_Shipment_Line shipmentLine = null;
	  String sShipmentKey = shipment.getShipment_Key();
	  List shipmentLineList = wave.getShipmentLineList();
      Iterator oItr = shipmentLineList.iterator();
      while(oItr.hasNext())
      {
    	  shipmentLine = (YFS_Shipment_Line)oItr.next();
          if(YFCObject.equals(sShipmentKey, shipmentLine.getShipment_Key())) {
			// Fetch shipment from DB
			shipment = YDMFactory.getInstance().getShipment(env, sShipmentKey);
			shipment.setHas_Node_Exceptions("N");
			shipmentLine.setShipment(shipment);
          }
      }		
	
	}
	
	/**
	 * Returns the distinct shipments of the shipment lines in exception.
	 * 
	 * @param oEnv
	 * @param exceptionLineList
	 * @return
	 */
	private List getShipmentsInExceptionList(YFSContext oEnv, List exceptionLineList) {
		List shipmentsInException = new ArrayList();
		YFS_Shipment_Line oShipmentLine = null;
		Iterator oItr = exceptionLineList.iterator();
		while(oItr.hasNext())
		{
			// Used by audit writing and shipment splitting alike.
			oShipmentLine = (YFS_Shipment_Line)oItr.next();
			YFS_Shipment oShipment = oShipmentLine.getShipment();
			// Shipments are distinct by List.contains, so they come out in the order they first
			// appear.
			if(shipmentsInException.contains(oShipment) == false)
			{
				shipmentsInException.add(oShipment);
			}
		}
		return shipmentsInException;
	}	

	private boolean isShipmentShort(YFSContext oEnv, YFS_Shipment oShipment, List exceptionLineList, int handleShortages) {
		WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
		boolean isShort = true;
		int linesInException = 0;
		YFS_Shipment_Line oShipmentLine = null;
		Iterator oItr = exceptionLineList.iterator();
		double dShortageQty = 0;
		while(oItr.hasNext())
		{
			oShipmentLine = (YFS_Shipment_Line)oItr.next();
			if(YFCObject.equals(oShipment.getShipment_Key(), oShipmentLine.getShipment_Key()))
			{
				
				double dPickedQty = oTracker.getConsumedQuantity(oShipmentLine.getShipment_Line_Key());
				
				/* Case 1:
				 *  If line in exception is present in shipment with zero qty picked and handle shortages
				 *  logic is Remove Qty from wave, then we should consider this line as exception line while checking for complete shortage.
				 */
				if(YFCObject.equals(dPickedQty, 0) && YFCObject.equals(handleShortages, 3))
				{
					linesInException = linesInException + 1;
				}else if ((oShipmentLine.getQuantity() > dPickedQty) && YFCObject.equals(handleShortages, 2)){
					/*
					 * Case 2: If line in exception is present in shipment with quantity picked less than
					 * total qty required and handle shortages is Remove Lines From Wave then we need to consider the line
					 * as exception line.
					 */
					linesInException = linesInException + 1;
				}
			}
		}
		// The shipment is completely short only when the count equals its number of lines.
		// Example: a shipment of 3 lines under quantity removal, with two lines at zero consumed
		// and one partly consumed, counts 2. It is therefore split, not removed.
		if(YFCObject.equals(oShipment.getShipmentLineList().size(), linesInException) == false)
		{
			cat.debug("SHIPMENT NOT COMPLETELY SHORT : "+oShipment.getShipment_No());
			isShort = false;
		}
		else
		{
			//if all the lines  of shipment are in exception, then we need to tag those as cancellations
			cat.debug("SHIPMENT COMPLETELY SHORT : "+oShipment.getShipment_No());
			//set this flag to Y to ensure that no more shipment lines are added to this shipment 
			oShipment.setHas_Node_Exceptions("Y");						
			List oShipmentLineList = oShipment.getShipmentLineList();
			Iterator oItr1 = oShipmentLineList.iterator();
        	while(oItr1.hasNext())
        	{
            	oShipmentLine = (YFS_Shipment_Line)oItr1.next();
            	boolean bShortageFound = oTracker.getShortageFound(oShipmentLine.getShipment_Line_Key());
            	dShortageQty = 0;
            	if(bShortageFound)
            	{
            		// In a completely short shipment, each line flagged short is charged its whole
            		// original quantity. Unflagged lines get 0.
            		dShortageQty = oShipmentLine.getOriginal_Quantity();
            	}
               	cat.debug("bShortageFound : "+bShortageFound);
            	cat.debug("dShortageQty : "+dShortageQty);
                oShipmentLine.setShortage_Qty(dShortageQty);
        	}			
		}
		return isShort;
	}
	
	private void removeShipmentsFromWave(YFSContext oEnv, YFCDocument outDoc) {
		YFCElement oElem = outDoc.getDocumentElement();
		if(YFCObject.isVoid(oElem) == false)
		{
			YFCElement targetElem = oElem.getChildElement("Target");
			if(YFCObject.isVoid(targetElem) == false)
			{
				YFCElement targetShipElem = targetElem.getChildElement("Shipment");
				if(YFCObject.isVoid(targetShipElem) == false)
				{
					YFCDocument inDoc = YFCDocument.createDocument("Shipment");
					YFCElement root = inDoc.getDocumentElement();
					// All attributes of the split-off target shipment are copied into the removal
					// request. Nothing is removed if the splitter output has no target.
					root.setAttributes(targetShipElem.getAttributes());
					WMSWaveUtils.removeShipmentFromWave(oEnv, inDoc, true);
				}
			}			
		}		
	}
    /**
     * Write wave audit entry for cancelling a wave due to shortages
     * @param oEnv
     * @param oWave
     * @param exceptionLineList
     * 
     */	
    private void writeWaveAuditForCancelWave(YFSContext oEnv, YFS_Wave oWave, List exceptionLineList) {
    	
    	List <YFS_Shipment> shipmentsInException = getShipmentsInExceptionList(oEnv,exceptionLineList);
    	YFS_Shipment oShipment = null;
    	Iterator oItr = shipmentsInException.iterator(); 
    	List oTmpWaveList;
    	while(oItr.hasNext())    	
    	{
    			oShipment = (YFS_Shipment) oItr.next();
    			oTmpWaveList = new ArrayList();
    			oTmpWaveList.add(oWave);
    			// Each distinct shipment gets its own audit, each with a list holding only this
    			// wave.
    			WMSWaveUtils.writeWaveAuditForRemoveShipmentFromWave(oEnv, oShipment, oTmpWaveList, false);
    	}
    }
	
    /**
     * Write wave audit entry for remove shipment from wave due to shortages
     * @param oEnv
     * @param oWave
     * @param shipmentsInException
     * 
     */	
    private void writeWaveAuditForCancelWave(YFSContext oEnv, YFS_Wave oWave, Map shipmentsInException) {
    	String shipmentKey = null;
    	Iterator oItr = shipmentsInException.keySet().iterator();
    	List oTmpWaveList;
    	while(oItr.hasNext()) {
    			shipmentKey =  (String) oItr.next();
    			oTmpWaveList = new ArrayList();
    			oTmpWaveList.add(oWave);
    			WMSWaveUtils.writeWaveAuditForRemoveShipmentFromWave(oEnv, shipmentKey, oTmpWaveList);
    	}
    	
    }
	
	private Map getShipLinesInException(YFSContext oEnv, List exceptionLineList)
	{
		Map shipmentLinesInException = new HashMap();
		YFS_Shipment_Line oShipmentLine = null;
		Iterator oItr = exceptionLineList.iterator();
		while(oItr.hasNext())
		{
			oShipmentLine = (YFS_Shipment_Line)oItr.next();
			// Duplicate line keys collapse, so each exception line appears once.
			if(shipmentLinesInException.get(oShipmentLine.getShipment_Line_Key())== null)
			{
				shipmentLinesInException.put(oShipmentLine.getShipment_Line_Key(), "");
			}
		}
		return shipmentLinesInException;
	}
	
	private Map getLinesOfShipmentHavingLogicalKit(YFSContext oEnv, List exceptionLineList, YFS_Wave oWave,  List shipmentLines)
	{
		Map logicalKitLinesInException = new HashMap();
		List shipmentsInException = getShipmentsInExceptionList(oEnv, exceptionLineList);
		YFS_Shipment oShipment = null;
		Iterator oItr = shipmentsInException.iterator();
		while(oItr.hasNext())
		{
			oShipment = (YFS_Shipment)oItr.next();
			if(isLogicalKitPresent(oEnv, oWave, oShipment))
			{
				List oShipmentLineList = oShipment.getShipmentLineList();
				YFS_Shipment_Line oShipmentLine = null;
				Iterator iItr = oShipmentLineList.iterator();
				while(iItr.hasNext())
				{
					oShipmentLine = (YFS_Shipment_Line)iItr.next();
					logicalKitLinesInException.put(oShipmentLine.getShipment_Line_Key(), "");
				}
			}
		}
		return logicalKitLinesInException;
	}

	/**
	 *  Returns true if the wave is to be cancelled, that is when every shipment line of the wave is short
	 * 	@param exceptionLineList
	 * 
	 * 	@return
	 */  
	private boolean cancelWaveOnShortage(YFSContext oEnv, List shipmentLines, List exceptionLineList, int handleShortages)
	{
		WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
		boolean cancelWave = false;
		int linesShort = 0;
		String sEnterprise = "";
		YFS_Shipment_Line oShipmentLine = null;
		Iterator oItr = exceptionLineList.iterator();
		while(oItr.hasNext())
		{
			oShipmentLine = (YFS_Shipment_Line)oItr.next();
			double dPickedQty = oTracker.getConsumedQuantity(oShipmentLine.getShipment_Line_Key());
			// Under quantity removal, an untouched line is always short. A partly consumed line is
			// short only when its enterprise requires lines to ship complete.
			if(YFCObject.equals(handleShortages, 3))
			{
				if(YFCObject.equals(dPickedQty, 0))
				{
					linesShort = linesShort + 1;
				}
				else
				{
					/*
					 * cancel wave should check ship complete flag on the line- 
					 * if it is false then remove shortage quantity from the line otherwise cancel the wave
					 */
					YFS_Shipment oShipment = oShipmentLine.getShipment();
					sEnterprise = (!YFCCommon.isVoid(oShipment)) ? oShipment.getEnterprise_Code() : "";
					if(!YFCCommon.isVoid(sEnterprise) && isLineShipComplete(sEnterprise)) {
						linesShort = linesShort + 1;
					}					
				}
			}
			else if(oShipmentLine.getQuantity() > dPickedQty && YFCObject.equals(handleShortages, 2))
			{
				/*
				 * If line in exception is present in shipment with quantity picked less than
				 * total qty required and handle shortages is Remove Lines From Wave then we need to consider the line short.
				 */
				linesShort = linesShort + 1;
			}		
		}
		// Cancel only when the short count equals the number of lines in the whole wave. Example:
		// with 4 lines under line removal, 4 short lines cancel the wave, and 3 lead to splitting
		// instead. In mode 1 no line is counted.
		if(YFCObject.equals(shipmentLines.size(), linesShort))
		{
			cancelWave = true;
		}
		return cancelWave;
	}	
	
	/*
	 * Returns true if the allocation rule of the enterprise has the line ship complete flag set to Y.
	 */
	private boolean isLineShipComplete(String sEnterprise) {
		
		// An enterprise with no allocation rule loaded counts as not line ship complete.
		return (mapOrgShipmentSplitRule.containsKey(sEnterprise) && (YFCCommon.equals((String)mapOrgShipmentSplitRule.get(sEnterprise), "Y")));
		
	}
    /**
     * Throws an error if the shipment in the wave has logical kit or bundle lines.
     * @param oEnv 
     * @param oWave 
     * @param oShip 
     * @return false when no such lines are found
     */
    private boolean isLogicalKitPresent(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment oShip) 
    {
    	List shipmentList = oWave.getShipmentList();
    	Iterator oItr = shipmentList.iterator();
    	YFS_Shipment oShipment = null;
    	while(oItr.hasNext())
    	{
    		oShipment = (YFS_Shipment)oItr.next();
    		if(YFCObject.equals(oShip.getShipment_Key(),oShipment.getShipment_Key()))
    		{
    			List oShipmentLineList = oShipment.getShipmentLineList();
    			Iterator iItr = oShipmentLineList.iterator();
    			YFS_Shipment_Line oShipmentLine = null;
    			while(iItr.hasNext())
    			{
    				oShipmentLine = (YFS_Shipment_Line)iItr.next();
    				// Logical kit and bundle lines stop the release with an error instead of
    				// returning true.
    				if(YFCObject.equals(oShipmentLine.getKit_Code(), "LK"))
    				{
    					YFCException ex = new YFCException("WMS00214");
    					ex.setAttribute("ErrorDescription","Wave cannot be processed with Logical Kits");
    					ex.setAttribute("Action", "yfs.releaseWave.handleShortages should be set to RemoveShipmentsFromWave to handle Logical Kits");
    					ex.setAttribute("ItemID", oShipmentLine.getItem_Id());
    					ex.setAttribute("WaveNo", oWave.getWave_No());
    					ex.setAttribute("WaveKey", oWave.getWave_Key());
    					ex.setAttribute("Node", oWave.getNode_Key());
    					throw ex;
    				}
    				else if (YFCObject.equals(oShipmentLine.getKit_Code(), "BUNDLE"))
    				{
    					YFCException ex = new YFCException("WMS83_005");
						ex.setAttribute("ErrorDescription","Wave cannot be processed with Bundle Items");
						ex.setAttribute("Action", "yfs.releaseWave.handleShortages should be set to RemoveShipmentsFromWave to handle Bundles");
						ex.setAttribute("ItemID", oShipmentLine.getItem_Id());
						ex.setAttribute("WaveNo", oWave.getWave_No());
						ex.setAttribute("WaveKey", oWave.getWave_Key());
						ex.setAttribute("Node", oWave.getNode_Key());
						throw ex;
    				}
    					
    			}
    		}
    	}
    	return false;
    }	
	
	/**
	 * This API minimizes the exception lines by moving pickable quantity between
	 * exception lines of the same item and removing the lines that become fully pickable.
	 * @param oEnv
	 * @param oWave
	 * @param exceptionLineList
	 * @return exceptionLineList
	 */
	private List minimizeExceptionLineList(YFSContext oEnv, YFS_Wave oWave, List exceptionLineList)
	{
		YFS_Shipment_Line oTargetLine = null;
		if(YFCObject.isVoid(exceptionLineList))
		{
			return exceptionLineList;
		}
		
		Collections.sort(exceptionLineList,new LineListComparator());
		YFS_Shipment_Line oSourceLine = null;
		Iterator iter = exceptionLineList.iterator();
		
		/*
		 * Minimize Exception Lines - 1st Part
		 * Group the lines on the basis of item, product class and UOM and move pickable quantity to the target line
		 */
		while (iter.hasNext())
		{
			oSourceLine = (YFS_Shipment_Line) iter.next();
			if(YFCObject.isVoid(oTargetLine))
			{
				oTargetLine = oSourceLine;
				continue;
			}
			
			if(!YFCObject.equals(oTargetLine.getItem_Id()+oTargetLine.getProduct_Class()+oSourceLine.getUom(), 
					oSourceLine.getItem_Id()+oSourceLine.getProduct_Class()+oSourceLine.getUom()))
			{
				oTargetLine = oSourceLine;
				continue;
			}
			
			String sSourcePickable = (String) oSourceLine.getAttribute("PickQty");
			String sTargetPickable = (String) oTargetLine.getAttribute("PickQty");
			double dSourcePickable = 0.0;
			double dTargetPickable = 0.0;
			if(!YFCObject.isVoid(sSourcePickable))
			{
				dSourcePickable = Double.valueOf(sSourcePickable);
			}
			if(!YFCObject.isVoid(sTargetPickable))
			{
				dTargetPickable = Double.valueOf(sTargetPickable);
			}
			
			if(oTargetLine.getOriginal_Quantity()-dTargetPickable < dSourcePickable && hasSplitContraints(oEnv,oSourceLine))
			{
				continue;
			}
			else if((dSourcePickable + dTargetPickable)>=oTargetLine.getQuantity())
			{
				double restrictQty = oTargetLine.getQuantity() - dTargetPickable;
				oTargetLine.setAttribute("PickQty", String.valueOf(oTargetLine.getQuantity()));
				dSourcePickable = dSourcePickable - restrictQty;//Get new Source pickable Qty
				oSourceLine.setAttribute("PickQty", String.valueOf(dSourcePickable));
				assignPickTasksToTarget(oEnv, oTargetLine, oSourceLine, restrictQty);
				//now this source line will now be compared with other target line
				oTargetLine = oSourceLine;												
			}
			else
			{
				oTargetLine.setAttribute("PickQty", String.valueOf(dSourcePickable+dTargetPickable));
				oSourceLine.setAttribute("PickQty", "0");
				//now assign the task to the target line
				assignPickTasksToTarget(oEnv, oTargetLine, oSourceLine, dSourcePickable);
			}
		}
		
		/*
		 * Minimize exception lines - 2nd Part
		 * In Post Process remove these lines which have been marked pick qty = Ordered Qty.
		 * The PickQty attribute used here for depicting the same
		 */
		Iterator iter1 = exceptionLineList.iterator();
		while (iter1.hasNext())
		{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) iter1.next();
			String sPickableQty = (String) oShipmentLine.getAttribute("PickQty");
			double dPickable=0.0;
			if(sPickableQty!=null)
			{
				dPickable = Double.valueOf(sPickableQty);
			}			
			if(YFCObject.equals(dPickable,oShipmentLine.getQuantity()))
			{
				iter1.remove();
			}
		}
		
		return exceptionLineList;
	}

	private void assignPickTasksToTarget(YFSContext oEnv,YFS_Shipment_Line oTarget, YFS_Shipment_Line oSource,double restrictQty)
	{
		if(!YFCObject.isVoid(oWaveReleasePLA))
		{
			WMSWRTaskManager oTaskManager = oWaveReleasePLA.getWaveReleaseTaskManger();
			if(!YFCObject.isVoid(oTaskManager))
			{
				List taskList = oTaskManager.getTaskCollection();
				YFS_Task oTask =  null;
				double assignQty = 0.0;
				List newTaskList = new ArrayList<YFS_Task>();
				Iterator oItr = taskList.iterator();
				//For Each Task in Wave Assign the Qty to the tasks on the basis of qty
				while(oItr.hasNext())
				{
					oTask = (YFS_Task)oItr.next();
					if(YFCObject.equals(oTask.getIs_Summary_Task(),"Y"))
					{
						continue;
					}
					
					if(YFCObject.equals(oTask.getShipment_Line_Key(), oSource.getShipment_Line_Key()))
					{
						YFS_Task newTask = null;
						String sSourcePickable = (String) oSource.getAttribute("PickQty");
						double dSourcePickable = 0.0;
						if(!YFCObject.isVoid(sSourcePickable))
						{
							dSourcePickable = Double.valueOf(sSourcePickable);
						}
						
						if(!YFCObject.equals(dSourcePickable, 0.0))
						{
							if(oTask.getQuantity()> dSourcePickable)
							{
								newTask = splitTask(oEnv, oTask, dSourcePickable);//The new copyFrom from above task will have the required qty
								newTaskList.add(newTask);
							}
						}
						// Assign Quantity to above tasks
						assignQty = assignQty+oTask.getQuantity();
						//if Qty Being assigned is greater than Qty to be assigned 
						if(assignQty>restrictQty)
						{
							newTask = splitTask(oEnv, oTask, (assignQty-restrictQty));
							newTaskList.add(newTask);
						}
						oTask.setShipment_Key(oTarget.getShipment_Key());
						oTask.setShipment_Line_Key(oTarget.getShipment_Line_Key());
						oTask.setShipment_Line(oTarget);
						oTask.setShipment_No(oTarget.getShipment().getShipment_No());
						oTask.setOrder_Header_Key(oTarget.getOrder_Header_Key());
						oTask.setOrder_Line_Key(oTarget.getOrder_Line_Key());
						oTask.setOrder_No(oTarget.getOrder_No());
						oTask.setOrder_Release_Key(oTarget.getOrder_Release_Key());
						if(!YFCObject.isVoid(oTarget.getRequested_Serial_No()))
						{
							oTask.setSerial_No(oTarget.getRequested_Serial_No());
						}
						if(assignQty>=restrictQty)
						{
							break;
						}
					}
				}
				if(newTaskList.size() > 0)
					taskList.addAll(newTaskList);
			}//End of Task Manager Not Being Void
		}//End of Rel Being Void
	}
	
	private YFS_Task splitTask(YFSContext oEnv,YFS_Task oTask,double dNewTaskQty)
	{
		//No need for Splitting just return the task
		if(YFCDoubleUtils.equals(dNewTaskQty, oTask.getQuantity()))
		{
			return oTask;
		}
		YFS_Task newTask = YFS_Task.newInstance(oEnv);
		newTask.copyFrom(oTask);
		newTask.setTask_Id(" ");//Setting to Space so that system auto generates
		newTask.setTask_Key(" "); //Setting to Space so that system auto generates
		newTask.setQuantity(dNewTaskQty);//set the qty for this task
		oTask.setQuantity(oTask.getQuantity()-newTask.getQuantity());
		return newTask;
	}
	
	private void  printTaskAndExceptionLineList(YFSContext oEnv, List exceptionLineList)
	{
		if(cat.isDebugEnabled()==false)//print only if debug is enabled
		{
			return;
		}
		cat.debug("EXCEPTION LINE LIST");
		YFS_Shipment_Line oShipmentLine = null;
		WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
		Iterator oItr = exceptionLineList.iterator();
		while(oItr.hasNext()) {
			oShipmentLine = (YFS_Shipment_Line)oItr.next();
			
			cat.debug("ShipmentLineKey "+oShipmentLine.getShipment_Line_Key()+" Shortage Quantity "+oTracker.getRemainingDemandQuantity(oShipmentLine.getShipment_Line_Key()));
		}
		if(!YFCObject.isVoid(oWaveReleasePLA))
		{	
			WMSWRTaskManager oTaskManager = oWaveReleasePLA.getWaveReleaseTaskManger();
			if(!YFCObject.isVoid(oTaskManager))
			{	
				List taskList = oTaskManager.getTaskCollection();
				cat.debug("TASK INFORMATION");
				YFS_Task oTask =  null;
				Iterator oItr1 = taskList.iterator();
				while(oItr1.hasNext())
				{
					oTask = (YFS_Task)oItr1.next();
					if(YFCObject.equals(oTask.getIs_Summary_Task(),"Y"))
					{
						continue;
					}
					cat.debug("taskid "+oTask.getTask_Id()+ " ItemID "+ oTask.getItem_Id() +" quantity "+ oTask.getQuantity() +" targetLoc "+oTask.getTarget_Location_Id() 
							+ " ShipmentLineKey "+oTask.getShipment_Line_Key());
					if(oTask.getAttribute("ShipmentLineOldValue")!= null)
					{
						cat.debug("ItemPick task " + ((YFS_Shipment_Line)oTask.getAttribute("ShipmentLineOldValue")).getShipment_Line_Key());
					}
				}
			}
			cat.debug("MOVE REQUEST DOCUMENT");
			YFCDocument oMoveDoc = oWaveReleasePLA.getMoveRequestDocument();			
			if(!YFCObject.isVoid(oMoveDoc))
			{
				YFCElement oMove = oMoveDoc.getDocumentElement();
				if(!YFCObject.isVoid(oMove)){
					cat.debug("Move Request Document :" + oMove.toString());
				}
			}
		}
	}
	
	private boolean hasSplitContraints(YFSContext oEnv,YFS_Shipment_Line oShipmentLine)
	{
		boolean hasSplitConstraints=false;
		YFS_Task oTask = null;
		if(!YFCObject.isVoid(oWaveReleasePLA))
		{
			WMSWRTaskManager oTaskManager = oWaveReleasePLA.getWaveReleaseTaskManger();
			if(!YFCObject.isVoid(oTaskManager))
			{	
				List taskList = oTaskManager.getTaskCollection();
				Iterator iter = taskList.iterator();
				while(iter.hasNext())
				{
					oTask = (YFS_Task) iter.next();
					if(YFCObject.equals(oTask.getIs_Summary_Task(),"Y"))
					{
						continue;
					}
					if(YFSObject.equals(oTask.getShipment_Line_Key(), oShipmentLine.getShipment_Line_Key())){
						WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
						YFS_Location oLocation = (YFS_Location)cache.getLocation(oEnv, null, oTask.getSource_Location_Id(), oTask.getOrganization_Code(), true, false, false);
						if(!YFCObject.isVoid(oLocation))
						{
							
							String splitContraint = oLocation.getZone().getSplit_Uom();
							if(!YFCObject.isVoid(splitContraint))
							{
								if(YFCObject.equals(splitContraint, "EACH")==false)
								{
									hasSplitConstraints=true;
									return hasSplitConstraints;
								}
								else
								{
									hasSplitConstraints=false;
								}
							}
						}
					}
				}
			}
		}
		return hasSplitConstraints;
	}

	/** <br>
	 * Creates the input document for splitting the shipment on shortages.<br>
	 * <pre>
	 *  &lt;SplitShipment&gt;
	 *    &lt;Source&gt;
	 *      &lt;Shipment ShipmentKey=""&gt;
	 *        &lt;ShipmentLines&gt;
	 *          &lt;ShipmentLine ShipmentLineKey="" Quantity=""/&gt;
	 *        &lt;/ShipmentLines&gt;
	 *      &lt;/Shipment&gt;
	 *    &lt;/Source&gt;
	 *    &lt;Target&gt;
	 *      &lt;Shipment ParentShipmentKey="" HasNodeExceptions="Y"/&gt;
	 *    &lt;/Target&gt;
	 *  &lt;/SplitShipment&gt;
	 * </pre>
	 * @param oEnv
	 * @param oShipment Source Shipment
	 * @param exceptionLineList Exception Line list
	 * @param handleShortages shortage handling type<br>
	 *      2: Remove Shipment Lines from Wave<br>
	 * 	    3: Remove Shortage Quantities from Wave<br>
	 * @return
	 */
	private YFCDocument formInputForSplitShipment(YFSContext oEnv, YFS_Shipment oShipment, List exceptionLineList, int handleShortages)
	{
		YFS_Shipment_Line oShipmentLine = null;		
		
		WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);

		String sShipmentKey = oShipment.getShipment_Key();

		YFCDocument inDoc = YFCDocument.createDocument("SplitShipment");
		YFCElement root = inDoc.getDocumentElement();
		YFCElement sourceElem = root.getChildElement("Source",true);
		YFCElement targetElem = root.getChildElement("Target",true);
		YFCElement targetShipElem = targetElem.getChildElement("Shipment",true);
		targetShipElem.setAttribute("ParentShipmentKey", sShipmentKey);
		// The target shipment is flagged with node exceptions. removeShipmentsFromWave then takes
		// it out of the wave.
		targetShipElem.setAttribute("HasNodeExceptions",	"Y");
		YFCElement shipElem = sourceElem.getChildElement("Shipment", true);
		shipElem.setAttribute("ShipmentKey", sShipmentKey);
		YFCElement shipmentLinesElem = shipElem.getChildElement(
				"ShipmentLines", true);
		
		Iterator oItr = exceptionLineList.iterator();
		while (oItr.hasNext()) {
			oShipmentLine = (YFS_Shipment_Line) oItr.next();
			cat.debug("SHIPMENT :" + oShipmentLine.getShipment().getShipment_No()
					+ " HAS SHIPMENT LINE IN EXCEPTION : "
					+ oShipmentLine.getShipment_Line_No()
					+ "WITH PICKABLE QUANTITY: "
					+ oTracker.getConsumedQuantity(
							oShipmentLine.getShipment_Line_Key()));
			// Lines of other shipments in the exception list are ignored, so each split document
			// covers only one source shipment.
			if (YFCObject.equals(oShipmentLine.getShipment_Key(), sShipmentKey)) {
				YFCElement shipmentLineElem = shipmentLinesElem
						.createChild("ShipmentLine");
				shipmentLineElem.setAttribute("ShipmentLineKey",
						oShipmentLine.getShipment_Line_Key());

				double dPickedQty = oTracker
						.getConsumedQuantity(oShipmentLine
								.getShipment_Line_Key());

				if (YFCObject.equals(handleShortages,
						2)) {
					// Under line removal, the whole original quantity of the short line moves to
					// the target shipment.
					shipmentLineElem.setAttribute("Quantity",
							oShipmentLine.getOriginal_Quantity());
				} else if (YFCObject.equals(handleShortages,
						3)) {
					// Move the whole line when the enterprise requires lines to ship complete,
					// otherwise move only the shortage quantity
					if (isLineShipComplete(oShipment
							.getEnterprise_Code())) {
						shipmentLineElem.setAttribute("Quantity",
								oShipmentLine.getOriginal_Quantity());
					} else {
						// Example: actual quantity 10 with 7 consumed moves 3 to the target
						// shipment and leaves 7 in the wave.
						shipmentLineElem.setAttribute("Quantity",
								oShipmentLine
										.getShipmentLineActualQuantity()
										- dPickedQty);
					}
				}
			}
		}
		return inDoc;
	}
}
