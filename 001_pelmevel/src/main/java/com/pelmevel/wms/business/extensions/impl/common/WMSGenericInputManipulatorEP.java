/*
 * Hands a generic input struct's input element and error flag to the shared LPN type helper. The
 * element is not replaced, and nothing is written back to the struct.
 */
package com.pelmevel.wms.business.extensions.impl.common;

import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSGenericInputManipulatorEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		massageInputElement(oEnv, (YCPGenericInputStruct) context);
	}

	private void massageInputElement(YFSContext oEnv, YCPGenericInputStruct struct) {
		YFCElement inputElement = struct.getInputElement();
		boolean bErrorIfNoLpn = struct.isError();
		WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, inputElement, bErrorIfNoLpn);
	}
}
