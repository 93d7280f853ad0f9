package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel that packs scanned items into a shipment container. ctx holds the UOM, product class,
 * error flag and shipment data the methods share.
 */
public class WMSPackingDtl extends YFCXUIPanel {

	WMSPackContext ctx = new WMSPackContext();
	YFCElement _oShipmentLines = null;
	/**
	 * Keyed by item ID and UOM joined with a colon; holds item list elements.
	 */
	HashMap itemMap = new HashMap();
	/**
	 * Holds the last applied tag detail attributes, including those of its Extn child.
	 */
	HashMap tagAttributesMap = new HashMap();
	boolean bCaptureCOO = false;
	private static final Dimension SIZE_350X150 = new Dimension(350, 150);
	private boolean bIsSerialTrackedItem = false;
	private boolean bIsSerialCapturedInShipping = false;
	private boolean bErrorThrown = false;

	public JComboBox cmbUOM;
	public JRadioButton rbUnpack;
	public JTextField txtActualQuantity;
	public JTextField txtActualWeight;
	public JTextField txtContainerNo;
	public JTextField txtContainerScm;
	public JTextField txtLastScannedItemID;
	public JTextField txtQuantity;
	public JTextField txtRetTrackNo;
	public JTextField txtSKU;

	// Suggests items from the shipment lines when no container number is entered yet
	private boolean recogniseTheContainer(YFCDocument oProcessDoc, List oItemList, YFCElement oShipmentContainerListElement, String sShipmentKey, String sShipmentNo) {
		debug("After For loop");
		// Cached shipment lines are used when present; otherwise they are fetched by shipment key
		// and may still be null.
		YFCElement oShipmentLineElement = (YFCElement) _oShipmentLines;
		if (oShipmentLineElement == null) {
			YFCDocument oShipmentLinesDoc = getShipmentLineList(sShipmentKey);
			if (oShipmentLinesDoc != null) {
				oShipmentLineElement = oShipmentLinesDoc.getDocumentElement();
			}
		}

		// Runs only when shipment lines were found and the container number field is still empty;
		// otherwise the method returns false without touching the error flag.
		if (!(YFCObject.isNull(oShipmentLineElement) || !isVoid(txtContainerNo.getText()))) {
			if (suggestItemsPanel(oProcessDoc, sShipmentKey, oItemList, oShipmentLineElement, false)) {
				debug("After the suggest");
				// The error flag is cleared before performActionForItem because that method writes
				// the last scanned item ID only when no error is flagged.
				ctx.setFoundError(false);
				setBlankAsActualQty("");

				if (!ctx.IsScannedDataLPN()) {
					// Assumes oItemList holds at least one item here; only the first one is acted
					// on.
					YFCElement oItemContextualInfo = (YFCElement) oItemList.get(0);
					performActionForItem(oProcessDoc, oItemContextualInfo);
				}

				appendShipmentDetailElement(oProcessDoc);

				defaultShipmentNo(oProcessDoc, sShipmentNo, sShipmentKey);
				return true;
			} else {
				ctx.setFoundError(true);
				setFocus(txtSKU);
				return false;
			}
		}
		return false;
	}

