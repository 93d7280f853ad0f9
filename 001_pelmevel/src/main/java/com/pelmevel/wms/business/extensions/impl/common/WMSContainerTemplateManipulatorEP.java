/*
 * Passes a template element to the shared LPN type helper. Where the element then holds LPNNo or
 * LPNType, it adds empty ContainerScm or ContainerType attributes alongside them. A null template
 * element is skipped entirely.
 */
package com.pelmevel.wms.business.extensions.impl.common;

import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericTemplateStruct;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSContainerTemplateManipulatorEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		massageTemplateElement(oEnv, (YCPGenericTemplateStruct) context);
	}

	private void massageTemplateElement(YFSContext oEnv, YCPGenericTemplateStruct struct) {
		YFCElement templateElement = struct.getTemplateElement();
		if (templateElement == null)
			return;
		WMSLPNTypeHelper.getInstance().massageTemplateElement(oEnv, templateElement);
		if(templateElement.hasAttribute("LPNNo")){
			templateElement.setAttribute("ContainerScm","");
		}
		if(templateElement.hasAttribute("LPNType")){
			templateElement.setAttribute("ContainerType","");
		}
	}
}
