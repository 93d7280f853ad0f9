/*
 * Runs a Swing receiving-station screen whose form fields map to an XML Receipt model held by the
 * YFCXUIPanel superclass, and posts XML documents to server actions under wms/wmsreceive/detail.
 * init stores the input element and the invocation flags. start defers setInitialDataAndFocus to
 * the event thread, which picks a mode from the input's keys, loads shipment or receipt data and
 * installs the model. After that, focus-lost handlers on the location, pallet/case and item/case
 * fields send each scan to a barcode-translation action and fold the reply into the model; item
 * scans may open tag, expiry and serial popups. Save, Enter and the close buttons build
 * ReceiptLines from the model and call the receive action, with shared state kept in the model,
 * the cached keys, the current item, the scanned flags and the stored popup results.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCDate;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.w3c.dom.Node;

/**
 * Description : Receiving Station Detail screen.
 */
public class WMSReceiveDtl extends YFCXUIPanel implements FocusListener {

    // Key stroke (Alt+L) that opens the lookup of the focused field.
    KeyStroke ks = null;
    // Icon used for LookUp.
    final static String sLookUpIcon = "/yfcicons/lookup.gif";
    /**
     * Set by the UOM combo's item listener when an entry with an Item child is picked while no
     * item is loaded; the combo's focus-lost handler acts on it once and then clears it.
     */
    private boolean isMultipleTranslationsForItem = false;
    /**
     * The combo entry captured together with that flag; the focus-lost handler hands it to
     * getItemInSpecialCase.
     */
    private YFCElement elemItemUOMspecial = null;
    /**
     * Translator output kept when the reply asks for UOM selection; getTranslationForSelectedUOM
     * later removes the Translation children that do not match the chosen UOM and reuses it as the
     * item translation.
     */
    private YFCElement elemSpecialItemTranslations = null;

    /**
     * A separate DefaultKeyboardFocusManager instance created here; every focus-owner comparison
     * and every global focus clearing in this class goes through it.
     */
    DefaultKeyboardFocusManager myFocusmgr = new DefaultKeyboardFocusManager();

    /**
     * Moves the focus to the given component, optionally clearing the global
     * focus owner first.
     */
    public void changeFocusOwner(Component comp, boolean clearGlobalFocus) {
        // Error handlers pass true, so the global focus owner is cleared before focus is moved to
        // the field that needs correcting.
        if (clearGlobalFocus) {
            myFocusmgr.clearGlobalFocusOwner();
        }
        // Steps down one focus traversal cycle from the current focus owner before the target is
        // focused.
        myFocusmgr.downFocusCycle();
        // The cast requires a JTextField; every caller in this class passes one of the screen's
        // text fields.
        setFocus((JTextField) comp);
    }

    /**
     * This method takes a name of the element as a string and returns an
     * YFCElement for it.
     */
    private YFCElement getYFCElement(String sElementName) {
        // Each call yields the root of a brand-new document, so getYFCElement("Receipt") always
        // returns an empty Receipt element with no attributes or children.
        debug("Element Conversion request");
        return getYFCDocument(sElementName).getDocumentElement();
    }

    /**
     * This method converts the element name passed to it as a String to an
     * YFCDocument
     */
    private YFCDocument getYFCDocument(String sDocName) {
        // Every empty element or document used as an API input in this class is created through
        // this helper.
        debug("Document Conversion request");
        return YFCDocument.createDocument(sDocName);
    }

    /**
     * This method converts an YFCElement passed to it to and YFCDocument.
     */
    private YFCDocument getYFCDocument(YFCElement elemName) {
        debug("Elemnent to Document request");
        // Copies only the root attributes into a new document with the same tag; child elements of
        // elemName are not carried over.
        YFCDocument doc = getYFCDocument(elemName.getNodeName());
        doc.getDocumentElement().setAttributes(elemName.getAttributes());
        return doc;
    }

    /**
     * This method converts an YFCElement passed to it to and YFCDocument along
     * with its ParentLPN child element.
     */
    private YFCDocument getYFCDocument(YFCElement elemName, boolean bSetReceiptChildren) {
        debug("Elemnent to Document request");
        YFCDocument doc = getYFCDocument(elemName);
        // The ParentLPN child, when present, is added to the copy, so a case sent by receiveCase
        // still carries the pallet that setParentContainerForCase stored under it; all other
        // children are still left out.
        if (!YFCObject.isVoid(elemName.getChildElement("ParentLPN"))) {
            doc.getDocumentElement().importNode(elemName.getChildElement("ParentLPN"));
        }
        return doc;
    }
    // Input Element used to invoke this screen.
    YFCElement elemReceiveFormInput = null;

    /**
     * Gets the input from which the screen is invoked.
     */
    private YFCElement getReceiveFormInput() {
        // Returns the element last set by init or by a manual shipment or receipt entry through
        // setFormInputAndProcessForMode.
        return elemReceiveFormInput;
    }

    /**
     * Sets the input from which the screen is invoked.
     */
    private void setReceiveFormInput(YFCElement formInputElem) {
        // Replaced whenever the user enters a shipment or receipt by hand, so the start-time load
        // and later loads read the same field.
        elemReceiveFormInput = formInputElem;
    }

    private YFCElement getSpecialItemTranslations() {
        return elemSpecialItemTranslations;
    }

    private void setSpecialItemTranslations(YFCElement elemItemSpecial) {
        elemSpecialItemTranslations = elemItemSpecial;
    }

    /**
     * Description of the Function: Creates new form WMSReceiveDtl.
     */
    public WMSReceiveDtl() {
        // Components are built first, because the initInnerPanel calls below use the panels
        // created there.
        initComponents();
        // Each call pairs a content panel with its title panel and a localized heading: the main
        // entry area, the item instructions table and the activity demands table.
        initInnerPanel(pnlMainIP, pnlTitle1, getString("Receive"));
        initInnerPanel(pnlReceiptInfoIP, pnlTitle2, getString("Receive_Instructions"));
        initInnerPanel(pnlProductiveInfoIP, pnlTitle3, getString("Activity_Demand_Instructions"));
        // The order lookup icon starts hidden; validateAndSetFocusForShipmentOrReceipt shows it
        // only when the order number field is unlocked.
        lblOrderLookUp.setVisible(false);
    }