	// This method is used to populate the ctx with the
	// UOM and product class from the item that is passed
	// and to load the item's instructions, UOMs and inventory status
	private void performActionForItem(YFCDocument oProcessDoc, YFCElement oItemContextualInfo) {
		// The last scanned item ID is shown only while no error is flagged.
		if (!ctx.foundError()) {
			txtLastScannedItemID.setText(oItemContextualInfo.getAttribute("ItemID"));
		}
		// UOM falls back to UnitOfMeasure when InventoryUOM is blank. Product class below is set
		// only if the context has none yet, so an existing one is kept.
		ctx.setUOM(oItemContextualInfo.getAttribute("InventoryUOM"));
		if (YFCCommon.isVoid(ctx.getUOM())){
			ctx.setUOM(oItemContextualInfo.getAttribute("UnitOfMeasure"));
		}
		if (YFCCommon.isVoid(ctx.getProductClass())) {
			ctx.setProductClass(oItemContextualInfo.getAttribute("ProductClass"));
		}

		changePackingInstructionsToItemInstructions(oProcessDoc, oItemContextualInfo);
		getUOMForItem(oProcessDoc, oItemContextualInfo, ctx.getEnterpriseCode());

		populateInventoryStatusForStdItem(oProcessDoc, oItemContextualInfo, ctx.getEnterpriseCode());

		if (oItemContextualInfo.hasAttribute("Quantity")) {
			// Sets the quantity to blank if no UOM is selected
			if(((YFCElement)cmbUOM.getSelectedItem())==null)
				setBlankAsActualQty("");
			else
			txtActualQuantity.setText(getLocalizedStringFromDoubleString(oItemContextualInfo.getAttribute("Quantity")));

			// DefaultQuantity and the serial add and remove flags are set only when the model
			// already has a Container.
			if (getModel().getChildElement("Container") != null) {
				getModel().getChildElement("Container").setAttribute("DefaultQuantity", oItemContextualInfo.getAttribute("Quantity"));
				debug("set bSetAddSerialQuantity to true - 1");
				ctx.setAddSerialQuantity(true);
				ctx.setRemoveSerialQuantity(true);
			}
		}
		debug("Setting Focus to Quantity Field" + getModel());
		boolean bIsQuantityEnabled = true;
		if (!YFCObject.isVoid(getModel().getElementsByTagName("SerialList"))) {
			YFCElement serialElem = (YFCElement) getModel().getElementsByTagName("SerialList").item(0);
			if (!YFCObject.isVoid(serialElem) && (serialElem.hasAttribute("FromSerialNo") && serialElem.hasAttribute("ToSerialNo"))) {
				bIsQuantityEnabled = false;
			}
		}
		setFocus(txtQuantity);
	}

	// This method is used to set the Item instruction for the item
	// if instruction exists then sets the Iteminstruction elements
	// else it sets an empty instruction list
	private void changePackingInstructionsToItemInstructions(YFCDocument oProcessDoc,
			YFCElement oItemContextualInfo) {
		// to change packing instruction to item instruction for packing
		YFCElement oInstrElem = YFCDocument.createDocument("ItemInstructionList")
		.getDocumentElement();

		// Same UOM fallback as the context uses: InventoryUOM, else UnitOfMeasure.
		String sUOM = oItemContextualInfo.getAttribute("InventoryUOM");
		if (YFCCommon.isVoid(sUOM))
			sUOM = oItemContextualInfo.getAttribute("UnitOfMeasure");

		// Uses the getItemList output from the repository, calling the API if it is missing
		YFCElement oItemListElement = getAPIOutputFromRepos(oProcessDoc, "getItemList", "ItemList");
		if (oItemListElement == null) {
			debug("changePackingInstructionsToItemInstructions");
			YFCDocument oItemListDoc = getItemList(oItemContextualInfo.getAttribute("ItemID"), sUOM, ctx.getEnterpriseCode());
			if(oItemListDoc != null)
				oItemListElement = oItemListDoc.getDocumentElement();
		}

		if (!YFCObject.isVoid(oItemListElement.getChildren())) {
			YFCElement oItemDetailsElement = getAPIOutputFromRepos(oProcessDoc, "getNodeItemDetails", "Item");
			if (oItemDetailsElement == null) {
				YFCDocument oItemDetailsDoc = getNodeItemDetails(
						oItemContextualInfo.getAttribute("ItemID"), sUOM,
						ctx.getEnterpriseCode());
				if(oItemDetailsDoc != null)
					oItemDetailsElement = oItemDetailsDoc.getDocumentElement();
			}
			// Instructions are copied only from item details that have at least one
			// ItemInstruction; otherwise the empty list replaces the current set.
			if (!YFCCommon.isVoid(oItemDetailsElement) && !YFCObject.isVoid(oItemDetailsElement.getChildElement("ItemInstructionList").getChildElement("ItemInstruction"))) {
				debug("Changing the Packing instruction table to item instructions");
				YFCNodeList oItemInstrList = oItemDetailsElement.getChildElement("ItemInstructionList").getElementsByTagName("ItemInstruction");
				for (int i = 0; i < oItemInstrList.getLength(); i++) {
					YFCElement oItemInstr = (YFCElement) oItemInstrList.item(i);
					oInstrElem.importNode(oItemInstr);
				}
			}
		}
		// Irrespective of item instructions, the instruction set is
		// replaced with the new instructions.
		updateInstructionSet(oInstrElem, "ITEM");
	}

