package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.ycp.ui.io.YCPWeighingScaleConnector;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.ui.util.YFCEditableTableListener;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

public class WMSPackingDtl extends YFCXUIPanel {

    public JPanel pnlContainerPropertiesIP;
    public JPanel pnlContainerPropertiesTitleIP;
    public JPanel pnlInnerPackMain;
    public JPanel pnlInnerPackTitle;
    public JPanel pnlItemsIP;
    public JPanel pnlItemsTitleIP;
    public JPanel pnlPackingInstructionsIP;
    public JPanel pnlPackingInstructionsTitleIP;
    public JPanel pnlPackingNotesIP;
    public JPanel pnlPackingNotesTitleIP;
    public JPanel pnlProductsIP;
    public JPanel pnlProductsTitleIP;
    public JPanel pnlRoutingInformationIP;
    public JPanel pnlRoutingInformationTitleIP;
    public JPanel pnlScanIP;
    public JPanel pnlScanTitleIP;
    public JRadioButton rbPack;
    public JRadioButton rbUnpack;
    public JTable tblItems;
    public JTextField txtActualQuantity;
    public JTextField txtActualWeight;
    public JTextField txtComputedWeight;
    public JTextField txtComputedWeightUOM;
    public JTextField txtContainerNo;
    public JTextField txtContainerScm;
    public JTextField txtLastScannedItemID;
    public JTextField txtLastScannedUOM;
    public JTextField txtQuantity;
    public JTextField txtRetTrackNo;
    public JTextField txtSKU;
    public JTextField txtScanIdentifier;
    public JTextField txtShipmentNo;
    private YCPWeighingScaleConnector _ywc = null;

    // This map will agregate all the inventory status, so individual server callbacks can be handled on the client side!
    private Map _mInventoryStatusMap = new HashMap();
    // This map will aggregate all inventory sonfigs for every ItemUOMStatus Combination.
    private Map _mInvContainerMap = new HashMap();

    WMSPackContext ctx = new WMSPackContext();
    StringBuffer sKeyForPlaceHolder = new StringBuffer();

    private YFCDocument oProcessScanDoc;
    private YFCDocument oProcessStartDoc;
    private YFCDocument oProcessQty1;
    private YFCDocument oProcessAddQty2;
    private YFCDocument oProcessSKUDoc;
    private YFCDocument oProcessMultiAPIDoc;
    private YFCDocument oProcessCloseShipDoc;
    private YFCDocument oProcessShipContDocAfterMultipAPI = null;
    private YFCElement  oContainerToUnPack = null;

    private ItemFilterData oItemFilterData = new ItemFilterData();

    String sStatusAfterMultiAPI = null;
    String sShipmentContainerKeyAfterMultiAPI = null;
    String sShipNode = null;
    String sFilterParam = "";
    double dQuantityPlacedForPopulatingPackQuantity =0.0;
    double dTotalQuantityPlaced = 0.0;
    final String YANTRA_KEY = "YantraKey";

    // Shipment Line Document, contains all the shipment lines.
    YFCElement _oShipmentLines = null;
    double _dSerialNoToScan;

    HashMap itemMap = new HashMap();
    HashMap tagAttributesMap = new HashMap();
    HashMap LPNMap = new HashMap();
    List packedReqSerialList = new ArrayList();


    boolean bShowTotalQty = false;
    boolean bCaptureCOO = false;
    boolean bFromContainerDetailScreen = false;
    boolean bFromShipmentDetailScreen = false;
    boolean bSerialPopupScreenBeingDisplayed = false;

    boolean bAutoWeigh = false;
    boolean bMultiplePopupRequiredForSerialCapture = true;
    double QtyToBeShown = 0.0;

    boolean bCaptureITNNo = true;
    private YFCElement _oInpElement = null;
    private HashMap oInstMap = null;

    private boolean isShipmentScanned = false;
    private boolean hasChildLPN = false;
    private boolean bInvSourceForShipmentScanned = false;
    private boolean uniqueContainerForSerials = false;
    private boolean hasInstructionsDefaulted = false;
    private YFCElement oDefaultContainerInstructions = null;

    private YFCNode lastScannedSerialList = null;

    private String sContainerLocation = "";

    int iViewCount = 0;

