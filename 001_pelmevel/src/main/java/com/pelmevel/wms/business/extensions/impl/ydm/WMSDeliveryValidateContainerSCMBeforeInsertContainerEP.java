/*
 * Before a shipment container is inserted, takes the container from the validation struct and runs
 * the containerization SCM validation on it.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMValidateContainerStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;

public class WMSDeliveryValidateContainerSCMBeforeInsertContainerEP implements
		YCPExtension {
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {		
		validateContainerScmBeforeInsertContainer(oEnv, (YDMValidateContainerStruct) context);
	}	
	
	/**
	 * The SCM check runs whether or not the container has an SCM value, unlike the
	 * create-or-change hook, which skips a void one. No return value is read, so the outcome rests
	 * entirely on validateContainerSCM.
	 */
	private void validateContainerScmBeforeInsertContainer(YFSContext oEnv, YDMValidateContainerStruct struct)
	{	
		YFS_Shipment_Container oContainer = struct.getContainer();
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
			containerUtil.validateContainerSCM(oEnv, oContainer);
	}
}