	/**
	 * Returns null when the model has no Container, and that null is written as ActualWeightUOM.
	 */
	private String getActualWeightUOMSelected() {
		if (getModel().getChildElement("Container") != null) {
			return (String) getModel().getChildElement("Container").getAttribute("ActualWeightUOM");
		}
		return null;
	}

	private YFCElement getFormattedNotesInput(YFCElement oNotesElement) {
		debug("Initial getFormattedNotesInput-->" + oNotesElement.toString());
		
		// Notes without SequenceNo are numbered after the highest existing one, never below 2.
		// Example: notes numbered 3 and 5 plus two unnumbered notes give the new ones 6 and 7;
		// with no numbered notes they get 2 and 3.
		int iSequenceNo = 1;

		// Finding the notesElement which has the maximum notesSequence
		// Incrementing it by 1 and then seting it as the sequence number
		if (oNotesElement != null) {
			Iterator oIter = oNotesElement.getChildren();
			while (oIter.hasNext()) {
				YFCElement oNote = (YFCElement) oIter.next();
				if (!YFCCommon.isVoid(oNote.getAttribute("SequenceNo"))&& iSequenceNo < oNote.getIntAttribute("SequenceNo")) {
					iSequenceNo = oNote.getIntAttribute("SequenceNo");
				}
			}
			iSequenceNo += 1;

			Iterator oIter1 = oNotesElement.getChildren();
			while (oIter1.hasNext()) {
				YFCElement oNote = (YFCElement) oIter1.next();
				if (YFCCommon.isVoid(oNote.getAttribute("SequenceNo"))) {
					oNote.setIntAttribute("SequenceNo", iSequenceNo);
					iSequenceNo += 1;
				}
			}
		}
		debug("Final getFormattedNotesInput-->" + oNotesElement.toString());
		return oNotesElement;
	}

	// updates the ContainerScm, shipmentKey , enterprise code to
	// the container input
	private void updateGeneralContainerElement(YFCElement oContainerElement) {
		oContainerElement.setAttribute("ContainerNo", txtContainerNo.getText());
		oContainerElement.setAttribute("ContainerScm", txtContainerScm.getText());
		oContainerElement.setAttribute("CorrugationItemKey", getContainerSizeCode());
		oContainerElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
		oContainerElement.setAttribute("EnterpriseCode", ctx.getEnterpriseCode());
		oContainerElement.setAttribute("ContainerType", ctx.getContainerType());
		// The weight is entered in the user's locale format and converted to a plain decimal
		// string for the input.
		oContainerElement.setAttribute("ActualWeight", getDoubleStringFromLocalizedString(txtActualWeight.getText()));
		oContainerElement.setAttribute("ActualWeightUOM", getActualWeightUOMSelected());
		oContainerElement.setAttribute("CODReturnTrackingNo", txtRetTrackNo.getText());
		debug("Setting CODReturnTrackingNo:" + txtRetTrackNo.getText());

		// To import the note information into the container element
		if (!YFCObject.isVoid(getModel().getChildElement("Notes")))
			oContainerElement.importNode(getFormattedNotesInput(getModel().getChildElement("Notes")));
	}

	// This method is used to populate the XML input for creating
	// a new container
	private void updateContainerElement(YFCElement oContainerElement) {
		// To set update the PackStaion and Location information in the
		// container element
		updateGeneralContainerElement(oContainerElement);
		updatePackLocationElement(oContainerElement);

		// Always set to N
		oContainerElement.setAttribute("AddingComplete", "N");
	}

	private void updatePackLocationElement(YFCElement oContainerElement) {
		YFCElement oPackLocationElement = oContainerElement.createChild("PackLocation");
		oPackLocationElement.setAttribute("Node", ctx.getOrganizationCode());
		oPackLocationElement.setAttribute("LocationId", getPackStationLocation());
		oPackLocationElement.setAttribute("StationId",getPackStation());
	}

