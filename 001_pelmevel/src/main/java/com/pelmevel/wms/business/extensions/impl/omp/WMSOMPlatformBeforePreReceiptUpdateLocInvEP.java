package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.LPNStruct;
import com.pelmevel.shared.omp.struct.OMPPreReceiptLocInventoryUpdateStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Sample extension on the Platform's Before PreReceipt Location Inventory Update extension point.
 * <p>
 * The implementation of this class associates a container not part of a Receipt with a Location.
 */

public class WMSOMPlatformBeforePreReceiptUpdateLocInvEP implements YCPExtension {
	
	public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
		updateLocationInventory(oCtx, (OMPPreReceiptLocInventoryUpdateStruct) context);
	}

	/**
	 * Method to associate a container not part of a Receipt to a Location.
	 *  
 	 * @param oEnv - Context variable
 	 * @param oStruct - The struct object containing the data for the update.
	 */
	private void updateLocationInventory(YFSContext oEnv, OMPPreReceiptLocInventoryUpdateStruct oStruct) {
		YFS_Shipment_Container oContainer = oStruct.getContainer();
		LPNStruct oLPNStruct = oStruct.getLPNStruct();
		YFS_Receipt_Header oReceipt = oStruct.getReceipt();		

		// Receipt, container, parent LPN and location are passed straight through to the receiving
		// manager. This extension adds no checks of its own.
		WMSFactory
			.getInstance()
			.getWMSReceivingManager()
			.updateLocationInventoryForPreReceipt(oEnv, oReceipt, oContainer, oLPNStruct.getParentLPNNo(), oLPNStruct.getParentLPNType(), oLPNStruct.getLocationToUpd());
	}
}
