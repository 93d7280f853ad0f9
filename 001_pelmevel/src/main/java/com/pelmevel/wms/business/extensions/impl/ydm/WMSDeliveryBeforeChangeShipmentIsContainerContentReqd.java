/*
 * Reports whether container contents are required when a shipment or load changes. The struct's
 * entity, which may be either a shipment or a load, is handed to a pack utility, and the utility's
 * answer is written back into the struct.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMIsContainerContentRequiredStruct;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class WMSDeliveryBeforeChangeShipmentIsContainerContentReqd implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		beforeChangeShipmentCheckForContainerContents(oEnv, context);

	}

	private void beforeChangeShipmentCheckForContainerContents(YFSContext oEnv,
																Object context) {

		YDMIsContainerContentRequiredStruct oStruct = (YDMIsContainerContentRequiredStruct) context;
		YFCEntity entity = oStruct.getEntity();  // shipment or load

		boolean isContainerContentsRequired = new WMSPackUtil(oEnv,entity).isContainerContentsRequired();
		oStruct.setContainerContentsRequired(isContainerContentsRequired);
	}
}