	// Created a common input preparation method for all additional details call
	private YFCElement getItemDetails(YFCDocument oProcessDoc, String sItemID,
			String sUOM, String sEnterpriseKey, boolean bCaptureSerialInfo, boolean bCallDetails) {
		debug("getItemDetails");
		YFCElement oItemListElement = null;
		YFCElement oItemElement = null;

		if (bCaptureSerialInfo)
			oItemListElement = getAPIOutputFromReposForItem(oProcessDoc, sItemID, sUOM, "getItemList", "ItemList");
		else
			oItemListElement = getAPIOutputFromRepos(oProcessDoc, "getItemList", "ItemList");

		// Lookup order is repository output first (item-specific when capturing serial info), then
		// the itemMap entry, then the API. bCallDetails picks getNodeItemDetails over getItemList
		// for that API call.
		if ((oItemListElement == null)) {

			if (!itemMap.containsKey(sItemID + ":" + sUOM)) {

				YFCDocument oItemListDoc;
				if (bCallDetails)
					oItemListDoc = getNodeItemDetails(sItemID, sUOM, sEnterpriseKey);
				else
					oItemListDoc = getItemList(sItemID, sUOM, sEnterpriseKey);

				if (oItemListDoc != null)
					oItemListElement = oItemListDoc.getDocumentElement();

				checkForProperAPIOut(oItemListElement, sItemID, sUOM);
			} else {
				oItemListElement = (YFCElement) itemMap.get(sItemID + ":" + sUOM);
			}
		}
		YFCDocument oItemDetailsDoc = null;

		// Details are fetched only when the list has children, so an item the list does not return
		// yields null.
		if (oItemListElement.hasChildNodes()) {

			if (bCaptureSerialInfo)
				oItemElement = getAPIOutputFromReposForItem(oProcessDoc, sItemID, sUOM, "getNodeItemDetails", "Item");
			else
				oItemElement = getAPIOutputFromRepos(oProcessDoc, "getNodeItemDetails", "Item");

			if (oItemElement == null) {
				oItemDetailsDoc = getNodeItemDetails(sItemID, sUOM, sEnterpriseKey);
				if (oItemDetailsDoc != null)
					oItemElement = oItemDetailsDoc.getDocumentElement();
			}
		}
		return oItemElement;
	}

