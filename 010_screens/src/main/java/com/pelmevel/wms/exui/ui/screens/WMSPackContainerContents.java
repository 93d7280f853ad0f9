/*
 * Shows what one shipment container holds and sends removals of packed quantity to the server. On
 * init the panel posts the form input to a process servlet. It groups the returned container
 * details and inner packs into two maps, keyed by item, requested tag, serial and segment values,
 * and rebuilds its XML model from those maps for the item table. Selecting an item row puts that
 * item's inner-pack list into the model for the second table. Edits in either table write removal
 * quantities, tag details and serial lists back into the maps. Save turns pending removals into
 * removeFromContainer calls inside one multiApi request, records the removed lines in outDoc and
 * reloads the screen; Close hands outDoc back as form output.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.ui.util.YFCEditableTableListener;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

/**
 * The panel depends on a fixed call order. The constructor builds the widgets. init reads the form
 * input and runs initializeModel, which names the tables before fetching data and only then runs
 * start. start registers the table listeners and rebuilds the model. Most per-load state lives in
 * the maps below, and resetGlobalData discards it after each successful save.
 */
public class WMSPackContainerContents extends YFCXUIPanel {

    /**
     * Carries the organization and enterprise codes into the servlet input, item lookups and
     * removal requests. The organization comes from the input's Node. The enterprise starts from
     * the input and is replaced by the shipment's EnterpriseCode once the process document is
     * read.
     */
    WMSPackContext ctx = new WMSPackContext();
    /**
     * Separator placed before every part of an item key built by getItemKey and
     * getExtendedItemKey.
     */
    static final String YANTRA_KEY = "YantraKey";
    /**
     * Response of the process-start post. Its root holds one child per API name, such as
     * getShipmentDetails or getContainerInnerPackList, each wrapping that API's output. It is null
     * until fetched and null again after resetGlobalData.
     */
    private YFCDocument oProcessStartDoc;
    /**
     * Container document handed to the caller on Close. It is created on the first successful save
     * and kept across later saves, since resetGlobalData does not clear it.
     */
    private YFCDocument outDoc;
    /**
     * Result of the last multiApi post; updateReturnElemToParent copies its root attributes onto
     * outDoc.
     */
    YFCDocument oMultiAPIOutDoc;
    private YFCElement oStartInputElement;
    /**
     * Filled only by populateInvStatusMap, keyed by the node name of each child of the inventory
     * status output.
     */
    private Map oInvStatusMap = new HashMap();
    /**
     * Maps an extended item key, including do-not-mix attributes, to one merged ContainerDetail
     * element. It feeds the item table, the removal requests and the element returned to the
     * caller, so every lookup must build its key the same way.
     */
    private Map oCntrDtlMap = new HashMap();
    /**
     * Maps an extended item key without do-not-mix attributes to an InnerPackList element holding
     * that item's packs. A key present here marks the item as one whose removals go through the
     * inner pack table.
     */
    private Map oInnerPackMap = new HashMap();
    /**
     * Cache of getItemList results, keyed by ItemID, UnitOfMeasure and enterprise code joined with
     * a vertical bar.
     */
    private Map oItemMap = new HashMap();
    /**
     * Taken from the container output. It selects which do-not-mix attribute list feeds container
     * keys, so it must be set before any such key is built.
     */
    private String sContainerType = "";
    /**
     * Index of the selected row in tblContents, or -1 when none is selected. Only an Enter key
     * release, or a mouse release outside column 5, updates it.
     */
    private int iSelectedItemRow = -1;
    /**
     * Single-selection models installed on both tables by setTableProperties. resetGlobalData sets
     * them to null, and the next initializeModel creates them again.
     */
    DefaultListSelectionModel listItemSelectionModel = null;
    DefaultListSelectionModel listInnerPackSelectionModel = null;

    private static final String WMS_REQUESTED_TAG_NO = "RequestedTagNo";
    private static final String WMS_REQUESTED_SERIAL_NO = "RequestedSerialNo";
    private static final String WMS_QUANTITY_PLACED = "QuantityPlaced";
    private static final String WMS_DO_NOT_MIX_ATTRS = "DoNotMixAttributes";
    private static final String WMS_GET_SHIPMENT_DETAILS = "getShipmentDetails";
    private static final String WMS_GET_SHIPMENT_CONTAINER_DETAILS = "getShipmentContainerDetails";
    private static final String WMS_GET_CONTAINER_INNER_PACK_LIST = "getContainerInnerPackList";
    private static final String WMS_INNER_PACK_LIST = "InnerPackList";
    private static final String WMS_CONTAINER_INNER_PACKS = "ContainerInnerPacks";
    private static final String WMS_INVENTORY_STATUS_LIST = "InventoryStatusList";
    private static final String WMS_ITEM_DESC = "ItemDesc";
    private static final String WMS_DISPLAY_ITEM_ID = "DisplayItemId";
    private static final String WMS_FOR = "For";
    private static final String WMS_NAME = "Name";
    /**
     * Also becomes tblContents' name, which handleTableFocus compares to decide how to handle
     * focus.
     */
    private static final String WMS_ITEM_TABLE_NAME = "xml://Container/ContainerDetails/@ContainerDetail";
    /**
     * Name of the inner pack table. That table shows the InnerPackList child that
     * updateInnerPackScreenWithSelectedItem puts into the model.
     */
    private static final String WMS_INNER_PACK_TABLE_NAME = "xml://Container/InnerPackList/@ContainerInnerPack";
    public static final String WMS_NO_OF_INNERPACKS = "NoOfInnerPacks";
    public static final String WMS_INNERPACK_QUANTITY = "InnerPackQuantity";
    public static final String WMS_REMOVE_QUANTITY = "RemoveQuantity";
    public static final String WMS_NO_OF_INNERPACKS_TO_REMOVE = "NoOfInnerPacksToRemove";
    public static final String WMS_SHIP_BY_DATE = "ShipByDate";
    public static final String WMS_FIFO_NUMBER = "FifoNo";
    public static final String WMS_SELECTED_CONTAINER_DETAIL = "SelectedContainerDetail";
    /**
     * Creates new form
     */
    public WMSPackContainerContents() {
        // The widgets must exist before the inner panels get their titles and before mnemonics are
        // set on btnSave and btnClose.
        initComponents();
        initInnerPanel(pnlContainerContents, pnlContentsTitle, getString("Container_Contents"));
        initInnerPanel(pnlInnerPackMain, pnlInnerPackTitle, getString("Quantity_Breakup"));
        initInnerPanel(pnlBottom, pnlSelectedItemTitle, getString("Selected_Container_Details"));

        initializeButtons();
    }

    /**
     * Requires the form input to be a YFCElement carrying Node and EnterpriseCode. The codes go
     * into ctx before initializeModel, because the servlet input built there includes ctx.
     */
    public void init(Object o) {
        super.init(o);
        oStartInputElement = (YFCElement) getFormInput();
        debug("#########oStartInputElement:" + oStartInputElement);

        ctx.setOrganizationCode(oStartInputElement.getAttribute("Node"));
        ctx.setEnterpriseCode(oStartInputElement.getAttribute("EnterpriseCode"));
        initializeModel();
        initializeButtons();
    }

    /*
     * Sets the mnemonics for the buttons
     */
    private void initializeButtons() {
        // Uses the first character of each localized mnemonic string; an empty string would make
        // charAt(0) throw StringIndexOutOfBoundsException.
        char cSaveMnemonic = getString("Save_UNPACK_HSDE_Mnemonic").charAt(0);
        char cCloseMnemonic = getString("Close_UNPACK_HSDE_Mnemonic").charAt(0);
        btnSave.setMnemonic(cSaveMnemonic);
        btnClose.setMnemonic(cCloseMnemonic);
    }

    /*
     * Initializes the model of the panel
     */
    private void initializeModel() {

        // Starts from an empty Container model, so getXML sends no ContainerDetails in the first
        // servlet input. setContents then fetches the data, and start fills the model from it.
        YFCDocument modelDoc = YFCDocument.createDocument("Container");
        setModel(modelDoc.getDocumentElement());
        setContents();
        start();
    }

    /**
     * Registers fresh listener objects on both tables and rebuilds the maps and model from
     * oProcessStartDoc. It then calls setModel again so the bound widgets and row heights reflect
     * the rebuilt model.
     */
    public void start() {
        super.start();
        setInnerPackTableProperty();
        setItemTableProperty();
        massageDocumentForModel();
        setModel(getModel());
    }

    /**
     * After the superclass binds the model, each item row gets 22 pixels per requested tag
     * attribute, defaulting to one attribute, so a row with three tag attributes is 66 pixels
     * high. Rows are matched to ContainerDetails children by position, so the model's child order
     * must match the table's. The method returns early while the model has no ContainerDetails, as
     * on the first call from initializeModel.
     */
    public void setModel(YFCElement modelElem) {
        super.setModel(modelElem);
        int iRowHeight = 22;
        int iRow = 0;
        YFCElement tableModel = getModel().getChildElement("ContainerDetails");
        if (YFCObject.isVoid(tableModel)) {
            return;
        }
        for (Iterator i = tableModel.getChildren(); i.hasNext(); ) {
            YFCElement oCntrDtlElem = (YFCElement) i.next();
            int iNoOfTagAttrs = oCntrDtlElem.getIntAttribute("NoOfTagAttributes",1);
            tblContents.setRowHeight(iRow, iRowHeight*iNoOfTagAttrs);
            iRow++;
        }
    }

    private void setContents() {
        setTableProperties();
        getDataForContainer();
        
    }

    /**
     * Table names must be set here, after initComponents, because handleTableFocus routes by name
     * and initComponents leaves tblInnerPack with an empty name.
     */
    private void setTableProperties() {
        tblContents.setName(WMS_ITEM_TABLE_NAME);
        tblInnerPack.setName(WMS_INNER_PACK_TABLE_NAME);
        
        listItemSelectionModel = new DefaultListSelectionModel();
        listItemSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listInnerPackSelectionModel = new DefaultListSelectionModel();
        listInnerPackSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblContents.setSelectionModel(listItemSelectionModel);
        tblInnerPack.setSelectionModel(listInnerPackSelectionModel);
    }

    /**
     * Posts a Pack document to the process-start action and keeps the response in oProcessStartDoc
     * for massageDocumentForModel; the response is not checked here.
     */
    private void getDataForContainer() {
        YFCDocument oInDoc = YFCDocument.createDocument("Pack");
        YFCElement oPackElement = oInDoc.getDocumentElement();

        String sPath = prepareInputForProcessServlet(oPackElement);

        oProcessStartDoc = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
    }

