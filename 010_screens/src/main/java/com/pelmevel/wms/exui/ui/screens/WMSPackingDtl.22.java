package com.pelmevel.wms.exui.ui.screens;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JOptionPane;

public class WMSPackingDtl extends com.pelmevel.yfc.ui.exui.YFCXUIPanel {

	public javax.swing.JTextField txtSKU;
	public javax.swing.JTextField txtQuantity;
	public javax.swing.JTextField txtShipmentNo;
	public javax.swing.JTextField txtScanIdentifier;
	public javax.swing.JTextArea txaPackingInstruction;
	public javax.swing.JTable tblInnerPack;
	public javax.swing.JTextField txtItemsFilter;


	private boolean hasInstructionsDefaulted = false;

	private YFCDocument oProcessScanDoc;

	private YFCDocument oProcessAddQty2;

	private YFCDocument oProcessShipContDocAfterMultipAPI = null;

	private YFCElement oContainerToUnPack = null;

	private YFCElement oDefaultContainerInstructions = null;

	private ItemFilterData oItemFilterData = new ItemFilterData();

	String sFilterParam = "";

	boolean bFromContainerDetailScreen = false;

	private YFCElement getConsolidatedContainerDetails(
			YFCElement oContainerDetailsElement) {

		// Merges details that share an extended item key into the first one seen. For example, 2
		// and 3 of one item give one row of 5. Only the parent's attributes are carried over here;
		// the children are re-added as copies.
		YFCElement oNewCntrDtlsElem = (YFCElement) oContainerDetailsElement
				.cloneNode(false);
		Map oMap = new HashMap();
		Iterator i = oContainerDetailsElement.getChildren();
		while (i.hasNext()) {
			YFCElement oCntrDtl = (YFCElement) i.next();
			YFCElement eNewContainerDetailElem = (YFCElement) oCntrDtl
			.cloneNode(true);
			String sKey = getExtendedItemKey(eNewContainerDetailElem,
					eNewContainerDetailElem.getChildElement("ShipmentLine"), true);

			if (oMap.containsKey(sKey)) {
				YFCElement oCntrDtlFromMap = (YFCElement) oMap.get(sKey);
				double dQty = oCntrDtlFromMap.getDoubleAttribute("Quantity")
				+ eNewContainerDetailElem.getDoubleAttribute("Quantity");

				// The summed quantity is kept only when the first detail has a ShipmentLine.
				// Otherwise the later duplicate is simply dropped.
				if (oCntrDtlFromMap.getChildElement("ShipmentLine") != null) {

					oCntrDtlFromMap.setAttribute("Quantity", dQty);
				}

			} else {

				YFCNode aNode = oNewCntrDtlsElem.appendChild(eNewContainerDetailElem);
				oNewCntrDtlsElem.appendChild(aNode);
				oMap.put(sKey, (YFCElement) aNode);
			}
		}
		debug("returning after consolidating:" + oNewCntrDtlsElem);
		return oNewCntrDtlsElem;

	}

	private YFCElement getConsolidatedShipmentLines(
			YFCElement oShipmentLinesElement) {

		// Each line's Quantity becomes its unplaced remainder, and lines with the same extended
		// item key are summed into the first one. For example, 5 with 2 placed plus 3 with 0
		// placed gives 3 + 3 = 6.
		YFCElement oNewShipmentLinesElem = (YFCElement) oShipmentLinesElement.cloneNode(false);
		Map oMap = new HashMap();
		Iterator i = oShipmentLinesElement.getChildren();
		while (i.hasNext()) {
			YFCElement oCntrDtl = (YFCElement) i.next();
			YFCElement eNewShipmentLineElem = (YFCElement) oCntrDtl.cloneNode(true);

			String sKey = getExtendedItemKey(eNewShipmentLineElem, eNewShipmentLineElem, true);

			if (oMap.containsKey(sKey)) {
				YFCElement oShipmentLineElem = (YFCElement) oMap.get(sKey);
				double dQty = oShipmentLineElem.getDoubleAttribute("Quantity")
				+ eNewShipmentLineElem.getDoubleAttribute("Quantity") - eNewShipmentLineElem.getDoubleAttribute("PlacedQuantity");

				oShipmentLineElem.setAttribute("Quantity", dQty);

			} else {
				YFCNode aNode = oNewShipmentLinesElem.appendChild(eNewShipmentLineElem);
				double dQty = eNewShipmentLineElem.getDoubleAttribute("Quantity") - eNewShipmentLineElem.getDoubleAttribute("PlacedQuantity");

				eNewShipmentLineElem.setAttribute("Quantity", dQty);
				oNewShipmentLinesElem.appendChild(aNode);
				oMap.put(sKey, (YFCElement) aNode);
			}
		}

		debug("returning after consolidating:" + oNewShipmentLinesElem);
		return oNewShipmentLinesElem;

	}

