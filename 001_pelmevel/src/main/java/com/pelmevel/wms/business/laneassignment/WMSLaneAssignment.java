/*
 * Assigns sort lanes (carrier sort and shipment sort locations) to the shipments of a wave, or to
 * a single shipment. A wave or shipment is first resolved to its shipment group's sort strategy.
 * Its shipments are then loaded into WMSScacStruct objects grouped by SCAC and held in instance
 * fields, and the groups are ordered by total volume. For each enabled rule, dedicated chutes are
 * matched first through best-match criteria, and the remaining equipment lanes are filled by
 * repeated passes that prefer same-SCAC, empty or least-used lanes. An optional user exit may
 * override the results before shipments are saved; a wave then also gets exception events, a
 * success event and a status change.
 */
package com.pelmevel.wms.business.laneassignment;

import com.pelmevel.shared.dbclasses.YFS_Chute_DedicationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Chute_Dedication;
import com.pelmevel.shared.dbi.YFS_Equipment_Detail;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Sort_Strategy;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.pickplanning.wavecreation.WMSShipmentGroup;
import com.pelmevel.wms.japi.ue.WMSOverrideAssignLaneUE;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class that handles lane assignment 
 */
public class WMSLaneAssignment
{
	/**
	 * Converts one SCAC group's total volume into another group's unit of measure when the sort
	 * comparator finds the two in different units.
	 */
	private UOMHelper uomHelper = new UOMHelper();
	/**
	 * Maps a SCAC code to its WMSScacStruct and is filled as shipments are loaded. A later
	 * shipment with an already seen SCAC is added to the existing struct, and the values are
	 * copied into ScacStructList once loading ends.
	 */
	private Map ScacStructMap = new HashMap();
	/**
	 * Maps a SCAC code to a HashMap of lane identifier to WMSEquipmentDtlStruct, recording which
	 * lanes have received shipments of that SCAC in the current pass. The same-carrier and
	 * least-used searches read it, and it is cleared after each rule's pass.
	 */
	private Map ScacEquipmentDtlMap = new HashMap();
	/**
	 * Holds the SCAC structs in descending total-volume order. The dedicated-chute step, every
	 * assignment pass, the user exit input and the final updates all walk this list, so its order
	 * decides which carriers claim lanes first.
	 */
	private List ScacStructList = new ArrayList();
	/**
	 * Counts the shipments loaded into SCAC structs; it bounds the number of repeated passes in
	 * assignLanesForShipment and is reported as the NumShipments statistic.
	 */
	private int iTotalNumOfShipments = 0; 
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSLaneAssignment.class.getName());
	/**
	 * Collects shipments whose required sort location is still blank after assignment;
	 * checkForExceptions fills it and sends it with the assign-lane exception event.
	 */
	private List ExceptionList = new ArrayList();
	
	/**
	 * The main method 
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		cat.debug("Inside main...");
		YFSContext oEnv = null;

		try 
		{
			oEnv = new YCPContext("YFS","YFS");


			// The request document is read from a fixed file; closing the reader in finally
			// releases it even when parsing throws.
			File x = new File("C:/TestData/assignLane.xml");
			FileReader xml = new FileReader(x);
			YFCDocument doc = null;
			try
			{
				doc = YFCDocument.parse(xml);
			}
			finally
			{
				xml.close();
			}
			cat.debug("Calling......");
			WMSLaneAssignment o = new WMSLaneAssignment();
			
			o.assignLane(oEnv,doc);
			// The commit runs only when assignLane returns normally; on any exception the catch
			// prints the trace and nothing is committed.
			oEnv.commit();
		}
		catch(Exception ex)
		{
		ex.printStackTrace();
		}		
	}
	
	/**
	 * Entry point for an XML request: it resolves the wave from WaveKey, or from WaveNo plus Node,
	 * and runs the full wave flow with no task queue. The input document is returned unchanged,
	 * and a null document does nothing.
	 */
	public YFCDocument assignLane(YFSContext oEnv, YFCDocument inDoc)
	{
		cat.beginTimer("assignLane");
		YFS_Wave oWave = null;
		if (inDoc != null){
			oWave = validateInputXML(oEnv, inDoc);
			// validateInputXML throws when no wave is found, so a wave returned from it is
			// non-null here.
			if(oWave!=null)
				performLaneAssignment(oEnv, oWave, null);
		}
		cat.endTimer("assignLane");
		return inDoc;
	}
	
	/**
	 * This method assigns lanes to a single shipment.
	 * The shipment group is looked up when the shipment does not carry a shipment group id.
	 * @param oEnv
	 * @param oShipment
	 */
	public void assignLaneForShipment(YFSContext oEnv, YFS_Shipment oShipment)
	{
		if(YFCObject.isVoid(oShipment))
			return;
		
		// When the shipment carries no group id, a group is chosen from the node's shipment groups
		// and its id is copied onto the shipment. If none matches, the id stays void and the
		// method returns below without assigning lanes.
		YFS_Shipment_Group oShipmentGroup = null;
		if(YFCObject.isVoid(oShipment.getShipment_Group_Id()))
		{
			oShipmentGroup = findShipmentGroupForShipment(oEnv, oShipment);
			if(!YFCObject.isVoid(oShipmentGroup))
				oShipment.setShipment_Group_Id(oShipmentGroup.getShipment_Group_Id());
		}
		
		/* shipments that already have a group id populated */
		YFS_Sort_Strategy oSortStrategy = null;
		// A group found above supplies the sort strategy directly; otherwise the group id already
		// on the shipment is looked up together with the shipment's node.
		if(YFCObject.isVoid(oShipmentGroup))
		{
			if(YFCObject.isVoid(oShipment.getShipment_Group_Id()))
				return;
			oSortStrategy = getSortStrategyForShipment(oEnv, oShipment);
		}
		else
			oSortStrategy = oShipmentGroup.getSortStrategy();
		
		// Without a sort strategy no equipment or chutes can be chosen, so the shipment is left
		// untouched.
		if(YFCObject.isVoid(oSortStrategy))
			return;
		
		processLaneAssignmentForShipment(oEnv, oShipment, oSortStrategy);
		
	}
	
	
	/**
	 * Single-shipment counterpart of populateSCACStructs. It looks up the node's country code,
	 * which throws WMS00002 for an unknown node, adds the shipment to a SCAC struct, and rebuilds
	 * and sorts the struct list.
	 */
	private void populateSCACStructsFromShipment(YFSContext oEnv, YFS_Shipment oShipment, String sNode,String sSortByShipment,String sSortByCarrier) 
	{
		String sNodeCountryCode = getShipNodeCountryCode(oEnv,sNode);
		createSCACStructForShipment(oEnv,oShipment,sSortByCarrier,sSortByShipment,sNodeCountryCode);
		populateAndSortScacStructList(oEnv);
	}
	
	/**
	 * Clears the shipment's sort locations, counts it, and files it under its SCAC, creating the
	 * struct the first time that SCAC is seen. The node country code goes to addShipment with the
	 * shipment.
	 */
	private void createSCACStructForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sSortByCarrier,
			String sSortByShipment, String sNodeCountryCode) 
	{
		
		WMSScacStruct oStruct = null;
		iTotalNumOfShipments++;		
		resetLocationIdOnShipment(oShipment,sSortByCarrier,sSortByShipment);	
			
			if(ScacStructMap.containsKey(oShipment.getScac()))
			{
				oStruct = (WMSScacStruct)ScacStructMap.get(oShipment.getScac());
				oStruct.addShipment(oShipment,sNodeCountryCode);
			}
			else
			{
				oStruct = new WMSScacStruct(oEnv,oShipment.getScac());
				oStruct.addShipment(oShipment,sNodeCountryCode);
				ScacStructMap.put(oShipment.getScac(),oStruct);
			}
	}
	
	/**
	 * Returns the sort strategy of the group named by the shipment's group id at the shipment's
	 * node. The query is always built but is run only when both values are non-void; otherwise, or
	 * when no group is found, null is returned.
	 */
	private YFS_Sort_Strategy getSortStrategyForShipment(YFSContext oEnv, YFS_Shipment oShipment)
	{
		String sShipmentGrpId = oShipment.getShipment_Group_Id();
		String sNodeKey = oShipment.getShipnode_Key();
		cat.debug("Inside getSortStrategyForShipment:ShipmentGrpId" + sShipmentGrpId);
		YFS_Sort_Strategy oSortStgy = null;
		
		// An element shaped like a shipment group record carries the filter values, and
		// getWhereClausePS turns its ShipmentGroupId and Node attributes into the where clause.
		YFCElement queryElem = YFCDocument.createDocument(
								YFS_Shipment_GroupDBHome.getInstance()
								                        .getXMLName())
								                        .getDocumentElement();
		queryElem.setAttribute("ShipmentGroupId", sShipmentGrpId);
		queryElem.setAttribute("Node", sNodeKey);
		PLTQueryBuilder builder = getPLTQBForShipmentGroup(queryElem);
		
		if(!YFCObject.isVoid(sShipmentGrpId) && !YFCObject.isVoid(sNodeKey))
		{
			cat.debug("Inside getSortStrategyForShipment:sWhereClause" + builder);
			
			YFS_Shipment_Group oShpGrp = YFS_Shipment_GroupDBHome.getInstance().
										 selectWithWhere(oEnv,builder);
			if(!YFCObject.isVoid(oShpGrp))
			{
				cat.debug("Inside getSortStrategyForShipment:oShpGrp.getShipment_Group_Key()" + oShpGrp.getShipment_Group_Key());
				oSortStgy = oShpGrp.getSortStrategy();
			}
		}
		cat.debug("Inside getSortStrategyForShipment:oSortStgy" + oSortStgy);
		return oSortStgy;		
	}
	
	
	/**
	 * This method returns the PLTQuery Builder for Shipment Group
	 * based on the input given 
	 * @param queryElem
	 * @return
	 */
	PLTQueryBuilder getPLTQBForShipmentGroup(YFCElement  queryElem){
		// Turns the element's attributes into a prepared where clause and then applies the
		// builder's default where handling before returning it.
		PLTQueryBuilder builder = 
			YFS_Shipment_GroupDBHome.getInstance().getWhereClausePS(
					queryElem);
		builder.appendWhereByDefault();
		return builder;
	}
	
	/**
	 * Method that handles the actual lane assignment for the shipment
	 * @param oEnv
	 * @param oShipment
	 */
	private void processLaneAssignmentForShipment(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_Sort_Strategy oSortStrategy) 
	{
		// Follows the same steps as processWaveForLaneAssignment, but only for the SCAC struct
		// built from this one shipment. Carrier sort lanes are assigned before shipment sort
		// lanes, and the user exit or a direct update then saves the shipment.
		String sNode = oShipment.getShipnode_Key();
		String sSortByCarrier = "";
		String sSortByShipment = "";
			
		if(oSortStrategy!=null)
		{
			sSortByCarrier = oSortStrategy.getSort_By_Carrier();
			sSortByShipment = oSortStrategy.getSort_By_Shipment();
			cat.debug("Inside performLaneAssignment:sSortByCarrier" + sSortByCarrier);
			cat.debug("Inside performLaneAssignment:sSortByShipment" + sSortByShipment);
			
			// Loading is skipped when neither rule is on, so the struct list stays as it was and
			// the later update step writes only what it already holds.
			if(YFCUtils.equals(sSortByCarrier,"Y") || YFCUtils.equals(sSortByShipment,"Y"))			
				populateSCACStructsFromShipment(oEnv, oShipment, sNode,sSortByShipment,sSortByCarrier);
						
			// The carrier pass runs first. When it had general lanes to use, its cleanup empties
			// the lane structs and resets SCAC volumes, so the shipment pass starts from empty
			// lanes.
			if(YFCUtils.equals(sSortByCarrier,"Y"))
			{
			
				assignLanesBasedOnCarrierSortRule(oEnv, oSortStrategy, sNode);
			}
		
				
			if(YFCUtils.equals(sSortByShipment,"Y"))
			{
			
				assignLanesBasedOnShipmentSortRule( oEnv, oSortStrategy,
						sNode);
			}			
			
			// Runs once, after both passes, so the user exit sees the carrier and shipment
			// locations together.
			invokeOverrideAssignLaneUEAndUpdate(oEnv);
			YFCStatisticsContextFactory.getContext().addToStatistic("NumShipments",iTotalNumOfShipments);
				
		}			
			
	}
	
	
	/**
	 * This method finds the shipment group for a shipment.
	 * @param oEnv
	 * @param oShipment
	 * @return
	 */
	private YFS_Shipment_Group findShipmentGroupForShipment(YFSContext oEnv, YFS_Shipment oShipment)
	{
		// Loads every shipment group of the node so WMSShipmentGroup can choose one for this
		// shipment. The choice is read back from the shipment's ShipmentGroupKey attribute after
		// the call.
		List oShipmentGroupList = getShipmentGroupListForNode(oEnv, oShipment.getShipnode_Key());
		List oShipmentList = new ArrayList();
		oShipmentList.add(oShipment);
		
		WMSShipmentGroup oShipmentGroupIdentifier = new WMSShipmentGroup(oEnv);
		oShipmentGroupIdentifier.assignShipmentGroup(oEnv, oShipment.getShipnode_Key(), oShipmentGroupList, oShipment);
		String sShipmentGroupKey = (String) oShipment.getAttribute("ShipmentGroupKey");
		// A void key means no group was chosen, so null is returned and the caller leaves the
		// shipment without lanes.
		if(YFCObject.isVoid(sShipmentGroupKey))
			return null;
		else
			cat.verbose("ShipmentGroupKey for Shipment is: " + sShipmentGroupKey );

		YFS_Shipment_Group oShipmentGroup  = WMSWaveUtils.getShipmentGroup(oEnv, sShipmentGroupKey);
		if(!YFCObject.isVoid(oShipmentGroup))
			cat.verbose("ShipmentGroupId for Shipment is: " + oShipmentGroup.getShipment_Group_Id());

		return oShipmentGroup;
	}
	
	/**
	 * Returns every shipment group at the node with no row limit. A void node key returns an empty
	 * list without querying.
	 */
	public List getShipmentGroupListForNode(YFSContext oEnv, String sNodeKey)
	{
		List oShipmentGroupList = new ArrayList();
		
		if(YFCObject.isVoid(sNodeKey))
			return oShipmentGroupList;

		YFCElement queryElem = YFCDocument.createDocument(
		YFS_Shipment_GroupDBHome.getInstance()
		                        .getXMLName())
		                        .getDocumentElement();		 
		queryElem.setAttribute("Node", sNodeKey);
		PLTQueryBuilder builder = getPLTQBForShipmentGroupListOfNode(queryElem);
		oShipmentGroupList = YFS_Shipment_GroupDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);	
		
		return oShipmentGroupList;

	}
	
	/**
	 * This method returns the PLTQuery Builder for Shipment Group
	 * List for a given node. 
	 * @param queryElem
	 * @return
	 */
	PLTQueryBuilder getPLTQBForShipmentGroupListOfNode(YFCElement  queryElem){
		PLTQueryBuilder builder = 
			YFS_Shipment_GroupDBHome.getInstance().getWhereClausePS(
					queryElem);
		builder.appendWhereByDefault();
		return builder;
	}

	
	
	/**
	 * WaveKey takes precedence, and WaveNo is used only together with Node. Missing both forms
	 * raises WMS00156, and a lookup that finds no wave raises WMS00129; both exceptions carry the
	 * three input values.
	 */
	private YFS_Wave validateInputXML(YFSContext oEnv, YFCDocument inDoc)
	{
		YFS_Wave oWave = null;
		String sWaveKey = "";
		String sNode = "";
		String sWaveNo = "";
		
		sWaveKey = inDoc.getDocumentElement().getAttribute("WaveKey");
		sWaveNo = inDoc.getDocumentElement().getAttribute("WaveNo");
		sNode = inDoc.getDocumentElement().getAttribute("Node");
		
		cat.debug("inside validateInputXML: Wave Key is " + sWaveKey);
		cat.debug("inside validateInputXML: Wave No is " + sWaveNo);
		cat.debug("inside validateInputXML: Node is " + sNode);
		
		if(!YFCUtils.isVoid(sWaveKey))		
			oWave = YFS_WaveDBHome.getInstance().selectWithPK(oEnv,sWaveKey);
		else if (!YFCUtils.isVoid(sWaveNo) && !YFCUtils.isVoid(sNode)){
			PLTQueryBuilder builder = getPLTQBForWave(sNode, sWaveNo);
			oWave = YFS_WaveDBHome.getInstance().selectWithWhere(oEnv,builder);			
		}
		else{
			YFCException ex = new YFCException("WMS00156");
			ex.setAttribute("WaveKey",sWaveKey);
			ex.setAttribute("WaveNo",sWaveNo);
			ex.setAttribute("Node",sNode);
			throw ex;
		}
		
		if(oWave==null)
		{
			YFCException ex = new YFCException("WMS00129");
			ex.setAttribute("WaveKey",sWaveKey);
			ex.setAttribute("WaveNo",sWaveNo);
			ex.setAttribute("Node",sNode);
			throw ex;
		}

		return oWave;
	}
	
	/**
	 * This method returns the PLTQuery Builder for wave
	 * based on the input given
	 * @param sNode
	 * @param sWaveNo
	 * @return
	 */
	PLTQueryBuilder getPLTQBForWave(String sNode, String sWaveNo){
		// Matches a wave by its number and node key, each compared as a string.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("WAVE_NO","=", sWaveNo);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		return builder;
	}
	
	/**
	 * The wave must pass the pick-up check first. Lanes are then assigned and saved, missing lanes
	 * are reported, and only after that is the success event raised and the wave status moved. oTq
	 * is null when the call comes from assignLane.
	 */
	public void performLaneAssignment(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTq)
	{
		
		boolean bProceedWithWaveUpdates = validatePickUpStatusForLaneAssignment(oEnv, oTq, oWave);
				
		if(bProceedWithWaveUpdates)
		{
			processWaveForLaneAssignment(oEnv, oWave);	
			checkForExceptions(oEnv, oWave);
			performTaskQUpdates(oEnv, oTq, oWave);
		}				
	}
	
	/**
	 * Reads the sort strategy again and checks every wave shipment against the rules it enables.
	 * With no strategy, every shipment is flagged as failed for both rules. With a strategy, only
	 * blank locations for enabled rules are flagged.
	 */
	private void checkForExceptions(YFSContext oEnv, YFS_Wave oWave) {
		YFS_Sort_Strategy oSortStrat = getSortStrategyForWave(oEnv,oWave);
		Iterator i = oWave.getShipmentList().iterator();
		while (i.hasNext()){
			YFS_Shipment oShipment = (YFS_Shipment) (i.next());
			if (oSortStrat == null){
				oShipment.setAttribute("CarrierSortFailed","Y");
				oShipment.setAttribute("ShipmentSortFailed","Y");
				ExceptionList.add(oShipment);
			}else{
				if (YFCUtils.equals(oSortStrat.getSort_By_Carrier(),"Y")){
					if (YFCObject.isVoid(oShipment.getCarrier_Sort_Location_Id())){
						oShipment.setAttribute("CarrierSortFailed","Y");
						ExceptionList.add(oShipment);
					}
				}
				if (YFCUtils.equals(oSortStrat.getSort_By_Shipment(),"Y")){
					if (YFCObject.isVoid(oShipment.getShipment_Sort_Location_Id())){
						oShipment.setAttribute("ShipmentSortFailed","Y");
						// A shipment that was already listed for a carrier sort failure is not
						// listed twice when its shipment sort also failed.
						if (!ExceptionList.contains(oShipment))
							ExceptionList.add(oShipment);
					}
				}				
			}
		}
		// The event is raised once with the whole list, under the assign-lane transaction of the
		// wave's pipeline.
		if (ExceptionList.size()>0){
			cat.debug("AssignLane Exception Event is raised");
			String sTranId = YFSWorkFlowManager.getTransactionIdForBaseTransactionId(oEnv, oWave.getPipeline_Key(), "OUTBOUND_PICKING", "ASSIGN_LANE");		
			WMSEventBridge.raiseAssignLaneExceptionEvent(oEnv, ExceptionList, sTranId, oWave.getWave_No());
		}
	}

	/**
	 * Takes the transaction from the task queue when one is given. Otherwise it resolves the
	 * transaction from the wave's pipeline for the OUTBOUND_PICKING / ASSIGN_LANE base transaction
	 * and looks up its key from the id. That transaction's drop status becomes the wave's new
	 * status.
	 */
	private void performTaskQUpdates(YFSContext oEnv, YFS_Task_Queue oTq, YFS_Wave oWave) {
		String sTranId = "";
		String sToBaseStatus = "";
		String sTranKey = "";
		
		String sWavePipelineKey = oWave.getPipeline_Key();
		String sWaveStatus = oWave.getWave_Status();

		if(oTq != null)
		{
			sTranId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oTq);
			sTranKey = oTq.getTransaction_Key();
		}
		else
		{
			sTranId = YFSWorkFlowManager.getTransactionIdForBaseTransactionId(oEnv, sWavePipelineKey, "OUTBOUND_PICKING", "ASSIGN_LANE");
			sTranKey = YFSWorkFlowManager.getTransactionKeyForTransactionId(oEnv, sTranId);
		}

		sToBaseStatus = YFSWorkFlowManager.getBaseDropStatusForTransaction(oEnv, sTranKey);

		cat.debug("Inside performLaneAssignment:sTranId-" + sTranId);
		cat.debug("Inside performLaneAssignment:sToBaseStatus-" + sToBaseStatus);

		// The success event is raised before the wave status is changed.
		raiseEvent(oEnv, oWave, sTranId);
		
		changeWaveStatus(oEnv, oWave, sToBaseStatus, sTranId, oTq);		
	}

	/**
	 * Assigns lanes for a whole wave. It loads all wave shipments at the node, runs the carrier
	 * pass and then the shipment pass for the enabled rules, and saves the results through the
	 * user exit or directly. With no sort strategy nothing is assigned, and checkForExceptions
	 * later flags every shipment.
	 */
	private void processWaveForLaneAssignment(YFSContext oEnv, YFS_Wave oWave) {
		String sWaveNo = oWave.getWave_No();
		String sNode = oWave.getNode_Key();
		String sSortByCarrier = "";
		String sSortByShipment = "";
		YFS_Sort_Strategy oSortStrategy = getSortStrategyForWave(oEnv,oWave);
		
		
		if(oSortStrategy!=null)
		{
			sSortByCarrier = oSortStrategy.getSort_By_Carrier();
			sSortByShipment = oSortStrategy.getSort_By_Shipment();
			if(cat.isDebugEnabled())
			{
				cat.debug("Inside performLaneAssignment:sSortByCarrier" + sSortByCarrier);
				cat.debug("Inside performLaneAssignment:sSortByShipment" + sSortByShipment);
			}
			if(YFCUtils.equals(sSortByCarrier,"Y") || YFCUtils.equals(sSortByShipment,"Y"))			
				populateSCACStructs(oEnv, sWaveNo, sNode,sSortByShipment,sSortByCarrier);
						
			if(YFCUtils.equals(sSortByCarrier,"Y"))
			{			
				assignLanesBasedOnCarrierSortRule(oEnv, oSortStrategy, sNode);
			}
				
			if(YFCUtils.equals(sSortByShipment,"Y"))			
				assignLanesBasedOnShipmentSortRule( oEnv, oSortStrategy,
						sNode);

			invokeOverrideAssignLaneUEAndUpdate(oEnv);
			
			YFCStatisticsContextFactory.getContext().addToStatistic("NumShipments",iTotalNumOfShipments);
		}
		else
		{
			cat.debug("sort strategy is null");
		}
	}

	/**
	 * Carrier pass: the candidate lanes are the equipment at the node matching the strategy's
	 * carrier sort equipment id and type. Chute dedications stored under the CarrierSortRule
	 * attribute are handled inside assignLanesForShipment.
	 */
	private void assignLanesBasedOnCarrierSortRule(YFSContext oEnv, 
			YFS_Sort_Strategy oSortStrategy, String sNode) {
		
		List carrierSortEquipmentList =null;
		
		cat.beginTimer("assignLanesBasedOnCarrierSortRule");
		carrierSortEquipmentList = fetchEquipmentListForNode(oEnv,sNode,oSortStrategy.getCarrier_Sort_Equip_Id(),
				oSortStrategy.getCarrier_Sort_Equip_Type());
		cat.debug("Inside performLaneAssignment:carrierSortEquipmentList.size()" + carrierSortEquipmentList.size());
		assignLanesForShipment(oEnv,carrierSortEquipmentList,oSortStrategy,"CarrierSortRule");			 				 
		
		cat.endTimer("assignLanesBasedOnCarrierSortRule");
	}

	/**
	 * Shipment pass: follows the same flow as the carrier pass, using the shipment sort equipment
	 * id and type and the ShipmentSortRule attribute.
	 */
	private void assignLanesBasedOnShipmentSortRule( YFSContext oEnv, 
			YFS_Sort_Strategy oSortStrategy,
			String sNode) {

		List shipmentSortEquipmentList =null;
		
		cat.beginTimer("assignLanesBasedOnShipmentSortRule");

		shipmentSortEquipmentList = fetchEquipmentListForNode(oEnv,sNode,oSortStrategy.getShipment_Sort_Equip_Id(),oSortStrategy.getShipment_Sort_Equip_Type());
		cat.debug("Inside performLaneAssignment:shipmentSortEquipmentList.size()" + shipmentSortEquipmentList.size());
		assignLanesForShipment(oEnv,shipmentSortEquipmentList,oSortStrategy,"ShipmentSortRule");  				 				
		
		cat.endTimer("assignLanesBasedOnShipmentSortRule");

	}

	/**
	 * Asks the wave whether it can be picked up for the assign-lane transaction. When it cannot
	 * and a task queue drove the call, the task is registered as completed with false flags and no
	 * extra data before false is returned.
	 */
	private boolean validatePickUpStatusForLaneAssignment(YFSContext oEnv,
			YFS_Task_Queue oTq, YFS_Wave oWave) {
		
		boolean bProceedWithWaveUpdates;		
		String sWavePipelineKey = "";
		String sWaveStatus = "";
		String sTransactionId = "";
		bProceedWithWaveUpdates = false;
		
		sWavePipelineKey = oWave.getPipeline_Key();
		sWaveStatus = oWave.getWave_Status();
		if(oTq != null)
			sTransactionId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oTq);
		else
			sTransactionId = YFSWorkFlowManager.getTransactionIdForBaseTransactionId(oEnv, sWavePipelineKey, "OUTBOUND_PICKING", "ASSIGN_LANE");
		
		bProceedWithWaveUpdates = oWave.canWaveBePickedUp(oEnv,sTransactionId);
		
		if(!bProceedWithWaveUpdates)
		{
			if(oTq !=null)
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, false);			
			cat.debug("Inside validatePickUpStatusForLaneAssignment;bProceedWithWaveUpdates: " + bProceedWithWaveUpdates);
			return bProceedWithWaveUpdates;
		}
		cat.debug("Inside validatePickUpStatusForLaneAssignment;bProceedWithWaveUpdates: " + bProceedWithWaveUpdates);
		return bProceedWithWaveUpdates;		
	}
	
	/**
	 * Method that fetches all the shipments for a wave Number and a given node and puts it in a map structure
	 * keyed by scac
	 * @param oEnv
	 * @param sWaveNo
	 */
	private void populateSCACStructs(YFSContext oEnv, String sWaveNo, String sNode,String sSortByShipment,String sSortByCarrier)
	{
		// Runs the SELECT from getWhereClauseUsingPLTQB through a plain JDBC statement on the
		// shipment table's connection, and each row becomes one shipment in a SCAC struct. An
		// SQLException is rethrown as YFCException, and the statement is closed in finally either
		// way.
		Statement Stmnt = null;
		ResultSet oRS = null;
		String sSqlStmnt = getWhereClauseUsingPLTQB(oEnv,sNode,sWaveNo);
		String sNodeCountryCode = getShipNodeCountryCode(oEnv,sNode);
		
		try
		{
			Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_ShipmentDBHome.getInstance()).createStatement();
			cat.sqldebug("Executing sql [" + sSqlStmnt + "]");
			cat.beginTimer("populateSCACStructs() SQL");
			oRS = Stmnt.executeQuery(sSqlStmnt);
			while(oRS.next()) 				
				createSCACStruct(oEnv,oRS,sSortByCarrier,sSortByShipment,sNodeCountryCode);
			
			cat.debug("Inside populateScacStructs:ScacStructMap.size()" + ScacStructMap.size());
			if (oRS != null)
			{
				oRS.close();
			} 
		}
		catch (SQLException sqlex) 
		{			
			YFCException.throwException( new YFCException(sqlex) );
		}
		finally 
		{				
			cat.endTimer("populateSCACStructs() SQL" );	
			YFSEntityDBHome.closeStatement(Stmnt);		
		}
		
		// Runs only after every row is read, so the sort sees each struct's final total volume.
		populateAndSortScacStructList(oEnv);		
		
	}
	
	private void createSCACStruct(YFSContext oEnv, ResultSet oRS,
									String sSortByCarrier, 
									String sSortByShipment, 
									String sNodeCountryCode) 
	{
		WMSScacStruct oStruct = null;
		iTotalNumOfShipments++;
		try
		{
		// The row is mapped to a shipment only to get its key. The full shipment is then taken
		// from the YDM cache, and that cached instance is the one that is reset and filed under
		// its SCAC.
		YFS_Shipment oShp = (YFS_Shipment)YFS_ShipmentDBHome.getInstance().getObjectFromRS(oEnv,oRS);
		YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,oShp.getShipment_Key());
		resetLocationIdOnShipment(oShipment,sSortByCarrier,sSortByShipment);
		
			if(ScacStructMap.containsKey(oShipment.getScac()))
			{
				oStruct = (WMSScacStruct)ScacStructMap.get(oShipment.getScac());
				oStruct.addShipment(oShipment,sNodeCountryCode);
			}
			else
			{
				oStruct = new WMSScacStruct(oEnv,oShipment.getScac());
				oStruct.addShipment(oShipment,sNodeCountryCode);
				ScacStructMap.put(oShipment.getScac(),oStruct);
			}
		}
		catch (SQLException sqlex) 
		{			
			YFCException.throwException( new YFCException(sqlex) );
		}		

	}
	
	/**
	 * This method is responsible for making the sql query that will be used 
	 * to load the scac structs
	 * @param oEnv
	 * @param sNode
	 * @param sWaveNo
	 * @return
	 */
	String getWhereClauseUsingPLTQB(YFSContext oEnv,String sNode,String sWaveNo)
	{
		// Builds a whole SELECT rather than only a where clause. It reads distinct shipments
		// joined to their lines on the wave number and node, ordered by SCAC ascending and then
		// total volume descending, so within a SCAC larger shipments are read first. Prepared
		// statements are disabled because the text is run through a plain Statement.
		String sWhereClause = " SELECT "+ YFSEntityDBHome.YANTRA_IDENTIFIER+" DISTINCT(YFS_SHIPMENT.SHIPMENT_KEY),SCAC,TOTAL_VOLUME,CARRIER_SORT_LOCATION_ID,SHIPMENT_SORT_LOCATION_ID ";
		sWhereClause = sWhereClause + " FROM YFS_SHIPMENT YFS_SHIPMENT";
		sWhereClause = sWhereClause + " ,YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE";
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.disablePreparedStatement();
		
		builder.append("YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_LINE.SHIPMENT_KEY");
		builder.appendAND();
		builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO","=",sWaveNo);
		builder.appendAND();
		builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY","=",sNode);
		builder.appendOrderBy("SCAC ASC,TOTAL_VOLUME DESC");

		sWhereClause = sWhereClause + builder.getWhereClause();

		cat.debug("Inside getWhereClause:" + sWhereClause);
		
		return sWhereClause;
	}
	
	/**
	 * This method will fetch all the dedicated lanes needed for this sort strategy
	 * and a given sorting rule, keyed by Location Id and SCAC.
	 * @param oEnv
	 * @param sSortStrategyKey
	 * @param sSortingRule
	 */
	private Map populateChuteDedicationMap(YFSContext oEnv, String sSortStrategyKey, String sSortingRule, String sNode)
	{
		// Loads every chute dedication of the strategy at the node whose ATTR_NAME equals the
		// sorting rule name, and keys each by location and SCAC. The first record for a key is
		// kept and later duplicates are dropped. The LinkedHashMap keeps query order, which sets
		// the order of candidates passed to best match.
		YFS_Chute_Dedication chuteDedication = null;
		Map oDedicatedLanes = new LinkedHashMap();
		PLTQueryBuilder builder = getPLTQBForChuteDedication(sSortStrategyKey,sSortingRule,sNode);
		
		cat.debug("Inside populateChuteDedicationMap:sWhereClause-" + builder.getReadableWhereClause());
		List chuteDedicationList = YFS_Chute_DedicationDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
		
		for(int i=0; i<chuteDedicationList.size(); i++)
		{
			chuteDedication = (YFS_Chute_Dedication) chuteDedicationList.get(i);
			String sKey = prepareKey(chuteDedication);
						
			if(!oDedicatedLanes.containsKey(sKey))
				oDedicatedLanes.put(sKey,chuteDedication);			
		}
		
		cat.debug("Inside populateChuteDedicationMap:oDedicatedLanes-" + oDedicatedLanes.size());
		
		return oDedicatedLanes;		
	}		
	
	
	/**
	 * @param sSortStrategyKey
	 * @param sSortingRule
	 * @param sNode
	 * @return
	 */
	PLTQueryBuilder getPLTQBForChuteDedication(String sSortStrategyKey,
			String sSortingRule, String sNode){
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY","=",sNode);
		builder.appendAND();
		builder.appendString("SORT_STRATEGY_KEY","=",sSortStrategyKey);
		builder.appendAND();
		builder.appendString("ATTR_NAME","=",sSortingRule);
		
		return builder;
	}
	
	/**
	 * Gives each shipment a dedicated chute through best match, before the general lane pass.
	 * Shipments are visited in ScacStructList order, and within a SCAC in its shipment struct
	 * order; the first sorted candidate wins. Locations are set only on the in-memory shipment and
	 * are saved later with the others. An empty dedication map does nothing.
	 */
	private void assignDedicatedLanes(YFSContext oEnv, Map chuteDedicationMap, boolean bShipmentSorted)
	{
		YCPBestMatch oBestMatch = new YCPBestMatch();
		String sScac = "";
		String sPackAndHold = "";
		String sIntlShipment = "";
		String sShipmentKey="";
		YFS_Chute_Dedication assignedChute = null;
		YFS_Shipment oShp = null;
		double dNumOfCartons = 0;
		WMSShipmentStruct shipmentStruct = null;
		Map shipmentMap = null;
		if(chuteDedicationMap.size() > 0)
		{
			List dedicatedChuteLocations = new ArrayList(chuteDedicationMap.values());			
			
			// For shipment sorting, a chute is marked empty when no shipment at its node already
			// has that location as its shipment sort location, so best match can prefer free
			// chutes.
			if(bShipmentSorted)
			{				
				Iterator i = dedicatedChuteLocations.iterator();
				while(i.hasNext())
				{
					YFS_Chute_Dedication oChuDed = (YFS_Chute_Dedication)i.next();
					
					PLTQueryBuilder builder = getPLTQBForShipmentCount(oChuDed);
					int count = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, builder);
					if(count == 0)
					{
						oChuDed.setEmpty_Lane("Y");
					}
					else
					{
						oChuDed.setEmpty_Lane("N");
					}					
				}
				
			}
			
			for(int i=0; i < ScacStructList.size(); i++)
			{
				WMSScacStruct scacStruct = (WMSScacStruct)ScacStructList.get(i);
				sScac = scacStruct.getSCAC();
				List shipmentStructList = scacStruct.getShipmentStructList();
				
				shipmentMap = scacStruct.getShipmentMap();
				
				for(int j=0; j< shipmentStructList.size(); j++)
				{
					shipmentStruct = (WMSShipmentStruct)shipmentStructList.get(j);					
					sShipmentKey = shipmentStruct.getShipmentKey();					
					sPackAndHold = shipmentStruct.getPackAndHold();
					if(shipmentStruct.getIsIntlShipment())
						sIntlShipment = "Y";
					else
						sIntlShipment = "N";
					
					dNumOfCartons = shipmentStruct.getNumberOfCartons();
										
					cat.debug("Inside assignDedicatedLanes:sShipmentKey" + sShipmentKey);
					cat.debug("Inside assignDedicatedLanes:sScac" + sScac);
					cat.debug("Inside assignDedicatedLanes:sPackAndHold" + sPackAndHold);
					cat.debug("Inside assignDedicatedLanes:sIntlShipment" + sIntlShipment);
					
					List sortedList = new ArrayList();
					
					// Shipment sorting first asks for an empty chute and falls back to any
					// matching chute. Carrier sorting never uses the empty-lane criterion, so
					// several shipments of a SCAC can share one chute.
					if(bShipmentSorted)
					{
						List bestMatchCriteriaListWithEmptyLane = prepareInputForBestMatch(sScac,sIntlShipment,sPackAndHold,dNumOfCartons,true);
						
						sortedList = oBestMatch.getSortedListForBestMatchCriteria(dedicatedChuteLocations,bestMatchCriteriaListWithEmptyLane);
						cat.debug("Inside assignDedicatedLanes:After Best Match:sortedList With EmptyLane" + sortedList.size());
						
						if(sortedList.size()==0)
						{
							List bestMatchCriteriaListWithoutEmptyLane = prepareInputForBestMatch(sScac,sIntlShipment,sPackAndHold,dNumOfCartons,false);
							
							sortedList = oBestMatch.getSortedListForBestMatchCriteria(dedicatedChuteLocations,bestMatchCriteriaListWithoutEmptyLane);
							cat.debug("Inside assignDedicatedLanes:After Best Match:sortedList Without EmptyLane" + sortedList.size());
						}
						
					}
					else
					{
						List bestMatchCriteriaList = prepareInputForBestMatch(sScac,sIntlShipment,sPackAndHold,dNumOfCartons,false);
						
						sortedList = oBestMatch.getSortedListForBestMatchCriteria(dedicatedChuteLocations,bestMatchCriteriaList);						
						cat.debug("Inside assignDedicatedLanes:After Best Match:sortedList" + sortedList.size());
					}
					
							
					if(sortedList.size()>0)
					{
						// The best-match helper returns the candidates already ordered, and the
						// first one is taken.
						assignedChute = (YFS_Chute_Dedication)sortedList.get(0);
						
						// A shipment key missing from the SCAC's map is logged and skipped,
						// leaving that shipment for the general pass.
						if(shipmentMap.containsKey(sShipmentKey))
						{
							oShp = (YFS_Shipment)shipmentMap.get(sShipmentKey);
							
							if(bShipmentSorted)
							{
								oShp.setShipment_Sort_Location_Id(assignedChute.getLocation_Id());	
								// Marking the chute as used in memory stops the next shipment's
								// empty-lane search from picking it again.
								assignedChute.setEmpty_Lane("N");
							}
							else
							{
								cat.debug("Inside assignDedicatedLanes:Setting Carrier Sort Location on Shipment to " + assignedChute.getLocation_Id());
								oShp.setCarrier_Sort_Location_Id(assignedChute.getLocation_Id());
							}							
						}
						else
							cat.debug("Inside assignDedicatedLanes:Shipment Key not found in Shipment Map");						
					}	
					
				}				
			}
		}		
	}

	/**
	 * @param oChuDed
	 * @return
	 */
	PLTQueryBuilder getPLTQBForShipmentCount(YFS_Chute_Dedication oChuDed){
		// Counts the shipments at the chute's node whose shipment sort location is already the
		// chute's location.
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("SHIPMENT_SORT_LOCATION_ID",
				"=", oChuDed.getLocation_Id());
		sWhere.appendAND();
		sWhere.appendString("SHIPNODE_KEY",
				"=", oChuDed.getNode_Key());
		return sWhere;
	}
	
	/**
	 * This method is responsible for assigning a lane to shipment 
	 * under the requirement of the sort strategy.
	 * @param oEnv
	 * @param equipmentList
	 * @param oSortStrategy
	 */
	private void assignLanesForShipment(YFSContext oEnv, List equipmentList,YFS_Sort_Strategy oSortStrategy,String sSortingRule)
	{		
		// Runs one sorting rule. Dedicated chutes are assigned first and removed from the
		// equipment list, and the remaining equipment becomes lane structs. Then up to
		// iTotalNumOfShipments passes walk every SCAC struct and try to place each shipment that
		// has no location for this rule. A shipment placed in any pass is saved at once and
		// skipped in later passes. With no general lanes, the passes and the cleanup are skipped.
		int iCntr=0;
		int iCurrIndex = 1;
		boolean bFoundUnproccessedShipment = false;
		boolean bLaneAlreadyAssigned = false;
		boolean bShipmentSorted = true;
		
		Set equipmentDtlSet = new HashSet();
		WMSScacStruct oStruct = null;
		WMSShipmentStruct oShipmentStruct=null;
		List shipmentStructList = null;
		String sScac = "";
		String sNode = oSortStrategy.getNode_Key();		
		String sSortStrategyKey = oSortStrategy.getSort_Strategy_Key();
		
		// Only the literal CarrierSortRule switches to carrier mode; any other rule name is
		// treated as shipment sorting.
		if(YFCUtils.equals(sSortingRule,"CarrierSortRule"))				
			bShipmentSorted = false;
		
		Map chuteDedicationMap = populateChuteDedicationMap(oEnv, sSortStrategyKey, sSortingRule, sNode);
		cat.debug("Inside assignLanesForShipment:equipmentList.size() including dedicated Lanes" + equipmentList.size());
		
		assignDedicatedLanes(oEnv, chuteDedicationMap, bShipmentSorted);
		
		excludeDedicatedLanes(chuteDedicationMap,equipmentList);
		
		cat.debug("Inside assignLanesForShipment:equipmentList.size() excluding dedicated Lanes" + equipmentList.size());			
		equipmentDtlSet = formEquipmentDtlStructs(oEnv,equipmentList);
		
		cat.debug("******Inside assignLanesForShipment:equipmentDtlSet.size()" + equipmentDtlSet.size());
		
		if(equipmentDtlSet.size()>0)
		{
			if (cat.isDebugEnabled()){
				cat.debug("Inside assignLanesForShipment iCurrIndex : " + iCurrIndex);
				cat.debug("Inside assignLanesForShipment iTotalNumOfShipments : " + iTotalNumOfShipments);
			}
			// Repeating the pass lets shipments that found no lane try again once lane usage has
			// changed. With N shipments exactly N passes run; for example, 3 shipments give passes
			// 1, 2 and 3 even if all were placed in the first.
			while(iCurrIndex <= iTotalNumOfShipments)
			{					
			
				for(int i=0; i < ScacStructList.size(); i++)
				{
					iCntr=0;
					bFoundUnproccessedShipment = false;
					
					oStruct = (WMSScacStruct)ScacStructList.get(i);
					sScac = oStruct.getSCAC();
					cat.debug("1111Inside assignLanesForShipment:oStruct.getTotalVolume()" + oStruct.getTotalVolume());
					cat.debug("2222Inside assignLanesForShipment:oStruct.getUtilizedVolume()" + oStruct.getUtilizedVolume());
					cat.debug("3333Inside assignLanesForShipment:oStruct.getSCAC()" + oStruct.getSCAC());
					
					// A SCAC whose utilized volume has grown past its total volume is skipped in
					// this pass; when the two values are equal it is still processed.
					if(oStruct.getUtilizedVolume() <= oStruct.getTotalVolume())
					{
						shipmentStructList = oStruct.getShipmentStructList();
						cat.debug("Inside assignLanesForShipment:shipmentStructList.size()" + shipmentStructList.size());
						
						while(iCntr<shipmentStructList.size())
						{
							oShipmentStruct = (WMSShipmentStruct)shipmentStructList.get(iCntr);
							// Skips shipments that already have a location for this rule, whether
							// it came from a dedicated chute or from an earlier pass.
							bLaneAlreadyAssigned = hadLaneAlreadyBeenAssigned(oShipmentStruct,oStruct.getShipmentMap(),bShipmentSorted);
							if(!bLaneAlreadyAssigned)
							{
								bFoundUnproccessedShipment=true;
								assignLaneToShipment(sScac,oStruct,oShipmentStruct,equipmentDtlSet,bShipmentSorted);
							}
							else
							{
								bFoundUnproccessedShipment=false;
							}
							
							// Only a shipment handed to assignLaneToShipment in this iteration is
							// written, including one for which no lane was found.
							if(bFoundUnproccessedShipment)
								updateShipment(oEnv,oShipmentStruct.getShipmentKey(),oStruct.getShipmentMap());
							
							iCntr++;
						}			
					}						
				}					

				iCurrIndex++;
			}			
			// Resetting the lanes and the SCAC volumes lets the next rule's pass start from empty
			// lanes; ScacEquipmentDtlMap is cleared along with them.
			cleanupComputedFieldsInEquipmentDtlStruct(equipmentDtlSet);
			cleanUpScacStructs();		
		}		
		
	}
	
	
	/**
	 * Writes the shipment held in the SCAC's map; an unknown key is ignored.
	 */
	private void updateShipment(YFSContext oEnv,String sShipmentKey,Map shipmentMap)
	{		
		if(shipmentMap.containsKey(sShipmentKey))
		{
			YFS_Shipment oShipment = (YFS_Shipment)shipmentMap.get(sShipmentKey);
			YFS_ShipmentDBHome.getInstance().update(oEnv,oShipment);  
		}
	}
	
	
	/**
	 * Tries lane sources in a fixed order and stops at the first hit. Carrier sort tries a
	 * same-SCAC lane with room, then an empty lane, then a same-SCAC lane regardless of room, then
	 * the least-used lane in use. Shipment sort tries an empty lane first and then the same three.
	 * The chosen lane is recorded for the SCAC, and the struct and lane are updated with the
	 * shipment and its volume. With no lane, the shipment waits for a later pass.
	 */
	private void assignLaneToShipment(String sScac,WMSScacStruct oStruct,WMSShipmentStruct oShipmentStruct,Set equipmentDtlSet,boolean bShipmentSorted)
	{		
		cat.debug("Inside assignLaneToShipment:bShipmentSorted" + bShipmentSorted);		
		WMSEquipmentDtlStruct eqpDtlStruct =null;
		boolean bLaneAssigned = false;
		
		if(!bShipmentSorted)
		{
			eqpDtlStruct = findLaneWithSameCarrier(sScac,true);
			cat.debug("Inside assignLaneToShipment:findLaneWithSameCarrier" + (eqpDtlStruct==null?" " : eqpDtlStruct.getLocationId()));
			if(eqpDtlStruct!=null)
				bLaneAssigned=true;
		}
		
		if(!bLaneAssigned)
		{
			eqpDtlStruct = findEmptyLaneForShipment(equipmentDtlSet);
			cat.debug("Inside assignLaneToShipment:findEmptyLaneForShipment" + (eqpDtlStruct==null?" " : eqpDtlStruct.getLocationId()));
			if(eqpDtlStruct!=null)
				bLaneAssigned=true;
		}
		
		if(!bLaneAssigned && bShipmentSorted)
		{
			eqpDtlStruct = findLaneWithSameCarrier(sScac, true);
			cat.debug("Inside assignLaneToShipment:findLaneWithSameCarrierWithCapacityCheck" + (eqpDtlStruct==null?" " : eqpDtlStruct.getLocationId()));
			if(eqpDtlStruct!=null)
				bLaneAssigned=true;
		}		
		
		if(!bLaneAssigned)
		{
			eqpDtlStruct = findLaneWithSameCarrier(sScac,false);
			cat.debug("Inside assignLaneToShipment:findLaneWithSameCarrier" + (eqpDtlStruct==null?" " : eqpDtlStruct.getLocationId()));
			if(eqpDtlStruct!=null)
				bLaneAssigned=true;
		}
		
		if(!bLaneAssigned)
		{
			eqpDtlStruct = findLaneWithLeastUtilizedVolume();
			cat.debug("Inside assignLaneToShipment:findLaneWithLeastUtilizedVolume" + (eqpDtlStruct==null?" " : eqpDtlStruct.getLocationId()));
			if(eqpDtlStruct!=null)
				bLaneAssigned=true;
		}
		
		if(eqpDtlStruct!=null && bLaneAssigned)
		{
			cat.debug("Inside assignLaneToShipment: About to ASSIGN a LANE" + eqpDtlStruct.getLocationId());
			updateScacEquipmentDtlMap(eqpDtlStruct,sScac);
			oStruct.performUpdatesForProcesedLine(oShipmentStruct,eqpDtlStruct,bShipmentSorted);
			eqpDtlStruct.assignShipmentToLane(sScac,oShipmentStruct.getShipment(),oShipmentStruct.getTotalVolume());						
		}
		else
		{
			cat.debug("Inside assignLaneToShipment:Could NOt find a LANE");
		}
		
	}
	
	/**
	 * Searches only the lanes already recorded for this SCAC and returns the least utilized one,
	 * with ties keeping the first found. Returns null when the SCAC has no lanes yet or every lane
	 * is skipped.
	 */
	private WMSEquipmentDtlStruct findLaneWithSameCarrier(String sScac,boolean bPerformVolumeCheck)
	{
		double dCurrentLeastUsedUpVolume = 0;
		WMSEquipmentDtlStruct oSuitableEquipStruct = null;				
	
		if(ScacEquipmentDtlMap.containsKey(sScac))
		{
			Map scacEquipEntryMap = (Map)ScacEquipmentDtlMap.get(sScac);
					
			Set equipDtlEntrySet = scacEquipEntryMap.entrySet();
		    Iterator i = equipDtlEntrySet.iterator();  			
		    while(i.hasNext())
		    {
		    	Map.Entry e = (Map.Entry)i.next();
		    	WMSEquipmentDtlStruct oEquipStruct = (WMSEquipmentDtlStruct)e.getValue();
		    	cat.debug("Inside findLaneWithSameCarrier:oEquipStruct.getLocationId()" +oEquipStruct.getLocationId());
		    	
		    	if(oEquipStruct.doesScacExistInLane(sScac))
		    	{
		    		if(bPerformVolumeCheck)
		    		{
			    		cat.debug("Inside findLaneWithSameCarrier:oEquipStruct.getEquipmentLocationVolume()" + oEquipStruct.getEquipmentLocationVolume());
			    		cat.debug("Inside findLaneWithSameCarrier:oEquipStruct.getUtilizedVolume()" + oEquipStruct.getUtilizedVolume());
			    		
			    		// A lane is full only when its capacity is positive and its usage has
			    		// reached it, so a capacity of 0 never counts as full. For example, with
			    		// lane A at 10 of 50 and lane B at 5 of 5, B is skipped and A is chosen.
			    		if(oEquipStruct.getEquipmentLocationVolume()>0 && oEquipStruct.getUtilizedVolume() >= oEquipStruct.getEquipmentLocationVolume())
			    			continue;
		    		}
		    		
		    		if(oSuitableEquipStruct==null)
		    		{
		    			oSuitableEquipStruct = oEquipStruct;
		    			dCurrentLeastUsedUpVolume = oEquipStruct.getUtilizedVolume();
		    		}
		    		else
		    		{
		    			if (oEquipStruct.getUtilizedVolume() < dCurrentLeastUsedUpVolume)
		    			{
		    				oSuitableEquipStruct = oEquipStruct;
		    				dCurrentLeastUsedUpVolume = oEquipStruct.getUtilizedVolume();
		    			}
		    		}
		    		
		    		cat.debug("Inside findLaneWithSameCarrier:dCurrentLeastUsedUpVolume-" + dCurrentLeastUsedUpVolume);
		    	}
		    }

		}
		
		return oSuitableEquipStruct;
		
	}
	
	/**
	 * Picks the least utilized lane among all lanes recorded for any SCAC, ignoring capacity; a
	 * lane listed under several SCACs is simply compared again. Returns null while
	 * ScacEquipmentDtlMap is empty.
	 */
	private WMSEquipmentDtlStruct findLaneWithLeastUtilizedVolume()
	{
		double dCurrentLeastUsedUpVolume = 0;
		WMSEquipmentDtlStruct oSuitableEquipStruct = null;
	
		Set equipDtlMapSet = ScacEquipmentDtlMap.entrySet();
		Iterator i = equipDtlMapSet.iterator();  
		
		while(i.hasNext())
		{
			Map.Entry t = (Map.Entry)i.next();
					
			Map scacEquipEntryMap = (Map)t.getValue();
					
			Set equipDtlEntrySet = scacEquipEntryMap.entrySet();
		    Iterator j = equipDtlEntrySet.iterator();
		    
		    while(j.hasNext())
		    {
		    	Map.Entry e = (Map.Entry)j.next();
		    	WMSEquipmentDtlStruct oEquipStruct = (WMSEquipmentDtlStruct)e.getValue();
		    	
		    	if(oSuitableEquipStruct==null)
		    	{
		    		oSuitableEquipStruct = oEquipStruct;
		    		dCurrentLeastUsedUpVolume = oEquipStruct.getUtilizedVolume();
		    	}
		    	else
		    	{
		    		if(oEquipStruct.getUtilizedVolume() < dCurrentLeastUsedUpVolume)
		    		{
		    			oSuitableEquipStruct=oEquipStruct;
		    			dCurrentLeastUsedUpVolume = oEquipStruct.getUtilizedVolume();
		    		}
		    	}
		    	 
		    }
		}		    
		
		return oSuitableEquipStruct;
	}
	
	
	/**
	 * Returns the first lane in the set's iteration order that holds no SCAC, or null when every
	 * lane holds at least one.
	 */
	private WMSEquipmentDtlStruct findEmptyLaneForShipment(Set equipmentDtlSet)
	{
		WMSEquipmentDtlStruct eqpDtlStruct = null;
		
		Iterator i = equipmentDtlSet.iterator();
		while(i.hasNext())
		{
			eqpDtlStruct = (WMSEquipmentDtlStruct)i.next();
			if(eqpDtlStruct.getNumberOfScac() <= 0)			
				return eqpDtlStruct;
		}		
		return null;
	}

	
	/**
	 * Wraps each equipment record in a lane struct inside a TreeSet. Iteration therefore follows
	 * WMSEquipmentDtlStruct's ordering, and structs that compare equal are kept only once.
	 */
	private Set formEquipmentDtlStructs(YFSContext oEnv, List equipmentList)
	{
		Set equipmentDtlSet = new TreeSet();
		YFS_Equipment_Detail oEqpDtl = null;
		
		cat.debug("Inside formEquipmentDtlStructs:equipmentList.size()" + equipmentList.size());
		
		for(int i=0; i< equipmentList.size(); i++)
		{
			oEqpDtl = (YFS_Equipment_Detail)equipmentList.get(i);
			cat.debug("Inside formEquipmentDtlStructs:oEqpDtl.getEquipment_Detail_Key()" + oEqpDtl.getEquipment_Detail_Key());			
			cat.debug("Inside formEquipmentDtlStructs:oEqpDtl.getNode_Key()" + oEqpDtl.getNode_Key());			
			
			WMSEquipmentDtlStruct equipmentDtlStruct = new WMSEquipmentDtlStruct(oEnv,oEqpDtl);
			equipmentDtlSet.add(equipmentDtlStruct);
		}
		
		return equipmentDtlSet;
	}
	
	/**
	 * Returns all equipment at the node with the given id and type, ordered by location id.
	 * excludeDedicatedLanes later shortens this same list in place.
	 */
	private List fetchEquipmentListForNode(YFSContext oEnv, String sNode,String sEquipmentId, String sEquipmentType)
	{
		
		PLTQueryBuilder builder = getPLTQBForEquipmentDetail(sNode,sEquipmentId,sEquipmentType);
		
		cat.debug("Inside fetchEquipmentListForNode:sClause-" + builder.getReadableWhereClause());
		
		List oList = YFS_Equipment_DetailDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
		
		cat.debug("Inside fetchEquipmentListForNode:oList.size()-" + oList.size());
		return oList;
	}
	
	PLTQueryBuilder getPLTQBForEquipmentDetail(String sNode,
			String sEquipmentId, String sEquipmentType) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("NODE_KEY","=", sNode);
		builder.appendAND();
		builder.appendString("EQUIPMENT_ID","=", sEquipmentId);
		builder.appendAND();
		builder.appendString("EQUIPMENT_TYPE","=", sEquipmentType);
			
		builder.appendOrderBy("LOCATION_ID");
		return builder;
	}

	/**
	 * Removes from the equipment list, in place, the first entry whose location matches each
	 * dedicated chute, so dedicated chutes never enter the general pass. Each dedication removes
	 * at most one entry, and the break stops the index loop right after the list shifts.
	 */
	private void excludeDedicatedLanes(Map chuteDedicationMap,List equipmentList)
	{
		cat.debug("Inside excludeDedicatedLanes:equipmentList.size() BEFORE Excluding Dedicated Lanes" + equipmentList.size());		
		YFS_Equipment_Detail oEqpDtl = null;
		
		String sLocationId = "";
		YFS_Chute_Dedication oChuteDedication = null;
		
		Set dedicatedChuteEntrySet = chuteDedicationMap.entrySet();
	    Iterator i = dedicatedChuteEntrySet.iterator();

	    while(i.hasNext())
	    {
	    	Map.Entry e = (Map.Entry)i.next();
	    	oChuteDedication = (YFS_Chute_Dedication)e.getValue();
	    	sLocationId= oChuteDedication.getLocation_Id();
	    	
	    	for(int j=0; j<equipmentList.size(); j++)
			{
				oEqpDtl = (YFS_Equipment_Detail)equipmentList.get(j);
				
				if(YFCCommon.equals(oEqpDtl.getLocation_Id(),sLocationId))
				{
					equipmentList.remove(j);
					break;
				}
								
			}
	    }		
		cat.debug("Inside excludeDedicatedLanes:equipmentList.size() AFTER Excluding Dedicated Lanes" + equipmentList.size());
	}

	
	/**
	 * Records that the lane now holds this SCAC, creating the SCAC's inner map on first use. An
	 * identifier already present keeps its existing struct.
	 */
	private void updateScacEquipmentDtlMap(WMSEquipmentDtlStruct eqpDtlStruct,String sScac)
	{
		HashMap oEqpDtlMap = new HashMap();
		
		if(ScacEquipmentDtlMap.containsKey(sScac))
		{
			oEqpDtlMap = (HashMap)ScacEquipmentDtlMap.get(sScac);
			if(!oEqpDtlMap.containsKey(eqpDtlStruct.getIdentifier()))
				oEqpDtlMap.put(eqpDtlStruct.getIdentifier(),eqpDtlStruct);
		}
		else
		{
			oEqpDtlMap.put(eqpDtlStruct.getIdentifier(),eqpDtlStruct);
			ScacEquipmentDtlMap.put(sScac,oEqpDtlMap);			
		}
	}
	
	
	/**
	 * Checks only the location field of the current rule: the shipment sort location for shipment
	 * sorting, and the carrier sort location otherwise. A shipment missing from the map counts as
	 * unassigned.
	 */
	private boolean hadLaneAlreadyBeenAssigned(WMSShipmentStruct oShipmentStruct,Map shipmentMap,boolean bShipmentSorted)
	{
		YFS_Shipment oShp = null;		
		String sShipmentKey = oShipmentStruct.getShipmentKey();
		boolean bLaneAlreadyAssigned = false;
		
		if(shipmentMap.containsKey(sShipmentKey))
		{
			oShp = (YFS_Shipment)shipmentMap.get(sShipmentKey);
			if(bShipmentSorted && !YFCUtils.isVoid(oShp.getShipment_Sort_Location_Id()))
				bLaneAlreadyAssigned = true;
			
			if (!bShipmentSorted && !YFCUtils.isVoid(oShp.getCarrier_Sort_Location_Id()))
				bLaneAlreadyAssigned = true;
			
		}
		
		return bLaneAlreadyAssigned;
	}
	

	/**
	 * Builds best-match criteria for chute dedications in the priority order SCAC, ExportFlag,
	 * PackAndHold, SingleCartonShipments and optionally Empty_Lane. Each criterion lists its
	 * accepted values with the specific ones first and a blank last. A shipment flagged Y also
	 * accepts chutes marked N, while an unflagged one accepts only N or blank. Example: an
	 * international single-carton shipment not on hold gives ExportFlag Y,N,blank; PackAndHold
	 * N,blank; SingleCartonShipments Y,N,blank.
	 */
	private List prepareInputForBestMatch(String sScac,String sExportFlag,String sPackAndHold,double dNumOfCntrs,boolean bEmptyLane)
	{		
		List colCriteriaList = new ArrayList();
		
		YCPBestMatchCriteria oScacCriteria = new YCPBestMatchCriteria();
		oScacCriteria.setAttributePriority(1);
		oScacCriteria.setAttributeName("SCAC");
		if(!YFCCommon.isVoid(sScac))
		{
			oScacCriteria.appendPossibleValues(sScac);
			oScacCriteria.appendPossibleValues(" ");			
		}
		else
		{
			oScacCriteria.appendPossibleValues(" ");
		}
		colCriteriaList.add(oScacCriteria);
		
		YCPBestMatchCriteria oExportFlagCriteria = new YCPBestMatchCriteria();
		oExportFlagCriteria.setAttributePriority(2);
		oExportFlagCriteria.setAttributeName("ExportFlag");
		if(YFCCommon.equals(sExportFlag,"Y"))
		{
			oExportFlagCriteria.appendPossibleValues("Y");
			oExportFlagCriteria.appendPossibleValues("N");
			oExportFlagCriteria.appendPossibleValues(" ");
		}
		else
		{
			oExportFlagCriteria.appendPossibleValues("N");
			oExportFlagCriteria.appendPossibleValues(" ");			
		}		
		colCriteriaList.add(oExportFlagCriteria);
		
		YCPBestMatchCriteria oPackAndHoldCriteria = new YCPBestMatchCriteria();
		oPackAndHoldCriteria.setAttributePriority(3);
		oPackAndHoldCriteria.setAttributeName("PackAndHold");
		if(YFCCommon.equals(sPackAndHold,"Y"))
		{
			oPackAndHoldCriteria.appendPossibleValues("Y");
			oPackAndHoldCriteria.appendPossibleValues("N");
			oPackAndHoldCriteria.appendPossibleValues(" ");
		}
		else
		{
			oPackAndHoldCriteria.appendPossibleValues("N");
			oPackAndHoldCriteria.appendPossibleValues(" ");			
		}		
		colCriteriaList.add(oPackAndHoldCriteria);
		
		YCPBestMatchCriteria oSingleCntrShipmentsCriteria = new YCPBestMatchCriteria();
		oSingleCntrShipmentsCriteria.setAttributePriority(4);
		oSingleCntrShipmentsCriteria.setAttributeName("SingleCartonShipments");
		// Exactly one carton counts as single-carton, so 0 or 2 cartons both take the else branch.
		if(dNumOfCntrs ==1)
		{
			oSingleCntrShipmentsCriteria.appendPossibleValues("Y");
			oSingleCntrShipmentsCriteria.appendPossibleValues("N");			
			oSingleCntrShipmentsCriteria.appendPossibleValues(" ");			
		}
		else
		{
			oSingleCntrShipmentsCriteria.appendPossibleValues("N");
			oSingleCntrShipmentsCriteria.appendPossibleValues(" ");			
		}		
		colCriteriaList.add(oSingleCntrShipmentsCriteria);
		
		// Only the first, empty-lane attempt in shipment sorting adds this criterion, and it
		// accepts only chutes marked Y.
		if(bEmptyLane)
		{
			YCPBestMatchCriteria oEmptyLaneCriteria = new YCPBestMatchCriteria();
			oEmptyLaneCriteria.setAttributePriority(5);
			oEmptyLaneCriteria.setAttributeName("Empty_Lane");
			oEmptyLaneCriteria.appendPossibleValues("Y");	
			colCriteriaList.add(oEmptyLaneCriteria);
		}
			
		return colCriteriaList;
	}
	
	/**
	 * Writes every shipment in the given map to the database.
	 */
	private void updateShipmentsInScacStruct(YFSContext oEnv,Map shipmentMap)
	{		
		YFS_Shipment oShp = null;
		
		Set shipmentEntrySet = shipmentMap.entrySet();
	    Iterator j = shipmentEntrySet.iterator();  
	    
	    while(j.hasNext())
	    {
	    	Map.Entry e = (Map.Entry)j.next();
	    	oShp = (YFS_Shipment)e.getValue();
	    	YFS_ShipmentDBHome.getInstance().update(oEnv,oShp);  
	    }		
	}
	
	/**
	 * Returns each lane to its empty state and clears all SCAC-to-lane records, so a later pass
	 * starts from scratch.
	 */
	private void cleanupComputedFieldsInEquipmentDtlStruct(Set equipmentDtlSet)
	{
		WMSEquipmentDtlStruct eqpDtlStruct =null;
		Iterator i = equipmentDtlSet.iterator();
		
		while(i.hasNext())
		{				
			eqpDtlStruct = (WMSEquipmentDtlStruct)i.next();
			eqpDtlStruct.setUtilizedVolume(0);			
			eqpDtlStruct.clearShipmentStructSet();
			eqpDtlStruct.clearScacSet();
			eqpDtlStruct.resetNumOfScacInLane();
		}
		ScacEquipmentDtlMap.clear();
	}
	
	
	
	/**
	 * Writes every shipment of every SCAC struct as computed; it is used when no override user
	 * exit is configured.
	 */
	private void updateShipments(YFSContext oEnv)
	{
		YFS_Shipment oShp = null;
		Map shipmentMap = null;
		WMSScacStruct oStruct = null;
		
		for(int i=0; i < ScacStructList.size(); i++)
		{		
			oStruct = (WMSScacStruct)ScacStructList.get(i);			
			shipmentMap = oStruct.getShipmentMap();
			
			Set shipmentEntrySet = shipmentMap.entrySet();
		    Iterator j = shipmentEntrySet.iterator();  
		    
		    while(j.hasNext())
		    {
		    	Map.Entry b = (Map.Entry)j.next();
		    	oShp = (YFS_Shipment)b.getValue();
		    	YFS_ShipmentDBHome.getInstance().update(oEnv,oShp);  
		    }		    	
			
		}

	}
	
	/**
	 * Zeroes each SCAC struct's utilized volume so the volume gate in the next rule's pass starts
	 * over; total volumes are kept.
	 */
	private void cleanUpScacStructs()
	{
		WMSScacStruct oStruct = null;
		for(int i=0; i < ScacStructList.size(); i++)
		{
			oStruct = (WMSScacStruct)ScacStructList.get(i);
			oStruct.setUtilizedVolume(0);
		}	
	}
	
	/**
	 * Copies the SCAC structs into the list and sorts them by total volume, largest first. When
	 * units differ, the second struct's volume is converted into the first's unit before
	 * comparing. For example, 100 against 40 returns -1, so the 100 struct comes first. When the
	 * map is empty, the list is left as it was.
	 */
	private void populateAndSortScacStructList(YFSContext oEnv)
	{
		if(ScacStructMap.size()>0)
		{
			ScacStructList = new ArrayList(ScacStructMap.values());
			
			Collections.sort(ScacStructList,new Comparator()
			{
				public int compare(Object o1, Object o2)
				{
					// The raw Comparator interface passes Objects, so this forwards to the typed
					// overload below.
					return compare((WMSScacStruct) o1, (WMSScacStruct) o2);
				}

				
				public int compare(WMSScacStruct o1, WMSScacStruct o2)
				{
					double dTotalVolume1 = o1.getTotalVolume();
					String sTotalVolumeUom1 = o1.getTotalVolumeUom();
					
					double dTotalVolume2 = o2.getTotalVolume();
					String sTotalVolumeUom2 = o2.getTotalVolumeUom();
					
					if(!YFCUtils.equals(sTotalVolumeUom1,sTotalVolumeUom2))
						dTotalVolume2 = uomHelper.convertUOM(sTotalVolumeUom2, sTotalVolumeUom1, dTotalVolume2, oEnv);

					
					if(dTotalVolume1>dTotalVolume2)
						return -1;
					else if (dTotalVolume1<dTotalVolume2)
					  return 1;
					else
						return 0;
				}

			});			
		}
	}
	
	/**
	 * Hands the wave, task queue, target drop status and transaction id to the wave status
	 * manager, with the wave database update enabled, and moves the status.
	 */
	private void changeWaveStatus(YFSContext oEnv, YFS_Wave oWave, String sBaseDropStatus, String sTranId, YFS_Task_Queue oTq)
	{
		cat.beginTimer("changeWaveStatus");
			
		WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
		
		WMSWaveStatusManager.WMSWaveStatus oWaveStatusObject = oWaveStatusManager.getWaveStatusObject();
		oWaveStatusObject.oWave = oWave;
		oWaveStatusObject.oTaskQueue = oTq;
		oWaveStatusObject.bDontExecuteWaveDBUpdate = false;
		oWaveStatusObject.sBaseDropStatus = sBaseDropStatus;
		oWaveStatusObject.sTransactionId = sTranId;
		
		oWaveStatusManager.moveStatus(oEnv);
	
		cat.endTimer("changeWaveStatus");
	}

	
	/**
	 * Looks up the wave's shipment group by id and node key and returns its sort strategy. Returns
	 * null when either value is void, when no group is found, or when the group has none.
	 */
	private YFS_Sort_Strategy getSortStrategyForWave(YFSContext oEnv, YFS_Wave oWave)
	{
		String sShipmentGrpId = oWave.getShipment_Group_Id();
		String sNodeKey = oWave.getNode_Key();
		cat.debug("Inside getSortStrategyForWave:ShipmentGrpId" + sShipmentGrpId);
		YFS_Sort_Strategy oSortStgy = null;
		
		
		PLTQueryBuilder builder = getPLTQBForShipmentGroupForNode(sShipmentGrpId,sNodeKey);
		
		if(!YFCCommon.isVoid(sShipmentGrpId) && !YFCCommon.isVoid(sNodeKey))
		{
			cat.debug("Inside getSortStrategyForWave:sWhereClause" + builder);
			
			YFS_Shipment_Group oShpGrp = YFS_Shipment_GroupDBHome.getInstance().
										 selectWithWhere(oEnv,builder);
			if(oShpGrp!=null)
			{
				cat.debug("Inside getSortStrategyForWave:oShpGrp.getShipment_Group_Key()" + oShpGrp.getShipment_Group_Key());
				oSortStgy = oShpGrp.getSortStrategy();
			}
		}
		cat.debug("Inside getSortStrategyForWave:oSortStgy" + oSortStgy);
		return oSortStgy;
	}
	
	/**
	 * @param sShipmentGrpId
	 * @param sNodeKey
	 */
	PLTQueryBuilder getPLTQBForShipmentGroupForNode(String sShipmentGrpId,
			String sNodeKey)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIPMENT_GROUP_ID","=",sShipmentGrpId);
		builder.appendAND();
		builder.appendString("NODE_KEY","=",sNodeKey);
		return builder;
	}
	
	/**
	 * Builds the user exit input from all loaded shipments and looks up the override exit for the
	 * enterprise of the first shipment found. When the exit exists, its output decides the saved
	 * locations; otherwise the computed shipments are saved as they are. A user exit failure is
	 * rethrown as YFCException naming the exit.
	 */
	private void invokeOverrideAssignLaneUEAndUpdate(YFSContext oEnv)
	{
		cat.beginTimer("invokeOverrideAssignLaneUEAndUpdate");
		YFCDocument oInDoc = null;
		YFCDocument oExtDoc = null;

		try {				
			
			oInDoc = prepareInputToOverrideAssignLaneUE(oEnv);
			cat.debug("WMSOverrideAssignLaneUE : Document Element" + oInDoc.getDocumentElement());
			String eCode = oInDoc.getDocumentElement().getAttribute("EnterpriseCodeForUE");
			cat.debug("WMSOverrideAssignLaneUE : Enterprise Code->"+eCode);
			WMSOverrideAssignLaneUE oUe =
				(WMSOverrideAssignLaneUE) YFSUserExitHelper.getUserExit(oEnv, eCode,
						"wms.ue.overrideAssignLane.class");
			
			if(oUe!=null)
			{
				((WMSUserExitProxy)oUe).setDefaultErrorCode("WMS00069");
				oExtDoc = YFCDocument.getDocumentFor(oUe.overrideAssignLane(oEnv.getEnvironment(),oInDoc.getDocument()));			
				updateShipmentsWithOverrideAssingLaneUEOutput(oEnv,oExtDoc);
			}
			else
			{				
				updateShipments(oEnv);
			}					
		}
		catch (YFSUserExitException e) {
			YFCException ex=new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit","wms.ue.overrideAssignLane.class");
			throw ex;
		}				
		cat.endTimer("invokeOverrideAssignLaneUEAndUpdate");
	}
	
	
	/**
	 * Serializes each shipment of each SCAC struct through the user exit template under a
	 * ShipmentList root. The enterprise code of the first non-void shipment is stored on the root
	 * so the exit can be looked up for it.
	 */
	private YFCDocument prepareInputToOverrideAssignLaneUE(YFSContext oEnv)
	{
		cat.beginTimer("prepareInputToOverrideAssignLaneUE");
		YFCElement eShipment = null;
		YFS_Shipment oShp = null;
		Map shipmentMap = null;
		WMSScacStruct oStruct = null;
		YFCDocument oInDoc = YFCDocument.createDocument("ShipmentList");
		YFCElement root = oInDoc.getDocumentElement();		
		YFCDocument userExitTemplate = getOverrideAssignLaneUETemplate(oEnv);
		YFCElement templateRootNode = userExitTemplate.getDocumentElement();
		String sEnterpriseCodeForUE = "";
	
		for(int i=0; i < ScacStructList.size(); i++)
		{		
			oStruct = (WMSScacStruct)ScacStructList.get(i);				
			shipmentMap = oStruct.getShipmentMap();	
			cat.debug("Inside prepareInputToOverrideAssignLaneUE:oStruct.getSCAC()" + oStruct.getSCAC());
			cat.debug("Inside prepareInputToOverrideAssignLaneUE:shipmentMap.size()" + shipmentMap.size());
			
				Set shipmentEntrySet = shipmentMap.entrySet();
			    Iterator j = shipmentEntrySet.iterator();  
			    
			    while(j.hasNext())
			    {
			    	Map.Entry b = (Map.Entry)j.next();
			    	oShp = (YFS_Shipment)b.getValue();

			    	if(YFCObject.isVoid(sEnterpriseCodeForUE) && !YFCObject.isVoid(oShp))
			    	{
			    		sEnterpriseCodeForUE = oShp.getEnterprise_Code();
			    	}			    	
			    	
			    	eShipment = oShp.getXML(oInDoc, templateRootNode, templateRootNode.getNodeName());			    	
			    	root.appendChild(eShipment);
			    }		    	
				
		}
		root.setAttribute("EnterpriseCodeForUE",sEnterpriseCodeForUE);
		cat.endTimer("prepareInputToOverrideAssignLaneUE");
		return oInDoc;
	}
	

	/**
	 * Fails with YFS10430 naming the exit when no template is registered for it, since the exit
	 * input cannot be built without one.
	 */
	private YFCDocument getOverrideAssignLaneUETemplate(YFSContext oEnv)
	{
		YFCDocument sInTemplateXML;
		sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv,"wms.ue.overrideAssignLane.class");
		if ( sInTemplateXML == null ) {
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName","wms.ue.overrideAssignLane.class");
			throw ex;
		}
		return sInTemplateXML;
	}
	
	/**
	 * For each Shipment element in the exit output, reloads the shipment and overwrites both sort
	 * locations with the element's attributes before saving it. Elements that resolve to no
	 * shipment are skipped, and a null output saves nothing.
	 */
	private void updateShipmentsWithOverrideAssingLaneUEOutput(YFSContext oEnv, YFCDocument oExtDoc)
	{	
		cat.beginTimer("updateShipmentsWithOverrideAssingLaneUEOutput");
		YFS_Shipment oShipment = null;
		YFCNodeList shipmentList = null;
		YFCElement root = null;
		YFCElement eShipment = null;		
		
		if(oExtDoc!=null)
		{
			root = oExtDoc.getDocumentElement();			
			shipmentList = root.getElementsByTagName("Shipment");
			if(shipmentList!=null)
			{
				for(int i=0; i<shipmentList.getLength(); i++)
				{
					eShipment = (YFCElement)shipmentList.item(i);
					
					oShipment = readShipment(oEnv,eShipment);					
					if(oShipment !=null)
					{
						oShipment.setCarrier_Sort_Location_Id(eShipment.getAttribute("CarrierSortLocationId"));
						oShipment.setShipment_Sort_Location_Id(eShipment.getAttribute("ShipmentSortLocationId"));
						YFS_ShipmentDBHome.getInstance().update(oEnv,oShipment);
					}
				}
			}		
		}		
		cat.endTimer("updateShipmentsWithOverrideAssingLaneUEOutput");
	}
	
	/**
	 * Resolves the shipment by ShipmentKey when present, and otherwise by ShipmentNo, ShipNode and
	 * SellerOrganizationCode.
	 */
	private YFS_Shipment readShipment(YFSContext oEnv, YFCElement eShipment)
	{		
		String sShipmentKey = "";
		String sShipmentNo = "";
		String sSellerOrgCode = "";
		String sNode = "";	
		YFS_Shipment oShp = null;
		
		sShipmentKey = eShipment.getAttribute("ShipmentKey");
		sShipmentNo = eShipment.getAttribute("ShipmentNo");
		sSellerOrgCode = eShipment.getAttribute("SellerOrganizationCode");
		sNode = eShipment.getAttribute("ShipNode");
		
		if(!YFCCommon.isVoid(sShipmentKey))		
			oShp =  YDMFactory.getInstance().getShipment(oEnv,sShipmentKey);
		else
			oShp =  YDMFactory.getInstance().getShipment(oEnv,sShipmentNo,sNode, sSellerOrgCode);
		
		return oShp;
	}
	
	/**
	 * Raises the wave's ON_SUCCESS event only when the transaction is configured to raise it.
	 */
	private void raiseEvent(YFSContext oEnv, YFS_Wave oWave, String sTranId)
	{
		YFSEventManager oEventManager = new YFSEventManager();		
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,sTranId,"ON_SUCCESS");
			if(bEventRequired)
				WMSWaveUtils.raiseEvent(oEnv,sTranId,"ON_SUCCESS",oWave);
	}
	
	
	/**
	 * Returns the node's country from its person info, or blank when it has none, and raises
	 * WMS00002 for an unknown node. The value is passed to WMSScacStruct.addShipment with each
	 * shipment.
	 */
	private String getShipNodeCountryCode(YFSContext oEnv, String sNode)
	{
		String sNodeCountryCode = "";
		
		PLTQueryBuilder builder = getPLTQBForShipNode(sNode);
		YFS_Person_Info oPInfo = null;
		
		YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(oEnv,builder);
		if(oNode!=null)
		{
			oPInfo = oNode.getShipNodePersonInfo();
			if(oPInfo!=null)
				sNodeCountryCode = oPInfo.getCountry();
		}
		else
		{
			YFCException ex= new YFCException("WMS00002");
			ex.setAttribute("ShipNode",sNode);
			throw ex;
		}
		
		return sNodeCountryCode;
	}
	
	/**
	 * This method will make a PLTQueryBuilder for ship node 
	 * for a given node
	 * @param sNode
	 * @return
	 */
	PLTQueryBuilder getPLTQBForShipNode(String sNode){
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder.appendString("SHIP_NODE","=",sNode);		
		return builder;
	}
	
	
	/**
	 * Blanks both sort locations when either rule is on, so the already-assigned check sees only
	 * this run's assignments and every shipment is placed again.
	 */
	private void resetLocationIdOnShipment(YFS_Shipment oShipment,String sSortByCarrier,String sSortByShipment)
	{
		if(YFCCommon.equals(sSortByShipment,"Y") || YFCCommon.equals(sSortByCarrier,"Y"))
		{
			oShipment.setShipment_Sort_Location_Id("");
			oShipment.setCarrier_Sort_Location_Id("");
		}
		
	}
	
	/**
	 * Joins the location id and SCAC with a bar, so L01 and ABCD give L01|ABCD and one location
	 * can hold separate dedications for each SCAC.
	 */
	private String prepareKey(YFS_Chute_Dedication o){
		return o.getLocation_Id()+'|'+o.getScac();
	}
}
