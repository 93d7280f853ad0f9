package com.pelmevel.wms.exui.ui.screens;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Packing detail panel built as one GridBagLayout with four rows: scan bar, container and product
 * properties, the item and inner-pack split, then instructions, notes and routing. Every component
 * is a public field, so other classes can reach it directly. Each listener added here only
 * forwards its event to a handler method of this class.
 */
public class WMSPackingDtl extends YFCXUIPanel {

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
	public JButton btnCloseContainer;
	public JButton btnCloseShipment;
	public JButton btnExpNoOfCntrs;
	public JButton btnNewCase;
	public JButton btnNewPallet;
	public JButton btnReset;
	public JButton btnResetIP;
	public JButton btnSave;
	public JButton btnViewDetails;
	public JButton btnUnPack;
	public JButton btnWeigh;
	public JComboBox cmbActualWeightUOM;
	public JComboBox cmbContainerSize;
	public JComboBox cmbInventoryStatus;
	public JComboBox cmbLocation;
	public JComboBox cmbUOM;
	public JToolBar jToolBar1;
	public JToolBar jToolBar2;
	public JToolBar jToolBar3;
	public JToolBar jToolBar4;
	public JLabel lblActualQuantity;
	public JLabel lblActualWeight;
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
	public JLabel lblQuantity;
	public JLabel lblRetTrackNo;
	public JLabel lblSKU;
	public JLabel lblScanIdentifier;
	public JLabel lblScanQuantity;
	public JLabel lblSerialInfo;
	public JLabel lblShipMode;
	public JLabel lblShipmentNo;
	public JLabel lblTotalQty;
	public JLabel lblUOM;
	public JLabel lblUOMIP;
	public JPanel pnlActualWeight;
	public JPanel pnlComputedWeight;
	public JPanel pnlContainerPropertiesIP;
	public JPanel pnlContainerPropertiesMain;
	public JPanel pnlContainerPropertiesTitleIP;
	public JPanel pnlContinerPanel;
	public JPanel pnlFiller1;
	public JPanel pnlFiller3;
	public JPanel pnlInformationPanel;
	public JPanel pnlInnerPackBtm;
	public JPanel pnlInnerPackItems;
	public JPanel pnlInnerPackMain;
	public JPanel pnlInnerPackTitle;
	public JPanel pnlItemList;
	public JPanel pnlItemsFilter;
	public JPanel pnlItemsIP;
	public JPanel pnlItemsMain;
	public JSplitPane pnlItemsSplit;
	public JPanel pnlItemsTitleIP;
	public JPanel pnlLastScanInfo;
	public JPanel pnlNewCasePalletHolder;
	public JPanel pnlPackingInstructionsIP;
	public JPanel pnlPackingInstructionsMain;
	public JPanel pnlPackingInstructionsTitleIP;
	public JPanel pnlPackingNotesIP;
	public JPanel pnlPackingNotesMain;
	public JPanel pnlPackingNotesTitleIP;
	public JPanel pnlProductsIP;
	public JPanel pnlProductsMain;
	public JPanel pnlProductsTitleIP;
	public JPanel pnlRoutingInformationIP;
	public JPanel pnlRoutingInformationMain;
	public JPanel pnlRoutingInformationTitleIP;
	public JPanel pnlScanFiller3;
	public JPanel pnlScanFiller5;
	public JPanel pnlScanIP;
	public JPanel pnlScanMain;
	public JPanel pnlScanTitleIP;
	public JRadioButton rbPack;
	public JRadioButton rbUnpack;
	public JScrollPane scpPackingInstruction;
	public JScrollPane scrInnerPack;
	public JScrollPane scrlItems;
	public JScrollPane scrlPackingNotes;
	public JScrollPane scrlRoutingInformation;
	public JTable tblInnerPack;
	public JTable tblItems;
	public JTable tblPackingNotes;
	public JTable tblRoutingInformation;
	public JTextArea txaPackingInstruction;
	public JTextField txtActualQuantity;
	public JTextField txtActualWeight;
	public JTextField txtComputedWeight;
	public JTextField txtComputedWeightUOM;
	public JTextField txtContainerNo;
	public JTextField txtContainerScm;
	public JTextField txtEnterprise;
	public JTextField txtItemIdIP;
	public JTextField txtItemsFilter;
	public JTextField txtLastScannedItemID;
	public JTextField txtLastScannedUOM;
	public JTextField txtQuantity;
	public JTextField txtRetTrackNo;
	public JTextField txtSKU;
	public JTextField txtScanIdentifier;
	public JTextField txtScanQuantity;
	public JTextField txtShipMode;
	public JTextField txtShipmentNo;
	public JTextField txtTotalQty;
	public JTextField txtUOMIP;
	// End of variables declaration//GEN-END:variables

}
