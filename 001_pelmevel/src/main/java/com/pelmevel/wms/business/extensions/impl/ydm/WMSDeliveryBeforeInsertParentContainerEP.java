/*
 * Before a parent container is inserted, checks its container SCM through
 * WMSContainerizationUtils.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerNodeStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;

public class WMSDeliveryBeforeInsertParentContainerEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
    	beforeInsertParentContainer(oEnv,(YDMContainerNodeStruct)context);	
	}

	private void beforeInsertParentContainer(YFSContext oEnv, YDMContainerNodeStruct struct) {
	
		YFS_Shipment_Container oParentContainer = struct.getContainer();
		String sNode = struct.getNode();
		
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		
		// Shipment and load containers are validated without a node; any other container is
		// validated against the node carried in the context.
		if (oParentContainer.isShipmentContainer() || oParentContainer.isLoadContainer()){
			containerUtil.validateContainerSCM(oEnv, oParentContainer);
		}else{
			containerUtil.validateContainerSCM(oEnv, oParentContainer, sNode);
		}
	}
}
