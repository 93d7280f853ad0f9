package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.Dimension;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JTextField;

public class WMSPackingDtl extends YFCXUIPanel {
    WMSPackContext ctx = new WMSPackContext();

    private YFCDocument oProcessScanDoc;
    boolean bFromShipmentDetailScreen = false;
    private boolean isShipmentScanned = false;
    private boolean hasChildLPN=false;
    private boolean bInvSourceForShipmentScanned = false;

    private String sContainerLocation="";
    private static final Dimension SIZE_850X350  = new Dimension(850,350);
    private boolean bSKUPopupRequired=false;
    private boolean resetInventoryInfoFromBarCode=true;
    /**
     * This starts as true and is reset to true after every processScan, so a scan counts as manual
     * only when the flag is false beforehand.
     */
    private boolean bDataScannedInternally = true;
    private boolean bShipmentScannedManually = false;
    String sActivityCode = "";

    private boolean processScan(YFCElement oBarCode, boolean bCallProcessScan) {
        boolean bContinue=true;
        YFCElement oTranslations = oBarCode.getChildElement("Translations");
        if(oTranslations != null){
            debug("Translations element found");
            YFCElement oTranslation = oTranslations.getChildElement("Translation");
            if(oTranslation != null){
                debug("Translation element found");

                if (ctx.IsContainerContentsRequired()){
                    debug("Enabling close container");
                    btnCloseContainer.setVisible(true);
                }

                YFCElement oContainerContextualInfo = (YFCElement) oTranslation.getChildElement("ContainerContextualInfo");
                YFCElement oShipmentContextualInfo = (YFCElement) oTranslation.getChildElement("ShipmentContextualInfo");
                YFCElement oBatchContextualInfo = (YFCElement) oTranslation.getChildElement("BatchContextualInfo");
                YFCElement oItemContextualInfo = (YFCElement) oTranslation.getChildElement("ItemContextualInfo");
                YFCElement oLocationContextualInfo = (YFCElement) oTranslation.getChildElement("LocationContextualInfo");
                YFCElement oActivityContextualInfo= (YFCElement) oTranslation.getChildElement("ActivityContextualInfo");
                YFCElement oContextualInfo= (YFCElement) oTranslation.getChildElement("ContextualInfo");

                boolean bContainerContextualInfoPresent = null != oContainerContextualInfo;
                boolean bShipmentContextualInfoPresent = null != oShipmentContextualInfo;
                boolean bBatchContextualInfoPresent = null != oBatchContextualInfo;
                boolean bItemContextualInfoPresent = null != oItemContextualInfo;

                // A scan counts as manual only when it carries shipment info alone and did not
                // come from inside the panel. Container info with an empty ContainerNo still marks
                // it as not manual.
                if (bShipmentContextualInfoPresent && !bBatchContextualInfoPresent && !bItemContextualInfoPresent && !bDataScannedInternally) {
                    if (bContainerContextualInfoPresent && YFCObject.isVoid(oContainerContextualInfo.getAttribute("ContainerNo"))){
                        bShipmentScannedManually = false;
                    }else{
                        bShipmentScannedManually = true;
                    }
                }
                // The batch is marked as scanned only when a shipment is already known and the
                // batch flag is not yet set, so a batch scan with no shipment changes nothing.
                if (!YFCObject.isVoid(ctx.getShipmentIdentifier()) && ! ctx.isBatchScanned() && bBatchContextualInfoPresent) {
                    ctx.setBatchScanned(true);
                }

                // A container with neither shipment nor batch info takes its own path. Otherwise
                // the container is handled before the shipment, so case or pallet and the LPN
                // details are in the context before the shipment logic runs.
                if (bContainerContextualInfoPresent && !bShipmentContextualInfoPresent && !bBatchContextualInfoPresent ) {
                    debug("processScan: Container Info without Shipment of Batch Info Present");
                    bDataScannedInternally = true;
                    processScanForContainerWithoutShipmentAndBatch(oContainerContextualInfo,oLocationContextualInfo,oItemContextualInfo,oContextualInfo);
                }else{
                    if (bContainerContextualInfoPresent) {
                        debug("processScan: Container Info Present");
                        processScanForContainer(oContainerContextualInfo,oShipmentContextualInfo);
                    }
                    if (bShipmentContextualInfoPresent) {
                        debug("processScan: Shipment Info Present");
                        bContinue = processScanForShipment(oBarCode, oShipmentContextualInfo,oContainerContextualInfo,oItemContextualInfo,oActivityContextualInfo,bCallProcessScan);
                    }
                }
                // Focus moves only on success. The error paths set focus on the scan field
                // themselves.
                if(bContinue){
                    decideFocus();
                }
            }else{
                bContinue=showErrorForShipmentOrContainer();
            }
        }else{
            bContinue=showErrorForShipmentOrContainer();
        }
        // This runs on every path, including the nested call at line 146, so once processScan
        // returns the next scan counts as internal unless the flag is set to false first.
        bDataScannedInternally = true;
        return bContinue;
    }

