package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Packing detail panel. Quantities, inner packs and container details live in the panel model, and
 * the pack state is read from ctx.
 */
public class WMSPackingDtl  extends YFCXUIPanel {

    WMSPackContext ctx = new WMSPackContext();
    private YFCDocument oProcessScanDoc;
    private YFCDocument oProcessStartDoc;
    String sStatusAfterMultiAPI = null;
    boolean bShowTotalQty = false;
    boolean bFromShipmentDetailScreen = false;

    private boolean bInvSourceForShipmentScanned = false;
    private static final Dimension SIZE_450X200 = new Dimension(450, 200);

    private boolean bShipmentScannedManually = false;

    public JTable tblInnerPack;

    /**
     * updates the inner pack quantity section of the main pack screen
     */
    private void updateInnerPackScreenWithSelectedItem() {

        YFCElement innerPackListElem = getModel().getChildElement("ContainerInnerPacks");
        YFCElement selectedItemElem = getSelectedItemRecord();

        if (YFCObject.isVoid(selectedItemElem)) {
            return;
        }

        // if there already exist inner pack list in the model; delete it
        if (!YFCObject.isVoid(innerPackListElem)) {
            // Any inner pack list already in the model is removed first, so at most one copy is
            // kept there.
            getModel().removeChild(innerPackListElem);
        }

        // if recording of inner packs is not required, then dont show the inner pack panel
        if (YFCObject.equals("Y", selectedItemElem.getAttribute("DoNotRecordInnerPacks"))) {
            preventInnerPackRecording(true);
        } else {
            preventInnerPackRecording(false);

            innerPackListElem = selectedItemElem.getChildElement("ContainerInnerPacks", true);

            if (!YFCObject.isVoid(innerPackListElem)) {
                updateInnerPackListWithItemAttrs(selectedItemElem);
                // A clone is appended, so edits to the model's list do not change the selected
                // item record.
                getModel().appendChild(innerPackListElem.cloneNode(true));
            }

        }

    }

    /**
     * updates the recorded inner packs with item related info
     *
     * @param selectedItemElem
     */
    private void updateInnerPackListWithItemAttrs(YFCElement selectedItemElem) {

        if (YFCObject.isVoid(selectedItemElem)) {
            return;
        }

        YFCElement innerPackListElem = selectedItemElem.getChildElement("ContainerInnerPacks", true);

        // if the item id is not set; set it.
        if (YFCObject.isVoid(innerPackListElem.getAttribute("ItemID"))) {
            // ItemID and UnitOfMeasure are filled together, and only when ItemID is empty. A unit
            // already set with no ItemID is overwritten.
            innerPackListElem.setAttribute("ItemID", selectedItemElem.getAttribute("ItemID"));
            innerPackListElem.setAttribute("UnitOfMeasure", selectedItemElem.getAttribute("UnitOfMeasure"));
        }

    }

    /**
     * used to hide/unhide inner pack panel
     *
     * @param bPrevent
     */
    private void preventInnerPackRecording(boolean bPrevent) {

        // save this boolean, as the visibility of the panel will be changed in the next statement
        boolean bAlreadyVisible = scrInnerPack.isVisible();
        // The serial info label is shown exactly when inner pack recording is prevented.
        lblSerialInfo.setVisible(bPrevent);

        // Panels change only when their current visibility differs from the one requested. The
        // bottom panel follows the state of the scroll pane, not its own.
        if (bPrevent && bAlreadyVisible) {
            scrInnerPack.setVisible(false);
            pnlInnerPackBtm.setVisible(false);
        } else if (!bAlreadyVisible && !bPrevent) {
            scrInnerPack.setVisible(true);
            pnlInnerPackBtm.setVisible(true);
        }
    }

