package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentLineStruct;

/**
 * <br>
 * This extension point class is a custom implementation of ShipmentCrudUpdateShipmentEP. It validates quantity increases
 * on the shipment line.
 */
public class WMSDeliveryValidateShipmentLineUpdatesBeforeUpdateShipmentEP implements YCPExtension {

	/**
	 * The context must be a YDMShipmentLineStruct; the cast fails otherwise.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		validateShipmentLineUpdatesBeforeUpdateShipment(oEnv, (YDMShipmentLineStruct) context);
	}

	/**
	 * The method for handling shipment line increase before the regular update shipment
	 * 
	 * Input parameters :
	 * @param oEnv
	 * 			env
	 * @param struct
	 * 			YDMShipmentLineStruct
	 */
	private void validateShipmentLineUpdatesBeforeUpdateShipment(YFSContext oEnv, YDMShipmentLineStruct struct) {
	
		YFS_Shipment_Line oShipmentLine = struct.getShipmentLine();
		
		// Every line reaches the quantity-increase check whether or not its quantity changed; this
		// class does no comparison of its own.
		WMSFactory.getInstance().getWMSShipmentManager().validateShipmentLineQtyIncrease(oEnv, oShipmentLine);
		return;
		
	}

}
