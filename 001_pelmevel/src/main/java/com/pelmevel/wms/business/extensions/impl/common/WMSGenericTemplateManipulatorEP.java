/*
 * Hands a generic template struct's template element to the shared LPN type helper. There is no
 * null check and no container attribute mapping, and nothing is set back on the struct.
 */
package com.pelmevel.wms.business.extensions.impl.common;

import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericTemplateStruct;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSGenericTemplateManipulatorEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		massageTemplateElement(oEnv, (YCPGenericTemplateStruct) context);
	}

	private void massageTemplateElement(YFSContext oEnv, YCPGenericTemplateStruct struct) {
		YFCElement templateElement = struct.getTemplateElement();
		WMSLPNTypeHelper.getInstance().massageTemplateElement(oEnv, templateElement);
	}
}