    /**
     * Fills the Pack element by importing the form input, the PackScreenData element from getXML
     * and the context element from ctx. It then returns the servlet path of the process-start
     * action.
     */
    private String prepareInputForProcessServlet(YFCElement oPackElement) {
        
        oPackElement.importNode(oStartInputElement);
        /* Add PackScreenData for input */        
        YFCDocument oPackScreenDoc = YFCDocument.createDocument();
        
        oPackElement.importNode(getXML(oPackScreenDoc));

        /*Add Context element to input element*/
        YFCDocument oPackContext = YFCDocument.createDocument();
        oPackElement.importNode(ctx.getXML(oPackContext));

        debug("input to servlet is : " + oPackElement);
        String sPath = "wms/wmspack/detail/exuipack_unpack_processstart";
        sPath.trim();
        return sPath;
    }
    /*
     * Method getXML 
     * @param  oDoc   - 
     * @return <code>YFCElement</code> object constructed  
     */
    private YFCElement getXML(YFCDocument oDoc) {
        // Builds PackScreenData with empty Scan, Products and ContainerProperties children, plus a
        // deep clone of the model's ContainerDetails when the model has one.
        YFCElement oRet = oDoc.createElement("PackScreenData");

        /* These are sections that will be used by the screen for storing
         * validation
         */
        YFCElement oElement = oRet.createChild("Scan");
        oElement = oRet.createChild("Products");
        oElement = oRet.createChild("ContainerProperties");


        if(getModel().getChildElement("ContainerDetails") != null){
            
            oRet.importNode(getModel().getChildElement("ContainerDetails").cloneNode(true));
        }
        return oRet;
    }

    /**
     * Does nothing until a process document exists. The container map is built first because it
     * sets the container type and copies the container attributes onto the model.
     * populateModelFromMaps runs last because it reads the finished container map.
     */
    private void massageDocumentForModel() {
        if (YFCObject.isVoid(oProcessStartDoc)) {
            return;
        }
        // The maps are built anew: start runs from init and again when the screen is shown.
        oCntrDtlMap = new HashMap();
        oInnerPackMap = new HashMap();

        populateContainerDetailMap(oProcessStartDoc);
        populateInnerPackMap(oProcessStartDoc);

        setEnterpriseCode(oProcessStartDoc);
        populateModelFromMaps();
    }
    /*
     * Obtain the Enterprise Key for later usage
     */
    private void setEnterpriseCode(YFCDocument oProcessStartDoc) {

        // Requires the getShipmentDetails output to contain a Shipment element. Its EnterpriseCode
        // replaces the code taken from the form input and is then used for item lookups and
        // removal requests.
        YFCElement getShipDtlElem = getAPIOutputFromRepos(oProcessStartDoc, WMS_GET_SHIPMENT_DETAILS, "Shipment");
        ctx.setEnterpriseCode(getShipDtlElem.getAttribute("EnterpriseCode"));
    }

    /**
     * Reads the InventoryStatusList output of getNodeInventory. For each child, it stores that
     * child's own InventoryStatusList element under the child's node name, adding to whatever the
     * map already holds.
     */
    private void populateInvStatusMap(YFCDocument oProcessDoc) {
        YFCElement invStatusListElem = getAPIOutputFromRepos(oProcessDoc, "getNodeInventory", WMS_INVENTORY_STATUS_LIST);

        if (!YFCObject.isVoid(invStatusListElem)) {
            for (Iterator i = invStatusListElem.getChildren(); i.hasNext(); ) {
                YFCElement itemKeyElem = (YFCElement) i.next();
                oInvStatusMap.put(itemKeyElem.getNodeName(), itemKeyElem.getChildElement(WMS_INVENTORY_STATUS_LIST));
            }
        }
    }

    private void populateContainerDetailMap(YFCDocument oProcessDoc) {
        YFCElement containerElem = getAPIOutputFromRepos(oProcessDoc, WMS_GET_SHIPMENT_CONTAINER_DETAILS, "Container");
        if (YFCObject.isVoid(containerElem)) {
            return;
        }

        // Copying the container attributes onto the model root lets updateGeneralContainerElement
        // read ShipmentContainerKey, ContainerNo, ContainerScm and ShipmentKey later.
        getModel().setAttributes(containerElem.getAttributes());
        // Must come before the loop, because getExtendedItemKey with do-not-mix attributes reads
        // the container type.
        setContainerType(containerElem.getAttribute("ContainerType"));

        YFCElement containerDetailsElem = containerElem.getChildElement("ContainerDetails");
        for (Iterator i = containerDetailsElem.getChildren(); i.hasNext(); ) {
            YFCElement cntrDtlElem = (YFCElement) i.next();
            // Details with the same item, requested tag, serial, segment and do-not-mix values
            // share a key and collapse into one table row.
            String sItemKey=getExtendedItemKey(cntrDtlElem, cntrDtlElem.getChildElement("ShipmentLine"),true);

            // A repeated key adds its Quantity and QuantityPlaced to the element stored first; two
            // details placing 4 and 6 of the same item become one row placing 10. Only that first
            // element keeps its children and receives shipment line attributes.
            if (oCntrDtlMap.containsKey(sItemKey)) {
                YFCElement oCntrDtl = (YFCElement) oCntrDtlMap.get(sItemKey);
                double dQty = oCntrDtl.getDoubleAttribute("Quantity");
                dQty += cntrDtlElem.getDoubleAttribute("Quantity");
                double dPlacedQty = oCntrDtl.getDoubleAttribute(WMS_QUANTITY_PLACED);
                dPlacedQty += cntrDtlElem.getDoubleAttribute(WMS_QUANTITY_PLACED);
                oCntrDtl.setDoubleAttribute("Quantity", dQty);
                oCntrDtl.setDoubleAttribute(WMS_QUANTITY_PLACED, dPlacedQty);
              } else {
                setShipmentLineAttrsToCntrDtl(cntrDtlElem);
                oCntrDtlMap.put(sItemKey, cntrDtlElem);
            }
        }
    }

    private void populateInnerPackMap(YFCDocument oProcessDoc) {
        YFCElement innerPackListElem = getAPIOutputFromRepos(oProcessDoc, WMS_GET_CONTAINER_INNER_PACK_LIST,"ContainerInnerPacks");

        if (YFCObject.isVoid(innerPackListElem)) {
            return;
        }

        for (Iterator i = innerPackListElem.getChildren(); i.hasNext(); ) {
            YFCElement innerPackElem = (YFCElement) i.next();
            // An inner pack serves as both item and child element. Its key matches the container
            // detail key, built without do-not-mix attributes, only when the pack carries ItemID,
            // ProductClass, UnitOfMeasure and the same requested tag, serial and segment values as
            // its shipment line.
            String sItemKey = getExtendedItemKey(innerPackElem, innerPackElem, false);
            if (oInnerPackMap.containsKey(sItemKey)) {
                YFCElement oListElem = (YFCElement) oInnerPackMap.get(sItemKey);
                oListElem.importNode(innerPackElem);
            } else {
                // The first pack for a key starts a new InnerPackList document; later packs with
                // that key are imported into the same list.
                YFCDocument oListDoc = YFCDocument.createDocument(WMS_INNER_PACK_LIST);
                YFCElement oListElem = oListDoc.getDocumentElement();
                oListElem.importNode(innerPackElem);
                oInnerPackMap.put(sItemKey, oListElem);
            }
        }

        // A second pass runs over the finished lists. Each pack's Quantity is InnerPackQuantity
        // times NoOfInnerPacks, and the list's TotalQuantity is their sum. Packs of 12 x 3 and 6 x
        // 2 give Quantity 36 and 12 and a TotalQuantity of 48.
        for (Iterator i = oInnerPackMap.keySet().iterator(); i.hasNext(); ) {
            String sKey = (String) i.next();
            YFCElement oInnerPackListElem = (YFCElement) oInnerPackMap.get(sKey);
            double dTotalQty = 0.0;
            for (Iterator j = oInnerPackListElem.getChildren(); j.hasNext(); ) {
                YFCElement oInnerPackElem = (YFCElement) j.next();
                double dQty = oInnerPackElem.getDoubleAttribute(WMS_INNERPACK_QUANTITY)*oInnerPackElem.getDoubleAttribute(WMS_NO_OF_INNERPACKS);
                dTotalQty += dQty;
                oInnerPackElem.setAttribute("Quantity",dQty);
            }
            oInnerPackListElem.setAttribute("TotalQuantity", dTotalQty);
        }
    }
    /*
     * Rebuilds the container details of the model from the container detail map
     */
    private void populateModelFromMaps() {

        // Replaces any earlier ContainerDetails so that repeated runs of start do not duplicate
        // rows. Row order follows HashMap iteration, not the order of the server output. After the
        // rows, an empty SelectedContainerDetail is added for the detail fields, and
        // setSelectedItemAttrs fills it later.
        YFCElement cntrDtlListElem = getModel().getChildElement("ContainerDetails");
        if (!YFCObject.isVoid(cntrDtlListElem)) {
            getModel().removeChild(cntrDtlListElem);
        }

        cntrDtlListElem = getModel().createChild("ContainerDetails");
        for (Iterator i = oCntrDtlMap.keySet().iterator(); i.hasNext(); ) {
            String sKey = (String) i.next();
            YFCElement cntrDtlElem = (YFCElement) oCntrDtlMap.get(sKey);
            cntrDtlListElem.importNode(cntrDtlElem);
        }
        //Create Default SelectedContainerDetail element here
        YFCElement selectedDtlElem = getModel().createChild(WMS_SELECTED_CONTAINER_DETAIL);
    }

    /**
     * Copies display and key attributes from the ShipmentLine child onto the container detail so
     * the item table columns can read them directly. It requires a ShipmentLine child and runs
     * only for the first detail stored under each key.
     */
    private void setShipmentLineAttrsToCntrDtl(YFCElement cntrDtlElem) {

        YFCElement shipLineElem = cntrDtlElem.getChildElement("ShipmentLine");

        cntrDtlElem.setAttribute(WMS_ITEM_DESC, shipLineElem.getAttribute(WMS_ITEM_DESC));
        cntrDtlElem.setAttribute(WMS_REQUESTED_TAG_NO, shipLineElem.getAttribute(WMS_REQUESTED_TAG_NO));
        cntrDtlElem.setAttribute(WMS_REQUESTED_SERIAL_NO, shipLineElem.getAttribute(WMS_REQUESTED_SERIAL_NO));

        // set Segment and SegmentType here
        cntrDtlElem.setAttribute("Segment", shipLineElem.getAttribute("Segment"));
        cntrDtlElem.setAttribute("SegmentType", shipLineElem.getAttribute("SegmentType"));
        cntrDtlElem.setAttribute(WMS_DISPLAY_ITEM_ID, shipLineElem.getAttribute(WMS_DISPLAY_ITEM_ID));
        
        populateRequestedTagInfo(cntrDtlElem,shipLineElem);

    }
    /*
     * Populate Requested tags info including extn in a single string
     */
    private void populateRequestedTagInfo(YFCElement cntrDtlElem,YFCElement shipLineElem){
        // Requested tag info is built only when the shipment line has a ShipmentLineInvAttRequest
        // child. Otherwise RequestedTagInfo and NoOfTagAttributes stay unset, and setModel falls
        // back to one attribute per row.
        YFCElement oReqTagElem = shipLineElem.getChildElement("ShipmentLineInvAttRequest");        

        if (!YFCObject.isVoid(oReqTagElem)) {
            //Join top level attributes with child level extension attributes
            Map attrMap = new HashMap();
            // Extn attributes are added second, so an Extn attribute with the same name as a
            // top-level one replaces it in the joined map.
            attrMap.putAll(oReqTagElem.getAttributes(true));
		          if (!YFCObject.isVoid(oReqTagElem.getChildElement("Extn"))) {
		            attrMap.putAll(oReqTagElem.getChildElement("Extn").getAttributes(true));
		        }
            
            //Create a single string
            StringBuffer sAttrs = new StringBuffer();

            // Each attribute becomes name=value followed by a space, in HashMap order. Attributes
            // A=1 and B=2 give "A=1 B=2 " or the same pairs in reverse order.
            for (Iterator j = attrMap.keySet().iterator(); j.hasNext(); ) {
                String sAttrName = (String) j.next();
                String sAttrValue = (String) attrMap.get(sAttrName);
                sAttrs.append(sAttrName).append("=").append(sAttrValue);
                sAttrs.append(" ");                

            }
            String sReqTagInfo = sAttrs.toString();
            
            //Format the string using newlines
            sReqTagInfo= WMSPackingDtl.formatLabelText(sReqTagInfo, UIManager.getLookAndFeelDefaults().getFont("YHM.normal"));  
            //Set the requested tag info onto model
            cntrDtlElem.setAttribute("RequestedTagInfo", sReqTagInfo);
            // The attribute count, not the number of text lines, sets the row height in setModel;
            // two joined attributes give a 44-pixel row.
            cntrDtlElem.setAttribute("NoOfTagAttributes", attrMap.size());
            
            
        }

    }

