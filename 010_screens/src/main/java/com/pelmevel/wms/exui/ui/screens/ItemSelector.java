package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.util.Iterator;

public class ItemSelector extends YFCXUIPanel {

	public ItemSelector() {
		initComponents();
		this.initInnerPanel(pnlItemSelectorMain, pnlItemSelectorTitleIP, this
				.getString("Select_Item_To_Be_Packed"));
		initializeButtons();
	}

	/**
	 * Takes the first character of the localized string as the Close button's mnemonic; an empty
	 * string would throw from charAt(0).
	 */
	private void initializeButtons() {
		char cCloseMnemonic = getString("Close_UNPACK_HSDE_Mnemonic")
				.charAt(0);
		btnClose.setMnemonic(cCloseMnemonic);
	}

	public void init(Object formInput) {
		super.init(formInput);
		debug("I/P in Item Selector-->" + formInput);

		// Pack becomes the model first, and the steps below add to it through getModel().
		YFCDocument oModelDoc = YFCDocument.createDocument("Pack");
		YFCElement oModelElement = oModelDoc.getDocumentElement();
		this.setModel(oModelElement);

		// A separate document holds the list while it is built. Each child of the input
		// contributes its ItemContextualInfo element, so an input with two children yields a list
		// of two entries.
		YFCElement oItemListElement = YFCDocument.createDocument("ItemContextualInfoList").getDocumentElement();
		Iterator oIter = ((YFCElement) formInput).getChildren();
		while (oIter.hasNext()) {
			YFCElement oTranslation = (YFCElement) oIter.next();
			oItemListElement.importNode(oTranslation.getChildElement("ItemContextualInfo"));
		}

		// ItemID is read from the first ItemContextualInfo in the list, so when there are several
		// entries only the first item's ID is shown.
		oModelElement.setAttribute("ItemID", oItemListElement.getChildElement("ItemContextualInfo").getAttribute(
				"ItemID"));

		// The combo's selection is named Pack/@UnitOfMeasure and its list source is the
		// ItemContextualInfo children of the list; both the code and the description attribute are
		// set to InventoryUOM.
		cmbUOM.setName("xml://Pack/@UnitOfMeasure");
		cmbUOM.putClientProperty("YFCXMLBinding.isMandatory", "false");
		cmbUOM.putClientProperty("YFCXMLBinding.codeAttribute", "InventoryUOM");
		cmbUOM.putClientProperty("YFCXMLBinding.descriptionAttribute",
				"InventoryUOM");
		cmbUOM.putClientProperty("YFCXMLBinding.listName",
				"xml://Pack/ItemContextualInfoList/@ItemContextualInfo");

		// The list is imported only after the bindings above are named. setModel is then called
		// again with the now complete model.
		getModel().importNode(oItemListElement);
		txtItemID.setName("xml://Pack/@ItemID");

		this.setModel(getModel());

		debug("oModelElement-->" + oModelElement);
	}

	public void start() {
		super.start();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		pnlItemSelectorIP = new javax.swing.JPanel();
		pnlItemSelectorTitleIP = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		btnClose = new javax.swing.JButton();
		pnlItemSelectorMain = new javax.swing.JPanel();
		lblItemId = new javax.swing.JLabel();
		lblUOM = new javax.swing.JLabel();
		txtItemID = new javax.swing.JTextField();
		cmbUOM = new javax.swing.JComboBox();
		pnlScanFiller3 = new javax.swing.JPanel();
		pnlScanFiller4 = new javax.swing.JPanel();
		pnlScanFiller5 = new javax.swing.JPanel();
		pnlScanFiller6 = new javax.swing.JPanel();
		setLayout(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints gridBagConstraints1;
		pnlItemSelectorIP.setLayout(new java.awt.BorderLayout());
		pnlItemSelectorTitleIP.setLayout(new java.awt.BorderLayout());
		btnClose.setText(getString("Close"));
		btnClose.setName("null");
		btnClose.putClientProperty("YFC-ActionButton", "true");
		btnClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onCloseActionPerformed(evt);
			}
		});
		jToolBar1.add(btnClose);
		pnlItemSelectorTitleIP.add(jToolBar1, java.awt.BorderLayout.EAST);
		pnlItemSelectorIP.add(pnlItemSelectorTitleIP, java.awt.BorderLayout.NORTH);
		pnlItemSelectorMain.setLayout(new java.awt.GridBagLayout());
		lblItemId.setText(getString("Item_ID"));
		// Alignment 4 is SwingConstants.RIGHT, so the labels in column 1 sit against the fields in
		// column 2.
		lblItemId.setHorizontalAlignment(4);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		pnlItemSelectorMain.add(lblItemId, gridBagConstraints1);

		lblUOM.setText(getString("UOM"));
		lblUOM.setHorizontalAlignment(4);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		pnlItemSelectorMain.add(lblUOM, gridBagConstraints1);

		txtItemID.setEditable(false);
		txtItemID.setPreferredSize(new java.awt.Dimension(0, 21));
		txtItemID.setName("");
		txtItemID.setMinimumSize(new java.awt.Dimension(0, 21));
		txtItemID.setEnabled(false);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = 2;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints1.weightx = 1.0;
		pnlItemSelectorMain.add(txtItemID, gridBagConstraints1);

		cmbUOM.setPreferredSize(new java.awt.Dimension(0, 22));
		cmbUOM.setMinimumSize(new java.awt.Dimension(0, 22));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints1.weightx = 1.0;
		pnlItemSelectorMain.add(cmbUOM, gridBagConstraints1);

		// Filler panels in columns 0 and 3 take weight 0.25 each against 1.0 for the field column.
		// Of 300 extra pixels, about 50 go to each filler and 200 to the fields, which keeps the
		// form centred.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.weightx = 0.25;
		pnlItemSelectorMain.add(pnlScanFiller3, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.weightx = 0.25;
		pnlItemSelectorMain.add(pnlScanFiller4, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.weightx = 0.25;
		pnlItemSelectorMain.add(pnlScanFiller5, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.weightx = 0.25;
		pnlItemSelectorMain.add(pnlScanFiller6, gridBagConstraints1);

		pnlItemSelectorIP.add(pnlItemSelectorMain, java.awt.BorderLayout.CENTER);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = 1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		gridBagConstraints1.weightx = 1.0;
		add(pnlItemSelectorIP, gridBagConstraints1);
	}

	/**
	 * Returns the combo's selected entry, cast to YFCElement, as the form output and closes.
	 * Nothing is checked first, so the caller gets whatever is selected at that moment.
	 */
	private void onCloseActionPerformed(java.awt.event.ActionEvent evt) {
		this.setFormOutput((YFCElement) cmbUOM.getSelectedItem());
		this.close();
	}

	// variables declaration
	private javax.swing.JButton btnClose;
	/**
	 * Unit-of-measure choices taken from the list imported in init; its selected item is the
	 * panel's result.
	 */
	private javax.swing.JComboBox cmbUOM;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JLabel lblItemId;
	private javax.swing.JLabel lblUOM;
	private javax.swing.JPanel pnlItemSelectorIP;
	private javax.swing.JPanel pnlItemSelectorMain;
	private javax.swing.JPanel pnlItemSelectorTitleIP;
	private javax.swing.JPanel pnlScanFiller3;
	private javax.swing.JPanel pnlScanFiller4;
	private javax.swing.JPanel pnlScanFiller5;
	private javax.swing.JPanel pnlScanFiller6;
	private javax.swing.JTextField txtItemID;
	// end of variables declaration

}
