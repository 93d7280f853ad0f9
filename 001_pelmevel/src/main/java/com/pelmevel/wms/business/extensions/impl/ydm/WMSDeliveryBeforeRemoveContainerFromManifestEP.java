/*
 * Before a container is removed from a manifest, looks up the LPN for its container SCM through
 * the WMS factory's cache for the current context, passing false as the last argument.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerSCMStruct;

public class WMSDeliveryBeforeRemoveContainerFromManifestEP implements
		YCPExtension {

	public WMSDeliveryBeforeRemoveContainerFromManifestEP() {
		super();
	}

	/**
	 * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.String, java.lang.Object)
	 */
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {

		// The context must be a YDMContainerSCMStruct, or the cast throws ClassCastException.
		YDMContainerSCMStruct struct = (YDMContainerSCMStruct) context;
		beforeRemoveContainerFromManifest(oEnv, struct);
	}

	private void beforeRemoveContainerFromManifest(YFSContext oEnv,
			YDMContainerSCMStruct struct) {
		String scm = struct.getContainerScm();
		WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, scm, false);

	}

}