	private void updateInstructionSet(YFCElement oInstructionElem, String sInstrOwner) {
		// The table is filled only when at least one ItemInstruction exists.
		if ( YFCCommon.isVoid(oInstructionElem) == false && YFCObject.isVoid(oInstructionElem.getChildElement("ItemInstruction")) == false) {
			debug("displaying instructions");
			defaultPackingInstructionsTable(oInstructionElem, sInstrOwner);
		}
	}

	private void defaultInstructionSet() {

		// Cleared up front so old text does not remain when there are no instructions to show.
		txaPackingInstruction.setText("");

		YFCElement oInstrElem = YFCDocument.createDocument("ItemInstructionList")
								.getDocumentElement();

		YFCElement oShipmentElement = getModel().getChildElement("Shipment");

		// Stays blank when neither shipment nor container instructions apply. Container
		// instructions override the SHIPMENT owner whenever at least one exists.
		String sInstrOwner = " ";

		if ( YFCCommon.isVoid(txtShipmentNo.getText()) == false && YFCCommon.isVoid(oShipmentElement) == false && YFCCommon.isVoid(oShipmentElement.getChildElement("Instructions"))==false) {
			YFCNodeList oInstrList = oShipmentElement
					.getChildElement("Instructions").getElementsByTagName("Instruction");
			for (int i = 0; i < oInstrList.getLength(); i++) {
				debug("adding shipment instructions");
				YFCElement oInstr = (YFCElement) oInstrList.item(i);
				oInstrElem.createChild("ItemInstruction").setAttributes(
						oInstr.getAttributes());
			}
			sInstrOwner = "SHIPMENT";
		}
		if ( YFCCommon.isVoid(oDefaultContainerInstructions) == false) {
			YFCNodeList oInstrList = oDefaultContainerInstructions.getElementsByTagName("Instruction");
			for (int i = 0; i < oInstrList.getLength(); i++) {
				debug("adding Container instructions");
				YFCElement oInstr = (YFCElement) oInstrList.item(i);
				oInstrElem.createChild("ItemInstruction").setAttributes(
						oInstr.getAttributes());
				sInstrOwner = "CONTAINER";
			}

		}

		// Marked as defaulted even when the list turns out empty.
		hasInstructionsDefaulted = true;
		updateInstructionSet(oInstrElem, sInstrOwner);

	}

	private void defaultInnerPackPanel(YFCElement oInnerPackElement) {
		debug("Defaulting InnerPack table");
		// The ContainerInnerPacks element is created even without inner packs, so the table's
		// binding path always resolves.
		if ( YFCObject.isVoid(getModel().getChildElement("ContainerInnerPacks")) == true) {
			getModel().createChild("ContainerInnerPacks");
		}
		if ( YFCObject.isVoid(oInnerPackElement) == false) {
			debug("Defaulting InnerPack Table");
			getModel().getChildElement("ContainerInnerPacks").importNode(oInnerPackElement);
			tblInnerPack.setName("xml://Pack/ContainerInnerPacks/@InnerPack");
			setModel(getModel());
		}
	}

	private void showBeforeSaveMessage() {
		Object[] options = { getString("Ok") };
		JOptionPane.showOptionDialog(
				this,
				getString("You_should_save_the_container_before_performing_this_action"),
				getString("Yantra_VersionNumber"),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
				options, options[0]);
	}

