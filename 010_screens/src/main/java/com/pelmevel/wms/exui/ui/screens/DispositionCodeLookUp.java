/*
 * Displays disposition codes in a read-only two-column table and hands the chosen code and its
 * description back to the form that opened this panel. The constructor builds the Swing tree in
 * initComponents and then wraps the main panel with a titled frame. init passes the form input to
 * setModel. The OK button and the Enter key both go through passAndClose, which reads the selected
 * row, may set a FormOutput element, and closes the panel. Cancel closes the panel without setting
 * any output.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * <h3>Disposition Code Look Up Form</h3><br>
 * <p>
 * This simple panel consists of a single table displaying disposition codes that may apply to returned items.  This form
 * returns the selected disposition code and its description to the invoking form.
 */
public class DispositionCodeLookUp extends YFCXUIPanel {

    YFCElement oItem = null;
    YFCElement oInventoryTagValues = null;
    /**
     * All of these Swing components are created in initComponents, so they stay null until the
     * constructor has run it.
     */
    public JButton btnOK;

    public JPanel pnlMainAttributes;
    public JPanel pnlMainIP;
    public JPanel pnlButtonFiller;
    public JPanel pnlRecord;
    public JScrollPane scrlReceiveIInfo;
    public JPanel pnlButton;
    public JTable tblReceiptInfo;
    public JPanel pnlTitle;
    public JPanel pnlReceiptInstructions;
    public JButton btnCancel;
    public JPanel pnlReceiptInfoIP;


    /**
     * Constructs a DispositionCodeLookUp panel
     */
    public DispositionCodeLookUp() {
        initComponents();

        // This must follow initComponents, because pnlMainIP and pnlTitle are null before then;
        // the title text comes from the resource key Disposition_List.
        initInnerPanel(pnlMainIP, pnlTitle, getString("Disposition_List"));
    }

    /**
     * This method is called when the screen is initialized
     */
    @Override
    public void init(Object formInput) {
        super.init(formInput);
        // The cast requires formInput to be a YFCElement or null; any other type throws
        // ClassCastException after super.init has already run.
        setModel((YFCElement) formInput);
    }

    /**
     * This method is called when the screen is launched
     */
    @Override
    public void start() {
        super.start();
    }

    /*
     * On Enter Key pressed pass the selection and close the form
     */
    public void onEnterKeyPressed() {
        // Enter does exactly what the OK button does.
        passAndClose();
    }

    protected Component getFirstComponent2Focus() {
        // The table receives the first focus, so the user can pick a row with the keyboard and
        // press Enter without clicking.
        return tblReceiptInfo;
    }

    /**
     * Constructs an Output document with the code and description of the selected disposition,
     * then closes the panel, thus returning control to the calling form.
     *
     */
    private void passAndClose() {
        // The code and description are both taken from the selected row; with no row selected
        // both are left empty.
        int iRow = tblReceiptInfo.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, and that case is caught here before
        // getValueAt is called. A cell holding a non-String value would throw ClassCastException
        // at this cast.
        String sDispositionCode = iRow < 0 ? null : (String) tblReceiptInfo.getValueAt(iRow, 0);
        String sDispositionCodeDesc = iRow < 0 ? null : (String) tblReceiptInfo.getValueAt(iRow, 1);

        // The output is set only when the code is not void; a present code with a null description
        // is still passed on.
        if (!isVoid(sDispositionCode)) {
            // For example, selecting the row "D1" / "Damaged" produces FormOutput with
            // DispositionCode="D1" and Description="Damaged".
            YFCDocument outDoc = YFCDocument.createDocument("FormOutput");
            outDoc.getDocumentElement().setAttribute("DispositionCode", sDispositionCode);
            outDoc.getDocumentElement().setAttribute("Description", sDispositionCodeDesc);
            setFormOutput(outDoc.getDocumentElement());
        }

        // closes the panel
        close();
    }

    private void initComponents()
    {
        pnlMainIP = new JPanel();
        pnlTitle = new JPanel();
        pnlMainAttributes = new JPanel();
        pnlReceiptInfoIP = new JPanel();
        pnlReceiptInstructions = new JPanel();
        pnlRecord = new JPanel();
        scrlReceiveIInfo = new JScrollPane();
        tblReceiptInfo = new JTable();
        pnlButton = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        pnlButtonFiller = new JPanel();

        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(300, 100));
        pnlMainIP.setLayout(new BorderLayout());


