package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerConfirmationStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;

/**
 * <br>
 * This extension point class is a custom implementation of
 * ConfirmContainersEP.
 * 
 * It confirms/unconfirm the container.
 */
public class WMSDeliveryValidateConfirmContainersEP implements YCPExtension {

	/**
	 * The context is cast to YDMContainerConfirmationStruct; any other struct type fails with
	 * ClassCastException.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		validateConfirmContainers(oEnv, (YDMContainerConfirmationStruct) context);
	}

	/**
	 * The method for validating Confirm Containers
	 * 
	 * Input parameters :
	 * @param oCtx
	 * 			env
	 * @param oStruct
	 * 			YDMContainerConfirmationStruct
	 */
	private void validateConfirmContainers(YFSContext oCtx, YDMContainerConfirmationStruct oStruct) {
		
		YFS_Shipment_Container oContainer = oStruct.getContainer();
		
		// Check if its shipment unconfirmation
		boolean bIsUnconfirmShipment = oStruct.isUnconfirmShipment();
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		// The struct's unconfirm flag alone picks the path; an unconfirm never calls
		// canConfirmContainer.
		if(bIsUnconfirmShipment){
			containerUtil.unconfirmContainer(oCtx, oContainer);
		} else {
			// Keep this call ahead of confirmContainer; the confirm path always runs both in this
			// order.
			containerUtil.canConfirmContainer(oCtx, oContainer);
			containerUtil.confirmContainer(oCtx, oContainer);
		}
	}

}
