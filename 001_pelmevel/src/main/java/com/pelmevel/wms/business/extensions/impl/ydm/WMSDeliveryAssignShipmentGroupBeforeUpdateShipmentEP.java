/*
 * Before a shipment is updated, asks the WMS shipment manager which shipment group the shipment
 * belongs to and stores that group ID on the shipment. The whole step is skipped when the
 * configuration property turns it off.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCConfigurator;

public class WMSDeliveryAssignShipmentGroupBeforeUpdateShipmentEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		assignShipmentGroupBeforeUpdateShipment(oEnv,
				(YDMShipmentStruct) context);

	}

	private void assignShipmentGroupBeforeUpdateShipment(YFSContext oEnv,
			YDMShipmentStruct struct) {
		YFS_Shipment oShipment = struct.getShipment();
		// property to enable determining the shipment group - default is true
		boolean determineShipmentGroup = YFCConfigurator.getInstance()
				.getBooleanProperty(
						"yfs.determine.shipmentgroup.for.shipment", true);
		if (!determineShipmentGroup) {
			return;
		}
		String sShipmentGroupId = WMSFactory.getInstance().getWMSShipmentManager().findShipmentGroup(oEnv,oShipment);
		// An empty result keeps the existing group ID rather than clearing it, and the setter is
		// called only when the found value differs from the current one.
		if (YFCObject.isVoid(sShipmentGroupId))
			;
		else {
			if(!YFCObject.equals(oShipment.getShipment_Group_Id(),sShipmentGroupId))
			oShipment.setShipment_Group_Id(sShipmentGroupId);
		}

	}

}
