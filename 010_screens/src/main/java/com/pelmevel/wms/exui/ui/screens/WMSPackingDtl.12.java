package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Packing detail panel. It keeps per-screen scan state (the pack context, the place-holder cache,
 * captured tag values and the last serial list) that the matching and container-selection methods
 * below read and change.
 */
@SuppressWarnings("unchecked")
public class WMSPackingDtl extends YFCXUIPanel {

	/**
	 * Cache of inventory place holders, keyed "YantraKey" + ItemID + "YantraKey" + ProductClass +
	 * "YantraKey" + UnitOfMeasure. For example, A1, GOOD and EACH give
	 * "YantraKeyA1YantraKeyGOODYantraKeyEACH".
	 */
	private Map _mInvContainerMap = new HashMap();
	
	//Initialize the context
	WMSPackContext ctx = new WMSPackContext();
	/**
	 * Must be built in the same format as the keys of _mInvContainerMap, or every lookup misses.
	 */
	StringBuffer                            sKeyForPlaceHolder          = new StringBuffer();
	private YFCDocument                     oProcessScanDoc;
	/**
	 * Captured tag attribute values. When this map is empty, checkForRequestedTagMatch accepts any
	 * line.
	 */
	HashMap tagAttributesMap = new HashMap();
	private boolean hasChildLPN = false;
	/**
	 * Used by checkForRequestedSerialMatch when the model has no SerialList.
	 */
	private YFCNode lastScannedSerialList = null;
	private static final Dimension SIZE_350X350 = new Dimension(350, 350);
	private static final Dimension SIZE_550X350 = new Dimension(550, 350);
	private boolean bAutoDetectInventoryAttributes = true;

	YFCElement elemTagInfoFromBarcode = null;
	public JComboBox cmbInventoryStatus;
	public JTextField txtContainerScm;
	public JTextField txtSKU;
	public JTextField txtShipmentNo;