        pnlTitle.setLayout(new BorderLayout());


        pnlMainIP.add(pnlTitle, BorderLayout.NORTH);


        pnlMainAttributes.setLayout(new GridBagLayout());


        pnlReceiptInfoIP.setLayout(new BorderLayout());


        pnlReceiptInstructions.setLayout(new GridBagLayout());


        pnlRecord.setLayout(new GridBagLayout());


        scrlReceiveIInfo.setBackground(new Color(255, 255, 255));

        // The model starts with one row of XML attribute path strings rather than data, under two
        // column header keys.
        tblReceiptInfo.setModel(new DefaultTableModel(
                new Object[][]{
                        {"/@DispositionCode", "/@Description"}
                },
                new String[]{
                        "Disposition_Code", "Description"
                }
        )
        {
            // The array has one entry per column; a column index of 2 or more would throw
            // ArrayIndexOutOfBoundsException.
            boolean[] canEdit = new boolean[]{
                    false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // The table's name is set to an XML path string rather than a plain label.
        tblReceiptInfo.setName("xml://ReturnDispositionList/@ReturnDisposition");
        scrlReceiveIInfo.setViewportView(tblReceiptInfo);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlRecord.add(scrlReceiveIInfo, gridBagConstraints);


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlReceiptInstructions.add(pnlRecord, gridBagConstraints);


        pnlReceiptInfoIP.add(pnlReceiptInstructions, BorderLayout.CENTER);


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlMainAttributes.add(pnlReceiptInfoIP, gridBagConstraints);


        pnlMainIP.add(pnlMainAttributes, BorderLayout.CENTER);


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The 17-pixel insets put a margin around the main panel inside this panel.
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        add(pnlMainIP, gridBagConstraints);


        pnlButton.setLayout(new GridBagLayout());


        String ok = getString("Ok");
        String ok_mnemonic = getString("Ok_HSDE_Mnemonic").toUpperCase();
        // The mnemonic letter is appended in brackets only when neither its upper- nor lower-case
        // form appears in the label. With the label "Accept" and the mnemonic "k", the label
        // becomes "Accept(K)". With "Ok" and "o", the label is unchanged because it contains "O".
        if (ok.indexOf(ok_mnemonic.charAt(0)) == -1 && ok.indexOf(ok_mnemonic.toLowerCase().charAt(0)) == -1) {
            ok += "(" + ok_mnemonic.charAt(0) + ")";
        }
        // charAt(0) throws StringIndexOutOfBoundsException if the mnemonic resource is empty.
        btnOK.setMnemonic(ok_mnemonic.charAt(0));

        btnOK.setText(ok);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        }

        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // OK sits in column 1, between the filler in column 0 and Cancel in column 2.
        pnlButton.add(btnOK, gridBagConstraints);


        String cancel = getString("Cancel");
        String cancel_mnemonic = getString("Cancel_HSDE_Mnemonic").toUpperCase();
        // This uses the same bracket rule as the OK label, applied to the Cancel text and its
        // mnemonic.
        if (cancel.indexOf(cancel_mnemonic.charAt(0)) == -1 && cancel.indexOf(cancel_mnemonic.toLowerCase().charAt(0)) == -1) {
            cancel += "(" + cancel_mnemonic.charAt(0) + ")";
        }
        btnCancel.setMnemonic(cancel_mnemonic.charAt(0));

        btnCancel.setText(cancel);
        btnCancel.setName("xml://ReturnDispositionList/@ReturnDisposition");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        }

        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // The 10-pixel left inset separates Cancel from OK.
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        pnlButton.add(btnCancel, gridBagConstraints);


        pnlButtonFiller.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The filler is the only cell with horizontal weight, so it takes all the spare width and
        // pushes both buttons to the right.
        pnlButton.add(pnlButtonFiller, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 17, 17, 17);
        // The button row has no vertical weight, so the main panel in row 0 gets all the extra
        // height.
        add(pnlButton, gridBagConstraints);
    }

    /**
     * This is an action listener for the button
     *
     * @param evt <code>ActionEvent</code>
     */
    private void btnCancelActionPerformed(ActionEvent evt)
    {
        // Cancel closes the panel without setting any form output.
        close();
    }


    /**
     * This is an action listener for the button
     *
     * @param evt <code>ActionEvent</code>
     */
    private void btnOKActionPerformed(ActionEvent evt)
    {
        // OK goes through the same path as the Enter key.
        passAndClose();
    }

}
