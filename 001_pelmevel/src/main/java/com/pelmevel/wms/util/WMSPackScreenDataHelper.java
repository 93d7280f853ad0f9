/*
 * Holds the pack screen's state as flat string fields plus four kept XML elements, and moves that
 * state between this form and a PackScreenData element. setXML reads attributes from the Scan,
 * Products and ContainerProperties children into the string fields. It also keeps references to
 * the ContainerDetails, PackingInstructions, PackingNotes and ActivityList children. getXML writes
 * the fields back out as those three attribute sections and appends deep copies of the kept
 * elements, so callers can change fields through the setters between the two calls. The
 * constructor goes through setXML, so an instance built from a null element starts with every
 * field null.
 */
package com.pelmevel.wms.util;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSPackScreenDataHelper {

    // /////////////////////////////////////////////////////////////////////////////////////
    //
    // Member Variables
    //
    // /////////////////////////////////////////////////////////////////////////////////////    
    /*--------------*/
    /*--- String ---*/
    /*--------------*/
    private String sPackStationLocation = null;
    /**
     * Scan-section values, read from and written to attributes of the Scan child;
     * sPackStationLocation above travels as the PackLocation attribute rather than a same-named
     * one.
     */
    private String sPackStation = null;
    private String sScanIdentifier = null;
    private String sLastScannedItemID = null;
    private String sLastScannedUOM = null;

    /**
     * Products-section values, kept as the raw attribute strings; no quantity is parsed or checked
     * here.
     */
    private String sSKU = null;
    private String sActualQuantity = null;
    private String sAddQuantity = null;
    private String sRemoveQuantity = null;
    /**
     * getXML writes this field, but setXML never reads it, so it only gets a value through
     * setInventoryStatus.
     */
    private String sInventoryStatus = null;

    /**
     * ContainerProperties values; weights stay strings with their UOM kept separately, and
     * sReturnTrackingNo travels as the CODReturnTrackingNo attribute.
     */
    private String sShipmentNo = null;
    private String sContainerNo = null;
    private String sContainerScm = null;
    private String sContainerSize = null;
    private String sComputedWeight = null;
    private String sComputedWeightUOM = null;
    private String sActualWeight = null;
    private String sActualWeightUOM = null;
    private String sReturnTrackingNo = null;

    /*--------------*/
    /*--- YFCElement ---*/
    /*--------------*/
    private YFCElement oItems = null;
    /**
     * These and oItems hold whole child elements by reference, not copies, so edits made to the
     * source element after setXML still show up in later getXML output.
     */
    private YFCElement oPackingInstructions = null;
    private YFCElement oNotes = null;
    private YFCElement oRoutingInfo = null;

    // /////////////////////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
    // /////////////////////////////////////////////////////////////////////////////////////    
    public WMSPackScreenDataHelper(
            YFCElement oPackScreenData) {
        // All parsing is delegated to setXML, so the same null and missing-section rules apply to
        // construction.
        setXML(oPackScreenData);
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 
    // Public Method(s)
    // 
    // /////////////////////////////////////////////////////////////////////////////////////    
    public void setXML(
            YFCElement oPackScreenData) {
        // A null element is ignored, and every field keeps its earlier value.
        if (oPackScreenData != null) {
            // Each section is read only when its child exists, so a missing section leaves its
            // fields untouched and a second setXML call on a partial document merges into earlier
            // values instead of clearing them.
            YFCElement oScanElement = oPackScreenData.getChildElement("Scan");
            if (oScanElement != null) {
                // PackLocation is the one Scan attribute whose name differs from its field name.
                this.setPackStationLocation(oScanElement.getAttribute("PackLocation"));
                this.setPackStation(oScanElement.getAttribute("PackStation"));
                this.setScanIdentifier(oScanElement.getAttribute("ScanIdentifier"));
                this.setLastScannedItemID(oScanElement.getAttribute("LastScannedItemID"));
                this.setLastScannedUOM(oScanElement.getAttribute("LastScannedUOM"));
            }

            YFCElement oProductsElement = oPackScreenData.getChildElement("Products");
            if (oProductsElement != null) {
                // InventoryStatus is not read here, although getXML writes it back out.
                this.setSKU(oProductsElement.getAttribute("SKU"));
                this.setActualQuantity(oProductsElement.getAttribute("ActualQuantity"));
                this.setAddQuantity(oProductsElement.getAttribute("AddQuantity"));
                this.setRemoveQuantity(oProductsElement.getAttribute("RemoveQuantity"));
            }

            YFCElement oContainerPropertiesElement = oPackScreenData.getChildElement("ContainerProperties");
            if (oContainerPropertiesElement != null) {
                this.setShipmentNo(oContainerPropertiesElement.getAttribute("ShipmentNo"));
                this.setContainerNo(oContainerPropertiesElement.getAttribute("ContainerNo"));
                this.setContainerScm(oContainerPropertiesElement.getAttribute("ContainerScm"));
                this.setContainerSize(oContainerPropertiesElement.getAttribute("ContainerSize"));
                this.setComputedWeight(oContainerPropertiesElement.getAttribute("ComputedWeight"));
                this.setComputedWeightUOM(oContainerPropertiesElement.getAttribute("ComputedWeightUOM"));
                this.setActualWeight(oContainerPropertiesElement.getAttribute("ActualWeight"));
                this.setActualWeightUOM(oContainerPropertiesElement.getAttribute("ActualWeightUOM"));
                // The COD-prefixed attribute fills the plain returnTrackingNo field, and getXML
                // writes it back under the same COD name.
                this.setReturnTrackingNo(oContainerPropertiesElement.getAttribute("CODReturnTrackingNo"));
            }

            YFCElement oItemsElement = oPackScreenData.getChildElement("ContainerDetails");
            if (oItemsElement != null) {
                // The element itself is stored with its tag ContainerDetails intact, so the clone
                // that getXML imports comes back under that same tag with the same children.
                this.setItems(oItemsElement);
            }

            YFCElement oPackingInstructionsElement = oPackScreenData.getChildElement("PackingInstructions");
            if (oPackingInstructionsElement != null) {
                this.setPackingInstructions(oPackingInstructionsElement);
            }

            YFCElement oNotesElement = oPackScreenData.getChildElement("PackingNotes");
            if (oNotesElement != null) {
                this.setNotes(oNotesElement);
            }

            // The ActivityList element is what the routing-info getter and setter expose.
            YFCElement oRoutingElement = oPackScreenData.getChildElement("ActivityList");
            if (oRoutingElement != null) {
                this.setRoutingInfo(oRoutingElement);
            }
        }
    }

    public YFCElement getXML(
            YFCDocument oDoc) {
        // oDoc is used directly, so it must not be null. The three attribute sections below are
        // always created, even when every field is null. The four kept elements are added only
        // when set.
        YFCElement oRet = oDoc.createElement("PackScreenData");

        YFCElement oScan = oRet.createChild("Scan");
        oScan.setAttribute("PackLocation", this.getPackStationLocation());
        oScan.setAttribute("PackStation", this.getPackStation());
        oScan.setAttribute("ScanIdentifier", this.getScanIdentifier());
        oScan.setAttribute("LastScannedItemID", this.getLastScannedItemID());
        oScan.setAttribute("LastScannedUOM", this.getLastScannedUOM());

        YFCElement oProducts = oRet.createChild("Products");
        oProducts.setAttribute("SKU", this.getSKU());
        oProducts.setAttribute("AddQuantity", this.getAddQuantity());
        oProducts.setAttribute("RemoveQuantity", this.getRemoveQuantity());
        oProducts.setAttribute("ActualQuantity", this.getActualQuantity());
        // After a plain setXML and getXML round trip this carries whatever setInventoryStatus last
        // stored, or null.
        oProducts.setAttribute("InventoryStatus", this.getInventoryStatus());

        YFCElement oContainerPropertiesElement = oRet.createChild("ContainerProperties");
        oContainerPropertiesElement.setAttribute("ShipmentNo", this.getShipmentNo());
        oContainerPropertiesElement.setAttribute("ContainerNo", this.getContainerNo());
        oContainerPropertiesElement.setAttribute("ContainerScm", this.getContainerScm());
        oContainerPropertiesElement.setAttribute("ContainerSize", this.getContainerSize());
        oContainerPropertiesElement.setAttribute("ComputedWeight", this.getComputedWeight());
        oContainerPropertiesElement.setAttribute("ComputedWeightUOM", this.getComputedWeightUOM());
        oContainerPropertiesElement.setAttribute("ActualWeight", this.getActualWeight());
        oContainerPropertiesElement.setAttribute("ActualWeightUOM", this.getActualWeightUOM());
        oContainerPropertiesElement.setAttribute("CODReturnTrackingNo", this.getReturnTrackingNo());

        // A deep clone is imported instead of the stored element, so the stored element stays with
        // the helper and later getXML calls can copy it again. The output order is
        // ContainerDetails, PackingInstructions, PackingNotes, then ActivityList, after the three
        // fixed sections.
        if (this.oItems != null) {
            oRet.importNode(this.oItems.cloneNode(true));
        }

        if (this.oPackingInstructions != null) {
            oRet.importNode(this.oPackingInstructions.cloneNode(true));
        }

        if (this.oNotes != null) {
            oRet.importNode(this.oNotes.cloneNode(true));
        }

        if (this.oRoutingInfo != null) {
            oRet.importNode(this.oRoutingInfo.cloneNode(true));
        }

        // Where this element is placed within oDoc is left to the caller.
        return oRet;
    }

    public String getScanIdentifier() { return this.sScanIdentifier; }

    public void setScanIdentifier(
            String sData) { this.sScanIdentifier = sData; }

    public String getPackStationLocation() { return this.sPackStationLocation; }

    public void setPackStationLocation(
            String sData) { this.sPackStationLocation = sData; }

    public String getPackStation() { return this.sPackStation; }

    public void setPackStation(
            String sData) { this.sPackStation = sData; }

    public String getLastScannedItemID() { return this.sLastScannedItemID; }

    public void setLastScannedItemID(
            String sData) { this.sLastScannedItemID = sData; }

    public String getLastScannedUOM() { return this.sLastScannedUOM; }

    public void setLastScannedUOM(
            String sData) { this.sLastScannedUOM = sData; }

    public String getSKU() { return this.sSKU; }

    public void setSKU(
            String sData) { this.sSKU = sData; }

    public String getActualQuantity() { return this.sActualQuantity; }

    public void setActualQuantity(
            String sData) { this.sActualQuantity = sData; }

    public String getAddQuantity() { return this.sAddQuantity; }

    public void setAddQuantity(
            String sData) { this.sAddQuantity = sData; }

    public String getRemoveQuantity() { return this.sRemoveQuantity; }

    public void setRemoveQuantity(
            String sData) { this.sRemoveQuantity = sData; }

    public String getInventoryStatus() { return this.sInventoryStatus; }

    /**
     * This is the only way InventoryStatus gets a value, since setXML skips it.
     */
    public void setInventoryStatus(
            String sData) { this.sInventoryStatus = sData; }

    public String getShipmentNo() { return this.sShipmentNo; }

    public void setShipmentNo(
            String sData) { this.sShipmentNo = sData; }

    public String getContainerNo() { return this.sContainerNo; }

    public void setContainerNo(
            String sData) { this.sContainerNo = sData; }

    public String getContainerScm() { return this.sContainerScm; }

    public void setContainerScm(
            String sData) { this.sContainerScm = sData; }

    public String getContainerSize() { return this.sContainerSize; }

    public void setContainerSize(
            String sData) { this.sContainerSize = sData; }

    public String getComputedWeight() { return this.sComputedWeight; }

    public void setComputedWeight(
            String sData) { this.sComputedWeight = sData; }

    public String getComputedWeightUOM() { return this.sComputedWeightUOM; }

    public void setComputedWeightUOM(
            String sData) { this.sComputedWeightUOM = sData; }

    public String getActualWeight() { return this.sActualWeight; }

    public void setActualWeight(
            String sData) { this.sActualWeight = sData; }

    public String getActualWeightUOM() { return this.sActualWeightUOM; }

    public void setActualWeightUOM(
            String sData) { this.sActualWeightUOM = sData; }

    public String getReturnTrackingNo() { return this.sReturnTrackingNo; }

    public void setReturnTrackingNo(
            String sData) { this.sReturnTrackingNo = sData; }

    public YFCElement getItems() { return this.oItems; }

    /**
     * This and the three element setters below store the reference as given; passing null drops
     * that section from later getXML output.
     */
    public void setItems(
            YFCElement oData) { this.oItems = oData; }

    public YFCElement getPackingInstructions() { return this.oPackingInstructions; }

    public void setPackingInstructions(
            YFCElement oData) { this.oPackingInstructions = oData; }

    public YFCElement getNotes() { return this.oNotes; }

    public void setNotes(
            YFCElement oData) { this.oNotes = oData; }

    public YFCElement getRoutingInfo() { return this.oRoutingInfo; }

    public void setRoutingInfo(
            YFCElement oData) { this.oRoutingInfo = oData; }
}
