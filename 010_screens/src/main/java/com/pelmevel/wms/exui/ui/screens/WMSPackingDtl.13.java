package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@SuppressWarnings({"rawtypes", "unchecked"})
public class WMSPackingDtl extends YFCXUIPanel {

	// This cache lives as long as the panel and is keyed by item, product class and UOM in the
	// format shown in populateInventoryStatus.
	private Map _mInventoryStatusMap = new HashMap();
	WMSPackContext ctx = new WMSPackContext();

	StringBuffer sKeyForPlaceHolder = new StringBuffer();

	private YFCDocument oProcessStartDoc;
	int iViewCount = 0;
	// This map holds each DisplayItemId against the first ItemID added for it.
	HashMap DisplayItemId = new HashMap();

	public JComboBox cmbInventoryStatus;
	public JComboBox cmbUOM;
	public JRadioButton rbUnpack;
	public JTextField txtActualQuantity;
	public JTextField txtQuantity;
	public JTextField txtSKU;

	/*
	 * If no inventory information has been set from the barcode yet, translates
	 * the scanned data as an inventory container and sets the inventory
	 * information from the translation.
	 */
	private void checkForInventoryDataFromBarcode(String sScannedData) {
		debug("inside checkForInventoryDataFromBarcode");
		// && binds tighter than ||, so a serial or a tag alone counts as inventory info set. A
		// ship-by date counts only when it is present and not YFCDate.HIGH_DATE.
		boolean bInvInfoSetFromBarcode = !YFCObject.isVoid(getSerialInfoFromBarcode())
				|| !YFCObject.isVoid(getTagInfoFromBarcode())
				|| !YFCObject.isVoid(getShipByDate()) && !YFCDate.HIGH_DATE.equals(getShipByDate());

		if (!bInvInfoSetFromBarcode) {
			YFCDocument barCodeDoc = translateInventoryContainer(sScannedData);
			YFCElement barCodeElem = barCodeDoc.getDocumentElement();
			YFCElement oTranslations = barCodeElem.getChildElement("Translations");
			YFCElement oTranslation = null;
			if (!YFCObject.isVoid(oTranslations)) {
				oTranslation = oTranslations.getChildElement("Translation");
				if (!YFCObject.isVoid(oTranslation)) {
					YFCElement oItemContextualInfo = oTranslation.getChildElement("ItemContextualInfo");
					setInventoryInfoFromBarcode(oItemContextualInfo);
				}
			}
		}
	}

	/*
	 * if an inventory had been scanned in, then we make call to get Inventory
	 * Status List for the item
	 */
	private void populateInventoryStatus(YFCElement oItemContextualInfo) {
		/*
		 * if user has selected "Unpack", then return
		 */
		if (rbUnpack.isSelected()) {
			// Unpack clears the dropdown so no status from an earlier item stays selectable.
			cmbInventoryStatus.removeAllItems();
			return;
		}

		/*
		 * check if we've already fetched the list for the item, if not, fetch it
		 */
		sKeyForPlaceHolder = new StringBuffer();

		// The key must be built exactly as in setInventoryStatusFromMap, or cached lists are never
		// found there. Item "A1", class "GOOD", UOM "EACH" gives
		// "YantraKeyA1YantraKeyGOODYantraKeyEACH". Here the class comes from ctx, while
		// setInventoryStatusFromMap takes it from the element.
		sKeyForPlaceHolder.append(
				"YantraKey" + oItemContextualInfo.getAttribute("ItemID") + "YantraKey" + ctx.getProductClass() + "YantraKey" + oItemContextualInfo.getAttribute("UnitOfMeasure"));

		YFCElement oInvStatusList = (YFCElement) _mInventoryStatusMap.get(sKeyForPlaceHolder.toString());
		debug("The InvStatus List element ---> " + oInvStatusList + "\n key to get that -->" + sKeyForPlaceHolder);

		// An entry with no children is fetched again, so an empty list is never reused from the
		// cache.
		if (YFCObject.isVoid(oInvStatusList) || !oInvStatusList.hasChildNodes()) {
			oInvStatusList = getAPIOutputFromRepos(oProcessStartDoc, "getInventoryStatusList", "InventoryStatusList");
			debug("The InvStatus List element from global list: " + oInvStatusList);
			_mInventoryStatusMap.put(sKeyForPlaceHolder.toString(), oInvStatusList);
		}
		// The previous list is removed first, so the model holds at most one InventoryStatusList
		// for the dropdown binding.
		if (getModel().getChildElement("InventoryStatusList") != null)
			getModel().removeChild(getModel().getChildElement("InventoryStatusList"));
		if (oInvStatusList != null) {
			getModel().importNode(oInvStatusList);
			setInvStatusDropDownBinding();
			inventoryStatusDropDownBinding();
		}
	}

