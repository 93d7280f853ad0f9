package com.pelmevel.wms.business.containerization;
import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizeShipmentStruct;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class WMSContainerization
{
 private static YFCLogCategory cat = YFCLogCategory.instance(WMSContainerization.class.getName());

 WMSContainerizationManager oWMSCntrManager= new WMSContainerizationManager();

 /**
  * Keyed by shipment key, holding a WMSContainerizeShipmentStruct for each shipment.
  */
 Map shipmentMap = new HashMap();
 Map taskTypeMap = new HashMap();
 Map cntrSKUUnitSizeCodeMap = new HashMap();
 Map applyUCCLabelsMap = new HashMap();

 List newContainerList = new ArrayList();
 List shipmentList = new ArrayList();
  
 /**
  * Sorted maps, so entries are visited in key order.
  */
 private SortedMap oSCMLabelRequirementMap = new TreeMap();
 private SortedMap oSCMGenPrefMap = new TreeMap();
 private String sWaveKey = "";
 private String sPackLocation = "";
 private String sPackStation = "";
 private String sPackStationType = "";

 /**
  * processWaveForContainerization turns this off for wave runs.
  */
 private boolean bRememberContainers = true;

//List of exception shipments
 private List ExceptionList = new ArrayList();

 //Map for the list of Exception items
 private Map itemExceptionMap = new HashMap();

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

     YFCDocument doc = YFCDocument.parse(xml);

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



}
