/*
 * Blocks deletion of an equipment detail while the location it occupies still holds inventory. The
 * location is selected by the detail's NODE_KEY and LOCATION_ID. When no location is found,
 * nothing is thrown. Otherwise hasInventory decides whether WMS00216 is thrown with the equipment,
 * node and location ids.
 */
package com.pelmevel.wms.business.extensions.impl.scw;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment_Detail;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

public class WMSSCWBeforeValidateDeleteEquipmentDetailEP implements
		YCPExtension {

	public WMSSCWBeforeValidateDeleteEquipmentDetailEP() {
	}

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {

		// context must be the YFS_Equipment_Detail being deleted or the cast fails; extensionPoint
		// is ignored.
		validateDelete(oEnv, (YFS_Equipment_Detail) context);
	}

	private void validateDelete(YFSContext oEnv,
			YFS_Equipment_Detail oEquipmentDetail) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", oEquipmentDetail.getNode_Key());
		builder.appendAND();
		builder.appendString("LOCATION_ID", "=", oEquipmentDetail
				.getLocation_Id());
		YFS_Location oLocn = YFS_LocationDBHome.getInstance()
				.selectWithWhere(oEnv, builder);

		boolean isNull = YFCObject.isNull(oLocn);
		
		// The null test comes first, so hasInventory is only called on a location that was found;
		// a missing location never raises the error.
		if (!isNull && oLocn.hasInventory()) {
			YFCException e = new YFCException("WMS00216");
			e.setAttribute("EquipmentId", oEquipmentDetail.getEquipment_Id());
			e.setAttribute("Node", oEquipmentDetail.getNode_Key());
			e.setAttribute("LocationId", oEquipmentDetail.getLocation_Id());
			throw e;
		}
	}

}
