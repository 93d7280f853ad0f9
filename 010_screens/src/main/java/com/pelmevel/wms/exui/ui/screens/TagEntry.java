/*
 * Builds a panel that shows an item's inventory tag attributes as label/field pairs and lets the
 * user fill them in by hand, from a scanned tag barcode, or from a calendar for date fields. init
 * reads the InventoryTagAttributes element of the item passed as form input, hides every row, and
 * then reveals and binds one fixed pair per attribute coded "02" and, when descriptors are shown,
 * per attribute coded "01", taking pairs in the order they were added to the panel. Extn
 * attributes get extra pairs created after the 11 fixed ones, and the shared counter
 * iComponentViewCount tracks the next free pair, so the number of created pairs must match the
 * number of Extn attributes later bound. Leaving the first tag field with text posts a barcode
 * translation request and copies the returned tag detail into the visible fields and into the
 * InventoryTagValues element. Closing checks each date field through a server date request and
 * writes the accepted value back to the model.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * This class is used to display Inventory Tag Attributes for a particular Item. It allows the user
 * to input the Tag Attributes for the selected item.
 */
public class TagEntry extends YFCXUIPanel
{   
    /**
     * Item element handed in as form input; init sets it, and validateDate and onEnterKeyPressed
     * replace it with the current model, so it is also the source of contextual info for barcode
     * translation.
     */
    YFCElement oItem = null;
    /**
     * InventoryTagAttributes child of the item; each attribute's value decides whether that tag
     * attribute gets a row, "02" as identifier and "01" as descriptor.
     */
    YFCElement oInventoryTagAttributes = null;
    YFCElement oInventoryTagValues = null;
    /**
     * Index into the attributes panel's component array of the next label/field pair to reveal; it
     * advances by 2 per bound attribute, and handleExtendedAttributes moves it to 22 so Extn
     * attributes use the pairs from createExtraFields.
     */
    int iComponentViewCount = 0;
    /**
     * Whether identifier fields are marked mandatory; init sets it from IsTagAttrMandatory,
     * defaulting to true when that attribute is absent. Descriptor fields are never marked
     * mandatory.
     */
    boolean bTagAttrMandatory = false;
    /**
     * Alt+L stroke that opens the calendar from a date field; compared by identity in
     * txtManufactureDateKeyPressed.
     */
    KeyStroke ks = null;
        
    /**
     * Creates new form TagEntry
     */
    public TagEntry() 
    {
        // Components must exist before the inner panel and the Close button are configured below.
        initComponents();
        ks = KeyStroke.getKeyStroke(KeyEvent.VK_L,
                InputEvent.ALT_MASK);
        initInnerPanel(pnlMainIP, pnlTitle, getString("Tag_Entry")); // NOI18N
        // Item ID and unit-of-measure rows start hidden; init shows them only for items coming
        // from pack.
        enableItem(false);
        initializeButtons();

    }

    /**
     * Sets the mnemonic of the Close button and appends it to the label
     * when the label does not already contain it.
     */
    private void initializeButtons() {
        // The mnemonic resource must be non-empty, since its first character is read without a
        // length check.
        String save_mnemonic = getString("Close_UNPACK_HSDE_Mnemonic").toUpperCase();
        String close = getString("Close");

        // Example: with label "Fermer" and mnemonic "c", neither C nor c occurs in the label, so
        // the button reads "Fermer(C)"; with label "Close" the label stays as initComponents set
        // it.
        if ((close.indexOf(save_mnemonic.charAt(0)) == -1)
                && (close.indexOf(save_mnemonic.toLowerCase().charAt(0)) == -1)) {
            close += "(" + save_mnemonic.charAt(0) + ")";
            btnSave.setText(close);
        }
        // The mnemonic is set whether or not the label already contains the letter.
        btnSave.setMnemonic(save_mnemonic.charAt(0));

    }
    /**
     * Standard tag attributes checked in init, in this order; indices 7 and 8 are the two date
     * attributes that setXMLBindingForComponent gives a calendar lookup, so reordering the array
     * shifts that choice.
     */
    String[] sTagAttributes = new String[]{"BatchNo", "LotNumber", "RevisionNo", "LotAttribute1", "LotAttribute2", "LotAttribute3", "LotKeyReference", "ManufacturingDate", "LotExpirationDate"};

