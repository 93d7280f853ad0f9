package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import java.util.Iterator;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class WMSPackingDtl extends YFCXUIPanel {

	WMSPackContext ctx = new WMSPackContext();
	
	
	
	private YFCDocument oProcessScanDoc;
	private YFCDocument oProcessStartDoc;
	private ItemFilterData oItemFilterData = new ItemFilterData();
	boolean bSerialPopupScreenBeingDisplayed = false;
	/**
	 * When true, generateSCM does not pre-fill the SKU field.
	 */
	private boolean hasChildLPN = false;
	/**
	 * Holds a location for one scan only, and processScanIdentifier clears it once sent.
	 */
	private String sContainerLocation = "";
	/**
	 * Defaults to true, which skips the item translation in checkAndProcessForScanIdentifier until
	 * it is set to false.
	 */
	private boolean bDataScannedInternally = true;
    public JComboBox cmbActualWeightUOM;

    public JComboBox cmbContainerSize;

    public JComboBox cmbInventoryStatus;

    public JComboBox cmbUOM;

    public JLabel lblActualWeight;

    public JLabel lblQuantity;

    public JPanel pnlInnerPackMain;

    public JTable tblInnerPack;

    public JTable tblItems;

    public JTextArea txaPackingInstruction;

    public JTextField txtActualQuantity;

    public JTextField txtActualWeight;

    public JTextField txtComputedWeight;

    public JTextField txtComputedWeightUOM;

    public JTextField txtContainerNo;

    public JTextField txtContainerScm;

    public JTextField txtEnterprise;

    public JTextField txtItemsFilter;

    public JTextField txtLastScannedItemID;

    public JTextField txtLastScannedUOM;

    public JTextField txtQuantity;

    public JTextField txtRetTrackNo;

    public JTextField txtSKU;

    public JTextField txtScanIdentifier;

    public JTextField txtScanQuantity;

    public JTextField txtShipMode;

    public JTextField txtShipmentNo;
    
    
    /**
     * Resets the screen, then posts screen XML plus pack context to the scan action. The response
     * replaces oProcessScanDoc, which the caller and setPackLocation read afterwards.
     */
    private void processScanIdentifier(String scannedData) {
		performResetScreen();
		YFCDocument oInDoc = YFCDocument.createDocument("Pack");
		YFCElement oPackElement = oInDoc.getDocumentElement();
		YFCDocument oPackScreenDoc = YFCDocument.createDocument();
		oPackElement.importNode(this.getXML(oPackScreenDoc));
		YFCElement oScanElement = oPackElement.getChildElement(
				"PackScreenData").getChildElement(
				"Scan");
		oScanElement
				.setAttribute("ScanIdentifier", scannedData);
		oScanElement.setAttribute("PackLocation", getPackStationLocation());
		oScanElement.setAttribute("PackStation", getPackStation());

		YFCDocument oPackContext = YFCDocument.createDocument();
		oPackElement.importNode(ctx.getXML(oPackContext));
	    // Item contextual info is sent only when container SCM, container number and shipment
	    // number are all empty. Those fields are read after performResetScreen.
	    if (!YFCObject.isVoid(ctx.getItemContextualInfo())) {
			String sContainerScm = txtContainerScm.getText();
			String sContainerNo = txtContainerNo.getText();
			String sShipmentNo = txtShipmentNo.getText();
			if (YFCObject.isVoid(sContainerScm)
					&& YFCObject.isVoid(sContainerNo)
					&& YFCObject.isVoid(sShipmentNo)) {
				YFCElement eInvElem = ctx.getItemContextualInfo().getChildElement("Inventory");
				
				if(!YFCObject.isVoid(eInvElem)) {
					String sQty = eInvElem.getAttribute("Quantity");

					if (!YFCObject.isVoid(sQty)) {
						// A non-empty inventory quantity overwrites the Quantity on the context
						// element itself.
						ctx.getItemContextualInfo().setAttribute("Quantity", sQty);
					}
				}
				oPackElement.importNode(ctx.getItemContextualInfo());
				
				YFCElement eContContextInfo = YFCDocument.createDocument().createElement("ContainerContextualInfo");
				String sCaseId = ctx.getItemContextualInfo().getAttribute("CaseId");
				String sPalletId = ctx.getItemContextualInfo().getAttribute("PalletId");
					
				// Container context is sent only when a case or pallet id exists.
				// ContainerLocation is always created, but it gets a LocationId only if one is
				// pending.
				if(!YFCObject.isVoid(sCaseId) || !YFCObject.isVoid(sPalletId)) {
					eContContextInfo.setAttribute("CaseId", sCaseId);
					eContContextInfo.setAttribute("PalletId", sPalletId);
					YFCElement eContainerLocation = eContContextInfo.createChild("ContainerLocation");
					if(!YFCObject.isVoid(sContainerLocation)) {
						eContainerLocation.setAttribute("LocationId", sContainerLocation);
						// The pending location is consumed once, so a later scan does not reuse
						// it.
						sContainerLocation = "";
					}	
					oPackElement.importNode(eContContextInfo);
				}
			}	
		}
		
		
		
		String sPath = "wms/wmspack/detail/exuipack_pack_processscan";
		sPath.trim();
		oProcessScanDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
		setPackLocation();
		processForPickInvContainer();
	}


	/**
	 * A void scan response leaves the reference pack location as it was.
	 */
	private void setPackLocation() {
		if(!YFCObject.isVoid(oProcessScanDoc))
			ctx.setReferencePackLocation(oProcessScanDoc.getDocumentElement().getAttribute("PackLocation"));
	}

	private YFCDocument getAPIOutput(String sAction, YFCDocument oInDoc){
		String sPath = "wms/wmspack/detail/" + sAction;
		sPath.trim();
		return post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
	}
	
    private void blankOutContainerFields() {
        txtContainerNo.setText("");
        txtActualWeight.setText("");
        txtContainerScm.setText("");
        txtRetTrackNo.setText("");
        txtShipmentNo.setText("");
        txtComputedWeight.setText("");
        txtComputedWeightUOM.setText("");
        txtActualWeight.setText("");
        txtEnterprise.setText("");
        txtShipMode.setText("");
        // Container size is reset only when an ItemList is loaded. setSelectedIndex(0) throws
        // IllegalArgumentException on an empty combo box.
        if (!YFCObject.isVoid(getModel().getChildElement("ItemList")))
        {
            cmbContainerSize.setSelectedIndex(0);
            getModel().removeChild(getModel().getChildElement("ItemList"));
        }
        cmbActualWeightUOM.setSelectedIndex(0);
        // Re-applies the edited model so the screen reflects the removed nodes.
        setModel(getModel());
    }

    private void blankOutItems() {
    	blankOutItemFilter();
        if (!YFCObject.isVoid(getModel().getChildElement("ContainerDetails")))
            getModel().removeChild(getModel().getChildElement("ContainerDetails"));
        resetTableModel(tblItems);
        setModel(getModel());
    }

    /**
     * Clears all rows. TotalNumberOfRecords is set to "0" only when it is missing or empty, so an
     * existing count is kept.
     */
    private void resetTableModel(JTable oTable)
    {
    	YFCElement tableModel = ((YFCXMLTableModel)oTable.getModel()).getRootElement();
        if(tableModel != null)
        {
            Iterator oIter = tableModel.getChildren();
            while(oIter.hasNext())
            {
                YFCElement oTableModelChild = (YFCElement)oIter.next();
                tableModel.removeChild(oTableModelChild);
            }
        }
        if(tableModel != null && YFCObject.isVoid(tableModel.getAttribute("TotalNumberOfRecords")))
            tableModel.setAttribute("TotalNumberOfRecords", "0");
    }

    private void blankOutInnerPacks() {
        if (!YFCObject.isVoid(getModel().getChildElement("ContainerInnerPacks")))
            getModel().removeChild(getModel().getChildElement("ContainerInnerPacks"));
        resetTableModel(tblInnerPack);
        setModel(getModel());
    }

    private void blankOutPackingInstructions() {
        txaPackingInstruction.setText("");
    }

    private void blankOutRoutingInfo() {
        if (!YFCObject.isVoid(getModel().getChildElement("ActivityList")))
            getModel().removeChild(getModel().getChildElement("ActivityList"));
        setModel(getModel());
    }

    private void blankOutPackingNotes() {
        if (!YFCObject.isVoid(getModel().getChildElement("Notes")))
            getModel().removeChild(getModel().getChildElement("Notes"));
        setModel(getModel());
    }

    private void blankOutLastScannedFields() {
        txtLastScannedItemID.setText("");
        txtLastScannedUOM.setText("");
        txtActualQuantity.setText("");
    }

    private void blankOutScanQuantityInfo() {
        txtScanQuantity.setText("");
        // The numeric scan quantity in the context is reset along with its text field.
        ctx.setScanQuantity(0.0D);
    }

    private void blankOutSKUFields()
    {
        txtSKU.setText("");
        txtQuantity.setText("");
        cmbUOM.setName("");
        cmbInventoryStatus.setName("");
        blankOutScanQuantityInfo();
        bSerialPopupScreenBeingDisplayed = false;
        if(!YFCObject.isVoid(getModel().getChildElement("ItemUOMList")))
            getModel().removeChild(getModel().getChildElement("ItemUOMList"));
        if(!YFCObject.isVoid(getModel().getChildElement("ItemInventoryDetailList")))
            getModel().removeChild(getModel().getChildElement("ItemInventoryDetailList"));
        if(!YFCObject.isVoid(getModel().getChildElement("InventoryStatusList")))
            getModel().removeChild(getModel().getChildElement("InventoryStatusList"));
    }

    private void defaultDataTypes()
    {
        txtQuantity.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtQuantity.putClientProperty("YFCXMLBinding.associatedLabel", lblQuantity);
        txtActualWeight.putClientProperty("YFCXMLBinding.dataType", "Dimension");
        txtActualWeight.putClientProperty("YFCXMLBinding.associatedLabel", lblActualWeight);
    }

    /**
     * Returns the attribute of the child at the 0-based index, so index 2 reads the third child.
     * It returns null for a void list, a negative index or an index past the end.
     */
    private String getComboBoxSelected(YFCElement oListElement, int iIndex, String sAttribute)
    {
    	debug("Index selected is --->"+iIndex);
    	if(!YFCObject.isVoid(oListElement))
    	{
    		int iIterator = 0;
    		Iterator oIter = oListElement.getChildren();
    		while(oIter.hasNext())
    		{
    			YFCElement oElement = (YFCElement)oIter.next();
    			debug("Inventory Status element-->"+oElement.toString());
    			if(iIterator == iIndex)
    				return oElement.getAttribute(sAttribute);
    				
    			iIterator++;
    		}
    	}
    	
    	return null;
    }

    /**
     * Returns the scanned data, or "" when processScan rejected it.
     */
    private String checkAndProcessForScanIdentifier()
    {
    	String scannedData = txtScanIdentifier.getText();
    	// For external scans the data is first translated as an item, and it becomes the shipment
    	// identifier only if none is set yet.
    	if(!bDataScannedInternally) {
    		setItemContextualInfoIfItemScanned(scannedData);
    		if(YFCObject.isVoid(ctx.getShipmentIdentifier())) {
    			ctx.setShipmentIdentifier(scannedData);
    		}
    	}
    	String sShipmentNo = txtShipmentNo.getText();
		YFCElement eItemContextualInfo = ctx.getItemContextualInfo();
    	// With an empty scan field and no shipment, case or pallet context on the item stands in
    	// as a scan of its ItemID.
    	if(YFCObject.isVoid(scannedData) && YFCObject.isVoid(sShipmentNo) 
    			&& !YFCObject.isVoid(eItemContextualInfo) 
    			&& (!YFCObject.isVoid(eItemContextualInfo.getAttribute("CaseId")) || !YFCObject.isVoid(eItemContextualInfo.getAttribute("PalletId")))) {
    			scannedData = eItemContextualInfo.getAttribute("ItemID");
    	}
    	boolean bContinue = true;
        if(!isVoid(scannedData))
        {
            blankOutItemFilter();
            // blankout txtScanIdentifier
            txtScanIdentifier.setText("");
            processScanIdentifier(scannedData);
            YFCElement oScanElement = getAPIOutputFromRepos(oProcessScanDoc, "translateBarCode", "BarCode");
            if (oScanElement!=null){
            	bContinue = processScan(oScanElement);
			}
			else {
				// Without a barcode translation in the response, the item context, shipment
				// identifier and batch flag are all dropped so the next scan starts fresh.
				ctx.setItemContextualInfo(null);
				ctx.setShipmentIdentifier(null);
				ctx.setBatchScanned(false);
			}
        }if(!bContinue)
			scannedData = ""; //because process scan returned false so clear scan identifier
		return scannedData;
    }

	/**
	 * Leaves the item context unchanged when no translation or no ItemContextualInfo comes back.
	 * An earlier value is not cleared.
	 */
	private void setItemContextualInfoIfItemScanned(String scanData) {
		YFCDocument oInDoc = YFCDocument.createDocument("BarCode");
		oInDoc.getDocumentElement().setAttribute("BarCodeType", "Item");
		oInDoc.getDocumentElement().setAttribute("BarCodeData", scanData);
		YFCElement inDocChildElem = oInDoc.getDocumentElement().createChild("ContextualInfo");
		inDocChildElem.setAttribute("OrganizationCode", ctx.getOrganizationCode());
		YFCDocument barCodeOutDoc = getAPIOutput("translateBarCode", oInDoc);
		if(!YFCObject.isVoid(barCodeOutDoc)) {
			YFCElement barCodeElem = barCodeOutDoc.getDocumentElement();
			YFCElement oTranslations = barCodeElem.getChildElement("Translations");
			YFCElement oTranslation = oTranslations.getChildElement("Translation");
			if(!YFCObject.isVoid(oTranslation)) {
				YFCElement oItemContextualInfo = oTranslation.getChildElement("ItemContextualInfo");
				if(!YFCObject.isVoid(oItemContextualInfo)) {
					ctx.setItemContextualInfo(oItemContextualInfo);
				}
			}
		}
	}
    /**
     * Requires a Container child in the model. ContainerDetails is replaced by the consolidated
     * details only when the node exists and getConsolidatedDtls(null) returns something.
     */
    private void blankOutItemFilter()
    {
        txtItemsFilter.setText("");
        getModel().getChildElement("Container").setAttribute("ItemFilter", "");
        YFCElement oCntrDtls = getModel().getChildElement("ContainerDetails");
        if(!YFCObject.isVoid(oCntrDtls) && !YFCObject.isVoid(oItemFilterData.getConsolidatedDtls(null)))
        {
        	YFCElement newCntrDtls = oItemFilterData.getConsolidatedDtls(oCntrDtls);
            getModel().removeChild(oCntrDtls);
            YFCNode oTempNode = getModel().importNode(newCntrDtls);
            getModel().appendChild(oTempNode);
        }
    }
    
	private YFCDocument generateSCMInDoc(String sContainerType) {
		YFCDocument inDoc = YFCDocument.createDocument("generateSCM");
		inDoc.getDocumentElement().setAttribute("ShipNode", getShipNode());
		inDoc.getDocumentElement().setAttribute("ContainerType", sContainerType);
		inDoc.getDocumentElement().setAttribute("ShipmentKey", ctx.getShipmentKey());
		return inDoc;
	}

	/**
	 * The generated SCM is placed in the scan field and run through the normal scan path, so it is
	 * handled like a typed scan. Only the first child of the response is read.
	 */
	private void generateSCM(String sContainerType) {
		String sPath = "wms/wmspack/detail/generateSCM";
		YFCDocument outDoc = post(getBaseUrl() + getActionUrl(), sPath, generateSCMInDoc(sContainerType));
		if(!YFCObject.isVoid(outDoc) && !YFCObject.isVoid(outDoc.getDocumentElement().getFirstChildElement())) {
			String sScannedData = outDoc.getDocumentElement().getFirstChildElement().getAttribute("SCM");
			if(!YFCObject.isVoid(sScannedData)) {
				txtScanIdentifier.setText(sScannedData);
				String  scannedData = checkAndProcessForScanIdentifier();
				YFCElement eItemContextInfo = ctx.getItemContextualInfo();
				// Unless hasChildLPN is set, and only when item context exists and the scan was
				// not cleared, the SKU field is pre-filled. A serial number is preferred and
				// removed from the inventory so it is not offered twice; otherwise ItemID is used.
				// Nothing is filled when both are empty.
				if(!hasChildLPN) {
					if(!YFCObject.isVoid(eItemContextInfo)) {
						if(!YFCObject.isVoid(scannedData)) {
							String sItemId = eItemContextInfo.getAttribute("ItemID");
							YFCElement eInvElem = eItemContextInfo.getChildElement("Inventory");
							if(!YFCObject.isVoid(eInvElem)) {
								YFCElement eSerialElem = eInvElem.getChildElement("SerialDetail");
								if(!YFCObject.isVoid(eSerialElem)) {
									String sSerialNo = eSerialElem.getAttribute("SerialNo");
									eInvElem.removeChild(eSerialElem);
									txtSKU.setText(sSerialNo);
									handleFocus(txtSKU, true);
									return;
								}
								if(!YFCObject.isVoid(sItemId)) {
									txtSKU.setText(sItemId);
									handleFocus(txtSKU, true);
									return;
								}
							}
							else {
								if(!YFCObject.isVoid(sItemId)) {
									txtSKU.setText(sItemId);
									handleFocus(txtSKU, true);
									return;
								}
								
							}
						}
					}
				}
			}
		}
		
		
	}



	private void showInnerPackPanel(boolean bShow)
    {
        pnlInnerPackMain.setVisible(bShow);
    }

    /**
     * Walks the table model to the selected row. A row of -1, or one past the last record, yields
     * null.
     */
    private YFCElement getSelectedItemRecord()
    {
        YFCElement retVal = null;
        com.pelmevel.yfc.dom.YFCElement tableModel = ((com.pelmevel.yfc.ui.util.YFCXMLTableModel)tblItems.getModel()).getRootElement();
        int iRow = getSelectedItemRow();
        if(YFCObject.equals(-1L, iRow))
            return null;
        for(Iterator i = tableModel.getChildren(); i.hasNext();)
        {
            YFCElement oCntrDtlElem = (YFCElement)i.next();
            if(iRow == 0)
            {
                retVal = oCntrDtlElem;
                break;
            }
            iRow--;
        }

        return retVal;
    }

    /**
     * Moves the on-screen ContainerInnerPacks list into the selected item record, replacing that
     * record's earlier copy. It runs only when an item row is selected and the list has a
     * non-empty Modified attribute. The model must hold a ContainerInnerPacks node, because that
     * node is dereferenced before the check.
     */
    private void completePreviousInnerPackUpdates()
    {
        YFCElement innerPackListElem = (YFCElement)getModel().getChildElement("ContainerInnerPacks");
        YFCElement selectedItemElem = getSelectedItemRecord();
       
        if(YFCObject.isVoid(selectedItemElem) || !innerPackListElem.hasAttribute("Modified") || YFCObject.isVoid(innerPackListElem.getAttribute("Modified"))) { 
        	return;
		}
		YFCElement previousInnerPackDtlsElem = null;
		// NoOfAddedInnerPacks is zeroed before the compare and the copy, so the stored copy never
		// carries the added count.
		massageInnerPackElements(innerPackListElem);
		previousInnerPackDtlsElem = selectedItemElem.getChildElement("ContainerInnerPacks");
		if(!YFCObject.isVoid(previousInnerPackDtlsElem)) {
			// Validation must run before the old copy is removed, since it reads the old
			// TotalQuantity.
			validateInnerPackChanges(previousInnerPackDtlsElem, innerPackListElem);
			selectedItemElem.removeChild(previousInnerPackDtlsElem);
		}
		// A deep clone is attached before the node leaves the screen model, so the item keeps the
		// data.
		selectedItemElem.appendChild(innerPackListElem.cloneNode(true));
		getModel().removeChild(innerPackListElem);
		this.setModel(getModel());
    }

	/**
	 * Tag and serial capture runs only when TotalQuantity differs, and a missing attribute counts
	 * as 0. For example, old 10 and new 12 trigger checkForTagUpdates without serial capture,
	 * while 10 and 10 do nothing.
	 */
	private void validateInnerPackChanges(YFCElement oldElem, YFCElement newElem) {
		if(YFCObject.isVoid(oldElem) || YFCObject.isVoid(newElem))
			return;
		YFCElement oContainerDetailElement = getSelectedItemRecord();
		double dOldQty = oldElem.getDoubleAttribute("TotalQuantity", 0.0);
		double dNewQty = newElem.getDoubleAttribute("TotalQuantity", 0.0);
		debug("old and new qtys: "+dOldQty+" : "+dNewQty);
		if(!YFCObject.equals(dOldQty, dNewQty)) 
			checkForTagUpdates(oContainerDetailElement, dOldQty, dNewQty, false);
	}

	/**
	 * The step order depends on RequestedTagInfo. With it, TagDetail is built from the shipment
	 * line request first so captureAdditionalInfo receives it. Without it, capture runs first and
	 * the TagDetail it puts in invElem is copied afterwards. Serials and ShipByDate are copied
	 * last in both cases.
	 */
	private void checkForTagUpdates(YFCElement oContainerDetailElement, double dOldQty, double dNewQty, boolean bCaptureSerials) {
		debug("checkForTagUpdates");
		YFCElement tempElem = YFCDocument.createDocument("Source").getDocumentElement();
		YFCElement invElem = tempElem.createChild("Inventory");
		populateInventoryElement(invElem, oContainerDetailElement);
		if(!YFCObject.isVoid(oContainerDetailElement.getAttribute("RequestedTagInfo"))) {
			populateTagDtlOnContainerDtl(oContainerDetailElement, invElem);
			captureAdditionalInfo(oProcessStartDoc, invElem, oContainerDetailElement.getAttribute("ItemID"), oContainerDetailElement.getAttribute("UnitOfMeasure"), ctx.getEnterpriseCode(), bCaptureSerials, false, oContainerDetailElement.getChildElement("TagDetail"));
			populateSerialOnContainerDtl(oContainerDetailElement, invElem);
		}
		else {
			captureAdditionalInfo(oProcessStartDoc, invElem, oContainerDetailElement.getAttribute("ItemID"), oContainerDetailElement.getAttribute("UnitOfMeasure"), ctx.getEnterpriseCode(), bCaptureSerials, false, oContainerDetailElement.getChildElement("TagDetail"));
			populateTagDtlOnContainerDtl(oContainerDetailElement, invElem);
			populateSerialOnContainerDtl(oContainerDetailElement, invElem);
		}
		
		
			
			
		debug("modified oContainerDetailElement: "+oContainerDetailElement);
		
	}

	/**
	 * An existing TagDetail is never overwritten. With RequestedTagInfo the record must have
	 * ShipmentLine/ShipmentLineInvAttRequest. Its attributes, and its Extn if present, go to both
	 * TagDetail and RequestedTag.
	 */
	private void populateTagDtlOnContainerDtl(YFCElement oContainerDetailElement, YFCElement invElem) {
		YFCElement existingTagElem = oContainerDetailElement.getChildElement("TagDetail");
		if(!YFCObject.isVoid(existingTagElem))
			return;
		if(!YFCObject.isVoid(oContainerDetailElement.getAttribute("RequestedTagInfo"))) {
			YFCElement tagDtlElem = oContainerDetailElement.createChild("TagDetail");
			YFCElement reqTagDtlElem = oContainerDetailElement.createChild("RequestedTag");
			YFCElement reqTagElem = oContainerDetailElement.getChildElement("ShipmentLine").getChildElement("ShipmentLineInvAttRequest");
			YFCElement reqTagExtnElem = reqTagElem.getChildElement("Extn");
			tagDtlElem.setAttributes(reqTagElem.getAttributes(true));
			reqTagDtlElem.setAttributes(reqTagElem.getAttributes(true));
			if(!YFCObject.isVoid(reqTagExtnElem)) {
				tagDtlElem.createChild("Extn").setAttributes(reqTagExtnElem.getAttributes(true));
				reqTagDtlElem.createChild("Extn").setAttributes(reqTagExtnElem.getAttributes(true));
			}
		}
		else {
			YFCElement tagDtlElem = invElem.getChildElement("TagDetail");
			if(!YFCObject.isVoid(tagDtlElem)) {
				YFCElement cntrTagDtlElem = oContainerDetailElement.createChild("TagDetail");
				cntrTagDtlElem.setAttributes(tagDtlElem.getAttributes(true));
				YFCElement tagDtlExtnElem = tagDtlElem.getChildElement("Extn");
				if(!YFCObject.isVoid(tagDtlExtnElem))
					cntrTagDtlElem.createChild("Extn").setAttributes(tagDtlExtnElem.getAttributes(true));
			}
		}
		
	}

	/**
	 * An existing SerialList is always dropped, so a record ends with no SerialList when invElem
	 * has none. ShipByDate is replaced only by a non-empty value.
	 */
	private void populateSerialOnContainerDtl(YFCElement oContainerDetailElement, YFCElement invElem) {
		YFCElement serialListElem = invElem.getChildElement("SerialList");
		YFCElement exisitingSerilListElem = oContainerDetailElement.getChildElement("SerialList");
		if(!YFCObject.isVoid(exisitingSerilListElem)) {
			oContainerDetailElement.removeChild(exisitingSerilListElem);
		}
		if(!YFCObject.isVoid(serialListElem))
			oContainerDetailElement.importNode(serialListElem);
		if(!YFCObject.isVoid(invElem.getAttribute("ShipByDate")))
			oContainerDetailElement.setAttribute("ShipByDate", invElem.getAttribute("ShipByDate"));
	}

	/**
	 * Sets NoOfAddedInnerPacks to 0 on every inner pack child.
	 */
	private void massageInnerPackElements(YFCElement innerPackListElem) {
		for(Iterator i = innerPackListElem.getChildren(); i.hasNext();)
        {
            YFCElement innerPackElem = (YFCElement)i.next();
            innerPackElem.setAttribute("NoOfAddedInnerPacks", 0L);
        }
	}
}