	// This method adds the serial, tag, ship by date and country of origin
	// information of the scanned item to the inventory element
	private void captureAdditionalInfo(YFCDocument oProcessDoc, YFCElement oInventoryElement, String sItemID, String sUOM, String sEnterpriseKey, boolean bCaptureSerialInfo, boolean defaultSerialNoToScan, YFCElement tagDtlElem) {
		debug("Capturing additional info");

		YFCDocument serialBarcodeTranslationDoc = getSerialAdditionalInfo();

		YFCElement oItemElement = (YFCElement)getModel().getChildElement("Item");
		// The model's Item is reused unless none exists, serial info is being captured, or the
		// scan was a serial number; those cases fetch fresh details.
		if(oItemElement==null || bCaptureSerialInfo || ctx.IsScannedDataSerialNo())
			oItemElement = getItemDetails(oProcessDoc, sItemID, sUOM, sEnterpriseKey, bCaptureSerialInfo, false);

		if (oItemElement != null) {
			debug("oItemElement---->" + oItemElement);

			if (bCaptureSerialInfo) {
				// Starts empty, so it is non-void afterwards only if getSerialInfo wrote to it;
				// that case marks the inventory with ResetItemContext.
				StringBuffer sIsSerilized = new StringBuffer();
				YFCElement oSerialListElement = getSerialInfo(oItemElement, sItemID, sUOM, sEnterpriseKey, sIsSerilized, defaultSerialNoToScan);
				if (!YFCObject.isVoid(oSerialListElement)) {
					// Only one SerialList is kept on the inventory; an earlier one is removed
					// before the new one is imported.
					if (!YFCObject.isVoid(oInventoryElement.getChildElement("SerialList")))
						oInventoryElement.removeChild(oInventoryElement.getChildElement("SerialList"));
					oInventoryElement.importNode(oSerialListElement);
				}
				else if(!YFCCommon.isVoid(sIsSerilized))
				{
					oInventoryElement.setAttribute("ResetItemContext",true);
				}
			}
			else if (getModel().getChildElement("SerialList") != null) {
				// Serial attributes are copied only when the translation returned at least one
				// record.
				if (!YFCObject.isVoid(serialBarcodeTranslationDoc) && !YFCObject.equals(serialBarcodeTranslationDoc.getDocumentElement().getChildElement("Translations").getAttribute("TotalNumberOfRecords"), "0")) {
					addAdditionalSerialAttributesIfScannedDataSerialNo(serialBarcodeTranslationDoc);
				}
				oInventoryElement.importNode(getModel().getChildElement("SerialList"));
			}

			YFCElement invParamElem = oItemElement.getChildElement("InventoryParameters");
			// Tag control counts as on for both Y and S.
			boolean bCheckForTag = YFCObject.equals(invParamElem.getAttribute("TagControlFlag"), "Y") ||
			YFCObject.equals(invParamElem.getAttribute("TagControlFlag"), "S");
			debug("bCheckForTag : " + bCheckForTag);

			// For a serial tracked item without a serial range, the tag
			// details are taken from the serial barcode translation
			if (YFCObject.isVoid(tagDtlElem)&&
				bIsSerialTrackedItem &&
				bCheckForTag &&
				getModel().getChildElement("SerialList")!=null &&
				YFCObject.isVoid(getModel().getChildElement("SerialList").getChildElement("SerialRangeList"))) {
					tagDtlElem = serialBarcodeTranslationDoc.getDocumentElement().getChildElement("Translations").getChildElement("Translation")
						.getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail");

					if((!YFCObject.isVoid(tagDtlElem))&&(tagDtlElem.getAttributes().size()>0)){
						tagAttributesMap.clear();
						// The map is replaced only when the found tag has attributes. Extn
						// attributes are added after the base ones, so a same-named Extn attribute
						// overwrites the base value.
						tagAttributesMap.putAll(tagDtlElem.getAttributes(true));
						YFCElement tagDtlExtnElem = tagDtlElem.getChildElement("Extn");
						if (!YFCObject.isVoid(tagDtlExtnElem)) {
							tagAttributesMap.putAll(tagDtlExtnElem.getAttributes(true));
						}

					}
					setTagInfoFromBarcode(tagDtlElem);
			}

			// This reduces to three conditions: the item is not serial tracked, serials are either
			// not captured in shipping or unpack is not selected, and there is no usable serial
			// translation (no model SerialList, no translation document, or zero records). Only
			// then is tag detail built here.
			if (!bIsSerialTrackedItem &&
				(!bIsSerialCapturedInShipping || bIsSerialTrackedItem || !(rbUnpack.isSelected()))&&
				((YFCObject.isVoid(getModel().getChildElement("SerialList")) || YFCObject.isVoid(serialBarcodeTranslationDoc)) ||
				 ((YFCObject.equals(serialBarcodeTranslationDoc.getDocumentElement().getChildElement("Translations").getAttribute("TotalNumberOfRecords"), "0"))))) {
				// A tag detail passed in with attributes wins; otherwise the item's
				// InventoryTagValues are looked up and copied.
				if (!YFCObject.isVoid(tagDtlElem)&&(tagDtlElem.getAttributes().size()>0)) {
					YFCElement oTagDetailsElement = oInventoryElement.createChild("TagDetail");
					oTagDetailsElement.setAttributes(tagDtlElem.getAttributes());
					tagAttributesMap.clear();
					tagAttributesMap.putAll(tagDtlElem.getAttributes(true));
					YFCElement tagDtlExtnElem = tagDtlElem.getChildElement("Extn");
					if (!YFCObject.isVoid(tagDtlExtnElem)) {
						oTagDetailsElement.createChild("Extn").setAttributes(tagDtlExtnElem.getAttributes());
						tagAttributesMap.putAll(tagDtlExtnElem.getAttributes(true));
					}
				}
				else {
					YFCElement oInventoryTagDetailsElement = getTagInfo(oItemElement, sItemID, sUOM, sEnterpriseKey);
					if (!YFCObject.isVoid(oInventoryTagDetailsElement)) {
						YFCElement oTagDetailsElement = oInventoryElement.createChild("TagDetail");
						YFCElement oInvTagValuesElem = oInventoryTagDetailsElement.getChildElement("InventoryTagValues");
						if (oInvTagValuesElem != null) {
							oTagDetailsElement.setAttributes(oInvTagValuesElem.getAttributes());

							tagAttributesMap.clear();
							tagAttributesMap.putAll(oInvTagValuesElem.getAttributes(true));
							YFCElement oInvTagValuesExtnElem = oInvTagValuesElem.getChildElement("Extn");
							if (!YFCObject.isVoid(oInvTagValuesExtnElem)) {
								oTagDetailsElement.createChild("Extn").setAttributes(oInvTagValuesExtnElem.getAttributes(true));
								tagAttributesMap.putAll(oInvTagValuesExtnElem.getAttributes(true));
							}

						}

					}
				}
			}
			else if (bIsSerialCapturedInShipping && !bIsSerialTrackedItem && !YFCObject.isVoid(getTagInfoFromBarcode())){
				tagDtlElem = oInventoryElement.createChild("TagDetail");
				tagDtlElem.setAttributes(getTagInfoFromBarcode().getAttributes());
			}

			// Serial tracked, time-sensitive items without a serial range take their ship by date
			// from the first translation's inventory.
			if (YFCObject.equals(oItemElement.getChildElement("InventoryParameters")
							.getAttribute("IsSerialTracked"), "Y")
					&& getModel().getChildElement("SerialList") != null
					&& YFCCommon.equals(oItemElement.getChildElement("InventoryParameters")
							.getAttribute("TimeSensitive"), "Y")
					&& YFCObject.isVoid(getModel().getChildElement("SerialList").getChildElement("SerialRangeList"))) {
				setShipByDate(serialBarcodeTranslationDoc.getDocumentElement().getChildElement("Translations").getChildElement("Translation")
									.getChildElement("ItemContextualInfo").getChildElement("Inventory").getDateAttribute("ShipByDate"));
			}
			// Fallback when no ship by date is set yet, under the same non-serial condition as the
			// tag detail block.
			if (YFCObject.isVoid(oInventoryElement.getAttribute("ShipByDate"))&&
					!bIsSerialTrackedItem &&
					(!bIsSerialCapturedInShipping || bIsSerialTrackedItem || !(rbUnpack.isSelected()))){
				getShipByDate(oItemElement, oInventoryElement);
			}
			// An existing country of origin is kept; only a blank one is filled.
			if (YFCObject.isVoid(oInventoryElement.getAttribute("CountryOfOrigin")))
				oInventoryElement.setAttribute("CountryOfOrigin",getCountryOfOrigin());

			getCOO(oInventoryElement);
		}
	}