    /**
     * This always returns false and clears the item info, the shipment identifier and the batch
     * flag. Internal scans get an informational message, which is suppressed for the shipment
     * detail screen or a manual shipment scan. External scans get an error.
     */
    private boolean showErrorForShipmentOrContainer(){
        if (bDataScannedInternally){
            if (!bFromShipmentDetailScreen && !bShipmentScannedManually){
                showMessage(getString("No_Open_Shipments_To_Pack"), 1);
            }
        }else{
            showErrorMessage(getString("Invalid_Shipment_and_Container"));
        }
        ctx.setItemContextualInfo(null);
        ctx.setShipmentIdentifier(null);
        ctx.setBatchScanned(false);
        setFocus(txtScanIdentifier);
        return false;
	}

    private boolean processScanForShipment(YFCElement oBarCode, YFCElement oShipmentContextualInfo,YFCElement oContainerContextualInfo,YFCElement oItemContextualInfo,YFCElement oActivityContextualInfo,boolean bCallProcessScan){
    	boolean bContinue=true;
		String sBarCodeData = oBarCode.getAttribute("BarCodeData");
        YFCElement oTranslations = oBarCode.getChildElement("Translations");
        isShipmentScanned = true;

        int iTotalNoOfRecords = oTranslations.getIntAttribute("TotalNumberOfRecords");
        if (null != oActivityContextualInfo) {
            sActivityCode = oActivityContextualInfo.getAttribute("ActivityCode");
        }
        // && binds tighter than ||, so this reads (one record and no activity) or (an activity
        // other than ItemPick or BatchPick). For example, three records with no activity go to the
        // multi-shipment branch, and ItemPick with one record does too. sActivityCode is a field
        // and keeps the previous scan's value when this scan has no ActivityContextualInfo.
        if (1 == iTotalNoOfRecords && YFCObject.isVoid(sActivityCode)
                ||
                !YFCObject.isVoid(sActivityCode) && (!YFCObject.equals(sActivityCode, "ItemPick") && !YFCObject.equals(sActivityCode, "BatchPick"))){
            YFCElement oShipmentElement = getAPIOutputFromRepos(oProcessScanDoc, "getShipmentDetails", "Shipment");
            // The scan is rejected when the shipment details forbid modification or the shipment's
            // product placing is already complete ("Y").
            if((!YFCObject.isVoid(oShipmentElement) && !checkAllowedModificationsForShipment(oShipmentElement)) || (!YFCObject.isVoid(oShipmentContextualInfo)&& YFCObject.equals(oShipmentContextualInfo.getAttribute("IsProductPlacingComplete"), "Y"))) {
                //This user is not authorized to pack this shipment or shipment has been fully packed
                if (!bFromShipmentDetailScreen && !bShipmentScannedManually){
                    showMessage(getString("No_Open_Shipments_To_Pack"), 1);
                }
                //clear out the shipment identifier
                txtScanIdentifier.setText("");
                //put focus on the scan identifier textbox
                setFocus(txtScanIdentifier);
                return false;
            } else{
                // An empty container number switches the context to multiple-container mode before
                // the shipment is defaulted.
                if(YFCObject.isVoid(txtContainerNo.getText())){
                    ctx.setMultipleContainer(true);
                }
                bContinue=defaultShipmentNo(oProcessScanDoc, oShipmentContextualInfo.getAttribute("ShipmentNo"), oShipmentContextualInfo.getAttribute("ShipmentKey"));
                if(bContinue && bCallProcessScan){
                    processScanIdentifier(oShipmentContextualInfo.getAttribute("ShipmentNo"));
                    YFCElement oScanElement = getAPIOutputFromRepos(oProcessScanDoc, "translateBarCode", "BarCode");
                    if(oScanElement != null){
                        bDataScannedInternally = true;
                        // The nested call passes false for bCallProcessScan, so the shipment
                        // re-scan happens at most one level deep and cannot recurse further.
                        processScan(oScanElement, false);
                    }
                }
            }
        }else{
            // Several candidate shipments were found. The whole Translations list is kept in the
            // context and one translation is picked from the repository output.
            ctx.setShipmentListElement(oTranslations);
            ctx.setMultipleShipment(true);
            YFCElement eTranElem = getTranslationElemFromTranslations(oProcessScanDoc);
            // These are cleared so that only the picked translation's container and activity are
            // used below.
            oContainerContextualInfo = null;
            oActivityContextualInfo = null;
            if (YFCObject.isVoid(eTranElem)){
                if (!bFromShipmentDetailScreen && !bShipmentScannedManually){
                    showMessage(getString("No_Open_Shipments_To_Pack"), 1);
                }
                //clear out the shipment
                txtScanIdentifier.setText("");
                //put focus on the scan identifier textbox
                setFocus(txtScanIdentifier);
                return false;
            }

            oShipmentContextualInfo = (YFCElement) eTranElem.getChildElement("ShipmentContextualInfo");
            oContainerContextualInfo = (YFCElement) eTranElem.getChildElement("ContainerContextualInfo");
            oActivityContextualInfo = (YFCElement) eTranElem.getChildElement("ActivityContextualInfo");
            oItemContextualInfo = (YFCElement) eTranElem.getChildElement("ItemContextualInfo");
            
            // This returns true after clearing the context, so the caller still runs decideFocus.
            if(YFCObject.isVoid(oShipmentContextualInfo)){
                if (!bFromShipmentDetailScreen && !bShipmentScannedManually){ 
            	showMessage(getString("No_Open_Shipments_To_Pack"), 1);
                }
            	ctx.setItemContextualInfo(null);
            	ctx.setShipmentIdentifier(null);
                ctx.setBatchScanned(false);
            	return bContinue;
            }
            // The result of defaultShipmentNo is not used here, so bContinue stays true on this
            // branch.
            defaultShipmentNo(oProcessScanDoc, oShipmentContextualInfo.getAttribute("ShipmentNo"), oShipmentContextualInfo.getAttribute("ShipmentKey"));
            if(bContinue && (oItemContextualInfo != null)){
                ctx.setItemContextualInfo(oItemContextualInfo);
            }
            debug("The List of Shipment is -->" + ctx.getShipmentListElement().toString());
        }
        if(bContinue && (oContainerContextualInfo != null)){
            if (YFCObject.equals(oContainerContextualInfo.getAttribute("IsOutboundContainer"), "Y")) {
                // The SCM falls back from ContainerScm to CaseId to PalletId. For example, with
                // ContainerScm and CaseId empty and PalletId "P1", the SCM is "P1".
                String sContainerScm = oContainerContextualInfo.getAttribute("ContainerScm");
                if (YFCObject.isVoid(sContainerScm)) {
                    sContainerScm = YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId")) ? oContainerContextualInfo.getAttribute("PalletId") : oContainerContextualInfo.getAttribute("CaseId");
                }
                // The SCM is re-scanned only when it differs from both this barcode and the SCM
                // already shown, which keeps the same container from being processed over and
                // over.
                if(!YFCObject.isVoid(sContainerScm) && !sBarCodeData.equals(sContainerScm) && !sContainerScm.equals(txtContainerScm.getText())) {
                    txtScanIdentifier.setText(sContainerScm);
                    checkAndProcessForScanIdentifier();
                } else {
                    String sContaienrNo = (String) oContainerContextualInfo.getAttribute("ContainerNo");
                    String valContainerNo = txtContainerNo.getText();
                    // An existing container number on screen is never overwritten.
                    if(!YFCObject.isVoid(sContaienrNo) && YFCObject.isVoid(valContainerNo)){
                        txtContainerNo.setText(sContaienrNo);
                        translatedToContainerNo(oContainerContextualInfo);
                    }
                }
            } else {
                // For a container that is not outbound, the shipment number is re-scanned instead.
                txtScanIdentifier.setText(oShipmentContextualInfo.getAttribute("ShipmentNo"));
                checkAndProcessForScanIdentifier();
            }
        }


        return bContinue;
	}