    /**
     * Goes from the root to the child named after the API, then to that API's root element.
     * Returns null when there is no process document or no child for the API.
     */
    private YFCElement getAPIOutputFromRepos(YFCDocument oProcessDoc, String apiName, String apiRootElementName) {

        if (oProcessDoc != null) {
            YFCElement oRootNode = oProcessDoc.getDocumentElement();
            if (oRootNode.getChildElement(apiName) != null) {
                return oRootNode.getChildElement(apiName).getChildElement(apiRootElementName);
            }
        }
        return null;
    }
    /*
     * @param  oItemElement   - 
     * @return String object
     */
    public String getItemKey(YFCElement oItemElement) {

        // Joins ItemID, ProductClass and UnitOfMeasure, each preceded by YANTRA_KEY; item A1,
        // class GOOD and unit EACH give YANTRA_KEY, A1, YANTRA_KEY, GOOD, YANTRA_KEY, EACH run
        // together. Every map key in this class starts from this string.
        StringBuffer sKey = new StringBuffer(YANTRA_KEY);
        sKey.append(oItemElement.getAttribute("ItemID"));
        sKey.append(YANTRA_KEY);
        sKey.append(oItemElement.getAttribute("ProductClass"));
        sKey.append(YANTRA_KEY);
        sKey.append(oItemElement.getAttribute("UnitOfMeasure"));

        return sKey.toString().trim();
    }
    /*
     * @param  oItemElement   - 
     * @return String object
     */
    public String getExtendedItemKey(YFCElement oItemElement, YFCElement oChildElem,boolean bConsiderDoNotMixAttrs) {

        // Starts from getItemKey, then appends the requested tag number, requested serial number,
        // Segment and SegmentType from the child element, each with a separator, skipping any that
        // are void. The child is the ShipmentLine for container details and the pack itself for
        // inner packs.
        StringBuffer sKey = new StringBuffer();
        sKey.append(getItemKey(oItemElement));

        if (!YFCObject.isVoid(oChildElem)) {
            if (!YFCObject.isVoid(oChildElem.getAttribute(WMS_REQUESTED_TAG_NO))) {
                sKey.append(YANTRA_KEY);
                sKey.append(oChildElem.getAttribute(WMS_REQUESTED_TAG_NO));
            }
            if (!YFCObject.isVoid(oChildElem.getAttribute(WMS_REQUESTED_SERIAL_NO))) {
                sKey.append(YANTRA_KEY);
                sKey.append(oChildElem.getAttribute(WMS_REQUESTED_SERIAL_NO));
            }
            if (!YFCObject.isVoid(oChildElem.getAttribute("Segment"))) {
                sKey.append(YANTRA_KEY);
                sKey.append(oChildElem.getAttribute("Segment"));
            }
            if (!YFCObject.isVoid(oChildElem.getAttribute("SegmentType"))) {
                sKey.append(YANTRA_KEY);
                sKey.append(oChildElem.getAttribute("SegmentType"));
            }
        }

        // Do-not-mix values are added only for container detail keys. Inner-pack keys and
        // inner-pack lookups pass false, so a container key can be longer than the inner-pack key
        // for the same item.
        if(bConsiderDoNotMixAttrs==true)//if appendig for computing qty key then bConsiderDoNotMixAttrs=true
            appendDoNotMixAttrs(sKey, oChildElem);

        return sKey.toString().trim();
    }

    /**
     * Reads the Shipment output from oProcessStartDoc. After resetGlobalData clears that document,
     * nothing is appended, so keys built at that point lack do-not-mix values.
     */
    private void appendDoNotMixAttrs(StringBuffer sKey, YFCElement oChildElem) {
        YFCElement shipmentElem = getAPIOutputFromRepos(oProcessStartDoc, WMS_GET_SHIPMENT_DETAILS, "Shipment");
        if (!YFCObject.isVoid(shipmentElem)) {
            // The list name joins DoNotMixAttributes, For and the container type, so container
            // type Case selects DoNotMixAttributesForCase. Each entry's Name attribute names an
            // attribute of the child element, and that attribute's value is appended when it is
            // not void.
            String sDoNotMixTypeName = WMS_DO_NOT_MIX_ATTRS + WMS_FOR + getContainerType();
            YFCElement doNotMixListElem = shipmentElem.getChildElement(WMS_DO_NOT_MIX_ATTRS).getChildElement(sDoNotMixTypeName);
            for (Iterator i = doNotMixListElem.getChildren(); i.hasNext(); ) {
                YFCElement doNotMixElem = (YFCElement) i.next();
                String sAttrName = doNotMixElem.getAttribute(WMS_NAME);

                if (!YFCObject.isVoid(oChildElem.getAttribute(sAttrName))) {
                    sKey.append(YANTRA_KEY).append(oChildElem.getAttribute(sAttrName));
                }
            }
        }
    }

    private String getContainerType() {
        return sContainerType;
    }

    private void setContainerType(String s) {
        sContainerType = s;
    }

    /**
     * Sends JTable components to handleTableFocus, then rebinds the model for any component.
     */
    private void handleFocus(Component oComp, boolean bIsFocused) {
        if (oComp instanceof JTable) {
            handleTableFocus((JTable) oComp, bIsFocused);
        }
        
        setModel(getModel());
    }
    /*
     * @param  oTable   - 
     * @param  bIsFocused   - 
     *             
     */
    private void handleTableFocus(JTable oTable, boolean bIsFocused) {
        
        // Routes by the names set in setTableProperties; a table with any other name is ignored.
        if(YFCObject.equals(oTable.getName(), WMS_ITEM_TABLE_NAME)){
            handleItemTableFocus(oTable, bIsFocused);
        }else if(YFCObject.equals(oTable.getName(), WMS_INNER_PACK_TABLE_NAME)){
            handleInnerPackTableFocus(oTable,bIsFocused);
        }
    }
    /*
     * @param  oItemTable   - 
     * @param  bIsFocused   - 
     *             
     */
    private void handleItemTableFocus(JTable oItemTable, boolean bIsFocused) {
        
        // Nothing changes when no row is recorded in iSelectedItemRow. Otherwise the row's
        // attributes fill the detail fields before the inner-pack list is swapped, so both panes
        // describe the same item.
        YFCElement cntrDtlElem = getSelectedItemRecord();
        if(!YFCObject.isVoid(cntrDtlElem)){
            setSelectedItemAttrs(cntrDtlElem);
            setModel(getModel());
            updateInnerPackScreenWithSelectedItem();
        }
    }

    private void setSelectedItemAttrs(YFCElement selectedDtl){
        // Requires the SelectedContainerDetail child made by populateModelFromMaps. The ItemID,
        // UOM and ProductClass fields are named after its attributes, and the tag label text is
        // also set directly.
        getModel().getChildElement(WMS_SELECTED_CONTAINER_DETAIL).setAttributes(selectedDtl.getAttributes());
        lblReqTagInfo.setText(selectedDtl.getAttribute("RequestedTagInfo"));
        
    }

    /**
     * Before the old list leaves the model, it is written into oInnerPackMap, or removals entered
     * for the previous item would be lost. When no row is selected, the method returns without
     * removing the old list.
     */
    private void updateInnerPackScreenWithSelectedItem(){
        
        //Complete any previous iteration's modifications to inner pack
        completePreviousInnerPackUpdates();
        
        YFCElement innerPackListElem = getModel().getChildElement(WMS_INNER_PACK_LIST);
        YFCElement selectedItemElem=getSelectedItemRecord();
        
        if(YFCObject.isVoid(selectedItemElem)){
            return;
        }
        if(!YFCObject.isVoid(innerPackListElem)){
            getModel().removeChild(innerPackListElem);
        }                
        // Looks up the list with the key built without do-not-mix attributes, the same form
        // populateInnerPackMap used. An item without inner packs leaves no InnerPackList in the
        // model, so the inner pack table is empty.
        String sKey=getExtendedItemKey(selectedItemElem, selectedItemElem.getChildElement("ShipmentLine"),false);
        
        innerPackListElem = (YFCElement)oInnerPackMap.get(sKey);

        if(!YFCObject.isVoid(innerPackListElem)){
            // Stamps the item identity and tag text onto the list element before it is imported
            // into the model.
            setItemAttrsOnInnerPackList(selectedItemElem, innerPackListElem);
            getModel().importNode( innerPackListElem );
        }
        setModel(getModel());
    }

    /**
     * Copies ItemID, UnitOfMeasure, ProductClass and RequestedTagInfo from the selected row onto
     * the list element.
     */
    private void setItemAttrsOnInnerPackList(YFCElement selectedItemElem, YFCElement innerPackListElem) {
        innerPackListElem.setAttribute("ItemID", selectedItemElem.getAttribute("ItemID"));
        innerPackListElem.setAttribute("UnitOfMeasure", selectedItemElem.getAttribute("UnitOfMeasure"));
        innerPackListElem.setAttribute("ProductClass", selectedItemElem.getAttribute("ProductClass"));
        
        innerPackListElem.setAttribute("RequestedTagInfo", selectedItemElem.getAttribute("RequestedTagInfo"));
        
    }