	/**
	 * Sources are tried in priority order: the scan result, but only when it holds exactly one
	 * container; then the multiple-API output; then the addToContainer output; then the container
	 * being unpacked. Returns null when none is set.
	 */
	private YFCElement getContainerElement() {
		YFCElement oContainerElem = null;
		YFCElement tempElem = null;
		if (YFCObject.isVoid(oProcessScanDoc) == false) {
			tempElem = oProcessScanDoc.getDocumentElement();
			tempElem = tempElem
					.getChildElement("getShipmentContainerListForDetails");
			if (YFCObject.isVoid(tempElem) == false) {
				tempElem = tempElem.getChildElement("Containers");
				if (YFCObject.equals(1L, tempElem
						.getIntAttribute("TotalNumberOfRecords"))) {
					oContainerElem = tempElem.getChildElement("Container");
				}
			}
		}
		if (YFCObject.isVoid(oContainerElem) == true
				&& YFCObject.isVoid(oProcessShipContDocAfterMultipAPI) == false) {
			oContainerElem = oProcessShipContDocAfterMultipAPI
					.getDocumentElement();
		}
		if (YFCObject.isVoid(oContainerElem) == true
				&& YFCObject.isVoid(oProcessAddQty2) == false) {
			debug("oProcessAddQty2" + oProcessAddQty2.getDocumentElement());
			oContainerElem = getAPIOutputFromRepos(oProcessAddQty2,
					"addToContainer", "Container");
		}

		if (YFCObject.isVoid(oContainerElem) == true
				&& YFCObject.isVoid(oContainerToUnPack) == false) {
			oContainerElem = oContainerToUnPack;
		}
		return oContainerElem;
	}

	private boolean hasFilterParamChanged(String sParam) {
		return !YFCObject.equals(sFilterParam, sParam);
	}

	private void handleInnerPacksForFilter() {

		// Editing is stopped first so a pending cell value is included in the saved inner-pack
		// updates before the table is blanked and the row selection cleared.
		stopCellEditing(tblInnerPack);

		completePreviousInnerPackUpdates();

		blankOutInnerPackTable();

		setSelectedItemRow(-1, true);

	}

	private void filterItemTable(String sParam) {
		YFCElement oCntrDtls = getModel().getChildElement("ContainerDetails");
		if (YFCObject.isVoid(oCntrDtls)) {
			return;
		}

		handleInnerPacksForFilter();

		// The unfiltered details are captured once, before the first filter removes anything, so
		// clearing the filter can restore them.
		if (YFCObject.isVoid(oItemFilterData.getConsolidatedDtls(null)) == true) {
			oItemFilterData.setUnFilteredModel(oCntrDtls);
		}

		if (YFCObject.isVoid(sParam) == false) {
			Iterator i = oCntrDtls.getChildren();
			while (i.hasNext()) {
				YFCElement oCntrDtl = (YFCElement) i.next();
				if (oCntrDtl.hasAttribute("ItemID")
						&& oCntrDtl.hasAttribute("ItemDesc")) {
					String sItemId = oCntrDtl.getAttribute("ItemID");
					String sItemDesc = oCntrDtl.getAttribute("ItemDesc");
					// Case-sensitive substring match on either ItemID or ItemDesc. Details lacking
					// either attribute are never filtered out.
					if (sItemId.indexOf(sParam) == -1
							&& sItemDesc.indexOf(sParam) == -1) {
						i.remove();
						oCntrDtls.removeChild(oCntrDtl);
					}
				}

			}
		} else {
			// An empty filter rebuilds the table from the snapshot, updated with any details
			// currently shown.
			if (YFCObject.isVoid(oItemFilterData.getConsolidatedDtls(null)) == false) {
				YFCElement newCntrDtls = oItemFilterData.getConsolidatedDtls(oCntrDtls);
				getModel().removeChild(oCntrDtls);
				YFCNode oTempNode = getModel().importNode(newCntrDtls);
				getModel().appendChild(oTempNode);
			}
		}
		sFilterParam = sParam;

		setModel(getModel());
		txtItemsFilter.setText(sParam);
	}

	public class ItemFilterData {

		/**
		 * Grow model incrementally. Model is a xml document rooted at
		 * ContainerDetails.
		 */

		private YFCElement cntrDtlsElem = null;

		private Map oMap = new HashMap();

		public ItemFilterData() {
		}

		public ItemFilterData(YFCElement rootElem) {

			setUnFilteredModel(rootElem);
		}

