/*
 * Runs after a pre-receive and builds the API output for a receipt and one receipt line from the
 * preReceiveLPN template. It then raises up to two events and returns the output on the struct.
 * The first event's name is resolved by reflection from the line's LPN type. Each raised event
 * gets its own XML, built by the same builder from that event's template. The builder copies the
 * Receipt template element and may add the LPN number under a type-named attribute. It then
 * appends the shipment and a single ReceiptLines child.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.omp.struct.OMPPreReceiveHandlingStruct;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

public class WMSOMPlatformAfterPreReceiveEP implements YCPExtension{
	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSOMPlatformAfterPreReceiveEP.class);
	
	public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
		afterPreReceive(oCtx, (OMPPreReceiveHandlingStruct) context);
	}

	
	private void afterPreReceive(YFSContext oCtx,
			OMPPreReceiveHandlingStruct oStruct) {
		
		YFS_Receipt_Header oReceipt = oStruct.getReceipt();
		YFS_Receipt_Line oReceiptLine = oStruct.getReceiptLine();
		String sTransactionId = oStruct.getTransactionId();
		
			// If no output is returned because an exception propagates, the struct's output
			// document is never set.
			YFCDocument outDoc = handleAfterPreReceive(oCtx, oReceipt, oReceiptLine, sTransactionId);
			oStruct.setOutDoc(outDoc);
		}	

			/*
			 * Auxiliary operations after the main operation is performed
			 */
	private YFCDocument handleAfterPreReceive(YFSContext oCtx,YFS_Receipt_Header oReceipt,YFS_Receipt_Line oReceiptLine,String sTransactionId) {
		
		
		// The output document is built before the event name is resolved, but it only reaches the
		// struct if resolving succeeds.
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "preReceiveLPN", null, oReceipt.getReceiptKeyDataMap());
		YFCDocument outDoc = getOutXMLForPreReceipt(oCtx, oReceipt, templateDoc, oReceiptLine);
		
		String sEvent = null;
		try {
		     // Looks up a constant named YFS_EVENT_ON_ plus the upper-cased LPN type plus
		     // _PRE_RECEIPT; for example, LPN type "case" reads YFS_EVENT_ON_CASE_PRE_RECEIPT.
		     Class c = Class.forName("com.pelmevel.yfs.util.YFSTransactionEvents");

		     // sEvent is still null when passed to Field.get, which a static field accepts because
		     // the instance argument is ignored.
		     sEvent= c.getDeclaredField("YFS_EVENT_ON_" + oReceiptLine.getLPN_Type().toUpperCase() + "_PRE_RECEIPT").get(sEvent).toString();
		  } catch (Exception ex) {
			  if(YFCLogUtil.isDebugEnabled()){
		        _cat.debug("Declare this variable " + sEvent + " in com.pelmevel.yfs.util.YFSTransactionEvents");
			  }
			  throw new YFCException(ex);
		  }
		
		YFSEventManager oEventManager = new YFSEventManager();
		// An event is raised only when the event manager says it is required for this transaction.
		// Its XML is rebuilt from the event template rather than reusing outDoc.
		if (oEventManager.isRaiseEventReqd(oCtx,sTransactionId, sEvent)) {
			templateDoc = WMSEventBridge.getEventTemplate(oCtx, oReceipt, sTransactionId, sEvent);
			YFCDocument oEventXML = getOutXMLForPreReceipt(oCtx, oReceipt, templateDoc, oReceiptLine);
			oEventManager.raiseEvent(oCtx, oReceipt.getReceiptKeyDataMap(), oEventXML, sTransactionId, sEvent, oReceipt.getReceivingNode_Key());
		}
		
		// ON_SUCCESS is checked independently of the type-specific event, so none, one or both may
		// be raised, always in this order.
		if (oEventManager.isRaiseEventReqd(oCtx,sTransactionId, "ON_SUCCESS")) {
			templateDoc = WMSEventBridge.getEventTemplate(oCtx, oReceipt, sTransactionId, "ON_SUCCESS");
			YFCDocument oEventXML = getOutXMLForPreReceipt(oCtx, oReceipt, templateDoc, oReceiptLine);
			oEventManager.raiseEvent(oCtx, oReceipt.getReceiptKeyDataMap(), oEventXML, sTransactionId, "ON_SUCCESS", oReceipt.getReceivingNode_Key());
		}
		return outDoc;
	}		

						
	/**
	 * Builds a new document; a void template or void Receipt node list yields an empty document.
	 */
	private YFCDocument getOutXMLForPreReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFCDocument templateDoc,YFS_Receipt_Line oReceiptLine) {
		
		YFCElement receiptHdrTemplate = null;
		YFCElement receiptLineTemplate= null;
		WMSLPNTypeHelper.getInstance();
		YFCDocument outDoc = YFCDocument.createDocument();
		if(!YFCObject.isVoid(templateDoc)){
			receiptHdrTemplate = templateDoc.getDocumentElement();
			YFCNodeList oNodeList = null;
			oNodeList = templateDoc.getElementsByTagName("Receipt");
			if(!YFCObject.isVoid(oNodeList)){
				// With deep set to false, only the Receipt element and its attributes are copied,
				// and that shallow copy serves as the header template for getXML.
				receiptHdrTemplate = (YFCElement)templateDoc.importNode((YFCNode)oNodeList.item(0), false);
				YFCElement receiptElem = oReceipt.getXML(outDoc, receiptHdrTemplate);
				// When the template asks for LPNNo, the line's LPN number goes under an attribute
				// named from the LPN type plus Id; type Case gives CaseId.
				if(receiptHdrTemplate.hasAttribute("LPNNo")){
					receiptElem.setAttribute(""+(oReceiptLine.getLPN_Type())+"Id", oReceiptLine.getLPN_No());
				}																				
				outDoc.appendChild(receiptElem);
				if(YFCLogUtil.isVerboseEnabled()){
					_cat.verbose("Receipt Header Template : "+ receiptHdrTemplate);
				}
				
				// Shipment
				YFCElement shipmentTemplate = templateDoc.getDocumentElement().getChildElement("Shipment", false);
				// Shipment is found only among direct children of the template root, unlike
				// Receipt and ReceiptLine, which are matched anywhere by tag name.
				if (!YFCObject.isVoid(shipmentTemplate)){
					// Appends to the output root, which is the receipt element added above.
					outDoc.getDocumentElement().appendChild(oReceipt.getShipment().getXML(outDoc, shipmentTemplate));
					if(YFCLogUtil.isVerboseEnabled()){
						_cat.verbose("Shipment Template : "+ shipmentTemplate);
					}
				}				
				oNodeList = null;
				oNodeList = templateDoc.getElementsByTagName("ReceiptLine");
				if(!YFCObject.isVoid(oNodeList)){
					// Only the first ReceiptLine match is used, taken directly from the template
					// rather than imported. The output holds one ReceiptLines element containing
					// just this receipt line.
					receiptLineTemplate = (YFCElement) oNodeList.item(0);
					if(YFCLogUtil.isVerboseEnabled()){
						_cat.verbose("Receipt Line Template : "+ receiptLineTemplate);
					}
					if(!YFCObject.isVoid(receiptLineTemplate)){
						YFCElement receiptLinesElem = outDoc.getDocumentElement().createChild("ReceiptLines");
						YFCElement tempElem = oReceiptLine.getXML(outDoc, receiptLineTemplate);
						receiptLinesElem.appendChild(tempElem);
					}
				}
			}
		}
		return outDoc;
	}
}