    /**
     * Writes the inner-pack list currently in the model back into oInnerPackMap, so removals
     * entered for one item survive when another item is selected and are included on save. All
     * packs in a list share one key, so the first child is enough to find the entry. Nothing is
     * stored unless the key is already in the map. Nothing is done when the model holds no
     * InnerPackList element.
     */
    private void completePreviousInnerPackUpdates(){
        
        YFCElement innerPackListElem = getModel().getChildElement(WMS_INNER_PACK_LIST);
        if(!YFCObject.isVoid(innerPackListElem) && innerPackListElem.hasChildNodes()){
            YFCElement innerPackElem = innerPackListElem.getFirstChildElement();
            
            // Uses the first pack as both item and child element, matching how
            // populateInnerPackMap built the keys.
            String sKey = getExtendedItemKey(innerPackElem, innerPackElem, false);
            if( oInnerPackMap.containsKey(sKey)){
                oInnerPackMap.remove(sKey);
                // Deep-imports the model's list into a new document and makes it the root, so the
                // map entry is that document's root rather than the model's node.
                YFCDocument oListDoc = YFCDocument.createDocument();
                YFCNode oNode = oListDoc.importNode(innerPackListElem,true);
                oListDoc.appendChild(oNode);
                oInnerPackMap.put(sKey,oListDoc.getDocumentElement());
            }
            
            
        }
    }

    /**
     * Walks the rows of the item table's XML model and returns the element at iSelectedItemRow, so
     * row 2 returns the third ContainerDetail. Returns null for -1 or for an index past the last
     * row.
     */
    private YFCElement getSelectedItemRecord(){
        YFCElement retVal = null;

        YFCElement tableModel=((YFCXMLTableModel)tblContents.getModel()).getRootElement();
        int iRow=getSelectedItemRow();
        if(YFCObject.equals(-1, iRow)){
            return null;
        }
        for (Iterator i = tableModel.getChildren(); i.hasNext(); ) {
            YFCElement oCntrDtlElem = (YFCElement) i.next();
            
            if(iRow ==0){
                retVal = oCntrDtlElem;
                break;
            }
            iRow--;
        }
        return retVal;
    }

    private void setSelectedItemRow(int iRow){
        iSelectedItemRow=iRow;
    }

    private int getSelectedItemRow(){
        return iSelectedItemRow;
    }

    /**
     * Empty: focus on the inner pack table changes no state.
     */
    private void handleInnerPackTableFocus(JTable oItemTable, boolean bIsFocused) {

    }

    /**
     * Set the inner pack table properties
     *
     */
    private void setInnerPackTableProperty() {
        // One listener instance is stored under the editable-table, change and filter client
        // properties. Each run of start replaces the earlier listener under the same keys.
        debug("setInnerPackTableProperty");
        InnerPackTableListener oInnerPackTableListener = new InnerPackTableListener();
        tblInnerPack.putClientProperty("YFCXMLBinding.editableTableListener", oInnerPackTableListener);
        tblInnerPack.putClientProperty("YFCXMLBinding.changeListener", oInnerPackTableListener);
        tblInnerPack.putClientProperty("YFCXMLBinding.tableFilter", oInnerPackTableListener);
    }
    /*
     * Set the itemtable properties
     */
    private void setItemTableProperty() {
        // Stores an ItemTableListener under the same three client properties on the item table.
        debug("setItemTableProperty");

        ItemTableListener oItemTableListener = new ItemTableListener();
        tblContents.putClientProperty("YFCXMLBinding.editableTableListener", oItemTableListener);
        tblContents.putClientProperty("YFCXMLBinding.changeListener", oItemTableListener);
        tblContents.putClientProperty("YFCXMLBinding.tableFilter", oItemTableListener);
    }

    /**
     * Handles edits in the item table, where only column 5, Remove_Quantity, is editable, and
     * records the removal on the container detail map entry.
     */
    private class ItemTableListener implements YFCEditableTableListener {
        /**
         * No action when a row is added.
         */
        public void rowAdded(YFCElement newRowElement, int row) {
        }

        /**
         * A void value returns true with no update. The number is parsed once only to reject bad
         * input with an error message and false. Column 5 is refused when the item has inner
         * packs, whose removals go pack by pack. A removal above QuantityPlaced (missing counts as
         * 0) returns false without a message. With 10 placed, 12 is refused, while 4 becomes
         * RemoveQuantity through updateContainerMap, which may prompt for tags or serials.
         */
        public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {
            debug("newValue is : " + newValue);

            if (!YFCObject.isVoid(newValue)) {

                double dRemovedQty = 0.0;
                double dNewVal = 0.0;
                try {
                    double p = new Double(newValue).doubleValue();
                } catch (NumberFormatException ex) {
                    showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
                    return false;
                }
                dNewVal = new Double(newValue).doubleValue();

                if (5 == col) { //Remove Quantity
                    if(isInnerPackPresent(rowElement)){
                        showErrorMessage(getString("Cannot_Add_Remove_Quantity_When_Inner_Packs_Are_Present"));
                        return false;
                    }
                    dRemovedQty=dNewVal;
                }
                if(dRemovedQty>rowElement.getDoubleAttribute(WMS_QUANTITY_PLACED, 0.0)){
                    return false; //Cannot remove more than packed quantity
                }
                updateContainerMap(rowElement,dRemovedQty,true);
            }
            return true;
        }
        /**
         * No per-cell error text; messages are shown directly through showErrorMessage.
         */
        public String getCellErrorMessage(String columnName, int row, int col) {
            return "";
        }
        /*
         * Method cellStartedEditing
         * @param  rowElem   - 
         * @param  table   - 
         * @param  value   - 
         * @param  row   - 
         * @param  col   - 
         *             
         */
        public void cellStartedEditing(YFCElement rowElem, JTable table, Object value, int row, int col) {

        }
    }

    /**
     * Handles edits to Remove_Inner_Packs, column 2 and the only editable column of the inner pack
     * table, and passes the resulting removal on to the selected item.
     */
    private class InnerPackTableListener implements YFCEditableTableListener {
        public void rowAdded(YFCElement newRowElement, int row) {
        }

        /**
         * A void value returns true unchanged, and an unparsable one shows an error and returns
         * false. The count to remove may not exceed NoOfInnerPacks (missing counts as 0). With 5
         * packs of 12, removing 2 leaves 3 packs, so remaining 3, pack quantity 12 and removed
         * count 2 go to updateModelForInnerPack.
         */
        public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {
            debug("newValue is : " + newValue);
            debug("selected item row is : " + getSelectedItemRow());

            if (!YFCObject.isVoid(newValue)) {

                double dIPQty= 0.0;
                double dNoOfIP= 0.0;
                double dRemovedQty = 0.0;
                double dQty = 0.0;
                double dNewVal = 0.0;

                try {
                    double p = new Double(newValue).doubleValue();
                } catch (NumberFormatException ex) {
                    showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
                    return false;
                }
                dNewVal = new Double(newValue).doubleValue();

                if (2 == col) {// No Of Inner packs to remove
                    if(!YFCObject.isVoid(rowElement.getAttribute(WMS_INNERPACK_QUANTITY)))
                        dIPQty=rowElement.getDoubleAttribute(WMS_INNERPACK_QUANTITY);
                    if(!YFCObject.isVoid(rowElement.getAttribute(WMS_NO_OF_INNERPACKS)))
                        dNoOfIP=rowElement.getDoubleAttribute(WMS_NO_OF_INNERPACKS);

                    dRemovedQty = dNewVal;
                }
                                
                if(dRemovedQty > dNoOfIP){
                    return false;//Cannot remove more number of inner packs than what is currently packed into box!                
                }
                
                //Compute new quantity for the row after reducing the quantity by removed amount
                dNoOfIP = dNoOfIP - dRemovedQty;
                dQty = dIPQty * dNoOfIP;
                                
                updateModelForInnerPack(rowElement, dNoOfIP, dIPQty, dRemovedQty);
            }
            
            return true;
        }

        /**
         * Recomputes the whole list shown. The edited row gets Quantity equal to remaining packs
         * times pack quantity and counts removed packs times pack quantity toward the removal.
         * Other rows count their own InnerPackQuantity times NoOfInnerPacksToRemove. With the row
         * above (Quantity 36, 24 removed) and another row removing 1 pack of 6, the item's
         * RemoveQuantity becomes 30. TotalQuantity sums every row's Quantity. A selected item row
         * must exist to receive RemoveQuantity.
         */
        private void updateModelForInnerPack(YFCElement rowElement, double dNoOfIP, double dIPQty, double dNoIPToRemove ){            
            double dTotalQty=0.0;
            double dRemoveQty=0.0;
            double dQty = dNoOfIP*dIPQty;
            YFCElement innerPackElem =null;
            YFCElement innerPackListElem=getModel().getChildElement(WMS_INNER_PACK_LIST);
            for(Iterator i = innerPackListElem.getChildren(); i.hasNext();){
                innerPackElem=(YFCElement)i.next();
                // The edited row is found by comparing each child with the row element passed in.
                // For that row the passed count is used instead of its NoOfInnerPacksToRemove
                // attribute.
                if (YFCObject.equals(rowElement,innerPackElem)){
                    // Runs before Quantity is overwritten, so a full removal is compared with the
                    // Quantity before the edit. Removing all 5 packs of 12 removes 60, equal to
                    // Quantity 60, and takes every serial.
                    checkForTagSerialUpdates(innerPackElem,dNoIPToRemove*dIPQty);
                    innerPackElem.setAttribute("Quantity", dQty);
                    dRemoveQty+=(dNoIPToRemove*dIPQty);
                } else{
                    dRemoveQty+=(innerPackElem.getDoubleAttribute("InnerPackQuantity",0.0)*innerPackElem.getDoubleAttribute("NoOfInnerPacksToRemove",0.0));
                }
                dTotalQty+=innerPackElem.getDoubleAttribute("Quantity",0.0);
            }
            innerPackListElem.setAttribute("TotalQuantity", dTotalQty);
            YFCElement itemElem=getSelectedItemRecord();
            itemElem.setAttribute("RemoveQuantity", dRemoveQty);
            
            // The item-level update passes false, so tag and serial prompts happen per pack above
            // and not again for the item.
            updateContainerMap(itemElem,dRemoveQty,false);
            setModel(getModel());
        }
        /*
         * Method getCellErrorMessage
         * @param  columnName   - 
         * @param  row   - 
         * @param  col   - 
         *             
         */
        public String getCellErrorMessage(String columnName, int row, int col) {
            return "";
        }
        /*
         * Method cellStartedEditing
         * @param  rowElem   - 
         * @param  table   - 
         * @param  value   - 
         * @param  row   - 
         * @param  col   - 
         *             
         */
        public void cellStartedEditing(YFCElement rowElem, JTable table, Object value, int row, int col) {

        }
    }
    
    /**
     * True when the item has an inner-pack list, found with the key built without do-not-mix
     * attributes.
     */
    private boolean isInnerPackPresent(YFCElement itemElem){
        String sKey=getExtendedItemKey(itemElem, itemElem.getChildElement("ShipmentLine"),false);
        return oInnerPackMap.containsKey(sKey);
    }
    
