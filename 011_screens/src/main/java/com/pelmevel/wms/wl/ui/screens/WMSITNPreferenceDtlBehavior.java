/*
 * Backs the ITN preference detail screen. On init it copies the ScreenMode attribute from the
 * input object onto the form's model root, sets the localized title and enables the ship-from
 * lookup. On save it compares the ship-from and ship-to short descriptions in the form model. When
 * both are non-empty and equal, it shows an error popup on the Swing event thread and skips the
 * inherited save; otherwise the save goes ahead.
 */
package com.pelmevel.wms.wl.ui.screens;

import com.pelmevel.wms.ui.screens.WMSDetailsBehavior;
import com.pelmevel.wms.wl.ui.screens.forms.WMSITNPreferenceDtl;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class WMSITNPreferenceDtlBehavior extends WMSDetailsBehavior {

	/**
	 * Screen mode read from the init argument and written back onto the form model root.
	 */
	private String sScreenMode = null;
	private WMSITNPreferenceDtl myForm = null;

	public void init(Object obj) {

		super.init(obj);
		// Copies ScreenMode from the input element into the detail model; the lines below also
		// copy it from obj into the form's model.
		setDefaults();
		YFCElement oModelElem = (YFCElement) obj;

		sScreenMode = oModelElem.getAttribute("ScreenMode");

		YFCElement rootElement = (YFCElement) getForm().getModel();
		rootElement.setAttribute("ScreenMode", sScreenMode);
		myForm = (WMSITNPreferenceDtl) getForm();

		StringBuffer sTitle = new StringBuffer(getString("ITN_Preferences"));

		myForm.setTitle(sTitle.toString());
		myForm.lkpShipFromCountry.setEnabled(true);

		if (!(myForm.chkCaptureITN.isSelected())) {
			myForm.chkCaptureITN.setSelected(false);
		}

		getForm().setModel(rootElement);
	}

	public void setDefaults() {
		YFCElement elemInput = getInputElement();
		String sMode = elemInput.getAttribute("ScreenMode");

		YFCElement elemModel = getDetailModelElement();
		elemModel.setAttribute("ScreenMode", sMode);
	}

	/**
	 * The argument is passed through getString before it reaches the frame's error popup.
	 */
	private void showWarningMsg(final String sWarnMsg) {
		getForm().getFrame().popupError(getString(sWarnMsg));
	}

	public void btnSaveActionPerformed(ActionEvent ev) {
		boolean flag = false;
		YFCElement detailsElement = getDetailModelDocument().getDocumentElement();

		detailsElement = (YFCElement) getForm().getModel();
		// Both null checks come before isEmpty so that a missing attribute cannot throw. Example:
		// "Canada" and "Canada" sets flag and blocks the save; an empty ship-from, or two
		// different countries, falls through to the normal save.
		if ((detailsElement.getAttribute("ShipFromCountry_CodeShortDescription") != null)
				&& (detailsElement.getAttribute("ShipToCountry_CodeShortDescription") != null)
				&& !detailsElement.getAttribute("ShipFromCountry_CodeShortDescription").isEmpty()
				&& !detailsElement.getAttribute("ShipToCountry_CodeShortDescription").isEmpty()
				&& detailsElement.getAttribute("ShipFromCountry_CodeShortDescription")
						.equals(detailsElement.getAttribute("ShipToCountry_CodeShortDescription"))) {
			flag = true;
			try {
				// invokeAndWait blocks until the popup call has run on the event thread; its
				// checked exceptions are rethrown wrapped in YFCException.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						showWarningMsg("ITN Configuration is not for domestic shipments");
					}
				});
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
		}
		// The inherited save runs only when the same-country check did not match.
		if (!flag) {
			super.btnSaveActionPerformed(ev);
		}
	}
}
