/*
 * Confirms the shipment container given in the struct at the node given in the struct by passing
 * both to the containerization helper's confirmContainer; nothing is returned to the caller.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerNodeStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;

public class WMSDeliveryUpdateLoadContainersOnReceiveLoadInTransitUpdatesEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		updateLoadContainersOnReceiveLoadInTransitUpdates(oEnv, (YDMContainerNodeStruct)context);
	}

	private void updateLoadContainersOnReceiveLoadInTransitUpdates(YFSContext oEnv, YDMContainerNodeStruct struct) {
		YFS_Shipment_Container oShipContainer = (YFS_Shipment_Container)struct.getContainer();
		String sNode = struct.getNode();
		// A fresh helper is created on every call.
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		containerUtil.confirmContainer(oEnv,oShipContainer,sNode);
	}

}
