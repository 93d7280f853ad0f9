package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * WMSPackingDtl: serves a panel for WMSPacking.xml
 */
public class WMSPackingDtl extends YFCXUIPanel {
    public JRadioButton rbPack;
    public JRadioButton rbUnpack;
    public JTextField txtContainerNo;
    public JTextField txtSKU;
    public JTextField txtLastScannedItemID;
    public JButton btnCloseContainer;
    public JTextField txtShipmentNo;
    
    public JTable tblItems;
    /**
     * Maps an item key (see setItemDetailsAfterAddToContainerLPN) to the selection element whose
     * children list the inventory LPNs by Value.
     */
    private Map _mInvContainerMap = new java.util.HashMap();
    WMSPackContext ctx = new WMSPackContext();
    private YFCDocument oProcessSKUDoc; //Document of process SKU
    
    private YFCElement oContainerToUnPack = null; //Container details to referred while Unpacking
    private boolean resetInventoryInfoFromBarCode = true; //Flag to check if inventory info (BG)etc. should be reset from barcode scanning
    private boolean b2DBarcodeScanned = false; //Set when a 2D barcode is scanned
    private boolean bUPCCodeScanned = false; //Set when a UPC case code or item alias is scanned
 
    /**
     * Handles one scan and returns true only when it was accepted as an item scan or a
     * non-standard item. Container scans while unpacking, and every error path, return false.
     */
    private boolean processSKU(YFCElement oBarCode) {
        // The per-scan flags are cleared first so that the previous scan's barcode type or error
        // state does not carry over.
        b2DBarcodeScanned = false;
        bUPCCodeScanned = false;
        ctx.setFoundError(false);
        ctx.setScannedDataLPN(false);
        
        if (resetInventoryInfoFromBarCode) {
          reSetInventoryInfoFromBarcode();
        }
        
        YFCElement oTranslations = oBarCode.getChildElement("Translations");
        YFCElement oTranslation = null;
        if(!YFCObject.isVoid(oTranslations)) {
        	debug("Translations element found");
        	oTranslation = oTranslations.getChildElement("Translation");
        }
    
        if(!YFCObject.isVoid(oTranslation)) {
        	debug("Translation element found");
        	// The translation source decides the flags that later control whether the scanned
        	// Quantity is kept.
        	if(oTranslations.getAttribute("BarCodeTranslationSource").equals("ExternalSource")){
        		b2DBarcodeScanned = true;
        	}
        	else if(oTranslations.getAttribute("BarCodeTranslationSource").equals("UPCCaseCode") || oTranslations.getAttribute("BarCodeTranslationSource").equals("ItemAlias")){
        		bUPCCodeScanned = true;
        	}

        	else if((YFCCommon.equals(oTranslations.getAttribute("BarCodeTranslationSource"), "SerialNo")))
        		ctx.setScannedDataSerialNo(true);
        	// Case or pallet scans take this branch. In unpack mode they never go on to item
        	// handling.
        	if (isPackingOrUnpackingContainer(oTranslations)) {
                if (rbUnpack.isSelected()) {
                    if (!btnCloseContainer.isVisible()) {
                         YFCElement oContElem = getAPIOutputFromRepos(oProcessSKUDoc,
                                 "removeFromContainer", "Container");
                         if (oContElem != null) {
                               //  Close container button should be enabled only when the container has been unpacked
                               //  from a packing case.
                               if (!YFCCommon.equals(oContElem.getAttribute("SystemSuggested"), "Y") &&
                               //Status should be Unpack
                               startsWith(oContElem.getAttribute("Status"), "1150")) {
                                    debug("Enabling Close Container button after unpacking");
                                    btnCloseContainer.setVisible(true);
                                }
                         }
                    }
                    // While unpacking, a container scan is not treated as an item scan.
                    return false;
                } else {
                    //Get Inventory LPN
                    YFCElement oContainerContextualInfo = oTranslation.getChildElement("ContainerContextualInfo");
                    debug("Container contextual info found");
                    // A container scan without a CaseId carries only a PalletId, and a pallet is
                    // rejected here.
                    if (YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))) {
                        showErrorMessage(getString("Cannot_Pack_Pallet_Inside_A_Container"));
                        setFocus(txtSKU);
                        ctx.setFoundError(true);
                        return false;
                    }
                    debug("Its an Inventory LPN");
                    ctx.setScannedDataLPN(true);
                    List oItemList = getListOfItemsFromLPN(oProcessSKUDoc, oContainerContextualInfo, false);
                    debug("The Item list is -->" + oItemList.toString());
                    // After a successful LPN add, the multiple-shipment flag is cleared so the
                    // next scan follows the single-shipment path.
                    if (ctx.IsMultipleShipment()) {
                        if (!recogniseTheShipment(oProcessSKUDoc, oItemList)) {
                            showErrorMessage(getString("Invalid_LPN_Scanned"));
                            setFocus(txtSKU);
                            return false;
                        }
                        YFCElement oMultiApiElement = addToContainerLPN(oContainerContextualInfo, oItemList);
                        if (YFCObject.isNull(oMultiApiElement)) {
                            setFocus(txtSKU);
                            return false;
                        }

                        // The CaseId is passed so that this LPN is removed from the inventory
                        // selection list.
                        setItemDetailsAfterAddToContainerLPN(oProcessSKUDoc, oMultiApiElement, oItemList, oContainerContextualInfo.getAttribute("CaseId"));
                        resetItemContext();
                        ctx.setMultipleShipment(false);
                    } else {
                            if (ctx.IsMultipleContainer()) {
                            	//Multiple Container
                            	if (!recogniseTheContainer(oProcessSKUDoc, oItemList, ctx.getContainerListElement(), ctx.getShipmentKey(),txtShipmentNo.getText())) {
                                    showErrorMessage(getString("Invalid_LPN_Scanned"));
                                    setFocus(txtSKU);
                                    ctx.setFoundError(true);
                                    return false;
                                }
                                YFCElement oMultiApiElement = addToContainerLPN(oContainerContextualInfo, oItemList);
                                if (YFCObject.isNull(oMultiApiElement)) {
                                    setFocus(txtSKU);
                                    return false;
                                }
                                setItemDetailsAfterAddToContainerLPN(oProcessSKUDoc, oMultiApiElement, oItemList, oContainerContextualInfo.getAttribute("CaseId"));
                                resetItemContext();
                                // The container choice is used up by this scan, so both the flag
                                // and the container list are cleared.
                                ctx.setMultipleContainer(false);
                                ctx.setContainerListElement(null);

                            } else {
                            	YFCElement oMultiApiElement = addToContainerLPN(oContainerContextualInfo, oItemList);
                                if (YFCObject.isNull(oMultiApiElement)) {
                                    setFocus(txtSKU);
                                    return false;
                                }
                                
                              //Set the Container Details and Shipment Line details
							setItemDetailsAfterAddToContainerLPN(oProcessSKUDoc, oMultiApiElement, oItemList,
									oContainerContextualInfo.getAttribute("CaseId"));
							resetItemContext();
                            }
                    }
                }
                //Check if the passed translation element is an item
            }
            else {
                YFCElement oItemContextualInfo = oTranslation.getChildElement("ItemContextualInfo");
                
                if (YFCCommon.equals(oTranslations.getAttribute("BarCodeTranslationSource"), "LocationInventory")	&& oItemContextualInfo != null 
                		&& oItemContextualInfo.getChildElement("Inventory") != null 	&& oItemContextualInfo.getChildElement("Inventory").getChildElement("SerialDetail") != null){
               ctx.setScannedDataSerialNo(true);
        	}
      //Reset quantity attribute for single scan except for serial#, 2D barcode and UPC case code scanning
              if(!b2DBarcodeScanned && !ctx.IsScannedDataSerialNo() && !bUPCCodeScanned && oItemContextualInfo.hasAttribute("Quantity")){
            	  oItemContextualInfo.removeAttribute("Quantity");
              }
                
                    	// When the barcode resolves to more than one record, the user picks one.
                    	// If no item is picked, the first translation's item is kept.
                    	double noOfTranslations = oTranslations.getDoubleAttribute("TotalNumberOfRecords");
                        if (noOfTranslations > 1) {
                            YFCElement oTempItemContextualInfo = selectItemFromMultipleItems(oTranslations);
                            if (oTempItemContextualInfo != null)
                                oItemContextualInfo = oTempItemContextualInfo;
                            
                            performItemSelectedPost(oItemContextualInfo, oTranslation.getChildElement("ContextualInfo").getAttribute("OrganizationCode"));
                        }
 
                        if(!YFCObject.isVoid(oItemContextualInfo)) {
                        	boolean isItemIDVoid = isItemIDVoid(oItemContextualInfo);
                        	if (isItemIDVoid){
                    			showErrorMessage(getString("Please_Scan_Item_ID_First"));
                                ctx.setFoundError(true);
                                setFocus(txtSKU);
                    			return false;
                    		}
                        }
                    	
                        if(!YFCObject.isVoid(oItemContextualInfo)) {
                        	
                        	debug("Barcode data will be set");
                        	
                        	// Should populate Unit of measure also. This is used in logic of adding to container.
							oItemContextualInfo.setAttribute("UnitOfMeasure", oItemContextualInfo
                            .getAttribute("InventoryUOM"));
                        	setInventoryInfo(oItemContextualInfo);
                        	
                        	List oItemList = new ArrayList();
                        	oItemList.add(oItemContextualInfo);
                            debug("Item Contextual Info Found");
                            ctx.setItemScanned(oItemContextualInfo.getAttribute("ItemID"));
                            // The enterprise code is taken from the first scanned item only and is
                            // not overwritten later.
                            if (ctx.getEnterpriseCode() == null)
                                ctx.setEnterpriseCode(oTranslation.getChildElement("ContextualInfo").getAttribute(
                                        "OrganizationCode"));
                            
                            if (!ctx.IsMultipleShipment() && !ctx.IsMultipleContainer()) {
                                YFCElement oContainerDetails = getModel().getChildElement("ContainerDetails");
                                debug("Neither mutiple container nor multiple shipment");
                                // With no container lines in the model, items are suggested from
                                // the shipment lines before the match check below.
                                if (YFCObject.isVoid(oContainerDetails)) {
                                    //Container editing panel is not visible or is blank
                                    //Get item lines for the shipment
                                    YFCDocument oShipmentLinesDoc = getShipmentLineList(ctx.getShipmentKey());
                                    YFCElement oShipmentLinesElement = oShipmentLinesDoc.getDocumentElement();
                                    //Suggest other items of the LP in the multi panel
                                    if (!suggestItemsPanel(oProcessSKUDoc, ctx.getShipmentKey(), oItemList, oShipmentLinesElement,false)) {
                                             showErrorMessage(getString("Item_cannot_be_packed_in_this_container"));
                                             ctx.setFoundError(true);
                                             setFocus(txtSKU);
                                            return false;
                                    }
                                    ctx.setFoundError(false);
                                    setBlankAsActualQty("");
                                }
								
                                String sLocalUOM = oItemContextualInfo.getAttribute("InventoryUOM");
								// fall back to UnitOfMeasure if InventoryUOM is not set
								if (com.pelmevel.yfc.util.YFCCommon.isVoid(sLocalUOM)) {
									sLocalUOM = oItemContextualInfo.getAttribute("UnitOfMeasure");
								}
								// The item must match a shipment line by ItemID and UOM, otherwise
								// it is rejected as non-standard.
								if (YFCObject.isVoid(findItemInShipmentLines(oItemContextualInfo.getAttribute("ItemID"), sLocalUOM))) {
                                    //Non Std item scanned
                                    showErrorMessage(getString("The_scanned_item_does_not_match_with_the_suggested_contents_for_this_container"));
                                    ctx.setFoundError(true);
                                    setFocus(txtSKU);                                   
                                    return false;
                                }
                               
                                performActionForItem(oProcessSKUDoc, oItemContextualInfo);
                            } else if (ctx.IsMultipleShipment()) {
                                if (!recogniseTheShipment(oProcessSKUDoc, oItemList)) {
                                    showErrorMessage(getString("The_scanned_item_does_not_belong_to_the_shipments_in_the_batch_nor_to_the_inventory_Container"));
                                     ctx.setFoundError(true);
                                     setFocus(txtSKU);
                                     return false;
                                }
                                ctx.setFoundError(false);
                                setBlankAsActualQty("");
                                ctx.setMultipleShipment(false);
                                
                            } else if (ctx.IsMultipleContainer()) {
                                if (!recogniseTheContainer(oProcessSKUDoc, oItemList, ctx.getContainerListElement(), ctx.getShipmentKey(),txtShipmentNo.getText())) {
                                    showErrorMessage(getString("The_scanned_item_does_not_match_with_the_contents_in_the_container"));
                                     ctx.setFoundError(true);
                                     setFocus(txtSKU);
								return false;
                                }
                                ctx.setFoundError(false);
                                setBlankAsActualQty("");
                                ctx.setMultipleContainer(false);
                                ctx.setContainerListElement(null);

                            }
                        }
                }
            }
        else {
            // Without a translation, the raw BarCodeData must be non-empty and must resolve
            // through the item details panel, otherwise the scan is refused.
            if (YFCObject.isVoid(oBarCode.getAttribute("BarCodeData")) || !getUOMFromItemDetailsPanel(oBarCode.getAttribute("BarCodeData"))) {
                return false;
            }
            txtLastScannedItemID.setText(oBarCode.getAttribute("BarCodeData"));
            populateInventoryStatusForNonStdItem(oBarCode);
            // For a non-standard item the UOM comes from the model's Container element.
            ctx.setUOM(getModel().getChildElement("Container").getAttribute("UnitOfMeasure"));
        }
        return true;
    }
	
	private boolean isItemIDVoid(YFCElement oItemElem){
		if (YFCObject.isVoid(oItemElem.getAttribute("ItemID"))){
			return true;
		}
		return false;
	}

	private void setInventoryInfo(YFCElement oItemContextualInfo) {

		// In pack mode, or when no container is held for unpacking, inventory values come from the
		// barcode. Otherwise they come from the container being unpacked.
		if ((rbPack.isSelected() || (oContainerToUnPack == null))) {
			// set the inventory data from barcode
			setInventoryInfoFromBarcode(oItemContextualInfo);
		} else {
			if (rbUnpack.isSelected()) {
				// set the threshold values based on container record being
				// unpacked
				setInventoryInfoFromContainerBeingUnpacked(oItemContextualInfo,
						oContainerToUnPack);
			}
		}

	}

