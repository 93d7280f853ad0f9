package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.Component;

/**
 * Lets the user enter or change the CountryOfOrigin attribute of an inventory element. The same
 * element is returned as form output after the attribute is written onto it.
 */
public class COOEntry extends YFCXUIPanel {

	/**
	* <p>Pre-fills the country of origin field from the inventory passed in and uses it as the model.
	**/
	@Override
	public void init(java.lang.Object formInput) {
		super.init(formInput);
		YFCElement oInventory = (YFCElement) getFormInput();
		if (!YFCObject.isVoid(oInventory.getAttribute("CountryOfOrigin"))) {
			// The text is selected so that typing or scanning replaces it.
			txtCountryOfOrigin.setText(oInventory.getAttribute("CountryOfOrigin"));
			txtCountryOfOrigin.selectAll();
		}
		this.setModel(oInventory);
	}

	/**
	*  <p>Creates the form and puts the focus on the country of origin field.
	**/
	public COOEntry() {
		initComponents();
		initInnerPanel(pnlMainIP, pnlTitle, getString("Country_Of_Origin_Entry"));
		btnSave.setMnemonic(getString("Save").charAt(0));
		setFocus(txtCountryOfOrigin);
	}

	protected Component getFirstComponent2Focus() {
		return this.txtCountryOfOrigin;
	}

	/**
	* <p>Enter does the same as Save.
	**/
	public void onEnterKeyPressed() {
		saveAndClose();
	}

	/**
	* <p>Stores the entered country of origin on the inventory, returns it as output and closes the form.
	**/
	private void saveAndClose() {
		YFCElement eInventory = (YFCElement) getFormInput();
		eInventory.setAttribute("CountryOfOrigin", this.txtCountryOfOrigin.getText().trim());
		this.setFormOutput(eInventory);
		this.close();
	}

	private void initComponents() {
		pnlMainIP = new javax.swing.JPanel();
		pnlTitle = new javax.swing.JPanel();
		tb = new javax.swing.JToolBar();
		btnSave = new javax.swing.JButton();
		pnlMainAttributes = new javax.swing.JPanel();
		lblCountryOfOrigin = new javax.swing.JLabel();
		txtCountryOfOrigin = new javax.swing.JTextField();

		setLayout(new java.awt.GridBagLayout());
		pnlMainIP.setLayout(new java.awt.GridBagLayout());
		pnlMainIP.setPreferredSize(new java.awt.Dimension(120, 150));
		pnlTitle.setLayout(new java.awt.BorderLayout());

		btnSave.setText(getString("Save"));
		btnSave.putClientProperty("YFC-ActionButton", "true");
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveAndClose();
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
		lblCountryOfOrigin.setText(getString("Country_Of_Origin"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 5);
		pnlMainAttributes.add(lblCountryOfOrigin, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(10, 5, 10, 10);
		pnlMainAttributes.add(txtCountryOfOrigin, gridBagConstraints1);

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

	public javax.swing.JButton btnSave;

	public javax.swing.JLabel lblCountryOfOrigin;

	public javax.swing.JPanel pnlMainAttributes;

	public javax.swing.JPanel pnlMainIP;

	public javax.swing.JPanel pnlTitle;

	public javax.swing.JToolBar tb;

	public javax.swing.JTextField txtCountryOfOrigin;
}
