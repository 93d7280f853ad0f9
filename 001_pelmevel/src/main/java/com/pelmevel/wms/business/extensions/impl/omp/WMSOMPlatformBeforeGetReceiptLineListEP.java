package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.omp.struct.OMPReceiptDocumentStruct;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

/**
 * Sample extension on the Platform's Before Get Receipt line List extension
 * point.
 * <p>
 * The implementation of this class validates the input, massages the input and the
 * API output template for LPN Types and sets the read options and template in the struct.
 */
public class WMSOMPlatformBeforeGetReceiptLineListEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeGetReceiptLineList(oEnv, (OMPReceiptDocumentStruct) context);
	}

	/**
	 * 
	 * @param oCtx - The Context object.
	 * @param struct - The struct holding the receipt line input document, populated with the read options
	 * and the template element to be output when the API getReceiptLineList is invoked.
	 */
	private void beforeGetReceiptLineList(YFSContext oCtx, OMPReceiptDocumentStruct struct) {
		String apiName = "getReceiptLineList";
		YFCDocument receiptDoc = struct.getReceiptDocument();		 		
		// Validation runs first, so the massaging and attribute reads below only ever see a
		// document whose root is ReceiptLine.
		validateInputXML(oCtx, receiptDoc, "ReceiptLine");
		
		YFCElement root = receiptDoc.getDocumentElement();
		// The root is massaged in place, and the flags below are read from this same, already
		// massaged element.
		WMSLPNTypeHelper.getInstance().massageInputElement(oCtx, root, false);
		
		boolean bReadFromHistory = root.getBooleanAttribute("ReadFromHistory");
		
		boolean bRelevantItemLinesOnly = root.getBooleanAttribute("RelevantItemLinesOnly");
		
		YFCDocument oTemplate = YCPTemplateManager.getInstance()
			.getAPITemplate(oCtx, apiName, null, null);
		
		// The template may be null when none is configured. Null is passed to the massaging call
		// and stored in the struct as is.
		YFCElement template = (oTemplate == null) ? null : oTemplate.getDocumentElement();
		WMSLPNTypeHelper.getInstance().massageTemplateElement(oCtx, template);
		
		struct.setReadFromHistory(bReadFromHistory);
		struct.setRelevantLineItems(bRelevantItemLinesOnly);
		struct.setTemplateElem(template);
	}

	/**
	 * This method is used to validate if the input document is not null and a valid document.
	 * @param oEnv - context variable
	 * @param inDoc - YFCDocument input document
	 * @param rootNodeName - Expected root node name
	 */
	private void validateInputXML(YFSContext oEnv, YFCDocument inDoc,
			String rootNodeName) {
		// A null document or a missing root fails with YCP0042 but carries no node attributes.
		if ((inDoc == null)
				|| (inDoc.getDocumentElement() == null))
			throw new YFCException("YCP0042");

		// A wrong root fails with the same YCP0042, with the expected and found tag names attached
		// under labels resolved through YFSSystem.
		if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(),
				rootNodeName)) {
			YFCException yex = new YFCException("YCP0042");
			yex.setAttribute( YFSSystem.getString(oEnv, "Expected_Node"),
					rootNodeName);
			yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"), inDoc
					.getDocumentElement().getTagName());
			throw yex;
		}
	}
}
