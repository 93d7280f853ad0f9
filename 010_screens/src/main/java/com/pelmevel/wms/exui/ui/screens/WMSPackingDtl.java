package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.ycp.ui.io.YCPWeighingFactory;
import com.pelmevel.ycp.ui.io.YCPWeighingScaleConnector;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.ui.util.YFCContainerMonitor;
import com.pelmevel.yfc.ui.util.YFCEditableTableListener;
import com.pelmevel.yfc.ui.util.YFCTextXMLBinder;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.ui.util.YFCXMLComboModel;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCI18NUtils;
import com.pelmevel.yfc.util.YFCLocale;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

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

    private YFCDocument oProcessScanDoc;
    private YFCDocument oProcessStartDoc;
    private YFCDocument oProcessQty1;
    private YFCDocument oProcessAddQty2;
    private YFCDocument oProcessSKUDoc;
    private YFCDocument oProcessCloseShipDoc;
    private YFCDocument oProcessShipContDocAfterMultipAPI = null;
    private YFCElement  oContainerToUnPack = null;

    private ItemFilterData oItemFilterData = new ItemFilterData();

    String sStatusAfterMultiAPI = null;
    String sShipmentContainerKeyAfterMultiAPI = null;
    String sShipNode = null;
    String sFilterParam = "";
    double dTotalQuantityPlaced = 0.0;
    final String YANTRA_KEY = "YantraKey";

    // Shipment Line Document, contains all the shipment lines.
    YFCElement _oShipmentLines = null;
    double _dSerialNoToScan;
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
    private boolean uniqueContainerForSerials = false;
    private boolean hasInstructionsDefaulted = false;
    private YFCElement oDefaultContainerInstructions = null;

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
    private static final Dimension SIZE_550X350 = new Dimension(550,350);
    private static final Dimension SIZE_1200X550 = new Dimension(1200,550);
    private static final Dimension SIZE_850X350 = new Dimension(850,350);

    private boolean bSKUPopupRequired = false;
    private boolean resetInventoryInfoFromBarCode = true;
    private boolean bIsSerialTrackedItem = false;
    private boolean bIsSerialCapturedInShipping = false;
    private boolean bSerialCaptureOnTransfer = true;
    private boolean bPackScreenStarted = false;
    private boolean bErrorThrown = false;
    private boolean b2DBarcodeScanned = false;
    private boolean bUPCCodeScanned = false;

    String sActivityCode = "";
    //This variable holds the pack bin location value
    private String sPackBinLocation = null;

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
	/**
	 * 0.0 means no placed quantity has been recorded yet for the current item.
	 */
	double				dQuantityPlacedForPopulatingPackQuantity	= 0.0;

	public JButton		btnCloseContainer;
	public JButton		btnNewCase;
	public JButton		btnNewPallet;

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
					// Put the picked inventory element back only when one was taken out of its
					// container whole (it then carries the place-holder key) and the add returned
					// nothing. Otherwise it would stay detached from its container.
					if (!YFCObject.isVoid(selectedElem) && selectedElem.hasAttribute("Key") &&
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
	
    /**
     * Size of the ShipByDate entry dialog.
     */
    private static final Dimension SIZE_350X350 = new Dimension(350, 350);
	public JLabel lblSerialInfo;
	public JSplitPane pnlItemsSplit;
	public JTable tblInnerPack;
	public JTextField txtItemsFilter;

	/**
	 * True only when the Container element carries a non-empty DefaultQuantity.
	 */
	private boolean isQuantityDerived() {
		YFCElement contElem = getModel().getChildElement("Container");

		if (contElem != null && contElem.hasAttribute("DefaultQuantity")) {
			String sQuantity = contElem.getAttribute("DefaultQuantity");
			if (!YFCObject.isVoid(sQuantity)) {
				debug("Quantity is derived from serials :" + sQuantity);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reports a serial that is at the node and located at the pack bin. The check runs only while
	 * packing, and it sets bErrorThrown.
	 */
	private void checkSerialLocation(YFCElement rootElement) {
		YFCElement transElem = rootElement.getChildElement("Translations");
		YFCElement oLocationContexualInfo = transElem.getFirstChildElement().getChildElement("LocationContextualInfo");
		if(YFCObject.isVoid(oLocationContexualInfo))
			return;
		int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
		YFCElement serialDtlElem = null;
		if((dTotalRecords > 0) && 
				(transElem.getFirstChildElement() != null) && 
				(transElem.getFirstChildElement().getChildElement("ItemContextualInfo") != null) &&
				(transElem.getFirstChildElement().getChildElement("ItemContextualInfo").
						getChildElement("Inventory") != null) &&
				(transElem.getFirstChildElement().getChildElement("ItemContextualInfo").
						getChildElement("Inventory").getChildElement("SerialDetail") != null)){
			
			serialDtlElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").
					getChildElement("Inventory").getChildElement("SerialDetail");
		
			// The check does not apply when unpack is selected.
			if(!rbUnpack.isSelected()) {
				if((YFCObject.equals(serialDtlElem.getAttribute("AtNode"),"Y"))
						&& YFCObject.equals(oLocationContexualInfo.getAttribute("LocationId"),sPackBinLocation)){
				showErrorMessage(getString("Serial_Either_Packed_Or_Shipped") + ": " + serialDtlElem.getAttribute("SerialNo"));
				resetItemContext();
				bErrorThrown = true;
			}
		}
		}

	}
	/**
	 * Returns true when the barcode translations name more than one distinct LPN. Otherwise, when
	 * asked, it sets the inventory container from the single LPN found.
	 */
	private boolean isSerialInMultipleContainers(boolean updateInvContainer)
	{
		YFCElement oBarCode = null;
		oBarCode = getAPIOutputFromRepos(oProcessSKUDoc, "translateBarCode", "BarCode");
		         
		Set LPNSet = new HashSet();
		String sLPN = null;

		debug("1. Output From translateBarCode -->" + oBarCode);	
		if (!YFCObject.isVoid(oBarCode)) {
			YFCElement oTranslations = oBarCode
					.getChildElement("Translations");

			if (!YFCObject.isVoid(oTranslations)) {
				Iterator oItr = oTranslations.getChildren();
				while (oItr.hasNext()) {
					YFCElement oTranslation = (YFCElement) oItr.next();
					if (!YFCObject.isVoid(oTranslation)) {
						debug("Translation element found");
						
						YFCElement oContainerContextualInfo = oTranslation.getChildElement("ContainerContextualInfo");
						if(!YFCObject.isVoid(oContainerContextualInfo)&&((!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))) ||
								(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId")))))
						{
							debug("Container contextual info found");
						
							// CaseId takes precedence over PalletId when a translation carries
							// both.
							if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId")))
							{
								sLPN = oContainerContextualInfo.getAttribute("CaseId");
							}
							else
							{
								sLPN = oContainerContextualInfo.getAttribute("PalletId");
							}
							LPNSet.add(sLPN);
						}
					}
				}
			}
		}
		// For example, translations carrying case A, case A and pallet B give the set {A, B}, so
		// the result is true.
		if(LPNSet.size() > 1)
		{
			return true;
		}
		
		// Here at most one LPN was found, so sLPN is that LPN, or null when none was found.
		if(updateInvContainer && canOverrideContainer(sLPN))
		{
			updateInventoryContainerFromSerial(sLPN);
		}
		return false;
	}
	/**
	 * Once an inventory source has been scanned for the shipment, only its own case or pallet is
	 * accepted. Any other container shows an error, resets the item context and returns false.
	 */
	private boolean canOverrideContainer(String oContainerSCM) {
		
		if (bInvSourceForShipmentScanned && !YFCObject.equals(oContainerSCM, ctx.getInventoryCase())
				&& !YFCObject.equals(oContainerSCM,
						ctx.getInventoryPallet())) {
			showErrorMessage(getString("Can_Not_Override_Scanned_Container"));
			resetItemContext();
			return false;
		}
		return true;
		
	}

	/**
	 * A container earlier set from serials is marked as manually entered, and it is dropped here
	 * so the new serial can set it again.
	 */
	private void updateInventoryContainerFromSerial(String sLPN) {
		debug("Getting Inventory Container From Serial");
		/*
		 * Manually Entered in Serials editor - Remove it. : Start
		 */
		if (ctx.getManuallyEnteredInventoryPallet()) {
			// The pallet is checked first, so when both flags are set only the pallet is cleared.
			// The case then stays set and the lookup below is skipped.
			ctx.setInventoryPallet(null);
			ctx.setManuallyEnteredInventoryPallet(false);
		} else if (ctx.getManuallyEnteredInventoryCase()) {
			ctx.setInventoryCase(null);
			ctx.setManuallyEnteredInventoryCase(false);
		}
		/* End */
		if (ctx.getInventoryCase() == null && ctx.getInventoryPallet()==null) {
			// The lookup runs only when neither a case nor a pallet remains in the context.
			YFCElement oSelectionElement = (YFCElement) _mInvContainerMap
					.get(sKeyForPlaceHolder.toString());
			debug("Selection element -->" + oSelectionElement);
			YFCElement invElem = null;
			if (!YFCObject.isVoid(oSelectionElement)) {
				invElem = getMatchingInvElem(sLPN, oSelectionElement);
			}
			if (!YFCObject.isVoid(invElem))				
			{
				updateContainerDetailsForUniqueRecord(invElem, oSelectionElement);
			}
		}
	}
	
	/**
	 * Returns the first child whose Value equals sLPN, or null when none does.
	 */
	private YFCElement getMatchingInvElem(String sLPN,
			YFCElement oSelectionElement) {
		debug("Getting Matching Inventory Element");
		Iterator oItr = oSelectionElement.getChildren();
		while (oItr.hasNext()) {
			YFCElement eInv = (YFCElement) oItr.next();
			if (YFCObject.equals(eInv.getAttribute("Value"),
					sLPN)) {
				debug("Matching Inventory Element From getMatchingInvElem -->"+ eInv);;
				return eInv;
			}
		}
		return null;
	}

	/**
	 * The Name attribute decides whether Value becomes the pallet or the case, and any other name
	 * changes nothing. The manual flag lets updateInventoryContainerFromSerial clear the value on
	 * the next serial.
	 */
	private void updateContainerDetailsForUniqueRecord(
			YFCElement invElem, YFCElement oSelectionElement) {
		if (YFCObject.equals(invElem.getAttribute("Name"),
				"PalletId")) {
			ctx.setInventoryPallet(invElem
					.getAttribute("Value"));
			ctx.setManuallyEnteredInventoryPallet(true);
		} else if (YFCObject.equals(invElem
				.getAttribute("Name"), "CaseId")) {
			ctx
					.setInventoryCase(invElem
							.getAttribute("Value"));
			ctx.setManuallyEnteredInventoryCase(true);
		} else
			return;

			/*
			 * Setting the values of TagInfofromBarcode and ShipByDate of
			 * InventoryItem in the invElem
			 */
		if (oSelectionElement.getIntAttribute("TotalNumberOfRecords") == 1) {
			// ShipByDate and tag details are copied only when the barcode has not already supplied
			// them.
			YFCElement itemInventoryDetailElem = invElem
					.getChildElement("ItemInventoryDetail");
			if (!YFCObject.isVoid(itemInventoryDetailElem)) {
				// If tagInfo and ShipByDate has scanned barcode
				// then it does not set tagDetails and
				// ShipByDate from InvItem
				if (YFCObject.isVoid(getShipByDate())
						&& !YFCObject.isVoid(itemInventoryDetailElem
								.getAttribute("ShipByDate")))
					setShipByDate(itemInventoryDetailElem
							.getDateAttribute("ShipByDate"));
				if (YFCObject.isVoid(getTagInfoFromBarcode())
						&& !YFCObject.isVoid(itemInventoryDetailElem
								.getChildElement("TagDetail"))
						&& !YFCObject.isVoid(itemInventoryDetailElem
								.getChildElement("TagDetail")
								.getAttribute(
										"InventoryTagKey")))
					setTagInfoFromBarcode(itemInventoryDetailElem
							.getChildElement("TagDetail"));
			}
			// The packed quantity is taken out of the single remaining LPN record. With LPN
			// Quantity 10 and context quantity 4, Quantity becomes 6. With context quantity 10 or
			// more, the record is removed and TotalNumberOfRecords drops from 1 to 0.
			if (ctx
					.getQuantity() >= invElem
					.getDoubleAttribute("Quantity")) {
				oSelectionElement.removeChild(invElem);
				if (!YFCObject.isVoid(oSelectionElement
						.getAttribute("TotalNumberOfRecords")))
					oSelectionElement
							.setAttribute(
									"TotalNumberOfRecords",
									oSelectionElement
									.getIntAttribute("TotalNumberOfRecords") - 1);
			} else {
				double dLPNQty = invElem
						.getDoubleAttribute("Quantity");
				dLPNQty -= ctx.getQuantity();
				invElem
						.setAttribute("Quantity",
								dLPNQty);
			}

		}

	}
	
	
	/**
	 * Trimming is skipped for empty text. The table is refiltered only when the parameter changed.
	 */
	private void handleFilter()
	{
		// get filter param
		String sParam = txtItemsFilter.getText();
		if(!YFCObject.isVoid(sParam))
		{
			// trim filter param
			sParam = sParam.trim();
		}
		debug("filter param :" + sParam);
		// check if filter param changed
		if(hasFilterParamChanged(sParam))
		{
			filterItemTable(sParam);
		}
	}
	
	/**
	 * Zeroes Quantity on every ContainerDetails child and clears the container status.
	 * ContainerDetails must exist in the model.
	 */
	private void resetQuantityInOfAllDetails()
	{
		YFCElement oContainerDetails = getModel().getChildElement("ContainerDetails");
		Iterator i = oContainerDetails.getChildren();
		while(i.hasNext())
		{
			YFCElement cntrDtl = (YFCElement)i.next();
			cntrDtl.setAttribute("Quantity", 0L);
		}
		
		ctx.setContainerStaus("");
	}

	private YFCDocument getShipmentDetails()
	{
		YFCDocument oInDoc = YFCDocument.createDocument("Shipment");
		oInDoc.getDocumentElement().setAttribute("ShipmentKey", ctx.getShipmentKey());
		
		return getAPIOutput("exuipack_getShipmentDetails", oInDoc);
	}
	
	private YFCDocument getShipNodeList()
	{
		YFCDocument oInDoc = YFCDocument.createDocument("ShipNode");
		oInDoc.getDocumentElement().setAttribute("ShipNode", getShipNode());
		
		return getAPIOutput("exuipack_getShipNodeList", oInDoc);
	}
	
	/**
	 * When no item is scanned or no details come back, both flags keep their earlier values.
	 */
	private void setSerialTrackingFlags()
	{
		YFCElement oItemElement = null;
		if(!YFCObject.isVoid(ctx.getItemScanned()))
		{
			YFCDocument oItemDetailsDoc =  getNodeItemDetails(ctx.getItemScanned(), ctx.getUOM(), ctx.getEnterpriseCode());
			if(oItemDetailsDoc != null)
				oItemElement = oItemDetailsDoc.getDocumentElement();
			
			if(!YFCObject.isVoid(oItemElement))
			{
				bIsSerialCapturedInShipping = oItemElement.getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInShipping");
				bIsSerialTrackedItem = oItemElement.getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked");
			}
		}
		
	}
	
	/**
	 * bSerialCaptureOnTransfer is worked out again on each call (resetGlobalData sets it back to
	 * true). It is false only for a transfer shipment whose node does not track serials on
	 * transfer and whose item is not serial tracked. bIsSerialTrackedItem must already be set by
	 * setSerialTrackingFlags.
	 */
	private boolean isSerialCapturedOnTransfer()
	{
		bSerialCaptureOnTransfer = true;
		boolean bIsTransferShipment = false;
		boolean bNodeCapturesSerialOnTransfer = true;
		YFCElement oOutShipmentDetailsElement = null;
		YFCDocument oOutShipmentDetailsDoc = getShipmentDetails();
		if(oOutShipmentDetailsDoc != null) 
		{
			oOutShipmentDetailsElement = oOutShipmentDetailsDoc.getDocumentElement();
			bIsTransferShipment = oOutShipmentDetailsElement.getBooleanAttribute("IsTransferShipment");
		}
		if(bIsTransferShipment)
		{
			YFCDocument oOutShipNodeListDoc = getShipNodeList();
			if(oOutShipNodeListDoc != null)
			{
				YFCElement oOutShipNodeListElement = oOutShipNodeListDoc.getDocumentElement();
				bNodeCapturesSerialOnTransfer = oOutShipNodeListElement.getChildElement("ShipNode").getBooleanAttribute("SerialTrackedOnTransfer");
				if(!bNodeCapturesSerialOnTransfer && !bIsSerialTrackedItem)
					bSerialCaptureOnTransfer = false;
			}
		}
		
		return bSerialCaptureOnTransfer;
	}
	
	/**
	 * Item and node item details are taken from the repository first, with a fallback to the
	 * direct API calls. The model's Item and SerialList are replaced with the new results.
	 */
	private void captureSerials(YFCDocument oProcessDoc)
	{
		bSerialPopupScreenBeingDisplayed = true;
		debug("captureSerials");
		YFCElement oItemListElement = getAPIOutputFromRepos(oProcessDoc, "getItemList", "ItemList");									
		if (oItemListElement == null) {
			debug("changePackingInstructionsToItemInstructions");
			YFCDocument oItemListDoc = getItemList(ctx.getItemScanned(),
					ctx.getUOM(), ctx.getEnterpriseCode());
			if (oItemListDoc != null)
				oItemListElement = oItemListDoc.getDocumentElement();
		}
		
		YFCElement oItemDetailsElement = null;
		if (oItemListElement.hasChildNodes()) {
			// Check if the node item details are already available
			oItemDetailsElement = getAPIOutputFromRepos(oProcessDoc,
					"getNodeItemDetails",
							"Item");
			if (oItemDetailsElement == null) {
				YFCDocument oItemDetailsDoc = getNodeItemDetails(
						ctx.getItemScanned(),
						ctx.getUOM(), ctx.getEnterpriseCode());
				if (oItemDetailsDoc != null) {
					oItemDetailsElement = oItemDetailsDoc
							.getDocumentElement();
				}
			}
		}

		if (oItemDetailsElement != null) {
			if (getModel()
					.getChildElement("Item") != null) {
				getModel().removeChild(
						getModel().getChildElement(
								"Item"));
			}
			getModel().importNode(oItemDetailsElement);
			/*
			 * If either serial capture for shipping is selected or the
			 * item is a serial Item then we call the serial information
			 * popup. Else the package logic for time sensitive items is
			 * used
			 */
			StringBuffer sIsSerilized = new StringBuffer("");
			YFCElement oSerialListElement = null;
			// The serial popup runs directly for serial-tracked items, and for shipping-captured
			// items while unpacking. Shipping-captured items being packed collect tag and
			// ShipByDate first.
			if(bIsSerialTrackedItem || (bIsSerialCapturedInShipping && !bIsSerialTrackedItem && rbUnpack.isSelected()))
			{
				oSerialListElement = getSerialInfo(
					oItemDetailsElement, ctx.getItemScanned()
							, ctx.getUOM(), ctx.getEnterpriseCode(), sIsSerilized, false);
			}
			else if (bIsSerialCapturedInShipping
							&& !bIsSerialTrackedItem) {
						/*
						 * Updating the Tag information and ship By date
						 */
						// Check if the item is tag tracked
						YFCElement oTagDetailElement = getTagInfo(
								oItemDetailsElement,
										ctx.getItemScanned(),
										ctx.getUOM(),
										ctx.getEnterpriseCode());
						if (!YFCObject.isVoid(oTagDetailElement)
								&& !YFCObject.isVoid(oTagDetailElement
										.getChildElement("InventoryTagValues")))
							setTagInfoFromBarcode(oTagDetailElement
									.getChildElement("InventoryTagValues"));
						/*
						 * Check if the item will have a ShipByDate
						 */
						if (oItemDetailsElement
								.getChildElement("InventoryParameters") != null) {
							if (YFCCommon
									.equals(
											oItemDetailsElement
													.getChildElement(
															"InventoryParameters")
													.getAttribute(
															"TimeSensitive"),
											"Y")) {
										// The ShipByDate prompt is shown only when no date has
										// been captured yet.
										if(YFCObject.isVoid(getShipByDate()))
										{
								// launch ShipByDate entry screen
								YFCElement oItemElement = oItemDetailsElement.createChild("Item");
								// The temporary Item child is the dialog's input. It is removed
								// again after the dialog, whether or not a date was entered.
								YFCXUIPanel pnlShipByDateEntry = getForm("YWME200EX04");
								pnlShipByDateEntry.init(oItemElement);
								showDialog(pnlShipByDateEntry,
										SIZE_350X350.width,
										SIZE_350X350.height, 300, 300);
								if(pnlShipByDateEntry.getFormOutput() != null)
								{
									oItemElement = (YFCElement)pnlShipByDateEntry.getFormOutput();
									if(!YFCObject.isVoid(oItemElement.getChildElement("InventoryTagValues")))
										setShipByDate(oItemElement.getChildElement("InventoryTagValues").getDateAttribute("ShipByDate"));
											
								}
								oItemDetailsElement.removeChild(oItemElement);
										}
							}
						}

						oSerialListElement = getSerialInfo(
								oItemDetailsElement, ctx.getItemScanned(),
										ctx.getUOM(), ctx.getEnterpriseCode(),
								sIsSerilized, false);

					}
			// The previous SerialList is dropped so the model holds only the latest one.
			if (getModel().getChildElement("SerialList") != null)
				getModel().removeChild(
						getModel().getChildElement("SerialList"));
			debug("The Serial Element returned is -->" + oSerialListElement + " the "
					+ "sIsSerilized-->" + sIsSerilized.toString());
			if (!YFCObject.isVoid(oSerialListElement)) {
				getModel().importNode(oSerialListElement);
				debug("model element is -->"+ getModel());
				// Check whether serial numbers or a serial range were captured
				if (oSerialListElement.hasChildNodes()
						|| oSerialListElement
								.hasAttribute("FromSerialNo")
						|| oSerialListElement
								.hasAttribute("ToSerialNo")) {
											
					// A container is derived only from individual serials, not when the list holds
					// a SerialRange.
					if (oSerialListElement.hasChildNodes()
							&& YFCObject.isVoid(oSerialListElement
									.getChildElement("SerialRange"))) {
						uniqueContainerForSerials=setContainerDetailsFromSerialList(
								oSerialListElement, oItemDetailsElement);
					}
					ctx
							.setAddSerialQuantity(true);
					ctx
							.setRemoveSerialQuantity(true);
					debug("set bSetAddSerialQuantity to true ");

					// Focus goes to quantity when it is derived from serials
					if(isQuantityDerived())
                    handleFocus(txtQuantity, false);
					
				} else {
					// No serials were captured. The item context is reset only when getSerialInfo
					// wrote something into sIsSerilized.
					uniqueContainerForSerials = false;
					if(!YFCObject.isVoid(sIsSerilized.toString()))
					{
						debug("resetting the context");
						resetItemContext();
					}
				}
			} else {
				uniqueContainerForSerials = false;
				if(!YFCObject.isVoid(sIsSerilized.toString()))
				{
					debug("resetting the context");
					resetItemContext();
				}
				
			}
		} 
	}
	
	/**
	 * Collects each serial's ContainerScm and ContainerType, reading them from a SerialRange child
	 * when one is present. Returns true only when all serials share one container whose type is
	 * Case or Pallet.
	 */
	private boolean setContainerDetailsFromSerialList(
			YFCElement oSerialListElement, YFCElement oItemDetailsElement) {
		debug("Setting Container Details From Serial List");
		boolean bIsSerialized = oItemDetailsElement.getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInShipping") 
		                     && !oItemDetailsElement.getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked");
		boolean isSingleContainer = false;
		Map oContainerList = new HashMap();
		String sContainerNo = "";
		String sContainerType = "";
		Iterator oItr = oSerialListElement.getChildren();
		while (oItr.hasNext()) {
					YFCElement oSerialElem = (YFCElement) oItr
							.next();
					if (!YFCObject.isVoid(oSerialElem
							.getChildElement("SerialRange"))) {
						sContainerNo = oSerialElem
								.getChildElement(
										"SerialRange")
								.getAttribute("ContainerScm");
						sContainerType = oSerialElem
								.getChildElement(
										"SerialRange")
								.getAttribute("ContainerType");
					} else {
						sContainerNo = oSerialElem
								.getAttribute("ContainerScm");
						sContainerType = oSerialElem.getAttribute("ContainerType");
					}
					// If a container number repeats, the type seen first is kept.
					if (!oContainerList.containsKey(sContainerNo)) {
						oContainerList.put(sContainerNo, sContainerType);
					}
		}
		// sContainerNo and sContainerType hold the values of the last serial read. The type checks
		// below only apply them when every serial shares that one container.
		if(canOverrideContainer(sContainerNo))
		{


			// More than one distinct container is an error. The item context is reset and the
			// method returns false.
			if (oContainerList.size() > 1) {
				showErrorMessage(getString("Serials_Scanned_Not_In_The_Same_Container_or_Location"));
				resetItemContext();

			} else if(YFCObject.isVoid(sContainerType))
			{
				isSerialInMultipleContainers(true);
			} else if (YFCObject.equals(sContainerType, "Case")) {
				ctx.setInventoryCase(sContainerNo);
				ctx.setManuallyEnteredInventoryCase(true);
				isSingleContainer = true;
			} else if (YFCObject.equals(sContainerType, "Pallet")) {
				ctx.setInventoryPallet(sContainerNo);
				ctx.setManuallyEnteredInventoryPallet(true);
				isSingleContainer = true;
			} else if(!bIsSerialized) {
				ctx.setInventoryCase("");
				ctx.setManuallyEnteredInventoryCase(false);
				ctx.setInventoryPallet("");
				ctx.setManuallyEnteredInventoryPallet(false);
			}


		}
		
		return isSingleContainer;
	}
	
	
	/**
	 * One listener serves as editable-table listener, change listener and filter for the inner
	 * pack table. The serialized-item notice starts hidden.
	 */
	private void setInnerPackTableProperty() {
		debug ("setInnerPackTableProperty");
		InnerPackTableListener oInnerPackTableListener = new InnerPackTableListener();
		tblInnerPack.putClientProperty(
				"YFCXMLBinding.editableTableListener",
				oInnerPackTableListener);
		tblInnerPack.putClientProperty("YFCXMLBinding.changeListener",
				oInnerPackTableListener);
		tblInnerPack.putClientProperty(
				"YFCXMLBinding.tableFilter", oInnerPackTableListener);

		String sInfo = "<HTML><BODY><CENTER>"
					+ getString("Inner_Packs_cannot_be_recorded_for_serialized_items") + "</CENTER></BODY></HTML>"; //$NON-NLS-1$ //$NON-NLS-2$
		lblSerialInfo.setText(sInfo);
		lblSerialInfo.setVisible(false);

	}

	Map editorComponents = new HashMap();
	Map editorClientProperties = new HashMap();
	Map comboProperty = new HashMap();

	/**
	 * Column index 4 is edited through an InventoryStatus combobox filled from the Pack
	 * InventoryStatusList. The property maps are fields, so repeated calls overwrite the same
	 * keys.
	 */
	private void setItemTableProperty() {
		debug("SetItemTableProperty");
		comboProperty.put("YFCXMLBinding.isMandatory",
				"false");
		comboProperty.put("YFCXMLBinding.dataType",
				"InventoryStatus");
		comboProperty.put(
				"YFCXMLBinding.codeAttribute",
				"InventoryStatus");
		comboProperty
				.put(
						"YFCXMLBinding.descriptionAttribute",
						"InventoryStatus");
		comboProperty.put("YFCXMLBinding.listName",
				"xml://Pack/InventoryStatusList/@InventoryStatus");
		Integer colIndxInt = Integer.valueOf("4");
		editorComponents.put(colIndxInt, "combobox");

		editorClientProperties.put(colIndxInt, comboProperty);

		tblItems.putClientProperty(
				"YFCXMLBinding.editorComponentMap",
				editorComponents);
		tblItems
				.putClientProperty(
						"YFCXMLBinding.editorComponentPropertiesMap",
						editorClientProperties);

		ItemTableListener oItemTableListener = new ItemTableListener();
		tblItems.putClientProperty(
				"YFCXMLBinding.editableTableListener",
				oItemTableListener);
		tblItems.putClientProperty("YFCXMLBinding.changeListener",
				oItemTableListener);
		tblItems.putClientProperty(
				"YFCXMLBinding.tableFilter", oItemTableListener);
		pnlItemsSplit.setUI(new WMSSplitPaneUI());
		// Gives the first side 75% of the split pane's size.
		pnlItemsSplit.setDividerLocation(0.75);

	}
    public JComboBox cmbActualWeightUOM;
    public JComboBox cmbInventoryStatus;
    public JComboBox cmbLocation;

	@Override
	public void setModel(YFCElement oModel) {
		super.setModel(oModel);
		// Each row is 22 pixels per tag attribute, defaulting to one, so a detail with
		// NoOfTagAttributes="3" gets a 66-pixel row. Row indexes follow the child order of
		// ContainerDetails.
		int iRowHeight = 22;
		int iRow = 0;
		int iNoOfTagAttrs = 1;
		YFCElement tableModel = getModel().getChildElement("ContainerDetails");
		if(!YFCObject.isVoid(tableModel)) {
			Iterator i = tableModel.getChildren();
			while (i.hasNext()) {
				YFCElement oCntrDtlElem = (YFCElement) i.next();
				iNoOfTagAttrs = oCntrDtlElem.getIntAttribute("NoOfTagAttributes", 1);
				tblItems.setRowHeight(iRow, iRowHeight*iNoOfTagAttrs);
				iRow++;
			}
		}
		
		// Column 5 reads Total_Quantity unless the close button is visible, the total flag is off
		// and the container status does not begin with "1300". Hiding the button in
		// checkContainerContentsRequired changes this header on the next setModel.
		if(btnCloseContainer.isVisible()) {
			if (bShowTotalQty || startsWith(ctx.getContainerStatus(), "1300")) {
				setColumnHeaderName(tblItems, 5, getString("Total_Quantity"));
			} else {
				setColumnHeaderName(tblItems, 5, getString("Quantity_To_Pack"));
			}
		} else {
			setColumnHeaderName(tblItems, 5, getString("Total_Quantity"));
		}
	}

    private YFCDocument getEquipmentList() {
        YFCDocument oInDoc = YFCDocument.createDocument("Equipment");
        
        debug("The Organization Code is -->" + ctx.getOrganizationCode());
        
        oInDoc.getDocumentElement().setAttribute("Node", ctx.getOrganizationCode());
        YFCElement oEquipmentType = oInDoc.getDocumentElement().createChild("EquipmentType");
        oEquipmentType.setAttribute("IsStation", "Y");
        return getAPIOutput("getEquipmentList", oInDoc);
    }

    private void getPackStationLocationXML() {
    	// Output already returned by the process start post is preferred; the live
    	// getEquipmentList call is only a fallback.
    	YFCElement oOutElement = getAPIOutputFromRepos(oProcessStartDoc, "getEquipmentList", "Equipments");
    	if(oOutElement == null) {
	        YFCDocument oOutDoc = getEquipmentList();
	        if(oOutDoc != null) 
	        	oOutElement = oOutDoc.getDocumentElement();
    	}
        if (!YFCObject.isVoid(oOutElement)) {
        	if (!YFCObject.isVoid(oOutElement))
        		getModel().importNode(oOutElement);
        }
    }
    
    /**
     * Returns false when either string is null or empty, so a container status that is not set yet
     * never matches.
     */
    private boolean startsWith(String sParent, String sContent) {
    	if(YFCCommon.isVoid(sParent) || YFCCommon.isVoid(sContent))
    		return false;
    	else if(sParent.startsWith(sContent))
    		return true;
    	else
    		return false;
    }
    
    private void setPackStationLocation() {
        YFCElement oEquipmentsElement = getModel().getChildElement("Equipments");
        if(!YFCObject.isVoid((YFCElement)oEquipmentsElement)) {
			Iterator oIter = ((YFCElement)oEquipmentsElement).getChildren();
			while (oIter.hasNext()) {
				YFCElement oEquipmentElement = (YFCElement) oIter.next();
				// Each Equipment is expected to carry EquipmentDetails/EquipmentDetail; its
				// LocationId is copied up so the combo list can use it.
				oEquipmentElement.setAttribute("LocationId", oEquipmentElement.getChildElement("EquipmentDetails").getChildElement("EquipmentDetail").getAttribute("LocationId"));
			}
	        // The location combo is bound only when at least one Equipment exists.
	        if (!YFCObject.isVoid(((YFCElement)oEquipmentsElement).getChildElement("Equipment"))) {
	           getModel().importNode((YFCElement)oEquipmentsElement);
	           cmbLocation.setName("xml://Pack/Container/@EquipmentId");
	           cmbLocation.putClientProperty("YFCXMLBinding.isMandatory", "false");
	           cmbLocation.putClientProperty("YFCXMLBinding.codeAttribute", "EquipmentId");
	           cmbLocation.putClientProperty("YFCXMLBinding.descriptionAttribute", "EquipmentId");
	           cmbLocation.putClientProperty("YFCXMLBinding.listName", "xml://Pack/Equipments/@Equipment");
	        }
        }
    }
    
    private String getPackStation() {
        String sStationId = "";
        // This returns an empty string when no station is selected.
        YFCElement eqpElement = (YFCElement) cmbLocation.getSelectedItem();
        if (eqpElement != null)
        	sStationId = eqpElement.getAttribute("EquipmentId");
        return sStationId;
    }
    
    private void getUOMForWeight() {
        YFCElement oUOMElement = getAPIOutputFromRepos(oProcessStartDoc, "getUomList", "UomList");
        if(oUOMElement == null) {
        	// When the process start output has no UomList, only units of type WEIGHT are fetched.
        	YFCDocument oUOMList = getUomList("UomType", "WEIGHT");
        	if(oUOMList != null)
        		oUOMElement = oUOMList.getDocumentElement();
        }
        if (oUOMElement != null) {
           getModel().importNode(oUOMElement);
        }
    }
    
    private void getInventoryStatusList() {
        YFCElement oInvStatusElement = getAPIOutputFromRepos(oProcessStartDoc, "getInventoryStatusList", "InventoryStatusList");
        if (!YFCObject.isVoid(oInvStatusElement)) {
        	// Any earlier InventoryStatusList is removed so the model never holds two. Unlike
        	// weights and stations, this list has no live fallback.
        	if(getModel().getChildElement("InventoryStatusList") != null)
        		getModel().removeChild(getModel().getChildElement("InventoryStatusList"));
           getModel().importNode(oInvStatusElement);
        }
    }

    private void setWeightUOMDropDown() {
       cmbActualWeightUOM .setName("xml://Pack/Container/@ActualWeightUOM");
       cmbActualWeightUOM.putClientProperty("YFCXMLBinding.isMandatory", "false");
       cmbActualWeightUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
       cmbActualWeightUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "Uom");
       cmbActualWeightUOM.putClientProperty("YFCXMLBinding.listName", "xml://Pack/UomList/@Uom");
    }
    
    // Caches the item element under "ItemID:UOM" when the API output matches the requested item.
    private boolean checkForProperAPIOut(YFCElement oAPIRootElem, String sItemId, String sUOM) {
    	debug("inside checkForProperAPIOut");
    	if (oAPIRootElem != null) {
			debug("oAPIRootElem--->" + oAPIRootElem);
			// Two output shapes are accepted: an ItemList whose first Item matches, or a bare
			// Item. Only the first Item of a list is checked. A match is cached under a key such
			// as "ABC:EACH".
			if (YFCObject.equals(oAPIRootElem.getNodeName(), "ItemList")
					&& oAPIRootElem.getChildElement("Item") != null
					&& YFCObject.equals(oAPIRootElem.getChildElement(
							"Item").getAttribute("ItemID"), sItemId)
					&& YFCObject.equals(oAPIRootElem.getChildElement("Item")
							.getAttribute("UnitOfMeasure"), sUOM)) {
				itemMap.put(sItemId + ":" + sUOM, oAPIRootElem
						.getChildElement("Item"));
				return true;
			} else if (YFCObject.equals(oAPIRootElem.getNodeName(), "Item")
					&& YFCObject
							.equals(oAPIRootElem.getAttribute("ItemID"), sItemId)
					&& YFCObject.equals(oAPIRootElem
							.getAttribute("UnitOfMeasure"), sUOM)) {
				itemMap.put(sItemId + ":" + sUOM, oAPIRootElem);
				return true;

			}
		}
		return false;
    }
    
    private YFCElement getAPIOutputFromReposForItem(YFCDocument oProcessDoc, String sItemId, String sUOM, String apiName, String apiRootElementName) {
    	debug("Inside getAPIOutputFromReposForItem");
    	// The cache is consulted before the process document. On a miss the first matching API
    	// output found is returned, and otherwise whatever is cached for the key, which may be
    	// null.
    	if(!itemMap.containsKey(sItemId + ":" + sUOM)) {
    		debug("Item not in the map");
	    	if(oProcessDoc != null) {
	    		YFCElement oRootNode = oProcessDoc.getDocumentElement();
	    		if (oRootNode.getChildElement(apiName) != null) {
	    			YFCElement oAPINameElement = oRootNode.getChildElement(apiName);
	    			debug("API called-->" + oAPINameElement);
	    			Iterator oIter = oAPINameElement.getChildren();
	    			while(oIter.hasNext()) {
	    				YFCElement oAPIRootElem = (YFCElement) oIter.next();
	    				if(YFCObject.equals(oAPIRootElem.getNodeName(),apiRootElementName)) {
	    					if(checkForProperAPIOut(oAPIRootElem, sItemId, sUOM))
	    						return oAPIRootElem;
	    				}
	    			}	    		
	    		}
	    	}
    	}
    	return (YFCElement)itemMap.get(sItemId + ":" + sUOM);
	}
    
    // Returns an API output already contained in the process document, or null if it is absent.
    private YFCElement getAPIOutputFromRepos(YFCDocument oProcessDoc, String apiName, String apiRootElementName) {
    	if(oProcessDoc != null) {
    		YFCElement oRootNode = oProcessDoc.getDocumentElement();
    		if (oRootNode.getChildElement(apiName) != null) {
        		return oRootNode.getChildElement(apiName).getChildElement(apiRootElementName);
        	}
    	}    	
    	return null;
	}
    
    private void getData() {
        YFCDocument oInDoc = YFCDocument.createDocument("Pack");
        YFCElement oPackElement = oInDoc.getDocumentElement();

        YFCDocument oPackScreenDoc = YFCDocument.createDocument();
        oPackElement.importNode(getXML(oPackScreenDoc));
        
        YFCDocument oPackContext = YFCDocument.createDocument();
        oPackElement.importNode(ctx.getXML(oPackContext));
        
        oPackElement.importNode(_oInpElement);
	    
		String sPath = "wms/wmspack/detail/exuipack_pack_processstart";
		sPath.trim();
		// The loaders below read their data from oProcessStartDoc first, so this post must happen
		// before them.
		oProcessStartDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
		
	    getPackStationLocationXML();
	    getUOMForWeight();
	    getInventoryStatusList();
    }
    
    private void setData() {
        setWeightUOMDropDown();
        cleanAllTables();
    	setModel(getModel());
    	setInitialFocus();
    	setPackStationLocation();
    	setItemTableProperty();
    	setInnerPackTableProperty();
    	// setModel runs a second time once the location and table bindings are in place so they
    	// are applied; setInitialLocation follows it because it reads the selected station from
    	// cmbLocation.
    	setModel(getModel());
    	setInitialLocation();
    	defaultDataTypes();
        defaultInstructionSet();
    }
    
    private void setInvStatusDropDownBinding()
    {
        cmbInventoryStatus.setName("xml://Pack/Container/@InventoryStatus");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.isMandatory", "false");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.dataType", "InventoryStatus");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.codeAttribute", "InventoryStatus");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.descriptionAttribute", "InventoryStatus");
        cmbInventoryStatus.putClientProperty("YFCXMLBinding.listName", "xml://Pack/InventoryStatusList/@InventoryStatus");
        // setModel is called again so the new inventory status binding is applied.
        setModel(getModel());
    }
    
    private void cleanAllTables() {
    	// Each table is defaulted from a placeholder with one empty row and then blanked. A
    	// RuntimeException is printed and swallowed, so the screen setup carries on, but the steps
    	// after the failing one are skipped.
    	try { 
	    	YFCDocument oDoc = YFCDocument.createDocument();
	    	YFCElement oContainerDetailsElement = oDoc.createElement("ContainerDetails");
	    	oContainerDetailsElement.createChild("ContainerDetail");
	    	defaultItemTable(oProcessStartDoc, oContainerDetailsElement);
	    	
	    	YFCElement oNoteElement = oDoc.createElement("Note");
	    	defaultNotesTable(oNoteElement);
	    	
	    	YFCElement oActivityListElement = oDoc.createElement("ActivityList");
	    	oActivityListElement.createChild("Activity");
	    	defaultRoutingTable(oActivityListElement);
	    	
	    	YFCElement oInnerPackElement = oDoc.createElement("InnerPack");
	    	defaultInnerPackPanel(oInnerPackElement);
	    	
	    	blankOutItems();
	    	blankOutPackingNotes();
	    	blankOutRoutingInfo();
	    	blankOutInnerPacks();
    	}catch(RuntimeException e) {
    		e.printStackTrace();
    	}
    }
    
    private boolean checkAndSetInputParams() {
    	boolean bRetVal = true;
    	// PackLocation with a Node is mandatory; without it an error is shown and nothing else is
    	// set.
    	if(YFCObject.isVoid(_oInpElement.getChildElement("PackLocation"))) {
			showErrorMessage(getString("Node_Input_Mandatory"));
			return false;
    	}
    	if(YFCObject.isVoid(_oInpElement.getChildElement("PackLocation").getAttribute("Node"))) {
			showErrorMessage(getString("Node_Input_Mandatory"));
			return false;
    	}
    	// The organization code is stored before any later step because every bar code translation
    	// and equipment lookup sends it.
    	ctx.setOrganizationCode(_oInpElement.getChildElement("PackLocation").getAttribute("Node"));
    	
    	
    	// A missing ShipmentKey or ContainerScm makes the method return false without a message.
    	// The remaining inputs are still applied, and the caller then moves focus to the location
    	// combo.
    	if(YFCObject.isVoid(_oInpElement.getAttribute("ShipmentKey"))) {
    		bRetVal = false;
    	} else {
	    	ctx.setShipmentKey(_oInpElement.getAttribute("ShipmentKey"));
		    YFCElement oShipmentElement = getAPIOutputFromRepos(oProcessStartDoc, "getShipmentDetails", "Shipment");
	    	if(oShipmentElement == null) {
	    	    YFCDocument oShipmentDetails = getShipmentDetails(ctx.getShipmentKey());
	    	    if(oShipmentDetails != null)
	    	    	oShipmentElement = oShipmentDetails.getDocumentElement();
	    	}
		    if(oShipmentElement != null) {
		    	ctx.setMultipleContainer(true);
		    	defaultShipmentNo(oProcessStartDoc, oShipmentElement.getAttribute("ShipmentNo"), _oInpElement.getAttribute("ShipmentKey"));
		    	// A shipment counts as inbound only when it is marked inbound and explicitly not
		    	// outbound.
		    	if(YFCObject.equals(oShipmentElement.getAttribute("IsInboundShipment"), "Y")
	                    && YFCObject.equals(oShipmentElement.getAttribute("IsOutboundShipment"), "N")) {
		        	ctx.setIsInboundShipment(true);
	    		}
	        	// The shipment number is put into the scan field once: the flag is cleared here,
	        	// and this happens only when no ContainerScm was passed and the shipment is not
	        	// inbound.
	        	if(bPackScreenStarted && YFCObject.isVoid(_oInpElement.getAttribute("ContainerScm")) && !ctx.isInboundShipment()) {
                    txtScanIdentifier.setText(oShipmentElement.getAttribute("ShipmentNo"));
                    handleFocus(txtScanIdentifier, true);
                    bPackScreenStarted = false;
	        	}
		    }
    	}
    	if(!YFCObject.isVoid(_oInpElement.getAttribute("ContainerNo"))) {
    		// The reference pack location is cleared before a passed container number is
    		// defaulted.
    		ctx.setReferencePackLocation("");
    		defaultContainerNo(oProcessStartDoc, _oInpElement.getAttribute("ContainerNo"));
    	}
    	if(!YFCObject.isVoid(_oInpElement.getAttribute("CODReturnTrackingNo"))) {
    		defaultReturnTrackingNo(_oInpElement.getAttribute("CODReturnTrackingNo"));
    	} 
    	if(!YFCObject.isVoid(_oInpElement.getAttribute("ContainerScm"))) {
        	defaultContainerSCM(oProcessStartDoc, _oInpElement.getAttribute("ContainerScm"), true);
    	} else {
    		bRetVal = false;
    	}
    	// Focus goes to the SKU field only when both the shipment key and the container SCM were
    	// present.
    	if(bRetVal) {
    		setFocus(txtSKU);
    	}
    	return bRetVal;
    	
    }
    
    private void setInitialFocus() {
    	if(!checkAndSetInputParams()) {
        		debug("Setting Focus to Location Combo - 63");
    			setFocus(cmbLocation);
    	}	
    }
    
    private void setInitialLocation(String sPackLocation) {
    	// This does nothing until the model has a Container element.
    	if (getModel() == null || getModel().getChildElement("Container") == null)
    		return;
    	
    	getModel().getChildElement("Container").setAttribute("LocationId", sPackLocation);
    	getModel().getChildElement("Container").setAttribute("EquipementId", getPackStation());
    }
    
    private void setInitialLocation() {
    	if (!YFCObject.isVoid(_oInpElement.getChildElement("PackLocation")) && !YFCObject.isVoid(_oInpElement.getChildElement("PackLocation").getAttribute("LocationId")))
    		setInitialLocation(_oInpElement.getChildElement("PackLocation").getAttribute("LocationId"));
    }
    
    private YFCDocument translateSKU(String scanData) {
           YFCDocument oInDoc = YFCDocument.createDocument("BarCode");
           oInDoc.getDocumentElement().setAttribute("BarCodeType", "PackSKU");
           oInDoc.getDocumentElement().setAttribute("BarCodeData", scanData);
           YFCElement inDocChildElem = oInDoc.getDocumentElement().createChild("ContextualInfo");
           inDocChildElem.setAttribute("OrganizationCode", ctx.getOrganizationCode());
           return getAPIOutput("translateBarCode", oInDoc);
    }
    
    private boolean isNewContainerScanned(String scanData) {
    	boolean isNewContainerScanned = false;
		if(!YFCObject.isVoid(scanData)) { 
			YFCDocument oInDoc = YFCDocument.createDocument("BarCode");
	    	oInDoc.getDocumentElement().setAttribute("BarCodeType", "ShippingOrInventoryContainer");
	    	oInDoc.getDocumentElement().setAttribute("BarCodeData", scanData);
	        YFCElement inDocChildElem = oInDoc.getDocumentElement().createChild("ContextualInfo");
	        inDocChildElem.setAttribute("OrganizationCode", ctx.getOrganizationCode());	        
	        YFCDocument barCodeOutDoc = getAPIOutput("translateBarCode", oInDoc);
	        
	        if (!YFCObject.isVoid(barCodeOutDoc)) {
	            YFCElement barCodeElem = barCodeOutDoc.getDocumentElement();
	        	YFCElement oTranslations = barCodeElem.getChildElement("Translations");
	            YFCElement oTranslation = null;
	        	// The result is true only for a UCC128Code translation whose first Translation
	        	// marks IsNewContainer="Y". An empty scan returns false without calling the API.
	        	if(!YFCObject.isVoid(oTranslations) && YFCCommon.equals(oTranslations.getAttribute("BarCodeTranslationSource"), "UCC128Code")) {
	        		oTranslation = oTranslations.getChildElement("Translation");
	        		if (!YFCObject.isVoid(oTranslation)) {
	        			YFCElement oContainerContextualInfo = oTranslation.getChildElement("ContainerContextualInfo");
	        			if(!YFCObject.isVoid(oContainerContextualInfo) && !YFCObject.isVoid(oContainerContextualInfo.getAttribute("IsNewContainer")) && YFCCommon.equals(oContainerContextualInfo.getAttribute("IsNewContainer"),"Y"))
	        				isNewContainerScanned = true;
	        				
	        		}
	        	}
	        }
		}
        return isNewContainerScanned;
 }
    
    private YFCDocument translateInventoryContainer(String scanData) {
        YFCDocument oInDoc = YFCDocument.createDocument("BarCode");
        oInDoc.getDocumentElement().setAttribute("BarCodeType", "InventoryContainer");
        oInDoc.getDocumentElement().setAttribute("BarCodeData", scanData);
        YFCElement inDocChildElem = oInDoc.getDocumentElement().createChild("ContextualInfo");
        inDocChildElem.setAttribute("OrganizationCode", ctx.getOrganizationCode());
        return getAPIOutput("translateBarCode", oInDoc);
 }    
    
    private void translatedToContainerNo(YFCElement oContainerContextualInfo) {
    	debug("Scm is associated to a shipment container.");
    	if(oContainerContextualInfo.hasAttribute("ContainerNo")) {
    		defaultContainerNo(oProcessScanDoc, oContainerContextualInfo.getAttribute("ContainerNo"));
    	}
    }
    
    private boolean translatedToContainerScm(YFCElement oContainerContextualInfo) {
    	debug("Its just Container " + oContainerContextualInfo + " SCM ");
    	// CaseId takes precedence; anything else is treated as a pallet, even when PalletId is
    	// empty.
    	if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))) {
			ctx.setContainerType("Case");
    		return defaultContainerSCM(oProcessScanDoc, oContainerContextualInfo.getAttribute("CaseId"), true);
    	} else {
    		ctx.setContainerType("Pallet");
    		return defaultContainerSCM(oProcessScanDoc, oContainerContextualInfo.getAttribute("PalletId"), true);
    	}
    }

    private void checkContainerContentsRequired(String sShipmentKey) {
    	debug("Checking if container contents required or not");
    	if(getModel().getChildElement("Shipment") != null) { 
    		YFCElement oShipmentElement = getModel().getChildElement("Shipment");
    		// Any value other than "Y" means contents are not required, and the close button is
    		// hidden. When the model has no Shipment, nothing changes.
    		if(YFCObject.equals(oShipmentElement.getAttribute("IsContainerContentsRequired"),"Y")) {
	    		debug("Container contents required");
	    		ctx.setContainerContentsRequired(true);
    		} else {
	    		debug("Container contents not required");
	    		ctx.setContainerContentsRequired(false);
	    		btnCloseContainer.setVisible(false);
	    	}
    	}
    }
    
    private YFCElement selectItemFromMultipleItems(YFCElement oTranslations) {
        YFCElement oItemContextualInfo = null;
        if(oTranslations != null) {
	    	YFCXUIPanel pnlItemSelector = getForm("YWME200EX06");
	    	debug("I/P to Item Selector-->" + oTranslations);
	        pnlItemSelector.init(oTranslations);
	        showDialog(pnlItemSelector, SIZE_350X150.width, SIZE_350X150.height, 300, 300);
	        // This returns null when there are no translations or the selector dialog produced no
	        // output.
	        if (pnlItemSelector.getFormOutput() != null)
	        	oItemContextualInfo = (YFCElement) pnlItemSelector.getFormOutput();
        }
        return oItemContextualInfo;
    }
    
    private void performItemSelectedPost(YFCElement oItemContextualInfo, String sEnterpriseCode) {
        YFCDocument oInDoc = YFCDocument.createDocument("Pack");
        YFCElement oPackElement = oInDoc.getDocumentElement();
        
        oPackElement.setAttribute("EnterpriseCode", sEnterpriseCode);
        
        YFCDocument oPackScreenDoc = YFCDocument.createDocument();
        oPackElement.importNode(getXML(oPackScreenDoc));
        
        YFCDocument oPackContext = YFCDocument.createDocument();
        oPackElement.importNode(ctx.getXML(oPackContext));
        
        oPackElement.importNode(oItemContextualInfo);
        
        // The model's Shipment is sent only when the context is not a multiple-shipment one.
        if(!ctx.IsMultipleShipment())
        	oPackElement.importNode(getModel().getChildElement("Shipment"));  
        
		String sPath = "wms/wmspack/detail/exuipack_pack_processitemselect";
		sPath.trim();
		// The reply is kept in oProcessSKUDoc for the later item processing steps.
		oProcessSKUDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
    }   
    
        
    private boolean processScan(YFCElement oBarCode) {
        return processScan(oBarCode, true);
    }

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
 
    /**
     * Handles one scan and returns true only when it was accepted as an item scan or a
     * non-standard item. Container scans while unpacking, and every error path, return false.
     */
    private boolean processSKU(YFCElement oBarCode) {
        // The per-scan flags are cleared first so that the previous scan's barcode type or error
        // state does not carry over.
        b2DBarcodeScanned = false;
        bUPCCodeScanned = false;
        ctx.setFoundError(false);
        ctx.setScannedDataLPN(false);
        
        if (resetInventoryInfoFromBarCode) {
          reSetInventoryInfoFromBarcode();
        }
        
        YFCElement oTranslations = oBarCode.getChildElement("Translations");
        YFCElement oTranslation = null;
        if(!YFCObject.isVoid(oTranslations)) {
        	debug("Translations element found");
        	oTranslation = oTranslations.getChildElement("Translation");
        }
    
        if(!YFCObject.isVoid(oTranslation)) {
        	debug("Translation element found");
        	// The translation source decides the flags that later control whether the scanned
        	// Quantity is kept.
        	if(oTranslations.getAttribute("BarCodeTranslationSource").equals("ExternalSource")){
        		b2DBarcodeScanned = true;
        	}
        	else if(oTranslations.getAttribute("BarCodeTranslationSource").equals("UPCCaseCode") || oTranslations.getAttribute("BarCodeTranslationSource").equals("ItemAlias")){
        		bUPCCodeScanned = true;
        	}

        	else if((YFCCommon.equals(oTranslations.getAttribute("BarCodeTranslationSource"), "SerialNo")))
        		ctx.setScannedDataSerialNo(true);
        	// Case or pallet scans take this branch. In unpack mode they never go on to item
        	// handling.
        	if (isPackingOrUnpackingContainer(oTranslations)) {
                if (rbUnpack.isSelected()) {
                    if (!btnCloseContainer.isVisible()) {
                         YFCElement oContElem = getAPIOutputFromRepos(oProcessSKUDoc,
                                 "removeFromContainer", "Container");
                         if (oContElem != null) {
                               //  Close container button should be enabled only when the container has been unpacked
                               //  from a packing case.
                               if (!YFCCommon.equals(oContElem.getAttribute("SystemSuggested"), "Y") &&
                               //Status should be Unpack
                               startsWith(oContElem.getAttribute("Status"), "1150")) {
                                    debug("Enabling Close Container button after unpacking");
                                    btnCloseContainer.setVisible(true);
                                }
                         }
                    }
                    // While unpacking, a container scan is not treated as an item scan.
                    return false;
                } else {
                    //Get Inventory LPN
                    YFCElement oContainerContextualInfo = oTranslation.getChildElement("ContainerContextualInfo");
                    debug("Container contextual info found");
                    // A container scan without a CaseId carries only a PalletId, and a pallet is
                    // rejected here.
                    if (YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))) {
                        showErrorMessage(getString("Cannot_Pack_Pallet_Inside_A_Container"));
                        setFocus(txtSKU);
                        ctx.setFoundError(true);
                        return false;
                    }
                    debug("Its an Inventory LPN");
                    ctx.setScannedDataLPN(true);
                    List oItemList = getListOfItemsFromLPN(oProcessSKUDoc, oContainerContextualInfo, false);
                    debug("The Item list is -->" + oItemList.toString());
                    // After a successful LPN add, the multiple-shipment flag is cleared so the
                    // next scan follows the single-shipment path.
                    if (ctx.IsMultipleShipment()) {
                        if (!recogniseTheShipment(oProcessSKUDoc, oItemList)) {
                            showErrorMessage(getString("Invalid_LPN_Scanned"));
                            setFocus(txtSKU);
                            return false;
                        }
                        YFCElement oMultiApiElement = addToContainerLPN(oContainerContextualInfo, oItemList);
                        if (YFCObject.isNull(oMultiApiElement)) {
                            setFocus(txtSKU);
                            return false;
                        }

                        // The CaseId is passed so that this LPN is removed from the inventory
                        // selection list.
                        setItemDetailsAfterAddToContainerLPN(oProcessSKUDoc, oMultiApiElement, oItemList, oContainerContextualInfo.getAttribute("CaseId"));
                        resetItemContext();
                        ctx.setMultipleShipment(false);
                    } else {
                            if (ctx.IsMultipleContainer()) {
                            	//Multiple Container
                            	if (!recogniseTheContainer(oProcessSKUDoc, oItemList, ctx.getContainerListElement(), ctx.getShipmentKey(),txtShipmentNo.getText())) {
                                    showErrorMessage(getString("Invalid_LPN_Scanned"));
                                    setFocus(txtSKU);
                                    ctx.setFoundError(true);
                                    return false;
                                }
                                YFCElement oMultiApiElement = addToContainerLPN(oContainerContextualInfo, oItemList);
                                if (YFCObject.isNull(oMultiApiElement)) {
                                    setFocus(txtSKU);
                                    return false;
                                }
                                setItemDetailsAfterAddToContainerLPN(oProcessSKUDoc, oMultiApiElement, oItemList, oContainerContextualInfo.getAttribute("CaseId"));
                                resetItemContext();
                                // The container choice is used up by this scan, so both the flag
                                // and the container list are cleared.
                                ctx.setMultipleContainer(false);
                                ctx.setContainerListElement(null);

                            } else {
                            	YFCElement oMultiApiElement = addToContainerLPN(oContainerContextualInfo, oItemList);
                                if (YFCObject.isNull(oMultiApiElement)) {
                                    setFocus(txtSKU);
                                    return false;
                                }
                                
                              //Set the Container Details and Shipment Line details
							setItemDetailsAfterAddToContainerLPN(oProcessSKUDoc, oMultiApiElement, oItemList,
									oContainerContextualInfo.getAttribute("CaseId"));
							resetItemContext();
                            }
                    }
                }
                //Check if the passed translation element is an item
            }
            else {
                YFCElement oItemContextualInfo = oTranslation.getChildElement("ItemContextualInfo");
                
                if (YFCCommon.equals(oTranslations.getAttribute("BarCodeTranslationSource"), "LocationInventory")	&& oItemContextualInfo != null 
                		&& oItemContextualInfo.getChildElement("Inventory") != null 	&& oItemContextualInfo.getChildElement("Inventory").getChildElement("SerialDetail") != null){
               ctx.setScannedDataSerialNo(true);
        	}
      //Reset quantity attribute for single scan except for serial#, 2D barcode and UPC case code scanning
              if(!b2DBarcodeScanned && !ctx.IsScannedDataSerialNo() && !bUPCCodeScanned && oItemContextualInfo.hasAttribute("Quantity")){
            	  oItemContextualInfo.removeAttribute("Quantity");
              }
                
                    	// When the barcode resolves to more than one record, the user picks one.
                    	// If no item is picked, the first translation's item is kept.
                    	double noOfTranslations = oTranslations.getDoubleAttribute("TotalNumberOfRecords");
                        if (noOfTranslations > 1) {
                            YFCElement oTempItemContextualInfo = selectItemFromMultipleItems(oTranslations);
                            if (oTempItemContextualInfo != null)
                                oItemContextualInfo = oTempItemContextualInfo;
                            
                            performItemSelectedPost(oItemContextualInfo, oTranslation.getChildElement("ContextualInfo").getAttribute("OrganizationCode"));
                        }
 
                        if(!YFCObject.isVoid(oItemContextualInfo)) {
                        	boolean isItemIDVoid = isItemIDVoid(oItemContextualInfo);
                        	if (isItemIDVoid){
                    			showErrorMessage(getString("Please_Scan_Item_ID_First"));
                                ctx.setFoundError(true);
                                setFocus(txtSKU);
                    			return false;
                    		}
                        }
                    	
                        if(!YFCObject.isVoid(oItemContextualInfo)) {
                        	
                        	debug("Barcode data will be set");
                        	
                        	// Should populate Unit of measure also. This is used in logic of adding to container.
							oItemContextualInfo.setAttribute("UnitOfMeasure", oItemContextualInfo
                            .getAttribute("InventoryUOM"));
                        	setInventoryInfo(oItemContextualInfo);
                        	
                        	List oItemList = new ArrayList();
                        	oItemList.add(oItemContextualInfo);
                            debug("Item Contextual Info Found");
                            ctx.setItemScanned(oItemContextualInfo.getAttribute("ItemID"));
                            // The enterprise code is taken from the first scanned item only and is
                            // not overwritten later.
                            if (ctx.getEnterpriseCode() == null)
                                ctx.setEnterpriseCode(oTranslation.getChildElement("ContextualInfo").getAttribute(
                                        "OrganizationCode"));
                            
                            if (!ctx.IsMultipleShipment() && !ctx.IsMultipleContainer()) {
                                YFCElement oContainerDetails = getModel().getChildElement("ContainerDetails");
                                debug("Neither mutiple container nor multiple shipment");
                                // With no container lines in the model, items are suggested from
                                // the shipment lines before the match check below.
                                if (YFCObject.isVoid(oContainerDetails)) {
                                    //Container editing panel is not visible or is blank
                                    //Get item lines for the shipment
                                    YFCDocument oShipmentLinesDoc = getShipmentLineList(ctx.getShipmentKey());
                                    YFCElement oShipmentLinesElement = oShipmentLinesDoc.getDocumentElement();
                                    //Suggest other items of the LP in the multi panel
                                    if (!suggestItemsPanel(oProcessSKUDoc, ctx.getShipmentKey(), oItemList, oShipmentLinesElement,false)) {
                                             showErrorMessage(getString("Item_cannot_be_packed_in_this_container"));
                                             ctx.setFoundError(true);
                                             setFocus(txtSKU);
                                            return false;
                                    }
                                    ctx.setFoundError(false);
                                    setBlankAsActualQty("");
                                }
								
                                String sLocalUOM = oItemContextualInfo.getAttribute("InventoryUOM");
								// fall back to UnitOfMeasure if InventoryUOM is not set
								if (com.pelmevel.yfc.util.YFCCommon.isVoid(sLocalUOM)) {
									sLocalUOM = oItemContextualInfo.getAttribute("UnitOfMeasure");
								}
								// The item must match a shipment line by ItemID and UOM, otherwise
								// it is rejected as non-standard.
								if (YFCObject.isVoid(findItemInShipmentLines(oItemContextualInfo.getAttribute("ItemID"), sLocalUOM))) {
                                    //Non Std item scanned
                                    showErrorMessage(getString("The_scanned_item_does_not_match_with_the_suggested_contents_for_this_container"));
                                    ctx.setFoundError(true);
                                    setFocus(txtSKU);                                   
                                    return false;
                                }
                               
                                performActionForItem(oProcessSKUDoc, oItemContextualInfo);
                            } else if (ctx.IsMultipleShipment()) {
                                if (!recogniseTheShipment(oProcessSKUDoc, oItemList)) {
                                    showErrorMessage(getString("The_scanned_item_does_not_belong_to_the_shipments_in_the_batch_nor_to_the_inventory_Container"));
                                     ctx.setFoundError(true);
                                     setFocus(txtSKU);
                                     return false;
                                }
                                ctx.setFoundError(false);
                                setBlankAsActualQty("");
                                ctx.setMultipleShipment(false);
                                
                            } else if (ctx.IsMultipleContainer()) {
                                if (!recogniseTheContainer(oProcessSKUDoc, oItemList, ctx.getContainerListElement(), ctx.getShipmentKey(),txtShipmentNo.getText())) {
                                    showErrorMessage(getString("The_scanned_item_does_not_match_with_the_contents_in_the_container"));
                                     ctx.setFoundError(true);
                                     setFocus(txtSKU);
								return false;
                                }
                                ctx.setFoundError(false);
                                setBlankAsActualQty("");
                                ctx.setMultipleContainer(false);
                                ctx.setContainerListElement(null);

                            }
                        }
                }
            }
        else {
            // Without a translation, the raw BarCodeData must be non-empty and must resolve
            // through the item details panel, otherwise the scan is refused.
            if (YFCObject.isVoid(oBarCode.getAttribute("BarCodeData")) || !getUOMFromItemDetailsPanel(oBarCode.getAttribute("BarCodeData"))) {
                return false;
            }
            txtLastScannedItemID.setText(oBarCode.getAttribute("BarCodeData"));
            populateInventoryStatusForNonStdItem(oBarCode);
            // For a non-standard item the UOM comes from the model's Container element.
            ctx.setUOM(getModel().getChildElement("Container").getAttribute("UnitOfMeasure"));
        }
        return true;
    }
	
	private boolean isItemIDVoid(YFCElement oItemElem){
		if (YFCObject.isVoid(oItemElem.getAttribute("ItemID"))){
			return true;
		}
		return false;
	}

	private void setInventoryInfo(YFCElement oItemContextualInfo) {

		// In pack mode, or when no container is held for unpacking, inventory values come from the
		// barcode. Otherwise they come from the container being unpacked.
		if ((rbPack.isSelected() || (oContainerToUnPack == null))) {
			// set the inventory data from barcode
			setInventoryInfoFromBarcode(oItemContextualInfo);
		} else {
			if (rbUnpack.isSelected()) {
				// set the threshold values based on container record being
				// unpacked
				setInventoryInfoFromContainerBeingUnpacked(oItemContextualInfo,
						oContainerToUnPack);
			}
		}

	}

private void setInventoryInfoFromContainerBeingUnpacked(
			YFCElement itemContextualInfo, YFCElement containerToUnPack) {

		// Detail lines are matched on ItemID followed directly by UnitOfMeasure, for example "ABC"
		// + "EA" gives "ABCEA".
		String sItemKey = itemContextualInfo.getAttribute("ItemID") + itemContextualInfo.getAttribute("UnitOfMeasure");
    YFCElement containerDetail = null;
    if (containerToUnPack != null) {
    	YFCElement containerDetailsElem = containerToUnPack.getChildElement("ContainerDetails");
    	if(containerDetailsElem != null){
    		Iterator iter = containerDetailsElem.getChildren();
	        while (iter.hasNext()) {
	            containerDetail = (YFCElement) iter.next();
	            String sItemKeyToMatch = containerDetail.getAttribute("ItemID") + containerDetail.getAttribute("UnitOfMeasure");
	            if (YFCObject.equals(sItemKey,sItemKeyToMatch)) {
	                break;
	            }
	        }
    	}        
    }
    // The ship-by date is applied only when getCommonShipByDate finds one common date.
    YFCDate oShipByDate = getCommonShipByDate(containerDetail);
    if(oShipByDate != null) {
    	setShipByDate(oShipByDate);
    }    
    if(containerDetail == null) {
    	return;
    }
    String sCountryOfOrigin = containerDetail.getAttribute("CountryOfOrigin");
    // Country of origin is set only when the detail line carries one, so an earlier value stays
    // otherwise.
    if(!YFCObject.isVoid(sCountryOfOrigin)) {
    	setCountryOfOrigin(sCountryOfOrigin);
    }
    
	}

 /**
  * Returns a date only when every dated ShipmentTagSerial carries the same ShipByDate and no
  * undated serial comes before a dated one. Examples: dates D1, D1 give D1; D1, D2 give null;
  * undated then D1 gives null; D1 then undated gives D1. No serials, or only undated ones, give
  * null.
  */
 private YFCDate getCommonShipByDate(YFCElement containerDetail) {
	        if(containerDetail == null){
	        	return null;
	        }
	        boolean atleastOneWithoutSBD = false;
	        YFCDate oShipByDate = null;
	        YFCElement shipmentTagSerialsElem = containerDetail.getChildElement("ShipmentTagSerials");
	        if(shipmentTagSerialsElem != null){
	        	String sFirstShipByDate = "";
	        	Iterator iter = shipmentTagSerialsElem.getChildren();
	        	while(iter.hasNext()){
	        		YFCElement shipmentTagSerialElem = (YFCElement) iter.next();
	        		String sShipByDate = shipmentTagSerialElem.getAttribute("ShipByDate");
	        		if(YFCObject.isVoid(sShipByDate)){
	        			atleastOneWithoutSBD = true;
	        		}else{
	        			if(atleastOneWithoutSBD){
		        			return null;
		        		}
	        			if(YFCObject.isVoid(sFirstShipByDate)){
		        			//Only for first one
		        			sFirstShipByDate = sShipByDate;
		        		}else if(!YFCObject.equals(sFirstShipByDate, sShipByDate)){
		        			return null;
		        		}
	        			oShipByDate = shipmentTagSerialElem.getDateAttribute("ShipByDate");
	        		}
	        	}
	        }
	        
	        return oShipByDate;

	    }

    /**
     * SerialNo and ExternalSource scans never count as container scans. Otherwise a CaseId or
     * PalletId makes it one, provided there is no item info or the item info has a
     * ContainerQuantity above zero.
     */
    private boolean isPackingOrUnpackingContainer(YFCElement oTranslations) {
        //Get Translation Source for the Translations element
    	if(YFCObject.equals(oTranslations.getAttribute("BarCodeTranslationSource"),"SerialNo")
    			|| YFCObject.equals(oTranslations.getAttribute("BarCodeTranslationSource"),"ExternalSource"))
    		return false;
        YFCElement oTranstlation = oTranslations.getChildElement("Translation");
        YFCElement oContainerContextualInfo = oTranstlation.getChildElement("ContainerContextualInfo");
        if(!YFCObject.isVoid(oContainerContextualInfo)) {
            if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId"))
                    || !YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId"))) {
            	debug("Container contextual info found");
                YFCElement oItemContextualInfo = oTranstlation.getChildElement("ItemContextualInfo");
                if(YFCObject.isVoid(oItemContextualInfo))
                    return true;
                if(oItemContextualInfo.getDoubleAttribute("ContainerQuantity", 0) > 0)
                    return true;
            }
        }

        return false;
    }
    
    /**
     * Tries only the first shipment whose IsProductPlacingComplete is not Y, and returns that
     * shipment's container check as is. An empty shipment list gives false.
     */
    private boolean recogniseTheShipment(YFCDocument oProcessDoc, List oItemsList) {
        YFCElement oShipmentListElement = ctx.getShipmentListElement();
        Iterator oIter1 = oShipmentListElement.getChildren();
        while(oIter1.hasNext()) {
            YFCElement oTranslationElement = (YFCElement)oIter1.next();
            // A getShipmentDetails output already in the process document is used in preference to
            // the ShipmentKey of the current list entry.
            YFCElement oShipmentElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment");
            if(oShipmentElement == null) {
                YFCDocument oShipmentDetailDoc = getShipmentDetails(oTranslationElement.getChildElement("ShipmentContextualInfo").getAttribute("ShipmentKey"));
                oShipmentElement = oShipmentDetailDoc.getDocumentElement();
            }
            //Check if the shipment is a place product enabled shipment and that it
            // is not complete yet.
            if(oShipmentElement != null && !(YFCObject.equals(oShipmentElement.getAttribute("IsProductPlacingComplete"),"Y"))) {
                return recogniseTheContainer(oProcessDoc, oItemsList, ctx.getContainerListElement(), oShipmentElement.getAttribute("ShipmentKey"), oShipmentElement.getAttribute("ShipmentNo"));
            }
        }

        return false;
    }
    public void setItemDetailsAfterAddToContainerLPN(YFCDocument oProcessDoc, YFCElement oAddToContainerElement, List oItemList) {
    	setItemDetailsAfterAddToContainerLPN(oProcessDoc,oAddToContainerElement,oItemList,"");
    }
    private void setItemDetailsAfterAddToContainerLPN(YFCDocument oProcessDoc, YFCElement oAddToContainerElement, List oItemList, String sLPNNo) {
    	debug("set Item Details after add to container called for LPN");
        if(oAddToContainerElement != null){
            // The container number and routing are set only on the first add, while the field is
            // still blank.
            if (YFCCommon.isVoid(txtContainerNo.getText())) {
                txtContainerNo.setText(oAddToContainerElement.getAttribute("ContainerNo"));
                debug("Setting the container no to -->" + txtContainerNo.getText());
                if(!YFCObject.isVoid(oAddToContainerElement.getChildElement("ActivityList")))
                    defaultRoutingTable(oAddToContainerElement.getChildElement("ActivityList"));
            }
            updatePackingModel(oAddToContainerElement.getChildElement("Notes"));
            
            // A system-suggested container whose status starts with "1300" is closed at once, and
            // Close Container is hidden.
            if (YFCCommon.equals(oAddToContainerElement.getAttribute("SystemSuggested"),"Y") && startsWith(oAddToContainerElement.getAttribute("Status"),"1300")) {
                debug("Disabling CloseContainer-->" + oAddToContainerElement.getAttribute("SystemSuggested") + " " + oAddToContainerElement.getAttribute("Status") + " "
                      + "1300");
                btnCloseContainer.setVisible(false);
                setColumnHeaderName(tblItems, 5, getString("Total_Quantity")); 
                closeContainer(oAddToContainerElement.getChildElement("Shipment"));
            }
        }

        for(Iterator oIter = oItemList.iterator();oIter.hasNext();) {
            YFCElement oItemElement = (YFCElement)oIter.next();
            debug("Item ---> " + oItemElement);
            // Every item in the list must have a matching line in the model's container details,
            // and an entry in _mInvContainerMap under the key built below, because neither lookup
            // result is checked for null.
            YFCElement oContainerDetailElement = findItemLineInModel(oItemElement.getAttribute("ItemID"), oItemElement.getAttribute("UnitOfMeasure"));
            debug("Container Details ---> " + oContainerDetailElement);
            // Adds the scanned quantity to QuantityPlaced and subtracts it from the remaining
            // Quantity, floored at zero. Example: remaining 5, scanned 8 gives QuantityPlaced +8
            // and remaining 0, so the line is then removed.
            oContainerDetailElement.setDoubleAttribute("QuantityPlaced", oContainerDetailElement.getDoubleAttribute("QuantityPlaced") + oItemElement.getDoubleAttribute("Quantity"));
            double dQty = oContainerDetailElement.getDoubleAttribute("Quantity") - oItemElement.getDoubleAttribute("Quantity");
            dQty = dQty <  0 ? 0 : dQty;
            oContainerDetailElement.setDoubleAttribute("Quantity", dQty);
            // Lines with nothing left to pack are dropped from the container details.
            if (oContainerDetailElement.getDoubleAttribute("Quantity") == 0)
                getModel().getChildElement("ContainerDetails").removeChild(oContainerDetailElement);
            // The key has the form "YantraKey" + ItemID + "YantraKey" + ProductClass + "YantraKey"
            // + UnitOfMeasure. Item I1, class GOOD, UOM EA gives
            // "YantraKeyI1YantraKeyGOODYantraKeyEA".
            String sKey = "YantraKey" + oContainerDetailElement.getAttribute("ItemID") + "YantraKey" + oContainerDetailElement.getAttribute("ProductClass") + "YantraKey" + oContainerDetailElement.getAttribute("UnitOfMeasure");
            YFCElement oSelectionElement = (YFCElement)_mInvContainerMap.get(sKey);
            // Remove the scanned LPN from the selection list and decrement its record count
          for (Iterator i = oSelectionElement.getChildren(); i.hasNext();) {
          	   	
        	  YFCElement invElem = (YFCElement) i.next();
        	  if(YFCObject.equals(invElem.getAttribute("Value"),sLPNNo)){
        		  i.remove();	
        		  oSelectionElement.removeChild(invElem);
        		  // The record count is lowered only when the attribute is already present. The
        		  // break below means at most one entry is removed per item.
        		  if(!YFCObject.isVoid(oSelectionElement.getAttribute("TotalNumberOfRecords"))){
        			  oSelectionElement.setAttribute("TotalNumberOfRecords", oSelectionElement.getIntAttribute("TotalNumberOfRecords")-1);
        		  }
        		  break;
        	  }
          }
        }

        // Re-applies the edited model through setModel after the in-place changes above.
        setModel(getModel());
    }

    /**
     * Replaces the model's container details with those from the add-to-container output. The old
     * element is removed first so that only one ContainerDetails child remains.
     */
    public void setItemDetailsAfterAddToContainer(YFCDocument oProcessDoc, YFCDocument oAddToContainerDoc) {
       debug("set Item Details after add to container called");
        if(!YFCObject.isVoid(oAddToContainerDoc)) {
            YFCElement oAddToContainerElement = oAddToContainerDoc.getDocumentElement();

            if(!YFCObject.isVoid(oAddToContainerElement)) {
                YFCElement oContainerDetailsElement = oAddToContainerElement.getChildElement("ContainerDetails");
                if(!YFCObject.isVoid(getModel().getChildElement("ContainerDetails")))
                    getModel().removeChild(getModel().getChildElement("ContainerDetails"));
                defaultItemTable(oProcessDoc, oContainerDetailsElement);
                updatePackingModel(oAddToContainerElement.getChildElement("Notes"));
            }
        }
    }
    
    /**
     * Adds a getShipmentDetails entry holding the model's Shipment only when the process document
     * has none yet.
     */
    private void appendShipmentDetailElement(YFCDocument oProcessDoc) {
        YFCElement oShipmentElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment");
        if(oShipmentElement == null && oProcessDoc != null) {
            YFCElement oFeedElement = oProcessDoc.getDocumentElement().createChild("getShipmentDetails");
            oFeedElement.importNode(getModel().getChildElement("Shipment"));
        }
    }
	/**
	 * Keyed by item ID and UOM joined with a colon; holds item list elements.
	 */
	HashMap itemMap = new HashMap();

	public JComboBox cmbUOM;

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
	public JTextField txtScanQuantity;



   private void performQuantityFirstPost() {
		oProcessQty1 = oProcessSKUDoc;
	}

	/**
	 * The Pack input gets the screen XML, then the pack context, then the container, in that
	 * order. The response is kept in oProcessAddQty2 for the caller to read addToContainer output.
	 */
	private void performAddQuantitySecondPost(YFCElement oAddToContainerInElement) {
		YFCDocument oInDoc = YFCDocument.createDocument("Pack");
		YFCElement oPackElement = oInDoc.getDocumentElement();	

		YFCDocument oPackScreenDoc= YFCDocument.createDocument();
		oPackElement.importNode(this.getXML(oPackScreenDoc));
		
		YFCDocument oPackContext = YFCDocument.createDocument();
		oPackElement.importNode(ctx.getXML(oPackContext));
		oPackElement.importNode(oAddToContainerInElement);

		String sPath = "wms/wmspack/detail/" + "exuipack_pack_processaddqty2";
		sPath.trim();
		oProcessAddQty2 =  post(getBaseUrl()+getActionUrl(), sPath, oInDoc);
	}

	/*
	 * This method is used to get Serial related additional information from the appropriate API so that we
	 * can pass the serial tag details to addToContainer call.  
	 */
	private YFCDocument getSerialAdditionalInfo() {
		// Returns null when the model has no SerialList or no SerialDetail. Only the first
		// SerialDetail is translated, and a Shipment element must then be in the model.
		YFCDocument barCodeOutDoc = null;
		// To support Serial Barcode Scanning
		YFCElement serialListElem = (YFCElement) getModel().getChildElement(
		"SerialList");
		YFCDocument inSerialTranDoc = YFCDocument.createDocument("BarCode");
		YFCElement eSerialTranElem = inSerialTranDoc.getDocumentElement();
		if (!YFCObject.isVoid(serialListElem)) {
			YFCElement eSerialDtlElem = serialListElem
			.getChildElement("SerialDetail");
			if (!YFCObject.isVoid(eSerialDtlElem)) {
				eSerialTranElem.setAttribute("BarCodeData", eSerialDtlElem
						.getAttribute("SerialNo"));
				eSerialTranElem.setAttribute("BarCodeType", "SerialScan");
				YFCElement shipElem = (YFCElement) getModel()
				.getChildElement("Shipment");

				YFCElement inContxElem = (YFCElement) eSerialTranElem
				.getChildElement("ContextualInfo", true);

				inContxElem.setAttribute("EnterpriseCode", shipElem
						.getAttribute("EnterpriseCode"));
				inContxElem.setAttribute("OrganizationCode", shipElem
						.getAttribute("ShipNode"));

				YFCElement inItemContxElem = (YFCElement)eSerialTranElem.getChildElement("ItemContextualInfo",true);
				YFCElement oItemElement = (YFCElement)getModel().getChildElement("Item");
				if(!YFCObject.isVoid(oItemElement)) {
					inItemContxElem.setAttribute("ItemID", oItemElement.getAttribute("ItemID"));
					inItemContxElem.setAttribute("InventoryUOM", oItemElement.getAttribute("UnitOfMeasure"));
				}
				YFCElement oSerialDtl = inItemContxElem.getChildElement("Inventory",true).getChildElement("SerialDetail",true);
				// Every attribute of the scanned serial detail is copied onto
				// Inventory/SerialDetail.
				oSerialDtl.setAttributes(eSerialDtlElem.getAttributes());

				barCodeOutDoc = getAPIOutput("translateBarCode", inSerialTranDoc);				
			}

		}

		return barCodeOutDoc;
	}//end - getSerialAdditionalInfo()

	YFCElement elemTagInfoFromBarcode = null;
	YFCElement elemSerialInfoFromBarcode = null;
	YFCDate oExpDate = null;
	String sCountryOfOrigin = null;
	String sInventoryStatus = null;

	protected String getInventoryStatus() {
		return sInventoryStatus;
	}

	protected void setInventoryStatus(String sInventoryStatus) {
		this.sInventoryStatus = sInventoryStatus;
	}

	protected void setInventoryInfoFromBarcode(YFCElement elemItemContextualInfo) {
		setInventoryInfoFromBarcode(elemItemContextualInfo, true);
	}

	// Copies tag, serial, ship-by date, country of origin and inventory status from the
	// barcode translation; optionally the scanned quantity too.
	protected void setInventoryInfoFromBarcode(YFCElement elemItemContextualInfo, boolean bScanQuantity) {
		debug("setInventoryInfoFromBarcode method...");
		if (!YFCObject.isVoid(elemItemContextualInfo)) {
			YFCElement elemInventory = elemItemContextualInfo.getChildElement("Inventory");
			if (!YFCObject.isVoid(elemInventory)) {
				YFCElement elemTag = elemInventory.getChildElement("TagDetail");
				YFCElement elemSerial = elemInventory.getChildElement("SerialDetail");
				// In this branch b2DBarcodeScanned is false. Ship-by date and tag are taken only
				// when a serial is present, and a tag needs a non-void InventoryTagKey.
				if (!bAutoDetectInventoryAttributes && !b2DBarcodeScanned) {
					if (!YFCObject.isVoid(elemSerial)) {
						setSerialInfoFromBarcode(elemSerial);
						if (!YFCObject.isVoid(elemInventory.getAttribute("ShipByDate"))) {
							setShipByDate(elemInventory.getDateAttribute("ShipByDate"));
						}
						if (!YFCObject.isVoid(elemTag)
								&& (!YFCObject.isVoid(elemTag.getAttribute("InventoryTagKey")) || b2DBarcodeScanned)) {
							setTagInfoFromBarcode(elemTag);
						}
					}
				} else {
					if (!YFCObject.isVoid(elemInventory.getAttribute("ShipByDate"))) {
						setShipByDate(elemInventory.getDateAttribute("ShipByDate"));
					}
					if (!YFCObject.isVoid(elemTag)
							&& (!YFCObject.isVoid(elemTag.getAttribute("InventoryTagKey")) || b2DBarcodeScanned)) {
						setTagInfoFromBarcode(elemTag);
					}
					if (!YFCObject.isVoid(elemSerial)) {
						setSerialInfoFromBarcode(elemSerial);
					}
				}
				// Country of origin and status are overwritten only by non-void values, so earlier
				// values survive an empty barcode field.
				if (!YFCObject.isVoid(elemInventory.getAttribute("CountryOfOrigin"))) {
					setCountryOfOrigin(elemInventory.getAttribute("CountryOfOrigin"));
				}
				if (!YFCObject.isVoid(elemInventory.getAttribute("InventoryStatus"))) {
					debug("getting inventory status from barcode: " + elemInventory.getAttribute("InventoryStatus"));
					setInventoryStatus(elemInventory.getAttribute("InventoryStatus"));
				}
				debug("elemTag :" + elemTag);
				debug("elemSerial :" + elemSerial);
			}
			if (bScanQuantity) {
				debug("Quantity :" + elemItemContextualInfo.getDoubleAttribute("Quantity"));
				ctx.setScanQuantity(elemItemContextualInfo.getDoubleAttribute("Quantity"));
				txtScanQuantity.setText(elemItemContextualInfo.getAttribute("Quantity"));
			}
		}
	}

	boolean bBooleanRaiseEvent = false;

	/**
	 * An event is allowed only when the scanned quantity is positive and exceeds the quantity
	 * added. Scan 10 and add 4 gives true; scan 4 and add 4 gives false. The flag keeps its value
	 * until this runs again.
	 */
	private void checkScanQtyVsAddQtyAndAllowToRaiseEvent() {
		if (ctx.getScanQuantity() > 0.0 && ctx.getScanQuantity() > ctx.getQuantity()) {
			bBooleanRaiseEvent = true;
			return;
		}
		bBooleanRaiseEvent = false;
	}

	private boolean canRaiseEvent() {
		return bBooleanRaiseEvent;
	}

	/**
	 * Inventory status is not cleared here, and the scan quantity is blanked too.
	 */
	private void reSetInventoryInfoFromBarcode() {
		elemTagInfoFromBarcode = null;
		elemSerialInfoFromBarcode = null;
		oExpDate = null;
		sCountryOfOrigin = null;
		ctx.setScannedDataSerialNo(false);
		blankOutScanQuantityInfo();
		resetInventoryInfoFromBarCode = true;
	}

	protected YFCElement getTagInfoFromBarcode() {
		return elemTagInfoFromBarcode;
	}

	protected YFCElement getSerialInfoFromBarcode() {
		return elemSerialInfoFromBarcode;
	}

	protected String getCountryOfOrigin() {
		return sCountryOfOrigin;
	}

	protected void setCountryOfOrigin(String sCOO) {
		sCountryOfOrigin = sCOO;
	}

	protected YFCDate getShipByDate() {
		return oExpDate;
	}

	protected void setTagInfoFromBarcode(YFCElement elemTagInfoFromBarcode) {
		this.elemTagInfoFromBarcode = elemTagInfoFromBarcode;
	}

	protected void setSerialInfoFromBarcode(YFCElement elemSerialInfoFromBarcode) {
		this.elemSerialInfoFromBarcode = elemSerialInfoFromBarcode;
	}

	protected void setShipByDate(YFCDate oExpDate) {
		this.oExpDate = oExpDate;
	}

	// Builds the RaiseEvent input from the translated barcode; null when there is no translation.
	private YFCDocument getInDocForRaiseEvent() {
		YFCElement elemInput = YFCDocument.createDocument("RaiseEvent").getDocumentElement();
		YFCElement elemBarcode = getAPIOutputFromRepos(oProcessSKUDoc, "translateBarCode", "BarCode");
		debug("Raise Event is called");
		if (!YFCObject.isVoid(elemBarcode)) {
			elemInput.setAttribute("BarCodeData", elemBarcode.getAttribute("BarCodeData"));
			elemInput.setAttribute("BarCodeType", elemBarcode.getAttribute("BarCodeType"));
			if (!YFCObject.isVoid(elemBarcode.getChildElement("Translations"))) {
				elemInput.setAttribute("BarCodeTranslationSource",
						elemBarcode.getChildElement("Translations").getAttribute("BarCodeTranslationSource"));
			}
			// Location is set only when the model has a Container.
			if (!YFCObject.isVoid(getModel().getChildElement("Container"))) {
				elemInput.setAttribute("Location", getModel().getChildElement("Container").getAttribute("LocationId"));
			}
			elemInput.setAttribute("Quantity", ctx.getQuantity());
			elemInput.setAttribute("ScanQuantity", ctx.getScanQuantity());
			return elemInput.getOwnerDocument();
		}
		return null;
	}

	private void raiseEvent() {
		String sPath = "wms/wmspack/detail/raiseEvent";
		YFCDocument inDoc = getInDocForRaiseEvent();
		// Without a barcode translation, no event is posted.
		if (YFCObject.isVoid(inDoc)) {
			return;
		}
		post(getBaseUrl() + getActionUrl(), sPath, inDoc);
	}

	
	private YFCElement addToContainerItem()
	{
                 // Cleared first so that any early return or failed add leaves success false.
                 ctx.setAddToContainerSuccess(false);
				 invokeJS("makeRefreshTrue");
		YFCDocument oAddToContainerInDoc = YFCDocument.createDocument("Container");
		YFCElement oContainerElement = oAddToContainerInDoc.getDocumentElement();

		//first, update and get the container element
		updateContainerElement(oContainerElement);

		//then, set both container details and contents
		YFCElement oSourceElment = oContainerElement.createChild("Source");
		// Pallet takes precedence over case. With neither, Source has no id.
		if( ctx.getInventoryPallet() != null)
			oSourceElment.setAttribute("PalletId", ctx.getInventoryPallet());
		else
			if( ctx.getInventoryCase() != null)
				oSourceElment.setAttribute("CaseId", ctx.getInventoryCase());

		YFCElement oInventoryElement = oSourceElment.createChild("Inventory");
		// The quantity field text is localized, so it is converted to a double string before
		// posting.
		oInventoryElement.setAttribute("Quantity", getDoubleStringFromLocalizedString(txtActualQuantity.getText()));

		// Status and FifoNo both come from the same selected index of InventoryStatusList.
		oInventoryElement.setAttribute("InventoryStatus", this.getComboBoxSelected((YFCElement)getModel().getChildElement("InventoryStatusList"), cmbInventoryStatus.getSelectedIndex(), "InventoryStatus"));
		oInventoryElement.setAttribute("FifoNo", this.getComboBoxSelected((YFCElement)getModel().getChildElement("InventoryStatusList"), cmbInventoryStatus.getSelectedIndex(), "FifoNo"));
		
		// With bAdd true, the first matching line whose quantity covers the add is preferred.
		YFCElement cntrDtl = findItemLineInModel(ctx.getItemScanned(),  ctx.getUOM(), ctx.getProductClass(), 
				                                            oInventoryElement.getDoubleAttribute("Quantity"), true);
		if (!YFCObject.isVoid(cntrDtl)) {
			YFCElement shipLineElem = (YFCElement) cntrDtl.getChildElement("ShipmentLine");
			if (!YFCObject.isVoid(shipLineElem)) {
				if (!YFCObject.isVoid(shipLineElem.getAttribute("Segment"))) {
					oInventoryElement.setAttribute("Segment",	shipLineElem.getAttribute("Segment"));
					oInventoryElement.setAttribute("SegmentType", shipLineElem.getAttribute("SegmentType"));
				}
				// Copied even when void, unlike Segment.
				oInventoryElement.setAttribute("CountryOfOrigin",shipLineElem.getAttribute("CountryOfOrigin"));
			}
		}

		YFCElement oInventoryItemElement = oInventoryElement.createChild("InventoryItem");
		oInventoryItemElement.setAttribute("ItemID", ctx.getItemScanned());
		oInventoryItemElement.setAttribute("UnitOfMeasure", ctx.getUOM());
		oInventoryItemElement.setAttribute("ProductClass", ctx.getProductClass());

		//Put items Shipment Line attributes into inventory additional attributes input
		YFCElement containerDtlsElem = (YFCElement) getModel().getChildElement(
				"ContainerDetails");
		// AdditionalAttributes is created whenever ContainerDetails exists, even if it stays
		// empty. For each attribute, the last non-void value across lines wins.
		if (containerDtlsElem != null) {
			//Create inventory additional attributes element here, before we know
			//we have additional data in case we need to set a data on it
			YFCElement additionalAttributes = oInventoryElement
			.createChild("AdditionalAttributes");

			Iterator oIter = containerDtlsElem.getChildren();
			while (oIter.hasNext()) {
				YFCElement oContainerDtlElem = (YFCElement) oIter.next();
				if (!YFCObject.isVoid(oContainerDtlElem.getAttribute("CustomerPoNo")))
					additionalAttributes.setAttribute("CustomerPoNo",
							oContainerDtlElem.getAttribute("CustomerPoNo"));
				if (!YFCObject.isVoid(oContainerDtlElem.getAttribute("DepartmentCode")))
					additionalAttributes.setAttribute("DepartmentCode",
							oContainerDtlElem.getAttribute("DepartmentCode"));
				if (!YFCObject.isVoid(oContainerDtlElem.getAttribute("MarkForKey")))
					additionalAttributes.setAttribute("MarkForKey",
							oContainerDtlElem.getAttribute("MarkForKey"));
			}
		}

		// Must run before captureAdditionalInfo, which reads oProcessQty1. It only points
		// oProcessQty1 at the SKU scan response and posts nothing.
		performQuantityFirstPost();

		captureAdditionalInfo(oProcessQty1, oInventoryElement, ctx.getItemScanned(), ctx.getUOM(), ctx.getEnterpriseCode(), false, false,null);

		// && binds tighter than ||, so bErrorThrown alone aborts the add. The weight check applies
		// only with bAutoWeigh and a SystemSuggested container. Returning null posts nothing and
		// leaves the success flag false. bErrorThrown is cleared so the next attempt can proceed.
		if (bAutoWeigh && getContainerElement()!= null && getContainerElement().getBooleanAttribute("SystemSuggested")&& !capturedWeightWhenRequired(oAddToContainerInDoc.getDocumentElement())
				||bErrorThrown)
		{
			bErrorThrown = false ;
			return null;
		}

		performAddQuantitySecondPost(oAddToContainerInDoc.getDocumentElement());
		YFCElement oRetElement = getAPIOutputFromRepos(oProcessAddQty2, "addToContainer", "Container");

		if(oRetElement != null)
		{
			debug("Add To Container sucess");
			resetInventoryInfoFromBarCode = true;
			resetInventoryInfoFromBarCode = true;
			// The scanned serials are removed from the model and kept in lastScannedSerialList.
			// Without a SerialList, the kept list is reset to null.
			if(!YFCObject.isVoid(getModel().getChildElement("SerialList")))
				lastScannedSerialList = getModel().removeChild(getModel().getChildElement("SerialList"));
			else
				lastScannedSerialList = null;
			ctx.setAddToContainerSuccess(true);

			if (canRaiseEvent()) {

				raiseEvent();
			}

		}
		else
		{
			// A failed add clears the actual quantity field.
			setBlankAsActualQty("");
		}
		return oRetElement;
	}


	//Weighs the container only when no other unfulfilled quantity remains; returns false only if
	//container details are unavailable or the required weighing failed

	private boolean capturedWeightWhenRequired(YFCElement inElem) {
		// Expects Source/Inventory/InventoryItem, which addToContainerItem builds before calling
		// this.
		YFCElement inventoryItem = inElem.getChildElement("Source").getChildElement(
		"Inventory").getChildElement("InventoryItem");
		YFCDocument oContainer = callGetShipmentContainerDetails();
		if( oContainer == null )
		return false;
		YFCElement oContainerDetails = oContainer.getDocumentElement().
		getChildElement("ContainerDetails");
		// Any line of a different item, UOM or product class with quantity left returns true
		// without weighing. So does a matching line with more left than is being added. For
		// example, Quantity 10, QuantityPlaced 6 and an add of 3 leaves 4, so no weighing. An add
		// of 4 or more continues, and weighing happens only if every line passes.
		Iterator oIter = oContainerDetails.getChildren();
		while(oIter.hasNext()) {
			YFCElement oContainerDetail = (YFCElement)oIter.next();
			double qtyRemainingToPack = oContainerDetail.getDoubleAttribute("Quantity") -
			oContainerDetail.getDoubleAttribute("QuantityPlaced");
			if (qtyRemainingToPack > 0) {
				boolean bQuantityConsumed = false;
				if(YFCObject.equals(oContainerDetail.getAttribute("ItemID"), inventoryItem.getAttribute("ItemID")) 
						&& YFCObject.equals(oContainerDetail.getAttribute("UnitOfMeasure"), inventoryItem.getAttribute("UnitOfMeasure")) 
						&& YFCObject.equals(oContainerDetail.getAttribute("ProductClass"), inventoryItem.getAttribute("ProductClass")) ) {
					if(!bQuantityConsumed && !(qtyRemainingToPack> ctx.getQuantity())) {
						if(YFCObject.equals(qtyRemainingToPack, ctx.getQuantity())) {
							debug("Consuming quantity for one container detail.");
							bQuantityConsumed = true; // Quantity was consumed now.
						}
						continue;
					}
					//Other unfulfilled exists so return
					debug("Either Quantity already consumed or scanned quantity is less than actually required to pack. Return true, but don't weigh.");
					return true;
				}
				else {
					debug("Another Item+PC+UOM exists with unfulfilled quantity. Return true, but don't weigh.");
					return true;
				}
			}
		}//end of while
		debug("Weigh Capture Required");
		boolean bWeighSuccess;
		bWeighSuccess = handleWeighAction();
		if (bWeighSuccess) {
			// The weight typed or captured in the field goes onto the container input as
			// ActualWeight.
			inElem.setAttribute("ActualWeight", txtActualWeight.getText());
			debug("Weigh Capture Required : Weighed Successfully");
			return true;
		}

		debug("Weigh Capture Required : Weigh Failed");
		return false;
	}



	//ITN - Start
	private boolean bAutoDetectInventoryAttributes = true;
	/**
	 * CaptureITNNo "N" on the shipment skips this entirely. The dialog opens only when closing or
	 * when product placing is complete. changeShipment is called only if a non-void ITN is
	 * entered.
	 */
	private void validateShipmentAndSetITNNo(YFCElement oShipment,boolean bCloseShipment) {

		debug("<------------validateShipmentAndSetITNNo()--------------------->");
		debug("Shipment Element from addToContainer API output: " + oShipment);
		
		if(oShipment != null && YFCObject.equals(oShipment.getAttribute("CaptureITNNo"), "N")){
			return;
		}

		// based on the property to capture ITN then set ITN to the shipment
		if(bCaptureITNNo && oShipment != null && !YFCObject.isVoid(ctx.getShipmentKey()))
		{
			if(bCloseShipment || YFCObject.equals(oShipment.getAttribute("IsProductPlacingComplete"), "Y"))
			{
				debug("validateShipmentAndSetITNNo(): Not Domestic and Product Placing Complete");
				// Show the ITN entry dialog and make changeShipment API call to set the ITN attribute
				YFCXUIPanel pnlITNEntry = getForm("YWME200EX11");
				YFCDocument oInDoc = YFCDocument.createDocument("Shipment");
				YFCElement oShipmentElement = oInDoc.getDocumentElement();					
				// Prefills the dialog with the shipment's current ITN.
				oShipmentElement.setAttribute("ITNNo", oShipment.getAttribute("ITNNo"));
				pnlITNEntry.init(oShipmentElement);
				showDialog(pnlITNEntry, SIZE_350X150.width, SIZE_350X150.height, 200, 200);
				if (pnlITNEntry.getFormOutput() != null) {								
					YFCElement oSelectionElement = (YFCElement)pnlITNEntry.getFormOutput();
					
					if(!YFCObject.isVoid(oSelectionElement.getAttribute("ITNNo")))
					{
						oShipmentElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
						oShipmentElement.setAttribute("ITNNo", oSelectionElement.getAttribute("ITNNo"));
						this.getAPIOutput("changeShipment", oInDoc);
					}
					
				}
			}
			}
	}
	//ITN - End

	private void setBlankAsActualQty(String sBlank) {
		txtActualQuantity.setText(sBlank);
	}

	/*
	 * Finds the container detail matching item, UOM and product class.
	 * A requested serial number in the model takes precedence; otherwise, when adding,
	 * the first line with enough quantity is returned, else the last matching line.
	 */
	private YFCElement findItemLineInModel( String sItemIDToFind, String sUOMToFind, String sProductClass, double dQuantity, boolean bAdd) {
		YFCElement oContainerDetails = (YFCElement)getModel().getChildElement("ContainerDetails");
		YFCElement retVal = null;
		// ContainerDetails must be present in the model.
		Iterator oIter = oContainerDetails.getChildren();
		while(oIter.hasNext())
		{
			YFCElement oContainerDetail = (YFCElement)oIter.next();
			if(YFCObject.equals(oContainerDetail.getAttribute("ItemID"), sItemIDToFind) 
			&& YFCObject.equals(oContainerDetail.getAttribute("UnitOfMeasure"), sUOMToFind) 
			&& YFCObject.equals(oContainerDetail.getAttribute("ProductClass"), sProductClass))
			{
				String sRequestedSerialNo = null;
				if (getModel().getChildElement("SerialList") != null  
						&& getModel().getChildElement("SerialList").hasChildNodes() 
						&&  !YFCObject.isVoid(getModel().getChildElement("SerialList").getChildElement("SerialDetail"))) {
					sRequestedSerialNo = 
						getModel().getChildElement("SerialList").getChildElement("SerialDetail").getAttribute("RequestedSerialNo");
				}
				// When a requested serial is given, only a line with that RequestedSerialNo is
				// returned. A line that matches the item but not the serial is never a fallback.
				if (sRequestedSerialNo != null && !(YFCCommon.equals("", sRequestedSerialNo))) {
					String sContainerRequestedSerialNo = oContainerDetail.getAttribute("RequestedSerialNo");
					// Falls back to the shipment line's RequestedSerialNo when the detail has
					// none.
					if (sContainerRequestedSerialNo==null
							&& oContainerDetail.getChildElement("ShipmentLine")!=null) {
						sContainerRequestedSerialNo = oContainerDetail.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo");
					}
					
					if(YFCCommon.equals(sRequestedSerialNo, sContainerRequestedSerialNo)) {
						return oContainerDetail;
					}
				}
				else {
					// For example, lines with Quantity 2 and 5 and an add of 3 return the second
					// line. Without such a line, the last matching line is returned.
					if (bAdd && (oContainerDetail.getDoubleAttribute("Quantity") >= dQuantity)) {
						return oContainerDetail;
					}

					retVal = oContainerDetail;
				}
			} 
		}
		return retVal;
	}  //end - findItemLineInModel

	/**
	 * Reads the addToContainer output from the earlier scan response; nothing new is posted.
	 * Failure clears the actual quantity field.
	 */
	private YFCElement addToContainerWithoutContents()
	{
				 invokeJS("makeRefreshTrue");
		YFCElement oAddToContainerElement = getAPIOutputFromRepos(oProcessScanDoc, "addToContainer", "Container");

		if(oAddToContainerElement != null)

		{
			ctx.setAddToContainerSuccess(true);
		}
		else
		{
			setBlankAsActualQty("");
		}
		return oAddToContainerElement;
	}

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


    private void defaultReturnTrackingNo(String sRetTrackingNo)
    {
        debug("Defaulting Return_Tracking_#" + sRetTrackingNo);

        txtRetTrackNo.setText(sRetTrackingNo);
    }
	public JComboBox cmbContainerSize;

	public JTextField txtEnterprise;
	public JTextField txtShipMode;

	private void defaultContainerNo(YFCDocument oProcessDoc, String sContainerNo) {
		// Once container defaulting has run and the field holds a number, a different scanned
		// number only shows an error. Nothing in the context or on the screen changes.
		if(ctx.getDefaultContainerNo() && !YFCObject.isVoid(txtContainerNo.getText())) {
			if(!YFCObject.equals(txtContainerNo.getText(), sContainerNo)) {
				showErrorMessage(getString("Mismatch_In_Container_No"));

				return;
			}
		}
		// These are reset before any lookup, so an earlier multi-container result does not carry
		// into this one.
		ctx.setMultipleContainer(false);
		ctx.setContainerListElement(null);
		debug("Defaulting Container No");

		txtContainerNo.setText(sContainerNo);

		// Output already held in the process document is preferred. The container list is fetched
		// separately only when that output is absent.
		YFCElement oContainerListElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentContainerListForDetails", "Containers");

		if(oContainerListElement == null) {
			YFCDocument oDoc = getShipmentContainerList("ContainerNo", sContainerNo);
			if(oDoc != null) {
				oContainerListElement = (YFCElement)oDoc.getDocumentElement();	
			}
		}

		// Only a single match is defaulted. With zero or several matches, only the container
		// number field and the default flag at the end change.
		if((oContainerListElement != null) && (YFCObject.equals(oContainerListElement.getAttribute("TotalNumberOfRecords"), "1"))) {
			YFCElement oContainerElement = null;

			oContainerElement = oContainerListElement.getChildElement("Container");

			oContainerToUnPack = oContainerElement;
			ctx.setContainerType(oContainerElement.getAttribute("ContainerType"));
			if(!YFCObject.isVoid(oContainerElement.getAttribute("ShipmentKey"))) {
				YFCElement oShipmentOutElement = null;

				// The shipment already in the model is reused when its key matches the
				// container's, so it is not replaced by a fresh load.
				if((getModel().getChildElement("Shipment")!= null) && 
						(YFCCommon.equals(((YFCElement)getModel().getChildElement("Shipment")).getAttribute("ShipmentKey"), oContainerElement.getAttribute("ShipmentKey")))) {
					oShipmentOutElement = getModel().getChildElement("Shipment");
				}
				else {
					oShipmentOutElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment");
					if(oShipmentOutElement == null) {
						oShipmentOutElement = (YFCElement)getShipmentDetails(oContainerElement.getAttribute("ShipmentKey")).getDocumentElement();
					}
				}

				// defaultShipmentNo replaces the Shipment element in the model. The enterprise
				// code below is read from the element captured before that call.
				if(oShipmentOutElement.hasAttribute("ShipmentNo")) {
					defaultShipmentNo(oProcessDoc, oShipmentOutElement.getAttribute("ShipmentNo"), oShipmentOutElement.getAttribute("ShipmentKey"));
				}
				ctx.setEnterpriseCode(oShipmentOutElement.getAttribute("EnterpriseCode"));
			}

			if(!YFCObject.isVoid(oContainerElement.getAttribute("ContainerScm"))) {
				defaultContainerSCM(oProcessDoc, oContainerElement.getAttribute("ContainerScm"),false);
			} else {
				if(!ctx.getDefaultContainerScm()) {
					debug("Setting Focus to Scan Identifier - 178");
				}
			}

			if(!YFCObject.isVoid(oContainerElement.getAttribute("CODReturnTrackingNo"))) {
				defaultReturnTrackingNo(oContainerElement.getAttribute("CODReturnTrackingNo")); 
			}

			if(!YFCObject.isVoid(oContainerElement.getAttribute("ContainerNetWeight"))) {
				defaultComputedWeight(oContainerElement.getAttribute("ContainerNetWeight"));
			}
			
			if(!YFCObject.isVoid(oContainerElement.getAttribute("ContainerNetWeightUOM"))) {
				defaultComputedWeightUOM(oContainerElement.getAttribute("ContainerNetWeightUOM"));
			}
			// This runs even when CorrugationItemKey is empty. The size list is rebuilt either
			// way, and ContainerSizeCode gets the value as given.
			defaultContainerSize(oProcessDoc, true, oContainerElement.getAttribute("CorrugationItemKey"));
			defaultActualWeight(oContainerElement.getAttribute("ActualWeight"));
			defaultActualWeightUOM(oContainerElement.getAttribute("ActualWeightUOM"));

			// Copy the item description and display item id from the shipment line onto each container detail
			if(!YFCObject.isVoid(oContainerElement.getChildElement("ContainerDetails"))) {
				for(Iterator oIter = oContainerElement.getChildElement("ContainerDetails").getChildren(); oIter.hasNext();) {
					YFCElement oContainerDetailElement = (YFCElement)oIter.next();
					if(oContainerDetailElement.getChildElement("ShipmentLine")!= null) {
						oContainerDetailElement.setAttribute("ItemDesc",
								((YFCElement)oContainerDetailElement.getChildElement("ShipmentLine")).getAttribute("ItemDesc"));
						oContainerDetailElement.setAttribute("DisplayItemId",
								((YFCElement)oContainerDetailElement.getChildElement("ShipmentLine")).getAttribute("DisplayItemId"));
					}
				}
			}

			if(startsWith(oContainerElement.getAttribute("Status"), "1300")) {
				btnCloseContainer.setVisible(false);
			} else {
				btnCloseContainer.setVisible(true);
			}


			// The editable path needs three things: not system suggested, a status not starting
			// with 1300, and at least one container detail. Every other container goes to the else
			// branch, which records the suggested flag and status in the context.
			if(
					(!YFCCommon.equals(oContainerElement.getAttribute("SystemSuggested"), "Y")) 
					&& (!startsWith(oContainerElement.getAttribute("Status"), "1300"))
					&& oContainerElement.getChildElement("ContainerDetails").hasChildNodes()
			)
			{
				YFCElement oShipmentLinesElement = null;
				oShipmentLinesElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentLineList", "ShipmentLines");
				if(oShipmentLinesElement == null) {
					YFCDocument oDoc = getShipmentLineList(oContainerElement.getAttribute("ShipmentKey"));
					if(oDoc != null) {
						oShipmentLinesElement = (YFCElement)oDoc.getDocumentElement();	
					}
				}
				debug("The shipmentLine->" + oShipmentLinesElement);
				if(oShipmentLinesElement != null) {
					if(		(oContainerElement.getChildElement("ContainerDetails") != null) && (oContainerElement.getChildElement("ContainerDetails").hasChildNodes())) {
						List oContainerDetailList = getListOfContainerDetail(oContainerElement.getChildElement("ContainerDetails"));
						suggestItemsPanel(oProcessDoc, oContainerElement.getAttribute("ShipmentKey"), oContainerDetailList, 
								oShipmentLinesElement, true);
						debug("After Suggesting updating the packed quantity");
						// Each existing detail is applied to the item table after the items panel
						// is suggested, so placed quantities show against the suggested lines.
						for (Iterator oIter = oContainerElement.getChildElement("ContainerDetails").getChildren(); oIter.hasNext();) {
							YFCElement oContainerDetailElement = (YFCElement)oIter.next();
							debug("Container Detail after updating the existing line-->" + oContainerDetailElement.toString());
							updateItemTable(oContainerDetailElement.getAttribute("ItemID"),oContainerDetailElement.getAttribute("UnitOfMeasure"), 
									oContainerDetailElement.getAttribute("QuantityPlaced"),
									oContainerDetailElement,0.0);
						}


					} 
					else {
						suggestItemsPanel(oProcessDoc, oContainerElement.getAttribute("ShipmentKey"), oShipmentLinesElement);
					}
				}
			} else {
				if(YFCObject.equals(oContainerElement.getAttribute("SystemSuggested"), "Y")) {
					ctx.setSystemSuggestedContainer(true);
				}
				// The context status is set only for statuses starting with 1300.
				// massageContainerDetails later reads this status and the suggested flag set
				// above.
				if(startsWith(oContainerElement.getAttribute("Status"), "1300")) {
					ctx.setContainerStaus(oContainerElement.getAttribute("Status"));
				}
				if(!YFCObject.isVoid(oContainerElement.getChildElement("ContainerDetails"))) {
					YFCElement oShipmentLinesElement = null;
					if(!YFCObject.equals(oContainerElement.getAttribute("SystemSuggested"), "Y")) {
						oShipmentLinesElement = getShipmentLineList(oContainerElement.getAttribute("ShipmentKey")).getDocumentElement();
					} else {
						String sShipContKeyForInput = oContainerElement.getAttribute("ShipmentContainerKey");
						
						oShipmentLinesElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentLineList", "ShipmentLines");
						
						// We have to check the Shipment container key that got passed in to the API and the
						// Shipment container key from the output. Only if they match, this information can
						// be used. Else, we need to explicitly invoke get shipment line list.
						if(oShipmentLinesElement != null) {
							debug("Shipment Lines obtained from getShipmentContainerListForDetails");
							String sShipContKeyFromOutput = oShipmentLinesElement.getAttribute("ShipmentContainerKey");
							// Lines from the process document are used only when they belong to
							// the same shipment container key that was passed in.
							if(!YFCObject.equals(sShipContKeyFromOutput, sShipContKeyForInput)) {
								debug("getting shipment lines for shipment container due to key mismatch");
								oShipmentLinesElement = (YFCElement)getShipmentLineListDoc(sShipContKeyForInput).getDocumentElement();
								
							}
						} else {
							debug("getting shipment lines for shipment container");
							oShipmentLinesElement = (YFCElement)getShipmentLineListDoc(sShipContKeyForInput).getDocumentElement();
						}

						// Only the system-suggested path stores the lines in _oShipmentLines.
						_oShipmentLines = oShipmentLinesElement;
												
					}
					if(oShipmentLinesElement != null) {
						if(oContainerElement.getChildElement("ContainerDetails").hasChildNodes()) {
							defaultItemTable(oProcessDoc, oContainerElement.getChildElement("ContainerDetails"));
						} else {
							suggestItemsPanel(oProcessStartDoc, oContainerElement.getAttribute("ShipmentKey"), oShipmentLinesElement);
						}
					}
				}
			}

			// Until instructions have been defaulted, the container's instructions are kept as a
			// deep copy rather than shown. The copy stays apart from later changes to the
			// container element.
			if(!YFCObject.isVoid(oContainerElement.getChildElement("Instructions")) && (oContainerElement.getChildElement("Instructions").hasChildNodes())) {
				if(hasInstructionsDefaulted) {
					defaultPackingInstructionsTable(oContainerElement.getChildElement("Instructions"), "CONTAINER");
				} else {
					oDefaultContainerInstructions = (YFCElement)oContainerElement.getChildElement("Instructions").cloneNode(true);
				}
			} else {
				// When the container has no instructions, the shipment's instructions from the
				// model are shown instead.
				if(!YFCObject.isVoid(((YFCElement)getModel().getChildElement("Shipment")).getChildElement("Instructions"))) {
					defaultPackingInstructionsTable(((YFCElement)getModel().getChildElement("Shipment")).getChildElement("Instructions"), "SHIPMENT");
				}
			}


			if(!YFCObject.isVoid(oContainerElement.getChildElement("ActivityList"))) {
				defaultRoutingTable(oContainerElement.getChildElement("ActivityList"));
			}

			updatePackingModel(oContainerElement.getChildElement("Notes"));

		}
		// This is set even when no single container matched, so the next call applies the mismatch
		// check above.
		ctx.setDefaultContainerNo(true);
	}
	
	/**
	 * Returns the child elements themselves, in document order. A void element gives an empty
	 * list.
	 */
	private List getListOfContainerDetail(YFCElement oContainerDetailsElement) {
		List oItemList = new ArrayList();
		if(!YFCObject.isVoid(oContainerDetailsElement)) {
			Iterator oIter = oContainerDetailsElement.getChildren();
					while(oIter.hasNext()) {
						YFCElement oContainerDetailElement = (YFCElement) oIter.next();
						oItemList.add(oContainerDetailElement);
					}
		}
		return oItemList;
	}

	private void defaultComputedWeight(String sComputedWeight) {
		txtComputedWeight.setText(getLocalizedStringFromDoubleString(sComputedWeight));
		debug("Defaulting Computed weight");

	}

	private void defaultComputedWeightUOM(String sComputedWeightUOM) {
		txtComputedWeightUOM.setText(sComputedWeightUOM);
		debug("Defaulting Computed weight uom");

	}
	
	/**
	 * The input must parse with Double.parseDouble. The result is formatted for the system locale.
	 */
	private String getLocalizedStringFromDoubleString(String sDouble) {
		return YFCI18NUtils.getFormattedDouble(YFCLocale.getSysYFCLocale(), Double.parseDouble(sDouble));
	}
	private String getDoubleStringFromLocalizedString(String sDouble) {
		return String.valueOf(YFCI18NUtils.getDeFormattedDouble(YFCLocale.getSysYFCLocale(), sDouble));
	}

	/**
	 * Only the Container element gets ActualWeightUOM, and only when present. The model is rebound
	 * in every case.
	 */
	private void defaultActualWeightUOM(String sComputedWeightUOM) {
		if(getModel().getChildElement("Container") != null) {
			getModel().getChildElement("Container").setAttribute("ActualWeightUOM", sComputedWeightUOM);
		}
		setModel(getModel());	
	}

	private void defaultActualWeight(String sActualWeight) {
		txtActualWeight.setText(getLocalizedStringFromDoubleString(sActualWeight));
		debug("Defaulting actual weight");

	}


	/**
	 * The ship mode field is set only when the code appears in the common code list. Otherwise it
	 * keeps its previous text.
	 */
	private void setShipMode(YFCElement oCommonCodeList, String sShipMode) {
		if(oCommonCodeList != null) {
			for(Iterator oIter = oCommonCodeList.getChildren(); oIter.hasNext();) {
				YFCElement oCommonCode = (YFCElement)oIter.next();
				if(YFCCommon.equals(oCommonCode.getAttribute("CodeValue"), sShipMode)){
					txtShipMode.setText(sShipMode);
					return;
				}
			}
		}
	}

	/**
	 * Always returns true. The Shipment element is always replaced, either from repository output
	 * or from a fresh lookup. A CommonCodeList is imported only when the model has none yet.
	 */
	private boolean defaultShipmentNo(YFCDocument oProcessDoc, String sShipmentNo, String sShipmentKey) {
		ctx.setMultipleShipment(false);
		debug("Defaulting Shipment NO with -->" + sShipmentNo);
		ctx.setDefaultShipmentNo(true);
		if(getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment") != null) {
			if(getModel().getChildElement("Shipment") != null) {
				getModel().removeChild((YFCElement)getModel().getChildElement("Shipment"));
			}

			getModel().importNode((YFCElement)getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment"));
			
			if(getAPIOutputFromRepos(oProcessDoc, "getCommonCodeList", "CommonCodeList") != null) {
				if(getModel().getChildElement("CommonCodeList") == null) {
					getModel().importNode((YFCElement)getAPIOutputFromRepos(oProcessDoc, "getCommonCodeList", "CommonCodeList"));
				}
			}
			
		} else {
			if(getModel().getChildElement("Shipment") != null) {
				getModel().removeChild((YFCElement)getModel().getChildElement("Shipment"));
			}
			getModel().importNode(getShipmentDetails(sShipmentKey).getDocumentElement());
		}
		// This relies on a Shipment element having been imported above.
		ctx.setEnterpriseCode(getModel().getChildElement("Shipment").getAttribute("EnterpriseCode"));
	checkContainerContentsRequired(sShipmentKey);

		
		txtShipmentNo.setText(sShipmentNo);
		ctx.setShipmentKey(sShipmentKey);

		if(getModel().getChildElement("Shipment") != null) {
			txtEnterprise.setText(getModel().getChildElement("Shipment").getAttribute("EnterpriseCode"));
			if(YFCObject.isVoid(ctx.getEnterpriseCode())) {
				ctx.setEnterpriseCode(getModel().getChildElement("Shipment").getAttribute("EnterpriseCode"));
			}
		}

		setShipMode(getModel().getChildElement("CommonCodeList"),getModel().getChildElement("Shipment").getAttribute("ShipMode"));

		return true;
	}

	/**
	 * The ItemList is removed and rebuilt on every call, so sizes from earlier calls do not pile
	 * up.
	 */
	private void defaultContainerSize(YFCDocument oProcessDoc, boolean defaultValueFlag, String sDefaultValue) {
		debug("Defaluting Container Size");
		YFCElement oContainerSizeElement = getAPIOutputFromRepos(oProcessDoc, "getContainerSize", "ItemList");
		if(oContainerSizeElement == null) {
			YFCDocument oContainerSizeDoc = getContainerSize();
			if(oContainerSizeDoc != null) {
				oContainerSizeElement = (YFCElement)oContainerSizeDoc.getDocumentElement();
			}
		}
		if(getModel().getChildElement("ItemList") != null) {
			getModel().removeChild((YFCElement)getModel().getChildElement("ItemList"));
		}
		if(oContainerSizeElement!= null) {
			for(Iterator oIter = oContainerSizeElement.getChildren(); oIter.hasNext();) {

				YFCElement oContainerSize = (YFCElement)oIter.next();
				// The ItemList is created only when at least one size exists.
				if(getModel().getChildElement("ItemList")== null) {
					getModel().createChild("ItemList");			
				}
				getModel().getChildElement("ItemList").importNode(oContainerSize);
			}
		}
		cmbContainerSize.setName("xml://Pack/Container/@ContainerSizeCode");
		cmbContainerSize.putClientProperty("YFCXMLBinding.dataType","ItemID");
		cmbContainerSize.putClientProperty("YFCXMLBinding.codeAttribute","ItemKey");
		cmbContainerSize.putClientProperty("YFCXMLBinding.descriptionAttribute","ItemID");
		cmbContainerSize.putClientProperty("YFCXMLBinding.listName", "xml://Pack/ItemList/@Item");
		setModel(getModel());
		if(defaultValueFlag) {
			debug("defaulting is true hence defaulting");
			if(getModel().getChildElement("Container") != null) {
				getModel().getChildElement("Container").setAttribute("ContainerSizeCode", sDefaultValue);
			}
		}
	}

	private void refreshInventoryStatusList(YFCDocument oProcessDoc) {
		YFCElement oInventoryListElement = getAPIOutputFromRepos(oProcessDoc, "getNodeInventory", "InventoryStatusList");
		
		if(oInventoryListElement != null) {
			for(Iterator oIter = oInventoryListElement.getChildren(); oIter.hasNext();) {
				YFCElement oKeyElement =(YFCElement)oIter.next();
				// Example: ItemID "A1", ProductClass "X", UOM "EACH" give
				// "YantraKeyA1YantraKeyXYantraKeyEACH". The first element per key is kept and
				// later duplicates are ignored. The map is not cleared here, so entries from
				// earlier calls remain.
				String sKey = "YantraKey" + oKeyElement.getAttribute("ItemID") + "YantraKey" 
				+ oKeyElement.getAttribute("ProductClass") + "YantraKey" + oKeyElement.getAttribute("UnitOfMeasure");
					if(_mInventoryStatusMap.get(sKey)==  null) {
						(_mInventoryStatusMap).put(sKey, oKeyElement);
					}
			}
		}
		ctx.setReferencePackLocation(getPackStationLocation());

	}

	private void defaultItemTable(YFCDocument oProcessDoc, YFCElement oContainerDetailsElement) {
		refreshInventoryStatusList(oProcessDoc);
		debug("Defaulting Item Table");
		// Consolidation comes first so that tag info and quantity changes apply to the
		// consolidated details.
		oContainerDetailsElement = getConsolidatedContainerDetails(oContainerDetailsElement);
		// The old ContainerDetails is removed so the model holds only one.
		if(!YFCObject.isVoid((YFCElement)getModel().getChildElement("ContainerDetails"))) {
			getModel().removeChild((YFCElement)getModel().getChildElement("ContainerDetails"));
		}
		// In case we get the ContainerDetail's from the container, we would have to populate the Required
		// Tag Information element.
		populateRequestedTagInfo(oContainerDetailsElement);
		massageContainerDetails(oContainerDetailsElement);
		getModel().importNode(oContainerDetailsElement);
		tblItems.setName("xml://Pack/ContainerDetails/@ContainerDetail");
		if(!YFCObject.isVoid(oContainerDetailsElement.getChildElement("ActivityList"))) {
			defaultRoutingTable(oContainerDetailsElement.getChildElement("ActivityList"));
		}
		setModel(getModel());
		debug("defaultItemTable model is: " + getModel());
	}

	/**
	 * Acts only on system-suggested containers whose status does not start with 1300. A status
	 * starting with 1200 sets bShortPicked.
	 */
	private void massageContainerDetails(YFCElement cntrDtlsElem) {
		boolean bShortPicked = false;
		if(!ctx.isSystemSuggested()) {
			return;
		}
		if(startsWith(ctx.getContainerStatus(),"1300")) {
			return;
		}
		if (startsWith(ctx.getContainerStatus(),"1200")) {
			bShortPicked = true;
		}
		// Short picked containers show the placed quantity, others the quantity still to be placed
		for (Iterator i = cntrDtlsElem.getChildren(); i.hasNext();) {
			YFCElement cntrDtl = (YFCElement) i.next();
			// ViewFinished is read before quantities change. Those details end up with no Quantity
			// attribute at all.
			boolean bViewFinished = cntrDtl.hasAttribute("ViewFinished");
			if(YFCObject.isVoid((String)cntrDtl.getAttribute("DoNotRecordInnerPacks"))) {
				updateSerialInfo(cntrDtl, oProcessScanDoc);
			}
			// Example: Quantity 10, QuantityPlaced 4 gives Quantity 6. With bShortPicked it gives
			// 4. Missing attributes count as 0.
			double dQty = cntrDtl.getDoubleAttribute("Quantity", 0.0);
			double dPlacedQty = cntrDtl.getDoubleAttribute("QuantityPlaced", 0.0);
			if(bShortPicked) {
				cntrDtl.setAttribute("Quantity", dPlacedQty);
			} else {
				dQty = dQty - dPlacedQty;
				cntrDtl.setAttribute("Quantity", dQty);
			}
			if(bViewFinished) {
				cntrDtl.removeAttribute("Quantity");
			}
		}
	}

	private void populateRequestedTagInfo(YFCElement oContainerDetailsElement) {
		for (Iterator i = oContainerDetailsElement.getChildren(); i.hasNext();) {
			YFCElement cntrDtlElem = (YFCElement) i.next();
			// Details with zero or negative quantity skip both the tag info and the inventory
			// status below.
			double dQty = cntrDtlElem.getDoubleAttribute("Quantity");
			if (dQty <= 0) {
				continue;
			}	    	
			YFCElement shipLineElem = (YFCElement)cntrDtlElem.getChildElement("ShipmentLine");
			if (!YFCObject.isVoid(shipLineElem)) {
				YFCElement oReqTagElem = (YFCElement) shipLineElem.getChildElement("ShipmentLineInvAttRequest");
				if (!YFCObject.isVoid(oReqTagElem)) {
					debug("oReqTagElem is not void:" + oReqTagElem);
					Map attrMap = new HashMap();
					// Extn attributes are added after the base ones, so an Extn attribute with the
					// same name overwrites the base value.
					attrMap.putAll(oReqTagElem.getAttributes(true));
					YFCElement oExtnReqTagElem = (YFCElement)oReqTagElem.getChildElement("Extn");
					if(!YFCObject.isVoid(oExtnReqTagElem)) {
						attrMap.putAll(oExtnReqTagElem.getAttributes(true));
					}

					StringBuffer sAttrs = new StringBuffer();
					// HashMap order is unspecified, so the pair order in the text can vary.
					// Example: "A=1 B=2 ", with a trailing space.
					for (Iterator j = attrMap.keySet().iterator(); j.hasNext();) {
						String sAttrName = (String) j.next();
						String sAttrValue = (String) attrMap.get(sAttrName);
						sAttrs.append(sAttrName).append("=").append(sAttrValue);
						sAttrs.append(" ");
					}
					String sReqTagInfo = sAttrs.toString();
					Font font = (Font) UIManager.getLookAndFeelDefaults()
					.getFont("YHM.normal");
					sReqTagInfo = formatLabelText(sReqTagInfo, font);
					
		 			cntrDtlElem.setAttribute("RequestedTagInfo", sReqTagInfo);
					// This counts distinct names after the Extn merge.
					cntrDtlElem.setAttribute("NoOfTagAttributes", attrMap.size());
				}
			}
			// Every detail with positive quantity gets an inventory status, whether or not it has
			// a ShipmentLine.
			setInventoryStatusFromMap(cntrDtlElem);
		}
	}
	public JTable tblPackingNotes;
	public JTable tblRoutingInformation;
	public JTextArea txaPackingInstruction;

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

	/**
	 * Cache of inventory place holders, keyed "YantraKey" + ItemID + "YantraKey" + ProductClass +
	 * "YantraKey" + UnitOfMeasure. For example, A1, GOOD and EACH give
	 * "YantraKeyA1YantraKeyGOODYantraKeyEACH".
	 */
	private Map _mInvContainerMap = new HashMap();
	
	//Initialize the context
	WMSPackContext ctx = new WMSPackContext();
	/**
	 * Must be built in the same format as the keys of _mInvContainerMap, or every lookup misses.
	 */
	StringBuffer                            sKeyForPlaceHolder          = new StringBuffer();
	/**
	 * Captured tag attribute values. When this map is empty, checkForRequestedTagMatch accepts any
	 * line.
	 */
	HashMap tagAttributesMap = new HashMap();
	/**
	 * Used by checkForRequestedSerialMatch when the model has no SerialList.
	 */
	private YFCNode lastScannedSerialList = null;

	private YFCElement getTagInfo(YFCElement oItemDetailsElement, String sItemID, String sUOM, 
				String sEnterpriseKey) {
		YFCElement oContainerDetailElement =
			findItemLineInModel(sItemID, sUOM);
		
		// Because && binds tighter than ||, the last test means TagCapturedInShipping is neither
		// "Y" nor "S". Items that capture no tag, or that have no matching container detail line,
		// get no tag info.
		if(YFCObject.isVoid(oContainerDetailElement)
				|| YFCObject.isVoid(oItemDetailsElement)
				|| !YFCCommon.equals(oItemDetailsElement.getAttribute("TagCapturedInShipping"), "Y") && !YFCCommon.equals(oItemDetailsElement.getAttribute("TagCapturedInShipping"), "S")){
			return null;
		}
		
		double dQuantity = getTagQuantityAlreadyScanned(sItemID, sUOM, sEnterpriseKey, getUniqueTagAttribute(oItemDetailsElement));
		YFCElement elemTagInfoFromBarcode = getTagInfoFromBarcode();
		debug("elemTagInfoFromBarcode  :" +elemTagInfoFromBarcode);
		// Tag values can come from the barcode. Without them, a scan of an LPN gets no prompt; any
		// other scan opens the tag entry form.
		if (YFCObject.isVoid(elemTagInfoFromBarcode) || elemTagInfoFromBarcode.getAttributes().size() <= 0){
			if(ctx.IsScannedDataLPN()) {
				return null;
			}
			debug("already scanned qty: "+ dQuantity);
			debug("oContainerDetailElement qty: "+ oContainerDetailElement.getDoubleAttribute("Quantity"));
			YFCXUIPanel pnlTagEntry = getForm("YWME200EX02");
			oItemDetailsElement.setAttribute("ItemID", sItemID);
			oItemDetailsElement.setAttribute("UnitOfMeasure", sUOM);
			oItemDetailsElement.setAttribute("CallingOrganizationCode", ctx.getEnterpriseCode());
			oItemDetailsElement.setAttribute("ShipmentNo", txtShipmentNo.getText());
			oItemDetailsElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
			oItemDetailsElement.setAttribute("Node", getShipNode());
			oItemDetailsElement.setAttribute("LocationId", getPackStationLocation());
			oItemDetailsElement.setAttribute("StationId", getPackStation());
			oItemDetailsElement.setAttribute("ContainerType", ctx.getContainerType());
			oItemDetailsElement.setAttribute("ContainerScm", txtContainerScm.getText());
			// "Y" makes the tag mandatory on the form. "S" opens the same form with the tag
			// optional.
			if(YFCCommon.equals(oItemDetailsElement.getAttribute("TagCapturedInShipping"), "Y")){
				oItemDetailsElement.setAttribute("IsTagAttrMandatory", "Y");
			}else{
				oItemDetailsElement.setAttribute("IsTagAttrMandatory", "N");
			}
			oItemDetailsElement.setAttribute("FromPack", "Y");
			pnlTagEntry.init(oItemDetailsElement);
			showDialog(pnlTagEntry, SIZE_350X350.width, SIZE_350X350.height, 300, 300);
			// A cancelled form gives no output, so the method falls through to return null.
			if(pnlTagEntry.getFormOutput() != null ){
				YFCElement oTagOutElem = (YFCElement) pnlTagEntry.getFormOutput();
				debug("Tag details->>" + oTagOutElem);
			return oTagOutElem;
		}
	}else{
			// The old tag child is dropped first, so the item never carries two InventoryTagValues
			// elements.
			if(!YFCObject.isVoid(oItemDetailsElement) && !YFCObject.isVoid(oItemDetailsElement.getChildElement("InventoryTagValues"))){
				oItemDetailsElement.removeChild(oItemDetailsElement.getChildElement("InventoryTagValues"));
			}
			if(!YFCObject.isVoid(oItemDetailsElement)){
				YFCElement elemInventoryTag = oItemDetailsElement.createChild("InventoryTagValues");
				elemInventoryTag.setAttributes(elemTagInfoFromBarcode.getAttributes());
				
				YFCElement tagExtnElem = elemTagInfoFromBarcode.getChildElement("Extn");
				if(tagExtnElem != null){
					elemInventoryTag.createChild("Extn").setAttributes(tagExtnElem.getAttributes());
				}
				return oItemDetailsElement;
			}
		}
		
		return null;
	}
	
	private String getUniqueTagAttribute(YFCElement oItemDetailsElement) {
		return null;
	}

	/**
	 * Every requested attribute, from ShipmentLineInvAttRequest and its Extn, must appear in
	 * tagAttributesMap with an equal value. A requested name that was not captured fails the
	 * match. Nothing captured, or nothing requested, passes.
	 */
	private boolean checkForRequestedTagMatch(YFCElement oContainerDetailElement) {
		YFCElement reqTagElem=null;
		YFCElement shipLine = oContainerDetailElement.getChildElement("ShipmentLine");
		if(!YFCObject.isVoid(shipLine)){			
			reqTagElem = shipLine.getChildElement("ShipmentLineInvAttRequest");
		}
		if(!YFCObject.isVoid(tagAttributesMap) && tagAttributesMap.size()>0) {
			debug("reqTagElem:" + reqTagElem);
			debug("tagAttributesMap:"+tagAttributesMap.values().toString());
			if(!YFCObject.isVoid(reqTagElem)){
				boolean bRetVal = true;
				Map tempMap = new HashMap();
				tempMap.putAll(reqTagElem.getAttributes(true));
				if(!YFCObject.isVoid(reqTagElem.getChildElement("Extn"))){
					// The Extn values go into the same map, so an Extn attribute replaces a
					// top-level one with the same name.
					tempMap.putAll(reqTagElem.getChildElement("Extn").getAttributes(true));
				}
				Iterator iter = tempMap.keySet().iterator();
				while(iter.hasNext()){
					String sName = (String) iter.next();
					String sValue = (String) tempMap.get(sName);
					if(bRetVal && tagAttributesMap.containsKey(sName)){
						bRetVal = YFCObject.equals(sValue, (String) tagAttributesMap.get(sName));
					}else{
						bRetVal = false;
					}
					if(!bRetVal){
						break;
					}
				}
				return bRetVal;
			}else {
				return true;
			}
		}else {
			return true;
		}


	}

	/**
	 * Only the first SerialDetail is compared. A line with no ShipmentLine, or a scan with no
	 * serials, always passes.
	 */
	private boolean checkForRequestedSerialMatch(YFCElement oContainerDetailElement) {
		YFCElement oSerialList = (YFCElement)getModel().getChildElement("SerialList");
		
		
		if(YFCObject.isVoid(oSerialList) && !YFCObject.isVoid(lastScannedSerialList)){
			oSerialList = (YFCElement)lastScannedSerialList;
		}
		
		
		
		// When the scanned serial equals the requested one, it is copied onto the SerialDetail as
		// RequestedSerialNo. This changes the model, and the comparison below then passes. A line
		// with no requested serial still passes if the detail has no RequestedSerialNo either.
		if(oSerialList!=null && oSerialList.hasChildNodes() && !YFCObject.isVoid(oSerialList.getChildElement("SerialDetail")) && oContainerDetailElement.getChildElement("ShipmentLine")!=null){
			if(!YFCObject.isVoid(oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo")) && YFCCommon.equals(oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo"), oSerialList.getChildElement("SerialDetail").getAttribute("SerialNo")
							)){
				oSerialList.getChildElement("SerialDetail").setAttribute("RequestedSerialNo", oSerialList.getChildElement("SerialDetail").getAttribute("SerialNo"));
			}
			debug("SerialList is -->" + oSerialList.toString());
			debug(("Comparing-->" + oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo")+" with "+oSerialList.getChildElement("SerialDetail").getAttribute("RequestedSerialNo")));
		if(!YFCCommon.equals(oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo"), oSerialList.getChildElement("SerialDetail").getAttribute("RequestedSerialNo"))){
			return false;
		}
	}
		return true;
	}

	private boolean isItemInThisContainerDetail(YFCElement oContainerDetailElement) {
		debug("The txtSKU is -->" + txtSKU.getText()+" and the Item ID is --> "+ ctx.getItemScanned());
		if (YFCObject.equals(oContainerDetailElement.getAttribute("ItemID"), ctx.getItemScanned()) &&
			YFCObject.equals(oContainerDetailElement.getAttribute("UnitOfMeasure"), ctx.getUOM())){
			// The serial check runs first because it may stamp RequestedSerialNo on the model.
			if(checkForRequestedSerialMatch(oContainerDetailElement) && checkForRequestedTagMatch(oContainerDetailElement))
				return true;
			else
				return false;
		}
		
		return false;
	}

	private double getTagQuantityAlreadyScanned(String sItemID, String sUOM, String sEnterpriseKey, String sUniqueTagAttribute) {
		//Go through Shipment Tag Serials and sum the tag quantity already scanned
		int iTotalQuantity = 0;
		if(YFCObject.isVoid(getModel().getChildElement("ContainerDetails"))) {
			return 0;
		}
		Iterator oIter1 = getModel().getChildElement("ContainerDetails").getChildren();
		while(oIter1.hasNext()){
			YFCElement oContainerDetailsElement = (YFCElement)oIter1.next();
			if(YFCObject.equals(oContainerDetailsElement.getAttribute("ItemID"), sItemID) 
					&& YFCObject.equals(oContainerDetailsElement.getAttribute("UnitOfMeasure"), sUOM)
					&& YFCObject.equals(oContainerDetailsElement.getAttribute("EnterpriseCode"), sEnterpriseKey)){
				
				// Only the first container detail that matches item, UOM and enterprise is summed.
				// It stops the search even when it has no ShipmentTagSerials.
				if(YFCObject.isVoid(oContainerDetailsElement.getChildElement("ShipmentTagSerials"))) {
					break;
				}
				Iterator oIter2 = oContainerDetailsElement.getChildElement("ShipmentTagSerials").getChildren();
				while(oIter2.hasNext()){
					YFCElement oShipmentTagSerialElement = (YFCElement)oIter2.next();
					if(!YFCObject.isVoid(oShipmentTagSerialElement.getAttribute(sUniqueTagAttribute))){
						iTotalQuantity += oShipmentTagSerialElement.getDoubleAttribute("Quantity");
					}
				}
				break;
			}
		}
		
		return iTotalQuantity;
	}
	
	private YFCDocument getUomList(String sColName, String sColValue){
		YFCDocument oUOMListDoc = YFCDocument.createDocument("UomList");
		YFCElement oUOMListElement = oUOMListDoc.getDocumentElement();
		oUOMListElement.setAttribute(sColName, sColValue);		
		return getAPIOutput("getUomList", oUOMListDoc);
	}
	
	private void populateInventoryStatusForNonStdItem(YFCElement oBarCode) {
		// For a non-standard item, the raw barcode data is used as the item ID.
		oBarCode.setAttribute("ItemID", oBarCode.getAttribute("BarCodeData"));
		populateInventoryStatus(oBarCode);
	}
	
	private void populateInventoryStatusForStdItem(YFCDocument oProcessDoc, YFCElement oItemContextualInfo, String _sEnterpriseCode) {
		populateInventoryStatus(oItemContextualInfo);
	}
	/**
	 * The combo entries are taken to be in the same order as InventoryStatusList. A matching
	 * status selects its zero-based position. With no current status, the second entry (index 1)
	 * is selected once the list has two or more entries. An unmatched status leaves the selection
	 * unchanged.
	 */
	private void inventoryStatusDropDownBinding(){
		if(getModel().getChildElement("InventoryStatusList") != null){
			int iIndex = 0;
			String sInvStatus = getInventoryStatus();
			Iterator oIter = getModel().getChildElement("InventoryStatusList").getChildren();
			while(oIter.hasNext()){
				YFCElement oInventoryStatusElem = (YFCElement)oIter.next();
				iIndex++;
				if(!isVoid(sInvStatus)) {
					if(YFCObject.equals(oInventoryStatusElem.getAttribute("InventoryStatus"), sInvStatus)){
						cmbInventoryStatus.setSelectedIndex(iIndex-1);
						return;
					}
				}else if(iIndex>1){
					cmbInventoryStatus.setSelectedIndex(1);
					return;
				}
			}
		}
	}
	
	/**
	 * Fetches the inventory place holders and caches each entry in the
	 * container map, keyed by item ID, product class and unit of measure.
	 */
	private void processForPickInvContainer() {
			
		YFCElement oPlaceHolderElement =
			(YFCElement)getAPIOutputFromRepos(oProcessScanDoc,"getInventoryPlaceHolder","InventoryPlaceHolderList");
		debug("<--------------oPlaceHolderElement------------>" + oPlaceHolderElement);
		
		if (oPlaceHolderElement != null){
			Iterator oIter1 = oPlaceHolderElement.getChildren();
			while (oIter1.hasNext()) {
				
				YFCElement oInventoryList  = (YFCElement)oIter1.next();
				debug("YantraKey" +oInventoryList.getAttribute("ItemID") + "YantraKey" +
						oInventoryList.getAttribute("ProductClass") + "YantraKey" +
						oInventoryList.getAttribute("UnitOfMeasure"));

				// Entries with the same item, class and UOM overwrite earlier ones.
				_mInvContainerMap.put("YantraKey" +oInventoryList.getAttribute("ItemID") + "YantraKey" 
						+ oInventoryList.getAttribute("ProductClass") + "YantraKey"
						+ oInventoryList.getAttribute("UnitOfMeasure"),(YFCElement)oInventoryList);
			}
		}
	}
	
	/**
	 * This method checks if the input information is in the map and 
	 * also looks to see if any duplicate entries are present, if there
	 * are dups present then a selection of element is returned.
	 * @return
	 */
	private YFCElement checkForPickInventoryContainer() {
		// Runs only when the context has no case or pallet yet. Otherwise it returns null.
		debug("checkForPickInventoryContainer");
		YFCElement selectedElem = null;
		boolean bLooseInventoryPresent = false;
		//only when the context does not contain a case or pallet
		if(YFCObject.isVoid(ctx.getInventoryCase()) &&
				YFCObject.isVoid(ctx.getInventoryPallet())){	
			
			debug(sKeyForPlaceHolder.toString());
			YFCElement oSelectionElementOrig =
				(YFCElement)_mInvContainerMap.get(sKeyForPlaceHolder.toString());
			YFCElement oSelectionElement = null;
			if(!YFCObject.isVoid(oSelectionElementOrig)){
				 // The pruning and merging below work on a clone, so the cached entry keeps every
				 // child until a selection is consumed from it further down.
				 oSelectionElement = (YFCElement)oSelectionElementOrig.cloneNode(true);
			}			
			debug("<------------getInventoryCase DUDE------------->" + oSelectionElement);
			//if entries found in map
			if(oSelectionElement!=null){
				debug("oSelectionElement is ---->" + oSelectionElement);
				if(!YFCObject.isVoid(oSelectionElement.getFirstChildElement())){
					//remove all duplicates available in Xml
					HashSet oInventorySet = new HashSet();
					Iterator oIter1 = oSelectionElement.getChildren();
					while (oIter1.hasNext()) {
						YFCElement eChild  = (YFCElement) oIter1.next();
						eChild.getAttribute("Value"); 
						// When both the pack station location and the child's LocationId are known
						// and differ, the child is dropped.
						if(!isVoid(getPackStationLocation())
								&& !isVoid(eChild.getAttribute("LocationId"))
								&& !YFCObject.equals(eChild.getAttribute("LocationId"), getPackStationLocation())){
							oSelectionElement.removeChild(eChild);
						}else{
							String sLPNNo = eChild.getAttribute("Value");
							// An entry with an empty Value is loose inventory. It is dropped from
							// the choice list, but its presence blocks auto-selection.
							if(isVoid(sLPNNo)){
								bLooseInventoryPresent = true;
								oSelectionElement.removeChild(eChild);
								continue;
							}
							// Duplicate LPN values are folded into the earlier child. For example,
							// LPN1 with quantity 3 and LPN1 with quantity 2 leave one LPN1 with 5.
							// Attributes the two do not share are removed.
							boolean bDuplicateEntry = !(oInventorySet.add(eChild.getAttribute("Value")));
							if	(bDuplicateEntry){
								double iQuantity = eChild.getDoubleAttribute("Quantity");
								oSelectionElement.removeChild(eChild);	
								Iterator i = oSelectionElement.getChildren();			
								while(i.hasNext()) {
									
	                                YFCElement eChildElem = (YFCElement) i.next();
	                                if(sLPNNo.equals(eChildElem.getAttribute("Value"))) {
	                                	double iOldQuantity = eChildElem.getDoubleAttribute("Quantity");
	                                	eChildElem.setDoubleAttribute("Quantity", iOldQuantity+iQuantity); //update Quantity
	                                	mergeAttributes(eChildElem, eChild);
	                                }
	                            }								
							}
						}
					}
					selectedElem =null;
					//if there is only one entry in one place then do not display the popup
					if(oInventorySet.size()==1  &&  !bLooseInventoryPresent && bAutoDetectInventoryAttributes){
						//if there is only one unique container
							selectedElem = oSelectionElement.getChildElement("Inventory");
							updateContainerDetailsForUniqueRecord(selectedElem, oSelectionElement);
					}
					//if there is more than one entry then display the popup to select the right option
					else if (oInventorySet.size() > 0 ){
						//Clear the quantity from the Inventory Place screen
						resetQuantityInModel();
						YFCXUIPanel pnlInvetoryPlaceSelection =
	                        getForm("YWME200EX05");
						
						boolean bInventoryContainerFound = false;
						String sCaseId = "";
						String sPalletId = "";
						if(!YFCObject.isVoid(ctx.getItemContextualInfo())) {
								sCaseId = ctx.getItemContextualInfo().getAttribute("CaseId");
								sPalletId = ctx.getItemContextualInfo().getAttribute("PalletId");
						}
						// Without child LPNs, a CaseId or PalletId in the item contextual info is
						// used in place of the popup, with CaseId taken first.
						if(!hasChildLPN){
							if(!YFCObject.isVoid(sCaseId)) {
								ctx.setInventoryCase(sCaseId);
								ctx.setManuallyEnteredInventoryCase(true);
								bInventoryContainerFound = true;
							} else if(!YFCObject.isVoid(sPalletId)) {
								ctx.setInventoryPallet(sPalletId);
								ctx.setManuallyEnteredInventoryPallet(true);
								bInventoryContainerFound = true;
							}else{
								pnlInvetoryPlaceSelection.init(oSelectionElement);
								showDialog(pnlInvetoryPlaceSelection, SIZE_550X350.width,
										SIZE_550X350.height, 300, 200);
							}
						}else{
							pnlInvetoryPlaceSelection.init(oSelectionElement);
							showDialog(pnlInvetoryPlaceSelection, SIZE_550X350.width,
										SIZE_550X350.height, 300, 200);
						}
						
						if (pnlInvetoryPlaceSelection.getFormOutput() != null 
							|| bInventoryContainerFound){
							selectedElem =
								(YFCElement)pnlInvetoryPlaceSelection.getFormOutput();
							debug("The selected scanned are-->" + selectedElem);
						}	
						
					}
					
					if(selectedElem != null){
						boolean bIsCaseOrPallet = false;
						if (YFCCommon.equals(selectedElem.getAttribute("Name"), "PalletId")){
							ctx.setInventoryPallet(selectedElem.getAttribute("Value"));
							ctx.setManuallyEnteredInventoryPallet(true);
							bIsCaseOrPallet = true;
						}
						else if(YFCCommon.equals(selectedElem.getAttribute("Name"), "CaseId")){
							ctx.setInventoryCase(selectedElem.getAttribute("Value"));
							ctx.setManuallyEnteredInventoryCase(true);
							bIsCaseOrPallet = true;
						}
						
						
						YFCElement itemInventoryDetailElem = (YFCElement)
							selectedElem.getChildElement("ItemInventoryDetail");
						
						if(!YFCObject.isVoid(itemInventoryDetailElem)){
							// Ship-by date and barcode tag info are filled from the selection only
							// when they are not already set.
							if(YFCObject.isVoid(getShipByDate())
				        				&& !YFCObject.isVoid(itemInventoryDetailElem.getAttribute("ShipByDate"))){
					        	setShipByDate(itemInventoryDetailElem.getDateAttribute("ShipByDate"));
					        }
							
							if(YFCObject.isVoid(getTagInfoFromBarcode())
					        		&& !YFCObject.isVoid(itemInventoryDetailElem.getChildElement("TagDetail"))
									&& !YFCObject.isVoid(itemInventoryDetailElem.getChildElement("TagDetail").getAttribute("InventoryTagKey"))){
					        	setTagInfoFromBarcode((YFCElement)itemInventoryDetailElem.getChildElement("TagDetail"));
					        }
						}
						
						if(bIsCaseOrPallet && !YFCObject.isVoid(selectedElem.getAttribute("Value"))){
							checkForInventoryDataFromBarcode(selectedElem.getAttribute("Value"));
						}
						// The selection is consumed from the cached (original) entry, and only
						// from the first child with the same Value. If the scanned quantity equals
						// the child's quantity, the child is removed from the cache and becomes
						// the result, stamped with the place-holder key. If the scanned quantity
						// is smaller, the cached quantity is reduced, for example 10 - 4 leaves 6.
						// If it is larger, the cache is unchanged.
						Iterator i = oSelectionElementOrig.getChildren();	
						while(i.hasNext()) {
                            YFCElement invElem = (YFCElement) i.next();
                            if(YFCObject.equals(invElem.getAttribute("Value"),selectedElem.getAttribute("Value"))) {
                                if (ctx.getQuantity() == invElem.getDoubleAttribute("Quantity")){
                                	selectedElem = invElem;
                                	selectedElem.setAttribute("Key",sKeyForPlaceHolder.toString());
                                    i.remove();
                                    oSelectionElementOrig.removeChild(invElem);
                                } else if (ctx.getQuantity() < invElem.getDoubleAttribute("Quantity")) {
                                    double dLPNQty = invElem.getDoubleAttribute("Quantity");
                                    dLPNQty -= ctx.getQuantity();
                                    invElem.setAttribute("Quantity", dLPNQty); //update Quantity
                                } 
                                break;
                            }
                        }
					}
				}
			}
			
		}
		return selectedElem;
	}

	/**
	 * elem1 loses its TagDetail only when both sides have an InventoryTagKey and the keys differ.
	 * Otherwise elem1 keeps its own.
	 */
	private void mergeTagDetail(YFCElement elem1 , YFCElement elem2){
		if(!YFCObject.isVoid(elem1) && !YFCObject.isVoid(elem2)){
			if(!YFCObject.isVoid(elem1.getChildElement("TagDetail")) && !YFCObject.isVoid(elem2.getChildElement("TagDetail")) ){
				if(elem1.getChildElement("TagDetail").hasAttribute("InventoryTagKey")
						&& elem2.getChildElement("TagDetail").hasAttribute("InventoryTagKey")){
					String sInventoryTagKey1 = elem1.getChildElement("TagDetail").getAttribute("InventoryTagKey");
					String sInventoryTagKey2 = elem2.getChildElement("TagDetail").getAttribute("InventoryTagKey");
					if(!YFCObject.equals(sInventoryTagKey1, sInventoryTagKey2)){
						elem1.removeChild(elem1.getChildElement("TagDetail"));
					}
				}
			}
		}
	}

	/**
	 * Any ItemInventoryDetail attribute whose value differs between the kept entry and the
	 * duplicate is removed from the kept entry, so a merged entry states only values true for
	 * both. Attributes that only the kept entry has are left alone.
	 */
	private void mergeAttributes(YFCElement CurrentElem, YFCElement duplElem) {
        YFCElement elem1 = (YFCElement)CurrentElem.getChildElement("ItemInventoryDetail");
        YFCElement elem2 = (YFCElement)duplElem.getChildElement("ItemInventoryDetail");
        
        if(!YFCObject.isVoid(elem1) && !YFCObject.isVoid(elem2)){
            
            Map old = new HashMap();
            Map newMap = new HashMap();
            if(!YFCObject.isVoid(elem1)){
                old= elem1.getAttributes();
            }
            if(!YFCObject.isVoid(elem2)){
                newMap= elem2.getAttributes();
            }
            for(Iterator i = newMap.keySet().iterator(); i.hasNext();){
                String key = (String)i.next();
                if(!YFCObject.equals(old.get(key), newMap.get(key))){
                    elem1.removeAttribute(key);
                }
            }
            mergeTagDetail(elem1, elem2);
        }
    }

	// This cache lives as long as the panel and is keyed by item, product class and UOM in the
	// format shown in populateInventoryStatus.
	private Map _mInventoryStatusMap = new HashMap();
	// This map holds each DisplayItemId against the first ItemID added for it.
	HashMap DisplayItemId = new HashMap();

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
	/**
	 * Keyed by case or pallet id; each value is a List of inventory item elements. This class only
	 * reads it, so a miss always falls through to getListOfItemsFromLPN.
	 */
	HashMap LPNMap = new HashMap();
	/**
	 * Subtracts dQtyToUpdate from the matching line's remaining Quantity. A negative value adds it
	 * back, e.g. 5 - (-2) = 7.
	 */
	private void updateItemTable(String sItemID, String sUOM, String sQuantity, YFCElement cntrDtlElem,double dQtyToUpdate) 
	{
		debug("begin updateItemTable"+sQuantity+"|"+dQtyToUpdate);
		YFCElement oContainer = findItemLineInModel(sItemID, sUOM, cntrDtlElem);
		if (!YFCObject.isVoid(oContainer)) {
			debug("The Container Line found --> " + oContainer.toString());
			double dQuantity = (double) Double.parseDouble(sQuantity);
			double dTotalQuantity = oContainer.getDoubleAttribute(
					"Quantity", 0);
			
			// Plain subtraction applies unless the line is already at zero, the quantity is
			// negative and the context is not system-suggested. Only in that case is the remaining
			// quantity recomputed from the shipment line.
			if(ctx.isSystemSuggested()||dTotalQuantity>0||dQtyToUpdate>=0)
			{
				dTotalQuantity -= (dQtyToUpdate);
				// Clamped at zero, so over-packing never leaves a negative Quantity; e.g. 5 - 7
				// gives 0, and the line is then dropped from ContainerDetails.
				dTotalQuantity = (dTotalQuantity < 0) ? 0 : dTotalQuantity;
				if(dTotalQuantity==0){
					getModel().getChildElement("ContainerDetails").removeChild(oContainer);
				}
			}
			else{
				YFCElement shipLineElem = getShipmentLineDetail(cntrDtlElem.getChildElement("ShipmentLine").getAttribute("ShipmentLineKey"));
				dTotalQuantity = getQuantityToPack(shipLineElem); 
				
			}
						
			// QuantityPlaced takes the scanned quantity as given, not the running total.
			oContainer.setDoubleAttribute("QuantityPlaced", dQuantity);
			oContainer.setDoubleAttribute("Quantity", dTotalQuantity);			
		}
		else if(YFCObject.isVoid(cntrDtlElem)){
			showErrorMessage(getString("Scanned_Item_Doesnot_Belong_To_This_Shipment_Or_Container"));
            setFocus(txtSKU);
			
		}
		else if(dQtyToUpdate<0){
			YFCElement oCntrDtls = getModel().getChildElement("ContainerDetails");
			if(!YFCObject.isVoid(oCntrDtls)){
				YFCElement oCntrDtl = (YFCElement)oCntrDtls.importNode(cntrDtlElem);
				YFCElement shipLineElem = getShipmentLineDetail(oCntrDtl.getChildElement("ShipmentLine").getAttribute("ShipmentLineKey"));
				double dQtyToPack = getQuantityToPack( shipLineElem);
				oCntrDtl.setDoubleAttribute("Quantity", dQtyToPack);
			}
		}
	}

	/**
	 * Remaining quantity = shipment line Quantity minus every QuantityPlaced under its
	 * ContainerDetails, with a missing attribute counted as 0. For example 10 - (3 + 4) = 3. The
	 * result is not clamped and can be negative.
	 */
	private double getQuantityToPack(YFCElement shipLineElem) 
	{
		double dQtyToPack =shipLineElem.getDoubleAttribute("Quantity");
		for(Iterator i=shipLineElem.getChildElement("ContainerDetails").getChildren(); i.hasNext();){
			YFCElement cntrDtlElem = (YFCElement)i.next();
			dQtyToPack-=cntrDtlElem.getDoubleAttribute("QuantityPlaced",0);
		}
		
		debug("inside getQuantityToPack, returning :"+dQtyToPack);
		return dQtyToPack;
	}
	
	
	/**
	 * Returns true when no case or pallet is in the context, or when the LPN yields no items. It
	 * returns false only when the LPN has items but none matches this line's ItemID, ProductClass
	 * and UnitOfMeasure. A case id takes priority over a pallet id.
	 */
	boolean canAdd(YFCDocument oProcessDoc,YFCElement oContainerDetails){
		List oItemList = null;
		if(!YFCObject.isVoid(ctx.getInventoryCase())||!YFCObject.isVoid(ctx.getInventoryPallet()))
		{
			if(ctx.getInventoryCase()!=null){
				if(LPNMap.containsKey(ctx.getInventoryCase())){
					oItemList =(List) LPNMap.get(ctx.getInventoryCase());
				}
				else{
				oItemList = getListOfItemsFromLPN(oProcessDoc,"CaseId",ctx.getInventoryCase(),true);
				}
			}
			else 
				if(ctx.getInventoryPallet()!=null){
					if(LPNMap.containsKey(ctx.getInventoryPallet())){
						oItemList =(List) LPNMap.get(ctx.getInventoryPallet());
					}
					else{
					 oItemList = getListOfItemsFromLPN(oProcessDoc,"PalletId",ctx.getInventoryPallet(),true);
					}
				}
			if(!YFCObject.isVoid(oItemList) && oItemList.size()>0){
				double dTotalQuantity = 0.0;
				boolean bItemFound = false;
				for (Iterator oIter = oItemList.iterator(); oIter.hasNext();) {
					// Over here, I've to iterate through the List to get all the quantity of the same Item
					YFCElement oInvItemElement = (YFCElement) oIter.next();
					if (YFCCommon.equals(oContainerDetails.getAttribute("ItemID"),oInvItemElement.getAttribute("ItemID"))){
						if (YFCCommon.equals(oContainerDetails.getAttribute("ProductClass"),oInvItemElement.getAttribute("ProductClass"))) {
							if (YFCCommon.equals(oContainerDetails.getAttribute("UnitOfMeasure"),oInvItemElement.getAttribute("UnitOfMeasure"))){
								dTotalQuantity += oInvItemElement.getDoubleAttribute("Quantity");
								bItemFound = true;
							}
						}
					}
				}
				// The summed LPN quantity is capped at the line quantity; e.g. LPN rows of 4 and 3
				// against a line of 5 give 5.
				double dShipmentLineQuantity = oContainerDetails.getDoubleAttribute("Quantity");
				if(dShipmentLineQuantity<dTotalQuantity){
					dTotalQuantity = dShipmentLineQuantity;
				}
				
				if(bItemFound){
					/* This part will be executed only when an LPN was not entered manually, and the Quantity will be 
					 * set to the LPN Quantity. 
					 */
					if(((ctx.getInventoryCase()==null || ctx.getManuallyEnteredInventoryCase())&&(ctx.getInventoryPallet()==null || ctx.getManuallyEnteredInventoryPallet()))==false){
						/*
						 * All the packing is being done through LPN
						 */
						oContainerDetails.setAttribute("Quantity",dTotalQuantity);						
						oContainerDetails.setAttribute("AlreadyUpdatedFromLPN","Y");
					}
					return true;
				}				
				return false;
			}						
		}
		return true;
	}
	/**
	 * ContainerDetails is detached while views are tried and re-imported if none gets rendered, so
	 * a failed match leaves the model as it was.
	 */
	private boolean suggestItemsPanel(YFCDocument oProcessDoc,
			String sShipmentKey, List oItemList, YFCElement oLinesElement,boolean bSetView) {
		YFCElement oTempContainerDetails = null;
		if(getModel().getChildElement("ContainerDetails")!=null){
			oTempContainerDetails = getModel().getChildElement("ContainerDetails");
			getModel().removeChild(getModel().getChildElement("ContainerDetails"));
			}


		if (!YFCObject.isVoid(oLinesElement)) {
			// Now iterate over the general elements
			HashMap hListOfItemPanels = new HashMap(oLinesElement.getIntAttribute(
					"TotalNumberOfRecords"));
			ArrayList temp;
			for (Iterator oIter = oLinesElement.getChildren(); oIter
					.hasNext();) {
				YFCElement oLineElement = (YFCElement) oIter.next();
				// Based on the Elements, this Hash Map Key is being generated
				String sKey = getKeyForTable(getBuyerLevelCompliance(
						sShipmentKey, ctx.getContainerType()),
						oLineElement);
				// canAdd is checked only for the first line of each group. Later lines with the
				// same key are always added, even to a group whose first line was refused.
				if (!hListOfItemPanels.containsKey(sKey)) {
					hListOfItemPanels.put(sKey, new ArrayList());
					temp = (ArrayList) hListOfItemPanels.get(sKey);
					if(canAdd(oProcessDoc,oLineElement)){
						updateSerialInfo(oLineElement,oProcessDoc);
						addShipmentLineToList(oProcessDoc,temp, oLineElement);	
					}
					
				} else {
					temp = (ArrayList) hListOfItemPanels.get(sKey);
					updateSerialInfo(oLineElement,oProcessDoc);
					addShipmentLineToList(oProcessDoc,temp, oLineElement);
				}
			}
			Collection cSetOfViews = hListOfItemPanels.values();
			Iterator oIter1 = cSetOfViews.iterator();

			while (oIter1.hasNext()) {
				// The generated view is the ArrayList only
				ArrayList aView = (ArrayList) oIter1.next();
				// I have a preloaded List, and I've to check for this View as
				// these items are available here or not
				boolean bCorrectView = true;
				// A view is correct only if every item in oItemList (by ItemID and UnitOfMeasure)
				// appears in it.
				for (Iterator oIter11 = oItemList.iterator(); oIter11.hasNext();) {
					// So basically my iteration ends only when all the items
					// are present
					YFCElement oItemContextualInfo = (YFCElement) oIter11.next();
					boolean bItemPresentInThisView = false;
					List excludedLineList=new ArrayList();
					// Here over I've to iterate through the view to check for
					// the contexts
					debug("The Item Contextual info while taking it from shipment lines -->"
							+ oItemContextualInfo.toString());
					for (Iterator oIterArrayList = aView.iterator(); oIterArrayList
							.hasNext();) {
						// Here, I've iterate over ArrayList, and over here only
						// I've to set every type of value
						YFCElement oLineElement = (YFCElement) oIterArrayList
								.next();	
						// Now we've to get the quantity already used, and it should be substracted
						double dQty=getQuantityExcldPackedQuantity(oLineElement);
						// Fully packed lines are skipped on this pass, so they never receive
						// DisplayItemId. They are still counted as present by the second pass
						// below.
						if(dQty<=0){
							excludedLineList.add(oLineElement);
							continue;
						}
							if (YFCObject.equals(oLineElement
									.getAttribute("ItemID"),
									oItemContextualInfo
											.getAttribute("ItemID"))) {
								if (YFCObject.equals(oLineElement
										.getAttribute("UnitOfMeasure"),
										oItemContextualInfo
												.getAttribute("UnitOfMeasure"))) {
									if(YFCObject.isVoid(oLineElement
											.getAttribute("DisplayItemId"))){
										oLineElement.setAttribute("DisplayItemId",
												oItemContextualInfo.getAttribute("DisplayItemId"));
										if (!YFCObject.isNull(oItemContextualInfo.getAttribute("ItemDesc"))) 
											oLineElement.setAttribute("ItemDesc",oItemContextualInfo.getAttribute("ItemDesc"));						
									}
									
									bItemPresentInThisView = true;
									debug("Item present in the view under the line-->"
											+ oLineElement);
									break;
								}
							}
					}
					if (!bItemPresentInThisView) {
						for (Iterator excludeLineIter=excludedLineList.iterator(); excludeLineIter.hasNext();) {
							YFCElement oLineElement =(YFCElement) excludeLineIter.next();
							if (YFCObject.equals(oLineElement.getAttribute("ItemID"),oItemContextualInfo.getAttribute("ItemID"))) {
								if (YFCObject.equals(oLineElement.getAttribute("UnitOfMeasure"),oItemContextualInfo.getAttribute("UnitOfMeasure"))) {
									bItemPresentInThisView = true;
									debug("Item present in the view under the line-->"
											+ oLineElement);
									break;
									
								}
							}
						}
						
						// Means this item didn't match with any of the item in the aView so due to this this view is a wrong one
						if(!bItemPresentInThisView){
							debug("Item not present in this view --> "
									+ aView.toString());
							bCorrectView = false;
							break;
						}
					}
				}// Now I've iterated over all the items present in the order and ShipmentContextual info too
				
				// The first correct view wins. HashMap value order is not defined, so when several
				// groups match, which one is rendered is not fixed.
				if (bCorrectView) {
					// Now I've to render this portion for this particular aView
					// This is the correct portion, whose contextual info
					// matches to the items present in final view
					debug("All the items are present in this view -->"
							+ aView.toString());
					// For LPN scans with bSetView false, the matching view is found but not
					// rendered.
					if(ctx.IsScannedDataLPN() && !bSetView){
						break;
					}
					refreshInventoryStatusList(oProcessDoc);
					setViewToItemDetails(oProcessDoc,aView);
					break;
				}
			}
			// Returns false only for non-LPN scans where no view filled ContainerDetails.
			if(!ctx.IsScannedDataLPN() && YFCObject.isNull(getModel().getChildElement("ContainerDetails"))){
				getModel().importNode(oTempContainerDetails);
				return false;
			}
		}
		if(ctx.IsScannedDataLPN() && YFCCommon.isVoid(getModel().getChildElement("ContainerDetails"))){
			getModel().importNode(oTempContainerDetails);
		}
		return true;
	}
	
	
/**
 * Unlike the overload above, every group is written into the same ContainerDetails element. It is
 * created on the first pass and reused afterwards.
 */
private void suggestItemsPanel(YFCDocument oProcessDoc,String sShipmentKey,YFCElement oLinesElement){
	if (!YFCObject.isVoid(oLinesElement)) {
		oLinesElement = getConsolidatedShipmentLines(oLinesElement);
		// Now iterate over the general elements
		HashMap hListOfItemPanels = new HashMap(oLinesElement.getIntAttribute("TotalNumberOfRecords"));
		ArrayList temp;
		for (Iterator oIter = oLinesElement.getChildren(); oIter.hasNext();) {
			YFCElement oLineElement = (YFCElement) oIter.next();
			// Based on the Elements, this Hash Map Key is being generated
			String sKey = getKeyForTable(getBuyerLevelCompliance(sShipmentKey, ctx.getContainerType()),oLineElement);
			if (!hListOfItemPanels.containsKey(sKey)) {
				hListOfItemPanels.put(sKey, new ArrayList());
				temp = (ArrayList) hListOfItemPanels.get(sKey);
				
				if(canAdd(oProcessDoc,oLineElement)){
					updateSerialInfo(oLineElement,oProcessDoc);
					addShipmentLineToList(oProcessDoc,temp, oLineElement);	
				}
				
			} else {
				temp = (ArrayList) hListOfItemPanels.get(sKey);
				updateSerialInfo(oLineElement,oProcessDoc);
				addShipmentLineToList(oProcessDoc,temp, oLineElement);
			}
		}
		Collection cSetOfViews = hListOfItemPanels.values();
		refreshInventoryStatusList(oProcessDoc);
		Iterator oIter1 = cSetOfViews.iterator();
		while (oIter1.hasNext()) {
			// The generated view is the ArrayList only
			ArrayList aView = (ArrayList) oIter1.next();
			if (getModel().getChildElement("ContainerDetails") == null) {
				debug("Setting the view initially");
				setViewToContainerDetails(getModel().createChild("ContainerDetails"),aView);
			}
			else {
				debug("Setting the views again and again");
				setViewToContainerDetails(getModel().getChildElement("ContainerDetails"),aView);
			}
			
		}
		defaultItemTable(oProcessDoc,getModel().getChildElement("ContainerDetails"));
	}
}

	/**
	 * Only the keys (attribute names) are used; values are always "Y". Container types other than
	 * Case or Pallet, or a shipment without DoNotMixAttributes, give an empty map.
	 */
	private HashMap getBuyerLevelCompliance(String sShipmentKey,
			String sContainerType) {
		// Here over, we've to collect the do-not-mix attribute names and return them
		HashMap hDummyHashMap = new HashMap(3);
		YFCElement oShipmentElement = getModel()
				.getChildElement("Shipment");
		if ((!YFCObject.isVoid(oShipmentElement))&&(!YFCObject.isVoid(oShipmentElement.getChildElement("DoNotMixAttributes")))) {
				YFCElement oDoNotMixElement = null;
				if (YFCCommon.equals(sContainerType, "Case")) {
					oDoNotMixElement = oShipmentElement.getChildElement("DoNotMixAttributes").getChildElement(
							"DoNotMixAttributesForCase");
				} else if (YFCCommon.equals(sContainerType, "Pallet")) {
					oDoNotMixElement = oShipmentElement.getChildElement("DoNotMixAttributes").getChildElement(
							"DoNotMixAttributesForPallet");
				}
			if (!YFCObject.isVoid(oDoNotMixElement)) {
				for (Iterator oIter = oDoNotMixElement.getChildren(); oIter.hasNext();) {
					YFCElement oDoNotMixAttributeElement = (YFCElement) oIter.next();
					hDummyHashMap.put(oDoNotMixAttributeElement.getAttribute("Name"),
							"Y");
				}
			}
		}
		return hDummyHashMap;
	}
	/**
	 * Shows the scale reading in the weight field, formatted for the user's locale.
	 */
	void getTheWeight(){    	
    	this.txtActualWeight.setText(getLocalizedStringFromDoubleString(String.valueOf(_ywc.getWeight())));
    }

	/**
	 * Returns "" when no location is selected.
	 */
	private String getPackStationLocation(){
		
		// Now I've to extract the Pack Station Id from the selected location
		
		String sLocationId = "";        	
		YFCElement eqpElement = (YFCElement)cmbLocation.getSelectedItem();
		if(eqpElement!=null){
			sLocationId = eqpElement.getAttribute("LocationId"); 

		}
		return sLocationId;
	}
	
	
	private String getContainerSizeCode() {
		if (!YFCObject.isVoid(getModel().getChildElement(
				"Container"))) {
			return getModel().getChildElement("Container")
					.getAttribute("ContainerSizeCode");
		}
		return null;
	}
		
	/**
	 * One segment per do-not-mix attribute, each followed by a comma, with "N" for a void value.
	 * With LotNumber = L1 and a void second attribute the key is "L1,N,". A void value and a
	 * literal "N" give the same key, and an empty map gives "", putting all lines in one group.
	 */
	private String getKeyForTable(HashMap hBuyerLevelCpmpliance,YFCElement oShipmentLineElement){
		// This Key Generation is a bit complex as, it depends on dynamic counts
		StringBuffer sKey = new StringBuffer();
		Set doNotMixSet=hBuyerLevelCpmpliance.keySet();
		for(Iterator oIter=doNotMixSet.iterator();oIter.hasNext();){
			String sDoNotMixAttribute=(String)oIter.next();
			if(YFCObject.isVoid(oShipmentLineElement.getAttribute(sDoNotMixAttribute))){
				sKey.append("N");
			}
			else{
				sKey.append(oShipmentLineElement.getAttribute(sDoNotMixAttribute));
			}
			sKey.append(",");
		}
		debug("The key generated is --->"+sKey);
		return sKey.toString();
	} 

	
	/**
	 * Returns null without calling the API when the container has no ShipmentContainerKey.
	 */
	private YFCDocument callGetShipmentContainerDetails(){
		YFCDocument oContainerDoc = YFCDocument.createDocument("Container");
		YFCElement oContainerElement = oContainerDoc.getDocumentElement();
		if (!YFCObject.isVoid(getContainerElement().getAttribute("ShipmentContainerKey"))) {
			oContainerElement.setAttribute("ShipmentContainerKey", getContainerElement()
					.getAttribute("ShipmentContainerKey"));
		    return getAPIOutput("getShipmentContainerDetails",oContainerDoc);
		}
		return null;
	}
	/**
	 * Multiplies by the conversion factor of the first matching UOM; e.g. 2 in a UOM with factor
	 * 12 gives 24. Without a match the quantity is returned unconverted, or 0 if no UOM is
	 * selected. A non-numeric sQuantity throws NumberFormatException.
	 */
	private double getCorrectQuantity(String sNewUOM, String sQuantity) {
		// Convert the quantity with the conversion factor of the matching UOM
		// in the model's item UOM list
		YFCElement oItemUOMListElement = null;
		double dTempQuantity = (double) Double.parseDouble(sQuantity);
		if (!YFCObject.isVoid(getModel().getChildElement("ItemUOMList"))) {
			oItemUOMListElement = getModel().getChildElement("ItemUOMList");
		} 
		debug("Initial Quantity is ---> " + dTempQuantity);
		if (!YFCObject.isVoid(oItemUOMListElement)) {
			for (Iterator oIter = oItemUOMListElement.getChildren(); oIter.hasNext();) {
				YFCElement oItemUOMElement = (YFCElement)oIter.next();
				if (YFCObject.equals(oItemUOMElement.getAttribute("UnitOfMeasure"), sNewUOM)) {
					debug("The conversion factor is-->"+ oItemUOMElement.getDoubleAttribute("Quantity"));
					debug("Calculated is-->"+ dTempQuantity * oItemUOMElement.getDoubleAttribute("Quantity"));
					return  dTempQuantity * oItemUOMElement.getDoubleAttribute("Quantity");
				}
			}
		}
		if (((YFCElement) cmbUOM.getSelectedItem()) == null) {
			return 0;
		}
		else{
			return Double.parseDouble(sQuantity);
		}

	}

	
	/**
	 * Returns the first line matching ItemID and UnitOfMeasure, and records its ProductClass in
	 * the context. ContainerDetails must exist in the model.
	 */
	private YFCElement findItemLineInModel(String sItemIDToFind, String sUOMToFind){
		YFCElement oContainerDetails = getModel().getChildElement(
				"ContainerDetails");
		for (Iterator oIter = oContainerDetails.getChildren(); oIter.hasNext();) {
			YFCElement oContainerDetail = (YFCElement) oIter.next();
			debug("findItemLineInModel: Iterating in the Loop to find the container Line");
			debug("We compared Items-->"
					+ oContainerDetail.getAttribute("ItemID") +" with "+ sItemIDToFind);
			debug("We compared UOM--->"
					+ oContainerDetail.getAttribute("UnitOfMeasure") + " with "+sUOMToFind);
			if (YFCObject.equals(oContainerDetail
					.getAttribute("ItemID"), sItemIDToFind)) {
				if (YFCObject.equals(oContainerDetail
						.getAttribute("UnitOfMeasure"), sUOMToFind)) {
				   // Now we've to check for serial numbers also
				   // When the model's serial list holds a RequestedSerialNo,
				   // only the line with the same RequestedSerialNo matches
					String sRequestedSerialNo = null;
					if ((getModel().getChildElement("SerialList")!= null) && (getModel().getChildElement("SerialList").hasChildNodes())&&(!YFCObject.isVoid(getModel().getChildElement("SerialList").getChildElement("SerialDetail")))) {
						sRequestedSerialNo = getModel().getChildElement("SerialList").getChildElement("SerialDetail").getAttribute("RequestedSerialNo");
					} 
					
					if(sRequestedSerialNo!=null && !YFCCommon.equals("", sRequestedSerialNo)) {
						String sContainerRequestedSerialNo = oContainerDetail.getAttribute("RequestedSerialNo");
						// The shipment line's serial is consulted only when the detail has no
						// RequestedSerialNo attribute at all.
						if(sContainerRequestedSerialNo == null && oContainerDetail.getChildElement("ShipmentLine") != null) {
							sContainerRequestedSerialNo = oContainerDetail.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo");
						}
						if(YFCCommon.equals(sRequestedSerialNo,sContainerRequestedSerialNo)){
							ctx.setProductClass(oContainerDetail.getAttribute("ProductClass"));
							return oContainerDetail;
					    }
					}
					else{
						ctx.setProductClass(oContainerDetail.getAttribute("ProductClass"));
						return oContainerDetail;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Matches on the full extended key rather than item and UOM alone, and does not set the
	 * context's product class.
	 */
	private YFCElement findItemLineInModel(String sItemIDToFind, String sUOMToFind, YFCElement extraAttrElem){
		if( YFCObject.isVoid(extraAttrElem) )
			return findItemLineInModel(sItemIDToFind, sUOMToFind);
		// Writes ItemID and UnitOfMeasure onto the caller's element so that both keys are built
		// from the same attributes.
		extraAttrElem.setAttribute("ItemID", sItemIDToFind);
		extraAttrElem.setAttribute("UnitOfMeasure", sUOMToFind);		
		String sKeyToFind = getExtendedItemKey(extraAttrElem, extraAttrElem.getChildElement("ShipmentLine"), true);
		// I've to iterate over the model elements and than compare them
		debug("trying to find in model "+sKeyToFind+"|"+extraAttrElem);
		YFCElement oContainerDetails = getModel().getChildElement("ContainerDetails");
		debug("Iterating in the Loop to find the container Line");
		for (Iterator oIter = oContainerDetails.getChildren(); oIter
				.hasNext();) {
			YFCElement oContainerDetail = (YFCElement) oIter.next();
			String sKey =getExtendedItemKey(oContainerDetail, oContainerDetail.getChildElement("ShipmentLine"), true);
			debug("sKey : "+sKey);
			debug("comparing model Item elem -->"+oContainerDetail);
			if(YFCObject.equals(sKeyToFind, sKey))
				return oContainerDetail;
			}
		return null;
	}

	/**
	 * Finds the container detail to pack for an item and UOM, or returns null. The selected table
	 * row wins when both match. Otherwise the model's ContainerDetails are searched and the first
	 * match sets the product class in ctx.
	 */
	private YFCElement findItemLineInModelWithReqSerialNo(String sItemIDToFind, String sUOMToFind) {
		YFCElement oContainerDetails = getModel().getChildElement("ContainerDetails");

		YFCElement oContainerDetail = getSelectedItemRecord();

		debug("inside findItemLineInModelWithReqSerialNo getSelectedItemRecord:" +oContainerDetail);
		if (!YFCObject.isVoid(oContainerDetail)){

			if (  YFCObject.equals(oContainerDetail.getAttribute("ItemID"), sItemIDToFind)
					&& YFCObject.equals(oContainerDetail.getAttribute("UnitOfMeasure"), sUOMToFind)){
				debug( "inside findItemLineInModelWithReqSerialNo returning getSelectedItemRecord");
				return oContainerDetail;
			}
			else oContainerDetail = null;
		}

		// The model's details are replaced only when none of them has an ItemID. A container from
		// the API output is used only when exactly one record came back, so a container number
		// matching several records leaves the model's details in place.
		if(!isItemInfoAvailable(oContainerDetails)){
			YFCElement oContainerListElement = getAPIOutputFromRepos(oProcessStartDoc,
					"getShipmentContainerListForDetails", "Containers");
			YFCElement oContainerElem = null;

			// The lookup by the typed container number runs only when the processed start document
			// carried no container list.
			if(oContainerListElement == null && !YFCObject.isVoid(txtContainerNo.getText())){
				YFCDocument oDoc = getShipmentContainerList("ContainerNo", txtContainerNo.getText());

				if(oDoc != null){
					oContainerListElement = oDoc.getDocumentElement();

					if(oContainerListElement != null && YFCObject.equals(oContainerListElement.getAttribute("TotalNumberOfRecords"), "1")){
						oContainerElem = oContainerListElement.getChildElement("Container");
					}
				}

			}else if(oContainerListElement != null && YFCObject.equals(oContainerListElement.getAttribute("TotalNumberOfRecords"), "1")){
				oContainerElem = oContainerListElement.getChildElement("Container");
			}

			if(oContainerElem != null && oContainerElem.getChildElement("ContainerDetails") != null){
				oContainerDetails = oContainerElem.getChildElement("ContainerDetails");
			}
		}

		Iterator oIter = oContainerDetails.getChildren();
		while (oIter.hasNext()) {
			oContainerDetail = (YFCElement) oIter.next();

			debug("Iterating in the Loop to find the container Line");
			debug( "We compared Items-->"
					+ oContainerDetail.getAttribute("ItemID") + " with "
					+ sItemIDToFind);
			debug("We compared UOM--->"
					+ oContainerDetail.getAttribute("UnitOfMeasure") + " with "
					+ sUOMToFind);

			// The requested serial comes from the detail itself, and from its ShipmentLine child
			// only when the detail has no such attribute at all.
			String sRequestedSerialNo = oContainerDetail.getAttribute("RequestedSerialNo");

			if (sRequestedSerialNo == null && oContainerDetail.getChildElement("ShipmentLine") != null)
				sRequestedSerialNo = oContainerDetail.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo");

			if (YFCObject
					.equals(oContainerDetail.getAttribute("ItemID"), sItemIDToFind)
					&& YFCObject.equals(oContainerDetail
							.getAttribute("UnitOfMeasure"), sUOMToFind)) {

				// The first matching line with no requested serial is returned at once. A
				// serialized line is returned while unpacking even if its serial is already
				// listed.
				if (sRequestedSerialNo == null || YFCCommon.equals("", sRequestedSerialNo)){
					ctx.setProductClass(oContainerDetail
							.getAttribute("ProductClass"));
					return oContainerDetail;
				}

				// while packing, skip lines whose requested serial number is already packed
				if(rbPack.isSelected() && packedReqSerialList.contains(sRequestedSerialNo))
					continue;
				ctx.setProductClass(oContainerDetail
						.getAttribute("ProductClass"));
				return oContainerDetail;
			}
		}
		return null;
	}

	/**
	 * True as soon as any child has a non-void ItemID. False for a null element or one whose
	 * children lack it.
	 */
	private boolean isItemInfoAvailable(YFCElement oContainerDetails){
		if(oContainerDetails == null)
			return false;

		YFCElement oContainerDetail = null;

		Iterator oIter = oContainerDetails.getChildren();
		while (oIter.hasNext()) {
			oContainerDetail = (YFCElement) oIter.next();
			String sItemID = oContainerDetail.getAttribute("ItemID");

			if(!YFCObject.isVoid(sItemID)){
				debug("ItemID present in container details -->" + sItemID);
				return true;
			}			
		}

		return false;
	}


	/**
	 * Shipment lines are fetched once and cached in _oShipmentLines until resetGlobalData clears
	 * them. The model search runs only when that list is void. A list that lacks the item returns
	 * null without trying the model.
	 */
	private YFCElement findItemInShipmentLines(String sItemIDToFind,
			String sUOMToFind) {

		if(YFCObject.isVoid(_oShipmentLines)){
			_oShipmentLines = getShipmentLineList(ctx.getShipmentKey()).getDocumentElement();
		}

		if(!YFCObject.isVoid(_oShipmentLines)){
			YFCElement oShipmentLine = null;
			Iterator oIter = _oShipmentLines.getChildren();
			while (oIter.hasNext()) {
				oShipmentLine = (YFCElement) oIter.next();
				debug("Iterating in the Loop to find the oShipmentLine Line");
				debug( "We compared Items-->"
						+ oShipmentLine.getAttribute("ItemID") + " with "
						+ sItemIDToFind);
				debug("We compared UOM--->"
						+ oShipmentLine.getAttribute("UnitOfMeasure") + " with "
						+ sUOMToFind);
				if (YFCObject
						.equals(oShipmentLine.getAttribute("ItemID"), sItemIDToFind)
						&& YFCObject.equals(oShipmentLine
								.getAttribute("UnitOfMeasure"), sUOMToFind)) {
					ctx.setProductClass(oShipmentLine
							.getAttribute("ProductClass"));
					return oShipmentLine;
				}
			}
			return null;	
		}else
			return findItemLineInModel(sItemIDToFind, sUOMToFind);

	}

	/**
	 * Returns the first shipment translation whose placing is not complete and whose shipment
	 * allows SHIPMENT_PACK, or null. When the scan document carries getShipmentDetails output,
	 * that one shipment is checked for every candidate; a lookup by the candidate's own
	 * ShipmentKey happens only when the scan document lacks it.
	 */
	private YFCElement getTranslationElemFromTranslations(YFCDocument oProcessScanDoc)
	{
		for (Iterator oIter1 = ctx.getShipmentListElement().getChildren(); oIter1.hasNext();)
		{
			YFCElement oTranslationElement = (YFCElement)oIter1.next();
			YFCElement oShipmentContextualElement = oTranslationElement.getChildElement("ShipmentContextualInfo");
			if(oShipmentContextualElement != null )
			{
				if(!YFCObject.equals(oShipmentContextualElement.getAttribute("IsProductPlacingComplete"), "Y"))
				{
					boolean canSuggestShipment= false;
					
					YFCElement oShipmentElement = getAPIOutputFromRepos(oProcessScanDoc, "getShipmentDetails", "Shipment");

					if(oShipmentElement == null)
					{
						YFCDocument oShipmentDetailDoc = getShipmentDetails(oTranslationElement.getChildElement("ShipmentContextualInfo").getAttribute("ShipmentKey"));
						oShipmentElement = oShipmentDetailDoc.getDocumentElement();
					}

					canSuggestShipment = checkAllowedModificationsForShipment(oShipmentElement);
					if(canSuggestShipment)
					return oTranslationElement;					
				}
			}

		}
		return null;
	}

	/**
	 * Only a ModificationType of exactly SHIPMENT_PACK counts. A missing AllowedModifications
	 * element gives false.
	 */
	private boolean checkAllowedModificationsForShipment(
			YFCElement oShipmentElement) {
		YFCElement eAllowedModifications = oShipmentElement
				.getChildElement("AllowedModifications");

		if (!YFCObject.isVoid(eAllowedModifications)) {
			Iterator k = eAllowedModifications.getChildren();

			while (k.hasNext()) {
				YFCElement eAllowedModification = (YFCElement) k.next();
				String strModificationType = eAllowedModification.getAttribute("ModificationType");

				if ("SHIPMENT_PACK".equals(strModificationType)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Clears all per-shipment state, including the cached shipment lines and the packed serial
	 * list, so matches from one shipment do not carry into the next. Maps and lists are replaced
	 * with new instances rather than cleared.
	 */
	private void resetGlobalData() {
		ctx.resetContext();
		ctx.setInventoryCase(null);
		ctx.setInventoryPallet(null);
		reSetInventoryInfoFromBarcode();
		oItemFilterData.setUnFilteredModel(null);
		tagAttributesMap = new HashMap();
		LPNMap = new HashMap();
		oProcessAddQty2 = null;
		oProcessShipContDocAfterMultipAPI = null;
		oProcessScanDoc = null;
		oProcessAddQty2 = null;
		oContainerToUnPack = null;
		oInstMap = new HashMap();
		packedReqSerialList = new ArrayList();
		lastScannedSerialList = null;
		_oShipmentLines = null;
		bSerialCaptureOnTransfer = true;
	}

	private YFCDocument callChangeShipmentContainer(){
		YFCDocument oContainerDoc = YFCDocument.createDocument("Container");
		YFCElement oContainerElement = oContainerDoc.getDocumentElement();
		updateGeneralContainerElement(oContainerElement);
		return getAPIOutput("changeShipmentContainer", oContainerDoc);
	}

	/*
	 *     Method to reset all fields
	 */
	private void resetAllFields(){
		btnCloseContainer.setVisible(true);
		blankOutSKUFields();
		blankOutLastScannedFields();
		blankOutContainerFields();
		blankOutItems();
		blankOutPackingNotes();
		blankOutRoutingInfo();
		blankOutPackingInstructions();
		blankOutInnerPacks();
		showInnerPackPanel(false);
		setColumnHeaderName(tblItems,5,getString("Quantity_To_Pack"));
	}
	
	/**
	 * A void item leaves the combo box and model untouched. The old ItemUOMList is removed first
	 * so the binding path finds a single list. setModel then rebinds the combo box to the new
	 * list.
	 */
	private void updateUOMDropDown(YFCElement oItem){
		if(!YFCObject.isVoid(oItem)){
			removeUOMBindingFromModel();
			getModel().importNode(oItem);
			cmbUOM.setName("xml://Pack/Container/@UnitOfMeasure");

			cmbUOM.putClientProperty("YFCXMLBinding.isMandatory", "false");
			cmbUOM.putClientProperty("YFCXMLBinding.dataType", "UnitOfMeasure");
			cmbUOM.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
			cmbUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UnitOfMeasure");
			cmbUOM.putClientProperty("YFCXMLBinding.listName", "xml://Pack/ItemUOMList/@ItemUOM");

			setModel(getModel());
		}
	}
	
	private void removeUOMBindingFromModel(){
		if(!YFCObject.isVoid(getModel().getChildElement("ItemUOMList"))){
			getModel().removeChild(getModel().getChildElement("ItemUOMList"));
		}
	}

	/**
	 * Lists shipping-container items for the enterprise to offer as container sizes.
	 */
	private YFCDocument getContainerSize(){
		YFCDocument oItemListInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemListInElement = oItemListInDoc.getDocumentElement();
		oItemListInElement.setAttribute("IsShippingCntr", "Y");
		oItemListInElement.setAttribute("EnterpriseCode", ctx.getEnterpriseCode());
		return getAPIOutput("getItemList", oItemListInDoc);
	}

	private YFCDocument getItemUOMList(YFCElement oItemElement, String sEnterpriseCode){
		YFCDocument oItemInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemInElement = oItemInDoc.getDocumentElement();
		oItemInElement.setAttribute("ItemID", oItemElement.getAttribute("ItemID"));
		oItemInElement.setAttribute("UnitOfMeasure", oItemElement.getAttribute("UnitOfMeasure"));
		oItemInElement.setAttribute("CallingOrganizationCode", sEnterpriseCode);
		return getAPIOutput("getItemUOMList", oItemInDoc);
	}

	private YFCDocument getShipmentContainerList(String sColName, String sColValue){
		YFCDocument oContainerInDoc = YFCDocument.createDocument("Container");
		oContainerInDoc.getDocumentElement().setAttribute(sColName, sColValue);
		oContainerInDoc.getDocumentElement().setAttribute("Organization", ctx.getEnterpriseCode());
		oContainerInDoc.getDocumentElement().setAttribute("ShipNode", ctx.getOrganizationCode());
		return getAPIOutput("getShipmentContainerList", oContainerInDoc);
	}

	private YFCDocument getShipmentDetails(String sShipmentKey){
		YFCDocument oShipmentInDoc = YFCDocument.createDocument("Shipment");
		YFCElement oShipmentInElement = oShipmentInDoc.getDocumentElement();
		oShipmentInElement.setAttribute("ShipmentKey", sShipmentKey);
		return getAPIOutput("getShipmentDetails", oShipmentInDoc);
	}

	private YFCDocument getEquipmentList(String sLocationId){
		YFCDocument oEquipmentInDoc = YFCDocument.createDocument("Equipment");
		YFCElement oEquipmentInElement = oEquipmentInDoc.getDocumentElement();
		YFCElement oEquipmentDetailsElement = oEquipmentInElement.createChild("EquipmentDetails");
		YFCElement oEquipmentDetailElement = oEquipmentDetailsElement.createChild("EquipmentDetail");
		oEquipmentDetailElement.setAttribute("LocationId", sLocationId);
		oEquipmentDetailElement.setAttribute("Node", ctx.getOrganizationCode());
		oEquipmentDetailElement.setAttribute("EquipmentId", getPackStation());
		return getAPIOutput("getEquipmentList", oEquipmentInDoc);
	}

	private YFCElement getNodeInventoryForLPN(YFCDocument oProcessDoc,String sLPNType,String sLPNNo,boolean modelCheck){

		// modelCheck stays true only if the model already holds getLPNDetails/NodeInventory with a
		// child-bearing inventory list. Lookup order is that model copy, then the document's
		// getLPNDetails output, then a getNodeInventory call.
		modelCheck=modelCheck&&(!YFCObject.isVoid( getModel().getChildElement("getLPNDetails")));
		modelCheck=modelCheck&& (!YFCObject.isVoid( getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory")));

		if(modelCheck){
			YFCElement invListElem=getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory").getChildElement("WMSLiterals.WMS_LOCATION_INVENTORY_LIST_ELEMENT");
			modelCheck=!YFCObject.isVoid(invListElem);
			modelCheck=modelCheck&&invListElem.hasChildNodes();
		}
		if(modelCheck){
			return getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory");
		}else if(getAPIOutputFromRepos(oProcessDoc, "getLPNDetails", "NodeInventory")!=null){
			return getAPIOutputFromRepos(oProcessDoc, "getLPNDetails", "NodeInventory");
		}else{
			YFCDocument oNodeInventoryDoc = YFCDocument.createDocument("NodeInventory");
			YFCElement oNodeInventoryElement = oNodeInventoryDoc.getDocumentElement();
			oNodeInventoryElement.setAttribute("Node", ctx.getOrganizationCode());
			YFCElement oInventory = oNodeInventoryElement.createChild("Inventory");

			// With an LPN number the inventory is filtered by the given case or pallet attribute.
			// Without one the query is limited to the pack station's location instead.
			if(!YFCObject.isVoid(sLPNNo))
				oInventory.setAttribute(sLPNType, sLPNNo);
			else
				oNodeInventoryElement.setAttribute("LocationId", getPackStationLocation());

			YFCDocument oDoc=getAPIOutput("getNodeInventory", oNodeInventoryDoc);
			if(oDoc!=null)
				return oDoc.getDocumentElement();
			else return null;
		}
	}

	/**
	 * With modelCheck, any NodeInventory already in the model is returned without the
	 * inventory-list checks made by the other overload.
	 */
	private YFCElement getNodeInventoryForLPN(YFCDocument oProcessDoc,YFCElement oContainerContextualInfo,boolean modelCheck)
	{
		
		if(modelCheck && getModel().getChildElement("getLPNDetails")!=null  
				&& getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory") != null)
		{
			
			return getModel().getChildElement("getLPNDetails").getChildElement("NodeInventory");
		}
		else
		{
			if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId")) || !YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId")))
			{
				if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("CaseId")))
					return getNodeInventoryForLPN(oProcessDoc,"CaseId",oContainerContextualInfo.getAttribute("CaseId"),modelCheck);
				else if(!YFCObject.isVoid(oContainerContextualInfo.getAttribute("PalletId")))
					return getNodeInventoryForLPN(oProcessDoc,"PalletId",oContainerContextualInfo.getAttribute("PalletId"),modelCheck);
				else 
					return null;
			}
			else
			{	
				return getAPIOutputFromRepos(oProcessDoc, "getLPNDetails", "NodeInventory") ;
			}
			
		}
	}
	private YFCDocument getItemList(String sItemID, String sUOM, String sEnterpriseKey){
		YFCDocument oItemInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemInElement = oItemInDoc.getDocumentElement();
		oItemInElement.setAttribute("ItemID", sItemID);
		oItemInElement.setAttribute("UnitOfMeasure", sUOM);
		oItemInElement.setAttribute("CallingOrganizationCode", sEnterpriseKey);
		return getAPIOutput("getItemList", oItemInDoc);
	}

	private YFCDocument getNodeItemDetails(String sItemID, String sUOM, String sEnterpriseKey){
		YFCDocument oItemDetailsInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemDetailsInElement = oItemDetailsInDoc.getDocumentElement();
		oItemDetailsInElement.setAttribute("Node", ctx.getOrganizationCode());
		oItemDetailsInElement.setAttribute("ItemID", sItemID);
		oItemDetailsInElement.setAttribute("UnitOfMeasure", sUOM);
		oItemDetailsInElement.setAttribute("OrganizationCode", sEnterpriseKey);

		// BuyerOrganization is sent only when the model has a Shipment element.
		YFCElement shipElem=getModel().getChildElement("Shipment");
		if(!YFCObject.isVoid(shipElem))
			oItemDetailsInElement.setAttribute("BuyerOrganization", shipElem.getAttribute("BuyerOrganizationCode"));

		return getAPIOutput("getNodeItemDetails", oItemDetailsInDoc);
	}
	/**
	 * The screen XML, the shipment and the pack context are posted under one Pack root. The
	 * response is kept in oProcessCloseShipDoc, where closeShipment reads the changeShipment
	 * output.
	 */
	private void performCloseShipmentPost(YFCElement oShipmentElement){

		YFCDocument oInDoc = YFCDocument.createDocument("Pack");

		YFCElement oPackElement = oInDoc.getDocumentElement();
		YFCDocument oPackScreenDoc = YFCDocument.createDocument();
		oPackElement.importNode(this.getXML(oPackScreenDoc));

		oPackElement.importNode(oShipmentElement);
		YFCDocument oPackContext = YFCDocument.createDocument();

		oPackElement.importNode(ctx.getXML(oPackContext));

		String sPath = "wms/wmspack/detail/exuipack_pack_processcloseship";
		sPath.trim();

		oProcessCloseShipDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
	}

	/**
	 * Returns null without posting when no shipment number is shown. Otherwise the page is flagged
	 * for refresh and the shipment is marked pack complete.
	 */
	private YFCElement closeShipment(){
		if(!YFCCommon.isVoid(txtShipmentNo.getText())){
			invokeJS("makeRefreshTrue");
			YFCDocument oDoc = YFCDocument.createDocument("Shipment");
			YFCElement oShipmentElement = oDoc.getDocumentElement();
			oShipmentElement.setAttribute("ShipmentKey", ctx.getShipmentKey());
			oShipmentElement.setAttribute("ShipmentPackComplete", "Y");
			performCloseShipmentPost(oShipmentElement);
			return getAPIOutputFromRepos(oProcessCloseShipDoc, "changeShipment", "Shipment");
		}
		return null;
	}

	/**
	 * Only pickable lines of the shipment at this node are returned.
	 */
	private YFCDocument getShipmentLineList(String sShipmentKey){
		YFCDocument oShipmentLinesInDoc = YFCDocument.createDocument("ShipmentLine");
		YFCElement oShipmentLinesElement = oShipmentLinesInDoc.getDocumentElement();
		oShipmentLinesElement.setAttribute("ShipmentKey", sShipmentKey);
		oShipmentLinesElement.setAttribute("IsPickable", "Y");
		oShipmentLinesElement.setAttribute("Organization", ctx.getEnterpriseCode());
		oShipmentLinesElement.setAttribute("ShipNode", ctx.getOrganizationCode());
		return getAPIOutput("getShipmentLineList", oShipmentLinesInDoc);
	}

	/**
	 * Returns only the first ShipmentLine of the list, or null when the call returns nothing.
	 */
	private YFCElement getShipmentLineDetail(String sShipmentLineKey){
		YFCDocument oShipmentLineInDoc = YFCDocument.createDocument("ShipmentLine");
		YFCElement oShipmentLineElement = oShipmentLineInDoc.getDocumentElement();
		oShipmentLineElement.setAttribute("ShipmentLineKey", sShipmentLineKey);
		oShipmentLineElement.setAttribute("IsPickable", "Y");
		oShipmentLineElement.setAttribute("Organization", ctx.getEnterpriseCode());
		oShipmentLineElement.setAttribute("ShipNode", ctx.getOrganizationCode());
		debug("getting shipment line detail:"+oShipmentLineElement);
		YFCDocument shipLineListDoc = getAPIOutput("getShipmentLineList", oShipmentLineInDoc);
		if(!YFCObject.isVoid(shipLineListDoc))
			return shipLineListDoc.getDocumentElement().getChildElement("ShipmentLine");
		return null;
	}

	/**
	 * Lists the lines packed into one container by nesting its key under
	 * ContainerDetails/ContainerDetail. The true argument creates those child elements when
	 * absent.
	 */
	private YFCDocument getShipmentLineListDoc(String sShipmentContainerKey){
		YFCDocument oShipmentLinesInDoc = YFCDocument.createDocument("ShipmentLine");
		YFCElement oShipmentLinesElement = oShipmentLinesInDoc.getDocumentElement();
		oShipmentLinesElement.getChildElement("ContainerDetails", true).getChildElement("ContainerDetail", true).setAttribute("ShipmentContainerKey", sShipmentContainerKey);
		oShipmentLinesElement.setAttribute("IsPickable", "Y");
		oShipmentLinesElement.setAttribute("Organization", ctx.getEnterpriseCode());
		oShipmentLinesElement.setAttribute("ShipNode", ctx.getOrganizationCode());
		return getAPIOutput("getShipmentLineList",oShipmentLinesInDoc);
	}
	/**
	 * When true, generateSCM does not pre-fill the SKU field.
	 */
	private boolean hasChildLPN = false;
	/**
	 * Holds a location for one scan only, and processScanIdentifier clears it once sent.
	 */
	private String sContainerLocation = "";

    public JLabel lblActualWeight;

    public JLabel lblQuantity;
    
    
    /**
     * Resets the screen, then posts screen XML plus pack context to the scan action. The response
     * replaces oProcessScanDoc, which the caller and setPackLocation read afterwards.
     */
    private void processScanIdentifier(String scannedData) {
		performResetScreen();
		YFCDocument oInDoc = YFCDocument.createDocument("Pack");
		YFCElement oPackElement = oInDoc.getDocumentElement();
		YFCDocument oPackScreenDoc = YFCDocument.createDocument();
		oPackElement.importNode(this.getXML(oPackScreenDoc));
		YFCElement oScanElement = oPackElement.getChildElement(
				"PackScreenData").getChildElement(
				"Scan");
		oScanElement
				.setAttribute("ScanIdentifier", scannedData);
		oScanElement.setAttribute("PackLocation", getPackStationLocation());
		oScanElement.setAttribute("PackStation", getPackStation());

		YFCDocument oPackContext = YFCDocument.createDocument();
		oPackElement.importNode(ctx.getXML(oPackContext));
	    // Item contextual info is sent only when container SCM, container number and shipment
	    // number are all empty. Those fields are read after performResetScreen.
	    if (!YFCObject.isVoid(ctx.getItemContextualInfo())) {
			String sContainerScm = txtContainerScm.getText();
			String sContainerNo = txtContainerNo.getText();
			String sShipmentNo = txtShipmentNo.getText();
			if (YFCObject.isVoid(sContainerScm)
					&& YFCObject.isVoid(sContainerNo)
					&& YFCObject.isVoid(sShipmentNo)) {
				YFCElement eInvElem = ctx.getItemContextualInfo().getChildElement("Inventory");
				
				if(!YFCObject.isVoid(eInvElem)) {
					String sQty = eInvElem.getAttribute("Quantity");

					if (!YFCObject.isVoid(sQty)) {
						// A non-empty inventory quantity overwrites the Quantity on the context
						// element itself.
						ctx.getItemContextualInfo().setAttribute("Quantity", sQty);
					}
				}
				oPackElement.importNode(ctx.getItemContextualInfo());
				
				YFCElement eContContextInfo = YFCDocument.createDocument().createElement("ContainerContextualInfo");
				String sCaseId = ctx.getItemContextualInfo().getAttribute("CaseId");
				String sPalletId = ctx.getItemContextualInfo().getAttribute("PalletId");
					
				// Container context is sent only when a case or pallet id exists.
				// ContainerLocation is always created, but it gets a LocationId only if one is
				// pending.
				if(!YFCObject.isVoid(sCaseId) || !YFCObject.isVoid(sPalletId)) {
					eContContextInfo.setAttribute("CaseId", sCaseId);
					eContContextInfo.setAttribute("PalletId", sPalletId);
					YFCElement eContainerLocation = eContContextInfo.createChild("ContainerLocation");
					if(!YFCObject.isVoid(sContainerLocation)) {
						eContainerLocation.setAttribute("LocationId", sContainerLocation);
						// The pending location is consumed once, so a later scan does not reuse
						// it.
						sContainerLocation = "";
					}	
					oPackElement.importNode(eContContextInfo);
				}
			}	
		}
		
		
		
		String sPath = "wms/wmspack/detail/exuipack_pack_processscan";
		sPath.trim();
		oProcessScanDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
		setPackLocation();
		processForPickInvContainer();
	}


	/**
	 * A void scan response leaves the reference pack location as it was.
	 */
	private void setPackLocation() {
		if(!YFCObject.isVoid(oProcessScanDoc))
			ctx.setReferencePackLocation(oProcessScanDoc.getDocumentElement().getAttribute("PackLocation"));
	}

	private YFCDocument getAPIOutput(String sAction, YFCDocument oInDoc){
		String sPath = "wms/wmspack/detail/" + sAction;
		sPath.trim();
		return post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
	}
	
    private void blankOutContainerFields() {
        txtContainerNo.setText("");
        txtActualWeight.setText("");
        txtContainerScm.setText("");
        txtRetTrackNo.setText("");
        txtShipmentNo.setText("");
        txtComputedWeight.setText("");
        txtComputedWeightUOM.setText("");
        txtActualWeight.setText("");
        txtEnterprise.setText("");
        txtShipMode.setText("");
        // Container size is reset only when an ItemList is loaded. setSelectedIndex(0) throws
        // IllegalArgumentException on an empty combo box.
        if (!YFCObject.isVoid(getModel().getChildElement("ItemList")))
        {
            cmbContainerSize.setSelectedIndex(0);
            getModel().removeChild(getModel().getChildElement("ItemList"));
        }
        cmbActualWeightUOM.setSelectedIndex(0);
        // Re-applies the edited model so the screen reflects the removed nodes.
        setModel(getModel());
    }

    private void blankOutItems() {
    	blankOutItemFilter();
        if (!YFCObject.isVoid(getModel().getChildElement("ContainerDetails")))
            getModel().removeChild(getModel().getChildElement("ContainerDetails"));
        resetTableModel(tblItems);
        setModel(getModel());
    }

    /**
     * Clears all rows. TotalNumberOfRecords is set to "0" only when it is missing or empty, so an
     * existing count is kept.
     */
    private void resetTableModel(JTable oTable)
    {
    	YFCElement tableModel = ((YFCXMLTableModel)oTable.getModel()).getRootElement();
        if(tableModel != null)
        {
            Iterator oIter = tableModel.getChildren();
            while(oIter.hasNext())
            {
                YFCElement oTableModelChild = (YFCElement)oIter.next();
                tableModel.removeChild(oTableModelChild);
            }
        }
        if(tableModel != null && YFCObject.isVoid(tableModel.getAttribute("TotalNumberOfRecords")))
            tableModel.setAttribute("TotalNumberOfRecords", "0");
    }

    private void blankOutInnerPacks() {
        if (!YFCObject.isVoid(getModel().getChildElement("ContainerInnerPacks")))
            getModel().removeChild(getModel().getChildElement("ContainerInnerPacks"));
        resetTableModel(tblInnerPack);
        setModel(getModel());
    }

    private void blankOutPackingInstructions() {
        txaPackingInstruction.setText("");
    }

    private void blankOutRoutingInfo() {
        if (!YFCObject.isVoid(getModel().getChildElement("ActivityList")))
            getModel().removeChild(getModel().getChildElement("ActivityList"));
        setModel(getModel());
    }

    private void blankOutPackingNotes() {
        if (!YFCObject.isVoid(getModel().getChildElement("Notes")))
            getModel().removeChild(getModel().getChildElement("Notes"));
        setModel(getModel());
    }

    private void blankOutLastScannedFields() {
        txtLastScannedItemID.setText("");
        txtLastScannedUOM.setText("");
        txtActualQuantity.setText("");
    }

    private void blankOutScanQuantityInfo() {
        txtScanQuantity.setText("");
        // The numeric scan quantity in the context is reset along with its text field.
        ctx.setScanQuantity(0.0D);
    }

    private void blankOutSKUFields()
    {
        txtSKU.setText("");
        txtQuantity.setText("");
        cmbUOM.setName("");
        cmbInventoryStatus.setName("");
        blankOutScanQuantityInfo();
        bSerialPopupScreenBeingDisplayed = false;
        if(!YFCObject.isVoid(getModel().getChildElement("ItemUOMList")))
            getModel().removeChild(getModel().getChildElement("ItemUOMList"));
        if(!YFCObject.isVoid(getModel().getChildElement("ItemInventoryDetailList")))
            getModel().removeChild(getModel().getChildElement("ItemInventoryDetailList"));
        if(!YFCObject.isVoid(getModel().getChildElement("InventoryStatusList")))
            getModel().removeChild(getModel().getChildElement("InventoryStatusList"));
    }

    private void defaultDataTypes()
    {
        txtQuantity.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtQuantity.putClientProperty("YFCXMLBinding.associatedLabel", lblQuantity);
        txtActualWeight.putClientProperty("YFCXMLBinding.dataType", "Dimension");
        txtActualWeight.putClientProperty("YFCXMLBinding.associatedLabel", lblActualWeight);
    }

    /**
     * Returns the attribute of the child at the 0-based index, so index 2 reads the third child.
     * It returns null for a void list, a negative index or an index past the end.
     */
    private String getComboBoxSelected(YFCElement oListElement, int iIndex, String sAttribute)
    {
    	debug("Index selected is --->"+iIndex);
    	if(!YFCObject.isVoid(oListElement))
    	{
    		int iIterator = 0;
    		Iterator oIter = oListElement.getChildren();
    		while(oIter.hasNext())
    		{
    			YFCElement oElement = (YFCElement)oIter.next();
    			debug("Inventory Status element-->"+oElement.toString());
    			if(iIterator == iIndex)
    				return oElement.getAttribute(sAttribute);
    				
    			iIterator++;
    		}
    	}
    	
    	return null;
    }

    /**
     * Returns the scanned data, or "" when processScan rejected it.
     */
    private String checkAndProcessForScanIdentifier()
    {
    	String scannedData = txtScanIdentifier.getText();
    	// For external scans the data is first translated as an item, and it becomes the shipment
    	// identifier only if none is set yet.
    	if(!bDataScannedInternally) {
    		setItemContextualInfoIfItemScanned(scannedData);
    		if(YFCObject.isVoid(ctx.getShipmentIdentifier())) {
    			ctx.setShipmentIdentifier(scannedData);
    		}
    	}
    	String sShipmentNo = txtShipmentNo.getText();
		YFCElement eItemContextualInfo = ctx.getItemContextualInfo();
    	// With an empty scan field and no shipment, case or pallet context on the item stands in
    	// as a scan of its ItemID.
    	if(YFCObject.isVoid(scannedData) && YFCObject.isVoid(sShipmentNo) 
    			&& !YFCObject.isVoid(eItemContextualInfo) 
    			&& (!YFCObject.isVoid(eItemContextualInfo.getAttribute("CaseId")) || !YFCObject.isVoid(eItemContextualInfo.getAttribute("PalletId")))) {
    			scannedData = eItemContextualInfo.getAttribute("ItemID");
    	}
    	boolean bContinue = true;
        if(!isVoid(scannedData))
        {
            blankOutItemFilter();
            // blankout txtScanIdentifier
            txtScanIdentifier.setText("");
            processScanIdentifier(scannedData);
            YFCElement oScanElement = getAPIOutputFromRepos(oProcessScanDoc, "translateBarCode", "BarCode");
            if (oScanElement!=null){
            	bContinue = processScan(oScanElement);
			}
			else {
				// Without a barcode translation in the response, the item context, shipment
				// identifier and batch flag are all dropped so the next scan starts fresh.
				ctx.setItemContextualInfo(null);
				ctx.setShipmentIdentifier(null);
				ctx.setBatchScanned(false);
			}
        }if(!bContinue)
			scannedData = ""; //because process scan returned false so clear scan identifier
		return scannedData;
    }

	/**
	 * Leaves the item context unchanged when no translation or no ItemContextualInfo comes back.
	 * An earlier value is not cleared.
	 */
	private void setItemContextualInfoIfItemScanned(String scanData) {
		YFCDocument oInDoc = YFCDocument.createDocument("BarCode");
		oInDoc.getDocumentElement().setAttribute("BarCodeType", "Item");
		oInDoc.getDocumentElement().setAttribute("BarCodeData", scanData);
		YFCElement inDocChildElem = oInDoc.getDocumentElement().createChild("ContextualInfo");
		inDocChildElem.setAttribute("OrganizationCode", ctx.getOrganizationCode());
		YFCDocument barCodeOutDoc = getAPIOutput("translateBarCode", oInDoc);
		if(!YFCObject.isVoid(barCodeOutDoc)) {
			YFCElement barCodeElem = barCodeOutDoc.getDocumentElement();
			YFCElement oTranslations = barCodeElem.getChildElement("Translations");
			YFCElement oTranslation = oTranslations.getChildElement("Translation");
			if(!YFCObject.isVoid(oTranslation)) {
				YFCElement oItemContextualInfo = oTranslation.getChildElement("ItemContextualInfo");
				if(!YFCObject.isVoid(oItemContextualInfo)) {
					ctx.setItemContextualInfo(oItemContextualInfo);
				}
			}
		}
	}
    /**
     * Requires a Container child in the model. ContainerDetails is replaced by the consolidated
     * details only when the node exists and getConsolidatedDtls(null) returns something.
     */
    private void blankOutItemFilter()
    {
        txtItemsFilter.setText("");
        getModel().getChildElement("Container").setAttribute("ItemFilter", "");
        YFCElement oCntrDtls = getModel().getChildElement("ContainerDetails");
        if(!YFCObject.isVoid(oCntrDtls) && !YFCObject.isVoid(oItemFilterData.getConsolidatedDtls(null)))
        {
        	YFCElement newCntrDtls = oItemFilterData.getConsolidatedDtls(oCntrDtls);
            getModel().removeChild(oCntrDtls);
            YFCNode oTempNode = getModel().importNode(newCntrDtls);
            getModel().appendChild(oTempNode);
        }
    }
    
	private YFCDocument generateSCMInDoc(String sContainerType) {
		YFCDocument inDoc = YFCDocument.createDocument("generateSCM");
		inDoc.getDocumentElement().setAttribute("ShipNode", getShipNode());
		inDoc.getDocumentElement().setAttribute("ContainerType", sContainerType);
		inDoc.getDocumentElement().setAttribute("ShipmentKey", ctx.getShipmentKey());
		return inDoc;
	}

	/**
	 * The generated SCM is placed in the scan field and run through the normal scan path, so it is
	 * handled like a typed scan. Only the first child of the response is read.
	 */
	private void generateSCM(String sContainerType) {
		String sPath = "wms/wmspack/detail/generateSCM";
		YFCDocument outDoc = post(getBaseUrl() + getActionUrl(), sPath, generateSCMInDoc(sContainerType));
		if(!YFCObject.isVoid(outDoc) && !YFCObject.isVoid(outDoc.getDocumentElement().getFirstChildElement())) {
			String sScannedData = outDoc.getDocumentElement().getFirstChildElement().getAttribute("SCM");
			if(!YFCObject.isVoid(sScannedData)) {
				txtScanIdentifier.setText(sScannedData);
				String  scannedData = checkAndProcessForScanIdentifier();
				YFCElement eItemContextInfo = ctx.getItemContextualInfo();
				// Unless hasChildLPN is set, and only when item context exists and the scan was
				// not cleared, the SKU field is pre-filled. A serial number is preferred and
				// removed from the inventory so it is not offered twice; otherwise ItemID is used.
				// Nothing is filled when both are empty.
				if(!hasChildLPN) {
					if(!YFCObject.isVoid(eItemContextInfo)) {
						if(!YFCObject.isVoid(scannedData)) {
							String sItemId = eItemContextInfo.getAttribute("ItemID");
							YFCElement eInvElem = eItemContextInfo.getChildElement("Inventory");
							if(!YFCObject.isVoid(eInvElem)) {
								YFCElement eSerialElem = eInvElem.getChildElement("SerialDetail");
								if(!YFCObject.isVoid(eSerialElem)) {
									String sSerialNo = eSerialElem.getAttribute("SerialNo");
									eInvElem.removeChild(eSerialElem);
									txtSKU.setText(sSerialNo);
									handleFocus(txtSKU, true);
									return;
								}
								if(!YFCObject.isVoid(sItemId)) {
									txtSKU.setText(sItemId);
									handleFocus(txtSKU, true);
									return;
								}
							}
							else {
								if(!YFCObject.isVoid(sItemId)) {
									txtSKU.setText(sItemId);
									handleFocus(txtSKU, true);
									return;
								}
								
							}
						}
					}
				}
			}
		}
		
		
	}



	private void showInnerPackPanel(boolean bShow)
    {
        pnlInnerPackMain.setVisible(bShow);
    }

    /**
     * Walks the table model to the selected row. A row of -1, or one past the last record, yields
     * null.
     */
    private YFCElement getSelectedItemRecord()
    {
        YFCElement retVal = null;
        com.pelmevel.yfc.dom.YFCElement tableModel = ((com.pelmevel.yfc.ui.util.YFCXMLTableModel)tblItems.getModel()).getRootElement();
        int iRow = getSelectedItemRow();
        if(YFCObject.equals(-1L, iRow))
            return null;
        for(Iterator i = tableModel.getChildren(); i.hasNext();)
        {
            YFCElement oCntrDtlElem = (YFCElement)i.next();
            if(iRow == 0)
            {
                retVal = oCntrDtlElem;
                break;
            }
            iRow--;
        }

        return retVal;
    }

    /**
     * Moves the on-screen ContainerInnerPacks list into the selected item record, replacing that
     * record's earlier copy. It runs only when an item row is selected and the model holds the
     * list with a non-empty Modified attribute; an earlier call may have moved the list out.
     */
    private void completePreviousInnerPackUpdates()
    {
        YFCElement innerPackListElem = (YFCElement)getModel().getChildElement("ContainerInnerPacks");
        YFCElement selectedItemElem = getSelectedItemRecord();
       
        if(YFCObject.isVoid(selectedItemElem) || YFCObject.isVoid(innerPackListElem) || !innerPackListElem.hasAttribute("Modified") || YFCObject.isVoid(innerPackListElem.getAttribute("Modified"))) { 
        	return;
		}
		YFCElement previousInnerPackDtlsElem = null;
		// NoOfAddedInnerPacks is zeroed before the compare and the copy, so the stored copy never
		// carries the added count.
		massageInnerPackElements(innerPackListElem);
		previousInnerPackDtlsElem = selectedItemElem.getChildElement("ContainerInnerPacks");
		if(!YFCObject.isVoid(previousInnerPackDtlsElem)) {
			// Validation must run before the old copy is removed, since it reads the old
			// TotalQuantity.
			validateInnerPackChanges(previousInnerPackDtlsElem, innerPackListElem);
			selectedItemElem.removeChild(previousInnerPackDtlsElem);
		}
		// A deep clone is attached before the node leaves the screen model, so the item keeps the
		// data.
		selectedItemElem.appendChild(innerPackListElem.cloneNode(true));
		getModel().removeChild(innerPackListElem);
		this.setModel(getModel());
    }

	/**
	 * Tag and serial capture runs only when TotalQuantity differs, and a missing attribute counts
	 * as 0. For example, old 10 and new 12 trigger checkForTagUpdates without serial capture,
	 * while 10 and 10 do nothing.
	 */
	private void validateInnerPackChanges(YFCElement oldElem, YFCElement newElem) {
		if(YFCObject.isVoid(oldElem) || YFCObject.isVoid(newElem))
			return;
		YFCElement oContainerDetailElement = getSelectedItemRecord();
		double dOldQty = oldElem.getDoubleAttribute("TotalQuantity", 0.0);
		double dNewQty = newElem.getDoubleAttribute("TotalQuantity", 0.0);
		debug("old and new qtys: "+dOldQty+" : "+dNewQty);
		if(!YFCObject.equals(dOldQty, dNewQty)) 
			checkForTagUpdates(oContainerDetailElement, dOldQty, dNewQty, false);
	}

	/**
	 * The step order depends on RequestedTagInfo. With it, TagDetail is built from the shipment
	 * line request first so captureAdditionalInfo receives it. Without it, capture runs first and
	 * the TagDetail it puts in invElem is copied afterwards. Serials and ShipByDate are copied
	 * last in both cases.
	 */
	private void checkForTagUpdates(YFCElement oContainerDetailElement, double dOldQty, double dNewQty, boolean bCaptureSerials) {
		debug("checkForTagUpdates");
		YFCElement tempElem = YFCDocument.createDocument("Source").getDocumentElement();
		YFCElement invElem = tempElem.createChild("Inventory");
		populateInventoryElement(invElem, oContainerDetailElement);
		if(!YFCObject.isVoid(oContainerDetailElement.getAttribute("RequestedTagInfo"))) {
			populateTagDtlOnContainerDtl(oContainerDetailElement, invElem);
			captureAdditionalInfo(oProcessStartDoc, invElem, oContainerDetailElement.getAttribute("ItemID"), oContainerDetailElement.getAttribute("UnitOfMeasure"), ctx.getEnterpriseCode(), bCaptureSerials, false, oContainerDetailElement.getChildElement("TagDetail"));
			populateSerialOnContainerDtl(oContainerDetailElement, invElem);
		}
		else {
			captureAdditionalInfo(oProcessStartDoc, invElem, oContainerDetailElement.getAttribute("ItemID"), oContainerDetailElement.getAttribute("UnitOfMeasure"), ctx.getEnterpriseCode(), bCaptureSerials, false, oContainerDetailElement.getChildElement("TagDetail"));
			populateTagDtlOnContainerDtl(oContainerDetailElement, invElem);
			populateSerialOnContainerDtl(oContainerDetailElement, invElem);
		}
		
		
			
			
		debug("modified oContainerDetailElement: "+oContainerDetailElement);
		
	}

	/**
	 * An existing TagDetail is never overwritten. With RequestedTagInfo the record must have
	 * ShipmentLine/ShipmentLineInvAttRequest. Its attributes, and its Extn if present, go to both
	 * TagDetail and RequestedTag.
	 */
	private void populateTagDtlOnContainerDtl(YFCElement oContainerDetailElement, YFCElement invElem) {
		YFCElement existingTagElem = oContainerDetailElement.getChildElement("TagDetail");
		if(!YFCObject.isVoid(existingTagElem))
			return;
		if(!YFCObject.isVoid(oContainerDetailElement.getAttribute("RequestedTagInfo"))) {
			YFCElement tagDtlElem = oContainerDetailElement.createChild("TagDetail");
			YFCElement reqTagDtlElem = oContainerDetailElement.createChild("RequestedTag");
			YFCElement reqTagElem = oContainerDetailElement.getChildElement("ShipmentLine").getChildElement("ShipmentLineInvAttRequest");
			YFCElement reqTagExtnElem = reqTagElem.getChildElement("Extn");
			tagDtlElem.setAttributes(reqTagElem.getAttributes(true));
			reqTagDtlElem.setAttributes(reqTagElem.getAttributes(true));
			if(!YFCObject.isVoid(reqTagExtnElem)) {
				tagDtlElem.createChild("Extn").setAttributes(reqTagExtnElem.getAttributes(true));
				reqTagDtlElem.createChild("Extn").setAttributes(reqTagExtnElem.getAttributes(true));
			}
		}
		else {
			YFCElement tagDtlElem = invElem.getChildElement("TagDetail");
			if(!YFCObject.isVoid(tagDtlElem)) {
				YFCElement cntrTagDtlElem = oContainerDetailElement.createChild("TagDetail");
				cntrTagDtlElem.setAttributes(tagDtlElem.getAttributes(true));
				YFCElement tagDtlExtnElem = tagDtlElem.getChildElement("Extn");
				if(!YFCObject.isVoid(tagDtlExtnElem))
					cntrTagDtlElem.createChild("Extn").setAttributes(tagDtlExtnElem.getAttributes(true));
			}
		}
		
	}

	/**
	 * An existing SerialList is always dropped, so a record ends with no SerialList when invElem
	 * has none. ShipByDate is replaced only by a non-empty value.
	 */
	private void populateSerialOnContainerDtl(YFCElement oContainerDetailElement, YFCElement invElem) {
		YFCElement serialListElem = invElem.getChildElement("SerialList");
		YFCElement exisitingSerilListElem = oContainerDetailElement.getChildElement("SerialList");
		if(!YFCObject.isVoid(exisitingSerilListElem)) {
			oContainerDetailElement.removeChild(exisitingSerilListElem);
		}
		if(!YFCObject.isVoid(serialListElem))
			oContainerDetailElement.importNode(serialListElem);
		if(!YFCObject.isVoid(invElem.getAttribute("ShipByDate")))
			oContainerDetailElement.setAttribute("ShipByDate", invElem.getAttribute("ShipByDate"));
	}

	/**
	 * Sets NoOfAddedInnerPacks to 0 on every inner pack child.
	 */
	private void massageInnerPackElements(YFCElement innerPackListElem) {
		for(Iterator i = innerPackListElem.getChildren(); i.hasNext();)
        {
            YFCElement innerPackElem = (YFCElement)i.next();
            innerPackElem.setAttribute("NoOfAddedInnerPacks", 0L);
        }
	}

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
    public JScrollPane scrInnerPack;
    public JPanel pnlInnerPackBtm;

	/**
	 * Starts true. The scan-identifier focus listener sets it to false just before calling
	 * onScanIdentifierFocusLost, so that handler always sees false when reached from the field.
	 * Nothing in this class sets it back to true.
	 */
	private boolean bDataScannedInternally = true;

	/**
	 * Silences unchecked warnings in this method. Several fields and table-model members use raw
	 * generic types such as JComboBox and Class.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {// GEN-BEGIN:initComponents
		PackUnpackBG = new ButtonGroup();
		pnlScanIP = new JPanel();
		pnlScanTitleIP = new JPanel();
		jToolBar1 = new JToolBar();
		btnCloseShipment = new JButton();
		btnCloseContainer = new JButton();
		btnExpNoOfCntrs = new JButton();
		btnSave = new JButton();
		btnWeigh = new JButton();
		btnReset = new JButton();
		pnlScanMain = new JPanel();
		lblLocation = new JLabel();
		lblScanIdentifier = new JLabel();
		txtScanIdentifier = new JTextField();
		cmbLocation = new JComboBox<>();
		pnlScanFiller3 = new JPanel();
		pnlNewCasePalletHolder = new JPanel();
		btnNewCase = new JButton();
		btnNewPallet = new JButton();
		pnlScanFiller5 = new JPanel();
		lblShipmentNo = new JLabel();
		txtShipmentNo = new JTextField();
		pnlItemsIP = new JPanel();
		pnlItemsMain = new JPanel();
		pnlItemsSplit = new JSplitPane();
		pnlInnerPackMain = new JPanel();
		scrInnerPack = new JScrollPane();
		tblInnerPack = new JTable();
		pnlInnerPackBtm = new JPanel();
		lblTotalQty = new JLabel();
		txtTotalQty = new JTextField();
		pnlFiller1 = new JPanel();
		pnlInnerPackTitle = new JPanel();
		jToolBar4 = new JToolBar();
		btnResetIP = new JButton();
		pnlInnerPackItems = new JPanel();
		lblItemIdIP = new JLabel();
		txtItemIdIP = new JTextField();
		lblUOMIP = new JLabel();
		txtUOMIP = new JTextField();
		lblSerialInfo = new JLabel();
		pnlItemList = new JPanel();
		scrlItems = new JScrollPane();
		tblItems = new JTable();
		pnlItemsFilter = new JPanel();
		lblItemsFilter = new JLabel();
		txtItemsFilter = new JTextField();
		pnlFiller3 = new JPanel();
		pnlItemsTitleIP = new JPanel();
		pnlContinerPanel = new JPanel();
		pnlProductsIP = new JPanel();
		pnlProductsTitleIP = new JPanel();
		pnlProductsMain = new JPanel();
		lblSKU = new JLabel();
		cmbUOM = new JComboBox<>();
		lblUOM = new JLabel();
		lblQuantity = new JLabel();
		txtQuantity = new JTextField();
		txtSKU = new JTextField();
		lblInventoryStatus = new JLabel();
		cmbInventoryStatus = new JComboBox<>();
		pnlLastScanInfo = new JPanel();
		lblLastScannedUOM = new JLabel();
		txtLastScannedItemID = new JTextField();
		lblLastScannedItemID = new JLabel();
		txtLastScannedUOM = new JTextField();
		lblActualQuantity = new JLabel();
		txtActualQuantity = new JTextField();
		lblScanQuantity = new JLabel();
		txtScanQuantity = new JTextField();
		rbPack = new JRadioButton();
		rbUnpack = new JRadioButton();
		pnlContainerPropertiesIP = new JPanel();
		pnlContainerPropertiesTitleIP = new JPanel();
		jToolBar3 = new JToolBar();
		btnViewDetails = new JButton();
		btnUnPack = new JButton();
		pnlContainerPropertiesMain = new JPanel();
		lblContainerNo = new JLabel();
		lblContainerScm = new JLabel();
		lblContainerSize = new JLabel();
		txtContainerNo = new JTextField();
		txtContainerScm = new JTextField();
		cmbContainerSize = new JComboBox<>();
		pnlComputedWeight = new JPanel();
		txtComputedWeight = new JTextField();
		txtComputedWeightUOM = new JTextField();
		pnlActualWeight = new JPanel();
		cmbActualWeightUOM = new JComboBox<>();
		txtActualWeight = new JTextField();
		lblComputedWeight = new JLabel();
		lblActualWeight = new JLabel();
		lblRetTrackNo = new JLabel();
		txtRetTrackNo = new JTextField();
		lblEnterprise = new JLabel();
		txtEnterprise = new JTextField();
		lblShipMode = new JLabel();
		txtShipMode = new JTextField();
		pnlInformationPanel = new JPanel();
		pnlPackingInstructionsIP = new JPanel();
		pnlPackingInstructionsTitleIP = new JPanel();
		pnlPackingInstructionsMain = new JPanel();
		scpPackingInstruction = new JScrollPane();
		txaPackingInstruction = new JTextArea();
		pnlPackingNotesIP = new JPanel();
		pnlPackingNotesTitleIP = new JPanel();
		jToolBar2 = new JToolBar();
		btnAddNotes = new JButton();
		pnlPackingNotesMain = new JPanel();
		scrlPackingNotes = new JScrollPane();
		tblPackingNotes = new JTable();
		pnlRoutingInformationIP = new JPanel();
		pnlRoutingInformationTitleIP = new JPanel();
		pnlRoutingInformationMain = new JPanel();
		scrlRoutingInformation = new JScrollPane();
		tblRoutingInformation = new JTable();

		// Outer rows: pnlScanIP in row 0, pnlContinerPanel in row 1, pnlItemsIP in row 2,
		// pnlInformationPanel in row 3. Only rows 2 and 3 have vertical weight, so rows 0 and 1
		// stay at preferred height.
		setLayout(new GridBagLayout());

		pnlScanIP.setLayout(new BorderLayout());

		pnlScanIP.setMinimumSize(new Dimension(200, 60));
		pnlScanTitleIP.setLayout(new BorderLayout());

		btnCloseShipment.setText(getString("Close_Shipment_Mnemonic"));
		btnCloseShipment.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onCloseShipmentActionPerformed(evt);
			}
		});
		jToolBar1.add(btnCloseShipment);

		btnCloseContainer.setText(getString("Close_Container"));
		btnCloseContainer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onCloseContainerActionPerformed(evt);
			}
		});
		jToolBar1.add(btnCloseContainer);

		btnExpNoOfCntrs.setText(getString("Containers_PACK_HSDE_Mnemonic"));
		btnExpNoOfCntrs.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onExpectedNoOfContainerActionPerformed(evt);
			}
		});
		jToolBar1.add(btnExpNoOfCntrs);

		btnSave.setText(getString("Save_Mnemonic"));
		btnSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onSaveActionPerformed(evt);
			}
		});
		jToolBar1.add(btnSave);

		btnWeigh.setText(getString("Weigh_Mnemonic"));
		btnWeigh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onWeighActionPerformed(evt);
			}
		});
		jToolBar1.add(btnWeigh);

		btnReset.setText(getString("Reset_Mnemonic"));
		btnReset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onResetActionPerformed(evt);
			}
		});
		jToolBar1.add(btnReset);

		pnlScanTitleIP.add(jToolBar1, BorderLayout.EAST);

		pnlScanIP.add(pnlScanTitleIP, BorderLayout.NORTH);

		pnlScanMain.setLayout(new GridBagLayout());

		lblLocation.setHorizontalAlignment(SwingConstants.RIGHT);
		// Label texts come from getString keys. Table headers, by contrast, are the raw strings in
		// the header arrays and are not looked up.
		lblLocation.setText(getString("Pack_Station"));
		GridBagConstraints gridBagConstraints;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 10, 5);
		pnlScanMain.add(lblLocation, gridBagConstraints1);

		lblScanIdentifier.setHorizontalAlignment(SwingConstants.RIGHT);
		lblScanIdentifier.setText(getString("Scan_Identifier"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 10, 10, 5);
		pnlScanMain.add(lblScanIdentifier, gridBagConstraints1);

		// A zero preferred width lets the column weights, not the text length, decide the field's
		// width. The height stays at 21 pixels, and combos use 22.
		txtScanIdentifier.setMinimumSize(new Dimension(0, 21));
		txtScanIdentifier.setPreferredSize(new Dimension(0, 21));
		txtScanIdentifier.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				// The handler runs only when YFCObject.isVoid rejects the text. Leaving the field
				// when isVoid accepts the text calls nothing and leaves bDataScannedInternally as
				// it was.
				if (!YFCObject.isVoid(txtScanIdentifier.getText())) {
					// This must stay before the handler call so the handler reads the flag already
					// cleared.
					bDataScannedInternally = false;
					onScanIdentifierFocusLost(evt);
				}
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 10, 0);
		pnlScanMain.add(txtScanIdentifier, gridBagConstraints1);

		cmbLocation.setMinimumSize(new Dimension(0, 22));
		cmbLocation.setPreferredSize(new Dimension(0, 22));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 10, 0);
		pnlScanMain.add(cmbLocation, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.25;
		pnlScanMain.add(pnlScanFiller3, gridBagConstraints1);

		pnlNewCasePalletHolder.setLayout(new GridBagLayout());

		btnNewCase.setText(getString("New_Case"));
		btnNewCase.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnNewCaseActionPerformed(evt);
			}
		});

		pnlNewCasePalletHolder.add(btnNewCase, new GridBagConstraints());

		btnNewPallet.setText(getString("New_Pallet"));
		btnNewPallet.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnNewPalletActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(0, 7, 0, 0);
		pnlNewCasePalletHolder.add(btnNewPallet, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 10, 10);
		pnlScanMain.add(pnlNewCasePalletHolder, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.25;
		pnlScanMain.add(pnlScanFiller5, gridBagConstraints1);

		lblShipmentNo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblShipmentNo.setText(getString("ShipmentNo"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 10, 5);
		pnlScanMain.add(lblShipmentNo, gridBagConstraints1);

		txtShipmentNo.setMinimumSize(new Dimension(0, 21));
		txtShipmentNo.setPreferredSize(new Dimension(0, 21));
		txtShipmentNo.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 8;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 10, 10);
		pnlScanMain.add(txtShipmentNo, gridBagConstraints1);

		pnlScanIP.add(pnlScanMain, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// No gridx or gridy is set, so the position is RELATIVE. Because this is the first panel
		// added, it lands in row 0, column 0. If the add call is moved after another add, the
		// panel moves too.
		add(pnlScanIP, gridBagConstraints);

		pnlItemsIP.setLayout(new BorderLayout());

		pnlItemsMain.setLayout(new GridBagLayout());

		pnlItemsSplit.setBorder(new EtchedBorder());
		// The divider starts 300 pixels from the left edge and is drawn 25 pixels wide, with
		// one-touch arrows for collapsing either side. When the user drags it, the minimum sizes
		// of the two sides set how far it can go.
		pnlItemsSplit.setDividerLocation(300);
		pnlItemsSplit.setDividerSize(25);
		pnlItemsSplit.setOneTouchExpandable(true);
		pnlInnerPackMain.setLayout(new GridBagLayout());

		// The inner-pack side keeps at least 290 x 220 when the divider is dragged.
		pnlInnerPackMain.setMinimumSize(new Dimension(290, 220));
		pnlInnerPackMain.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				onInnerPackMainFocusLost(evt);
			}
		});
		pnlInnerPackMain.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				onMouseClickedInnerPackMain(evt);
			}
		});

		// The model starts with these three rows as table data: '/@' attribute paths, type names,
		// and 'true'/'false' strings. They are shown until the rows are replaced. Keep their
		// column order in step with the header array, types and canEdit.
		tblInnerPack.setModel(new DefaultTableModel(new Object[][] {
				{ "/@InnerPackQuantity", "/@NoOfInnerPacks", "/@Quantity" },
				{ "Quantity", "Quantity", "Quantity" }, { "true", "true", "false" } },
				new String[] { "Inner_Pack_Quantity", "No_Of_Inner_Packs", "Quantity" }) {
			// Both types and canEdit are indexed by column. A column added to the header array
			// without a matching entry here makes getColumnClass or isCellEditable throw
			// ArrayIndexOutOfBoundsException.
			Class[] types = new Class[] { String.class, String.class, String.class };

			// Editability depends on the column only; rowIndex is ignored. Inner_Pack_Quantity and
			// No_Of_Inner_Packs are editable in every row, including the starting rows, and
			// Quantity never is.
			boolean[] canEdit = new boolean[] { true, true, false };

			@Override
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tblInnerPack.setName("");
		// The value is the String 'true', not a Boolean.
		tblInnerPack.putClientProperty("YFCXMLBinding.addRowsAllowed", "true");
		scrInnerPack.setViewportView(tblInnerPack);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		pnlInnerPackMain.add(scrInnerPack, gridBagConstraints1);

		pnlInnerPackBtm.setLayout(new GridBagLayout());

		lblTotalQty.setHorizontalAlignment(SwingConstants.RIGHT);
		lblTotalQty.setText(getString("Total_Quantity"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 0);
		pnlInnerPackBtm.add(lblTotalQty, gridBagConstraints1);

		txtTotalQty.setHorizontalAlignment(SwingConstants.LEFT);
		txtTotalQty.setName("xml://Pack/ContainerInnerPacks/@TotalQuantity");
		txtTotalQty.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlInnerPackBtm.add(txtTotalQty, gridBagConstraints1);

		pnlFiller1.setLayout(new GridBagLayout());

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 3.0;
		// The filler spans columns 0–3 with weight 3.0, and the label and field have 1.0 each.
		// Spare width therefore splits about 3:1:1. For example, 500 pixels give about 300 to the
		// filler and 100 each to the label and total field.
		pnlInnerPackBtm.add(pnlFiller1, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		pnlInnerPackMain.add(pnlInnerPackBtm, gridBagConstraints1);

		pnlInnerPackTitle.setLayout(new BorderLayout());

		btnResetIP.setText(getString("ResetIP_Mnemonic"));
		btnResetIP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onResetInnerPackActionPerformed(evt);
			}
		});
		jToolBar4.add(btnResetIP);

		pnlInnerPackTitle.add(jToolBar4, BorderLayout.EAST);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlInnerPackMain.add(pnlInnerPackTitle, gridBagConstraints1);

		pnlInnerPackItems.setLayout(new GridBagLayout());

		lblItemIdIP.setText(getString("Item_ID"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		pnlInnerPackItems.add(lblItemIdIP, gridBagConstraints1);

		txtItemIdIP.setName("xml://Pack/ContainerInnerPacks/@ItemID");
		txtItemIdIP.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		pnlInnerPackItems.add(txtItemIdIP, gridBagConstraints1);

		lblUOMIP.setText(getString("UOM"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		pnlInnerPackItems.add(lblUOMIP, gridBagConstraints1);

		txtUOMIP.setName("xml://Pack/ContainerInnerPacks/@UnitOfMeasure");
		txtUOMIP.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		pnlInnerPackItems.add(txtUOMIP, gridBagConstraints1);

		// With no gridx or gridy set, the placement is RELATIVE to the component added just
		// before. Reordering the add calls on pnlInnerPackMain moves this row.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlInnerPackMain.add(pnlInnerPackItems, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		// lblSerialInfo gets no text here. Its row weight of 1.0 matches scrInnerPack's at row 4,
		// so spare height splits evenly between them. For example, 200 spare pixels give about 100
		// to each.
		pnlInnerPackMain.add(lblSerialInfo, gridBagConstraints1);

		pnlItemsSplit.setRightComponent(pnlInnerPackMain);

		pnlItemList.setLayout(new GridBagLayout());

		// Together with scrlItems' preferred 400 x 403, this minimum sets how much width the item
		// list keeps inside the split.
		pnlItemList.setMinimumSize(new Dimension(530, 62));
		scrlItems.setPreferredSize(new Dimension(400, 403));
		// Eight columns. Each starting row, the header array, types and canEdit must all keep
		// eight entries in the same order.
		tblItems.setModel(new javax.swing.table.DefaultTableModel(

				new Object[][] {

						{ "/@DisplayItemId", "/@ItemDesc", "/@ProductClass", "/@UnitOfMeasure", "/@InventoryStatus",
								"/@Quantity", "/@AddQuantity", "/@RequestedTagInfo" },

						{ "", "", "", "", "ItemID", "Quantity", "Quantity", "" }
				},

				new String[] { "Item_ID", "Description", "Product_Class", "UOM", "Inventory_Status",
						"Quantity_To_Pack", "Pack_Quantity", "Requested_Tag" }) {
			Class[] types = new Class[] { String.class, String.class, String.class, String.class, String.class,
					String.class, String.class, String.class };
			// Only column 4 (Inventory_Status) and column 6 (Pack_Quantity) accept edits, in every
			// row.
			boolean[] canEdit = new boolean[] { false, false, false, false, true, false, true, false };

			@Override
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		// Both focus handlers also run when focus moves into or out of an open cell editor, since
		// the editor is a separate component.
		tblItems.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evt) {
				onItemTableSelected(evt);
			}

			@Override
			public void focusLost(FocusEvent evt) {
				onItemTableFocusLost(evt);
			}
		});
		tblItems.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent evt) {
				onItemTableKeyTyped(evt);
			}
		});
		// For one click the order is mouseReleased and then mouseClicked. mouseClicked is skipped
		// if the pointer moved between press and release, so only the released handler runs then.
		tblItems.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				onItemTableMouseReleased(evt);
			}

			@Override
			public void mouseClicked(MouseEvent evt) {
				onItemTableMouseClicked(evt);
			}
		});
		scrlItems.setViewportView(tblItems);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		pnlItemList.add(scrlItems, gridBagConstraints1);

		pnlItemsFilter.setLayout(new GridBagLayout());

		lblItemsFilter.setText(getString("Show_Items_Containing"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		pnlItemsFilter.add(lblItemsFilter, gridBagConstraints1);

		txtItemsFilter.setName("xml://Pack/Container/@ItemFilter");
		// The filter handler runs only when focus leaves the field, not on each keystroke.
		txtItemsFilter.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				onItemFilterFocusLost(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		pnlItemsFilter.add(txtItemsFilter, gridBagConstraints1);

		pnlFiller3.setLayout(new GridBagLayout());

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 3.0;
		// Field weight 1.0 against filler weight 3.0 gives the filter field about a quarter of the
		// spare width. For example, 400 pixels give the field about 100 and the filler about 300.
		pnlItemsFilter.add(pnlFiller3, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		pnlItemList.add(pnlItemsFilter, gridBagConstraints1);

		pnlItemsSplit.setLeftComponent(pnlItemList);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnlItemsMain.add(pnlItemsSplit, gridBagConstraints1);

		pnlItemsIP.add(pnlItemsMain, BorderLayout.CENTER);

		pnlItemsTitleIP.setLayout(new BorderLayout());

		pnlItemsIP.add(pnlItemsTitleIP, BorderLayout.NORTH);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// Weight 3.0 here against 1.0 on pnlInformationPanel splits spare height 3:1. For example,
		// 400 spare pixels give about 300 to the item list and 100 to the information panels.
		gridBagConstraints.weighty = 3.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		add(pnlItemsIP, gridBagConstraints);

		pnlContinerPanel.setLayout(new GridBagLayout());

		pnlProductsIP.setLayout(new BorderLayout());

		pnlProductsTitleIP.setLayout(new BorderLayout());

		pnlProductsIP.add(pnlProductsTitleIP, BorderLayout.NORTH);

		pnlProductsMain.setLayout(new GridBagLayout());

		// Minimum and preferred heights are both fixed at 137, so the products area keeps its
		// height when the window grows.
		pnlProductsMain.setMinimumSize(new Dimension(200, 137));
		pnlProductsMain.setPreferredSize(new Dimension(200, 137));
		lblSKU.setHorizontalAlignment(SwingConstants.RIGHT);
		lblSKU.setText(getString("SKU"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlProductsMain.add(lblSKU, gridBagConstraints1);

		cmbUOM.setMinimumSize(new Dimension(0, 22));
		cmbUOM.setPreferredSize(new Dimension(0, 22));
		// An ItemListener receives a DESELECTED and then a SELECTED event for one change of
		// choice. It also fires when the selection is changed in code, so the handler runs for
		// both events and for programmatic changes.
		cmbUOM.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				onCmbUOMItemStateChanged(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlProductsMain.add(cmbUOM, gridBagConstraints1);

		lblUOM.setHorizontalAlignment(SwingConstants.RIGHT);
		lblUOM.setText(getString("UOM"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlProductsMain.add(lblUOM, gridBagConstraints1);

		lblQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQuantity.setText(getString("Quantity"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlProductsMain.add(lblQuantity, gridBagConstraints1);

		txtQuantity.setMinimumSize(new Dimension(0, 21));
		txtQuantity.setName("");
		txtQuantity.setPreferredSize(new Dimension(0, 21));
		txtQuantity.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evt) {
				onTxtAddQuantityFocusGained(evt);
			}

			@Override
			public void focusLost(FocusEvent evt) {
				onTxtAddQuantityFocusLost(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlProductsMain.add(txtQuantity, gridBagConstraints1);

		txtSKU.setMinimumSize(new Dimension(0, 21));
		txtSKU.setPreferredSize(new Dimension(0, 21));
		txtSKU.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evt) {
				onTxtSKUFocusGained(evt);
			}

			@Override
			public void focusLost(FocusEvent evt) {
				onTxtSKUFocusLost(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlProductsMain.add(txtSKU, gridBagConstraints1);

		lblInventoryStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		lblInventoryStatus.setText(getString("Inventory_Status"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlProductsMain.add(lblInventoryStatus, gridBagConstraints1);

		cmbInventoryStatus.setMinimumSize(new Dimension(0, 22));
		cmbInventoryStatus.setPreferredSize(new Dimension(0, 22));
		// A JComboBox also fires actionPerformed when the selection is set in code, not only when
		// the user picks an entry.
		cmbInventoryStatus.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onCmbInventoryStatusActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlProductsMain.add(cmbInventoryStatus, gridBagConstraints1);

		pnlLastScanInfo.setLayout(new GridBagLayout());

		lblLastScannedUOM.setHorizontalAlignment(SwingConstants.RIGHT);
		// Labels here follow their position, not their field names. lblLastScannedUOM carries the
		// Last_Scanned_Item_ID text in front of txtLastScannedItemID. lblLastScannedItemID carries
		// the UOM text in front of txtLastScannedUOM.
		lblLastScannedUOM.setText(getString("Last_Scanned_Item_ID"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlLastScanInfo.add(lblLastScannedUOM, gridBagConstraints1);

		txtLastScannedItemID.setEditable(false);
		txtLastScannedItemID.setMinimumSize(new Dimension(0, 21));
		txtLastScannedItemID.setPreferredSize(new Dimension(0, 21));
		txtLastScannedItemID.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlLastScanInfo.add(txtLastScannedItemID, gridBagConstraints1);

		lblLastScannedItemID.setHorizontalAlignment(SwingConstants.RIGHT);
		lblLastScannedItemID.setText(getString("UOM"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlLastScanInfo.add(lblLastScannedItemID, gridBagConstraints1);

		txtLastScannedUOM.setEditable(false);
		txtLastScannedUOM.setMinimumSize(new Dimension(0, 21));
		txtLastScannedUOM.setPreferredSize(new Dimension(0, 21));
		txtLastScannedUOM.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		// Weights of 1.0, 0.5 and 0.5 split spare width 2:1:1 across item ID, UOM and quantity.
		// For example, 200 pixels give about 100, 50 and 50.
		gridBagConstraints1.weightx = 0.5;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlLastScanInfo.add(txtLastScannedUOM, gridBagConstraints1);

		lblActualQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
		lblActualQuantity.setText(getString("Quantity"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlLastScanInfo.add(lblActualQuantity, gridBagConstraints1);

		txtActualQuantity.setEditable(false);
		txtActualQuantity.setMinimumSize(new Dimension(0, 21));
		txtActualQuantity.setPreferredSize(new Dimension(0, 21));
		txtActualQuantity.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.5;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlLastScanInfo.add(txtActualQuantity, gridBagConstraints1);

		// The last-scan strip spans columns 0–3 of the products grid and has no weight, so it
		// stays at its preferred height below the inventory status row.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		pnlProductsMain.add(pnlLastScanInfo, gridBagConstraints1);

		lblScanQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
		lblScanQuantity.setText(getString("Scan_Quantity"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlProductsMain.add(lblScanQuantity, gridBagConstraints1);

		txtScanQuantity.setEditable(false);
		txtScanQuantity.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlProductsMain.add(txtScanQuantity, gridBagConstraints1);

		// setSelected does not fire an ActionEvent, so rbPackActionPerformed is not called for
		// this starting choice. Once both buttons are in PackUnpackBG, exactly one of them stays
		// selected.
		rbPack.setSelected(true);
		rbPack.setText(getString("Pack"));
		PackUnpackBG.add(rbPack);
		rbPack.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				rbPackActionPerformed(evt);
			}
		});

		rbPack.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evt) {
				rbPackFocusGained(evt);
			}

			@Override
			public void focusLost(FocusEvent evt) {
				rbPackFocusLost(evt);
			}
		});

		// rbPack and rbUnpack share cell (1,0). The WEST and EAST anchors keep them apart, one on
		// the left and one on the right of the same column. Changing either cell or anchor can
		// make them overlap.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		pnlProductsMain.add(rbPack, gridBagConstraints1);

		rbUnpack.setText(getString("Unpack"));
		PackUnpackBG.add(rbUnpack);
		rbUnpack.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				rbUnpackActionPerformed(evt);
			}
		});

		rbUnpack.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evt) {
				rbUnpackFocusGained(evt);
			}

			@Override
			public void focusLost(FocusEvent evt) {
				rbUnpackFocusLost(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		pnlProductsMain.add(rbUnpack, gridBagConstraints1);

		pnlProductsIP.add(pnlProductsMain, BorderLayout.CENTER);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
		pnlContinerPanel.add(pnlProductsIP, gridBagConstraints1);

		pnlContainerPropertiesIP.setLayout(new BorderLayout());

		pnlContainerPropertiesTitleIP.setLayout(new BorderLayout());

		jToolBar3.setAlignmentY(0.5F);
		btnViewDetails.setText(getString("View_Contents_Mnemonic"));
		btnViewDetails.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onViewDetailsActionPerformed(evt);
			}
		});
		jToolBar3.add(btnViewDetails);

		btnUnPack.setText(getString("Unpack_Container_Mnemonic"));
		btnUnPack.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onUnpackContainerActionPerformed(evt);
			}
		});
		jToolBar3.add(btnUnPack);

		pnlContainerPropertiesTitleIP.add(jToolBar3, BorderLayout.EAST);

		pnlContainerPropertiesIP.add(pnlContainerPropertiesTitleIP, BorderLayout.NORTH);

		pnlContainerPropertiesMain.setLayout(new GridBagLayout());

		lblContainerNo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblContainerNo.setText(getString("ContainerNo"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlContainerPropertiesMain.add(lblContainerNo, gridBagConstraints1);

		lblContainerScm.setHorizontalAlignment(SwingConstants.RIGHT);
		lblContainerScm.setText(getString("Container_SCM"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		pnlContainerPropertiesMain.add(lblContainerScm, gridBagConstraints1);

		lblContainerSize.setHorizontalAlignment(SwingConstants.RIGHT);
		lblContainerSize.setText(getString("Container_Size"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlContainerPropertiesMain.add(lblContainerSize, gridBagConstraints1);

		txtContainerNo.setMinimumSize(new Dimension(0, 21));
		txtContainerNo.setPreferredSize(new Dimension(0, 21));
		txtContainerNo.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlContainerPropertiesMain.add(txtContainerNo, gridBagConstraints1);

		txtContainerScm.setMinimumSize(new Dimension(0, 21));
		txtContainerScm.setPreferredSize(new Dimension(0, 21));
		txtContainerScm.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlContainerPropertiesMain.add(txtContainerScm, gridBagConstraints1);

		cmbContainerSize.setMinimumSize(new Dimension(0, 22));
		cmbContainerSize.setPreferredSize(new Dimension(0, 22));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlContainerPropertiesMain.add(cmbContainerSize, gridBagConstraints1);

		pnlComputedWeight.setLayout(new GridBagLayout());

		// Non-editable and disabled: the computed weight is shown only and can be changed only
		// through setText.
		txtComputedWeight.setEditable(false);
		txtComputedWeight.setMinimumSize(new Dimension(0, 21));
		txtComputedWeight.setPreferredSize(new Dimension(0, 21));
		txtComputedWeight.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		pnlComputedWeight.add(txtComputedWeight, gridBagConstraints1);

		txtComputedWeightUOM.setEditable(false);
		txtComputedWeightUOM.setMinimumSize(new Dimension(0, 21));
		txtComputedWeightUOM.setPreferredSize(new Dimension(0, 21));
		txtComputedWeightUOM.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		pnlComputedWeight.add(txtComputedWeightUOM, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlContainerPropertiesMain.add(pnlComputedWeight, gridBagConstraints1);

		pnlActualWeight.setLayout(new GridBagLayout());

		cmbActualWeightUOM.setMinimumSize(new Dimension(0, 22));
		cmbActualWeightUOM.setPreferredSize(new Dimension(0, 22));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlActualWeight.add(cmbActualWeightUOM, gridBagConstraints1);

		txtActualWeight.setMinimumSize(new Dimension(0, 21));
		txtActualWeight.setPreferredSize(new Dimension(0, 21));
		// Only this field carries the binding data-type property, under the key
		// YFCXMLBinding.dataType.
		txtActualWeight.putClientProperty("YFCXMLBinding.dataType", "Dimension");
		txtActualWeight.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evt) {
				onActualWeightFocusGained(evt);
			}

			@Override
			public void focusLost(FocusEvent evt) {
				onActualWeightFocusLost(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
		pnlActualWeight.add(txtActualWeight, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlContainerPropertiesMain.add(pnlActualWeight, gridBagConstraints1);

		lblComputedWeight.setHorizontalAlignment(SwingConstants.RIGHT);
		lblComputedWeight.setText(getString("Computed_Weight"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlContainerPropertiesMain.add(lblComputedWeight, gridBagConstraints1);

		lblActualWeight.setHorizontalAlignment(SwingConstants.RIGHT);
		lblActualWeight.setText(getString("Actual_Weight"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
		pnlContainerPropertiesMain.add(lblActualWeight, gridBagConstraints1);

		lblRetTrackNo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblRetTrackNo.setText(getString("Return_Tracking_#"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlContainerPropertiesMain.add(lblRetTrackNo, gridBagConstraints1);

		txtRetTrackNo.setMinimumSize(new Dimension(0, 21));
		txtRetTrackNo.setPreferredSize(new Dimension(0, 21));
		// A JTextField fires actionPerformed when Enter is pressed in it, not when focus leaves
		// the field.
		txtRetTrackNo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				txtRetTrackNoActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		pnlContainerPropertiesMain.add(txtRetTrackNo, gridBagConstraints1);

		lblEnterprise.setHorizontalAlignment(SwingConstants.RIGHT);
		lblEnterprise.setText(getString("Enterprise"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
		pnlContainerPropertiesMain.add(lblEnterprise, gridBagConstraints1);

		txtEnterprise.setMinimumSize(new Dimension(0, 21));
		txtEnterprise.setPreferredSize(new Dimension(0, 21));
		txtEnterprise.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
		pnlContainerPropertiesMain.add(txtEnterprise, gridBagConstraints1);

		lblShipMode.setHorizontalAlignment(SwingConstants.RIGHT);
		lblShipMode.setText(getString("Ship_Mode"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		pnlContainerPropertiesMain.add(lblShipMode, gridBagConstraints1);

		txtShipMode.setMinimumSize(new Dimension(0, 21));
		txtShipMode.setPreferredSize(new Dimension(0, 21));
		txtShipMode.setEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
		pnlContainerPropertiesMain.add(txtShipMode, gridBagConstraints1);

		pnlContainerPropertiesIP.add(pnlContainerPropertiesMain, BorderLayout.CENTER);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		// The products panel and the container properties panel both have weightx 1.0, so they
		// split spare width evenly.
		pnlContinerPanel.add(pnlContainerPropertiesIP, gridBagConstraints1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		add(pnlContinerPanel, gridBagConstraints);

		pnlInformationPanel.setLayout(new GridBagLayout());

		pnlPackingInstructionsIP.setLayout(new BorderLayout());

		pnlPackingInstructionsTitleIP.setLayout(new BorderLayout());

		pnlPackingInstructionsIP.add(pnlPackingInstructionsTitleIP, BorderLayout.NORTH);

		pnlPackingInstructionsMain.setLayout(new BorderLayout());

		txaPackingInstruction.setEditable(false);
		// Style 1 is Font.BOLD, at 12 points.
		txaPackingInstruction.setFont(new java.awt.Font("Dialog", 1, 12));
		txaPackingInstruction.setEnabled(false);
		scpPackingInstruction.setViewportView(txaPackingInstruction);

		pnlPackingInstructionsMain.add(scpPackingInstruction, BorderLayout.CENTER);

		pnlPackingInstructionsIP.add(pnlPackingInstructionsMain, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		pnlInformationPanel.add(pnlPackingInstructionsIP, gridBagConstraints);

		pnlPackingNotesIP.setLayout(new BorderLayout());

		pnlPackingNotesTitleIP.setLayout(new BorderLayout());

		// Despite the field name, this button uses the Delete_Mnemonic text and calls
		// onDeleteActionPerformed.
		btnAddNotes.setText(getString("Delete_Mnemonic"));
		btnAddNotes.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onDeleteActionPerformed(evt);
			}
		});
		jToolBar2.add(btnAddNotes);

		pnlPackingNotesTitleIP.add(jToolBar2, BorderLayout.EAST);

		pnlPackingNotesIP.add(pnlPackingNotesTitleIP, BorderLayout.NORTH);

		pnlPackingNotesMain.setLayout(new GridBagLayout());

		// No isCellEditable override here, so the DefaultTableModel default lets every cell be
		// edited. The three starting rows stay as data until they are replaced.
		tblPackingNotes.setModel(new DefaultTableModel(new Object[][] { { "/@NoteText" }, { "ItemID" }, { "true" } },
				new String[] { "Notes" }) {
			Class[] types = new Class[] { String.class };

			@Override
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}
		});
		tblPackingNotes.setName("");
		tblPackingNotes.putClientProperty("YFCXMLBinding.addRowsAllowed", "true");
		scrlPackingNotes.setViewportView(tblPackingNotes);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlPackingNotesMain.add(scrlPackingNotes, gridBagConstraints1);

		pnlPackingNotesIP.add(pnlPackingNotesMain, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		// This minimum size is set while the information panel is being filled. It applies to the
		// whole panel, not only the notes column.
		pnlInformationPanel.setMinimumSize(new Dimension(200, 80));
		pnlInformationPanel.add(pnlPackingNotesIP, gridBagConstraints);

		pnlRoutingInformationIP.setLayout(new BorderLayout());

		pnlRoutingInformationTitleIP.setLayout(new BorderLayout());

		pnlRoutingInformationIP.add(pnlRoutingInformationTitleIP, BorderLayout.NORTH);

		pnlRoutingInformationMain.setLayout(new GridBagLayout());

		// Disabling the scroll pane does not disable the table it wraps, because Swing does not
		// pass setEnabled down to children.
		scrlRoutingInformation.setEnabled(false);
		// A plain DefaultTableModel with one starting row. Column classes are Object and every
		// cell is editable by default.
		tblRoutingInformation.setModel(
				new DefaultTableModel(new Object[][] { { "/@ActivityCode", "/@Description" } },
						new String[] { "Activity", "Description" }));
		scrlRoutingInformation.setViewportView(tblRoutingInformation);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlRoutingInformationMain.add(scrlRoutingInformation, gridBagConstraints1);

		pnlRoutingInformationIP.add(pnlRoutingInformationMain, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The instructions, notes and routing panels each have weight 1.0, so spare width and
		// height split into even thirds.
		pnlInformationPanel.add(pnlRoutingInformationIP, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(pnlInformationPanel, gridBagConstraints);
	}// GEN-END:initComponents

	public ButtonGroup PackUnpackBG;
	public JButton btnAddNotes;
	public JButton btnCloseShipment;
	public JButton btnExpNoOfCntrs;
	public JButton btnReset;
	public JButton btnResetIP;
	public JButton btnSave;
	public JButton btnViewDetails;
	public JButton btnUnPack;
	public JButton btnWeigh;
	public JToolBar jToolBar1;
	public JToolBar jToolBar2;
	public JToolBar jToolBar3;
	public JToolBar jToolBar4;
	public JLabel lblActualQuantity;
	public JLabel lblComputedWeight;
	public JLabel lblContainerNo;
	public JLabel lblContainerScm;
	public JLabel lblContainerSize;
	public JLabel lblEnterprise;
	public JLabel lblInventoryStatus;
	public JLabel lblItemIdIP;
	public JLabel lblItemsFilter;
	public JLabel lblLastScannedItemID;
	public JLabel lblLastScannedUOM;
	public JLabel lblLocation;
	public JLabel lblRetTrackNo;
	public JLabel lblSKU;
	public JLabel lblScanIdentifier;
	public JLabel lblScanQuantity;
	public JLabel lblShipMode;
	public JLabel lblShipmentNo;
	public JLabel lblTotalQty;
	public JLabel lblUOM;
	public JLabel lblUOMIP;
	public JPanel pnlActualWeight;
	public JPanel pnlComputedWeight;
	public JPanel pnlContainerPropertiesMain;
	public JPanel pnlContinerPanel;
	public JPanel pnlFiller1;
	public JPanel pnlFiller3;
	public JPanel pnlInformationPanel;
	public JPanel pnlInnerPackItems;
	public JPanel pnlItemList;
	public JPanel pnlItemsFilter;
	public JPanel pnlItemsMain;
	public JPanel pnlLastScanInfo;
	public JPanel pnlNewCasePalletHolder;
	public JPanel pnlPackingInstructionsMain;
	public JPanel pnlPackingNotesMain;
	public JPanel pnlProductsMain;
	public JPanel pnlRoutingInformationMain;
	public JPanel pnlScanFiller3;
	public JPanel pnlScanFiller5;
	public JPanel pnlScanMain;
	public JScrollPane scpPackingInstruction;
	public JScrollPane scrlItems;
	public JScrollPane scrlPackingNotes;
	public JScrollPane scrlRoutingInformation;
	public JTextField txtItemIdIP;
	public JTextField txtTotalQty;
	public JTextField txtUOMIP;
	// End of variables declaration//GEN-END:variables

	// this flag tell whether the inventory source changed due to shipment scanning
	private boolean bInvSourceForShipmentScanned = false;
	// Flag to find whether shipment scanned manually
	private boolean bShipmentScannedManually = false;
private void rbPackFocusLost(FocusEvent evt) {}

	private void rbPackFocusGained(FocusEvent evt) {}

	private void rbPackActionPerformed(ActionEvent evt) {}

	private void rbUnpackFocusLost(FocusEvent evt) {}

	private void rbUnpackFocusGained(FocusEvent evt) {}

	private void rbUnpackActionPerformed(ActionEvent evt) {}

	private void txtRetTrackNoActionPerformed(ActionEvent evt) {}

	private void onExpectedNoOfContainerActionPerformed(ActionEvent evt) {
		showPopUpForExpectedNumberOfContainers();
	}

	private void onActualWeightFocusLost(FocusEvent evt) {
		// validate the entered actual weight
		if(!YFCObject.isVoid(txtActualWeight.getText())) {
			try{
				// The localized text is normalised before parsing. Invalid input is cleared and
				// focus is returned so the user must re-enter it.
				Double.parseDouble(getDoubleStringFromLocalizedString(txtActualWeight.getText()));
			}catch ( NumberFormatException ex ) {
				txtActualWeight.setText("");
				showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
				setFocus(txtActualWeight);
			}
		}
	}

	private void onResetInnerPackActionPerformed(ActionEvent evt) {
		resetInnerPackTable();
	}

	private void onItemTableMouseReleased(MouseEvent evt) {
		setSelectedItemRow(tblItems.getSelectedRow(), false);
		showInnerPackPanel(true);
	}

	private void onItemFilterFocusLost(FocusEvent evt) {
		handleFilter();
	}

	private void onUnpackContainerActionPerformed(ActionEvent evt) {
		// The unpack dialog needs the node and enterprise from the pack context. The model is
		// refreshed only when the dialog returns output.
		oContainerToUnPack = getContainerElement();
		if(!YFCObject.isVoid(oContainerToUnPack)) {
			oContainerToUnPack.setAttribute("Node", ctx.getOrganizationCode());
			oContainerToUnPack.setAttribute("EnterpriseCode", ctx.getEnterpriseCode());
			YFCXUIPanel pnlContents = getForm("YWME200EX07");
			pnlContents.init(oContainerToUnPack);
			showDialog(pnlContents, SIZE_1200X550.width, SIZE_1200X550.height, 100, 50);

			if(!YFCObject.isVoid(pnlContents.getFormOutput())){
				YFCElement oUnPackElem = (YFCElement) pnlContents.getFormOutput();
				debug("return elem from unpack :" + oUnPackElem);

				refreshModelAfterUnpacking(oUnPackElem);
			}
		}else{
			showBeforeSaveMessage();
		}
	}

	private void onViewDetailsActionPerformed(ActionEvent evt) {
		oContainerToUnPack = getContainerElement();
		if(!YFCObject.isVoid(oContainerToUnPack)) {
			// Without a container element, the message below is shown instead of the details.
			invokeJS("showContainerDetails", oContainerToUnPack.getAttribute("ShipmentContainerKey"));
		}else{
			showBeforeSaveMessage();
		}
	}

	/**
	 * When several rows are selected, the last one in table order becomes the current item. With
	 * none selected, the current item is set to -1.
	 */
	private void onInnerPackMainFocusLost(FocusEvent evt) {
		boolean bIsAnyRowSelected = false;
		for (int i = 0; i < tblItems.getRowCount(); i++) {
			if(tblItems.isRowSelected(i)){
				setSelectedItemRow(i, false);
				bIsAnyRowSelected = true;
			}			
		}
		if(!bIsAnyRowSelected){
			debug("setting selected row to -1...");
			setSelectedItemRow(-1, false);
		}
	}

	private void onItemTableFocusLost(FocusEvent evt) {}

	int iSelectedItemRow = -1;
	public int getSelectedItemRow() {
		return iSelectedItemRow;
	}

	/**
	 * Changes the selected item row. With doNotProcess true only the index is stored, and no
	 * inner-pack data is saved or reloaded; -1 means no item row is selected.
	 */
	public void setSelectedItemRow(int selectedItemRow, boolean doNotProcess) {
		if(doNotProcess){
			iSelectedItemRow = selectedItemRow;
			return;
		}
		/*
		 * 1. save the previous item information, into inner pack window
		 * 2. change the item selection
		 * 3. set the item information. [Set all editable/non-editable, set current qty into "Qty to Pack"]
		 */

		updateInnerPackListWithItemAttrs(getSelectedItemRecord());
		// The current row's edits are written back into the inner-pack list before this check, so
		// reselecting the same row still keeps them; it only repaints.
		if(YFCObject.equals(selectedItemRow, iSelectedItemRow)){
			setModel(getModel());
			return;
		}
		// With no previous row there is nothing to finish for an old item, so the new index is set
		// first. Otherwise the pending updates must be completed while the index still points at
		// the old row, or they would land on the new item.
		if(YFCObject.equals(-1L, iSelectedItemRow)){
			iSelectedItemRow = selectedItemRow;
			completePreviousInnerPackUpdates();
		}else{
			completePreviousInnerPackUpdates();
			iSelectedItemRow = selectedItemRow;
		}
		updateInnerPackScreenWithSelectedItem();
		setModel(getModel());
	}

	private void onMouseClickedInnerPackMain(MouseEvent evt) {
		int iRow = getSelectedItemRow();
		// Hides the inner-pack panel when no item is selected. Otherwise it reprocesses the
		// current row to refresh the panel.
		if(YFCObject.equals(-1L, iRow)){
			pnlInnerPackMain.setVisible(false);
		}else{
			setSelectedItemRow(iRow, false);
		}
	}

	private void onItemTableKeyTyped(KeyEvent evt) {

	}

	private void onItemTableMouseClicked(MouseEvent evt) {}

	private void onItemTableSelected(FocusEvent evt) {}


	private void btnNewPalletActionPerformed(ActionEvent evt) {
		// A new pallet or case needs a scanned shipment. Without one, focus goes to the scan
		// field.
		if(!YFCObject.isVoid(txtShipmentNo.getText())) {
			generateSCM("Pallet");
		} else {
			setFocus(txtScanIdentifier);
		}
	}

	private void btnNewCaseActionPerformed(ActionEvent evt) {
		if(!YFCObject.isVoid(txtShipmentNo.getText())) {
			generateSCM("Case");
		} else {
			setFocus(txtScanIdentifier);
		}
	}

	private void onActualWeightFocusGained(FocusEvent evt) {
		// when the actual weight field gains focus, it should select the content so that user can type other value directly
		txtActualWeight.selectAll();
	}

	private void onDeleteActionPerformed(ActionEvent evt) {
		int[] rowsSelected = tblPackingNotes.getSelectedRows();
		int rowInModel = 0;
		boolean callAPI=false;
		// Table rows are matched to the Notes children by position, so row N is the Nth note
		// element. Saved notes (with a NotesKey) are flagged for deletion through a save; unsaved
		// ones are just dropped from the model.
		if (getModel().getChildElement("Notes")!= null && getModel().getChildElement("Notes").hasChildNodes()){
			Iterator oIter = getModel().getChildElement("Notes").getChildren();

			while (oIter.hasNext()){ 
				YFCElement oNote = (YFCElement) oIter.next();

				for (int iIter = 0; iIter < rowsSelected.length; iIter++) {
					if(rowsSelected[iIter] == rowInModel){
						if(!YFCObject.isVoid(oNote.getAttribute("NotesKey"))){
							oNote.setAttribute("Operation", "Delete");
							callAPI = true;
							break;
						}else{							
							getModel().getChildElement("Notes").removeChild(oNote);
						}
					}
				}
				rowInModel++;   
			}
			if(callAPI){
				onSaveActionPerformed(evt);
			}			
			setModel(getModel());
		}
	}

	private void updatePackingModel(YFCElement oElem) {
		if(oElem!=null){
			// Existing notes are cleared first so re-importing the server's notes does not
			// duplicate them.
			blankOutPackingNotes();
			Iterator oIter = oElem.getChildren();
			while (oIter.hasNext()){
				YFCElement oNote = (YFCElement) oIter.next();
				if((getModel().getChildElement("Notes")!= null)){
					getModel().getChildElement("Notes").importNode(oNote);
				}else{
					// Creates the Notes element on first use.
					getModel().createChild("Notes");
					getModel().getChildElement("Notes").importNode(oNote);
				}
			}
			setModel(getModel());
		}
	}

	/**
	 * Any component that is not a text component is treated as a JComboBox. A combo without a
	 * YFCXMLComboModel yields "".
	 */
	private String getValueOfComponentLocal(JComponent jc) {
		String retVal = "";
		if(jc instanceof JTextComponent){
			retVal = ((JTextComponent)jc).getText();
		}else{
			ComboBoxModel tmpModel = ((JComboBox)jc).getModel(); 
			if(tmpModel instanceof YFCXMLComboModel){
				YFCXMLComboModel model = (YFCXMLComboModel)tmpModel;
				retVal = model.getSelectedCode();
			}
		}
		return retVal;
	}

	private boolean isMandatoryLocal(JComponent j) {
		Object o = j.getClientProperty("YFCXMLBinding.isMandatory");
		Boolean b = null;
		// The mandatory flag may be stored as a Boolean or as a String. A missing property gives
		// false.
		if(o instanceof Boolean){
			b=(Boolean)o;
		}else{
			b=Boolean.valueOf((String)o);
		}
		return b==null?false:b.booleanValue();
	}

	private String getMandatoryMessageLocal(JComponent tc) {
		JLabel l = YFCTextXMLBinder.getComponentLabel(tc);
		// A field without a label gets the message with an empty label.
		String label = l==null?"":l.getText();
		return YFCUIUtils.getFormattedString("Mandatory_ErrorMessage", label);
	}

	/**
	 * Tables, trees, text fields, combos, lists and buttons are treated as leaves so their
	 * internal Swing children are not walked.
	 */
	private boolean isContainer(Component c) {
		if((c instanceof JTable) || (c instanceof JTree) ||
				(c instanceof JTextComponent) ||
				(c instanceof JComboBox) || (c instanceof JList) ||(c instanceof AbstractButton))
			return false;
		else if(c instanceof Container)
			return true;
		else
			return false;
	}

	private void processRecursive(Component c, YFCContainerMonitor.Visitor visitor) {
		if(isContainer(c)){
			Container cont = (Container)c;
			Component[] comps = cont.getComponents();
			for (int i = 0; i < comps.length; i++) {
				processRecursive(comps[i], visitor);
			}
		}
		visitor.visitComponent(c);
	}
	JComponent componentInError = null;

	@Override
	protected boolean hasError(){
		componentInError = null;
		// Records only the first component found in error. Once one is found, later components are
		// neither checked nor marked as mandatory errors. Children are visited before their
		// parent.
		YFCContainerMonitor.Visitor v = new YFCContainerMonitor.Visitor(){
			@Override
			public void visitComponent(Component c) {
				//check for components in error
				debug("hasError: component is:" + c);
				if(c instanceof JComponent){
					JComponent jc = (JComponent)c;
					if(componentInError==null){
						if(jc.getClientProperty("YFC.HasError")==Boolean.TRUE){
							componentInError=jc;
						}else if(jc instanceof JTextComponent || jc instanceof JComboBox){
							String value = getValueOfComponentLocal(jc);
							debug("hasError: component value is:" + value);
							if(isMandatoryLocal(jc) && isVoid(value)){
								debug("hasError: setting mandatoryError");
								//set error on textfield and set it in the state.
								jc.putClientProperty("YFC.MandatoryError", Boolean.TRUE);
								jc.putClientProperty("YFC.HasError", Boolean.TRUE);
								jc.putClientProperty("YFC.ErrorMessage", getMandatoryMessageLocal(jc));
								componentInError=jc;
							}else{
								// Filling a mandatory field clears only the mandatory flag;
								// YFC.HasError set elsewhere stays as it is.
								jc.putClientProperty("YFC.MandatoryError", null);
							}
						}
					}
				}
			}
		};
		//only check the items panel and the container properties panel
		processRecursive(pnlItemsIP, v);
		processRecursive(pnlContainerPropertiesMain, v);
		if(componentInError!=null){			
			debug("some component is in error");
			showErrorMessage( (String)componentInError.getClientProperty("YFC.ErrorMessage"));
			componentInError.requestFocus();
		}
		boolean retVal = componentInError!=null;
		debug("hasError returning:" + retVal);
		return retVal;
	}

	/**
	 * Moving focus to the scan field and stopping cell editing first commits any half-typed cell
	 * values into the model. Clearing the filter makes every item row visible before the checks,
	 * and validation errors stop the save before any API call.
	 */
	private void onSaveActionPerformed(ActionEvent evt) {
		boolean bChangeContainerInvoked = false;
		YFCElement oCntrElem = null;
       	txtScanIdentifier.requestFocus();
		stopCellEditing(tblInnerPack);
		stopCellEditing(tblItems);
		stopCellEditing(tblPackingNotes);
		txtItemsFilter.setText("");
		handleFilter();
		completePreviousInnerPackUpdates();
		if(hasError())
			return;		
		
		// An existing container number gets its changes sent before the pack, so the pack works
		// against the updated container.
		if(!YFCCommon.equals(txtContainerNo.getText(),"")) {
			YFCDocument oDoc= callChangeShipmentContainer();
			bChangeContainerInvoked = true;
			if(oDoc != null) {
				oCntrElem = oDoc.getDocumentElement();
			}
		}
		
		boolean bPacked = packEditedQuantity();
		// When packing went through the multiple-container path, its result replaces the container
		// element and its number is shown in the container field.
		if(bPacked && !YFCObject.isVoid(oProcessShipContDocAfterMultipAPI)){
			oCntrElem = oProcessShipContDocAfterMultipAPI.getDocumentElement();
			ctx.setMultipleContainer(false);
			txtContainerNo.setText(oCntrElem.getAttribute("ContainerNo"));
		}
		
		// Sends the container change only if it was not already sent above, i.e. when a container
		// number first appeared through packing.
		if(!bChangeContainerInvoked && !YFCCommon.equals(txtContainerNo.getText(),"")) {
			YFCDocument oDoc= callChangeShipmentContainer();
			if(oDoc != null) {
				oCntrElem = oDoc.getDocumentElement();
			}
		}
		
		boolean sysDefinedContainerPackComplete = true;
		if(!YFCObject.isVoid(oCntrElem)){
			// if system suggested container & all lines of the container is packed then close contianer

			boolean sysSuggested = oCntrElem.getBooleanAttribute("SystemSuggested");

			YFCElement shipmentElem = oCntrElem.getChildElement("Shipment");
			// The container counts as fully packed only when every detail's Quantity text equals
			// its QuantityPlaced text; one mismatch stops the scan.
			Iterator oIter = oCntrElem.getChildElement("ContainerDetails").getChildren();

			while (oIter.hasNext()) {
				YFCElement oContainerDetailElem = (YFCElement)oIter.next();
				if(!oContainerDetailElem.getAttribute("Quantity").equals(oContainerDetailElem.getAttribute("QuantityPlaced"))) {
				   	sysDefinedContainerPackComplete = false;
					break;
				}
			}			

			// Only a system-suggested, fully packed container belonging to a returned shipment is
			// closed automatically.
			if(!YFCObject.isVoid(shipmentElem) && sysDefinedContainerPackComplete && sysSuggested){
				closeContainer(shipmentElem);
			}
	        updatePackingModel(oCntrElem.getChildElement("Notes"));

		}

		setFocus(txtSKU);
	}

	private void onTxtAddQuantityFocusGained(FocusEvent evt) {
		handleFocus(txtQuantity,false);
	}



	private void onTxtSKUFocusGained(FocusEvent evt) {
		handleFocus(txtSKU, false);
	}

	private void onCloseShipmentActionPerformed(ActionEvent evt) {
		// fetch the latest details of the shipment from the server before closing it
		getShipmentDetails(ctx.getShipmentKey());
		YFCElement oShipmentElement = closeShipment();
		if(!YFCCommon.isVoid(oShipmentElement)) {
			debug("closing the container");
			showMessage(getString("Packing_Complete_For_Shipment"), 1);
			closeContainer(oShipmentElement);
			btnCloseContainer.setVisible(true);
			// Column 5 of the items table is relabelled to show the new meaning of its values.
			setColumnHeaderName(tblItems, 5, getString("Quantity_To_Pack")); // change the column name to reflect the change to the user.
		}
	}

	private void onCmbInventoryStatusActionPerformed(ActionEvent evt) {
		setFocus(txtQuantity);
	}

	private void onResetActionPerformed(ActionEvent evt) {
		resetAll();
	}

	private void resetAll(){
        // Open pack tasks are cancelled before the screen and context are cleared. The flags at
        // the end are reset so the next shipment starts from a clean state.
        clearPackTasksForTheUser();
		resetAllFields();
		resetGlobalData();
		getInventoryStatusList();
		setInitialFocus();
		defaultInstructionSet(); //set the default packing Instruction
		ctx.setItemContextualInfo(null);
		ctx.setShipmentIdentifier(null);		
		ctx.setBatchScanned(false);
		bInvSourceForShipmentScanned = false;
		bFromShipmentDetailScreen = false;
		bShipmentScannedManually = false;
	}

	private void clearPackTasksForTheUser() {
		// 1. getTaskList API is called for PACK tasks in status 1400
		// 2. cancelTask will be called for each task return by getTaskList
		YFCDocument oTaskListInputDoc = YFCDocument.createDocument("Task");
		YFCElement oTaskListInputElement = oTaskListInputDoc.getDocumentElement();
		oTaskListInputElement.setAttribute("TaskStatus", "1400");
		YFCElement oTaskType = oTaskListInputElement.createChild("TaskType");
		oTaskType.setAttribute("ActivityGroupId", "PACK");
		YFCDocument oTaskListOutDoc = getAPIOutput("getTaskList", oTaskListInputDoc);
		if(!YFCObject.isVoid(oTaskListOutDoc) && !YFCObject.isVoid(oTaskListOutDoc.getDocumentElement()) && oTaskListOutDoc.getDocumentElement().hasChildNodes()){
			Iterator oIter = oTaskListOutDoc.getDocumentElement().getChildren();
			while(oIter.hasNext()) {
				YFCElement oTaskElement = (YFCElement)oIter.next();
				YFCDocument oCancelTaskInputDoc = YFCDocument.createDocument("Task");
				YFCElement oCancelTaskInputElement = oCancelTaskInputDoc.getDocumentElement();
				oCancelTaskInputElement.setAttribute("TaskId", oTaskElement.getAttribute("TaskId"));
				oCancelTaskInputElement.setAttribute("TaskKey", oTaskElement.getAttribute("TaskKey"));
				getAPIOutput("cancelTask", oCancelTaskInputDoc);
			}
		}
	}

	/**
	 * Builds a new Translations element with the list's root attributes and every child except
	 * those for sShipmentKey. Every child must have a ShipmentContextualInfo element.
	 */
	private YFCElement removeShipmentElementFromShipmentList(YFCElement oShipmentLinesElement, String sShipmentKey)
	{
		YFCDocument oShipmentListDoc = YFCDocument.createDocument("Translations");
		YFCElement retShipmentListElement = oShipmentListDoc.getDocumentElement();
		retShipmentListElement.setAttributes(oShipmentLinesElement.getAttributes());

		Iterator oIter = oShipmentLinesElement.getChildren();
		while (oIter.hasNext())
		{
			YFCElement oTranslationElement = (YFCElement)oIter.next();
			if (!YFCObject.equals(oTranslationElement.getChildElement("ShipmentContextualInfo").getAttribute("ShipmentKey"), sShipmentKey))
			{
				retShipmentListElement.importNode(oTranslationElement);
			}
		}
		debug("The shipmentList after removeing the current shipment packed --> " + retShipmentListElement.toString());
		return retShipmentListElement;
	}

	private void addToContainer(YFCDocument oProcessDoc, YFCElement oAPIElement, YFCElement oContainerDetailElement)
	{
		invokeJS("makeRefreshTrue");

		boolean bCaptureSerials = true;
		if (!bSerialCaptureOnTransfer)
		{
			bCaptureSerials = false;
		}

		YFCElement oContainerElement = oAPIElement.getChildElement("Input").createChild("Container");
		updateContainerElement(oContainerElement);

		YFCElement oSourceElment = oContainerElement.createChild("Source");
		YFCElement oInventoryElement = oSourceElment.createChild("Inventory");

		boolean bCallAddToContainer = populateInventoryElement(oInventoryElement, oContainerDetailElement);

		// The enterprise code falls back to the model's Shipment, and it must be set before
		// captureAdditionalInfo reads it.
		if (YFCObject.isVoid(ctx.getEnterpriseCode())){
		if(!YFCObject.isVoid(getModel().getChildElement("Shipment"))){
			ctx.setEnterpriseCode(getModel().getChildElement("Shipment").getAttribute("EnterpriseCode"));
			}
		}
		
		YFCElement tagDtlElem = oContainerDetailElement.getChildElement("TagDetail");
		YFCElement reqTagDtlElem = oContainerDetailElement.getChildElement("RequestedTag");
		if(!YFCObject.isVoid(reqTagDtlElem)) {
			oInventoryElement.importNode(reqTagDtlElem);
		}

		YFCElement serialListElem = oContainerDetailElement.getChildElement("SerialList");
		if (!YFCObject.isVoid(serialListElem) && serialListElem.hasChildNodes())
		{
			// Any earlier SerialList in the model is replaced with this row's serials before
			// captureAdditionalInfo runs.
			if(!YFCObject.isVoid(getModel().getChildElement("SerialList"))){
				getModel().removeChild(getModel().getChildElement("SerialList"));
			}
			getModel().importNode(serialListElem);
			// Serials already given on the row are not captured again.
			bCaptureSerials = false;
		}
		captureAdditionalInfo(oProcessDoc, oInventoryElement, oContainerDetailElement.getAttribute("ItemID"), oContainerDetailElement.getAttribute("UnitOfMeasure"), ctx.getEnterpriseCode(), bCaptureSerials, false, tagDtlElem);

		// The model's SerialList is cleared afterwards so it does not carry over to the next row.
		if(!YFCObject.isVoid(getModel().getChildElement("SerialList"))){
			getModel().removeChild(getModel().getChildElement("SerialList"));
		}

		if(bCallAddToContainer)
		{
			// The source pallet or case applies only to additions.
			if(ctx.getInventoryPallet() != null)
			{
				oSourceElment.setAttribute("PalletId", ctx.getInventoryPallet());
			}
			else if(ctx.getInventoryCase() != null)
			{
				oSourceElment.setAttribute("CaseId", ctx.getInventoryCase());
			}


			// The API name is set last, from whether the row had an AddQuantity.
			oAPIElement.setAttribute("Name", "addToContainer");
		}
		else
		{
			oAPIElement.setAttribute("Name", "removeFromContainer");
		}
	}

	private boolean populateInventoryElement(YFCElement oInventoryElement, YFCElement oContainerDetailElement)
	{
		boolean bCallAddToContainer = true;

		// AddQuantity wins. Otherwise RemoveQuantity is used, and the row becomes a
		// removeFromContainer call.
		if (!YFCObject.isVoid(oContainerDetailElement.getAttribute("AddQuantity")))
		{
			oInventoryElement.setAttribute("Quantity", oContainerDetailElement.getAttribute("AddQuantity"));
		} else {
			oInventoryElement.setAttribute("Quantity", oContainerDetailElement.getAttribute("RemoveQuantity"));
			bCallAddToContainer = false;
		}

		oInventoryElement.setAttribute("InnerPackQuantity", oContainerDetailElement.getAttribute("InnerPackQuantity"));
		oInventoryElement.setAttribute("NoOfInnerPacks", oContainerDetailElement.getAttribute("NoOfInnerPacks"));
		oInventoryElement.setAttribute("InventoryStatus", oContainerDetailElement.getAttribute("InventoryStatus"));
		oInventoryElement.setAttribute("ShipByDate", oContainerDetailElement.getAttribute("ShipByDate"));
		YFCElement shipmentLineElem = oContainerDetailElement.getChildElement("ShipmentLine");
		// Segment and origin attributes are copied only when present, so blank values are not
		// sent.
		if (!YFCObject.isVoid(shipmentLineElem)) {
			if (!YFCObject.isVoid(shipmentLineElem.getAttribute("SegmentType"))) {
				oInventoryElement.setAttribute("SegmentType", shipmentLineElem.getAttribute("SegmentType"));
			}
			if (!YFCObject.isVoid(shipmentLineElem.getAttribute("Segment"))) {
				oInventoryElement.setAttribute("Segment", shipmentLineElem.getAttribute("Segment"));
			}
			if (!YFCObject.isVoid(shipmentLineElem.getAttribute("FifoNo"))) {
				oInventoryElement.setAttribute("FifoNo", shipmentLineElem.getAttribute("FifoNo"));
			}
			if (!YFCObject.isVoid(shipmentLineElem.getAttribute("CountryOfOrigin"))) {
				oInventoryElement.setAttribute("CountryOfOrigin", shipmentLineElem.getAttribute("CountryOfOrigin"));
			}
		}

		YFCElement oInventoryItemElement = oInventoryElement.createChild("InventoryItem");
		oInventoryItemElement.setAttribute("ItemID", oContainerDetailElement.getAttribute("ItemID"));
		oInventoryItemElement.setAttribute("UnitOfMeasure", oContainerDetailElement.getAttribute("UnitOfMeasure"));
		oInventoryItemElement.setAttribute("ProductClass", oContainerDetailElement.getAttribute("ProductClass"));

		return bCallAddToContainer;
	}

	private boolean isContainerDetailUpdated(YFCElement cntrDtlElem)
	{
		// Only a positive quantity counts, so "0" or a negative value leaves the row out of the
		// pack.
		boolean bRetVal = !YFCObject.isVoid(cntrDtlElem.getAttribute("AddQuantity")) && 0 < cntrDtlElem.getDoubleAttribute("AddQuantity", 0);
		bRetVal = bRetVal || (!YFCObject.isVoid(cntrDtlElem.getAttribute("RemoveQuantity")) && 0 < cntrDtlElem.getDoubleAttribute("RemoveQuantity", 0));
		return bRetVal;
	}

	private boolean packEditedQuantity()
	{
		debug("Pack edited");
		boolean bRetVal = true;

		String sViewIdentifier = null;
		YFCElement oContainerDetailsElement = getModel().getChildElement("ContainerDetails");
		if(oContainerDetailsElement != null)
		{
			boolean bMultipleTableChoce = false;
			boolean hasSelectedOneChoice = false;
			// First iterate over the ContainerDetailsElement and check if the agent has entered or removed quantity
			//Creating the temporary containerDetailsElemnt so that the actual ui mapping need not be disturbed.
			//If there are multiple rows from same table only update the one for which quantity is provided
			YFCDocument oDoc = YFCDocument.createDocument("ContainerDetails");
			YFCElement oTempContainerDetails = oDoc.getDocumentElement();

			Iterator oIter = oContainerDetailsElement.getChildren();
			while (oIter.hasNext())
			{
				YFCElement oContainerDetailElement = (YFCElement)oIter.next();
				debug("The container detail-->"+oContainerDetailElement.toString());

				// A row may carry an add or a remove quantity, not both.
				if( !(YFCCommon.isVoid(oContainerDetailElement.getAttribute("AddQuantity"))) && !(YFCCommon.isVoid(oContainerDetailElement.getAttribute("RemoveQuantity")))) {
					showErrorMessage(getString("Both_AddQuantity_And_RemoveQuantity_Cannot_Be_Entered"));				
					return false;
				}

				// Once a row has been selected, any later row with a quantity is rejected if the
				// rows seen so far come from different ViewCount tables.
				if(hasSelectedOneChoice && bMultipleTableChoce && ( !(YFCCommon.isVoid(oContainerDetailElement.getAttribute("AddQuantity"))) 
						|| !(YFCCommon.isVoid(oContainerDetailElement.getAttribute("RemoveQuantity"))))) {
					showErrorMessage(getString("Multiple_Packing_Suggestions_Selected"));				
					return false;
				}
				if(isContainerDetailUpdated(oContainerDetailElement))
				{
					hasSelectedOneChoice = true;
					// Only rows with a positive quantity are copied into the temporary document
					// sent to the API calls.
					oTempContainerDetails.importNode(oContainerDetailElement);
				}

				if( YFCObject.isVoid(sViewIdentifier))
				{
					sViewIdentifier = oContainerDetailElement.getAttribute("ViewCount");
				}
				else
				{
					// The comparison is always against the first row's ViewCount, and it is
					// updated only after the checks above. So the first row from another table is
					// not itself caught.
					bMultipleTableChoce = !YFCObject.equals(sViewIdentifier, oContainerDetailElement.getAttribute("ViewCount"));
				}
			}

			bRetVal = multiApiAddToContainer(oTempContainerDetails);
			if(bRetVal)
			{
				// The cached unfiltered model is dropped only when the pack succeeded.
				oItemFilterData.setUnFilteredModel(null);
			}
		}
		else if(YFCCommon.isVoid(txtContainerScm.getText()) || YFCCommon.isVoid(txtShipmentNo.getText()))
		{
			bRetVal = false;
		}

		return bRetVal;
	}

	private boolean processMultiAPIPost(YFCElement oContainerDetailsElement)
	{
		// The post goes ahead when there are detail rows, or when the model's Container holds
		// Source/Inventory/SerialList.
		if(( oContainerDetailsElement != null && oContainerDetailsElement.hasChildNodes()) ||
				(!YFCObject.isVoid(getModel().getChildElement("Container")) && !YFCObject.isVoid(getModel().getChildElement("Container").getChildElement("Source")) &&
				!YFCObject.isVoid(getModel().getChildElement("Container").getChildElement("Source").getChildElement("Inventory")) &&
				!YFCObject.isVoid(getModel().getChildElement("Container").getChildElement("Source").getChildElement("Inventory").getChildElement("SerialList"))))
		{
			YFCDocument oInDoc = YFCDocument.createDocument("Pack");
			YFCElement oPackElement = oInDoc.getDocumentElement();
			YFCDocument oPackScreenDoc = YFCDocument.createDocument();
			oPackElement.importNode(getXML(oPackScreenDoc));
			YFCDocument oPackContext = YFCDocument.createDocument();
			oPackElement.importNode(ctx.getXML(oPackContext)); 
			// The Pack input combines the screen XML, the pack context, the detail rows and the
			// Shipment.
			oPackElement.importNode(oContainerDetailsElement);
			oPackElement.importNode(getModel().getChildElement("Shipment"));
			//invoke the ExUI thru framework to operate on my screen document
			String sPath = "wms/wmspack/detail/exuipack_pack_procesmultiapi";
			sPath.trim();
			// The response is kept for later steps; this branch returns true whatever it holds.
			oProcessMultiAPIDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
			return true;
		}
		else if (isVoid(txtContainerScm.getText()))
		{
			showMessage(getString("Container_Scm_must_be_entered"), 0);
			return false;
		}
		else if (isVoid(txtContainerNo.getText()))
		{


			Object[] options = {getString("Ok"),
			getString("Cancel")};

			int n = JOptionPane.showOptionDialog(this,
					getString("System_Is_Going_To_Create_An_Empty_Container"),
					getString("Yantra_VersionNumber"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					options[0]);

			// Option index 0 is Ok.
			if (n == 0)
				return true;
			else
				return false;
		}
		// Reached when both the SCM and the container number are entered; nothing is posted.
		return true;

	}

	private boolean checkForSerialsAndExit(YFCElement oAPIElement)
	{
		debug("checkForSerialsAndExit oAPIElement -->"+oAPIElement);
		if(oAPIElement != null && oAPIElement.getChildElement("Input") != null)
		{
			YFCElement oInputElement = oAPIElement.getChildElement("Input");
			debug("Input element found");
			if( (oInputElement.getChildElement("Container") != null && oInputElement.getChildElement("Container").getChildElement("Source") != null))
			{
				debug("Source element found");
				YFCElement oSourceElement = oInputElement.getChildElement("Container").getChildElement("Source");
				// hasAttribute tests only presence, so any ResetItemContext value returns true.
				if( oSourceElement.getChildElement("Inventory") != null && oSourceElement.getChildElement("Inventory").hasAttribute("ResetItemContext"))
				{ 
					debug("ResetItemContext is true hence returning true");
					return true;
				}
				else if(oSourceElement.getChildElement("Inventory") != null
						&& oSourceElement.getChildElement("Inventory").getChildElement("SerialList") != null && !oSourceElement.getChildElement("Inventory").getChildElement("SerialList").hasChildNodes())
				{
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Each inner pack with an InnerPackQuantity becomes its own detail row. Inner packs without
	 * that attribute are skipped. For inner packs of Quantity 12 then 24, the original row gets
	 * AddQuantity 12 and a clone gets AddQuantity 24.
	 */
	private void processContainerDetailsForInnerPacks(YFCElement oContainerDetailsElement){

		/**
		 * Check each line on container details and see if has inner pack list and expand accordingly
		 */

		Map oContainerMap = new HashMap<>();
		Iterator oIter = oContainerDetailsElement.getChildren();
		while (oIter.hasNext()){
			boolean bIsFirstInnerPack = true;
			YFCElement oContainerDetailElement = (YFCElement)oIter.next();
			YFCElement oContainerInnerPackListElem = oContainerDetailElement.getChildElement("ContainerInnerPacks");
			if (!YFCObject.isVoid(oContainerInnerPackListElem))
			{
				Iterator innerpack = oContainerInnerPackListElem.getChildren();
				while (innerpack.hasNext()){
					YFCElement oInnerPackElement = (YFCElement)innerpack.next();
					if (oInnerPackElement.hasAttribute(("InnerPackQuantity")))
					{
						debug("processContainerDetailsForInnerPacks : oInnerPackElement: " + oInnerPackElement);
						if (bIsFirstInnerPack) {
							oContainerDetailElement.setAttribute("InnerPackQuantity", oInnerPackElement.getDoubleAttribute("InnerPackQuantity"));
							oContainerDetailElement.setAttribute("NoOfInnerPacks", oInnerPackElement.getDoubleAttribute("NoOfInnerPacks"));
							oContainerDetailElement.setAttribute("Quantity", oInnerPackElement.getDoubleAttribute("Quantity"));
							oContainerDetailElement.setAttribute("AddQuantity", oInnerPackElement.getDoubleAttribute("Quantity"));
							YFCElement tagSerialListElem = oContainerDetailElement.getChildElement("ShipmentTagSerials");	

							if(!YFCObject.isVoid(tagSerialListElem)) {
								// Only the first ShipmentTagSerial takes the inner pack quantity.
								YFCElement oShipmentTagSerialElement = tagSerialListElem.getChildElement("ShipmentTagSerial");
								if(!YFCObject.isVoid(oShipmentTagSerialElement))
								{
									oShipmentTagSerialElement.setAttribute("Quantity",oInnerPackElement.getDoubleAttribute("Quantity"));
								}
							}

							bIsFirstInnerPack = false;
						}
						else
						{
							// A deep clone keeps the row's other attributes and children, so each
							// split row still carries the same item and ShipmentTagSerials.
							YFCElement oTempContainerDetail = (YFCElement)oContainerDetailElement.cloneNode(true);
							oTempContainerDetail.setAttribute("InnerPackQuantity", oInnerPackElement.getDoubleAttribute("InnerPackQuantity"));
							oTempContainerDetail.setAttribute("NoOfInnerPacks", oInnerPackElement.getDoubleAttribute("NoOfInnerPacks"));
							oTempContainerDetail.setAttribute("Quantity", oInnerPackElement.getDoubleAttribute("Quantity"));
							oTempContainerDetail.setAttribute("AddQuantity", oInnerPackElement.getDoubleAttribute("Quantity"));
							YFCElement tagSerialListElem = oTempContainerDetail.getChildElement("ShipmentTagSerials");

							if(!YFCObject.isVoid(tagSerialListElem)) {
								YFCElement oShipmentTagSerialElement = tagSerialListElem.getChildElement("ShipmentTagSerial");
								if(!YFCObject.isVoid(oShipmentTagSerialElement))
								{
									oShipmentTagSerialElement.setAttribute("Quantity",oInnerPackElement.getDoubleAttribute("Quantity"));
								}
							}

							oContainerMap.put(oInnerPackElement, oTempContainerDetail);
						}
					}
				}
			}
		}

		// Clones are appended only after the walk, so they are not expanded again in this pass.
		// Their order follows HashMap iteration, not the inner pack order.
		Iterator oIter1 = oContainerMap.keySet().iterator();
		while (oIter1.hasNext())
		{
			YFCElement oKey = (YFCElement)oIter1.next();
			YFCElement oContainerDetail = (YFCElement)oContainerMap.get(oKey);
			oContainerDetailsElement.appendChild(oContainerDetail);
		}
		debug("processContainerDetailsForInnerPacks : oContainerDetailsElement: " + oContainerDetailsElement);
	}


	private void updateAlreadyPackedQuantityInLPN(YFCElement multiAPIInput)
	{
			// Nothing is tracked unless the pack context names a pallet or a case.
			if(YFCObject.isVoid(ctx.getInventoryPallet()) && YFCObject.isVoid(ctx.getInventoryCase())) return;
			
			
			debug("inside updateAlreadyPackedQuantityInLPN");
			Iterator i = multiAPIInput.getChildren();
			while(i.hasNext()) {
				YFCElement apiElem = (YFCElement)i.next();
				// Only addToContainer calls draw down an LPN; removals leave the cache as it is.
				if(!YFCObject.equals(apiElem.getAttribute("Name"),"addToContainer")) continue;
				YFCElement invElem = apiElem.getChildElement("Input").getChildElement("Container").getChildElement("Source").getChildElement("Inventory");
				// The pallet takes precedence over the case, the same order addToContainer uses
				// for the Source attribute.
				if(!YFCObject.isVoid(ctx.getInventoryPallet())) {
					updateAlreadyPackedQuantityInLPN(invElem, ctx.getInventoryPallet(), "PalletId");
				} else {
					updateAlreadyPackedQuantityInLPN(invElem, ctx.getInventoryCase(), "CaseId");
				}
			}
	}

	/**
	 * Tracks what is left on a pallet or case as items are packed from it. The first time an LPN
	 * is seen, its item list is fetched, cloned and cached. Later packs subtract from the cached
	 * copy. For example, an LPN holding 10 that is packed 4 then 6 goes to 6, then 0.
	 */
	private void updateAlreadyPackedQuantityInLPN(YFCElement invElem, String sLPN, String sLPNType) {

				List oItemList = null;
				boolean bFoundMatchingElement = false;
				if(LPNMap.containsKey(sLPN))
				{
					oItemList = (List)LPNMap.get(sLPN);
					Iterator oIter = oItemList.iterator();
					while (oIter.hasNext())
					{
						YFCElement tempItemElem = (YFCElement)oIter.next();
						// Only the first matching cached item is reduced.
						if(compareInvAttrs(invElem,tempItemElem)) {
							double dQty = tempItemElem.getDoubleAttribute("Quantity");
							dQty -= invElem.getDoubleAttribute("Quantity");
							tempItemElem.setAttribute("Quantity",dQty);
							return;
						}
					}
				}
				else
				{
					oItemList = getListOfItemsFromLPN(oProcessStartDoc,sLPNType,sLPN, true);

					List tempItemList = new ArrayList<>();
					if (oItemList != null)
					{

						Iterator oIter = oItemList.iterator();
						while (oIter.hasNext())
						{
							YFCElement oInvItemElement = (YFCElement)oIter.next();
							YFCElement tempItemElem = (YFCElement)oInvItemElement.cloneNode(true);
	
							// Only the first match is reduced; the other items are still cloned so
							// the cache holds the full LPN.
							if(!bFoundMatchingElement) 
							{
								if(compareInvAttrs(invElem,tempItemElem)) {
									double dQty = tempItemElem.getDoubleAttribute("Quantity");
									dQty -= invElem.getDoubleAttribute("Quantity");
									tempItemElem.setAttribute("Quantity",dQty);
									bFoundMatchingElement = true;
								} 
							}
							tempItemList.add(tempItemElem);
						}
					}	
					
					debug("putting into lpnmap:"+sLPN+":"+tempItemList);
					
					LPNMap.put(sLPN,tempItemList);
				}
	}

	/**
	 * Items match on ItemID, UnitOfMeasure and ProductClass only. invElem must have an
	 * InventoryItem child, which populateInventoryElement creates.
	 */
	private boolean compareInvAttrs(YFCElement invElem, YFCElement itemInvElem) {
		debug("compareInvAttrs invElem:" + invElem);
		debug("compareInvAttrs itemInvElem:" + itemInvElem);
		boolean bRetVal = true;

		YFCElement invItemElem = invElem.getChildElement("InventoryItem");
		
		bRetVal = bRetVal && YFCObject.equals(invItemElem.getAttribute("ItemID"),itemInvElem.getAttribute("ItemID"));
		bRetVal = bRetVal && YFCObject.equals(invItemElem.getAttribute("UnitOfMeasure"),itemInvElem.getAttribute("UnitOfMeasure"));
		bRetVal = bRetVal && YFCObject.equals(invItemElem.getAttribute("ProductClass"),itemInvElem.getAttribute("ProductClass"));
		
		return bRetVal;
	}	

	/**
	 * Filled by addToContainer for each detail in multiApiAddToContainer and handed back to
	 * setScreenAfterAddToContainer and defaultItemTable.
	 */
	private com.pelmevel.yfc.dom.YFCDocument oProcessMultiAPIDoc;

	@SuppressWarnings("unchecked")
	private boolean multiApiAddToContainer(YFCElement oContainerDetailsElement) {
		YFCDocument oMutltiApiDoc = YFCDocument.createDocument("MultiApi");
		YFCElement oMutltiApiElement = oMutltiApiDoc.getDocumentElement();
		if (processMultiAPIPost(oContainerDetailsElement)) {
			processContainerDetailsForInnerPacks(oContainerDetailsElement);
			// Inner-pack handling can empty the details; with nothing left to pack, no call is
			// made and the result still counts as success.
			if (!oContainerDetailsElement.hasChildNodes())
				return true;
			ArrayList oList = new ArrayList();
			Iterator itr = oContainerDetailsElement.getChildren();
			while (itr.hasNext())
				oList.add((YFCElement) itr.next());
			Collections.sort(oList, new WMSItemComparator());
			for (Iterator newItr = oList.iterator(); newItr.hasNext();) {
				YFCElement oContainerDetailElement = (YFCElement) newItr.next();
				YFCElement oAPIElement = oMutltiApiElement.createChild("API");
				oAPIElement.setAttribute("Name", "addToContainer");
				oAPIElement.createChild("Input");
				addToContainer(oProcessMultiAPIDoc, oAPIElement, oContainerDetailElement);
				// Stops before the template is added and before multiApi is called, so no line in
				// this batch is packed.
				if (checkForSerialsAndExit(oAPIElement)) {
					debug("Multi API returning false for reset item Context");
					return false;
				}
				// Asks only for Status and ShipmentContainerKey; these are the two values read
				// back from the output root below.
				YFCElement oTemplateElement = oAPIElement.createChild("Template");
				YFCElement oContainer = oTemplateElement.createChild("Container");
				oContainer.setAttribute("Status", "");
				oContainer.setAttribute("ShipmentContainerKey", "");
			}

			debug("MultiApi i/p" + oMutltiApiElement);
			YFCDocument oMultiAPIOutDoc = getAPIOutput("multiApi", oMutltiApiDoc);
			if (!YFCObject.isNull(oMultiAPIOutDoc)) {
				debug("MultiAPI returning true");
				// Uses the request element, not the response, so packed quantities come from what
				// was sent.
				updateAlreadyPackedQuantityInLPN(oMutltiApiElement);
				YFCElement oMultiApiElement = oMultiAPIOutDoc.getDocumentElement();
				sShipmentContainerKeyAfterMultiAPI = oMultiApiElement.getAttribute("ShipmentContainerKey");
				sStatusAfterMultiAPI = oMultiApiElement.getAttribute("Status");
				oProcessShipContDocAfterMultipAPI = oMultiAPIOutDoc;
				debug((new StringBuilder("sShipContKey----->")).append(sShipmentContainerKeyAfterMultiAPI)
						.append("  Status--->").append(sStatusAfterMultiAPI).toString());
				return true;
			}
		}
		debug("MultiAPI returning false");
		return false;
	}

	private void performResetScreen() {
		if (ShouldScreenRefresh()) {
			String sShipmentKey = ctx.getShipmentKey();
			String sShipmentNo = txtShipmentNo.getText();
			String sShipMode = txtShipMode.getText();
			String sEnterpriseCode = txtEnterprise.getText();
			YFCElement oShipmentListElement = ctx.getShipmentListElement();
			boolean bContainerContentsRequired = ctx.IsContainerContentsRequired();
			resetAllFields();
			resetGlobalData();
			ctx.setShipmentKey(sShipmentKey);
			txtShipmentNo.setText(sShipmentNo);
			txtShipMode.setText(sShipMode);
			txtEnterprise.setText(sEnterpriseCode);
			ctx.setMultipleShipment(false);
			ctx.setMultipleContainer(true);
			ctx.setShipmentListElement(oShipmentListElement);
			ctx.setContainerContentsRequired(bContainerContentsRequired);
			if (!bContainerContentsRequired)
				btnCloseContainer.setVisible(false);
			ctx.ResetTheScreen(false);
		}
	}

	private boolean ShouldScreenRefresh() {
		return ctx.shouldScreenReset();
	}

	private void resetTheScreen() {
		ctx.ResetTheScreen(true);
	}

	private void closeContainer(YFCElement oShipmentElement){
		// The container is the parent of the shipment element; with no shipment element none of
		// the return-label logic runs.
		YFCElement eContainerElem = oShipmentElement != null ? oShipmentElement.getParentElement() : null;
		String sShipmentKey = ctx.getShipmentKey();
		String sShipmentNo = txtShipmentNo.getText();
		String sShipMode = txtShipMode.getText();
		String sEnterpriseCode = txtEnterprise.getText();
		YFCElement oShipmentListElement = ctx.getShipmentListElement();
		boolean bContainerContentsRequired = ctx.IsContainerContentsRequired();
		resetTheScreen();

		// A non-void container implies a non-null shipment element, so the domestic check cannot
		// meet null here.
		if (!YFCObject.isVoid(eContainerElem) && !YFCObject.isVoid(eContainerElem.getAttribute("ManifestKey")) && oShipmentElement.getBooleanAttribute("IsDomesticShipment")){
			int iRequiredNoOfReturnLabels = 0;
			int iActualNoOfReturnLabels = 0; 
			// A missing label count counts as 0, so the popup shows only when the required count
			// is present and above the actual count.
			if(eContainerElem.hasAttribute("RequiredNoOfReturnLabels")){
				iRequiredNoOfReturnLabels = eContainerElem.getIntAttribute("RequiredNoOfReturnLabels");
			}
			if(eContainerElem.hasAttribute("ActualNoOfReturnLabels")){
				iActualNoOfReturnLabels = eContainerElem.getIntAttribute("ActualNoOfReturnLabels");
			}
			if(iRequiredNoOfReturnLabels > iActualNoOfReturnLabels){
				showPopUpForReturnTrackingNumber(eContainerElem);			
			}
		}
		if(null!=oShipmentElement){
			// Packing is done for the whole shipment, so the shipment fields are not restored. A
			// shipment list with a Translation child drops this shipment and goes back to
			// multiple-shipment mode.
			if(YFCObject.equals(oShipmentElement.getAttribute("IsProductPlacingComplete"), "Y" )){
	
				validateShipmentAndSetITNNo(oShipmentElement, false);
				showMessage(getString("Packing_Complete_For_Shipment"), 1);
				if(!YFCObject.isVoid(oShipmentListElement)){
					debug("The shipment List element when he presses close container --> " + oShipmentListElement.toString());
					if(!YFCObject.isVoid(oShipmentListElement.getChildElement("Translation"))){
						 oShipmentListElement = removeShipmentElementFromShipmentList(oShipmentListElement, sShipmentKey);
						ctx.setMultipleShipment(true);
						ctx.setShipmentListElement(oShipmentListElement);
						ctx.setDefaultShipmentNo( false );
					}
				}
				bShowTotalQty = true;
	
			}
			else{
			// Shipment still open: restore the values captured before resetTheScreen so the next
			// container stays on the same shipment.
			ctx.setShipmentKey(sShipmentKey);
			txtShipmentNo.setText(sShipmentNo);
			txtShipMode.setText(sShipMode);
			txtEnterprise.setText(sEnterpriseCode);
			ctx.setDefaultShipmentNo( true );
			ctx.setMultipleShipment(false);
			ctx.setShipmentListElement(oShipmentListElement);
			ctx.setContainerContentsRequired(bContainerContentsRequired);
			if(!bContainerContentsRequired)
				btnCloseContainer.setVisible(false);
			setColumnHeaderName(tblItems, 5, getString("Total_Quantity"));
			}
		}
		resetQuantityInModel();
		setFocus(txtScanIdentifier);
		if(!YFCObject.isVoid(ctx.getItemContextualInfo()))
			autoScanInventoryLPNForItemPick();
		else{
			autoScanShipmentIdentifier();
		}
	}


	private void showPopUpForReturnTrackingNumber(YFCElement inElem) {

		// Labels still owed, e.g. required 3 and actual 1 gives 2.
		int i = inElem.getIntAttribute("RequiredNoOfReturnLabels")
				- inElem.getIntAttribute("ActualNoOfReturnLabels");

		YFCDocument inputDoc = YFCDocument.createDocument("InputDoc");
		YFCElement inputElement = inputDoc.getDocumentElement();
		inputElement.setAttribute("ManifestKey", inElem.getAttribute("ManifestKey"));
		inputElement.setAttribute("RequiredRetunTrackingLabelQuantity", i);

		YFCElement oContainerElem = YFCDocument.createDocument("Container")
				.getDocumentElement();

		oContainerElem.setAttribute("Actions", "Modify");
		oContainerElem.setAttribute("ShipmentContainerKey",
				inElem.getAttribute("ShipmentContainerKey"));
		// Sets the actual count to actual plus i, e.g. 1 + 2 = 3, which always equals the required
		// count.
		oContainerElem.setIntAttribute("ActualNoOfReturnLabels", i
				+ inElem.getIntAttribute("ActualNoOfReturnLabels"));
		oContainerElem.createChild("ContainerReturnTrackingList");

		YFCXUIPanel pnlReturnTrackingNumber = getForm("YWME200EX09");
		pnlReturnTrackingNumber.init(inputElement);
		showDialog(pnlReturnTrackingNumber, SIZE_450X200.width, SIZE_450X200.height, 300, 300);

		// Nothing is posted when the dialog gives no output.
		if (null != pnlReturnTrackingNumber.getFormOutput()) {
			YFCElement oReturnTrackingNumberElem = (YFCElement) pnlReturnTrackingNumber.getFormOutput();
			debug("output from return tracking number panel -->" + oReturnTrackingNumberElem);

			Iterator oIter = oReturnTrackingNumberElem.getChildren();
			while (oIter.hasNext()) {
				YFCElement oReturnTrackingNumber = (YFCElement) oIter.next();
				YFCElement oContainerReturnTracking = oContainerElem
						.getChildElement("ContainerReturnTrackingList")
						.createChild("ContainerReturnTracking");
				oContainerReturnTracking.setAttribute("ReturnTrackingNumber",
						oReturnTrackingNumber.getAttribute("ReturnTrackingNumber"));
				oContainerReturnTracking.setAttribute("ShipmentKey",
						inElem.getAttribute("ShipmentKey"));
				oContainerReturnTracking.setAttribute("ShipmentContainerKey",
						inElem.getAttribute("ShipmentContainerKey"));
			}
			String sPath="wms/wmsmanifest/detail/exuimanifest_detail_processreturntrackingnumber";
			sPath.trim();
			post(getBaseUrl()+getActionUrl(),sPath,oContainerElem.getOwnerDocument());
					
		}
	}

	/**
	 * Commits any cell still being edited so the table model holds the typed value before
	 * quantities are read. getEditingRow and getEditingColumn return -1 when no cell is being
	 * edited.
	 */
	private void stopCellEditing(JTable oTable) {
		debug("stopCellEditing begin");
		//stop cell editing 
		int editRow; 
		int editCol; 
		editRow = oTable.getEditingRow(); 
		editCol = oTable.getEditingColumn(); 
		if ( editRow >= 0 && editCol >= 0 )
		{
			TableCellEditor editingObj; 
			editingObj = oTable.getCellEditor(editRow, editCol); 
			if (editingObj != null) {
				editingObj.stopCellEditing();
			}
		}
		debug("stopCellEditing end");
	}
	private void onCloseContainerActionPerformed(ActionEvent evt) {
		debug("onCloseContainerActionPerformed()");
		boolean bContainerWeighed = false;
  		if(bAutoWeigh) {
				debug("AutoWeigh Enabled. Weighing before closing container.");
			 	bContainerWeighed = handleWeighAction();
			}
	    
		// With auto-weigh on, closing goes ahead only when handleWeighAction returns true. It
		// returns false only when reading the scale throws.
		if(!bAutoWeigh || (bAutoWeigh && bContainerWeighed)) {

		stopCellEditing(tblInnerPack);
		stopCellEditing(tblItems);

		// Quantity is cleared so the later remaining-quantity step in setScreenAfterAddToContainer
		// takes nothing off for the close itself.
		ctx.setQuantity(0.0D);
		completePreviousInnerPackUpdates();
		if (hasError())
			return;
		if (packEditedQuantity()) {
			YFCElement oAddToContainerElement = addToContainerForCloseContainer();
			if(!YFCObject.isVoid(oAddToContainerElement)){
			btnCloseContainer.setVisible(false);
			// A system-suggested container in a 1200 status gets its status stored before the
			// screen refresh.
			if (YFCCommon.equals(oAddToContainerElement.getAttribute("SystemSuggested"), "Y") && startsWith(oAddToContainerElement.getAttribute("Status"), "1200"))
				ctx.setContainerStaus(oAddToContainerElement.getAttribute("Status"));
			
			setScreenAfterAddToContainer(oProcessMultiAPIDoc,oAddToContainerElement, false, 0.0D);
			// For a system-suggested container in a 1300 status, setScreenAfterAddToContainer has
			// already called closeContainer, so it is not called again here.
			if (!YFCCommon.equals(oAddToContainerElement.getAttribute("SystemSuggested"), "Y") || !startsWith(oAddToContainerElement.getAttribute("Status"), "1300")){
				ctx.setContainerStaus(oAddToContainerElement.getAttribute("Status"));
				closeContainer(oAddToContainerElement.getChildElement("Shipment"));
			}
		
		}
		}
		
	}
	}

	private void autoScanShipmentIdentifier() {
		String sShipmentIdentifier = ctx.getShipmentIdentifier();
		//if autoscan from conatainer details screen, use txtContainer SCM no 
		//else for shipment detail screen use only shipment number as shipment identifier
		if(bFromContainerDetailScreen)
			sShipmentIdentifier = txtContainerScm.getText();
		else if( bFromShipmentDetailScreen)
			sShipmentIdentifier = txtShipmentNo.getText();
		String shipmentKey = ctx.getShipmentKey();
		String sLPNNo = "";
		String sLPNType = "";
		// A pallet ID takes precedence over a case ID when both are set.
		if (!isVoid(ctx.getInventoryPallet())) {
			sLPNNo = ctx.getInventoryPallet();
			sLPNType = "PalletId";
		} else if (!isVoid(ctx.getInventoryCase())) {
			sLPNNo = ctx.getInventoryCase();
			sLPNType = "CaseId";
		}
		// Nothing is rescanned for inbound shipments or when no identifier is known.
		if (!isVoid(sShipmentIdentifier) && !ctx.isInboundShipment()) {
			resetAllFields();
			resetGlobalData();
			getInventoryStatusList();
			setInitialFocus();
			defaultInstructionSet();
			if(bFromContainerDetailScreen){
				txtScanIdentifier.setText(sShipmentIdentifier);
			}else if (bInvSourceForShipmentScanned && !isVoid(sLPNNo) && isInventoryAvailableInLPN(sLPNType, sLPNNo))
				txtScanIdentifier.setText(sLPNNo);
			else {
				YFCDocument outDoc = null;
				//get the shipment details to find the Shipment No
				//set this shipment no on ScanIdentifer
				if (!isVoid(shipmentKey)){
					outDoc = getShipmentDetails(shipmentKey);
				}
				if (!isVoid(outDoc)) {
				  // The next auto-scan loads shipment details again unless the LPN path is set up
				  // anew.
				  bInvSourceForShipmentScanned = false;
				  YFCElement outElem=outDoc.getDocumentElement();
				  
				  String isProductPlacingComplete= outElem.getAttribute("IsProductPlacingComplete");
					
				 // While packing is incomplete the shipment number is rescanned. Once it is
				 // complete the container fields are blanked and the earlier identifier is reused.
				 if(!"Y".equals(isProductPlacingComplete))
				   {				  
				   
				  
					if (!isVoid(outElem.getAttribute("ShipmentNo")))
							txtScanIdentifier.setText(outElem.getAttribute("ShipmentNo"));
				   }
				 else
						{
						  
						  blankOutContainerFields();
						  txtScanIdentifier.setText(sShipmentIdentifier);
						}
					
					
			  }
           }
			// Processes whatever was placed in the scan field as though the user had scanned it.
			checkAndProcessForScanIdentifier();
		}
	}

	private void onWeighActionPerformed(ActionEvent evt) {
		handleWeighAction();
	}
	
	/**
	 * Reads the first Equipment of the pack station only. Every WeighingScale device under it is
	 * read, and the last reading stays in the field. Returns true when no equipment or no scale is
	 * found.
	 */
	private boolean handleWeighAction() {
	
		boolean weighScaleFound = false;
		YFCDocument oEquimentDoc = getEquipmentList(getPackStationLocation());
		YFCElement oEquipmentsElement = oEquimentDoc.getDocumentElement();
		if (!isVoid(oEquipmentsElement.getChildElement("Equipment"))) {
			YFCElement oEquipmentDevicesElement = oEquipmentsElement.getChildElement("Equipment").getChildElement("EquipmentDevices");
			YFCElement oEquipmentDevice = null;
			YFCElement oDeviceElement = null;
			for (Iterator oIter = oEquipmentDevicesElement.getChildren(); oIter.hasNext();) {
				oEquipmentDevice = (YFCElement) oIter.next();
				oDeviceElement = oEquipmentDevice.getChildElement("Device");
				if (YFCObject.equals(oDeviceElement.getAttribute("DeviceType"), "WeighingScale")) {
					weighScaleFound = true;
					YFCDocument oExceptionDoc = null;
					YCPWeighingFactory.getInstance().init(oDeviceElement.getChildElement("DeviceParamsXML"));

					_ywc = YCPWeighingFactory.getInstance().getConnector();
					try {
						double dWeight = _ywc.getWeight();
						txtActualWeight.setText(getLocalizedStringFromDoubleString(String.valueOf(dWeight)));
					} catch (Exception ex) {
						try {
							// The exception text is parsed as XML. If parsing fails, the message
							// is shown with a null document.
							oExceptionDoc = YFCDocument.parse(ex.toString());
						} catch (Exception ex1) {
							showExceptionMessage(oExceptionDoc);
							return false;
						}
						showExceptionMessage(oExceptionDoc);
						return false;
					}
				}
			}
			if (!weighScaleFound)
				showErrorMessage(getString("Weigh_Scale_Not_Connected"));
		}
		setFocus(txtActualWeight);
		return true;
	}

	private void onCmbUOMItemStateChanged(ItemEvent evt) {
		// After an error the model may not hold a valid Container, so the UOM field is left as it
		// was.
		if (!ctx.foundError())
			txtLastScannedUOM.setText(getModel().getChildElement("Container").getAttribute("UnitOfMeasure"));
		setFocus(txtQuantity);
	}

	/**
	 * Copies item description and display ID from the ShipmentLine child so the item table can
	 * show them. Details without a ShipmentLine are left as they are, and null input is ignored.
	 */
	private void updateItemDesc(YFCElement oContainerDetailsElement) {
		if (oContainerDetailsElement != null) {
			for (Iterator oIter = oContainerDetailsElement.getChildren(); oIter.hasNext();) {
				YFCElement oContainerDetailElement = (YFCElement) oIter.next();
				if (oContainerDetailElement.getChildElement("ShipmentLine") != null) {
					oContainerDetailElement.setAttribute("ItemDesc", oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("ItemDesc"));
					oContainerDetailElement.setAttribute("DisplayItemId", oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("DisplayItemId"));
				}
			}

		}
	}

	private void setScreenAfterAddToContainer(YFCDocument oProcessDoc, YFCElement oAddToContainerElement, boolean checkNSet, double dQtyToUpdate) {
		if (!YFCObject.isVoid(oAddToContainerElement)) {

			// Only an empty field is filled, so the first container number shown stays in place.
			if (isVoid(txtContainerNo.getText()))
				txtContainerNo.setText(oAddToContainerElement.getAttribute("ContainerNo"));
			if (!YFCObject.isVoid(oAddToContainerElement.getChildElement("ActivityList")))
				defaultRoutingTable(oAddToContainerElement.getChildElement("ActivityList"));
			defaultComputedWeight(oAddToContainerElement.getAttribute("ContainerNetWeight"));
			defaultComputedWeightUOM(oAddToContainerElement.getAttribute("ContainerNetWeightUOM"));
			YFCElement oContainerDetailsElement = oAddToContainerElement.getChildElement("ContainerDetails");
			oContainerDetailsElement = getConsolidatedContainerDetails(oContainerDetailsElement);
			// Updates only the first consolidated detail that holds the scanned item. Otherwise
			// the whole item table is rebuilt from all details.
			if (checkNSet) {
				YFCElement oContainerDetailElement;
				// update the item table with the first container detail holding the scanned item
				for (Iterator oIter = oContainerDetailsElement.getChildren(); oIter.hasNext();) {
					oContainerDetailElement = (YFCElement) oIter.next();
					if (!isItemInThisContainerDetail(oContainerDetailElement))
						continue;
					debug("Container Detail after Add to Container-->" + oContainerDetailElement.toString());
					updateItemTable(ctx.getItemScanned(), ctx.getUOM(), oContainerDetailElement.getAttribute("QuantityPlaced"), oContainerDetailElement, dQtyToUpdate);
					break;
				}

			} else {
				debug((new StringBuilder("refreshing the container after close with --> ")).append(oContainerDetailsElement.toString()).toString());
				defaultItemTable(oProcessDoc, oContainerDetailsElement);
				updateItemDesc(getModel().getChildElement("ContainerDetails"));
				debug((new StringBuilder("model after close --> ")).append(getModel()).toString());
			}
			if (YFCCommon.equals(oAddToContainerElement.getAttribute("SystemSuggested"), "Y") && (startsWith(oAddToContainerElement.getAttribute("Status"), "1300") || startsWith(oAddToContainerElement.getAttribute("Status"), "1200"))) {
				debug((new StringBuilder("Disabling CloseContainer-->")).append(oAddToContainerElement.getAttribute("SystemSuggested")).append(" ").append(oAddToContainerElement.getAttribute("Status")).append(" ").append("1300").toString());
				btnCloseContainer.setVisible(false);
				setColumnHeaderName(tblItems, 5, getString("Total_Quantity"));
				closeContainer(oAddToContainerElement.getChildElement("Shipment"));
			}
			if (getModel().getChildElement("SerialList") != null)
				getModel().removeChild(getModel().getChildElement("SerialList"));
		}
		updatePackingModel(oAddToContainerElement.getChildElement("Notes"));
		YFCElement eItemContextInfo = ctx.getItemContextualInfo();
		if (!YFCObject.isVoid(eItemContextInfo)) {
			String sQty = eItemContextInfo.getAttribute("Quantity");
			if (!YFCObject.isVoid(sQty)) {
				try {
					// Remaining quantity, e.g. context quantity 10 with 4 just packed gives "6.0".
					// A value that is not a number becomes "0".
					sQty = String.valueOf(Double.parseDouble(sQty) - ctx.getQuantity());
				} catch (NumberFormatException ex) {
					sQty = "0";
				}
				eItemContextInfo.setAttribute("Quantity", sQty);
			}
		}
	}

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