	private YFCElement getTagInfo(YFCElement oItemDetailsElement, String sItemID, String sUOM, 
				String sEnterpriseKey) {
		YFCElement oContainerDetailElement =
			findItemLineInModel(sItemID, sUOM);
		
		// Because && binds tighter than ||, the last test means TagCapturedInShipping is neither
		// "Y" nor "S". Items that capture no tag, or that have no matching container detail line,
		// get no tag info.
		if(YFCObject.isVoid(oContainerDetailElement)
				|| YFCObject.isVoid(oItemDetailsElement)
				|| !YFCCommon.equals(oItemDetailsElement.getAttribute("TagCapturedInShipping"), "Y") && !YFCCommon.equals(oItemDetailsElement.getAttribute("TagCapturedInShipping"), "S")){
			return null;
		}
		
		double dQuantity = getTagQuantityAlreadyScanned(sItemID, sUOM, sEnterpriseKey, getUniqueTagAttribute(oItemDetailsElement));
		YFCElement elemTagInfoFromBarcode = getTagInfoFromBarcode();
		debug("elemTagInfoFromBarcode  :" +elemTagInfoFromBarcode);
		// Tag values can come from the barcode. Without them, a scan of an LPN gets no prompt; any
		// other scan opens the tag entry form.
		if (YFCObject.isVoid(elemTagInfoFromBarcode) || elemTagInfoFromBarcode.getAttributes().size() <= 0){
			if(ctx.IsScannedDataLPN()) {
				return null;
			}
			debug("already scanned qty: "+ dQuantity);
			debug("oContainerDetailElement qty: "+ oContainerDetailElement.getDoubleAttribute("Quantity"));
			YFCXUIPanel pnlTagEntry = getForm("YWME200EX02");
			oItemDetailsElement.setAttribute("ItemID", sItemID);
			oItemDetailsElement.setAttribute("UnitOfMeasure", sUOM);
			oItemDetailsElement.setAttribute("CallingOrganizationCode", ctx.getEnterpriseCode());
			oItemDetailsElement.setAttribute("ShipmentNo", txtShipmentNo.getText());
			oItemDetailsElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
			oItemDetailsElement.setAttribute("Node", getShipNode());
			oItemDetailsElement.setAttribute("LocationId", getPackStationLocation());
			oItemDetailsElement.setAttribute("StationId", getPackStation());
			oItemDetailsElement.setAttribute("ContainerType", ctx.getContainerType());
			oItemDetailsElement.setAttribute("ContainerScm", txtContainerScm.getText());
			// "Y" makes the tag mandatory on the form. "S" opens the same form with the tag
			// optional.
			if(YFCCommon.equals(oItemDetailsElement.getAttribute("TagCapturedInShipping"), "Y")){
				oItemDetailsElement.setAttribute("IsTagAttrMandatory", "Y");
			}else{
				oItemDetailsElement.setAttribute("IsTagAttrMandatory", "N");
			}
			oItemDetailsElement.setAttribute("FromPack", "Y");
			pnlTagEntry.init(oItemDetailsElement);
			showDialog(pnlTagEntry, SIZE_350X350.width, SIZE_350X350.height, 300, 300);
			// A cancelled form gives no output, so the method falls through to return null.
			if(pnlTagEntry.getFormOutput() != null ){
				YFCElement oTagOutElem = (YFCElement) pnlTagEntry.getFormOutput();
				debug("Tag details->>" + oTagOutElem);
			return oTagOutElem;
		}
	}else{
			// The old tag child is dropped first, so the item never carries two InventoryTagValues
			// elements.
			if(!YFCObject.isVoid(oItemDetailsElement) && !YFCObject.isVoid(oItemDetailsElement.getChildElement("InventoryTagValues"))){
				oItemDetailsElement.removeChild(oItemDetailsElement.getChildElement("InventoryTagValues"));
			}
			if(!YFCObject.isVoid(oItemDetailsElement)){
				YFCElement elemInventoryTag = oItemDetailsElement.createChild("InventoryTagValues");
				elemInventoryTag.setAttributes(elemTagInfoFromBarcode.getAttributes());
				
				YFCElement tagExtnElem = elemTagInfoFromBarcode.getChildElement("Extn");
				if(tagExtnElem != null){
					elemInventoryTag.createChild("Extn").setAttributes(tagExtnElem.getAttributes());
				}
				return oItemDetailsElement;
			}
		}
		
		return null;
	}
	
	private String getUniqueTagAttribute(YFCElement oItemDetailsElement) {
		return null;
	}

	/**
	 * Every requested attribute, from ShipmentLineInvAttRequest and its Extn, must appear in
	 * tagAttributesMap with an equal value. A requested name that was not captured fails the
	 * match. Nothing captured, or nothing requested, passes.
	 */
	private boolean checkForRequestedTagMatch(YFCElement oContainerDetailElement) {
		YFCElement reqTagElem=null;
		YFCElement shipLine = oContainerDetailElement.getChildElement("ShipmentLine");
		if(!YFCObject.isVoid(shipLine)){			
			reqTagElem = shipLine.getChildElement("ShipmentLineInvAttRequest");
		}
		if(!YFCObject.isVoid(tagAttributesMap) && tagAttributesMap.size()>0) {
			debug("reqTagElem:" + reqTagElem);
			debug("tagAttributesMap:"+tagAttributesMap.values().toString());
			if(!YFCObject.isVoid(reqTagElem)){
				boolean bRetVal = true;
				Map tempMap = new HashMap();
				tempMap.putAll(reqTagElem.getAttributes(true));
				if(!YFCObject.isVoid(reqTagElem.getChildElement("Extn"))){
					// The Extn values go into the same map, so an Extn attribute replaces a
					// top-level one with the same name.
					tempMap.putAll(reqTagElem.getChildElement("Extn").getAttributes(true));
				}
				Iterator iter = tempMap.keySet().iterator();
				while(iter.hasNext()){
					String sName = (String) iter.next();
					String sValue = (String) tempMap.get(sName);
					if(bRetVal && tagAttributesMap.containsKey(sName)){
						bRetVal = YFCObject.equals(sValue, (String) tagAttributesMap.get(sName));
					}else{
						bRetVal = false;
					}
					if(!bRetVal){
						break;
					}
				}
				return bRetVal;
			}else {
				return true;
			}
		}else {
			return true;
		}


	}

