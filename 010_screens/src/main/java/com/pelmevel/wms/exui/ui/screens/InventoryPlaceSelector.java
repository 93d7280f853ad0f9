/*
 * Lets the user pick one container from the inventory list at a location, either by selecting a
 * table row or by scanning its ID. init wraps the input element under a new InventoryPlaceSelector
 * root; setData and the scan lookup both read that root's InventoryList child. A scan, run on
 * focus loss or on Enter, looks for a child whose Value matches the typed text. It then records
 * that child's Name and Value on the model root, or shows an error and removes them. returnOutput
 * gives priority to a selected table row and outputs the matching child element. With no row
 * selected, it outputs a new Inventory element built from the root's Name and Value. OK and Enter
 * both end in returnOutput, while Cancel closes without setting any output.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.util.Iterator;

public class InventoryPlaceSelector extends YFCXUIPanel {
	
	/**
	 * Creates new form InventoryPlaceSelector
	 */
	public InventoryPlaceSelector() {
		initComponents();
		initInnerPanel(pnlMain, pnlTitle, getString("Select_Inventory_Container"));
	}

	/**
	 * Wraps the input element in an InventoryPlaceSelector model and shows its data.
	 *
	 * @param formInput Object
	 */
	@Override
	public void init(final Object formInput) {
		super.init(formInput);
		YFCDocument oModelDoc = YFCDocument.createDocument("InventoryPlaceSelector");
		YFCElement oModelElement = oModelDoc.getDocumentElement();
		// The input is imported as a child of the new root, so the panel's own scan results can be
		// stored as attributes on the root without touching the input element's attributes.
		oModelElement.importNode((YFCElement) formInput);
		setModel(oModelElement);
		// setData needs the model set on the line above, because it reads the location from
		// getModel().
		setData();

		debug("oModelElement-->" + oModelElement);
		setModel(getModel());
	}

	@Override
	public void start() {
		super.start();
	}

	/**
	 * Shows the location of the inventory list in the location field.
	 */
	private void setData() {
		if (getModel() != null) {
			// Only a null model is guarded here; the model must have an InventoryList child, or
			// getAttribute is called on null.
			txtLocation.setText(getModel().getChildElement("InventoryList").getAttribute("LocationId"));
		}
	}

	private void returnOutput() {
		// JTable returns -1 when no row is selected, which sends control to the scanned-container
		// branch below.
		int iRow = tblPalletTable.getSelectedRow();
		if (iRow >= 0) {
			// Column 0 holds the container ID as a String; the table model declares that column's
			// class as String and makes it read-only.
			String sLPNNo = (String) tblPalletTable.getValueAt(iRow, 0);
			String sLPNType = "PalletId";
			YFCElement oLPN = null;
			if (!isVoid(sLPNNo) && getModel() != null && getModel().getChildElement("InventoryList") != null) {
				// The first child whose Value equals the row's ID is output, and the method
				// returns there after closing. If no child matches, the loop ends and the close()
				// at the bottom runs without this call setting any output.
				for (Iterator oIter = getModel().getChildElement("InventoryList").getChildren(); oIter.hasNext();) {
					oLPN = (YFCElement) oIter.next();
					if (YFCCommon.equals(oLPN.getAttribute("Value"), sLPNNo)) {
						setFormOutput(oLPN);
						close();
						return ;
					}
				}
			}
		} else {
			// no row selected: return the scanned container
			YFCDocument oInventory = YFCDocument.createDocument("Inventory");
			// Only a successful scan sets Value and Name on the model root. Without one, these
			// attributes are copied unset. A failed scan clears them.
			oInventory.getDocumentElement().setAttribute("Value", getModel().getAttribute("Value"));
			oInventory.getDocumentElement().setAttribute("Name", getModel().getAttribute("Name"));
			// For example, after a successful scan of C7, the root holds Value="C7" plus that
			// container's Name, and the output is <Inventory Value="C7" Name="..."/>.
			setFormOutput(oInventory.getDocumentElement());
		}
				
		close();
	}
	
	public void onEnterKeyPressed() {
		// Enter does not move focus, so the scan field is processed here as on focus loss.
		onTxtScanPalletIdFocusLost(null);
		// The scan is processed first so that typed text reaches the model root before
		// returnOutput reads the root's Value and Name. If the scan fails, returnOutput still runs
		// after the error is shown.
		returnOutput();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {

        pnlMain = new javax.swing.JPanel();
        pnlTitle = new javax.swing.JPanel();
        pnlMainComp = new javax.swing.JPanel();
        lblLocation = new javax.swing.JLabel();
        txtLocation = new javax.swing.JTextField();
        lblScanPalletId = new javax.swing.JLabel();
        txtScanPalletId = new javax.swing.JTextField();
        scpPalletTable = new javax.swing.JScrollPane();
        tblPalletTable = new javax.swing.JTable();
        pnlButtons = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        pnlFillerPanel = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        pnlMain.setLayout(new java.awt.BorderLayout());

        pnlTitle.setLayout(new java.awt.BorderLayout());

        pnlMain.add(pnlTitle, java.awt.BorderLayout.NORTH);

        pnlMainComp.setLayout(new java.awt.GridBagLayout());

        lblLocation.setText(getString("Location_Id"));
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlMainComp.add(lblLocation, gridBagConstraints7);

        txtLocation.setEditable(false);
        // A preferred width of 0 means the field's width comes only from the extra space assigned
        // by weightx and the HORIZONTAL fill.
        txtLocation.setPreferredSize(new java.awt.Dimension(0, 21));
        txtLocation.setMinimumSize(new java.awt.Dimension(0, 21));
        // The field is disabled and not editable, so it only displays the LocationId that setData
        // fills in.
        txtLocation.setEnabled(false);
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.insets = new java.awt.Insets(5, 0, 0, 5);
        pnlMainComp.add(txtLocation, gridBagConstraints7);

        lblScanPalletId.setText(getString("Pallet/Case_ID"));
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.insets = new java.awt.Insets(5, 0, 0, 5);
        pnlMainComp.add(lblScanPalletId, gridBagConstraints7);

        txtScanPalletId.setPreferredSize(new java.awt.Dimension(0, 21));
        txtScanPalletId.setMinimumSize(new java.awt.Dimension(0, 21));
        txtScanPalletId.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                onTxtScanPalletIdFocusLost(evt);
            }
        });

        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 3;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.insets = new java.awt.Insets(5, 0, 0, 5);
        pnlMainComp.add(txtScanPalletId, gridBagConstraints7);

        // One row and one column; the types and canEdit arrays below are indexed by column, so
        // each of them has exactly one entry.
        tblPalletTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {"/@Value"}
            },
            new String [] {
                "Pallet/Case_ID"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblPalletTable.setName("xml://InventoryPlaceSelector/InventoryList/@Inventory");
        scpPalletTable.setViewportView(tblPalletTable);

        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        // The table spans all four columns of the row above, and weighty lets it take up all spare
        // vertical space.
        gridBagConstraints7.gridwidth = 4;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        gridBagConstraints7.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlMainComp.add(scpPalletTable, gridBagConstraints7);

        pnlMain.add(pnlMainComp, java.awt.BorderLayout.CENTER);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        add(pnlMain, gridBagConstraints1);

        pnlButtons.setLayout(new java.awt.GridBagLayout());

        btnOK.setText(getString("Ok"));
        btnOK.setName("xml://InventoryPlaceSelector/@Ok");
        btnOK.putClientProperty("YFC-ActionButton", "true");
        // An empty "Ok" label would make charAt(0) throw while the form is being built.
        btnOK.setMnemonic(getString("Ok").charAt(0));
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onBtnOKActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlButtons.add(btnOK, gridBagConstraints9);

        btnCancel.setText(getString("Cancel"));
        btnCancel.setName("xml://InventoryPlaceSelector/@Cancel");
        btnCancel.putClientProperty("YFC-ActionButton", "true");
        btnCancel.setMnemonic(getString("Cancel").charAt(0));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onBtnCancelPerformed(evt);
            }
        });

        gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 2;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlButtons.add(btnCancel, gridBagConstraints9);

        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints10.weightx = 1.0;
        pnlButtons.add(pnlFillerPanel, gridBagConstraints10);

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.insets = new java.awt.Insets(5, 5, 5, 5);
        add(pnlButtons, gridBagConstraints8);

    }

    /**
     * The event is not read, which lets onEnterKeyPressed pass null. Empty text leaves the model
     * unchanged, so an earlier scan result survives focus leaving an empty field.
     */
    private void onTxtScanPalletIdFocusLost(java.awt.event.FocusEvent evt) {
        // set up flags
        YFCElement oLPN = null;
        boolean bPalletPresent = false;
        String scannedData = txtScanPalletId.getText();
        if (!isVoid(scannedData)) {
           YFCElement oInventory = null;
            // reset scan field as soon as it is read
            txtScanPalletId.setText("");
            if (getModel() != null && getModel().getChildElement("InventoryList") != null) {
                for (Iterator oIter = getModel().getChildElement("InventoryList").getChildren();
                        oIter.hasNext();) {
                    oLPN = (YFCElement) oIter.next();
                    // The match compares the scanned text with each child's Value attribute, and
                    // the first matching child is used.
                    if (YFCCommon.equals(oLPN.getAttribute("Value"), scannedData)) {
                        bPalletPresent = true;
                        oInventory = oLPN;
                        break;
                    }
                }
            }
             // show error if the scanned container is not on the location
            if (!bPalletPresent) {
                showErrorMessage(getString("Container_Not_Present_On_The_Location"));
                if (getModel() != null) {
                    // Removing Name and Value makes a no-row OK after a failed scan output an
                    // Inventory element without these attributes, rather than an earlier
                    // container.
                    getModel().removeAttribute("Name");
                    getModel().removeAttribute("Value");
                }
                // Focus goes back to the scan field so the user can scan again at once.
                setFocus(txtScanPalletId);
            } else {
                // move focus to next field
                setFocus(btnOK);
                // getModel() is non-null here, because bPalletPresent can only become true inside
                // the non-null check above.
                getModel().setAttribute("Name", oInventory.getAttribute("Name"));
                getModel().setAttribute("Value", oInventory.getAttribute("Value"));
            }
        }  
    }

    /**
     * Closes without calling setFormOutput, unlike the OK paths.
     */
    private void onBtnCancelPerformed(ActionEvent evt) {
        close();
    }

    private void onBtnOKActionPerformed(ActionEvent evt) {
        returnOutput();
    }

    public javax.swing.JButton btnCancel;
    public javax.swing.JButton btnOK;
    public javax.swing.JLabel lblLocation;
    public javax.swing.JLabel lblScanPalletId;
    public javax.swing.JPanel pnlButtons;
    public javax.swing.JPanel pnlFillerPanel;
    public javax.swing.JPanel pnlMain;
    public javax.swing.JPanel pnlMainComp;
    public javax.swing.JPanel pnlTitle;
    public javax.swing.JScrollPane scpPalletTable;
    public javax.swing.JTable tblPalletTable;
    public javax.swing.JTextField txtLocation;
    public javax.swing.JTextField txtScanPalletId;
}
