package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import java.util.Iterator;
import java.util.List;

public class WMSInventoryUpdateImpl 
	implements WMSInventoryUpdate, WMSInventoryOperations {	
	
	private static YFCLogCategory cat = 
		YFCLogCategory.instance(WMSInventoryUpdateImpl.class);
	private static boolean bIsDebugEnabled = false;

	private YFSContext _oEnv = null;	
	YFCElement _inpElement = null;
	private WMSInventoryTarget _oSource = null;

	private boolean isCompleteInventoryMoveFromPalletToLPN(YFSContext env,
	    YFS_LPN_Hdr sourceLPNHdr,
	    WMSInventoryTarget target, YFCElement itemInv) {
	  // Only a whole-pallet move qualifies. The source must be a Pallet, the target must be an
	  // LPN, and no Inventory element may be given, since that means a partial move.
	  if (!(YFCObject.equals(sourceLPNHdr.getLPN_Type(), "Pallet")))
	    return false;
		if (target.getLpnHdr() != null) {
		  if (itemInv != null)
		    return false;
	    cat.debug("Full inventory being moved from source pallet :"
	        + sourceLPNHdr.getLPN_No() + " to pallet :"
	        + target.getLpnHdr().getLPN_No());
	    PLTQueryBuilder builder = this.getPLTQBForLPNHdr(sourceLPNHdr);
	    int count = YFS_LPN_HdrDBHome.getInstance().countWithWhere(env, builder);
	    // Nested pallets are rejected rather than moved as cases.
	    if (count > 0) {
	      cat.debug("One of the child LPNs is a Pallet. Move Not Allowed.");
		    YFCException ex = new YFCException("WMS00058");
		    ex.setErrorDescription("Source LPN has Pallets as child LPNs.");
		    throw ex;
	    }
	    return true;
	  }
	  return false;
	}

	/**
	 * Matches every LPN whose outermost LPN is the source, excluding the source itself, with type
	 * Pallet. A non-zero count therefore means a pallet is nested anywhere under the source, not
	 * just directly under it.
	 */
	PLTQueryBuilder getPLTQBForLPNHdr(YFS_LPN_Hdr sourceLPNHdr) {
	  PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
    sWhereClause.appendString("OUTER_MOST_LPN_NO", "=", sourceLPNHdr.getLPN_No());
    sWhereClause.appendAND();
    sWhereClause.appendString("LPN_NO", "<>", sourceLPNHdr.getLPN_No());
    sWhereClause.appendAND();
    sWhereClause.appendString("LPN_TYPE", "=", "Pallet");
	  return sWhereClause;
	}

	private void moveCompleteInventoryFromPalletToLPN(
	    YFSContext oEnv,
			YFS_LPN_Hdr sourceLPNHdr, WMSInventoryTarget target,
			YFCDocument originalInputXMLDoc) {
	  // Child LPNs are moved whole, each as a CaseId source. The inventory lying directly on the
	  // pallet is then moved line by line with the pallet as source.
	  this.moveChildLPNsToTarget( oEnv,sourceLPNHdr,target,originalInputXMLDoc );
	  this.moveInventoryOnLPNToTarget(oEnv,sourceLPNHdr,target,originalInputXMLDoc );
	}

	private void moveChildLPNsToTarget(
	    YFSContext oEnv, 
			YFS_LPN_Hdr sourceLPNHdr, 
			WMSInventoryTarget target,
			YFCDocument originalInputXMLDoc){
	  cat.debug("Moving child cases of " + sourceLPNHdr.getLPN_No());
	  List childLPNHdrList = sourceLPNHdr.getChildLPNList();
	  Iterator  iter = childLPNHdrList.iterator();
	  while (iter.hasNext()) {
	  	YFS_LPN_Hdr oLPNHdr = (YFS_LPN_Hdr) iter.next();
	  	// Each child gets a fresh copy of the original input, so Source changes never carry over
	  	// between iterations and the caller's document is left unchanged.
	  	YFCDocument inDoc = this.getCopy(originalInputXMLDoc);
	    YFCElement inDocElem = inDoc.getDocumentElement();
	    if (inDocElem.getChildElement("Source") != null)
			  inDocElem.removeChild(inDocElem.getChildElement("Source"));
			YFCElement sourceElem = inDocElem.createChild("Source");
		  sourceElem.setAttribute("CaseId", oLPNHdr.getLPN_No());
			cat.debug("Moving " + oLPNHdr.getLPN_No() + " on " + target.getLpnHdr().getLPN_No());
			this.moveLocationInventory(oEnv, inDoc);
	  }
	}

	private void moveInventoryOnLPNToTarget(YFSContext oEnv, YFS_LPN_Hdr sourceLPNHdr,
			WMSInventoryTarget target, YFCDocument originalInputXMLDoc) {
	  cat.debug("Moving child inventory of " + sourceLPNHdr.getLPN_No());
  	
  	List SKUList  = sourceLPNHdr.getInventoryList();
  	Iterator skuIter = SKUList.iterator();
  	while (skuIter.hasNext()) {
    	YFCDocument inDoc = this.getCopy(originalInputXMLDoc);
    	YFCElement inDocElem = inDoc.getDocumentElement();
      if (inDocElem.getChildElement("Source") != null)
  		  inDocElem.removeChild(inDocElem.getChildElement("Source"));
  		YFCElement sourceElem = inDocElem.createChild("Source");
  	  sourceElem.setAttribute("PalletId", sourceLPNHdr.getLPN_No());
	  	YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) skuIter.next();
	  	List serialList = WMSInventoryBridge.getSerialListForLPNDtl(oEnv, oLPNDtl);
	  	if (serialList != null && serialList.size()  > 0) {
	  		YFCElement inventoryElem = sourceElem.createChild("Inventory");		  	
	  		inventoryElem.setAttribute("InventoryItemKey", oLPNDtl.getInventory_Item_Key());
	  		inventoryElem.setAttribute("ShipByDate", oLPNDtl.getShip_By_Date());
	  		YFCElement serialListElem = inventoryElem.createChild("SerialList");
		  	Iterator iter = serialList.iterator();
		  	while (iter.hasNext()) {
		  		YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) iter.next();
		  		// Quantity grows by one for each serial number, so a line with three serials adds
		  		// 3. The InventoryTagKey is not sent on this branch; the serial numbers identify
		  		// the units instead.
		  		inventoryElem.setAttribute("Quantity", inventoryElem.getDoubleAttribute("Quantity") + 1);
		  		YFCElement serialDetailElem = serialListElem.createChild("SerialDetail");
		  		serialDetailElem.setAttribute("SerialNo", oSerial.getSerial_No());
		  	}
	  	}
	  	else { 
	    	YFCElement inventoryElem = sourceElem.createChild("Inventory");
	    	inventoryElem.setAttribute("InventoryItemKey", oLPNDtl.getInventory_Item_Key());
	    	inventoryElem.setAttribute("InventoryTagKey", oLPNDtl.getInventory_Tag_Key());
	    	inventoryElem.setAttribute("ShipByDate", oLPNDtl.getShip_By_Date());
	    	inventoryElem.setAttribute("Quantity", oLPNDtl.getQuantity());
	  	}
	  	this.moveLocationInventory(oEnv, inDoc);
  	}
	}

	/**
	 * Copies the item attributes of the given inventory struct onto the source
	 * Inventory element and removes its location and zone.
	 * @param oTempStruct
	 */
	private void setAttributesFromConsumableInventory(WMSInventoryStruct oTempStruct) {    
    // Acts only when the source has an Inventory element, which must then contain an InventoryItem
    // child. EnterpriseCode is set to the inventory organization code.
    YFCElement eItemInv = this.getSourceElement().getChildElement("Inventory");
    if (eItemInv != null) {
      eItemInv.setAttribute("InventoryItemKey", oTempStruct.sInventoryItemKey);
      YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
      invItemElem.setAttribute("ItemID", oTempStruct.sItemId);
      invItemElem.setAttribute("UnitOfMeasure", oTempStruct.sUOM);
      invItemElem.setAttribute("ProductClass", oTempStruct.sProductClass);
      invItemElem.setAttribute("InventoryOrganizationCode", oTempStruct.sInventoryOrgCode);
      invItemElem.setAttribute("EnterpriseCode", oTempStruct.sInventoryOrgCode);
      eItemInv.removeAttribute("LocationId");
      eItemInv.removeAttribute("ZoneId");
    }
	}	
	
	private void setAttributesIfLocationNotPassed(WMSInventoryStruct oTempStruct, boolean serialAdjustment, boolean move) {
		// Expects the source to have an Inventory element; there is no null check.
		YFCElement eItemInv = this.getSourceElement().getChildElement("Inventory");
		cat.debug("Element before setting:" + eItemInv);		
		this.getSourceElement().setAttribute("LocationId", oTempStruct.sLocationId);
    // In the adjustment sequence the Inventory element keeps the location. Otherwise the quantity
    // is negated unless this is a move (5 becomes -5), and location and zone are removed.
    if (shouldFollowAdjustmentSequence()) {
  		eItemInv.setAttribute("LocationId",oTempStruct.sLocationId);
    }
    else {
      double dQty = oTempStruct.dQuantity;
      if (!move) 
        dQty *= -1;
        eItemInv.setAttribute("Quantity",dQty);
        eItemInv.setAttribute("InventoryStatus",oTempStruct.sInventoryStatus);
        eItemInv.removeAttribute("LocationId");
        eItemInv.removeAttribute("ZoneId");
    }
    // The struct's serial list replaces any serial list already on the element, so serials are
    // never merged.
    if (serialAdjustment) {
      YFCElement oSerList = eItemInv.getChildElement("SerialList");
      if (oSerList != null) eItemInv.removeChild(oSerList);
      eItemInv.importNode(oTempStruct.oSerialElement);
      if (bIsDebugEnabled)
        cat.debug("Element after import :" + eItemInv);
    }
    cat.debug("Element :" + eItemInv);
	}
	
	/**
	 * Throws WMS00236 when both sides are the same LPN number, or when neither has an LPN and both
	 * share a location. An LPN on only one side never counts as the same.
	 */
	private void checkForSameSourceAndTarget(WMSInventoryTarget oSource, WMSInventoryTarget oTarget) {
	  boolean isSame = false;
		if ( !YFCObject.isVoid( oSource.getLpnHdr() ) &&
				 !YFCObject.isVoid( oTarget.getLpnHdr() ) ) {
			if ( YFCObject.equals( oSource.getLpnHdr().getLPN_No(), oTarget.getLpnHdr().getLPN_No() ) ) {
			  isSame = true;
			}
		}
		else if ( !isSame ) { 
			if ( YFCObject.isVoid( oSource.getLpnHdr() ) &&
					 YFCObject.isVoid( oTarget.getLpnHdr() ) ) {  // Both are null.
        if ( YFCObject.equals( oSource.getLocationId(), oTarget.getLocationId()) )
          isSame = true;
			}
		}
    if (isSame) {
      YFCException ex = new YFCException("WMS00236");
      throw ex;
    }
	}
	
	/**
	 * True only when the LPN headers differ but the locations match, for example a move from a
	 * location into an LPN in that same location.
	 */
	private boolean checkForMoveFromLocToLPNSameLoc(WMSInventoryTarget oSource, WMSInventoryTarget oTarget) {
	  boolean withinSameLocation = false;
		// If the target LPN and source LPN are the same then we can ignore this check
		if ( !YFCObject.equals( oSource.getLpnHdr(), oTarget.getLpnHdr() ) ) {
			// if the locations are the same.
			if ( YFCObject.equals( oSource.getLocationId(), oTarget.getLocationId() ) ) {
			  withinSameLocation = true;
			}
		}
		cat.debug("Inside checkForMoveFromLocToLPNSameLoc :" + withinSameLocation);
		return withinSameLocation;
	}	
	
	/**
	 * This method validates the existence of the LPN. If bCreate is passed in as true then 
	 * it implies that the operation following this will be one of creating new LPN. Hence
	 * in this case if the LPN already exists then an error is thrown. Whereas if the flag is 
	 * passed in as false then the operation following this will be one of updating an existing
	 * LPN. Hence if the LPN does not already exist, then an error is thrown.
	 **/	
	private void validateLPN(boolean bCreate) {
		// Requires the input element to be set before validation.
		if (_inpElement == null) {
			throw new YFCException ("WMS00024");
		}
		YFCElement lpnElement = getLPNElement();
		lpnElement.setAttribute("OrganizationCode", getInventoryOrganizationCode());
		YFCElement eParentLpn = lpnElement.getChildElement("ParentLPN");
		YFCElement eLpnLocation = lpnElement.getChildElement("LPNLocation");
		WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv,lpnElement,true);
		YFS_LPN_Hdr oLPN = YFS_LPN_HdrDBHome.getInstance().selectWithKey(_oEnv, lpnElement);
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv); 
		if (oLPN != null) {
		  // Replaces the freshly selected row with the transaction cache's instance, so later
		  // reads and updates in this transaction use the same object.
		  oLPN = cache.getLPN(_oEnv,oLPN.getLPN_No(),false);
		}
		// With bCreate the LPN must not exist yet; without it the LPN must already exist.
		if ( oLPN == null && !bCreate) {
			YFCException e = new YFCException("WMS00004");
			e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
			e.setAttributes(lpnElement.getAttributes());
			throw e;
		}
		else if (oLPN != null && bCreate) {
			YFCException e = new YFCException("WMS00087");
			e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
			e.setAttributes(lpnElement.getAttributes());
			throw e;
		}
		// A new LPN starts as top level: no parent, and it is its own outermost LPN. A parent
		// found below overrides this.
		if (oLPN == null) {
			lpnElement.setAttribute("ParentLPNNo","");
			lpnElement.setAttribute("OuterMostLPNNo",lpnElement.getAttribute("LPNNo"));
		}
		// Look for the parent LPN and the LPN location. If both are present,
		// they must agree on the location; if only the parent is present,
		// the location is taken from the parent.
		YFS_LPN_Hdr oParentLPN = null;
		YFS_Location oLoc = null;
		String sLPNType = lpnElement.getAttribute("LPNType");
		// Drops the per-type quantity attribute named after the LPN type. For a type of Pallet,
		// the attribute PalletQuantity is removed.
		if (!YFCObject.isVoid(sLPNType))
		  lpnElement.removeAttribute(sLPNType + "Quantity");
    if ( eLpnLocation != null ) {
			eLpnLocation.setAttribute("Node",getNode());
			oLoc = cache.getLocation(_oEnv,null,eLpnLocation.getAttribute("LocationId"),eLpnLocation.getAttribute("Node"),false);
      if ( oLoc == null ) {
        YFCException e = new YFCException("WMS00005");
        e.setAttribute("Table", YFS_Location.getTableCode());
        e.setAttributes(eLpnLocation.getAttributes());
        throw e;
      }
		}
		if ( eParentLpn != null ) {
			String sParentLpn = WMSLPNTypeHelper.getInstance().getLPN(_oEnv,eParentLpn);
			if (!YFCObject.isVoid(sParentLpn)) {
				oParentLPN = YFS_LPN_HdrDBHome.getInstance().selectWithKey(_oEnv,eParentLpn);
				// Parent LPN does not exist so throw an error
	      if ( oParentLPN == null ) {
	        YFCException e = new YFCException("WMS00004");
	        e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
	        e.setAttributes(eParentLpn.getAttributes());
	        throw e;
	      }
	      oParentLPN = cache.getLPN(_oEnv,oParentLPN.getLPN_No(), false);
			}
			else {
				if (eLpnLocation != null)
			    eLpnLocation.setAttribute("OuterMostLPNNo",lpnElement.getAttribute("LPNNo"));
        lpnElement.removeChild(eParentLpn);
				lpnElement.setAttribute("ParentLPNNo","");
				lpnElement.setAttribute("OuterMostLPNNo",lpnElement.getAttribute("LPNNo"));
			}	
		}
		else if (eLpnLocation != null) // We don't have a parent lpn element and we have an LPN Loc element. So outermost lpn == loc lpn
		  eLpnLocation.setAttribute("OuterMostLPNNo",lpnElement.getAttribute("LPNNo")); 
		if (oParentLPN != null) {
			// Updating an LPN so that it becomes its own parent is rejected. oLPN is non-null here
			// because the !bCreate case already threw when it was missing.
			if (!bCreate && YFCObject.equals(oParentLPN.getLPN_No(),oLPN.getLPN_No())) 
			  throw new YFCException("WMS00212");
			lpnElement.setAttribute("ParentLPNNo",oParentLPN.getLPN_No());
			// A child inherits its parent's outermost LPN, so the whole nesting chain points at
			// the same top-level LPN.
			lpnElement.setAttribute("OuterMostLPNNo",oParentLPN.getOuter_Most_LPN_No());
		}
		// If both LPN Hdr Element and Location Element are present then ensure that they have
		// Same location
		if (oParentLPN != null && oLoc != null) {
      if (!WMSInventoryTarget.isLPNInLocation(oParentLPN, oLoc)) {
			  YFCException e = new YFCException("WMS00014");
			  e.setAttribute("LPNNo", oParentLPN.getLPN_No());
			  e.setAttribute("LocationId", oLoc.getLocation_Id());
			  e.setAttribute("Node", oLoc.getNode_Key());
			  throw e;
			}
		}
		else if (oParentLPN != null) {
			oLoc = cache.getLocation(_oEnv,null,oParentLPN.getLPN_Location().getLocation_Id(),oParentLPN.getLPN_Location().getNode_Key(),false);
		}
		// Built before the type and organization checks, so _oSource is already set when those
		// throw.
		_oSource = new WMSInventoryTarget(_oEnv, oLPN, oLoc); 
    // If the LPN Type is not the expected LPN Type then throw an error
		if (oLPN != null) {
			cat.debug("The Passed LPN Type is :" + sLPNType);
			cat.debug("The Actual LPN Type is :" + oLPN.getLPN_Type());
      if (!YFCUtils.equals(oLPN.getLPN_Type(), sLPNType)) {
        YFCException e = new YFCException("WMS00004");
        e.setAttribute("LPNNo", oLPN.getLPN_No());
        e.setAttribute("LPNType" ,sLPNType);
        throw e;
      }
      if (!YFCUtils.equals(oLPN.getOrganization_Code(),
                          getInventoryOrganizationCode())) {
        YFCException e = new YFCException("WMS00083");
        e.setAttribute("OrganizationCode", oLPN.getOrganization_Code());
        e.setAttribute("InventoryOrganizationCode", getInventoryOrganizationCode()  );
        throw e;
      }
		}
		// Requires _oSource to resolve a zone whenever an LPNLocation was passed.
		if (eLpnLocation != null)
		  eLpnLocation.setAttribute("ZoneId",_oSource.getZone().getZone_Id());
		// A receipt is looked up by number at this node, or else by key. Either way only
		// ReceiptHeaderKey is kept; a Receipt element with an empty ReceiptNo is removed.
		String sRcptHdrKey = lpnElement.getAttribute("ReceiptHeaderKey");
		if(YFCUtils.isVoid(sRcptHdrKey)){
			YFCElement receiptElement = lpnElement.getChildElement("Receipt");
		  if (receiptElement != null) {
			  String sReceiptNo= receiptElement.getAttribute("ReceiptNo");
			  String sNode = getNode();
			  if(!YFCObject.isVoid(sReceiptNo)){
		      YFS_Receipt_Header _oReceipt = 
		        OMPFactory.getInstance().getReceiptHeader(
	              _oEnv,
	              null,
	              sReceiptNo,
	              sNode,                   
	              null,
	              false);
		      if(_oReceipt==null){
		    	  YFCException e = new YFCException("WMS00002");
		    	  e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
		    	  e.setAttribute("ReceiptNo", sReceiptNo);
		    	  e.setAttribute("ReceivingNode", sNode);
		    	  throw e;
		      }
		      lpnElement.setAttribute("ReceiptHeaderKey",_oReceipt.getReceipt_Header_Key());
			  }
			  else {
			    lpnElement.removeChild(receiptElement);
			  }
		  }
		}else if(!YFCUtils.isVoid(sRcptHdrKey)){
			YFS_Receipt_Header _oReceipt = 
	        OMPFactory.getInstance().getReceiptHeader(
	              _oEnv,
	              sRcptHdrKey,
	              null,
	              null,                   
	              null,
	              false);
		      if(_oReceipt==null){
		    	  YFCException e = new YFCException("WMS00002");
		    	  e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
		    	  e.setAttribute("ReceiptHeaderKey", sRcptHdrKey);
		    	  throw e;
		      }
		      lpnElement.setAttribute("ReceiptHeaderKey",_oReceipt.getReceipt_Header_Key());	      
		}
	}
	
	/**
	 * Set the quantity conditionally for the serial number only if the quanity is not set.
	 * We should check for whether the serial quantity has the same sign as the item level
	 * quantity
	 * @param eSerialNo
	 * @param eItemInv
	 */
	private boolean massageSerials(YFCElement eSerialNo, YFCElement eItemInv) {
	  double dSerialQty = eSerialNo.getDoubleAttribute("Quantity", 0);
	  double dItemQty = eItemInv.getDoubleAttribute("Quantity",0);
	  if ((dItemQty == 0) && (dSerialQty == 0))
	    throw new YFCException("WMS00021");
	  // Rules: item and serial quantities may not both be zero. When both are set they must have
	  // the same sign, and a set serial quantity must be exactly 1 or -1. An unset serial quantity
	  // takes the item's sign, so an item quantity of 5 gives 1 and -3 gives -1.
	  if ((dItemQty != 0) && (dSerialQty != 0) && (sign(dSerialQty) != sign(dItemQty)))
      throw new YFCException("WMS00089");
	  if (dSerialQty != 0) {
	    if (Math.abs(dSerialQty) != 1) {
	      YFCException e = new YFCException("WMS00089");
	      e.setAttributes(eSerialNo.getAttributes());
	      throw e;
	    }
	  }
	  else {
	    // pick up the quantity from the parent inventory
	    if (dItemQty > 0)
	      eSerialNo.setAttribute("Quantity", 1L);
	    else
	      eSerialNo.setAttribute("Quantity", -1L);
	  }
	  return true;
	}
	
  private int sign(double value) {
    if ( value < 0 )
      return -1;
    else if ( value > 0 )
      return 1;
    else
      return 0;
	}

	/**
	 * Recursively copies attributes and child elements into newElement.
	 */
	private void makeCopy(YFCElement oldElement, YFCElement newElement) {
	  newElement.setAttributes(oldElement.getAttributes());
	  Iterator itr = oldElement.getChildren();
	  while (itr.hasNext()) {
	  	YFCElement oldChilds = (YFCElement) itr.next();
	  	YFCElement newChilds = newElement.createChild(oldChilds.getNodeName());
	  	this.makeCopy(oldChilds, newChilds);
	  }
	}
	
	private YFCDocument getCopy(YFCDocument inDoc) {
	  YFCElement inElem = inDoc.getDocumentElement();
	  YFCDocument outDoc = YFCDocument.createDocument(inElem.getTagName());
	  YFCElement outElem = outDoc.getDocumentElement();
	  this.makeCopy(inElem, outElem);
	  return outDoc;
	}
	
  private void massageInventoryElement(YFSContext oEnv,YFCElement element) {
    String [] oLPNTypes = WMSLPNTypeHelper.getInstance().getLPNTypes(oEnv);
    // When both the first and second configured LPN type Id attributes are set, only the first is
    // kept. At least two LPN types must be configured.
    if (!YFCUtils.isVoid(element.getAttribute(oLPNTypes[0] + "Id"))
        && !YFCUtils.isVoid(element.getAttribute(oLPNTypes[1] + "Id"))) {
      element.removeAttribute(oLPNTypes[1] + "Id");
    }
  }
  
  private boolean shouldLPNBeDeleted(YFSContext oEnv, YFS_LPN_Hdr oLpnRec) {
  	cat.debug("Inside shouldLPNBeDeleted :" + oLpnRec);
  	if ( oLpnRec == null ) {
  		return false;
  	}
  	if(bIsDebugEnabled){
      cat.debug("IsOutboundContainer :" + oLpnRec.getIs_Outbound_Container() + "Child LPN List Size:" + oLpnRec.getChildLPNList().size() + "Inventory List Size:" +oLpnRec.getInventoryList().size());
  	}
    //If the is_outbound_container is Y then it should not be deleted 
    if ( YFCObject.equals(oLpnRec.getIs_Outbound_Container(),"Y" ) ) {
      return false;
    }
  	// An LPN that is also an equipment is not deleted; otherwise only
  	// an empty LPN is deleted.
  	String oNode = _inpElement.getAttribute("Node");
  	YFCElement oWhereClauseElem = YFCDocument.createDocument("Equipment").getDocumentElement()  ;
  	oWhereClauseElem.setAttribute("EquipmentId", oLpnRec.getLPN_No() );
  	oWhereClauseElem.setAttribute("Node", oNode );
  	PLTQueryBuilder builder = this.getPLTQBForEquipment(oWhereClauseElem);
  	YFS_Equipment sEquipment = 
  		YFS_EquipmentDBHome.getInstance().selectWithWhere(
  				   oEnv, builder );
  	// An LPN whose number matches an equipment at the input node is never deleted.
  	if (sEquipment != null) {
  		return false;
  	}
  	// Clears the loaded flags so the child and inventory lists are read again and the emptiness
  	// check sees their current state.
  	oLpnRec.setInventoryListLoaded(false);
  	oLpnRec.setChildLPNListLoaded(false);
  	// Only an LPN with neither child LPNs nor inventory is deleted.
  	if (oLpnRec.getChildLPNList().size() == 0
  			&& oLpnRec.getInventoryList().size() == 0) {
  		return true;
  	}
  	else {
  		return false;
  	}
  }
}
