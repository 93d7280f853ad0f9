package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.shared.dbi.YFS_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.common.WMSTaskInventoryStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPlaExclusionRules;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSWRPLA
{
   private static YFCLogCategory cat = YFCLogCategory.instance(WMSWRPLA.class);
      
   //maintain a list of all the PLAInputStuct generated for the current wave.
   private List colPLAInputStruct= new ArrayList();
   /**
    * Buckets of structs keyed by getPlaInputStructIdentifier. Each struct here also appears in
    * colPLAInputStruct.
    */
   private Map colPlaInputStructMap = new HashMap();;
      
   //task manager for the wave.
   private WMSWRTaskManager oWRTaskManger= new WMSWRTaskManager();
   
   //list contains the combined output of all the PLA processor list.
   private List overallPlaProcessor = new ArrayList();

   //list contains task inventory across the wave
   private List oTaskInvList = new ArrayList();

   /**
    * Used as a set of keys from getItemKey; the stored values are always empty strings.
    */
   private Map itemPickProcessed = new HashMap();
   
   /*****************************
    * Getter Method
    * **************************/

   //returns PLA output list
   public List getOverallPlaProcessorList()
   {
      return overallPlaProcessor;
   }

   public void setTaskInventoryAcrossWaveList(WMSTaskInventoryStruct oTaskInvStruct) {
  	 // Entries accumulate for the whole wave and are never removed by this class.
  	 oTaskInvList.add(oTaskInvStruct);
   }
   
   public List getTaskInventoryAcrossWaveList() {
  	 return oTaskInvList;
   }
   

   /*****************************
    * PLA Specific Method
    * **************************/
   /**
    * This is core busines method for PLA logic.
    * This method instatiates the different PLA Condition instances and calls the 
    * get Pick Location method of the applicable condition object.
    * For Details on the PLA logic refer implementation of different PLA Conditions.
    * 
    */
   public List getPickLocations(YFSContext c, WMSPLAInputStruct oPLAStruct, WMSWRLineInventoryCriteria oLineInv, YFS_Wave oWave, String sActivity, boolean bCreateTask, WMSPutawayHistogram oHistogram)
   {
      // Timer name includes the activity, so each activity is timed separately. The finally block
      // ends the timer even when an exception escapes.
      cat.beginTimer("WMSWRPLA.getPickLocations:"+sActivity);
      try
      {         
         List oPLAProcessorList = new ArrayList();
         //Pick Strategy
         YFS_Pick_Strategy oPickStrategy = getPickStrategy(c,oWave);
         //Get the condition from PLA Struct
         YFS_Pla_Item_Condition oPlaItemCondition = WMSPLACondition.getCondition(c, oPLAStruct, oLineInv.getItemUomDetail().getItemUom(), oPickStrategy, "OUTBOUND_PICKING", oPLAStruct.sNode, sActivity);

         // No condition applies for this item UOM, pick strategy and activity, so an empty list is
         // returned and nothing is planned.
         if (oPlaItemCondition == null)
         {
             return (oPLAProcessorList);
         }
         // Only wave task inventory for the same enterprise or inventory organization, item, UOM
         // and product class is passed to the condition.
         List currentInvList = getCurrentInventoryList(c, oPLAStruct.oTargetInvStruct);
         cat.debug("Current inventory size in the task list :"+currentInvList.size());
         //obtain list of processors by executing the condition - core method of PLA.
         oPLAProcessorList = oPlaItemCondition.getPickLocations(sActivity, oPLAStruct, oLineInv, null, oHistogram,currentInvList,bCreateTask,oWRTaskManger,oWave,colPLAInputStruct);
         
         return oPLAProcessorList;
      }
      finally
      {
         cat.endTimer("WMSWRPLA.getPickLocations:"+sActivity);
         
      }
   }
   
   /*
    * This method determines if the current inventory struct exists in any of the task gen layer
    */
   public List getCurrentInventoryList(YFSContext c, WMSInventoryStruct oTargetInvStruct)
   {
	    List currentInvList = new ArrayList(); 
	    // Only entries already registered through setTaskInventoryAcrossWaveList are considered.
	    // An empty wave list gives an empty result.
	    if (oTaskInvList != null && oTaskInvList.size() > 0) {
	      	 Iterator itr1 = oTaskInvList.iterator();	      
	      	 while (itr1.hasNext()) {
	      		 WMSTaskInventoryStruct oStruct = (WMSTaskInventoryStruct)itr1.next();
	      		 if (isCurrentInventory(c,oStruct,oTargetInvStruct))
		      	 {
		      		 cat.debug("Adding Item "+oStruct.sItemId+ "to current inventory List ");
		      		 currentInvList.add(oStruct);
		      	 }
	      	 }
	    }
   	    return currentInvList;
   }
   
   private boolean isCurrentInventory(YFSContext c, WMSTaskInventoryStruct oStruct, WMSInventoryStruct oTargetInvStruct) {

	   cat.debug("Current Enterprise: " + oTargetInvStruct.sEnterpriseCode + " Item in the task inventory "
				+ oStruct.sEnterpriseCode);
		cat.debug("Current Item: " + oTargetInvStruct.sItemId + " Item in the task inventory "
				+ oStruct.sItemId);
		cat.debug("Current UOM: " + oTargetInvStruct.sUOM + " UOM in the task inventory "
				+ oStruct.sUOM);
		cat.debug("Current PC: " + oTargetInvStruct.sProductClass + " PC in the task inventory "
				+ oStruct.sProductClass);
		
		// A task entry counts when its enterprise is the target enterprise or that enterprise's
		// inventory organization, and its item, UOM and product class are equal to the target's.
		if ((YFCObject.equals(oStruct.sEnterpriseCode, oTargetInvStruct.sEnterpriseCode) 
				|| (YFCObject.equals(WMSLocationUtils.getInventoryOrgCode(c, oTargetInvStruct.sEnterpriseCode), oStruct.sEnterpriseCode))) 
				&& YFCObject.equals(oStruct.sItemId,oTargetInvStruct.sItemId) 
				&& YFCObject
				.equals(oStruct.sUOM,oTargetInvStruct.sUOM) && YFCObject.equals(oStruct.sProductClass, oTargetInvStruct.sProductClass))
		{
			cat.debug("Adding to the current inventory list is: " + oStruct.sItemId);
			return true;
		}
		return false;
	}
   
   /**
    * A shipment group without a pick strategy stops planning with WMS00183. The exception carries
    * the group key, id and node so the group can be identified.
    */
   private YFS_Pick_Strategy getPickStrategy(YFSContext c, YFS_Wave oWave)
   {
       YFS_Shipment_Group oShipmentGroup=oWave.getShipmentGroup();
       YFS_Pick_Strategy oPickStrategy = oShipmentGroup.getPickStrategy();

       if (oPickStrategy == null)
       {

           YFCException ex = new YFCException("WMS00183");

           ex.setAttribute("ShipmentGroupKey",oShipmentGroup.getShipment_Group_Key());
           ex.setAttribute("ShipmentGroupId",oShipmentGroup.getShipment_Group_Id());
           ex.setAttribute("Node",oShipmentGroup.getNode_Key());
           throw (ex);

       }
       return (oPickStrategy);
   }
   /*****************************
    * PLA via wave release
    * **************************/
   /**
    * This method is called by PLA via Wave Release to initiate PLA process.
    * The method performs item pick activity, order pick activity, batch pick activity.
    * 
    * @param c - YFS context
    * @param oWave - Pick Wave
    * @param itemUomDetail - Item UOM Detail to run through pla
    */

   public void doPLA(YFSContext c, YFS_Wave oWave,WMSWRItemUomDetail itemUomDetail,boolean bCreateTask, WMSPlaExclusionRules oExcludeRule, WMSPutawayHistogram oHistogram)
   {
      cat.debug("*********Inside doPLA:Item:" + itemUomDetail.getItem().getItem_Id() + ":Uom:" + itemUomDetail.getItemUom().getUom());

      try
      {
    	  WMSWRActivityDetermination oActivityDeter = new WMSWRActivityDetermination(oWave);
    	  // Item pick runs at most once per item key for this instance. This holds even across
    	  // several UOM details of the same item, because the key uses the item's own UOM. Order
    	  // pick and batch pick then run only when the earlier activities left remaining demand.
    	  if (!hasItemBeenAlreadyProcessedForItemPick(itemUomDetail.getItem()))
    	  {
    		  oActivityDeter.determineItemPickActivity(c,itemUomDetail);
    		  processActivity(c,oWave,itemUomDetail.getItemPickActivity(),bCreateTask,oExcludeRule,oHistogram);
    	  }  
    	  // Item pick processing for this item is recorded in processActivity

    	  //Since revert quantity is property of itemuomdetail setup during pla.
    	  // So we are checking against remaining demand quantity property
    	  if (itemUomDetail.getRemainingDemandQuantity()>0)
    	  {
    		  oActivityDeter.determineOrderPickActivity(c,itemUomDetail);
              processActivity(c,oWave,itemUomDetail.getOrderPickActivity(), bCreateTask,oExcludeRule,oHistogram);
    	  }

    	  //Since revert quantity is property of itemuomdetail setup during pla.
    	  // So we are checking against remaining demand quantity property
    	  if(itemUomDetail.getRemainingDemandQuantity()>0)	  	     	 
    	  {    		 
    		  //doBatchPick
    		  oActivityDeter.determineBatchPickActivity(c,itemUomDetail);
              processActivity(c,oWave,itemUomDetail.getBatchPickActivity(), bCreateTask,oExcludeRule,oHistogram);
          }	     	

      }
      catch(YFCException ex)
      {
         // Only WMS00189 is enriched with the wave number, item id and UOM. Every YFCException is
         // rethrown either way.
         String errorCode = (String)ex.getAttribute("ErrorCode");
         if (YFCObject.equals(errorCode,    "WMS00189"))
         {
            ex.setAttribute("WaveNo",oWave.getWave_No());
            ex.setAttribute("ItemID",itemUomDetail.getItem().getItem_Id());
            ex.setAttribute("UnitOfMeasure",itemUomDetail.getItem().getUom());
         }
         throw(ex);
      }
   }

   /**
    * This method is called for each activity of the item being processed. The break up algorithm for 
    * the item during the activive activity is split into multiple lines based on the inv criteria of each line.
    * This is to ensure that combine inventory is not picked for requirement for 2 different tag/serial/segment.
    * 
    * For each line invetory criteria the pla is executed 
    */
   private void processActivity(YFSContext c, 
		   							 YFS_Wave oWave,
		   							 WMSWRItemUomDetail.WMSPLAActivity oActivity,boolean bCreateTask ,WMSPlaExclusionRules oExcludeRule,WMSPutawayHistogram oHistogram)
   {
      String sActivityCode = oActivity.getActivity();
      cat.beginTimer("WMSWRPLA.processActivity: "+sActivityCode);      
      try
      {
         //Create all the necessary breakdown based on 
    	 //difference in inventory attr (tag,segment,serial...) for each line
         oActivity.groupLineByInvAttributes();
         List itemInvCriteriaList = oActivity.getInventoryCriteriaList();
         // Criteria with a serial number sort ahead of those without. After that, criteria with a
         // tag number come before untagged ones, and tag numbers run in descending order, so "T9"
         // sorts before "T1". When both sides carry a serial, the tag rules decide. This order
         // fixes which requirement is planned against inventory first.
         Collections.sort(itemInvCriteriaList, new Comparator()
         {
        	public int  compare(Object arg1, Object arg2)
        	{
        	  WMSWRLineInventoryCriteria oInv1 = (WMSWRLineInventoryCriteria)arg1;
        	  WMSWRLineInventoryCriteria oInv2 = (WMSWRLineInventoryCriteria)arg2;

        	  String sSerial1 = oInv1.getSerialNo();
        	  String sSerial2 = oInv2.getSerialNo();

        	  String sTagNo1 = oInv1.getTagNo();
        	  String sTagNo2 = oInv2.getTagNo();

        	  //first use the serial nos
        	  if (!YFCObject.isVoid(sSerial1) || !YFCObject.isVoid(sSerial2))
        	  {
        	    if (YFCObject.isVoid(sSerial1))
        	    {
        	      return(1);
        	    }
        	    else if (YFCObject.isVoid(sSerial2))
        	    {
        	      return((-1));
        	    }
        	  }
        	  //then the tag nos
        	  if (YFCObject.isVoid(sTagNo1) && YFCObject.isVoid(sTagNo2))
        	  {
        	    return(0);
        	  }
        	  else if (YFCObject.isVoid(sTagNo1))
        	  {
        	    return(1);
        	  }
        	  else if (YFCObject.isVoid(sTagNo2))
        	  {
        	    return((-1));
        	  }

        	  return(sTagNo2.compareTo(sTagNo1));
        	}
         });
         //For each of the split inventory criteria line, run the PLA
         Iterator itr = itemInvCriteriaList.iterator();

         while (itr.hasNext())
         {
            // The item is recorded as item-pick processed only inside this loop. An activity with
            // no inventory criteria leaves it unrecorded, so a later call for the same item runs
            // item pick again.
            if (YFCObject.equals(sActivityCode,"ItemPick"))
            {
            	recordItemPickProcessForItem(oActivity.getItemUomDetail().getItem());
            }            	
             
            WMSWRLineInventoryCriteria oLineInv = (WMSWRLineInventoryCriteria)itr
                  .next();
            cat.debug("#######Execution in order of: " + oLineInv.getTagNo()+"|"+oLineInv.getSerialNo());	
            oLineInv.sortShipmentLines(c);
            double demand = oLineInv.getRemainingDemandQuantity();

            //PLA Input struct interface for the PLA execution.
            WMSPLAInputStruct oPLAInputStruct = getPLAInputStruct(c,oWave,oLineInv);
            oPLAInputStruct.setExclusionRule(oExcludeRule);
            // A reused struct is given the remaining demand of the current criteria, read before
            // planning this line.
            oPLAInputStruct.setDemand(demand);
            // call the PLA by passing the details prepared above.
            // based on the current configuration PLA will be executed.
             cat.debug("Calling getPickLocations for :" + sActivityCode + ":Item:"+oLineInv.getItemUomDetail().getItem().getItem_Id()+":Qty:"+demand);

            // Results from every activity and item add to one wave-wide list that this class never
            // clears.
            overallPlaProcessor.addAll(getPickLocations(c, oPLAInputStruct, oLineInv, oWave, sActivityCode, bCreateTask,oHistogram));
         }

      }
      finally
      {
         cat.endTimer("WMSWRPLA.processActivity: "+sActivityCode);
      }
   }
   /**
    * The key is item id, UOM, default product class and organization code joined with no
    * separator.
    */
   private String  getItemKey(YFS_Item item)
   {
	   StringBuffer sItemKey = new StringBuffer();
	   sItemKey.append(item.getItem_Id());
	   sItemKey.append(item.getUom());
	   sItemKey.append(item.getDefault_Product_Class());
	   sItemKey.append(item.getOrganization_Code());	   
	   return sItemKey.toString();
   }
private void recordItemPickProcessForItem(YFS_Item item) {
		
		itemPickProcessed.put(getItemKey(item),"");
	}
private boolean hasItemBeenAlreadyProcessedForItemPick(YFS_Item item) {
	String sItemKey = getItemKey(item);
	if (itemPickProcessed.containsKey(sItemKey)) {
		return true;
	}
	return false;
   
}   
   /**
    * Method returns pla input struct object that will be consumed by the normal pla logic during execution.
    * This is the match/search of existing invetory based pla input struct id for the line. If the inv criteria for
   * line requirement matches existing then the exisiting object is reused.
   * However if it is new break up line then new PLA input is created.
    */
   private WMSPLAInputStruct getPLAInputStruct(YFSContext c, YFS_Wave oWave, WMSWRLineInventoryCriteria oLineInv)
   {
      WMSPLAInputStruct oPLAInputStruct = null;
      boolean bFound = false;

      if (cat.isDebugEnabled())
      {
         cat.debug("*** SIZE OF colPLAInputStruct:" + colPLAInputStruct.size());
      }

      // The first shipment line supplies enterprise, item, UOM, product class, segment, ship-by
      // date and serial for the struct. The criteria must hold at least one line, or the calls
      // below dereference null.
      YFS_Shipment_Line oLine = getLineForItemAttributes(oLineInv);
      String  plaInputStructIdentifier = getPlaInputStructIdentifier(oLine.getShipment().getEnterprise_Code(), 
    		  														oLine.getItem_Id(),
    		  														oLine.getUom(), 
    		  														oLine.getProduct_Class());
      // Structs are bucketed by enterprise, item, UOM and product class. Within a bucket, one is
      // reused only when segment, ship-by date, tag and serial all match the line.
      List plaInputStructList = (List) colPlaInputStructMap.get(plaInputStructIdentifier);
      if (plaInputStructList == null)
      {
			plaInputStructList = new ArrayList();
			colPlaInputStructMap.put(plaInputStructIdentifier,plaInputStructList);
      }
      Iterator itr = plaInputStructList.iterator();      
      while (itr.hasNext())
      {
         oPLAInputStruct = (WMSPLAInputStruct)itr.next();
         WMSInventoryStruct oInvStruct = oPLAInputStruct.oTargetInvStruct;
         if (sameInvStruct(oInvStruct, oLine,oLineInv.getItemUomDetail()))
         {
               cat.debug("********** PLA INPUT STRUCT FOUND ************");
               bFound = true;
               break;
         }

      }
      //Found plaInput struct
      if (bFound == true)
      {
         // The existing struct is returned unchanged. Its target inventory attributes stay as set
         // when it was first created.
         return(oPLAInputStruct);
      }
      else
      {
         cat.debug("********** PLA INPUT STRUCT NOT FOUND CREATING NEW ONE************");
      }

      oPLAInputStruct = new WMSPLAInputStruct(c);
      oPLAInputStruct.sEnterpriseCode = oLine.getShipment().getEnterprise_Code();
      oPLAInputStruct.sNode = oLine.getShipment().getShipnode_Key();

      oPLAInputStruct.oTargetInvStruct.sItemId = oLine.getItem_Id();
      oPLAInputStruct.oTargetInvStruct.sUOM = oLine.getUom();
      oPLAInputStruct.oTargetInvStruct.sProductClass = oLine.getProduct_Class();
      oPLAInputStruct.oTargetInvStruct.sShipNode = oLine.getShipment().getShipnode_Key();
      oPLAInputStruct.oTargetInvStruct.sEnterpriseCode = oLine.getShipment().getEnterprise_Code();
      oPLAInputStruct.oTargetInvStruct.sInventoryOrgCode = WMSLocationUtils.getInventoryOrgCode(c, oLine.getShipment().getEnterprise_Code());
      oPLAInputStruct.oTargetInvStruct.sSegment = oLine.getSegment();
      oPLAInputStruct.oTargetInvStruct.sSegmentType = oLine.getSegment_Type();

      loadTagNode(oPLAInputStruct.oTargetInvStruct, oLineInv);      
      oPLAInputStruct.oTargetInvStruct.oMinShipByDate = oLine.getMin_Ship_By_Date();
      oPLAInputStruct.setInventoryItemKey(c);

      // A line without a segment records VOID as the segment query type. The map is created here
      // when the struct does not have one yet.
      if (YFCCommon.isVoid(oLine.getSegment()))
      {
    	  if (oPLAInputStruct.oTargetInvStruct.oQryTypeMap == null)
    	  {
       		oPLAInputStruct.oTargetInvStruct.oQryTypeMap=new HashMap();
    	  }
          oPLAInputStruct.oTargetInvStruct.oQryTypeMap.put("SegmentQryType","VOID");
      }

      // Same rule for a missing minimum ship-by date; the map may already exist from the segment
      // step above.
      if (YFCCommon.isVoid(oLine.getMin_Ship_By_Date()))
      {
    	  if (oPLAInputStruct.oTargetInvStruct.oQryTypeMap == null)
    	  {
    		  oPLAInputStruct.oTargetInvStruct.oQryTypeMap=new HashMap();
    	  }
          oPLAInputStruct.oTargetInvStruct.oQryTypeMap.put("MinShipByDateQryType","VOID");
      }

      // The requested serial is kept as a Serial element, which doesSerialMatch reads when
      // deciding on reuse.
      if (!YFCCommon.isVoid(oLine.getRequested_Serial_No()))
      {
         YFCElement oSerialElem = YFCDocument.createDocument("Serial").getDocumentElement();
         oSerialElem.setAttribute("SerialNo",oLine.getRequested_Serial_No());
         oPLAInputStruct.oTargetInvStruct.oSerialElement = oSerialElem;
      }

      // A new struct goes into both the wave-wide list and its bucket. The wave-wide list is also
      // handed to the struct and to each condition, so they see every struct created for the wave
      // so far.
      colPLAInputStruct.add(oPLAInputStruct);
      plaInputStructList.add(oPLAInputStruct);
      oPLAInputStruct.setPLAInputStructForWave(colPLAInputStruct);
      oPLAInputStruct.setWRPLA(this);
      cat.debug("Returning PLAInput Struct");

      return(oPLAInputStruct);

   }

   //Picking the first line for populating item inv attributes like segment,minshipbydate etc.
   private YFS_Shipment_Line getLineForItemAttributes(WMSWRLineInventoryCriteria oLineInv)
   {
      YFS_Shipment_Line oLineForItemAttributes=null;
      Iterator lineItr = oLineInv.getLineList().iterator();
      if (lineItr.hasNext())
      {
    	  // Only the first line is used; the rest of the lines in the criteria are not read here.
    	  oLineForItemAttributes = (YFS_Shipment_Line) lineItr.next();
      }
      return oLineForItemAttributes;
   }

   public YFCDocument getMoveRequestDocument()
   {

      return (oWRTaskManger.getMoveRequestDocument());
   }

   public void addTasks(YFSContext c, YFS_Wave oWave, Map shipmentsInException)
   {

      oWRTaskManger.addTasks(c, oWave, shipmentsInException);
   }

   private void loadTagNode(WMSInventoryStruct oInventoryStruct, WMSWRLineInventoryCriteria oLineInv)
   {
      YFS_Shipment_Line_Req_Tag oTag = oLineInv.getTag();

      // No tag node is set when the line criteria carry no requested tag or the item defines no
      // tag attributes.
      if (oTag == null)
      {
    	  cat.debug("1. No Tag Identifiers Requested...Returning:");
    	  return;
      }

      List tagList = oLineInv.getItemUomDetail().getTagAttrList();      
      if (tagList.size()<=0)
      {
    	  cat.debug("2. No Tag Identifiers Requested...Returning:");
    	  return;
      }

      YFCDocument oDoc = YFCDocument.createDocument("Tag");
      YFCElement element = oDoc.getDocumentElement();
      //The tag number is taken from the line inventory criteria when present.
      if (!YFCCommon.isVoid(oLineInv.getTagNo()))
      {
    	  element.setAttribute("TagNumber", oLineInv.getTagNo());
      }

      Iterator itr = tagList.iterator();
      while(itr.hasNext())
      {
    	  String name = (String) itr.next();
    	  element.setAttribute(name, (String)oTag.getAttrForXMLName(name));
    	  // Attributes whose names start with "Extn" are also copied into an Extn child, reading
    	  // the value stored on the tag under the "Extn_" prefix.
    	  if (name.startsWith("Extn"))
    	  {
          	  YFCElement extnElem = element.getChildElement("Extn", true);
    	      extnElem.setAttribute(name, (String)oTag.getAttrForXMLName("Extn_" + name));
    	  }	
      }

      cat.debug("The tag element :" + element);
      // The tag node is kept only if the element or its Extn child ended up with at least one
      // attribute.
      if (element.getAttributes(true).size() > 0 || element.getChildElement("Extn", true).getAttributes(true).size()>0)
      {
    	  oInventoryStruct.oTagNode =  element;
    	  cat.debug("The InventoryStruct is loaded with tag :" + oInventoryStruct.oTagNode);
      }

   }

   /**
    * Checks run in order: segment, ship-by date, tag, serial. The first mismatch returns false.
    */
   private boolean sameInvStruct(WMSInventoryStruct oInvStruct, YFS_Shipment_Line oLine, WMSWRItemUomDetail itemetail)
   {

      if (!doesSegmentMatch(oInvStruct, oLine))
      {
    	  cat.debug("Segment Not Match");
    	  return false;
      }

      if (!doesMinShipByDateMatch(oInvStruct, oLine))
      {
    	  cat.debug("MinShipByDate Not Match");
    	  return false;
      }

      if (!doesTagMatch(oInvStruct, oLine,itemetail))
      {
    	  cat.debug("Tag does not MATCH");
    	  return false;
      }

      if (!doesSerialMatch(oInvStruct, oLine))
      {
    	  cat.debug("Serial does not MATCH");
    	  return false;
      }

      return true;
   }

   private String getPlaInputStructIdentifier(String sEnterpriseCode,
                                              String sItemId,
                                              String sUOM,
                                              String sProductClass)
   {
      StringBuffer sKey = new StringBuffer();

      // Enterprise, item, UOM and product class are joined with no separator. The values come from
      // the first shipment line of the criteria.
      sKey.append(sEnterpriseCode);
      sKey.append(sItemId);
      sKey.append(sUOM);
      sKey.append(sProductClass);

      return (sKey.toString());
   }   

   /**
    * A struct without a serial matches only lines requesting none. A struct with a serial matches
    * only a line requesting that same serial number.
    */
   private static boolean doesSerialMatch(WMSInventoryStruct oInvStruct1, YFS_Shipment_Line oLine)
   {
      YFCElement eSerial1 = oInvStruct1.oSerialElement;
      String sLineSerial =  oLine.getRequested_Serial_No();

      if(eSerial1 == null)
      {
    	  if (!YFCObject.isVoid(sLineSerial))
    	  {
    		  return(false);
    	  }
    	  else
    		  return true;
      }

      if(YFCObject.isVoid(sLineSerial))
      {
    	  if (eSerial1 != null)
    	  {
    		  return false;
    	  }
    	  else
    		  return true;
      }

      if (!YFCCommon.isVoid(eSerial1.getAttribute("SerialNo")))
      {
    	  if (YFCCommon.equals(eSerial1.getAttribute("SerialNo"), sLineSerial))
    		  return true;
    	  else
    		  return false;
      }
      else
      {
    	  //We should not come to compare here.
    	  return false;
      }
   }

   private boolean doesSegmentMatch(WMSInventoryStruct oInvStruct, YFS_Shipment_Line obj)
   {
      if (YFCCommon.equals(obj.getSegment(), oInvStruct.sSegment) && YFCCommon
          .equals(obj.getSegment_Type(), oInvStruct.sSegmentType))
      {
         return true;
      }

      return false;
   }

   private boolean doesMinShipByDateMatch(WMSInventoryStruct oInvStruct, YFS_Shipment_Line obj)
   {
      // Both dates must be absent, or present and equal. A line with no minimum ship-by date
      // matches an existing struct that has none either.
      if (YFCCommon.isVoid(obj.getMin_Ship_By_Date()) && YFCCommon.isVoid(oInvStruct.oMinShipByDate))
      {
         return true;
      }
      if ((!YFCCommon.isVoid(obj.getMin_Ship_By_Date())) && (!YFCCommon
          .isVoid(oInvStruct.oMinShipByDate)))
      {         
         if (YFCCommon.equals(obj.getMin_Ship_By_Date(), oInvStruct.oMinShipByDate))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Without a tag node, the line must request no tag number and no value for any of the item's
    * tag attributes. With a tag node holding a TagNumber, only the tag number decides. Otherwise
    * each tag attribute of the item must equal the requested value; a line with no attribute
    * request matches.
    */
   private boolean doesTagMatch(WMSInventoryStruct oInvStruct, YFS_Shipment_Line obj, WMSWRItemUomDetail itemetail)
   {
      YFCElement eTag = oInvStruct.oTagNode;   
      List tagList = itemetail.getTagAttrList();
            
      if (eTag == null)
      {
    	  if (!YFCCommon.isVoid(obj.getRequested_Tag_No()))
    	  {
    		  return false;
    	  }
    	  //Check for now will be done blindly agianst all the attributes
    	  // We do not have reference to item uom definition from which we can determine what values to look for.
    	  if (obj.getShipmentLineInvAttRequest()==null)
    	  {
    		  // requested tag attr does not exists
    		  return true;
    	  }
    	  Iterator itr = tagList.iterator();
    	  while(itr.hasNext())
    	  {
    		  String tagAttr = (String)itr.next();
    		  if (!YFCCommon.isVoid((Object) obj.getShipmentLineInvAttRequest().getValue(tagAttr)))
    		  {
    			  return false;
    		  }
    	  }
      }
      else
      {
    	  if (!YFCCommon.isVoid(eTag.getAttribute("TagNumber")))
    	  {    		  
    		  if (YFCCommon.equals(eTag.getAttribute("TagNumber"),obj.getRequested_Tag_No()))
    		  {
    			  return true;
    		  }
    		  else
    		  {
    			  return false;
    		  }
    	  }
    	  if (obj.getShipmentLineInvAttRequest()==null)
    	  {
    		  // requested tag attr does not exists
    		  return true;
    	  }
    	  Iterator itr = tagList.iterator();
    	  while(itr.hasNext())
    	  {
    		  String tagAttr = (String)itr.next();
    		  if (!YFCCommon.equals(eTag.getAttribute(tagAttr),obj.getShipmentLineInvAttRequest().getValue(tagAttr)))
    		  {
    			  return false;
    		  }
    	  }    
      }

      return true;
   }

    /**
    * This method creates tasks for wave. It is important to note that the task creation is just passed forward 
    * directly to the corresponding method in the task generation layer.
    * 
    * @param c -YFS Context
    * @param oWave Pick Wave 
    * @param lineList - List of shipment lines
    * @param workOrderDoc - XMl document containing task criteria.
    * @param sTaskType - Type of task being created
    * @return  result of the task manager's task creation
    * 
    */
   public boolean createTasks(YFSContext c, YFS_Wave oWave, List lineList, YFCDocument workOrderDoc,String sTaskType)
   {
      // Task creation is delegated as is to the wave's task manager.
      return(oWRTaskManger.createTasks(c, oWave, lineList, workOrderDoc,sTaskType));
   }
   
   public WMSWRTaskManager getWaveReleaseTaskManger()
   {
	   return oWRTaskManger;
   }
}
