/*
 * Before a shipment container element is read, lets WMSLPNTypeHelper adjust it, then copies LPNNo
 * into ContainerScm and LPNType into ContainerType.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;

public class WMSDeliveryBeforeReadXmlShipmentContainerEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		massageInputElement(oEnv, (YFCEPReadXMLContent)context);
	}

	private void massageInputElement(YFSContext oEnv, YFCEPReadXMLContent struct){
		WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, struct.element, false);
		// Each copy runs only for a non-void value and overwrites any existing target attribute.
		// It reads the element after the helper has changed it.
		if (!YFCObject.isVoid(struct.element.getAttribute("LPNNo"))){
			struct.element.setAttribute("ContainerScm", struct.element.getAttribute("LPNNo"));			
		}
		
		if (!YFCObject.isVoid(struct.element.getAttribute("LPNType"))){
			struct.element.setAttribute("ContainerType", struct.element.getAttribute("LPNType"));			
		}

	}
}
