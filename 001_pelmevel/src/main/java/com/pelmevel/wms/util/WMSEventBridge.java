/*
 * Turns database entities and shipment lists into XML event documents and hands them to
 * YFSEventManager. Each raising method first asks isRaiseEventReqd about the transaction and
 * event. It then fetches the configured event template from YCPTemplateManager and renders output
 * through it. The shorter raiseEntityEvent overloads supply an empty key-data table and no trace
 * XML before delegating to the full one. getEventTemplate fetches a receipt's template and throws
 * instead of returning null.
 */
package com.pelmevel.wms.util;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSEventBridge {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSEventBridge.class);

	/**
	 * The template shapes the entity's getXML output; when none is configured, oElem stays null
	 * and getXML receives null. Any exception is rethrown as YFS10052 with the rendered event XML
	 * in ErrorInfo, which is null if the failure came before rendering finished. Returns 0
	 * whenever it does not throw, including when no event is required.
	 */
	public static int raiseEntityEvent(YFSContext oEnv, YFCEntity oEntity,String tranId, String eventId, String sShipNode, Hashtable hTable, boolean appendTraceXML) {
		YFSEventManager oEventManager = new YFSEventManager();	    
		String sData = null;
		
		if (oEventManager.isRaiseEventReqd(oEnv,tranId, eventId)){
			try {
				YFCDocument oDoc = (YFCDocument)YCPTemplateManager.getInstance().getEventTemplate(oEnv,tranId,eventId,hTable);
				
				YFCElement oElem = null;
				if (oDoc!=null){
					oElem = oDoc.getDocumentElement();
					
					// Massage the template to replace LPNType, if required.
					WMSLPNTypeHelper.getInstance().massageTemplateElement(oEnv, oElem);
				}
	
				
				YFCDocument eventDoc = YFCDocument.createDocument();
				YFCElement eventElem = oEntity.getXML(eventDoc, oElem);
				eventDoc.appendChild(eventElem);
	
				// Massage the output xml to replace LPNType, if required.
				if (eventElem.hasAttribute("LPNNo") && eventElem.hasAttribute("LPNType")) {
					WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, eventElem);
				}
				
				YFCElement traceElem = YFCLogCategory.getTraceXML();
				if (!YFCObject.isVoid(traceElem)) {
					Iterator itr = traceElem.getChildren();
					while (itr.hasNext()) {
						YFCElement logMsg = (YFCElement) itr.next();
						
						String sMessage = logMsg.getAttribute("Message");
						// indexOf > 0 marks messages containing LogMessageDetail after the first
						// character; a message that starts with it is left unmarked.
						if(sMessage.indexOf("LogMessageDetail") > 0) {
							logMsg.setAttribute("ReferenceType","TraceXML");
						}
						
					}	
				}
					if (cat.isDebugEnabled()) {
						cat.debug("xml Trace: " + (traceElem != null ? traceElem.toString() : "No Trace Element"));
					}
					
					// The trace is imported after the ReferenceType marks are set, so the event
					// carries them.
					if (appendTraceXML && (traceElem !=null)) {	
						eventElem.importNode(traceElem);
					}
				// sData is captured before raiseEvent, so a failure inside raiseEvent still
				// reports the full payload.
				sData = eventElem.getString();
				oEventManager.raiseEvent(oEnv, hTable, eventDoc, tranId, eventId, sShipNode);
			}  catch(Exception e) {
				YFCException ex = new YFCException(e,"YFS10052");
				ex.setAttribute("ErrorInfo",sData);
				throw ex;
			}
			
		}
	
		return 0;
		
	}
	
	/**
	 * Uses a fresh empty Hashtable as the key data.
	 */
	public static int raiseEntityEvent(YFSContext oEnv, YFCEntity oEntity,String tranId, String eventId, String sShipNode) {
		Hashtable hTable = new Hashtable() ;
		return raiseEntityEvent(oEnv, oEntity, tranId, eventId, sShipNode,  hTable) ;
	}
	
	public static int raiseEntityEvent(YFSContext oEnv, YFCEntity oEntity,String tranId, String eventId, String sShipNode, Hashtable hTable) {
		return raiseEntityEvent(oEnv,oEntity,tranId,eventId,sShipNode,hTable,false);
	}
	
	/**
	 * Builds one ShipmentList holding a Shipment element for each entry of ExceptionList, each
	 * rendered through its own HAS_EXCEPTIONS template, and raises it as a single event. The node,
	 * the key map and the list-level template all come from the last shipment. The document is
	 * returned even when no event is required; it is then an empty ShipmentList.
	 */
	public static YFCDocument raiseAssignLaneExceptionEvent(YFSContext oEnv, List ExceptionList,String sTranId, String sWaveNo){
		YFCDocument outDoc =YFCDocument.createDocument("ShipmentList");
		YFCElement outDocElem = outDoc.getDocumentElement();
		YFSEventManager oEventManager = new YFSEventManager();
		String sEventId = "HAS_EXCEPTIONS";
		String sNodeKey = "";
		Map map = null;
		YFCElement oShipmentListElem = null;
		
		if (oEventManager.isRaiseEventReqd(oEnv,sTranId, sEventId)){
			
			for (Iterator i=ExceptionList.iterator();i.hasNext();){
				
				YFS_Shipment oShipment = (YFS_Shipment)i.next();
				sNodeKey = oShipment.getShipnode_Key();
				map = oShipment.getShipmentKeyDataMap();
				
				YFCDocument oTemplateDoc = (YFCDocument)YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTranId,sEventId,oShipment.getShipmentKeyDataMap());
				YFCElement oTemplateElem = null;
				if (!(YFCObject.isVoid(oTemplateDoc))){
					oTemplateElem = oTemplateDoc.getDocumentElement().getChildElement("Shipment");
					oShipmentListElem = oTemplateDoc.getDocumentElement();
				}
				YFCElement shipmentElem	= oShipment.getXML(YFCDocument.createDocument("Shipment"),oTemplateElem);
				// A sort-failure flag is copied when there is no template or the template names
				// that attribute. A template that leaves the attribute out therefore suppresses
				// it.
				if(YFCObject.isVoid(oTemplateElem) || (oTemplateElem.hasAttribute("CarrierSortFailed"))){
					shipmentElem.setAttribute("CarrierSortFailed", (String) oShipment.getAttribute("CarrierSortFailed"));
				}
				if(YFCObject.isVoid(oTemplateElem) || oTemplateElem.hasAttribute("ShipmentSortFailed")){
					shipmentElem.setAttribute("ShipmentSortFailed", (String) oShipment.getAttribute("ShipmentSortFailed"));
				}
				
				cat.debug("outDocElem "+shipmentElem);
				outDocElem.importNode(shipmentElem);		
			}
			// With an empty ExceptionList, no template root was seen. Node is then set to the
			// empty string, WaveNo is still set, and raiseEvent gets a null map.
			if(YFCObject.isVoid(oShipmentListElem) || (oShipmentListElem.hasAttribute("Node"))){
				outDocElem.setAttribute("Node",sNodeKey);
			}
			if(YFCObject.isVoid(oShipmentListElem) || (oShipmentListElem.hasAttribute("WaveNo"))){
				outDocElem.setAttribute("WaveNo",sWaveNo);
			}
			cat.debug("ASSIGN_LANES_HAS_EXCEPTION_EVENT_RAISED"+ outDoc.getDocumentElement());
			oEventManager.raiseEvent(oEnv, map, outDoc, sTranId, sEventId,sNodeKey);		
		}
		return outDoc;
	}
	
	/**
	 * Templates are looked up by the receipt's key data. A missing template throws YFS10429 naming
	 * the event and the transaction.
	 */
	public static YFCDocument getEventTemplate(YFSContext oCtx,YFS_Receipt_Header oReceipt,String sTransactionId,String sEventName){
		Map oBuf = oReceipt.getReceiptKeyDataMap();
		YFCDocument sInTemplateXML = (YFCDocument)YCPTemplateManager.getInstance().getEventTemplate(oCtx,sTransactionId,sEventName,oBuf);
		if(sInTemplateXML == null){
			YFCException ex = new YFCException("YFS10429");
			ex.setAttribute("EventName",sEventName);
			ex.setAttribute("TransactionId",sTransactionId);
			throw ex;
		}
		return sInTemplateXML;
	}
	

}
