package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerInventoryUpdateStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Updates inventory after a container has been removed: creates the LPN when there is a parent container
 * and moves the container's inventory.
 */
public class WMSDeliveryInventoryUpdatesAfterRemoveFromContainerEP implements YCPExtension {
	
	public void contribute(YFSContext oEnv, String extensionPoint,Object context) {
			inventoryUpdatesAfterRemoveFromContainer(oEnv,(YDMShipmentContainerInventoryUpdateStruct)context);
	}
	
	/**
	 * The two inventory moves below are exclusive: with container details only the listed
	 * inventory moves. Without them, inventory moves only when there is a parent container and the
	 * container is not retained.
	 */
	private void inventoryUpdatesAfterRemoveFromContainer(YFSContext oEnv,
			YDMShipmentContainerInventoryUpdateStruct struct) {

		WMSContainerizationUtils containerUtil=new WMSContainerizationUtils();

		YFS_Shipment_Container oContainer = struct.getContainer();
		YFS_Shipment_Container oParentContainer  = struct.getParentContainer();
		YFCElement oContainerElem  = struct.getContainerElement();

		String sNode  = struct.getNode();
		String sLocation = struct.getLocation();
		String sEnterpriseCode  = struct.getEnterpriseCode();
		YFS_Shipment oShipment  = struct.getShipment(); 
		boolean isContainerDetailPassed = struct.isHasContainerDetails();
		boolean bRetainAsContainer  = struct.isRetainAsContainer();

		// An LPN is created only when the container has a parent. bRetainAsContainer is passed
		// through to the LPN creation.
		if(oParentContainer!=null){
			containerUtil.createLPN(oEnv, oContainer,oContainerElem, sNode, bRetainAsContainer);
		}

		//if we have Container Details attached to the shipment container, move the listed inventory
		if(isContainerDetailPassed){

			// ContainerNo is stamped on the element so the move acts on this container.
			oContainerElem.setAttribute("ContainerNo", oContainer.getContainer_No());
			// This path uses the container's own enterprise code.
			containerUtil.moveInventory(oEnv, oContainerElem, oContainer, oContainer.getEnterprise_Code(), sNode, sLocation, oShipment, true);
		}

		//without container details, look up the container's inventory and move it, unless it is retained as a container
		if(oParentContainer!=null && !(isContainerDetailPassed) && !bRetainAsContainer){
			// This path passes the struct's enterprise code rather than the container's.
			containerUtil.getAndMoveInventory(oEnv, oContainerElem, oContainer, sEnterpriseCode, sNode, sLocation, oShipment, true);
		}
	}
}
