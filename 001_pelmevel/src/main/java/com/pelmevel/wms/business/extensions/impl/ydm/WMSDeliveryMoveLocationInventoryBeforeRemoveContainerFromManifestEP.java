/*
 * Before a container leaves a manifest, takes LocationId from the manifest element. If it has a
 * value, that location is validated at the struct's node through the node manager, and the
 * container is then updated in inventory with it by the containerization utilities.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerManifestElementStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Before a container is removed from a manifest, validates the manifest's location and moves the container's
 * inventory there.
 */
public class WMSDeliveryMoveLocationInventoryBeforeRemoveContainerFromManifestEP  implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,Object context) {
		moveLocationInventoryBeforeRemoveContainerFromManifest(oEnv, (YDMShipmentContainerManifestElementStruct)context);
	}

	private void moveLocationInventoryBeforeRemoveContainerFromManifest(
			YFSContext oEnv, YDMShipmentContainerManifestElementStruct struct) {
		YFCElement manifestElem=struct.getManifestElement();
		YFS_Shipment_Container oShipCont=struct.getContainer();
		String sNode=struct.getNode();

		WMSContainerizationUtils containerUtil=new WMSContainerizationUtils();

		// Both calls depend on LocationId being present; without it the method returns having
		// changed nothing, and the validation always comes before the update.
		if (!(YFCObject.isVoid(manifestElem.getAttribute("LocationId")))) {
			WMSFactory.getInstance().getWMSNodeManager()
					.validateLocation(oEnv, sNode, manifestElem.getAttribute("LocationId"));
			containerUtil.updateContainerInInv(
					oEnv, oShipCont,manifestElem.getAttribute("LocationId"));
		}
	}
}