    // NoOfInnerPacks is the number of inner packs of a particular type in a perticular container. Is given a user input.
    // InnerPackQuantity is the quantity of a particular inner pack. Given by users when constructing the inner packs.
    // ContainerInnerPacks is the hierarchy that binds towsether multiple inner packs, understanding the number
    // of inner packs of each type, the quantity in each type etc. etc.
    private static final String WMS_NO_OF_INNERPACKS = "NoOfInnerPacks";
    private static final String WMS_INNERPACK_QUANTITY = "InnerPackQuantity";
    private static final String WMS_CONTAINER_INNERPACKS = "ContainerInnerPacks";
    private static final String WMS_ADD_QUANTITY = "AddQuantity";

    private static final String WMS_REQUESTED_TAG_NO = "RequestedTagNo";
    private static final String WMS_REQUESTED_SERIAL_NO = "RequestedSerialNo";
    private static final String WMS_DO_NOT_MIX_ATTRS = "DoNotMixAttributes";
    private static final String WMS_GET_SHIPMENT_DETAILS = "getShipmentDetails";

    private static final String WMS_REQUESTED_TAG_DETAIL = "RequestedTag";
    private static final String WMS_FOR = "For";
    private static final String WMS_NAME = "Name";
    private static final String REQUIRED_NO_OF_RETURN_LABELS = "RequiredNoOfReturnLabels";
    private static final String ACTUAL_NO_OF_RETURN_LABELS = "ActualNoOfReturnLabels";

    private static final Dimension SIZE_450X200 = new Dimension(450,200);
    private static final Dimension SIZE_350X150 = new Dimension(350,150);
    private static final Dimension SIZE_350X350 = new Dimension(350,350);
    private static final Dimension SIZE_550X350 = new Dimension(550,350);
    private static final Dimension SIZE_1200X550 = new Dimension(1200,550);
    private static final Dimension SIZE_850X350 = new Dimension(850,350);

    private boolean bSKUPopupRequired = false;
    private boolean resetInventoryInfoFromBarCode = true;
    private boolean bDataScannedInternally = true;
    private boolean bIsSerialTrackedItem = false;
    private boolean bIsSerialCapturedInShipping = false;
    private boolean bSerialCaptureOnTransfer = true;
    private boolean bPackScreenStarted = false;
    private boolean bErrorThrown = false;
    private boolean bAutoDetectInventoryAttributes = true;
    private boolean b2DBarcodeScanned = false;
    private boolean bUPCCodeScanned = false;
    private boolean bShipmentScannedManually = false;

    String sActivityCode = "";
    //This variable holds the pack bin location value
    private String sPackBinLocation = null;
    HashMap DisplayItemId = new HashMap();

    DefaultKeyboardFocusManager myFocusmgr = new DefaultKeyboardFocusManager();



    /** Creates new form WMSPackingDtl */
    public WMSPackingDtl() {
        // The panel fields have no initializers, so initComponents must run before they are passed
        // to initInnerPanel.
        initComponents();
        initInnerPanel(pnlScanIP, pnlScanTitleIP, getString("Scan"));
        initInnerPanel(pnlProductsIP, pnlProductsTitleIP, getString("Products"));
        initInnerPanel(pnlContainerPropertiesIP, pnlContainerPropertiesTitleIP, getString("Container_Properties"));
        initInnerPanel(pnlItemsIP, pnlItemsTitleIP, getString("Items"));
        initInnerPanel(pnlPackingInstructionsIP, pnlPackingInstructionsTitleIP, getString("Packing_Instructions"));
        initInnerPanel(pnlPackingNotesIP, pnlPackingNotesTitleIP, getString("Packing_Notes"));
        initInnerPanel(pnlRoutingInformationIP, pnlRoutingInformationTitleIP, getString("Container_Routing_Information"));
        initInnerPanel(pnlInnerPackMain, pnlInnerPackTitle, getString("Quantity_Breakup"));
    }

