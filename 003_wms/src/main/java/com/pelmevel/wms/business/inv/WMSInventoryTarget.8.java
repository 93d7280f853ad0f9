package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WMSInventoryTarget implements WMSInventoryOperations {
	
	private YFS_LPN_Hdr lpnHdr;
	private String nodeKey;
	/**
	 * The key is the serial number. The value is the serial's state before the current input was
	 * read into it.
	 */
	private Map serialMap = new HashMap();
	private boolean bSerialMove = false;
	private boolean bSerialTrackingMandatory = false;
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryTarget.class);
	private YFSContext context;

	
	/**
	 * This copies the inventory attributes of the item inventory element onto every SerialDetail.
	 * It also adds each SerialNo to hs, which the caller uses to detect duplicates.
	 */
	private void postInventoryAttributesOnSerial(YFCElement eSerialList, YFCElement eItemInv, HashSet hs) {
		
        if (eSerialList != null)
        {
          //Retrieve the "InventoryItem" element.
          YFCElement eInvItemElem = eItemInv.getChildElement("InventoryItem");
          YFCNodeList eItemSerial = eSerialList.getElementsByTagName("SerialDetail");
          
          if (eItemSerial != null && eItemSerial.getLength() > 0)
          {
            for (int i = 0; i < eItemSerial.getLength(); i++) {
              YFCElement eSerialNo = (YFCElement)eItemSerial.item(i);
              hs.add(eSerialNo.getAttribute("SerialNo"));
              eSerialNo.setAttribute("InventoryItemKey", eItemInv.getAttribute("InventoryItemKey"));
              eSerialNo.setAttribute("TagNumber", eItemInv.getAttribute("TagNumber"));
              eSerialNo.setAttribute("Segment", eItemInv.getAttribute("Segment"));
              eSerialNo.setAttribute("SegmentType", eItemInv.getAttribute("SegmentType"));
              eSerialNo.setAttribute("ReceiptHeaderKey", eItemInv.getAttribute("ReceiptHeaderKey"));
              eSerialNo.setAttribute("InventoryStatus", eItemInv.getAttribute("InventoryStatus"));
              eSerialNo.setAttribute("ShipByDate", eItemInv.getAttribute("ShipByDate"));
              eSerialNo.setAttribute("CountryOfOrigin", eItemInv.getAttribute("CountryOfOrigin"));
              eSerialNo.setAttribute("FifoNo", eItemInv.getAttribute("FifoNo"));
              
      				// The nested InventoryItem is copied only when the source element has at least
      				// one attribute.
      				if (
      					!YFCObject.isVoid(eInvItemElem)  
      					&& 
      					// Skip a void/blank element <InventoryItem/>
      					eInvItemElem.getAttributes(true).size() > 0)
      				{
      					YFCElement itemChildOfSerial = eSerialNo.createChild("InventoryItem");
      					itemChildOfSerial.setAttribute("ItemID", eInvItemElem.getAttribute("ItemID"));
      					itemChildOfSerial.setAttribute("InventoryOrganizationCode", eInvItemElem.getAttribute("InventoryOrganizationCode"));
      					itemChildOfSerial.setAttribute("UnitOfMeasure", eInvItemElem.getAttribute("UnitOfMeasure"));
      				}
            }
          }
        }

        return;
	}
	

	private void raiseEventsForSerial (YFS_Global_Serial_Num oSerNum) {
		
		oSerNum.setAttribute("AuditReference", getAuditRefs());
		if (!isInventoryBeingMoved()) {
			
			if (isOnChangeEventRequired()) {
                cat.debug("InventoryNotBeingMoved :ON_CHANGE event is raised");
				YFS_Global_Serial_Num oOldSerial = (YFS_Global_Serial_Num) serialMap.get(oSerNum.getSerial_No());
				oSerNum.setAttribute("OldSerialObject", oOldSerial);
				WMSEventBridge.raiseEntityEvent(context, oSerNum, "CHANGE_GLOBAL_SERIAL", "ON_CHANGE", getNodeKey());
			} else
				if (isArrivedOrLeftNodeEventRequired()) {
					if (isSerialArrivedAtNode(oSerNum)) {
                        cat.debug("InventoryNotBeingMoved :ARRIVED_AT_NODE event is raised");
						WMSEventBridge.raiseEntityEvent(context, oSerNum, "CHANGE_GLOBAL_SERIAL", "ARRIVED_AT_NODE", getNodeKey());
					}
					if (isSerialLeftNode(oSerNum)) {
                        cat.debug("InventoryNotBeingMoved : LEFT_NODE event is raised");
						WMSEventBridge.raiseEntityEvent(context, oSerNum, "CHANGE_GLOBAL_SERIAL", "LEFT_NODE", getNodeKey());
					}
				}
			
		}
		else //Inventory is Being Moved
		{
			// During a move, a change of supply type wins over LEFT_NODE. The old copy is marked
			// at the node for ON_CHANGE, or marked off the node and raised itself for LEFT_NODE.
			if (isOnChangeEventRequired() || isArrivedOrLeftNodeEventRequired()) {
				
				// This relies on getSerialNum having stored a snapshot under this serial number
				// earlier in the same operation.
				YFS_Global_Serial_Num oOldSerial = (YFS_Global_Serial_Num) serialMap.get(oSerNum.getSerial_No());
				if(isInventoryChanged(oOldSerial, oSerNum)){
					cat.debug("InventoryBeingMoved : ON_CHANGE event is raised--> For Supply changes during serial Move");
					oOldSerial.setAt_Node("Y");
					oSerNum.setAttribute("OldSerialObject", oOldSerial);
					WMSEventBridge.raiseEntityEvent(context, oSerNum, "CHANGE_GLOBAL_SERIAL", "ON_CHANGE", getNodeKey());
				}
				else if (isSerialLeftNode(oSerNum) || !isInventoryUpdateRequired()) {
					
					cat.debug("InventoryBeingMoved : LEFT_NODE event is raised--> Zone doesn't track inventory..");
					oOldSerial.setAt_Node("N");
					WMSEventBridge.raiseEntityEvent(context, oOldSerial, "CHANGE_GLOBAL_SERIAL", "LEFT_NODE", getNodeKey());
					
				}
			}
		}
		// Clearing the entry lets the next getSerialNum for this serial number take a fresh
		// snapshot.
		serialMap.remove(oSerNum.getSerial_No());
	}
	
	private boolean isSerialArrivedAtNode (YFS_Global_Serial_Num oSerNum) {
		
		boolean bSerialArrivedAtNode = false;
		// A void old value counts as not at the node, so a new serial created with AtNode "Y" is
		// reported as arrived.
		if ((YFCObject.isVoid(oSerNum.getOldValue("AtNode")) || YFCObject.equals(oSerNum.getOldValue("AtNode"), "N"))
			&& YFCObject.equals(oSerNum.getValue("AtNode"), "Y")) {
			
			bSerialArrivedAtNode = true;
		}
		return bSerialArrivedAtNode;
	}
	private boolean isSerialLeftNode (YFS_Global_Serial_Num oSerNum) {
		
		boolean bSerialLeftNode = false;
		// A void old value counts as at the node, so a new serial created with AtNode "N" is
		// reported as having left.
		if ((YFCObject.isVoid(oSerNum.getOldValue("AtNode")) || YFCObject.equals(oSerNum.getOldValue("AtNode"), "Y"))
			&& YFCObject.equals(oSerNum.getValue("AtNode"), "N")) {
			
			bSerialLeftNode = true;
		}
		return bSerialLeftNode;
	}
	
	// True when the inventory status changes to one of a different supply type
	private boolean isInventoryChanged (YFS_Global_Serial_Num oOldSerNum,YFS_Global_Serial_Num oNewSerNum) {
		
		boolean bInventoryChanged = false;
		String sOldInvStatus = oOldSerNum.getInventory_Status();
		String sNewInvStatus = oNewSerNum.getInventory_Status();

		cat.debug("sOldInvStatus :"+ sOldInvStatus);
		cat.debug("sNewInvStatus :"+ sNewInvStatus);
		// Both statuses must be non-void. A status change within the same supply type does not
		// count, so switching between two statuses with equal supply type returns false.
		if(!YFCObject.isVoid(sOldInvStatus) && !YFCObject.isVoid(sNewInvStatus))
			if(!YFCObject.equals(sOldInvStatus, sNewInvStatus) && !YFCObject.equals(getSupplyType(sOldInvStatus) , getSupplyType(sNewInvStatus)) )
				bInventoryChanged = true;
		
		return bInventoryChanged;
	}
	
	
	/**
	 * Zero maps to 1, and so does -0.0, because it is not less than 0.
	 */
	private int sign(double d){
		if(d<0){
			return -1;
		}
		return 1;
	}

	/**
	 * Looks up or creates the global serial for the given serial element and validates it.
	 */
	private YFS_Global_Serial_Num getSerialNum(YFCElement elemSerial, long numSecondSerials, boolean bPositiveAdjust) {

		YFS_Global_Serial_Num oSerial = null;
		
		String sSerialNo = elemSerial.getAttribute("SerialNo");
		
		String sInventoryItemKey = elemSerial.getAttribute("InventoryItemKey");
		String sGlobalSerialKey = elemSerial.getAttribute("GlobalSerialKey");
		
		oSerial = INVFactory.getCache(context).getGlobalSerialNum(context, sGlobalSerialKey, sInventoryItemKey, sSerialNo);

		// On a move of an item that is not serialized, the given number may match the primary
		// serial or any of the nine secondary serials within the inventory item. Exactly one row
		// must match.
		if(oSerial==null && bSerialMove && 
		   !isSerializedItem(getContext(), elemSerial)) {
			
			YFCElement qryElem = YFCDocument.createDocument("QUERY").getDocumentElement();
			qryElem.setAttribute("InventoryItemKey", elemSerial.getAttribute("InventoryItemKey"));
			YFCElement cq = YCPComplexQuery.createComplexQuery(qryElem);		    		    
			YFCElement or = YCPComplexQuery.createORElement(cq);
			YCPComplexQuery.createExpElement(or, "SerialNo", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial1", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial2", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial3", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial4", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial5", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial6", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial7", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial8", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial9", sSerialNo);
			
			PLTQueryBuilder builder = getPLTQBForSerialList(qryElem);
			// No row limit, so every match is counted for the uniqueness check.
			List oSerialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(context, builder, Integer.MAX_VALUE);
			
            cat.debug("Serial Query For Move:" + builder);
            cat.debug("Serial List Size:" + oSerialList.size());

			if (oSerialList.size()==0) {
				YFCException e = new YFCException("WMS00007");
				e.setAttributes(elemSerial.getAttributes());
				e.setAttribute("Table", YFS_Global_Serial_Num.getTableCode());
				throw e;
			} else if (oSerialList.size() >1) {
				
				throw new YFCException("WMS00010");
			} else {
			
				oSerial = (YFS_Global_Serial_Num)oSerialList.get(0);
				
				YFCDocument serDoc = YFCDocument.createDocument("Serial");
				YFCDocument serTempDoc = YFCDocument.createDocument("Serial");
				YFCElement serTempElem = serTempDoc.getDocumentElement();
				// The requested status is read before elemSerial is replaced by the stored
				// serial's XML, so it survives that replacement.
				String sNewInvStatus = elemSerial.getAttribute("InventoryStatus");
				elemSerial = oSerial.getXML(serDoc, serTempElem);
				setAttributesFromSerial(sNewInvStatus, elemSerial);
				
				if(elemSerial.hasAttribute("Action")) {
					elemSerial.removeAttribute("Action");
				}
				
				// Drop attributes of the stored serial that must not be read back into it
				WMSHouseKeepingUtils.removeUnwantedAttributes(elemSerial);
				
    			cat.debug("Serial Element :"+ elemSerial);
			}
			
		} else if (oSerial == null) {

            cat.debug("Serial Not Found In Cache");

			List l = getSerialsAcrossProductClass(elemSerial);
			if (l.size() == 0) {
			
				// A new serial is created only when SerialNo and InventoryItemKey are both given
				// and no GlobalSerialKey is given. A key that matches nothing is an error, not a
				// new record.
				if(YFCObject.isVoid(sSerialNo) || YFCObject.isVoid(sInventoryItemKey) || !YFCObject.isVoid(sGlobalSerialKey)) {
					// Either SerialNo or InventoryItemKey is null or sGlobalSerialKey is not null - Throw exception
					YFCException e = new YFCException("WMS00007");
					e.setAttributes(elemSerial.getAttributes());
					e.setAttribute("Table", YFS_Global_Serial_Num.getTableCode());
					throw e;
				}
				
				oSerial = YFS_Global_Serial_Num.newInstance(context);
                cat.debug("Created a new Instance of Serial");
				
			} else if (l.size() >1) {
				throw new YFCException("WMS00010");
			} else {
				oSerial = (YFS_Global_Serial_Num)l.get(0);
			}
		}
		
		INVFactory.getCache(context).addGlobalSerialNumToCache(context, oSerial);
		
		// On a move, an empty Segment in the input is dropped when the stored serial has none
		// either, so readXML is not handed the attribute.
		if(YFCCommon.isVoid(oSerial.getSegment())&&bSerialMove&&YFCCommon.isVoid(elemSerial.getAttribute("Segment")))
		{
            elemSerial.removeAttribute("Segment");   
		}
		if(YFCCommon.isVoid(oSerial.getSegment_Type())&&bSerialMove&&YFCCommon.isVoid(elemSerial.getAttribute("SegmentType")))
		{
            elemSerial.removeAttribute("SegmentType");   
		}
		
		// Reset inventory status for moves across nodes
		if(!YFCCommon.equals(oSerial.getShipnode_Key(),nodeKey)){
			oSerial.setInventory_Status(null);
		}

		// Check if the second serial numbers are empty. If so, remove them.
		for (int i = 1; i <= numSecondSerials; i++) {
			String attrName = "SecondarySerial" + i;
			if(elemSerial.hasAttribute(attrName)) {
				if(YFCObject.isVoid(elemSerial.getAttribute(attrName))) {
					elemSerial.removeAttribute(attrName);
				}				
			}
		}
		
        // The object returned here is kept as the state before the input was applied. The cache is
        // updated again below because oSerial has now changed.
        YFS_Global_Serial_Num oldSerial = oSerial.readXML(elemSerial);
        
		INVFactory.getCache(context).addGlobalSerialNumToCache(context, oSerial);
		putOldSerialIntoMap(oSerial, oldSerial);

        cat.debug("PositiveAdjustment :" + bPositiveAdjust
                + " SerialTracking :" + bSerialTrackingMandatory
                + " IsNewRecord :" + oSerial.isNewRecord()
                + " isSerialInLocation :" + isSerialInLocation(oSerial, lpnHdr)
                + " IsInventoryBeingMoved :" + isInventoryBeingMoved());

		// At a VIRTUAL location, reducing a tracked serial that does not exist yet raises no error
		// here.
		if(!bPositiveAdjust && bSerialTrackingMandatory && oSerial.isNewRecord()) {
			// A tracked serial that does not exist cannot be adjusted down
			if (!YFCCommon.equals(getLocationType(),"VIRTUAL")) {
				WMSGlobalSerialManager.throwErrorForSerial(getContext(),oSerial, oSerial.getSerial_No(), "WMS00085");
			}
		} else {
			if (!bPositiveAdjust && !isSerialInLocation(oSerial, lpnHdr) && !isInventoryBeingMoved() && bSerialTrackingMandatory) {
				// A serial held in an LPN at the node without a location gets WMS83_006 before the
				// general WMS00085.
				if(isSerialInLPN(oSerial)){
					WMSGlobalSerialManager.throwErrorForSerial(getContext(),oSerial, oSerial.getSerial_No(), "WMS83_006");
				}
				WMSGlobalSerialManager.throwErrorForSerial(getContext(),oSerial, oSerial.getSerial_No(), "WMS00085");
			}
		}
		
		boolean serialAtNode = YFCObject.equals(oSerial.getAt_Node(), "Y");
		if(!bPositiveAdjust 
			&& bSerialTrackingMandatory
			&& !oSerial.isNewRecord() 
			&& serialAtNode
			&& !isSerialInLocation(oSerial, lpnHdr)) {
			// Serial is in a different location
			YFCException e = new YFCException("WMS00221");
			e.setAttribute("SerialNo", oSerial.getSerial_No());
			e.setAttribute("ShipNode", getNodeKey());
			e.setAttribute("LocationId", getLocationId());
			// LPNNo is added to the error only when a target LPN is set.
			if(lpnHdr != null){
				e.setAttribute("LPNNo", lpnHdr.getLPN_No());
			}
			throw e;
		}
		
		// A serial may move to another inventory item only when the organization code and item ID
		// stay the same. The check is skipped when either inventory item is null.
		if (!oSerial.isNewRecord() && !YFCObject.equals(oldSerial.getInventory_Item_Key(),oSerial.getInventory_Item_Key())) {
			YFS_Inventory_Item oOldInvItem = oldSerial.getInventory_Item();
			YFS_Inventory_Item oNewInvItem = oSerial.getInventory_Item();
			
			// if old inv item exists and new inv item exists
			if (oOldInvItem != null && oNewInvItem != null) {
				// if user attempts to change org code / item id for existing serial, throw error
				if (!(YFCObject.equals(oOldInvItem.getOrganization_Code(), oNewInvItem.getOrganization_Code()) 
						&& YFCObject.equals(oOldInvItem.getItem_Id(), oNewInvItem.getItem_Id()))) {
					throw new YFCException("WMS00010");
				}
			}
		}
		
        cat.debug("Returned oSerial :" + oSerial.getSerial_No());
		
		return oSerial;
		
	}

	private boolean isSerialInLPN(YFS_Global_Serial_Num oSerialNumber) {
		boolean serialAtNode = YFCObject.equals(oSerialNumber.getAt_Node(), "Y");
		if(!YFCObject.isVoid(oSerialNumber.getLPN_No()) && YFCObject.isVoid(oSerialNumber.getLocation_Id())&& serialAtNode){
			return true;
		}
		
		return false;
	}

	/**
	 * Builds the query for listing global serials from the given query element.
	 */
	PLTQueryBuilder getPLTQBForSerialList(YFCElement qryElem) {
		PLTQueryBuilder builder = YFS_Global_Serial_NumDBHome.getInstance().getWhereClausePS(qryElem);					
		builder.appendWhereByDefault();
		return builder;
	}

	/**
	 * Sets the given inventory status on the serial element when it differs.
	 */
	private void setAttributesFromSerial(String sNewInvStatus, YFCElement elemSerial) {
		 String sOldInvStatus = elemSerial.getAttribute("InventoryStatus");

	if(!YFCObject.equals(sNewInvStatus,sOldInvStatus))
			elemSerial.setAttribute("InventoryStatus", sNewInvStatus);
	}
	
	/**
	 * Keeps the first old state seen for each serial number.
	 */
	private void putOldSerialIntoMap(YFS_Global_Serial_Num oSerial,
			YFS_Global_Serial_Num oldSerial) {
		// Only the first snapshot per serial number is kept, so a serial touched twice in one
		// operation is still compared with its state before the first change. The entry stays
		// until raiseEventsForSerial removes it.
		if (!serialMap.containsKey(oSerial.getSerial_No())) {
			serialMap.put(oSerial.getSerial_No(), oldSerial);
		}
	}
	
	//-----------------------------------------------------------------------------//
	//-----------------------------GLOBAL SERIAL-----------------------------------//
	//-----------------------------------------------------------------------------//
	
	// inv item element can take serial inside it too - either from direct adj, from receipt
	// or from inv item adj
	private void massageSerialElements(YFCElement eItemInv, YFS_Item oItem) {

		YFS_Ship_Node oNode = YCPFactory.getCache(getContext()).getShipNode(getContext(), getNodeKey());
		
		HashSet hs = new HashSet();
		
		YFCElement eSerialList = eItemInv.getChildElement("SerialList");
		
		//Check if the node and item are tagged for serial tracking
		if (YFCUtils.equals(oNode.getSerial_Tracking() , "Y")) {
			if (YFCUtils.equals(oItem.getIs_Serial_Tracked() , "Y"))
				bSerialTrackingMandatory = true;
			else
			{
				//If Item is not tagged for serial tracking, remove the serial list unless the item is serialized.
				bSerialTrackingMandatory = false;

				if (!YFCUtils.equals(oItem.getSerialized_Flag() , "Y") 
						&&
						eSerialList != null)
				{
					eItemInv.removeChild(eSerialList);
					eSerialList = null;
				}
			}
		}

		cat.debug("bMassageSerialDetails: "+massageSerialDetails());
		// Without massaging, attributes are still copied to the serials, but counts and duplicates
		// are not checked.
		if (!massageSerialDetails())
		{
			postInventoryAttributesOnSerial(eSerialList, eItemInv, hs);
			return;
		}

		// Negative adjustments are compared by size, so a quantity of -5 expects up to 5 serials.
		double dItemQty = Math.abs(eItemInv.getDoubleAttribute("Quantity"));
		
		// A tag key is required here. TagNumber is looked up from it only when the input has none.
		if (oItem.isTagCaptureRequired(7, getNodeKey(), null) && YFCUtils.equals(oItem.getTag_Control_Flag() , "Y")) {
			
				String sInventoryTagKey = eItemInv.getAttribute("InventoryTagKey");
				if (YFCUtils.isVoid(sInventoryTagKey)) {
					/*creating tag here if applicable would cause accounting mismatches.
					  thus it is good that exception is thrown here all the time.*/
					throw new YFCException("WMS00059");
				} 
					
				if (YFCUtils.isVoid(eItemInv.getAttribute("TagNumber"))) {	
					YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(context, sInventoryTagKey);
					if(oInvTag!=null){
						eItemInv.setAttribute("TagNumber", oInvTag.getTag_Number());
					}									
				}
		}
		
		if (eSerialList != null)
		{
				/*
				 * Empty values in the SerialDetail child nodes can cause problems in parsing the attribute values.
				 * Hence check if empty values are present, and if yes, delete them from the complex element tree.
				 */
				eSerialList = removeEmptySerialElements(eSerialList);
				
				// After removing the empty <SerialDetail> elements there may be none left; the SerialList
				// is then dropped, as if it had never been in the input.
				
				YFCNodeList serials = eSerialList.getElementsByTagName("SerialDetail");
				if(serials.getLength()<=0){
					eItemInv.removeChild(eSerialList);
					eSerialList = null;
				} else {
				
				// serial no check..
				YFCNodeList eItemSerial = eSerialList.getElementsByTagName("SerialDetail");
				int iTotSerial = eItemSerial.getLength();

				// Serial count must match item quantity for serial tracked, serialized items at a serial tracked node
				if ((iTotSerial != dItemQty) 
						&& 
						YFCUtils.equals(oItem.getIs_Serial_Tracked() , "Y")
						&&
						YFCUtils.equals(oNode.getSerial_Tracking() , "Y")
						&&
						YFCUtils.equals(oItem.getSerialized_Flag() , "Y")
				   )
					throw new YFCException("WMS00009");
				// Otherwise fewer serials than the quantity are accepted. For example, quantity 5
				// with 6 serials fails, and quantity 5 with 3 serials passes.
				if (iTotSerial > dItemQty)
					throw new YFCException("WMS00008");
		
                   // updating inventory attributes in all cases, as they could be
                   // getting modified at LPN/Serial Level...
                     postInventoryAttributesOnSerial(eSerialList, eItemInv, hs);
                     // duplicate serial numbers
                     if (hs.size() != iTotSerial){
            				// hs is filled with each SerialNo during posting. For example, serials
            				// A, B, A give a set of 2 against a count of 3.
            				throw new YFCException("WMS00086");
                     }
				}
		}

	}
	
	private YCPDimension getPackageDimension(YFCElement eItemInv) {

		double dItemQty = Math.abs(eItemInv.getDoubleAttribute("Quantity"));		
		YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");

		String sItemId = inventoryItem.getAttribute("ItemID");
		// The organization is taken from EnterpriseCode, and the quantity is used as an absolute
		// value.
		String sOrgCode = inventoryItem.getAttribute("EnterpriseCode");
		String sUom = inventoryItem.getAttribute("UnitOfMeasure");
		String sProClass = inventoryItem.getAttribute("ProductClass");
		YCPDimension oDim = WMSCapacityUtil.getInstance().computeDimensionFromDefinedUOM(context, sItemId, sUom, sProClass, sOrgCode, getNodeKey(), dItemQty, isWeightUpdateRequired());
		
		return oDim;
		
	}
	
	private HashMap qsDBMap = new HashMap();

	public YCPDimension getPackageDimension(WMSItemInventory itemInv) {

		YFS_Inventory_Item oInvItem = itemInv.getInventory_Item();
		
		YCPDimension oDim = WMSCapacityUtil.getInstance().computeDimensionFromDefinedUOM(context, oInvItem.getItem_Id(), oInvItem.getUom(), oInvItem.getProduct_Class(), oInvItem.getOrganization_Code(), getNodeKey(), itemInv.getQuantity(), isWeightUpdateRequired());
		return oDim;
		
	}
	
}
