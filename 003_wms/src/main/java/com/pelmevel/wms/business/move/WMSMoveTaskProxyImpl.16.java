package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.Iterator;
import java.util.Map;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);
	
	WMSAllocationManager				oAllocationMgr  		= null;
	YFSContext                          _oEnv                   = null;
	/**
	 * While this is null, partial deposit handling in quantity validation and attribute overriding
	 * stays off.
	 */
	private YFS_Execution_Exception     _oExecException         = null;
	private static Map partialDepositOverrideMap;
 

	
	 
	/**
	 * Serial or tag details sent on the Inventory element take priority. Otherwise, only a serial
	 * task gets an Inventory element rebuilt from its own fields. A task with neither leaves the
	 * shipment unchanged.
	 */
	protected void updateShipmentTagSerial(YFS_Task oTask, YFCElement root, boolean bDummy) {
		cat.debug("Element for updating tag serials :"+root);
		YFCElement eInvOutElement = null;
		YFCElement eInvElem = root.getChildElement("Inventory");
		if(!YFCObject.isVoid(eInvElem)){
			//check if Inventory Element has Inventory level serial and tag element, if so
			//pass it to updateShipmentTagSerial
			YFCElement inpSerialListElem = eInvElem.getChildElement("SerialNumberDetails");
			YFCElement inpTagAttribsElem = eInvElem.getChildElement("TagAttributes");
			// Return here so the rebuild from task fields below does not update the same details a
			// second time.
			if(!YFCObject.isVoid(inpSerialListElem) || !YFCObject.isVoid(inpTagAttribsElem)){
				updateShipmentTagSerial(oTask, eInvElem); 
				cat.debug("Returning after serial update from element:");
				return;
			}
		
		}
		if(YFCObject.isVoid(oTask.getSerial_No())){
			cat.debug("Returning as task is not for serial:");
			return;
		}
		eInvOutElement = YFCDocument.createDocument("Inventory").getDocumentElement();				 
		eInvOutElement.setAttribute("CountryOfOrigin", oTask.getCountry_Of_Origin()); 
		eInvOutElement.setAttribute("FifoNo", oTask.getFifo_No());
		eInvOutElement.setAttribute("InventoryStatus", oTask.getInventory_Status());
		eInvOutElement.setAttribute("ItemId", oTask.getItem_Id());
		eInvOutElement.setAttribute("ProductClass", oTask.getProduct_Class());
		eInvOutElement.setAttribute("Quantity", oTask.getQuantity());
		eInvOutElement.setAttribute("SerialNo", oTask.getSerial_No());
		eInvOutElement.setAttribute("ShipByDate", oTask.getShip_By_Date()); 
		eInvOutElement.setAttribute("SourceLPNNo", oTask.getSource_LPN_No()); 
		eInvOutElement.setAttribute("SourceLPNType", oTask.getSource_LPN_Type());  
		eInvOutElement.setAttribute("TagNumber", oTask.getTag_Number());
		eInvOutElement.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
		
		// The rebuilt element always holds exactly one serial, the task's own, so the serial
		// branch below writes one tag serial with quantity 1.
		YFCElement eSerialDetailsElem = eInvOutElement.createChild("SerialNumberDetails");
		YFCElement eSerialDtlElem = eSerialDetailsElem.createChild("SerialNumberDetail");
		eSerialDtlElem.setAttribute("SerialNo", oTask.getSerial_No());
		
		//final call to shipment tag serial
		updateShipmentTagSerial(oTask, eInvOutElement);
	}
	protected void updateShipmentTagSerial(YFS_Task oTask, YFCElement invElem) {
		  
		// Without a shipment line key and shipment key there is no shipment to change, so nothing
		// is written.
		if ((invElem == null) || (YFCObject.isVoid(oTask.getShipment_Line_Key())) || (YFCObject.isVoid(oTask.getShipment_Key()))) {
		    return;
		}
		cat.beginTimer("updateShipmentTagSerial");
		boolean isItemTimeSensitive = false;
	    boolean isTagControlledFlag = false;
	    YFS_Item oItem = null;
	    
	    // With no item id, the item is treated as neither time sensitive nor tag controlled.
	    if (!YFCObject.isVoid(oTask.getItem_Id()))
	    {
	      
	      oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, oTask.getNode_Key(), oTask.getEnterprise_Key(), oTask.getItem_Id(), oTask.getUnit_Of_Measure(), "", "");
	      if(!YFCObject.isVoid(oItem)){
	    	  isItemTimeSensitive = YFCObject.equals("Y", oItem.getTime_Sensitive());
	    	  isTagControlledFlag = YFCObject.equals("Y", oItem.getTag_Control_Flag());
	      }
	    }
	    
	    YFCDocument chgShpInDoc = YFCDocument.createDocument("Shipment");
	    YFCElement chgShpElem = chgShpInDoc.getDocumentElement();

	    YFCElement shpLinesElem = null;
	    YFCElement shpLineElem = null;
	    YFCElement shpTagSerialsElem = null;
	    YFCElement shpTagSerialElem = null;

	    chgShpElem.setAttribute("ShipmentKey", oTask.getShipment_Key());
		//Except for time sensitive items, the tag serial update is done only if
		//tag attributes or serial details are in the input
		if((!YFCObject.isVoid(invElem.getChildElement("TagAttributes")) || 
				  !YFCObject.isVoid(invElem.getChildElement("SerialNumberDetails")) ||
				  isItemTimeSensitive)
				 ){
			shpLinesElem = chgShpElem.createChild("ShipmentLines");
			shpLinesElem.setAttribute("Replace", "N");
			shpLineElem = shpLinesElem.createChild("ShipmentLine"); 
			setShipmentLineAttribs(shpLineElem, invElem, oTask);
			shpTagSerialsElem = shpLineElem.createChild("ShipmentTagSerials");
			shpTagSerialsElem.setAttribute("Replace", "N");
			shpTagSerialsElem.setAttribute("Action", "Add");

			//merge tag attributes and inventory details to update ship/pack 
			YFCElement inpSerialListElem = invElem.getChildElement("SerialNumberDetails");
			YFCElement inpTagAttribsElem = invElem.getChildElement("TagAttributes");
			// Only tag controlled items get their tag attributes completed from the stored
			// inventory tag. For other items the input attributes are copied as they are.
			if (inpTagAttribsElem != null && isTagControlledFlag) {
				inpTagAttribsElem = getUpdatedTagDetailsElement(oTask, oItem, invElem);  
			}

			YFCElement inpSerialNumDtlElem = null;

			// There is one tag serial per input serial. Tag attributes are set first, then the
			// serial's own attributes overwrite any with the same name, then quantity is forced to
			// 1. Three serials give three rows of quantity 1.
			if (inpSerialListElem != null && inpSerialListElem.getChildNodes().getLength() > 0) {
			  Iterator itr = inpSerialListElem.getChildren();

			  while (itr.hasNext())
			  {
				  inpSerialNumDtlElem = (YFCElement)itr.next();
				  if (cat.isDebugEnabled()) {
					  cat.debug("Adding SerialNumber " + inpSerialNumDtlElem.toString());
				  }
				  shpTagSerialElem = shpTagSerialsElem.createChild("ShipmentTagSerial");
				  if(inpTagAttribsElem!=null){
					  shpTagSerialElem.setAttributes(inpTagAttribsElem.getAttributes());
					  WMSItemUtils.setExtnTagAttributes(inpTagAttribsElem, shpTagSerialElem);
				  } else {
					  // With no tag attributes in the input, each serial's tag is looked up
					  // separately.
					  YFCElement inElemToSerial = getSerialInputFromTask(oTask,inpSerialNumDtlElem);		
					  YFCElement tagElemFromSerial = INVFactory.getInstance().getGlobalSerialManager().getTagDetailsForSerial(_oEnv, inElemToSerial, false);		
					  if(tagElemFromSerial!=null){
						  shpTagSerialElem.setAttributes(tagElemFromSerial.getAttributes());
						  WMSItemUtils.setExtnTagAttributes(tagElemFromSerial, shpTagSerialElem);
					  }
				  }
				  if(inpSerialNumDtlElem!=null) {
					  shpTagSerialElem.setAttributes(inpSerialNumDtlElem.getAttributes());
					  shpTagSerialElem.setAttribute("Quantity","1");
				  }
				  shpTagSerialElem.setAttribute("ShipByDate",invElem.getAttribute("ShipByDate"));
			  }
		  
			} else {			 
				// Without serials, a single tag serial carries the whole inventory quantity.
				shpTagSerialElem = shpTagSerialsElem.createChild("ShipmentTagSerial");
				shpTagSerialElem.setAttribute("Quantity", invElem.getAttribute("Quantity"));
				shpTagSerialElem.setAttribute("ShipByDate", invElem.getAttribute("ShipByDate"));
					if (inpTagAttribsElem != null) {
							shpTagSerialElem.setAttributes(inpTagAttribsElem.getAttributes());
							WMSItemUtils.setExtnTagAttributes(inpTagAttribsElem, shpTagSerialElem);
					}
				shpTagSerialElem.setAttribute("ShipmentLineKey", oTask.getShipment_Line_Key());
				// The ship by date default and the tag number are filled before the lookup below,
				// so the lookup sees the same values that will be sent.
				if (YFCObject.isVoid(shpTagSerialElem.getAttribute("ShipByDate"))) {
							shpTagSerialElem.setAttribute("ShipByDate", YFCDate.HIGH_DATE);
						}
						//Tag capture is evaluated again for this element
							if (YFCObject.isVoid(shpTagSerialElem.getAttribute("TagNumber"))) {
								if (oItem != null && oItem.isTagCaptureRequired(7, oTask.getNode_Key(), "")) {
									populateTagNumberOnTagSerialElement(_oEnv, oItem, shpTagSerialElem);
								}
							}
					//add the quantity already on the existing shipment tag serial
					cat.debug("looking fo shpTagSerialElem"+shpTagSerialElem);
							// An existing tag serial keeps its quantity and the new quantity is
							// added to it. For example, 4 already recorded plus 3 moved sends 7.
							YFS_Shipment_Tag_Serial oTagSerial = YFS_Shipment_Tag_SerialDBHome.getInstance().selectWithKey(_oEnv, shpTagSerialElem);
							if((!YFCObject.isVoid(oTagSerial))){
								shpTagSerialElem.setAttribute("Quantity", oTagSerial.getQuantity()+invElem.getDoubleAttribute("Quantity"));		
							}
				

			}
			  if (cat.isDebugEnabled())
			  {
			    cat.debug("Input to ChangeShipment : " + chgShpElem.toString());
			  }
				
			
			// Passing true locks the task's resources before the shipment is changed.
			YDMFactory ydmFactory = getYDMFactoryInstance(oTask, true);
			ydmFactory.getShipmentManager().changeShipment(_oEnv, chgShpInDoc);

		}
		cat.endTimer("updateShipmentTagSerial");
	}
	
	protected YDMFactory getYDMFactoryInstance(YFS_Task oTask, boolean forUpdate) {
		cat.debug("gettting YDMFactory for update " + forUpdate);
		if(forUpdate)
			// lock the task's resources before the shipment is updated
			WMSExecutionLockManger.getInstance(getContext()).lockResources(oTask);
		return YDMFactory.getInstance();
	}
	
	/**
	 * Without a task, the lookup input holds only the serial number.
	 */
	private YFCElement getSerialInputFromTask(YFS_Task oTask, YFCElement inSerialElem) {
		YFCElement inElemForSerial = YFCDocument.createDocument("Serial").getDocumentElement();
		inElemForSerial.setAttribute("SerialNo", inSerialElem.getAttribute("SerialNo"));
		if (oTask != null) {
			inElemForSerial.setAttribute("ShipNode", oTask.getNode_Key());
			inElemForSerial.setAttribute("CallingOrganizationCode", oTask.getEnterprise_Key());
			inElemForSerial.setAttribute("ItemID", oTask.getItem_Id());
			inElemForSerial.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
			inElemForSerial.setAttribute("ProductClass", oTask.getProduct_Class());
		}
		return inElemForSerial;
	}
	
	/**
	 * This writes into the input's own TagAttributes element and returns that same element. The
	 * InventoryItemKey from the input is used when present. Otherwise it is resolved from the
	 * task's item, enterprise, product class and unit.
	 */
	private YFCElement getUpdatedTagDetailsElement(YFS_Task oTask, YFS_Item oItem, YFCElement invElem) {

	    YFCElement eTagElem = invElem.getChildElement("TagAttributes");
	    if ((eTagElem != null) && (oItem != null)) {
	      YFS_Inventory_Item oInventoryItem = null;
	      String sInvItemKey = invElem.getAttribute("InventoryItemKey");
	      if (!YFCObject.isVoid(sInvItemKey))
	        eTagElem.setAttribute("InventoryItemKey", sInvItemKey);
	      else if ((!YFCObject.isVoid(oTask)) && (!YFCObject.isVoid(oTask.getItem_Id())))
	      {
	        eTagElem.setAttribute("ItemID", oTask.getItem_Id());
	        eTagElem.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());
	        eTagElem.setAttribute("ProductClass", oTask.getProduct_Class());
	        eTagElem.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
	      
	        oInventoryItem = WMSInventoryBridge.getInventoryItem(_oEnv, eTagElem);
	        if (oInventoryItem != null)
	          eTagElem.setAttribute("InventoryItemKey", oInventoryItem.getInventory_Item_Key());
	      }
	      PLTQueryBuilder sWhere = getPLTQBForInventoryTag(eTagElem);
	      // The stored tag is read only when a where clause could be built. If no tag is found,
	      // the element keeps only what was set above.
	      if (!YFCObject.isVoid(sWhere))
	      {
	        sWhere.appendWhereByDefault();
	        YFS_Inventory_Tag oInvTag = YFS_Inventory_TagDBHome.getInstance().selectWithWhere(_oEnv, sWhere);
	        if (oInvTag != null) {
	          INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnXML(_oEnv, oInvTag, eTagElem, oItem);
	        } 
	    }
	  }
	    
	    return eTagElem;
	  }
	
	PLTQueryBuilder getPLTQBForInventoryTag(YFCElement eTagElem) {
		PLTQueryBuilder builder = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(eTagElem);
		return builder;
	}
	/**
	 * Each value from the inventory element wins over the task's value, and empty values are left
	 * off the line. This needs the task's shipment line to be loaded.
	 */
	protected void setShipmentLineAttribs(YFCElement shpLineElem, YFCElement invElem, YFS_Task oTask){
		shpLineElem.setAttribute("ShipmentLineNo", oTask.getShipment_Line().getShipment_Line_No());
		String inpItem = !YFCObject.isVoid(invElem.getAttribute("ItemId")) ? invElem.getAttribute("ItemId") : oTask.getItem_Id();
		String inpProdClass = !YFCObject.isVoid(invElem.getAttribute("ProductClass")) ? invElem.getAttribute("ProductClass") : oTask.getProduct_Class();
		String inpUom = !YFCObject.isVoid(invElem.getAttribute("UnitOfMeasure")) ? invElem.getAttribute("UnitOfMeasure") : oTask.getUnit_Of_Measure();
		String countryOfOrigin = !YFCObject.isVoid(invElem.getAttribute("CountryOfOrigin")) ? invElem.getAttribute("CountryOfOrigin") : oTask.getCountry_Of_Origin();
		String segment = !YFCObject.isVoid(invElem.getAttribute("Segment")) ? invElem.getAttribute("Segment") : oTask.getSegment();
		String segmentType = !YFCObject.isVoid(invElem.getAttribute("SegmentType")) ? invElem.getAttribute("SegmentType") : oTask.getSegment_Type();
		if(!YFCObject.isVoid(inpItem))shpLineElem.setAttribute("ItemID", inpItem);
		if(!YFCObject.isVoid(inpProdClass))shpLineElem.setAttribute("ProductClass", inpProdClass);
		if(!YFCObject.isVoid(inpUom))shpLineElem.setAttribute("UnitOfMeasure", inpUom);
		if(!YFCObject.isVoid(countryOfOrigin))shpLineElem.setAttribute("CountryOfOrigin", countryOfOrigin);
		if(!YFCObject.isVoid(segment))shpLineElem.setAttribute("Segment", segment);
		if(!YFCObject.isVoid(segmentType))shpLineElem.setAttribute("SegmentType", segmentType);
		
	}
	
	private YFCElement getCopy(YFCElement inEle){
		YFCDocument doc = YFCDocument.createDocument();
		doc.appendChild(doc.importNode(inEle, true));
		return doc.getDocumentElement();
	}

	@Override
	public void validateTaskQuantityChanges(YFCElement eInventory, YFS_Task oTask, String sOperation) {

		if (eInventory != null) {
			// A negative quantity is always rejected, before the over quantity check.
			double dQty = eInventory.getDoubleAttribute("Quantity");

			if (dQty < 0) {
				YFCException ex = new YFCException("WMS00057");
				ex.setAttribute("TaskQuantity", String.valueOf(oTask.getQuantity()));
				ex.setAttribute("RequestedQuantity", String.valueOf(dQty));
				ex.setAttribute("TaskId", oTask.getTask_Id());
				ex.setAttribute("TaskKey", oTask.getTask_Key());
				throw ex;
			}

			// Over picked quantity adds to the limit. A task of 10 with 2 over picked accepts up
			// to 12; 13 fails when over picking is not allowed, while 12 passes.
			double taskQty = oTask.getQuantity() + oTask.getOver_Picked_Quantity();
			boolean bThrowErrorForQty = (!WMSTaskUtil.isOverPickingAllowed(oTask)) && (YFCDoubleUtils.greaterThan(dQty, taskQty));
			// The check is skipped only on REGISTER_COMPLETE, with an execution exception that
			// allows partial deposits, and with a source LPN on the input.
			if(YFCObject.equals("REGISTER_COMPLETE",sOperation) && 
					(!YFCObject.isVoid(_oExecException))  &&
						YFCObject.equals("Y",_oExecException.getAllow_Partial_Deposit())){
				//With partial deposits allowed on the execution exception, a deposit with a
				//source LPN skips the over quantity check
				if(bThrowErrorForQty && !YFCObject.isVoid(eInventory.getAttribute("SourceLPNNo"))){
					bThrowErrorForQty = false;
				}
			}
			if (bThrowErrorForQty) {
				YFCException ex = new YFCException("WMS00225");
				ex.setAttribute("TaskQuantity",String.valueOf(taskQty));
				ex.setAttribute("RequestedQuantity", String.valueOf(dQty));
				ex.setAttribute("TaskType", oTask.getTask_Type());
				ex.setAttribute("AllowOverPicking", oTask.getTaskType().getAllow_Over_Picking());
				ex.setAttribute("TaskId", oTask.getTask_Id());
				ex.setAttribute("TaskKey", oTask.getTask_Key());
				throw ex;
			}
			
		}
	}
	
	@Override
	public boolean isOverridingAllowed(YFS_Task oTask, String sAttrName){
		boolean bRetVal = super.isOverridingAllowed(oTask, sAttrName);
		boolean isPartialDeposit = !YFCObject.isVoid(_oExecException) && 
									(YFCObject.equals("Y",_oExecException.getAllow_Partial_Deposit()));
		if(!bRetVal && 
				isPartialDeposit  && 
				partialDepositOverrideMap.containsKey(sAttrName)){
			Object oldVal = oTask.getOldValue(sAttrName);
			// Filling a value that was empty is allowed.
			if(YFCObject.isVoid(oldVal) && !YFCObject.isVoid(oTask.getSource_LPN_No())){
				bRetVal = true;
			}
			if(!bRetVal && !YFCObject.isVoid(oldVal) && !YFCObject.isVoid(oTask.getSource_LPN_No())){
				//check if oldval is the parent of new value
				if(YFCObject.equals("SourceLPNNo",sAttrName)){
					YFS_LPN_Hdr oLPN = getLPN(oTask.getSource_LPN_No(), true, false, true);
					if(!YFCObject.isVoid(oLPN)){
						bRetVal = YFCObject.equals(oLPN.getParent_LPN_No(), (String)oldVal);
						cat.debug("is source lpn overridding allowed:"+bRetVal);
					}
				}else if(YFCObject.equals("SourceLPNType",sAttrName)){
						bRetVal = true;
				}
			}
		}
		return bRetVal;
	}
	
	protected void checkForEquipAndAllocate(YFS_Task oTask, boolean bAllocate) {
		YFS_Task oTaskFromCarrierToTarget = getCopy(oTask);
		oAllocationMgr.checkForEquipAndAllocate(oTaskFromCarrierToTarget, bAllocate);
	}
}
