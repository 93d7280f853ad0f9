/*
 * Panel for entering the expected number of cases and pallets in a shipment. init takes the form
 * input element as the model, and the two text fields carry the Shipment NumOfCartons and
 * NumOfPallets paths in their names. Save posts the model's owning document to the changeShipment
 * action and replaces the model with the response. Close hands back whatever model is current as
 * form output. The constructor builds every widget first, because all later setup reads the fields
 * that initComponents creates.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class WMSPackExpContainers extends YFCXUIPanel {
	public JPanel pnlContents;
	public JButton btnClose;
	public JToolBar tbMainToolBar;
	public JTextField txtExpNoOfPallets;
	public JPanel pnlTitle;
	public JPanel pnlMain;
	public JButton btnSave;
	public JPanel pnlFIller3;
	public JPanel pnlFiller1;
	public JPanel pnlFiller4;
	public JLabel lblExpNoOfCases;
	public JPanel pnlFIller2;
	public JLabel lblExpNoOfPallets;
	public JTextField txtExpNoOfCases;

	/**
	 * The order matters: initInnerPanel, initializeButtons and setFocus all use fields that
	 * initComponents assigns, and they would hit null before it runs.
	 */
	public WMSPackExpContainers() {
		initComponents();
		initInnerPanel(pnlMain, pnlTitle, getString("Expected_Containers_In_Shipment"));
		initializeButtons();
		setFocus(txtExpNoOfCases);
	}

	@Override
	public void init(Object formInput) {
		super.init(formInput);
		// The form input is read back after super.init and cast to YFCElement, so any other input
		// type throws ClassCastException here.
		YFCElement oStartInputElement = (YFCElement) getFormInput();
		setModel(oStartInputElement);
	}

	private void initializeButtons() {

		// Only the first character of each resource string is used as the mnemonic. An empty
		// resource string makes charAt(0) throw.
		char cSaveMnemonic = getString("Save_UNPACK_HSDE_Mnemonic").charAt(0);
		char cCloseMnemonic = getString("Close_UNPACK_HSDE_Mnemonic").charAt(0);

		btnSave.setMnemonic(cSaveMnemonic);
		btnClose.setMnemonic(cCloseMnemonic);
	}

	private void doSave() {
		// The whole owning document of the model is sent, not just the model element. The model
		// then becomes the root of the returned document, so a later Close returns the server's
		// version of the shipment.
		YFCDocument outDoc = getAPIOutput("changeShipment", getModel().getOwnerDocument());
		setModel(outDoc.getDocumentElement());
	}

	private YFCDocument getAPIOutput(String sAction, YFCDocument inDoc) {
		// For example, the action changeShipment gives the path wms/wmspack/detail/changeShipment,
		// which post receives apart from the base and action URL.
		String sPath = "wms/wmspack/detail/" + sAction; //$NON-NLS-1$
		sPath.trim();
		return post(getBaseUrl() + getActionUrl(), sPath, inDoc);
	}


	private void initComponents() {
		pnlMain = new JPanel();
		pnlTitle = new JPanel();
		tbMainToolBar = new JToolBar();
		btnSave = new JButton();
		btnClose = new JButton();
		pnlContents = new JPanel();
		lblExpNoOfPallets = new JLabel();
		lblExpNoOfCases = new JLabel();
		txtExpNoOfPallets = new JTextField();
		txtExpNoOfCases = new JTextField();
		pnlFiller1 = new JPanel();
		pnlFIller2 = new JPanel();
		pnlFIller3 = new JPanel();
		pnlFiller4 = new JPanel();

		// The outer panel holds only pnlMain, which holds the title strip in row 0 and the
		// contents in row 1.
		setLayout(new GridBagLayout());

		pnlMain.setLayout(new GridBagLayout());

		pnlTitle.setLayout(new BorderLayout());

		btnSave.setText(getString("Save"));
		btnSave.setName("xml://Container/@Save");
		btnSave.addActionListener(new ActionListener() {
			@Override
						public void actionPerformed(ActionEvent evt) {
				onSaveActionPerformed(evt);
			}
		});

		tbMainToolBar.add(btnSave);

		btnClose.setText(getString("Close"));
		btnClose.setName("xml://Container/@Close");
		btnClose.addActionListener(new ActionListener() {
			@Override
						public void actionPerformed(ActionEvent evt) {
				onCloseActionPerformed(evt);
			}
		});

		tbMainToolBar.add(btnClose);

		pnlTitle.add(tbMainToolBar, BorderLayout.EAST);

		// The title strip takes the default relative cell, the first in pnlMain, and stretches
		// across the width only, since it has no weighty.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		pnlMain.add(pnlTitle, gridBagConstraints);

		pnlContents.setLayout(new GridBagLayout());

		lblExpNoOfPallets.setText(getString("Expected_No_Of_Pallets"));
		// The cases row, gridy 1, sits above the pallets row, gridy 2, even though the pallets
		// label is added first; the grid position decides the order, not the order of adding.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlContents.add(lblExpNoOfPallets, gridBagConstraints);

		lblExpNoOfCases.setText(getString("Expected_No_Of_Cases"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		pnlContents.add(lblExpNoOfCases, gridBagConstraints);

		txtExpNoOfPallets.setToolTipText("");
		// Besides the XML path in its name, the field has Count as its data type and is tied to
		// its label through client properties. The cases field below is set up the same way.
		txtExpNoOfPallets.setName("xml://Shipment/@NumOfPallets");
		txtExpNoOfPallets.putClientProperty("YFCXMLBinding.dataType", "Count");
		txtExpNoOfPallets.putClientProperty("YFCXMLBinding.associatedLabel", lblExpNoOfPallets);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.weightx = 1.0;
		pnlContents.add(txtExpNoOfPallets, gridBagConstraints);

		txtExpNoOfCases.setToolTipText("");
		txtExpNoOfCases.setName("xml://Shipment/@NumOfCartons");
		txtExpNoOfCases.putClientProperty("YFCXMLBinding.dataType", "Count");
		txtExpNoOfCases.putClientProperty("YFCXMLBinding.associatedLabel", lblExpNoOfCases);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.weightx = 1.0;
		pnlContents.add(txtExpNoOfCases, gridBagConstraints);

		// Fillers in columns 0 and 3 share the spare width with the text fields (each has weightx
		// 1.0). This keeps the label and field columns in from the edges instead of letting them
		// stretch across the whole panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		pnlContents.add(pnlFiller1, gridBagConstraints);

		// Rows 3 and 0 each hold a filler spanning all four columns with weighty 1.0. They split
		// the spare height equally, so the two input rows stay centred vertically.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlContents.add(pnlFIller2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlContents.add(pnlFIller3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		pnlContents.add(pnlFiller4, gridBagConstraints);

		// gridy 1 puts the contents under the title strip. weighty 1.0 gives all spare height to
		// the contents rather than to the title.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlMain.add(pnlContents, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(pnlMain, gridBagConstraints);
	}

	private void onCloseActionPerformed(ActionEvent evt) {
		// The model is passed out only when it is not void. close runs in either case, so closing
		// with no model returns no output.
		if (!YFCObject.isVoid(getModel()))
			setFormOutput(getModel());
		close();
	}

	private void onSaveActionPerformed(ActionEvent evt) {
		// Save only posts the change. It leaves the panel open and does not set the form output;
		// that happens only on Close.
		doSave();
	}
}