private void setInventoryInfoFromContainerBeingUnpacked(
			YFCElement itemContextualInfo, YFCElement containerToUnPack) {

		// Detail lines are matched on ItemID followed directly by UnitOfMeasure, for example "ABC"
		// + "EA" gives "ABCEA".
		String sItemKey = itemContextualInfo.getAttribute("ItemID") + itemContextualInfo.getAttribute("UnitOfMeasure");
    YFCElement containerDetail = null;
    if (containerToUnPack != null) {
    	YFCElement containerDetailsElem = containerToUnPack.getChildElement("ContainerDetails");
    	if(containerDetailsElem != null){
    		Iterator iter = containerDetailsElem.getChildren();
	        while (iter.hasNext()) {
	            containerDetail = (YFCElement) iter.next();
	            String sItemKeyToMatch = containerDetail.getAttribute("ItemID") + containerDetail.getAttribute("UnitOfMeasure");
	            if (YFCObject.equals(sItemKey,sItemKeyToMatch)) {
	                break;
	            }
	        }
    	}        
    }
    // The ship-by date is applied only when getCommonShipByDate finds one common date.
    YFCDate oShipByDate = getCommonShipByDate(containerDetail);
    if(oShipByDate != null) {
    	setShipByDate(oShipByDate);
    }    
    if(containerDetail == null) {
    	return;
    }
    String sCountryOfOrigin = containerDetail.getAttribute("CountryOfOrigin");
    // Country of origin is set only when the detail line carries one, so an earlier value stays
    // otherwise.
    if(!YFCObject.isVoid(sCountryOfOrigin)) {
    	setCountryOfOrigin(sCountryOfOrigin);
    }
    
	}

 /**
  * Returns a date only when every dated ShipmentTagSerial carries the same ShipByDate and no
  * undated serial comes before a dated one. Examples: dates D1, D1 give D1; D1, D2 give null;
  * undated then D1 gives null; D1 then undated gives D1. No serials, or only undated ones, give
  * null.
  */
 private YFCDate getCommonShipByDate(YFCElement containerDetail) {
	        if(containerDetail == null){
	        	return null;
	        }
	        boolean atleastOneWithoutSBD = false;
	        YFCDate oShipByDate = null;
	        YFCElement shipmentTagSerialsElem = containerDetail.getChildElement("ShipmentTagSerials");
	        if(shipmentTagSerialsElem != null){
	        	String sFirstShipByDate = "";
	        	Iterator iter = shipmentTagSerialsElem.getChildren();
	        	while(iter.hasNext()){
	        		YFCElement shipmentTagSerialElem = (YFCElement) iter.next();
	        		String sShipByDate = shipmentTagSerialElem.getAttribute("ShipByDate");
	        		if(YFCObject.isVoid(sShipByDate)){
	        			atleastOneWithoutSBD = true;
	        		}else{
	        			if(atleastOneWithoutSBD){
		        			return null;
		        		}
	        			if(YFCObject.isVoid(sFirstShipByDate)){
		        			//Only for first one
		        			sFirstShipByDate = sShipByDate;
		        		}else if(!YFCObject.equals(sFirstShipByDate, sShipByDate)){
		        			return null;
		        		}
	        			oShipByDate = shipmentTagSerialElem.getDateAttribute("ShipByDate");
	        		}
	        	}
	        }
	        
	        return oShipByDate;

	    }

    /**
     * SerialNo and ExternalSource scans never count as container scans. Otherwise a CaseId or
     * PalletId makes it one, provided there is no item info or the item info has a
     * ContainerQuantity above zero.
     */
    private boolean isPackingOrUnpackingContainer(YFCElement oTranslations) {
        //Get Translation Source for the Translations element
    	if(YFCObject.equals(oTranslations.getAttribute("BarCodeTranslationSource"),"SerialNo")
    			|| YFCObject.equals(oTranslations.getAttribute("BarCodeTranslationSource"),"ExternalSource"))
    		return false;
        YFCElement oTranstlation = oTranslations.getChildElement("Translation");
        YFCElement oContainerContextualInfo = oTranstlation.getChildElement("ContainerContextualInfo");
        if(!YFCObject.isVoid(oContainerContextualInfo)) {
            if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))
                    || !YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId"))) {
            	debug("Container contextual info found");
                YFCElement oItemContextualInfo = oTranstlation.getChildElement("ItemContextualInfo");
                if(YFCObject.isVoid(oItemContextualInfo))
                    return true;
                if(oItemContextualInfo.getDoubleAttribute("ContainerQuantity", 0) > 0)
                    return true;
            }
        }

        return false;
    }
    
    /**
     * Tries only the first shipment whose IsProductPlacingComplete is not Y, and returns that
     * shipment's container check as is. An empty shipment list gives false.
     */
    private boolean recogniseTheShipment(YFCDocument oProcessDoc, List oItemsList) {
        YFCElement oShipmentListElement = ctx.getShipmentListElement();
        Iterator oIter1 = oShipmentListElement.getChildren();
        while(oIter1.hasNext()) {
            YFCElement oTranslationElement = (YFCElement)oIter1.next();
            // A getShipmentDetails output already in the process document is used in preference to
            // the ShipmentKey of the current list entry.
            YFCElement oShipmentElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment");
            if(oShipmentElement == null) {
                YFCDocument oShipmentDetailDoc = getShipmentDetails(oTranslationElement.getChildElement("ShipmentContextualInfo").getAttribute("ShipmentKey"));
                oShipmentElement = oShipmentDetailDoc.getDocumentElement();
            }
            //Check if the shipment is a place product enabled shipment and that it
            // is not complete yet.
            if(oShipmentElement != null && !(YFCObject.equals(oShipmentElement.getAttribute("IsProductPlacingComplete"),"Y"))) {
                return recogniseTheContainer(oProcessDoc, oItemsList, ctx.getContainerListElement(), oShipmentElement.getAttribute("ShipmentKey"), oShipmentElement.getAttribute("ShipmentNo"));
            }
        }

        return false;
    }
    public void setItemDetailsAfterAddToContainerLPN(YFCDocument oProcessDoc, YFCElement oAddToContainerElement, List oItemList) {
    	setItemDetailsAfterAddToContainerLPN(oProcessDoc,oAddToContainerElement,oItemList,"");
    }
    private void setItemDetailsAfterAddToContainerLPN(YFCDocument oProcessDoc, YFCElement oAddToContainerElement, List oItemList, String sLPNNo) {
    	debug("set Item Details after add to container called for LPN");
        if(oAddToContainerElement != null){
            // The container number and routing are set only on the first add, while the field is
            // still blank.
            if (YFCCommon.isVoid(txtContainerNo.getText())) {
                txtContainerNo.setText(oAddToContainerElement.getAttribute("ContainerNo"));
                debug("Setting the container no to -->" + txtContainerNo.getText());
                if(!YFCObject.isVoid(oAddToContainerElement.getChildElement("ActivityList")))
                    defaultRoutingTable(oAddToContainerElement.getChildElement("ActivityList"));
            }
            updatePackingModel(oAddToContainerElement.getChildElement("Notes"));
            
            // A system-suggested container whose status starts with "1300" is closed at once, and
            // Close Container is hidden.
            if (YFCCommon.equals(oAddToContainerElement.getAttribute("SystemSuggested"),"Y") && startsWith(oAddToContainerElement.getAttribute("Status"),"1300")) {
                debug("Disabling CloseContainer-->" + oAddToContainerElement.getAttribute("SystemSuggested") + " " + oAddToContainerElement.getAttribute("Status") + " "
                      + "1300");
                btnCloseContainer.setVisible(false);
                setColumnHeaderName(tblItems, 5, getString("Total_Quantity")); 
                closeContainer(oAddToContainerElement.getChildElement("Shipment"));
            }
        }

        for(Iterator oIter = oItemList.iterator();oIter.hasNext();) {
            YFCElement oItemElement = (YFCElement)oIter.next();
            debug("Item ---> " + oItemElement);
            // Every item in the list must have a matching line in the model's container details,
            // and an entry in _mInvContainerMap under the key built below, because neither lookup
            // result is checked for null.
            YFCElement oContainerDetailElement = findItemLineInModel(oItemElement.getAttribute("ItemID"), oItemElement.getAttribute("UnitOfMeasure"));
            debug("Container Details ---> " + oContainerDetailElement);
            // Adds the scanned quantity to QuantityPlaced and subtracts it from the remaining
            // Quantity, floored at zero. Example: remaining 5, scanned 8 gives QuantityPlaced +8
            // and remaining 0, so the line is then removed.
            oContainerDetailElement.setDoubleAttribute("QuantityPlaced", oContainerDetailElement.getDoubleAttribute("QuantityPlaced") + oItemElement.getDoubleAttribute("Quantity"));
            double dQty = oContainerDetailElement.getDoubleAttribute("Quantity") - oItemElement.getDoubleAttribute("Quantity");
            dQty = dQty <  0 ? 0 : dQty;
            oContainerDetailElement.setDoubleAttribute("Quantity", dQty);
            // Lines with nothing left to pack are dropped from the container details.
            if (oContainerDetailElement.getDoubleAttribute("Quantity") == 0)
                getModel().getChildElement("ContainerDetails").removeChild(oContainerDetailElement);
            // The key has the form "YantraKey" + ItemID + "YantraKey" + ProductClass + "YantraKey"
            // + UnitOfMeasure. Item I1, class GOOD, UOM EA gives
            // "YantraKeyI1YantraKeyGOODYantraKeyEA".
            String sKey = "YantraKey" + oContainerDetailElement.getAttribute("ItemID") + "YantraKey" + oContainerDetailElement.getAttribute("ProductClass") + "YantraKey" + oContainerDetailElement.getAttribute("UnitOfMeasure");
            YFCElement oSelectionElement = (YFCElement)_mInvContainerMap.get(sKey);
            // Remove the scanned LPN from the selection list and decrement its record count
          for (Iterator i = oSelectionElement.getChildren(); i.hasNext();) {
          	   	
        	  YFCElement invElem = (YFCElement) i.next();
        	  if(YFCObject.equals(invElem.getAttribute("Value"),sLPNNo)){
        		  i.remove();	
        		  oSelectionElement.removeChild(invElem);
        		  // The record count is lowered only when the attribute is already present. The
        		  // break below means at most one entry is removed per item.
        		  if(!YFCObject.isVoid(oSelectionElement.getAttribute("TotalNumberOfRecords"))){
        			  oSelectionElement.setAttribute("TotalNumberOfRecords", oSelectionElement.getIntAttribute("TotalNumberOfRecords")-1);
        		  }
        		  break;
        	  }
          }
        }

        // Re-applies the edited model through setModel after the in-place changes above.
        setModel(getModel());
    }

    /**
     * Replaces the model's container details with those from the add-to-container output. The old
     * element is removed first so that only one ContainerDetails child remains.
     */
    public void setItemDetailsAfterAddToContainer(YFCDocument oProcessDoc, YFCDocument oAddToContainerDoc) {
       debug("set Item Details after add to container called");
        if(!YFCObject.isVoid(oAddToContainerDoc)) {
            YFCElement oAddToContainerElement = oAddToContainerDoc.getDocumentElement();

            if(!YFCObject.isVoid(oAddToContainerElement)) {
                YFCElement oContainerDetailsElement = oAddToContainerElement.getChildElement("ContainerDetails");
                if(!YFCObject.isVoid(getModel().getChildElement("ContainerDetails")))
                    getModel().removeChild(getModel().getChildElement("ContainerDetails"));
                defaultItemTable(oProcessDoc, oContainerDetailsElement);
                updatePackingModel(oAddToContainerElement.getChildElement("Notes"));
            }
        }
    }
    
    /**
     * Adds a getShipmentDetails entry holding the model's Shipment only when the process document
     * has none yet.
     */
    private void appendShipmentDetailElement(YFCDocument oProcessDoc) {
        YFCElement oShipmentElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment");
        if(oShipmentElement == null && oProcessDoc != null) {
            YFCElement oFeedElement = oProcessDoc.getDocumentElement().createChild("getShipmentDetails");
            oFeedElement.importNode(getModel().getChildElement("Shipment"));
        }
    }

   
}
