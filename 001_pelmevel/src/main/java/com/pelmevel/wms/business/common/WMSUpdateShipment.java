package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

public class WMSUpdateShipment {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSUpdateShipment.class);
	// how many times to try to update before giving up ...
	private static final int WMS_UPDATE_COST = 3;

	/**
	 * RTN to update a shipment
	 */
	private static boolean update(YFSContext oEnv, YFS_Shipment oShipment) {
		try {
			// Only a YFCException counts as a failed attempt; any other exception reaches the
			// caller.
			oShipment.update();
		} catch (YFCException ex) {
			cat.error("Shipment update failed for key " + oShipment.getShipment_Key(), ex);
			return false;
		}
		return true;
	}

	/**
	 * RTN to update a shipment object; returns null if the update fails 3 times
	 */
	public static YFS_Shipment updateShipment(YFSContext oEnv, YFS_Shipment oShipment) {
		// There are up to three attempts. After each failure the shipment is re-read and the
		// caller's changes are reapplied, so the returned object may differ from the one passed
		// in. Null means all three attempts failed.
		for (int i = 0; i < WMS_UPDATE_COST; i++) {
			boolean bUpdated = update(oEnv, oShipment);
			if (bUpdated) {
				return oShipment;
			} else {
				oShipment = resetAttributes(oEnv, oShipment);
			}
		}
		return null;
	}

	/**
	 * RTN to set the attributes of the shipment
	 */
	private static YFS_Shipment resetAttributes(YFSContext oEnv, YFS_Shipment oShipment) {
		YFS_Shipment newShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv, oShipment.getShipment_Key());
		canShipmentBeProcessed(oEnv, newShipment);
		// Housekeeping fields keep their freshly read values, so the retry runs on the current
		// Lockid and Modifyts rather than the old ones.
		copyAttributes(newShipment, oShipment);
		return newShipment;
	}

	/**
	 * Right now returns true
	 */
	private static boolean canShipmentBeProcessed(YFSContext oEnv, YFS_Shipment newShipment) {
		return true;
	}

	/**
	 * Copies the changed attributes of the old shipment onto the new one, except the housekeeping fields.
	 */
	private static void copyAttributes(YFS_Shipment newShipment, YFS_Shipment oShipment) {
		// Only attributes changed on the old object are carried over; everything else keeps the
		// freshly read value.
		String[] changedAttrs = oShipment.getChangedAttributes();
		for (int i = 0; i < changedAttrs.length; i++) {
			String name = changedAttrs[i];
			if (!houseKeepingField(name)) {
				cat.debug("changed Attributes:" + name + ":Old:" + oShipment.getOldValue(name) + ":New Value:"
						+ oShipment.getValue(name));
				newShipment.setAttribute(name, oShipment.getValue(name));
			}
		}
	}

	/**
	 * checks the fields cannot be copied
	 */
	private static boolean houseKeepingField(String sName) {
		// Only names mapped to "Y" are skipped, and the lookup is by exact name.
		String val = (String) preventedFieldsMap.get(sName);
		if (YFCUtils.equals(val, "Y"))
			return true;
		return false;
	}

	static Map preventedFieldsMap = new HashMap();

	static {
		preventedFieldsMap.put("Createprogid", "Y");
		preventedFieldsMap.put("Createts", "Y");
		preventedFieldsMap.put("Createuserid", "Y");
		preventedFieldsMap.put("Lockid", "Y");
		preventedFieldsMap.put("Modifyts", "Y");
	}
}
