/*
 * Drives the zone detail screen. It keeps the enabled state of the capacity fields and the pallet,
 * case and multi-SKU LPN checkboxes in step with other checkboxes, and writes matching values into
 * the detail model element. getEventHandlers wires the save button and four checkboxes to the
 * handler methods below. The handlers share the rootElem field, which they refresh from
 * getDetailModelElement before writing. flagTrackInventory makes the first track-inventory event
 * skip the forced Y/N reset and is cleared again before each save.
 */
package com.pelmevel.wms.wl.ui.screens;

import com.pelmevel.wms.ui.screens.WMSDetailsBehavior;
import com.pelmevel.wms.wl.ui.screens.forms.WMSZoneDtl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

public class WMSZoneDtlBehavior extends WMSDetailsBehavior {
	private WMSZoneDtl myForm = null;
	/**
	 * Element written by setModelAndViewForTrackInventory; handlers reassign it before calling
	 * that method.
	 */
	private YFCElement rootElem = null;
	/**
	 * Last Mode seen on the input element; it is kept across calls, so an input without Mode
	 * leaves the earlier value in place.
	 */
	private String sTrackMode = null;
	private boolean flagConsolidateSKU = false;
	/**
	 * False until the first track-inventory item event has been handled, and reset to false in
	 * beforeSaveActions.
	 */
	private boolean flagTrackInventory = false;

	public void init(Object obj) throws YFCException {
		// Set to obj only until super.init has run, then replaced by the detail model's root
		// element.
		rootElem = (YFCElement) obj;
		super.init(obj);
		rootElem = getDetailModelDocument().getDocumentElement();
		myForm = (WMSZoneDtl) getForm();
		// Matches the capacity labels and fields to the checkbox's initial state.
		if (!(myForm.chkConsiderCapacity.isSelected())) {
			chkConsiderCapacitySelected(false);
		} else {
			chkConsiderCapacitySelected(true);
		}
	}

	public void setDefaults() {
		this.setDefaultValueToProductClass();
	}

	private void chkConsiderCapacitySelected(boolean chkBoxchecked) {
		myForm = (WMSZoneDtl) getForm();
		myForm.lblInvBelow.setEnabled(chkBoxchecked);
		myForm.lblDemandExceeds.setEnabled(chkBoxchecked);
		myForm.lblReplenishLocn.setEnabled(chkBoxchecked);
		myForm.lblLocationCapacity.setEnabled(chkBoxchecked);
		myForm.txtLessThanLocationCapacity.setEnabled(chkBoxchecked);
		myForm.txtAboveLocationCapacity.setEnabled(chkBoxchecked);

	}

	/**
	 * For a new zone without a MixProductClass, defaults it to "L".
	 */
	private void setDefaultValueToProductClass() {
		// Example: a new zone with no ZoneKey and no MixProductClass gets "L"; a zone that has a
		// ZoneKey is left as it is, even if MixProductClass is empty.
		if (YFCObject.isVoid(getDetailModelElement().getAttribute("ZoneKey"))
				&& YFCObject.isVoid(getDetailModelElement().getAttribute("MixProductClass"))) {
			getDetailModelElement().setAttribute("MixProductClass", "L");
		}

	}

	public YFCBehavior.EventHandler[] getEventHandlers() {
		// chkPallet and chkCase share one handler, so a change to either one re-checks the pair.
		return new YFCBehavior.EventHandler[] { new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed",
				"action", "actionPerformed", true),
				new YFCBehavior.EventHandler("chkTracksInventory", "onStateChangedForTrackInventory", "item",
						"itemStateChanged"),
				new YFCBehavior.EventHandler("chkConsiderCapacity", "chkConsiderCapacityClicked", "action",
						"actionPerformed"),
				new YFCBehavior.EventHandler("chkPallet", "chkPalletCaseClicked", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("chkCase", "chkPalletCaseClicked", "item", "itemStateChanged"), };

	}

	public void chkConsiderCapacityClicked(ActionEvent ev) {
		myForm = (WMSZoneDtl) getForm();
		boolean chkBoxchecked = myForm.chkConsiderCapacity.isSelected();
		if (chkBoxchecked) {
			chkConsiderCapacitySelected(true);
		} else {
			this.chkConsiderCapacitySelected(false);
			// Unchecking zeroes both text fields and the MaxCapacityTolerance and TriggerPercent
			// attributes. Checking the box again re-enables the fields but does not restore the
			// old values.
			final String value = "0";
			myForm.txtAboveLocationCapacity.setText(value);
			myForm.txtLessThanLocationCapacity.setText(value);
			this.getDetailModelElement().setAttribute("MaxCapacityTolerance", "0");
			this.getDetailModelElement().setAttribute("TriggerPercent", "0");
		}
	}