    /**
     * refreshes the container details list in the model
     *
     * @param oUnPackElem
     */
    private void refreshModelAfterUnpacking(YFCElement oUnPackElem) {

        boolean bFoundOneLineToRefresh = false; // to know if any line was refreshed

        YFCElement cntrDtlListElem = getModel().getChildElement("ContainerDetails");

        for (Iterator i = oUnPackElem.getChildElement("ContainerDetails").getChildren(); i.hasNext();) {
            boolean bFoundMatchingLine = false;
            YFCElement editedCntrDtl = (YFCElement) i.next();
            // Both keys pass true for do-not-mix attributes. If only one side passed true, the
            // keys would differ and no model line would match.
            String sKey = getExtendedItemKey(editedCntrDtl, editedCntrDtl.getChildElement("ShipmentLine"), true);

            for (Iterator j = cntrDtlListElem.getChildren(); j.hasNext();) {
                YFCElement cntrDtlElem = (YFCElement) j.next();
                String sKeyForCntrDtl = getExtendedItemKey(cntrDtlElem, cntrDtlElem.getChildElement("ShipmentLine"),
                        true);

                if (YFCObject.equals(sKey, sKeyForCntrDtl)) {

                    double dTotalQty = 0;
                    double dRemovedQty = 0;
                    // When the container status starts with "1300", the quantity already on the
                    // line is ignored and the line takes only the removed quantity. Example: a
                    // line of 5 with 2 removed becomes 7 in other states but 2 here.
                    if (!startsWith(ctx.getContainerStatus(), "1300")) {
                        dTotalQty = cntrDtlElem.getDoubleAttribute("Quantity", 0);
                    }

                    // qty on the line + unpacked qty
                    dRemovedQty = (double) editedCntrDtl.getDoubleAttribute("RemoveQuantity", 0);

                    // if removed qty more than 0 - unpack is executed
                    if (dRemovedQty > 0) {
                        cntrDtlElem.setAttribute("UnPacked", "Y");
                    }
                    dTotalQty = dTotalQty + dRemovedQty;
                    cntrDtlElem.setAttribute("Quantity", dTotalQty);
                    bFoundMatchingLine = true;
                    bFoundOneLineToRefresh = true;
                    // Only the first model line with an equal key takes the removed quantity.
                    break;
                }
            } // searching for this matching line in model has completed

            if (!bFoundMatchingLine) { // the line was not found
                // in the model for the provided shipment line. So we have to add this as
                // a separate line to the model.

                // Make the quantity of the new line = qty on container detail.
                editedCntrDtl.setAttribute("Quantity", editedCntrDtl.getDoubleAttribute("RemoveQuantity", 0));

                setInventoryStatusFromMap(editedCntrDtl);
                editedCntrDtl.removeAttribute("RemoveQuantity");

                // There should be a fresh copy of the new 'cntrDtl' that was added to the cntrDtlListElem;
                // else the actual copy from the current document (from unpack'd elem) will be added to the
                // model, causing the old container detail to change due to strong object references. So to
                // avoid this problem; we create a copy and add (instead of the actual object)

                YFCNode newNode = cntrDtlListElem.importNode(editedCntrDtl);
                // New lines go to the top of the container detail list.
                cntrDtlListElem.insertBefore((YFCNode) newNode, cntrDtlListElem.getFirstChild());

                bFoundOneLineToRefresh = true;
            }

        } // finished with all that were given to unpack.

        // The model is reset only when at least one line changed. The status check must run before
        // updateModelForPackedContainer, because that call clears the status.
        if (bFoundOneLineToRefresh) { // set the model only when required.
            bShowTotalQty = false;
            if (startsWith(ctx.getContainerStatus(), "1300")) {
                updateModelForPackedContainer(oUnPackElem);
            }
            setModel(getModel());
        }
    }

    /**
     * if the container status is packed; clears the container status so the user can pack again
     * and resets or re-suggests the remaining container details
     *
     * @param oUnPackElem
     */
    private void updateModelForPackedContainer(YFCElement oUnPackElem) {

        YFCElement cntrDtlListElem = getModel().getChildElement("ContainerDetails");
        // Clearing the status means a later unpack adds to the line quantities instead of
        // replacing them.
        ctx.setContainerStaus("");
        sStatusAfterMultiAPI = oUnPackElem.getAttribute("Status");
        btnCloseContainer.setVisible(true);
        bShowTotalQty = false;

        if (ctx.isSystemSuggested()) { // if on the packing screen suggest items was clicked
            // then set all that have not been unpacked in this last
            // attempt to 0 qty
            for (Iterator i = cntrDtlListElem.getChildren(); i.hasNext();) {
                YFCElement cntrDtlElem = (YFCElement) i.next();
                // A missing UnPacked attribute counts as "N", so that line's quantity is set to 0.
                if (!YFCObject.equals("Y", cntrDtlElem.getAttribute("UnPacked", "N"))) {
                    cntrDtlElem.setAttribute("Quantity", 0L); // not Unpacked thus setting Qty to 0
                }
            }
        } else { // if SuggestItems Button on Packing screen has not been clicked
            // * go and get info about the shipment lines & and suggest
            // * the available items in the model
            YFCElement oShipmentLinesElement = null;

            YFCDocument oDoc = getShipmentLineList(oUnPackElem.getAttribute("ShipmentKey"));
            if (oDoc != null) {
                oShipmentLinesElement = oDoc.getDocumentElement();
            }
            // This returns without suggesting items. The status is already cleared and the close
            // button already shown, and the line quantities stay as refreshed.
            if (oShipmentLinesElement == null || oUnPackElem.getChildElement("ContainerDetails") == null
                    || !oUnPackElem.getChildElement("ContainerDetails").hasChildNodes()) {
                return;
            }

            List oContainerDetailList = getListOfContainerDetail(oUnPackElem.getChildElement("ContainerDetails"));

            suggestItemsPanel(oProcessStartDoc, (String) oUnPackElem.getAttribute("ShipmentKey"), oContainerDetailList,
                    oShipmentLinesElement, true);
        }

    }

