/*
 * Answers the location-priority user exit with a fixed LocationPriority document. Its four
 * attributes carry constant integer priorities for empty, same-SKU, dedicated and same-receipt
 * locations. getLocationPriorityScheme creates the root element and hands it to
 * setLocationPriorities, which calls one small setter per attribute.
 */
package com.pelmevel.wms.business.ue.impl;

import com.pelmevel.wms.japi.ue.WMSGetLocationPrioritySchemeUE;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public class WMSGetLocationPrioritySchemeUEDefaultImpl
		implements
			WMSGetLocationPrioritySchemeUE {
	
	/**
	 * These are fixed weights written straight into the output attributes: the empty location gets
	 * 4, same SKU 3, dedicated 2 and same receipt 1, so each value from 1 to 4 is used once.
	 */
	private static final int PRIORITY_EMPTY_LOCATION = 4;
	private static final int PRIORITY_SAME_SKU = 3;
	private static final int PRIORITY_DEDICATED_LOCATION = 2;
	private static final int PRIORITY_SAME_RECEIPT = 1;
	
	
	/**
	 * Neither env nor inXML is read, so every call returns an equal document, e.g.
	 * PriorityEmptyLocation=4, PrioritySameSKU=3, PriorityDedicatedLocation=2,
	 * PrioritySameReceipt=1.
	 */
	@Override
	public Document getLocationPriorityScheme(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		// create the output document
		YFCDocument inDoc = YFCDocument.createDocument("LocationPriority");
		//get element
		YFCElement element = inDoc.getDocumentElement();
		//set priority
		setLocationPriorities(element);
		return inDoc.getDocument();
	}

	private void setLocationPriorities(YFCElement element){
		setEmptyLocationPriority(element,PRIORITY_EMPTY_LOCATION);
		setSameSKULocationPriority(element,PRIORITY_SAME_SKU);
		setDedicatedLocationPriority(element,PRIORITY_DEDICATED_LOCATION);
		setSameReceiptLocationPriority(element,PRIORITY_SAME_RECEIPT);
	}
	
	private void setEmptyLocationPriority(YFCElement element,int priority){
		element.setAttribute("PriorityEmptyLocation",priority);
	}

	private void setSameSKULocationPriority(YFCElement element,int priority){
		element.setAttribute("PrioritySameSKU",priority);
	}
	
	private void setDedicatedLocationPriority(YFCElement element,int priority){
		element.setAttribute("PriorityDedicatedLocation",priority);
	}

	private void setSameReceiptLocationPriority(YFCElement element,int priority){
		element.setAttribute("PrioritySameReceipt",priority);
	}

}
