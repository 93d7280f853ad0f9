package com.pelmevel.wms.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Base behaviour of the WMS detail screens. A detail screen is opened with an input element whose
 * name is the record's XML name (Zone, ITNPreference...) and which carries the record's key
 * (NAMEKey) when an existing record is shown. The detail model is that record, read through the
 * API getNAMEDetails, or for a new record a copy of the input. Save sends the model to modifyNAME
 * when it has a key, else to createNAME, between beforeSaveActions and afterSaveActions; the saved
 * record becomes the model.
 */
public class WMSDetailsBehavior extends YFCBehavior {
	private YFCElement inputElement = null;
	private YFCDocument detailModelDocument = null;

	public void init(Object obj) {
		super.init(obj);
		inputElement = (YFCElement) obj;
		detailModelDocument = readDetails(inputElement);
		setDefaults();
		setModel(getDetailModelElement());
	}

	/** Defaults of a screen's model, set after the model is read; none here. */
	public void setDefaults() {
	}

	private YFCDocument readDetails(YFCElement input) {
		String sName = input.getNodeName();
		if (!YFCObject.isVoid(input.getAttribute(sName + "Key"))) {
			YFCDocument outDoc = callApi("get" + sName + "Details", YFCDocument.getDocumentFor(input.getString()));
			if (outDoc != null && outDoc.getDocumentElement() != null) {
				return outDoc;
			}
		}
		return YFCDocument.getDocumentFor(input.getString());
	}

	public YFCElement getInputElement() {
		return inputElement;
	}

	public YFCDocument getDetailModelDocument() {
		return detailModelDocument;
	}

	public YFCElement getDetailModelElement() {
		return detailModelDocument == null ? null : detailModelDocument.getDocumentElement();
	}

	/** Shows a model on the form, on the event thread (save runs outside it). */
	public void setModel(final YFCElement model) {
		if (SwingUtilities.isEventDispatchThread()) {
			getForm().setModel(model);
			return;
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					getForm().setModel(model);
				}
			});
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	public YFCElement getModel() {
		return getForm().getModel();
	}

	/** Save runs outside the event thread, so a screen's save may wait for the event thread. */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true) };
	}

	public void btnSaveActionPerformed(ActionEvent ev) {
		YFCElement modelElem = getDetailModelElement();
		beforeSaveActions(modelElem);
		modelElem = getDetailModelElement();
		String sName = modelElem.getNodeName();
		String sApi = YFCObject.isVoid(modelElem.getAttribute(sName + "Key")) ? "create" + sName : "modify" + sName;
		YFCDocument outDoc;
		try {
			outDoc = callApi(sApi, YFCDocument.getDocumentFor(modelElem.getString()));
		} catch (RuntimeException ex) {
			getForm().getFrame().popupError(ex.getMessage() == null ? ex.toString() : ex.getMessage());
			return;
		}
		if (outDoc != null && outDoc.getDocumentElement() != null
				&& sName.equals(outDoc.getDocumentElement().getNodeName())) {
			detailModelDocument = outDoc;
		}
		afterSaveActions(getDetailModelElement());
		setModel(getDetailModelElement());
	}

	/** Called before the model is saved; nothing here. */
	public void beforeSaveActions(YFCElement modelElem) {
	}

	/** Called after the model is saved, with the saved model; nothing here. */
	public void afterSaveActions(YFCElement modelElem) {
	}
}