    /**
     * Builds a PackScreenData snapshot of the screen fields and selected model sections inside the
     * given document.
     */
    private YFCElement getXML(YFCDocument oDoc)
    {
        YFCElement oRet = oDoc.createElement("PackScreenData");

        // Scan:
        YFCElement oScan = oRet.createChild("Scan");
        oScan.setAttribute("PackLocation", getPackStationLocation());
        oScan.setAttribute("PackStation", getPackStation());
        oScan.setAttribute("ScanIdentifier", txtScanIdentifier.getText());
        oScan.setAttribute("LastScannedItemID", txtLastScannedItemID.getText());
        oScan.setAttribute("LastScannedUOM", txtLastScannedUOM.getText());

        // Products
        YFCElement oProducts = oRet.createChild("Products");
        oProducts.setAttribute("SKU", txtSKU.getText());
        // Localized numbers are converted to plain double strings. txtQuantity is copied as typed.
        oProducts.setAttribute("ActualQuantity", getDoubleStringFromLocalizedString(txtActualQuantity.getText()));
        // The quantity goes to AddQuantity only when Pack is selected. In every other case it goes
        // to RemoveQuantity.
        if(rbPack.isSelected())
            oProducts.setAttribute("AddQuantity", txtQuantity.getText());
        else
            oProducts.setAttribute("RemoveQuantity", txtQuantity.getText());

        // Container Properties
        YFCElement oContainerPropertiesElement = oRet.createChild("ContainerProperties");
        oContainerPropertiesElement.setAttribute("ShipmentNo", txtShipmentNo.getText());
        oContainerPropertiesElement.setAttribute("ContainerNo", txtContainerNo.getText());
        oContainerPropertiesElement.setAttribute("ContainerScm", txtContainerScm.getText());
        oContainerPropertiesElement.setAttribute("ContainerSize", getContainerSizeCode());
        oContainerPropertiesElement.setAttribute("ComputedWeight", getDoubleStringFromLocalizedString(txtComputedWeight.getText()));
        oContainerPropertiesElement.setAttribute("ComputedWeightUOM", txtComputedWeightUOM.getText());
        oContainerPropertiesElement.setAttribute("ActualWeight", getDoubleStringFromLocalizedString(txtActualWeight.getText()));
        oContainerPropertiesElement.setAttribute("ActualWeightUOM", getActualWeightUOMSelected());
        oContainerPropertiesElement.setAttribute("CODReturnTrackingNo", txtRetTrackNo.getText());

        if(getModel().getChildElement("ContainerDetails") != null)
            oRet.importNode(getModel().getChildElement("ContainerDetails"));

        // Only one instruction set is copied. Instructions wins over ItemInstructionList when both
        // are present.
        if(getModel().getChildElement("Instructions") != null)
            oRet.importNode(getModel().getChildElement("Instructions"));
        else if(getModel().getChildElement("ItemInstructionList") != null)
            oRet.importNode(getModel().getChildElement("ItemInstructionList"));

        if(getModel().getChildElement("Notes") != null)
            oRet.importNode(getModel().getChildElement("Notes"));

        if(getModel().getChildElement("ActivityList") != null)
            oRet.importNode(getModel().getChildElement("ActivityList"));


        // The element is created when missing. If neither radio button is selected, it stays
        // without Pack or Unpack attributes.
        YFCElement oPackUnpackRadioElem = oRet.getChildElement("PackUnpackRadio", true);

        if(rbPack.isSelected()) {
            oPackUnpackRadioElem.setAttribute("Pack", "Y");
            oPackUnpackRadioElem.setAttribute("Unpack", "N");
        } else if(rbUnpack.isSelected()) {
            oPackUnpackRadioElem.setAttribute("Pack", "N");
            oPackUnpackRadioElem.setAttribute("Unpack", "Y");
        }


        return oRet;
    }

    /**
     * Uses the item's own ContainerInnerPacks only when it carries TotalQuantity, and otherwise
     * falls back to the screen model's element. Returns true only for a TotalQuantity above 0, and
     * a missing attribute counts as 0.
     */
    private boolean isInnerPackPresent(YFCElement itemElem) {
        boolean bRetVal = false;

        YFCElement innerPackListElem = itemElem.getChildElement(WMS_CONTAINER_INNERPACKS);

        if(YFCObject.isVoid(innerPackListElem) || !innerPackListElem.hasAttribute("TotalQuantity"))
            innerPackListElem = getModel().getChildElement(WMS_CONTAINER_INNERPACKS);

        if(!YFCObject.isVoid(innerPackListElem)) {
            double dQty = innerPackListElem.getDoubleAttribute("TotalQuantity", 0.0);
            bRetVal = dQty > 0.0;
        }
        return bRetVal;
    }

    private class ItemTableListener implements YFCEditableTableListener {

