/*
 * Before hold-type events are raised for a shipment, sets the context's dock appointment flag to
 * "Y" when the shipment has at least one dock appointment and to "N" when its list is empty.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentDockAppointmentStruct;

import java.util.List;

public class WMSDeliveryBeforeRaiseHoldTypeEventsShipmentEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		beforeRaiseHoldTypeEvents(oEnv, (YDMShipmentDockAppointmentStruct) context);
	}

	private void beforeRaiseHoldTypeEvents(YFSContext oEnv,
			YDMShipmentDockAppointmentStruct struct) {

		YFS_Shipment oShipment = struct.getShipment();
		List dockList = oShipment.getDockAppointmentList();

		// Flag whether the shipment has any dock appointment
		if (dockList.size() > 0) {
			struct.setDockAppointment("Y");
		} else {
			struct.setDockAppointment("N");
		}
	}
}
