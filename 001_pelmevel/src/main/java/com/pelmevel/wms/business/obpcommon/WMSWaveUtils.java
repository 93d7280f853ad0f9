package com.pelmevel.wms.business.obpcommon;

import com.pelmevel.shared.dbclasses.YFS_Classification_Consumption_Pattern_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Consumption_Pattern_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ownership_Transfer_SummaryDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentBase;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_LockDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Detail;
import com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Header;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Detail;
import com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Header;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ownership_Transfer_Summary;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.barcode.WMSShipmentTranslator;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.common.WMSTaskInventoryStruct;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.pickplanning.WMSManageWave;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRPLA;
import com.pelmevel.wms.core.WMSTransactionCacheImpl;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Static helpers for finding, validating, cancelling and unwaving waves and their shipments, tasks
 * and containers, and for building the related queries.
 */
public class WMSWaveUtils {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSWaveUtils.class);
    /**
     * "0" sorts before "1" in the TreeMap of getEligibleWaves, so waves whose tasks have a target
     * location come first.
     */
    private static String WithLocation = "0";
    private static String WithoutLocation = "1";


    /**
     * Method to get list of waves in pipeline drop status, for a given
     * shipment.
     *
     * @param oEnv                  JDBC Connection Object
     * @param sNode                 Node for which pipelines are to be evaluated
     * @param sTransactionId        Transaction stage
     * @param sProcessType
     * @param shipmentGroupIdSet
     * @return List of YFS_Wave objects
     * @throws YFCException
     */
    public static List getWavesForTransaction(YFSContext oEnv, String sNode, String sTransactionId, String sProcessType, Set shipmentGroupIdSet) {

        List colPipeline = getPipelineList(oEnv, sProcessType);
        cat.debug("Pipelines for process type:" + sProcessType + ":Size:" + colPipeline.size());
        List colPipelineKey = getPipelineKeys(colPipeline);
        List colPipelineStatusStruct = YFSWorkFlowManager.getPickupStatus(oEnv, colPipelineKey, sTransactionId);
        List outputWaveList = getValidWaveCollection(oEnv, sNode, colPipelineStatusStruct);
        return outputWaveList;
    }

    /**
     * Method to get list of pipelines for a process type
     *
     * @param oEnv         JDBC Connection Object
     * @param sProcessType Process Type
     * @return List of YFS_Pipeline objects
     * @throws YFCException
     */
    private static List getPipelineList(YFSContext oEnv, String sProcessType) {
        cat.beginTimer("getPipelineList");
        PLTQueryBuilder builder = getPLTQBForPipeline(sProcessType);
        cat.endTimer("getPipelineList");
        return YFS_PipelineDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
    }

    /**
     * A blank process type selects every active pipeline.
     */
    static PLTQueryBuilder getPLTQBForPipeline(String sProcessType) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("ACTIVE_FLAG", "=", "Y");
        if (!YFCCommon.isVoid(sProcessType)) {
            builder.appendAND();
            builder.appendString("PROCESS_TYPE_KEY", "=", sProcessType);
        }
        return builder;
    }

    /**
     * Method to get list of pipeline keys for a list of pipeline objects
     *
     * @param colPipeline List of YFS_Pipeline objects
     * @return List of pipeline keys for the list of pipeline objects passed
     * @throws YFCException
     */
    private static List getPipelineKeys(List colPipeline) {
        cat.beginTimer("getPipelineKeys");
        try {
            // The HashSet drops duplicate keys; the order of the returned list is not defined.
            HashSet colPipeLineKeySet = new HashSet();
            for (int i = 0; i < colPipeline.size(); i++) {
                YFS_Pipeline oPipeline = (YFS_Pipeline) colPipeline.get(i);
                colPipeLineKeySet.add(oPipeline.getPipeline_Key());
                cat.debug(" Pipeline key " + oPipeline.getPipeline_Key());
            }
            List colPipeLineKeys = new ArrayList();
            colPipeLineKeys.addAll(colPipeLineKeySet);

            return colPipeLineKeys;
        } finally {
            cat.endTimer("getPipelineKeys");
        }

    }

    /**
     * Method to get valid waves matching the conditions
     *
     * @param oEnv                   JDBC Connection Object
     * @param sNode                  Node key
     * @param colPipelinePickupStatus List of YFSPipelineStatusStruct objects
     * @return List of YFS_Wave objects
     * @throws YFCException
     */
    private static List getValidWaveCollection(YFSContext oEnv, String sNode, List colPipelinePickupStatus) {
        cat.beginTimer("getValidWaveCollection");
        PLTQueryBuilder builder = getPLTQBForValidWaves(sNode, colPipelinePickupStatus);
        cat.debug("WHERE to read wave:" + builder.getReadableWhereClause());
        List waveList = YFS_WaveDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        cat.endTimer("getValidWaveCollection");
        return waveList;
    }

    /**
     * Statuses are compared as strings. With no pickup pairs, only the node and status filters
     * apply, so every wave of the node below 1100.10 is returned.
     */
    static PLTQueryBuilder getPLTQBForValidWaves(String sNode, List colPipelinePickupStatus) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY", "=", sNode);
        builder.appendAND();
        builder.appendString("WAVE_STATUS", "<", "1100.10");
        builder.appendAND();
        builder.appendString("WAVE_STATUS", "<>", "9000");
        // Each pipeline contributes its own key and drop status as an ANDed pair, and the pairs
        // are ORed, so a wave matches only the drop status of its own pipeline.
        if (colPipelinePickupStatus.size() > 0) {
            builder.appendAND().appendOpenParenthesis();
            boolean bFirst = true;
            for (int j = 0; j < colPipelinePickupStatus.size(); j++) {
                YFSPipelineStatusStruct oPickup = (YFSPipelineStatusStruct) colPipelinePickupStatus.get(j);
                if (!bFirst)
                    builder.appendOR();
                else
                    bFirst = false;
                builder.appendOpenParenthesis();
                builder.appendString("PIPELINE_KEY", "=", oPickup.sPipelineKey);
                builder.appendAND();
                builder.appendString("WAVE_STATUS", "=", oPickup.sDropStatus);
                builder.appendCloseParenthesis();
            }
            builder.appendCloseParenthesis();
        }
        return builder;
    }

    /**
     * Method to get the shipment group with the given id at the given node
     *
     * @param oEnv              JDBC Connection Object
     * @param sNode             Node of the shipment group
     * @param sShipmentGroupId  Shipment group id of the shipment group which is to
     *                          be retrieved
     * @return YFS_Shipment_Group object matching the node and id
     */
    public static YFS_Shipment_Group getShipmentGroup(YFSContext oEnv, String sNode, String sShipmentGroupId) {

        PLTQueryBuilder sWhere = getPLTQBForShipmentGroup(sNode, sShipmentGroupId);
        YFS_Shipment_Group oShipmentGroup = YFS_Shipment_GroupDBHome.getInstance().selectWithWhere(oEnv, sWhere);
        return oShipmentGroup;

    }

    static PLTQueryBuilder getPLTQBForShipmentGroup(String sNode, String sShipmentGroupId) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY", "=", sNode);
        builder.appendAND();
        builder.appendString("SHIPMENT_GROUP_ID", "=", sShipmentGroupId);
        return builder;
    }

    /**
     * Method to get the shipment group with the given key
     *
     * @param oEnv                 JDBC Connection Object
     * @param sShipmentGroupKey    Key of the shipment group which is to be
     *                             retrieved
     * @return YFS_Shipment_Group object with the given key
     */
    public static YFS_Shipment_Group getShipmentGroup(YFSContext oEnv, String sShipmentGroupKey) {

        YFS_Shipment_Group oShipmentGroup = YFS_Shipment_GroupDBHome.getInstance().selectWithPK(oEnv, sShipmentGroupKey);
        return oShipmentGroup;

    }

    /**
     * Method to validate a shipment group given by a YFS_Shipment_Group object
     *
     * @param oEnv              JDBC Connection Object
     * @param oShipmentGroup    YFS_Shipment_Group object to be validated
     */
    public static void validateShipmentGroup(YFSContext oEnv, YFS_Shipment_Group oShipmentGroup) {
        if (oShipmentGroup == null) {
            throw new YFCException("WMS00127");
        }

        // Re-reads the group by key, id and node together; if no stored group matches all three,
        // WMS00128 is raised.
        YFS_Shipment_Group temp = null;
        YFCDocument tempDoc = YFCDocument.createDocument("temp");
        YFCElement ele = tempDoc.getDocumentElement();
        ele.setAttribute("ShipmentGroupKey", oShipmentGroup.getShipment_Group_Key());
        ele.setAttribute("ShipmentGroupId", oShipmentGroup.getShipment_Group_Id());
        ele.setAttribute("Node", oShipmentGroup.getNode_Key());
        temp = YFS_Shipment_GroupDBHome.getInstance().selectWithKey(oEnv, ele);

        if (temp == null) {
            YFCException ex = new YFCException("WMS00128");
            ex.setAttribute("ShipmentGroupKey", oShipmentGroup.getShipment_Group_Key());
            ex.setAttribute("ShipmentGroupId", oShipmentGroup.getShipment_Group_Id());
            ex.setAttribute("Node", oShipmentGroup.getNode_Key());
            throw ex;
        }
    }

    /**
     * Method to validate a list of YFS_Shipment_Group objects
     *
     * @param oEnv              JDBC Connection Object
     * @param waveRuleList      List of YFS_Shipment_Group objects
     */
    public static void validateShipmentGroupList(YFSContext oEnv, List waveRuleList) {
        // A null or empty list fails with the same error as a null group. Otherwise each group is
        // validated in turn, and the first failure stops the loop.
        if (waveRuleList == null || waveRuleList.size() <= 0) {
            throw new YFCException("WMS00127");
        } else {
            Iterator i = waveRuleList.iterator();
            while (i.hasNext()) {
                YFS_Shipment_Group oShipmentGroup = (YFS_Shipment_Group) i.next();
                validateShipmentGroup(oEnv, oShipmentGroup);
            }
        }

    }

    /**
     * Method to validate node
     *
     * @param oEnv              JDBC Connection Object
     * @param sNode Node to be validated
     */
    public static void validateNode(YFSContext oEnv, String sNode) {

        // A blank node fails with WMS00054 and an unknown node with WMS00042.
        if (YFCCommon.isVoid(sNode)) {
            YFCException e = new YFCException("WMS00054");
            e.setAttribute("Node", sNode);
            throw e;
        }
        YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sNode);
        if (oNode == null) {
            YFCException e = new YFCException("WMS00042");
            e.setAttribute("Node", sNode);
            throw e;
        }
    }

    /**
     * Method to raise an event if the event is active in YCM at the given
     * document and the given transaction stage.
     *
     * @param oEnv JDBC Connection Object
     * @param sTransactionId Transaction stage
     * @param sEventId Event at the transaction stage
     * @param oWave YFS_Wave object to be passed as the input document to the
     * commit event
     * @return YFC output document if the event is raised otherwise null
     * @throws YFCException
     */
    public static YFCDocument raiseEvent(YFSContext oEnv, String sTransactionId, String sEventId, YFS_Wave oWave) {
        // Returns null when the event is not required for the transaction; otherwise returns the
        // document that was raised.
        YFCDocument outDoc = null;

        YFSEventManager oEventManager = new YFSEventManager();

        cat.debug("Calling is raise event:" + sTransactionId + "|" + sEventId);
        if (oEventManager.isRaiseEventReqd(oEnv, sTransactionId, sEventId)) {
            // The wave's key data both selects the event template and goes to the event manager
            // with the document.
            Map sKeyDataBuf = oWave.getKeyDataMap();
            outDoc = getEventDoc(oEnv, sTransactionId, sEventId, oWave, sKeyDataBuf);
            YFCElement outElem = outDoc.getDocumentElement();
            YFCElement traceElem = YFCLogCategory.getTraceXML();
            // When tracing is active, the current trace XML is attached to the event document
            // before it is raised.
            if (traceElem != null) {
                if (cat.isDebugEnabled()) {
                    cat.debug("xml Trace: " + traceElem.toString());
                }
                outElem.importNode(traceElem);
            } else {
                cat.debug("No Xml Trace Element");
            }

            cat.debug("calling raise event");
            oEventManager.raiseEvent(oEnv, sKeyDataBuf, outDoc, sTransactionId, sEventId, oWave.getNode_Key());
        } else {
            cat.debug("Raise event not required");
        }
        return outDoc;
    }

    private static YFCDocument getEventDoc(YFSContext oEnv, String sTransactionId, String sEventId, YFS_Wave oWave, Map sKeyDataBuf) {
        YFCDocument outDoc = YFCDocument.createDocument();

        YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTransactionId, sEventId, sKeyDataBuf);

        YFCElement templateRoot = null;
        if (templateDoc != null) {
            templateRoot = templateDoc.getDocumentElement();
        }
        YFCElement outDocElem = oWave.getXML(outDoc, templateRoot);
        outDoc.appendChild(outDocElem);
        return outDoc;
    }

    public static YFCDocument getWaveOutDoc(YFSContext oEnv, YFS_Wave oWave, String sAPIName) {
        return getEntityOutDoc(oEnv, oWave, sAPIName);
    }

    private static YFCDocument getEntityOutDoc(YFSContext oEnv, YFCEntity oEntity, String sAPIName) {
        YFCDocument outDoc = YFCDocument.createDocument();
        YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, null, null);
        // Entity into Document
        YFCElement templateRoot = null;
        if (template != null) {
            templateRoot = template.getDocumentElement();
        }
        YFCElement outDocElem = oEntity.getXML(outDoc, templateRoot);
        outDoc.appendChild(outDocElem);
        return outDoc;

    }

    public static String getInventoryOrganization(YFSContext oEnv, String sSelectedOrganisation) {
        return WMSLocationUtils.getInventoryOrgCode(oEnv, sSelectedOrganisation);
    }

    public static WMSInventoryStruct getInventoryStruct(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
        WMSInventoryStruct oInventoryStruct = new WMSInventoryStruct();
        oInventoryStruct.sShipNode = oShipmentLine.getShipment().getShipnode_Key();
        oInventoryStruct.sItemId = oShipmentLine.getItem_Id();
        // The inventory organization comes from the shipment's enterprise, not from the line.
        oInventoryStruct.sInventoryOrgCode = getInventoryOrganization(oEnv, oShipmentLine.getShipment().getEnterprise_Code());
        oInventoryStruct.sProductClass = oShipmentLine.getProduct_Class();
        oInventoryStruct.sUOM = oShipmentLine.getUom();
        oInventoryStruct.sSegment = oShipmentLine.getSegment();
        oInventoryStruct.sSegmentType = oShipmentLine.getSegment_Type();
        return oInventoryStruct;
    }

	public static String getItemClassificationCode(YFSContext oEnv,
			YFS_Shipment_Line oShipLine, String sPurpose, int iCodeNumber) {
		String itemClassification = "";
		WMSInventoryStruct oInventoryStruct = getInventoryStruct(oEnv,
				oShipLine);
		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(
				oEnv);
		// The purpose is built from the code number, for example 3 gives "RETRIEVAL3".
		itemClassification = oItemClassBridge.getItemClassificationCode(
				oInventoryStruct, ("RETRIEVAL" + iCodeNumber));
		return itemClassification;
	}

	public static YFS_Item getItem(YFSContext oEnv,
			WMSInventoryStruct oInventoryStruct) {

        return WMSFactory.getInstance().getNodeItemDetails(
                oEnv,
                oInventoryStruct.sShipNode,
                oInventoryStruct.sInventoryOrgCode,
                oInventoryStruct.sItemId,
                oInventoryStruct.sUOM,
                "",
				"");
	}

	public static int getNumberOfCases(YFSContext oEnv, YFS_Shipment oShipment, List shipmentLineList) {
		int numberOfCases = 0;
        double dNumCntrs = 0;
        Iterator itr = shipmentLineList.iterator();
        while(itr.hasNext()){
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
            YFS_Item oItem =  WMSFactory.getInstance().getNodeItemDetails(oEnv, oShipment.getShipnode_Key(),
                                                              oShipment.getEnterprise_Code(), oLine.getItem_Id(),
                                                              oLine.getUom(), "","");
            // A line whose item is not found, or that has no case package or no quantity,
            // contributes nothing.
            double dPackageQty = 0;
            if(oItem != null){
                dPackageQty = oItem.getLargestPackageForLPN_Type("Case");
                    cat.debug("Inside getNumberOfCases: Largest Case Qty is - " + dPackageQty);
            }

            if(dPackageQty > 0 && oLine.getQuantity() > 0){
                // Fractions are summed across lines before rounding up. Example: 10 units with a
                // case of 4 give 2.5, and 3 units with a case of 6 give 0.5; the sum of 3.0 gives
                // 3 cases.
                dNumCntrs = dNumCntrs + (oLine.getQuantity()/dPackageQty);
            }
            cat.debug("Inside getNumberOfCases: dNumCntrs is - " + dNumCntrs);
        }
        numberOfCases = new Double(Math.ceil(dNumCntrs)).intValue();

        // at least one case is always reported
        if ( 0 == numberOfCases){
            numberOfCases = 1;
        }

        cat.debug("****************** NUMBER OF CASES:"+numberOfCases);
		return numberOfCases;
	}

	public static double getVolumeForWaveCreate(YFSContext oEnv, YFS_Shipment oShipment) {

         YFCLocale oLocale = YFCLocale.getYFCLocale(oShipment.getShipNode().getLocalecode());
         String sVolumeUom = oLocale.getVolumeUOM();
         return getVolume(oEnv, oShipment.getShipmentLineListForCreateWave(), sVolumeUom);
     }


     public static double getVolume(YFSContext oEnv, List shipmentLines, String sVolumeUom) {
         double dTotalVolume = 0;
         Iterator itr = shipmentLines.iterator();
         while(itr.hasNext()){
             YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
             dTotalVolume = dTotalVolume + getVolumeForEachLine(oEnv, oLine, sVolumeUom);
         }
        return dTotalVolume;
     }

     /**
      * Unit volume times line quantity, converted from the item's volume UOM to the requested one.
      * Example: 0.5 per unit times 12 units is 6 before conversion. A zero result skips the
      * conversion and returns 0.
      */
     private static double getVolumeForEachLine(YFSContext oEnv, YFS_Shipment_Line oLine, String sReqVolumeUOM) {
         WMSInventoryStruct oInvStruct = getInventoryStruct(oEnv, oLine);
         YFS_Item oItem = WMSLocationUtils.getItem(oEnv, oInvStruct);
         double dVolume = oItem.getUnit_Volume();
         double dTotalVolume = dVolume * oLine.getQuantity();

        double dVolumeInReqUom  = 0;
        if(dTotalVolume > 0){
            dVolumeInReqUom = WMSContainerizationUtils.convertToTargetUOM(oEnv, sReqVolumeUOM, oItem.getUnit_Volume_Uom(), dTotalVolume);
        }
         return dVolumeInReqUom;
     }

     public static YFS_Wave getWaveObject(YFSContext oEnv, YFCDocument oWaveDoc) {

		YFCElement oWaveElem = oWaveDoc.getDocumentElement();
		YFS_Wave oWave = null;

        String sAction = oWaveElem.getAttribute("Action");
		// Action CREATE gives a new wave instance. Any other action, including a blank one, looks
		// up the existing wave by key, number and node and fails with WMS00129 if none is found.
		if (YFCCommon.equals(sAction, "CREATE")) {
			oWave = YFS_Wave.newInstance(oEnv);
		} else {
			oWave = WMSFactory.getInstance().getCache(oEnv).getWave(
                    oEnv,
                    oWaveElem.getAttribute("WaveKey") ,
                    oWaveElem.getAttribute("WaveNo"),
                    oWaveElem.getAttribute("Node"));
			if (oWave == null) {
				YFCException oEx = new YFCException("WMS00129");
				oEx.setAttribute("WaveKey", oWaveElem.getAttribute("WaveKey"));
				oEx.setAttribute("WaveNo", oWaveElem.getAttribute("WaveNo"));
				throw oEx;
			}
		}
		return oWave;
	}

    /**
     * If the wave is getting CANCELLED then remember the wave as the old wave #
     * of its shipments, set their wave # to blank and cancel the open pick
     * tasks of the wave.
     *
     * @param oEnv JDBC connection Object
     * @param oWave YFS_Wave object which is getting cancelled
     */
    public static void postReleaseCancelWave(YFSContext oEnv, YFS_Wave oWave) {

        // Each shipment is changed both as the wave holds it and as the YDM cache holds it, but
        // only the cached instance is written and audited. Pick tasks are cancelled after all
        // shipments are unwaved.
        cat.debug("size of cancelled wave" + oWave.getShipmentList().size());

        YFCDocument auditDoc = YFCDocument.createDocument("AuditDetail");

        YFS_Shipment oShipmentFromDB;
        Iterator i = oWave.getShipmentList().iterator();
        while (i.hasNext()) {
            oShipmentFromDB = (YFS_Shipment) i.next();
            if (oShipmentFromDB != null) {

            	oShipmentFromDB.setOldWaveNo(oWave.getWave_No());
                // A single space is the blank value used throughout this class, as in the WAVE_NO
                // > ' ' filters.
                oShipmentFromDB.setWaveNo(" ");

            	//modifying the shipment keeping in view the cached value
                YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,  oShipmentFromDB.getShipment_Key());
                oShipment.setOldWaveNo(oWave.getWave_No());
                oShipment.setWaveNo(" ");
                WMSWaveUtils.updateShipment(oEnv, oShipment);
                WMSManageWave.writeWaveAuditForShipment(oEnv, oShipment, auditDoc);
            }
        }
        cancelWavePickTasks(oEnv, oWave);
    }

    /**
     * If the wave is getting CANCELLED then all open pick tasks of the wave
     * should be cancelled. If any in-progress task is found throw exception
     *
     * @param oEnv JDBC Connection Object
     * @param oWave Wave Object which getting cancelled
     */
    public static void cancelWavePickTasks(YFSContext oEnv, YFS_Wave oWave) {

        // Cancels every open pick task of the wave. An in-progress task (1300) stops the method
        // with WMS00132, but tasks handled earlier in the list are already cancelled by then.
        // Other statuses that cannot be cancelled are left without an error.
        PLTQueryBuilder builder = getPLTQBForOpenWavePickTasks (oEnv, oWave);
        builder.appendWhereByDefault();
        List oTaskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv,
                builder, Integer.MAX_VALUE);
        List tasksNotCancelledList = cancelTasks(oEnv, oTaskList);
        Iterator i = tasksNotCancelledList.iterator();
        while (i.hasNext()) {
            YFS_Task oTask = (YFS_Task) i.next();
            if (YFCObject.equals(oTask.getTask_Status(),
                    "1300")) {
                YFCException ex = new YFCException("WMS00132");
                ex.setAttribute("WaveNo", oWave.getWave_No());
                ex.setAttribute("TaskId", oTask.getTask_Id());
                throw ex;
            }
        }

    }

    /**
     * This method takes a list of tasks and cancels them.
     * The tasks that are not cancelled due to their status are put in a list
     * which is returned.
     * 
     * @param oEnv
     * @param oTaskList list which contains task objects.
     * @return List containing tasks that were not cancelled successfully
     * @throws YFCException
     */
    private static List cancelTasks(YFSContext oEnv, List oTaskList)
            {
        // Locks and re-reads each task before deciding, because its status may have changed since
        // the list was read. Tasks deleted in the meantime are skipped. Statuses 1050, 1100, 1200
        // and 1400 are cancelled; any other status, including 1300, puts the task in the returned
        // list.
        List tasksNotCancelledList = new ArrayList();
        //register lock intent to take locks at a later stage
        Iterator i = oTaskList.iterator();
        while (i.hasNext()) {
            WMSExecutionLockManger.getInstance(oEnv).registerLockIntent(
                    (YFS_Task) i.next());
        }
        //go through the list and take lock on every individual record. If
        //its status allows it, the task is cancelled.
        Iterator i1 = oTaskList.iterator();
        while (i1.hasNext()) {
            YFS_Task oTask = (YFS_Task) i1.next();
            oTask = YFS_TaskDBHome.getInstance().selectWithPKForUpd(oEnv,
                    oTask.getTask_Key());
            if (oTask != null) {
                if (YFCObject.equals(oTask.getTask_Status(),
                        "1050")
                        || YFCObject.equals(oTask.getTask_Status(),
                                "1100")
                        || YFCObject.equals(oTask.getTask_Status(),
                                "1400")
                        || YFCObject.equals(oTask.getTask_Status(),
                                "1200")) {
                    oTask.setAttribute("RemoveShipmentsFromWave", "Y");
                    oTask.cancelTaskWithProxy();
                } else {
                    tasksNotCancelledList.add(oTask);
                }
            }
        }
        return tasksNotCancelledList;
    }
    /**
     * Method to return the plt query builder for getting all the open pick tasks for a Wave
     * @param oEnv
     * @param oWave
     * @return
     */
    public static PLTQueryBuilder getPLTQBForOpenWavePickTasks(YFSContext oEnv, YFS_Wave oWave) {

    	return getPLTQBForOpenPickTasks(oEnv, oWave.getNode_Key(), oWave.getWave_No(), null, null);
    }

    /**
     * Method to return the plt query builder for open pick tasks for a wave,shipment or a
     * particular shipment line
     * @param oEnv
     * @param sShipNodeKey
     * @param sWaveNo
     * @param sShipmentKey
     * @param sShipmentLineKey
     * @return
     */
    static PLTQueryBuilder getPLTQBForOpenPickTasks(YFSContext oEnv,
            String sShipNodeKey, String sWaveNo, String sShipmentKey,
            String sShipmentLineKey) {
        // A blank wave number, shipment key or line key leaves out that filter. The status list is
        // cancelTasks' set plus 1300, so in-progress tasks are found and reported rather than
        // silently left.
        PLTQueryBuilder builder = new PLTQueryBuilder(false);
        builder.appendString("ORGANIZATION_CODE", "=", sShipNodeKey);
        if (!YFCObject.isVoid(sWaveNo)) {
            builder.appendAND();
            builder.appendString("WAVE_NO", "=", sWaveNo);
        }
        if (!YFCObject.isVoid(sShipmentKey)) {
            builder.appendAND();
            builder.appendString(YFS_TaskDBHome.getInstance().getColumnName(
                    "ShipmentKey"), "=", sShipmentKey);
        }
        if (!YFCObject.isVoid(sShipmentLineKey)) {
            builder.appendAND();
            builder.appendString(YFS_TaskDBHome.getInstance().getColumnName(
                    "ShipmentLineKey"), "=", sShipmentLineKey);
        }
        builder.appendAND();
        builder.append(" IS_SUMMARY_TASK = 'N'");
        builder.appendAND();
        builder.append(" TASK_STATUS IN ( '");
        builder.append("1050").append("', '");
        builder.append("1100").append("', '");
        builder.append("1400").append("', '");
        builder.append("1300").append("', '");
        builder.append("1200").append("' )");

        //append taskTypes which are for outbound activitygroup
        builder.appendAND();
        // Task types are limited to the OUTBOUND_PICKING group only for wave-level queries. With a
        // shipment or line key, every task type configured for the node qualifies.
        String sActivityGroup = null;
        if (YFCObject.isVoid(sShipmentKey)
                && YFCObject.isVoid(sShipmentLineKey))
            sActivityGroup = "OUTBOUND_PICKING";
        //Appends this query builder with the configured taskTypes as criteria.
        List<String> taskTypeListForConfig = getTaskTypes(oEnv, sShipNodeKey,
                sActivityGroup, null);
        if (taskTypeListForConfig.size() > 0)
            builder.appendStringForIN("TASK_TYPE", taskTypeListForConfig.toArray(new String[taskTypeListForConfig.size()]));
        else
            //In case there is no criteria to match, a false criteria is used to
            //return no records.
            builder.append(" (1=2) ");

        return builder;
    }

   private static List getTaskTypes(YFSContext oEnv, String sShipNodeKey, String sActivityGroup, String sActivityCode) {
        Map<String,String> criteria = new HashMap<String,String>();
        criteria.put("ORGANIZATION_CODE", sShipNodeKey);

        if (sActivityGroup != null) {
            criteria.put("ACTIVITY_GROUP_ID", sActivityGroup);
        }

        if (sActivityCode != null) {
            criteria.put("ACTIVITY_CODE", sActivityCode);
        }
        return QueryBuilderUtil.getConfigData(oEnv, "TaskType", criteria, YFS_Task_TypeDBHome.getInstance());
    }

    /**
     * Pages through a wave's shipments in ascending key order. When the last processed shipment
     * key is given, only greater keys are returned, so the next call resumes after it. The
     * subquery refers to YFS_SHIPMENT, so the builder must be run against that table. The
     * parenthesis opened in the literal IN text is closed at the end.
     */
    public static PLTQueryBuilder getShipmentWhereClauseForWave(PLTQueryBuilder builder, String sWaveNo,
            String sNode, YFCElement lastMessageElement) {

        String sShipKey = "";
        if (lastMessageElement != null) {
            sShipKey = lastMessageElement.getAttribute("ShipmentKey");
        }
        builder.appendString("SHIPNODE_KEY", "=", sNode);
		if (!YFCObject.isVoid(sShipKey)) {
            builder.appendAND().appendString("SHIPMENT_KEY", ">", sShipKey);
        }
        builder.append(" AND SHIPMENT_KEY IN ( SELECT DISTINCT SHIPMENT_KEY FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE");
        builder.append(" WHERE YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_LINE.SHIPMENT_KEY AND");
        builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", sWaveNo);
        if (!YFCObject.isVoid(sShipKey)) {
            builder.appendAND().appendString("YFS_SHIPMENT_LINE.SHIPMENT_KEY", ">", sShipKey);
        }
        builder.appendCloseParenthesis();
        return builder;
    }

    /**
     * Unwave shipment lines which are included in the cancelled wave.
     *
     * @param oEnv JDBC Connection Object
     * @param oWave Wave object which is getting cancelled
     */
    public static void postReleaseCancelWaveShipmentLinesUpd(YFSContext oEnv, YFS_Wave oWave) {

        List shipmentLines = oWave.getShipmentLineList();
        removeShipmentLinesFromWave (oEnv, shipmentLines);
    }

    /**
     Method to remove a collection of shipment lines from wave
     * clears waveno attribute of shipment line and also reduces containerized
     * qty on shipment
     * @param oEnv JDBC Connection Object
     * @param colShipmentLines
     * @throws YFCException
     */
    public static void removeShipmentLinesFromWave(YFSContext oEnv, List colShipmentLines) {
        removeShipmentLinesFromWave(oEnv, colShipmentLines, "");
    }

    /**
     * Removes waved lines from their wave. A blank sWaveNo means any wave; otherwise only lines on
     * that wave are touched. Lines with packed quantity keep both their wave and their containers.
     * Each shipment's containerized quantity is lowered once, after all its lines, by the total
     * removed.
     */
    public static void removeShipmentLinesFromWave(YFSContext oEnv, List colShipmentLines, String sWaveNo){

        YFS_Shipment_Line oShipmentLine;
        Iterator i;
        Map oShipmentRemQtyMap = new HashMap();

        i = colShipmentLines.iterator();
        while (i.hasNext()) {
            oShipmentLine = (YFS_Shipment_Line) i.next();

            if (!YFCObject.isVoid(oShipmentLine.getWave_No())
                    && (YFCObject.isVoid(sWaveNo) || YFCObject.equals(sWaveNo, oShipmentLine.getWave_No()))) {
                //adding packed qty check here to bypass adding of those shipment lines to
                // oShipmentRemQtyMap which are already packed
                if(oShipmentLine.getPackedQuantity() > 0){
                    continue;
                }

                //reading the complete wave to take care of
                // all shipment lines and not just the shipment lines in cached shipment
                WMSTransactionCacheImpl cache = new WMSTransactionCacheImpl();
                YFS_Wave oWave = cache.getWave(oEnv, null, oShipmentLine.getWave_No(), oShipmentLine.getShipment().getShipnode_Key());

                // Must run before RemovedQuantity is read below, because this call sets that
                // attribute on the line.
                cancelWaveContainerUpd(oEnv, oWave, oShipmentLine);

                String sShipmentKey = oShipmentLine.getShipment_Key();
                // Example: two lines of one shipment that remove 4 and 6 units give 10 for that
                // shipment, so a containerized quantity of 25 becomes 15.
                if(oShipmentRemQtyMap.containsKey(sShipmentKey)){
                    Double iRemovedQty = (Double) oShipmentRemQtyMap.get(sShipmentKey);
                    Double iRemQtyOfLine = (Double) oShipmentLine.getAttribute("RemovedQuantity");
                    iRemovedQty = new Double(iRemovedQty.doubleValue() + iRemQtyOfLine.doubleValue());
                    oShipmentRemQtyMap.put(sShipmentKey, iRemovedQty);
                }else{
                    Double iRemQtyOfLine = (Double) oShipmentLine.getAttribute("RemovedQuantity");
                    // A zero removal is not seeded, so a shipment that lost nothing is not
                    // updated.
                    if(iRemQtyOfLine > 0 ){
                            oShipmentRemQtyMap.put(sShipmentKey, iRemQtyOfLine);
                    }
                }
				// The wave number is cleared only when no container of the line holds placed
				// quantity and no system-created container remains on it. Otherwise the line stays
				// on the wave.
				if (unWaveShipmentLineBasedOnContainerDetails(oEnv, oShipmentLine)) {
					oShipmentLine.setWave_No(" ");
					// Transaction audit is suppressed for this single line update, and the
					// previous setting is restored afterwards.
					boolean bAuditRequired = oEnv.isTranAuditRequired();
					oEnv.setTranAuditRequired(false);
					oShipmentLine.update();
					oEnv.setTranAuditRequired(bAuditRequired);
				}
            }//end - if any wave is attached to the shipment line
        }
        Iterator i1 = oShipmentRemQtyMap.entrySet().iterator();
        while(i1.hasNext()){
            Map.Entry o = (Map.Entry) i1.next();
            String sShipmentKey = (String) o.getKey();
            double iQtyToRem = ((Double) o.getValue()).doubleValue();
            if (cat.isDebugEnabled()) {
                cat.debug("Changing Containerized quantity of Shipment: " + sShipmentKey + " : " + iQtyToRem);
            }
            // Runs after the loop, so each shipment is written once however many of its lines were
            // removed.
            if(iQtyToRem > 0){
                YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,  sShipmentKey, true, true);
                oShipment.setContainerized_Quantity(oShipment.getContainerized_Quantity() -  iQtyToRem);
                updateShipment(oEnv, oShipment);
            }
        }
    }

    /**
     * Deletes the system created containers of the shipment line and records
     * the removed quantity on the line.
     *
     * @param oEnv JDBC connection Object
     * @param oWave YFS_Wave object which is getting cancelled
     */
    public static void cancelWaveContainerUpd(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oShipmentLine) {

        // If any container of the line holds placed quantity, nothing is deleted and
        // RemovedQuantity is 0. Otherwise every system-created container of the line is deleted
        // together with all its details, and the quantities of those details are summed into
        // RemovedQuantity.
        double iRemovedQty = 0;

        // A Set, so a container reached through several of the line's details is deleted only
        // once.
        Set<YFS_Shipment_Container> oContainers = new HashSet<YFS_Shipment_Container>();
		if (canRemoveContainersAndGetContainers(oEnv, oShipmentLine, oContainers)) {
			Iterator i = oContainers.iterator();
			while (i.hasNext()) {
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i
						.next();
                    Iterator j = oContainer.getContainerDetailList().iterator();
                    while (j.hasNext()) {
                        YFS_Container_Details oContainerDetail = (YFS_Container_Details) j.next();

                        // calculating the total removed qty to be saved on shipment_line
                        iRemovedQty = iRemovedQty + oContainerDetail.getQuantity();
                        // The detail is dropped from the line's in-memory list before it is
                        // deleted, so later reads of the line in this transaction do not see it.
                        removeContainerDetailFromShipmentLine(oShipmentLine,
                                oContainerDetail);
                        oContainerDetail.delete();
                    }
                    oContainer.delete();
                    // Clears the cached container, so the canRemoveContainersAndGetContainers call
                    // that follows for the same line does not find it again.
                    YDMFactory.getCache(oEnv).clear(
                            YFS_Shipment_Container.getTableCode(),
                            oContainer.getShipment_Container_Key());
                }


            }
        // if the containerDetailList is empty put an new arraylist in that field
        if(oShipmentLine.getContainerDetailList() == null){
            oShipmentLine.setContainerDetailList(new ArrayList());
        }
        // setting attribute of the shipmentline to tell them how much extra to remove from the
        // containerized_qty of the shipment
        oShipmentLine.setAttribute("RemovedQuantity", new Double(iRemovedQty));
    }

	/**
	 * True only when removal is allowed and no system-created container is left, either because
	 * cancelWaveContainerUpd already deleted them or because there were none.
	 */
	protected static boolean unWaveShipmentLineBasedOnContainerDetails(
			YFSContext oEnv, YFS_Shipment_Line shipmentLine) {
        Set<YFS_Shipment_Container> oContainers = new HashSet<YFS_Shipment_Container>();
		if (canRemoveContainersAndGetContainers(oEnv, shipmentLine, oContainers)
				&& oContainers.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false as soon as any container of the line has placed quantity; the set may then be
	 * partly filled, and callers must ignore it. Otherwise returns true with only system-created
	 * containers collected. Other containers neither block removal nor get collected, and details
	 * whose container no longer exists are skipped.
	 */
	protected static boolean canRemoveContainersAndGetContainers(YFSContext oEnv,
			YFS_Shipment_Line shipmentLine, Set<YFS_Shipment_Container> containers) {
		Iterator i = shipmentLine.getContainerDetailList().iterator();
		while (i.hasNext()) {
			YFS_Container_Details oSLContainerDetail = (YFS_Container_Details) i
					.next();
			YFS_Shipment_Container oContainer = YDMFactory.getCache(oEnv)
					.getShipmentContainer(oEnv,
					oSLContainerDetail.getShipment_Container_Key(), "", "", "");

			if (YFCObject.isVoid(oContainer)) {
                cat.debug("Container "+ oSLContainerDetail.getShipment_Container_Key() + " doesn't exist or already deleted");
                continue;
            }

			Iterator j = oContainer.getContainerDetailList().iterator();
			while (j.hasNext()) {
				YFS_Container_Details oSCContainerDetail = (YFS_Container_Details) j
						.next();
				if (oSCContainerDetail.getQuantity_Placed() > 0) {
					return false;
				}
			}
            if (IsSystemCreatedContainer(oContainer))
            	containers.add(oContainer);
		}
		return true;
	}

	private static boolean IsSystemCreatedContainer(YFS_Shipment_Container container) {
		// A container counts as system-created only when it is flagged as suggested and also
		// carries a wave key.
		return YFCObject.equals(container.getSystem_Suggested(), "Y")
				&& !YFCObject.isVoid(container.getWave_Key());
	}

    private static void removeContainerDetailFromShipmentLine(YFS_Shipment_Line shipmentLine, YFS_Container_Details oContainerDetail) {

        Iterator j = shipmentLine.getContainerDetailList().iterator();
        while (j.hasNext()) {
            YFS_Container_Details oLineContainerDetail = (YFS_Container_Details) j.next();
                if(YFCObject.equals(oLineContainerDetail.getContainer_Details_Key(), oContainerDetail.getContainer_Details_Key())){
                    cat.debug("Container details is getting deleted...removing from shipment line too...");
                    j.remove();
                }
            }
    }


    /**
     * Validates shipment group to see if a wave can be created for the shipment group. Shipment is valid if - <br>
     *
     * if the number of shipments currently in the shipment group is greater than or equal to the minimum number of shipments required for wave <br>
     * Or <br>
     * if the total volume of the shipments of the shipment group is greater than or equal to the minimum volume required for wave.
     *
     * @param oEnv Context object
     * @param oWave Wave for which shipment list is to be checked
     * @throws YFCException
     */
     public static boolean canWaveBeAccepted(YFSContext oEnv, YFS_Wave oWave) {

         // The wave is accepted when either the shipment count or the total line volume reaches
         // the shipment group's minimum.
         boolean bRetVal = false;
         int numberOfShipments = oWave.getShipmentList().size();
         if(cat.isDebugEnabled()) {
             cat.debug("Number of shipments in wave:" + numberOfShipments + ":Number in shipment group:" +  oWave.getShipmentGroup().getMin_No_Of_Shipments());
         }
         if(oWave.getShipmentGroup().getMin_No_Of_Shipments() <= numberOfShipments){
             bRetVal = true;
         }

         // Volume is checked only when the shipment count is below the minimum and a minimum
         // volume above zero is configured. A missing volume UOM for the node's locale raises
         // YFS10336 only in that case.
         if(!bRetVal){ // If not volume check
             double dReqVolume = oWave.getShipmentGroup().getMin_Volume();
             if(YFCDoubleUtils.greaterThan(dReqVolume, 0.0)){

                 YFCLocale oLocale = YFCLocale.getYFCLocale(oWave.getShip_Node().getLocalecode());
                 if(oLocale == null || YFCObject.isVoid(oLocale.getVolumeUOM())){
                     YFCException ex = new YFCException("YFS10336");
                     ex.setAttribute("Node", oWave.getNode_Key());
                     throw ex;
                 }

                 double dActualVolume = getVolume(oEnv, oWave.getShipmentLineList(), oLocale.getVolumeUOM());
                 if((!bRetVal) && dReqVolume <= dActualVolume){
                     bRetVal = true;
                 }
             }
         }

         return bRetVal;
     }

    /*
     *
     * 	This method is the main API for selecting shipments for cancel per quantity
     * It will split the processing for shipment per quantity and shipment based
     * on the input xml. If input contains inventory then its qty based.
     *
     * @param	oEnv
     * @param	oDoc
     * @param	bShipmentGotSplit
     * @return	YFCDocument
     * @throws	YFCException
     */
	public static YFCDocument removeShipmentFromWave(YFSContext oEnv, YFCDocument oDoc,
			boolean bShipmentGotSplit) {

        // An Inventory child means quantity-based removal across several shipments; otherwise a
        // single shipment is identified by key or by its unique keys. Only the single-shipment
        // path raises the ON_SUCCESS event.
        YFCElement root = oDoc.getDocumentElement();
        if(root != null){
            List sortedShipments = new ArrayList();
            YFCDocument outDoc = YFCDocument.createDocument();
            YFCElement invElem = root.getChildElement("Inventory");
            if(invElem != null){
                double dQuantity = invElem.getDoubleAttribute("Quantity", 0);
                // A zero or negative quantity is rejected with WMS00021 before any shipment is
                // touched.
                if(dQuantity<=0){
                    YFCException ex = new YFCException("WMS00021");
                    ex.setAttributes(invElem.getAttributes());
                    throw ex;
                }
                sortedShipments = getShipmentsToRemoveForItem(oEnv, invElem, dQuantity);
                return removeShipmentsFromWave(oEnv , sortedShipments, bShipmentGotSplit, dQuantity);
            }
            else{
                YFS_Shipment oShipment = getShipment(oEnv, oDoc);
                sortedShipments.add(oShipment);
                outDoc  =  removeShipmentFromWave(oEnv, oShipment, bShipmentGotSplit);
                raiseOnSuccessEventForRemoveShipmentFromWave(oEnv, "REMOVE_SHIPMENT_FROM_WAVE", sortedShipments);
                return outDoc;
            }
        }
        else{
            throw new YFCException("YDM00036");
        }
    }

    private static void raiseOnSuccessEventForRemoveShipmentFromWave(YFSContext oEnv, String sTransactionId, List sortedShipments){

        if(sortedShipments != null && sortedShipments.size() > 0){
            YFSEventManager oEventManager = new YFSEventManager();
            if(oEventManager.isRaiseEventReqd(oEnv, sTransactionId, "ON_SUCCESS")){
                Map sKeyDataBuf = new HashMap();
                YFCDocument outDoc = getRemoveShipmentFromWaveOnSuccessDoc(oEnv, sTransactionId, sortedShipments, sKeyDataBuf);
                // One event covers all the shipments and is raised at the first shipment's node.
                YFS_Shipment oShipment = (YFS_Shipment)sortedShipments.get(0);
                oEventManager.raiseEvent(oEnv, sKeyDataBuf, outDoc, sTransactionId, "ON_SUCCESS", oShipment.getShipnode_Key());
            }
        }
    }
    /*
     *
     *	This method is responsible for creating an output document that will be used when
     * raising the On Success event.
     *
     * @param	oEnv
     * @param	transactionId
     * @param	sortedShipments
     * @param	keyDataBuf
     * @return	YFCDocument
     */
    private static YFCDocument getRemoveShipmentFromWaveOnSuccessDoc(YFSContext env, String transactionId, List sortedShipments, Map keyDataBuf){
        YFCDocument outDoc = YFCDocument.createDocument("Shipments");

        // Gets the output structure from the Transaction, Event Set up.
        YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(env, transactionId, "ON_SUCCESS", keyDataBuf);
        YFCElement shipmentTemplate = null;
        if(oTemplate != null){
            YFCElement shipmentsTemplate = oTemplate.getDocumentElement();
            // The template's Shipment child is applied to each shipment under the Shipments root.
            shipmentTemplate = shipmentsTemplate.getChildElement("Shipment");
        }

        //Creates the output structure.
        Iterator iter = sortedShipments.iterator();
        while (iter.hasNext()) {
            YFS_Shipment oShipment = (YFS_Shipment)iter.next();
            YFCElement shipmentElem = oShipment.getXML(outDoc, shipmentTemplate);
            outDoc.getDocumentElement().appendChild(shipmentElem);
        }

        return outDoc;
    }

    /*
     *
     * This method removes the given shipments from their waves, in the given
     * order, until the available item quantity is used up.
     *
     * @param	oEnv
     * @param	sortedShipments
     * @param	bShipmentGotSplit
     * @param	dItemQtyAvailable
     * @return	YFCDocument
     */
    private static YFCDocument removeShipmentsFromWave(YFSContext oEnv, List sortedShipments,
            boolean bShipmentGotSplit, double dItemQtyAvailable) {

        // Greedy: shipments are removed in the given order until the available quantity is used
        // up, and the last one may overshoot. Example: with 10 available and shipments of 4, 5 and
        // 3 units, all three are removed, ending at -2; a fourth shipment would not be touched.
        YFCDocument outDoc = YFCDocument.createDocument("ShipmentList");
        YFCElement outElem = outDoc.getDocumentElement();
        Iterator i = sortedShipments.iterator();
        while (i.hasNext() && (dItemQtyAvailable > 0) ) {
            YFS_Shipment oShipment = (YFS_Shipment) i.next();
            // Re-read, so a shipment deleted since the list was built is skipped rather than
            // processed.
            oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
                    oShipment.getShipment_Key(), true, false, false);
            if(oShipment == null){
                continue;
            }
            double dTotalQty = oShipment.getTotal_Quantity();
            // A shipment with no quantity is left on its wave and does not reduce the available
            // quantity.
            if ( dTotalQty > 0){
                dItemQtyAvailable = dItemQtyAvailable - dTotalQty;
                YFCDocument tempDoc = removeShipmentFromWave(oEnv, oShipment, bShipmentGotSplit);
                outElem.importNode(tempDoc.getDocumentElement());

            }
        }
       return outDoc;
    }

	public static YFCDocument removeShipmentFromWave(YFSContext oEnv, YFS_Shipment oShipment,
			boolean bShipmentGotSplit) {

		YFCException ex = null;
		// Allowed only when nothing is placed and the status is below 1300. The status is compared
		// as a string, so "1100.70" counts as below "1300".
		if (!(oShipment.getPlaced_Quantity() > 0) && oShipment.getStatus().compareTo("1300") < 0) {
            // The waves are collected before the lines are unwaved, because unwaving clears the
            // wave numbers used to find them.
            List oWaveList = getAllWavesforShipment(oEnv, oShipment);
            // Tasks are cancelled before any line changes, so an in-progress task aborts the
            // removal with WMS00279 first.
            cancelShipmentTasks(oEnv, oShipment);

            //this will unwave all the shipment lines for the shipment
            //unwave will update shipment for containerized quantity and shipment will not
            removeShipmentLinesFromWave(oEnv, oShipment.getShipmentLineList());

            //write the audits for all the waves for shipment being removed
            writeWaveAuditForRemoveShipmentFromWave(oEnv, oShipment, oWaveList, bShipmentGotSplit);

            //check for the current wave in the background wave to move the wave status to cancel
            moveWaveStatusToCancelled(oEnv, oWaveList);

            // The shipment itself is written last, after the empty waves it left have been
            // cancelled.
            updateShipment(oEnv, oShipment);

            YFCDocument outDoc = WMSWaveUtils.getEntityOutDoc(oEnv, oShipment, "removeShipmentFromWave");
            return outDoc;
        }
        else{
            // At status 1300 or later, the error reports the status name for the shipment's
            // process type (WMS00281). Otherwise the shipment has placed quantity and YDM00288 is
            // raised.
            if (oShipment.getStatus().compareTo("1300") >= 0) {
                YFS_Pipeline oPipeLine = YFS_PipelineDBHome.getInstance().selectWithPK(oEnv, oShipment.getPipeline_Key());
                PLTQueryBuilder builder = getPLTQBForStatus(oShipment, oPipeLine);
                YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithWhere(oEnv, builder);
                ex = new YFCException("WMS00281");
                ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
                ex.setAttribute("ShipNode", oShipment.getShipnode_Key());
                ex.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
                ex.setAttribute("Status", oStatus.getStatus_Name());
                throw ex;
            }
            else{
                ex = new YFCException("YDM00288");
                ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
                ex.setAttribute("ShipNode", oShipment.getShipnode_Key());
                ex.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
                throw ex;
            }
        }
    }

    /**
     * Status names are defined per process type, so the process type is taken from the shipment's
     * pipeline.
     */
    static PLTQueryBuilder getPLTQBForStatus(YFS_Shipment oShipment,
            YFS_Pipeline oPipeLine) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("STATUS", "=", oShipment.getStatus());
        builder.appendAND();
        builder.appendString("PROCESS_TYPE_KEY", "=", oPipeLine.getProcess_Type_Key());
        return builder;
    }

    /*
     * Writes a wave audit for the shipment against each of the given waves.
     */
    public static void writeWaveAuditForRemoveShipmentFromWave(YFSContext oEnv, YFS_Shipment oShipment, List oWaveList, boolean bShipmentGotSplit) {
        String sModificationType = "Removed From Wave";
        String sOldShipmentKey = oShipment.getShipment_Key();
        String sNewShipmentKey = null;
        // On a split, the audit links the original shipment key as the old value to the new split
        // shipment's key.
        if (bShipmentGotSplit) {
            sModificationType = "Split In Shipment";
            sOldShipmentKey = oShipment.getOriginal_Shipment_Key();
            sNewShipmentKey = oShipment.getShipment_Key();
        }
        Iterator ite = oWaveList.iterator();
        while (ite.hasNext()) {
            YFS_Wave oWave = (YFS_Wave) ite.next();
            WMSWaveAuditHandler.createWaveAudit(oEnv, oWave, YFS_ShipmentBase.getTableCode(), sModificationType, "ShipmentKey", sOldShipmentKey, sNewShipmentKey, null, null);
        }
    }

    public static void writeWaveAuditForRemoveShipmentFromWave(YFSContext oEnv, String shipmentKey, List oWaveList) {
        String sModificationType = "Removed From Wave";
        Iterator ite = oWaveList.iterator();
        while(ite.hasNext()){
            YFS_Wave oWave = (YFS_Wave)ite.next();
            WMSWaveAuditHandler.createWaveAudit(oEnv, oWave,
                            YFS_ShipmentBase.getTableCode(), sModificationType,
                            "ShipmentKey", shipmentKey, null, null, null);
        }
    }

    public static void writeWaveAuditForRemoveAllShipmentsFromWave(YFSContext oEnv, List shipmentLineList, List oWaveList) {
        List shipmentKeyList = new ArrayList();
        Iterator itr = shipmentLineList.iterator();
        while(itr.hasNext()){
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) itr.next();
            // One audit per distinct shipment per wave, however many lines that shipment has.
            if(!shipmentKeyList.contains(oShipmentLine.getShipment_Key())){
                shipmentKeyList.add(oShipmentLine.getShipment_Key());
                String sModificationType = "Removed From Wave";
                Iterator ite = oWaveList.iterator();
                while(ite.hasNext()){
                    YFS_Wave oWave = (YFS_Wave)ite.next();
                    WMSWaveAuditHandler.createWaveAudit(oEnv, oWave,
                            YFS_ShipmentBase.getTableCode(), sModificationType, "ShipmentKey",
                            oShipmentLine.getShipment_Key(), null, null, null);
                }
            }
        }
    }

    public static void updateShipment(YFSContext oEnv, YFS_Shipment oShipment) {

        // setting the next alert timestamp to low date
        if(cat.isDebugEnabled()){cat.debug("Resetting the next alert ts to low date");}
        // Every shipment written through this method gets its next alert time reset to the low
        // date.
        oShipment.setNext_Alert_Ts(new YFCDate("19000101000000"));
		oShipment.update();
	}

    private static void cancelShipmentTasks(YFSContext oEnv, YFS_Shipment oShipment) {

        PLTQueryBuilder builder = getPLTQBForOpenPickTasks(oEnv, oShipment.getShipnode_Key(),
            null, oShipment.getShipment_Key(), null);
        builder.appendWhereByDefault();
        List oTaskList = YFS_TaskDBHome.getInstance()
                .listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        List tasksNotCancelledList = cancelTasks(oEnv, oTaskList);
        Iterator i = tasksNotCancelledList.iterator();
        while (i.hasNext()) {
            YFS_Task oTask = (YFS_Task) i.next();
            if (YFCObject.equals(oTask.getTask_Status(), "1300")) {
                YFCException ex = new YFCException("WMS00279");

                ex.setAttribute("TaskId", oTask.getTask_Id());
                ex.setAttribute("BatchNo", oTask.getBatch_No());
                ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
                ex.setAttribute("ShipNode", oShipment.getShipnode_Key());
                ex.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
                throw ex;
            }
        }
    }


    /**
    *
    * @param	oEnv
    * @param	invElem
    * @param	dQuantity
    * @return	List
     * @throws YFCException
    */
    static List getShipmentsToRemoveForItem(YFSContext oEnv, YFCElement invElem, double dQuantity) {
        YFCElement sourceElem = invElem.getChildElement("Source", true);

        // ItemID, ProductClass, UnitOfMeasure and Source/@Node are all required; otherwise
        // WMS00020 is raised with the input attributes.
        if(!YFCObject.isVoid(invElem.getAttribute("ItemID"))
                && !YFCObject.isVoid(invElem.getAttribute("ProductClass"))
                && !YFCObject.isVoid(invElem.getAttribute("UnitOfMeasure"))
                && !YFCObject.isVoid(sourceElem.getAttribute("Node")))
            {
                String sNodeKey = sourceElem.getAttribute("Node");
                String sLocationId = "";
                // A pallet id wins over a case id. With either one, the location comes from the
                // LPN instead of the input LocationId.
                String sLPNNo = !YFCObject.isVoid(sourceElem.getAttribute("PalletId")) ? sourceElem.getAttribute("PalletId") : sourceElem.getAttribute("CaseId");
                if(!YFCObject.isVoid(sLPNNo)){
                    YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, sLPNNo, false, false, true);
                    sLocationId = oLPN.getLPN_Location().getLocation_Id();
                }
                else{
                    sLocationId = sourceElem.getAttribute("LocationId");
                }

                WMSShipmentTranslator oTranslator = new WMSShipmentTranslator();
                WMSShipmentTranslator.ItemContextualInfo oItemCtxInfo = oTranslator.new ItemContextualInfo();
                oItemCtxInfo.itemId = invElem.getAttribute("ItemID");
                oItemCtxInfo.productClass = invElem.getAttribute("ProductClass");
                oItemCtxInfo.uom = invElem.getAttribute("UnitOfMeasure");
                oItemCtxInfo.quantity = dQuantity;
                oItemCtxInfo.sPalletID = sourceElem.getAttribute("PalletId");
                oItemCtxInfo.sCaseID = sourceElem.getAttribute("CaseId");
                oItemCtxInfo.sContainerLocation = sLocationId;

                boolean bConsiderPalletOrCase = !YFCObject.isVoid(oItemCtxInfo.sCaseID)
                    || !YFCObject.isVoid(oItemCtxInfo.sPalletID);

                List waveList = getEligibleWavesForRemoval(oEnv, oItemCtxInfo, sNodeKey, sLocationId, bConsiderPalletOrCase);

                cat.debug("Size of Eligible Wave List:"+ waveList.size());

                PLTQueryBuilder builder = generatePLTQBForShipments(oEnv, oItemCtxInfo, sNodeKey, sLocationId,
                       true, false, waveList, dQuantity);

                PLTQueryBuilder builder2 = new PLTQueryBuilder(false);
                // Adds YFS_SHIPMENT_LINE to the FROM list so that the join conditions in builder
                // resolve.
                builder2.append(", " + YFS_Shipment_Line.getTableCode() + " "); // Added to enable JOINS.
                builder2.appendQueryBuilder(builder);
                List colShipment = YFS_ShipmentDBHome.getInstance()
                        .listWithWhereUnCommited(oEnv, builder2, (int)dQuantity);

                List shipmentsToBeRemoved = getShipmentsToRemove(colShipment, dQuantity);
                return shipmentsToBeRemoved;
            }
            else{
                YFCException ex = new YFCException("WMS00020");
                ex.setAttributes(invElem.getAttributes());
                throw ex;
            }
    }
    /*
     *
     * @param	shipmentList
     * @param	dShortageQty
     * @return	List
     */

    private static List getShipmentsToRemove(List shipmentList, double dShortageQty) {
//      This method picks shipments until their total quantity covers dShortageQty

        List listShipmentMatchingCriteria = new ArrayList();
        // Picks shipments in query order until the shortage is covered; the last one may exceed
        // it. Example: a shortage of 5 with shipments of 3 and 4 selects both.
        Iterator i = shipmentList.iterator();
        while ( i.hasNext() && dShortageQty > 0 ) {
            YFS_Shipment oShipment = (YFS_Shipment) i.next();

            double dTotalQty = oShipment.getTotal_Quantity();
            if (dTotalQty > 0){
                dShortageQty = dShortageQty - dTotalQty;
                cat.debug("Shipment selected is: " + oShipment.getShipment_No());
                listShipmentMatchingCriteria.add(oShipment);
            }
        }
        return listShipmentMatchingCriteria;
    }
    /*
     *
     * @param	oEnv
     * @param	oDoc
     * @return	YFS_Shipment
     */
    private static YFS_Shipment getShipment(YFSContext oEnv, YFCDocument oDoc) {
        YFCElement root = oDoc.getDocumentElement();
        YFS_Shipment oShipment = null;

        if(root != null){
            // The shipment key wins. Without it, ShipmentNo, ShipNode and SellerOrganizationCode
            // are all needed, or YDM00065 is raised.
            if(!YFCObject.isVoid(root.getAttribute("ShipmentKey"))){
                oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
                                            root.getAttribute("ShipmentKey"), true, false);
            }
            else if (!YFCObject.isVoid(root.getAttribute("ShipmentNo")) &&
                    !YFCObject.isVoid(root.getAttribute("ShipNode")) &&
                    !YFCObject.isVoid(root.getAttribute("SellerOrganizationCode"))) {

                YFS_Shipment oTempShipment = YDMFactory.getCache(oEnv).getShipmentWithUniqueKeys(oEnv,
                        root.getAttribute("ShipmentNo"),
                        root.getAttribute("ShipNode"),
                        root.getAttribute("SellerOrganizationCode"));

                if (!YFCObject.isVoid(oTempShipment)) {
                    oShipment = YDMFactory.getCache(oEnv).
                    getShipment(oEnv, oTempShipment.getShipment_Key(), true, false);
                }
            }
            else {
                YFCException ex = null;
                ex = new YFCException("YDM00065");
                throw ex;
            }
        }

        // A shipment that is not found fails with YDM00289 carrying the identifying input; a
        // missing root fails with YDM00036.
        if(oShipment == null){
            YFCException ex = null;
            if(root != null){
                ex = new YFCException("YDM00289");
                ex.setAttribute("ShipmentKey", root.getAttribute("ShipmentKey"));
                ex.setAttribute("ShipmentNo", root.getAttribute("ShipmentNo"));
                ex.setAttribute("ShipNode", root.getAttribute("ShipNode"));
                ex.setAttribute("SellerOrganizationCode", root.getAttribute("SellerOrganizationCode"));
            }
            else{
                ex = new YFCException("YDM00036");
            }
            throw ex;
        }
        return oShipment;
    }

    /*
     * @param	oShipment
     * @return	List of YFS_Wave objects of the shipment's lines
     */
    private static List getAllWavesforShipment(YFSContext oEnv, YFS_Shipment oShipment) {
        List oShipmentLines = oShipment.getShipmentLineList();
        List oWaveList = new ArrayList();
        Iterator i = oShipmentLines.iterator();
        while (i.hasNext()) {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
            WMSTransactionCacheImpl cache = new WMSTransactionCacheImpl();
            YFS_Wave oWave = cache.getWave(oEnv, null, oShipmentLine.getWave_No(), oShipmentLine.getShipment().getShipnode_Key());
            // Each wave is listed once, however many of the shipment's lines carry it.
            if(!YFCObject.isVoid(oWave) && !oWaveList.contains(oWave)){
                oWaveList.add(oWave);
            }
        }
        return oWaveList;
    }

    private static void moveWaveStatusToCancelled(YFSContext oEnv, List oWaveList) {

        // Cancels each wave that no shipment line refers to any more, unless its base status is
        // already 1400 or 9000. Its open pick tasks are cancelled, it moves to 9000 through
        // CANCEL_WAVE, and ON_SUCCESS is raised for the cancel-wave transaction of its document
        // type.
        Iterator i = oWaveList.iterator();
        while (i.hasNext()) {
            YFS_Wave oWave = (YFS_Wave) i.next();

            String sWaveNo = oWave.getWave_No();
            String sNode = oWave.getNode_Key();

            // Re-read by number and node so the status check sees the wave's current status.
            oWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, null, sWaveNo, sNode);
            // Only the first four characters are compared, so a sub-status such as 1400.10 counts
            // as 1400.
            String sWaveBaseStatus = oWave.getWave_Status().substring(0, 4);

            if (!(sWaveBaseStatus.compareTo("1400") == 0
                || sWaveBaseStatus.compareTo("9000") == 0)) {

                PLTQueryBuilder builder = getPLTQBForWavesAssociatedToShipmentLines(oWave, sWaveNo);
                // A fetch limit of 1 is enough because only existence matters.
                List oWaveShipmentLines = YFS_WaveDBHome.getInstance().listWithWhere(oEnv, builder, 1);

                if (oWaveShipmentLines.isEmpty()) {
                    if(cat.isDebugEnabled()){cat.debug("Calling move status with Wave: " + sWaveNo + " STS:" + "9000" + " Transaction: Remove Shipment from Wave");}
                    // Tasks are cancelled before the status move, so an in-progress task aborts
                    // with WMS00132 while the wave is still open.
                    cancelWavePickTasks(oEnv,oWave);
                    oWave.moveWaveStatus("9000", "CANCEL_WAVE");
                    String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave.getDocument_Type(), 
                    																	"OUTBOUND_PICKING", 
                    																	"CANCEL_WAVE");
                    cat.debug("<<< sTranId >>>"+sTranId);
	                raiseEvent(oEnv, sTranId, "ON_SUCCESS", oWave);
                }
            }
        }
    }

    static PLTQueryBuilder getPLTQBForWavesAssociatedToShipmentLines(
            YFS_Wave oWave, String sWaveNo) {
        // The EXISTS ties each line to a shipment at the wave's node, so a line carrying the same
        // wave number at another node does not keep this wave alive.
        PLTQueryBuilder builder = new PLTQueryBuilder(YFS_WaveDBHome.getInstance());
        builder.appendString("YFS_WAVE.WAVE_NO", "=", sWaveNo);
        builder.appendAND();
        builder.appendString("YFS_WAVE.NODE_KEY", "=", oWave.getNode_Key());
        builder.appendAND();
        builder.append(" EXISTS ( SELECT '1' FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE, YFS_SHIPMENT YFS_SHIPMENT");
        builder.append(" WHERE YFS_SHIPMENT_LINE.WAVE_NO = YFS_WAVE.WAVE_NO");
        builder.append(" AND YFS_SHIPMENT.SHIPNODE_KEY = YFS_WAVE.NODE_KEY");
        builder.append(" AND YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_LINE.SHIPMENT_KEY )");
        return builder;
    }

    /**
    * This method is to validate whether the shipment will be in the wave or not
     * basing on the item classification setting in Item Classification Purpose table
    *
    * @param	oEnv
    * @param	configuredClassificationVal 	:- Value of the classification configured in the table
    * @param	itemClassificationVal			:- Classification of the item in question
    * @param	codeNumber
    * @param	sEnterpriseCode
    * @return	boolean
     * @throws YFCException
    */
    public static boolean doesItemClassificationMatchesConfiguredClassification(YFSContext oEnv,
                   String configuredClassificationVal, String itemClassificationVal, int codeNumber, String sEnterpriseCode) {

        cat.debug("configuredClassificationVal: " + configuredClassificationVal);
        cat.debug("itemClassificationVal: " + itemClassificationVal);
        cat.debug("codeNumber: " + codeNumber);
        cat.debug("sEnterpriseCode: " + sEnterpriseCode);

        // A blank configured classification accepts any item. An item with no classification then
        // matches nothing.
        if(YFCObject.isVoid(configuredClassificationVal))
            return true;

        if(YFCObject.isVoid(itemClassificationVal))
            return false;

        if(YFCObject.equals(configuredClassificationVal, itemClassificationVal)){
            return true;
        }

        // Otherwise the item's ancestor classifications under the RETRIEVAL purpose with the code
        // number are checked; for example, codeNumber 2 uses "RETRIEVAL2".
        WMSItemClassificationBridge oItemBride = new WMSItemClassificationBridge(oEnv);
        Set classificationSet = new HashSet();
        classificationSet.add(itemClassificationVal);
        classificationSet.addAll(oItemBride.getParentClassifications(itemClassificationVal, "RETRIEVAL" + codeNumber,
                sEnterpriseCode));
        return classificationSet.contains(configuredClassificationVal);
    }

    /**
     * <br>This method checks whether create wave is currently running for the shipment group at the node,<br>
     * by trying to take its transaction lock without waiting.<br>
     *
     * @param oEnv
     * @return true if the lock could not be obtained
     */
    public static boolean isCreateWaveBusy(YFSContext oEnv, String sNode, String sShipmentGroupId) {
    	try{
    		cat.beginTimer("isCreateWaveBusy");
            WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
            // Example: shipment group G1 gives the lock purpose "CREATE_WAVE|G1", so create wave
            // for different groups at one node does not collide.
            String sPurpose = "CREATE_WAVE|" + sShipmentGroupId;
            YFS_Transaction_Lock lock = cache.getTransactionLockNoWait(oEnv, sNode, "", sPurpose, "", "", "");
            // A lock that could be obtained means no create wave holds it, so the group is not
            // busy.
            if (!YFCObject.isNull(lock)) {
                return false;
            }else{
                return true;
            }
    	}finally{
    		cat.endTimer("isCreateWaveBusy");
    	}
   }


    /**
     * This method takes the list of vendors supplying the requested item from YFS_Inventory_Org_Relationship table.
     * Then it finds the historic consumption from YFS_Ownership_Transfer_summary table and sorts them in the order
     * of priority.
     * @param oEnv
     * @param node
     * @param enterprise
     * @param itemId
     * @param uom
     * @param demandQty
     * @return
     * @throws YFCException
     */
    public static List getConsumableInventoryOrgsListInOrderOfPriority(YFSContext oEnv, String node, String enterprise, String itemId, String uom,
            double demandQty) {

        // Returns the enterprise first, followed by its consumable inventory orgs in ascending
        // order of total deviation. If the enterprise has no direct relationship struct, the list
        // is empty and does not even contain the enterprise.
        List finalList = new ArrayList();
        YSCInventoryOrgRelationshipStruct oStruct = (YFS_Inventory_Org_Relationship.newInstance()).getDirectInventoryOrganizationRelationShips(oEnv, enterprise);
        if (oStruct != null) {
            List consumables = oStruct.consumableOrgList;
            Map structMap = new HashMap();
            getConfiguredShareFromItemOrClassificationConsumptionDetails(oEnv, itemId, uom, enterprise, node, consumables, structMap);
            getRealPercentShareFromOwnershipTransferSummary(oEnv, itemId, uom, enterprise, consumables, structMap);
            // Must run after the two fill steps, because it reads the configured percentage and
            // the current and total quantities they set.
            setDeviationValues(structMap, demandQty);
            
            List sortedList = getSortedConsumableOrgsList(structMap);
            
            finalList.add(enterprise);
            finalList.addAll(sortedList);
            if(cat.isDebugEnabled()) cat.debug("Inside finalList.." + finalList);
            
		}
        return finalList;
    }

    private static List getSortedConsumableOrgsList(Map structMap) {

        List structList = new ArrayList(structMap.values());
		// Sorts ascending by total deviation, so the org whose share would drift least comes
		// first. Collections.sort is stable, so ties keep the HashMap value order, which is not
		// defined.
		Collections.sort(structList, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				return compare((WMSConsumableOrganizationSharePercentDeviationStruct) o1, (WMSConsumableOrganizationSharePercentDeviationStruct) o2);
			}

			public int compare(
					WMSConsumableOrganizationSharePercentDeviationStruct e1,
					WMSConsumableOrganizationSharePercentDeviationStruct e2) {

				if (e1.getDeviationFromConfiguredPercentage() < e2
						.getDeviationFromConfiguredPercentage()) {
					return -1;
				} else if (e1.getDeviationFromConfiguredPercentage() > e2
						.getDeviationFromConfiguredPercentage()) {
					return 1;
				} else {
					return 0;
				}
			}
		});

        //get sorted list of vendor org codes
        List sortedVendorList = new ArrayList();
        for (int i=0;i<structList.size();i++) {

            WMSConsumableOrganizationSharePercentDeviationStruct struct =  (WMSConsumableOrganizationSharePercentDeviationStruct) structList.get(i);
            String sOrgCode = struct.getConsumableInventoryOrganization();
            sortedVendorList.add(sOrgCode);
        }
        return sortedVendorList;
    }

    /**
     * Fills structMap with a configured share for each consumable org. An item-level consumption
     * pattern takes precedence over a classification-level one; with neither, the share is split
     * evenly. Pattern details for orgs missing from consumables are ignored, so such orgs never
     * reach the sorted output.
     */
    private static void getConfiguredShareFromItemOrClassificationConsumptionDetails(YFSContext env, String itemId, String uom, String enterprise,
            String node, List consumables, Map structMap) {

        YFS_Item_Consumption_Pattern_Header itemHdr = getItemConsumptionHeader(env, enterprise, itemId, uom, node);
        if (!YFCObject.isNull(itemHdr)) {
            List itemDtls = itemHdr.getItem_Consumption_Pattern_DetailList();
            for (int i=0;i<itemDtls.size();i++) {
                YFS_Item_Consumption_Pattern_Detail obj = (YFS_Item_Consumption_Pattern_Detail) itemDtls.get(i);
                WMSConsumableOrganizationSharePercentDeviationStruct struct = new WMSConsumableOrganizationSharePercentDeviationStruct();
                if (consumables.contains(obj.getConsumable_Inventory_Org())) {
                    struct.setConsumableInventoryOrganization(obj.getConsumable_Inventory_Org());
                    struct.setConfiguredPercentage(obj.getPercentage_Share());
                    if(cat.isDebugEnabled()) cat.debug("Inside getConfiguredShareFromItemOrClassificationConsumptionDetails.." + obj.getConsumable_Inventory_Org() + ":" + obj.getPercentage_Share());
                    structMap.put(obj.getConsumable_Inventory_Org(), struct);
                }
            }
        } else {
            YFS_Classification_Consumption_Pattern_Header classHdr = getClassificationConsumptionHeader(env, enterprise, itemId, uom, node);
            if (!YFCObject.isNull(classHdr)) {
                List classDtls = classHdr.getClassification_Consumption_Pattern_DetailList();
                for (int i=0;i<classDtls.size();i++) {
                    YFS_Classification_Consumption_Pattern_Detail obj = (YFS_Classification_Consumption_Pattern_Detail) classDtls.get(i);
                    WMSConsumableOrganizationSharePercentDeviationStruct struct = new WMSConsumableOrganizationSharePercentDeviationStruct();
                    if (consumables.contains(obj.getConsumable_Inventory_Org())) {
                        struct.setConsumableInventoryOrganization(obj.getConsumable_Inventory_Org());
                        struct.setConfiguredPercentage(obj.getPercentage_Share());
                        if(cat.isDebugEnabled()) cat.debug("Inside getConfiguredShareFromItemOrClassificationConsumptionDetails.." + obj.getConsumable_Inventory_Org() + ":" + obj.getPercentage_Share());
                        structMap.put(obj.getConsumable_Inventory_Org(), struct);
                    }
                }
            } else {
                if (consumables != null && consumables.size() > 0) {
                    // The integer division happens before widening to double. With three
                    // consumable orgs, each gets 33.0, so the configured shares add up to 99
                    // rather than 100.
                    double configuredSharePercent = 100/consumables.size();
                    if(cat.isDebugEnabled()) cat.debug("Inside getConfiguredShareFromItemOrClassificationConsumptionDetails..assigning everybody" + configuredSharePercent);
                    for (int i=0;i<consumables.size();i++) {
                        String orgCode = (String) consumables.get(i);
                        WMSConsumableOrganizationSharePercentDeviationStruct struct = new WMSConsumableOrganizationSharePercentDeviationStruct();
                        struct.setConsumableInventoryOrganization(orgCode);
                        struct.setConfiguredPercentage(configuredSharePercent);
                        structMap.put(orgCode, struct);
                    }
                }
            }
        }
    }

    private static YFS_Item_Consumption_Pattern_Header getItemConsumptionHeader(YFSContext oEnv, String sEnterpriseInvOrg, String sItemId, String sUOM,
            String
            sShipNodeKey) {

        PLTQueryBuilder builder = getPLTQBForItemCnsmptnPatternHdr(sEnterpriseInvOrg, sItemId, sUOM, sShipNodeKey);
        // With EFFECTIVE_FROM_DATE DESC and a limit of 1, this picks the header with the latest
        // effective date; no date cutoff is applied.
        List hdrList = YFS_Item_Consumption_Pattern_HeaderDBHome.getInstance().listWithWhere(oEnv, builder, 1);
        YFS_Item_Consumption_Pattern_Header hdr = null;
        if (hdrList.size() > 0) {
            hdr = (YFS_Item_Consumption_Pattern_Header) hdrList.get(0);
        }
        return hdr;
    }

    static PLTQueryBuilder getPLTQBForItemCnsmptnPatternHdr(String sEnterpriseInvOrg, String sItemId, String sUOM, String sShipNodeKey){
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("INVENTORY_ORGANIZATION", "=", sEnterpriseInvOrg).appendAND();
        builder.appendString("ITEM_ID", "=", sItemId).appendAND();
        builder.appendString("UOM", "=", sUOM).appendAND();
        builder.appendString("NODE", "=", sShipNodeKey);
        builder.appendOrderBy("EFFECTIVE_FROM_DATE DESC");
        return builder;
    }

    private static YFS_Classification_Consumption_Pattern_Header getClassificationConsumptionHeader(YFSContext oEnv, String sEnterpriseInvOrg, String sItemId, String sUOM,
            String sShipNodeKey) {

        YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sEnterpriseInvOrg, sItemId, "", sUOM);
        // The 'CI' classification purpose for the item's organization names the item attribute
        // that holds the classification value used to find the pattern header.
        PLTQueryBuilder builder = getPLTQBForClassificationPurpose(oItem);
        YFS_Classification_Purpose oClassificationPurpose = YFS_Classification_PurposeDBHome.getInstance().selectWithWhere(oEnv, builder);
        if(!YFCObject.isNull(oClassificationPurpose)) {

			String sClassificationVal = ((String) oItem
					.getAttrForXMLName(oClassificationPurpose
							.getAttribute_Name()));
			PLTQueryBuilder queryBuilder = getPLTQBForClassificationConsptnPattrnHdr(sEnterpriseInvOrg, sShipNodeKey, sClassificationVal);

			List hdrList = YFS_Classification_Consumption_Pattern_HeaderDBHome
            .getInstance().listWithWhere(oEnv, queryBuilder, 1);
					YFS_Classification_Consumption_Pattern_Header hdr = null;
					if (hdrList.size() > 0) {
						hdr = (YFS_Classification_Consumption_Pattern_Header) hdrList
										.get(0);
					}
					return hdr;
				}
				return null;
			}

	static PLTQueryBuilder getPLTQBForClassificationConsptnPattrnHdr(String sEnterpriseInvOrg, String sShipNodeKey,
            String sClassificationVal) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("INVENTORY_ORGANIZATION", "=", sEnterpriseInvOrg).appendAND();
        builder.appendString("ITEM_CLASSIFICATION", "=", sClassificationVal).appendAND();
        builder.appendString("NODE", "=", sShipNodeKey);
        builder.appendOrderBy("EFFECTIVE_FROM_DATE DESC");
        return builder;
    }

    static PLTQueryBuilder getPLTQBForClassificationPurpose(
            YFS_Item oItem) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.append(" WHERE CLASSIFICATION_PURPOSE_CODE = 'CI' ");
        builder.appendAND();
        builder.appendString("ORGANIZATION_CODE", "=", oItem.getOrganization_Code());
        return builder;
    }

    private static void getRealPercentShareFromOwnershipTransferSummary(YFSContext oEnv, String itemId, String uom, String enterprise, List consumables, Map structMap) {

        PLTQueryBuilder builder = getPLTQBForOwnershipTransferSummary(itemId, uom,
                enterprise, consumables);
        List aList = YFS_Ownership_Transfer_SummaryDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        Map vendorQtyMap = new HashMap();

        double totalQty = 0;
        if (aList.size() > 0) {

            // The first pass totals all summary rows so the second pass can compute percentages.
            // Example: rows of 30 and 70 units give totalQty 100, so the two orgs get 30% and 70%.
            for (int i=0;i<aList.size();i++) {
                YFS_Ownership_Transfer_Summary obj = (YFS_Ownership_Transfer_Summary) aList.get(i);
                // If an org appears in more than one row, the map keeps the value from the last
                // row read, while totalQty adds every row.
                vendorQtyMap.put(obj.getConsumed_Inventory_Org(), new Double(obj.getNo_Of_Units()));
                totalQty = totalQty + obj.getNo_Of_Units();
            }

            for (int i=0;i<aList.size();i++) {
                YFS_Ownership_Transfer_Summary obj = (YFS_Ownership_Transfer_Summary) aList.get(i);
                double qty = ((Double)vendorQtyMap.get(obj.getConsumed_Inventory_Org())).doubleValue();
                double percent = qty*100/totalQty;
                WMSConsumableOrganizationSharePercentDeviationStruct struct = (WMSConsumableOrganizationSharePercentDeviationStruct)structMap.get(obj.getConsumed_Inventory_Org());
                // Orgs with consumption history but no configured share have no struct here and
                // are skipped.
                if (struct != null) {
                    struct.setRealPercentage(percent);
                    struct.setCurrentQty(qty);
                    struct.setTotalQty(totalQty);
                }
                if(cat.isDebugEnabled()) cat.debug("Inside getRealPercentShareFromOwnershipTransferSummary.." + obj.getConsumed_Inventory_Org()+":"+percent+":"+qty);
            }
        }

        // Orgs with no summary row still need the total, so setDeviationValues dilutes every org
        // against the same base.
        if (structMap != null && structMap.size() > 0) {
            for (Iterator itr = structMap.keySet().iterator();itr.hasNext();) {
                String key = (String) itr.next();
                WMSConsumableOrganizationSharePercentDeviationStruct struct = (WMSConsumableOrganizationSharePercentDeviationStruct)structMap.get(key);
                if(cat.isDebugEnabled()) cat.debug("Inside getRealPercentShareFromOwnershipTransferSummary..setting for " + key);
                double configuredPercent = struct.getConfiguredPercentage();
                if (configuredPercent >= 0) {
                    if(cat.isDebugEnabled()) cat.debug("Inside getRealPercentShareFromOwnershipTransferSummary..setting total " + key + ":" + configuredPercent + ":" + totalQty);
                    struct.setTotalQty(totalQty);
                }
            }
        }
    }

	static PLTQueryBuilder getPLTQBForOwnershipTransferSummary(String itemId,
			String uom, String enterprise, List<String> consumables) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("INVENTORY_ORGANIZATION", "=", enterprise);
		builder.appendAND();
		builder.appendString("ITEM_ID", "=", itemId);
		builder.appendAND();
		builder.appendString("UOM", "=", uom);
		if (consumables != null && consumables.size() > 0) {
			builder.appendAND();
			builder.appendStringForIN("CONSUMED_INVENTORY_ORG", consumables
							.toArray(new String[0]));
		}
		builder.appendOrderBy("MODIFYTS DESC");
		return builder;
	}

    /**
     *
     * @param structMap Map of org code to WMSConsumableOrganizationSharePercentDeviationStruct objects
     * @param demandQty
     */
    private static void setDeviationValues(Map structMap, double demandQty) {

         // For each org, this scores what happens if the whole demand went to that org. The score
         // sums two kinds of distance from the configured percentage: the org's own new share, and
         // every other org's share diluted by the larger total. A lower sum means sending the
         // demand there keeps the mix closer to the configured split.
         for (Iterator itr = structMap.keySet().iterator();itr.hasNext();) {
             String orgCode = (String) itr.next();
             WMSConsumableOrganizationSharePercentDeviationStruct obj =
                     (WMSConsumableOrganizationSharePercentDeviationStruct) structMap.get(orgCode);

             double dTotalDeviation = 0;
             double dPercentConfigured = obj.getConfiguredPercentage();
             cat.debug("Inside setDeviationValues..Main :" + obj.getConsumableInventoryOrganization() +":"+dPercentConfigured);

             double dOldQty = obj.getCurrentQty();
             double dOldTotalQty = obj.getTotalQty();

             double dNewQty = dOldQty + demandQty;
             double dNewTotalQty = dOldTotalQty + demandQty;
             // Example: org A holds 30 and org B holds 70 of 100 units, both configured at 50%,
             // and the demand is 20. For A, the new share is 50/120 = 41.67, which is 8.33 off. B
             // is diluted to 70/120 = 58.33, also 8.33 off, so A's total is 16.67. For B, the new
             // share is 90/120 = 75, which is 25 off, and A falls to 25, also 25 off, so B's total
             // is 50. A ranks first.
             double dNewPercentReal = dNewQty * 100/dNewTotalQty;
             double deviationFromConfiguredPercentage = Math.abs(dNewPercentReal-dPercentConfigured);

             cat.debug("Inside setDeviationValues..Main :OldQty|TotalQty|NewQty|dNewTotalQty|NewPercentReal|deviationFromConfig");
             cat.debug("Inside setDeviationValues..Main :"+dOldQty+"|"+dOldTotalQty+"|"+dNewQty+"|"+dNewTotalQty+"|"+dNewPercentReal+"|"+deviationFromConfiguredPercentage);

             dTotalDeviation = deviationFromConfiguredPercentage;
             for (Iterator itr2 = structMap.keySet().iterator();itr2.hasNext();) {
                 String orgCode2 = (String) itr2.next();
                 if (orgCode2.equals(orgCode)) continue;
                 WMSConsumableOrganizationSharePercentDeviationStruct obj2 =
                         (WMSConsumableOrganizationSharePercentDeviationStruct) structMap.get(orgCode2);

                 // The other orgs keep their current quantity but are divided by the enlarged
                 // total, because the demand is assumed to go only to orgCode.
                 double dNewPercentRealForOthers = obj2.getCurrentQty()*100/dNewTotalQty;
                 double dPercentConfiguredForOthers = obj2.getConfiguredPercentage();
                 double deviationFromConfiguredPercentageForOthers = Math.abs(dNewPercentRealForOthers-dPercentConfiguredForOthers);

                 dTotalDeviation = dTotalDeviation + deviationFromConfiguredPercentageForOthers;

                 cat.debug("Inside setDeviationValues..Others :"+ orgCode2);
                 cat.debug("Inside setDeviationValues..Others : dNewPercentRealForOthers|deviationFromConfiguredPercentageForOthers|dTotalDeviation");
                 cat.debug("Inside setDeviationValues..Others :"+dNewPercentRealForOthers+"|"+deviationFromConfiguredPercentageForOthers+"|"+dTotalDeviation);

             }
             obj.setDeviationFromConfiguredPercentage(dTotalDeviation);
             if (cat.isDebugEnabled()) {
                 cat.debug("Inside setDeviationValues..TotalDev" + obj.getConsumableInventoryOrganization() + ":" + dTotalDeviation);
             }
         }
     }

    /*
     *
     * This method is responsible for creating a query for identifying the Shipments
     * matching the input based on Item, Wave and Location of Item.
     *
     * @param	ctx
     * @param	oItem
     * @param	sNodeKey
     * @param	sCurrentLocId
     * @param	bToRemoveShipmentFromWave
     * @param	bHuntForRequestedSerial
     * @param	eligibleWaves
     * @param	dItemQtyAvailable
     * @return	PLTQueryBuilder
     *
     */
    public static PLTQueryBuilder generatePLTQBForShipments(YFSContext ctx,
            WMSShipmentTranslator.ItemContextualInfo oItem,
            String sNodeKey,
            String sCurrentLocId,
            boolean bToRemoveShipmentFromWave,
            boolean bHuntForRequestedSerial,
            List eligibleWaves,
            double dItemQtyAvailable) {

        // Matches shipments at the node that are not fully placed, in status 1100.70 or later,
        // with a line for exactly this item on one of the eligible waves and no line for any other
        // item. The caller must add YFS_SHIPMENT_LINE to the FROM list. Removal mode keeps only
        // shipments with nothing placed. Otherwise the unplaced quantity must fit in the available
        // quantity, and shipments locked for packing by another user are excluded.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        String strLocation = oItem.sContainerLocation;
        if (YFCObject.isVoid(strLocation))
            strLocation = sCurrentLocId;

			builder.appendString("YFS_SHIPMENT.IS_PRODUCT_PLACING_COMPLETE","=", "N");
			// With a serial context and bHuntForRequestedSerial set, only single-unit shipments
			// qualify.
			if (!YFCObject.isVoid(oItem.inventoryContext)
					&& !YFCObject.isVoid(oItem.inventoryContext.serialContext)
					&& bHuntForRequestedSerial) {
				builder.appendAND();
				builder.appendDouble("YFS_SHIPMENT.TOTAL_QUANTITY", "=", 1D);
			}
			builder.appendAND();
			builder.appendString("YFS_SHIPMENT.STATUS", ">=","1100.70");
			builder.appendAND();
			builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=",sNodeKey);

			if (bToRemoveShipmentFromWave) {
				builder.appendAND();
				builder.appendDouble("YFS_SHIPMENT.PLACED_QUANTITY","<=", 0.0);
			} else {
				builder.appendAND();
				builder.appendDouble("YFS_SHIPMENT.UNPLACED_QUANTITY","<=", dItemQtyAvailable);
			}
        builder.appendAND();
        builder.append(" YFS_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT_LINE.SHIPMENT_KEY");
        builder.appendAND();
        builder.appendString("YFS_SHIPMENT_LINE.ITEM_ID", "=", oItem.itemId);
        builder.appendAND();
        builder.appendString("YFS_SHIPMENT_LINE.PRODUCT_CLASS", "=", oItem.productClass);
        builder.appendAND();
        builder.appendString("YFS_SHIPMENT_LINE.UOM", "=", oItem.uom);
        
        builder.appendAND();
        // Wave numbers are written as literals into the SQL text.
        // With no eligible wave, a false criteria is used to return no records.
        if (eligibleWaves.isEmpty())
            builder.append(" (1=2) ");
        else
            builder.append(" YFS_SHIPMENT_LINE.WAVE_NO IN (");
		for (Iterator iter = eligibleWaves.iterator(); iter.hasNext();) {
            YFS_Wave wave = (YFS_Wave) iter.next();
			builder.append("'").append(wave.getWave_No()).append("'");
			if (iter.hasNext())
			{
				builder.append(", ");
			}
			else
			{
				builder.append(")");
				break;
			}
        }

        if(!bToRemoveShipmentFromWave){
            builder.appendAND();
            appendNotExistsClauseForShipmentTransactionLock(ctx,
					builder, sNodeKey);
        }
        builder.appendAND();
        // Excludes any shipment that has a line with a different item, product class or UOM, so
        // only single-item shipments qualify.
        builder.append(" NOT EXISTS ( SELECT 'CONST' FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE ");

        PLTQueryBuilder inBuilder = new PLTQueryBuilder();
        inBuilder.append(" YFS_SHIPMENT_LINE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY");
        inBuilder.appendAND().appendOpenParenthesis();
        inBuilder.appendString("YFS_SHIPMENT_LINE.ITEM_ID", "<>", oItem.itemId);
        inBuilder.appendOR();
        inBuilder.appendString("YFS_SHIPMENT_LINE.PRODUCT_CLASS", "<>", oItem.productClass);
        inBuilder.appendOR();
        inBuilder.appendString("YFS_SHIPMENT_LINE.UOM", "<>", oItem.uom);
        inBuilder.appendCloseParenthesis();
        // The second close parenthesis ends the NOT EXISTS subquery opened in the literal text
        // above.
        inBuilder.appendCloseParenthesis();
        inBuilder.appendSpace();
        builder.appendQueryBuilder(inBuilder);


        // Removal gives up the shipments expected to ship latest first, smallest quantity first on
        // ties, with the key as a final tiebreak. Placement serves the earliest expected date
        // first, largest unplaced quantity first.
        if(bToRemoveShipmentFromWave)
            builder.appendOrderBy("YFS_SHIPMENT.EXPECTED_SHIPMENT_DATE DESC ," +
                    "YFS_SHIPMENT.TOTAL_QUANTITY ASC," +
                    "YFS_SHIPMENT.SHIPMENT_KEY DESC");

        else
            builder.appendOrderBy(" YFS_SHIPMENT.EXPECTED_SHIPMENT_DATE ASC " +
                    ",YFS_SHIPMENT.UNPLACED_QUANTITY DESC ");

        return builder;
    }

	/**
	 * Excludes a shipment that has a LOCK_SHIPMENT_FOR_PACK lock at this node created by another
	 * user; the current user's own locks do not exclude it. The lock row is tied to the outer
	 * YFS_SHIPMENT through its data key.
	 */
	public static void appendNotExistsClauseForShipmentTransactionLock(
			YFSContext ctx, PLTQueryBuilder builder,String nodeKey) {
		StringBuffer sTranLockNodeColumnName = new StringBuffer(
				YFS_Transaction_Lock.getTableCode()).append(".").append(
				YFS_Transaction_LockDBHome.getInstance().getColumnName("Node"));
		StringBuffer sTranLockPurposeColumnName = new StringBuffer(
				YFS_Transaction_Lock.getTableCode()).append(".").append(
				YFS_Transaction_LockDBHome.getInstance().getColumnName(
						"Purpose"));
		StringBuffer sTranLockDataTypeColumnName = new StringBuffer(
				YFS_Transaction_Lock.getTableCode()).append(".").append(
				YFS_Transaction_LockDBHome.getInstance().getColumnName(
						"DataType"));
		StringBuffer sTranLockCreateUserColumnName = new StringBuffer(
				YFS_Transaction_Lock.getTableCode()).append(".").append(
				YFS_Transaction_LockDBHome.getInstance().getColumnName(
						"Createuserid"));
		builder.append(" NOT EXISTS(SELECT 'CONST' FROM ");
		builder.append(YFS_Transaction_Lock.getTableCode());

		PLTQueryBuilder builder21 = new PLTQueryBuilder();
		builder21.appendString(sTranLockNodeColumnName.toString(), "=", nodeKey);
		builder21.appendAND();
		builder21.appendString(sTranLockPurposeColumnName.toString(), "=",
				"LOCK_SHIPMENT_FOR_PACK");
		builder21.appendAND();
		builder21.appendString(sTranLockDataTypeColumnName.toString(), "=",
				YFS_Shipment.getTableCode());
		builder21.appendAND();
		builder21.append(YFS_Transaction_Lock.getTableCode()).append(".");
		builder21.append(YFS_Transaction_LockDBHome.getInstance().getColumnName(
				"DataKey")).append("=");
		builder21.append(YFS_Shipment.getTableCode()).append(".");
		builder21.append(YFS_ShipmentDBHome.getInstance().getColumnName(
				"ShipmentKey"));
		builder21.appendAND();
		builder21.appendString(sTranLockCreateUserColumnName.toString(), "<>",
				ctx.getUserId());
		builder21.appendCloseParenthesis();

		builder.appendQueryBuilder(YFS_Transaction_Lock.getTableCode(),
				builder21);
	}

    /**
     * This will return the list of waves to which perspective item (from given
     * case/pallet id, if available or from given taskId otherwise or from
     * the given wave) belongs to. This will be used when "removing the shipment
     * from viewed wave" or "removing the shipment from eligible waves".
     *
     * Input -
     * 1. YDMItemTranslator.ItemContextualInfo
     * 2. sNodeKey
     * 3. sCurrentLocation
     * 4. bConsiderPalletOrCase - "true" if we have to consider "Pallet/Case id"
     * 							  ("false" otherwise)
     *
     * "perspective item" :
     * eg. user is removing the shipment for a particular item
     * 1. from a WAVE
     * 2. from the SHIPMENT
     * 3. from a LIST of eligible waves
     *
     */
    public static List getEligibleWavesForRemoval(YFSContext ctx,
            WMSShipmentTranslator.ItemContextualInfo oItem, String sNodeKey,
            String sCurrentLocation, boolean bConsiderPalletOrCase) {
        //Invoke common method
        List eligibleWaves = getEligibleWavesForRemoval(ctx, oItem, sNodeKey,
                sCurrentLocation, bConsiderPalletOrCase, false);

        if ((eligibleWaves.size() == 0) && (bConsiderPalletOrCase)
                && (!YFCObject.isVoid(oItem.itemId))) {
            //Pallet/Case id was available from the User input and no waves
            //were eligible against it. Now, instead of giving up, the user
            //would expect us to look into the waves affecting the item.

            //Pick waves considering Item and wavetaskId as criteria.
            eligibleWaves = getEligibleWavesForRemoval(ctx, oItem, sNodeKey,
                    sCurrentLocation, !bConsiderPalletOrCase, true);
        }

        //return the complete wave list
        return eligibleWaves;
    }

    /**
     * This method has been broken down into two parts as for some reasons we might
     * have to be left with no alternative and may have to consider shipments
     * existing against a dummy Pallet/Case id (in case user scanned an item without
     * actually scanning any plt/case and then below it scanned some plt or case
     * from allocated inventory panel).
     *
     * User gave case or pallet id as input and we should consider the option of it
     * happening as the dummy id (in it).
     *
     * 1: Incase Case/Pallet id (or wave no.) is given as a input, we need to consider
     * the first task (which made that case/pallet) as well along with the tasks
     * that are allotted to that Case/Pallet.
     *
     * 2: Incase Case/Pallet id is NOT given as input, but user input is of
     * type "WaveTask" then we need to consider the "Pallet Id" of that given
     * "WaveTaskId" and first task that was called against that "Pallet Id"
     *
     * @param ctx
     * @param oItem
     * @param sNodeKey
     * @param sCurrentLocation
     * @param bConsiderPalletOrCase -
     * 			true - we will consider only those waves which are tied to the
     * 				   "Dummy Pallet id"
     * 			false- we will consider only those waves which are tied to the
     * 				   given item by looking at the task details for the item
     *  				(including complete picks, LPN plts)
     * @param bConsiderFirstTask
     *      true - if user supplied item from a wavetaskId
     *      false - if user supplied item from a palletId / caseId
     * @return List of YFS_Wave instances.
     */
    private static List getEligibleWavesForRemoval(YFSContext ctx,
            WMSShipmentTranslator.ItemContextualInfo oItem, String sNodeKey,
            String sCurrentLocation, boolean bConsiderPalletOrCase,
            boolean bConsiderFirstTask) {
        try {
            cat.beginTimer("YDMShipmentTranslator.getEligibleWavesForRemoval");
            YTimestamp x = ctx.getDBDate();
            YTimestamp cutOffTime = YTimestamp.newMutableTimestamp();
            cutOffTime.setDate(x);
            // Example: with the default of 48 hours, a call at 15:00 moves back to 15:00 two days
            // earlier, and removing the time gives 00:00 of that day, so every task completed on
            // that whole day still counts.
            cutOffTime.addHours(-1 *
                    YFCConfigurator.getInstance().getIntProperty("yfs.maxhours.after.pick.to.begin.pack", 48));
//            Removes the time component -to ensure that evening picks are not
//            included unneccessarily because of time of day.
            cutOffTime.removeTimeComponent();

            // getPLTQBForWave leaves its EXISTS subquery on YFS_TASK open. The LPN conditions
            // appended next and appendToWavePLTQB's conditions all apply inside it, and
            // appendToWavePLTQB closes it.
            PLTQueryBuilder builder = getPLTQBForWave(sNodeKey);
            String strLocation = oItem.sContainerLocation;
            if (YFCObject.isVoid(strLocation))
                strLocation = sCurrentLocation;

            // A case id wins over a pallet id.
            if (bConsiderPalletOrCase && !YFCObject.isVoid(oItem.sCaseID)) {
                appendPLTQBForLPN(oItem.sCaseID,
    				"Case", builder, strLocation);
            } else if (bConsiderPalletOrCase && !YFCObject.isVoid(oItem.sPalletID)) {
				appendPLTQBForLPN(oItem.sPalletID,
					"Pallet", builder, strLocation);
            } else if (bConsiderFirstTask) {

                //If we're going to remove on the basis of a ADHOC task,
                //this would be the task which user picked needs to be fetched.
                YFS_Task oAdhocTask = getAdhocTaskForLPN(ctx, oItem, sNodeKey,
                        sCurrentLocation);
                // With no matching adhoc task, no wave is eligible.
                if(YFCObject.isVoid(oAdhocTask)) {
                    return new ArrayList();
                }

                String sItemPickedLPN       = oAdhocTask.getSource_LPN_No();
                String sItemPickedLPNType   = oAdhocTask.getSource_LPN_Type();
                if(!YFCObject.isVoid(oAdhocTask.getSource_Location_Id())) {
                    // The adhoc task's source location replaces the current location for the LPN
                    // match.
                    strLocation = oAdhocTask.getSource_Location_Id();
                }

                appendPLTQBForLPN(sItemPickedLPN,	sItemPickedLPNType, builder, strLocation);
            }

            appendToWavePLTQB(ctx, oItem, sNodeKey, bConsiderPalletOrCase, cutOffTime,
            		builder, strLocation, bConsiderFirstTask);

            return YFS_WaveDBHome.getInstance().
                    listWithWhereUnCommited(ctx, builder, Integer.MAX_VALUE);
        } finally {
            cat.endTimer("YDMShipmentTranslator.getEligibleWavesForRemoval");
        }
    }

    /**
     * Get all eligible waves for removal for this item taking into account
     * the task completes happening post shipment allocation.
     *
     * @param ctx
     * @param oItem
     * @param sNodeKey
     * @param sCurrentLocation
     * @param bConsiderPalletOrCase
     * @return a Map containing the YFSWave objects
     */
    public static Map getEligibleWaves(YFSContext ctx,
            WMSShipmentTranslator.ItemContextualInfo oItem, String sNodeKey,
            String sCurrentLocation, boolean bConsiderPalletOrCase) {
        //Invoke common method
        Map eligibleWaves = getEligibleWaves(ctx, oItem, sNodeKey,
                sCurrentLocation, bConsiderPalletOrCase, false);

        if ((eligibleWaves.size() == 0) && (bConsiderPalletOrCase)
                && (!YFCObject.isVoid(oItem.itemId))) {
            //Pallet/Case id was available from the User input and no waves
            //were eligible against it. Now, instead of giving up, the user
            //would expect us to look into the waves affecting the item.

            //Pick waves considering Item and wavetaskId as criteria.
            eligibleWaves = getEligibleWaves(ctx, oItem, sNodeKey,
                    sCurrentLocation, !bConsiderPalletOrCase, true);
        }

        //return the complete wave list
        return eligibleWaves;
    }

    /**
     * Limits to waves of the node from status 1300 up to but excluding 9000, with a blank
     * background status, whose numbers appear on the given tasks. Duplicate wave numbers only
     * repeat values in the IN list.
     */
    private static PLTQueryBuilder prepareWhereClauseForWave(List oTaskList, String sNodeKey) {

            PLTQueryBuilder sWhereClause = new PLTQueryBuilder();

            sWhereClause.appendString("NODE_KEY","=", sNodeKey);
            sWhereClause.appendAND();
            sWhereClause.appendString("WAVE_STATUS",">=", "1300");
            sWhereClause.appendAND();
            sWhereClause.appendString("WAVE_STATUS","<", "9000");
            sWhereClause.appendAND();
            sWhereClause.appendString("BG_WAVE_STATUS","=", " ");
            sWhereClause.appendAND().appendOpenParenthesis();

            int counter = 0;
            List<String> waveNoList = new ArrayList<String>();
            for (Iterator iter = oTaskList.iterator(); iter.hasNext();) {
                YFS_Task oTask = (YFS_Task) iter.next();
                waveNoList.add(oTask.getWave_No());
            }
            sWhereClause.appendStringForIN("WAVE_NO",waveNoList.toArray(new String[0]));

            sWhereClause.appendCloseParenthesis();
            return sWhereClause;
    }
    /**
     * <br>This method gets the list of all eligible  waves based on the current 
     * location of the scanned item 
     * <br><b>Note :- </b> This method does not check whether taskIds for the 
     * appropriate wave have been scanned or not 
     * <br>  
     * <br>Distinct Waves for the Eligible Tasks are evaluated 
     * @param ctx
     * @param oItem
     * @param sNodeKey
     * @param sCurrentLocation
     * @param bConsiderPalletOrCase
     * @param bConsiderFirstTask
     * @return
     */
    private static Map getEligibleWaves(YFSContext ctx,
            WMSShipmentTranslator.ItemContextualInfo oItem, String sNodeKey,
            String sCurrentLocation, boolean bConsiderPalletOrCase,
            boolean bConsiderFirstTask) {
        
        
        cat.beginTimer("YDMShipmentTranslator.getEligibleWaves");
        try {
            List oTaskList = getEligibleTasks(ctx, oItem, sNodeKey,
                    sCurrentLocation, bConsiderPalletOrCase, bConsiderFirstTask);
            boolean bLPNContextAvailable = isLPNContextAvailable(oItem);
            // Keyed by WithLocation or WithoutLocation; each value is the list of waves in query
            // order.
            Map waveMap = new TreeMap(); //Uses a tree map to sort the uniquely filtered waves. 
            if (oTaskList.size() > 0) {
                PLTQueryBuilder sWaveClauseBuilder = prepareWhereClauseForWave(oTaskList, sNodeKey);
                List oWaveList = YFS_WaveDBHome.getInstance().listWithWhereUnCommited(ctx, sWaveClauseBuilder, Integer.MAX_VALUE);
                
                /* The below method will place the waves in the sorting order needed.
                 * Basically based on two criteria. 
                 * 1. If LPN for pallet or case is available , the placement priority remains the same
                 * 2. Else pass through if descendant task has target location assigned.
                 */
                sortWavesBasedOnTargetLocation(waveMap, oWaveList, oTaskList, bLPNContextAvailable);
            }
            return waveMap;

        } finally {

            cat.endTimer("YDMShipmentTranslator.getEligibleWaves");
        }
    }
    /**
     * @param oItemContext
     * @return boolean true if LPN context is available 
     */
    private static boolean isLPNContextAvailable(
            WMSShipmentTranslator.ItemContextualInfo oItemContext) {
        return !YFCObject.isVoid(oItemContext.sCaseID)
        || !YFCObject.isVoid(oItemContext.sPalletID);
    }
    /**
     * Methods uses oTask list to fill the map, keyed on whether the wave has a target location
     * @param oWaveMap - map to be filled, sorted order wave with location context < wave without location context
     * @param oWaveList - Unsorted Wavelist 
     * @param oTaskList - Tasks on the basis of which the current location is extracted 
     */
    private static void  sortWavesBasedOnTargetLocation(Map oWaveMap, List oWaveList, List oTaskList, 
            boolean bLPNContextAvailable){
        
        Set oWaveWithTargetLoc = new HashSet();
        for (Iterator iter = oTaskList.iterator(); iter.hasNext();) {
            YFS_Task oTask = (YFS_Task) iter.next();
            // With LPN context, every wave goes under WithoutLocation, so the query order is kept.
            if(!bLPNContextAvailable && !YFCObject.isVoid(oTask.getTarget_Location_Id())){
                oWaveWithTargetLoc.add(oTask.getWave_No());
            }
        }
        
        for (Iterator i = oWaveList.iterator(); i.hasNext();) {
            YFS_Wave oWave = (YFS_Wave) i.next();
            String sKey = (oWaveWithTargetLoc.contains(oWave.getWave_No()) && !bLPNContextAvailable) ? WMSWaveUtils.WithLocation : WMSWaveUtils.WithoutLocation;
            cat.debug("Key generated for sorting map: " +sKey + " for wave : " + oWave.getWave_No());
            if(oWaveMap.containsKey(sKey)){
                List waveList = ((List) oWaveMap.get(sKey));
                waveList.add(oWave);
                oWaveMap.put(sKey, waveList);
            }else{
                List waveList = new ArrayList();
                waveList.add(oWave);
                oWaveMap.put(sKey, waveList);
            }
        }   
        cat.debug("Size of oWaveWithTargetLoc " + oWaveWithTargetLoc.size());
        cat.debug("Size of oWaveMap " + oWaveMap.size());
    }
    /**
     * 
     * @param ctx
     * @param oItem
     * @param sNodeKey
     * @param sCurrentLocation
     * @param bConsiderPalletOrCase
     * @param bConsiderFirstTask
     * @return
     */
    private static List getEligibleTasks(YFSContext ctx,
            WMSShipmentTranslator.ItemContextualInfo oItem, String sNodeKey,
            String sCurrentLocation, boolean bConsiderPalletOrCase,
            boolean bConsiderFirstTask) {
        
        try {
            cat.beginTimer("YDMShipmentTranslator.getEligibleTasks");
            YTimestamp x = ctx.getDBDate();
            YTimestamp cutOffTime = YTimestamp.newMutableTimestamp();
            cutOffTime.setDate(x);
            cutOffTime.addHours(-1 *
                    YFCConfigurator.getInstance().getIntProperty("yfs.maxhours.after.pick.to.begin.pack", 48));
//            Removes the time component -to ensure that evening picks are not
//            included unneccessarily because of time of day.
            cutOffTime.removeTimeComponent();

            PLTQueryBuilder builder = getPLTQBForTask(sNodeKey);
            String strLocation = oItem.sContainerLocation;
            if (YFCObject.isVoid(strLocation))
                strLocation = sCurrentLocation;

            if (bConsiderPalletOrCase && !YFCObject.isVoid(oItem.sCaseID)) {
                appendPLTQBForLPN(oItem.sCaseID,
    				"Case", builder, strLocation);
            } else if (bConsiderPalletOrCase && !YFCObject.isVoid(oItem.sPalletID)) {
				appendPLTQBForLPN(oItem.sPalletID,
					"Pallet", builder, strLocation);
            } else if (bConsiderFirstTask) {

                //If we're going to remove on the basis of a ADHOC task,
                //this would be the task which user picked needs to be fetched.
                YFS_Task oAdhocTask = getAdhocTaskForLPN(ctx, oItem, sNodeKey,
                        sCurrentLocation);
                if(YFCObject.isVoid(oAdhocTask)) {
                    return new ArrayList();
                }

                String sItemPickedLPN       = oAdhocTask.getSource_LPN_No();
                String sItemPickedLPNType   = oAdhocTask.getSource_LPN_Type();
                if(!YFCObject.isVoid(oAdhocTask.getSource_Location_Id())) {
                    strLocation = oAdhocTask.getSource_Location_Id();
                }

                appendPLTQBForLPN(sItemPickedLPN,	sItemPickedLPNType, builder, strLocation);
            }


            appendToWavePLTQB(ctx, oItem, sNodeKey, bConsiderPalletOrCase, cutOffTime,
            		builder, strLocation, bConsiderFirstTask);

            return YFS_TaskDBHome.getInstance().
                    listWithWhereUnCommited(ctx, builder, Integer.MAX_VALUE);
        } finally {
            cat.endTimer("YDMShipmentTranslator.getEligibleTasks");
        }
    }
    
    /**
     * Opens a parenthesis that appendToWavePLTQB closes. WAVE_NO > ' ' keeps only tasks that carry
     * a wave number.
     */
    static PLTQueryBuilder getPLTQBForTask(String sNodeKey) {
        PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
        sWhereClause.appendOpenParenthesis().appendString("YFS_TASK.ORGANIZATION_CODE","=", sNodeKey);
        sWhereClause.append(" AND YFS_TASK.WAVE_NO > ' '");
        return sWhereClause;
    }
    /**
     *
     * @param ctx
     * @param oItem
     * @param sNodeKey
     * @param sCurrentLocation
     * @return the adhoc task related to the scanned lpn ids OR scanned taskid.
     */
    private static YFS_Task getAdhocTaskForLPN(YFSContext ctx,
        WMSShipmentTranslator.ItemContextualInfo oItem, String sNodeKey,
            String sCurrentLocation) {
        // The value -1 means the level has not been read yet, so finally restores it only when it
        // was captured.
        int isolationLevel = -1;
        try {
            cat.beginTimer("YDMShipmentTranslator.getAdhocTaskForLPN");

            //Enable the task read to use uncommitted isolation flag.
            isolationLevel = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
            // Uncommitted reads let a task written by another open transaction be found.
            YFCEntityDBHome.setIsolationLevelUncommited(ctx);

            //get all the task related data
            Set taskColumnSet = new HashSet();
            // Only these three columns are read, matching what the callers use from the task.
            taskColumnSet.add("SourceLPNNo");
            taskColumnSet.add("SourceLPNType");
            taskColumnSet.add("SourceLocationId");

            PLTQueryBuilder sAdhocClause = getPLTQBForAdhocTasks(oItem, sNodeKey, sCurrentLocation);
            return YFS_TaskDBHome.getInstance().selectWithWhere(ctx, sAdhocClause, taskColumnSet);
        } finally {
            //Revert the transaction isolation level changes made.
            if (isolationLevel != -1) {
                YFCEntityDBHome.resetIsolationLevel(ctx, isolationLevel);
            }
            cat.endTimer("YDMShipmentTranslator.getAdhocTaskForLPN");
        }
    }
    /**
     *
     * @param ctx
     * @param oItem
     * @param sNodeKey
     * @param bConsiderPalletOrCase
     * @param cutOffTime
     * @param builder
     * @param strLocation
     */
    static void appendToWavePLTQB(YFSContext ctx,
            WMSShipmentTranslator.ItemContextualInfo oItem,
            String sNodeKey, boolean bConsiderPalletOrCase,
            YTimestamp cutOffTime, PLTQueryBuilder builder, String strLocation, boolean bConsiderFirstTask) {

        // Without LPN or first-task context, the task must have moved stock into this location
        // (target equal to it or blank) from a different source location.
        if(!bConsiderPalletOrCase && !bConsiderFirstTask){
        builder.appendAND().appendOpenParenthesis();
        builder.appendString("YFS_TASK.TARGET_LOCATION_ID", "=", strLocation);
        builder.appendOR();
        builder.appendString("YFS_TASK.TARGET_LOCATION_ID", "=", " ").appendCloseParenthesis();
        builder.appendAND();
        builder.appendString("YFS_TASK.SOURCE_LOCATION_ID", "<>", strLocation);
        }

        // A task matches on the item, product class and UOM together, or, for LPN-level tasks, on
        // all three being blank.
        builder.appendAND().appendOpenParenthesis();
        builder.appendOpenParenthesis().appendString("YFS_TASK.ITEM_ID", "=", oItem.itemId);
        builder.appendAND();
        builder.appendString("YFS_TASK.PRODUCT_CLASS", "=", oItem.productClass);
        builder.appendAND();
        builder.appendString("YFS_TASK.UNIT_OF_MEASURE", "=", oItem.uom).appendCloseParenthesis();

        builder.appendOR().appendOpenParenthesis().append("YFS_TASK.ITEM_ID = ' ' AND " +
            "YFS_TASK.PRODUCT_CLASS = ' ' AND " +
            "YFS_TASK.UNIT_OF_MEASURE = ' '").appendCloseParenthesis();
        builder.appendCloseParenthesis();

        builder.appendAND();
        // Only completed (2000) tasks that ended at or after the cutoff qualify, and only ItemPick
        // task types of OUTBOUND_PICKING; with none configured, 1=2 matches nothing.
        builder.appendString("YFS_TASK.TASK_STATUS", "=", "2000");
        builder.appendAND();
        builder.appendYTimestamp("YFS_TASK.END_TIME_STAMP", ">=", cutOffTime);
        builder.appendAND();

        List<String> taskTypeListForConfig = getTaskTypes(ctx, sNodeKey,
                "OUTBOUND_PICKING", "ItemPick");
        if(taskTypeListForConfig.size()>0)
            builder.appendStringForIN("YFS_TASK.TASK_TYPE", taskTypeListForConfig.toArray(new String[taskTypeListForConfig.size()]));
        else
            builder.append(" (1=2) ");
        // Closes the parenthesis or EXISTS subquery opened by getPLTQBForTask or getPLTQBForWave,
        // so it must stay the last append.
        builder.appendCloseParenthesis();
    }
    /**
     * Builds the where clause for waves of the node whose status is at least
     * 1300 and below 9000 and which have a task
     * @param sNodeKey
     * @return String buffer containing the required Where clause for a wave
     */
    private static StringBuffer getWhereClauseForWave(String sNodeKey) {
        StringBuffer sWhereClause = new StringBuffer(1024);
        sWhereClause.append(" WHERE ");
        sWhereClause.append(" NODE_KEY = '").append(sNodeKey).append("' ");
        sWhereClause.append(" AND WAVE_STATUS >= '").append("1300").append("'");
        sWhereClause.append(" AND WAVE_STATUS < '").append("9000").append("'");
        sWhereClause.append(" AND BG_WAVE_STATUS = ' '");
        sWhereClause.append(" AND EXISTS ");
        sWhereClause.append(" ( ");
        sWhereClause.append(" SELECT 'CONST' FROM YFS_TASK YFS_TASK WHERE");
        sWhereClause.append(" YFS_TASK.ORGANIZATION_CODE = YFS_WAVE.NODE_KEY");
        sWhereClause.append(" AND YFS_TASK.WAVE_NO = YFS_WAVE.WAVE_NO");
        return sWhereClause;
    }

    static PLTQueryBuilder getPLTQBForWave(String sNodeKey) {

    	PLTQueryBuilder sWhereClause = new PLTQueryBuilder();

    	sWhereClause.appendString("NODE_KEY","=", sNodeKey);
    	sWhereClause.appendAND();
    	sWhereClause.appendString("WAVE_STATUS",">=", "1300");
    	sWhereClause.appendAND();
    	sWhereClause.appendString("WAVE_STATUS","<", "9000");
    	sWhereClause.appendAND();
    	sWhereClause.appendString("BG_WAVE_STATUS","=", " ");
    	sWhereClause.appendAND().append(" EXISTS ");
    	sWhereClause.append(" ( ");
    	sWhereClause.append(" SELECT 'CONST' FROM YFS_TASK YFS_TASK WHERE");
    	sWhereClause.append(" YFS_TASK.ORGANIZATION_CODE = YFS_WAVE.NODE_KEY");
    	sWhereClause.append(" AND YFS_TASK.WAVE_NO = YFS_WAVE.WAVE_NO");
    	return sWhereClause;
    }

   	static PLTQueryBuilder getPLTQBForAdhocTasks(WMSShipmentTranslator.ItemContextualInfo oItem, String sNodeKey, String sCurrentLocation) {

        // A pallet id wins over a case id. This finds completed tasks that put the item, or a
        // whole LPN, into this pallet or case from a source LPN at the current or container
        // location, newest by MODIFYTS first.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        if(!YFCObject.isVoid(oItem.sPalletID)){
            builder.appendString("TARGET_LPN_NO", "=", oItem.sPalletID);
            builder.appendAND();
            builder.appendString("TARGET_LPN_TYPE", "=", "Pallet");
        }else if(!YFCObject.isVoid(oItem.sCaseID)){
            builder.appendString("TARGET_LPN_NO", "=", oItem.sCaseID);
            builder.appendAND();
            builder.appendString("TARGET_LPN_TYPE", "=", "Case");
        }
        builder.appendAND();
        builder.appendString("SOURCE_LPN_NO", ">", " ");
        builder.appendAND();
        builder.appendString("SOURCE_LPN_TYPE", ">", " ");
        builder.appendAND();
        builder.appendString("ORGANIZATION_CODE", "=", sNodeKey);
        builder.appendAND().appendOpenParenthesis().appendOpenParenthesis();
        builder.appendString("YFS_TASK.ITEM_ID", "=", oItem.itemId);
        builder.appendAND();
        builder.appendString("YFS_TASK.PRODUCT_CLASS", "=", oItem.productClass);
        builder.appendAND();
        builder.appendString("YFS_TASK.UNIT_OF_MEASURE", "=", oItem.uom);
        builder.appendCloseParenthesis();

        builder.appendOR().appendOpenParenthesis();
        builder.appendString("YFS_TASK.ITEM_ID", "=", " ");
        builder.appendAND();
        builder.appendString("YFS_TASK.PRODUCT_CLASS", "=", " ");
        builder.appendAND();
        builder.appendString("YFS_TASK.UNIT_OF_MEASURE", "=", " ");
        builder.appendCloseParenthesis();

        builder.appendCloseParenthesis();
        builder.appendAND();

        //The target location must be the current location or the container location.
        List<String> locations = new ArrayList<String>();
        locations.add(sCurrentLocation);
        if(!YFCObject.isVoid(oItem.sContainerLocation))
            locations.add(oItem.sContainerLocation);
        builder.appendStringForIN("TARGET_LOCATION_ID" ,locations.toArray(new String[0]));
        builder.appendAND();
        builder.appendString("TASK_STATUS", "=", "2000");
        builder.appendOrderBy("MODIFYTS DESC");
        return builder;

    }
	/**
	 * @param sLPN
	 * @param sLPNType
	 * @param sWhereClause
	 * @param strLocation
	 */
	private static void appendWhereClauseForLPN(String sLPN,
			String sLPNType, StringBuffer sWhereClause, String strLocation) {
		sWhereClause.append(" AND (( ");
        sWhereClause.append(" YFS_TASK.TARGET_LPN_NO = '").append(sLPN).append("'");
        sWhereClause.append(" AND ");
        sWhereClause.append(" YFS_TASK.TARGET_LPN_TYPE = '").append(sLPNType).append("'");
        sWhereClause.append(" AND ( YFS_TASK.TARGET_LOCATION_ID = '").append(strLocation).append("'");
        sWhereClause.append(" OR YFS_TASK.TARGET_LOCATION_ID = ' ' ) ");
        sWhereClause.append(" AND YFS_TASK.SOURCE_LOCATION_ID <> '"+strLocation+"'");
        sWhereClause.append(") OR (");
        sWhereClause.append(" YFS_TASK.SOURCE_LPN_NO = '").append(sLPN).append("'");
        sWhereClause.append(" AND ");
        sWhereClause.append(" YFS_TASK.SOURCE_LPN_TYPE = '").append(sLPNType).append("'");
        sWhereClause.append(" AND ");
        sWhereClause.append(" YFS_TASK.TARGET_LPN_NO = ' '");
        sWhereClause.append(" )) ");
	}

	/**
	 * Matches a task that either moved stock into this LPN at this location from a different
	 * location, or moved the LPN itself, having a source LPN and no target LPN.
	 */
	static void appendPLTQBForLPN(String sLPN,
			String sLPNType, PLTQueryBuilder builder, String strLocation) {
		builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendOpenParenthesis();
        builder.appendString("YFS_TASK.TARGET_LPN_NO", "=", sLPN);
        builder.appendAND();
        builder.appendString("YFS_TASK.TARGET_LPN_TYPE", "=", sLPNType);
        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString("YFS_TASK.TARGET_LOCATION_ID", "=", strLocation);
        builder.appendOR();
        builder.appendString("YFS_TASK.TARGET_LOCATION_ID", "=", " ");
        builder.appendCloseParenthesis();
        builder.appendAND();
        builder.appendString("YFS_TASK.SOURCE_LOCATION_ID", "<>", strLocation);
        builder.appendCloseParenthesis();
        builder.appendOR();
        builder.appendOpenParenthesis();
        builder.appendString("YFS_TASK.SOURCE_LPN_NO", "=", sLPN);
        builder.appendAND();
        builder.appendString("YFS_TASK.SOURCE_LPN_TYPE", "=", sLPNType);
        builder.appendAND();
        builder.appendString("YFS_TASK.TARGET_LPN_NO", "=", " ");
        builder.appendCloseParenthesis();
        builder.appendCloseParenthesis();

	}

    /**
    *
    * @param	oCtx
    * @param	oWave
    * @param	oWaveReleasePLA
    */
   public static void checkExistingInventoryForShipmentLines(YFSContext oCtx, YFS_Wave oWave, WMSWRPLA oWaveReleasePLA) {

       // Aggregated open task quantities for the wave's items are handed to the PLA one grouped
       // row at a time.
       String sQuery = getTaskShipmentLineSql(oCtx, oWave.getNode_Key(), oWave.getWave_No());
       executeQuery(oCtx, sQuery, YFS_TaskDBHome.getInstance(), oWaveReleasePLA);
   }

   /**
    * Get a SQL statement for checking existing inventory for shipment lines, for release. <br/>
    *
    * Get a list of tasks for the corresponding shipment lines. <br/>
    *
    * @param oCtx
    * @param sNodeKey
    * @param sWaveNo
    * @return
    */
   private static String getTaskShipmentLineSql(YFSContext oCtx, String sNodeKey, String sWaveNo) {
       String sTaskTable = YFS_Task.getTableCode();
       String sShipLineTable = YFS_Shipment_Line.getTableCode();
       String sTaskTypeTable = YFS_Task_Type.getTableCode();


       StringBuffer sql = new StringBuffer();

       // SELECT clause
       StringBuffer sSelect = new StringBuffer(" SELECT ");
       prepareSelectStmt(sSelect, sTaskTable);

       // FROM clause
       StringBuffer sFrom = new StringBuffer(" FROM ");
       prepareFromStmt(sFrom, sTaskTable);

       // WHERE clause
       PLTQueryBuilder sWhere = new PLTQueryBuilder();
       String sLocationTable = YFS_Location.getTableCode();
       String sOrganizationTable = YFS_Organization.getTableCode();
       prepareWhereStmtForTask(oCtx, sWhere, sTaskTable, sTaskTypeTable, sShipLineTable, sNodeKey, sWaveNo,
               sLocationTable, sOrganizationTable);

       // GROUP BY clause
       StringBuffer sGroupBy = new StringBuffer(" GROUP BY ");
       // The group-by also lists the sort sequence columns, which are not selected, so they split
       // rows and feed the ORDER BY.
       prepareGroupByStmt(sGroupBy,  sTaskTable);

       // ORDER BY clause
       StringBuffer sOrderBy = new StringBuffer(" ORDER BY ");
       prepareOrderByStmt(sOrderBy, sTaskTable);

       // The SQL is run as plain Statement text, so values must be inlined rather than bound.
       sWhere.disablePreparedStatement();
       sql.append(sSelect).append(sFrom).append(sWhere.getWhereClause()).append(sGroupBy).append(sOrderBy);

       if (cat.isDebugEnabled()) {
           cat.debug("SQL statement for Task Table: " + sql.toString());
       }

       return sql.toString();

   }

   private static void prepareSelectStmt(StringBuffer sSelect, String sTaskTable) {
       sSelect.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
       sSelect.append(sTaskTable).append(".ENTERPRISE_KEY");
       sSelect.append(", ").append(sTaskTable).append(".ITEM_ID");
       sSelect.append(", ").append(sTaskTable).append(".INVENTORY_STATUS");
       sSelect.append(", ").append(sTaskTable).append(".UNIT_OF_MEASURE ");
       sSelect.append(", ").append(sTaskTable).append(".PRODUCT_CLASS ");
       sSelect.append(", ").append(sTaskTable).append(".ORGANIZATION_CODE ");
       sSelect.append(", ").append(sTaskTable).append(".SOURCE_ZONE_ID ");
       sSelect.append(", ").append(sTaskTable).append(".TARGET_ZONE_ID ");
       sSelect.append(", ").append(sTaskTable).append(".SOURCE_LOCATION_ID ");
       sSelect.append(", ").append(sTaskTable).append(".TARGET_LOCATION_ID ");

       // specific columns corresponding to the target table
       // This includes aggregate function(s)
       sSelect.append(", SUM (").append(sTaskTable).append(".QUANTITY ) AS TOTAL_QUANTITY");
   }

   private static void prepareGroupByStmt(StringBuffer sGroupBy, String sTaskTable) {
       sGroupBy.append(sTaskTable).append(".ENTERPRISE_KEY ");
       sGroupBy.append(", ").append(sTaskTable).append(".ITEM_ID");
       sGroupBy.append(", ").append(sTaskTable).append(".INVENTORY_STATUS");
       sGroupBy.append(", ").append(sTaskTable).append(".UNIT_OF_MEASURE ");
       sGroupBy.append(", ").append(sTaskTable).append(".PRODUCT_CLASS ");
       sGroupBy.append(", ").append(sTaskTable).append(".ORGANIZATION_CODE ");
       sGroupBy.append(", ").append(sTaskTable).append(".SOURCE_ZONE_ID ");
       sGroupBy.append(", ").append(sTaskTable).append(".TARGET_ZONE_ID ");
       sGroupBy.append(", ").append(sTaskTable).append(".SOURCE_SORT_SEQUENCE ");
       sGroupBy.append(", ").append(sTaskTable).append(".SOURCE_LOCATION_ID ");
       sGroupBy.append(", ").append(sTaskTable).append(".TARGET_SORT_SEQUENCE ");
       sGroupBy.append(", ").append(sTaskTable).append(".TARGET_LOCATION_ID ");
   }

   private static void prepareFromStmt(StringBuffer sFrom, String sTaskTable) {
       sFrom.append(sTaskTable);
   }

   /**
    *
    * @param oCtx
    * @param builder
    * @param sTaskTable
    * @param sTaskTypeTable
    * @param sShipmentLineTable
    * @param sNodeKey
    * @param sWaveNo
    * @param sLocationTable
    * @param sOrganizationTable
    */
   static void prepareWhereStmtForTask(YFSContext oCtx, PLTQueryBuilder builder, String sTaskTable, String sTaskTypeTable,
           String sShipmentLineTable, String sNodeKey, String sWaveNo, String sLocationTable, String sOrganizationTable) {

       String sShipmentTable = YFS_Shipment.getTableCode();

       // task for a particular organization and status
       builder.appendString(sTaskTable + ".ORGANIZATION_CODE", "=", sNodeKey);
       String[] taskStatus = {"1100", "1200", "1400"};
       builder.appendAND().appendStringForIN(sTaskTable + ".TASK_STATUS", taskStatus);
       builder.appendAND().appendInteger(sTaskTable + ".QUANTITY", ">", 0);

       //appending tasktypes that are configured for the activitygroup
       Map oCriteriaMap = new HashMap();
       oCriteriaMap.put("ORGANIZATION_CODE", sNodeKey);
       oCriteriaMap.put("ACTIVITY_GROUP_ID", new String[] {"REPLENISHMENT", "OUTBOUND_PICKING"});
       List lstTaskTypes = QueryBuilderUtil.getConfigDataForMixedTypeCriteria(oCtx, "TaskType", oCriteriaMap, YFS_Task_TypeDBHome.getInstance());
       builder.appendAND();
       if (lstTaskTypes.size() > 0)
           builder.appendStringForIN("TASK_TYPE", (String[])lstTaskTypes.toArray(new String[lstTaskTypes.size()]));
       else
           builder.append(" (1=2) ");

       // Requires a line on this wave for the same item, UOM and product class as the task.
       builder.appendAND().append(" EXISTS ");
       builder.appendOpenParenthesis();

       builder.append("SELECT 'CONST' FROM ").append(sShipmentLineTable).appendSpace().append(sShipmentLineTable).appendWHERE();
       // shipment line existing for a given task
       builder.append(sShipmentLineTable + ".ITEM_ID=" + sTaskTable + ".ITEM_ID");
       builder.appendAND().append(sShipmentLineTable + ".UOM=" + sTaskTable + ".UNIT_OF_MEASURE");
       builder.appendAND().append(sShipmentLineTable + ".PRODUCT_CLASS=" + sTaskTable + ".PRODUCT_CLASS");
       builder.appendAND().appendString(sShipmentLineTable + ".WAVE_NO", "=", sWaveNo);

       // task belongs to an enterprise which has an ownership with the node to which task is assigned
       builder.appendAND().append("EXISTS (SELECT 'CONST' FROM ").append(sShipmentTable).append(" WHERE ( ");
       builder.append(sShipmentTable).append(".ENTERPRISE_CODE = ").append(sTaskTable).append(".ENTERPRISE_KEY");

       //Get the matching sellers for the node.
       Map criteriaMap = new HashMap();
       criteriaMap.put(YFS_Org_EnterpriseDBHome.getInstance().getColumnName("OrganizationKey"), sNodeKey);
       Set enterpriseSet = new HashSet(QueryBuilderUtil.getConfigData(oCtx, "EnterpriseOrganizationKey",
               criteriaMap, YFS_Org_EnterpriseDBHome.getInstance()));

       //Get the inventory org relationships of the same.
       Set columnSet = new HashSet();
       columnSet.add("OrganizationKey");
       columnSet.add("OrganizationCode");
       columnSet.add("InventoryOrganizationCode");
       PLTQueryBuilder orgBuilder = new PLTQueryBuilder();
       orgBuilder.appendStringForIN(YFS_OrganizationDBHome.getInstance().getColumnName("OrganizationCode"),
               (String[])enterpriseSet.toArray(new String[enterpriseSet.size()]));
       List orgList = YFS_OrganizationDBHome.getInstance().listWithWhere(oCtx, orgBuilder, Integer.MAX_VALUE, columnSet);

       // Either the shipment's enterprise equals the task's enterprise key, or, for an enterprise
       // of the node, the shipment belongs to that enterprise and the task holds that enterprise's
       // inventory organization. With no such organizations, only the first alternative remains.
       builder.appendOR();
       if (orgList.size() > 0) {
           String sShipmentEnterpriseColumnName = sShipmentTable + "." +
               YFS_ShipmentDBHome.getInstance().getColumnName("EnterpriseCode");
           String sTaskEnterpriseColumnName = sTaskTable + "." +
               YFS_TaskDBHome.getInstance().getColumnName("EnterpriseKey");

           for (Iterator<YFS_Organization> orgIter = orgList.iterator();orgIter.hasNext();) {
               YFS_Organization org = orgIter.next();
               builder.appendOpenParenthesis();
               builder.appendString(sShipmentEnterpriseColumnName, "=", org.getOrganization_Code());
               builder.appendAND();
               builder.appendString(sTaskEnterpriseColumnName, "=", org.getInventory_Organization_Code());
               builder.appendCloseParenthesis();
               if (orgIter.hasNext())
                   builder.appendOR();
           }
       } else
           //Add a false condition if the above list is empty.
           builder.append(" (1=2) ");

       // Closes, in order, the inner WHERE group, the shipment EXISTS and the line EXISTS.
       builder.appendCloseParenthesis();
       builder.appendCloseParenthesis();
       builder.appendCloseParenthesis();

       // Locations from which the task is to move items
       builder.appendAND();
       appendLocationExistsClause(builder, sTaskTable,sNodeKey) ;

       cat.debug("<--prepareWhereStmtForTask returned-->"+builder.getReadableWhereClause());
   }

	/**
	 * The source location must exist at the node and must not be frozen for move-out; the target
	 * must meet the same test or be blank. The literal "))" closes the location subquery and the
	 * group that tempCommonClause opened.
	 */
	private static void appendLocationExistsClause(PLTQueryBuilder builder, String sTaskTable, String sNodeKey) {
		 String sLocationTable = YFS_Location.getTableCode();
		  //Location exists check.
       PLTQueryBuilder tempCommonClause = tempCommonClause(sNodeKey, sLocationTable);
       builder.appendQueryBuilder(tempCommonClause).appendAND();

       builder.append(sLocationTable).append(".LOCATION_ID = ").append(sTaskTable).append(".SOURCE_LOCATION_ID ))");
       builder.appendAND();
       builder.append(" ( ").appendQueryBuilder(tempCommonClause).appendAND();
       builder.append(sLocationTable).append(".LOCATION_ID = ").append(sTaskTable).append(".TARGET_LOCATION_ID ))");
       builder.appendOR().append(sTaskTable).append(".TARGET_LOCATION_ID = ' ' )");
	}

	private static PLTQueryBuilder tempCommonClause(String sNodeKey,
			String sLocationTable) {
		PLTQueryBuilder tempCommonClause = new PLTQueryBuilder(false);

        tempCommonClause.appendOpenParenthesis();
        tempCommonClause.append("EXISTS ");
        tempCommonClause.appendOpenParenthesis();

        tempCommonClause.append("SELECT 'CONST' FROM ");
        tempCommonClause.append(sLocationTable).appendWHERE();
        tempCommonClause.appendString(sLocationTable + ".NODE_KEY", "=", sNodeKey);
        tempCommonClause.appendAND();
        tempCommonClause.appendOpenParenthesis();
        // N, blank and NULL all mean that move-out is not frozen.
        String[] freezeMoveOutCond = {"N", " "};
        tempCommonClause.appendStringForIN(sLocationTable + ".FREEZE_MOVE_OUT", freezeMoveOutCond);
        tempCommonClause.appendOR();
        //Adding 'OR' condition to check for NULL values
        tempCommonClause.append(sLocationTable).append(".FREEZE_MOVE_OUT IS NULL");
        tempCommonClause.appendCloseParenthesis();
        return tempCommonClause;
	}

   private static void prepareOrderByStmt(StringBuffer sOrderBy, String sTaskTable) {
       sOrderBy.append(sTaskTable).append(".ENTERPRISE_KEY , ");
       sOrderBy.append(sTaskTable).append(".ITEM_ID , ");
       sOrderBy.append(sTaskTable).append(".INVENTORY_STATUS ,");
       sOrderBy.append(sTaskTable).append(".UNIT_OF_MEASURE , ");
       sOrderBy.append(sTaskTable).append(".PRODUCT_CLASS , ");
       sOrderBy.append(sTaskTable).append(".ORGANIZATION_CODE , ");
       sOrderBy.append(sTaskTable).append(".SOURCE_SORT_SEQUENCE , ");
       sOrderBy.append(sTaskTable).append(".SOURCE_LOCATION_ID , ");
       sOrderBy.append(sTaskTable).append(".TARGET_SORT_SEQUENCE , ");
       sOrderBy.append(sTaskTable).append(".TARGET_LOCATION_ID ");
   }

   /**
    * Executes a sql statement and aggregates the inventory involved at an organization code / ship node level. <br/>
    *
    * Each such inventory involved at a ship node is represented by an instance of WMSTaskInventoryStruct. All the
    * WMSTaskInventoryStruct instances are added to the catalog list object set to the WMSWRPLA object.
    *
    * @param oCtx
    * @param sQuery
    * @param entityDBHome
    * @param oWaveReleasePLA
    * @throws YFCException
    */
   private static void executeQuery(YFSContext oCtx, String sQuery, YFCEntityDBHome entityDBHome,
           WMSWRPLA oWaveReleasePLA) {

       Statement stmt = null;
       ResultSet oRs = null;
       try {
           stmt = YSCExecuteSqlUtil.getConnectionForEntity(oCtx, entityDBHome).createStatement();
           cat.sqldebug("Executing sql [" + sQuery + "]");
           cat.beginTimer("getTaskTableSql() SQL");
           oRs = stmt.executeQuery(sQuery);
           cat.endTimer("getTaskTableSql() SQL");
           // Each grouped row becomes one struct, and the PLA receives them in ORDER BY sequence.
           while (oRs.next()) {
               WMSTaskInventoryStruct oTaskInvStruct = new WMSTaskInventoryStruct();
               oTaskInvStruct.sEnterpriseCode = oRs.getString("ENTERPRISE_KEY");
               oTaskInvStruct.sItemId = oRs.getString("ITEM_ID");
               oTaskInvStruct.sUOM = oRs.getString("UNIT_OF_MEASURE");
               oTaskInvStruct.sProductClass = oRs.getString("PRODUCT_CLASS");
               oTaskInvStruct.sNode = oRs.getString("ORGANIZATION_CODE");
               oTaskInvStruct.sSourceZoneId = oRs.getString("SOURCE_ZONE_ID");
               oTaskInvStruct.sSourceLocnId = oRs.getString("SOURCE_LOCATION_ID");
               oTaskInvStruct.sTargetZoneId = oRs.getString("TARGET_ZONE_ID");
               oTaskInvStruct.sTargetLocnId = oRs.getString("TARGET_LOCATION_ID");
               oTaskInvStruct.dQuantity = oRs.getDouble("TOTAL_QUANTITY");
               oTaskInvStruct.sInvStatus = oRs.getString("INVENTORY_STATUS");
               cat.debug("oTaskInvStruct.sEnterpriseCode:"+oTaskInvStruct.sEnterpriseCode);
               cat.debug("oTaskInvStruct.sSourceLocnId:"+oTaskInvStruct.sSourceLocnId);
               cat.debug("oTaskInvStruct.sTargetLocnId:"+oTaskInvStruct.sTargetLocnId);
               cat.debug("oTaskInvStruct.dQuantity:"+oTaskInvStruct.dQuantity);
               oWaveReleasePLA.setTaskInventoryAcrossWaveList(oTaskInvStruct);
           }
           if (oRs != null)
               oRs.close();
       } catch (SQLException ex) {
           YFCException e = new YFCException(ex);
           throw e;
       } finally {
           if (stmt != null) {
               YFSEntityDBHome.closeStatement(stmt);
           }
       }
   }

    /**
     * This method will return count of waves for a shipment group that are below the
     * shipment group's to wave status and not cancelled
     * @param oEnv
     * @param oShipmentGroup
     * @throws YFCException
     */
	public static int getWaveCountForShipmentGroup(YFSContext oEnv,
			YFS_Shipment_Group oShipmentGroup) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", oShipmentGroup.getNode_Key());
		builder.appendAND();
		builder.appendString("SHIPMENT_GROUP_ID", "=", oShipmentGroup
				.getShipment_Group_Id());
		builder.appendAND();
		// The status is compared as a string against the group's to-wave status and inlined into
		// the SQL; cancelled waves (9000) are excluded.
		builder.append("WAVE_STATUS <'" + oShipmentGroup.getTo_Wave_Status()
				+ "'");
		builder.appendAND();
		builder.append("WAVE_STATUS <>'9000'");
		cat.debug("WHERE to get count of waves for shipment group:"
				+ builder.getReadableWhereClause());
		return YFS_WaveDBHome.getInstance().countWithWhere(oEnv, builder);
	}

}
