package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class WMSPackingDtl
		extends YFCXUIPanel {

	/**
	 * Maps an element's Key attribute to the inventory container element it belongs to. The
	 * quantity handler uses it to put a picked element back after a failed add.
	 */
	private Map		_mInvContainerMap		= new HashMap();
	WMSPackContext	ctx						= new WMSPackContext();
	private YFCDocument	oProcessScanDoc;
	private YFCDocument	oProcessAddQty2;
	private YFCDocument	oProcessSKUDoc;
	String				sShipNode				= null;
	/**
	 * 0.0 means no placed quantity has been recorded yet for the current item.
	 */
	double				dQuantityPlacedForPopulatingPackQuantity	= 0.0;
	double				dTotalQuantityPlaced	= 0.0;

	boolean				bShowTotalQty			= false;
	boolean				bSerialPopupScreenBeingDisplayed	= false;
	boolean				bMultiplePopupRequiredForSerialCapture	= true;
	double				QtyToBeShown			= 0.0;

	private boolean isShipmentScanned	= false;

	private boolean hasChildLPN = false;

	private boolean bInvSourceForShipmentScanned = false;

	private boolean uniqueContainerForSerials = false;

	private boolean bIsSerialTrackedItem = false;

	private boolean bPackScreenStarted = false;

	String sActivityCode = "";

	public JButton		btnCloseContainer;
	public JButton		btnNewCase;
	public JButton		btnNewPallet;
	public JRadioButton	rbPack;
	public JTable		tblItems;
	public JTextField	txtActualQuantity;
	public JTextField	txtContainerScm;
	public JTextField	txtQuantity;
	public JTextField	txtSKU;
	public JTextField	txtScanIdentifier;

		/**
		 * @return the packBinLocation
		 */
		private String getPackBinLocation() {
			// Get Mapping for Pack Adjustment Reason Code
			String sPackAdjustmentReasonCode = getPackAdjustmentReasonCode();
			// Without a mapped reason code, no adjustment reason list is requested.
			if (YFCObject.isVoid(sPackAdjustmentReasonCode))
				return null;
			// Get BinLocation for the Mapped Reason Code
			YFCDocument oInDoc = YFCDocument.createDocument("AdjustmentReason");
			oInDoc.getDocumentElement().setAttribute("Node", getShipNode());
			oInDoc.getDocumentElement().setAttribute("ReasonCode", sPackAdjustmentReasonCode);
			YFCDocument getAdjustmentReasonListOutDoc = getAPIOutput("getAdjustmentReasonList", oInDoc);
			if (!YFCObject.isVoid(getAdjustmentReasonListOutDoc) &&
					getAdjustmentReasonListOutDoc.getDocumentElement().hasChildNodes()) {
				YFCElement adjustmentReasonElem =
						getAdjustmentReasonListOutDoc.getDocumentElement().getChildElement("AdjustmentReason");
				// Only the first AdjustmentReason element of the list is read.
				if (adjustmentReasonElem.hasAttribute("AccountingBinLocationId"))
					return adjustmentReasonElem.getAttribute("AccountingBinLocationId");
			}
			return null;
		}

		/**
		 * Return Pack Adjustment Reason Code
		 */
		private String getPackAdjustmentReasonCode() {
			// Get Pack Adjustment Reason Code from Node
			YFCDocument getShipNodeOutDoc = getShipNodeList();
			if (!YFCObject.isVoid(getShipNodeOutDoc) && getShipNodeOutDoc.getDocumentElement().hasChildNodes()) {
				// Only the first ShipNode element of the list is read.
				YFCElement shipNodeElem = getShipNodeOutDoc.getDocumentElement().getChildElement("ShipNode");
				if (shipNodeElem.hasAttribute("PackAdjRsnCode"))
					return shipNodeElem.getAttribute("PackAdjRsnCode");
			}
			return null;
		}

		private void setShipNode(String sNode) {
			sShipNode = sNode;
		}

		private String getShipNode() {
			return sShipNode;
		}

		/**
		 * Initialize the model when the screen is loaded.
		 */
		public void start() {
			super.start();
			// The model is built on the event dispatch thread after start() returns, so nothing
			// here may assume a model exists until this runnable has run.
			SwingUtilities.invokeLater(new Runnable() {
		          public void run() {
		        	  bPackScreenStarted = true;
		        	  YFCDocument oPackModel = YFCDocument.createDocument("Pack");
		        	  setModel(oPackModel.getDocumentElement());
		        	  getData();
		              setData();
		              showNewCasePalletButtons(canShowNewCasePalletButtons());
		              showInnerPackPanel(false);
		          }
		        });
		}

		private boolean canShowNewCasePalletButtons() {
			// The new case and new pallet buttons are shown only while no container has been
			// scanned.
			return YFCObject.isVoid(txtContainerScm.getText());
		}

		private void showNewCasePalletButtons(boolean bShowNewCasePalletButtons) {
			btnNewCase.setVisible(bShowNewCasePalletButtons);
			btnNewPallet.setVisible(bShowNewCasePalletButtons);
			if (bShowNewCasePalletButtons) {
				// Takes the first character of each localized string, so both strings must be
				// non-empty.
				char cCaseMnemonic =
						getString("New_Case_PACK_HSDE_Mnemonic").charAt(0);
				char cPalletMnemonic =
						getString("New_Pallet_PACK_HSDE_Mnemonic").charAt(0);
				btnNewCase.setMnemonic(cCaseMnemonic);
				btnNewPallet.setMnemonic(cPalletMnemonic);
			}
		}

		/**
		 * Builds the Pack request from screen data, pack context, shipment and container. The
		 * result is kept in oProcessSKUDoc, which the SKU handler reads right after this call.
		 */
		public void processSKUForPost(String scannedData) {
			YFCDocument oInDoc = YFCDocument.createDocument("Pack");
			YFCElement oPackElement = oInDoc.getDocumentElement();
			YFCDocument oPackScreenDoc = YFCDocument.createDocument();
			oPackElement.importNode(getXML(oPackScreenDoc));
			if (!isVoid(sActivityCode))
				oPackElement.setAttribute("ActivityCode", sActivityCode);
			oPackElement.getChildElement("PackScreenData").getChildElement("Products")
					.setAttribute("SKU", scannedData); // for capturing SKU
			YFCDocument oPackContext = YFCDocument.createDocument();
			oPackElement.importNode(ctx.getXML(oPackContext));
			oPackElement.importNode(getModel().getChildElement("Shipment"));
			YFCElement oContainer = oPackElement.createChild("Container");
			updateContainerElement(oContainer);
			debug("Before calling JSP" + oInDoc.getDocumentElement());
			String sPath = "wms/wmspack/detail/exuipack_pack_processsku";
			sPath.trim();
			oProcessSKUDoc =
					post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
		}

		/**
		 * Clears the SKU fields, refreshes the model and returns focus to the SKU field.
		 */
		private void resetItemContext() {
			blankOutSKUFields();
			// refresh the model so that pack Qty, container details all
			// get refreshed
			setModel(getModel());
			setFocus(txtSKU);
		}

		/**
		 * Dispatches focus gain or loss of the SKU, scan identifier and quantity fields.
		 * @param bFocusLost true when the component lost the focus
		 */
		private void handleFocus(JComponent currentFocusedComponent, boolean bFocusLost) {
			// Every focus change handled here hides the inner pack panel first.
			showInnerPackPanel(false);
			if (currentFocusedComponent == txtSKU) {
				if (bFocusLost) {
					handleSKUFocusLoss();
				} else {
					handleSKUFocusGain();
				}
			} else if (currentFocusedComponent == txtScanIdentifier) {
				if (bFocusLost) handleScanIdentifierFocusLoss();
			} else if (currentFocusedComponent == txtQuantity) {
				if (bFocusLost) {
					handleQuantityFocusLoss();
				} else {
					handleQuantityFocusGain();
				}
			}
		}

		private void handleSKUFocusLoss() {
			boolean bValidSKU = false;
			String scannedData = txtSKU.getText();
			debug("scannedData *** " + scannedData);
			if (!isVoid(txtSKU.getText())) {
				// The field is cleared before the scan is processed. The scanned text is written
				// back only when the scan turns out to be a valid SKU.
				txtSKU.setText("");
				if (!YFCCommon.isVoid(getModel().getChildElement("ContainerDetails"))) {
					debug("Did I come here *** ");
					if (scannedData == null)
						return;

					// When no inventory source was scanned for the shipment, a new SKU scan drops
					// the case and pallet carried over from the previous item.
					if (!bInvSourceForShipmentScanned)
						resetInventoryContainer();
					// post the scanned SKU to the server
					processSKUForPost(scannedData);

					YFCElement oAddToContainer =
							getAPIOutputFromRepos(oProcessSKUDoc, "addToContainer", "Container");
					// A response without an addToContainer result means the scan still has to be
					// resolved as a bar code. Otherwise the container was already updated and only
					// the screen is refreshed.
					if (YFCObject.isVoid(oAddToContainer)) {

						YFCElement oScanElement =
								getAPIOutputFromRepos(oProcessSKUDoc, "translateBarCode", "BarCode");
						// fall back to translating the SKU when the server returned no bar code
						if (oScanElement == null) {
							YFCDocument oScanDoc = translateSKU(scannedData);
							if (oScanDoc != null)
								oScanElement = oScanDoc.getDocumentElement();

						}

						if (oScanElement != null) {
							bValidSKU = processSKU(oScanElement);
						}
					} else {
						setScreenAfterAddToContainer(oProcessScanDoc,
																			oAddToContainer, false, 0);
					}
				}

				// A from/to serial range already covers all serials, so one capture is enough and
				// the per-unit serial popup is turned off.
				if (!ctx.IsScannedDataLPN() && bValidSKU) {
					if (!YFCObject.isVoid(getModel().getElementsByTagName("SerialList"))) {
						YFCElement serialElem =
								(YFCElement) getModel()
										.getElementsByTagName("SerialList").item(0);
						if (!YFCObject.isVoid(serialElem) &&
								serialElem.hasAttribute("FromSerialNo") &&
								serialElem.hasAttribute("ToSerialNo")) {
							bMultiplePopupRequiredForSerialCapture = false;
						}
					}
					txtSKU.setText(scannedData);

					setSerialTrackingFlags();
					if (!ctx.IsScannedDataSerialNo() && bMultiplePopupRequiredForSerialCapture) {
						if (!bSerialPopupScreenBeingDisplayed &&
								isSerialCapturedOnTransfer()) {
							captureSerials(oProcessSKUDoc);
							bSerialPopupScreenBeingDisplayed = false;
						} else {
							bMultiplePopupRequiredForSerialCapture = true;
						}
					} else {
						// The scanned text is taken as a single serial number and replaces any
						// serial list already on the model.
						bMultiplePopupRequiredForSerialCapture = true;
						YFCDocument oSerialListDoc =
								YFCDocument.createDocument("SerialList");
						YFCElement oSerialListElement =
								oSerialListDoc.getDocumentElement();
						YFCElement oSerialDetailElement =
								oSerialListElement.createChild("SerialDetail");
						oSerialDetailElement.setAttribute("SerialNo",
														 txtSKU.getText());
						// here if there was an existing serial list
						// then it needs to be removed and the new
						// should be added.
						if (getModel().getChildElement("SerialList") != null) {
							getModel()
									.removeChild(getModel().getChildElement("SerialList"));
						}
						if (!YFCObject.isVoid(oSerialListElement)) {
							debug("Serial Element got -->" + oSerialListElement);
							getModel().importNode(oSerialListElement);
							// Setting bSetAddSerialQuantity flag to true
							// only when there are serial numbers to be passed in the addtocontainer call
							if (oSerialListElement.hasChildNodes()) {
								debug("set bSetAddSerialQuantity to true ");
								ctx.setAddSerialQuantity(true);
								ctx.setRemoveSerialQuantity(true);
							}
						}
					}
				} else {
					bMultiplePopupRequiredForSerialCapture = true;
				}
			}

		}

		private void resetInventoryContainer() {
			ctx.setInventoryCase(null);
			ctx.setInventoryPallet(null);
		}

		private void handleSKUFocusGain() {
			// repopulate the inventory container map when it is empty,
			// a pack station exists and a container has been scanned
			if (_mInvContainerMap.size() <= 0 && getPackStation() != null &&
					!YFCObject.isVoid(txtContainerScm.getText())) {
				processScanIdentifier(txtContainerScm.getText());
			}
			// by default the serials captured are not valid until a
			// quantity has been entered
			debug("set bSetAddSerialQuantity to false ");
			ctx.setAddSerialQuantity(false);
			ctx.setRemoveSerialQuantity(false);
			if (ctx.IsAddToContainerSuccess()) {
				debug("Blanking out the sku");
				txtSKU.setText("");
			}
		}

		private void handleScanIdentifierFocusLoss() {
			// Cleared before processing so that a value from an earlier scan is never read after
			// the call below.
			isShipmentScanned = false;

			String scannedData = checkAndProcessForScanIdentifier();

			if (YFCObject.isVoid(scannedData))
				return;

			YFCElement oInstrElem = YFCDocument.createDocument("ItemInstructionList")
					.getDocumentElement();

			if (isShipmentScanned) {

				YFCElement oShipmentElement = getModel().getChildElement("Shipment");
				if (!YFCCommon.isVoid(oShipmentElement)) {
					if (!YFCCommon.isVoid(oShipmentElement.getChildElement("Instructions"))) {
						YFCNodeList oInstrList =
								oShipmentElement.getChildElement("Instructions")
										.getElementsByTagName("Instruction");
						for (int i = 0; i < oInstrList.getLength(); i++) {
							debug("adding shipment instructions");
							YFCElement oInstr = (YFCElement) oInstrList.item(i);
							oInstrElem.createChild("ItemInstruction")
									.setAttributes(oInstr.getAttributes());
						}
					}

					if (!hasChildLPN &&
							!YFCObject.isVoid(ctx.getItemContextualInfo()) &&
							!YFCObject.isVoid(scannedData) &&
							!YFCObject.isVoid(txtContainerScm.getText())) {
						populateItemDetail(scannedData, ctx.getItemContextualInfo(),
														txtContainerScm.getText());
					}

				}
			} else {
				if (!hasChildLPN && !YFCObject.isVoid(ctx.getItemContextualInfo()) &&
						!YFCObject.isVoid(scannedData)) {
					populateItemDetail(scannedData, ctx.getItemContextualInfo(),
													txtContainerScm.getText());
				}
			}

			// Always called, even with an empty list when no shipment was scanned.
			updateInstructionSet(oInstrElem, "SHIPMENT");
		}

		private void handleQuantityFocusLoss() {
			YFCElement selectedElem = null;
			debug("txtQuantity focus is lost");
			String sQuantity = txtQuantity.getText();

			boolean bIsFromToSerialEntered = false;
			if (!YFCObject.isVoid(getModel().getElementsByTagName("SerialList"))) {
				YFCElement serialElem =
						(YFCElement) getModel()
								.getElementsByTagName("SerialList").item(0);
				if (!YFCObject.isVoid(serialElem) &&
						serialElem.hasAttribute("FromSerialNo") &&
						serialElem.hasAttribute("ToSerialNo")) {
					bIsFromToSerialEntered = true;
				}
			}

			if (!isVoid(txtQuantity.getText())) {
				// check if this is a valid number
				txtQuantity.setText("");
				try {
					new Double(sQuantity).doubleValue();
				} catch (NumberFormatException ex) {
					showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
					setFocus(txtQuantity);
					return;
				}
			} else {
				return;
			}

			if (rbPack.isSelected()) {
				debug("Pack Is Selected: Add To Container");
				// The entered quantity is converted using the container's unit of measure before
				// it is stored in the context.
				ctx.setQuantity(getCorrectQuantity(getModel().getChildElement("Container")
																			 .getAttribute("UnitOfMeasure"),
																		 sQuantity));

				if (!ctx.IsScannedDataSerialNo() ||
						isSerialInMultipleContainers(true)) {
					if (!uniqueContainerForSerials && !bInvSourceForShipmentScanned) {
						if (!YFCObject.isVoid(ctx.getItemContextualInfo())) {
							String sCaseId =
									ctx.getItemContextualInfo().getAttribute("CaseId");
							String sPalletId =
									ctx.getItemContextualInfo()
											.getAttribute("PalletId");
							if ((!YFCObject.isVoid(sCaseId) ||
									!YFCObject.isVoid(sPalletId)) &&
									(!YFCObject.isVoid(sCaseId) ||
									!YFCObject.isVoid(sPalletId))) {
								// The selected element is detached from its inventory container.
								// If the add then fails, the code below puts it back.
								selectedElem = checkForPickInventoryContainer();
							}
						} else {
							if (!bIsSerialTrackedItem)
								selectedElem = checkForPickInventoryContainer();
						}
					}
				}

				txtActualQuantity.setText(getLocalizedStringFromDoubleString(String.valueOf(ctx.getQuantity())));
				if (!isVoid(txtSKU.getText()) &&
						!isVoid(txtActualQuantity.getText()) &&
						!isVoid(getModel().getChildElement("Container")
										.getAttribute("UnitOfMeasure"))) {
					debug("Updating the Packed quantity");
					checkScanQtyVsAddQtyAndAllowToRaiseEvent();
					YFCElement oAddToContainerElement =
							addToContainerItem();
					// Put the picked inventory element back only when one was selected and the add
					// returned nothing. Otherwise it would stay detached from its container.
					if (!YFCObject.isVoid(selectedElem) &&
							YFCObject.isVoid(oAddToContainerElement)) {
						// the add failed, so put the selected element back
						// into its inventory container
						String sKey = selectedElem.getAttribute("Key");
						selectedElem.removeAttribute("Key");
						YFCElement oSelectedElem =
								(YFCElement) _mInvContainerMap.get(sKey);
						oSelectedElem.appendChild(selectedElem);
					}

					if (oAddToContainerElement != null) {
						oAddToContainerElement.getAttribute("Status");

						if (!YFCObject.isVoid(oAddToContainerElement.getChildElement("ContainerDetails")) &&
								oAddToContainerElement.getChildElement("ContainerDetails")
										.hasChildNodes()) {

							String QuantityToPack =
									(String) tblItems.getValueAt(0, 5);
							Iterator iter =
									oAddToContainerElement.getChildElement("ContainerDetails")
											.getChildren();
							while (iter.hasNext()) {
								YFCElement containerDetailElem =
										(YFCElement) iter.next();

								// The server reports QuantityPlaced as a running total, so the
								// shown quantity is the difference from the last total. For
								// example, a first response of 4 shows 4, and a later response of
								// 7 shows 3. A stored value of 0.0 means no total has been
								// recorded yet.
								if (YFCObject.equals(dQuantityPlacedForPopulatingPackQuantity,
																		 0.0)) {
									dQuantityPlacedForPopulatingPackQuantity =
											containerDetailElem.getDoubleAttribute("QuantityPlaced");
									dTotalQuantityPlaced =
											dQuantityPlacedForPopulatingPackQuantity;

									QtyToBeShown = dTotalQuantityPlaced;
								} else {

									double QtyPlaced =
											containerDetailElem.getDoubleAttribute("QuantityPlaced");
									QtyToBeShown =
											QtyPlaced - dTotalQuantityPlaced;
									dQuantityPlacedForPopulatingPackQuantity =
											containerDetailElem.getDoubleAttribute("QuantityPlaced");
									dTotalQuantityPlaced =
											dQuantityPlacedForPopulatingPackQuantity;
								}
								// The computed difference replaces the actual quantity only when
								// that field reads exactly "0.0".
								if (YFCObject.equals(txtActualQuantity.getText(),
																		 "0.0"))
									txtActualQuantity.setText(String.valueOf(QtyToBeShown));
							}
						}

						// Remove the serial range once the add to container is processed
						// and it was successful, so that successive scans do not pass
						// the same serial range again.
						if (!YFCObject.isVoid(getModel().getElementsByTagName("SerialList"))) {
							YFCElement serialElem =
									(YFCElement) getModel()
											.getElementsByTagName("SerialList").item(0);
							if (!YFCObject.isVoid(serialElem) &&
									(serialElem.hasAttribute("FromSerialNo") ||
											serialElem.hasAttribute("ToSerialNo"))) {
								YFCElement inventoryElem = serialElem.getParentElement();
								inventoryElem.removeChild(serialElem);
							}
						}
						setScreenAfterAddToContainer(oProcessAddQty2,
																			oAddToContainerElement, true,
																			Double.parseDouble(getDoubleStringFromLocalizedString(txtActualQuantity.getText())));
					}
				}
			} else {
				debug("Unpack Is Selected: Remove From Container");
				ctx.setQuantity(getCorrectQuantity(getModel().getChildElement("Container")
																			 .getAttribute("UnitOfMeasure"),
																		 sQuantity));

				txtActualQuantity.setText(getLocalizedStringFromDoubleString(String.valueOf(ctx.getQuantity())));

				if (!isVoid(txtSKU.getText()) &&
						!isVoid(txtActualQuantity.getText()) &&
						!isVoid(getModel().getChildElement("Container")
										.getAttribute("UnitOfMeasure"))) {
					debug("Updating the Packed quantity");
					// The SKU is cleared before the remove call, whatever its result.
					txtSKU.setText("");
					YFCDocument oRemoveFromContainerDoc =
							removeFromContainerItem();
					if (!YFCObject.isVoid(oRemoveFromContainerDoc)) {
						YFCElement oRemoveFromContainerElement =
								oRemoveFromContainerDoc.getDocumentElement();
						if (!YFCObject.isVoid(oRemoveFromContainerElement)) {

							YFCElement oContainerDetailsElement =
									getModel().getChildElement("ContainerDetails");

							for (Iterator oIter =
											oContainerDetailsElement.getChildren(); oIter.hasNext();) {
								YFCElement oContainerDetailElement =
										(YFCElement) oIter.next();
								if (isItemInThisContainerDetail(oContainerDetailElement)) {
									debug("Container Detail after Remove From Container-->" +
											oContainerDetailElement.toString());
									btnCloseContainer.setVisible(true);
									// Negated so that updateItemTable subtracts the removed
									// quantity from the row.
									double dRemovedQty =
											-Double.parseDouble(getDoubleStringFromLocalizedString(txtActualQuantity.getText()));
									if (startsWith(ctx.getContainerStatus(),
																 "1300"))
										resetQuantityInOfAllDetails();
									updateItemTable(ctx.getItemScanned(),
																	ctx.getUOM(),
																	oContainerDetailElement.getAttribute("QuantityPlaced"),
																	oContainerDetailElement, dRemovedQty);
								}
							}
						}
						bShowTotalQty = false;
					}
				}
			}

			// Reached on every path that got past the quantity check. The early returns above skip
			// this reset.
			resetItemContext();
		}

		private void handleQuantityFocusGain() {
			debug("txtQuantity focus is gained");

			if (getModel().getChildElement("Container") != null) {
				txtQuantity.setText(getModel().getChildElement("Container")
											.getAttribute("DefaultQuantity"));
				txtQuantity.selectAll();
			}
			ctx.setAddSerialQuantity(false);
			ctx.setRemoveSerialQuantity(false);
			// A positive default quantity counts as entered and runs the focus-loss handling at
			// once. The default is then cleared so that the next focus gain does not add it again.
			if (isQuantityPopulated()) {
				handleFocus(txtQuantity, true);
				// clear the default quantity so that the next quantity is populated
				getModel().getChildElement("Container").setAttribute("DefaultQuantity", "");
			} else if (isVoid(txtSKU.getText())) {
				debug("Quantity not populated and SKU field empty, focus needs to go to txtSKU");
				setFocus(txtSKU);
			}
			// when a serial number range is entered the focus
			// stays on the sku
			boolean bIsFromToSerialEntered = false;
			if (!YFCObject.isVoid(getModel().getElementsByTagName("SerialList"))) {
				YFCElement serialElem =
						(YFCElement) getModel()
								.getElementsByTagName("SerialList").item(0);
				if (!YFCObject.isVoid(serialElem) &&
						serialElem.hasAttribute("FromSerialNo") &&
						serialElem.hasAttribute("ToSerialNo")) {
					bIsFromToSerialEntered = true;
					setFocus(txtSKU);
				}
			}

		}

		private void populateItemDetail(String scannedData, YFCElement eItemContextInfo,
																		 String sContainerScm) {
			String sItemId = eItemContextInfo.getAttribute("ItemID");

			YFCElement eInvElem = eItemContextInfo.getChildElement("Inventory");
			// Item details are filled only when a container has been scanned. A serial number wins
			// over the item ID.
			if (!YFCObject.isVoid(sContainerScm)) {
				if (!YFCObject.isVoid(eInvElem)) {
					YFCElement eSerialElem = eInvElem.getChildElement("SerialDetail");
					if (!YFCObject.isVoid(eSerialElem) &&
							!YFCObject.isVoid(eSerialElem.getAttribute("SerialNo"))) {
						String sSerialNo = eSerialElem.getAttribute("SerialNo");
						// The serial detail is removed so that the same serial is used only once.
						// Calling handleFocus on the SKU field then processes it like a scan.
						eInvElem.removeChild(eSerialElem);
						txtSKU.setText(sSerialNo);
						handleFocus(txtSKU, true);
					} else if (!YFCObject.isVoid(sItemId)) {
						txtSKU.setText(sItemId);
						handleFocus(txtSKU, true);
					}
				} else if (!YFCObject.isVoid(sItemId)) {
					txtSKU.setText(sItemId);
					handleFocus(txtSKU, true);
				}
			}

		}

		private boolean isQuantityPopulated() {
			debug("txtQuantity ------------>" + txtQuantity.getText());
			String sQuantity = txtQuantity.getText();
			if (!YFCObject.isVoid(sQuantity)) {
				double quantity = 0;
				try {
					quantity = new Double(sQuantity).doubleValue();
				} catch (NumberFormatException ex) {
					showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
					setFocus(txtQuantity);
				}
				// An unparsable value leaves the quantity at 0. Zero or negative quantities count
				// as not populated.
				if (quantity > 0) {
					debug("Quantity Populated: Losing Focus");
					return true;
				}
			}
			return false;
		}


}
