/*
 * Refuses every confirmation that reaches this hook: each call throws a YFCException with code
 * VAS00038.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

public class WMSValueAddedServicesBeforeConfirmWorkOrderEP implements
        YCPExtension {
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		validateConfirmWorkOrder(oEnv, context);		
	}
	private void validateConfirmWorkOrder(YFSContext oEnv, Object context) {
        //You can not confirm a work order through this extension.

        YFCException yex = new YFCException("VAS00038");
        // The attribute is set before the throw so that it travels with the error to whoever
        // catches it.
        yex.setAttribute("DcmIntegrationRealTime", "Y");
        throw yex;
	}
}
