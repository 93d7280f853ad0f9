package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.Component;

/**
 * Lets the user enter or change the ShipByDate of an item's inventory tag values: the
 * InventoryTagValues child of the element passed in, or of its Item child (created when there is
 * none). The same element is returned as form output after the date is written onto it.
 */
public class ShipByDateEntry extends YFCXUIPanel {

	/**
	* <p>Pre-fills the ship-by date field from the tag values passed in and uses the element as the model.
	**/
	@Override
	public void init(java.lang.Object formInput) {
		super.init(formInput);
		YFCElement oTagValues = getTagValues();
		if (!YFCObject.isVoid(oTagValues.getAttribute("ShipByDate"))) {
			// The text is selected so that typing or scanning replaces it.
			txtShipByDate.setText(oTagValues.getAttribute("ShipByDate"));
			txtShipByDate.selectAll();
		}
		this.setModel((YFCElement) getFormInput());
	}

	/**
	*  <p>Creates the form and puts the focus on the ship-by date field.
	**/
	public ShipByDateEntry() {
		initComponents();
		initInnerPanel(pnlMainIP, pnlTitle, getString("Ship_By_Date_Entry"));
		btnSave.setMnemonic(getString("Save").charAt(0));
		setFocus(txtShipByDate);
	}

	protected Component getFirstComponent2Focus() {
		return this.txtShipByDate;
	}

	/**
	* <p>The InventoryTagValues the date belongs to: under the Item child when the input has one.
	**/
	private YFCElement getTagValues() {
		YFCElement oInput = (YFCElement) getFormInput();
		YFCElement oItem = oInput.getChildElement("Item");
		return (oItem != null ? oItem : oInput).getChildElement("InventoryTagValues", true);
	}

	/**
	* <p>Enter does the same as Save.
	**/
	public void onEnterKeyPressed() {
		saveAndClose();
	}

	/**
	* <p>Stores the entered date on the tag values, returns the input as output and closes the form.
	**/
	private void saveAndClose() {
		getTagValues().setAttribute("ShipByDate", this.txtShipByDate.getText().trim());
		this.setFormOutput(getFormInput());
		this.close();
	}

	private void initComponents() {
		pnlMainIP = new javax.swing.JPanel();
		pnlTitle = new javax.swing.JPanel();
		tb = new javax.swing.JToolBar();
		btnSave = new javax.swing.JButton();
		pnlMainAttributes = new javax.swing.JPanel();
		lblShipByDate = new javax.swing.JLabel();
		txtShipByDate = new javax.swing.JTextField();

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
		lblShipByDate.setText(getString("Ship_By_Date"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 5);
		pnlMainAttributes.add(lblShipByDate, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(10, 5, 10, 10);
		pnlMainAttributes.add(txtShipByDate, gridBagConstraints1);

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

	public javax.swing.JLabel lblShipByDate;

	public javax.swing.JPanel pnlMainAttributes;

	public javax.swing.JPanel pnlMainIP;

	public javax.swing.JPanel pnlTitle;

	public javax.swing.JToolBar tb;

	public javax.swing.JTextField txtShipByDate;
}