    /**
     * Resource path of the calendar icon placed beside each date field.
     */
    static final String sDateLookUpIcon = "/console/icons/calendar.gif";
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds the fixed layout: a title bar holding the Close button, and an attributes panel
        // whose components are added as label/field pairs for tag 1 to 9, then unit of measure,
        // then item ID, so indices 0 to 17 are the nine tag pairs and 18 to 21 the two item rows.
        // setComponentView depends on that add order, not on grid rows.
        pnlMainIP = new javax.swing.JPanel();
        pnlTitle = new javax.swing.JPanel();
        tb = new javax.swing.JToolBar();
        btnSave = new javax.swing.JButton();
        pnlMainAttributes = new javax.swing.JPanel();
        lblTag1 = new javax.swing.JLabel();
        txtTag1 = new javax.swing.JTextField();
        lblTag2 = new javax.swing.JLabel();
        txtTag2 = new javax.swing.JTextField();
        lblTag3 = new javax.swing.JLabel();
        txtTag3 = new javax.swing.JTextField();
        lblTag4 = new javax.swing.JLabel();
        txtTag4 = new javax.swing.JTextField();
        lblTag5 = new javax.swing.JLabel();
        txtTag5 = new javax.swing.JTextField();
        lblTag6 = new javax.swing.JLabel();
        txtTag6 = new javax.swing.JTextField();
        lblTag7 = new javax.swing.JLabel();
        txtTag7 = new javax.swing.JTextField();
        lblTag8 = new javax.swing.JLabel();
        txtTag8 = new javax.swing.JTextField();
        lblTag9 = new javax.swing.JLabel();
        txtTag9 = new javax.swing.JTextField();
        lblTag10 = new javax.swing.JLabel();
        txtTag10 = new javax.swing.JTextField();
        lblTag11 = new javax.swing.JLabel();
        txtTag11 = new javax.swing.JTextField();
        pnlFiller = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        setPreferredSize(new java.awt.Dimension(350, 300));
        pnlMainIP.setLayout(new java.awt.BorderLayout());

        pnlMainIP.setPreferredSize(new java.awt.Dimension(300, 400));
        pnlTitle.setLayout(new java.awt.BorderLayout());

