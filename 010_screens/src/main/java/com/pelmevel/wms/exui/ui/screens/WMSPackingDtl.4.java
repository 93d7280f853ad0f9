package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Pack screen: loads pack station, weight unit and inventory status data,
 * translates scanned bar codes and fills or clears the item, inner pack,
 * routing and notes tables.
 */
public class WMSPackingDtl extends YFCXUIPanel {

	WMSPackContext ctx = new WMSPackContext();
	private YFCDocument oProcessScanDoc = null;
	private YFCDocument oProcessStartDoc = null;
	private YFCDocument oProcessSKUDoc = null;
	HashMap itemMap = new HashMap();
	boolean bShowTotalQty = false;
       
    private YFCElement _oInpElement = null;

    private static final Dimension SIZE_350X150 = new Dimension(350, 150);
    
    private boolean bPackScreenStarted = false;

    public JButton btnCloseContainer;
    public JComboBox cmbActualWeightUOM;
    public JComboBox cmbInventoryStatus;
    public JComboBox cmbLocation;
    public JTable tblItems;
    public JTextField txtSKU;
    public JTextField txtScanIdentifier;

	@Override
	public void setModel(YFCElement oModel) {
		super.setModel(oModel);
		// Each row is 22 pixels per tag attribute, defaulting to one, so a detail with
		// NoOfTagAttributes="3" gets a 66-pixel row. Row indexes follow the child order of
		// ContainerDetails.
		int iRowHeight = 22;
		int iRow = 0;
		int iNoOfTagAttrs = 1;
		YFCElement tableModel = getModel().getChildElement("ContainerDetails");
		if(!YFCObject.isVoid(tableModel)) {
			Iterator i = tableModel.getChildren();
			while (i.hasNext()) {
				YFCElement oCntrDtlElem = (YFCElement) i.next();
				iNoOfTagAttrs = oCntrDtlElem.getIntAttribute("NoOfTagAttributes", 1);
				tblItems.setRowHeight(iRow, iRowHeight*iNoOfTagAttrs);
				iRow++;
			}
		}
		
		// Column 5 reads Total_Quantity unless the close button is visible, the total flag is off
		// and the container status does not begin with "1300". Hiding the button in
		// checkContainerContentsRequired changes this header on the next setModel.
		if(btnCloseContainer.isVisible()) {
			if (bShowTotalQty || startsWith(ctx.getContainerStatus(), "1300")) {
				setColumnHeaderName(tblItems, 5, getString("Total_Quantity"));
			} else {
				setColumnHeaderName(tblItems, 5, getString("Quantity_To_Pack"));
			}
		} else {
			setColumnHeaderName(tblItems, 5, getString("Total_Quantity"));
		}
	}

    private YFCDocument getEquipmentList() {
        YFCDocument oInDoc = YFCDocument.createDocument("Equipment");
        
        debug("The Organization Code is -->" + ctx.getOrganizationCode());
        
        oInDoc.getDocumentElement().setAttribute("Node", ctx.getOrganizationCode());
        YFCElement oEquipmentType = oInDoc.getDocumentElement().createChild("EquipmentType");
        oEquipmentType.setAttribute("IsStation", "Y");
        return getAPIOutput("getEquipmentList", oInDoc);
    }

    private void getPackStationLocationXML() {
    	// Output already returned by the process start post is preferred; the live
    	// getEquipmentList call is only a fallback.
    	YFCElement oOutElement = getAPIOutputFromRepos(oProcessStartDoc, "getEquipmentList", "Equipments");
    	if(oOutElement == null) {
	        YFCDocument oOutDoc = getEquipmentList();
	        if(oOutDoc != null) 
	        	oOutElement = oOutDoc.getDocumentElement();
    	}
        if (!YFCObject.isVoid(oOutElement)) {
        	if (!YFCObject.isVoid(oOutElement))
        		getModel().importNode(oOutElement);
        }
    }
    
    /**
     * Returns false when either string is null or empty, so a container status that is not set yet
     * never matches.
     */
    private boolean startsWith(String sParent, String sContent) {
    	if(YFCCommon.isVoid(sParent) || YFCCommon.isVoid(sContent))
    		return false;
    	else if(sParent.startsWith(sContent))
    		return true;
    	else
    		return false;
    }
    