    /**
     * @param oItemElement
     * @return key built from item id, product class and unit of measure
     */
    public String getItemKey(YFCElement oItemElement) {
        // Example with item I1, class C and unit EA: "YantraKeyI1YantraKeyCYantraKeyEA".
        StringBuffer sKey = new StringBuffer("YantraKey");
        sKey.append(oItemElement.getAttribute("ItemID"));
        sKey.append("YantraKey");
        sKey.append(oItemElement.getAttribute("ProductClass"));
        sKey.append("YantraKey");
        sKey.append(oItemElement.getAttribute("UnitOfMeasure"));
        return sKey.toString().trim();
    }


    /**
     * @param oItemElement,oChildElem
     * @return item key extended with serial, segment, requested tag and do-not-mix attributes
     */
    public String getExtendedItemKey(YFCElement oItemElement, YFCElement oChildElem, boolean bConsiderDoNotMixAttrs) {

        StringBuffer sKey = new StringBuffer();
        sKey.append(getItemKey(oItemElement));

        // Serial number, segment, segment type and requested tag attributes are each appended only
        // when present.
        if (!YFCObject.isVoid(oChildElem)) {
            if (!YFCObject.isVoid(oChildElem.getAttribute("RequestedSerialNo"))) {
                sKey.append("YantraKey");
                sKey.append(oChildElem.getAttribute("RequestedSerialNo"));
            }

            if (!YFCObject.isVoid(oChildElem.getAttribute("Segment"))) {
                sKey.append("YantraKey");
                sKey.append(oChildElem.getAttribute("Segment"));
            }

            if (!YFCObject.isVoid(oChildElem.getAttribute("SegmentType"))) {
                sKey.append("YantraKey");
                sKey.append(oChildElem.getAttribute("SegmentType"));
            }

            YFCElement reqTagElem = oChildElem.getChildElement("ShipmentLineInvAttRequest");
            if (!YFCObject.isVoid(reqTagElem)) {
                sKey.append("YantraKey");
                sKey.append(getMapToString(reqTagElem.getAttributes(true)));
            }
        }

        // Do-not-mix values are added only when the caller asks for them and a child element
        // exists.
        if (bConsiderDoNotMixAttrs && !YFCObject.isVoid(oChildElem)) {
            appendDoNotMixAttrs(sKey, oChildElem);
        }

        return sKey.toString().trim();
    }

    /**
     * @param oMap
     * @return string representation of the map
     */
    private String getMapToString(Map oMap) {

        StringBuffer oBuf = new StringBuffer();
        // loop over all the keys in the map and get their values
        for (Iterator i = oMap.keySet().iterator(); i.hasNext();) {
            // get the key in the map
            Object oKey = i.next();
            // get the corresponding value of the key
            Object oValue = oMap.get(oKey);
            // append key & its value to the buffer
            oBuf.append(oKey).append("YantraKey").append(oValue);
        }
        return oBuf.toString();

    }

