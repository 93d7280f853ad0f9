package com.pelmevel.wms.business.containerization;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Uom;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMChangeShipmentContainerIntrfc;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizeShipmentStruct;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSShipmentContainerSKUPlacement;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class WMSContainerization
{
 List shipmentList = new ArrayList();
 private String sWaveKey = "";
 private String sPackLocation = "";
 private String sPackStation = "";
 private String sPackStationType = "";

//List of exception shipments
 private List ExceptionList = new ArrayList();

 public void setWaveKey(String waveKey)
 {
   sWaveKey = waveKey;
 }

 /**
  * Routine to return the Wave Key
  * @return sWaveKey
  */
 public String getWaveKey() 
 {
  return sWaveKey;
 }


 public void setPackLocation(String sLocation)
 {
   sPackLocation = sLocation;
 }

 /**
  * Routine to return the PackLocation
  * @return sPackLocation
  */
 public String getPackLocation() 
 {
  return sPackLocation;
 }


 public void setPackStation(String sLocation)
 {
   sPackStation = sLocation;
 }

 /**
  * Routine to return the PackStation
  * @return sPackStation
  */
 public String getPackStation() 
 {
  return sPackStation;
 }


 public void setPackStationType(String sLocation)
 {
   sPackStationType = sLocation;
 }


 /**
  * Routine to return the PackStation Type
  * @return sPackStationType
  */
 public String getPackStationType() 
 {
  return sPackStationType;
 }



 public static void main(String[] args)
 {
  cat.debug("Inside main...");


  YFSContext oEnv = null;

  try
  {
    // Initialize the oEnv object
    oEnv = new YCPContext("YFS", "YFS");
    //Read test input data from a file.
    File x=new File("C:/TestData/postpick.txt");



     FileReader xml=new FileReader(x);

     YFCDocument doc;
     try {
       doc = YFCDocument.parse(xml);
     } finally {
       xml.close();
     }

    cat.debug("Calling......");
    // Standalone run that reads a post-pick request from a local file and commits the context
    // afterwards.
    WMSContainerization o = new WMSContainerization();
    o.postPickContainerization(oEnv, doc);
    oEnv.commit();
   } catch (Exception ex)
   {
    ex.printStackTrace();
   }
 }

 /**
  * Method which evaluate the processing of containerize wave.
  *
  * @param oEnv
  *            : Environment variable
  * @param inDoc
  *          : Input document
  *
  * @return inDoc
  */
 public YFCDocument containerizeWave(YFSContext oEnv, YFCDocument inDoc)
 {
  cat.beginTimer("containerizeWave");

  // Throws if the wave cannot be identified or found. The input document is returned as given.
  YFS_Wave oWave = getWaveObject(oEnv, inDoc);
  containerizeWave(oEnv, oWave, null);
  cat.endTimer("containerizeWave");

  return inDoc;
 }

 /**
  * Method which gets the Wave Object based on the information in the input document.
  *
  * @param oEnv
  *            : Environment variable
  * @param inDoc
  *          : Input document
  *
  * @return YFS_Wave
  */
 private YFS_Wave getWaveObject(YFSContext oEnv, YFCDocument inDoc)
 {
  YFS_Wave oWave = null;

  String sWaveKey = "";
  String sNode = "";
  String sWaveNo = "";

  if (inDoc != null)
  {
   YFCElement rootElem = inDoc.getDocumentElement();
   sWaveKey = rootElem.getAttribute("WaveKey") ;
   sWaveNo = rootElem.getAttribute("WaveNo") ;
   sNode = rootElem.getAttribute("Node") ;
    if (cat.isDebugEnabled()) {
      cat.debug("inside containerizeWave: Wave Key is " + sWaveKey);
      cat.debug("inside containerizeWave: Wave No is " + sWaveNo);
      cat.debug("inside containerizeWave: Node is " + sNode);
    }

   // WaveKey wins when present. Otherwise both WaveNo and Node are required together.
   if (!YFCUtils.isVoid(sWaveKey))
   {
    oWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv,
        sWaveKey,
        null,
        null,
        true,
        true,
        false);

   }
   else
     if (YFCUtils.isVoid(sWaveNo) || YFCUtils.isVoid(sNode) ){
       YFCException ex = new YFCException("WMS00063");
       ex.setAttribute("WaveKey", sWaveKey);
       ex.setAttribute("WaveNo", sWaveNo);
       ex.setAttribute("Node", sNode);
       throw ex;
     } else
     {
        oWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv,
                                                                          null,
                                                                          sWaveNo,
                                                                          sNode,
                                                                          true,
                                                                          true,
                                                                          false);
     }
  }

  //Verify if the Wave is fetched
  if (oWave == null )
   {
      YFCException ex = new YFCException("WMS00129");
      ex.setAttribute("WaveKey", sWaveKey);
      ex.setAttribute("WaveNo", sWaveNo);
      ex.setAttribute("Node", sNode);
      throw ex;
   }
  return oWave;
 }

  /**
     * Returns the where clause to be used for fetching the the WMS_Wave using Wave Number
     * @return PLTQueryBuilder: PLTQueryBuilder object
     */
  PLTQueryBuilder getQueryBuilderForWave(String sNode, String sWaveNo)
  {
    PLTQueryBuilder builder = new PLTQueryBuilder();
    // Both conditions are ANDed, so a wave number matches only within the given node.
    builder.appendString("WAVE_NO", "=", sWaveNo);
    builder.appendAND();
        builder.appendString("NODE_KEY", "=", sNode);
    return builder;
  }
 /**
  * Method to raise exception event if there are any exceptions while containerization of wave.
  *
  * @param oEnv : Environment variable
  * @param oWave: WMS_Wave
  *
  */
 private void raiseExceptionEvent(YFSContext oEnv, YFS_Wave oWave)
 {
   YFCDocument outDoc = YFCDocument.createDocument("ShipmentList");
   YFCElement outDocElem = outDoc.getDocumentElement();
   YFSEventManager oEventManager = new YFSEventManager();
   String sEventId = "HAS_EXCEPTIONS";
   String sTranId = "CONTAINERIZE_WAVE";
   Map map = null;
   YFCElement oShipmentListElem = null;

   // Nothing is built or raised unless the event is configured for this transaction.
   if (oEventManager.isRaiseEventReqd(oEnv,sTranId,sEventId))
   {
     Iterator i = ExceptionList.iterator();
     while(i.hasNext())
     {
       YFS_Shipment oShipment =(YFS_Shipment) i.next();
       //set the shipment key
       map = oShipment.getShipmentKeyDataMap();
       YFCDocument oTemplateDoc = YCPTemplateManager.getInstance().
           getEventTemplate(oEnv, sTranId, sEventId, oShipment.getShipmentKeyDataMap());
       YFCElement oTemplateElem = null;


       // Without an event template, shipments are written with a null template element, and no
       // item list is added.
       if (!YFCObject.isVoid(oTemplateDoc)) {
         oTemplateElem = oTemplateDoc.getDocumentElement().getChildElement("Shipment");
         oShipmentListElem = oTemplateDoc.getDocumentElement();
       }

       YFCElement shipmentElem = oShipment.getXML(outDoc, oTemplateElem);
       YFCElement tempItemListElem = null;

       if (oTemplateElem != null ) {
         tempItemListElem = oTemplateElem.getChildElement("ItemList");
       }

       //set the items if they exist
       if (tempItemListElem != null )
       {
         YFCElement itemListElem = shipmentElem.getChildElement("ItemList", true);
         YFCElement tempItemElem = tempItemListElem.getChildElement("Item");
                 List items = (List)itemExceptionMap.get(oShipment.getShipment_Key());
         if (items != null)
         {
           Iterator itemIte = items.iterator();
           while(itemIte.hasNext())
           {
            YFS_Item oItem =(YFS_Item) itemIte.next();
            YFCElement itemElem= oItem.getXML(outDoc, tempItemElem);
            itemListElem.importNode(itemElem);
           }
         }
       }

       //set the ShipmentElem in the OutDoc
       outDocElem.importNode(shipmentElem);
     }

     //set the shipmentList attributes
     if (YFCObject.isVoid(oShipmentListElem) || oShipmentListElem.hasAttribute("Node"))
             {
       outDocElem.setAttribute("Node", oWave.getNode_Key());
             }

     if (YFCObject.isVoid(oShipmentListElem) || oShipmentListElem.hasAttribute("WaveNo"))
     {
       outDocElem.setAttribute("WaveNo", oWave.getWave_No());
     }
     cat.debug("CONTAINERIZE_WAVE_HAS_EXCEPTIONS_EVENT_RAISED" + outDoc.getDocumentElement());
     oEventManager.raiseEvent(oEnv, map, outDoc, sTranId, sEventId, oWave.getNode_Key());

   }
 }

 /**
   * Method which evaluate the processing of containerize wave. Optionally it will use the values
   * of the wave task queue to identify which wave the operation has to work on.
   *
   * @param oEnv
   *            : Environment variable
   * @param oWave
   *          : The Wave that has to be containerized
   * @param oTq
   *          : If external agent is not used, this will be passed as null
   *
   */
 public void containerizeWave(YFSContext oEnv,
                               YFS_Wave oWave,
                               YFS_Task_Queue oTq )
 {
  //The transaction ID corresponding to the Task Queue that has been passed in
  String sTransactionId = "";

  //The Wave Pipeline for the current wave
  String sWavePipelineKey = "";

  //Wave Status
  String sWaveStatus = "";

  cat.beginTimer("containerizeWave-2");

  try{
   sWavePipelineKey = oWave.getPipeline_Key();
   sWaveStatus = oWave.getWave_Status();
   

   // With a task queue, the transaction comes from that queue. Without one, it is the
   // CONTAINERIZE_WAVE transaction derived from OUTBOUND_PICKING in the wave's pipeline.
   if (oTq != null){
     //Identify the transaction and get the from and the to base status details
     sTransactionId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oTq);

   }
   else{
     sTransactionId = YFSWorkFlowManager.getTransactionIdForBaseTransactionId(oEnv, sWavePipelineKey,
        "OUTBOUND_PICKING", "CONTAINERIZE_WAVE" );

   }

   //Verify if the wave can be picked up; if not, registerProcessCompletion with retry.
   boolean bProceedWithWaveUpdates = oWave.canWaveBePickedUp(oEnv, sTransactionId);

   // A wave that cannot be picked up is left unchanged. Without a task queue the call just
   // returns.
   if (!bProceedWithWaveUpdates)
   {
     //Register process completion with retry. No need for raising exception
     if (oTq != null)
       YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, false);

       return;
   }

   //Verify if the Wave is fetched
   if (oWave == null )
   {
      YFCException ex = new YFCException("WMS00002");
      ex.setAttribute("WaveKey", oWave.getWave_Key());
      ex.setAttribute("WaveNo", oWave.getWave_No());
      ex.setAttribute("Node", oWave.getNode_Key());
      throw ex;

   }



   processWaveForContainerization(oEnv, oWave, oTq);
   // The exception event is raised only when at least one exception shipment was collected during
   // processing.
   if (ExceptionList.size() > 0)
     raiseExceptionEvent(oEnv, oWave);

 }//end try
  finally{
   // The timer is ended even when processing throws.
   cat.endTimer("containerizeWave-2");
  }
 }

 /**
  * Method which contains to main processing for containerize waves. This assumes that
  * any parameters passed in have been validated for doing the processing.
  *
  * @param oEnv
  *            : Environment variable
  *
  * @param oWave
  *          : The Wave that has to be containerized
  *
  * @param oTq
  *          : If external agent is not used, this will be passed as null
  */

 private void processWaveForContainerization(YFSContext oEnv,
                                              YFS_Wave oWave,
                                              YFS_Task_Queue oTq)
 {
  String sToBaseStatus = "";

  if (cat.isDebugEnabled()) {
    cat.debug("inside processWaveForContainerization: Wave Key is " + oWave.getWave_Key());
  }
  setWaveKey(oWave.getWave_Key());

  // Set before containers are created, so this wave run does not keep containers between calls.
  bRememberContainers = false;


  // Containers must exist before the event is raised and before the wave status moves on.
  createContainersForWave(oEnv, oWave);


  //Raise the appropriate event
  raiseEvent(oEnv, oWave, oTq);




  //Now change the wave status to the applicable status
  if (oTq != null){
    String sTranId = YFSWorkFlowManager.getTransactionIdForTransactionKey(oEnv, oTq.getTransaction_Key());
    // The wave moves to the base drop status of the transaction that ran, whether it came from the
    // task queue or from CONTAINERIZE_WAVE.
    sToBaseStatus = YFSWorkFlowManager.getBaseDropStatusForTransaction(oEnv, oTq.getTransaction_Key());

    changeWaveStatus(oEnv, oWave, sToBaseStatus, sTranId, oTq);
  }
  else{
    String sTranKey = YFSWorkFlowManager.getTransactionKeyForTransactionId(oEnv, "CONTAINERIZE_WAVE");
    sToBaseStatus = YFSWorkFlowManager.getBaseDropStatusForTransaction(oEnv, sTranKey);

    changeWaveStatus(oEnv, oWave, sToBaseStatus, "CONTAINERIZE_WAVE", null);

  }
 }


 /**
  * Creates the containers for the wave, fetching and processing its shipments in batches
  * until all shipments of the wave are covered.
  *
  * @param oEnv: Environment 
  * @param oWave: WMS_WAVE
  */
private void createContainersForWave(YFSContext oEnv, YFS_Wave oWave)
 {

  String sShipmentKey = "";
  YFS_Pack_Strategy oPackStrategy = null;
  // Shipments are processed in batches. Each batch resumes after the last shipment key of the
  // previous one, until the running count reaches the wave total. For example, a total of 250
  // served as batches of 100, 100 and 50 gives counts of 100, 200 and 250, and the loop then
  // exits.
  int iTotalShipmentsInWave = getShipmentCountForWave(oEnv, oWave);
  int iSizeifShipmentList;
  int iCount = 0;
  String sLastShipmentKey = null;

  while(iTotalShipmentsInWave> iCount){
    //clearing cache for container control
    clearCache(oEnv);
    Map shipmentLineMap = new HashMap();
    Map shipmentsInfoMap = new HashMap();
    List oTaskList = new ArrayList();
    fetchEntitiesForContainerizeWave(oEnv, oWave, oTaskList, shipmentLineMap, shipmentsInfoMap, sLastShipmentKey);
    // NumberOfShipments must be present as an Integer in the info map, or the cast and unboxing
    // throw.
    iSizeifShipmentList =  ((Integer)shipmentsInfoMap.get("NumberOfShipments")).intValue();
    iCount = iCount + iSizeifShipmentList;
    // This key is passed to the next fetch, so each batch starts after the shipments already
    // handled.
    sLastShipmentKey = (String)shipmentsInfoMap.get("LastShipmentKey");
    cat.debug("sLastShipmentKey is : " + sLastShipmentKey);
    cat.debug("iCount is : " +iCount);
    processTasks(oEnv, oTaskList, oWave.getWave_No());


    if (cat.isDebugEnabled()) {
      cat.debug("Inside containerizeWave:shipmentMap.size() is " + shipmentMap.size() );
    }
    if(!shipmentMap.isEmpty()){

      Set shipmentEntrySet = shipmentMap.entrySet();
      Iterator i= shipmentEntrySet.iterator();

      while(i.hasNext()){
        Map.Entry e = (Map.Entry) i.next();
        sShipmentKey = (String)e.getKey();
        if (cat.isDebugEnabled()) {
          cat.debug("Inside containerizeWave:Processing Shipment Key " + sShipmentKey);
        }
        WMSContainerizeShipmentStruct oWMSShipmentStruct = (WMSContainerizeShipmentStruct)e.getValue();

        // Pack constraints are looked up for the "Case" type.
        oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv,
                                                           oWMSShipmentStruct.getEnterpriseCode(),
                                                           oWMSShipmentStruct.getNode(),
                                                           oWMSShipmentStruct.getBuyerOrganizationCode(),
                                                           "Case");
        // Shipments with no "Case" pack constraints for their enterprise, node and buyer are left
        // out of SKU grouping and loose containerization.
        if (oPackStrategy != null) {

          formSKUGroupsForShipment(oEnv, shipmentLineMap, oWMSShipmentStruct, oWave);


          // The final true is passed through for every shipment containerized here.
          performLooseContainerization( oEnv, oWMSShipmentStruct.getShipmentSKUGroupMap(), oWMSShipmentStruct.getNode(), true);

        }
      }
    }
    // Labels are applied and shipment lines containerized once per batch, after every shipment in
    // shipmentMap has been grouped.
    processApplyLabels(oEnv, applyUCCLabelsMap, oWave.getWave_Key());
    containerizeShipmentLines( oEnv, oWave.getWave_No(), oWave.getNode_Key(), "", "", "", true);

  }
  //clearing cache for container control
  clearCache(oEnv);

 }


 /** Fetch the necessary entities containerize wave.
  *
  * @param oEnv: Environment 
  * @param oWave: WMS_Wave
  * @param oTaskList: A blank list that is filled up in this routine
  * @param shipmentLineMap: A blank map of shipment lines by shipment line key, filled up in this routine
  * @param oShipmentInfo: A blank map that receives the shipment count and the last shipment key
  * @param sLastShipmentKey: The last shipment key of the previous batch
  */
 private void fetchEntitiesForContainerizeWave(YFSContext oEnv,
                                               YFS_Wave oWave,
                                               List oTaskList,
                                               Map shipmentLineMap,
                                               Map oShipmentInfo,
                                               String sLastShipmentKey)
 {

  List shipmentLineList = new ArrayList();
  
   fetchPickTasksForWave(oEnv, oWave, oTaskList, shipmentLineList,sLastShipmentKey,oShipmentInfo);


  Map shipmentLinMapGrpByShipment = new HashMap();
  populateShipmentLineMaps(shipmentLineList, shipmentLineMap, shipmentLinMapGrpByShipment);

  YFS_Task oTask = null;
  Iterator iter = oTaskList.iterator();
  while (iter.hasNext())
  {
   oTask = (YFS_Task)iter.next();
   // Each task is linked to its shipment line object through the key map. A task whose line was
   // not fetched gets null.
   oTask.setShipment_Line( (YFS_Shipment_Line) shipmentLineMap.get(oTask.getShipment_Line_Key()));

  }//end of while loop

  //Populating the shipment line maps
  YFS_Shipment oShipment = null;
  Iterator iter1 = shipmentList.iterator();
  while(iter1.hasNext()){
    oShipment = (YFS_Shipment)iter1.next();
    // A shipment with no lines in the grouped map gets a null line list, because the map lookup
    // returns null.
    oShipment.setShipmentLineList((List)shipmentLinMapGrpByShipment.get(oShipment.getShipment_Key()));
  }
}

 /** This routines populates the shipment line mapping which is used in performing the necessary
  * validation and grouping the quantity of the necessary SKUs.
  *
  *
  * @param shipmentLineList:   List of shipment lines. This is a list of distinct SKUs
  * @param shipmentLineMap:    Map of the different shipment lines. Key is by shipment line key
  * @param shipmentLinMapGrpByShipment: Multi-value Map grouped by shipment key and associated with all
  *                             the SKU and qty for the particular shipment key.
  */
 private void populateShipmentLineMaps(List shipmentLineList, Map shipmentLineMap, Map shipmentLinMapGrpByShipment){

  YFS_Shipment_Line oShpLine = null;
  for(int i=0; i < shipmentLineList.size(); i++)
  {
  oShpLine =  (YFS_Shipment_Line)shipmentLineList.get(i);
  // Only the first line seen for a shipment line key is kept in the key map. The grouped map below
  // still receives every line, including repeats.
  if(!shipmentLineMap.containsKey(oShpLine.getShipment_Line_Key())){
    shipmentLineMap.put(oShpLine.getShipment_Line_Key(), oShpLine);
  }


  List aList = (List) shipmentLinMapGrpByShipment.get(oShpLine.getShipment_Key());
  if (aList == null)
  {
   aList = new ArrayList();
   aList.add(oShpLine);
   shipmentLinMapGrpByShipment.put(oShpLine.getShipment_Key(), aList);
  }
  else
   aList.add(oShpLine);

    }//end For Loop
 }

 /**
  * Method which evaluate the processing of containerize batch or containerize shipment based
  * on input data.
  *
  * @param oEnv
  *            : Environment variable
  * @param inDoc
  *          : Input document
  *
  * @return inDoc
  */
 public YFCDocument postPickContainerization(YFSContext oEnv, YFCDocument inDoc)
 {
  //The batch number
  String sBatchNo = "";
  //The node for the batch
  String sNode = "";

  String sInvPalletId = "";
  String sShipmentKey = "";

  String sShipmentNo = "";
  String sSellerOrgCode = "";
  String sStationId = "";
  String sLocationId = "";

  if (inDoc != null)
  {
   sNode = inDoc.getDocumentElement().getAttribute("Node");
   sBatchNo = inDoc.getDocumentElement().getAttribute("BatchNo");
   sInvPalletId = inDoc.getDocumentElement().getAttribute("TargetLPNNo");
   sShipmentNo =  inDoc.getDocumentElement().getAttribute("ShipmentNo");
   sShipmentKey = inDoc.getDocumentElement().getAttribute("ShipmentKey");
   sSellerOrgCode = inDoc.getDocumentElement().getAttribute("SellerOrganizationCode");
   sStationId = inDoc.getDocumentElement().getAttribute("StationId");
   sLocationId = inDoc.getDocumentElement().getAttribute("LocationId");

    if (cat.isDebugEnabled()) {
    cat.debug("inside postPickContainerization: Node is " + sNode);
    cat.debug("inside postPickContainerization: Batch No is " + sBatchNo);
    cat.debug("inside postPickContainerization: Shipment No is " + sShipmentNo);
    cat.debug("inside postPickContainerization: Shipment Key is " + sShipmentKey);
    cat.debug("inside postPickContainerization: Inventoy Pallet Id is " + sInvPalletId);
    cat.debug("inside postPickContainerization: Seller Organization Code is " + sSellerOrgCode);
    cat.debug("inside postPickContainerization: Location Id is" + sLocationId);
    cat.debug("inside postPickContainerization: Station Id is " + sStationId);
    }

    //Validate if the node and location are yfs objects and fetch the necessary information needed
    //by the sublayer
    validateNodeLocation(oEnv, sNode, sLocationId, sStationId);

   // Shipment identifiers take precedence over the rest. Without them, BatchNo plus Node selects
   // batch processing. Failing that, TargetLPNNo plus Node selects pallet processing. Otherwise
   // WMS00063 is thrown.
   if (YFCUtils.isVoid(sShipmentKey) && YFCUtils.isVoid(sShipmentNo))
   {
    //Process containerization based on Batch number
    if (YFCUtils.isVoid(sBatchNo) || YFCUtils.isVoid(sNode)) {
      if (YFCUtils.isVoid(sInvPalletId) || YFCUtils.isVoid(sNode)) {
          YFCException ex = new YFCException("WMS00063");
          ex.setAttribute("ShipmentNo", sShipmentNo);
          ex.setAttribute("ShipmentKey", sShipmentKey);
          ex.setAttribute("BatchNo", sBatchNo);
          ex.setAttribute("TargetLPNNo", sInvPalletId);
          ex.setAttribute("ShipNode", sNode);
          throw ex;
      }
      postPickContainerizationForBatchOrPallet(oEnv, "",  sNode, sInvPalletId);
    } 
    else
      postPickContainerizationForBatchOrPallet(oEnv, sBatchNo,  sNode, "");
   }
   else{
    containerizeShipmentLines(oEnv,
                             "",
                             sNode,
                             sShipmentNo,
                             sShipmentKey,
                             sSellerOrgCode, false);
   }

   // The post-pick event is raised for every non-null input, whichever path was taken.
   raiseEventForPostPick(oEnv, inDoc);
  } //end if

  // The input document is returned as given. A null input does nothing and returns null.
  return inDoc;
 }

 /**This method validates the node and, for nodes integrated with DCM, the pack location
  * and pack station, and remembers them.
  *
  * @param oEnv
  * @param sNode
  * @param sLocationId
  * @param sStationId
  */