        btnSave.setText(getString("Close"));
        btnSave.setName("xml://Item/@Close"); // NOI18N
        btnSave.putClientProperty("YFC-ActionButton", "true");
        // Clicking runs onSaveActionPerformed, which passes the form input through as output and
        // closes the panel.
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveActionPerformed(evt);
            }
        });
        tb.add(btnSave);

        pnlTitle.add(tb, java.awt.BorderLayout.EAST);

        pnlMainIP.add(pnlTitle, java.awt.BorderLayout.NORTH);

        pnlMainAttributes.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Tag rows sit in grid rows 2 to 10, below item ID in row 0 and unit of measure in row 1,
        // although they were added first.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlMainAttributes.add(lblTag1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlMainAttributes.add(txtTag1, gridBagConstraints);
        // Only the first tag field listens for focus: leaving it with text triggers barcode
        // translation. The first revealed attribute always lands in this pair.
        txtTag1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                onTagNoFocusGain(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                onTagNoFocusLost(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblTag2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtTag2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblTag3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtTag3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblTag4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtTag4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblTag5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtTag5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblTag6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtTag6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblTag7, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtTag7, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblTag8, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtTag8, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlMainAttributes.add(lblTag9, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlMainAttributes.add(txtTag9, gridBagConstraints);

        // Unit-of-measure row: bound to the item's UnitOfMeasure and disabled, so it is shown but
        // not editable.
        lblTag10.setText(getString("Unit_Of_Measure"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlMainAttributes.add(lblTag10, gridBagConstraints);

        txtTag10.setName("xml://Item/@UnitOfMeasure"); // NOI18N
        txtTag10.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlMainAttributes.add(txtTag10, gridBagConstraints);

        // Item ID row: bound to the item's ItemID and disabled like the unit-of-measure row.
        lblTag11.setText(getString("Item_ID"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlMainAttributes.add(lblTag11, gridBagConstraints);

        txtTag11.setName("xml://Item/@ItemID"); // NOI18N
        txtTag11.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlMainAttributes.add(txtTag11, gridBagConstraints);

        pnlMainIP.add(pnlMainAttributes, java.awt.BorderLayout.CENTER);

        // The inner panel fills the width with a 17-pixel margin; the filler below takes all spare
        // height so the content stays at the top.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(17, 17, 17, 17);
        add(pnlMainIP, gridBagConstraints1);

        pnlFiller.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(pnlFiller, gridBagConstraints1);

    }

    /**
     * Focus-lost listener of the first tag field; an empty field does nothing, otherwise
     * translation runs through handleFocus.
     */
    private void onTagNoFocusLost(java.awt.event.FocusEvent evt)
    {
        if(!YFCObject.isVoid(txtTag1.getText()))
        {
            handleFocus(txtTag1, true);
        }
    }

    /**
     * Dispatches on component and direction, true meaning focus lost and false gained; only the
     * first tag field is handled, any other component is ignored.
     */
    private void handleFocus(JComponent comp, boolean isFocusLostOrGain)
    {
        if (comp == txtTag1 && isFocusLostOrGain)
        {
            onTagNoFocusLost();
        } 
        else if (comp == txtTag1 && !isFocusLostOrGain)
        {
            onTagNoFocusGain();
        }
    }
    
    /**
     * Translates the scanned text; on a hit it copies values into the fields and moves focus to
     * the first visible field left empty, or to the Close button when every field got a value.
     * With no hit the typed text is kept as entered.
     */
    private void onTagNoFocusLost() 
    {
        String sScannedData = txtTag1.getText();
        if (!YFCObject.isVoid(sScannedData)) 
        {
          YFCDocument tranDoc = callTranslateBarCode(sScannedData);
          if (translationsFound(tranDoc)) 
          {
            JTextField tagVoidTxt = setTagValuesFromTranslation(tranDoc);
            if (tagVoidTxt != null) 
            {
                setFocus(tagVoidTxt);
            } 
            else
            {
                setFocus(btnSave);
            }
          }
          else
          {
            debug("No translations found..retain existing behavior");
          }
        }
    }
    
    /**
     * Focus-gain hook of the first tag field; it does nothing.
     */
    private void onTagNoFocusGain()
    {
    }

    /**
     * Builds a BarCode request with the scanned text and type ItemTag, adds contextual children
     * from oItem when it is set, and posts it to the translateBarCode path; translationsFound
     * treats a null response as no translation.
     */
    private YFCDocument callTranslateBarCode(String sTagData) 
    {
        boolean bScannedDuplicateSerial = false;
        YFCDocument inDoc = YFCDocument.createDocument("BarCode");
        YFCElement inRootElem = inDoc.getDocumentElement();
        inRootElem.setAttribute("BarCodeData", sTagData);
        inRootElem.setAttribute("BarCodeType", "ItemTag");
        // Without an item the request carries only the barcode data and type.
        if (oItem != null) {
            debug("The Item Element is:" + oItem);
            setContextualInfo(inRootElem,oItem);
            setShipmentContextualInfo(inRootElem,oItem);
            setItemContextualInfo(inRootElem, oItem);
            setLocationContextualInfo(inRootElem, oItem);
            setContainerContextualInfo(inRootElem, oItem);
        }
        String sPath = "wms/wmspack/detail/translateBarCode";
        sPath.trim();
        YFCDocument outDoc = post(getBaseUrl() + getActionUrl(), sPath, inDoc);
        return outDoc;
    }
    
    /**
     * Reports a translation when the response's Translations child has TotalNumberOfRecords above
     * zero. Example: a count of 1 returns true, a count of 0 returns false.
     */
    private boolean translationsFound(YFCDocument tranDoc) 
    {
        if (tranDoc == null)
        {
          return false;
        }
        YFCElement rootElement = tranDoc.getDocumentElement();
        debug("Output from translateBarCode:"+ rootElement);
        YFCElement transElem = (YFCElement) rootElement.getChildElement("Translations");
        int dTotalRecords = transElem.getIntAttribute("TotalNumberOfRecords");
        YFCElement tagDtlElm = null;
        if (dTotalRecords > 0)
        {
          return true;
        }
        else
        {   
          return false;
        }
    }

/**
 * This method is used to set the Contextual Info. In order to set it, this method
 * will take YFCElement oItem as Input and will set Contextual Information.
 *
 * @param YFCElement inRootElem
 * @param YFCElement itemElem
 **/
    private void setContextualInfo(YFCElement inRootElem, YFCElement itemElem) 
    {
        YFCElement inContxElem = inRootElem.createChild("ContextualInfo");
        // Enterprise comes from the item's CallingOrganizationCode and organization from its Node.
        inContxElem.setAttribute("EnterpriseCode", itemElem.getAttribute("CallingOrganizationCode"));
        inContxElem.setAttribute("OrganizationCode", itemElem.getAttribute("Node"));
}

/**
 * This method is used to set the Shipment Contextual Info. In order to set it, this method
 * will take YFCElement oItem as Input and will set Contextual Information.
 *
 * @param YFCElement inRootElem
 * @param YFCElement itemElem
 **/
    private  void setShipmentContextualInfo(YFCElement inRootElem, YFCElement itemElem) 
    {
        YFCElement inShipContxElem = inRootElem.createChild("ShipmentContextualInfo");
        inShipContxElem.setAttribute("ShipmentNo", itemElem.getAttribute("ShipmentNo"));
        inShipContxElem.setAttribute("ShipmentKey", itemElem.getAttribute("ShipmentKey"));
        // Node also serves as ship node, the same value sent as OrganizationCode in
        // ContextualInfo.
        inShipContxElem.setAttribute("ShipNode",itemElem.getAttribute("Node"));
    }

/**
 * This method is used to set the Item Contextual Info. In order to set it, this method
 * will take YFCElement oItem as Input and will set Contextual Information.
 *
 * @param YFCElement inRootElem
 * @param YFCElement itemElem
 **/
    private  void setItemContextualInfo(YFCElement inRootElem, YFCElement itemElem) 
    {
        YFCElement inItemContxElem = inRootElem.createChild("ItemContextualInfo");
        inItemContxElem.setAttribute("ItemID", itemElem.getAttribute("ItemID"));
        // The item's UnitOfMeasure is sent as InventoryUOM.
        inItemContxElem.setAttribute("InventoryUOM",itemElem.getAttribute("UnitOfMeasure"));
}

/**
 * This method is used to set the Location Contextual Info. In order to set it, this method
 * will take YFCElement oItem as Input and will set Contextual Information.
 *
 * @param YFCElement inRootElem
 * @param YFCElement itemElem
 **/
    private  void setLocationContextualInfo(YFCElement inRootElem, YFCElement itemElem) 
    {
        YFCElement inLocContxElem = inRootElem.createChild("LocationContextualInfo");
        inLocContxElem.setAttribute("LocationId", itemElem.getAttribute("LocationId"));
        inLocContxElem.setAttribute("StationId", itemElem.getAttribute("StationId"));
}

/**
 * This method is used to set the Container Contextual Info. In order to set it, this method
 * will take YFCElement oItem as Input and will set Contextual Information.
 *
 * @param YFCElement inRootElem
 * @param YFCElement serialInElem
 **/
    private  void setContainerContextualInfo(YFCElement inRootElem, YFCElement serialInElem) 
    {
        // No container child is added unless the item carries a ContainerScm. Example:
        // ContainerType Case sends it as CaseId; any other type, or none, sends it as PalletId.
        if(!YFCObject.isVoid(serialInElem.getAttribute("ContainerScm")))
        {
          YFCElement inContContxElem = inRootElem.createChild("ContainerContextualInfo");
          if (YFCObject.equals(serialInElem.getAttribute("ContainerType"), "Case")) 
          {
            inContContxElem.setAttribute("CaseId",serialInElem.getAttribute("ContainerScm"));
          } 
          else 
          {
            inContContxElem.setAttribute("PalletId",serialInElem.getAttribute("ContainerScm"));
          }
        }
    }
    
    /**
     * Copies values from the first Translation's ItemContextualInfo/Inventory/TagDetail into each
     * visible bound tag field, skipping item ID and unit of measure, and into the form input's
     * InventoryTagValues; returns the first field left empty, or null. Example: visible BatchNo
     * and LotNumber fields with a TagDetail holding only BatchNo="B1" write BatchNo="B1", leave
     * LotNumber void and return the LotNumber field.
     */
    private JTextField setTagValuesFromTranslation(YFCDocument tranDoc)
    {
        YFCElement rootElement = tranDoc.getDocumentElement();
        YFCElement transElem = rootElement.getChildElement("Translations");
        YFCElement tranElem = transElem.getChildElement("Translation");
        YFCElement tagDtlElm = null;
        JTextField txtVoidTag = null;
        // Each level is checked, so any missing step leaves tagDtlElm null and nothing is changed.
        if (tranElem != null)
        {
            if (tranElem.getChildElement("ItemContextualInfo") != null)
            {
              if ( tranElem.getChildElement("ItemContextualInfo").getChildElement("Inventory") != null)
              {
                if (tranElem.getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail") != null)
                {
                  tagDtlElm = tranElem.getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail");
                  debug("The Tag Details Element is :" + tagDtlElm);
                }
              }              
            }
        }
        if (tagDtlElm != null)
        {
            Component[] comp = pnlMainAttributes.getComponents();
            JTextField txtTag = null;
            // The form input must have an InventoryTagValues child, since values are written to it
            // directly.
            YFCElement tagValueElem = getTagElement();
            for(int i = 0; i < comp.length; i++)
            {
                if(comp[i] instanceof JTextField) 
                {
                  txtTag = (JTextField)comp[i];
                  // Hidden pairs are not bound for this item, so only revealed fields, including
                  // Extn fields, are filled; the two item rows are excluded.
                  if(txtTag != null && txtTag.getName() != null && txtTag.isVisible() && txtTag != txtTag10 && txtTag != txtTag11)
                  {
                      // The attribute name is the text after the last @ of the binding, so an Extn
                      // field bound to .../Extn/@X looks up X.
                      int index = txtTag.getName().lastIndexOf("@");
                      if(index >= 0)
                      {
                          String sAttr = txtTag.getName().substring(index+1);
                          String sAttrValue = tagDtlElm.getAttribute(sAttr);
                          tagValueElem.setAttribute(sAttr, sAttrValue);
                          // A blank top-level value falls back to the same name under
                          // TagDetail/Extn and is stored under InventoryTagValues/Extn, which is
                          // created when missing.
                          if(YFCObject.isVoid(sAttrValue) && tagDtlElm.getChildElement("Extn")!=null)
                          {
                            sAttrValue = tagDtlElm.getChildElement("Extn").getAttribute(sAttr);
                            tagValueElem.getChildElement("Extn", true).setAttribute(sAttr, sAttrValue);
                          }
                          // The order of the panel's components decides which empty field is
                          // reported first.
                          if (txtVoidTag == null)
                          {
                            // first void tag
                            if (YFCObject.isVoid(sAttrValue))
                            {
                              txtVoidTag = txtTag;
                            }
                          }
                          // Field text is set even when empty, clearing anything typed before.
                          txtTag.setText(sAttrValue);
                      }   
                  }
                }
            }
            // Republishes the updated form input and rebinds the model so the panel reflects the
            // written values.
            setFormOutput((YFCElement)getFormInput());
            setModel(getModel());
        }
        return txtVoidTag;
    }
    /**
     * Sets up the panel for the item in formInput: hides every row, decides whether descriptors
     * are shown, reveals identifier pairs before descriptor pairs, adds and binds Extn pairs, then
     * binds the model and adds date lookups. Order matters, because setComponentView hands out
     * pairs in sequence and setDateLookUps only finds fields already flagged as dates. Example:
     * BatchNo="01" and LotNumber="02" with descriptors shown put LotNumber in the first pair and
     * BatchNo in the second.
     */
    @Override
    public void init(Object formInput) 
    {
        super.init(formInput); 
        // All rows start hidden, item ID and unit of measure included; only pairs bound below, and
        // those two rows for pack, are shown again.
        hideTagComponents(false);
        oItem = (YFCElement)getFormInput();
        debug("oItem in TagEntry is "+oItem);        
        String sFromPack = oItem.getAttribute("FromPack");
        String serviceItemGroupCode= oItem.getAttribute("ServiceItemGroupCode");
        // Must run before any binding, since setXMLBindingForComponent reads the flag it sets.
        setTagAttrAsMandatory(oItem);
        boolean bShowTagDescriptors = true;
                
        // Outside pack, descriptors are always shown. From pack, the item rows appear and
        // descriptors show only when tags are captured in shipping and neither in inventory nor in
        // receiving, or when the service item group is KIT. Example: shipping Y, inventory N,
        // receiving Y gives false unless the group is KIT.
        if (sFromPack != null && sFromPack.equals("Y"))
        {
          enableItem(true);
          bShowTagDescriptors = YFCObject.equals(oItem.getAttribute("TagCapturedInShipping"), "Y") 
                && YFCObject.equals(oItem.getAttribute("TagCapturedInInventory"), "N")
                && YFCObject.equals(oItem.getAttribute("TagCapturedInReceiving"), "N");
          
          if (!YFCObject.isVoid(serviceItemGroupCode))
          {
            bShowTagDescriptors = bShowTagDescriptors || YFCObject.equals(serviceItemGroupCode, "KIT");
          }
        }
        
        debug("bShowTagDescriptors is "+bShowTagDescriptors);
        
        
        // Without InventoryTagAttributes no tag pair is revealed and the panel shows only what
        // pack enabled.
        oInventoryTagAttributes = oItem.getChildElement("InventoryTagAttributes");
        if (oInventoryTagAttributes != null)
        {
            // Identifiers take pairs first and descriptors after; at most nine fixed pairs are
            // used, since each attribute has a single code.
            for (int i = 0; i< sTagAttributes.length; i++)
            {
                isTagIdentifier(oInventoryTagAttributes, sTagAttributes[i]);                
            }        
            if(bShowTagDescriptors)
            {
                for (int j = 0; j< sTagAttributes.length; j++)
                {
                    isTagDescriptors(oInventoryTagAttributes, sTagAttributes[j]);                
                }        
            }
            
            Map oExtnElemMap = new HashMap();
            YFCElement extnElem = oInventoryTagAttributes.getChildElement("Extn");
            if(!YFCObject.isVoid(extnElem))
            {
                oExtnElemMap.putAll(extnElem.getAttributes());
            }
            
            int extnSize = 0;
            for (Iterator iter = oExtnElemMap.keySet().iterator(); iter.hasNext();) 
            {
              String extnAttr = (String)iter.next();
              if (YFCObject.equals((String)oExtnElemMap.get(extnAttr),"02"))
              {
                extnSize++;
              }
              if (YFCObject.equals((String)oExtnElemMap.get(extnAttr),"01") && bShowTagDescriptors)
              {
                extnSize++;
              }
            }
            // Extra pairs are created only for counted Extn attributes and then bound in
            // handleExtendedAttributes, which applies the same tests so every created pair is
            // used.
            if(!YFCObject.isVoid(extnElem))
            {                
                int totalTag = getTagIdentifiersOrDescriptors(extnElem, bShowTagDescriptors);
                
                debug("Total num of ext fields :"+totalTag);
                createExtraFields(totalTag);
                handleExtendedAttributes(extnElem, bShowTagDescriptors);            
            }
        }
        // Model binding runs after all field names are assigned, and date lookups after the date
        // flags are set.
        setTagAttributes();
        setDateLookUps();
    }
     
    /**
     * Counts Extn attributes that will get a pair: every "02" entry, plus "01" entries when
     * descriptors are shown. Example: A="02" and B="01" give 2 when descriptors are shown and 1
     * when hidden.
     */
    private int getTagIdentifiersOrDescriptors(YFCElement extnAttrsElem, boolean bShowTagDescriptors)
    {
        int totalTag = 0;
        Map attrMap = extnAttrsElem.getAttributes(true); 
        for (Iterator i = attrMap.keySet().iterator(); i.hasNext();)
        {
          String sAttrName = (String) i.next();
          String sAttrValue = (String) attrMap.get(sAttrName);
          if ((bShowTagDescriptors && YFCObject.equals(sAttrValue, "01")) || ((YFCObject.equals(sAttrValue, "02"))))
          {
            totalTag++;
          }
        }
        return totalTag;
    }
    
    /**
     * Returns a calendar date when the key event is Alt+L, otherwise null, which
     * setDateToManufactureComp ignores. KeyStroke instances are shared by the AWT, so identity
     * comparison with ks matches the stroke.
     */
    private String txtManufactureDateKeyPressed(KeyEvent evt) 
    {
        KeyStroke val = KeyStroke.getKeyStrokeForEvent(evt);
        if (val == ks)
        {
           return getDateFrmCalendar();
        }
        return null;
    }


    /**
     * For each field flagged for date lookup, adds the Alt+L key handler and a calendar icon in
     * the next grid column of the same row.
     */
    private void setDateLookUps()
    {
       Component[] comp = pnlMainAttributes.getComponents();
       JTextField txt  = null;
       for(int i=0; i < comp.length; i++)
       {
           if( comp[i] instanceof JTextField )
           {
             txt = (JTextField)comp[i];
             if("true".equals(txt.getClientProperty("YFCXMLBinding.YFCShowDateLookUp")))
             {
               txt.addKeyListener(new KeyAdapter() {
                   public void keyPressed(KeyEvent evt) {
                      setDateToManufactureComp(txtManufactureDateKeyPressed(evt));
                   }
                 });
                 JLabel lkpDateIcon = new JLabel();
                 lkpDateIcon.setIcon(getIcon(sDateLookUpIcon));
                 lkpDateIcon.setToolTipText(getString("Calendar"));
                 lkpDateIcon.addMouseListener(new java.awt.event.MouseAdapter() {
                        public void mouseClicked(java.awt.event.MouseEvent evt) {
                            setDateToManufactureComp(lkpDateIconMouseClicked(evt));
                        }
                 });
                 // The icon's position is read from the field's own constraints, so it follows
                 // whatever row the field was placed in.
                 GridBagLayout txtGridBagLayout = (GridBagLayout) pnlMainAttributes.getLayout();
                 GridBagConstraints txtGridBagConstraints = txtGridBagLayout.getConstraints(txt);
                 java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
                  gridBagConstraints.gridx = txtGridBagConstraints.gridx+1;
                  gridBagConstraints.gridy = txtGridBagConstraints.gridy;
                  gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
                  pnlMainAttributes.add(lkpDateIcon,gridBagConstraints);
             }
           }
       }
    }
    
    /**
     * Checks every date-lookup field before closing. An empty field clears the field's bound
     * attribute on the model. Any other text is sent for server validation; a null result
     * refocuses the field and blocks closing. An accepted value replaces the text and is stored on
     * the model under the field's bound attribute; the model must have InventoryTagValues.
     */
    private boolean validateDate()
    {
        Component[] comp = pnlMainAttributes.getComponents();
        JTextField txt = null;
        String validatedDate = null;
        for (int i = 0; i < comp.length; i++) {
            if (comp[i] instanceof JTextField) {
                txt = (JTextField) comp[i];
                if ("true".equals(txt.getClientProperty("YFCXMLBinding.YFCShowDateLookUp"))) {

                    String sMnfDate = txt.getText();
                    String sDateBinding = txt.getName();
                    // Re-reads the model for each date field, so oItem now holds the model rather
                    // than the form input.
                    oItem = getModel();
                    // An Extn binding writes under InventoryTagValues/Extn, creating it if absent.
                    YFCElement dateElem = oItem.getChildElement("InventoryTagValues");
                    if (sDateBinding.indexOf("/Extn/@") >= 0) {
                        dateElem = dateElem.getChildElement("Extn", true);
                    }
                    String sDateAttr = sDateBinding.substring(sDateBinding.lastIndexOf("@") + 1);
                    // Whitespace-only text counts as empty: the field and its attribute are
                    // cleared and the loop continues.
                    if (sMnfDate.trim().equals("")) {
                        txt.setText("");
                        dateElem.setAttribute(sDateAttr, "");
                        setFormOutput(oItem);
                        } else {
                        if (isVoid(sMnfDate)) {  
                            setFocus(txt);
                            return false;
                        } 
                        // Server check; the returned value, not the typed text, is stored. A null
                        // result stops the loop and keeps the panel open with focus on this field.
                        validatedDate = getDateAndTime(sMnfDate);
                        
                        if (validatedDate == null) 
                        {  
                            setFocus(txt);
                            return false;
                        }
                        // set the validated date to the tag
                        txt.setText(validatedDate);
                        dateElem.setAttribute(sDateAttr, validatedDate);
                        setFormOutput(oItem);
                    }
                }
            }
        }
        // Reached only when every date field is empty or accepted.
        return true;
    }
    
    /**
     * Posts a DateAndTime request with the typed date and an empty time to the date validation
     * path and returns the response's ShipByDate attribute; a null response returns null, which
     * validateDate treats as a rejected date.
     */
    private String getDateAndTime(String sDate) {
        String returnDate = null;
        YFCDocument inDoc = YFCDocument.createDocument("DateAndTime");
        inDoc.getDocumentElement().setAttribute("Date", sDate);
        inDoc.getDocumentElement().setAttribute("Time", "");
        String sPath = "om/receipt/detail/dateValidater";
        YFCDocument outDoc = post(getBaseUrl() + getActionUrl(), sPath, inDoc);
        if(outDoc != null)
        {
          returnDate = outDoc.getDocumentElement().getAttribute("ShipByDate");          
        }
        return returnDate;
    }
    
    /**
     * Writes a picked date into every field flagged for date lookup, whichever field or icon
     * raised the event; null, such as from a key other than Alt+L, changes nothing.
     */
    private void setDateToManufactureComp(String sDate)
    {
        if(sDate!= null)
        {
            Component[] comp = pnlMainAttributes.getComponents();
            JTextField txt  = null;
            for(int i=0; i < comp.length; i++)
            {
              if( comp[i] instanceof JTextField )
              {
                 txt = (JTextField)comp[i];
                  if("true".equals(txt.getClientProperty("YFCXMLBinding.YFCShowDateLookUp")))
                  {
                     txt.setText(sDate);
                  }
              }
            }
        }
    }
       
    /**
     * Icon clicks ignore the event details and open the calendar.
     */
    private String lkpDateIconMouseClicked(java.awt.event.MouseEvent evt)
    {
        return getDateFrmCalendar();
    }
    
    /**
     * Asks the hosting page through invokeJS for a date; the returned string is used unchanged.
     */
    private String getDateFrmCalendar()
    {
        String sDate = invokeJS("getDateFrmCalendar");
        return sDate;
    }
    /**
     * An absent IsTagAttrMandatory means mandatory; otherwise the item's boolean value decides.
     */
    private void setTagAttrAsMandatory(YFCElement oItem)
    {
        if(oItem.hasAttribute("IsTagAttrMandatory"))
            bTagAttrMandatory = oItem.getBooleanAttribute("IsTagAttrMandatory");
        else
            bTagAttrMandatory = true;
    }
    
    /**
     * Initial focus goes to the first tag pair, which holds the first revealed attribute.
     */
    protected Component getFirstComponent2Focus() 
    {
        return txtTag1;
    }

    @Override
    public void start()
    {
        super.start();
    }
    
    /**
     * Shows or hides the item ID and unit-of-measure rows together; the parameter is their
     * visibility.
     */
    private void enableItem(boolean bVisible) 
    {
        txtTag10.setVisible(bVisible);
        txtTag11.setVisible(bVisible);
        lblTag10.setVisible(bVisible);
        lblTag11.setVisible(bVisible); 
    }
       
    /**
     * Enter closes with the current model as output, whereas the Close button returns the form
     * input.
     */
    public void onEnterKeyPressed()
    {
        oItem = getModel();
        setFormOutput(oItem);
        close();
    }
    
    /**
     * Closing is refused while the panel reports an error; otherwise date validation decides, and
     * it also writes accepted dates into the model.
     */
    protected boolean isClosable() 
    {
        return hasError() ? false : validateDate();
    }  
    
    /**
     * Hides every component currently in the attributes panel, fixed pairs and any created extra
     * pairs alike.
     */
    private void hideTagComponents(boolean bHideTagPanel) 
    {
        Component[] comp = pnlMainAttributes.getComponents();
        for(int i = 0; i < comp.length; i++)
        {
            comp[i].setVisible(false);
        }
    }
        
    /**
     * Reveals the next pair for sTag as mandatory when its code is "02".
     */
    private void isTagIdentifier(YFCElement oInventoryTagAttributes, String sTag)
    {
        if(oInventoryTagAttributes.hasAttribute(sTag) && (YFCObject.equals(oInventoryTagAttributes.getAttribute(sTag), "02")))
        {
            setComponentViewForTagIdentifiers(sTag,true);
        }
    }
    
    /**
     * Reveals the next pair for sTag as optional when its code is "01".
     */
    private void isTagDescriptors(YFCElement oInventoryTagAttributes, String sTag)
    {
        if(oInventoryTagAttributes.hasAttribute(sTag) && (YFCObject.equals(oInventoryTagAttributes.getAttribute(sTag), "01")))
        {
            setComponentViewForTagDescriptors(sTag,false);
        }
    }
    
    /**
     * Standard attributes always bind at the top level of InventoryTagValues, never under Extn.
     */
    private void setComponentViewForTagIdentifiers(String sTag, boolean bMandatory)
    {
        setComponentView(sTag,bMandatory,false);
 
    }
    
    private void setComponentViewForTagDescriptors(String sTag, boolean bMandatory)
    {
        setComponentView(sTag,bMandatory,false);
    }
    
    /**
     * Shows the label at iComponentViewCount and the field after it, binds them, and advances by
     * one pair; the panel must already hold that pair. Example: the third call, starting from 4,
     * shows lblTag3 and txtTag3 and leaves the counter at 6.
     */
    private void setComponentView(String sTag, boolean bMandatory, boolean bIsExtnAttribute)
    {
        Component[] comp = pnlMainAttributes.getComponents();
        for(int i = iComponentViewCount; i < iComponentViewCount+2; i++)
        {
            comp[i].setVisible(true);
        }
        setXMLBindingForComponent(sTag, comp[iComponentViewCount], comp[iComponentViewCount+1],bMandatory,bIsExtnAttribute);
        iComponentViewCount = iComponentViewCount + 2;
    }
    
    /**
     * Names the field with its binding path, labels it from the resource keyed by the attribute
     * name, and sets the mandatory, data type and associated-label properties. Mandatory needs
     * both the caller's flag and bTagAttrMandatory.
     */
    private void setXMLBindingForComponent(String sTag, Component lblComp, Component txtComp, boolean bMandatory, boolean bIsExtnAttribute)
    {  
        String sBinding = "xml://Item/InventoryTagValues/@" + sTag;
        if(bIsExtnAttribute) 
        {
          sBinding = "xml://Item/InventoryTagValues/Extn/@" + sTag;
        }
        JTextField txtTag = (JTextField)txtComp;
        txtTag.setName(sBinding);
        
        JLabel lblTag = (JLabel)lblComp;
        lblTag.setText(getString(sTag));
        if(bMandatory && bTagAttrMandatory) 
        {
           txtTag.putClientProperty("YFCXMLBinding.isMandatory", "true");
        }
        else
        {
           txtTag.putClientProperty("YFCXMLBinding.isMandatory","false");  
        }
        // ManufacturingDate and LotExpirationDate get the date-lookup flag that setDateLookUps,
        // setDateToManufactureComp and validateDate look for; ManufacturingDate is always rebound
        // to the top level, even when it came from Extn.
        if(YFCObject.equals(sTag,sTagAttributes[7])||YFCObject.equals(sTag,sTagAttributes[8]))
        {
          if(YFCObject.equals(sTag,sTagAttributes[7]))
          {
            txtTag.setName("xml://Item/InventoryTagValues/@ManufacturingDate");
          }
          txtTag.putClientProperty("YFCXMLBinding.dataType", "TagNumber");
          txtTag.putClientProperty("YFCXMLBinding.YFCShowDateLookUp", "true");
        }
        else
        {
          txtTag.putClientProperty("YFCXMLBinding.dataType","TagNumber"); 
        }
        txtTag.putClientProperty("YFCXMLBinding.associatedLabel", lblTag);
    }
        
    /**
     * Returns the InventoryTagValues child of the form input, the element that translation values
     * are written to.
     */
    private YFCElement getTagElement()
    {
        return((YFCElement)getFormInput()).getChildElement("InventoryTagValues");
    }
    
    /**
     * Binds the item as the panel's model once all field names are set.
     */
    private void setTagAttributes() 
    {
        setModel(oItem);
    }
     
    /**
     * Adds iNumber more label/field pairs in grid rows from 11, below the fixed rows 0 to 10,
     * appended after the 22 fixed components. Each pair replaces the references in the public
     * lblTag and txtTag fields, so those keep only the last pair.
     */
    private void createExtraFields(int iNumber) 
    {
        for (int i = 0; i < iNumber; i++)
        {
          lblTag = new JLabel();
          txtTag = new JTextField();
          GridBagConstraints gridBagConstraints = new GridBagConstraints();
          gridBagConstraints.gridx = 0;
          gridBagConstraints.gridy = 11+i;
          gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
          gridBagConstraints.insets = new Insets(0, 5, 5, 5);
          pnlMainAttributes.add(lblTag, gridBagConstraints);

          gridBagConstraints = new GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.gridy = 11+i;
          gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
          gridBagConstraints.weightx = 1.0;
          gridBagConstraints.insets = new Insets(0, 0, 5, 5);
          pnlMainAttributes.add(txtTag, gridBagConstraints);  
        }
    }
    private void handleExtendedAttributes(YFCElement extnAttrsElem, boolean bShowTagDescriptors) 
    {
        // extension components start after the 11 fixed label/field pairs
        iComponentViewCount = 22;

        Map attrMap = extnAttrsElem.getAttributes(true);
        for (Iterator i = attrMap.keySet().iterator(); i.hasNext();) {
            String sAttrName = (String) i.next();
            String sAttrValue = (String) attrMap.get(sAttrName);
            if (YFCObject.equals(sAttrValue,"02")) 
            {
                setComponentView(sAttrName, true, true);
            } 
            else if (YFCObject.equals(sAttrValue,"01") && bShowTagDescriptors)
            {
                setComponentView(sAttrName, false, true); 
            }
            
        }
    }

    /**
     * Focus-gain listener of the first tag field; it does nothing.
     */
    private void onTagNoFocusGain(java.awt.event.FocusEvent evt)
    {
    }

    /**
     * Close button: returns the form input element as output and closes, unlike Enter, which
     * returns the model.
     */
    private void onSaveActionPerformed(java.awt.event.ActionEvent evt)
    {
        oItem = (YFCElement)getFormInput();
        setFormOutput(oItem);
        close();
    }
    
    // Variables declaration
    public javax.swing.JLabel lblTag;
    /**
     * Field of the last extra pair created by createExtraFields; lblTag holds its label.
     */
    public javax.swing.JTextField txtTag;
    /**
     * Labelled Close; its action is onSaveActionPerformed.
     */
    public javax.swing.JButton btnSave;
    public javax.swing.JLabel lblTag1;
    public javax.swing.JLabel lblTag10;
    public javax.swing.JLabel lblTag11;
    public javax.swing.JLabel lblTag2;
    public javax.swing.JLabel lblTag3;
    public javax.swing.JLabel lblTag4;
    public javax.swing.JLabel lblTag5;
    public javax.swing.JLabel lblTag6;
    public javax.swing.JLabel lblTag7;
    public javax.swing.JLabel lblTag8;
    public javax.swing.JLabel lblTag9;
    public javax.swing.JPanel pnlFiller;
    /**
     * Holds the label/field pairs in add order; its component indices are the positions
     * iComponentViewCount counts through.
     */
    public javax.swing.JPanel pnlMainAttributes;
    public javax.swing.JPanel pnlMainIP;
    public javax.swing.JPanel pnlTitle;
    public javax.swing.JToolBar tb;
    /**
     * First tag field; it receives the first revealed attribute and runs barcode translation on
     * focus loss.
     */
    public javax.swing.JTextField txtTag1;
    /**
     * Unit-of-measure field, disabled and shown only for pack.
     */
    public javax.swing.JTextField txtTag10;
    /**
     * Item ID field, disabled and shown only for pack.
     */
    public javax.swing.JTextField txtTag11;
    public javax.swing.JTextField txtTag2;
    public javax.swing.JTextField txtTag3;
    public javax.swing.JTextField txtTag4;
    public javax.swing.JTextField txtTag5;
    public javax.swing.JTextField txtTag6;
    public javax.swing.JTextField txtTag7;
    public javax.swing.JTextField txtTag8;
    public javax.swing.JTextField txtTag9;
}
