/*
 * Answers whether a shipment requires an SCM, as asked through the extension point's struct.
 * contribute casts the context to that struct, and validateShipmentLines builds a pack utility
 * over the environment and the struct's shipment, then writes the utility's answer back onto the
 * struct.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentIsSCMReqdStruct;

public class WMSDeliveryBeforeChangeShipmentValidateLines implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		validateShipmentLines(oEnv, (YDMShipmentIsSCMReqdStruct)context);
	}
	
	/**
	 * Sets on the struct whether the shipment requires an SCM.
	 */
	private void validateShipmentLines(YFSContext oEnv, YDMShipmentIsSCMReqdStruct oStruct) {
		YFS_Shipment shipment = oStruct.getShipment( );
		WMSPackUtil util = new WMSPackUtil(oEnv, shipment );
		oStruct.setSCMReqd(util.isSCMRequired());
	}
}