    /**
     * Initialization of the Panel.
     */
    @Override
    public void init(Object obj) {
        // The init argument must be a YFCElement; any other type fails this cast.
        elemReceiveFormInput = (YFCElement) obj;
        debug("Receive Form Input :" + elemReceiveFormInput);
        // Alt+L opens the lookup of whichever field has focus; each key listener compares the
        // pressed stroke with this one.
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK);
        setReceiveFormInput(elemReceiveFormInput);
        // Kept for the shipment and receipt lookups, which choose a different page script when
        // this code equals omr, ignoring case.
        setApplicationCode(elemReceiveFormInput.getAttribute("ApplicationCode"));
        // Menu invocation is read from the input's DirectFromMenu attribute; the shipment and
        // receipt fields and their lookup icons are editable only when it is true.
        fromWhereInvoked(elemReceiveFormInput);
        hideShipmentReceiptTxtLookup(isMenuInvoker());
        // The superclass init runs last, after the invocation state above is in place.
        super.init(obj);
    }

    /**
     * Start the Panel.
     */
    @Override
    public void start() {
        // Calls the parent method.
        super.start();
        // Invoke the method to set the default data and set the initial focus.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Deferred with invokeLater so the initial load, which may post to the server and
                // move focus, runs on the event thread after start has returned.
                setInitialDataAndFocus(getReceiveFormInput());
            }
        });
    }
    /**
     * 0 means the input carried none of the keys; 1 to 4 stand for shipment key, shipment number,
     * receipt number and order header key, as chosen by checkAndGetProcessMode.
     */
    int iProcessMode = 0;

    /**
     * Gets the current process mode.
     */
    private int getProcessMode() {
        return iProcessMode;
    }

    /**
     * Sets the current process mode.
     */
    private void setProcessMode(int iProcessMode) {
        this.iProcessMode = iProcessMode;
    }

    /**
     * For the given element to the screen, gets the details of from where it is
     * invoked.
     */
    private void fromWhereInvoked(YFCElement elemReceiveFormInput) {
        // Stores the flag that isMenuInvoker later reports to init, refresh, the receipt field and
        // setInitialDataAndFocus.
        setInvoker(elemReceiveFormInput.getBooleanAttribute("DirectFromMenu"));
    }
    // Boolean Variable to check if this screen is invoked from menu or other screen.
    boolean bDirectFromMenu = false;
    // Initial Disposition Code.
    String sDispositionCode;

    /**
     * Marks the process mode as True if it is invoked from menu.
     */
    private void setInvoker(boolean bDirectFromMenu) {
        this.bDirectFromMenu = bDirectFromMenu;
    }

    /**
     * For the given element is it invoked from menu .
     */
    private boolean isMenuInvoker() {
        return bDirectFromMenu;
    }

    /*
     * For the given element checks if the shipment/receipt details exists and
     * returns the correct process mode.
     */
    private int checkAndGetProcessMode(YFCElement elemReceiveFormInput) {
        // If the input contains Shipment Key, process according to the ShipmentKey.
        if (!YFCObject.isVoid(elemReceiveFormInput.getAttribute("ShipmentKey"))) {
            // Keys are checked in this priority order, so an input holding both ShipmentKey and
            // ReceiptNo returns 1, and the receipt number only chooses the action inside
            // getElemForCase1.
            return 1;
        } // If the input contains Shipment Number, process according to the ShipmentNo.
        else if (!YFCObject.isVoid(elemReceiveFormInput.getAttribute("ShipmentNo"))) {
            return 2;
        } // If the input contains Receipt Number, process according to the ReceiptNo.
        else if (!YFCObject.isVoid(elemReceiveFormInput.getAttribute("ReceiptNo"))) {
            return 3;
        } // If the input contains Order Header Key, process according to the order.
        else if (!YFCObject.isVoid(elemReceiveFormInput.getAttribute("OrderHeaderKey"))) {
            return 4;
        }
        // With no usable key the caller just focuses the shipment field and installs an empty
        // Receipt model.
        return 0;
    }

    /*
     * Invokes the given Action on this form with the given document.
     */
    private YFCDocument invoke(String sAction, YFCDocument doc) {
        // Actions are addressed by a fixed prefix plus the action name, e.g.
        // exuireceive_getShipmentDetails is posted as
        // wms/wmsreceive/detail/exuireceive_getShipmentDetails.
        String sPath = "wms/wmsreceive/detail/" + sAction;
        sPath.trim();
        // Every caller checks for a null document and takes its own failure branch then, such as
        // clearing a field or moving focus.
        return post(getBaseUrl() + getActionUrl(), sPath, doc);
    }

    /*
     * For the given attribute, gets the corresponding boolean value.
     */
    private boolean isTrue(String sAttrName) {
        // Reads flags only from the root attributes of the model, never from children such as Item
        // or ParentLPN.
        return getModel().getBooleanAttribute(sAttrName);
    }

    /*
     * For the given attribute, gets the corresponding value.
     */
    private String getValue(String sAttrName) {
        // Like isTrue, reads the raw text of a root attribute of the model.
        return getModel().getAttribute(sAttrName);
    }

    /*
     * For the given element validates whether Shipment/Receipt exists and sets
     * the focus subsequently.
     */
    private void validateAndSetFocusForShipmentOrReceipt(YFCElement elemReceiveFormInput) {
        String sReceiptNo = elemReceiveFormInput.getAttribute("ReceiptNo");
        // When the server reports the order exists on the system but not as a single order, the
        // order number field and its lookup are unlocked and focused before anything else.
        if (YFCObject.equals("Y", elemReceiveFormInput.getAttribute("OrderAvailableOnSystem")) && !elemReceiveFormInput.getBooleanAttribute("IsSingleOrder")) {
            txtOrderNo.setEnabled(true);
            lblOrderLookUp.setVisible(true);
            setFocus(txtOrderNo);
        } else if (!YFCObject.isVoid(sReceiptNo)) {
            hideShipmentReceiptTxtLookup(false);
            setFocus(txtLocation);
            // After the pallet field, tab goes straight on to the item/case field.
            txtPallet.setNextFocusableComponent(txtItemIdCaseId);
        } else {
            // Otherwise the shipment field is locked and only the receipt field is opened and
            // focused.
            hideShipmentTxtLookUp(false);
            hideReceiptTxtLookUp(true);
            setFocus(txtReceipt);
            txtPallet.setNextFocusableComponent(txtItemIdCaseId);
        }
    }
    // Case 1

    private YFCElement getElemForCase1(YFCElement elemReceiveFormInput) {
        // Shipment key and shipment number inputs share this path; a receipt number present
        // alongside them makes the receipt action validate instead.
        String sReceiptNo = elemReceiveFormInput.getAttribute("ReceiptNo");
        // Invoke the service to validate the Receipt/Shipment.
        YFCDocument doc = invoke(!YFCObject.isVoid(sReceiptNo) ? "exuireceive_txtReceipt_focusLost" : "exuireceive_txtShipment_focusLost", getYFCDocument(elemReceiveFormInput));
        // On success the returned receiving node and enterprise become the context for all later
        // calls, such as barcode translation, the ship node query and the disposition list.
        if (doc != null) {
            YFCElement elem = doc.getDocumentElement();
            // Sets the Node.
            setNode(elem.getAttribute("ReceivingNode"));
            setEnterpriseCode(elem.getAttribute("EnterpriseCode"));
            return elem;
        }
        // Returning null makes setInitialDataAndFocus stop and report failure without installing a
        // new model, so the previous model and keys stay in place.
        setFocus(txtShipmentNo);
        return null;
    }
    // Case 2

    private YFCElement getElemForCase2(YFCElement elemReceiveFormInput) {
        // Handled exactly as mode 1; only the attribute present in the input differs.
        return getElemForCase1(elemReceiveFormInput);
    }
    // Case 3

    private YFCElement getElemForCase3(YFCElement elemReceiveFormInput) {
        // Invoke the service to get the details oa the Given Receipt.
        YFCDocument doc = invoke("exuireceive_txtReceipt_focusLost", getYFCDocument(elemReceiveFormInput));
        // Same success handling as mode 1: node and enterprise are taken from the reply.
        if (doc != null) {
            YFCElement elem = doc.getDocumentElement();
            // Sets the Node.
            setNode(elem.getAttribute("ReceivingNode"));
            setEnterpriseCode(elem.getAttribute("EnterpriseCode"));
            return elem;
        }
        // Unlike modes 1 and 2, a failed call returns the original input, so
        // setInitialDataAndFocus continues and installs a model built from its attributes.
        setFocus(txtReceipt);
        return elemReceiveFormInput;
    }

    // Case 4
    private YFCElement getElemForCase4(YFCElement elemReceiveFormInput) {
        // Get and set the Node from the input element.
        setNode(elemReceiveFormInput.getAttribute("ShipNode"));
        // Node and enterprise come from the order input itself rather than from the reply.
        setEnterpriseCode(elemReceiveFormInput.getAttribute("EnterpriseCode"));
        // Invoke the Service to get the corresponding Shipment Details.
        YFCDocument doc = invoke("exuireceive_fromOrderConsole", getYFCDocument(elemReceiveFormInput));
        // The reply's root element becomes the initial data as it is.
        if (doc != null) {
            YFCElement elem = doc.getDocumentElement();
            return elem;
        }
        // On failure the original input is kept and focus goes to the location field.
        setFocus(txtLocation);
        return elemReceiveFormInput;
    }

    /*
     * For the given element and mode, gets the Shipment/receipt details and set
     * the focus
     */
    private YFCElement getInitialDataAndSetFocus(YFCElement elemReceiveFormInput, int iMode) {
        // Maps the mode from checkAndGetProcessMode to its loader; any other value returns the
        // input unchanged.
        switch (iMode) {
            case 1:
                return getElemForCase1(elemReceiveFormInput);
            case 2:
                return getElemForCase2(elemReceiveFormInput);
            case 3:
                return getElemForCase3(elemReceiveFormInput);
            case 4:
                return getElemForCase4(elemReceiveFormInput);
            default:
                return elemReceiveFormInput;
        }
    }

    /*
     * For the given element gets the Shipment/Receipt details from the
     * invocation and set the values.
     */
    private boolean setInitialDataAndFocus(YFCElement elemReceiveFormInput) {
        YFCElement elemInitialData = null;
        // Boolean varibale set to true to check if this screen can be used further.
        boolean retVal = true;
        // Set the current process mode.
        setProcessMode(checkAndGetProcessMode(elemReceiveFormInput));
        if (getProcessMode() > 0) {
            elemInitialData = getInitialDataAndSetFocus(elemReceiveFormInput, getProcessMode());
            // Stops before touching the model when the loader returned null, leaving the previous
            // model and cached keys as they were.
            if (YFCObject.isVoid(elemInitialData)) {
                return false;
            }
            // Puts the node fixed by the loader onto the data so it ends up as an attribute of the
            // model root.
            elemInitialData.setAttribute("Node", getNode());
            // Depending no the value set to the variable return the value to ensure that this screen can be continued or not.
            retVal = validateAndThrowErrorForShipmentOrReceipt(elemInitialData);
            if (isMenuInvoker()) {
                // Only for menu starts, the status text that setFocusAndInfoForReceipt wrote on
                // the non-error path is stored as ReceiptStatus.
                elemInitialData.setAttribute("ReceiptStatus", txtReceiptStatus.getText());
            }
        } else {
            debug("Intial focus is set to txtShipment");
            setFocus(txtShipmentNo);
        }
        // The model is always a fresh Receipt root carrying only the root attributes of the loaded
        // data, so child elements returned by the server are dropped here.
        YFCElement elemReceipt = getYFCElement("Receipt");
        if (elemInitialData != null) {
            elemReceipt.setAttributes(elemInitialData.getAttributes());
        }
        // Installing the model comes before the keys are cached and before DispositionCode is
        // read, so all three reflect the same data.
        setModel(elemReceipt);
        setShipmentAndReceiptValues(elemReceipt);
        // This code is the value afterReceive restores in the disposition field after each
        // receipt.
        setInitialDispositionCode(getModel().getAttribute("DispositionCode"));
        showDispositionCodeDescription();
        return retVal;
    }

    /*
     * Sets the Initial Dispotision Code.
     */
    private void setInitialDispositionCode(String sDispositionCode) {
        this.sDispositionCode = sDispositionCode;
    }

    /*
     * Gets the Initial Dispositon Code.
     */
    private String getInitialDispositionCode() {
        return sDispositionCode;
    }

    /*
     * For the given element, set the ShipmentKey, Shipment Number, Receipt
     * Number.
     */
    private void setShipmentAndReceiptValues(YFCElement elemReceipt) {
        // Caches the keys from the installed model; barcode inputs, shipment queries and the
        // receipt field's ShipmentKey checks read these cached values, not the model.
        setShipmentKey(elemReceipt.getAttribute("ShipmentKey"));
        setShipmentNo(elemReceipt.getAttribute("ShipmentNo"));
        setReceiptNo(elemReceipt.getAttribute("ReceiptNo"));
    }

    /*
     * Throws the error if there is an error for the given receipt shipment .
     */
    private void throwErrorForShipment(YFCElement elemReceipt) {
        // Exactly one matching shipment raises nothing; e.g. a count of 2 shows the more-than-one
        // message and 0 the invalid-value message, both refocusing the shipment field.
        int iShipmentTotalNumberOfRecords = elemReceipt.getIntAttribute("ShipmentTotalNumberOfRecords");
        if (iShipmentTotalNumberOfRecords > 1) {
            showErrorMessage(getString("System_has_more_than_one_shipmets"));
            setFocus(txtShipmentNo);
        } else if (iShipmentTotalNumberOfRecords < 1) {
            showErrorMessage(getString("Invalid_Value"));
            setFocus(txtShipmentNo);
        }
    }

    /*
     * Throws the error if there is an error for the given Receipt.
     */
    private void throwErrorForReceipt(YFCElement elemReceipt) {
        // Same rule for receipts: 1 is silent, above 1 and below 1 show their messages and refocus
        // the receipt field.
        int iReceiptTotalNumberOfRecords = elemReceipt.getIntAttribute("ReceiptTotalNumberOfRecords");
        if (iReceiptTotalNumberOfRecords > 1) {
            showErrorMessage(getString("System_has_more_than_one_Receipts"));
            setFocus(txtReceipt);
        } else if (iReceiptTotalNumberOfRecords < 1) {
            showErrorMessage(getString("Invalid_Value"));
            setFocus(txtReceipt);
        }
    }

    /*
     * Displays the error for the given Location.
     */
    private void throwErrorForLocation() {
        // Used when the location translation returns no records.
        showErrorMessage(getString("Invalid_Value"));
        setFocus(txtLocation);
    }

    /**
     * This method gets the shipment details from shipment key
     */
    private YFCDocument getShipmentDetailsForReuqestedSerial() {
        // Queried by callSerialPopup, which reads only the first shipment line's RequestedSerialNo
        // from the reply.
        YFCDocument oInDoc = YFCDocument.createDocument("Shipment");
        oInDoc.getDocumentElement().setAttribute("ShipmentKey", getShipmentKey());
        return invoke("exuireceive_getShipmentDetailsForRequestedSerial", oInDoc);
    }

    /**
     * This method gets the shipment details from shipment key
     */
    private YFCDocument getShipmentDetails() {
        // Used by isSerialCapturedOnTransfer to read IsTransferShipment from the reply.
        YFCDocument oInDoc = YFCDocument.createDocument("Shipment");
        oInDoc.getDocumentElement().setAttribute("ShipmentKey", getShipmentKey());
        return invoke("exuireceive_getShipmentDetails", oInDoc);

    }

    /**
     * This method gets the ShipNode details from shipnode
     */
    private YFCDocument getShipNodeList() {
        // Queried with the cached node; only the first ShipNode child's SerialTrackedOnTransfer is
        // read from the reply.
        YFCDocument oInDoc = YFCDocument.createDocument("ShipNode");
        oInDoc.getDocumentElement().setAttribute("ShipNode", getNode());
        return invoke("exuireceive_getShipNodeList", oInDoc);

    }

    /**
     * Returns false only for a transfer shipment whose ship node does not
     * track serials on transfer and whose item is not serial tracked.
     */
    private boolean isSerialCapturedOnTransfer() {

        // Starts true, so a failed shipment call or a non-transfer shipment keeps serial capture
        // on.
        boolean bSerialCaptureOnTransfer = true;
        boolean bIsTransferShipment = false;
        boolean bNodeCapturesSerialOnTransfer = true;
        // Gets the shipment details from the shipment key to find out whether
        // it is a transfer shipment.

        YFCElement oOutShipmentDetailsElement = null;
        // Every call posts at least one request, and a second for a transfer shipment;
        // isSerialItem runs this whenever the item is serialized or serial tracked, so repeated
        // serial checks repeat these requests.
        YFCDocument oOutShipmentDetailsDoc = getShipmentDetails();
        if (oOutShipmentDetailsDoc != null) {
            oOutShipmentDetailsElement = oOutShipmentDetailsDoc.getDocumentElement();

            bIsTransferShipment = oOutShipmentDetailsElement.getBooleanAttribute("IsTransferShipment");
        }

        // The ship node details are only needed for a transfer shipment.

        if (bIsTransferShipment) {

            YFCDocument oOutShipNodeListDoc = getShipNodeList();
            if (oOutShipNodeListDoc != null) {
                YFCElement oOutShipNodeListElement = oOutShipNodeListDoc.getDocumentElement();
                // Only the first ShipNode of the list is consulted.
                bNodeCapturesSerialOnTransfer = oOutShipNodeListElement.getChildElement("ShipNode").getBooleanAttribute("SerialTrackedOnTransfer");

                // executes only in case bNodeCapturesSerialOnTransfer is N
                if (!bNodeCapturesSerialOnTransfer) {

                    // A condition is added to check whether the serial item is
                    // Tracked  or not. If IsSerialTracked==N
                    if (!isSerialTrackedItem()) {
                        // e.g. a transfer shipment whose node has SerialTrackedOnTransfer false
                        // and whose item is not serial tracked gives false; the same shipment with
                        // a serial-tracked item gives true.
                        bSerialCaptureOnTransfer = false;
                    }
                }
            }
        }
        // return the status of the boolean flag

        return bSerialCaptureOnTransfer;
    }

    /*
     * For the given Recipt status gets the corresponding message.
     */
    private String getReceiptStatus(int iReceiptTotalNumberOfRecords) {
        // Message chosen by count: exactly 1, more than 1, or below 1; these three tests cover
        // every int value, so one of them always returns.
        if (iReceiptTotalNumberOfRecords == 1) {
            return getString("(_Shipment_has_only_one_Receipt_)");
        } else if (iReceiptTotalNumberOfRecords > 1) {
            return getString("(_Shipment_has_more_than_one_Receipt_)");
        } else if (iReceiptTotalNumberOfRecords < 1) {
            return getString("(_Receipt_does_not_exist_for_this_shipment_)");
        }
        return null;
    }

    /*
     * For the given element sets the focus and displays the according message
     * for the given receipt.
     */
    private void setFocusAndInfoForReceipt(YFCElement elemReceipt) {
        // A count of exactly 1 leaves the lookup icon as it was; more than one shows it so a
        // receipt can be chosen, and fewer than one hides it.
        int iReceiptTotalNumberOfRecords = elemReceipt.getIntAttribute("ReceiptTotalNumberOfRecords");
        txtReceiptStatus.setText(getReceiptStatus(iReceiptTotalNumberOfRecords));
        if (iReceiptTotalNumberOfRecords > 1) {
            lblReceiptLookUp.setVisible(true);
        } else if (iReceiptTotalNumberOfRecords < 1) {
            debug("Receipt not found (Hide the receipt lookups)");
            lblReceiptLookUp.setVisible(false);
        }
    }

    /*
     * For the given element validates the Shipment/receipt and set the focus;
     * This method also returns wheather the screen has completely validated or
     * not.
     */
    private boolean validateAndThrowErrorForShipmentOrReceipt(YFCElement elemReceipt) {
        boolean retVal = true;
        // The hasAttribute guard keeps an absent flag from counting; receipt errors are checked
        // first, so when both flags are set only the receipt message appears.
        if (elemReceipt.hasAttribute("ReceiptError") && elemReceipt.getBooleanAttribute("ReceiptError")) {
            throwErrorForReceipt(elemReceipt);
            retVal = false;
        } else if (elemReceipt.hasAttribute("ShipmentError") && elemReceipt.getBooleanAttribute("ShipmentError")) {
            throwErrorForShipment(elemReceipt);
            retVal = false;
        } else {
            // Focus routing and the receipt status text run only when neither error flag is set.
            validateAndSetFocusForShipmentOrReceipt(elemReceipt);
            setFocusAndInfoForReceipt(elemReceipt);
        }
        return retVal;
    }
    // Global variables to hold the keys and Node details.
    String sApplicationCode = "";
    /**
     * Cached context copied from the loaded model by setShipmentAndReceiptValues and cleared by
     * reSetKeyNo; the node and enterprise below are set by the mode loaders.
     */
    String sShipmentKey = "";
    String sShipmentNo = "";
    String sReceiptNo = "";
    /**
     * The node is also sent as OrganizationCode in every barcode input and is the scope of the
     * location lookup.
     */
    String sNode = "";
    String sEnterPriseCode = "";

    /*
     * This method gets the ShipmentKey
     */
    private String getShipmentKey() {
        return sShipmentKey;
    }

    /*
     * This method gets the ShipmentNo
     */
    private String getShipmentNo() {
        return sShipmentNo;
    }

    /*
     * This method gets the ReceiptNo
     */
    private String getReceiptNo() {
        return sReceiptNo;
    }

    /*
     * This method gets the Node
     */
    private String getNode() {
        return sNode;
    }

    /*
     * This method gets the EnterpriseCode
     */
    private String getEnterpriseCode() {
        return sEnterPriseCode;
    }

    /*
     * This method sets the current opplication from which the screen is
     * invoked.
     */
    private void setApplicationCode(String sApplicationCode) {
        this.sApplicationCode = sApplicationCode;
    }

    /*
     * This method sets the ShipmentKey
     */
    private void setShipmentKey(String sShipmentKey) {
        this.sShipmentKey = sShipmentKey;
    }

    /*
     * This method sets the ShipmentNo
     */
    private void setShipmentNo(String sShipmentNo) {
        this.sShipmentNo = sShipmentNo;
    }

    /*
     * This method sets the ReceiptNo
     */
    private void setReceiptNo(String sReceiptNo) {
        this.sReceiptNo = sReceiptNo;
    }

    /*
     * This method sets the Node
     */
    private void setNode(String sNode) {
        this.sNode = sNode;
    }

    /*
     * This method sets the EnterpriseCode
     */
    private void setEnterpriseCode(String sEnterPriseCode) {
        this.sEnterPriseCode = sEnterPriseCode;
    }

    /*
     * Gets the XML to invoke the Barcode translater service.
     */
    private YFCDocument getBarCodeTranslaterAPIInput(String sData, String sType, boolean bSetOrg, boolean bSetHelper) {
        // The BarCode root carries the raw scan and its type together with the cached shipment key
        // and node.
        YFCDocument doc = getYFCDocument("BarCode");
        YFCElement elem = doc.getDocumentElement();
        elem.setAttribute("ShipmentKey", getShipmentKey());
        elem.setAttribute("Node", getNode());
        elem.setAttribute("BarCodeData", sData);
        elem.setAttribute("BarCodeType", sType);
        // The node is sent twice, as Node and as OrganizationCode on the root.
        elem.setAttribute("OrganizationCode", getNode());
        // ContextualInfo is built as a separate element and imported last, after
        // ShipmentContextualInfo and the optional Receipt helper.
        YFCElement docChildElem = getYFCElement("ContextualInfo");
        YFCElement shipmentElem = elem.createChild("ShipmentContextualInfo");
        shipmentElem.setAttribute("ShipmentKey", getShipmentKey());
        docChildElem.setAttribute("OrganizationCode", getNode());
        // Location scans pass false for both flags; item/case and container scans pass true for
        // both, adding the enterprise and a Receipt copy of the model root.
        if (bSetOrg) {
            docChildElem.setAttribute("EnterpriseCode", getEnterpriseCode());
        }

        if (bSetHelper) {
            setHelper(elem);
        }
        elem.importNode(docChildElem);
        return doc;
    }

    /*
     * This method sets the helper for the screen to call the barcode translater
     * service.
     */
    private void setHelper(YFCElement elem) {
        // Only the model root attributes go into the Receipt copy; Item, ParentLPN and other
        // children are not included.
        YFCElement elemReceipt = getYFCElement("Receipt");
        elemReceipt.setAttributes(getModel().getAttributes());
        elem.importNode(elemReceipt);
    }

    /*
     * Gets the LocationId for the given data and sets the focus.
     */
    private boolean validateAndThrowErrorForLocation(String sLocaitonId) {
        boolean retVal = false;
        // The field is blanked first; on success setLocationAndReceivingDock writes the resolved
        // LocationId into it, but locationTxtBoxFocusLost then puts the scanned text back.
        txtLocation.setText("");
        YFCDocument doc = invoke("exuireceive_barCodeTranslator_Location", getBarCodeTranslaterAPIInput(sLocaitonId, "Location", false, false));
        if (doc != null) {
            // Only the Translations child is passed on; its TotalNumberOfRecords decides validity.
            YFCElement elem = doc.getDocumentElement().getChildElement("Translations");
            retVal = validateAndThrowErrorForLocation(elem, sLocaitonId);
        }
        return retVal;
    }

    /*
     * For the given element, sets the verifies whether the Location is valid.
     */
    private boolean validateAndThrowErrorForLocation(YFCElement elem, String sLocaitonId) {
        // A count of zero or less is an invalid location; any count of 1 or more proceeds with the
        // Translation child.
        int iTotalNoofRecords = elem.getIntAttribute("TotalNumberOfRecords");
        if (iTotalNoofRecords < 1) {
            throwErrorForLocation();
            return false;
        } else {
            // A valid location is stored first, then a pallet already shown in the pallet ID field
            // triggers the receive path.
            setLocationAndReceivingDock(elem);
            validateAndReceiveParentContainerOnTabOutFromLocationTxtBox(elem);
            return true;
        }
    }

    /*
     * For the given element, sets the location details to the ModelElement /@
     * helper
     */
    private void setLocationAndReceivingDock(YFCElement elem) {
        // Reassigns elem to the LocationContextualInfo of the Translation child; when that is
        // absent nothing on the model changes.
        elem = elem.getChildElement("Translation").getChildElement("LocationContextualInfo");
        if (elem != null) {
            getModel().setAttribute("LocationId", elem.getAttribute("LocationId"));
            txtLocation.setText(elem.getAttribute("LocationId"));
            // ReceivingDock is set only from the first valid location; e.g. scanning location A
            // and then B leaves LocationId B and ReceivingDock A.
            if (YFCObject.isVoid(getModel().getAttribute("ReceivingDock"))) {
                getModel().setAttribute("ReceivingDock", elem.getAttribute("LocationId"));
            }
        }
    }

    /*
     * Displays the Receipt Shipment Textboxes
     */
    private void hideShipmentReceiptTxtLookup(boolean bShow) {
        // true shows the shipment and receipt lookup icons and makes both fields editable; false
        // hides and locks them.
        lblShipmentLookUp.setVisible(bShow);
        txtShipmentNo.setEnabled(bShow);
        lblReceiptLookUp.setVisible(bShow);
        txtReceipt.setEnabled(bShow);
    }

    /*
     * Displays the ShipmentTxtBox
     */
    private void hideShipmentTxtLookUp(boolean bShow) {
        // Same switch for the shipment field and its lookup only.
        lblShipmentLookUp.setVisible(bShow);
        txtShipmentNo.setEnabled(bShow);
    }

    /*
     * Displays the ReceiptTextBox
     */
    private void hideReceiptTxtLookUp(boolean bShow) {
        // Same switch for the receipt field and its lookup only.
        lblReceiptLookUp.setVisible(bShow);
        txtReceipt.setEnabled(bShow);
    }

    /*
     * This method resets the ShipnemtNo, ShipmentKey, receiptNo Node,
     * EnterpriseCode.
     */
    private void reSetKeyNo() {
        // Clears the cached context, so barcode inputs built after a refresh carry empty shipment,
        // node and enterprise values until a new shipment or receipt loads.
        setShipmentNo("");
        setShipmentKey("");
        setReceiptNo("");
        setNode("");
        setEnterpriseCode("");
    }

    /*
     * Refresh the screen.
     */
    private void refreshBtnClicked() {
        // Menu starts return to a blank screen ready for a new shipment; screens opened with a
        // fixed input keep their shipment and drop only the current item, container and entry
        // texts.
        if (isMenuInvoker()) {
            txtCOO.setText("");

            hideShipmentReceiptTxtLookup(true);
            setFocus(txtShipmentNo);
            // A new empty Receipt model replaces the old one before the cached keys are cleared.
            setModel(getYFCElement("Receipt"));
            reSetKeyNo();
            txtInspectionComments.setText("");
            txtAlternateUOMQty.setText("");
        } else {
            // Item children, the raw scan and the case ID leave the model while the pallet and
            // location stay.
            cleanModelForItem();
            removePalletIdOrCaseIdFromModel();
            blankOutTextComponents();
            // Focus returns to the location field, clearing the global focus owner first.
            changeFocusOwner(txtLocation, true);
            // Setting the same element again runs the setModel override after the removals above.
            setModel(getModel());
        }
    }

    /*
     * Removes all the text from the textboxes
     */
    private void blankOutTextComponents() {
        // Only the entry fields for the item and its details are cleared; location, shipment,
        // receipt and disposition fields keep their text.
        txtCOO.setText("");
        txtPallet.setText("");
        txtItemIdCaseId.setText("");
        txtAlternateUOMQty.setText("");
        txtInspectionComments.setText("");
    }

    /*
     * For the given element removes the ParentContainerFormModel and verifies
     * if the element is expected.
     */
    private void processForParentContainer(YFCElement elem) {
        // Both container IDs are blanked before the reply's ID is set, so afterwards at most one
        // of PalletId and CaseId is non-empty.
        removeParentContainerFromModel();
        setParentContainerToModel(elem);
        // ExpectedContainer from the translation later decides whether a case counts as received
        // and how the pallet field is reset.
        getModel().setAttribute("ExpectedContainer", elem.getBooleanAttribute("ExpectedContainer"));
        setRequiterdAttrsFromHelper(elem);
        // Any ParentLPN left from an earlier case scan is dropped once a new top-level container
        // is scanned.
        removeParentLPN();
        // Receiving proceeds only when a location is already entered; otherwise focus goes to the
        // location field first.
        validateAndReceiveParentContainerOnTabOutFromPalletTxtBox(elem);
    }

    /*
     * For the given element call the service to receive the order.
     */
    private void receiveParentContainer(YFCElement elem) {
        // Only the model root attributes are sent, since the one-argument getYFCDocument copies no
        // children.
        YFCDocument doc = invoke("exuireceive_receiveOrder", getYFCDocument(getModel()));
        if (doc != null) {
            setFocusAfterParentContainerReceived();
            YFCElement eActivityDemand = (doc.getDocumentElement()).getChildElement("ActivityDemand");
            // ActivityDemand from the reply is added only when the translation already has an
            // ActivityDemands child; on the pallet path canProcessForParentContainer then shows
            // that element's demands.
            if ((elem.getChildElement("ActivityDemands") != null) && (!YFCObject.isVoid(eActivityDemand))) {
                elem.getChildElement("ActivityDemands", true).importNode(eActivityDemand);
            }
            debug("after receieve order jsp model element is::::::::::::::::::::::::" + getModel());
            // Calls the page script makeRefreshTrue after a successful receive; receive and
            // receiveCase do the same.
            invokeJS("makeRefreshTrue");
        } else {
            // On failure the pallet field is emptied and refocused for a rescan.
            txtPallet.setText("");
            setFocus(txtPallet);
        }
    }

    /*
     * Receive the case.
     */
    private void receiveCase() {
        // The two-argument copy keeps the ParentLPN child, so the pallet that
        // setParentContainerForCase stored goes with the case.
        YFCDocument doc = invoke("exuireceive_receiveOrder", getYFCDocument(getModel(), true));
        if (doc != null) {
            // CaseId is cleared only on success; on failure it stays in the model.
            getModel().setAttribute("CaseId", "");
            invokeJS("makeRefreshTrue");
        }
        // In both outcomes the item/case field is emptied and focused for the next scan.
        txtItemIdCaseId.setText("");
        setFocus(txtItemIdCaseId);

    }

    /*
     * For the given element sets the focus after receiving a ParentContainer.
     */
    private void setFocusAfterParentContainerReceived() {
        // The pallet flow ends when an expected pallet needs no content check, or a case counts as
        // received; e.g. PalletId P1 with DoNotVerifyPalletContent and ExpectedContainer both true
        // drops the case and ParentLPN and refocuses the pallet field. Otherwise the user goes on
        // to scan contents in the item/case field.
        if ((!YFCObject.isVoid(getModel().getAttribute("PalletId")) && isTrue("DoNotVerifyPalletContent") && isTrue("ExpectedContainer")) || isCaseReceived()) {
            removeCaseIdFromModel();
            removeParentLPN();
            txtPallet.setText("");
            setFocus(txtPallet);
        } else {
            setFocus(txtItemIdCaseId);
        }
    }

    /*
     * To check if the Case is received or not.
     */
    private boolean isCaseReceived() {
        // Both branches need a CaseId and ExpectedContainer. A case passes when content
        // verification is off, or when it is on but no case content entry is required; a verified
        // case that needs content entry returns false.
        if (!YFCObject.isVoid(getModel().getAttribute("CaseId")) && isTrue("ExpectedContainer") && !isTrue("DoNotVerifyCaseContent") && !isTrue("CaseContentEntryRequired")) {
            return true;
        } else if (!YFCObject.isVoid(getModel().getAttribute("CaseId")) && isTrue("ExpectedContainer") && isTrue("DoNotVerifyCaseContent")) {
            return true;
        }
        return false;
    }

    /*
     * Validates for rule to Receive the Case.
     */
    private boolean validateNodeRuleToReceiveCase() {
        // To validate all the node rule which is valid for case
        if (!YFCObject.equals(getValue("PalletBuildPreference"), "A")) {
            // Only PalletBuildPreference A restricts cases: then a pallet must be in the model, as
            // root PalletId or under ParentLPN; any other value allows the case.
            return true;
        }
        if (YFCObject.equals(getValue("PalletBuildPreference"), "A") && isPalletInModel()) {
            return true;
        }
        return false;
    }
    // To set the focus to the item
    private boolean bSetFocusToItem = true;

    /*
     * To check if the Case can be received.
     */
    private boolean canReceiveCase(JTextField txt) {
        // Reset on every check and left false only when the pallet rule fails, which tells
        // validateAndReceiveParentContainerOnTabOut not to change the pallet field's tab order.
        bSetFocusToItem = true;
        if (!validateNodeRuleToReceiveCase()) {
            // The error keeps the scanned text in the pallet field and refocuses it.
            throwErrorForPalletOrCaseTxtBox(txt.getText(), "Build_Pallet_is_required");
            bSetFocusToItem = false;
            return false;
        }
        return isCaseReceived();
    }

    /*
     * Resets the parameters to close pallet and Case.
     */
    private void reSetCloseFlags() {
        // Close flags travel as model root attributes in the receive input; they are blanked right
        // after each save so a later save does not close again.
        getModel().setAttribute("ClosePallet", "");
        getModel().setAttribute("CloseCase", "");
    }

    /*
     * Closes the Pallet, if Pallet is present in the model, then close case and
     * subsequently close pallet.
     */
    private void closePallet() {
        // Fails early with a message when no pallet is present in PalletId or under ParentLPN.
        if (!isPalletInModel()) {
            throwErrorForPalletOrCaseTxtBox(txtPallet.getText(), "To_Close_Pallet_the_Pallet_ID_should_be_scanned");
            return;
        }
        // An open case inside the pallet is closed first by its own save, before the pallet close
        // is sent.
        if (isPalletInModel() && isCaseInModel()) {
            closeCaseAndNotSetFocus();
        }
        if (isPalletInModel()) {
            getModel().setAttribute("ClosePallet", "Y");
            // PalletId is written to the root even when the pallet only sat under ParentLPN, and
            // ParentLPN is then removed, so the close request names the pallet at the root.
            getModel().setAttribute("PalletId", getPalletId());
            removeParentLPN();
            // doSave builds ReceiptLines for any current item and sends ClosePallet Y with them.
            doSave();
            reSetCloseFlags();
            txtPallet.setText("");
            // Afterwards the model holds no pallet, so the next scan in the pallet field starts a
            // new one.
            getModel().setAttribute("PalletId", "");
            setFocus(txtPallet);
        }
    }

    /*
     * Closes case without setting the focus
     */
    private void closeCaseAndNotSetFocus() {
        // Because CloseCase is set, isCaseContentsVerified skips its content check and the save
        // goes on to receive even without receipt lines.
        getModel().setAttribute("CloseCase", "Y");
        doSave();
        reSetCloseFlags();
        removeCaseIdFromModel();
        // The pallet text is cleared only when no pallet remains in the model.
        if (!isPalletInModel()) {
            txtPallet.setText("");
        }
    }

    /*
     * Closes case and set focus to Pallet
     */
    private void closeCase() {
        // Needs a CaseId on the model root; a case known only through ParentLPN does not count.
        if (isCaseInModel()) {
            closeCaseAndNotSetFocus();
            setFocus(txtPallet);
        } else {
            // Without an open case the message names the missing case ID and focus returns to the
            // pallet field.
            throwErrorForPalletOrCaseTxtBox(txtPallet.getText(), "To_Close_Case_the_Case_ID_should_be_scanned");
        }
    }

    /*
     * Verifies if the Parent container is present, then call to receive the
     * Parentcontainer. If Parent is not present, check the casecondition.
     */
    private void validateAndReceiveParentContainerOnTabOut(YFCElement elem) {
        // A pallet is received at once and a case only when canReceiveCase allows it; otherwise,
        // unless the pallet rule just failed, tab from the pallet field goes to the item/case
        // field.
        if (!YFCObject.isVoid(getModel().getAttribute("PalletId"))) {
            receiveParentContainer(elem);
        } else if (!YFCObject.isVoid(getModel().getAttribute("CaseId")) && canReceiveCase(txtPallet)) {
            receiveParentContainer(elem);
        } else if (bSetFocusToItem) {
            txtPallet.setNextFocusableComponent(txtItemIdCaseId);
        }

    }

    /*
     * Validation and Receive the ParentContainer for the element received from
     * the textbox Location.
     */
    private void validateAndReceiveParentContainerOnTabOutFromLocationTxtBox(YFCElement elem) {
        // Checks the pallet ID display field, not the pallet entry field, so a pallet already
        // shown there is received as soon as a location is set.
        if (YFCObject.isVoid(txtPalletID.getText())) {
            setFocus(txtPallet);
        } else {
            removeParentLPN();
            validateAndReceiveParentContainerOnTabOut(elem);
        }
    }

    /*
     * Validation and Receive the ParentContainer for the elements received from
     * the textbox Pallet.
     */
    private void validateAndReceiveParentContainerOnTabOutFromPalletTxtBox(YFCElement elem) {
        // A pallet scanned before any location sends focus to the location field and waits.
        if (YFCObject.isVoid(txtLocation.getText())) {
            setFocus(txtLocation);
        } else {
            validateAndReceiveParentContainerOnTabOut(elem);
        }
    }

    /*
     * Validation and Receive the ParentContainer for the elements received from
     * the textbox that specifies case id.
     */
    private void validateAndReceiveCaseOnTabOutFromItemTxtBox() {
        // A case scanned in the item field is received immediately only when canReceiveCase
        // passes; otherwise focus stays there for scanning its contents.
        if (!YFCObject.isVoid(getModel().getAttribute("CaseId")) && canReceiveCase(txtItemIdCaseId)) {
            receiveCase();
        } else {
            setFocus(txtItemIdCaseId);
        }
    }

    /*
     * Gets the BarCodeTypeForItemOrCaseField.
     */
    private String getBarCodeTypeForItemOrCaseField() {
        // While a case is open, scans in the item field are translated only as items; without one
        // the translator may also return a container.
        if (isCaseInModel()) {
            return "Item";
        }
        return "ItemOrShippingContainer";
    }

    /**
     * To check if multiple translations with Source of SerialTranslator/SerialNo has been returned.
     *
     */
    private boolean isMultipleTranslationsReturnedForSerial(YFCElement rootElement) {
        YFCElement transElem = rootElement.getChildElement("Translations");

        // Applies only when the translation source is one of the two serial sources; e.g. SerialNo
        // with 2 records returns true, while 2 records from another source fall through to the
        // item and UOM checks.
        if ((transElem != null) && ((YFCObject.equals(transElem.getAttribute("BarCodeTranslationSource"), "SerialTranslator"))
                || (YFCObject.equals(transElem.getAttribute("BarCodeTranslationSource"), "SerialNo")))) {
            if (transElem.getIntAttribute("TotalNumberOfRecords") > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method takes the input element as the element obtained from
     * getting new Barcode WS. Gets the serial detail information
     * from ItemOrContainer Barcode. Returns the same if serial details are
     * present, null in case serial details are not present
     *
     */
    private YFCElement getSerialDetailFromBarCode(YFCElement rootElement) {
        YFCElement serialElem = null;
        YFCElement transElem = rootElement.getChildElement("Translations");
        if (!YFCObject.isVoid(transElem)) {
            int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
            // Each level of Translations, first Translation, ItemContextualInfo, Inventory and
            // SerialDetail is null-checked, so any missing level yields null; only the first
            // translation is read.
            if ((dTotalRecords > 0) && (transElem.getFirstChildElement() != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo") != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory") != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail") != null)) {
                serialElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail");
            }
        }
        return serialElem;
    }

    /**
     * This method takes the input element as the element obtained from
     * getting new Barcode WS. Gets the inventory information
     * from ItemOrContainer Barcode. Returns the same if inventory details are
     * present, null in case inventory details are not present
     *
     */
    private YFCElement getInventoryFromBarCode(YFCElement rootElement) {
        YFCElement invElem = null;
        YFCElement transElem = rootElement.getChildElement("Translations");
        if (!YFCObject.isVoid(transElem)) {
            int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
            // Same walk as for the serial detail, stopping at Inventory; a zero count or a missing
            // level yields null.
            if ((dTotalRecords > 0) && (transElem.getFirstChildElement() != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo") != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory") != null)) {
                invElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory");
            }
        }

        return invElem;
    }

    /**
     * This method takes the input element as the element obtained from
     * getting new Barcode WS. Gets the inventory element holding the
     * expiration information from ItemOrContainer Barcode. Returns the same if
     * present, null otherwise
     *
     */
    private YFCElement getExpiryDateElemFromBarCode(YFCElement rootElement) {
        YFCElement dateElem = null;
        YFCElement transElem = rootElement.getChildElement("Translations");
        // Returns the whole Inventory element of the first translation; the caller reads
        // ShipByDate from it.
        int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
        if ((dTotalRecords > 0) && (transElem.getFirstChildElement() != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo") != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory") != null)) {
            dateElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory");
        }

        return dateElem;
    }

    /**
     * This method takes the input element as the element obtained from
     * getting new Barcode WS. Gets the tag detail information
     * from ItemOrContainer Barcode. Returns the same if tag details are
     * present, null in case tag details are not present
     *
     */
    private YFCElement getTagDetailFromBarCode(YFCElement rootElement) {
        YFCElement tagElem = null;
        YFCElement transElem = rootElement.getChildElement("Translations");
        // Returns the TagDetail under Inventory of the first translation, or null when the count
        // is zero or any level is missing.
        int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
        if ((dTotalRecords > 0) && (transElem.getFirstChildElement() != null)
                && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo") != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory") != null)
                && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail") != null)) {
            tagElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail");
        }
        return tagElem;
    }

    /**
     * This method takes the input element as the element obtained from
     * getting new Barcode WS. Sets the quantity to item from shipment
     * or Carton barcode
     *
     */
    private void setQuantityFromBarCodeIfFound(YFCElement rootElement) {
        YFCElement transElem = rootElement.getChildElement("Translations");
        // The quantity stays 0 unless the first translation carries ItemContextualInfo; a zero
        // quantity, found or not, leaves ReceivingQuantity untouched.
        double dQty = 0;
        if (!YFCObject.isVoid(transElem)) {
            int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
            if ((dTotalRecords > 0) && (transElem.getFirstChildElement() != null) && (transElem.getFirstChildElement().getChildElement("ItemContextualInfo") != null)) {
                YFCElement contxElem = transElem.getFirstChildElement().getChildElement("ItemContextualInfo");
                dQty = contxElem.getDoubleAttribute("Quantity");
            }
        }
        if (dQty != 0) {
            // e.g. a barcode Quantity of 12 with ConversionQuantity 1 sets ReceivingQuantity 12
            // and TotalQuantity 12.
            getModel().getChildElement("Item").setDoubleAttribute("ReceivingQuantity", dQty);
            showTotalQuantity();
        }
    }

    /*
     * Sets the given tag detail on the current item.
     */
    private void setTagDetailOnItem(YFCElement tagElem) {
        // Merges the tag attributes into an existing InventoryTagValues child of the current item
        // or imports the tag element as a new child; with no current item nothing happens.
        YFCElement rootElement = getItem();
        YFCElement InvTagValuesElem = null;
        if (rootElement != null) {
            InvTagValuesElem = rootElement.getChildElement("InventoryTagValues");
            if (InvTagValuesElem != null) {
                InvTagValuesElem.setAttributes(tagElem.getAttributes());
            } else {
                rootElement.importNode(tagElem);
            }
        }
    }

    /*
     * Validate the ItemOrCase properties and gets the outdoc. After the
     * corresponding outdoc is received the outdoc is further set.
     */
    private boolean validateAndSetItemOrCaseProperties(String sItemOrCase) {
        boolean retVal = false;
        // Item parts of the model are removed before each scan, so a rejected scan leaves no
        // earlier item behind.
        cleanModelForItem();
        setModel(getModel());
        // Both flags are true, so the translator gets the enterprise and a Receipt copy of the
        // model root.
        YFCDocument doc = invoke("exuireceive_barCodeTranslator_CaseorItem", getBarCodeTranslaterAPIInput(sItemOrCase, getBarCodeTypeForItemOrCaseField(), true, true));
        if (doc != null) {
            retVal = canProcessForItemOrCase(doc.getDocumentElement(), sItemOrCase);
        }
        return retVal;
    }

    /*
     * For the given element determines if an item is scanned or not.
     */
    private boolean isItemScanned(YFCElement elem) {
        // Side effect: when the reply holds an Item, the previous item is cleared from the model
        // before processing.
        if (elem.getChildElement("Item") != null) {
            cleanModelForItem();
            return true;
        }
        return false;
    }

    /*
     * Procss can be performed for the given element.
     */
    private boolean canProcessForItemOrCase(YFCElement elem, String sItemOrCase) {
        // ItemOrCaseError is checked before IsReceived; each shows a message, restores the scanned
        // text and returns false, which makes itemOrCaseTxtBoxFocusLost clear and refocus the
        // field.
        if (elem.getBooleanAttribute("ItemOrCaseError")) {
            throwErrorForItemOrCaseTxtBox(sItemOrCase, "Invalid_Value");
            return false;
        } else if (elem.getBooleanAttribute("IsReceived")) {
            throwErrorForItemOrCaseTxtBox(sItemOrCase, "Pallet_ID/Case_ID_is_received");
            return false;
        } else {
            processForItemOrCase(elem);
        }
        return true;
    }

    /*
     * For the given element sets the parent container for case.
     */
    private void setParentContainerForCase(YFCElement elem) {

        // Moves an open pallet from root PalletId into a ParentLPN child, making the case the root
        // container; e.g. PalletId P1 becomes ParentLPN with PalletId P1, and root PalletId is
        // blanked.
        if (!YFCObject.isVoid(getValue("PalletId"))) {
            YFCElement elemParentLpn = getModel().getChildElement("ParentLPN");
            if (elemParentLpn == null) {
                elemParentLpn = getYFCElement("ParentLPN");
            } else {
                // An existing ParentLPN is detached here and imported again below with the new
                // PalletId, so the model keeps a single ParentLPN child.
                getModel().removeChild(elemParentLpn);
            }

            elemParentLpn.setAttribute("PalletId", getValue("PalletId"));
            // Points the pallet ID display at the ParentLPN attribute; removeParentLPN points it
            // back at the root.
            txtPalletID.setName("xml://Receipt/ParentLPN/@PalletId");
            txtPalletID.setText(getValue("PalletId"));
            getModel().importNode(elemParentLpn);
            getModel().setAttribute("PalletId", "");
        }
    }

    /*
     * For the given element processes for case.
     */
    private void processForCase(YFCElement elem) {
        // ExpectedContainer and the helper attributes must be on the model before the case is
        // checked, because isCaseReceived reads them.
        getModel().setAttribute("ExpectedContainer", elem.getBooleanAttribute("ExpectedContainer"));
        setParentContainerForCase(elem);
        setRequiterdAttrsFromHelper(elem);
        getModel().setAttribute("CaseId", elem.getAttribute("CaseId"));
        validateAndReceiveCaseOnTabOutFromItemTxtBox();
    }

    /*
     * For the given element name removes the child element.
     */
    private void removeElementFormModel(String sElemName) {
        if (getModel().getChildElement(sElemName) != null) {
            getModel().removeChild(getModel().getChildElement(sElemName));
        }
    }

    /*
     * Cleans the Model of item type and sets the item return to null.
     */
    private void cleanModelForItem() {
        // Removes every item-related child and the SelectedUOM choice and forgets the current
        // item, while container IDs and the location stay on the root.
        removeElementFormModel("Item");
        removeElementFormModel("Containers");
        removeElementFormModel("ItemUOMList");
        removeElementFormModel("ReceiptLines");
        removeElementFormModel("ActivityDemands");
        getModel().setAttribute("SelectedUOM", "");
        setItem(null);
    }

    /*
     * Cleans Model of XMLBinding Addes and sets the XMLBinding For item.
     */
    private void setXMLBindingForItem() {
        // Points the item, quantity, UOM and comment fields at paths under Receipt/Item, replacing
        // the SelectedUOM path that setXMLBindingForItemUOM gives the combo in the UOM-selection
        // case.
        cleanModelForItem();
        txtItem.setName("xml://Receipt/Item/@ItemID");
        txtItemIdCaseIdDesc.setName("xml://Receipt/Item/PrimaryInformation/@Description");
        txtCOO.setName("xml://Receipt/Item/PrimaryInformation/@CountryOfOrigin");
        txtCOODesc.setName("xml://Receipt/Item/PrimaryInformation/@CountryOfOriginDescription");
        txtAlternateUOMQty.setName("xml://Receipt/Item/@ReceivingQuantity");
        txtAlternateUOM.setName("xml://Receipt/Item/@ConversionQuantity");
        txtAlternateUOM.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtTotalQty.setName("xml://Receipt/Item/@TotalQuantity");
        txtTotalQty.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtBaseUOM.setName("xml://Receipt/Item/@UnitOfMeasure");
        txtInspectionComments.setName("xml://Receipt/Item/@InspectionComments");
        // The combo lists the item's AlternateUOMList entries and keeps the choice in Item/@UOM,
        // the attribute that attributeAddedOrModified watches.
        cmbAlternateUOMConQty.setName("xml://Receipt/Item/@UOM");
        txtAlternateUOMQty.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtAlternateUOMQty.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtAlternateUOMQty.putClientProperty("YFCXMLBinding.associatedLabel", lblQty);
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.isMandatory", "true");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.dataType", "UOM");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.descriptionAttribute", "UnitOfMeasure");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.listName", "xml://Receipt/Item/AlternateUOMList/@AlternateUOM");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.associatedLabel", lblUOM);
    }
    /**
     * The Item child of the last item translation, or null when no item is being received; the
     * item helpers below require it to be non-null.
     */
    YFCElement elemItem = null;

    /*
     * Sets the item details
     */
    private void setItem(YFCElement elem) {
        // Stores the Item child of the given translation, not the translation itself; null clears
        // it.
        if (elem != null) {
            elemItem = elem.getChildElement("Item");
        } else {
            elemItem = null;
        }
    }

    /*
     * Gets the item details
     */
    private YFCElement getItem() {
        return elemItem;
    }

    /*
     * Sets the attributes from the element to modelElement to start the process
     * for the item properly.
     */
    private void setRequiterdAttrsFromHelper(YFCElement elem) {
        // Without a Receipt child in the translation the model keeps its previous flags.
        if (elem.getChildElement("Receipt") == null) {
            return;
        }
        YFCElement elemReceipt = elem.getChildElement("Receipt");
        // Copied flags drive later steps: IsBlindReceipt in getReceiptLineForItem,
        // CaseContentEntryRequired in isCaseReceived, SerialTracking in isSerialTrackedItem, and
        // DispositionCode for the disposition field.
        getModel().setAttribute("QCRequired", elemReceipt.getAttribute("QCRequired"));
        getModel().setAttribute("DispositionCode", elemReceipt.getAttribute("DispositionCode"));
        getModel().setAttribute("DispositionDescription", elemReceipt.getAttribute("DispositionDescription"));
        getModel().setAttribute("IsBlindReceipt", elemReceipt.getAttribute("IsBlindReceipt"));
        getModel().setAttribute("CaseContentEntryRequired", elemReceipt.getAttribute("CaseContentEntryRequired"));
        getModel().setAttribute("SerialTracking", elemReceipt.getAttribute("SerialTracking"));
    }

    /*
     * Sets the ModelElement
     */
    @Override
    public void setModel(YFCElement element) {
        // Every model swap also refreshes the UI of the item description field.
        super.setModel(element);
        txtItemIdCaseIdDesc.updateUI();
    }

    /*
     * Process for item
     */
    private void processForItem(YFCElement elem) {
        // Bindings and the DOM listener are set before the Item is imported and its attributes
        // written, and setItem must come before the import, which reads getItem.
        setXMLBindingForItem();
        registerDomListener();
        setItem(elem);
        setRequiterdAttrsFromHelper(elem);
        getModel().importNode(getItem());
        setModel(getModel());
        // ReceivingQuantity starts at 0 for every scan; serial data or a barcode quantity may
        // overwrite it below.
        getModel().getChildElement("Item").setDoubleAttribute("ReceivingQuantity", 0);
        setUOMAndConversionQty(elem);
        // Flags are reset before this barcode is read, so an earlier item's scanned values cannot
        // suppress this item's popups.
        resetAllScannedFlags();
        receiveForSerialNoAndCheckForMissingInvAttributes(elem);
        // For serial items the quantity comes from the serial count rather than from the barcode
        // quantity.
        if (!isSerialItem()) {
            setQuantityFromBarCodeIfFound(elem);
        }
        // Ends with the build-rule checks and any tag, expiry or serial popups.
        checkItemStatusAndReceive();
    }

    /*
     * For the given element sets the UOM and the ConversionQty
     */
    private void setUOMAndConversionQty(YFCElement elem) {
        // Serial items ignore the translation's AlternateUOM and take the conversion factor of the
        // item's base UnitOfMeasure.
        setDefaultUOM(isSerialItem() ? "" : elem.getAttribute("AlternateUOM"));
    }

    /*
     * To check if the pallet is present in the modal or not
     */
    private boolean isPalletInModel() {
        // A pallet counts whether it is open at the root or held as the parent of an open case
        // under ParentLPN.
        if (!YFCObject.isVoid(getModel().getAttribute("PalletId"))) {
            return true;
        } else {
            YFCElement elemParentLpn = getModel().getChildElement("ParentLPN");
            if (elemParentLpn != null && !YFCObject.isVoid(elemParentLpn.getAttribute("PalletId"))) {
                return true;
            }
        }
        return false;
    }

    /*
     * Gets the PaletId from model
     */
    private String getPalletId() {
        // Same lookup order as isPalletInModel; null when neither place holds a value.
        if (!YFCObject.isVoid(getModel().getAttribute("PalletId"))) {
            return getModel().getAttribute("PalletId");
        } else {
            YFCElement elemParentLpn = getModel().getChildElement("ParentLPN");
            if (elemParentLpn != null && !YFCObject.isVoid(elemParentLpn.getAttribute("PalletId"))) {
                return elemParentLpn.getAttribute("PalletId");
            }
        }
        return null;
    }

    /*
     * To check if case is the in model or not
     */
    private boolean isCaseInModel() {
        // Only the root CaseId counts; ParentLPN never holds a case.
        if (!YFCObject.isVoid(getModel().getAttribute("CaseId"))) {
            return true;
        }
        return false;
    }

    /*
     * Gets the tag capture flag
     */
    private String getNodeItemTagCaptureFlag() {
        // Y and S are the values acted on: Y makes tag attributes mandatory, S shows the tag popup
        // with them optional, and only Y also routes the item through canReceiveTagOrSerialItem.
        return getItem().getAttribute("TagCapturedInReceiving");
    }

    /*
     * To check if the Item is time sensitive or not
     */
    private boolean isTimeSensitiveItem() {
        // Requires an InventoryParameters child on the current item.
        return getItem().getChildElement("InventoryParameters").getBooleanAttribute("TimeSensitive");
    }

    /*
     * To check if the Item is Serial trackable or not
     */
    private boolean isSerialTrackedItem() {
        // The item's IsSerialTracked counts only while the SerialTracking flag copied to the model
        // is true; otherwise the result is false.
        if (isTrue("SerialTracking")) {
            return getItem().getChildElement("InventoryParameters").getBooleanAttribute("IsSerialTracked");
        }
        return false;
    }

    /**
     * Is Item serialized
     */
    private boolean isSerialItem() {
        // serials are looked at if either SerializedFlag or IsSerialTracked is true
        boolean serialized = getItem().getChildElement("PrimaryInformation").getBooleanAttribute("SerializedFlag");
        // Neither flag set gives isSerialTrackedItem, which is then false. With either set,
        // capture off on transfer gives false; a return shipment uses SerialCapturedInReturns or
        // SerialCapturedInReceiving; otherwise SerialCapturedInReceiving true gives true and false
        // falls back to isSerialTrackedItem. e.g. SerializedFlag true, not tracked, not a return
        // and SerialCapturedInReceiving false gives false. The transfer check posts shipment
        // queries each time.
        boolean serialTracked = isSerialTrackedItem();
        boolean trackSerial = serialized || serialTracked;

        if (trackSerial) {
            // serials are not captured on this transfer shipment
            if (!isSerialCapturedOnTransfer()) {
                return false;
            } else {
                if (isReturnShipment()) {
                    return (getItem().getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInReturns") || getItem().getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInReceiving"));
                } else {
                    if (getItem().getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInReceiving")) {
                        return true;
                    }

                }
            }
        }

        // else if serial tracked return true
        return isSerialTrackedItem();
    }

    /*
     * Throws error for item
     */
    private void throwErrorForItem(String sErrorMsg) {
        // Clears the scan field, shows the message and removes the item from the model and from
        // memory, so a later doSave builds no line for the rejected item.
        txtItemIdCaseId.setText("");
        showErrorMessage(getString(sErrorMsg));
        cleanModelForItem();
        setModel(getModel());
        cleanModelForItem();
        setItem(null);
    }

    /*
     * Check, if tag or serial item can be received.
     */
    private boolean canReceiveTagOrSerialItem() {
        // A and T are treated alike. The outer test is false only when both preferences are A or
        // T, and that else branch needs both a pallet and a case. Otherwise a pallet preference of
        // A or T needs a pallet, a case preference of A or T needs a case, and neither falls
        // through to true. e.g. pallet T, case N and no pallet gives the pallet error and focus on
        // the pallet field.
        if ((!YFCObject.equals(getValue("PalletBuildPreference"), "A") && !YFCObject.equals(getValue("PalletBuildPreference"), "T")) || (!YFCObject.equals(getValue("CaseBuildPreference"), "A") && !YFCObject.equals(getValue("CaseBuildPreference"), "T"))) {
            if ((YFCObject.equals(getValue("PalletBuildPreference"), "A") || YFCObject.equals(getValue("PalletBuildPreference"), "T")) || (YFCObject.equals(getValue("CaseBuildPreference"), "A") || YFCObject.equals(getValue("CaseBuildPreference"), "T"))) {
                if (YFCObject.equals(getValue("PalletBuildPreference"), "A") || YFCObject.equals(getValue("PalletBuildPreference"), "T")) {
                    if (isPalletInModel()) {
                        return true;
                    } else {
                        throwErrorForItem("Build_Pallet_is_required");
                        removeCaseIdFromModel();
                        setFocus(txtPallet);
                        return false;
                    }
                } else if (YFCObject.equals(getValue("CaseBuildPreference"), "A") || YFCObject.equals(getValue("CaseBuildPreference"), "T")) {
                    if (isCaseInModel()) {
                        return true;
                    } else {
                        throwErrorForItem("Build_Case_is_required");
                        removeCaseIdFromModel();
                        setFocus(txtItemIdCaseId);
                        return false;
                    }
                } else {
                    return true;
                }
            }
        } else {
            if (isPalletInModel() && isCaseInModel()) {
                return true;
            } else {
                throwErrorForItem("Build_Pallet_and_Build_Case_are_required");
                removeCaseIdFromModel();
                if (!isPalletInModel()) {
                    setFocus(txtPallet);
                } else {
                    // With a pallet but no case, focus moves to the item/case field so the case
                    // can be scanned.
                    changeFocusOwner(txtItemIdCaseId, true);
                }
                return false;
            }
        }
        return true;
    }

    /*
     * To check if the item can be received or not.
     */
    private boolean canReceiveItem() {
        // Same rules as canReceiveTagOrSerialItem but only A counts; e.g. pallet T and case T with
        // neither present returns true here.
        if (YFCObject.equals(getValue("PalletBuildPreference"), "A") && YFCObject.equals(getValue("CaseBuildPreference"), "A")) {
            if (isPalletInModel() && isCaseInModel()) {
                return true;
            } else {
                throwErrorForItem("Build_Pallet_and_Build_Case_are_required");
                removeCaseIdFromModel();
                if (!isPalletInModel()) {
                    setFocus(txtPallet);
                } else {
                    changeFocusOwner(txtItemIdCaseId, true);
                }
                return false;
            }
        } else {
            if (YFCObject.equals(getValue("PalletBuildPreference"), "A")) {
                if (isPalletInModel()) {
                    return true;
                } else {
                    throwErrorForItem("Build_Pallet_is_required");
                    removeCaseIdFromModel();
                    setFocus(txtPallet);
                    return false;
                }
            } else {
                if (YFCObject.equals(getValue("CaseBuildPreference"), "A")) {
                    if (isCaseInModel()) {
                        return true;
                    } else {
                        throwErrorForItem("Build_Case_is_required");
                        removeCaseIdFromModel();
                        setFocus(txtItemIdCaseId);
                        return false;
                    }
                } else {
                    return true;
                }
            }
        }
    }

    /*
     * This method removes the case ID from Model.
     */
    private void removeCaseIdFromModel() {
        if (!YFCObject.isVoid(getModel().getAttribute("CaseId"))) {
            getModel().removeAttribute("CaseId");
        }
    }

    /*
     * This method removes the pallet ID or Case ID from Model.
     */
    private void removePalletIdOrCaseIdFromModel() {
        // Clears the raw scan attribute of the pallet field and the case ID; PalletId stays in the
        // model.
        if (!YFCObject.isVoid(getModel().getAttribute("PalletIdOrCaseId"))) {
            getModel().removeAttribute("PalletIdOrCaseId");
        }
        removeCaseIdFromModel();
    }

    /*
     * This method checks if the Return Shipment or not.
     */
    private boolean isReturnShipment() {
        // True only for the document type compared here; isSerialItem uses it to pick the returns
        // serial flag.
        if (YFCObject.equals("0003", getValue("DocumentType"))) {
            return true;
        }
        return false;
    }

    /**
     * Runs the capture popups in a fixed order, tag then expiry then serial, each skipped when the
     * barcode already supplied its values; non-serial items end with quantity and UOM enabled and
     * focus on the disposition field.
     */
    private void receiveItem() {
        if (getItem() != null) {
            // For item if Tag values nedded to be captured  and the values are not   provided from barcode, show the tag popup
            // if the item requires only serial to be captured and not tag then the tag popup should not be displayed.
            if (YFCObject.equals(getNodeItemTagCaptureFlag(), "Y") || YFCObject.equals(getNodeItemTagCaptureFlag(), "S")) {
                // Tag popup opens for capture flag Y or S unless tag values came from the barcode.
                if (!isTagValuesScanned()) {
                    showTagPopup();

                }
            }


            // For item if time sensitive and the value if not provided from
            // barcode, show the expiration pop up.
            if (!isExpValuesScanned()) {
                // Expiry popup opens only for time-sensitive items that got no usable ShipByDate
                // from the barcode.
                if (isTimeSensitiveItem()) {
                    showExpDatePopup();
                }
            }

            // For item if Serial values nedded to be captured and the values are
            // not provided from barcode, show the serial popup.
            if (!isSerialScanned()) {
                if (isSerialItem()) {
                    callSerialPopup();
                }
            }
            // Serial items skip this, as setQuantityAndStatusForSerialItem has already locked
            // quantity and UOM.
            if (!isSerialItem()) {
                setFocusForNonSerialItem(true);
            }
        } else {
            setFocus(txtItemIdCaseId);
        }

    }

    /*
     * For non serial item sets the focus.
     */
    private void setFocusForNonSerialItem(boolean bNonSerialItem) {
        // The argument switches both quantity inputs together; the only caller passes true.
        txtAlternateUOMQty.setEnabled(bNonSerialItem);
        cmbAlternateUOMConQty.setEnabled(bNonSerialItem);
        setFocus(txtDispositionCode);
    }

    /*
     * Shows the tagpop up for Item
     */
    private void showTagPopup() {
        // The current item element is filled with context attributes and handed to the popup form;
        // its output is read right after showDialog returns, and a null output leaves stored tag
        // values unchanged.
        YFCXUIPanel pnlTagEntry = getForm("YWME134EX01");
        // Tag attributes are mandatory only when TagCapturedInReceiving is Y.
        if (YFCObject.equals(getNodeItemTagCaptureFlag(), "Y")) {
            getItem().setAttribute("IsTagAttrMandatory", "Y");
        } else {
            getItem().setAttribute("IsTagAttrMandatory", "N");
        }
        getItem().setAttribute("CallingOrganizationCode", getEnterpriseCode());
        getItem().setAttribute("ItemID", getItem().getAttribute("ItemID"));
        getItem().setAttribute("UnitOfMeasure", getItem().getAttribute("UnitOfMeasure"));
        getItem().setAttribute("Node", getNode());
        getItem().setAttribute("ShipmentNo", getModel().getAttribute("ShipmentNo"));
        getItem().setAttribute("ShipmentKey", getModel().getAttribute("ShipmentKey"));
        getItem().setAttribute("LocationId", txtLocation.getText());
        // A case takes precedence over a pallet as the container context; with neither, no
        // container attributes are set. The expiry and serial popups use the same rule.
        if (!YFCObject.isVoid(getModel().getAttribute("CaseId"))) {
            getItem().setAttribute("ContainerScm", getModel().getAttribute("CaseId"));
            getItem().setAttribute("ContainerType", "Case");
        } else if (!YFCObject.isVoid(getModel().getAttribute("PalletId"))) {
            getItem().setAttribute("ContainerScm", getModel().getAttribute("PalletId"));
            getItem().setAttribute("ContainerType", "Pallet");
        }
        getItem().setAttribute("FromReceive", "Y");
        pnlTagEntry.init(getItem());
        showDialog(pnlTagEntry, 350, 350, 4, 450);
        if (pnlTagEntry.getFormOutput() != null) {

            setTagAndExpDateValues((YFCElement) pnlTagEntry.getFormOutput());
        }
    }

    /*
     * Shows the expirydate pop up
     */
    private void showExpDatePopup() {
        // Same context as the tag popup without the mandatory flag or the ID and UOM attributes;
        // its output also goes through setTagAndExpDateValues.
        YFCXUIPanel pnlExpirationDateEntry = getForm("YWME134EX02");
        getItem().setAttribute("CallingOrganizationCode", getEnterpriseCode());
        getItem().setAttribute("Node", getNode());
        getItem().setAttribute("ShipmentNo", getModel().getAttribute("ShipmentNo"));
        getItem().setAttribute("ShipmentKey", getModel().getAttribute("ShipmentKey"));
        getItem().setAttribute("LocationId", txtLocation.getText());
        if (!YFCObject.isVoid(getModel().getAttribute("CaseId"))) {
            getItem().setAttribute("ContainerScm", getModel().getAttribute("CaseId"));
            getItem().setAttribute("ContainerType", "Case");
        } else if (!YFCObject.isVoid(getModel().getAttribute("PalletId"))) {
            getItem().setAttribute("ContainerScm", getModel().getAttribute("PalletId"));
            getItem().setAttribute("ContainerType", "Pallet");
        }
        getItem().setAttribute("FromReceive", "Y");
        pnlExpirationDateEntry.init(getItem());
        showDialog(pnlExpirationDateEntry, 350, 200, 4, 450);
        if (pnlExpirationDateEntry.getFormOutput() != null) {
            setTagAndExpDateValues((YFCElement) pnlExpirationDateEntry.getFormOutput());
        }
    }

    /**
     * This method gets the number of Secondary Serials configured for the item.
     *
     */
    private int getNoOfSecSerials(YFCElement elem) {
        return elem.getChildElement("PrimaryInformation").getIntAttribute("NumSecondarySerials");
    }

    /*
     * Gets the pop up height depending on the number of secondary serials.
     */
    private int getSerialPopUpHeight(YFCElement elem) {
        // Height is 300 plus 10 for each secondary serial beyond the first, e.g. 4 secondary
        // serials give 330, and 0 or 1 gives 300.
        int iHeight = 300;
        int iNoOfSecSerial = getNoOfSecSerials(elem);
        for (int i = 0; i < iNoOfSecSerial - 1; i++) {
            iHeight = iHeight + 10;
        }
        return iHeight;
    }

    /*
     * Shows the Serial pop up
     */
    private void callSerialPopup() {
        YFCXUIPanel pnlSerialEntry = getForm("YWME134EX03");

        // hasRequestedSerial
        YFCDocument docShipmentDetials = getShipmentDetailsForReuqestedSerial();
        // hasRequestedSerial turns true only when the first shipment line of the reply carries a
        // RequestedSerialNo; a failed call leaves it false.
        YFCElement elemShipmentDetials = docShipmentDetials != null ? docShipmentDetials.getDocumentElement() : null;
        boolean hasRequestedSerial = false;

        if (!YFCObject.isVoid(elemShipmentDetials) && !YFCObject.isVoid(elemShipmentDetials.getChildElement("ShipmentLines")) && !YFCObject.isVoid(elemShipmentDetials.getChildElement("ShipmentLines").getFirstChildElement())) {
            YFCElement elemShipmentLine = elemShipmentDetials.getChildElement("ShipmentLines").getFirstChildElement();
            if (!YFCObject.isVoid(elemShipmentLine.getAttribute("RequestedSerialNo"))) {
                hasRequestedSerial = true;
            }
        }

        // Context is set on the element returned by getCopy, not on getItem() directly as the tag
        // and expiry popups do.
        YFCElement elem = getCopy(getItem());
        elem.setIntAttribute("NumSecondarySerials", getNoOfSecSerials(getItem()));
        elem.setAttribute("hasRequestedSerial", hasRequestedSerial);
        elem.setAttribute("CallingOrganizationCode", getEnterpriseCode());
        elem.setAttribute("ItemID", getItem().getAttribute("ItemID"));
        elem.setAttribute("UnitOfMeasure", getItem().getAttribute("UnitOfMeasure"));
        elem.setAttribute("Node", getNode());
        elem.setAttribute("ShipmentNo", getModel().getAttribute("ShipmentNo"));
        elem.setAttribute("ShipmentKey", getModel().getAttribute("ShipmentKey"));
        elem.setAttribute("LocationId", txtLocation.getText());
        if (!YFCObject.isVoid(getModel().getAttribute("CaseId"))) {
            elem.setAttribute("ContainerScm", getModel().getAttribute("CaseId"));
            elem.setAttribute("ContainerType", "Case");
        } else if (!YFCObject.isVoid(getModel().getAttribute("PalletId"))) {
            elem.setAttribute("ContainerScm", getModel().getAttribute("PalletId"));
            elem.setAttribute("ContainerType", "Pallet");
        }
        elem.setAttribute("FromReceive", "Y");
        pnlSerialEntry.init(elem);
        showDialog(pnlSerialEntry, 350, getSerialPopUpHeight(getItem()), 4, 450);

        // A null output keeps any serial values already stored, such as ones scanned from the
        // barcode.
        if (pnlSerialEntry.getFormOutput() != null) {
            setSerialValues((YFCElement) pnlSerialEntry.getFormOutput());
        }
        // sets the receiving quantity from the entered serials
        setQuantityAndStatusForSerialItem();
    }

    /*
     * Sets the Quantity and the Status for Serial Item.
     */
    private void setQuantityAndStatusForSerialItem() {
        // ReceivingQuantity becomes the Quantity of the stored serial values, e.g. 1 for a single
        // serial from the barcode; with none stored the previous quantity stays.
        if (getSerialValues() != null) {
            getModel().getChildElement("Item").setAttribute("ReceivingQuantity", getSerialValues().getAttribute("Quantity"));
        }
        // Quantity and UOM are locked for serial items because their count comes from the serials.
        txtAlternateUOMQty.setEnabled(false);
        cmbAlternateUOMConQty.setEnabled(false);
        setFocus(txtDispositionCode);
        showTotalQuantity();
    }

    /*
     * Shows the total quantity after setting the proper values to model.
     */

    private void showTotalQuantity() {
        // TotalQuantity is ReceivingQuantity times ConversionQuantity on the model's Item, e.g. 3
        // times 12 gives 36; the model must hold an Item child.
        getModel().getChildElement("Item").setDoubleAttribute("TotalQuantity", (getModel().getChildElement("Item").getDoubleAttribute("ReceivingQuantity")) * (getModel().getChildElement("Item").getDoubleAttribute("ConversionQuantity")));
    }

    /*
     * This Method takes care of the Events Performed on ElementModified or
     * ElementAdded
     */
    private void attributeAddedOrModified(Node node, String attrName, String newValue, String prevValue) {
        // uom select and item non null

        if (YFCObject.equals(attrName, "UOM") && getItem() != null && !isVoid(newValue)) {
            // A new non-empty UOM on a loaded item first looks up its conversion factor, so the
            // total computed below already uses that factor.
            debug("Attribute for :" + attrName);
            setConversionQtyForUOM(newValue);
        }

        //If ( #/@ReceivingQuantity or ( #/@UOM for Item) ) changes set
        //@TotalQuantity = @ReceivingQuantity * @ConversionQuantity for that UOM

        if (YFCObject.equals(attrName, "ReceivingQuantity") || (YFCObject.equals(attrName, "UOM") && getItem() != null)) {
            // e.g. UOM changes to one with Quantity 6 while ReceivingQuantity is 2:
            // ConversionQuantity becomes 6 and TotalQuantity 12. Writes to ConversionQuantity and
            // TotalQuantity are not matched here.
            debug("Attribute  for :" + attrName);
            showTotalQuantity();
        }
    }

    /*
     * This Method takes care of the Element Modified Events
     */
    protected void attributeModified(Node node, String attrName, String newValue, String prevValue) {
        // Modified and added events go through the same handler.
        attributeAddedOrModified(node, attrName, newValue, prevValue);
    }

    /*
     * This Method takes care of the Element Added Events
     */
    protected void attributeAdded(Node node, String attrName, String newValue, String prevValue) {
        attributeAddedOrModified(node, attrName, newValue, prevValue);
    }

    /**
     * Description of the Function Sets the conversion qty for uom
     */
    private void setConversionQtyForUOM(String sUOM) {
        // Takes the Quantity of the first AlternateUOMList entry whose UnitOfMeasure matches; with
        // no match ConversionQuantity keeps its previous value.
        Iterator i = getItem().getChildElement("AlternateUOMList").getChildren();

        while (i.hasNext()) {
            YFCElement elem = (YFCElement) i.next();

            if (YFCObject.equals(elem.getAttribute("UnitOfMeasure"), sUOM)) {
                getModel().getChildElement("Item").setDoubleAttribute("ConversionQuantity", elem.getDoubleAttribute("Quantity"));
                break;
            }
        }
    }
    // Holds values from Serial Pop Up.
    YFCElement elemSerialValues = null;

    /*
     * Keeps the given serial values and copies the serial ranges into the
     * Container of the model, if one is present.
     */
    private void setSerialValues(YFCElement elem) {

        // Ranges go under Container/Source/Inventory/SerialList, creating missing levels, only
        // when the model has a Container child; the values are stored below in every case.
        if (!YFCObject.isVoid(elem) && !YFCObject.isVoid(elem.getChildElement("SerialRangeList")) && getModel().getChildElement("Container") != null) {
            YFCElement eSerialList = getModel().getChildElement("Container").getChildElement("Source", true).getChildElement("Inventory", true).getChildElement("SerialList", true);

            if (!YFCObject.isVoid(elem.getChildElement("SerialRangeList").getChildElement("SerialRange"))) {

                eSerialList.importNode(elem.getChildElement("SerialRangeList"));
            }
        }
        // A single From/To range is written the same way into
        // Container/Source/Inventory/SerialRange.
        if (!YFCObject.isVoid(elem) && (elem.hasAttribute("FromSerialNo") || elem.hasAttribute("ToSerialNo")) && getModel().getChildElement("Container") != null) {
            YFCElement eSerialList = getModel().getChildElement("Container").getChildElement("Source", true).getChildElement("Inventory", true).getChildElement("SerialRange", true);

            eSerialList.setAttribute("FromSerialNo", elem.getAttribute("FromSerialNo"));
            eSerialList.setAttribute("ToSerialNo", elem.getAttribute("ToSerialNo"));
        }
        // Passing null clears the stored values, as getReceiptLineForSerializedItem does after
        // building lines.
        elemSerialValues = elem;
    }

    /*
     * Gets the Serial Values
     */
    private YFCElement getSerialValues() {
        return elemSerialValues;
    }
    // Holds values from Tagvalue Pop Up.
    YFCElement elemTagAndExpDateValues = null;

    /**
     * This Method sets the Tag values and the Expiry Date to the Modal Element
     *  
     */
    private void setTagAndExpDateValues(YFCElement elem) {
        // A ShipByDate held by the previous values is carried into the popup result when the
        // expiry came from the barcode, since the new InventoryTagValues replaces the stored
        // element.
        String sShipByDate = "";
        if (elemTagAndExpDateValues != null) {
            sShipByDate = elemTagAndExpDateValues.getAttribute("ShipByDate");
        }
        if (elem != null) {
            // Only the InventoryTagValues child of the popup output is kept; an output without one
            // clears the stored values.
            elemTagAndExpDateValues = elem.getChildElement("InventoryTagValues");
            if (isExpValuesScanned() && elemTagAndExpDateValues != null) {
                elemTagAndExpDateValues.setAttribute("ShipByDate", sShipByDate);
            }
        } else {
            // null clears the stored values once a receipt has taken them.
            elemTagAndExpDateValues = null;

        }
    }

    private YFCElement getTagAndExpDateValues() {
        return elemTagAndExpDateValues;
    }

    /**
     * This Method popup the Serial Value,Tag Value and other available values
     */
    private void checkItemStatusAndReceive() {
        // Tag capture Y or serial items use the A/T rules; when those fail, throwErrorForItem has
        // already cleared the item, so the else branch does nothing. Other items go through
        // canReceiveItem, where only A counts.
        if ((YFCObject.equals("Y", getNodeItemTagCaptureFlag()) || isSerialItem()) && canReceiveTagOrSerialItem()) {
            receiveItem();
        } else {
            if (getItem() != null) {
                if (canReceiveItem()) {
                    receiveItem();
                }
            }
        }
    }
    /**
     * Set when the barcode supplied serials, tag values or a ShipByDate; receiveItem skips the
     * matching popup, and processForItem resets all three for each scan.
     */
    boolean bSerialScanned = false;
    boolean bTagValuesScanned = false;
    boolean bExpValuesScanned = false;

    /**
     * Marks whether the serial values were scanned from the barcode.
     */
    private void setSerialScanned(boolean bVal) {
        bSerialScanned = bVal;
    }

    /*
     * Check if is SerialScanned
     */
    private boolean isSerialScanned() {
        return bSerialScanned;
    }

    /**
     * Sets the setTagValuesScanned status as Y or N.
     */
    private void setTagValuesScanned(boolean bVal) {
        bTagValuesScanned = bVal;
    }

    /*
     * Check whether is TagValuesScanned
     */
    private boolean isTagValuesScanned() {
        return bTagValuesScanned;
    }

    /**
     * Sets the setExpValuesScanned status as Y or N.
     */
    private void setExpValuesScanned(boolean bVal) {
        bExpValuesScanned = bVal;
    }

    /*
     * Check whether is ExpValuesScanned
     */
    private boolean isExpValuesScanned() {
        return bExpValuesScanned;
    }

    /*
     * Reset all the Scanned Flags
     */
    private void resetAllScannedFlags() {
        setSerialScanned(false);
        setTagValuesScanned(false);
        setExpValuesScanned(false);
    }

    /**
     * This method takes the input element as the element obtained from
     * getting new Barcode WS. In this method the set serial details from
     * barcode method is called which sets the Serial details from barcode. If
     * the barcode has serial details, it will then fill up the Serial pop up.
     *
     */
    private void receiveForSerialNoAndCheckForMissingInvAttributes(YFCElement BarCodeElem) {

        YFCDocument serialDoc = YFCDocument.createDocument("SerialList");
        YFCElement serialListElem = serialDoc.getDocumentElement();
        YFCElement serialDetail = getSerialDetailFromBarCode(BarCodeElem);
        YFCElement invElem = getInventoryFromBarCode(BarCodeElem);
        // FifoNo from the barcode inventory goes onto the item, from where setReceiptLineAttrs
        // copies it to each receipt line.
        if (!YFCObject.isVoid(invElem) && !YFCObject.isVoid(invElem.getAttribute("FifoNo"))) {
            getItem().setAttribute("FifoNo", invElem.getAttribute("FifoNo"));
        }

        if (serialDetail != null) {
            serialListElem.importNode(serialDetail);
            // A serial from the barcode always counts as quantity 1.
            serialListElem.setDoubleAttribute("Quantity", 1);

            if (serialListElem.getAttributes(true).size() > 0) {
                setSerialValues(serialListElem);
                // sets the quantity from the serial values so that the quantity
                // found from the barcode does not overwrite it
                setQuantityAndStatusForSerialItem();
                // Marked only when the serial list had attributes to store.
                setSerialScanned(true);
            }
        }

        //to check if tagvalues need to be captured and if all the barcodes to be scanned.....
        //if not then the call to fill up the model with tag values.....
        if (YFCObject.equals(getNodeItemTagCaptureFlag(), "Y") || YFCObject.equals(getNodeItemTagCaptureFlag(), "S")) {
            // Tag detail from the barcode is copied into a new InventoryTagValues element, which
            // is stored for the receipt lines and merged onto the item.
            YFCDocument tagDoc = YFCDocument.createDocument("InventoryTagValues");
            YFCElement tagElem = tagDoc.getDocumentElement();
            if (getTagDetailFromBarCode(BarCodeElem) != null) {
                if (getTagDetailFromBarCode(BarCodeElem).getAttributes(true).size() > 0) {
                    tagElem.setAttributes(getTagDetailFromBarCode(BarCodeElem).getAttributes(true));
                    elemTagAndExpDateValues = tagElem;
                    setTagDetailOnItem(tagElem);
                    setTagValuesScanned(true);
                }
            }
        }

        // Expiry handling runs only for time-sensitive items; for others any ShipByDate left in
        // the stored tag values is removed.
        if (isTimeSensitiveItem()) {
            YFCElement dateElem = getExpiryDateElemFromBarCode(BarCodeElem);
            String sShipByDate = "";
            YFCDate dShipByDate = null;
            if (dateElem != null) {
                sShipByDate = dateElem.getAttribute("ShipByDate");
                dShipByDate = dateElem.getDateTimeAttribute("ShipByDate");
            }
            // A ShipByDate equal to YDate.HIGH_DATE is treated as no date, so the expiry popup
            // still opens.
            if (!YFCObject.isVoid(sShipByDate) && (dShipByDate != null && dShipByDate.compareTo(YDate.HIGH_DATE) != 0)) {
                // With scanned tag values the date is added to them; otherwise a new element
                // holding only ShipByDate replaces any stored values.
                if (elemTagAndExpDateValues != null && isTagValuesScanned()) {
                    elemTagAndExpDateValues.setAttribute("ShipByDate", sShipByDate);
                } else {
                    YFCDocument tagDoc = YFCDocument.createDocument("InventoryTagValues");
                    YFCElement tagElem = tagDoc.getDocumentElement();
                    tagElem.setAttribute("ShipByDate", sShipByDate);
                    elemTagAndExpDateValues = tagElem;
                }
                setExpValuesScanned(true);
            }
        } else {
            if (elemTagAndExpDateValues != null) {
                elemTagAndExpDateValues.removeAttribute("ShipByDate");
            }
        }

    }

    /**
     * This method takes the input element as the element obtained from the
     * calling method for which the selected UOm for the item needs to be set.
     *
     */
    private void setDefaultUOM(String sAlternateUOM) {
        // A non-empty alternate UOM is selected in the combo and supplies the conversion factor;
        // otherwise non-serial items get settingUOM's selection while the factor comes from the
        // base UnitOfMeasure.
        if (!YFCObject.isVoid(sAlternateUOM)) {
            cmbAlternateUOMConQty.setSelectedItem(sAlternateUOM);
        } else if (!isSerialItem()) {
            settingUOM();
        }

        setConversionQtyForUOM(!YFCObject.isVoid(sAlternateUOM) ? sAlternateUOM : getItem().getAttribute("UnitOfMeasure"));
    }

    /*
     * This method sets the UOM for the item.
     */
    private void settingUOM() {
        int iIndex = 0;
        // Selects combo index 1 as soon as AlternateUOMList has an entry; ++iIndex is always
        // positive, so the body runs at most once, and an empty list selects nothing.
        for (Iterator oIter = getItem().getChildElement("AlternateUOMList").getChildren(); oIter.hasNext(); oIter.next()) {
            if (++iIndex > 0) {
                cmbAlternateUOMConQty.setSelectedIndex(1);
                break;
            }
        }
    }

    /*
     * Description of the Function Shows the Activity Demand data on the
     * specified table
     */
    private void showActivityDemand(YFCElement elem) {
        //first remove the child element from Model if exist
        if (getModel().getChildElement("ActivityDemands") != null) {
            // Replaces rather than merges: the model's demands are those of the latest reply, and
            // none when that reply has no ActivityDemands.
            getModel().removeChild(getModel().getChildElement("ActivityDemands"));
        }
        // import the the ActivityDemands back in model if any
        if (elem.getChildElement("ActivityDemands") != null) {
            getModel().importNode(elem.getChildElement("ActivityDemands"));
        }

        setModel(getModel());
    }

    //This method retuns true in case the translations element reutrned by Barcode trnaslator has one or more items.
    private boolean isTranslationHasMoreThanAnItem(YFCElement elem) {
        // Relies only on the SpecialProcessForItem flag returned by the translator; no records are
        // counted.
        if (elem.getBooleanAttribute("SpecialProcessForItem")) {
            return true;
        }
        return false;

    }

    /**
     * For UOM selection the combo lists ItemUOM entries from the model's ItemUOMList and keeps the
     * choice in root SelectedUOM, not mandatory; setXMLBindingForItem restores the item binding.
     */
    private void setXMLBindingForItemUOM() {
        cmbAlternateUOMConQty.setName("xml://Receipt/@SelectedUOM");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.isMandatory", "false");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.dataType", "UOM");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.descriptionAttribute", "UnitOfMeasure");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.listName", "xml://Receipt/ItemUOMList/@ItemUOM");
        cmbAlternateUOMConQty.putClientProperty("YFCXMLBinding.associatedLabel", lblUOM);
    }

    /**
     * Puts the screen into UOM selection: the item is cleared, the translator's ItemUOMList fills
     * the combo and a message asks for a choice; the item is fetched when the combo loses focus.
     */
    private void specialProcessForItem(YFCElement elem) {
        cmbAlternateUOMConQty.setEnabled(true);
        txtAlternateUOMQty.setEnabled(true);
        setXMLBindingForItemUOM();
        cleanModelForItem();
        getModel().importNode(elem.getChildElement("ItemUOMList"));
        setModel(getModel());
        showMessage(getString("Select_the_UOM"), 1);
        setFocus(cmbAlternateUOMConQty);
    }

    /**
     * Request for the item in the chosen UOM: the selected UOM, the item's key, ID and base UOM,
     * and a Receipt copy of the model root.
     */
    private YFCDocument getInDocForItemUOM(YFCElement elemItem) {
        YFCDocument doc = getYFCDocument("Item");
        YFCElement elem = doc.getDocumentElement();
        elem.setAttribute("SelectedUOM", getModel().getAttribute("SelectedUOM"));
        elem.setAttribute("ItemKey", elemItem.getAttribute("ItemKey"));
        elem.setAttribute("ItemID", elemItem.getAttribute("ItemID"));
        elem.setAttribute("UnitOfMeasure", elemItem.getAttribute("UnitOfMeasure"));
        YFCElement elemReceipt = getYFCElement("Receipt");
        elemReceipt.setAttributes(getModel().getAttributes());
        elem.importNode(elemReceipt);
        return doc;
    }

    /**
     * elemItemUOM is the chosen combo entry; without an Item child nothing is requested.
     */
    private void getItemInSpecialCase(YFCElement elemItemUOM) {
        YFCElement elemItem = elemItemUOM.getChildElement("Item");
        if (!YFCObject.isVoid(elemItem)) {
            YFCDocument doc = invoke("exuireceive_barCodeTranslator_Items", getInDocForItemUOM(elemItem));
            if (doc != null && doc.getDocumentElement().getChildElement("Item") != null) {
                // The stored translations are narrowed to the chosen UOM and the fetched Item is
                // added, then the result runs through the normal item path.
                YFCElement selectedTranslationElem = getTranslationForSelectedUOM(getSpecialItemTranslations(), doc.getDocumentElement());
                selectedTranslationElem.importNode(doc.getDocumentElement().getChildElement("Item"));
                processForItem(selectedTranslationElem);
                debug(" Activity demands for multiple item" + doc.getDocumentElement());
                // Demands come from the reply of the item request rather than from the first
                // translation.
                showActivityDemand(doc.getDocumentElement());
            }
        }
    }

    /**
     * Changes the stored translator output in place: each Translation whose ItemContextualInfo
     * InventoryUOM differs from the reply's SelectedUOM is removed, then the reply's Receipt
     * attributes are copied onto its Receipt child, created when missing. e.g. translations in EA
     * and CS with SelectedUOM CS keep only the CS one.
     */
    private YFCElement getTranslationForSelectedUOM(YFCElement elemItemSpecial, YFCElement outElem) {
        YFCElement elemTranslations = elemItemSpecial.getChildElement("Translations");
        YFCElement elemTranslation = null;
        for (Iterator i = elemTranslations.getChildren(); i.hasNext();) {
            elemTranslation = (YFCElement) i.next();
            if (!YFCObject.equals(elemTranslation.getChildElement("ItemContextualInfo").getAttribute("InventoryUOM"), outElem.getAttribute("SelectedUOM"))) {
                elemTranslations.removeChild(elemTranslation);
            }
        }
        elemItemSpecial.getChildElement("Receipt", true).setAttributes(outElem.getChildElement("Receipt", true).getAttributes());
        return elemItemSpecial;
    }

    //Process the item/Case based on the element obtained from Barcode translator service.
    private void processForItemOrCase(YFCElement elem) {
        // Multiple serial matches are rejected first, then a UOM-selection reply is routed to
        // specialProcessForItem, and only then are an Item and a CaseId processed.
        if (isMultipleTranslationsReturnedForSerial(elem)) {
            throwErrorForItemOrCaseTxtBox(txtItemIdCaseId.getText(), "Multiple_Serial_Translations_Found");
        } else if (isTranslationHasMoreThanAnItem(elem)) {
            debug("System has more than one item (Let the user to select UOM)");
            setSpecialItemTranslations(elem);
            specialProcessForItem(elem);
        } else {
            if (isItemScanned(elem)) {
                // A reply with both an Item and a CaseId processes the case first, so the pallet
                // moves to ParentLPN and CaseId is set before the item's build rules are checked.
                if (!YFCObject.isVoid(elem.getAttribute("CaseId"))) {
                    processForCase(elem);
                }
                processForItem(elem);
            } else if (!YFCObject.isVoid(elem.getAttribute("CaseId"))) {
                processForCase(elem);
            }
        }
        // Demands are shown for every outcome, including the rejected serial case.
        showActivityDemand(elem);
    }

    /**
     * Pallet field scans use the ShippingOrInventoryContainer type and send the full context to
     * the container translator.
     */
    private boolean validateAndSetParentContainerProperties(String sPalletOrCase) {
        boolean retVal = false;
        cleanModelForItem();
        YFCDocument doc = invoke("exuireceive_barCodeTranslator_Container", getBarCodeTranslaterAPIInput(sPalletOrCase, "ShippingOrInventoryContainer", true, true));
        if (doc != null) {
            retVal = canProcessForParentContainer(doc.getDocumentElement(), sPalletOrCase);

        }
        return retVal;
    }

    /**
     * The field is blanked while the message shows, then the rejected scan is put back and the
     * field refocused.
     */
    private void throwErrorForPalletOrCaseTxtBox(String sPalletOrCase, String sErrorMsg) {
        txtPallet.setText("");
        showErrorMessage(getString(sErrorMsg));
        txtPallet.setText(sPalletOrCase);
        changeFocusOwner(txtPallet, true);
    }

    /**
     * Same pattern for the item/case field.
     */
    private void throwErrorForItemOrCaseTxtBox(String sItemOrCase, String sErrorMsg) {
        txtItemIdCaseId.setText("");
        showErrorMessage(getString(sErrorMsg));
        txtItemIdCaseId.setText(sItemOrCase);
        changeFocusOwner(txtItemIdCaseId, true);
    }

    /**
     * ContainerError is checked before IsReceived; only a container with neither is processed and
     * its demands shown, and false makes palletOrcaseTxtBoxFocusLost clear and refocus the field.
     */
    private boolean canProcessForParentContainer(YFCElement elem, String sPalletOrCase) {
        boolean retVal = true;
        if (elem.getBooleanAttribute("ContainerError")) {
            throwErrorForPalletOrCaseTxtBox(sPalletOrCase, "Invalid_Value");
            retVal = false;
        } else if (elem.getBooleanAttribute("IsReceived")) {
            throwErrorForPalletOrCaseTxtBox(sPalletOrCase, "Pallet_ID/Case_ID_is_received");
            retVal = false;
        } else {
            processForParentContainer(elem);
            showActivityDemand(elem);
        }
        return retVal;
    }

    /**
     * A pallet takes priority when the reply has both IDs; a reply with neither leaves the model
     * unchanged.
     */
    private void setParentContainerToModel(YFCElement elem) {
        if (!YFCObject.isVoid(elem.getAttribute("PalletId"))) {
            getModel().setAttribute("PalletId", elem.getAttribute("PalletId"));
            getModel().setAttribute("CaseId", "");
        } else if (!YFCObject.isVoid(elem.getAttribute("CaseId"))) {
            getModel().setAttribute("CaseId", elem.getAttribute("CaseId"));
            getModel().setAttribute("PalletId", "");
        }
    }

    private void removeParentContainerFromModel() {
        getModel().setAttribute("CaseId", "");
        getModel().setAttribute("PalletId", "");
    }

    /*
     * Removes the Parent LPN
     */
    private void removeParentLPN() {
        // Also points the pallet ID display back at root PalletId, undoing
        // setParentContainerForCase.
        if (getModel().getChildElement("ParentLPN") != null) {
            getModel().removeChild(getModel().getChildElement("ParentLPN"));
            txtPalletID.setName("xml://Receipt/@PalletId");
        }
    }

    /**
     * When the quantity field has focus and text, Enter copies that text into the model's Item
     * ReceivingQuantity, then moves focus to the item/case field and saves.
     */
    public void onEnterKeyPressed() {
        if (YFCObject.equals(myFocusmgr.getFocusOwner(), txtAlternateUOMQty)) {
            if (!YFCObject.isVoid(txtAlternateUOMQty.getText())) {
                YFCElement elemItem = getModel().getChildElement("Item");
                elemItem.setAttribute("ReceivingQuantity", txtAlternateUOMQty.getText());
            }
        }
        setFocus(txtItemIdCaseId);
        doSave();
    }

    /**
     * ReceiptLines are rebuilt from the current item on every save; with no item the model ends up
     * without ReceiptLines.
     */
    private void doSave() {
        setReceipt(getReceiptLine());
        // The receive is skipped when an open case has no receipt lines and no close flag is set.
        if (isCaseContentsVerified()) {
            receiveAll();
        }
    }

    private void setReceipt(YFCElement elemReceiptLine) {
        removeElementFormModel("ReceiptLines");
        if (elemReceiptLine != null) {
            getModel().importNode(elemReceiptLine);
        }
    }

    /**
     * Serial items give one line per stored serial plus one for a From/To range; other items give
     * a single line.
     */
    private YFCElement getReceiptLine() {
        if (getItem() != null) {
            return isSerialItem() ? getReceiptLineForSerializedItem() : getReceiptLineForItem();
        }
        return null;
    }

    /**
     * Fills a line from the item, the model root and the current text fields; stored tag and
     * expiry values overwrite attributes of the same name, and their Extn child is added as a new
     * Extn.
     */
    private void setReceiptLineAttrs(YFCElement elemReceipt) {
        elemReceipt.setAttribute("ItemID", getItem().getAttribute("ItemID"));
        elemReceipt.setAttribute("FifoNo", getItem().getAttribute("FifoNo"));
        elemReceipt.setAttribute("CountryOfOrigin", txtCOO.getText());
        elemReceipt.setAttribute("DispositionCode", txtDispositionCode.getText());
        elemReceipt.setAttribute("OrderNo", getModel().getAttribute("OrderNo"));
        elemReceipt.setAttribute("InspectionComments", txtInspectionComments.getText());
        elemReceipt.setAttribute("ShipmentLineKey", getModel().getAttribute("ShipmentLineKey"));
        elemReceipt.setAttribute("OrderLineKey", getModel().getAttribute("OrderLineKey"));
        elemReceipt.setAttribute("UnitOfMeasure", getItem().getAttribute("UnitOfMeasure"));
        if (getTagAndExpDateValues() != null) {
            elemReceipt.setAttributes(getTagAndExpDateValues().getAttributes());
            if (!YFCObject.isVoid(getTagAndExpDateValues().getChildElement("Extn"))) {
                elemReceipt.createChild("Extn").setAttributes(getTagAndExpDateValues().getChildElement("Extn").getAttributes());
            }
        }
    }

    /**
     * Each child of the stored serial values becomes a line of Quantity 1 in the item's selected
     * UOM, falling back to the base UOM, with the serial element imported under it; e.g. 3 serials
     * give 3 lines.
     */
    private YFCElement getReceiptLineForSerializedItem() {

        YFCElement elemReceiptLines = getYFCElement("ReceiptLines");

        if (getSerialValues() != null) {
            YFCElement elemReceipt = null;
            YFCElement elemItem = null;

            for (Iterator i = getSerialValues().getChildren(); i.hasNext();) {
                YFCElement elem = (YFCElement) i.next();
                elemReceipt = getYFCElement("ReceiptLine");
                setReceiptLineAttrs(elemReceipt);
                elemReceipt.setAttribute("SerialNo", elem.getAttribute("SerialNo"));
                elemItem = getModel().getChildElement("Item");
                elemReceipt.setIntAttribute("Quantity", 1); // For serial item
                // quanitty should be 1
                elemReceipt.setAttribute("UnitOfMeasure", elemItem.getAttribute("UOM"));
                // set appropriate base UOM
                if (isSerialItem() && YFCObject.isVoid(elemReceipt.getAttribute("UnitOfMeasure"))) {
                    elemReceipt.setAttribute("UnitOfMeasure", getItem().getAttribute("UnitOfMeasure"));
                }
                // Quantity is removed from the serial child before it is imported into the line.
                if (elem.hasAttribute("Quantity")) {
                    elem.removeAttribute("Quantity");
                }
                elemReceipt.importNode(elem);
                elemReceiptLines.importNode(elemReceipt);
            }
            // A From/To range becomes one more line holding a SerialRange, also with Quantity 1.
            if (getSerialValues().hasAttribute("FromSerialNo") || getSerialValues().hasAttribute("ToSerialNo")) {
                YFCElement elem = getYFCElement("SerialRange");
                elemReceipt = getYFCElement("ReceiptLine");
                setReceiptLineAttrs(elemReceipt);
                elem.setAttribute("FromSerialNo", getSerialValues().getAttribute("FromSerialNo"));
                elem.setAttribute("ToSerialNo", getSerialValues().getAttribute("ToSerialNo"));
                elemItem = getModel().getChildElement("Item");
                elemReceipt.setIntAttribute("Quantity", 1); // For serial item
                // quanitty should be 1
                elemReceipt.setAttribute("UnitOfMeasure", elemItem.getAttribute("UOM"));
                // set appropriate base UOM
                if (isSerialItem() && YFCObject.isVoid(elemReceipt.getAttribute("UnitOfMeasure"))) {
                    elemReceipt.setAttribute("UnitOfMeasure", getItem().getAttribute("UnitOfMeasure"));
                }
                elemReceipt.importNode(elem);
                elemReceiptLines.importNode(elemReceipt);
            }
        }
        // Stored serial values are cleared after every call, so a second save cannot send the same
        // serials again.
        setSerialValues(null);
        return elemReceiptLines;
    }

    private YFCElement getReceiptLineForItem() {
        YFCElement elemReceiptLines = getYFCElement("ReceiptLines");
        YFCElement elemReceipt = getYFCElement("ReceiptLine");
        setReceiptLineAttrs(elemReceipt);
        YFCElement elemItem = getModel().getChildElement("Item");

        // Blind receipts in the base UOM send ReceivingQuantity directly; otherwise a
        // ReceiptLineTranQuantity carries the quantity in the chosen UOM, e.g. base EA, chosen CS
        // and quantity 2 send TransactionalUOM CS with 2.
        if (isTrue("IsBlindReceipt")) {
            if (YFCObject.equals(elemItem.getAttribute("UnitOfMeasure"), elemItem.getAttribute("UOM"))) {
                elemReceipt.setDoubleAttribute("Quantity", elemItem.getDoubleAttribute("ReceivingQuantity"));
            } else {
                setReceiptTran(elemReceipt, elemItem);
            }
            // For blind receipts the line UOM is set to the base UOM after either branch.
            elemReceipt.setAttribute("UnitOfMeasure", elemItem.getAttribute("UnitOfMeasure"));
        } else {
            setReceiptTran(elemReceipt, elemItem);
        }
        elemReceiptLines.importNode(elemReceipt);
        return elemReceiptLines;
    }

    /**
     * The transactional quantity is expressed in the UOM the user selected for the item.
     */
    private void setReceiptTran(YFCElement elemReceipt, YFCElement elemItem) {
        YFCElement elemReceiptTranQty = getYFCElement("ReceiptLineTranQuantity");
        elemReceiptTranQty.setAttribute("TransactionalUOM", elemItem.getAttribute("UOM"));
        elemReceiptTranQty.setDoubleAttribute("Quantity", elemItem.getDoubleAttribute("ReceivingQuantity"));
        elemReceipt.importNode(elemReceiptTranQty);
    }

    /*
     * Resets the disposition code to its initial value before receiving.
     */
    public void beforeReceive() {
        // Same effect as afterReceive; the lines were already built by doSave, so restoring the
        // disposition field here does not change them.
        afterReceive();
    }

    /*
     * Restores the initial disposition code and shows its description.
     */
    public void afterReceive() {
        // Restores the disposition code captured at load and validates it again.
        txtDispositionCode.setText(getInitialDispositionCode());
        showDispositionCodeDescription();
    }

    /**
     * The disposition field is restored both before and after the receive call.
     */
    private void receiveAll() {
        //Methods called before receive for any pre-processing needed.
        beforeReceive();
        receive();
        afterReceive();
    }

    private void receive() {
        // Sends a filtered copy of the model built by getReceiveOrderInput.
        YFCDocument doc = invoke("exuireceive_receiveOrder", getReceiveOrderInput());
        if (doc != null) {
            // With a pallet still open the next scan goes to the item/case field; otherwise to the
            // pallet field.
            boolean bIsPallet = isPalletInModel();
            setFocus(bIsPallet ? txtItemIdCaseId : txtPallet);
            invokeJS("makeRefreshTrue");
            // Success clears the item and the stored tag and expiry values; failure keeps them for
            // another attempt.
            cleanModelForItem();
            setTagAndExpDateValues(null);
        } else {
            setFocus(txtPallet);
        }
        setModel(getModel());
    }

    private YFCDocument getReceiveOrderInput() {
        YFCDocument doc = null;
        //create a copy of the model
        YFCElement elem = getCopy(getModel());

        //remove children whoes input is not necessary
        for (Iterator i = elem.getChildren(); i.hasNext();) {
            YFCElement elemToRm = (YFCElement) i.next();
            // Keeps the root attributes and only the ParentLPN, Shipment, ReceiptLines and
            // Instructions children; Item, Containers, ActivityDemands and any other child are
            // removed from the copy.
            if (!elemToRm.getTagName().equals("ParentLPN") && !elemToRm.getTagName().equals("Shipment") && !elemToRm.getTagName().equals("ReceiptLines") && !elemToRm.getTagName().equals("Instructions")) {
                elem.removeChild(elemToRm);
            }
        }
        // The filtered copy is parsed again from its string form into a standalone document.
        doc = YFCDocument.getDocumentFor(elem.toString());
        debug("---------------------------------------------------Input-Start----------------------------------------------------------------");
        debug("receiveOrder Input : " + doc.getDocumentElement().toString());
        debug("---------------------------------------------------Input-End------------------------------------------------------------------");
        return doc;
    }

    private boolean isCaseContentsVerified() {
        // Focus moves to the item/case field on every call, even when the check passes.
        setFocus(txtItemIdCaseId);
        // Saving inside an open case needs at least one receipt line unless a close flag is set;
        // e.g. CaseId C1 with no item scanned shows the case verification error and stops the
        // receive.
        if (!isVoid(getModel().getAttribute("CaseId")) && isVoid(getModel().getAttribute("CloseCase")) && isVoid(getModel().getAttribute("ClosePallet"))) {
            YFCElement elemReceiptLine = getModel().getChildElement("ReceiptLines");
            if (elemReceiptLine != null && elemReceiptLine.getFirstChildElement() != null) {
                return true;
            }
            throwErrorForItemOrCaseTxtBox(txtItemIdCaseId.getText(), "Case_Verification_Required");
            return false;
        }
        return true;
    }

    private void itemOrCaseTxtBoxFocusLost() {
        boolean bErrorThrown = false;
        String sItemOrCase = txtItemIdCaseId.getText();
        // The field ends empty in every case, even after an error handler has put the scan back.
        txtItemIdCaseId.setText("");
        if (!YFCObject.isVoid(sItemOrCase)) {
            bErrorThrown = !validateAndSetItemOrCaseProperties(sItemOrCase);
            txtItemIdCaseId.setText("");
        }
        // Refocusing is skipped when the country-of-origin field already holds focus.
        if (bErrorThrown && !YFCObject.equals(myFocusmgr.getFocusOwner(), txtCOO)) {
            txtItemIdCaseId.setText("");
            changeFocusOwner(txtItemIdCaseId, true);
        }
    }
    /**
     * True while a pallet scan is being processed, so a nested focus-lost on the pallet field
     * during that work leaves the tab order alone.
     */
    boolean bAvoidInternalFocusLostEvent = false;

    private void palletOrcaseTxtBoxFocusLost() {
        boolean bErrorThrown = false;
        String sPalletOrCase = txtPallet.getText();
        txtPallet.setText("");
        if (!YFCObject.isVoid(sPalletOrCase)) {
            bAvoidInternalFocusLostEvent = true;
            bErrorThrown = !validateAndSetParentContainerProperties(sPalletOrCase);
            // An expected pallet that skips content checks leaves the field empty; an expected
            // container that needs checks shows its ID again; an unexpected one leaves the field
            // as processing left it.
            if (isTrue("ExpectedContainer")) {
                if (isTrue("DoNotVerifyPalletContent")) {
                    txtPallet.setText("");
                } else {
                    txtPallet.setText(sPalletOrCase);
                }
            }
            bAvoidInternalFocusLostEvent = false;
            if (bErrorThrown && !YFCObject.equals(myFocusmgr.getFocusOwner(), txtCOO)) {
                txtPallet.setText("");
                changeFocusOwner(txtPallet, true);
            }
        } else if (YFCObject.isVoid(txtLocation.getText()) && !bAvoidInternalFocusLostEvent) {
            txtPallet.setNextFocusableComponent(txtLocation);
        } else if (!bAvoidInternalFocusLostEvent && YFCObject.equals(txtPallet.getNextFocusableComponent(), txtLocation)) {
            txtPallet.setNextFocusableComponent(txtItemIdCaseId);
        }
    }

    private void showCOOLookUpLookUp() {
        // The country comes from the page script getCOO; an empty answer keeps the current text.
        String sCountry = invokeJS("getCOO");
        if (!isVoid(sCountry)) {
            txtCOO.setText(sCountry);
        }
    }

    private void cooLookUpClicked() {
        showCOOLookUpLookUp();
        setFocus(txtCOO);
    }

    private String getCOODescription(String sCOO) {
        // A code is valid when the common code list returns a CommonCode, whose
        // CodeLongDescription is used; null means invalid or a failed call.
        YFCDocument doc = getYFCDocument("CommonCode");
        YFCElement elem = doc.getDocumentElement();
        elem.setAttribute("CodeValue", sCOO);
        doc = invoke("exuireceive_getCommonCodeList", doc);
        if (doc != null && doc.getDocumentElement().getChildElement("CommonCode") != null) {
            return doc.getDocumentElement().getChildElement("CommonCode").getAttribute("CodeLongDescription");
        } else {
            return null;
        }
    }

    private void cooTxtBoxFocusLost() {
        String sCountryName = txtCOO.getText();
        // Each non-empty code is checked on the server; an unknown code clears the field and
        // reports an error, while an empty field clears the description.
        if (!isVoid(txtCOO.getText())) {
            String sCOODesc = getCOODescription(sCountryName);

            if (!isVoid(sCOODesc)) {
                txtCOODesc.setText(sCOODesc);
            } else {
                showErrorForCooDescription();
            }
            txtCOO.selectAll();
        } else {
            txtCOODesc.setText(null);
        }
    }

    private void showErrorForCooDescription() {
        txtCOO.setText("");
        showErrorMessage(getString("Invalid_Country_of_Orgin"));
        txtCOO.selectAll();
        // Focus is forced back only when the field has lost it.
        if (!YFCObject.equals(myFocusmgr.getFocusOwner(), txtCOO)) {
            changeFocusOwner(txtCOO, true);
        }
    }

    /**
     * Clears the code and forces focus back the same way as the country check.
     */
    private void showErrorForDispositionCode(String sDispositionCode) {
        txtDispositionCode.setText("");
        showErrorMessage(getString("Invalid_Disposition_Code"));
        if (!YFCObject.equals(myFocusmgr.getFocusOwner(), txtDispositionCode)) {
            changeFocusOwner(txtDispositionCode, true);
        }
    }

    private YFCElement getDispositionList() {
        // An empty code asks for the full list shown by the lookup dialog.
        return getDispositionList("");
    }

    /**
     * Lists dispositions for the cached enterprise and the model's DocumentType, narrowed to one
     * code when given; null on a failed call.
     */
    private YFCElement getDispositionList(String sDispositionCode) {
        YFCDocument doc = getYFCDocument("ReturnDisposition");
        YFCElement elem = doc.getDocumentElement();

        // the list is based upon the enterprise code
        elem.setAttribute("CallingOrganizationCode", getEnterpriseCode());

        // Filter by the DispositionCode, if given
        if (!YFCObject.isVoid(sDispositionCode)) {
            elem.setAttribute("DispositionCode", sDispositionCode);
        }

        elem.setAttribute("DocumentType", getValue("DocumentType"));

        doc = invoke("exuireceive_getDispositionList", doc);
        if (doc != null) {
            return doc.getDocumentElement();
        } else {
            return null;
        }
    }

    private String getDispositionCodeDescription(String sDispositionCode) {
        YFCElement elemDispositionList = getDispositionList(sDispositionCode);
        // The first ReturnDisposition's Description is used.
        if (elemDispositionList != null && elemDispositionList.getChildElement("ReturnDisposition") != null) {
            return elemDispositionList.getChildElement("ReturnDisposition").getAttribute("Description");
        } else {
            return null;
        }
    }

    private void showDispositionCodeDescription() {
        String sDispositionCode = txtDispositionCode.getText();
        String sDispositionCodeDesc = null;
        // An empty field is left alone; a code without a description is treated as invalid. Runs
        // after each model load and after each receive.
        if (!isVoid(txtDispositionCode.getText())) {
            if (!isVoid(sDispositionCode)) {
                sDispositionCodeDesc = getDispositionCodeDescription(sDispositionCode);
            }
            if (!isVoid(sDispositionCodeDesc)) {
                txtDispositionCodeDesc.setText(sDispositionCodeDesc);
            } else {
                showErrorForDispositionCode(sDispositionCode);
            }
            txtDispositionCode.selectAll();
        }
    }

    private void dispositioncodeTxtBoxFocusLost() {
        showDispositionCodeDescription();
    }

    private void showDispositionCodeLookUp() {
        YFCElement elemDisposition = getDispositionList();
        // The dialog opens only when at least one disposition exists; otherwise nothing changes
        // and focus stays.
        if (elemDisposition != null && elemDisposition.getFirstChildElement() != null) {
            YFCXUIPanel pnlDisposition = getForm("YWME134EX04");
            pnlDisposition.init(elemDisposition);
            showDialog(pnlDisposition, 350, 350, 4, 450);

            if (pnlDisposition.getFormOutput() != null) {
                YFCElement elem = (YFCElement) pnlDisposition.getFormOutput();
                txtDispositionCode.setText(elem.getAttribute("DispositionCode"));
                txtDispositionCodeDesc.setText(elem.getAttribute("Description"));
            }
            setFocus(txtDispositionCode);
        }

    }

    private void dispositioncodeLookUpClicked() {
        showDispositionCodeLookUp();
    }

    private void txtOrderNoFocusLost() {
        String sOrderNo = txtOrderNo.getText();
        // The typed order number is kept on the model root, which is sent with each receive and
        // copied into every receipt line.
        getModel().setAttribute("OrderNo", sOrderNo);
    }

    private void locationTxtBoxFocusLost() {
        boolean bErrorThrown = false;
        String sLocationId = txtLocation.getText();
        txtLocation.setText("");
        // Empty text counts as no error and restores the empty field.
        if (!YFCObject.isVoid(sLocationId)) {
            bErrorThrown = !validateAndThrowErrorForLocation(sLocationId);
        }
        if (!bErrorThrown) {
            txtLocation.setText(sLocationId);
        } else {
            // A rejected location leaves the field empty and focused.
            setFocus(txtLocation);
        }
    }

    private void locationLookUpCliked() {
        // The lookup is scoped to the cached node; the picked location is validated like a typed
        // one, but here the field ends up showing the resolved LocationId.
        String sLocationId = invokeJS("getLocationId", getNode());
        if (!isVoid(sLocationId)) {
            validateAndThrowErrorForLocation(sLocationId);
        }
    }

    private void receiptTxtBoxFocusLost() {
        boolean bErrorThrown = false;
        String sReceipt = txtReceipt.getText();
        txtReceipt.setText("");
        // A typed receipt reloads the screen only on menu starts while no shipment is loaded;
        // otherwise, with no location, the next focusable component is pointed at the location
        // field.
        if (!YFCObject.isVoid(sReceipt) && YFCObject.isVoid(getShipmentKey()) && isMenuInvoker()) {
            bErrorThrown = !setFormInputAndProcessForMode(sReceipt, 3);
        } else if (YFCObject.isVoid(txtLocation.getText())) {
            setNextFocusableComponent(txtLocation);
        }
        // On success the typed receipt is shown again; on failure the field stays empty.
        if (!bErrorThrown) {
            txtReceipt.setText(sReceipt);
        }
    }

    private void shipmentTxtBoxFocusLost() {
        boolean bErrorThrown = false;

        String sShipmentNo = txtShipmentNo.getText();
        txtShipmentNo.setText("");
        // Any non-empty shipment number reloads the screen in mode 2; there is no menu or
        // loaded-shipment check as the receipt field has.
        if (!YFCObject.isVoid(sShipmentNo)) {
            bErrorThrown = !setFormInputAndProcessForMode(sShipmentNo, 2);
        }
        if (!bErrorThrown) {
            txtShipmentNo.setText(sShipmentNo);
        }

    }

    private void processForMode(YFCElement elemReceipt, String sValue, int iMode) {
        // Caches the value in the matching key and sets it on the input element; any other mode
        // adds nothing.
        switch (iMode) {
            case 1:
                setShipmentKey(sValue);
                elemReceipt.setAttribute("ShipmentKey", getShipmentKey());
                break;
            case 2:
                setShipmentNo(sValue);
                elemReceipt.setAttribute("ShipmentNo", getShipmentNo());
                break;
            case 3:
                setReceiptNo(sValue);
                elemReceipt.setAttribute("ReceiptNo", getReceiptNo());
                break;
        }
    }

    private boolean setFormInputAndProcessForMode(String sValue, int iMode) {
        // Starts from a fresh Receipt holding only this one key, so keys from the earlier load are
        // not sent; e.g. shipment number ABC gives a Receipt with ShipmentNo ABC, which
        // checkAndGetProcessMode maps to mode 2.
        YFCElement elemReceipt = getYFCElement("Receipt");
        processForMode(elemReceipt, sValue, iMode);
        setReceiveFormInput(elemReceipt);
        // Returns false when the load failed or the server flagged a shipment or receipt error.
        return setInitialDataAndFocus(elemReceipt);
    }

    private void shipmentLookUpClicked() {
        String sShipmentKey = "";
        // The page script used for the lookup depends on the application code compared here,
        // ignoring case.
        if ("omr".equalsIgnoreCase(sApplicationCode)) {
            // Call method to look up only for Return Shipments
            sShipmentKey = invokeJS("getReturnShipmentKey");
        } else {
            // Call method to look up shipments for other applications
            sShipmentKey = invokeJS("getShipmentKey");
        }

        if (!YFCObject.isVoid(sShipmentKey)) {
            debug("Shipment Key :" + sShipmentKey);
            // A picked shipment key reloads the screen in mode 1; an empty answer just refocuses
            // the shipment field.
            setFormInputAndProcessForMode(sShipmentKey, 1);
        } else {
            setFocus(txtShipmentNo);
        }
    }

    private void receiptLookUpClicked() {
        String sReceiptNo = "";
        if ("omr".equalsIgnoreCase(sApplicationCode)) {
            // Call method to look up only for Return Shipments
            sReceiptNo = invokeJS("getReturnReceiptNo");
        } else {
            // Call method to look up receipts for other applications
            sReceiptNo = invokeJS("getReceiptNo");
        }
        // A picked receipt loads only while no shipment key is cached; otherwise focus just
        // returns to the receipt field.
        if (!YFCObject.isVoid(sReceiptNo) && YFCObject.isVoid(getShipmentKey())) {
            debug("ReceiptNo :" + sReceiptNo);
            setFormInputAndProcessForMode(sReceiptNo, 3);
        } else {
            setFocus(txtReceipt);
        }
    }

    private void orderLookUpClicked() {
        // Only the text field is filled; the model gets OrderNo when the field loses focus.
        String sOrderNo = invokeJS("getReceiptOrderLookup");
        if (!isVoid(sOrderNo)) {
            txtOrderNo.setText(sOrderNo);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Every component is created before any is configured, because listeners and next-focus
        // links below refer to fields that appear later in this list.
        pnlMainIP = new javax.swing.JPanel();
        pnlTitle1 = new javax.swing.JPanel();
        tb1 = new javax.swing.JToolBar();
        btnClosePallet = new javax.swing.JButton();
        btnCloseCase = new javax.swing.JButton();
        btnSave = new javax.swing.JButton();
        btnRefresh = new javax.swing.JButton();
        pnlAttributes = new javax.swing.JPanel();
        pnlMainAttributes = new javax.swing.JPanel();
        lblEnterprise = new javax.swing.JLabel();
        txtEnterprise = new javax.swing.JTextField();
        txtEnterpriseDescription = new javax.swing.JTextField();
        txtShipmentNo = new javax.swing.JTextField();
        lblShipmentNo = new javax.swing.JLabel();
        lblSellerOrganization = new javax.swing.JLabel();
        txtSellerOrganization = new javax.swing.JTextField();
        lblReceiptNo = new javax.swing.JLabel();
        txtReceipt = new javax.swing.JTextField();
        lblLocation = new javax.swing.JLabel();
        txtLocation = new javax.swing.JTextField();
        lblShipNode = new javax.swing.JLabel();
        txtShipNode = new javax.swing.JTextField();
        txtSellerEnterpriseDescription = new javax.swing.JTextField();
        lblShipmentLookUp = new javax.swing.JLabel();
        pnlPalletFiller1 = new javax.swing.JPanel();
        lblPalletNo = new javax.swing.JLabel();
        txtPallet = new javax.swing.JTextField();
        txtOrderNo = new javax.swing.JTextField();
        lblOrderNo = new javax.swing.JLabel();
        txtReceiptStatus = new javax.swing.JTextField();
        lblLocationLookUp = new javax.swing.JLabel();
        lblReceiptLookUp = new javax.swing.JLabel();
        txtItemIdCaseId = new javax.swing.JTextField();
        lblItemIdCaseid = new javax.swing.JLabel();
        txtCOODesc = new javax.swing.JTextField();
        lblDispositionCodeLookUp = new javax.swing.JLabel();
        lblCOOLookUp = new javax.swing.JLabel();
        txtCOO = new javax.swing.JTextField();
        lblCOO = new javax.swing.JLabel();
        txtDispositionCode = new javax.swing.JTextField();
        lblDispositionCode = new javax.swing.JLabel();
        txtDispositionCodeDesc = new javax.swing.JTextField();
        pnlUOMInfo = new javax.swing.JPanel();
        lblUOM = new javax.swing.JLabel();
        lblQty = new javax.swing.JLabel();
        lblConQty = new javax.swing.JLabel();
        lblTotalQty = new javax.swing.JLabel();
        txtAlternateUOM = new javax.swing.JTextField();
        txtAlternateUOMQty = new javax.swing.JTextField();
        txtTotalQty = new javax.swing.JTextField();
        txtBaseUOM = new javax.swing.JTextField();
        cmbAlternateUOMConQty = new javax.swing.JComboBox<Object>();
        lblCase = new javax.swing.JLabel();
        txtCase = new javax.swing.JTextField();
        lblItem = new javax.swing.JLabel();
        txtItem = new javax.swing.JTextField();
        txtItemIdCaseIdDesc = new javax.swing.JTextField();
        lblDescription = new javax.swing.JLabel();
        pnlInspectionComments = new javax.swing.JPanel();
        lblInspectionComments = new javax.swing.JLabel();
        txtInspectionComments = new javax.swing.JTextField();
        lblOrderLookUp = new javax.swing.JLabel();
        lblPallet = new javax.swing.JLabel();
        txtPalletID = new javax.swing.JTextField();
        pnlPalletFiller2 = new javax.swing.JPanel();
        pnlPalletFiller3 = new javax.swing.JPanel();
        pnlReceiptInfoIP = new javax.swing.JPanel();
        pnlTitle2 = new javax.swing.JPanel();
        pnlReceiptInstructions = new javax.swing.JPanel();
        pnlRecord = new javax.swing.JPanel();
        scrlReceiveIInfo = new javax.swing.JScrollPane();
        tblReceiptInfo = new javax.swing.JTable();
        pnlProductiveInfoIP = new javax.swing.JPanel();
        pnlTitle3 = new javax.swing.JPanel();
        pnlReceiptReco = new javax.swing.JPanel();
        scrlProductiveInfo = new javax.swing.JScrollPane();
        tblProductiveInfo = new javax.swing.JTable();

        setLayout(new java.awt.GridBagLayout());

        pnlMainIP.setLayout(new java.awt.BorderLayout());

        pnlTitle1.setLayout(new java.awt.BorderLayout());

        btnClosePallet.setText(getString("Close_PalletAndCase_Mnemonic"));
        btnClosePallet.setName("xml://Receipt/@ClosePalletAndCase"); // NOI18N
        btnClosePallet.putClientProperty("YFC-ActionButton", "true");
        btnClosePallet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onClosePalletActionPerformed(evt);
            }
        });
        tb1.add(btnClosePallet);

        btnCloseCase.setText(getString("Close_Case_Mnemonic"));
        btnCloseCase.setName("xml://Receipt/@CloseOnlyCase"); // NOI18N
        btnCloseCase.putClientProperty("YFC-ActionButton", "true");
        btnCloseCase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCloseCaseActionPerformed(evt);
            }
        });
        tb1.add(btnCloseCase);

        btnSave.setText(getString("Receive_Station_Save_Mnemonic"));
        // Save stays focusable, so clicking it first moves focus and runs the edited field's
        // focus-lost processing before doSave.
        btnSave.setName("xml://Receipt/@Save"); // NOI18N
        btnSave.putClientProperty("YFC-ActionButton", "true");
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveActionPerformed(evt);
            }
        });
        tb1.add(btnSave);

        btnRefresh.setText(getString("Reset_Mnemonic"));
        btnRefresh.putClientProperty("YFC-ActionButton", "true");
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshActionPerformed(evt);
            }
        });
        tb1.add(btnRefresh);
        // Refresh is not focusable, so clicking it does not take focus from the field being edited
        // and fires no focus-lost validation.
        btnRefresh.setFocusable(false);

        pnlTitle1.add(tb1, java.awt.BorderLayout.EAST);

        pnlMainIP.add(pnlTitle1, java.awt.BorderLayout.NORTH);

        pnlAttributes.setLayout(new java.awt.GridBagLayout());

        pnlMainAttributes.setLayout(new java.awt.GridBagLayout());

        lblEnterprise.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblEnterprise.setText(getString("Enterprise"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblEnterprise, gridBagConstraints);

        txtEnterprise.setMinimumSize(new java.awt.Dimension(0, 21));
        txtEnterprise.setName("xml://Receipt/@EnterpriseCode"); // NOI18N
        txtEnterprise.setPreferredSize(new java.awt.Dimension(0, 21));
        // Enterprise, seller and ship node fields are display only.
        txtEnterprise.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtEnterprise, gridBagConstraints);

        txtEnterpriseDescription.setMinimumSize(new java.awt.Dimension(0, 21));
        txtEnterpriseDescription.setName("xml://Receipt/@EnterpriseCodeDesc"); // NOI18N
        txtEnterpriseDescription.setPreferredSize(new java.awt.Dimension(0, 21));
        txtEnterpriseDescription.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtEnterpriseDescription, gridBagConstraints);

        txtShipmentNo.setMinimumSize(new java.awt.Dimension(0, 21));
        txtShipmentNo.setName("xml://Receipt/@ShipmentNo"); // NOI18N
        txtShipmentNo.setPreferredSize(new java.awt.Dimension(0, 21));
        // Losing focus is what loads a typed shipment; gaining focus selects the text so a new
        // scan replaces it.
        txtShipmentNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtShipmentNoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtShipmentNoFocusLost(evt);
            }
        });
        txtShipmentNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtShipmentNoKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlMainAttributes.add(txtShipmentNo, gridBagConstraints);

        lblShipmentNo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblShipmentNo.setText(getString("Shipment_#"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlMainAttributes.add(lblShipmentNo, gridBagConstraints);

        lblSellerOrganization.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblSellerOrganization.setText(getString("Seller"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblSellerOrganization, gridBagConstraints);

        txtSellerOrganization.setMinimumSize(new java.awt.Dimension(0, 21));
        txtSellerOrganization.setName("xml://Receipt/@SellerOrganizationCode"); // NOI18N
        txtSellerOrganization.setPreferredSize(new java.awt.Dimension(0, 21));
        txtSellerOrganization.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSellerOrganization, gridBagConstraints);

        lblReceiptNo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblReceiptNo.setText(getString("Receipt_#"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlMainAttributes.add(lblReceiptNo, gridBagConstraints);

        txtReceipt.setMinimumSize(new java.awt.Dimension(0, 21));
        txtReceipt.setName("xml://Receipt/@ReceiptNo"); // NOI18N
        // Tab goes from receipt to location and from location to pallet; the handlers change the
        // pallet field's next component at run time.
        txtReceipt.setNextFocusableComponent(txtLocation);
        txtReceipt.setPreferredSize(new java.awt.Dimension(0, 21));
        txtReceipt.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtReceiptFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtReceiptFocusLost(evt);
            }
        });
        txtReceipt.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtReceiptKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.075;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlMainAttributes.add(txtReceipt, gridBagConstraints);

        lblLocation.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblLocation.setText(getString("Location"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblLocation, gridBagConstraints);

        txtLocation.setMinimumSize(new java.awt.Dimension(0, 21));
        txtLocation.setName("xml://Receipt/@LocationId"); // NOI18N
        // Location is not mandatory for the binding; its checks run in locationTxtBoxFocusLost.
        txtLocation.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtLocation.putClientProperty("YFCXMLBinding.associatedLabel", lblLocation);
        txtLocation.setNextFocusableComponent(txtPallet);
        txtLocation.setPreferredSize(new java.awt.Dimension(0, 21));
        txtLocation.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtLocationFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLocationFocusLost(evt);
            }
        });
        txtLocation.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtLocationKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtLocation, gridBagConstraints);

        lblShipNode.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblShipNode.setText(getString("Ship_Node"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblShipNode, gridBagConstraints);

        txtShipNode.setMinimumSize(new java.awt.Dimension(0, 21));
        txtShipNode.setName("xml://Receipt/@ShipNode"); // NOI18N
        txtShipNode.setPreferredSize(new java.awt.Dimension(0, 21));
        txtShipNode.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtShipNode, gridBagConstraints);

        txtSellerEnterpriseDescription.setMinimumSize(new java.awt.Dimension(0, 21));
        txtSellerEnterpriseDescription.setName("xml://Receipt/@SellerOrganizationCodeDesc"); // NOI18N
        txtSellerEnterpriseDescription.setPreferredSize(new java.awt.Dimension(0, 21));
        txtSellerEnterpriseDescription.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtSellerEnterpriseDescription, gridBagConstraints);

        lblShipmentLookUp.setIcon(getIcon(sLookUpIcon));
        lblShipmentLookUp.setToolTipText(getString("Search_for_Shipment"));
        lblShipmentLookUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblShipmentLookUpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlMainAttributes.add(lblShipmentLookUp, gridBagConstraints);

        pnlPalletFiller1.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlMainAttributes.add(pnlPalletFiller1, gridBagConstraints);

        lblPalletNo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPalletNo.setText(getString("Pallet_ID/Case_ID"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblPalletNo, gridBagConstraints);

        txtPallet.setMinimumSize(new java.awt.Dimension(0, 21));
        // The pallet entry field maps to PalletIdOrCaseId, a raw scan kept apart from the resolved
        // PalletId and CaseId attributes.
        txtPallet.setName("xml://Receipt/@PalletIdOrCaseId"); // NOI18N
        txtPallet.setPreferredSize(new java.awt.Dimension(0, 21));
        txtPallet.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPalletFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPalletFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtPallet, gridBagConstraints);
        txtPallet.setFocusable(true);

        txtOrderNo.setMinimumSize(new java.awt.Dimension(0, 21));
        txtOrderNo.setName("xml://Receipt/@OrderNo"); // NOI18N
        txtOrderNo.setPreferredSize(new java.awt.Dimension(0, 21));
        // The order number stays locked until a shipment reply reports an order that has to be
        // chosen.
        txtOrderNo.setEnabled(false);
        txtOrderNo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                orderNoTxtFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtOrderNo, gridBagConstraints);

        lblOrderNo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOrderNo.setText(getString("Order_#"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblOrderNo, gridBagConstraints);

        txtReceiptStatus.setMinimumSize(new java.awt.Dimension(0, 21));
        // Display only; filled by setFocusAndInfoForReceipt.
        txtReceiptStatus.setName("xml://Receipt/@ReceiptStatus"); // NOI18N
        txtReceiptStatus.setPreferredSize(new java.awt.Dimension(0, 21));
        txtReceiptStatus.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlMainAttributes.add(txtReceiptStatus, gridBagConstraints);

        lblLocationLookUp.setIcon(getIcon(sLookUpIcon));
        lblLocationLookUp.setToolTipText(getString("Search_for_Location"));
        lblLocationLookUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblLocationLookUpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(lblLocationLookUp, gridBagConstraints);

        lblReceiptLookUp.setIcon(getIcon(sLookUpIcon));
        lblReceiptLookUp.setToolTipText(getString("Search_for_Receipt"));
        lblReceiptLookUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblReceiptLookUpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlMainAttributes.add(lblReceiptLookUp, gridBagConstraints);

        // The item/case field has no model path; itemOrCaseTxtBoxFocusLost reads its text and
        // clears it.
        txtItemIdCaseId.setMinimumSize(new java.awt.Dimension(0, 21));
        txtItemIdCaseId.setPreferredSize(new java.awt.Dimension(0, 21));
        txtItemIdCaseId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtItemIdCaseIdFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtItemIdCaseIdFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.75;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtItemIdCaseId, gridBagConstraints);
        txtItemIdCaseId.setFocusable(true);

        lblItemIdCaseid.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblItemIdCaseid.setText(getString("Item_ID/Case_ID"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblItemIdCaseid, gridBagConstraints);

        txtCOODesc.setMinimumSize(new java.awt.Dimension(0, 21));
        txtCOODesc.setPreferredSize(new java.awt.Dimension(0, 21));
        txtCOODesc.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtCOODesc, gridBagConstraints);

        lblDispositionCodeLookUp.setIcon(getIcon(sLookUpIcon));
        lblDispositionCodeLookUp.setToolTipText(getString("Select_Disposition_Code"));
        lblDispositionCodeLookUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblDispositionCodeLookUpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(lblDispositionCodeLookUp, gridBagConstraints);

        lblCOOLookUp.setIcon(getIcon(sLookUpIcon));
        lblCOOLookUp.setToolTipText(getString("Search_for_Country_Of_Origin"));
        lblCOOLookUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCOOLookUpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(lblCOOLookUp, gridBagConstraints);

        txtCOO.setMinimumSize(new java.awt.Dimension(0, 21));
        txtCOO.setPreferredSize(new java.awt.Dimension(0, 21));
        // Country of origin is validated on focus lost; Alt+L opens its lookup.
        txtCOO.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCOOFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCOOFocusLost(evt);
            }
        });
        txtCOO.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCOOKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtCOO, gridBagConstraints);

        lblCOO.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCOO.setText(getString("COO"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblCOO, gridBagConstraints);

        txtDispositionCode.setMinimumSize(new java.awt.Dimension(0, 21));
        txtDispositionCode.setName("xml://Receipt/@DispositionCode"); // NOI18N
        txtDispositionCode.setPreferredSize(new java.awt.Dimension(0, 21));
        txtDispositionCode.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDispositionCodeFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDispositionCodeFocusLost(evt);
            }
        });
        txtDispositionCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDispositionCodeKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.75;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtDispositionCode, gridBagConstraints);

        lblDispositionCode.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDispositionCode.setText(getString("Disposition_Code"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblDispositionCode, gridBagConstraints);

        txtDispositionCodeDesc.setName("xml://Receipt/@DispositionDescription"); // NOI18N
        txtDispositionCodeDesc.setPreferredSize(new java.awt.Dimension(0, 21));
        txtDispositionCodeDesc.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtDispositionCodeDesc, gridBagConstraints);

        pnlUOMInfo.setLayout(new java.awt.GridBagLayout());

        lblUOM.setText(getString("UOM"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlUOMInfo.add(lblUOM, gridBagConstraints);

        lblQty.setText(getString("Quantity"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlUOMInfo.add(lblQty, gridBagConstraints);

        lblConQty.setText(getString("UOM_Quantity"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlUOMInfo.add(lblConQty, gridBagConstraints);

        lblTotalQty.setText(getString("Total_Quantity"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlUOMInfo.add(lblTotalQty, gridBagConstraints);

        txtAlternateUOM.setMinimumSize(new java.awt.Dimension(0, 21));
        txtAlternateUOM.setPreferredSize(new java.awt.Dimension(0, 21));
        // Display only; setXMLBindingForItem maps it to the item's ConversionQuantity.
        txtAlternateUOM.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlUOMInfo.add(txtAlternateUOM, gridBagConstraints);

        txtAlternateUOMQty.setMinimumSize(new java.awt.Dimension(0, 21));
        txtAlternateUOMQty.setPreferredSize(new java.awt.Dimension(0, 21));
        // setXMLBindingForItem gives this field its model path; Enter copies its text into the
        // model through onEnterKeyPressed.
        txtAlternateUOMQty.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtAlternateUOMQtyFocusGained(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.675;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlUOMInfo.add(txtAlternateUOMQty, gridBagConstraints);

        txtTotalQty.setMinimumSize(new java.awt.Dimension(0, 21));
        txtTotalQty.setPreferredSize(new java.awt.Dimension(0, 21));
        txtTotalQty.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlUOMInfo.add(txtTotalQty, gridBagConstraints);

        txtBaseUOM.setMinimumSize(new java.awt.Dimension(0, 21));
        txtBaseUOM.setPreferredSize(new java.awt.Dimension(0, 21));
        txtBaseUOM.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlUOMInfo.add(txtBaseUOM, gridBagConstraints);

        cmbAlternateUOMConQty.setMinimumSize(new java.awt.Dimension(0, 22));
        cmbAlternateUOMConQty.setPreferredSize(new java.awt.Dimension(0, 22));
        // Selection changes feed the UOM-selection flow, and losing focus on the combo then
        // fetches the chosen item.
        cmbAlternateUOMConQty.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbAlternateUOMConQtyItemStateChanged(evt);
            }
        });
        cmbAlternateUOMConQty.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbAlternateUOMConQtyFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlUOMInfo.add(cmbAlternateUOMConQty, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlMainAttributes.add(pnlUOMInfo, gridBagConstraints);

        lblCase.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCase.setText(getString("Case_ID"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblCase, gridBagConstraints);

        txtCase.setMinimumSize(new java.awt.Dimension(0, 21));
        // Shows the open case from root CaseId.
        txtCase.setName("xml://Receipt/@CaseId"); // NOI18N
        txtCase.setPreferredSize(new java.awt.Dimension(0, 21));
        txtCase.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtCase, gridBagConstraints);

        lblItem.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblItem.setText(getString("Item_ID"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblItem, gridBagConstraints);

        txtItem.setMinimumSize(new java.awt.Dimension(0, 21));
        // Mapped to root ItemId here; setXMLBindingForItem later points it at Item/@ItemID.
        txtItem.setName("xml://Receipt/@ItemId"); // NOI18N
        txtItem.setPreferredSize(new java.awt.Dimension(0, 21));
        txtItem.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtItem, gridBagConstraints);

        txtItemIdCaseIdDesc.setMinimumSize(new java.awt.Dimension(0, 21));
        txtItemIdCaseIdDesc.setPreferredSize(new java.awt.Dimension(0, 21));
        txtItemIdCaseIdDesc.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtItemIdCaseIdDesc, gridBagConstraints);

        lblDescription.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDescription.setText(getString("Description"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblDescription, gridBagConstraints);

        pnlInspectionComments.setLayout(new java.awt.GridBagLayout());

        lblInspectionComments.setText(getString("Inspection_Comments"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlInspectionComments.add(lblInspectionComments, gridBagConstraints);

        txtInspectionComments.setMinimumSize(new java.awt.Dimension(0, 21));
        // Tab from inspection comments returns to the item/case field for the next scan.
        txtInspectionComments.setNextFocusableComponent(txtItemIdCaseId);
        txtInspectionComments.setPreferredSize(new java.awt.Dimension(0, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlInspectionComments.add(txtInspectionComments, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlMainAttributes.add(pnlInspectionComments, gridBagConstraints);

        lblOrderLookUp.setIcon(getIcon(sLookUpIcon));
        lblOrderLookUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblOrderLookUpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        pnlMainAttributes.add(lblOrderLookUp, gridBagConstraints);

        lblPallet.setText(getString("Pallet_ID"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 5, 0);
        pnlMainAttributes.add(lblPallet, gridBagConstraints);

        // Pallet ID display, switched between root PalletId and ParentLPN/@PalletId as cases open
        // and close.
        txtPalletID.setName("xml://Receipt/@PalletId"); // NOI18N
        txtPalletID.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtPalletID, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlMainAttributes.add(pnlPalletFiller2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(pnlPalletFiller3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlAttributes.add(pnlMainAttributes, gridBagConstraints);

        pnlMainIP.add(pnlAttributes, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(7, 17, 17, 17);
        add(pnlMainIP, gridBagConstraints);

        pnlReceiptInfoIP.setLayout(new java.awt.BorderLayout());

        pnlTitle2.setLayout(new java.awt.BorderLayout());
        pnlReceiptInfoIP.add(pnlTitle2, java.awt.BorderLayout.NORTH);

        pnlReceiptInstructions.setLayout(new java.awt.GridBagLayout());

        pnlRecord.setLayout(new java.awt.GridBagLayout());

        scrlReceiveIInfo.setBackground(new java.awt.Color(255, 255, 255));

        // The template row pairs each column with an attribute path; no cell is editable.
        tblReceiptInfo.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"/@InstructionCode", "/@InstructionText"}
            },
            new String [] {
                "Item_Instruction_Code", "Item_Instruction_Text"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Shows the ItemInstructionList under Receipt/Item, which exists only after processForItem
        // imports an item.
        tblReceiptInfo.setName("xml://Receipt/Item/ItemInstructionList/@ItemInstruction"); // NOI18N
        scrlReceiveIInfo.setViewportView(tblReceiptInfo);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlRecord.add(scrlReceiveIInfo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlReceiptInstructions.add(pnlRecord, gridBagConstraints);

        pnlReceiptInfoIP.add(pnlReceiptInstructions, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 17, 17, 17);
        add(pnlReceiptInfoIP, gridBagConstraints);

        pnlProductiveInfoIP.setLayout(new java.awt.BorderLayout());

        pnlTitle3.setLayout(new java.awt.BorderLayout());
        pnlProductiveInfoIP.add(pnlTitle3, java.awt.BorderLayout.NORTH);

        pnlReceiptReco.setLayout(new java.awt.GridBagLayout());

        scrlProductiveInfo.setBackground(new java.awt.Color(255, 255, 255));

        // The second template row marks the demand column with Quantity, the data type name used
        // for quantity fields.
        tblProductiveInfo.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"/@ForActivityCode", "/@DemandQty", "/@DemandSatisfied", "/@IsInfiniteDemand"},
                {"", "Quantity", "", ""}
            },
            new String [] {
                "Activity_Code", "Demand_Quantity", "Demand_Satisfied", "Is_Infinite_Demand"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Shows the ActivityDemands that showActivityDemand replaces after each scan.
        tblProductiveInfo.setName("xml://Receipt/ActivityDemands/@ActivityDemand"); // NOI18N
        scrlProductiveInfo.setViewportView(tblProductiveInfo);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlReceiptReco.add(scrlProductiveInfo, gridBagConstraints);

        pnlProductiveInfoIP.add(pnlReceiptReco, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 17, 17);
        add(pnlProductiveInfoIP, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void cmbAlternateUOMConQtyFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbAlternateUOMConQtyFocusLost
        // Acts on the flag set by the item listener: the chosen entry's item is fetched once, then
        // the flag is cleared so later focus changes do nothing.
        if (isMultipleTranslationsForItem) {
            getItemInSpecialCase(elemItemUOMspecial);
            // After selecting and click of combo
            isMultipleTranslationsForItem = false;
        }
    }//GEN-LAST:event_cmbAlternateUOMConQtyFocusLost

    private void lblOrderLookUpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblOrderLookUpMouseClicked
        orderLookUpClicked();
    }//GEN-LAST:event_lblOrderLookUpMouseClicked

    private void orderNoTxtFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_orderNoTxtFocusLost
        txtOrderNoFocusLost();
    }//GEN-LAST:event_orderNoTxtFocusLost

    private void onCloseCaseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onCloseCaseActionPerformed
        closeCase();
    }//GEN-LAST:event_onCloseCaseActionPerformed

    private void txtDispositionCodeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDispositionCodeKeyPressed
        // Compared by reference; KeyStroke instances are shared for equal key and modifiers, so
        // this matches the Alt+L stroke created in init.
        KeyStroke val = KeyStroke.getKeyStrokeForEvent(evt);
        if (val == ks) {
            dispositioncodeLookUpClicked();
        }
    }//GEN-LAST:event_txtDispositionCodeKeyPressed

    private void txtLocationKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtLocationKeyPressed
        KeyStroke val = KeyStroke.getKeyStrokeForEvent(evt);
        // Alt+L in the location field opens the node-scoped location lookup.
        if (val == ks) {
            locationLookUpCliked();
        }
    }//GEN-LAST:event_txtLocationKeyPressed

    private void txtReceiptKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtReceiptKeyPressed
        KeyStroke val = KeyStroke.getKeyStrokeForEvent(evt);
        // Alt+L in the receipt field opens the receipt lookup.
        if (val == ks) {
            receiptLookUpClicked();
        }
    }//GEN-LAST:event_txtReceiptKeyPressed

    private void txtShipmentNoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtShipmentNoKeyPressed
        KeyStroke val = KeyStroke.getKeyStrokeForEvent(evt);
        // Alt+L in the shipment field opens the shipment lookup.
        if (val == ks) {
            shipmentLookUpClicked();
        }
    }//GEN-LAST:event_txtShipmentNoKeyPressed

    private void txtCOOKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCOOKeyPressed
        KeyStroke val = KeyStroke.getKeyStrokeForEvent(evt);
        // Alt+L in the country field opens the country lookup.
        if (val == ks) {
            cooLookUpClicked();
        }
    }//GEN-LAST:event_txtCOOKeyPressed

    private void txtCOOFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCOOFocusLost
        cooTxtBoxFocusLost();
    }//GEN-LAST:event_txtCOOFocusLost

    private void txtDispositionCodeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDispositionCodeFocusLost
        dispositioncodeTxtBoxFocusLost();
    }//GEN-LAST:event_txtDispositionCodeFocusLost

    private void lblDispositionCodeLookUpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblDispositionCodeLookUpMouseClicked
        dispositioncodeLookUpClicked();
    }//GEN-LAST:event_lblDispositionCodeLookUpMouseClicked

    private void cmbAlternateUOMConQtyItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbAlternateUOMConQtyItemStateChanged
        if (getItem() == null) {
            // Runs only while no item is loaded, when the combo holds ItemUOM entries; the
            // selected entry must be a YFCElement.
            elemItemUOMspecial = (YFCElement) cmbAlternateUOMConQty.getSelectedItem();
            // The flag is set only when the entry has an Item child and SelectedUOM already holds
            // a value on the model.
            if (elemItemUOMspecial != null && elemItemUOMspecial.getChildElement("Item") != null && !YFCObject.isVoid(getModel().getAttribute("SelectedUOM"))) {
                isMultipleTranslationsForItem = true;
            }
        }
    }//GEN-LAST:event_cmbAlternateUOMConQtyItemStateChanged

    private void txtCOOFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCOOFocusGained
        // Selecting all on focus lets a new scan overwrite the old value; the other focus-gained
        // handlers do the same.
        txtCOO.selectAll();
    }//GEN-LAST:event_txtCOOFocusGained

    private void txtDispositionCodeFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDispositionCodeFocusGained
        txtDispositionCode.selectAll();
    }//GEN-LAST:event_txtDispositionCodeFocusGained

    private void txtAlternateUOMQtyFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtAlternateUOMQtyFocusGained
        txtAlternateUOMQty.selectAll();
    }//GEN-LAST:event_txtAlternateUOMQtyFocusGained

    private void txtItemIdCaseIdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtItemIdCaseIdFocusLost
        itemOrCaseTxtBoxFocusLost();
    }//GEN-LAST:event_txtItemIdCaseIdFocusLost

    private void txtItemIdCaseIdFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtItemIdCaseIdFocusGained
        txtItemIdCaseId.selectAll();
    }//GEN-LAST:event_txtItemIdCaseIdFocusGained

    private void txtPalletFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPalletFocusGained
        txtPallet.selectAll();
    }//GEN-LAST:event_txtPalletFocusGained

    private void txtPalletFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPalletFocusLost
        // The pallet scan is processed when focus leaves the field.
        palletOrcaseTxtBoxFocusLost();
    }//GEN-LAST:event_txtPalletFocusLost

    private void txtLocationFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtLocationFocusGained
        txtLocation.selectAll();
    }//GEN-LAST:event_txtLocationFocusGained

    private void txtLocationFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtLocationFocusLost
        // The location scan is validated when focus leaves the field.
        locationTxtBoxFocusLost();
    }//GEN-LAST:event_txtLocationFocusLost

    private void txtShipmentNoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtShipmentNoFocusGained
        txtShipmentNo.selectAll();
    }//GEN-LAST:event_txtShipmentNoFocusGained

    private void txtReceiptFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtReceiptFocusGained
        txtReceipt.selectAll();
    }//GEN-LAST:event_txtReceiptFocusGained

    private void txtReceiptFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtReceiptFocusLost
        receiptTxtBoxFocusLost();
    }//GEN-LAST:event_txtReceiptFocusLost

    private void txtShipmentNoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtShipmentNoFocusLost
        shipmentTxtBoxFocusLost();
    }//GEN-LAST:event_txtShipmentNoFocusLost

    private void lblShipmentLookUpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblShipmentLookUpMouseClicked
        shipmentLookUpClicked();
    }//GEN-LAST:event_lblShipmentLookUpMouseClicked

    private void lblReceiptLookUpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblReceiptLookUpMouseClicked
        receiptLookUpClicked();
    }//GEN-LAST:event_lblReceiptLookUpMouseClicked

    private void lblCOOLookUpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblCOOLookUpMouseClicked
        cooLookUpClicked();
    }//GEN-LAST:event_lblCOOLookUpMouseClicked

    private void lblLocationLookUpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblLocationLookUpMouseClicked
        locationLookUpCliked();
    }//GEN-LAST:event_lblLocationLookUpMouseClicked

    private void refreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshActionPerformed
        // Refresh behaves differently for menu starts and for screens opened with a fixed input.
        refreshBtnClicked();
    }//GEN-LAST:event_refreshActionPerformed

    private void onClosePalletActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onClosePalletActionPerformed
        // Closes any open case and then the pallet.
        closePallet();
    }//GEN-LAST:event_onClosePalletActionPerformed

    private void onSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onSaveActionPerformed
        // Save and Enter both end in doSave; Enter also copies the quantity field's text into the
        // model first.
        doSave();
    }//GEN-LAST:event_onSaveActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton btnCloseCase;
    public javax.swing.JButton btnClosePallet;
    public javax.swing.JButton btnRefresh;
    public javax.swing.JButton btnSave;
    public javax.swing.JComboBox<Object> cmbAlternateUOMConQty;
    public javax.swing.JLabel lblCOO;
    public javax.swing.JLabel lblCOOLookUp;
    public javax.swing.JLabel lblCase;
    public javax.swing.JLabel lblConQty;
    public javax.swing.JLabel lblDescription;
    public javax.swing.JLabel lblDispositionCode;
    public javax.swing.JLabel lblDispositionCodeLookUp;
    public javax.swing.JLabel lblEnterprise;
    public javax.swing.JLabel lblInspectionComments;
    public javax.swing.JLabel lblItem;
    public javax.swing.JLabel lblItemIdCaseid;
    public javax.swing.JLabel lblLocation;
    public javax.swing.JLabel lblLocationLookUp;
    public javax.swing.JLabel lblOrderLookUp;
    public javax.swing.JLabel lblOrderNo;
    public javax.swing.JLabel lblPallet;
    public javax.swing.JLabel lblPalletNo;
    public javax.swing.JLabel lblQty;
    public javax.swing.JLabel lblReceiptLookUp;
    public javax.swing.JLabel lblReceiptNo;
    public javax.swing.JLabel lblSellerOrganization;
    public javax.swing.JLabel lblShipNode;
    public javax.swing.JLabel lblShipmentLookUp;
    public javax.swing.JLabel lblShipmentNo;
    public javax.swing.JLabel lblTotalQty;
    public javax.swing.JLabel lblUOM;
    public javax.swing.JPanel pnlAttributes;
    public javax.swing.JPanel pnlInspectionComments;
    public javax.swing.JPanel pnlMainAttributes;
    public javax.swing.JPanel pnlMainIP;
    public javax.swing.JPanel pnlPalletFiller1;
    public javax.swing.JPanel pnlPalletFiller2;
    public javax.swing.JPanel pnlPalletFiller3;
    public javax.swing.JPanel pnlProductiveInfoIP;
    public javax.swing.JPanel pnlReceiptInfoIP;
    public javax.swing.JPanel pnlReceiptInstructions;
    public javax.swing.JPanel pnlReceiptReco;
    public javax.swing.JPanel pnlRecord;
    public javax.swing.JPanel pnlTitle1;
    public javax.swing.JPanel pnlTitle2;
    public javax.swing.JPanel pnlTitle3;
    public javax.swing.JPanel pnlUOMInfo;
    public javax.swing.JScrollPane scrlProductiveInfo;
    public javax.swing.JScrollPane scrlReceiveIInfo;
    public javax.swing.JToolBar tb1;
    public javax.swing.JTable tblProductiveInfo;
    public javax.swing.JTable tblReceiptInfo;
    public javax.swing.JTextField txtAlternateUOM;
    public javax.swing.JTextField txtAlternateUOMQty;
    public javax.swing.JTextField txtBaseUOM;
    public javax.swing.JTextField txtCOO;
    public javax.swing.JTextField txtCOODesc;
    public javax.swing.JTextField txtCase;
    public javax.swing.JTextField txtDispositionCode;
    public javax.swing.JTextField txtDispositionCodeDesc;
    public javax.swing.JTextField txtEnterprise;
    public javax.swing.JTextField txtEnterpriseDescription;
    public javax.swing.JTextField txtInspectionComments;
    public javax.swing.JTextField txtItem;
    /**
     * Item/case entry field, where most item error handlers return focus.
     */
    public javax.swing.JTextField txtItemIdCaseId;
    public javax.swing.JTextField txtItemIdCaseIdDesc;
    public javax.swing.JTextField txtLocation;
    public javax.swing.JTextField txtOrderNo;
    /**
     * Pallet entry field; the pallet, location and receipt handlers change its next focusable
     * component at run time.
     */
    public javax.swing.JTextField txtPallet;
    /**
     * Pallet ID display read by the location handler to decide whether to receive at once.
     */
    public javax.swing.JTextField txtPalletID;
    public javax.swing.JTextField txtReceipt;
    public javax.swing.JTextField txtReceiptStatus;
    public javax.swing.JTextField txtSellerEnterpriseDescription;
    public javax.swing.JTextField txtSellerOrganization;
    public javax.swing.JTextField txtShipNode;
    public javax.swing.JTextField txtShipmentNo;
    public javax.swing.JTextField txtTotalQty;
    // End of variables declaration//GEN-END:variables
}