	/**
	 * Checks the COO flag and then prompts the COO panel
	 * @param oInventoryElement
	 */
	private YFCElement getCOO(YFCElement oInventoryElement){

		// The COO dialog is shown only when bCaptureCOO is set and an inventory element is given.
		// The dialog output is returned if it has any, otherwise the input element unchanged.
		if (!YFCObject.isVoid(oInventoryElement) && bCaptureCOO){
			COOEntry pnlCOOEntry = (COOEntry)getForm("YWME200EX12");
			pnlCOOEntry.init(oInventoryElement);
	    	showDialog(pnlCOOEntry, SIZE_350X150.width, SIZE_350X150.height, 300, 300);
	    	YFCElement returnElem = (YFCElement) pnlCOOEntry.getFormOutput();
	    	if (!YFCObject.isVoid(returnElem))
	    		return returnElem;
		}
		return oInventoryElement;
	}

	/**
	 * Here TagDetail attributes and the ship by date are set to the
	 * SerialDetail element
	 **/
	private void addAdditionalSerialAttributesIfScannedDataSerialNo(YFCDocument serialBarcodeTranslationDoc) {
		YFCElement elemSerialBarcodeTranslation =serialBarcodeTranslationDoc.getDocumentElement();
		checkSerialLocation(elemSerialBarcodeTranslation);
		// Nothing is copied while bErrorThrown is set.
		if (!bErrorThrown){
			YFCElement eSerialDtlElem = getModel().getChildElement("SerialList").getChildElement("SerialDetail");
			YFCElement inventoryElem=serialBarcodeTranslationDoc.getDocumentElement().getChildElement("Translations").
								getChildElement("Translation").getChildElement("ItemContextualInfo").getChildElement("Inventory");
			// Only the first SerialDetail is updated, and a TagDetail or ShipByDate already on it
			// is kept.
			if(!YFCObject.isVoid(eSerialDtlElem)) {
				if(YFCObject.isVoid(eSerialDtlElem.getChildElement("TagDetail")) && inventoryElem.getChildElement("TagDetail")!=null){

					YFCElement tagElem = inventoryElem.getChildElement("TagDetail");
					eSerialDtlElem.importNode(tagElem);
				}
				if(YFCObject.isVoid(eSerialDtlElem.getAttribute("ShipByDate"))){
					eSerialDtlElem.setAttribute("ShipByDate",inventoryElem.getAttribute("ShipByDate"));
				}
			}
		}
	}

}
