/*
 * Before a shipment change, reports whether a container SCM is required. A pack utility is built
 * on the struct's shipment, and its answer is stored back in the struct.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentIsSCMReqdStruct;

public class WMSDeliveryBeforeChangeShipmentConfirmContainerEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		beforeChangeShipmentConfirmContainer(oEnv,
				(YDMShipmentIsSCMReqdStruct) context);
	}

	private void beforeChangeShipmentConfirmContainer(YFSContext oEnv,
			YDMShipmentIsSCMReqdStruct oStruct) {
		YFS_Shipment shipment = oStruct.getShipment();
		WMSPackUtil util = new WMSPackUtil(oEnv, shipment);
			oStruct.setSCMReqd(util.isSCMRequired());
	}

}
