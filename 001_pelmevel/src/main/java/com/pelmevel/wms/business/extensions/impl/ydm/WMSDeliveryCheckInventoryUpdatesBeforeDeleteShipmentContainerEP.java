/*
 * Prepares a shipment container for deletion by walking it and all nested child containers. When
 * the container's LPN was created in inventory, each level's LPN inventory is updated first. Every
 * visited container is then added to the struct's deleted list, and the struct's
 * validate-modification flag is set from the top-level result.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

public class WMSDeliveryCheckInventoryUpdatesBeforeDeleteShipmentContainerEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		checkInventoryUpdatesBeforeDeleteShipmentContainer(oEnv, (YDMContainerStruct)context);
	}
	
	private void checkInventoryUpdatesBeforeDeleteShipmentContainer(YFSContext oEnv, YDMContainerStruct struct) {
		
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();

		YFS_Shipment_Container oShipmentContainer = struct.getShipmentContainer();
		YFCElement containerElem = struct.getContainerElement();
		
		Map oShipmentLineMap = struct.getShipmentLineMap();
		
		Map oComponentCountMap = struct.getComponentCountMap();

		// List collecting the deleted shipment containers
		List oDeletedShipmentContainers = struct.getDeletedShipmentContainerList();

		// Decided once for the top container and reused for every nested child, so the whole tree
		// is either updated in inventory or none of it is.
		boolean bUpdLocnInv = containerUtil.isLPNCreatedInInventory(oEnv,oShipmentContainer);
		
		// Passing null as the parent marks this as the top-level call, which makes the returned
		// flag true.
		boolean bValidateModification = handleDeleteShipmentContainer(oEnv, containerElem, oShipmentContainer,
				null, bUpdLocnInv, oShipmentLineMap, oComponentCountMap,
				oDeletedShipmentContainers, containerUtil);
		struct.setValidateModification(bValidateModification);
	}
	
	private boolean handleDeleteShipmentContainer(YFSContext oCtx,
			YFCElement containerElem, YFS_Shipment_Container oShipmentContainer,
			YFS_Shipment_Container oParentContainer, boolean bUpdLocnInv,
			Map oShipmentLineMap, Map oComponentCountMap,
			List oDeletedShipmentContainers,
			WMSContainerizationUtils containerUtil) {

		boolean bValidateModification = false;
		boolean bLPNExists = false;
		// Top-level container has no parent
		if (YFCObject.isVoid(oParentContainer)) {
			// Only the top-level call produces true; the return values of the recursive calls
			// below are discarded.
			bValidateModification = true;
		} 
		if (bUpdLocnInv) {
			// bLPNExists is true only for the top container, so children are updated with false.
			if (YFCObject.isVoid(oParentContainer)) {
				bLPNExists = true;
			}
			containerUtil.updateLPNInventoryForShipmentContainer(oCtx, containerElem, oShipmentContainer, oParentContainer, bLPNExists);
		}

		List oChildContainerList = oShipmentContainer.getChildContainerList();
		// Recursion is depth-first, so a container's children are fully handled, and added to the
		// deleted list, before the container itself.
		for (int i = 0; i < oChildContainerList.size(); i++) {
			YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) oChildContainerList.get(i);

			// Children inherit the parent's shipment only when the parent has one; otherwise their
			// own shipment reference is left unchanged.
			if (!YFCObject.isVoid(oShipmentContainer.getShipment())) {
				oChildContainer.setShipment(oShipmentContainer.getShipment());
			}
			handleDeleteShipmentContainer(oCtx, containerElem, oChildContainer, oShipmentContainer,
					bUpdLocnInv, oShipmentLineMap, oComponentCountMap, oDeletedShipmentContainers, containerUtil);

		}
		// Track the deleted shipment containers
		oDeletedShipmentContainers.add(oShipmentContainer);

		// For the top container, this list holds the whole tree in post-order: for a parent P with
		// child C, C is added before P.
		return bValidateModification;
	}


	
}