    /**
     * appends attributes marked as do-not-mix to the tag key
     *
     * @param sKey
     * @param oChildElem
     */
    private void appendDoNotMixAttrs(StringBuffer sKey, YFCElement oChildElem) {

        // get the do-not-mix list from the latest shipment get details
        YFCElement shipmentElem = getAPIOutputFromRepos(oProcessScanDoc, "getShipmentDetails", "Shipment");

        if (!YFCObject.isVoid(shipmentElem)) {
            // get the type of do-not-mix for the type of the current container
            String sDoNotMixTypeName = "DoNotMixAttributesFor" + ctx.getContainerType();
            YFCElement doNotMixListElem = shipmentElem.getChildElement("DoNotMixAttributes").getChildElement(
                    sDoNotMixTypeName);

            if (!YFCObject.isVoid(doNotMixListElem)) {
                // iterate over all the attributes that are marked as do-not-mix
                for (Iterator i = doNotMixListElem.getChildren(); i.hasNext(); ) {
                    YFCElement doNotMixElem = (YFCElement) i.next();
                    String sAttrName = doNotMixElem.getAttribute("Name");
                    // if the attribute is set on the child element, then append it to tag key
                    if (!YFCObject.isVoid(oChildElem.getAttribute(sAttrName))) {
                        sKey.append("YantraKey").append(oChildElem.getAttribute(sAttrName));
                    }
                }
            }
        }

    }

    /**
     * blanks out the inner pack records
     */
    private void resetInnerPackTable() {
        // mark the inner pack table model as modified
        YFCElement tableModel = ((YFCXMLTableModel) tblInnerPack.getModel()).getRootElement();
        // The table is flagged as modified before its rows are cleared.
        if (!YFCObject.isVoid(tableModel)) {
            tableModel.setAttribute("Modified", "Y");
        }

        blankOutInnerPackTable();

        YFCElement oContainerDetailElement = getSelectedItemRecord();
        if (!YFCObject.isVoid(oContainerDetailElement)) {
            // The add quantity and any tag detail on the selected record are reset together with
            // the table.
            oContainerDetailElement.setAttribute("AddQuantity", 0L);
            YFCElement existingTagElem = oContainerDetailElement.getChildElement("TagDetail");
            if (!YFCObject.isVoid(existingTagElem)) {
                oContainerDetailElement.removeChild(existingTagElem);
            }
        } // remove any previously added attributes

        setModel(getModel());
    }

    /**
     * removes all inner pack rows from the table model and clears its totals and item info
     */
    private void blankOutInnerPackTable() {
        // remove all the inner packs from the chosen record (if any)
        YFCElement tableModel = ((YFCXMLTableModel) tblInnerPack.getModel()).getRootElement();
        if (!YFCObject.isVoid(tableModel)) {
            for (Iterator i = tableModel.getChildren(); i.hasNext();) {
                YFCElement innerPack = (YFCElement) i.next();
                i.remove();
                tableModel.removeChild(innerPack);
            }
            // Totals go back to zero and item info to empty, so the table no longer refers to the
            // old item.
            tableModel.setAttribute("TotalQuantity", 0L);
            tableModel.setAttribute("ItemID", "");
            tableModel.setAttribute("UnitOfMeasure", "");
        }

    }

    /**
     * opens the pop-up screen that will record the number of expected containers
     */
    private void showPopUpForExpectedNumberOfContainers() {

        // return if not shipment is current
        if (YFCObject.isVoid(ctx.getShipmentKey())) {
            // Without a current shipment no dialog is shown.
            return;
        }

        YFCDocument shipDoc = YFCDocument.createDocument("Shipment");
        YFCElement shipElement = shipDoc.getDocumentElement();
        shipElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
        YFCElement modelShipElem = getModel().getChildElement("Shipment");
        if(!YFCObject.isVoid(modelShipElem)){
            // The dialog starts with the pallet and carton counts from the model shipment, when
            // there is one.
            shipElement.setAttribute("NumOfPallets", modelShipElem.getAttribute("NumOfPallets"));
            shipElement.setAttribute("NumOfCartons", modelShipElem.getAttribute("NumOfCartons"));
        }
        YFCXUIPanel pnlExpContainers = getForm("YWME200EX08");
        pnlExpContainers.init(shipElement);

        showDialog(pnlExpContainers, SIZE_450X200.width, SIZE_450X200.height, 300, 300);

        // The output is read right after the dialog call. With no output the model counts stay
        // unchanged.
        if (pnlExpContainers.getFormOutput() != null) {
            YFCElement oExpCntrsElem = (YFCElement) pnlExpContainers.getFormOutput();
            debug("output from expected containers -->" + oExpCntrsElem);

            if (!YFCObject.isVoid(oExpCntrsElem)) {
                modelShipElem.setAttribute("NumOfPallets", oExpCntrsElem.getAttribute("NumOfPallets"));
                modelShipElem.setAttribute("NumOfCartons", oExpCntrsElem.getAttribute("NumOfCartons"));
            }

        }
    }

