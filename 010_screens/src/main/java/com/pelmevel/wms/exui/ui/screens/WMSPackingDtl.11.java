package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class WMSPackingDtl extends YFCXUIPanel {

	WMSPackContext ctx = new WMSPackContext();

	private YFCDocument oProcessScanDoc;
	YFCElement _oShipmentLines = null;

	double _dSerialNoToScan;
	List packedReqSerialList = new ArrayList();

	private HashMap oInstMap = null;
	private static final Dimension SIZE_350X350 = new Dimension(350, 350);

	private boolean bAutoDetectInventoryAttributes = true;
	private String sPackBinLocation = null;
	YFCElement elemSerialInfoFromBarcode = null;

	public JRadioButton rbUnpack;
	public JTable tblPackingNotes;
	public JTable tblRoutingInformation;
	public JTextArea txaPackingInstruction;
	public JTextField txtContainerNo;
	public JTextField txtContainerScm;
	public JTextField txtSKU;
	public JTextField txtScanIdentifier;
	public JTextField txtShipmentNo;

	/**
	 * Puts each space-separated word on its own line, so "Pack Station" becomes "Pack<BR>Station".
	 * An empty or all-space string throws NoSuchElementException from nextToken.
	 */
	public static String formatLabelText(String s, Font font) {
		StringTokenizer st = new StringTokenizer(s, " ");
		StringBuffer text = new StringBuffer(st.nextToken());
		while (st.hasMoreTokens()) {
			text.append("<BR>");
			text.append((String) st.nextToken());
		}
		return htmlFormattedText(text.toString(), font);
	}

	private static String htmlFormattedText(String s, Font font) {
		StringBuffer htmlBuffer = new StringBuffer("<HTML><BODY><CENTER><FONT ");
		// The style value is Font.getStyle()'s integer, and the size is always 1.
		String fontString = "face='" + font.getFontName() + "' size='1' style='" + font.getStyle() + "'";
		htmlBuffer.append(fontString);
		htmlBuffer.append(">");
		htmlBuffer.append(s);
		htmlBuffer.append("</FONT></CENTER></BODY></HTML>");
		return htmlBuffer.toString();
	}

	/**
	 * The model's name and the header are both set so the two stay in step; a model of any other
	 * type only gets the header changed.
	 */
	private void setColumnHeaderName(JTable oTable, int colIndex, String newName) {
		if (oTable.getModel() instanceof YFCXMLTableModel) {
			YFCXMLTableModel tableModel = (YFCXMLTableModel) oTable.getModel();
			tableModel.setColumnName(colIndex, newName);
		}
		oTable.getColumnModel().getColumn(colIndex).setHeaderValue(newName);
	}

	private void defaultPackingInstructionsTable(YFCElement oPackingInstructionsElement, String sInstrOwner) {
		txaPackingInstruction.setText("");
		// With no child instructions the text area stays empty even if the map still holds earlier
		// entries.
		if (oPackingInstructionsElement.hasChildNodes()) {
			debug("Defaulting Packing instruction ");
			ArrayList oArr = null;
			if (oInstMap == null) {
				oInstMap = new HashMap();
			} else {
				// Instructions are kept per owner across calls. Only the ITEM entry is rebuilt
				// each time; CONTAINER and SHIPMENT entries persist and gain only texts not seen
				// before.
				oInstMap.remove("ITEM");
			}

			for (Iterator oIter = oPackingInstructionsElement.getChildren(); oIter.hasNext();) {
				YFCElement oInstruction = (YFCElement) oIter.next();
				if (YFCCommon.equals(oInstruction.getAttribute("InstructionType"), "PACK")) {
					if (!oInstMap.containsKey(sInstrOwner)) {
						oArr = new ArrayList();
						oArr.add(oInstruction.getAttribute("InstructionText"));
						oInstMap.put(sInstrOwner, oArr);
					} else {
						oArr = (ArrayList) oInstMap.get(sInstrOwner);
						if (!oArr.contains(oInstruction.getAttribute("InstructionText")))
							oArr.add(oInstruction.getAttribute("InstructionText"));
					}
				}
			}

			txaPackingInstruction.append("PACK:");
			txaPackingInstruction.append("\n");
			// Every owner's list is printed, not just sInstrOwner's. HashMap order means the
			// owners may appear in any order.
			for (Iterator oIter1 = oInstMap.keySet().iterator(); oIter1.hasNext();) {
				Object oInsType = oIter1.next();
				oArr = (ArrayList) oInstMap.get(oInsType);
				for (int iIndex = 0; iIndex < oArr.size(); iIndex++) {
					txaPackingInstruction.append("\t");
					txaPackingInstruction.append((String) oArr.get(iIndex));
					txaPackingInstruction.append("\n");
				}
			}
		}
	}

	private void defaultNotesTable(YFCElement oNoteElement) {
		debug("Defaulting Note table");
		// Notes must exist before the import below can add into it.
		if (YFCObject.isVoid(getModel().getChildElement("Notes"))) {
			getModel().createChild("Notes");
		}
		if (!YFCObject.isVoid(oNoteElement)) {
			debug("Defaulting Note Table");
			getModel().getChildElement("Notes").importNode(oNoteElement);
			tblPackingNotes.setName("xml://Pack/Notes/@Note");
			// Setting the model again makes the renamed table bind to the new data.
			setModel(getModel());
		}
	}

	private void defaultRoutingTable(YFCElement oActivityList) {
		debug("Defaulting routing table");
		if (!YFCObject.isVoid(oActivityList)) {
			// The old ActivityList is dropped only when a new one is given. A new list with no
			// children leaves the table with no routing rows.
			if (!YFCObject.isVoid(getModel().getChildElement("ActivityList"))) {
				getModel().removeChild(getModel().getChildElement("ActivityList"));
			}
			if (oActivityList.hasChildNodes()) {
				debug("Defaulting Routing Table");
				getModel().importNode(oActivityList);
				tblRoutingInformation.setName("xml://Pack/ActivityList/@Activity");
				setModel(getModel());
			}
		}

	}

	private void decideFocus() {
		String sContainerStatus;
		if (YFCCommon.equals(txtShipmentNo.getText(), "") && !ctx.IsMultipleShipment()) {
			setFocus(txtScanIdentifier);
		} else if (!ctx.IsContainerContentsRequired()) {
			debug("Packing container without contents");
			YFCElement oAddToContainerElement = addToContainerWithoutContents();
			// If nothing was added, focus is left where it is.
			if (YFCObject.isVoid(oAddToContainerElement)) {
				return;
			}
			sContainerStatus = oAddToContainerElement.getAttribute("Status");
			setScreenAfterAddToContainer(oProcessScanDoc, oAddToContainerElement, false, 0.0D);
			// Only when the returned status starts with 1300 is the next scan made automatically.
			// It is an item-pick LPN scan when item context exists, otherwise a shipment scan.
			if (!YFCObject.isVoid(sContainerStatus) && startsWith(sContainerStatus, "1300"))
				if (!YFCObject.isVoid(ctx.getItemContextualInfo()))
					autoScanInventoryLPNForItemPick();
				else
					autoScanShipmentIdentifier();
			closeContainer(oAddToContainerElement.getChildElement("Shipment"));
			debug("API sucess");
			setFocus(txtScanIdentifier);
		} else {

			// Shipment lines are fetched only when the model has no ContainerDetails or that
			// element is empty.
			if (getModel().getChildElement("ContainerDetails") != null) {
				if (!getModel().getChildElement("ContainerDetails").hasChildNodes()) {
					YFCElement oShipmentLinesElement = getAPIOutputFromRepos(oProcessScanDoc, "getShipmentLineList", "ShipmentLines");

					_oShipmentLines = oShipmentLinesElement;
					suggestItemsPanel(oProcessScanDoc, ctx.getShipmentKey(), oShipmentLinesElement);
				}
			} else {
				YFCElement oShipmentLinesElement = getAPIOutputFromRepos(oProcessScanDoc, "getShipmentLineList", "ShipmentLines");

				_oShipmentLines = oShipmentLinesElement;
				suggestItemsPanel(oProcessScanDoc, ctx.getShipmentKey(), oShipmentLinesElement);
			}
			// Container instructions win when they have children; shipment instructions are the
			// fallback.
			if (!YFCObject.isVoid(getModel().getChildElement("Container").getChildElement("Instructions")) && getModel().getChildElement("Container").getChildElement("Instructions").hasChildNodes()) {
				defaultPackingInstructionsTable(getModel().getChildElement("Container").getChildElement("Instructions"), "CONTAINER");
			}

			else if (!YFCObject.isVoid(getModel().getChildElement("Shipment").getChildElement("Instructions"))) {
				defaultPackingInstructionsTable(getModel().getChildElement("Shipment").getChildElement("Instructions"), "SHIPMENT");
			}
			// With no container yet, focus goes to the scan field; otherwise packing continues
			// with the SKU.
			if (YFCCommon.equals(txtContainerScm.getText(), "") && YFCCommon.equals(txtContainerNo.getText(), ""))
				setFocus(txtScanIdentifier);
			else {
				setFocus(txtSKU);
			}
		}
	}

	private void fillListWithItemDetails(List oItemList, YFCElement oNodeInventoryElement, boolean modelCheck) {

		// A void inventory element leaves the list unchanged, so callers get an empty list.
		if (!YFCObject.isVoid(oNodeInventoryElement)) {
			// With modelCheck, the model's getLPNDetails is replaced by a copy of this inventory,
			// so at most one stays in the model.
			if (modelCheck == true && getModel() != null) {
				if (getModel().getChildElement("getLPNDetails") != null) {
					getModel().removeChild(getModel().getChildElement("getLPNDetails"));
				}
				YFCElement oGetLPNDetailsElement = getModel().createChild("getLPNDetails");
				oGetLPNDetailsElement.importNode(oNodeInventoryElement);
			}
			YFCElement oLocationInventoryListElement = oNodeInventoryElement.getChildElement("LocationInventoryList");
			for (Iterator oIter = oLocationInventoryListElement.getChildren(); oIter.hasNext();) {
				YFCElement oLocationInventoryElement = (YFCElement) oIter.next();
				YFCElement oInventoryItemElement = oLocationInventoryElement.getChildElement("InventoryItem");

				if (!YFCObject.isVoid(oInventoryItemElement.getAttribute("Quantity"))) {
					oInventoryItemElement.removeAttribute("Quantity");
				}

				YFCElement oItemInventoryDetailList = oLocationInventoryElement.getChildElement("ItemInventoryDetailList");
				for (Iterator oIter1 = oItemInventoryDetailList.getChildren(); oIter1.hasNext();) {
					YFCElement oItemInvElement = (YFCElement) oIter1.next();
					// Quantity was stripped from the item above so that copying its attributes
					// here keeps each detail row's own Quantity. The detail elements themselves go
					// into the list, not copies.
					oItemInvElement.setAttributes(oInventoryItemElement.getAttributes());
					oItemList.add(oItemInvElement);
				}
			}
		}
	}

	private List getListOfItemsFromLPN(YFCDocument oProcessDoc, YFCElement oContainerContextualInfo, boolean modelCheck) {
		List oItemList = new ArrayList();
		YFCElement oNodeInventoryDetailsElement = getNodeInventoryForLPN(oProcessDoc, oContainerContextualInfo, modelCheck);
		fillListWithItemDetails(oItemList, oNodeInventoryDetailsElement, modelCheck);
		return oItemList;
	}

	private List getListOfItemsFromLPN(YFCDocument oProcessDoc, String LPNType, String LPNNo, boolean modelCheck) {
		List oItemList = new ArrayList();
		YFCElement oNodeInventoryDetailsElement = getNodeInventoryForLPN(oProcessDoc, LPNType, LPNNo, modelCheck);
		fillListWithItemDetails(oItemList, oNodeInventoryDetailsElement, modelCheck);
		return oItemList;
	}

	private YFCElement massageSerialsElement(YFCElement oSerialListElem) {
		if (oSerialListElem.hasAttribute("Quantity")) {
			if (getModel().getChildElement("Container") != null) {
				// The list's Quantity moves to the Container's DefaultQuantity when a Container
				// exists, and is dropped either way.
				getModel().getChildElement("Container").setAttribute("DefaultQuantity", oSerialListElem.removeAttribute("Quantity"));
			}
			oSerialListElem.removeAttribute("Quantity");
		}
		if (!YFCObject.isVoid(oSerialListElem.getChildElement("SerialRangeList")) && getModel().getChildElement("Container") != null) {
			// Missing Source, Inventory and SerialList levels under Container are created as
			// needed.
			YFCElement eSerialList = getModel().getChildElement("Container").getChildElement("Source", true).getChildElement("Inventory", true).getChildElement("SerialList", true);
			eSerialList.importNode(oSerialListElem.getChildElement("SerialRangeList"));
		}

		// Per-serial Quantity, ItemID and UnitOfMeasure are stripped. The same element is changed
		// in place and returned.
		for (Iterator oIter = oSerialListElem.getChildren(); oIter.hasNext();) {
			YFCElement oSerialElem = (YFCElement) oIter.next();
			if (oSerialElem.hasAttribute("Quantity")) {
				oSerialElem.removeAttribute("Quantity");
			}
			if (oSerialElem.hasAttribute("ItemID")) {
				oSerialElem.removeAttribute("ItemID");
			}
			if (oSerialElem.hasAttribute("UnitOfMeasure")) {
				oSerialElem.removeAttribute("UnitOfMeasure");
			}
		}
		return oSerialListElem;
	}

	private YFCElement getShipByDate(YFCElement oItemDetailsElement, YFCElement oInventoryElement) {
		// Items that are not time sensitive are returned unchanged.
		if (!(oItemDetailsElement.getChildElement("InventoryParameters") != null && YFCCommon.equals(oItemDetailsElement.getChildElement("InventoryParameters").getAttribute("TimeSensitive"), "Y"))) {
			// This is not Shelf life item--Return the input if Item is not time
			// senstive
		} else if (!YFCObject.isVoid(getShipByDate()) && bAutoDetectInventoryAttributes) {
			// You already entered the ShipbeforeDate so set it
			oInventoryElement.setAttribute("ShipByDate", getShipByDate());
		} else {
			// An LPN scan that needs a ShipByDate it does not have returns null and shows no
			// dialog.
			if (ctx.IsScannedDataLPN()) {
				return null;
			}
			// The dialog gets a separate document, so oInventoryElement gets only ShipByDate back.
			// If the dialog is cancelled, the element is returned without a ShipByDate.
			YFCDocument oDuplicateDocument = YFCDocument.createDocument(oInventoryElement.getTagName());
			YFCElement oDupInvElement = oDuplicateDocument.getDocumentElement();
			oDupInvElement.setAttributes(oInventoryElement.getAttributes());
			YFCElement oItemElem = oDupInvElement.createChild("Item");
			oItemElem.createChild("InventoryTagValues");

			oDupInvElement.setAttribute("CallingOrganizationCode", ctx.getEnterpriseCode());
			oDupInvElement.setAttribute("ShipmentNo", txtShipmentNo.getText());
			oDupInvElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
			oDupInvElement.setAttribute("Node", getShipNode());
			oDupInvElement.setAttribute("LocationId", getPackStationLocation());
			oDupInvElement.setAttribute("StationId", getPackStation());
			oDupInvElement.setAttribute("ContainerType", ctx.getContainerType());
			oDupInvElement.setAttribute("ContainerScm", txtContainerScm.getText());

			if (YFCCommon.equals(oItemDetailsElement.getAttribute("TagCapturedInShipping"), "Y")) {
				oDupInvElement.setAttribute("IsTagAttrMandatory", "Y");
			} else {
				oDupInvElement.setAttribute("IsTagAttrMandatory", "N");
			}
			oDupInvElement.setAttribute("FromPack", "Y");
			YFCXUIPanel pnlShipByDateEntry = getForm("YWME200EX04");
			pnlShipByDateEntry.init(oDupInvElement);
			showDialog(pnlShipByDateEntry, SIZE_350X350.width, SIZE_350X350.height, 300, 300);

			if (pnlShipByDateEntry.getFormOutput() != null) {
				YFCElement oItemElement = (YFCElement) pnlShipByDateEntry.getFormOutput();
				oInventoryElement.setAttribute("ShipByDate", oItemElement.getChildElement("Item").getChildElement("InventoryTagValues").getAttribute("ShipByDate"));
			}
		}
		return oInventoryElement;
	}

	public static int noOfSecSerials(YFCElement oItemDetailsElement) {
		return oItemDetailsElement.getChildElement("PrimaryInformation").getIntAttribute("NumSecondarySerials");

	}

	/**
	 * Starts at 350 and adds 10 for each secondary serial after the first. For example, 0 or 1
	 * gives 350 and 4 gives 380.
	 */
	public static int serialPopUpHeight(YFCElement oItemDetailsElement) {
		int iHeight = SIZE_350X350.height;
		int iNoOfSecSerial = noOfSecSerials(oItemDetailsElement);
		for (int i = 0; i < iNoOfSecSerial - 1; i++) {
			iHeight = iHeight + 10;

		}
		return iHeight;
	}

	private YFCElement getSerialInfo(YFCElement oItemDetailsElement, String sItemID, String sUOM, String sEnterpriseKey, StringBuffer sIsSerilized, boolean defaultSerialNoToScan) {
		debug("oItemDetailsElement" + oItemDetailsElement);
		String sRequestedSerialNo = null;
		// Returns null when no container line matches the item and UOM, or when there are no item
		// details.
		YFCElement oContainerDetailElement = findItemLineInModelWithReqSerialNo(sItemID, sUOM);
		debug("oContainerDetailElement---->" + oContainerDetailElement);

		if (YFCObject.isVoid(oContainerDetailElement) || YFCObject.isVoid(oItemDetailsElement)) {
			return null;
		}

		if (oContainerDetailElement.getChildElement("ShipmentLine") != null) {
			sRequestedSerialNo = oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo");
		} else {
			sRequestedSerialNo = oContainerDetailElement.getAttribute("RequestedSerialNo");
		}
		if (!YFCObject.isVoid(oItemDetailsElement.getChildElement("PrimaryInformation")) && YFCObject.equals(oItemDetailsElement.getChildElement("PrimaryInformation").getAttribute("SerialCapturedInShipping"), "Y")) {
			// This local hides the field of the same name, so the field is not set here. A serial
			// read from the barcode skips the dialog and is packed as a quantity of 1.
			YFCElement elemSerialInfoFromBarcode = getSerialInfoFromBarcode();
			if (!YFCObject.isVoid(elemSerialInfoFromBarcode)) {
				YFCElement elemSerialList = YFCDocument.createDocument("SerialList").getDocumentElement();
				elemSerialList.setIntAttribute("Quantity", 1);
				elemSerialList.importNode(elemSerialInfoFromBarcode);
				debug("SerialList frm Barcode" + elemSerialList);
				return massageSerialsElement(elemSerialList);
			}

			// Serialized here means captured in shipping but not serial-tracked in inventory. Only
			// such items still get the dialog when an LPN was scanned.
			boolean bIsSerialized = oItemDetailsElement.getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInShipping") && !oItemDetailsElement.getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked");

			if (ctx.IsScannedDataLPN() && !bIsSerialized) {
				return null;
			}

			if (!isSerialCapturedOnTransfer()) {
				return null;
			}

			YFCXUIPanel pnlSerialEntry = getForm("YWME200EX01");
			YFCDocument oSerialList = YFCDocument.createDocument("SerialList");
			YFCElement oSerialListElement = oSerialList.getDocumentElement();
			// Appended as an out-value telling the caller a serial dialog is shown.
			sIsSerilized.append("Yes");
			oSerialListElement.setAttribute("FromPack", "Y");
			oSerialListElement.setAttribute("PackBinLocation", sPackBinLocation);
			if(rbUnpack.isSelected() == true)
				oSerialListElement.setAttribute("FromUnpack", "Y");
			oSerialListElement.setAttribute("IsSerialized", bIsSerialized);
			oSerialListElement.setIntAttribute("NumSecondarySerials", noOfSecSerials(oItemDetailsElement));
			oSerialListElement.setAttribute("SerialScanMandatory", true);
			if(defaultSerialNoToScan)
			oSerialListElement.setAttribute("NumberOfSerialsToScan", _dSerialNoToScan);
			oSerialListElement.setAttribute("CallingOrganizationCode", ctx.getEnterpriseCode());
			oSerialListElement.setAttribute("ItemID", sItemID);
			oSerialListElement.setAttribute("UnitOfMeasure", sUOM);
			oSerialListElement.setAttribute("RequestedSerialNo", sRequestedSerialNo);
			if(sRequestedSerialNo!=null && !YFCCommon.equals("", sRequestedSerialNo)){
				// Each requested serial is recorded once across calls.
				if(!packedReqSerialList.contains(sRequestedSerialNo)){
				packedReqSerialList.add(sRequestedSerialNo);
				}
				oSerialListElement.setAttribute("NumberOfSerialsToScan","1");
			}
			if (ctx.getScanQuantity() > 0) {
				oSerialListElement.setAttribute("NumberOfSerialsToScan", (ctx.getScanQuantity() + ""));
			}
			// The count to scan is set in a fixed order, and each later step wins: the field value
			// (if asked), then 1 for a requested serial, then a positive scan quantity. The line's
			// Quantity is used only if all of these left it empty. For example, a requested serial
			// with scan quantity 3 gives 3.
			if (YFCObject.isVoid(oSerialListElement.getAttribute("NumberOfSerialsToScan"))) {
				oSerialListElement.setAttribute("NumberOfSerialsToScan", oContainerDetailElement.getAttribute("Quantity"));
			}
			oSerialListElement.setAttribute("ShipmentNo", txtShipmentNo.getText());
			oSerialListElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
			oSerialListElement.setAttribute("Node", getShipNode());
			oSerialListElement.setAttribute("LocationId", getPackStationLocation());
			oSerialListElement.setAttribute("StationId", getPackStation());
			oSerialListElement.setAttribute("ContainerType", ctx.getContainerType());
			oSerialListElement.setAttribute("ContainerScm", txtContainerScm.getText());
			debug("XML going to serial pop up is --->" + oSerialListElement);
			// Clears any DefaultQuantity left by an earlier scan before the dialog runs, since
			// massageSerialsElement sets it again from the dialog's result.
			resetQuantityInModel();
			pnlSerialEntry.init(getCopy(oSerialListElement));
			showDialog(pnlSerialEntry, SIZE_350X350.width, serialPopUpHeight(oItemDetailsElement), 300, 300, null, true);

			// A cancelled dialog yields null.
			if (pnlSerialEntry.getFormOutput() != null) {
				YFCElement oSerialElem = (YFCElement) pnlSerialEntry.getFormOutput();
				debug("The serials scanned are-->" + oSerialElem);
				return massageSerialsElement(oSerialElem);
			}
		}
		return null;
	}
	private void resetQuantityInModel(){
		// Blanks DefaultQuantity rather than removing it.
		if(!YFCObject.isVoid(getModel().getChildElement("Container").getAttribute("DefaultQuantity"))){
			getModel().getChildElement("Container").setAttribute("DefaultQuantity","");
		}
	}
}
