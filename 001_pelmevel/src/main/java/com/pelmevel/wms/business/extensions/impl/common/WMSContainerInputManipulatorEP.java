/*
 * Runs as an extension-point contribution on a generic input struct. It passes the struct's input
 * element and error flag to the shared LPN type helper. It then copies any non-void LPNNo and
 * LPNType attributes onto ContainerScm and ContainerType.
 */
package com.pelmevel.wms.business.extensions.impl.common;

import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSContainerInputManipulatorEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		massageInputElement(oEnv, (YCPGenericInputStruct) context);
	}

	private void massageInputElement(YFSContext oEnv, YCPGenericInputStruct struct) {
		YFCElement inputElement = struct.getInputElement();
		boolean bErrorIfNoLpn = struct.isError();
		WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, inputElement, bErrorIfNoLpn);
		// The copy runs after the helper call, so it sees the LPN attributes as the helper left
		// them. A void value leaves the matching container attribute untouched.
		if(!YFCObject.isVoid(inputElement.getAttribute("LPNNo"))){
			inputElement.setAttribute("ContainerScm", inputElement.getAttribute("LPNNo"));
		}
		if(!YFCObject.isVoid(inputElement.getAttribute("LPNType"))){
			inputElement.setAttribute("ContainerType", inputElement.getAttribute("LPNType"));
		}
	}
}