	/*
	 * Find the UOM for the item and set it as the selected value for the Item UOM
	 */
	private void getUOMForItem(YFCDocument oProcessDoc, YFCElement oItemContextualInfo, String sEnterpriseCode) {
		// InventoryUOM is preferred over UnitOfMeasure when looking up the item line.
		String sUOM = oItemContextualInfo.getAttribute("InventoryUOM");
		if (YFCCommon.isVoid(sUOM)) {
			sUOM = oItemContextualInfo.getAttribute("UnitOfMeasure");
		}
		// The getItemUOMList call is made only when the repository holds no ItemUOMList output.
		YFCElement oItemUOMListElement = getAPIOutputFromRepos(oProcessDoc, "getItemUOMList", "ItemUOMList");
		if (oItemUOMListElement == null) {
			YFCDocument oItemDetailsDoc = getItemUOMList(oItemContextualInfo, sEnterpriseCode);
			if (oItemDetailsDoc != null) {
				oItemUOMListElement = oItemDetailsDoc.getDocumentElement();
			}
		}

		String sDefaultUOM = null;
		updateUOMDropDown(oItemUOMListElement);

		YFCElement oContainerElement = findItemLineInModel(oItemContextualInfo.getAttribute("ItemID"), sUOM);

		// A matching item line already in the model decides the UOM before InventoryUOM does. If
		// neither exists, the first UOM is selected. If no entry matches, the selection is left as
		// it was.
		if (!YFCObject.isVoid(oContainerElement) || oItemContextualInfo.hasAttribute("InventoryUOM")) {
			if (!YFCObject.isVoid(oContainerElement)) {
				sDefaultUOM = oContainerElement.getAttribute("UnitOfMeasure");
			} else {
				sDefaultUOM = oItemContextualInfo.getAttribute("InventoryUOM");
			}
			int iIndex = 0;
			Iterator oIter = oItemUOMListElement.getChildren();
			while (oIter.hasNext()) {
				YFCElement oItemUOMElement = (YFCElement) oIter.next();
				// The index is raised before the compare, so the first UOM in the list selects
				// combo index 1. Index 0 is never chosen for a UOM here.
				iIndex++;
				if (YFCObject.equals(oItemUOMElement.getAttribute("UnitOfMeasure"), sDefaultUOM)) {
					cmbUOM.setSelectedIndex(iIndex);
					return;
				}
			}
		} else {
			if (!YFCObject.isVoid(oItemUOMListElement.getChildren())) {
				cmbUOM.setSelectedIndex(1);
			}
		}
	}

	/*
	 * Prepare a list of UOMs for item
	 */
	private boolean getUOMFromItemDetailsPanel(String sItemID) {
		// The error flag is reset on entry and set again only when the item has no line in the
		// container.
		ctx.setFoundError(false);
		YFCDocument oItemUOMListDoc = YFCDocument.createDocument("ItemUOMList");
		YFCElement oItemUOMListElement = oItemUOMListDoc.getDocumentElement();
		if (!YFCObject.isVoid(getModel().getChildElement("ContainerDetails"))) {
			Iterator oIter = getModel().getChildElement("ContainerDetails").getChildren();
			while (oIter.hasNext()) {
				YFCElement oContainerElement = (YFCElement) oIter.next();
				debug("Items getting compared are" + oContainerElement.getAttribute("ItemID") + " with " + sItemID);
				if (YFCObject.equals(oContainerElement.getAttribute("ItemID"), sItemID)) {
					YFCElement oItemUOMElement = oItemUOMListElement.createChild("ItemUOM");
					oItemUOMElement.setAttribute("UnitOfMeasure", oContainerElement.getAttribute("UnitOfMeasure"));
					// Each matching container line adds one UOM entry with a conversion quantity
					// of 1.
					oItemUOMElement.setAttribute("Quantity", "1");
				}
			}
		}

		// When no container line matches the item, the scan is rejected, focus goes back to SKU
		// and false is returned.
		if (YFCObject.isVoid(oItemUOMListElement.getChildElement("ItemUOM"))) {
			showErrorMessage(getString("Item_cannot_be_packed_in_this_container"));
			ctx.setFoundError(true);
			setFocus(txtSKU);
			return false;
		} else {
			ctx.setFoundError(false);
			setBlankAsActualQty("");
			debug("The ItemUOMList prepared for non standard Item--> " + oItemUOMListElement.toString());
			updateUOMDropDown(oItemUOMListDoc.getDocumentElement());
			cmbUOM.setSelectedIndex(1);
			// The actual quantity starts at a localized zero for the newly chosen item.
			String value = "0";
			txtActualQuantity.setText(getLocalizedStringFromDoubleString(value));
			debug("Setting Focus to Quantity Field");
			setFocus(txtQuantity);

			return true;
		}
	}

