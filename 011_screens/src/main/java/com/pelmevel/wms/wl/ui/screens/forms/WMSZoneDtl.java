/*
 * Builds a zone settings panel whose components are created only when init runs, before the base
 * init gets the input object. Nine rows sit in an etched sub-panel on a two-column GridBagLayout:
 * five check boxes across both columns, then two label-and-field rows, each followed by a caption
 * row. Each check box and text field gets as its name a path to a Zone attribute, such as
 * xml:/Zone@TriggerPercent, while the labels get no name. Every row is placed through addRow.
 */
package com.pelmevel.wms.wl.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Form for a zone's replenishment and LPN tracking settings: inventory tracking, pallet and case
 * LPN tracking, moving multi-SKU LPNs for demand replenishment on RF, and the location capacity
 * percentages. Fields are public because the behavior reads them.
 */
public class WMSZoneDtl extends YFCPanel {
	/**
	 * The five check boxes occupy rows 0 to 4 in the order declared here.
	 */
	public JCheckBox chkTracksInventory;
	public JCheckBox chkPallet;
	public JCheckBox chkCase;
	public JCheckBox chkMvMultiSKULPNDmndReplRF;
	public JCheckBox chkConsiderCapacity;
	public JLabel lblInvBelow;
	public JLabel lblDemandExceeds;
	public JLabel lblReplenishLocn;
	public JLabel lblLocationCapacity;
	/**
	 * Field on row 5, named for TriggerPercent; the next field is on row 7, named for
	 * MaxCapacityTolerance.
	 */
	public JTextField txtLessThanLocationCapacity;
	public JTextField txtAboveLocationCapacity;

	/**
	 * All public fields stay null until this runs, because no constructor creates them.
	 */
	public void init(Object obj) {
		// Components are built before the base init, so they exist when it runs with obj.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		JPanel pnlAttributes = new JPanel();
		chkTracksInventory = new JCheckBox();
		chkPallet = new JCheckBox();
		chkCase = new JCheckBox();
		chkMvMultiSKULPNDmndReplRF = new JCheckBox();
		chkConsiderCapacity = new JCheckBox();
		lblInvBelow = new JLabel();
		lblDemandExceeds = new JLabel();
		lblReplenishLocn = new JLabel();
		lblLocationCapacity = new JLabel();
		txtLessThanLocationCapacity = new JTextField();
		txtAboveLocationCapacity = new JTextField();

		setLayout(new GridBagLayout());
		// Preferred and minimum size are both 450 by 300, so a layout that honors minimum sizes
		// does not shrink the form below that.
		setPreferredSize(new Dimension(450, 300));
		setMinimumSize(new Dimension(450, 300));
		pnlAttributes.setLayout(new GridBagLayout());
		pnlAttributes.setBorder(new EtchedBorder());

		chkTracksInventory.setText(getString("Tracks_Inventory"));
		chkTracksInventory.setName("xml:/Zone@TrackInventory");
		addRow(pnlAttributes, chkTracksInventory, null, 0);

		chkPallet.setText(getString("Track_Pallet_LPN"));
		chkPallet.setName("xml:/Zone@TrackPalletLPN");
		addRow(pnlAttributes, chkPallet, null, 1);

		chkCase.setText(getString("Track_Case_LPN"));
		chkCase.setName("xml:/Zone@TrackCaseLPN");
		addRow(pnlAttributes, chkCase, null, 2);

		chkMvMultiSKULPNDmndReplRF.setText(getString("Move_Multi_SKU_LPN_For_Demand_Replenishment_On_RF"));
		chkMvMultiSKULPNDmndReplRF.setName("xml:/Zone@MvMultiSKULPNDmndReplRF");
		addRow(pnlAttributes, chkMvMultiSKULPNDmndReplRF, null, 3);

		chkConsiderCapacity.setText(getString("Consider_Location_Capacity"));
		chkConsiderCapacity.setName("xml:/Zone@ReplenishUptoCapacity");
		addRow(pnlAttributes, chkConsiderCapacity, null, 4);

		// Replenish the location when its inventory falls below this percentage of its capacity.
		lblInvBelow.setText(getString("Replenish_When_Inventory_Below"));
		txtLessThanLocationCapacity.setName("xml:/Zone@TriggerPercent");
		addRow(pnlAttributes, lblInvBelow, txtLessThanLocationCapacity, 5);
		// With no second component this caption spans both columns, so it sits under the label and
		// field of row 5.
		lblReplenishLocn.setText(getString("Percent_Of_Location_Capacity"));
		addRow(pnlAttributes, lblReplenishLocn, null, 6);

		// Demand may fill the location up to this percentage above its capacity.
		lblDemandExceeds.setText(getString("When_Demand_Exceeds"));
		txtAboveLocationCapacity.setName("xml:/Zone@MaxCapacityTolerance");
		addRow(pnlAttributes, lblDemandExceeds, txtAboveLocationCapacity, 7);
		lblLocationCapacity.setText(getString("Percent_Of_Location_Capacity"));
		addRow(pnlAttributes, lblLocationCapacity, null, 8);

		// The attributes panel takes all extra width and height of this panel, with 5 pixels above
		// and below and 17 at each side.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		add(pnlAttributes, gridBagConstraints);
	}

	/**
	 * Places first at column 0 of the row; with a null second it spans both columns, otherwise
	 * second goes to column 1. For example addRow(p, label, field, 5) puts the label at (0,5) and
	 * the field at (1,5), while addRow(p, box, null, 0) gives the box width 2. Both columns get
	 * weightx 1, so extra width is shared between them.
	 */
	private void addRow(JPanel panel, javax.swing.JComponent first, javax.swing.JComponent second, int row) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.gridwidth = second == null ? 2 : 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		panel.add(first, gridBagConstraints);
		if (second != null) {
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = row;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0D;
			// No left inset here: the first component's 5-pixel right inset already makes the gap
			// between the columns.
			gridBagConstraints.insets = new Insets(5, 0, 5, 5);
			panel.add(second, gridBagConstraints);
		}
	}
}