        public void rowAdded(YFCElement newRowElement, int row) {
        }

        public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {

            debug("ItemTable cellValueEdited start");

            // Only a non-empty value in column 6 triggers these checks. Every other edit is
            // accepted unchanged.
            if(col == 6 && YFCObject.isVoid(newValue)==false){
                //as soon as the add quantity is entered...need to refresh the inventory status details.
                sKeyForPlaceHolder = new StringBuffer();
                // Same key layout as the _mInventoryStatusMap lookup in cellStartedEditing.
                // Example: item A, class B and UOM EA give "YantraKeyAYantraKeyBYantraKeyEA".
                sKeyForPlaceHolder.append(YANTRA_KEY + rowElement.getAttribute("ItemID") +
                                          							YANTRA_KEY + rowElement.getAttribute("ProductClass") +
                                          							YANTRA_KEY +rowElement.getAttribute("UnitOfMeasure"));

                // With item contextual info present, the pick inventory container check runs only
                // when a CaseId or PalletId is set. Without that info it always runs. Either way
                // it happens before the new value is parsed below.
                if(!YFCObject.isVoid(ctx.getItemContextualInfo())){
                    String sCaseId = ctx.getItemContextualInfo().getAttribute("CaseId");
                    String sPalletId = ctx.getItemContextualInfo().getAttribute("PalletId");

                    if(!YFCObject.isVoid(sCaseId) || !YFCObject.isVoid(sPalletId))
                        checkForPickInventoryContainer();
		}
		else{
                    checkForPickInventoryContainer();

		}
                // A non-numeric value shows an error, and returning false rejects the edit.
                try {
                    new Double(newValue).doubleValue();
                }
                catch(NumberFormatException ex) {
                    showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
                    return false;
                }

                // When inner packs are present, the item's AddQuantity is derived from the inner
                // pack total in updateModelForInnerPack. A direct edit is therefore rejected so
                // the two cannot disagree.
                if(isInnerPackPresent(rowElement)) {
                    showErrorMessage(getString("Cannot_Add_Remove_Quantity_When_Inner_Packs_Are_Present"));
                    return false;
                }
               // check if serial capture is required ...if so launch the serial entry popup after the qty is entered
                checkForTagUpdates(rowElement, rowElement.getDoubleAttribute( WMS_ADD_QUANTITY , 0.0), new Double(newValue).doubleValue(), true);

            }
            debug("ItemTable cellValueEdited end");
            return true;
        }

        public String getCellErrorMessage(String columnName, int row, int col) {
            return "";
        }

        public void cellStartedEditing(YFCElement rowElem, JTable table, Object value, int row, int col)
        {
            // Before the column 4 editor opens, the model's InventoryStatusList is swapped for the
            // one cached for this row's item, product class and UOM. Columns 0, 2 and 3 supply
            // those values.
            if(col == 4)
            {
                String sItemId = (String) tblItems.getValueAt(row, 0);
                String sProductClass = (String) tblItems.getValueAt(row, 2);
                String sUOM = (String) tblItems.getValueAt(row, 3);

                YFCElement oInvStatusList = (YFCElement) _mInventoryStatusMap.get("YantraKey" + sItemId + "YantraKey" + sProductClass + "YantraKey" + sUOM);

                // getModel().getChildElement("InventoryStatusList")!=null added to avoid null pointer exception for attributes which
                // donot have InventoryStatus but in the sequence of attributeselection inv status comes up and the below code
                // throws exception.
                if(getModel().getChildElement("InventoryStatusList")!=null && oInvStatusList!=null) {
                    getModel().removeChild(getModel().getChildElement("InventoryStatusList"));
                }
                // With no cached list for the row, the model is left untouched and the editor
                // keeps its current list.
                if(oInvStatusList != null)
                {
                    JComponent oInvStatusComp = (JComponent) tblItems.getComponentAt(row, 4);
                    oInvStatusComp.setName(null);
                    // only remove node if it's actually present
                    if(getModel().getChildElement("InventoryStatusList") != null)
                        getModel().removeChild(getModel().getChildElement("InventoryStatusList"));

                    getModel().importNode(oInvStatusList);

                    // These properties bind the editor to InventoryStatus on the list just
                    // imported. setModel then rebinds the screen to the updated model.
                    oInvStatusComp.putClientProperty("YFCXMLBinding.codeAttribute", "InventoryStatus");
                    oInvStatusComp.putClientProperty("YFCXMLBinding.descriptionAttribute", "InventoryStatus");
                    oInvStatusComp.putClientProperty("YFCXMLBinding.listName", "xml://Pack/InventoryStatusList/@InventoryStatus");
                    setModel(getModel());
                }

            }
            if(col == 6) { // Trigger Instructions refresh only if the add quantity is being edited
                String sItemId = (String) tblItems.getValueAt(row, 0);
                String sUOM = (String) tblItems.getValueAt(row, 3);
                YFCElement oItemContextualInfo = YFCDocument.createDocument("Item").getDocumentElement();
                // map the displayed item ID back to the item ID it stands for
                if(DisplayItemId.containsKey(sItemId)){
                    // The ItemID shown in the table may be a display value, so it is mapped back
                    // through DisplayItemId before instructions are looked up.
                    sItemId = DisplayItemId.get(sItemId).toString();
                }
                oItemContextualInfo.setAttribute("ItemID", sItemId);
                oItemContextualInfo.setAttribute("UnitOfMeasure", sUOM);
                changePackingInstructionsToItemInstructions(oProcessStartDoc, oItemContextualInfo);

            }
        }

    }

