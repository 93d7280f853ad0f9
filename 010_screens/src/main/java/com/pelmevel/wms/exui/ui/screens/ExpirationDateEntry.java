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
 * Lets the user enter the expiration (ship by) date of a time sensitive item being received. The
 * item element passed in is returned as form output with the date as the ShipByDate of its
 * InventoryTagValues child.
 */
public class ExpirationDateEntry extends YFCXUIPanel {

	/**
	* <p>Pre-fills the date field from the item's InventoryTagValues, when it has a date, and uses the item as the model.
	**/
	@Override
	public void init(java.lang.Object formInput) {
		super.init(formInput);
		YFCElement oItem = (YFCElement) getFormInput();
		YFCElement oTagValues = oItem.getChildElement("InventoryTagValues");
		if (oTagValues != null && !YFCObject.isVoid(oTagValues.getAttribute("ShipByDate"))) {
			// The text is selected so that typing or scanning replaces it.
			txtShipByDate.setText(oTagValues.getAttribute("ShipByDate"));
			txtShipByDate.selectAll();
		}
		this.setModel(oItem);
	}

	/**
	*  <p>Creates the form (a Save button above the date field) and puts the focus on the date field.
	**/
	public ExpirationDateEntry() {
		JPanel pnlMainIP = new JPanel(new BorderLayout());
		JPanel pnlTitle = new JPanel(new BorderLayout());
		JToolBar tb = new JToolBar();
		JButton btnSave = new JButton(getString("Save"));
		btnSave.setMnemonic(getString("Save").charAt(0));
		btnSave.putClientProperty("YFC-ActionButton", "true");
		btnSave.addActionListener(evt -> saveAndClose());
		tb.add(btnSave);
		pnlTitle.add(tb, BorderLayout.EAST);
		JPanel pnlMainAttributes = new JPanel(new BorderLayout(10, 0));
		pnlMainAttributes.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnlMainAttributes.add(new JLabel(getString("Expiration_Date")), BorderLayout.WEST);
		pnlMainAttributes.add(txtShipByDate, BorderLayout.CENTER);
		pnlMainIP.add(pnlTitle, BorderLayout.NORTH);
		pnlMainIP.add(pnlMainAttributes, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(pnlMainIP, BorderLayout.NORTH);
		initInnerPanel(pnlMainIP, pnlTitle, getString("Expiration_Date_Entry"));
		setFocus(txtShipByDate);
	}

	protected Component getFirstComponent2Focus() {
		return this.txtShipByDate;
	}

	/**
	* <p>Enter does the same as Save.
	**/
	public void onEnterKeyPressed() {
		saveAndClose();
	}

	/**
	* <p>Stores the entered date on the item's InventoryTagValues, returns the item as output and closes the form.
	**/
	private void saveAndClose() {
		YFCElement oItem = (YFCElement) getFormInput();
		oItem.getChildElement("InventoryTagValues", true).setAttribute("ShipByDate", this.txtShipByDate.getText().trim());
		this.setFormOutput(oItem);
		this.close();
	}

	public javax.swing.JTextField txtShipByDate = new javax.swing.JTextField();
}
