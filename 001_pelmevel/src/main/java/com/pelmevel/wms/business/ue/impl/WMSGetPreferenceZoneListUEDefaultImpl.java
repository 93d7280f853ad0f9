/*
 * Builds the preference zone list by copying the location-preference list element out of the input
 * and returning it as the root of a new document, tagged with the input's Node.
 */
package com.pelmevel.wms.business.ue.impl;

import com.pelmevel.shared.dbclasses.YFS_Location_PreferenceDBHome;
import com.pelmevel.wms.japi.ue.WMSGetPreferenceZoneListUE;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public class WMSGetPreferenceZoneListUEDefaultImpl
		implements
			WMSGetPreferenceZoneListUE {

	@Override
	public Document getPreferenceZoneList(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		// get the input xml element
		YFCElement element = YFCDocument.getDocumentFor(inXML).getDocumentElement();
		YFCElement prefElems = element.getChildElement(YFS_Location_PreferenceDBHome.getInstance().getListXMLName());
		// When the input root has no such list child, null is returned instead of an empty
		// document.
		if (prefElems != null) {
			// Node is copied from the input root onto the list so the returned document still
			// names its node.
			prefElems.setAttribute("Node", element.getAttribute("Node"));
			
		    YFCDocument inDoc = YFCDocument.createDocument();
		    // The list element belongs to the input document, so it is deep-imported with its
		    // children before being appended to the new one.
		    YFCElement elem = inDoc.importNode(prefElems, true);
		    inDoc.appendChild(elem);
		    return inDoc.getDocument();
		}
		return null;
	}
}