    private class InnerPackTableListener implements YFCEditableTableListener {

        public void rowAdded(YFCElement newRowElement, int row) {
        }

        public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {

            debug("InnerPackTable cellValueEdited start");

            // An empty value is accepted without any recalculation.
            if(!YFCObject.isVoid(newValue)) {

                double dIPQty = 0.0;
                double dNoOfIP = 0.0;
                double dQty = 0.0;
                double dNewVal = 0.0;

                try {
                    dNewVal = new Double(newValue).doubleValue();
                }
                catch(NumberFormatException ex) {
                    showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
                    return false;
                }
                // The value parsed without error above, so this assignment cannot throw.
                dNewVal = new Double(newValue).doubleValue();

                // is quantity == 0, then set the NoOfInnerPacks to 0
                if(1 == col) { // if InnerPackQty changed
                    dIPQty = dNewVal;
                    // A per-pack quantity of zero forces the pack count to zero, so the line
                    // quantity becomes 0.
                    if(dIPQty == 0.0)
                        rowElement.setDoubleAttribute(WMS_NO_OF_INNERPACKS, 0.0);

                    if(!YFCObject.isVoid(rowElement.getAttribute(WMS_NO_OF_INNERPACKS)))
                        dNoOfIP = rowElement.getDoubleAttribute(WMS_NO_OF_INNERPACKS);
                }
                else if(2 == col) { // if NoOfInnerPacks changed
                    dNoOfIP = dNewVal;
                    sKeyForPlaceHolder = new StringBuffer();
                    // The key uses the currently selected item record, not the inner pack row
                    // being edited.
                    sKeyForPlaceHolder.append(YANTRA_KEY + getSelectedItemRecord().getAttribute("ItemID") +
                                              YANTRA_KEY + getSelectedItemRecord().getAttribute("ProductClass") +
                                              YANTRA_KEY + getSelectedItemRecord().getAttribute("UnitOfMeasure"));

                    if(!YFCObject.isVoid(ctx.getItemContextualInfo())){
                        String sCaseId = ctx.getItemContextualInfo().getAttribute("CaseId");
                        String sPalletId = ctx.getItemContextualInfo().getAttribute("PalletId");

                        // Same rule as the item table: with contextual info, the check runs only
                        // for a CaseId or PalletId.
                        if(!YFCObject.isVoid(sCaseId) || !YFCObject.isVoid(sPalletId))
                            checkForPickInventoryContainer();
		    }
		    else{
                        checkForPickInventoryContainer();
		    }

                    // A blank InnerPackQuantity leaves dIPQty at 0, so changing only the count
                    // gives a line quantity of 0.
                    if(!YFCObject.isVoid( rowElement.getAttribute(WMS_INNERPACK_QUANTITY)))
                        dIPQty = rowElement.getDoubleAttribute(WMS_INNERPACK_QUANTITY);
                }

                // A line's quantity is the per-pack quantity times the pack count. Example: 12 per
                // pack times 5 packs gives 60.
                dQty = dIPQty * dNoOfIP;

                updateModelForInnerPack(rowElement, dNoOfIP, dIPQty, dQty);
            }
            debug("InnerPackTable cellValueEdited end");

            return true;
        }

