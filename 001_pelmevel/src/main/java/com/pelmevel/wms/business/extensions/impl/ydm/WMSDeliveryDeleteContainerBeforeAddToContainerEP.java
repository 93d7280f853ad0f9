/*
 * Runs before an add-to-container step: the context is cast to a YDMContainerNodeStruct, and its
 * container and node are passed to WMSContainerizationUtils.deleteLPN in one call.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerNodeStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;

/**
 * <p>
 * <h3> Description </h3>
 * <pre>
 * This Extension Point will delete a Container.</pre></p>
 */
public class WMSDeliveryDeleteContainerBeforeAddToContainerEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		// The cast assumes the caller always supplies a YDMContainerNodeStruct; any other context
		// type fails here with a ClassCastException before anything is deleted.
		deleteContainerBeforeAddToContainer(oEnv, ((YDMContainerNodeStruct) context));
	}

	private void deleteContainerBeforeAddToContainer(YFSContext oEnv, YDMContainerNodeStruct struct) {
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		
		YFS_Shipment_Container oPrevParentContainer = struct.getContainer(); 
		String sNode = struct.getNode();
		containerUtil.deleteLPN(oEnv, oPrevParentContainer, sNode);	
	}
}