    /*
     * Set the updated remove quantity in the itemElem
     */
    private void updateContainerMap(YFCElement cntrDtlElem, double dRemovedQty, boolean bCheckTagSerials){
        // Uses the do-not-mix key, the same form as populateContainerDetailMap; if that key is
        // absent, the removal is recorded nowhere. When it is present, the passed element, usually
        // the table row, replaces the stored one with its RemoveQuantity set, so the save reads
        // the edited element.
        String sItemKey = getExtendedItemKey(cntrDtlElem,cntrDtlElem.getChildElement("ShipmentLine"),true);
        
        if (oCntrDtlMap.containsKey(sItemKey)) {
            // Tag and serial prompts run here only for loose-quantity edits from the item table;
            // inner-pack edits have already run them per pack.
            if(bCheckTagSerials)
                checkForTagSerialUpdates(cntrDtlElem, dRemovedQty);
            oCntrDtlMap.remove(sItemKey);
            cntrDtlElem.setAttribute(WMS_REMOVE_QUANTITY, dRemovedQty);
            oCntrDtlMap.put(sItemKey, cntrDtlElem);
        }
    }
    
    /**
     * Rebuilds the TagDetail and SerialList children that say which inventory a removal takes.
     * Existing ones are deleted first so that repeated edits of the same row do not pile up.
     * Decisions use the item's TagControlFlag, SerializedFlag and TimeSensitive values and the
     * TotalNumberOfRecords attribute of ShipmentTagSerials rather than its child count. Nothing
     * more happens when that list is void or empty.
     */
    private void checkForTagSerialUpdates(YFCElement cntrDtlElem, double dRemovedQty){
        
        boolean bIsTagControlled = false;
        boolean bIsSerialized = false;
        boolean bIsTimeSensitive = false;
        YFCElement serialInfoElem = null;

        YFCElement tagSerialListElem=cntrDtlElem.getChildElement("ShipmentTagSerials");
        while (!YFCObject.isVoid(cntrDtlElem.getChildElement("TagDetail"))) {
            cntrDtlElem.removeChild(cntrDtlElem.getChildElement("TagDetail"));
        }
        while (!YFCObject.isVoid(cntrDtlElem.getChildElement("SerialList"))) {
            cntrDtlElem.removeChild(cntrDtlElem.getChildElement("SerialList"));
        }
        // Item details come through the getItemList cache. When the lookup fails, all three flags
        // stay false and no TagDetail or SerialList is added.
        YFCElement oItemDtlElem = getItemList(cntrDtlElem.getAttribute("ItemID"), cntrDtlElem.getAttribute("UnitOfMeasure"), ctx.getEnterpriseCode());
        
        if (!YFCObject.isVoid(oItemDtlElem)) {
            
            bIsTagControlled = isItemTagControlled(oItemDtlElem);
            bIsSerialized = isItemSerialized(oItemDtlElem);
            bIsTimeSensitive = isItemTimeSensitive(oItemDtlElem);
            
        }

        if (!YFCObject.isVoid(tagSerialListElem) && tagSerialListElem.hasChildNodes()) {

            int iNoOfTagSerialRecs = tagSerialListElem.getIntAttribute("TotalNumberOfRecords");
            // For items that are not serialized, several records mean the user picks the tag and,
            // for time-sensitive items, the ship-by date. With exactly one record the values are
            // copied from it without a prompt, and the tag detail drops its Quantity.
            if (!bIsSerialized) {
                if (iNoOfTagSerialRecs > 1) {
                    if (bIsTagControlled) {
                        getTagToRemove(cntrDtlElem);
                    }
                    if (bIsTimeSensitive) {
                        getShipByDate(cntrDtlElem);
                    }
                } else if (iNoOfTagSerialRecs == 1) {
                    if (bIsTagControlled) {
                        YFCElement oTagDetailsElement = cntrDtlElem.createChild("TagDetail");
                        YFCElement tagSerialElem = tagSerialListElem.getFirstChildElement();
                        oTagDetailsElement.setAttributes(tagSerialElem.getAttributes(true));
                        oTagDetailsElement.removeAttribute("Quantity");
                        //Copy the tag extension attributes too
                        if (!YFCObject.isVoid(tagSerialElem.getChildElement("Extn"))) {
                            oTagDetailsElement.importNode(tagSerialElem.getChildElement("Extn").cloneNode(true));
                        }
                    }
                    if(bIsTimeSensitive){
                        YFCElement tagSerialElem = tagSerialListElem.getFirstChildElement();
                        cntrDtlElem.setAttribute("ShipByDate", tagSerialElem.getAttribute(WMS_SHIP_BY_DATE));
                    }
                }
            } else if (bIsSerialized) {
                // For serialized items with several records, removing the full Quantity takes
                // every listed serial, as with 10 of 10. A partial removal such as 4 of 10 opens
                // the serial entry pop-up for 4. A single record is converted directly.
                if (iNoOfTagSerialRecs > 1) {
                    if (YFCObject.equals(dRemovedQty, cntrDtlElem.getDoubleAttribute("Quantity"))) {
                        serialInfoElem = (YFCElement)convertTagSerialToSerialList(tagSerialListElem);
                    } else {
                        serialInfoElem = (YFCElement)getSerialInfo(cntrDtlElem, dRemovedQty);
                    }
                } else if (iNoOfTagSerialRecs == 1) {
                    serialInfoElem = (YFCElement)convertTagSerialToSerialList(cntrDtlElem.getChildElement("ShipmentTagSerials"));
                                        
                }
                // A null result, such as a pop-up closed without output, leaves the row without a
                // SerialList.
                if (!YFCObject.isVoid(serialInfoElem)) {
                    
                    cntrDtlElem.importNode(serialInfoElem);
                }
            }
        }        
    }

    /**
     * Each flag test returns false when the item has no InventoryParameters or PrimaryInformation
     * element; only the value Y counts as set.
     */
    private boolean isItemTagControlled(YFCElement oItemDtlElem){
        YFCElement oInvParamsElem = oItemDtlElem.getChildElement("InventoryParameters");
        if (!YFCObject.isVoid(oInvParamsElem)) {
            return YFCObject.equals("Y", oInvParamsElem.getAttribute("TagControlFlag"));
        }
        return false;
    }

    private boolean isItemSerialized(YFCElement oItemDtlElem){
        YFCElement oPrimeInfoElem = oItemDtlElem.getChildElement("PrimaryInformation");
        if (!YFCObject.isVoid(oPrimeInfoElem)) {
            return YFCObject.equals("Y", oPrimeInfoElem.getAttribute("SerializedFlag"));
        }
        return false;
    }

    private boolean isItemTimeSensitive(YFCElement oItemDtlElem){
        YFCElement oInvParamsElem = oItemDtlElem.getChildElement("InventoryParameters");
        if (!YFCObject.isVoid(oInvParamsElem)) {
            return YFCObject.equals("Y", oInvParamsElem.getAttribute("TimeSensitive"));
        }
        return false;
    }
 
    /**
     * Builds a SerialList with one SerialDetail per tag-serial record, copying SerialNo and
     * ShipByDate. Each detail is then enriched by a translateBarCode post, so ten serials make ten
     * server posts.
     */
    private YFCElement convertTagSerialToSerialList(YFCElement tagSerialListElem){
        YFCDocument oSerialList = YFCDocument.createDocument("SerialList");
        YFCElement oSerialListElement = oSerialList.getDocumentElement();
        
        for (Iterator i = tagSerialListElem.getChildren(); i.hasNext(); ) {
            YFCElement tagSerialElem = (YFCElement) i.next();
            YFCElement oSerialDtlElem = oSerialListElement.createChild("SerialDetail");
            oSerialDtlElem.setAttribute("SerialNo", tagSerialElem.getAttribute("SerialNo"));
            oSerialDtlElem.setAttribute("ShipByDate", tagSerialElem.getAttribute("ShipByDate"));
            setSerialAttributesFromTranslateBarCode(oSerialDtlElem);
        }
        
        return  oSerialListElement;
    }

    /**
     * Adds a ContextualInfo child carrying the enterprise and organization codes from ctx.
     */
    private void setContextualInfo(YFCElement inRootElem) {
        YFCElement inContxElem = inRootElem.createChild("ContextualInfo");
        inContxElem.setAttribute("EnterpriseCode", ctx.getEnterpriseCode());
        inContxElem.setAttribute("OrganizationCode", ctx.getOrganizationCode());
    }
    