	public void chkPalletCaseClicked(ItemEvent ev) {
		myForm = (WMSZoneDtl) getForm();
		rootElem = getDetailModelElement();

		boolean chkPalletBoxChecked = myForm.chkPallet.isSelected();
		boolean chkCaseBoxChecked = myForm.chkCase.isSelected();

		// Example: pallet off and case off set MvMultiSKULPNDmndReplRF to "N" and disable its
		// checkbox. Either one on, or a null rootElem, only enables the checkbox.
		if (rootElem != null && chkPalletBoxChecked == false && chkCaseBoxChecked == false) {
			rootElem.setAttribute("MvMultiSKULPNDmndReplRF", "N");
			myForm.chkMvMultiSKULPNDmndReplRF.setEnabled(false);
		} else {
			myForm.chkMvMultiSKULPNDmndReplRF.setEnabled(true);
		}

	}

	public void onStateChangedForTrackInventory(ItemEvent ev1) {

		myForm = (WMSZoneDtl) getForm();
		rootElem = getDetailModelElement();

		// The first event after init or a save skips this reset, so TrackPalletLPN and
		// TrackCaseLPN keep their loaded values on that event.
		if (flagTrackInventory != false) {
			if (!(myForm.chkTracksInventory.isSelected())) {
				setModelAndViewForTrackInventory(myForm, false);
			} else {
				setModelAndViewForTrackInventory(myForm, true);
			}
		}
		flagTrackInventory = true;

		if (rootElem != null) {
			if (getInputElement().hasAttribute("Mode")) {
				sTrackMode = getInputElement().getAttribute("Mode");
			}

			// On a later event the block above has already run, so checking the box has already
			// set both attributes to Y before they are read here.
			if ("Modify".equals(sTrackMode)) {
				if (myForm.chkTracksInventory.isSelected()) {

					boolean bPallet = rootElem.getBooleanAttribute("TrackPalletLPN");
					boolean bCase = rootElem.getBooleanAttribute("TrackCaseLPN");
					setViewAndModelForTrackInventory(myForm, bPallet, bCase, rootElem);

				} else {

					setModelAndViewForTrackInventory(myForm, false);
				}

			}

		}
	}

	/**
	 * true writes Y to both attributes and enables both checkboxes; false writes N and disables
	 * them. It writes to the rootElem field, so callers must set that field first.
	 */
	private void setModelAndViewForTrackInventory(WMSZoneDtl myForm, boolean bState) {
		if (bState) {
			rootElem.setAttribute("TrackPalletLPN", "Y");
			rootElem.setAttribute("TrackCaseLPN", "Y");
		} else {
			rootElem.setAttribute("TrackPalletLPN", "N");
			rootElem.setAttribute("TrackCaseLPN", "N");
		}
		myForm.chkPallet.setEnabled(bState);
		myForm.chkCase.setEnabled(bState);
	}

	/**
	 * The rootElem parameter shadows the field. Unlike the method above, this one always enables
	 * both checkboxes.
	 */
	private void setViewAndModelForTrackInventory(WMSZoneDtl myForm, boolean bPallet, boolean bCase,
			YFCElement rootElem) {
		myForm.chkPallet.setEnabled(true);
		myForm.chkCase.setEnabled(true);
		if (bPallet) {
			rootElem.setAttribute("TrackPalletLPN", "Y");
		} else {
			rootElem.setAttribute("TrackPalletLPN", "N");
		}
		if (bCase) {
			rootElem.setAttribute("TrackCaseLPN", "Y");
		} else {
			rootElem.setAttribute("TrackCaseLPN", "N");
		}
	}

	public void beforeSaveActions(YFCElement modelDoc) {
		rootElem = getDetailModelElement();
		setModel(getDetailModelElement());
		// Clears the flag so the first track-inventory event after a save again skips the forced
		// reset.
		flagTrackInventory = false;
		flagConsolidateSKU = false;
	}

	public void afterSaveActions(YFCElement modelDoc) {
		modelDoc = getDetailModelElement();

		setModel(getDetailModelElement());
	}

}
