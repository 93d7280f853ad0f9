/*
 * Collects scanned return tracking numbers until a required count is reached, then returns them as
 * a ReturnTrackingNumberList element. init reads RequiredRetunTrackingLabelQuantity from the input
 * element, shows it with a count of zero and creates the empty result document. Each time the
 * tracking field loses focus, its text is taken and cleared. Unless empty or already scanned, it
 * is recorded both in a List used for duplicate checks and as a ReturnTrackingDetails child of the
 * result, and iTotalQty goes up by one. When an input element was given, reaching the required
 * count closes the panel automatically, and the Close button refuses to close before that.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.util.ArrayList;
import java.util.List;

public class ReturnTrackingNo extends YFCXUIPanel {

	/**
	 * Text copy of the required-quantity attribute, kept by setRequiredReturnLabelQuantity.
	 */
	String requiredReturnLabelQuantity = "";
	/**
	 * The input element; when it is null, neither the automatic close nor the minimum check in
	 * saveAndClose applies.
	 */
	YFCElement currentElem = null;
	/**
	 * Numbers already accepted, checked before each add so a repeated scan is rejected instead of
	 * counted twice.
	 */
	List listReturnTrackingNumber = new ArrayList();
	/**
	 * Result document, created in init. Scans append ReturnTrackingDetails children to its root,
	 * so init must run before any focus-lost event is handled.
	 */
	YFCDocument docListReturnTrackNumber = null;
	/**
	 * Number of accepted scans. It grows in step with listReturnTrackingNumber and drives both the
	 * count field and the close checks.
	 */
	int iTotalQty = 0;

	public ReturnTrackingNo() {
		initComponents();
		this.initInnerPanel(pnlMainIP, pnlTitle, this
				.getString("Return_Tracking_Numbers_Entry"));
		initializeButtons();

	}

	private void initializeButtons() {
		char cSaveMnemonic = this.getString("Close_UNPACK_HSDE_Mnemonic")
				.charAt(0);
		btnSave.setMnemonic(cSaveMnemonic);

	}

	public void init(Object formInput) {
		super.init(formInput);
		currentElem = (YFCElement) formInput;
		if (currentElem != null) {
			setData(currentElem);
		}
		// Created on each init call, after setData, rather than at construction.
		docListReturnTrackNumber = YFCDocument
				.createDocument("ReturnTrackingNumberList");

	}

	private void setData(YFCElement arrElem) {

		// The attribute is stored in the field, and the same value is shown in the read-only
		// required field; the count field starts at 0.
		setRequiredReturnLabelQuantity(arrElem
				.getAttribute("RequiredRetunTrackingLabelQuantity"));
		txtReturnTrackingNumberRequired.setText(setRequiredReturnLabelQuantity(arrElem
				.getAttribute("RequiredRetunTrackingLabelQuantity")));

		String value;
		value = "0";

		txtCount.setText(value);

		this.setFocus(txtReturnTrackingNo);
	}

	/**
	 * Stores the value and returns it unchanged, which lets setData use it inline as the text to
	 * display.
	 */
	private String setRequiredReturnLabelQuantity(String sRequiredQuantity) {
		requiredReturnLabelQuantity = sRequiredQuantity;
		return sRequiredQuantity;
	}

	private String getRequiredReturnLabelQuantity() {
		return requiredReturnLabelQuantity;
	}

	public void start() {
		super.start();

	}

	/**
	 * Refuses to close while fewer numbers than required have been scanned: 2 of 3 shows an error
	 * and keeps the panel open. With 3 of 3, or with no input element, the list root is set as
	 * output and the panel closes.
	 */
	private void saveAndClose() {
		if (this.currentElem != null && this.iTotalQty < this.currentElem
				.getIntAttribute("RequiredRetunTrackingLabelQuantity")) {
			this.showErrorMessage(this
					.getString("Retrurn_tracking_label_Scanning_Mandatory"));
			return;
		}

		this.setFormOutput(docListReturnTrackNumber.getDocumentElement());
		this.close();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		pnlMainIP = new javax.swing.JPanel();
		pnlTitle = new javax.swing.JPanel();
		tb = new javax.swing.JToolBar();
		btnSave = new javax.swing.JButton();
		pnlMainAttributes = new javax.swing.JPanel();
		lblReturnTrackingNo = new javax.swing.JLabel();
		txtReturnTrackingNo = new javax.swing.JTextField();
		pnlFiller = new javax.swing.JPanel();
		pnlCount = new javax.swing.JPanel();
		pnlCountFiller = new javax.swing.JPanel();
		lblCount = new javax.swing.JLabel();
		txtCount = new javax.swing.JTextField();
		lblNumberToReturnTrackingNumber = new javax.swing.JLabel();
		txtReturnTrackingNumberRequired = new javax.swing.JTextField();

		java.awt.GridBagConstraints gridBagConstraints1;

		setLayout(new java.awt.GridBagLayout());

		pnlMainIP.setLayout(new java.awt.BorderLayout());

		pnlMainIP.setPreferredSize(new java.awt.Dimension(300, 200));
		pnlTitle.setLayout(new java.awt.BorderLayout());

		btnSave.setText(getString("Close_Mnemonic"));
		btnSave.setName("xml://Item/@Close");
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});
		tb.add(btnSave);

		pnlTitle.add(tb, java.awt.BorderLayout.EAST);

		pnlMainIP.add(pnlTitle, java.awt.BorderLayout.NORTH);

		pnlMainAttributes.setLayout(new java.awt.GridBagLayout());

		lblReturnTrackingNo.setText(getString("Return_Tracking_#"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		pnlMainAttributes.add(lblReturnTrackingNo, gridBagConstraints1);

		txtReturnTrackingNo.setName("xml://SerialDetail/@SerialNo");
		txtReturnTrackingNo
				.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusLost(java.awt.event.FocusEvent evt) {
						txtReturnTrackingNoFocusLost(evt);
					}
				});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 5);
		pnlMainAttributes.add(txtReturnTrackingNo, gridBagConstraints1);

		pnlFiller.setLayout(new java.awt.GridBagLayout());

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 14;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
		pnlMainAttributes.add(pnlFiller, gridBagConstraints1);

		pnlCount.setLayout(new java.awt.GridBagLayout());

		pnlCountFiller.setLayout(new java.awt.GridBagLayout());

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 5.0;
		pnlCount.add(pnlCountFiller, gridBagConstraints1);

		lblCount.setText(getString("Count"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
		pnlCount.add(lblCount, gridBagConstraints1);

		txtCount.setEnabled(false);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
		pnlCount.add(txtCount, gridBagConstraints1);

		lblNumberToReturnTrackingNumber
				.setText(getString("Required_return_labels"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		pnlCount.add(lblNumberToReturnTrackingNumber, gridBagConstraints1);

		txtReturnTrackingNumberRequired.setEnabled(false);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
		pnlCount.add(txtReturnTrackingNumberRequired, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlMainAttributes.add(pnlCount, gridBagConstraints1);

		pnlMainIP.add(pnlMainAttributes, java.awt.BorderLayout.CENTER);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(17, 17, 17, 17);
		add(pnlMainIP, gridBagConstraints1);
	}

	/**
	 * Focus loss is the scan trigger. The text is read and then the field is cleared, so the next
	 * scan starts empty whether or not this one was accepted.
	 */
	private void txtReturnTrackingNoFocusLost(java.awt.event.FocusEvent evt) {
		String sReturnTrackingNumber = this.txtReturnTrackingNo.getText();
		this.txtReturnTrackingNo.setText("");
		// With 3 required, scans A and B raise the count to 1 and 2. A second A shows the
		// already-scanned error and leaves it at 2, and C brings it to 3.
		if (!YFCObject.isVoid(sReturnTrackingNumber)) {			
			if (!listReturnTrackingNumber.contains(sReturnTrackingNumber)) {				
				listReturnTrackingNumber.add(sReturnTrackingNumber);
				docListReturnTrackNumber.getDocumentElement().createChild(
						"ReturnTrackingDetails").setAttribute(
						"ReturnTrackingNumber", sReturnTrackingNumber);
				iTotalQty++;
				this.txtCount.setText(String.valueOf(iTotalQty));
			} else {
				this.showErrorMessage(this
						.getString("Return_Tracking_Label_is_already_scanned"));
			}

		}
		// Focus returns to the field so scanning can go on. Once the count equals the required
		// quantity, the panel saves and closes itself without Close being pressed.
		this.setFocus(this.txtReturnTrackingNo);
		if (this.currentElem != null && this.iTotalQty == this.currentElem
				.getIntAttribute("RequiredRetunTrackingLabelQuantity")) {
			this.saveAndClose();
		}

	}

	/**
	 * Close runs the same check as the automatic path, so it cannot finish early while the count
	 * is below the requirement.
	 */
	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
		this.saveAndClose();

	}
	// variables declaration
	public javax.swing.JButton btnSave;
	public javax.swing.JLabel lblCount;
	public javax.swing.JLabel lblNumberToReturnTrackingNumber;
	public javax.swing.JLabel lblReturnTrackingNo;
	public javax.swing.JPanel pnlCount;
	public javax.swing.JPanel pnlCountFiller;
	public javax.swing.JPanel pnlFiller;
	public javax.swing.JPanel pnlMainAttributes;
	public javax.swing.JPanel pnlMainIP;
	public javax.swing.JPanel pnlTitle;
	public javax.swing.JToolBar tb;
	public javax.swing.JTextField txtCount;
	public javax.swing.JTextField txtReturnTrackingNo;
	public javax.swing.JTextField txtReturnTrackingNumberRequired;
	// end of variables declaration
}