    /**
     * Posts the serial number as a SerialScan bar code. When the first translation carries
     * ItemContextualInfo, Inventory and TagDetail, that TagDetail is imported into the serial
     * detail; otherwise the detail stays as built. The local outDoc hides the field of the same
     * name, so this call leaves the caller's document alone.
     */
    private void setSerialAttributesFromTranslateBarCode(YFCElement oSerialDtlElem){
        YFCDocument inDoc = YFCDocument.createDocument("BarCode");
        YFCElement inRootElem = inDoc.getDocumentElement();
        inRootElem.setAttribute("BarCodeData", oSerialDtlElem.getAttribute("SerialNo"));
        inRootElem.setAttribute("BarCodeType", "SerialScan");
        setContextualInfo(inRootElem);
        String sPath = "wms/wmspack/detail/translateBarCode";
        sPath.trim();
        YFCDocument outDoc = post(getBaseUrl() + getActionUrl(), sPath, inDoc);
        if (outDoc != null) {
            YFCElement rootElement = outDoc.getDocumentElement();
            YFCElement transElem = rootElement.getChildElement("Translations");
            // Requires a Translations element whenever a response arrives.
            int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
            YFCElement tagDtlElem = null;
            if (dTotalRecords > 0) {
                if ((transElem.getFirstChildElement() != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo") != null)){
                    if ((transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory") != null) 
                        && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail") != null)) {
                        tagDtlElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail");
                        oSerialDtlElem.importNode(tagDtlElem);
                    }
                }
            }
        }
    }

    /**
     * Adds a temporary Item child with an empty InventoryTagValues element and shows it in the
     * pnlShipByDateEntry form. It copies the chosen ShipByDate onto the row, removing the
     * temporary child only when the form returns output.
     */
    private void getShipByDate(YFCElement cntrDtlElem){
        YFCElement oItemElement = cntrDtlElem.createChild("Item");
        YFCElement oItemTagValuesElement = oItemElement.createChild("InventoryTagValues");
        
        YFCXUIPanel pnlShipByDateEntry = (YFCXUIPanel) getForm("YWME200EX04");
        pnlShipByDateEntry.init(oItemElement);
        showDialog(pnlShipByDateEntry, 350, 300, 300, 300);
        if (pnlShipByDateEntry.getFormOutput() != null) {
            oItemElement = ( YFCElement) pnlShipByDateEntry.getFormOutput();
            cntrDtlElem.setAttribute(WMS_SHIP_BY_DATE, oItemElement.getChildElement("InventoryTagValues").getAttribute(WMS_SHIP_BY_DATE));
            cntrDtlElem.removeChild( cntrDtlElem.getChildElement("Item"));
        }
    }

    /**
     * Opens the tag entry panel with the item's details and, when it returns output, adds a
     * TagDetail child filled from InventoryTagValues and its Extn child. The TagDetail is added
     * even when the output lacks InventoryTagValues, in which case it stays empty. Nothing happens
     * when the item lookup fails.
     */
    private void getTagToRemove(YFCElement cntrDtlElem){
        debug("getTagToRemove started");
        String sItemID = cntrDtlElem.getAttribute("ItemID");
        String sUOM = cntrDtlElem.getAttribute("UnitOfMeasure");
        YFCElement oItemElement = (YFCElement) getItemList(sItemID, sUOM, ctx.getEnterpriseCode());
        if (oItemElement != null) {
            TagEntry pnlTagEntry = new TagEntry();
            pnlTagEntry.init(oItemElement);
            showDialog(pnlTagEntry, 350, 350, 300, 300);
            if (pnlTagEntry.getFormOutput() != null) {
                YFCElement oInventoryTagDetailsElement = (YFCElement) pnlTagEntry.getFormOutput();
                if (!YFCObject.isVoid(oInventoryTagDetailsElement)) {
                    YFCElement oTagDetailsElement = (YFCElement) cntrDtlElem.createChild("TagDetail");
                    YFCElement oInvTagValuesElem = (YFCElement) oInventoryTagDetailsElement.getChildElement("InventoryTagValues");
                    if (oInvTagValuesElem != null) {
                        oTagDetailsElement.setAttributes(oInvTagValuesElem.getAttributes());
                        //If tag present, check for InvTagExtn
                        YFCElement oInvTagValuesExtnElem = oInvTagValuesElem.getChildElement("Extn");
                        if (!YFCObject.isVoid(oInvTagValuesExtnElem)) {
                            oTagDetailsElement.importNode(oInvTagValuesExtnElem);
                        }
                    }
                }
            }
        }
    }
    
    /*
     * @param  oContainerDetailElement   - 
     * @param  dQty   - 
     *             
     */
    private YFCElement getSerialInfo(YFCElement oContainerDetailElement, double dQty) {
        // Returns the SerialList for a removal of dQty. Returns null when the item lookup fails,
        // the item is not serialized or the pop-up returns nothing.
        String sRequestedSerialNo = null;
        String sItemID = oContainerDetailElement.getAttribute("ItemID");
        String sUOM = oContainerDetailElement.getAttribute("UnitOfMeasure");
        YFCElement oItemDetailsElement = (YFCElement) getItemList(sItemID, sUOM, ctx.getEnterpriseCode());
        debug("getSerialInfo oContainerDetailElement---->" + oContainerDetailElement);
        
        if (!YFCObject.isVoid(oContainerDetailElement) && !YFCObject.isVoid(oItemDetailsElement) ) {
            
            // Container details read the requested serial from their ShipmentLine; inner packs,
            // which have none, read it from their own attributes.
            if (oContainerDetailElement.getChildElement("ShipmentLine") != null)
                sRequestedSerialNo = oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo");
            else
                sRequestedSerialNo = oContainerDetailElement.getAttribute("RequestedSerialNo");
            YFCDocument oSerialList = YFCDocument.createDocument("SerialList");
            YFCElement oSerialListElement = oSerialList.getDocumentElement();
            // A requested serial settles the answer: a one-entry list is returned without asking
            // the user.
            if (!YFCObject.isVoid(sRequestedSerialNo)) {
                YFCElement oSerialDtlElement = oSerialListElement.createChild("SerialDetail");
                oSerialDtlElement.setAttribute("SerialNo", sRequestedSerialNo);
                return oSerialListElement;
            }
            if(!YFCObject.isVoid(oItemDetailsElement.getChildElement("PrimaryInformation")) && YFCObject.equals(oItemDetailsElement.getChildElement("PrimaryInformation").getAttribute("SerializedFlag"), "Y")){
                
                // Ask for the serials to remove in the serial entry pop-up
                YFCXUIPanel pnlSerialEntry = (YFCXUIPanel) getForm("YWME200EX01");
                
                oSerialListElement.setAttribute("FromPack", "Y");
                oSerialListElement.setAttribute("FromUnpack", "Y");
                oSerialListElement.setIntAttribute("NumSecondarySerials", 0);
                oSerialListElement.setAttribute("SerialScanMandatory", true);
                // The pop-up is asked for dQty serials truncated to an int, so 4.0 asks for 4 and
                // 2.5 asks for 2.
                oSerialListElement.setAttribute("NumberOfSerialsToScan", new Double(dQty).intValue());
                oSerialListElement.setAttribute("CallingOrganizationCode", ctx.getEnterpriseCode());
                oSerialListElement.setAttribute("ItemID", sItemID);
                oSerialListElement.setAttribute("UnitOfMeasure", sUOM);
                oSerialListElement.setAttribute("RequestedSerialNo", sRequestedSerialNo);
                if (!YFCObject.isVoid(sRequestedSerialNo))
                    oSerialListElement.setAttribute("NumberOfSerialsToScan", "1");
                oSerialListElement.setAttribute("Node", oStartInputElement.getAttribute("Node"));
                //Modify the serial pop-up window height based on the item
                debug("XML going to serial pop up is --->" + oSerialListElement);
                // The pop-up is initialized with the result of getCopy on the list built here. Its
                // output passes through massageSerialsElement before being returned.
                pnlSerialEntry.init(getCopy(oSerialListElement));
                showDialog(pnlSerialEntry, 350, WMSPackingDtl.serialPopUpHeight(oItemDetailsElement), 300, 300);
                if (pnlSerialEntry.getFormOutput() != null) {
                    YFCElement oSerialElem = (YFCElement) pnlSerialEntry.getFormOutput();
                    debug("The serials scanned are-->" + oSerialElem);
                    return massageSerialsElement(oSerialElem);
                }

            }
        }
        return null;
    }
    /*
     * @param  oSerialListElem   - 
     * @return <code>YFCElement</code> object constructed  
     */
    private YFCElement massageSerialsElement(YFCElement oSerialListElem) {

        // A root Quantity is moved to DefaultQuantity on the model's Container child when that
        // child exists, then removed. Quantity, ItemID and UnitOfMeasure are stripped from every
        // serial child, so only serial-level data goes inside the inventory element.
        if (oSerialListElem.hasAttribute("Quantity")) {
            if (getModel().getChildElement("Container") != null) {
                getModel().getChildElement("Container").setAttribute("DefaultQuantity", oSerialListElem.removeAttribute("Quantity"));
            }
            oSerialListElem.removeAttribute("Quantity");
        }

        for (Iterator oIter = oSerialListElem.getChildren(); oIter.hasNext(); ) {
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
    /*
     * @param   oTable   - 
     *             
     */
    private void stopCellEditing(JTable oTable){
        // Commits a value still being typed so the table listeners see it before the save.
        // getEditingRow and getEditingColumn return -1 when no cell is being edited.
        int editRow = oTable.getEditingRow();
        int editCol = oTable.getEditingColumn();
        if (editRow >= 0 && editCol >= 0) {
            TableCellEditor editingObj = oTable.getCellEditor(editRow, editCol);
            if (editingObj != null) {
                editingObj.stopCellEditing();
            }
        }
        
    }

    /**
     * Inner-pack removals go into the MultiApi document before loose-quantity removals. Returns
     * true only when the multiApi post yields a document, which is kept in oMultiAPIOutDoc for
     * updateReturnElemToParent.
     */
    private boolean removeEditedQuantity(){
        
        YFCDocument oMutltiApiDoc = YFCDocument.createDocument( "MultiApi" );
        YFCElement oMutltiApiElement= oMutltiApiDoc.getDocumentElement();

        formInputFromInnerPackMap(oMutltiApiElement);
        formInputFromContainerMap(oMutltiApiElement);
        debug("oMutltiApiElement: " +oMutltiApiElement);
        oMultiAPIOutDoc = getAPIOutput("multiApi", oMutltiApiDoc);        
        return  !YFCObject.isVoid(oMultiAPIOutDoc);
    }

    /*
     * @param  oMutltiApiElement   - 
     *             
     */
    private void formInputFromContainerMap(YFCElement oMutltiApiElement) {
        // One pass over all merged container details; rows without a positive RemoveQuantity add
        // nothing.
        for (Iterator i = oCntrDtlMap.keySet().iterator(); i.hasNext(); ){
            String sKey = (String) i.next();
            YFCElement cntrDtlElem = (YFCElement) oCntrDtlMap.get(sKey);
            formInputForRemoveFromContainer(oMutltiApiElement,cntrDtlElem);
            
        }
    }

    private void formInputFromInnerPackMap(YFCElement oMutltiApiElement) {
        
        for (Iterator i = oInnerPackMap.keySet().iterator(); i.hasNext(); ){
            String sKey = (String) i.next();
            YFCElement innerPackListElem = (YFCElement) oInnerPackMap.get(sKey);
            formInputForRemoveFromContainerFromInnerPackList(oMutltiApiElement,innerPackListElem);
            
        }
    }

    /**
     * Adds one removeFromContainer API element per pack with a positive NoOfInnerPacksToRemove, so
     * a list of three packs with two being reduced adds two.
     */
    private void formInputForRemoveFromContainerFromInnerPackList(YFCElement oMutltiApiElement, YFCElement innerPackListElem) {

        for(Iterator i = innerPackListElem.getChildren(); i.hasNext();){
            YFCElement innerPackElem=(YFCElement)i.next();
            
            if(innerPackElem.getDoubleAttribute("NoOfInnerPacksToRemove", 0.0)>0){
                YFCElement oAPIElement = oMutltiApiElement.createChild("API");
                oAPIElement.setAttribute("Name", "removeFromContainer");
                YFCElement oInputElement = oAPIElement.createChild("Input");
                YFCElement oContainerElement = oInputElement.createChild("Container");
                updateContainerElement(oContainerElement);

                YFCElement oSourceElment = oContainerElement.createChild("Source");
                YFCElement oInventoryElement = oSourceElment.createChild("Inventory");

                populateInventoryElement(oInventoryElement, innerPackElem);
            }
        }
    }

    private void formInputForRemoveFromContainer(YFCElement oMutltiApiElement, YFCElement cntrDtlElem){
        
        if (cntrDtlElem.getDoubleAttribute(WMS_REMOVE_QUANTITY, 0.0) <= 0) {
            return;
        }
        
        // Items with an inner-pack list are skipped here. Their RemoveQuantity is the sum of pack
        // removals, which formInputFromInnerPackMap already sends pack by pack.
        String sKey = getExtendedItemKey(cntrDtlElem,cntrDtlElem.getChildElement("ShipmentLine"),false);
        if (!oInnerPackMap.containsKey(sKey)){
            YFCElement oAPIElement = oMutltiApiElement.createChild("API");
            oAPIElement.setAttribute("Name", "removeFromContainer");
            YFCElement oInputElement = oAPIElement.createChild("Input");
            YFCElement oContainerElement = oInputElement.createChild("Container");    
            updateContainerElement(oContainerElement);
            
            YFCElement oSourceElment = oContainerElement.createChild("Source");            
            YFCElement oInventoryElement = oSourceElment.createChild("Inventory");
            
            populateInventoryElement(oInventoryElement,cntrDtlElem);
        }

    }

    /**
     * Adds the container identity plus a PackLocation whose Node is the organization code.
     */
    private void updateContainerElement(YFCElement oContainerElement){
        updateGeneralContainerElement(oContainerElement);
        YFCElement oPackLocationElement = oContainerElement.createChild("PackLocation");
        oPackLocationElement.setAttribute("Node", ctx.getOrganizationCode());
    }

    /**
     * The container keys come from the model root, where populateContainerDetailMap copied the
     * container output's attributes.
     */
    private void updateGeneralContainerElement(YFCElement oContainerElement) {
        
        YFCElement modelElem = getModel();
        oContainerElement.setAttribute("ShipmentContainerKey",modelElem.getAttribute("ShipmentContainerKey"));
        oContainerElement.setAttribute("ContainerNo",modelElem.getAttribute("ContainerNo"));
        oContainerElement.setAttribute("ContainerScm",modelElem.getAttribute("ContainerScm"));    
        oContainerElement.setAttribute("ShipmentKey",modelElem.getAttribute("ShipmentKey"));// shipment key from screen
        oContainerElement.setAttribute("ContainerType",getContainerType());
        oContainerElement.setAttribute("EnterpriseCode",ctx.getEnterpriseCode());
    }

    private void populateInventoryElement(YFCElement oInventoryElement, YFCElement oContainerDetailElement) {

        oInventoryElement.setAttribute(WMS_INNERPACK_QUANTITY, oContainerDetailElement.getAttribute(WMS_INNERPACK_QUANTITY));
        // The NoOfInnerPacks sent is the count to remove, not the count packed.
        oInventoryElement.setAttribute(WMS_NO_OF_INNERPACKS, oContainerDetailElement.getAttribute(WMS_NO_OF_INNERPACKS_TO_REMOVE));
        
        // Rows with no packs to remove send their RemoveQuantity. Inner packs send pack quantity
        // times packs to remove, so 2 packs of 12 send Quantity 24.
        if(oContainerDetailElement.getDoubleAttribute(WMS_NO_OF_INNERPACKS_TO_REMOVE, 0.0) <=0){
          oInventoryElement.setAttribute("Quantity", oContainerDetailElement.getAttribute(WMS_REMOVE_QUANTITY));
        }else {
          double dQtyToRemove = oContainerDetailElement.getDoubleAttribute(WMS_INNERPACK_QUANTITY, 0.0)*oContainerDetailElement.getDoubleAttribute(WMS_NO_OF_INNERPACKS_TO_REMOVE, 0.0);
          oInventoryElement.setAttribute("Quantity", dQtyToRemove);
        }
        
        oInventoryElement.setAttribute("Segment", oContainerDetailElement.getAttribute("Segment"));
        oInventoryElement.setAttribute("SegmentType", oContainerDetailElement.getAttribute("SegmentType"));
        oInventoryElement.setAttribute(WMS_SHIP_BY_DATE, oContainerDetailElement.getAttribute(WMS_SHIP_BY_DATE));
        oInventoryElement.setAttribute("CountryOfOrigin", oContainerDetailElement.getAttribute("CountryOfOrigin"));
        oInventoryElement.setAttribute(WMS_FIFO_NUMBER, oContainerDetailElement.getAttribute(WMS_FIFO_NUMBER));

        //InventoryItem       
        YFCElement oInventoryItemElement = oInventoryElement.createChild("InventoryItem");
        oInventoryItemElement.setAttribute("ItemID", oContainerDetailElement.getAttribute("ItemID"));
        oInventoryItemElement.setAttribute("UnitOfMeasure", oContainerDetailElement.getAttribute("UnitOfMeasure"));
        oInventoryItemElement.setAttribute("ProductClass", oContainerDetailElement.getAttribute("ProductClass"));
        
        // The TagDetail and SerialList children added by checkForTagSerialUpdates go with the
        // request to name the exact inventory removed.
        if (!YFCObject.isVoid(oContainerDetailElement.getChildElement("TagDetail")))
            oInventoryElement.importNode(oContainerDetailElement.getChildElement("TagDetail"));

        if (!YFCObject.isVoid(oContainerDetailElement.getChildElement("SerialList")))
            oInventoryElement.importNode(oContainerDetailElement.getChildElement("SerialList"));
    }

    /**
     * Returns the first item in a getItemList response and caches it under a key such as
     * A1|EACH|ENT. Only found items are cached, so an empty or failed response returns null and is
     * requested again on the next call.
     */
    private YFCElement getItemList(String sItemID, String sUOM, String sEnterpriseKey) {
        YFCElement outElem = null;
        String sItemMapKey=sItemID+"|"+sUOM + "|" + sEnterpriseKey;
        
        if(oItemMap.containsKey(sItemMapKey)){
            outElem=(YFCElement)oItemMap.get(sItemMapKey);
        }else {
            YFCDocument oItemInDoc = YFCDocument.createDocument("Item");
            
            YFCElement oItemInElement = oItemInDoc.getDocumentElement();
            oItemInElement.setAttribute("ItemID", sItemID);
            oItemInElement.setAttribute("UnitOfMeasure", sUOM);
            oItemInElement.setAttribute("CallingOrganizationCode", sEnterpriseKey);

            YFCDocument outDoc = getAPIOutput("getItemList", oItemInDoc);
            if (outDoc != null) {
                YFCElement oItemListElement = outDoc.getDocumentElement();

                if (oItemListElement.hasChildNodes()) {
                    outElem = (YFCElement) oItemListElement.getFirstChildElement();
                    oItemMap.put(sItemMapKey, outElem);
                }
            }
        }

        return outElem;
    }

    /**
     * Fills outDoc with the removed lines for the caller. Each call appends a new ContainerDetails
     * child, and matching only looks inside that new child. Rows without a positive RemoveQuantity
     * are skipped. A row whose recomputed key matches one already added adds its RemoveQuantity
     * there, so 4 and 6 give 10; otherwise the row is imported.
     */
    private void updateReturnElemToParent(){
        
        YFCElement cntrDtlListElem = null;        
        if(YFCObject.isVoid(outDoc)){
        outDoc = YFCDocument.createDocument("Container");
        }
        YFCElement rootElem= outDoc.getDocumentElement();
        // Root attributes of the multiApi response are copied onto outDoc's root.
        if(!YFCObject.isVoid(oMultiAPIOutDoc)){
         rootElem.setAttributes(oMultiAPIOutDoc.getDocumentElement().getAttributes());
        }
        cntrDtlListElem = rootElem.createChild("ContainerDetails");
        for (Iterator i = oCntrDtlMap.keySet().iterator(); i.hasNext(); ){
            String sKey = (String) i.next();
            YFCElement oCntrDtlElem = (YFCElement) oCntrDtlMap.get(sKey);
            boolean bFoundElemInOutDoc = false;
            double dRemovedQty = oCntrDtlElem.getDoubleAttribute(WMS_REMOVE_QUANTITY,0.0);
            debug("updateReturnElemToParent dRemovedQty:" +dRemovedQty);
            if(dRemovedQty<=0){
                continue;
            }
            for(Iterator outList = cntrDtlListElem.getChildren(); outList.hasNext(); ) {
                YFCElement outElem = (YFCElement)outList.next();
                String sKeyForOutElem = getExtendedItemKey(outElem,outElem.getChildElement("ShipmentLine"),true);
                
                if(YFCObject.equals(sKey,sKeyForOutElem)){
                    
                    dRemovedQty+=outElem.getDoubleAttribute(WMS_REMOVE_QUANTITY,0.0);
                    outElem.setAttribute(WMS_REMOVE_QUANTITY, dRemovedQty);
                    bFoundElemInOutDoc = true;
                    break;
                }
            }
            if(!bFoundElemInOutDoc){
               
              cntrDtlListElem.importNode(oCntrDtlElem);
            }
            
        }

    }

    /**
     * Posts to the detail path for the action, so getItemList goes to
     * wms/wmspack/detail/getItemList.
     */
    private YFCDocument getAPIOutput(String sAction, YFCDocument oInDoc){
        String sPath = "wms/wmspack/detail/" + sAction;
        sPath.trim();
        return post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
    }

    /**
     * Runs after a successful save so the tables show quantities after removal: all per-load state
     * is dropped and the server is queried again. outDoc survives, so each save adds to what Close
     * returns.
     */
    private void refreshScreen() {
        debug("inside refresh");
        resetGlobalData();
        initializeModel();
    }

    /**
     * Clearing oProcessStartDoc also stops appendDoNotMixAttrs from adding values until the new
     * response arrives. The selection goes back to -1.
     */
    private void resetGlobalData(){
        oProcessStartDoc = null;
        oInvStatusMap = new HashMap();
        oCntrDtlMap = new HashMap();
        oInnerPackMap = new HashMap();
        oItemMap = new HashMap();
        sContainerType = "";
        iSelectedItemRow = -1;
        listItemSelectionModel = null;
        listInnerPackSelectionModel = null;
    }
    /**
     * Puts each space-separated token on its own line, so "A=1 B=2 " becomes A=1, a newline, then
     * B=2. The string must contain a non-space token, since StringTokenizer.nextToken throws
     * NoSuchElementException otherwise.
     */
    public static String formatLabelText(String s, Font font) {
        StringTokenizer st = new StringTokenizer(s, " ");
        StringBuffer text = new StringBuffer(st.nextToken());
        while (st.hasMoreTokens()) {
            text.append("\n");
            text.append(st.nextToken());
        }
        return text.toString();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        pnlContainerContents = new javax.swing.JPanel();
        pnlContentsTitle = new javax.swing.JPanel();
        tbMainToolBar = new javax.swing.JToolBar();
        btnSave = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();
        pnlContents = new javax.swing.JPanel();
        pnlRecord = new javax.swing.JPanel();
        scrlContents = new javax.swing.JScrollPane();
        tblContents = new javax.swing.JTable();
        pnlBottom = new javax.swing.JPanel();
        pnlInvAttrs = new javax.swing.JPanel();
        pnlItemAttrs = new javax.swing.JPanel();
        lblItemId = new javax.swing.JLabel();
        txtItemId = new javax.swing.JTextField();
        lblUom = new javax.swing.JLabel();
        txtUom = new javax.swing.JTextField();
        lblProdClass = new javax.swing.JLabel();
        txtProdClass = new javax.swing.JTextField();
        lblReqTag = new javax.swing.JLabel();
        pnlFiller1 = new javax.swing.JPanel();
        pnlFiller3 = new javax.swing.JPanel();
        lblReqTagInfo = new javax.swing.JLabel();
        pnlInnerPackMain = new javax.swing.JPanel();
        pnlInnerPackTitle = new javax.swing.JPanel();
        scrInnerPack = new javax.swing.JScrollPane();
        tblInnerPack = new javax.swing.JTable();
        pnlInnerPackBottom = new javax.swing.JPanel();
        lblTotalQty = new javax.swing.JLabel();
        txtTotalQty = new javax.swing.JTextField();
        pnlFiller2 = new javax.swing.JPanel();
        pnlSelectedItemTitle = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        pnlContainerContents.setLayout(new java.awt.BorderLayout());

        pnlContentsTitle.setLayout(new java.awt.BorderLayout());

        btnSave.setText(getString("Save"));
        btnSave.setName("xml://Container/@Save");
        btnSave.putClientProperty("YFC-ActionButton", "true");
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveActionPerformed(evt);
            }
        });

        tbMainToolBar.add(btnSave);

        btnClose.setText(getString("Close"));
        btnClose.setName("xml://Container/@Close");
        btnClose.putClientProperty("YFC-ActionButton", "true");
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCloseActionPerformed(evt);
            }
        });

        tbMainToolBar.add(btnClose);

        pnlContentsTitle.add(tbMainToolBar, java.awt.BorderLayout.EAST);

        pnlContainerContents.add(pnlContentsTitle, java.awt.BorderLayout.NORTH);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        add(pnlContainerContents, gridBagConstraints);

        pnlContents.setLayout(new java.awt.GridBagLayout());

        pnlRecord.setLayout(new java.awt.GridBagLayout());

        scrlContents.setBackground(new java.awt.Color(255, 255, 255));
        // Row one lists one attribute path per column, matching ContainerDetail attributes such as
        // DisplayItemId and RemoveQuantity, and row two holds Quantity under the two quantity
        // columns. Only column 5, Remove_Quantity, is editable, which is the column
        // ItemTableListener and the key and mouse handlers test.
        tblContents.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"/@DisplayItemId", "/@ItemDesc", "/@ProductClass", "/@UnitOfMeasure", "/@QuantityPlaced", "/@RemoveQuantity", "/@RequestedTagInfo"},
                {null, null, null, null, "Quantity", "Quantity", null}
            },
            new String [] {
                "Item_ID", "Description", "Product_Class", "UOM", "Packed_Quantity", "Remove_Quantity", "Requested_Tag"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, true, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // The focus handlers are empty; the key and mouse handlers below record the selection.
        tblContents.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onItemTableFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                onItemTableFocusLost(evt);
            }
        });
        tblContents.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onItemTableKeyReleased(evt);
            }
        });
        tblContents.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                onItemTableMouseReleased(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onItemTableMouseClicked(evt);
            }
        });

        scrlContents.setViewportView(tblContents);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlRecord.add(scrlContents, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 3.0;
        pnlContents.add(pnlRecord, gridBagConstraints);

        pnlBottom.setLayout(new java.awt.GridBagLayout());

        pnlInvAttrs.setLayout(new java.awt.GridBagLayout());

        pnlItemAttrs.setLayout(new java.awt.GridBagLayout());

        lblItemId.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        lblItemId.setText(getString("Item_ID"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlItemAttrs.add(lblItemId, gridBagConstraints);

        txtItemId.setName("xml://Container/SelectedContainerDetail/@ItemID");
        txtItemId.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlItemAttrs.add(txtItemId, gridBagConstraints);

        lblUom.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        lblUom.setText(getString("UOM"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlItemAttrs.add(lblUom, gridBagConstraints);

        txtUom.setName("xml://Container/SelectedContainerDetail/@UnitOfMeasure");
        txtUom.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlItemAttrs.add(txtUom, gridBagConstraints);

        lblProdClass.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        lblProdClass.setText(getString("Product_Class"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlItemAttrs.add(lblProdClass, gridBagConstraints);

        txtProdClass.setName("xml://Container/SelectedContainerDetail/@ProductClass");
        txtProdClass.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlItemAttrs.add(txtProdClass, gridBagConstraints);

        lblReqTag.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        lblReqTag.setText(getString("Requested_Tag"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlItemAttrs.add(lblReqTag, gridBagConstraints);

        pnlFiller1.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        pnlItemAttrs.add(pnlFiller1, gridBagConstraints);

        pnlFiller3.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlItemAttrs.add(pnlFiller3, gridBagConstraints);

        lblReqTagInfo.setName("xml://Container/SelectedContainerDetail/@RequestedTagInfo");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlItemAttrs.add(lblReqTagInfo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlInvAttrs.add(pnlItemAttrs, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        pnlBottom.add(pnlInvAttrs, gridBagConstraints);

        pnlInnerPackMain.setLayout(new java.awt.GridBagLayout());

        pnlInnerPackTitle.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlInnerPackMain.add(pnlInnerPackTitle, gridBagConstraints);

        // The columns list InnerPackQuantity, NoOfInnerPacks, NoOfInnerPacksToRemove and Quantity
        // paths. Only column 2, Remove_Inner_Packs, is editable, matching InnerPackTableListener's
        // column test.
        tblInnerPack.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"/@InnerPackQuantity", "/@NoOfInnerPacks", "/@NoOfInnerPacksToRemove", "/@Quantity"},
                {"Quantity", "Quantity", "Quantity", "Quantity"}
            },
            new String [] {
                "Inner_Pack_Quantity", "No_Of_Inner_Packs", "Remove_Inner_Packs", "Quantity"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // setTableProperties later replaces this empty name with WMS_INNER_PACK_TABLE_NAME.
        tblInnerPack.setName("");
        scrInnerPack.setViewportView(tblInnerPack);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlInnerPackMain.add(scrInnerPack, gridBagConstraints);

        pnlInnerPackBottom.setLayout(new java.awt.GridBagLayout());

        lblTotalQty.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        lblTotalQty.setText(getString("Total_Quantity"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlInnerPackBottom.add(lblTotalQty, gridBagConstraints);

        txtTotalQty.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        // Named after the InnerPackList TotalQuantity, which populateInnerPackMap and
        // updateModelForInnerPack keep current.
        txtTotalQty.setName("xml://Container/InnerPackList/@TotalQuantity");
        txtTotalQty.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlInnerPackBottom.add(txtTotalQty, gridBagConstraints);

        pnlFiller2.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 3.0;
        gridBagConstraints.weighty = 1.0;
        pnlInnerPackBottom.add(pnlFiller2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlInnerPackMain.add(pnlInnerPackBottom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        pnlBottom.add(pnlInnerPackMain, gridBagConstraints);

        pnlSelectedItemTitle.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlBottom.add(pnlSelectedItemTitle, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlContents.add(pnlBottom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(pnlContents, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Closing the form
     * @param evt - <code>ActionEvent</code> object
     */
    private void onCloseActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_onCloseActionPerformed
        // outDoc exists only after a successful save; without one, close runs with no form output
        // set here.
        if(!YFCObject.isVoid(outDoc)){
            setFormOutput(outDoc.getDocumentElement());
        }
        close();
    }//GEN-LAST:event_onCloseActionPerformed
    /**
     * Method onItemTableKeyReleased
     * @param  evt   - 
     *             
     */
    private void onItemTableKeyReleased(java.awt.event.KeyEvent evt){//GEN-FIRST:event_onItemTableKeyReleased
        // Tab moves the selection to column 5 of the current row, the removal cell. Enter records
        // the row and refreshes the detail and inner pack panes. Arrow keys alone do not change
        // iSelectedItemRow.
        if(evt.getKeyCode()==KeyEvent.VK_TAB && tblContents.getSelectedColumn()!=5)
            tblContents.changeSelection(tblContents.getSelectedRow(), 5, false, false);
        
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            setSelectedItemRow(tblContents.getSelectedRow());
            handleTableFocus(tblContents, true);
        }
        
    }//GEN-LAST:event_onItemTableKeyReleased
    /**
     * Method onItemTableMouseReleased
     * @param  evt   - 
     *             
     */
    private void onItemTableMouseReleased(java.awt.event.MouseEvent evt){//GEN-FIRST:event_onItemTableMouseReleased
        // Releasing the mouse on any column but 5 records the row and refreshes both panes;
        // clicking into the removal cell leaves the recorded selection as it was.
        if(tblContents.getSelectedColumn()!=5){
            setSelectedItemRow(tblContents.getSelectedRow());
            handleTableFocus(tblContents, true);
            
        }
        
    }//GEN-LAST:event_onItemTableMouseReleased
    /**
     * Method onItemTableMouseClicked
     * @param  evt   - 
     *             
     */
    private void onItemTableMouseClicked(java.awt.event.MouseEvent evt){//GEN-FIRST:event_onItemTableMouseClicked
    }//GEN-LAST:event_onItemTableMouseClicked
    
    private void onItemTableFocusLost(java.awt.event.FocusEvent evt){//GEN-FIRST:event_onItemTableFocusLost
    }//GEN-LAST:event_onItemTableFocusLost
    
    private void onItemTableFocusGained(java.awt.event.FocusEvent evt){//GEN-FIRST:event_onItemTableFocusGained
    }//GEN-LAST:event_onItemTableFocusGained
    /**
     * Method onSaveActionPerformed
     * @param  evt   - 
     *             
     */
    private void onSaveActionPerformed(java.awt.event.ActionEvent evt){//GEN-FIRST:event_btnRemoveActionPerformed
        // Order matters here. Committing open editors first lets the listeners record typed
        // values, and saving the inner-pack list shown into the map lets formInputFromInnerPackMap
        // send it. The return element and the refresh happen only after a successful multiApi
        // post; on failure the maps keep their edits.
        stopCellEditing(tblContents);
        stopCellEditing(tblInnerPack);
        //Complete any previous innerpack amendments
        completePreviousInnerPackUpdates();//Complete any pending modifications to uiModel
        if(removeEditedQuantity()){
            updateReturnElemToParent();//Build the element returned to the parent
            refreshScreen(); //Initialize model from fresh API results
        }
    }//GEN-LAST:event_btnRemoveActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton btnClose;
    public javax.swing.JButton btnSave;
    public javax.swing.JLabel lblItemId;
    public javax.swing.JLabel lblProdClass;
    public javax.swing.JLabel lblReqTag;
    public javax.swing.JLabel lblReqTagInfo;
    public javax.swing.JLabel lblTotalQty;
    public javax.swing.JLabel lblUom;
    public javax.swing.JPanel pnlBottom;
    public javax.swing.JPanel pnlContainerContents;
    public javax.swing.JPanel pnlContents;
    public javax.swing.JPanel pnlContentsTitle;
    public javax.swing.JPanel pnlFiller1;
    public javax.swing.JPanel pnlFiller2;
    public javax.swing.JPanel pnlFiller3;
    public javax.swing.JPanel pnlInnerPackBottom;
    public javax.swing.JPanel pnlInnerPackMain;
    public javax.swing.JPanel pnlInnerPackTitle;
    public javax.swing.JPanel pnlInvAttrs;
    public javax.swing.JPanel pnlItemAttrs;
    public javax.swing.JPanel pnlRecord;
    public javax.swing.JPanel pnlSelectedItemTitle;
    public javax.swing.JScrollPane scrInnerPack;
    public javax.swing.JScrollPane scrlContents;
    public javax.swing.JToolBar tbMainToolBar;
    public javax.swing.JTable tblContents;
    public javax.swing.JTable tblInnerPack;
    public javax.swing.JTextField txtItemId;
    public javax.swing.JTextField txtProdClass;
    public javax.swing.JTextField txtTotalQty;
    public javax.swing.JTextField txtUom;
    // End of variables declaration//GEN-END:variables
    
}