    private void setPackStationLocation() {
        YFCElement oEquipmentsElement = getModel().getChildElement("Equipments");
        if(!YFCObject.isVoid((YFCElement)oEquipmentsElement)) {
			Iterator oIter = ((YFCElement)oEquipmentsElement).getChildren();
			while (oIter.hasNext()) {
				YFCElement oEquipmentElement = (YFCElement) oIter.next();
				// Each Equipment is expected to carry EquipmentDetails/EquipmentDetail; its
				// LocationId is copied up so the combo list can use it.
				oEquipmentElement.setAttribute("LocationId", oEquipmentElement.getChildElement("EquipmentDetails").getChildElement("EquipmentDetail").getAttribute("LocationId"));
			}
	        // The location combo is bound only when at least one Equipment exists.
	        if (!YFCObject.isVoid(((YFCElement)oEquipmentsElement).getChildElement("Equipment"))) {
	           getModel().importNode((YFCElement)oEquipmentsElement);
	           cmbLocation.setName("xml://Pack/Container/@EquipmentId");
	           cmbLocation.putClientProperty("YFCXMLBinding.isMandatory", "false");
	           cmbLocation.putClientProperty("YFCXMLBinding.codeAttribute", "EquipmentId");
	           cmbLocation.putClientProperty("YFCXMLBinding.descriptionAttribute", "EquipmentId");
	           cmbLocation.putClientProperty("YFCXMLBinding.listName", "xml://Pack/Equipments/@Equipment");
	        }
        }
    }
    
    private String getPackStation() {
        String sStationId = "";
        // This returns an empty string when no station is selected.
        YFCElement eqpElement = (YFCElement) cmbLocation.getSelectedItem();
        if (eqpElement != null)
        	sStationId = eqpElement.getAttribute("EquipmentId");
        return sStationId;
    }
    
    private void getUOMForWeight() {
        YFCElement oUOMElement = getAPIOutputFromRepos(oProcessStartDoc, "getUomList", "UomList");
        if(oUOMElement == null) {
        	// When the process start output has no UomList, only units of type WEIGHT are fetched.
        	YFCDocument oUOMList = getUomList("UomType", "WEIGHT");
        	if(oUOMList != null)
        		oUOMElement = oUOMList.getDocumentElement();
        }
        if (oUOMElement != null) {
           getModel().importNode(oUOMElement);
        }
    }
    
    private void getInventoryStatusList() {
        YFCElement oInvStatusElement = getAPIOutputFromRepos(oProcessStartDoc, "getInventoryStatusList", "InventoryStatusList");
        if (!YFCObject.isVoid(oInvStatusElement)) {
        	// Any earlier InventoryStatusList is removed so the model never holds two. Unlike
        	// weights and stations, this list has no live fallback.
        	if(getModel().getChildElement("InventoryStatusList") != null)
        		getModel().removeChild(getModel().getChildElement("InventoryStatusList"));
           getModel().importNode(oInvStatusElement);
        }
    }