	/*
	 * get Quantity from shipment line, minus the packed quantity
	 */
	private double getQuantityExcldPackedQuantity(YFCElement oShipmentLineElement) {
		double dQuantity = oShipmentLineElement.getDoubleAttribute("Quantity");
		double dContainerizedQty = 0;
		YFCElement oContainerDetails = oShipmentLineElement.getChildElement("ContainerDetails");

		// The shipment line must carry a ContainerDetails child, because its children are iterated
		// without a void check.
		for (Iterator oIter = oContainerDetails.getChildren(); oIter.hasNext();) {
			YFCElement oContainerDetail = (YFCElement) oIter.next();
			dContainerizedQty += oContainerDetail.getDoubleAttribute("QuantityPlaced");
		}

		// Operator precedence groups this as (no case and no pallet) or (case present and entered
		// manually) or (pallet present and entered manually). Only then is the already placed
		// quantity subtracted; a scanned case or pallet keeps the full line quantity.
		if (YFCCommon.isVoid(ctx.getInventoryCase()) && YFCCommon.isVoid(ctx.getInventoryPallet())
				|| ctx.getInventoryCase() != null && ctx.getManuallyEnteredInventoryCase() || ctx.getInventoryPallet() != null && ctx.getManuallyEnteredInventoryPallet()) {
			dQuantity -= dContainerizedQty;
		}

		// The result is clamped at zero. Quantity 10 with 4 and 3 placed gives 3; Quantity 5 with
		// 7 placed gives 0, not -2.
		return dQuantity > 0 ? dQuantity : 0;
	}

	/*
	 * Builds the "Item Details" view from the shipment lines that still have
	 * quantity left to pack.
	 */
	private void setViewToItemDetails(YFCDocument oProcessDoc, ArrayList aView) {
		YFCDocument oContainerDetailsDoc = YFCDocument.createDocument("ContainerDetails");
		YFCElement oContainerDetailsElement = oContainerDetailsDoc.getDocumentElement();
		int i = 0;
		for (Iterator oIter = aView.iterator(); oIter.hasNext();) {
			YFCElement oShipmentLineElement = (YFCElement) oIter.next();

			double dQty = getQuantityExcldPackedQuantity(oShipmentLineElement);
			// Fully packed lines are skipped and are not counted in TotalNumberOfRecords.
			if (dQty <= 0)
				continue;

			i++;
			YFCElement oContainerDetailElement = oContainerDetailsElement.createChild("ContainerDetail");
			oContainerDetailElement.setAttribute("ItemID", oShipmentLineElement.getAttribute("ItemID"));
			oContainerDetailElement.setAttribute("ItemDesc", oShipmentLineElement.getAttribute("ItemDesc"));
			oContainerDetailElement.setAttribute("DisplayItemId", oShipmentLineElement.getAttribute("DisplayItemId"));
			oContainerDetailElement.setAttribute("UnitOfMeasure", oShipmentLineElement.getAttribute("UnitOfMeasure"));
			oContainerDetailElement.setAttribute("Quantity", dQty);
			oContainerDetailElement.setAttribute("ProductClass", oShipmentLineElement.getAttribute("ProductClass"));
			oContainerDetailElement.setAttribute("RequestedSerialNo", oShipmentLineElement.getAttribute("RequestedSerialNo"));
			oContainerDetailElement.setAttribute("RequestedTagNo", oShipmentLineElement.getAttribute("RequestedTagNo"));
			oContainerDetailElement.setAttribute("DoNotRecordInnerPacks", oShipmentLineElement.getAttribute("DoNotRecordInnerPacks", "N"));

			String sShipmentKey = oShipmentLineElement.getAttribute("ShipmentKey");
			HashMap mHashDoNotMixAttrMap = getBuyerLevelCompliance(sShipmentKey, ctx.getContainerType());

			// set do not mix attributes
			Set doNotMixSet = mHashDoNotMixAttrMap.keySet();
			// Only the keys of the compliance map are used. An attribute is copied only when the
			// shipment line has a non-void value for it.
			for (Iterator oIter1 = doNotMixSet.iterator(); oIter1.hasNext();) {
				String sDoNotMixAttribute = (String) oIter1.next();
				if (!YFCObject.isVoid(oShipmentLineElement.getAttribute(sDoNotMixAttribute))) {
					oContainerDetailElement.setAttribute(sDoNotMixAttribute, oShipmentLineElement.getAttribute(sDoNotMixAttribute));
				}
			}

			massageRequestedTag(oShipmentLineElement, oContainerDetailElement);
			setInventoryStatusFromMap(oContainerDetailElement);
		}
		oContainerDetailsElement.setAttribute("TotalNumberOfRecords", i);
		defaultItemTable(oProcessDoc, oContainerDetailsElement);
	}

