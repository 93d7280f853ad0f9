/*
 * Runs when shipment lines are confirmed. It takes the inventory adjustment document from the
 * struct and first lets the containerization utilities adjust ownership on its Source element.
 * When the pack utility reports that SCM is not required, it then points Source at the case or
 * pallet of the listed serial, and finally sends the document to the adjustLocationInventory API.
 * The ownership step reads Source's LocationId before the serial step can remove it, so the two
 * must run in this order.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.inv.business.serial.YFSGlobalSerialManager;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMInventoryDocumentStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;

/**
 * Adjusts location inventory for confirmed shipment lines, changing ownership if required and, when packing
 * is not required, taking the inventory from the serial's case or pallet.
 */
public class WMSDeliveryInventoryUpdatesOnConfirmShipmentLinesEP implements  YCPExtension {
	
	public void contribute(YFSContext oEnv, String extensionPoint,Object context) {
		// The context object must be a YDMInventoryDocumentStruct; any other type fails the cast
		// with a ClassCastException.
		inventoryUpdatesOnConfirmShipmentLines(oEnv, (YDMInventoryDocumentStruct)context);
	}
	
	private void inventoryUpdatesOnConfirmShipmentLines(YFSContext oEnv, YDMInventoryDocumentStruct struct) {

		YFCDocument oInvDoc = struct.getInvDocument();

		changeOwnershipIfRequired(oEnv, oInvDoc);

		YFS_Shipment shipment=struct.getShipment();
		WMSPackUtil util=new WMSPackUtil(oEnv,shipment);
		
		// The serial lookup applies only when SCM is not required; otherwise Source goes to the
		// API as the ownership step left it.
		if(!util.isSCMRequired()){
			String sSerialNo="";
			YFCElement elemSource = oInvDoc.getDocumentElement().getChildElement("Source");
			YFCElement elemSerialDtl=null;
			//if not-scm, we may have caseId/ palletId?
			if(!YFCObject.isVoid(elemSource) 
					&& !YFCObject.isVoid(elemSource.getChildElement("Inventory"))
						&& !YFCObject.isVoid(elemSource.getChildElement("Inventory").getChildElement("SerialList"))){
				// Only the first SerialDetail under Inventory/SerialList is read, so a document
				// listing several serials is resolved by that one alone.
				elemSerialDtl = elemSource.getChildElement("Inventory").getChildElement("SerialList").getChildElement("SerialDetail");
				sSerialNo = elemSerialDtl.getAttribute("SerialNo");
				
			}
			//look up the serial's case or pallet and take the inventory from it instead of the location
			if(!YFCObject.isVoid(sSerialNo)){
				// Builds a getSerialList input for this serial with AtNode=Y and a template that
				// asks only for CaseId and PalletId.
				YFCDocument oGetSerialListInDoc = YFCDocument.createDocument("Serial");
				YFCElement oGetSerialListInElem = oGetSerialListInDoc.getDocumentElement();
				oGetSerialListInElem.setAttribute("SerialNo", sSerialNo);
				oGetSerialListInElem.setAttribute("AtNode", "Y");
				YFCElement templateElem = oGetSerialListInElem.createChild("Template");
				YFCElement serialListElem = templateElem.createChild("SerialList");
				YFCElement serialElem = serialListElem.createChild("Serial");
				serialElem.setAttribute("CaseId", "");
				serialElem.setAttribute("PalletId", "");
				YFSGlobalSerialManager serialManager=new YFSGlobalSerialManager();
				YFCDocument outDoc = serialManager.getSerialList(oEnv, oGetSerialListInDoc);
				if(!YFCObject.isVoid(outDoc)){
					YFCElement oGetSerialListOutElem = outDoc.getDocumentElement();
					if(!YFCObject.isVoid(oGetSerialListOutElem) && !YFCObject.isVoid(oGetSerialListOutElem.getChildElement("Serial")))
					{
						YFCElement oSerialOutElem = oGetSerialListOutElem.getChildElement("Serial");
						// CaseId is checked before PalletId, so a serial with both puts only
						// CaseId on Source. Removing LocationId makes the adjustment name the case
						// or pallet instead of a location; if neither is set, Source keeps its
						// LocationId.
						if(!YFCObject.isVoid(oSerialOutElem.getAttribute("CaseId"))){
							elemSource.setAttribute("CaseId", oSerialOutElem.getAttribute("CaseId"));
							elemSource.removeAttribute("LocationId");
						}else if(!YFCObject.isVoid(oSerialOutElem.getAttribute("PalletId"))){
							elemSource.setAttribute("PalletId", oSerialOutElem.getAttribute("PalletId"));
							elemSource.removeAttribute("LocationId");
						}
					}
				}
			}
		}

		YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);
		// The API is called on every path that reaches here, whether or not Source was rewritten.
		oServiceCaller.callApi(oEnv, "adjustLocationInventory",oInvDoc);
	}

	/**
	 * Takes EnterpriseCode and Node from the root and LocationId from Source, then passes Source
	 * and Audit to the utility, with null in the container slot.
	 */
	private void changeOwnershipIfRequired(YFSContext oEnv, YFCDocument oInvDoc)  {
		YFCElement rootElem = oInvDoc.getDocumentElement();
		YFCElement srcElem = rootElem.getChildElement("Source");
		YFCElement auditElem = rootElem.getChildElement("Audit");
		String enterpriseCode = rootElem.getAttribute("EnterpriseCode");
		String node = rootElem.getAttribute("Node");
		String location = srcElem.getAttribute("LocationId");

		WMSContainerizationUtils containerUtil=new WMSContainerizationUtils();
		containerUtil.changeInventoryOwnershipIfRequired(oEnv, srcElem, auditElem, null, enterpriseCode, node, location);
	}		



}