    private void processScanForContainer(YFCElement oContainerContextualInfo, YFCElement oShipmentContextualInfo) {
        // This applies only to inventory containers: IsOutboundContainer and IsNewContainer each
        // void or "N". CaseId wins over PalletId.
        if((YFCObject.isVoid(oContainerContextualInfo.getAttribute("IsOutboundContainer")) ||
                YFCCommon.equals(oContainerContextualInfo.getAttribute("IsOutboundContainer"), "N")) &&
                (YFCObject.isVoid(oContainerContextualInfo.getAttribute("IsNewContainer")) ||
                YFCCommon.equals(oContainerContextualInfo.getAttribute("IsNewContainer"), "N"))) {

            if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))) {
                ctx.setInventoryCase(oContainerContextualInfo.getAttribute("CaseId"));
            } else if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId"))) {
                ctx.setInventoryPallet(oContainerContextualInfo.getAttribute("PalletId"));
            }

            if(oShipmentContextualInfo!=null) {
                // Means shipment is also scanned along with case id
                bInvSourceForShipmentScanned = true;
            }

            if(getModel()!=null) {
                // Any earlier getLPNDetails child is removed first, so the model holds only the
                // latest scan's LPN output.
                if(getModel().getChildElement("getLPNDetails")!=null)
                    getModel().removeChild(getModel().getChildElement("getLPNDetails"));

                YFCElement oGetLPNDetailsElement = getModel().createChild("getLPNDetails");

                oGetLPNDetailsElement.importNode(getAPIOutputFromRepos(oProcessScanDoc, "getLPNDetails", "NodeInventory"));
            }

        }
    }

    private void processScanForContainerWithoutShipmentAndBatch(YFCElement oContainerContextualInfo,YFCElement oLocationContextualInfo,YFCElement oItemContextualInfo,YFCElement oContextualInfo){
        debug("Scanned a Container Scm");
        // Checks run in priority order: a known ContainerNo, then a new container, then an
        // inventory container that is not outbound.
        if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("ContainerNo"))){
            translatedToContainerNo(oContainerContextualInfo);
        }else if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("IsNewContainer"))) {
            // A new SCM is attached only while a shipment is on screen and only after
            // translatedToContainerScm succeeds.
            if(!YFCObject.isVoid(txtShipmentNo.getText())) {
                if (translatedToContainerScm(oContainerContextualInfo)) {
                    associatePrePrintedSCMWithSystemDefinedContainers(oContainerContextualInfo);
                }
            }
        }else if(!oContainerContextualInfo.getBooleanAttribute("IsOutboundContainer")) {
            processScanForNonOutboundContainer(oContainerContextualInfo, oLocationContextualInfo, oItemContextualInfo, oContextualInfo);
        }
    }


    /**
     * This needs a container number on screen. Unlike the other paths, PalletId is preferred over
     * CaseId here.
     */
    private void associatePrePrintedSCMWithSystemDefinedContainers(YFCElement oContainerContextualInfo) {
        debug("associating pre printed scm with system defined container");
        String sContainerNo = txtContainerNo.getText();
        if (!YFCObject.isVoid(sContainerNo)) {
            String sContainerScm = (String) oContainerContextualInfo.getAttribute("PalletId");
            if (YFCObject.isVoid(sContainerScm)) {
                sContainerScm = (String) oContainerContextualInfo.getAttribute("CaseId");
            }
            if(!YFCObject.isVoid(sContainerScm)) {
                YFCDocument dChangeShipmentContainer = YFCDocument.createDocument("Container");
                YFCElement eChangeShipmentContainer = dChangeShipmentContainer.getDocumentElement();
                eChangeShipmentContainer.setAttribute("ContainerNo", sContainerNo);
                eChangeShipmentContainer.setAttribute("ContainerScm", sContainerScm);
                eChangeShipmentContainer.setAttribute("ShipmentKey", ctx.getShipmentKey());

                String sPath = "wms/wmspack/detail/changeShipmentContainer";
                sPath=sPath.trim();
                post(getBaseUrl()+getActionUrl(), sPath, dChangeShipmentContainer);

                // After the change is posted, the SCM is scanned again so the screen reloads from
                // the updated container.
                txtScanIdentifier.setText(sContainerScm);
                checkAndProcessForScanIdentifier();
            }
        }
    }
    private void processScanForNonOutboundContainer(YFCElement oContainerContextualInfo,YFCElement oLocationContextualInfo,YFCElement oItemContextualInfo,YFCElement oContextualInfo){

        debug("Processing Scan For Non Outbound Container");

        String sCaseId = (String) oContainerContextualInfo.getAttribute("CaseId");
        String sPalletId = (String) oContainerContextualInfo.getAttribute("PalletId");

        // Without a case or pallet there is nothing to look up, so the scan is ignored.
        if(YFCObject.isVoid(sCaseId) && YFCObject.isVoid(sPalletId))
            return;

        if(!YFCObject.isVoid(oLocationContextualInfo)){
            sContainerLocation = (String) oLocationContextualInfo.getAttribute("LocationId");
        }

        // Only an existing container becomes the inventory source. A new one ("Y") is not recorded
        // as a case or pallet.
        if(!YFCObject.equals(oContainerContextualInfo.getAttribute("IsNewContainer"), "Y")){
            if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))) {
            	ctx.setInventoryCase(oContainerContextualInfo.getAttribute("CaseId"));
            } else if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId"))) {
            	ctx.setInventoryPallet(oContainerContextualInfo.getAttribute("PalletId"));
            }

        }

        // A known ProductClass lets the item be used directly. Without one, or when the SKU popup
        // is required, the LPN contents are listed for the user to choose from.
        if(!YFCObject.isVoid(oItemContextualInfo) && !YFCObject.isVoid(oItemContextualInfo.getAttribute("ProductClass")) && !bSKUPopupRequired){
            processScanForItem(oItemContextualInfo, sCaseId, sPalletId);
        }else{
            getAndProcessScanForItem(oItemContextualInfo, oContextualInfo, sCaseId, sPalletId);
        }
    }

    /**
     * The LPN lookup uses CaseId in preference to PalletId, and the list shown in the dialog is
     * labelled with that number.
     */
    private void getAndProcessScanForItem(YFCElement oItemContextualInfo, YFCElement oContextualInfo, String sCaseId, String sPalletId){
        oItemContextualInfo = null;
        YFCDocument inDoc = YFCDocument.createDocument("GetLPNDetails");
        YFCElement inElem = inDoc.getDocumentElement();
        inElem.setAttribute("Node", ctx.getOrganizationCode());
        YFCElement eLPNElem = inElem.createChild("LPN");
        String sLPNNo = "";
        if(!YFCObject.isVoid(sCaseId)){
            sLPNNo = sCaseId;
            eLPNElem.setAttribute("CaseId", sLPNNo);
        }else if(!YFCObject.isVoid(sPalletId)){
            sLPNNo = sPalletId;
            eLPNElem.setAttribute("PalletId", sLPNNo);
        }

        String  sPath = "wms/wmspack/detail/getLPNDetails" ;
        sPath=sPath.trim();

        YFCDocument outDoc = post(getBaseUrl()+getActionUrl(), sPath, inDoc);
        YFCElement oItemInvDetailList = null;
        if(outDoc != null){
            YFCElement eOutDocElem = outDoc.getDocumentElement();
            YFCElement eLPNOutElem = eOutDocElem.getChildElement("LPN");
            if(!YFCObject.isVoid(eLPNOutElem)){
                oItemInvDetailList = eLPNOutElem.getChildElement("ItemInventoryDetailList");
                hasChildLPN=false;
                // hasChildLPN is recomputed on every lookup, so it reflects only the current LPN.
                hasChildLPN=eLPNOutElem.getChildElement("ChildLPNs",true).hasChildNodes();
                oItemInvDetailList.setAttribute("LPNNo", sLPNNo);
                // The presence of PalletId in the output marks the list as a pallet for the
                // selection dialog.
                if(!YFCObject.isVoid(eLPNOutElem.getAttribute("PalletId")))
                    oItemInvDetailList.setAttribute("IsPallet", "Y");

            }
            if(oItemInvDetailList != null){
                oItemInvDetailList.setAttribute("OrganizationCode", ctx.getOrganizationCode());
                if(oContextualInfo != null){
                    oItemInvDetailList.setAttribute("EnterpriseCode", oContextualInfo.getAttribute("EnterpriseCode"));
                }
            }
        }
        if(oItemInvDetailList != null){
            // The dialog is shown at 850 by 350 with offset 300, 200. A cancelled dialog leaves
            // the context unchanged.
            YFCXUIPanel pnlSKUSelection = (YFCXUIPanel) getForm("YWME200EX10");
            pnlSKUSelection.init(oItemInvDetailList);
            showDialog(pnlSKUSelection, SIZE_850X350.width, SIZE_850X350.height, 300, 200);
            if(pnlSKUSelection.getFormOutput() !=  null){
                YFCElement oSelectedlElem = (YFCElement) pnlSKUSelection.getFormOutput();
                debug("The selected scanned are-->" + oSelectedlElem);
                if(oSelectedlElem != null){
                    
                    // This is cleared before setInventoryInfoFromBarcode runs, so the user's
                    // selection is applied instead of the barcode's inventory values.
                    resetInventoryInfoFromBarCode = false;
 
                    YFCDocument itemContextualInfoDoc = YFCDocument.createDocument("ItemContextualInfo");
                    YFCElement eItemContextualInfo = itemContextualInfoDoc.getDocumentElement();
                    YFCElement eInventory = eItemContextualInfo.createChild("Inventory");
                    eItemContextualInfo.setAttribute("ItemID", oSelectedlElem.getAttribute("ItemID"));
                    eItemContextualInfo.setAttribute("InventoryUOM", oSelectedlElem.getAttribute("UnitOfMeasure"));
                    eItemContextualInfo.setAttribute("ProductClass", oSelectedlElem.getAttribute("ProductClass"));
                    eItemContextualInfo.setAttribute("CaseId", sCaseId);
                    eItemContextualInfo.setAttribute("PalletId", sPalletId);
                    eInventory.setAttributes(oSelectedlElem.getAttributes(true));
                    // Case and pallet live only on the outer element. They are removed from the
                    // copied inventory attributes so they are not repeated on Inventory.
                    eInventory.removeAttribute("PalletId");
                    eInventory.removeAttribute("CaseId");

                    if(!YFCObject.isVoid(oSelectedlElem.getChildElement("TagDetail"))){
                        Map mAttrs = oSelectedlElem.getChildElement("TagDetail").getAttributes(true);
                        // A TagDetail child is created only when it has attributes. The same rule
                        // applies to SerialDetail below.
                        if(mAttrs.size() > 0){
                            YFCElement eTagDetail = eInventory.createChild("TagDetail");
                            eTagDetail.setAttributes(mAttrs);
                        }
                    }
                    if(!YFCObject.isVoid(oSelectedlElem.getChildElement("SerialDetail"))){
                        Map mAttrs = oSelectedlElem.getChildElement("SerialDetail").getAttributes(true);
                        if(mAttrs.size() > 0){
                            YFCElement eSerialDetail = eInventory.createChild("SerialDetail");
                            eSerialDetail.setAttributes(mAttrs);
                        }
                    }
                    ctx.setItemContextualInfo(eItemContextualInfo);
                    // A chosen SKU counts as the inventory source, just as a case scanned with a
                    // shipment does.
                    bInvSourceForShipmentScanned = true;
                    handleFocus(txtScanIdentifier, true);
                    setInventoryInfoFromBarcode(eItemContextualInfo, false);
                }
            }
        }

    }

    /**
     * This builds the item context straight from the barcode translation. Unlike the dialog path,
     * Quantity is copied, and Inventory gets only tag and serial details, with no other
     * attributes.
     */
    private void processScanForItem(YFCElement oItemContextualInfo, String sCaseId, String sPalletId){
            YFCDocument itemContextualInfoDoc = YFCDocument.createDocument("ItemContextualInfo");
            YFCElement eItemContextualInfo = itemContextualInfoDoc.getDocumentElement();
            YFCElement eInventory = eItemContextualInfo.createChild("Inventory");
        eItemContextualInfo.setAttribute("ItemID", oItemContextualInfo.getAttribute("ItemID"));
            eItemContextualInfo.setAttribute("InventoryUOM", oItemContextualInfo.getAttribute("InventoryUOM"));
            eItemContextualInfo.setAttribute("ProductClass", oItemContextualInfo.getAttribute("ProductClass"));
            eItemContextualInfo.setAttribute("Quantity", oItemContextualInfo.getAttribute("Quantity"));
            eItemContextualInfo.setAttribute("CaseId", sCaseId);
            eItemContextualInfo.setAttribute("PalletId", sPalletId);

            if(!YFCObject.isVoid(oItemContextualInfo.getChildElement("TagDetail"))){
                Map mAttrs = oItemContextualInfo.getChildElement("TagDetail").getAttributes(true);
                if(mAttrs.size() > 0){
                    YFCElement eTagDetail = eInventory.createChild("TagDetail");
                    eTagDetail.setAttributes(mAttrs);
                }
            }
            if(!YFCObject.isVoid(oItemContextualInfo.getChildElement("SerialDetail"))){
                Map mAttrs = oItemContextualInfo.getChildElement("SerialDetail").getAttributes(true);
                if(mAttrs.size() > 0){
                    YFCElement eSerialDetail = eInventory.createChild("SerialDetail");
                    eSerialDetail.setAttributes(mAttrs);
                }
            }
            ctx.setItemContextualInfo(eItemContextualInfo);
        handleFocus(txtScanIdentifier, true);
    }


    public JButton btnCloseContainer;
    public JTextField txtContainerNo;
    public JTextField txtContainerScm;
    public JTextField txtScanIdentifier;
    public JTextField txtShipmentNo;
}
