/*
 * Decides, before a barcode is translated, whether its translation source is handled through
 * WMSFactory, and if so translates it there. contribute checks the source against a fixed list and
 * records the result on the struct. For a listed source it builds a BarCode input document from
 * the API input and the translation record, then stores the translator's output document on the
 * struct. For any other source the struct gets a null translator document.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_BarCode_Translation;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBarcodeTranslationStruct;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

public class WMSSCPlatformBeforeBarcodeTranslationEP implements YCPExtension {

	/**
	 * Debug messages go under the YCPTranslateBarCode class name, not this class.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPTranslateBarCode.class.getName());

	public void contribute(YFSContext oCtx, String extensionPoint, Object barcodeTranslationStruct) {

		YCPBarcodeTranslationStruct oStruct = (YCPBarcodeTranslationStruct) barcodeTranslationStruct;

		YFCDocument inDoc = oStruct.getDocument();
		YFS_BarCode_Translation source = oStruct.getBarcodeTranslation();
		boolean isWMSSpecific = invokeTranslatorThroughWMSFactory(source, inDoc.getDocumentElement());
		// The flag is stored before any translation work, so it stays set even if building the
		// input or translating throws.
		oStruct.setWMSSpecific(isWMSSpecific);
		YFCDocument translator = null;
		YFCDocument translatorIndoc = null;	
		if (isWMSSpecific) {
			translatorIndoc = getTranslatorIndoc(oCtx, source, inDoc.getDocumentElement());
			// WMSFactory picks the translator by the source value, and translateBarcode returns
			// the document set on the struct below.
			translator = WMSFactory.getInstance().getTranslator(source.getBarCode_Translation_Source()).translateBarcode(oCtx, translatorIndoc);
		}
		oStruct.setBarcodeTranslator(translator);
	}

	/**
	 * Returns true only when the source equals one of fifteen names, compared case-sensitively.
	 * For example, CaseID yields true, while caseid or any unlisted name yields false.
	 */
	private boolean invokeTranslatorThroughWMSFactory(YFS_BarCode_Translation oSource, YFCElement elem) {

		String sBarcodeTranslationSource = oSource.getBarCode_Translation_Source();

		if (
				!sBarcodeTranslationSource.equals("CaseID") &&
				!sBarcodeTranslationSource.equals("PalletID") &&
				!sBarcodeTranslationSource.equals("LocationID") &&
				!sBarcodeTranslationSource.equals("LocationBarCode") &&
				!sBarcodeTranslationSource.equals("UCC128Code") &&
				!sBarcodeTranslationSource.equals("DummyCaseID") &&
				!sBarcodeTranslationSource.equals("DummyPalletID") &&
				!sBarcodeTranslationSource.equals("BatchNo") &&
				!sBarcodeTranslationSource.equals("WaveNo") &&
				!sBarcodeTranslationSource.equals("LocationInventory") &&
				!sBarcodeTranslationSource.equals("ExistingTote") &&
				!sBarcodeTranslationSource.equals("NewTote") &&
				!sBarcodeTranslationSource.equals("EquipmentId") &&
				!sBarcodeTranslationSource.equals("ZoneID") && 
				!sBarcodeTranslationSource.equals("CartLocation") 
		) {
			return false;
		}

		if (YFCLogUtil.isDebugEnabled())
			cat.debug("Invoking" + sBarcodeTranslationSource + " translator "
					+ "through WMSFactory");

		return true;
	}
	
	private YFCDocument getTranslatorIndoc(YFSContext oEnv,
			YFS_BarCode_Translation source, YFCElement oAPIInElem) {
		
		// The root BarCode element takes BarCodeData and BarCodeType from the API input. It then
		// gets the translation record rendered through the getBarCodeTranslation API template,
		// plus the API input's ContextualInfo element.
		YFCDocument translatorIndoc = YFCDocument.createDocument("BarCode");
		
		translatorIndoc.getDocumentElement().setAttribute("BarCodeData", oAPIInElem.getAttribute("BarCodeData"));
		translatorIndoc.getDocumentElement().setAttribute("BarCodeType", oAPIInElem.getAttribute("BarCodeType"));
		
		YFCDocument oInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(
				oEnv, "getBarCodeTranslation", null, null);
		// A missing template stops translation with error YCP0048 before any record XML is built.
		if (oInTemplateXML == null) throw new YFCException("YCP0048");
		
		YFCElement translatorInElem = source.getXML(translatorIndoc,
				oInTemplateXML.getDocumentElement());

		translatorIndoc.getDocumentElement().appendChild(translatorInElem);
		translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement("ContextualInfo"));
		
		setAdditionalContextualInfo(translatorIndoc, oAPIInElem);
		
		return translatorIndoc;
	}
	
	
	/**
	 * Copies up to seven optional contextual-info children (container, item, location, shipment,
	 * order, tote, batch) from the API input into the translator input. Each one is checked with
	 * isVoid and skipped when absent.
	 */
	private void setAdditionalContextualInfo(
			YFCDocument translatorIndoc, YFCElement oAPIInElem) {
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("ContainerContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement("ContainerContextualInfo"));
		}
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("ItemContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement("ItemContextualInfo"));
		}
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("LocationContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement("LocationContextualInfo"));
		}
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("ShipmentContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement("ShipmentContextualInfo"));
		}
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("OrderContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement("OrderContextualInfo"));
		}
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("ToteContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement("ToteContextualInfo"));
		}
		if(!YFCObject.isVoid(oAPIInElem.getChildElement("BatchContextualInfo"))){
			translatorIndoc.getDocumentElement().importNode(oAPIInElem.getChildElement("BatchContextualInfo"));
		}
	}
}
