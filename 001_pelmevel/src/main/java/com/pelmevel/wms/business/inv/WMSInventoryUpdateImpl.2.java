package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateLPNUE;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSUserExitException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;

public class WMSInventoryUpdateImpl implements WMSInventoryUpdate,WMSInventoryOperations{
	private static YFCLogCategory cat =  YFCLogCategory.instance(WMSInventoryUpdateImpl.class);
	private static boolean bIsDebugEnabled = false;
	private YFSContext _oEnv = null;
	YFCElement _inpElement = null;//needed for reason code checking
	private WMSInventoryTarget _oSource = null;

	@Override
	public void createLPN(YFSContext oEnv,YFCDocument inXMLDoc) {
		try{
			//Call Before Create LPN UE
			inXMLDoc = callBeforeCreateLPNUE(oEnv,inXMLDoc);

			init(oEnv, inXMLDoc);
			YFCElement inElem = inXMLDoc.getDocumentElement();
			validateWhilePhyCount(oEnv, inElem.getAttribute("EnterpriseCode"));
			validateLPN(true);
			YFCElement lpnElement = getLPNElement();

//			if there are serial ranges in the inventory list, generate the serial numbers and add them to the inventory list document
			YFCElement eInvList = lpnElement.getChildElement("InventoryList");
			if(!YFCObject.isVoid(eInvList) && eInvList.hasChildNodes()){
				Iterator inventoryIter = eInvList.getChildren();
				while (inventoryIter.hasNext()) {
					YFCElement inventoryElem = (YFCElement)inventoryIter.next();
					if(!YFCObject.isVoid(inventoryElem.getChildElement("SerialRangeList"))){
						YFCElement serialRangeList = inventoryElem.getChildElement("SerialRangeList");
						if(serialRangeList.hasChildNodes()){
							Iterator serialRangeIter = serialRangeList.getChildren();
							while(serialRangeIter.hasNext()){
								YFCElement serialRange = (YFCElement)serialRangeIter.next();
								if(!YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")) && !YFCObject.isVoid(serialRange.getAttribute("ToSerialNo"))){
									// Creates SerialList if it is absent, so generated serials can
									// always be appended.
									YFCElement eSerialList = inventoryElem.getChildElement("SerialList",true);							
									YFCElement eInventoryItem = inventoryElem.getChildElement("InventoryItem");
									YFCElement eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(oEnv,inXMLDoc.getDocumentElement(), serialRange,inXMLDoc.getDocumentElement().getAttribute(
											"EnterpriseCode"), eInventoryItem.getAttribute("ItemID"),
											eInventoryItem.getAttribute("UnitOfMeasure"));

									Set SerialList = new HashSet();
									if(eSerialElem.hasChildNodes()){
										Iterator i = eSerialElem.getChildren();
										while(i.hasNext()){
											YFCElement eSerial = (YFCElement)i.next();
											SerialList.add(eSerial.getAttribute("SerialNo"));
											YFCElement eSerialDetail = YFCDocument.createDocument("SerialDetail").
															    getDocumentElement();
											eSerialDetail.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
											eSerialDetail.setAttribute("Quantity", "1");
											eSerialDetail.setAttribute("Action", "CREATE");
											eSerialList.importNode(eSerialDetail);
										}
									}
								}
							}	
							// Generated and passed serial details both end up here. Entries
							// without a SerialNo are dropped first, so they are not counted in the
							// quantity.
							YFCElement eSerialList = inventoryElem.getChildElement("SerialList");
							if(!YFCObject.isVoid(eSerialList)){
								YFCNodeList serialDetailList =  eSerialList.getElementsByTagName("SerialDetail");
								if(!YFCObject.isVoid(serialDetailList)){									
									for(int i=0;i<serialDetailList.getLength();i++){
										YFCElement elemSerialDtl = (YFCElement)serialDetailList.item(i);
										if(YFCObject.isVoid(elemSerialDtl.getAttribute("SerialNo")))
											eSerialList.removeChild(elemSerialDtl);
									}	
								}
								if(!YFCObject.isVoid(eSerialList.getElementsByTagName("SerialDetail"))) {
									// The line quantity becomes the number of serial details. For
									// example, a range that yields three serials sets Quantity to
									// "3". With no details left, the passed Quantity is kept.
									int iQuantity = eSerialList.getElementsByTagName("SerialDetail").getLength();
									if(iQuantity != 0) {
										inventoryElem.setAttribute("Quantity", String.valueOf(iQuantity));			
									}	
								}
							}	
						}
					}
				}
			}
			// The inventory list is detached before the header is read, so the new LPN is created
			// without contents. Each Inventory element is applied afterwards through
			// _oSource.adjust.
			if (eInvList != null)
				lpnElement.removeChild(eInvList);
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);

			YFS_LPN_Hdr oLPN = YFS_LPN_Hdr.newInstance(_oEnv);
			oLPN.readXML(lpnElement);
			_oSource.setLpnHdr(oLPN);
			_oSource.setAuditRefs(getAuditElement().getAttributes());
			_oSource.setCheckForConstraints(getCheckForConstraints());
			_oSource.setHonorDoNotMixPreferenceForZone(shouldDoNotMixPreferenceForZoneBeHonored());
			_oSource.setMassageSerialDetails(massageSerialDetails());
			// In a zone that does not track inventory, the LPN is only audited and never placed.
			// Otherwise the zone must track this LPN type, or WMS00184 is raised.
			if (YFCUtils.equals(_oSource.getZone().getTrack_Inventory(), "N")) {
				WMSInventoryAuditMgr.getInstance().audit((short) 0, oLPN, _oSource, 0.0, _oSource.getAuditRefs());
			} else
			{
				if (!_oSource.getZone().tracksLPN(lpnElement.getAttribute("LPNType")))
				{
					throw new YFCException("WMS00184");
				}
				YFS_LPN_Hdr oParentLPN = cache.getLPN(_oEnv,_oSource.getLpnHdr().getParent_LPN_No(), false);
				_oSource.getLpnHdr().setParentLPN(oParentLPN);
				// The target is the parent LPN at the same node and location as the source, and
				// adding the new LPN into it places it.
				WMSInventoryTarget target = new WMSInventoryTarget(_oEnv, oParentLPN,getLocation(_oEnv,_oSource.getNodeKey(),_oSource.getLocationId()));
				target.setAuditRefs(getAuditElement().getAttributes());
				target.setCheckForConstraints(getCheckForConstraints());
				target.setHonorDoNotMixPreferenceForZone(shouldDoNotMixPreferenceForZoneBeHonored());
				target.adjust((short) 1, _oSource.getLpnHdr());
			}			

			if (eInvList != null) {
				if (oLPN != null) {
					// A passed weight turns off capacity checks and updates for the parent.
					// Location capacity is still checked when the zone tracks inventory.
					if(oLPN.getWeight()>0){
						// if weight is passed, do not check for max weight capacity of the parent LPN
						_oSource.setCapacityCheckRequired(false);
						_oSource.setCapacityUpdateRequired(false);
						if(!YFCObject.equals("N", _oSource.getZone().getTrack_Inventory())){
							_oSource.setCheckLocationCapacityConstraints(true);
						}
					}
				}
				
				YFCNodeList eInvDetail = eInvList.getElementsByTagName("Inventory");
	        	// A reason code is demanded only when at least one Inventory element is given and
	        	// the rule is mandatory.
	        	if (eInvDetail.getLength() > 0 && isReasonCodeMandatory()) {
	        		_oSource.throwIfReasonCodeNotPassed(_inpElement);
	        	}
				for (int i = 0; i < eInvDetail.getLength(); i++) {
					YFCElement eItemInv = (YFCElement) eInvDetail.item(i);
					_oSource.adjust(eItemInv);
				}
			}

			// The success event is raised only after all adjustments have finished without an
			// exception.
			WMSEventBridge.raiseEntityEvent(oEnv, _oSource.getLpnHdr(), "CREATE_LPN", "ON_SUCCESS", getNode());
		} finally {
			cat.debug("Finally : Clearing cache by invoking db updates");
			// Runs even when creation fails, so inventory changes already queued in the
			// transaction cache are still written to the database.
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		}
	}

    /**
    * <pre>
    * This is a method for invoking the beforeCreateLPN UE.
    * </pre>
    *
    * @param oEnv the env
    * @param inXMLDoc the in XML doc
    * @return inXMLDoc output from UE
    */
   private YFCDocument callBeforeCreateLPNUE(YFSContext oEnv, YFCDocument inXMLDoc){
   	WMSBeforeCreateLPNUE ue = null;
   	String eCode="";
   	String rInvOrg ="";
   	YFCElement inputElem = inXMLDoc.getDocumentElement();
   	cat.debug("WMSBeforeCreateLPNUE : Document Element->"+inputElem);
	// The user exit is looked up by the enterprise's inventory organization. This stays empty when
	// no enterprise code is passed or no organization matches.
	if(inputElem.hasAttribute("EnterpriseCode"))
	{
		eCode = inputElem.getAttribute("EnterpriseCode");
		if(!YFSObject.isVoid(eCode))
		{
        	final YFS_Organization iOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,eCode);
	        if(!YFSObject.isVoid(iOrg))
	        {
	        	rInvOrg = iOrg.getInventory_Organization_Code();
	        }
		}
		
	}
	cat.debug("WMSBeforeCreateLPNUE : Enterprise Code->"+eCode);
	cat.debug("WMSBeforeCreateLPNUE : Inventory Organization Code->"+rInvOrg);
   	
       try {
     	   ue = (WMSBeforeCreateLPNUE)YFSUserExitHelper.getUserExit(oEnv, rInvOrg, "wms.ue.beforeCreateLPN.class");
     	   //Check if the UE is localized and call it
     	   if (ue != null) {
     		   WMSUserExitProxy proxy = (WMSUserExitProxy)ue;
     		   proxy.setDefaultErrorCode("WMS00069"); //Default error code
     		   Document ueout =ue.beforeCreateLPN(oEnv, inXMLDoc.getDocument());
     		   inXMLDoc = YFCDocument.getDocumentFor(ueout);
     	   }
        }
        catch (YFSUserExitException e) {
     	   // Wraps the user exit failure and names the exit in the error.
     	   YFCException ex = new YFCException(e, e.getMessage());
     	   ex.setAttribute("UserExit: ", "wms.ue.beforeCreateLPN.class");
     	   throw ex;
        }
       if(bIsDebugEnabled){
    	   cat.debug("CreateLPN input after UE: "+inXMLDoc.getDocumentElement());
       }
       return inXMLDoc;
   }
	
   @Override
   public void deleteLPN(YFSContext oEnv,YFCDocument inXMLDoc) {
	   try{
		   //Call Before Delete LPN UE	
		   inXMLDoc = callBeforeDeleteLPN(oEnv,inXMLDoc);
		   
		   init(oEnv, inXMLDoc);
			validateWhilePhyCount(oEnv, inXMLDoc.getDocumentElement().getAttribute("EnterpriseCode"));
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(_oEnv);
			YFCElement lpnElement = getLPNElement();
			WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, lpnElement, true);
			
			YFS_LPN_Hdr oLPN =null;
			String sLPNNo = lpnElement.getAttribute("LPNNo");
			// Without an LPNNo, the LPN is read by key and cached. It is then fetched again from
			// the cache by its number, so later changes act on the cached instance.
			if(YFCObject.isVoid(sLPNNo)){
				oLPN = YFS_LPN_HdrDBHome.getInstance().selectWithKey(_oEnv, lpnElement);
				if(oLPN != null){
					cache.addLPNToCache(oLPN, false);
				}
			} else{
				oLPN=cache.getLPN(_oEnv, sLPNNo, false);
			} 
			// Reports an unknown LPN as WMS00004, with the table code and the passed LPNNo.
			if (oLPN == null) {
				YFCException e = new YFCException("WMS00004");
				e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
				e.setAttribute("LPNNo", lpnElement.getAttribute("LPNNo"));
				throw e;
			}
			if(YFCObject.isVoid(sLPNNo)){
				oLPN = cache.getLPN(_oEnv, oLPN.getLPN_No(), false);
			}
			
			//If a location id is passed in the input, the LPN must be in that location
			if (!YFCObject.isNull(lpnElement.getChildElement("LPNLocation"))){
				YFCElement lpnLocElement = lpnElement.getChildElement("LPNLocation");
				String oLocationId = lpnLocElement.getAttribute("LocationId");
				if (!YFCObject.isVoid(oLocationId)){
					YFS_Location oLocation = cache.getLocation(oEnv, "" , oLocationId, getNode(), true);
					if(!WMSInventoryTarget.isLPNInLocation(oLPN,oLocation))
					{
						YFCException e = new YFCException("WMS00014");
						e.setAttribute("LocationId", oLocationId);
						e.setAttribute("LPNNo", oLPN.getLPN_No());
						throw e;
					}
				}
			}			
			if (bIsDebugEnabled) {
				cat.debug("The Passed LPN Type is :" + lpnElement.getAttribute("LPNType"));
				cat.debug("The Actual LPN Type is :" + oLPN.getLPN_Type());
			}
			// A type mismatch is reported with the same WMS00004 code as an unknown LPN.
			if (!YFCUtils.equals(oLPN.getLPN_Type(), lpnElement.getAttribute("LPNType"))) {
				throw new YFCException("WMS00004");
			}
			YFS_Location oLoc=cache.getLocation(oEnv, null, oLPN.getLPN_Location().getLocation_Id(), oLPN.getLPN_Location().getNode_Key(),false);
			// Removal is done from the LPN's parent at its current location, without capacity
			// checks.
			_oSource = new WMSInventoryTarget(oEnv, oLPN.getParentLPN(),oLoc);
			_oSource.setCapacityCheckRequired(false);
			_oSource.setAuditRefs(getAuditElement().getAttributes());
			_oSource.setCheckForConstraints(getCheckForConstraints());
			// Hard delete applies when no reason code is associated with the bin.
			if(!_oSource.isReasonCodeAssociatedWithBin()){
				cat.debug("Reason Code is not associated with bin");
				_oSource.setHardDeleteRequired(true);
			}
			if (oLPN.getInventoryList().size() > 0 && isReasonCodeMandatory()) {
				_oSource.throwIfReasonCodeNotPassed(_inpElement);
			}
			// The parent is captured before the LPN is removed from it, so the ancestor chain can
			// still be walked.
			YFS_LPN_Hdr sourceLPN = oLPN.getParentLPN();
			// Open tasks on the LPN are completed or cancelled before its inventory is removed.
			autoCompleteOrCancelLPNTasks(oEnv, oLPN, getNode());
			
			_oSource.adjust((short) -1, oLPN);
			
			if(sourceLPN != null && shouldLPNBeDeleted(oEnv, sourceLPN))
			{
				// consume parent lpns to 0 quantity
				YFS_LPN_Hdr oParentLPN= sourceLPN.getParentLPN();
				// Walks up the chain. Each ancestor that should be deleted is removed from its own
				// parent and its event raised. The walk stops at the first ancestor that should
				// stay.
				do{
					oParentLPN= sourceLPN.getParentLPN();   //Getting the grand parent lpn
					WMSInventoryTarget temp  = new WMSInventoryTarget(oEnv, oParentLPN,getLocation(oEnv,_oSource.getNodeKey(),_oSource.getLocationId()));
					temp.setAuditRefs(_oSource.getAuditRefs());
					temp.setCapacityCheckRequired(false);
					if(!_oSource.isReasonCodeAssociatedWithBin()){
						cat.debug("Reason Code is not associated with bin");
						temp.setHardDeleteRequired(true);
					}
					temp.adjust((short) -1, sourceLPN);
					raiseDeleteLPNOnSuccessEvent(oEnv, sourceLPN, getNode());
					//Continue with the grand parent if it should be deleted as well
					if(shouldLPNBeDeleted(oEnv,oParentLPN)){
						sourceLPN=oParentLPN;
					}else{
						break;
					}
				}while(oParentLPN!=null );	
			}
			// The event for the requested LPN comes last, after any emptied ancestors.
			raiseDeleteLPNOnSuccessEvent(oEnv, oLPN, getNode());
		} finally {
			cat.debug("Finally : Clearing cache by invoking db updates");
			// Persists queued cache updates whether or not deletion succeeded.
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
		}
	}
   
}