        /**
         * Writes the new values onto the matching inner pack row, sums Quantity over every row
         * into TotalQuantity and copies that total into the selected item's AddQuantity. Example:
         * rows of 60 and 24 give TotalQuantity 84 and AddQuantity 84. The model must already hold
         * a ContainerInnerPacks element, because its children are read without a null check.
         */
        private void updateModelForInnerPack(YFCElement rowElement, double dNoOfIP, double dIPQty, double dQty) {

            double dTotalQty = 0.0;
            double dOldQty = 0.0;

            // Set the quantity for the inner pack.
            YFCElement innerPackListElem = getModel().getChildElement(WMS_CONTAINER_INNERPACKS);

            Iterator i = innerPackListElem.getChildren();
            while(i.hasNext()) {
                YFCElement innerPackElem = (YFCElement)i.next();
                if(YFCObject.equals(rowElement, innerPackElem)) {
                    innerPackElem.setAttribute(WMS_NO_OF_INNERPACKS,  dNoOfIP);
                    innerPackElem.setAttribute(WMS_INNERPACK_QUANTITY,  dIPQty);
                    innerPackElem.setAttribute("Quantity",  dQty);
                }
                // Every row counts toward the total, not just the edited one. A row without
                // Quantity counts as 0.
                dTotalQty += innerPackElem.getDoubleAttribute("Quantity", 0.0);
            }

            innerPackListElem.setAttribute("TotalQuantity", dTotalQty);
            innerPackListElem.setAttribute("Modified", "Y");

            // Set the quantity for the item.
            YFCElement itemElem = getSelectedItemRecord();
            dOldQty = itemElem.getDoubleAttribute(WMS_ADD_QUANTITY , 0.0);
            itemElem.setAttribute(WMS_ADD_QUANTITY , dTotalQty);

            // The previous AddQuantity is passed so tag and serial handling can compare the old
            // and new totals. The false flag marks this as the inner pack path rather than a
            // direct table edit.
            checkForTagUpdates(itemElem, dOldQty, dTotalQty, false);

            setModel(getModel());
        }

        public String getCellErrorMessage(String columnName, int row, int col) {
            return "";
        }

        public void cellStartedEditing(YFCElement rowElem, JTable table, Object value, int row, int col)
        {
        }
    }

    /**
     * The argument is cast to YFCElement, so any other type throws ClassCastException.
     */
    @Override
    public void init(Object obj) {

        super.init(obj);
        _oInpElement = (YFCElement)obj;

        if(!YFCObject.isVoid(_oInpElement)) {

            YFCElement oPackLocation = _oInpElement.getChildElement("PackLocation");

            // All flags below are read only when a PackLocation child exists. Otherwise they keep
            // their field defaults.
            if(!YFCObject.isVoid(oPackLocation)) {
                // The pack location's Node serves as both the context organization code and the
                // ship node.
                ctx.setOrganizationCode(oPackLocation.getAttribute("Node"));
                setShipNode(oPackLocation.getAttribute("Node"));

                bCaptureCOO = _oInpElement.getBooleanAttribute("CaptureCOO", false);
                bSKUPopupRequired = _oInpElement.getBooleanAttribute("SKUPopupRequired");
                bAutoWeigh = _oInpElement.getBooleanAttribute("AutoWeigh");

                // CaptureITNNo stays on unless the attribute is exactly "N".
                // AutoDetectInventoryAttributes below follows the same rule.
                if(YFCObject.equals(_oInpElement.getAttribute("CaptureITNNo"), "N"))
                    bCaptureITNNo = false;

                // ContainerNo takes precedence over ShipmentKey, so at most one of the two screen
                // origin flags is set.
                if(!YFCObject.isVoid(_oInpElement.getAttribute("ContainerNo"))) {
                    bFromContainerDetailScreen = true;
                    ctx.ResetTheScreen(false);
                } else if(!YFCObject.isVoid(_oInpElement.getAttribute("ShipmentKey"))) {
                    bFromShipmentDetailScreen = true;
                }

                if(YFCObject.equals(_oInpElement.getAttribute("AutoDetectInventoryAttributes"), "N"))
                    bAutoDetectInventoryAttributes = false;

                sPackBinLocation = getPackBinLocation();
            }
        }

    }

}
