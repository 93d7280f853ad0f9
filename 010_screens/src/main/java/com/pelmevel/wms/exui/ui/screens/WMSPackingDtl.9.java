package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class WMSPackingDtl extends YFCXUIPanel {

	WMSPackContext ctx = new WMSPackContext();

    private YFCDocument oProcessQty1;
    private YFCDocument oProcessSKUDoc;
    private YFCDocument oProcessMultiAPIDoc;
    private YFCDocument oProcessShipContDocAfterMultipAPI = null;
    String sStatusAfterMultiAPI = null;
    String sShipmentContainerKeyAfterMultiAPI = null;

    /**
     * This creates the input xml for remove from container call and then executes the call.
     * 
     * @return the removeFromContainer output, or null if the call failed
     */
    private YFCDocument removeFromContainerItem() {

        // Getting the Container information and the details of the item to be removed from this
        // container.

        invokeJS("makeRefreshTrue");
        // Cleared before the call and set again only when removeFromContainer returns output, so a
        // failure leaves it false.
        ctx.setAddToContainerSuccess(false);

        YFCDocument oRemoveFromContainerInDoc = YFCDocument.createDocument("Container");
        YFCElement oContainerElement = oRemoveFromContainerInDoc.getDocumentElement();

        updateContainerElement(oContainerElement);

        YFCElement oSourceElment = oContainerElement.createChild("Source");
        YFCElement oInventoryElement = oSourceElment.createChild("Inventory");
        // Status and FifoNo both come from the same selected InventoryStatusList entry, so the two
        // stay paired.
        oInventoryElement.setAttribute("InventoryStatus", getComboBoxSelected(getModel()
        		.getChildElement("InventoryStatusList"), cmbInventoryStatus.getSelectedIndex(),
                "InventoryStatus"));
        oInventoryElement.setAttribute("FifoNo", getComboBoxSelected(getModel().getChildElement(
                "InventoryStatusList"), cmbInventoryStatus.getSelectedIndex(), "FifoNo"));
        oInventoryElement.setAttribute("Quantity", ctx.getQuantity());

        YFCElement oInventoryItemElement = oInventoryElement.createChild("InventoryItem");
        oInventoryItemElement.setAttribute("ItemID", ctx.getItemScanned());
        oInventoryItemElement.setAttribute("UnitOfMeasure", ctx.getUOM());
        oInventoryItemElement.setAttribute("ProductClass", ctx.getProductClass());

        // The quantity post runs before captureAdditionalInfo, which is given oProcessQty1.
        performQuantityFirstPost();

        captureAdditionalInfo(oProcessQty1, oInventoryElement, ctx.getItemScanned(), ctx.getUOM(),
                ctx.getEnterpriseCode(), false, false, null);

        YFCDocument oDoc = getAPIOutput("removeFromContainer", oRemoveFromContainerInDoc);

        if (oDoc != null) {
            ctx.setAddToContainerSuccess(true);
            // Only a successful removal drops its serials from the packed list.
            updatePackedSerialList(oInventoryElement);
        } else {
            // A failed call blanks the actual quantity.
            setBlankAsActualQty("");
        }

        return oDoc;

    }

    private void updatePackedSerialList(YFCElement invElem) {
        YFCElement serialList = invElem.getChildElement("SerialList");
        // No SerialList on the inventory leaves the packed list unchanged.
        if(!YFCObject.isVoid(serialList)) {
            Iterator i = serialList.getChildren();
            while (i.hasNext()) {
                YFCElement serial = (YFCElement)i.next();
                String sSerialNo = serial.getAttribute("SerialNo");
                debug("removing serial no from list: "+sSerialNo);
                // Removes only the first matching entry; a serial not in the list changes nothing.
                packedReqSerialList.remove(sSerialNo);
            }
        }
    }

    // Called from addToContainerLPN when no addToContainer output is available for the scanned
    // LPN; builds and runs a multiApi call from the given item list.
    private YFCElement processItemDetailsForSerialInfo(List oItemList, YFCElement oLPNElement) {
        YFCDocument oMultiAPIDoc = YFCDocument.createDocument("MultiApi");
        YFCElement oMultiAPIElement = oMultiAPIDoc.getDocumentElement();
        // Sorts the caller's list in place, so the item addToContainer calls in the multiApi
        // follow WMSItemComparator order.
        Collections.sort(oItemList, new WMSItemComparator());
        // API order in the multiApi is the call order: parent container first, then one call per
        // item, then (user-defined only) adding complete and packing the LPN into the parent.
        formInputToCreateParentContainer(oMultiAPIElement);

        Iterator oIter = oItemList.iterator();
        while (oIter.hasNext()) {
            YFCElement oItemInventoryElement = (YFCElement) oIter.next();
            boolean formInput = formInputToMakeInventoryLPNOutbound(oMultiAPIElement, oItemList, oLPNElement,
                    oItemInventoryElement);
            // One item failing stops the build; the partial multiApi is discarded, never sent, and
            // the success flag stays false.
            if (!formInput) {
                return null;
            }
        }
        // Only user-defined containers get the adding-complete and pack-into-parent calls; each
        // isContainerSystemDefined call does a fresh container list lookup.
        if (!isContainerSystemDefined()) {
            formInputToMarkAddingCompleteForContainer(oMultiAPIElement, oLPNElement);
            formInputToPackChildContainerInParentContainer(oMultiAPIElement, oLPNElement);
        }
        YFCDocument oDoc = getAPIOutput("multiApi", oMultiAPIDoc);
        if (oDoc != null) {
            ctx.setAddToContainerSuccess(true);
            return oDoc.getDocumentElement();
        } else {
            setBlankAsActualQty("");
        }
        return null;
    }

    private void formInputToCreateParentContainer(YFCElement oMultiAPIElement) {
        YFCElement oAPIElement = oMultiAPIElement.createChild("API");
        oAPIElement.setAttribute("Name", "addToContainer");

        YFCElement oInputElement = oAPIElement.createChild("Input");
        YFCElement oContainerElement = oInputElement.createChild("Container");
        updateContainerElement(oContainerElement);
    }

    private boolean isContainerSystemDefined() {
        // an empty container no is treated as user defined
        if (YFCObject.isVoid(txtContainerNo.getText())) {
            return false; // userdefined
        }
        YFCDocument oDoc = getShipmentContainerList("ContainerNo", txtContainerNo.getText());
        if ((oDoc != null) && (oDoc.getDocumentElement() != null)
                && (oDoc.getDocumentElement().hasChildNodes())) {
            YFCElement oContainerListElement = oDoc.getDocumentElement();
            // Only the first Container in the list is checked for SystemSuggested.
            YFCElement oContainerElement = oContainerListElement.getChildElement("Container");
            if (YFCCommon.equals(oContainerElement.getAttribute("SystemSuggested"), "Y")) {
                return true; // system defined
            }
        }
        return false; // userdefined
    }

    private void formInputToPackChildContainerInParentContainer(YFCElement oMultiAPIElement,
            YFCElement oLPNElement) {
        YFCElement oAPIElement = oMultiAPIElement.createChild("API");
        oAPIElement.setAttribute("Name", "addToContainer");

        YFCElement oInputElement = oAPIElement.createChild("Input");
        YFCElement oContainerElement = oInputElement.createChild("Container");
        updateContainerElement(oContainerElement);
        YFCElement oSourceElement = oContainerElement.createChild("Source");
        // CaseId takes precedence over PalletId; with neither, Source carries no LPN id.
        if (oLPNElement.hasAttribute("CaseId")) {
            oSourceElement.setAttribute("CaseId", oLPNElement.getAttribute("CaseId"));
        } else if (oLPNElement.hasAttribute("PalletId")) {
            oSourceElement.setAttribute("PalletId", oLPNElement.getAttribute("PalletId"));
        }
    }

    private void formInputToMarkAddingCompleteForContainer(YFCElement oMultiAPIElement,
            YFCElement oLPNElement) {
        YFCElement oAPIElement = oMultiAPIElement.createChild("API");
        oAPIElement.setAttribute("Name", "addToContainer");

        YFCElement oInputElement = oAPIElement.createChild("Input");
        YFCElement oContainerElement = oInputElement.createChild("Container");
        // True marks the LPN itself as adding complete.
        updateContainerElementToMakeInventoryLPNOutbound(oContainerElement, oLPNElement, true);

        YFCElement oSourceElement = oContainerElement.createChild("Source");
        if (oLPNElement.hasAttribute("CaseId")) {
            oSourceElement.setAttribute("CaseId", oLPNElement.getAttribute("CaseId"));
        } else if (oLPNElement.hasAttribute("PalletId")) {
            oSourceElement.setAttribute("PalletId", oLPNElement.getAttribute("PalletId"));
        }
    }

    private boolean formInputToMakeInventoryLPNOutbound(YFCElement oMultiAPIElement, List oItemList,
            YFCElement oLPNElement, YFCElement oItemInventoryElement) {
        YFCElement oAPIElement = oMultiAPIElement.createChild("API");
        oAPIElement.setAttribute("Name", "addToContainer");

        YFCElement oInputElement = oAPIElement.createChild("Input");
        YFCElement oContainerElement = oInputElement.createChild("Container");
        updateContainerElementToMakeInventoryLPNOutbound(oContainerElement, oLPNElement, false);

        YFCElement oSourceElement = oContainerElement.createChild("Source");
        if (oLPNElement.hasAttribute("CaseId")) {
            oSourceElement.setAttribute("CaseId", oLPNElement.getAttribute("CaseId"));
        } else if (oLPNElement.hasAttribute("PalletId")) {
            oSourceElement.setAttribute("PalletId", oLPNElement.getAttribute("PalletId"));
        }

        YFCElement oInventoryElement = oSourceElement.createChild("Inventory");
        oInventoryElement.setAttribute("InventoryStatus", oItemInventoryElement
                .getAttribute("InventoryStatus"));
        oInventoryElement.setAttribute("FifoNo", oItemInventoryElement.getAttribute("FifoNo"));
        oInventoryElement.setAttribute("Quantity", oItemInventoryElement.getAttribute("Quantity"));
        oInventoryElement.setAttribute("ShipByDate", oItemInventoryElement
                .getAttribute("ShipByDate"));
        oInventoryElement.setAttribute("Segment", oItemInventoryElement.getAttribute("Segment"));
        oInventoryElement.setAttribute("SegmentType", oItemInventoryElement
                .getAttribute("SegmentType"));

        YFCElement oInventoryItem = oInventoryElement.createChild("InventoryItem");
        oInventoryItem.setAttribute("ItemID", oItemInventoryElement.getAttribute("ItemID"));
        oInventoryItem.setAttribute("ProductClass", oItemInventoryElement
                .getAttribute("ProductClass"));
        oInventoryItem.setAttribute("UnitOfMeasure", oItemInventoryElement
                .getAttribute("UnitOfMeasure"));
        oInventoryItem.setAttribute("CountryOfOrigin", oItemInventoryElement
                .getAttribute("CountryOfOrigin"));
        
        YFCElement tagDtlElem = oItemInventoryElement.getChildElement("TagDetail");
        // TagDetail may be absent; the same, possibly null, element is passed to
        // captureAdditionalInfo.
        if(tagDtlElem != null )
            oInventoryElement.importNode(tagDtlElem);
        
        //copy Serial Nodes
        YFCElement serialListElem = oItemInventoryElement.getChildElement("SerialList");
        // An empty SerialList is not copied.
        if(serialListElem != null && serialListElem.hasChildNodes())
            oInventoryElement.importNode(serialListElem);
        // Overwritten for every item, so after the loop it holds the quantity of the last item
        // processed.
        _dSerialNoToScan = oItemInventoryElement.getDoubleAttribute("Quantity");
        
        captureAdditionalInfo(oProcessSKUDoc, oInventoryElement, oItemInventoryElement.getAttribute("ItemID"), oItemInventoryElement
                        .getAttribute("UnitOfMeasure"), ctx.getEnterpriseCode(), true, true, tagDtlElem);
        
        // A true result aborts the whole multiApi through the false return below.
        if(checkForSerialsAndExit(oAPIElement)) {
            debug("Multi API returning false for reset item Context");
            return false;
        }
        
        // The template asks the output to carry Status and ShipmentContainerKey for each item
        // call.
        YFCElement oTemplateElement = oAPIElement.createChild("Template");
        YFCElement oContainer = oTemplateElement.createChild("Container");
        oContainer.setAttribute("Status", "");
        oContainer.setAttribute("ShipmentContainerKey", "");

        return true;
    }

    private void updateContainerElementToMakeInventoryLPNOutbound(YFCElement oContainerElement,
            YFCElement oLPNElement, boolean addingComplete) {
        updatePackLocationElement(oContainerElement);
        if (addingComplete) {
            oContainerElement.setAttribute("AddingComplete", "Y");
        } else {
            oContainerElement.setAttribute("AddingComplete", "N");
        }
        oContainerElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
        oContainerElement.setAttribute("LocationId", getPackStationLocation());

        // A user-defined container is keyed by the LPN's CaseId or PalletId; a system-defined one
        // is filled by updateContainerElement instead.
        if (!isContainerSystemDefined()) {
            if (oLPNElement.hasAttribute("CaseId")) {
                oContainerElement.setAttribute("CaseId", oLPNElement.getAttribute("CaseId"));
            } else if (oLPNElement.hasAttribute("PalletId")) {
                oContainerElement.setAttribute("PalletId", oLPNElement.getAttribute("PalletId"));
            }
        } else {
            updateContainerElement(oContainerElement);
        }

    }

    /*
     * Orders inventory elements by organization, item, unit of measure, product class, segment
     * type, segment, ship-by date and inventory status.
     */
    protected class WMSItemComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            // Any element that is not a YFCElement throws ClassCastException.
            YFCElement elem1 = (YFCElement) o1;
            YFCElement elem2 = (YFCElement) o2;
            return compare(elem1, elem2);
        }

        public int compare(YFCElement elem1, YFCElement elem2) {
            int result = 0;

            if (result == 0) {
                // Every key compares as text with a missing attribute read as "", so "10" sorts
                // before "9" and an absent value sorts first.
                result = elem1.getAttribute("OrganizationCode", "").compareTo(
                        elem2.getAttribute("OrganizationCode", ""));
            }

            if (result == 0) {
                result = elem1.getAttribute("ItemID", "").compareTo(elem2.getAttribute("ItemID", ""));
            }

            if (result == 0) {
                result = elem1.getAttribute("UnitOfMeasure", "").compareTo(
                        elem2.getAttribute("UnitOfMeasure", ""));
            }

            if (result == 0) {
                result = elem1.getAttribute("ProductClass", "").compareTo(
                        elem2.getAttribute("ProductClass", ""));
            }

            if (result == 0) {
                result = elem1.getAttribute("SegmentType", "").compareTo(
                        elem2.getAttribute("SegmentType", ""));
            }

            if (result == 0) {
                result = elem1.getAttribute("Segment", "").compareTo(
                        elem2.getAttribute("Segment", ""));
            }

            if (result == 0) {
                // ShipByDate is compared as a string, so it orders by date only when the stored
                // format sorts lexically.
                result = elem1.getAttribute("ShipByDate", "").compareTo(
                        elem2.getAttribute("ShipByDate", ""));
            }

            if (result == 0) {
                result = elem1.getAttribute("InventoryStatus", "").compareTo(
                        elem2.getAttribute("InventoryStatus", ""));
            }

            return result;
        }

    }

    /**
     * This creates a call to - addToContainer for the scanned LPN.
     * 
     * @param oLPNElement -
     *            This contains the input lpn detail.
     * @param oItemList -
     *            the inventory elements of the LPN.
     * @return the addToContainer output, or null if it could not be obtained
     */
    private YFCElement addToContainerLPN(YFCElement oLPNElement, List oItemList) {
        invokeJS("makeRefreshTrue");
        ctx.setAddToContainerSuccess(false);

        YFCElement oMultiAPIElement = getAPIOutputFromRepos(oProcessSKUDoc, "addToContainer",
                "Container");
        // Stored addToContainer output wins; with none and a null or empty item list, null is
        // returned.
        if (oMultiAPIElement == null && oItemList != null && oItemList.size() > 0) {
            // no stored output: build the multiApi call from the item list
            return processItemDetailsForSerialInfo(oItemList, oLPNElement);
        }

        return oMultiAPIElement;
    }

    /* Posts the pack screen, the container and the pack context to the add quantity action. */
    private void processCloseContainerPost(YFCElement oAddToContainerElement) {

        YFCDocument oInDoc = YFCDocument.createDocument("Pack");
        YFCElement oPackElement = oInDoc.getDocumentElement();

        YFCDocument oPackScreenDoc = YFCDocument.createDocument();
        // The pack screen, the container and the pack context are imported in that order under
        // Pack.
        oPackElement.importNode(getXML(oPackScreenDoc));
        oPackElement.importNode(oAddToContainerElement);

        YFCDocument oPackContext = YFCDocument.createDocument();
        oPackElement.importNode(ctx.getXML(oPackContext));

        String sPath = "wms/wmspack/detail/exuipack_pack_processaddqty2";
        sPath.trim();

        // The post result is kept for addToContainerForCloseContainer to read.
        oProcessMultiAPIDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
    }

    /**
     * Marks the current container as adding complete, or reuses the stored container output when
     * the status after the multi API starts with 1300.
     * 
     * @return the container element, or null if the call failed
     */
    private YFCElement addToContainerForCloseContainer() {
        invokeJS("makeRefreshTrue");

        YFCElement oDocElement = null;

        debug("From addToContainerForCloseContainer--> sStatus-->" + sStatusAfterMultiAPI
                + " sShipmentContainerKey-->" + sShipmentContainerKeyAfterMultiAPI);

        // Reuses the stored container output without a new call; if that document is null the
        // result is null and the success flag is left as it was.
        if (startsWith(sStatusAfterMultiAPI, "1300"))
        {
            if (oProcessShipContDocAfterMultipAPI != null) {
                oDocElement = oProcessShipContDocAfterMultipAPI.getDocumentElement();
            }
        } else {
            ctx.setAddToContainerSuccess(false);

            YFCDocument oAddToContainerInDoc = YFCDocument.createDocument("Container");
            YFCElement oContainerElement = oAddToContainerInDoc.getDocumentElement();

            updateContainerElement(oContainerElement);
            // Closing the container means sending it with AddingComplete set to Y.
            oContainerElement.setAttribute("AddingComplete", "Y");

            processCloseContainerPost(oContainerElement);

            // read the addToContainer/Container output from the posted result.
            oDocElement = getAPIOutputFromRepos(oProcessMultiAPIDoc, "addToContainer", "Container");

            if (oDocElement != null) {
                ctx.setAddToContainerSuccess(true);
            } else {
                setBlankAsActualQty("");
            }
        }

        return oDocElement;
    }

    /**
     * This is to set the value in Container SCM and perform required defaulting applicable.
     * 
     * @param sContainerSCM
     * @param defaultContainerSize
     *            -if set to true, the container size is defaulted as well.
     * @return - returns false if there was a mismatch between the default scm and new scm.
     */
    private boolean defaultContainerSCM(YFCDocument oProcessDoc, String sContainerSCM,
            boolean defaultContainerSize) {
        // A new SCM is rejected only once a default was applied and the field holds a different
        // non-empty value; an empty field always takes the new value. Example: defaulted "A", new
        // "B" gives the error and leaves "A".
        if (ctx.getDefaultContainerScm() && !YFCObject.isVoid(txtContainerScm.getText())
                && !YFCObject.equals(txtContainerScm.getText(), sContainerSCM)) {
            showErrorMessage(getString("Mismatch_In_Container_Scm"));
            return false;
        }

        debug("Defaulting Container SCM" + sContainerSCM);
        txtContainerScm.setText(sContainerSCM);
        // Once set, every later differing SCM is rejected by the check above.
        ctx.setDefaultContainerScm(true);
        if (defaultContainerSize) {
            defaultContainerSize(oProcessDoc, false, "");
        }

        return true;
    }

    
    public JComboBox cmbInventoryStatus;
    public JTextField txtContainerNo;
    public JTextField txtContainerScm;
    public JTextField txtRetTrackNo;
    double _dSerialNoToScan;
    
    List packedReqSerialList = new ArrayList();


    private void defaultReturnTrackingNo(String sRetTrackingNo)
    {
        debug("Defaulting Return_Tracking_#" + sRetTrackingNo);

        txtRetTrackNo.setText(sRetTrackingNo);
    }
}
