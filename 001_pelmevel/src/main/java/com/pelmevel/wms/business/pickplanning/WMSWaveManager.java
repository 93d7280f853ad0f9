/*
 * Builds warehouse wave reports from database rows: getWaveList returns matching waves, and
 * getWaveSummary returns a WaveSummary document whose sections the template selects.
 * getWaveSummary first resolves one ship node into _node and stores Node and WaveNo on each input
 * wave element. Each requested section then turns the wave elements into a wave-number list,
 * builds SQL for that list and node, and runs it at read-uncommitted isolation. The fill methods
 * fold the returned rows into XML and add to running totals held in instance fields.
 * getOverallSummary reads those totals, so it must run after the shipment and work order sections.
 */
package com.pelmevel.wms.business.pickplanning;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_ActivityDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSWaveManager {

    
    /**
     * The context is kept for every query this instance runs. _node, the running totals and
     * _volumeUom start empty and are filled as getWaveSummary proceeds.
     */
    public WMSWaveManager(YFSContext ctx) {
        this._oEnv = ctx;
    }
   
    /**
     * Manual driver: it parses a wave summary request from a fixed local file, runs getWaveSummary
     * with a new context, and logs the output text. Any exception is printed to standard error
     * rather than rethrown.
     */
    public static void main(String[] args) {
        YFSContext oEnv = null;
        try {
            oEnv = new YCPContext("YFS", "YFS");
            File x = new File("C:/TestData/getWaveSummary.txt");
            FileReader xml = new FileReader(x);            
            YFCDocument indoc;
            // The reader is closed in finally, so it is released whether or not parsing succeeds.
            try {
                indoc = YFCDocument.parse(xml);            
            } finally {
                xml.close();
            }
            WMSWaveManager o = new WMSWaveManager(oEnv);
            YFCDocument doc = o.getWaveSummary(indoc);
            _cat.debug("Output doc:" + doc.getString());

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }//main
    
    /*
     * Returns the list of waves matching the input.
     */
    public YFCDocument getWaveList(YFCDocument inDoc) {
        _cat.debug("**Inside getWaveList()**");
        // The output template comes from the template manager for the getWaveList API. If none is
        // configured, templateElem stays null. An empty result then still returns an empty
        // WaveList, but the first wave found makes getWaveElement raise WMS00026.
        YFCDocument templateDoc = 
                 com.pelmevel.ycp.core.YCPTemplateManager
                        .getInstance()
                        .getAPITemplate(_oEnv,
                                        "getWaveList",
                                        inDoc,
                                        null);       
        YFCElement templateElem = null;
        if(!YFCObject.isVoid(templateDoc))        
            templateElem = templateDoc.getDocumentElement();
         
        YFCElement inElem = inDoc.getDocumentElement();
        // Validation runs before any query is built, so input with neither Node nor WaveKey fails
        // with WMS00063 and never reaches the database.
        validateForWaveList(inElem);
       
        // The base condition comes from the wave entity's own attribute mapping of the input
        // element. The optional shipment filter below is appended to it.
        PLTQueryBuilder sWhereClauseBuilder = 
                                getWaveQueryBuilderWhereClause(inElem);
                      
        String shipmentNo = inElem.getAttribute("ShipmentNo");
        String shipmentNoQryType = 
                   inElem.getAttribute("ShipmentNoQryType");
        // ShipmentNo adds an EXISTS subquery that keeps only waves with a shipment line (joined to
        // its shipment) whose shipment number matches. The value is trimmed and escaped with
        // fixDBString. Example for " 100 ": LIKE gives LIKE '%100%', FLIKE gives LIKE '100%', and
        // any other or missing query type gives = '100'.
        if (!YFCObject.isVoid(shipmentNo)) 
        {            
            sWhereClauseBuilder.append(" AND EXISTS (SELECT '1' FROM ");
            sWhereClauseBuilder.append(YFS_Shipment.getTableCode()).append(" A, ");
            sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode()).append(" B WHERE ");
            sWhereClauseBuilder.append("A.Shipment_Key = B.Shipment_Key AND B.Wave_No = ");
            sWhereClauseBuilder.append(YFS_Wave.getTableCode()).append(".Wave_No AND A.Shipment_No");            
            if (YFCCommon.equals("LIKE", shipmentNoQryType)) 
            {
                sWhereClauseBuilder.append(" LIKE '%" + YFCEntityDBHome.fixDBString(shipmentNo.trim()) + "%' )");                
            }
            else if (YFCCommon.equals("FLIKE", shipmentNoQryType)) 
            {
                sWhereClauseBuilder.append(" LIKE '" + YFCEntityDBHome.fixDBString(shipmentNo.trim()) + "%' )");                
            }
            else 
            {
                sWhereClauseBuilder.append(" = '" + YFCEntityDBHome.fixDBString(shipmentNo.trim()) + "' )");                
            }
        }                
        _cat.verbose("**WHERE clause in getWaveList is ** "+  
                                        sWhereClauseBuilder.getReadableWhereClause());
 
        List oWaveList = new ArrayList();
        // When MaximumRecords reads as 0, the query is capped at 500 rows. Any positive value is
        // passed through unchanged as the row limit.
        int maxRecords = inElem.getIntAttribute("MaximumRecords");
        if (maxRecords == 0) 
        {
            maxRecords = 500;
        }

        oWaveList = 
             YFS_WaveDBHome.getInstance().listWithWhere(_oEnv,
                                                        sWhereClauseBuilder, 
                                                        maxRecords);
        _cat.debug("**Preparing the out doc**"); 
        YFCDocument retDoc = YFCDocument.createDocument("WaveList");
        YFCElement retval = retDoc.getDocumentElement();
        // Each wave is rendered through the template and imported into the WaveList root, in the
        // order listWithWhere returned them.
        Iterator oIter = oWaveList.iterator();
        while (oIter.hasNext()) 
        {
            YFS_Wave oWave = (YFS_Wave) oIter.next();
            _cat.verbose("**Got Wave with WaveKey **"+oWave.getWave_Key());

            YFCElement outElem = getWaveElement(oWave, templateElem);
            retval.importNode(outElem);
        }   
        _cat.debug("**Coming Out of getWaveList**");
        
        return retDoc;
    }//getWaveList
      
    /*
     * Processes inidividual Wave element.
     */
    private YFCElement getWaveElement(YFS_Wave oWave, 
                                      YFCElement templateElem) {
        _cat.verbose("**retrieving individual Wave Element **");
        // A throwaway document owns the rendered element. The caller imports the element into its
        // own document.
        YFCDocument retDoc = YFCDocument.createDocument("WaveList");
        YFCElement outElem = null;
        // A template without a Wave child is rejected with WMS00026 before any rendering. This is
        // why getWaveSummary creates an empty Wave child under a WaveList template that lacks one.
        if(YFCObject.isVoid(templateElem) || YFCObject.isVoid(templateElem.getChildElement("Wave")))
        {
            YFCException e = new YFCException("WMS00026");
            throw e;
        }          
        else
        {
            outElem = oWave.getXML(retDoc, templateElem.getChildElement("Wave"), "Wave");            
            // Retrieve all related statuses from the status table for the 
            // "OUTBOUND_PICKING" process type to avoid an additional 
            // round-trip to the database for each status code
            Map waveStatus = getStatusMap("OUTBOUND_PICKING");
          
            // The map is rebuilt by one status query for each wave rendered. A Wave_Status code
            // missing from the map yields a null lookup, getStatusElement then returns null, and
            // the wave is output without a Status child.
            if(!YFCObject.isVoid(oWave.getWave_Status())) 
            {
                _cat.verbose("**Adding status to Wave **");
                YFCElement statusElem = 
                              getStatusElement((YFS_Status) waveStatus.get(oWave.getWave_Status()));
                if(!YFCObject.isVoid(statusElem))
                {
                    outElem.importNode(statusElem);
                }
            }
            
            return outElem;
        }
    }//getWaveElement
    
    /*
     * This method is used to retrieve the information of wave through UI Based 
     * on multiple parameter.
     */
    public YFCDocument getWaveSummary(YFCDocument inWaveSummaryDoc) {
        // Flow: read the template, validate the input, choose sections, resolve the node, fill
        // Node and WaveNo on the input waves, then append each chosen section. Sections go in a
        // fixed order: tasks, shipments, shipment profiles, containers, work orders, planned
        // tasks, overall totals, then the wave list.
        _cat.beginTimer("**getWaveSummary**");
        YFCDocument templateDoc =
            YCPTemplateManager.getInstance().getTemplateDocument(_oEnv,
                                                                 "getWaveSummary",
                                                                 inWaveSummaryDoc);
        YFCElement templateElem = null;
        if(!YFCObject.isVoid(templateDoc))
            templateElem = templateDoc.getDocumentElement();
        
        YFCDocument outWaveSummaryDoc =
            YFCDocument.createDocument("WaveSummary");
        YFCElement outWaveSummaryElem =
            outWaveSummaryDoc.getDocumentElement();
        YFCElement inWaveSummaryElem =
            inWaveSummaryDoc.getDocumentElement();
        YFCElement inWaveListElem =
            inWaveSummaryElem.getChildElement("WaveList",
                                              true);
        YFCElement templateWaveListElem = null;
        // Added the following condition to ensure that this method handle 
        // the case when a null template is passed.            
        boolean foundTaskSummaryTemplate = false;
        boolean foundShipmentSummaryTemplate = false;
        boolean foundContainerSummaryTemplate = false;
        boolean foundWorkOrderSummaryTemplate = false;
        boolean foundPlannedTaskSummaryTemplate = false;
        boolean foundOverallSummaryTemplate = false;
        boolean foundWaveListTemplate = false;
        boolean foundShipmentProfileSummaryTemplate = false;
        
        // ensure that we have valid inputs
        validateForWaveSummary(inWaveSummaryElem);
        // With no template at all, every section is produced. With a template, only sections named
        // by its direct children are produced, and child names not listed below are ignored.
        if(YFCObject.isNull(templateDoc))
        {
            foundTaskSummaryTemplate = true;
            foundShipmentSummaryTemplate = true;
            foundShipmentProfileSummaryTemplate = true;
            foundContainerSummaryTemplate = true;
            foundWorkOrderSummaryTemplate = true;
            foundPlannedTaskSummaryTemplate = true;
            foundOverallSummaryTemplate = true;
            foundWaveListTemplate = true;
        }            
        else 
        {            
            // The flags depend only on the top-level child names. For example, a template with
            // children ShipmentSummaryList and OverallSummary yields just those two sections.
            // Overall totals still work then, because they fall back to their own queries.
            for(Iterator i = 
                        templateElem.getChildren();i.hasNext();) 
            {
                YFCElement chdElem = (YFCElement) i.next();
                if("TaskSummaryList".equals(chdElem.getNodeName())) 
                {
                    foundTaskSummaryTemplate = true;
                } 
                else if("ContainerSummaryList".equals(chdElem.getNodeName())) 
                {
                    foundContainerSummaryTemplate = true;
                } 
                else if("ShipmentProfileSummaryList".equals(chdElem.getNodeName())) 
                {
                    foundShipmentProfileSummaryTemplate = true;
                }   
                else if("ShipmentSummaryList".equals(chdElem.getNodeName())) 
                {
                    foundShipmentSummaryTemplate = true;                     
                } 
                else if("WorkOrderSummaryList".equals(chdElem.getNodeName())) 
                {
                    foundWorkOrderSummaryTemplate = true;                    
                } 
                else if("PlannedTaskSummaryList".equals(chdElem.getNodeName())) 
                {
                    foundPlannedTaskSummaryTemplate = true;                    
                } 
                else if("OverallSummary".equals(chdElem.getNodeName())) 
                {
                    foundOverallSummaryTemplate = true;                    
                } 
                else if("WaveList".equals(chdElem.getNodeName())) 
                {
                    foundWaveListTemplate = true;
                    // An empty Wave child is added when missing so that getWaveElement finds a
                    // Wave template and does not raise WMS00026 for the wave list section.
                    if(YFCObject.isVoid(chdElem.getChildElement("Wave")))
                    {
                        chdElem.createChild("Wave");
                    }
                    templateWaveListElem = chdElem; 
                }
            }
        }   
        // The following ensures consistent output irrespective of the exact 
        // set of sub-totals requested.
        _cat.debug("**Trying to add the summary lists**");
        // The node is resolved only while _node is void. A second call on the same instance reuses
        // the first node, and the volume unit is read only at that first resolution.
        if(YFCObject.isVoid(_node)) 
        {
            _cat.debug("**Retrieving the node value**");
            _node = getShipNode(inWaveSummaryElem);
            YFS_Ship_Node oNode = 
                (YFS_Ship_Node)YFS_Ship_NodeDBHome.getInstance().selectEntityWithPK(_oEnv, _node);
            // The volume unit of the node's locale is taken only when the node record, its locale
            // code and the locale all exist and the unit is non-null. Otherwise _volumeUom keeps
            // its earlier value. getVolumeSetVolumeUOM may replace it later.
            if(oNode!=null && oNode.getLocalecode()!=null && YFCLocale.getYFCLocale(oNode.getLocalecode())!=null){
              String temp_volumeUom = YFCLocale.getYFCLocale(oNode.getLocalecode()).getVolumeUOM();
              if(temp_volumeUom!=null)
                _volumeUom = temp_volumeUom;
              }
        }
        // Set the node on the Wave elements.
        setNodeOnListElement(inWaveSummaryElem);
        setWaveNoOnWaves(inWaveListElem);
       
        // Each section method returns a detached element, and importNode copies it under
        // WaveSummary. A null result, which only the planned task section returns, just leaves
        // that section out.
        if(foundTaskSummaryTemplate) 
        {
            _cat.debug("**Adding TaskSummaryList to output**");
            YFCElement taskSummaryElem = getTaskSummary(inWaveListElem);
            if(!YFCObject.isNull(taskSummaryElem))
            {
                outWaveSummaryElem.importNode(taskSummaryElem);
            }
        }
        
        if(foundShipmentSummaryTemplate) 
        {
            _cat.debug("**Adding ShipmentSummaryList to output**");
            YFCElement shipmentSummaryElem = 
                                 getShipmentSummary(inWaveListElem);
            if(!YFCObject.isNull(shipmentSummaryElem)) 
            {
                outWaveSummaryElem.importNode(shipmentSummaryElem);
            }
        } 
        
        _cat.debug("chk value"+foundShipmentProfileSummaryTemplate);
        if(foundShipmentProfileSummaryTemplate) 
        {
            _cat.debug("**Adding ShipmentProfileSummaryList to output**");
            YFCElement shipmentProfileSummaryElem = 
                                 getShipmentProfileSummary(inWaveListElem);
            if(!YFCObject.isNull(shipmentProfileSummaryElem)) 
            {
                outWaveSummaryElem.importNode(shipmentProfileSummaryElem);
            }
        } 
        
        if(foundContainerSummaryTemplate) 
        {
            _cat.debug("**Adding ContainerSummaryList to output**");
            YFCElement containerSummaryElem = 
                                 getContainerSummary(inWaveListElem);
            if(!YFCObject.isNull(containerSummaryElem)) 
            {
                outWaveSummaryElem.importNode(containerSummaryElem);
            }
        } 
        if(foundWorkOrderSummaryTemplate) 
        {
            _cat.debug("**Adding WorkOrderSummaryList to output**");
            YFCElement workOrderSummaryElem = 
                                 getWorkOrderSummary(inWaveListElem);
            if(!YFCObject.isNull(workOrderSummaryElem)) 
            {
                outWaveSummaryElem.importNode(workOrderSummaryElem);
            }
        } 
        
        if(foundPlannedTaskSummaryTemplate) 
        {
            _cat.debug("**Adding PlannedTaskSummaryList to output**");
            YFCElement plannedTaskSummaryElem = 
                                 getPlannedTaskSummary(inWaveListElem);
            if(!YFCObject.isNull(plannedTaskSummaryElem)) 
            {
                outWaveSummaryElem.importNode(plannedTaskSummaryElem);
            }
        } 
        
        // The overall totals reuse _totalShipments and _totalWorkOrders accumulated by the
        // shipment and work order sections above. When either total is still zero,
        // fillOverallSummaryListElement runs its own query for it.
        if(foundOverallSummaryTemplate) 
        {
            _cat.debug("**Adding OverallSummary to output**");
            YFCElement overallSummaryElem = getOverallSummary(inWaveListElem);
            if(!YFCObject.isNull(overallSummaryElem)) 
            {
                outWaveSummaryElem.importNode(overallSummaryElem);
            }
        } 

        // Each input wave is re-read, at most one row, through a condition built from its
        // attributes. A wave that matches nothing aborts the whole summary with WMS00129, carrying
        // the WaveKey and WaveNo from the input.
        if(foundWaveListTemplate) 
        {
            _cat.debug("**Adding WaveList to output**");
            YFCDocument waveListDoc = 
                         YFCDocument.createDocument("WaveList");
            YFCElement innerWaveListElem = waveListDoc.getDocumentElement();
            for(Iterator i = 
                        inWaveListElem.getChildren();i.hasNext();) 
            {
                YFCElement inWaveElem = (YFCElement) i.next();
                YFCElement outWaveElem = null;
                List oWaveList = 
                    YFS_WaveDBHome.getInstance().listWithWhereUnCommited(_oEnv,
                                                                         getWaveQueryBuilderWhereClause(inWaveElem), 
                                                                         1);
                YFS_Wave oWave = (oWaveList.size() > 0) ? (YFS_Wave)oWaveList.get(0) : null;  
                if(YFCObject.isVoid(oWave))
                {
                  YFCException e = new YFCException("WMS00129");
                  e.setAttribute("Table", YFS_Wave.getTableCode());
                  e.setAttribute("WaveKey", inWaveElem.getAttribute("WaveKey"));
                  e.setAttribute("WaveNo", inWaveElem.getAttribute("WaveNo"));
                  throw e;
                }
                // Call this method for each wave child element to get
                // the status description.
                outWaveElem = 
                              getWaveElement(oWave, templateWaveListElem);
                innerWaveListElem.importNode(outWaveElem);
        
            }
            outWaveSummaryElem.importNode(innerWaveListElem);
        } 
        
        _cat.endTimer("**getWaveSummary**");
        return outWaveSummaryDoc;
    }//getWaveSummary
    
    /**
     * For each wave element with a non-void WaveKey and a void WaveNo, this looks up one wave by
     * the element's attributes and copies its Wave_No back. Elements that match nothing are left
     * as they are. getWaveNoList later retries the WaveKey and raises an error if it is still not
     * found.
     */
    private void setWaveNoOnWaves(YFCElement waveListElem)
    {
      if(YFCObject.isVoid(waveListElem))
        return;
      
      Iterator itr = waveListElem.getChildren();
      while(itr.hasNext())
      {
        YFCElement oWaveElem = (YFCElement)itr.next();
        if(oWaveElem.hasAttribute("WaveNo") && !YFCObject.isVoid(oWaveElem.getAttribute("WaveNo")))
          continue;
        String sWaveKey = oWaveElem.getAttribute("WaveKey");
        if(!YFCObject.isVoid(sWaveKey))
        {
          PLTQueryBuilder sWhereBuilder = YFS_WaveDBHome.getInstance().getWhereClausePS(oWaveElem);
          if(!YFCObject.isVoid(sWhereBuilder))
          {
            sWhereBuilder.appendWhereByDefault();
            List oWaveList = YFS_WaveDBHome.getInstance().listWithWhereUnCommited(_oEnv, sWhereBuilder, 1);
            YFS_Wave oWave =  (oWaveList.size() > 0) ? (YFS_Wave)oWaveList.get(0) : null;
            if(!YFCObject.isVoid(oWave))
              oWaveElem.setAttribute("WaveNo", oWave.getWave_No());
          }
        }
      }
    }
    
    // Returns an element containing sub_totals for task records
    // associated with this wave where the current location of the
    // task must be in the specified node.
    private YFCElement getTaskSummary(YFCElement waveListElem) {
        // the sql to select and sum up the taks by task type
        _cat.beginTimer("getTaskSummary");
        // The timer is ended in finally, so the timing is recorded even when the query or the row
        // folding throws.
        try {
            PLTQueryBuilder sWhereClauseBuilder = 
                                     getTaskSummaryListSQLQuery(waveListElem, _node);
            YFCElement taskSummaryListElem =
                fillTaskSummaryListFromDB(sWhereClauseBuilder,
                                          YFS_TaskDBHome.getInstance());
            return taskSummaryListElem;
        } finally {
            _cat.endTimer("getTaskSummary");
        }
    }
    
    // Returns an element containing sub_totals for shipment records
    // associated with this wave where the shipment must be in the
    // specified node.
    private YFCElement getShipmentSummary(YFCElement waveListElem) {
        // the sql to select and sum up the shipments by scac and 
        // order delivery
        _cat.beginTimer("getShipmentSummary");
        try {
            // Builds the shipment query for the current waves and _node, then folds its rows. Each
            // row also adds to _totalShipments, which the overall section reads.
            PLTQueryBuilder selectBuilder = 
                              getShipmentSummaryListSQLQuery(waveListElem,
                                                             _node);
            YFCElement shipmentSummaryListElem =
                fillShipmentSummaryListFromDB(selectBuilder,
                                              YFS_ShipmentDBHome.getInstance());
            
            return shipmentSummaryListElem;
        } finally {
            _cat.endTimer("getShipmentSummary");
        }
    }

    // Returns an element containing sub_totals for Shipment Profile records
    // associated with this wave where the current location of the
    // shipment must be in the specified node.
    private YFCElement getShipmentProfileSummary(YFCElement waveListElem) {
        // the sql to select and sum up the shipments by profile id and 
        // order delivery
        
            PLTQueryBuilder sWhereClauseBuilder = 
                                getShipmentProfileSummaryListSQLQuery(waveListElem, _node);

            // Unlike the shipment section, these rows do not add to _totalShipments, so they have
            // no effect on the overall shipment total.
            YFCElement shipmentProfileSummaryListElem =
                fillShipmentProfileSummaryListFromDB(sWhereClauseBuilder,
                                                     YFS_ShipmentDBHome.getInstance());
            return shipmentProfileSummaryListElem;
     
    }

    // Returns an element containing sub_totals for container records
    // associated with this wave where the current location of the
    // container must be in the specified node.
    private YFCElement getContainerSummary(YFCElement waveListElem) {
        // the sql to select and sum up the containers by container_type,
        // status and wave
        _cat.beginTimer("getContainerSummary");
        try {
            // The result is a ContainerSummaryList. Its rows also add to _totalContainers as they
            // are folded.
            PLTQueryBuilder whereClauseBuilder = 
                             getContainerSummaryListSQLQuery(waveListElem,
                                                             _node);
            YFCElement taskSummaryListElem =
                fillContainerSummaryListFromDB(whereClauseBuilder,
                                               YFS_Shipment_ContainerDBHome.getInstance());
            return taskSummaryListElem;
            } 
        finally {
            _cat.endTimer("getContainerSummary");
        }
    }
    
    // Returns an element containing sub_totals for workorder activity 
    // records associated with this wave where the current location of the
    // task must be in the specified node.
    private YFCElement getWorkOrderSummary(YFCElement waveListElem) {
        // the sql to select and sum up the activities where the
        // activity code group by completion status
        _cat.beginTimer("getWorkOrderSummary");
        try {
            PLTQueryBuilder sWhereClauseBuilder = 
                                getWorkOrderSummaryListSQLQuery(waveListElem,_node);
                 
            YFCElement workOrderSummaryListElem =
                fillWorkOrderSummaryListFromDB(sWhereClauseBuilder,
                                               YFS_Work_Order_ActivityDBHome.getInstance());
            return workOrderSummaryListElem;
        }
         finally {
           _cat.endTimer("getWorkOrderSummary");
         }
    }

    // Returns an element containing sub_totals for planned task records
    // associated with this wave, or null if resource planning is not
    // enabled for the node.
    private YFCElement getPlannedTaskSummary(YFCElement waveListElem) {
        // the sql to select and sum up the taks by planned task summary
        _cat.beginTimer("getPlannedTaskSummary");
        try {
             // The node comes from the context cache. If resource planning is not exactly "Y" for
             // that node, the method returns null without querying, and getWaveSummary omits the
             // section.
             YFS_Ship_Node oNode = YCPFactory.getCache(_oEnv).getShipNode(_oEnv, _node);  
             if (!YFCObject.equals(oNode.getResource_Planning_Enabled(), "Y")) 
                        return null;
             PLTQueryBuilder selectBuilder  =  getPlannedTaskSummaryListSQLQuery(waveListElem , _node);
                  YFCElement plannedTaskSummaryElem = fillPlannedTaskSummaryListFromDB(selectBuilder, YFS_Res_PoolDBHome.getInstance());
                  return plannedTaskSummaryElem;
                 }
            finally {
             _cat.endTimer("getPlannedTaskSummary");
                }
    }

    // Returns an element containing the overall totals for the waves.
    private YFCElement getOverallSummary(YFCElement waveListElem) {
       
            // Despite the name, this returns one OverallSummary element with a nested
            // QuantitySummary, not a list.
            YFCElement overallSummaryListElem =
                fillOverallSummaryListElement(waveListElem);

            return overallSummaryListElem;
    }
     
    /**
     * Each query has two overloads. The element form turns the wave elements into wave numbers,
     * which may query a WaveKey or raise WMS00156. The list form builds the SQL, and waveNoList
     * must hold only Strings because it is cast into a String array.
     */
    PLTQueryBuilder getTaskSummaryListSQLQuery(YFCElement waveListElem,
                                                              String sNode) {
        List waveNoList = getWaveNoList(waveListElem);
        return getTaskSummaryListSQLQuery(waveNoList,sNode);
    }

    PLTQueryBuilder getTaskSummaryListSQLQuery(List waveNoList,
                                                              String sNode) {    
        // Sums task Quantity per Task_Type and Task_Status over tasks in the listed waves whose
        // ORGANIZATION_CODE equals the node. Example: two tasks of type T1 with status S and
        // quantities 3 and 2 give one row with Total 5.
        PLTQueryBuilder builder = new PLTQueryBuilder(false);
        builder.append(" SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER);
       builder.append(YFS_Task.getTableCode()).append(".").append("Task_Type, ");
       builder.append(YFS_Task.getTableCode()).append(".Task_Status");               
       builder.append(",  Sum(").append(YFS_Task.getTableCode()).append(".Quantity) as Total FROM ");
       builder.append(YFS_Task.getTableCode());

       PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
       // The wave condition goes into its own builder and is then appended after FROM. The node
       // condition and GROUP BY follow it, so the order of these calls sets the order of the SQL.
       whereBuilder.appendStringForIN(YFS_Task.getTableCode() + ".Wave_No ", (String[])waveNoList.toArray(new String[waveNoList.size()]));
       builder.appendQueryBuilder(whereBuilder);

       builder.appendAND();
       builder.appendString(YFS_Task.getTableCode() + ".ORGANIZATION_CODE", "=", sNode);              
       builder.appendGroupBy(YFS_Task.getTableCode() + ".Task_Type, " +
                             YFS_Task.getTableCode() + ".Task_Status");

        _cat.verbose("**Query for retrieving TaskSummary is **"+
                  builder.getReadableWhereClause());
        return builder; 
    }

    PLTQueryBuilder getShipmentSummaryListSQLQuery(YFCElement waveListElem,
                                                          String sNode) {
        List waveNoList = getWaveNoList(waveListElem);
        return getShipmentSummaryListSQLQuery(waveNoList,sNode);
    }

    PLTQueryBuilder getShipmentSummaryListSQLQuery(List waveNoList,
                                                          String sNode) {
        // Counts distinct shipments per SCAC, status and wave, joining lines to shipments by
        // Shipment_Key and keeping shipments at the node. A shipment with lines in two listed
        // waves is counted once in each wave's row, so the wave rows can add up to more than the
        // number of distinct shipments.
        PLTQueryBuilder builder = new PLTQueryBuilder(false);
        builder.append("SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER);
        builder.append(YFS_Shipment.getTableCode()).append(".SCAC, ");
        builder.append(YFS_Shipment.getTableCode()).append(".Status, ");
        builder.append(YFS_Shipment_Line.getTableCode()).append(".Wave_No, ");
        builder.append("Count(DISTINCT ").append(YFS_Shipment_Line.getTableCode()).append(".Shipment_Key) AS Total FROM ");
        builder.append(YFS_Shipment.getTableCode()).append(", ");
        builder.append(YFS_Shipment_Line.getTableCode());

        PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
        whereBuilder.appendStringForIN(YFS_Shipment_Line.getTableCode() + 
                                       ".Wave_No ", (String[])waveNoList.toArray(new String[waveNoList.size()]));
        builder.appendQueryBuilder(whereBuilder);

        builder.appendAND();
        builder.appendString(YFS_Shipment.getTableCode() + ".ShipNode_Key", "=", sNode);                            
        builder.appendAND();
        builder.append(YFS_Shipment_Line.getTableCode());
        builder.append(".Shipment_Key = ");
        builder.append(YFS_Shipment.getTableCode());
        builder.append(".Shipment_Key ");
        

        // Grouping by wave as well lets fillShipmentSummaryListFromDB attach one Wave child per
        // wave under each SCAC and status pair.
        builder.appendGroupBy(YFS_Shipment.getTableCode() + ".SCAC, " +
                              YFS_Shipment.getTableCode() + ".Status, "+
                              YFS_Shipment_Line.getTableCode()+ ".Wave_No " 
                              );
                            
                            
         if (_cat.isDebugEnabled()) _cat.debug("**Query for retrieving ShipmentSummary1 is **"+  builder.getReadableWhereClause());
        
        return builder;
    }
     
    PLTQueryBuilder getShipmentProfileSummaryListSQLQuery(YFCElement waveListElem,
                                                          String sNode) {
            List waveNoList = getWaveNoList(waveListElem);
            return getShipmentProfileSummaryListSQLQuery(waveNoList,sNode);
        }
        
        PLTQueryBuilder getShipmentProfileSummaryListSQLQuery(List waveNoList,
                                                          String sNode) {
            // Same shape as the shipment query, grouped by profile_id instead of SCAC. The count
            // is aliased TotalShipments, the name fillShipmentProfileSummaryListFromDB reads.
            PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);
                   
            sWhereClauseBuilder.append("SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER);
            sWhereClauseBuilder.append(YFS_Shipment.getTableCode()).append(".profile_id, ");
            sWhereClauseBuilder.append(YFS_Shipment.getTableCode()).append(".Status, ");
            sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode()).append(".Wave_No, ");
            sWhereClauseBuilder.append("Count(DISTINCT ").append(YFS_Shipment_Line.getTableCode()).append(".Shipment_Key) AS TotalShipments FROM ");
            sWhereClauseBuilder.append(YFS_Shipment.getTableCode()).append(", ");
            sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode());

            PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
            whereBuilder.appendStringForIN(YFS_Shipment_Line.getTableCode() + 
                                           ".Wave_No ", (String[])waveNoList.toArray(new String[waveNoList.size()]));
            sWhereClauseBuilder.appendQueryBuilder(whereBuilder);

            sWhereClauseBuilder.appendAND();
            sWhereClauseBuilder.appendString(YFS_Shipment.getTableCode() + ".ShipNode_Key", "=", sNode).appendAND();
            sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode());
            sWhereClauseBuilder.append(".Shipment_Key = ");
            sWhereClauseBuilder.append(YFS_Shipment.getTableCode());
            sWhereClauseBuilder.append(".Shipment_Key ");
                

            sWhereClauseBuilder.appendGroupBy(YFS_Shipment.getTableCode() + ".Profile_id, " +
                                  YFS_Shipment.getTableCode() + ".Status, "+
                                  YFS_Shipment_Line.getTableCode()+ ".Wave_No " 
                                  );
                                
            if (_cat.isDebugEnabled()) _cat.debug("**Query for retrieving ShipmentProfileSummary is **"+  sWhereClauseBuilder.getReadableWhereClause());        
            return sWhereClauseBuilder;
        }


    
    // Returns the Select query string that will be used to subtotal 
    // container records by container type, status and wave. The current 
    // location of the container must be in the "node" being queried.
    PLTQueryBuilder getContainerSummaryListSQLQuery(YFCElement waveListElem,
                                                          String sNode) {
        List waveNoList = getWaveNoList(waveListElem);
        return getContainerSummaryListSQLQuery(waveNoList,sNode);
    }
     
    // Returns the Select query string that will be used to subtotal 
    // container records by container type, status and wave. The current 
    // location of the container must be in the "node" being queried.
    PLTQueryBuilder getContainerSummaryListSQLQuery(List waveNoList,
                                                                  String sNode) {
        // Counts containers per container type, container status and wave number. Only containers
        // with detail rows for a shipment at the node, and with a line in that wave, are counted.
        // The wave table supplies the wave numbers and its NODE_KEY must also match the node.
        PLTQueryBuilder sWhereClauseBuilder =
            new PLTQueryBuilder(false);
        sWhereClauseBuilder.append(" SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(YFS_Shipment_Container.getTableCode()).append(".");
        sWhereClauseBuilder.append("Container_Type").append(", ");
        sWhereClauseBuilder.append(YFS_Wave.getTableCode()).append(".");
        sWhereClauseBuilder.append("Wave_No").append(", ");
        sWhereClauseBuilder.append(YFS_Shipment_Container.getTableCode()).append(".");
        sWhereClauseBuilder.append("Status").append(", ");
        sWhereClauseBuilder.append("Count(1) AS Total FROM ");
        sWhereClauseBuilder.append(YFS_Shipment_Container.getTableCode()).append(", ");
        sWhereClauseBuilder.append(YFS_Wave.getTableCode());
        
        PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
        whereBuilder.appendStringForIN(YFS_Wave.getTableCode() + ".Wave_No ", (String[])waveNoList.toArray(new String[waveNoList.size()]));
        
        // The node is written as a literal escaped by fixDBString, not through appendString, since
        // this part is raw text.
        whereBuilder.appendAND().append("YFS_WAVE.NODE_KEY=").append('\'').append(YFCEntityDBHome.fixDBString(sNode)).append('\'');
        
        whereBuilder.appendAND();   
        
        // The subquery uses the outer YFS_SHIPMENT_CONTAINER and YFS_WAVE rows, so a container is
        // counted under a wave only if one of its shipments has a line in that same wave.
        whereBuilder.append(YFS_Shipment_Container.getTableCode()).append(".Shipment_Container_Key IN ( ");
        whereBuilder.append(" SELECT DISTINCT ( ");
        whereBuilder.append(YFS_Container_Details.getTableCode()).append(".Shipment_Container_Key) ");    
        whereBuilder.append(" FROM ");
        whereBuilder.append(YFS_Container_Details.getTableCode()).append(", ");
        whereBuilder.append(YFS_Shipment.getTableCode()).append(", ");
        whereBuilder.append(YFS_Shipment_Line.getTableCode()).append(" WHERE ");
        whereBuilder.append("YFS_CONTAINER_DETAILS.Shipment_Container_Key = YFS_SHIPMENT_CONTAINER.Shipment_Container_Key");
        whereBuilder.append(" AND YFS_SHIPMENT_LINE.WAVE_NO = YFS_WAVE.WAVE_NO");
        whereBuilder.append(" AND YFS_SHIPMENT.SHIPNODE_KEY =").append('\'').append(YFCEntityDBHome.fixDBString(sNode)).append('\'');
        whereBuilder.append(" AND YFS_SHIPMENT_LINE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY"); 
        whereBuilder.append(" AND YFS_SHIPMENT.SHIPMENT_KEY = YFS_CONTAINER_DETAILS.SHIPMENT_KEY");
        whereBuilder.appendCloseParenthesis(); 
        
      whereBuilder.appendGroupBy("YFS_SHIPMENT_CONTAINER.CONTAINER_TYPE , YFS_SHIPMENT_CONTAINER.STATUS, YFS_WAVE.WAVE_NO");
      // The ORDER BY uses a position in the select list, not a column name, so changing the order
      // of selected columns changes the sort. The fill method does not depend on this order
      // because it keys its elements in a map.
      whereBuilder.appendOrderBy("2");
      
      sWhereClauseBuilder.appendQueryBuilder(whereBuilder);
      
    
        
      if (_cat.isDebugEnabled()) 
        _cat.verbose("**Query for retrieving ContainerSummary is ** " +  sWhereClauseBuilder.getReadableWhereClause());

        return sWhereClauseBuilder;
    }

    // Returns the Select query string that will be used to subtotal 
    // workorder activity records for all wavenos passed. The current 
    // location of the workorder must be in the "node" being queried.
    PLTQueryBuilder getWorkOrderSummaryListSQLQuery(YFCElement waveListElem,
                                                          String sNode) {
        List waveNoList = getWaveNoList(waveListElem);
        return getWorkOrderSummaryListSQLQuery(waveNoList,sNode);
    }

    // Returns the Select query string that will be used to subtotal 
    // workorder activity records for all wavenos passed. The current 
    // location of the workorder must be in the "node" being queried.
    PLTQueryBuilder getWorkOrderSummaryListSQLQuery(List waveNoList,
                                                                 String sNode) {
        // Counts work order activities per Activity_Code and Is_Complete. Only activities whose
        // work order is at the node count, and some MTO shipment line in the listed waves must
        // share that work order's segment, segment type and order line.
        PLTQueryBuilder sWhereClauseBuilder =
            new PLTQueryBuilder(false);
        sWhereClauseBuilder.append(" SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(YFS_Work_Order_Activity.getTableCode()).append(".Activity_Code, ");
        sWhereClauseBuilder.append(YFS_Work_Order_Activity.getTableCode()).append(".Is_Complete, Count(1) AS Total FROM ");
        sWhereClauseBuilder.append(YFS_Work_Order_Activity.getTableCode()).append(", ");
        sWhereClauseBuilder.append(YFS_Work_Order.getTableCode());

        PLTQueryBuilder joinBuilder = new PLTQueryBuilder();
        joinBuilder.append(YFS_Work_Order_Activity.getTableCode());
        joinBuilder.append(".Work_Order_Key = ");
        joinBuilder.append(YFS_Work_Order.getTableCode());
        joinBuilder.append(".Work_Order_Key AND ");
        joinBuilder.append(YFS_Work_Order.getTableCode());
        joinBuilder.append(".Node_Key = '");
        joinBuilder.append(YFCEntityDBHome.fixDBString(sNode));
        joinBuilder.append("' AND EXISTS (SELECT 1 FROM ");
        joinBuilder.append(YFS_Shipment_Line.getTableCode());
        joinBuilder.append(" WHERE ");
        joinBuilder.append(YFS_Shipment_Line.getTableCode());
        joinBuilder.append(".Segment = ");
        joinBuilder.append(YFS_Work_Order.getTableCode());
        joinBuilder.append(".Segment AND ");

        // Only shipment lines with Segment_Type MTO are considered, and the work order must have
        // the same segment type.
        joinBuilder.append(YFS_Shipment_Line.getTableCode());
        joinBuilder.append(".Segment_Type = 'MTO' AND ");
        joinBuilder.append(YFS_Shipment_Line.getTableCode());
        joinBuilder.append(".Segment_Type = ");
        joinBuilder.append(YFS_Work_Order.getTableCode());
        joinBuilder.append(".Segment_Type AND ");
        joinBuilder.append(YFS_Shipment_Line.getTableCode());
        joinBuilder.append(".Order_Line_Key = ");
        joinBuilder.append(YFS_Work_Order.getTableCode());
        joinBuilder.append(".Order_Line_Key AND ");
        // The wave IN list is the last condition inside EXISTS, and the closing parenthesis ends
        // that subquery before GROUP BY is appended.
        joinBuilder.appendStringForIN(YFS_Shipment_Line.getTableCode() + ".Wave_No ", (String[])waveNoList.toArray(new String[waveNoList.size()])).appendCloseParenthesis();
        joinBuilder.appendGroupBy(YFS_Work_Order_Activity.getTableCode() + ".Activity_Code, " + YFS_Work_Order_Activity.getTableCode() + ".Is_Complete ");        
        sWhereClauseBuilder.appendQueryBuilder(joinBuilder);
      
        return sWhereClauseBuilder;
    }

    /**
     * Returns the Select query string that will be used to subtotal task records by planned task summary
     */
    PLTQueryBuilder getPlannedTaskSummaryListSQLQuery(YFCElement waveListElem,
                                                          String sNode) {
        List waveNoList = getWaveNoList(waveListElem);
        return getPlannedTaskSummaryListSQLQuery(waveNoList,sNode);
    }

    /**
     * Returns the Select query string that will be used to subtotal task records by planned task summary
     */
    PLTQueryBuilder getPlannedTaskSummaryListSQLQuery(List waveNoList,
                                                                 String sNode) {

        // Sums REQUIRED_CAPACITY per resource pool id, pool description and COMPLETED flag, over
        // planned tasks at the node whose ENTITY_KEY is a shipment key with a line in the listed
        // waves.
        String plannedTaskTable = YFS_Planned_Task.getTableCode();
        String shipmentLineTable = YFS_Shipment_Line.getTableCode();
        String resourcePoolTable = YFS_Res_Pool.getTableCode();
        PLTQueryBuilder sWhereClauseBuilder =
            new PLTQueryBuilder(false);
        sWhereClauseBuilder.append(" SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER);
        sWhereClauseBuilder.append(resourcePoolTable).append(".RESOURCE_POOL_ID RPID, ").append(resourcePoolTable).append(".RESOURCE_POOL_DESC RPDES, ");
        sWhereClauseBuilder.append(plannedTaskTable).append(".COMPLETED PTC, ").append("SUM(").append(plannedTaskTable).append(".REQUIRED_CAPACITY) PTRC");
        sWhereClauseBuilder.append(" FROM ");
        sWhereClauseBuilder.append(plannedTaskTable).append(", ").append(resourcePoolTable);

        PLTQueryBuilder entityBuilder = new PLTQueryBuilder();
        // The node filter reads the _node field; the sNode argument is not read in this method.
        entityBuilder.append(plannedTaskTable).append(".NODE_KEY = '").append(YFCEntityDBHome.fixDBString(_node)).append("'");
        entityBuilder.appendAND();
        entityBuilder.append(plannedTaskTable).append(".RESOURCE_POOL_KEY = ").append(resourcePoolTable).append(".RESOURCE_POOL_KEY");
        entityBuilder.appendAND();
        // The subquery text is left open here. The wave IN list from whereBuilder becomes its
        // condition, and appendCloseParenthesis ends it before GROUP BY and ORDER BY.
        entityBuilder.append(plannedTaskTable).append(".ENTITY_KEY IN ");
        entityBuilder.append("( SELECT ");
        entityBuilder.append(" DISTINCT (").append(shipmentLineTable).append(".SHIPMENT_KEY ").append(") ");
        entityBuilder.append(" FROM ");
        entityBuilder.append(shipmentLineTable);
        sWhereClauseBuilder.appendQueryBuilder(entityBuilder);

        PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
        whereBuilder.appendStringForIN(shipmentLineTable + ".Wave_No ",
                                       (String[])waveNoList.toArray(new String[waveNoList.size()]));

        whereBuilder.appendCloseParenthesis();
        whereBuilder.appendGroupBy(resourcePoolTable + ".RESOURCE_POOL_ID, " + resourcePoolTable + ".RESOURCE_POOL_DESC, " + plannedTaskTable + ".COMPLETED");
        // The order by pool id groups the rows of one pool together.
        // fillPlannedTaskSummaryListFromDB relies on this, because it starts a new element only
        // when the pool id changes from the previous row.
        whereBuilder.appendOrderBy(resourcePoolTable + ".RESOURCE_POOL_ID");

        sWhereClauseBuilder.appendQueryBuilder(whereBuilder);

      return sWhereClauseBuilder;
    }

    // This method returns an element that is consisted of:
    // TaskSummaryList<br>
    // --TaskSummary[]<br>
    // Each TaskSummary has the following XML structure:<br>
    // Attributes:<br>
    // Node<br>
    // TaskType<br>
    // TaskStatus<br>
    // TotalQuantity<br>
    // Child: <br>
    // TaskType type<br>
    // Attributes<br>
    // TaskType<br>
    // TaskTypeName<br>
    // ----
    private YFCElement fillTaskSummaryListFromDB(PLTQueryBuilder selectStringBuilder,
                                                 YFCEntityDBHome entityDBHome) {
        // Rows become one TaskSummary each. Its Node is _node, its type and status are trimmed,
        // its TotalQuantity is the row sum, and it has a TaskType child holding the type name.
        // Statement cleanup, the timer and the isolation reset run in finally. SQL errors are
        // rethrown as YFCException.
        YFCDocument taskSummaryListDoc =
            YFCDocument.createDocument("TaskSummaryList");
        Statement stmt = null;
        ResultSet oRs = null;
        YFCElement taskSummaryListElem =
            taskSummaryListDoc.getDocumentElement();
        YFCDBContext ctx = _oEnv;
        try {
            int level = -1;
            try {
                try {
                // The current isolation level is saved first so that finally can restore it. Reads
                // then run at uncommitted isolation on the context's connection.
                level = YFCEntityDBHome.getTransactionIsolationLevel(_oEnv);
                YFCEntityDBHome.setIsolationLevelUncommited(_oEnv);
                stmt =
                        YSCExecuteSqlUtil.getConnectionForEntity(_oEnv, entityDBHome).createStatement();

                if (_cat.isDebugEnabled())
                    _cat.sqldebug("Executing sql [" +
                                      selectStringBuilder.getReadableWhereClause() +
                                      "]");
                _cat.beginTimer("fillTaskSummaryListFromDB() SQL");
                // Prepared-statement mode is turned off before the text is taken, because the text
                // runs through a plain Statement with no parameter binding.
                selectStringBuilder.disablePreparedStatement();
                oRs =
                        stmt.executeQuery(selectStringBuilder.getWhereClause());
                
                // Retrieve all related task types for the organizationcode 
                // to avoid an additional round-trip to the database for 
                // each task
                Map taskTypeMap = getAllTaskTypes();
                while (oRs.next()) {
                    YFCElement taskSummaryElem =
                        taskSummaryListElem.createChild("TaskSummary");
                    // Task types absent from the map still produce a row, with an empty
                    // TaskTypeName.
                    String taskType = oRs.getString("Task_Type").trim();
                    
                    String taskTypeName = "";
                    YFS_Task_Type oTask_Type = 
                        (YFS_Task_Type)taskTypeMap.get(taskType);
                    
                    if(!YFCObject.isVoid(oTask_Type))
                        taskTypeName = oTask_Type.getTask_Type_Name();
                    taskSummaryElem.setAttribute("Node", _node);
                    taskSummaryElem.setAttribute("TaskType", taskType);
                    taskSummaryElem.setAttribute("TaskStatus",
                                                 oRs.getString("Task_Status").trim());
                    // The total is written via String.valueOf on a double, so a sum of 12 appears
                    // as "12.0".
                    taskSummaryElem.setAttribute("TotalQuantity",
                                                 String.valueOf(oRs.getDouble("Total")));
                    YFCElement taskTypeElem =
                        taskSummaryElem.createChild("TaskType");
                    taskTypeElem.setAttribute("TaskType", taskType);
                    taskTypeElem.setAttribute("TaskTypeName", taskTypeName);
                }
                if (oRs != null)
                    oRs.close();
                }
                    catch (SQLException ex) {
                    YFCException e = new YFCException(ex);
                    throw e;
                }
            }
            finally {
                {
                    _cat.endTimer("fillTaskSummaryListFromDB() SQL");
                    YFCEntityDBHome.closeStatement(stmt);
                    try {
                        // The level is restored only when it was read. If reading it failed, level
                        // is still -1 and the connection is left as it is.
                        if(level!=-1)
                            YFCEntityDBHome.resetIsolationLevel(_oEnv,level);
                    }
                    catch (YFCException ex) {
                        throw new YFCException(ex);
                    }
                }
            }           
        }
        catch (YFCException ex) {
            throw new YFCException(ex);
        }
        return taskSummaryListElem;
    }//fillTaskSummaryListFromDB
    
    // A utility to return a map of all the task types for an organization code
    // it is used by fillTaskSummaryListFromDB to improve performance 
    private Map getAllTaskTypes()
    {    
      // Task types are loaded for the organization code equal to _node with no row limit. If a
      // Task_Type code repeats, the later row replaces the earlier one in the map.
      PLTQueryBuilder whereClauseBuilder = new PLTQueryBuilder();
      whereClauseBuilder.appendString("ORGANIZATION_CODE", "=",_node);

      List allTaskTypes = 
      YFS_Task_TypeDBHome.getInstance().listWithWhere(_oEnv, whereClauseBuilder,
                                                      Integer.MAX_VALUE);

      YFS_Task_Type taskType = null;
      Map taskTypeMap = new HashMap(allTaskTypes.size());

      for( Iterator iter = allTaskTypes.iterator(); iter.hasNext(); ) 
      {
          taskType = (YFS_Task_Type) iter.next();

          taskTypeMap.put( taskType.getTask_Type(), taskType );
      }        
      return taskTypeMap;
    }

    // This method returns an element that is consisted of:
    // ShipmentSummaryList<br>
    // --ShipmentSummary[]<br>
    // Each ShipmentSummary has the following XML structure:<br>
    // Attributes:<br>
    // SCAC<br>
    // Status<br>
    // TotalShipments<br>
    // Node<br>
    private YFCElement fillShipmentSummaryListFromDB(PLTQueryBuilder selectStringBuilder,
                                                     YFCEntityDBHome entityDBHome) {
        YFCDocument shipmentSummaryListDoc =
            YFCDocument.createDocument("ShipmentSummaryList");
        Statement stmt = null;
        ResultSet oRs = null;
        YFCElement shipmentSummaryListElem =
            shipmentSummaryListDoc.getDocumentElement();
        int level = -1;
        YFCDBContext ctx = _oEnv;
        try {
            level = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
            YFCEntityDBHome.setIsolationLevelUncommited(ctx);
            stmt =
                    YSCExecuteSqlUtil.getConnectionForEntity(_oEnv, entityDBHome).createStatement();
             _cat.info("LATEST TRANSACTION ISOLATION LEVEL:" +
             YFCEntityDBHome.getTransactionIsolationLevel(ctx));
            if (_cat.isDebugEnabled())
                _cat.sqldebug("Executing sql [" +
                                  selectStringBuilder.getReadableWhereClause() +
                                  "]");
            _cat.beginTimer("fillShipmentSummaryListFromDB() SQL");
            selectStringBuilder.disablePreparedStatement(); 
            oRs =
                    stmt.executeQuery(selectStringBuilder.getWhereClause());
            YFCElement shipmentSummaryElem = null;
            String status = null;
            String scac = null;
            StringBuffer key = null;
            // Summary elements are keyed by status followed by SCAC, so rows for several waves
            // that share both fold into one ShipmentSummary.
            Map shipmentSummaryElementMap = new HashMap();
            // Retrieve all related statuses from the status table for the 
            // "ORDER_DELIVERY" process type to avoid an additional 
            // round-trip to the database for each status code
            Map orderDeliveryStatusMap = 
                                  getStatusMap("ORDER_DELIVERY");
            while (oRs.next()) {
                status = oRs.getString("Status").trim();
                scac = oRs.getString("SCAC").trim();
                // Example: status ST and SCAC S1 give the key "STS1", and every later row with the
                // same pair reuses that element.
                key = new StringBuffer(status).append(scac);
                shipmentSummaryElem =
                        (YFCElement) shipmentSummaryElementMap.get(key.toString());
                if (YFCObject.isVoid(shipmentSummaryElem)) {
                    shipmentSummaryElem =
                            shipmentSummaryListElem.createChild("ShipmentSummary");
                    shipmentSummaryElem.setAttribute("Status",
                                                     status);
                    shipmentSummaryElem.setAttribute("Node",
                                                     _node);
                    shipmentSummaryElem.setAttribute("SCAC",
                                                     scac);
                    if(!YFCObject.isVoid(status))
                    {
                        YFS_Status oStatus = (YFS_Status)orderDeliveryStatusMap.get(status);    
                        YFCElement statusElem = getStatusElement(oStatus);
                        if(!YFCObject.isVoid(statusElem))
                            shipmentSummaryElem.importNode(statusElem);
                    }    
                    // The total starts at "0", and each row with a wave number adds its count to
                    // it below.
                    shipmentSummaryElem.setAttribute("TotalShipments",
                                                     "0");
                    shipmentSummaryElementMap.put(key.toString(),
                                                  shipmentSummaryElem);
                }
                // Every row adds to _totalShipments, even one with a void wave number. The
                // element's TotalShipments and Wave children grow only for rows that have a wave
                // number.
                double thisShipments = oRs.getDouble("Total");
                _totalShipments += thisShipments;
                
                // Add element tree for Wave-wise breakup of shipments
                String waveNo = oRs.getString("Wave_No").trim();
                // Example: rows (ST, S1, W1, 3) and (ST, S1, W2, 2) give one ShipmentSummary with
                // TotalShipments 5.0 and two Wave children holding 3.0 and 2.0, and
                // _totalShipments rises by 5.
                if(!YFCObject.isVoid(waveNo))
                {
                    YFCElement tempWaveElement = shipmentSummaryElem.createChild("Wave");
                    tempWaveElement.setAttribute("WaveNo", waveNo);
                    tempWaveElement.setAttribute("TotalShipments", String.valueOf(thisShipments));
                    shipmentSummaryElem.setAttribute("TotalShipments", 
                                                    thisShipments + 
                                                    shipmentSummaryElem.getDoubleAttribute("TotalShipments"));
                }                    
            }
            if (oRs != null)
                oRs.close();
        }
        catch (SQLException ex) {
            YFCException e = new YFCException(ex);
            throw e;
        }
        finally {
            {
                _cat.endTimer("fillShipmentSummaryListFromDB() SQL");
                YFCEntityDBHome.closeStatement(stmt);
                try {
                    if(level!=-1)
                        YFCEntityDBHome.resetIsolationLevel(ctx,level);
                }
                catch (YFCException ex) {
                    throw new YFCException(ex);
                }
            }
          
        }
        return shipmentSummaryListElem;
    }

    // This method returns an element that is consisted of:
    // ShipmentProfileSummaryList<br>
    // --ShipmentProfileSummary[]<br>
    // Each ShipmentProfileSummary has the following XML structure:<br>
    // Attributes:<br>
    // ProfileID<br>
    // Status<br>
    // TotalShipments<br>
    // Node<br>
    private YFCElement fillShipmentProfileSummaryListFromDB(PLTQueryBuilder selectStringBuilder,
                                             YFCEntityDBHome entityDBHome) {
        YFCDocument shipmentSummaryListDoc =
            YFCDocument.createDocument("ShipmentProfileSummaryList");
        Statement stmt = null;
        ResultSet oRs = null;
        YFCElement shipmentProfileSummaryListElem =
            shipmentSummaryListDoc.getDocumentElement();
        
        YFCDBContext ctx = _oEnv;
        int level = -1;
        try {
            level = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
            YFCEntityDBHome.setIsolationLevelUncommited(ctx);
            stmt =
                    YSCExecuteSqlUtil.getConnectionForEntity(_oEnv, entityDBHome).createStatement();
            _cat.info("LATEST TRANSACTION ISOLATION LEVEL: " + YFCEntityDBHome.getTransactionIsolationLevel(ctx));
            _cat.sqldebug("Executing sql [" + selectStringBuilder.getReadableWhereClause() + "]");
            _cat.beginTimer("fillShipmentProfileSummaryListFromDB() SQL");
            selectStringBuilder.disablePreparedStatement(); 
            oRs =
                    stmt.executeQuery(selectStringBuilder.getWhereClause());
            YFCElement shipmentProfileSummaryElem = null;
            String status = null;
            String profileid = null;
            // Retrieve all related statuses from the status table for the 
            // "ORDER_DELIVERY" process type to avoid an additional 
            // round-trip to the database for each status code
            Map orderDeliveryStatusMap = getStatusMap("ORDER_DELIVERY");
            while (oRs.next()) {
                // Status is trimmed without a null check. profile_id is trimmed only when it is
                // non-void and may stay null.
                status = oRs.getString("Status").trim();
                profileid = oRs.getString("profile_id");
                if(!YFCObject.isVoid(profileid))
                profileid=profileid.trim();
                // An existing element is found by a linear scan of the children. A row with a void
                // profile id never matches one, so each such row gets its own
                // ShipmentProfileSummary.
                shipmentProfileSummaryElem = findShipmentByStatusAndProfileId(shipmentProfileSummaryListElem, status, profileid);
                if (YFCObject.isVoid(shipmentProfileSummaryElem)) {
                    shipmentProfileSummaryElem =
                            shipmentProfileSummaryListElem.createChild("ShipmentProfileSummary");
                    shipmentProfileSummaryElem.setAttribute("Status",
                                                     status);
                    shipmentProfileSummaryElem.setAttribute("Node",
                                                     _node);
                    shipmentProfileSummaryElem.setAttribute("ProfileID",
                                                     profileid);
                    
                    if(!YFCObject.isVoid(status))
                    {
                        YFS_Status oStatus = (YFS_Status)orderDeliveryStatusMap.get(status);    
                        YFCElement statusElem = getStatusElement(oStatus);
                        if(!YFCObject.isVoid(statusElem))
                            shipmentProfileSummaryElem.importNode(statusElem);
                    }    
                    shipmentProfileSummaryElem.setAttribute("TotalShipments",
                                                     "0");
                }
                // As in the shipment summary, the element total grows only for rows with a wave
                // number. Example: (ST, P1, W1, 4) then (ST, P1, W2, 1) gives TotalShipments 5.0
                // and two Wave children.
                double thisShipments = oRs.getDouble("TotalShipments");                
                                
                // Add element tree for Wave-wise breakup of shipments
                if(!YFCObject.isVoid(oRs.getString("Wave_No")))
                {
                    YFCElement tempWaveElement = shipmentProfileSummaryElem.createChild("Wave");
                    tempWaveElement.setAttribute("WaveNo", oRs.getString("Wave_No").trim());
                    tempWaveElement.setAttribute("TotalShipments", String.valueOf(thisShipments));
                    shipmentProfileSummaryElem.setAttribute("TotalShipments", 
                                                    thisShipments + 
                                                    shipmentProfileSummaryElem.getDoubleAttribute("TotalShipments"));
                }                    
            }
            if (oRs != null)
                oRs.close();

        }
        catch (SQLException ex) {
            YFCException e = new YFCException(ex);
            throw e;
        }
        finally {
            {
                _cat.endTimer("fillShipmentProfileSummaryListFromDB() SQL");
                YFCEntityDBHome.closeStatement(stmt);
                try {
                    if(level!=-1)
                        YFCEntityDBHome.resetIsolationLevel(_oEnv,level);
                }
                catch (YFCException ex) {
                    throw new YFCException(ex);
                }
            }
          
        }
        return shipmentProfileSummaryListElem;
    }
   
    /**
     * Returns the first child whose Status and ProfileID both equal the arguments. It returns null
     * when status is null or when either value, on the argument or the child, is void.
     */
    YFCElement findShipmentByStatusAndProfileId(YFCElement shipmentProfileSummaryListElem, String status, String profileid) {
        if(status == null)
            return null;
        for (Iterator i = shipmentProfileSummaryListElem.getChildren(); i.hasNext();) {
            YFCElement shipmentProfileElem = (YFCElement)i.next();
            
            if (!YFCObject.isVoid(status) 
                && !YFCObject.isVoid(shipmentProfileElem.getAttribute("Status")) 
                && status.equals(shipmentProfileElem.getAttribute("Status")) 
                && !YFCObject.isVoid(profileid) 
                && !YFCObject.isVoid(shipmentProfileElem.getAttribute("ProfileID")) 
                && profileid.equals(shipmentProfileElem.getAttribute("ProfileID"))) {
                return shipmentProfileElem;
            }
        } 
        return null;
    }

    // This method returns an element that is consisted of:
    // ContainerSummaryList<br>
    // --ContainerSummary[]<br>
    // Each ContainerSummary has the following XML structure:<br>
    // Attributes:<br>
    // Node<br>
    // Status<br>
    // WaveNo<br>
    // NumberOfCases<br>
    // NumberOfPallets<br>
    private YFCElement fillContainerSummaryListFromDB(PLTQueryBuilder selectStringBuilder,
                                                      YFCEntityDBHome entityDBHome) {
        YFCDocument containerSummaryListDoc =
            YFCDocument.createDocument("ContainerSummaryList");
        Statement stmt = null;
        ResultSet oRs = null;
        YFCElement containerSummaryListElem =
            containerSummaryListDoc.getDocumentElement();
        YFCDBContext ctx = _oEnv;
        int level = -1;
        try {
            level = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
            YFCEntityDBHome.setIsolationLevelUncommited(ctx);
            stmt =
                    YSCExecuteSqlUtil.getConnectionForEntity(_oEnv, entityDBHome).createStatement();

            _cat.sqldebug("Executing sql [" +
                              selectStringBuilder.getReadableWhereClause() +
                              "]");
            _cat.beginTimer("fillContainerSummaryListFromDB() SQL");
            selectStringBuilder.disablePreparedStatement(); 
            oRs =
                    stmt.executeQuery(selectStringBuilder.getWhereClause());
            YFCElement containerSummaryElem = null;
            String status = null;
            String waveNo = null;
            StringBuffer key = null;
            Map containerSummaryElementMap = new HashMap();
            // Retrieve all related statuses from the status table for the 
            // "PACK" process type to avoid an additional round-trip to the
            // database for each status code
            Map packStatusMap = getStatusMap("PACK");
            // Status and waveNo are declared outside the loop. A row with a void Status or Wave_No
            // keeps the previous row's value, or null on the first row.
            while (oRs.next()) {
                if(!YFCObject.isVoid(oRs.getString("Status")))
                    status = oRs.getString("Status").trim();
                if(!YFCObject.isVoid(oRs.getString("Wave_No")))
                    waveNo = oRs.getString("Wave_No");
                // Elements are keyed by status followed by wave number, so rows of different
                // container types for one status and wave fold into one ContainerSummary.
                key = new StringBuffer(status).append(waveNo);    
                containerSummaryElem =
                        (YFCElement) containerSummaryElementMap.get(key.toString());
                if (YFCObject.isVoid(containerSummaryElem)) {
                    containerSummaryElem =
                            containerSummaryListElem.createChild("ContainerSummary");
                    containerSummaryElem.setAttribute("Node",
                                                      _node);
                    containerSummaryElem.setAttribute("Status",
                                                      status);
                    containerSummaryElem.setAttribute("WaveNo",
                                                      waveNo);
                    containerSummaryElem.setDoubleAttribute("NumberOfCases",
                                                            0.0);
                    containerSummaryElem.setDoubleAttribute("NumberOfPallets",
                                                            0.0);
                    
                    if(!YFCObject.isVoid(status))
                    {
                        YFS_Status oStatus = (YFS_Status)packStatusMap.get(status);            
                        YFCElement statusElem = getStatusElement(oStatus);
                        if(!YFCObject.isVoid(statusElem))
                            containerSummaryElem.importNode(statusElem);
                    }            
                    containerSummaryElementMap.put(key.toString(),
                                                   containerSummaryElem);
                }
                // Every row adds to _totalContainers, including types other than Case and Pallet.
                // Those other types change no attribute on the element.
                double thisContainer = oRs.getDouble("Total");
                _totalContainers += thisContainer;
                if(!YFCObject.isVoid(oRs.getString("Container_Type"))){
                    // Example: rows (Case, ST, W1, 4) and (Pallet, ST, W1, 1) give one element
                    // with NumberOfCases 4.0 and NumberOfPallets 1.0, and add 5 to
                    // _totalContainers.
                    if ("Case".equals(oRs.getString("Container_Type").trim())) {
                        if (!YFCObject.isVoid(containerSummaryElem.getAttribute("NumberOfCases")))
                            thisContainer +=
                                    containerSummaryElem.getDoubleAttribute("NumberOfCases");
                        containerSummaryElem.setAttribute("NumberOfCases",
                                                          String.valueOf(thisContainer));
                
                    } else if ("Pallet".equals(oRs.getString("Container_Type").trim())) {
                        if (!YFCObject.isVoid(containerSummaryElem.getAttribute("NumberOfPallets")))
                           thisContainer +=
                                    containerSummaryElem.getDoubleAttribute("NumberOfPallets");
                        containerSummaryElem.setAttribute("NumberOfPallets",
                                                          String.valueOf(thisContainer));
                    }
                }
            }
            if (oRs != null)
                oRs.close();
        }
        catch (SQLException ex) {
            YFCException e = new YFCException(ex);
            throw e;
        }
        finally {
            {
                _cat.endTimer("fillContainerSummaryListFromDB() SQL");
                YFCEntityDBHome.closeStatement(stmt);
                try {
                    if(level!=-1)
                        YFCEntityDBHome.resetIsolationLevel(ctx,level);
                }
                catch (YFCException ex) {
                    throw new YFCException(ex);
                }
            }
          
        }
        return containerSummaryListElem;
    }

    // This method returns an element that is consisted of:
    // WorkOrderSummaryList<br>
    // --WorkOrderSummary[]<br>
    // Each WorkOrderSummary has the following XML structure:<br>
    // Attributes:<br>
    // Node<br>
    // ActivityCode<br>
    // CompletedWorkOrders<br>
    // PendingWorkOrders<br>
    private YFCElement fillWorkOrderSummaryListFromDB(PLTQueryBuilder selectStringBuilder,
                                                      YFCEntityDBHome entityDBHome) {
        YFCDocument workOrderSummaryListDoc =
            YFCDocument.createDocument("WorkOrderSummaryList");
        Statement stmt = null;
        ResultSet oRs = null;
        YFCElement workOrderSummaryListElem =
            workOrderSummaryListDoc.getDocumentElement();
        YFCDBContext ctx = _oEnv;
        int level = -1;
        try {
            level = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
            YFCEntityDBHome.setIsolationLevelUncommited(ctx);
            stmt =
                    YSCExecuteSqlUtil.getConnectionForEntity(_oEnv, entityDBHome).createStatement();
            _cat.sqldebug("Executing sql [" +
                              selectStringBuilder.getReadableWhereClause() +
                              "]");
            _cat.beginTimer("fillWorkOrderSummaryListFromDB() SQL");
            selectStringBuilder.disablePreparedStatement(); 
            oRs =
                    stmt.executeQuery(selectStringBuilder.getWhereClause());
            YFCElement workOrderSummaryElem = null;
            String activityCode = null;
            Map activityCodeMap = new HashMap();
            // Elements are keyed by activity code. A row with a void code reuses the previous
            // row's code, and on the first row that code is null.
            while (oRs.next()) {
                if(!YFCObject.isVoid(oRs.getString("Activity_Code")))
                    activityCode = oRs.getString("Activity_Code").trim();
                workOrderSummaryElem =
                        (YFCElement) activityCodeMap.get(activityCode);
                if (workOrderSummaryElem == null) {
                    workOrderSummaryElem =
                            workOrderSummaryListElem.createChild("WorkOrderSummary");
                    workOrderSummaryElem.setAttribute("Node",
                                                      _node);
                    workOrderSummaryElem.setAttribute("ActivityCode",
                                                      activityCode);
                    workOrderSummaryElem.setDoubleAttribute("CompletedWorkOrders",
                                                            0.0);

                    workOrderSummaryElem.setDoubleAttribute("PendingWorkOrders",
                                                            0.0);

                    activityCodeMap.put(activityCode, workOrderSummaryElem);

                }
                double thisWorkOrder = oRs.getDouble("Total");
                _totalWorkOrders += thisWorkOrder;
                // A row with a void Is_Complete still adds to _totalWorkOrders but to neither
                // count on the element.
                if(!YFCObject.isVoid(oRs.getString("Is_Complete"))){
                    String isComplete = oRs.getString("Is_Complete").trim();
                // A complete row overwrites CompletedWorkOrders, while other rows add to
                // PendingWorkOrders. Example: (A1, Y, 3) and (A1, N, 2) give Completed 3 and
                // Pending 2, and _totalWorkOrders rises by 5.
                if ("Y".equalsIgnoreCase(isComplete)) {
                    workOrderSummaryElem.setAttribute("CompletedWorkOrders",
                                                      thisWorkOrder);
                } else {
                    if (!YFCObject.isVoid(workOrderSummaryElem.getAttribute("PendingWorkOrders")))
                        thisWorkOrder += workOrderSummaryElem.getDoubleAttribute("PendingWorkOrders");
                    workOrderSummaryElem.setAttribute("PendingWorkOrders",
                                                      thisWorkOrder);
                }
                }
            }
            if (oRs != null)
                oRs.close();
        }
        catch (SQLException ex) {
            YFCException e = new YFCException(ex);
            throw e;
        }
        finally {
            {
                _cat.endTimer("fillWorkOrderSummaryListFromDB() SQL");
                YFCEntityDBHome.closeStatement(stmt);
                try {
                    if(level!=-1)
                        YFCEntityDBHome.resetIsolationLevel(ctx,level);
                }
                catch (YFCException ex) {
                    throw new YFCException(ex);
                }
            }
          
        }
        return workOrderSummaryListElem;
    }

    private YFCElement fillPlannedTaskSummaryListFromDB(
                PLTQueryBuilder                                        selectStringBuilder, 
                YFCEntityDBHome                                        entityDBHome)
    {
      YFCDocument plannedTaskSummaryListDoc = YFCDocument.createDocument("PlannedTaskSummaryList");
      Statement stmt = null;
      ResultSet oRs = null;
      YFCElement plannedTaskSummaryListElem =  plannedTaskSummaryListDoc.getDocumentElement();
        YFCDBContext ctx = _oEnv;
        int level = -1;
      try
      {
            level = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
            YFCEntityDBHome.setIsolationLevelUncommited(ctx);
            stmt = YSCExecuteSqlUtil.getConnectionForEntity(_oEnv, entityDBHome).createStatement();                   
            _cat.sqldebug("Executing sql [" + selectStringBuilder.getReadableWhereClause() + "]");
            _cat.beginTimer("fillPlannedTaskSummaryListFromDB() SQL");
            selectStringBuilder.disablePreparedStatement();
            oRs = stmt.executeQuery(selectStringBuilder.getWhereClause());
            YFCElement plannedTaskSummaryElem = null;
            String resourcePoolId = null; 
            String lastResourcePoolId = null; 
            double estimatedMinutes = 0.0; 
            double remainingMinutes = 0.0; 
            // Example for pool P1 with rows (not completed, 1.5) and (Y, 0.5): EstimatedMinutes
            // becomes 90 then 120, and RemainingMinutes stays at 90 because the completed row is
            // skipped.
            while(oRs.next())
            {
                resourcePoolId = oRs.getString("RPID").trim();
                // A new PlannedTaskSummary starts only when the pool id differs from the previous
                // row. This depends on the query ordering by pool id, and an unordered result
                // would split one pool into several elements.
                if(!YFCObject.equals(resourcePoolId, lastResourcePoolId))
                {
                  plannedTaskSummaryElem = plannedTaskSummaryListElem.createChild("PlannedTaskSummary");
                  plannedTaskSummaryElem.setAttribute("ResourcePoolId", resourcePoolId);  
                  plannedTaskSummaryElem.setAttribute("ResourcePoolDescription",oRs.getString("RPDES").trim());  
                  lastResourcePoolId = resourcePoolId;
                }
                
                // The running minutes are read back from the element, so each row adds to the same
                // pool's totals. Capacity is multiplied by 60 before it is added.
                estimatedMinutes = plannedTaskSummaryElem.getDoubleAttribute("EstimatedMinutes");
                remainingMinutes = plannedTaskSummaryElem.getDoubleAttribute("RemainingMinutes");
                
                estimatedMinutes = estimatedMinutes + oRs.getDouble("PTRC")*60;
                if(!YFCObject.equals("Y", oRs.getString("PTC").trim()))
                    remainingMinutes = remainingMinutes + oRs.getDouble("PTRC")*60;
                plannedTaskSummaryElem.setAttribute("EstimatedMinutes", estimatedMinutes);
                plannedTaskSummaryElem.setAttribute("RemainingMinutes", remainingMinutes);
            }
            if(oRs != null)
               oRs.close();
        }  
        
      catch ( SQLException ex ){ 
        YFCException e = new YFCException(ex);
        throw e;
      }
      finally{
                {
                    _cat.endTimer("fillPlannedTaskSummaryListFromDB() SQL");
                    YFCEntityDBHome.closeStatement(stmt);
                    try {
                        if(level!=-1)
                            YFCEntityDBHome.resetIsolationLevel(ctx,level);
                    }
                    catch (YFCException ex) {
                        throw new YFCException(ex);
                    }
                }
              

      }
        return plannedTaskSummaryListElem;
    }


    private YFCElement fillOverallSummaryListElement (YFCElement waveListElem)
    {
      _cat.beginTimer("fillOverallSummaryListElement()");
      // One Statement on the shipment entity's connection runs both fallback queries, one after
      // the other. The timer and the isolation reset are handled in finally.
      Statement stmt = null;
      ResultSet oRs = null;
        YFCDBContext ctx = _oEnv;
        int level = -1;
      YFCDocument overallSummaryDoc = YFCDocument.createDocument("OverallSummary");
      YFCElement overallSummaryElem = overallSummaryDoc.getDocumentElement();
      
      try
      {
          level = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
          YFCEntityDBHome.setIsolationLevelUncommited(ctx);
      stmt = YSCExecuteSqlUtil.getConnectionForEntity(_oEnv, 
                                                      YFS_ShipmentDBHome.getInstance())
                              .createStatement();          

            // The shipment total is queried here only when no shipment section added to it. It
            // sums the same per SCAC, status and wave counts, so a shipment in two waves counts
            // twice.
            if(_totalShipments == 0)
            {

              PLTQueryBuilder shipmentSelectBuilder = getShipmentSummaryListSQLQuery(waveListElem , _node); 
              shipmentSelectBuilder.disablePreparedStatement();
              _cat.sqldebug(shipmentSelectBuilder.getWhereClause());
              oRs = stmt.executeQuery(shipmentSelectBuilder.getWhereClause());
              while(oRs.next())
              {
                _totalShipments = _totalShipments + oRs.getDouble("Total");                  
              }
            }
        
        // The first result set is closed before the shared statement runs the work order query.
        if(oRs != null)
           oRs.close();
        
        
            // The work order count is queried only when no work order section added to it, by
            // summing that query's per-activity totals.
            if(_totalWorkOrders == 0)
            {
              PLTQueryBuilder workOrderSelectStringBuilder = getWorkOrderSummaryListSQLQuery(waveListElem, _node);              
              
              _cat.sqldebug(workOrderSelectStringBuilder.getReadableWhereClause());
              workOrderSelectStringBuilder.disablePreparedStatement();
              oRs = stmt.executeQuery(workOrderSelectStringBuilder.getWhereClause());            
              while(oRs.next())
              {
                _totalWorkOrders = _totalWorkOrders + oRs.getDouble("Total");                  
              }  
            }
            overallSummaryElem.setAttribute("TotalShipments", _totalShipments);
            overallSummaryElem.setAttribute("TotalWorkOrders", _totalWorkOrders);
            
            // getQuantitySummary must run before the next attributes are set, because its setters
            // fill _totalShipmentLine, _totalProfiles and _totalSKU, and they may also replace
            // _volumeUom.
            YFCElement quantitySummaryElem = getQuantitySummary(ctx, waveListElem);
            overallSummaryElem.setAttribute("TotalShipmentLines",    _totalShipmentLine);            

            overallSummaryElem.setAttribute("TotalProfiles",    _totalProfiles);
            overallSummaryElem.setAttribute("TotalSKU",         _totalSKU);
            // TotalVolume is computed on the quantity element but moved to the overall element, so
            // QuantitySummary is imported without it.
            overallSummaryElem.setAttribute("TotalVolume",      quantitySummaryElem.getDoubleAttribute("TotalVolume"));
            quantitySummaryElem.removeAttribute("TotalVolume");
            if(_volumeUom!=null)
              overallSummaryElem.setAttribute("VolumeUOM",        _volumeUom);
            overallSummaryElem.importNode(quantitySummaryElem);
            
            if(oRs != null)
               oRs.close();
            }
                catch (SQLException ex) {
                YFCException e = new YFCException(ex);
                throw e;
            }
            finally {
                {
                    _cat.endTimer("fillOverallSummaryListElement()");
                    YFSEntityDBHome.closeStatement(stmt);
                    try {
                        if(level!=-1)
                            YFCEntityDBHome.resetIsolationLevel(_oEnv,level);
                    }
                    catch (YFCException ex) {
                        throw new YFCException(ex);
                    }
                }
            
            }
             
      return overallSummaryElem;         
    }  
  
    /**
     * Resolves the wave numbers once and passes the same list to every quantity query.
     */
    private YFCElement getQuantitySummary(YFCDBContext ctx, YFCElement waveListElem)
        {
          _cat.beginTimer("getQuantitySummary()");
          YFCDocument quantitySummaryDoc = YFCDocument.createDocument("QuantitySummary");
          YFCElement quantitySummaryElem = quantitySummaryDoc.getDocumentElement();
          List waveNoList = getWaveNoList(waveListElem);
          setQuantitySummaryElemAttributes(ctx, quantitySummaryElem, waveNoList);
          _cat.endTimer("getQuantitySummary()");  
          return quantitySummaryElem;
        }
    private void setQuantitySummaryElemAttributes(YFCDBContext ctx, YFCElement qtyElem, List waveNoList)
    {
        _cat.beginTimer("setQuantitySummaryElemAttributes");
        
        // The order matters only for shared fields. setTotalVolume runs last and may replace
        // _volumeUom before the caller writes VolumeUOM. The other setters write either qtyElem
        // attributes or the instance totals.
        setNoOfCases(ctx, qtyElem, waveNoList);            
        setTotalShipmentLine(ctx, waveNoList);            
        setTotalProfiles(ctx, waveNoList);        
        setTotalSku(ctx, waveNoList);
        setCaseQuantity(ctx, qtyElem, waveNoList);    
        setTotalVolume(ctx, qtyElem, waveNoList);
        _cat.endTimer("setQuantitySummaryElemAttributes");  
    }//setQuantitySummaryElemAttributes
    
    /**
     * Sums TOTAL_VOLUME from the wave item volume view for the listed waves, grouped by ship node
     * and by the length, width and height units. The sum is converted by the node's configured
     * factors and written as TotalVolume, which is 0.0 when no row returns.
     */
    private void setTotalVolume(YFCDBContext ctx, YFCElement qtyElem, List waveNoList)
      {
        _cat.beginTimer("setTotalVolume");
        double totalVolume = 0.0;
        // The query returns the total volume of items, grouped by node and by the
        // length, width and height UOMs. The volume is then converted using the
        // conversion factors of the node's configuration.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        
       String sQuery  = " SELECT SUM (YFS_WAVE_ITEM_VOL_TRAN_VW.TOTAL_VOLUME) AS TOTAL_VOLUME,"+
                        "YFS_WAVE_ITEM_VOL_TRAN_VW.SHIPNODE_KEY AS SHIPNODE_KEY,"+ 
                        "YFS_WAVE_ITEM_VOL_TRAN_VW.UNIT_LENGTH AS UNIT_LENGTH,"+ 
                        "YFS_WAVE_ITEM_VOL_TRAN_VW.UNIT_WIDTH AS UNIT_WIDTH,"+
                        "YFS_WAVE_ITEM_VOL_TRAN_VW.UNIT_HEIGHT AS UNIT_HEIGHT "+
                        "FROM YFS_WAVE_ITEM_VOL_TRAN_VW YFS_WAVE_ITEM_VOL_TRAN_VW ";
        
        
        // The wave filter is the only condition. The view's own SHIPNODE_KEY column becomes a
        // grouping column, not a filter on _node.
        builder.appendStringForIN("WAVE_NO", (String[])waveNoList.toArray(new String[waveNoList.size()]));
        
        
        builder.appendGroupBy("SHIPNODE_KEY,UNIT_LENGTH,UNIT_WIDTH,UNIT_HEIGHT");
        builder.disablePreparedStatement();
        sQuery += builder.getWhereClause();
        
        _cat.sqldebug("Query for TotalVolume : "+sQuery);
        Statement stmt = null;
        ResultSet rs = null;
        try {
          stmt = YSCMultiSchemaHelper.ConnectionHelper.getConnectionForTableType((YFSContext)ctx,
              "TRANSACTION").createStatement();
          rs = stmt.executeQuery(sQuery);
          // Only the first group row is read. Its node and units decide the conversion, and any
          // further groups are not added.
          if(rs.next()) 
          {
            totalVolume = rs.getDouble("TOTAL_VOLUME");
            
            String sNode = rs.getString("SHIPNODE_KEY");
            String sLengthUOM = rs.getString("UNIT_LENGTH");
            String sWidthUOM = rs.getString("UNIT_WIDTH");
            String sHeightUOM = rs.getString("UNIT_HEIGHT");
            totalVolume = getVolumeSetVolumeUOM((YFSContext)ctx,sNode,sLengthUOM,sWidthUOM,sHeightUOM,totalVolume);
          }//if rs.next()
          
          stmt.close();
          
          qtyElem.setDoubleAttribute("TotalVolume", totalVolume);
        } catch (SQLException sqlex) {
                  YFCException.throwException(new YFCException(sqlex));
        }
       finally {
            // close all db objects
                try {
                  if (rs != null) rs.close();
                  YFCEntityDBHome.closeStatement(stmt);
                } catch (SQLException sqe)
                    {
                        YFCException.throwException(new YFCException(sqe));
                    }   
        _cat.endTimer("setTotalVolume");  
       }
      }
    
    
    private double getVolumeSetVolumeUOM(YFSContext ctx,String sNode,String sLengthUOM,String sWidthUOM,
                                         String sHeightUOM,double totalVolume)
    {
    
      
      PLTQueryBuilder builder = new PLTQueryBuilder();
        
      String sQuery = " SELECT CONVERSION_FACTOR,FROM_UOM,VOLUME_UOM FROM YFS_WAVE_ITEM_VOL_CONFIG_VW ";
      
      
      builder.appendString("SHIPNODE_KEY","=",sNode);
      builder.disablePreparedStatement();
      
      sQuery += builder.getWhereClause();
        
      Statement stmt = null;
      ResultSet rs = null;
      Map conversionRates = new HashMap();
    
      try
      {
        stmt = YSCMultiSchemaHelper.ConnectionHelper.getConnectionForTableType(ctx, "CONFIGURATION")
                               .createStatement();
                      
        rs = stmt.executeQuery(sQuery);
        // Every configuration row is read, and the first row for each from-UOM sets its factor.
        // The conversion below multiplies once for each dimension in a configured UOM. Example:
        // factor 0.1 with length, width and height all in that UOM turns 2000 into 2.0.
        while(rs.next()) 
        {
          double dConversionFactor = 0.0;
          String sFromUOM = rs.getString("FROM_UOM");
          dConversionFactor  = rs.getDouble("CONVERSION_FACTOR");
          // Put this conversion factor in the Map
          if(!conversionRates.containsKey(sFromUOM))
          {
            // _volumeUom is overwritten for each new from-unit, so the VOLUME_UOM of the last new
            // from-unit read is the one that remains.
            _volumeUom = rs.getString("VOLUME_UOM");
            conversionRates.put(sFromUOM, dConversionFactor);
          } 
            
        }
        stmt.close();
      } //try 
      catch(SQLException sqlex) 
      {
        YFCException.throwException(new YFCException(sqlex));
      }
      finally 
      {
      try 
      {
        if(rs != null)    
            rs.close();
        YFCEntityDBHome.closeStatement(stmt);
      } 
      catch(SQLException sqe) 
      {
        YFCException.throwException(new
          YFCException(sqe));
      }
    
      //adjust the totalVolume using the conversion rate
      if(conversionRates.containsKey(sLengthUOM))
        totalVolume = totalVolume * ((Double)conversionRates.get(sLengthUOM)).doubleValue();
      // A dimension whose unit has no configured factor leaves the total unchanged. Example: with
      // only the length unit configured at 0.1, 2000 becomes 200.
      if(conversionRates.containsKey(sWidthUOM))
        totalVolume = totalVolume * ((Double)conversionRates.get(sWidthUOM)).doubleValue();
      if(conversionRates.containsKey(sHeightUOM))
        totalVolume = totalVolume * ((Double)conversionRates.get(sHeightUOM)).doubleValue();
      }//finally
      return totalVolume;
      }
    
    /**
     * Works out case quantities for shipment lines in the listed waves at the node. Each line's
     * quantity plus over-ship quantity is split into full cases and a remainder by the item's case
     * quantity. The sums go into the six quantity attributes, which stay 0 when the query returns
     * no row.
     */
    private void setCaseQuantity(YFCDBContext ctx, YFCElement qtyElem, List waveNoList)
    {
      Map oIUMTable = processUOM(ctx);
      int lessThanCaseEstimated = 0;
      int fullCaseEstimated = 0;
      int lessThanCaseQuantity = 0;
      int fullCaseQuantity = 0;
      int totalQuantity = 0;
      
      // With no case units configured, the divisor stays 1. Every unit then counts as a full case:
      // FULL_CASE_QTY equals TOTAL_QTY and LESS_THAN_CASE_QTY is 0.
      String itmUOMQty = "1";
      PLTQueryBuilder builder = new PLTQueryBuilder();
      builder.appendStringForIN("YFS_SHIPMENT_LINE.WAVE_NO"  , (String[])waveNoList.toArray(new String[waveNoList.size()]));
      PLTQueryBuilder nodebuilder = new PLTQueryBuilder(false);
      nodebuilder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", _node);
      nodebuilder.disablePreparedStatement();
      
      // For each catalog organization, a line's item UOM row must be one of that organization's
      // case units or absent. Its quantity must be the largest for that item and unit, or null.
      // The item must belong to the catalog organization and the shipment to an enterprise using
      // it. These groups are joined with OR.
      if(oIUMTable.size()>0)
      {
        // coalesce turns a missing item unit quantity into 1, so items without a case unit fall
        // back to counting each unit as a full case.
        itmUOMQty = "coalesce((YFS_ITEM_UOM.QUANTITY),1)";
        boolean appendOr = false;
        Set<Map.Entry<String, List<String>>> entrySet = oIUMTable.entrySet();
        PLTQueryBuilder itemUomBuilder = new PLTQueryBuilder(false);
        // The subquery picks the largest QUANTITY among the item's UOM rows with the same unit, so
        // only one item unit row per line passes the filter.
        itemUomBuilder.append("SELECT MAX(IUM.QUANTITY) ").append("FROM YFS_ITEM_UOM IUM WHERE IUM.ITEM_KEY=YFS_ITEM_UOM.ITEM_KEY "+
                   "AND IUM.UOM=YFS_ITEM_UOM.UOM ");
        itemUomBuilder.appendGroupBy("IUM.ITEM_KEY");
        itemUomBuilder.disablePreparedStatement();
      
        builder.appendAND().appendOpenParenthesis();        
        for (Map.Entry<String, List<String>> me : entrySet)
        {          
          if(appendOr)
            builder.appendOR();
          builder.appendOpenParenthesis();
          builder.appendOpenParenthesis().appendStringForIN("YFS_ITEM_UOM.UOM", me.getValue().toArray(new String[me.getValue().size()])).appendOR().append(" YFS_ITEM_UOM.UOM IS NULL ").appendCloseParenthesis();
          builder.appendAND().appendOpenParenthesis().append(" YFS_ITEM_UOM.QUANTITY=");
          builder.appendOpenParenthesis();
          builder.append(itemUomBuilder.getReadableWhereClause());
          builder.appendCloseParenthesis();
          builder.appendOR().append(" YFS_ITEM_UOM.QUANTITY IS NULL "); // if there is no UOM defined then Quantity will be null
          builder.appendCloseParenthesis();
          builder.appendAND().appendString("YFS_ITEM.ORGANIZATION_CODE", "=", me.getKey());
          List<String> orgCodes = getOrgCodeForCatalogOrg(ctx,me.getKey());
          if(orgCodes.size()>0)
            builder.appendAND().appendStringForIN("YFS_SHIPMENT.ENTERPRISE_CODE", orgCodes.toArray(new String[orgCodes.size()]));
          else
            builder.appendAND().append(" 1=2 ");
          builder.appendCloseParenthesis();      
          appendOr = true;
        }
      
        builder.appendCloseParenthesis();
      }
      builder.disablePreparedStatement();
      // Example with quantity 10, over-ship 2 and case quantity 5: FLOOR(12/5)=2 gives
      // FULL_CASE_QTY 10, LESS_THAN_CASE_QTY 2, FULL_CASE_ESTIMATED 2 and LESS_THAN_CASE_ESTIMATED
      // 1, since 12/5 is not whole.
      StringBuffer sQuery = new StringBuffer("SELECT SUM(YFS_SHIPMENT_LINE.QUANTITY + YFS_SHIPMENT_LINE.OVER_SHIP_QUANTITY) AS TOTAL_QTY,\t");
      sQuery.append("SUM(FLOOR((YFS_SHIPMENT_LINE.QUANTITY+YFS_SHIPMENT_LINE.OVER_SHIP_QUANTITY)/(").append(itmUOMQty).append("))*(")
              .append(itmUOMQty).append(")) AS FULL_CASE_QTY, ");
      sQuery.append("SUM((YFS_SHIPMENT_LINE.QUANTITY+YFS_SHIPMENT_LINE.OVER_SHIP_QUANTITY)-(FLOOR((YFS_SHIPMENT_LINE.QUANTITY+YFS_SHIPMENT_LINE.OVER_SHIP_QUANTITY)/(")
          .append(itmUOMQty).append("))*(").append(itmUOMQty).append(")))AS LESS_THAN_CASE_QTY,\t");
      sQuery.append("SUM(FLOOR((YFS_SHIPMENT_LINE.QUANTITY+YFS_SHIPMENT_LINE.OVER_SHIP_QUANTITY)/(").append(itmUOMQty).append("))) AS FULL_CASE_ESTIMATED,");
      sQuery.append("SUM(CASE WHEN((YFS_SHIPMENT_LINE.QUANTITY+YFS_SHIPMENT_LINE.OVER_SHIP_QUANTITY)/").append(itmUOMQty)
          .append(")<>FLOOR((YFS_SHIPMENT_LINE.QUANTITY+YFS_SHIPMENT_LINE.OVER_SHIP_QUANTITY)/").append(itmUOMQty).append(") THEN 1 ELSE 0 END) AS LESS_THAN_CASE_ESTIMATED");
      sQuery.append(" FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE INNER JOIN YFS_SHIPMENT YFS_SHIPMENT ON YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY ");
      sQuery.append(" AND ").append(nodebuilder.getWhereClause());
      sQuery.append("INNER JOIN YFS_ITEM YFS_ITEM ON YFS_ITEM.ITEM_ID=YFS_SHIPMENT_LINE.ITEM_ID AND YFS_ITEM.UOM = YFS_SHIPMENT_LINE.UOM ");
      // The outer join on item units is added only when units exist, which matches the
      // YFS_ITEM_UOM references in the condition. Items without a unit row are kept with null
      // columns.
      if(oIUMTable.size()>0)
        sQuery.append("LEFT OUTER JOIN YFS_ITEM_UOM YFS_ITEM_UOM ON YFS_ITEM.ITEM_KEY=YFS_ITEM_UOM.ITEM_KEY ");
      sQuery.append(builder.getWhereClause());
                    
      _cat.debug("query for setCaseQuantity: "+sQuery);
      Statement stmt = null;
      ResultSet rs = null;
      try 
      {
        stmt = 
            YSCExecuteSqlUtil.getConnectionForEntity((YFSContext) ctx, 
                                                     YFS_Shipment_LineDBHome.getInstance())
                             .createStatement();
        rs = stmt.executeQuery(sQuery.toString());
        // SUM over no matching lines gives SQL NULL, which getInt reads as 0.
        if(rs.next()) 
        {
          lessThanCaseEstimated = rs.getInt("LESS_THAN_CASE_ESTIMATED");
          fullCaseEstimated = rs.getInt("FULL_CASE_ESTIMATED");
          
          lessThanCaseQuantity = rs.getInt("LESS_THAN_CASE_QTY");
          fullCaseQuantity = rs.getInt("FULL_CASE_QTY");
          totalQuantity = rs.getInt("TOTAL_QTY");
        }
              
        stmt.close();
      
      } //try
      catch(SQLException sqlex) 
      {
        YFCException.throwException(new 
            YFCException(sqlex));
      }
      finally 
      {
            try 
            {
                if(rs != null)    
                    rs.close();
                YFCEntityDBHome.closeStatement(stmt);
            } 
            catch(SQLException sqe) 
            {
                YFCException.throwException(new YFCException(sqe));
            }        
      }
      qtyElem.setIntAttribute("LessThanCaseEstimated", lessThanCaseEstimated);
      qtyElem.setIntAttribute("FullCaseEstimated", fullCaseEstimated);
      // TotalEstimated adds the count of full cases to the count of lines that leave a remainder.
      // In the example above that is 2 + 1 = 3.
      qtyElem.setIntAttribute("TotalEstimated", (lessThanCaseEstimated + fullCaseEstimated));          
      qtyElem.setIntAttribute("LessThanCaseQuantity", lessThanCaseQuantity);
      qtyElem.setIntAttribute("FullCaseQuantity", fullCaseQuantity);
      qtyElem.setIntAttribute("TotalQuantity", totalQuantity);
    }
    
    /**
     * Lists the organization codes whose catalog organization is sCatOrg, reading at most 1000
     * organizations. An empty list makes setCaseQuantity exclude that catalog's items.
     */
    private List<String> getOrgCodeForCatalogOrg(YFCDBContext ctx, String sCatOrg)
    {
      List<String> orgCodes = new ArrayList<String>();
      PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
      builder.appendString("CATALOG_ORGANIZATION_CODE", "=", sCatOrg);             
      List<YFS_Organization> orgList = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, builder, 1000);            
      Iterator<YFS_Organization> orgIter = orgList.iterator();
      while (orgIter.hasNext())
      {      
        YFS_Organization org = orgIter.next();                               
        orgCodes.add(org.getOrganization_Code());
      }
      return orgCodes;
    }
    
    
    
    /**
     * Maps each organization that is its own catalog organization to the UOMs of its quantity-type
     * unit master rows whose LPN type is Case or a single space. Example: rows (ORG1, CS) and
     * (ORG1, BX) give {ORG1: [CS, BX]}. An empty map makes setCaseQuantity use a divisor of 1.
     */
    private Map<String, List<String>> processUOM(YFCDBContext ctx)
    {
      StringBuffer sbOrgUOMQry = new StringBuffer(" SELECT DISTINCT YFS_ORGANIZATION.ORGANIZATION_CODE,YFS_ITEM_UOM_MASTER.UOM FROM YFS_ORGANIZATION YFS_ORGANIZATION ");
      sbOrgUOMQry.append(" LEFT OUTER JOIN YFS_ITEM_UOM_MASTER YFS_ITEM_UOM_MASTER ON YFS_ORGANIZATION.ORGANIZATION_CODE = YFS_ITEM_UOM_MASTER.ORGANIZATION_CODE ");
      
      PLTQueryBuilder orgQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
      orgQryBuilder.appendStringForIN("YFS_ITEM_UOM_MASTER.LPN_TYPE", new String[]{"Case", " "});
      orgQryBuilder.appendAND().append(" YFS_ORGANIZATION.CATALOG_ORGANIZATION_CODE = YFS_ORGANIZATION.ORGANIZATION_CODE ");
      orgQryBuilder.appendAND().appendString("YFS_ITEM_UOM_MASTER.UOM_TYPE", "=", "QUANTITY");
      orgQryBuilder.disablePreparedStatement();
      sbOrgUOMQry.append(orgQryBuilder.getWhereClause());
      _cat.sqldebug("Query for ORGUOM : "+sbOrgUOMQry);
      Statement stmt = null;
      ResultSet rs = null;
      Map<String, List<String>> iumtable = new HashMap<String, List<String>>();
      
      try 
      {
        stmt = YSCExecuteSqlUtil.getConnectionForEntity((YFSContext) ctx, 
                                                        YFS_OrganizationDBHome.getInstance())
                               .createStatement();
        rs = stmt.executeQuery(sbOrgUOMQry.toString());
        while(rs.next()) 
        {          
          String sCatOrg = rs.getString("ORGANIZATION_CODE");
          // Rows for an organization already in the map append to its list, so the order of units
          // follows the result set.
          if(iumtable.containsKey(sCatOrg))
          {
            iumtable.get(sCatOrg).add(rs.getString("UOM"));
          }
          else
          {
            List oUOMList = new ArrayList();
            oUOMList.add(rs.getString("UOM"));
            iumtable.put(sCatOrg,oUOMList);
          }
        }      
        stmt.close();      
      }  //try
      catch(SQLException sqlex) 
      {
        YFCException.throwException(new 
          YFCException(sqlex));
      }
      finally 
      {
        try 
        {
          if(rs != null)
            rs.close();
          YFCEntityDBHome.closeStatement(stmt);
        } 
        catch(SQLException sqe) 
        {
          YFCException.throwException(new YFCException(sqe));
        }
      }
      return iumtable;
    }

    private void setTotalProfiles(YFCDBContext ctx, List waveNoList)
    {
      PLTQueryBuilder builder = getTotalShipmentProfilesQuery(ctx, waveNoList);            
      builder.disablePreparedStatement();
      String sQuery = builder.getWhereClause();
      _cat.sqldebug("Query for TotalProfiles : "+sQuery);
      Statement stmt = null;
      ResultSet rs = null;
      try 
      {
        stmt = 
            YSCExecuteSqlUtil.getConnectionForEntity((YFSContext) ctx, 
                                                     YFS_ShipmentDBHome.getInstance())
                             .createStatement();
        rs = stmt.executeQuery(sQuery);          
        // Stores the count of distinct profile ids in _totalProfiles. The field keeps its earlier
        // value when no row comes back.
        if(rs.next()) 
          _totalProfiles = rs.getInt("NO_OF_PROFILES");
          stmt.close();      
      } //try
      catch(SQLException sqlex) 
      {
        YFCException.throwException(new YFCException(sqlex));
      }
      finally 
      {
        try 
        {
          if(rs != null)    
              rs.close();
          YFCEntityDBHome.closeStatement(stmt);
        } 
        catch(SQLException sqe) 
        {
          YFCException.throwException(new YFCException(sqe));
        }
      }
      _cat.endTimer("setTotalProfiles");
    }

    /**
     * Counts distinct PROFILE_ID values over shipments at _node that have a line in the listed
     * waves. The ctx argument is not read in this method.
     */
    PLTQueryBuilder getTotalShipmentProfilesQuery(YFCDBContext ctx, List waveNoList)
    {
      PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);
      sWhereClauseBuilder.append("SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER);
      sWhereClauseBuilder.append("Count(DISTINCT ");
      sWhereClauseBuilder.append(YFS_Shipment.getTableCode()).append(".PROFILE_ID) AS NO_OF_PROFILES FROM ");
      sWhereClauseBuilder.append(YFS_Shipment.getTableCode()).append(", ");
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode());

      PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
      whereBuilder.appendStringForIN(YFS_Shipment_Line.getTableCode() + 
                                     ".Wave_No ", (String[])waveNoList.toArray(new String[waveNoList.size()]));
      sWhereClauseBuilder.appendQueryBuilder(whereBuilder);

      sWhereClauseBuilder.appendAND();
      sWhereClauseBuilder.appendString(YFS_Shipment.getTableCode() + ".ShipNode_Key", "=", _node).appendAND();
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode());
      sWhereClauseBuilder.append(".Shipment_Key = ");
      sWhereClauseBuilder.append(YFS_Shipment.getTableCode());
      sWhereClauseBuilder.append(".Shipment_Key ");

      if (_cat.isDebugEnabled()) _cat.debug("**Query for retrieving TotalShipmentProfiles is **"+  sWhereClauseBuilder.getReadableWhereClause());
      return sWhereClauseBuilder;
    }

    // Returns the string concatenation operator for the database type
    private String getConcatenateOperator(YFCDBContext ctx)
    {
      // The operator is "+" for database types 2 and 4 and "||" for every other type. It is used
      // to join the columns that make up one SKU key.
      String op = "||";
      int dbType = ctx.getDBType();
      if(dbType == 2 || dbType == 4)
        op = "+";
      return op;
    }

    private void setTotalSku(YFCDBContext ctx, List waveNoList)
    {
      getConcatenateOperator(ctx);
      PLTQueryBuilder builder = getTotalShipmentLineSkuQuery(ctx, waveNoList);
      builder.disablePreparedStatement();
      String sQuery = builder.getWhereClause();
      _cat.sqldebug("Query for TotalSKU and TotalShipmentLine : "+sQuery);
      Statement stmt = null;
      ResultSet rs = null;
      try 
      {
        stmt = 
            YSCExecuteSqlUtil.getConnectionForEntity((YFSContext) ctx, 
                                                     YFS_Shipment_LineDBHome.getInstance())
                             .createStatement();
        rs = stmt.executeQuery(sQuery);          
        // Stores the count of distinct item, UOM and product class combinations in _totalSKU.
        if(rs.next()) 
          _totalSKU = rs.getInt("NO_OF_SKU");
        stmt.close();      
      } //try
      catch(SQLException sqlex) 
      {
        YFCException.throwException(new YFCException(sqlex));
      }
      finally 
      {
        try 
        {
          if(rs != null)    
              rs.close();
          YFCEntityDBHome.closeStatement(stmt);
        } 
        catch(SQLException sqe) 
        {
          YFCException.throwException(new YFCException(sqe));
        }
      }
    }

    /**
     * The three columns are concatenated into one value so that COUNT DISTINCT counts
     * combinations. Example: item I1 in EA class A and item I1 in CS class A count as 2 SKUs.
     */
    PLTQueryBuilder getTotalShipmentLineSkuQuery(YFCDBContext ctx, List waveNoList)
    {
      String op = getConcatenateOperator(ctx);
      PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);
      sWhereClauseBuilder.append("SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER);
      sWhereClauseBuilder.append("Count( DISTINCT ");
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode()).append(".Item_Id").append(op);
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode()).append(".UOM").append(op);
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode()).append(".Product_Class");
      sWhereClauseBuilder.append(") AS NO_OF_SKU FROM ");
      sWhereClauseBuilder.append(YFS_Shipment.getTableCode()).append(", ");
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode());

      PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
      whereBuilder.appendStringForIN(YFS_Shipment_Line.getTableCode() + 
                                     ".Wave_No ", (String[])waveNoList.toArray(new String[waveNoList.size()]));
      sWhereClauseBuilder.appendQueryBuilder(whereBuilder);

      sWhereClauseBuilder.appendAND();
      sWhereClauseBuilder.appendString(YFS_Shipment.getTableCode() + ".ShipNode_Key", "=", _node).appendAND();
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode());
      sWhereClauseBuilder.append(".Shipment_Key = ");
      sWhereClauseBuilder.append(YFS_Shipment.getTableCode());
      sWhereClauseBuilder.append(".Shipment_Key ");

      if (_cat.isDebugEnabled()) _cat.debug("**Query for retrieving TotalSku is **"+  sWhereClauseBuilder.getReadableWhereClause());
      return sWhereClauseBuilder;
    }

    private void setTotalShipmentLine(YFCDBContext ctx, List waveNoList)
    {
      PLTQueryBuilder builder = getTotalShipmentLineQuery(ctx, waveNoList);
      builder.disablePreparedStatement();
      String sQuery = builder.getWhereClause();
      Statement stmt = null;
      ResultSet rs = null;
      try 
      {
        stmt = 
            YSCExecuteSqlUtil.getConnectionForEntity((YFSContext) ctx, 
                                                     YFS_Shipment_LineDBHome.getInstance())
                             .createStatement();
        rs = stmt.executeQuery(sQuery);          
        // Stores the count of distinct shipment line keys in _totalShipmentLine. The field keeps
        // its earlier value when no row comes back.
        if(rs.next()) 
          _totalShipmentLine = rs.getInt("NO_OF_SHIPMENT_LINES");
        stmt.close();      
      } //try
      catch(SQLException sqlex) 
      {
        YFCException.throwException(new YFCException(sqlex));
      }
      finally 
      {
        try 
        {
          if(rs != null)    
              rs.close();
          YFCEntityDBHome.closeStatement(stmt);
        } 
        catch(SQLException sqe) 
        {
          YFCException.throwException(new YFCException(sqe));
        }
      }
    }

    /**
     * Counts distinct Shipment_Line_Key values over lines in the listed waves whose shipment is at
     * _node.
     */
    PLTQueryBuilder getTotalShipmentLineQuery(YFCDBContext ctx, List waveNoList)
    {
      PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);
      sWhereClauseBuilder.append("SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER);
      sWhereClauseBuilder.append("Count(DISTINCT ");
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode()).append(".Shipment_Line_Key) AS NO_OF_SHIPMENT_LINES FROM ");
      sWhereClauseBuilder.append(YFS_Shipment.getTableCode()).append(", ");
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode());

      PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
      whereBuilder.appendStringForIN(YFS_Shipment_Line.getTableCode() + 
                                     ".Wave_No ", (String[])waveNoList.toArray(new String[waveNoList.size()]));
      sWhereClauseBuilder.appendQueryBuilder(whereBuilder);

      sWhereClauseBuilder.appendAND();
      sWhereClauseBuilder.appendString(YFS_Shipment.getTableCode() + ".ShipNode_Key", "=", _node).appendAND();
      sWhereClauseBuilder.append(YFS_Shipment_Line.getTableCode());
      sWhereClauseBuilder.append(".Shipment_Key = ");
      sWhereClauseBuilder.append(YFS_Shipment.getTableCode());
      sWhereClauseBuilder.append(".Shipment_Key ");

      if (_cat.isDebugEnabled()) _cat.debug("**Query for retrieving TotalShipmentLine is **"+  sWhereClauseBuilder.getReadableWhereClause());
      return sWhereClauseBuilder;
    }

    // Counts the containers of the waves, split into full cases (no corrugation item)
    // and loose cases.
    private void setNoOfCases(YFCDBContext ctx, YFCElement qtyelem, List waveNoList)
    {
      _cat.beginTimer("setNoOfCases");
      PLTQueryBuilder builder = new PLTQueryBuilder();
      int numberOfFullCases = 0;
      int numberOfLooseCases = 0;
      // A container with a null or single-space CORRUGATION_ITEM_KEY is labelled CASE, and any
      // other value is LOOSE. Example: three such containers with no corrugation item and one with
      // a key give NumberOfFullCases 3 and NumberOfLooseCases 1.
      String sQuery = "SELECT CASE WHEN H.CORRUGATION_ITEM_KEY IS NULL THEN 'CASE' WHEN H.CORRUGATION_ITEM_KEY = ' ' THEN 'CASE' ELSE 'LOOSE' END AS CONTAINER_TYPE,"+
                      "COUNT(DISTINCT H.SHIPMENT_CONTAINER_KEY) AS NUM_CONTAINERS "+
                      "FROM YFS_SHIPMENT_CONTAINER H, YFS_CONTAINER_DETAILS D, YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE, YFS_SHIPMENT YFS_SHIPMENT ";
      builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", _node);
      builder.appendAND().append("YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY");
      builder.appendAND().appendStringForIN("YFS_SHIPMENT_LINE.WAVE_NO", (String[])waveNoList.toArray(new String[waveNoList.size()]));
      builder.appendAND().append("D.SHIPMENT_LINE_KEY = YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY AND H.SHIPMENT_CONTAINER_KEY = D.SHIPMENT_CONTAINER_KEY ");
      // The GROUP BY repeats the CASE expression so that each label yields one row with its
      // distinct container count.
      builder.appendGroupBy(" CASE WHEN H.CORRUGATION_ITEM_KEY IS NULL THEN 'CASE'  WHEN H.CORRUGATION_ITEM_KEY = ' ' THEN 'CASE'  ELSE 'LOOSE' END ");
      builder.disablePreparedStatement();
      sQuery += builder.getWhereClause();
      if(_cat.isSqldebugEnabled())
        _cat.sqldebug("Query for NumberOfCases : "+sQuery);
      Statement stmt = null;
      ResultSet rs = null;
      try 
      {
        stmt = 
            YSCExecuteSqlUtil.getConnectionForEntity((YFSContext) ctx, 
                                                     YFS_Shipment_LineDBHome.getInstance())
                             .createStatement();
        rs = stmt.executeQuery(sQuery);
        while(rs.next()) 
        {
          // Only the CASE and LOOSE labels are read. A label that does not occur leaves its count
          // at 0, and TotalNumberOfCases is their sum.
          if(rs.getString("CONTAINER_TYPE").equals("CASE"))
            numberOfFullCases = rs.getInt("NUM_CONTAINERS");
          else if(rs.getString("CONTAINER_TYPE").equals("LOOSE"))
            numberOfLooseCases = rs.getInt("NUM_CONTAINERS");
        }
        qtyelem.setIntAttribute("NumberOfFullCases", numberOfFullCases);
        qtyelem.setIntAttribute("NumberOfLooseCases", numberOfLooseCases);
        qtyelem.setIntAttribute("TotalNumberOfCases", numberOfFullCases + numberOfLooseCases);
        stmt.close();
      } //try
      catch(SQLException sqlex) 
      {
        YFCException.throwException(new YFCException(sqlex));
      }
      finally 
      {
        try 
        {
          if(rs != null)    
              rs.close();
          YFCEntityDBHome.closeStatement(stmt);
        } 
        catch(SQLException sqe) 
        {
          YFCException.throwException(new YFCException(sqe));
        }
      }
      _cat.endTimer("setNoOfCases");
    }
  
    // This method is used for the wave processing.
    private PLTQueryBuilder getWaveQueryBuilderWhereClause(YFCElement inElem){
      // Builds a prepared-statement condition from the attributes of the given element using the
      // wave entity's mapping. getWaveList and the wave list section both rely on it.
      YFCQueryBuilder.EntityNode entityNode = YFS_WaveDBHome.getInstance().getWhereClauseNodePS(_oEnv,inElem);
      YFCQueryBuilder qb = new YFCQueryBuilder();
      return qb.getWhereClausePS(entityNode);
    }
    
    /**
     * Node or WaveKey must be non-void. The error names the wave table and carries null Node and
     * WaveKey attributes.
     */
    private void validateForWaveList(YFCElement inElem) {
        // either node or waveKey should be present
        if(YFCObject.isVoid(inElem.getAttribute("Node"))&&
            YFCObject.isVoid(inElem.getAttribute("WaveKey")))
        {
           YFCException e = new YFCException("WMS00063");
           e.setAttribute("Table", YFS_Wave.getTableCode());
           e.setAttribute("Node", null);
           e.setAttribute("WaveKey", null);
           throw e;
        }
    }
    
    /**
     * The WaveList child must exist (WMS00029) and have at least one child node (WMS00129). Later
     * steps iterate that list, and setNodeOnListElement reads it without a null check.
     */
    private void validateForWaveSummary(YFCElement inElem) 
     {
        // - input WavelistElem cannot be empty.
        if(YFCObject.isVoid(inElem.getChildElement("WaveList"))) {
          YFCException e = new YFCException("WMS00029");
          throw e;
        }
        YFCNodeList ndl = inElem.getChildElement("WaveList").getChildNodes();
        if(ndl.getLength() <= 0) {
            // Wave list cannot be empty
            YFCException e = 
              new YFCException("WMS00129");
              throw e;
          }   
    }
    
    /**
     * Gets the where clause builder selecting the shipment lines of the given wave
     * whose shipment belongs to the given node.
     */
     PLTQueryBuilder getEntitiesWhereClauseBuilder(String sWaveNo, String sNode) 
     {
      PLTQueryBuilder builder = new PLTQueryBuilder();

      builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", sWaveNo);
      
      // The EXISTS subquery is left open here. nodeBuilder's condition text ends with the closing
      // parenthesis.
      builder.append(" AND EXISTS ( SELECT 'CONST' FROM YFS_SHIPMENT YFS_SHIPMENT");
      
      PLTQueryBuilder nodeBuilder = new PLTQueryBuilder();
      nodeBuilder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", sNode);   
      nodeBuilder.append(" AND YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY)");
      builder.appendQueryBuilder(nodeBuilder);
      
      return builder;
  
    }
     
     /**
      * Selects shipments at the node that have a line in the given wave. The IN subquery is closed
      * by the text appended through waveBuilder.
      */
     PLTQueryBuilder getEntitiesForWaveNo(String sWaveNo, String sNode) 
     {
      PLTQueryBuilder builder = new PLTQueryBuilder();
     
      builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", sNode);   
      builder.append(" AND YFS_SHIPMENT.SHIPMENT_KEY IN ");
      builder.append(" (SELECT DISTINCT(YFS_SHIPMENT_LINE.SHIPMENT_KEY) FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE");
      PLTQueryBuilder waveBuilder = new PLTQueryBuilder();
      waveBuilder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", sWaveNo);
      waveBuilder.append(" AND YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY )");
      builder.appendQueryBuilder(waveBuilder);
      
      return builder;
  
    }
 
    /**
     * Selects containers whose shipment has a line in the given wave at the node. waveBuilder
     * opens an EXISTS inside the IN subquery, and nodeBuilder closes both with its two
     * parentheses.
     */
    PLTQueryBuilder getEntitiesWhereClause(String sWaveNo, String sNode) 
     {
      PLTQueryBuilder builder = new PLTQueryBuilder();
      
      builder.append("YFS_SHIPMENT_CONTAINER.SHIPMENT_KEY IN ");
      builder.append(" (SELECT YFS_SHIPMENT_LINE.SHIPMENT_KEY FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE");      
      
      PLTQueryBuilder waveBuilder = new PLTQueryBuilder();
      waveBuilder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", sWaveNo);   
      waveBuilder.append(" AND EXISTS ( SELECT 'CONST' FROM YFS_SHIPMENT YFS_SHIPMENT");
      
      PLTQueryBuilder nodeBuilder = new PLTQueryBuilder();
      nodeBuilder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", sNode);   
      nodeBuilder.append(" AND YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY))");
      
      builder.appendQueryBuilder(waveBuilder).appendQueryBuilder(nodeBuilder);
      return builder;
  
    }
  
    /**
     * Wave elements without a Node receive _node, so this must run after _node is resolved. Waves
     * that already name a node keep it.
     */
    private void setNodeOnListElement(YFCElement waveSummaryListElem) {
        YFCElement waveListElem = waveSummaryListElem.getChildElement("WaveList");
        for (Iterator i = waveListElem.getChildren(); i.hasNext();) {
            YFCElement waveElem = (YFCElement)i.next();
            if(YFCObject.isVoid(waveElem.getAttribute("Node")))
                waveElem.setAttribute("Node", _node);
        }
    }
     
   private YFCElement getStatusElement(YFS_Status oStatus) {
     // A null status, for example a code absent from a status map, yields null, and callers then
     // add no Status child.
     if(YFCObject.isVoid(oStatus))
       return null;
     YFCElement statusElem = YFCDocument.createDocument("Status").getDocumentElement();    
     statusElem.setAttribute("Status", oStatus.getStatus());
     statusElem.setAttribute("Description", oStatus.getDescription());
     return statusElem; 
   }
    
   /**
    * Loads every status for the process type with no row limit and keys them by status code. A
    * repeated code keeps the later row.
    */
   private Map getStatusMap(String processKey) 
   {
     PLTQueryBuilder builder = new PLTQueryBuilder();
     builder.appendString(
             "PROCESS_TYPE_KEY", 
             "=", processKey);
     List oStatusList = 
       YFS_StatusDBHome.getInstance().listWithWhere(_oEnv,builder,Integer.MAX_VALUE);
     
     Map oStatusMap = new HashMap(oStatusList.size());
     YFS_Status oStatus = null;
     for(Iterator iter = oStatusList.iterator(); iter.hasNext(); )
     {
       oStatus  = (YFS_Status)iter.next();
       oStatusMap.put(oStatus.getStatus(), oStatus);
     }
     return oStatusMap;
   }
  
    
    // Returns a list of wave numbers based on the xml elements provided. 
    private List getWaveNoList(YFCElement waveListElem) {
        _cat.beginTimer("getWaveNoList");
      
        List waveList = new ArrayList();         
        for(Iterator i = waveListElem.getChildren(); i.hasNext();)
        {
            YFCElement waveElem = (YFCElement)i.next();            
            String waveNoValue = waveElem.getAttribute("WaveNo");
            // if waveNO not filled, check for waveKey otherwise throw exception
            if(YFCObject.isVoid(waveNoValue))
            {            
                String waveKeyValue = waveElem.getAttribute("WaveKey");
                if(YFCObject.isVoid(waveKeyValue))
                {
                    YFCException e = new YFCException("WMS00156");
                    e.setAttribute("Table", YFS_Wave.getTableCode());
                    throw e;
                }
                // we have a valid wave_key
                waveNoValue = getWaveNo(waveKeyValue);
            }
            // Wave numbers are added in element order. Duplicates are kept and are repeated in the
            // IN lists built from them.
            waveList.add(waveNoValue);                                
        }
        _cat.endTimer("getWaveNoList");
        return waveList;
    }  
    
    // Returns a waveNo for a given WaveKey value. 
    private String getWaveNo(String waveKey) {
      YFS_Wave oWave =  
          YFS_WaveDBHome.getInstance().selectWithPK(_oEnv, 
                                                    waveKey);
      // A WaveKey with no matching wave row raises WMS00129 with the table and key.
      if (!YFCObject.isVoid(oWave)) 
      {
          return oWave.getWave_No();
      }
      else 
      {
          YFCException e = new YFCException("WMS00129");
          e.setAttribute("Table", YFS_Wave.getTableCode());
          e.setAttribute("WaveKey", waveKey);
          throw e;
      }
    }
  
    // Returns node value
    private String getShipNode(YFCElement waveSummaryListElem) {
        // The node is taken first from the summary's Node. Otherwise it comes from the first wave
        // element's Node, and otherwise from the Node_Key of one wave matched by that element's
        // attributes. Only the first wave is consulted, and WMS00156 is raised when every source
        // is void.
        String node = waveSummaryListElem.getAttribute("Node");
        if(YFCObject.isVoid(node))
        {
            YFCElement waveListElem = waveSummaryListElem.getChildElement("WaveList");
            if(!YFCObject.isVoid(waveListElem))
            {
                YFCElement waveElem = waveListElem.getFirstChildElement();
                if(!YFCObject.isVoid(waveElem))
                {
                    // node can be in the wave or we can have waveNo/waveKey
                    if(!YFCObject.isVoid(waveElem.getAttribute("Node")))
                    {
                        node = waveElem.getAttribute("Node"); 
                    }
                    else
                    {
                       // get one wave from the list
                       PLTQueryBuilder sWhereBuilder = YFS_WaveDBHome.getInstance().getWhereClausePS(waveElem);
                       if(!YFCObject.isVoid(sWhereBuilder))
                       { 
                        sWhereBuilder.appendWhereByDefault();
                        List oWaveList = YFS_WaveDBHome.getInstance().listWithWhereUnCommited(_oEnv, sWhereBuilder, 1);
                        YFS_Wave oWave =  (oWaveList.size() > 0) ? (YFS_Wave)oWaveList.get(0) : null;                    
                        if(!YFCObject.isVoid(oWave))
                            node = oWave.getNode_Key();
                       }
                    }
                }
            }
        }
        // if node value not found, throw exception
        if(YFCObject.isVoid(node))
        {
            YFCException e = new YFCException("WMS00156");
            e.setAttribute("Table", YFS_Wave.getTableCode());
            throw e;
        }
        return node;
    }
  
    /**
     * The totals are per-instance running sums. The fill methods and the quantity setters write
     * them, and fillOverallSummaryListElement reads them. Nothing in this class resets them, so
     * they carry over between calls on one instance.
     */
    private static YFCLogCategory _cat = YFCLogCategory.instance(WMSWaveManager.class);
    private YFSContext _oEnv;
    private double _totalWorkOrders = 0;
    private double _totalShipments = 0;
    private double _totalShipmentLine = 0;
    private double _totalSKU = 0;
    private double _totalContainers = 0;
    private int _totalProfiles = 0;
    /**
     * Volume unit for OverallSummary. It is set from the node's locale when _node is resolved and
     * replaced while reading the volume conversion configuration.
     */
    private String _volumeUom = null;
    /**
     * Ship node key resolved once by getWaveSummary. It is used as the node filter in every
     * summary query and as the Node attribute on summary rows.
     */
    private String _node;
}
