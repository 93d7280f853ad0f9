/*
 * Before a shipment container is created or changed, runs the containerization SCM validation on
 * it, but only when the container carries a non-void SCM value.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMValidateContainerStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.core.YFCObject;

public class WMSDeliveryValidateScmBeforeCreateOrChangeShipmentContainerEP implements YCPExtension {
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {      
		validateScmBeforeChangeShipmentContainer(oEnv, (YDMValidateContainerStruct) context);
	}	
	
	/**
	 * Validates the container scm if one is set
	 * 
	 * Input parameters :
	 * @param oEnv
	 * 			env
	 * @param struct
	 * 			YDMValidateContainerStruct
	 */
	private void validateScmBeforeChangeShipmentContainer(YFSContext oEnv, YDMValidateContainerStruct struct)
	{	
		YFS_Shipment_Container oShipmentContainer = struct.getContainer();
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		
		// A container with a void SCM passes with no check, so SCM stays optional on create or
		// change. The insert hook, by contrast, validates unconditionally.
		if (!YFCObject.isVoid(oShipmentContainer.getContainer_Scm())) {
			containerUtil.validateContainerSCM(oEnv, oShipmentContainer);
		} 
	}
}