private void validateNodeLocation(YFSContext oEnv, String sNode, String sLocationId, String sStationId )
 {
  // An empty node skips every check, leaving pack location and station unchanged.
  if (!YFCObject.isVoid(sNode))
  {
   YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
   if (oNode == null) {
    YFCException yex = new YFCException("YFS10048");
    yex.setAttribute("Node", sNode);
    throw yex;
   }

   boolean bWMSIntegratedNode =
    WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oEnv, oNode);

   // Location and station are validated and remembered only for nodes integrated with DCM. For
   // other nodes they are ignored.
   if (bWMSIntegratedNode)
   {
   //Validate the Location in the node
   if (!YFCObject.isVoid(sLocationId))
   {
    WMSFactory.getInstance().getWMSNodeManager().validateLocation(oEnv, sNode, sLocationId);
    // Recorded only after the location passes validation in the node.
    setPackLocation(sLocationId);
   }

   //Validate the equipment for node
   if (!YFCObject.isVoid(sStationId))
   {
    PLTQueryBuilder sWhereClause = getQueryBuilderForEquipment(sNode, sStationId);
    YFS_Equipment oEquip = YFS_EquipmentDBHome.getInstance().selectWithWhere(oEnv, sWhereClause);
    // The station must match an equipment record on this node. Its equipment type becomes the pack
    // station type.
    if (oEquip == null) {
      YFCException yex = new YFCException("YCM0017");
      yex.setAttribute("Node", sNode);
      yex.setAttribute("EquipmentId", sStationId );
      throw yex;
    }
    setPackStation(sStationId);
    setPackStationType(oEquip.getEquipment_Type());
   }
   }

  }
 }

 /**
     * Returns the where clause to be used for fetching the equipment using the Station Id
     * @return PLTQueryBuilder: PLTQueryBuilder object
     */
  PLTQueryBuilder getQueryBuilderForEquipment(String sNode, String sStationId)
  {
    PLTQueryBuilder builder = new PLTQueryBuilder();
    // Both conditions are ANDed, so a station id matches equipment only on the given node.
    builder.appendString("EQUIPMENT_ID", "=", sStationId);
    builder.appendAND();
        builder.appendString("NODE_KEY", "=", sNode);
    return builder;
  }

  /**
   * Only read in this class. A missing entry for a task type turns the equipment dimension check
   * off.
   */
  Map taskTypeMap = new HashMap();
  /**
   * Filled for each SKU group's suggested containers and passed to the circumvent user exit. It
   * persists across groups for the life of this instance.
   */
  Map cntrSKUUnitSizeCodeMap = new HashMap();

  public void formSKUGroupsForShipment( YFSContext oEnv,
                                        Map shipmentLineMap,
                                        WMSContainerizeShipmentStruct oWMSShipmentStruct,
                                        YFS_Wave oWave) {


    final java.lang.String TIMER_NAME = "formSKUGroupsForShipment";
    cat.beginTimer( TIMER_NAME);

    /**
     * Invokes the override container category user exit for the shipment
     */
    WMSContainerizationUtils.invokeOverrideContainerCategoryUE( oEnv, oWMSShipmentStruct);

    // Starts at 0.0 and changes only when a pack strategy is found for a task.
    double dMaxSkuQtyInCntr= 0.0;

    Map WMSShipmentSKUGroupMap = null;

    Map taskStructs = null;

    // One list is shared by all tasks of the shipment and filled again for each task not placed
    // into a single container.
    List oOptionalDoNotMixConstraints = new ArrayList();

    String sSKUGrpMapKey="";
    String sTaskKey="";
    String sWaveKey="";

    String sBuyerOrgCode = oWMSShipmentStruct.getBuyerOrganizationCode();
    String sEnterpriseCode = oWMSShipmentStruct.getEnterpriseCode();
    oWMSShipmentStruct.getWaveNo();
    String sNode = oWMSShipmentStruct.getNode();
    // The wave key stays empty when no wave is given.
    if (!YFCObject.isVoid( oWave)) {
      sWaveKey=oWave.getWave_Key();
    }
    if (oWMSShipmentStruct != null) {
      taskStructs = oWMSShipmentStruct.getTaskStructMap();
      WMSShipmentSKUGroupMap = oWMSShipmentStruct.getShipmentSKUGroupMap();

      if(cat.isDebugEnabled()) {
         cat.debug("Inside formSKUGroupsForShipment:"+ "taskStructs.size()" +  taskStructs.size() );
      }

      if ( !taskStructs.isEmpty()) {
        Set taskStructEntrySet = taskStructs.entrySet();
        Iterator i = taskStructEntrySet.iterator();
        while(i.hasNext()) {
          Map.Entry e = (Map.Entry)i.next();
          sTaskKey = (String)e.getKey();
          if(cat.isDebugEnabled()) {
            cat.debug("Inside formSKUGroupsForShipment:"+ "Tsk key is " +sTaskKey);
          }
          WMSTaskSKUStruct oWMSTaskStruct = (WMSTaskSKUStruct)e.getValue();
          /**
           * A task flagged to be placed into a single container gets a SKU group of its own,
           * keyed by the task map key and the identifier key of the task.
           */
          if (oWMSTaskStruct.getPlaceIntoSingleContainer()) {
            /**
             * Create New SKU Group Struct and mark it to be placed directly into a single container.
             */
            WMSSKUGroupStruct oSKUGrpStruct = new WMSSKUGroupStruct( oEnv,  oWMSTaskStruct.getIdentifierKey(), sBuyerOrgCode, sEnterpriseCode, sWaveKey);

            oSKUGrpStruct.addTaskStruct( oEnv, oWMSTaskStruct,true);
            oSKUGrpStruct.setPlaceIntoSingleContainer( true);
            // Null parts count as empty, so task key "T1" with identifier "ID9" gives "T1ID9". The
            // task gets a group of its own and is never merged with other tasks here.
            sSKUGrpMapKey = (sTaskKey == null ? "" : sTaskKey) + (oWMSTaskStruct.getIdentifierKey() == null ? "" : oWMSTaskStruct.getIdentifierKey() );
            WMSShipmentSKUGroupMap.put( sSKUGrpMapKey, oSKUGrpStruct);
          }
          else {
            // Pack constraints are always looked up for container type "Case".
            YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv, sEnterpriseCode, sNode, sBuyerOrgCode, "Case");

            WMSContainerizationUtils.populateDoNotMixConstraintsFromPackConstraints( oPackStrategy, oOptionalDoNotMixConstraints);

            /**
             * Overriding Do Not Mix Constraints from Shipping Constraints
             */
            WMSContainerizationUtils.populateDoNotMixConstraintsFromShipConstraints( oEnv, "Case", sBuyerOrgCode, oOptionalDoNotMixConstraints);

            // Without a pack strategy the limit keeps its previous value.
            if (oPackStrategy != null) {
                dMaxSkuQtyInCntr = oPackStrategy.getMax_Sku_Qty_In_Cntr();
            }

            if (cat.isDebugEnabled()) {
              cat.debug("Inside formSKUGroupsForShipment:"+ "dMaxSkuQtyInCntr is " + dMaxSkuQtyInCntr );
            }

            // Two tasks land in the same group only when every part of this key matches.
            sSKUGrpMapKey = this.formSKUGroupMapKey( oEnv, oWMSShipmentStruct, oWMSTaskStruct, oOptionalDoNotMixConstraints, shipmentLineMap);

            if(cat.isDebugEnabled()) {
                cat.debug("Inside formSKUGroupsForShipment:"+ "sSKUGrpMapKey is " + sSKUGrpMapKey);
            }
            // Task structure that needs to be added to the SKU group
            if ( WMSShipmentSKUGroupMap.containsKey( sSKUGrpMapKey)) {
              // An existing group takes the task only while the SKU quantity limit holds.
              // Otherwise createNewOrAddToExistingSKUGroup decides where the task goes.
              if (withinMaxSkuQtyLimits( sSKUGrpMapKey, dMaxSkuQtyInCntr, WMSShipmentSKUGroupMap, oWMSTaskStruct)) {
                  if(cat.isDebugEnabled()) {
                    cat.debug("Found SKUGroupStruct with key " + sSKUGrpMapKey + " and a Shipment Line to the WMSGroupStruct" );
                  }
                  WMSSKUGroupStruct oSKUGrpStruct = (WMSSKUGroupStruct)WMSShipmentSKUGroupMap.get( sSKUGrpMapKey);
                  oSKUGrpStruct.addTaskStruct( oEnv, oWMSTaskStruct, true);
              }
              else {
                if(cat.isDebugEnabled()) {
                  cat.debug("Inside formSKUGroupsForShipment:"+ "Not wihtin SKU Limit .Creating new SKU group");
                }
                this.createNewOrAddToExistingSKUGroup( oEnv, sSKUGrpMapKey, sBuyerOrgCode, sEnterpriseCode, dMaxSkuQtyInCntr, oWMSTaskStruct, WMSShipmentSKUGroupMap, sWaveKey);
              }
            }
            else {
              if(cat.isDebugEnabled()) {
                  cat.debug("Creating new SKUGroupStruct with key " + sSKUGrpMapKey + " and adding it to Shipment Struct");
              }
              WMSSKUGroupStruct oSKUGrpStruct = new WMSSKUGroupStruct( oEnv,  sSKUGrpMapKey, sBuyerOrgCode, sEnterpriseCode, sWaveKey);
              oSKUGrpStruct.addTaskStruct( oEnv, oWMSTaskStruct, true);
              WMSShipmentSKUGroupMap.put( sSKUGrpMapKey, oSKUGrpStruct);
            }
          }
        }
      }
    }
    cat.endTimer( TIMER_NAME);
  }


  /**
   * Builds the grouping key for a task. Tasks with equal keys can share a SKU group. The key is
   * the shipment key, task type, the five container categories and the service item id, followed
   * by every non-void do-not-mix attribute value in constraint order. It is the empty string when
   * the shipment struct has no shipment. A null part is appended as the text "null".
   */
  public String formSKUGroupMapKey( YFSContext oEnv,
                                    WMSContainerizeShipmentStruct oWMSShipmentStruct,
                                    WMSTaskSKUStruct oWMSTaskStruct,
                                    List oOptionalDoNotMixConstraints,
                                    Map shipmentLineMap ) {

    final java.lang.String TIMER_NAME = "formSKUGroupMapKey";
    cat.beginTimer( TIMER_NAME);

    YFCEntityDBHome.Attribute oAttr = null;
    String sRetVal = "";
    String sAttrName = "";
    String sAttrValue = "";

    String sServiceItemId="";
    sServiceItemId = WMSContainerizationUtils.getServiceItemIdForItem(oEnv,
        oWMSShipmentStruct.getBuyerOrganizationCode(), oWMSShipmentStruct
            .getEnterpriseCode(), oWMSTaskStruct
            .getVasComplianceClassificationValue());

    YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)shipmentLineMap.get(oWMSTaskStruct.getShipmentLineKey());

    YFS_Shipment oShipment = oWMSShipmentStruct.getShipment();
    if (oShipment != null) {
      sRetVal += oShipment.getShipment_Key();
      sRetVal += oWMSTaskStruct.getTaskType();
      sRetVal += oWMSTaskStruct.getContainerCategory();
      sRetVal += oWMSTaskStruct.getContainerCategoryOne();
      sRetVal += oWMSTaskStruct.getContainerCategoryTwo();
      sRetVal += oWMSTaskStruct.getContainerCategoryThree();
      sRetVal += oWMSTaskStruct.getContainerCategoryFour();
      sRetVal += sServiceItemId;

      if (cat.isDebugEnabled()) {
        cat.debug("Inside formSKUGroupMapKey : Processing Shipment " + oShipment.getShipment_Key());
      }
      for (int i = 0; i<oOptionalDoNotMixConstraints.size(); i++) {

        sAttrName = (String)oOptionalDoNotMixConstraints.get(i);
        // Each constraint name is resolved first as a shipment line attribute, then as a shipment
        // attribute, then as an item classification. A name that exists on both line and shipment
        // takes the line value.
        oAttr = YFS_Shipment_LineDBHome.getInstance().getAttribute( sAttrName);
        if (oAttr != null) {
          sAttrValue = (String)oShipmentLine.getValue( sAttrName);
        }
        else {
          oAttr = YFS_ShipmentDBHome.getInstance().getAttribute( sAttrName);
          if ( oAttr != null) {
            sAttrValue = (String)oShipment.getValue( sAttrName);
          }
          else {
            /**
             * Not a shipment line or shipment attribute: look it up as an item classification
             */
            WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(oEnv);
            sAttrValue = oItemClassBridge.getItemClassificationCode( oWMSTaskStruct.getInventoryStruct(),
                                                                                  sAttrName);
          }
        }
        // Void values add nothing to the key.
        if (!YFCUtils.isVoid( sAttrValue)) {
          sRetVal += sAttrValue;
        }
      }
    }
    if (cat.isDebugEnabled()) {
        cat.debug("Return Value from formSKUGruopMapKey is " + sRetVal);
    }
    cat.endTimer( TIMER_NAME);
    return sRetVal;
  }


  /**
   * This method is called to Loose Containerize all SKUs specified in the input Map.
   */
  public void performLooseContainerization( YFSContext oEnv,
                                            Map SKUGrpMap,
                                            String sNode,
                                            boolean bTaskBased) {

    final java.lang.String TIMER_NAME = "performLooseContainerization";
    cat.beginTimer( TIMER_NAME);

    boolean bUseExternalContainerizationLogic = false;
    String sCntrCategory = "";

    WMSSKUGroupStruct oSKUGrpStruct = null;

    if (cat.isDebugEnabled()) {
      cat.debug("############# Inside performLooseContainerization SKU Grp size -" + SKUGrpMap.size());
    }
    if ( !SKUGrpMap.isEmpty()) {

      Set shipmentSKUGrpEntrySet = SKUGrpMap.entrySet();
      Iterator i = shipmentSKUGrpEntrySet.iterator();
      while(i.hasNext()) {

        Map.Entry e = (Map.Entry)i.next();
        oSKUGrpStruct = (WMSSKUGroupStruct)e.getValue();
        /**
         * Sort the SKU Grp Struct based on the Source caterogy sort order
         */
        sortSKUGropuStructBasedOnSourceSortSequence( oSKUGrpStruct);

        sCntrCategory = oSKUGrpStruct.getContainerCategory();

        List oContCatList = oSKUGrpStruct.getContainerCategoryList();

        /**
         * This method will return a list of suggested containers
         */
        List oSuggestedCntrList = WMSContainerizationUtils.getSuggestedContainers(oEnv, oContCatList, oSKUGrpStruct.getBuyerOrganizationCode(), oSKUGrpStruct.getCatalogOrganizationCode(), oSKUGrpStruct.getEnterpriseCode(), sNode);

        processSuggestedCntrListBasedOnTaskType( oSKUGrpStruct, oSuggestedCntrList);

        // populate SKU Unit Size Code Map cache
        WMSContainerizationUtils.populateSKUUnitSizeCodeMap(oEnv, oSuggestedCntrList, cntrSKUUnitSizeCodeMap);

        if ( cat.isDebugEnabled()) {
          cat.debug("******Before redimention check: " + oSuggestedCntrList.size());
        }
        if(isEquipmentDimensionCheckRequired( oSKUGrpStruct)) {
            removeContainersThatCannotFitInTheEquipment(oEnv, oSKUGrpStruct, oSuggestedCntrList);
        }
        performCriticalDimensionCheck( oEnv, oSKUGrpStruct, oSuggestedCntrList);

        if ( cat.isDebugEnabled()) {
          cat.debug("******Afte redimention check: " + oSuggestedCntrList.size());
        }
        // Starting out a new SKU Grp structure, hence initializing the seed input to be passed to UE
        List SKUPlacementList = new ArrayList();

        // If this user exit returns true, volume cartonization and dummy-container placement are
        // skipped, and SKUPlacementList holds only what the exit placed. The container list size
        // is checked after the call, so any containers the exit removes count toward the
        // empty-list branch below.
        bUseExternalContainerizationLogic = WMSContainerizationUtils.invokeCircumventLooseContainerization(oEnv, oSuggestedCntrList, oSKUGrpStruct, SKUPlacementList, cntrSKUUnitSizeCodeMap);

        if ( cat.isDebugEnabled()) {
          cat.debug("******After invoking CircumventLooseContainerizationUE: " + " " + oSuggestedCntrList.size());
        }

        // When no container remains, the placement list is built straight from the group. The
        // empty container list is still passed on so results are recorded for every group.
        if ( oSuggestedCntrList.size() > 0) {

          if ( !bUseExternalContainerizationLogic) {
            /**
             * this will check if there are any SKUs in this group which could not find container and will go into dummy container. If so, then redcue
             * the total SKU group demension
             */
            this.updateSKUGroupBasedOnItemDimensionCheck(oEnv, oSKUGrpStruct);

            /**
             *  -- Volume Cartonization
             */
            performVolumeCartonization(oEnv, oSuggestedCntrList , oSKUGrpStruct, SKUPlacementList);

            /**
             *  -- Placing Remaining Quantity into the dummy containers
             */
            placeRemainingQuantityIntoDummyContainer(oEnv, oSKUGrpStruct, SKUPlacementList);

          }
          if ( cat.isDebugEnabled()) {
            cat.debug("****** Number of Containers after Loose Containerization - " + SKUPlacementList.size());
          }
          // Tasks are split to match placements only for task-based containerization.
          if (bTaskBased) {
            this.splitTasks( oEnv, oSKUGrpStruct, SKUPlacementList);
          }

          this.populateShipmentContainerMapBasedOnContainerizationResults( oEnv, oSuggestedCntrList, SKUPlacementList, oSKUGrpStruct);
        }
        else {
          if ( cat.isDebugEnabled()) {
            cat.debug("No container were found which can fit the SKU's belonging to this Group.Continue to containerize the rest of the shipments or tasks.");
          }
          /**
           * No container can hold the SKU group, so the SKU Placement List is prepared directly from the group.
           */
          this.prepareSKUPlacementList( oEnv, SKUPlacementList, oSKUGrpStruct);
          this.populateShipmentContainerMapBasedOnContainerizationResults( oEnv, oSuggestedCntrList, SKUPlacementList, oSKUGrpStruct);
        }
      }
    }
    cat.endTimer( TIMER_NAME);
  }

  /**
   * Tasks that found no container will end in dummy containers. Their loose quantity is subtracted
   * from the group total, and dimensions are recomputed once after the loop. This must run before
   * volume cartonization so it sizes only the quantity that can fit.
   */
  private void updateSKUGroupBasedOnItemDimensionCheck(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct) {
    WMSTaskSKUStruct oTaskStruct;
    boolean bRecompute = false;
    for(Iterator ite = oSKUGrpStruct.getTaskStructList().iterator(); ite.hasNext();) {
      oTaskStruct = (WMSTaskSKUStruct) ite.next();
      if(oTaskStruct.getFoundAtleastOneContainer()) {
        continue;
      }
      cat.debug("ItemId :" + oTaskStruct.getItemId());
      cat.debug("This Item could not find any container and will go into Dummy Containers. So update SKu Group dimensions accordingly");
      bRecompute = true;
      oSKUGrpStruct.setTotalLooseQty(oSKUGrpStruct.getTotalLooseQty() - oTaskStruct.getLooseQty());
    }
    if(bRecompute) {
      /**
       * recompute the SKU Group Dimensions
       */
      this.recomputeSKUGroupDimensions(oEnv, oSKUGrpStruct);
    }
  }

   /**
   * Suggested Container List will have the list of containers that fit the SkuGroup category. But depending on the task type,
   * some of these might need to be filtered
   *
   */
  private void processSuggestedCntrListBasedOnTaskType( WMSSKUGroupStruct oSKUGrpStruct,
                                                        List oSuggestedCntrList) {

    if(!YFCObject.isVoid( oSKUGrpStruct) && oSuggestedCntrList != null && oSuggestedCntrList.size() >0) {
        List oList = oSKUGrpStruct.getTaskStructList();
        if(oList != null && oList.size()> 0) {
          // The first task's task type stands for the whole group.
          WMSTaskSKUStruct oTaskSKUStruct = (WMSTaskSKUStruct)oList.get(0);
          YFS_Task oTask = oTaskSKUStruct.getTask();
          if(!YFCObject.isVoid( oTask)) {

            YFS_Task_Type oTaskType = oTask.getTaskType();

            String sPickIntoOutboundCntr = oTaskType.getPick_Into_Outbound_Container();
            YFS_Item oCntr;
            String sCntrType;
            Iterator iter = oSuggestedCntrList.iterator();
            while(iter.hasNext()) {
              oCntr= (YFS_Item)iter.next();
              sCntrType = oCntr.getContainer_Type();
              // A container with no type is treated as a "Case".
              if(YFCObject.isVoid(sCntrType)) {
                sCntrType = "Case";
              }
              // With a blank or "N" pick-into-outbound container type nothing is removed. Otherwise only
              // containers whose type equals it are kept. For example, with "Pallet" a container
              // of blank type counts as "Case" and is removed.
              if(!YFCObject.isVoid( oCntr) && !YFCObject.isVoid(sPickIntoOutboundCntr) && !YFCObject.equals(sPickIntoOutboundCntr, "N") && !YFCObject.equals( sCntrType, sPickIntoOutboundCntr)) {
                //remove the container from the list
                iter.remove();
              }
            }
          }
        }
      }
  }

  /**
   * Called only after isEquipmentDimensionCheckRequired returned true, which guarantees a
   * non-empty task list and a taskTypeMap entry for the first task's type. The list is left
   * unchanged when there is no primary equipment type, no matching equipment type, or an undefined
   * or infinite largest location capacity.
   */
  private void removeContainersThatCannotFitInTheEquipment(final YFSContext oEnv, final WMSSKUGroupStruct oSkuGrpStruct, final List suggestedCntrList){

    final WMSTaskSKUStruct oTaskSKUStruct = (WMSTaskSKUStruct)oSkuGrpStruct.getTaskStructList().get(0);
    final String sTaskType = oTaskSKUStruct.getTaskType();
    final YFS_Task_Type oTaskType = (YFS_Task_Type)taskTypeMap.get( sTaskType);

    final String sEquipType = oTaskType.getPrimary_Equipment_Type();
    YFS_Equipment_Type oEquipType = null;
    if(!YFCObject.isVoid( sEquipType)) {
      final PLTQueryBuilder sWhere = this.getQueryBuilderForEquipType(oTaskType, sEquipType);
      oEquipType = YFS_Equipment_TypeDBHome.getInstance().selectWithWhere(oEnv, sWhere);
    }
    if( oEquipType == null){
      return; //no primary equipment type or no equipment type found
    }
    final YCPCapacity oCapacity = oEquipType.getLargestLocationCapacity();
    // Compared by reference with the shared infinite capacity constant.
    if(oCapacity == null || oCapacity == WMSCapacityUtil.INFINITE_CAPACITY){
      return;  //Infinite Capacity or capacity has not been defined.
    }
    if(cat.isDebugEnabled()){
      cat.debug("Length :" + oCapacity.getLength());
      cat.debug("Width :" + oCapacity.getWidth());
      cat.debug("Height :"+ oCapacity.getHeight());
    }

    // Container dimensions are converted into the dimension UOM of the locale of the equipment's
    // node organization, so they can be compared with the capacity values.
    final String localeCode = oEquipType.getShip_Node().getOrganization().getLocale_Code();
    final YFCLocale oLocale = YFCLocale.getYFCLocale( localeCode);

    final double dEquipLengthInLocaleUnit = oCapacity.getLength();
    final double dEquipWidthInLocaleUnit = oCapacity.getWidth();
    final double dEquipHeightInLocaleUnit = oCapacity.getHeight();

    // Order is length, width, height, matching contDim below.
    final double[] equipDim = new double[] {dEquipLengthInLocaleUnit, dEquipWidthInLocaleUnit, dEquipHeightInLocaleUnit};

    double dCntrLengthInLocaleUnit = 0;
    double dCntrWidthInLocaleUnit = 0;
    double dCntrHeightInLocaleUnit = 0;

    YFS_Item oCntrItem = null;
    Iterator i = suggestedCntrList.iterator();
    while(i.hasNext()){
      oCntrItem = (YFS_Item)i.next();
      dCntrLengthInLocaleUnit = WMSContainerizationUtils.convertToTargetUOM( oEnv, oLocale.getDimensionUOM(), oCntrItem.getUnit_Length_Uom(), oCntrItem.getUnit_Length());
      dCntrWidthInLocaleUnit = WMSContainerizationUtils.convertToTargetUOM( oEnv, oLocale.getDimensionUOM(), oCntrItem.getUnit_Width_Uom(), oCntrItem.getUnit_Width());
      dCntrHeightInLocaleUnit = WMSContainerizationUtils.convertToTargetUOM( oEnv, oLocale.getDimensionUOM(), oCntrItem.getUnit_Height_Uom(), oCntrItem.getUnit_Height());


      final double[] contDim = new double[] {dCntrLengthInLocaleUnit, dCntrWidthInLocaleUnit, dCntrHeightInLocaleUnit};
      if(!canFit( equipDim, contDim)){
        cat.debug(  "Container cannot fit in the Equipment:" + oCntrItem.getItem_Key());
        i.remove();   //remove the container from the list
      }
    }
  }

  /**
   * Selects the equipment type whose node key equals the task type's organization code.
   */
  PLTQueryBuilder getQueryBuilderForEquipType(YFS_Task_Type oTaskType, String sEquipType) {
    final PLTQueryBuilder bldr = new PLTQueryBuilder();
    bldr.appendString("NODE_KEY", "=", oTaskType.getOrganization_Code());
    bldr.appendAND();
    bldr.appendString("EQUIPMENT_TYPE", "=", sEquipType);
    return bldr;
  }

  /**
   * The check is needed only when the group has tasks and a known task type. That type must pick
   * into an outbound container, use the SYSTEM containerization scheme and require equipment
   * ("Y").
   */
  private boolean isEquipmentDimensionCheckRequired(final WMSSKUGroupStruct oSKUGrpStruct) {
    if(oSKUGrpStruct.getTaskStructList().size() == 0){
      return false;
    }
    final WMSTaskSKUStruct oTaskSKUStruct = (WMSTaskSKUStruct)oSKUGrpStruct.getTaskStructList().get(0);
    final String sTaskType = oTaskSKUStruct.getTaskType();
    final YFS_Task_Type oTaskType = (YFS_Task_Type)taskTypeMap.get( sTaskType);
    if(oTaskType == null){
      return false;
    }
    cat.debug("TaskType Obtained : " + oTaskType.getTask_Type());
    if ( YFCObject.isVoid(oTaskType.getPick_Into_Outbound_Container()) || YFCObject.equals(oTaskType.getPick_Into_Outbound_Container(), "N")) {
      cat.debug("TaskType is not PackWhilePick. Equipment Dimension check is not required.");
      return false;
    }
    if ( !YFCObject.equals(oTaskType.getContainerization_Scheme(), "SYSTEM")) {
      cat.debug("TaskType is not System Defined Containerization. Equipment Dimension check is not required.");
      return false;
    }
    if ( !YFCObject.equals(oTaskType.getPerf_Task_Using_Equip_Type(), "Y")){
       cat.debug("Equipment is not mandatory. Equipment Dimension check is not required.");
      return false;
    }
    cat.debug("Equipment Dimension Check is required.");
    return true;
  }
	/**
	 * Maps shipment key to a list of YFS_Item with no repeats. It is filled by both the dimension
	 * check and the dummy placement, and the shown code never clears it.
	 */
	private Map itemExceptionMap = new HashMap();

	/**
	 * Method would place the remaining loose quantity into a dummy container,
	 * reset the task structs and record their items in the item exception Map.
	 */
	public void placeRemainingQuantityIntoDummyContainer
		(YFSContext oEnv,WMSSKUGroupStruct oSKUGrpStruct,List SKUPlacementList) {
		double dTotalQtyPlaced = 0.0;
		// An empty container key marks this placement as the dummy container.
		WMSShipmentContainerSKUPlacement oSKUPlacement
			= new WMSShipmentContainerSKUPlacement("");
		List taskStructList = oSKUGrpStruct.getTaskStructList();
		for (int i=0;i<taskStructList.size();i++) {
			WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);
			double dQtyToBePlaced = oTaskStruct.getLooseQty();
			if (dQtyToBePlaced > 0) {
				dTotalQtyPlaced += dQtyToBePlaced;
				oSKUPlacement.addSKUInformation(oTaskStruct.getIdentifierKey(),dQtyToBePlaced);
				double dTotalLooseQty = oSKUGrpStruct.getTotalLooseQty() - dQtyToBePlaced;
				// The group total is clamped at zero. For example, a total of 3 with 5 loose on
				// this task gives 0, not -2.
				oSKUGrpStruct.setTotalLooseQty(Math.max(0,dTotalLooseQty));
				oTaskStruct.setLooseQty(0.0);
				WMSContainerizationUtils.resetShipmentLineStructValues(oEnv,oTaskStruct);

				String sShipmentKey = oTaskStruct.getShipmentKey();
				if (!itemExceptionMap.containsKey(sShipmentKey)) {
					List items = new ArrayList();
					items.add(oTaskStruct.getItem());
					itemExceptionMap.put(sShipmentKey,items);
				} else {
					List items = (List)itemExceptionMap.get(sShipmentKey);
					if (!items.contains(oTaskStruct.getItem())) {
						items.add(oTaskStruct.getItem());
					}
				}
			}
		}
		// A placement with nothing in it is never added to the list.
		if (dTotalQtyPlaced > 0) {
			SKUPlacementList.add(oSKUPlacement);
		}
	}


	/**
	 * In this method, each container is checked against the dimensions of every Item in the
	 * SKUGroup. If the container could successfully fit atleast one Item then the container
	 * would still remain in the suggested container list, otherwise it is removed.
	 */
	public void performCriticalDimensionCheck
		(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct,List oSuggestedCntrList) {
		cat.beginTimer("performCriticalDimensionCheck");
		String sMaxLengthUOM = oSKUGrpStruct.getMaxLengthUOM();
		// An explicit Iterator is used so that i.remove() can drop a container while the list is
		// being walked.
		Iterator i = oSuggestedCntrList.iterator();
		while (i.hasNext()) {
			boolean bContainerCouldFitAtleastOneItem = false;
			YFS_Item oCntrItem = (YFS_Item)i.next();
			double dCntrLengthInSKUGrpUnit
					 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
								oCntrItem.getUnit_Length_Uom(),oCntrItem.getUnit_Length());
			double dCntrWidthInSKUGrpUnit
					 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
								oCntrItem.getUnit_Width_Uom(),oCntrItem.getUnit_Width());
			double dCntrHeightInSKUGrpUnit
					 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
								oCntrItem.getUnit_Height_Uom(),oCntrItem.getUnit_Height());

			if (cat.isDebugEnabled()) {
				cat.debug("Inside performCriticalDimensionCheck:"+"Cntr Key"+ oCntrItem.getItem_Key());
				cat.debug("Inside performCriticalDimensionCheck:"+"Cntr Length"+ dCntrLengthInSKUGrpUnit);
				cat.debug("Inside performCriticalDimensionCheck:"+"Cntr Width"+ dCntrWidthInSKUGrpUnit);
				cat.debug("Inside performCriticalDimensionCheck:"+"Cntr Height"+ dCntrHeightInSKUGrpUnit);
			}

			// Container and item dimensions are both in the group's max length UOM and in the same
			// order (length, width, height), so canFit compares like with like.
			double[] contDim = {dCntrLengthInSKUGrpUnit,dCntrWidthInSKUGrpUnit,dCntrHeightInSKUGrpUnit};
			Iterator taskStructIte = oSKUGrpStruct.getTaskStructList().iterator();
			while (taskStructIte.hasNext()) {
				WMSTaskSKUStruct taskStruct = (WMSTaskSKUStruct)taskStructIte.next();
				double dItemLengthInSKUGrpUnit
						 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
									taskStruct.getLengthUOM(),taskStruct.getLength());
				double dItemWidthInSKUGrpUnit
						 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
									taskStruct.getWidthUOM(),taskStruct.getWidth());
				double dItemHeightInSKUGrpUnit
						 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
									taskStruct.getHeightUOM(),taskStruct.getHeight());

				if (cat.isDebugEnabled()) {
					cat.debug("Performing Critical Dimension Check for Item:"+taskStruct.getItemId());
					cat.debug("Item length:"+dItemLengthInSKUGrpUnit);
					cat.debug("Item width:"+dItemWidthInSKUGrpUnit);
					cat.debug("Item height:"+dItemHeightInSKUGrpUnit);
				}

				double[] itemDim = {dItemLengthInSKUGrpUnit,dItemWidthInSKUGrpUnit,dItemHeightInSKUGrpUnit};
				if (canFit(contDim,itemDim)) {
					cat.debug("Item can fit in this Container.");
					bContainerCouldFitAtleastOneItem = true;
					taskStruct.setFoundAtleastOneContainer(true);
					// The value is unused; only the container item key matters. A container
					// recorded here is never removed from the list, since it fits at least this
					// item.
					taskStruct.getCanFitContainers().put(oCntrItem.getItem_Key(),"");
				}
			}
			if (!bContainerCouldFitAtleastOneItem) {
				if (cat.isDebugEnabled()) {
					cat.debug("Removing Container from Suggested Container List as it failed " +
						"to fit atleast one Item. Container key is " + oCntrItem.getItem_Key());
				}
				i.remove();
			}
		}
		// This runs only after every container has been checked, because an item's
		// found-at-least-one-container flag is final only then.
		loadItemExceptionMap(oEnv,oSKUGrpStruct);
		if (cat.isDebugEnabled()) {
			cat.debug("Number of Containers after dimension check - "+oSuggestedCntrList.size());
		}
		cat.endTimer("performCriticalDimensionCheck");
	}

	/**
	 * If the Item could not fit in atleast one container, then this method would read the
	 * Item and add them to the item exception Map against the shipment key, so that this
	 * can be used for dummy container population.
	 */
	private void loadItemExceptionMap(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct) {
		List taskStructList = oSKUGrpStruct.getTaskStructList();
		Iterator i = taskStructList.iterator();
		while (i.hasNext()) {
			WMSTaskSKUStruct oWMSTaskStruct = (WMSTaskSKUStruct)i.next();
			String sShipmentKey = oWMSTaskStruct.getShipmentKey();
			YFS_Item oItem = oWMSTaskStruct.getItem();
			if (!oWMSTaskStruct.getFoundAtleastOneContainer()) {
				cat.debug("No containers could be found for the Item - "+
										oItem.getItem_Id()+""+oItem.getUom());
				if(!itemExceptionMap.containsKey(sShipmentKey)) {
					List items = new ArrayList();
					items.add(oItem);
					itemExceptionMap.put(sShipmentKey,items);
				} else {
					List items = (List)itemExceptionMap.get(sShipmentKey);
					if (!items.contains(oItem)) {
						items.add(oItem);
					}
				}
			}
		}
	}

	/* Returns the dimensions of the Container item */
	private double[] getContainerDimensions
			(YFSContext oEnv, YFS_Item oCntrItem, WMSSKUGroupStruct oSKUGrpStruct) {
		double dCntrLengthInSKUGrpUnit = 0.0;
		double dCntrWidthInSKUGrpUnit = 0.0;
		double dCntrHeightInSKUGrpUnit = 0.0;
		String sMaxLengthUOM = oSKUGrpStruct.getMaxLengthUOM();
			dCntrLengthInSKUGrpUnit
				 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
							oCntrItem.getUnit_Length_Uom(),oCntrItem.getUnit_Length());
			dCntrWidthInSKUGrpUnit
				 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
							oCntrItem.getUnit_Width_Uom(),oCntrItem.getUnit_Width());
			dCntrHeightInSKUGrpUnit
				 = WMSContainerizationUtils.convertToTargetUOM(oEnv,sMaxLengthUOM,
							oCntrItem.getUnit_Height_Uom(),oCntrItem.getUnit_Height());
		double[] contDim = {dCntrLengthInSKUGrpUnit,dCntrWidthInSKUGrpUnit,dCntrHeightInSKUGrpUnit};
		return contDim;
	}


	/**
	 * Method would return true if the Item contains a pack with the same
	 * unit of measure as what exists on the shipment line/task.
	 */
	private boolean isAlternateUOMSameAsInventoryUOM(YFS_Item oItem, String sInvUOM) {
		YFS_Item_UOM oItemUom = null;
		boolean isAlternateUOM = false;
		List oItemUomList  = oItem.getItem_UOMList();
		for (int i=0; i<oItemUomList.size();i++) {
			oItemUom = (YFS_Item_UOM)oItemUomList.get(i);
			if (YFCUtils.equals(sInvUOM,oItemUom.getUom())) {
				isAlternateUOM = true;
				break;
			}
		}
		return isAlternateUOM;
	}


	/**
	 * This is the main method which does volume cartonization. First we would check if
	 * all the items in the SKUGroup can fit into a single container.
	 * If its possible all the items are placed into that container.
	 * If its not possible and the SKUGroup need not go into a single container,
	 * we would pack it into multiple containers.
	 * If even atleast one container could not be found for some items then those would not be
	 * processed here.
	 */
	public void performVolumeCartonization(YFSContext oEnv, List oSuggestedCntrList,
				 WMSSKUGroupStruct oSKUGrpStruct,List SKUPlacementList) {
		cat.beginTimer("performVolumeCartonization");
		try {

			if (cat.isDebugEnabled()) {
				cat.debug("Inside performVolumeCartonization:"
									+"Loose Qty is =" + oSKUGrpStruct.getTotalLooseQty());
			}

			// Nothing is done when the group has no loose quantity.
			if (oSKUGrpStruct.getTotalLooseQty() > 0) {
				// findSingleContainerForCartonization scans this list from the end, so after this
				// sort it tries the containers with the fewest eligible SKUs and the smallest
				// capacity volume first. For example, a sorted list [A(3 SKUs, vol 10), B(3 SKUs,
				// vol 5), C(1 SKU, vol 20)] is tried in the order C, B, A.
				sortContainersBasedOnItemDimensionCheck(oEnv,oSuggestedCntrList,oSKUGrpStruct);
				YFS_Item oSuitableCntr = findSingleContainerForCartonization
													(oEnv,oSuggestedCntrList,oSKUGrpStruct,"V");
				if (oSuitableCntr != null)  {
					if (cat.isDebugEnabled()) {
						cat.debug("Inside performVoluemCartonization:"
											+"Everything has fit into Single contianer");
					}
					// This must run before placeSKUsIntoContainer, which reads the quantity for
					// the current container that this step sets.
					updateShipmentLineSKUStructForContainerization
							(oSKUGrpStruct.getTaskStructList());
					oSKUGrpStruct.setTotalLooseQty(0.0);
					placeSKUsIntoContainer(oEnv,oSuitableCntr,oSKUGrpStruct,SKUPlacementList);
				} else {
					if (cat.isDebugEnabled()) {
						cat.debug("Inside performVoluemCartonization:"
											+"Need to place into multiple contianers");
					}
					// If the group must go into a single container and none was found, nothing is
					// placed here and the loose quantities stay on the task structs.
					if (!oSKUGrpStruct.getPlaceIntoSingleContainer()) {
						placeInToMultipleContainers
												(oEnv,oSuggestedCntrList,oSKUGrpStruct,SKUPlacementList);
					}
				}
			}
		} finally {
			cat.endTimer("performVolumeCartonization");
		}
	}


	/**
	 * Inner class which would maintain list of containers along with their
	 * eligible items.
	 */
	private class WMSContainer {

		private YFS_Item oContainer = null;
		private Map eligibleItems = new HashMap();
		private WMSSKUGroupStruct oSKUGrpStruct = null;

		private WMSContainer(YFS_Item oContainer,WMSSKUGroupStruct oSKUGrpStruct) {
			this.oContainer = oContainer;
			this.oSKUGrpStruct = oSKUGrpStruct;
			setEligibleItems();
		}

		private void setEligibleItems() {
			Iterator ite = oSKUGrpStruct.getTaskStructList().iterator();
			while (ite.hasNext()) {
				WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)ite.next();
				// Only tasks that still have loose quantity and have a recorded fit for this
				// container count.
				if ((oTaskStruct.getLooseQty() > 0) &&
						(oTaskStruct.getCanFitContainers().containsKey(oContainer.getItem_Key()))) {
					// Keying by item id, UOM, product class and organization means several tasks
					// for the same SKU count as one eligible item.
					String sSKUKey
						= oTaskStruct.getItem().getItem_Id()
								+ oTaskStruct.getItem().getUom()
								+ oTaskStruct.getItem().getDefault_Product_Class()
								+ oTaskStruct.getItem().getOrganization_Code();
					eligibleItems.put(sSKUKey,"");
				}
			}
		}
	}


	/**
	 * Method would take the suggested list of containers and based on the SKUGroup
	 * it would sort the containers: most eligible items first, then largest
	 * capacity volume first.
	 */
	private void sortContainersBasedOnItemDimensionCheck
		(YFSContext oEnv, List oSuggestedCntrList,WMSSKUGroupStruct oSKUGrpStruct) {
		List convertedContList = new ArrayList();
		Iterator ite = oSuggestedCntrList.iterator();
		while (ite.hasNext()) {
			YFS_Item oCont = (YFS_Item)ite.next();
			convertedContList.add(new WMSContainer(oCont,oSKUGrpStruct));
		}
		// Sort order is more distinct eligible SKUs first, then larger capacity volume.
		// Collections.sort is stable, so ties keep their suggested order.
		Collections.sort(convertedContList,new Comparator () {
			public int compare(Object o1,Object o2) {
				return compare((WMSContainer)o1, (WMSContainer)o2);
			}
			public int compare(WMSContainer o1, WMSContainer o2) {
				int eligibleItems1 = o1.eligibleItems.size();
				int eligibleItems2 = o2.eligibleItems.size();

				double capVol1 = o1.oContainer.getCapacity_Volume();
				double capVol2 = o2.oContainer.getCapacity_Volume();

				if (eligibleItems1 > eligibleItems2)
					return -1;
				if (eligibleItems1 < eligibleItems2)
					return 1;
				if (capVol1 > capVol2)
					return -1;
				if (capVol1 < capVol2)
					return 1;
				return 0;
			}
		});

		// The caller's list is cleared and refilled in place, so the caller sees the new order
		// through its own reference.
		oSuggestedCntrList.clear();
		Iterator ite1 = convertedContList.iterator();
		while (ite1.hasNext()) {
			WMSContainer oCont = (WMSContainer)ite1.next();
			oSuggestedCntrList.add(oCont.oContainer);
		}
	}


	/**
	 * This method would start from the end of the suggested container list and check if the
	 * remaining items would fit dimensionally, if so it would check the weight
	 * limitations of the container and whether all the quantity fits into it.
	 * If both are suitable then would return the container.
	 */
	public YFS_Item findSingleContainerForCartonization(
		YFSContext oEnv, List oSuggestedCntrList, WMSSKUGroupStruct oSKUGrpStruct,String sScheme) {

		// When the group must go into one container, a single item that fits no container rules
		// out every container.
		if (oSKUGrpStruct.getPlaceIntoSingleContainer()) {
			Iterator ite = oSKUGrpStruct.getTaskStructList().iterator();
			while (ite.hasNext()) {
				WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)ite.next();
				if (!oTaskStruct.getFoundAtleastOneContainer()) {
					cat.debug("There exists atleast one Item that cannot fit in any containers " +
								"dimension wise. So a single container cannot be found.");
					return null;
				}
			}
		}
		YFS_Item oCntrItem = null;
		// The scan runs backwards over the sorted list and returns the first container that passes
		// the dimension, weight and full-quantity checks, or null if none does.
		for (int i=oSuggestedCntrList.size()-1;i>=0;i--) {
			oCntrItem = (YFS_Item)oSuggestedCntrList.get(i);
			if (canDimensionallyFitRemainingItems(oCntrItem,oSKUGrpStruct)) {
				boolean bIsWithinWtLimitation = isWithinWeightLimitation(oEnv,oCntrItem,oSKUGrpStruct);
				if (bIsWithinWtLimitation) {
					boolean canFitAllIntoOneCntr
							 = canAllSKUQuantityFitIntoSingleContainer(oEnv,oSKUGrpStruct, oCntrItem);
					if (cat.isDebugEnabled()) {
						cat.debug("oCntrItem.getItem_Id()"+oCntrItem.getItem_Id());
						cat.debug("bIsWithinWtLimitation"+bIsWithinWtLimitation);
						cat.debug("canFitAllIntoOneCntr"+canFitAllIntoOneCntr);
					}
					if (canFitAllIntoOneCntr) {
						return oCntrItem;
					}
				}
			}
		}
		return null;
	}


	private boolean canDimensionallyFitRemainingItems
				(YFS_Item oContainer,WMSSKUGroupStruct oSKUGrpStruct) {
		cat.debug("Checking Container "+oContainer.getItem_Key()+" against Item dimensions.");
		Iterator ite = oSKUGrpStruct.getTaskStructList().iterator();
		while (ite.hasNext()) {
			WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)ite.next();
			// Items with no fitting container or no loose quantity are skipped. If every task is
			// skipped, or the list is empty, the container counts as a fit.
			if (!oTaskStruct.getFoundAtleastOneContainer()) {
				cat.debug("Ignoring Items for which even one container could not be found." +
						" As these items would be packed seperately in Dummy Containers.");
				continue;
			}
			if (oTaskStruct.getLooseQty() <= 0) {
				cat.debug("Ignoring Items for which packing is already completed.");
				continue;
			}
			if (!oTaskStruct.getCanFitContainers().containsKey(oContainer.getItem_Key())) {
				cat.debug("Item does not fit in this container. ItemId: "+oTaskStruct.getItemId());
				return false;
			}
		}
		return true;
	}


	/**
	 * Once the suitable container has been determined, this method
	 * would create a WMSShipmentContainerSKUPlacement object, reduce the
	 * total loose quantity of the SKUGroup and reset all the WMSTaskSKUStruct
	 * in the SKUGroup struct.
	 */
	public void placeSKUsIntoContainer
						(YFSContext oEnv, YFS_Item oCntr, WMSSKUGroupStruct oSKUGrpStruct,List SKUPlacementList) {
		cat.beginTimer("placeSKUsIntoContainer");

		List taskStructList = oSKUGrpStruct.getTaskStructList();
		double dQtyToBePlaced = 0.0;
		WMSShipmentContainerSKUPlacement oSKUPlacement
					 = new WMSShipmentContainerSKUPlacement(oCntr.getItem_Key());
		// Every task is recorded in the placement, including tasks whose quantity for this
		// container is zero.
		for (int i=0;i<taskStructList.size();i++) {
			WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);
			dQtyToBePlaced = oTaskStruct.getQtyToBePlacedIntoCurrentContainer();

			oSKUPlacement.addSKUInformation(oTaskStruct.getIdentifierKey(),dQtyToBePlaced);
			// Unlike the dummy placement, this subtraction is not clamped at zero.
			oSKUGrpStruct.setTotalLooseQty(oSKUGrpStruct.getTotalLooseQty() - dQtyToBePlaced);
			WMSContainerizationUtils.resetShipmentLineStructValues(oEnv,oTaskStruct);
		}
		SKUPlacementList.add(oSKUPlacement);
		cat.endTimer("placeSKUsIntoContainer");
	}


	/**
	 * This method would populate the ShipmentContainer Object with value.
	 * If no suggested containers were defined then these parameters would
	 * be defaulted.
	 */
	private void populateShipmentContainer
				(YFS_Shipment_Container oShpCntr, YFS_Item oCntr) {
		cat.beginTimer("populateShipmentContainer");
		// With no container, the type defaults to "Case", the record is flagged as a dummy and the
		// dimensions are left unset.
		if (oCntr != null ){
			oShpCntr.setContainer_Type(oCntr.getContainer_Type());
			oShpCntr.setContainer_Length(oCntr.getUnit_Length());
			oShpCntr.setContainer_Length_Uom(oCntr.getUnit_Length_Uom());
			oShpCntr.setContainer_Width(oCntr.getUnit_Width());
			oShpCntr.setContainer_Width_Uom(oCntr.getUnit_Width_Uom());
			oShpCntr.setContainer_Height(oCntr.getUnit_Height());
			oShpCntr.setContainer_Height_Uom(oCntr.getUnit_Height_Uom());
			oShpCntr.setAttribute("IsDummyContainer","N");
		} else {
			oShpCntr.setContainer_Type("Case");
			oShpCntr.setAttribute("IsDummyContainer","Y");
			cat.debug("Could Not Find System Suggested Container");
		}
		cat.endTimer("populateShipmentContainer");

	}


	/**
	 * This method would populate the Container Details Object with value.
	 * The shipment line object is set on it when one exists.
	 */
	private void populateContainerDetails
				(YFS_Container_Details oCntrDtls,WMSTaskSKUStruct oTaskStruct,double dQty) {
		// The shipment line key is always copied, but the shipment line object is set only when
		// the task has one.
		oCntrDtls.setShipment_Line_Key(oTaskStruct.getShipmentLineKey());
		YFS_Shipment_Line oShipLine = oTaskStruct.getShipmentLine();
		if (oShipLine!=null) {
			oCntrDtls.setShipmentLine(oShipLine);
		}
		oCntrDtls.setItem_Id(oTaskStruct.getItemId());
		oCntrDtls.setUom(oTaskStruct.getUOM());
		oCntrDtls.setProduct_Class(oTaskStruct.getProductClass());
		oCntrDtls.setQuantity(dQty);
		oCntrDtls.setShipment_Key(oTaskStruct.getShipmentKey());
	}


	private void updateShipmentLineSKUStructForContainerization(List TaskStructList) {
		for (int i=0;i<TaskStructList.size();i++) {
			WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)TaskStructList.get(i);
			// Items that fit no container keep their loose quantity, so they are left for the
			// dummy container.
			if (!oTaskStruct.getFoundAtleastOneContainer()) {
				cat.debug("Ignoring Items for which even one container could not be found." +
							" As these items would be packed seperately in Dummy Containers.");
			} else {
				// Loose quantity is moved into the current container quantity and then zeroed, so
				// a later dummy placement skips this task.
				oTaskStruct.setQtyToBePlacedIntoCurrentContainer(oTaskStruct.getLooseQty());
				oTaskStruct.setLooseQty(0.0);
				oTaskStruct.setNetWeightInContainer(oTaskStruct.getWeight());
				oTaskStruct.setNetVolumeInContainer(oTaskStruct.getVolume());
			}
		}
	}
    
    private void placeInToMultipleContainers(YFSContext oEnv, List oSuggestedCntrList, WMSSKUGroupStruct oSKUGrpStruct,
                                             List SKUPlacementList) {
        WMSTaskSKUStruct oTaskStruct = null;
        int iCntrIndex = 0;
        double dUnitSizeCodeQty = 0;
        double dConsumedCntrVolume = 0;
        double dRemainingCntrVolume = 0;
        double dRemainingCntrWeight = 0;
        double dQtyPlaced = 0;
        double dTotalQtyPlacedIntoCntr = 0;

        if (cat.isDebugEnabled()) {
            cat.debug("Inside placeInToMultipleContainers:oSKUGrpStruct.getTotalContainerizedQty()" +
                      oSKUGrpStruct.getTotalContainerizedQty());
            cat.debug("Inside placeInToMultipleContainers:oSKUGrpStruct.getTotalLooseQty()" +
                      oSKUGrpStruct.getTotalLooseQty());
        }

        String sOptimizeLastContainer = YFSSystem.getProperty("yfs.containerization.optimizeLastContainer");
        cat.debug("Property optimizeLastContainer :" + sOptimizeLastContainer);
        // Only the exact value Y enables this behaviour.
        boolean bOptimizeLastContainer = YFCObject.equals(sOptimizeLastContainer, "Y");

        while ((oSKUGrpStruct.getTotalLooseQty() > 0) && (iCntrIndex < oSuggestedCntrList.size())) {
            YFS_Item oCntrItem = (YFS_Item)oSuggestedCntrList.get(iCntrIndex);
            // Consumed volume restarts at zero percent for each container pass, and remaining
            // weight restarts at the container's maximum.
            dConsumedCntrVolume = 0;
            dRemainingCntrWeight = oCntrItem.getMax_Cntr_Weight();

            List taskStructList = oSKUGrpStruct.getTaskStructList();
            // The list is sorted again for every container, since the order depends on which SKUs
            // can fit this one.
            sortTaskStructListForCurrentContainer(oEnv, taskStructList, oCntrItem);
            if (cat.isDebugEnabled()) {
                cat.debug(" Inside placeInToMultipleContainers:taskStructList.size()" + taskStructList.size());
                cat.debug("Current Container:" + oCntrItem.getItem_Key());
            }

            for (int i = 0; i < taskStructList.size(); i++) {
                oTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);
                if (cat.isDebugEnabled()) {
                    cat.debug("Inside placeInToMultipleContainers:oTaskStruct.getItemId()" + oTaskStruct.getItemId());
                    cat.debug("Inside placeInToMultipleContainers:oTaskStruct.getLooseQty()" +
                              oTaskStruct.getLooseQty());
                    cat.debug("Inside placeInToMultipleContainers:dRemainingCntrVolume" + dRemainingCntrVolume);
                    cat.debug("Inside placeInToMultipleContainers:dRemainingCntrWeight" + dRemainingCntrWeight);
                }
                double dUnitWeight = oTaskStruct.getUnitWeight();
                double dUnitVolume = oTaskStruct.getUnitVolume();

                String sUnitVolumeUom = oTaskStruct.getVolumeUOM();
                String sCntrCapacityVolumeUom = oCntrItem.getCapacity_Volume_Uom();
                String sUnitWeightUom = oTaskStruct.getWeightUOM();
                String sCntrWeightUom = oCntrItem.getMax_Cntr_Weight_Uom();


                // Unit volume and weight are converted into the container's units so they compare
                // with its capacity and max weight. The target UOM is passed first.
                if (!YFCCommon.equals(sUnitVolumeUom, sCntrCapacityVolumeUom)) {
                    dUnitVolume =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrCapacityVolumeUom, sUnitVolumeUom,
                                                                        dUnitVolume);
                }

                if (!YFCCommon.equals(sUnitWeightUom, sCntrWeightUom)) {
                    dUnitWeight =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrWeightUom, sUnitWeightUom, dUnitWeight);
                }

                // A SKU is tried only if it may go into this container, the container is below 100
                // percent volume, and some weight is left.
                if (oTaskStruct.getCanFitContainers().containsKey(oCntrItem.getItem_Key()) && dConsumedCntrVolume < 100 &&
                    dRemainingCntrWeight > 0 && oTaskStruct.getLooseQty() > 0) {
                    dUnitSizeCodeQty = getSKUUnitSizeCodeQty(oCntrItem.getItem_Key(), oTaskStruct.getSKUUnitSizeCode());
                    dQtyPlaced =
                            placeSKUInContainerBasedOnVolume(oEnv, dConsumedCntrVolume, dRemainingCntrWeight, dUnitSizeCodeQty,
                                                             oTaskStruct, oCntrItem);
                    if (dQtyPlaced > 0) {
                        // Consumed volume is kept as a percentage of the container. With a
                        // size-code quantity N, N units fill it, so each unit takes 100/N percent:
                        // N = 4 with 3 units placed adds 75. Otherwise it is unit volume over
                        // capacity: 10 units of 2 in a capacity of 50 adds 40.
                        if (dUnitSizeCodeQty > 0) {
                            dConsumedCntrVolume += (1 / dUnitSizeCodeQty) * 100 * dQtyPlaced;
                        } else
                            dConsumedCntrVolume +=
                                    (((dUnitVolume * dQtyPlaced) / oCntrItem.getCapacity_Volume()) * 100);
                    }
                    dRemainingCntrWeight -= (dUnitWeight * dQtyPlaced);
                    if (cat.isDebugEnabled()) {
                        cat.debug(" Remaining Container Weight Capacity is " + dRemainingCntrWeight);
                        cat.debug(" Consumed Volume is " + dConsumedCntrVolume);
                    }
                    dTotalQtyPlacedIntoCntr += dQtyPlaced;
                    oSKUGrpStruct.setTotalContainerizedQty(oSKUGrpStruct.getTotalContainerizedQty() + dQtyPlaced);
                    if (cat.isDebugEnabled()) {
                        cat.debug("Placed " + dQtyPlaced + " number of " + oTaskStruct.getItemId() + " item into " +
                                  oCntrItem.getContainer_Size() + " container");
                    }
                }
                // With optimizeLastContainer set to Y, no further SKUs are offered to this
                // container while the current one still has loose quantity after a placement.
                // Control then goes straight to the commit and cartonization step below.
                if ((oTaskStruct.getLooseQty() > 0) && (bOptimizeLastContainer) && (dQtyPlaced > 0)) {
                    cat.debug("oTaskStruct.getLooseQty()+ " + oTaskStruct.getLooseQty() + " for Item::: " +
                              oTaskStruct.getItemId() + "is greater than 0 so breaking from here");
                    break;
                }
            }

            // Something went into this container, so the per-container counter is reset, group
            // totals are rebuilt from what is still loose, the placement is recorded, and the
            // remainder is cartonized. The index is not advanced, so the same container is offered
            // again on the next pass. The loop ends only when the group has no loose quantity or
            // every remaining container places nothing.
            if (dTotalQtyPlacedIntoCntr > 0) {
                // Commit what was placed into this container, then cartonize the rest of the group
                dTotalQtyPlacedIntoCntr = 0;
                recomputeSKUGroupDimensions(oEnv, oSKUGrpStruct);
                placeSKUsIntoContainer(oEnv, oCntrItem, oSKUGrpStruct, SKUPlacementList);
                performVolumeCartonization(oEnv, oSuggestedCntrList, oSKUGrpStruct, SKUPlacementList);
            } else {
                iCntrIndex++;
            }
        }
    }

    private void sortTaskStructListForCurrentContainer(YFSContext oEnv, List taskStructList,
                                                       final YFS_Item oCurrentContainer) {
        // The comparator reads the container key from the task itself, so every task must carry
        // the current key before sorting.
        Iterator ite = taskStructList.iterator();
        while (ite.hasNext()) {
            WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)ite.next();
            oTaskStruct.setCurrentContainer(oCurrentContainer.getItem_Key());
        }

        // SKUs that can fit the current container come first, then those with fewer eligible
        // containers, then by item id. Only t1's current container is read, which works only
        // because the loop above stamps the same key on every task.
        Collections.sort(taskStructList, new Comparator() {
                // The raw Comparator interface calls this Object form, which delegates to the
                // typed overload below.
                public int compare(Object o1, Object o2) {
                    return compare((WMSTaskSKUStruct)o1, (WMSTaskSKUStruct)o2);
                }

                public int compare(WMSTaskSKUStruct t1, WMSTaskSKUStruct t2) {
                    String sCurrentContainer = t1.getCurrentContainer();
                    Map eligibleContainers1 = t1.getCanFitContainers();
                    Map eligibleContainers2 = t2.getCanFitContainers();

                    if (eligibleContainers1.containsKey(sCurrentContainer) &&
                        !eligibleContainers2.containsKey(sCurrentContainer))
                        return -1;
                    if (!eligibleContainers1.containsKey(sCurrentContainer) &&
                        eligibleContainers2.containsKey(sCurrentContainer))
                        return 1;
                    if (eligibleContainers1.size() < eligibleContainers2.size())
                        return -1;
                    if (eligibleContainers1.size() > eligibleContainers2.size())
                        return 1;

                    // Equal item ids compare as 0, and Collections.sort is stable, so such tasks
                    // keep their list order.
                    return t1.getItemId().compareTo(t2.getItemId());
                }
            });
    }

    /**
     * Places units of one SKU one at a time until the computed volume would pass 100 percent, the
     * next unit would exceed the remaining weight, or the SKU has no loose quantity left. Returns
     * the count placed. The caller's consumed volume and weight are not changed here, so the
     * caller updates its own.
     */
    private double placeSKUInContainerBasedOnVolume(YFSContext oEnv, double dConsumedVolume,
                                                    double dRemainingCntrWeight, double dUnitSizeCodeQty,
                                                    WMSTaskSKUStruct oTaskStruct, YFS_Item oCntrItem) {
        cat.beginTimer("placeSKUInContainerBasedOnVolume");
        if (cat.isDebugEnabled()) {
            cat.debug("Inside placeSKUInContainerBasedOnVolume:Before processing:dConsumedVolume" + dConsumedVolume);
        }
        double dTotalContainerVolCapacity = oCntrItem.getCapacity_Volume();
        double dQtyPlacedIntoCntr = 0;
        double dVal = dConsumedVolume;
        double dUnitWeight = oTaskStruct.getUnitWeight();
        double dUnitVolume = oTaskStruct.getUnitVolume();
        String sUnitVolumeUom = oTaskStruct.getVolumeUOM();
        String sCntrCapacityVolumeUom = oCntrItem.getCapacity_Volume_Uom();
        String sUnitWeightUom = oTaskStruct.getWeightUOM();
        String sCntrWeightUom = oCntrItem.getMax_Cntr_Weight_Uom();
        boolean bCanPlaceMoreSKUsIntoContainer = true;
        if (!YFCCommon.equals(sUnitVolumeUom, sCntrCapacityVolumeUom)) {
            dUnitVolume =
                    WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrCapacityVolumeUom, sUnitVolumeUom, dUnitVolume);
        }

        if (!YFCCommon.equals(sUnitWeightUom, sCntrWeightUom)) {
            dUnitWeight = WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrWeightUom, sUnitWeightUom, dUnitWeight);
        }

        // Net weight and volume describe only this call's placement, so they restart at zero on
        // every call.
        oTaskStruct.setNetWeightInContainer(0.0);
        oTaskStruct.setNetVolumeInContainer(0.0);
        
            
        while (bCanPlaceMoreSKUsIntoContainer && oTaskStruct.getLooseQty() > 0) {
            double dComputedVolume =
                getComputedVolume(dUnitSizeCodeQty, dUnitVolume, dTotalContainerVolCapacity, dVal);
            if (cat.isDebugEnabled()) {
                cat.debug("Inside placeSKUInContainerBasedOnVolume: Computed Volume is - " + dComputedVolume);
            }
            // Exactly 100 percent still fits, and so does a unit whose weight equals what is left.
            if ((dComputedVolume <= 100) && (dRemainingCntrWeight >= dUnitWeight)) {
                dQtyPlacedIntoCntr += 1;
                oTaskStruct.incrementQtyToBePlacedIntoCurrentContainer();
                oTaskStruct.setNetWeightInContainer(oTaskStruct.getNetWeightInContainer()+dUnitWeight);
                oTaskStruct.setNetVolumeInContainer(oTaskStruct.getNetVolumeInContainer()+dUnitVolume);
                // Each unit placed moves from loose quantity to the current container's count,
                // which ends the loop when nothing stops it sooner.
                oTaskStruct.decrementLooseQty();
                dRemainingCntrWeight -= dUnitWeight;
                if (cat.isDebugEnabled()) {
                    cat.debug("*******dUnitVolume" + dUnitVolume);
                    cat.debug("*******TotalContainerVolCapacity" + dTotalContainerVolCapacity);
                }
                // This is the same percentage rule as the caller uses: 100/N per unit with a
                // size-code quantity, else unit volume over capacity.
                if (dUnitSizeCodeQty > 0)
                    dVal += ((1 / dUnitSizeCodeQty) * 100);
                else
                    dVal += ((dUnitVolume / dTotalContainerVolCapacity) * 100);
                if (cat.isDebugEnabled()) {
                    cat.debug("Consumed Container Volume - " + dVal);
                }
            } else {
                bCanPlaceMoreSKUsIntoContainer = false;
            }
        }
        cat.endTimer("placeSKUInContainerBasedOnVolume");
        return dQtyPlacedIntoCntr;
    }

    /**
     * Rebuilds group totals from loose quantity only, so after a placement they describe what is
     * still unpacked. Tasks with no fitting container are left out.
     */
    private void recomputeSKUGroupDimensions(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct) {
        double dShipmentLineStructVolume = 0.0;
        double dShipmentLineStructWeight = 0;
        double dVal = 0.0;
        String sShipmentLineStructVolumeUOM = "";
        String sShipmentLineStructWeightUOM = "";

        List taskStructList = oSKUGrpStruct.getTaskStructList();
        // Totals are cleared first, because each call would otherwise add on top of the previous
        // sums.
        resetSKUGRoupComputedFields(oSKUGrpStruct);
        for (int i = 0; i < taskStructList.size(); i++) {
            WMSTaskSKUStruct oWMSTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);
            if (!oWMSTaskStruct.getFoundAtleastOneContainer()) {
                cat.debug("Ignoring Items for which even one container could not be found. As these items would be packed seperately in Dummy Containers.");
            } else {
                sShipmentLineStructVolumeUOM = oWMSTaskStruct.getVolumeUOM();
                sShipmentLineStructWeightUOM = oWMSTaskStruct.getWeightUOM();

                dShipmentLineStructVolume = computeShipmentLineStructVolume(oWMSTaskStruct);
                dShipmentLineStructWeight = computeShipmentLineStructWeight(oWMSTaskStruct);
                // The first contributing line fixes the group weight UOM. Later lines in another
                // UOM are converted into it before adding.
                if (YFCUtils.isVoid(oSKUGrpStruct.getTotalWeightUOM()) ||
                    YFCUtils.equals(oSKUGrpStruct.getTotalWeightUOM(), sShipmentLineStructWeightUOM) ||
                    !(dShipmentLineStructWeight > 0)) {
                    oSKUGrpStruct.setTotalWeightUOM(sShipmentLineStructWeightUOM);
                    oSKUGrpStruct.setTotalWeight(oSKUGrpStruct.getTotalWeight() + dShipmentLineStructWeight);
                } else {
                    dVal =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, oSKUGrpStruct.getTotalWeightUOM(),
                                                                        sShipmentLineStructWeightUOM,
                                                                        dShipmentLineStructWeight);
                    oSKUGrpStruct.setTotalWeight(oSKUGrpStruct.getTotalWeight() + dVal);
                }

                // Volume follows the same UOM rule as weight above.
                if (YFCUtils.isVoid(oSKUGrpStruct.getTotalVolumeUOM()) ||
                    YFCUtils.equals(oSKUGrpStruct.getTotalVolumeUOM(), sShipmentLineStructVolumeUOM) ||
                    !(dShipmentLineStructVolume > 0)) {
                    oSKUGrpStruct.setTotalVolumeUOM(sShipmentLineStructVolumeUOM);
                    oSKUGrpStruct.setTotalVolume(oSKUGrpStruct.getTotalVolume() + dShipmentLineStructVolume);
                } else {
                    dVal =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, oSKUGrpStruct.getTotalVolumeUOM(),
                                                                        sShipmentLineStructVolumeUOM,
                                                                        dShipmentLineStructVolume);
                    oSKUGrpStruct.setTotalVolume(oSKUGrpStruct.getTotalVolume() + dVal);
                }

                if (cat.isDebugEnabled()) {
                    cat.debug("Inside recomputeSKUGroupDimensions:oSKUGrpStruct.getTotalContainerizedQty() + oWMSTaskStruct.getQtyToBePlacedIntoCurrentContainer()" +
                              oSKUGrpStruct.getTotalContainerizedQty() + oWMSTaskStruct.getQtyToBePlacedIntoCurrentContainer());
                }
                oSKUGrpStruct.recomputeMaxValue(oEnv, oWMSTaskStruct);
            }
        }

    }

    private double computeShipmentLineStructVolume(WMSTaskSKUStruct oWMSTaskStruct) {
        double dRetVal = 0.0;

        dRetVal = (oWMSTaskStruct.getLooseQty() * oWMSTaskStruct.getUnitVolume());
        return dRetVal;
    }

    private double computeShipmentLineStructWeight(WMSTaskSKUStruct oWMSTaskStruct) {
        double dRetVal = 0.0;

        dRetVal = (oWMSTaskStruct.getLooseQty() * oWMSTaskStruct.getUnitWeight());


        return dRetVal;
    }

    private void resetSKUGRoupComputedFields(WMSSKUGroupStruct oSKUGrpStruct) {
        oSKUGrpStruct.setMaxLength(0.00);
        oSKUGrpStruct.setMaxLengthUOM("");
        oSKUGrpStruct.setMaxWidth(0.00);
        oSKUGrpStruct.setMaxHeight(0.00);
        oSKUGrpStruct.setTotalVolume(0.00);
        oSKUGrpStruct.setTotalVolumeUOM("");
        oSKUGrpStruct.setTotalWeight(0.00);
        oSKUGrpStruct.setTotalWeightUOM("");

    }

    /**
     * Tells whether everything still loose in the group fits into this container. Without a
     * size-code map for it, the group's total volume is compared with capacity plus allowance.
     * With one, each SKU adds a percentage and the check fails as soon as the sum passes 100.
     * Exactly 100 fits, and an empty task list fits.
     */
    private boolean canAllSKUQuantityFitIntoSingleContainer(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct,
                                                            YFS_Item oCntrItem) {
        cat.beginTimer("canAllSKUQuantityFitIntoSingleContainer");
        try {
            String sShipmentLineSizeCode = "";
            String sSKUGrpVolumeUOM = oSKUGrpStruct.getTotalVolumeUOM();
            String sCntrVolumeUOM = oCntrItem.getCapacity_Volume_Uom();


            boolean bRetVal = false;
            double dLooseQty = 0;
            double dVolumePercentageConsumed = 0.0;
            double dCntrVolume = 0.0;
            double dCntrVolumeAllowance = 0.0;
            double dShipmentLineVolume = 0.0;

            double dSKUGrpVolume = oSKUGrpStruct.getTotalVolume();
            List taskSKUStruct = oSKUGrpStruct.getTaskStructList();
            Map skuUnitSizeCodeMap = (Map)cntrSKUUnitSizeCodeMap.get(oCntrItem.getItem_Key());
            dCntrVolume = oCntrItem.getCapacity_Volume();
            dCntrVolumeAllowance = oCntrItem.getVolume_Allowance();

            // A missing or empty map means no size-code rule applies to this container, so only
            // total volume is compared.
            if ((skuUnitSizeCodeMap == null) || (skuUnitSizeCodeMap.size() <= 0)) {
                if (cat.isDebugEnabled()) {
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:skuUnitSizeCodeMap has not entries");
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:dCntrVolume+dCntrVolumeAllowance is " +
                              (dCntrVolume + dCntrVolumeAllowance));
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:sCntrVolumeUOM is " + sCntrVolumeUOM);
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:dSKUGrpVolume is " + dSKUGrpVolume);
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:sSKUGrpVolumeUOM is " +
                              sSKUGrpVolumeUOM);
                }
                bRetVal =
                        WMSContainerizationUtils.isTargetValueGreaterOrEqual(oEnv, (dCntrVolume + dCntrVolumeAllowance),
                                                                             sCntrVolumeUOM, dSKUGrpVolume,
                                                                             sSKUGrpVolumeUOM, true);
                if (cat.isDebugEnabled()) {
                    cat.debug("********Inside canAllSKUQuantityFitIntoSingleContainer:RetVal is -" + !bRetVal);
                }
                if (!bRetVal) {
                    return false;
                } else {
                    return true;
                }
            }

            cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:skuUnitSizeCodeMap.size()" +
                      skuUnitSizeCodeMap.size());

            for (int i = 0; i < taskSKUStruct.size(); i++) {
                WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)taskSKUStruct.get(i);
                if (!oTaskStruct.getFoundAtleastOneContainer()) {
                    cat.debug("Ignoring Items for which even one container could not be found. As these items would be packed seperately in Dummy Containers.");
                } else {
                    dLooseQty = oTaskStruct.getLooseQty();
                    if (cat.isDebugEnabled()) {
                        cat.debug("*********Loose Qty is " + dLooseQty);
                    }
                    sShipmentLineSizeCode = oTaskStruct.getSKUUnitSizeCode();
                    if (cat.isDebugEnabled()) {
                        cat.debug("*********sShipmentLineSizeCode is " + sShipmentLineSizeCode);
                    }
                    dShipmentLineVolume =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrVolumeUOM, oTaskStruct.getVolumeUOM(),
                                                                        oTaskStruct.getVolume());
                    if (cat.isDebugEnabled()) {
                        cat.debug("*********dShipmentLineVolume is " + dShipmentLineVolume);
                    }

                    if (skuUnitSizeCodeMap.containsKey(sShipmentLineSizeCode)) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("SKU Unit Size Code HAS BEEN found in map");
                        }
                        double dUnitSizeCodeQty = ((Double)skuUnitSizeCodeMap.get(sShipmentLineSizeCode)).doubleValue();
                        if (cat.isDebugEnabled()) {
                            cat.debug("dUnitSizeCodeQty is" + dUnitSizeCodeQty);
                        }
                        // The size-code share is loose quantity over N: N = 10 with 4 loose adds
                        // 40. A second SKU with N = 5 and 3 loose brings the sum to 100, which
                        // still fits.
                        dVolumePercentageConsumed += ((dLooseQty / (dUnitSizeCodeQty)) * 100);
                        if (cat.isDebugEnabled()) {
                            cat.debug("dVolumePercentageConsumed is" + dVolumePercentageConsumed);
                        }
                        if (dVolumePercentageConsumed > 100) {
                            return false;
                        }
                    } else {
                        if (cat.isDebugEnabled()) {
                            cat.debug("SKU Unit Size Code not found in map");
                        }
                        // Without a size code, the SKU's converted volume is measured against
                        // capacity plus allowance. The size-code share above ignores the
                        // allowance.
                        dVolumePercentageConsumed +=
                                ((dShipmentLineVolume / (dCntrVolume + dCntrVolumeAllowance)) * 100);
                        if (dVolumePercentageConsumed > 100) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } finally {
            cat.endTimer("canAllSKUQuantityFitIntoSingleContainer");
        }
    }
	/**
	 * Shipment key to WMSContainerizeShipmentStruct, built only from PICK_INTO_CARTON tasks and
	 * the tasks split from them.
	 */
	Map shipmentMap = new HashMap();
	/**
	 * Task key to APPLY_LABELS task; a repeated key replaces the earlier task.
	 */
	Map applyUCCLabelsMap = new HashMap();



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
		twoDForm.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		twoDForm.setGroupingUsed(false);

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

	/**
		Member that encapsulates common methods.
	*/
	WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();	
	
	/**
		Private method that processes tasks based on unit of measures that can be,
		Case, Pallet etc.
	*/
	private void processTaskBasedOnUom(YFSContext oEnv, YFS_Task oTask, String sWaveKey)
	{			
		try {
			cat.beginTimer("processTaskBasedOnUom");
		
			String sShipmentKey 	= oTask.getShipment_Key();
			YFS_Shipment oShipment 	= fetchShipment(oEnv,null,sShipmentKey);

			String sCarrierType = oShipment.getCarrier_Type();

			// variable declarations
			String sItemId 			= oTask.getItem_Id();
			String sProductClass 	= oTask.getProduct_Class();
			String sUOM 			= oTask.getUnit_Of_Measure();
			String sOrgCode 		= oTask.getOrganization_Code();
			String sEnterpriseKey	= oTask.getEnterprise_Key();
			String sServiceItemId	= "";			

			double dQuantity = oTask.getQuantity();
			double dRemainingQuantity = oTask.getQuantity();

			// variable declarations
			YFS_Item oItem = null;
			YFS_Item_UOM oItemUOM = null;
			List itemUOMList = null;
			List oEmptyList = null;
			YFS_Task oCurrTask = null;

			/*
			* 1.0] Read the SCM preferences and Item/Container Dimensions.
			*/
			YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv,sEnterpriseKey,sOrgCode,oShipment.getBuyer_Organization_Code(),"Case");
			String sSCMReqd = readSCMGenerationPreferences(oEnv,oPackStrategy,sCarrierType,"SCM_LABEL_REQD");
			
			if (cat.isDebugEnabled())
			{
				cat.debug("Inside processTaskBasedOnUom : SCM Label Reqd -"+sSCMReqd);
			}

			// Any other setting leaves the task untouched.
			if (YFCUtils.equals(sSCMReqd,"REQUIRED_WITH_CONTENTS"))
			{
				String sLevel = readSCMGenerationPreferences(oEnv,oPackStrategy,sCarrierType,"SCM_LABEL_LEVEL");
				if (cat.isDebugEnabled())
				{
					cat.debug("Inside processTaskBasedOnUom : SCM Label Level -"+sLevel);
				}

				if (YFCUtils.equals(sLevel,"Case") || YFCUtils.equals(sLevel,"Case_Or_Pallet"))
				{
					oItem = WMSContainerizationUtils.readItem(oEnv,oTask.getShipment_Line(),sEnterpriseKey,sItemId,sProductClass,sUOM, "");

					// If Item is found, read its UOM list and service item id.
					if (oItem != null)
					{
						itemUOMList = oItem.getItem_UOMList();					
						
						sServiceItemId = WMSContainerizationUtils.getServiceItemId(oEnv,
																					oShipment.getBuyer_Organization_Code(),
																					oShipment.getEnterprise_Code(), oItem);
					}

					// check if we need to add a dummy item Uom.
					if (dummyItemUomRequired(itemUOMList,sUOM))
					{
						if (cat.isDebugEnabled())
						{
							cat.debug("************************ADDING DUMMY*****************");
						}
						
						YFS_Item_UOM oItemUom = getDummyItemUom(oEnv,oItem,sUOM);
						itemUOMList.add(oItemUom);
					}

					// This must run before the package breakup so that pallet UOMs removed for
					// parcel shipments are never offered to it.
					processContainerizationForCarrier(sCarrierType,itemUOMList,oTask);

					/*
					* 2.0] Call the get Package Breakup method available in the UOM package.
					*/
					Map packageBreakup = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv,sItemId,sUOM,sProductClass,sEnterpriseKey,sOrgCode,dQuantity,oEmptyList,itemUOMList);

					Set packageBreakupSet = packageBreakup.entrySet();

					/*
					* 3.0] For each set of packages, create containers and then update the original task
					*	   created.
					*/			
					Iterator breakupIterator = packageBreakupSet.iterator();
					while(breakupIterator.hasNext())
					{
						Map.Entry uomBreakupEntry = (Map.Entry) breakupIterator.next();
						
						oItemUOM = (YFS_Item_UOM) uomBreakupEntry.getKey();
						// This unboxes the count, so a null count in the breakup map would throw.
						int iCnt = (Integer) uomBreakupEntry.getValue();
						double dUOMQty 		= oItemUOM.getQuantity();
						String sUOMType = oItemUOM.getLPN_Type();

						if (cat.isDebugEnabled())
						{
							cat.debug("Inside processTaskBasedOnUom : LPN Type for UOM "+oItemUOM.getUom()+" is -"+sUOMType);
						}

						// Level "Case" accepts only Case packages, and "Case_Or_Pallet" accepts
						// Case and Pallet. Packages of any other LPN type get no container.
						if ((YFCUtils.equals(sUOMType,"Pallet") || YFCUtils.equals(sUOMType,"Case"))
							&& (
								(YFCUtils.equals(sLevel,"Case") && YFCUtils.equals(sUOMType,"Case"))
								|| YFCUtils.equals(sLevel,"Case_Or_Pallet")
							)
						)
						{
							/*
							* 3.1] For each of the quantity create a task and link it to the shipment
							*		container. If Remaining Quantity is the same as the count of the
							*		set of quantities, then perform only a single update of the
							*		original task.
							*/
							for(int j=1; j<=iCnt;j++)
							{
								// The last package that uses up the whole remaining quantity
								// reuses the original task instead of cloning it. Example: task
								// 20, case 10, count 2: the first case gets a new task (remaining
								// 10), the second updates the original to 10 (remaining 0). With
								// task 25, both cases get new tasks and the original keeps the
								// leftover 5.
								if (dRemainingQuantity == dUOMQty)
								{
									updateOriginalTask(oEnv,oTask,dUOMQty);
									oCurrTask = oTask;
								} else {
									oCurrTask = createNewTask(oEnv,oTask,dUOMQty);
								}

								// Create Container and link to Shipment, Shipment lines based
								// on the task quantity.
								createContainerForTask(oEnv,sWaveKey,oShipment,oCurrTask,oItemUOM,dUOMQty,sServiceItemId,sUOMType);

								// Update Remaining Quantity.
								dRemainingQuantity = dRemainingQuantity - dUOMQty;
							}

							// Update the original task with the remaining quantity.
							if (dRemainingQuantity!=0)
							{
								// Leftover quantity stays on the original task, including quantity
								// from package types the level check below skipped.
								updateOriginalTask(oEnv, oTask, dRemainingQuantity);
							}
						}
					}
				}
			}
		} finally {
			cat.endTimer("processTaskBasedOnUom");
		}
	}
	private void processContainerizationForCarrier(String sCarrierType,List itemUOMList,
			YFS_Task oTask) {
		try {
			cat.beginTimer("processContainerizationForCarrier");
			boolean bIgnorePalletLabel = false;
			String taskType = oTask.getTask_Type();
			Set configuredTaskTypeSet = new HashSet();

			String sTaskTypeList = YFSSystem.getProperty(
					"yfs.prevent.palletlabel.for.parcelshipment.tasktypelist");

			cat.debug("Carrier Type : " + sCarrierType);
			cat.debug("Current Task Type : " + taskType);
			cat.debug("Prevented Task Types : " + sTaskTypeList);

			// Pallet UOMs are dropped only for PARCEL carriers, and only when the property lists
			// the task type.
			if(YFCUtils.equals(sCarrierType, "PARCEL") && !YFCObject.isVoid(sTaskTypeList)) {
				StringTokenizer st = new StringTokenizer(sTaskTypeList, ",");
				while (st.hasMoreTokens())
				{
					// Tokens are compared exactly and case-sensitively, with no trimming, so a
					// listed " PICK" does not match "PICK".
					configuredTaskTypeSet.add(st.nextToken());
					bIgnorePalletLabel = configuredTaskTypeSet.contains(taskType);
					if (bIgnorePalletLabel) {
						break;
					}
				}
			}

			if (bIgnorePalletLabel) {
				Iterator itr = itemUOMList.iterator();
				while (itr.hasNext()) {
					YFS_Item_UOM oUOM = (YFS_Item_UOM) itr.next();
					if (YFCCommon.equals(oUOM.getLPN_Type(), "Pallet")) {
						cat.debug(
								"Preventing generation of pallet labels for parcel shipment :" + oTask.getShipment_No());
						// This removes the entry from the list the caller passed in, which is the
						// list later given to the package breakup. The list must be non-null when
						// a removal is due.
						itr.remove();
					}
				}
			}
		} finally {
			cat.endTimer("processContainerizationForCarrier");
		}
	}


	/**
		Private method that processes tasks that carry a suggested LPN no, either
		retaining the suggested LPN or falling back to the unit of measure based logic.
	*/
	private void processTaskBasedOnSuggestedLPNNo(YFSContext oEnv, YFS_Task oTask, String sWaveKey)
	{
		try {
			cat.beginTimer("processTaskBasedOnSuggestedLPNNo");
			String sShipmentKey 	= oTask.getShipment_Key();
			YFS_Shipment oShipment 	= fetchShipment(oEnv,null,sShipmentKey);

			String sCarrierType = oShipment.getCarrier_Type();
			
			String sOrgCode 		= oTask.getOrganization_Code();
			String sEnterpriseKey	= oTask.getEnterprise_Key();
			String sItemId 			= oTask.getItem_Id();
			String sProductClass 	= oTask.getProduct_Class();
			String sUOM 			= oTask.getUnit_Of_Measure();

			
			YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv,sEnterpriseKey,sOrgCode,oShipment.getBuyer_Organization_Code(),"Case");
			String sSCMReqd = readSCMGenerationPreferences(oEnv,oPackStrategy,sCarrierType,"SCM_LABEL_REQD");

			if (cat.isDebugEnabled())
			{
				cat.debug("Inside processTaskBasedOnSuggestedLPNNo : SCM Label Reqd -"+sSCMReqd);
			}

			if (YFCUtils.equals(sSCMReqd,"REQUIRED_WITH_CONTENTS"))
			{
				String sLevel = readSCMGenerationPreferences(oEnv,oPackStrategy,sCarrierType,"SCM_LABEL_LEVEL");
				String sServiceItemId="";
				YFS_Item oItem = WMSContainerizationUtils.readItem(oEnv,oTask.getShipment_Line(),sEnterpriseKey,sItemId,sProductClass,sUOM, "");

				// If Item is found, read its service item id.
				if (oItem != null)
				{
					
					sServiceItemId = WMSContainerizationUtils.getServiceItemId(oEnv,
																				oShipment.getBuyer_Organization_Code(),
																				oShipment.getEnterprise_Code(), oItem);
				}

				/*
		        *	1] If the SuggestedLPNNo can be retained, then
		        *		1.1] If the parent task has a quantity > suggestedLPNNo quantity then
		        *			a new task with parent task quantity - suggestedLPNNo quantity will
		        *			be cloned and processed with the standard SCM generation logic.
		        *		1.2] The parent task quantity will be set to the suggestedLPNNo inventory quantity.
		        *		1.3] If the SCM label level allows it, the SCM label will be created.
		        *	2]	If the SuggestedLPNNo can not be retained, then,
		        *		2.1] The SuggestedLPNNo will be blanked out.
		        * 		2.2] The standard SCM generation logic will be called.
				*/

				YFS_LPN_Hdr oLPNHdr = null;
				YFS_LPN_Dtl oLPNDtl = null;
				String sSuggestedLPN = oTask.getSuggested_LPN_No();
				boolean retainSuggestedLPNNo = false;

				// check if LPN exists.
				oLPNHdr = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, sSuggestedLPN, false, false, false);
				if (oLPNHdr != null)
				{
					// check how many inventory dtls are associated with this LPN.
					List lpnDtlList = oLPNHdr.getInventoryList();
					// Only an LPN holding exactly one inventory detail can be kept as the
					// suggested LPN.
					if (lpnDtlList != null && lpnDtlList.size() == 1)
					{
						oLPNDtl = (YFS_LPN_Dtl) lpnDtlList.get(0);
						if (oLPNDtl != null)
						{
							// if suggested LPN is available at the location of the task AND
							// task qty >= inv qty
							if (YFCObject.equals(oLPNHdr.getLPN_Location().getLocation_Id(),oTask.getSource_Location_Id()) &&
								oTask.getQuantity() >= oLPNDtl.getQuantity())
							{
								cat.debug("SuggestedLPNNo can be retained:");
								retainSuggestedLPNNo = true;
							}
						}
					}
				}

				if (retainSuggestedLPNNo) // scenario (1)
				{
					// Example: task 30 and LPN 12 give a new task of 18 that goes through UOM
					// processing, and the original task is cut to 12.
					if (oTask.getQuantity() > oLPNDtl.getQuantity())// (1.1)
					{
						YFS_Task newTask = null;
						cat.debug("Splitting the task because suggestedLPN has quantity less than the task quantity.");
						
						newTask = createNewTask(oEnv,oTask,oTask.getQuantity()-oLPNDtl.getQuantity());					
						
						// (1.1) Save the new task and run the standard SCM generation for it.
						YFS_TaskDBHome.getInstance().update(oEnv,newTask);
						processTaskBasedOnUom(oEnv,newTask,sWaveKey);
						
						// (1.2)
						oTask.setQuantity(oLPNDtl.getQuantity());
						YFS_TaskDBHome.getInstance().update(oEnv,oTask);
					}
					
					// With level "Case" and a Pallet LPN, no container is made, but the task keeps
					// the reduced quantity and its suggested LPN.
					if ((YFCUtils.equals(sLevel,"Case") && YFCUtils.equals(oLPNHdr.getLPN_Type(),"Case"))
						|| YFCUtils.equals(sLevel,"Case_Or_Pallet")
					)// (1.3)
					{
						createContainerForTask(oEnv,sWaveKey,oShipment,oTask,oLPNHdr,oTask.getQuantity(),sServiceItemId,oLPNHdr.getLPN_Type());
					}
				}
				else // scenario (2)
				{
					cat.debug("Blanking out SuggestedLPNNo.");
					// The cleared value is saved before the UOM logic runs, so the tasks it
					// creates or updates never carry a stale LPN.
					oTask.setSuggested_LPN_No("");
					YFS_TaskDBHome.getInstance().update(oEnv,oTask);
					
					// (2.2) Call the standard logic.
					processTaskBasedOnUom(oEnv,oTask,sWaveKey);
				}
			}
		} finally {
			cat.endTimer("processTaskBasedOnSuggestedLPNNo");
		}		
	}
	
	/*
		Create a new shipment container and finally link this task
		to the newly created shipment container.
	*/
	private void createContainerForTask (YFSContext oEnv, String sWaveKey, YFS_Shipment oShipment, YFS_Task oCurrTask,
		YFS_Item_UOM oItemUOM, double dQty, String sServiceItemId, String sLPNType)
	{
		createContainerForTask(oEnv,sWaveKey,oShipment,oCurrTask,oItemUOM,null,dQty,sServiceItemId,sLPNType);
	}
	private void createContainerForTask (YFSContext oEnv, String sWaveKey, YFS_Shipment oShipment, YFS_Task oCurrTask,
		YFS_LPN_Hdr oLPNHdr, double dQty, String sServiceItemId, String sLPNType)
	{
		createContainerForTask(oEnv,sWaveKey,oShipment,oCurrTask,null,oLPNHdr,dQty,sServiceItemId,sLPNType);
	}
	/**
	 * Exactly one of oItemUOM and oLPNHdr is non-null when called from the overloads, and that one
	 * supplies the container type and dimensions.
	 */
	private void createContainerForTask (YFSContext oEnv, String sWaveKey, YFS_Shipment oShipment, YFS_Task oCurrTask,
		YFS_Item_UOM oItemUOM, YFS_LPN_Hdr oLPNHdr, double dQty, String sServiceItemId, String sLPNType)
	{
		try
		{
			cat.beginTimer("createContainerForTask");
			// variable declaration
			YFS_Shipment_Container oShpCntr = YFS_Shipment_Container.newInstance(oEnv);
			populateShipmentContainerBasedOnUOM(oShpCntr,oItemUOM);
			populateShipmentContainerBasedOnLPN(oShpCntr,oLPNHdr);
			YFS_Container_Details oCntrDtls = YFS_Container_Details.newInstance(oEnv);

			// Populate the container details based on the task.
			populateContainerDetailsBasedOnEntity(oCntrDtls,oCurrTask,null,dQty);

			oShpCntr.setShipment(oShipment);
			oShpCntr.setShipment_Key(oCurrTask.getShipment_Key());
			oShpCntr.setTask_Type(oCurrTask.getTask_Type());
			oShpCntr.setWave_Key(sWaveKey);
			oShpCntr.addContainerDetail(oCntrDtls);
			// This overwrites the container type set by the populate methods, so the UOM code
			// written there does not survive.
			oShpCntr.setContainer_Type(sLPNType);
			oShpCntr.setService_Item_ID(sServiceItemId);

			oShpCntr = createShipmentContainer(oEnv,oShpCntr);

			// The container is created even when the task is null. The task is linked and saved
			// only when both the task and the container exist.
			if (oCurrTask==null)
			{
				if (cat.isDebugEnabled())
				{
					cat.debug("******************* Curr Task is NULL");
				}
			} else if (oShpCntr==null)
			{
				if (cat.isDebugEnabled())
				{
					cat.debug("*******************oShpCntr  is null");
				}
			} else {
				oCurrTask.setShipment_Container_Key(oShpCntr.getShipment_Container_Key());
				oCurrTask.setContainer_No(oShpCntr.getContainer_No());
				YFS_TaskDBHome.getInstance().update(oEnv,oCurrTask);
			}

		} finally {
			cat.endTimer("createContainerForTask");
		}
	}

	/*
		Method responsible for populating the Container details based on the passed entities,
		i.e Task/Shipment Line.
	*/
	private void populateContainerDetailsBasedOnEntity(YFS_Container_Details oCntrDtls, YFS_Task oTask,
													YFS_Shipment_Line oShpLine, double dQty)
	{
		
		// The task wins over the shipment line. When both are null, only the quantity is set.
		if (oTask != null)
		{
			oCntrDtls.setShipment_Line_Key(oTask.getShipment_Line_Key());
			// Assign the shipment line object to the container detail object.
			YFS_Shipment_Line contDtlShipmentLine =
				oTask.getShipment_Line();
			if (contDtlShipmentLine != null) {
				oCntrDtls.setShipmentLine(contDtlShipmentLine);
			}

			
			oCntrDtls.setItem_Id(oTask.getItem_Id());
			oCntrDtls.setUom(oTask.getUnit_Of_Measure());
			oCntrDtls.setProduct_Class(oTask.getProduct_Class());
			oCntrDtls.setCountry_Of_Origin(oTask.getCountry_Of_Origin());
			oCntrDtls.setShipment_Key(oTask.getShipment_Key());
		} else if (oShpLine != null){
			oCntrDtls.setShipment_Line_Key(oShpLine.getShipment_Line_Key());
			// Assign the shipment line object to the container detail object.
			oCntrDtls.setShipmentLine(oShpLine);
			oCntrDtls.setItem_Id(oShpLine.getItem_Id());
			oCntrDtls.setUom(oShpLine.getUom());
			oCntrDtls.setProduct_Class(oShpLine.getProduct_Class());
			oCntrDtls.setCountry_Of_Origin(oShpLine.getCountry_Of_Origin());
			oCntrDtls.setShipment_Key(oShpLine.getShipment_Key());
		}

		oCntrDtls.setQuantity(dQty);
	}

	/**
		Similar to populateContainerDetailsBasedOnEntity, populate the Shipment container
		if the containerization is UOM based.
	*/
	private void populateShipmentContainerBasedOnUOM(YFS_Shipment_Container oShpCntr, YFS_Item_UOM oItemUOM)
	{
		cat.beginTimer("populateShipmentContainerBasedOnUOM");
			
		if (oItemUOM != null)
		{
			oShpCntr.setContainer_Type(oItemUOM.getUom());
			oShpCntr.setContainer_Length(oItemUOM.getLength());
			oShpCntr.setContainer_Length_Uom(oItemUOM.getLength_Uom());
			oShpCntr.setContainer_Width(oItemUOM.getWidth());
			oShpCntr.setContainer_Width_Uom(oItemUOM.getWidth_Uom());
			oShpCntr.setContainer_Height(oItemUOM.getHeight());
			oShpCntr.setContainer_Height_Uom(oItemUOM.getHeight_Uom());
		}
		cat.endTimer("populateShipmentContainerBasedOnUOM");
	}

	private void populateShipmentContainerBasedOnLPN(YFS_Shipment_Container oShpCntr, YFS_LPN_Hdr oLPNHdr)
	{
		try {
			cat.beginTimer("populateShipmentContainerBasedOnLPN");

			if (oLPNHdr != null)
			{
				oShpCntr.setContainer_Type(oLPNHdr.getLPN_Type());
				oShpCntr.setContainer_Length(oLPNHdr.getLength());
				// LPNs carry one dimension UOM, used for all three sides.
				oShpCntr.setContainer_Length_Uom(oLPNHdr.getDimension_Uom());
				oShpCntr.setContainer_Width(oLPNHdr.getWidth());
				oShpCntr.setContainer_Width_Uom(oLPNHdr.getDimension_Uom());
				oShpCntr.setContainer_Height(oLPNHdr.getHeight());
				oShpCntr.setContainer_Height_Uom(oLPNHdr.getDimension_Uom());
			}
		} finally {
			cat.endTimer("populateShipmentContainerBasedOnLPN");
		}
	}

	/**
		Method that has the core logic for checking whether we are within the bounds of
		Max Sku Qty Allowed.
	*/
	public boolean withinMaxSkuQtyLimits(String sSKUGrpMapKey, double dMaxSkuQtyInCntr, Map WMSShipmentSKUGroupMap, 
		WMSTaskSKUStruct oWMSTaskStruct)
	{
		boolean bRetVal = true;

		if(cat.isDebugEnabled())
		{
			cat.debug("Inside withinMaxSkuQtyLimits :dMaxSkuQtyInCntr" + dMaxSkuQtyInCntr);
		}

		// A limit of zero or less means no SKU limit, so this always returns true.
		if (dMaxSkuQtyInCntr > 0.0)
		{
			// When a limit is set, the key must already be in the map, or getNumOfSkus fails on
			// null.
			WMSSKUGroupStruct oSKUGrpStruct	= (WMSSKUGroupStruct) WMSShipmentSKUGroupMap.get(sSKUGrpMapKey);
			if(cat.isDebugEnabled())
			{
				cat.debug("Inside withinMaxSkuQtyLimits :oSKUGrpStruct.getNumOfSkus()" + oSKUGrpStruct.getNumOfSkus());
			}
			// Below the limit, a new SKU still fits. At the limit, only an item already in the
			// group fits. Example: max 3 with 3 SKUs present rejects a fourth SKU but accepts more
			// of one of the three.
			if (oSKUGrpStruct.getNumOfSkus() < dMaxSkuQtyInCntr)
			{
				bRetVal = true;
			} else if (oSKUGrpStruct.getNumOfSkus() == dMaxSkuQtyInCntr)
			{
				// check if it is already present.
				bRetVal = oSKUGrpStruct.hasThisItemAlreadyPresent(oWMSTaskStruct);

				cat.debug("Inside withinMaxSkuQtyLimits oSKUGrpStruct.getNumOfSkus() == dMaxSkuQtyInCntr:" + bRetVal);
			} else {
				bRetVal = false;
			}
		}
		if(cat.isDebugEnabled())
		{
			cat.debug("Inside withinMaxSkuQtyLimits:bRetVal"+bRetVal);
		}
		return bRetVal;
	}
	
	/**
		Method that searches for a matching shipment sku group, which is
		within the limits of MaxSkuQtyForCntr, or creates a new one.
	*/
	private void createNewOrAddToExistingSKUGroup (YFSContext oEnv, String sSKUGrpMapKey, String sBuyerOrgCode, String sEntCode,
													double dMaxSkuQtyInCntr, WMSTaskSKUStruct oWMSTaskStruct,
													Map WMSShipmentSKUGroupMap, String sWaveKey)
	{
		// declare basic variables
		String sNewSKUGrpKey = "";
		boolean bWithinLimits = false;
		int i=1;
		
		// Groups are tried as key_1, key_2 and so on. The first group with room takes the task,
		// and the first missing suffix becomes a new group. Because the map is finite, the loop
		// always ends. Numbering must stay gapless, or groups past a gap are never reached.
		while (!bWithinLimits)
		{
			sNewSKUGrpKey = sSKUGrpMapKey+"_"+i;			
			if (WMSShipmentSKUGroupMap.containsKey(sNewSKUGrpKey))
			{
				// check if we are within max sku quantity for container.
				if (withinMaxSkuQtyLimits(sNewSKUGrpKey,dMaxSkuQtyInCntr,WMSShipmentSKUGroupMap,oWMSTaskStruct))
				{
					bWithinLimits = true;					
					
					// add task struct to the same Map.			
					WMSSKUGroupStruct oSKUGrpStruct	= (WMSSKUGroupStruct) WMSShipmentSKUGroupMap.get(sNewSKUGrpKey);
					oSKUGrpStruct.addTaskStruct(oEnv,oWMSTaskStruct,true);
				} else {
					i++; // increment the count so that the next Sku Grp Key can be tried.
				}
			} else {
				// if group not found then this is a new sku group.
				bWithinLimits = true;
				
				WMSSKUGroupStruct oSKUGrpStruct = new WMSSKUGroupStruct(oEnv,sNewSKUGrpKey,sBuyerOrgCode,sEntCode,sWaveKey);
				oSKUGrpStruct.addTaskStruct(oEnv,oWMSTaskStruct,true);
				WMSShipmentSKUGroupMap.put(sNewSKUGrpKey,oSKUGrpStruct);
			}
		}
	}

	// Split a task into multiple ones based on the quantity passed.
	private YFS_Task createNewTask(YFSContext oEnv, YFS_Task oTask, double dUOMQty)
	{
		// Create a new task and then clone from the original task.
		YFS_Task oNewTask = YFS_Task.newInstance(oEnv);
	
		// Generate a unique key for this.
		String sUniqueKey = YFS_TaskDBHome.getInstance().getUniqueKey(oEnv, YFS_TaskDBHome.getInstance().getTableName());
	
		oNewTask.copyFrom(oTask);
		// The key is set after copyFrom so the copied key of the original is replaced.
		oNewTask.setTask_Key(sUniqueKey);
		// Reset the Task Id
		oNewTask.setTask_Id("");
		// Blank out the Shipment Container Key.
		oNewTask.setShipment_Container_Key("");
		oNewTask.setQuantity(dUOMQty);
	
		// This marks the object as not yet in the database.
		oNewTask.setCreatets(null); // Indicates that this object has not been committed to the DB.
		
		// Always blank out the suggested LPN no on splitting the task.
		oNewTask.setSuggested_LPN_No("");
		
		// create the task
		oNewTask.createTask();

		// This is set after createTask so the clone carries the same shipment line as the
		// original. createContainerForTask reads it for the container detail.
		oNewTask.setShipment_Line(oTask.getShipment_Line());
		
		return oNewTask;		
	}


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

    /**
     * Sums container detail quantity per shipment line. A shipment key limits it to that shipment.
     * Without one, the lines are joined to their shipment and limited by wave number and ship
     * node.
     */
    String getWhereClauseForContShipmentLines(String sWaveNo,String sNode,String sShipmentKey) {
    	String sSqlStmnt = "";
		if(!YFCUtils.isVoid(sShipmentKey)) {
			sSqlStmnt="SELECT"+YFSEntityDBHome.YANTRA_IDENTIFIER+"SHIPMENT_LINE_KEY,SUM(QUANTITY) AS QTY FROM YFS_CONTAINER_DETAILS ";
			PLTQueryBuilder builder = new PLTQueryBuilder();
			// Prepared statements are off because only the SQL text is returned. Values must sit
			// inline in the string, not as bind markers.
			builder.disablePreparedStatement();
			builder.appendString("SHIPMENT_KEY", "=",sShipmentKey);
			sSqlStmnt += builder.getWhereClause();	
		}
		else {
			sSqlStmnt="SELECT"+YFSEntityDBHome.YANTRA_IDENTIFIER+"YFS_CONTAINER_DETAILS.SHIPMENT_LINE_KEY,SUM(YFS_CONTAINER_DETAILS.QUANTITY) AS QTY ";
			sSqlStmnt+=" FROM YFS_CONTAINER_DETAILS YFS_CONTAINER_DETAILS ";
			sSqlStmnt+=" , YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE ";
			sSqlStmnt+=" , YFS_SHIPMENT YFS_SHIPMENT ";
			PLTQueryBuilder bldr =  new PLTQueryBuilder();
			bldr.disablePreparedStatement();

			bldr.append("YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY=YFS_CONTAINER_DETAILS.SHIPMENT_LINE_KEY");
			bldr.appendAND();
			bldr.append("YFS_SHIPMENT_LINE.SHIPMENT_KEY=YFS_SHIPMENT.SHIPMENT_KEY");
			bldr.appendAND();

			bldr.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=",sWaveNo);
			bldr.appendAND();
			bldr.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=",sNode);
			
			sSqlStmnt += bldr.getWhereClause();	
		}
		
		// The column is qualified by the table name. This works in both branches because the first
		// branch uses the table without an alias.
		sSqlStmnt+=" GROUP BY YFS_CONTAINER_DETAILS.SHIPMENT_LINE_KEY";
		return sSqlStmnt;
	}

    /* -------------------------------------------------------------------------------------------------------------------------------------------
     * Method:			validateInput
     * Description:		This method validates the required fields for containerization and reads the wave or the shipment.
     * Arguments:		oEnv - Enviroment Object
     * Return Value:	The wave or shipment read, or null when neither shipment nor wave and node are passed
  	-------------------------------------------------------------------------------------------------------------------------------------------- */
	public YFCEntity validateInput(YFSContext oEnv, String sWaveNo, String sNode, String sShipmentNo, String sShipmentKey,String sSellerOrgCode) {
		YFS_Shipment oShipment = null;
		YFS_Wave oWave = null;
		// The wave path is taken only when both shipment number and shipment key are empty. A
		// shipment key wins over a shipment number.
		if(YFCUtils.isVoid(sShipmentNo) && YFCUtils.isVoid(sShipmentKey)) {
			if(YFCUtils.isVoid(sWaveNo) || YFCUtils.isVoid(sNode)) {
				YFCException ex = new YFCException("WMS00157");
				ex.setAttribute("WaveNo", sWaveNo);
				ex.setAttribute("ShipNode",sNode);
				ex.setAttribute("ShipmentKey", sShipmentKey);
				ex.setAttribute("ShipmentNo", sShipmentNo);
				ex.setAttribute("SellerOrganizationCode", sSellerOrgCode);
				// This case returns null rather than an entity, so callers must check the result
				// before use.
				return null;
			}
			
			PLTQueryBuilder sWhereClause = getQueryBuilderForWave(sNode,sWaveNo);
			oWave = YFS_WaveDBHome.getInstance().selectWithWhere(oEnv, sWhereClause);
			if(oWave == null) {
				YFCException ex = new YFCException("WMS00129");
				ex.setAttribute("WaveNo", sWaveNo);
				ex.setAttribute("ShipNode",sNode);
				throw ex;
			}
			return oWave;
		}

		// If Shipment no passed in input, check if records exists or not
		if(!YFCUtils.isVoid(sShipmentKey))
		{
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey, true, true);
		}
		else {
			// A lookup by number needs node and seller organization. The shipment is then re-read
			// by key with the same arguments as the key path, so both paths yield the shipment
			// read the same way.
			oShipment = YDMFactory.getCache(oEnv).getShipmentWithUniqueKeys(oEnv, sShipmentNo, sNode, sSellerOrgCode);
			if(oShipment!=null)
				oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oShipment.getShipment_Key(), true, true);
		}
		if(oShipment == null)
		{
			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("ShipmentKey", sShipmentKey);
			ex.setAttribute("ShipmentNo", sShipmentNo);
			ex.setAttribute("SellerOrganizationCode", sSellerOrgCode);
			ex.setAttribute("ShipNode", sNode);
			throw ex;
		}

		return oShipment;
	}
	
	private Map splitQtyBasedOnUom(YFSContext oEnv, YFS_Shipment_Line oShipLine, String sEnterpriseCode, 
			String sBuyerOrgCode, String sItemId, String sUOM, String sProductClass, String sNode,
			double dQty, YFS_Pack_Strategy oPackStrategy, String sDocumentType)
	{
		YFS_Item oItem = null;
		boolean bConsiderForOverpack = false;
		double dOverpackCaseVolume = 0;
		String sOverpackCaseVolumeUOM = "";
		String sReadUomFromBuyer = "";
		String sCntrCategory = "";
		Map packageBreakupMap = null;
		List itemUomList = null;
		HashSet overpackCntrCategories = null;
		List oContCatList = new ArrayList();
		
		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(oEnv);

		if(oPackStrategy != null)
		{
			sReadUomFromBuyer = oPackStrategy.getRead_Uom_From_Buyer();
			dOverpackCaseVolume = oPackStrategy.getOverpack_Case_Volume();
			sOverpackCaseVolumeUOM = oPackStrategy.getOverpack_Case_Volume_Uom();
		}
		
		// A missing pack strategy leaves this flag empty, so the item is read under the
		// enterprise. The overpack case volume then stays 0.
		if(YFCUtils.equals(sReadUomFromBuyer, "Y"))
		{
			String sGlobalItemId = fetchGlobalItem(oEnv, sEnterpriseCode, sItemId, sProductClass, sUOM);
			oItem = WMSContainerizationUtils.readItem(oEnv, oShipLine,sBuyerOrgCode, sItemId, sProductClass, sUOM, sGlobalItemId);
			if (oItem != null)
				itemUomList = oItem.getItem_UOMList();
			// The buyer's item is used only when it has item UOMs. Otherwise the enterprise item
			// is read instead, and only that fallback makes the line a candidate for overpack.
			if (itemUomList != null && itemUomList.size() > 0)
			{
				bConsiderForOverpack = false;
			}
			else
			{
				oItem = WMSContainerizationUtils.readItem(oEnv, oShipLine,sEnterpriseCode, sItemId, sProductClass, sUOM, "");
				bConsiderForOverpack = true;
				if (oItem != null)
					itemUomList = oItem.getItem_UOMList();
			}
			// Add a dummy item UOM when one is needed to get the UOM break-up
			if(dummyItemUomRequired(itemUomList,sUOM))
			{
				if(cat.isDebugEnabled())
				{
					cat.debug("************************ADDING DUMMY*****************");
				}
				YFS_Item_UOM oItemUom = getDummyItemUom(oEnv, oItem, sUOM);
				itemUomList.add(oItemUom);
			}
			packageBreakupMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv,sItemId,sUOM, sProductClass, sBuyerOrgCode, sNode, dQty, null,itemUomList);
		}
		else
		{
			bConsiderForOverpack = true;
			oItem = WMSContainerizationUtils.readItem(oEnv, oShipLine,sEnterpriseCode, sItemId, sProductClass, sUOM, "");
			if (oItem != null)
				itemUomList = oItem.getItem_UOMList();

			// Add a dummy item UOM when one is needed to get the UOM break-up
			if(dummyItemUomRequired(itemUomList,sUOM))
			{
				if(cat.isDebugEnabled())
				{
					cat.debug("************************ADDING DUMMY*****************");
				}
				YFS_Item_UOM oItemUom = getDummyItemUom(oEnv, oItem, sUOM);
				itemUomList.add(oItemUom);
			}
			packageBreakupMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv,sItemId,sUOM, sProductClass, sEnterpriseCode, sNode, dQty, null,itemUomList);
		}
		
		if(cat.isDebugEnabled())
		{
			cat.debug("bConsiderForOverpack"+ bConsiderForOverpack);
		}
		
		// Overpack processing needs both the enterprise item and a container category match. An
		// empty configured category set matches every item.
		if(bConsiderForOverpack)
		{
			
			oContCatList=getCntrCatListForItem(oItemClassBridge,oItem);
			if(cat.isDebugEnabled())
			{
				cat.debug("sCntrCategory" +sCntrCategory);
			}
			overpackCntrCategories = populatePackStrategyAttrSet(oEnv,oPackStrategy,"","");
			if(cat.isDebugEnabled())
			{
				cat.debug("overpackCntrCategories.size()"+overpackCntrCategories.size());
			}
			bConsiderForOverpack = doesItemBelongToConfiguredCategories(oContCatList,overpackCntrCategories);

			if(bConsiderForOverpack)
			{
				ProcessUomBreakUpForOverpack(oEnv,sUOM,packageBreakupMap,dOverpackCaseVolume, sOverpackCaseVolumeUOM,sNode,oItem);
			}
		}
		return packageBreakupMap;
	}
	/**
	 * Always returns five entries in a fixed order, one per containerization classification, even
	 * when some codes are empty.
	 */
	private List getCntrCatListForItem(WMSItemClassificationBridge oItemClassBridge,YFS_Item oItem) {
		cat.debug("here to getCntrListForItem");
		List oContCatList = new ArrayList();
		String sCntrCategory = oItemClassBridge.getItemClassificationCode(oItem, "CONTAINERIZATION");
		oContCatList.add(sCntrCategory);
		oContCatList.add(oItemClassBridge.getItemClassificationCode(oItem,"CONTAINERIZATION1"));
		oContCatList.add(oItemClassBridge.getItemClassificationCode(oItem,"CONTAINERIZATION2"));
		oContCatList.add(oItemClassBridge.getItemClassificationCode(oItem,"CONTAINERIZATION3"));
		oContCatList.add(oItemClassBridge.getItemClassificationCode(oItem,"CONTAINERIZATION4"));
		return oContCatList;
	}

	private boolean doesItemBelongToConfiguredCategories(List oContCatList, HashSet overpackCntrCategories)
{
cat.beginTimer("doesItemBelongToConfiguredCategories");
try
{
// An empty configured set places no restriction, so it returns true before the item's categories
// are looked at. A null set throws here.
if(overpackCntrCategories.size() <=0)
return true;
else if(oContCatList.size() <=0)
{
cat.debug("doesItemBelongToConfiguredCategories returns false");
return false;
}
else
{
Iterator iter = oContCatList.iterator();
String sCntrCategory = "";
// The first category found in the configured set decides the result. Codes are compared as
// returned, including empty or null entries.
while(iter.hasNext())
{
sCntrCategory = (String) iter.next();
if(overpackCntrCategories.contains(sCntrCategory))
{
cat.debug("doesItemBelongToConfiguredCategories returns true");
return true;
}
}
cat.debug("doesItemBelongToConfiguredCategories returns false");
return false;
}
}
finally
{
cat.endTimer("doesItemBelongToConfiguredCategories");
}
}

	public HashSet getItemUomMasterSet(YFSContext oEnv,String sOrgCode,String sUomType,String sLPNType) {
		HashSet oSet = new HashSet();
		YFS_Item_UOM_Master oItemUomMaster = null;
		PLTQueryBuilder sWhereClause = getQueryBuilderForItemUomMaster(sOrgCode, sUomType,sLPNType);
		// Integer.MAX_VALUE places no row cap. The set collapses duplicate UOM codes.
		List itemUomMasterList = YFS_Item_UOM_MasterDBHome.getInstance().listWithWhere(oEnv, sWhereClause,Integer.MAX_VALUE);
		for(int i=0;i<itemUomMasterList.size();i++) {
			oItemUomMaster = (YFS_Item_UOM_Master)itemUomMasterList.get(i);
			oSet.add(oItemUomMaster.getUom());
		}
		return oSet;
	}
	
	PLTQueryBuilder getQueryBuilderForItemUomMaster(String sOrgCode,String sUomType,String sLPNType) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=",sOrgCode);
		builder.appendAND();
		builder.appendString("UOM_TYPE", "=",sUomType);
		builder.appendAND();
		builder.appendString("LPN_TYPE", "=",sLPNType);
		return builder;
	}
	
	public List getItemUomList(YFSContext oEnv,YFS_Item oItem,List itemUomMasterList) {
		List itemUomList = new ArrayList();
		// A null item yields an empty list rather than a query.
		if(oItem!=null) {
			PLTQueryBuilder sWhereClause = getQueryBuilderForItemUom(oItem, itemUomMasterList);
			itemUomList = YFS_Item_UOMDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
		}
		return itemUomList;
	}
	
	PLTQueryBuilder getQueryBuilderForItemUom(YFS_Item oItem,List itemUomMasterList) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ITEM_KEY","=",oItem.getItem_Key());
		builder.appendAND();
		String sUom[] = new String[itemUomMasterList.size()];
		for(int i=0;i<itemUomMasterList.size();i++) {
			// Each element must be a YFS_Uom, or the cast fails.
			YFS_Uom oUom = (YFS_Uom)itemUomMasterList.get(i);
			sUom[i] = oUom.getUom();
		}
		builder.appendStringForIN("UOM", sUom);
		return builder;
	}

	public void processShipmentLinesForContainerization(YFSContext oEnv, YFS_Shipment oShipment, 
			List oShipmentLineList,Map containerizedShipmentLineMap,boolean bInvokedDuringWaveRelease)
	{
		boolean bReqd = true;
		String sShipmentLineKey = "";
		String sShipNode = "";
		String sEnterpriseCode = "";
		String sBuyerOrgCode = "";
		String sItemId = "";
		String sUom = "";
		String sProductClass = "";
		String sDocumentType  = "";
		YFS_Pack_Strategy oPackStrategy = null;
		YFS_Shipment_Line oShpLine = null;
		double dContainerizedQty = 0;
		double dShipmentLineQty = 0;
		double dUncontainerizedQty = 0;
		Map packageUomBreakup = null;
		Map applyLabelsPostPick = new LinkedHashMap();
		
		for(int i=0; i<oShipmentLineList.size(); i++)
		{
			oShpLine = (YFS_Shipment_Line)oShipmentLineList.get(i);
			// The shipment is re-read only when this line belongs to a different shipment than the
			// previous one. Lines grouped by shipment therefore cost one read per shipment.
			oShipment = fetchShipment(oEnv,oShipment, oShpLine.getShipment_Key());
			sShipNode = oShipment.getShipnode_Key();
			sEnterpriseCode = oShipment.getEnterprise_Code();
			sBuyerOrgCode = oShipment.getBuyer_Organization_Code();
			dShipmentLineQty = oShpLine.getShipmentLineActualQuantity();
			sShipmentLineKey = oShpLine.getShipment_Line_Key();
			sItemId = oShpLine.getItem_Id();
			sUom = oShpLine.getUom();
			sProductClass = oShpLine.getProduct_Class();
			sDocumentType = oShipment.getDocument_Type();
						
			if(cat.isDebugEnabled())
			{
				cat.debug("Inside processShipmentLinesForContainerization: Processing  Shipment Line - "+sShipmentLineKey+" Total Line Qty is - "+dShipmentLineQty);
			}
			if(containerizedShipmentLineMap.containsKey(sShipmentLineKey))
			{
				// Values in the map must be Double, keyed by shipment line key, like the QTY sums
				// grouped per line in getWhereClauseForContShipmentLines.
				Double dbj = (Double)containerizedShipmentLineMap.get(sShipmentLineKey);
				dContainerizedQty = dbj;
		    }
			else
			{
				dContainerizedQty = 0;
			}
			// Only the part of the line not yet in containers is split and boxed. For example, an
			// actual quantity of 10 with 4 already containerized gives 6. Zero or less means the
			// line is fully covered, so it is skipped.
			dUncontainerizedQty = dShipmentLineQty-dContainerizedQty;
			if(dUncontainerizedQty <= 0)
				continue;
			if(cat.isDebugEnabled())
			{
				cat.debug("Inside processShipmentLinesForContainerization: For shipment Key - "+oShipment.getShipment_Key()+",Already containerized Qty is "+dContainerizedQty );
			}
			
			// Get pack constraints for UOM - Case
			oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv,sEnterpriseCode,sShipNode,sBuyerOrgCode,"Case");
				
			// Check whether the line needs to be containerized
			bReqd = isLabelRequired(oEnv,oPackStrategy,oShipment,oShpLine,sItemId,sProductClass,sUom,bInvokedDuringWaveRelease);
			if(cat.isDebugEnabled())
				cat.debug("bReqd is"+bReqd);
			if(!bReqd)
			{
				if(cat.isDebugEnabled())
				{
					cat.debug("Skipping containerization for shipment line key"+oShpLine.getShipment_Line_Key());
				}
			}
			else
			{
				if(cat.isDebugEnabled())
				{
					cat.debug("Inside processShipmentLinesForContainerization:Inside ELSE Part");
				}
				packageUomBreakup = splitQtyBasedOnUom(oEnv,oShpLine,sEnterpriseCode,sBuyerOrgCode, 
						sItemId, sUom,sProductClass, sShipNode,
						dUncontainerizedQty,oPackStrategy,sDocumentType);
				
				formWMSContainerizeShipmentStructs(oEnv,oShpLine,null,packageUomBreakup);
				// LinkedHashMap keeps insertion order, so labels follow the order of
				// oShipmentLineList. Only lines that needed containerization are added.
				applyLabelsPostPick.put(oShpLine,packageUomBreakup);
			}
		}
			
		// Containerization runs once, after every line has been split. Post-pick labels are
		// applied only after that, in the order the lines were processed.
		containerizeShipment(oEnv);
		processApplyLabelsPostPick(oEnv,applyLabelsPostPick,false);
		
	}
	/**
	 * Passing a null shipment or one with another key forces a read. A matching key reuses the
	 * shipment passed in.
	 */
	public YFS_Shipment fetchShipment(YFSContext oEnv,YFS_Shipment oShipment,String sShipmentKey) {
		if(oShipment == null)
			return readShipment(oEnv,sShipmentKey);
		else if(!YFCUtils.equals(oShipment.getShipment_Key(), sShipmentKey))
			return readShipment(oEnv,sShipmentKey);
		else
			return oShipment;
	}

    //Map to store SCM generation prference
    private SortedMap oSCMGenPrefMap = new TreeMap();

    /** Method to read SCM Generation Preferences
     */
    public String readSCMGenerationPreferences(YFSContext oEnv,
            YFS_Pack_Strategy oPackStrategy,
            String sCarrierType,
            String sInfoLevel) {
        String sSCMGenPrefMapKey = getSCMGenPrefMapKey(oPackStrategy, sCarrierType, sInfoLevel);
        String sRetVal = "";
        String sType = "";
        // A cached answer is returned without rescanning the pack strategy's ship modes, even if
        // the strategy passed in has since changed.
        if (oSCMGenPrefMap.containsKey(sSCMGenPrefMapKey)) {
            sRetVal = (String)oSCMGenPrefMap.get(sSCMGenPrefMapKey);
            if (cat.isDebugEnabled()) {
                cat.debug("Inside readSCMGenerationPreferences:Carrier Type is- " + sCarrierType);
                cat.debug("Inside readSCMGenerationPreferences:Info Level is- " + sInfoLevel);
                cat.debug("Inside readSCMGenerationPreferences:Getting from Map");
                cat.debug("Inside readSCMGenerationPreferences:RetVal : " + sRetVal);
            }
            return sRetVal;
        }

        YFS_Pack_Stgy_Ship_Mode oPackStrategyShipMode = null;
        List oPackStrategyShipModeList = null;
        // Every carrier type other than PARCEL collapses to an empty type, so LTL, TL and all
        // others match only a ship mode with no carrier type.
        if (YFCUtils.equals(sCarrierType, "PARCEL")) {
            sType = sCarrierType;
        } else {
            sType = "";
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Inside readSCMGenerationPreferences:Carrier Type is- " + sCarrierType);
            cat.debug("Inside readSCMGenerationPreferences:Info Level is- " + sInfoLevel);
        }
        if (oPackStrategy != null) {
            oPackStrategyShipModeList = oPackStrategy.getPackStgyShipModeList();
            if (oPackStrategyShipModeList != null) {
                for (int i=0; i<oPackStrategyShipModeList.size(); i++) {
                    oPackStrategyShipMode = (YFS_Pack_Stgy_Ship_Mode)oPackStrategyShipModeList.get(i);
                    if (cat.isDebugEnabled()) {
                        cat.debug("Inside readSCMGenerationPreferences:oPackStrategyShipMode.getCarrier_Type()- " + oPackStrategyShipMode.getCarrier_Type());
                    }
                    if (YFCUtils.equals(oPackStrategyShipMode.getCarrier_Type(), sType)
                            ||
                            (YFCUtils.isVoid(sType) && YFCUtils.isVoid(oPackStrategyShipMode.getCarrier_Type()))) {
                        if (YFCUtils.equals(sInfoLevel,
                                "SCM_GENERATED_AT")) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Inside readSCMGenerationPreferences:getSCM_Generated_At- " + oPackStrategyShipMode.getSCM_Generated_At());
                            }
                            oSCMGenPrefMap.put(sSCMGenPrefMapKey, oPackStrategyShipMode.getSCM_Generated_At());
                            return oPackStrategyShipMode.getSCM_Generated_At();
                        } else if (YFCUtils.equals(sInfoLevel,
                                "GENERATE_CONTAINER_INFO")) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Inside readSCMGenerationPreferences:getGen_Cntr_Info- " + oPackStrategyShipMode.getGen_Cntr_Info());
                            }
                            oSCMGenPrefMap.put(sSCMGenPrefMapKey, oPackStrategyShipMode.getGen_Cntr_Info());
                            return oPackStrategyShipMode.getGen_Cntr_Info();
                        } else if (YFCUtils.equals(sInfoLevel,
                                "SCM_LABEL_REQD")) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Inside readSCMGenerationPreferences:getSCM_Label_Reqd- " + oPackStrategyShipMode.getSCM_Label_Reqd());
                            }
                            oSCMGenPrefMap.put(sSCMGenPrefMapKey, oPackStrategyShipMode.getSCM_Label_Reqd());
                            return oPackStrategyShipMode.getSCM_Label_Reqd();
                        } else if (YFCUtils.equals(sInfoLevel,
                                "SCM_LABEL_LEVEL")) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Inside readSCMGenerationPreferences:getSCM_Label_Reqd- " + oPackStrategyShipMode.getSCM_Label_Reqd());
                            }
                            if (YFCCommon.equals(oPackStrategyShipMode.getSCM_Label_Reqd(), "REQUIRED_WITH_CONTENTS")) {
                                if (cat.isDebugEnabled()) {
                                    cat.debug("Inside readSCMGenerationPreferences:getSCM_Label_Level- " + oPackStrategyShipMode.getSCM_Label_Level());
                                }
                                oSCMGenPrefMap.put(sSCMGenPrefMapKey, oPackStrategyShipMode.getSCM_Label_Level());
                                return oPackStrategyShipMode.getSCM_Label_Level();
                            }
                            else {
                                //No label level unless labels are required with contents
                                oSCMGenPrefMap.put(sSCMGenPrefMapKey, "");
                                return "";
                            }
                        }
                    }
                }
            }
        }
        // When no ship mode matches, or the info level is none of the four handled, "" is returned
        // and nothing is cached, so the search repeats on the next call.
        return sRetVal;
    }

    /** Method to get Pack Strategy ShipMode
     */
    public YFS_Pack_Stgy_Ship_Mode getPackStrategyShipMode(YFSContext oEnv, YFS_Pack_Strategy oPackStrategy, String sCarrierType) {
        YFS_Pack_Stgy_Ship_Mode oPackStrategyShipMode = null;
        String sType = "";
        sType = sCarrierType;
        List oPackStrategyShipModeList = null;
        if (oPackStrategy != null) {
            oPackStrategyShipModeList = oPackStrategy.getPackStgyShipModeList();
            if (oPackStrategyShipModeList != null) {
                for (int i=0; i<oPackStrategyShipModeList.size(); i++) {
                    oPackStrategyShipMode = (YFS_Pack_Stgy_Ship_Mode)oPackStrategyShipModeList.get(i);
                    // An exact carrier type match is accepted first in list order. A blank carrier
                    // type is accepted only for LTL and TL, so a PARCEL lookup needs an explicit
                    // PARCEL ship mode.
                    if (YFCUtils.equals(oPackStrategyShipMode.getCarrier_Type(), sType)
                            || (YFCUtils.isVoid(oPackStrategyShipMode.getCarrier_Type()) &&
                                                              //A ship mode without carrier type also matches LTL and TL
                                                              (YFCUtils.equals(sType, "LTL") ||
                                                               YFCUtils.equals(sType, "TL")) ) ) {
                        return oPackStrategyShipMode;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Process UOM Break up for Overpack
     */
    public void ProcessUomBreakUpForOverpack(YFSContext oEnv, String sOriginalUOM,
                                             //Map containing UOM and qty
                                             Map packageBreakupMap,
                                             //Threshold volume below which UOM components are moved to loose qty
                                             double dOverpackCaseVolume,
                                             String sOverpackCaseVolumeUOM,
                                             String sNode,
                                             YFS_Item oItem) {
        cat.beginTimer("ProcessUomBreakUpForOverpack");
        String sUom = "", sVolumeUom = "";
        double dVolume = 0;
        int iQty = 0, iLooseQty = 0;
        cat.debug("***************************** dOverpackCaseVolume " +  dOverpackCaseVolume);
        cat.debug("***************************** sOverpackCaseVolume UOM " +  sOverpackCaseVolumeUOM);
        YFS_Item_UOM oItemUom = null;
        Set UomBreakupEntrySet = packageBreakupMap.entrySet();
        cat.debug("ProcessUomBreakUpForOverpack : Map BEFORE ocverpack - " + packageBreakupMap.size());
        for (Iterator i=UomBreakupEntrySet.iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            oItemUom    = (YFS_Item_UOM)e.getKey();
            // Each value must be an Integer. A null value fails on unboxing.
            iQty = (Integer)e.getValue();
            sUom = oItemUom.getUom();
            //Move all UOM components to Loose qty which are not LARGER than case
            if (!YFCUtils.equals(sUom, sOriginalUOM)) {
                cat.debug(" ProcessUomBreakUpForOverpack - UOm is " + sUom);
                sVolumeUom = oItemUom.getVolume_Uom();
                dVolume    = oItemUom.getVolume();
                sVolumeUom = oItemUom.getVolume_Uom();
                //Converting the uom using the common fn.
                dVolume = WMSContainerizationUtils.convertToTargetUOM(oEnv, sOverpackCaseVolumeUOM, sVolumeUom, dVolume);

                cat.debug("Inside ProcessUomBreakUpForOverpack: Item UOm dVolume is " + dVolume);
                // A component is kept as is when its converted volume is zero or negative, or when
                // no positive overpack threshold is given.
                if (dVolume > 0 && dOverpackCaseVolume > 0) {
                    if (dVolume < dOverpackCaseVolume) {
                        // The loose quantity is counted in units of the original UOM's component,
                        // cast down to int. For example, 3 of a UOM whose quantity is 6 adds 18,
                        // and an original-UOM entry of 2 then becomes 20.
                        iLooseQty += (int)(iQty * oItemUom.getQuantity());
                        cat.debug("Inside ProcessUomBreakUpForOverpack:Moving Qty - " + iQty + " of UOM " + sUom + " to Loose Qty");
                        // The entry is removed through the iterator, not the map, so the loop can
                        // keep walking the entry set.
                        i.remove();
                    }
                }
            }
        }
        // The second pass runs only if something was moved. It finds the original UOM's entry and
        // replaces it with the combined quantity.
        if (iLooseQty > 0) {
            for (Iterator j=UomBreakupEntrySet.iterator(); j.hasNext(); ) {
                Map.Entry e = (Map.Entry)j.next();
                oItemUom    = (YFS_Item_UOM)e.getKey();
                iQty = (Integer)e.getValue();
                sUom = oItemUom.getUom();
                //Add the loose qty to the component of the original UOM
                if (YFCUtils.equals(sUom, sOriginalUOM)) {
                    iQty = iQty + iLooseQty;
                    cat.debug("************Loose qty is" + iQty);
                    j.remove();
                    packageBreakupMap.put(oItemUom, new Integer(iQty));
                    // Breaking right after the put is required: removing the entry and re-adding
                    // its key changes the map's structure, so advancing this iterator again would
                    // throw a ConcurrentModificationException.
                    break;
                }
            }
        }
        cat.debug("ProcessUomBreakUpForOverpack : Map Size AFTER ocverpack " + packageBreakupMap.size());
        cat.endTimer("ProcessUomBreakUpForOverpack");
    }

    /**
     * Populate Pack Strategy Attribute Set
     */
    public HashSet populatePackStrategyAttrSet(YFSContext oEnv, YFS_Pack_Strategy oPackStrategy,
            String sPurpose, String sCarrierType) {
        HashSet oSet = new HashSet();
        YFS_Pack_Strategy_Attr oPackStrategyAttr = null;
        YFS_Pack_Stgy_Ship_Mode oPackStgyShipMode = null;
        List oAttrList = null;
        String sPackStgyShipModeKey = " ";
        cat.debug("Inside populatePackStrategyAttrSet:sPurpose" + sPurpose);
        cat.debug("Inside populatePackStrategyAttrSet:sCarrierType" + sCarrierType);

        if (oPackStrategy != null) {
            oAttrList = oPackStrategy.getPackStrategyAttrList();
            if (YFCUtils.equals(sPurpose, "CntrCategory")) {
                oPackStgyShipMode = getPackStrategyShipMode(oEnv, oPackStrategy, sCarrierType);
                if (oPackStgyShipMode != null) {
                    oAttrList = oPackStgyShipMode.getPackStgyShipModeAttrList();
                    sPackStgyShipModeKey = oPackStgyShipMode.getPack_Stgy_Ship_Mode_Key();
                } else {
                    // Without a matching ship mode, no pack strategy attributes are used for
                    // CntrCategory.
                    oAttrList = null;
                }
                cat.debug("sPackStgyShipModeKey" + sPackStgyShipModeKey);
                //No ship mode key found: return the empty set
                if (YFCUtils.isVoid(sPackStgyShipModeKey)) {
                    return oSet;
                }
            }
            if (oAttrList != null) {
                cat.debug("oAttrList.size()" + oAttrList.size());
                for (int i=0; i<oAttrList.size(); i++) {
                    oPackStrategyAttr = (YFS_Pack_Strategy_Attr) oAttrList.get(i);
                    // Only attributes tied to the chosen ship mode key are collected. For purposes
                    // other than CntrCategory the key keeps its initial one-space value, and
                    // attributes are matched against that.
                    if (YFCUtils.equals(sPackStgyShipModeKey,
                            oPackStrategyAttr.getPack_Stgy_Ship_Mode_Key())) {
                        cat.debug("Adding value :" + oPackStrategyAttr.getValue()
                                + " to HashSet");
                        // Being a set, it collects each attribute value only once.
                        oSet.add(oPackStrategyAttr.getValue());
                    }
                }
            }
        }
        return oSet;
    }

    /**
     * Creates the case and pallet containers for labelling after pick, either
     * per task or per shipment line. Components whose UOM quantity breakup
     * mismatches the item's UOM are grouped and given to loose containerization.
     */
    public void processApplyLabelsPostPick(YFSContext oEnv, Map applyUCCLabelsMap, boolean bTaskBased) {
        String sLevel = "", sUOMType = "", sShipmentKey = "", sTaskType = "",
               sItemId = "", sProductClass = "", sUom = "", sMapKey = "";
        Map oSKUGrpMap = new HashMap();
        double dVal = 0.0;
        boolean bLabellingReqd = false;
        Map packageUomMap  = null;
        YFS_Item_UOM oItemUOM = null;
        YFS_Pack_Strategy oPackStrategy = null;
        YFS_Item oItem         = null;
        YFS_Task oTask         = null;
        YFS_Shipment oShipment = null;
        YFS_Shipment_Line oShpLine = null;
        YFS_Container_Details oCntrDtls = null;
        YFS_Shipment_Container oShpCntr = null;
        Set shipmentLineEntrySet = applyUCCLabelsMap.entrySet();
        if (cat.isDebugEnabled()) {
            cat.debug(" Inside processApplyLabels Map siz is " + applyUCCLabelsMap.size());
        }
        for (Iterator i = shipmentLineEntrySet.iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            if (!bTaskBased) {
                //In this case, given map contains shipment line as key
                oShpLine     = (YFS_Shipment_Line)e.getKey();
                sShipmentKey = oShpLine.getShipment_Key();
                sItemId      = oShpLine.getItem_Id();
                sProductClass = oShpLine.getProduct_Class();
                sUom = oShpLine.getUom();
            }
            else {
                //In this case, given map contains task as key
                oTask = (YFS_Task)e.getKey();
                // Here the shipment line comes from the task, while the shipment key, item,
                // product class and UOM are read from the task itself.
                oShpLine     = oTask.getShipment_Line();
                sShipmentKey = oTask.getShipment_Key();
                sTaskType = oTask.getTask_Type();
                sItemId = oTask.getItem_Id();
                sProductClass = oTask.getProduct_Class();
                sUom = oTask.getUnit_Of_Measure();
            }
            //Map containing item UOM and qty
            packageUomMap = (Map)e.getValue();
            oShipment = fetchShipment(oEnv, oShipment, sShipmentKey);
            // Pack constraints are always read at the "Case" level here, whatever LPN type the
            // components have.
            oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv, oShipment.getEnterprise_Code(),
                                                                     oShipment.getShipnode_Key(),
                                                                     oShipment.getBuyer_Organization_Code(),
                                                                     "Case");
            bLabellingReqd = isLabelRequired(oEnv, oPackStrategy, oShipment, oShpLine,
                                             sItemId, sProductClass, sUom, false);
            if (cat.isDebugEnabled()) cat.debug("Inside processApplyLabelsPostPick:bLabellingReqd -" + bLabellingReqd);
            //Do nothing, if labelling is not reqd as per configuraion setup
            if (!bLabellingReqd) {
                // Skipped entries produce no container and no SKU group.
                continue;
            }
            sLevel = readSCMGenerationPreferences(oEnv, oPackStrategy, oShipment.getCarrier_Type(), "SCM_LABEL_LEVEL");
            if (cat.isDebugEnabled()) cat.debug("Inside processApplyLabelsPostPick:SCM Label Level -" + sLevel);
            // Any other label level, including the "" returned when labels are not required with
            // contents, creates no containers for this entry.
            if (YFCUtils.equals(sLevel, "Case") || YFCUtils.equals(sLevel, "Case_Or_Pallet") ) {
                Set packageUomEntrySet = packageUomMap.entrySet();
                for (Iterator j = packageUomEntrySet.iterator(); j.hasNext(); ) {
                    Map.Entry t = (Map.Entry)j.next();
                    oItemUOM = (YFS_Item_UOM)t.getKey();
                    dVal     = ((Integer)t.getValue()).doubleValue();
                    if (oItemUOM != null) {
                        sUOMType = oItemUOM.getLPN_Type();
                        oItem = oItemUOM.getItem();
                        if (cat.isDebugEnabled()) cat.debug("Inside processApplyLabelsPostPick: LPN Type for UOM " + oItemUOM.getUom() + " is -" + sUOMType);
                        // A Case level accepts only Case LPN types, while Case_Or_Pallet accepts
                        // both Case and Pallet. Every other LPN type gets no label container.
                        if ( (YFCUtils.equals(sUOMType, "Pallet") || YFCUtils.equals(sUOMType, "Case"))
                               && ( (YFCUtils.equals(sLevel, "Case") && YFCUtils.equals(sUOMType, "Case"))
                               || YFCUtils.equals(sLevel, "Case_Or_Pallet"))
                           ) {
                            // dVal is the count of this UOM, and each pass handles one unit of it.
                            // For example, 3 cases run k = 1, 2, 3 and give three containers, or
                            // three SKU groups, each holding getQuantity() units.
                            for (int k = 1; k <= dVal; k++) {
                                //Mismatch in the UOM quantity breakup on buyer and seller side:
                                //group the quantity for loose containerization
                                if (mismatchInQuantityBreakup(oEnv,oShpLine,
                                                              oShipment.getBuyer_Organization_Code(),
                                                              oShipment.getEnterprise_Code(),
                                                              sItemId, sProductClass, sUom, oItemUOM, oPackStrategy)) {
                                    if (bTaskBased) {
                                        //Key of Task Key + LPN Type + Index of UOM component in this quantity loop
                                        sMapKey = oTask.getTask_Key() + oItemUOM.getLPN_Type() + k ;
                                        }
                                    else {
                                        //Key of Shipment Line Key + LPN Type + Index of UOM component in this quantity loop
                                        sMapKey = oShpLine.getShipment_Line_Key() + oItemUOM.getLPN_Type() + k ;
                                    }
                                    //The quantity of this UOM component is placed into a new SKU group
                                    //to be put into a single container by performLooseContainerization()
                                    WMSSKUGroupStruct oSKUGrpStruct = formNewSkuGroup(oEnv, sMapKey,
                                                                                      oShipment.getEnterprise_Code(),
                                                                                      oShipment.getBuyer_Organization_Code(),
                                                                                      null,
                                                                                      oItemUOM.getQuantity(), oShpLine, oTask);
                                    oSKUGrpMap.put(sMapKey, oSKUGrpStruct);
                                }
                                else {
                                    //No mismatch in quantity breakup: create the container directly
                                    oShpCntr = YFS_Shipment_Container.newInstance(oEnv);
                                    //Populate the Shipment Container from the ItemUOM
                                    populateShipmentContainerBasedOnUOM(oShpCntr, oItemUOM);
                                    oCntrDtls = YFS_Container_Details.newInstance(oEnv);
                                    //Populate the Container Details from the task or shipment line and the UOM qty
                                    if (bTaskBased) {
                                        populateContainerDetailsBasedOnEntity(oCntrDtls, oTask, null, oItemUOM.getQuantity());
                                    }
                                    else {
                                        populateContainerDetailsBasedOnEntity(oCntrDtls, null, oShpLine, oItemUOM.getQuantity());
                                    }
                                    oShpCntr.setShipment_Key(sShipmentKey);
                                    oShpCntr.setShipment(oShipment);
                                    if (cat.isDebugEnabled()) {
                                        cat.debug("***Abt to call create SHIPMENT Contianer");
                                    }
                                    oShpCntr.addContainerDetail(oCntrDtls);
                                    oShpCntr.setContainer_Type(sUOMType);
                                    // In shipment-line mode sTaskType is never assigned, so it
                                    // stays empty.
                                    oShpCntr.setTask_Type(sTaskType);
                                    String sServiceItemId = WMSContainerizationUtils.getServiceItemId(oEnv, oShipment.getBuyer_Organization_Code(), oShipment.getEnterprise_Code(), oItem);
                                    oShpCntr.setService_Item_ID(sServiceItemId);
                                    // The container is created before the task split, because the
                                    // split and the task update use the container number and keys
                                    // set by the creation.
                                    oShpCntr = createShipmentContainer(oEnv, oShpCntr);
                                    //Splitting the task for this container detail
                                    if (bTaskBased) {
                                        splitTasksForPostPickContainerization(oTask, oShpCntr.getContainer_No(),
                                                                            oCntrDtls.getShipment_Container_Key(),
                                                                            oItemUOM.getQuantity());
                                        //Link the task to the created container and persist it
                                        oTask.setContainer_No(oShpCntr.getContainer_No());
                                        // The task is updated after each container, so when dVal
                                        // is above 1 it ends up pointing at the last container
                                        // created.
                                        oTask.setShipment_Container_Key(oShpCntr.getShipment_Container_Key());
                                        YFS_TaskDBHome.getInstance().update(oEnv, oTask);
                                    }
                                }
                            }
                            //Perform loose containerization on the SKU groups of mismatched quantity breakups
                            if (oSKUGrpMap.size() > 0) {
                                performLooseContainerization(oEnv, oSKUGrpMap, oShipment.getShipnode_Key(), bTaskBased);
                                oSKUGrpMap.clear();
                            }
                        }
                    }
                }
            }
        }
    }

    //Method to check if the quantity of the item UOM with the same LPN type differs from the given UOM
    private boolean mismatchInQuantityBreakup(YFSContext oEnv, YFS_Shipment_Line oShipLine,
                                              String sbuyerOrgCode, String sEnterpriseCode,
                                              String sItemId, String sProductClass, String sUom,
                                              YFS_Item_UOM oItemUom, YFS_Pack_Strategy oPackStrategy) {
        List itemUomList = null;
        YFS_Item oItem = null;
        YFS_Item_UOM sellerItemUom = null;
        boolean bMismatch = false, bAlternateUomFound = false;
        // oPackStrategy must not be null here. Only a strategy that reads UOM from the buyer can
        // report a mismatch; for any other value the result is always false.
        String sReadUomFromBuyer = oPackStrategy.getRead_Uom_From_Buyer();
        if (YFCObject.equals(sReadUomFromBuyer, "Y")) {
            fetchGlobalItem(oEnv, sEnterpriseCode, sItemId, sProductClass, sUom);
            oItem = WMSContainerizationUtils.readItem(oEnv, oShipLine, sEnterpriseCode,
                                                        sItemId, sProductClass,
                                                        sUom, "");
            if (oItem != null) {
                itemUomList = oItem.getItem_UOMList();
            }
            if (itemUomList != null) {
                for (int i = 0; i < itemUomList.size(); i++) {
                    sellerItemUom = (YFS_Item_UOM)itemUomList.get(i);
                    // Only the first seller UOM with the same LPN type is compared. The quantities
                    // must be exactly equal as doubles to count as a match.
                    if (YFCCommon.equals(sellerItemUom.getLPN_Type(), oItemUom.getLPN_Type())) {
                        bAlternateUomFound = true;
                        if (sellerItemUom.getQuantity() != oItemUom.getQuantity()) {
                            bMismatch = true;
                        }
                        break;
                    }
                }
                // A missing item, a missing UOM list, or no seller UOM with this LPN type are all
                // treated as a mismatch, which sends the quantity to loose containerization.
                if (!bAlternateUomFound) {
                    bMismatch = true;
                }
            }
            else {
                bMismatch = true;
            }
        }

        return bMismatch;
    }

    private WMSSKUGroupStruct formNewSkuGroup(YFSContext oEnv, String sMapKey, String sEnterpriseCode,
                                              String sBuyerOrgCode, String sWaveKey, double dQty,
                                              YFS_Shipment_Line oShpLine, YFS_Task oTask) {
        WMSSKUGroupStruct oSKUGrpStruct = new WMSSKUGroupStruct(oEnv, sMapKey, sBuyerOrgCode, sEnterpriseCode, sWaveKey);
        WMSTaskSKUStruct oNewLineSKUStruct = null;
        // The task takes precedence over the shipment line. At least one of them must be non-null,
        // or setPlaceIntoSingleContainer fails on a null struct.
        if (oTask != null) {
            oNewLineSKUStruct = new WMSTaskSKUStruct (oEnv, sEnterpriseCode, oTask, dQty);
        }
        else if (oShpLine != null) {
            oNewLineSKUStruct = new WMSTaskSKUStruct (oEnv, sEnterpriseCode, oShpLine, dQty);
        }
        // The single-container flag is set on both the SKU struct and its group, so the group's
        // quantity stays together in one container.
        oNewLineSKUStruct.setPlaceIntoSingleContainer(true);
        //Add SKU Struct to SKU Group Struct
        oSKUGrpStruct.addTaskStruct(oEnv, oNewLineSKUStruct, true);
        oSKUGrpStruct.setPlaceIntoSingleContainer(true);
       return oSKUGrpStruct;
    }
	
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
        
    /*
    *	This method will be used by the containerization framework to move the status of a wave.
    */
    public void changeWaveStatus(YFSContext oEnv, YFS_Wave oWave, String sBaseDropStatus, String sTranId, YFS_Task_Queue oTq)
    {
       	WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
       	WMSWaveStatusManager.WMSWaveStatus oWaveStatusObject = oWaveStatusManager.getWaveStatusObject();
       	oWaveStatusObject.oWave = oWave;    	
       	oWaveStatusObject.oTaskQueue = oTq;
       	oWaveStatusObject.bDontExecuteWaveDBUpdate = false;
       	oWaveStatusObject.sBaseDropStatus = sBaseDropStatus;
       	oWaveStatusObject.sTransactionId = sTranId;
	    oWaveStatusManager.moveStatus(oEnv);
    }
    
    /**
     * Containerizes the pickable lines of the shipment, if a "Case" pack strategy applies
     * and label generation is not skipped for it.
     */
    public void invokeContainerizeShipment(YFSContext oEnv, YFS_Shipment oShipment, boolean bInvokedDuringWaveRelease)
    {
        cat.beginTimer("invokeContainerizeShipment");    
        Map containerizedShipmentLineMap = null;
        List oShipmentLineList = null;
        String sShpKey = "";
        boolean bReqd = false;
                        
        if(oShipment != null)
        {
            // Only a pack strategy found for "Case" allows containerization. Without one, the
            // shipment is left untouched.
            YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackConstraints(oEnv, oShipment.getEnterprise_Code(), 
                                                                                 oShipment.getShipnode_Key(), oShipment.getBuyer_Organization_Code(),
                                                                                 "Case");
        		        
            if(oPackStrategy != null)
            {
                // Lines are containerized only when label generation is not skipped for this
                // strategy and carrier type.
                bReqd = !skipLabelGenerationReqdForPackPostPick(oEnv, oPackStrategy, oShipment.getCarrier_Type(), false);
      	        if(bReqd)
                {
                    sShpKey = oShipment.getShipment_Key();        
                    containerizedShipmentLineMap = populateContainerizedShipmentLinesMap(oEnv, "", "", sShpKey);
        
    	            if(cat.isDebugEnabled())
    	            {
    		            cat.debug("inside invokeContainerizeShipment:bReqd" + bReqd);
                        cat.debug("Inside containerizeShipmentLines: Processing Shipment - " + sShpKey);
                        cat.debug("Inside invokeContainerizeShipment:containerizedShipmentLineMap" + containerizedShipmentLineMap.size());            
                    }
        
                    oShipmentLineList = oShipment.getShipmentLineList();
                
                    List shpLineList = processShipmentLinesForLogicalKitHandling(oEnv, oShipmentLineList);
                    if(cat.isDebugEnabled())
                        cat.debug("Inside containerizeShipmentLines: Number of Shipment Lines after Logical kit processing - " + shpLineList.size());
        
                    processShipmentLinesForContainerization(oEnv, oShipment, shpLineList, containerizedShipmentLineMap, bInvokedDuringWaveRelease);    
                }
            }
        }
		
        cat.endTimer("invokeContainerizeShipment");         
    }
        
    /**
     * Keeps only the pickable shipment lines for containerization.
     */
    public List processShipmentLinesForLogicalKitHandling(YFSContext oEnv, List oShipmentLineList)
    {
        YFS_Shipment_Line oShpLine = null;
        List shpLineList = new ArrayList();
                
        for(int i=0;i<oShipmentLineList.size();i++)
        {
            oShpLine = (YFS_Shipment_Line) oShipmentLineList.get(i);

            // Only lines whose Is_Pickable is exactly "Y" are kept. Null or any other value drops
            // the line, and an empty input gives an empty list.
            if (YFCCommon.equals(oShpLine.getIs_Pickable(), "Y"))
            	shpLineList.add(oShpLine);
        }   
        
        return shpLineList;
    }
    
    /**
     * Get all the unique shipments in the wave
     */
    public Set fetchUniqueShipmentsInWave(YFSContext oEnv, YFS_Wave oWave)
    {
        String sShipmentKey = "";
        Statement Stmnt = null;
        ResultSet oRS = null;
        Set oSet = new HashSet();
        
        String sWhereClause = getWhereClauseForShipment(oWave);
                        
        try
        {
            Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_ShipmentDBHome.getInstance()).createStatement();
            cat.sqldebug("Executing sql [" + sWhereClause + "]");
            cat.beginTimer("fetchUniqueShipmentsInWave() SQL");
            oRS = Stmnt.executeQuery(sWhereClause);
            while (oRS.next())
            {
                // Keys are trimmed, and blank ones are skipped. The set removes shipments that
                // appear through several lines.
                sShipmentKey = oRS.getString("SHIPMENT_KEY").trim();
                if (!YFCUtils.isVoid(sShipmentKey))
                    oSet.add(sShipmentKey);
            }   
            oRS.close();            
        }
        catch (SQLException sqlex)
        {
            YFCException.throwException(new YFCException(sqlex));
            return oSet;
        }
        finally
        {
            cat.endTimer("fetchUniqueShipmentsInWave() SQL");
            // The statement is closed on every path, including when the query fails.
            YFSEntityDBHome.closeStatement(Stmnt);
        }
                        
        return oSet;   
    }
    
    /**
     * Return a where clause created using a PLTQuery builder object.
     */  
    String getWhereClauseForShipment(YFS_Wave oWave)
    {
        // Returns a complete SELECT statement, not just a where clause. It yields distinct
        // shipment keys at the wave's node that have at least one line in the wave.
        String sWhereClause = "SELECT" + YFSEntityDBHome.YANTRA_IDENTIFIER + "DISTINCT(YFS_SHIPMENT.SHIPMENT_KEY)"+ 
                              " FROM YFS_SHIPMENT , YFS_SHIPMENT_LINE";

        PLTQueryBuilder builder = new PLTQueryBuilder();

        // The query is run through a plain Statement with no bind parameters, so the builder must
        // put the values into the SQL text itself.
        builder.disablePreparedStatement();
        
        builder.append("YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY");
        builder.appendAND();
    
        builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", oWave.getWave_No());
        builder.appendAND();
    
        builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", oWave.getNode_Key());
            
        sWhereClause = sWhereClause + builder.getWhereClause();
        return sWhereClause;
    }

    
    public void raiseEventForPostPick(YFSContext oEnv, YFCDocument inDoc)
    {
        Map bufParams = new HashMap();
        YFSEventManager oEventManager = new YFSEventManager();
        // Nothing is raised unless the POST_PICK_CNTR ON_SUCCESS event is configured.
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, "POST_PICK_CNTR", "ON_SUCCESS");
        
        if(bEventRequired) 
        {
            bufParams.put("ShipmentKey", inDoc.getDocumentElement().getAttribute("ShipmentKey"));
            bufParams.put("ShipmentNo", inDoc.getDocumentElement().getAttribute("ShipmentNo"));
            bufParams.put("SellerOrganizationCode", inDoc.getDocumentElement().getAttribute("SellerOrganizationCode"));
            bufParams.put("Node", inDoc.getDocumentElement().getAttribute("Node"));
            bufParams.put("BatchNo", inDoc.getDocumentElement().getAttribute("BatchNo"));
            bufParams.put("TargetLPNNo", inDoc.getDocumentElement().getAttribute("TargetLPNNo"));                        
            
            YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(oEnv, "POST_PICK_CNTR", "ON_SUCCESS", bufParams);

            // A configured event without a template fails with YFS10379, naming the transaction
            // and event.
            if(oTemplate == null)
            {
                YFCException ex = new YFCException("YFS10379");
                ex.setAttribute("Tranid", "POST_PICK_CNTR");
                ex.setAttribute("Eventid", "ON_SUCCESS");
                throw ex;
            }
            else
            {
                YFCDocument outDoc = generateOnSuccessEventXML(oEnv, oTemplate);
                // The event is raised for the node given in the input document.
                oEventManager.raiseEvent(oEnv, bufParams, outDoc, "POST_PICK_CNTR", "ON_SUCCESS", inDoc.getDocumentElement().getAttribute("Node"));               
            } 
        }         
        
    }        
    
    /**
     * Returns true when no UOM in the list matches sUom. An empty list also returns true.
     */
    public boolean dummyItemUomRequired(List itemUomList, String sUom)
    {
        boolean bRequired = true;
        YFS_Item_UOM oUOM;
        cat.debug("*********Inventory Uom:" + sUom);         
        for(Iterator itr = itemUomList.iterator();itr.hasNext();)
        {
            oUOM = (YFS_Item_UOM)itr.next();
            if(YFCCommon.equals(oUOM.getUom(), sUom))
            {
                bRequired = false;
                break;
            }
        }
        return bRequired;
    }    

    /**
     * Builds an item UOM in sBaseUom with quantity 1 and the item's unit dimensions and weight. It
     * is flagged as both operational and ordering UOM.
     */
    public YFS_Item_UOM getDummyItemUom(YFSContext ctx, YFS_Item oItemRecord, String sBaseUom)
    {
        YFS_Item_UOM oItemUom;
        
        try 
        {
            oItemUom = YFS_Item_UOM.newInstance(ctx);

            // A null item is replaced by a new blank item record, so the returned UOM carries that
            // record's values.
            if(oItemRecord == null)
                oItemRecord = YFS_Item.newInstance(ctx);
            
            YFCLocale oLocale = YFCLocale.getDefaultLocale();
  
            if(oLocale == null)
                throw new YFCException("Locale null");
            if(oItemRecord == null)
                throw new YFCException("Item record null");
            if(oItemUom == null)
                throw new YFCException("Item Uom null");
  
            // Unit UOMs that are missing are filled from the default locale directly on the passed
            // item record, which changes that record.
            if(YFCObject.isVoid(oItemRecord.getUnit_Length_Uom()))
                 oItemRecord.setUnit_Length_Uom(oLocale.getDimensionUOM());
            if(YFCObject.isVoid(oItemRecord.getUnit_Width_Uom()))
                 oItemRecord.setUnit_Width_Uom(oLocale.getDimensionUOM());
            if(YFCObject.isVoid(oItemRecord.getUnit_Height_Uom()))
                oItemRecord.setUnit_Height_Uom(oLocale.getDimensionUOM());
            if(YFCObject.isVoid(oItemRecord.getUnit_Weight_Uom()))
                oItemRecord.setUnit_Weight_Uom(oLocale.getWeightUOM());

            oItemUom.setUom(sBaseUom);
            oItemUom.setQuantity(1.0D);
            oItemUom.setLength(oItemRecord.getUnit_Length());
            oItemUom.setLength_Uom(oItemRecord.getUnit_Length_Uom());
            oItemUom.setWidth(oItemRecord.getUnit_Width());
            oItemUom.setWidth_Uom(oItemRecord.getUnit_Width_Uom());
            oItemUom.setHeight(oItemRecord.getUnit_Height());
            oItemUom.setHeight_Uom(oItemRecord.getUnit_Height_Uom());
            oItemUom.setWeight(oItemRecord.getUnit_Weight());
            oItemUom.setWeight_Uom(oItemRecord.getUnit_Weight_Uom());
            oItemUom.setIs_Operational_Uom("Y");
            oItemUom.setIs_Ordering_Uom("Y");
            oItemUom.setItem(oItemRecord);
            oItemUom.setItem_Key(oItemRecord.getItem_Key());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            YFCException e = new YFCException(ex);
            throw e;
        }
        return oItemUom;
    }
    
    /**
     * Returns an empty string when the item is not found.
     */
    public String fetchGlobalItem(YFSContext oEnv, String sEnterpriseKey, String sItemId, String sProductClass, String sUOM)
    {
        YFS_Item oItem;
        String sGlobalItemId = "";
        oItem = WMSContainerizationUtils.readItem(oEnv, null, sEnterpriseKey, sItemId, sProductClass, sUOM, "");
        if(oItem != null)
            sGlobalItemId = oItem.getGlobal_Item_Id();
        
        return sGlobalItemId;
    }        
    
    /**
     * Produces one Container element for each entry in newContainerList, in list order. An empty
     * list gives a bare ContainerList root. With no template, getXML receives a null container
     * template.
     */
    public YFCDocument generateOnSuccessEventXML(YFSContext oEnv, YFCDocument oTemplate)
    {
        YFS_Shipment_Container oCntr = null;
        YFCElement eCntr = null;
        YFCElement eCntrTemplate = null;
        YFCElement eRootTemplate = null;
        
        if(oTemplate != null)
            eRootTemplate = oTemplate.getDocumentElement();
        
        if(eRootTemplate != null)
            eCntrTemplate = eRootTemplate.getChildElement("Container");
        
        YFCDocument outDoc = YFCDocument.createDocument("ContainerList");
        YFCElement root = outDoc.getDocumentElement();
        
        for(int i=0;i<newContainerList.size();i++)
        {
            oCntr = (YFS_Shipment_Container)newContainerList.get(i);
            eCntr = oCntr.getXML(outDoc, eCntrTemplate);
            root.appendChild(eCntr);
        }
        
        return outDoc;
    }
            
    /**
     * Merges details that share a shipment line key and item id into one detail whose quantity is
     * their sum. Example: two details for the same line and item with quantities 3 and 2 become
     * one detail with 5. A null container or an empty detail list leaves everything unchanged.
     */
    public void consolidateContainerDetails(YFS_Shipment_Container oShpCntr)
    {
        String sUniqueKey = "";
        YFS_Container_Details oCntrDtls = null;
        YFS_Container_Details tmpCntrDtl = null;
        Map cntrDtlsMap = new HashMap();
        List cntrDtlsList = null;
        
        if(oShpCntr != null)
        {
            cntrDtlsList = oShpCntr.getContainerDetailList();
            for(int i=0;i<cntrDtlsList.size();i++)
            {
                oCntrDtls = (YFS_Container_Details)cntrDtlsList.get(i);
                sUniqueKey = oCntrDtls.getShipment_Line_Key() + oCntrDtls.getItem_Id();
                
                if(cntrDtlsMap.containsKey(sUniqueKey) == false)
                    cntrDtlsMap.put(sUniqueKey, oCntrDtls);
                else
                {
                    // The first detail seen for a key is kept and receives the added quantity.
                    // Later duplicates are dropped.
                    tmpCntrDtl = (YFS_Container_Details)cntrDtlsMap.remove(sUniqueKey);
                    tmpCntrDtl.setQuantity(tmpCntrDtl.getQuantity() + oCntrDtls.getQuantity());
                    cntrDtlsMap.put(sUniqueKey, tmpCntrDtl);
                }
                // The list is rebuilt from the map's values, so the resulting order follows the
                // HashMap and not the original list order.
                oShpCntr.setContainerDetailList(new ArrayList(cntrDtlsMap.values()));
            }            
        }
    }
    
    /**
     * Builds a single placement for the whole SKU group, with one entry per task holding that
     * task's loose quantity. The group's total loose quantity is reduced by each entry. Example:
     * total 10 with tasks of 4 and 6 ends at 0.
     */
    public void prepareSKUPlacementList(YFSContext oEnv, List SKUPlacementList, WMSSKUGroupStruct oSKUGrpStruct)
    {
        WMSTaskSKUStruct oTaskStruct = null;
        WMSShipmentContainerSKUPlacement oSKUPlacement = new WMSShipmentContainerSKUPlacement("");
        double dQtyToBePlaced = 0.00;

        List taskStructList = oSKUGrpStruct.getTaskStructList();
        for(int i=0;i<taskStructList.size();i++)
        {
            oTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);

            // The loose quantity is read before the task struct is passed to
            // resetShipmentLineStructValues.
            dQtyToBePlaced = oTaskStruct.getLooseQty();
            oSKUPlacement.addSKUInformation(oTaskStruct.getIdentifierKey(), dQtyToBePlaced);

            oSKUGrpStruct.setTotalLooseQty(oSKUGrpStruct.getTotalLooseQty() - dQtyToBePlaced);
                                                           
            WMSContainerizationUtils.resetShipmentLineStructValues(oEnv, oTaskStruct);                                                               
        }
                                                                
        SKUPlacementList.add(oSKUPlacement);                              
    }
  
	
  	/**
     * This API Returns the map key used for label generation
     * @param YFS_Pack_Strategy
     * @param YFS_Shipment
     * @return String
     */
    private String getLabelGenMapKey(YFS_Pack_Strategy oPackStrategy, YFS_Shipment oShipment, 
    								 String sItemId, String sProductClass, String sUom, boolean bInvokedDuringWaveRelease)
    {
    	// Joins six trimmed parts with "|". The boolean is included as its text. Example:
    	// "PS1|SH1|ITEM1|GOOD|EACH|true". Calls made during wave release and calls made outside it
    	// therefore get different keys.
    	String sKey = null;
    	sKey= oWMSCntrManager.getTrimmedString(oPackStrategy.getPack_Strategy_Key()) + "|"+
        	  oWMSCntrManager.getTrimmedString(oShipment.getShipment_Key()) + "|"+
			  oWMSCntrManager.getTrimmedString(sItemId) + "|" +
			  oWMSCntrManager.getTrimmedString(sProductClass)+ "|" +
			  oWMSCntrManager.getTrimmedString(sUom)+ "|" +
      		  oWMSCntrManager.getTrimmedString(bInvokedDuringWaveRelease+"");
        if(cat.isDebugEnabled())
    	    cat.debug("Formed getLabelGenMapKey is : " + sKey);
    	return sKey;
    }
	
    /**
     * Joins the pack strategy key, carrier type and info level with "|". Example:
     * "PS1|PARCEL|LINE".
     */
    private String getSCMGenPrefMapKey(YFS_Pack_Strategy oPackStrategy, String sCarrierType, String sInfoLevel)
    {
    	String sKey = null;
    	sKey= oWMSCntrManager.getTrimmedString(oPackStrategy.getPack_Strategy_Key()) + "|"+
        	  oWMSCntrManager.getTrimmedString(sCarrierType) + "|"+
			  oWMSCntrManager.getTrimmedString(sInfoLevel);
        if(cat.isDebugEnabled())
    	    cat.debug("Formed getSCMGenPrefMapKey is : " + sKey);
    	return sKey;    
    }
  
  	/**
  	 * Sorts both arrays in place, so the caller's arrays come back reordered. Each sorted
  	 * dimension of dim2 must then be no larger than the dimension at the same rank in dim1.
  	 * Example: dim1 {4,2,3} and dim2 {1,3,2} sort to {2,3,4} and {1,2,3}, so it fits.
  	 */
  	private boolean canFit(double dim1[] , double dim2[])
    {
        boolean canFit = true;
        Arrays.sort(dim1);
        Arrays.sort(dim2);
        // dim1 sets the loop length, so dim2 must hold at least as many entries as dim1. The loop
        // stops at the first dimension that does not fit.
        for(int i=0;i<dim1.length && canFit;)
        {
            if(cat.isDebugEnabled())
                cat.debug(dim1[i] + " " + dim2[i]);
            canFit = canFit && dim1[i] >= dim2[i];
            i++;
        }
        return canFit;
    }
    
    /**
     * Counts the shipments at the wave's node that have at least one line in the wave.
     */
    private int getShipmentCountForWave(YFSContext oEnv, YFS_Wave oWave)
    {
        PLTQueryBuilder sWhere = getQueryBuilderForShipment(oWave);
        return YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, sWhere);    
    }
    
    PLTQueryBuilder getQueryBuilderForShipment(YFS_Wave oWave)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString("SHIPNODE_KEY","=",oWave.getNode_Key());
        builder.appendAND();

        builder.append("SHIPMENT_KEY IN");
        builder.appendOpenParenthesis();
        builder.append("SELECT DISTINCT SHIPMENT_KEY FROM YFS_SHIPMENT_LINE");
    
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("WAVE_NO","=",oWave.getWave_No());
    
        builder.appendQueryBuilder(bldr);
        builder.appendCloseParenthesis();

        return builder;
    }
    
    /**
     * At most iMaxNumberOfShipments rows are read, and each one is added to the shipment cache
     * before the list is returned.
     */
    private List getShipmentsAfterShipmentKey(YFSContext oEnv, String sNodeKey, String sWaveNo, String sLastShipmentKey, int iMaxNumberOfShipments)
    {
        PLTQueryBuilder sWhere = getQueryBuilderForShipmentsAfterShipmentKey(sNodeKey, sWaveNo, sLastShipmentKey);
        List dbShipmentList = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, sWhere, iMaxNumberOfShipments);
        
        for(Iterator iterator = dbShipmentList.iterator(); iterator.hasNext();)
        {
            YFS_Shipment oShipment = (YFS_Shipment) iterator.next();
            addShipmentToCache(oEnv, oShipment);
        }
                
        return dbShipmentList;
    }
    
    /**
     * Returns one page of shipments for keyset paging. Rows are ordered by shipment key, and only
     * keys greater than the last key are returned. Passing the last key of the previous page
     * therefore walks all shipments of the wave exactly once. A void last key starts at the first
     * shipment.
     */
    PLTQueryBuilder getQueryBuilderForShipmentsAfterShipmentKey(String sNodeKey, String sWaveNo, String sLastShipmentKey)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString("SHIPNODE_KEY","=",sNodeKey);

        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("WAVE_NO","=",sWaveNo);
        
        builder.appendAND();
        builder.append("SHIPMENT_KEY IN");
        builder.appendOpenParenthesis();
        builder.append("SELECT DISTINCT SHIPMENT_KEY FROM YFS_SHIPMENT_LINE");
        builder.appendQueryBuilder(bldr);
        builder.appendCloseParenthesis();

        if(!YFCObject.isVoid(sLastShipmentKey))
        {
            builder.appendAND();
            builder.appendString("SHIPMENT_KEY",">",sLastShipmentKey);
        }
        
        builder.appendOrderBy("SHIPMENT_KEY");
        return builder;
    }
    
    
    /**
     * Example: keys {L1, L2} give WAVE_NO = w AND (SHIPMENT_LINE_KEY = L1 OR SHIPMENT_LINE_KEY =
     * L2). The parentheses keep the OR terms inside the wave filter. An empty set filters on the
     * wave number alone.
     */
    PLTQueryBuilder getQueryBuilderForShipLineList(YFS_Wave oWave, Set distinctshipmentLineKeys)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString("WAVE_NO","=",oWave.getWave_No());

        if(distinctshipmentLineKeys.size()>0)
        {
            builder.appendAND();
            builder.appendOpenParenthesis();
        }
        
        Iterator iter = distinctshipmentLineKeys.iterator();
        while (iter.hasNext())
        {
            String lineKey = (String) iter.next();
            builder.appendString("SHIPMENT_LINE_KEY","=",lineKey);
            // The last key closes the parenthesis opened above, so both steps depend on the set
            // being non-empty.
            if (iter.hasNext())
            	builder.appendOR();
            else
            	builder.appendCloseParenthesis();
        }
        return builder;
    }
    
    private void addShipmentToCache(YFSContext oEnv, YFS_Shipment oShipment)
    {
         YDMFactory.getCache(oEnv).addShipmentToCache(oShipment, false);
    }
    
    private List getContainersForWave(YFSContext oEnv, YFS_Wave oWave)
    {
        PLTQueryBuilder sWhere = getQueryBuilderForShipmentContainers(oEnv, oWave);    

        cat.debug("The WhereClause for ShipmentContainers: " + sWhere);

        // Integer.MAX_VALUE places no cap on the number of rows returned.
        return YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);             
    }
    
    PLTQueryBuilder getQueryBuilderForShipmentContainers(YFSContext oEnv, YFS_Wave oWave)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();

        // Only system-suggested containers belonging to the wave are listed.
        builder.appendString("YFS_SHIPMENT_CONTAINER.SYSTEM_SUGGESTED", "=", "Y");
        builder.appendAND();

        builder.appendString("YFS_SHIPMENT_CONTAINER.WAVE_KEY", "=", oWave.getWave_Key());
    
        return builder;
    }

    /**
     * Clears this object's shipment map, shipment list and UCC label map, together with the
     * shipment entries of the context cache. newContainerList is not cleared here.
     */
    private void clearCache(YFSContext oEnv)
    {
        shipmentMap.clear();
        shipmentList.clear();
        applyUCCLabelsMap.clear();            
        YDMFactory.getCache(oEnv).clear(YFS_Shipment.getTableCode());
    }                																				 



}