	private void setViewToContainerDetails(YFCElement oContainerDetailsElement, ArrayList aView) {
		int iTotalNumberOfRecords = 0;
		if (oContainerDetailsElement != null) {
			clearContainerDetailsElement(oContainerDetailsElement);
			debug("Container Details is not null in setViewToContainerDetails");
			// The counter grows on every call and is stamped on each detail as ViewCount.
			iViewCount++;
			for (Iterator oIter = aView.iterator(); oIter.hasNext();) {
				YFCElement oShipmentLineElement = (YFCElement) oIter.next();
				// This view uses the raw line quantity, with no packed quantity subtracted.
				double dQty = oShipmentLineElement.getDoubleAttribute("Quantity");
				debug("getQuantityExcldPackedQuantity:" + dQty);
				if (dQty <= 0)
					continue;

				iTotalNumberOfRecords++;
				YFCElement oContainerDetailElement = null;
				oContainerDetailElement = oContainerDetailsElement.createChild("ContainerDetail");
				oContainerDetailElement.setAttribute("ItemID", oShipmentLineElement.getAttribute("ItemID"));
				oContainerDetailElement.setAttribute("ItemDesc", oShipmentLineElement.getAttribute("ItemDesc"));
				oContainerDetailElement.setAttribute("DisplayItemId", oShipmentLineElement.getAttribute("DisplayItemId"));
				oContainerDetailElement.setAttribute("UnitOfMeasure", oShipmentLineElement.getAttribute("UnitOfMeasure"));
				oContainerDetailElement.setAttribute("Quantity", dQty);
				oContainerDetailElement.setAttribute("ProductClass", oShipmentLineElement.getAttribute("ProductClass"));
				oContainerDetailElement.setAttribute("RequestedSerialNo", oShipmentLineElement.getAttribute("RequestedSerialNo"));
				oContainerDetailElement.setAttribute("RequestedTagNo", oShipmentLineElement.getAttribute("RequestedTagNo"));
				oContainerDetailElement.setAttribute("DoNotRecordInnerPacks", oShipmentLineElement.getAttribute("DoNotRecordInnerPacks", "N"));

				oContainerDetailElement.setAttribute("ViewCount", iViewCount);
				massageRequestedTag(oShipmentLineElement, oContainerDetailElement);
				setInventoryStatusFromMap(oContainerDetailElement);
				// The first ItemID seen for a DisplayItemId is kept; later lines do not overwrite
				// it.
				if (!DisplayItemId.containsKey(oShipmentLineElement.getAttribute("DisplayItemId"))) {
					DisplayItemId.put(oShipmentLineElement.getAttribute("DisplayItemId"), oShipmentLineElement.getAttribute("ItemID"));
				}
			}
			// The total is the size of the whole view plus the lines added. Three lines with two
			// positive quantities give 5.
			oContainerDetailsElement.setAttribute("TotalNumberOfRecords", aView.size() + iTotalNumberOfRecords);
			// The trailing ContainerDetail carries only ViewFinished="Y" and no item attributes.
			YFCElement oContainerDetailElement = oContainerDetailsElement.createChild("ContainerDetail");
			oContainerDetailElement.setAttribute("ViewFinished", "Y");
		}
	}

