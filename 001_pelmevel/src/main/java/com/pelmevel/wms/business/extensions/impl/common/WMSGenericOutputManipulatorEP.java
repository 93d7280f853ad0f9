/*
 * Passes a generic output struct's output element to the shared LPN type helper and stores
 * whatever element the helper returns as the massaged output. Unlike the container variant, it has
 * no null check and renames no attributes around the helper call.
 */
package com.pelmevel.wms.business.extensions.impl.common;

import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericOutputStruct;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSGenericOutputManipulatorEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		massageOutputElement(oEnv, (YCPGenericOutputStruct) context);
	}
	
	private void massageOutputElement(YFSContext oEnv, YCPGenericOutputStruct struct) {
		YFCElement outputElement = struct.getOutputElement();
		YFCElement massagedElement = WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, outputElement);
		struct.setMassagedOutputElement(massagedElement);		
	}
}
