/*
 * Runs after a receipt is recorded: raises the receipt events the transaction has configured, then
 * builds the receipt output document. contribute hands the struct to afterReceiveOrder. That
 * method picks either an LPN event, whose name comes from the LPN type, or the SKU event, then the
 * ON_SUCCESS event, and finally builds the caller's template output. getReceiptXMLForTemplate
 * builds every event payload and the final output from a template, the receipt, the LPN number and
 * type, and the receiving lines. The product diversion section reads an activity demand stored on
 * the context under "activityDemand".
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.omp.struct.OMPReceiveOrderStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.List;

public class WMSOMPlatformAfterReceiveOrderEP implements YCPExtension {

	/**
	 * Yantra API logging category
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSOMPlatformAfterReceiveOrderEP.class);

	/**
	 * {@inheritDoc}
	 */
	public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
		// The context must be an OMPReceiveOrderStruct; any other type fails the cast with a
		// ClassCastException.
		afterReceiveOrder(oCtx, (OMPReceiveOrderStruct) context);
	}

	/**
	 * Raises the receipt events that are configured for the transaction and
	 * sets the receipt output document on the struct.
	 */
	private void afterReceiveOrder(YFSContext oCtx, OMPReceiveOrderStruct struct) {
		// extract data from the input struct
		YFCDocument templateDoc = struct.getTemplateDoc();
		YFS_Receipt_Header oReceipt = struct.getReceipt();
		// This flag gates only the LPN-type event; the SKU and ON_SUCCESS events do not check it.
		boolean bRaiseLPNEvent = struct.isRaiseEvent();
		String sLPNNo = struct.getLpnNo();
		String sTransactionId = struct.getTransactionId();
		String sLPNType = struct.getLpnType();
		List receivingLineList = struct.getReceivingLineList();

		YFSEventManager oEventManager = new YFSEventManager();

		// A non-empty LPN number means an LPN receipt; an empty or null one takes the SKU branch.
		if (!YFCObject.isVoid(sLPNNo)) { // LPN Receipt
			if (bRaiseLPNEvent) {
				String sEvent = null;
				try {
					// The event name is read by reflection from a constant whose name is built
					// from the LPN type, e.g. type "Case" gives YFS_EVENT_ON_CASE_RECEIPT; a
					// missing constant or a null type ends up as a YFCException.
					Class c = Class.forName("com.pelmevel.yfs.util.YFSTransactionEvents");
					sEvent = c.getDeclaredField("YFS_EVENT_ON_" + sLPNType.toUpperCase() + "_RECEIPT").get(sEvent)
							.toString();
				} catch (Exception ex) {
					_cat.debug("Declare this variable " + sEvent + " in com.pelmevel.yfs.util.YFSTransactionEvents");
					throw new YFCException(ex);
				}

				// Nothing more happens for this LPN event unless the transaction has it
				// configured.
				if (oEventManager.isRaiseEventReqd(oCtx, sTransactionId, sEvent)) {
					boolean bRaiseEvent = true;
					// Raise events for Onpallet and oncase scanning only if LPN does not belong
					// to a pallet which has alteady raised this event
					if (YFCObject.equals("Case", sLPNType)) {
						try {
							Class c = Class.forName("com.pelmevel.yfs.util.YFSTransactionEvents");
							String sPalletEvent = c
									.getDeclaredField("YFS_EVENT_ON_" + "Pallet".toUpperCase() + "_RECEIPT").get(sEvent)
									.toString();
							bRaiseEvent = !oEventManager.isRaiseEventReqd(oCtx, sTransactionId, sPalletEvent);
							if (!bRaiseEvent) {
								// The LPN is fetched through the transaction cache and walked up
								// to its outermost container.
								YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx, sLPNNo);
								oLPN = oLPN.getOuterMostLPN();
								bRaiseEvent = !YFCObject.equals("Pallet", oLPN.getLPN_Type());
							}
						} catch (Exception ex) {
							_cat.debug("Declare this variable " + sEvent
									+ " in com.pelmevel.yfs.util.YFSTransactionEvents");
							throw new YFCException(ex);
						}
					}
					if (bRaiseEvent) {
						YFCDocument oLPNEventDoc = WMSEventBridge.getEventTemplate(oCtx, oReceipt, sTransactionId,
								sEvent);
						// The payload is shaped by the event's own template, not the caller's
						// output template.
						YFCDocument oEventXML = getReceiptXMLForTemplate(oCtx, oReceipt, oLPNEventDoc, sLPNNo, sLPNType,
								receivingLineList);
						oEventManager.raiseEvent(oCtx, oReceipt.getReceiptKeyDataMap(), oEventXML, sTransactionId,
								sEvent, oReceipt.getReceivingNode_Key());
					}
				}
			}
		} else {
			// NonLPN Receipt (Sku)
			if (oEventManager.isRaiseEventReqd(oCtx, sTransactionId, "ON_SKU_RECEIPT")) {
				YFCDocument oLPNEventDoc = WMSEventBridge.getEventTemplate(oCtx, oReceipt, sTransactionId,
						"ON_SKU_RECEIPT");
				YFCDocument oEventXML = getReceiptXMLForTemplate(oCtx, oReceipt, oLPNEventDoc, sLPNNo, sLPNType,
						receivingLineList);
				oEventManager.raiseEvent(oCtx, oReceipt.getReceiptKeyDataMap(), oEventXML, sTransactionId,
						"ON_SKU_RECEIPT", oReceipt.getReceivingNode_Key());
			}
		}

		// ON_SUCCESS is checked for both LPN and SKU receipts, after the type-specific event.
		if (oEventManager.isRaiseEventReqd(oCtx, sTransactionId, "ON_SUCCESS")) {
			YFCDocument oLPNEventDoc = WMSEventBridge.getEventTemplate(oCtx, oReceipt, sTransactionId, "ON_SUCCESS");
			YFCDocument oEventXML = getReceiptXMLForTemplate(oCtx, oReceipt, oLPNEventDoc, sLPNNo, sLPNType,
					receivingLineList);
			oEventManager.raiseEvent(oCtx, oReceipt.getReceiptKeyDataMap(), oEventXML, sTransactionId, "ON_SUCCESS",
					oReceipt.getReceivingNode_Key());
		}

		// Apply Template on Receipt, Shipment and Product Diversion
		YFCDocument outDoc = getReceiptXMLForTemplate(oCtx, oReceipt, templateDoc, sLPNNo, sLPNType, receivingLineList);
		// The output is built from the caller's template after the events, whether or not any
		// event was raised.
		struct.setOutputDoc(outDoc);
	}

	/**
	 * Builds the receipt output document (header, shipment, receipt lines,
	 * product diversion and receiving dock) according to the given template.
	 */
	private YFCDocument getReceiptXMLForTemplate(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFCDocument templateDoc,
			String sLPNNo, String sLPNType, List receivingLineList) {
		_cat.beginTimer("getReceiptXMLForTemplate");

		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement receiptHdrTemplate = null;
		YFCElement receiptLineTemplate = null;
		WMSLPNTypeHelper oLPNTypeHelper = WMSLPNTypeHelper.getInstance();

		// With a void template the freshly created document is returned untouched.
		if (!YFCObject.isVoid(templateDoc)) {
			receiptHdrTemplate = templateDoc.getDocumentElement();
			YFCNodeList oNodeList = null;

			oNodeList = templateDoc.getElementsByTagName("Receipt");
			if (!YFCObject.isVoid(oNodeList)) {
				// The import is shallow (deep=false), so the header template carries only the
				// Receipt attributes; child sections such as Shipment and ReceiptLine are looked
				// up and applied separately below.
				receiptHdrTemplate = (YFCElement) templateDoc.importNode((YFCNode) oNodeList.item(0), false);
				// An Extn element directly under the template root has its attributes copied onto
				// a new Extn child of the header template, so the extended header attributes
				// appear in the output.
				YFCElement receiptExtnElem = templateDoc.getDocumentElement().getChildElement("Extn");
				if (!YFCObject.isVoid(receiptExtnElem))
					receiptHdrTemplate.createChild("Extn").setAttributes(receiptExtnElem.getAttributes());
				oLPNTypeHelper.massageTemplateElement(oCtx, receiptHdrTemplate);
				YFCElement receiptElem = oReceipt.getXML(outDoc, receiptHdrTemplate);
				// When the template asks for LPNNo and both the LPN number and type are known, the
				// attribute is named from the type: type "Pallet" with number "P1" gives
				// PalletId="P1".
				if (receiptHdrTemplate.hasAttribute("LPNNo") && !YFCObject.isVoid(sLPNNo) && !YFCObject.isVoid(sLPNType))
					receiptElem.setAttribute(sLPNType + "Id", sLPNNo);

				// The receipt element becomes the document root, and every later section is
				// appended under it.
				outDoc.appendChild(receiptElem);
				_cat.debug("Receipt Header Template : " + receiptHdrTemplate);

				YFCNodeList shipmentTemplates = templateDoc.getElementsByTagName("Shipment");
				YFCElement shipmentTemplate = null;
				// Only the first Shipment template is used, and the shipment is rendered only when
				// one exists.
				if (!YFCObject.isVoid(shipmentTemplates) && shipmentTemplates.getLength() > 0)
					shipmentTemplate = (YFCElement) shipmentTemplates.item(0);

				if (!YFCObject.isVoid(shipmentTemplate)) {
					outDoc.getDocumentElement().appendChild(oReceipt.getShipment().getXML(outDoc, shipmentTemplate));
					_cat.debug("Shipment Template : " + shipmentTemplate);
				}

				oNodeList = null;
				oNodeList = templateDoc.getElementsByTagName("ReceiptLine");

				// Lines are rendered only when the template has a ReceiptLine element. Each list
				// entry must be a YFS_Receipt_Line and is added in list order under one
				// ReceiptLines element, which stays empty for an empty list.
				if (!YFCObject.isVoid(oNodeList) && oNodeList.getLength() > 0) {
					receiptLineTemplate = (YFCElement) oNodeList.item(0);
					_cat.debug("Receipt Line Template : " + receiptLineTemplate);
					oLPNTypeHelper.massageTemplateElement(oCtx, receiptLineTemplate);

					YFCElement receiptLinesElem = outDoc.getDocumentElement().createChild("ReceiptLines");
					int size = receivingLineList.size();
					for (int i = 0; i < size; i++) {
						YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) receivingLineList.get(i);
						YFCElement tempElem = oReceiptLine.getXML(outDoc, receiptLineTemplate);
						receiptLinesElem.appendChild(tempElem);
					}
				}

				// The activity demand comes from the context's transaction objects, so this
				// section appears only if earlier processing stored one under this key.
				YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand) oCtx.getTxnObject("activityDemand");
				if (!YFCObject.isVoid(oActivityDemand)) {
					_cat.debug("Product Diversion is not Void");
					oNodeList = null;
					oNodeList = templateDoc
							.getElementsByTagName(YFS_Activity_DemandDBHome.getInstance().getXMLName());

					if (!YFCObject.isVoid(oNodeList)) {
						_cat.debug("product dive temp: " + (YFCElement) oNodeList.item(0));
						YFCElement productDivTemplate = (YFCElement) oNodeList.item(0);
						oLPNTypeHelper.massageTemplateElement(oCtx, productDivTemplate);

						YFCElement prodDivElem = oActivityDemand.getXML(outDoc, productDivTemplate);
						// Unlike the other sections, the rendered diversion element is also passed
						// through massageOutputElement.
						oLPNTypeHelper.massageOutputElement(oCtx, prodDivElem);
						outDoc.getDocumentElement().appendChild(prodDivElem);
					}
				}

				/****************
				 * Get info about the Receiving Dock (if asked for)
				 ****************/
				YFCElement dockTemplate = templateDoc.getDocumentElement().getChildElement("ReceivingDock", false);
				// The dock template is looked for only as a direct child of the template root.
				if (!YFCObject.isVoid(dockTemplate)) {
					// Dock and node are read back from the rendered receipt element, so the header
					// template must include ReceivingDock and ReceivingNode for the lookup to find
					// a location.
					String sReceivingDock = receiptElem.getAttribute("ReceivingDock");
					String sNode = receiptElem.getAttribute("ReceivingNode");

					WMSTransactionCache cache = WMSFactory.getInstance().getCache(oCtx);
					// If no location matches, no ReceivingDock element is added.
					YFS_Location oLoc = cache.getLocation(oCtx, null, sReceivingDock, sNode, false);
					if (!YFCObject.isVoid(oLoc)) {
						YFS_Zone oZone = oLoc.getZone();

						oNodeList = dockTemplate.getElementsByTagName("Zone");
						if (!YFCObject.isVoid(oNodeList)) {
							YFCElement zoneTemplate = (YFCElement) oNodeList.item(0);
							// The output dock element holds the dock id as LocationId and the
							// location's zone, rendered with the first Zone template.
							YFCElement rcvDockElement = outDoc.getDocumentElement().createChild("ReceivingDock");
							rcvDockElement.setAttribute("LocationId", sReceivingDock);
							rcvDockElement.appendChild(oZone.getXML(outDoc, zoneTemplate));
						}
					}
				}
			}
		}
		_cat.endTimer("getReceiptXMLForTemplate");
		return outDoc;
	}

}