	private void clearContainerDetailsElement(YFCElement oContainerDetailsElement) {
		for (Iterator oIter = oContainerDetailsElement.getChildren(); oIter.hasNext();) {
			YFCElement oCntrDtlElem = (YFCElement) oIter.next();
			oContainerDetailsElement.removeChild(oCntrDtlElem);
		}
	}

	/*
	 * if the cached inventory status list for the item holds exactly one status,
	 * set it on the element
	 */
	private void setInventoryStatusFromMap(YFCElement oItemElem) {
		String sItemId = oItemElem.getAttribute("ItemID");
		String sProductClass = oItemElem.getAttribute("ProductClass");
		String sUOM = oItemElem.getAttribute("UnitOfMeasure");
		String sKey = "YantraKey" + sItemId + "YantraKey" + sProductClass + "YantraKey" + sUOM;
		YFCElement oInvStatusList = (YFCElement) _mInventoryStatusMap.get(sKey);

		if (!YFCObject.isVoid(oInvStatusList) && oInvStatusList.hasChildNodes()) {
			YFCNodeList invStatNodes = oInvStatusList.getElementsByTagName("InventoryStatus");
			// A status is set only when exactly one is cached. With zero or several, the attribute
			// is left untouched.
			if (invStatNodes.getLength() == 1) {
				oItemElem.setAttribute("InventoryStatus", ((YFCElement) invStatNodes.item(0)).getAttribute("InventoryStatus"));
			}
		}
	}