		public void setUnFilteredModel(YFCElement rootElem) {

			// Deep-copies into a separate document, so removing rows from the live model while
			// filtering leaves this snapshot intact.
			if (YFCObject.isVoid(rootElem) == false) {
				YFCDocument oCntrDtlDoc = YFCDocument.createDocument();
				YFCNode oRootNode = oCntrDtlDoc.importNode(
						(YFCNode) rootElem.cloneNode(true), true);
				oCntrDtlDoc.appendChild(oRootNode);
				cntrDtlsElem = oCntrDtlDoc.getDocumentElement();
			} else {
				cntrDtlsElem = null;
			}
			populateMap();
		}

		/**
		 * Children without ItemID are ignored. A child whose key is already present replaces the
		 * earlier element, so each key holds only its latest version.
		 */
		private boolean addChild(YFCElement oChild) {
			if (YFCObject.isVoid(cntrDtlsElem) == false
					&& YFCObject.isVoid(oChild) == false
					&& oChild.hasAttribute("ItemID") == true) {
				String sKey = getExtendedItemKey(oChild, oChild.getChildElement("ShipmentLine"), true);
				YFCElement cntrDtlElem = null;

				if (oMap.containsKey(sKey) == true) {
					cntrDtlElem = (YFCElement) oMap.get(sKey);
					cntrDtlsElem.removeChild(cntrDtlElem);
					cntrDtlElem = (YFCElement) cntrDtlsElem.importNode(oChild);
					oMap.put(sKey, cntrDtlElem);
				} else {
					cntrDtlElem = (YFCElement) cntrDtlsElem.importNode(oChild);
					oMap.put(sKey, cntrDtlElem);
				}
				return true;
			}
			return false;
		}

		private void populateMap() {
			oMap.clear();
			if (YFCObject.isVoid(cntrDtlsElem) == false) {
				Iterator i = cntrDtlsElem.getChildren();
				while (i.hasNext()) {
					YFCElement cntrDtlElem = (YFCElement) i.next();
					String sKey = getExtendedItemKey(cntrDtlElem, cntrDtlElem.getChildElement("ShipmentLine"), true);
					oMap.put(sKey, cntrDtlElem);

				}
			}
		}

		/**
		 * With a null argument nothing changes and the current snapshot is returned; callers use
		 * this to test whether a snapshot exists. The first non-null call only takes a snapshot.
		 */
		public YFCElement getConsolidatedDtls(YFCElement rootElem) {

			if (YFCObject.isVoid(rootElem) == false
					&& YFCObject.isVoid(cntrDtlsElem) == false) {
				Iterator i = rootElem.getChildren();
				while (i.hasNext()) {
					YFCElement child = (YFCElement) i.next();
					addChild(child);
				}
			} else if (YFCObject.isVoid(rootElem) == false) {
				setUnFilteredModel(rootElem);
			}
			return cntrDtlsElem;
		}
	}

	private void onTxtAddQuantityFocusLost(java.awt.event.FocusEvent evt) {
		handleFocus(txtQuantity, true);


	}

	private void onTxtSKUFocusLost(java.awt.event.FocusEvent evt) {
		handleFocus(txtSKU, true);


	}

	private void onScanIdentifierFocusLost(java.awt.event.FocusEvent evt) {

	    // Coming from the container detail screen, only a new-container scan is accepted.
	    if ( bFromContainerDetailScreen && !isNewContainerScanned(txtScanIdentifier.getText()) ) {
            showErrorMessage(getString("Invalid_Scanned_Data"));
            txtScanIdentifier.setText("");
            setFocus(txtSKU);

        } else {
    		// The screen is reset for any scan that is not a new container, and for any scan made
    		// without a shipment number.
    		if (YFCObject.isVoid(txtScanIdentifier.getText()) == false && (isNewContainerScanned(txtScanIdentifier.getText()) == false || YFCObject.isVoid(txtShipmentNo.getText())==true)) {
    			resetAll();
    		}

            // A new container needs a shipment number; without one the scan is rejected and focus
            // stays on the scan field.
            if (YFCObject.isVoid(txtScanIdentifier.getText()) == false
                    && isNewContainerScanned(txtScanIdentifier.getText()) == true
                    && YFCObject.isVoid(txtShipmentNo.getText())==true) {
                showErrorMessage(getString("Invalid_Shipment_and_Container"));
                txtScanIdentifier.setText("");
                setFocus(txtScanIdentifier);
            } else {

                handleFocus(txtScanIdentifier, true);
            }
        }

	}

}