	/**
	 * Only the first SerialDetail is compared. A line with no ShipmentLine, or a scan with no
	 * serials, always passes.
	 */
	private boolean checkForRequestedSerialMatch(YFCElement oContainerDetailElement) {
		YFCElement oSerialList = (YFCElement)getModel().getChildElement("SerialList");
		
		
		if(YFCObject.isVoid(oSerialList) && !YFCObject.isVoid(lastScannedSerialList)){
			oSerialList = (YFCElement)lastScannedSerialList;
		}
		
		
		
		// When the scanned serial equals the requested one, it is copied onto the SerialDetail as
		// RequestedSerialNo. This changes the model, and the comparison below then passes. A line
		// with no requested serial still passes if the detail has no RequestedSerialNo either.
		if(oSerialList!=null && oSerialList.hasChildNodes() && !YFCObject.isVoid(oSerialList.getChildElement("SerialDetail")) && oContainerDetailElement.getChildElement("ShipmentLine")!=null){
			if(!YFCObject.isVoid(oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo")) && YFCCommon.equals(oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo"), oSerialList.getChildElement("SerialDetail").getAttribute("SerialNo")
							)){
				oSerialList.getChildElement("SerialDetail").setAttribute("RequestedSerialNo", oSerialList.getChildElement("SerialDetail").getAttribute("SerialNo"));
			}
			debug("SerialList is -->" + oSerialList.toString());
			debug(("Comparing-->" + oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo")+" with "+oSerialList.getChildElement("SerialDetail").getAttribute("RequestedSerialNo")));
		if(!YFCCommon.equals(oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo"), oSerialList.getChildElement("SerialDetail").getAttribute("RequestedSerialNo"))){
			return false;
		}
	}
		return true;
	}

	private boolean isItemInThisContainerDetail(YFCElement oContainerDetailElement) {
		debug("The txtSKU is -->" + txtSKU.getText()+" and the Item ID is --> "+ ctx.getItemScanned());
		if (YFCObject.equals(oContainerDetailElement.getAttribute("ItemID"), ctx.getItemScanned()) &&
			YFCObject.equals(oContainerDetailElement.getAttribute("UnitOfMeasure"), ctx.getUOM())){
			// The serial check runs first because it may stamp RequestedSerialNo on the model.
			if(checkForRequestedSerialMatch(oContainerDetailElement) && checkForRequestedTagMatch(oContainerDetailElement))
				return true;
			else
				return false;
		}
		
		return false;
	}

	private double getTagQuantityAlreadyScanned(String sItemID, String sUOM, String sEnterpriseKey, String sUniqueTagAttribute) {
		//Go through Shipment Tag Serials and sum the tag quantity already scanned
		int iTotalQuantity = 0;
		if(YFCObject.isVoid(getModel().getChildElement("ContainerDetails"))) {
			return 0;
		}
		Iterator oIter1 = getModel().getChildElement("ContainerDetails").getChildren();
		while(oIter1.hasNext()){
			YFCElement oContainerDetailsElement = (YFCElement)oIter1.next();
			if(YFCObject.equals(oContainerDetailsElement.getAttribute("ItemID"), sItemID) 
					&& YFCObject.equals(oContainerDetailsElement.getAttribute("UnitOfMeasure"), sUOM)
					&& YFCObject.equals(oContainerDetailsElement.getAttribute("EnterpriseCode"), sEnterpriseKey)){
				
				// Only the first container detail that matches item, UOM and enterprise is summed.
				// It stops the search even when it has no ShipmentTagSerials.
				if(YFCObject.isVoid(oContainerDetailsElement.getChildElement("ShipmentTagSerials"))) {
					break;
				}
				Iterator oIter2 = oContainerDetailsElement.getChildElement("ShipmentTagSerials").getChildren();
				while(oIter2.hasNext()){
					YFCElement oShipmentTagSerialElement = (YFCElement)oIter2.next();
					if(!YFCObject.isVoid(oShipmentTagSerialElement.getAttribute(sUniqueTagAttribute))){
						iTotalQuantity += oShipmentTagSerialElement.getDoubleAttribute("Quantity");
					}
				}
				break;
			}
		}
		
		return iTotalQuantity;
	}
	
	private YFCDocument getUomList(String sColName, String sColValue){
		YFCDocument oUOMListDoc = YFCDocument.createDocument("UomList");
		YFCElement oUOMListElement = oUOMListDoc.getDocumentElement();
		oUOMListElement.setAttribute(sColName, sColValue);		
		return getAPIOutput("getUomList", oUOMListDoc);
	}
	
	private void populateInventoryStatusForNonStdItem(YFCElement oBarCode) {
		// For a non-standard item, the raw barcode data is used as the item ID.
		oBarCode.setAttribute("ItemID", oBarCode.getAttribute("BarCodeData"));
		populateInventoryStatus(oBarCode);
	}
	
	private void populateInventoryStatusForStdItem(YFCDocument oProcessDoc, YFCElement oItemContextualInfo, String _sEnterpriseCode) {
		populateInventoryStatus(oItemContextualInfo);
	}
	/**
	 * The combo entries are taken to be in the same order as InventoryStatusList. A matching
	 * status selects its zero-based position. With no current status, the second entry (index 1)
	 * is selected once the list has two or more entries. An unmatched status leaves the selection
	 * unchanged.
	 */
	private void inventoryStatusDropDownBinding(){
		if(getModel().getChildElement("InventoryStatusList") != null){
			int iIndex = 0;
			String sInvStatus = getInventoryStatus();
			Iterator oIter = getModel().getChildElement("InventoryStatusList").getChildren();
			while(oIter.hasNext()){
				YFCElement oInventoryStatusElem = (YFCElement)oIter.next();
				iIndex++;
				if(!isVoid(sInvStatus)) {
					if(YFCObject.equals(oInventoryStatusElem.getAttribute("InventoryStatus"), sInvStatus)){
						cmbInventoryStatus.setSelectedIndex(iIndex-1);
						return;
					}
				}else if(iIndex>1){
					cmbInventoryStatus.setSelectedIndex(1);
					return;
				}
			}
		}
	}
	
	/**
	 * Fetches the inventory place holders and caches each entry in the
	 * container map, keyed by item ID, product class and unit of measure.
	 */
	private void processForPickInvContainer() {
			
		YFCElement oPlaceHolderElement =
			(YFCElement)getAPIOutputFromRepos(oProcessScanDoc,"getInventoryPlaceHolder","InventoryPlaceHolderList");
		debug("<--------------oPlaceHolderElement------------>" + oPlaceHolderElement);
		
		if (oPlaceHolderElement != null){
			Iterator oIter1 = oPlaceHolderElement.getChildren();
			while (oIter1.hasNext()) {
				
				YFCElement oInventoryList  = (YFCElement)oIter1.next();
				debug("YantraKey" +oInventoryList.getAttribute("ItemID") + "YantraKey" +
						oInventoryList.getAttribute("ProductClass") + "YantraKey" +
						oInventoryList.getAttribute("UnitOfMeasure"));

				// Entries with the same item, class and UOM overwrite earlier ones.
				_mInvContainerMap.put("YantraKey" +oInventoryList.getAttribute("ItemID") + "YantraKey" 
						+ oInventoryList.getAttribute("ProductClass") + "YantraKey"
						+ oInventoryList.getAttribute("UnitOfMeasure"),(YFCElement)oInventoryList);
			}
		}
	}
	
	/**
	 * This method checks if the input information is in the map and 
	 * also looks to see if any duplicate entries are present, if there
	 * are dups present then a selection of element is returned.
	 * @return
	 */
	private YFCElement checkForPickInventoryContainer() {
		// Runs only when the context has no case or pallet yet. Otherwise it returns null.
		debug("checkForPickInventoryContainer");
		YFCElement selectedElem = null;
		boolean bLooseInventoryPresent = false;
		//only when the context does not contain a case or pallet
		if(YFCObject.isVoid(ctx.getInventoryCase()) &&
				YFCObject.isVoid(ctx.getInventoryPallet())){	
			
			debug(sKeyForPlaceHolder.toString());
			YFCElement oSelectionElementOrig =
				(YFCElement)_mInvContainerMap.get(sKeyForPlaceHolder.toString());
			YFCElement oSelectionElement = null;
			if(!YFCObject.isVoid(oSelectionElementOrig)){
				 // The pruning and merging below work on a clone, so the cached entry keeps every
				 // child until a selection is consumed from it further down.
				 oSelectionElement = (YFCElement)oSelectionElementOrig.cloneNode(true);
			}			
			debug("<------------getInventoryCase DUDE------------->" + oSelectionElement);
			//if entries found in map
			if(oSelectionElement!=null){
				debug("oSelectionElement is ---->" + oSelectionElement);
				if(!YFCObject.isVoid(oSelectionElement.getFirstChildElement())){
					//remove all duplicates available in Xml
					HashSet oInventorySet = new HashSet();
					Iterator oIter1 = oSelectionElement.getChildren();
					while (oIter1.hasNext()) {
						YFCElement eChild  = (YFCElement) oIter1.next();
						eChild.getAttribute("Value"); 
						// When both the pack station location and the child's LocationId are known
						// and differ, the child is dropped.
						if(!isVoid(getPackStationLocation())
								&& !isVoid(eChild.getAttribute("LocationId"))
								&& !YFCObject.equals(eChild.getAttribute("LocationId"), getPackStationLocation())){
							oSelectionElement.removeChild(eChild);
						}else{
							String sLPNNo = eChild.getAttribute("Value");
							// An entry with an empty Value is loose inventory. It is dropped from
							// the choice list, but its presence blocks auto-selection.
							if(isVoid(sLPNNo)){
								bLooseInventoryPresent = true;
								oSelectionElement.removeChild(eChild);
								continue;
							}
							// Duplicate LPN values are folded into the earlier child. For example,
							// LPN1 with quantity 3 and LPN1 with quantity 2 leave one LPN1 with 5.
							// Attributes the two do not share are removed.
							boolean bDuplicateEntry = !(oInventorySet.add(eChild.getAttribute("Value")));
							if	(bDuplicateEntry){
								double iQuantity = eChild.getDoubleAttribute("Quantity");
								oSelectionElement.removeChild(eChild);	
								Iterator i = oSelectionElement.getChildren();			
								while(i.hasNext()) {
									
	                                YFCElement eChildElem = (YFCElement) i.next();
	                                if(sLPNNo.equals(eChildElem.getAttribute("Value"))) {
	                                	double iOldQuantity = eChildElem.getDoubleAttribute("Quantity");
	                                	eChildElem.setDoubleAttribute("Quantity", iOldQuantity+iQuantity); //update Quantity
	                                	mergeAttributes(eChildElem, eChild);
	                                }
	                            }								
							}
						}
					}
					selectedElem =null;
					//if there is only one entry in one place then do not display the popup
					if(oInventorySet.size()==1  &&  !bLooseInventoryPresent && bAutoDetectInventoryAttributes){
						//if there is only one unique container
							selectedElem = oSelectionElement.getChildElement("Inventory");
							updateContainerDetailsForUniqueRecord(selectedElem, oSelectionElement);
					}
					//if there is more than one entry then display the popup to select the right option
					else if (oInventorySet.size() > 0 ){
						//Clear the quantity from the Inventory Place screen
						resetQuantityInModel();
						YFCXUIPanel pnlInvetoryPlaceSelection =
	                        getForm("YWME200EX05");
						
						boolean bInventoryContainerFound = false;
						String sCaseId = "";
						String sPalletId = "";
						if(!YFCObject.isVoid(ctx.getItemContextualInfo())) {
								sCaseId = ctx.getItemContextualInfo().getAttribute("CaseId");
								sPalletId = ctx.getItemContextualInfo().getAttribute("PalletId");
						}
						// Without child LPNs, a CaseId or PalletId in the item contextual info is
						// used in place of the popup, with CaseId taken first.
						if(!hasChildLPN){
							if(!YFCObject.isVoid(sCaseId)) {
								ctx.setInventoryCase(sCaseId);
								ctx.setManuallyEnteredInventoryCase(true);
								bInventoryContainerFound = true;
							} else if(!YFCObject.isVoid(sPalletId)) {
								ctx.setInventoryPallet(sPalletId);
								ctx.setManuallyEnteredInventoryPallet(true);
								bInventoryContainerFound = true;
							}else{
								pnlInvetoryPlaceSelection.init(oSelectionElement);
								showDialog(pnlInvetoryPlaceSelection, SIZE_550X350.width,
										SIZE_550X350.height, 300, 200);
							}
						}else{
							pnlInvetoryPlaceSelection.init(oSelectionElement);
							showDialog(pnlInvetoryPlaceSelection, SIZE_550X350.width,
										SIZE_550X350.height, 300, 200);
						}
						
						if (pnlInvetoryPlaceSelection.getFormOutput() != null 
							|| bInventoryContainerFound){
							selectedElem =
								(YFCElement)pnlInvetoryPlaceSelection.getFormOutput();
							debug("The selected scanned are-->" + selectedElem);
						}	
						
					}
					
					if(selectedElem != null){
						boolean bIsCaseOrPallet = false;
						if (YFCCommon.equals(selectedElem.getAttribute("Name"), "PalletId")){
							ctx.setInventoryPallet(selectedElem.getAttribute("Value"));
							ctx.setManuallyEnteredInventoryPallet(true);
							bIsCaseOrPallet = true;
						}
						else if(YFCCommon.equals(selectedElem.getAttribute("Name"), "CaseId")){
							ctx.setInventoryCase(selectedElem.getAttribute("Value"));
							ctx.setManuallyEnteredInventoryCase(true);
							bIsCaseOrPallet = true;
						}
						
						
						YFCElement itemInventoryDetailElem = (YFCElement)
							selectedElem.getChildElement("ItemInventoryDetail");
						
						if(!YFCObject.isVoid(itemInventoryDetailElem)){
							// Ship-by date and barcode tag info are filled from the selection only
							// when they are not already set.
							if(YFCObject.isVoid(getShipByDate())
				        				&& !YFCObject.isVoid(itemInventoryDetailElem.getAttribute("ShipByDate"))){
					        	setShipByDate(itemInventoryDetailElem.getDateAttribute("ShipByDate"));
					        }
							
							if(YFCObject.isVoid(getTagInfoFromBarcode())
					        		&& !YFCObject.isVoid(itemInventoryDetailElem.getChildElement("TagDetail"))
									&& !YFCObject.isVoid(itemInventoryDetailElem.getChildElement("TagDetail").getAttribute("InventoryTagKey"))){
					        	setTagInfoFromBarcode((YFCElement)itemInventoryDetailElem.getChildElement("TagDetail"));
					        }
						}
						
						if(bIsCaseOrPallet && !YFCObject.isVoid(selectedElem.getAttribute("Value"))){
							checkForInventoryDataFromBarcode(selectedElem.getAttribute("Value"));
						}
						// The selection is consumed from the cached (original) entry, and only
						// from the first child with the same Value. If the scanned quantity equals
						// the child's quantity, the child is removed from the cache and becomes
						// the result, stamped with the place-holder key. If the scanned quantity
						// is smaller, the cached quantity is reduced, for example 10 - 4 leaves 6.
						// If it is larger, the cache is unchanged.
						Iterator i = oSelectionElementOrig.getChildren();	
						while(i.hasNext()) {
                            YFCElement invElem = (YFCElement) i.next();
                            if(YFCObject.equals(invElem.getAttribute("Value"),selectedElem.getAttribute("Value"))) {
                                if (ctx.getQuantity() == invElem.getDoubleAttribute("Quantity")){
                                	selectedElem = invElem;
                                	selectedElem.setAttribute("Key",sKeyForPlaceHolder.toString());
                                    i.remove();
                                    oSelectionElementOrig.removeChild(invElem);
                                } else if (ctx.getQuantity() < invElem.getDoubleAttribute("Quantity")) {
                                    double dLPNQty = invElem.getDoubleAttribute("Quantity");
                                    dLPNQty -= ctx.getQuantity();
                                    invElem.setAttribute("Quantity", dLPNQty); //update Quantity
                                } 
                                break;
                            }
                        }
					}
				}
			}
			
		}
		return selectedElem;
	}

	/**
	 * elem1 loses its TagDetail only when both sides have an InventoryTagKey and the keys differ.
	 * Otherwise elem1 keeps its own.
	 */
	private void mergeTagDetail(YFCElement elem1 , YFCElement elem2){
		if(!YFCObject.isVoid(elem1) && !YFCObject.isVoid(elem2)){
			if(!YFCObject.isVoid(elem1.getChildElement("TagDetail")) && !YFCObject.isVoid(elem2.getChildElement("TagDetail")) ){
				if(elem1.getChildElement("TagDetail").hasAttribute("InventoryTagKey")
						&& elem2.getChildElement("TagDetail").hasAttribute("InventoryTagKey")){
					String sInventoryTagKey1 = elem1.getChildElement("TagDetail").getAttribute("InventoryTagKey");
					String sInventoryTagKey2 = elem2.getChildElement("TagDetail").getAttribute("InventoryTagKey");
					if(!YFCObject.equals(sInventoryTagKey1, sInventoryTagKey2)){
						elem1.removeChild(elem1.getChildElement("TagDetail"));
					}
				}
			}
		}
	}

	/**
	 * Any ItemInventoryDetail attribute whose value differs between the kept entry and the
	 * duplicate is removed from the kept entry, so a merged entry states only values true for
	 * both. Attributes that only the kept entry has are left alone.
	 */
	private void mergeAttributes(YFCElement CurrentElem, YFCElement duplElem) {
        YFCElement elem1 = (YFCElement)CurrentElem.getChildElement("ItemInventoryDetail");
        YFCElement elem2 = (YFCElement)duplElem.getChildElement("ItemInventoryDetail");
        
        if(!YFCObject.isVoid(elem1) && !YFCObject.isVoid(elem2)){
            
            Map old = new HashMap();
            Map newMap = new HashMap();
            if(!YFCObject.isVoid(elem1)){
                old= elem1.getAttributes();
            }
            if(!YFCObject.isVoid(elem2)){
                newMap= elem2.getAttributes();
            }
            for(Iterator i = newMap.keySet().iterator(); i.hasNext();){
                String key = (String)i.next();
                if(!YFCObject.equals(old.get(key), newMap.get(key))){
                    elem1.removeAttribute(key);
                }
            }
            mergeTagDetail(elem1, elem2);
        }
    }
	
}
