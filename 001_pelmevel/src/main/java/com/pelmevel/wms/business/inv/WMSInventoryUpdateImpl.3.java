package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.japi.ue.WMSBeforeAdjustInventoryUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSUserExitException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Document;

public class WMSInventoryUpdateImpl implements WMSInventoryUpdate, WMSInventoryOperations {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryUpdateImpl.class);
	private static boolean bIsDebugEnabled = false ; 

	//Input xml doc and environment
	private YFSContext _oEnv = null;
	YFCElement _inpElement = null;
	private YFCElement _srcElement = null;
	
	// Source and Target wrappers
	private WMSInventoryTarget _oSource = null;
	private WMSInventoryTarget _oTarget = null;
	
    
	/**
	 * All operations on location inventory should happen through this API
	 */
    @Override
    public void adjustLocationInventory(YFSContext oEnv,
            YFCDocument inXMLDoc) {

        try {
        	// Call before adjust inventory UE, before calling the API
        	inXMLDoc = callBeforeAdjustLocationInventoryUE(oEnv, inXMLDoc);
        	
            boolean bQuantityReduced = false; // Signifies if the required quantity has been adjusted for all the locations
        	TreeMap oAdjLocSeqMap = null;
        	/** Key is the Location Sequence number, which starts from 1. The location with sequence 1, becomes the first choice for adjustment
        	 * for others the stuct is created with the required attributes. Later when iterated, the source map is initialized with this values.
        	 */
        	String sItemKey = null;
        	boolean serialAdjustment = false; // If the adjustment falls in here, then possiblility of split record.
        	boolean bRemovingSerials = false;
        	boolean bLocationAvailable = true; // Signifies that the caller has passed location explicitly
        	
        	Map invattrMap = new HashMap();
        	
        	init(oEnv,inXMLDoc);

            validateWhilePhyCount(oEnv,inXMLDoc.getDocumentElement().getAttribute(
					"EnterpriseCode"));
            
            YFCElement eItemInv = getSourceElement().getChildElement("Inventory");
            if (eItemInv == null) {
				throw new YFCException(
						"WMS00018");
            }
            // Generate serial number on the basis of Resquest message if the range is supplied.   
            YFCElement eSerialList = eItemInv.getChildElement("SerialList");
            YFCElement eSerialRange = null;
            YFCNodeList serialRangeNodeList = eItemInv.getElementsByTagName("SerialRange");
            // Serial numbers are generated only for ranges that carry a FromSerialNo or a
            // ToSerialNo.
            if(!YFCObject.isVoid(serialRangeNodeList) && serialRangeNodeList.getLength() > 0){
            	for(int k = 0; k < serialRangeNodeList.getLength(); k++){
            		eSerialRange = (YFCElement) serialRangeNodeList.item(k);
            	if(!YFCObject.isVoid(eSerialRange) && 
            			(!YFCObject.isVoid(eSerialRange.getAttribute("FromSerialNo")) || !YFCObject.isVoid(eSerialRange.getAttribute("ToSerialNo")))){
            		YFCElement eInventoryItem = eItemInv.getChildElement("InventoryItem");
                    if (!YFCObject.isVoid(eSerialList)) {
                        // Drops a placeholder SerialDetail with no SerialNo so it is not counted
                        // alongside the generated serials.
                        if((eSerialList.hasChildNodes()) && (!YFCObject.isVoid(eSerialList.getChildElement("SerialDetail"))) && (YFCObject.isVoid(eSerialList.getChildElement("SerialDetail").getAttribute("SerialNo")))){
                        	eSerialList.removeChild(eSerialList.getChildElement("SerialDetail"));
                        }
                    }else{
                       eSerialList = eItemInv.createChild("SerialList");
                    }
                    YFCElement eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().
                    generateSerialNumbers(oEnv,inXMLDoc.getDocumentElement(),
                            eSerialRange,inXMLDoc.getDocumentElement().getAttribute("InventoryOrganizationCode"),eInventoryItem.getAttribute("ItemID"),eInventoryItem.getAttribute("UnitOfMeasure"));
                    Set SerialList = new HashSet();
                    if(eSerialElem.hasChildNodes()){
                    	for(Iterator i =  eSerialElem.getChildren(); i.hasNext();){
                            YFCElement eSerial =(YFCElement) i.next();
                            SerialList.add(eSerial.getAttribute("SerialNo"));
                            YFCElement eSerialDetail = YFCDocument.createDocument("SerialDetail").getDocumentElement();
                            eSerialDetail.setAttribute("SerialNo",eSerial.getAttribute("SerialNo"));
                            eSerialDetail.setAttribute("Quantity","1");
                            eSerialDetail.setAttribute("Action","CREATE");
                            eSerialList.importNode(eSerialDetail);

                        }
                    }
               }
            }
            if((!YFCObject.isVoid(eSerialList)) && (!YFCObject.isVoid(eSerialList.getElementsByTagName("SerialDetail")))){
            	         int iQuantity = 0;
                         YFCNodeList serialDetailList = eSerialList.getElementsByTagName("SerialDetail");
                         for(int i = 0; i < serialDetailList.getLength(); i++){
                           YFCNode elemSerialDtl =  serialDetailList.item(i);
             	           Map attrOfOneSeialMap = elemSerialDtl.getAttributes(true);
             	           if(!attrOfOneSeialMap.isEmpty()){
             	                // Only SerialDetail entries with attributes are counted. For
             	                // example, three entries with one empty gives Quantity "2". A
             	                // count of zero leaves Quantity untouched.
             	                iQuantity++;
             	           }else{
             	             eSerialList.removeChild(elemSerialDtl);
             	             // Steps the index back after a removal so the entry that moves into
             	             // position i is not skipped.
             	             i--;
             	           }
                         }   
                         if(iQuantity != 0){
                        	 eItemInv.setAttribute("Quantity",String.valueOf(iQuantity));
                         }
            }
            }
            YFCElement eNewItemInv = null;
            double dAddCount = 0.0;
            double dTotSerials = 0.0;
        	if (eSerialList != null) {
                // Extract the serial nos with qty +1 into the second inventory element
                eItemInv.removeChild(eSerialList);
                YFCDocument docNewItemInv = YFCDocument.createDocument();
                eNewItemInv = docNewItemInv.importNode(eItemInv, true);
                eNewItemInv.removeAttribute("Quantity");
                YFCElement eNewSerialList = eNewItemInv.createChild("SerialList");
                for (Iterator i = (eSerialList.getChildren());i.hasNext();) {
                    YFCElement eSerialNo = (YFCElement)i.next();
                    if(YFCObject.isVoid(eSerialNo.getAttribute("SerialNo"))) {
                    	continue;
                    }
                    boolean bQuantityAtSerialDetailPresent = true;
                    if (massageSerialDetails())
                    	bQuantityAtSerialDetailPresent = massageSerials(eSerialNo, eItemInv);
                    // Only sort the serial by its sign if it carries a quantity or the Inventory element has none
                    if (bQuantityAtSerialDetailPresent || eItemInv.getDoubleAttribute("Quantity", 0.0) == 0.0) {
	                    // Positive serials move to the new element and are counted as additions.
	                    // Any negative serial marks the request as a removal.
	                    if (sign(eSerialNo.getDoubleAttribute("Quantity")) == 1) {
	                        //We remove it out of one record and append it to another
	                        eSerialList.removeChild(eSerialNo);
	                        YFCElement newSerialElement = (YFCElement)eNewSerialList.importNode((eSerialNo));
	                        dAddCount ++;
	                    } else if (sign(eSerialNo.getDoubleAttribute("Quantity")) == -1) {
	                    	bRemovingSerials = true;
	                    }
                    }
                    dTotSerials ++;
                }
                // A negative Inventory quantity also counts as a removal, even when no serial
                // carries a negative sign.
                if (!bRemovingSerials && eItemInv.getDoubleAttribute("Quantity", 0.0) < 0.0)
                	bRemovingSerials = true;

                eItemInv.appendChild(eSerialList);
                serialAdjustment = true;
                
                // Update quantity on Inventory elements appropriately
                if(eItemInv.getDoubleAttribute("Quantity", 0.0) == 0.0 && dTotSerials > 0.0)
                	updateQuantityOnInventoryElement(eItemInv, eNewItemInv, dTotSerials, dAddCount);
                
			}
            // If input xml does not contain the Quantity attributes on Inventory element, then throw exception
			// OR if quantity is 0
            if (eItemInv != null) {
				// A zero quantity is rejected. When serials were split, it is rejected only if
				// both elements are zero.
				if (eNewItemInv == null && eItemInv.getDoubleAttribute("Quantity")==0.0) {
					throw new YFCException ("WMS00021");
				}
				if(eNewItemInv != null && eItemInv.getDoubleAttribute("Quantity") == 0.0 && eNewItemInv.getDoubleAttribute("Quantity") == 0.0 ){
					    throw new YFCException("WMS00021");
				}
			}
			
			// Clean tag element, since Inventory attributes are interpreted using tag
			cleanTagElement(eItemInv);
			
			// derive Inventory Item from ItemID and UOM and tag information
			WMSInventoryBridge.setInventoryItemAndTagInformation(oEnv, eItemInv, getNode());
			if ( bIsDebugEnabled ) cat.debug("After setInventoryItemAndTagInformation eItemInv :" + eItemInv); 
			
			sItemKey = eItemInv.getAttribute("InventoryItemKey");
			if (!isLocationPassed(_srcElement)  && !isLPNPassed(_srcElement)) {
				// Location or LPN is not passed, so need to refer to adjustment sequence, or serial numbers
				bLocationAvailable=false; 
				if ( bIsDebugEnabled ) cat.debug("eSerialList :" + eSerialList);  
				// Without a location or LPN, only reductions are accepted, because the source has
				// to be found from the adjustment sequence or from the serials.
				if (eItemInv.getDoubleAttribute("Quantity") > 0.0) {
					throw new YFCException("WMS00012");
				}
				// Non Serial Adjustment
				if (!serialAdjustment) {
					cat.debug("Adjust not for serial");	
					setFollowAdjustmentSequence(true); 
					oAdjLocSeqMap = getLocationSequenceForAdjustment(oEnv, eItemInv, sItemKey);
				} else {
					cat.debug("Adjust for serial");		
					oAdjLocSeqMap = getLocationFromSerials(oEnv, eSerialList, sItemKey, eItemInv);
				}
				if ( bIsDebugEnabled ) cat.debug("Location not passed Map :" + oAdjLocSeqMap);
			} else {
				// Calling Program has passed location
				bLocationAvailable=true; 
				oAdjLocSeqMap = new TreeMap();
				WMSInventoryStruct oStruct = new WMSInventoryStruct();
				// A single placeholder entry, so the main loop runs once against the location
				// given in the input.
				oAdjLocSeqMap.put(new Long(1L), oStruct);
				if ( bIsDebugEnabled ) cat.debug("Location passed Map :" + oAdjLocSeqMap);
			}

			/* This is the main loop. The loop always starts with the element local source structure,
			 * with attributes, which are currently worked on. In case of following sequence adjustment,
			 * the entries are added to a sequence map, which will accessed through the interation.
			 */
			WMSInventoryStruct tempStruct = null;
        	Iterator oSeqItr = oAdjLocSeqMap.keySet().iterator(); 		
        	// Ends when the requested quantity has been fully reduced or every sequenced location
        	// has been tried.
        	while (oSeqItr.hasNext() && !bQuantityReduced) {
        		// Location passed or Location Sequence has to be adhered
        		// When following the adjustment sequence, a shortage at one location is suppressed
        		// so that the next location can be tried.
        		try {
	        		Long oSeq = (Long)oSeqItr.next();
					if (!bLocationAvailable)  {  
	        			
						// Location is not passed
						tempStruct = (WMSInventoryStruct)oAdjLocSeqMap.get(oSeq);
						// Set these values to the local structure
						setAttributesIfLocationNotPassed(tempStruct, serialAdjustment, false);
						if (serialAdjustment) {
							// A fresh map for each location, so derived entries from the previous
							// location are not adjusted again.
							invattrMap = new HashMap();
						}
					}
					
					
					createIfLPNNotInNode(getSourceElement());
				
					// A new source is built on every pass because the location attributes for this
					// sequence entry were just set on the source element.
					_oSource = new WMSInventoryTarget(_oEnv, getSourceElement());
					
					// If location is not passed, set the follow sequnce to the source
					if (!bLocationAvailable) {
						if (!serialAdjustment) { // This is because if this was serial adjustment, then location is available and does not matter
							if (YFCObject.equals(_oSource.getLocationType(),"VIRTUAL")) {
								// Virtual locations keep the sign of the adjustment instead of
								// being allowed to flip it.
								_oSource.setRetainSignChangePermission(false);	// Do not change sign in case of positive example
							}
							_oSource.setFollowAdjustmentSequence(shouldFollowAdjustmentSequence());
						}
					}
					
					YFS_LPN_Hdr sourceLPN = _oSource.getLpnHdr();
					// Capacity is not checked on the source for any adjustment made through this
					// method.
					_oSource.setCapacityCheckRequired(false);
					_oSource.setAuditRefs(getAuditElement().getAttributes());
					//Sets whether constraints must be checked for locations in the cascading (follows adjustment sequence) mode
					_oSource.setCheckForConstraints(getCheckForConstraints());
					_oSource.setWeightUpdateRequired(isWeightUpdateRequired());
					_oSource.setHonorDoNotMixPreferenceForZone(shouldDoNotMixPreferenceForZoneBeHonored());
					
					_oSource.setMassageSerialDetails(massageSerialDetails());

					// Derive Inventory related attributes
					if(isItemSerialTrackedOrSerialized(oEnv, eItemInv)) {
						// Removals derive attributes from the original element. Additions derive
						// them from the split-off element holding the positive serials.
						if (bRemovingSerials) {
							deriveInventoryAttributesForSerialTrackedItems(oEnv, eItemInv, false, invattrMap);
						} else {
							if (eNewItemInv != null) {
								deriveTagInformation(eNewItemInv,sourceLPN!=null);
								deriveInventoryAttributesForSerialTrackedItems(oEnv, eNewItemInv, true, invattrMap);
							}
						}
					} else {
						deriveTagInformation(eItemInv,sourceLPN!=null);
					}
					
					if ( invattrMap.isEmpty() ) {
						cat.debug("Not Removing Serials"); 
						// With nothing derived, the Inventory element itself is adjusted under a
						// placeholder key so the loop below still runs once.
						invattrMap.put("DummyKey", eItemInv);
					}
					
					if ( !invattrMap.isEmpty() ) {
						Iterator itr  = invattrMap.keySet().iterator();
						while ( itr.hasNext() ) {
							String sMapKey = (String) itr.next();
							YFCElement inventoryElem = (YFCElement) invattrMap.get(sMapKey);
							cat.debug("Inventory Element in Map:" + inventoryElem);
							// Takes this branch when the quantity is nonzero and the serials are
							// not all additions. Only this branch can follow the location sequence
							// and update the remaining quantity.
							if ((eItemInv != null && inventoryElem.getDoubleAttribute("Quantity") != 0.0) && ((dTotSerials == 0.0) || (dTotSerials != dAddCount))) {
								cat.debug("Adjusting 1 :" + inventoryElem);
								if (isReasonCodeMandatory()) {
				                    _oSource.throwIfReasonCodeNotPassed(_inpElement);
				                }
								if (shouldFollowAdjustmentSequence() && YFCObject.isVoid(inventoryElem.getAttribute("InventoryStatus"))) {
									cat.debug("Adjusting shouldFollowAdjustmentSequence ");
									adjustWithSequenceWithoutInvStatus(oEnv, inventoryElem, false);
								} else {
									cat.debug("Adjusting in else ");
									// Adjust now
									_oSource.adjust(inventoryElem);
								}
				
								if (shouldFollowAdjustmentSequence()) {
									if (_oSource.getQuantityToReduce() > 0.0) {
										// Writes the remaining shortfall back as a negative
										// quantity for the next location. For example, if -10 is
										// requested and 4 is taken here, getQuantityToReduce()
										// returns 6 and Quantity becomes -6.
										eItemInv.setAttribute("Quantity", -1.0 * _oSource.getQuantityToReduce());
										cat.debug("Reducing Qty");
									} else {
										bQuantityReduced = true;
										// Leaves the inner loop. bQuantityReduced then stops the
										// outer location loop.
										break;
									}
								}
									
				
							} else {
								cat.debug("Adjusting 2 :" + inventoryElem);
								if (inventoryElem != null && inventoryElem.getDoubleAttribute("Quantity") != 0.0) {
									if (isReasonCodeMandatory()) {
					                    _oSource.throwIfReasonCodeNotPassed(_inpElement);
					                }
									cat.debug("Adjusting 2 :" + inventoryElem);
									_oSource.adjust(inventoryElem);
								}
							}
						}
					}
					if (sourceLPN != null) {
						if (shouldLPNBeDeleted(oEnv, sourceLPN)) {
							YFS_LPN_Hdr oParentLPN = sourceLPN.getParentLPN();
							// Delete LPN and it's child LPNs
							do {
								// delete recursively - consider parent, grandparent LPNs as well
								oParentLPN = sourceLPN.getParentLPN();
								// Removes this LPN from its parent at the source location with a
								// hard delete. The loop keeps climbing while the parent also
								// qualifies for deletion.
								WMSInventoryTarget temp = new WMSInventoryTarget(oEnv, oParentLPN, getLocation(oEnv, getNode(), _oSource.getLocationId()));
								temp.setAuditRefs(_oSource.getAuditRefs());
								temp.setCapacityCheckRequired(false);
								temp.setHardDeleteRequired(true);
								temp.adjust((short) -1, sourceLPN, null);
								raiseDeleteLPNOnSuccessEvent(oEnv, sourceLPN, getNode());
								if (!shouldLPNBeDeleted(oEnv, oParentLPN))
									break;
								else
									sourceLPN = oParentLPN;
							} while(oParentLPN != null);
						}
					}
        		} catch (YFCException e) {
        			// Outside of the adjustment sequence every error is propagated; within it,
        			// only a shortage at the current location is suppressed.
        			if (!shouldFollowAdjustmentSequence()) {
        				throw e;
        			} else {
        				// While following the adjustment sequence, only the shortage error
        				// WMS00227 is swallowed so the loop can try the next location. Any other
        				// error still propagates.
        				if (shouldFollowAdjustmentSequence() && !YFCObject.equals(e.getLastErrorCode(), "WMS00227")) {
        					throw e;
        				}
        			}
        		}
        	}
        	// If the sequence runs out with quantity still unreduced, the shortage is raised here
        	// with the table code and the Inventory attributes. Shortages at individual locations
        	// inside the loop are not reported on their own.
        	if (shouldFollowAdjustmentSequence() && _oSource.getQuantityToReduce() > 0.0) {
				YFCException e = new YFCException("WMS00227");
				e.setAttribute("Table",YFS_Location_Inventory.getTableCode());
				e.setAttributes(eItemInv.getAttributes());
				throw e;
			}
        } finally {
        	cat.debug("Finally : Clearing cache by invoking db updates");
        	// Runs on every exit, including when an exception propagates, so inventory changes
        	// already queued in the cache are written to the database even after a failed
        	// adjustment.
        	WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(oEnv);
        } 
    }
 	
	private void adjustWithSequenceWithoutInvStatus(YFSContext oEnv, YFCElement eItemInv, boolean isMove) {
        // Location Element is not passed in the inventory element. So we will use the location sequence to take from
        // the first available location.
        // The Inventory Status is also not passed. So we will take from the first inventory status.
        if (YFCObject.isVoid(getNode())) {
            // A node is required because inventory statuses are listed per node.
            throw new YFCException ("WMS00054");
        }

        // Get all possible status for that node and adjust each of them.
        PLTQueryBuilder builder = getPLTQBForInvStatusList();
        // Integer.MAX_VALUE means no row limit, so every status at the node is tried in
        // INVENTORY_STATUS order.
        List oInvStatusList = (YFS_Inventory_StatusDBHome.getInstance()).listWithWhere(oEnv, builder, Integer.MAX_VALUE);

        Iterator oIter = oInvStatusList.iterator();

        while (oIter.hasNext()) {
            YFS_Inventory_Status oInvStatus = (YFS_Inventory_Status)oIter.next();
            eItemInv.setAttribute("InventoryStatus",oInvStatus.getInventory_Status());
			if ( bIsDebugEnabled ) {
            	cat.debug("Inventory Status Not Passed. Adjusting Inventory For Location :" + eItemInv.getAttribute("LocationId"));
        		cat.debug("Quantity to Reduce :" + _oSource.getQuantityToReduce());
            	cat.debug("Inventory Status Determined :" + oInvStatus.getInventory_Status());			
			}
            try {
	            if (isMove)
                    _oSource.adjust(eItemInv, _oTarget);
	            else 
	            	_oSource.adjust(eItemInv);
            } catch (YFCException ex) {
            	// A shortage in one status is ignored so the remainder can be taken from the next
            	// status. Every other error propagates.
            	if (!YFCObject.equals(ex.getLastErrorCode(), "WMS00227"))
            		throw ex;
            }

            if (_oSource.getQuantityToReduce() > 0.0) {
            	// Clears the status after a partial take. The next location's pass then sees a
            	// void InventoryStatus and comes back through this status-by-status path instead
            	// of a single adjust.
            	eItemInv.setAttribute("InventoryStatus", "");
            	eItemInv.setAttribute("Quantity", -1.0 * _oSource.getQuantityToReduce());
            } else
                break;
         }
    }	
	
	PLTQueryBuilder getPLTQBForInvStatusList() {
		PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY","=",getNode());
        // Sort the result set by inventory status
        builder.appendOrderBy ("INVENTORY_STATUS");
        return builder;
	}
	
	/*
	 * Sets the quantity to the appropriate Inventory element
	 */
	private void updateQuantityOnInventoryElement(YFCElement eItemInv, YFCElement eNewItemInv, double dTotalSerials, double dAddedSerials) {
		
		// Splits quantity between the removal and addition elements. With 5 serials, 5 added gives
		// +5 on both elements; 0 added gives eNew 0 and eItemInv -5; 2 added gives eNew 2 and no
		// Quantity on eItemInv.
		eNewItemInv.setAttribute("Quantity", dAddedSerials);
    	if (dTotalSerials == dAddedSerials) {
    		eItemInv.setAttribute("Quantity", dTotalSerials);
    	} else if (dTotalSerials > 0.0 && dAddedSerials == 0.0) {
    		eItemInv.setAttribute("Quantity", -dTotalSerials);
    	} else {
    		eItemInv.removeAttribute("Quantity");
    	}
	}
	
	/*
	 * Invokes Before Adjust Inventory User Exit and modifies the input inventory document on output.
	 */
	private YFCDocument callBeforeAdjustLocationInventoryUE(YFSContext oEnv, YFCDocument inXMLDoc) {
		WMSBeforeAdjustInventoryUE ue = null;
		String eCode = "";
		String rInvOrg = "";
		YFCElement inputElem = inXMLDoc.getDocumentElement();
		cat.debug("WMSBeforeAdjustInventoryUE : Document Element->" + inputElem);
		if (inputElem.hasAttribute("EnterpriseCode")) {
			eCode = inputElem.getAttribute("EnterpriseCode");
			// The inventory organization stays empty when EnterpriseCode is absent or void, or
			// when no organization record is found. The user exit is then looked up with an empty
			// organization.
			if (!YFSObject.isVoid(eCode)) {
				YFS_Organization iOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, eCode);
				if (!YFSObject.isVoid(iOrg))
					rInvOrg = iOrg.getInventory_Organization_Code();
			}
		}
		cat.debug("WMSBeforeAdjustInventoryUE : Enterprise Code->" + eCode);
		cat.debug("WMSBeforeAdjustInventoryUE : Inventory Organization Code->" + rInvOrg);
		try {
			ue = (WMSBeforeAdjustInventoryUE) YFSUserExitHelper.getUserExit(
					oEnv, rInvOrg, "wms.ue.beforeAdjustInventory.class");
			if (ue != null) {
				if ( bIsDebugEnabled ) cat.debug("Calling Before Adjust Inventory UE " + inXMLDoc.getDocumentElement());		
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				
				// The user exit's output replaces the input only when it is non-null. Otherwise
				// the original document is used.
				Document ueout = ue.beforeAdjustInventory(oEnv,inXMLDoc.getDocument());
				if (ueout != null)
					inXMLDoc = YFCDocument.getDocumentFor(ueout);
			}

		} catch (YFSUserExitException e) {
			// Wraps the user exit failure and tags it with the user exit property name before
			// rethrowing.
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit: ","wms.ue.beforeAdjustInventory.class");
			throw ex;

		}
		if ( bIsDebugEnabled ) cat.debug("Adjust Location Inventory input after UE: " + inXMLDoc.getDocumentElement());		
		return inXMLDoc;
	}

}
