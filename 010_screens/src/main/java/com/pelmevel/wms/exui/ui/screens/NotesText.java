/*
 * Lets the user enter note text for a note element passed in as form input, then hands the same
 * element back with its NoteText attribute set. init makes the input element the model. The Close
 * button and onEnterKeyPressed both copy the text field into NoteText, set the element as output
 * and close the panel. The text field gets focus at construction and is also reported as the first
 * component to focus.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.Component;

public class NotesText extends YFCXUIPanel {

	public NotesText() {
		initComponents();
		this.initInnerPanel(pnlMainIP, pnlTitle, this.getString("Add_Notes"));
		initializeButtons();
		this.setFocus(txtNotes);
	}

	public void init(Object formInput) {
		super.init(formInput);
		// The model is the input element; on save, that same input element is fetched again
		// through getFormInput, changed and returned.
		YFCElement oNote = (YFCElement) this.getFormInput();
		this.setModel(oNote);
	}

	private void initializeButtons() {
		// The Save button uses the Close mnemonic string; its first character becomes the
		// mnemonic, and an empty string would throw from charAt(0).
		char cSaveMnemonic = this.getString("Close_UNPACK_HSDE_Mnemonic")
				.charAt(0);
		btnSave.setMnemonic(cSaveMnemonic);
	}

	protected Component getFirstComponent2Focus() {
		return txtNotes;
	}

	public void start() {
		super.start();
	}

	/**
	 * Does the same as the Close button: the current text, even if empty, overwrites NoteText on
	 * the input element before it is set as output. A change to one path should be mirrored in the
	 * other.
	 */
	public void onEnterKeyPressed() {
		YFCElement eNote = (YFCElement) getFormInput();
		eNote.setAttribute("NoteText", txtNotes.getText());
		this.setFormOutput(eNote);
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
		lblNotesText = new javax.swing.JLabel();
		txtNotes = new javax.swing.JTextField();
		pnlFiller = new javax.swing.JPanel();

		java.awt.GridBagConstraints gridBagConstraints2;

		setLayout(new java.awt.BorderLayout());

		pnlMainIP.setLayout(new java.awt.BorderLayout());

		pnlMainIP.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				pnlMainIPKeyPressed(evt);
			}
		});

		pnlTitle.setLayout(new java.awt.BorderLayout());

		btnSave.setText(getString("Close"));
		btnSave.setName("xml://Note/@Close");
		btnSave.putClientProperty("YFC-ActionButton", "true");
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});

		tb.add(btnSave);

		pnlTitle.add(tb, java.awt.BorderLayout.EAST);

		pnlMainIP.add(pnlTitle, java.awt.BorderLayout.NORTH);

		pnlMainAttributes.setLayout(new java.awt.GridBagLayout());

		lblNotesText.setText(getString("Notes_Text"));
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
		pnlMainAttributes.add(lblNotesText, gridBagConstraints2);

		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
		pnlMainAttributes.add(txtNotes, gridBagConstraints2);

		pnlFiller.setLayout(new java.awt.GridBagLayout());

		// The filler sits in row 1 across both columns and holds all the weight. Extra space goes
		// to it, so the label and field keep their preferred size in the top row.
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.ipadx = 1;
		gridBagConstraints2.ipady = 1;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		pnlMainAttributes.add(pnlFiller, gridBagConstraints2);

		pnlMainIP.add(pnlMainAttributes, java.awt.BorderLayout.CENTER);

		// Placing the whole block at NORTH keeps it at its preferred height at the top of the
		// panel.
		add(pnlMainIP, java.awt.BorderLayout.NORTH);
	}

	/**
	 * Invoked when a key has been pressed.
	 */
	private void pnlMainIPKeyPressed(java.awt.event.KeyEvent evt) {
	}

	/**
	 * Invoked when an action occurs.
	 */
	private void btnSaveActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Writes the field text into NoteText on the input element itself, so the caller's element
		// is changed even before it reads the output.
		YFCElement eNote = (YFCElement) getFormInput();
		eNote.setAttribute("NoteText", txtNotes.getText());
		this.setFormOutput(eNote);
		this.close();
	}

	// variables declaration
	private javax.swing.JButton btnSave;
	private javax.swing.JLabel lblNotesText;
	private javax.swing.JPanel pnlFiller;
	private javax.swing.JPanel pnlMainAttributes;
	private javax.swing.JPanel pnlMainIP;
	private javax.swing.JPanel pnlTitle;
	private javax.swing.JToolBar tb;
	private javax.swing.JTextField txtNotes;
	// end of variables declaration

}
