/*
 * Decides whether a new child container may be placed inside a parent container and writes the
 * answer back into the validation struct. It first gathers constraint names: the activity
 * constraints for the child's activity code, plus ShipmentKey, LoadKey and PackAndHold as the
 * parent requires. It then compares the child against an existing sample child of the parent or,
 * when the parent has none, against the parent itself.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMAddContainerValidationStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.core.YFCObject;

import java.util.ArrayList;
import java.util.List;

public class WMSDeliveryBeforeAddContainerValidateCoexistenceEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {

		YDMAddContainerValidationStruct oStruct = (YDMAddContainerValidationStruct) context;

		String childActivityCode = oStruct.getChildActivityCode();
		YFS_Shipment_Container newChild = oStruct.getChildContainer();
		YFS_Shipment_Container currContainer = oStruct.getParentContainer();
		boolean bErrorIfFalse = oStruct.isErrorIfFalse();
		boolean canCoexist = oStruct.isCanCoExist();
		canCoexist = validateBeforeAddContainer(oEnv, canCoexist,
				childActivityCode, newChild, currContainer, bErrorIfFalse);
		oStruct.setCanCoExist(canCoexist);
	}

	private boolean validateBeforeAddContainer(YFSContext oCtx,
			boolean canCoexist, String childActivityCode,
			YFS_Shipment_Container newChild,
			YFS_Shipment_Container currContainer, boolean bErrorIfFalse) {
		List constraints = new ArrayList();

		// Only the keys of the activity constraint map are used, and they serve as constraint
		// names.
		constraints.addAll(WMSContainerizationUtils.getActivityConstraints(
				newChild, oCtx, childActivityCode).keySet());

		// if contanir is within shipment or load then
		// 1. put or mixing rules are not applicable
		// 2. containerization rules of shipment and load apply
		if (currContainer.isShipmentContainer())
			constraints.add("ShipmentKey");
		// A container may add both ShipmentKey and LoadKey, since the two checks are independent.
		if (currContainer.isLoadContainer())
			constraints.add("LoadKey");

		if (YFCObject.equals("Y",
				currContainer.getPack_And_Hold_Flag()))
			constraints.add("PackAndHold");

		YFS_Shipment_Container oSampleContainer = currContainer
				.getSampleChildContainer();
		// The last argument to canCoexist is true when the parent itself is compared and false for
		// a sample child, while bErrorIfFalse is passed on unchanged.
		if (oSampleContainer == null) // no child yet, so check against the parent itself
		canCoexist = WMSContainerizationUtils.canCoexist(currContainer, oCtx,
				newChild, constraints, bErrorIfFalse, true);
		else
			canCoexist = WMSContainerizationUtils.canCoexist(oSampleContainer,
					oCtx, newChild, constraints, bErrorIfFalse, false);

		return canCoexist;
	}
}
