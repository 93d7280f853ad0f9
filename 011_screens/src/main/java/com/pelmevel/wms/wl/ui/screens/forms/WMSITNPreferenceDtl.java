/*
 * Builds the Swing layout of the ITN preference panel. It holds two country lookups and a
 * capture-ITN checkbox, each paired with a label, in a bordered three-row grid above a filler that
 * stretches. Each input is bound to the ITNPreference XML model through its xml:/ name and
 * YFCXMLBinding client properties. Both lookups draw on the same country CommonCode list. The
 * fields are public so the behavior class can read and toggle them directly.
 */
package com.pelmevel.wms.wl.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class WMSITNPreferenceDtl extends YFCPanel {
	public JLabel lblShipToCountry;
	public JLabel lblShipFromCountry;
	public JLabel lblCaptureITN;
	public JPanel pnlAttributes;
	public JPanel pnlFiller;
	public JPanel pnlITNPreferenceDetails;
	public YCPLookupField lkpShipFromCountry;
	public YCPLookupField lkpShipToCountry;
	public JCheckBox chkCaptureITN;

	/**
	 * The components are built before super.init runs, so they already exist when the superclass
	 * handles the model object.
	 */
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * The grid in pnlAttributes puts labels in column 0 and inputs in column 1, with row 0 for
	 * ship-from, row 1 for ship-to and row 2 for capture ITN.
	 */
	private void initComponents() {
		pnlITNPreferenceDetails = new JPanel();
		pnlAttributes = new JPanel();
		lkpShipFromCountry = new YCPLookupField();
		lkpShipToCountry = new YCPLookupField();
		chkCaptureITN = new JCheckBox();
		lblShipFromCountry = new JLabel();
		lblShipToCountry = new JLabel();
		lblCaptureITN = new JLabel();
		pnlFiller = new JPanel();
		setLayout(new GridBagLayout());
		// Preferred and minimum size are both 400x200, so the panel does not shrink below that.
		setPreferredSize(new Dimension(400, 200));
		setMinimumSize(new Dimension(400, 200));

		pnlITNPreferenceDetails.setLayout(new GridBagLayout());

		pnlAttributes.setLayout(new GridBagLayout());

		pnlAttributes.setBorder(new EtchedBorder());
		lkpShipFromCountry.setCreateNewActionId("YCPPM061A01");
		lkpShipFromCountry.setCreateNewFormId("YCPPM048");
		// The create-new action and form ids are set, but create-new is switched off for this
		// lookup.
		lkpShipFromCountry.setDisableCreateNew(true);
		// The create template fixes CodeType COUNTRY and organization DEFAULT; the search element
		// supplies static attributes CodeType COUNTRY and calling organization DEFAULT.
		lkpShipFromCountry.setLookupCreateElement("<CreateElement> " + "\t<StaticAttributes CodeType=\"COUNTRY\" "
				+ "OrganizationCode=\"DEFAULT\" " + "MeantForEnterprise=\"Y\" "
				+ "MeantForSupplier=\"N\" " + "MeantForInternal=\"Y\" "
				+ "SystemDefinedCode=\"N\"/> " + "\t</CreateElement>");

		lkpShipFromCountry.setLookupSearchElement(
				"<SearchElement> " + "\t<StaticAttributes CodeType=\"COUNTRY\" " + "CallingOrganizationCode=\"DEFAULT\"/>"
						+ "</SearchElement>");
		// The name is the binding path to the ShipFromCountry attribute of the ITNPreference root;
		// the behavior's save check reads ShipFromCountry_CodeShortDescription from the same
		// model.
		lkpShipFromCountry.setName("xml:/ITNPreference@ShipFromCountry");
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.isMandatory", "false");

		// codeAttribute and descriptionAttribute name which attributes of each CommonCode entry in
		// the listName list supply the code and the shown description.
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.listName",
				"xml:/ITNPreference/MasterData/Countrys@CommonCode");
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.associatedLabel", lblShipFromCountry);

		lkpShipFromCountry.setSearchActionId("YCPPM061");
		lkpShipFromCountry.setSearchFormId("YCPPM061");
		lkpShipFromCountry.setUseGenericSearch(true);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The labels keep the default weight of 0, so column 1 takes all of the extra width.
		gridBagConstraints.weightx = 2.0D;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlAttributes.add(lkpShipFromCountry, gridBagConstraints);

		lkpShipToCountry.setCreateNewActionId("YCPPM061A01");
		lkpShipToCountry.setCreateNewFormId("YCPPM048");
		lkpShipToCountry.setDisableCreateNew(true);
		lkpShipToCountry.setLookupCreateElement("<CreateElement> " + "\t<StaticAttributes CodeType=\"COUNTRY\" "
				+ "OrganizationCode=\"DEFAULT\" " + "MeantForEnterprise=\"Y\" "
				+ "MeantForSupplier=\"N\" " + "MeantForInternal=\"Y\" "
				+ "SystemDefinedCode=\"N\"/> " + "\t</CreateElement>");

		lkpShipToCountry.setLookupSearchElement(
				"<SearchElement> " + "\t<StaticAttributes CodeType=\"COUNTRY\" " + "CallingOrganizationCode=\"DEFAULT\"/>"
						+ "</SearchElement>");
		lkpShipToCountry.setName("xml:/ITNPreference@ShipToCountry");
		lkpShipToCountry.putClientProperty("YFCXMLBinding.isMandatory", "false");

		// Only the ship-to lookup sets dataType Country; ship-from leaves it unset.
		lkpShipToCountry.putClientProperty("YFCXMLBinding.dataType", "Country");

		lkpShipToCountry.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpShipToCountry.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		lkpShipToCountry.putClientProperty("YFCXMLBinding.listName",
				"xml:/ITNPreference/MasterData/Countrys@CommonCode");
		lkpShipToCountry.putClientProperty("YFCXMLBinding.associatedLabel", lblShipToCountry);

		lkpShipToCountry.setSearchActionId("YCPPM061");
		lkpShipToCountry.setSearchFormId("YCPPM061");
		lkpShipToCountry.setUseGenericSearch(true);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 2.0D;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlAttributes.add(lkpShipToCountry, gridBagConstraints);

		chkCaptureITN.setName("xml:/ITNPreference@CaptureITN");
		// The checkbox is marked mandatory, while both lookups are not.
		chkCaptureITN.putClientProperty("YFCXMLBinding.isMandatory", "true");
		chkCaptureITN.putClientProperty("YFCXMLBinding.associatedLabel", lblCaptureITN);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		// HORIZONTAL fill with no weight keeps the checkbox at its natural height.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlAttributes.add(chkCaptureITN, gridBagConstraints);

		lblShipFromCountry.setText(getString("Ship_From_Country"));
		lblShipFromCountry.setToolTipText("");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlAttributes.add(lblShipFromCountry, gridBagConstraints);

		lblShipToCountry.setText(getString("Ship_To_Country"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlAttributes.add(lblShipToCountry, gridBagConstraints);

		lblCaptureITN.setText(getString("Capture_ITN"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlAttributes.add(lblCaptureITN, gridBagConstraints);

		// pnlAttributes sits at the default grid position with 17-pixel side insets and stretches
		// horizontally.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		pnlITNPreferenceDetails.add(pnlAttributes, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The filler in row 1 has weighty 1, so it takes all the extra height and keeps the
		// attributes at the top; ipady 9 adds 9 pixels to its minimum height.
		gridBagConstraints.ipady = 9;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		pnlITNPreferenceDetails.add(pnlFiller, gridBagConstraints);

		// The details panel fills the whole outer panel in both directions.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		add(pnlITNPreferenceDetails, gridBagConstraints);
	}
}
