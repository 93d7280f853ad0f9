/*
 * Checks a change-receipt input before it is applied and throws a YFCException on the first check
 * that fails. contribute casts the context to the validate struct, and
 * validateInputBeforeChangeReceipt takes the document and expected root name from it.
 * validateInputXML checks the document and its root tag on every call. For an Action of CREATE it
 * also requires DocumentType and ReceivingNode, loads the node by key, and has the WMS node
 * manager check the node together with ReceivingDock.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.struct.OMPValidateChangeReceiptStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

public class WMSOMPlatformBeforeChangeReceiptEP implements YCPExtension {

	/**
	 * {@inheritDoc}
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		validateInputBeforeChangeReceipt(oEnv, (OMPValidateChangeReceiptStruct) context);
	}

	/**
	 * Validates the receipt input document before the receipt is changed.
	 */
	private void validateInputBeforeChangeReceipt(YFSContext oEnv, OMPValidateChangeReceiptStruct struct) {

		YFCDocument oReceiptDoc = struct.getReceiptDocument();
		String rootNodeName = struct.getRootNodeName();

		validateInputXML(oEnv, oReceiptDoc, rootNodeName);

	}

	/**
	 * Checks the root element name and, for a CREATE action, the document
	 * type, the receiving node and the receiving dock.
	 */
	private void validateInputXML(YFSContext oCtx, YFCDocument oReceiptDoc, String rootNodeName) {

		// A null document, or one without a root, fails with YCP0042 before any attribute is read.
		if (oReceiptDoc == null || oReceiptDoc.getDocumentElement() == null) {
			throw new YFCException("YCP0042");
		}

		if (!YFCObject.equals(oReceiptDoc.getDocumentElement().getTagName(), rootNodeName)) {
			YFCException yex = new YFCException("YCP0042");
			// The attribute labels are localized through YFSSystem.getString; the values are the
			// expected and found tag names.
			yex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"), rootNodeName);
			yex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"), oReceiptDoc.getDocumentElement().getTagName());
			throw yex;
		}

		// The match is exact and case-sensitive, so any other Action, or none, skips every check
		// below.
		if ("CREATE".equals(oReceiptDoc.getDocumentElement().getAttribute("Action"))) {
			// DocumentType cannot be void while creating a Receipt
			if (YFCObject.isVoid(oReceiptDoc.getDocumentElement().getAttribute("DocumentType"))) {
				YFCException yex = new YFCException("YCP0046");
				// The empty value marks which required attribute was missing.
				yex.setAttribute("DocumentType", "");
				throw yex;
			}

			String sReceivingNode = null;
			sReceivingNode = oReceiptDoc.getDocumentElement().getAttribute("ReceivingNode");

			if (YFCObject.isVoid(sReceivingNode)) {
				YFCException yex = new YFCException("YCP0046");
				yex.setAttribute("ReceivingNode", "");
				throw yex;
			}

			// The node must exist by primary key; otherwise YFS10371 is thrown carrying the value
			// given.
			YFS_Ship_Node oReceivingNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oCtx, sReceivingNode);
			if (YFCObject.isNull(oReceivingNode)) {
				YFCException yex = new YFCException("YFS10371");
				yex.setAttribute("ReceivingNode", sReceivingNode);
				throw yex;
			} else {
				// The dock may be empty and goes to the node manager as read.
				String sReceivingDock = oReceiptDoc.getDocumentElement().getAttribute("ReceivingDock");

				WMSFactory.getInstance().getWMSNodeManager().isWMSNodeWithValidLocation(oCtx, oReceivingNode,
						sReceivingDock);

			}
		}

	}

}
