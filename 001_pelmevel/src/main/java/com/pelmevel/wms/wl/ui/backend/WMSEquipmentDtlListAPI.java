package com.pelmevel.wms.wl.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

/**
 * This API returns list of equipment detail with the location details. Equipment type detail records that have
 * no matching location size code in the equipment detail list are added to it.
 */
public class WMSEquipmentDtlListAPI extends YCPGenericMasterData {

	
	private void validateInputXML(YFCDocument inDoc) {
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			// A missing document or root element is rejected before any list lookup runs.
			throw new YFCException("YCP0042");
		}
	}//@@ End validateInputXML

	/**
	 * listEquipmentDetail() returns the equipment detail records, completed with the equipment type detail
	 * records that are missing, along with the location master data of the node.
	 * 
	 * @param inDoc The inputxml that will be passed is below.
	 * 
	 * <Equipment EquipmentID='FORK' EquipmentType='FORKLIFT' NodeKey='MAN'></Equipment>
	 * 
	 */
	
public YFCDocument listEquipmentDetail(YFCDocument inDoc) {

		validateInputXML(inDoc);
		
		YFCDocument oEquipmentDetailRecords = 
			invokeAPI("listEquipmentDetail", inDoc);

		/*
		 * Construct a new doc for equipment type detail, as that information is required to prepare the entire list.
		 */
		YFCDocument oEquipmentTypeDetailonDoc = 
			getIndocForEquipmentTypeDetail(inDoc.getDocumentElement());
		
		YFCDocument oEquipmentTypeDetailRecords = 
			invokeAPI("listEquipmentTypeDetail", oEquipmentTypeDetailonDoc);

		// mergeRecords appends into the equipment detail output and returns that same document, so
		// listDoc is that output.
		YFCDocument listDoc =  mergeRecords (oEquipmentTypeDetailRecords,oEquipmentDetailRecords,inDoc.getDocumentElement());
		// Only the first MasterData child, if any, is removed before the node's location list is
		// appended.
		YFCElement oldMasterData = listDoc.getDocumentElement().getChildElement("MasterData");
		if(oldMasterData!=null)
		     listDoc.getDocumentElement().removeChild(oldMasterData);
		
		YFCElement oMasterDataElem = getMasterDataElement(inDoc.getDocumentElement().getAttribute("NodeKey"));
		if(oMasterDataElem!=null)
			listDoc.getDocumentElement().importNode(oMasterDataElem);
		
		return listDoc;
	}

	/**
	 * The API will merge records of both the equipment type details and the equipment details: every equipment
	 * type detail whose location size code has no entry in the equipment details is added as an equipment detail.
	 * 
	 * @param oEquipmentTypeDetailRecords YFCDocument holding equipment type detail records information  
	 * @param oEquipmentDetailRecords YFCDocument holding equipment detail records information 
	 * @param oEquipmentDetailDocInfo YFCElement - the input element of the equipment detail list 
	 */
	private YFCDocument mergeRecords(YFCDocument oEquipmentTypeDetailRecords,
			YFCDocument oEquipmentDetailRecords, YFCElement oEquipmentDetailDocInfo) {
		YFCElement eEquipmentDetailElem  = oEquipmentDetailRecords.getDocumentElement();
		Iterator i = oEquipmentTypeDetailRecords.getDocumentElement().getChildren();
	while (i.hasNext()) {
			YFCElement eEquipmentTypeDetail = (YFCElement)i.next();
			if(null != eEquipmentTypeDetail){
				// The lookup scans the same list that new entries are appended to below, so a
				// later type detail repeating a location size code is skipped. Example: type codes
				// A, B, A against an existing B add a single A.
				boolean hasEntryInEquipmentDtl = hasEntryInEquipmentDetail(eEquipmentTypeDetail.getAttribute("LocationSizeCode"), eEquipmentDetailElem);
				if(!hasEntryInEquipmentDtl){
					/*
					 * The entry is missing in the inputxml. Compute the XML for this entry and add it to the 
					 * XML. 
					 */
					YFCElement importableElem = YFCDocument.createDocument("EquipmentDetail").getDocumentElement();
					// Copy every type detail attribute first, then drop the type detail's own key
					// and lock id so they are not carried over as equipment detail values.
					importableElem.setAttributes(eEquipmentTypeDetail.getAttributes());
					importableElem.removeAttribute("Lockid");
					importableElem.removeAttribute("EquipmentTypeDetailKey");
					// Set after the copy, so the input node key replaces any NodeKey taken from
					// the type detail.
					importableElem.setAttribute("NodeKey", oEquipmentDetailDocInfo.getAttribute("NodeKey"));
					// The source type detail is also nested whole inside the new entry.
					importableElem.importNode(eEquipmentTypeDetail);
					oEquipmentDetailRecords.getDocumentElement().importNode(importableElem);
				
				}
			}
		}
		return oEquipmentDetailRecords;
	}

	/**
	 * The API will check for location size code of equipment detail records information with respect to the 
	 * equipment type detail record to ensure no duplicate entries with respect to the input equipment
	 * 
	 * @param sLocationSizeCode Location size code of equipment type detail record  
	 * @param eEquipmentDetailElem Equipment detail element 
	 */
	private boolean hasEntryInEquipmentDetail(String sLocationSizeCode, YFCElement eEquipmentDetailElem) {
		boolean hasEntry = false;
		Iterator i = eEquipmentDetailElem.getChildren();
		while(i.hasNext()){
			YFCElement eLocationSizeCode = (YFCElement)i.next();
			// Children without LocationSizeCode are ignored; an empty list gives false.
			if((null != eLocationSizeCode) && eLocationSizeCode.hasAttribute("LocationSizeCode")){
				// equals is called on the stored value, so a null code never matches and never
				// throws here.
				if (eLocationSizeCode.getAttribute("LocationSizeCode").equals(sLocationSizeCode)) {
					hasEntry = true;
					break;
				}

			}

		}
		return hasEntry;
	}

	/**
	 * The API will copy the attributes of the equipment detail input into an equipment type detail input document
	 * 
	 * @param oEquipmentDetailIndocElem Equipment detail input element
	 */
	private YFCDocument getIndocForEquipmentTypeDetail(YFCElement oEquipmentDetailIndocElem){
		YFCDocument oEquipmentTypeDetailIndocElem = YFCDocument.createDocument("EquipmentTypeDetail");
		// All input attributes, such as EquipmentID, EquipmentType and NodeKey, become the filter
		// for the type detail list.
		oEquipmentTypeDetailIndocElem.getDocumentElement().setAttributes(oEquipmentDetailIndocElem.getAttributes());
		return oEquipmentTypeDetailIndocElem;
	}

	/**
	 * The API will get location details
	 * 
	 * @param sNodeValue Node
	 */
	public YFCElement getMasterDataElement(String sNodeValue){
		YFCDocument indoc = YFCDocument.createDocument("Location");
		indoc.getDocumentElement().setAttribute("NodeKey",sNodeValue);
		indoc.getDocumentElement().setAttribute("LocationId", indoc.getDocumentElement().getAttribute("LocationId"));
		YFCDocument oMasterDataForEquipmentDetail = invokeAPI("listLocation", indoc);
		YFCDocument oMasterDataDoc = YFCDocument.createDocument("MasterData");
		YFCElement oMasterElement = oMasterDataDoc.getDocumentElement();
		// The whole listLocation output root is nested under MasterData, and the MasterData
		// element is returned rather than its document.
		oMasterElement.importNode(oMasterDataForEquipmentDetail.getDocumentElement());
		return oMasterElement;
	}
}
