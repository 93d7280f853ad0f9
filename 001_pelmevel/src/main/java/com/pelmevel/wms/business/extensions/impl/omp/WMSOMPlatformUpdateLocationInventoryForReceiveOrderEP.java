/*
 * Casts the extension context to OMPLocationInventoryUpdateStruct and passes its receipt, receipt
 * line list, container, parent container number and type, and location to the receiving manager's
 * updateLocationInventory. Nothing is written back to the struct.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPLocationInventoryUpdateStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * Extension point of type YCPExtension
 */
public class WMSOMPlatformUpdateLocationInventoryForReceiveOrderEP implements YCPExtension {


  /**
   * Default Constructor
   */
  public WMSOMPlatformUpdateLocationInventoryForReceiveOrderEP() {
  }

  public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
    // A context of any other type fails here with ClassCastException.
    this.updateLocationInventoryForReceiveOrder( oCtx, (OMPLocationInventoryUpdateStruct) context );
  }
  	
	private void updateLocationInventoryForReceiveOrder( YFSContext oEnv, OMPLocationInventoryUpdateStruct oStruct ) {
		YFS_Shipment_Container oContainer = oStruct.getContainer();
		String sLocationToUpd = oStruct.getLocationToUpd();
		String sParentContainerScm = oStruct.getParentContainerScm();		
		String sParentContainerType = oStruct.getParentContainerType();
		YFS_Receipt_Header oReceipt = oStruct.getReceipt();
		List receiptLineList = oStruct.getReceiptLineList();
		
		// The parent container number and type go in as the from-container arguments, and the
		// location goes last, in the dock-location position.
		WMSFactory.getInstance().getWMSReceivingManager().updateLocationInventory(oEnv, oReceipt, receiptLineList, 
				oContainer, sParentContainerScm, sParentContainerType, sLocationToUpd);
	}
}
