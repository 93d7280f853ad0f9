/*
 * Updates location inventory when an expected LPN is received. contribute casts the context to
 * OMPInventoryAndReceiptUpdationStruct. updateInventoryAndReceiptOnExpectedLPNReceive reads the
 * container, parent container number and type, receipt, receiving line list and location from the
 * struct. It hands these to the receiving manager's updateLocationInventory through the private
 * wrapper. Nothing is written back to the struct.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPInventoryAndReceiptUpdationStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

/**
 * Extension point of type YCPExtension
 */
public class WMSOMPlatformUpdateInventoryAndReceiptOnExpectedLPNReceiveEP implements YCPExtension {

  /**
   * Class-wide logger for the debug trace in updateLocationInventory.
   */
  private static YFCLogCategory _cat = YFCLogCategory
      .instance(WMSOMPlatformUpdateInventoryAndReceiptOnExpectedLPNReceiveEP.class);
  
  /**
   * Default Constructor
   */
  public WMSOMPlatformUpdateInventoryAndReceiptOnExpectedLPNReceiveEP() {
    super();
  }

  public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
    // A context of any other type fails with ClassCastException, and the extensionPoint argument
    // is ignored.
    this.updateInventoryAndReceiptOnExpectedLPNReceive(oEnv, (OMPInventoryAndReceiptUpdationStruct) context);
  }
  
	private void updateInventoryAndReceiptOnExpectedLPNReceive( YFSContext oCtx, OMPInventoryAndReceiptUpdationStruct oStruct ){
		YFS_Shipment_Container oContainer = oStruct.getContainer();
		String sParentContainerScm = oStruct.getParentContainerScm();
		String sParentContainerType = oStruct.getParentContainerType();
		YFS_Receipt_Header oReceipt = oStruct.getReceipt();
		List receivingLineList = oStruct.getReceivingLineList();
		oStruct.getContainersElem();
		oStruct.getCloseFlag();
		String sLocationToUpd = oStruct.getLocationToUpd();
		oStruct.getReceivingLpnList();
		oStruct.isCloseContainer();
		
		// Argument order maps the parent container number and type to the from-container
		// parameters and the location to the dock-location parameter.
		updateLocationInventory(oCtx, oReceipt, receivingLineList, oContainer, sParentContainerScm, sParentContainerType, sLocationToUpd);
	}
	
	/**
	 * Sets the received flag to "Y" on the entity and writes it through update().
	 */
	private void markContainerReceived( YFSContext oEnv, YFS_Shipment_Container oContainer ){
		oContainer.setIs_Received("Y");
		oContainer.update();
	}

	/**
	 * Delegates the location inventory update for the given receipt lines to the receiving manager.
	 */
	private void updateLocationInventory( YFSContext oCtx, YFS_Receipt_Header oAtlpReceipt, List oReceiptLines,
			YFS_Shipment_Container oAtlpContainer, String sFromContainerNo, String sFromContainerType,
			String sDockLocn ) {
		_cat.debug( "<<<<<------- In updateLocationInventory ------->>>>>>>" );
		WMSFactory.getInstance().getWMSReceivingManager().updateLocationInventory( oCtx,
				oAtlpReceipt, oReceiptLines, oAtlpContainer, sFromContainerNo, sFromContainerType,
				sDockLocn );
	}
	
	/**
	 * True only when the receiving manager reports no content-less leaf LPN under the container.
	 */
	private boolean isContainerClosable( YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer ){
		return !WMSFactory.getInstance().getWMSReceivingManager().isAnyLeafLPNContentLess(oCtx, oReceipt, oContainer);
	}	

}
