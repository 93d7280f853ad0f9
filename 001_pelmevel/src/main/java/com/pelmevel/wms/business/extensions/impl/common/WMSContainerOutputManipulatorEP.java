/*
 * Maps ContainerScm and ContainerType on a container output element onto LPNNo and LPNType, then
 * lets the shared LPN type helper rework the element. It then strips both LPN attributes and
 * stores the same element as the massaged output. A null output element ends the call before any
 * massaged output is set.
 */
package com.pelmevel.wms.business.extensions.impl.common;

import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericOutputStruct;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSContainerOutputManipulatorEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		massageOutputElement(oEnv, (YCPGenericOutputStruct) context);
	}	

	private void massageOutputElement(YFSContext oEnv, YCPGenericOutputStruct struct) {
		YFCElement outputElement = struct.getOutputElement();
		if (outputElement == null)
			return;
		if(outputElement.hasAttribute("ContainerScm")){
			outputElement.setAttribute("LPNNo",outputElement.getAttribute("ContainerScm")); 
		}
		if(outputElement.hasAttribute("ContainerType")){
			outputElement.setAttribute("LPNType",outputElement.getAttribute("ContainerType")); 
		}
		WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, outputElement);
		// Both LPN attributes are removed even if the output element already carried them before
		// the copy.
		outputElement.removeAttribute("LPNNo");
		outputElement.removeAttribute("LPNType");
		struct.setMassagedOutputElement(outputElement);		
	}	
}
