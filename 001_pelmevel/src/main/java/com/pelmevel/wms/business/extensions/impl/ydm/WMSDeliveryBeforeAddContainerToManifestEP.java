/*
 * Before a container is added to a manifest, looks up the LPN with the container's SCM through the
 * per-context cache. The return value is ignored, so only the lookup's effect on the cache
 * remains.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerSCMStruct;

public class WMSDeliveryBeforeAddContainerToManifestEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeAddContainerToManifest(oEnv, (YDMContainerSCMStruct) context);
	}

	private  void beforeAddContainerToManifest(YFSContext oEnv,  YDMContainerSCMStruct struct) {
		String scm = struct.getContainerScm();
		WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, scm, false);
	}

}