    /**
     * Resets the screen and scans the pallet, case or item from the item contextual info,
     * checking first that a scanned LPN holds inventory at the node
     */
    private void autoScanInventoryLPNForItemPick() {
        // Priority is PalletId, then CaseId, then ItemID. Only an ItemID fallback counts as not
        // scanning an LPN.
        boolean bLPNScanned = true;
        YFCElement eItemContextInfo = ctx.getItemContextualInfo();
        String scannedData = null;
        if (eItemContextInfo != null) {
            scannedData = eItemContextInfo.getAttribute("PalletId");
            if (YFCObject.isVoid(scannedData))
                scannedData = eItemContextInfo.getAttribute("CaseId");
            if (YFCObject.isVoid(scannedData)) {
                scannedData = eItemContextInfo.getAttribute("ItemID");
                bLPNScanned = false;
            }

        }
        if (!YFCObject.isVoid(scannedData)) {
            // The screen and global data are reset before the scan is replayed.
            resetAllFields();
            resetGlobalData();
            getInventoryStatusList();
            setInitialFocus();
            defaultInstructionSet();
            // The contextual info is cleared so it drives only one automatic scan.
            ctx.setItemContextualInfo(null);
            String sLPNType = null;
            String sLPNNo = null;
            if (!YFCObject.isVoid(eItemContextInfo)) {
                if (!YFCObject.isVoid(eItemContextInfo.getAttribute("PalletId"))) {
                    sLPNNo = eItemContextInfo.getAttribute("PalletId");
                    sLPNType = "PalletId";
                } else if (!YFCObject.isVoid(eItemContextInfo.getAttribute("CaseId"))) {
                    sLPNNo = eItemContextInfo.getAttribute("CaseId");
                    sLPNType = "CaseId";
                }

            }

            // An LPN with no inventory at the node stops the scan. The message is shown only when
            // neither coming from the shipment detail screen nor after a manual shipment scan.
            if (bLPNScanned && !isInventoryAvailableInLPN(sLPNType, sLPNNo)) {
                if (bFromShipmentDetailScreen || bShipmentScannedManually) {
                    return;
                }
                showMessage(this.getString("No_Open_Shipments_To_Pack"), 1);
                return;
            }

            if (!YFCObject.isVoid(sLPNNo)) {
                // Marks that the inventory source came from a scanned LPN.
                bInvSourceForShipmentScanned = true;
            }
            // The value is put into the scan field and processed as if typed.
            txtScanIdentifier.setText(scannedData);
            checkAndProcessForScanIdentifier();
        }
    }

    /**
     * Checks through getNodeInventory whether the node holds inventory in the given LPN
     *
     * @param sLPNType
     * @param sLPNNo
     * @return true if the LPN has location inventory
     */
    private boolean isInventoryAvailableInLPN(String sLPNType, String sLPNNo) {

        YFCDocument oNodeInventoryDoc = YFCDocument.createDocument("NodeInventory");
        YFCElement oNodeInventoryElement = oNodeInventoryDoc.getDocumentElement();
        oNodeInventoryElement.setAttribute("Node", ctx.getOrganizationCode());

        YFCElement oInventory = oNodeInventoryElement.createChild("Inventory");
        // Without an LPN number no API call is made and the result is false.
        if (!YFCObject.isVoid(sLPNNo)) {
            oInventory.setAttribute(sLPNType, sLPNNo);
            YFCDocument outDoc = getAPIOutput("getNodeInventory", oNodeInventoryDoc);

            if (!YFCObject.isVoid(outDoc)) {
                YFCElement eOutDocElem = outDoc.getDocumentElement();
                YFCElement oLocnInvList = eOutDocElem.getChildElement("LocationInventoryList");
                // The result is true only if the location inventory list has at least one child.
                if (!YFCObject.isVoid(oLocnInvList)
                        && oLocnInvList.hasChildNodes()) {
                    return true;
                }

            }
        }
        return false;
    }

    public JButton btnCloseContainer;
    public JLabel lblSerialInfo;
    public JScrollPane scrInnerPack;
    public JPanel pnlInnerPackBtm;
    public JTextField txtScanIdentifier;
}
