/*
 * Before a shipment container changes, records the change as a task that is created and completed
 * in one step. The outermost container's SCM is used to find its LPN, and the LPN's current
 * location ID becomes the task location. The task is created for the shipment container at its
 * ship node under the struct's transaction ID. Nothing happens when there is no outermost
 * container or no LPN is found.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.ycp.em.server.YCPCreateAndCompleteTask;
import com.pelmevel.yfc.core.YFCObject;

public class WMSDeliveryBeforeChangeShipmentContainerEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeChangeShipmentContainer(oEnv, (YDMShipmentContainerStruct) context  );
	}

	/**
	 * Creates and completes a task for the shipment container at the location
	 * of the outermost container's LPN.
	 * @param oEnv
	 * @param struct
	 */
	private void beforeChangeShipmentContainer(YFSContext oEnv,  YDMShipmentContainerStruct struct) {

		YFS_Shipment_Container oOutermostContainer = struct.getOutermostContainer();
		YFS_Shipment_Container oShipmentContainer = struct.getShipmentContainer();

		// The task helper is bound to the caller's context, so the task is created within that
		// same context.
		YCPCreateAndCompleteTask oCACT = new YCPCreateAndCompleteTask(oEnv);
		String sTransactionId = struct.getTransactionId();

		if (!YFCObject.isVoid(oOutermostContainer)) {
			YFS_LPN_Hdr oLPN = WMSContainerizationUtils.getLPN(oEnv,oOutermostContainer.getContainer_Scm(),false);
			if (!YFCObject.isVoid(oLPN)) {
				String sLocationId = oLPN.getLPN_Location().getLocation_Id();
				oCACT.createAndCompleteTask(sTransactionId, oShipmentContainer, sLocationId, oShipmentContainer.getShipnode_Key());
			}
		}
	}

}
