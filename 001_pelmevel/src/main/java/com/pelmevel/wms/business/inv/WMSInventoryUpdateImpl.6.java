package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Moves inventory between locations and LPNs and keeps per-call state in its fields, so an
 * instance should serve one call at a time.
 */
public class WMSInventoryUpdateImpl implements WMSInventoryUpdate,WMSInventoryOperations{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryUpdateImpl.class);

	private YFSContext _oEnv = null;

	YFCElement _inpElement = null;

	private YFCElement _srcElement = null;

	private WMSInventoryTarget _oSource = null;
	private WMSInventoryTarget _oTarget = null;

	private Map tagInvMap = new HashMap();

	
	 /**
	  * Narrows the caller's task query to one location, item, unit of measure and product class.
	  * The third argument to listWithWhere is 1 here, while setShipByDate passes
	  * Integer.MAX_VALUE.
	  */
	 private List getTasksForLocationInventory(YFSContext oEnv, String sLocationId, String sItemId, String sUOM, 
			 									String sProductClass, PLTQueryBuilder taskQryBuilder)
	  {
     	  PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
          builder.appendQueryBuilder(taskQryBuilder);
     	  builder.appendAND().appendString( "SOURCE_LOCATION_ID", "=", sLocationId) ;
    	  builder.appendAND().appendString( "ITEM_ID", "=", sItemId) ;
    	  builder.appendAND().appendString( "UNIT_OF_MEASURE", "=", sUOM) ;
    	  builder.appendAND().appendString( "PRODUCT_CLASS", "=", sProductClass) ;
	      List tasks = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, 1);
	      return tasks;

     }
	
	 /**
	  * Matches tasks at the location, or LPN tasks whose source location is blank or the same. It
	  * then returns true only when such an LPN holds the given item, product class and UOM.
	  */
	 private boolean tasksForLPNExists(YFSContext oEnv, String sLocationId, String sItemId, String sUOM, 
				String sProductClass, PLTQueryBuilder taskQryBuilder)
    {
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();	
		builder.appendQueryBuilder(taskQryBuilder);
    	builder.appendAND().appendOpenParenthesis().appendOpenParenthesis().appendString( "SOURCE_LOCATION_ID", "=", sLocationId).appendCloseParenthesis().
    	appendOR().appendOpenParenthesis().appendString("SOURCE_LPN_NO","<>"," ").appendAND().appendStringForIN("SOURCE_LOCATION_ID",new String[]{" ",sLocationId}).appendCloseParenthesis().appendCloseParenthesis();
        // A blank ITEM_ID limits the search to tasks that name no item, so only the LPN contents
        // are compared.
        builder.appendAND().appendString( "ITEM_ID", "=", " ") ;	
    	java.util.List tasks = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, 1);
    	for(int i =0 ;i < tasks.size();i++)
    	{
    		YFS_Task oTask = (YFS_Task) tasks.get(i);
    		String sLPN = oTask.getSource_LPN_No();
    		// Tasks without an LPN, or whose LPN is not in the cache, are skipped rather than
    		// failing the check.
    		if(YFCObject.isVoid(sLPN))
    			continue;
    		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
			YFS_LPN_Hdr oLPN = cache.getLPN(oEnv,sLPN,false);
			if(YFCObject.isNull(oLPN))
				continue;
			List lpnDtlList = oLPN.getInventoryList();
			for(int j =0 ;j < lpnDtlList.size();j++)
			{
				YFS_LPN_Dtl dtl = (YFS_LPN_Dtl) lpnDtlList.get(j);
				String sInvItemKey = dtl.getInventory_Item_Key();
				YFS_Inventory_Item oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv, sInvItemKey);
				String item 		= oInvItem.getItem_Id();
				String pc 			= oInvItem.getProduct_Class();
				String uom  		= oInvItem.getUom(); 
				if(YFCObject.equals(item,sItemId) && YFCObject.equals(pc,sProductClass) && YFCObject.equals(uom,sUOM))
					return true;
			}
			
    		
    	}    	
    	return false;	
    }
    
	 /**
	  * Creates the LPN named on the element when the cache has none, or when its type differs from
	  * the LPNType passed. Void LPNNo does nothing.
	  */
	 private void createIfLPNNotInNode(YFCElement element)
	 {
		 YFS_LPN_Hdr oLPN = null;
		
		// Massaging runs before LPNNo and LocationId are read, so those reads see the massaged
		// values.
		WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, element, false);
     	cat.debug("The LPN passed is :"+element.getAttribute("LPNNo"));
		String sLpn = element.getAttribute("LPNNo");
     	String sLocId = element.getAttribute("LocationId");
     	if(!YFCUtils.isVoid(sLpn))
     	{
     		WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
       		oLPN = (YFS_LPN_Hdr) cache.getLPN(_oEnv,sLpn,false);
       		if(YFCObject.isVoid(oLPN) || !YFCUtils.equals(oLPN.getLPN_Type(), element.getAttribute("LPNType")))
       		{
         		cat.debug("The Passed LPN Type is :"+element.getAttribute("LPNType"));
         		YFCDocument createLPNDoc = YFCDocument.createDocument("CreateLPN");
         		YFCElement createLPNDocElem = createLPNDoc.getDocumentElement();
	     		// The root carries the input's attributes, and the LPN child carries the element's
	     		// attributes minus LocationId. The location moves into the LPNLocation child
	     		// instead.
	     		createLPNDocElem.setAttributes(_inpElement.getAttributes());
	        	YFCElement lpnElem = createLPNDocElem.createChild("LPN");
	     		lpnElem.setAttributes(element.getAttributes());
	     		lpnElem.removeAttribute("LocationId");	     		
	     		YFCElement lpnLocationElem = lpnElem.createChild("LPNLocation");
           		// The location comes from the element, else from the current source. With neither,
           		// WMS80_007 is thrown.
           		if(!YFCObject.isVoid(sLocId)){
           			lpnLocationElem.setAttribute("LocationId",sLocId);
         		}
           		else
           			if( !YFCObject.isVoid(_oSource) )
           				lpnLocationElem.setAttribute("LocationId",_oSource.getLocationId());
           			else if ((YFCObject.isVoid(sLocId)))
           			      {
                          cat.debug("location id passed blank");
                          YFCException e = new YFCException("WMS80_007");
                          e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
                          e.setAttributes(lpnLocationElem.getAttributes());
                          throw (e);   
                       
                       }
	     		YFCElement inputAuditElem = _inpElement.getChildElement("Audit");
	     		if(!YFCObject.isVoid(inputAuditElem))
	     		{
	     			YFCElement auditElem = createLPNDocElem.createChild("Audit");
	     			auditElem.setAttributes(inputAuditElem.getAttributes());
	     		}
	     		// A new instance is used, so fields that createLPN sets on its instance leave this
	     		// instance's source and target untouched.
	     		new WMSInventoryUpdateImpl().createLPN(_oEnv, createLPNDoc);
          	}
     		
     	}
     	
	 }
    /** This API moves Inventory from one Location/LPN to another.
     *
     * @param oEnv YFSContext object
     * @param inXMLDoc input document describing the source, target and inventory to move
     */

    @Override
    public void moveLocationInventory(YFSContext oEnv, YFCDocument inXMLDoc){
    	
    	try{
    		
    		// The user exit runs first, so everything below works on the document it returns.
    		inXMLDoc = callBeforeMoveLocationInventoryUE(oEnv, inXMLDoc); 
    		YFCDocument inDoc = getCopy(inXMLDoc);
    		boolean bLocationAvailable = true;
    		boolean serialAdjustment = false; 
    		boolean bLastEnterpriseInListToAdjust = true;
    		TreeMap oAdjLocSeqMap = null;
    		String sItemKey = "";
    		init(oEnv,inXMLDoc);
			
    		String encode = inXMLDoc.getDocumentElement().getAttribute("EnterpriseCode");
			validateWhilePhyCount(oEnv,encode);
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
    		
			YFCElement eItemInv = this.getSourceElement().getChildElement("Inventory");
			YFCElement eSerialList = null;
			
			if(eItemInv!=null)
			{
				//Handle cases of SerialNo passed on the XML

				 eSerialList = eItemInv.getChildElement("SerialList");

				if(eSerialList!=null)
				{
					serialAdjustment = true;
				}
				
    		//Set the ItemKey once for EnterpriseCode/Node combination

    		WMSInventoryBridge.setInventoryItemAndTagInformation(oEnv,eItemInv,this.getNode());
			
				// removeAttribute returns the value and also drops the flag, so TimeSensitive is
				// not carried into the adjustments.
				String isTimeSensitive = eItemInv.removeAttribute("TimeSensitive");
				if( YFCObject.equals(isTimeSensitive,"Y") )
					setShipByDate(oEnv, eItemInv);
				
    		cat.debug("After setting Item and Tag Keys "+eItemInv);
			// Stays empty when the source has no Inventory element.
			sItemKey = eItemInv.getAttribute("InventoryItemKey");
			}
		
			//Neither location nor LPN passed: build the adjustment sequence from the inventory
			if(!isLocationPassed(_srcElement) && !isLPNPassed(_srcElement))
			
			{
				// With no location and no LPN, the map of places to adjust comes from inventory
				// sequence or from the serials.
				bLocationAvailable = false;
			
				
			if (!serialAdjustment ){				 
				setFollowAdjustmentSequence(true);
				// The quantity is negated before the sequence lookup. For example, 5 becomes -5.
				eItemInv.setAttribute("Quantity",-1*(eItemInv.getDoubleAttribute("Quantity")));
		     	cat.debug("Adjust not for serial");
				oAdjLocSeqMap = getLocationSequenceForAdjustment(oEnv,eItemInv,sItemKey);
			}
			else {
				cat.debug("Adjust for serial");
				oAdjLocSeqMap = getLocationFromSerials(oEnv,eSerialList,sItemKey,eItemInv);
			}

		   } else if (shouldConsiderConsumableInventory())
				oAdjLocSeqMap = getInventoryDetailsForConsumableInventory(oEnv,eItemInv,sItemKey);
			else {
				bLocationAvailable = true;
				// A single empty entry keyed 1 makes the loop below run exactly once.
				oAdjLocSeqMap = new TreeMap();
				WMSInventoryStruct oStruct = new WMSInventoryStruct();
				oAdjLocSeqMap.put(new Long(1), oStruct);
				cat.debug("Location passed Map :"+oAdjLocSeqMap);
			}

   		WMSInventoryStruct tempStruct = null; 
   		
//		Variable related to consumable Inventory
   		boolean bQuantityReduced = false;
   		int mapSize              = oAdjLocSeqMap.size();
   		int counter              = 0;
      double dQuantityToReduceFromPreviousRun = 0; //for first time 
        
		
   		for( Iterator oSeqItr = oAdjLocSeqMap.keySet().iterator();oSeqItr.hasNext();)
   		{
   		  try {	
      			Long oSeq = (Long) oSeqItr.next();
      			if (!bLocationAvailable )
      			{
      	     		tempStruct = (WMSInventoryStruct) oAdjLocSeqMap.get(oSeq);
      	     		setAttributesIfLocationNotPassed(tempStruct,serialAdjustment, true);
      			}
      			else if (shouldConsiderConsumableInventory())
         				{
   						    tempStruct = (WMSInventoryStruct) oAdjLocSeqMap.get(oSeq);
         					setAttributesFromConsumableInventory(tempStruct); 
         				}

   		         // This is true only for the last map entry. With 3 entries it is false, false,
   		         // true, and WMS00227 is swallowed only while it is false.
   		         if( ++counter >= mapSize )
         		   	bLastEnterpriseInListToAdjust = true;
   		     	else
   			        bLastEnterpriseInListToAdjust = false;

	         	 // Source and target are rebuilt on every pass because the setAttributes calls
	         	 // above rewrite the source element for each entry.
	         	 _oSource = new WMSInventoryTarget( _oEnv, getSourceElement() );
	         	 cat.debug("Inside iteration Adjusting For :"+getSourceElement());
          		 // The target LPN must exist before the target is built from the element.
          		 createIfLPNNotInNode(getTargetElement());
	         	 _oTarget = new WMSInventoryTarget( _oEnv, getTargetElement() );	

         		_oSource.setAuditRefs(getAuditElement().getAttributes());
         		_oTarget.setAuditRefs(getAuditElement().getAttributes());
				_oSource.throwIfReasonCodeIsAssociatedWithBin();
         		_oSource.setSerialMove(true);
         		_oTarget.setSerialMove(true);
         		_oTarget.setOnChangeEventRequired(true);
         		_oSource.setArrivedOrLeftNodeEventRequired(false);	   			 
         		_oSource.setCheckForConstraints(getCheckForConstraints());
         		_oSource.setConsiderConsumableInventory(shouldConsiderConsumableInventory());
         		_oSource.setLastEnterpriseInListToAdjust(bLastEnterpriseInListToAdjust);
         		_oTarget.setCheckForConstraints(getCheckForConstraints());

         		_oSource.setCapacityCheckRequired(getPerformCapacityChecks());
         		_oTarget.setCapacityCheckRequired(getPerformCapacityChecks());


         		_oSource.setBreakPalletForcefully(breakPalletForcefully());
         		_oTarget.setBreakPalletForcefully(breakPalletForcefully());

         		_oSource.setFollowAdjustmentSequence(shouldFollowAdjustmentSequence());

         		_oTarget.setConsiderConsumableInventory(shouldConsiderConsumableInventory());
         		_oTarget.setLastEnterpriseInListToAdjust(bLastEnterpriseInListToAdjust);

         		checkForSameSourceAndTarget(_oSource,_oTarget);

         		// Moving loose inventory into an LPN at the same location skips the target
         		// capacity check.
         		if(checkForMoveFromLocToLPNSameLoc(_oSource,_oTarget))
         		    _oTarget.setCapacityCheckRequired(false);
         		
         		YFS_LPN_Hdr sourceLPN = _oSource.getLpnHdr();
         		//first set the parent lpn
         		YFS_LPN_Hdr orignalParentLPN = null;
         		YFS_LPN_Hdr orignalGrandParentLPN = null;
         		// Parent and grandparent are attached so that emptied LPNs can be removed from
         		// their own parent further down.
         		if(sourceLPN!=null){
         			orignalParentLPN = cache.getLPN(_oEnv,sourceLPN.getParent_LPN_No(),false);
         			sourceLPN.setParentLPN(orignalParentLPN);
         		}		
         		if(orignalParentLPN != null){
         			orignalGrandParentLPN = cache.getLPN(_oEnv,orignalParentLPN.getParent_LPN_No(),false);
         			orignalParentLPN.setParentLPN(orignalGrandParentLPN);
         		}
         		if (eItemInv != null)

         		{


         			boolean bRequired = this.checkIfTagToBeDerivedFromSerials(eItemInv);
         			cat.debug("IsTagToBeDerivedFromSerials"+bRequired);
         		    cat.debug("is move from LPN "+isLPNPassed(_srcElement));
         			deriveTagInformation(eItemInv,isLPNPassed(_srcElement));

         			// When the tag comes from serials, the move is split into one adjustment per
         			// tag group held in tagInvMap.
         			if (bRequired ) { 


         				//warm up the map for tagInvMap
         				setTagInformationFromSerial(oEnv,eItemInv);

         				//Now adjust
         				Iterator itr = tagInvMap.keySet().iterator();
         				while (itr.hasNext())
         				{
         					String sMapKey  = (String) itr.next();
         					YFCElement inventoryElem  = (YFCElement)tagInvMap.get(sMapKey);
         					cat.debug("Inventory Element in Map:"+inventoryElem);
         					_oTarget.adjust(inventoryElem,_oSource);
         				}
         			}

//      		    Otherwise adjust in sequence, by consumable inventory or directly

         			else {
         				if(shouldFollowAdjustmentSequence())
         				{
         					// Once an earlier entry has reduced the full quantity, the remaining
         					// entries are not visited.
         					if(bQuantityReduced)
         						break;				

         				  if(YFCObject.isVoid(eItemInv.getAttribute("InventoryStatus"))){
         					adjustWithSequenceWithoutInvStatus(oEnv,eItemInv,true);
         				  }else{
         					_oSource.adjust(eItemInv,_oTarget);
         				  }
         					if(_oSource.getQuantityToReduce()==0) 
         						 bQuantityReduced = true;
         					
         				}
         				else if(shouldConsiderConsumableInventory())	
         				{
         					if( bQuantityReduced )
         						break;				
         					cat.debug("Inventory Element adjusted:"+eItemInv);
         					// Carries over what the previous entry could not cover, and is 0 on
         					// the first pass. For example, if 10 is wanted and the first entry
         					// covers 6, then 4 is passed on.
         					_oTarget.setQuantityToReduce(dQuantityToReduceFromPreviousRun );
         					_oTarget.adjust(eItemInv,_oSource);
         					dQuantityToReduceFromPreviousRun = _oSource.getQuantityToReduce() ;
         					if(dQuantityToReduceFromPreviousRun == 0 )
         					  bQuantityReduced = true;

         				}			
         				else
         					_oTarget.adjust(eItemInv,_oSource);

         			}
         			// An LPN emptied by the move is hard-deleted from its parent at the source
         			// location, with no capacity check, and a delete event is raised.
         			if(sourceLPN!=null){
         				if(shouldLPNBeDeleted(oEnv,sourceLPN)){
         					WMSInventoryTarget temp = new WMSInventoryTarget(oEnv,sourceLPN.getParentLPN(),getLocation(oEnv, getNode(), _oSource.getLocationId()));
         					temp.setAuditRefs(_oTarget.getAuditRefs());
         					temp.setCapacityCheckRequired(false);
         					temp.setHardDeleteRequired(true);
         					temp.setArrivedOrLeftNodeEventRequired(false);
         					temp.adjust((short)-1,sourceLPN);
         					raiseDeleteLPNOnSuccessEvent(oEnv, sourceLPN,getNode());
         				}
         			}
         		}
         		else if(sourceLPN != null){
         			
         			// A full pallet-to-LPN move is handled by its own routine, and the rest of
         			// this pass is skipped.
         			if (this.isCompleteInventoryMoveFromPalletToLPN(oEnv, sourceLPN, _oTarget, eItemInv)){
         				moveCompleteInventoryFromPalletToLPN(oEnv,sourceLPN,_oTarget,inDoc);
         				continue;
         				
         			}
         			//this is the case of CaseId and PalletId Both passed. so deduct from palet
         			WMSInventoryTarget realSrc = new WMSInventoryTarget(_oEnv,orignalParentLPN,
         					getLocation(oEnv, getNode(), _oSource.getLocationId()));
         			realSrc.setAuditRefs(_oSource.getAuditRefs());
         			// With no Inventory element the whole LPN moves, and it is deducted from its
         			// original parent at the source location.
         			_oTarget.adjust((short)1,sourceLPN,realSrc);
         			//case pallet coming to case 
         			if(orignalParentLPN != null ){
         				if(shouldLPNBeDeleted(oEnv,orignalParentLPN)){
         					WMSInventoryTarget temp = new WMSInventoryTarget(oEnv,orignalGrandParentLPN,
         	         					getLocation(oEnv, getNode(), _oSource.getLocationId()));
         					temp.setAuditRefs(_oTarget.getAuditRefs());
         					temp.setCapacityCheckRequired(false);
         					temp.setHardDeleteRequired(true);
         					// LPN tasks are completed or cancelled before the emptied parent is
         					// deleted. The source LPN's cache entries, including its lock entry,
         					// are cleared afterwards.
         					autoCompleteOrCancelLPNTasks(oEnv,sourceLPN,getNode());
         					temp.adjust((short)-1,orignalParentLPN);
         					raiseDeleteLPNOnSuccessEvent(oEnv, orignalParentLPN,getNode());
         					cache.clear(YFS_LPN_Hdr.getTableCode(),sourceLPN.getLPN_No());
         			         cache.clear(YFS_LPN_Hdr.getTableCode()+"LOCK",sourceLPN.getLPN_No());
         				}
         			}        			
         		} 
   		  }
   		  catch (YFCException e)
   		  {
   		      // WMS00227 is ignored only in sequence or consumable mode and only before the last
   		      // entry. Any other error propagates.
   		      if (canConsumeInventoryException(e,bLastEnterpriseInListToAdjust ))
   		      {
   		      	  cat.debug("Ignoring exception " + e.getLastErrorCode()+ " till inventory is completely comsumed" );
   		      	  continue;
   		      }
   		      else
   		  		throw e;
   		  }

   		}

         	
      // In sequence or consumable mode, any quantity left after all entries fails the move with
      // WMS00227.
      if((shouldFollowAdjustmentSequence() || shouldConsiderConsumableInventory()) && (_oSource.getQuantityToReduce()> 0)){
			YFCException e =new YFCException("WMS00227");
			e.setAttribute("Table",YFS_Location_Inventory.getTableCode());
			e.setAttributes(eItemInv.getAttributes());
			throw(e);   			
   		
      }
      
    }
   	finally
   	{
   		cat.debug("Finally : Clearing cache by invoking db updates");
   		// Cached inventory updates are written to the database even when the move throws.
   		WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
   	}
   }
   
   private boolean canConsumeInventoryException(YFCException e, boolean bLastEnterpriseInListToAdjust )
   {
   	  boolean bConsumeException = shouldFollowAdjustmentSequence() || shouldConsiderConsumableInventory();
   	  bConsumeException        = bConsumeException && YFCObject.equals(e.getLastErrorCode(),"WMS00227");
   	  bConsumeException        = bConsumeException && !bLastEnterpriseInListToAdjust;
   	  cat.debug("bConsumeException :"+ bConsumeException);
   	  return bConsumeException;
   	
   }      
 	/**
 	 * Copies the ship-by date of the single matching source record with positive quantity onto the
 	 * inventory element. If nothing matches, no ShipByDate is set.
 	 */
 	private void setShipByDate(YFSContext oEnv, YFCElement eItemInv)
    {
//       Set the ship by date to either case or inventory
		String sLpnNo = (YFCObject.isVoid(_srcElement.getAttribute("CaseId")))?_srcElement.getAttribute("PalletId"):_srcElement.getAttribute("CaseId");
		// A shallow clone is used so that query attributes never reach eItemInv.
		YFCElement queryElem =  (YFCElement)eItemInv.cloneNode(false);
		YFCEntityDBHome instance = null;
		PLTQueryBuilder sbQueryBuilder = new PLTQueryBuilder();
		// Quantity 0 with GT limits matches to records with quantity above zero.
		queryElem.setAttribute("Quantity",0L);
		queryElem.setAttribute("QuantityQryType","GT");
		
		if (!YFCObject.isVoid(sLpnNo)){
			queryElem.setAttribute("LPNNo", sLpnNo);
			instance = YFS_LPN_DtlDBHome.getInstance();
		}
		else {
			String sLocation = _srcElement.getAttribute("LocationId");  
			queryElem.setAttribute("LocationId", sLocation);
			instance = YFS_Location_InventoryDBHome.getInstance();
		}
	
		sbQueryBuilder.appendQueryBuilder(instance.getWhereClausePS(queryElem));

		cat.debug("Where clause to get ship by date :"+sbQueryBuilder.getReadableWhereClause());
		List invList = instance.listWithWhere(oEnv, sbQueryBuilder, Integer.MAX_VALUE);
       if(!YFCCommon.isVoid(invList) && invList.size() > 0)
       { 
			
    	  // More than one match makes the date ambiguous, so WMS00003 is thrown.
    	  if ( invList.size() != 1)
          {
        	   YFCException e =new YFCException("WMS00003");
               throw (e);   			
          	
          	
          }
    	  YDate shipByDate = null;
    	  Object obj = invList.get(0);

    	  if (obj instanceof YFS_LPN_Dtl)
    	  {
    		YFS_LPN_Dtl oDtl = (YFS_LPN_Dtl) invList.get(0);
    		shipByDate       = oDtl.getShip_By_Date();
    	  }
    	  else
    	  {
    		YFS_Location_Inventory  oLocInvRec = (YFS_Location_Inventory) invList.get(0);
    		 shipByDate			              = oLocInvRec.getShip_By_Date();
    	  }
    	  eItemInv.setAttribute("ShipByDate", shipByDate);
       }
    	
    }
     
}