	/*
	 * This function merges the new shipment line into a similar line of the list,
	 * or adds it to the list if no similar line exists
	 */
	private void addShipmentLineToList(YFCDocument oProcessDoc, ArrayList oShipmentLineList, YFCElement oNewLine) {
		boolean bFoundSimilarLine = false;
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFCElement oShipLineElem = (YFCElement) oShipmentLineList.get(i);
			// Lines merge into the first similar entry only, because of the break below.
			if (compareShipmentLines(oShipLineElem, oNewLine)) {
				bFoundSimilarLine = true;
				double dQty = oShipLineElem.getDoubleAttribute("Quantity", 0);
				// A line flagged AlreadyUpdatedFromLPN keeps its quantity; the new line's quantity
				// is not added.
				if (!YFCObject.equals("Y", oShipLineElem.getAttribute("AlreadyUpdatedFromLPN", "N"))) {
					dQty += oNewLine.getDoubleAttribute("Quantity", 0);
				}
				// Differing values are blanked, so a merged line never shows one PO, department or
				// mark-for that only some of its lines had.
				if (!YFCObject.equals(oShipLineElem.getAttribute("CustomerPoNo"), oNewLine.getAttribute("CustomerPoNo"))) {
					oShipLineElem.setAttribute("CustomerPoNo", "");
				}
				if (!YFCObject.equals(oShipLineElem.getAttribute("DepartmentCode"), oNewLine.getAttribute("DepartmentCode"))) {
					oShipLineElem.setAttribute("DepartmentCode", "");
				}
				if (!YFCObject.equals(oShipLineElem.getAttribute("MarkForKey"), oNewLine.getAttribute("MarkForKey"))) {
					oShipLineElem.setAttribute("MarkForKey", "");
				}

				oShipLineElem.setAttribute("Quantity", dQty);
				YFCElement oCntrDtlListElem = oNewLine.getChildElement("ContainerDetails");
				if (!YFCObject.isVoid(oCntrDtlListElem) && oCntrDtlListElem.hasChildNodes()) {
					YFCElement oNewCntrDtlListElem = oShipLineElem.getChildElement("ContainerDetails", true);
					for (Iterator oIter = oCntrDtlListElem.getChildren(); oIter.hasNext();) {
						YFCElement oCntrDtlElem = (YFCElement) oIter.next();
						oNewCntrDtlListElem.importNode(oCntrDtlElem);
					}
				}
				break;
			}
		}
		// With no similar line, the new line is added as a deep copy, and only when canAdd allows
		// it. Otherwise it is dropped.
		if (!bFoundSimilarLine && canAdd(oProcessDoc, oNewLine)) {
			oShipmentLineList.add(oNewLine.cloneNode(true));
		}
	}

	/*
	 * Checks if two shipment lines are similar or not
	 */
	private boolean compareShipmentLines(YFCElement oLine1, YFCElement oLine2) {
		boolean bRetVal = true;
		Map attrMap1 = null;
		Map attrMap2 = null;

		// Every listed attribute must match before the inventory attribute requests are compared.
		bRetVal = bRetVal && YFCObject.equals(oLine1.getAttribute("ItemID"), oLine2.getAttribute("ItemID"));
		bRetVal = bRetVal && YFCObject.equals(oLine1.getAttribute("ProductClass"), oLine2.getAttribute("ProductClass"));
		bRetVal = bRetVal && YFCObject.equals(oLine1.getAttribute("UnitOfMeasure"), oLine2.getAttribute("UnitOfMeasure"));
		bRetVal = bRetVal && YFCObject.equals(oLine1.getAttribute("Segment"), oLine2.getAttribute("Segment"));
		bRetVal = bRetVal && YFCObject.equals(oLine1.getAttribute("SegmentType"), oLine2.getAttribute("SegmentType"));
		bRetVal = bRetVal && YFCObject.equals(oLine1.getAttribute("FifoNo"), oLine2.getAttribute("FifoNo"));
		bRetVal = bRetVal && YFCObject.equals(oLine1.getAttribute("CountryOfOrigin"), oLine2.getAttribute("CountryOfOrigin"));
		bRetVal = bRetVal && YFCObject.equals(oLine1.getAttribute("RequestedSerialNo"), oLine2.getAttribute("RequestedSerialNo"));

		if (bRetVal) {
			YFCElement oReqTagElem1 = oLine1.getChildElement("ShipmentLineInvAttRequest");
			if (!YFCObject.isVoid(oReqTagElem1)) {
				attrMap1 = new HashMap();
				// Extn attributes go into the same map and override same-named attributes of the
				// request element.
				attrMap1.putAll(oReqTagElem1.getAttributes(true));
				YFCElement oExtnReqTagElem1 = oReqTagElem1.getChildElement("Extn");
				if (!YFCObject.isVoid(oExtnReqTagElem1)) {
					attrMap1.putAll(oExtnReqTagElem1.getAttributes(true));
				}
			}

			YFCElement oReqTagElem2 = oLine2.getChildElement("ShipmentLineInvAttRequest");
			if (!YFCObject.isVoid(oReqTagElem2)) {
				attrMap2 = new HashMap();
				attrMap2.putAll(oReqTagElem2.getAttributes(true));
				YFCElement oExtnReqTagElem2 = oReqTagElem2.getChildElement("Extn");
				if (!YFCObject.isVoid(oExtnReqTagElem2)) {
					attrMap2.putAll(oExtnReqTagElem2.getAttributes(true));
				}
			}
			// This comparison replaces the earlier result, so the requested inventory attributes
			// decide the final answer.
			bRetVal = YFCObject.equals(attrMap1, attrMap2);
		}
		return bRetVal;
	}

	/*
	 * Imports the shipment line into the container detail element
	 */
	private void massageRequestedTag(YFCElement oShipmentLineElement, YFCElement oContainerDetailElement) {
		// The whole shipment line is imported as a child of the container detail.
		oContainerDetailElement.importNode(oShipmentLineElement);
	}

	/*
	 * sets DoNotRecordInnerPacks to Y when the item's serial number is captured
	 * in shipping
	 */
	private void updateSerialInfo(YFCElement oNewLine, YFCDocument oProcessDoc) {
		// A line without an ItemID triggers no item lookup.
		if (YFCObject.isVoid(oNewLine.getAttribute("ItemID"))) {
			return;
		}
		YFCElement oItemDetailsElement = getItemDetails(oProcessDoc, oNewLine.getAttribute("ItemID"), oNewLine.getAttribute("UnitOfMeasure"),
				ctx.getEnterpriseCode(), true, true);
		if (!YFCObject.isVoid(oItemDetailsElement) && !YFCObject.isVoid(oItemDetailsElement.getChildElement("PrimaryInformation")) && YFCObject.equals(
				oItemDetailsElement.getChildElement("PrimaryInformation").getAttribute("SerialCapturedInShipping"), "Y")) {
			// The flag is only ever set to Y here, never reset.
			oNewLine.setAttribute("DoNotRecordInnerPacks", "Y");
		}
	}

}
