package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Lets the user enter or change the ship-by (expiration) date of an item being packed or received:
 * the ShipByDate of the InventoryTagValues child of the element passed in, or of its Item child
 * (created when there is none). The same element is returned as form output after the date is
 * written onto it.
 */
public class ShipByDateEntry extends YFCXUIPanel {

	/**
	* <p>Pre-fills the date field from the tag values passed in and uses the element as the model.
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
	*  <p>Creates the form (a Save button above the date field) and puts the focus on the date field.
	**/
	public ShipByDateEntry() {
		JPanel pnlMainIP = new JPanel(new BorderLayout());
		JPanel pnlTitle = new JPanel(new BorderLayout());
		JToolBar tb = new JToolBar();
		btnSave.setText(getString("Save"));
		btnSave.setMnemonic(getString("Save").charAt(0));
		btnSave.putClientProperty("YFC-ActionButton", "true");
		btnSave.addActionListener(evt -> saveAndClose());
		tb.add(btnSave);
		pnlTitle.add(tb, BorderLayout.EAST);
		JPanel pnlMainAttributes = new JPanel(new BorderLayout(10, 0));
		pnlMainAttributes.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnlMainAttributes.add(new JLabel(getString("Ship_By_Date")), BorderLayout.WEST);
		pnlMainAttributes.add(txtShipByDate, BorderLayout.CENTER);
		pnlMainIP.add(pnlTitle, BorderLayout.NORTH);
		pnlMainIP.add(pnlMainAttributes, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(pnlMainIP, BorderLayout.NORTH);
		initInnerPanel(pnlMainIP, pnlTitle, getString("Ship_By_Date_Entry"));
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

	public javax.swing.JButton btnSave = new JButton();

	public javax.swing.JTextField txtShipByDate = new javax.swing.JTextField();
}
