/*
 * Sets the container type on the struct before a shipment container is created, using the
 * containerization helper's getContainerTypeForContainerScm lookup for that container. Whatever
 * the lookup returns is stored as is, and the struct is the only output.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerTypeStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;

public class WMSDeliveryValidateBeforeCreateShipmentContainerEP implements	YCPExtension 
{
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {		
		validateBeforeCreateShipmentContainer(oEnv, (YDMContainerTypeStruct)context);
	}

	private void validateBeforeCreateShipmentContainer(YFSContext oEnv, YDMContainerTypeStruct struct) {
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container)struct.getShipmentContainer();
		String containerType = containerUtil.getContainerTypeForContainerScm(oEnv,oShipmentContainer);
		struct.setContainerType(containerType);
		return;
	}

}
