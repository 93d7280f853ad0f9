/*
 * Decides whether a shipment counts as wave-released when its XML is produced. It walks the
 * shipment's lines and skips any line with no wave number. For each remaining line it looks up the
 * wave in the per-context cache by wave number and the shipment's ship node. It reports true as
 * soon as one wave's status is at or past "1300".
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentWaveStruct;
import com.pelmevel.yfc.core.YFCObject;

import java.util.Iterator;
import java.util.List;

public class WMSDeliveryAfterGetXmlShipmentEP implements YCPExtension {	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		afterGetXmlShipment(oEnv, (YDMShipmentWaveStruct) context);
	}

	private void afterGetXmlShipment(YFSContext oEnv,
	YDMShipmentWaveStruct struct) {

		YFS_Shipment oShipment = struct.getShipment();
		List shipmentLines = oShipment.getShipmentLineList();
		boolean found = false;
		for (Iterator i = shipmentLines.iterator(); i.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) i.next();
			if (YFCObject.isVoid(oLine.getWave_No()))
				continue;
			YFS_Wave oWave = WMSFactory.getInstance().getCache(oEnv).getWave(
			oEnv, null, oLine.getWave_No(), oShipment
			.getShipnode_Key(), false);
			if (oWave != null) {
				// The comparison is between strings, not numbers, so "1300".compareTo("1400") is
				// negative and passes, while a trimmed status of "1100" gives a positive result
				// and is skipped.
				if ("1300".compareTo(oWave.getWave_Status().trim()) <= 0) {
					found = true;
					break;
				}
			}
		}
		struct.setWaveRelease(found);
	}
}