    private void setWeightUOMDropDown() {
       cmbActualWeightUOM .setName("xml://Pack/Container/@ActualWeightUOM");
       cmbActualWeightUOM.putClientProperty("YFCXMLBinding.isMandatory", "false");
       cmbActualWeightUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
       cmbActualWeightUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "Uom");
       cmbActualWeightUOM.putClientProperty("YFCXMLBinding.listName", "xml://Pack/UomList/@Uom");
    }
    
    // Caches the item element under "ItemID:UOM" when the API output matches the requested item.
    private boolean checkForProperAPIOut(YFCElement oAPIRootElem, String sItemId, String sUOM) {
    	debug("inside checkForProperAPIOut");
    	if (oAPIRootElem != null) {
			debug("oAPIRootElem--->" + oAPIRootElem);
			// Two output shapes are accepted: an ItemList whose first Item matches, or a bare
			// Item. Only the first Item of a list is checked. A match is cached under a key such
			// as "ABC:EACH".
			if (YFCObject.equals(oAPIRootElem.getNodeName(), "ItemList")
					&& oAPIRootElem.getChildElement("Item") != null
					&& YFCObject.equals(oAPIRootElem.getChildElement(
							"Item").getAttribute("ItemID"), sItemId)
					&& YFCObject.equals(oAPIRootElem.getChildElement("Item")
							.getAttribute("UnitOfMeasure"), sUOM)) {
				itemMap.put(sItemId + ":" + sUOM, oAPIRootElem
						.getChildElement("Item"));
				return true;
			} else if (YFCObject.equals(oAPIRootElem.getNodeName(), "Item")
					&& YFCObject
							.equals(oAPIRootElem.getAttribute("ItemID"), sItemId)
					&& YFCObject.equals(oAPIRootElem
							.getAttribute("UnitOfMeasure"), sUOM)) {
				itemMap.put(sItemId + ":" + sUOM, oAPIRootElem);
				return true;

			}
		}
		return false;
    }
    
    private YFCElement getAPIOutputFromReposForItem(YFCDocument oProcessDoc, String sItemId, String sUOM, String apiName, String apiRootElementName) {
    	debug("Inside getAPIOutputFromReposForItem");
    	// The cache is consulted before the process document. On a miss the first matching API
    	// output found is returned, and otherwise whatever is cached for the key, which may be
    	// null.
    	if(!itemMap.containsKey(sItemId + ":" + sUOM)) {
    		debug("Item not in the map");
	    	if(oProcessDoc != null) {
	    		YFCElement oRootNode = oProcessDoc.getDocumentElement();
	    		if (oRootNode.getChildElement(apiName) != null) {
	    			YFCElement oAPINameElement = oRootNode.getChildElement(apiName);
	    			debug("API called-->" + oAPINameElement);
	    			Iterator oIter = oAPINameElement.getChildren();
	    			while(oIter.hasNext()) {
	    				YFCElement oAPIRootElem = (YFCElement) oIter.next();
	    				if(YFCObject.equals(oAPIRootElem.getNodeName(),apiRootElementName)) {
	    					if(checkForProperAPIOut(oAPIRootElem, sItemId, sUOM))
	    						return oAPIRootElem;
	    				}
	    			}	    		
	    		}
	    	}
    	}
    	return (YFCElement)itemMap.get(sItemId + ":" + sUOM);
	}
    
    // Returns an API output already contained in the process document, or null if it is absent.
    private YFCElement getAPIOutputFromRepos(YFCDocument oProcessDoc, String apiName, String apiRootElementName) {
    	if(oProcessDoc != null) {
    		YFCElement oRootNode = oProcessDoc.getDocumentElement();
    		if (oRootNode.getChildElement(apiName) != null) {
        		return oRootNode.getChildElement(apiName).getChildElement(apiRootElementName);
        	}
    	}    	
    	return null;
	}
    
    private void getData() {
        YFCDocument oInDoc = YFCDocument.createDocument("Pack");
        YFCElement oPackElement = oInDoc.getDocumentElement();

        YFCDocument oPackScreenDoc = YFCDocument.createDocument();
        oPackElement.importNode(getXML(oPackScreenDoc));
        
        YFCDocument oPackContext = YFCDocument.createDocument();
        oPackElement.importNode(ctx.getXML(oPackContext));
        
        oPackElement.importNode(_oInpElement);
	    
		String sPath = "wms/wmspack/detail/exuipack_pack_processstart";
		sPath.trim();
		// The loaders below read their data from oProcessStartDoc first, so this post must happen
		// before them.
		oProcessStartDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
		
	    getPackStationLocationXML();
	    getUOMForWeight();
	    getInventoryStatusList();
    }
    
    private void setData() {
        setWeightUOMDropDown();
        cleanAllTables();
    	setModel(getModel());
    	setInitialFocus();
    	setPackStationLocation();
    	setItemTableProperty();
    	setInnerPackTableProperty();
    	// setModel runs a second time once the location and table bindings are in place so they
    	// are applied; setInitialLocation follows it because it reads the selected station from
    	// cmbLocation.
    	setModel(getModel());
    	setInitialLocation();
    	defaultDataTypes();
        defaultInstructionSet();
    }
    
    private void setInvStatusDropDownBinding()
    {
        cmbInventoryStatus.setName("xml://Pack/Container/@InventoryStatus");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.isMandatory", "false");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.dataType", "InventoryStatus");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.codeAttribute", "InventoryStatus");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.descriptionAttribute", "InventoryStatus");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.listName", "xml://Pack/InventoryStatusList/@InventoryStatus");
        // setModel is called again so the new inventory status binding is applied.
        setModel(getModel());
    }
    
    private void cleanAllTables() {
    	// Each table is defaulted from a placeholder with one empty row and then blanked. A
    	// RuntimeException is printed and swallowed, so the screen setup carries on, but the steps
    	// after the failing one are skipped.
    	try { 
	    	YFCDocument oDoc = YFCDocument.createDocument();
	    	YFCElement oContainerDetailsElement = oDoc.createElement("ContainerDetails");
	    	oContainerDetailsElement.createChild("ContainerDetail");
	    	defaultItemTable(oProcessStartDoc, oContainerDetailsElement);
	    	
	    	YFCElement oNoteElement = oDoc.createElement("Note");
	    	defaultNotesTable(oNoteElement);
	    	
	    	YFCElement oActivityListElement = oDoc.createElement("ActivityList");
	    	oActivityListElement.createChild("Activity");
	    	defaultRoutingTable(oActivityListElement);
	    	
	    	YFCElement oInnerPackElement = oDoc.createElement("InnerPack");
	    	defaultInnerPackPanel(oInnerPackElement);
	    	
	    	blankOutItems();
	    	blankOutPackingNotes();
	    	blankOutRoutingInfo();
	    	blankOutInnerPacks();
    	}catch(RuntimeException e) {
    		e.printStackTrace();
    	}
    }
    
    private boolean checkAndSetInputParams() {
    	boolean bRetVal = true;
    	// PackLocation with a Node is mandatory; without it an error is shown and nothing else is
    	// set.
    	if(YFCObject.isVoid(_oInpElement.getChildElement("PackLocation"))) {
			showErrorMessage(getString("Node_Input_Mandatory"));
			return false;
    	}
    	if(YFCObject.isVoid(_oInpElement.getChildElement("PackLocation").getAttribute("Node"))) {
			showErrorMessage(getString("Node_Input_Mandatory"));
			return false;
    	}
    	// The organization code is stored before any later step because every bar code translation
    	// and equipment lookup sends it.
    	ctx.setOrganizationCode(_oInpElement.getChildElement("PackLocation").getAttribute("Node"));
    	
    	
    	// A missing ShipmentKey or ContainerScm makes the method return false without a message.
    	// The remaining inputs are still applied, and the caller then moves focus to the location
    	// combo.
    	if(YFCObject.isVoid(_oInpElement.getAttribute("ShipmentKey"))) {
    		bRetVal = false;
    	} else {
	    	ctx.setShipmentKey(_oInpElement.getAttribute("ShipmentKey"));
		    YFCElement oShipmentElement = getAPIOutputFromRepos(oProcessStartDoc, "getShipmentDetails", "Shipment");
	    	if(oShipmentElement == null) {
	    	    YFCDocument oShipmentDetails = getShipmentDetails(ctx.getShipmentKey());
	    	    if(oShipmentDetails != null)
	    	    	oShipmentElement = oShipmentDetails.getDocumentElement();
	    	}
		    if(oShipmentElement != null) {
		    	ctx.setMultipleContainer(true);
		    	defaultShipmentNo(oProcessStartDoc, oShipmentElement.getAttribute("ShipmentNo"), _oInpElement.getAttribute("ShipmentKey"));
		    	// A shipment counts as inbound only when it is marked inbound and explicitly not
		    	// outbound.
		    	if(YFCObject.equals(oShipmentElement.getAttribute("IsInboundShipment"), "Y")
	                    && YFCObject.equals(oShipmentElement.getAttribute("IsOutboundShipment"), "N")) {
		        	ctx.setIsInboundShipment(true);
	    		}
	        	// The shipment number is put into the scan field once: the flag is cleared here,
	        	// and this happens only when no ContainerScm was passed and the shipment is not
	        	// inbound.
	        	if(bPackScreenStarted && YFCObject.isVoid(_oInpElement.getAttribute("ContainerScm")) && !ctx.isInboundShipment()) {
                    txtScanIdentifier.setText(oShipmentElement.getAttribute("ShipmentNo"));
                    handleFocus(txtScanIdentifier, true);
                    bPackScreenStarted = false;
	        	}
		    }
    	}
    	if(!YFCObject.isVoid(_oInpElement.getAttribute("ContainerNo"))) {
    		// The reference pack location is cleared before a passed container number is
    		// defaulted.
    		ctx.setReferencePackLocation("");
    		defaultContainerNo(oProcessStartDoc, _oInpElement.getAttribute("ContainerNo"));
    	}
    	if(!YFCObject.isVoid(_oInpElement.getAttribute("CODReturnTrackingNo"))) {
    		defaultReturnTrackingNo(_oInpElement.getAttribute("CODReturnTrackingNo"));
    	} 
    	if(!YFCObject.isVoid(_oInpElement.getAttribute("ContainerScm"))) {
        	defaultContainerSCM(oProcessStartDoc, _oInpElement.getAttribute("ContainerScm"), true);
    	} else {
    		bRetVal = false;
    	}
    	// Focus goes to the SKU field only when both the shipment key and the container SCM were
    	// present.
    	if(bRetVal) {
    		setFocus(txtSKU);
    	}
    	return bRetVal;
    	
    }
    
    private void setInitialFocus() {
    	if(!checkAndSetInputParams()) {
        		debug("Setting Focus to Location Combo - 63");
    			setFocus(cmbLocation);
    	}	
    }
    
    private void setInitialLocation(String sPackLocation) {
    	// This does nothing until the model has a Container element.
    	if (getModel() == null || getModel().getChildElement("Container") == null)
    		return;
    	
    	getModel().getChildElement("Container").setAttribute("LocationId", sPackLocation);
    	getModel().getChildElement("Container").setAttribute("EquipementId", getPackStation());
    }
    
    private void setInitialLocation() {
    	if (!YFCObject.isVoid(_oInpElement.getChildElement("PackLocation")) && !YFCObject.isVoid(_oInpElement.getChildElement("PackLocation").getAttribute("LocationId")))
    		setInitialLocation(_oInpElement.getChildElement("PackLocation").getAttribute("LocationId"));
    }
    
    private YFCDocument translateSKU(String scanData) {
           YFCDocument oInDoc = YFCDocument.createDocument("BarCode");
           oInDoc.getDocumentElement().setAttribute("BarCodeType", "PackSKU");
           oInDoc.getDocumentElement().setAttribute("BarCodeData", scanData);
           YFCElement inDocChildElem = oInDoc.getDocumentElement().createChild("ContextualInfo");
           inDocChildElem.setAttribute("OrganizationCode", ctx.getOrganizationCode());
           return getAPIOutput("translateBarCode", oInDoc);
    }
    
    private boolean isNewContainerScanned(String scanData) {
    	boolean isNewContainerScanned = false;
		if(!YFCObject.isVoid(scanData)) { 
			YFCDocument oInDoc = YFCDocument.createDocument("BarCode");
	    	oInDoc.getDocumentElement().setAttribute("BarCodeType", "ShippingOrInventoryContainer");
	    	oInDoc.getDocumentElement().setAttribute("BarCodeData", scanData);
	        YFCElement inDocChildElem = oInDoc.getDocumentElement().createChild("ContextualInfo");
	        inDocChildElem.setAttribute("OrganizationCode", ctx.getOrganizationCode());	        
	        YFCDocument barCodeOutDoc = getAPIOutput("translateBarCode", oInDoc);
	        
	        if (!YFCObject.isVoid(barCodeOutDoc)) {
	            YFCElement barCodeElem = barCodeOutDoc.getDocumentElement();
	        	YFCElement oTranslations = barCodeElem.getChildElement("Translations");
	            YFCElement oTranslation = null;
	        	// The result is true only for a UCC128Code translation whose first Translation
	        	// marks IsNewContainer="Y". An empty scan returns false without calling the API.
	        	if(!YFCObject.isVoid(oTranslations) && YFCCommon.equals(oTranslations.getAttribute("BarCodeTranslationSource"), "UCC128Code")) {
	        		oTranslation = oTranslations.getChildElement("Translation");
	        		if (!YFCObject.isVoid(oTranslation)) {
	        			YFCElement oContainerContextualInfo = oTranslation.getChildElement("ContainerContextualInfo");
	        			if(!YFCObject.isVoid(oContainerContextualInfo) && !YFCObject.isVoid(oContainerContextualInfo.getAttribute("IsNewContainer")) && YFCCommon.equals(oContainerContextualInfo.getAttribute("IsNewContainer"),"Y"))
	        				isNewContainerScanned = true;
	        				
	        		}
	        	}
	        }
		}
        return isNewContainerScanned;
 }
    
    private YFCDocument translateInventoryContainer(String scanData) {
        YFCDocument oInDoc = YFCDocument.createDocument("BarCode");
        oInDoc.getDocumentElement().setAttribute("BarCodeType", "InventoryContainer");
        oInDoc.getDocumentElement().setAttribute("BarCodeData", scanData);
        YFCElement inDocChildElem = oInDoc.getDocumentElement().createChild("ContextualInfo");
        inDocChildElem.setAttribute("OrganizationCode", ctx.getOrganizationCode());
        return getAPIOutput("translateBarCode", oInDoc);
 }    
    
    private void translatedToContainerNo(YFCElement oContainerContextualInfo) {
    	debug("Scm is associated to a shipment container.");
    	if(oContainerContextualInfo.hasAttribute("ContainerNo")) {
    		defaultContainerNo(oProcessScanDoc, oContainerContextualInfo.getAttribute("ContainerNo"));
    	}
    }
    
    private boolean translatedToContainerScm(YFCElement oContainerContextualInfo) {
    	debug("Its just Container " + oContainerContextualInfo + " SCM ");
    	// CaseId takes precedence; anything else is treated as a pallet, even when PalletId is
    	// empty.
    	if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))) {
			ctx.setContainerType("Case");
    		return defaultContainerSCM(oProcessScanDoc, oContainerContextualInfo.getAttribute("CaseId"), true);
    	} else {
    		ctx.setContainerType("Pallet");
    		return defaultContainerSCM(oProcessScanDoc, oContainerContextualInfo.getAttribute("PalletId"), true);
    	}
    }

    private void checkContainerContentsRequired(String sShipmentKey) {
    	debug("Checking if container contents required or not");
    	if(getModel().getChildElement("Shipment") != null) { 
    		YFCElement oShipmentElement = getModel().getChildElement("Shipment");
    		// Any value other than "Y" means contents are not required, and the close button is
    		// hidden. When the model has no Shipment, nothing changes.
    		if(YFCObject.equals(oShipmentElement.getAttribute("IsContainerContentsRequired"),"Y")) {
	    		debug("Container contents required");
	    		ctx.setContainerContentsRequired(true);
    		} else {
	    		debug("Container contents not required");
	    		ctx.setContainerContentsRequired(false);
	    		btnCloseContainer.setVisible(false);
	    	}
    	}
    }
    
    private YFCElement selectItemFromMultipleItems(YFCElement oTranslations) {
        YFCElement oItemContextualInfo = null;
        if(oTranslations != null) {
	    	YFCXUIPanel pnlItemSelector = getForm("YWME200EX06");
	    	debug("I/P to Item Selector-->" + oTranslations);
	        pnlItemSelector.init(oTranslations);
	        showDialog(pnlItemSelector, SIZE_350X150.width, SIZE_350X150.height, 300, 300);
	        // This returns null when there are no translations or the selector dialog produced no
	        // output.
	        if (pnlItemSelector.getFormOutput() != null)
	        	oItemContextualInfo = (YFCElement) pnlItemSelector.getFormOutput();
        }
        return oItemContextualInfo;
    }
    
    private void performItemSelectedPost(YFCElement oItemContextualInfo, String sEnterpriseCode) {
        YFCDocument oInDoc = YFCDocument.createDocument("Pack");
        YFCElement oPackElement = oInDoc.getDocumentElement();
        
        oPackElement.setAttribute("EnterpriseCode", sEnterpriseCode);
        
        YFCDocument oPackScreenDoc = YFCDocument.createDocument();
        oPackElement.importNode(getXML(oPackScreenDoc));
        
        YFCDocument oPackContext = YFCDocument.createDocument();
        oPackElement.importNode(ctx.getXML(oPackContext));
        
        oPackElement.importNode(oItemContextualInfo);
        
        // The model's Shipment is sent only when the context is not a multiple-shipment one.
        if(!ctx.IsMultipleShipment())
        	oPackElement.importNode(getModel().getChildElement("Shipment"));  
        
		String sPath = "wms/wmspack/detail/exuipack_pack_processitemselect";
		sPath.trim();
		// The reply is kept in oProcessSKUDoc for the later item processing steps.
		oProcessSKUDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
    }   
    
        
    private boolean processScan(YFCElement oBarCode) {
        return processScan(oBarCode, true);
    }
}
