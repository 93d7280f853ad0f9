/*
 * Lets the user view and edit the ITN attribute of a shipment element. init pre-fills the text
 * field from the input element, and uses that same element as the model. Pressing Save or Enter
 * writes the field text back onto that input element, hands the element out as the form output and
 * closes the panel. The constructor must build the components before it sets up the title panel,
 * mnemonic and focus, because those steps use the fields that initComponents creates.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.Component;

public class ITNNoEntry extends YFCXUIPanel {

	/**
	* <p>Pre-fills the ITN field from the shipment passed in and uses the shipment as the model.
	**/
	@Override
	public void init(java.lang.Object formInput) {
		super.init(formInput);
	    // The form input must be a YFCElement, because any other type fails this cast.
	    YFCElement oShipment=(YFCElement) getFormInput();
	    if(!YFCObject.isVoid(oShipment.getAttribute("ITNNo"))){
	    	txtITNNo.setText(oShipment.getAttribute("ITNNo"));
	    	// Selecting the pre-filled text lets the first typed or scanned character replace the
	    	// old ITN instead of being appended to it.
	    	txtITNNo.selectAll();
	    }
		this.setModel(oShipment);

	}

	/**
	* <p>Sets the mnemonic of the Save button from the first character of its label.
	**/
	private void initializeButtons() {
		// Uses the localized label's first character, so "Save" gives the mnemonic 'S'; an empty
		// label would make charAt(0) throw.
		char cSaveMnemonic = getString("Save").charAt(0);
		btnSave.setMnemonic(cSaveMnemonic);
	}

	/**
	*  <p>Creates the form and puts the focus on the ITN field.
	**/
	public ITNNoEntry() {
		// Must run first, because the following calls use pnlMainIP, pnlTitle, btnSave and
		// txtITNNo, which stay null until initComponents creates them.
		initComponents();
		initInnerPanel(pnlMainIP, pnlTitle, getString("Internal_Transaction_Number_Entry"));
		initializeButtons();
		setFocus(txtITNNo);
	}
	
	protected Component getFirstComponent2Focus() {
		return this.txtITNNo;
	}

	@Override
	public void start() {
		super.start();
	}

	/**
	* <p>Stores the entered ITN on the shipment, returns it as output and closes the form.
	**/
	public void onEnterKeyPressed() {
				YFCElement eShipment = null;
				eShipment = (YFCElement) getFormInput();
				// The attribute is written on the input element object itself, so the change shows
				// in the caller's shipment as well as in the output; the text is stored as typed,
				// without validation.
				eShipment.setAttribute("ITNNo", this.txtITNNo.getText());
				this.setFormOutput(eShipment);
				this.close();
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	private void initComponents() {
		pnlMainIP = new javax.swing.JPanel();
		pnlTitle = new javax.swing.JPanel();
		tb = new javax.swing.JToolBar();
		btnSave = new javax.swing.JButton();
		pnlMainAttributes = new javax.swing.JPanel();
		lblITNNo = new javax.swing.JLabel();
		txtITNNo = new javax.swing.JTextField();

		setLayout(new java.awt.GridBagLayout());

		pnlMainIP.setLayout(new java.awt.GridBagLayout());

		// The fixed preferred size of this panel sets the size the whole form asks for, since it
		// is the only child added to the outer GridBagLayout.
		pnlMainIP.setPreferredSize(new java.awt.Dimension(120, 150));
		pnlMainIP.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				pnlMainIPKeyPressed(evt);
			}
		});

		pnlTitle.setLayout(new java.awt.BorderLayout());

		btnSave.setText(getString("Save"));
		btnSave.setName("xml://Note/@Close");
		btnSave.putClientProperty("YFC-ActionButton", "true");
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});

		tb.add(btnSave);

		pnlTitle.add(tb, java.awt.BorderLayout.EAST);

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 15);
		pnlMainIP.add(pnlTitle, gridBagConstraints1);

		pnlMainAttributes.setLayout(new java.awt.GridBagLayout());

		lblITNNo.setText(getString("ITN_Entry"));

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 5);
		pnlMainAttributes.add(lblITNNo, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(10, 5, 10, 10);
		pnlMainAttributes.add(txtITNNo, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(10, 5, 10, 5);
		pnlMainIP.add(pnlMainAttributes, gridBagConstraints1);

		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0;
		add(pnlMainIP, gridBagConstraints2);

	}

	private void pnlMainIPKeyPressed(java.awt.event.KeyEvent evt) {
	}

	/**
	 * Follows the same steps as onEnterKeyPressed, so clicking Save and pressing Enter produce the
	 * same output.
	 */
	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
		YFCElement eShipment = null;
		eShipment = (YFCElement) getFormInput();
		eShipment.setAttribute("ITNNo", this.txtITNNo.getText());
		this.setFormOutput(eShipment);
		this.close();

	}

	public javax.swing.JButton btnSave;

	public javax.swing.JLabel lblITNNo;

	public javax.swing.JPanel pnlMainAttributes;

	public javax.swing.JPanel pnlMainIP;

	public javax.swing.JPanel pnlTitle;

	public javax.swing.JToolBar tb;

	public javax.swing.JTextField txtITNNo;

}
